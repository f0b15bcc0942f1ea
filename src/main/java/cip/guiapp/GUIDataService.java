/*
 * Provides the IGUIData service and, on request, collects device and network status into one JSON
 * object that it sends to the Qt layer. When the module preloads, it registers its trace category,
 * builds a queue-manager proxy that wraps a Dispatcher around this object, and registers itself
 * with SystemManager. Later requests for the IGUIData interface receive the proxy, not the object
 * itself. getPhoneInfo reads values from UDI, the property manager and the upgrade service, picks
 * IP addresses by addressing mode and link state, and picks active and standby servers by their
 * status ordinal. It also commits those server names back to properties before pushing the JSON.
 * onUnload undoes the registrations in reverse order.
 */
package cip.guiapp;

import cip.callagent.CallAgentListProperty;
import cip.cfg.UDI;
import cip.l10n.PhraseTags;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.qt.QtProvider;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.PortConfigProperty;
import cip.setg.SettingsMediator;
import cip.sys.IUpgradeService;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.sys.UpgradeService;
import cip.sys.UpgradeStatusIF;
import cip.util.TimeFormat;

import java.util.Date;

import org.json.simple.JSONObject;

public class GUIDataService extends Module implements IGUIData {
    /**
     * The proxy stays null until onPreload runs, so getInterface returns null if it is called
     * earlier.
     */
    private IGUIData guidataInterface;

    /**
     * The trace category is registered first because notice, and the other log helpers, write
     * through TraceDefaults.traceInterface.
     */
    protected boolean onPreload() {
        TraceDefaults.registerCategory();
        notice("onPreload", "GUIDataService.onPreload()");
        // The proxy routes calls through the queue manager under IGUIData.FAMILY, and the
        // Dispatcher passes them on to this object.
        this.guidataInterface = (IGUIData) getQueueManager().createProxy(new IGUIData.Dispatcher(this), IGUIData.FAMILY);
        SystemManager.registerService(IGUIData.class, this);
        return true;
    }

    /**
     * Class.equals matches only IGUIData itself. Any other class, including a subinterface, gets
     * null.
     */
    public Interface getInterface(Class interfaceClass) {
        IGUIData iTmpGuiDataInterface = null;
        if (interfaceClass.equals(IGUIData.class)) {
            iTmpGuiDataInterface = this.guidataInterface;
        }
        return iTmpGuiDataInterface;
    }

    /**
     * The steps run in the reverse order of onPreload, and the trace category is removed only
     * after the final notice so that the message can still be logged.
     */
    protected void onUnload() {
        notice("onUnload", "GUIDataService unloaded.");
        SystemManager.unregisterService(IGUIData.class);
        TraceDefaults.unregisterCategory();
        super.onUnload();
    }

    /**
     * Any exception, such as a missing property causing a NullPointerException or a wrong type
     * causing a ClassCastException, jumps to the catch block. Nothing is then sent to QtProvider,
     * and server properties are not committed if the failure comes before that step.
     */
    public void getPhoneInfo() {
        try {
            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("productName", UDI.getInstance().getDeviceModel());
            phoneInfo.put("serialNumber", UDI.getInstance().getSerialNumber());
            phoneInfo.put("macAddress", SystemManager.getPropertyManager().getProperty("device.settings.network.macaddress").toString());
            phoneInfo.put("hardwareVersion", SystemManager.getPropertyManager().getProperty("device.settings.hardwarerevision").toString());
            phoneInfo.put("productVid", UDI.getInstance().getUDIVersionString());
            IPAddressingModeProperty ipaddressingmode = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
            StringProperty ipV4HostIPAddressProperty = (StringProperty) Property.getProperty("device.settings.network.hostipaddress");
            StringProperty ipV6HostIPAddressProperty = (StringProperty) Property.getProperty("device.settings.network.ipv6hostipaddress");
            // The stack state is used only in the debug trace below and has no effect on which
            // addresses are reported.
            IpStacksStateProperty ipv4v6Property = (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
            debug("getPhoneInfo", "ipv4-stack-state:" + ipv4v6Property.IPv4StatetoString() + " (" + ipv4v6Property.isIPv4Valid() + ")" + ", ipv6-stack-state:" + ipv4v6Property.IPv6StatetoString() + " (" + ipv4v6Property.isIPv6Valid() + ")");
            // If the switch port property is missing, the link counts as down, and the address
            // then comes from WLAN or stays at its default.
            boolean isLinkUp = false;
            PortConfigProperty portConfig = (PortConfigProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
            if (portConfig != null) {
                isLinkUp = !portConfig.isNoLink();
            }
            // Mode 0 adds only ipV4Address. The address comes from the wired property if the link
            // is up, otherwise from the WLAN property if the WiFi menu item is enabled, and
            // otherwise stays "".
            if (ipaddressingmode.getValue() == 0) {
                String ipV4Address = "";
                if (isLinkUp) {
                    ipV4Address = ipV4HostIPAddressProperty.toString();
                } else if (SettingsMediator.enableWiFiMenuItem()) {
                    ipV4Address = ((StringProperty) Property.getProperty("device.settings.wlan.network.hostipaddress")).toString();
                }
                phoneInfo.put("ipV4Address", ipV4Address);
            } else if (ipaddressingmode.getValue() == 1) {
                String ipV6Address = "::";
                if (isLinkUp) {
                    ipV6Address = ipV6HostIPAddressProperty.toString();
                } else if (SettingsMediator.enableWiFiMenuItem()) {
                    ipV6Address = ((StringProperty) Property.getProperty("device.settings.wlan.network.ipv6hostipaddress")).toString();
                }
                phoneInfo.put("ipV6Address", ipV6Address);
            } else if (ipaddressingmode.getValue() == 2) {
                String ipV4Address = "";
                if (isLinkUp) {
                    ipV4Address = ipV4HostIPAddressProperty.toString();
                } else if (SettingsMediator.enableWiFiMenuItem()) {
                    ipV4Address = ((StringProperty) Property.getProperty("device.settings.wlan.network.hostipaddress")).toString();
                }
                phoneInfo.put("ipV4Address", ipV4Address);
                String ipV6Address = "::";
                if (isLinkUp) {
                    ipV6Address = ipV6HostIPAddressProperty.toString();
                } else if (SettingsMediator.enableWiFiMenuItem()) {
                    ipV6Address = ((StringProperty) Property.getProperty("device.settings.wlan.network.ipv6hostipaddress")).toString();
                }
                phoneInfo.put("ipV6Address", ipV6Address);
            }
            phoneInfo.put("ipMode", Integer.valueOf(ipaddressingmode.getValue()));
            phoneInfo.put("softwareVersion", UpgradeService.remove_dot_loads_suffix(SystemManager.getPropertyManager().getProperty("device.settings.loadid").toString()));
            // "Unknown" remains for any status other than 0 to 4. Status 0 maps to phrase 1365 and
            // status 2 to phrase 1364. Statuses 1, 3 and 4 show the time stored in
            // lastupgradetime.
            String lastUpgradeInfo = "Unknown";
            UpgradeStatusIF status = ((IUpgradeService) SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class)).getUpgradeStatus();
            int statusNumber = status.getStatus();
            if (statusNumber == 0) {
                lastUpgradeInfo = PhraseTags.getPhraseText(1365);
            } else if (statusNumber == 1 || statusNumber == 4 || statusNumber == 3) {
                // Date(long) reads the property value as milliseconds since the epoch, and
                // TimeFormat then turns it into display text.
                Date upgradeTime = new Date(((LongProperty) Property.getProperty("device.settings.lastupgradetime")).getValue());
                lastUpgradeInfo = TimeFormat.formatDateTimeString(upgradeTime, false);
            } else if (statusNumber == 2) {
                lastUpgradeInfo = PhraseTags.getPhraseText(1364);
            }
            phoneInfo.put("lastUpgradeInfo", lastUpgradeInfo);
            CallAgentListProperty.ListItem activeServer = null;
            CallAgentListProperty.ListItem standbyServer = null;
            CallAgentListProperty ccmListProperty = (CallAgentListProperty) Property.getProperty("device.settings.ccmlist");
            if (ccmListProperty.getListSize() > 0) {
                debug("getPhoneInfo", ccmListProperty.toString());
            }
            // If more than one entry has the same status, the later one wins. For example,
            // statuses [2, 1, 2] give index 2 as active and index 1 as standby. Null entries are
            // skipped.
            for (int i = 0; i < ccmListProperty.getListSize(); i++) {
                CallAgentListProperty.ListItem item = ccmListProperty.getCcmItem(i);
                if (item != null) {
                    int ccmStatus = item.getStatusOrdinal();
                    debug("getPhoneInfo", "ccmStatus= " + ccmStatus);
                    if (ccmStatus == 2) {
                        activeServer = item;
                    } else if (ccmStatus == 1) {
                        standbyServer = item;
                    }
                }
            }
            debug("getPhoneInfo", "Active Server: " + activeServer);
            debug("getPhoneInfo", "Stand-by Server: " + standbyServer);
            // If no entry had the matching status, getServerName receives null.
            String activeServerName = CallAgentListProperty.getServerName(activeServer);
            // The names are saved to properties as well as to the JSON, so other code that reads
            // these properties sees the same values.
            PropertyHelper.commitStringProperty("device.settings.activeserver", activeServerName);
            String standbyServerName = CallAgentListProperty.getServerName(standbyServer);
            PropertyHelper.commitStringProperty("device.settings.standbyserver", standbyServerName);
            phoneInfo.put("activeServer", activeServerName);
            phoneInfo.put("standbyServer", standbyServerName);
            // The whole object is serialized once and handed over as a single JSON string.
            QtProvider.updatePhoneInfo(phoneInfo.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These helpers tag each trace with the runtime class name, so a subclass logs under its own
     * name.
     */
    private void debug(String method, String message) {
        TraceDefaults.traceInterface.debug(getClass().getName(), method, message);
    }

    private void notice(String method, String message) {
        TraceDefaults.traceInterface.notice(getClass().getName(), method, message);
    }

    private void error(String method, String message) {
        TraceDefaults.traceInterface.error(getClass().getName(), method, message);
    }
}
