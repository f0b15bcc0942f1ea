package cip.callui;

import cip.actionbutton.ActionButton;
import cip.alert.AlertUI;
import cip.app.Feature;
import cip.app.SLApplicationManager;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.callagent.ICall;
import cip.callagent.LineProperty;
import cip.callagent.PrivacySetting;
import cip.callhist.FlagCallMenu;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.FullDisplayList;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLListFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.prefs.AllCallsFilterManager;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.setg.ActionButtonAlertModel;
import cip.setg.BNRAlertModel;
import cip.setg.CMSUnMuteAlertModel;
import cip.setg.PowerSavePlusAlertModel;
import cip.sipcc.MlppPrecedenceListFeature;
import cip.sipcc.SipLineProperty;
import cip.sys.IReset;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.video.VideoFullScreenDisplay;
import cip.video.VideoFullScreenModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One instance of this class is created for each CallUiModel.
 * It takes care of the details of opening new children for
 * the CallUi application.
 */
public class CallUiChildManager
{
	private cip.callui.CallUiModel callUiModel = null;
	private DialModel cachedDialModel = null;
	private DialFullDisplay cachedDialFullDisplay = null;
	/**
	 * Set when an incoming call window or list, the SECD alert or a barge alert is opened; cleared
	 * in childRemoved. While set, new incoming calls are queued instead of shown.
	 */
	private boolean  isShowingAlert = false;
	/**
	 * While true, childRemoved does not drain queuedAlertSessions.
	 */
	private boolean  tempRemovingAlert = false;
	private boolean isShowingFlag = false; // Spam Detection Flag
	/**
	 * Sessions waiting for an incoming call notification, oldest first. Adds and drains are done
	 * under a lock on the list itself.
	 */
	private LinkedList queuedAlertSessions = new LinkedList();
	private ITimerListener.Proxy timerProxy = null;
	
	// Tracks how many times the FIPS failed alert has been shown.
	private int fipsAlertDisplayCount = 0;
	/**
	 * Timer.NULL_TIMER means no timer is armed; it is compared by identity.
	 */
	private Timer fipsAlertTimer = Timer.NULL_TIMER;
	/**
	 * Delay in milliseconds before the FIPS failed alert is shown again.
	 */
	private final static int FIPS_ALERT_INTERVAL = 5000; // 5 seconds
	private final static String FIPS_ALERT_TIMER = "FipsAlertTimer";
	public static final String SECD_ERROR_ALERT_NAME = "SECD_ERROR_ALERT_NAME";

	/**
	 * The possible values of the Actionable Incoming Call Alert vendor config property.
	 */
	private static final int ACTIONABLE_INCOMING_CALL_ALERT_DISABLE = 0;
	/**
	 * With this value every incoming call pops up, whatever its visibility.
	 */
	private static final int ACTIONABLE_INCOMING_CALL_ALERT_ALL = 1;
	
	/**
	 * Constants for ignoring flags to sendCloseFeatureToChild
	 */
	public static final int IGNORE_FLAG_CONSULTATION = 0x0001;
	public static final int IGNORE_FLAG_VIDEO = 0x0002;
	public static final int IGNORE_FLAG_CALL_LIST = 0x0004;
	public static final int IGNORE_FLAG_SINGLE_CALL = 0x0008;
	
	/**
	 * Constructor.
	 */
	public CallUiChildManager (cip.callui.CallUiModel model)
	{
		// One dial model and display pair is created here and reused by every dial window.
		// Line-select devices get the mobile variant.
		callUiModel = model;
		// Initialize the cached objects
		if (DeviceOtherCapabilities.isLineSelectStyle())
		{
			cachedDialModel = new DialMobileModel();
		}
		else
		{
			cachedDialModel = new DialModel();
		}
		cachedDialFullDisplay = new DialFullDisplay (cachedDialModel);
	}

	/**
	 * Needed to initialize the timer. Needs to be called after the constructor.
	 */
	protected void initialize ()
	{
		// This must run before any FIPS timer is created, because the timers are built on
		// timerProxy.
		timerProxy = (ITimerListener.Proxy)
		callUiModel.getApplicationProxy().subscribe(
			ITimerListener.FAMILY, 
			new ITimerListener.Dispatcher (theTimerListener) );
	}

	/**
	 * Needed to cleanup the timer. Call from Application dispose() method.
	 */
	protected void dispose ()
	{
		// Only used for FIPS failed alert.
		fipsAlertTimer.cancel();
		fipsAlertTimer = null;

		timerProxy.dispose();
	}

	protected void openOnHookDialing (String digits)
	{
		// Do nothing without an effective line or when all lines reached MNC.
		if (callUiModel.isEffectivelLine() == false)
		{
			callUiModel.clearOnHookDigits();
			return;
		}
		if (callUiModel.getLineListModel().isAllLineReachMNC())
		{
			String onHookDigits = callUiModel.getOnHookDigits();
			// The MNC alert is shown only while no digits are pending. The new digits are not
			// appended here.
			if (onHookDigits.length() == 0)
			{
				AlertUI.getInstance().showAlert("", PhraseTags.getPhraseText(8142), 2);
			}
			return;
		}
		
		closeAlert();
		LineItemModel lineItemModel;
		if(callUiModel.isActiveFilterAllCalls() || callUiModel.isActiveFilterAlertingCalls())
		{
			lineItemModel = (LineItemModel) callUiModel.getLine(1) ;
		}else{
			IntegerProperty activefilter = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.sessionui.activefilter");
			int lineNo = activefilter.getValue();
			lineItemModel = (LineItemModel) callUiModel.getLine(lineNo);
		}
		if(lineItemModel==null||lineItemModel.getFeature()  == null){
			this.notice("openOnHookDialing", "Check lineItemModel "+lineItemModel+", return");
			callUiModel.clearOnHookDigits();
			return;
		}
		String targetFeatureName = PhraseTags.getPhraseText(1485);
		// Null or empty digits leave the buffer unchanged; the dial window still opens.
		if (digits != null)
		{
			if (digits.length() > 0)
			{
				callUiModel.appendOnHookDigits(digits);
			}
		}
		cachedDialModel.setOnHookDialMode(true);
		openDialing (cachedDialModel, cachedDialFullDisplay, targetFeatureName, null, false, false);
		// Focus obtained for on-hook dialing is kept rather than treated as temporary.
		callUiModel.setAppFocusTemporary(false);
	}

	protected void launchOffhookDial (CallNumberHandle newCall, int feature)
	{
		debug ("launchOffhookDial()", "feature=" + feature);
		String targetFeatureName = null;
		boolean intercomlLine = false;
		boolean isCallForwardAllLine = false;
		
		if (!callUiModel.getApplicationProxy().isAppInFocus())
		{
			callUiModel.getApplicationProxy().requestAppFocus();
		}
		// The line for the call's instance must exist, because it is used without a null check.
		LineItemModel l = callUiModel.getLine(newCall.getLineInstance());
		// Transfer and conference consultation take precedence over intercom, call forward all,
		// meet-me and group pickup.
		if (newCall.isTrsfConsulted())
		{
			debug ("launchOffhookDial()", "do Transfer");
			// Other windows close, except the all calls list, before the consultation dial opens.
			sendCloseFeatureToChildren(false, IGNORE_FLAG_CALL_LIST);
			targetFeatureName = PhraseTags.getPhraseText(785);
			// The cached dial model is reused for every dial window. Only the transfer and
			// conference branches set its target feature id.
			cachedDialModel.setTargetFeatureId(CallControlFeature.TRANSFER.getFeatureId());		
		}
		else if (newCall.isConfConsulted())
		{
			debug ("launchOffhookDial()", "do Conference");
			sendCloseFeatureToChildren(false, IGNORE_FLAG_CALL_LIST);
			targetFeatureName = PhraseTags.getPhraseText(152);
			cachedDialModel.setTargetFeatureId(CallControlFeature.CONFERENCE.getFeatureId());		
		}
		else if (l.isIntercomLine())
		{
			debug ("launchOffhookDial()", "do Intercom");
			targetFeatureName = PhraseTags.getPhraseText(4006);
			intercomlLine = true;
		}
		else if (newCall.isCallForwardAll())
		{
			targetFeatureName = PhraseTags.getPhraseText(4005);
			isCallForwardAllLine = true;
		}
		else if (newCall.isMeetMeConference())
		{
			targetFeatureName = PhraseTags.getPhraseText(116);
		}
		else if (newCall.isGroupPickup())
		{
			targetFeatureName = PhraseTags.getPhraseText(118);
		}
		else
		{
			targetFeatureName = PhraseTags.getPhraseText(1485);
		}
		// A PLAR line only refilters the list; the Dial window is not opened
		// unless this is an Intercom line.
		if ( (l.isIntercomLine() == false) && (LineProperty.isPlar(newCall.getLineInstance())) )
		{
			callUiModel.getLineMode().filterList();
		}
		else
		{
			cachedDialModel.setOnHookDialMode(false);
			// getSession(newCall) must return a session here, since its command proxy is used
			// directly.
			cachedDialModel.callCreated(newCall.callNumber, callUiModel.getLineListModel().getSession(newCall).getCallCommandProxy());
			openDialing (cachedDialModel, cachedDialFullDisplay, targetFeatureName, newCall, intercomlLine, isCallForwardAllLine);
		}
	}

	private void openDialing(DialModel dialModel, DialFullDisplay fullDisplay, String targetFeatureName, CallNumberHandle newCall, boolean intercomLine, boolean isCallForwardAllLine)
	{
		// Opening the dial window is explicit. The user wants this
		// action, so even things like alerts and visual voice need to
		// close.
		closeAlert();
		
		DialModel child = dialModel;
		
		if(child != null)
		{
			SLComponentView callUiChildView = new SLComponentView(child, fullDisplay);
			
			child.setDialInfo(targetFeatureName, intercomLine, isCallForwardAllLine);
			
			callUiModel.addChild(child);
			
			if(newCall != null)
			{
				// A feature set is selected only for off-hook dialing; on-hook dialing passes no
				// call.
				child.selectFeatureSet(newCall.callNumber, callUiModel.getLineListModel().getSession(newCall).getFeatures());
			}
				
			callUiModel.openChild(child.getName());
		}
	}
	
	/**
	 * Returns whether the cached dial model has an off-hook switch to URI dialing pending.
	 */
	protected boolean isOffHookSwitchToUriDialPending()
	{
		return cachedDialModel.isOffHookSwitchToUriDialPending();
	}
	
	protected void onhookCallCreated(int callNumber, ICall call)
	{
		cachedDialModel.callCreated(callNumber, call);
	}
	
	protected void openShowDetail()
	{
		cip.callui.SessionItemModel selectedSessionItemModel = callUiModel.getSelectedSession();
		// Sessions on an embrace line never get a detail window, and only one CallDetail window
		// exists at a time.
		if(selectedSessionItemModel != null && selectedSessionItemModel.isInEmbraceLine() == true)
			return;

		if(selectedSessionItemModel != null)
		{
			if(callUiModel.getChild("CallDetail") == null)
			{
				closeAlert();
				CallDetailModel child = new CallDetailModel(selectedSessionItemModel, callUiModel.getLineListModel());
				SLComponentView callUiChildView = new SLComponentView(child, new CallDetailFullDisplay(""));

				callUiModel.addChild(child);					
				callUiModel.openChild(child.getName());
			}
		}
	}

	protected void openCalls()
	{
		CallsPageModel child = new CallsPageModel();
		child.setView(new SLComponentView(child, new SLListFullDisplay("")));
		callUiModel.addChild(child);					
		callUiModel.openChild(child.getName());
	}

	protected void checkForConsultationCall(CallNumberHandle newCall, CallFeature callFeature)
	{
		// Calls with full privacy get no consultation completion window.
		if (callFeature.getCallPrivacy() == PrivacySetting.PRIVACY_FULL)
		{
			return;
		}
		if (newCall.isTrsfConsulted())
		{
			// Both completion windows go under the child name "SessionList", so at most one of
			// them is open.
			if (!childExists("SessionList"))
			{
				closeAlert();
				TransferCompleteModel child = new TransferCompleteModel();
				SessionListFullDisplay fullDisplay = new SessionListFullDisplay("");
				new SLComponentView(child, fullDisplay);
				callUiModel.addChild(child);
				callUiModel.openChild(child.getName());		
			}
		}
		else if (newCall.isConfConsulted())
		{
			if (!childExists("SessionList"))
			{
				closeAlert();
				ConferenceCompleteModel confCompModel = new ConferenceCompleteModel();
				SessionListFullDisplay fullDisplay = new SessionListFullDisplay("");
				new SLComponentView(confCompModel, fullDisplay);
				callUiModel.addChild(confCompModel);
				callUiModel.openChild(confCompModel.getName());
			}
		}
	}

	private String combineMultiLineTitle(SessionItemModel session, int eventId)
	{
		String title = "";
		cip.callui.LineItemModel line = callUiModel.getLine(session.getLineInstance());
		String lineName = line.getLabel();
		// An empty or null label falls back to the line's DN. Events other than ringing or
		// reverted give an empty title.
		if(lineName == null || lineName.equals(""))
		{
			lineName = line.getDn();
		}
		if (eventId==CallControlState.RINGIN.getId())
		{
			title = PhraseTags.INCOMING_CALL_ON.toString(lineName);
		}
		else if( (eventId==CallControlState.HOLDREVERTED.getId()) ||
				 (eventId==CallControlState.PARKREVERTED.getId()) )
		{
			title = PhraseTags.REVERTING_CALL_ON.toString(lineName); 
		}
		return title;
	}
	
	public String combineSingleLineTitle(SessionItemModel session, int eventId)
	{
		String sCallState = "";     
		// The index is 1-based. For example, session index 1 with 3 sessions gives idx 2 and total
		// 3, and the count is added only when there is more than one session.
		int idx = session.getIndex() + 1;                 
		int total = callUiModel.getSessions().size();
		if(eventId == CallControlState.RINGIN.getId())
		{
			sCallState = PhraseTags.getPhraseText(4804);     
			if(total > 1) 
			{   
				sCallState = combineTitleCount(sCallState, idx, total);   
			}
		}   
		else if((eventId==CallControlState.HOLDREVERTED.getId()) ||
				(eventId==CallControlState.PARKREVERTED.getId()))
		{   
			sCallState = PhraseTags.getPhraseText(4151);                                  
			if(total > 1)                                      
			{                                                        
				sCallState = combineTitleCount(sCallState, idx, total);                                 
			}                                
		}   
		return sCallState;
	}

	String combineTitleCount(String sCallState, int idx, int total)
	{
		String title = sCallState;
		// In right-to-left layouts the count goes before the state text.
		if(DeviceUI.isRTL())
		{
			title = PhraseTags.NUMBER_D_D.toString(idx, total) + " " + sCallState; 
		}else
			title += " " + PhraseTags.NUMBER_D_D.toString(idx, total);
		return title;
	}

	protected void createIncomingCallWindow (cip.callui.SessionItemModel session, boolean shouldFloat)
	{
		createIncomingCallWindow(session, shouldFloat, true);
	}

	/**
	 * Create the Incoming Call window when new call is active
	 */
	protected void createIncomingCallWindow (cip.callui.SessionItemModel session, boolean shouldFloat, boolean requestFocus)
	{
		// endpoint instance and call number labels
		if(session.isInEmbraceLine() == true)
		{
			String headlabels[] = session.getSessionLabels(true); // total two elements
			CallAgent.EmbraceCallInfoObject.clear();
			if(headlabels[0].equals(""))
			{
				// waiting the arrival of the call info
				CallAgent.EmbraceCallInfoObject.waitTrue(2000L);
			}else
			{
				CallAgent.EmbraceCallInfoObject.clear();
			}
		}
		// get the infomation about the new call
		String sessionLabels[] = session.getSessionLabels(true); // total two elements
		ArrayList labelsList = new ArrayList();
		// the index 0 label should be show in all titles (in IncomingCallView::setCallNumberHeaderLabel)
		// the following codes cares about the index bigger than 0
		labelsList.add(sessionLabels[0]); // add the first element contained in the array
		// Ringing and reverted calls keep every non-null secondary label. Whisper keeps label 1
		// only when it is non-empty and the call info text is empty. Other states show label 0
		// alone.
		if ((session.getCallState() == CallControlState.RINGIN.getId()) ||
			(session.getCallState() == CallControlState.HOLDREVERTED.getId()) ||
			(session.getCallState() == CallControlState.PARKREVERTED.getId()) )
		{
			// the original line label(already set) should be reserved in the secondary label as the getSessionLabels()
			for (int i = 1; i < sessionLabels.length; i++)
				if (sessionLabels[i] != null)
					labelsList.add(sessionLabels[i]);
		}
		else if (session.getCallState() == CallControlState.WHISPER.getId())
		{
			// The original line label is shown only when Call Info is null or empty.
			CallFeature callFeature = session.getCallFeature();
			String calInfo = callFeature.getCalDisplayText();
			boolean isCalInfoEmpty = (calInfo == null || calInfo.equals(""));
			boolean isLineInfoValid = (sessionLabels[1] != null && !sessionLabels[1].equals(""));
			if(isCalInfoEmpty && isLineInfoValid)
				labelsList.add(sessionLabels[1]);
		}
		if(requestFocus == true)
		{
			if (!callUiModel.getApplicationProxy().isAppInFocus())
			{
				callUiModel.getApplicationProxy().requestAppFocus();
				// Focus is marked temporary only when it was requested here, and only when the all
				// calls list is not used.
				callUiModel.setAppFocusTemporary(!callUiModel.useAllCallsList());
			}
		}

		if(callUiModel.useAllCallsList())
		{
			// On touch devices the active filter moves to the ringing call's line.
			if(DeviceInputCapabilities.supportsTouch())
				callUiModel.setActiveFilter(session.getLineInstance(), false);
		}		
		
		callUiModel.selectSessionItem(session);
		
		IncomingCallModel incomingCallChild = (IncomingCallModel) callUiModel.getChild("IncomingCall");
		// An existing window is updated in place. The exception is a floating request while that
		// window is not on top: the window is then removed and recreated on top.
		if (incomingCallChild != null)
		{
			// A floating window replaces an existing one that is not on top.
			if (shouldFloat && !isWindowOnTop(incomingCallChild))
			{
				callUiModel.removeChild(incomingCallChild);
			}
			else
			{
				incomingCallChild.updateSession(session, (String[])labelsList.toArray(new String[0]));
				return;
			}
		}

		// Open incoming call menu then.
		incomingCallChild = new IncomingCallModel("", (String[])labelsList.toArray(new String[0]), session, shouldFloat);
		SLComponentView callUiChildView = new SLComponentView(incomingCallChild, new IncomingCallFullDisplay(""));

		callUiModel.addChild(incomingCallChild);
		
		callUiModel.openChild(incomingCallChild.getName());
	}

	protected void createIncomingCallWindow (cip.callui.SessionItemModel session)
	{
		createIncomingCallWindow(session, false);
		// Only this overload marks the alert as showing. The two- and three-argument overloads
		// leave the flag unchanged.
		isShowingAlert = true;
	}
	
	/**
	 * Decides how to notify the user about the new call.
	 */
	protected void createNewCallNotification(SessionItemModel session, int eventId)
	{
		// Check if action alert notification should be disabled as per the vendor config property
		IntegerProperty phoneSetting =(IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.actionableincomingcallalert");
		// Any value other than 0 selects an actionable incoming call window. 0 selects a toast
		// instead.
		if(phoneSetting.getValue() != ACTIONABLE_INCOMING_CALL_ALERT_DISABLE)
		{
			if (callUiModel.getChildrenObjects().length > 0)
			{
				Object childrenObjects[] = callUiModel.getChildrenObjects();
				if(isShowingAlert == false)
				{
					// Outside focus a window cannot be opened, so the session is queued and shown
					// once focus arrives.
					if(!callUiModel.getApplicationProxy().isAppInFocus())
					{
						synchronized (queuedAlertSessions)
						{
							queuedAlertSessions.add(session);
						}
						callUiModel.getApplicationProxy().requestAppFocus();
					}
					else
					{
						// set all SLComponentModel as alert showing
						for (int i = 0 ; i < childrenObjects.length ; i++)
						{
							SLComponentModel child = (SLComponentModel) childrenObjects[i];
							if(child instanceof CallUiChildIF)
								((CallUiChildIF) child).alertShowing(true);
						}
						createIncomingCallWindow(session);
					}
				}
				else
				{
					notice( "createNewCallNotification", "There is already another alert displaying. Do not show new call alert now." );
					synchronized(queuedAlertSessions)
					{
						queuedAlertSessions.add(session);
					}
				}
			}
			else
			{
				if(isShowingAlert == false)
				{
					// If the application is not in focus, we need to make it in focus because we can
					// only open display in focus case. Add the session to the queued session list first
					// The queued session will be processed when the application got focus
					if(!callUiModel.getApplicationProxy().isAppInFocus())
					{
						synchronized(queuedAlertSessions)
						{
							queuedAlertSessions.add(session);
						}
						callUiModel.getApplicationProxy().requestAppFocus();
						callUiModel.setAppFocusTemporary(!callUiModel.useAllCallsList());
						debug ("createNewCallNotification", "requestAppFocus and set appFocusTemporary");
					}
					else
					{
						isShowingAlert = true;
						createIncomingCallWindow(session);
						notice( "createNewCallNotification", "Displaying new call alert." );
					}
				}
			}
		}
		else
		{
			createNewCallToast(session, eventId);
		}
	}
	
	protected void  createNewCallToast(SessionItemModel session, int eventId)
	{
		cip.callui.LineItemModel line = callUiModel.getLine(session.getLineInstance());
		String headerText = "";
		String bodyText = "";
		int toastStyle = 1;
		int priority = 0;
		String[] callIdInfo;
		IntegerProperty toastTimer =(IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.toast.incomingcalltoasttimer");
		// A toast timer of 0 turns incoming call toasts off entirely.
		if(toastTimer.getValue() == 0)
		{
			return;
		}		
		LineProperty lineProperty = (LineProperty) SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(session.getLineInstance()));
		// line type 3: embrace line
		if(lineProperty.getLineFeature().getLineType() == 3)
		{
			String headlabels[] = session.getSessionLabels(true); // total two elements
			CallAgent.EmbraceCallInfoObject.clear();
			if(headlabels[0].equals(""))
			{
				// waiting the arrival of the call info
				CallAgent.EmbraceCallInfoObject.waitTrue(2000L);
			}else
			{
				CallAgent.EmbraceCallInfoObject.clear();
			}
		}
		boolean isIntercomLine = line.isIntercomLine();
		
		// Single-line devices use the state-and-count title. Intercom lines use the intercom
		// label. All others use the per-line title.
		if(DeviceLines.getLineCount() == 1)
		{     
			headerText = combineSingleLineTitle(session, eventId);
		}else if(isIntercomLine)
		{
			// Intercom window title should use lineLabel first, then dn
			String lineName = line.getLabel();
			if(lineName == null || lineName.equals(""))
			{
				lineName = line.getDn();
			}
			headerText = PhraseTags.INTERCOM_COLON.toString(lineName);      
		}else
		{
			headerText = combineMultiLineTitle(session,eventId);
		}
		
		String alertInfoMid;
		// Intercom toasts are shown only for connected and whisper events, with priority 2. Other
		// lines toast only while alerting, with priority 0.
		if(isIntercomLine)
		{
			if(eventId==CallControlState.CONNECTED.getId()) 
			{
				priority = 2;
				alertInfoMid = PhraseTags.getPhraseText(3880);
			}
			else if(eventId == CallControlState.WHISPER.getId() ) 
			{
				priority = 2;
				if(session.getCallFeature().getCallType()==CallType.OUTBOUND)
				{
					alertInfoMid = PhraseTags.getPhraseText(3881);                       
				}
				else
				{
					alertInfoMid = PhraseTags.getPhraseText(3882);
				}
			}
			else
			{
				return;
			}
		}
		else
		{
			if(!session.isAlerting()){
				return;
			}
			alertInfoMid = "";
		}			
		callIdInfo = session.getSessionLabels(true);
		// Parts are joined with "<br/>". For example, a middle text X, label A and label B give
		// "X<br/>A<br/>B"; an empty middle text adds no leading break.
		StringBuffer codes = new StringBuffer(alertInfoMid);
		if(alertInfoMid.length() != 0)
		{
			codes.append("<br/>");
		}
		codes.append(callIdInfo[0]);
		//append secondary label
		if(session.getCallState()==CallControlState.RINGIN.getId())
		{
			for(int i=1;i<callIdInfo.length;i++)
			{
				if(callIdInfo[i]!=null && callIdInfo[i].length()>0)
				{
					codes.append("<br/>");
					codes.append(callIdInfo[i]);                                   
				}                             
			}
		}
		else if((session.getCallState()==CallControlState.CONNECTED.getId() ||
				 session.getCallState()==CallControlState.WHISPER.getId()) &&
				  isIntercomLine)
		{
			String calInfo = session.getCallFeature().getCalDisplayText();
			if(calInfo!=null && calInfo.length()>0)
			{
				codes.append("<br/>");
				codes.append(calInfo);
			}
		}
		callUiModel.startToastNotification(session, headerText, toastStyle, priority, toastTimer.getValue(), codes);
	}
	
	protected void createSingleCallWindow (cip.callui.SessionItemModel session, boolean requestFocus)
	{
		SingleCallModel child = new SingleCallModel(session);
				
		new SLComponentView(child, new SingleCallFullDisplay("")).setModel(child);
		callUiModel.selectSessionItem(session);

		// Focus is requested only in all calls list mode and only when requestFocus is set.
		if(callUiModel.useAllCallsList())
		{
			if(requestFocus && !callUiModel.getApplicationProxy().isAppInFocus())
			{
				callUiModel.getApplicationProxy().requestAppFocus();
			}
		}

		callUiModel.addChild(child);		
		callUiModel.openChild(child.getName());
	}

	protected void openSingleCall(cip.callui.SessionItemModel session, boolean shouldFloat)
	{
		openSingleCall(session, shouldFloat, true);
	}

	protected void openSingleCall(cip.callui.SessionItemModel session, boolean shouldFloat, boolean requestFocus)
	{
		if(callUiModel.useAllCallsList())
		{
			//when Intercom trigger, the line still need to set as active
			if(DeviceInputCapabilities.supportsTouch() && !session.isIntercomCall())
			{
				callUiModel.setActiveFilter(session.getLineInstance(), false);
			}
		}
		
		// A non-floating request is ignored while a SingleCall window is on top. Otherwise any
		// existing SingleCall window is replaced by a new one.
		if (!shouldFloat)
		{
			// Do not open again for new call, if we are already in a "Single Call" Window
			if (isWindowOnTop(callUiModel.getChild("SingleCall")))
			{
				return;
			}
		}
			

		/*
		* If a SingleCall menu is already opened, close it now, because it won't be refreshed.
		* It will be replaced with an up-to-date one.
		*/

		removeCallUiChild("SingleCall");

		/**
		 * Create correct "Single Call" window now.
		 */	
			createSingleCallWindow(session, requestFocus);
	}

	protected boolean isCallSessionWindowExists (cip.callui.SessionItemModel session)
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];

			if(child instanceof SingleCallModel)
			{
				// Sessions are matched by identity, not by call number.
				if (((SingleCallModel)child).getSessionItem() == session)
				{
					return true;
				}
			}
			else if(child instanceof VideoFullScreenModel)
			{
				if (((VideoFullScreenModel)child).getSessionItem() == session)
				{
					return true;
				}
			}
		}

		return false;
	}

	public boolean isWindowOnTop (SLComponentModel child)
	{
		// "Top" means the last entry of the children array. This is false when the child is null,
		// when there are no children, or when CallUi is out of focus.
		if (child != null && callUiModel.getApplicationProxy().isAppInFocus())
		{
			Object childrenObjects[] = callUiModel.getChildrenObjects();
			// This is a sanity check to make sure we only do this is there are children!
			if (childrenObjects.length > 0)
			{
				// Return true if the child param is actually top.
				if (child == childrenObjects[childrenObjects.length - 1])
				{
					return true;
				}
			}
		}
		return false;
	}
	/*
	Same as above but doesn't check if CallUI is in focus.
	*/
	public boolean isWindowOnCallUiTop (SLComponentModel child)
	{
		if (child != null)
		{
			Object childrenObjects[] = callUiModel.getChildrenObjects();
			// This is a sanity check to make sure we only do this is there are children!
			if (childrenObjects.length > 0)
			{
				// Return true if the child param is actually top.
				if (child == childrenObjects[childrenObjects.length - 1])
				{
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns true if there is a call in the same group besides the srcCall.
	 * It checks the all calls list and existing incomming call windows.
	 */
	protected boolean isGlobalCallOpen (cip.callui.SessionItemModel srcCall)
	{
		//Checks the all call in all call list mode
		if (callUiModel.useAllCallsList())
		{
			// In all calls list mode only sessions on the same line count, with a different call
			// number and the same GCID. Windows are not checked.
			Map sessions = callUiModel.getSessions();
			synchronized(sessions)
			{
				Iterator iter = (Iterator)sessions.values().iterator();
				while(iter.hasNext())
				{
					SessionItemModel session = (SessionItemModel)iter.next();
					if(session!=null)
					{
						if(session.getCallNumber()!=srcCall.getCallNumber() && 
							session.getLineInstance() == srcCall.getLineInstance())
						{
							if(session.getGCID().equals(srcCall.getGCID()))
								return true;
						}
					}
				}
			}
			return false;
		}
		//Check with all outstanding incoming call windows:
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			if(child instanceof IncomingCallModel)
			{
				IncomingCallModel call = (IncomingCallModel)child;
				SessionItemModel session = call.getSession();
				if (session != null)
				{
					if (session.getCallNumber() != srcCall.getCallNumber() &&
							session.getGCID().equals(srcCall.getGCID()))
					{
						return true;
					}
				}
			}
			else if( child instanceof IncomingCallListModel)
			{
				// With an incoming call list open, any alerting session on any line with the same
				// GCID counts.
				List list = CallUi.getCallUIModel().getLineListModel().getAllSessions();
				synchronized(list)
				{
					Iterator iter = list.iterator();
					while(iter.hasNext())
					{
						SessionItemModel session = (SessionItemModel)iter.next();
						if(session.isAlerting() &&
								session.getCallNumber() != srcCall.getCallNumber() &&
								session.getGCID().equals(srcCall.getGCID()))
							return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Create Incoming Call window when new call is active
	 *
	 * @param	session   	new call session just comes into alerting new call
	 */
	protected void processNewIncomingCall(SessionItemModel session)
	{
		// Check if action alert notification should be disabled as per the vendor config property
		IntegerProperty phoneSetting =(IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.actionableincomingcallalert");
		// When actionable alerts are disabled nothing is shown here, not even a toast.
		if(phoneSetting.getValue() != ACTIONABLE_INCOMING_CALL_ALERT_DISABLE)
		{
			// If we have other children, we want all of them to know the alert is showing.
			Object childrenObjects[] = callUiModel.getChildrenObjects();
			if (childrenObjects.length > 0)
			{
				for (int i = 0 ; i < childrenObjects.length ; i++)
				{
					SLComponentModel child = (SLComponentModel) childrenObjects[i];
					if(child instanceof CallUiChildIF)
						((CallUiChildIF) child).alertShowing(true);
				}
			}

			// Close services application if the application is open.
			FullDisplayList displayList = SystemManager.getApplicationManager().getAppPageManager().getDisplayList();
			String title = null;
			// The display list is scanned from the top down, and the services application is
			// closed at the first page whose title matches.
			for(int i = displayList.size()-1; i>=0; i--)
			{
				title = displayList.get(i).getView().getModel().getTitle();
				if (title!= null && title.equalsIgnoreCase((PhraseTags.getPhraseText(200))) )
				{
					closeGivenApp("services");
					break;
				}
			}

			// If there are more than one alert session, show the call list alert.
			if (callUiModel.getAlertingSessionCount() > 1 && !callUiModel.useAllCallsList())
			{
				if (!callUiModel.isChild("IncomingCallList"))
				{
					createIncomingCallList();
				}
			}
			else if(!callUiModel.isChild("IncomingCall"))
			{
				createIncomingCallWindow(session);
			}
		}
	}

	protected void createCallList(cip.callui.LineItemModel line)
	{
		if (line == null)
		{
			return;
		}
		
		CallListModel child = new CallListModel(line);
		new SLComponentView(child, new CallListFullDisplay("")).setModel(child);

		callUiModel.addChild(child);					
		callUiModel.openChild(child.getName());		
	}

	/**
	 * Displays the all calls list.
	 * If an all calls list window is already showing, it is updated for the
	 * given line or session. Otherwise a new window is opened.
	 * 
	 * @param lineInstance line to display calls for, 0 means all lines
	 * @param session SessionItemModel which should be selected on the all calls list;
	 * 		for a non-zero lineInstance it is taken from the existing window or
	 * 		the highest priority session of the line
	 * @param fromSELine passed on to the all calls list model
	 */
	public void openAllCallsList(int lineInstance, SessionItemModel session, boolean fromSELine)
	{
		//DO nothing if there is no sessions
		int count = callUiModel.getAllSessionList().size();
		// With no sessions nothing opens.
		if(count==0)
		{
			return;
		}
		else if(count==1 && !DeviceOtherCapabilities.isLineSelectStyle())
		{
			SessionItemModel sessionItem = (SessionItemModel)callUiModel.getAllSessionList().get(0);
			if(session != null && session.getGCID().equals(sessionItem.getGCID()))
			{
				callUiModel.openCall(sessionItem, false);
			}
			return;
		}

		boolean alreadyShowing = false;
		boolean needsLineUpdate = false;		
		AllCallsListModel existingAllCallsWindow = null;
		
		// Check if an all calls list window exists
		existingAllCallsWindow = (AllCallsListModel) callUiModel.getChild("AllCallsList");

		// A line update is needed when the existing window shows another line
		if(lineInstance != 0)
		{
			if(existingAllCallsWindow != null)
			{
				//if the lineInstance is changed
				if(existingAllCallsWindow.getLineInstance() != lineInstance)
				{
					needsLineUpdate = true;
				}
			}
		}
		
		// If there is an all call window showing and it is on top
		if (isWindowOnTop(existingAllCallsWindow))
		{
			if(lineInstance!=0)
			{
				if(needsLineUpdate)
				{
					existingAllCallsWindow.updateLine(lineInstance);
				}
			}else
			 	existingAllCallsWindow.showSession(session);
			return;
		}else if (isWindowOnCallUiTop(existingAllCallsWindow))
		{
			alreadyShowing = true;
			if(lineInstance!=0)
			{
				if(needsLineUpdate)
				{
					existingAllCallsWindow.updateLine(lineInstance);
				}
			}else
			 	existingAllCallsWindow.showSession(session);
		}
		else
		{
			// If there is an all calls list window showing but not on top
			// or there is not window. Remove the old AllCalls window.
			if(lineInstance != 0)
			{
				// Without a line change the window's current session is kept. Otherwise the line's
				// highest priority session is selected in the new window.
				if(existingAllCallsWindow != null && needsLineUpdate == false)
					session = existingAllCallsWindow.getSessionItem();
				else
				{
					//get highest priority for new line instance
					LineItemModel lineItemModel = callUiModel.getLine(lineInstance);
					session = callUiModel.getLineMode().findHighestPrioritySessionForAllCallsList(lineItemModel);
				}
			}

			removeCallUiChild("AllCallsList");
		}

		// Bring the application into the foreground
		if (!callUiModel.getApplicationProxy().isAppInFocus())
		{
			callUiModel.getApplicationProxy().requestAppFocus();
		}
		
		if (alreadyShowing)
		{
			return;
		}

		// Open all call list menu.
		if(session != null)
			callUiModel.selectSessionItem(session);
		
		AllCallsListModel child = new AllCallsListModel(lineInstance, session, fromSELine);
		SLComponentView callUiChildView = new SLComponentView(child, new AllCallsListFullDisplay(""));

		callUiModel.addChild(child);					
		callUiModel.openChild(child.getName());
	}

	protected void createIncomingCallList()
	{
		// The flag is set even when the list is already showing.
		isShowingAlert = true;

		// If the incoming call list is already showing
		if (callUiModel.isChild("IncomingCallList"))
		{
			return;
		}

		if(!callUiModel.getApplicationProxy().isAppInFocus())
		{
			callUiModel.getApplicationProxy().requestAppFocus();
			callUiModel.setAppFocusTemporary(!callUiModel.useAllCallsList());
		}

		IncomingCallListModel incomingCallListModel = new IncomingCallListModel();
		SLComponentView callUiChildView = new SLComponentView(incomingCallListModel, new IncomingCallListFullDisplay(""));

		callUiModel.addChild(incomingCallListModel);					
		callUiModel.openChild(incomingCallListModel.getName());
	}

	/**
	 * Decide if a new call notification is needed at this time.
	 */
	protected boolean isNewCallNotificationNeeded(SessionItemModel session, boolean lineFlag)
	{
		return isNewCallNotificationNeeded(session, lineFlag, DeviceOtherCapabilities.isLineSelectStyle());
	}
	
	/**
	 * Decide if a new call notification is needed at this time.
	 */
	private boolean isNewCallNotificationNeeded(SessionItemModel session, boolean lineFlag, boolean lineSelectStyle)
	{
		// The order matters. Non-alerting, hidden and ring-disabled sessions never notify, even on
		// line-select devices, which skip the remaining checks.
		if (!session.isAlerting())
		{
			return false;
		}
		
		if(session.isHidden())
		{
			return false;
		}
		
		if (isRingSettingDisabled(session.getLineInstance()))
		{
			notice( "isNewCallNotificationNeeded", "Ring setting is disabled, not displaying notification" );
			return false;
		}
		
		if (lineSelectStyle)
		{
			return true;
		}
		
		// Check to see if the filter allows us to alert (match notifications with audio).
		if (!AllCallsFilterManager.getInstance().showAlertNotification(session.getLineInstance()))
		{
			notice( "isNewCallNotificationNeeded", "Line is not in filter, not displaying notification" );
			return false;
		}
		
		if(!callUiModel.getApplicationProxy().isAppInFocus())
		{
			notice( "isNewCallNotificationNeeded", "CallUi is not in focus, poping up notification" );
			return true;
		}
		
		// Any child that is not an alert forces a popup; alerts alone fall through to the vendor
		// setting.
		if (callUiModel.getChildrenObjects().length > 0)
		{
			// Non-alert children (dial) must not prevent us from displaying the incoming call.
			Object childrenObjects[] = callUiModel.getChildrenObjects();
			for (int i = 0 ; i < childrenObjects.length ; i++)
			{
				SLComponentModel child = (SLComponentModel) childrenObjects[i];
				if(!(child instanceof SLAlertModel))
				{
					notice( "isNewCallNotificationNeeded", "CallUi has child, poping up notification" );
					return true;
				}
			}
		}
		else
		{
			// This branch only logs.
			if(callUiModel.getApplicationProxy().isAppInFocus())
			{
				notice( "isNewCallNotificationNeeded", "CallUi is in focus" );
			}
			if(callUiModel.getChildrenObjects().length == 0)
			{
				notice( "isNewCallNotificationNeeded", "CallUi has no children" );
			}
		}
		
		// Check if action alert notification should be disabled as per the vendor config property
		IntegerProperty phoneSetting =(IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.actionableincomingcallalert");
		// With "all" configured every call pops up. Otherwise a popup is shown only when the
		// session is not already visible in the line mode.
		if(phoneSetting.getValue() == ACTIONABLE_INCOMING_CALL_ALERT_ALL)
		{
			notice( "isNewCallNotificationNeeded", "Actionable Incoming Call Alert configured as Show for all Incoming Call. poping up notification" );
			return true;
		}
		else 
		{
			if(callUiModel.getLineMode().isSessionVisible(session, lineFlag))
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}

	/**
	 * Decide if this is a shared call. We define this as true if
	 * a window is already showing and a new call comes in or the
	 * incoming call is updated for embrace when the call dropped.
	 */
	protected boolean isSharedCallNeeded(SessionItemModel session)
	{
	    // Private sessions are never shared, and outside all calls list mode nothing is.
	    if(session.isPrivate() == true)
		    return false;

		if (callUiModel.useAllCallsList() == false)
		{
			return false;
		}

		IncomingCallModel child = (IncomingCallModel) callUiModel.getChild("IncomingCall");
		// There is active incoming call
		if(child != null)
		{
			// An incoming window showing a different call makes this one shared.
			if (session.getCallNumber() == child.getSession().getCallNumber())
				return false;
			else
				return true;
		}

		// The call is connected in touch screen
		if (childExists("SingleCall"))
		{
			// A SingleCall window counts as shared only on non-touch devices.
			if(DeviceInputCapabilities.supportsTouch() == false)
				return true;

			return false;
		}
		
		return false;
	}

	/**
	 * Checks if the ring setting is disabled for the line.
	 */
	protected boolean isRingSettingDisabled(int lineInstance)
	{
		SipLineProperty sipProp = SipLineProperty.getInstance(lineInstance);
		// "Idle" means the line list has no active session. The method returns true when the ring
		// setting for the current state equals 1. For example, with an active session only
		// ringSettingActive is consulted.
		boolean isIdle = (callUiModel.getLineListModel().getActiveSession() == null); 
		
		return (isIdle && (sipProp.ringSettingIdle == 1))
				|| (!isIdle && (sipProp.ringSettingActive == 1));
	}
	
	protected void insertNewCallAlert(SessionItemModel session)
	{
		// Puts the session at the head of the queue so it is the next one processed. The flag
		// stops the next childRemoved from draining the queue.
		queuedAlertSessions.add(0, session);
		tempRemovingAlert = true;
	}
	
	protected int closeAlert()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		// Children are walked from bottom to top. Incoming call windows and lists met on the way
		// get closeFeature(false). The walk stops at the first alert that is not a PowerSavePlus
		// alert and returns its index. An ActionButtonAlertModel also stops the walk and returns
		// its index but is left open. Returns -1 when no such alert exists.
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			if (child instanceof SLAlertModel)
			{
				debug ("closeAlert", "found alert +" + child.getName() + ", performDefaultAction");
				// Closing the SECD alert here lowers fipsAlertDisplayCount by one. Its default
				// action also re-arms the timer, so that showing is counted again when the alert
				// comes back.
				if (child.getView().getFullDisplay().getName().equals(SECD_ERROR_ALERT_NAME))
					fipsAlertDisplayCount--;
				if (child instanceof PowerSavePlusAlertModel == false)
				{
					if (child instanceof ActionButtonAlertModel)
					{
						notice("closeAlert", "do not close ActionButtonAlertModel");
					}
					else
					{
						child.performDefaultAction();
					}
					return i;
				}
				else
				{
					notice("closeAlert", "call ui will not close PowerSavePlusAlertModel");
				}
			}
			else if (child instanceof IncomingCallModel)
			{
				((IncomingCallModel)child).closeFeature(false);
			}
			else if (child instanceof IncomingCallListModel)
			{
				((IncomingCallListModel)child).closeFeature(false);
			}
		}
		return -1;
	}

	protected void closeAllActionButtonAlertsExceptCountdown()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			if (child instanceof ActionButtonAlertModel)
			{
				int type = ((ActionButtonAlertModel)child).getActionButtonAlertType();
				// type 2: countdown alert
				if(type != 2)
				{
					notice("closeAllActionButtonAlertsExceptCountdown", "close alert " + child.getName() + ", type=" + type);
					callUiModel.removeChild(child);
				}
			}
		}
	}

	public void closeActionButtonAlertsExceptCountdownAndFTE()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			if (child instanceof ActionButtonAlertModel)
			{
				int type = ((ActionButtonAlertModel)child).getActionButtonAlertType();
				// type 5: FTE alert, type 2: countdown alert
				if ((type != 5) && (type != 2))
				{
					notice("closeActionButtonAlertsExceptCountdownAndFTE", "close alert " + child.getName() + ", type=" + type);
					callUiModel.removeChild(child);
				}
			}
		}
	}

	// Closes the CMS unmute alert, if one is showing.
	protected void closeCMSUnmuteAlert()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			if (child instanceof CMSUnMuteAlertModel)
			{
				notice("closeAlert", "found CMS unmute alert " + child.getName());
				child.performDefaultAction();
				return;
			}
		}
	}
	
	protected void resumeQueuedNotifications()
	{
		if(queuedAlertSessions.isEmpty() == false)
		{
			synchronized(queuedAlertSessions)
			{
				// At most one notification is created per call. Sessions ahead of it that need
				// none are discarded. Passing lineSelectStyle as true skips the filter and focus
				// checks.
				while(queuedAlertSessions.isEmpty() == false)
				{
					SessionItemModel session = (SessionItemModel)queuedAlertSessions.remove(0); // take a shot
					// The session's current call state is passed as the event id.
					if(isNewCallNotificationNeeded(session, false, true))
					{
						createNewCallNotification(session, session.getCallState());
						break;
					}
				}			
			}
		}
	}
	
	protected void removeCallUiChild(String childName)
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();

		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			// Only the first child with that name is removed.
			if(child != null && child.getName().equals(childName))
			{
				callUiModel.removeChild(child);
				break;
			}
		}
	}

	/**
	 * Returns true if the named child is a single call window of an outgoing call.
	 */
	private boolean isOutgoingCall(String childName)
	{
		SLComponentModel child = callUiModel.getChild(childName);
		
		if(child instanceof SingleCallModel)
		{
			SessionItemModel sessionItemModel = ((SingleCallModel)child).getSessionItem();
			// Only the off-hook, dialing and ringing-out states count as outgoing.
			if(sessionItemModel != null &&
					(sessionItemModel.getCallState() == CallControlState.OFFHOOK.getId() ||
							sessionItemModel.getCallState() == CallControlState.DIALING.getId() ||
							sessionItemModel.getCallState() == CallControlState.RINGOUT.getId()))
			{
				return true;
			}
		}
		return false;
	}

	protected void closeActiveCall()
	{
		removeCallUiChild("SingleCall");
		removeCallUiChild("VideoFullScreen");
	}
	
	protected void childOpened(String childName)
	{
		if("SingleCall".equals(childName))
		{
			removeCallUiChild("VideoCallView"); // leaves the full screen video window
			removeCallUiChild("SessionList"); // leaves the conf/transfer complete window

			// If the NewCall window belongs to another session than the
			// SingleCall window, close its feature first.
			DialModel newCallModel = (DialModel) callUiModel.getChild("NewCall");
			// A call number of 0 is treated as no call. The NewCall feature is closed only when
			// its call belongs to another session than the SingleCall window.
			if (newCallModel != null && newCallModel.callNumber != 0)
			{
				SessionItemModel session = callUiModel.getLineListModel().getSession(Integer.valueOf(newCallModel.callNumber));
				SingleCallModel singleCallModel = (SingleCallModel) callUiModel.getChild("SingleCall");
				if (singleCallModel != null && session != singleCallModel.getSessionItem() )
				{
					newCallModel.closeFeature(true, false);
				}
			}
			removeCallUiChild("NewCall");

			// Other applications are closed only for outgoing calls not started from a tapped call
			// bar.
			if (isOutgoingCall(childName) && !callUiModel.getCallBar().isTapped())
			{
				SLApplicationManager applicationManager = (SLApplicationManager) SystemManager.getApplicationManager();
				applicationManager.closeAllOtherApplications();
			}
			closeAlert();
		}
		else if("AllCallsList".equals(childName))
		{
			// Only remove the IncomingCall window if it is NOT intercom.
			IncomingCallModel incomingCallChild = null;
			incomingCallChild = (IncomingCallModel) callUiModel.getChild("IncomingCall");
			if(incomingCallChild != null)
			{
				if(!incomingCallChild.isIntercom())
					removeCallUiChild("IncomingCall");				
			}
			removeCallUiChild("SingleCall");
			removeCallUiChild("VideoCallView"); // leaves the full screen video window

			// If the NewCall window exists, and its call number matches
			// any item in the allcall list, close NewCall.
			DialModel newCallModel = (DialModel) callUiModel.getChild("NewCall");
			if (newCallModel != null && newCallModel.callNumber != 0)
			{
				AllCallsListModel allcalllist = (AllCallsListModel) callUiModel.getChild("AllCallsList");
				if(allcalllist!=null && allcalllist.containsSession(newCallModel.callNumber))
				{
					removeCallUiChild("NewCall");
				}
			}
		}
		else if ("VideoCallView".equals(childName))
		{
			SLComponentModel videoWindow = null;
			SLComponentModel confWindow = null;

			Object childrenObjects[] = callUiModel.getChildrenObjects();
			for (int i = 0 ; i < childrenObjects.length ; i++)
			{
				SLComponentModel child = (SLComponentModel) childrenObjects[i];
				if(child instanceof VideoFullScreenModel)
				{
					videoWindow = child;
				}
				
				if( (child instanceof ConferenceCompleteModel) || (child instanceof TransferCompleteModel) )
				{
					confWindow = child;
				}
			}

			boolean bothExist = false;
			// With both windows present, selection moves from the video window to the completion
			// window.
			if( (videoWindow!=null) && (confWindow!=null) )
			{
				bothExist = true;
			}

			if(bothExist)
			{
				videoWindow.getView().select(false, videoWindow.getName());
				confWindow.getView().select(true, confWindow.getName());
			}

			closeAlert();
			removeCallUiChild("SingleCall");
			removeCallUiChild("SessionList"); // leaves the conf/transfer complete window
		}
		else if ("NewCall".equals(childName))
		{
			SLApplicationManager applicationManager = (SLApplicationManager) SystemManager.getApplicationManager();
			applicationManager.closeAllOtherApplications();
		}
		else if ("CallDetail".equals(childName))
		{
			Object childrenObjects[] = callUiModel.getChildrenObjects();
			for (int i = 0 ; i < childrenObjects.length ; i++)
			{
				SLComponentModel child = (SLComponentModel) childrenObjects[i];
				child.getView().select("CallDetail".equals(child.getName()), child.getName());
			}
		}
		else if ("FlagCall".equals(childName))
		{
			SLComponentModel flagWindow = null;
			SLComponentModel alertWindow = null;
			Object childrenObjects[] = callUiModel.getChildrenObjects();
			int i=0;
			// The switch is made only when there are exactly two children: the flag menu at index
			// 0 and the incoming call at index 1.
			if(childrenObjects.length == 2)
			{
				for (i = 0 ; i < childrenObjects.length ; i++)
				{
					this.notice( "Spam detection:", "inside for loop");
					SLComponentModel child = (SLComponentModel) childrenObjects[i];
					this.notice( "Spam detection", "child name is-->"+child.getName());
					if(i==0 && ((child instanceof FlagCallMenu)))
					{
						flagWindow = child;
						this.notice( "Spam detection", "flagChild:"+flagWindow);
					}
					if(i==1 && ((child instanceof IncomingCallModel)))
					{
						alertWindow = child;
						this.notice( "Spam detection", "alertChild:"+alertWindow);
					}
				}
			}

			boolean bothExist = false;
			if( (flagWindow!=null) && (alertWindow!=null) )
			{
				bothExist = true;
			}

			if(bothExist)
			{
				this.notice( "Spam detection", "disable flag, enable alert");
				flagWindow.getView().select(false, flagWindow.getName());
				alertWindow.getView().select(true, alertWindow.getName());			
			}

		}
		else if ("IncomingCallList".equals(childName))
		{
			removeCallUiChild("IncomingCall");
		}	
		else if ("IncomingCall".equals(childName))
		{
			removeCallUiChild("AllCallsList");
			removeCallUiChild("SingleCall");
		}
	}

	/**
	 * Closes the "NewCall" child which contains the DialModel.
	 */
	protected void closeDialModel()
	{
		// A tapped call bar closes the dial feature instead of removing the child directly.
		if (callUiModel.getCallBar().isTapped())
		{
			DialModel newCallModel = (DialModel) callUiModel.getChild("NewCall");
			if (newCallModel != null)
			{
				newCallModel.closeFeature(true, true);
			}
		}
		else
		{
			removeCallUiChild("NewCall");
		}
	}

	protected boolean childRemoved (String childName)
	{
		if(childName.equals("IncomingCall") || childName.equals("IncomingCallList"))
		{
			isShowingAlert = false;
			// If there are other children, we clear the alert showing to every one of them.
			Object childrenObjects[] = callUiModel.getChildrenObjects();
			if (childrenObjects.length > 0)
			{
				for (int i = 0 ; i < childrenObjects.length ; i++)
				{
					SLComponentModel child = (SLComponentModel) childrenObjects[i];
					if(child instanceof CallUiChildIF)
						((CallUiChildIF) child).alertShowing(false);
				}
			}			
		}		

		// If one or more session needs to be queued and there are no alert children.
		if(DeviceOtherCapabilities.isLineSelectStyle() 
			&& queuedAlertSessions.isEmpty() == false
			&& callUiModel.isPaused() == false
			&& callUiModel.getApplicationProxy().isAppInFocus()
			&& isShowingAlert == false
			&& tempRemovingAlert == false)
		{
			synchronized(queuedAlertSessions)
			{
				while(queuedAlertSessions.isEmpty() == false)
				{
					// Sessions that no longer need a notification are dropped from the queue, not
					// kept.
					SessionItemModel session = (SessionItemModel)queuedAlertSessions.remove(0); // take a shot
					if(isNewCallNotificationNeeded(session, false, true))
					{
						createNewCallNotification(session, session.getCallState());
						return true;
					}
				}			
			}
		}		
		
		tempRemovingAlert = false;

		// When all of the alerts expire, we need to see if an incoming call
		// window needs to be opened. If so, return true.
		if(childName.startsWith ("AlertModel-"))
		{
			if (openNonIgnoredIncomingCall())
			{
				return true;
			}
			isShowingAlert = false;
		}
		return false;
	}

	/**
	 * Opens a non-ignored IncomingCall window or IncomingCallList window if
	 * there is one session available. This just does a quick check, and should
	 * be called when remove an ActionButtonAlert child, which could have hidden
	 * an incoming call window.
	 *
	 * @return true if an incoming call window was opened. false otherwise.
	 */
	public boolean openNonIgnoredIncomingCall()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		
		/*
		* If an incoming call window or list window is already present, then we
		* do not need to open a new window.
		*/
		if (childrenObjects.length > 0)
		{
			for (int i = 0 ; i < childrenObjects.length ; i++)
			{
				SLComponentModel child = (SLComponentModel) childrenObjects[i];
				if (child instanceof IncomingCallModel || child instanceof IncomingCallListModel)
				{
					return false;
				}
			}
		}

		// In all calls list mode a window opens only when the sole session is alerting and not
		// ignored. Otherwise one non-ignored alerting session gets a window, and more than one
		// gets the list.
		if (callUiModel.useAllCallsList())
		{
			if (callUiModel.getAllSessionList().size() == 1)
			{
				SessionItemModel session = (SessionItemModel) callUiModel.getAllSessionList().get(0);
				if (session.isAlerting() && !session.isIgnored())
				{
					createIncomingCallWindow(session);
					return true;
				}
			}
		}
		else
		{
			List nonIgnoredAlertingSessions = callUiModel.getNonIgnoredAlertingSessions();
			//if the min non ignored alerting session is 1, we want to show incoming call window.
			if (nonIgnoredAlertingSessions.size() == 1)
			{
				createIncomingCallWindow((SessionItemModel) nonIgnoredAlertingSessions.get(0));
				return true;
			}
			else if (nonIgnoredAlertingSessions.size() > 1)
			{
				createIncomingCallList();
				return true;
			}
		}
		
		return false;
	}
	
	// Alert displayed
	protected boolean isShowingAlert ()
	{
		return isShowingAlert;
	}
	
	//Spam Detection
	protected void setFlagCallDisplay ()
	{
		isShowingFlag = true;
		if (TraceDefaults.checkLevel(Level.DEBUG)) 
			TraceDefaults.traceInterface.debug(getClass().getName(),"Spam detection setFlagCallDisplay", ":"+isShowingFlag);
	}
	
	//Spam Detection
	public void clearFlagCallDisplay()
	{
		isShowingFlag = false;
		if (TraceDefaults.checkLevel(Level.DEBUG)) 
			TraceDefaults.traceInterface.debug(getClass().getName(),"Spam detection clearFlagCallDisplay", ":"+isShowingFlag);
	}
	
	//Spam Detection
	protected boolean isShowFlag()
	{
		if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(),"Spam detection isShowFlag", ":"+isShowingFlag);
		return isShowingFlag;
	}
	
	protected boolean hasActiveCallsWindow()
	{
		DialModel dialModel = getChildDialModel();
		if(dialModel!=null && dialModel.isActiveCallsActive())
			return true;
		return false;
	}

	/**
	 * Handle the "videoEscalation" event from SingleCallModel. 
	 *  -It opens the full screen video window for the session.
	 * 
	 * @param singleCallModel the event source 
	 */
	public void videoEscalation (SingleCallModel singleCallModel)
	{
		if (singleCallModel != null)
		{
			CallUiHelper.debug("CallUiChildManager", "videoEscalation", "");
			showVideo (singleCallModel.getSessionItem());
		}
	}
	
	/**
	 * Handle the "videoDeescalation" event from VideoFullScreenModel.
	 *  -It opens the single call window for the session.
	 * 
	 * @param videoFullScreenModel the event source
	 */
	public void videoDeescalation (VideoFullScreenModel videoFullScreenModel)
	{
		if (videoFullScreenModel != null)
		{
			CallUiHelper.debug("CallUiChildManager", "videoDeescalation", "");
			openSingleCall (videoFullScreenModel.getSessionItem(), false);
		}
	}
	
	protected void showVideo (cip.callui.SessionItemModel session)
	{
		if(callUiModel.useAllCallsList())
		{
			if(DeviceInputCapabilities.supportsTouch())
				callUiModel.setActiveFilter(session.getLineInstance(), false);
		}

		callUiModel.selectSessionItem(session);

		/**
		 * Nothing to do if the full screen video window of this session is already on top.
		 */
		VideoFullScreenModel child = (VideoFullScreenModel) callUiModel.getChild("VideoCallView");
		// A null child is never on top, so the session check is not reached for a missing window.
		if (isWindowOnTop(child) && child.getSessionItem() == session)
		{
			return;
		}

		// Otherwise close any existing full screen video window and open a new one.
		if (child != null)
		{
			child.closeFeature(true);
		}

		// The session's video is unhidden before the new window opens; its security starts as
		// unknown.
		session.setVideoHidden(false);
		openFullScreenVideo(session.getCallNumber(), CallSecurity.UNKNOWN_CALL_SECURITY);	
	}
	
	protected void openFullScreenVideo (int callNumber, CallSecurity security)
	{
		VideoFullScreenModel child = new VideoFullScreenModel(callNumber);
		child.setVideoSecured(security);
		SLComponentView componentView = new SLComponentView(child, new VideoFullScreenDisplay(""));

		// Focus is requested only in all calls list mode.
		if(callUiModel.useAllCallsList() && callUiModel.getApplicationProxy().isAppInFocus() == false)
		{
			callUiModel.getApplicationProxy().requestAppFocus();
		}

		callUiModel.addChild(child);
		callUiModel.openChild(child.getName());
	}
	
	protected boolean videoOrConsultationChildExists ()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			if (childrenObjects[i] instanceof TransferCompleteModel 
					|| childrenObjects[i] instanceof ConferenceCompleteModel 
					|| childrenObjects[i] instanceof VideoFullScreenModel)
			{
				return true;
			}
		}
		return false;
	}
	
	protected boolean videoWindowExists ()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			if (childrenObjects[i] instanceof VideoFullScreenModel )
			{
				return true;
			}
		}
		return false;
	}

	protected boolean videoWindowHighlited ()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		// True only when the video window is the sole child.
		if (childrenObjects.length == 1 && (childrenObjects[0] instanceof VideoFullScreenModel))
		{
			return true;
		}
		return false;
	}

	protected void sendCallFeatureChangesToChildren(int affectedCallNumber, CallFeature callFeature)
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		if (childrenObjects.length > 0)
		{
			for (int i = 0 ; i < childrenObjects.length ; i++)
			{
				SLComponentModel child = (SLComponentModel) childrenObjects[i];
				if(child instanceof CallUiChildIF)
					((CallUiChildIF) child).callFeatureChanged(affectedCallNumber, callFeature);
			}
		}
	}
	
	/**
	 * Sends the feature set of a call to all children.
	 * 
	 * @param affectedCallNumber
	 * @return true if there was at least one child. false otherwise.
	 */
	protected boolean sendSelectFeatureSetToChildren(int affectedCallNumber, Feature[] features)
	{
		boolean widgetSent = false;
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		if (childrenObjects.length > 0)
		{
			for (int i = 0 ; i < childrenObjects.length ; i++)
			{
				SLComponentModel child = (SLComponentModel) childrenObjects[i];
				if(child instanceof CallUiChildIF)
					((CallUiChildIF) child).selectFeatureSet(affectedCallNumber, features);
			}
			// Returns true whenever any child exists, even if none of them took the feature set.
			widgetSent = true;
		}
		return widgetSent;
	}
	
	protected boolean sendCloseFeatureToChildren(boolean unconditional)
	{
		// With no ignore flags and a call number of -1, per-call closing of barge and incoming
		// windows is skipped.
		return sendCloseFeatureToChildren(unconditional, 0, -1);
	}

	protected boolean sendCloseFeatureToChildren(boolean unconditional, int ignoreFlags)
	{
		return sendCloseFeatureToChildren(unconditional, ignoreFlags, -1);
	}
	/**
	 * Send the closeFeature message to all children with the unconditional param.
	 * A flags parameter specifies which children should be ignored.
	 * 
	 * @param unconditional if true, the child should be removed completely,
	 * 	otherwise just switch to main view.
	 * @param ignoreFlags one of the IGNORE_FLAG constants, or a bitwise "or"'d
	 * 	combination of them.
	 * @param affectedCallNumber if greater than 0, barge alert and incoming call
	 * 	children are closed for this call number regardless of the ignore flags.
	 * @return true if at least one child was handled.
	 */
	protected boolean sendCloseFeatureToChildren(boolean unconditional, int ignoreFlags, int affectedCallNumber)
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			if(child instanceof CallUiChildIF)
			{
				// With a positive call number, barge alerts and incoming call windows are closed
				// for that call unconditionally, whatever the ignore flags.
				if(child instanceof BargeAlertModel && affectedCallNumber > 0)
				{
					((BargeAlertModel) child).closeFeature(true, affectedCallNumber);
				}
				else if(child instanceof IncomingCallModel && affectedCallNumber > 0)
				{
					((IncomingCallModel) child).closeFeature(true, affectedCallNumber);
				}
				else if (!inIgnoreList(child, ignoreFlags))
				{
					((CallUiChildIF) child).closeFeature(unconditional);
				}
			}
			else
			{
				// Other children are removed directly, except action button alerts
				CallUiHelper.debug("CallUiChildManager", "sendCloseFeatureToChildren", "Directly remove child:" + child);
				// Children that are not call UI children are removed directly, except action
				// button alerts.
				if(child instanceof ActionButtonAlertModel)
					notice("sendCloseFeatureToChildren", "do not remove ActionButtonAlertModel");
				else
					callUiModel.removeChild(child);
			}
		}
		
		// True whenever children existed, even if every one was ignored.
		return (childrenObjects.length > 0);
	}


	/**
	 * @param child a valid SLComponent instance to be checked against the supplied ingore flags.
	 * @param ignoreFlags one or more of the IGNORE_FLAG constants.
	 * @return true if the given child is one of the ignored flag types.
	 */
	private boolean inIgnoreList(SLComponentModel child, int ignoreFlags)
	{
		if ((ignoreFlags & IGNORE_FLAG_CONSULTATION) != 0)
		{
			if (isConsultationChild(child))
			{
				return true;
			}
		}
		if ((ignoreFlags & IGNORE_FLAG_VIDEO) != 0)
		{
			if (child instanceof VideoFullScreenModel)
			{
				return true;
			}
		}
		if ((ignoreFlags & IGNORE_FLAG_CALL_LIST) != 0)
		{
			if (child instanceof AllCallsListModel)
			{
				return true;
			}
		}
		if ((ignoreFlags & IGNORE_FLAG_SINGLE_CALL) != 0)
		{
			// The single call flag also covers incoming call windows.
			if (child instanceof SingleCallModel || child instanceof IncomingCallModel)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * This remove all SLComponentModel's quietly. We don't expect
	 * CallUiModel to remove all the children because it is not a CallUiChildIF.
	 * 
	 * @return true if all the children were removed, false if one or more 
	 * 		were left on the stack.
	 */
	public boolean removeAllChildrenQuietly ()
	{
		boolean removedAll = true;
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];

			// A dial child has its feature closed before it is removed.
			if(child instanceof DialModel)
			{
				((DialModel) child).closeFeature(true, false);
			}
			
			if(child instanceof ActionButtonAlertModel)
			{
				if(((ActionButtonAlertModel) child).shouldNotRemoveByHomeButton() == true)
				{
					// FTE and countdown alerts are kept.
					notice("removeAllChildrenQuietly", "do not remove ActionButtonAlertModel FTE or countdown");
					// Any kept alert makes the result false.
					removedAll = false;
					continue;
				}
			}
			
			callUiModel.removeChild(child, false);
		}
		return removedAll;
	}

	protected DialModel getChildDialModel()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			// Returns the bottom-most dial child.
			if(child instanceof DialModel)
			{
				return (DialModel) child;
			}
		}
		return null;
	}
	
	protected boolean hasOnhookChild()
	{
		DialModel child = getChildDialModel();
		if(child != null)
		{
			return child.isOnHookDialMode();			
		}
		return false;
	}
	
	protected boolean hasConsultationChild()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			if (isConsultationChild((SLComponentModel)childrenObjects[i]))
			{
				return true;
			}
		}
		return false;
	}
	
	protected boolean isConsultationChild(SLComponentModel child)
	{
		return child instanceof TransferCompleteModel || child instanceof ConferenceCompleteModel;
	}
	
	protected void sendFilteredEventToChildren(int flags)
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			if(child instanceof CallUiChildIF)
				((CallUiChildIF) child).sessionListFiltered(flags);
		}		
	}
	
	/**
	 * This send the session key event to the active chain of children.
	 * 
	 * @param key the session key
	 * @return the result of the last child that received the event.
	 */
	protected boolean sendSessionKeyToChildren(int key, int callNumber)
	{
		boolean childrenReturns = false;
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			// The result is that of the last call UI child; earlier results are overwritten.
			if(child instanceof CallUiChildIF)
				childrenReturns = ((CallUiChildIF) child).sessionKeyEvent(key, callNumber);
		}
		return childrenReturns;
	}
	
	protected boolean sendCallControlKeyToChildren(int key)
	{
		boolean result = false;
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		
		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];

			if(child instanceof CallUiChildIF)
			{
				// Every child receives the key. The result is true if any of them consumed it.
				if(((CallUiChildIF) child).callControlKeyEvent(key) == true)
				{
					this.notice( "sendCallControlKeyToChildren", "child consumed :" + child.getName());
					result = true;
				}
			}
		}
		
		return result;
	}
	
	protected void sendOneSecondTickToChildren()
	{
		boolean appInFocus = callUiModel.getApplicationProxy().isAppInFocus();
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		if(childrenObjects.length > 0)
		{
			SLComponentModel lastChild = (SLComponentModel)childrenObjects[childrenObjects.length - 1];
			
			// Authorization and dial children always get a tick; other children
			// only when they are on top and the application is in focus.
			for (int i = 0 ; i < childrenObjects.length ; i++)
			{
				SLComponentModel child = (SLComponentModel) childrenObjects[i];
	
				if( (child instanceof CallAuthorizationModel) || (child instanceof DialModel))
				{
					((CallUiChildIF) child).oneSecondTick();
				}
				else if(child instanceof CallUiChildIF)
				{
					if(appInFocus  && child == lastChild)
						((CallUiChildIF) child).oneSecondTick();
				}
			}
		}
	}

	// ---------------------------------------------------------------------
	public boolean childExists(String childName)
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();

		for (int i = 0 ; i < childrenObjects.length ; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			if(child.getName().equals(childName))
			{
				return true;
			}
		}
		return false;
	}
	
	// ---------------------------------------------------------------------
	/*
	 * This uses the Timer to cause the alert to delay displaying itself.
	 * The fipsAlertDisplayCount field is used to make sure the alert is displayed no
	 * more than two times.
	 */
	private ITimerListener theTimerListener = new ITimerListener()
	{
		public void timerFired(Timer who)
		{
			// Only the FIPS timer is handled; other timer names are ignored.
			if  (who.timerName.equals(FIPS_ALERT_TIMER))
			{
				createFipsFailedAlert();
			}
		}
		
		public void timerCanceled(Timer who)
		{
			
		}
	};
	
	protected void createFipsFailedAlert()
	{
		// Do not display the alert while calls are present.
		this.notice( "displayFipsFailedAlert", "fipsAlertDisplayCount:" + fipsAlertDisplayCount);
		IntegerProperty callCount = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
		// While any call exists the alert is skipped. The count is unchanged and the timer is not
		// re-armed from here.
		if (callCount.getValue() > 0)
		{
			return;
		}
		
		// The count drives a two-showing cycle. At 0 the count becomes 1 and the alert shows. At 1
		// the alert shows again only once registered, with the count at 2; until then this re-arms
		// the 5 s timer and returns. At 2 the timer stops and the count resets to 0 without
		// showing. Dismissing a showing re-arms the timer, so after the second showing the next
		// firing ends the cycle.
		if (fipsAlertDisplayCount == 0)
		{
			fipsAlertDisplayCount += 1;
		}
		else if (fipsAlertDisplayCount == 1)
		{
			if (!callUiModel.isRegistered())
			{
				if (fipsAlertTimer == Timer.NULL_TIMER)
				{
					fipsAlertTimer = new Timer(timerProxy, FIPS_ALERT_INTERVAL, 1, FIPS_ALERT_TIMER);
				}
				else
				{
					fipsAlertTimer.setInterval(FIPS_ALERT_INTERVAL);
				}
				
				// Timer will call this method back when it's time to show the alert again.
				return;
			}
			else
			{
				fipsAlertDisplayCount += 1;
			}
		}
		else if (fipsAlertDisplayCount == 2)
		{
			// The alert was shown twice: stop the timer and reset the count.
			fipsAlertTimer.cancel();
			fipsAlertTimer = Timer.NULL_TIMER;
			fipsAlertDisplayCount = 0;
			return;
		}
		
		if (!callUiModel.getApplicationProxy().isAppInFocus())
		{
			callUiModel.getApplicationProxy().requestAppFocus();
		}
		// Close all other children before showing the alert.
		if (callUiModel.getChildrenObjects().length > 0)
		{
			Object childrenObjects[] = callUiModel.getChildrenObjects();
			{
				for (int i = 0 ; i < childrenObjects.length ; i++)
				{
					SLComponentModel child = (SLComponentModel) childrenObjects[i];
					if(child instanceof CallUiChildIF)
						((CallUiChildIF) child).closeFeature(true);
				}
			}
		}
		
		openSecdAlert();
	}
	
	private void openSecdAlert ()
	{
		String title = PhraseTags.getPhraseText(1218);
		String prompt = PhraseTags.getPhraseText(8262);
		isShowingAlert = true;

		SLAlertModel alert = new SLAlertModel(title, prompt)
		{
			protected Feature[] getFeatures()
			{
				return new Feature[] { null, 
						Features.createApplicationFeature(Features.RESTART), 
						null, 
						Features.createApplicationFeature(Features.IGNORE_WITH_CANCEL_ID) };
			}
			
			protected void featureInvoked(Feature feature, int selectionId)
			{
				if (feature.getData().equals(Features.RESTART))
				{
					removeMe();
					
					((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).rebootRequest();
				}
				else if (feature.getData().equals(Features.IGNORE))
				{
					performDefaultAction();
				}
			}
			
			// Dismissing hides the alert and restarts the 5 s timer; timerFired then calls
			// createFipsFailedAlert again.
			public void performDefaultAction ()
			{
				// Show the alert again later.
				removeMe();
				if (fipsAlertTimer == Timer.NULL_TIMER)
				{
					fipsAlertTimer = new Timer (timerProxy, FIPS_ALERT_INTERVAL, 1, FIPS_ALERT_TIMER);
				}
				else
				{
					fipsAlertTimer.setInterval(FIPS_ALERT_INTERVAL);
				}
			}
		};
		
		// The full display is named SECD_ERROR_ALERT_NAME so that closeAlert can recognise this
		// alert and adjust the display count.
		new SLComponentView(alert, new SLFullDisplay(SECD_ERROR_ALERT_NAME)).setModel(alert);
		callUiModel.addChild(alert);
		callUiModel.openChild(alert.getName());
	}

	protected void openEmbraceCalls()
	{
		EmbraceMaxCalls child = new EmbraceMaxCalls(callUiModel.getSelectedSession());
		child.setView(new SLComponentView(child, new SessionListFullDisplay("")));
		callUiModel.addChild(child);
		callUiModel.openChild(child.getName());
	}
	
	protected void displayBargeAlert(SessionItemModel session, boolean bargeForbidden)
	{
		// A barge session that is not allowed shows nothing. Outside focus nothing is shown and
		// the pending barge session is kept for later.
		if(session.isBargeAllowed() == false)
		{
			return;
		}
		if(callUiModel.getApplicationProxy().isAppInFocus() == false)
		{
			this.debug( "displayBargeAlert", "still have not got foucus, do nothing " );
			return;
		}
		else
		{
			this.debug( "displayBargeAlert", "got foucus and display Barge alert now" );
		}
		this.debug( "displayBargeAlert", "open the barge window and clear delayBargeSession" );
		// The pending barge session is cleared only when the alert is actually shown.
		callUiModel.setBargeSession(null);
		isShowingAlert = true;
		String title = PhraseTags.getPhraseText(167);
		String prompt = PhraseTags.getPhraseText(4424);
		if (bargeForbidden)
		{
			title = PhraseTags.getPhraseText(4935);
			prompt = PhraseTags.getPhraseText(4425);
		}
		else
		{
			notice( "displayBargeAlert", "Barge feature is masked, so should not be here" );
		}
		BargeAlertModel bargeForbiddenAlert = new BargeAlertModel(session, title, prompt, bargeForbidden);
		SLFullDisplay fullDisplay = new SLFullDisplay("");
		new SLComponentView(bargeForbiddenAlert, fullDisplay);
		callUiModel.addChild(bargeForbiddenAlert);
		callUiModel.openChild(bargeForbiddenAlert.getName());
	}

	protected void displayBNRAlert()
	{
		// Request app focus if requried...
		if (!callUiModel.getApplicationProxy().isAppInFocus())
		{
			callUiModel.getApplicationProxy().requestAppFocus();
			callUiModel.setAppFocusTemporary(!callUiModel.useAllCallsList());
		}
		// Open the bnr dialog...
		BNRAlertModel child = new BNRAlertModel();
		new SLComponentView(child, new SLFullDisplay("")).setModel(child);
		callUiModel.addChild(child);
		callUiModel.openChild(child.getName());
	}
	
	protected void displayCMSUnMuteAlert()
	{
		notice("displayCMSUnMuteAlert", "unmute or mute");
		CMSUnMuteAlertModel child = new CMSUnMuteAlertModel();
		new SLComponentView(child, new SLFullDisplay("")).setModel(child);
		callUiModel.addChild(child);
		callUiModel.openChild(child.getName());
	}
	
	public void displayActionButtonAlert (int type)
	{
		notice( "displayActionButtonAlert", "type=" + type);

		// Only types 1 to 7 are handled; anything else is logged.
		if (type > 0 && type < 8)
		{
			// Types 1, 6 and 7 close every action button alert except countdown. Other types also
			// keep FTE alerts.
			if (type == 6 ||
					type == 1 ||
					type == 7)
			{
				closeAllActionButtonAlertsExceptCountdown();
			}
			else
			{
				closeActionButtonAlertsExceptCountdownAndFTE ();
			}
			closeGivenApp("speeddial");

			ActionButtonAlertModel actionButtonAlert=null;

			// type 5: FTE (guide) alert
			if (type == 5)
			{
				// A guide alert already on top is only refreshed.
				if(childExists("GuideAlertModel-"))
				{
					ActionButtonAlertModel guideAlertModel = (ActionButtonAlertModel) callUiModel.getChild("GuideAlertModel-");
					if(isWindowOnTop(guideAlertModel) == true)
					{
						guideAlertModel.refresh();
						return;
					}
				}
				closeAllActionButtonAlertsExceptCountdown();
				actionButtonAlert = new ActionButtonAlertModel(type, "GuideAlertModel-");
			}
			// type 2: countdown alert
			else if (type == 2)
			{
				actionButtonAlert = new ActionButtonAlertModel(type, "ActionButtonCall");
			}
			else
			{
				actionButtonAlert = new ActionButtonAlertModel(type);
			}
			
			new SLComponentView(actionButtonAlert, new SLFullDisplay("")).setModel(actionButtonAlert);
			callUiModel.addChild(actionButtonAlert);

			if(type == 2)
			{
				// When no countdown is needed the service starts at once and the alert is removed
				// without focus. Otherwise every child is removed quietly before the countdown
				// opens.
				if(!ActionButton.getInstance().needsCountDown())
				{
					//Directly trigger applcation without showing alert or removing all children 
					actionButtonAlert.triggerService();
					callUiModel.removeChild(actionButtonAlert);
					return;
				}
				else
				{
					removeAllChildrenQuietly();
				}
			}
			callUiModel.getApplicationProxy().requestAppFocus();
			callUiModel.openChild(actionButtonAlert.getName());
		}
		else
		{
			TraceDefaults.warn(this, "displayActionButtonAlert", "invalid ACTION_BUTTON_ALERT type " + type);
		}
	}
	
	public void displayActionButtonWronglyConfiguredAlert()
	{
		int type = 1;
		// A syntax error selects type 7; any other misconfiguration selects type 1.
		if (ActionButton.getInstance().isActionButtonSyntaxError())
		{
			type = 7;
		}	
		
		displayActionButtonAlert(type);
	}
	
	public void displayCallPreemptionAlert(SessionItemModel existingSession, int precedenceAlertType)
	{
		closeGivenApp("speeddial");

		// Put things in the foreground
		if(!callUiModel.getApplicationProxy().isAppInFocus())
		{
			callUiModel.getApplicationProxy().requestAppFocus();
		}

		CallPreemptionAlertModel precedenceAlert = new CallPreemptionAlertModel(existingSession, precedenceAlertType);
		SLComponentView componentView = new SLComponentView(precedenceAlert, new SLFullDisplay(""));
		callUiModel.addChild(precedenceAlert);
		callUiModel.openChild(precedenceAlert.getName());
	}
	
	public void checkActionButtonConfiguration()
	{
		if (ActionButton.getInstance().isActionButtonConfigured())
		{
			displayActionButtonAlert(5);
		}
		//A configured and unconfigured alert may be shown at the same time here.
		if (ActionButton.getInstance().isActionButtonWronglyConfigured())
		{
			displayActionButtonWronglyConfiguredAlert();
		}
	}

	private void notice(String operation, String message)
	{
		if (TraceDefaults.checkLevel(Level.NOTICE))
			TraceDefaults.traceInterface.notice(getClass().getName(), operation, message);

	}

	private void debug(String operation, String message)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), operation, message);
	}

	private void saveBooleanProperty(String propertyName, boolean value, boolean permanent) 
	{
		PropertyManagerServices propMgr = SystemManager.getPropertyManager();
		// Without a property manager nothing is saved. An existing property is updated and
		// committed; a new one is added with the permanent flag.
		if (propMgr != null) 
		{
			if (propMgr.propertyExists(propertyName))
			{
				BooleanProperty prop = (BooleanProperty)propMgr.getProperty(propertyName);
				prop.setValue(value);
				prop.commit();
			}
			else
			{
				BooleanProperty prop = new BooleanProperty(value);
				propMgr.addProperty(prop, propertyName, permanent);
			}
		}
	}

	/**
	 * Opens a new alert SLAlertModel with OK button in the focus
	 */
	protected void openAlert(String title, String msg)
	{
		// do not open the new alert if the same alert is in the screen
		Object childrenObjects[] = this.callUiModel.getChildrenObjects();
		// An alert with the same title and prompt is not opened twice. Both arguments must be
		// non-null.
		for (int i = 0; i < childrenObjects.length; i++)
		{
			if (childrenObjects[i] instanceof SLAlertModel)
			{
				SLAlertModel alert = (SLAlertModel) childrenObjects[i];
				if (title.equals(alert.getTitle()) && msg.equals(alert.getPrompt()))
				{
					return;
				}
			}
		}

		SLAlertModel alertModel = new SLAlertModel(title, msg, 2)
		{
			protected Feature[] getFeatures()
			{
				return MenuFeatureSets.okFeatureSet;
			}

			protected void featureInvoked(Feature feature, int selectionId)
			{
				if (feature.getData().equals(Features.OK))
				{
					removeMe();
				}
			}

			public void performDefaultAction()
			{
				removeMe();
			}
		};
		new SLComponentView(alertModel, new SLFullDisplay("")).setModel(alertModel);
		this.callUiModel.addChild(alertModel);
		this.callUiModel.openChild(alertModel.getName());
	}

	private void closeGivenApp(String application)
	{
		ArrayList appToClose = new ArrayList(Arrays.asList(new String[]{
				application}));
		SLApplicationManager applicationManager = (SLApplicationManager) SystemManager
				.getApplicationManager();
		applicationManager.closeGivenApplications(appToClose);
	}

	protected void openMlppAuthModel(AuthorizationFeature feature, SessionItemModel session)
	{
		//close alert before open Mlpp model
		callUiModel.getCallUiChildManager().closeAlert();

		SLComponentModel model = new CallAuthorizationModel(feature, session);		
		new SLComponentView(model, new SLListFullDisplay(""));

		DialModel dial = getChildDialModel();
		// With an off-hook dial window the authorization opens inside it. On-hook or without one,
		// it opens as a top-level child.
		if((dial != null) && !dial.isOnHookDialMode())
		{
			dial.addChild(model);				
			dial.openChild(model.getName());
		}else
		{
			this.callUiModel.addChild(model);			
			this.callUiModel.openChild(model.getName());
		}
	}
	
	protected void openMlppPrecedenceList(MlppPrecedenceListFeature feature)
	{
		DialModel dial = getChildDialModel();
		// Without an off-hook dial window no precedence list opens.
		if((dial != null) && !dial.isOnHookDialMode())
		{
			MlppPrecedenceListModel model = new MlppPrecedenceListModel(feature);	
			new SLComponentView(model, new SLFullDisplay(""));
			
			dial.addChild(model);				
			dial.openChild(model.getName());
		}
	}

	protected CallPreemptionAlertModel getCallPreemptionChild()
	{
		Object childrenObjects[] = callUiModel.getChildrenObjects();
		for (int i = 0; i < childrenObjects.length; i++)
		{
			SLComponentModel child = (SLComponentModel) childrenObjects[i];
			if (child instanceof CallPreemptionAlertModel)
			{
				return (CallPreemptionAlertModel) child;
			}
		}
		return null;
	}
}
