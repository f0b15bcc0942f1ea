/*
 * Base menu model for a Bluetooth accessories screen, with subclasses supplying the device start
 * index, the feature set and the list handling. initialize publishes this object as the shared
 * instance, looks up three Bluetooth properties and subscribes to them through a queued proxy. It
 * then runs the subclass hooks and installs the resulting features. Device data reaches the list
 * through the add, update, remove and refresh methods, each of which finds the list item for an
 * AccDevDataIF. dispose undoes the subscriptions, the proxy and the shared instance; the property
 * callbacks are empty here.
 */
package cip.accessories;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;

public abstract class BluetoothModel extends SLMenuModel implements IPropertyListener {
    protected BluetoothEnabledProperty btEnableProp = null;
    protected cip.props.BooleanProperty btOnOffingProp = null;
    protected cip.props.BooleanProperty btEventWaitProp = null;
    protected InterfaceProxy propertyProxy;
    /**
     * Candidate start indexes for device rows: touch and mobile layouts use 2, non-touch uses 0.
     */
    protected static final int BT_DEVICE_START_INDEX_TOUCH = 2;
    protected static final int BT_DEVICE_START_INDEX_NON_TOUCH = 0;
    protected static final int BT_DEVICE_START_INDEX_MOBILE = 2;
     protected static  int btDeviceStartIndex ;
    /**
     * The static block fills only slot 1 (pair) and slot 3 (back), so slots 0 and 2 start out
     * null.
     */
    private static Feature[] btDeviceNotPairedSet = new Feature[4];
    private static Feature[] btMobileNotPairedSet = new Feature[2];
    /**
     * Set by initialize and cleared by dispose, so getInstance returns null outside that span.
     */
    protected static BluetoothModel instance = null;

    static{
        btDeviceNotPairedSet[1] = Features.createApplicationFeature(Features.PAIR, 0);
        btDeviceNotPairedSet[3] = Features.createApplicationFeature(Features.BACK, 0);

        btMobileNotPairedSet[0] = Features.createApplicationFeature(Features.BACK, 0);
        btMobileNotPairedSet[1] = Features.createApplicationFeature(Features.PAIR, 0);
    }

    public static BluetoothModel getInstance() {
        return instance;
    }
    public Feature[] getNotPairedSet()
    {
        // The mobile set holds the same two features as the device set, but with back placed
        // before pair.
        if (cip.cfg.DeviceOtherCapabilities.isMobileDevice())
        {
            return btMobileNotPairedSet;
        }
        else
	{
            return btDeviceNotPairedSet;
        }
	
    }


    public BluetoothModel(String name) {
        super(name);
    }

    protected void initialize() {
		// Published first, so getInstance already returns this object while the setup hooks below
		// run.
		instance = this;
        theList = getList();
        setTitle(PhraseTags.getPhraseText(1285));
	initProperties();
	initDevIndex();
	initFeatureSet();
	setDynamicFeatures(getFeatures());
    }

    protected  void initProperties() {
        // Property events are delivered through a queued proxy that wraps this object's
        // Dispatcher. The proxy, not this object, is what gets registered here and removed in
        // dispose.
        propertyProxy = getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        // The casts throw ClassCastException if a property has another type. These three names
        // must match the ones removed in dispose.
        btEnableProp = (BluetoothEnabledProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.bluetooth");
        btEventWaitProp = (cip.props.BooleanProperty) SystemManager.getPropertyManager().getProperty("device.accessories.bt.eventwait");
	btOnOffingProp = (cip.props.BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.bt.onoffinprogress");        
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyProxy, "device.settings.accessories.bt.onoffinprogress");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyProxy, "device.accessories.bt.eventwait");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyProxy, "device.settings.accessories.bluetooth");        
    }
    protected abstract void initFeatureSet();
    protected abstract void initDevIndex();
    public abstract void updateData(AccDevDataIF bdd);
    public abstract void addMenuItemAt(AccDevDataIF bdd);
    protected abstract void refreshDisplayList();
    public void refreshList() {
       refreshDisplayList();
    }
    public void removeMenuItemAt(AccDevDataIF bdd) {
        // A null argument also returns here, because instanceof is false for null.
        if (bdd instanceof BTDevData == false)
            return;
        // Needs initialize to have run, since btEnableProp is null until then. Nothing is removed
        // while Bluetooth is disabled.
        if (btEnableProp.getEnabled() == false)
            return;
        BTDevData btdata = (BTDevData) bdd;
        debug("removeMenuItemAt", "name=" + btdata.getName() + " isDeviceRemoved=" + btdata.isDeviceRemoved());
        
        ListItemModel item = (ListItemModel) getListItemByData(btdata);
        if(item!=null){
            removeListItem(item, true);
        }
        // The view is notified even when no matching item was found.
        notifyUpdateToView(9);
    }

    public void closeAccessory(AccDevDataIF bdd){
        debug("closeAccessory", "");
        Object[] children = getChildrenObjects();
        // Each child is cast to SLComponentModel first, and only those implementing AccessoryIf
        // are asked to close the device.
        for(int i=0;i<children.length;i++){
            SLComponentModel child = (SLComponentModel)children[i];
            if(child instanceof AccessoryIf==true)
                ((AccessoryIf)child).close(bdd);
        }
    }
    public synchronized void refreshListItem(AccDevDataIF bdd){
        ListItemModel item = (ListItemModel) getListItemByData(bdd);
        // Does nothing when no item matches the data.
        if(item!=null)
        	updateListItem(item.getIndex());
    }
    protected void dispose() {
		instance = null;
        // Removes the same three property names that initProperties registered, then drops the
        // proxy itself.
        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyProxy, "device.settings.accessories.bluetooth");
        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyProxy, "device.accessories.bt.eventwait");
        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyProxy, "device.settings.accessories.bt.onoffinprogress");
	getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        // Called last, after this class has released its own subscriptions.
        super.dispose();
    }

public void propertyChanged(Property property){
}
public void propertyAdded(Property property){
}
public void propertyRemoved(Property property){
}
    protected void debug(String method, String text) {
        // Skips the trace call below DEBUG level, but the caller has already built the text string
        // by then.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), method, text);
        }
    }
}
