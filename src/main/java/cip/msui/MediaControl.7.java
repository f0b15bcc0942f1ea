package cip.msui;
import cip.app.IFeatureListener;
import cip.callagent.CallFeaturesProperty;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.PropertyNames;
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
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IncomingAudioProperty;
import cip.props.IntegerProperty;
import cip.props.MicrophoneProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.setg.AdminConfigurableRingerProperty;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;
import com.cisco.sessionapi.SessionFilter;

/**
 * This is the media service. Property, feature, session and timer events reach it through
 * queueManager proxies that are created in onLoad.
 */
public class MediaControl implements IPropertyListener, IFeatureListener,
        ISessionListener, IMediaManager, IMediaManagerMultiMedia,
        IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate,
        IMediaResourceManager, IVieo, Service {
	
	private ISessionListener.Proxy sessionLsnrProxy = null;
    
    /**
     * The delay for the USB shutdown check timer, 5 * 1000 = 5000.
     */
    private static int USB_INIT_CHECK_TIMER = 5*1000;
  
    private MicVolGuard volGuard = null;
    private int volGuardLev;
    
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

    private MediaControlListener  mediaListener;
    private MessageQueueManager   queueManager;
    private InputManager          inputManager;
    private InterfaceProxy		  propertyListener;
    private IFeatureListener      featureEventProxy;
    private ITimerListener.Proxy  timerProxy;
    
    private cip.sys.Timer noMediaTimer = null;
    private cip.sys.Timer noMediaFeedbackTimer = null;
    
    private SessionManagerImpl sessionMgr = null;
    private MsProvider msProvider = null;
    private AdminConfigurableRingerProperty adminRingerProperty;
    private cip.sys.Timer usbShutDownCheckTimer;
    /**
     * This stays true unless the hook switch reports off-hook at load, or the vendor setting
     * forces true.
     */
    private boolean isHandsetOnTheCradle = true;
    
    private LineRingProperty lineRingProperty;
    private RingListProperty ringListProperty;
    
    private BooleanProperty 	videoMutedProperty;
    
    /**
     * 0 means no raise, and it is used when the vendor minimum property does not exist.
     */
    private int                 minimumRingerVolumeLevel = 0;
    private IntegerProperty     ringerVolumeProperty;
    
    private IntegerProperty 	speakerVolumeProperty;
    private IntegerProperty		extSpeakerVolumeProperty;
    private IntegerProperty     headsetVolumeProperty;
    private IntegerProperty     handsetVolumeProperty;
    private HeadsetProperty     btHeadsetProperty;
    private boolean		   		isExtSpeaker = false;
    
    private BooleanProperty headsetEnabled;
    private BooleanProperty speakerEnabled;
    private BooleanProperty handsetEnabled;
    private BooleanProperty lineMode;
    private IntegerProperty     usbHeadsetVolumeProperty;
    private IntegerProperty     headsetSidetoneProperty;
    private IntegerProperty     handsetSidetoneProperty;
    private IntegerProperty		curDefaultHeadsetProperty;
    /**
     * Headset codes are 1 for wired, 2 for USB and 3 for Bluetooth. A Bluetooth value of -1 and a
     * USB value of 0 mean none is connected.
     */
    private int                 curDefaultHeadset = 1;
    private int					newDefaultHeadset = 1;
    private int					curConnectedBTHeadset=-1;
    private int					curConnectedUSBHeadset=0;
    
    /**
     * hookSwitchStateProperty, IntegerProperty indicates the hookswitch state(OFFHOOK or ONHOOK).
     */
    private IntegerProperty	hookSwitchStateProperty;
    private int defaultRecToneDuration;

    /** Reservation of the ringer resource. */
    private RingerReservation ringerReservation;

    private CallFeaturesProperty callFeaturesEnabled;

    /**
     * This is null until updateRingers fills it, and onLoad reads it only after that call.
     */
    private Session[] ringerSessions = null;

    public boolean onLoad() {
        // returnCode starts true and nothing sets it false before the check, so the main block
        // always runs and onLoad always returns true.
        boolean returnCode = true;
        // Allocate the noise alert guard if the device supports it.
        if(DeviceOtherCapabilities.supportNoiseAlert()) {
        	volGuardLev = 11;
        	volGuard = new MicVolGuard(this, this.queueManager, volGuardLev);
        }
        if (returnCode) {
            sessionMgr = (SessionManagerImpl) SystemManager.getService(SessionManagerImpl.class);
            // SessionManagerImpl must already be registered with SystemManager and hold an
            // "MSPROVIDER" provider, or the calls below fail on null.
            msProvider = (MsProvider) sessionMgr.getProvider("MSPROVIDER");
                        
            TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
            
            inputManager = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
            
            MediaLedController.setMediaLed(0, 1);
            MediaLedController.setMediaLed(0, 2);
            MediaLedController.setMediaLed(0, 3);

            // These resource fields are not created here, so they must be assigned before onLoad
            // runs.
            theOnHookSwitchResource.setAvailable(true);
            theOffHookSwitchResource.setAvailable(true);
            theHeadsetResource.setAvailable(true);
            theSpeakerResource.setAvailable(true);
            theMuteResource.setAvailable(true);
            theVolumeUpResource.setAvailable(true);
            theVolumeDownResource.setAvailable(true);
            isHandsetOnTheCradle = mediaListener.isHookSwitchOnHook();         
            if (Property.propertyExists("device.settings.config.vendorconfig.handsethookswitch")) {
            	debug(this.getClass().getName(), "?", "onLoad(): hookswitch setting is - " + 
                        ((BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.handsethookswitch")).getValue());
                // A false handset hook-switch setting forces the on-cradle state whatever the
                // listener reported. The provider and the published hook state both use the forced
                // value.
                if (!((BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.handsethookswitch")).getValue()) { 
                	isHandsetOnTheCradle = true; 
                }
            }
            msProvider.setHandsetStatus(isHandsetOnTheCradle);
                       
            // Each level below is created with a default only when no stored property exists, so a
            // stored value survives restarts.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.speakervolumelevel")) 
              {
                  speakerVolumeProperty = new IntegerProperty(7);
                  SystemManager.getPropertyManager().addProperty(speakerVolumeProperty, "device.settings.mediamanager.speakervolumelevel",true);
              } else {
                      speakerVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.speakervolumelevel");
              }
            
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.extspeakervolumelevel")) 
            {
            	// The external speaker has no fixed default; its first-boot level is the
            	// provider's factory volume.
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
            
            // Without the vendor minimum the limit stays 0, which never raises a level.
            if( SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.minimumringvolume") ) {
            	  minimumRingerVolumeLevel = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.minimumringvolume")).getValue();            	  
              }
              
    		if( !SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.ringervolumelevel") ) 
    		{
			  // The first-boot ringer level is 7, raised to the vendor minimum when that is
			  // higher. A minimum of 9 gives 9, and a minimum of 5 gives 7.
			  ringerVolumeProperty = new IntegerProperty(7 < minimumRingerVolumeLevel ? minimumRingerVolumeLevel : 7);
  	          SystemManager.getPropertyManager().addProperty(ringerVolumeProperty, "device.settings.mediamanager.ringervolumelevel", true);
  	        } 
  	        else 
  	        {
  	        	ringerVolumeProperty=(IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ringervolumelevel");
  	    			// A stored level below the vendor minimum is raised and committed at every
  	    			// load, so a minimum added later takes effect without user action.
  	    			if( ringerVolumeProperty.getValue() < minimumRingerVolumeLevel ) {
  	    			  ringerVolumeProperty.setValue(minimumRingerVolumeLevel);
  	    			  ringerVolumeProperty.commit();
  	    			}
  	        } 
    		
    		if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.ringervolumetoastallow")) {
  	          SystemManager.getPropertyManager().addProperty(new BooleanProperty(true), 
  	                                                        "device.settings.mediamanager.ringervolumetoastallow", false);
  	        }
            
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.btheadsetsettings")) 
            {
                btHeadsetProperty = new HeadsetProperty();
                SystemManager.getPropertyManager().addProperty(btHeadsetProperty, "device.settings.mediamanager.btheadsetsettings", true);
            } 
            else 
            {
                btHeadsetProperty = (HeadsetProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.btheadsetsettings");
            }
            
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.currentdefaultheadset")) 
            {
            	curDefaultHeadsetProperty = new IntegerProperty(curDefaultHeadset);
                SystemManager.getPropertyManager().addProperty(curDefaultHeadsetProperty, "device.settings.mediamanager.currentdefaultheadset", true);
            } else {
                curDefaultHeadsetProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.currentdefaultheadset");
                // A stored default headset replaces the field's initial value of 1; on first boot
                // the field value 1 is what gets stored.
                curDefaultHeadset = curDefaultHeadsetProperty.getValue();
            }
            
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
            
       		if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.videomutestate")) 
       		{
       			// The mute flag is the inverse of the shutter flag. A shutter value of false gives
       			// muted true, which is also the result when the shutter property does not exist.
       			// An existing stored value is overwritten on every load.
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

            handsetEnabled.addListener((IPropertyListener) propertyListener);
            speakerEnabled.addListener((IPropertyListener) propertyListener);
            headsetEnabled.addListener((IPropertyListener) propertyListener);
            lineMode.addListener((IPropertyListener) propertyListener);
            
            speakerFeature.setEnabled(speakerEnabled.getValue());
            headsetFeature.setEnabled(headsetEnabled.getValue());
            
            if(SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.settingsrestriction")){
            	// The current restriction is applied once at startup, so the device matches it
            	// before any change event arrives.
            	propertyChanged((SystemManager.getPropertyManager()).getProperty("device.settings.config.vendorconfig.settingsrestriction"));
            }
            
            SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.settingsrestriction");

            muteFeature.setEnabled(true);
            volumeUpFeature.setEnabled(true);
            volumeDownFeature.setEnabled(true);

            // Feature events are routed through queueManager, so they reach this object as queued
            // messages rather than on the caller's thread.
            featureEventProxy = (IFeatureListener) 
                queueManager.createProxy(new IFeatureListener.Dispatcher(this), IFeatureListener.FAMILY);
            
            /**
             * All resources to be requested from the start.
             */
            createButtonResourcesReservations();
            
            theHeadsetReservation.setRequested(true);
            theSpeakerReservation.setRequested(true);
            theMuteReservation.setRequested(true);
            theVolumeUpReservation.setRequested(true);
            theVolumeDownReservation.setRequested(true);

            callFeaturesEnabled = (CallFeaturesProperty)
                SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");

            // Listen for session events to fetch the session info for lines.
            SessionFilter filter = new SessionFilter();
            // Session callbacks go through a queued proxy, like the property and feature
            // listeners.
            sessionLsnrProxy = (ISessionListener.Proxy) 
                    queueManager.createProxy(new ISessionListener.Dispatcher(this), ISessionListener.FAMILY);
            sessionMgr.addSessionListener(sessionLsnrProxy, filter);
            
            // Register for changes of the ring info and the ringing lines.
            ringListProperty = (RingListProperty) 
                SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
            ringListProperty.addListener((IPropertyListener) propertyListener);

            lineRingProperty = (LineRingProperty)
                SystemManager.getPropertyManager().getProperty(PropertyNames.RING_LINES);
            lineRingProperty.addListener((IPropertyListener) propertyListener);
            
            // This runs before the ringer volume listener is added and before the session loop
            // further down, which reads ringerSessions.
            updateRingers();

            ringerVolumeProperty.addListener((IPropertyListener)propertyListener);
  
            if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.adminringer")) {
              adminRingerProperty = (AdminConfigurableRingerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.adminringer");
              adminRingerProperty.addListener((IPropertyListener) propertyListener);
              // The admin ringer setting is applied once at startup, then again on each change
              // through the listener.
              propertyChanged(adminRingerProperty);
            }

            defaultRecToneDuration = getDefaultRecToneDuration();
            controlRecordingToneConfiguration();            
          // The duration is read both before and after controlRecordingToneConfiguration, and the
          // later value is the one kept.
          defaultRecToneDuration = getDefaultRecToneDuration();

          setDeviceBandwidth("device.settings.mediamanager.widebandheadset");
          setDeviceBandwidth("device.settings.mediamanager.widebandhandset");
          setDeviceG722Codec();
          
          setAudioComplianceStandard();
          
          if(SystemManager.getPropertyManager().propertyExists("device.settings.config.localization.networklocale.name")) {     
           String newNetworkLocale = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.localization.networklocale.name")).getValue();
           // This is a case-insensitive substring match, so "Australia" and "NEW_AUSTRALIA" both
           // set configuration 4 to true. When the locale property does not exist, configuration 4
           // is left as it was.
           if ( -1 != newNetworkLocale.toLowerCase().indexOf("australia") ) {
            msProvider.setConfiguration(4,true);
            debug(this.getClass().getName(), "?", "Out-Of-Band Ringing for Australia");
           }else{
            msProvider.setConfiguration(4,false);
           }
          }

          // The trailing asterisk registers for every property under "device.localization.tones".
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
          // A tag value containing this token selects the "BrighterTuning" equalizer; any other
          // value, including one without it, selects "Default". The property is read without an
          // existence check, so it must exist.
          if(customerSupportTagProp.getValue().indexOf("CSCwp20261")!=-1){
           msProvider.setAudioSelectedEq(0, -1, "BrighterTuning");
          }else{
           msProvider.setAudioSelectedEq(0, -1, "Default");
          }

          updateLocalizedInfo();
            
            /* Publish the initial hook switch state */
          hookSwitchStateProperty.setValue((isHandsetOnTheCradle == true)? HookSwitchFeature.ON_HOOK.getId():HookSwitchFeature.OFF_HOOK.getId());
          hookSwitchStateProperty.commit();
        
            // Only one of the two speaker paths, 7 or 4, gets its stored level here, chosen by
            // isExtSpeaker.
            if(isExtSpeaker)
            	this.setOutputAudioPathWithVolume(7, curDefaultHeadset, extSpeakerVolumeProperty.getValue());
            else
              setOutputAudioPathWithVolume (4, curDefaultHeadset, speakerVolumeProperty.getValue());
            
            setOutputAudioPathWithVolume (5, curDefaultHeadset, headsetVolumeProperty.getValue());
            setOutputAudioPathWithVolume (6, curDefaultHeadset, handsetVolumeProperty.getValue());
         
            msProvider.setHeadsetSidetone((int) headsetSidetoneProperty.getValue());
            msProvider.setHandsetSidetone((int) handsetSidetoneProperty.getValue());
            
                  /* Apply the ringer volume to the existing ringer sessions */
                  for ( int x = 0; x < 7; x++ ) {
                          if ( ringerSessions[x] != null )
                                  ((AVSession)ringerSessions[x]).setLevel(ringerVolumeProperty.getValue());
                  }
            SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.accessories.accessorylist");
            
            // The timers below take this proxy, so it must exist before they are created. Their
            // events go to theTimerListener through the queue.
            timerProxy = (ITimerListener.Proxy) queueManager.createProxy(
                   new ITimerListener.Dispatcher(theTimerListener), ITimerListener.FAMILY);
       
            noMediaTimer =
                new cip.sys.Timer(timerProxy, "NoMediaTimer");
            noMediaFeedbackTimer =
                    new cip.sys.Timer(timerProxy, "NoMediaFeedbackTimer");
         
            if(DeviceOtherCapabilities.supportsUsb()) {
    			usbShutDownCheckTimer = new cip.sys.Timer(timerProxy, "usbShutDownCheckTimer");
    			// The interval is USB_INIT_CHECK_TIMER, which is 5 * 1000 = 5000.
    			usbShutDownCheckTimer.setInterval(USB_INIT_CHECK_TIMER, 1);
            }
            setAudioPath(0);
            
            int curDfltHdset = curDefaultHeadsetProperty.getValue();
            // The choice below reads curConnectedBTHeadset and curConnectedUSBHeadset, where -1
            // and 0 mean none connected.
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
            // initDefaultAudioPath runs after the default headset is settled, so the path it sets
            // up follows that choice.
            setCurDefaultHeadset(newDefaultHeadset);
	        initDefaultAudioPath();
	        
	        Resource ringResource = 
	            SystemManager.getResource("mediamanager.ringer.resource");
	        
	        ringerReservation = new RingerReservation(ringResource, reservationListener, 30);
	        
	          notice(this.getClass().getName(), "?", "In the MediaControlUI " +
	          		"and the ringerReservation is created: " + ringerReservation.getRRID());
        }
        // These listeners are added outside the main block, after all the state above is set up.
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.usb1status");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.usb2status");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.videoportchanged");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.settings.config.sipprofile.mediaportchanged");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.accessories.aux.headsetconnected");
        
        // Native Bluetooth and USB setup runs last, and only on devices that support at least one
        // of them.
        if(DeviceOtherCapabilities.supportsBt() ||DeviceOtherCapabilities.supportsUsb()) {
  			JniNativeMsApi.initMsBtUsb();
        }
		return returnCode;
    }
}
