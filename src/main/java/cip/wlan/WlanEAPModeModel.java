/*
 * Builds a single-choice list of EAP security modes for the wlan security mode property and
 * checkmarks the entry that matches the property's provisional value, or its persisted value if
 * there is none. initMenuItems decides which modes are offered from platform support flags. It
 * then hands the list to the inherited WlanOptionListModel flow, where setSelection calls
 * isSelected for each item and processSelect stores the chosen item's Integer data as the
 * provisional value. Matching in isSelected compares the item id against predicate methods of
 * WlanSecConfigProperty, not the stored integer.
 */
package cip.wlan;

import cip.cfg.WlanFeatureConfig;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.setg.WlanSecConfigProperty;
import cip.setg.WlanSecurityMode;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * This class models a Form used to change the security mode of the Wlan network.
 */
public class WlanEAPModeModel extends WlanOptionListModel
{
   /**
     * Initialize a newly created WlanEAPModeModel.
     *
     */
     public WlanEAPModeModel()
     {
        // isSelected later casts this property to WlanSecConfigProperty, so the property
        // registered under this name must be of that type.
        super("WifiSelectSecMode", SystemManager.getPropertyManager().getProperty("device.settings.wlan.securitymode"));
     }

    /**
    * initialize menu items.
    */

    protected void initMenuItems()
    {
        // Create list item models for each exclusive security modes
        List listItems = new DoublyLinkedList();

        // nIndex advances only when an item is actually added, so positions stay contiguous
        // whichever optional modes are left out; with PEAP supported and EAP-TLS disabled, the
        // three items sit at positions 0, 1 and 2.
        int nIndex = 0;
        IconListItemModel eapAutoItem = null;
        // EAP auto
        eapAutoItem = new IconListItemModel(32, "sec_eap_auto", nIndex ++,
            PhraseTags.getPhraseText(3706),
            "", null, "", false);
        // This Integer is what processSelect in the base class writes as the provisional value
        // when the entry is chosen.
        eapAutoItem.setData(new Integer(7));
        listItems.add(eapAutoItem);

        // EAP-fast
        IconListItemModel item = new IconListItemModel(32, "sec_eap_fast", nIndex ++,
            PhraseTags.getPhraseText(3660),
            "", null, "", false);
        item.setData(new Integer(3));
        listItems.add(item);
        // PEAP
        if (WlanSecurityMode.isEapPeapSupported())
        {
           item = new IconListItemModel(32, "sec_peap", nIndex ++,
           PhraseTags.getPhraseText(3664),
           "", null, "", false); // peap
           item.setData(new Integer(8));
           listItems.add(item);
        }
        if(WlanFeatureConfig.isEapTlsEnabled())
        {
            //EAP-TLS
             item = new IconListItemModel(32, "sec_eap_tls", nIndex ++,
             PhraseTags.getPhraseText(3663),
             "", null, "", false); //eap-tls
             item.setData(new Integer(6));
             listItems.add(item);

             // The GTC entry needs EAP-TLS enabled and the combined PEAP entry unsupported; when
             // PEAP is supported, the PEAP variants collapse into the single sec_peap entry.
             if (!WlanSecurityMode.isEapPeapSupported())
             {
                   item = new IconListItemModel(32, "sec_peap_gtc", nIndex ++, //peap-gtc
                   PhraseTags.getPhraseText(3662),
                   "", null, "", false);
                   item.setData(new Integer(5));
                   listItems.add(item);
             }
         }

        // PEAP-MSCHAPv2 is offered exactly when the combined sec_peap entry is not, so the two
        // never appear together.
        if (!WlanSecurityMode.isEapPeapSupported())
        {
            // PEAP-MSCHAPv2
            item = new IconListItemModel(32, "sec_peap_v2", nIndex ++,
                                     PhraseTags.getPhraseText(3661),
                                     "", null, "", false);
            item.setData(new Integer(4));
            listItems.add(item);
        }

        // Initialize the menu items
        setList(listItems);

        // Set the initial property value
        setSelection();

        notifyUpdateToView(9);
        // Features are recomputed only after the list is filled; in touch layout the inherited
        // getFeatures returns just a Back feature.
        setDynamicFeatures(getFeatures());
    }

    protected void setPageTitle()
    {
        // The title uses the same phrase as the security mode row shown in WlanForgetNetworkModel.
        setTitle(PhraseTags.getPhraseText(3722));
    }


    /**
     * Returns the indicator whether this list model is for the specified item model.
     *
     * @param p_itemModel the list item model to check
     */
    protected boolean isSelected(ListItemModel p_itemModel)
    {
        boolean result = false;

        WlanSecConfigProperty secPty = null;

        // check if value has set provisionally
        if(itemProperty.getProvisionalIF().hasProvisionalValue())
        {
            TraceDefaults.debug("WlanEAPModeModel:isSelected", " ", "provisional value");

            // The provisional value is wrapped in a new WlanSecConfigProperty so that the same
            // predicate methods can test it without touching the real property.
            secPty = new WlanSecConfigProperty( ( Integer ) itemProperty.getProvisionalIF().getProvisionalValue() );
        }
        else
        {
            TraceDefaults.debug("WlanEAPModeModel:isSelected", " ", "real value");

            // With no provisional value the live property itself is tested, which requires
            // itemProperty to be a WlanSecConfigProperty.
            secPty = ( WlanSecConfigProperty ) itemProperty;
        }

        // check certain security mode is set to property
        if ("sec_eap_auto".equals(p_itemModel.getId()))
        {
            // Each id branch must stay in step with the ids assigned in initMenuItems; an item
            // whose id has no branch is never marked selected.
            if (secPty.isSecEAPAuto())
            {
                TraceDefaults.debug("WlanEAPModeModel:isSelected", " ", "eap-auto true");
                result = true;
            }
        }
        else if("sec_eap_fast".equals(p_itemModel.getId()))
        {
            if (secPty.isSecEAPFast())
            {

                TraceDefaults.debug("WlanEAPModeModel:isSelected", " ", "eap-fast true");
                result = true;
            }
        }
        else if("sec_peap_v2".equals(p_itemModel.getId()))
        {
            if (secPty.isSecPEAPMSV2())
            {
                TraceDefaults.debug("WlanEAPModeModel:isSelected", " ", "peap-mschapv2 true");
                result = true;
            }
        }
        else if("sec_peap_gtc".equals(p_itemModel.getId()))
        {
            if (secPty.isSecPEAPGTC())
            {
                TraceDefaults.debug("WlanEAPModeModel:isSelected", " ", "peap-gtc true");
                result = true;
            }
        }
        else if("sec_eap_tls".equals(p_itemModel.getId()))
        {
            if (secPty.isSecEAPTLS())
            {
                TraceDefaults.debug("WlanEAPModeModel:isSelected", " ", "eap-tls true");
                result = true;
            }
        }
        else if("sec_peap".equals(p_itemModel.getId()))
        {
            if (secPty.isSecPEAP())
            {
                TraceDefaults.debug("WlanEAPModeModel:isSelected", " ", "peap true");
                result = true;
            }
        }

        // At most one branch runs for a given id, so the result reflects only the predicate tied
        // to this item's id.
        return result;
    }

}
