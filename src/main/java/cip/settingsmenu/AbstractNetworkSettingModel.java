/*
 * Builds an abstract network-settings menu that snapshots the device's connection status, IP mode,
 * addresses, VLAN, DNS and TFTP servers into fields, then has the subclass's createMenuItems
 * rebuild the list from that snapshot. initialize registers one listener on wired, wireless, VPN
 * and deploy-mode properties, subscribes to the upgrade service, and calls updateInfo, which runs
 * getValue and then rebuilds the items. propertyChanged routes each change: VPN and deploy-mode
 * changes only rebuild items, VPN UI state also drives the throbber, call-agent changes go to the
 * superclass, and the rest refresh the snapshot and may raise an address-conflict alert. dispose
 * undoes the listeners and the subscription, and the same capability checks gate both install and
 * uninstall.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.edge.DeviceAccessModeProperty;
import cip.edge.EdgeUtilities;
import cip.go4.Features;
import cip.io.IpAddress;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.EthernetSettingModel;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.PortConfigProperty;
import cip.setg.SettingsMediator;
import cip.setg.SettingsMediatorFactory;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.ui.DeviceUI;
import cip.vpn.Vpn;
import cip.vpn.VpnStateProperty;
import cip.wlan.WlanSettingModel;

/**
 * Also receives upgrade status callbacks through IUpgradeListener, and each one re-applies the
 * list's editability.
 */
public abstract class AbstractNetworkSettingModel extends SLEditMenuModel implements IPropertyListener,
        IUpgradeListener {
    /**
     * Its value of 0, 1 or 2 picks which address fields getValue fills; any other value leaves
     * ipMode and both addresses as they were.
     */
    protected IPAddressingModeProperty ipAddressModeProp;

    protected StringProperty ipv4AddressProp;

    protected StringProperty ipv6AddressProp;

    protected IntegerProperty vlanProp;

    protected StringProperty ipv4DNSAddr1Prop;

    protected StringProperty ipv4DNSAddr2Prop;

    protected StringProperty ipv4DNSAddr3Prop;

    protected StringProperty ipv6DNSAddr1Prop;

    protected StringProperty ipv6DNSAddr2Prop;

    protected StringProperty ipv4TFTP1Prop;

    protected StringProperty ipv4TFTP2Prop;

    protected StringProperty ipv6TFTP1Prop;

    protected StringProperty ipv6TFTP2Prop;

    protected BooleanProperty ipv4dhcpProp;

    protected BooleanProperty ipv6dhcpProp;

    protected StringProperty ipv4SubNetMaskProp;

    protected StringProperty ipv4GWProp;

    protected BooleanProperty ipv4AltTFTPProp;

    protected BooleanProperty ipv4DHCPRelProp;

    // wlan properties
    protected StringProperty wipv4AddressProp;

    /**
     * The w-prefixed WLAN property fields stay null unless the device supports WLAN, because
     * installPropertyListeners assigns them only inside that check.
     */
    protected StringProperty wipv6AddressProp;

    protected IntegerProperty wvlanProp;

    protected StringProperty wipv4DNSAddr1Prop;

    protected StringProperty wipv4DNSAddr2Prop;

    protected StringProperty wipv4DNSAddr3Prop;

    protected StringProperty wipv6DNSAddr1Prop;

    protected StringProperty wipv6DNSAddr2Prop;

    protected StringProperty wipv4TFTP1Prop;

    protected StringProperty wipv4TFTP2Prop;

    protected StringProperty wipv6TFTP1Prop;

    protected StringProperty wipv6TFTP2Prop;

    /**
     * Read by propertyChanged only under the same supportsWlan check that assigns it.
     */
    protected BooleanProperty wlanipv6dhcpProp = null;

    protected BooleanProperty wlanipv4dhcpProp = null;

    /**
     * Its IPv4 and IPv6 states are checked for address duplication whenever this property changes.
     */
    protected IpStacksStateProperty ipStacksStateProp;

    // VPN Settings properties
    private BooleanProperty vpnConfiguredPropperty;

    private IntegerProperty authMethodProperty;

    protected BooleanProperty vpnClientModeProperty;

    private BooleanProperty vpnAutoDetectProperty;

    private DeviceAccessModeProperty deviceAccessModeProperty;

    private IntegerProperty vpnUiStateProperty;

    private VpnStateProperty vpnStateProperty;

    /**
     * Stays null until the first initialize, so a repeated initialize subscribes to the upgrade
     * service only once.
     */
    private IUpgradeService upgradeService = null;

    /**
     * Reset to 7 on every getValue and raised to 6 only when a valid address exists on a usable
     * interface; pushed to the view only on touch layouts.
     */
    protected int state = 7;

    /**
     * Set to the phrase 1138 together with state 6, otherwise to the phrase 1139.
     */
    protected String subTitle = PhraseTags.getPhraseText(1139);

    /**
     * Localized label for the current IP addressing mode, chosen in getValue.
     */
    protected String ipMode = "";

    protected String ipv4Addr = "";

    protected String ipv6Addr = "";

    /**
     * Set to -1 when there is no wired link; getValueOfVlan shows -1 as an empty string.
     */
    protected int vlan;

    protected String ipv4DNSAddr1 = "";

    protected String ipv4DNSAddr2 = "";

    protected String ipv4DNSAddr3 = "";

    protected String ipv6DNSAddr1 = "";

    protected String ipv6DNSAddr2 = "";

    protected String ipv4TFTPAddr1 = "";

    protected String ipv4TFTPAddr2 = "";

    protected String ipv6TFTPAddr1 = "";

    protected String ipv6TFTPAddr2 = "";

    /**
     * Taken from the settings mediator on each getValue; when true, wireless values can replace
     * missing wired ones.
     */
    protected boolean wifiEnabled = false;

    /**
     * Holds the current SSID, or the phrase 1139 when the SSID is empty; showConnected compares
     * against that phrase.
     */
    protected String wlanLabelDisplay = PhraseTags.getPhraseText(1139);

    protected String ethernetLabelDisplay = PhraseTags.getPhraseText(1139);

    /**
     * Prefers a pending provisional value of the DHCP property over its committed value.
     */
    protected boolean dhcpEnable = true;

    protected boolean dhcpv6Enable = true;

    /**
     * Filled the same way as dhcpEnable, from the alternate TFTP property.
     */
    protected boolean tftpEnable = false;

    /**
     * Allows at most one conflict alert at a time: set after showAlert, cleared when the alert's
     * OK is pressed.
     */
    protected boolean isShowAlert = false;

    /**
     * True after a getValue in which state changed from its previous value.
     */
    protected boolean needRefreshVF = false;

    /**
     * Last IPv6 stack state seen; starting at 0, it lets an IPv6 conflict alert fire only when
     * that state changes.
     */
    int prevIpv6StackState = 0;

    public AbstractNetworkSettingModel(String aName) {
        super(aName);
    }

    @Override
    protected void initialize() {
        // installPropertyListeners must run before updateInfo, because getValue dereferences the
        // property fields it assigns, such as ipAddressModeProp.
        super.initialize();
        installPropertyListeners();
        if (null == upgradeService) {
            upgradeService = ((IUpgradeService) SystemManager.getService(IUpgradeService.class)
                    .getInterface(IUpgradeService.class));
            upgradeService.subscribe(this);
        }
        // updateList does nothing while theList is null, so it must be stored here.
        theList = getList();
        updateInfo();
        setDynamicFeatures(getFeatures());
    }

    /**
     * Refreshes the snapshot, pushes subtitle and state on touch layouts, rebuilds all items, and
     * notifies the view only once the model reports itself initialized.
     */
    public void updateInfo() {
        this.getValue();
        if (DeviceUI.isTouchUILayout()) {
            setSubTitle(subTitle, true);
            setState(state, true);
        }
        // Clearing first keeps a rebuild from appending duplicate items to the earlier ones.
        removeAllElements();
        createMenuItems();
        if (isInitialized()) {
            notifyUpdateToView(9);
        }
    }

    /**
     * Every registration uses the same propertyProxy, so all changes arrive at propertyChanged;
     * uninstallPropertyListeners removes the same set.
     */
    protected void installPropertyListeners() {
        // property listeners
        ipStacksStateProp = (IpStacksStateProperty) Property.getProperty("device.settings.network.ipstacksstate");
        ipStacksStateProp.addListener(propertyProxy);
        // The two active-address properties are watched but not stored, so their changes only
        // trigger a refresh through the default branch of propertyChanged.
        Property.getProperty("device.settings.network.activeipaddress").addListener(propertyProxy);
        Property.getProperty("device.settings.network.activeipv6address").addListener(propertyProxy);
        ipAddressModeProp = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
        ipAddressModeProp.addListener(propertyProxy);
        ipv4AddressProp = (StringProperty) Property.getProperty("device.settings.network.hostipaddress");
        ipv4AddressProp.addListener(propertyProxy);
        ipv6AddressProp = (StringProperty) Property.getProperty("device.settings.network.ipv6hostipaddress");
        ipv6AddressProp.addListener(propertyProxy);
        vlanProp = (IntegerProperty) Property.getProperty("device.settings.network.opvlan");
        vlanProp.addListener(propertyProxy);
        ipv4DNSAddr1Prop = (StringProperty) Property.getProperty("device.settings.network.dnsserver1");
        ipv4DNSAddr1Prop.addListener(propertyProxy);
        ipv4DNSAddr2Prop = (StringProperty) Property.getProperty("device.settings.network.dnsserver2");
        ipv4DNSAddr2Prop.addListener(propertyProxy);
        ipv4DNSAddr3Prop = (StringProperty) Property.getProperty("device.settings.network.dnsserver3");
        ipv4DNSAddr3Prop.addListener(propertyProxy);
        ipv6DNSAddr1Prop = (StringProperty) Property.getProperty("device.settings.network.ipv6dnsserver1");
        ipv6DNSAddr1Prop.addListener(propertyProxy);
        ipv6DNSAddr2Prop = (StringProperty) Property.getProperty("device.settings.network.ipv6dnsserver2");
        ipv6DNSAddr2Prop.addListener(propertyProxy);
        ipv4TFTP1Prop = (StringProperty) Property.getProperty("device.settings.network.tftpaddress1");
        ipv4TFTP1Prop.addListener(propertyProxy);
        ipv4TFTP2Prop = (StringProperty) Property.getProperty("device.settings.network.tftpaddress2");
        ipv4TFTP2Prop.addListener(propertyProxy);
        ipv6TFTP1Prop = (StringProperty) Property.getProperty("device.settings.network.ipv6tftpaddress1");
        ipv6TFTP1Prop.addListener(propertyProxy);
        ipv6TFTP2Prop = (StringProperty) Property.getProperty("device.settings.network.ipv6tftpaddress2");
        ipv6TFTP2Prop.addListener(propertyProxy);

        ipv4dhcpProp = (BooleanProperty) Property.getProperty("device.settings.network.dhcpenabled");
        ipv4dhcpProp.addListener(propertyProxy);
        ipv6dhcpProp = (BooleanProperty) Property.getProperty("device.settings.network.ipv6dhcpenabled");
        ipv6dhcpProp.addListener(propertyProxy);
        ipv4SubNetMaskProp = (StringProperty) Property.getProperty("device.settings.network.subnetmask");
        ipv4SubNetMaskProp.addListener(propertyProxy);
        ipv4GWProp = (StringProperty) Property.getProperty("device.settings.network.defaultgateway1");
        ipv4GWProp.addListener(propertyProxy);
        ipv4AltTFTPProp = (BooleanProperty) Property.getProperty("device.settings.network.alternatetftp");
        ipv4AltTFTPProp.addListener(propertyProxy);
        ipv4DHCPRelProp = (BooleanProperty) Property.getProperty("device.settings.network.dhcpaddressreleased");
        ipv4DHCPRelProp.addListener(propertyProxy);

        // WLAN properties are registered only on WLAN-capable devices; elsewhere the w-prefixed
        // fields remain null.
        if (DeviceNetworkCapabilities.supportsWlan()) {
            Property.getProperty("device.settings.config.vendorconfig.wifi").addListener(propertyProxy);
            Property.getProperty("device.settings.wlan.currentssid").addListener(propertyProxy);
            // wlan property listeners
            wipv4AddressProp = (StringProperty) Property.getProperty("device.settings.wlan.network.hostipaddress");
            wipv4AddressProp.addListener(propertyProxy);

            wipv6AddressProp = (StringProperty) Property.getProperty("device.settings.wlan.network.ipv6hostipaddress");
            wipv6AddressProp.addListener(propertyProxy);

            wvlanProp = (IntegerProperty) Property.getProperty("device.settings.wlan.network.opvlan");
            wvlanProp.addListener(propertyProxy);

            wipv4DNSAddr1Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.dnsserver1");
            wipv4DNSAddr1Prop.addListener(propertyProxy);

            wipv4DNSAddr2Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.dnsserver2");
            wipv4DNSAddr2Prop.addListener(propertyProxy);

            wipv4DNSAddr3Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.dnsserver3");
            wipv4DNSAddr3Prop.addListener(propertyProxy);

            wipv6DNSAddr1Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.ipv6dnsserver1");
            wipv6DNSAddr1Prop.addListener(propertyProxy);

            wipv6DNSAddr2Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.ipv6dnsserver2");
            wipv6DNSAddr2Prop.addListener(propertyProxy);

            wipv4TFTP1Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.tftpaddress1");
            wipv4TFTP1Prop.addListener(propertyProxy);

            wipv4TFTP2Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.tftpaddress2");
            wipv4TFTP2Prop.addListener(propertyProxy);

            wipv6TFTP1Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.ipv6tftpaddress1");
            wipv6TFTP1Prop.addListener(propertyProxy);

            wipv6TFTP2Prop = (StringProperty) Property.getProperty("device.settings.wlan.network.ipv6tftpaddress2");
            wipv6TFTP2Prop.addListener(propertyProxy);

            wlanipv6dhcpProp = (BooleanProperty) Property.getProperty("device.settings.wlan.network.ipv6dhcpenabled");
            wlanipv6dhcpProp.addListener(propertyProxy);

            wlanipv4dhcpProp = (BooleanProperty) Property.getProperty("device.settings.wlan.network.dhcpenabled");
            wlanipv4dhcpProp.addListener(propertyProxy);

        }
        // VPN properties are looked up through the inherited getProperty and are only registered
        // when VPN is supported.
        if (DeviceNetworkCapabilities.supportVpn()) {
            // register Vpn property listener
            vpnConfiguredPropperty = (BooleanProperty) getProperty("device.vpn.configured");
            vpnConfiguredPropperty.addListener(propertyProxy);
            authMethodProperty = (IntegerProperty) getProperty("device.settings.config.vpngroup.authmethod");
            authMethodProperty.addListener(propertyProxy);
            vpnClientModeProperty = (BooleanProperty) getProperty("device.vpn.mode");
            vpnClientModeProperty.addListener(propertyProxy);
            vpnAutoDetectProperty = (BooleanProperty) getProperty("device.settings.config.vpngroup.autonetdetect");
            vpnAutoDetectProperty.addListener(propertyProxy);

            vpnUiStateProperty = (IntegerProperty) getProperty("device.vpn.uistate");
            vpnUiStateProperty.addListener(propertyProxy);
            vpnStateProperty = (VpnStateProperty) getProperty("device.vpn.state");
            vpnStateProperty.addListener(propertyProxy);
        }
        // The deploy-mode property needs both the capability and an existing property; otherwise
        // deviceAccessModeProperty stays null.
        if (DeviceNetworkCapabilities.supportsEdgeHuron()
                && Property.propertyExists("device.settings.config.deploymode")) {
            deviceAccessModeProperty = (DeviceAccessModeProperty) Property.getProperty("device.settings.config.deploymode");
            deviceAccessModeProperty.addListener(propertyProxy);
        }
    }

    /**
     * Computes which interface is active, whether the wired link is up and whether WLAN shows a
     * connection, then fills each display field from wired values, wireless values or an empty
     * default.
     */
    void getValue() {
        boolean bInterface = false;
        boolean blanOn = false;
        if (DeviceNetworkCapabilities.supportsWlan()) {
            // bInterface means the active-interface value is 1, which also makes propertyChanged
            // read the WLAN DHCP properties; without WLAN support both flags stay false.
            bInterface = ((IntegerProperty) Property.getProperty("device.settings.network.activeinterface")).getValue() == 1;
            blanOn = ((BooleanProperty) Property.getProperty("device.settings.wlan.onoff")).getValue();
        }

        wifiEnabled = SettingsMediator.enableWiFiMenuItem();

        boolean linkUp = false;

        // Link State
        PortConfigProperty property = (PortConfigProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.network.swportstatus");
        // A missing port status property leaves linkUp false, so the wired values are never used.
        if (null != property) {
            linkUp = !property.isNoLink();
        }

        // WLAN
        if (wifiEnabled) {
            // An empty SSID falls back to the phrase 1139, which makes showConnected false below.
            if (!Property.getProperty("device.settings.wlan.currentssid").toString().equals("")) {
                wlanLabelDisplay = Property.getProperty("device.settings.wlan.currentssid").toString();
            } else {
                wlanLabelDisplay = PhraseTags.getPhraseText(1139);
            }
            // With WiFi enabled the Ethernet label always shows 1139; otherwise it shows 1138 only
            // if any valid IPv4 or IPv6 address exists.
            ethernetLabelDisplay = PhraseTags.getPhraseText(1139);
        } else {
            if (IpAddress.hasValidIpv4Addr() || IpAddress.hasValidIpv6Addr()) {
                ethernetLabelDisplay = PhraseTags.getPhraseText(1138);
            } else {
                ethernetLabelDisplay = PhraseTags.getPhraseText(1139);
            }
        }

        // True only when WLAN is on and the label holds a real SSID rather than the default
        // phrase.
        boolean showConnected = blanOn && 0 < wlanLabelDisplay.length()
                && !wlanLabelDisplay.equals(PhraseTags.getPhraseText(1139));

        subTitle = PhraseTags.getPhraseText(1139);

        // Example: wired interface active, link up, valid IPv4 gives state 6; wireless interface
        // active with WLAN off gives showConnected false and state 7.
        int oldState = state;
        state = 7;

        if ((IpAddress.hasValidIpv4Addr() || IpAddress.hasValidIpv6Addr())
                && (!bInterface && linkUp || bInterface && showConnected)) {
            subTitle = PhraseTags.getPhraseText(1138);
            state = 6;
        }
        // Compares against the state held before this call, so it is true only when this refresh
        // changed it.
        needRefreshVF = oldState != state;
        // Source precedence for each address: wired value if the link is up, else the WLAN value
        // if WiFi is enabled and connected, else "" for IPv4 or "::" for IPv6. Mode 0 leaves
        // ipv6Addr untouched and mode 1 leaves ipv4Addr untouched.
        if (ipAddressModeProp.getValue() == 0) {
            ipMode = PhraseTags.getPhraseText(8022);
            ipv4Addr = linkUp ? ipv4AddressProp.toString() : (wifiEnabled ? (showConnected ? wipv4AddressProp
                    .toString() : "") : "");
        } else if (ipAddressModeProp.getValue() == 1) {
            ipMode = PhraseTags.getPhraseText(8023);
            ipv6Addr = linkUp ? ipv6AddressProp.toString() : (wifiEnabled ? (showConnected ? wipv6AddressProp
                    .toString() : "::") : "::");
        } else if (ipAddressModeProp.getValue() == 2) {
            ipMode = PhraseTags.getPhraseText(8024);
            ipv4Addr = linkUp ? ipv4AddressProp.toString() : (wifiEnabled ? (showConnected ? wipv4AddressProp
                    .toString() : "") : "");
            ipv6Addr = linkUp ? ipv6AddressProp.toString() : (wifiEnabled ? (showConnected ? wipv6AddressProp
                    .toString() : "::") : "::");
        }

        // VLAN has no wireless fallback; without a wired link it is always -1.
        vlan = linkUp ? vlanProp.getValue() : -1;
        ipv4DNSAddr1 = linkUp ? ipv4DNSAddr1Prop.toString() : (wifiEnabled ? (showConnected ? wipv4DNSAddr1Prop
                .toString() : "") : "");
        ipv4DNSAddr2 = linkUp ? ipv4DNSAddr2Prop.toString() : (wifiEnabled ? (showConnected ? wipv4DNSAddr2Prop
                .toString() : "") : "");
        ipv4DNSAddr3 = linkUp ? ipv4DNSAddr3Prop.toString() : (wifiEnabled ? (showConnected ? wipv4DNSAddr3Prop
                .toString() : "") : "");
        ipv6DNSAddr1 = linkUp ? ipv6DNSAddr1Prop.toString() : (wifiEnabled ? (showConnected ? wipv6DNSAddr1Prop
                .toString() : "::") : "::");
        ipv6DNSAddr2 = linkUp ? ipv6DNSAddr2Prop.toString() : (wifiEnabled ? (showConnected ? wipv6DNSAddr2Prop
                .toString() : "::") : "::");
        ipv4TFTPAddr1 = linkUp ? ipv4TFTP1Prop.toString() : (wifiEnabled ? (showConnected ? wipv4TFTP1Prop.toString()
                : "") : "");
        ipv4TFTPAddr2 = linkUp ? ipv4TFTP2Prop.toString() : (wifiEnabled ? (showConnected ? wipv4TFTP2Prop.toString()
                : "") : "");
        ipv6TFTPAddr1 = linkUp ? ipv6TFTP1Prop.toString() : (wifiEnabled ? (showConnected ? wipv6TFTP1Prop.toString()
                : "::") : "::");
        ipv6TFTPAddr2 = linkUp ? ipv6TFTP2Prop.toString() : (wifiEnabled ? (showConnected ? wipv6TFTP2Prop.toString()
                : "::") : "::");

        // A non-null provisional value means an uncommitted edit, and that value is shown instead
        // of the stored one.
        if (null == ipv4dhcpProp.getProvisionalIF().getProvisionalValue()) {
            dhcpEnable = ipv4dhcpProp.getValue();
        } else {
            dhcpEnable = ((Boolean) ipv4dhcpProp.getProvisionalIF().getProvisionalValue()).booleanValue();
        }
        if (null == ipv4AltTFTPProp.getProvisionalIF().getProvisionalValue()) {
            tftpEnable = ipv4AltTFTPProp.getValue();
        } else {
            tftpEnable = ((Boolean) ipv4AltTFTPProp.getProvisionalIF().getProvisionalValue()).booleanValue();
        }
    }

    /**
     * create and append item model into list model
     */
    protected abstract void createMenuItems();

    /**
     * Maps the selected item's id to a new child menu model and gives it a full-display view; an
     * unknown id is logged and yields null.
     */
    protected SLComponentModel createChildModel(ListItemModel aItemModel) {

        // create child model and insert it into container hierarchy
        SLComponentModel child = null;
        SLEditMenuModel slModel;

        // guarantee child selection from current list otherwise do nothing and
        // return null child model
        if (aItemModel.getId().equals("WifiConnection")) {
            slModel = new WlanSettingModel();
        } else if (aItemModel.getId().equals("Ethernet")) {
            slModel = new EthernetSettingModel();
        } else if (aItemModel.getId().equals("IPV4Setup")) {
            slModel = new IPV4SetupModel();
        } else if (aItemModel.getId().equals("IPV6Setup")) {
            slModel = new IPV6SetupModel();
        } else if (aItemModel.getId().equals("Domain")) {
            slModel = new DomainModel();
        } else if (aItemModel.getId().equals("VLAN")) {
            slModel = new VLANModel();
        } else {
            // child model not found
            TraceDefaults.notice(getClass().getName(), "?", "no matched item Id is "
                    + aItemModel.getId());
            return child;
        }
        // assign prepared view to child model
        new SLComponentView(slModel, new SLFullDisplay(""));
        child = slModel;
        return child;
    }

    /**
     * Rebuilds the snapshot and items before delegating, so the list reflects values changed while
     * the child was open.
     */
    public void childRemoved(String cmpName) {
        updateInfo();
        super.childRemoved(cmpName);
    }

    /**
     * Returns the features that should be added to features reported by the
     * selected child menu item.
     * @return the additional list of features.
     */
    protected Feature[] getFeatures() {
        // The select feature set is applied through setDynamicFeatures in initialize and
        // updateList.
        return MenuFeatureSets.selectFeatureSet;
    }

    /**
     * Shows an alert that is closed with the OK feature.
     * @param title Title string
     * @param text Text string
     */
    protected void showAlert(String title, String text) {
        // The alert offers only OK; pressing it removes the alert and clears isShowAlert. Callers
        // set isShowAlert to true themselves after this returns.
        SLAlertModel alertModel = new SLAlertModel(title, text, 2) {
            protected Feature[] getFeatures() {
                return MenuFeatureSets.okFeatureSet;
            }

            protected void featureInvoked(Feature feature, int selectedItemIndex) {
                if (feature.getData().equals(Features.OK)) {
                    removeMe();
                    AbstractNetworkSettingModel.this.isShowAlert = false;
                }
            }
        };
        alertModel.setView(new SLComponentView(alertModel, new SLFullDisplay("")));
        addChild(alertModel);
        // The alert is added as a child before it is opened by name, because openChild looks it up
        // by that name.
        openChild(alertModel.getName());
    }

    /**
     * Dispatches on the property name; the first matching branch wins, so a name never goes
     * through more than one branch.
     */
    public void propertyChanged(Property property) {

        String name = property.getName();
        TraceDefaults.debug(getClass().getName(), "propertyChanged", "property: " + name);
        // VPN toggle & change credential need model updated according to the
        // authtype's setting.
        if (name.equals("device.vpn.mode")
                || name.equals("device.vpn.state")
                || name.equals("device.settings.config.vpngroup.authmethod")
                || name.equals("device.settings.config.vpngroup.autonetdetect")
                || (DeviceNetworkCapabilities.supportsEdgeHuron() && name
                        .equals("device.settings.config.deploymode"))) {
            // for Vpn updated_list
            removeAllElements();
            createMenuItems();
            notifyUpdateToView(9);
        } else if (name.equals("device.vpn.uistate")) {
            // remove all items, then re-create, finally notify view to redraw
            removeAllElements();
            createMenuItems();
            notifyUpdateToView(9);

            // Throbber and VPN UI handling run only when this model is the one the VPN singleton
            // reports as its settings model; a value of 9 starts the throbber and any other stops
            // it.
            if (equals(Vpn.getInstance().getSettingsModel())) {
                final int value = ((IntegerProperty) property).getValue();
                if (value == 9) {
                    startThrobber();
                } else {
                    stopThrobber();
                }
                Vpn.getInstance().handleVpnUIState(value);

            }
        } else if (name.equals("device.callagent.callcount")
                || name.equals("device.callagent.callpreservationisactive")) {
            // Call-agent properties skip the rebuild and go straight to the superclass handler.
            super.propertyChanged(property);
        } else {
            // Any other watched property, including the active addresses and ipstacksstate,
            // refreshes the whole snapshot and item list.
            updateInfo();
            if (property.getName().equals("device.settings.network.ipstacksstate")) {
                int curIpv6StackState = ((IpStacksStateProperty) property).getIPv6State();
                // address conflict alerts are shown only while this menu has focus
                if (getName().equals("NetworkConnection")
                        && getName()
                                .equals(SystemManager.getApplicationManager().getFocusPageId())) {
                    boolean ipv4DHCPEnabled = false;
                    boolean ipv6DHCPEnabled = false;
                    // DHCP is read from the WLAN properties when the active interface is 1,
                    // otherwise from the wired ones; a conflict alert is shown only for a
                    // statically addressed stack.
                    if (DeviceNetworkCapabilities.supportsWlan()) {
                        boolean bInterface = ((IntegerProperty) Property
                                .getProperty("device.settings.network.activeinterface")).getValue() == 1;
                        ipv4DHCPEnabled = bInterface ? wlanipv4dhcpProp.getValue() : ipv4dhcpProp.getValue();
                        ipv6DHCPEnabled = bInterface ? wlanipv6dhcpProp.getValue() : ipv6dhcpProp.getValue();
                    } else {
                        ipv4DHCPEnabled = ipv4dhcpProp.getValue();
                        ipv6DHCPEnabled = ipv6dhcpProp.getValue();
                    }

                    // IPv4 conflicts take precedence and alert on every change event while
                    // duplicated. IPv6 alerts also need a changed IPv6 state; example: previous 0,
                    // current duplicated, DHCPv6 off and no alert open shows the IPv6 alert once.
                    if (IpStacksStateProperty.isDuplicated(ipStacksStateProp.getIPv4State()) && !ipv4DHCPEnabled
                            && !isShowAlert) {
                        showAlert("", PhraseTags.getPhraseText(456));
                        isShowAlert = true;
                    } else if ((curIpv6StackState != prevIpv6StackState)
                            && IpStacksStateProperty.isDuplicated(ipStacksStateProp.getIPv6State()) && !ipv6DHCPEnabled
                            && !isShowAlert) {
                        showAlert("", PhraseTags.getPhraseText(1109));
                        isShowAlert = true;
                    }

                }
                // Updated even when the menu is not in focus, so a conflict that arrived while
                // unfocused does not alert later unless the state changes again.
                if (curIpv6StackState != prevIpv6StackState) {
                    prevIpv6StackState = curIpv6StackState;
                }
            }
        }
    }

    protected void startThrobber() {
        // State 19 is the throbber state used while the VPN UI state is 9.
        setState(19, true);
    }

    /**
     * Update theList and notify VF
     */
    private synchronized void updateList() {
        // Does nothing until initialize has stored theList; otherwise refreshes item editability,
        // notifies the view with code 8 and re-applies features.
        if (theList != null) {
            updateListEditable(theList.get());
            notifyUpdateToView(8);
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * Refreshes editability and features only; unlike updateInfo it does not re-read values or
     * rebuild items.
     */
    protected void updateWholeMenu() {
        updateList();
    }

    /**
     * Tells whether the given menu item can be edited.
     * @param mdl List Item Model.
     * @return true if the Edit mode is enabled.
     */
    protected boolean isEditEnabled(ListItemModel mdl) {
        // Items without a property are always editable; the VPN mode item uses the VPN rules, and
        // every other property asks the settings mediator.
        if (null != mdl.getProperty()) {
            String propName = mdl.getProperty().getName();
            if (propName.equals("device.vpn.mode")) {
                return isVpnToggleItemEditable();
            } else {
                return SettingsMediatorFactory.getMediator().isEditable(propName);
            }
        } else {
            return true;
        }
    }

    public void propertyAdded(Property property) {
        // do nothing
    }

    public void propertyRemoved(Property property) {
        // do nothing
    }

    /**
     * uninstall all property listeners
     */
    protected void uninstallPropertyListeners() {
        Property.getProperty("device.settings.network.ipstacksstate").removeListener(propertyProxy);
        Property.getProperty("device.settings.network.activeipaddress").removeListener(propertyProxy);
        Property.getProperty("device.settings.network.activeipv6address").removeListener(propertyProxy);
        ipAddressModeProp.removeListener(propertyProxy);
        ipv4AddressProp.removeListener(propertyProxy);
        ipv6AddressProp.removeListener(propertyProxy);
        vlanProp.removeListener(propertyProxy);
        ipv4DNSAddr1Prop.removeListener(propertyProxy);
        ipv4DNSAddr2Prop.removeListener(propertyProxy);
        ipv4DNSAddr3Prop.removeListener(propertyProxy);
        ipv6DNSAddr1Prop.removeListener(propertyProxy);
        ipv6DNSAddr2Prop.removeListener(propertyProxy);
        ipv4TFTP1Prop.removeListener(propertyProxy);
        ipv4TFTP2Prop.removeListener(propertyProxy);
        ipv6TFTP1Prop.removeListener(propertyProxy);
        ipv6TFTP2Prop.removeListener(propertyProxy);
        ipv4dhcpProp.removeListener(propertyProxy);
        ipv6dhcpProp.removeListener(propertyProxy);
        ipv4SubNetMaskProp.removeListener(propertyProxy);
        ipv4GWProp.removeListener(propertyProxy);
        ipv4AltTFTPProp.removeListener(propertyProxy);
        ipv4DHCPRelProp.removeListener(propertyProxy);
        // wlan property listeners
        if (DeviceNetworkCapabilities.supportsWlan()) {
            Property.getProperty("device.settings.config.vendorconfig.wifi").removeListener(propertyProxy);
            Property.getProperty("device.settings.wlan.currentssid").removeListener(propertyProxy);
            wipv4AddressProp.removeListener(propertyProxy);
            wipv6AddressProp.removeListener(propertyProxy);
            wvlanProp.removeListener(propertyProxy);
            wipv4DNSAddr1Prop.removeListener(propertyProxy);
            wipv4DNSAddr2Prop.removeListener(propertyProxy);
            wipv4DNSAddr3Prop.removeListener(propertyProxy);
            wipv6DNSAddr1Prop.removeListener(propertyProxy);
            wipv6DNSAddr2Prop.removeListener(propertyProxy);
            wipv4TFTP1Prop.removeListener(propertyProxy);
            wipv4TFTP2Prop.removeListener(propertyProxy);
            wipv6TFTP1Prop.removeListener(propertyProxy);
            wipv6TFTP2Prop.removeListener(propertyProxy);

            wlanipv6dhcpProp.removeListener(propertyProxy);
            wlanipv4dhcpProp.removeListener(propertyProxy);

        }
        if (DeviceNetworkCapabilities.supportVpn()) {
            // unregister Vpn property listener
            vpnConfiguredPropperty.removeListener(propertyProxy);
            authMethodProperty.removeListener(propertyProxy);
            vpnClientModeProperty.removeListener(propertyProxy);
            vpnAutoDetectProperty.removeListener(propertyProxy);

            vpnUiStateProperty.removeListener(propertyProxy);
            vpnStateProperty.removeListener(propertyProxy);
        }
        if (DeviceNetworkCapabilities.supportsEdgeHuron()
                && Property.propertyExists("device.settings.config.deploymode")) {
            deviceAccessModeProperty.removeListener(propertyProxy);
        }
    }

    protected void dispose() {
        // Listeners and the upgrade subscription are removed before the superclass disposes the
        // model, so no callback reaches it after this call.
        uninstallPropertyListeners();
        if (null != upgradeService) {
            upgradeService.unsubscribe(this);
        }
        super.dispose();
    }

    protected String getValueOfVlan(int valueofVlan) {
        String strVlan = "";
        // Values below 0 or from 4095 up give an empty string; example: -1 gives "", 100 gives
        // "100", 4095 gives "".
        if (valueofVlan < 0 || valueofVlan >= 4095) {
            strVlan = "";
        } else {
            strVlan = Integer.toString(valueofVlan);
        }
        return strVlan;
    }

    public void statusChanged(UpgradeStatusIF status) {
        // Upgrade status changes only re-apply editability, since isEditEnabled consults the
        // mediator's current rules.
        updateList();
    }

    protected boolean isVpnToggleItemEditable() {
        // Returns false on devices without VPN support, where the VPN property fields were never
        // assigned.
        if (!DeviceNetworkCapabilities.supportVpn()) {
            return false;
        }

        // All must hold: auto-detect off, mediator erasable, not off-premises on deploy-mode
        // devices, mode property editable, and VPN UI state not 9.
        return !vpnAutoDetectProperty.getValue() && SettingsMediatorFactory.getMediator().isErasable()
                && (!DeviceNetworkCapabilities.supportsEdgeHuron() || !EdgeUtilities.isInOffPremMode())
                && SettingsMediatorFactory.getMediator().isEditable(vpnClientModeProperty.getName())
                && vpnUiStateProperty.getValue() != 9;

    }

    protected boolean isChangeCredentialItemEditable() {
        if (!DeviceNetworkCapabilities.supportVpn()) {
            return false;
        }

        // Requires VPN mode on, auth method not 2, mediator erasable, not off-premises on
        // deploy-mode devices, UI state 1 or 2, and VPN state 5.
        return vpnClientModeProperty.getValue() && authMethodProperty.getValue() != 2
                && SettingsMediatorFactory.getMediator().isErasable()
                && (!DeviceNetworkCapabilities.supportsEdgeHuron() || !EdgeUtilities.isInOffPremMode())
                && (vpnUiStateProperty.getValue() == 2 || vpnUiStateProperty
                        .getValue() == 1)
                && (vpnStateProperty.getValue() == 5);

    }
}
