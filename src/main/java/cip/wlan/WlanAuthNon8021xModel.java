package cip.wlan;

/**
 * Class: WlanAuthNon8021xModel
 * Description: Abstract class for non 802.1x Wifi security mode pages, eg, WlanAuthWEPModel, WlanAuthNoneModel
 */
public abstract class WlanAuthNon8021xModel extends WlanAuthModel {
	
	/**
	 * Constructor
	 * @param pageId
	 * @param wlansInfo
	 */
	public WlanAuthNon8021xModel(String pageId, WlanSsidInfo wlansInfo) {
		super(pageId, wlansInfo);
	}
	
    protected void handleConnectFailure() 
    {
    	super.handleConnectFailure();
    	// Fail reasons -1 and 0 keep the page. Otherwise it closes, but only during a connect
    	// attempt.
    	if ((WlanUtil.getWlanFailReason() != -1) &&
        		(WlanUtil.getWlanFailReason() != 0)) {
        	if (isConnecting()) {
        		removeMe();
        	}
        }
    }
}
