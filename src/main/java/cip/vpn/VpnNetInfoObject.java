/*
 * Immutable record of the tunnel's addresses, DNS servers, domain name, MTU, lease time, transport
 * flags, gateway and connection limit, built in a single constructor call and read through
 * getters. Every string argument passes through text, so a null becomes the empty string and no
 * getter returns null; the int fields are stored exactly as given, without range checks.
 */
package cip.vpn;

/**
 * The network settings of the connected VPN tunnel, as the VpnDll library builds them for
 * getVpnClientNetInfo, with the call's return code (-2 when the client is busy or not running).
 * Times are in seconds, the MTU in bytes; hasSsl and hasDtls are 1 when the tunnel uses that
 * transport, else 0.
 */
public class VpnNetInfoObject
{
    private final String ipV4Address;
    private final String subnetMask;
    private final String defaultGatewayIp;
    private final String dns1;
    private final String dns2;
    private final String dns3;
    private final String domainName;
    private final int mtu;
    private final int leaseTime;
    private final int hasSsl;
    private final int hasDtls;
    private final String secureGatewayIp;
    private final int maxConnTime;
    private final int returnCode;

    /**
     * Arguments are positional: seven strings, then mtu, leaseTime, hasSsl and hasDtls, then
     * secureGatewayIp, maxConnTime and returnCode; swapping two ints still compiles.
     */
    public VpnNetInfoObject(String ipV4Address, String subnetMask, String defaultGatewayIp,
                            String dns1, String dns2, String dns3, String domainName,
                            int mtu, int leaseTime, int hasSsl, int hasDtls,
                            String secureGatewayIp, int maxConnTime, int returnCode)
    {
        this.ipV4Address = text(ipV4Address);
        this.subnetMask = text(subnetMask);
        this.defaultGatewayIp = text(defaultGatewayIp);
        this.dns1 = text(dns1);
        this.dns2 = text(dns2);
        this.dns3 = text(dns3);
        this.domainName = text(domainName);
        this.mtu = mtu;
        this.leaseTime = leaseTime;
        // The flags stay ints; any value other than 0 or 1 is kept as is.
        this.hasSsl = hasSsl;
        this.hasDtls = hasDtls;
        this.secureGatewayIp = text(secureGatewayIp);
        this.maxConnTime = maxConnTime;
        this.returnCode = returnCode;
    }

    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    private static String text(String s)
    {
        return (s == null) ? "" : s;
    }

    public String getIpV4Address()
    {
        return ipV4Address;
    }

    public String getSubnetMask()
    {
        return subnetMask;
    }

    public String getDefaultGatewayIp()
    {
        return defaultGatewayIp;
    }

    public String getDns1()
    {
        return dns1;
    }

    public String getDns2()
    {
        return dns2;
    }

    public String getDns3()
    {
        return dns3;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public int getMtu()
    {
        return mtu;
    }

    public int getLeaseTime()
    {
        return leaseTime;
    }

    public int getHasSsl()
    {
        return hasSsl;
    }

    public int getHasDtls()
    {
        return hasDtls;
    }

    public String getSecureGatewayIp()
    {
        return secureGatewayIp;
    }

    public int getMaxConnTime()
    {
        return maxConnTime;
    }

    public int getReturnCode()
    {
        return returnCode;
    }
}
