/*
 * Builds the Network and Service settings menu, with rows that depend on the device's mode. When
 * SettingsUtils.isInMRAorEdge is true, the menu holds a single network connection row. Otherwise
 * it holds network connection, network status, an optional VPN toggle, security setup and an
 * optional customized service row. Selecting a row makes a child model through createChildModel
 * and gives it a full-display view. Toggle rows (types 18 and 3) get their own ON/OFF soft key set
 * and default action. Turning the VPN on or changing its credentials registers this model with the
 * Vpn singleton, and dispose clears that registration.
 */
package cip.settingsmenu;

import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.SLApplicationManager;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.ToggleListItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.setg.SettingsMediatorFactory;
import cip.sys.SystemManager;
import cip.vpn.Vpn;

/**
 * Network and Service menu of Settings.<br/>
 * This class is derived from AbstractNetworkSettingModel.
 * This class has two major methods: createMenuItems and createChildModel
 *
 */
public class NetworkAndServiceModel extends AbstractNetworkSettingModel {

    static final String pageId = "NetworkAndService";
    /**
     * Overwritten on every haveServicesList call with the current launch list for the settings
     * menu.
     */
    private ApplicationDataIF[] appList;
    
    public NetworkAndServiceModel() {
        super(pageId);
    }
    
    protected void initialize() {
        // The title is set before the superclass initialization runs.
        setTitle(PhraseTags.getPhraseText(8007));
        super.initialize();
    }
    
    protected void dispose() {
        
        // The Vpn registration is cleared only on devices that support VPN, so the singleton does
        // not keep a reference to a disposed model.
        if (DeviceNetworkCapabilities.supportVpn()) {
            Vpn.getInstance().setSettingsModel(null); 
        }
        
        super.dispose();
    }

    /**
     * create available sub items on Network and Service menu: Network Connection, Network Status, VPN,
     * Security Setup and Customized Service
     */
    protected void createMenuItems() {
        // The index advances only when a row is added, so indices stay contiguous. For example,
        // with VPN configured and no services the rows are 0 connection, 1 status, 2 VPN and 3
        // security.
        int index = 0;
        
        // In this mode the connection row uses a different phrase, and no other rows are added.
        if (SettingsUtils.isInMRAorEdge()) {
        	theList.addLast(new ListItemModel(1,"NetworkConnection",
            		index++,PhraseTags.getPhraseText(8008), "", null, 
            		true, false, null, 0, true));

        }
        else  {
            theList.addLast(new ListItemModel(1,"NetworkConnection",
            		index++,PhraseTags.getPhraseText(3594), "", null, 
            		true, false, null, 0, true));
            
            theList.addLast(new ListItemModel(1, 
            		                        "SettingsNetworkStatus", 
                                            index++, 
                                            PhraseTags.getPhraseText(8134), 
                                            "", 
                                            null, 
                                            true, false, null, 0, true));
        
            // The VPN toggle is type 3, which getFeatures, featureInvoked and performDefaultAction
            // treat as a toggle. It is bound to vpnClientModeProperty, and whether it is editable
            // is decided when the row is built.
            if (Vpn.isVpnConfigured()) {
                theList.addLast(new ToggleListItemModel(3, 
                                              "",
                                              index++, 
                                              PhraseTags.getPhraseText(1133), 
                                              "", 
                                              vpnClientModeProperty, 
                                              isVpnToggleItemEditable(),
                                              false));
            }
        
            theList.addLast(new ListItemModel(1,"SecuritySetup",
            		index++,PhraseTags.getPhraseText(3595), "", null,
            		true, false, null, 0, true));
            
          // The customized service row appears only when the application manager returns a
          // non-empty launch list for the settings menu.
          if (haveServicesList()) {
              theList.addLast(new ListItemModel(1,
            		                          "CustomizedService",
                                              index++,  
                                              PhraseTags.getPhraseText(8275), 
                                              "", 
                                              null,
                                              true, false, null, 0, true));
          }
        }
    }
    
    /**
     * nothing to do here
     */
    void getValue() {
        // nothing to do here
    }
        
    /**
     * create the sub model for the selected item of the Network and Service menu
     */
    protected SLComponentModel createChildModel(ListItemModel item) {
        // The choice depends only on the row id string. An unknown id, or a customized service row
        // whose launch list is now empty, is traced and returns null.
        SLComponentModel childModel = null;

        if (item.getId().equals("NetworkConnection")) {
            childModel = new NetworkSettingModel();
        }
        else if (item.getId().equals("SecuritySetup")) {
            childModel = new SecurityModel();
        }
        else if (item.getId().equals("SettingsNetworkStatus")) {
            childModel = new NetworkStatusModel();
        }
        else if (item.getId().equals("CustomizedService")) {
            // The services list is queried again here, because it can have changed since the menu
            // was built.
            if (haveServicesList()) {
                childModel = new CustomizedServiceModel();
            }
            else {
                TraceDefaults.traceInterface.notice(
                        getClass().getName(), "?", "no matched item Id is " + item.getId());
                return childModel; 
            } 
        }
        else {
            TraceDefaults.traceInterface.notice(
                    getClass().getName(), "?", "no matched item Id is " + item.getId());
            return childModel;
        }

        //create the related view for the child model
        new SLComponentView(childModel, new SLFullDisplay(""));
          
        // The view is constructed with the child model, and this method does not keep a reference
        // to it.
        return childModel;
    }
    
    public boolean haveServicesList() {
      // A null or empty array both count as no services.
      appList = ((SLApplicationManager)SystemManager.getApplicationManager()).getLaunchApplist("settingsmenu");
      if (appList != null && appList.length > 0) {
          return true;
      }
      else {
          return false;
      }      
    }
    
    protected Feature[] getFeatures() {
        Feature[] features;
        boolean editEnabled;
        BooleanProperty property;
        // A null selection falls through to the superclass feature set.
        ListItemModel item = (ListItemModel)getSelectedEntry();
        
        // The key set offers the opposite of the current value. A property that is true gets an
        // OFF key, and one that is false gets an ON key.
        if(item != null && 
           (item.getType() == 18 || item.getType() == 3)) {
            property = (BooleanProperty)item.getProperty();
            editEnabled = isEditEnabled(item);
            if(property.getValue()) {
                features = createOffFeatureSet(editEnabled);
            }
            else {
                features = createOnFeatureSet(editEnabled);
            }
        
            // Slot 1 is filled only when changing credentials is allowed. Otherwise slots 0 and 1
            // stay null.
            appendChangeCredentialsSK(features);
        }
        else {
            features = super.getFeatures();
        }
        
        return features;
    }
    
    private Feature[] createOnFeatureSet(boolean editEnabled) {
        // Only slots 2 and 3 are set here. Slot 2 is enabled by the edit check, and slot 3, BACK,
        // is disabled while the throbber runs.
        Feature[] features = new Feature[4];
        
        features[2] = Features.createApplicationFeature(Features.ON, 0);
        features[2].setEnabled(editEnabled);

        features[3] = Features.createApplicationFeature(Features.BACK, 0);
        features[3].setEnabled(!isThrobberRunning());

        return features;

    }

    private Feature[] createOffFeatureSet(boolean editEnabled) {
        Feature[] features = new Feature[4];
        

        features[2] = Features.createApplicationFeature(Features.OFF, 0);
        features[2].setEnabled(editEnabled);

        features[3] = Features.createApplicationFeature(Features.BACK, 0);
        features[3].setEnabled(!isThrobberRunning());
        
        return features;
    }
    
    private void appendChangeCredentialsSK(Feature[] features) {
        // The credentials key uses slot 1 of the four-slot array that createOnFeatureSet or
        // createOffFeatureSet built.
        if (isChangeCredentialItemEditable()) {
            features[1] = Features.createApplicationFeature(Features.VPN_CREDENTIALS_SK, 0);
        }
    }
    
    protected void featureInvoked(Feature feature, int source) {
        ListItemModel item = (ListItemModel)getSelectedEntry();
        
        // ON and OFF both just flip the current value, because only the key matching the opposite
        // state is ever shown.
        if (feature.getData().equals(Features.ON) || feature.getData().equals(Features.OFF)) {
            if(item != null && (item.getType() == 18 || item.getType() == 3)) {
                editToggle(item);
            }
        }
        else if (feature.getData().equals(Features.VPN_CREDENTIALS_SK)) {
            // Credentials are changed only when the selected row's property is the boolean VPN
            // mode property.
            if((item.getProperty() instanceof BooleanProperty) && 
                ((BooleanProperty) item.getProperty()).getName().equals("device.vpn.mode")) {
                invokeVPNChangeCredential(item);
            }
        }
        else {
            super.featureInvoked(feature, source);
        }
    }
    
    
    public void performDefaultAction() {
        ListItemModel item = (ListItemModel)getSelectedEntry();

        // The select action on a toggle row flips it in the same way as the ON/OFF key.
        if(item != null && (item.getType() == 18 || item.getType() == 3)) {
            editToggle(item);
       }
        else {
            super.performDefaultAction();
        }
    }
    
    protected void editToggle(ListItemModel item) {
        // If editing is not enabled, the method returns before anything changes, including
        // validation and screen updates.
        if(!isEditEnabled(item)) {
            return;
        }
        
        BooleanProperty property;
        boolean value;
        if (item.getProperty() instanceof BooleanProperty) {
            property = (BooleanProperty)item.getProperty();
            value = property.getValue();
            // The new value is the negation of the current one. For example, VPN mode false
            // becomes true.
            value = !value;
            
            // Vpn registration happens before setValue, so the singleton already refers to this
            // model when the mode changes.
            if(property.getName().equals("device.vpn.mode")) {
                if(value) {
                    // Vpn is being turned on
                    Vpn.getInstance().setSettingsModel(this);
                    // This model is registered and the UI state is set to 9 only when the VPN is
                    // switched on. Switching it off only clears the registration.
                    Vpn.updateVpnUIState(9);
                }
                else {
                    Vpn.getInstance().setSettingsModel(null);
                }
            }
            
            property.setValue(value);
        }
        // The mediator is notified even when the row's property is not boolean and nothing was
        // changed.
        SettingsMediatorFactory.getMediator().validated(item.getProperty());

        // update the screen item
        updateListItem(item.getIndex());
        onToggleVF();
        // Soft keys are rebuilt only if the toggled row is still the selected one.
        if (item.getIndex() == getSelectedIndex()) {
            setDynamicFeatures(getFeatures());
        }
        
    }
    
    private void invokeVPNChangeCredential(ListItemModel item) {
        if(!isChangeCredentialItemEditable()) {
            return;
        }
        
        // The flag is set and this model is registered before the UI state changes to 3.
        Vpn.isChangingCredential = true;
        Vpn.getInstance().setSettingsModel(this);
        Vpn.updateVpnUIState(3);
    }
}
