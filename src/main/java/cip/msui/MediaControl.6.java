package cip.msui;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.cfg.DeviceOtherCapabilities;
import cip.mmgr.AudioPathFeature;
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
import cip.mmgr.WidebandHeadsetProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.api.ISessionListener;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vieo.IVieo;

/**
 * A single object backs every media manager interface it implements, and onPreload registers it as
 * each of those services.
 */
public class MediaControl implements IPropertyListener, IFeatureListener, ISessionListener, IMediaManager, IMediaManagerMultiMedia,
        IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate, IMediaResourceManager, IVieo, Service
{

    private MediaResource theOnHookSwitchResource;
    private MediaResource theOffHookSwitchResource;
    private MediaResource theHeadsetResource;
    private MediaResource theSpeakerResource;
    private MediaResource theMuteResource;
    private MediaResource theVolumeUpResource;
    private MediaResource theVolumeDownResource;
    private HookSwitchFeature onHookSwitchFeature;
    private HookSwitchFeature offHookSwitchFeature;
    private InputFeature headsetFeature;
    private InputFeature speakerFeature;
    private InputFeature muteFeature;
    private MediaFeature volumeUpFeature;
    private MediaFeature volumeDownFeature;
    private MessageQueueManager queueManager;
    private InterfaceProxy propertyListener;

    private IMediaManager mediaManagerInterface;
    private IMediaManagerMultiMedia mediaMultiMediaInterface;
    private IMediaManagerStreaming mediaStreamingInterface;
    private IMediaManagerUserInput mediaUserInputInterface;
    private IVieo vieoInterface;

    /**
     * This is created at field initialisation, so its state is already available when onPreload
     * seeds the active audio path property from it.
     */
    private final Feature audioPathFeature = new AudioPathFeature("", false, 0, null);
    /**
     * This is the starting value, 0, of the default audio path property when that property does
     * not exist yet.
     */
    private int curDefaultAudioPath = 0;

    private BooleanProperty ringerActiveProperty;
    private IntegerProperty hookSwitchStateProperty;
    private BooleanProperty speakerActiveProperty;
    private BooleanProperty headsetActiveProperty;

    private IResetListener.Proxy resetProxy;
    private IReset resetService;

    /**
     * Registers the resources, features, properties, proxies and services for media control.
     * queueManager must already be set, or the first createProxy call throws. The method always
     * returns true, so any failure shows up as an exception.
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
        
        propertyListener = queueManager.createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

        // Each resource name here is repeated as the last argument of the matching feature below.
        // Keep the two in step when renaming.
        theOnHookSwitchResource = new MediaResource("onhookswitch", false, this);
        theOffHookSwitchResource = new MediaResource("offhookswitch", false, this);
        theHeadsetResource = new MediaResource("headset", false, this);
        theSpeakerResource = new MediaResource("speaker", false, this);
        theMuteResource = new MediaResource("mute", false, this);
        theVolumeUpResource = new MediaResource("volumeup", false, this);
        theVolumeDownResource = new MediaResource("volumedown", false, this);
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
        volumeUpFeature = new MediaFeature("", false, 10, 0, null, "volumeup");
        volumeUpFeature.setAnnunciatorEnabled(false);
        volumeDownFeature = new MediaFeature("", false, 10, 0, null, "volumedown");
        volumeDownFeature.setAnnunciatorEnabled(false);

        
        // The IReset service must be registered before this runs. Otherwise the lookup or the cast
        // fails.
        resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
        // The proxy is built before subscribe, so reset callbacks arrive through queueManager's
        // dispatcher and not on the caller's thread.
        resetProxy = (IResetListener.Proxy) queueManager.createProxy(new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
        notice(getClass().getName(), "onPreload", "[MediaControl] to subscribe factory-reset listener");
        resetService.subscribe(resetProxy, true);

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
        
        // If the property already exists, the registered instance is reused instead of replaced.
        // The field and every other holder then share one object, and the current value is kept.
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

        if (!SystemManager.getPropertyManager().propertyExists("device.mediamanager.hookswitchstate"))
        {

            // A new hook switch property starts at the ON_HOOK id. An existing one keeps its
            // value.
            hookSwitchStateProperty = new IntegerProperty(HookSwitchFeature.ON_HOOK.getId());
            SystemManager.getPropertyManager().addProperty(hookSwitchStateProperty, "device.mediamanager.hookswitchstate",
                    false);
        } else
        {

            hookSwitchStateProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty(
                    "device.mediamanager.hookswitchstate");
        }

        // Unlike the properties around it, this one is added with no existence check, and it
        // always starts at false.
        ringerActiveProperty = new BooleanProperty(false);
        SystemManager.getPropertyManager().addProperty(ringerActiveProperty, "device.mediamanager.ringeractive",
                false);
        
        BooleanProperty streamingFailureProperty = new BooleanProperty(false);
        SystemManager.getPropertyManager().addProperty(streamingFailureProperty, "device.mediamanager.streamingfailure", false);


        // An existing entry under this name is cast to WidebandHeadsetProperty. A property of
        // another type registered under the same name throws ClassCastException.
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

        // The active path is seeded from audioPathFeature's state, and the default path is seeded
        // from curDefaultAudioPath (0). Both are written only when missing, so an existing value
        // wins.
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

        // Listeners are attached to whichever instance is registered, existing or new. They go
        // through the queue proxy, not this, so changes are dispatched by queueManager.
        widebandHeadsetProperty.addListener((IPropertyListener) propertyListener);
        widebandHandsetProperty.addListener((IPropertyListener) propertyListener);
        
        // noise alert capability
        PropertyHelper.createBooleanProperty("device.settings.mediamanager.noisealert", DeviceOtherCapabilities.supportNoiseAlert(), false, true);

        // These proxies wrap this in queue dispatchers. The services registered below are this
        // object itself, not the proxies.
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

}
