package cip.dir;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallInfo;
import cip.callagent.CallType;
import cip.callagent.ICti;
import cip.callagent.ICtiListener;
import cip.callagent.LineFeature;
import cip.callui.CallUi;
import cip.callui.LineKeyManager;
import cip.callui.LineResource;
import cip.callui.TraceDefaults;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ComponentFeature;
import cip.comp.SLTaskModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.metrics.NativeMetrics;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaResource;
import cip.push.PendingElement;
import cip.push.UriRegistry;
import cip.sipcc.SipLineProperty;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;

/**
 * DialReservationProxy is in charge of making reservations for the dial task whenever the
 * dial task is created and activated. It manages the hook switch and line reservations.
 */
public class DialReservationProxy 
  implements 
	IResourceListener,
	IFeatureListener,
	ICtiListener {

	/** Reservation of the hook switch resource */
	private ResourceReservation hookSwitchReservation;
	
	/** Reservation of the line resource */
	private ResourceReservation lineReservation;
	
	/** Proxy for the cti service */
	private ICtiListener.Proxy ctiEventProxy;
	
	/** The cti service */
	private ICti ctiService;
	
	/** The dialling interface. */
	private final DialReservationIF dialer;
	
	/** Proxy to the application */
	private SLTaskModel.ApplicationProxy appProxy;
	
	/** The hook switch resource */
	private MediaResource hookSwitchResource;
	
	/** Event proxy for when a reservation has been granted/revoked */
	private InterfaceProxy reservationEventProxy;
	
	/** Event proxy for invoked features */
	private InterfaceProxy featureEventProxy;
	
	/** Dial string gathered by the dialer */
	private String dialString = "";
	
	/** Phone number dialed when no dial string is set */
	private String phoneNumber = "";

	/** Secondary phone number dialed when neither dial string nor phone number is set */
	private String secondaryPhoneNumber = "";
	
	/** Edited dial string gathered by the dialer */
	private String editedDialString = "";
	
	/** Original dial string before editing */
	private String originalDialString = "";
	
	/** Flag indicating whether the dial task is in a paused state or not */
	private boolean pausing = false;
	/** 
	 *  Feature passed along when the dial string is dialed
	 */
	private CallControlFeature offhookFeature = null;
	
	/**
	 * Constructor for the dial reservation proxy.
	 * @param app the application proxy.
	 */
	public DialReservationProxy(DialReservationIF dialer, SLTaskModel.ApplicationProxy app) {
		this.dialer = dialer;
		appProxy = app;
	}

	public boolean isPaused() {
		return pausing;
	}
	/**
	 * Initialize the DialReservationProxy.
	 * This will make the hook switch and line reservations for this dial task.
	 * @post hookSwitchReservation != null
	 */
	public void initialize()
	{
		hookSwitchReservation = SystemManager.getResource("offhookswitch").createReservation(this, 15);
		reservationEventProxy = dialer.subscribe(IResourceListener.FAMILY, new IResourceListener.Dispatcher(this));

		lineReservation = ((LineResource)SystemManager.getResource("resource.line")).createReservation(this, 15);
		featureEventProxy = dialer.subscribe(IFeatureListener.FAMILY, new IFeatureListener.Dispatcher(this));

		// Requested only after featureEventProxy is set, because reservationGranted hands that
		// proxy to the granted resource.
		hookSwitchReservation.setRequested(true);

		// In line select style the line is not requested here, but resume() requests it regardless
		// of style.
		if(!DeviceOtherCapabilities.isLineSelectStyle())
			lineReservation.setRequested(true);
		ctiEventProxy = (ICtiListener.Proxy)dialer.subscribe(ICtiListener.FAMILY, new ICtiListener.Dispatcher(this));
		// ctiService is set last. dispose and every dial method dereference it, so initialize must
		// run before them.
		ctiService = (ICti)SystemManager.getService(ICti.class).getInterface(ICti.class);
	}
	
	/**
	 * Dispose of the DialReservationProxy.
	 * This will dispose of the hook switch and line reservations for this dial task.
	 * @pre hookSwitchReservation != null
	 */
	public void dispose() {
		editedDialString = "";
		originalDialString = "";
		pausing = false;

		// A granted request is withdrawn before the reservation is disposed.
		if (hookSwitchReservation.isGranted())
			hookSwitchReservation.setRequested(false);
		hookSwitchReservation.dispose();

		if (lineReservation.isGranted())
			lineReservation.setRequested(false);
		lineReservation.dispose();
		// The CTI listener is unregistered from the service before the dispatcher subscriptions
		// are dropped.
		ctiService.unregister(ctiEventProxy);
		dialer.unsubscribe(featureEventProxy);
		dialer.unsubscribe(reservationEventProxy);
		dialer.unsubscribe(ctiEventProxy);
	}
	
	private void releaseReservations() {
		hookSwitchReservation.setRequested(false);
		lineReservation.setRequested(false);
	}
	
	public void pause() {
		// pausing is set before the requests are dropped. reservationRevoked then only yields and
		// keeps both reservations, so resume can request them again.
		pausing = true;
		releaseReservations();		
	}
	public void resume() {
		pausing = false;
		hookSwitchReservation.setRequested(true);
		lineReservation.setRequested(true);
	}
	
	/*
	 * Called when a new resource is added.
	 * @see cip.sys.IResourceListener#resourceAdded(cip.sys.ResourceReservation, cip.sys.Resource)
	 */
	public void resourceAdded(ResourceReservation reservation, Resource resource) {
	}

	/*
	 * Called when an existing resource has been removed.
	 * @see cip.sys.IResourceListener#resourceRemoved(cip.sys.ResourceReservation, cip.sys.Resource)
	 */
	public void resourceRemoved(ResourceReservation reservation, Resource resource) {
	}

	/*
	 * Called when the reservation has been granted and the resource is ready to be
	 * used.
	 * @see cip.sys.IResourceListener#reservationGranted(cip.sys.ResourceReservation, cip.sys.Resource)
	 */
	public void reservationGranted(ResourceReservation reservation, Resource resource) {
		// Resources are matched by name. Feature events from a granted hook switch or line are
		// routed through featureEventProxy back to featureInvoked.
		if (resource.getName().equals("offhookswitch"))
			((MediaResource)resource).subscribe((IFeatureListener)featureEventProxy);
		else if (resource.getName().equals("resource.line")) 
			((LineResource) resource).subscribe((IFeatureListener)featureEventProxy);
	}

	/*
	 * Called when the reservation has been revoked.
	 * @see cip.sys.IResourceListener#reservationRevoked(cip.sys.ResourceReservation, cip.sys.Resource, boolean)
	 */
	public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean transferred) {
		if (resource.getName().equals("offhookswitch"))
		{
			((MediaResource)resource).unsubscribe();
			hookSwitchReservation.yield();
			// Outside a pause a revoked reservation is disposed, and this proxy never requests it
			// again.
			if (!pausing)
				hookSwitchReservation.dispose();
		}
		else if (resource.getName().equals("resource.line")) 
		{
			((LineResource) resource).unsubscribe();
			lineReservation.yield();
			if (!pausing) 
				lineReservation.dispose();
		}
	}
	
	/**
	 * Called when a feature has been invoked. A line or hook switch feature
	 * dials the gathered dial string on the corresponding line.
	 * @param feature a call control feature.
	 */
	public void featureInvoked(Feature feature,int instance) {
		// Exact class comparison, so subclasses of LineFeature or HookSwitchFeature are ignored.
		if (feature.getClass() == LineFeature.class) {
			debug("DialReservationProxy about to dial with string ");
			LineFeature lineFeature = (LineFeature)feature;
			// An intercom line (type 2) with a speed dial number is only logged; nothing is
			// dialed.
			if(lineFeature.getLineType() == 2 && SipLineProperty.getInstance(lineFeature.getInstance()).speedDialNumber.length() > 0)
			{
				debug("Error!!! intercom speed dial! should not come here");
			}
			else if(editedDialString.length() == 0 && dialString.length() == 0)
			{
					// With nothing gathered, a line key press crosses to that line and reports an
					// empty dial to the dialer.
					LineKeyManager.getInstance().crossLineFeature(lineFeature, instance);
					dialer.emptyStrDialed();
			}
			else if (editedDialString.length() != 0) 
			{	
				// An edited string takes precedence over dialString. Both edit strings are cleared
				// after dialing so the same edit is not dialed twice.
				dialEnblocOnLine(((LineFeature)feature).getInstance(),editedDialString);
				editedDialString = "";
				originalDialString = "";
			}
			else 
			{
				dialEnblocOnLine(((LineFeature)feature).getInstance(),dialString,offhookFeature);
				// offhookFeature applies to one dialString dial only and is cleared after it.
				offhookFeature = null;
			}
		}else if (feature.getClass() == HookSwitchFeature.class) {
			// The hook switch dials on the line chosen by the call UI model. It falls back from
			// edited string to dialString, then phoneNumber, then secondaryPhoneNumber, which is
			// dialed even when empty.
			int lineToUse = CallUi.getCallUIModel().getLineIndexToDialWith();
			// A metric is sent only when a non-empty original was actually changed by editing.
			// This also keeps both strings non-empty for the charAt calls in appendPlace.
			if ((editedDialString.length() != 0) && (originalDialString.length() != 0) 
					   && !originalDialString.equals(editedDialString))
			{
				int append_place = appendPlace(originalDialString, editedDialString);
				NativeMetrics.sendContactMetric("CONTACT_EDPATTERN," + append_place);
			}
			if (editedDialString.length() != 0) {
				dialEnblocOnLine(lineToUse,editedDialString);
				editedDialString = "";
				originalDialString="";
			} else if (dialString.length() != 0) {
				dialEnblocOnLine(lineToUse,dialString,offhookFeature);
				offhookFeature = null;
			}
			else if (phoneNumber.length() != 0)
				dialEnblocOnLine(lineToUse,phoneNumber);
			else
				dialEnblocOnLine(lineToUse,secondaryPhoneNumber);
		}
	}
	
	/**
	 * Classifies how the edited dial string relates to the original one, after
	 * stripping a leading '+' from both.
	 * @param origStr the original dial string
	 * @param editedStr the edited dial string
	 * @return 1 if both are equal, 2 if editedStr starts origStr, 0 if it ends origStr;
	 * otherwise 0 if at least 6 trailing characters of editedStr end origStr,
	 * 2 if at least 6 leading characters of editedStr start origStr, else 1
	 */
	private int appendPlace(String origStr, String editedStr) {
		//normalize first
		if (origStr.charAt(0) == '+')
			origStr = origStr.substring(1);
		if (editedStr.charAt(0) == '+')
			editedStr = editedStr.substring(1);
		if (origStr.equals(editedStr)) return 1;
		if (origStr.indexOf(editedStr)==0) return 2;
		if (origStr.indexOf(editedStr) + editedStr.length() == origStr.length()) return 0;
		String editedUpString = editedStr;
		String editedDownString = editedStr;
		// longest tail of the edited string that ends the original
		while (!origStr.endsWith(editedUpString))
		{
			editedUpString = editedUpString.substring(1);
		}
		if (editedUpString.length() >= 6)
			return 0;
		// longest head of the edited string that starts the original
		while (!origStr.startsWith(editedDownString))
		{
			// Ends at the latest at the empty string, which starts every string. Example: original
			// "4085551234" and edited "4085551299" shrink to "40855512", length 8, so 2 is
			// returned.
			editedDownString = editedDownString.substring(0, editedDownString.length() -1);
		}
		if (editedDownString.length() >= 6)
			return 2;
		return 1;
	}
	
	/**
	 * A missing media manager interface or any exception from it reads as "headset off".
	 */
	public boolean isHeadsetOn() {
		IMediaManager mm = (IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
		if (mm == null) {
            return false;
        }
        try {
        	return mm.isHeadsetOn();
		} catch (Exception e) {
			TraceDefaults.traceInterface.printStackTrace(e);
			return false;
		}
	}
	
	/**
	 * A missing media manager interface or any exception from it reads as "speaker off".
	 */
	public boolean isSpeakerOn() {
		IMediaManager mm = (IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
		if (mm == null) {
            return false;
        }
        try {
        	return mm.isSpeakerOn();
		} catch (Exception e) {
			TraceDefaults.traceInterface.printStackTrace(e);
			return false;
		}
	}
	
	
	// Implements ICtiListener
	public void callStatus(CtiResultCodes result, CallInfo info,CallControlState state,String calledNumber) {


		if(result.equals(CtiResultCodes.OK))  
			dialer.callComplete();
		else if(result.equals(CtiResultCodes.BUSY)) {
			// BUSY on a connected call is reported to the dialer. Otherwise the called number is
			// sent again with the stored dialString and CALL_DISPATCH_END.
			if (state == CallControlState.CONNECTED) {
				new ComponentFeature("", false, 0, null);
				dialer.callBusy();			
			} else {
				ICti.CtiDispatchFeature dispatchFeature = ICti.CtiDispatchFeature.CALL_DISPATCH_END;
				ctiService.callEnbloc(calledNumber, this.dialString, dispatchFeature);
			}
		} else if(result.equals(CtiResultCodes.ERROR)) {
			debug("callStatus: ERROR case: getNumActiveCallsOnAllLines: " + CallAgent.getInstance().getNumActiveCallsOnAllLines());
			// Only when no call is active on any line: the Headset key is sent if the headset is
			// on, else the Speaker key if the speaker is on. At most one key is sent before the
			// error is reported.
			if (isHeadsetOn() && CallAgent.getInstance().getNumActiveCallsOnAllLines() <= 0) {
				String headSetCommand = "Key:Headset";
				UriRegistry.executeUri(headSetCommand);
			} else if (isSpeakerOn() && CallAgent.getInstance().getNumActiveCallsOnAllLines() <= 0) {
				String speakerCommand = "Key:Speaker";
				UriRegistry.executeUri(speakerCommand);
			}
			dialer.callError();
		} else if(result.equals(CtiResultCodes.ERROR_WHISPER)) {
			dialer.callError();
		}
	}

	public void dialUri(String number, String externalAppId, int useExternalAppUI, int audibleFeedback) 
	{
		info("dialUri--(externalAppId:" + externalAppId + ",useExternalAppUI:" + useExternalAppUI + ",audibleFeedback:" + audibleFeedback +")" + "\n" );
		// Each dial path registers the CTI listener before placing the call, so callStatus reaches
		// this proxy for that call.
		ctiService.register(ctiEventProxy);
		int index = CallUi.getCallUIModel().getLineIndexToDialWith();
		ctiService.externalAppCall(number, index, externalAppId, useExternalAppUI, audibleFeedback);
	}
	
	public void quickDialUri(int line, String number, String externalAppId, int useExternalAppUI, int audibleFeedback) {
		info("quickDialUri--(externalAppId:" + externalAppId + ",useExternalAppUI:" + useExternalAppUI + ",audibleFeedback:" + audibleFeedback +")" + "\n");
		ctiService.register(ctiEventProxy);
		ctiService.externalAppQuickCall(number, line, externalAppId, useExternalAppUI, audibleFeedback);
	}

    public void sendDigitsUri(String number, String externalAppId, int audibleFeedback)
    {
		info("sendDigitsUri--1 (externalAppId:" + externalAppId + ",audibleFeedback:" + audibleFeedback +  ")" + "\n");
    	ctiService.register(ctiEventProxy);
    	ctiService.externalAppSendDigits(number, externalAppId, audibleFeedback, "", null);
    }

    public void sendDigitsUri(String number, String externalAppId, int audibleFeedback, String callId,PendingElement originMessage)
    {
		info("sendDigitsUri--2 (externalAppId:" + externalAppId + ",audibleFeedback:" + audibleFeedback +  ")" + "\n");        
    	ctiService.register(ctiEventProxy);
    	ctiService.externalAppSendDigits(number, externalAppId, audibleFeedback, callId, originMessage);
    }
   
	
	public void dial(String dialString) {
		ctiService.register(ctiEventProxy);
		ctiService.callEnbloc(dialString,ICti.CtiDispatchFeature.CALL_DISPATCH_HOLD);
	}

	public void dial(String dialPrefix, String dialString) {
		ctiService.register(ctiEventProxy);
		ctiService.callEnbloc(dialString, dialPrefix, ICti.CtiDispatchFeature.CALL_DISPATCH_HOLD);
	}

	public void dial(int line, String dialString) {
		ctiService.register(ctiEventProxy);
		ctiService.callEnbloc(line, dialString);
	}

	public void dialEnbloc(String dialString) {
		ctiService.register(ctiEventProxy);
		int lineToUse = CallUi.getCallUIModel().getLineIndexToDialWith();
		ctiService.callEnblocOnLine(lineToUse, dialString);
	}

	public void dialEnbloc(String dialPrefix, String dialString) {
		ctiService.register(ctiEventProxy);
		ctiService.callEnbloc(dialString, dialPrefix, ICti.CtiDispatchFeature.CALL_DISPATCH_HOLD);
	}

	public void dialEnbloc(int line, String dialString) {
		ctiService.register(ctiEventProxy);
		ctiService.callEnbloc(line, dialString);
	}
	
	public void dialEnblocOnLine(int line, String dialString) {
		ctiService.register(ctiEventProxy);
		ctiService.callEnblocOnLine(line, dialString);
	}
	
	public void dialEnblocOnLine(int line, String dialString,CallControlFeature callFeature) {
		ctiService.register(ctiEventProxy);
		ctiService.callEnblocOnLine(line, dialString, callFeature);
	}

	public String getDialString() {
		return dialString;
	}

	public void setDialString(String dialString) {
		this.dialString = dialString;
	}
	
	public void setEditedDialString(String dstr) {
		editedDialString = dstr;
	}
	
	public void setOriginalDialString(String dstr) {
		originalDialString = dstr;
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public void setSecondaryPhoneNumber(String phoneNumber) {
		this.secondaryPhoneNumber = phoneNumber;
	}
	
	public void setOffhookFeature(CallControlFeature feature) {
		offhookFeature = feature;
	}
	
	private String getCallId(final CallInfo info) {
		String[] name = new String[1];  
		String[] number = new String[1]; 
		String id;
		if(info.callType.equals(CallType.OUTBOUND)) {
			name[0] = info.calledParty.partyName;
			number[0] = info.calledParty.partyNumber;
		} else {
			name[0] = info.callingParty.partyName;
			number[0] = info.callingParty.partyNumber;

		}
		if(name[0].equals("")) {
			if(info.callType.equals(CallType.OUTBOUND)) {
				id = PhraseTags.Tos.toString(number[0]);
			} else {
				id = PhraseTags.Froms.toString(number[0]);
			}
		} else {
			if(info.callType.equals(CallType.OUTBOUND)) {
				id = PhraseTags.Tos.toString(name[0]);
			} else {
				id = PhraseTags.Froms.toString(name[0]);
			}
		}
		return id;
	}

	public void register() {
		ctiService.register(ctiEventProxy);
	}

	private void debug(String text)
	 {
		 // The message is built by the caller even when DEBUG is disabled; only the trace call is
		 // skipped.
		 if (TraceDefaults.checkLevel(Level.DEBUG))
		 {
			 TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", text);
		 }
	 }

	private void info(String text)
	{
		 if (TraceDefaults.checkLevel(Level.INFO))
		 {
			 TraceDefaults.traceInterface.info(this.getClass().getName(), "?", text);
		 }
	}
}
