/*
 * Holds shared colors and table header labels as interface fields, which are implicitly public
 * static final.
 */
package robot.impl;

import java.awt.Color;

public interface Constants {
    Color[] palette = { Color.YELLOW, Color.RED, Color.BLUE };
    Color cyanColor = Color.CYAN;
    Color pinkColor = Color.PINK;
    Color grayColor = Color.GRAY;
    Color blackColor = Color.BLACK;
    Color fallbackBlackColor = Color.BLACK;
    /**
     * Eleven labels: "column", then Source 1, numbers 2 to 9, then Source 2, each source name
     * split by a newline.
     */
    String[] columnLabels = {
        "column",
        "Source\n   1", 
        "2", "3", "4", "5", "6", "7", "8", "9",
        "Source\n   2"
    };
}
