package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.DynamicFeature;
import cip.callagent.ForwardProperty;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callagent.LineFeature;
import cip.callagent.PrivacySetting;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.BadgeItemModel;
import cip.guiapp.GUILineStateMap;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sipcc.SipLineProperty;
import cip.snf.BLFStates;
import cip.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * This class augments a {@link BadgeItemModel} to represent
 * a {@link Feature} with a line key icon (Line), a speed dial
 * line key icon (SpeedDial), or a line key icon to invoke
 * a dynamic device feature (eg. CallForward).
 */

public class LineItemModel extends BadgeItemModel {
    public static final int LINEKEYTYPE_LINE = 1;
    public static final int LINEKEYTYPE_SPEED_DIAL = 2;
    public static final int LINEKEYTYPE_DFEATURE = 3;

    // For SpeedDial line keys
    public static final int SPEED_DIAL_REMOTE = 0;
    public static final int SPEED_DIAL_LOCAL = 1;
    public static final int SPEED_DIAL_BLF = 2;

    // For DFeature line keys
    public static final int DFEATURE_SPECIFIC = 0;
    public static final int DFEATURE_URI = 1;

    // For LEDS with BLF observable dynamic features
    public static final int DFEAT_STATE_UNKNOWN = 0;
    public static final int DFEAT_STATE_BLF_IDLE = 1;
    public static final int DFEAT_STATE_BLF_INUSE = 2;
    public static final int DFEAT_STATE_BLF_DND = 3;
    public static final int DFEAT_STATE_BLF_ALERTING = 4;
    public static final int DFEAT_STATE_ON = 5;
    public static final int DFEAT_STATE_OFF = 6;

    /**
     * FIELD_ bits start at 0x80. makeChangedJsonObject also tests 0x10, 0x20 and 0x40, so a new
     * field needs a bit above 0x00400000.
     */
    public static final int FIELD_INDEX = 0x00000080;
    public static final int FIELD_LINE_KEY_TYPE = 0x00000100;
    public static final int FIELD_LINE_TYPE = 0x00000200;
    public static final int FIELD_CALL_STATE = 0x00000400;
    public static final int FIELD_FEATURE_ID = 0x00000800;
    public static final int FIELD_LABEL = 0x00001000;
    public static final int FIELD_SELECTED = 0x00002000;
    public static final int FIELD_CHOSEN = 0x00004000;
    public static final int FIELD_DFEATURE_STATE = 0x00008000;
    public static final int FIELD_MOBILE_STATE = 0x00010000;
    public static final int FIELD_SESSION_COUNT = 0x00020000;
    public static final int FIELD_SIMPLIFIED_DIAL = 0x00040000;
    public static final int FIELD_CALL_FWD_DN = 0x00080000;
    public static final int FIELD_INITIALS = 0x00100000;
    public static final int FIELD_HUNTGROUP = 0x00200000;
    public static final int FIELD_DESCRIPTION = 0x00400000;

    /**
     * @see #getLineKeyType()
     */
    private int lineKeyType;

    /**
     * @see #getLineType()
     */
    private int lineType;

    /**
     * @see #getFeatureID()
     */
    private int featureID;

    /**
     * @see #getDn()
     */
    private String lineDn;

    /**
     * @see #getDynamicFeatureState()
     */
    private int dynamicFeatureState;

    /**
     * @see #isSelected()
     */
    private boolean selected;

    /**
     * @see #isChosen()
     */
    private boolean chosen;

    /**
     * @see #getStatePriority()
     */
    private int statePriority;

    /**
     * @see #isSecureIntercom()
     */
    private boolean secureIntercom;

    private boolean callFwdAll;
    private boolean pendCfwdAllToast;

    /**
     * @see #getFeature()
     */
    private Feature feature;

    private boolean service;

    private int batteryLevel = 6; // charge level and battery level is lowest value
    private int signalLevel = 6;
    private boolean mobileConnected;

    private ILine lineCommandSink;

    private ILineListener.Proxy lineEventProxy;

    private boolean keyPressed = false;
    private boolean featureCanceled = false;
    private boolean filterNotChanged = false;
    private SessionItemModel topSessionInfo = null; // top session

    private SessionItemModel selectedSession = null; // selected session

    private int sessionCount = 0;

    private boolean isSimplifiedDialing = false;

    /**
     * The insertion order of this map is the session order getSessionIndex counts.
     * getFilteredSessionsMap hands out this same map.
     */
    private Map filteredSessions = Collections.synchronizedMap(
            new LinkedHashMap());

    /**
     * Starts at 20, which is neither 7 nor 4, so a new key is not treated as shared.
     */
    private int ledState = 20;
    private boolean isShowHuntGroupStatus;

    private boolean callPreservation;

    private String speedDialDn;

    /**
     * Create a new <code>LineItemModel</code> for a line key
     * object.
     *
     * @param index         the index of this line key object.
     * @param lineKeyType   the line key type
     * @param featureLabel  the feature label.
     * @param statePriority the call state priority
     * @param feature       the line feature.
     * @param featureID     the feature ID
     */
    public LineItemModel(
            int index,
            int lineKeyType,
            String featureLabel,
            int statePriority,
            Feature feature,
            int featureID) {
        super("", index, featureLabel);
        this.lineKeyType = lineKeyType;
        this.statePriority = statePriority;
        this.feature = feature;
        this.featureID = featureID;
        selected = false;
        chosen = false;
        dynamicFeatureState = DFEAT_STATE_UNKNOWN;
        secureIntercom = false;
        this.callPreservation = false;
    }

    /**
     * Create a new <code>LineItemModel</code> for a <code>SpeedDial</code>
     * object.
     *
     * @param index   the index of this <code>SpeedDial</code> object.
     * @param label   the label of this <code>SpeedDial</code> object.
     * @param speedDialDn   the speed dial DN of this line being dialed
     * @param feature the <code>Feature</code> corresponding to this
     *                <code>SpeedDial</code> object.
     */
    public LineItemModel(
            int index,
            String label,
            String speedDialDn,
            Feature feature,
            boolean normalLine) {
        // Delegates to the (index, lineKeyType, lineType, label, statePriority, feature,
        // featureID) constructor. lineType is 1 when normalLine is set and 0 otherwise, and the
        // priority starts idle at 20. featureID 2 is the value getDescription uses to read
        // speedDialDn rather than SipLineProperty.
        this(index, LINEKEYTYPE_SPEED_DIAL,
                normalLine ? 1 : 0, label,
                20, feature, 2);
        this.speedDialDn = speedDialDn;
    }

    /**
     * Create a new <code>LineItemModel</code> for a device
     * that does not have a <code>SpeedDial</code> concept.
     * This simplifies the GUI logic which no longer needs
     * to check whether or not the device is configured for
     * <code>SpeedDial</code> or <code>Line</code>s.
     *
     * @param index   the index of this dynamic feature.
     * @param label   the label of this <code>SpeedDial</code> object.
     * @param feature the <code>Feature</code> corresponding to this
     *                <code>SpeedDial</code> object.
     */
    public LineItemModel(
            int index,
            String label,
            int statePriority,
            Feature feature,
            int featureID) {
        this(index, LINEKEYTYPE_DFEATURE, 0, label,
                statePriority, feature, featureID);
        //
        // The following logic is intended to allow for the
        // scenario whereby one *can* configure a device such
        // that speed dials are mapped to dynamic feature keys.
        //
        if (featureID == 21) {
            // featureID 21 is the value that mapToDynamicFeatureState, getDescription and
            // getLineKeyExtraInfo treat as a BLF speed dial, and they test it before lineKeyType.
            lineKeyType = LINEKEYTYPE_SPEED_DIAL;
            // lineType 2 is the value isIntercomLine() tests, so getBadgeCount and getMwiCount
            // return 0 for this key.
            lineType = 2;
        }
    }

    /**
     * Get the map of filtered sessions
     * @return the map
     */
    public Map getFilteredSessionsMap() {
        return filteredSessions;
    }

    /**
     * Create a new <code>LineItemModel</code> for a <code>Line</code>
     * object.
     *
     * @param index        the index of this <code>Line</code> object.
     * @param lineKeyType  the line key type
     * @param lineType     the type of the line (normal, intercom)
     * @param featureLabel the feature label.
     * @param lineDn       the line dn.
     * @param statePriority the call state priority
     * @param feature      the line feature.
     * @param lineCommandSink the line command sink
     * @param lineEventProxy  the line event proxy
     */
    public LineItemModel(
            int index,
            int lineKeyType,
            String featureLabel,
            String lineDn,
            int statePriority,
            Feature feature,
            int lineType,
            ILine lineCommandSink,
            ILineListener.Proxy lineEventProxy) {
        super("", index, featureLabel);
        this.lineDn = lineDn;
        this.lineKeyType = lineKeyType;
        this.statePriority = statePriority;
        this.feature = feature;
        this.lineType = lineType;
        selected = false;
        chosen = false;
        dynamicFeatureState = DFEAT_STATE_UNKNOWN;
        secureIntercom = false;
        this.lineCommandSink = lineCommandSink;
        this.lineEventProxy = lineEventProxy;
        this.callPreservation = false;
    }

    /**
     * Create a new <code>LineItemModel</code> for a <code>Line</code>
     * object.
     *
     * @param index        the index of this <code>Line</code> object.
     * @param lineKeyType  the line key type
     * @param lineType     the type of the line (normal, intercom)
     * @param featureLabel the feature label.
     * @param statePriority the call state priority
     * @param feature      the line feature.
     */
    public LineItemModel(
            int index,
            int lineKeyType,
            int lineType,
            String featureLabel,
            int statePriority,
            Feature feature,
            int featureID) {
        super("", index, featureLabel);
        this.lineKeyType = lineKeyType;
        this.lineType = lineType;
        this.statePriority = statePriority;
        this.feature = feature;
        this.featureID = featureID;
        selected = false;
        chosen = false;
        dynamicFeatureState = DFEAT_STATE_UNKNOWN;
        secureIntercom = false;
        this.callPreservation = false;
    }

    /**
     * Get the type of line key represented by this object.
     * The following values are supported:
     * <ul>
     * <li> {@link #LINEKEYTYPE_LINE LINEKEYTYPE_LINE} </li>
     * <li> {@link #LINEKEYTYPE_SPEED_DIAL
     * LINEKEYTYPE_SPEED_DIAL} </li>
     * <li> {@link #LINEKEYTYPE_DFEATURE
     * LINEKEYTYPE_DFEATURE} </li>
     * </ul>
     *
     * @return the type of line key represented by this object.
     */
    public int getLineKeyType() {
        return lineKeyType;
    }

    public int getLineType() {
        return lineType;
    }

    /**
     * Set the label of this ItemModel.
     * Setting the label to null or to the same value that it already is will not mark it changed.
     * If the label does change, LABEL will be marked in the changeMask.
     *
     * @param newLabel the new label String
     */
    @Override
    public void setLabel(String newLabel) {
        // A new label also marks FIELD_DESCRIPTION, because the description is compared with the
        // label.
        if (newLabel != null && !newLabel.equals(this.label)) {
            super.setLabel(newLabel);
            changeMask |= FIELD_LABEL;
            changeMask |= FIELD_DESCRIPTION;
        }
    }


    public String getDn() {
        return lineDn;
    }

    /**
     * Return the initials for this line, e.g. for the center softkey display
     * when a line is unregistered.
     *
     * @return the first char of name, or the line's DN
     */
    public String getInitials() {
        String initials = getLabel();
        // Get the proper string to provide initials from  label, or DN
        if (initials == null || initials.length() == 0) {
            initials = getDn();
        }
        initials = StringUtil.convertNameToInitials(initials);
        return initials;
    }

    /**
     * Gets the featureID associated with this line.
     */
    public int getFeatureID() {
        return featureID;
    }

    /**
     * Check the device selection state.
     *
     * @return <code>true</code> if device is selected otherwise <code>false</code>.
     */
    public boolean isSelected() {
        return selected;
    }


    /**
     * Check the device chosen state, for FEATURE nodes with expandable subtrees.
     * @return <code>true</code> if item is chosen for hotlinking otherwise <code>false</code>.
     */
    public boolean isChosen() {
        return chosen;
    }


    /**
     * Set the speed dial DN for the Line; not defined for other
     * line types.  This is the number that is dialed when
     * a speed dial line key is pressed.
     *
     * @param speedDialDn the speed dial DN of the line being dialed
     */
    public void setSpeedDialDn(String speedDialDn) {
        this.speedDialDn = speedDialDn;
    }


    /**
     * Return the speed dial DN.
     *
     * @return the speed dial DN or <code>null</code> if not set
     */
    public String getSpeedDialDn() {
        return speedDialDn;
    }


    /**
     * Set the device selection state.
     * Marks SELECTED as changed in changeMask.
     *
     * @param selected <code>true</code> to select the device,
     *                 <code>false</code> to deselect the device.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        changeMask |= FIELD_SELECTED;
    }

    /**
     * Set the device choosen state.
     * Marks CHOSEN as changed in changeMask.
     *
     * @param chosen <code>true</code> to choose the device,
     *               <code>false</code> to unchoose the device.
     */
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
        changeMask |= FIELD_CHOSEN;
    }

    /**
     * Get the call state priority.
     * Lower numbers are higher priority.
     *
     * @return the call state priority.
     */
    public int getStatePriority() {
        // Order matters here. The unregistered check wins over everything unless call preservation
        // is active, and the all-parked check wins over the stored priority. Lower numbers are
        // higher priority, so -1 sorts ahead of every real state and leaves ordering to the index.
        if (!CallUi.getCallUIModel().isRegistered() && !callPreservation) {
            return -1;  // use index for non-registered
        }

        if (CallUi.getCallUIModel().isAllCallsParked(index + 1)) {
            return 22;  // set idle park when all calls are parked
        }

        // Only the idle priority (20) is refined; every other stored value is returned as is. For
        // example, a line with two voicemails and one missed call returns 25, a line with only
        // call forward all returns 21, and a line with none of them returns 20.
        if (statePriority == 20) {
            if (isCallSharedPrivate()) {
                return 20;
            }

            int hasMwi = 0;
            int hasMissedCall = 0;
            int callForward = 0;
            int statePriorityOverride = 20;

            // A count of -1 counts as messages waiting here, though getLineDetailVF lists only
            // counts above zero.
            if (messagesWaitingCount > 0 || messagesWaitingCount == -1) {
                hasMwi = 1;
                statePriorityOverride = 23;
            }

            if (missedCallCount > 0) {
                hasMissedCall = 1;
                statePriorityOverride = 24;
            }

            // Each single attribute overwrites the previous override, so with exactly one
            // attribute that attribute decides. The sum below replaces the result with 25 as soon
            // as two or more are present.
            if (isCallForwardAll()) {
                callForward = 1;
                statePriorityOverride = 21;
            }

            // For the line in idle state, more than one attribute required
            if (hasMwi + hasMissedCall + callForward > 1) {
                statePriorityOverride = 25;
            }
            return statePriorityOverride;
        }
        // Preserve all other conditions.
        return statePriority;
    }

    /**
     * Set the call state priority.
     * The priority is marked changed in changeMask.
     * <P>
     * Lower numbers are higher priority.
     *
     * @param status the call state priority.
     */
    public void setStatePriority(int status) {
        statePriority = status;
        changeMask |= FIELD_CALL_STATE;
    }

    public int getLedState() {
        return ledState;
    }

    /**
     * Set the led state for line item.
     *
     * This state includes the ledState Patterns.
     *
     * @param newLedState
     */
    public void setLedState(int newLedState) {
        ledState = newLedState;
        // ledState drives isCallShared (values 7 and 4), which changes the description, so
        // FIELD_DESCRIPTION is marked.
        changeMask |= FIELD_DESCRIPTION;
    }

    /**
     * Get the dynamic feature state, one of the
     * <code>DFEAT_STATE_</code> values of this class.
     *
     * @return the dynamic feature state.
     */
    public int getDynamicFeatureState() {
        return dynamicFeatureState;
    }

    /**
     * Set the dynamic feature state.
     * <P><I>Note:</I> this state is associated with <code>BLF</code>
     * enabled dynamic feature line keys.
     *
     * @param state the dynamic feature state. The <code>int</code>
     *              parameter can assume the following values:
     *              <ul>
     *              <li> {@link cip.callagent.DynamicFeature#STATE_ON STATE_ON} </li>
     *              <li> {@link cip.callagent.DynamicFeature#STATE_OFF STATE_OFF} </li>
     *              <li> {@link cip.snf.BLFStates#UNKNOWN BLFStates.UNKNOWN} </li>
     *              <li> {@link cip.snf.BLFStates#IDLE BLFStates.IDLE} </li>
     *              <li> {@link cip.snf.BLFStates#IN_USE BLFStates.IN_USE} </li>
     *              <li> {@link cip.snf.BLFStates#DND BLFStates.DND} </li>
     *              <li> {@link cip.snf.BLFStates#ALERTING BLFStates.ALERTING} </li>
     *              </ul>
     */
    public void setDynamicFeatureState(int state) {
        // The state is stored after mapping by featureID. FIELD_DESCRIPTION is marked because
        // getDescription and getLineKeyExtraInfo both read this state.
        dynamicFeatureState = mapToDynamicFeatureState(state);
        changeMask |= FIELD_DFEATURE_STATE;
        changeMask |= FIELD_DESCRIPTION;
    }

    /**
     * Check to see if this is a normal line or not.
     *
     * @return <code>true</code> if this is a normal line,
     * false otherwise.
     */
    public boolean isNormalLine() {
        return (lineType == 1);
    }

    /**
     * Check to see if this is an intercom line or not.
     *
     * @return <code>true</code> if this is a intercom line,
     * false otherwise.
     */
    public boolean isIntercomLine() {
        return (lineType == 2);
    }

    /**
     * Determine if this line has an associated secure
     * intercom call.
     *
     * @return <code>true</code> if this is a secure intercom
     * call, <code>false</code> otherwise.
     */
    public boolean isSecureIntercom() {
        return secureIntercom;
    }

    /**
     * Set the flag to indicate whether or not this
     * line has an associated secure intercom call.
     * Marks the affected fields in the changeMask.
     *
     * @param secure <code>true</code> if this is a secure
     *               intercom call, <code>false</code> otherwise.
     */
    public void setSecureIntercom(boolean secure) {
        secureIntercom = secure;
        // These bits are not FIELD_ constants. makeChangedJsonObject reads 0x10 as the gate for
        // re-sending lineState and 0x20 for voicemailCount.
        changeMask |= 0x10;
        changeMask |= 0x20;
    }

    /**
     * Get the {@link Feature} corresponding to
     * the line key represented by this object.
     *
     * @return the {@link Feature} corresponding to
     * the line key represented by this object.
     */
    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    /**
     * Invoke the <code>Feature</code>
     * associated with this <code>LineItem</code>.
     */
    public void invoke() {
        if (feature != null)
            feature.invoke();
    }

    /**
     * Invoke the <code>Feature</code>
     * associated with this <code>LineItem</code>.
     *
     * @param arg0 the feature takes this
     *             argument
     */
    public void invoke(int arg0) {
        if (feature != null)
            feature.invoke(arg0);
    }

    /**
     * Get the <code>lineCommandSink</code>
     * associated with this <code>LineItemModel</code>.
     *
     * @return the <code>lineCommandSink</code>
     * associated with this <code>LineItemModel</code>.
     */
    public ILine getLineCommandSink() {
        return lineCommandSink;
    }

    /**
     * Get the <code>ILineListener.Proxy</code>
     * associated with this <code>LineItemModel</code>.
     *
     * @return the <code>ILineListener.Proxy</code>
     * associated with this <code>LineItemModel</code>.
     */
    public ILineListener.Proxy getLineEventProxy() {
        return lineEventProxy;
    }

    /**
     * Check if call forward reason is all condition.
     *
     * @return <code>true</code> if all call forward condition, otherwise false
     */
    public boolean isCallForwardAll() {
        return callFwdAll;
    }

    /**
     * Set call forward all state.
     * Marks FIELD_CALL_STATE as changed.
     * Marks FIELD_CALL_FWD_DN as changed.
     *
     * @param enabled
     */
    public void setCallForwardAll(boolean enabled) {
        this.callFwdAll = enabled;
        // FIELD_CALL_STATE is marked because forward all moves the idle priority to 21 or 25.
        // FIELD_DESCRIPTION is marked because getDescription then shows the forward label.
        changeMask |= FIELD_CALL_STATE | FIELD_CALL_FWD_DN | FIELD_DESCRIPTION;
    }

    /**
     * Check if the cfwd all pending toast is set.
     * @return pending toast set
     */
    public boolean isPendCfwdAllToast() {
        return this.pendCfwdAllToast;
    }

    /**
     * Set the pending toast flag for cfwd all
     * @param set true or false
     */
    public void setPendCfwdAllToast(boolean set) {
        this.pendCfwdAllToast = set;
    }

    /**
     * featureID selects the mapping and is set only by the constructors. For 21 and 22, each known
     * BLFStates id becomes the matching DFEAT_STATE_ value, and any other value passes through
     * unchanged. For 130, 19 and 139, anything other than STATE_ON becomes DFEAT_STATE_OFF. For
     * 129 the result is always DFEAT_STATE_ON. Any other featureID keeps the raw value.
     */
    private int mapToDynamicFeatureState(int state) {
        int ret_state = state;

        if (featureID == 21 || featureID == 22) {
            // Map BLF states to the internal dynamic feature states
            if (state == BLFStates.ALERTING.getId()) {
                ret_state = DFEAT_STATE_BLF_ALERTING;
            } else if (state == BLFStates.DND.getId()) {
                ret_state = DFEAT_STATE_BLF_DND;
            } else if (state == BLFStates.IN_USE.getId()) {
                ret_state = DFEAT_STATE_BLF_INUSE;
            } else if (state == BLFStates.IDLE.getId()) {
                ret_state = DFEAT_STATE_BLF_IDLE;
            } else if (state == BLFStates.UNKNOWN.getId()) {
                ret_state = DFEAT_STATE_UNKNOWN;
            }
        } else if (featureID == 130 || featureID == 19 || featureID == 139) {
            if (state == DynamicFeature.STATE_ON.getId()) {
                ret_state = DFEAT_STATE_ON;
            } else {
                ret_state = DFEAT_STATE_OFF;
            }
        } else if (featureID == 129) {
            ret_state = DFEAT_STATE_ON;
        }

        return ret_state;
    }

    /**
     * Check if it is a service
     *
     * @return true for service
     */
    public boolean isService() {
        return service;
    }

    /**
     * Set the service
     *
     * @param service may be true
     */
    public void setService(boolean service) {
        this.service = service;
    }

    /**
     * Retrieve the battery level
     *
     * @return the battery level
     */
    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Set the battery level
     *
     * @param batteryLevel the level
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Get the signal level
     *
     * @return the level
     */
    public int getSignalLevel() {
        return signalLevel;
    }

    /**
     * Set the signal level
     *
     * @param signalLevel the level
     */
    public void setSignalLevel(int signalLevel) {
        // Report out of range values as 4
        if (signalLevel == 5) {
            // Only 5 is remapped; every other value, including 6, is stored unchanged.
            this.signalLevel = 4;
        } else {
            this.signalLevel = signalLevel;
        }
    }

    public boolean isMobileConnected() {
        return mobileConnected;
    }

    /**
     * Set whether or not a Mobile Connect call exists on this line
     * Marks MOBILE_STATE as changed.
     *
     * @param mobileConnected
     */
    public void setMobileConnected(boolean mobileConnected) {
        this.mobileConnected = mobileConnected;
        changeMask |= FIELD_MOBILE_STATE;
    }

    /**
     * Check if the key on this line was pressed or not.
     *
     * @return <code>true</code> if key pressed, otherwise false.
     */
    public boolean isKeyPressed() {
        return keyPressed;
    }

    /**
     * Set the key pressed state to true or false.
     *
     * @param pressed <code>true</code> for pressed,
     *                <code>false</code> otherwise.
     */
    public void setKeyPressed(boolean pressed) {
        keyPressed = pressed;
    }

    /**
     * Check if the feature is canceled or not.
     *
     * @return <code>true</code> if canceled, otherwise false.
     */
    public boolean isFeatureCanceled() {
        return featureCanceled;
    }

    /**
     * Set the featrure canceled state to true or false based on call feature state.
     *
     * @param canceled <code>true</code> for canceled,
     *                 <code>false</code> otherwise.
     */
    public void setFeatureCanceled(boolean canceled) {
        featureCanceled = canceled;
    }
    /**
     * Check if the filter conditions of the current and previous are not changed.
     *
     * @return <code>true</code> if not changed, otherwise false.
     */
    public boolean isFilterNotChanged() {
        return filterNotChanged;
    }

    /**
     * Set the filter not changed state to true or false.
     *
     * @param set <code>true</code> for no changes,
     *            <code>false</code> otherwise.
     */
    public void setFilterNotChanged(boolean set) {
        filterNotChanged = set;
    }
    /**
     * Get the top session.
     *
     * @return the top session
     */
    public SessionItemModel getTopSession() {
        return topSessionInfo;
    }

    /**
     * Set the top session info
     *
     * @param topSessionInfo - the top session
     */
    public void setTopSessionInfo(SessionItemModel topSessionInfo) {
        this.topSessionInfo = topSessionInfo;
    }

    /**
     * Get the selected session.
     *
     * @return the selected session
     */
    public SessionItemModel getSelectedSession() {
        return selectedSession;
    }

    /**
     * Set the selected session info
     *
     * @param selectedSession - the selected session
     */
    public void setSelectedSession(SessionItemModel selectedSession) {
        this.selectedSession = selectedSession;
    }

    /**
     * Get the number of active sessions
     *
     * @return session count
     */
    public int getSessionCount() {
        return sessionCount;
    }

    /**
     * Set the session count
     * Marks FIELD_SESSION_COUNT as changed.
     *
     * @param index session count
     */
    public void setSessionCount(int index) {
        this.sessionCount = index;
        changeMask |= FIELD_SESSION_COUNT;
    }

    /**
     * Get the index of the given session item model in the list of session items
     * for the current line item model
     * @return index of the session model in the list, -1 if not found
     */
    public int getSessionIndex(SessionItemModel modelToFind) {
        int retVal = 0;
        // Positions are counted from 1 in the map's insertion order, and models are compared by
        // identity. The first session returns 1, the third returns 3, and a model not in the map
        // returns -1.
        for (Iterator it = filteredSessions.values().iterator(); it.hasNext();) {
            retVal++;
            SessionItemModel model = (SessionItemModel)it.next();
            if (modelToFind == model) {
                return retVal;
            }
        }
        return -1;
    }

    /**
     * Get indicator of whether simplified dialing is in effect on this line
     *
     * @return true - simplified dialing is on, false - simplified dialing is off
     */
    public boolean isSimplifiedDialing() {
        // The line counts as simplified dialing if either its own flag or the top session's flag
        // is set.
        boolean isSimpDial = isSimplifiedDialing;
        // Simplified dialing may also be in effect on the top session
        if (topSessionInfo != null) {
            isSimpDial |= topSessionInfo.isSimplifiedDialing();
        }
        return isSimpDial;
    }

    public void setSimplifiedDialing(boolean isSimpDial) {
        this.isSimplifiedDialing = isSimpDial;
        changeMask |= FIELD_SIMPLIFIED_DIAL;
    }

    /**
     * Method to get the call forward number string to pop up.
     *
     * @return the fully qualified DN of the line feature, or an empty string
     */
    public String getCallFWAToastDN() {
        // Only a LineFeature has a fully qualified DN. A null feature or any other type gives an
        // empty string.
        if (null != feature && feature instanceof LineFeature) {
            return ((LineFeature)feature).getFullyQualifiedDn();
        } else {
            return "";
        }
    }

    /**
     * Method to get call forward all number.
     *
     * @return call forward number
     */
    public String getCallFWADN() {
        String callFWADN = "";

        // Reads the forward-all number of line index + 1 only while forward all is set; otherwise
        // the result stays empty.
        if (isCallForwardAll()) {
            callFWADN = ForwardProperty.getInstance(
                index + 1).getForwardAllNumber();
        }
        return callFWADN;
    }

    /**
     * Method to get call forward all label string for header line.
     *
     * @return string
     */
    public String getCallFWDALabelDNForHeader() {
        if (isCallForwardAll()) {
            return PhraseTags.ForwardTo_HEADER.toString(getCallFWADN());
        } else {
            return "";
        }
    }

    /**
     * Method to get call forward all label string.
     *
     * @return string
     */
    public String getCallFWDALabelDN() {
        if (isCallForwardAll()) {
            return PhraseTags.ForwardTo.toString(getCallFWADN());
        } else {
            return "";
        }
    }

    /*****************************************
     *  Logic related to composite properties
     *****************************************/

    /**
     * Map the current state priority to a line icon state
     * using {@link SimpleFilterState}.
     *
     * @return the line icon state for this line
     */
    private int getLineIconState() {
        return SimpleFilterState.getLineIconState(getStatePriority());
    }

    /**
     * @see BadgeItemModel#getBadgeType()
     */
    @Override
    protected int getBadgeType() {
        // Badge type 2 applies only to an intercom line with a secure intercom call; everything
        // else defers to the base class.
        if (isIntercomLine() && secureIntercom) {
            return 2;
        }

        return super.getBadgeType();
    }

    /**
     * @see BadgeItemModel#getBadgeCount()
     */
    @Override
    protected int getBadgeCount() {
        if (isIntercomLine()) {
            return 0; // Hour glass is used with intercom line.
        }
        return super.getBadgeCount();
    }

    public int getMwiCount() {
        if (isIntercomLine()) {
            return 0; // Hour glass is used with intercom line.
        }
        return super.getMessagesWaitingCount();
    }

    public boolean isShowHuntGroupStatus() {
        return isShowHuntGroupStatus;
    }

    public void setHuntGroupStatus(boolean isShowHuntGroupStatus) {
        this.isShowHuntGroupStatus = isShowHuntGroupStatus;
        changeMask |= FIELD_HUNTGROUP;
    }

    public String getHuntGroupStatusText() {
        String huntGroupStatusText = "";
        if (isShowHuntGroupStatus()) {
            huntGroupStatusText = PhraseTags.getPhraseText(5383);
        }
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "getHuntGroupStatusText", "return: " +
                                               huntGroupStatusText);
        }

        return huntGroupStatusText;
    }

    /**
     * Mark all properties as changed.
     */
    public void setAllChanged() {
        // Sets every bit, including those below the FIELD_ constants, so the next
        // makeChangedJsonObject emits every field it tests.
        changeMask = 0xFFFFFFFF;
    }

    /**
     * Computes the line key description.
     * @param labelName the line label
     */
    private String getDescription(String labelName) {
        String desc = "";
        boolean showLabel = !DeviceOtherCapabilities.isSmallScreen();

        // The checks run in priority order. An unregistered line, a shared private call, or call
        // forward all hides every feature-specific description. featureID is tested before
        // isIntercomLine and lineKeyType, so a key with featureID 21 or 22 takes those branches
        // whatever its line type.
        if (!CallUi.getCallUIModel().isRegistered()) {
            desc = PhraseTags.getPhraseText(8090);
        } else if (isCallSharedPrivate()) {
            desc = PhraseTags.getPhraseText(8107);
        } else if (isCallForwardAll()) {
            desc = getCallFWDALabelDN();
        } else if (featureID == 130 || featureID == 139) {
            desc = PhraseTags.getPhraseText(1353);
        } else if (featureID == 21) {
            if (dynamicFeatureState == DFEAT_STATE_BLF_ALERTING) {
                desc = PhraseTags.getPhraseText(DeviceOtherCapabilities.isSmallScreen() ? 8362 : 8269);
            } else if (dynamicFeatureState == DFEAT_STATE_BLF_DND) {
                desc = "";
            } else {
                // Reads the speed dial number of line index + 1, and a missing property or empty
                // number leaves desc empty. A number equal to the label is blanked so it is not
                // shown twice. While idle or unknown, a blank number falls back to phrase 8361;
                // otherwise the number is shown, with the prefix only on large screens. In other
                // BLF states only the bare number is shown.
                SipLineProperty speedProp = SipLineProperty.getInstance(getIndex()+1);
                String speedDialNumber = speedProp != null ? speedProp.speedDialNumber : "";

                if ((speedDialNumber != null) && !speedDialNumber.isEmpty()) {

                    if (speedDialNumber.equals(labelName)) {
                        speedDialNumber = "";
                    }
                    if ((dynamicFeatureState == DFEAT_STATE_BLF_IDLE) || (dynamicFeatureState == DFEAT_STATE_UNKNOWN)) {

                        if (speedDialNumber.isEmpty()) {
                          desc = PhraseTags.getPhraseText(8361);
                        } else {
                          if (showLabel) {
                            desc = PhraseTags.SPEED_DIAL_COLON.toString(speedDialNumber);
                          } else {
                            desc = speedDialNumber;
                          }
                        }
                    } else {
                        if (speedDialNumber.isEmpty()) {
                            desc = "";
                        } else {
                            desc = speedDialNumber;
                        }
                    }
                }
            }

        } else if (featureID == 22) {

            // Follows the same rules as the featureID 21 branch with the call park phrases,
            // without the alerting and DND special cases.
            SipLineProperty sipLine = SipLineProperty.getInstance(getIndex()+1);
            String speedDialNumber = sipLine != null ? sipLine.speedDialNumber : "";

            if ((speedDialNumber != null) && !speedDialNumber.isEmpty()) {

                if (speedDialNumber.equals(labelName)) {
                    speedDialNumber = "";
                }
                if ((dynamicFeatureState == DFEAT_STATE_BLF_IDLE) || (dynamicFeatureState == DFEAT_STATE_UNKNOWN)) {

                    if (speedDialNumber.isEmpty()) {
                      desc = PhraseTags.getPhraseText(8149);
                    } else {
                      if (showLabel) {
                        desc = PhraseTags.CALL_PARK_COLON.toString(speedDialNumber);
                      } else {
                        desc = speedDialNumber;
                      }
                    }
                } else {
                    if (speedDialNumber.isEmpty()) {
                        desc = "";
                    } else {
                        desc = speedDialNumber;
                    }
                }
            }
        } else if (featureID == 19) {
            desc = DeviceOtherCapabilities.isSmallScreen() ? PhraseTags.getPhraseText(8349)
                    : PhraseTags.getPhraseText(8120);
        } else if (featureID == 2) {
            // Speed dials built with featureID 2 use speedDialDn. A null value leaves desc empty,
            // while an empty DN or one equal to the label falls back to phrase 8361.
            String speedDial = getSpeedDialDn();
            if (speedDial != null) {

                if (speedDial.equals(labelName) || speedDial.isEmpty()) {
                  desc = PhraseTags.getPhraseText(8361);
                } else if (showLabel) {
                  desc = PhraseTags.SPEED_DIAL_COLON.toString(speedDial);
                } else {
                  desc = speedDial;
                }
            }
        } else if (featureID == 143) {
            desc = "";
        } else if (isIntercomLine()) {
            desc = getIntercomDesc();
        } else if (lineKeyType == LINEKEYTYPE_LINE) {
            // A DN that is empty or equal to the label gives phrase 3928, but only when there are
            // no sessions. Otherwise the DN is shown, with the LINE_COLON prefix only on large
            // screens with no sessions. A null DN leaves desc empty.
            String dn = getDn();
            if (dn != null) {
                if (dn.equals(labelName) || dn.isEmpty()) {
                    if (getSessionCount() == 0) {
                        desc = PhraseTags.getPhraseText(3928);
                    }
                } else {
                    desc = ((showLabel && getSessionCount() == 0) ? PhraseTags.LINE_COLON.toString(dn) : dn);
                }
            }
        }

        return desc;
    }

    /**
     * Check if call is shared or call parked on shared line
     * @return true if call is shared or call parked on shared line.
     */
    protected boolean isCallShared() {
        return (ledState == 7 || ledState == 4);
    }

    /**
     * Check if any call held or call state info on shared line is private
     * @return true if any call held or call state info on shared line is private
     */
    protected boolean isCallSharedPrivate() {
        // The && binds tighter than the ||, so this is true when the call is shared and either
        // there is no top session or the top session has a call feature whose privacy is
        // PRIVACY_LIMITED. A top session with no call feature counts as not private.
        return isCallShared()
                && (topSessionInfo == null || topSessionInfo.getCallFeature() != null
                        && topSessionInfo.getCallFeature()
                        .getCallPrivacy() == PrivacySetting.PRIVACY_LIMITED);
    }

    /**
     * Gets the Line Key State for the subscribe list
     *
     * @return BLF status
     */
    private String getBlfState() {
        String blfState = "";

        switch (dynamicFeatureState) {
        case DFEAT_STATE_BLF_INUSE:
            blfState = PhraseTags.getPhraseText(4519);
            break;
        case DFEAT_STATE_BLF_ALERTING:
            blfState = PhraseTags.getPhraseText(4518);
            break;
        case DFEAT_STATE_BLF_DND:
            blfState = PhraseTags.getPhraseText(8274);
            break;
        default:
            break;
        }
        return blfState;
    }

    private String getDParkBlfState() {
        String blfState = "";
        switch (dynamicFeatureState) {
        case DFEAT_STATE_BLF_INUSE:
            blfState = PhraseTags.CALL_PARKED.toString();
            break;
        default:
            break;
        }
        return blfState;
    }

    private String getToggleFeatureState() {
        // do not show labels on touch panel
        if (DeviceInputCapabilities.supportsTouch()){
            return "";
        }

        String featureState = "";

        switch (dynamicFeatureState) {
        case DFEAT_STATE_ON:
            if (featureID == 139) {
                featureState = PhraseTags.getPhraseText(8412);
            } else {
                featureState = PhraseTags.getPhraseText(5523);
            }
            break;
        case DFEAT_STATE_OFF:
            if (featureID == 139) {
                featureState = PhraseTags.getPhraseText(8413);
            } else {
                featureState = PhraseTags.getPhraseText(5524);
            }
            break;
        default:
            break;
        }

        return featureState;
    }

    /**
     * Gets the extra information to be shown on a line key.
     *
     * @return BLF status if BLF is enbled; on/off if toggle feature; otherwise empty string.
     */
    private String getLineKeyExtraInfo() {
        String keyExtraInfo = "";

        // An unregistered line shows no extra info at all, whatever its feature.
        if (!CallUi.getCallUIModel().isRegistered()) {
            return keyExtraInfo;
        }

        if (featureID == 21) {
            return getBlfState();
        } else if (featureID == 22) {
            return getDParkBlfState();
        } else if (featureID == 19
                || featureID == 130
                || featureID == 139) {
            return getToggleFeatureState();
        } else if (isIntercomLine()) {
            return getIntercomExtraInfo();
        }

        // The parked-on text is skipped when all calls on the line are parked, since
        // getStatePriority then returns 22 for the whole line.
        if (topSessionInfo != null
            && topSessionInfo.getCallState() == CallControlState.PARKED.getId() && !CallUi.getCallUIModel().isAllCallsParked(index + 1)) {
            keyExtraInfo = PhraseTags.PARKED_ON_S.toString(topSessionInfo.getParkPilotNumber());
        }

        return keyExtraInfo;
    }

    private String getIntercomSD() {
        SipLineProperty sd = SipLineProperty.getInstance(getIndex()+1);
        String sd_number = sd != null ? sd.speedDialNumber : "";
        return (sd_number);
    }

    private String getIntercomDesc() {
        String dn = getDn();

        if (dn == null) {
            return "";
        }

        boolean showLabel = !DeviceOtherCapabilities.isSmallScreen();
        String lineLabel = getLineLabel();

        // Priorities 20 and 1 show the intercom target. A configured speed dial number gives
        // TO_COLON with that number; otherwise the own DN is shown, or phrase 4006 when the DN
        // equals the label. Other priorities show the DN only on large screens, and only when it
        // differs from the label.
        if ((statePriority == 20) || (statePriority == 1)) {
            String sd_number = getIntercomSD();
            if (sd_number.isEmpty()) {
                if (dn.equals(lineLabel)) {
                  return PhraseTags.getPhraseText(4006);
                } else if (showLabel) {
                  return PhraseTags.INTERCOM_COLON.toString(dn);
                } else {
                  return dn;
                }
            } else {
                return PhraseTags.TO_COLON.toString(sd_number);
            }
        } else if (!showLabel || dn.equals(lineLabel)) {
            return "";
        }

        return dn;
    }

    private String getIntercomExtraInfo() {
        String dn = getDn();
        String sd_number = getIntercomSD();

        boolean showLabel = !DeviceOtherCapabilities.isSmallScreen();
        // The own DN is shown here only while idle with a speed dial target configured, since
        // getIntercomDesc then shows the target instead.
        if (((statePriority == 20))) {
            if (!sd_number.isEmpty()) {
                if (showLabel) {
                    return PhraseTags.INTERCOM_COLON.toString(dn);
                } else {
                    return dn;
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Append additional session info to JSON object.
     * @param item JSONObject
     */
    private void appendSessionJson(JSONObject item) {
        String stateLabel;
        boolean appendLabelName = true;
        // Session details are sent only while a top session exists and the stored priority is not
        // idle (20). Otherwise only recording 0 is sent.
        if (null != topSessionInfo && statePriority != 20) {
            item.put("duration", topSessionInfo.getDuration(false));
            item.put("sessionCount", getSessionCount());

            // index + 1 == 1 picks the first key. Here labelName carries the call state text, and
            // stateLabel is phrase 8143 during call preservation and empty otherwise.
            // appendLabelName stays false so the generic label is not written over it.
            if (CallUi.getCallUIModel().isSingleLineModeNT() && index + 1 == 1) {
                appendLabelName = false;
                stateLabel = null;
                String labelName = null;

                 if (topSessionInfo.isSharedCall()) {
                    stateLabel = CallSessionState.getLineCallStateLabel(topSessionInfo);
                } else {
                    stateLabel = PhraseTags.getPhraseText(8292);
                }

               labelName = stateLabel;

               if (callPreservation) {
                   stateLabel = PhraseTags.getPhraseText(8143);
               } else {
                   stateLabel = "";
               }


                item.put("labelName", labelName);
                item.put("stateLabel", stateLabel);
            } else {
                stateLabel = CallSessionState.getLineCallStateLabel(topSessionInfo);
                item.put("stateLabel", stateLabel);
            }
            item.put("secure", topSessionInfo.isSecured());
            item.put("recording", topSessionInfo.isRecording() ? 1 : 0);
        } else {
            item.put("recording", 0);
        }

        // On touch devices no labelName is added here. makeJsonObject has already put it, and
        // makeChangedJsonObject puts it only when FIELD_LABEL is set.
        if (appendLabelName && !DeviceInputCapabilities.supportsTouch()) {
            item.put("labelName", getLineLabel());
        }
    }

    /**
     * Build JSON object of line item , method is called when remote bulk sync is set.
     * @return JSONObject
     */
    @Override
    public JSONObject makeJsonObject() {
        JSONObject item = new JSONObject();
        item.put("index", index);
        item.put("type", 4);
        item.put("lineKeyType", lineKeyType);

        // Only line keys carry line fields; other keys send featureId and featureState instead.
        // lineState is added only for lineType 1 and 2.
        if (lineKeyType == LINEKEYTYPE_LINE) {
            item.put("lineType", lineType);

            if (lineType == 1) {
                item.put("lineState", GUILineStateMap.getLineState(getStatePriority()));
            } else if (lineType == 2) {
                item.put("lineState", GUILineStateMap.getIntercomLineState(getStatePriority()));
            }
            item.put("callPreserved", callPreservation);
            item.put("missedCallCount", getMissedCallCount());
            item.put("voicemailCount", getMessagesWaitingCount());
            item.put("callForwardOnThisLine", isCallForwardAll());

        } else {
            item.put("featureId", featureID);
            item.put("featureState", GUILineStateMap.getLineFeatureState(dynamicFeatureState));
        }

        final String labelName = getLineLabel();
        String desc = getDescription(labelName);
        // A description identical to the label is sent as empty, so the key does not show the same
        // text twice.
        desc = desc.equals(labelName) ? "" : desc;

        item.put("labelName", labelName);
        item.put("desc", desc);
        item.put("selected", isSelected());

        // This must follow the labelName put above. On the first key in single-line mode,
        // appendSessionJson replaces labelName with the call state text.
        appendSessionJson(item);

        item.put("lineKeyExtraInfo", getLineKeyExtraInfo());

        return item;
    }

    /**
     * Falls back from the label to the DN and never returns null, so callers can call equals on
     * the result.
     */
    private String getLineLabel() {
        String labelName = getLabel();
        if (StringUtil.isEmpty(labelName)) {
            labelName = getDn();
        }
        return StringUtil.isEmpty(labelName) ? "" : labelName;
    }

    /**
     * Build JSON string of line item , method is called when remote bulk sync is set.
     * @return String
     */
    @Override
    public String getObjectInJson() {
        JSONObject obj = this.makeJsonObject();
        return obj.toJSONString();
    }

    /**
     * Build JSON object of line item with changes, method is called when remote bulk sync is not set.
     * @return JSONObject
     */
    @Override
    public JSONObject makeChangedJsonObject() {
        JSONObject item = new JSONObject();
        // If nothing changed and there is no top session, there is nothing to send. With a top
        // session the rest always runs, because appendSessionJson reports duration, session count
        // and call state on every call whether or not a bit is set.
        if (changeMask == 0 && this.topSessionInfo == null) {
            return item;
        }
        if ((changeMask & FIELD_LINE_KEY_TYPE) != 0) {
            item.put("lineKeyType", lineKeyType);
        }

        if (lineKeyType == LINEKEYTYPE_LINE) {
            if ((changeMask & FIELD_LINE_TYPE) != 0) {
                item.put("lineType", lineType);
            }

            if ((changeMask & FIELD_CALL_STATE) != 0) {
                // icon may be different based on the line type
                if (lineType == 1) {
                    item.put("lineState", GUILineStateMap.getLineState(getStatePriority()));
                } else if (lineType == 2) {
                    item.put("lineState", GUILineStateMap.getIntercomLineState(getStatePriority()));
                }
            }

            if ((changeMask & FIELD_CALL_FWD_DN) != 0) {
                item.put("callForwardOnThisLine", isCallForwardAll());
            }

            if ((changeMask & FIELD_SESSION_COUNT) != 0) {
                item.put("sessionCount", sessionCount);
            }

            // 0x10, 0x20 and 0x40 lie below the FIELD_ constants. This class sets 0x10 and 0x20
            // only in setSecureIntercom, and sets 0x40 itself only through setAllChanged. Under
            // 0x10, lineState is re-sent only for normal lines, and only if the FIELD_CALL_STATE
            // block above has not already written it.
            if ((changeMask & 0x10) != 0) {

                // If regular line state is changed, so need to update line icon
                if (lineType == 1 && (changeMask & FIELD_CALL_STATE) == 0) {
                    item.put("lineState", GUILineStateMap.getLineState(getStatePriority()));
                }

                if ((changeMask & 0x40) != 0) {
                    item.put("missedCallCount", getMissedCallCount());
                }

                 if ((changeMask & 0x20) != 0) {
                    item.put("voicemailCount", getMessagesWaitingCount());
                }
            }

        } else {
            if ((changeMask & FIELD_FEATURE_ID) != 0) {
                item.put("featureId", featureID);
            }

            if ((changeMask & FIELD_DFEATURE_STATE) != 0) {
                item.put("featureState", GUILineStateMap.getLineFeatureState(dynamicFeatureState));
            }
        }

        String labelName = null;
        String desc = null;
        // Label and description are computed together because getDescription blanks a DN or speed
        // dial number that equals the label. A label change can therefore alter the description.
        if ((changeMask & FIELD_LABEL) != 0 || (changeMask & FIELD_DESCRIPTION) != 0) {
            labelName = getLineLabel();
            desc = getDescription(labelName);
            desc = desc.equals(labelName) ? "" : desc;
        }

        if ((changeMask & FIELD_LABEL) != 0) {
            item.put("labelName", labelName);
        }

        if ((changeMask & FIELD_DESCRIPTION) != 0) {
            item.put("desc", desc);
        }

        if ((changeMask & FIELD_SELECTED) != 0) {
            item.put("selected", isSelected());
        }

        // Session fields and lineKeyExtraInfo are written on every call, regardless of changeMask.
        // On non-touch devices appendSessionJson also writes labelName even when FIELD_LABEL is
        // clear.
        appendSessionJson(item);

        item.put("lineKeyExtraInfo", getLineKeyExtraInfo());

        if (!item.toJSONString().equals("{}")) {
            //  set item "changed" if the change JSON is not empty
            item.put("index", getIndex());
        }

        // This must stay after every mask test above. Clearing earlier would make this call emit
        // only the always-sent fields and drop the pending changes.
        clearChangeMask();

        return item;
    }

    /**
     * Build JSON string of line item with changes, method is called when remote bulk sync is not set.
     * @return String
     */
    @Override
    public String getChangesInJson() {
        JSONObject obj = this.makeChangedJsonObject();
        return obj.toJSONString();
    }


    public void setCallPreservation(boolean setCallPreservation) {
        this.callPreservation = setCallPreservation;
    }

    public boolean inCallPreservation() {
        return callPreservation;
    }

    @Override
    public Collection getSummaryTextVF(int operation) {
        String text = null;
        ArrayList result = new ArrayList();

        // Only operation 2 produces text, and any other operation returns an empty list.
        // getFeature() is dereferenced directly, so a null feature throws NullPointerException
        // here.
        if (operation == 2) {
            String labelName = getFeature().getLabel();
            if ((labelName == null || labelName.equals(""))
                && ((getFeature()) instanceof LineFeature)) {
                labelName = ((LineFeature)getFeature()).getDn();
            }

            labelName = labelName == null ? "" : labelName;
            text = null;
            if(getLineKeyType() == LINEKEYTYPE_LINE) {
                if(isIntercomLine()) {
                  text = PhraseTags.getPhraseText(4006) + " " + labelName;
                } else {
                  text = PhraseTags.getPhraseText(3928) + " " + labelName;
                }
            } else if(getLineKeyType() == LINEKEYTYPE_SPEED_DIAL) {
                // A speed dial with no label falls back to its speedDialDn.
                if(StringUtil.isEmpty(labelName)) {
                    labelName = getSpeedDialDn();
                }
                text =  PhraseTags.getPhraseText(8361)+ " " + labelName;
            } else {
                text = labelName;
            }
            result.add(text);
        }

        return result;
    }

    public String getLineDetailVF() {
        String detail = "";
        if (getLineKeyType() == LINEKEYTYPE_LINE) {
            int count = 0;
            count = getSessionCount();
            // With no sessions, the detail lists missed calls, then voicemail, then forward all,
            // leaving out counts of zero or -1. The phrase 8504 prefix is added only if something
            // was listed.
            if (count > 1) {
                detail = PhraseTags.CALLS_D.toString(count);
            } else if (count == 1) {
                detail = PhraseTags.CALL_D.toString(count);
            } else {
                count = getMissedCallCount();
                int vmCount = getMessagesWaitingCount();
                if (count > 0) {
                    detail += String.valueOf(count) + " "
                            + PhraseTags.getPhraseText(8312);
                }
                if (vmCount > 0) {
                    detail += String.valueOf(vmCount) + " "
                            + PhraseTags.getPhraseText(1470);
                }
                if (isCallForwardAll()) {
                    detail += " " + getCallFWDALabelDN();
                }
            }

            if (StringUtil.isNotEmpty(detail)) {
                detail = PhraseTags.getPhraseText(8504) + detail;
            }
        }
        return detail;
    }
}
