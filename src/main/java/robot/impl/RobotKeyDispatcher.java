/*
 * Turns key presses into calls on a Robot, as an AWT key event dispatcher, with some commands
 * bound to two keys each.
 */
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
        // Only KEY_PRESSED events act, so the typed and released events of the same keystroke
        // issue no second command.
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_UP: { robot.up2(); break; }
                case KeyEvent.VK_DOWN: { robot.down2(); break; }
                case KeyEvent.VK_LEFT: { robot.contract2(); break; }
                case KeyEvent.VK_RIGHT: { robot.extend2(); break; }
                case KeyEvent.VK_D:
                case KeyEvent.VK_END: { robot.drop2();   break; }
                case KeyEvent.VK_P:
                case KeyEvent.VK_HOME: { robot.pick2(); break; }
                // Keypad plus and minus change speed by 1; keypad multiply and divide change it by
                // 5.
                case KeyEvent.VK_ADD: { robot.speedUp(1); break; }
                case KeyEvent.VK_SUBTRACT: { robot.slowDown(1); break; }
                case KeyEvent.VK_MULTIPLY: { robot.speedUp(5); break; }
                case KeyEvent.VK_DIVIDE: { robot.slowDown(5); break; }
                case KeyEvent.VK_PAGE_DOWN:
                case KeyEvent.VK_CLOSE_BRACKET: { robot.lower2(); break; }
                case KeyEvent.VK_PAGE_UP:
                case KeyEvent.VK_OPEN_BRACKET: { robot.raise2(); break; }
                default: {
                    // do nothing
                }
            }
        }
        // Returning false leaves the event unconsumed, so the focus manager still delivers it to
        // the focused component.
        return false;
    }
}
