/*
 * Unchecked exception carrying a summary string plus the separate validation messages, which
 * getMessages() returns as stored.
 */
package robot.impl;

public class RobotInitException extends RuntimeException  {
	/** The individual validation messages */
	private String[] messages;
	public RobotInitException(String summary, String[] messages) {
		super(summary); this.messages = messages;
	}
	public final String[] getMessages() {return messages;}
}
