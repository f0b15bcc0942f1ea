/*
 * Turns key labels and other text into spoken voice feedback through a D-Bus text-to-speech
 * service, and tracks whether that feedback is enabled for a supported locale. A key press reaches
 * check_key_voice_feedback, which filters out double presses and schedules vf_doTTS after a short
 * delay. vf_doTTS rewrites the text with transformString, which splits off digits and replaces
 * symbols with localized phrases, sends it, and records the returned handle in phraseQueue.
 * handleDBusSignal removes finished handles and, once the queue is empty outside a call, restores
 * the audio path that vf_doTTS switched. All state lives in static fields shared with timer
 * threads, and updateConfig must run first to load isEnabled and isLocaleSupported from native
 * properties.
 */
package cip.accessibility;

import cip.app.Feature;
import cip.app.VoiceFeedbackConnector;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callui.CallUi;
import cip.callui.CallUiModel;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.TraceDefaults;
import cip.dbus.DBusService;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.BooleanProperty;
import cip.props.NativePropertyManager;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.VoiceFeedbackProperty;
import cip.qt.QtProvider;
import cip.sys.SystemManager;

import com.cisco.VoiceFeedbackInterface1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.freedesktop.dbus.UInt64;
import org.json.simple.JSONObject;

public class VF_Service {

    /**
     * Label of the last key whose announcement was scheduled; the next key is compared with it to
     * detect a double press, and it is set to null once a double press is found.
     */
    static String keyLabel = null;
    /**
     * Time in milliseconds of that press; 0 after a double press.
     */
    static long keyPressTs = 0;
    /**
     * Handle of the latest key announcement, where 0 means none; the next key press stops it
     * before doing anything else.
     */
    static UInt64 keyHandle = new UInt64(0);
    /**
     * Select-key press times for the enable/disable gesture; 0 means that press has not happened
     * yet, and reset_time_stamps timers clear both.
     */
    static long selectkeyFirstPressTs = 0;
    static long selectkeySecondPressTs = 0;
    /**
     * Loaded by updateConfig; getVoiceFeedbackInfo reports feedback as ready only when both flags
     * are true.
     */
    static boolean isEnabled = false; 
    static boolean isLocaleSupported = false;
    /**
     * Two presses of the same label within this many milliseconds count as a double press.
     */
    static long keyPressThreshold = 600;
    /**
     * Longest allowed gap between select presses, and also the delay of each reset_time_stamps
     * timer.
     */
    static long selectKeyPressThreshold = 1000;
    /**
     * Delay before a scheduled key announcement is spoken. Because it is shorter than
     * keyPressThreshold, a second press before 400 ms cancels the pending announcement, and one
     * between 400 and 600 ms stops it while it plays.
     */
    static long keyScheduler = 400;
    /**
     * Result of the last check_key_voice_feedback call, read through getDoVoiceFeedback.
     */
    static boolean do_vf = true;
    /**
     * Text the scheduled task speaks; the task reads it when it runs, so a newer press overwrites
     * what will be said.
     */
    static String [] convert; 
    /**
     * Replaced with a fresh Timer for each scheduled announcement, because a java.util.Timer
     * cannot schedule again once cancelled.
     */
    static Timer keyResetTimer = new Timer();

    /**
     * Audio path saved by vf_doTTS before it switches to the speaker, and put back by
     * handleDBusSignal.
     */
    static int lastSelectedAudioPath = 0;

    /**
     * Context values 0 to 4 all fit in the low three bits that vf_doTTS keeps when it packs a
     * locale into the context.
     */
    public static final int VF_CONTEXT_UNSPECIFIED              = 0;
    public static final int VF_CONTEXT_INITIALIZED              = VF_CONTEXT_UNSPECIFIED + 1;
    public static final int VF_CONTEXT_LIST_SELECTION           = VF_CONTEXT_INITIALIZED + 1;
    public static final int VF_CONTEXT_NAV_SELECT               = VF_CONTEXT_LIST_SELECTION + 1;
    public static final int VF_CONTEXT_SLIDER_INCRMENT_DECREMENT= VF_CONTEXT_NAV_SELECT + 1;

    public static boolean DISABLE_VOICEFEEDBACK = false;
    public static boolean ENABLE_VOICEFEEDBACK = true;

    /**
     * The three flags take bits 0 to 2, exactly the bits getUnifiedParams keeps through its 0x07
     * mask.
     */
    public static final int VFB_FLAG_UNSPECIFIED                = 0;
    public static final int VFB_FLAG_LOW_PRIORITY_REQUEST       = (1 << 0);
    public static final int VFB_FLAG_HIGH_PRIORITY_REQUEST      = (1 << 1);
    public static final int VFB_FLAG_BEEP                       = (1 << 2);

    public static final int VF_SPEED_SLOWEST    = 1;
    public static final int VF_SPEED_SLOWER     = VF_SPEED_SLOWEST + 1;
    public static final int VF_SPEED_NORMAL     = VF_SPEED_SLOWER + 1;
    public static final int VF_SPEED_FASTER     = VF_SPEED_NORMAL + 1;
    public static final int VF_SPEED_FASTEST    = VF_SPEED_FASTER + 1;

    public static final double REDUCE_RINGER_VOLUME_HIGH        = 0.3;
    public static final double REDUCE_RINGER_VOLUME_MEDIUM      = 0.2;
    public static final double REDUCE_RINGER_VOLUME_LOW         = 0.1;

    /**
     * Applied to every text in transformString whatever the params say; each symbol is replaced by
     * the localized phrase for its tag. HashMap iteration order is unspecified, so the order in
     * which the replacements run is not fixed.
     */
    public static final HashMap<String, String> commonPhraseMap = new HashMap<String, String>(){{
        put( "-",   PhraseTags.getPhraseText(5426));
        put( ":",   PhraseTags.getPhraseText(5428));
        put( ",",   PhraseTags.getPhraseText(8455));
    }};

    /**
     * Applied only when the params mark the text as Kate text.
     */
    public static final HashMap<String, String> katePhraseMap = new HashMap<String, String>(){{
        put(";",    PhraseTags.getPhraseText(8454));
        put("?",    PhraseTags.getPhraseText(8453));
        put("'",    PhraseTags.getPhraseText(8456));
        put("\"",   PhraseTags.getPhraseText(8457));
        put("`",    PhraseTags.getPhraseText(8458));
        put("<",    PhraseTags.getPhraseText(8459));
        put(">",    PhraseTags.getPhraseText(8460));
        put("!",    PhraseTags.getPhraseText(8461));
        put("(",    PhraseTags.getPhraseText(8462));
        put(")",    PhraseTags.getPhraseText(8463));
        put("[",    PhraseTags.getPhraseText(8464));
        put("]",    PhraseTags.getPhraseText(8465));
        put("{",    PhraseTags.getPhraseText(8466));
        put("}",    PhraseTags.getPhraseText(8467));
        put("£",    PhraseTags.getPhraseText(8468));
        put("¤",    PhraseTags.getPhraseText(8469));
    }};

    /**
     * Starts as a copy of katePhraseMap's entries and adds keyboard symbols and multi-word key
     * names such as "left shift". The two softKeyboard entries join two phrases with no separator
     * between them.
     */
    public static final HashMap<String, String> VKBPhraseMap = new HashMap<String, String>(katePhraseMap) {{

        put("©",    PhraseTags.getPhraseText(8496));
        put("¶",    PhraseTags.getPhraseText(8495));
        put("«",    PhraseTags.getPhraseText(8494));
        put("¡",    PhraseTags.getPhraseText(8493));
        put("¥",    PhraseTags.getPhraseText(8492));
        put("¢",    PhraseTags.getPhraseText(8491));
        put("×",    PhraseTags.getPhraseText(8490));
        put("°",    PhraseTags.getPhraseText(8489));
        put("÷",    PhraseTags.getPhraseText(8488));
        put("¿",    PhraseTags.getPhraseText(8487));
        put("≠",    PhraseTags.getPhraseText(8497));
        put("left shift",     PhraseTags.getPhraseText(8499));
        put("right shift",    PhraseTags.getPhraseText(8498));
        put("backspace",      PhraseTags.getPhraseText(8486));
        put("symbol active",  PhraseTags.getPhraseText(8485));
        put("main active",    PhraseTags.getPhraseText(8478));
        put("special active", PhraseTags.getPhraseText(8477));
        put("numeric active", PhraseTags.getPhraseText(8476));
        put("shift active",   PhraseTags.getPhraseText(8475));
        put("shift inactive", PhraseTags.getPhraseText(8474));
        put("capsLock active",   PhraseTags.getPhraseText(8473));
        put("capsLock inactive", PhraseTags.getPhraseText(8472));
        put("Expand softKeyboard",   PhraseTags.getPhraseText(8480) + PhraseTags.getPhraseText(8479));
        put("Collapse softKeyboard", PhraseTags.getPhraseText(8481) + PhraseTags.getPhraseText(8479));
    }};

    /**
     * Handles, stored as Long, of announcements still playing. vf_doTTS adds nonzero handles,
     * handleDBusSignal removes them, and isPhraseQueueEmpty reads the set.
     */
    static public HashSet phraseQueue = new HashSet();

    /**
     * Chooses the text for a feature. The "<<" and ">>" labels become a backspace, down or up
     * phrase depending on the feature data. SK_RECENTS speaks the recents button text with numbers
     * left whole. SK_XSI_URLDOWN is spoken at once. Every other label goes through the debounced
     * String overload.
     */
    public static boolean check_key_voice_feedback(Feature feature) {
        String key = feature.getLabel();

        if (key.equals("<<") || key.equals(">>")) {

            if (feature.getData().equals(Features.BKSP) || feature.equals(CallControlFeature.BACKSPACE)) {
                key = PhraseTags.getPhraseText(577);
            } else if (feature.getData().equals(Features.DOWN)) {
                key = PhraseTags.getPhraseText(588);
            } else if (feature.getData().equals(Features.UP)) {
                key = PhraseTags.getPhraseText(587);
            } else {
                // For any other arrow feature the label stays "<<" or ">>" and is spoken as it is.
                TraceDefaults.notice(VF_Service.class.getName(), "check_key_voice_feedback", "other feature");
            }

            return VF_Service.check_key_voice_feedback(key);

        } else if (feature.getSkFeatureId().equals("SK_RECENTS")){
            // The recents strings are joined with spaces, and separateNumbers is false, so digit
            // runs in them are not split into single digits.
            String [] text = (String []) CallUi.getCallUIModel().getRecentsButtonVF().toArray(new String[0]);
            return VF_Service.check_key_voice_feedback(String.join(" ", text), false);

        } else if (feature.getSkFeatureId().equals("SK_XSI_URLDOWN")){

            VF_Service.convert = new String[] {key};
            // This path skips the double-press check; the handle is kept so that the next key
            // press stops this announcement.
            keyHandle = VF_Service.vf_doTTS(VF_Service.convert, VF_CONTEXT_UNSPECIFIED, VFB_FLAG_UNSPECIFIED, 0, new VF_Params());

            // VF already done above so return false here.
            return false;
        }

        return VF_Service.check_key_voice_feedback(key);
    }

    public static boolean check_key_voice_feedback(String key) {

        // Splits digits into single announcements by default.
        return VF_Service.check_key_voice_feedback(key, true);
    }

    /**
     * Returns true when an announcement was scheduled, and false when a connector skip flag is set
     * or a double press cancels it. Example: "5" pressed at t=1000 is scheduled for t=1400; "5"
     * again at t=1500 gives 500 ≤ 600 with the same label, so it returns false, and a third press
     * at t=1700 counts as a new first press because keyLabel is now null.
     */
    public static boolean check_key_voice_feedback(String key, boolean separateNumbers) {
    
        do_vf = true;

        long tmp = System.currentTimeMillis();

        // Runs before the double-press test, so a second press also silences the first
        // announcement if that one has already started.
        if (VF_Service.keyHandle.longValue() != 0) {

            TraceDefaults.debug(VF_Service.class.getName(), "check_key_voice_feedback", "Stop announcing previous key");
            VF_Service.vf_stopTTS(VF_Service.keyHandle, VFB_FLAG_UNSPECIFIED, VF_CONTEXT_UNSPECIFIED);
            VF_Service.keyHandle = new UInt64(0);
        }


        if (VoiceFeedbackConnector.getInstance().isSkipToggleCheckVF() || VoiceFeedbackConnector.getInstance().isSkipXmlSoftkeyCheckVF()) {
            // No timestamps are updated here, so the next press cannot be taken as a double of
            // this one.
            do_vf = false;

        } else {

            if (tmp - keyPressTs <= keyPressThreshold && (VF_Service.keyLabel !=null && VF_Service.keyLabel.equals(key))) {
                TraceDefaults.debug(VF_Service.class.getName(), "check_key_voice_feedback", "Cancel keyResetTimer - Double press detected");
                // Drops the announcement if it is still pending; the else branch always builds a
                // new Timer before scheduling, so this cancelled timer is not reused.
                keyResetTimer.cancel();
                do_vf = false;
                keyPressTs = 0;
                VF_Service.keyLabel = null;
            }
            else {
                keyPressTs = tmp;
                VF_Service.keyLabel = key;
                VF_Service.convert = new String[] {key};
                // Cancels any announcement still waiting for a different key, so only the latest
                // key is spoken.
                keyResetTimer.cancel();

                // Runs on the timer thread after keyScheduler ms and stores its handle, so the
                // next key press can stop it.
                TimerTask keyScheduledTask = new TimerTask() {
                    @Override
                    public void run() {

                        TraceDefaults.debug(VF_Service.class.getName(), "check_key_voice_feedback", "keyScheduledTask executed");

                        VF_Params params = new VF_Params();
                        // separateNumbers is captured from the caller, and periods are left as
                        // they are rather than spoken as a word.
                        params.setSeparateNumbers(separateNumbers);
                        params.setPeriodAsDot(false);
                        
                        VF_Service.keyHandle = VF_Service.vf_doTTS(VF_Service.convert, VF_CONTEXT_UNSPECIFIED, VFB_FLAG_UNSPECIFIED, 0, params);
                    }
                };

                keyResetTimer = new Timer();
                keyResetTimer.schedule(keyScheduledTask, keyScheduler);

                do_vf = true;

                TraceDefaults.debug(VF_Service.class.getName(), "check_key_voice_feedback", "keyScheduledTask scheduled to run in " + keyScheduler +" msec");
            }
        }

        return do_vf;
    }

    /**
     * Builds {"deviceInfo":{"voiceFeedbackEnable":ready}}, where ready needs both the enabled flag
     * and a supported locale.
     */
    public static String getVoiceFeedbackInfo() {
        JSONObject feature;
        JSONObject features;
        boolean ready = isEnabled && isLocaleSupported;

        feature = new JSONObject();
        feature.put("voiceFeedbackEnable", ready);

        features = new JSONObject();
        features.put("deviceInfo", feature);

        return features.toJSONString();
    }

    /**
     * Starts as true before any key check has run.
     */
    public static boolean getDoVoiceFeedback() {
        return do_vf;
    }

    /**
     * Three select presses with no active session toggle voice feedback. Example: presses at t=0,
     * 400 and 900 toggle it, because 900−400 = 500 ≤ 1000. Nothing happens when the model is null
     * or a session is active.
     */
    public static void check_selectkey_threepress() {
        CallUiModel model = CallUi.getCallUIModel();
        if (model != null) {

            // if there is no active call
            if (model.getLineListModel().getActiveSession() == null) {
                if (selectkeyFirstPressTs <= 0) {
                    selectkeyFirstPressTs = System.currentTimeMillis();
                    // The first press's reset timer clears both timestamps at t+1000, so a third
                    // press after that is taken as a new first press: the whole gesture must
                    // finish within 1000 ms of the first press.
                    VF_Service.reset_time_stamps();
                    TraceDefaults.debug(VF_Service.class.getName(), "?", "First press done - " + String.valueOf(selectkeyFirstPressTs) + "msec");
                } else {
                    if (selectkeySecondPressTs > 0) {
                        long tmp = System.currentTimeMillis();

                        // enable or disable the Voice Feedback on the device
                        if (tmp - selectkeySecondPressTs <= selectKeyPressThreshold) {
                            // The third press is measured only against the second press.
                            String[] message = {""};
                            TraceDefaults.debug(VF_Service.class.getName(), "?", "Third press done - " + String.valueOf(tmp) + "msec");
                            // re-initialize data from native properties
                            VF_Service.updateConfig();
                            // updateConfig has just reloaded isEnabled from the native property,
                            // so the toggle starts from the device's current state. The UI
                            // property is committed and the local flag is set without reading back
                            // the native value.
                            if (VF_Service.isEnabled) {
                                // disable
                                VoiceFeedbackProperty vf = (VoiceFeedbackProperty) SystemManager.getPropertyManager().getProperty("device.accessibility.vf_enabled.ui");
                                vf.setValue(false);
                                vf.commit();

                                VF_Service.isEnabled = false;
                                message = new String[] {PhraseTags.getPhraseText(5369) + " " + PhraseTags.getPhraseText(472)};
                            } else {
                                // enable
                                VoiceFeedbackProperty vf = (VoiceFeedbackProperty) SystemManager.getPropertyManager().getProperty("device.accessibility.vf_enabled.ui");
                                vf.setValue(true);
                                vf.commit();

                                VF_Service.isEnabled = true;
                                // When enabling, the extra phrase depends on whether the device
                                // supports touch. The new state is then sent to QtProvider as the
                                // getVoiceFeedbackInfo JSON and spoken. That announcement's handle
                                // is not kept in keyHandle, so a key press does not stop it.
                                String maxRng = (DeviceInputCapabilities.supportsTouch() ? PhraseTags.getPhraseText(5422) : PhraseTags.getPhraseText(5429));
                                message = new String[] {PhraseTags.getPhraseText(5369) + " " + PhraseTags.getPhraseText(474) + " " + maxRng};
                            }

                            // Notify APPS about property change
                            QtProvider.setVoiceFeedbackInfo(VF_Service.getVoiceFeedbackInfo());

                            // announce the new voice feedback state
                            VF_Service.vf_doTTS(message, VF_Service.VF_CONTEXT_UNSPECIFIED, VF_Service.VFB_FLAG_UNSPECIFIED, 0, new VF_Params());
                        }

                        // Once a third press has arrived, whether or not it was in time, the
                        // gesture starts over.
                        selectkeyFirstPressTs = 0;
                        selectkeySecondPressTs = 0;

                    } else {
                        selectkeySecondPressTs = System.currentTimeMillis();
                        VF_Service.reset_time_stamps();
                        TraceDefaults.debug(VF_Service.class.getName(), "?", "Second press done " + String.valueOf(selectkeySecondPressTs) + "msec");

                        // If the second press came too long after the first, the gesture is
                        // dropped and the next press becomes the first.
                        if (selectkeySecondPressTs - selectkeyFirstPressTs > selectKeyPressThreshold) {
                            TraceDefaults.debug(VF_Service.class.getName(), "?", "Diff between first and second press is - " + String.valueOf(selectkeySecondPressTs - selectkeyFirstPressTs) + "msec");
                            selectkeyFirstPressTs = 0;
                            selectkeySecondPressTs = 0;
                        }
                    }
                }
            }
        }
    }

    public static boolean isEnabled() {
        return isEnabled;
    }

    public static boolean isLocaleSupported() {
        return isLocaleSupported;
    }

    /**
     * Matches the stored locale exactly against a set that always holds en_US and adds seven more
     * on multilingual devices. Example: en_GB on a device without multilingual support is
     * unsupported, so isEnabled becomes false and both the UI and native enabled properties are
     * set to false.
     */
    public static void updateConfig() {

        TraceDefaults.debug(VF_Service.class.getName(), "?", "Configure voice feedback service");

        /*
         * If the locale cannot be read, voice feedback is treated as disabled.
         * If the locale is read but not supported, voice feedback is disabled
         * natively and in the SystemManager.
         */

        String locale = "";
        try {
            locale = NativePropertyManager.getStringProperty("device.accessibility.vf_locale");
        } catch (NativePropertyManager.GetPropFailedException e) {
            // Returns before touching any property, so the stored enabled values stay as they
            // were.
            TraceDefaults.error(VF_Service.class.getName(), "?", "exception" + e.getMessage());
            isLocaleSupported = false;
            isEnabled = false;
            return;
        }

        // The initial capacity covers all eight locales that can be added.
        HashSet supportedLocales = new HashSet(8);
        supportedLocales.add("en_US");

        if (DeviceOtherCapabilities.isMultilingualVFSupported()) {
            /* Other locales supported in Multilingual VF devices:
             */
            supportedLocales.add("en_GB");
            supportedLocales.add("fr_FR");
            supportedLocales.add("fr_CA");
            supportedLocales.add("de_DE");
            supportedLocales.add("it_IT");
            supportedLocales.add("es_ES");
            supportedLocales.add("es_CO");
        }

        // Uses exact equality, unlike vf_doTTS, which matches locale prefixes.
        isLocaleSupported = supportedLocales.contains(locale);

        if (isLocaleSupported) {
            try {
                isEnabled = NativePropertyManager.getBooleanProperty("device.accessibility.vf_enabled");
            } catch (NativePropertyManager.GetPropFailedException e) {
                TraceDefaults.error(VF_Service.class.getName(), "?", "exception" + e.getMessage());
                isEnabled = false;
            }
        } else {
            isEnabled = false;
            // The UI property is written only when it is already registered.
            if (Property.propertyExists("device.accessibility.vf_enabled.ui")) {
                VoiceFeedbackProperty vf = (VoiceFeedbackProperty) SystemManager.getPropertyManager().getProperty("device.accessibility.vf_enabled.ui");
                vf.setValue(false);
                vf.commit();
            }
            try {
               // Forces the native flag off as well; a failure is only logged.
               NativePropertyManager.setBooleanProperty("device.accessibility.vf_enabled", false);
            } catch (NativePropertyManager.SetPropFailedException e) {
               TraceDefaults.error(VF_Service.class.getName(), "?", "exception" + e.getMessage());
            }
        }
    }

    /**
     * Each call starts its own Timer, which clears both select timestamps on its thread after
     * selectKeyPressThreshold ms.
     */
    public static void reset_time_stamps() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                VF_Service.selectkeyFirstPressTs = 0;
                VF_Service.selectkeySecondPressTs = 0;
                TraceDefaults.debug(VF_Service.class.getName(), "?", "Reset voice feedback enable/disable timestamps");
            }
        };

        Timer resetTimer = new Timer();
        resetTimer.schedule(task, VF_Service.selectKeyPressThreshold);
        TraceDefaults.debug(VF_Service.class.getName(), "?", "Set voice feedback enable/disable reset timer");
    }

    public static boolean sessionVoiceFeedbackCheck(String label)
    {
        //return:
        // true: voice feedback is disabled or not scheduled for this label
        // false: voice feedback is scheduled for this label
        if(VF_Service.isEnabled()) {
            // A null label is replaced by an empty string so the label comparisons in
            // check_key_voice_feedback do not get null, and an empty announcement is still
            // scheduled.
            if (label == null) {
                label = "";
            }
            if(!VF_Service.check_key_voice_feedback(label)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Packs a locale id into the context on multilingual devices, switches to the speaker when no
     * call is connected, sends the rewritten text, and returns the service handle. It returns 0
     * when the service is missing or throws a RuntimeException.
     */
    public static UInt64 vf_doTTS(String [] stringToTTS, int context, int flags, int speed, VF_Params params) {

        // On multilingual devices the voice locale is packed above the low three bits
        if (DeviceOtherCapabilities.isMultilingualVFSupported()) {
            String locale;
            try {
                locale = NativePropertyManager.getStringProperty("device.accessibility.vf_locale");
            } catch (NativePropertyManager.GetPropFailedException e) {
                // If the locale cannot be read, it falls back to en_US, which maps to id 0.
                locale = "en_US";
            }

            int localeId;
            // Prefix matching accepts locale strings with a suffix; en_US and any unlisted locale
            // get id 0.
            if (locale.startsWith("en_GB")) {
                localeId = 1;
            } else if (locale.startsWith("de_DE")) {
                localeId = 2;
            } else if (locale.startsWith("es_ES")) {
                localeId = 3;
            } else if (locale.startsWith("es_CO")) {
                localeId = 4;
            } else if (locale.startsWith("fr_FR")) {
                localeId = 5;
            } else if (locale.startsWith("fr_CA")) {
                localeId = 6;
            } else if (locale.startsWith("it_IT")) {
                localeId = 7;
            } else {
                localeId = 0;
            }
            // Shifts bind tighter than &, and & tighter than |. Example: fr_CA (6) with
            // VF_CONTEXT_LIST_SELECTION (2) gives 96 | 2 = 98, so bit 3 stays clear.
            context = localeId << 4 | context & 7;
        }

        //Set Audio Path to Speaker if VF is not associated to call 
        CallAgent ca = CallAgent.getInstance();
        // The audio path is changed only when no call is connected, and the log names path 1 as
        // the speaker.
        if(ca != null && (ca.getConnectedCall() == null)) {
            MediaControlUI mediaUtil = MediaControlUI.getInstance();
            if (mediaUtil != null) {
                // default path 2 with headset type 3: switch to the speaker (path 1)
                if ((mediaUtil.getCurDefaultAudioPath() == 2) &&
                    (mediaUtil.getCurDefaultHeadset() == 3)) {
                    // The path in use is saved so handleDBusSignal can put it back once all
                    // announcements have finished.
                    lastSelectedAudioPath = mediaUtil.getSelectedAudioPath();
                    TraceDefaults.notice(VF_Service.class.getName(), "?", "vf_doTTS: Setting Audio Path to AUDIO_PATH_SPEAKER");
                    mediaUtil.setAudioPath(1);
                }
            }
        }

        VoiceFeedbackInterface1 voiceFeedbackService = DBusService.getVoiceFeedbackService();
        if (voiceFeedbackService != null) {
            try {

                UInt64 handle =  voiceFeedbackService.DoTTSAndPlay(VF_Service.transformString(stringToTTS, params), context, flags, speed);
                if (handle.longValue() != 0) {
                   // Only nonzero handles are queued; removal in handleDBusSignal works because
                   // Long equality compares values.
                   phraseQueue.add(new Long(handle.longValue()));
                }
                return handle;
            } catch (RuntimeException e) {
                TraceDefaults.error(VF_Service.class.getName(), "?", "exception:" + e.getMessage());
            }
        }
        return new UInt64(0);
    }

    // Packs context, speed and flags into a single int
    public static int getUnifiedParams(int context, int speed, int flags) {

        // Speed takes bits 8 to 15 and flags bits 0 to 2. Example: context 0, VF_SPEED_NORMAL (3)
        // and VFB_FLAG_HIGH_PRIORITY_REQUEST (2) give 0 | 768 | 2 = 770.
        return context | ((speed & 0xFF) << 8) | (flags & 0x07);
    }

    /**
     * Returns the service's result, or 0 when the service is missing or throws. It leaves
     * phraseQueue alone; a handle leaves the queue only through handleDBusSignal.
     */
    public static UInt64 vf_stopTTS(UInt64 handle, int flags, int context) {

        VoiceFeedbackInterface1 voiceFeedbackService = DBusService.getVoiceFeedbackService();
        if (voiceFeedbackService != null) {
            try {
                return voiceFeedbackService.StopTTSPlay(handle, flags, context);
            } catch (RuntimeException e) {
                TraceDefaults.error(VF_Service.class.getName(), "?", "exception:" + e.getMessage());
            }
        }
        return new UInt64(0);
    }

    /**
     * Removes a finished handle. Unknown handles change nothing, and the audio path is restored
     * only when a call empties the queue with no call connected.
     */
    public static void handleDBusSignal(long handle) {

        // Signals are ignored for handle 0.
        if (handle != 0) {

            // Checking first means the restore runs only on the change from non-empty to empty,
            // not on every signal.
            if (!phraseQueue.isEmpty()) {
                phraseQueue.remove(new Long(handle));

                if (phraseQueue.isEmpty()) {
                    //Restore Audio Path if required 
                    CallAgent ca = CallAgent.getInstance();
                    if ((ca != null) && (ca.getConnectedCall() == null)) {
                        MediaControlUI mediaUtil = MediaControlUI.getInstance();
                        if (mediaUtil != null) {
                            // Restores only when the default path is the speaker with headset type
                            // 3, which mirrors the condition under which vf_doTTS switched away
                            // from the saved path.
                            if ((mediaUtil.getCurDefaultAudioPath() == 1) &&
                                (mediaUtil.getCurDefaultHeadset() == 3)) {
                                TraceDefaults.notice(VF_Service.class.getName(), "?", "handleDBusSignal: Setting Audio Path to" + lastSelectedAudioPath);
                                mediaUtil.setAudioPath(lastSelectedAudioPath);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports empty whenever feedback is disabled, even if handles are still queued.
     */
    public static boolean isPhraseQueueEmpty() {

        if (isEnabled) {
            if(phraseQueue.isEmpty()) {
                return true;
            }

            return false;
        }
        return true;
    }

    /**
     * Splits each string so every digit becomes its own element, keeping the text between digits.
     * Example: "ab12c" becomes ["ab","1","2","c"]. Strings without digits are added whole through
     * the last-character branch, so hasCharacter stays true only for an empty input string, which
     * is kept as "".
     */
    public static String [] separateNumbers (String[] original) {

        ArrayList<String> result = new ArrayList<String>();

        for (int i = 0; i < original.length; i++) {

            String string = original[i];
            boolean hasCharacter = true;
            for (int j = 0; j < string.length(); j++) {

                char c = string.charAt(j);
                if (Character.isDigit(c)) {
                    hasCharacter = false;

                    if (j == 0) {
                        result.add(Character.toString(c));
                    } else {

                        result.add(string.substring(0, j));
                        result.add(Character.toString(c));
                    }

                    string = string.substring(j+1, string.length());
                    // Setting -1 lets the loop increment restart the scan at index 0 of the
                    // remainder.
                    j = -1;

                } else if (j == string.length()-1) {

                    hasCharacter = false;
                    result.add(string);
                }
            }

            if (hasCharacter) {
                result.add(string);
            }
        }

        String [] ant = result.toArray(new String[result.size()]);
        return ant;
    }

    /**
     * Example: ["a","b"] is logged as "{  [ a ]  [ b ]  }".
     */
    public static void printStringArray(String[] array){

        String tmp = "{ ";
        for (int i = 0; i<array.length; i++) {
            tmp += " [ ";
            tmp += array[i];
            tmp += " ] ";
        }
        tmp += " }";
        TraceDefaults.debug(VF_Service.class.getName(), "?", "printStringArray: " + tmp);
    }

    /**
     * Replaces each occurrence of c with word as its own element and splits the text around it.
     * Example: "a-b" with "-" gives ["a", word, "b"], and "a-" gives ["a", word]. A null or empty
     * c or word, or a null array, returns the input unchanged.
     */
    public static String [] charToWord (String[] original, String c, String word) {

        if (c == null || (c != null && c.equals(""))) { return original; }
        if (word == null || (word != null && word.equals(""))) { return original; }
        if (original == null) { return original; }

        ArrayList<String> result = new ArrayList<String>();

        for (int i = 0; i < original.length; i++) {

            String string = original[i];
            int index = string.indexOf(c);

            while (index != -1)  {

                if (index == 0) {

                    result.add(word);
                    string = string.substring(c.length(), string.length());
                } else if (index == string.length() - c.length()) {

                    result.add(string.substring(0, index));
                    result.add(word);
                    string = "";
                } else {

                    result.add(string.substring(0, index));
                    result.add(word);
                    string = string.substring(index + c.length(), string.length());
                }

                index = string.indexOf(c);
            }

            // An empty remainder is added only while result is still empty, so a non-empty input
            // array never yields an empty output.
            if (!(string.equals("")) || !(result.size() > 0)) {
                result.add(string);
            }
        }

        String [] ant = result.toArray(new String[result.size()]);
        return ant;
    }

    /**
     * Drops empty strings and trims the rest. The trim comes after the empty check, so "  "
     * becomes "" and stays in the output, and [""] is returned when nothing is left.
     */
    public static String [] removeWhiteSpaceAndEmpty (String[] original) {

        if (original == null) { return original; }
        ArrayList<String> result = new ArrayList<String>();

        for (int i = 0; i < original.length; i++) {

            String string = original[i];
            if (!(string.equals(""))) {
                result.add(string.trim());
            }
        }

        if (result.size() == 0) {
            result.add("");
        }

        // Each original element is also printed to standard output.
        for (int i = 0; i < original.length; i++) {
            System.out.println("[ " + original[i] + " ]");
        }

        String [] ant = result.toArray(new String[result.size()]);
        return ant;
    }

    // All common characters to be, and phrase to be inserted related to that,
    // made here.
    public static String [] transformString (String[] original, VF_Params p) {

        // Steps run in a fixed order: digits are split first, then common symbols are replaced,
        // then the period if requested, then Kate or VKB rules (Kate wins if both are set), and
        // last the cleanup. Example: "1-2" with separateNumbers becomes ["1","-","2"], then ["1",
        // phrase, "2"].
        String [] result = original;

        if (p.getSeparateNumbers()) {
            result = separateNumbers(result);
        }

        /* following is from a HashMap*/
        for (Map.Entry<String, String> entry : commonPhraseMap.entrySet()) {
            result = charToWord(result, entry.getKey(), entry.getValue());
        }

        if (p.getPeriodAsDot()) {

            result = charToWord(result, ".", PhraseTags.getPhraseText(5427));
        }

        if (p.isKateText()) {

            // Blanks are turned into a phrase before the map runs, and only when getBlankAsSpace
            // asks for it.
            if (p.getBlankAsSpace()) {
                result = charToWord(result, " ", PhraseTags.getPhraseText(8452));
            }

            for (Map.Entry<String, String> entry : katePhraseMap.entrySet()) {
                result = charToWord(result, entry.getKey(), entry.getValue());
            }

        } else if (p.isVKBText()) {

            if (p.getBlankAsSpace()) {
                result = charToWord(result, " ", PhraseTags.getPhraseText(8452));
            }

            for (Map.Entry<String, String> entry : VKBPhraseMap.entrySet()) {
                result = charToWord(result, entry.getKey(), entry.getValue());
            }
        }

        result = removeWhiteSpaceAndEmpty(result);

        return result;
    }

    public static void deinit() {
        // Drops a pending key announcement; the reset_time_stamps timers are not affected.
        keyResetTimer.cancel();
    }

    /**
     * Returns true for a null feature or one whose data equals Features.URI_DIAL, and false
     * otherwise.
     */
    public static boolean isVoiceFeedbackSkipped(Feature feature) {
        boolean res = true;
        if (feature != null && !feature.getData().equals(Features.URI_DIAL)) {
            res = false;
        }
        return res;
    }

    public static boolean enableVoiceFeedbackPassword() {
        // if the passwordVF configUI doesn't exist then add it, default false
        if (!Property.propertyExists("device.accessibility.vf_password_enabled.ui")) {
            // A missing property is registered with default false. If registering fails, only a
            // notice is logged and the lookup below still runs.
            TraceDefaults.debug(VF_Service.class.getName(), "isVoiceFeedbackPassword", "the property doesn't exist:device.accessibility.vf_password_enabled.ui");
            try {
                Property.addProperty("device.accessibility.vf_password_enabled.ui", new BooleanProperty(), false);
            } catch (PropertyException e) {
              TraceDefaults.notice(VF_Service.class.getName(), "?", "Failed to add property: device.accessibility.vf_password_enabled.ui");
            }
        }
        BooleanProperty vfPassword = (BooleanProperty) Property.getProperty("device.accessibility.vf_password_enabled.ui");
        return vfPassword.getValue();
    }
}
