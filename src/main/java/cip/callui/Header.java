/*
 * Keeps the display state for the call UI header as plain fields read and written through getter
 * and setter pairs, with no checks or derived values in those accessors. Two static fields,
 * initialHeaderPrompt and wlanThrobber, are shared by every instance and are filled here by
 * initHeader from the switch port status and the WLAN state properties. Until initHeader runs they
 * stay empty and false. The integer constants name bluetooth mode and feature id values, but the
 * setters store any int they are given.
 */
package cip.callui;

import cip.cfg.DeviceNetworkCapabilities;
import cip.edge.EdgeUtilities;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.setg.PortConfigProperty;
import cip.sys.SystemManager;

/**
 * Holds the header state shown above the call UI pages.
 */
public class Header
{
	/**
	 * Bluetooth mode codes; the bluetooth field starts at 0, the same value as HEADER_BT_DISABLED,
	 * and setBluetoothMode does not check its argument against these.
	 */
	public static final int HEADER_BT_DISABLED = 0;
	public static final int HEADER_BT_ENABLED = 1;
	public static final int HEADER_BT_CONNECTED = 2;
	
    /**
     * Feature id codes; primaryFeatureId and secondaryFeatureId start at 0, which matches
     * FEATUREID_NONE until a setter changes them.
     */
    public static final int FEATUREID_NONE = 0;
    public static final int FEATUREID_CALLPARK = 1;
    public static final int FEATUREID_CALLFORWARD = 2;
    public static final int FEATUREID_DND = 3;  
	public static final int FEATUREID_XMPP = 4;
	public static final int FEATUREID_UNREGISTERED = 5;
	
    /**
     * idle is written by setIdle and is a separate field from isIdle, which only setIsIdle and
     * getIsIdle touch, so the two can hold different values.
     */
    boolean idle = true;
    boolean selected = false;
	/**
	 * The label strings start empty, so their getters return "" rather than null before any setter
	 * runs; a setter given null stores null.
	 */
	private String primaryLabel = "";
	private String secondaryLabel = "";
	private String lineLabel = "";
    private String headerLabel = "";
    
	private String idlePrompt = "";
    private boolean headset;
    private int bluetooth;
    private boolean BtMobile;
    private boolean dnd;
    
    private boolean actionButtonFailure = false;
    private boolean hlog;
    private int primaryFeatureId;
    private int primaryFeatureState;
    private int secondaryFeatureId;
    private int secondaryFeatureState;
    
    private boolean secure;
    private boolean participantList;
    private boolean selfview;
    private int themeStyle;
    private int fontSize;
    /**
     * wallpaper has no initializer, so getWallpaper returns null until setWallpaper is called.
     */
    private String wallpaper;
    private boolean callForward;
    private int brightnessInit;
    private boolean outOfBox;
    private boolean assistant;
    private boolean isIdle;
    private boolean needRinger;
    private int audioPathVolume;
    private int ringerVolume;
    private boolean phoneConnected;
    /**
     * Battery and signal levels start at 6 and change only through their setters, which accept any
     * int.
     */
    private int batteryLevel = 6;
    private int signalLevel = 6;
    /**
     * Static, so one prompt and one throbber flag are shared by every Header; initHeader must run
     * before readers rely on them.
     */
    public static String initialHeaderPrompt = "";
    public static boolean wlanThrobber = false;
    
    /**
     * Picks the initial header prompt and the WLAN throbber flag from the switch port status and
     * the integer WLAN state. For example, no wired link with WLAN state 6 on a device that
     * supports WLAN gives phrase 4226 with the throbber on, while a wired link that is up gives
     * phrase 5087 with the throbber on whatever the WLAN state is.
     */
    public static void initHeader()
    {
        try
        {
            PortConfigProperty portConfig = (PortConfigProperty) SystemManager
			.getPropertyManager().getProperty("device.settings.network.swportstatus");
            IntegerProperty iProp = (IntegerProperty) SystemManager.getPropertyManager()
			.getProperty("device.settings.wlan.state");
			// The WLAN branches apply only when the wired port has no link and the WLAN state is
			// not 9; state 9 with no link goes to the outer else below, the same as a live link.
			if(portConfig.isNoLink() && iProp.getValue() != 9){
				if(portConfig.isNoLink() &&(iProp.getValue()==5 || iProp.getValue()==3)&& DeviceNetworkCapabilities.supportsWlan()==true){
					initialHeaderPrompt = PhraseTags.getPhraseText(4225);
					wlanThrobber = true;
				}
				else if(portConfig.isNoLink() &&(iProp.getValue()==6||iProp.getValue()==7)&& DeviceNetworkCapabilities.supportsWlan()==true){
					initialHeaderPrompt = PhraseTags.getPhraseText(4226);
					wlanThrobber = true;
				}
				else{
					// Any other WLAN state, or a device without WLAN support, shows phrase 1403
					// with the throbber off.
					initialHeaderPrompt = PhraseTags.getPhraseText(1403);
					wlanThrobber = false;
				}
			}
			else{
				initialHeaderPrompt = PhraseTags.getPhraseText(5087);
				wlanThrobber = true;
			}
			
			boolean isLoginSoftphoneDn = (initialHeaderPrompt != null) && (initialHeaderPrompt.equals(PhraseTags.getPhraseText(1401)));
			boolean isCallForward = (initialHeaderPrompt != null) && (initialHeaderPrompt.trim().length() > 0) ;
			if(isCallForward)
			{
				if(EdgeUtilities.isLoginWindowRunning()){
				}
			}
        }
	    catch (Throwable t)
	    {
	        t.printStackTrace();
	    }
	}
    
    /**
     * Sets both persona labels in one call; there is no setter for just one of them.
     */
    public void setPersonaInfo(String primaryLabel, String secondaryLabel)
	{
		this.primaryLabel = primaryLabel;
		this.secondaryLabel = secondaryLabel;
	}
	
	public String getPrimaryInfo()
	{
		return primaryLabel;
	}
	
	public String getsecondaryInfo()
	{
		return secondaryLabel;
	}
	
	public String getLineLabel()
	{
	    return lineLabel;
	}
	
	public void setheaderLabel(String headerLabel)
	{	
		this.headerLabel = headerLabel;
	}

	public String getheaderLabel()
	{
		return headerLabel;
	}
	
    public void setHeadsetMode(boolean headset)
    {
        this.headset = headset; 
    }
    
    public boolean getHeadsetMode()
    {
        return headset;
    }
    
    public void setBluetoothMode(int bluetooth)
    { 
        this.bluetooth = bluetooth;
    }
    
    public int getBluetoothMode()
    {
        return bluetooth;
    }
    
    public boolean getBtMobile()
    {
    	return BtMobile;
    }
    
    public void setBtMobile(boolean BtMobile)
    { 
        this.BtMobile = BtMobile;	
    }
    
    public void setPhoneConnectedMode(boolean phoneConnected)
    {
        this.phoneConnected = phoneConnected; 
    }
    
    public boolean getPhoneConnectedMode()
    {
        return phoneConnected;
    }
    
    public void setIdle(boolean idle)
    {
        this.idle = idle;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
    
    /**
     * Always returns the empty string; no date or time state is kept in this class.
     */
    public String getDatetimeInfo(){
    	
    	return "";
    }
    
    public int getBatteryLevel()
    {
        return batteryLevel;
    }
    
    public void setBatteryLevel(int batteryLevel)
    {
        this.batteryLevel = batteryLevel;
    }
    
    public int getSignalLevel()
    {
        return signalLevel;
    }
    
    public void setSignalLevel(int signalLevel)
    {
        this.signalLevel = signalLevel;
    }
    
    /**
     * Get idle prompt
     *
     * @return String
     */
	public String getIdlePrompt()
	{
		return idlePrompt;
	}

    /**
     * Set idle prompt
     *
     * @param idlePrompt
     */
	public void setIdlePrompt(String idlePrompt)
	{
		this.idlePrompt = idlePrompt;
	}
	
    /**
     * Get Do Not Disturb status
     *
     * @return boolean
     */
	public boolean getDND()
	{
		return dnd;
	}
	
    /**
     * Set Do Not Disturb status
     *
     * @param dnd
     */
	public void setDND(boolean dnd)
	{
		this.dnd = dnd;
	}
	
    public boolean getActionButtonFailure()
    {
    	return actionButtonFailure;
    }

    public void setActionButtonFailure(boolean actionButtonFailure)
    {
    	this.actionButtonFailure = actionButtonFailure;
    }
    
    /**
     * Get Hlog status
     *
     * @return boolean
     */
	public boolean getHlog()
	{
		return hlog;
	}
	
    /**
     * Set Hlog status
     *
     * @param hlog
     */
	public void setHlog(boolean hlog)
	{
		this.hlog = hlog;
	}
	
    /**
     * Get Primary Feature.
     *
     * @return int
     */
	public int getPrimaryFeatureId()
	{
		return primaryFeatureId;
	}
	
    /**
     * Set Primary Feature.
     *
     * @param primaryFeatureId
     */
	public void setPrimaryFeatureId(int primaryFeatureId)
	{
		this.primaryFeatureId = primaryFeatureId;
	}
	
    /**
     * Get Primary Feature state.
     *
     * @return int
     */
	public int getPrimaryFeatureState()
	{
		return primaryFeatureState;
	}
	
    /**
     * Set Primary Feature state.
     *
     * @param primaryFeatureState
     */
	public void setPrimaryFeatureState(int primaryFeatureState)
	{
		this.primaryFeatureState = primaryFeatureState;
	}
	
    /**
     * Get Secondary Feature.
     *
     * @return int
     */
	public int getSecondaryFeatureId()
	{
		return secondaryFeatureId;
	}
	
    /**
     * Set Secondary Feature.
     *
     * @param secondaryFeatureId
     */
	public void setSecondaryFeatureId(int secondaryFeatureId)
	{
		this.secondaryFeatureId = secondaryFeatureId;
	}
	
    /**
     * Get Secondary Feature state.
     *
     * @return int
     */
	public int getSecondaryFeatureState()
	{
		return secondaryFeatureState;
	}
	
    /**
     * Set Secondary Feature state.
     *
     * @param secondaryFeatureState
     */
	public void setSecondaryFeatureState(int secondaryFeatureState)
	{
		this.secondaryFeatureState = secondaryFeatureState;
	}
	
    /**
     * Get secure status of the call
     * @return boolean
     */
    public boolean getSecure()
    {
        return secure;
    }

    /**
     * Set secure status of the call
     * @param secure
     */
    public void setSecure(boolean secure)
    {
        this.secure = secure;
    }

    public boolean getParticipantList()
    {
        return participantList;
    }

    public void setParticipantList(boolean participantList)
    {
        this.participantList = participantList;
    }
    
    public boolean getSelfView()
    {
        return selfview;
    }

    public void setSelfView(boolean selfview)
    {
        this.selfview = selfview;
    }
    
    public int getThemeStyle()
    {
        return themeStyle;
    }

    public void setThemeStyle(int themeStyle)
    {
        this.themeStyle = themeStyle;
    }
    
    public int getFontSize()
    {
        return fontSize;
    }

    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    public String getWallpaper()
    {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper)
    {
        this.wallpaper = wallpaper;
    }
    
    public boolean getCallForward()
    {
        return callForward;
    }

    public void setCallForward(boolean callForward)
    {
        this.callForward = callForward;
    }
    
    public int getBrightnessInit()
    {
        return brightnessInit;
    }

    public void setBrightnessInit(int brightnessInit)
    {
        this.brightnessInit = brightnessInit;
    }
    
    public boolean getOutOfBox()
    {
        return outOfBox;
    }
    
    public void setOutOfBox(boolean outOfBox)
    {
        this.outOfBox = outOfBox;
    }
    
    public boolean getAssistant()
    {
        return assistant;
    }
    
    public void setAssistant(boolean assistant)
    {
        this.assistant = assistant;
    }
    
    public boolean getIsIdle()
    {
        return isIdle;
    }
    
    /**
     * setIsIdle is the only way to change what getIsIdle returns; setIdle(false) leaves it
     * unchanged.
     */
    public void setIsIdle(boolean isIdle)
    {
        this.isIdle = isIdle;
    }
    
    public int getAudioPathVolume()
    {
        return audioPathVolume;
    }
    
    public boolean getNeedRinger()
    {
        return needRinger;
    }
    
    public void setNeedRinger(boolean needRinger)
    {
        this.needRinger = needRinger;
    }
    
    /**
     * The volume setters store the value unchecked; no range is enforced here.
     */
    public void setAudioPathVolume(int audioPathVolume)
    {
        this.audioPathVolume = audioPathVolume;
    }
    
    public int getRingerVolume()
    {
        return ringerVolume;
    }
    
    public void setRingerVolume(int ringerVolume)
    {
        this.ringerVolume = ringerVolume;
    }
}
