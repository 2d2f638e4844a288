package control;

import java.util.ArrayDeque;
import java.util.Deque;

import robot.Robot;

/**
 * Deals the blocks from the two sources onto the bars: the top block of column 1, then of
 * column 10, and so on, onto columns 2..9, 9, 8..2, 2, 3 ... It keeps its own count of the
 * column heights, from the heights it is handed.
 */
public class RobotController implements Control {
    private Robot robot;
    /** Column heights, indexed by column number 1 to 10 */
    private int[] heights = new int[11];
    /** Arm position, starting where main() validated it, and the height of the held block */
    private int height = 2, width = 1, depth = 0, held = 0;

    @Override
    public void control(Robot robot, int[] barHeights, int[] blockHeights) {
        this.robot = robot;
        robot.initRobot(barHeights, blockHeights, height, width, depth);

        // One bar to a column from column 2; blocks alternately to columns 1 and 10
        for (int ix = 0; ix < barHeights.length; ix++) heights[ix + 2] = barHeights[ix];
        Deque<Integer> source1 = new ArrayDeque<>(), source10 = new ArrayDeque<>();
        for (int ix = 0; ix < blockHeights.length; ix++) {
            (ix % 2 == 0 ? source1 : source10).push(blockHeights[ix]);
            heights[ix % 2 == 0 ? 1 : 10] += blockHeights[ix];
        }

        int target = 2, direction = 1;
        for (int ix = 0; ix < blockHeights.length; ix++) {
            int source = ix % 2 == 0 ? 1 : 10;
            moveTo(source);
            robot.pick2();
            held = (source == 1 ? source1 : source10).pop();
            heights[source] -= held;

            moveTo(target);
            robot.drop2();
            heights[target] += held;
            held = 0;

            // Targets bounce between 2 and 9, repeating each end
            target += direction;
            if (target < 2 || target > 9) { direction = -direction; target += direction; }
        }
    }

    /**
     * Moves the arm over a column, first rising until the gripper, or the held block, clears
     * every column on the way, then lowering the gripper until it rests on the column's top.
     */
    private void moveTo(int column) {
        int clearance = 0;
        for (int col = Math.min(width, column); col <= Math.max(width, column); col++) {
            clearance = Math.max(clearance, heights[col]);
        }
        // height - 1 - depth - held is the lowest row taken by the gripper or the held block
        while (height - 1 - depth - held < clearance) {
            if (depth > 0) { robot.raise2(); depth--; } else { robot.up2(); height++; }
        }
        while (width < column) { robot.extend2(); width++; }
        while (width > column) { robot.contract2(); width--; }
        while (height - 1 - depth - held > heights[column]) { robot.lower2(); depth++; }
    }
}
