package cip.wlan;

import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.setg.WlanBandConfigProperty;

/**
 * This class handles the security screen for the open (unsecured)
 * wireless configuration.
 */
public class WlanAuthNoneModel extends WlanAuthNon8021xModel {
    /**
     * Constructor
     * @param wlansInfo
     */
    public WlanAuthNoneModel(WlanSsidInfo wlansInfo) {
        super("WifiProfileNone", wlansInfo);
        secMode = 0;
    }

    
    protected void createListItems() {
        theList = getList();
        ListItemModel item;
        int i = 0;
        String title;
        String value;

        //4861
        title = PhraseTags.getPhraseText(4861);
        // ssidInfo is dereferenced without a check, so this page needs a non-null WlanSsidInfo.
        value = ssidInfo.getSSID();
        item = new ListItemModel(0, "", i++, title,
          value, null, nameItemEnabled, false);
        theList.addLast(item);

        //3722
        title = PhraseTags.getPhraseText(3722);
        // The security row shows the network's security mode (open), with no property behind it.
        value = ssidInfo.getNote();
        item = new ListItemModel(0, "", i++, title,
          value, null, securityModeItemEnabled, false);
        theList.addLast(item);

        //4870 Band
        title = PhraseTags.getPhraseText(4870);
        value = WlanBandConfigProperty.getDisplayValue(ssidInfo.getBand(), true);
        item = new ListItemModel(0, "", i++, title,
        		value, null, bandModeItemEnabled, false);
        theList.addLast(item);

        setSelectedIndex(0);
    }

    protected WlanAlert validLoginInfo() {
        // An open network has no credentials, so validation always passes.
        return null;
    }
}
