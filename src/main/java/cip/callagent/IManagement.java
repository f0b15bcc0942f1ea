package cip.callagent;

/**
 * Device management events from call control to the call agent.
 */
public interface IManagement
{
	/**
	 * The message waiting state of a line changed.
	 * @param line the line instance, 0 for the device as a whole
	 * @param state 1 when messages are waiting, else 0
	 * @param count the number of waiting messages, 0 when not known
	 */
	public void lineMessageNotify(int line, int state, int count);
}
