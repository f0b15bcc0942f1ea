/*
 * Shows a read-only IPv4 network information page built from device properties. initialize creates
 * a queue-manager proxy, registers it on the properties kept in fields, and then createMenuItems
 * builds one row per position from three parallel lists: phrase labels, display strings and source
 * properties. getValues switches between the wlan and wired property groups by whether the wlan
 * subnet mask is empty, and leaves the IPv4 details blank unless the stack is valid and the mode
 * is 0 or 2. It also records myAltTftp and myBootpServer, which createMenuItems and
 * propertyChanged read afterwards. propertyChanged later rewrites the descriptions of the rows
 * whose property changed.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.setg.IpStacksStateProperty;
import cip.util.ListIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IPv4InfoModel extends AbstractNetworkSettingModel
{
	/**
	 * Default page id, used by the no-argument constructor.
	 */
	static final String pageId = "InfoNetworkIpv4";

	/**
	 * These property fields stay null until installPropertyListeners fills them, so getValues and
	 * getProperties must not run before it.
	 */
	private Property hostNameProp = null;
	private Property ipv4DomainNameProp = null;
	private Property wipv4DomainNameProp = null;
	private Property ipv4DhcpServerProp = null;
	private Property wipv4DhcpServerProp = null;
	private Property ipAddressProp = null;
	private Property wipv4SubNetMaskProp = null;
	private Property wipv4GWProp = null;
	private Property wipv4AltTFTPProp = null;
	private Property loadServerProp = null;
	private Property ipv4BootpServerProp = null;
	private Property wipv4BootpServerProp = null;
	private Property cdpEnabledSwPortProp = null;
	private Property garpEnableProp = null;
	
	/**
	 * Set by getValues to the wlan or wired alternate-TFTP and BOOTP properties when IPv4 details
	 * are shown, and null otherwise; a non-null value gives the matching rows right style 4 and
	 * lets propertyChanged rewrite the detail rows.
	 */
	private Property myAltTftp = null;
	private Property myBootpServer = null;
	/**
	 * Written by getValues and overwritten again by getProperties with the wlan mask string.
	 */
	private String subnetMask = "";
	
	private void debug(String text)
	{
		if(TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug("IPv4InfoModel", "?", text);
		}
	}
	
	@SuppressWarnings("unused")
	private void info(String text)
	{
		if(TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info("IPv4InfoModel", "?", text);
		}
	}
	
	
	public IPv4InfoModel()
	{
		super(pageId);
	}
	
	/**
	 * Lets the caller supply a page id other than the default.
	 */
	public IPv4InfoModel(String cmd)
	{
		super(cmd);
	}
	
	
	/**
	 * This method initializes the <code>MenuModel</code>.
	 */
	protected void initialize()
	{
		theList = getList();
		setTitle(PhraseTags.getPhraseText(8022));
		
		// The proxy is created first because every addListener call in installPropertyListeners
		// registers it.
		propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().
		createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		
		// Must precede createMenuItems, whose getValues dereferences the property fields filled
		// here.
		installPropertyListeners(); 
		createMenuItems();
		setDynamicFeatures(getFeatures());
	}
	
	protected Feature[] getFeatures()
	{
		Feature[] featureSet = new Feature[2];
		
		featureSet[1] = Features.createApplicationFeature(Features.BACK);		
		return featureSet;
	}
	
	protected void installPropertyListeners()
	{
		super.installPropertyListeners();
		hostNameProp = getProperty("device.settings.network.hostname");
		hostNameProp.addListener(propertyProxy);
		
		ipv4DomainNameProp = getProperty("device.settings.network.domainname");
		ipv4DomainNameProp.addListener(propertyProxy);
		
		wipv4DomainNameProp = getProperty("device.settings.wlan.network.domainname");
		wipv4DomainNameProp.addListener(propertyProxy);
		
		ipv4DhcpServerProp = getProperty("device.settings.network.dhcpserver");
		ipv4DhcpServerProp.addListener(propertyProxy);
		
		wipv4DhcpServerProp = getProperty("device.settings.wlan.network.dhcpserver");
		wipv4DhcpServerProp.addListener(propertyProxy);
		
		// Unlike the other fields, this property gets no listener here, and
		// uninstallPropertyListeners removes none from it.
		ipAddressProp = getProperty("device.settings.network.activeipaddress");
		
		wipv4SubNetMaskProp = getProperty("device.settings.wlan.network.subnetmask");
		wipv4SubNetMaskProp.addListener(propertyProxy);
		
		wipv4GWProp = getProperty("device.settings.wlan.network.defaultgateway1");
		wipv4GWProp.addListener(propertyProxy);
		
		wipv4AltTFTPProp = getProperty("device.settings.wlan.network.alternatetftp");
		wipv4AltTFTPProp.addListener(propertyProxy);
		
		
		loadServerProp = getProperty("device.settings.config.vendorconfig.loadserver");
		loadServerProp.addListener(propertyProxy);
		
		ipv4BootpServerProp = getProperty("device.settings.network.bootp");
		ipv4BootpServerProp.addListener(propertyProxy);
		
		wipv4BootpServerProp = getProperty("device.settings.wlan.network.bootp");
		wipv4BootpServerProp.addListener(propertyProxy);
		
		
		cdpEnabledSwPortProp = getProperty("device.settings.config.vendorconfig.cdpenabledswport");
		cdpEnabledSwPortProp.addListener(propertyProxy);
		
		garpEnableProp = getProperty("device.settings.config.vendorconfig.garpenable2");
		garpEnableProp.addListener(propertyProxy);
		
	}
	
	protected void createMenuItems()
	{
		// getValues runs before getProperties; getProperties then reassigns subnetMask, but the
		// string already copied into values is unaffected.
		List names = getNames();
		List values = getValues();
		List properties = getProperties();
		
		int itemIndex = 0;
		
		
		// Clears the old rows so that rebuilding does not duplicate them.
		removeAllElements();
		
		// The three lists hold 17 entries each in the same order, so index i pairs a label with
		// its value and property; index 10 is the alternate TFTP and index 14 the BOOTP row.
		for(int i=0; i<names.size(); i++)
		{
			String name = names.get(i).toString();
			String value = values.get(i).toString();
			Property property = (Property) properties.get(i);
			

			// bootp and alternate TFTP items get a different right style
			// than the others
			boolean itemWithSubMenu = false;
			
			// These names match only after getValues took the IPv4 branch, because that is the
			// only place the two fields become non-null.
			if( (name.equals(PhraseTags.getPhraseText(483)) && (myAltTftp != null)) 
					|| (name.equals(PhraseTags.getPhraseText(604))&& (myBootpServer != null)))
			{
				itemWithSubMenu = true;
			}
			
			if(true == itemWithSubMenu)
			{	
				theList.addLast(new StandardItemModel.Builder()
					.index(itemIndex++)
					.label(name)
					.description(value)
					.property(property)
					.rightStyle(4)
					.build());     
			}
			else
			{	
				theList.addLast(new StandardItemModel.Builder()
					.index(itemIndex++)
					.label(name)
					.description(value)
					.property(property)
					.rightStyle(7)
					.build());         	
			}
		}
	}
		
	private List getNames() 
	{
		List names = new ArrayList();
		names.add(PhraseTags.getPhraseText(201));
		names.add(PhraseTags.getPhraseText(202));
		names.add(PhraseTags.getPhraseText(203));
		names.add(PhraseTags.getPhraseText(603));
		names.add(PhraseTags.getPhraseText(204));
		names.add(PhraseTags.getPhraseText(205));
		names.add(PhraseTags.getPhraseText(207));
		names.add(PhraseTags.getPhraseText(212));
		names.add(PhraseTags.getPhraseText(213));
		names.add(PhraseTags.getPhraseText(214));
		names.add(PhraseTags.getPhraseText(483));
		names.add(PhraseTags.getPhraseText(206));
		names.add(PhraseTags.getPhraseText(562));
		names.add(PhraseTags.getPhraseText(859));
		names.add(PhraseTags.getPhraseText(604));
		names.add("CDP");
		names.add("GARP");
		return names;
	}
	
	private List getValues() 
	{
		// The MAC address is read directly here, with no field and no listener.
		String macAddress = getProperty("device.settings.network.macaddress").toString();
		String hostName = hostNameProp.toString();
		
		// The cast requires this property to be an IpStacksStateProperty; its IPv4 validity gates
		// the detail block below.
		IpStacksStateProperty ipStakcProperty = (IpStacksStateProperty) getProperty("device.settings.network.ipstacksstate");
		
		debug("[IPv4InfoModel getValues] ip-stack-state:" + ipStakcProperty.IPv4StatetoString() + " (" + ipStakcProperty.isIPv4Valid() + ")"
				+ ", ipv6-stack-state:" + ipStakcProperty.IPv6StatetoString() + " (" + ipStakcProperty.isIPv6Valid() + ")");
		
		String domainName = "";
		String dhcpServer = "";
		String ipAddress = "";
		String gatewayAddress = "";
		String dns1Address = "";
		String dns2Address = "";
		String dns3Address = "";
		String altTftpAddress = "";
		String tftp1Address = "";
		String tftp2Address = "";

		String svp1Address =""; 
		String svp2Address = ""; 
		String bootpServer = ""; 
		String loadServer = ""; 
		String cdpEnabledSwPort = ""; 
		String garpEnable = ""; 

		// Reset on each call so that references from an earlier call cannot survive when the IPv4
		// branch is skipped.
		myAltTftp = null;
		myBootpServer = null;
		subnetMask = "";
		
		int ipAddressMode = ipAddressModeProp.getValue();

		// IPv4 details are shown only for a valid IPv4 stack in address mode 0 or 2;
		// the wlan values are used when a wlan subnet mask is set
		if (ipStakcProperty.isIPv4Valid() && (ipAddressMode == 0 ||
				ipAddressMode == 2))
		{
			ipAddress = ipAddressProp.toString();
			subnetMask = wipv4SubNetMaskProp.toString();
			// A non-empty wlan mask selects the wlan group; the mask already read becomes the
			// displayed mask.
			if (!subnetMask.equals(""))
			{	
				domainName = wipv4DomainNameProp.toString();
				dhcpServer = wipv4DhcpServerProp.toString();
				gatewayAddress = wipv4GWProp.toString();
				dns1Address = wipv4DNSAddr1Prop.toString();
				dns2Address = wipv4DNSAddr2Prop.toString();
				dns3Address = wipv4DNSAddr3Prop.toString();
				altTftpAddress = wipv4AltTFTPProp.toString();
				tftp1Address = wipv4TFTP1Prop.toString();
				tftp2Address = wipv4TFTP2Prop.toString();
				bootpServer= wipv4BootpServerProp.toString();
				myAltTftp = wipv4AltTFTPProp;
				myBootpServer = wipv4BootpServerProp;
			}
			else
			{
				domainName = ipv4DomainNameProp.toString();
				dhcpServer = ipv4DhcpServerProp.toString();
				// In the wired branch the empty wlan mask is replaced by the wired mask, so the
				// row shows the wired value.
				subnetMask = ipv4SubNetMaskProp.toString();
				gatewayAddress = ipv4GWProp.toString();
				dns1Address = ipv4DNSAddr1Prop.toString();
				dns2Address = ipv4DNSAddr2Prop.toString();
				dns3Address = ipv4DNSAddr3Prop.toString();
				altTftpAddress = ipv4AltTFTPProp.toString();
				tftp1Address = ipv4TFTP1Prop.toString();
				tftp2Address = ipv4TFTP2Prop.toString();
				bootpServer= ipv4BootpServerProp.toString();
				myAltTftp = ipv4AltTFTPProp;
				myBootpServer = ipv4BootpServerProp;
			}	
		}	
		// Load server, CDP and GARP are filled regardless of the stack check; in mode 1, for
		// example, only these, the MAC address and the host name are non-empty.
		loadServer = loadServerProp.toString();
		// CDP and GARP are shown as phrase 772 when true and 773 when false.
		cdpEnabledSwPort = (((BooleanProperty) cdpEnabledSwPortProp).getValue() ? PhraseTags.getPhraseText(772) : PhraseTags.getPhraseText(773));
		garpEnable = (((BooleanProperty) garpEnableProp).getValue() ? PhraseTags.getPhraseText(772) : PhraseTags.getPhraseText(773));


		// The order must match getNames and getProperties entry for entry.
		List values = new Vector();
		values.add(macAddress);
		values.add(hostName);
		values.add(domainName);
		values.add(dhcpServer);
		values.add(ipAddress);
		values.add(subnetMask);
		values.add(gatewayAddress);
		values.add(dns1Address);
		values.add(dns2Address);
		values.add(dns3Address);
		values.add(altTftpAddress);
		values.add(tftp1Address);
		values.add(tftp2Address);
		values.add(loadServer);
		values.add(bootpServer);
		values.add(cdpEnabledSwPort);
		values.add(garpEnable);
		return values;
	}
	
	/**
	 * Chooses the group only by the wlan mask, with no stack or mode check, so every row still
	 * holds a property for propertyChanged to match even while its value is blank.
	 */
	private List getProperties() 
	{
		List properties = new ArrayList();
		properties.add( getProperty("device.settings.network.macaddress"));
		properties.add(hostNameProp);		


		// A non-empty wlan mask selects the same wlan group that getValues would show.
		subnetMask = wipv4SubNetMaskProp.toString();
		if (!subnetMask.equals(""))
		{
			properties.add(wipv4DomainNameProp);
			properties.add(wipv4DhcpServerProp);
			properties.add(ipAddressProp);
			properties.add(wipv4SubNetMaskProp);
			properties.add(wipv4GWProp);
			properties.add(wipv4DNSAddr1Prop);
			properties.add(wipv4DNSAddr2Prop);
			properties.add(wipv4DNSAddr3Prop);
			properties.add(wipv4AltTFTPProp);
			properties.add(wipv4TFTP1Prop);
			properties.add(wipv4TFTP2Prop);
			properties.add(loadServerProp);
			properties.add(wipv4BootpServerProp);
			properties.add(cdpEnabledSwPortProp);
			properties.add(garpEnableProp);
		}
		else
		{
			properties.add(ipv4DomainNameProp);
			properties.add(ipv4DhcpServerProp);
			properties.add(ipAddressProp);
			properties.add(ipv4SubNetMaskProp);
			properties.add(ipv4GWProp);
			properties.add(ipv4DNSAddr1Prop);
			properties.add(ipv4DNSAddr2Prop);
			properties.add(ipv4DNSAddr3Prop);
			properties.add(ipv4AltTFTPProp);
			properties.add(ipv4TFTP1Prop);
			properties.add(ipv4TFTP2Prop);
			properties.add(loadServerProp);
			properties.add(ipv4BootpServerProp);
			properties.add(cdpEnabledSwPortProp);
			properties.add(garpEnableProp);
		}

		return properties;
	}
	
	
	/**
	 * Updates each row whose property has the changed name. The CDP and GARP rows are rephrased as
	 * 772 or 773, and the other rows show the raw property value; rows of hidden IPv4 details stay
	 * blank.
	 */
	public void propertyChanged(Property property)
	{
		// Rows are matched by property name, not by reference.
		String name = property.getName();
		if (theList != null)
		{			
			// The loop does not stop at the first match, so every row bound to this property is
			// refreshed.
			for (ListIterator it = theList.get().listIterator(); it.hasNext(); )
			{
				Object o = it.next();
				if (o instanceof StandardItemModel) 
				{
					StandardItemModel item = (StandardItemModel) o;
					if (item.getProperty() != null && item.getProperty().getName().equals(name))
					{
						if (name.equals("device.settings.config.vendorconfig.cdpenabledswport") || name.equals("device.settings.config.vendorconfig.garpenable2"))
						{
							item.setDesc((((BooleanProperty) item.getProperty()).getValue() ? PhraseTags.getPhraseText(772) : PhraseTags.getPhraseText(773)));
						}
						else if (myAltTftp != null || item.getProperty() == hostNameProp || item.getProperty() == loadServerProp)
						{
							// With myAltTftp null (mode 1, for example), a DNS change leaves its
							// blank row unchanged, while host name and load server rows still
							// update.
							item.setDesc(item.getPropertyValue());
						}		
						// Runs for every matching row, even when its description was left
						// unchanged.
						updateListItem(item.getIndex());
					}		
				}
			}
		}
	}
	
	
	public void propertyAdded(Property property)
	{
	}
	
	
	public void propertyRemoved(Property property)
	{
	}
	
	protected void uninstallPropertyListeners()
	{
		// The superclass listeners are removed first, then those added in
		// installPropertyListeners.
		super.uninstallPropertyListeners();

		hostNameProp.removeListener(propertyProxy);
		ipv4DomainNameProp.removeListener(propertyProxy);
		wipv4DomainNameProp.removeListener(propertyProxy);
		ipv4DhcpServerProp.removeListener(propertyProxy);
		wipv4DhcpServerProp.removeListener(propertyProxy);
		wipv4SubNetMaskProp.removeListener(propertyProxy);
		wipv4GWProp.removeListener(propertyProxy);
		wipv4AltTFTPProp.removeListener(propertyProxy);
		loadServerProp.removeListener(propertyProxy);
		ipv4BootpServerProp.removeListener(propertyProxy);
		wipv4BootpServerProp.removeListener(propertyProxy);
		cdpEnabledSwPortProp.removeListener(propertyProxy);
		garpEnableProp.removeListener(propertyProxy);

	}			
	
}
