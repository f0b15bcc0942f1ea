/*
 * Plain mutable holder for one discovered Bluetooth device; nothing here acts on the values. The
 * name, address and status setters turn null into an empty value, so their getters never return
 * null. The retry flag changes only through explicit enable and disable calls.
 */
package cip.accessories.bluetooth;

/**
 * One device found by a Bluetooth discovery: the device ID the native stack gave it, its name,
 * address (six bytes) and class of device, the status text shown in the list, and once a service
 * link is up, that link and its channel. A headset whose connect failed may be retried once,
 * which enableRetryConnect allows.
 */
public class BtDeviceInfo
{
    private int deviceId = 0;
    private String name = "";
    /**
     * Starts as an empty array. setAddr keeps the caller's array itself, so later changes to that
     * array show through getAddr.
     */
    private byte[] addr = new byte[0];
    private int cod = 0;
    private String status = "";
    private int serviceLinkId = 0;
    private int channel = 0;
    /**
     * False until enableRetryConnect is called, and only disableRetryConnect clears it again.
     */
    private boolean retryConnect = false;

    public BtDeviceInfo()
    {
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = (name == null) ? "" : name;
    }

    public byte[] getAddr()
    {
        return addr;
    }

    public void setAddr(byte[] addr)
    {
        this.addr = (addr == null) ? new byte[0] : addr;
    }

    /**
     * @return the class of device the discovery reported
     */
    public int getCod()
    {
        return cod;
    }

    public void setCod(int cod)
    {
        this.cod = cod;
    }

    /**
     * @return the status text shown on the right of the row
     */
    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = (status == null) ? "" : status;
    }

    /**
     * @return the service link to the device, 0 when none is up
     */
    public int getServiceLinkId()
    {
        return serviceLinkId;
    }

    public void setServiceLinkId(int serviceLinkId)
    {
        this.serviceLinkId = serviceLinkId;
    }

    public int getChannel()
    {
        return channel;
    }

    public void enableRetryConnect()
    {
        retryConnect = true;
    }

    public void disableRetryConnect()
    {
        retryConnect = false;
    }

    public boolean isRetryConnectEnabled()
    {
        return retryConnect;
    }
}
