/*
 * Decides, by property name, whether each network, Wi-Fi, hotspot and VPN setting may be edited.
 * It also validates proposed values as a ValidatorIF, cross-checks a whole settings page before
 * commit, and turns a saved or erased page into reset, DHCP or erase requests. Each property has a
 * committed value and an optional provisional (unsaved) value, and almost every check reads the
 * provisional value first, so answers follow edits that are not yet saved. canCommit routes the IP
 * pages through ethernetValidator, which leaves needSoftReset and isdhcpEnableChanged behind;
 * settingsSaved then acts on those flags and on dhcpoOption, which computeDhcpOption fills in. The
 * static ignore flags are shared by every instance and cleared at the start of each canCommit.
 * Subclasses supply the on... hooks for names and pages not handled here, and initialize() must
 * run before any call or upgrade check.
 */
package cip.setg;

import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.IConfig;
import cip.cfg.SipConfig;
import cip.edge.EdgeUtilities;
import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.props.ValidatorIF;
import cip.sec.CtlInfoProperty;
import cip.sec.ISecurity;
import cip.sipcc.JPlatUi;
import cip.sys.IReset;
import cip.sys.IUpgradeService;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.vpn.VpnLoginModel;
import cip.vpn.VpnStateProperty;
import cip.wlan.MobileWlanConstants;
import cip.wlan.WlanProvider;

import java.util.HashMap;

/**
 * Abstract base that holds the shared editability, validation and commit rules; the final public
 * methods run the built-in rules first and hand anything they do not recognise to the abstract
 * on... hooks declared near the end.
 */
public abstract class SettingsMediator implements ValidatorIF {
  /**
   * Type codes accepted by canCommitWlanWepKeys, one per WEP key slot; code 1 reads wepkey1 and
   * code 4 reads wepkey4.
   */
  private int WEP_KEY1_TYPE = 1, WEP_KEY2_TYPE = 2, WEP_KEY3_TYPE = 3, WEP_KEY4_TYPE = 4;

  /**
   * Set by factory() and never cleared here; startFactoryProcess does nothing until it is true,
   * and erase and eraseCTL skip their own reset requests while it is true.
   */
  boolean isFactoryReset = false;
  /**
   * Makes startFactoryProcess launch the external reset process at most once, even if it is called
   * again after a failed launch.
   */
  boolean factoryResetStarted = false;

  /**
   * Looked up by initialize(), not by the constructor, so it stays null until initialize() has
   * run; anActiveCallIsUnderway dereferences it without a check.
   */
  private IntegerProperty activeCallCount;
  /**
   * Looked up by initialize() together with activeCallCount; while true, a call counts as underway
   * even when the call count is zero.
   */
  private BooleanProperty callPreservationIsActive;
  /**
   * Resolved once in the constructor and used by erase and eraseCTL to drop the CTL and to set the
   * EMCC status.
   */
  private ISecurity security;
  /**
   * Resolved once in the constructor; anUpgradeIsUnderway asks it whether a download or an upgrade
   * is running.
   */
  private IUpgradeService upgradeService;

  /**
   * Codes for ignoreUIUpdateFromInfra: 0 means updates are not ignored, and each other code names
   * the interface and IP family whose address updates should be ignored. ethernetValidator sets
   * only the two IPv6 codes.
   */
  public static final int IGNORE_UI_UPDATE_FROM_INFRA_DONT_IGNORE = 0;
  public static final int IGNORE_UI_UPDATE_FROM_INFRA_WIRED_IPV4_ADDRESS = 1;
  public static final int IGNORE_UI_UPDATE_FROM_INFRA_WIRELESS_IPV4_ADDRESS = 2;
  public static final int IGNORE_UI_UPDATE_FROM_INFRA_WIRED_IPV6_ADDRESS = 3;
  public static final int IGNORE_UI_UPDATE_FROM_INFRA_WIRELESS_IPV6_ADDRESS = 4;

  /**
   * Static, so one value is shared by every instance; ethernetValidator sets it when IPv6 is
   * configured by hand, and canCommit puts it back to 0 before each page validation.
   */
  private static int ignoreUIUpdateFromInfra = IGNORE_UI_UPDATE_FROM_INFRA_DONT_IGNORE;
  
  /**
   * Codes for ignoreDhcpUpdateFromInfra; code 1 makes isValid reject every value for the wireless
   * DHCP-enabled property.
   */
  public static final int IGNORE_DHCP_UPDATE_FROM_INFRA_DONT_IGNORE = 0;
  public static final int IGNORE_DHCP_UPDATE_FROM_INFRA_WIRELESS_IPV4_DHCP_ENABLED = 1;
  
  /**
   * Static and shared like ignoreUIUpdateFromInfra; ethernetValidator sets it when the wireless
   * DHCP toggle really changes in the Wi-Fi menu, and canCommit or dontIgnoreDhcpUpdateFromInfra
   * clears it.
   */
  private static int ignoreDhcpUpdateFromInfra = IGNORE_DHCP_UPDATE_FROM_INFRA_DONT_IGNORE;
  
  /**
   * True only while settingsSaved is switching the addressing mode and issuing the DHCP request,
   * and false again once dhcpRequest returns.
   */
  private boolean pendingOnSettingsSaved = false;
  
  // set by ethernetValidator() when a save changes DHCP or needs a soft reset
  boolean isdhcpEnableChanged = false;
  /**
   * settingsSaved consults it only when no VPN is connected and dhcpoOption is NA; in that case
   * true leads to a soft reset request.
   */
  boolean needSoftReset = false; 

  /**
   * Cleared at the start of every settingsSaved and set only when that save moves a single-stack
   * device to dual stack; erase of type "Network" also clears it.
   */
  private boolean transition2DualStackAfterSaveSettings=false;
  
  /**
   * NA means that no DHCP request is made on save; computeDhcpOption overwrites it each time it
   * runs, and settingsSaved passes any other value to IReset.dhcpRequest.
   */
  ResetService.DhcpOptions dhcpoOption = ResetService.DhcpOptions.NA;
  
  // flags for TFTP addresses being changed from the UI
  private boolean tftpv41ChangingFromUI = false;
  /**
   * Each flag pairs with one TFTP property name in isTftpChangingFromUI; the v4/v6 digit gives the
   * family and the trailing digit the server slot.
   */
  private boolean tftpv42ChangingFromUI = false;
  private boolean tftpv61ChangingFromUI = false;
  private boolean tftpv62ChangingFromUI = false;
  
  /**
   * Wireless counterparts of the four wired flags above, keyed by the
   * device.settings.wlan.network.* TFTP names.
   */
  private boolean wtftpv41ChangingFromUI = false;
  private boolean wtftpv42ChangingFromUI = false;
  private boolean wtftpv61ChangingFromUI = false;
  private boolean wtftpv62ChangingFromUI = false;
  
  /**
   * Maps a settings page name to a Boolean dirty flag; a page that was never reported reads as not
   * modified, and a later report for the same page replaces the earlier one.
   */
  private final HashMap modifiedMap = new HashMap();

  public boolean isFactoryReset() {
    return isFactoryReset;
  }

  public boolean isPendingOnSettingsSaved() {
    return pendingOnSettingsSaved;
  }
  
  public boolean isTransition2DualStackAfterSaveSettings() {
    return transition2DualStackAfterSaveSettings;
  }

  public void setTransition2DualStackAfterSaveSettings(
    boolean transition2DualStackAfterSaveSettings) {
    this.transition2DualStackAfterSaveSettings = transition2DualStackAfterSaveSettings;
  }

  /**
   * Exactly one of the eight wired or wireless IPv4/IPv6 TFTP names matches a branch and returns
   * its flag; any other name, including null, returns false.
   */
  public boolean isTftpChangingFromUI(String name) {
    if ("device.settings.network.tftpaddress1".equals(name)) {
      return tftpv41ChangingFromUI;
    } else if ("device.settings.network.tftpaddress2".equals(name)) {
      return tftpv42ChangingFromUI;
    } else if ("device.settings.wlan.network.tftpaddress1".equals(name)) {
      return wtftpv41ChangingFromUI;
    } else if ("device.settings.wlan.network.tftpaddress2".equals(name)) {
      return wtftpv42ChangingFromUI;
    } 
    else if ("device.settings.network.ipv6tftpaddress1".equals(name)) {
      return tftpv61ChangingFromUI;
    } else if ("device.settings.network.ipv6tftpaddress2".equals(name)) {
      return tftpv62ChangingFromUI;
    } else if ("device.settings.wlan.network.ipv6tftpaddress1".equals(name)) {
      return wtftpv61ChangingFromUI;
    } else if ("device.settings.wlan.network.ipv6tftpaddress2".equals(name)) {
      return wtftpv62ChangingFromUI;
    }
    
    return false;
  }
  /**
   * Sets the flag that isTftpChangingFromUI reports for the same name; unknown names change
   * nothing.
   */
  public void tftpChangingFromUI(String name) {
    if ("device.settings.network.tftpaddress1".equals(name)) {
      tftpv41ChangingFromUI = true;
    } else if ("device.settings.network.tftpaddress2".equals(name)) {
      tftpv42ChangingFromUI = true;
    } else if ("device.settings.wlan.network.tftpaddress1".equals(name)) {
      wtftpv41ChangingFromUI = true;
    } else if ("device.settings.wlan.network.tftpaddress2".equals(name)) {
      wtftpv42ChangingFromUI = true;
    } 
    else if ("device.settings.network.ipv6tftpaddress1".equals(name)) {
      tftpv61ChangingFromUI = true;
    } else if ("device.settings.network.ipv6tftpaddress2".equals(name)) {
      tftpv62ChangingFromUI = true;
    } else if ("device.settings.wlan.network.ipv6tftpaddress1".equals(name)) {
      wtftpv61ChangingFromUI = true;
    } else if ("device.settings.wlan.network.ipv6tftpaddress2".equals(name)) {
      wtftpv62ChangingFromUI = true;
    } 
  }
  /**
   * Clears the flag set by tftpChangingFromUI for the same name; unknown names change nothing.
   */
  public void resetTftpChangingFromUI(String name) {
    if ("device.settings.network.tftpaddress1".equals(name)) {
      tftpv41ChangingFromUI = false;
    } else if ("device.settings.network.tftpaddress2".equals(name)) {
      tftpv42ChangingFromUI = false;
    } else if ("device.settings.wlan.network.tftpaddress1".equals(name)) {
      wtftpv41ChangingFromUI = false;
    } else if ("device.settings.wlan.network.tftpaddress2".equals(name)) {
      wtftpv42ChangingFromUI = false;
    } 
    else if ("device.settings.network.ipv6tftpaddress1".equals(name)) {
      tftpv61ChangingFromUI = false;
    } else if ("device.settings.network.ipv6tftpaddress2".equals(name)) {
      tftpv62ChangingFromUI = false;
    } else if ("device.settings.wlan.network.ipv6tftpaddress1".equals(name)) {
      wtftpv61ChangingFromUI = false;
    } else if ("device.settings.wlan.network.ipv6tftpaddress2".equals(name)) {
      wtftpv62ChangingFromUI = false;
    } 
  }
    
  /**
   * Protected, so only subclasses create instances; both service lookups happen here, while the
   * call-state properties wait for initialize().
   */
  protected SettingsMediator() {
    security = (ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
    upgradeService =
      (IUpgradeService) SystemManager
        .getService(IUpgradeService.class)
        .getInterface(IUpgradeService.class);
  }

  /**
   * Final, so subclasses cannot skip it; it must run before anActiveCallIsUnderway, busy,
   * isEditable or isErasable, which read the two properties fetched here.
   */
  public final void initialize() {
    activeCallCount =
      (IntegerProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.callagent.callcount");
    callPreservationIsActive =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.callagent.callpreservationisactive");
  }

  /**
   * Has an empty body; nothing acquired by the constructor or initialize() is released.
   */
  final void dispose() {
  }

  /**
   * Reports the current IGNORE_UI_UPDATE_FROM_INFRA_* code; it reads 0 right after any canCommit
   * unless ethernetValidator set an IPv6 code during that call.
   */
  public static int ignoreUIUpdateFromInfra() {
    return ignoreUIUpdateFromInfra;
  }

  /**
   * Puts the shared flag back to 0, the same reset canCommit performs.
   */
  public static void dontIgnoreUIUpdateFromInfra() {
    ignoreUIUpdateFromInfra = IGNORE_UI_UPDATE_FROM_INFRA_DONT_IGNORE;
  }
  
  /**
   * Reports the current IGNORE_DHCP_UPDATE_FROM_INFRA_* code that isValid consults for the
   * wireless DHCP toggle.
   */
  public static int ignoreDhcpUpdateFromInfra() {
    return ignoreDhcpUpdateFromInfra;
  }

  /**
   * Clears the shared flag so isValid accepts wireless DHCP toggles again.
   */
  public static void dontIgnoreDhcpUpdateFromInfra() {
    ignoreDhcpUpdateFromInfra = IGNORE_DHCP_UPDATE_FROM_INFRA_DONT_IGNORE;
  }
  
  /**
   * Only the VPN user name and password answer true; isEditable uses this to evaluate these two
   * fields even while a call or an upgrade is underway.
   */
  public final boolean letFeatureCheckEditable(String name) {
    if (name.equals("device.vpn.username") || name.equals("device.vpn.passwd")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Static and stateless; ethernetValidator uses its answer to choose between the wired and the
   * wireless property names for a whole page.
   */
  public static boolean enableWiFiMenuItem() {
    // Without WLAN support the Wi-Fi menu is never enabled, whatever the Ethernet port reports.
    if (!DeviceNetworkCapabilities.supportsWlan()) {
      return false;
    }
    
    boolean enableWiFiMenuItem = false; 
    try {
      // A failed lookup or a property of another type throws, and the catch below then treats it
      // as no link.
      PortConfigProperty swportStatusProperty =
        (PortConfigProperty) SystemManager
          .getPropertyManager()
          .getProperty("device.settings.network.swportstatus");
      // A missing port property leaves the local flag false, so the method returns true as if the
      // port had no link.
      if (swportStatusProperty != null) {
        enableWiFiMenuItem = !swportStatusProperty.isNoLink();
      }
    } catch (Exception e) {
      // treated as no Ethernet link
    }
    
    // the WiFi menu is enabled only while the Ethernet port has no link
    return !enableWiFiMenuItem;
  }

  /**
   * Resolves the Wi-Fi state once (alternate TFTP, IPv4 and IPv6 DHCP, Wi-Fi on/off, hotspot auth
   * and status, addressing mode, VPN) and then answers through one else-if chain. Branch order
   * matters: the current SSID, the Wi-Fi switch and the security fields are decided before the
   * hotspot status test, and every later name is refused while that status is 20 or 21.
   */
  private boolean isEditableForWlan(String name) {

    BooleanProperty p;
    IntegerProperty intProperty = null;

    HotspotAuthConfigProperty hotspotAuthProperty = null;

    boolean useAltTftp = false;
    p =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.wlan.network.alternatetftp");
    // A pending edit wins over the committed value, so the answer follows what the user has typed
    // on the page; the same read is repeated for each flag below.
    if (p.getProvisionalIF().hasProvisionalValue()) {
      useAltTftp = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
    } else {
      useAltTftp = p.getValue();
    }
    
    boolean useIPv6AltTftp = false;
    p =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.network.wlan.ipv6alternatetftp");
    if (p.getProvisionalIF().hasProvisionalValue()) {
      useIPv6AltTftp = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
    } else {
      useIPv6AltTftp = p.getValue();
    }    
    
    boolean dhcpEnabled = false;
    p =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.wlan.network.dhcpenabled");
    if (p.getProvisionalIF().hasProvisionalValue()) {
      dhcpEnabled = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
    } else {
      dhcpEnabled = p.getValue();
    }
    
    boolean IPv6dhcpEnabled = false;
    p =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.wlan.network.ipv6dhcpenabled");
    if (p.getProvisionalIF().hasProvisionalValue()) {
      IPv6dhcpEnabled = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
    } else {
      IPv6dhcpEnabled = p.getValue();
    }
    
    boolean onOff = false;
    p =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.wlan.onoff");
    if (p.getProvisionalIF().hasProvisionalValue()) {
      onOff = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
    } else {
      onOff = p.getValue();
    }
    
    // Read here but used only by the hotspot passphrase, WEP key and auth server branches.
    hotspotAuthProperty =
      (HotspotAuthConfigProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.hotspot.auth");

    // Its value is compared with 20 and 21 only; either value locks every name tested after the
    // Wi-Fi security list.
    intProperty =
      (IntegerProperty)SystemManager
        .getPropertyManager()
        .getProperty("device.settings.hotspot.status");

    IPAddressingModeProperty ipAddressingMode = null;
    ipAddressingMode =
      (IPAddressingModeProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.config.ipaddressingmode");
    // 0, 1 and 2 are the IPv4-only, IPv6-only and dual-stack modes, matching the traces in
    // settingsSaved and the mode 2 that setDualStack writes.
    int value = ipAddressingMode.getValue();
    
    // A connected VPN locks the static address fields and the DHCP toggles below, but not the TFTP
    // addresses.
    boolean isVpnConnected = VpnStateProperty.isVpnConnected();

    // Reads the port status directly instead of through enableWiFiMenuItem, so a missing port
    // property throws here rather than counting as no link.
    if (name.equals("device.settings.wlan.currentssid")) {
      PortConfigProperty swport = (PortConfigProperty) SystemManager
      .getPropertyManager()
      .getProperty("device.settings.network.swportstatus");
      // The SSID currently in use may be edited only while the Ethernet port reports no link.
      if (swport.isNoLink()){
        return true;
      }else {
        return false;
      }
    } else if (name.equals("device.settings.wlan.onoff")) {
      if (enableWiFiMenuItem()) {
        return true;
      } else {
        return false;
      }
    } else if (
        name.equals("device.settings.wlan.username")
        || name.equals("device.settings.wlan.passwd")
        || name.equals("device.settings.wlan.wepkey1")
        || name.equals("device.settings.wlan.wepkey2")
        || name.equals("device.settings.wlan.wepkey3")
        || name.equals("device.settings.wlan.wepkey4")
        || name.equals("device.settings.wlan.keystyle")
        || name.equals("device.settings.wlan.wepkey1length")
        || name.equals("device.settings.wlan.wepkey2length")
        || name.equals("device.settings.wlan.wepkey3length")
        || name.equals("device.settings.wlan.wepkey4length")
        || name.equals("device.settings.wlan.passphrase")
        || name.equals("device.settings.wlan.keyindex")
        || name.equals("device.settings.wlan.clientcerttype")
        || name.equals("device.settings.wlan.ssid")
        || name.equals("device.settings.wlan.securitymode")
        || name.equals("device.settings.wlan.80211mode")) {
      // Security and SSID fields depend only on the Wi-Fi switch (pending value first); DHCP, VPN
      // and hotspot state do not matter for them.
      if (onOff) {
        return true;
      } else {
        return false;
      }
    } else if ((intProperty.getValue() == 20)
      || (intProperty.getValue() == 21)) {
      return false;
    } else if (
      name.equals("device.settings.hotspot.onoff")
        || name.equals("device.settings.hotspot.ssid")
        || name.equals("device.settings.hotspot.band")
        || name.equals("device.settings.hotspot.auth")) {
      // Outside the two locked statuses, the hotspot switch, SSID, band and auth type are always
      // editable.
      return true;
    } else if (
      name.equals("device.settings.hotspot.passphrase")
        && hotspotAuthProperty.isAuthPSK()) {
      // The passphrase needs PSK auth; under any other auth the name matches no later branch and
      // ends in the final false.
      return true;
    } else if (
      name.equals("device.settings.hotspot.wepkey")
        && hotspotAuthProperty.isAuthWEP()) {
      // The hotspot WEP key needs WEP auth; otherwise it falls through to false like the
      // passphrase.
      return true;
    } else if (
      name.equals("device.settings.hotspot.authserveraddr")
        || name.equals("device.settings.hotspot.authserverport")
        || name.equals("device.settings.hotspot.authserversharedsecret")) {
      // The auth server address, port and shared secret are editable only under EAP-FAST or PEAP
      // auth.
      if (hotspotAuthProperty.isAuthEAPFAST()
          || hotspotAuthProperty.isAuthPEAPMS()) {
        return true;
      } else {
        return false;
      }
    } else if (name.equals("device.settings.wlan.network.domainname")) {
      // The domain name needs Wi-Fi on and no VPN before the addressing-mode test below.
      if (!onOff || isVpnConnected) {
        return false;
      } else {
        // Editable when the family in use is configured by hand; for example mode 2 with IPv4 DHCP
        // on and IPv6 DHCP off gives true, while mode 2 with both DHCP flags on gives false.
        if (
          (((value == 0) && (!dhcpEnabled))) ||
          (((value == 1) && (!IPv6dhcpEnabled))) ||
          (((value == 2) && ((!dhcpEnabled) || (!IPv6dhcpEnabled))))    
        ) {
          return true;
        } else {
          return false;
        }
      }
    } else if (name.equals("device.settings.wlan.network.hostipaddress")) {
      // Static IPv4 fields need Wi-Fi on, DHCP off and no VPN; the gateway and DNS branches below
      // repeat the same rule.
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.subnetmask")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.tftpaddress1")) {
      // TFTP servers ignore the VPN state: with DHCP on they are editable only when alternate TFTP
      // is on. For example DHCP on with alternate off gives false, and DHCP off gives true
      // whatever alternate TFTP says.
      if (!onOff || (dhcpEnabled && !useAltTftp)) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.tftpaddress2")) {
      if (!onOff || (dhcpEnabled && !useAltTftp)) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.defaultgateway1")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.defaultgateway2")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.defaultgateway3")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.defaultgateway4")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.defaultgateway5")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.dnsserver1")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.dnsserver2")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.dnsserver3")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.dnsserver4")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.dnsserver5")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.opvlan")) {
      // The operational VLAN is never editable, while the admin VLAN below always is (subject to
      // the hotspot status test above).
      return false;
    } else if (name.equals("device.settings.wlan.network.adminvlan")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.pcvlan")) {
      // The PC VLAN is editable only while the admin VLAN, pending value first, lies in 0..4094;
      // validated() moves the PC VLAN to 4095 when the admin VLAN leaves that range. For example,
      // an admin VLAN of 4095 locks the PC VLAN.
      int value1;
      IntegerProperty vlanProperty =
        (IntegerProperty) SystemManager
          .getPropertyManager()
          .getProperty("device.settings.wlan.network.adminvlan");
      if (!vlanProperty.getProvisionalIF().hasProvisionalValue()) {
        value1 = vlanProperty.getValue();
      } else {
        value1 = ((Integer) vlanProperty.getProvisionalIF().getProvisionalValue()).intValue();
      }
      if ((value1 < 0) || (value1 > 4094)) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.dhcpenabled")) {
      // The DHCP toggle itself needs only Wi-Fi on and no VPN.
      if (!onOff || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.dhcpaddressreleased")) {
      // Releasing the DHCP address needs IPv4 DHCP on and is refused in mode 1, IPv6-only.
      if (!onOff || !dhcpEnabled || (value == 1) || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.alternatetftp")) {
      // Alternate TFTP is offered only while IPv4 DHCP is on, since without DHCP the TFTP fields
      // are already editable.
      if (!onOff || !dhcpEnabled) {
        return false;
      } else {
        return true;
      }
    } 
    else if (name.equals("device.settings.wlan.network.ipv6dhcpenabled")) {
      // The IPv6 DHCP toggle follows the same rule as the IPv4 toggle.
      if (!onOff || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.network.wlan.ipv6dhcpaddressreleased")) {
      // Releasing the IPv6 DHCP address needs IPv6 DHCP on and is refused in mode 0, IPv4-only.
      if (!onOff || !IPv6dhcpEnabled || (value == 0) || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.ipv6hostipaddress")) {
      // Static IPv6 host, prefix, router and DNS fields need Wi-Fi on, IPv6 DHCP off and no VPN.
      if (!onOff || IPv6dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.ipv6prefixlength")) {
      if (!onOff || IPv6dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.ipv6defaultgateway1")) {
      if (!onOff || IPv6dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.ipv6dnsserver1")) {
      if (!onOff || IPv6dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.ipv6dnsserver2")) {
      if (!onOff || IPv6dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.network.wlan.ipv6alternatetftp")) {
      // IPv6 alternate TFTP is offered only while IPv6 DHCP is on.
      if (!onOff || !IPv6dhcpEnabled) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.ipv6tftpaddress1")) {
      // IPv6 TFTP servers follow the IPv4 TFTP rule with the IPv6 flags: locked only when IPv6
      // DHCP is on without IPv6 alternate TFTP, or Wi-Fi is off.
      if (!onOff || (IPv6dhcpEnabled && !useIPv6AltTftp)) {
        return false;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.wlan.network.ipv6tftpaddress2")) {
      if (!onOff || (IPv6dhcpEnabled && !useIPv6AltTftp)) {
        return false;
      } else {
        return true;
      }            
    } else {
      // Any name not listed is refused.
      return false;
    }
  }
  
  /**
   * Final entry point for the wired settings; names it does not list fall through to the Wi-Fi
   * rules when WLAN is supported. Everything is refused while a call or an upgrade is underway,
   * except the VPN user name and password, which are still evaluated below. For example dnsserver1
   * during a call gives false without any property being read.
   */
  public final boolean isEditable(String name) {
    
    // always enable the vpn username and password no matter any thing even an upgrade underway
    if (letFeatureCheckEditable(name) || (!anActiveCallIsUnderway() && !anUpgradeIsUnderway())) {
      BooleanProperty p;

      boolean useAltTftp = false;
      p =
        (BooleanProperty) SystemManager
          .getPropertyManager()
          .getProperty("device.settings.network.alternatetftp");
      // Pending edits on this page win over committed values, as in isEditableForWlan.
      if (p.getProvisionalIF().hasProvisionalValue()) {
        useAltTftp = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        useAltTftp = p.getValue();
      }

      boolean dhcpEnabled = false;
      p =
        (BooleanProperty) SystemManager
          .getPropertyManager()
          .getProperty("device.settings.network.dhcpenabled");
      if (p.getProvisionalIF().hasProvisionalValue()) {
        dhcpEnabled = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        dhcpEnabled = p.getValue();
      }
      
      // Read once and used by the address, DHCP and domain name branches; TFTP fields ignore it.
      boolean isVpnConnected = VpnStateProperty.isVpnConnected();

      boolean useIPv6AltTftp = false;
      p =
        (BooleanProperty) SystemManager
          .getPropertyManager()
          .getProperty("device.settings.network.ipv6alternatetftp");
      if (p.getProvisionalIF().hasProvisionalValue()) {
        useIPv6AltTftp = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        useIPv6AltTftp = p.getValue();
      }

      boolean IPv6dhcpEnabled = false;
      p =
        (BooleanProperty) SystemManager
          .getPropertyManager()
          .getProperty("device.settings.network.ipv6dhcpenabled");
      if (p.getProvisionalIF().hasProvisionalValue()) {
        IPv6dhcpEnabled = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        IPv6dhcpEnabled = p.getValue();
      }

      IPAddressingModeProperty ipAddressingMode = null;
      ipAddressingMode =
        (IPAddressingModeProperty) SystemManager
          .getPropertyManager()
          .getProperty("device.settings.config.ipaddressingmode");
      // Addressing mode 0, 1 or 2 as described for isEditableForWlan.
      int value = ipAddressingMode.getValue();

      if (name.equals("device.settings.network.domainname")) {
        // Unlike the Wi-Fi variant, Wi-Fi state plays no part; mode 2 makes the domain editable
        // when either family is manual.
        if (!isVpnConnected
            && (((value == 0) && !dhcpEnabled)
            || ((value == 1) && !IPv6dhcpEnabled)
            || ((value == 2) && (!dhcpEnabled || !IPv6dhcpEnabled)))) {
          return true;
        } else {
          return false;
        }
      } else if (name.equals("device.settings.network.hostipaddress")) {
        // Host address, mask, gateway and DNS servers are typed by hand only when IPv4 DHCP is off
        // and no VPN is connected.
        if (dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.subnetmask")) {
        if (dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.tftpaddress1")) {
        // Example: DHCP on with alternate TFTP off gives false; DHCP on with alternate TFTP on, or
        // DHCP off, gives true.
        if (dhcpEnabled && !useAltTftp) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.tftpaddress2")) {
        if (dhcpEnabled && !useAltTftp) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.defaultgateway1")) {
        if (dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.dnsserver1")) {
        if (dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.dnsserver2")) {
        if (dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.dnsserver3")) {
        if (dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.dnsserver4")) {
        if (dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.dnsserver5")) {
        if (dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.opvlan")) {
        // The operational VLAN is never editable here either.
        return false;
      } else if (name.equals("device.settings.network.adminvlan")) {
        return true;
      } else if (name.equals("device.settings.network.pcvlan")) {
        // Same admin-VLAN range rule as the Wi-Fi variant, applied to the wired admin VLAN.
        int value1;
        IntegerProperty vlanProperty =
          (IntegerProperty) SystemManager
            .getPropertyManager()
            .getProperty("device.settings.network.adminvlan");
        if (!vlanProperty.getProvisionalIF().hasProvisionalValue()) {
          value1 = vlanProperty.getValue();
        } else {
          value1 = 
            ((Integer) vlanProperty.getProvisionalIF().getProvisionalValue()).intValue();
        }

        if ((value1 < 0) || (value1 > 4094)) {
          return  false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.dhcpenabled")) {
        // The DHCP toggle is locked only by a connected VPN.
        if (isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.bootp")) {
        // BOOTP and the MAC address are shown but never editable.
        return false;
      } else if (name.equals("device.settings.network.macaddress")) {
        return false;
      } else if (name.equals("device.settings.network.dhcpaddressreleased")) {
        // Releasing the address needs DHCP on, no VPN, and any mode other than 1.
        if (!dhcpEnabled || (value == 1) || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.alternatetftp")) {
        // Offered only while IPv4 DHCP is on, pending value first.
        if (dhcpEnabled) {
          return true;
        } else {
          return false;
        }
      } else if (name.equals("device.settings.network.swportconfig")) {
        // The switch port setting is editable only while the vendor switch-remote-config value is
        // 0; any other value locks it.
        int swRemoteConfig =
          ((IntegerProperty) Property
            .getProperty("device.settings.config.vendorconfig.swremoteconfig"))
            .getValue();
        if (swRemoteConfig == 0) {
          return true;
        } else {
          return false;
        }
      } else if (name.equals("device.settings.network.pcportconfig")) {
        // The PC port setting needs the port not disabled and the vendor PC-remote-config value 0.
        boolean pcPortEnabled =
          !((BooleanProperty) BooleanProperty.getProperty("device.settings.config.pcportdisabled2"))
            .getValue();
        int pcRemoteConfig =
          ((IntegerProperty) Property
            .getProperty("device.settings.config.vendorconfig.pcremoteconfig"))
            .getValue();
        if (pcPortEnabled && (pcRemoteConfig == 0)) {
          return true;
        } else {
          return false;
        }
      } else if (name.equals("device.settings.config.vendorconfig.speakerenable")) {
        return true;
      } else if (name.equals("device.settings.config.vendorconfig.headsetenable")) {
        return true;
      } else if (name.equals("device.settings.devauth.mode")) {
        return true;
      } else if (name.equals("device.vpn.mode")) {
        // The VPN mode is locked while automatic network detection is on, in off-premises mode,
        // and while the mode is unknown.
        boolean isAutoNetDetectOn =
          ((BooleanProperty) 
            SystemManager
              .getPropertyManager()
              .getProperty("device.settings.config.vpngroup.autonetdetect"))
              .getValue();
        if (isAutoNetDetectOn || EdgeUtilities.isInOffPremMode()) {
          return false;
        } else if (EdgeUtilities.isModeUnknown()) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.vpn.username")) {
        // Reached even during calls and upgrades through letFeatureCheckEditable; locked only
        // while VpnLoginModel.connectingScreenShowing is set.
        if (VpnLoginModel.connectingScreenShowing) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.vpn.passwd")) {
        if (VpnLoginModel.connectingScreenShowing) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.mediamanager.headsetsidetone")) {
        return true;
      } else if (name.equals("device.settings.network.ipv6dhcpenabled")) {
        // The IPv6 DHCP toggle is locked only by a connected VPN.
        if (isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.ipv6dhcpaddressreleased")) {
        // Releasing the IPv6 address needs IPv6 DHCP on, no VPN, and any mode other than 0.
        if (!IPv6dhcpEnabled || (value == 0) || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.ipv6hostipaddress")) {
        // Static IPv6 fields need IPv6 DHCP off and no VPN.
        if (IPv6dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.ipv6prefixlength")) {
        if (IPv6dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.ipv6defaultgateway1")) {
        if (IPv6dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.ipv6dnsserver1")) {
        if (IPv6dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.ipv6dnsserver2")) {
        if (IPv6dhcpEnabled || isVpnConnected) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.ipv6alternatetftp")) {
        // IPv6 alternate TFTP is offered only while IPv6 DHCP is on.
        if (IPv6dhcpEnabled) {
          return true;
        } else {
          return false;
        }
      } else if (name.equals("device.settings.network.ipv6tftpaddress1")) {
        // Locked only when IPv6 DHCP is on and IPv6 alternate TFTP is off.
        if (IPv6dhcpEnabled && !useIPv6AltTftp) {
          return false;
        } else {
          return true;
        }
      } else if (name.equals("device.settings.network.ipv6tftpaddress2")) {
        if (IPv6dhcpEnabled && !useIPv6AltTftp) {
          return false;
        } else {
          return true;
        }
      } else {
        // Names outside the wired list, including every hotspot and Wi-Fi name, are judged by
        // isEditableForWlan when WLAN is supported; otherwise a warning is traced and the answer
        // is false.
        if (DeviceNetworkCapabilities.supportsWlan()) {
          return isEditableForWlan(name);
        } else {
          TraceDefaults.traceInterface.warn(
            getClass().getName(),
            "?",
            "device is not support wlan");
        }
        return false;
      }
    } else {
      // A call or upgrade in progress refuses every field except the two VPN credentials.
      return false;
    }
  }

  /**
   * A fixed list of names that may ever become editable, answered without reading any state,
   * calls, DHCP or VPN included; any other name is answered by onCanBeEditable.
   */
  public final boolean canBeEditable(String name) {
    if (name.equals("device.settings.network.domainname")) {
      return true;
    } else if (name.equals("device.settings.wlan.ssid")) {
      return true;
    } else if (name.equals("device.settings.wlan.username")) {
      return true;
    } else if (name.equals("device.settings.wlan.passwd")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey1")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey2")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey3")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey4")) {
      return true;
    } else if (name.equals("device.settings.wlan.keystyle")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey1length")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey2length")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey3length")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey4length")) {
      return true;
    } else if (name.equals("device.settings.wlan.passphrase")) {
      return true;
    } else if (name.equals("device.settings.wlan.keyindex")) {
      return true;
    } else if (name.equals("device.settings.network.hostipaddress")) {
      return true;
    } else if (name.equals("device.settings.network.subnetmask")) {
      return true;
    } else if (name.equals("device.settings.network.tftpaddress1")) {
      return true;
    } else if (name.equals("device.settings.network.tftpaddress2")) {
      return true;
    } else if (name.equals("device.settings.network.defaultgateway1")) {
      return true;
    } else if (name.equals("device.settings.network.dnsserver1")) {
      return true;
    } else if (name.equals("device.settings.network.dnsserver2")) {
      return true;
    } else if (name.equals("device.settings.network.dnsserver3")) {
      return true;
    } else if (name.equals("device.settings.network.dnsserver4")) {
      return true;
    } else if (name.equals("device.settings.network.dnsserver5")) {
      return true;
    } else if (name.equals("device.settings.network.adminvlan")) {
      return true;
    } else if (name.equals("device.settings.network.pcvlan")) {
      return true;
    } else if (name.equals("device.settings.network.dhcpenabled")) {
      return true;
    } else if (name.equals("device.settings.network.dhcpaddressreleased")) {
      return true;
    } else if (name.equals("device.settings.network.alternatetftp")) {
      return true;
    } else if (name.equals("device.settings.network.swportconfig")) {
      return true;
    } else if (name.equals("device.settings.network.pcportconfig")) {
      return true;
    } 
    else if (name.equals("device.settings.wlan.network.hostipaddress")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.subnetmask")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.tftpaddress1")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.tftpaddress2")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.defaultgateway1")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.defaultgateway2")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.defaultgateway3")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.defaultgateway4")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.defaultgateway5")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.dnsserver1")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.dnsserver2")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.dnsserver3")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.dnsserver4")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.dnsserver5")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.adminvlan")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.pcvlan")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.dhcpenabled")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.dhcpaddressreleased")) {
      return true;
    } else if (name.equals("device.settings.wlan.network.alternatetftp")) {
      return true;
    } else if (name.equals("device.settings.wlan.onoff")) {
      return true;
    } else if (name.equals("device.settings.devauth.mode")) {
      return true;
    } else if (
      name.equals("device.vpn.mode")
        || name.equals("device.vpn.username")
        || name.equals("device.vpn.passwd")) {
      return true;
    } else if (name.equals("device.settings.mediamanager.headsetsidetone")) {
      return true;
    } else
      return onCanBeEditable(name);
  }

  /**
   * Call preservation counts as a call on its own; otherwise any positive call count does. Needs
   * initialize() to have run.
   */
  public final boolean anActiveCallIsUnderway() {
    if (callPreservationIsActive.getValue()) {
      return true;
    } else {
      if (activeCallCount.getValue() > 0) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * True while the upgrade service reports either a download or an upgrade in progress.
   */
  final boolean anUpgradeIsUnderway() {
    return (upgradeService.downloadInProgress() || upgradeService.upgradingInProgress());
  }

  /**
   * Combines the call and upgrade checks; isErasable refuses erasure whenever this is true.
   */
  final boolean busy() {
    return anActiveCallIsUnderway() || anUpgradeIsUnderway();
  }

  /**
   * Runs after a single property has passed validation and adjusts the properties that depend on
   * it, then always passes the property on to onValidated.
   */
  public final void validated(Property p) {
    // cross checks between properties belong to canCommit()

    if (p.getName().equals("device.settings.network.dhcpenabled")) {
      // Reacts only when the DHCP toggle has a pending edit. getBooleanPropValue reads pending
      // values first, so the test sees the value just entered: turning DHCP off while alternate
      // TFTP is on pins alternate TFTP on as a pending edit, and alternate TFTP is flagged changed
      // in every case.
      if (((BooleanProperty) p).getProvisionalIF().hasProvisionalValue()) {
        BooleanProperty altTftp =
          (BooleanProperty) Property.getProperty("device.settings.network.alternatetftp");
        if (!getBooleanPropValue("device.settings.network.dhcpenabled")
          && getBooleanPropValue("device.settings.network.alternatetftp")) {
          altTftp.getProvisionalIF().setProvisionalValue(new Boolean(true));
        }
        altTftp.setPropertyChanged();
      }
    } else if (p.getName().equals("device.settings.wlan.network.dhcpenabled")) {
      if (((BooleanProperty) p).getProvisionalIF().hasProvisionalValue()) {
        BooleanProperty altTftp =
          (BooleanProperty) Property.getProperty("device.settings.wlan.network.alternatetftp");
        if (!getBooleanPropValue("device.settings.wlan.network.dhcpenabled")
          && getBooleanPropValue("device.settings.wlan.network.alternatetftp")) {
          altTftp.getProvisionalIF().setProvisionalValue(new Boolean(true));
        }
        altTftp.setPropertyChanged();
      }
    } else if (p.getName().equals("device.settings.network.adminvlan")) {
      // Reads the pending value, the one that just passed validation, rather than the committed
      // one.
      int value = ((Integer) p.getProvisionalIF().getProvisionalValue()).intValue();
      // an admin VLAN out of range resets the PC VLAN to 4095
      if ((value < 0) || (value > 4094)) {
        IntegerProperty pcvlanProp =
          (IntegerProperty) SystemManager
            .getPropertyManager()
            .getProperty("device.settings.network.pcvlan");
        // Example: an admin VLAN of 5000 makes 4095 the pending PC VLAN, and isEditable then locks
        // the PC VLAN until the admin VLAN is back in range.
        pcvlanProp.getProvisionalIF().setProvisionalValue(new Integer(4095));
        pcvlanProp.setPropertyChanged();
      }
    } else if (p.getName().equals("device.settings.wlan.network.adminvlan")) {
      int value = ((Integer) p.getProvisionalIF().getProvisionalValue()).intValue();
      if ((value < 0) || (value > 4094)) {
        IntegerProperty pcvlanProp =
          (IntegerProperty) SystemManager
            .getPropertyManager()
            .getProperty("device.settings.wlan.network.pcvlan");
        pcvlanProp.getProvisionalIF().setProvisionalValue(new Integer(4095));
        pcvlanProp.setPropertyChanged();
      }
    } else if (p.getName().equals("device.settings.network.alternatetftp")) {
      // Only flagged, so anything watching the property sees the change; TFTP editability in
      // isEditable depends on this flag's pending value.
      p.setPropertyChanged();
    } else if (p.getName().equals("device.settings.wlan.network.alternatetftp")) {
      p.setPropertyChanged();
    }
    else if("device.settings.wlan.onoff".equals(p.getName())) {
      // The Wi-Fi switch uses the setPropertyChanged(true) form, while the hotspot switch below
      // uses the no-argument form.
      p.setPropertyChanged(true);
    }
    else if("device.settings.hotspot.onoff".equals(p.getName())) {
      p.setPropertyChanged();
    }
    else if (p.getName().equals("device.settings.network.ipv6dhcpenabled")) {
      // Same rule as the IPv4 toggle, applied to the IPv6 DHCP and IPv6 alternate TFTP pair.
      if (((BooleanProperty) p).getProvisionalIF().hasProvisionalValue()) {
        BooleanProperty altTftp =
          (BooleanProperty) Property.getProperty("device.settings.network.ipv6alternatetftp");
        if (!getBooleanPropValue("device.settings.network.ipv6dhcpenabled")
          && getBooleanPropValue("device.settings.network.ipv6alternatetftp")) {
          altTftp.getProvisionalIF().setProvisionalValue(new Boolean(true));
        }
        altTftp.setPropertyChanged();
      }
    } else if (p.getName().equals("device.settings.network.ipv6alternatetftp")) {
      p.setPropertyChanged();
    } else if (p.getName().equals("device.settings.wlan.network.ipv6dhcpenabled")) {
      // Wireless IPv6 pair; its alternate TFTP name uses the device.settings.network.wlan prefix
      // that the other methods also use for it.
      if (((BooleanProperty) p).getProvisionalIF().hasProvisionalValue()) {
        BooleanProperty altTftp =
          (BooleanProperty) Property.getProperty("device.settings.network.wlan.ipv6alternatetftp");
        if (!getBooleanPropValue("device.settings.wlan.network.ipv6dhcpenabled")
          && getBooleanPropValue("device.settings.network.wlan.ipv6alternatetftp")) {
          altTftp.getProvisionalIF().setProvisionalValue(new Boolean(true));
        }
        altTftp.setPropertyChanged();
      }
    } else if (p.getName().equals("device.settings.network.wlan.ipv6alternatetftp")) {
      p.setPropertyChanged();
    } 
    // The subclass hook runs after the built-in adjustments, so it sees the alternate TFTP and PC
    // VLAN values they set.
    onValidated(p);
  }

  /**
   * Logs only when DEBUG is enabled; callers still build the message string either way.
   */
  private void debugtrace(String s) {
    if(TraceDefaults.checkLevel(Level.DEBUG)) {
      TraceDefaults.traceInterface.debug(
        getClass().getName(),
        "?",
        s);
    }
  }

  /**
   * Same gate as debugtrace but at NOTICE level.
   */
  private void notice(String s) {
    if (TraceDefaults.checkLevel(Level.NOTICE)) {
      TraceDefaults.traceInterface.notice(
        getClass().getName(),
        "?",
        s);
    }
  }
  
  /**
   * Records whether a page has unsaved edits; isValid, isIPv6AddressValid and ethernetValidator
   * read it back by page name.
   */
  public void modified(boolean mod, String settingPage) {
    // A null page is ignored, so a null key never reaches the map.
    if (settingPage == null) {
      return;
    }
  
    modifiedMap.put(settingPage, mod);
    debugtrace("SettingsMediator.modified(): Setting page: " + settingPage + ", isModified: " + mod);
  }
  
  /**
   * A page never reported, or null, reads as not modified.
   */
  public boolean isModified(String settingPage) {
    Boolean mod = (Boolean)modifiedMap.get(settingPage);
    if (mod != null) {
      return mod.booleanValue();
    }
    return false;
  }
  
  /**
   * Undoes the pending values that validated() may have written on its own, alternate TFTP and PC
   * VLAN, so a reverted page does not keep them. Only the Ethernet and Wlan pages also call
   * onSettingsReverted; the two IPv6 pages revert alternate TFTP only, and any other page name
   * does nothing.
   */
  void settingsReverted(String settingPage) {
    BooleanProperty altTftpProp;
    IntegerProperty pcVlanProp;
    if ("EthernetSetting".equals(settingPage)) {
      altTftpProp =
        (BooleanProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.network.alternatetftp");
      // Checked first so that revertProvisionalValue runs only when a pending value exists.
      if (altTftpProp.getProvisionalIF().hasProvisionalValue()) {
        altTftpProp.getProvisionalIF().revertProvisionalValue();
      }
      pcVlanProp =
        (IntegerProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.network.pcvlan");
      if (pcVlanProp.getProvisionalIF().hasProvisionalValue()) {
        pcVlanProp.getProvisionalIF().revertProvisionalValue();
      }
      onSettingsReverted(settingPage);
    } else if ("WlanSetting".equals(settingPage)) {
      altTftpProp =
        (BooleanProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.wlan.network.alternatetftp");
      if (altTftpProp.getProvisionalIF().hasProvisionalValue()) {
        altTftpProp.getProvisionalIF().revertProvisionalValue();
      }
      pcVlanProp =
        (IntegerProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.wlan.network.pcvlan");
      if (pcVlanProp.getProvisionalIF().hasProvisionalValue()) {
        pcVlanProp.getProvisionalIF().revertProvisionalValue();
      }
      onSettingsReverted(settingPage);
    }
    else if ("IPv6Setting".equals(settingPage)) {
      altTftpProp =
        (BooleanProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.network.ipv6alternatetftp");
      if (altTftpProp.getProvisionalIF().hasProvisionalValue()) {
        altTftpProp.getProvisionalIF().revertProvisionalValue();
      }
    }
    else if ("WlanIPv6Setting".equals(settingPage)) {
      altTftpProp =
        (BooleanProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.network.wlan.ipv6alternatetftp");
      if (altTftpProp.getProvisionalIF().hasProvisionalValue()) {
        altTftpProp.getProvisionalIF().revertProvisionalValue();
      }
    }
  }

  /**
   * Picks one follow-up action by priority: a connected VPN gets a hard reset, otherwise a
   * computed DHCP option gets a DHCP request, otherwise needSoftReset gets a soft reset, otherwise
   * nothing happens. onSettingsSaved runs after any of these.
   */
  final void settingsSaved (String settingPage){
    
    IPAddressingModeProperty ipAddMode = 
      (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
    
    // Cleared first so that the flag reports only this save's mode switch.
    setTransition2DualStackAfterSaveSettings(false);
    if (VpnStateProperty.isVpnConnected()) {
      debugtrace("settingSaved---> VPN is connected, so request hard reset:" );
      ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class))
      .hardResetRequest();
    } else if (dhcpoOption != ResetService.DhcpOptions.NA) {
      // Set before the mode switch and cleared only after dhcpRequest returns, so
      // isPendingOnSettingsSaved is true for the whole DHCP path.
      pendingOnSettingsSaved = true;
      // A device already in dual mode skips the switch and only gets the DHCP request.
      if(!ipAddMode.operateInDualIpMode())
      {
          // remember the original mode before switching to dual-stack
          if(ipAddMode.getValue()==0){
              debugtrace( " IPv4-only -> dual-stack" );
          }else if(ipAddMode.getValue()==1){
              debugtrace( " IPv6-only -> dual-stack" );
          }
          // Stores the mode in force before the switch under lastipaddressingmode, updating the
          // property if it exists and creating it otherwise, so the previous single-stack mode is
          // kept.
          if(SystemManager.getPropertyManager().propertyExists("device.settings.config.lastipaddressingmode"))
          {
              //if already there, just update it
              IPAddressingModeProperty lastIPAddMode=(IPAddressingModeProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.lastipaddressingmode");
              lastIPAddMode.setValue(ipAddMode.getValue());
          }else{
              IPAddressingModeProperty lastIPAddMode=new IPAddressingModeProperty(ipAddMode.getValue());
              SystemManager.getPropertyManager().addProperty(lastIPAddMode, "device.settings.config.lastipaddressingmode",false);
          }
          // Set before setDualStack, so a failure inside setDualStack still leaves the transition
          // flagged.
          setTransition2DualStackAfterSaveSettings(true);
          // With false, only the addressing mode is moved to 2; the preference modes and
          // auto-configuration are left alone.
          setDualStack(false);
      }
      debugtrace("settingSaved---> reset dhcpoption:" + dhcpoOption );
      ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class))
      .dhcpRequest(dhcpoOption);
      pendingOnSettingsSaved = false;
    } else if (needSoftReset) {
      debugtrace("settingSaved---> soft reset" );
      ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class))
      .softResetRequest();
    } else {
      debugtrace("settingSaved ignored "+ settingPage);
    }
    
    onSettingsSaved(settingPage);
  }

  /**
   * Switches the addressing mode to 2 by writing and committing a pending value. With
   * updateDeviceSetting true it also commits preference mode 0 for signalling and media and turns
   * automatic IP configuration on. Every call in this class passes false. Errors are printed and
   * swallowed, so a failure part-way leaves the earlier commits in place.
   */
  private void setDualStack(boolean updateDeviceSetting){
  
      IPAddressingModeProperty ipAddModeProp;
      IPPreferenceModeProperty ipPreferMode,ipPreferModeMedia;
      BooleanProperty ipAutoConfig;
      
    try{  
      ipAddModeProp=(IPAddressingModeProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode");
      // Written as a pending value and committed at once, so listeners see a normal commit of mode
      // 2.
      ipAddModeProp.getProvisionalIF().setProvisionalValue(new Integer(2));
      ipAddModeProp.getProvisionalIF().commitProvisionalValue();
      if(updateDeviceSetting){
          ipPreferMode=(IPPreferenceModeProperty) Property.getProperty("device.settings.config.ippreferencemode");
          ipPreferModeMedia=(IPPreferenceModeProperty) Property.getProperty("device.settings.config.ippreferencemode.media");
          ipAutoConfig = (BooleanProperty)Property.getProperty("device.settings.config.autoipconfig");
          ipPreferMode.setValue(0);
          ipPreferMode.commit();
          ipPreferModeMedia.setValue(0);
          ipPreferModeMedia.commit();
          ipAutoConfig.setValue(true);
          ipAutoConfig.commit();
      }
    } catch (Throwable t) {
        t.printStackTrace();
    }
  }
  
  /**
   * Reads the chosen WEP key, pending value first, and returns the property's validation error
   * text when validateWepKeys refuses it, or an empty string when it accepts it.
   */
  public String canCommitWlanWepKeys(int type) {
    StringProperty p = null;
    String value =null;
    if (type == WEP_KEY1_TYPE) {
      p = (StringProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.wlan.wepkey1");
      if (p.getProvisionalIF().hasProvisionalValue()) {
        value = (String) p.getProvisionalIF().getProvisionalValue();
      } else {
        value = p.getValue();
      }
    } else if (type == WEP_KEY2_TYPE) {
      p = (StringProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.wlan.wepkey2");
      if (p.getProvisionalIF().hasProvisionalValue()) {
        value = (String) p.getProvisionalIF().getProvisionalValue();
      } else {
        value = p.getValue();
      }
    } else if (type == WEP_KEY3_TYPE) {
      p = (StringProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.wlan.wepkey3");
      if (p.getProvisionalIF().hasProvisionalValue()) {
        value = (String) p.getProvisionalIF().getProvisionalValue();
      } else {
        value = p.getValue();
      }
    } else if (type == WEP_KEY4_TYPE) {
      p = (StringProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.wlan.wepkey4");
      if (p.getProvisionalIF().hasProvisionalValue()) {
        value = (String) p.getProvisionalIF().getProvisionalValue();
      } else {
        value = p.getValue();
      }
    } 
    
    
    // validateWepKeys accepts everything unless a subclass overrides it, so without an override
    // the result is always an empty string.
    if (!validateWepKeys(p, value)) {
      return p.getValidateError();
    } else {
      return "";
    }
  }
  
  /**
   * Public and not final, so subclasses can supply real WEP key rules; here every key passes.
   */
  public boolean validateWepKeys(Property p, Object value) {
    return true; 
  }
  
  /**
   * Final per-name value check from ValidatorIF: names listed here get the built-in rule, any
   * other name goes to onIsValid. Every refusal stores phrase 8208 as the property's validation
   * error before returning false, except the wireless DHCP toggle, which is refused without an
   * error text.
   */
  @Override
  public final boolean isValid(Property p, Object o) {
    String name = p.getName();
    if (name.equals("device.settings.network.hostname")) {
      return true;
    } else if (name.equals("device.settings.network.domainname")) {
      return true;
    } else if (name.equals("device.settings.wlan.ssid")) {
      // An empty SSID is refused; every other string passes.
      if (((String) o).equals("")) {
        p.setValidateError(PhraseTags.getPhraseText(8208));
        return false;
      }
      return true;
    } else if (name.equals("device.settings.wlan.username")) {
      return true;
    } else if (name.equals("device.settings.wlan.passwd")) {
      return true;
    } else if(name.equals("device.settings.wlan.wepkey1")
          || name.equals("device.settings.wlan.wepkey2")
          || name.equals("device.settings.wlan.wepkey3")
          || name.equals("device.settings.wlan.wepkey4")
          || name.equals("device.settings.wlan.passphrase")){
          return true;
    } else if (name.equals("device.settings.wlan.keystyle")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey1length")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey2length")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey3length")) {
      return true;
    } else if (name.equals("device.settings.wlan.wepkey4length")) {
      return true;
    } else if (name.equals("device.settings.wlan.keyindex")) {
      return true;
    } else if (name.equals("device.settings.network.hostipaddress")) {
      // The wired host address passes when it parses to a usable non-reserved address. Zero is
      // also allowed while the DHCP address is released, IPv4 is not part of the addressing mode,
      // or the IPv4 stack is not valid.
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      BooleanProperty releaseipprop;
      boolean dhcpeanbled=false;
      boolean ipv4releaseipprop=false;
      boolean ret_value=false;
      IPAddressingModeProperty ipaddrmodeProp;
      IpStacksStateProperty ipStacksState;
      
      // Pending value first, so a release toggled on the same page already counts.
      releaseipprop=(BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased");
      if (releaseipprop.getProvisionalIF().hasProvisionalValue()) {
        ipv4releaseipprop = ((Boolean) releaseipprop.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        ipv4releaseipprop = releaseipprop.getValue();
      }
      dhcpeanbled=getBooleanPropValue("device.settings.network.dhcpenabled");

      // The stack state and the addressing mode together say whether IPv4 is in use at all.
      ipStacksState =
        (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.network.ipstacksstate");
      ipaddrmodeProp=(IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
      
      notice("[" + name + "]" + p.toString() + " -> " + o.toString() 
          + ", dhcpv4-released?" + ipv4releaseipprop
          + ", dhcpv4-enabled?" + dhcpeanbled 
          + ", ipv4-mode-valid?" + ipaddrmodeProp.ipV4ModeValid() 
          + " (" + ipaddrmodeProp.toString() + ")"
          + ", ipv4-stack-valid?" + ipStacksState.isIPv4Valid()
          + " (" + ipStacksState.IPv4StatetoString() + ")"
          + ", isModified?" + isModified("IPv4Setting")
          + ", ignore-UI-update-from-infra:" + ignoreUIUpdateFromInfra
          + ", ip:" + ipaddr);
      
      // an empty address is accepted while the address is released or IPv4 is not in use
      if (ipaddr == 0 &&
          (ipv4releaseipprop || !ipaddrmodeProp.ipV4ModeValid() || 
           !ipStacksState.isIPv4Valid())) {
        // Example: an empty address on an IPv6-only device (mode 1) passes here.
        ret_value= true;
      } else
          if (ipaddr == 0
              || ipaddr == -1 || NetUtil.isReservedAddress((String) o)) 
      {
          // Zero in every other situation, a result of -1, and any address NetUtil reports as
          // reserved are refused.
          ret_value= false;
      } else {
          ret_value= true;
      }
      
      if (!ret_value) {
          p.setValidateError(PhraseTags.getPhraseText(8208));    
      }
      return ret_value;
    }
    else if (name.equals("device.settings.wlan.network.dhcpenabled")) {
      // While ethernetValidator's wireless DHCP ignore flag is set, every value for the wireless
      // DHCP toggle is refused, with no validation error text set; canCommit clears the flag.
      if (ignoreDhcpUpdateFromInfra == IGNORE_DHCP_UPDATE_FROM_INFRA_WIRELESS_IPV4_DHCP_ENABLED) {
        return false;
      } else {
        return true;
      }
    }
    else if (name.equals("device.settings.wlan.network.hostipaddress")) {
        // Wireless twin of the wired host address rule, using the wireless released and DHCP
        // properties; the stack state and addressing mode are shared by both interfaces.
        long ipaddr = NetUtil.dottedIpToInt((String) o);
        BooleanProperty releaseipprop;
        boolean dhcpeanbled=false;
        boolean ipv4releaseipprop=false;
        boolean ret_value=false;
        IPAddressingModeProperty ipaddrmodeProp;
        IpStacksStateProperty ipStacksState;
        
        releaseipprop=(BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.dhcpaddressreleased");
        if (releaseipprop.getProvisionalIF().hasProvisionalValue()) {
          ipv4releaseipprop = ((Boolean) releaseipprop.getProvisionalIF().getProvisionalValue()).booleanValue();
        } else {
          ipv4releaseipprop = releaseipprop.getValue();
        }
        dhcpeanbled=getBooleanPropValue("device.settings.wlan.network.dhcpenabled");

        ipStacksState =
          (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty(
              "device.settings.network.ipstacksstate");
        ipaddrmodeProp=(IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
        
        notice("[" + name + "]" + p.toString() + " -> " + o.toString() 
            + ", dhcpv4-released?" + ipv4releaseipprop
            + ", dhcpv4-enabled?" + dhcpeanbled 
            + ", ipv4-mode-valid?" + ipaddrmodeProp.ipV4ModeValid() 
            + " (" + ipaddrmodeProp.toString() + ")"
            + ", ipv4-stack-valid?" + ipStacksState.isIPv4Valid()
            + " (" + ipStacksState.IPv4StatetoString() + ")"
            + ", isModified?" + isModified("WlanIPv4Setting")
            + ", ignore-UI-update-from-infra:" + ignoreUIUpdateFromInfra
            + ", ip:" + ipaddr);
        
        // Same three conditions that allow an empty address on the wired side.
        if (ipaddr == 0 &&
            (ipv4releaseipprop || !ipaddrmodeProp.ipV4ModeValid() || 
             !ipStacksState.isIPv4Valid())) {
          ret_value= true;
        } else
            if (ipaddr == 0
                || ipaddr == -1 || NetUtil.isReservedAddress((String) o)) 
        {
            ret_value= false;
        } else {
            ret_value= true;
        }
        
        if (!ret_value) {
            p.setValidateError(PhraseTags.getPhraseText(8208)); 
        }
        return ret_value;         
    }   
    else if (name.equals("device.settings.network.subnetmask")
         || name.equals("device.settings.wlan.network.subnetmask")) {
      // Shared by the wired and wireless masks; zero passes all three checks below.
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      // A conversion result of -1 is refused before any bit test.
      if (ipaddr == -1) {           
        p.setValidateError(PhraseTags.getPhraseText(8208));    
        return false;
      }

      if ((ipaddr != 0) && (!((String) o).startsWith("255"))) {
        p.setValidateError(PhraseTags.getPhraseText(8208));    
        return false;
      }

      // the mask bits must be contiguous
      long negIpAddr = (~ipaddr) & 0xffffffffL;
      if ((negIpAddr & (negIpAddr + 1)) != 0) {
        p.setValidateError(PhraseTags.getPhraseText(8208));    
        return false;
      }
      return true;
    } else if (name.equals("device.settings.network.tftpaddress1")) {
      // The wired first TFTP server passes when it is a usable non-reserved address; zero has
      // extra allowances that depend on DHCP and alternate TFTP.
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      boolean ipv4releaseipprop=false;
      BooleanProperty altTftpProp;
      BooleanProperty releaseprop;
      boolean alternatetftpprop = false; 
      boolean dhcpeanbled=false;
      boolean ret_value=false;
      IPAddressingModeProperty ipaddrmodeProp;
      IpStacksStateProperty ipStacksState;
      
      releaseprop=(BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased");
      if (releaseprop.getProvisionalIF().hasProvisionalValue()) {
        ipv4releaseipprop = ((Boolean) releaseprop.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        ipv4releaseipprop = releaseprop.getValue();
      }
      
      // Pending value first, so enabling alternate TFTP on the same page already counts.
      altTftpProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.alternatetftp");
      if (altTftpProp.getProvisionalIF().hasProvisionalValue()) {
        alternatetftpprop = ((Boolean) altTftpProp.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        alternatetftpprop = altTftpProp.getValue();
      }
      
      dhcpeanbled=getBooleanPropValue("device.settings.network.dhcpenabled");
      
      ipStacksState =
        (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.network.ipstacksstate");
      
      ipaddrmodeProp=(IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
      
      notice("[" + name + "]" + p.toString() + " -> " + o.toString() 
          + ", dhcpv4-released?" + ipv4releaseipprop
          + ", ipv4-mode-valid?" + ipaddrmodeProp.ipV4ModeValid() 
          + ", ipv4-stack-valid?" + ipStacksState.isIPv4Valid()
          + ", alternate-tftp:" + alternatetftpprop
          + ", isModified?" + isModified("IPv4Setting")
          + ", dhcpEnabled:"+dhcpeanbled+", ip:"+ipaddr);
      
      // Zero is allowed when DHCP is off, when DHCP supplies the server (no alternate TFTP), when
      // the address is released, when IPv4 is not in the mode, or when the stack is invalid
      // without alternate TFTP. Example: DHCP on, alternate TFTP on, address held, mode and stack
      // valid gives zero refused.
      if (ipaddr == 0 &&
          (!dhcpeanbled || (dhcpeanbled && !alternatetftpprop) || ipv4releaseipprop || !ipaddrmodeProp.ipV4ModeValid() ||
           (!alternatetftpprop && !ipStacksState.isIPv4Valid()))) {
        ret_value=true;
      } else
      if (ipaddr == -1 || ipaddr == 0
          || NetUtil.isReservedAddress((String) o)) {
          // Past the allowances, zero, -1 and reserved addresses are refused.
          ret_value=false;
      } else {
          ret_value=true;
      }
      
      if (!ret_value) {
          p.setValidateError(PhraseTags.getPhraseText(8208));
      }
      return ret_value;
    } 
    
    else if (name.equals("device.settings.wlan.network.tftpaddress1")) {
        // Wireless twin of the first TFTP rule, using the wireless released, alternate TFTP and
        // DHCP properties.
        long ipaddr = NetUtil.dottedIpToInt((String) o);
        boolean ipv4releaseipprop=false;
        BooleanProperty altTftpProp;
        BooleanProperty releaseprop;
        boolean alternatetftpprop = false; 
        boolean dhcpeanbled=false;
        boolean ret_value=false;
        IPAddressingModeProperty ipaddrmodeProp;
        IpStacksStateProperty ipStacksState;
        
        releaseprop=(BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.dhcpaddressreleased");
        if (releaseprop.getProvisionalIF().hasProvisionalValue()) {
          ipv4releaseipprop = ((Boolean) releaseprop.getProvisionalIF().getProvisionalValue()).booleanValue();
        } else {
          ipv4releaseipprop = releaseprop.getValue();
        }
        
        altTftpProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.alternatetftp");
        if (altTftpProp.getProvisionalIF().hasProvisionalValue()) {
          alternatetftpprop = ((Boolean) altTftpProp.getProvisionalIF().getProvisionalValue()).booleanValue();
        } else {
          alternatetftpprop = altTftpProp.getValue();
        }
        
        dhcpeanbled=getBooleanPropValue("device.settings.wlan.network.dhcpenabled");
        
        ipStacksState =
          (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty(
              "device.settings.network.ipstacksstate");
        
        ipaddrmodeProp=(IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
        
        notice("[" + name + "]" + p.toString() + " -> " + o.toString() 
            + ", dhcpv4-released?" + ipv4releaseipprop
            + ", ipv4-mode-valid?" + ipaddrmodeProp.ipV4ModeValid() 
            + ", ipv4-stack-valid?" + ipStacksState.isIPv4Valid()
            + ", alternate-tftp:" + alternatetftpprop
            + ", isModified?" + isModified("WlanIPv4Setting")
            + ", dhcpEnabled:"+dhcpeanbled+", ip:"+ipaddr
        );
        
        // Same allowances for zero as the wired rule.
        if (ipaddr == 0 &&
            (!dhcpeanbled || (dhcpeanbled && !alternatetftpprop) || ipv4releaseipprop || !ipaddrmodeProp.ipV4ModeValid() ||
             (!alternatetftpprop && !ipStacksState.isIPv4Valid()))) {
          ret_value=true;
        } else
        if (ipaddr == -1 || ipaddr == 0
            || NetUtil.isReservedAddress((String) o)) {
            ret_value=false;
        } else {
            ret_value=true;
        }
        
        if (!ret_value) {
            p.setValidateError(PhraseTags.getPhraseText(8208));
        }
        return ret_value;
    } 
    
    else if (name.equals("device.settings.network.tftpaddress2") ||
            name.equals("device.settings.wlan.network.tftpaddress2")) {
      // The second TFTP server is optional, so its rule is looser than the first server's.
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      boolean dhcpEnabled = false;
      // The DHCP flag is taken from the interface that the name belongs to.
      if(name.equals("device.settings.network.tftpaddress2")) {
        dhcpEnabled = getBooleanPropValue("device.settings.network.dhcpenabled");
      }
      else if(name.equals("device.settings.wlan.network.tftpaddress2")) {
        dhcpEnabled = getBooleanPropValue("device.settings.wlan.network.dhcpenabled");
      }
      // Any value other than -1 that NetUtil does not call reserved passes, zero included in that
      // case.
      if (ipaddr != -1 && !NetUtil.isReservedAddress((String) o)) {
        return true;
      } else if (ipaddr == 0 && !dhcpEnabled) {
        // A zero address that NetUtil does count as reserved still passes while DHCP is off.
        return true;
      } else {
        p.setValidateError(PhraseTags.getPhraseText(8208));
        return false;
      }
    } else if (name.equals("device.settings.network.defaultgateway1")
           ||  name.equals("device.settings.wlan.network.defaultgateway1")) {
      // Wired or wireless gateway: -1 and reserved addresses are refused, and every other value,
      // zero included, passes; the DNS servers below use the same rule.
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      if (ipaddr == -1 
        || NetUtil.isReservedAddress((String) o)) {
        p.setValidateError(PhraseTags.getPhraseText(8208));
        return false;
      } else 
          if (ipaddr == 0) {
          return true;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.network.dnsserver1")
           ||  name.equals("device.settings.wlan.network.dnsserver1")) {
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      if (ipaddr == -1 
        || NetUtil.isReservedAddress((String) o)) {
        p.setValidateError(PhraseTags.getPhraseText(8208));
        return false;
      } else 
          if (ipaddr == 0) {
          return true;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.network.dnsserver2")
           ||  name.equals("device.settings.wlan.network.dnsserver2")) {
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      if (ipaddr == -1 
        || NetUtil.isReservedAddress((String) o)) {
        p.setValidateError(PhraseTags.getPhraseText(8208));
        return false;
      } else 
          if (ipaddr == 0) {
          return true;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.network.dnsserver3")
           ||  name.equals("device.settings.wlan.network.dnsserver3")) {
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      if (ipaddr == -1 
        || NetUtil.isReservedAddress((String) o)) {
        p.setValidateError(PhraseTags.getPhraseText(8208));
        return false;
      } else 
          if (ipaddr == 0) {
          return true;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.network.dnsserver4")
           ||  name.equals("device.settings.wlan.network.dnsserver4")) {
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      if (ipaddr == -1 
        || NetUtil.isReservedAddress((String) o)) {
        p.setValidateError(PhraseTags.getPhraseText(8208));
        return false;
      } else 
          if (ipaddr == 0) {
          return true;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.network.dnsserver5")
           ||  name.equals("device.settings.wlan.network.dnsserver5")) {
      long ipaddr = NetUtil.dottedIpToInt((String) o);
      if (ipaddr == -1 
        || NetUtil.isReservedAddress((String) o)) {
        p.setValidateError(PhraseTags.getPhraseText(8208));
        return false;
      } else 
          if (ipaddr == 0) {
          return true;
      } else {
        return true;
      }
    } else if (name.equals("device.settings.network.adminvlan")
           ||  name.equals("device.settings.network.pcvlan")
           ||  name.equals("device.settings.wlan.network.adminvlan")
           ||  name.equals("device.settings.wlan.network.pcvlan")) {
      // Admin and PC VLANs, wired or wireless: any value below 4096 passes, so 4095 set by
      // validated() is accepted.
      int vlan = ((Integer) o).intValue();
      if (vlan < 4096) {
        return true;
      } else {
        p.setValidateError(PhraseTags.getPhraseText(8208));
        return false;
      }
    } 
    else if (name.equals("device.settings.network.ipv6hostipaddress")
          ||  name.equals("device.settings.wlan.network.ipv6hostipaddress")
          ||  name.equals("device.settings.network.ipv6defaultgateway1")
          ||  name.equals("device.settings.wlan.network.ipv6defaultgateway1")
          ||  name.equals("device.settings.network.ipv6dnsserver1")
          ||  name.equals("device.settings.wlan.network.ipv6dnsserver1")
          ||  name.equals("device.settings.network.ipv6dnsserver2")
          ||  name.equals("device.settings.wlan.network.ipv6dnsserver2")
          ||  name.equals("device.settings.network.ipv6tftpaddress1")
          ||  name.equals("device.settings.wlan.network.ipv6tftpaddress1")
          ||  name.equals("device.settings.network.ipv6tftpaddress2")
          ||  name.equals("device.settings.wlan.network.ipv6tftpaddress2")) {
      // All twelve IPv6 address names share one rule set in isIPv6AddressValid.
      return isIPv6AddressValid(p, o);
    } 
    else if (name.equals("device.settings.network.ipv6prefixlength")
         ||  name.equals("device.settings.wlan.network.ipv6prefixlength")) {
      // The prefix length is free while DHCPv6 supplies it; otherwise it must be 1..128, so 64
      // passes and 0 or 129 is refused.
      boolean dhcpEnabled=false;

      // The DHCPv6 flag is taken from the interface that the name belongs to, pending value first.
      if (name.equals("device.settings.network.ipv6prefixlength")) {
        dhcpEnabled = getBooleanPropValue("device.settings.network.ipv6dhcpenabled");
      } else if (name.equals("device.settings.wlan.network.ipv6prefixlength")) {
        dhcpEnabled = getBooleanPropValue("device.settings.wlan.network.ipv6dhcpenabled");
      }

      if (dhcpEnabled) {
        return true;
      } else {
        if ( ((Integer)o).intValue()>0 && ((Integer)o).intValue()<=128 ) {
          return true;
        } else {
          p.setValidateError(PhraseTags.getPhraseText(8208));
          return false;
        }
      }
    } 
    else if (name.equals("device.vpn.username")
             || name.equals("device.vpn.passwd")) {
      // VPN credentials are accepted unchecked here; their editability is handled in isEditable.
      return true;
    } else {
      // Names not listed above are left to the subclass.
      return onIsValid(p, o);
    }
  }

  /**
   * Compares two IPv6 byte forms element by element: two nulls are equal, a single null or
   * different lengths are not.
   */
  private boolean isEqual(byte[] ba1,byte[] ba2)
  {
      boolean ret;
      if(ba1==null||ba2==null||ba1.length!=ba2.length)
      {
          if ( ba1 == null && ba2 == null )
              ret = true;
          else
              ret = false;
      }
      else
      {
          ret = true;
          // Stops at the first differing byte.
          for ( int i = 0; i < ba1.length;i++) {
              if ( !(ba1 [i] == ba2[i] ) ) {
                  ret = false;
                  break;
              }
          }
      }

      return ret;
  }
  
  /**
   * For each non-empty committed IPv6 TFTP address without a pending edit, copies the committed
   * value in as a pending value, so the address is written again with the rest of the page. Empty
   * addresses and addresses already being edited are left alone.
   */
  private void setIPv6TFTPsChanged(boolean isWlan) {
      debugtrace("[setIPv6TFTPsChanged] entered forWlan: " + isWlan);
      StringProperty tftp1 = null;
      StringProperty tftp2 = null;
      // Chooses the wireless or wired pair once; both branches then share the copy logic below.
      if (isWlan) {
        tftp1 =
          (StringProperty) SystemManager.getPropertyManager().getProperty(
              "device.settings.wlan.network.ipv6tftpaddress1");
        tftp2 =
          (StringProperty) SystemManager.getPropertyManager().getProperty(
              "device.settings.wlan.network.ipv6tftpaddress2");
      } else {
        tftp1 =
          (StringProperty) SystemManager.getPropertyManager().getProperty(
              "device.settings.network.ipv6tftpaddress1");
        tftp2 =
          (StringProperty) SystemManager.getPropertyManager().getProperty(
              "device.settings.network.ipv6tftpaddress2");
      }
      if (!tftp1.getValue().equals("") && !tftp1.getProvisionalIF().hasProvisionalValue()) {
          debugtrace("[setIPv6TFTPsChanged] commit unchanged non-empty tftp1");
          tftp1.getProvisionalIF().setProvisionalValue(tftp1.getValue());
      }    
      if (!tftp2.getValue().equals("") && !tftp2.getProvisionalIF().hasProvisionalValue()) {
          debugtrace("[setIPv6TFTPsChanged] commit unchanged non-empty tftp2");
          tftp2.getProvisionalIF().setProvisionalValue(tftp2.getValue());
      }              
  }
  
  /**
   * Checks one IPv6 address field. The name selects the wired or wireless DHCPv6, alternate TFTP
   * and released flags; unknown names are refused. The text is parsed into bytes and also tested
   * with isIpv6Address, and each kind of field then has its own rules for reserved and any-local
   * addresses.
   */
  boolean isIPv6AddressValid(Property p, Object o)
  {
      if(p==null||o==null){
          p.setValidateError(PhraseTags.getPhraseText(8208));
          return false;
      }
      // The name decides both the flags read below and which rule block applies further down.
      String prop_name=p.getName();
      boolean dhcpEnabled = false;
      boolean alternateTftp = false;
      boolean dhcpAddressReleased = false;
      boolean isModified = false;
      if (
          prop_name.equals("device.settings.network.ipv6hostipaddress")
          || prop_name.equals("device.settings.network.ipv6defaultgateway1")
          || prop_name.equals("device.settings.network.ipv6dnsserver1")
          || prop_name.equals("device.settings.network.ipv6dnsserver2")
          || prop_name.equals("device.settings.network.ipv6tftpaddress1")
          || prop_name.equals("device.settings.network.ipv6tftpaddress2")
      ) {
          // Pending values first, so toggles changed on the same page already count.
          dhcpEnabled = getBooleanPropValue("device.settings.network.ipv6dhcpenabled");
          alternateTftp = getBooleanPropValue("device.settings.network.ipv6alternatetftp");
          dhcpAddressReleased = getBooleanPropValue("device.settings.network.ipv6dhcpaddressreleased");
          isModified = isModified("IPv6Setting");
      }
      else if (
          prop_name.equals("device.settings.wlan.network.ipv6hostipaddress")
          || prop_name.equals("device.settings.wlan.network.ipv6defaultgateway1")
          || prop_name.equals("device.settings.wlan.network.ipv6dnsserver1")
          || prop_name.equals("device.settings.wlan.network.ipv6dnsserver2")
          || prop_name.equals("device.settings.wlan.network.ipv6tftpaddress1")
          || prop_name.equals("device.settings.wlan.network.ipv6tftpaddress2")
      ) {
          dhcpEnabled = getBooleanPropValue("device.settings.wlan.network.ipv6dhcpenabled");
          alternateTftp = getBooleanPropValue("device.settings.network.wlan.ipv6alternatetftp");
          dhcpAddressReleased = getBooleanPropValue("device.settings.network.wlan.ipv6dhcpaddressreleased");
          isModified = isModified("WlanIPv6Setting");
      }
      
      else {
            p.setValidateError(PhraseTags.getPhraseText(8208));
            return false;
      } 
      
      // The addressing mode and the stack state decide when an any-local address may stand in for
      // an empty one.
      IPAddressingModeProperty ipAddMode =
                  (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
      IpStacksStateProperty ipStacksState =
          (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty(
              "device.settings.network.ipstacksstate");
      // A null result means the text did not parse; that case is handled after the parsed branch.
      byte[] ipv6address = IpAddress.textToNumericFormatV6((String) o);
      boolean isIPv6Address=IpAddress.isIpv6Address((String)o);
      // Traces every input that the rules below depend on.
      notice("[isIPv6AddressValid][" + prop_name + "]" + p.toString()
          + " -> " + o.toString()
          + ", isModified?" + isModified
          + ", dhcpEnabled?" + dhcpEnabled
          + ", alternate-tftp?" + alternateTftp
          + ", dhcp released?" + dhcpAddressReleased
          + ", ipmode:" + ipAddMode.toString(false)
          + ", ipv4-valid:" + ipStacksState.IPv4StatetoString() + " (" + ipStacksState.IPv4StatetoString() + ")"
          + ", ipv6-valid:" + ipStacksState.IPv6StatetoString() + " (" + ipStacksState.IPv6StatetoString() + ")"
          + ", isModified?" + isModified
          + ", ignore-UI-update-from-infra:" + ignoreUIUpdateFromInfra
          + ", (String)value:" + (String)o
          + ", ipv6Address is null?" + (ipv6address==null)
          + ", is ipv6@ valid?" + isIPv6Address
          );
      
      if (ipv6address != null) {
          // Parsed bytes that isIpv6Address still rejects are refused.
          if (!isIPv6Address) {
              notice("" + (String)o + " is not one valid ipv6 address");
              p.setValidateError(PhraseTags.getPhraseText(8208));
              return false;
          }
          notice("" + (String)o + " is one valid ipv6 address");

          // Host address and DNS servers share one rule set.
          if (prop_name.equals("device.settings.network.ipv6hostipaddress")
                  || prop_name.equals("device.settings.wlan.network.ipv6hostipaddress")
                  || prop_name.equals("device.settings.network.ipv6dnsserver1")
                  || prop_name.equals("device.settings.network.ipv6dnsserver2")
                  || prop_name.equals("device.settings.wlan.network.ipv6dnsserver1")
                  || prop_name.equals("device.settings.wlan.network.ipv6dnsserver2")) {
              // Under DHCPv6 these fields are not typed by hand, so any parsed value passes.
              if (dhcpEnabled) {
                  return true;
              }
              // Any address that NetUtil does not call reserved passes.
              if (!NetUtil.isIPv6ReservedAddress(ipv6address)) {
                  return true;
              }
              if (NetUtil.isIPv6AnyLocalAddress(ipv6address)) {
                  // An any-local address passes while the address is released, IPv6 is not in the
                  // mode, or the IPv6 stack is invalid.
                  if (dhcpAddressReleased || !ipAddMode.ipV6ModeValid() || !ipStacksState.isIPv6Valid()) {
                      return true;
                  }
                  // the second DNS server may stay empty
                  if (prop_name.equals("device.settings.network.ipv6dnsserver2")
                          || prop_name.equals("device.settings.wlan.network.ipv6dnsserver2")) {
                      return true;
                  }
              }
          } else if (prop_name.equals("device.settings.network.ipv6defaultgateway1")
                  || prop_name.equals("device.settings.wlan.network.ipv6defaultgateway1")) {
              // The gateway rule also passes everything under DHCPv6.
              if (dhcpEnabled) {
                  return true;
              }
              // Without DHCPv6, any address that is not any-local, loopback or multicast passes.
              if (!NetUtil.isIPv6AnyLocalAddress(ipv6address) && !NetUtil.isIPv6LoopbackAddress(ipv6address)
                      && !NetUtil.isIPv6MulticastAddress(ipv6address)) {
                  return true;
              }
              // An any-local gateway passes under the same conditions as an any-local host
              // address; no slot is optional here.
              if (NetUtil.isIPv6AnyLocalAddress(ipv6address)
                      && (dhcpAddressReleased || !ipAddMode.ipV6ModeValid() || !ipStacksState.isIPv6Valid())) {
                  return true;
              }
          } else if (prop_name.equals("device.settings.network.ipv6tftpaddress1")
                  || prop_name.equals("device.settings.wlan.network.ipv6tftpaddress1")
                  || prop_name.equals("device.settings.network.ipv6tftpaddress2")
                  || prop_name.equals("device.settings.wlan.network.ipv6tftpaddress2")) {
              // With alternate TFTP the servers must be typed, so the host and DNS rules apply,
              // with the second server as the optional slot.
              if (alternateTftp) {
                  if (!NetUtil.isIPv6ReservedAddress(ipv6address)) {
                      return true;
                  }
                  if (NetUtil.isIPv6AnyLocalAddress(ipv6address)) {
                      if (dhcpAddressReleased || !ipAddMode.ipV6ModeValid() || !ipStacksState.isIPv6Valid()) {
                          return true;
                      }
                      if (prop_name.equals("device.settings.network.ipv6tftpaddress2")
                              || prop_name.equals("device.settings.wlan.network.ipv6tftpaddress2")) {
                          return true;
                      }
                  }
              } else {
                  // Without alternate TFTP: DHCPv6 on passes everything, and otherwise a
                  // non-reserved or an any-local address passes.
                  if (dhcpEnabled) {
                      return true;
                  }
                  if (!NetUtil.isIPv6ReservedAddress(ipv6address)) {
                      return true;
                  }
                  if (NetUtil.isIPv6AnyLocalAddress(ipv6address)) {
                      return true;
                  }
              }
          }
          // Any parsed address that no rule above accepted is refused.
          p.setValidateError(PhraseTags.getPhraseText(8208));
          return false;
      }

      // ipv6address is null
      if (!isIPv6Address) {
          // Unparsed text is accepted only when it is empty: always for the second TFTP server,
          // and for the first one only while DHCPv6 is off.
          if ( ((prop_name.equals("device.settings.network.ipv6tftpaddress2") || prop_name.equals("device.settings.wlan.network.ipv6tftpaddress2") ) && "".equals((String)o))
            || ( (prop_name.equals("device.settings.network.ipv6tftpaddress1") || prop_name.equals("device.settings.wlan.network.ipv6tftpaddress1") ) && !dhcpEnabled && "".equals((String)o)) ) {
              return true;
          } else {
              notice(""+ (String)o + " is not one valid ipv6 address");
              p.setValidateError(PhraseTags.getPhraseText(8208));
              return false;
          }
      }
      // Text that did not parse to bytes but that isIpv6Address accepts passes.
      return true;
  }
      
  /**
   * Cross-checks an IP settings page before commit and returns an error text, or the result of
   * onCanCommit. The IPv4 part runs for "Ethernet" and "IPV4Setup" unless the mode is 1; the IPv6
   * part runs for "Ethernet" and "IPV6Setup" unless the mode is 0. Along the way it reverts
   * pending edits that change nothing or that DHCP overrides, flags real changes, commits some
   * related fields immediately, and leaves isdhcpEnableChanged and needSoftReset for
   * settingsSaved.
   */
  public final String ethernetValidator(String sName) {
    String tempValue;
    boolean hasChanged = false;
    boolean dhcpv6Changed = false;
    boolean dhcpeanbled;
    long hostip, netmask, defgw, dns1, dns2, dns3, tftp1, tftp2;
    StringProperty prop;
    BooleanProperty releasedProp;    
    BooleanProperty releaseddhcpenabled;
    int deviceMode;
    boolean needReset=false;
    boolean needV6SoftReset = false;
    // Every property name below is chosen from this one answer, so a page is checked entirely as
    // wired or entirely as wireless.
    boolean isWlanMenu = enableWiFiMenuItem();
    // The same mode read gates both parts, so a mode edited on this page does not change which
    // parts run.
    IPAddressingModeProperty ipAddMode =
        (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");

    BooleanProperty altTftpProp;
    
    // IPv4 part, skipped in IPv6-only mode
    if (ipAddMode.getValue() != 1
            && ("Ethernet".equals(sName) || "IPV4Setup".equals(sName))) {
      
      // Start at zero because an unchanged pending TFTP edit below never assigns them, and zero is
      // skipped by the subnet checks.
      tftp1 = 0L;
      tftp2 = 0L;
      
      // Access mode values 2 and 3 refuse a static setup that has no default gateway.
      deviceMode = EdgeUtilities.getDeviceAccessMode();
      
      releaseddhcpenabled = (BooleanProperty) Property.getProperty(
        (isWlanMenu) ?
            "device.settings.wlan.network.dhcpenabled" :
        "device.settings.network.dhcpenabled"
      );
      
      prop =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ? 
          "device.settings.wlan.network.defaultgateway1" :
          "device.settings.network.defaultgateway1");
      StringProperty prop_dns1 =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.dnsserver1" :
          "device.settings.network.dnsserver1");
      StringProperty prop_dns2 =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ? 
          "device.settings.wlan.network.dnsserver2" :
          "device.settings.network.dnsserver2");
      StringProperty prop_dns3 =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.dnsserver3" :
          "device.settings.network.dnsserver3");
      StringProperty prop_subnetmask =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.subnetmask" :
          "device.settings.network.subnetmask");
      StringProperty prop_hostip =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ? 
          "device.settings.wlan.network.hostipaddress" :
          "device.settings.network.hostipaddress");
  
      altTftpProp =
        (BooleanProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.alternatetftp" :
          "device.settings.network.alternatetftp");
      StringProperty tftpOne =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.tftpaddress1" :
          "device.settings.network.tftpaddress1");
      StringProperty tftpTwo =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.tftpaddress2" :
          "device.settings.network.tftpaddress2");
      
      releasedProp =
        (BooleanProperty) Property.getProperty(
          (isWlanMenu) ?
          "device.settings.wlan.network.dhcpaddressreleased" :
          "device.settings.network.dhcpaddressreleased");
      
      // A pending DHCP value that differs from the committed one is a real change; one that
      // matches is reverted and listeners notified, so later pending-value checks do not see a
      // no-op edit.
      if (releaseddhcpenabled.getProvisionalIF().hasProvisionalValue()) {
        dhcpeanbled =
          ((Boolean) releaseddhcpenabled.getProvisionalIF().getProvisionalValue()).booleanValue();
        if (dhcpeanbled != releaseddhcpenabled.getValue()) {
          hasChanged = true;
          releaseddhcpenabled.setPropertyChanged(true);
          if (isWlanMenu) {
            // Only the Wi-Fi menu sets the flag that makes isValid refuse wireless DHCP toggles
            // until the next canCommit.
            ignoreDhcpUpdateFromInfra = IGNORE_DHCP_UPDATE_FROM_INFRA_WIRELESS_IPV4_DHCP_ENABLED;
          }
        } else {
          releaseddhcpenabled.getProvisionalIF().revertProvisionalValue();
          releaseddhcpenabled.notifyChanged();
        }
      } else {
        dhcpeanbled = releaseddhcpenabled.getValue();
      }
      
      // At this point dhcpv6Changed is still false, so this reflects the IPv4 toggle only; the
      // flag is computed again after the IPv6 part.
      isdhcpEnableChanged = hasChanged || dhcpv6Changed;
     
      // With DHCP on, any typed gateway is discarded and the committed one is used; with DHCP off
      // the typed value is kept and flagged. The mask and host address below follow the same
      // pattern.
      if ((prop.getProvisionalIF().hasProvisionalValue()) && !dhcpeanbled) {
        tempValue = (String) prop.getProvisionalIF().getProvisionalValue();
        defgw = NetUtil.dottedIpToInt(tempValue);
        prop.setPropertyChanged(true);
      } else {
        tempValue = prop.getValue();
        defgw = NetUtil.dottedIpToInt(tempValue);
        prop.getProvisionalIF().revertProvisionalValue();
        prop.notifyChanged();
      } 
      
      boolean changeDns1=false;
      boolean resetDns1=false;
      // DNS 1 is flagged as soon as it has a pending value with DHCP off, but counts as changed
      // only when its number differs from the committed one.
      if ((prop_dns1.getProvisionalIF().hasProvisionalValue()) && !dhcpeanbled) {
        tempValue = (String) prop_dns1.getProvisionalIF().getProvisionalValue();
        dns1 = NetUtil.dottedIpToInt(tempValue);
        prop_dns1.setPropertyChanged(true);
        if(dns1!=NetUtil.dottedIpToInt(prop_dns1.getValue())){
            debugtrace("[canCommit] DNS 1 changed from "
                + prop_dns1.getValue()
                + " to "
                + (String) prop_dns1.getProvisionalIF().getProvisionalValue());
            changeDns1 = true;
            // An edit that empties the server is recorded, so clearing a server is not treated as
            // an invalid address later.
            resetDns1=((String)prop_dns1.getProvisionalIF().getProvisionalValue()).equals("");
        }
      } else {
        tempValue = prop_dns1.getValue();
        dns1 = NetUtil.dottedIpToInt(tempValue);
        prop_dns1.getProvisionalIF().revertProvisionalValue();
        prop_dns1.notifyChanged();
      }
      
      boolean changeDns2=false;
      boolean resetDns2=false;
      if ((prop_dns2.getProvisionalIF().hasProvisionalValue()) && !dhcpeanbled) {
        tempValue = (String) prop_dns2.getProvisionalIF().getProvisionalValue();
        dns2 = NetUtil.dottedIpToInt(tempValue);
        // DNS 2 and 3 are flagged only when the number really differs; an equal pending value
        // stays pending and unflagged.
        if(dns2!=NetUtil.dottedIpToInt(prop_dns2.getValue())){
            debugtrace("[canCommit] DNS 2 changed from "
                +prop_dns2.getValue()
                +" to "
                +(String) prop_dns2.getProvisionalIF().getProvisionalValue());
            changeDns2 = true;
            resetDns2=((String)prop_dns2.getProvisionalIF().getProvisionalValue()).equals("");
            prop_dns2.setPropertyChanged(true);
        }
      } else {
        tempValue = prop_dns2.getValue();
        dns2 = NetUtil.dottedIpToInt(tempValue);
        prop_dns2.getProvisionalIF().revertProvisionalValue();
        prop_dns2.notifyChanged();
      }

      boolean changeDns3=false;
      boolean resetDns3=false;
      if ((prop_dns3.getProvisionalIF().hasProvisionalValue()) && !dhcpeanbled) {
        tempValue = (String) prop_dns3.getProvisionalIF().getProvisionalValue();
        dns3 = NetUtil.dottedIpToInt(tempValue);
        if(dns3!=NetUtil.dottedIpToInt(prop_dns3.getValue())){
              debugtrace("[canCommit] DNS 3 changed from "
                +prop_dns3.getValue()
                +" to "
                +(String) prop_dns3.getProvisionalIF().getProvisionalValue());
              changeDns3 = true;
              resetDns3 = ((String)prop_dns3.getProvisionalIF().getProvisionalValue()).equals("");
              prop_dns3.setPropertyChanged(true);
          }
      } else {
        tempValue = prop_dns3.getValue();
        dns3 = NetUtil.dottedIpToInt(tempValue);
        prop_dns3.getProvisionalIF().revertProvisionalValue();
        prop_dns3.notifyChanged();
      } 
      
      if ((prop_subnetmask.getProvisionalIF().hasProvisionalValue()) && !dhcpeanbled) {
        tempValue = (String) prop_subnetmask.getProvisionalIF().getProvisionalValue();
        netmask = NetUtil.dottedIpToInt(tempValue);
        prop_subnetmask.setPropertyChanged(true);
      } else {
        tempValue = prop_subnetmask.getValue();
        netmask = NetUtil.dottedIpToInt(tempValue);
        prop_subnetmask.getProvisionalIF().revertProvisionalValue();
        prop_subnetmask.notifyChanged();
      } 
      
      if ((prop_hostip.getProvisionalIF().hasProvisionalValue()) && !dhcpeanbled) {
        tempValue = (String) prop_hostip.getProvisionalIF().getProvisionalValue();
        hostip = NetUtil.dottedIpToInt(tempValue);
        prop_hostip.setPropertyChanged(true);
      } else {
        tempValue = prop_hostip.getValue();
        hostip = NetUtil.dottedIpToInt(tempValue);
        prop_hostip.getProvisionalIF().revertProvisionalValue();
        prop_hostip.notifyChanged();
      }

      boolean useAltTftp;
      // Any pending alternate TFTP value is flagged and later counts towards needReset even when
      // it equals the committed value.
      if (altTftpProp.getProvisionalIF().hasProvisionalValue()) {
        useAltTftp = ((Boolean) altTftpProp.getProvisionalIF().getProvisionalValue()).booleanValue();
        altTftpProp.setPropertyChanged(true);
      } else {
        useAltTftp = altTftpProp.getValue();
      }
      
      boolean tftpOneChanged = false;
      boolean clearTftpOne = false;
      // Three cases for a pending first TFTP server. A differing edit while DHCP supplies the
      // server (DHCP on, no alternate TFTP) is reverted and the committed value used. An edit
      // equal to the committed value is ignored and tftp1 stays 0. Anything else is kept, flagged
      // and marked as cleared when empty.
      if (tftpOne.getProvisionalIF().hasProvisionalValue()) {
        String valAAA = (String) tftpOne.getProvisionalIF().getProvisionalValue();
        if (!valAAA.equals(tftpOne.getValue()) && !useAltTftp && dhcpeanbled) {
          // DHCP provides the TFTP server unless alternate TFTP is used
          tftpOne.getProvisionalIF().revertProvisionalValue();
          tftpOne.notifyChanged();
          tftp1 = NetUtil.dottedIpToInt(tftpOne.getValue());
        } else if (valAAA.equals(tftpOne.getValue())) {
          // tftp1 is left at 0 here, so an unchanged server takes no part in the subnet checks.
          tftpOneChanged = false;
        } else {
          tftp1 = NetUtil.dottedIpToInt((String) tftpOne.getProvisionalIF().getProvisionalValue());
          tftpOneChanged = true;
          tftpOne.setPropertyChanged(true);
          // Emptying the server is allowed later even though it converts to a non-positive number.
          clearTftpOne = valAAA.equals("");
        }        
      } else {
        tftp1 = NetUtil.dottedIpToInt(tftpOne.getValue());
      }

      boolean tftpTwoChanged = false;
      boolean clearTftpTwo = false;

      if (tftpTwo.getProvisionalIF().hasProvisionalValue()) {
        String valBBB = (String) tftpTwo.getProvisionalIF().getProvisionalValue();
        // Same three cases as the first TFTP server.
        if (!valBBB.equals(tftpTwo.getValue()) && !useAltTftp && dhcpeanbled) {
          tftpTwo.getProvisionalIF().revertProvisionalValue();
          tftpTwo.notifyChanged();
          tftp2 = NetUtil.dottedIpToInt(tftpTwo.getValue());
        } else if (valBBB.equals(tftpTwo.getValue())) {
          tftpTwoChanged = false;
        } else {
          tftp2 = NetUtil.dottedIpToInt((String) tftpTwo.getProvisionalIF().getProvisionalValue());
          tftpTwoChanged = true;
          tftpTwo.setPropertyChanged(true);
          clearTftpTwo = valBBB.equals("");
        }

      } else {
        tftp2 = NetUtil.dottedIpToInt(tftpTwo.getValue());
      }
      
      // The released flag is flagged only when it really differs, and reverted otherwise.
      if (releasedProp.getProvisionalIF().hasProvisionalValue()) {
        if (((Boolean) releasedProp.getProvisionalIF().getProvisionalValue()).booleanValue()
          != releasedProp.getValue()) {
          releasedProp.setPropertyChanged(true);
        } else {
          releasedProp.getProvisionalIF().revertProvisionalValue();
          releasedProp.notifyChanged();
        }
      }
      
      // Any changed address field, DNS server, release state, TFTP server or pending alternate
      // TFTP value means the IPv4 settings need a soft reset.
      needReset = Property.propertyChanged(prop_hostip.getName())
                  || Property.propertyChanged(prop.getName())
                  || Property.propertyChanged(prop_subnetmask.getName())
                  || changeDns1
                  || changeDns2
                  || changeDns3 
                  || Property.propertyChanged(releasedProp.getName())
                  || tftpOneChanged
                  || tftpTwoChanged
                  || altTftpProp.getProvisionalIF().hasProvisionalValue();
      
      // Stored now so it stands even when a check below returns early; it is computed again,
      // together with the IPv6 part, at the end.
      this.needSoftReset = needReset;
      if (!dhcpeanbled) {
        // A static setup needs a parsable, non-zero host address and a non-zero mask.
        if ((hostip == 0) || (hostip == -1) || (netmask == 0)) {
          return PhraseTags.getPhraseText(8208);
        }

        if ((netmask == 0) && (defgw != 0)) {
          return PhraseTags.getPhraseText(8208);
        }

        // the host part must be neither the broadcast address nor zero
        if ((hostip & ~netmask) == (NetUtil.dottedIpToInt("255.255.255.255") & ~netmask)) {
          return PhraseTags.getPhraseText(8208);
        }

        if ((hostip & ~netmask) == 0) {
          return PhraseTags.getPhraseText(8208);
        }

        // the gateway, or without it the servers, must be in the host's subnet
        if (defgw != 0) {
          if ((hostip & netmask) != (defgw & netmask)) {
            return PhraseTags.getPhraseText(8208);
          }
        } else {
          // Without a gateway every configured DNS and TFTP server must share the host's network
          // part; zero or negative values are skipped.
          if ((dns1 > 0) 
            && ((hostip & netmask) != (dns1 & netmask))) {
            return PhraseTags.getPhraseText(8208);
          }
          if ((dns2 > 0) 
            && ((hostip & netmask) != (dns2 & netmask))) {
            return PhraseTags.getPhraseText(8208);
          }
          if ((dns3 > 0) 
            && ((hostip & netmask) != (dns3 & netmask))) {
            return PhraseTags.getPhraseText(8208);
          }
          if ((tftp1 > 0) 
            && ((hostip & netmask) != (tftp1 & netmask))) {
            return PhraseTags.getPhraseText(8208);
          }
          if ((tftp2 > 0) 
            && ((hostip & netmask) != (tftp2 & netmask))) {
            return PhraseTags.getPhraseText(8208);
          }
          // With no gateway, these two access modes refuse the page even when every server is
          // local.
          if ((deviceMode == 2) || (deviceMode == 3)) {
            return PhraseTags.getPhraseText(8208);
          }
        }
        
        // A changed DNS server must parse to a positive address unless the edit emptied it.
        if ((changeDns1 && dns1 <= 0 && !resetDns1) ||
            (changeDns2 && dns2 <= 0 && !resetDns2) ||
            (changeDns3 && dns3 <= 0 && !resetDns3))  {
            return PhraseTags.getPhraseText(8208);
        }

        // Same rule for changed TFTP servers.
        if ((tftpOneChanged && tftp1 <= 0 && !clearTftpOne) ||
            (tftpTwoChanged && tftp2 <= 0 && !clearTftpTwo ))   {
            return PhraseTags.getPhraseText(8208);
        }  
        
        // The commits below run only for a page reported as modified.
        if (isModified(sName)) {
                    
            // When any of host, gateway or mask has an edit, the other two are committed with
            // their current values, so all three are written together.
            if ((prop_hostip.getProvisionalIF().hasProvisionalValue())
              || (prop.getProvisionalIF().hasProvisionalValue())
              || (prop_subnetmask.getProvisionalIF().hasProvisionalValue())) {

              if (!prop_hostip.getProvisionalIF().hasProvisionalValue()) {
                prop_hostip.setPropertyChanged();
                prop_hostip.commit();
              }
              if (!prop.getProvisionalIF().hasProvisionalValue()) {
                prop.setPropertyChanged();
                prop.commit();
              }
              if (!prop_subnetmask.getProvisionalIF().hasProvisionalValue()) {
                prop_subnetmask.setPropertyChanged();
                prop_subnetmask.commit();
              }
            }  
            
            // Committed now instead of on save, so the saved page sees the new alternate TFTP
            // setting.
            if (altTftpProp.getProvisionalIF().hasProvisionalValue()) {
              altTftpProp.getProvisionalIF().commitProvisionalValue();
            } 
        
            // Re-commits the existing TFTP servers when the code sees alternate TFTP turned on, or
            // DHCP with a pending value of off.
            if ((altTftpProp.getProvisionalIF().hasProvisionalValue() && useAltTftp)
                || 
                ((releaseddhcpenabled.getProvisionalIF().hasProvisionalValue()) && !dhcpeanbled)) {
                
                if (altTftpProp.getProvisionalIF().hasProvisionalValue() && useAltTftp) {
                  debugtrace("[canCommit] alternate-tftp changed to true");
                }
                if ((releaseddhcpenabled.getProvisionalIF().hasProvisionalValue()) && !dhcpeanbled) {
                  debugtrace("[canCommit] dhcp changed to disabled");
                }
                setTftpsChanged(isWlanMenu);
            }
            
            // Turning DHCP off or changing any of DNS 1 to 3 empties DNS 4 and 5 at once.
            if (
                ((releaseddhcpenabled.getProvisionalIF().hasProvisionalValue()) && !dhcpeanbled) ||
                changeDns1 || changeDns2 || changeDns3) {
              clearExtraDNSServers(isWlanMenu);              
            }
        }
        
        // Without touch input a static IPv4 page that passed every check returns an empty result
        // here, so the IPv6 part and onCanCommit do not run.
        if ( !DeviceInputCapabilities.supportsTouch() ) {
          return "";
        }
        
      } else {//the case dhcpEnabled
              
        // With DHCP on, typed TFTP servers matter only when alternate TFTP is on; they must then
        // parse positive unless emptied.
        if (useAltTftp
            && ((tftpOneChanged && tftp1 <= 0 && !clearTftpOne)
                || (tftpTwoChanged && tftp2 <= 0 && !clearTftpTwo))) {
            return PhraseTags.getPhraseText(8208);
        } 
        
        // A DHCP change with no alternate TFTP edit commits alternate TFTP with its current value,
        // so it is written along with the toggle.
        if (releaseddhcpenabled.getProvisionalIF().hasProvisionalValue() 
                && !altTftpProp.getProvisionalIF().hasProvisionalValue()) {
            debugtrace("[canCommit] dhcp enabled without change of alternate-tftp");
            altTftpProp.setPropertyChanged();
            altTftpProp.commit();
        } else if (altTftpProp.getProvisionalIF().hasProvisionalValue() && useAltTftp) {
            // Alternate TFTP switched on while DHCP stays on: the existing servers are committed
            // again.
            debugtrace("[canCommit] alternate-tftp changed to true without dhcp-change");
            setTftpsChanged(isWlanMenu);
        }
      }
    }
    // IPv6 part, skipped in IPv4-only mode
    if (ipAddMode.getValue() != 0 
            && ("Ethernet".equals(sName) || "IPV6Setup".equals(sName))) {
      // IPv6 part: the same revert-or-flag steps as the IPv4 part, with the IPv6 property set of
      // the chosen interface.
      byte[] hostipaddr;
      byte[] tftpaddr1;
      int prefixlen;
      boolean dhcpv6Enabled;
      boolean dhcpv6ReleasedChanged;
      boolean alternateTftpChanged;
      boolean useIPv6AltTftp;
      boolean dhcpAddressReleased; 
            
      BooleanProperty dhcpV6EnableProp =
        (BooleanProperty) Property.getProperty(
          (isWlanMenu) ?
          "device.settings.wlan.network.ipv6dhcpenabled" :
          "device.settings.network.ipv6dhcpenabled"
        );
      BooleanProperty alternatetftpprop =
        (BooleanProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.network.wlan.ipv6alternatetftp" :
              "device.settings.network.ipv6alternatetftp"
        );
      StringProperty ipv6hostipaddrProp =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.ipv6hostipaddress" :
              "device.settings.network.ipv6hostipaddress"
        );
      IntegerProperty ipv6prefixlengthProp =
        (IntegerProperty) Property.getProperty(
          (isWlanMenu) ?
            "device.settings.wlan.network.ipv6prefixlength" :
            "device.settings.network.ipv6prefixlength"
        );
      StringProperty ipv6defaultgatewayProp =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ? 
              "device.settings.wlan.network.ipv6defaultgateway1" :
              "device.settings.network.ipv6defaultgateway1"
        );
      StringProperty ipv6dnsserver1Prop =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.ipv6dnsserver1" :
              "device.settings.network.ipv6dnsserver1"
        );
      StringProperty ipv6dnsserver2Prop =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.ipv6dnsserver2" :
              "device.settings.network.ipv6dnsserver2"
        );
      StringProperty ipv6tftpaddress1Prop =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.ipv6tftpaddress1" :
              "device.settings.network.ipv6tftpaddress1"
        );
      StringProperty ipv6tftpaddress2Prop =
        (StringProperty) Property.getProperty(
          (isWlanMenu) ?
              "device.settings.wlan.network.ipv6tftpaddress2" :
              "device.settings.network.ipv6tftpaddress2"
        ); 
      BooleanProperty dhcpv6ReleasedProp =
        (BooleanProperty) Property.getProperty(
          (isWlanMenu) ?
          "device.settings.network.wlan.ipv6dhcpaddressreleased" :
          "device.settings.network.ipv6dhcpaddressreleased"
        );

      if (dhcpV6EnableProp.getProvisionalIF().hasProvisionalValue()) {
        dhcpv6Enabled = ((Boolean) dhcpV6EnableProp.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        dhcpv6Enabled = dhcpV6EnableProp.getValue();
      }

      // Manual IPv6 makes the UI ignore IPv6 address updates from the network for the selected
      // interface until the next canCommit.
      if (!dhcpv6Enabled) {
        debugtrace("make phone-UI to ignore IPv6@ update from infra");
        ignoreUIUpdateFromInfra = (isWlanMenu) ? IGNORE_UI_UPDATE_FROM_INFRA_WIRELESS_IPV6_ADDRESS : IGNORE_UI_UPDATE_FROM_INFRA_WIRED_IPV6_ADDRESS;
      }
        
      // Compares against the committed value; no pending value yields equality and the revert
      // below does nothing harmful.
      if (dhcpv6Enabled != dhcpV6EnableProp.getValue()) {
        dhcpv6Changed = true;
        dhcpV6EnableProp.setPropertyChanged(true);
      } else {
        dhcpv6Changed = false;
        dhcpV6EnableProp.getProvisionalIF().revertProvisionalValue();
        dhcpV6EnableProp.notifyChanged();
      }

      if (dhcpv6ReleasedProp.getProvisionalIF().hasProvisionalValue()) {
        dhcpAddressReleased = ((Boolean) dhcpv6ReleasedProp.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        dhcpAddressReleased = dhcpv6ReleasedProp.getValue();
      }
              
      // The released flag is flagged only when it differs, and reverted otherwise.
      if (dhcpAddressReleased != dhcpv6ReleasedProp.getValue()) {
        dhcpv6ReleasedChanged = true;
        dhcpv6ReleasedProp.setPropertyChanged(true);
      } else {
        dhcpv6ReleasedChanged = false;
        dhcpv6ReleasedProp.getProvisionalIF().revertProvisionalValue();
        dhcpv6ReleasedProp.notifyChanged();
      }
              
      if (alternatetftpprop.getProvisionalIF().hasProvisionalValue()) {
        useIPv6AltTftp = ((Boolean) alternatetftpprop.getProvisionalIF().getProvisionalValue()).booleanValue();
      } else {
        useIPv6AltTftp = alternatetftpprop.getValue();
        // With no alternate TFTP edit, an alternate TFTP already on under DHCPv6 is committed
        // again with its current value.
        if (useIPv6AltTftp && dhcpv6Enabled) {
          alternatetftpprop.setPropertyChanged();
          alternatetftpprop.commit();
        }    
      }

      // Only a real difference counts as an alternate TFTP change; equal pending values are
      // reverted.
      if (useIPv6AltTftp != alternatetftpprop.getValue()) {
        alternateTftpChanged = true;
        alternatetftpprop.setPropertyChanged(true);
      } else {
        alternateTftpChanged = false;
        alternatetftpprop.getProvisionalIF().revertProvisionalValue();
        alternatetftpprop.notifyChanged();
      }

      String valueStr;
      // With DHCPv6 on, typed static fields are discarded; with it off they are kept and flagged.
      // The prefix, router and DNS fields follow the same pattern.
      if ((ipv6hostipaddrProp.getProvisionalIF().hasProvisionalValue()) && (!dhcpv6Enabled)) {
        valueStr = (String) ipv6hostipaddrProp.getProvisionalIF().getProvisionalValue();
        hostipaddr = IpAddress.textToNumericFormatV6(valueStr);
        ipv6hostipaddrProp.setPropertyChanged(true);
      } else {
        valueStr = ipv6hostipaddrProp.getValue();
        hostipaddr = IpAddress.textToNumericFormatV6(valueStr);
        ipv6hostipaddrProp.getProvisionalIF().revertProvisionalValue();
        ipv6hostipaddrProp.notifyChanged();
      }  
          
      if ((ipv6prefixlengthProp.getProvisionalIF().hasProvisionalValue()) && (!dhcpv6Enabled)) {
        prefixlen = ((Integer) ipv6prefixlengthProp.getProvisionalIF().getProvisionalValue()).intValue();
        ipv6prefixlengthProp.setPropertyChanged(true);
      } else {
        prefixlen = ipv6prefixlengthProp.getValue();
        ipv6prefixlengthProp.getProvisionalIF().revertProvisionalValue();
        ipv6prefixlengthProp.notifyChanged();
      } 

      String tempValueString;
      if ((ipv6defaultgatewayProp.getProvisionalIF().hasProvisionalValue()) && (!dhcpv6Enabled)) {
        tempValueString = (String) ipv6defaultgatewayProp.getProvisionalIF().getProvisionalValue();
        // The parsed bytes are not kept; only the text is used, in the trace below.
        IpAddress.textToNumericFormatV6(tempValueString);
        ipv6defaultgatewayProp.setPropertyChanged(true);
      } else {
        tempValueString = ipv6defaultgatewayProp.getValue();
        IpAddress.textToNumericFormatV6(tempValueString);
        ipv6defaultgatewayProp.getProvisionalIF().revertProvisionalValue();
        ipv6defaultgatewayProp.notifyChanged();
      } 

      String tempValueString1;
      if ((ipv6dnsserver1Prop.getProvisionalIF().hasProvisionalValue()) && (!dhcpv6Enabled)) {
        tempValueString1 = (String) ipv6dnsserver1Prop.getProvisionalIF().getProvisionalValue();
        IpAddress.textToNumericFormatV6(tempValueString1);
        ipv6dnsserver1Prop.setPropertyChanged(true);
      } else {
        tempValueString1 = ipv6dnsserver1Prop.getValue();
        IpAddress.textToNumericFormatV6(tempValueString1);
        ipv6dnsserver1Prop.getProvisionalIF().revertProvisionalValue();
        ipv6dnsserver1Prop.notifyChanged();
      } 
    
      String tempValueString2;
      if ((ipv6dnsserver2Prop.getProvisionalIF().hasProvisionalValue()) && (!dhcpv6Enabled)) {
        tempValueString2 = (String) ipv6dnsserver2Prop.getProvisionalIF().getProvisionalValue();
        IpAddress.textToNumericFormatV6(tempValueString2);
        ipv6dnsserver2Prop.setPropertyChanged(true);
      } else {
        tempValueString2 = ipv6dnsserver2Prop.getValue();
        IpAddress.textToNumericFormatV6(tempValueString2);
        ipv6dnsserver2Prop.getProvisionalIF().revertProvisionalValue();
        ipv6dnsserver2Prop.notifyChanged();
      } 
          
      // with DHCPv6 and no alternate TFTP a changed TFTP address is reverted
      boolean tftpOneChanged = false;
      // Byte forms are compared rather than text, so "2001:db8::1" and "2001:db8:0::1" count as
      // the same address.
      byte[] oldTftpaddr1 = IpAddress.textToNumericFormatV6(ipv6tftpaddress1Prop.getValue());
      String tempValueString3 = ipv6tftpaddress1Prop.getValue();  
      if (ipv6tftpaddress1Prop.getProvisionalIF().hasProvisionalValue()) {
        tempValueString3 = (String) ipv6tftpaddress1Prop.getProvisionalIF().getProvisionalValue();
        // A differing edit while DHCPv6 supplies the server (no alternate TFTP) is reverted, as on
        // the IPv4 side.
        if (!tempValueString3.equals(ipv6tftpaddress1Prop.getValue()) && dhcpv6Enabled && !useIPv6AltTftp) {
          ipv6tftpaddress1Prop.getProvisionalIF().revertProvisionalValue();
          ipv6tftpaddress1Prop.notifyChanged();
          tftpaddr1 = oldTftpaddr1;
          tftpOneChanged = false;
        } else {
          tftpaddr1 = IpAddress.textToNumericFormatV6(tempValueString3);
          // Only a different address counts as changed; an edit that only rewrites the same
          // address is left pending but unflagged.
          if (!isEqual(tftpaddr1, oldTftpaddr1)) {
            tftpOneChanged = true;
            ipv6tftpaddress1Prop.setPropertyChanged(true);
          }
        }
      } else {
        tftpaddr1 = oldTftpaddr1;
        tftpOneChanged = false;
      }
          
      boolean tftpTwoChanged = false;
      String tempValueString5 = ipv6tftpaddress2Prop.getValue();                   
      byte[] oldTftpaddr2 = IpAddress.textToNumericFormatV6(ipv6tftpaddress2Prop.getValue());
      if (ipv6tftpaddress2Prop.getProvisionalIF().hasProvisionalValue()) {
        tempValueString5 = (String) ipv6tftpaddress2Prop.getProvisionalIF().getProvisionalValue();    
        // The second server follows the same revert rule.
        if (!tempValueString5.equals(ipv6tftpaddress2Prop.getValue()) && dhcpv6Enabled && !useIPv6AltTftp) {
          ipv6tftpaddress2Prop.getProvisionalIF().revertProvisionalValue();
          ipv6tftpaddress2Prop.notifyChanged();
          tftpOneChanged = false;
        } else if (!isEqual(IpAddress.textToNumericFormatV6(tempValueString5), oldTftpaddr2)) {
          tftpTwoChanged = true;
          ipv6tftpaddress2Prop.setPropertyChanged(true);
        }
      }
              
      // Any changed static field, release state, TFTP server or pending alternate TFTP value means
      // the IPv6 settings need a soft reset.
      needV6SoftReset = Property.propertyChanged(ipv6hostipaddrProp.getName())
          || Property.propertyChanged(ipv6prefixlengthProp.getName())
          || Property.propertyChanged(ipv6defaultgatewayProp.getName())
          || Property.propertyChanged(ipv6dnsserver1Prop.getName())
          || Property.propertyChanged(ipv6dnsserver2Prop.getName())
          || dhcpv6ReleasedChanged
          || tftpOneChanged
          || tftpTwoChanged
          || alternatetftpprop.getProvisionalIF().hasProvisionalValue();
              
      // Manual IPv6 needs a host address that is not any-local and a prefix length of 1..128.
      if (!dhcpv6Enabled) {
        if ((hostipaddr != null) && NetUtil.isIPv6AnyLocalAddress(hostipaddr)) {
          return PhraseTags.getPhraseText(8208);
        }
        if ((prefixlen <= 0) || (prefixlen > 128)) {
          return PhraseTags.getPhraseText(8208);
        }
      }

      IPAddressingModeProperty currentIpAddMode =
        (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
      IpStacksStateProperty ipStacksState =
        (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.network.ipstacksstate");
      // Traces the whole IPv6 decision in one line.
      debugtrace("is-modified?" + isModified(sName)
          + ", \"DHCPv6 Enabled\" changed? " + dhcpv6Changed
          + ", \"DHCPv6 Enabled\":" + dhcpv6Enabled
          + ", IPv6 Address:" + valueStr
          + ", IPv6 Prefix Length:" + prefixlen
          + ", IPv6 Default Router 1:" + tempValueString
          + ", IPv6 DNS Server 1:" + tempValueString1
          + ", IPv6 DNS Server 2:" + tempValueString2
          + ", \"IPv6 Alternate TFTP\" changed?" + alternateTftpChanged
          + ", IPv6 Alternate TFTP:" + useIPv6AltTftp
          + ", IPv6 TFTP Server 1:" + tempValueString3
          + ", IPv6 TFTP Server 2:" + tempValueString5
          + ", \"IPv6 Address Released\" changed?" + dhcpv6ReleasedChanged
          + ", IPv6 Address Released:" + dhcpAddressReleased
          + ", ip-addressing-mode:" + currentIpAddMode.toString(false)
          + ", ipv4-stack-state:" + ipStacksState.IPv4StatetoString()
          + ", ipv6-stack-state:" + ipStacksState.IPv6StatetoString());

      // With alternate TFTP on, an any-local first server is refused.
      if ((tftpaddr1 != null) && NetUtil.isIPv6AnyLocalAddress(tftpaddr1) && useIPv6AltTftp) {
        return PhraseTags.getPhraseText(8208);
      }

      // A changed DHCPv6 toggle is committed right away, before the rest of the page is saved.
      if (dhcpv6Changed) { 
        dhcpV6EnableProp.getProvisionalIF().commitProvisionalValue();
      }

      // manual IPv6 clears the released and alternate TFTP flags
      if (!dhcpv6Enabled) {
        // Under manual IPv6 both flags are forced off and committed immediately, so no DHCPv6
        // release or alternate TFTP state is left behind.
        if (dhcpAddressReleased) {
          dhcpv6ReleasedProp.getProvisionalIF().setProvisionalValue(new Boolean(false));
          dhcpv6ReleasedProp.getProvisionalIF().commitProvisionalValue(); 
        }
        if (useIPv6AltTftp) {                    
          useIPv6AltTftp = false;
          alternatetftpprop.getProvisionalIF().setProvisionalValue(new Boolean(useIPv6AltTftp));
          alternatetftpprop.getProvisionalIF().commitProvisionalValue();                 
        }
      }

      // When a manual page has an edit to host, router or prefix, or DHCPv6 just turned off, the
      // untouched ones of those three are committed with their current values so the whole set is
      // written together.
      if (!dhcpv6Enabled && isModified(sName)
          && ((ipv6hostipaddrProp.getProvisionalIF().hasProvisionalValue())
              || (ipv6defaultgatewayProp.getProvisionalIF().hasProvisionalValue())
              || (ipv6prefixlengthProp.getProvisionalIF().hasProvisionalValue())
              || dhcpv6Changed)) {
        if (!ipv6hostipaddrProp.getProvisionalIF().hasProvisionalValue()) {
          ipv6hostipaddrProp.setPropertyChanged(true);
          ipv6hostipaddrProp.commit();
        }
        if (!ipv6defaultgatewayProp.getProvisionalIF().hasProvisionalValue()) {
          ipv6defaultgatewayProp.setPropertyChanged(true);
          ipv6defaultgatewayProp.commit();
        }
        if (!ipv6prefixlengthProp.getProvisionalIF().hasProvisionalValue()) {
          ipv6prefixlengthProp.setPropertyChanged(true);
          ipv6prefixlengthProp.commit();
        }                                                 
      } 

      // A changed DHCPv6 or alternate TFTP that leaves the servers typed by hand copies the
      // committed servers in as pending values.
      if ((dhcpv6Changed || alternateTftpChanged) && (!dhcpv6Enabled || useIPv6AltTftp)) {
        setIPv6TFTPsChanged(isWlanMenu);
      }
    } 
    // Recomputed here from both parts, so the value left for hasdhcpEnableChanged includes the
    // IPv6 toggle.
    isdhcpEnableChanged = hasChanged || dhcpv6Changed;
    // settingsSaved reads this combined value to decide on a soft reset.
    needSoftReset = needReset || needV6SoftReset;
    return onCanCommit(sName);
  }
  /**
   * Reports the DHCP change found by the last ethernetValidator run.
   */
  public boolean hasdhcpEnableChanged() {
    return isdhcpEnableChanged;
  }
  /**
   * Final entry point for committing a page: both ignore flags are reset first, then the IP pages
   * go through ethernetValidator and every other page goes straight to onCanCommit.
   */
  public final String canCommit(String sName) { 
    ignoreUIUpdateFromInfra = IGNORE_UI_UPDATE_FROM_INFRA_DONT_IGNORE;
    ignoreDhcpUpdateFromInfra = IGNORE_DHCP_UPDATE_FROM_INFRA_DONT_IGNORE;
    
    if (
      "Ethernet".equals(sName)
        || "IPV4Setup".equals(sName)
        || "IPV6Setup".equals(sName)) {
      return ethernetValidator(sName);
    } else {         
      return onCanCommit(sName);
    }
  }
  /**
   * Empties DNS 4 and 5 of the chosen interface and commits the empty value at once; absent
   * properties and servers that are already empty are skipped.
   */
  private void clearExtraDNSServers(boolean isWlan) {
      if (isWlan) {
        if (Property.propertyExists("device.settings.wlan.network.dnsserver4")) {
          StringProperty dns4Prop = (StringProperty)Property.getProperty("device.settings.wlan.network.dnsserver4");
          if (!"".equals(dns4Prop.getValue())) {
            notice("[clearExtraDNSServers] to clear WLAN DNS Server 4");
            dns4Prop.setValue("");
            dns4Prop.setPropertyChanged();
            dns4Prop.commit();
          }
        }
       
        if (Property.propertyExists("device.settings.wlan.network.dnsserver5")) {
          StringProperty dns5Prop = (StringProperty)Property.getProperty("device.settings.wlan.network.dnsserver5");
          if (!"".equals(dns5Prop.getValue())) {
            notice("[clearExtraDNSServers] to clear WLAN DNS Server 5");
            dns5Prop.setValue("");
            dns5Prop.setPropertyChanged();
            dns5Prop.commit();
          }
        } 
      } else {
        if (Property.propertyExists("device.settings.network.dnsserver4")) {
          StringProperty dns4Prop = (StringProperty)Property.getProperty("device.settings.network.dnsserver4");
          if (!"".equals(dns4Prop.getValue())) {
            notice("[clearExtraDNSServers] to clear Wired DNS Server 4");
            dns4Prop.setValue("");
            dns4Prop.setPropertyChanged();
            dns4Prop.commit();
          }
        }
        
        if (Property.propertyExists("device.settings.network.dnsserver5")) {
          StringProperty dns5Prop = (StringProperty)Property.getProperty("device.settings.network.dnsserver5");
          if (!"".equals(dns5Prop.getValue())) {
            notice("[clearExtraDNSServers] to clear Wired DNS Server 5");
            dns5Prop.setValue("");
            dns5Prop.setPropertyChanged();
            dns5Prop.commit();
          }
        }
      }
    }
  
  /**
   * Commits again each non-empty TFTP server of the chosen interface that has no pending edit,
   * flagged as changed, so the committed address is reapplied. Unlike setIPv6TFTPsChanged it
   * commits immediately instead of leaving a pending value.
   */
  private void setTftpsChanged(boolean isWlan) {
    StringProperty tftp1;
    StringProperty tftp2;

    if (isWlan) {
      tftp1 =
        (StringProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.wlan.network.tftpaddress1");
      tftp2 =
        (StringProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.wlan.network.tftpaddress2");
      
      if (!tftp1.getValue().equals("") && !tftp1.getProvisionalIF().hasProvisionalValue()) {
          tftp1.setPropertyChanged();
          tftp1.commit();
      }
      if (!tftp2.getValue().equals("") && !tftp2.getProvisionalIF().hasProvisionalValue()) {
          tftp2.setPropertyChanged();
          tftp2.commit();
      }
    } else {
      tftp1 =
        (StringProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.network.tftpaddress1");
      tftp2 =
        (StringProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.network.tftpaddress2");
      
      if (!tftp1.getValue().equals("") && !tftp1.getProvisionalIF().hasProvisionalValue()) {
          tftp1.setPropertyChanged();
          tftp1.commit();
      }
      if (!tftp2.getValue().equals("") && !tftp2.getProvisionalIF().hasProvisionalValue()) {
          tftp2.setPropertyChanged();
          tftp2.commit();
      }
    }
  }
  
  /**
   * The flag is set even when the device lacks the new factory reset; the reset request is sent
   * only when that capability is reported.
   */
  public void factory() {
    notice("try to do FactoryReset");
    isFactoryReset = true;
    if(DeviceOtherCapabilities.supportNewFactoryReset()) {
      factoryRequest();
    }
  }

  /**
   * Runs /usr/bin/factoryreset once a factory reset has been requested.
   */
  public synchronized void startFactoryProcess() {
      // Runs only after factory() has set the flag, and only once; the method is synchronized, so
      // two threads cannot both pass the started check.
      notice("startFactoryProcess continue doFactoryReset: " + isFactoryReset);
      if (!isFactoryReset) {
        return;
      } else if (factoryResetStarted) {
        notice("startFactoryProcess already started");
        return;
      }
      
      try {
          notice("execute /usr/bin/factoryreset");
          // Set before the launch, so a launch that throws is not retried by a later call.
          factoryResetStarted = true;
          // Blocks the caller until the process exits; the exit code is not checked.
          new ProcessBuilder("/usr/bin/factoryreset", "FR").start().waitFor();      
      }
      catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Asks the reset service for a reboot without any state checks.
   */
  void reboot() {
    ((IReset) SystemManager.getService(IReset.class).getInterface(
        IReset.class)).rebootRequest();
  }

  /**
   * Sent by factory() when the device supports the new factory reset.
   */
  void factoryRequest() {
    notice("factoryResetRequest");
    ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class))
        .factoryResetRequest();
  }

  /**
   * Erasure is refused while a call or an upgrade is underway.
   */
  public final boolean isErasable() {
    return !busy();
  }

  /**
   * Erases one kind of settings chosen by the type text. The network types switch to dual stack
   * and commit an erase trigger property, CTL/ITL drops the trust list, and DeviceConfig deletes
   * the configuration. Outside a factory reset each handled type returns its own result; during a
   * factory reset, and for any other type, the result comes from onErase.
   */
  final String erase(String type, String uiName) {
    String ret;
    IPAddressingModeProperty ipAddressingModeProp = null;
    IpStacksStateProperty ipStacksState = null;
    
    ipAddressingModeProp =
      (IPAddressingModeProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.config.ipaddressingmode");
    // Each network type ends in dual-stack mode; only "Network" also resets the stack state and
    // clears the transition flag.
    if (type.equals("Network") || type.equals("IPv4 Configuration") || type.equals("IPv6 Configuration")) {
      if (type.equals("Network")) {
        ((IpStacksStateProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.network.ipstacksstate")).setValue(-100, -100);
        setTransition2DualStackAfterSaveSettings(false);
        setDualStack(false);
      } else {
        setDualStack(false);
      }
      BooleanProperty rmProp;
      if (type.equals("IPv6 Configuration")) {
          // Erasing IPv6 uses its own trigger property and may restart IPv4 DHCP.
          rmProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6eraseconfiguration");
          BooleanProperty dhcpEnableProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled");
          BooleanProperty releaseddhcpenabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased");
          ipStacksState = (IpStacksStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
          
          // erasing IPv6 restarts or releases IPv4 DHCP
          if (ipAddressingModeProp.ipV4ModeValid()) {
            // When IPv4 is in the mode: DHCP on with the address held calls reDhcp(0, -99), and
            // DHCP off calls reDhcp(-1, -99); a released address triggers nothing.
            if (dhcpEnableProp.getValue()) {
              if (!releaseddhcpenabled.getValue()) {
                if (TraceDefaults.checkLevel(Level.NOTICE)) TraceDefaults.traceInterface.notice(
                        getClass().getName(),
                        "?",
                        "V6 Erase is Invoked. V4 DHCP is also Restarted");
                ipStacksState.reDhcp(0, -99);                    
              }
            } else {
              ipStacksState.reDhcp(-1, -99);
            }
          }          
          ret = "Erasing IPV6 Network Settings";
      } else if(type.equals("IPv4 Configuration")) {
          // Mirror of the IPv6 case: erasing IPv4 may restart IPv6 DHCP through the IPv6 flags.
          rmProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv4eraseconfiguration");
          BooleanProperty ipv6dhcpEnableProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpenabled");
          BooleanProperty ipv6releaseddhcpenabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpaddressreleased");
          ipStacksState = (IpStacksStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");

          // erasing IPv4 restarts or releases IPv6 DHCP
          if (ipAddressingModeProp.ipV6ModeValid()) {
            // DHCPv6 on with the address held calls reDhcp(-99, 0); DHCPv6 off calls reDhcp(-99,
            // -1).
            if (ipv6dhcpEnableProp.getValue()) {
              if (!ipv6releaseddhcpenabled.getValue()) {
                if (TraceDefaults.checkLevel(Level.NOTICE)) TraceDefaults.traceInterface.notice(
                        getClass().getName(),
                        "?",
                        "V4 Erase is Invoked. V6 DHCP is also Restarted ");
                ipStacksState.reDhcp(-99, 0);
              }
            } else {
              ipStacksState.reDhcp(-99, -1);
            }
          }

          ret = "Erasing IPV4 Network Settings";
      } else {                                                                                                                                                 
          // "Network" erases both families through the general trigger property.
          rmProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.eraseconfiguration");                                                                                    
          if (TraceDefaults.checkLevel(Level.NOTICE)) TraceDefaults.traceInterface.notice(
                  getClass().getName(),                                                                                                                                            
                  "?",                                                                                                      
                  "Erasing both V4 and V6 Settings");                                                                                                                                                  
          ret = "Erasing Network Settings";
      } 
      // The trigger is committed as true and then set back to false locally without a second
      // commit, so the next erase starts from false.
      rmProp.setValue(true);
      notice("to clear network-information");
      rmProp.commit();                                                                               
      rmProp.setValue(false);                                                                                                            
      // The stack state is committed only for the single-family erases, which are the only
      // branches that fetch it into this variable.
      if (!type.equals("Network") && ipStacksState != null) {
          ipStacksState.commit();                                                                                                
      }   
      // During a factory reset the method goes on to onErase instead of returning the erase text.
      if (!isFactoryReset) {
        return ret;
      }
    } else if (type.equals("DeviceConfig")) {
      // Outside a factory reset the device config is deleted, a fast DHCP request follows, reset
      // cause 519 is recorded, and the text names uiName.
      if (!isFactoryReset) {
        ((IConfig) SystemManager.getService(IConfig.class).getInterface(IConfig.class)).deleteConfig(false);
        ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class))
            .dhcpRequest(ResetService.DhcpOptions.DHCP_FAST);
        JPlatUi.setLastResetCause(519);
        return PhraseTags.ERASING_S.toString(uiName);
      }
    } else if (type.equals("CTL") || type.equals("ITL")) {
      // CTL and ITL are erased the same way and the security-valid flag is set to true, whether or
      // not a factory reset is pending.
      security.eraseCTL();
      ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.secvalid"))
          .setValue(true);
      if (!isFactoryReset) {
        // A fast DHCP request is used when the device supports re-DHCP and no VPN is connected;
        // otherwise a soft reset is requested.
        if (DeviceNetworkCapabilities.supportsReDHCP() && !VpnStateProperty.isVpnConnected()) {
          ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class))
              .dhcpRequest(ResetService.DhcpOptions.DHCP_FAST);
        } else {
          ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).softResetRequest();
        }
        return PhraseTags.getPhraseText(1163);
      }
    }

    // Reached for types not handled above and for handled types during a factory reset.
    return onErase(type, uiName);
  }

  /**
   * Resets the WLAN network first and then erases both IP families; the erase result text is
   * discarded.
   */
  public final void resetNeworkSettings() {
    WlanProvider.resetNetwork();
    erase("Network", PhraseTags.getPhraseText(492));
  }

  /**
   * Unlike erase("CTL"), it also forces EMCC status 0 when EMCC mode is on and refreshes the CTL
   * info property after erasing.
   */
  public final void eraseCTL() {
    BooleanProperty emccMode = (BooleanProperty)
      SystemManager.getPropertyManager().getProperty("device.settings.config.emccmode");
    if (emccMode.getValue()) {
      security.setSecurityEMCCStatus(0);
      debugtrace(
        "[eraseCTL], force set EMCC Mode("
        + emccMode.getValue()+")to SecD");
    } 
    security.eraseCTL();
    if (Property.propertyExists("device.settings.security.ctlinfo")) {
      // A pending config request from the call control side is reset before the CTL info is
      // updated.
      if (SipConfig.configFetchRequested()) {
        debugtrace(
          "[eraseCTL] to reset config-request from sipcc before update CTL");
        SipConfig.resetConfigRequest();
      }
      CtlInfoProperty ctlInfoProp =
        (CtlInfoProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.security.ctlinfo");
      debugtrace(
        "[eraseCTL] to update CtlInfoProperty after erase TL");
      ctlInfoProp.update();
    }
    
    // No reset is requested during a factory reset; otherwise the same fast-DHCP or soft-reset
    // choice as erase("CTL") applies.
    if (!isFactoryReset) {
      if (DeviceNetworkCapabilities.supportsReDHCP() && !VpnStateProperty.isVpnConnected()) {
        ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class))
            .dhcpRequest(ResetService.DhcpOptions.DHCP_FAST);
      } else {
        ((IReset) SystemManager.getService(IReset.class).getInterface(
            IReset.class)).softResetRequest();
      }
    }
  }
  /**
   * Reads a boolean property with the pending value first; a property that does not exist reads as
   * false.
   */
  boolean getBooleanPropValue(String propName){
      boolean val = false;
      if (SystemManager.getPropertyManager().propertyExists(propName)) {
        BooleanProperty prop =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty(propName);                
            if (prop.getProvisionalIF().hasProvisionalValue()) {
                val = ((Boolean) prop.getProvisionalIF().getProvisionalValue()).booleanValue();
            } else {
                val = prop.getValue();
            }
       }
      return val;
  }
  /**
   * Maps the current DHCP state of the chosen interface to a DhcpOptions value for settingsSaved,
   * reading pending values first. It returns NA when an enabled family has its address released or
   * a changed release state, and NA for any exception. Otherwise the interface, the IPv4 flag and
   * the IPv6 flag pick one of eight options; for example wired with IPv4 DHCP on, IPv6 DHCP off
   * and nothing released gives DHCPv4_ENABLED_DHCPv6_DISABLED.
   */
  ResetService.DhcpOptions caculateDhcpOption(boolean enableWiFiMenuItem) {

    ResetService.DhcpOptions dhcpoption = ResetService.DhcpOptions.NA;
    boolean dhcpV4Enabled = false;
    boolean dhcpV6Enabled =false;
    boolean dhcpV6Released =false;
    boolean dhcpV4Released = false;
    boolean dhcpV6ReleasedChanged = false;
    boolean dhcpV4ReleasedChanged = false;
    
    try {
        BooleanProperty dhcpEnabledProp = 
          (BooleanProperty) SystemManager.getPropertyManager().getProperty(
            (enableWiFiMenuItem) ? 
                "device.settings.wlan.network.dhcpenabled" :
          "device.settings.network.dhcpenabled");
        
          if (dhcpEnabledProp.getProvisionalIF().hasProvisionalValue()) {
            dhcpV4Enabled =
              ((Boolean) dhcpEnabledProp.getProvisionalIF().getProvisionalValue()).booleanValue();
          } else {
            dhcpV4Enabled = dhcpEnabledProp.getValue();
          }
          
          BooleanProperty dhcpReleasedProp = 
              (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                (enableWiFiMenuItem) ? 
                    "device.settings.wlan.network.dhcpaddressreleased" :
              "device.settings.network.dhcpaddressreleased");
          
          if (dhcpReleasedProp.getProvisionalIF().hasProvisionalValue()) {
            dhcpV4Released =
                ((Boolean) dhcpReleasedProp.getProvisionalIF().getProvisionalValue()).booleanValue();
          } else {
            dhcpV4Released = dhcpReleasedProp.getValue();
          }
          
          // A pending release state that differs from the committed one counts as a change even
          // before it is saved.
          if (dhcpV4Released!=dhcpReleasedProp.getValue()) {
              dhcpV4ReleasedChanged=true;
          }          

          BooleanProperty ipv6dhcpEnabledProp = 
              (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                (enableWiFiMenuItem) ?
                 "device.settings.wlan.network.ipv6dhcpenabled" :
                  "device.settings.network.ipv6dhcpenabled");
            if (ipv6dhcpEnabledProp.getProvisionalIF().hasProvisionalValue()) {
              dhcpV6Enabled =
                ((Boolean) ipv6dhcpEnabledProp.getProvisionalIF().getProvisionalValue()).booleanValue();
            } else {
              dhcpV6Enabled = ipv6dhcpEnabledProp.getValue();
            }
            
            BooleanProperty ipv6dhcpReleasedProp = 
                (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                  (enableWiFiMenuItem) ?
                      "device.settings.network.wlan.ipv6dhcpaddressreleased" :
                      "device.settings.network.ipv6dhcpaddressreleased");
            
              if (ipv6dhcpReleasedProp.getProvisionalIF().hasProvisionalValue()) {
                dhcpV6Released =
                  ((Boolean) ipv6dhcpReleasedProp.getProvisionalIF().getProvisionalValue()).booleanValue();
              } else {
                dhcpV6Released = ipv6dhcpReleasedProp.getValue();
              }
            
            if (dhcpV6Released!=ipv6dhcpReleasedProp.getValue()) {
                dhcpV6ReleasedChanged=true;
            }
    
              debugtrace("dhcpv4: " + dhcpV4Enabled  
                  + ", ipv4Released: " + dhcpV4Released
                  + ", ipv4ReleasedChanged: " + dhcpV4ReleasedChanged 
                  + ", dhcpv6: " + dhcpV6Enabled
                  + ", ipv6Released: " + dhcpV6Released
                  + ",  ipv6ReleasedChanged: " + dhcpV6ReleasedChanged);      
      
            // no option while an enabled DHCP address is released or its release state changes
            if ( dhcpV4Enabled && (dhcpV4Released||dhcpV4ReleasedChanged) ) {
                // A released or changing IPv4 release state blocks the option only when IPv4 DHCP
                // is enabled.
                return dhcpoption;
            } else if (dhcpV6Enabled && (dhcpV6Released||dhcpV6ReleasedChanged)
                    ) {
                return dhcpoption;
            }
            
      // either wireless or wired dhcp option        
    if (enableWiFiMenuItem) {
        // Wireless options carry the WLAN_ prefix; otherwise the four combinations match the wired
        // ones.
        debugtrace("comput....wlan...");
        if (!dhcpV4Enabled) {
                if (dhcpV6Enabled) {
                    dhcpoption=ResetService.DhcpOptions.WLAN_DHCPv4_DISABLED_DHCPv6_ENABLED;
                } else {
                    dhcpoption=ResetService.DhcpOptions.WLAN_DHCPv4_DISABLED_DHCPv6_DISABLED;
                }
        } else {
            if (!dhcpV6Enabled) {
                dhcpoption=ResetService.DhcpOptions.WLAN_DHCPv4_ENABLED_DHCPv6_DISABLED;
            } else {
                dhcpoption = ResetService.DhcpOptions.WLAN_DHCPv4_ENABLED_DHCPv6_ENABLED;
                 }
          }
    } else {
        // Wired options for the same four combinations.
        debugtrace("comput....wired...");
        if (!dhcpV4Enabled) {
            if (dhcpV6Enabled) {
                dhcpoption = ResetService.DhcpOptions.DHCPv4_DISABLED_DHCPv6_ENABLED;
            } else {
                dhcpoption = ResetService.DhcpOptions.DHCPv4_DISABLED_DHCPv6_DISABLED;
            }
        } else {
                if (!dhcpV6Enabled) {
                    dhcpoption = ResetService.DhcpOptions.DHCPv4_ENABLED_DHCPv6_DISABLED;
                } else {
                    dhcpoption = ResetService.DhcpOptions.DHCPv4_ENABLED_DHCPv6_ENABLED;
                    }
            }
    }
        
    } catch (Throwable t) {
        t.printStackTrace();
        dhcpoption=ResetService.DhcpOptions.NA;        
    }
    debugtrace("localDhcpOption:"+dhcpoption);
    return dhcpoption;
  }
  
  /**
   * Fills dhcpoOption for settingsSaved. It is reset to NA first and stays NA when the caller
   * reports no DHCP item, or when the wired port is missing or has no link. Here Wi-Fi is judged
   * by the wlan state value 9, not by enableWiFiMenuItem.
   */
  final void computeDhcpOption(boolean ipVx_dhcpEnabled ) {
    
    IntegerProperty swSyncLinkTypeProp = null;
    PortConfigProperty swportProp = null;
    
    try {
        swportProp = (PortConfigProperty) 
        SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
        
        swSyncLinkTypeProp = (IntegerProperty)
        SystemManager.getPropertyManager().getProperty("device.settings.wlan.state");
        
    } catch (Exception e) {
        e.printStackTrace();
    }
    
    // If the state property is missing or the lookup failed, the wired path is taken.
    boolean enableWiFiMenu = (swSyncLinkTypeProp == null ? false : swSyncLinkTypeProp.getValue() == 9);
    // Reset before every decision, so an option from an earlier call never survives.
    dhcpoOption = ResetService.DhcpOptions.NA;
    if (!ipVx_dhcpEnabled) {
      debugtrace("[computeDhcpOption] ignored, since there is no dhcp item");
    } else if (enableWiFiMenu) {
      dhcpoOption = caculateDhcpOption(enableWiFiMenu);
      if (dhcpoOption != ResetService.DhcpOptions.NA) {
        debugtrace("[computeDhcpOption] WLAN IPV4 MENU - dhcpoOption:" + dhcpoOption);
      }
    } else {
      // The wired path needs a port property that reports a link.
      if (swportProp == null || swportProp.isNoLink()) {
        debugtrace("[computeDhcpOption] ignored, since there is no network-link");
      } else {
        dhcpoOption = caculateDhcpOption(enableWiFiMenu);
        if (dhcpoOption != ResetService.DhcpOptions.NA) {
          debugtrace("[computeDhcpOption] Wired-LAN IPV4 MENU - dhcpoOption:" + dhcpoOption);
        }
      }
    }
  }
  
  abstract boolean onIsEditable(String name);

  /**
   * Called by canBeEditable for every name outside its fixed list.
   */
  abstract boolean onCanBeEditable(String name);

  /**
   * Called at the end of validated(), after the built-in dependent updates.
   */
  abstract void onValidated(Property p);

  /**
   * Called by settingsReverted only for the "EthernetSetting" and "WlanSetting" pages.
   */
  abstract void onSettingsReverted(String settingPage);

  /**
   * Called at the end of every settingsSaved, after any reset or DHCP request.
   */
  abstract void onSettingsSaved(String settingPage);

  /**
   * Called by isValid for every name that has no built-in rule.
   */
  abstract boolean onIsValid(Property p, Object o);

  /**
   * Called by canCommit for non-IP pages and at the end of ethernetValidator when every check
   * passed.
   */
  abstract String onCanCommit(String settingPage);

  abstract void onFactoryReset();

  abstract boolean onIsErasable(String type);

  /**
   * Called by erase for unhandled types and for handled types during a factory reset.
   */
  abstract String onErase(String type, String uiName);

  /**
   * Per-profile variant of the Wi-Fi rules: most names come from the MobileWlanConstants arrays at
   * profileIndex, so an index outside those arrays throws ArrayIndexOutOfBoundsException. The
   * network names are matched ignoring case, and several of them (gateways 2 to 5, DNS 4 and 5, PC
   * VLAN) are fixed names shared by all profiles.
   */
  public boolean isEditableForWlan(String name, int profileIndex) {

    BooleanProperty p;
    IntegerProperty intProperty = null;

    HotspotAuthConfigProperty hotspotAuthProperty = null;

    boolean useAltTftp = false;
    // Pending values first, as in the single-profile rules.
    p =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty(MobileWlanConstants.WLAN_ALT_TFTP[profileIndex]);
    if (p.getProvisionalIF().hasProvisionalValue()) {
      useAltTftp = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
    } else {
      useAltTftp = p.getValue();
    }
    
    boolean dhcpEnabled = false;
    p =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty(MobileWlanConstants.WLAN_DHCP_ENABLE[profileIndex]);
    if (p.getProvisionalIF().hasProvisionalValue()) {
      dhcpEnabled = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
    } else {
      dhcpEnabled = p.getValue();
    }
    
    // DHCPv6 is not considered for the profile settings
    boolean IPv6DhcpEnabled = false;
    
    // The Wi-Fi switch is global and is not taken from the profile arrays.
    boolean onOff = false;
    p =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.wlan.onoff");
    if (p.getProvisionalIF().hasProvisionalValue()) {
      onOff = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
    } else {
      onOff = p.getValue();
    }
    
    boolean isHotSpotOnOff = false;
    p =
      (BooleanProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.hotspot.onoff");
    if (p.getProvisionalIF().hasProvisionalValue()) {
      isHotSpotOnOff = ((Boolean) p.getProvisionalIF().getProvisionalValue()).booleanValue();
    } else {
      isHotSpotOnOff = p.getValue();
    }    
    
    hotspotAuthProperty =
      (HotspotAuthConfigProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.hotspot.auth");

    intProperty =
      (IntegerProperty)SystemManager
        .getPropertyManager()
        .getProperty("device.settings.hotspot.status");

    IPAddressingModeProperty ipAddressingMode = null;
    ipAddressingMode =
      (IPAddressingModeProperty) SystemManager
        .getPropertyManager()
        .getProperty("device.settings.config.ipaddressingmode");
    int value = ipAddressingMode.getValue();
    
    boolean isVpnConnected = VpnStateProperty.isVpnConnected();

    // Here the Wi-Fi switch is always editable, without the Ethernet link check that
    // isEditableForWlan(String) applies.
    if (name.equals("device.settings.wlan.onoff")) {
      return true;
    } else if (
        name.equals(MobileWlanConstants.WLAN_USER_NAME[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_PASSWD[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_SSID[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_PROFILE_NAME[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_WEP_KEY1[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_WEP_KEY2[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_WEP_KEY3[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_WEP_KEY4[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_KEY_STYLE[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_WEP_KEY1_LEN[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_WEP_KEY2_LEN[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_WEP_KEY3_LEN[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_WEP_KEY4_LEN[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_PASS_PHRASE[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_KEY_INDEX[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_USER_SIGNIN[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_SECURITY_MODE[profileIndex])
        || name.equals(MobileWlanConstants.WLAN_80211_MODE[profileIndex])) {
      // Profile credentials, SSID, name, keys and modes depend only on the Wi-Fi switch.
      if (onOff) {
        return true;
      } else {
        return false;
      }
    } else if ((intProperty.getValue() == 20)
      || (intProperty.getValue() == 21)) {
      // Hotspot status 20 or 21 locks every later name, as in the single-profile rules.
      return false;
    } else if (
      name.equals("device.settings.hotspot.onoff")
        || name.equals("device.settings.hotspot.ssid")
        || name.equals("device.settings.hotspot.band")
        || name.equals("device.settings.hotspot.auth")) {
      return true;
    } else if (
      name.equals("device.settings.hotspot.passphrase")
        && hotspotAuthProperty.isAuthPSK()) {
      return true;
    } else if (
      name.equals("device.settings.hotspot.wepkey")
        && hotspotAuthProperty.isAuthWEP()) {
      return true;
    } else if (
      name.equals("device.settings.hotspot.authserveraddr")
        || name.equals("device.settings.hotspot.authserverport")
        || name.equals("device.settings.hotspot.authserversharedsecret")) {
      if (hotspotAuthProperty.isAuthEAPFAST()
          || hotspotAuthProperty.isAuthPEAPMS()) {
        return true;
      } else {
        return false;
      }
    } else if (name.equals(MobileWlanConstants.WLAN_DOMAIN_NAME[profileIndex])) {
      if (!onOff || isVpnConnected) {
        return false;
      } else {
        // With IPv6 DHCP fixed to false, mode 1 always gives true, and modes 0 and 2 give true
        // only when IPv4 DHCP is off.
        if (
          (((value == 0) && (!dhcpEnabled))) ||
          (((value == 1) && (!IPv6DhcpEnabled))) ||
          (((value == 2) && ((!dhcpEnabled) && (!IPv6DhcpEnabled))))    
        ) {
          return true;
        } else {
          return false;
        }
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_HOST_IP[profileIndex])) {
      // Static profile fields need Wi-Fi on, DHCP off and no VPN.
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_SUBNET_MASK[profileIndex])) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_TFTP1_ADDRESS[profileIndex])) {
      // Unlike the single-profile rules, a connected VPN also locks the profile TFTP servers.
      if (!onOff || (dhcpEnabled && !useAltTftp) || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_TFTP2_ADDRESS[profileIndex])) {
      if (!onOff || (dhcpEnabled && !useAltTftp) || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_DEFAULT_GATEWAY_1[profileIndex])) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase("device.settings.wlan.network.defaultgateway2")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase("device.settings.wlan.network.defaultgateway3")) {
      if (!onOff || dhcpEnabled || isVpnConnected)  {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase("device.settings.wlan.network.defaultgateway4")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase("device.settings.wlan.network.defaultgateway5")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_DNS_SERVER_1[profileIndex])) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_DNS_SERVER_2[profileIndex])) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_DNS_SERVER_3[profileIndex])) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase("device.settings.wlan.network.dnsserver4")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase("device.settings.wlan.network.dnsserver5")) {
      if (!onOff || dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_OP_VLAN[profileIndex])) {
      // The profile's operational VLAN is never editable; its admin VLAN always is.
      return false;
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_ADMIN_VLAN[profileIndex])) {
      return true;
    } else if (name.equalsIgnoreCase("device.settings.wlan.network.pcvlan")) {
      // The shared PC VLAN follows the admin VLAN of the given profile: editable only while that
      // value lies in 0..4094.
      int value1;
      IntegerProperty vlanProperty =
        (IntegerProperty) SystemManager
          .getPropertyManager()
          .getProperty(MobileWlanConstants.WLAN_ADMIN_VLAN[profileIndex]);
      if (!vlanProperty.getProvisionalIF().hasProvisionalValue()) {
        value1 = vlanProperty.getValue();
      } else {
        value1 = ((Integer) vlanProperty.getProvisionalIF().getProvisionalValue()).intValue();
      }
      if ((value1 < 0) || (value1 > 4094)) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_DHCP_ENABLE[profileIndex])) {
      if (!onOff || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_DHCP_RELEASED[profileIndex])) {
      // Releasing needs DHCP on, no VPN, and any mode other than 1.
      if (!onOff || !dhcpEnabled || (value == 1) || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else if (name.equalsIgnoreCase(MobileWlanConstants.WLAN_ALT_TFTP[profileIndex])) {
      // Profile alternate TFTP needs Wi-Fi on, DHCP on and no VPN.
      if (!onOff || !dhcpEnabled || isVpnConnected) {
        return false;
      } else {
        return true;
      }
    } else {
      // Names matching no profile rule are refused.
      return false;
    }
  }
}
