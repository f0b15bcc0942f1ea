package cip.wlan;

import cip.app.Feature;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.WlanClientCertType;
import cip.setg.WlanSecConfigProperty;
import cip.setg.WlanSecurityMode;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;
import cip.util.ListIterator;

/**
 * This class creates and handles the Other Wlan (Pick an access point) 
 * UI screens for user inputting the network wireless securitymode, ssid
 * and other related parameters
 */
public class WlanAuthOtherModel extends WlanAuthModel {

    /**
     * Page ID
     */
    final static String pageId = "WifiProfileOther";
    /**
     * ListItems
     */
    private ListItemModel secModeItem;
    private ListItemModel userNameItem;
    private ListItemModel networkNameItem;
    private ListItemModel bandModeItem;

    /**
     * Constants
     */
    private final int USERNAME_LEN_MAX = 64;
    private final int PASSWD_LEN_MAX = 64;
    /**
     * Contains the security mode parameter
     */
    private WlanSecConfigProperty secModeProp;
    private int index;
    protected boolean networkNameItemEnabled = true;

    /**
     * Creates a new instance of WlanAuthOtherModel
     */
    public WlanAuthOtherModel() {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(8030));
        secMode = 7;
    }
    
    protected void initPropertyListener() {
      super.initPropertyListener();
      secModeProp  = (WlanSecConfigProperty)Property.getProperty("device.settings.wlan.securitymode");
    }

    protected void createListItems() {
        // The first build always starts with an empty network name.
        updateListItems(secMode, "");
        setSelectedIndex(0);
    }

    /**
     * Overrided to display the right label for Wlan "infrastructure mode" item.
     * Get the 802.11 Mode config item
     * @param i the index of the item in the frontend list
     */
    public WlanListItemModel create80211ModeListItem(int i) {
        // Returns null for a negative index or when the device lacks the property. A pending value
        // is kept; otherwise 0 is preset.
        if(i >=0 && Property.propertyExists("device.settings.wlan.80211mode")) {
          if(!Property.getProperty("device.settings.wlan.80211mode").getProvisionalIF().hasProvisionalValue())
			Property.getProperty("device.settings.wlan.80211mode").getProvisionalIF().setProvisionalValue(new Integer(0));
            return new WlanListItemModel(15, "wlan_80211mode", i, 
                PhraseTags.getPhraseText(4870),
                "", Property.getProperty("device.settings.wlan.80211mode"),
                true, true, null, 0, true);
        } else {
        	return null;
        }
    }

    /**
     * Returns a ListItem associated with security mode of the access point.
     * @param i the index of the item in the frontend list
     * @param secMode
     */
    public WlanListItemModel createSecurityModeListItem(int i, int secMode) {
      if (i < 0)
            return null;

        // An unknown mode gives no row, and the caller then skips adding it.
        if (!WlanSecurityMode.isValidSecurityMode(secMode)) {
            // Lookup failed so we don't know how to authenticate this access point
            return null;
        }

        WlanSecConfigProperty prop = (WlanSecConfigProperty)SystemManager.getPropertyManager().
            getProperty("device.settings.wlan.securitymode");
        // This writes the provisional mode as a side effect. refreshItems reads it back after the
        // chooser closes.
        prop.getProvisionalIF().setProvisionalValue(new Integer(secMode));
        return new WlanListItemModel(15, "wlan_securitymode", i, 
                PhraseTags.getPhraseText(3722), 
                "", Property.getProperty("device.settings.wlan.securitymode"),
                true, true, null, 0, true);
    }

    /**
     * Creates the security mode selection page for the enabled security mode item,
     * otherwise defers to the parent.
     * @param item
     */
    protected SLComponentModel createChildModel(ListItemModel item)  {
    	// Only an enabled security-mode row opens the chooser. The view is built for its effect on
    	// the model, and its reference is not kept.
    	if (item.getId().equals("wlan_securitymode") && (item.isEnabled())) {
    		WlanSecurityModeModel secModeModel = new WlanSecurityModeModel();
    		new SLComponentView(secModeModel, new SLFullDisplay(""));
    		return secModeModel;
    	} else {
	    	return  super.createChildModel(item);
    	}
    }
    /**
     * This function is used to create all the list items
     * @param secMode
     * @param wlanSSID
     */
    private void updateListItems(int secMode, String wlanSSID) {
        debug("updateListItems", "secMode:" + secMode + ",wlanSSID:" + wlanSSID);

        theList = getList();

        theList.get().clear();
        String title, value;

        ListItemModel item;
        WlanListItemModel wlanlistItem;

        index = 0;
        //Create foic input field
        if(DeviceUI.isTouchUILayout()) {
        	title = PhraseTags.getPhraseText(5307);   //foic label
            value = ""; //foic model
            item = new ListItemModel(20, "", index++, title,
              value, null, true,true);
            theList.addLast(item);
        }
        
        // Create the network name input item
        Property.getProperty("device.settings.wlan.ssid").getProvisionalIF().setProvisionalValue(wlanSSID);

        networkNameItem = createInputItem(
            "wlan_ssid", index++,
            PhraseTags.getPhraseText(4861),
            "",
            "device.settings.wlan.ssid", true, true, "a");
        theList.addLast(networkNameItem);

        //3722
        secModeItem = createSecurityModeListItem(index++, secMode);
        if (secModeItem != null) {
            theList.addLast(secModeItem);
        }

        if (WlanSecurityMode.isSecUsingUIDAndPwd(secMode))
        {
          title =  PhraseTags.getPhraseText(4853);
          userNameItem = createInputItem("userid", index++, title,
                                         "", "device.settings.wlan.username", true, true, "a");
          ((InputItemModel)userNameItem).setAllowedMaxChars(USERNAME_LEN_MAX);
          
          // A connected or profile-based network keeps its pending username. Otherwise the name is
          // blanked, but only when nothing is pending.
          boolean bFill = false;    
          if (ssidInfo != null) {
          	bFill = (((ssidInfo.isConnected()) || (ssidInfo.isFromWlanProfile())) ? true : false);
          }
          if (!bFill) {
			  Property property = Property.getProperty("device.settings.wlan.username");
			  if (!property.getProvisionalIF().hasProvisionalValue()) {
				  property.getProvisionalIF().setProvisionalValue("");
				  userNameItem.setData("");
			  }
          }
          theList.addLast(userNameItem);
          sharedSecret = new WlanPasswordModel("passwd", index++,
            Property.getProperty("device.settings.wlan.passwd"), true);
          sharedSecret.setLabel(PhraseTags.getPhraseText(3724));
          theList.addLast(sharedSecret);
        } else if (WlanSecurityMode.isSecEAPTLS(secMode)) {
        	  wlanlistItem = new WlanListItemModel(15, "wlan_eaptls_cert_type", index++,
                PhraseTags.getPhraseText(5201), "", 
                Property.getProperty("device.settings.wlan.clientcerttype"),
                true, true, null, 0, true);
          theList.addLast(wlanlistItem);
        } else if (WlanSecurityMode.isSecWEP(secMode)) {
          sharedSecret = new WlanPasswordModel("wepkey", index++,
            Property.getProperty("device.settings.wlan.wepkey1"), true);
          sharedSecret.setLabel(PhraseTags.getPhraseText(4852));
          theList.addLast(sharedSecret);
        } else if (WlanSecurityMode.isSecPSK(secMode)) {
          sharedSecret = new WlanPasswordModel("psk_phrase", index++,
            Property.getProperty("device.settings.wlan.passphrase"), true);
          sharedSecret.setLabel(PhraseTags.getPhraseText(3724));
          theList.addLast(sharedSecret);
        } else if (WlanSecurityMode.isSecNONE(secMode)) {
		  //do nothing
        }

        bandModeItem = create80211ModeListItem(index++);
        if (bandModeItem != null) {
            theList.addLast(bandModeItem);
        }
    }

    /**
     * Validate user login information.
     * @return
     * null if there is no login information error otherwise it returns corresponding error
     */
    protected WlanAlert validLoginInfo() {
        // Checks run in this order: network name, then the mode's own credentials. The first
        // failure is returned, and a missing row counts as empty. WEP keys and PSK phrases are
        // judged by WlanUtil.
        if (networkNameItem != null) {
            String ssid = ((InputItemModel)networkNameItem).getDataString();
            if (ssid.trim().length() == 0) {
        	  return new WlanAlert(PhraseTags.getPhraseText(8036));
            }
        } else
            return new WlanAlert(PhraseTags.getPhraseText(8036));

        if (WlanSecurityMode.isSecUsingUIDAndPwd(secMode)) {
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
        } else if (WlanSecurityMode.isSecEAPTLS(secMode)) {
        	//nothing to validate
        } else if (WlanSecurityMode.isSecWEP(secMode)) {
            if ((sharedSecret == null) ||
                    (!WlanUtil.isWEPKey(sharedSecret.getDataString())))
                return new WlanAlert(PhraseTags.getPhraseText(4855));
        } else if (WlanSecurityMode.isSecPSK(secMode)) {
            if ((sharedSecret == null) || 
                    (!WlanUtil.isPsk(sharedSecret.getDataString())))
                return new WlanAlert(PhraseTags.getPhraseText(4856));
        } else if (WlanSecurityMode.isSecNONE(secMode)) {
        	//do nothing yet
        }

        return null;
    }

    public void childRemoved(String childId) {
    	// Unlike the 802.1x page, any child removal rebuilds the list, even when the mode is
    	// unchanged.
    	refreshItems();
        super.childRemoved(childId);
    }

    private void refreshItems() {
        int sm = secMode;
        if (secModeProp.getProvisionalIF().hasProvisionalValue()) {
          secMode = ((Integer) secModeProp.getProvisionalIF().getProvisionalValue()).intValue();
        } else
          secMode = secModeProp.getValue();
      
    		// The pending network name is preferred, so a name typed before opening the chooser
    		// survives the rebuild.
    		String sSSID = "";
	        StringProperty prop = (StringProperty)Property.getProperty("device.settings.wlan.ssid");
	        if (!prop.getProvisionalIF().hasProvisionalValue()) {
	        	sSSID = prop.getValue();
	        } else {
	    	   sSSID = prop.getProvisionalIF().getProvisionalValue().toString();
	        }
	        removeAllElements();
	        updateListItems(secMode, sSSID);
	        notifyUpdateToView(9);
	        setDynamicFeatures(getFeatures());	
    }

    /**
     * This override
     * Allow to use softkeys.
     */
    protected void stopConnectThrottle() {
        // Clears the connecting state, restores the page title and re-enables the softkeys.
        connectingThrobber = false;
        this.setTitle(PhraseTags.getPhraseText(8030));
        stopThrobber();
        updateFeatureSet(true);
    }

    protected boolean allFilled() {
        boolean rtVal = super.allFilled();
        // EAP-TLS additionally needs a valid client certificate type before the page counts as
        // filled.
        if ((WlanSecurityMode.isSecEAPTLS(secMode)) && (!WlanClientCertType.isValid() ))
            rtVal = false;
        return rtVal;
    }

    protected String getSSID() {
        // Returns an empty string when no name row exists.
        if (networkNameItem != null) {
            return ((InputItemModel)networkNameItem).getDataString();
        } else
            return "";
    }
    
    protected void handleConnectFailure() 
    {
    	super.handleConnectFailure();
    	if ((WlanUtil.getWlanFailReason() != -1) &&
        		(WlanUtil.getWlanFailReason() != 0)) {
        	// Each row's shown data is copied into its property's pending value, unless one is
        	// already set, so a retry starts from what was entered. The page then stays open and
        	// is re-enabled rather than removed.
        	if (theList != null) {
	      		ListIterator it = theList.get().listIterator();
	      		while (it.hasNext()) {
	      			Object obj = it.next();
	      			if (obj instanceof ListItemModel) {
	      				ListItemModel item = (ListItemModel)obj;
	      				if (item.getProperty() != null) {
	      					if (!item.getProperty().getProvisionalIF().hasProvisionalValue())
	      					item.getProperty().getProvisionalIF().setProvisionalValue(item.getData());
	      				}
	      			}
	      		}
      		}
      		enablePage();
        }  
    }
    
    /**
     * Always use dynamic feature list
     * @param enable
     */
    protected void updateFeatureSet(boolean enable) {
        Feature[] features = getFeatures();
        if (features != null) {
            for (int i = 0; i < features.length; i++) {
                // Back is never toggled, so it stays usable while the other softkeys are disabled.
                if (features[i] != null && !features[i].getData().equals(Features.BACK) )
                	features[i].setEnabled(enable);
            }
        }
        setDynamicFeatures(features, true);
    }
    
    /**
     * Determines if all basic gateway information has been set such that a connection attempt can be made to the access point.
     * A non-empty provisional SSID is required before the remaining checks are made.
     * 
     * @param networkMode
     *            -- Enumerated value that represents a supported mode of connection to the access point.
     * @return
     *         True if other non-optional settings have been configured.
     */
    protected boolean isWifiInfoComplete(int networkMode) {
        boolean ok = true;
        Property property = Property.getProperty("device.settings.wlan.ssid");
        // Only an exact empty string fails here. A name made only of spaces passes this check.
        if(!property.getProvisionalIF().hasProvisionalValue() ||
        		property.getProvisionalIF().getProvisionalValue().equals("")) ok = false;
        if (ok) {
        	// now call super to check the rest
        	ok = super.isWifiInfoComplete(networkMode);
        }
    	return ok;
    }
}
