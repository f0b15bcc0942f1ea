/*
 * Static helper that reacts to power-manager requests: it shows and cancels the power-save-plus
 * alert toast, can play an audible alert through a file-player session, switches the phone power
 * level through EW and reports it through NativePwrMgrDbus, and sets a deregistration reason.
 * ringerSession and isAlertToastExist hold the state between calls. Once ShowAlertToast runs,
 * repeat calls do nothing until CancelAlertToast clears the flag and closes any playing session.
 */
package cip.display;

import cip.alert.AlertUI;
import cip.powermgr.NativePwrMgrDbus;
import cip.props.BooleanProperty;
import cip.props.EnhancedAlarmInfo;
import cip.props.IntegerProperty;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.SystemManager;

/** The PwrMgrClient is the client class of the powerManager
 *
 */
public final class PwrMgrClient
{

    /**
     * The private constructor stops instances from being made, since every member is static.
     */
    private PwrMgrClient()
    {
    }

    /**
     * The session that is playing the audible alert, or null when none is open; closeSession is
     * what releases it.
     */
    static FilePlayerSession ringerSession;
    private static final int NORMAL_AUDIBLE_LOOP_COUNT = 1;

    /**
     * Set by ShowAlertToast and cleared by CancelAlertToast, so a second show request while a
     * toast is up does nothing.
     */
    public static boolean isAlertToastExist = false;

    /**
     * Closes the session, removes it from the session provider, and then drops the reference; with
     * no open session it does nothing.
     */
    private static void closeSession()
    {
        if (ringerSession != null)
        {
            ringerSession.close();
            SessionManagerImpl.getInstance().getSessionProvider().removeSession(ringerSession);
            // Clearing the field makes a later closeSession or CancelAlertToast call skip the
            // close and remove steps.
            ringerSession = null;
        }
    }

    /**
     * Looks up the alert URI in the ring list property, opens a session for that URI, sets its
     * level, and starts it; the session stays in ringerSession until closeSession runs.
     */
    public static void playEWAudibleAlert(int loopCount)
    {
        RingListProperty RIL = (RingListProperty)
            SystemManager.getPropertyManager().getProperty(RingListProperty.PROPERTY_NAME);

        LineRingProperty lineRingProp =
            (LineRingProperty) SystemManager.getPropertyManager().getProperty(LineRingProperty.PROPERTY_NAME);
        lineRingProp.get(1);

        // Ring list entry 0 is used, with loopCount passed through; ShowAlertToast passes
        // NORMAL_AUDIBLE_LOOP_COUNT, which is 1.
        String fileUri = RIL.getPSPAlertUri(0, loopCount);
        ringerSession = (FilePlayerSession) SessionManagerImpl.getInstance().createSessionInternal(
                                       fileUri);

        IntegerProperty ringerVolume =
            (IntegerProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.mediamanager.ringervolumelevel");

        ringerSession.setLevel(10);

        // release the session if it fails to start
        if (ringerSession.start() < 0)
        {
            closeSession();
            return;
        }
    }


    /**
     * Runs only when no toast is shown. A non-zero isAudible also plays the alert once; then the
     * office-hour display setting is turned off.
     */
    public static void ShowAlertToast(int intervalVal, int isAudible)
    {
        if (isAlertToastExist == false)
        {
            AlertUI.getInstance().displayPowerSavePlusAlert(intervalVal);
            if (isAudible != 0)
            {
               playEWAudibleAlert(PwrMgrClient.NORMAL_AUDIBLE_LOOP_COUNT);
            }
            // The flag is set only after the toast and sound calls, so a return or exception
            // before this line leaves it false.
            isAlertToastExist = true;


            BooleanProperty officeHrDisplay = (BooleanProperty) 
                SystemManager.getPropertyManager().getProperty("device.settings.officehour.displayonoff");
            
            TraceDefaults.debug("PwrMgrClient", "ShowAlertToast", "set to disable");
            officeHrDisplay.setValue(false);
            // The property is changed with setValue and then notifyChanged is called on it.
            officeHrDisplay.notifyChanged();
                       
        }
    }

    /**
     * Applies a level only when EW has no URI timer set and its line call states allow turning
     * off; otherwise it reports EW's current level unchanged.
     */
    public static void SetSwitchPowerLevel(int phoneLevel)
    {
        TraceDefaults.debug("PwrMgrClient", "SetSwitchPowerLevel", "set to " + phoneLevel);
        EW ew = EW.getInstance();
        if ((!ew.isUriTimerSet()) && (ew.canTurnOffBasedOnLineCallStates()))
        {
            // Levels up to and including 7 take the display-off path; 8 and above take the
            // display-on path.
            if (phoneLevel <= 7)
            {
                ew.setPhoneLevel(phoneLevel);              
                if ( ew.getIsDisplayOn())
                {
                    ew.displayOff_switch();
                }
            }
            else
            {

                if ( !ew.getIsDisplayOn())
                {
                     int retVal = ew.displayOn_switch();
                     // If switching the display on returns non-zero, the requested level is
                     // dropped; e.g. request 9, switch returns -1, stored level 5, so 5 is stored
                     // and reported.
                     if ( retVal == 0)
                     {
                         ew.setPhoneLevel(phoneLevel);
                     }
                     else
                         phoneLevel = ew.getPhoneLevel();
                }
                else
                {
                     ew.setPhoneLevel(phoneLevel);
                }
            }
            // phoneLevel here is either the requested level or, after a failed display-on switch,
            // EW's level.
            NativePwrMgrDbus.SetPhonePowerLevel(phoneLevel);
        }
        else
        {
            /**
             * the level cannot be switched now, so report the current one
             */
            NativePwrMgrDbus.SetPhonePowerLevel(ew.getPhoneLevel());
        }

    }

    /**
     * Safe to call with nothing shown: the alert is closed, the flag is cleared so the next
     * ShowAlertToast shows again, and any alert sound session is stopped.
     */
    public static void CancelAlertToast()
    {
        TraceDefaults.debug("PwrMgrClient", "CancelAlertToast", "");
        AlertUI.getInstance().closePowerSavePlusAlert();
        isAlertToastExist = false;
        closeSession();
    }

    /**
     * Sets the last deregistration reason on the alarm info property at index 0.
     */
    public static void UnregisterCallForDeepsleep()
    {
            final EnhancedAlarmInfo alarmInfoProp =
                (EnhancedAlarmInfo) EnhancedAlarmInfo.getProperty("device.deregistration.alarm.info.0");  // use index 0

            alarmInfoProp.setLastDeregistrationReason(27);
    }
}
