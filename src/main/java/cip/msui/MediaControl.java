/*
 * Routes the phone's audio among speaker, headset (wired, USB or Bluetooth) and handset, and keeps
 * mute, per-path volumes and ringer sessions in step with that routing. Button presses arrive
 * through featureInvoked, hook-switch changes through hookSwitch, headset plug events through
 * headsetConnected and headsetDisconnected, raw RTP and file-player events through sessionUpdate,
 * and call changes through callState. Each of these becomes a numbered event handed to the
 * mediaMgrSm state machine, whose handlers call back into setDefaultAudioPath, setAudioPath,
 * processMuteState and the volume helpers. Shared state sits in fields such as
 * curDefaultAudioPath, curDefaultHeadset and isHandsetOnTheCradle, and in persisted properties
 * that propertyChanged keeps current. onPreload must run before onLoad, because onLoad reserves,
 * enables and wires the resources, features and proxies that onPreload creates.
 */
package cip.msui;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.MessageProperty;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.InputFeature;
import cip.mmgr.MediaFeature;
import cip.mmgr.MediaResource;
import cip.mmgr.ServicesStreamFeature;
import cip.mmgr.SliderFeature;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.setg.AdminConfigurableRingerProperty;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.ListenerManager;
import cip.sys.MessageQueueManager;
import cip.sys.ResetService;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import cip.vieo.IVieo;
import cip.vieo.IVieoListener;
import com.cisco.sessionapi.Session;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import cip.accessories.bluetooth.IBtHfgAudioGtwy;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.PropertyHelper;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sessionmgr.impl.msprovider.RTPSession;
import cip.actionbutton.ActionButton;
import cip.app.KeypadKey;
import cip.base.HeadsetHelper;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.cfg.DeviceOtherCapabilities;
import cip.headset.HeadsetController;
import cip.io.IpAddress;
import cip.mmgr.IMediaBrightListener;
import cip.mmgr.IMediaCameraListener;
import cip.mmgr.IMediaPanListener;
import cip.mmgr.IMediaZoomListener;
import cip.mmgr.MediaCapabilities;
import cip.mmgr.MediaRingerRequest;
import cip.mmgr.OpenChannelAckIF;
import cip.mmgr.PortReqAckIF;
import cip.mmgr.VideoCommandIF;
import cip.mmgr.VolumeState;
import cip.userio.KeyAction;
import cip.accessories.AccessoryListProperty;
import cip.accessories.BTDevice;
import cip.cfg.DeviceInputCapabilities;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.sys.Interface;
import com.cisco.sessionapi.FilePlayerEvent;
import com.cisco.sessionapi.RTPSessionEvent;
import com.cisco.sessionapi.SessionEvent;
import java.util.List;
import cip.callagent.CallFeature;
import cip.callagent.MessageFeature;
import cip.cfg.PropertyNames;
import cip.props.Property;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.setg.USBPortStatusProperty;
import cip.mmgr.WidebandHeadsetProperty;
import cip.props.PropertyManagerServices;
import cip.props.IncomingAudioProperty;
import cip.props.MicrophoneProperty;
import com.cisco.sessionapi.SessionFilter;
import cip.cfg.DeviceLines;
import cip.io.FileSystem;
import cip.l10n.TonesProperty;
import cip.sessionmgr.impl.SessionImpl;
import cip.setg.RecordingToneProperty;
import cip.accessories.AuxDevice;
import cip.cfg.DeviceMediaOutputCapabilities;
import cip.headsetmgr.NativeHeadSetManager;
import cip.mmgr.DeviceG722AdvertiseProperty;
import cip.mmgr.SystemG722AdvertiseProperty;
import cip.sessionmgr.impl.msprovider.HFUSession;
import cip.setg.WideBandAdminHandsetProperty;
import cip.accessories.AccessoryData;
import cip.headset.HeadsetCCManager;
import cip.headset.HeadsetStatisticsMgr;
import cip.mmgr.MediaManagerException;
import cip.sys.MethodCanceledException;
import cip.util.StringUtil;
import cip.video.VideoExposureProperty;

public class MediaControl implements IPropertyListener, IFeatureListener, ISessionListener, IMediaManager,
        IMediaManagerMultiMedia, IMediaManagerUserInput,
        IMediaManagerStreaming, IMediaManagerPrivate, IMediaResourceManager, IVieo, Service {

    // ---------------------------------------------------------------
    // --- Private members
    // ---------------------------------------------------------------

    /**
     * Clears the flag that suppresses the next USB connect event.
     */
    private final class UsbEventTimerTask extends TimerTask {
        protected UsbEventTimerTask() {}

        /**
         * Runs on the usbEvTimer thread once the delay scheduled in headsetDisconnected has
         * passed. Clearing the flag ends the window in which headsetConnected discards a USB
         * connect, so a later plug-in switches audio to USB again.
         */
        public final void run() {
            ignoreNextUsbConnect = false;
        }
    }

    /**
     * Queue proxy created in onLoad for this object's ISessionListener. It is registered with
     * sessionMgr and also attached to primaryRingerSession, so the ringer's file-player events
     * reach sessionUpdate. updateRingers moves it from the old primary session to the new one each
     * time it rebuilds the ringer.
     */
    private ISessionListener.Proxy sessionLsnrProxy = null;
    private static int NO_MEDIA_TIMER = 30000;
    private static int NO_MEDIA_TONE_TIMER = 3000;
    /**
     * Interval in milliseconds given to usbShutDownCheckTimer in onLoad. When that timer fires,
     * handleUSBShutdownTimer checks both USB port status properties and alerts for each port that
     * reports shutdown.
     */
    private static int USB_INIT_CHECK_TIMER = 5000;
    private static final int HEADSET = 1;
    private static final int HEADSET_VOLUME_USAGE_ID = 32;
    /**
     * Created in onLoad only when the device supports noise alert, and disposed and set back to
     * null in onUnload. callState therefore checks it for null before it forwards each call-state
     * change.
     */
    private MicVolGuard volGuard = null;
    private int volGuardLev;
    private static final int DEFAULT_VOLGUARD_LEV = 11;
    /**
     * Holds the IMediaManagerListener subscribers added by subscribe and removed by unSubscribe.
     * sessionUpdate and the EHOOK ringer methods read the current list on each event, so a
     * listener added in the meantime is included at the next event.
     */
    private final ListenerManager lsnrMgr = new ListenerManager(IMediaManagerListener.class);
    private boolean activeCall;
    private boolean muteState;
    /**
     * The seven media resources are created in onPreload and registered with SystemManager. Their
     * names ("onhookswitch", "offhookswitch", "headset", "speaker", "mute", "volumeup",
     * "volumedown") are the strings that subscribe and unsubscribe compare to pick the matching
     * feature.
     */
    private MediaResource theOnHookSwitchResource;
    private MediaResource theOffHookSwitchResource;
    private MediaResource theHeadsetResource;
    private MediaResource theSpeakerResource;
    private MediaResource theMuteResource;
    private MediaResource theVolumeUpResource;
    private MediaResource theVolumeDownResource;
    /**
     * Reservations on five of the button resources, created by createButtonResourcesReservations
     * and requested in onLoad. When one is granted, reservationListener subscribes
     * featureEventProxy to the resource. When one is revoked, it unsubscribes, yields and requests
     * again.
     */
    private ResourceReservation theHeadsetReservation;
    private ResourceReservation theSpeakerReservation;
    private ResourceReservation theMuteReservation;
    private ResourceReservation theVolumeUpReservation;
    private ResourceReservation theVolumeDownReservation;
    /**
     * The features are created in onPreload. featureInvoked turns each one back into a
     * state-machine event by its exact class and its name.
     */
    private HookSwitchFeature onHookSwitchFeature;
    private HookSwitchFeature offHookSwitchFeature;
    private InputFeature headsetFeature;
    private InputFeature speakerFeature;
    private final Feature servicesStreamFeature = new ServicesStreamFeature("", false, 0, null);
    private InputFeature muteFeature;
    private MediaFeature volumeUpFeature;
    private MediaFeature volumeDownFeature;
    /**
     * UI-side callback given to the constructor. It shows toasts, sliders and alerts, reports the
     * hook switch at load, and answers whether an HFU call or HFU in-band ringing is in progress.
     */
    private MediaControlListener mediaListener;
    /**
     * Creates every queue proxy this class uses: property, reset, feature, timer, session and the
     * exported interfaces. Incoming calls from other services therefore reach this object through
     * queued dispatchers.
     */
    private MessageQueueManager queueManager;
    private InputManager inputManager;
    /**
     * Proxy for this object's IPropertyListener, created in onPreload. Every property subscription
     * in onPreload and onLoad registers this proxy, and onUnload removes it from the queue
     * manager.
     */
    private InterfaceProxy propertyListener;
    private IFeatureListener featureEventProxy;
    /**
     * Proxies created in onPreload around this object. getInterface hands back the one that
     * matches the requested class, or null for any other class.
     */
    private IMediaManager mediaManagerInterface;
    private IMediaManagerMultiMedia mediaMultiMediaInterface;
    private IMediaManagerStreaming mediaStreamingInterface;
    private IMediaManagerUserInput mediaUserInputInterface;
    private IVieo vieoInterface;
    private IVieoListener.Proxy vieoProxy;
    private ITimerListener.Proxy timerProxy;
    /**
     * Both no-media timers are created in onLoad. Many headset-state handlers cancel them if they
     * are running. On expiry theTimerListener calls handleNoMediaTimer, which fires the on-hook
     * feature, or handleNoMediaFeedbackTimer, which plays a tone.
     */
    private cip.sys.Timer noMediaTimer = null;
    private cip.sys.Timer noMediaFeedbackTimer = null;
    /**
     * Created lazily by the first showVolumeSlider call, and given a fresh 4000 ms interval by
     * each later call. When it expires, handleVolumeDisplayTimer disables sliderFeature to hide
     * the slider.
     */
    private cip.sys.Timer volumeDisplayTimer;
    /**
     * Carries the volume range and level for the slider display. setSlideFeatureVolume fills it
     * for a path, and handleVolumeDisplayTimer disables it.
     */
    private final SliderFeature sliderFeature = new SliderFeature("", false, 0, null);
    private final Feature audioPathFeature = new AudioPathFeature("", false, 0, null);
    /**
     * Holds the same length as the 4500 ms delay that headsetDisconnected schedules for
     * UsbEventTimerTask.
     */
    private final int usbEvMinInterval = 4500;
    /**
     * A java.util.Timer whose background thread runs UsbEventTimerTask. onUnload cancels it.
     */
    private Timer usbEvTimer = new Timer();
    /**
     * A TimerTask instance can be scheduled only once, so headsetDisconnected cancels the current
     * task and schedules a new instance for every qualifying USB disconnect.
     */
    private UsbEventTimerTask usbEvTimerTask = new UsbEventTimerTask();
    /**
     * Set by headsetDisconnected when the USB esd workaround is enabled and a USB headset
     * disconnects while the active path is not the USB headset. For 4500 ms after that,
     * headsetConnected logs the next USB connect and drops it, instead of making USB the new
     * default headset.
     */
    private boolean ignoreNextUsbConnect = false;
    public static String headsetAlert = "MSUIPrompt";
    public static String usb1Alert = "USB1Prompt";
    public static String usb2Alert = "USB2Prompt";

    // ------------------------
    // Session
    private SessionManagerImpl sessionMgr;
    /**
     * Obtained from sessionMgr in onLoad. Mute, tones, path volumes, sidetone, bandwidth and
     * configuration all go through it. Any method that uses it therefore needs onLoad to have run
     * first.
     */
    private MsProvider msProvider = null;

    /**
     * Audio path codes. Values 0 to 3 are the selections kept in curDefaultAudioPath, and the same
     * numbers name the MediaMgrSM states (0 no audio, 1 speaker, 2 headset, 3 handset). Values 4
     * to 7 are output paths for setOutputAudioPathWithVolume. mapOutputAudioPath turns speaker 1
     * into 4 (or 7 for the external speaker), headset 2 into 5 and handset 3 into 6.
     */
    public static final int AUDIO_PATH_NONE = 0;
    public static final int AUDIO_PATH_SPEAKER = 1;
    public static final int AUDIO_PATH_HEADSET = 2;
    public static final int AUDIO_PATH_HANDSET = 3;
    public static final int AUDIO_PATH_SPEAKER_OUT = 4;
    public static final int AUDIO_PATH_HEADSET_OUT = 5;
    public static final int AUDIO_PATH_HANDSET_OUT = 6;
    public static final int AUDIO_PATH_EXT_SPEAKER_OUT = 7;
    public static final int AUDIO_PATH_MAX = 8;
    /**
     * These match the fixed local and remote volumes, 100 and 50, that
     * setMonitoringToneConfiguration passes for the monitoring tone.
     */
    static final int DEFAULT_MONITORING_TONE_LOCAL_VOLUME = 100;
    static final int DEFAULT_MONITORING_TONE_REMOTE_VOLUME = 50;
    private static final int VOLUME_DISPLAY_TIMEOUT = 3000;
    private static final int VOLUME_RINGER_DISPLAY_TIMEOUT = 4000;
    private String deviceName;

    /**
     * Indexed by audio path code for trace output only. audioPathToString checks the index range
     * before reading.
     */
    private static final String[] audioPathNames = {"AUDIO_PATH_NONE", "AUDIO_PATH_SPEAKER", "AUDIO_PATH_HEADSET",
            "AUDIO_PATH_HANDSET", "AUDIO_PATH_SPEAKER_OUT", "AUDIO_PATH_HEADSET_OUT", "AUDIO_PATH_HANDSET_OUT", "Audio_PATH_MAX"};

    private AdminConfigurableRingerProperty adminRingerProperty;

    private cip.sys.Timer usbShutDownCheckTimer;

    /**
     * Changed only by setDefaultAudioPath and initDefaultAudioPath. The state handlers read it to
     * pick the state to enter and the volume to apply. It is stored in the defaultaudiopath
     * property only through setDefaultAudioPath.
     */
    private int curDefaultAudioPath = AUDIO_PATH_NONE;

    /**
     * Is the handset on the cradle .TRUE means on the cradle
     */
    private boolean isHandsetOnTheCradle = true;

    /**
     * Default Ringer Property for Line Ringer.
     */
    private LineRingProperty lineRingProperty;

    /**
     * Default Ringer Property for Ring Lists as Active Ringer.
     */
    private RingListProperty ringListProperty;

    /**
     * Default Ringer Property for active Active ringer State.
     */
    private BooleanProperty ringerActiveProperty;

    /**
     * Message property.
     */
    private MessageProperty messageProperty;


    /**
     * Property for user set video mute.
     */
    private BooleanProperty videoMutedProperty;


    /**
     * Maximum number of steps in Ringer app Volume .
     */
    public int ringerVolumeMaxSteps = 16;

    /**
     * Ringer Volume Property.
     */
    private IntegerProperty ringerVolumeProperty;


    /**
     * Maximum number of steps in Speaker Volume .
     */
    private int speakerVolumeMaxSteps = 16;

    /**
     * Maximum number of steps in Headset Volume .
     */
    private int headsetVolumeMaxSteps = 16;

    /**
     * Maximum number of steps in Handset Volume .
     */
    private int handsetVolumeMaxSteps = 16;

    /**
     * Minimum Ringer Volume level.
     */
    private int minimumRingerVolumeLevel = 0;

    /**
     * Used to multiply the displayed volume step to the new scale.
     */
    public static final int VOLUME_STEP_MULTIPLIER = 1;

    /**
     * Speaker Volume Property.
     */
    private IntegerProperty speakerVolumeProperty;

    /**
     * Ext Speaker Volume Property.
     */
    private IntegerProperty extSpeakerVolumeProperty;

    /**
     * Headset Volume Property.
     */
    private IntegerProperty headsetVolumeProperty;

    /**
     * Handset Volume Property.
     */
    private IntegerProperty handsetVolumeProperty;

	 /**
	 * BT HeadsetProperty .
	 */
	private HeadsetProperty btHeadsetProperty;

    /**
     * Chosen through setInternalSpeakerChosen. While true, the speaker path uses output 7 and
     * extSpeakerVolumeProperty. Otherwise it uses output 4 and speakerVolumeProperty.
     */
    private boolean isExtSpeaker = false;



    /**
     * SpeakerActive true means preference set
     */
    private BooleanProperty speakerEnabled;

    /**
     * HeadsetActive true means preference set
     */
    private BooleanProperty headsetEnabled;


    /**
     * HandsetActive true means preference set
     */
    private BooleanProperty handsetEnabled;

    /**
     * mediaFeaturesAvailable tells it whether the speaker is enabled, and falls back to true when
     * the enable property cannot be read.
     */
    private CallFeaturesProperty callFeaturesEnabled;

    /**
     * Line mode property.
     */
    private BooleanProperty lineMode;


    // The default volume
    public static final int DEFAULT_VOLUME = 8;

    // The volume when the remote side does not support audio path volume control
    public static final int NO_REMOTE_SUPPORT_VOLUME = -1;

    /**
     * A value of -1 marks a headset without remote volume support, matching
     * NO_REMOTE_SUPPORT_VOLUME. setHeadsetRemoteVolumeCapability writes -1 here. The headset
     * volume handlers then show the "not supported" notice instead of stepping the volume.
     */
    private IntegerProperty usbHeadsetVolumeProperty;

    // Headset Sidetone Property
    private IntegerProperty headsetSidetoneProperty;

    // Handset Sidetone Property
    private IntegerProperty handsetSidetoneProperty;

    /**
     * Enumeration for Headset indicate no headset or no valid connection
     */
    public static final int HEADSET_NONE = 0;

    /**
     * Enumeration for Headset indicate headset is wired analog type
     */
    public static final int HEADSET_WIRED_ANALOG = 1;

    /**
     * Enumeration for Headset indicate headset is type USB
     */
    public static final int HEADSET_USB = 2;

    /**
     * Enumeration for Headset indicate headset is type Bluetooth
     */
    public static final int HEADSET_BT = 3;

    /**
     * Number of Headset enumeration values
     */
    public static final int HEADSET_MAX = 4;

    /**
     * Indexed by headset code for trace output only. headsetToString checks the index range before
     * reading.
     */
    private static final String[] headsetNames = {"HEADSET_NONE", "HEADSET_WIRED_ANALOG", "HEADSET_USB", "HEADSET_BT",
            "HEADSET_MAX"};



    // The current default headset.
    private IntegerProperty curDefaultHeadsetProperty;

    /**
     * The headset that the headset path uses: 1 wired, 2 USB or 3 BT, matching the HEADSET_
     * constants. onLoad restores it from curDefaultHeadsetProperty. Later changes go through
     * setCurDefaultHeadset, which persists the value and re-applies the path when headset audio is
     * selected.
     */
    private int curDefaultHeadset = HEADSET_WIRED_ANALOG;    // defaulted to wired analog HW

    // The new default headset.
    private int newDefaultHeadset = HEADSET_WIRED_ANALOG;

    // The current connetced bluetooth headsets
    private final int MAX_BT_HEADSETS=50;
    /**
     * Index into btHeadsetProperty.headsets for the connected BT headset, or -1 when none is
     * connected. getCurrentHeadset, setCurrentVolume, syncVolumeToSmartPhone, setAudioPath and
     * getOutputAudioPathVolume check it before indexing. The BT branches of the headset volume
     * handlers and setSlideFeatureVolume index with it directly.
     */
    private int curConnectedBTHeadset=-1;
    /**
     * Id of the connected USB headset, or 0 when none is connected. headsetConnected sets it for a
     * non-BT connect, and headsetDisconnected clears it. The default-headset choices in onLoad and
     * auxHeadsetDisconnected treat any non-zero value as "USB present".
     */
    private int curConnectedUSBHeadset = 0;

    /**
     * Set by callState when a call leaves RINGIN. The next ringer volume-down without a granted
     * ringer reservation sets every ringer to level -1 instead of stepping, then clears the flag.
     * A volume-up without the reservation also clears it.
     */
    private boolean newSetOfRingInCalls=false;


    // Hook Switch state
    private IntegerProperty hookSwitchStateProperty;


    /**
     * Published flags that are true while speaker (or headset) is the selected path. They are
     * updated by setDefaultAudioPath, setAudioPath() and initDefaultAudioPath. processMuteState
     * reads the headset flag to decide whether mute goes through the BT hands-free gateway.
     */
    private BooleanProperty speakerActiveProperty;

    private BooleanProperty headsetActiveProperty;

    /**
     * Cached first cadence value of the localized recording tone. updateDefaultRecToneDuration
     * compares a fresh reading with it to detect a locale change.
     */
    private int defaultRecToneDuration;

    /**
     * Reserved resource for an incoming call ringer
     */
    private RingerReservation ringerReservation;

    /**
     * Primary ringer session.
     */

    private Session primaryRingerSession = null;

    /**
     * Flag saying we are done with the ringer volume
     */

    private boolean volumeRingerDone = true;

    /**
     * True only while NoAudioBTInbandRingStartFunc runs setAudioPath(), so that call treats the
     * audio as an in-band ring. IgnoreHfuToMedia and the HFU session start both read it.
     */
    private boolean isInBandRinging = false;

    /**
     * False when the settingsrestriction property is 0. The speaker, headset and handset volume
     * keys then work only on the tmp*Volume copies and commit nothing. The ringer volume keys do
     * nothing at all.
     */
    private boolean allowVolumeMod = true;

    /**
     * Working volumes used while allowVolumeMod is false. They are refreshed from the properties
     * whenever setAudioPath() or getOutputAudioPathVolume reads a path's volume, so restricted
     * changes last only until the next path change.
     */
    private int tmpSpeakerVolume = 0;
    private int tmpHeadsetVolume = 0;
    private int tmpHandsetVolume = 0;

    /**
     * Keyed by call handle. The value becomes TRUE once a held or parked transition has sent event
     * 5 for that call, so repeated held updates skip it. It returns to FALSE on other transitions
     * and is removed when the call goes inactive.
     */
    private Hashtable isHeldStateUpdated = new Hashtable();


    /**
     * Stored by hfpMuteConfirmed just before it sends event 19, so
     * ActiveHeadsetBTHfpMuteConfirmedFunc can pass the value to applyMute.
     */
    private boolean hfpMuteResult = false;
    /**
     * Queue proxy for resetListener. onPreload subscribes it to resetService, and onUnload
     * unsubscribes and removes it.
     */
    private IResetListener.Proxy resetProxy;
    private IReset resetService;
    /**
     * On a factory reset it deletes the persisted media settings. The next onLoad then recreates
     * each of them with its built-in default, for example 7 for the speaker volume.
     */
    private final IResetListener resetListener = new IResetListener() {
        // Derived from IResetListener
        public final void statusChanged(ResetService.ResetStatusData reset) {
            // Only factory-reset requests are acted on. Other reset status changes pass through
            // untouched.
            if( reset.isFactoryResetRequested() ) {
                try {
                    SystemManager.getPropertyManager().removeProperty("device.settings.isheadsetdefaultaudio");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.headsetvolumelevel");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.speakervolumelevel");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.handsetvolumelevel");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.ringervolumelevel");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.headsetsidetone");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.handsetsidetone");
                    SystemManager.getPropertyManager().removeProperty("device.preferences.video.exposure");
                }
                catch (PropertyException e) {
                    // A removal failure is only traced. The finally block still reports
                    // completion.
                    debug(getClass().getName(), "?", e.toString());
                }
                finally {
                    notice(getClass().getName(), "?", "MediaControl: performed factory-reset");
                    // Runs in finally, so the reset service hears that this listener is done even
                    // when one of the removals throws.
                    resetService.factoryResetComplete( resetProxy );
                }
            }
        }
    };



    // Ringers
    private boolean ringerUpdatePending = false;
    /**
     * For each of the 7 ringer slots, the display name or filename used when ringerSessions[i] was
     * last created. updateRingers rebuilds a slot only when the current name differs from this
     * one.
     */
    private String[] ringfiles = null;
    /**
     * Seven ringer sessions built by updateRingers. The array is null until the first
     * updateRingers call in onLoad, and a slot stays null while the ring list has no name for it.
     * The volume handlers check each slot for null.
     */
    private Session[] ringerSessions = null;
    /**
     * For each line, the session id last sent to msProvider.setLineRingerHandle, so
     * updateLineRingers sends only the ids that changed. It starts all zero, sized to the device's
     * maximum line count.
     */
    private int[] lineRingerArray =null;
    /**
     * Ringer session built from a fixed ring URI in updateRingers. Its id is handed to
     * msProvider.setMlppRingerHandle.
     */
    private Session mlppRingerSession;


    // Hook switch states.
    private final int HANDSET_OFFHOOK = 0;
    private final int HANDSET_ONHOOK = 1;

    /**
     * One listener shared by the five button reservations and the ringer reservation. It tells
     * them apart by comparing with equals against the stored reservation fields.
     */
    private final IResourceListener reservationListener = new IResourceListener() {

        public void resourceAdded(ResourceReservation reservation, Resource resource) {


        }

        public void resourceRemoved(ResourceReservation reservation, Resource resource) {



        }

        // Subscribing featureEventProxy to the granted resource makes that resource's feature
        // events come back through the queue to this object's featureInvoked.
        public void reservationGranted(ResourceReservation reservation, Resource resource) {


            try {
                // Every branch does the same thing. The chain only limits the subscription to
                // reservations that this class owns.
                if(reservation.equals(theHeadsetReservation)) {
                    ((MediaResource) resource).subscribe(featureEventProxy);


                }
                else if(reservation.equals(theSpeakerReservation)) {
                    ((MediaResource) resource).subscribe(featureEventProxy);


                }
                else if(reservation.equals(theMuteReservation)) {
                    ((MediaResource) resource).subscribe(featureEventProxy);


                }
                else if(reservation.equals(theVolumeUpReservation)) {
                    ((MediaResource) resource).subscribe(featureEventProxy);


                }
                else if(reservation.equals(theVolumeDownReservation)) {
                    ((MediaResource) resource).subscribe(featureEventProxy);


                }

            }
            catch( Exception e ) {
                // Any failure is only traced, including a ClassCastException when the resource is
                // not a MediaResource.
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }

        }

        // Handles revocation. A button resource is unsubscribed, yielded and requested again. The
        // ringer reservation is yielded without a new request.
        public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean isTransfer) {
            try {

                if(reservation.equals(theHeadsetReservation)) {

                    // remove from your subscription
                    ((MediaResource) resource).unsubscribe();

                    // yield the reservation
                    reservation.yield();
                    // Yielding and then setting requested to true gives the resource up but leaves
                    // the request standing, so the button resource can be granted back later.
                    reservation.setRequested(true);

                }
                else if(reservation.equals(theSpeakerReservation)) {
                    // remove from your subscription
                    ((MediaResource) resource).unsubscribe();

                    // yield the reservation
                    reservation.yield();
                    reservation.setRequested(true);

                }
                else if(reservation.equals(theMuteReservation)) {
                    // remove from your subscription
                    ((MediaResource) resource).unsubscribe();

                    // yield the reservation
                    reservation.yield();
                    reservation.setRequested(true);

                }
                else if(reservation.equals(theVolumeUpReservation)) {
                    // remove from your subscription
                    ((MediaResource) resource).unsubscribe();

                    // yield the reservation
                    reservation.yield();
                    reservation.setRequested(true);

                }
                else if(reservation.equals(theVolumeDownReservation)) {
                    // remove from your subscription
                    ((MediaResource) resource).unsubscribe();

                    // yield the reservation
                    reservation.yield();
                    reservation.setRequested(true);

                }

                else if(reservation.equals(ringerReservation)) {

                    // The ringer reservation is given up and not requested again, and any
                    // volume-feedback ringer still playing is paused.
                    ringerReservation.yield();
                    ringerReservation.setRequested(false);
                    stopFeedbackRinger();
                }

            }
            catch( Exception e ) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }

            }


        }

    }; // end reservationListener


    /**
     * Anonymous MediaMgrSM whose handlers, named by state and event, do the work for each number
     * passed to execute. featureInvoked sends 0 speaker, 1 headset, 2 off-hook switch, 3 on-hook
     * switch, 6 volume up, 7 volume down and 8 mute. headsetConnected sends 9 and
     * headsetDisconnected 10. callState sends 4 and 5, sessionUpdate sends 11 to 14, the BT
     * in-band ring methods send 15 and 16, and headset switches send 17. cmsMuteNotify sends 18
     * and hfpMuteConfirmed 19. States are 0 no audio, 1 speaker, 2 headset and 3 handset.
     */
    private final MediaMgrSM mediaMgrSm = new MediaMgrSM() {
        // Event to replay when an on-hook still in progress finishes, where 20 means none. A
        // second press of the same button while one is queued sets it back to 20, so pressing
        // twice cancels the queued action.
        private int pendingEvent = 20; // No Pending Event
        // Set when the handset goes off hook while the handset state is already active. A
        // following on-hook only clears it. If the session ends first, the off-hook is replayed
        // through NoAudioHandsetOffHookFunc.
        private boolean pendingHandsetOffHookEvent = false;

        // The handlers change curState only through this method, which traces each transition.
        // Elsewhere the state is read as MediaMgrSM.curState.
        private void setMediaMgrState(int newState) {
            MediaControl.this.debug(this.getClass().getName(), "?", "MediaMgr state: " + stateToString(newState));
            this.curState = newState;
        }

        // HFP mute when a BT headset carries the audio. The target is the connected call, else the
        // transmit RTP session in state 2, else the receive session in state 2. The new value
        // flips for a toggle and keeps the current one otherwise. In v1 mode, or when there is
        // nothing to mute, the value is applied locally. In v2 mode only the gateway is asked; its
        // answer comes back through hfpMuteConfirmed and applyMute.
        private void hfpProcessMuteState(boolean toggle) {
            boolean muteResult = false;
            Call connectedCall = CallAgent.getInstance().getConnectedCall();
            RTPSession session = null;
            RTPSession rtpTxSession = (RTPSession) MsRTPHandler.getRTPTxSession();
            RTPSession rtpRxSession = (RTPSession) MsRTPHandler.getRTPRxSession();
            if (connectedCall != null) {
                // Example: with toggle true and an unmuted call, muteResult is true. With toggle
                // false, the call's current mute state is kept.
                muteResult = toggle ? !connectedCall.getMuteState() : connectedCall.getMuteState();
            } else if (rtpTxSession != null && rtpTxSession.getState() == 2) {
                session = rtpTxSession;
                muteResult = toggle ? !rtpTxSession.getMuteState() : rtpTxSession.getMuteState();
            } else if (rtpRxSession != null && rtpRxSession.getState() == 2) {
                session = rtpRxSession;
                muteResult = toggle ? !rtpRxSession.getMuteState() : rtpRxSession.getMuteState();
            }

            IBtHfgAudioGtwy gtwy = (IBtHfgAudioGtwy) SystemManager.getService(IBtHfgAudioGtwy.class)
                    .getInterface(IBtHfgAudioGtwy.class);
            boolean booleanPropertyValue = PropertyHelper.getBooleanPropertyValue("device.settings.accessories.hfpmutev2enabled");
            // By operator precedence this reads "v2 disabled, or (no call and no session)". So v2
            // mode applies the value locally only when there is nothing for the headset to
            // confirm.
            if (!booleanPropertyValue || connectedCall == null && session == null) {
                if (connectedCall != null) {
                    connectedCall.setMuteState(muteResult);
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", muteResult, false);
                    if (toggle) {
                        int intValue = connectedCall.getCallHandle().getCallReference();
                        MediaControl.this.msProvider.setCmsMute(intValue, muteResult);
                    }
                } else if (session != null) {
                    session.setMuteState(muteResult);
                    // Without a connected call, the persisted mute state is written false even
                    // when the RTP session is being muted. Only a call's mute is persisted as
                    // true.
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
                } else {
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
                }

                // Provider mute and the mute LED follow muteResult in every local branch,
                // including the branch with no call and no session.
                MediaControl.this.msProvider.setMute(muteResult);
                if (muteResult) {
                    MediaControl.this.litMuteLED();
                } else {
                    MediaControl.this.unlitMuteLED();
                }

                if (toggle) {
                    MediaControl.this.msProvider.startTone(muteResult ? ToneType.MUTE_ON_TONE.getId()
                            : ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
                }

                // In v1 mode the headset gets the result at once through muteState. In v2 it is
                // only consulted, in the else branch.
                if (!booleanPropertyValue) {
                    TraceDefaults.traceInterface.error(this.getClass().getName(), "[hfp_mute_sync_v1]",
                            "mm processMuteState, direct apply mute?" + muteResult);
                    gtwy.muteState(muteResult);
                }
            } else {
                TraceDefaults.traceInterface.error(this.getClass().getName(), "[hfp_mute_sync_v2]",
                        "mm processMuteState, consult only");
                // Nothing changes locally yet. The gateway's confirmed result arrives through
                // hfpMuteConfirmed, event 19 and applyMute.
                gtwy.desireMute(muteResult);
            }

        }

        // Applies a mute value that the BT headset confirmed. It is ignored when the phone has
        // disabled the mute feature. Otherwise the call, or else the active RTP session, takes the
        // value, and provider mute and the LED follow it.
        private void applyMute(boolean mute) {
            MediaControl.this.debug(this.getClass().getName(), "?", "[hfp_mute_sync_v2] applyMute: " + mute);
            if (!MediaControl.this.muteFeature.getEnabled()) {
                MediaControl.this.debug(this.getClass().getName(), "?",
                        "[hfp_mute_sync_v2] applyMute: mute feature disabled by phone, ignore the mute result from hs");
            } else {
                // Set to 1 only when the target's mute state actually flips. The CMS mute update
                // and the mute on/off tone therefore happen only on a real change, while provider
                // mute and the LED are always re-asserted.
                int muteChanged = 0;
                Call connectedCall = CallAgent.getInstance().getConnectedCall();
                RTPSession rtpTxSession = (RTPSession) MsRTPHandler.getRTPTxSession();
                RTPSession rtpRxSession = (RTPSession) MsRTPHandler.getRTPRxSession();
                if (connectedCall != null) {
                    muteChanged = mute != connectedCall.getMuteState() ? 1 : 0;
                    connectedCall.setMuteState(mute);
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", mute, false);
                    if (muteChanged != 0) {
                        int intValue = connectedCall.getCallHandle().getCallReference();
                        MediaControl.this.msProvider.setCmsMute(intValue, mute);
                    }
                } else {
                    // With no connected call the persisted mute state is kept false. An RTP
                    // session in state 2, if there is one, takes the mute instead.
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
                    if (rtpTxSession != null && rtpTxSession.getState() == 2) {
                        muteChanged = mute != rtpTxSession.getMuteState() ? 1 : 0;
                        rtpTxSession.setMuteState(mute);
                    } else if (rtpRxSession != null && rtpRxSession.getState() == 2) {
                        muteChanged = mute != rtpRxSession.getMuteState() ? 1 : 0;
                        rtpRxSession.setMuteState(mute);
                    }
                }

                MediaControl.this.msProvider.setMute(mute);
                if (mute) {
                    MediaControl.this.litMuteLED();
                } else {
                    MediaControl.this.unlitMuteLED();
                }

                if (muteChanged != 0) {
                    MediaControl.this.msProvider.startTone(mute ? ToneType.MUTE_ON_TONE.getId()
                            : ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
                }

            }
        }

        // Central mute routine. toggle true flips mute, as for a button press. toggle false
        // re-applies the current state after a path or session change. It takes the HFP route when
        // the headset path is active, the BT vendor property is true and the default headset is BT
        // (3).
        private void processMuteState(boolean toggle) {
            if (MediaControl.this.headsetActiveProperty.getValue() && MediaControl.this.isBtHeadsetCisco()
                    && MediaControl.this.curDefaultHeadset == 3) {
                this.hfpProcessMuteState(toggle);
            } else {
                // The connected call's own mute flag decides the result. Provider mute, the LED
                // and the persisted mutestate property are all made to match it.
                Call connectedCall = CallAgent.getInstance().getConnectedCall();
                if (connectedCall != null) {
                    MediaControl.this.debug(this.getClass().getName(), "?",
                            "==! processMuteState(), toggle=" + toggle + " call.muteState="
                            + connectedCall.getMuteState());
                    if (toggle) {
                        if (connectedCall.getMuteState()) {
                            connectedCall.setMuteState(false);
                        } else {
                            connectedCall.setMuteState(true);
                            // The mute toast appears only when a toggle turns mute on, not when it
                            // turns mute off.
                            MediaControl.this.mediaListener.showMuteToast();
                        }
                    }

                    // The call reference identifies the call in the CMS mute message.
                    int intValue = connectedCall.getCallHandle().getCallReference();
                    if (connectedCall.getMuteState()) {
                        MediaControl.this.msProvider.setMute(true);
                        MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", true, false);
                        MediaControl.this.litMuteLED();
                        // CMS mute and the tone are sent only for a toggle, so re-applying the
                        // state after a path change is silent for calls.
                        if (toggle) {
                            MediaControl.this.msProvider.setCmsMute(intValue, true);
                            MediaControl.this.msProvider.startTone(ToneType.MUTE_ON_TONE.getId(),
                                    ToneDirection.PCM);
                        }
                    } else {
                        if (toggle) {
                            MediaControl.this.msProvider.setCmsMute(intValue, false);
                            MediaControl.this.msProvider.startTone(ToneType.MUTE_OFF_TONE.getId(),
                                    ToneDirection.PCM);
                        }

                        MediaControl.this.unlitMuteLED();
                        MediaControl.this.msProvider.setMute(false);
                        MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
                    }
                } else {
                    // No connected call, so the persisted mute state is cleared, and a raw RTP
                    // transmit session in state 2, if present, carries the mute instead.
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
                    RTPSession rtpTxSession = (RTPSession) MsRTPHandler.getRTPTxSession();
                    // A transmit session that is not in state 2 is treated as absent, which moves
                    // handling to the receive-only branch below.
                    if (rtpTxSession != null && rtpTxSession.getState() != 2) {
                        rtpTxSession = null;
                    }

                    if (rtpTxSession != null) {
                        if (toggle) {
                            if (rtpTxSession.getMuteState()) {
                                System.out.println("processMuteButton: currently mute on... turning it off\n");
                                rtpTxSession.setMuteState(false);
                            } else {
                                System.out.println("processMuteButton: currently mute off... turning it on\n");
                                rtpTxSession.setMuteState(true);
                            }
                        }

                        // For an RTP transmit session, the mute-on tone is started whenever the
                        // session ends up muted, whether or not this was a toggle. The mute-off
                        // tone needs a toggle.
                        if (rtpTxSession.getMuteState()) {
                            MediaControl.this.msProvider.setMute(true);
                            MediaControl.this.litMuteLED();
                            MediaControl.this.msProvider.startTone(ToneType.MUTE_ON_TONE.getId(),
                                    ToneDirection.PCM);
                        } else {
                            if (toggle) {
                                MediaControl.this.msProvider.startTone(ToneType.MUTE_OFF_TONE.getId(),
                                        ToneDirection.PCM);
                            }

                            MediaControl.this.unlitMuteLED();
                            MediaControl.this.msProvider.setMute(false);
                        }
                    } else {
                        // With only a receive session present, the microphone is kept muted and
                        // the LED lit. With neither session, mute is cleared and the LED turned
                        // off.
                        RTPSession rtpRxSession = (RTPSession) MsRTPHandler.getRTPRxSession();
                        if (rtpRxSession != null) {
                            MediaControl.this.msProvider.setMute(true);
                            MediaControl.this.litMuteLED();
                        } else {
                            System.out.println("processMuteButton: no connected call... turning it off\n");
                            MediaControl.this.unlitMuteLED();
                            MediaControl.this.msProvider.setMute(false);
                        }
                    }

                }
            }
        }

        // Handles event 18 from cmsMuteNotify. If the connected call is muted, CMS mute is sent
        // again and cmsunmutealert is written false and then true, so the stored value ends true
        // and a change is committed even when it was already true. If the call is not muted, mute
        // is toggled through processMuteState(true).
        private void processCmsMuteNotify() {
            Call connectedCall = CallAgent.getInstance().getConnectedCall();
            if (connectedCall != null) {
                int intValue = connectedCall.getCallHandle().getCallReference();
                if (connectedCall.getMuteState()) {
                    MediaControl.this.msProvider.setCmsMute(intValue, true);
                    if (SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.cmsunmutealert")) {
                        MediaControl.this.saveBooleanProperty("device.settings.mediamanager.cmsunmutealert", false, false);
                        MediaControl.this.saveBooleanProperty("device.settings.mediamanager.cmsunmutealert", true, false);
                    }
                } else {
                    this.processMuteState(true);
                }

            }
        }

        private void unMute() {
        }

        // Mute is not re-applied while whispering, or when the connected call's line type is 2.
        // Otherwise the state handlers re-apply mute after path changes.
        private boolean processMuteNeeded() {
            boolean needed = true;
            if (CallAgent.getInstance().isWhispering() || CallAgent.getInstance().getConnectedCall() != null
                    && CallAgent.getInstance().getConnectedCall().getLinetype() == 2) {
                needed = false;
            }

            return needed;
        }

        // Fires the on-hook feature to its subscriber and then releases the session manager. The
        // granted reservation's priority is only traced. handleNoMediaTimer also calls this
        // method.
        @Override
        public void invokeOnHookSwitchFeature() {
            ResourceReservation grantedReservation = MediaControl.this.theOnHookSwitchResource.getGrantedReservation();
            if (grantedReservation != null) {
                MediaControl.this.notice(this.getClass().getName(),
                        "?", "[TR] invokeOnHookSwitchFeature rsrc receiver=" + grantedReservation.getPriority());
            }

            MediaControl.this.onHookSwitchFeature.invoke();
            MediaControl.this.sessionMgr.release();
        }

        // The slider is set to the selected path's volume before the off-hook feature fires. A
        // missing granted reservation is only noted in the trace.
        @Override
        public void invokeOffHookSwitchFeature() {
            ResourceReservation grantedReservation = MediaControl.this.theOffHookSwitchResource.getGrantedReservation();
            if (grantedReservation != null) {
                MediaControl.this.notice(this.getClass().getName(), "?",
                        "[TR] invokeOffHookSwitchFeature rsrc receiver=" + grantedReservation + " and its priority is "
                                + grantedReservation.getPriority());
            } else {
                MediaControl.this.notice(this.getClass().getName(), "?",
                        "invokeOffHookSwitchFeature rsrc receiver is null!!!!!! Which is supposed to be CallUi");
            }

            MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
            MediaControl.this.offHookSwitchFeature.invoke();
        }

        // Speaker pressed with no audio. It selects the speaker path and then alternates on
        // offHookProcessing: the first press goes off hook and enables native DTMF, and a second
        // press before any session starts goes back on hook. defaultOffHookProcessing and session
        // starts also clear the flag.
        @Override
        protected int NoAudioSpeakerFunc() {
            MediaControl.this.setDefaultAudioPath(1);
            if (!this.offHookProcessing) {
                this.invokeOffHookSwitchFeature();
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                JniNativeMsApi.setNativeDtmf(true);
                this.offHookProcessing = true;
            } else {
                this.invokeOnHookSwitchFeature();
                this.offHookProcessing = false;
            }

            return 20;
        }

        // Headset pressed with no audio. It works like the speaker case but switches to the
        // headset path only when it is not already selected, and it re-applies mute afterwards.
        @Override
        protected int NoAudioHeadsetFunc() {
            if (MediaControl.this.curDefaultAudioPath != 2) {
                MediaControl.this.setDefaultAudioPath(2);
            }

            MediaControl.this.debug("MediaControl", "NoAudioHeadSetFunc",
                    "offhookProcessing = " + this.offHookProcessing + " audioPathFeature.state="
                            + MediaControl.this.audioPathFeature.getState());
            if (!this.offHookProcessing) {
                this.invokeOffHookSwitchFeature();
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                JniNativeMsApi.setNativeDtmf(true);
                this.offHookProcessing = true;
            } else {
                this.invokeOnHookSwitchFeature();
                this.offHookProcessing = false;
            }

            this.processMuteState(false);
            return 20;
        }

        // Off-hook is ignored until the phone is fully registered and the call agent reports a
        // true state. After that the handset becomes the path and is opened, the off-hook feature
        // fires, the ringer reservation is requested and dropped straight away, any feedback
        // ringer is paused, and DTMF, mute and the slider are set up.
        @Override
        protected int NoAudioHandsetOffHookFunc() {
            BooleanProperty fullyRegistered = (BooleanProperty) SystemManager.getPropertyManager()
                    .getProperty("device.settings.fullyregistered");
            if (!fullyRegistered.getValue()) {
                return 20;
            } else if (!CallAgent.getInstance().getCallAgentState()) {
                return 20;
            } else {
                MediaControl.this.setDefaultAudioPath(3);
                MediaControl.this.openAudioPath();
                this.invokeOffHookSwitchFeature();
                MediaControl.this.ringerReservation.setRequested(true);
                MediaControl.this.ringerReservation.setRequested(false);
                MediaControl.this.stopFeedbackRinger();
                JniNativeMsApi.setNativeDtmf(true);
                this.processMuteState(false);
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                return 20;
            }
        }

        // On-hook with no audio. When the handset was the selection, initDefaultAudioPath picks
        // the configured default again before the on-hook feature fires.
        @Override
        protected int NoAudioHandsetOnHookFunc() {
            if (MediaControl.this.curDefaultAudioPath == 3) {
                MediaControl.this.initDefaultAudioPath();
            }

            this.invokeOnHookSwitchFeature();
            return 20;
        }

        // Session start from call state: native DTMF is enabled first, then the shared start
        // handling runs.
        @Override
        protected int NoAudioSessionStartedFunc() {
            JniNativeMsApi.setNativeDtmf(true);
            return this.NoAudioSessionStartedFuncNoDtmf();
        }

        // Shared start handler. It enters the state that matches the selected path (1 speaker, 2
        // headset, 3 handset) and sets the LED for speaker and headset. It then opens the path,
        // sets the slider, requests and drops the ringer reservation, and re-applies mute. When no
        // path is selected (0), the state is left unchanged.
        protected int NoAudioSessionStartedFuncNoDtmf() {
            this.offHookProcessing = false;
            MediaControl.this.stopFeedbackRinger();
            switch (MediaControl.this.curDefaultAudioPath) {
                case 1:
                    MediaLedController.setMediaLed(2, 0);
                    this.setMediaMgrState(1);
                    break;
                case 2:
                    MediaLedController.setMediaLed(3, 0);
                    this.setMediaMgrState(2);
                    break;
                case 3:
                    this.setMediaMgrState(3);
            }

            MediaControl.this.openAudioPath();
            MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
            MediaControl.this.ringerReservation.setRequested(true);
            MediaControl.this.ringerReservation.setRequested(false);
            this.processMuteState(false);
            return 20;
        }

        // A raw RTP transmit start uses the shared start handling but leaves native DTMF as it is.
        @Override
        protected int NoAudioRTPTxSessionStartedFunc() {
            return this.NoAudioSessionStartedFuncNoDtmf();
        }

        // The transmit session ended with no audio, so the off-hook toggle is reset and native
        // DTMF turned off.
        @Override
        protected int NoAudioRTPTxSessionEndedFunc() {
            this.offHookProcessing = false;
            JniNativeMsApi.setNativeDtmf(false);
            return 20;
        }

        // Raw RTP receive start. It enters the path state and opens the path like a session start,
        // then mutes the microphone and disables the mute feature through setMicMode(true, false).
        @Override
        protected int NoAudioRTPRxSessionStartedFunc() {
            switch (MediaControl.this.curDefaultAudioPath) {
                case 1:
                    MediaLedController.setMediaLed(2, 0);
                    this.setMediaMgrState(1);
                    break;
                case 2:
                    MediaLedController.setMediaLed(3, 0);
                    this.setMediaMgrState(2);
                    break;
                case 3:
                    this.setMediaMgrState(3);
            }

            MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
            MediaControl.this.openAudioPath();
            MediaControl.this.setMicMode(true, false);
            return 20;
        }

        @Override
        protected int NoAudioRTPRxSessionEndedFunc() {
            return 20;
        }

        // Plays the primary ringer once as volume feedback. volumeRingerDone blocks a restart
        // until sessionUpdate sees file-player event 300 for this session. It assumes
        // updateRingers has already created primaryRingerSession.
        private void playRingOnce() {
            if (MediaControl.this.volumeRingerDone) {
                JniNativeMsApi.playRinger(MediaControl.this.primaryRingerSession.getSid(), true);
                MediaControl.this.volumeRingerDone = false;
            }

        }

        // With no audio, the volume keys change the ringer volume. Each ringer slot gets the
        // stored value plus one, and whatever the primary session's setLevel returns becomes the
        // new level. Example: stored 7 means every session is asked for 8, and if the primary
        // returns 8 that value is committed and shown.
        @Override
        protected int NoAudioVolUpFunc() {
            if (!MediaControl.this.allowVolumeMod) {
                return 20;
            } else {
                int value = MediaControl.this.ringerVolumeProperty.getValue();
                // apply the new level to each of the 7 ringer session slots
                for (int i = 0; i < 7; ++i) {
                    if (MediaControl.this.ringerSessions[i] != null) {
                        ((AVSession) MediaControl.this.ringerSessions[i]).setLevel(value + 1);
                    }
                }

                int setLevel = ((AVSession) MediaControl.this.primaryRingerSession).setLevel(value + 1);
                // When no ringer is active and the reservation is not held, it is requested so a
                // feedback ring can play. If it is still not granted, the request is dropped and
                // the pending ring-in set is marked handled.
                if (!MediaControl.this.ringerActiveProperty.getValue()
                        && !MediaControl.this.ringerReservation.isGranted()) {
                    MediaControl.this.ringerReservation.setRequested(true);
                }

                if (!MediaControl.this.ringerReservation.isGranted()) {
                    MediaControl.this.newSetOfRingInCalls = false;
                    MediaControl.this.ringerReservation.setRequested(false);
                } else {
                    this.playRingOnce();
                }

                // The property is committed only when the applied level differs, so pressing at a
                // limit does not rewrite the stored value.
                if (setLevel != value) {
                    MediaControl.this.ringerVolumeProperty.setValue(setLevel);
                    MediaControl.this.ringerVolumeProperty.commit();
                }

                // During HFU in-band ringing the level is applied through setCurrentVolume to the
                // selected path. Otherwise the ringer slider is shown.
                if (MediaControl.this.mediaListener.bIsHfuInbandRinging()) {
                    MediaControl.this.setCurrentVolume(setLevel);
                } else {
                    MediaControl.this.showVolumeSlider(true, MediaControl.this.ringerVolumeMaxSteps, setLevel);
                }

                return 20;
            }
        }

        // Ringer volume-down with no audio. The target is one step lower, but not below
        // minimumRingerVolumeLevel and not below 0. Example: with minimum 3, a value of 3 stays 3
        // and a value of 5 becomes 4. The first press after a new ring-in set, without the
        // reservation, sets level -1 instead.
        @Override
        protected int NoAudioVolDownFunc() {
            if (!MediaControl.this.allowVolumeMod) {
                return 20;
            } else {
                int value = MediaControl.this.ringerVolumeProperty.getValue();
                int newLevel;
                MediaControl.this.debug(this.getClass().getName(), "?",
                        "the minimumRingerVolume is " + MediaControl.this.minimumRingerVolumeLevel + " and currVolume is "
                                + value);
                if (value <= MediaControl.this.minimumRingerVolumeLevel) {
                    ;
                }

                // Same reservation handling as volume-up: ask for the ringer resource only when no
                // ringer is active and it is not held yet.
                if (!MediaControl.this.ringerActiveProperty.getValue()
                        && !MediaControl.this.ringerReservation.isGranted()) {
                    MediaControl.this.ringerReservation.setRequested(true);
                }

                if (!MediaControl.this.ringerReservation.isGranted()) {
                    MediaControl.this.ringerReservation.setRequested(false);
                    // Every slot and the primary session get level -1. newLevel stays -1, so
                    // nothing is committed, and showVolumeSlider swaps -1 for the stored ringer
                    // volume.
                    if (MediaControl.this.newSetOfRingInCalls) {
                        newLevel = -1;

                        for (int i = 0; i < 7; ++i) {
                            if (MediaControl.this.ringerSessions[i] != null) {
                                ((AVSession) MediaControl.this.ringerSessions[i]).setLevel(newLevel);
                            }
                        }

                        ((AVSession) MediaControl.this.primaryRingerSession).setLevel(newLevel);
                        MediaControl.this.newSetOfRingInCalls = false;
                    } else {
                        // Example with minimum 0: a value of 0 stays 0 and a value of 8 becomes 7.
                        // The primary session's return value becomes newLevel.
                        int targetLevel;
                        if (value <= MediaControl.this.minimumRingerVolumeLevel) {
                            targetLevel = value;
                        } else if (value < 1) {
                            targetLevel = 0;
                        } else {
                            targetLevel = value - 1;
                        }

                        for (int i = 0; i < 7; ++i) {
                            if (MediaControl.this.ringerSessions[i] != null) {
                                ((AVSession) MediaControl.this.ringerSessions[i]).setLevel(targetLevel);
                            }
                        }

                        newLevel = ((AVSession) MediaControl.this.primaryRingerSession).setLevel(targetLevel);
                    }
                } else {
                    int targetLevel;
                    if (value <= MediaControl.this.minimumRingerVolumeLevel) {
                        targetLevel = value;
                    } else if (value < 1) {
                        targetLevel = 0;
                    } else {
                        targetLevel = value - 1;
                    }

                    for (int i = 0; i < 7; ++i) {
                        if (MediaControl.this.ringerSessions[i] != null) {
                            ((AVSession) MediaControl.this.ringerSessions[i]).setLevel(targetLevel);
                        }
                    }

                    newLevel = ((AVSession) MediaControl.this.primaryRingerSession).setLevel(targetLevel);
                    this.playRingOnce();
                }

                // -1 marks the ring-in case above and is never stored. Other levels are committed
                // only when they changed.
                if (newLevel != -1 && newLevel != value) {
                    MediaControl.this.ringerVolumeProperty.setValue(newLevel);
                    MediaControl.this.ringerVolumeProperty.commit();
                }

                if (MediaControl.this.mediaListener.bIsHfuInbandRinging()) {
                    MediaControl.this.setCurrentVolume(newLevel);
                } else {
                    MediaControl.this.showVolumeSlider(true, MediaControl.this.speakerVolumeMaxSteps, newLevel);
                }

                return 20;
            }
        }

        // Headset plugged in with no audio. Because the state is 0, switchAudioPath only records
        // the new default headset and selects the headset path.
        @Override
        protected int NoAudioHeadsetConnectedFunc() {
            MediaControl.this.switchAudioPath(2, MediaControl.this.newDefaultHeadset);
            return 20;
        }

        // Headset removed with no audio. If the headset path is not selected, only the default
        // headset is updated. Otherwise the path falls back to speaker, or stays on headset with
        // the new default, or moves to handset, in that order of enabled paths.
        @Override
        protected int NoAudioHeadsetDisconnectedFunc() {
            if (MediaControl.this.curDefaultAudioPath != 2) {
                MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            } else if (MediaControl.this.speakerEnabled.getValue()) {
                MediaControl.this.switchAudioPath(1, 0);
                MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            } else if (MediaControl.this.headsetEnabled.getValue()) {
                MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            } else if (MediaControl.this.handsetEnabled.getValue()) {
                MediaControl.this.switchAudioPath(3, 0);
                MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            }

            return 20;
        }

        // Speaker pressed during a speaker call. With the handset on the cradle this hangs up
        // through the on-hook feature and sets onHookProcessing. Presses during that hang-up
        // toggle a queued speaker event (0). With the handset lifted, audio moves to the handset
        // instead.
        @Override
        protected int ActiveSpeakerSpeakerFunc() {
            if (MediaControl.this.isHandsetOnTheCradle) {
                if (!this.onHookProcessing) {
                    MediaControl.this.notice(this.getClass().getName(), "?",
                            "ActiveSpeakerSpeakerFunc: going to call invokeOnHookSwitchFeature()");
                    this.invokeOnHookSwitchFeature();
                    this.onHookProcessing = true;
                } else if (this.pendingEvent == 20) {
                    this.pendingEvent = 0;
                } else {
                    this.pendingEvent = 20;
                }
            } else {
                MediaControl.this.setDefaultAudioPath(3);
                MediaControl.this.updateAudioPath();
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                MediaLedController.setMediaLed(0, 2);
                this.setMediaMgrState(3);
            }

            return 20;
        }

        // Headset pressed during a speaker call moves audio to the headset and re-applies mute
        // when needed. If a hang-up is in progress the press is only queued as event 1. The BT/HFU
        // answer toast is shown in both cases.
        @Override
        protected int ActiveSpeakerHeadsetFunc() {
            MediaControl.this.setDefaultAudioPath(2);
            if (!this.onHookProcessing) {
                MediaLedController.setMediaLed(3, 2);
                MediaControl.this.updateAudioPath();
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                if (this.processMuteNeeded()) {
                    this.processMuteState(false);
                }

                this.setMediaMgrState(2);
            } else if (this.pendingEvent == 20) {
                this.pendingEvent = 1;
            } else {
                this.pendingEvent = 20;
            }

            MediaControl.this.mediaListener.showToastWhenBtHeadsetAnswerHFUCall();
            return 20;
        }

        // Handset lifted during a speaker call moves audio to the handset, or queues event 2 while
        // a hang-up is in progress. The handset path is selected first either way.
        @Override
        protected int ActiveSpeakerHandsetOffHookFunc() {
            MediaControl.this.setDefaultAudioPath(3);
            if (!this.onHookProcessing) {
                MediaLedController.setMediaLed(0, 2);
                MediaControl.this.updateAudioPath();
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                this.setMediaMgrState(3);
            } else if (this.pendingEvent == 20) {
                this.pendingEvent = 2;
            } else {
                this.pendingEvent = 20;
            }

            return 20;
        }

        @Override
        protected int ActiveSpeakerHandsetOnHookFunc() {
            return 20;
        }

        @Override
        protected int ActiveSpeakerSessionStartedFunc() {
            if (this.processMuteNeeded()) {
                this.processMuteState(false);
            }

            return 20;
        }

        // The session ended on speaker. The path is closed, the state returns to 0 and mute is
        // re-applied for whatever call or stream remains. A press queued during the hang-up is
        // then replayed, and pendingEvent is reset to 20.
        @Override
        protected int ActiveSpeakerSessionEndedFunc() {
            MediaControl.this.closeAudioPath();
            MediaLedController.setMediaLed(0, 2);
            this.setMediaMgrState(0);
            this.processMuteState(false);
            if (this.onHookProcessing) {
                this.onHookProcessing = false;
                MediaControl.this.mediaMgrSm.execute(this.pendingEvent);
                this.pendingEvent = 20;
            }

            return 20;
        }

        @Override
        protected int ActiveSpeakerRTPTxSessionStartedFunc() {
            return 20;
        }

        // A transmit stream that ends during a paging call (isHuronPagingCallConnected) leaves the
        // speaker state as it is. Otherwise it is handled as a session end.
        @Override
        protected int ActiveSpeakerRTPTxSessionEndedFunc() {
            return MediaControl.this.isHuronPagingCallConnected() ? 20 : this.ActiveSpeakerSessionEndedFunc();
        }

        @Override
        protected int ActiveSpeakerRTPRxSessionStartedFunc() {
            return 20;
        }

        // Receive stream ended on speaker. The path is closed, the microphone unmuted with mute
        // available again, and the handset selected if it is off the cradle, before any queued
        // press is replayed.
        @Override
        protected int ActiveSpeakerRTPRxSessionEndedFunc() {
            MediaControl.this.closeAudioPath();
            MediaLedController.setMediaLed(0, 2);
            this.setMediaMgrState(0);
            MediaControl.this.setMicMode(false, true);
            if (!MediaControl.this.isHandsetOnTheCradle) {
                MediaControl.this.setDefaultAudioPath(3);
            }

            if (this.onHookProcessing) {
                this.onHookProcessing = false;
                MediaControl.this.mediaMgrSm.execute(this.pendingEvent);
                this.pendingEvent = 20;
            }

            return 20;
        }

        @Override
        protected int NoAudioSessionEndFunc() {
            MediaControl.this.debug(this.getClass().getName(), "?",
                    "NoAudioSessionEndFunc, offhookprocess =  " + this.offHookProcessing);
            this.offHookProcessing = false;
            return 20;
        }

        // Speaker volume-up for the internal speaker (output 4) or the external one (output 7).
        // The value that setOutputAudioPathWithVolume returns is the one shown and stored. In
        // restricted mode it goes only into tmpSpeakerVolume. Example: restricted with
        // tmpSpeakerVolume 5 asks for 6 and keeps whatever comes back.
        @Override
        protected int ActiveSpeakerVolUpFunc() {
            if (!MediaControl.this.isExtSpeaker) {
                int currentVolume;
                int newVolume;
                if (!MediaControl.this.allowVolumeMod) {
                    currentVolume = MediaControl.this.tmpSpeakerVolume;
                } else {
                    currentVolume = MediaControl.this.speakerVolumeProperty.getValue();
                }

                newVolume = MediaControl.this.setOutputAudioPathWithVolume(4, MediaControl.this.curDefaultHeadset, currentVolume + 1);
                MediaControl.this.showVolumeSlider(false, MediaControl.this.speakerVolumeMaxSteps, newVolume);
                if (!MediaControl.this.allowVolumeMod) {
                    MediaControl.this.tmpSpeakerVolume = newVolume;
                    return 20;
                }

                // Committed only on a change, so a press that the provider leaves at the same
                // level writes nothing.
                if (newVolume != currentVolume) {
                    MediaControl.this.speakerVolumeProperty.setValue(newVolume);
                    MediaControl.this.speakerVolumeProperty.commit();
                    MediaControl.this.debug(this.getClass().getName(),
                            "?", "int speaker volume set to : " + newVolume);
                }
            } else {
                int currentVolume;
                int newVolume;
                if (!MediaControl.this.allowVolumeMod) {
                    currentVolume = MediaControl.this.tmpSpeakerVolume;
                } else {
                    currentVolume = MediaControl.this.extSpeakerVolumeProperty.getValue();
                }

                newVolume = MediaControl.this.setOutputAudioPathWithVolume(7, MediaControl.this.curDefaultHeadset, currentVolume + 1);
                MediaControl.this.showVolumeSlider(false, MediaControl.this.speakerVolumeMaxSteps, newVolume);
                if (!MediaControl.this.allowVolumeMod) {
                    MediaControl.this.tmpSpeakerVolume = newVolume;
                    return 20;
                }

                if (newVolume != currentVolume) {
                    MediaControl.this.extSpeakerVolumeProperty.setValue(newVolume);
                    MediaControl.this.extSpeakerVolumeProperty.commit();
                    MediaControl.this.debug(this.getClass().getName(),
                            "?", "ext speaker volume set to : " + newVolume);
                }
            }

            return 20;
        }

        // Speaker volume-down, the mirror of volume-up. The requested level does not go below 0.
        // Example: 0 asks for 0 and 4 asks for 3.
        @Override
        protected int ActiveSpeakerVolDownFunc() {
            if (!MediaControl.this.isExtSpeaker) {
                int currentVolume;
                int newVolume;
                if (!MediaControl.this.allowVolumeMod) {
                    currentVolume = MediaControl.this.tmpSpeakerVolume;
                } else {
                    currentVolume = MediaControl.this.speakerVolumeProperty.getValue();
                }

                int targetVolume = currentVolume < 1 ? 0 : currentVolume - 1;
                newVolume = MediaControl.this.setOutputAudioPathWithVolume(4, MediaControl.this.curDefaultHeadset, targetVolume);
                MediaControl.this.showVolumeSlider(false, MediaControl.this.speakerVolumeMaxSteps, newVolume);
                if (!MediaControl.this.allowVolumeMod) {
                    MediaControl.this.tmpSpeakerVolume = newVolume;
                    return 20;
                }

                if (newVolume != currentVolume) {
                    MediaControl.this.speakerVolumeProperty.setValue(newVolume);
                    MediaControl.this.speakerVolumeProperty.commit();
                    MediaControl.this.debug(this.getClass().getName(),
                            "?", "int speaker volume set to : " + newVolume);
                }
            } else {
                int currentVolume;
                int newVolume;
                if (!MediaControl.this.allowVolumeMod) {
                    currentVolume = MediaControl.this.tmpSpeakerVolume;
                } else {
                    currentVolume = MediaControl.this.extSpeakerVolumeProperty.getValue();
                }

                int targetVolume = currentVolume < 1 ? 0 : currentVolume - 1;
                newVolume = MediaControl.this.setOutputAudioPathWithVolume(7, MediaControl.this.curDefaultHeadset, targetVolume);
                MediaControl.this.showVolumeSlider(false, MediaControl.this.speakerVolumeMaxSteps, newVolume);
                if (!MediaControl.this.allowVolumeMod) {
                    MediaControl.this.tmpSpeakerVolume = newVolume;
                    return 20;
                }

                if (newVolume != currentVolume) {
                    MediaControl.this.extSpeakerVolumeProperty.setValue(newVolume);
                    MediaControl.this.extSpeakerVolumeProperty.commit();
                    MediaControl.this.debug(this.getClass().getName(),
                            "?", "ext speaker volume set to : " + newVolume);
                }
            }

            return 20;
        }

        // Mute button during a speaker call: processMuteState(true) flips the mute state.
        @Override
        protected int ActiveSpeakerMuteFunc() {
            this.processMuteState(true);
            return 20;
        }

        // CMS mute notification during a speaker call is handled by processCmsMuteNotify.
        @Override
        protected int ActiveSpeakerCmsMuteNotifyFunc() {
            this.processCmsMuteNotify();
            return 20;
        }

        // A headset plugged in during a speaker call takes the audio at once, through
        // switchAudioPath with the new default headset.
        @Override
        protected int ActiveSpeakerHeadsetConnectedFunc() {
            MediaControl.this.switchAudioPath(2, MediaControl.this.newDefaultHeadset);
            return 20;
        }

        // A headset removed during a speaker call does not affect the audio. Only the default
        // headset is updated.
        @Override
        protected int ActiveSpeakerHeadsetDisconnectedFunc() {
            MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            return 20;
        }

        // Speaker pressed during a headset call moves audio to the speaker and cancels both
        // no-media timers. While a hang-up is in progress the press is queued as event 0 instead.
        @Override
        protected int ActiveHeadsetSpeakerFunc() {
            if (!this.onHookProcessing) {
                MediaLedController.setMediaLed(2, 3);
                MediaControl.this.setDefaultAudioPath(1);
                MediaControl.this.updateAudioPath();
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                this.setMediaMgrState(1);
                MediaControl.this.removeMSUIPrompts();
                if (MediaControl.this.noMediaTimer.getIsRunning()) {
                    MediaControl.this.noMediaTimer.cancel();
                }

                if (MediaControl.this.noMediaFeedbackTimer.getIsRunning()) {
                    MediaControl.this.noMediaFeedbackTimer.cancel();
                }
            } else if (this.pendingEvent == 20) {
                this.pendingEvent = 0;
            } else {
                this.pendingEvent = 20;
            }

            return 20;
        }

        // Headset pressed during a headset call. With the handset on the cradle it hangs up, or
        // toggles a queued event 1. With the handset lifted, audio moves to the handset.
        // handledOnHook suppresses the BT/HFU answer toast on the hang-up press.
        @Override
        protected int ActiveHeadsetHeadsetFunc() {
            int handledOnHook = 0;
            if (MediaControl.this.isHandsetOnTheCradle) {
                if (!this.onHookProcessing) {
                    MediaControl.this.notice(this.getClass().getName(), "?",
                            "ActiveHeadsetHeadsetFunc: going to call invokeOnHookSwitchFeature()");
                    this.invokeOnHookSwitchFeature();
                    this.onHookProcessing = true;
                    handledOnHook = 1;
                } else if (this.pendingEvent == 20) {
                    this.pendingEvent = 1;
                } else {
                    this.pendingEvent = 20;
                }
            } else {
                MediaLedController.setMediaLed(0, 3);
                MediaControl.this.setDefaultAudioPath(3);
                MediaControl.this.updateAudioPath();
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                this.setMediaMgrState(3);
            }

            MediaControl.this.removeMSUIPrompts();
            if (MediaControl.this.noMediaTimer.getIsRunning()) {
                MediaControl.this.noMediaTimer.cancel();
            }

            if (MediaControl.this.noMediaFeedbackTimer.getIsRunning()) {
                MediaControl.this.noMediaFeedbackTimer.cancel();
            }

            if (handledOnHook == 0) {
                MediaControl.this.mediaListener.showToastWhenBtHeadsetAnswerHFUCall();
            }

            return 20;
        }

        // Handset lifted during a headset call moves audio to the handset and stops the no-media
        // timers. During a hang-up it queues event 2 instead.
        @Override
        protected int ActiveHeadsetHandsetOffHookFunc() {
            MediaControl.this.setDefaultAudioPath(3);
            if (!this.onHookProcessing) {
                MediaLedController.setMediaLed(0, 3);
                MediaControl.this.updateAudioPath();
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                this.setMediaMgrState(3);
                MediaControl.this.removeMSUIPrompts();
                if (MediaControl.this.noMediaTimer.getIsRunning()) {
                    MediaControl.this.noMediaTimer.cancel();
                }

                if (MediaControl.this.noMediaFeedbackTimer.getIsRunning()) {
                    MediaControl.this.noMediaFeedbackTimer.cancel();
                }
            } else if (this.pendingEvent == 20) {
                this.pendingEvent = 2;
            } else {
                this.pendingEvent = 20;
            }

            return 20;
        }

        @Override
        protected int ActiveHeadsetHandsetOnHookFunc() {
            return 20;
        }

        @Override
        protected int ActiveHeadsetSessionStartedFunc() {
            if (this.processMuteNeeded()) {
                this.processMuteState(false);
            }

            return 20;
        }

        // The session ended on headset. The path is closed, the state returns to 0, mute is
        // re-applied, the no-media timers are cancelled, and any queued press is replayed.
        @Override
        protected int ActiveHeadsetSessionEndedFunc() {
            MediaControl.this.closeAudioPath();
            MediaLedController.setMediaLed(0, 3);
            this.setMediaMgrState(0);
            this.processMuteState(false);
            MediaControl.this.removeMSUIPrompts();
            if (MediaControl.this.noMediaTimer.getIsRunning()) {
                MediaControl.this.noMediaTimer.cancel();
            }

            if (MediaControl.this.noMediaFeedbackTimer.getIsRunning()) {
                MediaControl.this.noMediaFeedbackTimer.cancel();
            }

            if (this.onHookProcessing) {
                this.onHookProcessing = false;
                MediaControl.this.mediaMgrSm.execute(this.pendingEvent);
                this.pendingEvent = 20;
            }

            return 20;
        }

        @Override
        protected int ActiveHeadsetRTPTxSessionStartedFunc() {
            return 20;
        }

        // As on speaker, a transmit stream that ends during a paging call leaves the headset state
        // in place.
        @Override
        protected int ActiveHeadsetRTPTxSessionEndedFunc() {
            return MediaControl.this.isHuronPagingCallConnected() ? 20 : this.ActiveHeadsetSessionEndedFunc();
        }

        @Override
        protected int ActiveHeadsetRTPRxSessionStartedFunc() {
            return 20;
        }

        // Receive stream ended on headset. Same clean-up as a session end, plus the microphone is
        // unmuted and the handset selected when it is lifted.
        @Override
        protected int ActiveHeadsetRTPRxSessionEndedFunc() {
            MediaControl.this.closeAudioPath();
            MediaLedController.setMediaLed(0, 3);
            this.setMediaMgrState(0);
            MediaControl.this.removeMSUIPrompts();
            if (MediaControl.this.noMediaTimer.getIsRunning()) {
                MediaControl.this.noMediaTimer.cancel();
            }

            if (MediaControl.this.noMediaFeedbackTimer.getIsRunning()) {
                MediaControl.this.noMediaFeedbackTimer.cancel();
            }

            MediaControl.this.setMicMode(false, true);
            if (!MediaControl.this.isHandsetOnTheCradle) {
                MediaControl.this.setDefaultAudioPath(3);
            }

            if (this.onHookProcessing) {
                this.onHookProcessing = false;
                MediaControl.this.mediaMgrSm.execute(this.pendingEvent);
                this.pendingEvent = 20;
            }

            return 20;
        }

        // Headset volume-up. The current level comes from the store for curDefaultHeadset: wired
        // uses headsetVolumeProperty, USB uses usbHeadsetVolumeProperty, and BT uses the stored
        // volume of the connected BT entry. For BT, curConnectedBTHeadset must be a valid index.
        @Override
        protected int ActiveHeadsetVolUpFunc() {
            int currentVolume = 0;
            int newVolume;
            if (!MediaControl.this.allowVolumeMod) {
                currentVolume = MediaControl.this.tmpHeadsetVolume;
            } else if (MediaControl.this.curDefaultHeadset == 1) {
                currentVolume = MediaControl.this.headsetVolumeProperty.getValue();
            } else if (MediaControl.this.curDefaultHeadset == 2) {
                currentVolume = MediaControl.this.usbHeadsetVolumeProperty.getValue();
            } else if (MediaControl.this.curDefaultHeadset == 3) {
                currentVolume = MediaControl.this.btHeadsetProperty.headsets[MediaControl.this.curConnectedBTHeadset]
                        .volume;
            }

            // -1 means the headset does not support remote volume (NO_REMOTE_SUPPORT_VOLUME), so
            // only the notice is shown and nothing is changed.
            if (currentVolume == -1) {
                MediaControl.this.mediaListener.showRemoteVolumeNotSupportedHud();
                return 20;
            } else {
                newVolume = MediaControl.this.setOutputAudioPathWithVolume(5, MediaControl.this.curDefaultHeadset,
                        currentVolume + 1);
                MediaControl.this.showVolumeSlider(false, MediaControl.this.headsetVolumeMaxSteps, newVolume);
                // In restricted mode only tmpHeadsetVolume keeps the new level. Otherwise it goes
                // back to the store it was read from.
                if (!MediaControl.this.allowVolumeMod) {
                    MediaControl.this.tmpHeadsetVolume = newVolume;
                    return 20;
                } else {
                    if (newVolume != currentVolume) {
                        if (MediaControl.this.curDefaultHeadset == 1) {
                            MediaControl.this.headsetVolumeProperty.setValue(newVolume);
                            MediaControl.this.headsetVolumeProperty.commit();
                        } else if (MediaControl.this.curDefaultHeadset == 2) {
                            MediaControl.this.usbHeadsetVolumeProperty.setValue(newVolume);
                            MediaControl.this.usbHeadsetVolumeProperty.commit();
                        } else if (MediaControl.this.curDefaultHeadset == 3) {
                            // The BT level lives inside the headsets array, so setPropertyChanged
                            // is called before commit to mark the property changed.
                            MediaControl.this.btHeadsetProperty.headsets[MediaControl.this.curConnectedBTHeadset].volume = newVolume;
                            MediaControl.this.btHeadsetProperty.setPropertyChanged();
                            MediaControl.this.btHeadsetProperty.commit();
                        }
                    }

                    return 20;
                }
            }
        }

        // Headset volume-down, the mirror of volume-up. The level does not go below 0, and -1
        // still means remote volume is unsupported.
        @Override
        protected int ActiveHeadsetVolDownFunc() {
            int currentVolume = 0;
            if (!MediaControl.this.allowVolumeMod) {
                currentVolume = MediaControl.this.tmpHeadsetVolume;
            } else if (MediaControl.this.curDefaultHeadset == 1) {
                currentVolume = MediaControl.this.headsetVolumeProperty.getValue();
            } else if (MediaControl.this.curDefaultHeadset == 2) {
                currentVolume = MediaControl.this.usbHeadsetVolumeProperty.getValue();
            } else if (MediaControl.this.curDefaultHeadset == 3) {
                currentVolume = MediaControl.this.btHeadsetProperty.headsets[MediaControl.this.curConnectedBTHeadset]
                        .volume;
            }

            if (currentVolume == -1) {
                MediaControl.this.mediaListener.showRemoteVolumeNotSupportedHud();
                return 20;
            } else {
                int targetVolume = currentVolume < 1 ? 0 : currentVolume - 1;
                int newVolume = MediaControl.this.setOutputAudioPathWithVolume(5, MediaControl.this.curDefaultHeadset,
                        targetVolume);
                MediaControl.this.showVolumeSlider(false, MediaControl.this.headsetVolumeMaxSteps, newVolume);
                if (!MediaControl.this.allowVolumeMod) {
                    MediaControl.this.tmpHeadsetVolume = newVolume;
                    return 20;
                } else {
                    if (newVolume != currentVolume) {
                        if (MediaControl.this.curDefaultHeadset == 1) {
                            MediaControl.this.headsetVolumeProperty.setValue(newVolume);
                            MediaControl.this.headsetVolumeProperty.commit();
                        } else if (MediaControl.this.curDefaultHeadset == 2) {
                            MediaControl.this.usbHeadsetVolumeProperty.setValue(newVolume);
                            MediaControl.this.usbHeadsetVolumeProperty.commit();
                        } else if (MediaControl.this.curDefaultHeadset == 3) {
                            MediaControl.this.btHeadsetProperty.headsets[MediaControl.this.curConnectedBTHeadset].volume = newVolume;
                            MediaControl.this.btHeadsetProperty.setPropertyChanged();
                            MediaControl.this.btHeadsetProperty.commit();
                        }
                    }

                    return 20;
                }
            }
        }

        @Override
        protected int ActiveHeadsetMuteFunc() {
            this.processMuteState(true);
            return 20;
        }

        @Override
        protected int ActiveHeadsetCmsMuteNotifyFunc() {
            this.processCmsMuteNotify();
            return 20;
        }

        // A headset plugged in during a headset call cancels the no-media timers and switches to
        // the new headset. The stored mute state is then pushed to the native layer so the new
        // headset matches it.
        @Override
        protected int ActiveHeadsetHeadsetConnectedFunc() {
            if (MediaControl.this.noMediaTimer.getIsRunning()) {
                MediaControl.this.noMediaTimer.cancel();
            }

            if (MediaControl.this.noMediaFeedbackTimer.getIsRunning()) {
                MediaControl.this.noMediaFeedbackTimer.cancel();
            }

            MediaControl.this.switchAudioPath(2, MediaControl.this.newDefaultHeadset);
            MediaControl.this.syncMuteState();
            return 20;
        }

        // The active headset was removed. Audio falls back to the speaker, or stays on headset
        // with the new default, or moves to the handset, following which paths are enabled.
        @Override
        protected int ActiveHeadsetHeadsetDisconnectedFunc() {
            if (MediaControl.this.speakerEnabled.getValue()) {
                MediaControl.this.switchAudioPath(1, 0);
                MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            } else if (MediaControl.this.headsetEnabled.getValue()) {
                MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            } else if (MediaControl.this.handsetEnabled.getValue()) {
                MediaControl.this.switchAudioPath(3, 0);
                MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            }

            return 20;
        }

        // Speaker pressed during a handset call moves audio to the speaker path.
        @Override
        protected int ActiveHandsetSpeakerFunc() {
            MediaLedController.setMediaLed(2, 0);
            MediaControl.this.setDefaultAudioPath(1);
            MediaControl.this.updateAudioPath();
            MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
            this.setMediaMgrState(1);
            return 20;
        }

        // Headset pressed during a handset call moves audio to the headset, re-applies mute and
        // shows the BT/HFU answer toast.
        @Override
        protected int ActiveHandsetHeadsetFunc() {
            MediaLedController.setMediaLed(3, 0);
            MediaControl.this.setDefaultAudioPath(2);
            MediaControl.this.updateAudioPath();
            MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
            this.processMuteState(false);
            this.setMediaMgrState(2);
            MediaControl.this.mediaListener.showToastWhenBtHeadsetAnswerHFUCall();
            return 20;
        }

        // An off-hook arriving while already in the handset state is only remembered.
        // ActiveHandsetHandsetOnHookFunc or ActiveHandsetSessionEndedFunc consumes it.
        @Override
        protected int ActiveHandsetHandsetOffHookFunc() {
            MediaControl.this.notice(this.getClass().getName(),
                    "?", "[TR] ActiveHandsetHandsetOffHookFunc pendingHandsetOffHookEvent="
                            + this.pendingHandsetOffHookEvent);
            this.pendingHandsetOffHookEvent = true;
            return 20;
        }

        // An on-hook that pairs with a remembered off-hook only clears the flag, so the call is
        // not hung up. Otherwise the on-hook feature fires.
        @Override
        protected int ActiveHandsetHandsetOnHookFunc() {
            MediaControl.this.notice(this.getClass().getName(),
                    "?", "[TR] ActiveHandsetHandsetOnHookFunc pendingHandsetOffHookEvent="
                            + this.pendingHandsetOffHookEvent);
            if (this.pendingHandsetOffHookEvent) {
                this.pendingHandsetOffHookEvent = false;
            } else {
                this.invokeOnHookSwitchFeature();
            }

            return 20;
        }

        @Override
        protected int ActiveHandsetSessionStartedFunc() {
            if (this.processMuteNeeded()) {
                this.processMuteState(false);
            }

            return 20;
        }

        // The session ended on handset. With an off-hook pending, the state is already 0, so
        // NoAudioHandsetOffHookFunc restarts the lifted handset as a new off-hook. Otherwise mute
        // is re-applied, and the default path is chosen again once the handset is back on the
        // cradle.
        @Override
        protected int ActiveHandsetSessionEndedFunc() {
            MediaControl.this.debug(this.getClass().getName(),
                    "?", "[TR] ActiveHandsetSessionEndedFunc pendingHandsetOffHookEvent="
                            + this.pendingHandsetOffHookEvent);
            MediaControl.this.closeAudioPath();
            this.setMediaMgrState(0);
            if (this.pendingHandsetOffHookEvent) {
                this.pendingHandsetOffHookEvent = false;
                return this.NoAudioHandsetOffHookFunc();
            } else {
                this.processMuteState(false);
                if (MediaControl.this.isHandsetOnTheCradle) {
                    MediaControl.this.initDefaultAudioPath();
                }

                return 20;
            }
        }

        @Override
        protected int ActiveHandsetRTPTxSessionStartedFunc() {
            return 20;
        }

        // As on the other paths, a transmit stream that ends during a paging call does not end the
        // handset state.
        @Override
        protected int ActiveHandsetRTPTxSessionEndedFunc() {
            return MediaControl.this.isHuronPagingCallConnected() ? 20 : this.ActiveHandsetSessionEndedFunc();
        }

        @Override
        protected int ActiveHandsetRTPRxSessionStartedFunc() {
            return 20;
        }

        // Receive stream ended on handset. The path is closed and the state returns to 0, and mute
        // and microphone are restored. The handset stays the selected path.
        @Override
        protected int ActiveHandsetRTPRxSessionEndedFunc() {
            MediaControl.this.closeAudioPath();
            this.setMediaMgrState(0);
            this.processMuteState(false);
            MediaControl.this.setMicMode(false, true);
            return 20;
        }

        // Handset volume-up, stepping handsetVolumeProperty through output path 6. Restricted mode
        // stores only tmpHandsetVolume.
        @Override
        protected int ActiveHandsetVolUpFunc() {
            int currentVolume;
            if (!MediaControl.this.allowVolumeMod) {
                currentVolume = MediaControl.this.tmpHandsetVolume;
            } else {
                currentVolume = MediaControl.this.handsetVolumeProperty.getValue();
            }

            int newVolume = MediaControl.this.setOutputAudioPathWithVolume(6, MediaControl.this.curDefaultHeadset,
                    currentVolume + 1);
            MediaControl.this.showVolumeSlider(false, MediaControl.this.handsetVolumeMaxSteps, newVolume);
            if (!MediaControl.this.allowVolumeMod) {
                MediaControl.this.tmpHandsetVolume = newVolume;
                return 20;
            } else {
                if (newVolume != currentVolume) {
                    MediaControl.this.handsetVolumeProperty.setValue(newVolume);
                    MediaControl.this.handsetVolumeProperty.commit();
                }

                return 20;
            }
        }

        // Handset volume-down. The requested level does not go below 0, and the provider's return
        // value is stored on a change.
        @Override
        protected int ActiveHandsetVolDownFunc() {
            int currentVolume;
            if (!MediaControl.this.allowVolumeMod) {
                currentVolume = MediaControl.this.tmpHandsetVolume;
            } else {
                currentVolume = MediaControl.this.handsetVolumeProperty.getValue();
            }

            int targetVolume = currentVolume < 1 ? 0 : currentVolume - 1;
            int newVolume = MediaControl.this.setOutputAudioPathWithVolume(6, MediaControl.this.curDefaultHeadset,
                    targetVolume);
            MediaControl.this.showVolumeSlider(false, MediaControl.this.handsetVolumeMaxSteps, newVolume);
            if (!MediaControl.this.allowVolumeMod) {
                MediaControl.this.tmpHandsetVolume = newVolume;
                return 20;
            } else {
                if (newVolume != currentVolume) {
                    MediaControl.this.handsetVolumeProperty.setValue(newVolume);
                    MediaControl.this.handsetVolumeProperty.commit();
                }

                return 20;
            }
        }

        @Override
        protected int ActiveHandsetMuteFunc() {
            this.processMuteState(true);
            return 20;
        }

        // CMS mute notification during a handset call is handled by processCmsMuteNotify.
        @Override
        protected int ActiveHandsetCmsMuteNotifyFunc() {
            this.processCmsMuteNotify();
            return 20;
        }

        // A headset plugged in during a handset call takes the audio at once.
        @Override
        protected int ActiveHandsetHeadsetConnectedFunc() {
            MediaControl.this.switchAudioPath(2, MediaControl.this.newDefaultHeadset);
            return 20;
        }

        // A headset removed during a handset call leaves the audio on the handset. Only the
        // default headset is updated.
        @Override
        protected int ActiveHandsetHeadsetDisconnectedFunc() {
            MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            return 20;
        }

        // Re-applies the selected path with no audio active. When the wired headset is the
        // selected headset path, the EHOOK ringer is also started on all media-manager listeners.
        protected int NoAudioBTInbandRingFunc() {
            MediaControl.this.debug(this.getClass().getName(), "?",
                    "NoAudioBTInbandRingFunc, default audio path is "
                            + MediaControl.this.audioPathToString(MediaControl.this.curDefaultAudioPath));
            MediaControl.this.setAudioPath();
            if (MediaControl.this.curDefaultAudioPath == 2 && MediaControl.this.curDefaultHeadset == 1) {
                MediaControl.this.startEHOOKRinger(-1, 1, -1);
            }

            return 20;
        }

        @Override
        protected int NoAudioBTInbandRingStartFunc() {
            MediaControl.this.debug(this.getClass().getName(), "?",
                    "NoAudioBTInbandRingStartFunc, default audio path is "
                            + MediaControl.this.audioPathToString(MediaControl.this.curDefaultAudioPath));
            // isInBandRinging is true only for this setAudioPath call, so IgnoreHfuToMedia and the
            // HFU session start treat it as an in-band ring. It is then cleared.
            MediaControl.this.isInBandRinging = true;
            MediaControl.this.setAudioPath();
            MediaControl.this.isInBandRinging = false;
            if (MediaControl.this.curDefaultAudioPath == 2 && MediaControl.this.curDefaultHeadset == 1) {
                MediaControl.this.startEHOOKRinger(-1, 1, -1);
            }

            return 20;
        }

        // When the in-band ring ends on a wired headset path, the EHOOK ringer is stopped on the
        // listeners again.
        @Override
        protected int NoAudioBTInbandRingEndFunc() {
            MediaControl.this.debug(this.getClass().getName(), "?",
                    "NoAudioBTInbandRingEndFunc, default audio path is "
                            + MediaControl.this.audioPathToString(MediaControl.this.curDefaultAudioPath));
            if (MediaControl.this.curDefaultAudioPath == 2 && MediaControl.this.curDefaultHeadset == 1) {
                MediaControl.this.stopEHOOKRinger(-1, 1, -1);
            }

            return 20;
        }

        // Same EHOOK ringer stop when the in-band ring ends while the headset state is active.
        @Override
        protected int ActiveHeadsetBTInbandRingEndFunc() {
            MediaControl.this.debug(this.getClass().getName(), "?",
                    "ActiveHeadsetBTInbandRingEndFunc, default audio path is "
                            + MediaControl.this.audioPathToString(MediaControl.this.curDefaultAudioPath));
            if (MediaControl.this.curDefaultAudioPath == 2 && MediaControl.this.curDefaultHeadset == 1) {
                MediaControl.this.stopEHOOKRinger(-1, 1, -1);
            }

            return 20;
        }

        // Event 17, sent when the default headset changes while headset audio is active. The path
        // is re-applied to the new headset, the no-media timers cancelled, and mute re-applied
        // when needed.
        @Override
        protected int ActiveHeadsetDefaultHeadsetSwitchedFunc() {
            MediaControl.this.debug(this.getClass().getName(), "?",
                    "ActiveHeadsetDefaultHeadsetSwitchedFunc, default headset is "
                            + MediaControl.this.headsetToString(MediaControl.this.newDefaultHeadset));
            MediaControl.this.updateAudioPath();
            if (MediaControl.this.noMediaTimer.getIsRunning()) {
                MediaControl.this.noMediaTimer.cancel();
            }

            if (MediaControl.this.noMediaFeedbackTimer.getIsRunning()) {
                MediaControl.this.noMediaFeedbackTimer.cancel();
            }

            if (this.processMuteNeeded()) {
                this.processMuteState(false);
            }

            return 20;
        }

        // Event 19: applies the HFP mute result that hfpMuteConfirmed stored in hfpMuteResult.
        @Override
        protected int ActiveHeadsetBTHfpMuteConfirmedFunc() {
            this.applyMute(MediaControl.this.hfpMuteResult);
            return 20;
        }
    };








    // the ringer volume

    // BT related variables


    // use -1 as default value because it does not correspond to any connected headset


    /**
     * Updated from the settingsrestriction property in mediaFeaturesAvailable.
     */
    // history of states of held calls

    //BT response for mute for active call


    // ringer sessions

    // dispatches expired timers to their handlers by timer name
    private ITimerListener theTimerListener = new ITimerListener() {
        // Dispatches an expired timer by its name. The synchronized block on the listener object
        // runs two deliveries one after the other. Names not listed are ignored.
        @Override
        public void timerFired(cip.sys.Timer timer) {
            synchronized (this) {
                if (timer.timerName.equals("NoMediaTimer")) {
                    MediaControl.this.handleNoMediaTimer();
                } else if (timer.timerName.equals("NoMediaFeedbackTimer")) {
                    MediaControl.this.handleNoMediaFeedbackTimer();
                } else if (timer.timerName.equals("usbShutDownCheckTimer")) {
                    MediaControl.this.handleUSBShutdownTimer();
                } else if (timer.timerName.equals("VolumeDisplayTimer")) {
                    MediaControl.this.handleVolumeDisplayTimer();
                }
            }
        }

        @Override
        public void timerCanceled(cip.sys.Timer timer) {
        }
    };

    /**
     * Returns the name for codes 1 to 7. AUDIO_PATH_NONE (0), negative codes and codes of 8 or
     * more give "[Path Not Recognized]".
     */
    private String audioPathToString (int audioPath)
    {
        if((audioPath <= 0) || (audioPath >= 8) || (audioPathNames[audioPath] == null))
        {
            return "[Path Not Recognized]";
        }
        return audioPathNames[audioPath];
    }

    /**
     * Returns the name for headset codes 1 to 3. HEADSET_NONE (0) and codes outside that range
     * give "[Headset Not Recognized]".
     */
    private String headsetToString (int headset)
    {
        if((headset <= 0) || (headset >= 4) || (headsetNames[headset] == null))
        {
            return "[Headset Not Recognized]";
        }
        return headsetNames[headset];
    }

    protected void setHelpIds() {
    }

    protected Object getDynamicFeatureBundle() {
        return null;
    }

    public int getBundleId(){
        return -1;
    }


    /**
     * Constructor
     *
     */
    public MediaControl(
    		MediaControlListener mediaListener,
    		MessageQueueManager queueManager
    ) {
    	// Only stores its collaborators. Resources, features, proxies and properties are created
    	// later, in onPreload and onLoad.
    	this.mediaListener = mediaListener;
        this.queueManager = queueManager;

    }

    protected int getQueuePriority() {
        return 9;
    }


    /**
     * on true mutes the provider and lights the mute LED, and on false clears both. muteAvailable
     * enables or disables the mute feature. The raw RTP code uses (true, false) when only a
     * receive stream exists and (false, true) once sending starts.
     */
    @Override
    public int setMicMode(boolean on, boolean muteAvailable) {
        if (on == true) {
            msProvider.setMute(true);
            litMuteLED();
        }
        else
        {
            unlitMuteLEDforMic();
            msProvider.setMute(false);
        }

        if (muteAvailable == true)
        {
            muteFeature.setEnabled(true);
        }
        else
        {
            muteFeature.setEnabled(false);
        }

        return 0;
    }

    //-----------------------------------------------------------------------------

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * True only while the headset state (2) is active and the default headset is BT.
     * isUsbHeadsetOn and isAuxHeadsetOn below do the same for USB (2) and wired (1).
     */
    public boolean isBtHeadsetOn() {
        return isHeadsetOn () && (curDefaultHeadset == 3);
    }

    @Override
    public boolean isUsbHeadsetOn()
    {
        return isHeadsetOn() && (curDefaultHeadset == 2);
    }

    public boolean isAuxHeadsetOn() {
        return isHeadsetOn() && (curDefaultHeadset == 1);
    }

    /**
     * Reads the state that the mediaMgrSm handlers set. State 2 is the headset state.
     */
    @Override
    public boolean isHeadsetOn() {
        if(MediaMgrSM.curState == 2)
        {
            return true;
        }
        return false;
    }

    /**
     * Used by the headset button handlers, so mute and volume keys on a headset act only when that
     * exact headset type carries active audio.
     */
    private boolean isHeadsetOn(int headsetType) {
        if (MediaMgrSM.curState != 2)
            return false;
        else
            return (headsetType == curDefaultHeadset);
    }

    /**
     * Check if an Alerting call is present on a Cisco usb Headset
     *
     * @param headset
     */
    private boolean isAlertingCallOnCiscoHeadset(int headset){
        // Lets the volume keys of the default USB headset reach the ringer while a call is ringing
        // or a hold reversion is alerting, even though no audio is active.
        return curDefaultHeadset == headset && HeadsetHelper.isCiscoUsbHeadsetConnected()
               && (CallAgent.getInstance().isRinging() || CallAgent.getInstance().isReverted());
    }

    @Override
    public boolean isSpeakerOn() {
        if(MediaMgrSM.curState == 1)
        {
            return true;
        }
        return false;
    }

    public boolean isHandsetOn(){
        if(MediaMgrSM.curState == 3)
        {
            return true;
        }
        return false;
    }

    public boolean isHandsetOnTheCradle(){
        return isHandsetOnTheCradle;
    }

    /**
     * True when the headset state is active with BT as the default headset, the same test as
     * isBtHeadsetOn.
     */
    public boolean isBTAudioActive() {
        if(MediaMgrSM.curState == 2)
        {
           if (curDefaultHeadset == 3)
           {
               return true;
           }
           return false;
        }
        return false;
    }

    /**
     * True in every state except no audio (0).
     */
    @Override
    public boolean isAudioDeviceInUse() {
        if(MediaMgrSM.curState != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Identifies the default headset for AccessoryData. For BT it is the stored MAC of the
     * connected entry, for USB the USB headset id as decimal text, and otherwise an empty string.
     * BT without a connected entry also gives an empty string.
     */
    @Override
    public String getCurrentHeadset() {
        if((curDefaultHeadset == 3) && (curConnectedBTHeadset >= 0))
        {
            return btHeadsetProperty.headsets[curConnectedBTHeadset].mac_addr;
        }
        else if (curDefaultHeadset == 2)
        {
            return Integer.toString(curConnectedUSBHeadset);
        }
        else
        {
            return "";
        }
    }

    public int getCurDefaultHeadset()
    {
        return curDefaultHeadset;
    }

    /**
     * Sets the BT headset as default audio path
     * @return boolean   always true
     */
    @Override
    public boolean setBtHeadsetAsDefaultAudioPath() {

        // switchAudioPath can refuse the switch, for example during a silent emergency or when the
        // headset path is disabled, yet this method still returns true.
        switchAudioPath(2, 3);

        return true;
    }

    /**
     * Switch audio path to the specified audio path: headset, speaker or handset
     * @param audioPath
     * @param headsetType
     */
    public void switchAudioPath(int audioPath, int headsetType)
    {
        // The audio path is not switched during a silent emergency call with the display off. The
        // method only wakes the screen and LED when the action button allows retrieval.
        ActionButton actionButton = ActionButton.getInstance();
        if (actionButton.isDisplayOffWithSilentEmergency()) {
            notice(getClass().getName(),
                   "?",
                   "switchAudioPath - do not switch audio path in silent emergency call");

            //if allowed, wake up screen and led, but don't update audio
            if (actionButton.allowSilentEmergencyCallRetrieval()) {
                actionButton.wakeUpScreenAndLed();
            }
            return;
        }
        debug(getClass().getName(),
              "?",
              "switchAudioPath - " + audioPathToString(audioPath) + " " + headsetToString(headsetType));

        // nothing changes
        if ((audioPath == curDefaultAudioPath)
            && (headsetType == curDefaultHeadset))
        {
            debug(getClass().getName(),
                  "?",
                  "switchAudioPath not changed");
            return;
        }

        // feature not enabled
        if(((audioPath == 2) && !headsetEnabled.getValue()) ||
           ((audioPath == 1) && !speakerEnabled.getValue()) ||
           ((audioPath == 3) && !handsetEnabled.getValue())
          )
        {
            debug(getClass().getName(),
                  "?",
                  audioPathToString(audioPath) + " is not enabled");
            return;
        }

        //  switch the audio path
        if(MediaMgrSM.curState == 0)
        {
            // With no audio active (state 0), the switch only records the new default headset and
            // path. The path takes effect when the next session starts.
            if(audioPath == 2)
            {
                // only set headset when the audio is not in use
                setCurDefaultHeadset(headsetType);
            }
            setDefaultAudioPath(audioPath);
        }
        else if((MediaMgrSM.curState == 2)
                && (audioPath == 2))
        // switching headset to other headset
        {
            // A headset-to-headset switch during headset audio sends event 17, which re-applies
            // the path to the new headset.
            setCurDefaultHeadset(headsetType);
            mediaMgrSm.execute(17);
        }
        else
        {
            // In every other case the request is fed in as a button press: speaker sends event 0
            // and headset sends event 1. A handset request while audio is active does nothing,
            // because the handset path follows the hook switch.
            switch (audioPath)
            {
                case 1:
                {
                    mediaMgrSm.execute(0);
                    break;
                }
                case 2:
                {
                    setCurDefaultHeadset(headsetType);
                    mediaMgrSm.execute(1);
                    break;
                }
                default:
                {
                    break;
                }
            }

        }
    }

    /*---------------------------------------------------------------
     * API method wrapper for ease of starting and ending call
     *--------------------------------------------------------------*/
    @Override
    public int startCall()
    {
        return 0;
    }

    @Override
    public int endCall()
    {
        return 0;
    }

    //-----------------------------------------------------------
    // Function for the media capabilities request
    //-----------------------------------------------------------

    @Override
    public int mediaFeaturesAvailable() {

        // A settingsrestriction value of 0 blocks volume changes, and any other value allows them.
        // When an enable property cannot be read, the matching feature defaults to enabled.
        IntegerProperty property =  (IntegerProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.config.vendorconfig.settingsrestriction");

        if (property.getValue() == 0)
           allowVolumeMod = false;
        else
           allowVolumeMod = true;

        try {
            headsetFeature.setEnabled(headsetEnabled.getValue());
        }catch (PropertyException e) {
            headsetFeature.setEnabled(true);
        }

        try {
            speakerFeature.setEnabled(speakerEnabled.getValue());
            callFeaturesEnabled.setSpeakerEnabled(speakerEnabled.getValue());
        }catch (PropertyException e) {
            speakerFeature.setEnabled(true);
            callFeaturesEnabled.setSpeakerEnabled(true);
        }

        return 0;
    }

    @Override
    public int mediaFeaturesUnavailable() {

       // Clears the streaming-failure flag that icmpUnreachableCallback sets.
       BooleanProperty property = (BooleanProperty) SystemManager.getPropertyManager()
                             .getProperty("device.mediamanager.streamingfailure");
       property.setValue(false);
       property.commit();
       return 0;
    }

    @Override
    public int icmpUnreachableCallback() {
        // An unreachable-destination report marks streaming as failed until
        // mediaFeaturesUnavailable clears it.
        BooleanProperty property = (BooleanProperty) SystemManager.getPropertyManager()
                              .getProperty("device.mediamanager.streamingfailure");

        property.setValue(true);
        property.commit();
        return 0;
    }


    @Override
    public int getNumberOfEgressChannels(int groupId) {
        return SessionManagerImpl.getInstance().getNumberOfEgressChannels(groupId);
    }

    @Override
    public int getNumberOfIngressChannels(int groupId) {
        return SessionManagerImpl.getInstance().getNumberOfIngressChannels(groupId);
    }

    @Override
    public int getNumberOfActiveRxStreams() {
        return SessionManagerImpl.getInstance().getNumberOfActiveRxStreams();
    }

    /**
     * The native tone calls accept fewer directions. The three PCM-plus-RFC2833 variants are sent
     * as NETWORK_PCM, RFC2833 alone as NETWORK, and every other direction keeps its own id.
     */
    private int getToneDirectionOrdinal (ToneDirection toneDirection) {
        int ordinal = toneDirection.getId();

        if (ToneDirection.PCM_RFC2833_AUTO_SELECT.equals(toneDirection)
               || ToneDirection.PCM_RFC2833_OR_INBAND.equals(toneDirection)
               || ToneDirection.PCM_RFC2833.equals(toneDirection)) {
            ordinal = ToneDirection.NETWORK_PCM.getId();
        } else if (ToneDirection.RFC2833.equals(toneDirection)) {
            ordinal = ToneDirection.NETWORK.getId();
        }
        return  ordinal;
    }

    @Override
    public int dtmfOn(KeypadKey key, ToneDirection toneDirection) {
        // The key becomes a native digit code through translateKeypadKey, and the direction is
        // narrowed by getToneDirectionOrdinal.
        JniNativeMsApi.dtmfOn(translateKeypadKey(key), getToneDirectionOrdinal(toneDirection));
        return 0;
    }

    @Override
    public int dtmfOff() {
        JniNativeMsApi.dtmfOff();
        return 0;
    }

    @Override
    public int dtmfBurst(KeypadKey key, ToneDirection toneDirection, int iDurationMillis) {
        JniNativeMsApi.dtmfBurst(translateKeypadKey(key), getToneDirectionOrdinal(toneDirection), iDurationMillis);
        return  0;
    }

    @Override
    public int stopTone(ToneType toneType, int iDefault) {
        JniNativeMsApi.stopTone(toneType.getId());
        return 0;
    }

    public int clearUsbCallState(){
        // Resets the USB headset's call state by sending 0 to the native layer.
        JniNativeMsApi.usbHeadsetCallState(0);
        return 0;
    }

    /**
     * Sync usb headset call state with current app call state
     */
    public  int syncUsbCallState(){
        // Reads the call state that the USB headset controller derives from the current calls and
        // sends it to the native USB headset layer. headsetDisconnected uses this when a BT
        // headset leaves and a matching USB model becomes the default.
        HeadsetController headsetcontroller = HeadsetController.getUsbHeadsetController();
        int usbCallState = headsetcontroller.usbHeadsetGetCallState();
        notice("MediaControl:",
               "syncUsbCallState:", "call state is:" + usbCallState);
        JniNativeMsApi.usbHeadsetCallState(usbCallState);
       return 0;
    }

    /**
     * Camera control subscription
     */
    @Override
    public int subscribe(IMediaCameraListener cameraListener) {
        return 0;
    }

    @Override
    public int unSubscribe(IMediaCameraListener cameraListener) {
        return 0;
    }

    /**
     * Brightness control subscription
     */
    @Override
    public int subscribe(IMediaBrightListener cameraListener) {
        return 0;
    }

    @Override
    public int unSubscribe(IMediaBrightListener cameraListener) {
        return 0;
    }

    /**
     * Zoom control subscription
     */
    @Override
    public int subscribe(IMediaZoomListener cameraListener) {
        return 0;
    }

    @Override
    public int unSubscribe(IMediaZoomListener cameraListener) {
        return 0;
    }

    /**
     * Pan control subscription
     */
    @Override
    public int subscribe(IMediaPanListener cameraListener) {
        return 0;
    }

    @Override
    public int unSubscribe(IMediaPanListener cameraListener) {
        return 0;
    }



    @Override
    public int subscribe(IMediaManagerListener listener) {
        // Listeners added here receive startStream and stopStream from sessionUpdate, and
        // startRinger or stopRinger from the EHOOK ringer methods.
        lsnrMgr.add(listener, IMediaManagerListener.class);

        return 0;
    }

    @Override
    public int unSubscribe(IMediaManagerListener listener) {
        lsnrMgr.remove(listener, IMediaManagerListener.class);
        return 0;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getDSPVersion(int dspID) {

        String dspVer;

        if (dspID == 3) {
            dspVer = "0.95";
        } else {
            dspVer = "No DSP";
        }

        return dspVer;

    }

    @Override
    public int getRTCPEnabled() {
        return 0;
    }

    @Override
    public String getNetworkProtocol() {
        return "IPv4";
    }

    @Override
    public int getActiveStream() {

        return SessionManagerImpl.getInstance().getActiveStream();
    }

    @Override
    public int getActiveStreamId() {

        return SessionManagerImpl.getInstance().getActiveStream();
    }

    @Override
    public int getActiveGroupId() {
        return SessionManagerImpl.getInstance().getActiveGroupId();

    }

    @Override
    public MediaRingerRequest getActiveRinger() {
        return null;
    }

    @Override
    public int getActiveGroupEncryption() {
        return 0;
    }

    @Override
    public int getLastActiveStream() {

        return SessionManagerImpl.getInstance().getLastActiveStream();
    }

    @Override
    public boolean isMuteOn() {
        return false;
    }

    /**
     * Returns a fixed-size statistics array. For port -1 it comes back all zero after an error
     * trace. Otherwise the native layer fills it for that port.
     */
    @Override
    public int[] getPegs(int portId) {
        int[] mediaData = new int[173];

        if (portId == -1)
        {
            TraceDefaults.traceInterface.error(this.getClass().getName(),
                                               "getPegs",
                                               "The channel is invalid");
            return mediaData;
        }

        JniNativeMsApi.getMediaStatistics(portId, mediaData);
        return mediaData;

    }

    /**
     * The index selects one of up to 6 native RTP sessions. Slots past the count that
     * getRTPSessions reports are marked -1 and give an all-zero result. Example: with 2 sessions
     * in use, index 3 finds -1 and returns zeros, and index 1 returns that channel's statistics.
     */
    @Override
    public int[] getPegsByIndex(int index) {
        int[] mediaData = new int[173];
        int maxSession = 6;
        int[] channels =new int[maxSession];
        int channelsUsed;

        if(index >= maxSession)
        {
            return mediaData;
        }
        channelsUsed = JniNativeMsApi.getRTPSessions(maxSession, channels);
        // mark the unused slots as invalid channels
        for(int i = channelsUsed; i < maxSession; i++)
        {
            channels[i] = -1;
        }
        if(-1 == channels[index])
        {
            return mediaData;
        }
        JniNativeMsApi.getMediaStatistics(channels[index], mediaData);

        return mediaData;
   }

    @Override
    public int getCodecList(int portId) {
        return 0;
    }


    @Override
    public int startRinger(MediaRingerRequest mrreq) {
        return 0;
    }

    @Override
    public int stopRinger(MediaRingerRequest mrreq) {
        return 0;
    }

    @Override
    public int callState(CallControlState currentCallState, CallControlState previousCallState, CallHandle handle) {

        notice(getClass().getName(),  "?",
               "MediaControl::callState --- CallControlState is" + previousCallState.toString());

        // The noise-alert guard, when present, sees every call-state change before the media
        // handling below.
        if ( volGuard != null )
           volGuard.callState(currentCallState, previousCallState, handle);

        boolean isRemoteCall = false;
        boolean finishHeld = false;

        if(previousCallState.equals(CallControlState.INACTIVE))
        {
        //active call is held or idle
        //cut off call media

            if(!CallAgent.getInstance().isConnected() && !CallAgent.getInstance().isWhispering())
            {
                // A call went inactive with no other call connected and no whisper. Without raw
                // RTP streams the session is ended (event 5). With only a receive stream, the
                // microphone is muted instead.
                if ((MsRTPHandler.getRTPRxSession() == null) && (MsRTPHandler.getRTPTxSession() == null)){
                    mediaMgrSm.execute(5);
                } else if ((MsRTPHandler.getRTPRxSession() != null) && (MsRTPHandler.getRTPTxSession() == null)) {
                    setMicMode(true, false);
                }
            }
            // The held-state record of this call is dropped, since an inactive call will not be
            // held again.
            isHeldStateUpdated.remove(handle);
        }
        else if(previousCallState.equals(CallControlState.LOCALHOLD) || previousCallState.equals(CallControlState.PARKED)
                || isRemoteCall && (previousCallState.equals(CallControlState.REMOTEINUSE)
                    || previousCallState.equals(CallControlState.REMOTECONNECTED)))
         //active call is held
        {
        //When the active state changes from held to held for the current call,
        //a session update is received to open sending stream. Thus no need to close sending channel.
            if( (CallAgent.getInstance().isConnected() && !CallAgent.getInstance().isOffHook())
                 || CallAgent.getInstance().isWhispering() || currentCallState.equals(CallControlState.HOLDREVERTED))
            {
                //do nothing
            }
            else if (MsRTPHandler.getRTPRxSession() == null){
                // Event 5 is sent only for the first held or parked update of a call. Later held
                // updates for the same handle find TRUE and are skipped, until some other
                // transition resets the entry to FALSE.
                if (!isHeldStateUpdated.containsKey(handle) || ((Boolean)isHeldStateUpdated.get(handle)).equals(Boolean.FALSE)) {
                    isHeldStateUpdated.put(handle, Boolean.TRUE);

                    mediaMgrSm.execute(5);
                } else {
                    debug(getClass().getName(),
                          "?",
                          "MediaControl::callState --- SessionUpdate: held/parked has already been updated, skip this update");
                }
            } else {
                // A receive stream is still active, so the call's audio is not closed. Only the
                // microphone is muted.
                setMicMode(true, false);
            }
        }
        else {
            // Any other transition re-arms the held check for this call, so a later hold ends the
            // session again.
            if (isHeldStateUpdated.containsKey(handle))
            {
                isHeldStateUpdated.put(handle, Boolean.FALSE);
            }
        }

        if((previousCallState.equals(CallControlState.OFFHOOK)) ||
           previousCallState.equals(CallControlState.PROCEEDING) ||
           previousCallState.equals(CallControlState.RINGOUT) ||
           previousCallState.equals(CallControlState.DIALING) ||
           previousCallState.equals(CallControlState.CONNECTED) ||
           previousCallState.equals(CallControlState.WHISPER)
          )
        {
            // Entering any of these active call states sends event 4 (session started).
            mediaMgrSm.execute(4);
        }
        else if(previousCallState.equals(CallControlState.RINGIN))
        {
            // A call left RINGIN. Each ringer slot gets its stored level back, undoing a -1 set by
            // a volume-down, and newSetOfRingInCalls marks the next volume-down as the first one
            // of this ring.
            newSetOfRingInCalls = true;
            for(int i=0; i < 7;i++){
               if(ringerSessions[i] != null){
                   ((AVSession) ringerSessions[i]).setLevel(ringerVolumeProperty.getValue());
               }
            }
        }

        // Put the headset into call state
        boolean audioShared = false;
        // On BT-capable devices the BT hands-free gateway service, when registered, is told of
        // every call-state change.
        if(DeviceOtherCapabilities.supportsBt() && !audioShared){
            Service bthservice = SystemManager.getService(IBtHfgAudioGtwy.class);
            if(bthservice != null){

               ((IBtHfgAudioGtwy)bthservice.getInterface(IBtHfgAudioGtwy.class)).callState(currentCallState, previousCallState,
                                                   handle);
            }

        }

        audioShared =  false;

        return 0;
    }

    @Override
    public int setLocalIPPorts(int iStart, int iEnd) {
        // The second argument is added to the first, so ports run from iStart to iStart + iEnd.
        return JniNativeMsApi.cfgMediaPort((iStart), (iStart + iEnd), 0);
    }

    @Override
    public VolumeState getVolumeState() {
        return null;
    }


    @Override
    public int setVolumeState(VolumeState volumeState) {

        return 0;
    }

    @Override
    public int playEarcon(String earconUri) {
        return 0;
    }

    @Override
    public int preLoadEarcon(String earconUri) {

        return 0;
    }

    @Override
    public int closeAllChannels() {
        // Removes every session from the session manager.
        SessionManagerImpl.getInstance().removeAllSessions();
        return 0;
    }

    @Override
    public int closeTheseIpChannels(int arg1) {

        return 0;
    }

    @Override
    public void btMute(){
        // A BT mute request is turned into a full press and release of the mute button, but only
        // while BT headset audio is active.
        if(isBtHeadsetOn()) {
           buttonMute(KeyAction.DOWN);
           buttonMute(KeyAction.UP);
        }
    }

     @Override
     public void hfpMuteConfirmed(boolean result){
         // A late confirmation after BT audio has left the headset is dropped.
         if(!isBtHeadsetOn()) {
            return;
         }
         // Stored before the event so the state handler can read it.
         this.hfpMuteResult = result;
         mediaMgrSm.execute(19);
     }

    /*---------------------------------------------------------------
     * MuteFeature Access
     *--------------------------------------------------------------*/
    @Override
    public Feature getMuteFeature() {
        return muteFeature;
    }

    @Override
    public int openMultiMediaEgress(
            int groupId,
            int egressId,
            int videoPayloadType,
            int videoPeakBitRate,
            int[] videoCodecCapabilities,
            int rtpPayloadType,
            int[] videoCodecSettings,
            CallHandle handle,
            OpenChannelAckIF ie,
            VideoCommandIF vcif
            )
    {
        return 0;
    }

    @Override
    public int closeMultiMediaEgress(int groupId, int sessionGroupId, CallHandle handle)
    {
        return 0;
    }

    @Override
    public int openMultiMediaIngress(int groupId, int sessionGroupId,
            int rtpPayloadType, IpAddress addr, int videoPortId,
            CallHandle handels, int[] videoCodeSettings, int clientId,
            int[] rtpPayloadTypeToo, VideoCommandIF vcif) {

        return 0;
    }


    @Override
    public int closeMultiMediaIngress(int groupId, int sessionId, CallHandle handle) {

        return 0;
    }

    @Override
    public int requestMultiMediaPort(int groupId, CallHandle handle,
            int mediaDirection, int ipDeviceType, int streamType, int PDTypes,
            PortReqAckIF portIf) {

        return 0;
    }

    @Override
    public int closeMultiMediaPort(int groupId, CallHandle handle,
            int mediaDirection, int ipDeviceType) {

        return 0;
    }
    @Override
    public int miscVideoCommand(int groupId, int commandID, CallHandle handle,int streamType, int[] commandData) {
        return 0;
    }

    @Override
    public int flowControlNotify(int groupId, int commandID, int opCode, int bitsPerSecondLimit) {
        return 0;
    }
    @Override
    public int flowControlCommand(int groupId, int commandID, CallHandle handle,
                                  int bitsPerSecondLimit){
        return 0;
    }
    @Override
    public MediaCapabilities.CapabilityList getMediaCapabilityList() {

        return null;
    }

    @Override
    public int[] getVideoCapabilityList() {
        return null;
    }

    @Override
    public int ringerDoneCallback(int ringerId, int status) {
        return 0;
    }

/**
 * Controls media operations: audio paths, headsets, ringers and raw RTP sessions.
 */
    /**
     * The interfaces supported by the media manager.
     */

    /**
     * The media control listener
     */


    // USB connect event suppression

    // HeadSetManager

    // headset volume

    // headset
    
    // primary ringer reservation

    // update ringers if user interrupt the playing of ringer clip


    public int dspStartedCallback()
    {
        return 0;
    }

    public int reserveChannel(int channel_id,
                              int mixer_id,
                              int port,
                              short tx_port)
    {
        return 0;
    }

    public int releaseChannel(int channel_id,
                              int mixer_id,
                              int tx_port)
    {
        return 0;
    }

    public int setDtmfConfig(int config)
    {
        return JniNativeMsApi.configureDTMF(config);
    }

    public short openEgressChannel(int channel_id,
                                   int stream_id,
                                   CallHandle call_handle,
                                   int net_addr_id,
                                   int media_id,
                                   short codec,
                                   IpAddress media_addr,
                                   int[] ports,
                                   int packet_period_ms,
                                   int jitter,
                                   short tx_port,
                                   short rx_port,
                                   byte[] key,
                                   byte[] salt,
                                   int mixer_id,
                                   cip.mmgr.MixingMode mixing_mode,
                                   cip.mmgr.MixingParty mixing_path)
    {
        return 0;
    }

    public int updateEgressChannelPacketPeriod(int channel_id,
                                   int stream_id,
                                   CallHandle call_handle,
                                   int net_addr_id,
                                   int media_id,
                                   int packet_period_ms)
    {
        return 0;
    }

    public int closeEgressChannel(int channel_id,
                                  int stream_id,
                                  CallHandle call_handle,
                                  int mixer_id)
    {
        return 0;
    }

    public int[] openIngressChannel(int channel_id,
                                    int stream_id,
                                    CallHandle call_handle,
                                    IpAddress media_addr,
                                    short codec,
                                    int style,
                                    int media_id,
                                    boolean convert_to_pcm,
                                    int jitter,
                                    int packet_period_ms,
                                    short tx_port,
                                    short rx_port,
                                    byte[] key,
                                    byte[] salt,
                                    int mixer_id,
                                    cip.mmgr.MixingMode mixing_mode,
                                    cip.mmgr.MixingParty mixing_path)
    {
        return null;
    }

    public int closeIngressChannel(int channel_id,
                                   int stream_id,
                                   CallHandle call_handle,
                                   int mixer_id)
    {
        return 0;
    }

    public int openHootNHollerEgressChannel(int port,
                                            int codec,
                                            int media_id,
                                            int net_addr_id,
                                            IpAddress media_addr,
                                            short rx_port,
                                            int jitter)
    {
        return 0;
    }

    public int closeHootNHollerEgressChannel(int port,
                                             int media_id)
    {
        return 0;
    }

    public int openHootNHollerIngressChannel(int port,
                                          int codec,
                                          int media_id,
                                          int net_addr_id,
                                          IpAddress media_addr,
                                          short rx_port,
                                          boolean convert_to_pcm)
    {
        return 0;
    }

    public int closeHootNHollerIngressChannel(int port,
                                         int media_id)
    {
        return 0;
    }

    /**
     * Translates a keypad key into its digit code.
     * @param key_code the key pressed by the user.
     */
    private int translateKeypadKey(KeypadKey key_code)
    {
        // Maps keys to native DTMF digit codes. Digits 0 to 9 map to themselves, STAR to 10, POUND
        // to 11 and A to D to 12 to 15. Any other key falls back to 11.
        int key = 11;

        if (key_code.equals(KeypadKey.ZERO))
            key = 0;
        else if (key_code.equals(KeypadKey.ONE))
            key = 1;
        else if (key_code.equals(KeypadKey.TWO))
            key = 2;
        else if (key_code.equals(KeypadKey.THREE))
            key = 3;
        else if (key_code.equals(KeypadKey.FOUR))
            key = 4;
        else if (key_code.equals(KeypadKey.FIVE))
            key = 5;
        else if (key_code.equals(KeypadKey.SIX))
            key = 6;
        else if (key_code.equals(KeypadKey.SEVEN))
            key = 7;
        else if (key_code.equals(KeypadKey.EIGHT))
            key = 8;
        else if (key_code.equals(KeypadKey.NINE))
            key = 9;
        else if (key_code.equals(KeypadKey.POUND))
            key = 11;
        else if (key_code.equals(KeypadKey.STAR))
            key = 10;
        else if (key_code.equals(KeypadKey.A))
            key = 12;
        else if (key_code.equals(KeypadKey.B))
            key = 13;
        else if (key_code.equals(KeypadKey.C))
            key = 14;
        else if (key_code.equals(KeypadKey.D))
            key = 15;

        return key;
    }

    public int startTone(ToneType toneType,
                         ToneDirection direction,
                         int duration,
                         boolean createListener)
    {
        return 0;
    }

    public int setSpeakerMode(boolean onOff)
    {
        return 0;
    }

    public int startCustomTone(short sid,
                               short [] toneFreqs,
                               int duration,
                               short [] amplitude,
                               short [] cadence,
                               ToneDirection direction,
                               boolean interruptable)
    {
        return 0;
    }

    public int toneInit(int rate)
    {
        return 0;
    }

    public void toneSetSeq(int toneProfile, int[] toneProfileArray)
    {
    }
    
    public int toneCommon(int arg1, int arg2, int arg3)
    {
        return 0;
    }

    // This routine returns the requested interface to the caller.
    public Interface getInterface (Class notificationType)
    {
        // Returns the queue proxy created in onPreload for the requested interface, or null for a
        // class not listed here.
        Interface iface = null;

        if (notificationType.equals(IMediaManager.class))
        {
            iface = mediaManagerInterface;
        }
        else if (notificationType.equals(IMediaManagerStreaming.class))
        {
            iface = mediaStreamingInterface;
        }
        else if (notificationType.equals(IMediaManagerMultiMedia.class))
        {
            iface = mediaMultiMediaInterface;
        }
        else if (notificationType.equals(IMediaManagerUserInput.class))
        {
            iface = mediaUserInputInterface;
        }
        else if (notificationType.equals(IVieo.class))
        {
            iface = vieoInterface;
        }

        return iface;
    }

    // Session Manager event
    public void sessionUpdate(SessionEvent e)
    {
        // File-player events matter only for the primary ringer. Event 300 marks the feedback ring
        // finished: volumeRingerDone is set, the ringer reservation yielded, and a ringer update
        // postponed by updateRingers is run now.
        if (e instanceof FilePlayerEvent)
        {
            int event_id;
            FilePlayerEvent filePlayerEvent = (FilePlayerEvent) e;
            // get the event id
            event_id = filePlayerEvent.getID();
            FilePlayerSession fpSession = (FilePlayerSession)filePlayerEvent.getSession();

            // Check whether the file player session is for ringer
            if((primaryRingerSession != null) && (fpSession.getSid().intValue() == primaryRingerSession.getSid().intValue()))
            {
                // Session ids are compared by intValue, so two different Integer objects with the
                // same id still match.
                if(event_id == 300)
                {
                    volumeRingerDone = true;
                    ringerReservation.yield();
                    ringerReservation.setRequested(false);
                    if(ringerUpdatePending)
                    {
                        updateRingers(); 
                    }
                }
            }
            // File-player events never go on to the RTP handling below.
            return;
        }


        if (!(e instanceof RTPSessionEvent))
        {
            return;
        }

        int event_id;

        RTPSessionEvent rtpSessionEvent = (RTPSessionEvent) e;    
        // get the event id
        event_id = rtpSessionEvent.getID();

        RTPSession rtpSession = (RTPSession) rtpSessionEvent.getSession();

        // Only raw RTP sessions are handled here. Other RTP sessions produce no state-machine
        // events from this method.
        if (!rtpSession.isRawRTP())
        {
            return;
        }

        debug(getClass().getName(), "?","MediaManager: SessionUpdate: raw RTP event: " + event_id +
            " direction: " + rtpSession.getDirection());

        // if RTP Session started
        if(event_id == 1)
        {
          // start RTP session
            if (rtpSession.getDirection() == 1)
            {
                // Direction 1 starting with no receive stream sends event 11. With a receive
                // stream already active, the microphone is unmuted and mute enabled instead.
                if(MsRTPHandler.getRTPRxSession() == null)
                {
                    mediaMgrSm.execute(11);
                }
                else
                {
                    setMicMode(false,true);
                 }
            }
            else
            {
                // A start in the other direction sends event 13 only when no transmit session is
                // registered.
                if(MsRTPHandler.getRTPTxSession() == null)
                {
                    mediaMgrSm.execute(13);
                }
            }

            // The subscribed listeners are read from lsnrMgr on each event, so listeners
            // registered meanwhile are picked up. Null entries are skipped.
            ListenerManager eventMngr;
            Interface iface[];

            eventMngr = lsnrMgr;
            iface     = eventMngr.getListeners(IMediaManagerListener.class);

            for (int i=0; i<iface.length; i++)
            {
                IMediaManagerListener listener = (IMediaManagerListener) iface[i];

                if (listener != null)
                {
                    // Listeners get a stream start with no call handle, empty addresses and zero
                    // ports, codec and sizes. Direction 1 is reported as 1 and every other
                    // direction as 2.
                    listener.startStream(CallHandle.NO_CALL_HANDLE,
                                                  (rtpSession.getDirection() == 1)? 1 : 2,
                                                   1/*mediaType*/,
                                                   ""/*ipMediaAddress*/,
                                                   ""/*remoteMediaAddress*/,
                                                   (short)0/*localMediaPort*/,
                                                   (short)0/*remoteMediaPort*/,
                                                   0/*codec*/,
                                                   0/*PacketPeriod*/,
                                                   0/*PacketSize*/,
                                                   0/*pFd*/,
                                                   0/*fd*/
                                            );
                }
            }

        }
        else if (event_id == 2)
        {          
            // stop RTP session
            if (rtpSession.getDirection() == 1)
            {
                // Direction 1 stopping with no receive stream sends event 12. With a receive
                // stream left, the microphone is muted instead.
                if(MsRTPHandler.getRTPRxSession() == null)
                {
                    mediaMgrSm.execute(12);
                }
                else
                {
                    setMicMode(true,false);
                }
            }
            else
            {
                // A stop in the other direction ends the stream state (event 14) only when no call
                // is connected or the phone is off hook, no whisper is active and no transmit
                // session is left.
                if((!CallAgent.getInstance().isConnected() || CallAgent.getInstance().isOffHook() ) 
                    && !CallAgent.getInstance().isWhispering() && MsRTPHandler.getRTPTxSession() == null)
                {
                    mediaMgrSm.execute(14);
                }
            }

            ListenerManager eventMngr;
            Interface iface[];

            eventMngr = lsnrMgr;
            iface     = eventMngr.getListeners(IMediaManagerListener.class);

            for (int i=0; i<iface.length; i++)
            {
                IMediaManagerListener listener = (IMediaManagerListener) iface[i];

                if (listener != null)
                {
                    listener.stopStream(CallHandle.NO_CALL_HANDLE,
                                                 (rtpSession.getDirection() == 1)? 1 : 2
                                          );
                }
            }

        }
    }

    public void setHeadsetRemoteVolumeCapability(boolean capable, int headsetType)
    {
        // For a capable type-1 headset, the connected BT entry's stored volume is set to 8
        // (bt_headset_volume_max_steps). The entry index is checked first.
        if ( (capable == true) && (headsetType == 1) )
        {
            // BT headset volume range
            int bt_headset_volume_max_steps = 8;

            int current_connected_bt_headset_index = curConnectedBTHeadset;

            // make sure the current index is sane
            if (current_connected_bt_headset_index < 0 ||
                current_connected_bt_headset_index >= 50)
            {
                notice(getClass().getName(), "?","MediaManager: setHeadsetRemoteVolumeCapability: " +
                                                      "current index is out of bounds");
                return;
            }
            
            // only volume range will be updated here
            btHeadsetProperty.headsets[current_connected_bt_headset_index].volume = bt_headset_volume_max_steps;

            btHeadsetProperty.setPropertyChanged();
            btHeadsetProperty.commit();
        }
        else if (capable == false)
        {
            // Not capable and type 1: the USB volume is restored to 8 when unset (-1) and applied
            // if USB audio is active. Not capable with any other type: the USB volume is marked
            // unsupported (-1). Capable with a type other than 1 changes nothing.
            if (headsetType == 1)
            {
                int curHeadsetVolume = usbHeadsetVolumeProperty.getValue();

                // set usbHeadsetVolumeProperty to the default headset volume if it is unset
                if (curHeadsetVolume == -1)
                {
                    curHeadsetVolume = 8;

                    usbHeadsetVolumeProperty.setValue(curHeadsetVolume);
                    usbHeadsetVolumeProperty.commit();
                }
                
                if (isUsbHeadsetOn())
                {
                    // set the usb headset volume
                    setOutputAudioPathWithVolume(5, 2, usbHeadsetVolumeProperty.getValue());
                }
            }
            else
            {
                usbHeadsetVolumeProperty.setValue(-1);
                usbHeadsetVolumeProperty.commit();
            }
        }
    }

    public void switchHeadsets() 
    {
        // Cancels both no-media timers and then makes newDefaultHeadset the current default
        // headset.
        if (noMediaTimer.getIsRunning())
        {
            noMediaTimer.cancel();
        }
        if (noMediaFeedbackTimer.getIsRunning())
        {
            noMediaFeedbackTimer.cancel();
        }
        setCurDefaultHeadset(newDefaultHeadset);
    }

    public void setNewDefaultHeadsetToBeBT()
    {
        // Only records BT as the next default. Nothing is applied until a headset event or
        // switchHeadsets uses it.
        newDefaultHeadset = 3;
    }
    
    public boolean isBtHeadsetInAccList(String mac_addr)
    {
        // Scans the accessory list's devices of type 8 for a device whose address equals the MAC
        // given.
        AccessoryListProperty accListProperty = (AccessoryListProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.accessorylist");
        List btdevices = accListProperty.getDevices(8);

        for(int i = 0; i < btdevices.size(); i++)
        {
            BTDevice btdevice  = (BTDevice)btdevices.get(i);
            if(btdevice.getDeviceAddr().equals(mac_addr))
            {
                return true;
            }
        }
        return false;
    }

    private boolean isUsbHeadsetSunkist()
    {
        return HeadsetHelper.isCiscoSunkistHeadset(HeadsetHelper.getUsbHeadsetModelType());
    }
    

    public boolean isBtHeadsetSunkist()
    {
        // True when the connected BT headset's accessory-list name contains "730".
        // getConnectedBTHeadsetName returns an empty string when no BT headset is connected, so
        // the result is then false.
        String deviceStr = "730";
        String deviceName = getConnectedBTHeadsetName();
        if(deviceName.length() > 0  && deviceName.indexOf(deviceStr) != -1)
        {
            debug("MSUI | MediaControll", "isBtHeadsetSunkist", "It is sunkist bt device");
            return true;
        }
        return false;
    }

    public boolean isBtHeadsetCisco()
    {
        return PropertyHelper.getBooleanPropertyValue("device.settings.accessories.isciscovendor");
    }
    
    private void updateHeadsetList()
    {
        // Runs when the accessory list changes. It clears the MAC of each stored BT entry that is
        // no longer listed, which frees that slot for headsetConnected, and then commits once. The
        // freed slot keeps its old volume and id.
        for(int i = 0; i < 50; i++)
        {
            if(btHeadsetProperty.headsets[i].mac_addr.length() != 0 && !isBtHeadsetInAccList(btHeadsetProperty.headsets[i].mac_addr))
            {
                System.out.println("MSUI: updateHeadsetList: " + btHeadsetProperty.headsets[i].mac_addr + "removed");
                btHeadsetProperty.headsets[i].mac_addr = new String("");
            }
        }

        btHeadsetProperty.setPropertyChanged();
        btHeadsetProperty.commit();
    }

    private void auxHeadsetConnected()
    {
        // A plugged-in wired headset becomes the next default at once, ahead of USB and BT, and
        // event 9 applies it.
        newDefaultHeadset = 1;

        debug(getClass().getName(), "?","aux headset connected");

        mediaMgrSm.execute(9);
    }

    private void auxHeadsetDisconnected()
    {
        debug(getClass().getName(), "?","aux headset disconnected");

        // When the wired headset is removed, the next default is USB if one is connected, else BT
        // if an entry is connected, else wired again. Event 10 then applies the change.
        if ( curConnectedUSBHeadset != 0 )
        {
            newDefaultHeadset = 2;
        }
        else if ( curConnectedBTHeadset >= 0 )
        {
            newDefaultHeadset = 3;
        }
        else
        {
            newDefaultHeadset = 1;
        }

        mediaMgrSm.execute(10);
    }

    // Reports a USB headset connect that is ignored by the ESD workaround.
    private void esdUsbHeadsetConnected()
    {
        notice(getClass().getName(), "?","[ESD]audio path not switching to USB headset due to " +
                                              "unexpected disconnect/connect");
    }

    /** Called by api layer to notify headset connect event.
     *
     * @param   isBlueTooth  - <code>true</code> if this a bluetooth headset.
     * @param   headsetId    - the headset id.
     * @param   mac_addr     - the MAC addr of the bluetooth device 
     * @param   device_name  - the name of the bluetooth device.
     */
    public void headsetConnected(boolean isBlueTooth, int headsetId, String mac_addr, String device_name)
    {
        // BT connects look up the MAC in the 50-entry table, or take the first empty slot. The
        // stored volume is restored, the id recorded and the index saved in curConnectedBTHeadset.
        // A non-BT connect stores the USB id. Both kinds ask the provider to discover remote
        // volume support, a BT headset only when it is new. The new default headset is then chosen
        // and event 9 sent.
        debug(getClass().getName(), "headsetConnected", "isBlueTooth: " + isBlueTooth +
              ", headsetId: " + headsetId + ", mac_addr: " + mac_addr + ", device_name: " + device_name);

        if(isBlueTooth)
        {
            // Only one BT device name is kept, so the latest connect overwrites the name.
            if( device_name.length() > 0)
            {
                // We assume, that there is only one BT device connected
                setDeviceName( device_name );
            }
            else
            {
                setDeviceName("");
            }


            // A MAC already in the table reuses its slot, which keeps that headset's stored volume
            // and id.
            int headsetIndex = 0;

            // check whether the incoming device is in connected headset list or not
            while (headsetIndex < 50)
            {
                if (!mac_addr.equals(btHeadsetProperty.headsets[headsetIndex].mac_addr))
                {
                    headsetIndex++;
                }
                else
                {
                    if (TraceDefaults.checkLevel(Level.NOTICE))
                    {
                        String message = "mac_addr=" + mac_addr;
                    }

                    break;
                }
            }
            
            // check whether we can still store it in the headset list
            if (headsetIndex == 50)
            {
                // If the MAC was not found, the first slot with an empty MAC is claimed.
                headsetIndex = 0;
                while (headsetIndex < 50)
                {
                    if (btHeadsetProperty.headsets[headsetIndex].mac_addr.equals(""))
                    {
                        btHeadsetProperty.headsets[headsetIndex].mac_addr = new String(mac_addr);
                        // -1 marks the volume as unknown until remote volume capability has been
                        // discovered.
                        btHeadsetProperty.headsets[headsetIndex].volume = -1;

                        if (TraceDefaults.checkLevel(Level.NOTICE))
                        {
                            String message = "mac_addr=" + mac_addr;
                        }

                        // check the remote volume capability of the newly connected headset
                        msProvider.discoverRemoteVolumeCapability(isBlueTooth);

                        break;
                    }

                    headsetIndex++;
                }
            }

            // No slot found and none free: the connect is dropped. The default headset stays as it
            // was and no state event is sent.
            if (headsetIndex == 50)
            {
                if (TraceDefaults.checkLevel(Level.NOTICE))
                {
                    String message = "mac_addr=" + mac_addr;
                }

                return;
            }

            // set the audio path volume to the stored volume
            if (btHeadsetProperty.headsets[headsetIndex].volume != -1)
            {
                // A known stored volume is applied to BT output (path 5, headset 3), except during
                // an HFU call.
                if (!mediaListener.bIshfuCall())
                {
                    setOutputAudioPathWithVolume(5,
                                                 3,
                                                 btHeadsetProperty.headsets[headsetIndex].volume);
                }
            }

            // update the headset id
            if (headsetId != 0)
            {
                // An id of 0 leaves the recorded id unchanged. headsetVolumeUpdate and
                // headsetMicModeUpdate find entries by this id.
                btHeadsetProperty.headsets[headsetIndex].id = headsetId;
            }

            btHeadsetProperty.setPropertyChanged();
            btHeadsetProperty.commit();

            curConnectedBTHeadset = headsetIndex;
        }
        else
        {
            // The non-BT branch handles USB connects, since wired headsets arrive through the aux
            // property instead.
            removeMSUIPrompts();
            
            // non-blue tooth headsets
            curConnectedUSBHeadset = headsetId;

            // check the remote volume capability of the newly connected headset
            msProvider.discoverRemoteVolumeCapability(isBlueTooth);
        }

        if(isBlueTooth)
        {
            newDefaultHeadset = 3;
            // getDeviceName returns the name stored just above. When both it and the USB headset
            // pass the model checks, the USB headset's call state is cleared.
            if(getDeviceName().indexOf("730") != -1 && isUsbHeadsetSunkist())
            {
                if (TraceDefaults.checkLevel(Level.INFO))
                {
                    TraceDefaults.traceInterface.info(getClass().getName(), "headsetConnected" ,
                                                      "sunkist Bt plugin, clear sunkist Usb state");
                }

                clearUsbCallState();
            }
        }
        else if(curDefaultHeadset == 3 && isBtHeadsetSunkist() && isUsbHeadsetSunkist())
        {
            // A matching USB model plugged in while a matching BT headset is the default only
            // clears the USB call state. newDefaultHeadset keeps its earlier value.
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(getClass().getName(), "headsetConnected" ,
                                                  "sunkist Bt is current default, sunkist usb plugin clear Usb state");
            }

            clearUsbCallState();
        }
        else
        {
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(getClass().getName(), "headsetConnected" ,
                                                  "usb plugin set to new default headset");
            }

            // Otherwise the USB headset becomes the next default, unless this connect falls inside
            // the window opened by a recent USB disconnect.
            newDefaultHeadset = 2;

            // The suppressed connect returns before event 9. It also clears the flag, so only one
            // connect is dropped per window.
            if (ignoreNextUsbConnect == true)
            {
                esdUsbHeadsetConnected();
                ignoreNextUsbConnect = false;
                return ;
            }
        }

        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(getClass().getName(), "headsetConnected" ,
                                              "isBlueTooth=" + isBlueTooth + ", curDefaultHeadset=" + curDefaultHeadset +
                                              ", newDefaultHeadset=" + newDefaultHeadset);
        }


        // Event 9 lets the current state apply newDefaultHeadset: it takes the audio during a
        // call, or only records the headset when idle.
        mediaMgrSm.execute(9);
    }

    public void startBTInBandRing()
    {
        // Event 15: starts the BT in-band ring handling.
        mediaMgrSm.execute(15);
    }

    public void stopBTInBandRing()
    {
        // Event 16: ends the BT in-band ring handling.
        mediaMgrSm.execute(16);
    }

    protected String getConnectedBTHeadsetName() {

        // Maps the connected entry's MAC to its name in the accessory list. It returns an empty
        // string when no BT headset is connected or the MAC is not listed.
        if(curConnectedBTHeadset == -1)
            return "";
        String addr = btHeadsetProperty.headsets[curConnectedBTHeadset].mac_addr;

        AccessoryListProperty accListProperty = (AccessoryListProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.accessorylist");
        List btdevices = accListProperty.getDevices(8);

        for(int i = 0; i < btdevices.size(); i++)
        {
            BTDevice btdevice  = (BTDevice)btdevices.get(i);
            if(btdevice.getDeviceAddr().equals(addr))
                return btdevice.getName();
        }
        return "";
    }


    /** Called by api layer to notify headset disconnect event.
     */
    public void headsetDisconnected(boolean isBlueTooth, int headsetId, String mac_addr)
    {
        // Clears the connection record for the disconnected kind and picks the next default: wired
        // if the device has an analog jack, else USB, overridden by a headset of the other kind
        // that is still connected. The matching USB call state may be synced, and an esd window
        // opened. Event 10 is sent only when the removed headset was the default.
        notice(getClass().getName(), "headsetDisconnected", "isBlueTooth: " + isBlueTooth +
               ", headsetId: " + headsetId + ", mac_addr: " + mac_addr);

        if(isBlueTooth == true)
        {
            curConnectedBTHeadset = -1;
        }
        else
        {
            curConnectedUSBHeadset = 0;
        }

        if (DeviceInputCapabilities.supportsAnalogHeadset() == true)
        {
            newDefaultHeadset = 1;
        }
        else
        {
            newDefaultHeadset = 2;
        }

        if(isBlueTooth == true)
        {
            // A BT disconnect prefers a USB headset that is still present, and removes the prompts
            // about changing headsets.
            if (curConnectedUSBHeadset != 0)
            {
                // the disconnect headset is BLUETOOTH but USB headsets are still connected
                newDefaultHeadset = 2;
            }
            removeMSUIPrompts();
            mediaListener.removePromptToChangeHeadsets();
        }
        else
        {
            // A USB disconnect prefers a BT headset that is still present.
            if (curConnectedBTHeadset >= 0)
            {
                // the disconnect headset is not BLUETOOTH but BLUETOOTH headsets are still connected
                newDefaultHeadset = 3;
            }
        }
        
        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(getClass().getName(), "headsetdisconnect" ,
                                              "isBlueTooth=" + isBlueTooth + ", curDefaultHeadset=" +
                curDefaultHeadset + ", newDefaultHeadset=" + newDefaultHeadset);
        }

        // When BT leaves and a matching USB model takes over, the USB headset gets the current
        // call state.
        if((isBlueTooth == true ) && (newDefaultHeadset == 2) && isUsbHeadsetSunkist())
        {
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(getClass().getName(), "headsetdisconnect" ,
                                                  "disconntect Bt headset, new default is USB sunkist sync the call state");
            }
            syncUsbCallState();
        }

        if (DeviceOtherCapabilities.usbEsdWorkaroundEnabled() == true)
        {
            // The window opens only for USB disconnects when the active path is not the USB
            // headset.
            if (isBlueTooth == false &&
                (curDefaultAudioPath != 2 ||
                 (curDefaultAudioPath == 2 &&
                  curDefaultHeadset != 2))
                )
            {
                // if the usb disconnect event is on speaker and usb is current headset
                // then we do not need a timer
                usbEvTimerTask.cancel();
                usbEvTimerTask = new UsbEventTimerTask();
                usbEvTimer.schedule(usbEvTimerTask, 4500L);    
                ignoreNextUsbConnect = true;
                notice(getClass().getName(), "headsetdisconnect", "ignore next connect ev in 4500 ms");
            }
        }
        // Only removing the current default headset triggers event 10. Removing a non-default
        // headset updates the bookkeeping above and nothing else.
        if((isBlueTooth && curDefaultHeadset == 3) || 
           (!isBlueTooth && curDefaultHeadset == 2))
        {
            mediaMgrSm.execute(10);
        }
        
    }

    /** Called by api layer when a headset volume has been changed.
     *
     * @param   headsetId    - BT headset unique id
     * @param   volume       - new headset volume
     */
    public void headsetVolumeUpdate(int headsetId, int volume)
    {
        // Finds the first table entry with this id. When the reported volume differs from the
        // stored one, it stores and commits the new value and shows the headset volume slider. A
        // changed volume with no matching id is ignored.
        int index = 0;

        while (index < 50)
        {
            if (btHeadsetProperty.headsets[index].id != headsetId)
            {
                index++;
            }
            else
            {
                if (btHeadsetProperty.headsets[index].volume != volume)
                {
                    // update the new volume if it is changed from the headset side
                    btHeadsetProperty.headsets[index].volume = volume;

                    btHeadsetProperty.setPropertyChanged();
                    btHeadsetProperty.commit();

                    showVolumeSlider(false, headsetVolumeMaxSteps, volume);
                }

                break;
            }
        }
    }

     /** Called by api layer when a headset microphone mode has been changed.
     *
     * @param   headset_id              - BT headset unique id
     * @param   microphone_mode         - new microphone mode
     */
    public void headsetMicModeUpdate(int headset_id, boolean microphone_mode)
    {
        // A microphone-mode change from the BT headset matters only while BT audio is active. It
        // is compared with the persisted mute state, which is treated as false when the property
        // is missing.
        boolean muteState = false;

        if(isBtHeadsetOn() == false)
        {
            return;
        }

        if(SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.mutestate") == true)
        {
            BooleanProperty mutestateProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.mutestate");
            muteState = mutestateProp.getValue();
        }
        // Compare the mute state with the current mic mode 
        if(muteState != microphone_mode)
        {
            // set the mute state as per current mic mode for each matching headset
            for (int headsetIndex = 0; headsetIndex < 50; headsetIndex++)
            {
                // Event 8 (mute) is sent once for each table entry with this id. Each send flips
                // mute through processMuteState.
                if (btHeadsetProperty.headsets[headsetIndex].id == headset_id)
                {
                    mediaMgrSm.execute(8);
                }
            }
        }
    }

/**
 * This class implements IMediaManager and interacts with a MediaControl State Machine.
 * Classes outside the media manager use the IMediaManager interface to communicate
 * with the MediaControl.
 */
	




	public void cmsMuteNotify( boolean isMute )
	{
		// The persisted mute state counts as false when the property is missing. Event 18 is sent
		// only when the server's mute differs from the phone's.
		boolean result = false;

		if ( SystemManager.getPropertyManager().propertyExists(
			"device.settings.mediamanager.mutestate"))
		{
			result = (( BooleanProperty ) SystemManager.getPropertyManager().getProperty(
			"device.settings.mediamanager.mutestate")).getValue();
		}
		if ( result != isMute )
		{
			mediaMgrSm.execute( 18 );
		}
	}

	protected boolean setMicroPhoneDenoiseMode(int mode) 
	{
		// The native call returns 0 on success. Any other value is reported as false.
		if ( JniNativeMsApi.setMicrophoneDenoiseMode(mode) != 0)
		{
			return false;
		}
		return true;
	}

	protected void setAudioComplianceStandard()
	{
		// Re-reads the configured compliance standard and passes it to the native layer.
		// setInputAudioPath calls this before every path selection. When the property is missing,
		// nothing is sent.
		if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.audiocompliancestandard"))
		{
			IntegerProperty audioComplianceStandardProperty;

			audioComplianceStandardProperty = (IntegerProperty) SystemManager.getPropertyManager()
					.getProperty("device.settings.config.vendorconfig.audiocompliancestandard");

			JniNativeMsApi.setAudioComplianceStandard(audioComplianceStandardProperty.getValue());
		}
	}

	public void ringerActive(boolean isActive)
	{
		// propertyChanged reacts to changes of "device.mediamanager.ringeractive" by running a
		// postponed ringer update, or by refreshing the message-waiting lamp.
		ringerActiveProperty.setValue(isActive);
	}

	public void setInternalSpeakerChosen(boolean isInternal)
	{
		// The trace prints the inverse of isInternal, which is the external-speaker choice.
		debug(getClass().getName(), "?", "setInternalSpeaker to " + !isInternal);
		if (isInternal)
		{
			isExtSpeaker = false;
		}
		else
		{
			isExtSpeaker = true;
		}
		// The stored volume of the chosen speaker is applied at once through output 7 or 4. In
		// restricted mode the output is left unchanged.
		if (speakerVolumeProperty != null && extSpeakerVolumeProperty != null)
		{
			if (!allowVolumeMod)
			{
				// volume changes are restricted, the audio path is left unchanged
				int volume = tmpSpeakerVolume;
			}
			else if (isExtSpeaker)
			{
				int volume = extSpeakerVolumeProperty.getValue();
				setOutputAudioPathWithVolume(7, curDefaultHeadset, volume);
			}
			else
			{
				int volume = speakerVolumeProperty.getValue();
				setOutputAudioPathWithVolume(4, curDefaultHeadset, volume);
			}
		}
	}

	/**
	 * Subscribe a listener to get events of a particular feature.
	 *
	 * @param listener       listener to notify
	 * @param resource       resource (feature) to subscribe to
	 */
	public void subscribe(IFeatureListener listener, Resource resource)
	{
		// The resource name picks the feature. Each feature keeps one listener, so a new
		// subscriber replaces the previous one. Unknown names are ignored.
		if ( resource.getName().equals("speaker") )
		{
			speakerFeature.setListener(listener);
		}
		else if ( resource.getName().equals("headset") )
		{
			headsetFeature.setListener( listener );
		}
		else if ( resource.getName().equals("mute") )
		{
			muteFeature.setListener( listener );
		}
		else if ( resource.getName().equals("volumeup") )
		{
	 	   volumeUpFeature.setListener(listener);
		}
		else if ( resource.getName().equals("volumedown") )
	        {
 		   volumeDownFeature.setListener(listener);
		}
		else if ( resource.getName().equals("onhookswitch") )
		{
			notice(getClass().getName(),"?","onHookSwitchFeature setting listener: " + listener);
			onHookSwitchFeature.setListener(listener);
		}
		else if ( resource.getName().equals("offhookswitch") )
		{
			offHookSwitchFeature.setListener(listener);
		}
	}

	/**
	 * Subscribe a listener to get events of a particular feature.
	 *
	 * @param listener            listener to notify
	 * @param resource            resource (feature) to subscribe to
	 * @param sessionHandle       not used
	 */
	@Override
	public void subscribe(IFeatureListener listener, Resource resource, int sessionHandle)
	{
		// The session handle is not used, so both subscribe variants behave the same.
		subscribe( listener, resource );
	}

	/**
	 * Sets the help ID for audio or call resources.
	 *
	 * @param resource   resource
	 * @param helpId     help ID
	 */
	@Override
	public void setHelpId(Resource resource, int helpId)
	{
	}

	/**
	 * Unsubscribe to feature notifications.
	 *
	 * @param resource    resource (feature) to unsubscribe from
	 */
	@Override
	public void unsubscribe(Resource resource)
	{
		// Clears the listener of the named feature. Unknown names are ignored.
		if ( resource.getName().equals("speaker") )
		{
			speakerFeature.setListener(null);
		}
		else if ( resource.getName().equals("headset") )
		{
			headsetFeature.setListener(null);
		}
		else if ( resource.getName().equals("mute") )
		{
			muteFeature.setListener(null);
		}
		else if ( resource.getName().equals("volumeup") )
		{
			volumeUpFeature.setListener(null);
		}
		else if ( resource.getName().equals("volumedown") )
		{
			volumeDownFeature.setListener(null);
		}
		else if ( resource.getName().equals("onhookswitch") )
		{
			notice(getClass().getName(),"?","onHookSwitchFeature setting listener to NULL " );
			onHookSwitchFeature.setListener(null);
		}
		else if ( resource.getName().equals("offhookswitch") )
		{
			offHookSwitchFeature.setListener(null);
		}
	}

	/**
	 * Subscribes to media manager for vieo status change notification.
	 *
	 * @param vieoProxy proxy for vieo listener.
	 */
	@Override
	public void subscribe(IVieoListener.Proxy vieoProxy)
	{
		// Only the first vieo proxy is kept. Later subscriptions are ignored until unsubscribe
		// clears it.
		if (this.vieoProxy == null)
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(
					getClass().getName(), "?", "IVieoListener subscribed");
			}

			this.vieoProxy = vieoProxy;
		}
	}


	/**
	 * Unsuscribes from media manager.
	 *
	 * @param vieoProxy proxy for vieo listener.
	 */
	@Override
	public void unsubscribe(IVieoListener.Proxy vieoProxy)
	{
		// Clears the stored proxy only when it equals the one given.
		if (this.vieoProxy.equals(vieoProxy))
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(
					getClass().getName(), "?", "IVieoListener unsubscribed");
			}

			this.vieoProxy = null;
		}
	}

	@Override
	public void callStateChanged(CallHandle ch, CallControlState callControlState)
	{
	}

	@Override
	public void callInfoChanged(CallHandle ch, CallFeature callFeature)
	{
	}

	/**
	 * Configures the components with the new defaultAudioPath
	 */
	private void initDefaultAudioPath()
	{
		// Picks the default path by configuration: speaker if enabled, else headset, else handset,
		// else none. With headset enabled but no analog jack and no USB or BT headset connected,
		// the handset is used instead of the headset.
		if (speakerEnabled.getValue())
		{
			setDefaultAudioPath(1);
		}
		else if (headsetEnabled.getValue())
		{
			boolean isUSBHeadset = PropertyHelper
					.getBooleanPropertyValue("device.accessories.usb.headsetconnected");
			boolean isBTHeadset = PropertyHelper
					.getBooleanPropertyValue("device.accessories.bt.headsetconnected");

			if (!DeviceInputCapabilities.supportsAnalogHeadset() && !isUSBHeadset && !isBTHeadset)
			{
				setDefaultAudioPath(3);
			}
			else
			{
				setDefaultAudioPath(2);
			}
		}
		else if (handsetEnabled.getValue())
		{
			setDefaultAudioPath(3);
		}
		else
		{
			// Assigned directly, so the defaultaudiopath and isheadsetdefaultaudio properties keep
			// their old values. Path none is applied and both active flags are cleared.
			curDefaultAudioPath = 0;
			this.setAudioPath(0);
			speakerActiveProperty.setValue(false);
			headsetActiveProperty.setValue(false);
		}
	}

	/**
	 * Handler for property change.
	 *
	 * @param property    Property that changed
	 */
	@Override
	public void propertyChanged( Property property )
	{
		String name;

		// Dispatches on the property name. Each branch re-reads the new value and pushes it to the
		// matching feature, the native layer or the ringer logic. Names not listed are ignored.
		name = property.getName();
		if ( name.equals( "device.settings.config.vendorconfig.settingsrestriction" ) )
		{
			// A value of 0 blocks volume changes, and any other value allows them.
			int intVal = (( IntegerProperty ) property).getValue();
			if ( 0 == intVal ) allowVolumeMod = false;
			else allowVolumeMod = true;
		}
		else if ( name.equals( "device.settings.config.vendorconfig.speakerenable" ) )
		{
			// Enabling or disabling speaker or headset updates the feature and then picks the
			// default path again.
			boolean val = (( BooleanProperty ) property).getValue();
			speakerFeature.setEnabled( val );
			debug(getClass().getName(),"?","isSpeakerEnabled " + val );
			initDefaultAudioPath();
		}
		else if ( name.equals( "device.settings.config.vendorconfig.headsetenable" ) )
		{
			boolean val = (( BooleanProperty )property).getValue();
			headsetFeature.setEnabled( val );
			debug(getClass().getName(),"?","isHeadsetEnabled " + val );
			initDefaultAudioPath();
		}
		else if ( name.equals( "device.settings.config.vendorconfig.linemode" ) )
		{
			debug(getClass().getName(),"?","Update line ringers after line mode property changed!" );
			// Line mode changes which lines exist, so the per-line ringer handles are re-sent.
			updateLineRingers();
		}
		else if ( name.equals( PropertyNames.RING_LINES ) ||
				  name.equals( PropertyNames.RING_INFO  ) )
		{
			// A change of ring list or line-to-ring mapping rebuilds the ringer sessions.
			// updateRingers postpones this while ringing or playing.
			updateRingers();
		}
		else if ( name.equals( "device.mediamanager.ringeractive" ) )
		{
			// With the accent-LED capability, the end of ringing runs a postponed ringer update.
			// Otherwise updateMWLLeds handles the lamp and any postponed update.
			if (DeviceOtherCapabilities.supportMWIVAccentLed())
			{
				if (!ringerActiveProperty.getValue() && ringerUpdatePending)
				{
					updateRingers();
				}
			}
			else
			{
				updateMWLLeds();
			}
		}
		else if (property.getName().equals("device.settings.config.vendorconfig.settingsrestriction")) {

		}
		else if (name.equals("device.localization.tones"))
		{
			// A new tone locale reloads the tone tables and the recording and monitoring tone
			// settings.
			updateLocalizedInfo();
		}
		else if (name.equals("device.settings.config.vendorconfig.recordingtonelocalvolume") ||
				name.equals("device.settings.config.vendorconfig.recordingtoneremotevolume") ||
				name.equals("device.settings.config.vendorconfig.recordingtoneduration"))
		{
			// Recording tone configuration is made of several property values.
			// Any change triggers a recalculation of the recording tone configuration.
			setRecordingToneConfiguration();
		}
		else if (name.equals("device.settings.config.vendorconfig.recordingtone"))
		{
			// Turns the recording tone on or off in the provider.
			controlRecordingToneConfiguration();
		}
		else if (name.equals("device.settings.mediamanager.systemg722") ||
				 name.equals("device.settings.mediamanager.deviceg722"))
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(getClass().getName(),"?","G722Codec PROPERTY CHANGED--()\n");
			}
			// Either G722 setting changing makes setDeviceG722Codec recompute the result from
			// both.
			setDeviceG722Codec();
		}
		else if (name.equals("device.settings.config.vendorconfig.headsetwidebanduicontrol") ||
				 name.equals("device.settings.config.vendorconfig.headsetwidebandenable") ||
				 name.equals("device.settings.mediamanager.widebandheadset"))
		{
			// Any of the three headset wideband settings recomputes the headset bandwidth, and the
			// handset settings below do the same for the handset.
			setDeviceBandwidth("device.settings.mediamanager.widebandheadset");
		}
		else if (name.equals("device.settings.config.vendorconfig.handsetwidebanduicontrol") ||
				 name.equals("device.settings.config.vendorconfig.handsetwidebandenable") ||
				 name.equals("device.settings.mediamanager.widebandhandset"))
		{
			setDeviceBandwidth("device.settings.mediamanager.widebandhandset");
		}
		else if (name.equals("device.settings.accessories.accessorylist"))
		{
			// Stored BT entries whose device left the accessory list are released.
			updateHeadsetList();
		}
		else if (name.equals("device.settings.config.sipprofile.dscpforaudio"))
		{
			JniNativeMsApi.setDscpForRtcp();
		}
		else if (property.getName().equalsIgnoreCase("device.settings.config.vendorconfig.usb1status") ||
				 property.getName().equalsIgnoreCase("device.settings.config.vendorconfig.usb2status"))
		{
			// A USB port reporting shutdown raises an alert naming that port.
			USBPortStatusProperty usbport = (USBPortStatusProperty) property;
			if (usbport.isShutdown()) 
			{
				mediaListener.alertUSBPortShutdown(usbport.getPort());
			}
		}
		else if ( name.equals( "device.settings.config.localization.networklocale.name" ) )
		{
			// A network locale name containing "australia", in any letter case, enables provider
			// configuration 4, which the trace calls out-of-band ringing. Any other name disables
			// it.
			StringProperty sp = (StringProperty) property;
			if ( -1 != sp.getValue().toLowerCase().indexOf("australia"))
			{
				msProvider.setConfiguration( 4, true );
				debug(getClass().getName(),"?","Out-Of-Band Ringing for Australia");
			}
			else
			{
				msProvider.setConfiguration(4, false);
			}
		}
		else if (name.equals("device.settings.mediamanager.headsetsidetone"))
		{
			// Sidetone changes go straight to the provider.
			IntegerProperty intVal = (IntegerProperty) property;
			int tone = intVal.getValue();
			msProvider.setHeadsetSidetone(tone);
		}
		else if (name.equals("device.settings.mediamanager.handsetsidetone"))
		{
			IntegerProperty intVal = (IntegerProperty) property;
			int tone = intVal.getValue();
			msProvider.setHandsetSidetone(tone);
		}
		else if ( name.equals("device.settings.config.vendorconfig.handsethookswitch" ) ) {
			BooleanProperty hsstate = (BooleanProperty) property;
			boolean onTheCradle = hsstate.getValue();
			debug(getClass().getName(),"?","Hookswitch setting: " + onTheCradle );
			// When the handset is disabled (false), the handset is treated as on the cradle.
			// Otherwise the real switch state is read from mediaListener. The provider then gets
			// the result, after the default path has been picked again.
			if (!onTheCradle)
			{
				isHandsetOnTheCradle = true;
			}
			else
			{
				isHandsetOnTheCradle = mediaListener.isHookSwitchOnHook();
			}
			/** update the audio path under the new hookswitch state */
			initDefaultAudioPath();
			msProvider.setHandsetStatus( isHandsetOnTheCradle );
		}
		else if ( name.equals( "device.settings.fullyregistered" ) )
		{
			// After full registration, raw RTP transmit is stopped through a URI. Then the
			// transmit-ended event 12 is sent, or the microphone muted when a receive stream
			// remains. Audio and video ports are reconfigured on every change, true or false.
			BooleanProperty fullreg = (BooleanProperty) property;
			if ( fullreg.getValue() )
			{
				debug(getClass().getName(),"?","FullyRegistered [TRUE], Closing RTPTx streams");

				UriRegistry.executeUri("RTPTx:Stop");
				if ( null == MsRTPHandler.getRTPRxSession() )
				{
					mediaMgrSm.execute( 12 );
				}
				else
				{
					setMicMode( true, false );
				}
			}
			cfgAudioPort();
			cfgVideoPort();
		}
		else if (name.equals("device.settings.config.sipprofile.mediaportchanged"))
		{
			cfgAudioPort();
		}
		else if ( name.equals( "device.settings.config.vendorconfig.sidetonelevel" ) )
		{
			IntegerProperty intVal = (IntegerProperty) property;
			// The native sidetone level for device 2 takes the configured value.
			JniNativeMsApi.setSidetoneLevel(2,
							   intVal.getValue() );
		}
		else if ( name.equals( "device.settings.config.vendorconfig.minimumringvolume" ) )
		{
			// A new minimum may raise the current ringer volume.
			updateMinimumRingerVolume();
		}
		else if ( name.equals( "device.settings.config.vendorconfig.ringlocale" ) )
		{
			int i = ((IntegerProperty) property).getValue();
			JniNativeMsApi.setRingLocale(i);
		}
		else if ( name.equals( "device.settings.config.vendorconfig.videoportchanged" ) )
		{
			cfgVideoPort();
		}
		else if ( name.equals( "device.settings.config.vendorconfig.adminringer" ) )
		{
			cfgAdminRinger();
		}
		else if ( name.equals( "device.settings.config.vendorconfig.customersupporttag" ) )
		{
			TraceDefaults.traceInterface.warn(
					getClass().getName(),"?","CUSTOMER_SUPPORT_TAG Changed.");
			// A tag containing one marker sets handset sidetone 4, otherwise 2. The tag is passed
			// to the native layer, and a second marker selects the "BrighterTuning" equalizer
			// instead of "Default".
			if(((StringProperty)property).getValue().indexOf("CSCvj43248")!=-1)
			{
				handsetSidetoneProperty.setValue(4);
			}
			else
			{
				handsetSidetoneProperty.setValue(2);
			}
			handsetSidetoneProperty.commit();
			JniNativeMsApi.cfgSupportedBugs(((StringProperty)property).getValue());
			if (((StringProperty)property).getValue().indexOf("CSCwp20261")!=-1){
				String equalizerName = "BrighterTuning";
				msProvider.setAudioSelectedEq(0, -1, equalizerName);
			}else{
				String equalizerName = "Default";
				msProvider.setAudioSelectedEq(0, -1, equalizerName);
			}
		}
		else if (name.equals("device.accessories.aux.headsetconnected"))
		{
			// The wired-headset jack property drives the connect and disconnect handling for the
			// aux headset.
			boolean isAuxHeadsetConnected = ((BooleanProperty)property).getValue();
			if(isAuxHeadsetConnected == true)
			{
				auxHeadsetConnected();
			}
			else
			{
				auxHeadsetDisconnected();
			}
		}
		else if (name.equals("device.settings.mediamanager.ringervolumelevel")) {
			// A new ringer level is applied to every ringer slot. The primary session is left as
			// it is.
			int ringerVolumeToSet = ((IntegerProperty) property).getValue();
			updateRingerVolume(ringerVolumeToSet);
		}
		else if(name.equals("device.settings.config.vendorconfig.audiocompliancestandard")){
			IntegerProperty audioComplianceStandardProperty = (IntegerProperty) property;
			int newVal = audioComplianceStandardProperty.getValue();

			JniNativeMsApi.setAudioComplianceStandard(newVal);
		}
	}

	/**
	 * Handler for report property removal.
	 *
	 * @param property    Property that was removed
	 */
	@Override
	public void propertyRemoved( Property property )
	{
	}

	/**
	 * Handler for property add.
	 *
	 * @param property    Property that was added
	 */
	@Override
	public void propertyAdded( Property property )
	{
	}
	
	/**
	 * While ringing, the message-waiting lamp flashes. Otherwise the lamp shows the
	 * message-waiting state of instance 0, and a postponed ringer update runs.
	 */
	public void updateMWLLeds()
	{
		if (ringerActiveProperty.getValue() ) {
			// Notify inputMgr to flash the LEDs
			debug(getClass().getName(),"?","Ringer active and light lamp -> flash");
			inputManager.lightLamp(8,0,5,1);
		}
		else
		{
			// display the message waiting status on the MWI lamp
			MessageFeature mwi
				= MessageProperty.getInstance(0).getMessageFeature();

			// The lamp is on when the message feature is active. Otherwise it is off.
			boolean onOrOff = ( mwi.getState() == MessageFeature.STATE_ACTIVE.getId() ? true : false  );
			inputManager.lightLamp(8, mwi.getInstance(), onOrOff == true ? 2 : 1, 1);
			if (ringerUpdatePending) {
				updateRingers();
			}
		}
	}

	/**
	 * Configures the audio media port range.
	 *
	 */
	private void cfgAudioPort()
	{
		// Reads the SIP start and stop media ports and sends them to the native layer for audio
		// (type 0). Nothing is sent if either property is missing.
		IntegerProperty startportProp
			= (IntegerProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.sipprofile.startmediaport" );
		IntegerProperty stopportProp
			= (IntegerProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.sipprofile.stopmediaport" );
		if ( (null != startportProp) && (null != stopportProp) )
		{
			int sportval = startportProp.getValue();
			int stpportval = stopportProp.getValue();
			// must be even
			if ( (sportval & 0x1) == 1 ) ++sportval;
			if ( (stpportval & 0x1) == 1 ) ++stpportval;
			JniNativeMsApi.cfgMediaPort( sportval, stpportval, 0 );
		}
	}

	/**
	 * Configures the video media port range.
	 *
	 */
	private void cfgVideoPort()
	{
		// A missing start or stop property counts as -1. A range with start greater than stop is
		// sent as (-1, -1) for video (type 1). Two missing properties give -1 <= -1, which also
		// sends (-1, -1).
		IntegerProperty startportProp
			= (IntegerProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.startvideoport" );
		IntegerProperty stopportProp
			= (IntegerProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.stopvideoport" );
		int sportval = -1;
		int stpportval = -1;
		if ( null != startportProp )
		{
			sportval = startportProp.getValue();
		}
		if ( null != stopportProp )
		{
			stpportval = stopportProp.getValue();
		}

		if ( sportval <= stpportval )
		{
			JniNativeMsApi.cfgMediaPort( sportval, stpportval, 1 );
		}
		else // disable
		{
			JniNativeMsApi.cfgMediaPort( -1, -1, 1 );
		}
	}

	/**
	 *   Sets the admin configurable ring setting and
	 *   finds the related ring and assigns it to each line's ring setting
	 */
	private void cfgAdminRinger()
	{
		// Admin ringer 0 keeps the defaults. Any other number must name one of the default rings,
		// which replaces the ring list's contents and is assigned to every line. An unknown number
		// is only traced.
		int adminRingerNumber = adminRingerProperty.getValue();
		debug(getClass().getName(),"?","adminRingerNumber is " + adminRingerNumber );
		// Check to see if admin is still default
		if ( adminRingerNumber != 0 )
		{
			String currentRingName = adminRingerProperty.getRingName( adminRingerNumber );
			if ( null != currentRingName && ringListProperty.isDefaultRing( currentRingName ) )
			{
				ringListProperty.clearRings();
				int ringNumber
					= ringListProperty.getRingNumber( currentRingName );
				// When the ring is not in the list after clearing, an empty slot is taken for it.
				if ( -1 == ringNumber )
				{
					ringNumber = ringListProperty.getEmptyRingSlot();
					ringListProperty.setRing( "", currentRingName, ringNumber );
				}
				lineRingProperty.setRingerToAllLines( ringNumber );
			}
			else
			{
				TraceDefaults.traceInterface.error(
					getClass().getName(),"?","unknown admin_configurable_ringer value: " +
							  adminRingerNumber );
			}
		}
	}

	/**
	 * Initialize the interface to the media termination for the
	 * speaker/headset interface.
	 *
	 * @return 'true' on success, 'false' on failure.
	 */
	protected boolean startMediaTermination()
	{
		// The provider's init result below 0 counts as failure.
		int rc = msProvider.initMsProvider();
		if ( rc < 0 )
		{
			return false;
		}
		return true;
	}

	public Feature getSliderFeature()
	{
		return sliderFeature;
	}

	public Feature getAudioPathFeature()
	{
		return audioPathFeature;
	}

	public Feature getServicesStreamFeature()
	{
		return servicesStreamFeature;
	}

	/**
	 * Gets the speaker feature.
	 * @return the speaker feature
	 */
	public Feature getSpeakerFeature()
	{
		return speakerFeature;
	}

	/**
	 * Gets the headset feature.
	 * @return the headset feature
	 */
	public Feature getHeadsetFeature()
	{
		return headsetFeature;
	}






    /**
     * First load phase. It registers trace commands, creates the property proxy, registers the
     * seven button resources and their features, and subscribes to factory reset. It also creates
     * the media properties that are missing, then creates and registers the exported interfaces.
     * onLoad depends on everything made here.
     */
    public boolean onPreload()
    {

        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamActiveAll,TraceDefaults.showStreamActiveAllListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamActiveAudio,TraceDefaults.showStreamActiveAudioListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamActiveVideo,TraceDefaults.showStreamActiveVideoListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamActiveMulticast,TraceDefaults.showStreamActiveMulticastListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamIndex,TraceDefaults.showStreamIndexListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamSession,TraceDefaults.showStreamSessionListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamSummary,TraceDefaults.showStreamSummaryListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showMute,TraceDefaults.showMuteListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.controlUSB,TraceDefaults.controlUSBListener);
        
        // Every property listener registered later uses this proxy, so it must exist first.
        propertyListener = queueManager.createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

        theOnHookSwitchResource = new MediaResource("onhookswitch", false, this);
        theOffHookSwitchResource = new MediaResource("offhookswitch", false, this);
        theHeadsetResource = new MediaResource("headset", false, this);
        theSpeakerResource = new MediaResource("speaker", false, this);
        theMuteResource = new MediaResource("mute", false, this);
        theVolumeUpResource = new MediaResource("volumeup", false, this);
        theVolumeDownResource = new MediaResource("volumedown", false, this);
        // Resources are registered here but made available only in onLoad, and onUnload undoes
        // both steps.
        SystemManager.registerResource(theOnHookSwitchResource);
        SystemManager.registerResource(theOffHookSwitchResource);
        SystemManager.registerResource(theHeadsetResource);
        SystemManager.registerResource(theSpeakerResource);
        SystemManager.registerResource(theMuteResource);
        SystemManager.registerResource(theVolumeUpResource);
        SystemManager.registerResource(theVolumeDownResource);
        onHookSwitchFeature = new HookSwitchFeature("", true, 0, "onhookswitch",
                "onhookswitch");
        offHookSwitchFeature = new HookSwitchFeature("", true, 0, "offhookswitch",
                "offhookswitch");
        headsetFeature = new InputFeature("", false, 2, InputFeature.STATE_INACTIVE.getId(),
                null, "headset");
        speakerFeature = new InputFeature("", false, 2, InputFeature.STATE_INACTIVE.getId(),
                null, "speaker");
        muteFeature = new InputFeature("", false, 2, InputFeature.STATE_INACTIVE.getId(),
                null, "mute");
        // The volume features do not use the annunciator.
        volumeUpFeature = new MediaFeature("", false, 10, 0, null, "volumeup");
        volumeUpFeature.setAnnunciatorEnabled(false);
        volumeDownFeature = new MediaFeature("", false, 10, 0, null, "volumedown");
        volumeDownFeature.setAnnunciatorEnabled(false);

        
        resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
        resetProxy = (IResetListener.Proxy) queueManager.createProxy(new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
        notice(getClass().getName(), "onPreload", "[MediaControl] to subscribe factory-reset listener");
        resetService.subscribe(resetProxy, true);

        // Persisted properties are created only when they are missing, so stored values survive a
        // restart. The ringer-active and streaming-failure flags below are created on every load
        // with false.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.isheadsetdefaultaudio"))
        {

            // headset is not the default audio path
            BooleanProperty headsetDefaultAudio = new BooleanProperty(false);
            SystemManager.getPropertyManager().addProperty(headsetDefaultAudio, "device.settings.isheadsetdefaultaudio", true);
        }

        if (!SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.handsethookswitch"))
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(true),
                    "device.settings.config.vendorconfig.handsethookswitch", true);

        if (!SystemManager.getPropertyManager().propertyExists("device.mediamanager.muteactive"))
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(false),
                    "device.mediamanager.muteactive");
        
        // Existing headset and speaker active flags are reused, so the objects kept in these
        // fields are the ones other services see.
        if (!SystemManager.getPropertyManager().propertyExists("device.mediamanager.headsetstate"))
        {

            headsetActiveProperty = new BooleanProperty(false);
            SystemManager.getPropertyManager()
                    .addProperty(headsetActiveProperty, "device.mediamanager.headsetstate", true);
        } else
        {

            headsetActiveProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                    "device.mediamanager.headsetstate");
        }

        if (!SystemManager.getPropertyManager().propertyExists("device.mediamanager.speakeractive"))
        {

            speakerActiveProperty = new BooleanProperty(false);
            SystemManager.getPropertyManager().addProperty(speakerActiveProperty, "device.mediamanager.speakeractive",
                    false);
        } else
        {

            speakerActiveProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                    "device.mediamanager.speakeractive");
        }

        // The hook switch state starts as on hook when the property is new. onLoad publishes the
        // real state.
        if (!SystemManager.getPropertyManager().propertyExists("device.mediamanager.hookswitchstate"))
        {

            hookSwitchStateProperty = new IntegerProperty(HookSwitchFeature.ON_HOOK.getId());
            SystemManager.getPropertyManager().addProperty(hookSwitchStateProperty, "device.mediamanager.hookswitchstate",
                    false);
        } else
        {

            hookSwitchStateProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty(
                    "device.mediamanager.hookswitchstate");
        }

        ringerActiveProperty = new BooleanProperty(false);
        SystemManager.getPropertyManager().addProperty(ringerActiveProperty, "device.mediamanager.ringeractive",
                false);
        
        BooleanProperty streamingFailureProperty = new BooleanProperty(false);
        SystemManager.getPropertyManager().addProperty(streamingFailureProperty, "device.mediamanager.streamingfailure", false);


        // Wideband headset and handset properties are obtained or created here, then watched for
        // changes.
        WidebandHeadsetProperty widebandHeadsetProperty;
        if (propertyManager.propertyExists("device.settings.mediamanager.widebandheadset"))
            widebandHeadsetProperty = (WidebandHeadsetProperty) SystemManager.getPropertyManager().getProperty(
                    "device.settings.mediamanager.widebandheadset");
        else
        {
            widebandHeadsetProperty = new WidebandHeadsetProperty();
            SystemManager.getPropertyManager().addProperty(widebandHeadsetProperty,
                    "device.settings.mediamanager.widebandheadset", true);
        }
        BooleanProperty widebandHandsetProperty;
        if (propertyManager.propertyExists("device.settings.mediamanager.widebandhandset"))
            widebandHandsetProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                    "device.settings.mediamanager.widebandhandset");
        else
        {
            widebandHandsetProperty = new BooleanProperty();
            SystemManager.getPropertyManager().addProperty(widebandHandsetProperty,
                    "device.settings.mediamanager.widebandhandset", true);
        }

        if (!propertyManager.propertyExists("device.settings.mediamanager.activeaudiopath"))
            SystemManager.getPropertyManager().addProperty(new IntegerProperty(audioPathFeature.getState()),
                    "device.settings.mediamanager.activeaudiopath", false);

        if (!propertyManager.propertyExists("device.settings.mediamanager.defaultaudiopath"))
            SystemManager.getPropertyManager().addProperty(new IntegerProperty(curDefaultAudioPath),
                    "device.settings.mediamanager.defaultaudiopath", false);

        if (!propertyManager.propertyExists("device.settings.mediamanager.mutestate"))
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(false),
                    "device.settings.mediamanager.mutestate", false);
        
        // unmute alert property
        if (!propertyManager.propertyExists("device.settings.mediamanager.cmsunmutealert"))
        	SystemManager.getPropertyManager().addProperty(new BooleanProperty(false), "device.settings.mediamanager.cmsunmutealert", false);
		
        // extended hook status property
        if (!propertyManager.propertyExists("device.settings.mediamanager.ehookactive"))
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(false),
            		"device.settings.mediamanager.ehookactive", false);

        widebandHeadsetProperty.addListener((IPropertyListener) propertyListener);
        widebandHandsetProperty.addListener((IPropertyListener) propertyListener);
        
        // noise alert capability
        PropertyHelper.createBooleanProperty("device.settings.mediamanager.noisealert", DeviceOtherCapabilities.supportNoiseAlert(), false, true);

        // Interface proxies are built before the services are registered, so getInterface has
        // something to return once lookups start.
        mediaManagerInterface = (IMediaManager) queueManager.createProxy(
                new IMediaManager.Dispatcher(this), IMediaManager.FAMILY);
        mediaUserInputInterface = (IMediaManagerUserInput) queueManager.createProxy(
                new IMediaManagerUserInput.Dispatcher(this), IMediaManagerUserInput.FAMILY);
        mediaStreamingInterface = (IMediaManagerStreaming) queueManager.createProxy(
                new IMediaManagerStreaming.Dispatcher(this), IMediaManagerStreaming.FAMILY);
        mediaMultiMediaInterface = (IMediaManagerMultiMedia) queueManager.createProxy(
                new IMediaManagerMultiMedia.Dispatcher(this), IMediaManagerMultiMedia.FAMILY);
        vieoInterface = (IVieo) queueManager.createProxy(new IVieo.Dispatcher(this), IVieo.FAMILY);

        SystemManager.registerService(IMediaManager.class, this);
        SystemManager.registerService(IMediaManagerUserInput.class, this);
        SystemManager.registerService(IMediaManagerStreaming.class, this);
        SystemManager.registerService(IMediaManagerMultiMedia.class, this);
        SystemManager.registerService(IVieo.class, this);

        return true;
    }

	
    
  
    




    
    
    
    
    
    
    
    
    /**
     * hookSwitchStateProperty, IntegerProperty indicates the hookswitch state(OFFHOOK or ONHOOK).
     */

    /** Reservation of the ringer resource. */



    public boolean onLoad() {
        // Second load phase. It gets the session manager and provider, sets LEDs and resource
        // availability, reads the hook switch, and creates or loads the volume, sidetone, ringer
        // and headset properties. It then wires property listeners, requests the button
        // reservations, builds the ringers and tone settings, and applies stored volumes. Finally
        // it creates the timers, picks the default headset and path, and creates the ringer
        // reservation.
        boolean returnCode = true;
        // Allocate the noise alert guard if the device supports it.
        if(DeviceOtherCapabilities.supportNoiseAlert()) {
        	// The guard's level uses the same value as DEFAULT_VOLGUARD_LEV.
        	volGuardLev = 11;
        	volGuard = new MicVolGuard(this, this.queueManager, volGuardLev);
        }
        if (returnCode) {
            // The provider must come first. The hook-switch and volume code below all call it.
            sessionMgr = (SessionManagerImpl) SystemManager.getService(SessionManagerImpl.class);
            msProvider = (MsProvider) sessionMgr.getProvider("MSPROVIDER");
                        
            TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
            
            inputManager = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
            
            // Starts with all three media LEDs in their idle setting.
            MediaLedController.setMediaLed(0, 1);
            MediaLedController.setMediaLed(0, 2);
            MediaLedController.setMediaLed(0, 3);

            // Resources become available now that the features behind them can be served.
            theOnHookSwitchResource.setAvailable(true);
            theOffHookSwitchResource.setAvailable(true);
            theHeadsetResource.setAvailable(true);
            theSpeakerResource.setAvailable(true);
            theMuteResource.setAvailable(true);
            theVolumeUpResource.setAvailable(true);
            theVolumeDownResource.setAvailable(true);
            // A disabled handset forces "on the cradle", matching the handling in propertyChanged.
            isHandsetOnTheCradle = mediaListener.isHookSwitchOnHook();         
            if (Property.propertyExists("device.settings.config.vendorconfig.handsethookswitch")) {
            	debug(this.getClass().getName(), "?", "onLoad(): hookswitch setting is - " + 
                        ((BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.handsethookswitch")).getValue());
                if (!((BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.handsethookswitch")).getValue()) { 
                	isHandsetOnTheCradle = true; 
                }
            }
            msProvider.setHandsetStatus(isHandsetOnTheCradle);
                       
            // Volume properties missing from storage start at 7. The external speaker instead
            // starts at the provider's factory volume for output 4.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.speakervolumelevel")) 
              {
                  speakerVolumeProperty = new IntegerProperty(7);
                  SystemManager.getPropertyManager().addProperty(speakerVolumeProperty, "device.settings.mediamanager.speakervolumelevel",true);
              } else {
                      speakerVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.speakervolumelevel");
              }
            
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.extspeakervolumelevel")) 
            {
            	extSpeakerVolumeProperty = new IntegerProperty(msProvider.getFactoryVolume(4));
                SystemManager.getPropertyManager().addProperty(extSpeakerVolumeProperty, "device.settings.mediamanager.extspeakervolumelevel", true);
            } else {
            	extSpeakerVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.extspeakervolumelevel");
            }
            
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.headsetvolumelevel")) {
                headsetVolumeProperty = new IntegerProperty(7);
                SystemManager.getPropertyManager().addProperty(headsetVolumeProperty, "device.settings.mediamanager.headsetvolumelevel", true);
            } else {
                headsetVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.headsetvolumelevel");
            }

            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.usbheadsetvolumelevel")){
                usbHeadsetVolumeProperty = new IntegerProperty(7);
                SystemManager.getPropertyManager().addProperty(usbHeadsetVolumeProperty, "device.settings.mediamanager.usbheadsetvolumelevel", true);
            } else {
                usbHeadsetVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.usbheadsetvolumelevel");
            }
              
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.handsetvolumelevel")) 
              {
            	  handsetVolumeProperty = new IntegerProperty(7);
            	  SystemManager.getPropertyManager().addProperty(handsetVolumeProperty, "device.settings.mediamanager.handsetvolumelevel", true);
              } else {
                      handsetVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.handsetvolumelevel");
              }
            
            // The minimum ringer volume must be known before the ringer volume default and clamp
            // below.
            if( SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.minimumringvolume") ) {
            	  minimumRingerVolumeLevel = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.minimumringvolume")).getValue();            	  
              }
              
    		if( !SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.ringervolumelevel") ) 
    		{
			  // The new default is 7, or the minimum when that is higher. Example: minimum 9 gives
			  // 9.
			  ringerVolumeProperty = new IntegerProperty(7 < minimumRingerVolumeLevel ? minimumRingerVolumeLevel : 7);
  	          SystemManager.getPropertyManager().addProperty(ringerVolumeProperty, "device.settings.mediamanager.ringervolumelevel", true);
  	        } 
  	        else 
  	        {
  	        	ringerVolumeProperty=(IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ringervolumelevel");
  	    			// A stored ringer volume below the minimum is raised and committed.
  	    			if( ringerVolumeProperty.getValue() < minimumRingerVolumeLevel ) {
  	    			  ringerVolumeProperty.setValue(minimumRingerVolumeLevel);
  	    			  ringerVolumeProperty.commit();
  	    			}
  	        } 
    		
    		if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.ringervolumetoastallow")) {
  	          SystemManager.getPropertyManager().addProperty(new BooleanProperty(true), 
  	                                                        "device.settings.mediamanager.ringervolumetoastallow", false);
  	        }
            
            // The BT headset table, persisted, holds each known headset's MAC, id and volume.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.btheadsetsettings")) 
            {
                btHeadsetProperty = new HeadsetProperty();
                SystemManager.getPropertyManager().addProperty(btHeadsetProperty, "device.settings.mediamanager.btheadsetsettings", true);
            } 
            else 
            {
                btHeadsetProperty = (HeadsetProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.btheadsetsettings");
            }
            
            // An existing stored default headset overrides the field's initial value of wired.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.currentdefaultheadset")) 
            {
            	curDefaultHeadsetProperty = new IntegerProperty(curDefaultHeadset);
                SystemManager.getPropertyManager().addProperty(curDefaultHeadsetProperty, "device.settings.mediamanager.currentdefaultheadset", true);
            } else {
                curDefaultHeadsetProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.currentdefaultheadset");
                curDefaultHeadset = curDefaultHeadsetProperty.getValue();
            }
            
            // New sidetone defaults are 3 for the headset and 2 for the handset.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.headsetsidetone")) 
            {
            	headsetSidetoneProperty = new IntegerProperty(3);
                SystemManager.getPropertyManager().addProperty(headsetSidetoneProperty, "device.settings.mediamanager.headsetsidetone", true);
            } else {
                headsetSidetoneProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.headsetsidetone");
            }
            
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.handsetsidetone")) 
            {
            	handsetSidetoneProperty = new IntegerProperty(2);
                SystemManager.getPropertyManager().addProperty(handsetSidetoneProperty, "device.settings.mediamanager.handsetsidetone", true);
            } else {
                handsetSidetoneProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.handsetsidetone");
            }
            
            if(SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.ringlocale")) {
                JniNativeMsApi.setRingLocale(((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.ringlocale")).getValue());
              }
            
            /* START : Setting up the property for Microphone Activity */   
                      
            MicrophoneProperty microphoneProperty = null;
                    
            if(SystemManager.getPropertyManager().propertyExists("device.settings.microphonenoiseproperty")) {
              microphoneProperty = (MicrophoneProperty) SystemManager.getPropertyManager().getProperty("device.settings.microphonenoiseproperty");
            } else {
                microphoneProperty = new MicrophoneProperty();
                SystemManager.getPropertyManager().addProperty(microphoneProperty,   
                "device.settings.microphonenoiseproperty", true);               
            }
            // Both the microphone noise property and the incoming audio property are sent through
            // setMicroPhoneDenoiseMode, one after the other, so the incoming audio value is the
            // one in effect afterwards.
            setMicroPhoneDenoiseMode(microphoneProperty.getValue());
            
            IncomingAudioProperty incomingAudioProperty = null;            
            if(SystemManager.getPropertyManager().propertyExists("device.settings.incomingaudio")) {
            	incomingAudioProperty = (IncomingAudioProperty) SystemManager.getPropertyManager().getProperty("device.settings.incomingaudio");
            } else {
            	incomingAudioProperty = new IncomingAudioProperty();
                SystemManager.getPropertyManager().addProperty(incomingAudioProperty,   
                        "device.settings.incomingaudio", true);               
            }
            setMicroPhoneDenoiseMode(incomingAudioProperty.getValue());            
            /* END : Setting up the property for Incoming Audio */
            
            // The video mute state follows the camera shutter state.
            BooleanProperty videoShutterMuted = null;
            if(SystemManager.getPropertyManager().propertyExists("device.prefs.camerashutterstate")) {
            	videoShutterMuted = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.prefs.camerashutterstate");
            }else{
            	videoShutterMuted = new BooleanProperty(false);
            }
            
       		// The video mute property is set to the inverse of the camera shutter value on every
       		// load, even when it already existed. A missing shutter property counts as false.
       		if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.videomutestate")) 
       		{
       			videoMutedProperty = new BooleanProperty(!videoShutterMuted.getValue());
       			SystemManager.getPropertyManager().addProperty(videoMutedProperty, "device.settings.mediamanager.videomutestate", false);
       		} 
       		else 
       		{
       			videoMutedProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.videomutestate");
       			videoMutedProperty.setValue(!videoShutterMuted.getValue());
       		}
       		
              /**
               * Listen for changes to the properties, and enable or disable
               * the related resources to match their state.
               */
            handsetEnabled = (BooleanProperty) SystemManager.getPropertyManager()
                                                            .getProperty("device.settings.config.vendorconfig.handsethookswitch");
            speakerEnabled = (BooleanProperty) SystemManager.getPropertyManager()
                                                            .getProperty("device.settings.config.vendorconfig.speakerenable");
            headsetEnabled = (BooleanProperty) SystemManager.getPropertyManager()
                                                            .getProperty("device.settings.config.vendorconfig.headsetenable");            
            
            lineMode = (BooleanProperty) SystemManager.getPropertyManager()
            															.getProperty("device.settings.config.vendorconfig.linemode");

            // Changes to the enable and line-mode properties go through propertyChanged, which
            // also updates features and the default path.
            handsetEnabled.addListener((IPropertyListener) propertyListener);
            speakerEnabled.addListener((IPropertyListener) propertyListener);
            headsetEnabled.addListener((IPropertyListener) propertyListener);
            lineMode.addListener((IPropertyListener) propertyListener);
            
            // Features start matching the current configuration, before any property change
            // arrives.
            speakerFeature.setEnabled(speakerEnabled.getValue());
            headsetFeature.setEnabled(headsetEnabled.getValue());
            
            // Applies the current settings restriction now by calling propertyChanged directly.
            if(SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.settingsrestriction")){
            	propertyChanged((SystemManager.getPropertyManager()).getProperty("device.settings.config.vendorconfig.settingsrestriction"));
            }
            
            SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.settingsrestriction");

            muteFeature.setEnabled(true);
            volumeUpFeature.setEnabled(true);
            volumeDownFeature.setEnabled(true);

            // This proxy is what reservationListener subscribes to the granted button resources,
            // so it must exist before the reservations are requested.
            featureEventProxy = (IFeatureListener) 
                queueManager.createProxy(new IFeatureListener.Dispatcher(this), IFeatureListener.FAMILY);
            
            /**
             * All resources to be requested from the start.
             */
            createButtonResourcesReservations();
            
            // Every button reservation is requested at load. Grants arrive later through
            // reservationListener.
            theHeadsetReservation.setRequested(true);
            theSpeakerReservation.setRequested(true);
            theMuteReservation.setRequested(true);
            theVolumeUpReservation.setRequested(true);
            theVolumeDownReservation.setRequested(true);

            callFeaturesEnabled = (CallFeaturesProperty)
                SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");

            // Listen for session events to fetch the session info for lines.
            SessionFilter filter = new SessionFilter();
            // Session events reach sessionUpdate through this proxy. updateRingers also attaches
            // it to the primary ringer.
            sessionLsnrProxy = (ISessionListener.Proxy) 
                    queueManager.createProxy(new ISessionListener.Dispatcher(this), ISessionListener.FAMILY);
            sessionMgr.addSessionListener(sessionLsnrProxy, filter);
            
            // Register for changes of the ring info and the ringing lines. Until the preferences
            // application has made them, they start as it makes them: Sunrise for every line.
            if (!Property.propertyExists(PropertyNames.RING_INFO)) {
                Property.addProperty(PropertyNames.RING_INFO, new RingListProperty(new String[] { "Sunrise" }), true);
            }
            if (!Property.propertyExists(PropertyNames.RING_LINES)) {
                Property.addProperty(PropertyNames.RING_LINES, new LineRingProperty(), true);
            }
            // The ring properties are guaranteed to exist at this point, so listeners can be
            // attached and updateRingers can read them.
            ringListProperty = (RingListProperty) 
                SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
            ringListProperty.addListener((IPropertyListener) propertyListener);

            lineRingProperty = (LineRingProperty)
                SystemManager.getPropertyManager().getProperty(PropertyNames.RING_LINES);
            lineRingProperty.addListener((IPropertyListener) propertyListener);
            
            // Builds the ringer sessions. Code below and the volume handlers index ringerSessions,
            // which exists only after this call.
            updateRingers();

            ringerVolumeProperty.addListener((IPropertyListener)propertyListener);
  
            if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.adminringer")) {
              adminRingerProperty = (AdminConfigurableRingerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.adminringer");
              adminRingerProperty.addListener((IPropertyListener) propertyListener);
              // Applies the admin ringer setting through the same path as a later change.
              propertyChanged(adminRingerProperty);
            }

            // Caches the locale's default recording tone duration before and after the recording
            // tone is configured.
            defaultRecToneDuration = getDefaultRecToneDuration();
            controlRecordingToneConfiguration();            
          defaultRecToneDuration = getDefaultRecToneDuration();

          // Pushes the current wideband, G722 and compliance settings to the native side.
          setDeviceBandwidth("device.settings.mediamanager.widebandheadset");
          setDeviceBandwidth("device.settings.mediamanager.widebandhandset");
          setDeviceG722Codec();
          
          setAudioComplianceStandard();
          
          // Applies the locale rule from propertyChanged at load: a name containing "australia"
          // enables configuration 4.
          if(SystemManager.getPropertyManager().propertyExists("device.settings.config.localization.networklocale.name")) {     
           String newNetworkLocale = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.localization.networklocale.name")).getValue();
           if ( -1 != newNetworkLocale.toLowerCase().indexOf("australia") ) {
            msProvider.setConfiguration(4,true);
            debug(this.getClass().getName(), "?", "Out-Of-Band Ringing for Australia");
           }else{
            msProvider.setConfiguration(4,false);
           }
          }

          // Later changes of these properties reach propertyChanged.
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.localization.tones*");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.recordingtone");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.recordingtonelocalvolume");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.recordingtoneremotevolume");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.recordingtoneduration");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.audiocompliancestandard");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.mediamanager.ringeractive");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.settingsrestriction");
          SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,"device.settings.mediamanager.deviceg722");
          SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,"device.settings.mediamanager.systemg722");
          SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,"device.settings.config.sipprofile.dscpforaudio");
          SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,"device.settings.config.localization.networklocale.name");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.mediamanager.headsetsidetone");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.mediamanager.handsetsidetone");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.fullyregistered");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.sidetonelevel");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.minimumringvolume");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.ringlocale");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.handsetwidebandenable");
          SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.customersupporttag");
          
          StringProperty customerSupportTagProp = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.customersupporttag");
          JniNativeMsApi.cfgSupportedBugs(customerSupportTagProp.getValue()); 
          // Same equalizer choice as the tag handling in propertyChanged.
          if(customerSupportTagProp.getValue().indexOf("CSCwp20261")!=-1){
           msProvider.setAudioSelectedEq(0, -1, "BrighterTuning");
          }else{
           msProvider.setAudioSelectedEq(0, -1, "Default");
          }

          // Loads the tone tables and the recording and monitoring tone settings for the current
          // locale.
          updateLocalizedInfo();
            
            /* Publish the initial hook switch state */
          hookSwitchStateProperty.setValue((isHandsetOnTheCradle == true)? HookSwitchFeature.ON_HOOK.getId():HookSwitchFeature.OFF_HOOK.getId());
          hookSwitchStateProperty.commit();
        
            // Sends the stored speaker, headset and handset volumes to the provider before any
            // call.
            if(isExtSpeaker)
            	this.setOutputAudioPathWithVolume(7, curDefaultHeadset, extSpeakerVolumeProperty.getValue());
            else
              setOutputAudioPathWithVolume (4, curDefaultHeadset, speakerVolumeProperty.getValue());
            
            setOutputAudioPathWithVolume (5, curDefaultHeadset, headsetVolumeProperty.getValue());
            setOutputAudioPathWithVolume (6, curDefaultHeadset, handsetVolumeProperty.getValue());
         
            // Stored sidetone levels take effect at load.
            msProvider.setHeadsetSidetone((int) headsetSidetoneProperty.getValue());
            msProvider.setHandsetSidetone((int) handsetSidetoneProperty.getValue());
            
                  /* Apply the ringer volume to the existing ringer sessions */
                  for ( int x = 0; x < 7; x++ ) {
                          if ( ringerSessions[x] != null )
                                  ((AVSession)ringerSessions[x]).setLevel(ringerVolumeProperty.getValue());
                  }
            SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.accessories.accessorylist");
            
            // Timer expirations are delivered through this proxy to theTimerListener.
            timerProxy = (ITimerListener.Proxy) queueManager.createProxy(
                   new ITimerListener.Dispatcher(theTimerListener), ITimerListener.FAMILY);
       
            noMediaTimer =
                new cip.sys.Timer(timerProxy, "NoMediaTimer");
            noMediaFeedbackTimer =
                    new cip.sys.Timer(timerProxy, "NoMediaFeedbackTimer");
         
            // The USB shutdown check timer is set to fire once after USB_INIT_CHECK_TIMER
            // milliseconds.
            if(DeviceOtherCapabilities.supportsUsb()) {
    			usbShutDownCheckTimer = new cip.sys.Timer(timerProxy, "usbShutDownCheckTimer");
    			usbShutDownCheckTimer.setInterval(USB_INIT_CHECK_TIMER, 1);
            }
            // Starts with audio path none, before the default headset and path are chosen.
            setAudioPath(0);
            
            // Keeps the stored default headset when that kind is connected, else prefers BT, then
            // USB, then wired. Example: stored USB with no USB headset but a BT entry connected
            // chooses BT.
            int curDfltHdset = curDefaultHeadsetProperty.getValue();
            msProvider.getAvailableAudioDevices();
            // Keep the stored default headset if it is connected, else prefer BT, then USB, then the wired headset.
            if( curDfltHdset == 2 && curConnectedUSBHeadset != 0) {
            	newDefaultHeadset = curDfltHdset;
            }
            else if( curDfltHdset == 3 && curConnectedBTHeadset >= 0) {
            	newDefaultHeadset = curDfltHdset;
            }
            else if( curConnectedBTHeadset >= 0) {
            	newDefaultHeadset = 3;
            }
            else if( curConnectedUSBHeadset != 0) {
            	newDefaultHeadset = 2;
            }
            else {
            	newDefaultHeadset = 1;
            }
            setCurDefaultHeadset(newDefaultHeadset);
	        // With the default headset set, the configured default path is chosen.
	        initDefaultAudioPath();
	        
	        Resource ringResource = 
	            SystemManager.getResource("mediamanager.ringer.resource");
	        
	        // The ringer reservation uses priority 30. The ringer volume handlers and
	        // reservationListener need it, so they work only after onLoad.
	        ringerReservation = new RingerReservation(ringResource, reservationListener, 30);
	        
	          notice(this.getClass().getName(), "?", "In the MediaControlUI " +
	          		"and the ringerReservation is created: " + ringerReservation.getRRID());
        }
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.usb1status");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.usb2status");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.videoportchanged");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.sipprofile.mediaportchanged");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.accessories.aux.headsetconnected");
        
        // The native BT/USB media side starts only on devices with BT or USB.
        if(DeviceOtherCapabilities.supportsBt() ||DeviceOtherCapabilities.supportsUsb()) {
  			JniNativeMsApi.initMsBtUsb();
        }
		return returnCode;
    }


  /**
   * Closes a session and removes it from the provider. A null session is skipped.
   */
  private void closeSession(Session session) {
    if (session != null) {
      session.close();
      SessionManagerImpl.getInstance().getSessionProvider().removeSession(session);
    }
  }

  private void updateLineRingers() {
        for (int i = 0; i < DeviceLines.getEffectiveLineFeatureCount(); i++) {
                if(ringerSessions[lineRingProperty.get(i+1)] != null && ringerSessions[lineRingProperty.get(i+1)].getSid().intValue() != lineRingerArray[i]) {
                        lineRingerArray[i] = ringerSessions[lineRingProperty.get(i+1)].getSid().intValue();
                        msProvider.setLineRingerHandle(i+1,lineRingerArray[i]);
                }
        }
  }

  /**
   * Rebuilds the ringer sessions from the ring list. It waits while the phone rings (marking
   * ringerUpdatePending) or while a feedback ring plays. It then recreates the slots whose name
   * changed, re-sends the line handles, and rebuilds the primary and MLPP ringers.
   */
  private void updateRingers() {
      if (ringerActiveProperty.getValue()) {
        debug(this.getClass().getName(), "?","Phone is ringing. Delay ringer update until phone stops ringing");
        ringerUpdatePending = true;
        return;
      }
      // The file-player done event in sessionUpdate runs the postponed update once the feedback
      // ring ends.
      if (!volumeRingerDone) {
        debug(this.getClass().getName(), "?","Ringer is playing. Delay ringer update until sessionUpdate for FILEPLAYER_PLAYED is processed");
        return;
      }

      ringerUpdatePending = false;
      ringListProperty = (RingListProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
      lineRingProperty = (LineRingProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_LINES);
      
      // The arrays are created on the first call and reused afterwards, so unchanged slots keep
      // their sessions.
      if(ringfiles == null) {
        ringfiles = new String[7];
      }
      if(ringerSessions == null) {
        ringerSessions = new Session[7];
      }
        if(lineRingerArray == null) {
                lineRingerArray = new int[DeviceLines.getMaxLineCount()];
                for(int i = 0; i < lineRingerArray.length; i++) {
                        lineRingerArray[i] = 0;
                }
        }

      for (int i = 0; i < 7; i++) {
      	// On the RT-like template, a type 2 ring is matched by display name. Other types are
      	// matched by filename.
      	if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()){
      		if (ringListProperty.getValue(i).getRingtoneType() == 2){
      			if (ringListProperty.getValue(i).getDisplayName().length() != 0 &&
                      !ringListProperty.getValue(i).getDisplayName().equals(ringfiles[i])) {
                        closeSession(ringerSessions[i]);
                        if (TraceDefaults.checkLevel(Level.INFO)){
                            TraceDefaults.traceInterface.info(getClass().getName(), "?", 
                                "++++++++++creating a ringer for file: "+
                                ringListProperty.getValue(i).getDisplayName()+
                                "and Filename is: "+ringListProperty.getValue(i).getFilename());
                        }

                        String ringUri = ringListProperty.getRingUri(
                             ringListProperty.getValue(i).getDisplayName(),
                             FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
                             ringListProperty.getValue(i).getRingtoneType(), 0, 0);
                        ringerSessions[i] = sessionMgr.createSession(ringUri);
                        ringfiles[i] = new String(ringListProperty.getValue(i).getDisplayName());
                   }
      		}
      		else if((ringListProperty.getValue(i).getFilename().length() != 0 &&
                      !ringListProperty.getValue(i).getFilename().equals(ringfiles[i]))||(ringListProperty.getValue(i).getRingtoneType() == 2)) {
                        closeSession(ringerSessions[i]);
                        System.out.println("+++++++++++++"+"creating a ringer for file: "+ringListProperty.getValue(i).getFilename());
                        String ringUri = ringListProperty.getRingUri(
                             ringListProperty.getValue(i).getDisplayName(),
                             FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
                             ringListProperty.getValue(i).getRingtoneType(), 0, 0);
                        ringerSessions[i] = sessionMgr.createSession(ringUri);
                        ringfiles[i] = new String(ringListProperty.getValue(i).getFilename());
            }
      	}
      	else {
	        // On the other template a slot is rebuilt when its display name changes. The URI uses
	        // the ring number derived from that name.
	        if (ringListProperty.getValue(i).getDisplayName().length() != 0
	                        && !ringListProperty.getValue(i).getDisplayName().equals(ringfiles[i])) {
	                closeSession(ringerSessions[i]);
	
	                 String ringUri = ringListProperty.getRingUri(
	                      FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
	                      ringListProperty.getValue(i).ringNameToRingNumber(ringListProperty.getValue(i).getDisplayName()), 0, 0);
	                 if (TraceDefaults.checkLevel(Level.INFO)){
	                     TraceDefaults.traceInterface.info(getClass().getName(), "?", 
	                         "++++++++++creating a ringer for file: "+ringListProperty.getValue(i).getDisplayName()+
	                         "and Filename is: "+ringListProperty.getValue(i).getFilename()+
	                         "getRingUir: "+ringUri);
	                 }
	         	 ringerSessions[i] = sessionMgr.createSession(ringUri);
	               
	                ringfiles[i] = new String(ringListProperty.getValue(i).getDisplayName());
           	 }
      	}
      }

      if (TraceDefaults.checkLevel(Level.INFO)){
          TraceDefaults.traceInterface.info(getClass().getName(), "?", 
              "Checkpoint: LineCount: "+DeviceLines.getEffectiveLineFeatureCount()+" lineRingProperty length: "+lineRingProperty.get().length);
      }
      updateLineRingers();

      if (primaryRingerSession != null) {
        ((SessionImpl) primaryRingerSession).removeListener(sessionLsnrProxy);
        closeSession(primaryRingerSession);
      }
      int i = lineRingProperty.get(1);
      String ringUri = null;
      if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()){
    	  ringUri = ringListProperty.getRingUri(
                  ringListProperty.getValue(i).getDisplayName(),
                  FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
                  ringListProperty.getValue(i).getRingtoneType(), 0, 1);
      }
      else{	  
      	  ringUri = ringListProperty.getRingUri(
	                 FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(),
	                 ringListProperty.getValue(i).ringNameToRingNumber(ringListProperty.getValue(i).getDisplayName()), 0, 1);
	    }
      primaryRingerSession = sessionMgr.createSession(ringUri);
      if (primaryRingerSession != null) {
        ((SessionImpl) primaryRingerSession).addListener(sessionLsnrProxy);
      } else if (TraceDefaults.checkLevel(Level.WARN)) {
        TraceDefaults.traceInterface.warn(getClass().getName(), "?","failed to create primaryRingerSession for "+ringUri);
      }

      if (mlppRingerSession != null) {
        closeSession(mlppRingerSession);
      }
      // The MLPP ringer comes from a fixed token URI, and its id is given to the provider.
      String mlppRingUri = ringListProperty.getRingUri("token/chirp1.raw", 1, 0, 1);
      mlppRingerSession = sessionMgr.createSession(mlppRingUri);
      if (mlppRingerSession != null) {
        msProvider.setMlppRingerHandle(mlppRingerSession.getSid().intValue());
      } else if (TraceDefaults.checkLevel(Level.WARN)) {
        TraceDefaults.traceInterface.warn(getClass().getName(), "?","failed to create mlppRingerSession for "+mlppRingUri);
      }

  }


  /**
   * Sets every ringer slot to the level. The primary ringer session is not changed here.
   */
  private void updateRingerVolume(int level) {
    for (int i = 0; i < 7; i++) {
      if (ringerSessions[i] != null) {
        ((AVSession) ringerSessions[i]).setLevel(level);
      }
    }
  }
  /**
   * The first cadence value of the localized recording tone. Any failure reading it gives the
   * first built-in default cadence value.
   */
  private static final int getDefaultRecToneDuration() {
    short[] nl_recordingToneCadence;
    try {
      TonesProperty tones = (TonesProperty)
          TonesProperty.getProperty("device.localization.tones");
      nl_recordingToneCadence = tones.getCadencePairs(
          TonesProperty.TONES_RECORDING);
    }
    catch(Exception e) {
      return TonesProperty.DEFAULT_RECORDING_TONE_CADENCE_TIMES[0];
    }
    return nl_recordingToneCadence[0];
  }
  /**
   * Update the DefaultRecToneDuration cached value.
   * If this value has updated then:
   *   - Update the recToneDuration (if 'unedited')
   *   - Update the defaultRecToneDuration cache value
   */
  private void updateDefaultRecToneDuration() {
    // When the locale default changes, a configured duration still equal to the old default
    // follows the new one. Example: old 500 and new 400 with configured 500 becomes 400, while
    // configured 300 stays. The cache is then updated.
    int newDefaultRecToneDuration = getDefaultRecToneDuration();
    int currentDefault = newDefaultRecToneDuration;
    if (currentDefault != defaultRecToneDuration) {
      IntegerProperty recToneDurationProperty =
          (IntegerProperty)SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtoneduration");

      int recToneDurationValue = recToneDurationProperty.getValue();
      if (TraceDefaults.checkLevel(Level.INFO)) {
        TraceDefaults.traceInterface.info(getClass().getName(), "?",
            "updateDefaultRecToneDuration--(" +
            "currentDefault:" + currentDefault +
            ",defaultRecToneDuration:" + defaultRecToneDuration +
            ",recToneDurationValue:" + recToneDurationValue + ")\n");
      }
      if (recToneDurationValue == defaultRecToneDuration) {
        recToneDurationProperty.setValue(currentDefault);
        recToneDurationProperty.commit();
      }
      defaultRecToneDuration = newDefaultRecToneDuration;
    }
  }

  /**
   * Builds the recording tone from the localized tone data and the configured volumes and
   * duration, then hands it to the provider. If the tone data is unavailable, built-in defaults
   * are used. If a configured property is missing, nothing is sent.
   */
  private void setRecordingToneConfiguration() {
    IntegerProperty recToneLocalVolume;
    IntegerProperty recToneRemoteVolume;
    IntegerProperty recToneDuration;
    try {
      recToneLocalVolume = (IntegerProperty)SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtonelocalvolume");
      recToneRemoteVolume = (IntegerProperty)SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtoneremotevolume");
      recToneDuration = (IntegerProperty)SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtoneduration");
    }
    catch (PropertyException e) {
      if (TraceDefaults.checkLevel(Level.ERROR)) TraceDefaults.traceInterface.printStackTrace(e);
      return ;
    }
    int nl_recordingToneInterval = 0;
    short[] nl_recordingToneCadence = new short[8];
    short recordingToneDurationValue = (short) recToneDuration.getValue();
    short[] nl_recordingToneAttack;
    short[] nl_recordingToneDecay;
    short nl_recordingToneDescriptor;
    int nl_recordingToneRepeat;

    try {
      TonesProperty tones = (TonesProperty)
          TonesProperty.getProperty("device.localization.tones");
      nl_recordingToneAttack = tones.getMemory(
          TonesProperty.TONES_RECORDING);
      nl_recordingToneDecay = tones.getCoefficients(
          TonesProperty.TONES_RECORDING);
      short[] tempCadencePairs = tones.getCadencePairs(
          TonesProperty.TONES_RECORDING);
      for (int i = 0; i < 8 ; i ++) {
        nl_recordingToneCadence[i] = tempCadencePairs[i];
      }

      // The total of the eight cadence values limits the configured duration.
      for (int i = 0; i < 8; i++) {
        nl_recordingToneInterval += nl_recordingToneCadence[i];
      }
      nl_recordingToneDescriptor = tones.getDescriptor(TonesProperty.
          TONES_RECORDING);
      nl_recordingToneRepeat = tones.getRepeatCount(TonesProperty.
          TONES_RECORDING);

      // update first field of cadence list with configured value
      // however need to utilize a sanity check...
      if ( recordingToneDurationValue <= (nl_recordingToneInterval/3) ) {
        // The configured duration replaces the first cadence value only when it is at most a third
        // of the total. Example: a total of 1200 allows up to 400, so 300 is used and 500 is
        // ignored.
        nl_recordingToneCadence[0] = recordingToneDurationValue;
      } else {
        if (TraceDefaults.checkLevel(Level.INFO)) {
          TraceDefaults.traceInterface.info(getClass().getName(), "?",
              "setRecordingTone--, WARNING:DURATION VALUE SPECIFIED " +
              "EXCEEDED LIMIT, USING DEFAULTS(" +
              "recordingToneDurationValue:" + recordingToneDurationValue +
              ",nl_recordingToneInterval/3:" + (nl_recordingToneInterval/3) +
              ")\n");
        }
      }
      if (TraceDefaults.checkLevel(Level.INFO)) {
        TraceDefaults.traceInterface.info(getClass().getName(), "?",
          "setPeriodicTone, "+
          "VALUES PASSED TO MEDIATERMINATION--"+
          tones.printString(TonesProperty.TONES_RECORDING)+
          "Local Volume = "+recToneLocalVolume.getValue()+"\n"+
          "Remote Volume = "+recToneRemoteVolume.getValue()+"\n"+
          "ToneType = " + ToneType.RECORDING_TONE.getId());
      }
    }
    catch (PropertyException e) {
      // Fallback when the tone data cannot be read: built-in descriptor, cadence and coefficients,
      // with repeat count 65535.
      nl_recordingToneDescriptor = 1;
      nl_recordingToneRepeat     = 65535;
      nl_recordingToneAttack     = TonesProperty.DEFAULT_RECORDING_TONE_YN2;
      nl_recordingToneDecay      = TonesProperty.DEFAULT_RECORDING_TONE_COEF;
      nl_recordingToneCadence    = TonesProperty.DEFAULT_RECORDING_TONE_CADENCE_TIMES;
      if (TraceDefaults.checkLevel(Level.INFO)) {
        TraceDefaults.traceInterface.info(getClass().getName(), "?",
            "setRecordingTone--, EXCEPTION, DEFAULTS USED--()\n");
      }
    }

    msProvider.setBeepToneConfiguration(ToneType.RECORDING_TONE.getId(),
        nl_recordingToneDescriptor,
        nl_recordingToneCadence,
        nl_recordingToneRepeat,
        nl_recordingToneAttack,
        nl_recordingToneDecay,
        recToneLocalVolume.getValue(),
        recToneRemoteVolume.getValue(),
        ToneDirection.NETWORK_PCM.getId());
  }

  /**
   * Sends the localized monitoring tone to the provider with fixed local volume 100 and remote
   * volume 50. Nothing is sent when the tone property is missing.
   */
  private void setMonitoringToneConfiguration() {
    TonesProperty tones =
        (TonesProperty)TonesProperty.getProperty("device.localization.tones");
    if (tones != null) {
      int masterVolumeValue = 100;
      int monitoringVolumeValue = 50;
      if (TraceDefaults.checkLevel(Level.INFO)) {
          TraceDefaults.traceInterface.info(getClass().getName(), "?",
            "setPeriodicTone, VALUES PASSED TO MEDIATERMINATION--"+
            tones.printString(TonesProperty.TONES_MONITORING)+
            "Local Volume = "+masterVolumeValue+"\n"+
            "Remote Volume = "+monitoringVolumeValue+"\n"+
            "ToneType = " + ToneType.MONITORING_TONE.getId());
      }
      System.out.println("setting beep tone configuration");

	msProvider.setBeepToneConfiguration(ToneType.MONITORING_TONE.getId(),
          tones.getDescriptor(TonesProperty.TONES_MONITORING), //Descriptor
             tones.getCadencePairs(TonesProperty.TONES_MONITORING), //Cadence, CadencePairs
             tones.getRepeatCount(TonesProperty.TONES_MONITORING), //RepeatCount
             tones.getMemory(TonesProperty.TONES_MONITORING), //Memory, YN2
             tones.getCoefficients(TonesProperty.TONES_MONITORING), //Coef_N1
             masterVolumeValue, //LocalVolume
             monitoringVolumeValue, //RemoteVolume MonitoringVolume
             ToneDirection.NETWORK_PCM.getId());
    }
  }

  /**
   * Configuration 2 in the provider is turned on or off from the recording tone property. A
   * missing property counts as disabled. The provider's result is returned.
   */
  private int controlRecordingToneConfiguration() {
    int ret = -1;
    boolean recordingToneEnabled = false;
    try {
      RecordingToneProperty tempProperty =
          (RecordingToneProperty) (SystemManager.getPropertyManager().
          getProperty("device.settings.config.vendorconfig.recordingtone"));
      recordingToneEnabled = tempProperty.isEnabled();

    }
    catch (PropertyException e) {
      if (TraceDefaults.checkLevel(Level.ERROR)) TraceDefaults.traceInterface.printStackTrace(e);
    }
    if (TraceDefaults.checkLevel(Level.INFO)) {
      TraceDefaults.traceInterface.info(getClass().getName(), "?",
          "controlRecordingToneConfiguration, "+
          "VALUES PASSED TO MEDIATERMINATION--"
          +"(type:2"
          +",recordingToneEnabled:"+recordingToneEnabled
          +")\n");
    }
    ret = msProvider.setConfiguration(2, recordingToneEnabled);
    return ret;
  }

/**
 * MediaControl handles the hook switch, headset, speaker, mute and volume buttons and the audio path.
 */


    /**
     * Loads the localized tone descriptors into the media provider's tone table.
     */

    private void updateLocalizedInfo() {

        // Loads each localized call-progress tone into the provider's tone table. A failed load is
        // only traced, and the next tone is still loaded. Nothing happens when the tone property
        // is missing.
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

            // The default duration is refreshed first, so setRecordingToneConfiguration reads an
            // already adjusted duration.
            updateDefaultRecToneDuration();
            setRecordingToneConfiguration();
            setMonitoringToneConfiguration();
        }
    }

    /*
     * Release resources
     */
    public void onUnload() {
        if (volGuard != null) {
            volGuard.dispose();
            volGuard = null;
        }
        // Deactivate the timer
        usbEvTimer.cancel();
        JniJMSUIApi.unLoad();
        queueManager.removeProxy(propertyListener);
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
        resetService.unsubscribe(resetProxy);
        queueManager.removeProxy(resetProxy);
        TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
        ringerActiveProperty = null;
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        // A listener is removed only when its property still exists.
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

        // The ringer reservation was created in onLoad, so onLoad must have run before this.
        ringerReservation.dispose();

        if (DeviceOtherCapabilities.supportsBt() || DeviceOtherCapabilities.supportsUsb()) {
            JniNativeMsApi.deinitMsBtUsb();
        }
    }

    /**
     * Hook switch from a headset. While alerting (state 2), a hook switch from a headset other than
     * the current default one makes it the default and answers (event 17).
     */
    protected void headsetHookSwitch(int headsetId, KeyAction keyAction) {
        // State 2 is the headset state. During headset audio, a hook switch from a different
        // headset makes it the default and sends event 17. Otherwise the headset becomes the
        // default and the switch acts as the headset button.
        if ((MediaMgrSM.curState == 2)
                && (curDefaultHeadset != headsetId)) {
            setCurDefaultHeadset(headsetId);
            mediaMgrSm.execute(17);
        } else {
            setCurDefaultHeadset(headsetId);
            buttonHeadset(keyAction);
        }
    }


    protected void headsetMute(int headsetId, KeyAction keyAction) {

        // Mute from a headset counts only while that headset type carries active audio.
        if (isHeadsetOn(headsetId)) {
            buttonMute(keyAction);
        }
    }

    protected void headsetVolumeUp(int headsetId, KeyAction keyAction) {

        // Volume keys on a headset also work while a call alerts on the default USB headset.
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
        hookSwitch(HookSwitchFeature.ON_HOOK.getId());
    }

    protected void buttonOffHook() {
        hookSwitch(HookSwitchFeature.OFF_HOOK.getId());
    }


    /**
     * Records the handset position before sending the event, so the handlers read the new cradle
     * state. On-hook sends event 3 and off-hook sends event 2. Other ids are ignored.
     */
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
        // Case 0 means the handset is off the cradle, and case 1 means it is back on. Each case
        // updates the flag, tells the provider and publishes the hook switch state.
        switch (state) {
            case 0:
                isHandsetOnTheCradle = false;
                msProvider.setHandsetStatus(isHandsetOnTheCradle);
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

    /**
     * A disabled headset feature shows the "disabled" toast on key down only, so a press and
     * release give one toast.
     */
    protected void buttonHeadset(KeyAction keyAction) {
        debug(getClass().getName(), "?", "buttonHeadset " + keyAction);

        if (headsetFeature.getEnabled()) {
            headsetFeature.invoke(keyAction);
        } else if (keyAction == KeyAction.DOWN) {
            mediaListener.showFeatureIsDisabledToast();
        }
    }

    /**
     * The speaker button follows the same rule as the headset button.
     */
    protected void buttonSpeaker(KeyAction keyAction) {

        notice(getClass().getName(), "In the buttonSpeaker", "The keyActions is" + keyAction);

        if (speakerFeature.getEnabled()) {
            speakerFeature.invoke(keyAction);
        } else if (keyAction == KeyAction.DOWN) {
            mediaListener.showFeatureIsDisabledToast();
        }
    }

    protected void buttonMute(KeyAction keyAction) {
        // Mute and volume keys invoke their features without an enabled check here. featureInvoked
        // then turns them into events 8, 6 and 7.
        muteFeature.invoke(keyAction);
    }

    protected void buttonVolumeUp(KeyAction keyAction) {
        volumeUpFeature.invoke(keyAction);
    }

    protected void buttonVolumeDown(KeyAction keyAction) {
        volumeDownFeature.invoke(keyAction);
    }

    private void createButtonResourcesReservations() {
        // All five button reservations use priority 31 and the shared reservationListener.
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

        // Turns features back into state-machine events by exact class and name: speaker 0,
        // headset 1, mute 8, off-hook 2, on-hook 3, volume up 6, volume down 7. getClass() ==
        // means a subclass instance goes to the last branch, which disables the slider.
        notice(getClass().getName(), "?", "MediaManager: featureInvoked: " + f.toString() + " " + count);
        if (f.getClass() == InputFeature.class) {
            InputFeature i = (InputFeature) f;
            if (i.name.equals("speaker")) {
                mediaMgrSm.execute(0);
            } else if (i.name.equals("headset")) {
                mediaMgrSm.execute(1);
            } else if (i.name.equals("mute")) {
                mediaMgrSm.execute(8);
            }
        } else if (f.getClass() == HookSwitchFeature.class) {
            HookSwitchFeature h = (HookSwitchFeature) f;
            if (h.name.equals("onhookswitch")) {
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

        // With no audio active (state 0) there is no path to update. Otherwise the selected path
        // is re-applied and made the active path.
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

    /**
     * The action listener - delegate events
     */

    /**
     * Our Proxy used to receive timer events
     */

    /**
     * A reference to the audioPath feature
     */

    /**
     * A reference to the session Mgr
     */

    /**
     * A reference to the media server provider
     */

    /**
     * Default audio path.
     */





    /**
     * The speaker volume current value
     */

    /*
     * external speaker volume current value
     */

    /**
     * The headset volume current value
     */

    /**
     * The handset current volume value
     */

    /**
     * The BT headset property.
     */

    // keep track of whether an external speaker is plugged in or not

    /**
     * The USB headset current volume value
     */

    /**
     * Default headset.
     */

    /**
     * Default connected BTHeadset.
     */

    /**
     * Speaker Active
     */

    /**
     * Headset Active
     */

    /**
     * A reference to the primaryRinger session.
     */

    /**
     * to check if local volume if feedback ringer is done or not
     */


    /**
     * The tmp speaker volume.
     */

    /**
     * The tmp headset volume.
     */

    /**
     * The tmp handset volume.
     */

    /**
     * This is our timer used to hide the volume display
     */

    /**
     * Sets the default audio path and applies it.
     *
     * @param aVolumeDisplay the new default audio path
     */
    public void setDefaultAudioPath(int aVolumeDisplay) {
        // The parameter is an audio path code. Nothing happens when the path is unchanged, so
        // callers that need a re-apply use updateAudioPath or setAudioPath instead. On a change
        // the headset-default flag, the active flags and the stored default path are updated
        // before the path is applied.
        if (curDefaultAudioPath != aVolumeDisplay) {
            BooleanProperty headsetDefaultProperty = (BooleanProperty) SystemManager
                    .getPropertyManager().getProperty(
                            "device.settings.isheadsetdefaultaudio");
            // Update config in storage manager
            if (aVolumeDisplay != 2) {
                headsetDefaultProperty.setValue(false);
                headsetDefaultProperty.commit();
            } else {
                headsetDefaultProperty.setValue(true);
                headsetDefaultProperty.commit();
            }
            curDefaultAudioPath = aVolumeDisplay;

            debug(getClass().getName(), "?", "curDefaultAudioPath: "
                    + audioPathToString(curDefaultAudioPath));
            // Update active property for Speaker
            if (curDefaultAudioPath == 1) {
                speakerActiveProperty.setValue(true);
            } else {
                speakerActiveProperty.setValue(false);
            }
            // Update active property for headset
            if (curDefaultAudioPath == 2) {
                headsetActiveProperty.setValue(true);
            } else {
                headsetActiveProperty.setValue(false);
            }

            saveIntegerProperty("device.settings.mediamanager.defaultaudiopath",
                    curDefaultAudioPath, false);

            setAudioPath(aVolumeDisplay);
        }
    }

    /**
     * Pauses the feedback ringer only while one is playing, and marks it done so playRingOnce can
     * play again.
     */
    private void stopFeedbackRinger() {
        if (!volumeRingerDone) {
            primaryRingerSession.pause();
            volumeRingerDone = true;
        }
    }

    /**
     * The compliance standard is refreshed before each path selection.
     */
    private void setInputAudioPath(int inputAudioPath, int outputAudioPath) {
        setAudioComplianceStandard();
        msProvider.setSelectedAudioPath(inputAudioPath, outputAudioPath);
    }

    /**
     * Sends a volume for an output path and returns the level the provider applied. On HFP devices
     * the BT HFU line gets the same volume first. For headset output (5), a vendor USB or aux
     * headset also gets the applied level, and the aux device is updated too.
     */
    private int setOutputAudioPathWithVolume(int outputPath, int outputDevice,
            int volume) {
        // update BT HFU line if supported regardless of which headset is
        // being used.
        if (DeviceOtherCapabilities.supportsBtHFP()) {
            mediaListener.setBtHfuVolume(volume);
        }

        volume = msProvider.setAudioPathVolume(outputPath, outputDevice, volume);

        if (outputPath != 5) {
            notice(getClass().getName(), "?",
                    "ignore updating local volume " + volume
                            + " for remote config, " + "audioPath="
                            + audioPathToString(outputPath));
            return volume;
        }

        notice(getClass().getName(), "?",
                "updating local volume " + volume + " for remote config, "
                        + "headset=" + headsetToString(outputDevice)
                        + ", cisco usb connected="
                        + HeadsetHelper.isCiscoUsbHeadsetConnected()
                        + ", cisco aux connected="
                        + HeadsetHelper.isCiscoAuxHeadsetConnected());

        // push the new volume to a connected Cisco headset
        if ((outputDevice == 2)
                && HeadsetHelper.isCiscoUsbHeadsetConnected()) {
            // The literals 1 and 32 are the values of HEADSET and HEADSET_VOLUME_USAGE_ID.
            NativeHeadSetManager.updateLocalConfig(1, 32, volume);
        } else if ((outputDevice == 1)
                && HeadsetHelper.isCiscoAuxHeadsetConnected()) {
            AuxDevice.getInstance().setVolume(volume);
            NativeHeadSetManager.updateLocalConfig(1, 32, volume);
        }
        return volume;
    }

    /**
     *
     * @return volume level for USB headset
     */
    public int getUSBHeadsetVolume() {
        // Returns the stored USB headset volume, which may be -1 when remote volume is
        // unsupported.
        return usbHeadsetVolumeProperty.getValue();
    }

    /**
     *
     * @return volume level for AUX headset
     */
    public int getAuxHeadsetVolume() {
        return headsetVolumeProperty.getValue();
    }

    /**
     * sets the volume level for USB headset to match one which
     * initiated remote cfg
     *
     * @param volume
     *            level for remote headset
     */
    public void setUSBHeadsetVolume(int volume) {
        // Stores and commits a volume set remotely on the USB headset and passes it to the
        // provider.
        usbHeadsetVolumeProperty.setValue(volume);
        usbHeadsetVolumeProperty.commit();
        msProvider.setUSBVolumeFromRemote(volume);
    }

    /**
     * sets the volume level for AUX headset to match one which initiated
     * remote cfg
     *
     * @param volume
     *            level of remote initiator
     */
    public void setAuxHeadsetVolume(int volume) {
        // Stores and commits a volume set remotely on the aux headset and passes it to the aux
        // device.
        headsetVolumeProperty.setValue(volume);
        headsetVolumeProperty.commit();
        AuxDevice.getInstance().setVolume(volume);
    }

    /**
     * set the current volume to the appropriate property. Based on the
     * different state of the audio path and headset it will set the current
     * volume.
     *
     * @param volume
     */
    public void setCurrentVolume(int volume) {
        // Stores a volume for the selected path and headset, shows that path's slider, and applies
        // it. A BT default without a connected entry returns early. With no path selected, nothing
        // is stored, but the volume is still sent as handset output (6).
        int audioPath = 6;

        if (curDefaultAudioPath == 2) {
            if (curDefaultHeadset == 1) {
                headsetVolumeProperty.setValue(volume);
                headsetVolumeProperty.commit();

            } else if (curDefaultHeadset == 2) {
                usbHeadsetVolumeProperty.setValue(volume);
                usbHeadsetVolumeProperty.commit();

            } else if (curDefaultHeadset == 3) {
                if (curConnectedBTHeadset == -1) {
                    return;
                }
                btHeadsetProperty.headsets[curConnectedBTHeadset].volume = volume;
                btHeadsetProperty.setPropertyChanged();
                btHeadsetProperty.commit();
            }
            audioPath = 5;
            showVolumeSlider(false, headsetVolumeMaxSteps, volume);
        } else if (curDefaultAudioPath == 1) {
            if (!isExtSpeaker) {
                speakerVolumeProperty.setValue(volume);
                speakerVolumeProperty.commit();
                audioPath = 4;

            } else {
                extSpeakerVolumeProperty.setValue(volume);
                extSpeakerVolumeProperty.commit();
                audioPath = 7;

            }

            showVolumeSlider(false, speakerVolumeMaxSteps, volume);

        } else if (curDefaultAudioPath == 3) {
            handsetVolumeProperty.setValue(volume);
            handsetVolumeProperty.commit();
            showVolumeSlider(false, handsetVolumeMaxSteps, volume);
            audioPath = 6;
        }
        setOutputAudioPathWithVolume(audioPath, curDefaultHeadset, volume);
    }

    public void syncVolumeToSmartPhone() {
        // Sends the stored volume of the selected path to the BT HFU line. A value of 8 is used
        // when no path is selected, and nothing is sent for BT without a connected entry.
        int volume = 8;
        if (curDefaultAudioPath == 2) {
            if (curDefaultHeadset == 1) {
                volume = headsetVolumeProperty.getValue();
            } else if (curDefaultHeadset == 2) {
                volume = usbHeadsetVolumeProperty.getValue();
            } else if (curDefaultHeadset == 3) {
                if (curConnectedBTHeadset == -1) {
                    return;
                }
                volume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
            }
        } else if (curDefaultAudioPath == 1) {
            if (!isExtSpeaker) {
                volume = speakerVolumeProperty.getValue();
            } else {
                volume = extSpeakerVolumeProperty.getValue();
            }
        } else if (curDefaultAudioPath == 3) {
            volume = handsetVolumeProperty.getValue();
        }
        if (DeviceOtherCapabilities.supportsBtHFP()) {
            mediaListener.setBtHfuVolume(volume);
        }
    }

    public boolean IgnoreHfuToMedia() {

        // Headset audio on BT cannot carry an HFU call or in-band ring, so the path setters then
        // stop the HFU session instead of routing media.
        if ((curDefaultAudioPath == 2)
                && (isInBandRinging || mediaListener.bIshfuCall())
                && (curDefaultHeadset == 3)) {
            // audio of an HFU call cannot be routed to the BT headset
            return true;
        }
        return false;
    }

    public int getSelectedAudioPath() {
        return msProvider.getSelectedAudioPath();
    }

    /**
     * Turns a selection (1 speaker, 2 headset, 3 handset) into its output path: 4 or 7 (external
     * speaker), 5 and 6. Any other value gives 0.
     */
    private int mapOutputAudioPath(int outputPath) {
        int audioPath;
        switch (outputPath) {
            case 1:
                if (isExtSpeaker) {
                    audioPath = 7;
                    break;
                }
                audioPath = 4;
                break;
            case 2:
                audioPath = 5;
                break;
            case 3:
                audioPath = 6;
                break;
            default:
                audioPath = 0;
                break;
        }
        return audioPath;
    }

    /**
     * Reads the stored volume for an output path and refreshes the matching tmp copy. A raw RTP
     * session with a receive volume overrides it, scaled as a percentage to speakerVolumeMaxSteps.
     * Example: a receive volume of 50 gives 50 * 16 / 100 = 8. Without that override, -1 becomes
     * 8. Paths not listed give 0.
     */
    private int getOutputAudioPathVolume(int audioPath) {
        int volume = 0;

        debug(getClass().getName(), "?", audioPathToString(audioPath));

        switch (audioPath) {
            case 6:
                volume = handsetVolumeProperty.getValue();
                tmpHandsetVolume = volume;
                break;
            case 7:
                volume = extSpeakerVolumeProperty.getValue();
                tmpSpeakerVolume = volume;
                break;
            case 4:
                volume = speakerVolumeProperty.getValue();
                tmpSpeakerVolume = volume;
                break;
            case 5:
                switch (curDefaultHeadset) {
                    case 2:
                        volume = usbHeadsetVolumeProperty.getValue();
                        break;
                    case 1:
                        volume = headsetVolumeProperty.getValue();
                        break;
                    case 3:
                        if (curConnectedBTHeadset >= 0) {
                            volume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
                        }
                        break;
                    default:
                        break;
                }
                tmpHeadsetVolume = volume;
                break;
            default:
                return 0;
        }

        if ((((AVSession) (sessionMgr.getRTPSession())) != null)
                && (MsRTPHandler.getRxVolume() != -1)) {
            volume = (MsRTPHandler.getRxVolume() * speakerVolumeMaxSteps
                    / 100);

            debug(getClass().getName(), "?",
                    "set rtp session volume level. volume=" + volume);

        } else {
            debug(getClass().getName(), "?",
                    "set rtp default volume: audioPath="
                            + audioPathToString(audioPath)
                            + " curDefaultHeadset="
                            + headsetToString(curDefaultHeadset)
                            + " outputVolume=" + volume);

            if (volume == -1) {
                volume = 8;
            }
        }
        return volume;
    }

    public int getCurrentAudioPathVolume() {
        int audioPath = mapOutputAudioPath(curDefaultAudioPath);
        return getOutputAudioPathVolume(audioPath);
    }

    /**
     * Sets the active audio path
     *
     * @param audioPath
     */
    public void setAudioPath(int audioPath) {
        // Applies a given path. If HFU media must not go to BT, the HFU session is stopped and the
        // path set to none. Otherwise the HFU session is started when an in-band ring or HFU call
        // is in progress, and the input path and the path's volume are applied.
        int outputAudioPath;
        int volume = 0;

        HFUSession hfuSession = ((HFUSession) (sessionMgr.getHFUSession()));
        if (IgnoreHfuToMedia()) {
            debug(getClass().getName(), "?",
                    "cannot set audio to BT headset for HFU line");
            if (hfuSession != null) {
                hfuSession.stop();
                setInputAudioPath(0, 0);
            }
        } else {
            debug(getClass().getName(), "?",
                    "setting input audio path to : "
                            + audioPathToString(audioPath));

            if ((audioPath != 2) || (audioPath != 3)) {
                if ((isInBandRinging || mediaListener.bIshfuCall())
                        && hfuSession != null) {
                    hfuSession.start();
                }
            }

            setInputAudioPath(audioPath, curDefaultHeadset);

            outputAudioPath = mapOutputAudioPath(audioPath);
            volume = getOutputAudioPathVolume(outputAudioPath);
            setOutputAudioPathWithVolume(outputAudioPath, curDefaultHeadset,
                    volume);
        }
    }

    /**
     * Sets the active audio path (based on the current contextual information)
     */
    public void setAudioPath() {
        // Applies the selected path and headset with the same HFU rules, using the stored volume
        // (tmp copies refreshed). An RTP receive volume overrides it, scaled to the speaker step
        // count, and -1 becomes 8. It then publishes the active flags, activeaudiopath and
        // ehookactive.
        debug(getClass().getName(), "?", "set Audio Path curDefaultAudioPath = "
                + audioPathToString(curDefaultAudioPath)
                + " curDefaultHeadset= " + curDefaultHeadset
                + " isInBandRinging= " + isInBandRinging);

        HFUSession hfuSession = ((HFUSession) (sessionMgr.getHFUSession()));
        if (IgnoreHfuToMedia()) {
            debug(getClass().getName(), "?",
                    "cannot set audio to BT headset for HFU line");
            if (hfuSession != null) {
                hfuSession.stop();
                setInputAudioPath(0, 0);
            }
        } else {
            debug(getClass().getName(), "?",
                    "setting audio path to : "
                            + audioPathToString(curDefaultAudioPath));
        }

        if ((curDefaultAudioPath != 2)
                || (curDefaultHeadset != 3)) {
            if ((isInBandRinging || mediaListener.bIshfuCall())
                    && hfuSession != null) {
                hfuSession.start();
            }
        }

        if (!IgnoreHfuToMedia()) {
            setInputAudioPath(curDefaultAudioPath, curDefaultHeadset);
        }

        int audioPath = 0;
        int volume = 0;
        if (curDefaultAudioPath == 1) {
            if (!isExtSpeaker) {
                volume = speakerVolumeProperty.getValue();
                audioPath = 4;
            } else {
                volume = extSpeakerVolumeProperty.getValue();
                audioPath = 7;
            }
            tmpSpeakerVolume = volume;
        } else if (curDefaultAudioPath == 2) {
            if (curDefaultHeadset == 1) {
                volume = headsetVolumeProperty.getValue();
            } else if (curDefaultHeadset == 2) {
                volume = usbHeadsetVolumeProperty.getValue();
            } else if (curDefaultHeadset == 3) {
                if (curConnectedBTHeadset >= 0) {
                    volume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
                }
            }
            audioPath = 5;
            tmpHeadsetVolume = volume;
        } else {
            volume = handsetVolumeProperty.getValue();
            audioPath = 6;
            tmpHandsetVolume = volume;
        }

        // Set Audio volume.
        if ((((AVSession) (sessionMgr.getRTPSession())) != null)
                && (MsRTPHandler.getRxVolume() != -1)) {
            // Example: a receive volume of 75 gives 75 * 16 / 100 = 12.
            volume = (MsRTPHandler.getRxVolume() * speakerVolumeMaxSteps
                    / 100);

            debug(getClass().getName(), "?",
                    "Set rtp session volume level. volume=" + volume);

            if (!IgnoreHfuToMedia()) {
                setOutputAudioPathWithVolume(audioPath, curDefaultHeadset,
                        volume);
            }
        } else {
            debug(getClass().getName(), "?",
                    "set rtp default audio: audioPath=" + audioPath
                            + " curDefaultHeadset=" + curDefaultHeadset
                            + " currVolume=" + volume);

            if (!IgnoreHfuToMedia()) {
                if (volume != -1) {
                    setOutputAudioPathWithVolume(audioPath, curDefaultHeadset,
                            volume);
                } else {
                    setOutputAudioPathWithVolume(audioPath, curDefaultHeadset,
                            8);
                }
            }
        }

        // Update active property for Speaker
        if (curDefaultAudioPath == 1) {
            speakerActiveProperty.setValue(true);
        } else {
            speakerActiveProperty.setValue(false);
        }
        // Update active property for Headset
        if (curDefaultAudioPath == 2) {
            headsetActiveProperty.setValue(true);
        } else {
            headsetActiveProperty.setValue(false);
        }

        saveIntegerProperty("device.settings.mediamanager.activeaudiopath",
                audioPathFeature.getState(), false);
        saveBooleanProperty("device.settings.mediamanager.ehookactive",
                audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE
                        .getId(), false);
    }

    /**
     * Disables the bt headset and sets the audio route to none
     */
    public void disableBTHeadset() {
        // Routes input and output to none only when BT is the default headset, with volume 8 for
        // the none path.
        if (curDefaultHeadset == 3) {
            debug(getClass().getName(), "?",
                    "disableBTHeadset: setting audio path to AUDIO_PATH_NONE");
            setInputAudioPath(0, 0);
            setOutputAudioPathWithVolume(0, 0, 8);
        }
    }

    /**
     * Used to save the value of the corresponding property. When the property
     * exists its value is updated, otherwise the property is added.
     *
     * @param propertyPath
     * @param aValue
     * @param aRepeatable
     */
    private void saveIntegerProperty(String propertyPath, int aValue,
            boolean aRepeatable) {
        // An existing property is updated and committed. A missing one is added with the value.
        // aRepeatable is not read. The same holds for saveBooleanProperty.
        IntegerProperty property = null;
        PropertyManagerServices properties = SystemManager
                .getPropertyManager();

        if (properties != null) {
            if (properties.propertyExists(propertyPath)) {
                property = (IntegerProperty) properties
                        .getProperty(propertyPath);
                property.setValue(aValue);
                property.commit();
            } else {
                properties.addProperty(new IntegerProperty(aValue),
                        propertyPath, true);
            }
        }
    }

    /**
     * Used to save the value of the corresponding property. When the property
     * exists its value is updated, otherwise the property is added.
     *
     * @param propertyPath
     * @param aValue
     * @param aRepeatable
     */
    private void saveBooleanProperty(String propertyPath, boolean aValue,
            boolean aRepeatable) {
        BooleanProperty property = null;
        PropertyManagerServices properties = SystemManager
                .getPropertyManager();

        if (properties != null) {
            if (properties.propertyExists(propertyPath)) {
                property = (BooleanProperty) properties
                        .getProperty(propertyPath);
                property.setValue(aValue);
                property.commit();
            } else {
                properties.addProperty(new BooleanProperty(aValue),
                        propertyPath, true);
            }
        }
    }

    /**
     * Publishes the active path through the feature state and the activeaudiopath property.
     * ehookactive is true only for the headset path with the wired headset.
     */
    private void setActiveAudioPath(int audioPath) {
        audioPathFeature.setState(toAudioPathFeatureID(audioPath));
        saveIntegerProperty("device.settings.mediamanager.activeaudiopath",
                audioPathFeature.getState(), false);
        saveBooleanProperty("device.settings.mediamanager.ehookactive", ((audioPath == 2) && (curDefaultHeadset == 1)), false);
    }

    /**
     * Maps 1, 2 and 3 to the speaker, headset and handset feature states. Anything else gives 0.
     */
    private int toAudioPathFeatureID(int audioPath) {
        if (audioPath == 1) {
            return AudioPathFeature.SPEAKER_STATE.getId();
        }

        if (audioPath == 2) {
            return AudioPathFeature.HEADSET_STATE.getId();
        }

        if (audioPath == 3) {
            return AudioPathFeature.HANDSET_STATE.getId();
        }
        return 0;
    }

    /**
     * unlitMuteLED - unlit the mute LED for mic input
     */
    public void unlitMuteLEDforMic() {
        MediaLedController.setMediaLed(0, 1);
    }

    /**
     * unlitMuteLED - unlit the mute LED
     */
    private void unlitMuteLED() {
        MediaLedController.setMediaLed(0, 1);
    }

    /**
     * litMuteLED - light the mute LED.
     */
    private void litMuteLED() {
        // light the mute light
        MediaLedController.setMediaLed(1, 0);
    }

    /**
     * Bring up a progress bar showing the current volume
     *
     * @param isRingerVolumeChange
     * @param maxSteps
     * @param currVolume
     */
    private void showVolumeSlider(boolean isRingerVolumeChange, int maxSteps, int currVolume) {
        // -1 is replaced by the stored ringer volume before display, which is how the ring-in
        // volume-down case shows a level. The display timer is then created or restarted at 4000
        // ms.
        debug(getClass().getName(), "?", "---------showVolumeSlider-----maxSteps=" + maxSteps
                + ";currVolume=" + currVolume + ";isRinger=" + isRingerVolumeChange);

        if (currVolume == -1) {
            currVolume = ringerVolumeProperty.getValue();
        }

        mediaListener.showVolumeSlider(isRingerVolumeChange, maxSteps, currVolume);

        // hide the volume display after 4 seconds
        if (volumeDisplayTimer == null) {
            volumeDisplayTimer = new cip.sys.Timer(timerProxy,
                    4000L, 1, "VolumeDisplayTimer");
        } else {
            volumeDisplayTimer.setInterval(4000L);
        }
    }

    /*
     * Applies the wideband setting of the headset or handset to the media
     * provider.
     */
    private final void setDeviceBandwidth(String propertyName) {
        // For the headset, when the UI control is enabled the user's wideband choice decides,
        // otherwise the admin enable does. For the handset, a wideband-only device forces
        // wideband, and the handset properties decide otherwise. 2 is sent for wideband and 1 for
        // narrow. Other property names are only traced.
        int whichDevice;
        int whatBandwidth;
        BooleanProperty property = (BooleanProperty) SystemManager
                .getPropertyManager().getProperty(propertyName);
        if (propertyName
                .equals("device.settings.mediamanager.widebandheadset")) {
            whichDevice = 2;
            BooleanProperty adminProperty = (BooleanProperty) SystemManager
                    .getPropertyManager().getProperty(
                            "device.settings.config.vendorconfig.headsetwidebanduicontrol");
            BooleanProperty adminPropertyEnable = (BooleanProperty) SystemManager
                    .getPropertyManager().getProperty(
                            "device.settings.config.vendorconfig.headsetwidebandenable");
            if (adminProperty.getValue()) {
                if (property.getValue()) {
                    whatBandwidth = 2;
                } else {
                    whatBandwidth = 1;
                }
            } else {
                if (adminPropertyEnable.getValue()) {
                    whatBandwidth = 2;
                } else {
                    whatBandwidth = 1;
                }
            }
        } else if (propertyName
                .equals("device.settings.mediamanager.widebandhandset")) {
            whichDevice = 3;
            if (DeviceMediaOutputCapabilities.supportsWideBandHandSetOnly()) {
                whatBandwidth = 2;
            } else {
                BooleanProperty adminProperty = (BooleanProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.settings.config.vendorconfig.handsetwidebanduicontrol");
                WideBandAdminHandsetProperty adminPropertyEnable =
                        (WideBandAdminHandsetProperty) SystemManager
                .getPropertyManager().getProperty(
                        "device.settings.config.vendorconfig.handsetwidebandenable");
                if (adminProperty.getValue()) {
                    if (property.getValue()) {
                        whatBandwidth = 2;
                    } else {
                        whatBandwidth = 1;
                    }
                } else {
                    if (adminPropertyEnable.isAdminWidebandHandsetEnabled()) {
                        whatBandwidth = 2;
                    } else {
                        whatBandwidth = 1;
                    }
                }
            }
        } else {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(getClass().getName(), "?",
                        "setDeviceBandwidth--ERROR(thePropertyName:"
                                + propertyName + ")");
            }
            return;
        }

        int rc = msProvider.setDeviceBandwidth(whichDevice, whatBandwidth);

        notice(getClass().getName(), "?", "whichDevice=" + whichDevice
                + ";whatBandwidth=" + whatBandwidth + ";rc=" + rc);
    }

    /**
     * apply the G722 codec setting to the media provider
     */
    private final void setDeviceG722Codec() {
        // The device setting "on" enables G722. "Default to system" follows the system setting.
        // Anything else disables it. The result goes to provider configuration 3.
        boolean enabled = false;
        SystemG722AdvertiseProperty systemG722Property =
                (SystemG722AdvertiseProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.mediamanager.systemg722");

        DeviceG722AdvertiseProperty deviceG722Property =
                (DeviceG722AdvertiseProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.mediamanager.deviceg722");

        if (deviceG722Property.isEnabled()) // on
        {
            enabled = true;
        } else if (deviceG722Property.isDefaultToSystem()) // Default
        // to
        // system
        {
            if (systemG722Property.isEnabled()) {
                enabled = true;
            }
        }
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(),
                    "?", "setDeviceG722Codec--(systemG722Property.getValue():"
                            + systemG722Property.getValue()
                            + ",deviceG722Property.getValue():"
                            + deviceG722Property.getValue() + ",enabled:" + enabled + ")\n");
        }
        msProvider.setConfiguration(3, enabled);
    }

    protected final void removeMSUIPrompts() {
    }

    /**
     * called when no media is received after a while
     */
    private void handleNoMediaTimer() {
        // No media arrived in time, so the call is released through the on-hook feature.
        mediaMgrSm.invokeOnHookSwitchFeature();
    }


	// Media Listener
	
	// slider feature for the volume display
	





	
	
	private void handleNoMediaFeedbackTimer() {
		// play zip zip tone
		this.msProvider.startTone(ToneType.ZIP_ZIP_TONE.getId(), ToneDirection.NETWORK);
	}

	/**
	 * The volume display times out by disabling the slider feature.
	 */
	private void handleVolumeDisplayTimer() {
		this.sliderFeature.setEnabled(false);	
	}

	private void handleUSBShutdownTimer() {
		// Checks both USB ports once after load and alerts for each one that reports shutdown. A
		// missing property is skipped.
		USBPortStatusProperty usb1StatusProp = (USBPortStatusProperty)(SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.usb1status"));
		USBPortStatusProperty usb2StatusProp = (USBPortStatusProperty)(SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.usb2status"));
		if (usb1StatusProp != null && usb1StatusProp.isShutdown())
			mediaListener.alertUSBPortShutdown(1);
		if (usb2StatusProp != null && usb2StatusProp.isShutdown())
			mediaListener.alertUSBPortShutdown(2);
	}

	private void syncMuteState() {
		// sync the mute state if needed
		if (SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.mutestate")) {
			// Pushes the persisted mute state to the native layer so a newly connected headset
			// starts with the same mute. Nothing happens when the property is missing.
			BooleanProperty muteProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.mutestate");
			boolean muteState = muteProp.getValue();
			JniNativeMsApi.setMute(muteState);
		}
	}
	
	public int getCurDefaultAudioPath() {
		return curDefaultAudioPath;
	}

	private void setHeadsetType(int headsetType) {

		// Computes the native headset type id from the model of the wired (1) or USB (2) headset.
		// It stays 0 when no known model matches, and for any other headset kind.
		int headsetTypeId = 0;

		switch (headsetType) {
		case 1:
			if (HeadsetHelper.isAuxHeadsetConnected()) {

				String auxHeadsetModelName = HeadsetHelper.getAuxHeadsetModelType();
				if (HeadsetHelper.isCiscoStandardDockHeadset(auxHeadsetModelName))
					headsetTypeId = 3; // micsdoch
				else if (HeadsetHelper.isCiscoMultiDockHeadset(auxHeadsetModelName))
					headsetTypeId = 5; // micmdoch
			}

			break;
		case 2:

			String usbHeadsetModelName = HeadsetHelper.getUsbHeadsetModelType();
			if (HeadsetHelper.isCiscoDdpHeadset(usbHeadsetModelName))
				headsetTypeId = 2; // ddp
			else if (HeadsetHelper.isCiscoStandardDockHeadset(usbHeadsetModelName))
				headsetTypeId = 4; // usbsdoch
			else if (HeadsetHelper.isCiscoMultiDockHeadset(usbHeadsetModelName))
				headsetTypeId = 6; // usbmdoch
			else if (HeadsetHelper.isCiscoSunkistConnected())
				headsetTypeId = 8; // Sunkist
			else if (HeadsetHelper.isCisco980USBHeadsetConnected())
				headsetTypeId = 14; // Cisco 980 USB
			
			break;
		default:
			headsetTypeId = 0;
			break;
		}

		debug(this.getClass().getName(), "?", "setHeadsetType " +headsetTypeId);			
		JniNativeMsApi.setHeadsetType(headsetTypeId);
	}
	
	// Sets the given headset type as the current default headset.
	private void setCurDefaultHeadset(int headsetType) {
		// The native headset type is sent even when the default does not change. A real change is
		// persisted, the headset path is re-applied when selected, and AccessoryData is told.
		debug(this.getClass().getName(), "?", "setCurDefaultHeadset - " + headsetToString(headsetType));
		setHeadsetType(headsetType);

		if (headsetType == curDefaultHeadset)
			return;
		
		curDefaultHeadset = headsetType;
		curDefaultHeadsetProperty.setValue(curDefaultHeadset);
		curDefaultHeadsetProperty.commit();

		if (curDefaultAudioPath == 2) {
			this.setAudioPath (2);
		}
		
		AccessoryData.setDefaultHeadset(getCurrentHeadset());
	}

	private void setSlideFeatureVolume(int interval) {
		// The parameter is an audio path code. The slider gets that path's stored volume and step
		// count. Any other code uses the speaker's values. For BT, curConnectedBTHeadset must be a
		// valid index.
		int volume = 0;
		int maxSteps = 0;
		switch (interval) {
		case 1:
			volume = speakerVolumeProperty.getValue();
			maxSteps = speakerVolumeMaxSteps;
			break;
		case 2:
			
			switch (curDefaultHeadset) {
			case 1:
				volume = headsetVolumeProperty.getValue();
				break;
			case 2:
				volume = usbHeadsetVolumeProperty.getValue();
				break;
			case 3:
				volume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
				break;
			default:
				volume = headsetVolumeProperty.getValue();
				break;
			}
			maxSteps = headsetVolumeMaxSteps;
			break;
		case 3:
			volume = handsetVolumeProperty.getValue();
			maxSteps = handsetVolumeMaxSteps;
			break;
		default:
			volume = speakerVolumeProperty.getValue();
			maxSteps = speakerVolumeMaxSteps;
			break;
		}

		sliderFeature.setValuesOnly(0, maxSteps, volume / 1);
	}
	
	private void debug(String className, String methodName, String traceMsg) {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(className, methodName, traceMsg);
		}
	}

	private void notice(String className, String methodName, String traceMsg) {
		if (TraceDefaults.checkLevel(Level.NOTICE)) {
			TraceDefaults.traceInterface.notice(className, methodName, traceMsg);
		}
	}
	
	@Override
	public int getPartyID(int streamId) {
	    return 0;
	}

	@Override
	public boolean isActiveStream(int streamId) {
	    return false;
	}

	@Override
	public int clearPegs(int flag) throws MediaManagerException, MethodCanceledException {
	    return 0;
	}
	
	private void updateMinimumRingerVolume() {
		// Reads the new minimum. If the stored ringer volume is below it, the volume is raised and
		// committed and applied to every slot and the primary session.
		minimumRingerVolumeLevel = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.minimumringvolume")).getValue();
		debug(this.getClass().getName(), "?", "updateMinimumRinerVolume | minimumRingerVolumeLevel="+minimumRingerVolumeLevel);
		if (ringerVolumeProperty.getValue() < minimumRingerVolumeLevel) {
			ringerVolumeProperty.setValue(minimumRingerVolumeLevel);
			ringerVolumeProperty.commit();
			for (int i = 0; i < 7; i++) {
				if (ringerSessions[i] != null)
					((AVSession)ringerSessions[i]).setLevel(minimumRingerVolumeLevel);
			}
			((AVSession)primaryRingerSession).setLevel(minimumRingerVolumeLevel);
		}
	}

	public void updateRingerVolumeVF(boolean videoFeedbackFlag) {
		// With video feedback on and a level above 0, the ringer is scaled down: levels 11 to 15
		// become 30 percent rounded down, others 10 percent, at least 1. Example: 12 gives 3, and
		// 8 gives 0 which becomes 1. Without video feedback the stored level is restored. Slots
		// and the primary session are all set.
		int volumeLevelRinger = ringerVolumeProperty.getValue();
		int volumeLevelVF = volumeLevelRinger;
		
		if (videoFeedbackFlag && volumeLevelVF > 0) {
	      if ((volumeLevelVF <= 15) && (volumeLevelVF >= 10.5)) {
	         volumeLevelVF = (int)(volumeLevelVF * 0.3);
	      } else if ((volumeLevelVF < 10.5) && (volumeLevelVF > 12)) {
	         volumeLevelVF = (int)(volumeLevelVF * 0.2);
	      } else {
	         volumeLevelVF = (int)(volumeLevelVF * 0.1);
	      }
		  
	      if (volumeLevelVF == 0)
	         volumeLevelVF = 1;

		}
		
		TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "updateRingerVolumeVF | volumeLevelVF="+volumeLevelVF);

		for (int i = 0; i < 7; i++) {
			if (ringerSessions[i] != null)
				((AVSession)ringerSessions[i]).setLevel(volumeLevelVF);
		}
		((AVSession)primaryRingerSession).setLevel(volumeLevelVF);

	}

	@Override
	public int getChannelByStreamId(int streamId) {
		return 0;
	}

	@Override
	public boolean isRingerPlaying() {
		return false;
	}

	@Override
	public int updateEgressChannelAudio(int lineId, int dialPlanId,
			CallHandle callHandle, int ifId, int ipAddress, int port,
			int droptype, short maxDrops, short invalidSize, byte[] rtpPayloadTypes,
			byte[] mediaFormatId, int sessionId, cip.mmgr.MixingMode mixingMode,
			cip.mmgr.MixingParty mixingParty) throws MediaManagerException,
			MethodCanceledException {
		return 0;
	}

	// Ringer Methods
	public void startEHOOKRinger(int lineId, int dialPlanId, int volume) {
        // Asks every media-manager listener to start its ringer with these values. Null entries
        // are skipped.
        Interface[] listeners = lsnrMgr.getListeners(IMediaManagerListener.class);
        for (int i = 0; i < listeners.length; i++){
            IMediaManagerListener listener  = (IMediaManagerListener) listeners[i];
           	if (listener != null) {
           		listener.startRinger(dialPlanId, volume, lineId);
           	}
        }
	}
	
	public void stopEHOOKRinger(int dialPlanId, int size, int lineId) {
        // Asks every listener to stop its ringer. The arguments are not passed on.
        Interface[] listeners = lsnrMgr.getListeners(IMediaManagerListener.class);
        for (int i = 0; i < listeners.length; i++){
            IMediaManagerListener listener  = (IMediaManagerListener) listeners[i];
            if (listener != null) {
            	listener.stopRinger();
            }
        }	
	}
	
    public int getCameraExposure() {
        // Returns the stored camera exposure, or 8 when none is stored.
        if (Property.propertyExists("device.preferences.video.exposure")) {
            return ((VideoExposureProperty) SystemManager.getPropertyManager().getProperty("device.preferences.video.exposure")).getValue();
        } else {
            return 8;
        }
    }

	@Override
	public void defaultOffHookProcessing() throws MediaManagerException,
			MethodCanceledException {
		// Clears the off-hook toggle, so the next speaker or headset press with no audio goes off
		// hook instead of on hook.
		mediaMgrSm.offHookProcessing = false;		
	}

	@Override
	public void popupAlert(int alertID, Object alertData, String str, String str1)
			throws MediaManagerException, MethodCanceledException {
		mediaListener.popupAlert(alertID, alertData, str, str1);		
	}

	public void dismissAlert(int alertID) {
		mediaListener.dismissAlert(alertID);
	}

	private boolean isHuronPagingCallConnected() {
		// True when the connected call's handle is marked as a Huron paging call. The
		// RTPTxSessionEnded handlers then keep their state.
		Call call = CallAgent.getInstance().getConnectedCall();
		if (call != null) {
			CallHandle callHandle = call.getCallHandle();
			if (callHandle != null && callHandle.isHuronPagingCall())
				return true;
		}

		return false;
	}

	public void usbHeadsetMicGain(int gain) {
		// Each of these USB callbacks traces the reported value and stores it under a fixed
		// mediamanager property through PropertyHelper.
		notice(this.getClass().getName(), "usbHeadsetMicGain", "gain: " + gain);
		PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetgainlevel", gain, true, false);
	}

	public void usbHeadsetAdjustEq(int type) {
		notice(this.getClass().getName(), "usbHeadsetAdjustEq", "type: " + type);
		PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetequalizationlevel", type, true, false);
	}

	public void usbHeadsetSetSidetoneLevel(int level) {
		notice(this.getClass().getName(), "usbHeadsetSetSidetoneLevel", "level: " + level);
		PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetsidetonelevel", level, true, false);
	}

	public void usbHeadsetSetNoiseCancellationLevel(int level) {
		notice(this.getClass().getName(), "usbHeadsetSetNoiseCancellationLevel", "level: " + level);
		PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetnoisecancellationlevel", level, true, false);
	}

	public void usbHeadsetFwVersion(String version) {
		notice(this.getClass().getName(), "usbHeadsetFwVersion", "version: " + version);
		PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetfirmwareversion", version, true, false);
	}
	
	public void usbDongleFwVersion(String version) {
		TraceDefaults.traceInterface.notice(this.getClass().getName(), "usbDongleFwVersion", "version: " + version);
		PropertyHelper.createStringProperty("device.settings.mediamanager.skdonglefirmwareversion", version, true, false);
	}

	public void usbDongleModelName(String name) {
		notice(this.getClass().getName(), "usbDongleModelName", "name: " + name);
		PropertyHelper.createStringProperty("device.settings.mediamanager.skdonglemodelname", name, true, false);
	}

	public void usbDongleSerialNumber(String number) {
		TraceDefaults.traceInterface.notice(this.getClass().getName(), "usbDongleSerialNumber", "number: " + number);
		PropertyHelper.createStringProperty("device.settings.mediamanager.skdongleserialnumber", number, true, false);
	}

	public void usbDockModelName(String name) {
		notice(this.getClass().getName(), "usbDockModelName", "name: " + name);
		PropertyHelper.createStringProperty("device.settings.mediamanager.usbdockmodelname", name, true, false);
	}
	
	public void usbHeadsetModelName(String name) {
		notice(this.getClass().getName(), "usbHeadsetModelName", "name: " + name);
		PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetmodelname", name, true, false);
	}
		
	public void usbHeadsetUpgradeStatus(int status, String version) {
		notice(this.getClass().getName(), "usbHeadsetUpgradeStatus", "status: " + status + ", version: " + version);
		// The upgrade result is handed to HeadsetHelper for the USB headset (2).
		HeadsetHelper.parseHeadsetUpgradeResult(status, 2, version);
	}
	
	public void usbHeadsetUpgradeReady() {
		notice(this.getClass().getName(), "usbHeadsetUpgradeReady", "");
		HeadsetHelper.notifyUpgrade(2);
	}

	public void usbHeadsetSettingDone() {
		notice(this.getClass().getName(), "usbHeadsetSettingDone", "");
		PropertyHelper.createBooleanProperty("device.settings.mediamanager.usbheadsetsettingdone", true, true, false);
	}

	public void usbHeadsetReportState(int moduleType, int state) {
		notice(this.getClass().getName(), "usbHeadsetReportState", "moduleType: " + moduleType +  ", state: " + state);
		HeadsetHelper.notifyHeadsetState(2, moduleType, state);
	}
	
	public void usbHeadsetUserReady(int status) {
		TraceDefaults.traceInterface.notice(this.getClass().getName(), "usbHeadsetUserReady", "status: " + status);
		// The headset's user-ready status is passed on as an agent state request.
		HeadsetCCManager.getInstance().sendSetAgentStateReq(status);
	}
	
	public void usbHeadsetSerialNumber(String number) {
		notice(this.getClass().getName(), "usbHeadsetSerialNumber", "number: " + number);
		PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetserialnumber", number, true, false);
	}
	
	public void usbDockSerialNumber(String number) {
		// The first character's numeric code is the hardware version, and the rest is the serial
		// number. Example: "A123" gives version "65" and serial "123".
		char hwVers = number.charAt(0); 
		String version = ((int)hwVers) + ""; // numeric value of the first character
		String serialNumber = number.substring(1);
		PropertyHelper.createStringProperty("device.settings.mediamanager.usbdockserialnumber", serialNumber, true, false);
		notice(this.getClass().getName(), "usbDockSerialNumber", "hardware version: " + version +  ", serialnumber: " + serialNumber);
	}
		
	public void usbCallStatisticsFormat(String format) {
		notice(this.getClass().getName(), "usbCallStatisticsFormat", "format: " + format);
		HeadsetStatisticsMgr.getInstance().setCallStatisticsFormat(format);
	}
	
	public void usbCallStatisticsData(String data) {
		notice(this.getClass().getName(), "usbCallStatisticsData", "data: " + data);
		// The first character's code minus one is the message id, and the rest is the event data.
		// Example: a first character with code 3 gives message id 2.
		int messageId = data.charAt(0) - 1;
		String eventData = data.substring(1);
		HeadsetStatisticsMgr.getInstance().setCallStatisticsData(messageId, eventData);
	}

	public void usbHeadsetRadioRange(int level) {
		notice(this.getClass().getName(), "usbHeadsetRadioRange", "level: " + level);
		PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetradiorange", level, true, false);
	}

	public void usbHeadsetBandwidth(int level) {
		notice(this.getClass().getName(), "usbHeadsetBandwidth", "level: " + level);
		PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetvoicebandwidth", level, true, false);
	}

	public void usbHeadsetBtState(int value) {
		notice(this.getClass().getName(), "usbHeadsetBtState", "value: " + value);
		PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetbtstate", value, true, false);
	}

	public void usbHeadsetConferenceState(int value) {
		notice(this.getClass().getName(), "usbHeadsetConferenceState", "value: " + value);
		PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetconferencestate", value, true, false);
	}

	public void usbHeadsetUpgradeMethod(int value) {
		notice(this.getClass().getName(), "usbHeadsetUpgradeMethod", "value: " + value);
		PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetupgradesource", value, true, false);
	}

	public void usbHeadsetGetCommonConfig(int usage_id, int value) {
		notice(this.getClass().getName(), "usbHeadsetGetCommonConfig", "usage_id: " + usage_id +  ", value: " + value);

		// Routes a common configuration value by usage id to the matching USB headset controller
		// property. Ids 1 and 16 go to the equalization and battery properties. Unknown ids are
		// traced as errors.
		HeadsetController hsController = HeadsetController.getUsbHeadsetController();
		if (usage_id == 10) {
			// do not disturb status
			hsController.setHeadsetSupportDNDSync(true);
			// When the controller was waiting to learn whether do-not-disturb is supported, this
			// report answers by sending the phone's state. Otherwise the headset's reported state
			// is synced.
			if (hsController.isWaitingDNDSync()) {
				// We know device supports DND. Send the response right now.
				hsController.setWaitingDNDSync(false);
				hsController.sendHeadsetDNDState();
			} else {
				// Sync the DND state reported by the headset
				hsController.syncDNDFromUsbHeadset(value);
			}
		} else if (usage_id == 19) {
			hsController.getUpgradeSourceProp().setValue(value);
		} else if (usage_id == 6) {
			hsController.getAutoMuteProp().setValue(value);
		} else if (usage_id == 7) {
			hsController.getAutoPlayPauseProp().setValue(value);
		} else if (usage_id == 9) {
			hsController.getAutoAnswerCallProp().setValue(value);
		} else if (usage_id == 11) {
			hsController.getVoiceAssistantProp().setValue(value);
		} else if (usage_id == 17) {
			hsController.getEndCallOnDockProp().setValue(value);
		} else if (usage_id == 4) {
			hsController.getNoiseCancellationProp().setValue(value);
		} else if (usage_id == 38) {
			hsController.getAlwaysOnProp().setValue(value);
 		} else if (usage_id == 1) {
			usbHeadsetAdjustEq(value);
 		} else if (usage_id == 16) {
 			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetbatterylevel", value, true, false); 			
		} else {
			TraceDefaults.traceInterface.error(this.getClass().getName(), "usbHeadsetGetCommonConfig", "Unknown usage_id: " + usage_id);
		}
	}

	public void usbHeadsetGetNotificationType(String eventData) {
		// Parses a list of hex bytes in groups of four: usage id low, usage id high, state low,
		// state high. Anything from ",ff,ff,ff,ff" onwards is dropped. A list shorter than one
		// group, or not a multiple of four, is rejected.
		notice(this.getClass().getName(), "usbHeadsetGetNotificationType", "eventData: [" + eventData + "]");
		
		// ignore any data following ff,ff,ff,ff
		String eventDataHex = StringUtil.replaceText(eventData, "0x", "");
		String ffString = ",ff,ff,ff,ff";
		int position = eventDataHex.indexOf(ffString);
		if (position != -1) {
			eventDataHex = eventDataHex.substring(0, position);
		}
		String[] data = StringUtil.split(eventDataHex, ',');
		int groupLen = 4;
		int groupCount = data.length / groupLen;
		int lastGroup = data.length % groupLen;
		
		if (groupCount < 1 || lastGroup != 0) {
			TraceDefaults.traceInterface.error(this.getClass().getName(), "usbHeadsetGetNotificationType", "Invalid data. Length = " + data.length);
			return;
		}
		int base = 16;

		int usageId;
		int state;

		HeadsetController hsController = HeadsetController.getUsbHeadsetController();

		// each group holds a little-endian usage id followed by a little-endian state
		for (int index = 0; index < groupCount; index++) {
			// Bytes are joined high then low before parsing. Example: "0x0a,0x00,0x01,0x00"
			// becomes usage "000a" = 10 and state "0001" = 1.
			usageId = Integer.parseInt(data[index * groupLen + 1] + data[index * groupLen], base);
			state = Integer.parseInt(data[index * groupLen + 3] + data[index * groupLen + 2], base);

			hsController.setNotificationEventValue(usageId, state);
		}
	}
	
	public void usbHeadsetGetLocale(String locale) {
		// The locale reported by the USB headset is stored as a property.
		notice(this.getClass().getName(), "usbHeadsetGetLocale", "locale: [" + locale + "]");
		PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetlocale", locale, true, false);
	}
	
}
