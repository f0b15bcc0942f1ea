/*
 * Builds a read-only device information page as a menu of eight label and value rows. initialize
 * must run its steps in order: it creates a queued listener proxy, subscribes it to four device
 * properties, maps each property to its row index, and then builds the rows from the current
 * values. When one of those properties changes, propertyChanged finds its row through scoreMap and
 * rewrites only that row's description. dispose unsubscribes the proxy and releases it.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.ByteArrayProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * ModelInfoMobileModel shows the model information on smart phone.
 * 
 */
public class ModelInfoMobileModel extends SLMenuModel implements IPropertyListener  {

    /**
     * Page id used by the no-argument constructor.
     */
    static final String pageId="DeviceInfo";

    /**
     * Holds four entries, with indices 0 to 3. These must match the order of the first four rows
     * in getNames and getValues, because propertyChanged uses the stored value as the row index.
     */
    Map<Property,Integer> scoreMap;  // mapping between the property and respective index in view
    
    StringProperty modelNumberProp;
    ByteArrayProperty macAddressProp;
    StringProperty appLoadIdProp;
    StringProperty serialNumberProp;
    
    StringProperty usbVendorIdProp;
    StringProperty usbProductIdProp;
    StringProperty rndisDeviceProp;
    StringProperty rndisHostProp;

    /**
     * Listener callbacks reach this model through this proxy on the application's queue, so
     * propertyChanged runs as a queued dispatch and not directly on the notifying thread.
     */
    private IPropertyListener.Proxy  propertyProxy;

    // not use the constructor to perform resource or property registration 
    public ModelInfoMobileModel() {
        super(pageId);
    }
    
    /**
     * 
     * @param pageName the page id of this model
     */
    public ModelInfoMobileModel(String pageName) {
        super(pageName);
    }

    /**
     * register property listeners and construct all sub items
     * 
     */
    @Override
    protected void initialize() {
        // The proxy has to exist before installPropertyListeners, since each addListener call
        // passes it in.
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                        new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        theList = getList();
        setTitle(PhraseTags.getPhraseText(8711));
        // Listeners are installed before initPropertyIndexInView and createMenuItems, because both
        // read the property fields that this call assigns.
        installPropertyListeners();
        initPropertyIndexInView();
        createMenuItems();
        
        // update features
        setDynamicFeatures(getFeatures()); 

    }

    /**
     * Each step looks up a property by name, casts it and subscribes the proxy. If a lookup or
     * cast throws, the remaining steps are skipped and only a trace entry is written.
     */
    protected void installPropertyListeners() {
        try {
            
            modelNumberProp = 
                (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
            modelNumberProp.addListener(propertyProxy);
                

            macAddressProp = 
                (ByteArrayProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.macaddress");
            macAddressProp.addListener(propertyProxy);
            
            appLoadIdProp = 
                (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.appload");
            appLoadIdProp.addListener(propertyProxy);

            
            serialNumberProp = 
                (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.serialnumber");
            serialNumberProp.addListener(propertyProxy);
            
        }
        catch (Exception e) {
            // The exception is not rethrown, so initialize carries on with whichever fields were
            // assigned before the failure.
            TraceDefaults.error(getName(), "?", "installPropertyListeners error");
        }
    }
    
    /**
     * remove registered property listeners 
     */
    @Override
    protected void dispose() {
        // The map is emptied and then dropped before the listeners are removed.
        scoreMap.clear(); 
        scoreMap= null;
        
        // Each property removes the same proxy instance that installPropertyListeners added.
        modelNumberProp.removeListener(propertyProxy);
        macAddressProp.removeListener(propertyProxy);
        appLoadIdProp.removeListener(propertyProxy);
        serialNumberProp.removeListener(propertyProxy);
        
        // The proxy is released from the queue manager only after all four properties have stopped
        // referring to it.
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);  
        super.dispose();
    }
    
    /**
     * Keys are the property objects themselves, so this must run after installPropertyListeners
     * has assigned them.
     */
    private void initPropertyIndexInView() {
        scoreMap = new HashMap<Property,Integer>();
        scoreMap.put(modelNumberProp, 0);  // modelNumberItem;
        scoreMap.put(macAddressProp, 1);   // macAddressItem;
        scoreMap.put(appLoadIdProp, 2);    // appLoadItem;
        scoreMap.put(serialNumberProp, 3); // serialNumberItem;
    }
    
    /**
     * create sub items per sub item type
     * 
     */
    private void createMenuItems () {
        List names = getNames();
        List values = getValues();
        int index = 0;
        
        // Clearing first means a rebuild replaces the rows rather than appending a second set.
        removeAllElements(); // wipe the sub items created before
        
        for (int i = 0; i < names.size(); i++) {
            // The item index equals the loop position, so row i gets label names[i] and
            // description values[i]. For example, row 1 pairs the MAC address label with the MAC
            // address text, which is the index that scoreMap gives macAddressProp.
            theList.addLast(new StandardItemModel.Builder().index(index++).label(names.get(i).toString())
            		.description(values.get(i).toString()).rightStyle(7).build());
        }
    }


    /**
     * 
     * @return the names of all types of sub items
     */
    private List getNames() {
        // Labels come from phrase tags in a fixed order that must line up one to one with
        // getValues.
        List list = new ArrayList();
        list.add(PhraseTags.getPhraseText(625));  // modelNumberItem;
        list.add(PhraseTags.getPhraseText(201));  // macAddressItem;
        list.add(PhraseTags.getPhraseText(593));  // appLoadItem;    
        list.add(PhraseTags.getPhraseText(596));  // serialNumberItem;
        list.add(PhraseTags.getPhraseText(8745)); // usbVendorIdItem;  
        list.add(PhraseTags.getPhraseText(8746)); // usbProductIdItem;
        list.add(PhraseTags.getPhraseText(8747)); // rndisDeviceItem;
        list.add(PhraseTags.getPhraseText(8748)); // rndisHostItem;
        
        return list;
    }


    /**
     * 
     * @return the value of all types of sub items
     */
    private List getValues() {
        String modelNumber;
        String macAddress;
        String appLoadId;
        String serialNumber;
        String usbVendorId;
        String usbProductId;
        String rndisDevice;
        String rndisHost;
        // String properties give their value directly. The MAC address at the next line is a byte
        // array property and is shown through its toString.
        modelNumber = modelNumberProp.getValue();
        macAddress = macAddressProp.toString();
        appLoadId = appLoadIdProp.getValue();
        serialNumber = serialNumberProp.getValue();
        // The USB and RNDIS rows get empty descriptions and are not mapped in scoreMap, so
        // property changes never update them.
        usbVendorId = "";
        usbProductId = "";
        rndisDevice = "";
        rndisHost = "";
        
        List list = new Vector();
        list.add(modelNumber); // modelNumberItem;
        list.add(macAddress); // macAddressItem;
        list.add(appLoadId); // appLoadItem;
        list.add(serialNumber); // serialNumberItem;
        list.add(usbVendorId); // usbVendorIdItem;
        list.add(usbProductId); // usbProductIdItem;
        list.add(rndisDevice); // rndisDeviceItem;
        list.add(rndisHost); // rndisHostItem;

        return list;
    }

    /**
     * The single BACK feature is the only soft key on this page.
     */
    protected Feature[] getFeatures() {
        Feature[] features = new Feature[1];
        features[0] = Features.createApplicationFeature(Features.BACK);
        return features;
    }
    
    /**
     * implement IPropertyListener
     * @see cip.props.IPropertyListener#propertyChanged(Property)
     */
    public void propertyChanged(Property property) {
        Property key = null;
        Integer value = -1;

        // Matching is by property name rather than object identity, so a different Property
        // instance with the same name still finds its row.
        for (Map.Entry<Property, Integer> entry : scoreMap.entrySet()) {
            if (entry.getKey().getName().equals(property.getName())) {
                key = entry.getKey();
                value = entry.getValue();
                break;
            }
        }        

        // return if property is not in scoreMap
        if (key == null || value < 0 || value >= scoreMap.size()) {
            // Any name that is not one of the four mapped properties is ignored, and so is any
            // index outside 0 to 3.
            return;
        }
        
        // update item description according to property change
        StandardItemModel listItem = (StandardItemModel)getListItem(value);
        // A missing row is skipped without an error.
        if (listItem != null) {
            String desc = "";
            // The MAC address is the only mapped byte array property and needs toString. The other
            // three are string properties read with getValue. For example, a change to the serial
            // number finds index 3 and sets row 3's description to the new value.
            if (key.getName().equals("device.settings.network.macaddress")) {
                desc = (((ByteArrayProperty)key).toString());
            } else {
                desc = ((StringProperty)key).getValue();
            }

            listItem.setDesc(desc);
            updateListItem(listItem.getIndex());
            // Features are recomputed after every handled change, although the BACK-only set is
            // the same each time.
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * Only value changes matter to this page, so addition and removal notifications are ignored.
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
