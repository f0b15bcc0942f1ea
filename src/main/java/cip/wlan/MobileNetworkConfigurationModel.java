package cip.wlan;

import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.settingsmenu.IPV6SetupModel;
import cip.sys.SystemManager;

/**
 * Network configuration menu for one WLAN profile: MAC address, domain, and entries that open the
 * IPv4 and IPv6 pages.
 */
public class MobileNetworkConfigurationModel extends SLMenuModel {
	
	static final String pageId = "WlanNetworkConfig";
	private int profileIndex = 0;

	private IntegerProperty profileLock = null;
	private int lockState = 0; // initial state


    /**
     * Constructor
     */
    public MobileNetworkConfigurationModel(int profileID) {
        super(pageId);
 
        profileIndex = profileID;
    }
    
    /**
     * Override
     * <p>
     * Set the layout title, data range and contents.
     */
    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(8702));

        //Create menu items
        createMenuItems();

        //set feature
        setDynamicFeatures(getFeatures());
    }
    
    /**
     * Assemble all the components for this panel
     * 
     */
    protected void createMenuItems() {
        int i=0;
        ListItemModel model=null;

        // The list is cleared before rebuilding, so repeated calls do not duplicate items.
        theList = getList(); //List

        //remove all elements
        removeAllElements();

        //MAC-Adress
        model = new StandardItemModel.Builder().id("macaddr")
                .index(i++)
                .label(PhraseTags.getPhraseText(201))
                .description(SystemManager.getPropertyManager().getProperty("device.settings.network.macaddress").toString()).build();
        theList.addLast(model);
        
        //Domain
         model = new StandardItemModel.Builder().id("domain")
                .index(i++)
                .label(PhraseTags.getPhraseText(203))
                .description(SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_DOMAIN_NAME[profileIndex]).toString()).build();
        // The domain comes from the profile-specific property, while the MAC address is
        // device-wide. Both descriptions are captured once when the list is built.
        theList.addLast(model);
           
 
        // The ids "ipv4menu" and "ipv6menu" are the keys that createChildModel matches on.
        model = new StandardItemModel.Builder().id("ipv4menu")
                .index(i++)
                .label(PhraseTags.getPhraseText(3592))
                .build();
        theList.addLast(model);

        model = new StandardItemModel.Builder().id("ipv6menu")
                .index(i++)
                .label(PhraseTags.getPhraseText(8794))
                .build();
        theList.addLast(model);

    }

    /**
     * Overwrite supertype method
     */
    protected SLComponentModel createChildModel(ListItemModel selectedItem) {
        // "ipv4menu" and "ipv6menu" each create a child model. Any other id is logged and gives
        // null.
        SLComponentModel subpageModel = null;
        
        //Call methods to determine which item has been selected and which action
        if(selectedItem.getId().equals("ipv4menu")) {
            subpageModel = new MobileIPv4SetupMenuModel(profileIndex);
        } else if (selectedItem.getId().equals("ipv6menu")) {
            subpageModel = new IPV6SetupModel();
        } else {
			TraceDefaults.traceInterface.notice(getClass().getName(), "?", "no matched item Id is " + selectedItem.getId());         	
			return subpageModel;
        }

        // The view is built around the model, and its reference is not stored here.
        new SLComponentView(subpageModel, new SLMenuFullDisplay(""));

        return subpageModel;
    }

}
