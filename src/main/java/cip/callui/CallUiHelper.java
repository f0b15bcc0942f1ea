/*
 * Reads and writes device settings through the property manager for the call UI, and wraps trace
 * output behind level checks. Instance getters and setters look a property up by name through the
 * manager fetched at construction, and fall back to -1, false or an empty string when it is absent
 * or of another type. Static helpers query the system property manager directly. They scan the
 * line properties to decide line availability and count visible lines, and they compose speed-dial
 * and line labels that allow for key expansion modules. The listener helpers add or remove one
 * proxy across a list of property names.
 */
package cip.callui;

import cip.accessories.kem.KEMSessionUI;
import cip.callagent.LineProperty;
import cip.callagent.MissedCallCountProperty;
import cip.cfg.DeviceLines;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.props.VoiceFeedbackSpeedProperty;
import cip.props.VoiceFeedbackVolumeProperty;
import cip.setg.IpStacksStateProperty;
import cip.sys.SystemManager;
import cip.wlan.WlanUtil;

import java.util.Enumeration;

/**
 * Helper for CallUI
 *
 */
public final class CallUiHelper {

    /**
     * Fetched once in the constructor. The private getters and setters assume it is non-null. Only
     * the listener helpers test it, and they log an error instead of registering when it is null.
     */
    private PropertyManagerServices propertyManager = null;

    /**
     * Constructor
     */
    public CallUiHelper() {
        propertyManager = SystemManager.getPropertyManager();
    }

    /**
     * Wrapper to debugging
     */
    protected static void debug(String className, String methodName, String debugString) {
        // Skips the trace call when debug level is off; the caller still builds the message string
        // before this check runs.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(className, methodName, debugString);
        }
    }

    /**
     * Wrapper to notice
     */
    protected static void notice(String className, String methodName, String debugString) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(className, methodName, debugString);
        }
    }

    /**
     * Wrapper to just warning
     */
    protected static void warn(String className, String methodName, String debugString) {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn(className, methodName, debugString);
        }
    }

    /**
     * Wrapper to just error
     */
    protected static void error(String className, String methodName, String debugString) {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error(className, methodName, debugString);
        }
    }

    /**
     * subscribe properties
     */
    protected void subscribeProperties(IPropertyListener.Proxy listener, String[] propNames) {
        // Delegates to addListenerForProperties, which accepts the proxy as an IPropertyListener.
        addListenerForProperties(listener, propNames);
    }

    /**
     * unsubscribe properties
     */
    protected void unsubscribeProperties(IPropertyListener.Proxy listener, String[] propNames) {
        removeListenerForProperties(listener, propNames);
    }

    /**
     * Add listener to properties
     */
    protected void addListenerForProperties(IPropertyListener proxy, String[] propertiesName) {
        // A null or empty name array is a silent no-op. A missing manager is only logged at error
        // level, and nothing is registered.
        if (propertyManager != null) {
            if (propertiesName != null && propertiesName.length > 0) {
                debug(this.getClass().getName(), "addListenerForProperties", "propertiesName len=" + propertiesName.length);
                // Registers the same proxy once per name, in array order. A duplicated name
                // produces a second addListener call, and the manager decides what that does.
                for (int i = 0; i < propertiesName.length; i++) {
                    propertyManager.addListener(proxy, propertiesName[i]);
                }
            }
        } else {
            error(this.getClass().getName(), "addListenerForProperties", "no propertyManager service support!!!");
        }
    }

    /**
     * Remove listener to properties
     */
    protected void removeListenerForProperties(IPropertyListener proxy, String[] propertiesName) {
        // Mirrors addListenerForProperties: a null or empty array does nothing, and a missing
        // manager is logged as an error.
        if (propertyManager != null) {
            if (propertiesName != null && propertiesName.length > 0) {
                debug(this.getClass().getName(), "removeListenerForProperties", "propertiesName len=" + propertiesName.length);
                for (int i = 0; i < propertiesName.length; i++) {
                    propertyManager.removeListener(proxy, propertiesName[i]);
                }
            }
        } else {
            error(this.getClass().getName(), "removeListenerForProperties", "no propertyManager service support!!!");
        }
    }

    /**
     * Helper methods to get/set property value.
     */
    private int getIntegerPropertyValue(String propName) {
        // Returns -1 both when the property is missing and when it is not an IntegerProperty.
        // Callers cannot tell either case apart from a stored value of -1.
        if (propertyManager.propertyExists(propName)) {
            try {
                return ((IntegerProperty) propertyManager.getProperty(propName)).getValue();
            } catch (ClassCastException e) {
                // should not goes here.
                error(this.getClass().getName(), "getIntegerPropertyValue", "invalid class type cast");
            }
        }
        return -1;
    }

    /**
     * Does nothing when the property does not exist. A type mismatch is logged and the value is
     * dropped.
     */
    private void setIntegerPropertyValue(String propName, int value) {
        if (propertyManager.propertyExists(propName)) {
            try {
                ((IntegerProperty) propertyManager.getProperty(propName)).setValue(value);
            } catch (ClassCastException e) {
                // should not goes here.
                error(this.getClass().getName(), "setIntegerPropertyValue", "invalid class type cast");
            }
        }
    }

    /**
     * false doubles as the result for a missing or wrongly typed property, so an undefined flag
     * reads as off.
     */
    private boolean getBooleanPropertyValue(String propName) {
        if (propertyManager.propertyExists(propName)) {
            try {
                return ((BooleanProperty) propertyManager.getProperty(propName)).getValue();
            } catch (ClassCastException e) {
                // should not goes here.
                error(this.getClass().getName(), "getBooleanPropertyValue", "invalid class type cast");
            }
        }
        return false;
    }

    private void setBooleanPropertyValue(String propName, boolean value) {
        if (propertyManager.propertyExists(propName)) {
            try {
                ((BooleanProperty) propertyManager.getProperty(propName)).setValue(value);
            } catch (ClassCastException e) {
                // should not goes here.
                error(this.getClass().getName(), "setBooleanPropertyValue", "invalid class type cast");
            }
        }
    }

    /**
     * The empty string is the fallback for a missing or non-string property, so callers never get
     * null from this path.
     */
    private String getStringPropertyValue(String propName) {
        if (propertyManager.propertyExists(propName)) {
            try {
                return ((StringProperty) propertyManager.getProperty(propName)).getValue();
            } catch (ClassCastException e) {
                // should not goes here.
                error(this.getClass().getName(), "getStringPropertyValue", "invalid class type cast");
            }
        }
        return "";
    }

    /**
     * Returns the active filter
     */
    public int getActiveFilter() {
        return getIntegerPropertyValue("device.sessionui.activefilter");
    }

    /**
     * The same property is read by isActiveFilterPrimaryLine and isSimplifiedNewCallEnabled, so
     * writing it changes both answers.
     */
    public void setActiveFilter(int filter) {
        setIntegerPropertyValue("device.sessionui.activefilter", filter);
    }

    /**
     * Returns true if active filter is on primary line
     */
    public boolean isActiveFilterPrimaryLine() {
        // 1 is the primary line filter
        return (getActiveFilter() == 1);
    }

    /**
     * Returns then count of the active calls
     */
    public int getActiveCallCount() {
        // Yields -1 rather than zero when the count property is not defined.
        return getIntegerPropertyValue("device.callagent.callcount");
    }

    /**
     * Get the exceeded medium time
     */
    public int getWlanExceededMediumTime() {
        return getIntegerPropertyValue("device.settings.wlan.exceededmediumtime");
    }

    /**
     * Set the exceeded medium time
     */
    public void setWlanExceededMediumTime(int value) {
        setIntegerPropertyValue("device.settings.wlan.exceededmediumtime", value);
    }

    /**
     * Get the WLAN generalNotify property 
     */
    public int getWlanGeneralNotify() {
        return getIntegerPropertyValue("device.settings.wlan.generalnotify");
    }

    /**
     * Set the generalNotify property 
     */
    public void setWlanGeneralNotify(int value) {
        setIntegerPropertyValue("device.settings.wlan.generalnotify", value);
    }

    /**
     * Get the user locale name
     */
    public String getUserLocaleName() {
        return getStringPropertyValue("device.settings.config.localization.userlocale.name");
    }

    public boolean isFullRegistered() {
        return getBooleanPropertyValue("device.settings.fullyregistered");
    }

    public boolean isCallPreservation() {
        return getBooleanPropertyValue("device.callagent.callpreservationisactive");
    }

    /**
     * The linemode flag takes precedence. When it is true, the answer is false whatever
     * allcallsonprimary holds.
     */
    public boolean isAllCallsOnPrimaryLine() {
        // line mode by line key
        if (getBooleanPropertyValue("device.settings.config.vendorconfig.linemode")) {
            return false;
        }

        // line mode per device
        return getBooleanPropertyValue("device.settings.config.vendorconfig.allcallsonprimary");
    }

    public boolean isReverToAllCalls() {
        return getBooleanPropertyValue("device.settings.reverttoallcalls");
    }

    /**
     * Returns true if a prompt is displayed for a barge performed
     */
    public boolean isPrompt4Barge() {
        // prompt for barge
        return getBooleanPropertyValue("device.settings.config.promptForBarge");

    }

    /**
     * The active filter limit applies only in line-key mode; outside it, the simplifiednewcall
     * flag alone decides.
     */
    public boolean isSimplifiedNewCallEnabled() {
        if (getBooleanPropertyValue("device.settings.config.vendorconfig.linemode")) {
            int activeFilter = getIntegerPropertyValue("device.sessionui.activefilter");
            // We allow only using the same num lines than the phone has.
            int numPhysicalLines = DeviceLines.getLineCount();
            // Example: on a phone with 4 physical lines, filter 5 returns false, while filter 3
            // falls through to the flag. A missing filter reads as -1, never exceeds the count,
            // and also falls through.
            if (activeFilter > numPhysicalLines) {
                return false;
            }
        }

        // simplified new call for symphony
        return getBooleanPropertyValue("device.settings.config.vendorconfig.simplifiednewcall");
    }

    public boolean isSymphonyUI() {
        // symphony user interface
        return getBooleanPropertyValue("device.settings.config.vendorconfig.symphony");
    }

    /**
     * Returns true if HLog is enabled, false if not
     */
    public boolean isHlog() {
        return getBooleanPropertyValue("device.settings.config.sipprofile.sipcallfeatures.hlog");
    }

    /**
     * Is the headset the default audio path?
     */
    public boolean isHeadsetMode() {
        return getBooleanPropertyValue("device.settings.isheadsetdefaultaudio");
    }

    public boolean isUsePrimeLine() {
        return getBooleanPropertyValue("device.settings.config.sipprofile.alwaysuseprimeline");
    }

    /**
     * Function to obtain the state of lowAlertState property.
     */
    public boolean isLowestAlertingLineState() {
        return getBooleanPropertyValue("device.settings.config.vendorconfig.lowAlertState");
    }

    /**
     * Returns the registration state prompt for the current WLAN state
     */
    public String getRegStatePromptByWlanState(String noPrompt) {
        // Starts from the caller's prompt and replaces it according to the WLAN state code. A
        // missing state property reads as -1 and lands in the default branch.
        String statePrompt = noPrompt;
        int curWlanState = getIntegerPropertyValue("device.settings.wlan.state");

        switch (curWlanState) {
            case 3:
            case 5:
                statePrompt = PhraseTags.getPhraseText(4225);
                break;
            case 6:
                statePrompt = PhraseTags.getPhraseText(4226);
                // Reading state 6 also writes -1 into the connectionfail property, so calling this
                // getter changes the value that getWlanConnFail returns afterwards.
                setIntegerPropertyValue("device.settings.wlan.connectionfail", -1);
                break;
            case 7:
                statePrompt = PhraseTags.getPhraseText(4226);
                break;
            case 0:
                // In state 0 the caller's prompt survives in two cases: it already equals one of
                // the three WLAN phrases (compared case-insensitively), or the password was
                // cleared on boot. Otherwise it becomes phrase 1403. noPrompt must be non-null
                // here.
                if (!noPrompt.equalsIgnoreCase(PhraseTags.getPhraseText(4226))
                        && !noPrompt.equalsIgnoreCase(PhraseTags.getPhraseText(4227))
                        && !noPrompt.equalsIgnoreCase(PhraseTags.getPhraseText(4225))
                        && !WlanUtil.isWlanPasswordClearedOnBoot()) {
                    statePrompt = PhraseTags.getPhraseText(1403);
                }
                break;
            case 9:
                statePrompt = PhraseTags.getPhraseText(1401);
                break;
            // Any other code, including -1 from a missing property, gets phrase 1403 unless the
            // password was cleared on boot.
            default:
                // Keep the given prompt if the password was cleared on boot
                if (!WlanUtil.isWlanPasswordClearedOnBoot()) {
                    statePrompt = PhraseTags.getPhraseText(1403);
                }
        }
        return statePrompt;
    }

    /**
     * This method will tell us if the WLAN throbber is shown
     */
    public boolean isWlanThrobber() {
        int curWlanState = getIntegerPropertyValue("device.settings.wlan.state");

        // States 3, 5, 6, 7 and 9 are exactly those for which getRegStatePromptByWlanState
        // replaces the prompt without any further condition.
        if (curWlanState == 9
                || curWlanState == 3
                || curWlanState == 5
                || curWlanState == 6
                || curWlanState == 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determine if WLAN is disconnected.
     */
    public boolean isWlanStateDisconnected() {

        int curWlanState = getIntegerPropertyValue("device.settings.wlan.state");
        // A missing state property yields -1, so it reads as not disconnected.
        if (curWlanState == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the registration state prompt based on device.settings.network.ipstacksstate.
     */
    public String getRegStatePromptByIpStacksState(String noPrompt) {
        String statePrompt;

        IpStacksStateProperty ipProps = (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");

        if (!IpStacksStateProperty.isIPStackAndAddressValid()) {
            statePrompt = PhraseTags.getPhraseText(5087);
        } else {
            statePrompt = PhraseTags.getPhraseText(1401);
        }
        return statePrompt;
    }

    public int getWlanState() {
        // get current WLAN's state
        return getIntegerPropertyValue("device.settings.wlan.state");
    }

    public int getWlanConnFail() {
        // get WLAN's connection fail
        return getIntegerPropertyValue("device.settings.wlan.connectionfail");
    }

    public int getWlanSigStrength() {
        // get the Wlan's signal strength
        return getIntegerPropertyValue("device.settings.wlan.signal");
    }

    /**
     * Returns true if call features are enabled
     */
    public boolean isCallFeaturesEnabled() {
        return getBooleanPropertyValue("device.callagent.callfeaturesenabled");
    }

    public boolean isBtHfuConnected() {
        return getBooleanPropertyValue("device.accessories.bt.hfuconnected");
    }

    public boolean isShowCallHistoryForSelectedLine() {
        return getBooleanPropertyValue("device.settings.config.vendorconfig.showcallhistoryforselectedline");
    }

    public String getCustomSupportTag() {
        return getStringPropertyValue("device.settings.config.vendorconfig.customersupporttag");
    }

    public boolean getTopViewChanged() {
        return getBooleanPropertyValue("device.settings.config.config.topviewchanged");
    }

    public void setTopViewChanged(boolean show) {
        setBooleanPropertyValue("device.settings.config.config.topviewchanged", show);
    }

    public boolean isDirectoryEnableUDS() {
        // chek for UDS feature
        return getBooleanPropertyValue("device.settings.config.directoryUDS");
    }

    /**
     * Wrapper method to check for the Force Mode being enabled/disabled for Multiple Line Mode
     */
    public boolean isForceMultipleLineMode() {
        return getBooleanPropertyValue("device.settings.config.forceMultiLineMode");
    }

    /**
     * Wrapper method to check if NewCall SK should be enabled for Connected calls.
     */
    public boolean isNewCallSKForConnectedCall() {
        return getBooleanPropertyValue("device.settings.config.newCallSKForConnectedCall");
    }

    /**
     * Wrapper method to get homescreen setting for Mobile UI
     */
    public int getMobileHomeScreen() {
        return getIntegerPropertyValue("device.sessionui.mobile.homescreen");
    }

    /**
     * Checks If line is available or not.
     */
    public static boolean isLineAvailable(int lineIndex) {
        // bLineAvailable records full registration and isLineAvailable records whether some line
        // property has type 1; the result needs both.
        boolean bLineAvailable = false;
        boolean isLineAvailable = false;
        Enumeration linesEnum = null;

        try {
            // A PropertyException from either lookup makes the method return false instead of
            // propagating.
            linesEnum = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        } catch (PropertyException e) {
            return false;
        }

        try {
            bLineAvailable = 	((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered")).getValue();
        } catch (PropertyException e) {
            return false;
        }

        if(linesEnum != null)
        {
            // Stops at the first line of type 1, so a single such line is enough.
            while (linesEnum.hasMoreElements()) {
                LineProperty tmpLineProp = (LineProperty) linesEnum.nextElement();
                if (tmpLineProp.getLineType() == 1) { // normal line
                    isLineAvailable = true;
                    break;
                }
            }
        }

        // Example: when registered and a type-1 line exists, index 0 returns true and index -1
        // returns false. When not registered, every index returns false.
        if (bLineAvailable && isLineAvailable && lineIndex >= 0) {
            return true;
        }

        return false;
    }

    /**
     * Return visible normal line count
     */
    public static int getVisibleNormalLineCount() {
        // Counts type-1 lines whose instance number is at most DeviceLines.getAvailableLines().
        // Example: with 3 available lines, type-1 instances 1, 2 and 4 give a count of 2. An
        // unregistered phone or a failed lookup gives 0.
        int visibleCount = 0;
        Enumeration linesEnum = null;
        boolean bLineAvailable = false;

        try {
            linesEnum = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        } catch (PropertyException e) {
            return 0;
        }

        try {
            bLineAvailable = 	((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered")).getValue();
        } catch (PropertyException e) {
            return 0;
        }

        if(bLineAvailable && linesEnum != null)
        {
            while (linesEnum.hasMoreElements()) {
                LineProperty tmpLineProp = (LineProperty) linesEnum.nextElement();
                if (tmpLineProp.getInstance() <= DeviceLines.getAvailableLines()
                         && tmpLineProp.getLineType() == 1) { // normal line
                    visibleCount++;
                }
            }
        }
        return visibleCount;
    }

    public static String composeSDTitle(int sdIndex) {
        return composeSDInfo(sdIndex, true);
    }

    public static String composeSDLineInfo(int sdIndex) {
        return composeSDInfo(sdIndex, false);
    }

    /**
     * Shared by composeSDTitle (speed-dial phrases) and composeSDLineInfo (plain line phrases);
     * isSlot picks which phrase family is used.
     */
    private static String composeSDInfo(int sdIndex, boolean isSlot) {

        int NoOfKems = getActiveKEMs();
        int line = 0;
        String id = null;
        int numPhysicalLines = DeviceLines.getLineCount();

        if (NoOfKems == 0 || sdIndex <= numPhysicalLines) {

            if (isSlot) {
                id = PhraseTags.LINE_SPEED_DIAL.toString((sdIndex));
            } else {
                id = PhraseTags.LINE_NO_COLON.toString((sdIndex));
            }

        } else if (NoOfKems == 1) {

            line = sdIndex - numPhysicalLines;

            if (isSlot) {
                id = PhraseTags.KEM_LINE_D_SPEEDDIAL.toString(line);
            } else {
                id = PhraseTags.KEM_LINE_D.toString(line);
            }

        } else {

            int displayedKems = 0;
            line = sdIndex - numPhysicalLines;

            displayedKems = KEMSessionUI.getKEMAvailableLines();
            double dKemNo = Math.ceil((double) line / displayedKems);
            int kemNo = (int) dKemNo;
            line = line - (displayedKems * (kemNo - 1));

            if (isSlot) {
                id = PhraseTags.KEM_D_LINE_D_SPEEDDIAL.toString(kemNo, line);
            } else {
                id = PhraseTags.KEM_D_LINE_D.toString(kemNo, line);
            }

        }

        return id;
    }

    public static int getActiveKEMs() {
        int NoOfKems = 0;
        // Zero when the count property is not defined. The cast assumes the property is an
        // IntegerProperty.
        if (Property.propertyExists("device.settings.config.addon.kem.active.count")) {
            NoOfKems = ((IntegerProperty) Property.getProperty("device.settings.config.addon.kem.active.count")).getValue();
        }
        return NoOfKems;
    }

        /**
     * Returns true if Missed call line key led alerts should be shown
     */
    public boolean shouldShowMissedCallLedAlert() {
        // The vendor flag gates the whole check; when it is off, no line is examined.
        if (!getBooleanPropertyValue("device.settings.config.vendorconfig.missedcallledalert")) {
            return false;
        }
        Enumeration linesEnum = null;

        try {
            linesEnum = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");

            if(linesEnum == null)
                return false;

            while (linesEnum.hasMoreElements()) {
                LineProperty tmpLineProp = (LineProperty) linesEnum.nextElement();
                if (tmpLineProp.getLineType() == 1) { // normal line
                   // Looks up the missed-call counter by the line's instance number. The first
                   // type-1 line with a count above zero returns true, and other line types are
                   // skipped.
                   MissedCallCountProperty missedCallCount =  MissedCallCountProperty.getInstance(tmpLineProp.getInstance());
                   if(missedCallCount.getMissedCallCount() > 0)
                   {
                      return true;
                   }                   
                }
            }
        } catch (PropertyException e) {
            // A failed line lookup yields false, the same as finding no missed calls.
            return false;
        }
        return false;
    }

    /**
     * Returns the voice feedback speed.
     */
    public static String getVoiceFeedSpeed( ) {
    	// Returns the property's toString form rather than a number. The cast assumes the
    	// registered property has the speed type; the volume getter below follows the same
    	// pattern.
    	VoiceFeedbackSpeedProperty speedProp = (VoiceFeedbackSpeedProperty)Property.getProperty(VoiceFeedbackSpeedProperty.getPropertyName());
    	return speedProp.toString();
    }

    /**
     * Returns "voice feed volume"
     */
    public static String getVoiceFeedVolume( ) {
    	VoiceFeedbackVolumeProperty volProp = (VoiceFeedbackVolumeProperty)Property.getProperty(VoiceFeedbackVolumeProperty.getPropertyName());
    	return volProp.toString();
    }

    /**
     * Determines if skTemplate is used  in Ringing  state.
     */
    public static boolean isUsingSKTemplateinRingInState( ) {
        // Delegates to a substring search of the customer support tag for a fixed marker.
        return getCustomerSupportValue("CSCwo81595");
    }

    /**
     * Checks whether the customer support tag contains the given value.
     */
    private static boolean getCustomerSupportValue(String searchFor) {
        final PropertyManagerServices pms = SystemManager.getPropertyManager();
        final String tag = "device.settings.config.vendorconfig.customersupporttag";

        try {
            if (pms.propertyExists(tag)) {
                final String cscTag = ((StringProperty) pms.getProperty(tag)).getValue();
                // Matches the marker anywhere in the tag. A missing tag property yields false. A
                // PropertyException also yields false, and prints a stack trace when error tracing
                // is on.
                return (cscTag.indexOf(searchFor) != -1);
            }
        } catch (PropertyException pe) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(pe);
            }
        }
        return false;
    }

}
