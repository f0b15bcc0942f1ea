package cip.msui;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.MessageFeature;
import cip.callagent.MessageProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.PropertyNames;
import cip.logger.Level;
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
import cip.mmgr.ServicesStreamFeature;
import cip.mmgr.SliderFeature;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.setg.AdminConfigurableRingerProperty;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.setg.USBPortStatusProperty;
import cip.sys.Resource;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import cip.vieo.IVieo;
import cip.vieo.IVieoListener;

/**
 * This class implements IMediaManager and interacts with a MediaControl State Machine.
 * Classes outside the media manager use the IMediaManager interface to communicate
 * with the MediaControl.
 */

public class MediaControl implements	IPropertyListener, IFeatureListener, ISessionListener, 
										IMediaManager, IMediaManagerMultiMedia,
										IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate,
										IMediaResourceManager, IVieo, Service
{	
	private HookSwitchFeature onHookSwitchFeature;
	private HookSwitchFeature offHookSwitchFeature;
	private InputFeature headsetFeature;
	private InputFeature speakerFeature;
	private final Feature servicesStreamFeature = 
		new ServicesStreamFeature("", false, 0, null);
	private InputFeature muteFeature;
	private MediaFeature volumeUpFeature;
	private MediaFeature volumeDownFeature;

	private MediaControlListener mediaListener;
	private InputManager inputManager;
	private IVieoListener.Proxy vieoProxy;

	private final SliderFeature sliderFeature =
		new SliderFeature("", false, 0, null);
	private final Feature audioPathFeature =
		new AudioPathFeature("", false, 0, null);

	private MsProvider msProvider = null;
	private AdminConfigurableRingerProperty adminRingerProperty;
	private int curDefaultAudioPath = 0;
	private boolean isHandsetOnTheCradle = true;
	private LineRingProperty lineRingProperty;
	private RingListProperty ringListProperty;
	private BooleanProperty ringerActiveProperty;
	private IntegerProperty speakerVolumeProperty;
	private IntegerProperty extSpeakerVolumeProperty;
	private boolean isExtSpeaker = false;
	private BooleanProperty headsetEnabled;
	private BooleanProperty speakerEnabled;
	private BooleanProperty handsetEnabled;
	private IntegerProperty handsetSidetoneProperty;
	private int curDefaultHeadset = 1;
	private BooleanProperty speakerActiveProperty;
	private BooleanProperty headsetActiveProperty;
	private boolean allowVolumeMod = true;
	private int tmpSpeakerVolume = 0;
	private boolean ringerUpdatePending = false;

	/**
	 * The native mute report is compared with the stored mute state, and the state machine gets an
	 * event only when they differ. With no stored property, the state counts as false, so only a
	 * true report fires the event.
	 */
	public void cmsMuteNotify( boolean isMute )
	{
		boolean result = false;

		if ( SystemManager.getPropertyManager().propertyExists(
			"device.settings.mediamanager.mutestate"))
		{
			result = (( BooleanProperty ) SystemManager.getPropertyManager().getProperty(
			"device.settings.mediamanager.mutestate")).getValue();
		}
		// A report matching the stored state is ignored, so repeated identical reports raise no
		// event.
		if ( result != isMute )
		{
			mediaMgrSm.execute( 18 );
		}
	}

	/**
	 * Any nonzero native result counts as failure.
	 */
	protected boolean setMicroPhoneDenoiseMode(int mode) 
	{
		if ( JniNativeMsApi.setMicrophoneDenoiseMode(mode) != 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * The native standard is set only when the property exists. Later changes are applied from
	 * propertyChanged.
	 */
	protected void setAudioComplianceStandard()
	{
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
		ringerActiveProperty.setValue(isActive);
	}

	public void setInternalSpeakerChosen(boolean isInternal)
	{
		debug(getClass().getName(), "?", "setInternalSpeaker to " + !isInternal);
		if (isInternal)
		{
			isExtSpeaker = false;
		}
		else
		{
			isExtSpeaker = true;
		}
		// The output path is reapplied only when both volume properties exist and volume changes
		// are allowed. Each speaker keeps its own stored volume.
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
		// Resource names are matched case-sensitively. An unknown name changes no feature.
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
		// Unsubscribing clears the feature's listener by resource name, whichever listener was
		// set.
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
		// Only the first proxy is kept. Later subscriptions are ignored while one is registered.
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
		// The registration is cleared only when the given proxy equals the one held.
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

			// An enabled headset on a device without analog headset support, and with no USB or
			// Bluetooth headset connected, falls back to the path the handset uses.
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
			// This branch does not call setDefaultAudioPath, so the cached default is reset here
			// directly.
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

		name = property.getName();
		if ( name.equals( "device.settings.config.vendorconfig.settingsrestriction" ) )
		{
			// A restriction value of 0 blocks volume changes, and every other value allows them.
			int intVal = (( IntegerProperty ) property).getValue();
			if ( 0 == intVal ) allowVolumeMod = false;
			else allowVolumeMod = true;
		}
		else if ( name.equals( "device.settings.config.vendorconfig.speakerenable" ) )
		{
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
			updateLineRingers();
		}
		else if ( name.equals( PropertyNames.RING_LINES ) ||
				  name.equals( PropertyNames.RING_INFO  ) )
		{
			updateRingers();
		}
		else if ( name.equals( "device.mediamanager.ringeractive" ) )
		{
			// On devices with an accent LED, a ringer update held back while ringing is applied
			// once the ringer goes inactive. Other devices refresh the lamps, which also applies
			// any pending update once ringing stops.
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
			controlRecordingToneConfiguration();
		}
		else if (name.equals("device.settings.mediamanager.systemg722") ||
				 name.equals("device.settings.mediamanager.deviceg722"))
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(getClass().getName(),"?","G722Codec PROPERTY CHANGED--()\n");
			}
			setDeviceG722Codec();
		}
		else if (name.equals("device.settings.config.vendorconfig.headsetwidebanduicontrol") ||
				 name.equals("device.settings.config.vendorconfig.headsetwidebandenable") ||
				 name.equals("device.settings.mediamanager.widebandheadset"))
		{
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
			updateHeadsetList();
		}
		else if (name.equals("device.settings.config.sipprofile.dscpforaudio"))
		{
			JniNativeMsApi.setDscpForRtcp();
		}
		else if (property.getName().equalsIgnoreCase("device.settings.config.vendorconfig.usb1status") ||
				 property.getName().equalsIgnoreCase("device.settings.config.vendorconfig.usb2status"))
		{
			USBPortStatusProperty usbport = (USBPortStatusProperty) property;
			if (usbport.isShutdown()) 
			{
				mediaListener.alertUSBPortShutdown(usbport.getPort());
			}
		}
		else if ( name.equals( "device.settings.config.localization.networklocale.name" ) )
		{
			StringProperty sp = (StringProperty) property;
			// The locale name is matched case-insensitively on a substring, so any name containing
			// "australia" in any case turns configuration item 4 on. Every other name turns it
			// off.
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
			// A false value makes the handset count as on the cradle whatever the hook switch
			// reports. Only a true value reads the real hook state from the listener.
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
			BooleanProperty fullreg = (BooleanProperty) property;
			// On full registration, RTP transmission is stopped. With no RTP receive session, the
			// state machine gets an event; otherwise the microphone mode is set.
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
			// The audio and video port ranges are reconfigured whether the registration value is
			// true or false.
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
			JniNativeMsApi.setSidetoneLevel(2,
							   intVal.getValue() );
		}
		else if ( name.equals( "device.settings.config.vendorconfig.minimumringvolume" ) )
		{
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
			// A support tag containing this marker sets handset sidetone to 4, and any other tag
			// sets it to 2. The value is committed before the tag is passed to the native layer.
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
			// The equalizer is reapplied on every tag change, so removing the marker returns it to
			// "Default".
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
	
	public void updateMWLLeds()
	{
		// While the ringer is active the lamp flashes. Otherwise it shows the message-waiting
		// state of message instance 0.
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

			// The lamp uses mode 2 when the message feature is active and mode 1 otherwise.
			boolean onOrOff = ( mwi.getState() == MessageFeature.STATE_ACTIVE.getId() ? true : false  );
			inputManager.lightLamp(8, mwi.getInstance(), onOrOff == true ? 2 : 1, 1);
			// Pending ringer updates are applied only after ringing has stopped.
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
		IntegerProperty startportProp
			= (IntegerProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.sipprofile.startmediaport" );
		IntegerProperty stopportProp
			= (IntegerProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.sipprofile.stopmediaport" );
		// If either port property is absent, the audio port range is not reconfigured at all.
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
		IntegerProperty startportProp
			= (IntegerProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.startvideoport" );
		IntegerProperty stopportProp
			= (IntegerProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.stopvideoport" );
		// A missing property leaves its bound at -1. A missing start alone gives -1..stop, which
		// passes the check below. A missing stop with a start of zero or more fails the check and
		// disables the range.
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

		// A range such as 2326..2373 is passed on unchanged. A start above the stop, such as
		// 3000..2000, sends -1..-1 instead.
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
		// An admin ringer value of 0 leaves the line ringers untouched.
		int adminRingerNumber = adminRingerProperty.getValue();
		debug(getClass().getName(),"?","adminRingerNumber is " + adminRingerNumber );
		// Check to see if admin is still default
		if ( adminRingerNumber != 0 )
		{
			String currentRingName = adminRingerProperty.getRingName( adminRingerNumber );
			// Only a name that is a default ring is applied. It clears the ring list, takes the
			// ring's number or an empty slot when the lookup gives -1, and assigns that number to
			// every line. Any other value is only logged.
			if ( null != currentRingName && ringListProperty.isDefaultRing( currentRingName ) )
			{
				ringListProperty.clearRings();
				int ringNumber
					= ringListProperty.getRingNumber( currentRingName );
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
		// Only a negative result counts as failure. Zero and positive results both mean success.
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
}
