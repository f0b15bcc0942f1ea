package cip.msui;
import cip.accessories.AccessoryListProperty;
import cip.accessories.BTDevice;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.base.HeadsetHelper;
import cip.callagent.CallAgent;
import cip.callagent.CallHandle;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.io.IpAddress;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sessionmgr.impl.msprovider.RTPSession;
import cip.sys.Interface;
import cip.sys.ListenerManager;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vieo.IVieo;

import com.cisco.sessionapi.FilePlayerEvent;
import com.cisco.sessionapi.RTPSessionEvent;
import com.cisco.sessionapi.Session;
import com.cisco.sessionapi.SessionEvent;
import java.util.List;

/**
 * Controls media operations: audio paths, headsets, ringers and raw RTP sessions.
 */
public class MediaControl
    implements IPropertyListener,
               IFeatureListener,
               ISessionListener,
               IMediaManager,
               IMediaManagerMultiMedia,
               IMediaManagerUserInput,
               IMediaManagerStreaming,
               IMediaManagerPrivate,
               IMediaResourceManager,
               IVieo,
               Service
{
    /**
     * The interfaces supported by the media manager.
     */
    private IMediaManager        mediaManagerInterface;
    private IMediaManagerStreaming           mediaStreamingInterface;
    private IMediaManagerMultiMedia          mediaMultiMediaInterface;
    private IMediaManagerUserInput           mediaUserInputInterface;
    private IVieo                vieoInterface;

    /**
     * The media control listener
     */
    private MediaControlListener mediaListener;

    private cip.sys.Timer  noMediaTimer         = null; // NO_MEDIA timer
    private cip.sys.Timer  noMediaFeedbackTimer = null; // times NO_MEDIA after failure detected

    // USB connect event suppression
    private UsbEventTimerTask usbEvTimerTask = new UsbEventTimerTask();
    private java.util.Timer   usbEvTimer = new java.util.Timer();
    /**
     * Set on a USB disconnect and cleared by the timer task or by the first USB connect that
     * follows.
     */
    private boolean           ignoreNextUsbConnect = false;

    // HeadSetManager
    private MsProvider msProvider = null;
    private int curDefaultAudioPath = 0;

    // headset volume
    private int headsetVolumeMaxSteps = 16;
    private HeadsetProperty btHeadsetProperty;
    private IntegerProperty usbHeadsetVolumeProperty;

    // headset
    private int curDefaultHeadset = 1;
    private int newDefaultHeadset = 1;
    /**
     * -1 means no BT headset connected; otherwise this is a slot index 0..49 in
     * btHeadsetProperty.headsets.
     */
    private int curConnectedBTHeadset = -1; // bt headset index in HeadsetProperty.headsets         
    /**
     * 0 means no USB headset connected.
     */
    private int curConnectedUSBHeadset = 0;  // USB headset id
    
    // primary ringer reservation
    private RingerReservation ringerReservation;
    private Session primaryRingerSession = null;
    private boolean volumeRingerDone = true;

    // update ringers if user interrupt the playing of ringer clip
    private boolean   ringerUpdatePending = false;

    // timer task to allow next usb connect event
    private final class UsbEventTimerTask
        extends java.util.TimerTask
    {
        protected UsbEventTimerTask ()
        {
        }

        public final void run()
        {
            // Runs on the java.util.Timer thread 4500 ms after a USB disconnect and ends the
            // window in which a reconnect is ignored.
            ignoreNextUsbConnect = false;
        }
    }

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
        // Digits map to 0-9, STAR to 10, POUND to 11 and A-D to 12-15, so KeypadKey.C gives 14.
        // Any other key also yields 11, the same as POUND.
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
        Interface iface = null;

        // Only exact class matches are served; a subinterface or any other class gets null.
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
                // The reservation is yielded before the pending ringer update runs, so
                // updateRingers does not find the clip still holding the ringer.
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
            // File player events never fall through to the RTP handling below.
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

        // Only raw RTP sessions are handled; RTP sessions that belong to calls are left to other
        // code.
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
                if(MsRTPHandler.getRTPTxSession() == null)
                {
                    mediaMgrSm.execute(13);
                }
            }

            // A new ListenerManager is built per event, so listeners registered meanwhile are
            // picked up. Null entries are skipped.
            ListenerManager eventMngr;
            Interface iface[];

            eventMngr = new ListenerManager(IMediaManagerListener.class);
            iface     = eventMngr.getListeners(IMediaManagerListener.class);

            for (int i=0; i<iface.length; i++)
            {
                IMediaManagerListener listener = (IMediaManagerListener) iface[i];

                if (listener != null)
                {
                    // Listeners get direction 1 for a session with direction 1 and 2 for any
                    // other. All address, port and codec fields are empty or zero because a raw
                    // session has no call.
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
                // The transmit stop reaches the state machine only when no call is connected or
                // the phone is off hook, no whisper is active, and no transmit session remains.
                if((!CallAgent.getInstance().isConnected() || CallAgent.getInstance().isOffHook() ) 
                    && !CallAgent.getInstance().isWhispering() && MsRTPHandler.getRTPTxSession() == null)
                {
                    mediaMgrSm.execute(14);
                }
            }

            ListenerManager eventMngr;
            Interface iface[];

            eventMngr = new ListenerManager(IMediaManagerListener.class);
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
            // With capable false and type 1, the USB volume defaults to 8 when unset (-1) and is
            // pushed to the path only if a USB headset is on. Any other type resets it to -1.
            // capable true with a type other than 1 does nothing.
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
        // noMediaTimer and noMediaFeedbackTimer must be created before this call, because both
        // start as null. Any running NO_MEDIA timing is cancelled before the default headset
        // changes.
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
        newDefaultHeadset = 3;
    }
    
    public boolean isBtHeadsetInAccList(String mac_addr)
    {
        AccessoryListProperty accListProperty = (AccessoryListProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.accessorylist");
        List btdevices = accListProperty.getDevices(8);

        // String.equals makes the MAC match exact and case sensitive. A null or empty device list
        // returns false.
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
        String deviceStr = "730";
        String deviceName = getConnectedBTHeadsetName();
        // A headset counts as this model when its name contains "730". With no BT headset
        // connected the name is empty and the result is false.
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
        for(int i = 0; i < 50; i++)
        {
            // A slot is freed by emptying its MAC when the accessory list no longer holds that
            // MAC. An empty MAC is what headsetConnected treats as a free slot. The property is
            // committed once after the whole scan.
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
        newDefaultHeadset = 1;

        debug(getClass().getName(), "?","aux headset connected");

        mediaMgrSm.execute(9);
    }

    private void auxHeadsetDisconnected()
    {
        debug(getClass().getName(), "?","aux headset disconnected");

        // The fallback order after the aux headset leaves is USB, then BT, then aux (1).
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
        debug(getClass().getName(), "headsetConnected", "isBlueTooth: " + isBlueTooth +
              ", headsetId: " + headsetId + ", mac_addr: " + mac_addr + ", device_name: " + device_name);

        if(isBlueTooth)
        {
            if( device_name.length() > 0)
            {
                // We assume, that there is only one BT device connected
                setDeviceName( device_name );
            }
            else
            {
                setDeviceName("");
            }


            int headsetIndex = 0;

            // check whether the incoming device is in connected headset list or not
            while (headsetIndex < 50)
            {
                // The first pass looks for a slot already holding this MAC, so a known headset
                // keeps its stored volume and id. mac_addr must not be null here.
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
                // The second pass takes the first slot with an empty MAC. Volume -1 marks "not yet
                // known", and only a new slot triggers the remote volume query.
                headsetIndex = 0;
                while (headsetIndex < 50)
                {
                    if (btHeadsetProperty.headsets[headsetIndex].mac_addr.equals(""))
                    {
                        btHeadsetProperty.headsets[headsetIndex].mac_addr = new String(mac_addr);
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

            // All 50 slots hold other MAC addresses and none is free. The headset is dropped
            // without touching curConnectedBTHeadset or the state machine.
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
                btHeadsetProperty.headsets[headsetIndex].id = headsetId;
            }

            btHeadsetProperty.setPropertyChanged();
            btHeadsetProperty.commit();

            curConnectedBTHeadset = headsetIndex;
        }
        else
        {
            // Prompts are cleared on every non-BT connect, before the USB id is recorded.
            removeMSUIPrompts();
            
            // non-blue tooth headsets
            curConnectedUSBHeadset = headsetId;

            // check the remote volume capability of the newly connected headset
            msProvider.discoverRemoteVolumeCapability(isBlueTooth);
        }

        // In this class 1 is the aux/analog headset, 2 is USB and 3 is Bluetooth. The value picked
        // here feeds state machine event 9.
        if(isBlueTooth)
        {
            newDefaultHeadset = 3;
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

            newDefaultHeadset = 2;

            // The flag is cleared here as well as by the timer, so one disconnect suppresses at
            // most one connect. curConnectedUSBHeadset and the capability query have already run;
            // only the default-headset state machine step is skipped.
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


        mediaMgrSm.execute(9);
    }

    public void startBTInBandRing()
    {
        mediaMgrSm.execute(15);
    }

    public void stopBTInBandRing()
    {
        mediaMgrSm.execute(16);
    }

    protected String getConnectedBTHeadsetName() {

        // -1 means no BT headset is connected. A MAC missing from the accessory list also yields
        // an empty name.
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

        // The fallback is the analog headset (1) when the device supports one, otherwise USB (2).
        // It is then overridden by whichever other headset type is still connected.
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
            if (curConnectedUSBHeadset != 0)
            {
                // the disconnect headset is BLUETOOTH but USB headsets are still connected
                newDefaultHeadset = 2;
            }
            // A BT disconnect also drops any pending prompt to change headsets, since its target
            // is gone.
            removeMSUIPrompts();
            mediaListener.removePromptToChangeHeadsets();
        }
        else
        {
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

        // This runs only when BT leaves and USB becomes the default. The USB headset's call state
        // is synced so it takes over the call.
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
            // The condition reduces to "the audio path is not 2 or the default headset is not
            // USB". Only a USB disconnect starts the suppression window.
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
                // A scheduled TimerTask cannot be scheduled again, so the old task is cancelled
                // and a new one built each time. The 4500 ms window restarts from this disconnect,
                // and the next USB connect within it is swallowed.
                usbEvTimer.schedule(usbEvTimerTask, 4500L);    
                ignoreNextUsbConnect = true;
                notice(getClass().getName(), "headsetdisconnect", "ignore next connect ev in 4500 ms");
            }
        }
        // State machine event 10 runs only if the removed headset type was the current default.
        // Removing a non-default headset changes nothing audible.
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
        int index = 0;

        // The first slot whose id matches wins. An unknown id changes nothing.
        while (index < 50)
        {
            if (btHeadsetProperty.headsets[index].id != headsetId)
            {
                index++;
            }
            else
            {
                // An unchanged volume causes no commit and no slider. The slider is scaled to
                // headsetVolumeMaxSteps (16).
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
        boolean muteState = false;

        if(isBtHeadsetOn() == false)
        {
            return;
        }

        // Mute is taken as false when the property does not exist.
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
                if (btHeadsetProperty.headsets[headsetIndex].id == headset_id)
                {
                    mediaMgrSm.execute(8);
                }
            }
        }
    }
}
