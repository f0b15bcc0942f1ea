package cip.msui;

import cip.accessories.AuxDevice;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.base.HeadsetHelper;
import cip.cfg.DeviceMediaOutputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.headsetmgr.NativeHeadSetManager;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
import cip.mmgr.DeviceG722AdvertiseProperty;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.SystemG722AdvertiseProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.HFUSession;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.setg.WideBandAdminHandsetProperty;
import cip.sys.ITimerListener;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;
import java.util.Timer;

public class MediaControl implements IPropertyListener, IFeatureListener,
        ISessionListener, IMediaManager, IMediaManagerMultiMedia,
        IMediaManagerUserInput, IMediaManagerStreaming,
        IMediaManagerPrivate, IMediaResourceManager, IVieo, Service {
    /**
     * The action listener - delegate events
     */
    private MediaControlListener mediaListener;

    /**
     * Our Proxy used to receive timer events
     */
    private ITimerListener.Proxy timerProxy;

    /**
     * A reference to the audioPath feature
     */
    private final Feature audioPathFeature = new AudioPathFeature("", false,
            0, null);

    /**
     * A reference to the session Mgr
     */
    private SessionManagerImpl sessionMgr = null;

    /**
     * A reference to the media server provider
     */
    private MsProvider msProvider = null;

    /**
     * Default audio path.
     */
    private int curDefaultAudioPath = 0;

    /**
     * The speaker step count also scales the RTP volume percentage on every path.
     */
    private int speakerVolumeMaxSteps = 16;

    private int headsetVolumeMaxSteps = 16;

    private int handsetVolumeMaxSteps = 16;

    private IntegerProperty ringerVolumeProperty;

    /**
     * The speaker volume current value
     */
    private IntegerProperty speakerVolumeProperty;

    /*
     * external speaker volume current value
     */
    private IntegerProperty extSpeakerVolumeProperty;

    /**
     * The headset volume current value
     */
    private IntegerProperty headsetVolumeProperty;

    /**
     * The handset current volume value
     */
    private IntegerProperty handsetVolumeProperty;

    /**
     * The BT headset property.
     */
    private HeadsetProperty btHeadsetProperty;

    // keep track of whether an external speaker is plugged in or not
    private boolean isExtSpeaker = false;

    /**
     * The USB headset current volume value
     */
    private IntegerProperty usbHeadsetVolumeProperty;

    /**
     * Default headset.
     */
    private int curDefaultHeadset = 1;

    /**
     * Default connected BTHeadset.
     */
    private int curConnectedBTHeadset = -1;

    /**
     * Speaker Active
     */
    private BooleanProperty speakerActiveProperty;

    /**
     * Headset Active
     */
    private BooleanProperty headsetActiveProperty;

    /**
     * A reference to the primaryRinger session.
     */
    private Session primaryRingerSession = null;

    /**
     * to check if local volume if feedback ringer is done or not
     */
    private boolean volumeRingerDone = true;

    private boolean isInBandRinging = false;

    /**
     * The tmp speaker volume.
     */
    private int tmpSpeakerVolume = 0;

    /**
     * The tmp headset volume.
     */
    private int tmpHeadsetVolume = 0;

    /**
     * The tmp handset volume.
     */
    private int tmpHandsetVolume = 0;

    /**
     * This is our timer used to hide the volume display
     */
    private cip.sys.Timer volumeDisplayTimer;

    /**
     * Sets the default audio path and applies it.
     *
     * @param aVolumeDisplay the new default audio path
     */
    public void setDefaultAudioPath(int aVolumeDisplay) {
        // Setting the same path again does nothing, so nothing is re-applied. The field starts at
        // 0, so the first call with 1, 2 or 3 always applies.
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
            // The field must be updated before setAudioPath, because IgnoreHfuToMedia and the
            // active-path properties read curDefaultAudioPath rather than the argument.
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

    private void stopFeedbackRinger() {
        // The flag ensures the ringer session is paused only once per feedback ring. It is set to
        // true only after the pause.
        if (!volumeRingerDone) {
            primaryRingerSession.pause();
            volumeRingerDone = true;
        }
    }

    private void setInputAudioPath(int inputAudioPath, int outputAudioPath) {
        // The compliance standard is applied before the provider selects the path.
        setAudioComplianceStandard();
        msProvider.setSelectedAudioPath(inputAudioPath, outputAudioPath);
    }

    private int setOutputAudioPathWithVolume(int outputPath, int outputDevice,
            int volume) {
        // update BT HFU line if supported regardless of which headset is
        // being used.
        if (DeviceOtherCapabilities.supportsBtHFP()) {
            // The BT HFU line gets the requested volume before the provider call, so it may differ
            // from the volume the provider returns.
            mediaListener.setBtHfuVolume(volume);
        }

        volume = msProvider.setAudioPathVolume(outputPath, outputDevice, volume);

        // Only output path 5 (headset) pushes the volume to a local headset. Other paths return
        // the provider's volume unchanged after logging.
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
        // If the default path is none of 1, 2 or 3, no property is stored and no slider is shown.
        // The volume is still applied to output path 6.
        int audioPath = 6;

        if (curDefaultAudioPath == 2) {
            if (curDefaultHeadset == 1) {
                headsetVolumeProperty.setValue(volume);
                headsetVolumeProperty.commit();

            } else if (curDefaultHeadset == 2) {
                usbHeadsetVolumeProperty.setValue(volume);
                usbHeadsetVolumeProperty.commit();

            } else if (curDefaultHeadset == 3) {
                // With the BT headset selected but none connected (-1), nothing is stored, no
                // slider is shown and the output path is not updated. Using -1 as an index would
                // throw.
                if (curConnectedBTHeadset == -1) {
                    return;
                }
                btHeadsetProperty.headsets[curConnectedBTHeadset].volume = volume;
                btHeadsetProperty.setPropertyChanged();
                btHeadsetProperty.commit();
            }
            audioPath = 5;
            // The slider uses the headset step count for aux, USB and BT headsets alike.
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
        int volume = 8;
        // When the default path is none of 1, 2 or 3, 8 is synced. A BT headset with no connection
        // returns without syncing.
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
        // The volume is sent only when the device supports BT HFP.
        if (DeviceOtherCapabilities.supportsBtHFP()) {
            mediaListener.setBtHfuVolume(volume);
        }
    }

    public boolean IgnoreHfuToMedia() {

        // True only when headset is the default path, the BT headset (3) is the selected headset,
        // and there is in-band ringing or an HFU call. The setAudioPath variants stop the HFU
        // session and skip the output volume in that case.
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
     * Maps a default path (1 speaker, 2 headset, 3 handset) to an output path. Speaker gives 4, or
     * 7 with an external speaker plugged in. Headset gives 5, handset gives 6, and anything else
     * gives 0.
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
                        // A BT headset with no connection leaves volume at 0. That 0 is not
                        // replaced by the -1 default below.
                        if (curConnectedBTHeadset >= 0) {
                            volume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
                        }
                        break;
                    default:
                        break;
                }
                tmpHeadsetVolume = volume;
                break;
            // Unknown output paths return 0 before any RTP override is considered.
            default:
                return 0;
        }

        // Remote RTP volume arrives as a percentage and overrides the stored value, scaled by the
        // speaker step count on every path. Multiplying before dividing keeps precision: 50 * 16 /
        // 100 = 8, and 99 * 16 / 100 = 15 in integer math. Dividing first would give 0 for any
        // value under 100. A value of -1 means no remote volume.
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

            // -1 stored in a property means no value. It falls back to 8, half of the default 16
            // steps.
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
        int outputAudioPath;
        int volume = 0;

        // The HFU session may be null. It is then neither stopped nor started, and in the ignore
        // case the input path is not reset.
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

            // The input path is set before the output path and its volume.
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

        // This is the complement of the BT-headset part of IgnoreHfuToMedia, so the HFU session is
        // started only when audio is not routed to a BT headset. It runs even when the block above
        // has just stopped the session.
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
            // The tmp fields record the stored volume before any RTP override.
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
            // Same percentage scaling as getOutputAudioPathVolume, e.g. 75 * 16 / 100 = 12. The
            // result replaces the stored property value read above, but the tmp fields keep the
            // stored value.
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

            // While HFU audio cannot go to the BT headset, no output volume is applied. The active
            // properties and saved paths below are still updated.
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

        // This is saved from the feature's current state, which this method does not change.
        // ehookactive is true for any headset state here, unlike setActiveAudioPath, which also
        // requires the aux headset.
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
        // This acts only when the BT headset is the selected default. The route is set to none (0)
        // and the volume to the default 8.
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
        IntegerProperty property = null;
        PropertyManagerServices properties = SystemManager
                .getPropertyManager();

        // Without a property manager, nothing is saved and no error is raised.
        if (properties != null) {
            if (properties.propertyExists(propertyPath)) {
                property = (IntegerProperty) properties
                        .getProperty(propertyPath);
                property.setValue(aValue);
                property.commit();
            } else {
                // A missing property is created with the given value instead of being updated.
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

    private void setActiveAudioPath(int audioPath) {
        audioPathFeature.setState(toAudioPathFeatureID(audioPath));
        saveIntegerProperty("device.settings.mediamanager.activeaudiopath",
                audioPathFeature.getState(), false);
        // ehookactive is true only for the headset path with the aux headset (1) as the default.
        saveBooleanProperty("device.settings.mediamanager.ehookactive", ((audioPath == 2) && (curDefaultHeadset == 1)), false);
    }

    /**
     * Values other than 1, 2 or 3 map to feature id 0.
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
        debug(getClass().getName(), "?", "---------showVolumeSlider-----maxSteps=" + maxSteps
                + ";currVolume=" + currVolume + ";isRinger=" + isRingerVolumeChange);

        // -1 shows the ringer volume instead.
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
            // When the admin UI-control flag is set, the user's wideband setting decides.
            // Otherwise the admin enable setting decides. 2 is chosen when wideband is on, 1
            // otherwise.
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
            // Devices that support only a wideband handset always use 2, ignoring both the user
            // and admin settings.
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
        boolean enabled = false;
        SystemG722AdvertiseProperty systemG722Property =
                (SystemG722AdvertiseProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.mediamanager.systemg722");

        DeviceG722AdvertiseProperty deviceG722Property =
                (DeviceG722AdvertiseProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.mediamanager.deviceg722");

        // A device setting of "on" wins. "Default to system" follows the system setting. Any other
        // device setting leaves G722 disabled.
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
        mediaMgrSm.invokeOnHookSwitchFeature();
    }
}
