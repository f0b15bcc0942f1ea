/*
 * Runs the Bluetooth application on the platform's application framework. It registers the
 * Bluetooth properties at preload, builds a mobile or desk top model when the feature is invoked,
 * and keeps paired-device data in step with user-ID changes and factory resets. Property and reset
 * events arrive through proxies made by the application's queue manager, and both paths end in
 * clearBTList, which removes every BTDevice from the accessory list property. Trace commands, the
 * user-ID listener and the reset subscription are set up only when supportsBtHFP is true. Static
 * helpers choose which phone name to show for Bluetooth contacts.
 */
package cip.accessories;

import cip.accessories.bluetooth.jniNativeBt;
import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.SettingsMediatorFactory;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.InterfaceProxy;
import cip.sys.ResetService;
import cip.sys.SystemManager;

public class Bluetooth extends SLApplication implements IPropertyListener  {

	/**
	 * Replaced on each createTopModel call. isDataUnsaved starts its search here and returns false
	 * while this is null.
	 */
	BluetoothModel topItem;
	
    /**
     * Queued proxy for this object's IPropertyListener callbacks, so property events are delivered
     * through the application's queue rather than directly.
     */
    private InterfaceProxy propertyListener;
    
    private IResetListener.Proxy resetProxy;
    private IReset resetService;
    
    /**
     * When true, getBtContactsName skips the hfuconnected test and the saved-contact comparison.
     */
    public static boolean bDebugMode = false;
	
	protected boolean onPreload()
	{
	    // create property
	    BluetoothConnectionProperty btProperty = new BluetoothConnectionProperty(0);
	    // Added unconditionally, unlike the guarded properties below. Those are created only when
	    // absent, so an existing value is kept.
	    SystemManager.getPropertyManager().addProperty(btProperty, BluetoothConnectionProperty.PROPERTY_NAME, false);
	    if (! SystemManager.getPropertyManager().propertyExists("device.settings.accessories.bt.onoffinprogress"))
	    {
	        SystemManager.getPropertyManager().addProperty(new BooleanProperty(false), "device.settings.accessories.bt.onoffinprogress");
	    }
	    SystemManager.getPropertyManager().addProperty(new BooleanProperty(false), "device.accessories.bt.eventwait"); 
	    if (! SystemManager.getPropertyManager().propertyExists("device.accessories.bt.phonename"))
        {
            // Defaults the phone name to the model number. device.settings.modelnumber must
            // already exist as a StringProperty, or this cast and the getValue call fail.
            SystemManager.getPropertyManager().addProperty(new StringProperty(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber")).getValue()), 
            		"device.accessories.bt.phonename", true);
        }
        
	    // The mediator is initialized only after the base preload succeeds. Trace commands are
	    // registered regardless of that result, and the base result is what gets returned.
	    boolean ok = super.onPreload();
        if (ok)
        {
            SettingsMediatorFactory.getMediator().initialize();
        }
        
        if (DeviceOtherCapabilities.supportsBtHFP())
        {
            TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showadrnumber, TraceDefaults.listener_showadrnumber);
            TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showadrenable, TraceDefaults.listener_showadrenable);
            TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showadrdisable, TraceDefaults.listener_showadrdisable); 
            TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showbtconnecteddevice, TraceDefaults.listener_showbtconnecteddevice); 
        }
        return ok;
    }	

	/**
	 * Application load.
	 * @return <code>true</code> if the application could be loaded, <code>false</code> otherwise. 
	 */
	protected final boolean myAppLoad() 
	{                
	    // onPreload guarantees that the phonename property exists, so the native stack receives
	    // the stored name on every load.
	    jniNativeBt.btSetDeviceName(((StringProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.phonename")).getValue());
	    PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
	    // The proxy is always created, but it is registered as a listener only inside the
	    // supportsBtHFP branch below.
	    propertyListener = getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
	    if (DeviceOtherCapabilities.supportsBtHFP()) {        
    	    // Created empty and committed on the first load, so the listener added next has a
    	    // property to attach to.
    	    if (! SystemManager.getPropertyManager().propertyExists("device.accessories.bt.userid")) {
    	        StringProperty btRecentUserIdProp = new StringProperty("");
    	        SystemManager.getPropertyManager().addProperty(btRecentUserIdProp, "device.accessories.bt.userid", true);
    	        propertyManager.getProperty("device.accessories.bt.userid").commit();
    	    }
    	    propertyManager.addListener((cip.props.IPropertyListener) propertyListener, "device.accessories.bt.userid");
    	    if (TraceDefaults.checkLevel(Level.DEBUG))
    	        TraceDefaults.traceInterface.debug("Bluetooth", " ","Bluetooth property added");
    	    
            // reset
    	    resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
    	    // Reset callbacks go through a queued proxy to the anonymous resetListener.
    	    // resetService and resetProxy are kept in fields because that listener needs both to
    	    // report completion.
    	    resetProxy = (IResetListener.Proxy) getQueueManager().createProxy(new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
    	    if (TraceDefaults.checkLevel(Level.NOTICE))
    	        TraceDefaults.traceInterface.notice("Bluetooth", "myAppLoad", "[Bluetooth] to subscribe factory-reset listener");
    	    resetService.subscribe(resetProxy, true);
	        
	    }
	    
		return true;
	}
		
	/**
	 * Application unload.
	 */
	protected final void myAppUnload() 
	{
	    // Mirrors the supportsBtHFP registrations made in onPreload and myAppLoad.
	    if (DeviceOtherCapabilities.supportsBtHFP()) {
	    	SystemManager.getPropertyManager().getProperty("device.accessories.bt.userid").removeListener((IPropertyListener) propertyListener);
	    
   	    TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showadrnumber);
        TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showadrenable);
        TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showadrdisable);    	
        TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showbtconnecteddevice);

	    }
	    if (TraceDefaults.checkLevel(Level.DEBUG))
	    {
	        TraceDefaults.traceInterface.debug("Bluetooth", " ","Blueooth unloaded");
	    }
        
	}
	
	protected void onGotFocus(ApplicationEnvironment envir)
	    {
	            super.onGotFocus(envir);
	    }
	
    /**
     * Bluetooth application ID (unique).
     */
    protected String getApplicationId() { return "Cisco/Bluetooth"; }
    
    
    private SLApplicationFeature feature = new SLApplicationFeature("Bluetooth", 2, true, 0, null, 0);
    /**
     * Bluetooth application feature.
     */
    protected SLApplicationFeature getApplicationFeature() 
    {

        return(feature);
    }

    /**
     * Invoke the Bluetooth application.
     * @param feature Application Feature.
     * @param invokeDetail Invoked Feature detail 
     */
    protected void featureInvoked(Feature feature, int invokeDetail) 
    {

        Bluetooth();
    }

    /**
     * Application feature invoked method.
     */
    protected void Bluetooth()
    {
       // Acts as a toggle. Invoking the feature while the application is in focus closes it;
       // otherwise the application is raised, and a fresh top model is built only when it is not
       // already active.
       if (isInFocus()) {
           // just bring the application to end (fg apps will be killed,
           // but used applications are just brought to background))
           requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
       }
       else {
           // create top model instance and start the application
           if (!isActive()) {
             createTopModel();
             overviewModel.setTopComponent(topItem);
           }
           // bring the application to the front
           raise();
       }
    }
    
    /* (non-Javadoc)
     * @see cip.app.ActiveApplication#getResourceBundleConfigurationName()
     */
    protected String getResourceName() {
        return null;
    }
    
    
    private void createTopModel() {
         // Mobile devices get BluetoothMobileModel; all other devices get BluetoothDeskModel.
         if (DeviceOtherCapabilities.isMobileDevice())
         {
             topItem = new BluetoothMobileModel();
         }
            else 
            {
            		topItem = new BluetoothDeskModel();
            }
         
         new SLComponentView(topItem, new BluetoothFullDisplay(""));
         // The overview container and its view are built once. Later calls only swap in the new
         // top component on the existing container.
         if (theTaskContainer == null) {
             theTaskContainer = new OverviewModel(this, topItem);
             
             SLFullDisplay display = new SLFullDisplay("");
             overviewView = new OverviewView((OverviewModel) theTaskContainer, display);
             overviewModel = (OverviewModel)theTaskContainer; 
             theTaskContainer.initialize();
         }
         else {
             ((OverviewModel)theTaskContainer).setTopComponent(topItem);
         }
    }
    
    
    /*
     * (non-Javadoc)
     * @see cip.ucapp.ActiveApplication#isUnsaved()
     */
    public boolean isDataUnsaved() {
        return isModelModified(topItem);
    }
    
    /**
     * Recursively checks if there is unsaved data in passed model. 
     * If it is menu model container browse through its children for unsaved data. 
     * @param cModel to be checked.
     * @return true, if there is unsaved data in passed model, false otherwise.
     */
    private boolean isModelModified(SLComponentModel cModel) {
        // Walks the children depth first. An SLEditMenuModel counts as modified when the settings
        // mediator reports pending changes under its name, and any SLMenuModel child is searched
        // recursively. The first hit returns true.
        if (cModel != null) {
            // get models children and browse through them
            Object[] modelChildren = cModel.getChildrenObjects();
            for (int i = 0; i < modelChildren.length; i++) {
                Object child = modelChildren[i];
                if (child instanceof SLEditMenuModel) {
                    // it is menu model with list of setting items => check if unsaved data exists
                    SLEditMenuModel mModel = (SLEditMenuModel) child;
                    if (SettingsMediatorFactory.getMediator().isModified(mModel.getName())) {
                        return true;
                    }
                }
                if (child instanceof SLMenuModel) {
                    if (isModelModified((SLMenuModel)child))
                        return true;
                }
            }
        }
        return false;
    }


	/**
     * @returns true, never hide BT app
     */
    public boolean isShownInRunningApps() {
            // Always true, so the application is always listed among running apps.
            return true;
    }

    protected final void setHelpIds()
    {
        
    }

	public final int getBundleId() {
		return 0;
	}

	protected final Object getDynamicFeatureBundle() {
		return null;
	}
	
	
	/**
	 * Receive property change events.
	 * 
	 */
	public void propertyChanged(final Property property) {
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
		    TraceDefaults.traceInterface.debug("Bluetooth", " ","Bluetooth propertyChanged() " + property.getName());		    
		}
        // The name match ignores case. A change of the Bluetooth user ID discards the paired
        // BTDevice entries and the saved Bluetooth contacts.
        if (property.getName().equalsIgnoreCase("device.accessories.bt.userid")) //BT_USER_ID
        {
            
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug("Bluetooth", " ","BT_USER_ID propertyChanged(): delete pbap");
            }
            clearBTList();
            BtContactProperty.getBtSavedContactProperty().clear(true);
        }
	}
	
    public void propertyAdded(final Property property) {}
	public void propertyRemoved(final Property property) {}
   
	public void clearBTList() {
	    int [] deviceIDs;
	    AccessoryListProperty btProperty = (AccessoryListProperty) AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
	    deviceIDs = btProperty.getDeviceIDs();

	    // Only BTDevice entries are deleted; other accessory types stay. For example, with IDs {3,
	    // 7} where only 7 is a BTDevice, 3 remains in the list.
	    for (int i = 0 ; i < deviceIDs.length ; i++)
	    {
	        AccessoryDevice device = btProperty.getDevice(deviceIDs[i]);
	        if (device instanceof BTDevice)
	        {
	            if (TraceDefaults.checkLevel(Level.DEBUG))
                    {
                        TraceDefaults.traceInterface.debug("Bluetooth", " ", "clearBTList delete " + device.toString());
                    }

                btProperty.deleteDevice(device.getDeviceID());
	        }
	    }

	    // A single commit publishes all deletions together. After that, the Bluetooth operation
	    // status is reset and the operation device ID is set to 0.
	    btProperty.commit();

	    BTDevData.resetbtSubsysOpStatus();
	    BTDevData.setbtOpDevId(0);   
	}
	
    // Static methods to get the names of the connected and the saved Bluetooth contact sources
    public static String getBtContactsName() 
    {
        String name = "";
        // The connected phone's name is returned only when supportsBtHFP is true and the
        // hfuconnected property is set, or when bDebugMode is on.
        if (DeviceOtherCapabilities.supportsBtHFP() && (((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.accessories.bt.hfuconnected")).getValue() || bDebugMode))
        {
            BtContactProperty connectedProp = BtContactProperty.getBtContactProperty();
            BtContactProperty btProp = BtContactProperty.getBtSavedContactProperty();
            // The connected name is suppressed when saved contacts exist for the same MAC as the
            // connected phone. For example, saved contacts from the connected phone's MAC, outside
            // debug mode, give an empty string. In debug mode this test always falls through to
            // the connected-contacts check.
            if (! (btProp.getContact().size() > 0 && btProp.getMAC().equals(AccessoryData.getConnectedPhoneMAC()) && (! bDebugMode)))
            {
                if (connectedProp.getContact().size() > 0)
                {
                    return AccessoryData.getConnectedPhoneName();
                }
            }
        }
        return name;
    }
    
    public static String getSavedBtContactsName()
    {
        String name = "";
        if (DeviceOtherCapabilities.supportsBtHFP()) 
        {
            BtContactProperty btProp = BtContactProperty.getBtSavedContactProperty();
            // Returns an empty string unless supportsBtHFP is true and at least one saved contact
            // exists.
            if (btProp.getContact().size() > 0)
            {
                name = btProp.getSavedName();
            }
        }
        return name;
    }
	
    
   	private IResetListener resetListener = new IResetListener() {
   	    
        public void statusChanged(ResetService.ResetStatusData resetStatus)
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug("Bluetooth", " ", "rresetListener for BT called");
            }
            // do special handling
            if (resetStatus.isFactoryResetRequested())
            {
                // The finally block ensures factoryResetComplete is sent even if clearing the list
                // throws, so the reset service always receives completion.
                try
                {
                    // delete  BT list 
                    clearBTList();
                } finally
                {
                    if (TraceDefaults.checkLevel(Level.NOTICE))
                    {
                        TraceDefaults.traceInterface.notice("Bluetooth", " ", "Blue tooth: performed factory-reset");
                    }
                    resetService.factoryResetComplete(resetProxy);
                }
            }
        }
                
    };
	
}
