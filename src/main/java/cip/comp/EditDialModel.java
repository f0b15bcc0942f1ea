package cip.comp;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.TouchFeature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.LineProperty;
import cip.callhist.CallHistoryDetailModel;
import cip.callhist.CallHistoryExitIf;
import cip.callhist.CallHistoryModel;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.metrics.NativeMetrics;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.userio.TouchEvent;

import org.json.simple.JSONObject;

/**
 * This model is for the "Edit dial" page.  This page will allow user to edit
 * the dial string before dialing.
 *
 * Content:  Dial string field (editable), page label (line list)
 */
public class EditDialModel extends SLComponentModel implements IPropertyListener, DialReservationIF, CallHistoryExitIf
{
	/**
	 * Page id handed to the base model; every instance shares it.
	 */
	private static final String pageId = "EditDial";

	/**
	 * The string the page opened with. openCall compares it with editedDialString to decide
	 * whether to send the edit metric.
	 */
	protected String dialString = "";
	/**
	 * Tracks the input field text. Whether it is empty drives the call button and the CALL and
	 * BKSP softkeys.
	 */
	protected String editedDialString = "";
	protected DialReservationProxy dialerReservation = null;
	
	protected CallFeaturesProperty callFeaturesProp = null;
	private IPropertyListener.Proxy propertyProxy;
	private Feature featureBKSP = null;
	private Feature featureCALL = null;
	
	protected ITimerListener.Proxy timerProxy;
	protected Timer callCompletetTimer = null;
	/**
	 * Interval for the call-complete timer created in callComplete.
	 */
	protected static final int CALL_COMPLETE_TIMER_INTERVAL = 1000;
	private static final String CALL_COMPLETE_TIME_OUT = "timer_call_complete_timeout";


	/** Handles timer events for this model. */
	private ITimerListener theTimerListener = new ITimerListener(){

		public void timerFired(Timer timer)
		{
			// handleTimerFired runs while holding this listener's monitor.
			synchronized (this)
			{
				handleTimerFired(timer);
			}
		}
		public void timerCanceled(Timer timer)
		{
			
		}
		
	};

	/**
	 * Constructor
	 * @param parent
	 *            Feature that owns this Model.
	 * @param dialString
	 *            Dial string. 
	 */
	public EditDialModel(Feature parent, String dialString)
	{
		super(pageId, parent);

		// Assume that dialString is a valid string, not null or empty.
		this.dialString = dialString;
		this.editedDialString = dialString;
		String prompt = "";
		if (DeviceInputCapabilities.supportsTouch())
		{
			// A prompt is shown only on touch devices; elsewhere the field starts with an empty
			// prompt.
			prompt = PhraseTags.getPhraseText(8040);
		}
		inputField = new InputItemModel("INPUT_FIELD", 0, "t", "onhook|t", prompt);
		inputField.setLabel("");
		inputField.setData(editedDialString, 0);
		pageLabel = new PageLabel("lineList", null, false, 0, this);
		
		// Initial touch state: search is always disabled, and call is disabled while the edited
		// string is empty.
		setCustomizedInfo(new PageCustomizedInfoIF() {
			public JSONObject makeChangedJsonObject()
			{
				JSONObject json = new JSONObject();

				// For touch, disable the search button
				json.put("searchDisabled", true);
				
				// disable the call button when the edited dial string is empty
				json.put("callButtonDisabled", editedDialString.equals(""));
				return json;
			}
			
		});
	}
	
	/**
	 * Constructor with an additional flag, which is ignored.
	 * @param parent
	 *            Feature that owns this Model.
	 * @param dialString
	 *            Dial string. 
	 * @param enabled
	 *            ignored.
	 */
	public EditDialModel(Feature parent, String dialString, boolean enabled)
	{
		// The flag is dropped; this behaves the same as the two-argument constructor.
		this(parent, dialString);
	}
	
	@Override
	protected void initialize()
	{
		setTitle(PhraseTags.getPhraseText(3996));
		// Property events reach this model through a proxy on the application's queue manager.
		// dispose removes that proxy again.
		this.propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
				new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		this.timerProxy = (ITimerListener.Proxy) proxy.subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(
				theTimerListener));
		
		callFeaturesProp = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty(
				"device.callagent.callfeaturesenabled");
		callFeaturesProp.addListener(propertyProxy);
		
		dialerReservation = new DialReservationProxy(this, getApplicationProxy());
		dialerReservation.initialize();
		// At start the reservation gets the same value as the dial, edited and original strings.
		dialerReservation.setDialString(dialString);
		dialerReservation.setEditedDialString(dialString);
		dialerReservation.setOriginalDialString(dialString);
		
		// The filter must be set before getLineLabel, which reads it to pick the line.
		pageLabel.setLocalFilter(CallUi.getCallUIModel().getLineIndexToDialWith());
		pageLabel.setLabel(getLineLabel());
		pageLabel.setExtended(false);
		setDynamicFeatures(getFeatures());

		// Input mode starts only after the field already holds the dial string, so editing begins
		// with it.
		SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this,
				getApplicationProxy());
		
		notifyUpdateToView(5);
	}

	@Override
	protected void featureInvoked(Feature feature, int localFilter)
	{
		if (feature.getData().equals(Features.BACK))
		{
			removeMe();
		}
		else if (feature.getData().equals(Features.CALL))
		{
			openCall();
		}
		else if (feature.getData().equals(Features.BKSP))
		{
			backspace();
		}
	}
	
	@Override
	protected void invokeTouchFeature(TouchFeature tf, int viewID)
	{
		TouchEvent evt = tf.getTouchEvent();
		if ("call".equals(evt.getName()))
		{
			// When doVFOnButton returns true it consumes the tap and no call is placed.
			if (doVFOnButton(evt.getName()))
				return;
			openCall();
		}
		else
		{
			super.invokeTouchFeature(tf, viewID);
		}
	}
	
	/**
	 * Takes in an original, unchanged dial string and an edited dial string to compare them, determines
	 * their relationship, and returns an integer representing this relationship. This information will
	 * be used to send metrics.
	 * @param originalStr - The original dial string that existed when the page was first opened.
	 * @param editedStr - The edited dial string that may or may not have changed since the page opened.
	 * @return - An integer that represents the relationship of the original dial string to the edited
	 * 			 dial string. 0 = at least 1 digit is missing from the front of the string, 
	 * 			 1 = strings are the same, 2 = digits were added to the end of the string.
	 */
	private int appendPlace(String originalStr, String editedStr) {
		// The string is empty, return default 'value' (2)
		if(originalStr == null || originalStr.length() == 0) {
			return 2;
		}
		// A leading '+' is ignored on both sides, so "+15551234" against "15551234" returns 1.
		// editedStr must be non-empty here.
		if(originalStr.charAt(0) == '+') {
			originalStr = originalStr.substring(1);
		}
		if(editedStr.charAt(0) == '+') {
			editedStr = editedStr.substring(1);
		}
		
		if(originalStr.equals(editedStr)) {
			return 1;
		}
		
		// Edited is a prefix of original. For example, original "5551234" and edited "555" gives
		// 2.
		if(originalStr.indexOf(editedStr) == 0) {
			return 2;
		}

		// Edited is a suffix of original. For example, "5551234" and "1234" gives 3 + 4 = 7, which
		// matches the length, so the result is 0.
		if(originalStr.indexOf(editedStr) + editedStr.length() == originalStr.length()) {
			return 0;
		}

		String phoneNumEnd = editedStr;

		// Drops leading characters until the rest ends original. The empty string always does, so
		// the loop ends.
		while (!(originalStr.endsWith(editedStr))) {
			editedStr = editedStr.substring(1);
		}

		// A shared tail of 6 or more characters counts as digits removed from the front. For
		// example, "16135551234" against "96135551234" keeps "6135551234", which gives 0.
		if (editedStr.length() >= 6) 
		{
			return 0;
		}

		String phoneNumBegin = phoneNumEnd;

		// Drops trailing characters until the rest starts original. For example, "5551234" against
		// "9991234" ends at "", so the result is 1.
		while (!(originalStr.startsWith(phoneNumBegin))) {
			phoneNumBegin = phoneNumBegin.substring(0, phoneNumBegin.length() - 1);
		}

		if (phoneNumBegin.length() >= 6) 
		{
			return 2;
		}

		return 1;

	}
	
	/**
	 * Opens a new call window and dials.
	 */
	private void openCall()
	{
		// Send metrics for dialing with the editor
		if (!editedDialString.equals(dialString)) {
			// The metric is sent only when the string was actually edited.
			int appendPlace = appendPlace(dialString, editedDialString);
			
			NativeMetrics.sendContactMetric("CONTACT_EDPATTERN," + appendPlace);
		}
		
		int lineIndex = CallUi.getCallUIModel().getLineIndexToDialWith();
		dialerReservation.dialEnblocOnLine(lineIndex, editedDialString);
		// After dialing, the reservation's edited string is cleared.
		dialerReservation.setEditedDialString("");
	}

	@Override
	protected SLComponentModel createChildModel(ListItemModel listItem)
	{
		return null;
	}

	@Override
	protected Feature[] getFeatures()
	{
		Feature[] newFeatures = null;
		
		// Layouts not listed here leave the result null. TOUCH_NAV_NONE keeps the current dynamic
		// set.
		switch (DeviceUI.getNavKeyLayoutType())
		{
			case NON_TOUCH_NAV_FULL:
				{
					newFeatures = new Feature[4];
					// Slot 0 is left empty in the full navigation layout.
					newFeatures[0] = null;
					
					this.featureCALL = Features.createApplicationFeature(Features.CALL);
					newFeatures[1] = this.featureCALL;
					// CALL and BKSP start enabled only for a non-empty string. inputTextChanged
					// later reads featureBKSP's state to detect a change.
					this.featureCALL.setEnabled(!editedDialString.equals(""));
					
					this.featureBKSP = Features.createBackspaceFeature();
					newFeatures[2] = this.featureBKSP;
					this.featureBKSP.setEnabled(!editedDialString.equals(""));
					newFeatures[3] = Features.createApplicationFeature(Features.BACK);
				}
				break;
			case NON_TOUCH_NAV_UP_DOWN:
				{
					newFeatures = new Feature[5];
					
					this.featureCALL = Features.createApplicationFeature(Features.CALL);
					newFeatures[0] = this.featureCALL;
					this.featureCALL.setEnabled(!editedDialString.equals(""));
					
					this.featureBKSP = Features.createBackspaceFeature();
					newFeatures[1] = this.featureBKSP;
					this.featureBKSP.setEnabled(!editedDialString.equals(""));
					
					newFeatures[2] = Features.createApplicationFeature(Features.BACK);
					
					newFeatures[3] = Features.createApplicationFeature(Features.ARROW_LEFT);
					newFeatures[4] = Features.createApplicationFeature(Features.ARROW_RIGHT);
				}
				break;
			case TOUCH_NAV_NONE:
				{
					newFeatures = this.dynamicFeatureSet;
				}
				break;
		}

		return newFeatures;
	}

	@Override
	protected void dispose()
	{
		// The listener is removed before its proxy is dropped from the queue manager.
		callFeaturesProp.removeListener(propertyProxy);
		callFeaturesProp = null;
		getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

		dialerReservation.dispose();
		dialerReservation = null;
		dialString = null;
		editedDialString = null;
	}

	protected void pauseMe()
	{
		if (dialerReservation != null)
		{
			dialerReservation.pause();
		}
		super.pauseMe();
	}

	protected void resumeMe()
	{
		// Don't change FW if we were coming back from call history
		boolean change = true;
		if(change)
		{
			// only change when parent page is not call history or contacts details
			SLComponentModel parent = getParent();
			// The line filter is not pushed back to CallUi when returning to a call-history or
			// contacts-details page.
			if ((parent != null) && ((parent instanceof CallHistoryModel) || (parent instanceof CallHistoryDetailModel) || (parent instanceof ContactsDetailsModel)))
				change = false;
		}
		
		if (change)
		{
			if (pageLabel.getLocalFilter() != CallUi.getCallUIModel().getLineIndexToDialWith())
				CallUi.getCallUIModel().setActiveFilter(pageLabel.getLocalFilter(), false);
		}
		if (dialerReservation != null)
		{
			// The reservation is registered again before it resumes. pauseMe and callComplete
			// pause it.
			dialerReservation.register();
			dialerReservation.resume();
		}
			
		super.resumeMe();
	}

	public void propertyChanged(Property prop)
	{
		if (prop.getName().equals("device.callagent.callfeaturesenabled"))
		{
			setDynamicFeatures(getFeatures());
		}
	}

	/**
	 * The first notification is handled exactly like a change.
	 */
	public void propertyAdded(Property prop)
	{
		// This is initial event
		propertyChanged(prop);
	}

	public void propertyRemoved(Property prop)
	{
	}

	public InterfaceProxy subscribe(MessageFamily f, MessageSink sink)
	{
		return getApplicationProxy().subscribe(f, sink);
	}

	public void unsubscribe(InterfaceProxy proxy)
	{
		getApplicationProxy().unsubscribe(proxy);
	}

    /** When no more lines available **/
	public void callBusy()
	{
		removeMe();
	}

	public void callComplete()
	{
		// Call Complete. Start timer here
		if (dialerReservation != null)
		{
			// The reservation is paused so that no further dialing events are handled while the
			// page waits to close.
			dialerReservation.pause();
		}
		
		// The guard keeps a repeated callComplete from creating a second timer.
		if (callCompletetTimer == null)
		{
			callCompletetTimer = new Timer(timerProxy, CALL_COMPLETE_TIMER_INTERVAL, 1, CALL_COMPLETE_TIME_OUT);
		}
	}

	public void callError()
	{
		removeMe();
	}

	public void emptyStrDialed()
	{
		// Dialing an empty string closes the application with FEATURE_INACTIVE.
		this.getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	}

	public void inputTextChanged(String input)
	{
	
		// The old emptiness is captured before the field is overwritten. Both paths refresh the
		// view only when emptiness flips.
		boolean oldState = !(editedDialString.equals(""));
		editedDialString = input;
		dialerReservation.setEditedDialString(editedDialString);

		final boolean skEnable = !(editedDialString.equals(""));
		if (DeviceInputCapabilities.supportsTouch())
		{
			if(oldState != skEnable)
			{
				setCustomizedInfo(new PageCustomizedInfoIF()
				{	
					public JSONObject makeChangedJsonObject()
					{
						JSONObject json = new JSONObject();
						
						// Enable / Disable the call button
						json.put("callButtonDisabled", !skEnable);
					    
						return json;
					}
				});

				notifyUpdateToView(21);
			}
		}
		else
		{
			// On non-touch devices featureBKSP's enabled state serves as the last known emptiness.
			// getFeatures must have run first to create it.
			if(featureBKSP.getEnabled() != skEnable)
			{
				featureBKSP.setEnabled(skEnable);
				featureCALL.setEnabled(skEnable);
				setDynamicFeatures(getFeatures());
			}
		}
  }

	public void performExitAction()
	{
		removeMe();
	}

	public String getLineLabel()
    {
    	int lineIdx = pageLabel.getLocalFilter();
    	if (lineIdx == 0)
    		lineIdx = 1;
    	
    	LineProperty line = (LineProperty) Property.getProperty(LineProperty.createPropertyName(lineIdx));
    	String label = line.getLabel();
    	// Falls back to the line's Dn when its label is empty.
    	if (label.length() <= 0)
    		label = line.getDn();
    	// The LINE_COLON phrase wraps the label except on small screens.
    	if(!DeviceOtherCapabilities.isSmallScreen())
    		label = PhraseTags.LINE_COLON.toString(label);
    	return label;
    }

	protected void localFilterChanged(int localFilter)
	{
		//	 Update active filter
		if (pageLabel.getLocalFilter() != CallUi.getCallUIModel().getLineIndexToDialWith())
		{
			CallUi.getCallUIModel().setActiveFilter(pageLabel.getLocalFilter(), false);
			pageLabel.setLabel(CallUi.getCallUIModel().getLineLabelToDialWith());
			
			notifyUpdateToView(1);
		}
	}

	/**
	 * handles the time out expired
	 * @param expiredTimer
	 */
	protected void handleTimerFired(Timer expiredTimer)
	{
		String timerName = expiredTimer.timerName;
		// Only the call-complete timer closes the application, with EXIT_INACTIVE.
		if(timerName.equals(CALL_COMPLETE_TIME_OUT))
		{
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
		}
	}
}
