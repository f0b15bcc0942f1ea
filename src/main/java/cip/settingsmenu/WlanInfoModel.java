/*
 * Builds a WLAN information list whose rows carry localized labels only: eight fixed rows, plus a
 * ninth when EdgeUtilities reports Edge or Huron mode. initialize creates a queue-manager listener
 * proxy and registers it on several properties: the call-agent list, the IP addressing mode, the
 * wired and wireless IPv4 and IPv6 addresses and, when it exists, the deploy mode. It then builds
 * the rows and a BACK-only feature set. dispose removes the proxy from the same properties,
 * testing deploy mode for null, then releases the proxy and calls the superclass.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.callagent.CallAgentListProperty;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.edge.DeviceAccessModeProperty;
import cip.edge.EdgeUtilities;
import cip.edge.NativeEdge;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.IPAddressingModeProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class provides the model for the WLAN Information menu and includes
 * view menu of items for the functionality/capability supported by a phone
 */
public class WlanInfoModel extends SLMenuModel implements cip.props.IPropertyListener {
    static final String pageId = "InfoWlan";

    /**
     * Each property field here is filled in installPropertyListeners and read again in dispose, so
     * dispose depends on initialize having run.
     */
    private CallAgentListProperty callAgentListProp = null;
    private IPAddressingModeProperty ipAddressModeProp = null;

    // Wired
    StringProperty ipv4AddressProp = null;
    StringProperty ipv6AddressProp = null;

    // Wireless NIC
    StringProperty wipv4AddressProp = null;
    StringProperty wipv6AddressProp = null;

    // Scanning
    IntegerProperty scanModeProp = null;
    
    /**
     * Stays null when the deploy-mode property does not exist.
     */
    DeviceAccessModeProperty deviceAccessModeProp = null;

    /**
     * A single proxy shared by every property registration; the same object must be passed to
     * removeListener and removeProxy.
     */
    private IPropertyListener.Proxy propertyProxy;

    //============
    // Constructors
    //============
    /**
     * Default constructor
     */
    public WlanInfoModel() {
        super(pageId);
    }

    /**
     * Constructor with page ID string
     * @param pId The page ID string
     */
    public WlanInfoModel(String pId) {
        super(pId);
    }

    //==================
    // Public Interface
    //==================
    /**
     * Initialize method
     */
    protected void initialize() {
        // Create the list.
        theList = getList();

        setTitle(PhraseTags.getPhraseText(8715));

        // Initialize references to instances of objects properties of interest.
        propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // Must come after the proxy is created, since each property registers that proxy.
        installPropertyListeners();

        //
        // Create the list menu items.
        //
        createMenuItems();

        setDynamicFeatures(getFeatures());
    }


    protected void installPropertyListeners()
    {
       callAgentListProp = (CallAgentListProperty)getProperty("device.settings.ccmlist");
       callAgentListProp.addListener(propertyProxy);

       ipAddressModeProp = (IPAddressingModeProperty)getProperty("device.settings.config.ipaddressingmode");
       ipAddressModeProp.addListener(propertyProxy);

       // IPV4 Address
       ipv4AddressProp = (StringProperty)getProperty("device.settings.network.hostipaddress");
       ipv4AddressProp.addListener(propertyProxy);

       // IPV6 Address
       ipv6AddressProp = (StringProperty)getProperty("device.settings.network.ipv6hostipaddress");
       ipv6AddressProp.addListener(propertyProxy);

       // WIPV4 Address
       wipv4AddressProp = (StringProperty)getProperty("device.settings.wlan.network.hostipaddress");
       wipv4AddressProp.addListener(propertyProxy);

       // WIPV6 Address
       wipv6AddressProp = (StringProperty)getProperty("device.settings.wlan.network.ipv6hostipaddress");
       wipv6AddressProp.addListener(propertyProxy);

       // Checked before the cast and registration because this property may be absent; dispose
       // mirrors the check with a null test.
       if (Property.propertyExists("device.settings.config.deploymode")) {
           deviceAccessModeProp = (DeviceAccessModeProperty)getProperty("device.settings.config.deploymode");
           deviceAccessModeProp.addListener(propertyProxy);
       }
    }

    /**
     * Two slots with only slot 1 set to BACK; slot 0 stays null.
     */
    protected Feature[] getFeatures() {
        Feature[] ios = new Feature[2];
        ios[1] = Features.createApplicationFeature(Features.BACK);
        return ios;
    }


    //==========================
    // Private/Protected Methods
    //==========================
    /**
     * createMenuItems method
     */
    private void createMenuItems() {
        List names = getNames();
        int index = 0;
        // Clears before adding, so repeated calls do not duplicate rows.
        removeAllElements();

        // Now create the list:
        for (int i = 0; i < names.size(); i++) {
            // Rows carry only an index and a label; no description is set here.
            theList.addLast(new StandardItemModel.Builder()
                                    .index(index++)
                                    .label(names.get(i).toString())
                                    .rightStyle(7)
                                    .build());
        }
    }

    /**
     * Create and return a list containing information names.
     * @return A list containing the information names.
     */
    private List getNames() {
        List namesList = new ArrayList();
        namesList.add(PhraseTags.getPhraseText(8721));
        namesList.add(PhraseTags.getPhraseText(3718));
        namesList.add(PhraseTags.getPhraseText(3722));
        namesList.add(PhraseTags.getPhraseText(3719));
        namesList.add(PhraseTags.getPhraseText(8722));
        namesList.add(PhraseTags.getPhraseText(8723));
        namesList.add(PhraseTags.getPhraseText(8724));
        namesList.add(PhraseTags.getPhraseText(8725));
        // Edge mode is tested first, so it wins if both modes report true. With neither mode, the
        // list keeps its eight entries.
        if (EdgeUtilities.isInEdgeMode()) {
            namesList.add(PhraseTags.getPhraseText(5050));
        } else if (EdgeUtilities.isInHuronMode()) {
            namesList.add(PhraseTags.getPhraseText(4993));
        }
        return namesList;
    }

    private List getValues() {

        String  ssidv = "";
        String  secModev = "";
        String  ipAddMod = "";
        String  netInfov = "";
        String  dhcpServ = "";
        String  altTftpv="";
        String  tftpServv="";
        int index = -1;

        List valuesList = new Vector();

        valuesList.add(ssidv);
        valuesList.add(secModev);
        valuesList.add(ipAddMod);
        valuesList.add(netInfov);
        valuesList.add(dhcpServ);
        valuesList.add(altTftpv);
        valuesList.add(tftpServv);
        valuesList.add("");

        if (EdgeUtilities.isInEdgeMode() || EdgeUtilities.isInHuronMode()) {
            valuesList.add(NativeEdge.getDomain());
        }

        return valuesList;
    }

    protected void dispose() {
        callAgentListProp.removeListener(propertyProxy);
        ipAddressModeProp.removeListener(propertyProxy);
        ipv4AddressProp.removeListener(propertyProxy);
        ipv6AddressProp.removeListener(propertyProxy);
        wipv4AddressProp.removeListener(propertyProxy);
        wipv6AddressProp.removeListener(propertyProxy);
        // The null test matches the conditional registration in installPropertyListeners.
        if (deviceAccessModeProp != null) deviceAccessModeProp.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    public final void propertyChanged(cip.props.Property prop) {
    }

    public void propertyAdded(cip.props.Property prop) {}
    public void propertyRemoved(cip.props.Property prop) {}
}
