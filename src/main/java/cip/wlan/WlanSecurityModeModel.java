/*
 * Builds the security mode selection list for the shared securitymode property. Each item carries
 * an id and an Integer in its data, and getting the selection right relies on those ids. Optional
 * entries depend on PEAP support and on whether EAP-TLS is enabled. After the list is set,
 * selection is decided by isSelected, which tests an item id against the provisional value when
 * there is one and otherwise against the committed property.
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
 * Model for the WLAN security mode selection list.
 */
public class WlanSecurityModeModel extends WlanOptionListModel {

    /**
     * Default constructor.
     */
    public WlanSecurityModeModel() {
        // The page key and the property come from the property manager; itemProperty in isSelected
        // refers to that property.
        super("WifiSelectSecMode", SystemManager.getPropertyManager().getProperty("device.settings.wlan.securitymode")
            );
    }
  
    /**
     * Set menu items for this model.
     */
    protected void initMenuItems() {
        List models = new DoublyLinkedList();     
        // The post-increment numbers the items in the order they are added, so shortcuts stay
        // contiguous whichever optional items are included. With PEAP supported and EAP-TLS
        // disabled the list runs none 0, psk 1, eap_auto 2, eap_fast 3, peap 4.
        int shortCutNo = 0;
        IconListItemModel iconListItemModel = null;
            
        iconListItemModel = new IconListItemModel(32, "sec_none", shortCutNo++, PhraseTags.getPhraseText(3657), "", null, "", false);
        iconListItemModel.setData(new Integer(0));
        models.add(iconListItemModel);    

        
        iconListItemModel = new IconListItemModel(32, "sec_psk", shortCutNo++, PhraseTags.getPhraseText(3659), "", null, "", false);
        iconListItemModel.setData(new Integer(2));
        models.add(iconListItemModel); 

        iconListItemModel = new IconListItemModel(32, "sec_eap_auto", shortCutNo++, PhraseTags.getPhraseText(3706), "", null, "", false);
        iconListItemModel.setData(new Integer(7));
        models.add(iconListItemModel);
        
        iconListItemModel = new IconListItemModel(32, "sec_eap_fast", shortCutNo++, PhraseTags.getPhraseText(3660), "", null, "", false);
        iconListItemModel.setData(new Integer(3));  
        models.add(iconListItemModel);   
               
        // With PEAP support, the single PEAP item takes the place of both PEAP-GTC and
        // PEAP-MSCHAPv2 below.
        if(WlanSecurityMode.isEapPeapSupported()){
            iconListItemModel = new IconListItemModel(32, "sec_peap", shortCutNo++, PhraseTags.getPhraseText(3664), "", null, "", false);
            iconListItemModel.setData(new Integer(8));
            models.add(iconListItemModel); 
        }
        
        if(WlanFeatureConfig.isEapTlsEnabled()){    
            iconListItemModel = new IconListItemModel(32, "sec_eap_tls", shortCutNo++, PhraseTags.getPhraseText(3663), "", null, "", false);
            iconListItemModel.setData(new Integer(6));
            models.add(iconListItemModel);       

            // PEAP-GTC is offered only when EAP-TLS is enabled and PEAP is not supported.
            if(!WlanSecurityMode.isEapPeapSupported()){
                iconListItemModel = new IconListItemModel(32, "sec_peap_gtc", shortCutNo++, PhraseTags.getPhraseText(3662), "", null, "", false);
                iconListItemModel.setData(new Integer(5));
                models.add(iconListItemModel);
            }
        }
        
        // PEAP-MSCHAPv2 is added last, and only without PEAP support.
        if(!WlanSecurityMode.isEapPeapSupported()){
            iconListItemModel = new IconListItemModel(32, "sec_peap_v2", shortCutNo++, PhraseTags.getPhraseText(3661), "", null, "", false);
            iconListItemModel.setData(new Integer(4));
            models.add(iconListItemModel); 
        }

        setList(models);
        // Called after setList, once every item is in place.
        setSelection();
        
        notifyUpdateToView(9);    
        setDynamicFeatures(getFeatures());
    }
    
    protected void setPageTitle() {
        super.setTitle(PhraseTags.getPhraseText(3722));
    }
    
    /**
     * Checks the item against the provisional value if there is one, otherwise the committed value.
     * @param item List item
     */
    protected boolean isSelected(ListItemModel item) {
        boolean selected = false;

        WlanSecConfigProperty prop = null;
        
        // A provisional value is wrapped in a new WlanSecConfigProperty, so that the same isSec*
        // tests work on a value that has not been committed yet.
        if(itemProperty.getProvisionalIF().hasProvisionalValue()) {
            TraceDefaults.debug("WlanSecurityModeModel:isSelected", " ", "provisional value");
            prop = new WlanSecConfigProperty((Integer)(itemProperty.getProvisionalIF().getProvisionalValue()));
        }
        else {
            TraceDefaults.debug("WlanSecurityModeModel:isSelected", " ", "real value");
            prop = (WlanSecConfigProperty) itemProperty;
        }
	
        // Item ids are compared one at a time. An id that matches none of them leaves the item
        // unselected.
        if("sec_eap_auto".equals(item.getId())){
            if(prop.isSecEAPAuto()){ 
                selected = true;
            }
        }
        else if("sec_eap_fast".equals(item.getId())){
            if(prop.isSecEAPFast()){
                selected = true;
            }
        }
        else if("sec_peap_v2".equals(item.getId())){
            if(prop.isSecPEAPMSV2()){
                selected = true;
            }
        }
        else if("sec_peap_gtc".equals(item.getId())){
            if(prop.isSecPEAPGTC()){
                selected = true;
            }
        }
        else if("sec_eap_tls".equals(item.getId())){
            if(prop.isSecEAPTLS()){
                selected = true;
            }
        }
        else if("sec_none".equals(item.getId())){
            if(prop.isSecNONE()){
                selected = true;
            }
        }
        else if("sec_wep".equals(item.getId())){
            if(prop.isSecWEP()){
                selected = true;
            }
        }
        else if("sec_psk".equals(item.getId())){
            if(prop.isSecPSK()){
                selected = true;
            }
        }
        else if("sec_peap".equals(item.getId())){  
            if(prop.isSecPEAP()){
                selected = true;
            }
        }                            
    
        return selected;
    }
}
