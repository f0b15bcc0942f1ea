package cip.sipcc;

/**
 * Callbacks from the SIP call-control side into the phone application. Mind the units: setTime
 * takes a long count of seconds since the epoch, while ccReady takes an int time that the
 * application computes as a difference from its initial time. shutdownAck is overloaded, and only
 * the boolean form says whether the user cancelled before the stack shut down.
 */
public interface CcMgmtIF {

    /**This method is used to indicate to Sidecar that AppInit is complete.
     *
     * @param handle Handle to the application thread.
     * @param time The current time computed by the application based on the
     * difference between the current time reported by SIP and the
     * Initial time.
     */
    public void ccReady(long handle, int time);

    /**
     * All skinny keys will be received by this api.
     */
    public void skDnldDone();

    /**
     * Inform the phone of dialog alerting status
     * @param lineInstance
     * @param isAlerting
     */
    public void lineNotify(int lineInstance, boolean isAlerting);

    /**
     * Inform the phone of call active status
     * @param state
     */
    public void phoneHasNoCalls(boolean state);

    /**
     * Input CCM next IP indication for UI update
     * @param ccmIpAddress
     * @param index
     */
    public void setCcmConnStatus(String ccmIpAddress, int index);

    /**
     * Input Call Forward messages to be delivered to the UI thread
     *
     * @param lineInstance The line on which Call Forward information is related.
     *
     * @param destination The String Call Forward Destination Name.
     *
     * @param isForwardingOn <ul>
     * <li>true
     *      - The Call is forwarded.
     * <li>false
     *      - The Call is not forwarded.
     * </ul>
     * @param destinationValid <ul>
     * <li>true
     *      - Indicate the destination is valid.
     * <li>false
     *      - Indicate the destination is not valid.
     * </ul>
     *
     */
    public void updateCfwdStatus(int lineInstance, boolean isForwardingOn, String destination, boolean destinationValid);

    /**
     * Sets the phone time.
     * @param epochInSecs The time of day since January 1, 1970 in seconds
     */
    public void setTime(long epochInSecs);

    /**
     * Inform phone for incoming privacy status
     * @param lineInstance
     * @param enabled
     */
    public void setPrivacy(int lineInstance, boolean enabled);

    /**
     * To be called for system wide Do Not Disturb On/Off
     * @param isHdwDND hardware Do Not Disturb state
     * @param isSpkrDND speaker Do Not Disturb state
     */
    public void setDND(boolean isHdwDND, boolean isSpkrDND);

    /**
     * To set the call control mode in SIPCC
     * @param mode the call control mode
     */
    public void setCCMode(int mode);

    /**
     * @return Call Control mode configured
     */
    public int getCCMode();

    /**Failover indication is sent to the UI to indicate the cause for SSO,
     * When a particular failure is not mapped to an existing failover display string,
     * SIP passes REGISTRATION_FAILURE as the failCause is this API.
     *
     * @param failCause Failure cause
     */
    public void regFailoverInd(int failCause);

    /**
     * Takes no arguments and returns nothing, so whatever this resets is decided entirely by the
     * implementing class.
     */
    public void regLogoutReset();
    /**
     * Allow SIP to pass configVersion and dpVersion values to be displayed on the UI.
     *
     * @param configVersion
     * @param dpVersion
     * @param adrVersion
     */
    public void syncCfgVers(String configVersion, String dpVersion, String adrVersion);

    /***
     * Failback indication is sent to the UI to indicate successful failback.
     */
    public void regFallbackInd(int failCause);

    /***
     * This function will be invoked by SIP when Registration to all SRST
     * servers including Surviavable remote site is failed
     */
    public void regAllFailed(boolean forced);

    /**
     * This is to display a alerting tone to user once failver
     * or failback is confirmed
     */
    public void regFoFbCfm();

    /**
     * This API is called by SIP Call control while call is about to be setup,
     * sidecar application will return a free port from the list assigned
     * to it, On call termination sidecar application releases the port
     * back to the free port list.
     *
     * @return the assigned port
     */
    public int assignMediaPort();

    /**
     * This method is invoked when the SIP stack completes shutdown.
     */
    public void shutdownAck();

    /**
     * This method is used to indicate the Caller the stack
     * has finished the shutdown and is ready to be restored.
     *
     * @param ui_cancelled <ul>
     * <li> true : User initiated lightweight restart prior to SIP stack shutdown.
     * <li> false : SIP stack initiated shutdown restoring is proceeding.
     * </ul>
     */
    public void shutdownAck(boolean ui_cancelled);

    /**
     * Changes the idle prompt to show that phone is in SRST.
     */
    public void setIdlePromptSRST(String sessionTag);

    /**
     * Clear the idle prompt to show that phone is on node.
     */
    public void clearIdlePromptSRST();

    /**
     * Update Kpml state.
     *
     * @param kpmlState
     */
    public void updateKpml(int kpmlState);

    /**
     * Handle End All Calls timer expiry in the UI
     */
    public void handleEndAllCallsTimer();

    /**
     * Update the DialNSpeedDial label.
     * @param lineInstance
     * @param lineNumber
     * @param label
     * @param number
     */
    public void updateLabelNSpeedial(int lineInstance, int lineNumber, String label, String number);

    /**
     * The status arrives as a single boolean. The interface keeps no copy of it and gives it no
     * default.
     */
    public void updateHLogStatus(boolean hlStatus);

    /**
     * @return Whether SIP user is registered with the CUCM or not
     */
    public boolean isRegistered();

    /**
     * Checks the Current Speaker Phone Mode
     * @return <ul>
     * <li> true: enabled
     * <li> false: disabled
     */
    public boolean checkSpeakerHeadsetMode();

    /**
     * Update reg status for all lines.
     * @param state
     */
    public void updateRegStateAllLines(boolean state);

    /**
     * The caller supplies the registration flag here rather than the implementation reading
     * isRegistered(). The account label is passed as a long, not as a display string.
     */
    public void initializeLine(boolean isRegistered, long accountLabel);


    /**
     * Get name of DP file to use
     * @return DP file name
     */
    String getDpFileName();

    /**
     * Callback from C/C++ to initialize the configuration file system once it is finished.
     *
     * This method is part of the native initialization of the file system io necessary
     * for the parsing of the configuration file.   Once the native initialization
     * is finished, this method is called to continue with the java side processing
     * of the configuration file and continuing with startup.
     *
     * @return true if succesful, false if failed
     */
    public boolean nativeSideInit();

    /**
     * Set DP file version
     * @param dpFileVersion dp file version
     */
    void setCurrDpVer(String dpFileVersion);

    /**
     * @return true if the device is in process of a soft reset, false otherwise
     */
    boolean isSoftReseting();

    /**
     * Event and cause arrive as two raw ints in that order. Their meanings, and which pairs are
     * valid, are left to the implementing class.
     */
    public void deviceEvent_State_Cause(int event, int cause);

    /**
     * Get name of ADR file to use
     * @return ADR file name
     */
    public String getAdrFileName();
}
