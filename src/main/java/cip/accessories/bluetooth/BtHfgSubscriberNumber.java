/*
 * Pairs a BtHfgNumber with a service code. The number is never null, since the constructors and
 * the setter replace null with a new empty BtHfgNumber, and the service defaults to voice.
 */
package cip.accessories.bluetooth;

/**
 * The subscriber number (+CNUM) the phone gives a connected headset: the number and the service
 * it belongs to (4 voice, 5 fax).
 */
public class BtHfgSubscriberNumber
{
    public static final int SERVICE_VOICE = 4;
    public static final int SERVICE_FAX = 5;

    private BtHfgNumber number;
    private int service = SERVICE_VOICE;

    public BtHfgSubscriberNumber()
    {
        number = new BtHfgNumber();
    }

    /**
     * The service is stored as given, not checked against SERVICE_VOICE or SERVICE_FAX.
     */
    public BtHfgSubscriberNumber(BtHfgNumber number, int service)
    {
        this.number = (number == null) ? new BtHfgNumber() : number;
        this.service = service;
    }

    /**
     * Returns the held object itself, so changes made to it show up in this subscriber number.
     */
    public BtHfgNumber getNumber()
    {
        return number;
    }

    public void setNumber(BtHfgNumber value)
    {
        this.number = (value == null) ? new BtHfgNumber() : value;
    }

    public int getService()
    {
        return service;
    }

    public void setService(int value)
    {
        this.service = value;
    }

    /**
     * The output nests the number's own toString inside this one.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{BtHfgSubscriberNumber: ");
        sb.append("number=").append(number);
        sb.append(",service=").append(service);
        sb.append("}");
        return sb.toString();
    }
}
