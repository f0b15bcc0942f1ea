/*
 * Builds the settings screen for a WEP access point and checks its key before connecting.
 * createListItems adds rows in this order: an optional touch-layout row, the SSID, the security
 * note, the key field and the band. Only the key row is bound to a property. validLoginInfo then
 * tests the text of that field.
 */
package cip.wlan;

import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.setg.WlanBandConfigProperty;
import cip.ui.DeviceUI;

/**
 * This class handles the security screen for the
 * WEP wireless configuration.
 */
public class WlanAuthWEPModel extends WlanAuthNon8021xModel {
    /**
     * Constructor
     * @param wlansInfo
     */
    public WlanAuthWEPModel(WlanSsidInfo wlansInfo) {
        super("WifiProfileWep", wlansInfo);
        secMode = 1;
    }

    /**
     * ssidInfo is dereferenced without a check, so this screen needs a non-null ssidInfo.
     */
    protected void createListItems() {
        theList = getList();

        ListItemModel item;
        String title;
        String value;
        int i = 0;

        if(DeviceUI.isTouchUILayout()) {
        	title = PhraseTags.getPhraseText(5307);   //foic label
            value = ""; //foic model
            item = new ListItemModel(20, "", i++, title,
              value, null, true,true);
            theList.addLast(item);
        }
        
        //4861
        title = PhraseTags.getPhraseText(4861);
        value = ssidInfo.getSSID();
        item = new ListItemModel(0, "", i++, title,
          value, null, nameItemEnabled, false);
        theList.addLast(item);

        //3722
        title = PhraseTags.getPhraseText(3722);
        value = ssidInfo.getNote();
        item = new ListItemModel(0, "", i++, title,
          value, null, securityModeItemEnabled, false);
        theList.addLast(item);

  	  	// The key row is bound to the first WEP key property and kept in sharedSecret so that
  	  	// validLoginInfo can check its text.
  	  	sharedSecret = new WlanPasswordModel("wepkey", i++,
            Property.getProperty("device.settings.wlan.wepkey1"), passwodItemEnabled, ssidInfo);
        sharedSecret.setLabel(PhraseTags.getPhraseText(4852));
        theList.addLast(sharedSecret);
        
      //4870 Band
        title = PhraseTags.getPhraseText(4870);
        value = WlanBandConfigProperty.getDisplayValue(ssidInfo.getBand(), true);
        item = new ListItemModel(0, "", i++, title,
        		value, null, bandModeItemEnabled, false);
        theList.addLast(item);
        
        setSelectedIndex(0);
    }

    protected WlanAlert validLoginInfo() {
        // A missing field, or text that WlanUtil.isWEPKey rejects, returns alert 4855; null means
        // the input is accepted.
        if ((sharedSecret == null) ||
            (!WlanUtil.isWEPKey(sharedSecret.getDataString())))
        {
            return new WlanAlert(PhraseTags.getPhraseText(4855));
        }
        return null;
    }
  }
