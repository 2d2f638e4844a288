package robot;

/**
 * The moves a controller, or the keyboard, can ask of the robot arm.
 */
public interface Robot {
    public void initRobot(int[] barHeights, int[] blockHeights, int height, int width, int depth);
    public void pick2();
    public void drop2();
    public void up2();
    public void down2();
    public void contract2();
    public void extend2();
    public void lower2();
    public void raise2();
    public void speedUp(int multiplier);
    public void slowDown(int multiplier);
}
