/*
 * Keeps a static table of KEM feature keys indexed by line instance, fills and refreshes it from
 * call-agent feature objects, and drives a shared blink animation for the keys. Each public
 * createKEMFeatureKey overload works out a label, secondary text and state for its feature type.
 * It passes them to the private overload, which builds a new key or updates the stored one, and
 * then stores the result back in fkList. The forwarding, message and special-state updates change
 * only keys already in the table. A Timer started through determineAnimating flips
 * animationPriority between 1 and 2 on each tick, until no key is animating.
 */
package cip.accessories.kem;

import cip.callagent.DynamicFeature;
import cip.callagent.ForwardProperty;
import cip.callagent.LineFeature;
import cip.callagent.MessageFeature;
import cip.callagent.MessageProperty;
import cip.callagent.SpeedDialFeature;
import cip.callagent.UriFeature;
import cip.cfg.DeviceLines;
import cip.l10n.PhraseTags;
import cip.layout.Layout;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sipcc.SipLineProperty;
import cip.sys.SystemManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * KEMFeatureKeyList.
 */
public class KEMFeatureKeyList
{
    public static final String CLASS_NAME = "KEMFeatureKeyList";

    // Feature Key array
    private static KEMFeatureKey[] fkList = new KEMFeatureKey[DeviceLines.getMaxLineCount() + 1];

    // Animation properties
    private static int animationPriority = 1;
    /**
     * Non-null only while animation runs; animatingSync and animatingStop use it as the running
     * flag.
     */
    private static Timer animationTimer = null;

    // Prev Pressed Feature Key Index
    public static final int DEFAULT_PRE_PRESSED = 0;
    /**
     * Holds 0 when no key is pressed, so slot 0 of fkList doubles as the "none" entry when
     * resetPressedIndex reads it.
     */
    private static int prevPressedIndex = DEFAULT_PRE_PRESSED;

    private KEMFeatureKeyList()
    {
    }

    /**
     * Animating sync all KEMs.
     */
    static void animatingSync()
    {
        // Calling this while the timer already runs does nothing, so determineAnimating can call
        // it on every pass.
        if (animationTimer == null)
        {
            animationPriority = 1;
            animationTimer = new Timer();

            // first run is aligned to a common period offset by the layout seed
            int keySyncupDelay = 3700;
            // Delays the first tick so that ticks fall on multiples of 3700 ms counted from the
            // layout seed. For example, if the clock minus the seed is 10000, then 10000 % 3700 =
            // 2600 and the delay is 1100 ms.
            int initDelay = keySyncupDelay - (int)((System.currentTimeMillis() % Integer.MAX_VALUE) - Layout.getSeed()) % keySyncupDelay;
            // The 1850 ms period is half of 3700, so a full priority 1 then 2 cycle lasts one sync
            // period.
            animationTimer.scheduleAtFixedRate(new TimerTask()
            {
                public void run()
                {
                    if (KEMCapabilities.isLagniappe())
                    {
                        LKEMAnimation();
                    }
                    else
                    {
                        WKEMAnimation();
                    }
                }
            }, initDelay, 1850L);
        }
    }

    /**
     * Stop animating.
     */
    static void animatingStop()
    {
        if (animationTimer != null)
        {
            // Priority 0 marks the stopped state; animatingSync sets it back to 1 on the next
            // start.
            animationPriority = 0;
            animationTimer.cancel();
            animationTimer = null;
        }
    }

    /**
     * Animation for wKEM.
     */
    private static void WKEMAnimation()
    {
        for (int i = 0; i < KEMCapabilities.getMaxCount(); i++)
        {
            if (KEMProperty.getInstance(i).isOnline())
            {
                // Sends the current priority to each online module through the native API, one
                // call per module.
                JniNativeKEMApi.animationSync(i, animationPriority);
            }
        }
        switchAnimationPriority();
    }

    /**
     * Animation for lKEM.
     */
    private static void LKEMAnimation()
    {
        // Only keys that report they are animating get the priority and a notification pass; other
        // keys are left as they are.
        for (int i=0; i < fkList.length; i++)
        {
            if (fkList[i] != null && fkList[i].isAnimating())
            {
                fkList[i].setAnimationPriority(animationPriority);
                fkList[i].processNotification();
            }
        }
        switchAnimationPriority();
    }

    private static void switchAnimationPriority()
    {
        // Any value other than 1, including the 0 set on stop, becomes 1.
        animationPriority = (animationPriority == 1) ? 2 : 1;
    }

    private static String overrideFeatureLabel(DynamicFeature df)
    {
        if (df == null)
        {
            return null;
        }

        // Stimulus ids 19 and 130 replace the feature's own label with fixed phrase texts; every
        // other id keeps df.getLabel().
        if (df.getButtonStimulusId() == 19)
        {
            return PhraseTags.getPhraseText(4229);
        }
        else if (df.getButtonStimulusId() == 130)
        {
            return PhraseTags.getPhraseText(4065);
        }
        else
        {
            return df.getLabel();
        }
    }

    /**
     * Create KEM line URI key.
     *
     * @param uriFeature - UriFeture
     * @return KEMFeatureKey - created KEMFeatureKey
     */
    public static KEMFeatureKey createKEMFeatureKey(UriFeature uriFeature)
    {
        KEMFeatureKey fk = null;
        int instance = uriFeature.getInstance();

        String label = uriFeature.getLabel();
        String secondaryLabel = "";

        // URI keys always get state 26 and an empty secondary label.
        fk = createKEMFeatureKey(instance, label, secondaryLabel, 26);
        TraceDefaults.debug(CLASS_NAME, "?", "create url, instance:" + instance + ", label:***");
        fkList[instance] = fk;

        return fk;
    }

    /**
     * Create KEM line feature key.
     *
     * @param lineFeature - LineFeature
     * @return KEMFeatureKey - created KEMFeatureKey
     */
    public static KEMFeatureKey createKEMFeatureKey(LineFeature lineFeature)
    {
        KEMFeatureKey fk;

        int instance = lineFeature.getInstance();
        // Line type 2 is handled as intercom, which gets its own default state and secondary text.
        boolean isIntercom = (lineFeature.getLineType() == 2);
        String label = lineFeature.getLabel();
        String dn = lineFeature.getDn();
        if ("".equals(label))
        {
            label = dn;
        }

        // State 2 and the DN as secondary text are the defaults for a plain line; the branches
        // below may replace the text.
        int line_state = 2;
        String dynamicState = dn;

        // For intercom, a configured speed-dial number takes priority; without one, a phrase is
        // shown only when the label is already the DN.
        if (isIntercom)
        {
            line_state = 42;

            SipLineProperty sipLineProp = SipLineProperty.getInstance(instance);
            String intercomSpeedDialNumber = sipLineProp.speedDialNumber;
            if (!intercomSpeedDialNumber.isEmpty())
            {
                dynamicState = PhraseTags.TO_COLON.toString(intercomSpeedDialNumber);
            }
            else if (dn.equals(label))
            {
                dynamicState = PhraseTags.getPhraseText(4006);
            }
        }
        else if (dn.isEmpty() || dn.equals(label))
        {
            dynamicState = PhraseTags.getPhraseText(3928);
        }

        // An existing key keeps its current state, so re-creating a line does not reset it to the
        // default state.
        if (fkList[instance] == null)
        {
            fk = createKEMFeatureKey(instance, label, dynamicState, line_state);
        }
        else
        {
            fk = createKEMFeatureKey(instance, label, dynamicState, fkList[instance].getFeatureState());
        }

        fk.setIntercom(isIntercom);

        fkList[instance] = fk;
        TraceDefaults.debug(CLASS_NAME, "?", "create line, instance:" + instance + ", label:***");

        return fk;
    }

    /**
     * Create KEM dynamic feature.
     *
     * @param df - DynamicFeature
     * @return KEMFeatureKey
     */
    public static KEMFeatureKey createKEMFeatureKey(DynamicFeature df)
    {
        int instance = df.getInstance();
        KEMFeatureKey fk;
        int featureState = 0;
        SipLineProperty sipLineProp = SipLineProperty.getInstance(instance);
        int oid = sipLineProp.featureID;
        int fid = df.getFeatureId();

        String label = overrideFeatureLabel(df);
        if (label == null)
        {
            label = "";
        }

        String dynamicState = "";
        // For busy lamp field and directed call park, the speed-dial number becomes the secondary
        // text unless it equals the label. In that case it is blanked so the same text is not
        // shown twice.
        if (fid == DynamicFeature.BUSY_LAMP_FIELD.intValue() || fid == DynamicFeature.DIRECTED_CALL_PARK.intValue())
        {
            String str = sipLineProp.speedDialNumber;
            if (str != null && !str.isEmpty())
            {
                if (str.equals(label))
                {
                    str = "";
                }
                dynamicState = str;
            }
        }

        // The state is mapped from the line's feature id, the dynamic feature id and its raw
        // state; any non-empty text for that state overrides the speed-dial text.
        featureState = KEMLineStates.getKEMDynamicFeatureState(oid, df.getFeatureId(), df.getState());
        String featureStateStr = KEMLineStates.getFeatureStateText(featureState);
        if (featureStateStr != null && !featureStateStr.isEmpty())
        {
            dynamicState = featureStateStr;
        }

        // If nothing supplied secondary text, busy lamp field and directed call park fall back to
        // fixed phrases; other features keep it empty.
        if (dynamicState.isEmpty())
        {
            if (fid == DynamicFeature.BUSY_LAMP_FIELD.intValue())
            {
                dynamicState = PhraseTags.getPhraseText(8361);
            }
            else if (fid == DynamicFeature.DIRECTED_CALL_PARK.intValue())
            {
                dynamicState = PhraseTags.getPhraseText(8149);
            }
        }

        fk = createKEMFeatureKey(instance, label, dynamicState, featureState);
        fkList[instance] = fk;
        TraceDefaults.debug(CLASS_NAME, "?", "create dynamic feature, instance:" + instance +
                ", label:***" + ", featureState:" + featureState);

        return fk;
    }

    /**
     * Create KEM Speed dial feature key.
     *
     * @param sp - SpeeddialFeature
     * @return KEMFeatureKey
     */
    public static KEMFeatureKey createKEMFeatureKey(SpeedDialFeature sp)
    {
        int instance = sp.getInstance();
        KEMFeatureKey fk;

        String label = sp.getLabel();
        String dynamicState = sp.getDestinationAddress();
        // With no label, the destination address is moved into the label and the secondary text is
        // cleared, so the address is not shown twice.
        if (label == null || label.isEmpty())
        {
            label = dynamicState;
            dynamicState = "";
        }

        if (dynamicState == null || dynamicState.isEmpty())
        {
            dynamicState = PhraseTags.getPhraseText(8361);
        }

        // Speed-dial keys always get state 19.
        fk = createKEMFeatureKey(instance, label, dynamicState, 19);
        fkList[instance] = fk;
        TraceDefaults.debug(CLASS_NAME, "?", "create speed dial, instance:" + instance + ", label:***");

        return fk;
    }

    public static void updateKEMSpecialLineState()
    {
        for (int i=0; i < fkList.length; i++)
        {
            KEMFeatureKey fk = fkList[i];
            if (fk != null)
            {
                int specialState = KEMLineStates.getKEMSpecialFeatureState(fk.getfeatureId());
                // 255 is treated as "no special state", and the key's state is then left
                // unchanged.
                if (specialState != 255)
                {
                    fk.setFeatureState(specialState);
                    fkList[i] = fk;
                }
            }
        }
    }

    /**
     * Remove KEM feature key.
     *
     * @param instance - KEM feature key instance
     * @return KEMFeatureKey
     */
    public static synchronized KEMFeatureKey removeKEMFeatureKey(int instance)
    {
        // Lets the key clean itself up before its slot is cleared; the removed key, or null, is
        // returned to the caller.
        KEMFeatureKey fk = fkList[instance];
        if (fk != null)
        {
            fk.remove();
        }
        fkList[instance] = null;
        return fk;
    }

    /**
     * Update call forward all.
     *
     * @param fwd - ForwardProperty
     * @return KEMFeatureKey
     */
    public static synchronized KEMFeatureKey updateFowardAll(ForwardProperty fwd)
    {
        KEMFeatureKey fk;
        int instance = fwd.getInstance();

        fk = fkList[instance];
        if (fk != null)
        {
            fk.setCallForwardAllNumber(fwd.getForwardAllNumber());
            // The forward flag is true exactly when the forward-all number is non-empty.
            if (fwd.getForwardAllNumber().equals(""))
            {
                fk.setCallForward(false);
            }
            else
            {
                fk.setCallForward(true);
            }
        }

        return fk;
    }

    /**
     * Clear feature key list.
     */
    public static synchronized void clear()
    {
        for (int i = 0; i < fkList.length; i++)
        {
            fkList[i] = null;
        }
    }

    /**
     * Update message waiting feature state.
     *
     * @param msgProp - MessageProperty
     * @return KEMFeatureKey
     */
    public static synchronized KEMFeatureKey updateMessage(MessageProperty msgProp)
    {
        KEMFeatureKey fk;
        int instance = msgProp.getMessageFeature().getInstance();

        fk = fkList[instance];
        MessageFeature msgFeat = msgProp.getMessageFeature();
        if (fk != null)
        {
            // Message waiting is on only when the feature state equals the active state id; the
            // count is passed along either way.
            fk.setMessageWaiting(msgFeat.getState() == MessageFeature.STATE_ACTIVE.getId(), msgProp.getMessageCount());
        }

        return fk;
    }

    /**
     * @param instance - KEMFeatureKey instance
     * @return KEMFeatureKey
     */
    public static KEMFeatureKey getKEMFeatureKey(int instance)
    {
        return fkList[instance];
    }

    /**
     * @return KEMFeatureKey[]
     */
    public static KEMFeatureKey[] getKEMFeatureKeyList()
    {
        // Returns the live array rather than a copy, so writes by a caller change the shared
        // table.
        return fkList;
    }

    /**
     * clear all kem line feature key's notification.
     *
     * @param kem_id - kem id
     */
    public static void clearNotification(int kem_id)
    {
        // Each module owns a run of getMaxLines() instances after the KEM start instance. For
        // example, with start 11 and 18 lines per module, module 1 covers 29 to 46; the loop also
        // stops at the end of fkList.
        int startIndex = DeviceLines.getKEMKeyStartInstance() + (KEMCapabilities.getMaxLines() * kem_id);
        TraceDefaults.debug(CLASS_NAME, "clearNotification", "KEM " + kem_id + ", startIndex:" + startIndex);

        for (int i=0; i < (KEMCapabilities.getMaxLines()) &&
                (startIndex + i) < fkList.length; i++)
        {
            KEMFeatureKey fk = fkList[startIndex + i];
            if (fk != null)
            {
                fk.clearNotification();
            }
        }
    }

    public static boolean hasSelected()
    {
       return prevPressedIndex != DEFAULT_PRE_PRESSED;
    }

    public static int getPrePressedIndex()
    {
       return prevPressedIndex;
    }

    /**
     * Set the line key index which had is pressed.
     *
     * @param pseudoKeyid - line key index
     */
    public static void setPressedIndex(int pseudoKeyid)
    {
        prevPressedIndex = pseudoKeyid;
    }

    /**
     * If current line key had be pressed quick reset. It make sure only one line key is pressed.
     */
    public static void resetPressedIndex()
    {
        // Clears the pressed look of the last pressed key before the index goes back to 0, so at
        // most one key shows as pressed.
        KEMFeatureKey fk = fkList[prevPressedIndex];
        if (fk != null)
        {
            fk.setPressedState(0);
        }
        prevPressedIndex = DEFAULT_PRE_PRESSED;
    }

    // Create/update a line occuping on KEM feature key.
    private static synchronized KEMFeatureKey createKEMFeatureKey(int instance, String featureLabel, String secondaryLabel, int state)
    {
        KEMFeatureKey fk;
        // A new key takes its feature id from the line's SIP property; this method does not store
        // the key in fkList, and the public callers do that.
        if (fkList[instance] == null)
        {
            SipLineProperty sipLine = SipLineProperty.getInstance(instance);
            int oid = sipLine.featureID;
            fk = new KEMFeatureKey(instance, oid, featureLabel, secondaryLabel, state);
            TraceDefaults.debug(CLASS_NAME, "createKEMFeatureKey", "instance:" + instance + ", featureId:" + oid +
                ", label:***" + ", state:" + state);
        }
        else
        {
            // Because && binds tighter than ||, the label is updated when the primary label is
            // non-empty and changed, or when the secondary label changed. An empty primary label
            // alone never overwrites the stored one.
            fk = fkList[instance];
            // only update feature label when it is being set.
            if (!"".equals(featureLabel) && !featureLabel.equals(fk.getFeatureLabel()) ||
                    !secondaryLabel.equals(fk.getSecondaryLabel()))
            {
                fk.setLabel(featureLabel, secondaryLabel);
            }

            // The state is always written, even when the labels are unchanged.
            fk.setFeatureState(state);
        }

        return fk;
    }

    /*****************************************************************************************
     *
     * clear quick filter when the active line is lineKey that is being unregistered
     *
     *****************************************************************************************/
    public static synchronized void clearActiveFeatureKey(int kemInstance)
    {
        int maxKemLines = KEMCapabilities.getMaxLines();
        // Maps the module's first key to a filter index after the phone's own lines. For example,
        // with 10 lines and 18 per module, module 1 spans 29 to 46.
        int pseudoLineKeyBase = DeviceLines.getLineCount() + ((kemInstance * maxKemLines) + 1);

        if (Property.propertyExists("device.sessionui.activefilter"))
        {
            IntegerProperty activeFilterProperty =
                    (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.sessionui.activefilter");
            int index = activeFilterProperty.getValue();
            // Only an active filter inside this module's range is reset, and it is moved to 1.
            if ((index) >= pseudoLineKeyBase && (index < pseudoLineKeyBase + maxKemLines))
            {
                TraceDefaults.debug(CLASS_NAME, "clearActiveFeatureKey", "switch from active filter " + index + " to prime line");
                activeFilterProperty.setValue(1);
            }
        }
    }

    /**
     * Initialize the specific KEM display and create the corresponding line list when KEM is isOnline
     * @param kem - kem object
     * @param index - kem index
     */
    public static synchronized void initDisplaySafe(IKeyExpansionModule kem, int index)
    {
        KEMProperty kemProp = KEMProperty.getInstance(index);

        // Marks the module's status as 1 before its display is initialised, if it is not already.
        if (kemProp.getStatus() != 1)
        {
            kemProp.setStatus(1);
        }

        KEMLineDisplayUtility.initDisplay(kem, index);
    }

    public static void dump()
    {
        TraceDefaults.debug(CLASS_NAME, "?", "== Dump KEM Feature Key  ==");
        // Labels are masked in the trace output; only ids, state, notification, message and
        // missed-call counts are logged.
        for (int i = 0; i < fkList.length; i++)
        {
            KEMFeatureKey fk = fkList[i];
            if (fk != null)
            {
                TraceDefaults.debug(CLASS_NAME, "?",
                        "instance:" + fk.getInstance() + ", fkId:" + fk.getfeatureId() +
                                ", label:***" + ", state:" + fk.getFeatureState() +
                                ", attr:" +  KEMLineStates.getNotificationStr(fk.getFeatureNotification()) +
                                ", mwi:" + fk.getMessagesWaitingCount() +
                                ", missed call:" + fk.getMissedCallsCount());
            }
        }
        TraceDefaults.debug(CLASS_NAME, "?", "= Dump KEM Feature Key END =");
    }

    public static void determineAnimating()
    {
        boolean anim = false;
        for (int i=0; i < fkList.length; i++)
        {
            if (fkList[i] != null)
            {
                // Scans every key without stopping early; any single animating key keeps the timer
                // running.
                anim |= fkList[i].isAnimating();
            }
        }

        if (anim)
        {
            animatingSync();
        }
        else
        {
            animatingStop();
        }
    }
}
