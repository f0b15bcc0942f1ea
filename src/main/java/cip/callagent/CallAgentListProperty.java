package cip.callagent;

import cip.edge.EdgeUtilities;
import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IPPreferenceModeProperty;
import cip.setg.StatusProperty;
import cip.sipcc.SipEnhancedAlarmInfo;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

/**
 * This is the read/write version of a call manager list property.
 */
public final class CallAgentListProperty extends Property 
{
    private Vector ccmList = new Vector();

    private static final int PROPERTY_VERSION = 1;

    // Property name
    public static final String PROPERTY_NAME = "device.settings.ccmlist";

    //Type definitions
    public static final int TYPE_CALL_MANAGER = 0;
    public static final int TYPE_CALL_TFTP = 1;
    public static final int TYPE_CALL_SRST = 2;

    //Security levels
    public static final int NON_SECURE = 0;
    public static final int AUTHENTICATED = 1;
    public static final int ENCRYPTED = 2;
    public static final int NOT_IN_CTL = 3; // not in CTL; TFTP not authenticated
    
    // Connection Statuses
    public static final int NOT_CONNECTED = 0;
    public static final int STANDBY = 1;
    public static final int ACTIVE = 2;
    public static final int UNAVAILABLE = 3;

    private static boolean verbose = false;
    private void debug (String str)
    {
        // The static verbose flag forces output even when the trace level is above DEBUG.
        if (verbose || TraceDefaults.checkLevel (Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug (getClass().getName(),
                                                "?", str);
        }
    }

    private static boolean isActiveCucmStatusChanged = false;

    public static boolean isActiveCucmStatusChanged()
    {
        return isActiveCucmStatusChanged;
    }

    /**
     * Adds an item to the end of the Call Manager List
     *
     * @param name  the Name of the Call Manager
     * @param ipAddress  the Address of the Call Manager
     * @param type  the Type of the Call Manager - CallManager, TFTP, or SRST
     */
    public void addListItem(String name,
                            String name6,
                            String ipAddress,
                            String ipv6Address,
                            String registerAddress,
                            int port,
                            int type, 
                            int security,
                            boolean valid)
    {
        // The position is the list index at insertion time. Every new entry starts as
        // NOT_CONNECTED whatever the caller passes.
        ccmList.addElement(new ListItem(ccmList.size(),
                                        name,
                                        name6,
                                        ipAddress,
                                        ipv6Address,
                                        registerAddress,
                                        port,
                                        type,
                                        security, 
                                        NOT_CONNECTED, valid));
        //on insertion we set the status to 'not connected'.
        if (security == NOT_IN_CTL) // tftp not authorized
        {
            StatusProperty status =
                (StatusProperty)SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages");
            status.persistValue(PhraseTags.getPhraseText (755) + " : " + ipAddress);
                //Error added to the status message list
            debug ("TFTP not authorized : " + ipAddress);
        }

        setPropertyChanged();
    }

    /**
     * @return the current number of items in the list
     */
    public int getListSize()
    {
        return ccmList.size();
    }

    /**
     * get the number of valid items in the list
     *
     * @return the valid number
     */
    public int getValidListSize()
    {
        int i;
        int validCount = 0;
        
        // This counts valid entries of every type, SRST included, unlike getValidCcm, which counts
        // only TFTP and call manager entries.
        for (i=0; i < ccmList.size(); i++){
            ListItem item = (ListItem)ccmList.elementAt(i);
            if (item.isValid()) {
                validCount++;
            }
        }
        return validCount;
    }    

    /**
     * returns a particular item in the list or return null
     * @param addr the address or name of the Call Manager
     * @return ListItem a particular item. Null if no item.
     */
    public ListItem getListItem(String addr)
    {
        int i;        
        ListItem ret = null;
        if(addr == null){
            return ret;
        }
        for (i=0; i < ccmList.size(); i++){
            ListItem item = (ListItem)ccmList.elementAt(i);
            // Entries are checked in list order and the first match wins. IPv4 addresses and names
            // use exact string equality. IPv6 addresses and names are compared through
            // IpAddress.compareIPv6Address.
            if (item.callManagerIp.equals(addr)
                || IpAddress.compareIPv6Address(item.callManagerIpv6, addr)
                || item.callManagerName.equals(addr)
                || IpAddress.compareIPv6Address(item.callManagerName6, addr)) {
                ret = item;
                break;                    
            }
        }
        return ret;
    }    

    /**
     * returns a particular item in the list or return null
     *
     * @param pos the position in the list
     * @return ListItem a particular item. Null if no item.
     */
    public ListItem getCcmItem(int pos)
    {
        // Only the upper bound is checked. A negative pos makes Vector.elementAt throw.
        if (pos >= ccmList.size())
            return null;
        else
            return (ListItem)ccmList.elementAt(pos);
    }

    /**
     * get TFTP CCM
     *
     * @return the first valid TFTP CCM. Null if no valid TFTP CCM
     */
    public final ListItem getTftpCcm()
    {
        int i;
        ListItem ret = null;

        for (i=0; i < ccmList.size(); i++){
            ListItem item = (ListItem)ccmList.elementAt(i);
            // Entries are checked in list order and the first valid TFTP entry wins.
            if (item.getTypeOrdinal() == TYPE_CALL_TFTP && item.isValid()) {
                ret = item;
                break;
            }
        }

        return ret;
    }


    /**
     * get valid registerred CCM in the list in order
     * position:0 ~ maximum position-1
     *
     * @param pos position of CCM; out of range falls back to the first valid CCM
     * @return the wanted valid CCM. Null if not found
     */
    public final ListItem getValidCcm(int pos)
    {
        int i;
        int validCount = 0;
        ListItem returnItem = null;

        // The range check is against the whole list, but pos counts only valid TFTP and call
        // manager entries. A pos at or past the list size falls back to the first valid call
        // manager. A pos inside the list but past the number of matching entries returns null. For
        // example, with 4 entries of which 2 match, pos 3 returns null and pos 4 falls back.
        if ( pos < 0 || pos >= ccmList.size()) {
            return getFirstValidCcm();
        }

        for (i=0; i < ccmList.size(); i++){
            ListItem item = (ListItem)ccmList.elementAt(i);
            if ((item.getTypeOrdinal()==TYPE_CALL_TFTP ||
                 item.getTypeOrdinal()==TYPE_CALL_MANAGER) &&
                item.isValid()) {
                if (validCount == pos) {
                    returnItem = item;
                    break;
                }
                validCount++;
            }
        }
        return returnItem;
    }

    /**
     * get all active and valid CCMs from the list
     * @return Vector
     */
    public final Vector getAllValidCcm()
    {
        int i;
        Vector callManagers = new Vector();
        for (i=0; i< ccmList.size(); i++){
            ListItem item = (ListItem)ccmList.
                    elementAt(i);
            if ((item.getTypeOrdinal() == TYPE_CALL_MANAGER)
                && (item.currentStatus == ACTIVE) && item.isValid()) {
                callManagers.addElement(item);
            }
        }
        return callManagers;
    }


    /**
     * get all valid TFTPs from the list
     * @return Vector
     */
    public final Vector getAllValidTftp()
    {
        int i;
        Vector tftp = new Vector();
        for (i=0; i< ccmList.size(); i++){
            ListItem item = (ListItem)ccmList.elementAt(i);
            if ((item.getTypeOrdinal() == TYPE_CALL_TFTP) && item.isValid()) {
                tftp.addElement(item);
            }
        }
        return tftp;
    }

    /**
     * returns the active call manager in the list
     *
     * @return the ListItem that is active and valid. Null otherwise
     */
    public final ListItem getActiveValidCcm()
    {
        int i;
        ListItem item;
        ListItem activeCurrEntry = null;
        for (i=0; i< ccmList.size(); i++){
            item = (ListItem)ccmList.elementAt(i);
            // Entries are checked in list order and the first match wins, even if more than one
            // call manager reports ACTIVE.
            if ((item.currentStatus == ACTIVE) && item.isValid()
                && item.getTypeOrdinal()==TYPE_CALL_MANAGER) {
                activeCurrEntry = item;
                break;
            }
        }
        return activeCurrEntry;
    }

    /**
     * returns the first valid call manager in the list
     *
     * @return the first valid call manager; the last item if none is valid,
     *         null if the list is empty
     */
    public final ListItem getFirstValidCcm()
    {
        int i;
        ListItem item=null;

        for (i=0; i< ccmList.size(); i++){
            item = (ListItem)ccmList.elementAt(i);
            if (item.isValid() && item.getTypeOrdinal()==TYPE_CALL_MANAGER) {
                break;
            }
        }
        return item;
    }

    /**
     * remove all elements
     */
    public void clear()
    {
        ccmList.removeAllElements();
        setPropertyChanged();
    }

    /**
     * read attributes
     * @param in DataInputStream the input stream
     */
    public final void readAttributes(DataInput in) throws EOFException,
                                                          IOException
    {
    }

    public int getClassVersion()
    {
        return PROPERTY_VERSION;
    }

    /**
     * @param e object ot be checke
     * @return true if e is in the list
     */
    public boolean contains(ListItem e)
    {
        // ListItem does not override equals, so this matches the same instance, not an entry with
        // equal fields.
        return ccmList.contains(e);
    }

    /**
     * write the attributes to the stream
     * @param out DataOutout the output stream for writing the properties to
     * @exception IOException will be thrown for IO exceptions
     */
    public final void writeAttributes(DataOutput out) throws IOException
    {

    }


    /**
     * toString() method for CallAgentListProperty
     * For debugging only.
     * @return a string representation of this object
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        ListItem listItem = null;

        buffer.append("\n");
        for (int i=0; i< this.getListSize(); i ++)
        {
            listItem = this.getCcmItem(i);
            buffer.append(listItem.toString());
            buffer.append("\n ");
        }

        return buffer.toString();
    }

    /**
     * Only the empty list has a text form (the seed's); the call-control side adds the servers.
     */
    public void fromString(String s) throws cip.props.PropertyFormatException
    {
        if (s == null || s.trim().length() > 0) {
            throw new cip.props.PropertyFormatException("only an empty list can be read from text");
        }
        ccmList.removeAllElements();
    }

    /**
     * This is an inner class, not a static one. Its debug() and setPropertyChanged() calls go to
     * the enclosing list, so a status or address change on one item marks the whole list property
     * as changed.
     */
    public final class ListItem
    {
        private ListItem()
        {
            this (0,
                  "CiscoCM1", 
                  "CiscoCM1", 
                  "CiscoCM1", 
                  "CiscoCM1", 
                  "CiscoCM1", 
                  2000,
                  0,
                  0, 0, true);
        }

        ListItem(int position,
                 String name,
                 String name6,
                 String ip,
                 String ipv6,
                 String registerAddress,
                 int port,
                 int type,
                 int security, int status, boolean flag)
        {
            this.callManagerName = name;
            this.callManagerName6 = name6;
            this.callManagerIp = ip;
            this.callManagerIpv6 = ipv6;
            this.registerAddress = registerAddress;
            this.callManagerPort = port;
            this.callManagerType = type;
            this.securityLevel = security;
            this.currentStatus = status;
            this.isValid = flag;
            this.position = position;                    
        }

        //inner data
        private final String callManagerIp;
        private final String callManagerIpv6;
        private final String callManagerName6;
        private final String callManagerName;
        private final int callManagerType;
        private final int callManagerPort;
        private final int position;
        private final int securityLevel;
        private int currentStatus;
        private String registerAddress;
        private boolean isValid;
        // functions

        public void setConnectionStatus(int status)
        {
            // Only a real change marks the property as changed, so repeated reports of the same
            // status cause no update.
            if ( currentStatus != status) {
                debug ("setConnectionStatus():status=" + status);
                currentStatus = status;
                setPropertyChanged();
            }
        }

        public void setConnectionStatus(String address, int status)
        {
            // This static flag is shared by every item and every list, and it is overwritten on
            // every call. It is true only when the latest call moved an item into ACTIVE. A later
            // call that leaves any item's status unchanged clears it again. The single-argument
            // overload never touches it.
            isActiveCucmStatusChanged =
                (currentStatus != status) && (status == ACTIVE);

            if ( currentStatus != status) {
                debug  ("CHANGING STATUS:" + currentStatus +
                    " ---> " + status +
                    " for " + address);
                currentStatus = status;
                // With a null address the status still changes and the property is marked changed.
                // However, the register address is kept, isValid is not forced, and the alarm info
                // is not refreshed.
                if (address != null) {
                    registerAddress = IpAddress.stripIpv6(address);
                    if (status == ACTIVE) {
                        // An item that reports ACTIVE is treated as valid from here on, even if it
                        // was added as invalid.
                        if (!isValid) {
                            isValid = true;
                            debug ("Correct isValid to:" + isValid + 
                                " for active server " + address);
                        }
                        
                        // The alarm info is refreshed only when that property exists, so the
                        // status change does not depend on it.
                        if (Property.propertyExists ("device.deregistration.alarm.info.0")) {
                            SipEnhancedAlarmInfo info = 
                                (SipEnhancedAlarmInfo)SystemManager.
                                getPropertyManager().getProperty
                                ("device.deregistration.alarm.info.0");
                            info.updateActiveCUCMIP();
                        }                        
                    }
                }
                setPropertyChanged();
            } else {
                if (address != null) {
                    // When the status is unchanged, an empty address never clears a known register
                    // address. Only a different, non-empty address replaces it.
                    if (!address.equals("") && !address.equals(registerAddress)) {
                        debug ("CHANGING registerring address:" + address + ", status:" + status);
                        registerAddress = IpAddress.stripIpv6(address);
                        setPropertyChanged();
                    }
                }
            }
        }
        
        public int getStatusOrdinal()
        {
            return currentStatus;
        }
        
        public String getStatusStringNoTrans()
        {
            String ret = "";
            // An unknown status gives "". NOT_CONNECTED gives a single space so that displays
            // still show a cell.
            switch (currentStatus)
            {
                case NOT_CONNECTED:
                    ret= " ";
                    break;
                case STANDBY:
                    ret= "Standby";
                    break;
                case ACTIVE:
                    ret= "Active";
                    break;
                case UNAVAILABLE:
                    ret= "Unavailable";
                    break;
            }
            return ret;
        
        }

        public String getStatusString()
        {
            String ret = "";
            switch (currentStatus)
            {
                case NOT_CONNECTED:
                    ret= " ";
                    break;
                case STANDBY:
                    ret = PhraseTags.getPhraseText (416);
                    break;
                case ACTIVE:
                    ret = PhraseTags.getPhraseText (415);
                    break;
                case UNAVAILABLE:
                    ret = PhraseTags.getPhraseText (417);
                    break;
            }
            return ret;
        
        }

        public int getSecurityLevel()
        {
             return securityLevel;
        }

        public String getSecurityLevelString()
        {
            // Any level outside the four defined constants is reported as UNKNOWN.
            String ret = "UNKNOWN";
            switch (securityLevel)
            {
                case NON_SECURE:
                    ret= "NON_SECURE";
                    break;
                case AUTHENTICATED:
                    ret= "AUTHENTICATED";
                    break;
                case ENCRYPTED:
                    ret= "ENCRYPTED";
                    break;
                case NOT_IN_CTL:
                    ret= "NOT_IN_CTL";
                    break;
            }
            return ret;
        
        }

        
        public int getTypeOrdinal()
        {
            return callManagerType;
        }

        public String getTypeString()
        {
        	String ret = "";
        	switch (callManagerType)
        	{
        	case TYPE_CALL_MANAGER:
        		// The call manager label depends on the current Huron mode, so it can change
        		// without the entry changing. An unknown type gives "".
        		if (EdgeUtilities.isInHuronMode())
        			ret = "CMS";
        		else
        			ret = "CUCM";
        		break;
        	case TYPE_CALL_TFTP:
        		ret = "TFTP";
        		break;
        	case TYPE_CALL_SRST:
        		ret = "SRST";
        		break;
        	}
        	return ret;
        }

        public int getPort()
        {
            return callManagerPort;
        }

        public String getName()
        {
            return callManagerName;
        }
        
        public String getV6Name()
        {
            return callManagerName6;
        }
        /**
         * Get the IP Address, this can be Name or dotted format.
         * @return the IP format name or IPv6 format name.
         */
        public String getIpAddress()
        {
            String ipaddr = getRegisterAddress();

            debug("current registerAddress: " + ipaddr);

            // The address the item last registered on takes precedence. Only when it is empty is
            // an address derived from the addressing mode, and the name is the final fallback. The
            // register address must not be null here.
            if(ipaddr.equals("")) {
                IPAddressingModeProperty ipv =
                        (IPAddressingModeProperty)Property.getProperty(
                        "device.settings.config.ipaddressingmode");
                if (ipv.onlyOperateIpV4Mode()) {
                    ipaddr = getIPv4Address();
                } else if (ipv.onlyOperateIpV6Mode()) {
                    ipaddr = getIpv6Address();
                } else {
                    ipaddr = getPrefIpAddress();
                }
                if(ipaddr.equals("")) {
                    ipaddr = getName();
                }
            }
            debug("current ipAddress: " + ipaddr);
            return ipaddr;
        }

        private String getPrefIpAddress()
        {
            String ipAddr = "";
            IPPreferenceModeProperty ippref =
                (IPPreferenceModeProperty)Property.getProperty (
                    "device.settings.config.ippreferencemode");
            // 0: IPv4 preferred
            if (ippref.getValue() == 0) {
                ipAddr= getIPv4Address();
                if (!ipAddr.equals("") && !ipAddr.equals("0.0.0.0")) {
                    return ipAddr;
                }
            }
            ipAddr = getIpv6Address();
            if (!ipAddr.equals("") && !ipAddr.equals("::")) {
                return ipAddr;
            }
            // 1: IPv6 preferred, fall back to IPv4
            if (ippref.getValue() == 1) {
                ipAddr = getIPv4Address();
                if (!ipAddr.equals("") && !ipAddr.equals("0.0.0.0")) {
                    return ipAddr;
                }
            }
            return ipAddr;
        }

        /**
         * Get the IP Address for Uri format. ("[]:port")
         * @return the IP or IPv6 format name in Uri.
         */
        public String getIpAddressForUri()
        {
            String ipaddr = getIpAddress();
            // IPv6 literals are bracketed so that a ":port" suffix added later stays unambiguous.
            // For example, "fe80::1" becomes "[fe80::1]". Host names and IPv4 addresses pass
            // through unchanged.
            if (IpAddress.isIpv6Address(ipaddr)) {
                ipaddr = "[" + ipaddr + "]";
            }
            debug("current ipAddress for Uri: " + ipaddr);
            return ipaddr;
        }

        public String getIPv4Address()
        {
            //This is the backfile of ipv4 address
            String ipv4 = "";
            if (this.getTypeOrdinal() == TYPE_CALL_MANAGER) {

                if (callManagerName != null && callManagerName.length() > 0) {
                    if (IpAddress.isIpv4Address(callManagerName)) {
                        ipv4 = callManagerName;
                    } else if (IpAddress.isHostName(callManagerName)) {
                        ipv4 = NetUtil.getIPv4HostByName(callManagerName, true);
                        if (ipv4.equals("0.0.0.0")
                            || ipv4.equals(callManagerName))
                        {
                            ipv4 = callManagerName;
                        }
                    } else {
                        ipv4 = callManagerName;
                    }
                }
            } else {
                ipv4 = callManagerIp;
            }
            return ipv4;
        }

        public String getIpv6Address()
        {
            //This is the backfile of ipv6 address
            String ipv6 = "";

            // This mirrors getIPv4Address using the IPv6 name. Here "::" marks a failed
            // resolution, and the name is returned in that case.
            if (this.getTypeOrdinal() == TYPE_CALL_MANAGER) {
                if (callManagerName6 != null && callManagerName6.length() > 0) {
                    if (IpAddress.isIpv6Address(callManagerName6)) {
                        ipv6 = callManagerName6;
                    } else if (IpAddress.isHostName(callManagerName6)) {
                        ipv6 = NetUtil.getIPv6HostByName(callManagerName6, true);
                        if (ipv6.equals("::")
                             || ipv6.equals(callManagerName6))
                        {
                            ipv6 = callManagerName6;
                        }
                    } else {
                        ipv6 = callManagerName6;
                    }
                }
            } else {
                ipv6 = callManagerIpv6;
            }
            return ipv6;
        }

        public String getRegisterAddress()
        {
            return registerAddress;
        }

        public boolean isValid()
        {
            return isValid;
        }
        
        /**
         * toString() method for ListItem
         * For debugging only.
         * @return a string representation of this object
         */
        public String toString()
        {
            StringBuffer buf = new StringBuffer();
            buf.append(" V4Name= ");
            buf.append(getName());
            buf.append(" V6Name= ");
            buf.append(getV6Name());
            buf.append(" Address= ");
            buf.append(callManagerIp);
            buf.append(" IPv6Address= ");
            buf.append(callManagerIpv6);
            buf.append(" RegisterAddress= ");
            buf.append(registerAddress);
            buf.append(" Port= ");
            buf.append(getPort());
            buf.append(" Security= ");
            buf.append(securityLevel);
            buf.append("(");
            buf.append(getSecurityLevelString());
            buf.append(")");
            buf.append(" Type= ");
            buf.append(callManagerType);
            buf.append("(");
            buf.append(getTypeString());
            buf.append(")");
            buf.append(" Valid= ");
            buf.append(isValid());
            buf.append(" Status= ");
            buf.append(currentStatus);
            buf.append("(");
            buf.append(getStatusStringNoTrans());
            buf.append(")");
            return buf.toString();
        }
    }

    /**
     * Return a server name that can be used by an URL.
     * @param li
     * @return the IP address by IPV4, IPV6, or hostname
     */
    static public String getServerName(ListItem li)
    {
        if (li == null) {
            return "";
        }
        String serverName = "";
        String registerAddress = li.getRegisterAddress();
        String name = li.getName();
        String v6name = li.getV6Name();

        // A host name is preferred over the literal register address, matched to the address
        // family. An IPv4 register address uses the IPv4 name. An IPv6 register address tries the
        // IPv6 name and then the IPv4 name. If neither name is a host name, the literal register
        // address is kept.
        if (registerAddress != null && !registerAddress.equals("")) {
            serverName = registerAddress;
            if (IpAddress.isIpv4Address(registerAddress)) {
                if (IpAddress.isHostName(name)) {
                    serverName = name;
                }
            } else if (IpAddress.isIpv6Address(registerAddress)) {
                if (IpAddress.isHostName(v6name)) {
                    serverName = v6name;
                } else if (IpAddress.isHostName(name)) {
                    serverName = name;
                }
            }
        } else if (li.getTypeOrdinal() == TYPE_CALL_SRST) {
            serverName = li.getName();
        }
        return serverName;
    }


    //
    // A static method to just tell if at least one call agent is registered.
    //
    public static boolean isRegistered()
    {
        if (Property.propertyExists(CallAgentListProperty.PROPERTY_NAME) ){
            CallAgentListProperty ccmList =
               (CallAgentListProperty)SystemManager.getPropertyManager().getProperty
                (CallAgentListProperty.PROPERTY_NAME);
            ListItem ccm = null;
            // Any ACTIVE entry counts, whatever its type or validity. This is looser than
            // getActiveValidCcm, which also requires a valid call manager entry.
            for (int i=0; i< ccmList.getListSize(); i++){
                ccm = ccmList.getCcmItem(i);
                if (ccm.getStatusOrdinal() == CallAgentListProperty.ACTIVE) {
                    return true;
                }
            }
        }
        
        return false;
    }

}
