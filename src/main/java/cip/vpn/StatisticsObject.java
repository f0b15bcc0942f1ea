/*
 * Immutable record of received and transmitted byte and packet counts plus a return code, set once
 * in the constructor and read through getters; nothing checks the values.
 */
package cip.vpn;

/**
 * The traffic counters of the VPN tunnel, as the VpnDll library builds them for
 * getVpnClientStatistics, with the call's return code (-2 when the client is busy or not
 * running).
 */
public class StatisticsObject
{
    /**
     * The counters are longs, so counts beyond int range are carried without wrapping.
     */
    private final long rxBytes;
    private final long rxPackets;
    private final long txBytes;
    private final long txPackets;
    private final int returnCode;

    public StatisticsObject(long rxBytes, long rxPackets, long txBytes, long txPackets, int returnCode)
    {
        this.rxBytes = rxBytes;
        this.rxPackets = rxPackets;
        this.txBytes = txBytes;
        this.txPackets = txPackets;
        this.returnCode = returnCode;
    }

    public long getRxBytes()
    {
        return rxBytes;
    }

    public long getRxPackets()
    {
        return rxPackets;
    }

    public long getTxBytes()
    {
        return txBytes;
    }

    public long getTxPackets()
    {
        return txPackets;
    }

    public int getReturnCode()
    {
        return returnCode;
    }
}
