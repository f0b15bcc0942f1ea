/*
 * Shows a call-preemption alert with a countdown, offering Close and, when the session supports
 * END, an End-now key. initialize subscribes a timer listener and fills the prompt, and activate
 * starts a 1000 ms Timer that must come after that subscription. Each firing lowers the count and
 * redraws the prompt until it reaches zero, when the alert removes itself. dispose cancels the
 * timer and unsubscribes, and sessionClosed removes the alert when its own session ends.
 */
package cip.callui;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.util.StringUtil;

public class CallPreemptionAlertModel extends SLAlertModel implements ITimerListener
{
	/**
	 * Remaining count shown in the prompt; stays 10 unless the constructor gets a positive value.
	 */
	private int counterDown = 10;
	private static final String TIMER_COUNTDOWN = "countdownTimer";
	private ITimerListener.Proxy timerProxy = null;
	private Timer countdownTimer = null;
	private SessionItemModel session = null;

	public CallPreemptionAlertModel(SessionItemModel session, int counterDown)
	{
		this.session = session;
		if (counterDown > 0)
		{
			this.counterDown = counterDown;
		}
	}

	@Override
	protected void initialize()
	{
		timerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY,
		    new ITimerListener.Dispatcher(this));

		setTitle(PhraseTags.getPhraseText(8557));

		setCountdownContent();

		setDynamicFeatures(getFeatures());
	}

	@Override
	protected void activate()
	{
		super.activate();

		if (counterDown > 0)
		{
			countdownTimer = new Timer(timerProxy, 1000L, TIMER_COUNTDOWN);
		}
	}

	@Override
	protected void dispose()
	{
		if (countdownTimer != null)
		{
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (timerProxy != null)
		{
			getApplicationProxy().unsubscribe(timerProxy);
			timerProxy = null;
		}
		super.dispose();
	}

	private void setCountdownContent()
	{
		// Two prompts are kept: a styled one with a formatted count, and a plain-text one.
		String formatString = StringUtil.getStyledFormatString(String.valueOf(counterDown));

		String line = session.getPrimaryLabel();

		setPrompt( PhraseTags.CALL_PREEMPTION_MSG.toString(line, formatString), 0, true);
		setPlainTextPrompt( PhraseTags.ACTION_BUTTON_COUNT_DOWN.toString(line, String.valueOf(counterDown)) );
	}

	@Override
	public Feature[] getFeatures()
	{
		// Create features
		Feature features[] = new Feature[4];

		ApplicationFeature endNowFeature = null;
		if(hasEndCallFeature())
		{
			endNowFeature = Features.createApplicationFeature(Features.END_NOW);
		}

		ApplicationFeature closeFeature = Features.createApplicationFeature(Features.CLOSE);

		// Arrange for softkeys vs touch
		if (DeviceInputCapabilities.supportsTouch())
		{
			features[0] = null;
			features[1] = null;
			features[2] = closeFeature;
			features[3] = endNowFeature;
		}
		else
		{
			features[0] = null;
			features[1] = endNowFeature;
			features[2] = null;
			features[3] = closeFeature;
		}

		return features;
	}

	boolean hasEndCallFeature()
	{
		// Scans the session's current features for END on each call, so the key tracks the
		// session's state when getFeatures runs.
		Feature[] callFeatures = session.getFeatures();

		for (Feature feature : callFeatures)
		{
			if (CallControlFeature.END.equals(feature))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void featureInvoked(Feature feature, int feaAvailableIndex)
	{
		Object data = feature.getData();

		if (data.equals(Features.CLOSE))
		{
			removeMe();
		}
		else if (data.equals(Features.END_NOW))
		{
			// END is forwarded to the session's command proxy with index 0. The alert itself stays
			// until the countdown ends or the session closes.
			if (session.getCallCommandProxy() != null)
			{
				session.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
			}
		}
	}

	// //////////////////////////////
	// TIMER EVENT HANDLING
	// //////////////////////////////

	@Override
	public void timerFired(Timer timer)
	{
		if (timer.timerName == TIMER_COUNTDOWN)
		{
			// Example: starting at 3, the first two firings redraw with 2 and 1, and the third
			// reaches 0 and removes the alert.
			counterDown--;
			if (counterDown == 0)
			{
				removeMe();
			}
			else
			{
				setCountdownContent();
			}
		}
	}

	@Override
	public void timerCanceled(Timer timer)
	{

	}

	@Override
	public void performDefaultAction()
	{

	}

	public void sessionClosed(SessionItemModel callSession)
	{
		// Matches by object identity, so only this exact session instance closes the alert.
		if (callSession == session)
			removeMe();
	}

}
