/*
 * Builds the IPv4 setup submenu for one WLAN profile on top of the profile-bound Ethernet model.
 * createMenuItems reads current values, then adds a DHCP toggle, eight address input rows and
 * BOOTP and DHCP-release toggles, and computes the softkeys from the finished list. initialize
 * registers a listener on the profile's lock property after the base initialization, and dispose
 * removes it before base disposal.
 */
package cip.wlan;

import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.SystemManager;

public class MobileIPv4SetupMenuModel extends MobileEthernetSettingModel {

	/**
	 * Kept separately from the parent's private field of the same name; both are set from the same
	 * profile id.
	 */
	private int profileIndex = 0;
	
	private IntegerProperty profileLock = null;
	private int lockState = 0;

	/**
	 * Constructor
	 * <p>
	 * Assign Model with proper pageId
	 */
	public MobileIPv4SetupMenuModel(int profileID) {
		// The page id and the localized title are fixed; only the profile id varies.
		super(profileID, "IPV4Setup", PhraseTags.getPhraseText(3592));

		profileIndex = profileID;
	}

	/**
	 * Override
	 * <p>
	 * Aims:
	 * <ul>
	 * <li>Create UI components</li>
	 * <li>Create properties listener</li>
	 * </ul>
	 */
	protected void initialize() {
		// Base initialization runs first so the inherited setup is complete before the lock
		// listener is added.
		super.initialize();

		//
		// add profile lock listener
		//
		profileLock = (IntegerProperty)SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
		//
		// add lock state listener
		//
		profileLock.addListener(localListener);
	}


    /**
     * Overwrite
     * <p>
     * Assemble all components for this layout here.
     */
    protected void createMenuItems() {

        // Incremented per row, so the eleven rows get positions 0 through 10 in the order added.
        int itemIndex = 0;
        ListItemModel newModel = null;
        String newContent = null;

        theList = getList(); //MenuList

        //Get real time property values
        getRealTimePropValue();
         	
			// getRealTimePropValue must run first because dhcpEnable, read here and by each input
			// row, is filled by it.
			newModel = new StandardItemModel.Builder()
				.id("dhcp")
				.index(itemIndex++)
				.label(PhraseTags.getPhraseText(481))
				.labelValue(dhcpEnable ? PhraseTags.getPhraseText(1303) :  PhraseTags.getPhraseText(1304))
				.rightStyle(4)
				.build();
			newModel.setProperty(ipv4dhcpProp);
			// Type 3 is the value getFeatures checks to offer ON/OFF softkeys for the row.
			newModel.setType(3);
			theList.addLast(newModel);

			newContent = "";
			// Each input row is tied to its property by name and receives the same dhcpEnable flag
			// as the DHCP toggle.
			newModel = createInputItem(newContent, itemIndex++, PhraseTags.getPhraseText(204), "",
					ipv4Prop.getName(), dhcpEnable, true, "ipv4");
			theList.addLast(newModel);

			newContent = "";
			newModel = createInputItem(newContent, itemIndex++, PhraseTags.getPhraseText(205), "",
					ipv4SubNetMaskProp.getName(), dhcpEnable, true, "ipv4");
			theList.addLast(newModel);

			newContent = "";
			newModel = createInputItem(newContent, itemIndex++, PhraseTags.getPhraseText(207), "",
					ipv4GWProp.getName(), dhcpEnable, true, "ipv4");
			theList.addLast(newModel);

			newContent = "";
			newModel = createInputItem(newContent, itemIndex++, PhraseTags.getPhraseText(8015), "",
					ipv4DNS1Prop.getName(), dhcpEnable, true, "ipv4");
			theList.addLast(newModel);

			newContent = "";
			newModel = createInputItem(newContent, itemIndex++, PhraseTags.getPhraseText(8016), "",
					ipv4DNS2Prop.getName(), dhcpEnable, true, "ipv4");
			theList.addLast(newModel);

			newContent = "";
			newModel = createInputItem(newContent, itemIndex++, PhraseTags.getPhraseText(8207), "",
					ipv4DNS3Prop.getName(), dhcpEnable, true, "ipv4");
			theList.addLast(newModel);

			newContent = "";
			newModel = createInputItem(newContent, itemIndex++, PhraseTags.getPhraseText(206), "",
					ipv4TFTP1Prop.getName(), dhcpEnable, true, "ipv4");
			theList.addLast(newModel);

			newContent = "";
			newModel = createInputItem(newContent, itemIndex++, PhraseTags.getPhraseText(562), "",
					ipv4TFTP2Prop.getName(), dhcpEnable, true, "ipv4");
			theList.addLast(newModel);

			// The BOOTP row reuses the id "dhcp", as does the DHCP-release row, so rows here
			// cannot be told apart by id.
			newModel = new StandardItemModel.Builder()
				.id("dhcp")
				.index(itemIndex++)
				.label(PhraseTags.getPhraseText(604)) 
				.labelValue(
						ipv4BOOTPProp.getValue() ? PhraseTags.getPhraseText(1303) : PhraseTags
								.getPhraseText(1304))
				.rightStyle(4)
				.build();			
			newModel.setProperty(ipv4BOOTPProp);
			newModel.setType(3);
			theList.addLast(newModel);

			newModel = new StandardItemModel.Builder()
				.id("dhcp")
				.index(itemIndex++)
				.label(PhraseTags.getPhraseText(482)) 
				.labelValue(
						ipv4DHCPRelProp.getValue()  ? PhraseTags.getPhraseText(1303) : PhraseTags
								.getPhraseText(1304))
				.rightStyle(4)
				.build();			
			newModel.setProperty(ipv4DHCPRelProp);
			newModel.setType(3);
			theList.addLast(newModel);


        // Softkeys are computed after the list is filled because getFeatures reads the selected
        // row.
        setDynamicFeatures(getFeatures());

        notifyUpdateToView(9);
    }


	/**
	 * Override
	 * <p>
	 * Aims:
	 * <ul>
	 * <li>Disconnect the models from the framework</li>
	 * <li>Remove listeners to system and device properties</li>
	 * </ul>
	 */
	protected void dispose() {
		// Removed before base disposal so the lock property no longer references this model.
		profileLock.removeListener(localListener);
		super.dispose();
	}


	private IPropertyListener localListener =  new IPropertyListener() {
		
			public void propertyChanged(Property property) {
				// The name comparison ignores case, so only this profile's lock property matches.
				if (MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex].equalsIgnoreCase(property.getName())) {
					//
					// lock state change while in IPV4 setup submenu
					//
				
				}
			}

			public void propertyAdded(Property property) {}

			public void propertyRemoved(Property property) {}
	};
}
