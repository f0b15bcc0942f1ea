/*
 * Shows details of a known wireless network and lets the user forget it. initialize sets the
 * corner key, uses the SSID as title, takes subtitle and state from WlanSettingModel's static
 * fields, and rebuilds the list with a security mode row, an AP info row and, in touch layout
 * only, a forget row. Forgetting runs through the FORGET feature in non-touch layout or through
 * activating the forget row in touch layout. Either path clears the local wlan profile through the
 * native interface and closes the page.
 */
package cip.wlan;

import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.setg.WlanApModel;
import cip.setg.WlanSecurityMode;
import cip.ui.DeviceUI;

/**
 * Form model for Wlan network.
 *
 * This form provides the user interface for forgetting the network
 *
 */
public class WlanForgetNetworkModel extends WlanAuthModel
{
    static final String pageId = "WifiForgetNetwork";


    /**
     * Initializes and a newly created WlanForgetNetworkModel object.
     *
     * @param ssidInfo WlanSsidInfo
     */
    public WlanForgetNetworkModel(WlanSsidInfo ssidInfo)
    {
        // The page id is passed to WlanAuthModel along with the network whose details are shown.
        super(pageId, ssidInfo);
    }

    /**
     * This method gets called when the application is initialized
     * or re-initialized.
     */
    protected void initialize()
    {
        createCornerKeys();
        setTitle(ssidInfo.getSSID());
        setSubTitle(WlanSettingModel.subTitle);
        setState(WlanSettingModel.state);

        // createListItems also clears the fetched list before adding, so re-initializing rebuilds
        // the rows rather than appending duplicates.
        removeAllElements();
        createListItems();

        notifyUpdateToView(3);
        notifyUpdateToView(6);
        notifyUpdateToView(9);
        setDynamicFeatures(getFeatures());
    }

    public void createCornerKeys()
    {
        cornerKey = new CornerKeyModel("back", "", "");
    }

    protected Feature[] getFeatures()
    {
        // In touch layout only an Exit feature is offered; forgetting is then reached through the
        // forgetNetwork list row instead.
        if(DeviceUI.isTouchUILayout() == true)
        {
            Feature[] featuresForTouch = {
                Features.createApplicationFeature(Features.EXIT, 0)};
            featuresForTouch[0].setEnabled(true);
            return featuresForTouch;
        }

        ListItemModel lModel = (ListItemModel)getSelectedEntry();
        Feature forgetfeature = Features.createApplicationFeature(Features.FORGET, 0);

        // FORGET takes slot 1 and back takes slot 3; slot 2 gets SELECT only when the highlighted
        // row opens another page.
        Feature[] features = {
            null, forgetfeature, null, backFeature};

        if (lModel != null)
        {
            if(lModel.isNextPage() == true)
            {
                features[2] = Features.createApplicationFeature(Features.SELECT);
            }
        }

        return features;
    }

    protected void featureInvoked(Feature selectedFeature, int modifiers)
    {
        // FORGET is only offered in the non-touch feature set; after the profile is cleared, the
        // page removes itself.
        if (selectedFeature.getData().equals(Features.FORGET))
        {
            processForgetNetwork();

            removeMe();
        }
        else
        {
            super.featureInvoked(selectedFeature, modifiers);
        }
    }

    /**
     * create list items
     */
    protected void createListItems()
    {
        if (ssidInfo != null)
        {
            theList = getList();

            theList.get().clear();

            int n = 0;
            // Add security mode menu item
            ListItemModel item = new ListItemModel(
                0,
                "",
                n++,
                PhraseTags.getPhraseText(3722),
                WlanSecurityMode.getSecurityModeString(ssidInfo.getDetailedSecurityMode(), true),
                null,
            true, false);
            if (item != null)
            {
                theList.addLast(item);
            }

            // Add display AP information menu item
            item = new IconListItemModel(15, "WlanApInfo", n ++,
               PhraseTags.getPhraseText(8260),
               "",
               null,
               null,
               true);
            theList.addLast(item);


            // The forget row exists only in touch layout, matching getFeatures, which drops FORGET
            // there.
            if(DeviceUI.isTouchUILayout() == true)
            {
                item = new IconListItemModel(34,
                        "forgetNetwork",
                        n ++,
                        PhraseTags.getPhraseText(8032),
                        "",
                        null,
                        "",
                        true,
                        "",
                        "forgetNetwork");
                theList.addLast(item);
            }

        }
    }

    public void performDefaultAction()
    {
        ListItemModel selectedItem = (ListItemModel)getSelectedEntry();
        // Expects an entry to be highlighted when the select action fires.
        if(selectedItem.getId().equals("forgetNetwork"))
        {
            processForgetNetwork();
            removeMe();
        }
        else if (selectedItem.getId().equals("WlanApInfo"))
        {
           // The AP info row opens a new WlanApModel child page with a full-display menu view,
           // which is added and then opened by its name.
           SLComponentModel apModel = new WlanApModel();
           new SLComponentView(apModel, new SLMenuFullDisplay(""));
           addChild(apModel);
           openChild(apModel.getName());
        }

        // The superclass default action and a full menu refresh run for every row, including after
        // removeMe for the forget row.
        super.performDefaultAction();
        updateWholeMenu();

    }

    public void processForgetNetwork()
    {
        // Without wlan support nothing is cleared and nothing is logged; a non-zero native result
        // is only logged as a warning, and callers still close the page.
        if(DeviceNetworkCapabilities.supportsWlan() == true)
        {
            int error;
            if ((error = jniNativeWlan.wlanClearLocalProfile()) != 0)
                TraceDefaults.warn(this.getClass().getName(), "?",
                "failed to set empty Local Wlan Profile, error:" + error);
        }
    }

    protected WlanAlert validLoginInfo()
    {
        // No login validation alert is produced for this page.
        return (null);
    }
}
