/*
 * Keeps the native VPN client's settings and the phone's VPN state in step with device properties,
 * and reacts when VPN-related settings change. The constructor takes shared objects from Vpn.
 * initialize caches the current TFTP addresses and registers one queue-manager proxy, built around
 * a Dispatcher of this listener, for every watched property name. Notifications reach
 * propertyChanged, which picks a branch by property name; most configuration branches set a value
 * on the native client and save its configuration at once. dispose must undo initialize, removing
 * the same names, with the same WLAN check, and then the proxy.
 */
package cip.vpn;

import cip.cfg.DeviceNetworkCapabilities;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.util.Date;

public class VpnPropertyListener implements IPropertyListener
{

	/**
	 * Passed as the trace tag in every debug and error call, so log lines carry the full class
	 * name.
	 */
	private static final String CLASS_NAME = "cip.vpn.VpnPropertyListener";
	/**
	 * These four references are copied from Vpn's statics in the constructor, so Vpn must have set
	 * them before this listener is built; later changes to those statics are not seen here.
	 */
	private VpnJni vpnJni = null;
	private Proxy propertyProxy = null;
	private VpnStateProperty vpnStateProperty = null;
	private BooleanProperty vpnClientModeProperty = null;
	
	/**
	 * Last known TFTP addresses. They are seeded in initialize and replaced in propertyChanged, so
	 * a change notification can be compared with the previous value and ignored if nothing
	 * changed. The WLAN pair stays null on devices without WLAN support.
	 */
	String ipv4AltTftpAddress1 = null;
	String ipv4AltTftpAddress2 = null;
	String ipv4WLANAltTftpAddress1 = null;
	String ipv4WLANAltTftpAddress2 = null;

	public VpnPropertyListener()
	{
		vpnJni = Vpn.vpnJni;
		vpnStateProperty = Vpn.vpnStateProperty;
		vpnClientModeProperty = Vpn.vpnClientModeProperty;
	}

	/**
	 * Routes every debug line through TraceDefaults under this class's tag.
	 */
	private void debug(String method, String s)
	{
		TraceDefaults.debug(CLASS_NAME, method, s);
	}

	/**
	 * Must run before any change notification is expected. The proxy is created first because
	 * every addListener call below registers that same proxy. The TFTP caches are read before the
	 * listeners are added, so the first change already has a baseline to compare against.
	 */
	public void initialize()
	{
		PropertyManagerServices propMgr = SystemManager
				.getPropertyManager();
		propertyProxy = (Proxy) Vpn.getInstance().getQueueManager().createProxy(
				new Dispatcher(this), FAMILY);
		
		ipv4AltTftpAddress1 = ((StringProperty)propMgr.getProperty("device.settings.network.tftpaddress1")).getValue();
		ipv4AltTftpAddress2 = ((StringProperty)propMgr.getProperty("device.settings.network.tftpaddress2")).getValue();
		
		// The same WLAN capability check guards the WLAN listener registration below and the
		// matching removal in dispose, so the three places stay consistent.
		if (DeviceNetworkCapabilities.supportsWlan())
		{
		    ipv4WLANAltTftpAddress1 = ((StringProperty)propMgr.getProperty("device.settings.wlan.network.tftpaddress1")).getValue();
		    ipv4WLANAltTftpAddress2 = ((StringProperty)propMgr.getProperty("device.settings.wlan.network.tftpaddress2")).getValue();		    
		}
		
		// Every name registered here needs a branch in propertyChanged to have any effect, and a
		// matching removeListener in dispose.
		propMgr.addListener(propertyProxy, "device.vpn.username");
		propMgr.addListener(propertyProxy, "device.vpn.passwd");
		propMgr.addListener(propertyProxy, "device.vpn.mode");
		propMgr.addListener(propertyProxy, "device.vpn.configured");
		propMgr.addListener(propertyProxy, "device.vpn.state");
		propMgr.addListener(propertyProxy, "device.vpn.uistate");
		propMgr.addListener(propertyProxy, "device.settings.network.tftpaddress1");
		propMgr.addListener(propertyProxy, "device.settings.network.tftpaddress2");
		if (DeviceNetworkCapabilities.supportsWlan())
		{
		    propMgr.addListener(propertyProxy, "device.settings.wlan.network.tftpaddress1");
		    propMgr.addListener(propertyProxy, "device.settings.wlan.network.tftpaddress2");
		}
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.address1");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.address2");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.address3");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.authmethod");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.autonetdetect");
		propMgr.addListener(propertyProxy, "device.settings.config.timeshift");
		propMgr.addListener(propertyProxy, "device.settings.fullyregistered");
		
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.mtu");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.failconnecttime");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash1");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash2");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash3");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash4");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash5");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash6");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash7");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash8");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash9");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.hash10");
		propMgr.addListener(propertyProxy, "device.settings.config.vpngroup.enablehostidcheck");
		propMgr.addListener(propertyProxy, "device.settings.config.vendorconfig.customersupporttag");
	}

	/**
	 * Removes exactly the names that initialize registered, with the same WLAN condition. The
	 * proxy is removed from the queue manager only after all listeners are detached.
	 */
	public void dispose()
	{
		PropertyManagerServices propMgr = SystemManager
				.getPropertyManager();
		propMgr.removeListener(propertyProxy, "device.vpn.username");
		propMgr.removeListener(propertyProxy, "device.vpn.passwd");
		propMgr.removeListener(propertyProxy, "device.vpn.mode");
		propMgr.removeListener(propertyProxy, "device.vpn.configured");
		propMgr.removeListener(propertyProxy, "device.vpn.state");
		propMgr.removeListener(propertyProxy, "device.vpn.uistate");
		propMgr.removeListener(propertyProxy, "device.settings.network.tftpaddress1");
		propMgr.removeListener(propertyProxy, "device.settings.network.tftpaddress2");
		if (DeviceNetworkCapabilities.supportsWlan())
		{
		    propMgr.removeListener(propertyProxy, "device.settings.wlan.network.tftpaddress1");
		    propMgr.removeListener(propertyProxy, "device.settings.wlan.network.tftpaddress2");
		}
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.address1");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.address2");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.address3");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.authmethod");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.autonetdetect");
		propMgr.removeListener(propertyProxy, "device.settings.config.timeshift");
		propMgr.removeListener(propertyProxy, "device.settings.fullyregistered");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.mtu");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.failconnecttime");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash1");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash2");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash3");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash4");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash5");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash6");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash7");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash8");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash9");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.hash10");
		propMgr.removeListener(propertyProxy, "device.settings.config.vpngroup.enablehostidcheck");
		propMgr.removeListener(propertyProxy, "device.settings.config.vendorconfig.customersupporttag");
		Vpn.getInstance().getQueueManager().removeProxy(propertyProxy);
	}

	/**
	 * Uses one if/else chain on the property name. A name with no branch is only logged. Several
	 * branches read the current value back from the property manager instead of using the passed
	 * object.
	 */
	public void propertyChanged(Property property)
	{
		String method = "propertyChanged";
		String propName = property.getName();
		debug(method, propName);
		if (propName.equals("device.vpn.mode"))
		{
		    // Enable path: mode 1 is set first, and the configuration is saved only if that call
		    // was not refused. The save's own status then replaces retStatus, so a refused save
		    // also takes the rollback path. Example: setVpnClientMode returns 0 and
		    // saveVpnClientConfiguration returns -2, so the error is logged and the mode property
		    // is set back to false.
		    if (((BooleanProperty) property).getValue())
		    {
		        debug(method, "User changed VPN mode to Enable, establish VPN tunnel.");
		
		        int retStatus = vpnJni
						.setVpnClientMode(1);
				// -2 means the VPN client SDK refused the change
				if (retStatus != -2)
				{				    
					retStatus = vpnJni.saveVpnClientConfiguration();
				}
				if (retStatus == -2)
				{
					TraceDefaults.error(CLASS_NAME, method, "Cannot change VPN mode to Enable");
					// After the rollback, auto-detect runs only when VPN is configured and
					// autonetdetect is on. Otherwise the disabled toast is shown. The early return
					// skips the enabled-state handling.
					vpnClientModeProperty.setValue(false);
					if (Vpn.isVpnConfigured()
							&& ((BooleanProperty) SystemManager
									.getPropertyManager().getProperty(
											"device.settings.config.vpngroup.autonetdetect"))
									.getValue())
					{
						Vpn.runAutoDetect();
					}
					else
					{
						Vpn.startDisabledToast();
					}
					return;
				}
				// Reached only when neither native call returned -2.
				VpnStateHandler.handleVPN_ENABLED_STATE();
			}
			else
			// disable
			{
				// Disable order: stop the toast, close the tunnel only if the state is 5 (the
				// value the device.vpn.state branch logs as connected), and clear the retry and
				// failure flags. Then set UI state 1, switch the native client to mode 0 and save,
				// enter idle, and reset configDownloaded.
				debug(method, " User changed VPN mode to Disable, close VPN tunnel.");
				Vpn.stopToast();
				if (vpnStateProperty.getValue() == 5)
                    VpnNotificationHandler.handleCloseTunnel("VPN disconnected by user");

				Vpn.setRetryConnection(false);
				Vpn.certFailure = false;
				Vpn.userInitiateCancel = false;

				Vpn.updateVpnUIState(1);
				vpnJni.setVpnClientMode(0);
				vpnJni.saveVpnClientConfiguration();

				VpnStateHandler.handleVPN_IDLE_STATE();
				Vpn.configDownloaded = false;
			}

		}
		else if (propName.equals("device.vpn.configured"))
		{
		    // Only a change to false acts. It resets the UI state, clears the cached credentials
		    // and forces the client mode property off. Becoming configured does nothing here.
		    if (!((BooleanProperty) property).getValue())
			{
				Vpn.updateVpnUIState(1);
				Vpn.vpnClearUsernamePasswordCache();

				vpnClientModeProperty.setValue(false);
			}
		}
		else if (propName.equals("device.settings.config.vpngroup.address1")
				|| propName.equals("device.settings.config.vpngroup.address2")
				|| propName.equals("device.settings.config.vpngroup.address3"))
		{
			// The URL list is rebuilt from the three group addresses on any change. The working
			// URL is chosen again only while the state is 5.
			Vpn.setVpnUrlList();
			if (vpnStateProperty.getValue() == 5)
			{

				VpnStateHandler.setWorkingUrl();
			}
		}

		else if (propName.equals("device.settings.config.vpngroup.authmethod"))
		{
			// The credential cache is always cleared. A state-5 tunnel is closed. In states 3 or 4
			// the UI state is reset and credential collection starts again. Any other state gets
			// nothing further.
			Vpn.vpnClearUsernamePasswordCache();
			if (vpnStateProperty.getValue() == 5)
				VpnNotificationHandler.handleCloseTunnel("VPN authentication method changed");
			else if (vpnStateProperty.getValue() == 3 ||
					vpnStateProperty.getValue() == 4)
			{
				Vpn.updateVpnUIState(1);
				VpnStateHandler.handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE();
			}
		}

		else if (propName.equals("device.settings.config.vpngroup.autonetdetect"))
		{
			// Auto-detect is acted on only when VPN is configured and the flag is now true. A
			// state-5 tunnel is closed instead of running detection. Every other case just clears
			// Vpn.isRunningAutoDetect.
			if (Vpn.isVpnConfigured()
					&& ((BooleanProperty) property).getValue())
			{
				if (vpnStateProperty.getValue() == 5)
				{
					VpnNotificationHandler.handleCloseTunnel("VPN auto network detection mode changed");
				}
				else
				{
					Vpn.runAutoDetect();
				}
			}
			else
			{
				Vpn.isRunningAutoDetect = false;
			}
		}
		else if (propName.equals("device.settings.network.tftpaddress1") || propName.equals("device.settings.network.tftpaddress2"))
		{
		    String oldIP = "";
		    oldIP = oldIP.trim();
		    
		    if (propName.equals("device.settings.network.tftpaddress1"))
		    {
		        oldIP = ipv4AltTftpAddress1;
		        ipv4AltTftpAddress1 = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress1")).getValue();
		        debug(method, "old TFTP1_ADDRESS: " + oldIP + ", new TFTP1_ADDRESS: " + ipv4AltTftpAddress1);
		        if (oldIP.equals(ipv4AltTftpAddress1))
		            return;
		    }
		    else
		    {
		        oldIP = ipv4AltTftpAddress2;
		        ipv4AltTftpAddress2 = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress2")).getValue();
                debug(method, "old TFTP2_ADDRESS: " + oldIP + ", new TFTP2_ADDRESS: " + ipv4AltTftpAddress2);
		        if (oldIP.equals(ipv4AltTftpAddress2))
		            return;
		    }
		    
		    // Auto-detect runs only when WLAN is not connected, no tunnel is connecting or
		    // connected, and autonetdetect is on. Otherwise the new address is only cached.
		    if (!Vpn.isWlanConnected() && !VpnStateProperty.isVpnConnecting() 
	                && !VpnStateProperty.isVpnConnected())
	        {
		        if (((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.autonetdetect")).getValue())
		        {
		            Vpn.runAutoDetect();
		        }
	        }
		}
		else if (propName.equals("device.settings.wlan.network.tftpaddress1") || propName.equals("device.settings.wlan.network.tftpaddress2"))
		{
		    // Mirrors the wired TFTP branch using the WLAN caches, but here the address matters
		    // only while WLAN is connected.
		    String oldIP = "";
            oldIP = oldIP.trim();
            
            if (propName.equals("device.settings.wlan.network.tftpaddress1"))
            {
                oldIP = ipv4WLANAltTftpAddress1;
                ipv4WLANAltTftpAddress1 = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.tftpaddress1")).getValue();
                debug(method, "old WLAN_TFTP1_ADDRESS: " + oldIP + ", new WLAN_TFTP1_ADDRESS: " + ipv4WLANAltTftpAddress1);
                if (oldIP.equals(ipv4WLANAltTftpAddress1))
                    return;
            }
            else
            {
                oldIP = ipv4WLANAltTftpAddress2;
                ipv4WLANAltTftpAddress2 = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.tftpaddress2")).getValue();
                debug(method, "old WLAN_TFTP2_ADDRESS: " + oldIP + ", new WLAN_TFTP2_ADDRESS: " + ipv4WLANAltTftpAddress2);
                if (oldIP.equals(ipv4WLANAltTftpAddress2))
                    return;
            }
            
            if (Vpn.isWlanConnected())
            {
                if (!VpnStateProperty.isVpnConnecting() && !VpnStateProperty.isVpnConnected())
                {
                    if (((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.autonetdetect")).getValue())
                    {
                        Vpn.runAutoDetect();
                    }
                }
            }
		}
		else if (propName.equals("device.vpn.username"))
		{
			// The new username goes straight to the native client and is saved at once; the
			// password branch below does the same.
			vpnJni.setVpnClientUserId(((StringProperty) SystemManager
					.getPropertyManager().getProperty("device.vpn.username"))
					.getValue());
			vpnJni.saveVpnClientConfiguration();
		}
		else if (propName.equals("device.vpn.passwd"))
		{
			vpnJni.setVpnClientPassword(((StringProperty) SystemManager
					.getPropertyManager().getProperty("device.vpn.passwd"))
					.getValue());
			vpnJni.saveVpnClientConfiguration();
		}
		else if (propName.equals("device.settings.config.timeshift"))
		{
			
			// The value is treated as a millisecond offset. connectDate is shifted by it when set.
			// Each failed-connection entry still marked as needing a time update gets the offset
			// added and its mark cleared. Example: an entry dated 1000 with shift 500 becomes 1500
			// and is not shifted again.
			debug(method, "timeshift: " + ((LongProperty) property).getValue()+ "(ms)");
			Vpn.timeShiftChanged = true;
			if (Vpn.connectDate != null)
				Vpn.connectDate = new Date(Vpn.connectDate.getTime() + ((LongProperty) property).getValue());
			//need to check all failed connections
			boolean needCommit = false;
			// The list is committed only if at least one entry changed, which avoids a needless
			// save.
			VpnPastConnectionsProperty pastConnections =
					(VpnPastConnectionsProperty)SystemManager.getPropertyManager().getProperty("device.vpn.failedconnections");

			for (int i = 0; i < pastConnections.getNumElements(); i++) {
				VpnTunInfoObject vt = pastConnections.getValue(i);
				if (vt.getNeedsTimeUpdate()) {
					vt.setConnectionDate((vt.getConnectionDate() + ((LongProperty) property).getValue()));
					vt.setNeedsTimeUpdate(false);
					needCommit = true;
				}
			}
			// this will save the pastConnections list
			if (needCommit)
				pastConnections.commit();
		
		}
		else if (propName.equals("device.settings.fullyregistered"))
		{
			// Clears the time-update mark on every failed-connection entry without changing dates
			// or committing, so a later timeshift leaves them as they are. It also resets
			// configDownloaded.
			VpnPastConnectionsProperty pastConnections =
					(VpnPastConnectionsProperty)SystemManager.getPropertyManager().getProperty("device.vpn.failedconnections");		

			for (int i = 0; i < pastConnections.getNumElements(); i++) {
				VpnTunInfoObject vt = pastConnections.getValue(i);
				vt.setNeedsTimeUpdate(false);
			}
			Vpn.configDownloaded = false;
		}
		
		else if(propName.equals("device.settings.config.vpngroup.mtu")){
			// The MTU integer is pushed to the native client and the configuration saved.
			vpnJni.setVpnClientMTU(((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.mtu")).getValue());
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.failconnecttime")){
			// The fail-connect time is written to native timer slot 3, then saved.
			vpnJni.setVpnClientTimer(3,((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.failconnecttime")).getValue());
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash1")){
			// Each hashN name maps to certificate-hash slot N, 1 to 10, in the branches below. The
			// value is read back from the property manager and saved at once.
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash1")).getValue(), 1);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash2")){
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash2")).getValue(), 2);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash3")){
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash3")).getValue(), 3);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash4")){
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash4")).getValue(), 4);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash5")){
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash5")).getValue(), 5);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash6")){
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash6")).getValue(), 6);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash7")){
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash7")).getValue(), 7);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash8")){
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash8")).getValue(), 8);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash9")){
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash9")).getValue(), 9);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.hash10")){
			vpnJni.setVpnClientCertHash(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash10")).getValue(), 10);
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.settings.config.vpngroup.enablehostidcheck")){
			// The host-ID check setting is passed through as the property's integer value, then
			// saved.
			vpnJni.setVpnClientHostIDCheckEnabled(((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.enablehostidcheck")).getValue());
			vpnJni.saveVpnClientConfiguration();
		}
		else if(propName.equals("device.vpn.state")){
			// Reads the state from the shared vpnStateProperty, not from the notified object. At 5
			// the current user ID and password are backed up; any other state clears both backups.
			int state = vpnStateProperty.getValue();
			debug(method, "Phone VPN State is changed to " + state);
			if (state == 5)
			{
				debug(method, "Phone VPN is connected");
				Vpn.backupUserId();
				Vpn.backupPassword();
			}
			else
			{
				debug(method, "Phone VPN is not connected");
				Vpn.clearBackupUserId();
				Vpn.clearBackupPassword();
			}
		}
		else if (propName.equals("device.settings.config.vendorconfig.customersupporttag"))
		{
			// If the tag contains the checked marker string, DTLS mode 1 is set, which is logged
			// as DTLS1.0. Otherwise mode 2 is set, logged as DTLS1.2. Either way the configuration
			// is saved, even when the marker's presence did not change.
			String checker = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.customersupporttag")).getValue();
			if ((checker.indexOf("CSCvz21348") != -1))
			{
				debug(method, "set DTLS version to DTLS1.0");
				vpnJni.setVpnClientDTLSMode(1);
				vpnJni.saveVpnClientConfiguration();
			}
			else
			{
				debug(method, "set DTLS version to DTLS1.2");
				vpnJni.setVpnClientDTLSMode(2);
				vpnJni.saveVpnClientConfiguration();
			
			}
		}
		else if (propName.equals("device.vpn.uistate"))
		{
			// The UI state is passed to handleVpnUIState only while Vpn has no settings model;
			// otherwise this listener ignores it.
			if (Vpn.getInstance().getSettingsModel() == null)
			{
				int val = ((IntegerProperty) property).getValue();
				Vpn.getInstance().handleVpnUIState(val);
			}
		}
	}

	/**
	 * No action is taken when a property is added or removed, only when one changes.
	 */
	public void propertyAdded(Property property)
	{

	}

	public void propertyRemoved(Property property)
	{

	}

}
