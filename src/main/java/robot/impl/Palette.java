/*
 * Shared AWT colours and column header labels, held as interface constants.
 */
package robot.impl;

import java.awt.Color;

public interface Palette {
    public final static Color[] blockColors = {Color.YELLOW, Color.RED, Color.BLUE};
    public final static Color cyanColor = Color.CYAN;
    public final static Color pinkColor = Color.PINK;
    public final static Color grayColor = Color.GRAY;
    public final static Color blackColor = Color.BLACK;
    public final static Color outlineColor = Color.BLACK;
    /**
     * Eleven labels: one header cell, then columns 1 to 10, with the two outer columns marked as
     * sources.
     */
    public final static String[] columnLabels = {"column", "Source\n   1", "2", "3", "4", "5", "6", "7", "8", "9", "Source\n   2"};
    }
