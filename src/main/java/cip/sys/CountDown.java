/*
 * Counts down whole seconds and reports each step to an ICountDownListener. The constructor
 * registers a proxy with the application's queue manager that wraps a Dispatcher around this
 * object, so timer events come back through the message queue into timerFired. start creates a
 * repeating Timer whose user data holds the seconds remaining, and every firing subtracts
 * intervalSecond from that value. While the result is positive the listener gets onBeat; once it
 * reaches zero it gets onFinish. dispose cancels the timer and removes the proxy from the queue
 * manager.
 */
package cip.sys;

public final class CountDown implements ITimerListener
{
	/**
	 * Starts as NULL_TIMER, so stop and isRunning can be called before start without a null check.
	 */
	private Timer countDownTimer = Timer.NULL_TIMER;
	private Proxy timerProxy;
	private MessageQueueManager queueManager;
	private int totalSeconds;
	private String timerName;
	private int intervalSecond = 1; // In seconds
	private ICountDownListener countDownListener;

	public CountDown (int totalSeconds, String timerName, ICountDownListener countDownListener)
	{
		queueManager = SystemManager.getApplicationManager().getQueueManager();
		timerProxy = (Proxy) queueManager.createProxy(new Dispatcher(this), FAMILY);
		this.totalSeconds = totalSeconds;
		this.timerName = timerName;
		this.countDownListener = countDownListener;
	}

	public void start()
	{
		// Fire once every intervalSecond until totalSeconds have elapsed
		long interval = 1000L * intervalSecond;
		// For example, with 10 seconds there are 10 firings: the user data goes 10→9 (onBeat 9)
		// and so on, down to 1→0 (onFinish).
		int repeatCount =  totalSeconds / intervalSecond;

		countDownTimer = new Timer (timerProxy, interval, repeatCount,
						new Integer(totalSeconds), timerName);

	}

	public void stop()
	{
		if (countDownTimer.getIsRunning())
		{
			countDownTimer.cancel();
		}
	}

	public void dispose()
	{
		if (countDownTimer.getIsRunning())
		{
			countDownTimer.cancel();
			// The timer is reset to NULL_TIMER only if it was still running.
			countDownTimer = Timer.NULL_TIMER;
		}

		if (timerProxy != null)
		{
			queueManager.removeProxy(timerProxy);
			timerProxy = null;
		}
	}

	public boolean isRunning()
	{
		return countDownTimer.getIsRunning();
	}

	public boolean isFirstBeat(int secondsLeft)
	{
		// True only for the value produced by the first firing; for example, totalSeconds 10 gives
		// secondsLeft 9.
		return (totalSeconds == (secondsLeft + intervalSecond));
	}

	public void timerFired(Timer timer)
	{
		// Checks the name so that only this countdown's own timer drives it.
		if (timer.timerName.equals(timerName))
		{
			handleCountDown(timer);
		}
	}

	public void timerCanceled(Timer timer)
	{
	}

    private void handleCountDown(Timer timer)
    {
		Integer seconds = (Integer) timer.getUserData();
		int secondsLeft = seconds.intValue() - intervalSecond;

		//Notify the Listener
		if (secondsLeft > 0)
		{
			countDownListener.onBeat(secondsLeft);
			// Writes the decremented count back into the timer so that the next firing continues
			// from it.
			timer.setUserData(new Integer(secondsLeft));
		}
		else // finished counting
		{
			countDownListener.onFinish();
		}
	}
}
