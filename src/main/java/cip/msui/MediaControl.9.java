package cip.msui;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.PropertyNames;
import cip.l10n.TonesProperty;
import cip.logger.Level;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.InputFeature;
import cip.mmgr.MediaFeature;
import cip.mmgr.MediaResource;
import cip.mmgr.SliderFeature;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.KeyAction;
import cip.vieo.IVieo;
import java.util.Timer;

/**
 * MediaControl handles the hook switch, headset, speaker, mute and volume buttons and the audio path.
 */
public class MediaControl implements
        IPropertyListener, IFeatureListener, ISessionListener, IMediaManager,
        IMediaManagerMultiMedia, IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate,
        IMediaResourceManager, IVieo, Service {

    /**
     * Cleared after dispose in onUnload(), so a second unload does not dispose it again.
     */
    private MicVolGuard volGuard = null;
    private MediaResource theOnHookSwitchResource;
    private MediaResource theOffHookSwitchResource;
    private MediaResource theHeadsetResource;
    private MediaResource theSpeakerResource;
    private MediaResource theMuteResource;
    private MediaResource theVolumeUpResource;
    private MediaResource theVolumeDownResource;
    private ResourceReservation theHeadsetReservation;
    private ResourceReservation theSpeakerReservation;
    private ResourceReservation theMuteReservation;
    private ResourceReservation theVolumeUpReservation;
    private ResourceReservation theVolumeDownReservation;
    private InputFeature headsetFeature;
    private InputFeature speakerFeature;
    private InputFeature muteFeature;
    private MediaFeature volumeUpFeature;
    private MediaFeature volumeDownFeature;
    private MediaControlListener mediaListener;
    private MessageQueueManager queueManager;
    private InterfaceProxy propertyListener;
    /**
     * Only touched when featureInvoked() receives a feature of an unrecognised class, which
     * disables it.
     */
    private final SliderFeature sliderFeature = new SliderFeature("", false, 0, null);
    private Timer usbEvTimer = new Timer();
    private MsProvider msProvider = null;
    /**
     * Starts at 0, the same value closeAudioPath() passes to setActiveAudioPath(). Until a default
     * is set, openAudioPath() uses that value too.
     */
    private int curDefaultAudioPath = 0;
    /**
     * Kept in step with the hook switch state property by setHandsetState(), and passed to the
     * media provider on every change.
     */
    private boolean isHandsetOnTheCradle = true;
    private BooleanProperty ringerActiveProperty;
    /**
     * Compared with the headset id in headsetHookSwitch() to tell whether a different headset is
     * answering.
     */
    private int curDefaultHeadset = 1;
    private IntegerProperty hookSwitchStateProperty;
    private RingerReservation ringerReservation;
    private IResetListener.Proxy resetProxy;
    private IReset resetService;


    /**
     * Loads the localized tone descriptors into the media provider's tone table.
     */

    private void updateLocalizedInfo() {

        // If the tones property is missing, nothing is loaded. The recording and monitoring tone
        // setup below is skipped too, because it sits inside this check.
        TonesProperty tones = (TonesProperty) TonesProperty.getProperty("device.localization.tones");

        if (tones != null) {
            //Fill Busy Tone Descriptor
            int ret = msProvider.updateToneTable(ToneType.BUSY_TONE.getId(),
                    tones.getDescriptor(TonesProperty.TONES_BUSY), tones
                            .getCadencePairs(TonesProperty.TONES_BUSY), tones
                            .getRepeatCount(TonesProperty.TONES_BUSY), tones
                            .getMemory(TonesProperty.TONES_BUSY), tones
                            .getCoefficients(TonesProperty.TONES_BUSY), tones
                            .getCadenceRepeatCounts(TonesProperty.TONES_BUSY));

            // A nonzero return is only logged. Loading carries on with the next tone, so one
            // rejected descriptor does not stop the others from being loaded.
            if (ret != 0
                    && TraceDefaults.checkLevel(Level.WARN)) {

                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "Unable to update localization busy tone, (" + ret + ")");

            }

            //Fill Ringing Tone Descriptor
            // Also referred as ALERTING_TONE
            ret = msProvider.updateToneTable(ToneType.ALERTING_TONE.getId(),
                    tones.getDescriptor(TonesProperty.TONES_RINGING), tones
                            .getCadencePairs(TonesProperty.TONES_RINGING), tones
                            .getRepeatCount(TonesProperty.TONES_RINGING), tones
                            .getMemory(TonesProperty.TONES_RINGING), tones
                            .getCoefficients(TonesProperty.TONES_RINGING), tones
                            .getCadenceRepeatCounts(TonesProperty.TONES_RINGING));

            if (ret != 0
                    && TraceDefaults.checkLevel(Level.WARN)) {

                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "Unable to update localization alerting tone, (" + ret + ")");

            }

            //Fill Reorder Tone Descriptor
            ret = msProvider.updateToneTable(ToneType.REORDER_TONE.getId(),
                    tones.getDescriptor(TonesProperty.TONES_REORDER), tones
                            .getCadencePairs(TonesProperty.TONES_REORDER), tones
                            .getRepeatCount(TonesProperty.TONES_REORDER), tones
                            .getMemory(TonesProperty.TONES_REORDER), tones
                            .getCoefficients(TonesProperty.TONES_REORDER), tones
                            .getCadenceRepeatCounts(TonesProperty.TONES_REORDER));

            if (ret != 0
                    && TraceDefaults.checkLevel(Level.WARN)) {

                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "Unable to update localization reorder tone, (" + ret + ")");

            }

            //Fill Inside Dial Tone Descriptor
            ret = msProvider.updateToneTable(ToneType.INSIDE_DIALTONE_TONE.getId(),
                    tones.getDescriptor(TonesProperty.TONES_IDIAL), tones
                            .getCadencePairs(TonesProperty.TONES_IDIAL), tones
                            .getRepeatCount(TonesProperty.TONES_IDIAL), tones
                            .getMemory(TonesProperty.TONES_IDIAL), tones
                            .getCoefficients(TonesProperty.TONES_IDIAL), tones
                            .getCadenceRepeatCounts(TonesProperty.TONES_IDIAL));

            if (ret != 0
                    && TraceDefaults.checkLevel(Level.WARN)) {

                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "Unable to update localization inside-dial tone, (" + ret + ")");

            }

            //Fill Outside Dial Tone Descriptor
            ret = msProvider.updateToneTable(ToneType.OUTSIDE_DIALTONE_TONE.getId(),
                    tones.getDescriptor(TonesProperty.TONES_ODIAL), tones
                            .getCadencePairs(TonesProperty.TONES_ODIAL), tones
                            .getRepeatCount(TonesProperty.TONES_ODIAL), tones
                            .getMemory(TonesProperty.TONES_ODIAL), tones
                            .getCoefficients(TonesProperty.TONES_ODIAL), tones
                            .getCadenceRepeatCounts(TonesProperty.TONES_ODIAL));

            if (ret != 0
                    && TraceDefaults.checkLevel(Level.WARN)) {

                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "Unable to update localization outside-dial tone, (" + ret + ")");

            }

            //Fill AMWI (stutter) Tone Descriptor
            ret = msProvider.updateToneTable(ToneType.STUTTER_TONE.getId(),
                    tones.getDescriptor(TonesProperty.TONES_AMWI), tones
                            .getCadencePairs(TonesProperty.TONES_AMWI), tones
                            .getRepeatCount(TonesProperty.TONES_AMWI), tones
                            .getMemory(TonesProperty.TONES_AMWI), tones
                            .getCoefficients(TonesProperty.TONES_AMWI), tones
                            .getCadenceRepeatCounts(TonesProperty.TONES_AMWI));

            if (ret != 0
                    && TraceDefaults.checkLevel(Level.WARN)) {

                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "Unable to update localization AMWI tone, (" + ret + ")");

            }

            //Fill Secure Warning Tone Descriptor
            ret = msProvider.updateToneTable(ToneType.SECURE_WARNING_TONE.getId(),
                    tones.getDescriptor(TonesProperty.TONES_SECURE_WARNING), tones
                            .getCadencePairs(TonesProperty.TONES_SECURE_WARNING), tones
                            .getRepeatCount(TonesProperty.TONES_SECURE_WARNING), tones
                            .getMemory(TonesProperty.TONES_SECURE_WARNING), tones
                            .getCoefficients(TonesProperty.TONES_SECURE_WARNING), tones
                            .getCadenceRepeatCounts(TonesProperty.TONES_SECURE_WARNING));

            if (ret != 0
                    && TraceDefaults.checkLevel(Level.WARN)) {

                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "Unable to update localization secure warning tone, (" + ret + ")");

            }

            //Fill Non-Secure Warning Tone Descriptor
            ret = msProvider.updateToneTable(ToneType.NONSECURE_WARNING_TONE.getId(),
                    tones.getDescriptor(TonesProperty.TONES_NONSECURE_WARNING), tones
                            .getCadencePairs(TonesProperty.TONES_NONSECURE_WARNING), tones
                            .getRepeatCount(TonesProperty.TONES_NONSECURE_WARNING), tones
                            .getMemory(TonesProperty.TONES_NONSECURE_WARNING), tones
                            .getCoefficients(TonesProperty.TONES_NONSECURE_WARNING), tones
                            .getCadenceRepeatCounts(TonesProperty.TONES_NONSECURE_WARNING));

            if (ret != 0
                    && TraceDefaults.checkLevel(Level.WARN)) {

                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "Unable to update localization non-secure warning tone, (" + ret + ")");

            }

            // These run only after every tone table update has been attempted, and only when the
            // tones property exists.
            updateDefaultRecToneDuration();
            setRecordingToneConfiguration();
            setMonitoringToneConfiguration();
        }
    }

    /*
     * Release resources
     */
    public void onUnload() {
        // Disposed and cleared first, so onUnload() can tolerate a guard that was never created.
        if (volGuard != null) {
            volGuard.dispose();
            volGuard = null;
        }
        // Deactivate the timer
        usbEvTimer.cancel();
        JniJMSUIApi.unLoad();
        queueManager.removeProxy(propertyListener);
        // Every button and hook resource is marked unavailable before it is unregistered from the
        // system manager.
        theOnHookSwitchResource.setAvailable(false);
        theOffHookSwitchResource.setAvailable(false);
        theHeadsetResource.setAvailable(false);
        theSpeakerResource.setAvailable(false);
        theMuteResource.setAvailable(false);
        theVolumeUpResource.setAvailable(false);
        theVolumeDownResource.setAvailable(false);
        SystemManager.unregisterResource(theOnHookSwitchResource);
        SystemManager.unregisterResource(theOffHookSwitchResource);
        SystemManager.unregisterResource(theHeadsetResource);
        SystemManager.unregisterResource(theSpeakerResource);
        SystemManager.unregisterResource(theMuteResource);
        SystemManager.unregisterResource(theVolumeUpResource);
        SystemManager.unregisterResource(theVolumeDownResource);
        // The reset service is unsubscribed before its proxy leaves the queue manager, so no reset
        // is delivered through a removed proxy.
        resetService.unsubscribe(resetProxy);
        queueManager.removeProxy(resetProxy);
        TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
        ringerActiveProperty = null;
        // Each listener is removed only for properties that exist. The cast requires the proxy to
        // implement IPropertyListener, otherwise ClassCastException is thrown.
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.handsethookswitch")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.handsethookswitch");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.speakerenable")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.speakerenable");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.headsetenable")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.headsetenable");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.linemode")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.linemode");
        }
        if (propertyManager.propertyExists(PropertyNames.RING_LINES)) {
            propertyManager.removeListener((IPropertyListener) propertyListener, PropertyNames.RING_LINES);
        }
        if (propertyManager.propertyExists(PropertyNames.RING_INFO)) {
            propertyManager.removeListener((IPropertyListener) propertyListener, PropertyNames.RING_INFO);
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.adminringer")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.adminringer");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.settingsrestriction")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.settingsrestriction");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.recordingtone")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.recordingtone");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.recordingtonelocalvolume")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.recordingtonelocalvolume");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.recordingtoneremotevolume")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.recordingtoneremotevolume");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.audiocompliancestandard")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.audiocompliancestandard");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.recordingtoneduration")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.recordingtoneduration");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.headsetwidebanduicontrol")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.headsetwidebanduicontrol");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.handsetwidebanduicontrol")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.handsetwidebanduicontrol");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.headsetwidebandenable")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.headsetwidebandenable");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.handsetwidebandenable")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.handsetwidebandenable");
        }
        if (propertyManager.propertyExists("device.settings.mediamanager.headsetsidetone")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.mediamanager.headsetsidetone");
        }
        if (propertyManager.propertyExists("device.settings.mediamanager.handsetsidetone")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.mediamanager.handsetsidetone");
        }
        if (propertyManager.propertyExists("device.settings.fullyregistered")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.fullyregistered");
        }
        if (propertyManager.propertyExists("device.prefs.camerashutterstate")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.prefs.camerashutterstate");
        }
        if (propertyManager.propertyExists("device.settings.config.vendorconfig.videoportchanged")) {
            propertyManager.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.videoportchanged");
        }
        if (propertyManager.propertyExists("device.settings.config.sipprofile.mediaportchanged")) {
            propertyManager.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.sipprofile.mediaportchanged");
        }

        if (propertyManager.propertyExists("device.accessories.aux.headsetconnected")) {
            propertyManager.removeListener((IPropertyListener) propertyListener, "device.accessories.aux.headsetconnected");
        }

        // The ringer reservation is released after all property listeners are removed.
        ringerReservation.dispose();

        // The Bluetooth and USB native teardown runs only on devices that report Bluetooth or USB
        // support.
        if (DeviceOtherCapabilities.supportsBt() || DeviceOtherCapabilities.supportsUsb()) {
            JniNativeMsApi.deinitMsBtUsb();
        }
    }

    /**
     * Hook switch from a headset. While alerting (state 2), a hook switch from a headset other than
     * the current default one makes it the default and answers (event 17).
     */
    protected void headsetHookSwitch(int headsetId, KeyAction keyAction) {
        // State 2 with a different headset sends event 17 instead of going through the headset
        // feature. This is why the enabled check in buttonHeadset() is not applied on that path.
        if ((MediaMgrSM.curState == 2)
                && (curDefaultHeadset != headsetId)) {
            setCurDefaultHeadset(headsetId);
            mediaMgrSm.execute(17);
        } else {
            // Any hook switch from a headset makes that headset the default, whether or not a call
            // is alerting.
            setCurDefaultHeadset(headsetId);
            buttonHeadset(keyAction);
        }
    }


    protected void headsetMute(int headsetId, KeyAction keyAction) {

        // Mute from a headset is acted on only while that headset is on.
        if (isHeadsetOn(headsetId)) {
            buttonMute(keyAction);
        }
    }

    protected void headsetVolumeUp(int headsetId, KeyAction keyAction) {

        // Volume also works while a call is alerting on this headset, even when the headset is not
        // on.
        if (isHeadsetOn(headsetId) || isAlertingCallOnCiscoHeadset(headsetId)) {
            buttonVolumeUp(keyAction);
        }
    }


    protected void headsetVolumeDown(int headsetId, KeyAction keyAction) {

        if (isHeadsetOn(headsetId) || isAlertingCallOnCiscoHeadset(headsetId)) {
            buttonVolumeDown(keyAction);
        }
    }


    protected void buttonOnHook() {
        // Going through hookSwitch() updates the cradle flag and property as well as sending the
        // state machine event.
        hookSwitch(HookSwitchFeature.ON_HOOK.getId());
    }

    protected void buttonOffHook() {
        hookSwitch(HookSwitchFeature.OFF_HOOK.getId());
    }


    protected void hookSwitch(int stateID) {
        // Inform different components of Service the current Handset State
        if (stateID == HookSwitchFeature.ON_HOOK.getId()) {
            setHandsetState(1);
            mediaMgrSm.execute(3);
        } else if (stateID == HookSwitchFeature.OFF_HOOK.getId()) {
            setHandsetState(0);
            mediaMgrSm.execute(2);
        }
    }

    /**
     * @param state 0 when the handset is lifted off the cradle, 1 when it is put back
     */
    private void setHandsetState(int state) {
        // Any value other than 0 or 1 leaves the cradle flag, the provider and the property
        // unchanged.
        switch (state) {
            case 0:
                isHandsetOnTheCradle = false;
                msProvider.setHandsetStatus(isHandsetOnTheCradle);
                // The value is committed right after it is set, so listeners of the property see
                // each hook change.
                hookSwitchStateProperty.setValue(HookSwitchFeature.OFF_HOOK.getId());
                hookSwitchStateProperty.commit();
                break;

            case 1:
                isHandsetOnTheCradle = true;
                msProvider.setHandsetStatus(isHandsetOnTheCradle);
                hookSwitchStateProperty.setValue(HookSwitchFeature.ON_HOOK.getId());
                hookSwitchStateProperty.commit();
                break;
            default:
                break;
        }
    }

    protected void buttonHeadset(KeyAction keyAction) {
        debug(getClass().getName(), "?", "buttonHeadset " + keyAction);

        // A disabled feature shows the toast only on DOWN. A press and release therefore gives one
        // toast, not two.
        if (headsetFeature.getEnabled()) {
            headsetFeature.invoke(keyAction);
        } else if (keyAction == KeyAction.DOWN) {
            mediaListener.showFeatureIsDisabledToast();
        }
    }

    protected void buttonSpeaker(KeyAction keyAction) {

        notice(getClass().getName(), "In the buttonSpeaker", "The keyActions is" + keyAction);

        if (speakerFeature.getEnabled()) {
            speakerFeature.invoke(keyAction);
        } else if (keyAction == KeyAction.DOWN) {
            mediaListener.showFeatureIsDisabledToast();
        }
    }

    /**
     * Mute and the volume buttons invoke their features without an enabled check, unlike headset
     * and speaker.
     */
    protected void buttonMute(KeyAction keyAction) {
        muteFeature.invoke(keyAction);
    }

    protected void buttonVolumeUp(KeyAction keyAction) {
        volumeUpFeature.invoke(keyAction);
    }

    protected void buttonVolumeDown(KeyAction keyAction) {
        volumeDownFeature.invoke(keyAction);
    }

    private void createButtonResourcesReservations() {
        // All five button reservations share the same listener and the same value 31.
        theHeadsetReservation = theHeadsetResource.createReservation(
                reservationListener, 31);
        theSpeakerReservation = theSpeakerResource.createReservation(
                reservationListener, 31);
        theMuteReservation = theMuteResource.createReservation(reservationListener,
                31);
        theVolumeUpReservation = theVolumeUpResource.createReservation(
                reservationListener, 31);
        theVolumeDownReservation = theVolumeDownResource.createReservation(
                reservationListener, 31);
    }

    /**
     * Feature invoked by client within this service.
     */
    @Override
    public void featureInvoked(Feature f, int count) {

        notice(getClass().getName(), "?", "MediaManager: featureInvoked: " + f.toString() + " " + count);
        // The exact class comparison means a subclass of InputFeature, HookSwitchFeature or
        // MediaFeature does not match here and falls to the last branch, which disables the slider
        // feature. The names are matched case-sensitively, and a known class with an unmatched
        // name does nothing.
        if (f.getClass() == InputFeature.class) {
            InputFeature i = (InputFeature) f;
            if (i.name.equals("speaker")) {
                // Event numbers sent by this method: speaker 0, headset 1, off-hook 2, on-hook 3,
                // volume up 6, volume down 7, mute 8.
                mediaMgrSm.execute(0);
            } else if (i.name.equals("headset")) {
                mediaMgrSm.execute(1);
            } else if (i.name.equals("mute")) {
                mediaMgrSm.execute(8);
            }
        } else if (f.getClass() == HookSwitchFeature.class) {
            HookSwitchFeature h = (HookSwitchFeature) f;
            if (h.name.equals("onhookswitch")) {
                // Unlike hookSwitch(), this path only sends the event. It does not update
                // isHandsetOnTheCradle, the media provider or the hook switch state property.
                mediaMgrSm.execute(3);
            } else if (h.name.equals("offhookswitch")) {
                mediaMgrSm.execute(2);
            }
        } else if (f.getClass() == MediaFeature.class) {
            MediaFeature v = (MediaFeature) f;
            if (v.name.equals("volumeup")) {
                mediaMgrSm.execute(6);
            } else if (v.name.equals("volumedown")) {
                mediaMgrSm.execute(7);
            }
        } else {
            // Unknown feature. Should never happen
            sliderFeature.setEnabled(false);
        }
    }


    /**
     * Enables default audio path
     */
    private void openAudioPath() {
        // configure default audio path
        setAudioPath(curDefaultAudioPath);

        // setup default audio path
        setActiveAudioPath(curDefaultAudioPath);
    }

    /**
     * Updates the earlier enabled audio path to what is now configured.
     */
    private void updateAudioPath() {

        // With the state machine in state 0 there is no active audio, so nothing is reconfigured.
        // openAudioPath() has no such check and always applies the path.
        if (MediaMgrSM.curState == 0) {
            // If there is no active call, active audio path need not be updated
            notice(getClass().getName(), "?", "no active audio, no need to update audio path");
            return;
        }

        // configure default audio path
        setAudioPath(curDefaultAudioPath);

        // setup default audio path
        setActiveAudioPath(curDefaultAudioPath);
    }


    /**
     * Closes active audio path
     */
    private void closeAudioPath() {
        // close active audio path
        setActiveAudioPath(0);
    }

}
