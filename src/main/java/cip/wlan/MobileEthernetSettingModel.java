/*
 * Binds the inherited Ethernet settings model to one WLAN profile: the profile index from the
 * constructor selects, from per-profile name arrays in MobileWlanConstants, which IPv4 properties
 * the inherited fields refer to, while the IPv6 and addressing-mode properties use fixed names
 * shared by every profile. The listener overrides attach and detach the inherited propertyProxy on
 * the same twelve IPv4 properties. Per-item edit permission is asked of the settings mediator with
 * that profile index. The softkey overrides route ON/OFF, SAVE, CANCEL and BKSP to the inherited
 * handlers and build the softkey array from whether the form is modified and what kind of row is
 * selected.
 */
package cip.wlan;

import cip.app.Feature;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.go4.Features;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.Provisional;
import cip.props.StringProperty;
import cip.setg.EthernetSettingModel;
import cip.setg.IPAddressingModeProperty;
import cip.setg.SettingsMediatorFactory;

/**
 * MobileEthernetSettingModel
 */
public class MobileEthernetSettingModel extends EthernetSettingModel {

	// profile index
	private int profileIndex = 0;

	/**
	 * profID is used as an index into the MobileWlanConstants name arrays, so it must be within
	 * their bounds or the lookups in getEthernetProp throw ArrayIndexOutOfBoundsException.
	 */
	public MobileEthernetSettingModel(int profID, String pageId, String title) {
		super(pageId, title);
		// set profile index
		profileIndex = profID;
	}

	/**
	 * Overwrite
	 * <p>
	 * Get associated system and device properties.
	 */
	protected void getEthernetProp() {

		// **********************************************
		// IPv4

		ipv4dhcpProp          = (BooleanProperty)Property.getProperty(MobileWlanConstants.WLAN_DHCP_ENABLE[profileIndex]);
		// Each cast assumes the registered property has exactly that type; a property of another
		// type makes the lookup throw ClassCastException.
		ipv4Prop              = (StringProperty)Property.getProperty(MobileWlanConstants.WLAN_HOST_IP[profileIndex]);
		ipv4SubNetMaskProp    = (StringProperty)Property.getProperty(MobileWlanConstants.WLAN_SUBNET_MASK[profileIndex]);
		ipv4GWProp            = (StringProperty)Property.getProperty(MobileWlanConstants.WLAN_DEFAULT_GATEWAY_1[profileIndex]);
		ipv4DNS1Prop          = (StringProperty)Property.getProperty(MobileWlanConstants.WLAN_DNS_SERVER_1[profileIndex]);
		ipv4DNS2Prop          = (StringProperty)Property.getProperty(MobileWlanConstants.WLAN_DNS_SERVER_2[profileIndex]);
		ipv4DNS3Prop          = (StringProperty)Property.getProperty(MobileWlanConstants.WLAN_DNS_SERVER_3[profileIndex]);

		// The alternate-TFTP flag and both TFTP addresses come from the same profile slot as the
		// addresses above, so all IPv4 fields describe one profile.
		ipv4AltTFTPProp       = (BooleanProperty)Property.getProperty(MobileWlanConstants.WLAN_ALT_TFTP[profileIndex]);
		ipv4TFTP1Prop         = (StringProperty)Property.getProperty(MobileWlanConstants.WLAN_TFTP1_ADDRESS[profileIndex]);
		ipv4TFTP2Prop         = (StringProperty)Property.getProperty(MobileWlanConstants.WLAN_TFTP2_ADDRESS[profileIndex]);
			
		// BOOTP and DHCP-release flags are per profile as well and are shown as toggle rows by the
		// IPv4 submenu.
		ipv4BOOTPProp         = (BooleanProperty) Property.getProperty(MobileWlanConstants.WLAN_BOOTP[profileIndex]);
		ipv4DHCPRelProp       = (BooleanProperty) Property.getProperty(MobileWlanConstants.WLAN_DHCP_RELEASED[profileIndex]);

		// **********************************************
		// IPv6

		ipv6dhcpProp = (BooleanProperty) Property.getProperty("device.settings.wlan.network.ipv6dhcpenabled");
	
		// The IPv6 names below are fixed strings, so every profile index reads and writes the same
		// IPv6 properties.
		ipv6AltTFTPProp = (BooleanProperty) Property.getProperty("device.settings.network.ipv6alternatetftp");
		ipv6TFTP1Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.ipv6tftpaddress1");
		ipv6TFTP2Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.ipv6tftpaddress2");

		// The addressing-mode property is also shared by all profiles.
		ipAddressModeProp = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");

	}

	/**
	 * Overwrite
	 * <p>
	 * Create listeners for system and device properties relative to current menulist
	 */
	protected void installPropertyListeners() {
		
			// IPv4

			ipv4dhcpProp.addListener(propertyProxy); // DHCP enable
			// Only the IPv4 properties get the proxy; the IPv6 and addressing-mode properties
			// fetched in getEthernetProp are not listened to here.
			ipv4Prop.addListener(propertyProxy); // IPv4 address
			ipv4SubNetMaskProp.addListener(propertyProxy); // IPv4 sub net mask 
			ipv4GWProp.addListener(propertyProxy); // IPv4 gateway 
			ipv4DNS1Prop.addListener(propertyProxy); // IPv4 dns 1
			ipv4DNS2Prop.addListener(propertyProxy); // IPv4 dns 2
			ipv4DNS3Prop.addListener(propertyProxy); // IPv4 dns 3
			
			ipv4AltTFTPProp.addListener(propertyProxy); // IPv4 alternative tftp
			ipv4TFTP1Prop.addListener(propertyProxy); // IPv4 TFTP 1
			ipv4TFTP2Prop.addListener(propertyProxy); // IPv4 TFTP 2
		
			ipv4BOOTPProp.addListener(propertyProxy);
			ipv4DHCPRelProp.addListener(propertyProxy);

	}
	
	/**
	 * Overwrite
	 * <p>
	 * Disconnect the properties listeners
	 */
	protected void uninstallPropertyListeners() {
		
			// IPv4
			
			ipv4dhcpProp.removeListener(propertyProxy);
			// The set removed here matches the set added in installPropertyListeners, so no IPv4
			// property keeps a reference to the proxy afterwards.
			ipv4Prop.removeListener(propertyProxy);
			ipv4SubNetMaskProp.removeListener(propertyProxy);
			ipv4GWProp.removeListener(propertyProxy);
	
			ipv4DNS1Prop.removeListener(propertyProxy);
			ipv4DNS2Prop.removeListener(propertyProxy);
			ipv4DNS3Prop.removeListener(propertyProxy);
	
			ipv4AltTFTPProp.removeListener(propertyProxy);
			ipv4TFTP1Prop.removeListener(propertyProxy);
			ipv4TFTP2Prop.removeListener(propertyProxy);
			
			ipv4BOOTPProp.removeListener(propertyProxy);
			ipv4DHCPRelProp.removeListener(propertyProxy);

	}

	/**
	 * Overwrite
	 * <p>
	 * Control availability of toggle feature
	 */
	protected boolean isEditEnabled(ListItemModel item) {
		
		// A row with no bound property is always editable; otherwise the mediator decides by
		// property name and this profile's index.
		if (item.getProperty() != null) {
			String propName = item.getProperty().getName();
			return (SettingsMediatorFactory.getMediator().isEditableForWlan(propName, profileIndex) ? true : false);
		} else {
			return true;
		} 

	}

	protected void featureInvoked(Feature selected, int button) {

        // Read once so the toggle branch acts on the row that was selected when the softkey was
        // pressed.
        Object entry = getSelectedEntry();
        // ON and OFF lead to the same call: the softkey label names the state the toggle will move
        // to, and editToggle flips the row either way.
        if (selected.getData().equals(Features.ON) || selected.getData().equals(Features.OFF)) {  // either ON or OFF label
            if (entry != null && entry instanceof ListItemModel) {
            	editToggle((ListItemModel)entry);
            }	
		} else if (selected.getData().equals(Features.SAVE)) {
			
		    // SAVE, CANCEL and BKSP go to inherited handlers; CANCEL closes this page through
		    // removeMe.
		    processApply();
        } else if (selected.getData().equals(Features.CANCEL)) {
            removeMe();
        } else if (selected.getData().equals(Features.BKSP)) {
			processBackspace();
		} else {
			// Any other softkey, such as BACK, is left to the base class.
			super.featureInvoked(selected, button);
		}
	}



    /**
     * Overrride
     * <p>   Get Dynamic feature for this panel
     */
	protected Feature[] getFeatures() 
    {
        // Four softkey slots; any slot not filled below stays null, and slot 3 is never filled in
        // either branch.
        Feature features[] = new Feature[4];
            
        // Unmodified form: slot 0 starts as BACK and is replaced only when an editable input row
        // is selected.
        if (!isModified()) { //not modified
            features[0] = Features.createApplicationFeature(Features.BACK);
            ListItemModel aEntry = (ListItemModel)getSelectedEntry();
            if (aEntry != null) 
            {
                // type 3: toggle item
                if ((3 == aEntry.getType()) &&  aEntry.isEnabled())
                {
                	// A pending provisional value takes precedence over the stored one, so after
                	// the user toggles a row the label follows the unsaved state; for example
                	// stored true with provisional false gives isOn false and an ON softkey.
                	boolean isOn = false;
    				Provisional provisional = aEntry.getProperty().getProvisionalIF();
    				if (provisional.hasProvisionalValue()) {
    					isOn = (Boolean) provisional.getProvisionalValue();
    				} else {
    					isOn = ((BooleanProperty)aEntry.getProperty()).getValue();
    				}
    				if (isOn) {
    					features[1] = Features.createApplicationFeature(Features.OFF);
    				} else {
    					features[1] = Features.createApplicationFeature(Features.ON);
    				}
                    features[1].setEnabled(true);
               } else if (aEntry instanceof InputItemModel) {
                    //Determine which buttons are enabled for InputBox
                    InputItemModel iterator = (InputItemModel)aEntry;

                    // Editable input rows replace BACK with Backspace and add SAVE and CANCEL in
                    // slots 1 and 2.
                    if (iterator.isEditable()) { //editable ?
                        //iterator is writeable, text is editable
                        features[0] = Features.createBackspaceFeature();
                        
                        features[1] = Features.createApplicationFeature(Features.SAVE, 0);
                        
                        features[2] = Features.createApplicationFeature(Features.CANCEL, 0);
                    } 

                    //Determine if BKSP enabled
                    boolean enableBKSP = !iterator.isEditable() || iterator.getDataString().length() > 0;
                    // For a read-only row this enables BACK; for an editable row Backspace is
                    // enabled only when text exists, so an empty field gives a disabled Backspace.
                    features[0].setEnabled(enableBKSP);
               }
            }
        } else { // form is modified
            // Modified form: SAVE sits in slot 2 and CANCEL in slot 0, so the user must save or
            // discard before leaving.
            features[2] = Features.createApplicationFeature(Features.SAVE, 0);
            
            features[0] = Features.createApplicationFeature(Features.CANCEL, 0);
            ListItemModel aEntry = (ListItemModel)getSelectedEntry();
            if (aEntry != null) {
                if ((3 == aEntry.getType()) && aEntry.isEnabled()) {
                	boolean isOn = false;
    				Provisional provisional = aEntry.getProperty().getProvisionalIF();
    				if (provisional.hasProvisionalValue()) {
    					isOn = (Boolean) provisional.getProvisionalValue();
    				} else {
    					isOn = ((BooleanProperty)aEntry.getProperty()).getValue();
    				}
    				if (isOn) {
    					features[1] = Features.createApplicationFeature(Features.OFF);
    				} else {
    					features[1] = Features.createApplicationFeature(Features.ON);
    				}
                    features[1].setEnabled(true);
               } else if (aEntry instanceof InputItemModel) {
                    //Determine which buttons are enabled for InputBox
                    InputItemModel iterator = (InputItemModel)aEntry;
                    
                    if (iterator.isEditable()) {
                        //iterator is writeable, text is editable
                        features[0] = Features.createBackspaceFeature();
                        
                        features[1] = Features.createApplicationFeature(Features.SAVE, 0);
                        
                        features[2] = Features.createApplicationFeature(Features.CANCEL, 0);
                        
                    } 

                    //Determine if BKSP enabled
                    boolean enableBKSP = iterator.getDataString().length() > 0;
                    // In this branch the enable state is applied to the inherited bkspFeature
                    // field rather than to an entry of the returned array.
                    bkspFeature.setEnabled(enableBKSP);
               }
            }

        } 

        // Callers receive the array with its null slots as they are.
        return features;
    }

}
