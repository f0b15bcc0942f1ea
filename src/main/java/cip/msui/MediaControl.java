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

/**
 * One service object implements the media manager, multimedia, user input, streaming, private,
 * resource manager and video interfaces, plus the property, feature and session listeners, so all
 * of those callers act on the same state.
 */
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
        /**
         * A java.util.TimerTask can be scheduled only once, so every new schedule on usbEvTimer
         * needs a new instance.
         */
        protected UsbEventTimerTask() {}

        /**
         * Runs on the usbEvTimer thread, not on the caller's thread. Once it runs, the next USB
         * connect event is no longer suppressed.
         */
        public final void run() {
            ignoreNextUsbConnect = false;
        }
    }

    private ISessionListener.Proxy sessionLsnrProxy = null;
    private static int NO_MEDIA_TIMER = 30000;
    private static int NO_MEDIA_TONE_TIMER = 3000;
    private static int USB_INIT_CHECK_TIMER = 5000;
    private static final int HEADSET = 1;
    private static final int HEADSET_VOLUME_USAGE_ID = 32;
    private MicVolGuard volGuard = null;
    private int volGuardLev;
    private static final int DEFAULT_VOLGUARD_LEV = 11;
    private final ListenerManager lsnrMgr = new ListenerManager(IMediaManagerListener.class);
    private boolean activeCall;
    private boolean muteState;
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
    private HookSwitchFeature onHookSwitchFeature;
    private HookSwitchFeature offHookSwitchFeature;
    private InputFeature headsetFeature;
    private InputFeature speakerFeature;
    private final Feature servicesStreamFeature = new ServicesStreamFeature("", false, 0, null);
    private InputFeature muteFeature;
    private MediaFeature volumeUpFeature;
    private MediaFeature volumeDownFeature;
    private MediaControlListener mediaListener;
    private MessageQueueManager queueManager;
    private InputManager inputManager;
    private InterfaceProxy propertyListener;
    private IFeatureListener featureEventProxy;
    private IMediaManager mediaManagerInterface;
    private IMediaManagerMultiMedia mediaMultiMediaInterface;
    private IMediaManagerStreaming mediaStreamingInterface;
    private IMediaManagerUserInput mediaUserInputInterface;
    private IVieo vieoInterface;
    private IVieoListener.Proxy vieoProxy;
    private ITimerListener.Proxy timerProxy;
    private cip.sys.Timer noMediaTimer = null;
    private cip.sys.Timer noMediaFeedbackTimer = null;
    private cip.sys.Timer volumeDisplayTimer;
    private final SliderFeature sliderFeature = new SliderFeature("", false, 0, null);
    private final Feature audioPathFeature = new AudioPathFeature("", false, 0, null);
    private final int usbEvMinInterval = 4500;
    private Timer usbEvTimer = new Timer();
    private UsbEventTimerTask usbEvTimerTask = new UsbEventTimerTask();
    private boolean ignoreNextUsbConnect = false;
    public static String headsetAlert = "MSUIPrompt";
    public static String usb1Alert = "USB1Prompt";
    public static String usb2Alert = "USB2Prompt";

    // ------------------------
    // Session
    private SessionManagerImpl sessionMgr;
    private MsProvider msProvider = null;

    public static final int AUDIO_PATH_NONE = 0;
    public static final int AUDIO_PATH_SPEAKER = 1;
    public static final int AUDIO_PATH_HEADSET = 2;
    public static final int AUDIO_PATH_HANDSET = 3;
    public static final int AUDIO_PATH_SPEAKER_OUT = 4;
    public static final int AUDIO_PATH_HEADSET_OUT = 5;
    public static final int AUDIO_PATH_HANDSET_OUT = 6;
    public static final int AUDIO_PATH_EXT_SPEAKER_OUT = 7;
    /**
     * One past the highest path value, so it works as a count or upper bound for AUDIO_PATH_
     * values 0 to 7.
     */
    public static final int AUDIO_PATH_MAX = 8;
    static final int DEFAULT_MONITORING_TONE_LOCAL_VOLUME = 100;
    static final int DEFAULT_MONITORING_TONE_REMOTE_VOLUME = 50;
    private static final int VOLUME_DISPLAY_TIMEOUT = 3000;
    private static final int VOLUME_RINGER_DISPLAY_TIMEOUT = 4000;
    private String deviceName;

    /**
     * Trace names indexed by the AUDIO_PATH_ value, 0 to 7. A new path constant needs a matching
     * entry here.
     */
    private static final String[] audioPathNames = {"AUDIO_PATH_NONE", "AUDIO_PATH_SPEAKER", "AUDIO_PATH_HEADSET",
            "AUDIO_PATH_HANDSET", "AUDIO_PATH_SPEAKER_OUT", "AUDIO_PATH_HEADSET_OUT", "AUDIO_PATH_HANDSET_OUT", "Audio_PATH_MAX"};

    private AdminConfigurableRingerProperty adminRingerProperty;

    private cip.sys.Timer usbShutDownCheckTimer;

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

    private CallFeaturesProperty callFeaturesEnabled;

    /**
     * Line mode property.
     */
    private BooleanProperty lineMode;


    // The default volume
    public static final int DEFAULT_VOLUME = 8;

    // The volume when the remote side does not support audio path volume control
    public static final int NO_REMOTE_SUPPORT_VOLUME = -1;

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
     * Trace names indexed by the HEADSET_ value, 0 to 4, including HEADSET_MAX.
     */
    private static final String[] headsetNames = {"HEADSET_NONE", "HEADSET_WIRED_ANALOG", "HEADSET_USB", "HEADSET_BT",
            "HEADSET_MAX"};



    // The current default headset.
    private IntegerProperty curDefaultHeadsetProperty;

    /**
     * Starts as wired analog until a headset of another type becomes the default.
     */
    private int curDefaultHeadset = HEADSET_WIRED_ANALOG;    // defaulted to wired analog HW

    // The new default headset.
    private int newDefaultHeadset = HEADSET_WIRED_ANALOG;

    // The current connetced bluetooth headsets
    private final int MAX_BT_HEADSETS=50;
    private int curConnectedBTHeadset=-1;
    private int curConnectedUSBHeadset = 0;

    private boolean newSetOfRingInCalls=false;


    // Hook Switch state
    private IntegerProperty hookSwitchStateProperty;


    private BooleanProperty speakerActiveProperty;

    private BooleanProperty headsetActiveProperty;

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

    private boolean isInBandRinging = false;

    private boolean allowVolumeMod = true;

    private int tmpSpeakerVolume = 0;
    private int tmpHeadsetVolume = 0;
    private int tmpHandsetVolume = 0;

    /**
     * A Hashtable rejects null keys and null values, so entries put here must never be null.
     */
    private Hashtable isHeldStateUpdated = new Hashtable();


    private boolean hfpMuteResult = false;
    private IResetListener.Proxy resetProxy;
    private IReset resetService;
    private final IResetListener resetListener = new IResetListener() {
        // Derived from IResetListener
        public final void statusChanged(ResetService.ResetStatusData reset) {
            // Only a factory reset is handled; other reset statuses are ignored. The removals run
            // in order and stop at the first PropertyException, so the settings after the failing
            // one are left in place.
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
                    debug(getClass().getName(), "?", e.toString());
                }
                finally {
                    notice(getClass().getName(), "?", "MediaControl: performed factory-reset");
                    // Called in finally, so the reset service is told this listener has finished
                    // even when a removal failed.
                    resetService.factoryResetComplete( resetProxy );
                }
            }
        }
    };



    // Ringers
    private boolean ringerUpdatePending = false;
    private String[] ringfiles = null;
    private Session[] ringerSessions = null;
    private int[] lineRingerArray =null;
    private Session mlppRingerSession;


    // Hook switch states.
    private final int HANDSET_OFFHOOK = 0;
    /**
     * Off-hook is 0 and on-hook is 1, the reverse of a true/false on-hook flag.
     */
    private final int HANDSET_ONHOOK = 1;

    /**
     * resourceAdded and resourceRemoved need no action; subscription follows only grant and
     * revoke.
     */
    private final IResourceListener reservationListener = new IResourceListener() {

        public void resourceAdded(ResourceReservation reservation, Resource resource) {


        }

        public void resourceRemoved(ResourceReservation reservation, Resource resource) {



        }

        public void reservationGranted(ResourceReservation reservation, Resource resource) {


            try {
                // Reservations are matched with equals against the stored fields. A grant for any
                // other reservation, the ringer included, does nothing here. All five input
                // resources subscribe the same featureEventProxy, so their feature events arrive
                // through one listener.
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
                // A failed subscribe is swallowed, so that input resource delivers no feature
                // events until it is granted again.
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }

        }

        public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean isTransfer) {
            try {

                // Each of the five input reservations is handled the same way: unsubscribe first
                // so no more feature events arrive from a resource this object no longer holds,
                // then yield and ask again.
                if(reservation.equals(theHeadsetReservation)) {

                    // remove from your subscription
                    ((MediaResource) resource).unsubscribe();

                    // yield the reservation
                    reservation.yield();
                    // Yielding hands the resource to the new holder. Marking the reservation
                    // requested again keeps it asking, so a later grant passes through
                    // reservationGranted and subscribes the feature proxy again.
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

                    ringerReservation.yield();
                    // Unlike the input reservations, the ringer is not asked for again and stays
                    // released after revocation. Any feedback ringer that is playing is stopped.
                    ringerReservation.setRequested(false);
                    stopFeedbackRinger();
                }

            }
            catch( Exception e ) {
                // Any failure is only traced at ERROR level and never rethrown, including a
                // ClassCastException when the resource is not a MediaResource.
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }

            }


        }

    }; // end reservationListener
}
