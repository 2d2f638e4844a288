package robot.impl;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import robot.Robot;

public final class RobotKeyDispatcher implements KeyEventDispatcher {
    private Robot robot;
    public RobotKeyDispatcher(Robot robot) {
        this.robot = robot;
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        // Only presses act; released and typed events for the same key are ignored.
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            final int pressedKeyCode = event.getKeyCode();
            switch (pressedKeyCode) {
                case KeyEvent.VK_UP: { robot.up(); break; }
                case KeyEvent.VK_DOWN: { robot.down(); break; }
                case KeyEvent.VK_LEFT: { robot.left(); break; }
                case KeyEvent.VK_RIGHT: { robot.right(); break; }
                // D and P are letter alternatives to End and Home.
                case KeyEvent.VK_D:
                case KeyEvent.VK_END: { robot.end();   break; }
                case KeyEvent.VK_P:
                case KeyEvent.VK_HOME: { robot.home(); break; }
                // Numpad plus and minus step by one; multiply and divide step by five.
                case KeyEvent.VK_ADD: { robot.increase(1); break; }
                case KeyEvent.VK_SUBTRACT: { robot.decrease(1); break; }
                case KeyEvent.VK_MULTIPLY: { robot.increase(5); break; }
                case KeyEvent.VK_DIVIDE: { robot.decrease(5); break; }
                case KeyEvent.VK_PAGE_DOWN:
                case KeyEvent.VK_CLOSE_BRACKET: { robot.pageDown(); break; }
                case KeyEvent.VK_PAGE_UP:
                case KeyEvent.VK_OPEN_BRACKET: { robot.pageUp(); break; }
                default: {
                    // do nothing
                }
            }
        }
        // Returning false lets the focus manager still deliver every key to the focused component.
        return false;
    }
}
