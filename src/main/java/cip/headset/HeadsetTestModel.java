/*
 * Headset record-and-play test screen. RECORD starts a recording, which stops on a second press or
 * when a timeout timer fires. PLAY replays the recording once one exists. While either runs, a
 * repeating timer refreshes the input level shown in the reserved field and checks whether
 * playback has finished. Listeners on the call count and ringer stop any activity when the phone
 * becomes busy. Each state change rebuilds the soft keys, whose enabled state and labels follow
 * the recording, playing and idle states; timers report through the proxy that initialize
 * subscribes.
 */
package cip.headset;

import cip.app.Feature;
import cip.base.PhoneHelper;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;

public class HeadsetTestModel
        extends SLComponentModel
        implements IPropertyListener, ITimerListener
{
	////////////////////////////////////////////////////////////////////////////
	private HeadsetController headsetController = null;
	/**
	 * Set when a recording stops by key or timeout; PLAY stays disabled until then.
	 */
	private boolean hasRecorded = false;
	/**
	 * Flipped by handlePlay, so other paths stop playback by calling it.
	 */
	private boolean isPlaying = false;
	private Feature[] myFeatureSet = null;
	public static final String AUDIO_STRENGTH_UPDATE_TIMER = "audio_strength_update_timer";
	public static final String AUDIO_RECORD_TIMEOUT_TIMER = "audio_record_timeout_timer";
	// Repeating timer that refreshes the input level while recording or
	// playing; it is NULL_TIMER when no update is running.
	private Timer update_strength_timer = Timer.NULL_TIMER;
	/**
	 * There is no separate recording flag: isRecording reports whether this timeout timer is
	 * running.
	 */
	private Timer record_Timer = Timer.NULL_TIMER;
	/**
	 * Subscribed in initialize and disposed in dispose; both timers deliver to timerFired through
	 * it.
	 */
	private ITimerListener.Proxy timerProxy;
	private PropertyManagerServices propertyManager = null;

	/**
	 * Constructor
	 */
	public HeadsetTestModel(HeadsetController headsetContr)
	{
		super("HeadsetTest");
		headsetController = headsetContr;
	}

	private void perpareFeatures()
	{
		if (myFeatureSet == null)
		{
			// Create our Content features
			myFeatureSet = new Feature[4];
			myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
			myFeatureSet[1] = Features.createApplicationFeature(Features.RECORD);
			// The UNDEFINED entry keeps RECORD and PLAY at indices 1 and 3, which getFeatures
			// updates by position.
			myFeatureSet[2] = Features.createApplicationFeature(Features.UNDEFINED);
			myFeatureSet[3] = Features.createApplicationFeature(Features.PLAY);
		}
	}

	/**
	 * Get the features for this model.
	 *
	 * @return the features
	 */
	protected Feature[] getFeatures()
	{
		if (myFeatureSet == null)
			perpareFeatures();
		// Enabled state and labels are recomputed on every call, so callers refresh the keys by
		// passing the result to setDynamicFeatures.
		myFeatureSet[1].setEnabled(getRecordkeyState());
		myFeatureSet[1].setLabel(getRecordkeyLabel());
		myFeatureSet[3].setEnabled(getPlaykeyState());
		myFeatureSet[3].setLabel(getPlaykeyLabel());

		return myFeatureSet;
	}


	/**
	 * Method  initialize
	 */
	protected void initialize()
	{
		HeadsetUtils.debug(getClass().getName(), "initialize", "HeadsetTestModel init");
		setTitle(PhraseTags.getPhraseText(5345));
		this.timerProxy = (ITimerListener.Proxy) proxy.subscribe(ITimerListener.FAMILY,
		                                          new ITimerListener.Dispatcher(this));
		if (propertyManager == null)
		{
			propertyManager = SystemManager.getPropertyManager();
		}
		// Call count and ringer changes reach propertyChanged, which stops activity when the phone
		// becomes busy.
		propertyManager.addListener(this, "device.callagent.callcount");
		propertyManager.addListener(this, "device.mediamanager.ringeractive");

		setDynamicFeatures(getFeatures());
		hasRecorded = false;
		isPlaying = false;

	}

	/**
	 * Method  dispose
	 */
	protected void dispose()
	{
		// Both stop calls are made whatever the current state.
		headsetController.headsetStopRec();
		headsetController.headsetStopPlay();
		// Stop any timer
		update_strength_timer.cancel();
		record_Timer.cancel();

		update_strength_timer = Timer.NULL_TIMER;
		record_Timer = Timer.NULL_TIMER;

		// The proxy is disposed only after both timers are cancelled, since they deliver through
		// it.
		timerProxy.dispose();
		hasRecorded = false;
		isPlaying = false;

		propertyManager.removeListener(this, "device.callagent.callcount");
		propertyManager.removeListener(this, "device.mediamanager.ringeractive");
		super.dispose();
	}

	/**
	 * If pause me is called, stop any recording or playback.
	 *
	 * @see cip.comp.SLComponentModel#pauseMe()
	 */
	protected void pauseMe()
	{
		// handleRecord and handlePlay toggle, so calling them while active stops the activity and
		// refreshes the keys.
		if (isRecording())
			handleRecord();
		if (isPlaying)
			handlePlay();
		super.pauseMe();
	}

	/**
	 * Method  featureInvoked
	 */
	protected void featureInvoked(Feature f, int lastActiveIndex)
	{
		Object data = f.getData();
		if (data.equals(Features.BACK) || data.equals(Features.EXIT))
		{
			removeMe();
		}
		else if (data.equals(Features.RECORD))
		{
			handleRecord();
		}
		else if (data.equals(Features.PLAY))
		{
			handlePlay();
		}
	}

	private void handlePlay()
	{
		if (isPlaying)
		{
			headsetController.headsetStopPlay();
			this.stopAutomaticUpdate();
		}
		else
		{
			// Starting playback also starts the level timer, whose ticks call mointorPlayingState
			// to detect the end of playback.
			headsetController.headsetStartPlay(HeadsetUtils.HEADSET_TEST_PLAY_CASE);
			this.automaticUpdate();
		}
		isPlaying = !isPlaying;
		setDynamicFeatures(getFeatures());
	}

	private String getPlaykeyLabel()
	{
		return isPlaying ? PhraseTags.getPhraseText(761) : PhraseTags.getPhraseText(582);
	}

	private boolean getPlaykeyState()
	{
		// PLAY needs a finished recording, no recording in progress, an idle phone and a silent
		// ringer.
		return hasRecorded && !isRecording() && PhoneHelper.isIDLE() && !PhoneHelper.isRingerActive();
	}

	private void handleRecord()
	{
		if (isRecording())
		{
			headsetController.headsetStopRec();
			stopAutomaticUpdate();
			record_Timer.cancel();
			record_Timer = Timer.NULL_TIMER;
			// A stopped recording becomes playable.
			hasRecorded = true;
		}
		else
		{
			//start record_Timer;
			record_Timer = new Timer(timerProxy, 1000 * 20, 1, AUDIO_RECORD_TIMEOUT_TIMER);
			// The timeout timer is created before recording starts, so isRecording is already true
			// when automaticUpdate and getFeatures run.
			headsetController.headsetStartRec();
			automaticUpdate();
		}
		setDynamicFeatures(getFeatures());
	}

	private String getRecordkeyLabel()
	{
		return isRecording() ? PhraseTags.getPhraseText(1253) : PhraseTags.getPhraseText(1234);
	}

	private boolean getRecordkeyState()
	{
		// RECORD is offered only while not playing, so the keys do not start both at once.
		return !isPlaying && PhoneHelper.isIDLE() && !PhoneHelper.isRingerActive();
	}

	private boolean isRecording()
	{
		return record_Timer.getIsRunning();
	}

	private void updateAudioInputLevel()
	{
		int input = headsetController.GetHeadsetInputLevel();
		// Example: an input of 6 while recording shows 0.4; when neither activity is running the
		// field shows "0".
		if (!isRecording() && !isPlaying)
			this.setReservedField("0", true); // value invisible when not recording
		else
		{
			float level = (float) input / 15; // normalize by the maximum input level of 15
			HeadsetUtils.debug(getClass().getName(), "updateAudioInputLevel", " update current audio input level: " + level);
			this.setReservedField(String.valueOf(level), true);
		}
	}

	private void mointorPlayingState()
	{
		HeadsetUtils.debug(getClass().getName(), "mointorPlayingState", "isPlaying: " + isPlaying + ", msPlaying:" + headsetController.headsetIsPlayStopped());
		// if monitoring playing and finished, we will set playing to false
		if (isPlaying && headsetController.headsetIsPlayStopped())
			handlePlay();
	}

	private void automaticUpdate()
	{
		{   //always update playing state for headset
			// Only one update timer runs; starting again while it is running keeps the existing
			// one, so recording and playback share it.
			if (!update_strength_timer.getIsRunning())
				update_strength_timer = new Timer(timerProxy, 50, 0, AUDIO_STRENGTH_UPDATE_TIMER);
		}
		// The level is refreshed once right away instead of waiting for the first tick.
		updateAudioInputLevel();
	}

	/**
	 * Stop automatic update procedure.
	 */
	private void stopAutomaticUpdate()
	{
		if (update_strength_timer.getIsRunning())
		{
			update_strength_timer.cancel();
			update_strength_timer = Timer.NULL_TIMER;
		}
		updateAudioInputLevel();
	}

	/**
	 * Required by ITimerListener interface.
	 * Indicates that one of our timers has fired.
	 *
	 * @param timer
	 */
	public void timerFired(Timer timer)
	{
		// Level ticks refresh the display and check whether playback has ended; the timeout branch
		// marks the recording playable, stops it and the level timer, then refreshes the keys.
		if (timer.timerName.equals(AUDIO_STRENGTH_UPDATE_TIMER))
		{
			this.updateAudioInputLevel();
			mointorPlayingState();
		}
		else if (timer.timerName.equals(AUDIO_RECORD_TIMEOUT_TIMER))
		{
			hasRecorded = true;
			headsetController.headsetStopRec();
			stopAutomaticUpdate();
			setDynamicFeatures(getFeatures());
		}
	}

	public void timerCanceled(Timer timer)
	{
		HeadsetUtils.debug(getClass().getName(), "timerCanceled", " stop timer " + timer.timerName);
	}

	/**
	 * The test screen has no child models
	 */
	protected SLComponentModel createChildModel(ListItemModel itemModel)
	{
		return null;
	}

	/**
	 * Method  propertyChanged
	 */
	public void propertyChanged(Property property)
	{
		String propertyName = property.getName();
		HeadsetUtils.debug(getClass().getName(), "propertyChanged", "propertyName=" + propertyName);
		if (propertyName.equals("device.callagent.callcount"))
		{
			// A call count of 0 counts as idle, and any other count as busy.
			handleBusyState(((IntegerProperty) property).getValue() == 0);
		}
		else if (propertyName.equals("device.mediamanager.ringeractive"))
		{
			// An active ringer counts as busy.
			handleBusyState(!((BooleanProperty) property).getValue());
		}
		else
		{
			HeadsetUtils.warn(getClass().getName(), "propertyChanged", "it is not my interested properties");
		}

	}

	private void handleBusyState(boolean isIdle)
	{
		// Becoming idle only refreshes the keys; activity is stopped only on becoming busy.
		if (!isIdle && isRecording())
			handleRecord();
		if (!isIdle && isPlaying)
			handlePlay();
		setDynamicFeatures(getFeatures());

	}

	/**
	 * Method  propertyAdded
	 */
	public void propertyAdded(Property property)
	{
	}

	/**
	 * Method  propertyRemoved
	 */
	public void propertyRemoved(Property property)
	{
	}
}
