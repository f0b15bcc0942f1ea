package cip.msui;
import cip.accessories.bluetooth.IBtHfgAudioGtwy;
import cip.actionbutton.ActionButton;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.base.HeadsetHelper;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHandle;
import cip.cfg.DeviceOtherCapabilities;
import cip.headset.HeadsetController;
import cip.io.IpAddress;
import cip.mmgr.IMediaBrightListener;
import cip.mmgr.IMediaCameraListener;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaPanListener;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.IMediaZoomListener;
import cip.mmgr.InputFeature;
import cip.mmgr.MediaCapabilities;
import cip.mmgr.MediaRingerRequest;
import cip.mmgr.OpenChannelAckIF;
import cip.mmgr.PortReqAckIF;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.mmgr.VideoCommandIF;
import cip.mmgr.VolumeState;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sys.ITimerListener;
import cip.sys.ListenerManager;
import cip.sys.MessageQueueManager;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.KeyAction;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;

import java.util.Hashtable;
import java.util.Timer;

public class MediaControl implements IPropertyListener,IFeatureListener, ISessionListener, IMediaManager, IMediaManagerMultiMedia
       , IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate, IMediaResourceManager,  IVieo, Service {

    private MicVolGuard volGuard = null;
    private final ListenerManager lsnrMgr = new ListenerManager(IMediaManagerListener.class);
    private InputFeature headsetFeature;
    private InputFeature speakerFeature;

    private InputFeature muteFeature;

    private MediaControlListener mediaListener;
    private MessageQueueManager queueManager;

    private MsProvider msProvider = null;

    private String deviceName;

    private int curDefaultAudioPath = 0;

    private boolean isHandsetOnTheCradle = true;

    // the ringer volume
    private IntegerProperty ringerVolumeProperty;

    // BT related variables

    private HeadsetProperty btHeadsetProperty;
    private BooleanProperty headsetEnabled;
    private BooleanProperty speakerEnabled;
    private BooleanProperty handsetEnabled;
    /**
     * The index matches the headset codes kept in curDefaultHeadset: 1 wired analog, 2 USB, 3
     * Bluetooth.
     */
    private static final String[] headsetNames = {"HEADSET_NONE",
                                                  "HEADSET_WIRED_ANALOG",
                                                  "HEADSET_USB",
                                                  "HEADSET_BT",
                                                  "HEADSET_MAX"}; // for debug only
    /**
     * Starts as 1, the wired analog entry of headsetNames.
     */
    private int curDefaultHeadset = 1;

    // use -1 as default value because it does not correspond to any connected headset
    private int curConnectedBTHeadset = -1; // the index of BT headset device in the btHeadsetProperty object
    private int curConnectedUSBHeadset = 0;


    private boolean newSetOfRingInCalls  = false;
    /**
     * Updated from the settingsrestriction property in mediaFeaturesAvailable.
     */
    private boolean allowVolumeMod = true;
    // history of states of held calls
    private Hashtable isHeldStateUpdated = new Hashtable();
    private CallFeaturesProperty callFeaturesEnabled;

    //BT response for mute for active call
    private boolean hfpMuteResult = false;


    // ringer sessions
    private Session[] ringerSessions = null ;

    // dispatches expired timers to their handlers by timer name
    private ITimerListener theTimerListener = new ITimerListener() {
        @Override
        public void timerFired(cip.sys.Timer timer) {
            // Locks the listener object rather than MediaControl, so timer callbacks run one at a
            // time among themselves. Timer names not listed here are ignored.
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

    private String audioPathToString (int audioPath)
    {
        // Only indices 1 through 7 are named; 0, negatives, 8 and above, or a null slot yield the
        // placeholder text.
        if((audioPath <= 0) || (audioPath >= 8) || (audioPathNames[audioPath] == null))
        {
            return "[Path Not Recognized]";
        }
        return audioPathNames[audioPath];
    }

    private String headsetToString (int headset)
    {
        // Only 1 to 3 are reported. Index 0 (none) and 4 (max) exist in headsetNames but are
        // treated as not recognized.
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
    	this.mediaListener = mediaListener;
        this.queueManager = queueManager;

    }

    protected int getQueuePriority() {
        return 9;
    }


    @Override
    public int setMicMode(boolean on, boolean muteAvailable) {
        // The LED is lit only after mute is applied and unlit before unmute, so it is never lit
        // while the mic is live.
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

        // Always 0; there is no failure result.
        return 0;
    }

    //-----------------------------------------------------------------------------

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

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

    @Override
    public boolean isHeadsetOn() {
        // Headset-type checks here and below depend on the state machine being in state 2. State 1
        // is read as speaker, 3 as handset, and 0 as no audio device in use.
        if(MediaMgrSM.curState == 2)
        {
            return true;
        }
        return false;
    }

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
        // True only if the given headset is the default, HeadsetHelper reports its USB headset
        // connected, and the call agent is ringing or reverted.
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

    @Override
    public boolean isAudioDeviceInUse() {
        if(MediaMgrSM.curState != 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public String getCurrentHeadset() {
        // A Bluetooth MAC is returned only when a device index has been recorded; -1 means none,
        // and indexing with it is avoided. USB returns its number as text; any other headset gives
        // an empty string.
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

        // Path 2 with headset 3 selects the Bluetooth entry of headsetNames. Returns true even
        // when switchAudioPath refuses or ignores the request.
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
        ActionButton actionButton = ActionButton.getInstance();
        // This check comes first: during a silent emergency call the audio path never changes,
        // even when the requested path differs from the current one.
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
            // The headset must be stored before execute(17), because this event moves audio from
            // the current headset to the new one.
            setCurDefaultHeadset(headsetType);
            mediaMgrSm.execute(17);
        }
        else
        {
            // Path 3 has no case, so a handset request while audio is in use changes nothing here.
            switch (audioPath)
            {
                case 1:
                {
                    mediaMgrSm.execute(0);
                    break;
                }
                case 2:
                {
                    // As with the headset-to-headset switch, the new headset is set before the
                    // state machine acts on execute(1).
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

        IntegerProperty property =  (IntegerProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.config.vendorconfig.settingsrestriction");

        // A settingsrestriction value of 0 blocks volume changes; any other value allows them.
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

       // Clears the streaming failure flag that icmpUnreachableCallback sets to true.
       BooleanProperty property = (BooleanProperty) SystemManager.getPropertyManager()
                             .getProperty("device.mediamanager.streamingfailure");
       property.setValue(false);
       property.commit();
       return 0;
    }

    @Override
    public int icmpUnreachableCallback() {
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

    private int getToneDirectionOrdinal (ToneDirection toneDirection) {
        int ordinal = toneDirection.getId();

        // All PCM plus RFC 2833 variants collapse to NETWORK_PCM, and plain RFC2833 to NETWORK.
        // Every other direction passes its own id.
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
        // Call state 0 is sent to the USB headset, unlike syncUsbCallState, which sends the
        // controller's current state.
        JniNativeMsApi.usbHeadsetCallState(0);
        return 0;
    }

    /**
     * Sync usb headset call state with current app call state
     */
    public  int syncUsbCallState(){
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

        // Only DSP id 3 reports a version; any other id reports no DSP.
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

        // Returns the same value as getActiveStream.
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

    @Override
    public int[] getPegs(int portId) {
        // Statistics always come in a 173-int buffer. A port of -1 gets the zero-filled buffer
        // without a native query.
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

    @Override
    public int[] getPegsByIndex(int index) {
        int[] mediaData = new int[173];
        int maxSession = 6;
        int[] channels =new int[maxSession];
        int channelsUsed;

        // At most six RTP sessions are queried; an index of 6 or more returns zeros.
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

        // The mic volume guard sees every call state change first, before any media handling
        // below.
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
                // With no RTP session in either direction the audio path is released. If only the
                // receive session remains, the mic is muted and the mute key disabled, so incoming
                // audio can still play.
                if ((MsRTPHandler.getRTPRxSession() == null) && (MsRTPHandler.getRTPTxSession() == null)){
                    mediaMgrSm.execute(5);
                } else if ((MsRTPHandler.getRTPRxSession() != null) && (MsRTPHandler.getRTPTxSession() == null)) {
                    setMicMode(true, false);
                }
            }
            // The handle's held history is dropped once the call goes inactive, so the table does
            // not keep entries for ended calls.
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
                // The per-handle flag makes a held or parked call tear down media with execute(5)
                // only once per held period. Repeated held-to-held updates for the same handle are
                // skipped until the flag is reset to FALSE.
                if (!isHeldStateUpdated.containsKey(handle) || ((Boolean)isHeldStateUpdated.get(handle)).equals(Boolean.FALSE)) {
                    isHeldStateUpdated.put(handle, Boolean.TRUE);

                    mediaMgrSm.execute(5);
                } else {
                    debug(getClass().getName(),
                          "?",
                          "MediaControl::callState --- SessionUpdate: held/parked has already been updated, skip this update");
                }
            } else {
                setMicMode(true, false);
            }
        }
        else {
            // Resets only handles already tracked, so the next hold of that call tears media down
            // again. Handles never held do not get entries here.
            if (isHeldStateUpdated.containsKey(handle))
            {
                isHeldStateUpdated.put(handle, Boolean.FALSE);
            }
        }

        // Any of these previous states sends execute(4) to the state machine. This is independent
        // of the held handling above.
        if((previousCallState.equals(CallControlState.OFFHOOK)) ||
           previousCallState.equals(CallControlState.PROCEEDING) ||
           previousCallState.equals(CallControlState.RINGOUT) ||
           previousCallState.equals(CallControlState.DIALING) ||
           previousCallState.equals(CallControlState.CONNECTED) ||
           previousCallState.equals(CallControlState.WHISPER)
          )
        {
            mediaMgrSm.execute(4);
        }
        else if(previousCallState.equals(CallControlState.RINGIN))
        {
            newSetOfRingInCalls = true;
            // Assumes ringerSessions is non-null with at least seven slots. Each non-null ringer
            // session gets the current ringer volume when a call leaves the ring-in state.
            for(int i=0; i < 7;i++){
               if(ringerSessions[i] != null){
                   ((AVSession) ringerSessions[i]).setLevel(ringerVolumeProperty.getValue());
               }
            }
        }

        // Put the headset into call state
        boolean audioShared = false;
        // The Bluetooth gateway receives the call state only when the device supports Bluetooth
        // and the gateway service is registered.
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
        // The end port sent is iStart + iEnd, so the second argument acts as a range length. For
        // example, 16384 and 100 configure 16384 to 16484.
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
        SessionManagerImpl.getInstance().removeAllSessions();
        return 0;
    }

    @Override
    public int closeTheseIpChannels(int arg1) {

        return 0;
    }

    @Override
    public void btMute(){
        // A down then up press stands in for a full mute key press, and only while a Bluetooth
        // headset carries the audio.
        if(isBtHeadsetOn()) {
           buttonMute(KeyAction.DOWN);
           buttonMute(KeyAction.UP);
        }
    }

     @Override
     public void hfpMuteConfirmed(boolean result){
         if(!isBtHeadsetOn()) {
            return;
         }
         // The result is stored before execute(19) so the state machine can read it. Confirmations
         // arriving while Bluetooth audio is not active are dropped.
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
}
