/*
 * Builds and validates the settings list for an 802.1x access point, where the rows depend on the
 * chosen security mode. createListItems takes the mode from the profile, from the live connection
 * or, failing both, uses 7, and passes it to updateListItems. updateListItems rebuilds the list in
 * this order: an optional touch-layout row, the SSID, the security mode, then either username and
 * password rows or a certificate-type row, then the band. When the security mode selection page
 * closes, refreshItemsBySecurityMode rereads the mode property and rebuilds the list only if the
 * mode changed. validLoginInfo checks the username and password unless the stored mode is EAP-TLS.
 */
package cip.wlan;

import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.PageInfo;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.setg.WlanBandConfigProperty;
import cip.setg.WlanSecConfigProperty;
import cip.setg.WlanSecurityMode;
import cip.ui.DeviceUI;

/**
 * This class handles the 802.1x specific security mode screen.
 */
public class WlanAuth8021xModel extends WlanAuthModel {
    private ListItemModel secModeItem;
    private ListItemModel userNameItem;

    /**
     * Constants
     */
    private final int USERNAME_LEN_MAX = 64;
    private final int PASSWD_LEN_MAX = 64;
    private WlanSecConfigProperty secModeProp;
    /**
     * Set by updateListItems to record which credential rows it built: true for the
     * certificate-type row, false for username and password, and left unchanged for any other
     * mode.
     */
    private boolean isEAPTLS = false;

    /**
     * Creates a new instance of WlanAuth8021xModel
     * @param wlansInfo wlan information loaded from the profile
     */
    public WlanAuth8021xModel(WlanSsidInfo wlansInfo) {
        super("WifiProfile8021x", wlansInfo);
        // This starting mode is later replaced by the live mode in initPropertyListener when the
        // network is connected, and by the profile's mode in createListItems.
        secMode = 7;
    }
    
    protected void initPropertyListener() {
      super.initPropertyListener();
      // updateListItems and refreshItemsBySecurityMode both dereference secModeProp, so this
      // lookup has to run before either of them.
      secModeProp  = (WlanSecConfigProperty)Property.getProperty("device.settings.wlan.securitymode");
      if ((ssidInfo != null) && ssidInfo.isConnected()) {
    	  secMode = secModeProp.getValue();
      }
    }

    protected void createListItems() {
    	// The profile's mode wins over the live mode. With no ssidInfo the list falls back to mode
    	// 7. The field secMode is updated here only for the profile's mode.
    	if(ssidInfo  != null && ssidInfo.isFromWlanProfile()) {
    		secMode = ssidInfo.getSecurityMode();
    		updateListItems(secMode);
    	} else if( ssidInfo != null && ssidInfo.isConnected()) {
    		updateListItems(WlanUtil.getSecurityMode());
    	} else {
  		  updateListItems(7);	
    	}
        // Selection starts on the first row, which is the touch-layout row when there is one and
        // the SSID otherwise.
        setSelectedIndex(0);
        setCornerKeyEnabled();
    }
    
    private int getSecurityMode() {
      return secModeProp.getValue();
    }

    /**
     * The parameter shadows the field secMode, so the list is built for the argument while the
     * field keeps its own value; refreshItemsBySecurityMode assigns the field first so that both
     * match.
     */
    private void updateListItems(int secMode) {
        theList = getList();

        // Clearing first lets the list be rebuilt repeatedly; each call adds every row again, with
        // indexes starting from 0.
        theList.get().clear();
        String title,  value;

        ListItemModel item;
        WlanListItemModel wlanlistItem;

        // i gives each row its position; on a touch layout the extra first row moves every later
        // index up by one, so the SSID row becomes 1 instead of 0.
        int i = 0;
        //Create foic input field
        if(DeviceUI.isTouchUILayout()) {
        	title = PhraseTags.getPhraseText(5307);   //foic label
            value = ""; //foic model
            item = new ListItemModel(20, "", i++, title,
              value, null, true,true);
            theList.addLast(item);
        }

        //4861
        title = PhraseTags.getPhraseText(4861);
        value = (ssidInfo == null) ? "" : ssidInfo.getSSID();
        item = new ListItemModel(0, "", i++, title,
          value, null, nameItemEnabled, false);
        theList.addLast(item);

        //3722
        title = PhraseTags.getPhraseText(3722);
        value = "";

        wlanlistItem = new WlanListItemModel(15, "wlan_securitymode", i++, title,
          value, 
          Property.getProperty("device.settings.wlan.securitymode"),
          securityModeItemEnabled, false, null, 0, securityModeItemEnabled);

        // Seeds the provisional value of the mode property with the mode being shown;
        // refreshItemsBySecurityMode reads this value back and rebuilds only when it differs.
        secModeProp.getProvisionalIF().setProvisionalValue(new Integer(secMode));
        theList.addLast(wlanlistItem);

        if (WlanSecurityMode.isSecUsingUIDAndPwd(secMode))
        {
        	isEAPTLS = false;
        	//4853
        	title =  PhraseTags.getPhraseText(4853);
        	userNameItem = createInputItem("userid", i++, title,
        			"", "device.settings.wlan.username", userNameItemEnabled, false, "a");
        	((InputItemModel)userNameItem).setAllowedMaxChars(USERNAME_LEN_MAX);
        	// The username property changes only when the network is not connected: outside a
        	// profile, an existing provisional value is kept and only a missing one becomes empty,
        	// while a profile always overwrites it with the profile's user id.
        	if ((ssidInfo != null) && (!ssidInfo.isConnected())) {

        		Property property = Property.getProperty("device.settings.wlan.username");
        		if (!ssidInfo.isFromWlanProfile())
        		{
        			if(!property.getProvisionalIF().hasProvisionalValue()) {
        				property.getProvisionalIF().setProvisionalValue("");
        				userNameItem.setData("");
        			}
        		} else
        		{
        			RemoteWlanProfile profile = ssidInfo.getRemoteWlanProfile();

        			property.getProvisionalIF().setProvisionalValue(profile.getUserid());
        			userNameItem.setData(profile.getUserid());
        		}
        	}
        	theList.addLast(userNameItem);
        	//3724
        	sharedSecret = new WlanPasswordModel("passwd", i++,
        			Property.getProperty("device.settings.wlan.passwd"), passwodItemEnabled, ssidInfo);
        sharedSecret.setLabel(PhraseTags.getPhraseText(3724));
        ((WlanPasswordModel)sharedSecret).setAllowedMaxChars(PASSWD_LEN_MAX);
        theList.addLast(sharedSecret);
        }else if (WlanSecurityMode.isSecEAPTLS(secMode)) {
        	isEAPTLS = true;
        	// In this class pageInfo is created only in this branch, and
        	// refreshItemsBySecurityMode clears it before each rebuild.
        	if( pageInfo == null) {
      		  pageInfo = new PageInfo();
      		}
          	//5201
        wlanlistItem = new WlanListItemModel(15, "wlan_eaptls_cert_type", i++,
          PhraseTags.getPhraseText(5201), "", 
          Property.getProperty("device.settings.wlan.clientcerttype"),
          certTypeItemEnabled, true, null, 0, certTypeItemEnabled);

        // The certificate type follows the same rule: outside a profile a missing provisional
        // value defaults to 0, a profile's cert type always overwrites it, and a connected network
        // leaves it alone.
        if ((ssidInfo != null) && (!ssidInfo.isConnected())) {

        		Property property = Property.getProperty("device.settings.wlan.clientcerttype");
        	if (!ssidInfo.isFromWlanProfile())
              {
                if(!property.getProvisionalIF().hasProvisionalValue()) {
				property.getProvisionalIF().setProvisionalValue(Integer.valueOf(0));
                }
        		} else
        		{
              RemoteWlanProfile profile = ssidInfo.getRemoteWlanProfile();

			property.getProvisionalIF().setProvisionalValue(Integer.valueOf(profile.getCertType()));
        		}        	}

        theList.addLast(wlanlistItem);
        }

        //4870 Band
        title = PhraseTags.getPhraseText(4870);
        // With no ssidInfo, -1 is passed as the band to the display lookup.
        value = WlanBandConfigProperty.getDisplayValue((ssidInfo == null) ? -1 : ssidInfo.getBand(), true);
        item = new ListItemModel(0, "", i++, title,
        		value, null, bandModeItemEnabled, false);
        theList.addLast(item);
    }

    protected WlanAlert validLoginInfo() {
        // The mode is read from the security mode property, not from the field secMode; for
        // EAP-TLS there is nothing to check.
        Object obj = WlanSecConfigProperty.getPropertyValue();
        if ((obj != null) && (WlanSecurityMode.isSecEAPTLS(((Integer)obj).intValue()))) {
        	return null;
        }
    	// Username and password are both required: a missing row, or text that is blank after
    	// trimming such as "  ", returns the matching alert, and the username is checked first.
    	if (userNameItem != null) {
            String username = ((InputItemModel)userNameItem).getDataString();
            if (username.trim().length() == 0)
                return new WlanAlert(PhraseTags.getPhraseText(8037));
        } else
      	  return new WlanAlert(PhraseTags.getPhraseText(8037));
        
        if(sharedSecret != null) {
            String pass = sharedSecret.getDataString();
            if (pass.trim().length() == 0)
                return new WlanAlert(PhraseTags.getPhraseText(8038));
        } else
      	  return new WlanAlert(PhraseTags.getPhraseText(8038));
        return null;
    }

    public void childRemoved(String childId) {
    	// Only the security mode selection page triggers a rebuild; every other child goes
    	// straight to the parent.
    	if ("WifiSelectSecMode".equals(childId)) {
    		refreshItemsBySecurityMode();
    	}
        super.childRemoved(childId);
    }
    
    private void refreshItemsBySecurityMode() {
        // A pending provisional value takes precedence over the stored value.
        int sm = secMode;
        if (secModeProp.getProvisionalIF().hasProvisionalValue()) {
          secMode = ((Integer) secModeProp.getProvisionalIF().getProvisionalValue()).intValue();
        } else
          secMode = secModeProp.getValue();
      
        // For example, switching from a username/password mode to EAP-TLS differs from sm, so the
        // rows are replaced, the view is notified, and the features and corner key are applied
        // again; picking the same mode changes nothing.
        if (sm != secMode) {
        	pageInfo = null;
            removeAllElements();
            updateListItems(secMode);
            notifyUpdateToView(9);
            setDynamicFeatures(getFeatures());
            setCornerKeyEnabled();
        }
    }
     
    protected void handleConnectFailure() 
    {
    	super.handleConnectFailure();
    	// The page closes only when the fail reason is neither -1 nor 0 and a connect attempt is
    	// in progress; otherwise it stays open after the parent's handling.
    	if ((WlanUtil.getWlanFailReason() != -1) &&
        		(WlanUtil.getWlanFailReason() != 0)) {
        	if (isConnecting()) {
        		removeMe();
        	}
        }  
    }
    
    /**
     * Called after the first list build and after each rebuild; it only forwards notification 13
     * to the view.
     */
    protected void setCornerKeyEnabled() {
  	    notifyUpdateToView(13);
    }
}
