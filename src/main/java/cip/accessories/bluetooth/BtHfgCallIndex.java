package cip.accessories.bluetooth;

public class BtHfgCallIndex
{
    /**
     * This is one shared instance holding -1. set() on it would change it for every holder, so
     * treat it as read-only.
     */
    public static final BtHfgCallIndex NULL_CALLINDEX =
        new BtHfgCallIndex();

    /**
     * current call index
     */
    private int callIndex = -1;  // -1 means invalid

    public BtHfgCallIndex()
    {
        // creates an invalid call index
    }

    /**
     * Constructor
     */
    public BtHfgCallIndex(int _callIndex)
    {
        callIndex = _callIndex;
    }

    public int get()
    {
        return callIndex;
    }

    public void set( int _callIndex )
    {
        callIndex = _callIndex;
    }

    /**
     * Returns human readable form of data
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{BtHfgCallIndex: ");
        sb.append("CallIndex=").append(callIndex);
        sb.append("}");
        return sb.toString();
    }
}
