/*
 * Builds a read-only list of five call control server rows, plus a domain row when EdgeUtilities
 * reports edge or Huron mode, pairing a localized label with a value in each row. initialize
 * creates the property proxy, registers it on the server list, addressing-mode and host address
 * properties, then fills the list. pauseMe and resumeMe remove and re-add those registrations, and
 * dispose removes them and then the proxy itself. Change callbacks arrive through the proxy but
 * leave the list as it was built at initialization.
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
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.IPAddressingModeProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CallManagerInfoModel extends SLMenuModel implements
        IPropertyListener
{
    static final String pageId = "InfoCallManager";

    /**
     * Set in installPropertyListeners; these six are dereferenced without null checks in pauseMe,
     * resumeMe and dispose, so those calls need initialize to have run first.
     */
    private CallAgentListProperty callAgentListProp = null;
    private IPAddressingModeProperty ipAddressModeProp = null;
    private StringProperty ipv4AddressProp = null;
    private StringProperty ipv6AddressProp = null;
    private StringProperty wipv4AddressProp = null;
    private StringProperty wipv6AddressProp = null;

    /**
     * Stays null when the deploy-mode property does not exist, which is why every use of it is
     * null-checked.
     */
    private DeviceAccessModeProperty deviceAccessModeProp = null;
    private Proxy propertyProxy;

    /**
     * Tag placed before the name of a server whose type ordinal is 2.
     */
    private static final String SRST_TAG = "SRST";

    /**
     * Constructor
     * 
     */
    public CallManagerInfoModel()
    {
        super(pageId);
    }

    public CallManagerInfoModel(String id)
    {
        super(id);
    }

    /********************************************************
     * Called by the SLListModelImpl when preparing this model
     * for display.
     * 
     ********************************************************
     */
    @Override
    protected void initialize()
    {
        // Cache the list before createMenuItems runs, since it appends rows through theList.
        theList = getList();

        setTitle(PhraseTags.getPhraseText(8751));
        // Create the proxy through which property changes are
        // delivered, then install the property listeners.
        //
        propertyProxy = (Proxy) getApplicationProxy().getQueueManager()
                .createProxy(new IPropertyListener.Dispatcher(this),
                        IPropertyListener.FAMILY);

        // The proxy must already exist here, because every property registers that proxy as its
        // listener.
        installPropertyListeners();
        createMenuItems();

        setDynamicFeatures(getFeatures());
    }

    /********************************************************
     * Adds property listeners to the model.
     * 
     ********************************************************
     */
    protected void installPropertyListeners()
    {
        // Each cast assumes the named property exists and has that type; only the deploy-mode
        // property is checked for existence first.
        callAgentListProp = (CallAgentListProperty) getProperty("device.settings.ccmlist");
        callAgentListProp.addListener(propertyProxy);

        ipAddressModeProp = (IPAddressingModeProperty) getProperty("device.settings.config.ipaddressingmode");

        ipAddressModeProp.addListener(propertyProxy);

        ipv4AddressProp = (StringProperty) getProperty("device.settings.network.hostipaddress");
        ipv4AddressProp.addListener(propertyProxy);

        ipv6AddressProp = (StringProperty) getProperty("device.settings.network.ipv6hostipaddress");
        ipv6AddressProp.addListener(propertyProxy);

        wipv4AddressProp = (StringProperty) getProperty("device.settings.wlan.network.hostipaddress");
        wipv4AddressProp.addListener(propertyProxy);

        wipv6AddressProp = (StringProperty) getProperty("device.settings.wlan.network.ipv6hostipaddress");
        wipv6AddressProp.addListener(propertyProxy);

        if(Property.propertyExists("device.settings.config.deploymode"))
        {
            deviceAccessModeProp = (DeviceAccessModeProperty) getProperty("device.settings.config.deploymode");
            deviceAccessModeProp.addListener(propertyProxy);
        }
    }

    @Override
    protected Feature[] getFeatures()
    {
        // BACK fills the second of the two slots.
        Feature[] myFeatureSet = new Feature[2];
        myFeatureSet[1] = Features.createApplicationFeature(Features.BACK);
        return myFeatureSet;
    }

    /**
     * Pairs names and values by position, so getNames and getValues must return lists of equal
     * length; both give five server rows and add one more row under the same mode conditions.
     */
    private void createMenuItems()
    {
        List names = getNames();
        List values = getValues();
        int index = 0;

        // Clear the old rows first so that a rebuild does not append duplicates.
        removeAllElements();

        for(int i = 0; i < names.size(); i++)
        {
            // index counts up from 0, giving each row its position in the list.
            theList.addLast(new StandardItemModel.Builder()
                    .index(index++).label(names.get(i).toString())
                    .description(values.get(i).toString())
                    .rightStyle(7).build());
        }
    }

    /**
     * Five numbered server labels, then one mode-specific label; edge mode takes precedence if
     * both modes report true.
     */
    private List getNames()
    {
        List list = new ArrayList();

        for(int i = 1; i <= 5; i++)
        {
            list.add(PhraseTags.SETTINGS_SERVER.toString(i));
        }

        if(EdgeUtilities.isInEdgeMode())
        {
            list.add(PhraseTags.getPhraseText(5050));
        }
        else if(EdgeUtilities.isInHuronMode())
        {
            list.add(PhraseTags.getPhraseText(4993));
        }

        return list;
    }

    /**
     * Turns each server entry into a display string and keeps at most five. Entries of any type
     * other than 0 or 2 are skipped and use no slot. For example, three entries of types 0, 1 and
     * 2 give two strings, and three empty strings then pad the list to five.
     */
    private List getValues()
    {
        List list = new Vector();
        int maxItems = 5;

        int i = 0;
        for(i = 0; i < callAgentListProp.getListSize(); i++)
        {
            CallAgentListProperty.ListItem ccmItem = callAgentListProp
                    .getCcmItem(i);

            String ccmListItem = "";

            if(ccmItem.getTypeOrdinal() == 0)
            {

                // Use getV6Name when getName is empty.
                ccmListItem += (ccmItem.getName().equals("")) ? ccmItem
                        .getV6Name() : ccmItem.getName();

                // Status ordinals 2 and 1 append different phrases; any other status adds nothing
                // after the name.
                if(ccmItem.getStatusOrdinal() == 2)
                {

                    ccmListItem += " "
                            + PhraseTags.getPhraseText(415);
                }
                else if(ccmItem.getStatusOrdinal() == 1)
                {
                    ccmListItem += " "
                            + PhraseTags.getPhraseText(416);
                }
            }
            else if(ccmItem.getTypeOrdinal() == 2)
            {
                // For this type the tag goes before the name, and the status phrases follow just
                // as they do for type 0.
                ccmListItem += " " + SRST_TAG;

                ccmListItem += (ccmItem.getName().equals("")) ? ccmItem
                        .getV6Name() : ccmItem.getName();

                if(ccmItem.getStatusOrdinal() == 2)
                {
                    ccmListItem += " "
                            + PhraseTags.getPhraseText(415);
                }
                else if(ccmItem.getStatusOrdinal() == 1)
                {
                    ccmListItem += " "
                            + PhraseTags.getPhraseText(416);
                }
            }
            else
            {
                // Skipped entries neither add a value nor decrement maxItems.
                continue;
            }

            list.add(ccmListItem);

            maxItems--;

            // Stop once five strings are collected, even if more entries remain.
            if(maxItems == 0)
            {
                break;
            }

        }

        for(; maxItems > 0; maxItems--) // list shows five call agents,
                                        // filling empty values
        {
            list.add("");
        }

        // Domain value that matches the extra label added by getNames.
        if(EdgeUtilities.isInEdgeMode() || EdgeUtilities.isInHuronMode())
        {
            list.add(NativeEdge.getDomain());
        }

        return list;
    }

    /********************************************************
     * Called when this model is placed in sleep state.
     * Ensures that this model stops listening for property
     * changes.
     ********************************************************
     */
    @Override
    protected void pauseMe()
    {
        // Mirrors resumeMe; removing the registrations means property changes are not delivered to
        // this model while it is paused.
        callAgentListProp.removeListener(propertyProxy);
        ipAddressModeProp.removeListener(propertyProxy);
        ipv4AddressProp.removeListener(propertyProxy);
        ipv6AddressProp.removeListener(propertyProxy);
        wipv4AddressProp.removeListener(propertyProxy);
        wipv6AddressProp.removeListener(propertyProxy);

        if(deviceAccessModeProp != null)
        {
            deviceAccessModeProp.removeListener(propertyProxy);
        }
    }

    /********************************************************
     * Called when this model is resumed after being out of
     * focus. Adds the property listeners again.
     ********************************************************
     */
    @Override
    protected void resumeMe()
    {
        callAgentListProp.addListener(propertyProxy);
        ipAddressModeProp.addListener(propertyProxy);
        ipv4AddressProp.addListener(propertyProxy);
        ipv6AddressProp.addListener(propertyProxy);
        wipv4AddressProp.addListener(propertyProxy);
        wipv6AddressProp.addListener(propertyProxy);

        if(deviceAccessModeProp != null)
        {
            deviceAccessModeProp.addListener(propertyProxy);
        }
    }

    @Override
    protected void dispose()
    {
        callAgentListProp.removeListener(propertyProxy);
        ipAddressModeProp.removeListener(propertyProxy);
        ipv4AddressProp.removeListener(propertyProxy);
        ipv6AddressProp.removeListener(propertyProxy);
        wipv4AddressProp.removeListener(propertyProxy);
        wipv6AddressProp.removeListener(propertyProxy);

        if(deviceAccessModeProp != null)
        {
            deviceAccessModeProp.removeListener(propertyProxy);
        }

        // The proxy is removed from the queue manager only after every property has stopped using
        // it.
        getApplicationProxy().getQueueManager().removeProxy(
                propertyProxy);

        super.dispose();
    }

    /**
     * Invoked via the Proxy when the property is changed. No
     * action is taken.
     * 
     * @param property
     *            The property that changed
     */
    @Override
    public final void propertyChanged(Property property)
    {
    }

    /**
     * Added and removed properties are also ignored.
     */
    @Override
    public void propertyAdded(Property property)
    {
    }

    @Override
    public void propertyRemoved(Property property)
    {
    }

}
