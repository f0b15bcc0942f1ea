/*
 * Holds the digits and the type of number of one phone number. The number is never null, because
 * every constructor and the setter turn null into an empty string.
 */
package cip.accessories.bluetooth;

/**
 * A phone number as the hands-free profile carries it: the digits and their type of number
 * (129 unknown or national, 145 international, as in the +CLIP / +CNUM results).
 */
public class BtHfgNumber
{
    public static final int TYPE_UNKNOWN = 129;
    public static final int TYPE_INTERNATIONAL = 145;

    private String number = "";
    private int type = TYPE_UNKNOWN;

    public BtHfgNumber()
    {
    }

    /**
     * The type is stored as given, with no check against the two constants.
     */
    public BtHfgNumber(String number, int type)
    {
        setNumber(number);
        this.type = type;
    }

    /**
     * The type follows the number: international when it starts with '+'.
     */
    public BtHfgNumber(String number)
    {
        // A null number gets TYPE_UNKNOWN here and becomes an empty string in setNumber; "+123"
        // gives 145 and "123" gives 129.
        this(number, (number != null && number.startsWith("+")) ? TYPE_INTERNATIONAL : TYPE_UNKNOWN);
    }

    public String getNumber()
    {
        return number;
    }

    public void setNumber(String value)
    {
        this.number = (value == null) ? "" : value;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int value)
    {
        this.type = value;
    }

    /**
     * For "+123" this gives {BtHfgNumber: number=+123,type=145}.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{BtHfgNumber: ");
        sb.append("number=").append(number);
        sb.append(",type=").append(type);
        sb.append("}");
        return sb.toString();
    }
}
