package cip.headset;

import cip.base.HeadsetHelper;
import cip.go4.Uris;
import cip.headsetmgr.NativeHeadSetManager;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.push.UriRegistry;
import cip.sessionmgr.JniNativeMsApi;

/**
 * Controls the Cisco headset on one port, USB or aux. What the headset reported is read from the
 * media manager's properties (device.settings.mediamanager.usbheadset* / auxheadset*); settings go
 * to the headset through the native headset manager and are kept in those properties. It also
 * keeps the state of a firmware upgrade: the bundle waiting to be applied, the prompt asking the
 * user, and the DDP headsets that upgrade only while the phone is idle.
 */
public class HeadsetController
{
    /** Type of the native headset manager calls meaning the headset. */
    private static final int HEADSET = 1;

    /** Usage IDs of the headset settings, as the headset reports them. */
    public static final int USAGE_EQUALIZER = 1;
    public static final int USAGE_SIDETONE = 2;
    public static final int USAGE_NOISE_CANCELLATION = 4;
    public static final int USAGE_AUTO_MUTE = 6;
    public static final int USAGE_AUTO_PLAY_PAUSE = 7;
    public static final int USAGE_AUTO_ANSWER_CALL = 9;
    public static final int USAGE_DND = 10;
    public static final int USAGE_VOICE_ASSISTANT = 11;
    public static final int USAGE_END_CALL_ON_DOCK = 17;
    public static final int USAGE_UPGRADE_SOURCE = 19;
    public static final int USAGE_ALWAYS_ON = 38;

    private static final HeadsetController usbController = new HeadsetController( HeadsetHelper.PORT_USB );
    private static final HeadsetController auxController = new HeadsetController( HeadsetHelper.PORT_AUX );

    private final int port;

    /** device.settings.mediamanager.usbheadset or ...auxheadset */
    private final String prefix;

    private boolean upgradePending = false;
    private String pendingFirmwareFile = "";
    private boolean localeUpdatePending = false;
    private boolean ddpUpgradeWaiting = false;
    private String ddpUpgradeFilePath = "";

    private int usbCallState = 0;

    private boolean supportDNDSync = false;
    private boolean waitingDNDSync = false;

    private final SettingProperty dndProp;
    private final SettingProperty upgradeSourceProp;
    private final SettingProperty autoMuteProp;
    private final SettingProperty autoPlayPauseProp;
    private final SettingProperty autoAnswerCallProp;
    private final SettingProperty voiceAssistantProp;
    private final SettingProperty endCallOnDockProp;
    private final SettingProperty noiseCancellationProp;
    private final SettingProperty alwaysOnProp;
    private final SettingProperty[] settingProps;

    private HeadsetController( int port )
    {
        this.port = port;
        this.prefix = "device.settings.mediamanager." + ( port == HeadsetHelper.PORT_AUX ? "aux" : "usb" ) + "headset";
        dndProp = new SettingProperty( prefix + "dnd", USAGE_DND );
        upgradeSourceProp = new SettingProperty( prefix + "upgradesourcesetting", USAGE_UPGRADE_SOURCE );
        autoMuteProp = new SettingProperty( prefix + "automute", USAGE_AUTO_MUTE );
        autoPlayPauseProp = new SettingProperty( prefix + "autoplaypause", USAGE_AUTO_PLAY_PAUSE );
        autoAnswerCallProp = new SettingProperty( prefix + "autoanswercall", USAGE_AUTO_ANSWER_CALL );
        voiceAssistantProp = new SettingProperty( prefix + "voiceassistant", USAGE_VOICE_ASSISTANT );
        endCallOnDockProp = new SettingProperty( prefix + "endcallondock", USAGE_END_CALL_ON_DOCK );
        noiseCancellationProp = new SettingProperty( prefix + "noisecancellation", USAGE_NOISE_CANCELLATION );
        alwaysOnProp = new SettingProperty( prefix + "alwayson", USAGE_ALWAYS_ON );
        settingProps = new SettingProperty[] { dndProp, upgradeSourceProp, autoMuteProp, autoPlayPauseProp,
                autoAnswerCallProp, voiceAssistantProp, endCallOnDockProp, noiseCancellationProp, alwaysOnProp };
    }

    public static HeadsetController getUsbHeadsetController()
    {
        return usbController;
    }

    public static HeadsetController getAuxHeadsetController()
    {
        return auxController;
    }

    /**
     * @return HeadsetHelper.PORT_USB or HeadsetHelper.PORT_AUX
     */
    public int getPortType()
    {
        return port;
    }

    /**
     * @return the model type of the headset on the port (e.g. "Sunkist", "DDP", "Standard Base")
     */
    public String getModelType()
    {
        return ( port == HeadsetHelper.PORT_AUX ) ? HeadsetHelper.getAuxHeadsetModelType()
                : HeadsetHelper.getUsbHeadsetModelType();
    }

    /**
     * @param orDefault true to get the generic Cisco headset name where the headset gave none
     * @return the model name the headset reported
     */
    public String getHeadsetModelName( boolean orDefault )
    {
        String name = getString( "modelname" );
        if( name.length() == 0 && orDefault )
        {
            name = PhraseTags.getPhraseText( PhraseTags.CISCO_HEADSET );
        }
        return name;
    }

    public String getFirmwareVersion()
    {
        return getString( "firmwareversion" );
    }

    private String getString( String name )
    {
        return Property.propertyExists( prefix + name ) ? PropertyHelper.getStringPropertyValue( prefix + name ) : "";
    }

    /**
     * @return the value the headset reported, or -1 where it reported none
     */
    private int getInt( String name )
    {
        return Property.propertyExists( prefix + name ) ? PropertyHelper.getIntegerPropertyValue( prefix + name ) : -1;
    }

    /**
     * Sends a setting to the headset and keeps it as the headset's value.
     */
    private void sendSetting( String name, int usageId, int value )
    {
        HeadsetUtils.info( getClass().getName(), "sendSetting", prefix + name + " usage " + usageId + " = " + value );
        NativeHeadSetManager.updateLocalConfig( HEADSET, usageId, value );
        PropertyHelper.createIntegerProperty( prefix + name, value, true, false );
    }

    /*----------------------------------------------------------------*\
    |                          Speaker settings
    \*----------------------------------------------------------------*/

    /** Only a headset that reported its equalizer can be tuned. */
    public boolean isEqSupported()
    {
        return getEq() >= 0;
    }

    /** Only a headset that reported its sidetone can change it. */
    public boolean isSideToneSupported()
    {
        return getSidetone() >= 0;
    }

    /**
     * @return the equalizer code the headset uses, -1 where unknown
     */
    public int getEq()
    {
        return getInt( "equalizationlevel" );
    }

    public void setEqTuning( int eqCode )
    {
        sendSetting( "equalizationlevel", USAGE_EQUALIZER, eqCode );
    }

    /**
     * @return the sidetone level (0 off to 4), -1 where unknown
     */
    public int getSidetone()
    {
        return getInt( "sidetonelevel" );
    }

    public void setSidetone( int level )
    {
        sendSetting( "sidetonelevel", USAGE_SIDETONE, level );
    }

    public String getReadableSidetone( boolean localize )
    {
        return getReadableSidetone( localize, getSidetone() );
    }

    /**
     * @return the text of a sidetone level: off, low, medium, high; other levels as the number
     */
    public String getReadableSidetone( boolean localize, int level )
    {
        if( localize )
        {
            switch( level )
            {
                case 0:
                    return PhraseTags.getPhraseText( PhraseTags.ANC_OFF );
                case 1:
                    return PhraseTags.getPhraseText( PhraseTags.ANC_LOW );
                case 2:
                    return PhraseTags.getPhraseText( PhraseTags.ANC_MEDIUM );
                case 3:
                    return PhraseTags.getPhraseText( PhraseTags.ANC_HIGH );
                default:
                    break;
            }
        }
        return String.valueOf( level );
    }

    /**
     * @return the text of an equalizer code: 0 default, 1 warmer, 2 brighter; others as the number
     */
    public String getReadableEqualizer( int eqCode )
    {
        switch( eqCode )
        {
            case 0:
                return PhraseTags.getPhraseText( PhraseTags.REGULAR_DEFAULT );
            case 1:
                return PhraseTags.getPhraseText( PhraseTags.WARMER );
            case 2:
                return PhraseTags.getPhraseText( PhraseTags.BRIGHTER );
            default:
                return String.valueOf( eqCode );
        }
    }

    /*----------------------------------------------------------------*\
    |                          Headset test
    \*----------------------------------------------------------------*/

    public void headsetStartRec()
    {
        NativeHeadSetManager.startRecord( port );
    }

    public void headsetStopRec()
    {
        NativeHeadSetManager.stopRecord( port );
    }

    public void headsetStartPlay( int playCase )
    {
        NativeHeadSetManager.startPlay( port, playCase );
    }

    public void headsetStopPlay()
    {
        NativeHeadSetManager.stopPlay( port );
    }

    public boolean headsetIsPlayStopped()
    {
        return NativeHeadSetManager.isPlayStopped( port );
    }

    public int GetHeadsetInputLevel()
    {
        return NativeHeadSetManager.getInputLevel( port );
    }

    /*----------------------------------------------------------------*\
    |                          Firmware upgrade
    \*----------------------------------------------------------------*/

    /**
     * A firmware bundle is being fetched for the headset.
     */
    public synchronized void upgradePendingBegin()
    {
        upgradePending = true;
    }

    /**
     * The upgrade is done, failed or was postponed.
     */
    public synchronized void upgradePendingEnd()
    {
        upgradePending = false;
    }

    /**
     * @return true from the start of a bundle download until the upgrade is applied or ends
     */
    public synchronized boolean isUpgradePending()
    {
        return upgradePending;
    }

    /**
     * @return true while a downloaded bundle waits to be applied
     */
    synchronized boolean hasFirmwareWaiting()
    {
        return pendingFirmwareFile.length() > 0;
    }

    /**
     * The bundle of the version was downloaded to destFilename. A DDP headset upgrades itself
     * while the phone is idle (HeadsetFirmwareConfig starts it); any other headset asks the user
     * first through the upgrade prompt (HeadsetUpgradeReboot), which then applies it.
     */
    public synchronized void upgradeFirmware( String version, String destFilename )
    {
        HeadsetUtils.notice( getClass().getName(), "upgradeFirmware", "port " + port + " version " + version
                + " file " + destFilename );
        pendingFirmwareFile = ( destFilename == null ) ? "" : destFilename;
        if( HeadsetHelper.isCiscoDdpHeadset( getModelType() ) )
        {
            ddpUpgradeFilePath = pendingFirmwareFile;
            setDdpUpgradeWaiting( true );
            return;
        }
        promptUpgrade();
    }

    /**
     * Shows the upgrade prompt of the port.
     */
    void promptUpgrade()
    {
        UriRegistry.executeUri( ( port == HeadsetHelper.PORT_AUX ) ? Uris.HEADSET_UPGRADE_AUX_URI
                : Uris.HEADSET_UPGRADE_USB_URI );
    }

    /**
     * Installs the bundle waiting for the headset (or the waiting language update).
     */
    public synchronized void applyFirmware()
    {
        HeadsetUtils.notice( getClass().getName(), "applyFirmware", "port " + port + " file " + pendingFirmwareFile );
        NativeHeadSetManager.applyFirmware( port, pendingFirmwareFile );
        pendingFirmwareFile = "";
        upgradePending = false;
    }

    public synchronized boolean getLocaleUpdateStatus()
    {
        return localeUpdatePending;
    }

    public synchronized void setLocaleUpdateStatus( boolean pending )
    {
        localeUpdatePending = pending;
    }

    public synchronized boolean getDdpUpgradeWaiting()
    {
        return ddpUpgradeWaiting;
    }

    public synchronized void setDdpUpgradeWaiting( boolean waiting )
    {
        ddpUpgradeWaiting = waiting;
    }

    public synchronized String getDdpUpgradeFilePath()
    {
        return ddpUpgradeFilePath;
    }

    /*----------------------------------------------------------------*\
    |                          Call state
    \*----------------------------------------------------------------*/

    /**
     * Tells the USB headset the call state it shows (1 ringing, 4 held, ...).
     */
    public void sendUsbHeadsetCallState( int state )
    {
        usbCallState = state;
        JniNativeMsApi.usbHeadsetCallState( state );
    }

    /**
     * @return the call state last sent to the USB headset
     */
    public int usbHeadsetGetCallState()
    {
        return usbCallState;
    }

    /*----------------------------------------------------------------*\
    |                          Do not disturb
    \*----------------------------------------------------------------*/

    /** The headset reported its do-not-disturb state, so it can keep it in step. */
    public void setHeadsetSupportDNDSync( boolean support )
    {
        supportDNDSync = support;
    }

    /** true while the phone waits to learn whether the headset supports DND before sending it. */
    public boolean isWaitingDNDSync()
    {
        return waitingDNDSync;
    }

    public void setWaitingDNDSync( boolean waiting )
    {
        waitingDNDSync = waiting;
    }

    /**
     * Sends the DND state to the headset. Until the headset has shown it supports DND, the state
     * waits and is sent once it does (see MediaControl.usbHeadsetGetCommonConfig).
     */
    public void sendHeadsetDNDState()
    {
        if( !supportDNDSync )
        {
            waitingDNDSync = true;
            return;
        }
        NativeHeadSetManager.updateLocalConfig( HEADSET, USAGE_DND, dndProp.getValue() );
    }

    /**
     * Takes the DND state the headset reported.
     */
    public void syncDNDFromUsbHeadset( int value )
    {
        dndProp.setValue( value );
    }

    /*----------------------------------------------------------------*\
    |                          Headset settings
    \*----------------------------------------------------------------*/

    public SettingProperty getUpgradeSourceProp()
    {
        return upgradeSourceProp;
    }

    public SettingProperty getAutoMuteProp()
    {
        return autoMuteProp;
    }

    public SettingProperty getAutoPlayPauseProp()
    {
        return autoPlayPauseProp;
    }

    public SettingProperty getAutoAnswerCallProp()
    {
        return autoAnswerCallProp;
    }

    public SettingProperty getVoiceAssistantProp()
    {
        return voiceAssistantProp;
    }

    public SettingProperty getEndCallOnDockProp()
    {
        return endCallOnDockProp;
    }

    public SettingProperty getNoiseCancellationProp()
    {
        return noiseCancellationProp;
    }

    public SettingProperty getAlwaysOnProp()
    {
        return alwaysOnProp;
    }

    /**
     * The headset notified a new value of one of its settings.
     */
    public void setNotificationEventValue( int usageId, int state )
    {
        for( int i = 0; i < settingProps.length; i++ )
        {
            if( settingProps[i].getUsageId() == usageId )
            {
                settingProps[i].setValue( state );
                return;
            }
        }
        HeadsetUtils.debug( getClass().getName(), "setNotificationEventValue", "unknown usage id " + usageId );
    }

    /*----------------------------------------------------------------*\
    |                          Optional features
    \*----------------------------------------------------------------*/

    /** The headset reported its Bluetooth state. */
    public boolean isBtAdminSupported()
    {
        return Property.propertyExists( prefix + "btstate" );
    }

    public boolean isRadioRangeSupported()
    {
        return Property.propertyExists( prefix + "radiorange" );
    }

    public boolean isConfStateSupported()
    {
        return Property.propertyExists( prefix + "conferencestate" );
    }

    public boolean isVoiceBandSupported()
    {
        return Property.propertyExists( prefix + "voicebandwidth" );
    }

    public boolean isUpgradeSourceSupported()
    {
        return Property.propertyExists( prefix + "upgradesource" );
    }
}
