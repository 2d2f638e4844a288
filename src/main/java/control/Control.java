package control;

import robot.Robot;

/**
 * A controller that sets up the robot with the given heights and then moves it.
 */
public interface Control {
    public void control(Robot robot, int[] barHeights, int[] blockHeights);
}
