package cip.msui;

import cip.accessories.AccessoryData;
import cip.app.IFeatureListener;
import cip.base.HeadsetHelper;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.CallHandle;
import cip.headset.HeadsetCCManager;
import cip.headset.HeadsetController;
import cip.headset.HeadsetStatisticsMgr;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.MediaManagerException;
import cip.mmgr.SliderFeature;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.setg.USBPortStatusProperty;
import cip.sys.Interface;
import cip.sys.ListenerManager;
import cip.sys.MethodCanceledException;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.util.StringUtil;
import cip.video.VideoExposureProperty;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;
import java.util.TimerTask;

public class MediaControl implements IPropertyListener, IFeatureListener, ISessionListener, IMediaManager,
	   IMediaManagerMultiMedia, IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate, IMediaResourceManager, IVieo, Service {

	private final ListenerManager lsnrMgr = new ListenerManager(IMediaManagerListener.class);

	// Media Listener
	private MediaControlListener mediaListener;
	
	// slider feature for the volume display
	private final SliderFeature sliderFeature = new SliderFeature ("", false, 0, null);
	
	private boolean ignoreNextUsbConnect = false;
	private MsProvider msProvider = null;

	private int curDefaultAudioPath = 0;

	private int speakerVolumeMaxSteps = 16;
	private int headsetVolumeMaxSteps = 16;
	private int handsetVolumeMaxSteps = 16;

	private int minimumRingerVolumeLevel = 0;

	private IntegerProperty ringerVolumeProperty;
	private IntegerProperty speakerVolumeProperty;
	private IntegerProperty headsetVolumeProperty;
	private IntegerProperty handsetVolumeProperty;
	private HeadsetProperty btHeadsetProperty;
	private IntegerProperty usbHeadsetVolumeProperty;
	private IntegerProperty curDefaultHeadsetProperty;

	private int curDefaultHeadset = 1;
	private int curConnectedBTHeadset = -1;
	
	private Session primaryRingerSession = null;
	private Session[] ringerSessions = null;
	
	private void handleNoMediaFeedbackTimer() {
		// play zip zip tone
		this.msProvider.startTone(ToneType.ZIP_ZIP_TONE.getId(), ToneDirection.NETWORK);
	}

	private void handleVolumeDisplayTimer() {
		// Hides the volume slider once the display timer fires.
		this.sliderFeature.setEnabled(false);	
	}

	private void handleUSBShutdownTimer() {
		USBPortStatusProperty usb1StatusProp = (USBPortStatusProperty)(SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.usb1status"));
		USBPortStatusProperty usb2StatusProp = (USBPortStatusProperty)(SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.usb2status"));
		// Each port is checked on its own, so both may raise an alert. A missing status property
		// is skipped.
		if (usb1StatusProp != null && usb1StatusProp.isShutdown())
			mediaListener.alertUSBPortShutdown(1);
		if (usb2StatusProp != null && usb2StatusProp.isShutdown())
			mediaListener.alertUSBPortShutdown(2);
	}

	private void syncMuteState() {
		// sync the mute state if needed
		if (SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.mutestate")) {
			BooleanProperty muteProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.mutestate");
			boolean muteState = muteProp.getValue();
			JniNativeMsApi.setMute(muteState);
		}
	}
	
	public int getCurDefaultAudioPath() {
		return curDefaultAudioPath;
	}

	/**
	 * This maps default headset 1 or 2 to a native type id. Any other value, or a model none of
	 * the checks match, sends 0.
	 */
	private void setHeadsetType(int headsetType) {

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
		debug(this.getClass().getName(), "?", "setCurDefaultHeadset - " + headsetToString(headsetType));
		// The native headset type is refreshed even when the default is unchanged, so a different
		// model on the same port is still reported.
		setHeadsetType(headsetType);

		if (headsetType == curDefaultHeadset)
			return;
		
		curDefaultHeadset = headsetType;
		curDefaultHeadsetProperty.setValue(curDefaultHeadset);
		curDefaultHeadsetProperty.commit();

		// Path 2 is reapplied only while it is the active default, so it picks up the new headset.
		if (curDefaultAudioPath == 2) {
			this.setAudioPath (2);
		}
		
		// This runs after curDefaultHeadset is updated, so getCurrentHeadset() sees the new value.
		AccessoryData.setDefaultHeadset(getCurrentHeadset());
	}

	private void setSlideFeatureVolume(int interval) {
		int volume = 0;
		int maxSteps = 0;
		switch (interval) {
		case 1:
			volume = speakerVolumeProperty.getValue();
			maxSteps = speakerVolumeMaxSteps;
			break;
		case 2:
			
			// The headset volume is read from the property of the current default headset, but the
			// step count is always headsetVolumeMaxSteps.
			switch (curDefaultHeadset) {
			case 1:
				volume = headsetVolumeProperty.getValue();
				break;
			case 2:
				volume = usbHeadsetVolumeProperty.getValue();
				break;
			case 3:
				// This needs curConnectedBTHeadset to hold a valid index into headsets. It starts
				// at -1, so case 3 must not be reached until a BT headset index has been set.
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

		// The slider range is 0..maxSteps and the volume passes through unscaled.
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
		minimumRingerVolumeLevel = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.minimumringvolume")).getValue();
		debug(this.getClass().getName(), "?", "updateMinimumRinerVolume | minimumRingerVolumeLevel="+minimumRingerVolumeLevel);
		// The ringer is only ever raised, never lowered. The new level is stored and then pushed
		// to all seven ringer slots and the primary session. ringerSessions must have at least
		// seven entries and primaryRingerSession must be set.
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
		int volumeLevelRinger = ringerVolumeProperty.getValue();
		int volumeLevelVF = volumeLevelRinger;
		
		// Scaling applies only with the flag set and a nonzero level. Level 15 becomes (int)4.5 =
		// 4, and level 5 becomes (int)0.5 = 0, which is raised to 1. A nonzero ringer level
		// therefore never reaches 0 here.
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

		// The result is applied to every session even when unscaled, so clearing the flag restores
		// the stored ringer level.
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
        // Null listener entries are skipped rather than ending the loop.
        Interface[] listeners = lsnrMgr.getListeners(IMediaManagerListener.class);
        for (int i = 0; i < listeners.length; i++){
            IMediaManagerListener listener  = (IMediaManagerListener) listeners[i];
           	if (listener != null) {
           		listener.startRinger(dialPlanId, volume, lineId);
           	}
        }
	}
	
	public void stopEHOOKRinger(int dialPlanId, int size, int lineId) {
        Interface[] listeners = lsnrMgr.getListeners(IMediaManagerListener.class);
        for (int i = 0; i < listeners.length; i++){
            IMediaManagerListener listener  = (IMediaManagerListener) listeners[i];
            if (listener != null) {
            	listener.stopRinger();
            }
        }	
	}
	
    public int getCameraExposure() {
        if (Property.propertyExists("device.preferences.video.exposure")) {
            return ((VideoExposureProperty) SystemManager.getPropertyManager().getProperty("device.preferences.video.exposure")).getValue();
        } else {
            // The value 8 is returned when the exposure property does not exist.
            return 8;
        }
    }

	@Override
	public void defaultOffHookProcessing() throws MediaManagerException,
			MethodCanceledException {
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
		// This is true only when a connected call exists, it has a handle, and that handle reports
		// the paging flag.
		Call call = CallAgent.getInstance().getConnectedCall();
		if (call != null) {
			CallHandle callHandle = call.getCallHandle();
			if (callHandle != null && callHandle.isHuronPagingCall())
				return true;
		}

		return false;
	}

	/**
	 * These callbacks store what the USB headset reports under fixed property names and do not act
	 * on it here.
	 */
	public void usbHeadsetMicGain(int gain) {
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
		HeadsetCCManager.getInstance().sendSetAgentStateReq(status);
	}
	
	public void usbHeadsetSerialNumber(String number) {
		notice(this.getClass().getName(), "usbHeadsetSerialNumber", "number: " + number);
		PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetserialnumber", number, true, false);
	}
	
	public void usbDockSerialNumber(String number) {
		// The first character is the hardware version, logged as its numeric code (a character
		// with code 3 logs "3"). Only the rest is stored as the serial number. An empty string
		// throws.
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
		// The first character carries the message id as its character code minus one. Code 1 gives
		// id 0. An empty string throws before anything reaches the statistics manager.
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

		HeadsetController hsController = HeadsetController.getUsbHeadsetController();
		if (usage_id == 10) {
			// do not disturb status
			hsController.setHeadsetSupportDNDSync(true);
			// A pending request is answered with the phone's DND state. The value the headset
			// reported is not adopted in that case.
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
			// Routing through usbHeadsetAdjustEq logs and stores this exactly like a direct
			// equalization report.
			usbHeadsetAdjustEq(value);
 		} else if (usage_id == 16) {
 			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetbatterylevel", value, true, false); 			
		} else {
			// Unknown ids are only logged. Nothing is thrown and no state changes.
			TraceDefaults.traceInterface.error(this.getClass().getName(), "usbHeadsetGetCommonConfig", "Unknown usage_id: " + usage_id);
		}
	}

	public void usbHeadsetGetNotificationType(String eventData) {
		notice(this.getClass().getName(), "usbHeadsetGetNotificationType", "eventData: [" + eventData + "]");
		
		// ignore any data following ff,ff,ff,ff
		String eventDataHex = StringUtil.replaceText(eventData, "0x", "");
		String ffString = ",ff,ff,ff,ff";
		// The marker starts with a comma, so only a run that follows another field is cut off.
		// Data that begins with ff,ff,ff,ff is not truncated.
		int position = eventDataHex.indexOf(ffString);
		if (position != -1) {
			eventDataHex = eventDataHex.substring(0, position);
		}
		String[] data = StringUtil.split(eventDataHex, ',');
		int groupLen = 4;
		int groupCount = data.length / groupLen;
		int lastGroup = data.length % groupLen;
		
		// The field count must be a positive multiple of four. Eight fields give two groups, six
		// are rejected (6 % 4 = 2), and empty data is rejected because groupCount is 0.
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
			// Each group is four hex bytes, low byte first. For "0a,00,01,00" the usage id is
			// parsed from "000a" (10) and the state from "0001" (1).
			usageId = Integer.parseInt(data[index * groupLen + 1] + data[index * groupLen], base);
			state = Integer.parseInt(data[index * groupLen + 3] + data[index * groupLen + 2], base);

			hsController.setNotificationEventValue(usageId, state);
		}
	}
	
	public void usbHeadsetGetLocale(String locale) {
		notice(this.getClass().getName(), "usbHeadsetGetLocale", "locale: [" + locale + "]");
		PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetlocale", locale, true, false);
	}
	
	/**
	 * Timer task that ends the period in which the next USB connect is ignored.
	 */
	private final class UsbEventTimerTask extends TimerTask {
				
		protected UsbEventTimerTask() {}
		
		@Override
		public final void run() {
			// Clearing the flag here limits the ignored USB connect to the timer window.
			ignoreNextUsbConnect = false;				
		}
	}
}
