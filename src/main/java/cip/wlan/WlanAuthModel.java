/*
 * Drives an editable settings page where the user enters Wi-Fi credentials for one SSID and starts
 * a connection to it. The constructor works out which items and soft keys stay editable from the
 * SSID's remote profile. initialize() snapshots the current security, band and credential values,
 * subscribes to device properties through a queued listener proxy, and has the subclass build the
 * list items. Edits are stored as provisional property values; Apply runs the subclass check, then
 * disables the page, shows a throbber and calls WlanProvider.connect(). Property callbacks close
 * the page on success or on a profile update, and show a toast or an alert on failure or notify
 * events; Back may restore the snapshots and reconnect to the previously connected SSID.
 */
package cip.wlan;

import cip.app.Feature;
import cip.app.INotifier;
import cip.app.KeypadFeature;
import cip.callui.CallUiHelper;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.PageInfo;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.PortConfigProperty;
import cip.setg.WlanBandConfigProperty;
import cip.setg.WlanClientCertType;
import cip.setg.WlanConnectState;
import cip.setg.WlanSecConfigProperty;
import cip.setg.WlanSecurityMode;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;
import cip.util.Iterator;
import cip.util.ListIterator;
import cip.util.StringUtil;

/**
 * Model for the Wi-Fi sign-in page.
 *
 */
public abstract class WlanAuthModel extends SLEditMenuModel
{
    /**
     * Each constructor sets this to the new page and dispose() clears it, so getInstance() returns
     * the page built most recently, or null once that page has been disposed.
     */
    private static WlanAuthModel instance = null;

    protected Feature[] myFeatureSet = null;
    /**
     * Network being signed in to. The single-argument constructor leaves it null, and many methods
     * take a separate branch in that case.
     */
    protected WlanSsidInfo      ssidInfo;

    /**
     * Assigned only in initPropertyListener(), and only when WLAN is supported and the state
     * property exists; handleWlanStateChange() reads it directly.
     */
    protected IntegerProperty   wlanStateProperty;
    private BooleanProperty     cucmWlanProfileChangedProperty;		
    
    /**
     * True from startConnectThrottle() until stopConnectThrottle(). Through isConnecting() it
     * blocks a second Apply, item editing, digit keys and, when false, causes connect-failure
     * events to be ignored.
     */
    protected boolean connectingThrobber;

    /**
     * Receives every subscribed property change; it is not registered directly but wrapped in
     * propertyProxy.
     */
    private IPropertyListener           propertyListener;
    protected IntegerProperty           wlanConnFailProperty;
    private IntegerProperty             activeInterfaceProp;
    private PortConfigProperty          swPortStatusProp;
    /**
     * Queued proxy built around propertyListener. It is the object registered on each property,
     * and dispose() removes it from the queue manager.
     */
    private IPropertyListener.Proxy     propertyProxy;

    /**
     * Snapshots taken by rememberOriginalValues(). childRemoved() compares against them to decide
     * whether the page is modified, and tryToFallbackToPreviousConnectedSSID() writes them back.
     */
    private Object  originalBand;
    private int     originalCertType;
    public Object  originalSecurityMode;
    
    /**
     * Only the credential of the original mode's family is captured; the others stay null.
     */
    private String  originalWEPKey;
    private String  originalPSKPassphrase;

    private String  originalUserName;
    private String  originalPassword;
    
    /**
     * Taken once at initialize(); the cancel path reconnects to it.
     */
    private WlanSsidInfo  connectedSsidInfo;	// record the connected ssid, if not null, means an WLAN network is built
    
    /**
     * Set by a failure that arrives while connecting and cleared on a connected state; a fallback
     * on cancel happens only while it is true.
     */
    private boolean failed = false;
    /**
     * Starts true; the two-argument constructor may narrow it. The band item is editable only when
     * this and bandModeItemEnabled are both true.
     */
    protected boolean enable80211ModeOption = true;
    
    protected InputItemModel sharedSecret; 
    
    /**
     * These flags all start true. updateItemsEnableState() lowers them for remote-profile SSIDs,
     * and isEditEnabled() and updateItemsState() read them.
     */
    protected boolean nameItemEnabled = true;	
    protected boolean securityModeItemEnabled = true;
    protected boolean userNameItemEnabled = true;
    protected boolean passwodItemEnabled = true;
    protected boolean certTypeItemEnabled = true;
    protected boolean bandModeItemEnabled = true;
    protected boolean enableNonCancelSoftkeys = true;
    
    /**
     * Security mode that getFeatures() passes to isWifiInfoComplete() to decide whether Apply is
     * enabled. It starts at 0, which that method treats as complete.
     */
    int secMode = 0;
    
    /**
     * Subclass fills the list here; initialize() calls it right after clearing all elements.
     */
    protected abstract void createListItems();

    /**
     * Must return null when the input is acceptable, otherwise an alert whose content connect()
     * displays instead of connecting.
     */
    protected abstract WlanAlert validLoginInfo();

    /**
     * Create WlanAuthModel for creating Wifi-Auth (sign in) -entry.
     */
    public WlanAuthModel(String name)
    {
        // Leaves ssidInfo null, keeps the default title and leaves every enable flag true, because
        // updateItemsEnableState() is not called.
        super(name);
        instance = this;
    }
    
    /**
     * Create WlanAuthModel for creating Wifi-Auth (sign in) -entry
     * may be can contain SSID-Info
     * @param name
     * @param info
     */
    public WlanAuthModel(String name, WlanSsidInfo info)
    {
        super(name);
        // Fixed localized title; stopConnectThrottle() later replaces it with the SSID or a
        // fallback phrase.
        setTitle(PhraseTags.getPhraseText(8035));
        this.ssidInfo = info;
        if (this.ssidInfo != null)
        {
            // A scanned SSID offers a band choice only when the same SSID was also seen on another
            // band. A profile-backed SSID offers it unless the remote profile is disallowed or
            // restricted. If no remote profile is present, the default true is kept.
            if (!this.ssidInfo.isFromWlanProfile())
            {
                this.enable80211ModeOption = this.ssidInfo.hasDuplicatedSsidWithDifferentBand();
            }
            else if (WlanProvider.getRemoteWlanProfile() != null)
            {
                this.enable80211ModeOption = !WlanProvider.hasDisallowedOrRestrictedRemoteProfile();
            }
        }          
        // Must follow the ssidInfo assignment, since the flags are derived from it.
        updateItemsEnableState();
        instance = this;
    }

    /**
     * Changes nothing unless the SSID has a remote profile. If the profile counts as both
     * disallowed and restricted, the restricted block runs second and wins, re-enabling user name,
     * password and the non-cancel soft keys.
     */
    private void updateItemsEnableState()
    {
        if (this.ssidInfo != null
        	&& this.ssidInfo.getRemoteWlanProfile() != null)
        {
            if (this.ssidInfo.isFromDisallowedRemoteWlanProfile())
            {
            	this.nameItemEnabled = false;
                this.securityModeItemEnabled = false;
                this.bandModeItemEnabled = false;
                this.certTypeItemEnabled = false;

                this.userNameItemEnabled = false;
                this.passwodItemEnabled = false;

                this.enableNonCancelSoftkeys = false; 
            }

            if (this.ssidInfo.isFromRestrictedRemoteWlanProfile())
            {
            	this.nameItemEnabled = false;
                this.securityModeItemEnabled = false;
                this.bandModeItemEnabled = false;
                this.certTypeItemEnabled = false;

                this.userNameItemEnabled = true;
                this.passwodItemEnabled = true;

                this.enableNonCancelSoftkeys = true;
            }
        }
    }
    
    /**
     * False when there is no SSID info or no remote profile, so plain scanned networks never count
     * as disallowed.
     */
    protected boolean isSsidFromDisallowedProfile()
    {
    	boolean isFromDisallowedProfile = false;
    	
        if (this.ssidInfo != null
        	&& this.ssidInfo.getRemoteWlanProfile() != null)
        {
        	isFromDisallowedProfile = this.ssidInfo.isFromDisallowedRemoteWlanProfile(); 
        }
        
        return isFromDisallowedProfile;
    }
    
    /**
     * Overload that takes the SSID as the title. A null info, a null SSID or an empty SSID (for
     * example "") falls back to a fixed localized phrase.
     */
    private void setTitle(WlanSsidInfo ssidInfo)
    { 
        String ssidId = "";
        
        if (ssidInfo != null)
        {
            ssidId = ssidInfo.getSSID();
        }

        if (ssidId == null || ssidId.length() == 0 || ssidInfo == null)
        	setTitle(PhraseTags.getPhraseText(1483));
        else
        	setTitle(ssidInfo.getSSID());
     
    }

    /**
     * to check the signin input is valid, and then to call WlanProvider to make connection.
     * 
     * @param takenAction
     */
    protected void connect(String takenAction)
    {
    	// Shared by the Apply path; takenAction is only logged.
    	debug("connect", "<= ["+ takenAction + "]");

        // Validation comes first; when it fails, no item, feature or property is touched.
        WlanAlert alert = validLoginInfo();

        if (alert == null)
        {
            // A second Apply while a connect is pending is dropped silently, so
            // WlanProvider.connect() is not requested twice.
            if (!connectingThrobber)
            {
                // Items are disabled and the throbber started before the apply step and the
                // connect request, so the user cannot edit values while they are handed over.
                updateItemsState(false);
                startConnectThrottle();
                
                doProcessApply();

                // disable features
                updateFeatureSet(false);

                if (this.ssidInfo != null)
                	debug("connect", "ssid:"+this.ssidInfo.toString());
                
                // With the single-argument constructor, the WlanAuth is built from a null
                // ssidInfo.
                WlanProvider.connect(new WlanAuth(this.ssidInfo));
            }
        }
        else
        {
            // Alert mode 1; the page stays editable so the user can correct the input.
            displayAlert(alert.getContent(), 1);
        }
    }

    
    /**
     * Initializes the model when the page is first displayed.
     */
    @Override
    protected void initialize()
    {
    	debug("initialize", "enter");

        // Runs before any item exists, so the snapshots reflect the values as they were before
        // this page edited anything.
        rememberOriginalValues();
        
        // The listener is not yet registered at this point, so this reset does not trigger
        // handleWlanGeneralNotifyEvent().
        if (Property.propertyExists("device.settings.wlan.generalnotify"))
        	((IntegerProperty) Property.getProperty("device.settings.wlan.generalnotify")).setValue(0);
        
        createCornerKeys();

        initPropertyListener();

        // Clearing first keeps items from being duplicated if the page is initialized again.
        this.removeAllElements();
        createListItems();

        notifyUpdateToView(9);

        // A page-info object is attached only when the SSID's current security data already passes
        // isWifiInfoComplete().
        if (this.ssidInfo != null && this.isWifiInfoComplete(this.ssidInfo.getSecurityMode()))
        {
            this.pageInfo = new PageInfo();
            this.notifyUpdateToView(13);
        }        
        
        setDynamicFeatures(this.getFeatures());
        
        debug("initialize", "exit");
    }
    
    /**
     * Creates the corner key models.
     */
    @Override
    public void createCornerKeys()
    {
        // Back and Apply labels; the third corner is left empty.
        cornerKey = new CornerKeyModel("back", "apply", "");
    }

    /**
     * The security mode decides which credential is saved. For example, an original PSK mode
     * stores only the passphrase, and the WEP key, user name and password stay null. Band and
     * certificate type are always read.
     */
    protected void rememberOriginalValues()
    {
        this.originalBand = WlanBandConfigProperty.getPropertyValue();
        this.originalCertType = WlanClientCertType.getWlanClientCertType();
        this.originalSecurityMode = WlanSecConfigProperty.getPropertyValue();

        if (this.originalSecurityMode != null)
        {
        	// This local deliberately shadows the secMode field; the stored value is unboxed as an
        	// Integer.
        	int secMode = (Integer)this.originalSecurityMode;

    		if (WlanSecurityMode.isSecWEP(secMode))
    		{
    			if (Property.propertyExists(PROPKEY_WEPKEY1))
    				this.originalWEPKey = ((StringProperty)Property.getProperty(PROPKEY_WEPKEY1)).getValue();
    		}
    		else if (WlanSecurityMode.isSecPSK(secMode))
    		{
    			if (Property.propertyExists(PROPKEY_PSK_PASSPHRASE))
    				this.originalPSKPassphrase = ((StringProperty)Property.getProperty(PROPKEY_PSK_PASSPHRASE)).getValue();
    		}
    		else if (WlanSecurityMode.isSecUsingUIDAndPwd(secMode))
    		{
                if (Property.propertyExists(PROPKEY_8021X_USERNAME))
                {
                    this.originalUserName = ((StringProperty) Property.getProperty(PROPKEY_8021X_USERNAME)).getValue();
                }

                if (Property.propertyExists(PROPKEY_8021X_PASSWORD))
                {
                    this.originalPassword = ((StringProperty) Property.getProperty(PROPKEY_8021X_PASSWORD)).getValue();
                }
    		}
        }
        
        // keep target prev connected ssid-info
        this.connectedSsidInfo = WlanUtil.getConnectedSsidInfo();

        // Logs only band, certificate type and mode; the saved credentials are never logged.
        debug("rememberOriginalValues", "original-band:" + this.originalBand 
    			+ ", original-cert-type:"+this.originalCertType
    			+ ", original-security-mode:" + this.originalSecurityMode);
    }
    
    protected void initPropertyListener()
    {
        // Dispatches on the property name. Any name not listed, such as the exceeded-medium-time
        // key, goes to the propertyValueChanged() hook.
        this.propertyListener = new IPropertyListener()
        {
            @Override
			public void propertyChanged(Property property)
            {
                String propertyName = property.getName();
                WlanAuthModel.this.debug("propertyChanged", "property "+propertyName + " changed");
                if (propertyName.equals(PROPKEY_WLAN_STATE))
                {
                    // Delegates the WLAN state change to handleWlanStateChange().
                    handleWlanStateChange();
                }
                else if (propertyName.equals("device.settings.wlan.connectionfail"))
                {
                    // Handles the failure first; the existing call below then resets the property
                    // after each handled failure.
                    handleConnectFailure();
                    // reset the connection-fail property
                    WlanProvider.resetConnFailProperty();
                }
                else if (propertyName.equals("device.settings.network.activeinterface"))
                {
                	handleActiveInterfaceChange();
                }
                else if (propertyName.equals("device.settings.network.swportstatus"))
                {
                    handleSWPortStatusChange();
                }
                else if (propertyName.equals("device.settings.wlan.cucmprofileupdated"))
                {
                    handleCUCMWlanProfileChanged();
                }
                else if (propertyName.equals("device.settings.wlan.generalnotify"))
                {
                	handleWlanGeneralNotifyEvent();
                }
                else
                {
                    propertyValueChanged(property);
                }
            }

            // Additions and removals of properties are ignored; only value changes matter to this
            // page.
            @Override
			public void propertyAdded(Property property)
            {
            }

            @Override
			public void propertyRemoved(Property property)
            {
            }
        };

        // Callbacks pass through the application's queue manager via this proxy instead of
        // arriving directly on the property's notifying thread.
        this.propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this.propertyListener), IPropertyListener.FAMILY);

        // Without WLAN support, no property is subscribed at all.
        if (DeviceNetworkCapabilities.supportsWlan())
        {
            // These two keys are fetched without an existence check, unlike the state, failure and
            // profile keys below.
            this.activeInterfaceProp = (IntegerProperty) Property.getProperty("device.settings.network.activeinterface");
            this.swPortStatusProp = (PortConfigProperty) Property.getProperty("device.settings.network.swportstatus");

            this.activeInterfaceProp.addListener(this.propertyProxy);
            this.swPortStatusProp.addListener(this.propertyProxy);

            if (Property.propertyExists(PROPKEY_WLAN_STATE))
            {
                this.wlanStateProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty(PROPKEY_WLAN_STATE);
                this.wlanStateProperty.addListener(this.propertyProxy);
            }

            if (Property.propertyExists("device.settings.wlan.connectionfail"))
            {
                this.wlanConnFailProperty = (IntegerProperty) Property.getProperty("device.settings.wlan.connectionfail");
                this.wlanConnFailProperty.addListener(this.propertyProxy);
            }
            
            if (Property.propertyExists("device.settings.wlan.cucmprofileupdated"))
            {
                this.cucmWlanProfileChangedProperty = (BooleanProperty) Property.getProperty("device.settings.wlan.cucmprofileupdated");
                this.cucmWlanProfileChangedProperty.addListener(this.propertyProxy);
            }
            
            // General-notify and exceeded-medium-time are subscribed without an existence check;
            // removePropertyListener() mirrors this without a null guard.
            Property.getProperty("device.settings.wlan.generalnotify").addListener(this.propertyProxy);
            Property.getProperty(PROPKEY_EXCEED_MEDIUM_TIME).addListener(this.propertyProxy);

        }
    }

    private void handleWlanStateChange()
    {
    	// The state and fail reason are each logged as name and number.
    	notice("handleWlanStateChange", "wlan-state:"+WlanConnectState.getStateString(WlanUtil.getWlanState())
    								+"(" + WlanUtil.getWlanState() + ")"
    								+ ", connect failed with reason:" + WlanConnectState.getFailResonString(WlanUtil.getWlanFailReason())
    								+"(" + WlanUtil.getWlanFailReason() + ")"
    								);


        // 9: connected
        if (this.wlanStateProperty.getValue() == 9)
        {
            this.failed  = false;
            
            // A connected state clears the failure flag and then acts only if the page matches.
            // With this SSID connected, it marks it connected, stops the throbber and closes the
            // page. Without SSID info, any connection closes the page. When another SSID connects,
            // the page stays open, and all other states are only logged.
            String connectedSSID = WlanProvider.getConnectedSSID();
            
            notice("handleWlanStateChange", "wlan-state changed to connected, state:"+this.wlanStateProperty.getValue() 
            							                        + ", connected-ssid:" + connectedSSID);
            if (this.ssidInfo != null 
            		&& connectedSSID.equals(this.ssidInfo.getSSID()))
            {
            	notice("handleWlanStateChange", "wlan-state changed to connected, flag the related ssid info as connected"
            												+", ssidInfo:"+this.ssidInfo.toString());
            	
                this.ssidInfo.setConnected(true);

                stopConnectThrottle();
                
                removeMe();
            }
            else if (this.ssidInfo == null)
            {
                removeMe();
            }

        }
    }
    
    /**
     * Returns "" when there is no SSID info; otherwise whatever the info holds.
     */
    protected String getSSID()
    {
    	String ssid = "";
    	
    	if (this.ssidInfo != null)
    	{
    		ssid = this.ssidInfo.getSSID();
    	}
    	
    	return ssid;
    }
    
    protected void invokeUnableConnWlanToast()
    {
        // Toast text is a localized prefix followed by the SSID, delivered through the INotifier
        // system service.
        SLNotification notiObj = new SLNotification(1, 
        		2000, PhraseTags.getPhraseText(8031)
        										+ getSSID(), "",
			        2, 3);
        INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        notifier.startToastNotification(notiObj);
    }
    
    
    protected void handleConnectFailure()
    {
    	// The state is logged before the isConnecting() check below.
    	notice("handleConnectFailure","fail-reason:"+WlanConnectState.getFailResonString(WlanUtil.getWlanFailReason())
    									+"(" + WlanUtil.getWlanFailReason() +")"
    									+ ", wlan-state:"+ WlanConnectState.getStateString(WlanUtil.getWlanState())
    									+"(" + WlanUtil.getWlanState() +")"
    									);
    	// ignore the connect-failure which is thrown by backend
        if (!isConnecting())
        {
        	// return directly
        	notice("handleConnectFailure", "ignore backend-connect failure: "+this.wlanConnFailProperty.getValue());
        	return;
        }
        
        // Reached only during this page's own connect attempt; it arms the cancel fallback.
        notice("handleConnectFailure",  "connect failed with reason:" + this.wlanConnFailProperty.getValue());
        this.failed = true;
        
        // Only fail reasons 1 and 2 raise the toast. The throbber keeps running here; it is
        // stopped by enablePage() or a later state change.
        if (WlanUtil.getWlanFailReason() == 1
        	|| WlanUtil.getWlanFailReason() == 2)
        {
        // pop up an toast showing connect failure
        	invokeUnableConnWlanToast();
        }
    }
    
    /**
     * Only logs the switch-port status; the page is not changed.
     */
    protected void handleSWPortStatusChange()
    {
        if (swPortStatusProp != null)
        {
            debug("handleSWPortStatusChange", new StringBuilder().append("SW-Port status changed to \"").append(
                    swPortStatusProp.toString(false)).append("\"").append(" (No-link?").append(
                    swPortStatusProp.isNoLink() ? "yes" : "no").append(")").toString());
        }
    }
    
    /**
     * Only logs when the active interface becomes 0; the page is deliberately left open.
     */
    protected void handleActiveInterfaceChange()
    {
        if (activeInterfaceProp != null && activeInterfaceProp.getValue() == 0)
        {
            notice("handleActiveInterfaceChange", "do not close the Wi-Fi sign-in window after uplink-port goes up in that SSID-list scan window will close it");
        }
    }
    
    protected void handleCUCMWlanProfileChanged()
    {
        // A true value reverts this page's edits, stops any throbber and closes the page; false is
        // ignored.
        if (cucmWlanProfileChangedProperty.getValue())
        {
            notice("handleCUCMWlanProfileChanged", "cucm wlan profile changed, to close the window");

            processRevert();

            // In anycase, the throttle to be closed
            stopConnectThrottle();
            
            removeMe();
        }
    }    

    @Override
    protected void dispose()
    {

    	// Order matters: listeners come off before the proxy is removed from the queue, and
    	// provisional values are reverted last so no callback reacts to the revert.
    	debug("dispose", "enter, is modified?"+isModified());
    	super.dispose();

        removePropertyListener();
        
        getApplicationProxy().getQueueManager().removeProxy(this.propertyProxy);
        
        tryToRevertProvisionalProperties();

        instance = null;
        
    	debug("dispose", "exit");

    }
    
    /**
     * Reverts every list item property that still holds an uncommitted provisional value, so
     * abandoned edits do not leak into the next page that reads those properties. Items without a
     * property are skipped, and a null list does nothing.
     */
    private void tryToRevertProvisionalProperties()
    {
    	if (theList != null)
    	{
            for (ListIterator i = theList.get().listIterator(); i.hasNext();)
            {
                Object ui = i.next();
                if (ui instanceof ListItemModel)
                {
                	ListItemModel listItem = (ListItemModel)ui;
                	
                	if (listItem.getProperty() != null)                
                	{
        				if (listItem.getProperty().getProvisionalIF().hasProvisionalValue())
        				{
	                		listItem.getProperty().getProvisionalIF().revertProvisionalValue();
                		}
                	}
                }
            }
    	}
    }
    
    /**
     * Mirrors initPropertyListener(); the null checks cover properties that were never subscribed.
     */
    private void removePropertyListener()
    {
        // Remove listeners
        if (this.activeInterfaceProp != null)
        {
            this.activeInterfaceProp.removeListener(this.propertyProxy);
        }
        if (swPortStatusProp != null)
        {
            this.swPortStatusProp.removeListener(this.propertyProxy);
        }
        if (wlanStateProperty != null)
        {
            this.wlanStateProperty.removeListener(this.propertyProxy);
        }
        if (wlanConnFailProperty != null)
        {
            this.wlanConnFailProperty.removeListener(this.propertyProxy);
        }
        
        if (cucmWlanProfileChangedProperty != null)
        {
            cucmWlanProfileChangedProperty.removeListener(this.propertyProxy);
        }
        
        Property.getProperty("device.settings.wlan.generalnotify").removeListener(this.propertyProxy);
        Property.getProperty(PROPKEY_EXCEED_MEDIUM_TIME).removeListener(this.propertyProxy);
    }


    /**
     * Hook for subscribed properties that the listener does not handle itself; it is empty here.
     */
    protected void propertyValueChanged(Property p)
    {

    }

    
    /**
     * Creates a child model of the correct type based on the specified item.
     * 
     * @param item item to create a model for
     * @return child model (set to null if no child)
     */
    @Override
    protected SLComponentModel createChildModel(ListItemModel item)
    {
        // Only enabled items with the security-mode, certificate-type or band ID open a
        // full-screen child page; every other item returns null. The SLComponentView constructor
        // ties the view to its model, which is why the band branch can read the model back from
        // the view.
        SLComponentModel model = null;
        SLComponentView componentView = null;
        
        if (item.getId().equals(LIST_ID_WLAN_SECMODE) && item.isEnabled())
        {
        	WlanEAPModeModel eapModeModel = new WlanEAPModeModel();
        	componentView = new SLComponentView(eapModeModel, new SLFullDisplay(""));        	
        	model = (SLComponentModel)eapModeModel;
        }        
        else if (item.getId().equals(LIST_ID_WLAN_CERTTYPE) && item.isEnabled())
        {
        	WlanCertTypeModel certModel = new WlanCertTypeModel();
        	componentView = new SLComponentView(certModel, new SLFullDisplay(""));
        	model = (SLComponentModel)certModel;
        }
        
        else if (item.getId().equals(LIST_ID_WLAN_BAND) && item.isEnabled())
        {
            WlanBandModeModel bandModeModel = new WlanBandModeModel();
            componentView = new SLComponentView(bandModeModel, new SLFullDisplay(""));
            model = componentView.getModel();
        }

        return model;
    }
    
    @Override
    public void performDefaultAction()
    {
		// only enabled items can be edited.
		ListItemModel item = (ListItemModel)getSelectedEntry();
    	// A missing or disabled selection is ignored, so locked profile items cannot open an
    	// editor or child page.
    	if (item == null || !item.isEnabled())
    		return;
    	
        super.performDefaultAction();
    }
    
    /**
     * True only when the selected entry is an input field.
     */
    private boolean isInputItemInFocus()
    {
        if ((ListItemModel)getSelectedEntry()==null)
            return false;
        
        if ((ListItemModel)getSelectedEntry() instanceof InputItemModel)
            return true;
        else
            return false;
    }


    /**
     * To update all features (disable/enable) after UI-satates (e.g. connecting?, focused item and so on) changed.
     */
    protected void updateFeatureSet(boolean enabled)
    {
    	// Each getFeatures() call builds new Feature objects, so these enable states live only in
    	// this array, which is pushed with setDynamicFeatures(). Null slots, such as a missing
    	// password toggle, are skipped.
    	Feature[] featureSet = getFeatures();
    	
    	if (featureSet != null)
    	{
	    	for (int i = 0; i < featureSet.length; i++)
	    	{
	    		if (featureSet[i] != null)
	    		{
	    			// if from wlan profile, leave the back softkey unchanged
			        if (featureSet[i].getData().equals(Features.BACK)
			        	&& this.ssidInfo != null
			        	&& this.ssidInfo.isFromWlanProfile())
			        {
			        	continue;
			        }
			        
	    			featureSet[i].setEnabled(enabled);
	    		}
	    	}
    	}
    	
    	setDynamicFeatures(featureSet, true);

    }
    
    @Override
    protected void onItemSelected(ListItemModel item)
    {
        // Input items go straight into edit mode when selected, without a separate select press.
        if (item instanceof InputItemModel)
        {
            performDefaultAction();
        }
    }
    
    /**
     * Update the property value of the item with this text
     * 
     * @param text New text to update the value
     */
    @Override
	public void inputTextChanged(String text)
    {
        ListItemModel item = (ListItemModel)getSelectedEntry();

        // Only a real change is recorded: the text goes to the provisional value and the page is
        // marked modified. Typing back the same value as the current property value changes
        // nothing.
        if ((item instanceof InputItemModel)
        	&& !item.getPropertyValue().equals(text))
        {
            item.getProperty().getProvisionalIF().setProvisionalValue(text);
            setModified(true);
        }

    }
    
    protected void startConnectThrottle() 
    {
    	// Sets the flag before the title and throbber, so isConnecting() is already true for
    	// anything these trigger.
    	connectingThrobber = true;
        setTitle(PhraseTags.getPhraseText(4914), true);
        startThrobber();
    }
    
    protected void stopConnectThrottle()
    {
        connectingThrobber = false;
        // Restores the title via the SSID overload, which falls back to a fixed phrase when the
        // SSID is missing.
        setTitle(this.ssidInfo);
        stopThrobber();
    }
    
    protected final boolean isConnecting()
    {
    	if (connectingThrobber)
    		return true;
    	
    	return false;
    }
    
    /**
     * Backspace needs an editable, non-empty field with the cursor past the start. For "abc",
     * cursor 0 gives false and cursor 2 gives true.
     */
    protected boolean isBKSPEnabledItem(ListItemModel item)
    {
        if (item instanceof InputItemModel)
        {
            // The item is Input item
            InputItemModel intItem = ((InputItemModel)item);
            int dataLength = intItem.getDataString().length();
            int pos = intItem.getCursorPosition();

            return intItem.isEditable() && dataLength > 0 && pos > 0;
        }
        else
        {
            // it is not input item
            return false;
        }
    }
 
    /**
     * Move-left is offered whenever the cursor is past position 0; editability is not checked.
     */
    protected boolean isBackwardSoftkeyEnabledItem(ListItemModel item)
    {
        if (item instanceof InputItemModel)
        {
            InputItemModel intItem = ((InputItemModel)item);

            int cursorPos = intItem.getCursorPosition();;
            
            if (cursorPos > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            // it is not input item
            return false;
        }
    }
 
    /**
     * Move-right is offered while the cursor is before the end. For "abc", cursor 3 gives false.
     */
    protected boolean isForwardwardSoftkeyEnabledItem(ListItemModel item)
    {
        if (item instanceof InputItemModel)
        {
            InputItemModel intItem = ((InputItemModel)item);

            int cursorPos = intItem.getCursorPosition();;
            int dataLen = intItem.getDataString().length();
            
            if (cursorPos < dataLen)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            // it is not input item
            return false;
        }
    }
    
    /**
     * Stops at the first input item whose text is empty. Non-input items and null data strings
     * count as filled, and an empty list yields true.
     */
    protected boolean allFilled()
    {
        boolean retVal = true;
        
        for (Iterator i = theList.get().iterator(); i.hasNext();)
        {
            ListItemModel o = (ListItemModel)i.next();
            
            if (!(o instanceof InputItemModel))
                continue;
            InputItemModel itemModel = (InputItemModel)o;
            
                if (itemModel.getDataString() != null )
                {
                    if (itemModel.getDataString().length()==0)
                    {
                        retVal = false;
                        break;
                    }
                }

        }        
        return retVal;
    }
    
    /**
     * Get the features for this component.
     * 
     * @return the list of features
     */
    @Override
    protected Feature[] getFeatures()
    {
        // The touch layout offers only Apply and Exit, both enabled regardless of whether the
        // input is complete.
        if (DeviceUI.isTouchUILayout())
        {
            Feature[] features = new Feature[2];
            features[0] = Features.createApplicationFeature(Features.APPLY, 0);
            features[0].setEnabled(true);

            features[1] = Features.createApplicationFeature(Features.EXIT, 0);
            features[1].setEnabled(true);

            return features;
        }

        // The non-touch layout has four fixed slots: password toggle (null unless a password item
        // is selected), Apply, the selected item's own feature, and Back.
        ListItemModel item = (ListItemModel)getSelectedEntry();

        Feature a = getPasswordFeatureByItem(item);
        Feature b = Features.createApplicationFeature(Features.APPLY, 0);
        
        // Apply is greyed out until isWifiInfoComplete() passes for secMode.
        b.setEnabled(isWifiInfoComplete(this.secMode));

        Feature c = getFeatureByItem(item);

        Feature[] features = new Feature[4];
        
        features[0] = a;
        features[1] = b;
        features[2] = c;
        features[3] = backFeature;

        return features;
    }
    
    protected Feature getPasswordFeatureByItem(ListItemModel item)
    {
        Feature feature = null;

        if ((item instanceof WlanPasswordModel) && item.isEnabled())
        {
            // The flags "password|a" mean the text is masked, so Show is offered; any other flags
            // mean the text is visible, so Hide is offered.
            if (((WlanPasswordModel)item).getInputFlags().equals("password|a"))
            {
                feature = Features.createApplicationFeature(Features.SHOW_PASSWORD, 0);
            }
            else
            {
                feature = Features.createApplicationFeature(Features.HIDE_PASSWORD, 0);
            }
            feature.setEnabled(true);
        }

        return feature;
    }

    @Override
    protected Feature getFeatureByItem(ListItemModel item)
    {
        // Items that lead to another page get Select; everything else is left to the base class.
        if ((item != null) && item.isNextPage())
        {
            return Features.createApplicationFeature(Features.SELECT);
        }

        return super.getFeatureByItem(item);
    }
    
    @Override
    protected void featureInvoked(Feature feature, int value)
    {
        Object signal = feature.getData();

        // Apply and Back are routed to this page's handlers, both password toggles share one
        // handler, and any other feature goes to the base class.
        if (signal.equals(Features.APPLY))
        {
        //  invoke this (shared) method to do connect to Wlan.
            processConnectSoftkey();
        }
        else if (signal.equals(Features.BACK))
        {
	        processCancelSoftkey();
        }
        else if (signal.equals(Features.HIDE_PASSWORD) || signal.equals(Features.SHOW_PASSWORD))
        {
        	processTogglePasswordVisibilitySoftkey();
        }
        else
        {
            super.featureInvoked(feature, value);
        }
    }

    @Override
    protected void updateItemsState(boolean enable)
    {
        try
        {
            for (ListIterator i = theList.get().listIterator(); i.hasNext();)
            {
                Object ui = i.next();
                if (ui instanceof ListItemModel)
                {
                    ListItemModel trueObject = (ListItemModel)ui;

                    // Only re-enabling is filtered through the profile flags; disabling, for
                    // example at connect time, always turns every item off.
                    if (enable
                    	&& this.ssidInfo != null
                    	&& (this.ssidInfo.isFromDisallowedRemoteWlanProfile()
                    			||this.ssidInfo.isFromRestrictedRemoteWlanProfile()))
                    {
                        // Items are matched by their localized label, so this works only while
                        // items are created with these same phrase texts.
                        String label = trueObject.getLabel();

                        // To enable item with respect to remote-profile if enable is true.
                        if (label.equals(PhraseTags.getPhraseText(4861)))
                        {
                        	trueObject.setEnabled(this.nameItemEnabled);
                        }
                        else if (label.equals(PhraseTags.getPhraseText(3722)))
                        {
                        	trueObject.setEnabled(this.securityModeItemEnabled);
                        }
                        else if (label.equals(PhraseTags.getPhraseText(4853)))
                        {
                            trueObject.setEnabled(this.userNameItemEnabled);
                        }
                        else if (label.equals(PhraseTags.getPhraseText(3724)))
                        {
                            trueObject.setEnabled(this.passwodItemEnabled);
                        }
                        else if (label.equals(PhraseTags.getPhraseText(5201)))
                        {
                            trueObject.setEnabled(this.certTypeItemEnabled);
                        }
                        else if (label.equals(PhraseTags.getPhraseText(4870)))
                        {
                            trueObject.setEnabled(this.bandModeItemEnabled);
                        }
                        else
                        {
                            // other none-to-change flag items.
                            // To update them with param 'enable'. 
                            trueObject.setEnabled(enable);
                        }
                    }
                    else
                    {
                    	// To update item flag with param 'enable'.
                        trueObject.setEnabled(enable);
                    }
                    
                } // if (ui instanceof ListItemModel) {
            }
        }
        catch (Exception e)
        {
            // A failure while walking the list is printed rather than propagated, so the connect
            // or enable step that called this carries on.
            e.printStackTrace();
        }
    }

//UI-Event ---------------------------------------------------------------------------
    
    /**
     * Handler for UI-Event of Cancel-Key pressed.
     */
    private void processCancelSoftkey()
    {
    	debug("processCancel", "Cancel softkey pressed");

    	//(1) cancel pending connecting.
        if (isConnecting() && WlanSSIDListModel.getInstance()!=null)
        {
            // Tells the SSID list to drop the pending attempt; this is skipped when that list page
            // no longer exists.
            WlanSSIDListModel.getInstance().cancledPendingConnecting();
        }
        
        //(2) to check whether to reconnect previous wlan-connected ssid.
        tryToFallbackToPreviousConnectedSSID();
        
        //(3) release current UI model
        removeMe();

    }
    
    private void tryToFallbackToPreviousConnectedSSID()
    {
    	// Runs only when another network was connected before this page opened, the latest attempt
    	// failed and the original mode is known. For example, a user on a PSK network tries an EAP
    	// SSID, it fails, and Back restores the PSK mode, passphrase and band, then reconnects to
    	// the old SSID.
    	if (this.connectedSsidInfo != null
    		&& this.failed
    		&& this.originalSecurityMode != null)
    	{
    		// to revert the changed properties
    		if (Property.propertyExists(PROPKEY_SECMODE))
    		{
	    		WlanSecConfigProperty secModeProperty = (WlanSecConfigProperty)Property.getProperty(PROPKEY_SECMODE);
	    		int secMode= (Integer)this.originalSecurityMode;
	    		
	    		// Written and committed only when the value differs, avoiding a needless property
	    		// change.
	    		if (secModeProperty.getValue() != secMode)
	    		{
	    			debug("tryToFallbackToPreviousConnectedSSID", "to restore security mode to "
	    					+WlanSecConfigProperty.getConfiguredValue(secMode, false));
	    			secModeProperty.setValue(secMode);
	    			secModeProperty.commit();
	    		}
	    		
	    		// Only the credential family of the original mode is restored, mirroring what
	    		// rememberOriginalValues() captured. The first matching branch wins, so a mode
	    		// that also counts as user/password never reaches the certificate branch.
	    		if (WlanSecurityMode.isSecWEP(secMode))
	    		{
	    			// reset the WEP key
        			debug("tryToFallbackToPreviousConnectedSSID", "to restore WEP Key");
	    			WlanUtil.resetStringProperty(PROPKEY_WEPKEY1, this.originalWEPKey);
	    		}
	    		else if (WlanSecurityMode.isSecPSK(secMode))
	    		{
	    			// reset the passphrase
        			debug("tryToFallbackToPreviousConnectedSSID", "to restore PSK Passphrase");		    			
	    			WlanUtil.resetStringProperty(PROPKEY_PSK_PASSPHRASE, this.originalPSKPassphrase);
	    		}
	    		else if (WlanSecurityMode.isSecUsingUIDAndPwd(secMode))
	    		{
	    			// reset the Username
        			debug("tryToFallbackToPreviousConnectedSSID", "to restore EAP username");
	    			WlanUtil.resetStringProperty(PROPKEY_8021X_USERNAME, this.originalUserName);
	    			
	    			// reset the Password
        			debug("tryToFallbackToPreviousConnectedSSID", "to restore EAP password");
	    			WlanUtil.resetStringProperty(PROPKEY_8021X_PASSWORD, this.originalPassword);
	    		}
	    		else if (WlanSecurityMode.isSecEAPTLS(secMode))
	    		{
	    			// reset the cert type
        			debug("tryToFallbackToPreviousConnectedSSID", "to restore EAP-TLS user-cert type to "+this.originalCertType);
	    			WlanUtil.resetIntegerProperty(PROPKEY_CERT_TYPE, this.originalCertType);
	    		}	    		
    		}
    		
    		// band mode
    		if (this.originalBand != null
    			&& Property.propertyExists(PROPKEY_BAND_CONFIG))
    		{
    			// The band snapshot is unboxed as an Integer and committed only when it differs
    			// from the current value.
    			int bandMode = (Integer) this.originalBand;
    			
    	        WlanBandConfigProperty bandProperty = (WlanBandConfigProperty) Property.getProperty(PROPKEY_BAND_CONFIG);
    	        
    	        if (bandProperty.getValue()!= bandMode)
    	        {

    	        	debug("tryToFallbackToPreviousConnectedSSID", "to restore wifi-frequence to "
    	        											+bandMode);
    	        	
    	        	bandProperty.setValue(bandMode);
    	        	bandProperty.commit();
    	        }    				
    		}
    		
    		// to fallback to re-connect the previous connected ssid
        	notice("tryToFallbackToPreviousConnectedSSID", "to fallback to "+this.connectedSsidInfo.getSSID());
        	// The reconnect is requested even when the security-mode property did not exist and
        	// nothing was restored.
        	WlanProvider.connect(new WlanAuth(this.connectedSsidInfo));
    	}

    }
    
    /**
     * to handle processes when Connect-Key pressed
     */
    private void processConnectSoftkey()
    {
        // The tag is only used for logging by connect().
        connect("processConnectSoftkey");
    }

    /**
     * to handle processes when Save-Key pressed
     */
    private void processSaveSoftkey()
    {
        connect("processSaveSoftkey");
    }
    
    /**
     * to display an alert, with/without 'OK' softkey action === removeMe().
     */   
    protected void displayAlert(String message, int alertMode)
    {
    	// only one alert is allowed.
    	if (this.hasChildren() && this.getChildrenObjects()[0] instanceof SLAlertModel)
    	{
        	// Only the first child is inspected. If it is already an alert, the new message is
        	// dropped rather than stacked.
        	TraceDefaults.notice(getClass().getName(), "displayAlert", "alert has been opened");
    		return;
    	}
    	
        // Inside this anonymous alert, removeMe() resolves to the alert's own method, so OK closes
        // the alert and not the sign-in page.
        final SLAlertModel model = new SLAlertModel("", message, alertMode)
        {
            @Override
            protected Feature[] getFeatures()
            {
                if (DeviceUI.isTouchUILayout())
                {
                    Feature[] features = new Feature[1];
                    
                    features[0] = Features.createApplicationFeature(Features.OK);
                    features[0].setMode(0);
                    
                    return features;
                }
            
                // Non-touch alerts reuse the four-slot layout with only the last slot filled; the
                // other three stay null.
                Feature[] features = new Feature[4];
                features[3] = Features.createApplicationFeature(Features.OK);
                features[3].setMode(0);

                return features;
            }

            @Override
            protected void featureInvoked(Feature feature, int flag)
            {
                Object signal = feature.getData();
                if (signal.equals(Features.OK))
                {
                	removeMe();
                }
            }
        };
        
        // Creating the view binds it to the model; the alert must be added as a child before it
        // can be opened by name.
        SLFullDisplay display = new SLFullDisplay("");
        new SLComponentView(model, display);
        addChild(model);
        openChild(model.getName());
    }
    
    /**
     * to stop editing with keeping current input values
     *
     */
    @Override
    protected void stopEdit()
    {
        // Ends text input and keeps the typed value through the application's input proxy.
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).stopInput(true);
    }
    
    /**
     * Handles canceling edit of an item.
     */
    @Override
    protected void cancelEdit()
    {
        // Leaves input mode through the same proxy without keeping the edit.
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).escapeInputMode();
    }

    /*
     * This function is provided to verify if
     * the required items are filled with *VALID* data
     * Any item that is not an instance of InputItemModel
     * should be ignored
     * This function should be overriden in the
     * subclass to verify input items in different pages
     */
    protected boolean isValidItem(ListItemModel item)
    {
        // Non-input items always pass. An input item fails only on empty text, and the content
        // itself is not checked.
        if (!(item instanceof InputItemModel))
            return true;
        InputItemModel itemModel = (InputItemModel)item;
        
        if (itemModel.getDataString().length()<=0)
        {
            return false;
        }
        
        return true;
    }
    
    
    @Override
    protected void activated(int saveFlag)
    {
    	// Adds no behaviour beyond the base class.
    	super.activated(saveFlag);
    }
    
    @Override
    protected ListItemModel createListItem(
            int itemType, 
            String itemID,
            int index,
            String label,
            String value,
            String propertyType,
            boolean enabled,
            boolean nextPage)
    {
        // propertyType is resolved with getProperty(); callers in this class pass a property key,
        // so the item is bound directly to that device setting.
        return (ListItemModel) new WlanListItemModel(
                itemType, 
                itemID,
                index,
                label, 
                value,
                getProperty(propertyType),
                enabled,
                nextPage);
    }
    
    // override by its subclass (for individual logic)
    /**
     * is the item editable
     * 
     * @param item
     * @return
     */
    @Override
    protected boolean isEditEnabled(ListItemModel item)
    {
    	// Nothing is editable while connecting or without a selection. Password, PSK and WEP items
    	// share one flag, the band also needs enable80211ModeOption, and unlisted IDs are
    	// editable.
    	if (!isConnecting() && item != null)
    	{
	    	if (item.getId() == LIST_ID_WLAN_SECMODE)
	    	{
	    		return this.securityModeItemEnabled;
	    	}
	    	else if (item.getId() == LIST_ID_WLAN_BAND)
	    	{
	    		return this.enable80211ModeOption && this.bandModeItemEnabled;
            }
            else if (item.getId() == LIST_ID_WLAN_USER)
            {
                return this.userNameItemEnabled;
            }
            else if (item.getId() == LIST_ID_WLAN_PASSWORD)
            {
                return this.passwodItemEnabled;
            }
            else if (item.getId() == LIST_ID_WLAN_PSK_PP)
            {
                return this.passwodItemEnabled;
            }
            else if (item.getId() == LIST_ID_WLAN_WEP)
            {
                return this.passwodItemEnabled;
            }
            else if (item.getId() == LIST_ID_WLAN_CERTTYPE)
            {
                return this.certTypeItemEnabled;
            }
	    	else
	        {
	    		return true;
	    	}
    	}
    	else
    		return false;
    }
    
    /** Create a list item model for 802.11b/g/a mode
     *
     */
    public WlanListItemModel create80211ModeListItem(int pos)
    {
        // Returns null for a negative position or when there is no SSID.
        if (pos < 0 || this.ssidInfo == null)
        	return null;
        
        WlanBandConfigProperty bandProp;
        // Get the wlan band configuration property and
        // set the modified value with the selected value
        bandProp = (WlanBandConfigProperty)
            SystemManager.getPropertyManager().getProperty(PROPKEY_BAND_CONFIG);
        // For an SSID not yet connected, the band is seeded from the scanned band, but only if no
        // provisional value exists. A choice made earlier in the band child page is therefore kept
        // when the item is rebuilt.
        if (!bandProp.getProvisionalIF().hasProvisionalValue()
        	&& !this.ssidInfo.isConnected())
        {
            bandProp.getProvisionalIF().setProvisionalValue(new Integer(this.ssidInfo.getBand()));
        }
        
        // The item is enabled only when both the band-option flag and the profile flag allow it;
        // item type 9 is passed as is.
        WlanListItemModel bandModeItem = (WlanListItemModel) createListItem(9, 
        																	LIST_ID_WLAN_BAND, 
            																pos, 
            																PhraseTags.getPhraseText(3719), 
            																"", 
            																PROPKEY_BAND_CONFIG,
            																this.enable80211ModeOption && this.bandModeItemEnabled, 
            																false);
        
        return bandModeItem;
      
    }
    
    /** Create a list item model for configured security mode entry.
     *
     */
    public WlanListItemModel createSecurityModeListItem(int pos, int securityMode)
    {
        WlanListItemModel item = null;
        
        if (pos < 0 || this.ssidInfo == null)
        	return null;

        // An invalid mode yields no item, as do a negative position and a missing SSID.
        if (!WlanSecurityMode.isValidSecurityMode(securityMode))
        	return null;
		
    	// for a not connected ssid, to update secmode property's provisional
	    if (!this.ssidInfo.isConnected())
	    {
	    	WlanSecConfigProperty secModeProperty = (WlanSecConfigProperty)SystemManager.getPropertyManager().getProperty(PROPKEY_SECMODE);
	    	secModeProperty.getProvisionalIF().setProvisionalValue(new Integer(securityMode));
	    }    	
    	
        item =  (WlanListItemModel) createListItem(9, LIST_ID_WLAN_SECMODE, 
        		pos, PhraseTags.getPhraseText(3722), "", PROPKEY_SECMODE,
				this.securityModeItemEnabled, false);

        return item;
    }
   
	/**
	 * Item IDs that link list rows to child pages in createChildModel() and to flags in
	 * isEditEnabled().
	 */
	private static final String LIST_ID_WLAN_SECMODE     = "wlan_securitymode";
	private static final String LIST_ID_WLAN_BAND        = "wlan_80211mode";
	private static final String LIST_ID_WLAN_USER        = "userid";
	private static final String LIST_ID_WLAN_PASSWORD    = "passwd";
	private static final String LIST_ID_WLAN_CERTTYPE    = "wlan_eaptls_cert_type";
	private static final String LIST_ID_WLAN_PSK_PP      = "psk_phrase";
	private static final String LIST_ID_WLAN_WEP         = "wepkey";

	/**
	 * Device property keys read and written for the connection settings.
	 */
	private static final String PROPKEY_SECMODE           = "device.settings.wlan.securitymode";
	private static final String PROPKEY_BAND_CONFIG       = "device.settings.wlan.80211mode";

	private static final String PROPKEY_CERT_TYPE         = "device.settings.wlan.clientcerttype";

	private static final String PROPKEY_8021X_USERNAME = "device.settings.wlan.username";
	private static final String PROPKEY_8021X_PASSWORD = "device.settings.wlan.passwd";

	private static final String PROPKEY_PSK_PASSPHRASE = "device.settings.wlan.passphrase";
	private static final String PROPKEY_WEPKEY1        = "device.settings.wlan.wepkey1";
	private static final String PROPKEY_EXCEED_MEDIUM_TIME = "device.settings.wlan.exceededmediumtime";
	private static final String PROPKEY_WLAN_STATE         = "device.settings.wlan.state";
	    
	   
	/**
	 * Returns null before any page has been built and after dispose().
	 */
	public static WlanAuthModel getInstance()
	{
	   return instance;
	}
	
	@Override
	public void childRemoved(String childName)
	{
		// After a child page closes, its setting is compared with the snapshot, and the page is
		// marked modified only when both values are known and they differ.
		debug("childRemoved", "childRemoved child:"+childName);

		if ("WifiSelectSecMode".equals(childName))
		{
			Object newsecMode = WlanSecConfigProperty.getPropertyValue();

			debug("childRemoved", "original security-mode:"+this.originalSecurityMode+", new security-mode:"+newsecMode);

			if (newsecMode != null
					&& this.originalSecurityMode != null
					&& !newsecMode.equals(this.originalSecurityMode))
			{
				debug("childRemoved", "original security-mode:"+this.originalSecurityMode+", new security-mode:"+newsecMode+", to modify page");
				setModified(true);
			}
		}

		else if ("EapTlsConfig".equals(childName))
		{
			int newCertType = WlanClientCertType.getWlanClientCertType();

			debug("childRemoved", "original cert type:"+this.originalCertType+", new cert type:"+newCertType);

			// A certificate type of -1 on either side is treated as unknown. For example, an
			// original of -1 never marks the page modified, whatever the new type is.
			if (newCertType != -1
					&& this.originalCertType != -1
					&& newCertType != this.originalCertType)
			{
				debug("childRemoved", "original cert type:"+this.originalCertType+", new cert type:"+newCertType + ", to modify page");
				setModified(true);
			}
		}

		else if ("WifiSelectFrequency".equals(childName))
		{
			Object newBand = WlanBandConfigProperty.getPropertyValue();

			debug("childRemoved", "original frequency-band:"+this.originalBand+", new freqency-band:"+newBand);

			if (newBand != null
					&& this.originalBand != null
					&& !newBand.equals(this.originalBand))
			{

				debug("childRemoved", "original frequency-band:"+this.originalBand+", new freqency-band:"+newBand + ", to modify page");
				setModified(true);
			}
		}

		else if ("AlertModel".equals(childName))
		{
			TraceDefaults.debug(getClass().getName(), "childRemoved", "to re-enable wi-fi authentication items after alert is closed");
			// Rebuilds the menu after an alert, so items disabled for a connect are shown again.
			updateWholeMenu();
		}

		// The base class is notified for every child, including the ones handled above.
		super.childRemoved(childName);
	}

    public void handleWlanGeneralNotifyEvent()
	{
            // Values 1 and 2 each map to a localized alert shown in mode 2 and then re-enable the
            // page; any other value shows nothing.
            String alertMsg = null;			            
            CallUiHelper callUiHelper = new CallUiHelper();

            int generalNotify = callUiHelper.getWlanGeneralNotify();

            if (generalNotify == 1)
            {
                alertMsg = PhraseTags.getPhraseText(5129);                	
            }
            else if (generalNotify == 2)
            {
                alertMsg = PhraseTags.getPhraseText(5130);                	
            }

            if (StringUtil.isNotEmpty(alertMsg))
            {
                	displayAlert(alertMsg, 2);
                	enablePage();
            }

            // The flag is reset to 0 whatever value was read, so a notify event is handled only
            // once.
            callUiHelper.setWlanGeneralNotify(0);
    }

	/**
	 * Undoes what connect() disabled: throbber and title, items (subject to profile flags),
	 * selection refresh, features, then the view.
	 */
	protected void enablePage()
	{
		stopConnectThrottle();
		updateItemsState(true);
		// Re-setting the current index refreshes the selection state after the items were
		// re-enabled.
		this.setSelectedIndex(this.getSelectedIndex());
	    updateFeatureSet(true);
	    notifyUpdateToView(2);
	    notifyUpdateToView(9);
	}
	
	@Override
	public void notifyInputUpdate()
	{
	    super.notifyInputUpdate();
	}

	@Override
	protected void invokeKeyPadFeature(Feature feature, int param)
	{
		// Digit keys are swallowed while connecting on non-touch devices; all other keys, and
		// every key on touch layouts, reach the base class.
		if (!DeviceUI.isTouchUILayout()
				&& Character.isDigit(((KeypadFeature) feature).getKey().value)
				&& isConnecting())
		{
			/* ignore digits during connect to network */
			return;
		}

		super.invokeKeyPadFeature(feature, param);
	}

	private void processTogglePasswordVisibilitySoftkey()
	{
		ListItemModel item = (ListItemModel)getSelectedEntry();
	    if (item instanceof WlanPasswordModel)
	    {

	    	WlanPasswordModel passwordModel = (WlanPasswordModel)item;
	    	
        	// Masked and plain flags are swapped. The view and soft keys are then refreshed, so
        	// the toggle key's label changes to match.
        	if (passwordModel.getInputFlags().equals("password|a"))
        	{
        		// show the password
        		passwordModel.setInputFlags("a");
        	}
        	else
        	{
	    		// hide the password
        		passwordModel.setInputFlags("password|a");
        	}
        	
    		notifyUpdateToView(8);
    		setDynamicFeatures(getFeatures());
	    }
	}

	protected boolean isWifiInfoComplete(int secMode)
	{
		boolean complete = true;
		
		// to disable the features comparing with checking info completed or not, when sign-in with Disallowed-Profile!

		if (ssidInfo != null && ssidInfo.isFromDisallowedRemoteWlanProfile())
		{
			// Items from a disallowed profile cannot be edited, so the page always counts as
			// complete.
			return complete;
		}

		
		// Only provisional values are checked; a value already committed but not provisional
		// counts as missing. For example, mode 2 with provisional passphrase "abc" is complete,
		// and without a provisional passphrase it is not.
		switch (secMode)
		{
		// Modes 0 and 6 need no credential.
		case 0:
		case 6:
			complete = true;
			break;
		case 1:
			if (Property.getProperty(PROPKEY_WEPKEY1).getProvisionalIF().hasProvisionalValue()
					&& !Property.getProperty(PROPKEY_WEPKEY1).getProvisionalIF().getProvisionalValue().equals(""))
			{
				complete = true;
			} else
			{
				complete = false;
			}
			break;
		case 2:
			if (Property.getProperty(PROPKEY_PSK_PASSPHRASE).getProvisionalIF().hasProvisionalValue()
					&& !Property.getProperty(PROPKEY_PSK_PASSPHRASE).getProvisionalIF().getProvisionalValue().equals(""))
			{
				complete = true;
			}
			else {
				complete = false;
			}
			break;
		// Modes 3, 4, 5, 7 and 8 need both a non-empty user name and a non-empty password.
		case 3:
		case 4:
		case 5:
		case 7:
		case 8:
			if (Property.getProperty(PROPKEY_8021X_USERNAME).getProvisionalIF().hasProvisionalValue()
					&& Property.getProperty(PROPKEY_8021X_PASSWORD).getProvisionalIF().hasProvisionalValue()
					&& !Property.getProperty(PROPKEY_8021X_USERNAME).getProvisionalIF().getProvisionalValue().equals("")
					&& !Property.getProperty(PROPKEY_8021X_PASSWORD).getProvisionalIF().getProvisionalValue().equals(""))
			{
				complete = true;
			}
			else {
				complete = false;
			}
			break;
		// Any other mode is reported as incomplete and logged as a warning.
		default:
			complete = false;
			warn("isWifiInfoComplete", "current sec mode is " + secMode + ", is not supported.");
			break;
		}

		return complete;
	}
	
	/**
	 * The logging helpers use the runtime class name, so subclass pages log under their own name.
	 */
	protected void debug(String methodName, String logMsg)
	{
		TraceDefaults.debug(getClass().getName(), methodName, logMsg);
	}
	protected void notice(String methodName, String logMsg)
	{
		TraceDefaults.notice(getClass().getName(), methodName, logMsg);
	}
	protected void warn(String methodName, String logMsg)
	{
		TraceDefaults.warn(getClass().getName(), methodName, logMsg);
	}
}
