/*
 * Starts RobotImpl.main() with no arguments once on its own thread, with standard output and
 * standard error captured and every dialog answered. The ordered tests then share that one running
 * program and its window. The first test pauses and resumes the controller. The second and third
 * join the program thread before checking its final output, buttons and key handling. The
 * validateInitParams test has no order and does not touch the window.
 */
package robot.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Runs main() with the default layout once, then works its window as a user would. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RobotImplTest {
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private static Thread program;
    private static JFrame frame;

    @BeforeAll
    static void startTheProgram() throws Exception {
        // Both streams are replaced before main() starts, so every line the program writes is
        // captured. Dialog text printed by DialogAnswerer also lands in out.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        DialogAnswerer.start("Dismiss All Errors");
        program = new Thread(() -> RobotImpl.main(new String[0]));
        program.start();
        // Polls every 10 ms until a frame is showing and keeps it. The loop has no limit, so a
        // window that never opens hangs the tests.
        while (frame == null) {
            for (Frame shown : Frame.getFrames()) if (shown.isShowing()) frame = (JFrame) shown;
            Thread.sleep(10);
        }
    }

    private static JButton click(String text, int times) throws Exception {
        // The buttons are found by position: component 0 is Speed Up and component 1 is Slow Down.
        // The text check fails if that layout changes. The clicks run on the event thread with
        // invokeAndWait, so each one has finished before the next. With times 0 it only returns
        // the button.
        JButton button = text.equals("Speed Up") ? (JButton) frame.getContentPane().getComponent(0)
                : (JButton) frame.getContentPane().getComponent(1);
        assertEquals(text, button.getText());
        for (int i = 0; i < times; i++) SwingUtilities.invokeAndWait(() -> button.doClick(0));
        return button;
    }

    private static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            // Key presses go through the focus manager with the frame as their source, so the
            // frame's key handling sees them without real keyboard focus.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(new KeyEvent(
                    frame, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        }
    }

    @Test @Order(1)
    void slowingDownToZeroHoldsTheControllerUntilSpeedUp() throws Exception {
        // Five Slow Down clicks are expected to bring the speed to zero. The program must still be
        // alive 2.5 s later, with nothing printed. Ten Speed Up clicks then let it finish within
        // 60 s.
        click("Slow Down", 5);
        Thread.sleep(2500);
        assertTrue(program.isAlive());
        assertEquals("", out.toString(), "no drop while paused");
        click("Speed Up", 10);
        program.join(60000);
        assertFalse(program.isAlive());
    }

    @Test @Order(2)
    void defaultLayoutIsDealtToTheDealerArrangement() throws Exception {
        program.join(60000);
        // The match lines go to standard output. The exit summary goes to standard error and must
        // be its only line. Once the controller exits, both speed buttons are disabled.
        assertEquals("1 of 4 matches for correct solution\n2 of 4 matches for correct solution\n"
                + "3 of 4 matches for correct solution\n4 of 4 matches for correct solution .. CORRECT!\n",
                out.toString());
        assertTrue(err.toString().matches("Controller successfully exited after \\d+ moves with 0 errors\\.\n"),
                err.toString());
        assertFalse(click("Speed Up", 0).isEnabled());
        assertFalse(click("Slow Down", 0).isEnabled());
    }

    @Test @Order(3)
    void keysDriveTheArmAfterTheControllerExitsAndBrokenRulesAreReported() throws Exception {
        program.join(60000);
        // Pressing D with no block held must raise an error dialog that reports the error count.
        press(KeyEvent.VK_D, 1);
        assertTrue(out.toString().contains("Dialog Error in call to drop(): No block to drop | Error count: 1\n"));
        // Gripper fully up, arm over column 1 (empty by now), then down as far as it goes
        press(KeyEvent.VK_PAGE_UP, 13);
        press(KeyEvent.VK_LEFT, 10);
        press(KeyEvent.VK_DOWN, 13);
        assertTrue(err.toString().contains(" - Error in call to contract() - Robot width cannot be less than 1\n"));
        // matches() covers the whole text, so the down() error must be the last line written to
        // standard error.
        assertTrue(err.toString().matches("(?s).*\nMove #\\d+ Error #\\d+ - Error in call to down\\(\\) - "
                + "Robot height must be greater than 2\n"), err.toString());
        // At height 2 the gripper can still go down one row
        press(KeyEvent.VK_PAGE_DOWN, 1);
        assertFalse(err.toString().contains("lower()"), err.toString());
    }

    @Test
    void validateInitParamsCollectsEveryProblem() {
        // Every problem is collected into one exception, with "\n" entries separating the bar,
        // block and arm groups. For example, the blocks sum to 4 + 8 × 3 = 28, which is over 24,
        // and depth 13 is not less than height 1.
        RobotInitException error = assertThrows(RobotInitException.class, () -> RobotImpl.validateInitParams(
                null, new int[] {7, 1, 1, 1, 1, 1, 1, 1, 1}, new int[] {4, 3, 3, 3, 3, 3, 3, 3, 3}, 1, 11, 13));
        assertEquals(List.of("Illegal Number of Bars: 9, Min is 0, Max is 8", "Illegal Bar Height 7, Min is 1, Max is 6",
                "\n", "Illegal Block Height 4, Min is 1, Max is 3", "Sum of block heights exceeds maximimum stack height 12",
                "Sum of block heights exceeds maximimum 24", "\n", "Illegal arm height of 1, Min is 2, Max is 13",
                "Illegal arm width of 11, Min is 1, Max is 10", "Illegal arm depth of 13, Min is 0, Max is 12",
                "Arm depth, 13, must be less than height, 1"), List.of(error.getMessages()));
    }
}
