/*
 * Builds a read-only device information menu page listing the model, serial number, MAC address,
 * the IP address or addresses chosen by the addressing mode, the active and standby call servers
 * with a security icon, software load, latest upgrade, hardware revision and UDI version.
 * initialize registers a queued property-listener proxy and subscribes to the upgrade service, and
 * the listed property changes and every upgrade status change go through updateInfo, which
 * rebuilds the whole list from getNames and getValues and then notifies the view. getValues also
 * writes the active and standby server names back into their own settings properties. dispose
 * unregisters what initialize registered before disposing the base class.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.callagent.CallAgentListProperty;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.UDI;
import cip.comp.IconListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.PortConfigProperty;
import cip.setg.SettingsMediator;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeService;
import cip.sys.UpgradeStatusIF;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Property callbacks reach this object through propertyProxy, which dispatches them on the
 * application's queue, while upgrade callbacks come straight from the upgrade service it
 * subscribes to.
 */
public class PhoneInfoModel extends SLMenuModel implements IUpgradeListener,IPropertyListener {
    static final String pageId = "DeviceInfo";
    /**
     * Resolved once when the page is constructed and used both for the status subscription and for
     * reading the current upgrade status in getValues.
     */
    IUpgradeService upgradeService =
        (IUpgradeService)SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
    
    /**
     * These property objects are cached by addPropertyListener, read on every rebuild by getNames
     * and getValues, and set back to null by removeListeners.
     */
    IPAddressingModeProperty ipAddressModeProp;
    StringProperty           ipv4AddressProp;
    StringProperty           ipv6AddressProp;
    /**
     * The two WLAN address properties are only fetched when the device supports WLAN, so they stay
     * null otherwise.
     */
    StringProperty           wipv4AddressProp;
    StringProperty           wipv6AddressProp;
    CallAgentListProperty      callAgentListProperty;
    /**
     * Acts as the listener identity for every addListener and removeListener call, so the same
     * proxy instance must be kept until dispose removes it from the queue manager.
     */
    private IPropertyListener.Proxy propertyProxy;

    /**
     * Recomputed by updateCallManagerInfo on each rebuild; the icon strings are "", "success" or
     * "secure", and the items are null when no server in the list has the matching status.
     */
    private String activeServerIcon;
    private String standbyServerIcon;
    private CallAgentListProperty.ListItem activeServerItem;
    private CallAgentListProperty.ListItem standbyServerItem;    

    /**
     * Traces only when DEBUG is enabled, although callers still build the message string before
     * the level check.
     */
    private void debug(String msgStr){
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("PhoneInfoModel", "?", msgStr);
        }
    }
    
    private void info(String msgStr){
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info("PhoneInfoModel", "?", msgStr);
        }
    }
    
    /**
     * The page id is always the fixed DeviceInfo value whatever name is passed, and index display
     * is switched off for the list.
     */
    public PhoneInfoModel(String name,Feature feature) {
        super(PhoneInfoModel.pageId,feature);
        this.setShowIndex(false);
    }

    /**
     * The order matters: the proxy must exist before listeners are added, and the properties and
     * theList must be set before createMenuItems reads and fills them.
     */
    protected void initialize() {
        // Wrapping this in a dispatcher proxy makes property notifications arrive through the
        // application's queue manager instead of on the thread that changed the property.
        propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        this.setTitle(PhraseTags.getPhraseText(8000));
        addPropertyListener();
        upgradeService.subscribe(this);
        // createMenuItems appends to theList, so it has to be assigned first.
        this.theList = getList();
        createMenuItems(); // should use "updateInfo" to update ui, after here
        setDynamicFeatures(getFeatures());
    }

    /**
     * The ipstacksstate property is listened to but not cached; getValues looks it up fresh on
     * each rebuild.
     */
    private void addPropertyListener() {

        callAgentListProperty = (CallAgentListProperty) Property.getProperty("device.settings.ccmlist");
        SystemManager.getPropertyManager().addListener(propertyProxy,"device.settings.ccmlist");

        ipAddressModeProp = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
        SystemManager.getPropertyManager().addListener(propertyProxy,
                "device.settings.config.ipaddressingmode");

        ipv4AddressProp = (StringProperty)Property.getProperty("device.settings.network.hostipaddress");
        SystemManager.getPropertyManager().addListener(propertyProxy,
                "device.settings.network.hostipaddress");

        ipv6AddressProp = (StringProperty)Property.getProperty("device.settings.network.ipv6hostipaddress");
        SystemManager.getPropertyManager().addListener(propertyProxy,
                "device.settings.network.ipv6hostipaddress");

        SystemManager.getPropertyManager().addListener(propertyProxy,
                "device.settings.network.ipstacksstate");

        if (DeviceNetworkCapabilities.supportsWlan() == true) {
            wipv4AddressProp = (StringProperty)Property.getProperty("device.settings.wlan.network.hostipaddress");
            SystemManager.getPropertyManager().addListener(propertyProxy,
                    "device.settings.wlan.network.hostipaddress");

            wipv6AddressProp = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6hostipaddress");
            SystemManager.getPropertyManager().addListener(propertyProxy,
                    "device.settings.wlan.network.ipv6hostipaddress");
        }
    }

    /**
     * Only the back soft key is offered, which featureInvoked handles by closing the page.
     */
    protected Feature[] getFeatures() {
        return MenuFeatureSets.backFeatureSet;
    }

    /**
     * EXIT or BACK closes the page; any other feature is ignored here rather than passed to the
     * base class.
     */
    protected void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.EXIT)
                || feature.getData().equals(Features.BACK)) {
            removeMe();
        }
    }

    protected boolean keepFocus() {
        return false;
    }

    /**
     * Every recognised name ends in the same full rebuild and the branches differ only in what
     * they trace; names not listed are ignored after the INFO trace.
     */
    public void propertyChanged(Property property) {
    	String name = property.getName();
    	info("PhoneInfoModel => propertyChanged for " + name);
    	if (name.equals("device.settings.ccmlist")){
            updateInfo();
    	} else if (name.equals("device.settings.config.ipaddressingmode")) {
            debug("PhoneInfoModel => propertyChanged for " + name + ", value:" + ((IPAddressingModeProperty)property).toString());
            updateInfo();
        } else if (name.equals("device.settings.network.ipstacksstate")) {
            debug("PhoneInfoModel => propertyChanged for " + name + ", value:" + ((IpStacksStateProperty)property).toString());
            updateInfo();
        } else if (name.equals("device.settings.network.hostipaddress") ||
                name.equals("device.settings.wlan.network.hostipaddress")) {
            debug("PhoneInfoModel => propertyChanged for " + name + ", value:" + ((StringProperty)property).getValue());
            updateInfo();
        } else if (name.equals("device.settings.network.ipv6hostipaddress") ||
                name.equals("device.settings.wlan.network.ipv6hostipaddress")) {
            debug("PhoneInfoModel => propertyChanged for " + name + ", value:" + ((StringProperty)property).getValue());
            updateInfo();
        }
    }	
	
    /**
     * Synchronized so that rebuilds triggered from property and upgrade callbacks cannot
     * interleave their clear-and-refill of the list; the view is only notified once isInitialized
     * reports true.
     */
    private synchronized void updateInfo() {
        createMenuItems();
        if (this.isInitialized()){
            this.notifyUpdateToView(9);
        }
    }
    
    /**
     * Names and values are paired by position, so getNames and getValues must return lists of
     * equal length in the same order, e.g. IPv4-only mode gives 3+1+6 = 10 names and 3+1+2+4 = 10
     * values, and mode 2 gives 11 of each.
     */
    protected void createMenuItems(){
        List<String> nameList = getNames();
        // getValues must run before the loop because it refreshes activeServerIcon and
        // standbyServerIcon through updateCallManagerInfo.
        List<String> infoList = getValues();
        
        // Clearing first keeps repeated rebuilds from appending duplicate rows.
        this.removeAllElements();
        String ccmServerName = PhraseTags.getPhraseText(1460);
        String standbyServerName = PhraseTags.getPhraseText(8064);
        for (int i = 0; i < nameList.size(); i++) {
	    	String name = (String)(nameList.get(i).toString());
	    	String value = (String)(infoList.get(i).toString());
                String icon = "";
                // A row gets a security icon only when its localized label matches the active or
                // standby server label and a server name is actually shown, so an empty server row
                // has no icon.
                if (name.equals(ccmServerName) && !value.isEmpty()){
                    icon = activeServerIcon;
                } else if (name.equals(standbyServerName) && !value.isEmpty()){
                    icon = standbyServerIcon;
                }

	    	IconListItemModel itemModel = new IconListItemModel(
	    				0, "" , i , name,
	    				value, null, icon, false);
			this.theList.addLast(itemModel);
		}    
    }
    
    public void propertyRemoved(Property property) {
    }

    public void propertyAdded(Property property) {
    }

    public void statusChanged(UpgradeStatusIF upgradeStatus) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "PhoneInfoModel.statusChanged(): "
                    + "receive UpgradeStatusIF update. status="+ upgradeStatus.getStatus());
        }
        refreshUpgradeStatus();
    }

    private void refreshUpgradeStatus() {
        updateInfo();
    }

    /**
     * The IP rows depend on the addressing mode: 0 adds the phrase 4487 row, 1 adds the phrase 974
     * row, 2 adds both in that order, and any other value adds none, mirroring the value rows in
     * getValues.
     */
    private List<String> getNames() {
        List<String> nameList = new ArrayList<String>();
        nameList.add(PhraseTags.getPhraseText(8062));
        nameList.add(PhraseTags.getPhraseText(596));
        nameList.add(PhraseTags.getPhraseText(201));
        if( ipAddressModeProp.getValue() == 0 ) {
            // IPv4 only
            nameList.add(PhraseTags.getPhraseText(4487));
        }
        else if( ipAddressModeProp.getValue() == 1 ) {
            // IPv6 only
            nameList.add(PhraseTags.getPhraseText(974));
        }
        else if( ipAddressModeProp.getValue() == 2 ) {
            // Both
            nameList.add(PhraseTags.getPhraseText(4487));
            nameList.add(PhraseTags.getPhraseText(974));
        }
        nameList.add(PhraseTags.getPhraseText(1460));
        nameList.add(PhraseTags.getPhraseText(8064));
        nameList.add(PhraseTags.getPhraseText(8065));
        nameList.add(PhraseTags.getPhraseText(1459));
        nameList.add(PhraseTags.getPhraseText(8066));
        nameList.add(PhraseTags.getPhraseText(8067));
        return nameList;
    }
    /**
     * Builds the values in the exact order of getNames: model, serial, MAC, the mode-dependent
     * addresses, active server, standby server, software load, latest upgrade, hardware revision
     * and UDI version.
     */
    private List<String> getValues() {
        String model = UDI.getInstance().getDeviceModel();
        String mac = SystemManager.getPropertyManager().getProperty("device.settings.network.macaddress").toString();
        String softVersion = SystemManager.getPropertyManager().getProperty("device.settings.loadid").toString();
        String serial = (String) UDI.getInstance().getSerialNumber();

        String hardwareVersion = SystemManager.getPropertyManager().getProperty("device.settings.hardwarerevision").toString();
        String udiVersion = UDI.getInstance().getUDIVersionString();

        // removes the .loads extension from the softVersion
        String softVersionPrint = UpgradeService.remove_dot_loads_suffix(softVersion);

        // The upgrade status code picks the latest-upgrade text: 0 shows phrase 1365, 1, 3 or 4
        // show the formatted last upgrade time, 2 shows phrase 1364, and any other code leaves
        // "Unknown".
        UpgradeStatusIF us = upgradeService.getUpgradeStatus();
        String latestUpgrade = "Unknown";
        int statusCode = us.getStatus();
        if (statusCode == 0) {
        	latestUpgrade = PhraseTags.getPhraseText(1365);
        } else if (statusCode == 1 
        		|| statusCode == 4
        		|| statusCode == 3) {
        	LongProperty lastUpgradeTimeProperty = (LongProperty)Property.getProperty("device.settings.lastupgradetime");
        	// The long property value is taken as milliseconds since the epoch by the Date
        	// constructor.
        	Date theDate = new Date(lastUpgradeTimeProperty.getValue());
        	latestUpgrade = TimeFormat.formatDateTimeString(theDate, false);
        } else if (statusCode == 2) {
        	latestUpgrade = PhraseTags.getPhraseText(1364);
        }
        
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "UpgradeStatus.getStatus="+statusCode);
        }
        // Must run before the server rows below, since it sets activeServerItem and
        // standbyServerItem from the current call-agent list.
        updateCallManagerInfo();
       	List<String> valueList = new Vector<String>();
        valueList.add(model);
        valueList.add(serial);
        valueList.add(mac);

        // The stack state is read here only for the debug trace; it does not affect which
        // addresses are shown.
        IpStacksStateProperty stackStateProp = (IpStacksStateProperty)
                SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
        debug("[PhoneInfoModel getValues] ipv4-stack-state:" + stackStateProp.IPv4StatetoString() + " (" + stackStateProp.isIPv4Valid() + ")" +
                ", ipv6-stack-state:" + stackStateProp.IPv6StatetoString() + " (" + stackStateProp.isIPv6Valid() + ")");

        //Ethernet status
        PortConfigProperty portPps = (PortConfigProperty) SystemManager
        		.getPropertyManager().getProperty("device.settings.network.swportstatus");

        // A missing port-status property counts as no link, so the address then comes from WLAN or
        // falls back to a placeholder.
        boolean hasLink = false;
        if( portPps != null ) {
            hasLink = !portPps.isNoLink();
        }

        // With no wired link the WLAN address is shown if SettingsMediator enables the Wi-Fi menu
        // item, otherwise a placeholder: "" for IPv4 and "::" for IPv6, e.g. mode 1 with no link
        // and Wi-Fi disabled shows "::".
        if( ipAddressModeProp.getValue() == 0 ) { // V4 Only
            valueList.add( (hasLink == true ) ?
                ipv4AddressProp.toString() :
                (SettingsMediator.enableWiFiMenuItem()) ? wipv4AddressProp.toString() : "" );
        }
        else if( ipAddressModeProp.getValue() == 1 ) {
            valueList.add( (hasLink == true ) ?
                ipv6AddressProp.toString() :
                (SettingsMediator.enableWiFiMenuItem()) ? wipv6AddressProp.toString() : "::" );
        }
        else if( ipAddressModeProp.getValue() == 2 ) {
            // Mode 2 adds two values, IPv4 then IPv6, matching the two name rows getNames adds for
            // that mode.
            valueList.add( (hasLink == true ) ?
                ipv4AddressProp.toString() :
                (SettingsMediator.enableWiFiMenuItem()) ? wipv4AddressProp.toString() : "" );
            valueList.add( (hasLink == true ) ?
                ipv6AddressProp.toString() :
                (SettingsMediator.enableWiFiMenuItem()) ? wipv6AddressProp.toString() : "::" );
        }
        
        // Update the active call manager if needed, and show info.
        String activeServer = CallAgentListProperty.getServerName(activeServerItem);
        valueList.add(activeServer);
        // Each rebuild commits the displayed server name to the activeserver property, so the
        // property follows whatever this page last computed.
        PropertyHelper.commitStringProperty("device.settings.activeserver", activeServer);

        // Update the standby call manager if needed, and show info.
        String standbyServer = CallAgentListProperty.getServerName(standbyServerItem);
        valueList.add(standbyServer);
        PropertyHelper.commitStringProperty("device.settings.standbyserver", standbyServer);
        
        valueList.add(softVersionPrint);
        valueList.add(latestUpgrade);
        valueList.add(hardwareVersion);
        valueList.add(udiVersion);
        
        return valueList;
    }
    
    /**
     * Rescans the whole call-agent list on each call: null entries are skipped, status 2 marks the
     * active server and status 1 the standby server, and a later match overwrites an earlier one,
     * e.g. statuses 2, 1, 1 give item 0 as active and item 2 as standby.
     */
    private void updateCallManagerInfo() {
        activeServerItem = null;
        standbyServerItem = null;
        activeServerIcon = "";
        standbyServerIcon = "";
        IPAddressingModeProperty ipAddressModeProp = (IPAddressingModeProperty) Property
                .getProperty("device.settings.config.ipaddressingmode");
        // The list is only traced when it has entries.
        if (callAgentListProperty.getListSize() > 0){
            info("[updateCallManagerInfo] " + callAgentListProperty.toString());
        }
        for (int i = 0 ; i < callAgentListProperty.getListSize() ; i++){ 
            CallAgentListProperty.ListItem item = callAgentListProperty.getCcmItem(i);
            if (item == null){
                continue;
            }
            int ccmStatus = item.getStatusOrdinal();
            info("ccmStatus= " + ccmStatus);
            if (ccmStatus == 2) {
                activeServerIcon = getSecurityIconValue(item.getSecurityLevel());
                activeServerItem = item;
            } else if (ccmStatus == 1) {
                standbyServerItem = item;
                standbyServerIcon = getSecurityIconValue(item.getSecurityLevel());
            }
        }
        info("[updateCallManagerInfo] Active Server: " + activeServerItem);
        info("[updateCallManagerInfo] Stand-by Server: " + standbyServerItem);
    }

    /**
     * Maps security level 2 to "secure", 1 to "success" and every other level to no icon.
     */
    private String getSecurityIconValue(int securityLevel) {
        if (2 == securityLevel){
            return "secure";
        } else if (1 == securityLevel) {
            return "success";
        } else {
            return "";
        }
    }

    /**
     * Each listener is removed only if its property was cached, and the field is then nulled; the
     * ipstacksstate listener has no cached field, so it is removed unconditionally.
     */
    private void removeListeners() {
        upgradeService.unsubscribe(this);
        if( callAgentListProperty != null ) {
            SystemManager.getPropertyManager().removeListener(propertyProxy,
                    "device.settings.ccmlist");
            callAgentListProperty = null;
        }
        if( ipAddressModeProp != null ) {
            SystemManager.getPropertyManager().removeListener(propertyProxy,
                    "device.settings.config.ipaddressingmode");
            ipAddressModeProp = null;
        }
        if( ipv4AddressProp != null ) {
            SystemManager.getPropertyManager().removeListener(propertyProxy,
                    "device.settings.network.hostipaddress");
            ipv4AddressProp = null;
        }
        if( ipv6AddressProp != null ) {
            SystemManager.getPropertyManager().removeListener(propertyProxy,
                    "device.settings.network.ipv6hostipaddress");
            ipv6AddressProp = null;
        }
        SystemManager.getPropertyManager().removeListener(propertyProxy,
                "device.settings.network.ipstacksstate");
        if (DeviceNetworkCapabilities.supportsWlan() == true) {
            if( wipv4AddressProp != null ) {
                SystemManager.getPropertyManager().removeListener(propertyProxy,
                        "device.settings.wlan.network.hostipaddress");
                wipv4AddressProp = null;
            }
            if( wipv6AddressProp != null ) {
                SystemManager.getPropertyManager().removeListener(propertyProxy,
                        "device.settings.wlan.network.ipv6hostipaddress");
                wipv6AddressProp = null;
            }
        }
    }
    
    /**
     * Listeners are removed before the proxy is dropped from the queue manager, and the base class
     * is disposed last.
     */
    protected void dispose(){
        removeListeners();
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }    
}
