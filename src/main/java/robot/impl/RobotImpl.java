package robot.impl;

import control.Control;
import control.RobotController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import robot.Robot;
import robot.impl.deal.Dealer;

/**
 * Class that implements the Robot and ActionListener interfaces.
 * 
 * Main methods are:
 *   1) initRobot, called to supply initial position data
 *   2) pick, up, etc, called to move the robot
 *   3) actionPerformed, called when the speed buttons are pressed
 */
public class RobotImpl extends JPanel implements ActionListener, Robot, Palette
{
//- INSTANCE FIELDS BASED ON THE PRESENT STATE OF THE ROBOT ----------
	
	private boolean initialized = false;	// true after first call to init()
	
	// Bar and block heights supplied at initialization
	private int[] barHeights;
	private int[] blockHeights;

	/** Present vertical height of the arm, measured
	 *  from bottom to top with the contact surface 
	 *  being "y=0", default is 2
	 */
	private int armHeight = 2;
	
	/** Present horizontal width of the arm, measured
	 * from left to right starting at "x=1", default is 1
	 */
	private int armWidth = 1;
	
	/** Present vertical depth of the arm for picking 
	 *  and dropping moves, default is 0
	 */
	private int armDepth = 0;

		
	/** List of bars and blocks on the field in stacked columns.
	 *  Both are represented as integers:
	 *  - bars are offset by '0' (48) so that they aren't
	 *    considered the same as a block (49 to 54 for bars
	 *    of height 1 to 6)
	 *  - blocks just have their height, 1 to 3
	 */
	private List columns = new ArrayList();	// [0..9]

	/** Target arrangement of the columns, compared with the
	 *  field after every drop */
	private List solution;
	
	/** Index into the delay table of animationDelay(), 0 to 10;
	 *  0 pauses the robot, -1 once the controller has exited   */
	private volatile int speed = 5;		
	
	/** Total number of moves */
	private int moveCount = 0;

	private int heldBlock = 0;
	
	private int errorCount = 0;
	private boolean dismissErrors = false;
	
	
//- STATIC FIELDS FOR DISPLAY AND COMMUNICATION ---------------------
	
	/** The program GUI */
	private static JFrame frame;	

	/** Handles keyboard events for fast arm movements */
	private static RobotKeyDispatcher keyDispatcher;
	

//- PUBLIC METHODS --------------------------------------------------

	// Session Control Methods - part of Robot interface
	
	/**
	 * Supplies key information for the arena configuration.
	 * It can only be called once.
	 * <p>
	 * See also validateInitParams().
	 * 
	 * @param	bargs		array of bar   heights
	 * @param	blocks		array of block heights
	 * @param	height		initial arm position, vertical
	 * @param	width		initial arm position, horizontal
	 * @param	depth		initial arm position, pick/drop
	 */
	public final void initRobot(int[] bargs, int[] blocks, int height, int width, int depth)
	{
		// showError() ends the program, so a second call never gets past this line.
		if (initialized) showError("Robot.init() cannot be called more than once","Multiple Inits");
		
		// method throws RobotInitException if there is a problem
		try {
			// Also installs the keyboard dispatcher the first time any caller validates.
			validateInitParams(this,bargs,blocks,height,width,depth);
		} catch (RobotInitException error) {
			// Exits with every collected validation message, so no field below is set from bad
			// input.
			showErrorAndExit(error.getMessages(),"Error in call to init()");
		}
		
		// Set the simulation's initial arm position	
		armHeight = height;
		armWidth = width;
		armDepth = depth;
		
		// Store the arg lists for future use
		barHeights = Arrays.copyOf(bargs,Math.min(8,bargs.length));
		// Validation already limits blocks to 24, so this copy holds the whole array.
		blockHeights = Arrays.copyOf(blocks,Math.min(24,blocks.length));
		
		// Set up the columns with bars and blocks
				
		// Initial columns are empty, represented as deques
		// where the robot operates on the last element.
		for (int col=0;col<10;col++) columns.add(col,new ConcurrentLinkedDeque());
		
		// Add the bars, one to a column, to columns 2 to 9
		int col = 1; for (int bar : bargs) ((Deque)columns.get(col++)).addLast(bar+'0');
		
		// Add the blocks to columns 1 and 10 alternating, 
		// so column 1 gets the first block and column 10 gets the 
		// second
		int ix = 0; for (int blk : blocks) ((Deque)columns.get(ix++%2==0?1-1:10-1)).addLast(blk); 
		
		// Store a solution to the arrangement for checking drops
		solution = Dealer.interleave(columns);
		
		// Set before the frame is shown, because paintComponent() draws nothing until this is
		// true.
		initialized = true;
		
		// Make the graphics display "live"
		frame.setVisible(true);
		// Toggling always-on-top brings the window to the front without leaving it pinned there.
		frame.setAlwaysOnTop(true); frame.setAlwaysOnTop(false);
		frame.repaint();
	}
	
	
	/**
	 * Collects every problem and throws a single RobotInitException. Null arrays throw at once,
	 * because the later checks read both arrays.
	 */
	public static void validateInitParams(Robot robot, int[] bargs,int[] blocks, int height, int width, int depth) {
		
		// This method is static so that it can also be called by a
		// robot controller
	
		if (keyDispatcher==null) {	// need to do this exactly once
			// Prepare to dispatch keyboard events
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
			keyDispatcher =  new RobotKeyDispatcher(robot));
		}
	
		// Validate user inputs and throw exception if there are errors
		List errors = new ArrayList();
		
		// bars array of length 0..8 with each height from 1 to 6
		if (bargs==null || blocks==null) {
			errors.add("The call to Robot.init() must supply bar and block height arrays");
			// the remaining checks need both arrays
			throw new RobotInitException(Arrays.toString(errors.toArray()),
					(String[])errors.toArray(new String[0]));
		}
		// At most 8 bars, because initRobot() puts one per column starting at index 1, so 8 bars
		// fill columns 2 to 9 and leave columns 1 and 10 for blocks.
		if (bargs.length < 0 || bargs.length > 8) 
			errors.add(String.format("Illegal Number of Bars: %d, Min is %d, Max is %d", 
					bargs.length,0,8));
		for (int bar : bargs) if (bar <= 0 || bar > 6) 
			errors.add(String.format("Illegal Bar Height %d, Min is %d, Max is %d",bar,1,6));	
		// A "\n" entry separates the bar messages from the block messages in the dialog.
		if (!errors.isEmpty()) errors.add("\n");
		
		// blocks array of length 1..24 with each height from 1 to 3
		if (blocks.length == 0) 
			errors.add("The blockHeights array cannot be empty");
		if (blocks.length <= 0 || blocks.length > 24) 
			errors.add(String.format("Illegal Number of Blocks: %d, Min is %d, Max is %d", 
					blocks.length,1,24));
		int total = 0;
		for (int b : blocks) {
			total += b;
			if (b <= 0 || b > 3) 
				errors.add(String.format("Illegal Block Height %d, Min is %d, Max is %d",b,1,3));	
		}
		// Heights of the two starting stacks (columns 1 and 10)
		int column1Height = 0; int column10Height = 0; int ix = 0;
		// Even indexes go to column 1 and odd ones to column 10, as in initRobot(). For example,
		// {3,3,3,3} gives 6 and 6.
		for (int blk : blocks) {if (ix++%2==0) column1Height += blk; else column10Height += blk;}
		if (column1Height>12||column10Height>12) errors.add(String.format(
				"Sum of block heights exceeds maximimum stack height %d",12));
		if (total > 24) errors.add(String.format(
				"Sum of block heights exceeds maximimum %d",24));
		if (!errors.isEmpty()) errors.add("\n");
		
		// initial arm position
		if (height < 2 || height > 13) 
			errors.add(String.format("Illegal arm height of %d, Min is %d, Max is %d",
					height,2,13));
		// Widths 1 to 10 match the ten columns.
		if (width <= 0 || width > 10) 
			errors.add(String.format("Illegal arm width of %d, Min is %d, Max is %d",
					width,1,10));
		if (depth < 0 || depth > 12) 
			errors.add(String.format("Illegal arm depth of %d, Min is %d, Max is %d",
					depth,0,12));
		// Keeps the gripper row, height-depth-1, at or above the floor. For example, height 2 and
		// depth 1 put it at row 0.
		if (depth >= height) 
			errors.add(String.format("Arm depth, %d, must be less than height, %d",
					depth,height));	

		if (!errors.isEmpty()) throw new RobotInitException(Arrays.toString(errors.toArray()),
					(String[])errors.toArray(new String[0]));
	}

	/* This "main" method can be called from the command line using
	 * arguments to send the bar and block heights as strings of digits.
	 * <p>
	 * Default arrays are used for any of the two arguments that is missing.
	 * <p>
	 * The initial robot position is [2x1] with no held block, zero moves
	 * and zero errors.
	 *    
	 * @param line of form <digits> <digits> on the command line
	 */
	public static void main(String[] args) {

		// main() creates the only instance, since the constructor is private.
		RobotImpl robot = new RobotImpl();

		// Check that every argument is numeric
		try {
			// Only checks that each argument is numeric. showError() exits on the first failure.
			for (String arg : args) new java.math.BigInteger(arg);
		} catch (NumberFormatException error) {
			robot.showError("Argmuents can only be bar and block heights arrays",
					"Argument error");
		}
		// Use the first word on the command line as the barHeights
		if (args.length > 0) {
			// Each digit becomes one height, so "123" gives {1,2,3}.
			robot.barHeights = new int[args[0].length()];
			for (int ix=0;ix<args[0].length();ix++) 
				robot.barHeights[ix] = args[0].charAt(ix)-'0';
		} else {
			robot.barHeights = new int[] {6,6,6,6,6,6}; // default
		}
		// Use the second word on the command line as the blockHeights
		if (args.length >= 2) {
			robot.blockHeights = new int[args[1].length()];
			for (int ix=0;ix<args[1].length();ix++) 
				robot.blockHeights[ix] = args[1].charAt(ix)-'0';
		} else {
			robot.blockHeights = new int[] {3,3,3,3}; // default
		}
		
		// Check for an exception before attempting to run the simulation
		try {
			// Runs before the frame exists. Errors go to a parentless dialog and exit.
			validateInitParams(robot,robot.barHeights,robot.blockHeights,
					robot.armHeight,robot.armWidth,robot.armDepth);
		} catch (RobotInitException error) {
			showErrorAndExit(error.getMessages(),"Error in call to init()");
		}
		
		
		// Set up an application window to support interactive play
		frame = new JFrame("Robot");
		// The frame is built before the controller runs, because initRobot() and every move call
		// frame methods.
		Container container = frame.getContentPane();
		container.setLayout(new BorderLayout());

		JButton speedUpButton = new JButton("Speed Up");
		speedUpButton.addActionListener(robot);
		frame.getContentPane().add(speedUpButton,BorderLayout.NORTH);

		JButton slowDownButton = new JButton("Slow Down"); 
		slowDownButton.addActionListener(robot);
		frame.add(slowDownButton,BorderLayout.SOUTH);
		
		frame.add(robot,BorderLayout.CENTER);
		
		// Closing the window ends the whole program, even mid-run.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setBounds(0,0,660,560);
		
		//- This is the actual call to run the controller
		Control controller = new RobotController();controller.control(robot, robot.barHeights, robot.blockHeights);
		// Reached only after control() returns. Counts go to standard error.
		System.err.printf("Controller successfully exited after %d moves " +
				"with %d errors.\n",robot.moveCount,robot.errorCount);
		 
		
		// The controller has ended the session: wind things down
		robot.speed = -1;
		// speed -1 makes speedUp() and slowDown() no-ops, and the panel shows "Controller exited".
		speedUpButton.setEnabled(false); slowDownButton.setEnabled(false);
		frame.repaint();
	}	
	private RobotImpl () {}  // cannot be otherwise instantiated

	
//- PRIVATE METHODS -------------------------------------------------

	// Methods to handle the stored values, some of which have an offset
	
	/**
	 * Returns the height of a stored value, removing
	 * the '0' offset if it has one. Values below the
	 * offset are returned unchanged.
	 * 
	 * @param block		stored value
	 * @return			its height
	 */
	private static int blockHeight(int block) {
		// Values of '0' (48) and above lose the offset, for example 51 becomes 3; smaller values
		// like 2 stay 2.
		return block < '0' ? block : block-'0';	
	}
	
	/**
	 * Returns the height of the blocks in the column
	 * represented by the argument (column==1 for the
	 * first column).
	 * 
	 * @param column	the column number of interest
	 * @return			the height of that column
	 */
	private int columnHeight(int column) {
		int height = 0;
		// Columns are numbered from 1 but stored from index 0. The deque iterates bottom to top.
		for (Object block : (Deque)columns.get(column-1)) {
			height += blockHeight((Integer)block);
		}
		return height;
	}
	
	/**
	 * Returns true if the value is stored without the '0'
	 * offset and false if it carries the offset.
	 * @param value		stored value
	 * @return			true if value is below '0'
	 */
	public static boolean isBlockValue(int value) {
		return value < '0' ? true : false;
	}
	
	// Performance Action Methods - part of Robot interface
	
	/** Calling this method instructs the robotic arm to
	 *  take the block directly under its present arm position
	 */
	@Override
	public final void pick2() {
		// Every call counts as a move, including ones that report an error.
		moveCount++;
		if (heldBlock > 0) {
			reportError("Must drop before picking again", 
					"Error in call to pick()"); 
		} else {
			int height = columnHeight(armWidth);
			// The top item must be a value stored below '0'; an empty column or an offset value is
			// refused.
			if (height == 0 ||                              // column empty?
				!isBlockValue(((Integer)((Deque)columns.get(armWidth-1)).peekLast()))) {
				// take no action if there isn't a block for the
				// operator to pick
				reportError(String.format("Tried to pick from empty column %d",
						armWidth), "Error in call to pick()");
			} else if (armHeight-armDepth-1 == height) {
				// Gripper row armHeight-armDepth-1 equals the column height here. For example,
				// height 5 and depth 1 reach row 3 over a column 3 high.
				heldBlock = (Integer)((Deque)columns.get(armWidth-1)).pollLast();
				frame.repaint();  // update GUI
			} else {
				reportError(String.format("Arm not directly above block in column %d",
						armWidth), "Error in call to pick()");
			}
		}
		// The delay runs after every call, whether it succeeded or failed.
		animationDelay();
	}
	
	/** Calling this method instructs the robotic arm
	 *  to release the block it is holding onto the top
	 *  of the column below
	 */
	@Override
	public final void drop2() {
		moveCount++;
		// A drop succeeds only when the held block's bottom row, armHeight-armDepth-1-heldBlock,
		// equals the column height. For example, height 6, depth 1 and a block of 2 need a column
		// 2 high.
		if (heldBlock == 0) {
			reportError("No block to drop", 
					"Error in call to drop()");
		} else if (armHeight-armDepth-heldBlock == columnHeight(armWidth)+1) {
			((Deque)columns.get(armWidth-1)).addLast(heldBlock);
			heldBlock = 0;
			
			// Check to see if the configuration is now correct
			int matches = 0;
			// Compares all ten columns with the solution deques position by position, bottom to
			// top.
			for (int k=0;k<10;k++) {
				Deque column = (Deque)columns.get(k);
				Deque solution = (Deque)this.solution.get(k);
				Iterator s = solution.iterator();
				for (Object obj : column) {
					// Column items beyond the solution's length are not counted.
					if (!s.hasNext()) {continue;}
					Integer o = (Integer)obj; 
					Integer i = (Integer)s.next();
					// Only positions where both values are stored below '0' and are equal count as
					// matches.
					if (isBlockValue(o) && isBlockValue(i) &&
							o.equals(i)) {
						matches++;
					}
				}
			}
			// Reports CORRECT when the match count equals the number of blocks.
			System.out.printf("%d of %d matches for correct solution%s\n",matches,
					blockHeights.length,(matches==blockHeights.length)?" .. CORRECT!":"");
			frame.repaint();  // update GUI
		} else {
			reportError("Blocks must be dropped directly on TOP of column",
					"Error in call to drop()");
		}
		animationDelay();
	}
	
	/** Raise the arm height by one
	 */
	@Override
	public final void up2() {
		moveCount++;
		// 13 is also the highest starting height validation allows.
		if (armHeight >= 13) {
			reportError("Robot height cannot be greater than 13", 
					"Error in call to up()");
		} else {
			armHeight++;
			frame.repaint();
		}
		animationDelay();
	}
	
	/**
	 * Lower the arm height by one if no part of
	 * the arm collides with a column
	 */
	@Override
	public final void down2() {
		moveCount++;
		boolean error = false;
		// offset-1 is the lowest occupied row, either the gripper or the bottom of the held block.
		int offset= armHeight-armDepth; if (heldBlock>0) offset-=heldBlock;
		if (armHeight<=2) {
			reportError(String.format("Robot height must be greater than %d",2), 
					"Error in call to down()");
			error = true;
		} else {
			// After lowering, that row drops to offset-2, so the column below must be no higher
			// than offset-2.
			if (!isClearAt(armWidth,offset-1)) {
				reportError("Collision occured with arm 3",
						"Error in call to down()");
				error = true;
			}
			// The horizontal arm sits on row armHeight-1. Every column it passes over, left of the
			// tip, must stay below that row once lowered.
			for (int col=1;col<armWidth&&!error;col++) {
				if (!isClearAt(col,armHeight-1)) {
					reportError("Collision occured with arm 2",
							"Error in call to down()");
					error = true;
				}
			}
		}
		if (!error) {
			armHeight--;
			frame.repaint();	
		}
		animationDelay();
	}
	
	/**
	 * Narrow the width of the robot if there is space
	 */
	@Override
	public final void contract2() {
		moveCount++;
		// The new column must be no higher than offset-1, the lowest occupied row, or it would hit
		// the gripper or held block.
		int offset= armHeight-armDepth; if (heldBlock>0) offset-=heldBlock;
		if (armWidth <= 1) {
			reportError(String.format("Robot width cannot be less than %d",1), 
					"Error in call to contract()");
		} else if (!isClearAt(armWidth-1, offset)) {
			reportError("Collision occurred", 
					"Error in call to contract()");
		} else {
			armWidth--;
			frame.repaint();
		}
		animationDelay();
	}
	
	@Override
	public final void extend2() {
		moveCount++;
		// Robot can only extend if there is no collision with the column ahead
		int offset= armHeight-armDepth; if (heldBlock>0) offset-=heldBlock;
		if (armWidth >= 10) {
			reportError(String.format("Robot width cannot be greater than %d",10), 
					"Error in call to extend()");
		} else if (!isClearAt(armWidth+1, offset)) {
			reportError("Collision occured", 
					"Error in call to extend()");
		} else {
			armWidth++;
			frame.repaint();
		}
		animationDelay();
	}
	
	@Override
	public final void lower2() {
		moveCount++;
		int offset= armHeight-armDepth; if (heldBlock>0) offset-=heldBlock;
		// Depth can reach armHeight-1 at most, which puts the gripper on row 0.
		if (armDepth < armHeight-1) {
			// Same clearance as down2(): the gripper moves down one row over the current column.
			if (!isClearAt(armWidth,offset-1)) {
				reportError("Collision occured","Error in call to lower()");
			} else {
				armDepth++;
				frame.repaint();
			}
		} else {
			reportError("Robot depth must be less than its height", 
					"Error in call to lower()");
		}
		animationDelay();
	}

	@Override
	public final void raise2() {
		moveCount++;
		// Depth 0 means the gripper sits level with the arm.
		if (armDepth <= 0) {
			reportError(String.format("Robot depth cannot be less than %d",0), 
					"Error in call to raise()");
		} else {
			armDepth--;
			frame.repaint();
		}
		animationDelay();
	}
	
	// Utility method
	
	/**
	 * Returns true if the column is lower than the limit,
	 * else false.
	 * 
	 * @param column		column number (1 to 10)
	 * @param limit			height the column must stay below
	 * @return				true if the column height is under the limit
	 */
	private boolean isClearAt (int column, int limit) {
		int height = columnHeight(column); 
		// Strictly below: a column exactly at the limit counts as a collision.
		return  (height<limit) ? true : false;
	}
	
	/**
	 * Computes the number of screen pixels to allocate to the width
	 * of a cellular unit. Truncated because pixels are discrete.
	 * 
	 * @param units		number of slots
	 * @return			number of pixels
	 */
	private int widthUnits(int units) {
		// Divides before multiplying, so each unit is a whole pixel count. For example, a
		// 660-pixel width gives 50 per unit.
		return (getSize().width/13)*units;
	}
	
	/**
	 * Computes the number of screen pixels to allocate to the height
	 * of a cellular unit. Truncated because pixels are discrete.
	 * 
	 * @param units		number of slots
	 * @return			number of pixels
	 */
	private int heightUnits(int units) {
		// For example, a 480-pixel height gives 30 per unit.
		return (getSize().height/16)*units;
	}
	
	/**
	 * Screen y coordinate of a row, counted up from the floor
	 * 
	 * @param g		canvas
	 * @param v		row number
	 * @return		y coordinate in pixels
	 */
	private int baselineY(Graphics g, int v) {
		// The floor lies two height units above the bottom of the panel
		int heightUnit = heightUnits(1);
		// With 30-pixel units on a 480-pixel panel, row 0 is at y=420 and row 3 at y=330.
		return getSize().height - (heightUnit<<1) - (heightUnit * v);
	}

	
//- UPDATE THE SCREEN DISPLAY -------------------------------------------
	
	/*
	 * All elements of the panel display are drawn in this method:
	 * the arm, any held block, the columns and the status labels.
	 */
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
				
		// The column deques and arm values are not set up before initRobot().
		if (!initialized) return;  // nothing to draw before init()
				
		// Draw the arm components
		int lw = 0; // Serves as an offset for printing labels
		
		// head
		g.setColor(pinkColor);
		// The head spans from the floor up armHeight units in the first drawing column.
		g.fillRect(widthUnits(lw+1), baselineY(g,0)-heightUnits(armHeight),
				widthUnits(1),heightUnits(armHeight));
		g.setColor(blackColor);
		g.drawRect(widthUnits(lw+1), baselineY(g,0)-heightUnits(armHeight),
				widthUnits(1),heightUnits(armHeight));
		drawLabel(g,String.format("h=%d",armHeight),widthUnits(1),baselineY(g,0),armHeight);
       
        // arm
        ++lw; // column offset
		g.setColor(pinkColor);
		// The horizontal arm fills row armHeight-1 over columns 1 to armWidth.
		g.fillRect(widthUnits(lw+1), baselineY(g,armHeight),
				widthUnits(armWidth),heightUnits(1));
		g.setColor(blackColor);
		g.drawRect(widthUnits(lw+1), baselineY(g,armHeight),
				widthUnits(armWidth),heightUnits(1));		
		drawLabel(g,String.format("w=%d",armWidth),
				widthUnits(lw+armWidth/2+1),
				baselineY(g,armHeight-1),1);
		
		// depth
		if (armDepth > 0) {
			g.setColor(pinkColor);
			// Drawn at the same x that drawBlock() uses for column armWidth, so the gripper hangs
			// over the column it picks from.
			g.fillRect(widthUnits(lw+armWidth), baselineY(g,armHeight-1),
					widthUnits(1),heightUnits(armDepth));
			g.setColor(blackColor);
			g.drawRect(widthUnits(lw+armWidth), baselineY(g,armHeight-1),
					widthUnits(1),heightUnits(armDepth));	
			drawLabel(g,String.format("d=%d",armDepth),
					widthUnits(lw+armWidth),
					baselineY(g,armHeight-armDepth-1),armDepth);
		}
		
		// held block
		if (heldBlock > 0) {
			// Same bottom row the drop check uses, so the drawing matches where the block would
			// land.
			drawBlock(g,armWidth,armHeight-1-armDepth-heldBlock,heldBlock);
			
			// grippers on both sides of the held block
			g.setColor(grayColor);
			g.fillRect(widthUnits(lw+armWidth),
					(baselineY(g,armHeight-armDepth-1)-heightUnits(1)/3/2),
					widthUnits(1)/12,heightUnits(1)/3);
			g.fillRect(widthUnits(lw+armWidth+1)-widthUnits(1)/12+1,
					(baselineY(g,armHeight-armDepth-1)-heightUnits(1)/3/2),
					widthUnits(1)/12,heightUnits(1)/3);
				
		}
		

		// Columns (1 to 10)
		int column = 0;
		// Blocks stack upward, each starting where the previous one's height ends.
		for (Object o : columns) {
			Deque d = (Deque)o;
			int height = 0; 
			for (Object n : d) {
				drawBlock(g,column+1,height,(Integer)n);
				height += blockHeight((Integer)n);
			}
			++column;
		}

		// Labels
		drawLabel(g,"Robot Assignment s2, 2017",
				widthUnits(5+1),baselineY(g,13)-heightUnits(1)/3,1);	
		g.setColor(outlineColor);
		g.drawLine(0,baselineY(g,0),(int)getSize().getWidth(),baselineY(g,0)); // baseline
		// Reads columnLabels[0] to [10], so it needs at least 11 entries.
		for (int x=0;x<11;x++) drawLabel(g,columnLabels[x],widthUnits(x+1),baselineY(g,-1),1);
		drawLabel(g,String.format("Total Robot Moves = %d",moveCount),
				widthUnits(5+1),baselineY(g,-2),1);
		if (errorCount > 0) drawLabel(g,String.format("Total Errors = %d",errorCount),
				widthUnits(1+1),baselineY(g,-2),1);
		if (speed == 0) drawLabel(g,"Paused", widthUnits(11+1),baselineY(g,-2),1);
		else if (speed == -1) drawLabel(g,"Controller exited",widthUnits(10+1),baselineY(g,-2),1);

	}
	
	/**
	 * Draws a multi-line string as a series of drawStrings,
	 * one line below the other.
	 * 
	 * @param g			canvas
	 * @param s			text lines
	 * @param width		x of the first line
	 * @param height	y of the first line
	 */
	private static void drawMultiLine(Graphics g,String s, int width, int height) {
		// Each line is drawn one font height below the previous one.
		for (String line : s.split("\n")) {
			g.drawString(line,width,height);
			height += g.getFontMetrics().getHeight(); // Move down one line
		} 
	}
	
	/**
	 * If the label is defined with multiple lines (where
	 * '\n' is a line break), it is centred using the size
	 * of the first line only.
	 * 
	 * @param g			canvas
	 * @param s			text lines
	 * @param width		base of the block
	 * @param height	base of the block
	 * @param units		height of the block in units
	 */
	private void drawLabel(Graphics g,String s, int width, int height, int units) {
        // The font scales with the panel height, about 1/33 of it.
        g.setFont(new Font("Arial",Font.PLAIN,(int)(getSize().getHeight()/33)));  
        
        // Only the first line is measured, so longer later lines are not centred.
        Rectangle2D stringRect = g.getFontMetrics().getStringBounds(s.split("\n")[0],g); 
        
        int preferredWidth = widthUnits(1);
        int preferredHeight = heightUnits(units);
        int stringWidth = (int)stringRect.getWidth();
        int stringHeight = (int)stringRect.getHeight();
        
        // Centres the text horizontally in one unit and vertically within the block's height.
        drawMultiLine(g,s,width+(preferredWidth-stringWidth)/2, 
        		height-(preferredHeight-stringHeight)/2);
	}
	
	/**
	 * Draw a block with a label 
	 * @param g			canvas
	 * @param column	column number (index from left is 1)
	 * @param row		number of rows, measured from "floor"
	 * @param block		stored value of the bar or block
	 */
	private void drawBlock(Graphics g, int column, int row, int block) {
		Color color = null;
		String label = null;
		boolean isRect = false; // else RoundRect
		if (isBlockValue(block)) {
			// Values below '0' index blockColors directly, so blockColors needs an entry for every
			// such value in use.
			color = blockColors[block-1];
			label = Integer.toString(block);
		} else {
			color = cyanColor;
			label = String.format("%d",blockHeight(block));
			isRect = true;
			// Swaps in the real height so the sizes below use units rather than values around 49
			// to 54.
			block = blockHeight(block);
		}
		g.setColor(color);
		if (isRect)
			g.fillRect(widthUnits(column+1),
					baselineY(g,row)-heightUnits(block),
					widthUnits(1),heightUnits(block));
		else
			g.fillRoundRect(widthUnits(column+1),
				baselineY(g,row)-heightUnits(block),
				widthUnits(1),heightUnits(block),10,10);
		g.setColor(blackColor);
		if (isRect)
			g.drawRect(widthUnits(column+1),
					baselineY(g,row)-heightUnits(block),
					widthUnits(1),heightUnits(block));
		else
			g.drawRoundRect(widthUnits(column+1),
				baselineY(g,row)-heightUnits(block),
				widthUnits(1),heightUnits(block),10,10);
        drawLabel(g,label,widthUnits(column+1),baselineY(g,row),block);	
	}
	

//- MESSAGE HANDLING ---------------------------------------------------
	
	private static void showErrorAndExit(String[] messages, String title) {
		// Adds a blank line and an exit notice to the dialog, then exits with status 1. This
		// method never returns.
		messages = Arrays.copyOf(messages,messages.length+2);
		messages[messages.length-2] = "\n";
		messages[messages.length-1] = "Program will now exit.";
    	JOptionPane.showMessageDialog(null,messages,
    			title,JOptionPane.ERROR_MESSAGE);
    	System.exit(1);
	}
	
	private void showError(String message, String title) {
		showErrorAndExit(new String[]{message},title);
	}
	
	/**
	 * Report an error and let the operator continue,
	 * dismiss all further error dialogs or exit
	 * 
	 * @param message		problem
	 * @param title			error description
	 */
	private void reportError(String message, String title) {
		// Remove the key dispatcher while the dialog is open
		if (keyDispatcher != null)   // means arm keys active ...
		KeyboardFocusManager.getCurrentKeyboardFocusManager().
				removeKeyEventDispatcher(keyDispatcher);
		// Counted even when dialogs are dismissed, so the panel total stays accurate.
		errorCount++;
    	frame.repaint(); // draw all errors
    	if (dismissErrors) {
    		// Print to std error stream silently
    		System.err.printf("Move #%d Error #%d - %s - %s\n",
    				moveCount,errorCount,title,message);
    	} else {
	    	Object[] options = {"Continue", "Dismiss All Errors", "Exit"};
	    	// Returns the chosen option's index, or -1 if the dialog is closed, which falls to
	    	// default.
	    	switch (JOptionPane.showOptionDialog(null,new String[] {
	    			message,
	    			String.format("Error count: %d",errorCount),
	    		},
	    		title,JOptionPane.YES_NO_CANCEL_OPTION,
	    		JOptionPane.ERROR_MESSAGE,null,options,options[0])) {
	    	case 1: 
	    		dismissErrors = true;
	    		break;
	    	// Exits immediately, ending the controller run.
	    	case 2:
	    		System.exit(1);
	    		break;
	    	default:
	    		break; // do nothing--treat close or continue the same
	    	}
    	}
		// Add key events back
		if (keyDispatcher != null)   // means arm keys active ...
		KeyboardFocusManager.getCurrentKeyboardFocusManager().
				addKeyEventDispatcher(keyDispatcher);
	}

	
//- EVENT HANDLERS -------------------------------------------------

	/**
	 * Instruct the robot to move faster or slower.
	 * Adjusts the inter-operation time between
	 * successive operations.
	 * 
	 * @param multiplier		speed adjustment
	 */

	@Override
	public final void speedUp(int multiplier) {
		// Speed is frozen at -1 once the controller has exited.
		if (speed == -1) return;
		speed += multiplier;
		// 10 is the last index of the delay table.
		speed = speed <= 10 ? speed : 10;
	}

	@Override
	public final void slowDown(int multiplier) {
		if (speed == -1) return;
		speed -= multiplier;
		// 0 pauses the robot in animationDelay().
		speed = speed >= 0 ? speed : 0;
	}
	
	/*
	 * Waits between moves, repainting every ~5 ms; the number of
	 * steps comes from the speed setting and the wait lasts while
	 * the robot is paused.
	 */
	private void animationDelay() {
		// Each step is about 5 ms, so speed 5 gives 21 steps, about 105 ms, and speed 10 about 10
		// ms.
		final int speeds[] = new int[] {6, 144, 89, 55, 34, 21, 13, 8, 5, 3, 2};
		// After the controller exits, a fixed 16 steps are used.
		int delay = speed == -1 ? 16 : speeds[speed];
		// Always repaints at least once. At speed 0 it loops until a button on the Swing event
		// thread changes speed.
		do {
			frame.repaint();
			try { Thread.sleep(5);} catch (InterruptedException error) {} // ~ 5 ms
		} while (--delay > 0 || speed == 0);
	}
	
	/**
	 * Process commands activated in the GUI  
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Any command other than "Speed Up" slows the robot down.
		if (event.getActionCommand().equals("Speed Up")) 
							speedUp(1);
		else
							slowDown(1);
	}
	

}	// end class RobotImpl
