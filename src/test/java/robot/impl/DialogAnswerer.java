package robot.impl;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Test helper: answers every dialog the program opens, printing its title and lines to standard
 * output, so that no test waits on a modal dialog. Its main() runs the program with its arguments
 * this way and exits with status 0 once the controller has exited.
 */
public final class DialogAnswerer {
    /** Answers each dialog with the given option (a message dialog just closes) */
    public static void start(String option) {
        new Timer(50, event -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    System.out.println("Dialog " + ((JDialog) window).getTitle() + ": "
                            + String.join(" | ", (String[]) pane.getMessage()));
                    pane.setValue(option);
                }
            }
        }).start();
    }

    public static void main(String[] args) {
        start("Dismiss All Errors");
        RobotImpl.main(args);
        System.exit(0);
    }
}
