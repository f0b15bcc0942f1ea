package cip.msui;
import cip.accessories.bluetooth.IBtHfgAudioGtwy;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.mmgr.AudioPathFeature;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.InputFeature;
import cip.mmgr.MediaResource;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sessionmgr.impl.msprovider.RTPSession;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;

public class MediaControl implements IPropertyListener, IFeatureListener, ISessionListener, IMediaManager,
        IMediaManagerMultiMedia, IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate,
        IMediaResourceManager, IVieo, Service {
    private boolean muteState;
    private MediaResource theOnHookSwitchResource;
    private MediaResource theOffHookSwitchResource;
    private HookSwitchFeature onHookSwitchFeature;
    private HookSwitchFeature offHookSwitchFeature;
    private InputFeature muteFeature;
    private MediaControlListener mediaListener;
    private cip.sys.Timer noMediaTimer = null;
    private cip.sys.Timer noMediaFeedbackTimer = null;
    private final Feature audioPathFeature = new AudioPathFeature("", false, 0, null);
    private SessionManagerImpl sessionMgr = null;
    private MsProvider msProvider = null;
    private int curDefaultAudioPath = 0;
    private boolean isHandsetOnTheCradle = true;

    private BooleanProperty ringerActiveProperty;
    public int ringerVolumeMaxSteps = 16;
    private int speakerVolumeMaxSteps = 16;
    private int headsetVolumeMaxSteps = 16;
    private int handsetVolumeMaxSteps = 16;
    private int minimumRingerVolumeLevel = 0;
    private IntegerProperty ringerVolumeProperty;
    private IntegerProperty speakerVolumeProperty;
    private IntegerProperty extSpeakerVolumeProperty;
    private IntegerProperty headsetVolumeProperty;
    private IntegerProperty handsetVolumeProperty;
    private HeadsetProperty btHeadsetProperty;
    private boolean isExtSpeaker = false;
    private BooleanProperty headsetEnabled;
    private BooleanProperty speakerEnabled;
    private BooleanProperty handsetEnabled;
    private IntegerProperty usbHeadsetVolumeProperty;
    private int curDefaultHeadset = 1;
    private int newDefaultHeadset = 1;
    /**
     * Starts at -1. Used as the index into btHeadsetProperty.headsets whenever the default headset
     * is 3.
     */
    private int curConnectedBTHeadset = -1;
    /**
     * Cleared by the ringer volume keys. While it is set, the next ringer volume-down without a
     * granted reservation sets every ringer session to -1 instead of stepping.
     */
    private boolean newSetOfRingInCalls = false;
    private BooleanProperty headsetActiveProperty;
    private RingerReservation ringerReservation;
    private Session primaryRingerSession = null;
    /**
     * Cleared when a preview ring plays, which blocks further previews until it is true again.
     */
    private boolean volumeRingerDone = true;
    private boolean isInBandRinging = false;
    /**
     * While false, the ringer volume keys do nothing. The speaker, headset and handset keys still
     * step and show the slider, but they work on the tmp*Volume copies and commit nothing.
     */
    private boolean allowVolumeMod = true;
    private int tmpSpeakerVolume = 0;
    private int tmpHeadsetVolume = 0;
    private int tmpHandsetVolume = 0;
    private boolean hfpMuteResult = false;
    /**
     * The ringer volume handlers touch slots 0 to 6 and skip null entries, so the array must hold
     * at least 7 entries by then.
     */
    private Session[] ringerSessions = null;
    /**
     * State machine for audio path, mute and volume. Each handler is named after the current state
     * and the incoming event, and every handler here returns 20. Handlers read and write the
     * enclosing MediaControl's fields directly.
     */
    private final MediaMgrSM mediaMgrSm = new MediaMgrSM() {
        // Holds one key event queued while an on-hook is being processed. Speaker handlers queue
        // 0, headset handlers queue 1 and handset off-hook handlers queue 2. A second event
        // arriving while one is queued resets this to 20 rather than replacing it. The
        // session-ended handlers replay the queued event through execute() once on-hook processing
        // finishes, then reset it to 20.
        private int pendingEvent = 20; // No Pending Event
        // Set when the handset goes off-hook while a handset call is already active. The next
        // on-hook only clears it and does not end the call. If the session ends while it is set,
        // the off-hook is replayed as NoAudioHandsetOffHookFunc.
        private boolean pendingHandsetOffHookEvent = false;

        private void setMediaMgrState(int newState) {
            MediaControl.this.debug(this.getClass().getName(), "?", "MediaMgr state: " + stateToString(newState));
            this.curState = newState;
        }

        // Mute handling for the HFP headset path. The mute target is the connected call if there
        // is one, else the TX RTP session, else the RX RTP session, and a session counts only when
        // its state is 2. A toggle inverts the target's current mute; toggle false re-applies it
        // unchanged.
        private void hfpProcessMuteState(boolean toggle) {
            boolean muteResult = false;
            Call connectedCall = CallAgent.getInstance().getConnectedCall();
            RTPSession session = null;
            RTPSession rtpTxSession = (RTPSession) MsRTPHandler.getRTPTxSession();
            RTPSession rtpRxSession = (RTPSession) MsRTPHandler.getRTPRxSession();
            if (connectedCall != null) {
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
            // When this property is true and there is something to mute, the phone only asks the
            // headset through desireMute and changes nothing locally. The local change happens
            // later in applyMute, once the headset confirms. When the property is false, the phone
            // applies mute itself and then pushes it to the headset with muteState.
            boolean booleanPropertyValue = PropertyHelper.getBooleanPropertyValue("device.settings.accessories.hfpmutev2enabled");
            // If the property is true but there is no call and no session in state 2, the local
            // branch still runs with muteResult false, but nothing is sent to the headset. The
            // push at the end of this branch only happens when the property is false.
            if (!booleanPropertyValue || connectedCall == null && session == null) {
                if (connectedCall != null) {
                    connectedCall.setMuteState(muteResult);
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", muteResult, false);
                    if (toggle) {
                        // CMS mute is sent only on a toggle, so a resync leaves the CMS side as it
                        // was.
                        int intValue = connectedCall.getCallHandle().getCallReference();
                        MediaControl.this.msProvider.setCmsMute(intValue, muteResult);
                    }
                } else if (session != null) {
                    session.setMuteState(muteResult);
                    // The persisted mute only ever records a call's mute. A bare RTP session
                    // always stores false.
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
                } else {
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
                }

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

                if (!booleanPropertyValue) {
                    TraceDefaults.traceInterface.error(this.getClass().getName(), "[hfp_mute_sync_v1]",
                            "mm processMuteState, direct apply mute?" + muteResult);
                    gtwy.muteState(muteResult);
                }
            } else {
                TraceDefaults.traceInterface.error(this.getClass().getName(), "[hfp_mute_sync_v2]",
                        "mm processMuteState, consult only");
                gtwy.desireMute(muteResult);
            }

        }

        // Applies a mute value confirmed by the headset. It is ignored completely while the phone
        // has the mute feature disabled. The CMS update and the tone happen only when the value
        // differs from the current call or session mute, so a repeated confirmation is silent. The
        // media mute and the LED are re-applied every time.
        private void applyMute(boolean mute) {
            MediaControl.this.debug(this.getClass().getName(), "?", "[hfp_mute_sync_v2] applyMute: " + mute);
            if (!MediaControl.this.muteFeature.getEnabled()) {
                MediaControl.this.debug(this.getClass().getName(), "?",
                        "[hfp_mute_sync_v2] applyMute: mute feature disabled by phone, ignore the mute result from hs");
            } else {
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
                    // Without a connected call, the persisted mute is reset to false even when an
                    // RTP session gets muted.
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

        // The HFP path is taken only when the headset is active, isBtHeadsetCisco() is true and
        // the default headset is 3. Every other case is handled locally below.
        private void processMuteState(boolean toggle) {
            if (MediaControl.this.headsetActiveProperty.getValue() && MediaControl.this.isBtHeadsetCisco()
                    && MediaControl.this.curDefaultHeadset == 3) {
                this.hfpProcessMuteState(toggle);
            } else {
                Call connectedCall = CallAgent.getInstance().getConnectedCall();
                if (connectedCall != null) {
                    MediaControl.this.debug(this.getClass().getName(), "?",
                            "==! processMuteState(), toggle=" + toggle + " call.muteState="
                            + connectedCall.getMuteState());
                    // A toggle flips the call's mute. The mute toast appears only when mute is
                    // turned on.
                    if (toggle) {
                        if (connectedCall.getMuteState()) {
                            connectedCall.setMuteState(false);
                        } else {
                            connectedCall.setMuteState(true);
                            MediaControl.this.mediaListener.showMuteToast();
                        }
                    }

                    // From here the media mute, the LED and the persisted property are made to
                    // match the call. CMS mute and the tone follow only on a toggle, so a call
                    // with toggle false is a pure resync.
                    int intValue = connectedCall.getCallHandle().getCallReference();
                    if (connectedCall.getMuteState()) {
                        MediaControl.this.msProvider.setMute(true);
                        MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", true, false);
                        MediaControl.this.litMuteLED();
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
                    MediaControl.this.saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
                    // A TX session counts only in state 2. In any other state, control falls
                    // through to the RX check below.
                    RTPSession rtpTxSession = (RTPSession) MsRTPHandler.getRTPTxSession();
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

                        // Unlike the call branch, the mute-on tone here plays whenever the TX
                        // session is muted, including passes with toggle false. The mute-off tone
                        // plays only on a toggle. The persisted property stays false for RTP-only
                        // audio.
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
                        // With no usable TX session, any RX session, whatever its state, keeps
                        // media mute set and the LED lit, with no tone. Mute is cleared only when
                        // neither session exists.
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

        // For an already muted call, a CMS mute notification re-asserts CMS mute. For an unmuted
        // call it runs a full toggle, so the call becomes muted with tone, toast and CMS update.
        // With no connected call it does nothing.
        private void processCmsMuteNotify() {
            Call connectedCall = CallAgent.getInstance().getConnectedCall();
            if (connectedCall != null) {
                int intValue = connectedCall.getCallHandle().getCallReference();
                if (connectedCall.getMuteState()) {
                    MediaControl.this.msProvider.setCmsMute(intValue, true);
                    // The alert is written false and then true so listeners see a change even when
                    // it already held true. The property is touched only if it exists.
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

        // The mute resync is skipped while whispering or when the connected call's line type is 2.
        private boolean processMuteNeeded() {
            boolean needed = true;
            if (CallAgent.getInstance().isWhispering() || CallAgent.getInstance().getConnectedCall() != null
                    && CallAgent.getInstance().getConnectedCall().getLinetype() == 2) {
                needed = false;
            }

            return needed;
        }

        // Fires the on-hook feature and then releases the session manager. The reservation lookup
        // only feeds the trace.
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

        // The slider volume for the current default path is set before the off-hook feature fires.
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

        // With no audio, the speaker key alternates between going off-hook and going back on-hook,
        // tracked by offHookProcessing. That flag is cleared when a session starts or ends or the
        // TX session ends, so a press after that counts as a new off-hook.
        @Override
        protected int NoAudioSpeakerFunc() {
            MediaControl.this.setDefaultAudioPath(1);
            if (!this.offHookProcessing) {
                this.invokeOffHookSwitchFeature();
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                // Native DTMF is turned on with the off-hook and turned off again in
                // NoAudioRTPTxSessionEndedFunc.
                JniNativeMsApi.setNativeDtmf(true);
                this.offHookProcessing = true;
            } else {
                this.invokeOnHookSwitchFeature();
                this.offHookProcessing = false;
            }

            return 20;
        }

        @Override
        protected int NoAudioHeadsetFunc() {
            // The default path is rewritten only when it changes.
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

            // Runs after both the off-hook branch and the on-hook branch.
            this.processMuteState(false);
            return 20;
        }

        // A handset lift is ignored until the device is fully registered and the call agent state
        // is true. Until then nothing changes, not even the audio path.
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
                // Requesting the ringer reservation and dropping it at once leaves it unrequested,
                // whatever its previous state. The same pair runs when a session starts.
                MediaControl.this.ringerReservation.setRequested(true);
                MediaControl.this.ringerReservation.setRequested(false);
                MediaControl.this.stopFeedbackRinger();
                JniNativeMsApi.setNativeDtmf(true);
                this.processMuteState(false);
                MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
                return 20;
            }
        }

        @Override
        protected int NoAudioHandsetOnHookFunc() {
            // Only a default of 3 is reset on hang-up; any other default is kept.
            if (MediaControl.this.curDefaultAudioPath == 3) {
                MediaControl.this.initDefaultAudioPath();
            }

            this.invokeOnHookSwitchFeature();
            return 20;
        }

        // A full session start also turns on native DTMF. An RTP TX start shares the rest through
        // NoAudioSessionStartedFuncNoDtmf without touching DTMF.
        @Override
        protected int NoAudioSessionStartedFunc() {
            JniNativeMsApi.setNativeDtmf(true);
            return this.NoAudioSessionStartedFuncNoDtmf();
        }

        protected int NoAudioSessionStartedFuncNoDtmf() {
            this.offHookProcessing = false;
            MediaControl.this.stopFeedbackRinger();
            // The state number equals the path for paths 1 to 3. Any other path leaves the state
            // unchanged, though the audio path is still opened below. Only paths 1 and 2 set the
            // media LED.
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

        @Override
        protected int NoAudioRTPTxSessionStartedFunc() {
            return this.NoAudioSessionStartedFuncNoDtmf();
        }

        @Override
        protected int NoAudioRTPTxSessionEndedFunc() {
            this.offHookProcessing = false;
            JniNativeMsApi.setNativeDtmf(false);
            return 20;
        }

        // An RX-only start opens the path and sets mic mode (true, false). Unlike a full start, it
        // neither resyncs mute nor touches the ringer reservation. The RX-ended handlers undo it
        // with setMicMode(false, true).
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

        // Plays the preview ring only while volumeRingerDone is true, then clears it, so further
        // presses change the level without restarting the ring. primaryRingerSession must not be
        // null here.
        private void playRingOnce() {
            if (MediaControl.this.volumeRingerDone) {
                JniNativeMsApi.playRinger(MediaControl.this.primaryRingerSession.getSid(), true);
                MediaControl.this.volumeRingerDone = false;
            }

        }

        // Ringer volume up with no audio. Every non-null ringer session and the primary session
        // get the new level.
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

                // setLevel returns the level actually applied, and that returned level is what
                // gets stored and shown. Example: with the property at 5 the request is 6. If 6
                // comes back, the property is committed as 6; if 5 comes back, nothing is written.
                int setLevel = ((AVSession) MediaControl.this.primaryRingerSession).setLevel(value + 1);
                // The ringer is requested only if it is neither active nor already granted. If the
                // grant is missing at the next check, the request is withdrawn and
                // newSetOfRingInCalls is cleared. With the grant, the preview ring plays.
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

                if (setLevel != value) {
                    MediaControl.this.ringerVolumeProperty.setValue(setLevel);
                    MediaControl.this.ringerVolumeProperty.commit();
                }

                // During in-band HFU ringing the level goes to setCurrentVolume instead of the
                // slider.
                if (MediaControl.this.mediaListener.bIsHfuInbandRinging()) {
                    MediaControl.this.setCurrentVolume(setLevel);
                } else {
                    MediaControl.this.showVolumeSlider(true, MediaControl.this.ringerVolumeMaxSteps, setLevel);
                }

                return 20;
            }
        }

        // Ringer volume down with no audio. Reservation handling matches volume up.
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

                if (!MediaControl.this.ringerActiveProperty.getValue()
                        && !MediaControl.this.ringerReservation.isGranted()) {
                    MediaControl.this.ringerReservation.setRequested(true);
                }

                if (!MediaControl.this.ringerReservation.isGranted()) {
                    MediaControl.this.ringerReservation.setRequested(false);
                    // The first press after newSetOfRingInCalls is set moves every ringer session
                    // to level -1 and clears the flag, so the next press steps normally. newLevel
                    // stays -1, so the property is not written below.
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
                        // At or below the minimum the value is kept; otherwise it drops by one,
                        // never below 0. With minimumRingerVolumeLevel 2, a value of 5 gives 4 and
                        // a value of 2 stays 2. With a minimum of 0, a value of 0 stays 0.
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

                // -1 marks the reset above and is never saved.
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

        @Override
        protected int NoAudioHeadsetConnectedFunc() {
            MediaControl.this.switchAudioPath(2, MediaControl.this.newDefaultHeadset);
            return 20;
        }

        // When 2 is not the default path, only the default headset is updated. Otherwise the same
        // fallback order as the active-headset disconnect applies.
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

        // With the handset on the cradle, the speaker key ends the call: the on-hook fires once,
        // and later keys are queued until the session ends. With the handset lifted, the key moves
        // audio to path 3.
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

        // The default path becomes 2 before the on-hook check, so it changes even when the key is
        // only queued.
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

        // Closes the path and returns to state 0, then replays any key queued during on-hook
        // processing. The replay runs in the new state.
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

        @Override
        protected int ActiveSpeakerRTPTxSessionEndedFunc() {
            // While isHuronPagingCallConnected() is true, the TX end is ignored; otherwise it is
            // handled as a full session end.
            return MediaControl.this.isHuronPagingCallConnected() ? 20 : this.ActiveSpeakerSessionEndedFunc();
        }

        @Override
        protected int ActiveSpeakerRTPRxSessionStartedFunc() {
            return 20;
        }

        // If the handset is lifted when RX ends, the default path becomes 3 before any queued key
        // is replayed.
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

        // Speaker volume up. isExtSpeaker selects output 7 with extSpeakerVolumeProperty,
        // otherwise output 4 with speakerVolumeProperty. While allowVolumeMod is false, both
        // outputs share tmpSpeakerVolume.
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

                // The volume returned by setOutputAudioPathWithVolume is what gets shown and
                // stored. Upward steps are not capped here.
                newVolume = MediaControl.this.setOutputAudioPathWithVolume(4, MediaControl.this.curDefaultHeadset, currentVolume + 1);
                MediaControl.this.showVolumeSlider(false, MediaControl.this.speakerVolumeMaxSteps, newVolume);
                if (!MediaControl.this.allowVolumeMod) {
                    MediaControl.this.tmpSpeakerVolume = newVolume;
                    return 20;
                }

                // Committed only on a real change, so a press at the limit writes nothing.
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

                // The target floors at 0: a current volume of 3 gives 2, and 0 stays 0.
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

        @Override
        protected int ActiveSpeakerMuteFunc() {
            this.processMuteState(true);
            return 20;
        }

        @Override
        protected int ActiveSpeakerCmsMuteNotifyFunc() {
            this.processCmsMuteNotify();
            return 20;
        }

        @Override
        protected int ActiveSpeakerHeadsetConnectedFunc() {
            MediaControl.this.switchAudioPath(2, MediaControl.this.newDefaultHeadset);
            return 20;
        }

        @Override
        protected int ActiveSpeakerHeadsetDisconnectedFunc() {
            MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            return 20;
        }

        // Moves audio to path 1 and clears prompts and no-media timers, unless the key is queued
        // during on-hook processing.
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

        // handledOnHook suppresses the answer toast when this press ended the call. Prompts and
        // no-media timers are cleared on every path.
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

        @Override
        protected int ActiveHeadsetRTPTxSessionEndedFunc() {
            return MediaControl.this.isHuronPagingCallConnected() ? 20 : this.ActiveHeadsetSessionEndedFunc();
        }

        @Override
        protected int ActiveHeadsetRTPRxSessionStartedFunc() {
            return 20;
        }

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

        // Headset volume up. The current volume comes from curDefaultHeadset: 1 uses
        // headsetVolumeProperty, 2 uses usbHeadsetVolumeProperty, and 3 uses the connected
        // Bluetooth entry. Any other value leaves currentVolume at 0, and the result is stored
        // nowhere.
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
                // curConnectedBTHeadset must be a valid index into headsets whenever the default
                // headset is 3. Its initial value of -1 would throw
                // ArrayIndexOutOfBoundsException.
                currentVolume = MediaControl.this.btHeadsetProperty.headsets[MediaControl.this.curConnectedBTHeadset]
                        .volume;
            }

            // A volume of -1 means the headset does not support remote volume. The HUD is shown
            // and no step is taken.
            if (currentVolume == -1) {
                MediaControl.this.mediaListener.showRemoteVolumeNotSupportedHud();
                return 20;
            } else {
                newVolume = MediaControl.this.setOutputAudioPathWithVolume(5, MediaControl.this.curDefaultHeadset,
                        currentVolume + 1);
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
                            // Only a field inside the property object changed, so the property is
                            // flagged as changed explicitly before the commit.
                            MediaControl.this.btHeadsetProperty.setPropertyChanged();
                            MediaControl.this.btHeadsetProperty.commit();
                        }
                    }

                    return 20;
                }
            }
        }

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
                // The target floors at 0: a current volume of 1 gives 0, and 0 stays 0.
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

        // The no-media timers stop before the switch to the new headset, and mute is resynced
        // afterwards.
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

        // Fallback when the headset goes away: speaker if speakerEnabled, else stay on the headset
        // if headsetEnabled, else path 3 if handsetEnabled. If none is enabled, nothing changes,
        // not even curDefaultHeadset.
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

        @Override
        protected int ActiveHandsetSpeakerFunc() {
            MediaLedController.setMediaLed(2, 0);
            MediaControl.this.setDefaultAudioPath(1);
            MediaControl.this.updateAudioPath();
            MediaControl.this.setSlideFeatureVolume(MediaControl.this.curDefaultAudioPath);
            this.setMediaMgrState(1);
            return 20;
        }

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

        // An off-hook during an active handset call is only remembered; see
        // pendingHandsetOffHookEvent.
        @Override
        protected int ActiveHandsetHandsetOffHookFunc() {
            MediaControl.this.notice(this.getClass().getName(),
                    "?", "[TR] ActiveHandsetHandsetOffHookFunc pendingHandsetOffHookEvent="
                            + this.pendingHandsetOffHookEvent);
            this.pendingHandsetOffHookEvent = true;
            return 20;
        }

        // An on-hook that pairs with a remembered off-hook cancels it and does not end the call.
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

        // A remembered off-hook is replayed as a fresh handset off-hook, which skips the mute
        // resync and the default-path reset below. Otherwise the default path is reset only when
        // the handset is on the cradle.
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

        @Override
        protected int ActiveHandsetRTPTxSessionEndedFunc() {
            return MediaControl.this.isHuronPagingCallConnected() ? 20 : this.ActiveHandsetSessionEndedFunc();
        }

        @Override
        protected int ActiveHandsetRTPRxSessionStartedFunc() {
            return 20;
        }

        @Override
        protected int ActiveHandsetRTPRxSessionEndedFunc() {
            MediaControl.this.closeAudioPath();
            this.setMediaMgrState(0);
            this.processMuteState(false);
            MediaControl.this.setMicMode(false, true);
            return 20;
        }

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

        @Override
        protected int ActiveHandsetCmsMuteNotifyFunc() {
            this.processCmsMuteNotify();
            return 20;
        }

        @Override
        protected int ActiveHandsetHeadsetConnectedFunc() {
            MediaControl.this.switchAudioPath(2, MediaControl.this.newDefaultHeadset);
            return 20;
        }

        @Override
        protected int ActiveHandsetHeadsetDisconnectedFunc() {
            MediaControl.this.setCurDefaultHeadset(MediaControl.this.newDefaultHeadset);
            return 20;
        }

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

        // isInBandRinging is true only for the duration of setAudioPath, so only that call sees it
        // set. The EHOOK ringer runs only when the default path is 2 and the default headset is 1.
        @Override
        protected int NoAudioBTInbandRingStartFunc() {
            MediaControl.this.debug(this.getClass().getName(), "?",
                    "NoAudioBTInbandRingStartFunc, default audio path is "
                            + MediaControl.this.audioPathToString(MediaControl.this.curDefaultAudioPath));
            MediaControl.this.isInBandRinging = true;
            MediaControl.this.setAudioPath();
            MediaControl.this.isInBandRinging = false;
            if (MediaControl.this.curDefaultAudioPath == 2 && MediaControl.this.curDefaultHeadset == 1) {
                MediaControl.this.startEHOOKRinger(-1, 1, -1);
            }

            return 20;
        }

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

        // Reroutes to the new default headset, stops the no-media timers and resyncs mute unless
        // processMuteNeeded() is false.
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

        // Applies the stored hfpMuteResult once the headset confirms. This completes the
        // consult-only desireMute path of hfpProcessMuteState.
        @Override
        protected int ActiveHeadsetBTHfpMuteConfirmedFunc() {
            this.applyMute(MediaControl.this.hfpMuteResult);
            return 20;
        }
    };
}
