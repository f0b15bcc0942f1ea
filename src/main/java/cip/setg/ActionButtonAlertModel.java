/*
 * Runs the alert page for an action button press: the alert type given at construction decides
 * whether initialize builds a countdown page, a first-use guide or a message page with an OK key.
 * The page reads its settings from the press configuration held by the shared ActionButton
 * instance. For the countdown type, activated subscribes to timer messages and starts a named
 * Timer. Each timerFired lowers counterDown and redraws and reopens the page, and at zero it calls
 * triggerService, as pressing Call Now or Send Now does. triggerService either dials through
 * dial(), which clears existing calls, sets audio properties and dials via a DialReservationProxy,
 * or asks ActionButton to open a URL. deactivated stops the timer and dispose releases the dial
 * reservation.
 */
package cip.setg;

import cip.actionbutton.ActionButton;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallHandle;
import cip.callui.CallUi;
import cip.callui.CallUiModel;
import cip.callui.TraceDefaults;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.FormattedPhrase;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.MediaControlUI;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.qt.QtProvider;
import cip.sipcc.ObservedCallList;
import cip.sipcc.SipCcFeatureAction;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.StringUtil;

/**
 * Implements ITimerListener to receive countdown ticks and DialReservationIF so a
 * DialReservationProxy can use it. Its subscribe and unsubscribe pass straight to the application
 * proxy, and its call result callbacks do nothing.
 */
public class ActionButtonAlertModel extends SLAlertModel implements ITimerListener, DialReservationIF {

    /**
     * Set in initialize from currentPressConfig.serviceDestination when that config is valid, and
     * to empty otherwise; it is used only when the config has no custom telephone number.
     */
    private String actionButtonServiceDestination = ""; //current service destination
    /**
     * Static, so the dialOutDelay stored by initialize is shared by every instance; it stays 5
     * until the first initialize runs.
     */
    private static int delayTime = 5; 

    /**
     * Destinations longer than this are cut to this length on the page, but only on models that
     * setCountdownContent marks as small screens.
     */
    private static int MAX_LENGTH_OF_DESTINATION_ON_SMALL_SCREEN = 20;
    /**
     * Limit used on all other models, and always when dialing.
     */
    private static int MAX_LENGTH_OF_DESTINATION_ON_BIG_SCREEN = 255;

    /**
     * Remaining countdown ticks, shown as the digit in the prompt. Example with a delay of 5:
     * successive timer firings show 4, 3, 2 and 1, and the service starts when the count reaches
     * 0.
     */
    private int counterDown = delayTime;
    /**
     * Chooses the page that initialize builds. Type 2 is the countdown, type 5 the guide, and
     * types 1, 3, 4, 6 and 7 are message pages; any other value only logs a warning.
     */
    private int actionButtonAlertType = 0;
    
    /**
     * Name given to the countdown Timer and checked in timerFired, so that other timers reaching
     * this listener are ignored.
     */
    private static final String TIMER_ACTION_BUTTON_COUNT_DOWN = "ACTIONBUTTONCOUNTDOWN";

    /**
     * Non-null only between activated starting the countdown and deactivated stopping it.
     */
    private ITimerListener.Proxy timerProxy = null;
    /**
     * activated checks this for null, so activating the page again never starts a second countdown
     * timer.
     */
    private Timer fadeTimer = null;
    PropertyManagerServices thePropertyManager = null;
    
    /**
     * Created in dial and released in dispose.
     */
    protected DialReservationProxy dialerReservation = null;  //need to reserve when dial out
    protected ActionButton actionButton = ActionButton.getInstance();
    
    /**
     * Leaves the page name to the superclass default; only the two-argument constructor can make
     * the page full screen.
     */
    public ActionButtonAlertModel(int alertType) {
        
        actionButtonAlertType = alertType;
    
    }
    
    public ActionButtonAlertModel(int alertType, String name) {
        super(name);
        actionButtonAlertType = alertType;
        // The page name "ActionButtonCall" is the only one that switches the page to full screen.
        if (name.equals("ActionButtonCall")) {
            setFullscreen(true);
        }
    }
    
    public int getActionButtonAlertType() {
        return actionButtonAlertType;
    }
    
    /**
     * Returns true for the countdown (2) and guide (5) types only.
     */
    public boolean shouldNotRemoveByHomeButton() {
        if (actionButtonAlertType == 2 || actionButtonAlertType == 5)
            return true; 
        
        return false; 
    }
    
    @Override
    protected void activated(int reason) {

        super.activated(reason);
        
        // The timer starts only when ticks remain, the page is a countdown, an application proxy
        // exists and no timer is running yet. counterDown is not reset here, so a page that is
        // activated again resumes counting from where it stopped.
        if (counterDown > 0 && actionButtonAlertType == 2 && getApplicationProxy() != null && fadeTimer == null) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "activated", "to start timer");
            }
            
            // The dispatcher routes timer messages to timerFired and timerCanceled on this object.
            timerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(this));
            fadeTimer = new Timer(timerProxy, 1000, delayTime, TIMER_ACTION_BUTTON_COUNT_DOWN);
        }
    }
    
    /**
     * Cancels the timer before unsubscribing from timer messages, and nulls both fields so a later
     * activation can start a fresh timer.
     */
    public void deactivated() {

        //stop the timer
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "deactivated", "ActionButtonAlertModel");
        }
        
        if (fadeTimer != null) {
            fadeTimer.cancel();
            fadeTimer = null;
        }
        
        if (timerProxy != null) {
            getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
        }
        
        super.deactivated();
    }
    
    @Override
    protected void dispose() {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "dispose", "enter");
        }
        // Releases the reservation created by dial, if dial ever ran.
        if (dialerReservation != null) {
            dialerReservation.dispose();
            dialerReservation = null;
        }
        super.dispose();
    }
    
    /**
     * Returns the first length characters, or the whole string if it is shorter; a null
     * destination gives null. Example: "1234567890" with length 4 gives "1234".
     */
    private String getSubStringWithLength(String destination, int length) {
        
        if (destination == null)
        		return null;
        
        int subLength = destination.length();
        
        if (subLength > length)
        		subLength = length;
        
        String subString = destination.substring(0, subLength);
        return subString;
    }
    
    /**
     * A configured serviceName always becomes the title. Otherwise a default phrase is chosen by
     * actionFunction and the silent flag, and any other actionFunction leaves the title unchanged.
     */
    private void setCountdownTitle() {
    	
        String actionServiceName = actionButton.currentPressConfig.serviceName;

        if (actionServiceName.isEmpty()) {
            // no serviceName configured, use default.
            if (actionButton.currentPressConfig.actionFunction == 1) {

                if (actionButton.currentPressConfig.silentEmergencyCall == 1) {
                    setTitle(PhraseTags.getPhraseText(8436));
                } else {
                    setTitle(PhraseTags.getPhraseText(8370));                  
                }
            } else if (actionButton.currentPressConfig.actionFunction == 2) {
                setTitle(PhraseTags.getPhraseText(8614));
            }
        } else {
            setTitle(actionServiceName);
        }
    }

    /**
     * Builds two versions of the countdown text: contentString carries the styled digit for the
     * rich prompt, and displayString carries the plain digit for setPlainTextPrompt. It then adds
     * a warning label when one applies. timerFired calls it on every tick.
     */
    private void setCountdownContent() {

        String fontsize = null;
        boolean isSmallScreenDevice = false;
        String text = PropertyHelper.getStringPropertyValue("device.settings.modelnumber");
        
        // A model number that contains one of these codes sets the digit font size, and two of
        // them also mark a small screen. Any other model leaves fontsize null and uses the
        // large-screen length limit.
        if (text.indexOf("9841") != -1) {
            fontsize = "24px";
            isSmallScreenDevice = true;
        } else if (text.indexOf("9851") != -1) {
            fontsize = "28px";
            isSmallScreenDevice = true;
        } else if (text.indexOf("9861") != -1) {
            fontsize = "26px";
        } else if (text.indexOf("9871") != -1) {
            fontsize = "41px";
        }
        
        // The digit is black unless the device supports color.
        String color = "#000000";
		if(DeviceOtherCapabilities.supportsColor()){
		    color = "#FC8B98";
		}
		
		String coloredString = StringUtil.getStyledFormatString(String.valueOf(counterDown), color, fontsize);
		
		String contentString = "";
		String displayString = "";
		
		String defaultServiceDest = "";
		// A custom telephone number takes precedence over the service destination; dial applies
		// the same rule.
		if (!actionButton.currentPressConfig.getCustomTel().isEmpty()) {
		    defaultServiceDest = actionButton.currentPressConfig.getCustomTel();
        } else {
            defaultServiceDest = actionButtonServiceDestination;
        }

		String currentPressServiceDest = defaultServiceDest;
		// Example: a 25-character destination on a small-screen model is shown as its first 20
		// characters, while on other models it is cut only above 255.
		if (isSmallScreenDevice) {
		    if (defaultServiceDest.length() > MAX_LENGTH_OF_DESTINATION_ON_SMALL_SCREEN) {
		        currentPressServiceDest = getSubStringWithLength(
                        defaultServiceDest, MAX_LENGTH_OF_DESTINATION_ON_SMALL_SCREEN);
            }
        } else {
            if (defaultServiceDest.length() > MAX_LENGTH_OF_DESTINATION_ON_BIG_SCREEN) {
                currentPressServiceDest = getSubStringWithLength(
                        defaultServiceDest, MAX_LENGTH_OF_DESTINATION_ON_BIG_SCREEN);
            }
        }

		// Emergency-style action: the countdown phrase combines the destination and the digit.
		if (actionButton.currentPressConfig.actionFunction == 1){
			
			contentString = PhraseTags.ACTION_BUTTON_COUNT_DOWN.toString(
			        currentPressServiceDest, coloredString);
			displayString = PhraseTags.ACTION_BUTTON_COUNT_DOWN.toString(
			        currentPressServiceDest, String.valueOf(counterDown));

		} else if (actionButton.currentPressConfig.actionFunction == 2) {

			String customServiceName = actionButton.currentPressConfig.serviceName;

			// A custom action without a service name uses a default phrase instead.
			if (customServiceName.isEmpty()) {
			    customServiceName = PhraseTags.getPhraseText(8615);
			}
			
			// Custom type 1 shows only the name, type 2 shows only the destination, and type 3
			// shows both unless the phone is unregistered or in an emergency call. Any other type
			// leaves both strings empty.
			int customServiceType = actionButton.currentPressConfig.getCustomType();
			if(customServiceType == 1){
				contentString = PhraseTags.CUSTOM_COUNTDOWN.toString(customServiceName, coloredString);
				displayString = PhraseTags.CUSTOM_COUNTDOWN.toString(customServiceName, String.valueOf(counterDown));
			}else if(customServiceType == 2){
				contentString = PhraseTags.ACTION_BUTTON_COUNT_DOWN.toString(
				        currentPressServiceDest, coloredString);
				displayString = PhraseTags.ACTION_BUTTON_COUNT_DOWN.toString(
				        currentPressServiceDest, String.valueOf(counterDown));
			}else if(customServiceType == 3){
				if((!actionButton.isUnregistered()) && !actionButton.isDuringAnEmergencyCall()){
				    contentString = PhraseTags.ACTION_BUTTON_CUSTON_URL_AND_CALL_COUNT_DOWN.toString(
				            customServiceName, currentPressServiceDest, coloredString);
				    displayString = PhraseTags.ACTION_BUTTON_CUSTON_URL_AND_CALL_COUNT_DOWN.toString(
				            customServiceName, currentPressServiceDest, String.valueOf(counterDown));
				} else {
				    //we don't add call string on DUS and during an emergency call
				     contentString = PhraseTags.CUSTOM_COUNTDOWN.toString(customServiceName, coloredString);
				     displayString = PhraseTags.CUSTOM_COUNTDOWN.toString(customServiceName, String.valueOf(counterDown));
				}
			}
		}
		
		//add DUS warning and timer callout
		if (actionButton.currentPressConfig.getCustomType() == 3
		        && (actionButton.isUnregistered() || actionButton.isDuringAnEmergencyCall())) {
	        
		    String calloutStr = "";
            // If both conditions hold, the emergency call warning wins over the out-of-service
            // one.
            calloutStr = (actionButton.isDuringAnEmergencyCall()) ?
                    PhraseTags.CUSTOM_ACTION_CALLING_DURING_EMERGENCY_CALL_WARNING.toString(currentPressServiceDest) :
                        PhraseTags.CUSTOM_ACTION_CALLING_OUT_OF_SERVICE_WARNING.toString(currentPressServiceDest);
            
            QtProvider.setPageDynamicLabel(getName(), calloutStr);
            // setPrompt is called with 2 whenever a page label has just been set, and with 0 when
            // none was set.
            setPrompt(contentString, 2, true);
            displayString = displayString + calloutStr;
            setPlainTextPrompt(displayString);
		    return;
		}
		
		
		// The silent-call warning applies when the call is silent and either the action is an
		// emergency call or a custom telephone number is configured.
		if ((actionButton.currentPressConfig.actionFunction == 1
		        || !actionButton.currentPressConfig.getCustomTel().isEmpty())
		        && (actionButton.currentPressConfig.silentEmergencyCall == 1)) {

            //Change warning string based on the call back roaming device owner policy
            String roamDeviceOwnerWarning = PhraseTags.getPhraseText((actionButton.allowSilentEmergencyCallRetrieval()) ?
                    8377 :
                    8409);
            
            String silentCallWarning;
            //change warning string based on device type
            if (DeviceOtherCapabilities.supportsColor()) {
                silentCallWarning = PhraseTags.getPhraseText(8402) +
                        "<br>" + roamDeviceOwnerWarning;
            } else {
                silentCallWarning = PhraseTags.getPhraseText(8401) +
                        "<br>" + roamDeviceOwnerWarning;
            }
            
            QtProvider.setPageDynamicLabel(getName(), silentCallWarning);
            setPrompt(contentString, 2, true);

        } else {
            setPrompt(contentString, 0, true);
        }

		setPlainTextPrompt(displayString);
    }

	/**
	 * Get the corresponding content based on action button configuration.
	 * @param config One of the press configurations.
	 * @return the corresponding content based on action button configuration.
	 */
	private String getActionButtonConfigContent(ActionButton.ActionButtonConfig config, int defaultPromoptPhraseTag,
			FormattedPhrase PhrasePressSendUrl, FormattedPhrase PhrasePressCallSlientTel,
			FormattedPhrase PhrasePressCallTel, FormattedPhrase PhrasePressSendCustomAndCallSlientTel,
			FormattedPhrase PhrasePressSendAndCallSlientTel, FormattedPhrase PhrasePressSendCustomAndCallTel,
			FormattedPhrase PhrasePressSendAndCallTel) {
		// Maps one press configuration to one guide line. The phrase arguments let the same logic
		// serve single, long and triple presses. An invalid config leaves actionText null, so the
		// result is an empty string.
		String actionText = null;
		if (actionButton.isValidConfig(config)) {
			if (config.actionFunction == 2) {
				if (config.getCustomType() == 1) {
					// Custom type 1 (URL only): an empty service name falls back to the given
					// default phrase tag.
					actionText = (config.serviceName.isEmpty()) ? (PhraseTags.getPhraseText(defaultPromoptPhraseTag))
							: PhrasePressSendUrl.toString(config.serviceName);
				} else if (config.getCustomType() == 2) {
					// Custom type 2 (call only): the silent or the normal phrase is filled with
					// the custom telephone number.
					actionText = (config.isSilentCallEnabled()) ? (PhrasePressCallSlientTel.toString(config.getCustomTel())) :
						(PhrasePressCallTel.toString(config.getCustomTel()));
				} else if (config.getCustomType() == 3) {
					// Custom type 3 (URL and call): without a service name only the telephone
					// number is filled in; otherwise both are.
					if (config.serviceName.isEmpty()) {
						actionText = (config.isSilentCallEnabled()) ? (PhrasePressSendCustomAndCallSlientTel.toString(config.getCustomTel())) :
							(PhrasePressSendCustomAndCallTel.toString(config.getCustomTel()));
					} else {
						actionText = (config.isSilentCallEnabled()) ? (PhrasePressSendAndCallSlientTel.toString(config.serviceName, config.getCustomTel())) :
						   (PhrasePressSendAndCallTel.toString(config.serviceName, config.getCustomTel()));
					}
				}
			} else { // Emergency call
			    // Any actionFunction other than 2 lands here and uses serviceDestination rather
			    // than the custom telephone number.
			    actionText = (config.isSilentCallEnabled()) ? (PhrasePressCallSlientTel.toString(config.serviceDestination)) :
					(PhrasePressCallTel.toString(config.serviceDestination));
			}
		}
		String guideAboutText = "";
		if (actionText != null) {
		    // Example: an actionText of "Call 112" becomes "- <a>Call 112</a>".
		    guideAboutText = "- <a>" + actionText + "</a>";
		}
		return guideAboutText;
	}

    /**
     * Only a configured button gets a guide prompt. It lists the single, long and triple press
     * lines under a title, and each line is followed by a newline even when the config is invalid
     * and its text is empty.
     */
    private void setFTEGuideContent() {
    	
    	if (actionButton.isActionButtonConfigured()) {

    		// Prompt build
    		String title = PhraseTags.getPhraseText(8399) + "\n"; 

    		String singlePressPrompt = getActionButtonConfigContent(actionButton.singlePressConfig,
    				8649,
    				PhraseTags.MULTI_ACTION_GUIDE_PRESS_SEND,
    				PhraseTags.MULTI_ACTION_GUIDE_PRESS_CALL_SILENT,
    				PhraseTags.MULTI_ACTION_GUIDE_PRESS_CALL,
    				PhraseTags.MULTI_ACTION_GUIDE_PRESS_SEND_CUSTOM_AND_CALL_SILENT,
    				PhraseTags.MULTI_ACTION_GUIDE_PRESS_SEND_AND_CALL_SILENT,
    				PhraseTags.MULTI_ACTION_GUIDE_PRESS_SEND_CUSTOM_AND_CALL,
    				PhraseTags.MULTI_ACTION_GUIDE_PRESS_SEND_AND_CALL) + "\n";
    				

    		String longPressPrompt = getActionButtonConfigContent(actionButton.longPressConfig,
    				8645,
    				PhraseTags.MULTI_ACTION_GUIDE_LONG_PRESS_SEND,
    				PhraseTags.MULTI_ACTION_GUIDE_LONG_PRESS_CALL_SILENT,
    				PhraseTags.MULTI_ACTION_GUIDE_LONG_PRESS_CALL,
    				PhraseTags.MULTI_ACTION_GUIDE_LONG_PRESS_SEND_CUSTOM_AND_CALL_SILENT,
    				PhraseTags.MULTI_ACTION_GUIDE_LONG_PRESS_SEND_AND_CALL_SILENT,
    				PhraseTags.MULTI_ACTION_GUIDE_LONG_PRESS_SEND_CUSTOM_AND_CALL,
    				PhraseTags.MULTI_ACTION_GUIDE_LONG_PRESS_SEND_AND_CALL) + "\n";

    		String threeTimesPressPrompt = getActionButtonConfigContent(actionButton.threeTimesPressConfig,
    				8647,
    				PhraseTags.MULTI_ACTION_GUIDE_3_TIMES_SEND,
    				PhraseTags.MULTI_ACTION_GUIDE_PRESS_3_TIMES_CALL_SILENT,
    				PhraseTags.MULTI_ACTION_GUIDE_PRESS_3_TIMES_CALL,
    				PhraseTags.MULTI_ACTION_GUIDE_3_TIMES_SEND_CUSTOM_AND_CALL_SILENT,
    				PhraseTags.MULTI_ACTION_GUIDE_3_TIMES_SEND_AND_CALL_SILENT,
    				PhraseTags.MULTI_ACTION_GUIDE_3_TIMES_SEND_CUSTOM_AND_CALL,
    				PhraseTags.MULTI_ACTION_GUIDE_3_TIMES_SEND_AND_CALL) + "\n";
    		
    		String prompt = title + singlePressPrompt + longPressPrompt + threeTimesPressPrompt;
    		
    		// The silent-call warning is added once if any of the three press configs has silent
    		// emergency calling enabled.
    		if (actionButton.isSlientEmergencyCallEnabled(actionButton.singlePressConfig)
                    || actionButton.isSlientEmergencyCallEnabled(actionButton.longPressConfig)
                    || actionButton.isSlientEmergencyCallEnabled(actionButton.threeTimesPressConfig)) {

                //Change warning string based on the call back roaming device owner policy
                String roamDeviceOwnerWarning;
                if (actionButton.allowSilentEmergencyCallRetrieval()) {
                    roamDeviceOwnerWarning = (PhraseTags.getPhraseText(8377));
                } else {
                    roamDeviceOwnerWarning = (PhraseTags.getPhraseText(8409));
                }

                if (DeviceOtherCapabilities.supportsColor()) {
    			    prompt = prompt + "\n" + PhraseTags.getPhraseText(8392) + " " + roamDeviceOwnerWarning;
    			} else {
    			    prompt = prompt + "\n" + PhraseTags.getPhraseText(8400) + " " + roamDeviceOwnerWarning;
    			}
    		}
            // Without a configured button the guide page keeps only the title set by initialize.
            setPrompt(prompt, 20, true);
        }
    }
    
    @Override
    protected void initialize() {
        // initialize runs again on every refresh, so the delay, destination and page contents are
        // rebuilt from the current config each time.
        thePropertyManager = SystemManager.getPropertyManager();

        // Example: a valid config with dialOutDelay 10 makes the count start at 10; an invalid
        // config falls back to 5. The value also becomes the shared static delay used by
        // activated.
        delayTime = (actionButton.isValidConfig(actionButton.currentPressConfig))?(actionButton.currentPressConfig.dialOutDelay):5;
        counterDown = delayTime;
        
        actionButtonServiceDestination = (actionButton.isValidConfig(actionButton.currentPressConfig))? actionButton.currentPressConfig.serviceDestination :"";
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
        	TraceDefaults.traceInterface.debug(this.getClass().getName(), "countDown: " + counterDown, "actionButtonAlertType: " + actionButtonAlertType);
        }
            
        if (actionButtonAlertType == 2) {

            // The title, content and soft keys must all follow the same currentPressConfig read
            // above.
            setCountdownTitle();
            setCountdownContent();
            setDynamicFeatures(getFeaturesForCountDown());
        } else if (actionButtonAlertType == 1) {

            setTitle(PhraseTags.getPhraseText(8386));
            setPrompt(PhraseTags.ACTION_BUTTON_NOT_CONFIGURED_PROMPT.toString(), 6, true);
            setDynamicFeatures(getFeatures());
        } else if (actionButtonAlertType == 7) {
        	setTitle(PhraseTags.getPhraseText(8525));
        	setPrompt(PhraseTags.ACTION_BUTTON_CUSTOM_CONFIGURATION_ERROR_PROMPT.toString(), 6, true);
            setDynamicFeatures(getFeatures());
        } else if (actionButtonAlertType == 6) {
        	setTitle(PhraseTags.getPhraseText(8386));
        	setPrompt(PhraseTags.getPhraseText(8388), 6, true);
            setDynamicFeatures(getFeatures());
        } else if (actionButtonAlertType == 3) {
            // Only a valid unavailable-press config sets a title and prompt. A custom service type
            // other than 1 or 2 leaves the prompt unset while still adding the OK key.
            if (actionButton.isValidConfig(actionButton.currentUnavailablePressConfig)) {
                if (actionButton.currentUnavailablePressConfig.actionFunction == 1) {
                    setTitle(PhraseTags.getPhraseText(8374));
                    setPrompt(PhraseTags.getPhraseText(8376));
                } else {
                    setTitle(PhraseTags.getPhraseText(8607));
                    int customServiceByType = actionButton.getCurrentCustomServiceByType(
                            actionButton.currentUnavailablePressConfig.getCustomType());
                    if (customServiceByType == 1) {
                        setPrompt(PhraseTags.getPhraseText(8609));
                    } else if (customServiceByType == 2) {
                        setPrompt(PhraseTags.getPhraseText(8527));
                    }
                }
            }
            setDynamicFeatures(getFeatures());
        } else if (actionButtonAlertType == 4) {
            setTitle(PhraseTags.getPhraseText(8384));

            setPrompt(PhraseTags.getPhraseText(8385));
            setDynamicFeatures(getFeatures());
        } else if (actionButtonAlertType == 5) {
            
        	// Marks the guide as pending until the user presses Got It in featureInvoked.
        	PropertyHelper.commitBooleanProperty("device.settings.actionbutton.guide.pending", true);
        	
            setTitle(PhraseTags.getPhraseText(8379));
             
            setFTEGuideContent();
            setDynamicFeatures(getFeaturesForGuide());
        } else {
        	if (TraceDefaults.checkLevel(Level.WARN)) {
        		TraceDefaults.traceInterface.warn(this.getClass().getName(), "initialize", "wrong actionButtonAlertType: " + actionButtonAlertType);
        	}
        }
    }
    
    /**
     * Resets counterDown and the shared delay through initialize, but leaves any running timer as
     * it is.
     */
    public void refresh() {
        initialize();
    }

    public Feature[] getFeatures() {
        return MenuFeatureSets.okFeatureSet;
    }
    
    /**
     * Four soft key slots; only the last one is filled, with Got It.
     */
    public Feature[] getFeaturesForGuide(){
        Feature[] myFlist = new Feature[4];

        myFlist[0] = null;
        myFlist[1] = null;
        myFlist[2] = null;

        myFlist[3] = Features.createApplicationFeature(Features.GOT_IT);
        return myFlist;
        
    }
    
    /**
     * Call Now is offered for emergency actions and custom type 2. Send Now is offered otherwise,
     * including type 3, which may also dial.
     */
    public Feature[] getFeaturesForCountDown() {
        Feature[] myFlist = new Feature[4];

        Features sendService;
        if (actionButton.currentPressConfig.actionFunction == 1
                || actionButton.currentPressConfig.getCustomType() == 2) {
            sendService = Features.CALL_NOW;
        } else {
            sendService = Features.SEND_NOW;
        }
        
        // On touch devices Cancel takes slot 2 and the send key slot 3; otherwise the send key
        // takes slot 1 and Cancel slot 3.
        if (DeviceInputCapabilities.supportsTouch()) {
            //exchange Cancel and Call Now
            myFlist[0] = null;
            myFlist[1] = null;
            myFlist[2] = Features.createApplicationFeature(Features.CANCEL);
            myFlist[3] = Features.createApplicationFeature(sendService);
        } else {
            myFlist[0] = null;
            myFlist[1] = Features.createApplicationFeature(sendService);
            myFlist[2] = null;
            myFlist[3] = Features.createApplicationFeature(Features.CANCEL);
        }
        
        return myFlist;
    }
    
    /**
     * Runs the configured service. An emergency action always dials. A custom action dials only
     * when a telephone number is set, the phone is registered and no emergency call is in
     * progress, and then any URL is deferred to ActionButton's access timer. Otherwise the URL, if
     * any, is opened at once. Other actionFunction values do nothing.
     */
    public void triggerService() {
    	
        if (actionButton.currentPressConfig.actionFunction == 1) {
            dial();
        } else if (actionButton.currentPressConfig.actionFunction == 2) {
        	if(!actionButton.currentPressConfig.getCustomTel().isEmpty()){
        		if((!actionButton.isUnregistered()) && !actionButton.isDuringAnEmergencyCall()){
            		dial();
            		if(!actionButton.currentPressConfig.getCustomUrl().isEmpty()){
            			//create a timer  here
            			actionButton.createAccessUrlTimer();
            		}
            		return;
            	}
        	}
        	if(!actionButton.currentPressConfig.getCustomUrl().isEmpty()){
        		//access url
        		actionButton.accessUrl();
        	}
        }
    }
    
    /**
     * Clears existing calls, forces the speaker path, volume and noise settings, goes off hook on
     * a free line and dials the destination through a new DialReservationProxy. It blocks the
     * calling thread while polling call state.
     */
    private void dial() {
        CallHandle callHandle;
        
        //release all
        callHandle = ObservedCallList.getOffHookCall();
        if ( callHandle!= null ) {
            // Ends the off-hook call with an EndCall soft key action before ending every other
            // call in the list.
            SipCcFeatureAction.ccSkAction(callHandle.getValue(), callHandle.getLineInstance(), "EndCall", 9);
        }
        ObservedCallList.endAllCallsFromList(ObservedCallList.getAllCallHandles());
        //make sure all activeCall are terminated 
        int retries = 20;
        while (ObservedCallList.getActiveCall() != null && retries > 0){
        	retries--;
        	try {  
				Thread.sleep(50);  
			} catch(InterruptedException ie){
				ie.printStackTrace();
			}  
		}
        int lineInstance = CallAgent.getInstance().findAvailableLineInstance(0);
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "dial", "lineInstance:" + lineInstance );
        // A result of -1 means no free line, and then nothing is dialed and only an error is
        // logged.
        if (lineInstance != -1) {
        	
        	MediaControlUI.getInstance().setDefaultAudioPath(1);
        	
        	IntegerProperty myProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.speakervolumelevel");
        	// A silent call sets the speaker volume to 0; any other call sets it to 15.
        	int newVolume = (actionButton.currentPressConfig.silentEmergencyCall == 1) ? 0 : 15;
            if (TraceDefaults.checkLevel(Level.NOTICE))
                TraceDefaults.traceInterface.notice(getClass().getName(), "dial", "oldVolume=" + myProperty.getValue() + ", newVolume=" + newVolume );
            myProperty.setValue(newVolume);
        	// Marks the property changed after setting its value.
        	myProperty.setPropertyChanged(true);
        	
        	MediaControlUI.getInstance().setInternalSpeakerChosen(true);
            //BNR
            int oldBNR = PropertyHelper.getIntegerPropertyValue("device.settings.microphonenoiseproperty");
            // Sets both the stored noise property and the live denoise mode to 0; the old value is
            // only logged and is not restored here.
            PropertyHelper.setIntegerPropertyValue("device.settings.microphonenoiseproperty", 0);
            MediaControlUI.getInstance().setMicroPhoneDenoiseMode(0);
            if (TraceDefaults.checkLevel(Level.NOTICE))
                TraceDefaults.traceInterface.notice(getClass().getName(), "dial", "oldBNR=" + oldBNR + ", newBNR=" + 0);
            // Issues the soft key action on the free line, and the loop below waits for the
            // resulting call to go off hook.
            SipCcFeatureAction.ccSkAction(0, lineInstance, "" , 2);
            // wait for the new call to go off hook and mark it as an action button call
            retries = 20;
            // Polls at most 20 times at 20 ms. If no off-hook call appears, the call is not
            // flagged and the ongoing-call property is not set, but dialing still proceeds.
            while(retries > 0){
                callHandle = ObservedCallList.getOffHookCall();
                if (callHandle != null){
                    callHandle.setIsActionButtonCall(true);
                    PropertyHelper.setBooleanPropertyValue("device.settings.actionbutton.call.ongoing", true);
                    break;
                } else {
                    retries--;
                    try {  
                        Thread.sleep(20);  
                    } catch(InterruptedException ie){
                        ie.printStackTrace();
                    }
                }
            }
            
            //perform dial reservation logic here only
            dialerReservation = new DialReservationProxy(this, getApplicationProxy());
            if (dialerReservation != null) {
                dialerReservation.initialize();

                // A paused reservation is registered and resumed before the dial string is sent.
                if (dialerReservation.isPaused()) {
                    dialerReservation.register();
                    dialerReservation.resume();
                }
                
                String destination;
                if (!actionButton.currentPressConfig.getCustomTel().isEmpty()) {
                    destination = actionButton.currentPressConfig.getCustomTel();
                } else {
                    destination = actionButtonServiceDestination;
                }

                // Dialing always uses the large-screen limit, whatever the model.
                if (destination.length() > MAX_LENGTH_OF_DESTINATION_ON_BIG_SCREEN) {
                    destination = getSubStringWithLength(destination, MAX_LENGTH_OF_DESTINATION_ON_BIG_SCREEN);
                }

                dialerReservation.setDialString(destination);
                dialerReservation.dialEnblocOnLine(lineInstance, destination);
            }
            
        } else {
        	if (TraceDefaults.checkLevel(Level.ERROR))
            {
                TraceDefaults.traceInterface.error(getClass().getName(), "dial", "cannot get available line");
            }
        }
    }
       
    /**
     * Cancel, Got It and OK close the page, and Got It also clears the pending-guide flag. Call
     * Now and Send Now start the service at once and then close the page; any other feature is
     * ignored.
     */
    public void featureInvoked(Feature feature, int key) {
        Object featureData = feature.getData();

        if (featureData.equals(Features.CANCEL) || featureData.equals(Features.GOT_IT) || featureData.equals(Features.OK)) {
        	removeMe();
        	if(featureData.equals(Features.GOT_IT))
        		PropertyHelper.commitBooleanProperty("device.settings.actionbutton.guide.pending", false);
        } else if (featureData.equals(Features.CALL_NOW) || featureData.equals(Features.SEND_NOW)) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "triggerred", "counterDown:" + counterDown);
            }

            triggerService();
            removeMe();
        }
    }
	
    /**
     * Default actions are ignored, so the page responds only to its soft keys and the timer.
     */
    public void performDefaultAction() {
        //ignore default action
    }
	
	/**
	 * Part of DialReservationIF: subscriptions requested by the dial reservation go to this page's
	 * application proxy.
	 */
	public InterfaceProxy subscribe(MessageFamily msgfamily, MessageSink messageSink) {
        return getApplicationProxy().subscribe(msgfamily, messageSink);
    }

    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }
    
    /**
     * don't care when timer was canceled
     */
	public void timerCanceled(Timer timer) {
	}

	/**
	 * count down and trigger the service when the count reaches zero
	 */
	public void timerFired(Timer timer) {
	    // Example with a delay of 3: the first firing leaves 2 and redraws, the second leaves 1,
	    // and the third reaches 0, starts the service and closes the page.
	    if (timer.timerName == TIMER_ACTION_BUTTON_COUNT_DOWN) {
			counterDown--;
		    if (TraceDefaults.checkLevel(Level.DEBUG)) {
		        TraceDefaults.traceInterface.debug(this.getClass().getName(), "timerFired", "counterDown:" + counterDown);
		    }
		
			if (counterDown == 0) {
	            triggerService();
	            removeMe();
			} else {
				//need to re-show infront of the call
				CallUiModel cuittModel = CallUi.getCallUIModel();
	            // The call UI is brought into focus so that the countdown page, reopened below,
	            // shows in front of the call.
	            if (!cuittModel.getApplicationProxy().isAppInFocus()) {
	                cuittModel.getApplicationProxy().requestAppFocus();
	            }
				// Redraws the text with the new count before the page is reopened.
				setCountdownContent();
				//clear error page and error stack from UI
				cuittModel.getCallUiChildManager().removeAllChildrenQuietly();
				//re-open ActionButton callout
				openMe();
			}
	    }
	}
	
	/* These call backs are not used. */
    public void emptyStrDialed() {}
    public void callComplete() {}
    public void callError() {}
    public void callBusy() {}

}
