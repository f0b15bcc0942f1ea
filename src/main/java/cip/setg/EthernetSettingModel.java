/*
 * Builds and drives an editable network settings menu covering IPv4 and IPv6 addressing, the
 * domain name, admin and PC VLANs and 802.1X device authentication. The menu is bound to either
 * the wired or the wireless set of properties. initialize looks up the properties, registers
 * propertyProxy on each one and fills the list through createMenuItems. The shape of that list
 * depends on the addressing mode and on DHCP and alternate TFTP flags, which are read from
 * provisional values when present and from committed values otherwise. The validator and toggles
 * hold edits as provisional values, and processApply commits them directly or after an alert;
 * dispose removes the listeners that initialize added.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.InputItemModel;
import cip.comp.InputValidator;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.TraceDefaults;
import cip.comp.VlanItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sec.CtlInfoProperty;
import cip.sec.DeviceAuthStateObject;
import cip.sec.ISecurity;
import cip.sys.IReset;
import cip.sys.SystemManager;
import cip.util.ListIterator;

/**
 * propertyAdded and propertyRemoved are empty, so only propertyChanged reacts to notifications;
 * for the two call-agent property names it defers to SLEditMenuModel's own handler.
 */
public class EthernetSettingModel extends SLEditMenuModel implements IPropertyListener
{
    /**
     * Alert reasons returned by shouldDisplayTFTPChangeAlert and accepted by displayALertForEdge.
     * TRY_EDGE_MODE and TRY_CUCM_MODE each pick a message for the erase-or-continue reset alert,
     * and shouldDisplayTLInstalledAlert reuses NA and TRY_CUCM_MODE as per-family markers.
     */
    public static final int EDGE_ALERT_REASON_NA             = 0;
    public static final int EDGE_ALERT_REASON_TRY_EDGE_MODE  = 1;
    public static final int EDGE_ALERT_REASON_TRY_CUCM_MODE  = 2;
    
    /**
     * Value of protocolProp at which is8021xEnabled returns true, which in turn enables the device
     * authentication row.
     */
    protected final int EAP_AUTHENTICATION_USER_CONTROLLED = 0;
        
    protected IPropertyListener.Proxy localListener;
    /**
     * Security service fetched once per instance when the object is built; updateInfo reads the
     * 802.1X auth info from it, while eraseCTL does its own lookup instead of using this field.
     */
    protected ISecurity security = (ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
    
    /**
     * Addressing mode that decides which sections appear: value 1 hides the IPv4 section, value 0
     * hides the IPv6 section, and any other value shows both. shouldDisplayTLInstalledAlert uses
     * the same tests to decide which families it checks.
     */
    protected IPAddressingModeProperty ipAddressModeProp;
    
    /**
     * getEthernetProp binds these handles to either the wired or the wireless keys. Every one must
     * be non-null before installPropertyListeners, createMenuItems or uninstallPropertyListeners
     * run, because those methods dereference each handle without a check.
     */
    protected BooleanProperty ipv4dhcpProp;
    protected StringProperty ipv4Prop;
    protected StringProperty ipv4SubNetMaskProp;
    protected StringProperty ipv4GWProp;
    protected StringProperty ipv4DNS1Prop;
    protected StringProperty ipv4DNS2Prop;
    protected StringProperty ipv4DNS3Prop;
    protected BooleanProperty ipv4AltTFTPProp;
    protected StringProperty ipv4TFTP1Prop;
    protected StringProperty ipv4TFTP2Prop;
    protected BooleanProperty ipv4BOOTPProp;
    protected BooleanProperty ipv4DHCPRelProp;
    protected BooleanProperty ipv6dhcpProp;
    protected StringProperty ipv6Prop;
    protected IntegerProperty ipv6PrefixLenProp;
    protected StringProperty ipv6GWProp;
    protected StringProperty ipv6DNS1Prop;
    protected StringProperty ipv6DNS2Prop;
    protected BooleanProperty ipv6AltTFTPProp;
    protected StringProperty ipv6TFTP1Prop;
    protected StringProperty ipv6TFTP2Prop;
    protected BooleanProperty ipv6DHCPRelProp;
    protected StringProperty domainNameProp;
    protected IntegerProperty adminVlanProp;
    protected IntegerProperty pcVlanProp;
         
    //Security
    protected BooleanProperty deviceAuthProp;
    /**
     * transactionProp is only listened to; protocolProp is also read by is8021xEnabled, and
     * deviceAuthProp decides whether the two status rows appear.
     */
    protected IntegerProperty transactionProp;
    protected IntegerProperty protocolProp;
    
    /**
     * Effective DHCP and alternate TFTP flags as last computed by getRealTimePropValue, which
     * prefers a pending provisional value over the committed one. These defaults hold only until
     * the first computation, or for good if any of the four properties is null. They decide which
     * rows createMenuItems shows and feed the checks in shouldDisplayTLInstalledAlert.
     */
    protected boolean dhcpEnable = true;
    protected boolean dhcpV6Enable = true;
    protected boolean tftpEnable = false;
    protected boolean tftpV6Enable = false;
    
    //Security Section
    protected String transactionState;
    /**
     * Text for the two read-only status rows shown while device authentication is on; updateInfo
     * sets both to empty strings when no auth info is available.
     */
    protected String eapProtocol;
    
    /**
     * Default title and page id used by the no-argument constructor; pageId decides what
     * hasDhcpOption returns.
     */
    private String title =  PhraseTags.getPhraseText(3594);
    private String pageId = "Ethernet";
    
    /**
     * The superclass id is "Ethernet" and the pageId field initializer is also "Ethernet", so
     * hasDhcpOption returns true for menus built this way.
     */
    public EthernetSettingModel()
    {
        super("Ethernet");
    }
    
    /**
     * pageId also gates hasDhcpOption. Any id other than the three it lists makes processApply
     * pass false to computeDhcpOption.
     */
    public EthernetSettingModel(String pageId , String title)
    {
        super(pageId);
        this.pageId = pageId;
        this.title = title;
    }


    /**
     * The order matters. Properties must be fetched before listeners are installed and items are
     * created, since both dereference the fields. updateInfo must run before createMenuItems so
     * the security status rows carry current text, and the item list is cleared first so it is
     * built from scratch.
     */
    protected void initialize()
    {
        super.initialize();
        setTitle(title);

        createCornerKeys();
        getEthernetProp();
        getOtherProp();
        installPropertyListeners();
        removeAllElements();
        updateInfo();
        createMenuItems();
        // The editable state is computed only after the items exist, and the softkeys are set last
        // from getFeatures.
        updateListEditable( theList.get() );
        setDynamicFeatures(getFeatures());
    }
    
    /**
     * Back and apply keys; the third key label is left empty.
     */
    public void createCornerKeys()
    {
        cornerKey = new CornerKeyModel ("back",
                                        "apply",
                                        "");
    } 
    
    /**
     * These security properties use the same keys for wired and wireless pages.
     */
    protected void getOtherProp()
    {
        deviceAuthProp = (BooleanProperty)Property.getProperty("device.settings.devauth.mode");
        transactionProp = (IntegerProperty)Property.getProperty("device.settings.security.notify");
        protocolProp = (IntegerProperty)Property.getProperty("device.settings.config.vendorconfig.eapauthentication");
    }
    
    /**
     * Chooses the key family once, when initialize runs. Wired "device.settings.network." keys are
     * used unless SettingsMediator.enableWiFiMenuItem() returns true, in which case the wireless
     * keys are used. A later change to that setting does not rebind the fields. Each cast must
     * match the registered property's type, or a ClassCastException is thrown.
     */
    protected void getEthernetProp()
    {
        ipAddressModeProp = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
        
        if (SettingsMediator.enableWiFiMenuItem() == false) {
            ipv4dhcpProp   = (BooleanProperty)Property.getProperty("device.settings.network.dhcpenabled");
            ipv4Prop   = (StringProperty)Property.getProperty("device.settings.network.hostipaddress");
            ipv4SubNetMaskProp   = (StringProperty)Property.getProperty("device.settings.network.subnetmask");
            ipv4GWProp   = (StringProperty)Property.getProperty("device.settings.network.defaultgateway1");
            ipv4DNS1Prop   = (StringProperty)Property.getProperty("device.settings.network.dnsserver1");
            ipv4DNS2Prop   = (StringProperty)Property.getProperty("device.settings.network.dnsserver2");
            ipv4DNS3Prop   = (StringProperty)Property.getProperty("device.settings.network.dnsserver3");
            ipv4AltTFTPProp   = (BooleanProperty)Property.getProperty("device.settings.network.alternatetftp");         
            ipv4TFTP1Prop   = (StringProperty)Property.getProperty("device.settings.network.tftpaddress1");       
            ipv4TFTP2Prop   = (StringProperty)Property.getProperty("device.settings.network.tftpaddress2");
            ipv4BOOTPProp   = (BooleanProperty)Property.getProperty("device.settings.network.bootp");
            ipv4DHCPRelProp   = (BooleanProperty)Property.getProperty("device.settings.network.dhcpaddressreleased");
            ipv6dhcpProp   = (BooleanProperty)Property.getProperty("device.settings.network.ipv6dhcpenabled");
                       
            ipv6Prop   = (StringProperty)Property.getProperty("device.settings.network.ipv6hostipaddress"); 
            ipv6PrefixLenProp   = (IntegerProperty)Property.getProperty("device.settings.network.ipv6prefixlength");  
            ipv6GWProp   = (StringProperty)Property.getProperty("device.settings.network.ipv6defaultgateway1"); 
            ipv6DNS1Prop   = (StringProperty)Property.getProperty("device.settings.network.ipv6dnsserver1");               
            ipv6DNS2Prop   = (StringProperty)Property.getProperty("device.settings.network.ipv6dnsserver2");
            ipv6AltTFTPProp   = (BooleanProperty)Property.getProperty("device.settings.network.ipv6alternatetftp");
            
            ipv6TFTP1Prop   = (StringProperty)Property.getProperty("device.settings.network.ipv6tftpaddress1");
            ipv6TFTP2Prop   = (StringProperty)Property.getProperty("device.settings.network.ipv6tftpaddress2");
            ipv6DHCPRelProp   = (BooleanProperty)Property.getProperty("device.settings.network.ipv6dhcpaddressreleased");
            domainNameProp   = (StringProperty)Property.getProperty("device.settings.network.domainname");
            adminVlanProp   = (IntegerProperty)Property.getProperty("device.settings.network.adminvlan");
            pcVlanProp   = (IntegerProperty)Property.getProperty("device.settings.network.pcvlan");
        }
        else// Wireless
        {
            ipv4dhcpProp   = (BooleanProperty)Property.getProperty("device.settings.wlan.network.dhcpenabled");
            ipv4Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.hostipaddress");
            ipv4SubNetMaskProp   = (StringProperty)Property.getProperty("device.settings.wlan.network.subnetmask");
            ipv4GWProp   = (StringProperty)Property.getProperty("device.settings.wlan.network.defaultgateway1");
            ipv4DNS1Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.dnsserver1");
            ipv4DNS2Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.dnsserver2");
            ipv4DNS3Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.dnsserver3");
            ipv4AltTFTPProp   = (BooleanProperty)Property.getProperty("device.settings.wlan.network.alternatetftp");         
            ipv4TFTP1Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.tftpaddress1");       
            ipv4TFTP2Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.tftpaddress2");
            ipv4BOOTPProp   = (BooleanProperty)Property.getProperty("device.settings.wlan.network.bootp");
            ipv4DHCPRelProp   = (BooleanProperty)Property.getProperty("device.settings.wlan.network.dhcpaddressreleased");
            ipv6dhcpProp   = (BooleanProperty)Property.getProperty("device.settings.wlan.network.ipv6dhcpenabled");
                       
            ipv6Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6hostipaddress"); 
            ipv6PrefixLenProp   = (IntegerProperty)Property.getProperty("device.settings.wlan.network.ipv6prefixlength");  
            ipv6GWProp   = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6defaultgateway1"); 
            ipv6DNS1Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6dnsserver1");               
            ipv6DNS2Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6dnsserver2");
            ipv6AltTFTPProp   = (BooleanProperty)Property.getProperty("device.settings.network.wlan.ipv6alternatetftp");
            ipv6TFTP1Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6tftpaddress1");
            ipv6TFTP2Prop   = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6tftpaddress2");
            ipv6DHCPRelProp   = (BooleanProperty)Property.getProperty("device.settings.network.wlan.ipv6dhcpaddressreleased");
            domainNameProp   = (StringProperty)Property.getProperty("device.settings.wlan.network.domainname");
            adminVlanProp   = (IntegerProperty)Property.getProperty("device.settings.wlan.network.adminvlan");
            pcVlanProp   = (IntegerProperty)Property.getProperty("device.settings.wlan.network.pcvlan");                        
        }
    }
    
    /**
     * Registers propertyProxy on all 29 property fields. uninstallPropertyListeners removes the
     * same 29, so a property added to one list must be added to the other as well.
     */
    protected void installPropertyListeners()
    {
        ipAddressModeProp.addListener(propertyProxy);
        
        ipv4dhcpProp.addListener(propertyProxy);
        ipv4Prop.addListener(propertyProxy);
        ipv4SubNetMaskProp.addListener(propertyProxy);
        ipv4GWProp.addListener(propertyProxy);
        ipv4DNS1Prop.addListener(propertyProxy);
        ipv4DNS2Prop.addListener(propertyProxy);
        ipv4DNS3Prop.addListener(propertyProxy);
        ipv4AltTFTPProp.addListener(propertyProxy);
        ipv4TFTP1Prop.addListener(propertyProxy);
        ipv4TFTP2Prop.addListener(propertyProxy);  
        ipv4BOOTPProp.addListener(propertyProxy);  
        ipv4DHCPRelProp.addListener(propertyProxy);
        ipv6dhcpProp.addListener(propertyProxy);
        
        ipv6Prop.addListener(propertyProxy);
        ipv6PrefixLenProp.addListener(propertyProxy);
        ipv6GWProp.addListener(propertyProxy);
        ipv6DNS1Prop.addListener(propertyProxy);
        ipv6DNS2Prop.addListener(propertyProxy);
        ipv6AltTFTPProp.addListener(propertyProxy);
        ipv6TFTP1Prop.addListener(propertyProxy);
        ipv6TFTP2Prop.addListener(propertyProxy);
        ipv6DHCPRelProp.addListener(propertyProxy);
        domainNameProp.addListener(propertyProxy);
        adminVlanProp.addListener(propertyProxy);
        pcVlanProp.addListener(propertyProxy);
        
        deviceAuthProp.addListener(propertyProxy);
        transactionProp.addListener(propertyProxy);
        protocolProp.addListener(propertyProxy);
    }
	
    /**
     * The softkeys come from the apply feature set; initialize and inputTextChanged reapply them
     * after every change.
     */
    protected Feature[] getFeatures()
    {
        return createApplyFeatureSet();	
    }

    /**
     * Reads the auth info afresh on each call. A null result yields empty strings instead of a
     * NullPointerException, so the status rows show blank text.
     */
    protected void updateInfo()
    {
         DeviceAuthStateObject authInfo = security.getAuthInfo();
         transactionState = (authInfo==null)?"":authInfo.toString();
         eapProtocol = (authInfo==null)?"":authInfo.getEapAuthentication();
    }
	
    /**
     * Recomputes which items are editable before the superclass redraws the menu.
     */
    protected void updateWholeMenu()
    {
        updateListEditable( theList.get() );
        super.updateWholeMenu();
    }
    
    /**
     * Each of the four flags takes the provisional value when one is set and getValue() otherwise.
     * For example, a committed DHCP value of true with a provisional false gives dhcpEnable false,
     * so createMenuItems shows the static IPv4 fields before apply. If any of the four properties
     * is null, the method returns at once and leaves all flags unchanged.
     */
    public void getRealTimePropValue()
    {
    
        if ( ipv4dhcpProp == null || ipv6dhcpProp == null || ipv4AltTFTPProp == null 
           || ipv6AltTFTPProp == null )
        {
            return ;
        }
        
        // A non-null provisional value is cast to Boolean; a value of any other type would throw a
        // ClassCastException here.
        if (ipv4dhcpProp.getProvisionalIF().getProvisionalValue() == null)
            dhcpEnable = ipv4dhcpProp.getValue();
        else
            dhcpEnable = ((Boolean)ipv4dhcpProp.getProvisionalIF().getProvisionalValue()).booleanValue();
            
        if (ipv6dhcpProp.getProvisionalIF().getProvisionalValue() == null)
            dhcpV6Enable = ipv6dhcpProp.getValue();
        else
            dhcpV6Enable = ((Boolean)ipv6dhcpProp.getProvisionalIF().getProvisionalValue()).booleanValue();
            
        if (ipv4AltTFTPProp.getProvisionalIF().getProvisionalValue() == null)
            tftpEnable = ipv4AltTFTPProp.getValue();
        else
            tftpEnable = ((Boolean)ipv4AltTFTPProp.getProvisionalIF().getProvisionalValue()).booleanValue();
        
        if (ipv6AltTFTPProp.getProvisionalIF().getProvisionalValue() == null)
            tftpV6Enable = ipv6AltTFTPProp.getValue();
        else
            tftpV6Enable = ((Boolean)ipv6AltTFTPProp.getProvisionalIF().getProvisionalValue()).booleanValue();
        return ;
    }
    
    /**
     * Appends items in display order, with index counting up from 0 for every item, headers
     * included. Callers must empty the list first, as initialize and editToggle do, or the new
     * items land after the old ones. Example: IPv4-only mode with DHCP off gives 11 IPv4 items,
     * numbered 0 to 10, before the shared domain, VLAN and security rows.
     */
    protected void createMenuItems()
    {
        ListItemModel inputItem = null;
        ListItemModel ipListItem = null;
        VlanItemModel vlanItem = null;
        int index = 0;
        
        // Refreshes the flags first, since every branch below depends on them.
        getRealTimePropValue();
        
        // The IPv4 section is built unless the mode is 1.
        if (ipAddressModeProp.getValue() != 1)
        {
            inputItem = createListItem(30, 
                            "", index++, PhraseTags.getPhraseText(8022), 
                            "", null,
                            true, false);
            
            theList.addLast(inputItem);
    
            ipListItem = createIconToggleItem("", index++, 
                                               PhraseTags.getPhraseText(481),
                                               "", ipv4dhcpProp.getName(), 
                                               true, true);

            theList.addLast(ipListItem);

            // Static addressing adds eight input rows. With DHCP off, the IPv4 section has 11
            // items: header, DHCP toggle, eight inputs and the release toggle. With DHCP on and
            // alternate TFTP off it has 4: header, DHCP toggle, alternate TFTP toggle and release
            // toggle.
            if(!dhcpEnable)
            {
                inputItem = createInputItem("", index++, PhraseTags.getPhraseText(204),
                                             "", ipv4Prop.getName(), 
                                             true, true, "ipv4");
                theList.addLast(inputItem);

                inputItem = createInputItem("", index++, PhraseTags.getPhraseText(205),
                                             "", ipv4SubNetMaskProp.getName(), 
                                             true, true, "ipv4");
                theList.addLast(inputItem);

                inputItem = createInputItem("", index++, PhraseTags.getPhraseText(8025),
                                             "", ipv4GWProp.getName(), 
                                             true, true, "ipv4");
                theList.addLast(inputItem);

                inputItem = createInputItem("", index++, PhraseTags.getPhraseText(8015),
                                             "", ipv4DNS1Prop.getName(), 
                                             true, true, "ipv4");
                theList.addLast(inputItem);

                inputItem = createInputItem("", index++, PhraseTags.getPhraseText(8016),
                                             "", ipv4DNS2Prop.getName(), 
                                             true, true, "ipv4");
                theList.addLast(inputItem);

                inputItem = createInputItem("", index++, PhraseTags.getPhraseText(8207),
                                             "", ipv4DNS3Prop.getName(), 
                                             true, true, "ipv4");
                theList.addLast(inputItem);

                inputItem = createInputItem("", index++, PhraseTags.getPhraseText(206),
                                               "", ipv4TFTP1Prop.getName(), 
                                               true, true, "ipv4");
                theList.addLast(inputItem);

                inputItem = createInputItem("", index++, PhraseTags.getPhraseText(562),
                                               "", ipv4TFTP2Prop.getName(), 
                                               true, true, "ipv4");
                theList.addLast(inputItem);
             }
             else
             {
                // With DHCP on, the TFTP address inputs appear only while the alternate TFTP
                // toggle is on, adding two rows.
                ipListItem = createIconToggleItem("", index++, PhraseTags.getPhraseText(483),
                                               "", ipv4AltTFTPProp.getName(), 
                                               true, true);
                theList.addLast(ipListItem);  
                if (tftpEnable)
                {                
                    inputItem = createInputItem("", index++, PhraseTags.getPhraseText(206),
                                                   "", ipv4TFTP1Prop.getName(), 
                                                   true, true, "ipv4");
                    theList.addLast(inputItem);
    
                    inputItem = createInputItem("", index++, PhraseTags.getPhraseText(562),
                                                   "", ipv4TFTP2Prop.getName(), 
                                                   true, true, "ipv4");
                    theList.addLast(inputItem);
                }
            }
            
            ipListItem = createIconToggleItem("", index++, PhraseTags.getPhraseText(482),
                                                  "", ipv4DHCPRelProp.getName(), 
                                                  true, true);
            theList.addLast(ipListItem);	        
        }      

        // The IPv6 section is built unless the mode is 0; mode values other than 0 and 1 build
        // both sections, one after the other.
        if (ipAddressModeProp.getValue() != 0)
        {
                inputItem = createListItem(30, 
                                       "", index++, PhraseTags.getPhraseText(8023), 
                                       "", null,
                                       true, false);
                
                theList.addLast(inputItem);
    
                ipListItem = createIconToggleItem("", index++, PhraseTags.getPhraseText(973),
                                               "", ipv6dhcpProp.getName(), 
                                               true, true);
                theList.addLast(ipListItem);	
                
                if(!dhcpV6Enable)
                {
                    inputItem = createInputItem("", index++, PhraseTags.getPhraseText(974),
                                                   "", ipv6Prop.getName(), 
                                                   true, true, "ipv6");
                    theList.addLast(inputItem);
           
                    // The id "subprefix" sends this item through the validator's integer branch
                    // instead of the general string branch.
                    inputItem = createInputItem("subprefix", index++, PhraseTags.getPhraseText(975),
                                                   "", ipv6PrefixLenProp.getName(), 
                                                   true, true, "n");
                    theList.addLast(inputItem);
           
                    inputItem = createInputItem("", index++, PhraseTags.getPhraseText(8026),
                                                   "", ipv6GWProp.getName(), 
                                                   true, true, "ipv6");
                    theList.addLast(inputItem);            
        
                    inputItem = createInputItem("", index++, PhraseTags.getPhraseText(8017),
                                                   "", ipv6DNS1Prop.getName(), 
                                                   true, true, "ipv6");
                    theList.addLast(inputItem);            
        
                    inputItem = createInputItem("", index++, PhraseTags.getPhraseText(8018),
                                                   "", ipv6DNS2Prop.getName(), 
                                                   true, true, "ipv6");
                    theList.addLast(inputItem);            

                    inputItem = createInputItem("", index++, PhraseTags.getPhraseText(981),
                                                   "", ipv6TFTP1Prop.getName(), 
                                                   true, true, "ipv6");
                    theList.addLast(inputItem);            

                    inputItem = createInputItem("", index++, PhraseTags.getPhraseText(982),
                                                   "", ipv6TFTP2Prop.getName(), 
                                                   true, true, "ipv6");
                    theList.addLast(inputItem);
                }
                else
                {
                    ipListItem = createIconToggleItem("", index++, PhraseTags.getPhraseText(983),
                                               "", ipv6AltTFTPProp.getName(), 
                                               true, true);
                    theList.addLast(ipListItem);
                    if ( tftpV6Enable )
                    {            
                        inputItem = createInputItem("", index++, PhraseTags.getPhraseText(981),
                                                       "", ipv6TFTP1Prop.getName(), 
                                                       true, true, "ipv6");
                        theList.addLast(inputItem);
    
                        inputItem = createInputItem("", index++, PhraseTags.getPhraseText(982),
                                                       "", ipv6TFTP2Prop.getName(), 
                                                       true, true, "ipv6");
                        theList.addLast(inputItem);
                    }
                }
                
                ipListItem = createIconToggleItem("", index++, PhraseTags.getPhraseText(980),
                                                   "", ipv6DHCPRelProp.getName(), 
                                                   true, true);
                theList.addLast(ipListItem);
        }

        inputItem = createListItem(30, 
                                       "", index++, PhraseTags.getPhraseText(4135), 
                                       "", null,
                                       true, false);
        theList.addLast(inputItem);    

        // The domain name is editable when either family uses static addressing; for example, IPv4
        // DHCP on and IPv6 DHCP off gives true. Both flags count even for a family whose section
        // the mode hides.
        boolean domainEnabled = (!dhcpEnable ||!dhcpV6Enable);
        
        inputItem = createInputItem("domain", index++, PhraseTags.getPhraseText(203),
                                       "", domainNameProp.getName(), 
                                       domainEnabled, true, "a");
        theList.addLast(inputItem);                        

        inputItem = createListItem(30, 
                                       "", index++, PhraseTags.getPhraseText(8014), 
                                       "", null,
                                       true, false);
        theList.addLast(inputItem);       
        
        //vlanitemmodel
                                    
        vlanItem = new VlanItemModel("adminvlan", index++, PhraseTags.getPhraseText(218),
                                       adminVlanProp, "vlanid|n");
        // The ids "adminvlan" and "pcvlan" both end in "vlan", which sends them through the
        // validator's VLAN branch. The message set here is the one displayValidateError shows when
        // that branch rejects an entry.
        adminVlanProp.setValidateError(PhraseTags.getPhraseText(420));                                                                                      
        theList.addLast(vlanItem);
        
        //vlanitemmodel
        vlanItem = new VlanItemModel("pcvlan", index++, PhraseTags.getPhraseText(834),
                                       pcVlanProp, "vlanid|n");
        pcVlanProp.setValidateError(PhraseTags.getPhraseText(420));                                                                                      
        // The PC VLAN row is disabled when the admin VLAN from getValue() is 4095 or more, which
        // is the same bound the validator rejects and the value an empty VLAN entry stores. A
        // pending provisional admin VLAN does not count here.
        if (adminVlanProp.getValue() >= 4095)
        {
            vlanItem.setEnabled(false);                
        }
        theList.addLast(vlanItem);
        //security section                       

        inputItem = createListItem(30, 
                                       "", index++, PhraseTags.getPhraseText(8027), 
                                       "", null ,
                                       true, false);
        theList.addLast(inputItem);       
                                       
        // Row bound to deviceAuthProp, enabled only when is8021xEnabled() holds.
        ipListItem = createListItem(18, 
                                            "", index++, 
                                            PhraseTags.getPhraseText(8034),
                                            "", 
                                            deviceAuthProp.getName(), is8021xEnabled(),
                                            true);     
        theList.addLast(ipListItem);


        // Two read-only status rows appear only while device authentication is on. They show the
        // text from the most recent updateInfo call and are bound to no property name.
        if (deviceAuthProp.getValue()){
                            
	        ipListItem= createListItem(0, 
	                                            "", index++, 
	                                            PhraseTags.getPhraseText(912),
	                                            transactionState, 
	                                            null, 
 	                                           true, false);     
	        theList.addLast(ipListItem);  
	                                           
	        ipListItem= createListItem(0, 
	                                            "", index++, 
	                                            PhraseTags.getPhraseText(1237),
	                                            eapProtocol, 
	                                            null, 
 	                                            true, false);    
	        theList.addLast(ipListItem);        
	    }   
   }
   
    /** 
     * Checks if EAP authentication is user controlled.
     *
     * @return true if the EAP authentication setting is user controlled
     *
     **/
    private boolean is8021xEnabled()
    {
        // Only the exact value 0 counts; any other protocol value disables the device
        // authentication row.
        return protocolProp.getValue() == EAP_AUTHENTICATION_USER_CONTROLLED;
    }
	
    protected InputValidator getInputValidator()
    {
        return validator;
    }
	
    /**
     * Lets the superclass apply the toggle, then rebuilds the whole list, because a toggle can add
     * or remove dependent rows. For example, turning IPv4 DHCP off adds the eight static input
     * rows.
     */
    protected void editToggle( ListItemModel toggleItem )
    {
        super.editToggle( toggleItem );
        removeAllElements();
        updateInfo();
        createMenuItems();
        updateWholeMenu(); 
    }
    
    /**
     * Backspace is enabled only for non-empty text, so text must not be null. The page is marked
     * modified once the text differs from the property value. This method never clears the flag,
     * so retyping the old value still leaves the page modified.
     */
    public void inputTextChanged( String text )
    {
        ListItemModel inputItem =(ListItemModel)getSelectedEntry();
        bkspFeature.setEnabled( text.length() > 0 );
        if ( inputItem instanceof InputItemModel) 
        {
            // input string has been changed...
            if (! inputItem.getPropertyValue().equals(text) )
            {
                setModified(true);
            }        
        }
        setDynamicFeatures(getFeatures());
    }
    
    /**
     * Every notification is traced. The two call-agent names go to the superclass handler; any
     * other change refreshes the security text and calls updateWholeMenu. This path does not call
     * createMenuItems the way editToggle does.
     */
    public void propertyChanged(Property property)
    {
        String propertyName = property.getName();
        TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", "EthernetSettingModel => propertyChanged for " + propertyName);
        if(propertyName.equals("device.callagent.callcount") || propertyName.equals("device.callagent.callpreservationisactive"))
        {
            super.propertyChanged(property);
        }
        else
        {
            updateInfo();
            updateWholeMenu();
        }
    }
    
    public void propertyAdded(Property property) 
    {
        // may not be used but needs to be here because of the implemented IPropertyListener interface
    }
    
    public void propertyRemoved(Property property) 
    {
        // may not be used but needs to be here because of the implemented IPropertyListener interface
    }

    /**
     * An open edit is finished first. canCommit may then block the apply; otherwise the DHCP
     * change is recorded, and the changes are either committed at once or held until the user
     * answers a trust-list alert or a reset alert.
     */
    protected void processApply()
    {
        
        SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        // This step runs only while this model owns the active input session. validationSucess is
        // checked right after stopEdit; when it is false, it is reset to true for the next attempt
        // and apply stops, leaving the page open.
        if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this )
        {
            stopEdit();
            if(!validationSucess)
            {
                validationSucess = true;
                return ;
            }
           
        }
        
        // Both alert checks run before anything is committed, so they see the pending provisional
        // state.
        int alertCase = shouldDisplayTFTPChangeAlert();
        boolean isTLInstalled = shouldDisplayTLInstalledAlert();
     
        // A non-empty message from canCommit stops the apply: the message is shown, nothing is
        // committed and no alert opens.
        String cantSaveMsg = SettingsMediatorFactory.getMediator().canCommit(getName());
        if (cantSaveMsg.length() > 0)
        {
            displayValidateError(cantSaveMsg);
        }
        else
        {
            
            // The mediator's DHCP-change result is used only on pages where hasDhcpOption is true;
            // every other page passes false to computeDhcpOption.
            boolean dhcpEnableChanged = hasDhcpOption() && SettingsMediatorFactory.getMediator().hasdhcpEnableChanged();
            SettingsMediatorFactory.getMediator().computeDhcpOption(dhcpEnableChanged);
            
            // Priority order: the trust-list alert needs alertCase to be NA, an edge reason opens
            // the reset alert, and otherwise the changes are committed at once.
            if ( alertCase == EDGE_ALERT_REASON_NA && isTLInstalled )
            {
                displayTLInstalledALert();
            }
            else if ( alertCase == EDGE_ALERT_REASON_TRY_EDGE_MODE || alertCase == EDGE_ALERT_REASON_TRY_CUCM_MODE )
            {
                displayALertForEdge(alertCase);
            }
            else
            {
                // startApplyThrottle runs before the commit so the page shows as busy, with its
                // items locked, while the commits fire.
                startApplyThrottle();             
                applyChangesAndEraseTL(false);
                removeMe();
            }
        }
    }

    /**
     * Puts the page into a busy state: it starts the spinner, swaps the title, notifies the view,
     * disables the items, clears the modified flag and redraws.
     */
    protected void startApplyThrottle()
    {
        startThrobber();
        setTitle(PhraseTags.getPhraseText(8039));
        notifyUpdateToView(2);
        updateItemsState(false);
        setModified(false);
        updateWholeMenu();
    }
    
    /**
     * Commits every provisional value held by a property behind an item currently in the list. It
     * then either erases the trust list through the mediator or reports settingsSaved, never both,
     * and closes the page. Properties whose rows are hidden, such as the static IPv4 fields while
     * DHCP is on, are not reached by this loop.
     */
    protected void applyChangesAndEraseTL(boolean eraseTL)
    {
        String tftpChanging10 = getTftp1PropNameOnChange();
        String tftpChanging20 = getTftp2PropNameOnChange();
        
        // Each changed TFTP key is reported to the mediator before the commit loop, and its flag
        // is reset after the loop, so the flag is raised only while the commits run.
        if (tftpChanging10.length() > 0)
        {
            SettingsMediatorFactory.getMediator().tftpChangingFromUI(tftpChanging10);
        }
        
        if (tftpChanging20.length() > 0)
        {
            SettingsMediatorFactory.getMediator().tftpChangingFromUI(tftpChanging20);
        }
        
        if (theList != null)
        {
            ListIterator listIter = theList.get().listIterator();
            while (listIter.hasNext())
            {
                Object nextObj = listIter.next();
                if ( nextObj instanceof ListItemModel)
                {
                    ListItemModel listItem = (ListItemModel) nextObj;
                    // Items with no property, or with no pending value, are skipped.
                    if (listItem.getProperty() != null && listItem.getProperty().getProvisionalIF().hasProvisionalValue())
                    {
                        listItem.getProperty().getProvisionalIF().commitProvisionalValue();
                                
                    }
                }
            }
        }
 
        //reset the tftp changing-from-UI flags
        if (tftpChanging10.length() > 0)
        {
            SettingsMediatorFactory.getMediator().resetTftpChangingFromUI(tftpChanging10);
        }
        
        if (tftpChanging20.length() > 0)
        {
            SettingsMediatorFactory.getMediator().resetTftpChangingFromUI(tftpChanging20);
        }            

        setModified(false);
        updateWholeMenu();
        // The erase path calls the mediator's eraseCTL and skips settingsSaved; the normal path
        // reports settingsSaved for this page.
        if (eraseTL == true)
        {
            SettingsMediatorFactory.getMediator().eraseCTL();
        }
        else
        {
        	SettingsMediatorFactory.getMediator().settingsSaved(getName());
        }
    
        removeMe();
    }

    /*
     * @return int case whether it should display the tftp change alert box
     */
    protected int shouldDisplayTFTPChangeAlert()
    {
        if (!DeviceNetworkCapabilities.supportsEdgeHuron())
            return EDGE_ALERT_REASON_NA;
    
        return EDGE_ALERT_REASON_NA;
    }
    
    /** 
     * 
     * TL := Trust List
     *
     * Checks whether a TFTP related setting has changed while a CTL or ITL
     * trust list is installed.
     * @return boolean check whether the trust list alert should be displayed
     *
     **/
    protected boolean shouldDisplayTLInstalledAlert()
    {
        boolean displayAlert = false;
        // ipv4FK and ipv6FK reuse the alert reason constants as markers, where TRY_CUCM_MODE means
        // that family has a change needing the trust-list check. A family the mode hides stays NA.
        int ipv4FK = EDGE_ALERT_REASON_NA, ipv6FK = EDGE_ALERT_REASON_NA;
        
        if (ipAddressModeProp.getValue() != 1)
        {
            boolean tftpAddr10Changed = Property.propertyChanged(ipv4TFTP1Prop.getName());
            boolean tftpAddr20Changed = Property.propertyChanged(ipv4TFTP2Prop.getName());
            // Changes are looked up by property name. The dhcpEnable and tftpEnable flags tested
            // alongside them come from the last getRealTimePropValue call, which createMenuItems
            // makes.
            boolean dhcpenableChanged = Property.propertyChanged(ipv4dhcpProp.getName());
        
            //check whether ipv4 alternate tftp is enabled and changed;
            boolean alttftpChanged = Property.propertyChanged(ipv4AltTFTPProp.getName());
        
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", 
                "ipv4tftp1Changed: " + tftpAddr10Changed + ", ipv4tftp2Changed: " + tftpAddr20Changed +
                ", ipv4dhcpenableChanged: " + dhcpenableChanged + ", dhcpEnable: " + dhcpEnable +
                ", ipv4alttftpChanged: " + alttftpChanged + ", tftpEnable: " + tftpEnable);
        
            // A changed TFTP address, DHCP being turned on or alternate TFTP
            // being turned off calls for the trust list check
            if (tftpAddr10Changed == false &&
                tftpAddr20Changed == false &&
                (dhcpenableChanged == false || dhcpEnable == false) &&
                (alttftpChanged == false || tftpEnable == true))
            {
                ipv4FK = EDGE_ALERT_REASON_NA;
            }
            else
            {
                ipv4FK = EDGE_ALERT_REASON_TRY_CUCM_MODE;
            }
        }
        if (ipAddressModeProp.getValue() != 0)
        {
            boolean tftpV6Addr10Changed = Property.propertyChanged(ipv6TFTP1Prop.getName());
            boolean tftpV6Addr20Changed = Property.propertyChanged(ipv6TFTP2Prop.getName());
            boolean dhcpV6enableChanged = Property.propertyChanged(ipv6dhcpProp.getName());
        
            //check whether ipv6 alternate tftp is enabled and changed;
            boolean altV6tftpChanged = Property.propertyChanged(ipv6AltTFTPProp.getName());
        
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", 
            		", ipv6tftp1Changed: " + tftpV6Addr10Changed + ", ipv6tftp2Changed: " + tftpV6Addr20Changed +
                ", ipv6dhcpenableChanged: " + dhcpV6enableChanged + ", dhcpV6Enable:" + dhcpV6Enable + 
                ", ipv6alttftpChanged: " + altV6tftpChanged + ", tftpV6Enable: " + tftpV6Enable);

            // A changed TFTP address, DHCP being turned on or alternate TFTP
            // being turned off calls for the trust list check
            if (tftpV6Addr10Changed == false &&
                tftpV6Addr20Changed == false &&
                (dhcpV6enableChanged == false || dhcpV6Enable == false) &&
                (altV6tftpChanged == false || tftpV6Enable == true))
            {
                ipv6FK = EDGE_ALERT_REASON_NA;
            }
            else
            {
                ipv6FK = EDGE_ALERT_REASON_TRY_CUCM_MODE;
            }
        }
        // The trust-list state is read only when a family flagged a change. An alert is wanted
        // when either a CTL or an ITL is installed, and the result is false otherwise.
        if ( ipv4FK == EDGE_ALERT_REASON_TRY_CUCM_MODE ||
             ipv6FK == EDGE_ALERT_REASON_TRY_CUCM_MODE)
        {
            CtlInfoProperty ctlProperty = (CtlInfoProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinfo");
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
                    "ctlProperty.isCtlInstalled(): =" + ctlProperty.isCtlInstalled() + ", ctlProperty.isItlInstalled()=" + ctlProperty.isItlInstalled());
                
            if (ctlProperty.isCtlInstalled() || ctlProperty.isItlInstalled())
            {
                displayAlert = true;
            }
        }
        
        return displayAlert;
    }
    
    /**
     * Offers Continue, which is also the default action, to apply without erasing, and Erase to
     * apply and erase the trust list through the mediator. Inside the alert, an unqualified
     * removeMe closes the alert itself; applyChangesAndEraseTL then closes this page.
     */
    protected void displayTLInstalledALert()
    {
        String title = PhraseTags.getPhraseText(5418);
        String msg = PhraseTags.getPhraseText(3925);
        SLAlertModel alertModel = new SLAlertModel(title, msg)
        {
            protected Feature[] getFeatures()
            {
                Feature[] features = new Feature[ 2 ];
                features[ 0 ] = Features.createApplicationFeature(Features.CONTINUE);
                features[ 1 ] = Features.createApplicationFeature(Features.ERASE);
                return features;
            }
            
            public void performDefaultAction()
            {
                removeMe();
                EthernetSettingModel.this.startApplyThrottle();             
                EthernetSettingModel.this.applyChangesAndEraseTL(false);                
            }

            protected void featureInvoked( Feature feature, int index )
            {
                if (feature.getData().equals(Features.CONTINUE))
                {
                    performDefaultAction();
                }
                else if (feature.getData().equals(Features.ERASE))
                {
                    removeMe();
                    EthernetSettingModel.this.startApplyThrottle();             
                    EthernetSettingModel.this.applyChangesAndEraseTL(true);
                }
            }
        };
    
        // The alert gets a full-display view, is added as a child of this menu and is opened by
        // its name.
        SLFullDisplay fullDisplay = new SLFullDisplay("");
        new SLComponentView(alertModel , fullDisplay);
        addChild(alertModel);
        openChild(alertModel.getName());
    }
    
    /**
     * Reset alert for the two edge reasons; any other value of jd returns without opening
     * anything. Unlike the trust-list alert, Erase is listed first and is the default action. Both
     * choices commit pending values and request a hard reset, without startApplyThrottle, the TFTP
     * flags or settingsSaved; Erase also erases the CTL through the security service.
     */
    protected void displayALertForEdge(int jd)
    {
    
        String title = PhraseTags.getPhraseText(5019);
        String msg = "";
        if ( jd == EDGE_ALERT_REASON_TRY_EDGE_MODE )
        {
            msg = PhraseTags.getPhraseText(5017);
        }
        else if ( jd == EDGE_ALERT_REASON_TRY_CUCM_MODE )
        {
            msg = PhraseTags.getPhraseText(5018);
        }
        else
        {
            return ;
        }
        
        SLAlertModel alertModel = new SLAlertModel(title, msg)
        {
            protected Feature[] getFeatures()
            {
                Feature[] features = new Feature[ 2 ];
    
                features[ 0 ] = Features.createApplicationFeature(Features.ERASE);
                features[ 1 ] = Features.createApplicationFeature(Features.CONTINUE);
        
                return features;
            }
     
            public void performDefaultAction()
            {
                reset(true);
            }
    
            // The alert is closed first. Values are committed before the reset request so that
            // they are stored before the reset is asked for.
            private void reset(boolean isErase)
            {
                removeMe();
                EthernetSettingModel.this.commitProvisionalValues();
                
                if (isErase)
                    EthernetSettingModel.this.eraseCTL();
                
                EthernetSettingModel.this.resetDevice();
            }
    
            protected void featureInvoked( Feature feature, int index )
            {
                if (feature.getData().equals(Features.ERASE))
                {
                    performDefaultAction();
                }
                else if (feature.getData().equals(Features.CONTINUE))
                {
                    reset(false);
                }
            }
        };
    
        SLFullDisplay fullDisplay = new SLFullDisplay("");
        new SLComponentView(alertModel , fullDisplay);
        addChild(alertModel);
        openChild(alertModel.getName());
    }
    
    /**
     * Runs the same commit loop as applyChangesAndEraseTL, but without the TFTP flags, the
     * mediator erase, settingsSaved or closing the page.
     */
    protected void commitProvisionalValues()
    {
        if (theList != null)
        {
            ListIterator listIter = theList.get().listIterator();
            while (listIter.hasNext())
            {
                Object nextObj = listIter.next();
                if ( nextObj instanceof ListItemModel)
                {
                    ListItemModel listItem = (ListItemModel) nextObj;
                    if (listItem.getProperty() != null && listItem.getProperty().getProvisionalIF().hasProvisionalValue())
                    {
                        listItem.getProperty().getProvisionalIF().commitProvisionalValue();
                    }
                }
            }
        }
        setModified(false);
        updateWholeMenu();
    }
    
    private void eraseCTL()
    {
        TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", "eraseCTL enter");
        // This local lookup shadows the security field of the same name.
        ISecurity security = (ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
        security.eraseCTL();
    }
    
    private void resetDevice()
    {
        IReset ireset = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
        // Asks the reset service for a hard reset; the alert's reset method calls this last.
        ireset.hardResetRequest();
    }
       
    /**
     * Returns the key when it holds a pending provisional value, and otherwise an empty string,
     * which applyChangesAndEraseTL treats as no change.
     */
    protected String getTftp1PropNameOnChange()
    {
        if (Property.getProperty("device.settings.network.tftpaddress1").getProvisionalIF().hasProvisionalValue())
            return "device.settings.network.tftpaddress1";
        
        return "";
    }
    
    protected String getTftp2PropNameOnChange()
    {
        if (Property.getProperty("device.settings.network.tftpaddress2").getProvisionalIF().hasProvisionalValue())
            return "device.settings.network.tftpaddress2";
        
        return "";
    }
        
    //Only the Ethernet, IPv4 and IPv6 setup pages carry the DHCP option
    protected boolean hasDhcpOption()
    {
        if (!pageId.equals("Ethernet") && !pageId.equals("IPV4Setup")&&!pageId.equals("IPV6Setup"))
            return false;
        
        return true;                   
    }  
    
    /**
     * Removes propertyProxy from the same 29 properties that installPropertyListeners registered
     * it on.
     */
    protected void uninstallPropertyListeners() 
    {
        this.ipAddressModeProp.removeListener(propertyProxy);
        this.ipv4dhcpProp.removeListener(propertyProxy);
        this.ipv4Prop.removeListener(propertyProxy);
        this.ipv4SubNetMaskProp.removeListener(propertyProxy);
        this.ipv4GWProp.removeListener(propertyProxy);
        this.ipv4DNS1Prop.removeListener(propertyProxy);
        this.ipv4DNS2Prop.removeListener(propertyProxy);
        this.ipv4DNS3Prop.removeListener(propertyProxy);
        this.ipv4AltTFTPProp.removeListener(propertyProxy);
        this.ipv4TFTP1Prop.removeListener(propertyProxy);
        this.ipv4TFTP2Prop.removeListener(propertyProxy);  
        this.ipv4BOOTPProp.removeListener(propertyProxy);  
        this.ipv4DHCPRelProp.removeListener(propertyProxy);
        this.ipv6dhcpProp.removeListener(propertyProxy);
        this.ipv6Prop.removeListener(propertyProxy);
        this.ipv6PrefixLenProp.removeListener(propertyProxy);
        this.ipv6GWProp.removeListener(propertyProxy);
        this.ipv6DNS1Prop.removeListener(propertyProxy);
        this.ipv6DNS2Prop.removeListener(propertyProxy);
        this.ipv6AltTFTPProp.removeListener(propertyProxy);
        this.ipv6TFTP1Prop.removeListener(propertyProxy);
        this.ipv6TFTP2Prop.removeListener(propertyProxy);
        this.ipv6DHCPRelProp.removeListener(propertyProxy);
        this.domainNameProp.removeListener(propertyProxy);
        this.adminVlanProp.removeListener(propertyProxy);
        this.pcVlanProp.removeListener(propertyProxy);
        this.deviceAuthProp.removeListener(propertyProxy);
        this.transactionProp.removeListener(propertyProxy);
        this.protocolProp.removeListener(propertyProxy);
    }
    
    protected void dispose()
    {
        // Listeners are removed before the superclass disposes, while the property fields are
        // still set.
        uninstallPropertyListeners();
        super.dispose();
    }
    
    /**
     * Handles committing an edit of the selected input item. On success it stores the text as a
     * provisional value and marks the page modified. On failure it shows the property's validate
     * error and returns false. It returns true without touching anything when the item has no
     * property or the text equals the current value. The result also lands in validationSucess,
     * which processApply reads after stopEdit.
     */
    private InputValidator validator = new InputValidator()
    {
         public boolean validate(String inputString)
         {

             // Assumes the selected entry is an InputItemModel; any other type throws a
             // ClassCastException.
             InputItemModel inputItem = ((InputItemModel)getSelectedEntry());
             Property property = (Property)inputItem.getProperty();
             // The flag is reset to true on each call. Only the branch for a non-null property can
             // set it false, so the error display below never runs with a null property.
             validationSucess = true;
             
             if(property != null)
             {
                 if(!inputItem.getPropertyValue().equals(inputString))
                 {
                     // Handle unique cases - specifically for vlan and subnet
                     // prefix items
                     if (inputItem.getId().endsWith("vlan"))
                     {
                         // Example: "100" stores 100, and "5000" is rejected. "abc" fails to parse
                         // and becomes 4095, then is rejected because the text is not empty. An
                         // empty entry also becomes 4095 but passes, so 4095 is stored as the
                         // provisional value.
                         int value;
                         try
                         {
                             value = Integer.parseInt(inputString);
                         }
                         catch(Exception e)
                         {
                             value = 4095;
                         }
                         
                         if (value >= 4095 && inputString.length() != 0)
                         {
                                validationSucess = false;   
                         }
                         
                         if(validationSucess)
                         {
                             // The value is stored only if the range test passed, and the property
                             // may still refuse it, which also counts as a failure.
                             validationSucess = property.getProvisionalIF().setProvisionalValue(Integer.valueOf(value), false);
                         }

                         if (validationSucess)
                         {
                             // Only accepted VLAN values are reported to the mediator.
                             SettingsMediatorFactory.getMediator().validated(property);
                         }
                         // The displayed text is refreshed from the property whether or not the
                         // entry was accepted.
                         inputItem.setData(inputItem.getPropertyValue());
                     }
                     else if (inputItem.getId().equals("subprefix"))
                     {
                         // parseError starts true and is set false only when parsing throws, so it
                         // ends true exactly for a parsable integer. For example, "64" stores 64,
                         // while "" or "x" is rejected. Any range check is left to
                         // setProvisionalValue.
                         int parsedValue = 0;
                         boolean parseError = true;
                         
                         try
                         {
                             parsedValue = Integer.parseInt(inputString);
                         }
                         catch(NumberFormatException e)
                         {
                            parseError = false;
                         }
                         
                         validationSucess =  parseError;
                  
                         if(validationSucess)
                         {
                             validationSucess = property.getProvisionalIF().setProvisionalValue(Integer.valueOf(parsedValue), false);
                         }
                         inputItem.setData(inputItem.getPropertyValue());
                        
                     }
                     else
                     {
                         // Other inputs are trimmed and then checked by the mediator, which is
                         // installed as the property's validator before the provisional value is
                         // set. The text is refreshed and the cursor moves to its end.
                         if (inputString != null)
                             inputString = inputString.trim();
                        property.setValidator(SettingsMediatorFactory.getMediator());
                        validationSucess = property.getProvisionalIF().setProvisionalValue(inputString);
                        inputItem.setData(inputItem.getPropertyValue());
                        inputItem.setCursorPosition(inputItem.getPropertyValue().length());
                     }

                     if ( validationSucess  )
                     {
                         // got valid input
                         setModified( true );
                     }
                 }
             }

             if(!validationSucess)
             {
                 // got invalid input so display our error label in the parentLabel
                 displayValidateError(property.getValidateError());                
             }
             return validationSucess ;
         } // end validate
    }; // end validator

}
