/*
 * Builds a three-row VPN menu: an on/off toggle bound to device.vpn.mode, a change-credentials
 * entry, and a read-only status row bound to device.vpn.state. The SELECT key and the ON, OFF and
 * CHANGE features both lead to editToggle or invokeChange, and each of those does nothing unless
 * the selected row is enabled. Rows are enabled or disabled from VPN mode, auth method,
 * auto-detect, the settings mediator and off-premises mode. A shared property listener and the
 * upgrade-service subscription both re-run that check and redraw the menu while a view exists.
 * initialize registers the listeners and the subscription, and dispose removes them and clears the
 * static instance.
 */
package cip.vpn;

import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.edge.DeviceAccessModeProperty;
import cip.edge.EdgeUtilities;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.setg.SettingsMediatorFactory;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

public class VpnMenuModel extends SLMenuModel implements IUpgradeListener {
    private ListItemModel changeIDPWItem = null;
    /**
     * These three properties are read when the object is built; initialize adds a listener to each
     * and dispose removes it.
     */
    private IntegerProperty authMethodProperty = (IntegerProperty) getProperty("device.settings.config.vpngroup.authmethod");
    private BooleanProperty vpnModeProperty = (BooleanProperty) getProperty("device.vpn.mode");
    private BooleanProperty vpnAutoDetectProperty = (BooleanProperty) getProperty("device.settings.config.vpngroup.autonetdetect");
    
    /**
     * Call count and call preservation are not read by either enablement check; they are only
     * watched, so that a change triggers a refresh.
     */
    private IntegerProperty callCountProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
    private BooleanProperty callPreservationActiveProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive");
    /**
     * Stays null unless Edge Huron is supported and the deploymode property exists, which is why
     * dispose checks for null before removing the listener.
     */
    DeviceAccessModeProperty deviceAccessModeProperty = null;
    private Vpn vpn = Vpn.getInstance();
    /**
     * Slot 0 holds the fixed exit feature and slot 1 is rebuilt by getFeatures for the selected
     * row; every call returns this same array.
     */
    private Feature[] myFeatureSet = new Feature[2];

    public VpnMenuModel() {
        super("VpnMenu");
        myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT,
                0);
        myFeatureSet[0].setEnabled(true);
        
        // Set on construction and cleared in dispose, so getInstance returns null before the first
        // construction and after disposal.
        _instance = this;
    }

    /* A singleton pattern */
    private static VpnMenuModel _instance = null;

    public static VpnMenuModel getInstance() {
        return _instance;
    }
    
    protected void initialize() {
        List itemList = new DoublyLinkedList();
        int editingNumber = 0;

        // VPN Enabled
        ListItemModel item = new ListItemModel(3,
                "vpnenabled", editingNumber++,
                PhraseTags.getPhraseText(4270), "",
                getProperty("device.vpn.mode"),
                true, // editable
                false); // not reject invocation
		// This is only the starting state; updateListEditable recomputes it whenever a watched
		// property or the upgrade status changes.
		item.setEnabled(isVpnToggleItemEditable());
		itemList.add(item);

	// Change credentials
		item = new ListItemModel(
			0, "vpnchangecredentials",
			editingNumber++,
			PhraseTags.getPhraseText(4253),
			"", null,
			true, // editable
			false); // not reject invocation
		item.setEnabled(isChangeCredentialItemEditable());
        changeIDPWItem = item;
		itemList.add(item);

		// VPN Status
		itemList.add( new ListItemModel( 2,
                "phonevpnstatus", editingNumber++,
                PhraseTags.getPhraseText(4269), "",
                getProperty("device.vpn.state"),
                false, // not editable
                false)); // not reject invocation
        
        this.setList(itemList);
        // getFeatures reads the selected entry, so features are computed only after the list has
        // been set.
        this.setDynamicFeatures(getFeatures());
        
        this.authMethodProperty.addListener(propertyListener);
        this.vpnModeProperty.addListener(propertyListener);
        this.callCountProperty.addListener(propertyListener);
        this.callPreservationActiveProperty.addListener(propertyListener);
        this.vpnAutoDetectProperty.addListener(propertyListener);
        // The listener matches the deploymode name only under the same Edge Huron condition, so
        // both sides agree on when that property counts.
        if(DeviceNetworkCapabilities.supportsEdgeHuron() && Property.propertyExists("device.settings.config.deploymode")) {
        	deviceAccessModeProperty = (DeviceAccessModeProperty)Property.getProperty("device.settings.config.deploymode");
        	deviceAccessModeProperty.addListener(propertyListener);
        }
        
       // The guard means the upgrade service is looked up and subscribed at most once per object,
       // even if initialize runs again.
       if (upgradeService == null) {
        	upgradeService = (IUpgradeService) SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
        upgradeService.subscribe(this);
       }
    }

    /**
     * A default action when user hits SELECT button. Selecting 'Change Credentials' opens the
     * credentials screen and selecting 'VPN Enabled' toggles the VPN mode, in both cases only
     * if the item is enabled.
     */
    public void performDefaultAction() {
        ListItemModel liModel = (ListItemModel) getSelectedEntry();
        if (liModel == null) {
            return;
        }

        // Calling equals on the literal keeps an item with a null id from throwing.
        if ("vpnchangecredentials".equals(liModel.getId())) {
            invokeChange(liModel);
        } else if ("vpnenabled".equals(liModel.getId())) {
            editToggle(liModel);
        }
    }

    protected void featureInvoked(Feature fea, int eventType) {
        ListItemModel liModel = (ListItemModel) getSelectedEntry();
        if (fea.getData().equals(Features.ON) || fea.getData().equals(Features.OFF)) {
            editToggle(liModel);
        } else if (fea.getData().equals(Features.CHANGE)) {
            invokeChange(liModel);
        } else {
			super.featureInvoked(fea, eventType);
		}
	}

    private void invokeChange(ListItemModel liModel) {
    	//if "Change" feature is disabled, it will do nothing
    	if (!liModel.isEnabled()) {
    		return;
    	}

	// The auth method is read fresh from the property manager. Only a value equal to
	// USERNAME_PASSWORD opens the two-field screen, and any other value opens the password-only
	// screen. Both branches set isChangingCredential first, so the login screen shows its change
	// title and enables back.
	if (((VpnAuthMethodProperty) SystemManager.getPropertyManager()
			.getProperty("device.settings.config.vpngroup.authmethod"))
			.getValue() == VpnLoginModel.USERNAME_PASSWORD) {
	    // displays VPN Credentials Screen - username and password
		Vpn.isChangingCredential = true;
	    vpn.displayUsernameAndPasswordScreen();
	} else {
	    // displays VPN Tunnel Credential Screen - password only
		Vpn.isChangingCredential = true;
	    vpn.displayPasswordScreen();
	}
    }

    private void editToggle(ListItemModel liModel) {
    	//if "on/off" feature is disabled, it will do nothing
    	if (!liModel.isEnabled()) {
    		return;
    	}
        ((BooleanProperty) liModel.getProperty()).toggleProvisionalValue();
        
        // The provisional value is copied into the row before it is committed, so the display and
        // the property agree. For example, mode false becomes provisional true, the row shows
        // true, and then true is committed.
        liModel.setData(liModel.getProperty().getProvisionalIF().getProvisionalValue());
        ((BooleanProperty) liModel.getProperty()).getProvisionalIF().commitProvisionalValue();
        // Redrawing the row and rebuilding the features flips the slot-1 label between ON and OFF.
        updateListItem(liModel.getIndex());           
        setDynamicFeatures(getFeatures());
    }

    /**
     * Returns the features for this model
     * 
     */
    protected Feature[] getFeatures() {
        
        ListItemModel liModel = (ListItemModel) getSelectedEntry();
        if(liModel != null) {
            // Offers OFF while the mode is true and ON otherwise; a row with no property counts as
            // false and so shows ON.
            if ("vpnenabled".equals(liModel.getId())) {
            	boolean vpnModeValue = false;
            	if(liModel.getProperty() != null) {
            		vpnModeValue = ((BooleanProperty) liModel.getProperty()).getValue();
                }
                
                if (vpnModeValue) {
                    myFeatureSet[1] = Features.createApplicationFeature(
                            Features.OFF);
                } else {
                    myFeatureSet[1] = Features.createApplicationFeature(
                            Features.ON);
                }

                myFeatureSet[1].setEnabled(isVpnToggleItemEditable());
            } else if ("vpnchangecredentials".equals(liModel.getId())) {
                myFeatureSet[1] = Features.createApplicationFeature(Features.CHANGE);
                myFeatureSet[1].setEnabled(isChangeCredentialItemEditable()); 
            } else {
    			// The status row, or any other row, gets no action feature in slot 1.
    			myFeatureSet[1] = null;
	    	} 
        	
        }
        
        return myFeatureSet;
    }

    /**
     * Removes the same listeners that initialize added, so a disposed menu stops reacting to
     * property changes.
     */
    protected void dispose() {

        this.authMethodProperty.removeListener(propertyListener);
        this.vpnModeProperty.removeListener(propertyListener);
        this.callCountProperty.removeListener(propertyListener);
        this.callPreservationActiveProperty.removeListener(propertyListener);
        this.vpnAutoDetectProperty.removeListener(propertyListener);
        if(deviceAccessModeProperty != null) 
        {
        	deviceAccessModeProperty.removeListener(propertyListener);
        }
        
        super.dispose();
        _instance = null;
        
        if (upgradeService != null) {
        	upgradeService.unsubscribe(this);
        }
    }    

    /**
     * Overrides definition in base class since VPN menu items can be selected,
     * even though they are display only.
     */
    protected boolean canInvokeBySelect(ListItemModel item) {
        // Type 0 rows, such as change credentials, can be invoked by SELECT even when the base
        // class would refuse.
        return super.canInvokeBySelect(item)
                || item.getType() == 0;
    }
    
    private boolean isVpnToggleItemEditable(){
    	// Any one of these disables the toggle: auto-detect on, settings not erasable, Edge Huron
    	// with off-premises mode, or the mediator reporting the mode property as not editable.
    	// Because && binds tighter than ||, the off-premises check applies only when Edge Huron is
    	// supported.
    	if (( vpnAutoDetectProperty.getValue()
    			 || !SettingsMediatorFactory.getMediator().isErasable()
    			 || DeviceNetworkCapabilities.supportsEdgeHuron() && EdgeUtilities.isInOffPremMode()
    			 || !SettingsMediatorFactory.getMediator().isEditable(vpnModeProperty.getName()))) {
    		return false;
    	}
    	return true;
    }
    
    private boolean isChangeCredentialItemEditable(){
    	// 1) VPN mode should be on and the auth method should not be 2
    	// 2) settings should be erasable and the device not in off-premises mode
    	
    	if (vpnModeProperty.getValue() && authMethodProperty.getValue() != 2
    			&& SettingsMediatorFactory.getMediator().isErasable()
    			&& (!DeviceNetworkCapabilities.supportsEdgeHuron() || !EdgeUtilities.isInOffPremMode())) {
    		return true;
    	}
    	return false;
    }
    
    protected void updateListEditable() {       
        // Walks the whole list; rows other than the two known ids keep their current enabled
        // state, so the status row is left as built.
        for (ListIterator iter = this.theList.get().listIterator(); iter.hasNext();) {        
            Object data = iter.next();
            //only ListItemModel can be operable
            if (data instanceof ListItemModel) {
            	ListItemModel item = (ListItemModel) data;
            	boolean itemEditable = item.isEnabled();
            	if ("vpnchangecredentials".equals(item.getId())){
            		itemEditable = isChangeCredentialItemEditable();
            	} else if ("vpnenabled".equals(item.getId())){
            		itemEditable = isVpnToggleItemEditable();
            	}   
            	debug("item name:"+item.getLabel()+"enabled: "+itemEditable);
            	item.setEnabled(itemEditable);
            }
        }
    }

   /**
     * listener that refreshes the vpn menu view when one of the watched properties changes. 
     */  
	private IPropertyListener propertyListener = new IPropertyListener() {
		public void propertyChanged(Property p) {
			String name = p.getName();
			// Only the properties this class registered on cause a refresh; any other name is
			// ignored.
			if( name.equals("device.vpn.mode")  || 
				name.equals("device.settings.config.vpngroup.authmethod") || 
				name.equals("device.callagent.callcount")	|| 
				name.equals("device.callagent.callpreservationisactive") ||
				name.equals("device.settings.config.vpngroup.autonetdetect") ||
				(DeviceNetworkCapabilities.supportsEdgeHuron() && name.equals("device.settings.config.deploymode"))) {
					// With no view there is nothing to redraw, so both the enablement check and
					// the redraw are skipped.
					if(getView() != null) {
						updateListEditable();
						updateWholeMenu();
					}
			}
		}
		public void propertyAdded(Property p) {}
		public void propertyRemoved(Property p) {}
	};
	

    private void debug(String msg) {
     // Tracing happens only at DEBUG level.
     if (TraceDefaults.checkLevel(Level.DEBUG)) {
    	TraceDefaults.traceInterface.debug(this.getClass().getName(),"?",msg);
      }
    }

    /**
     * Package-private and null until the first initialize; dispose unsubscribes only if it was
     * set.
     */
    IUpgradeService upgradeService = null;

	/**
	 * Refreshes the editable state of the menu items when the upgrade status changes
	 * 
	 * @param status
	 *            contains status of upgrade
	 */
	   public void statusChanged(UpgradeStatusIF status)
	{
		// The status is only logged; the refresh itself does not depend on which upgrade status
		// arrived.
		debug("statusChanged >> upgrade-status=" + status.getStatus());
		if (this.getView() != null) {
			updateListEditable();
			updateWholeMenu();			
		}
	}
}
