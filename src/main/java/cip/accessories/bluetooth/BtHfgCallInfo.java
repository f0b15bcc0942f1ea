/*
 * Holds the state of one handsfree call: its index, direction, status, caller number and whether
 * it is part of a multiparty call. The nested Status and Dir classes each keep one shared constant
 * per numeric code, with a get method that turns a raw int into that constant. The int setters
 * route through get, so a caller can pass wire codes directly. toString gathers all five getters
 * into one line for logging.
 */
package cip.accessories.bluetooth;

/**
 * Call information for handsfree.
 */
public class BtHfgCallInfo
{
    /**
     * Unique call index associated with each call
     */
    private int index;
    /**
     * Direction for a call (Outgoing call or Incoming call)
     */
    private Dir dir;

    /**
     * Status of each call
     */
    private Status status;

    /**
     * Caller ID (Number, Type)
     */
    private BtHfgNumber number;

    /**
     * 3-way call
     */
    private boolean multiParty;

    /**
     * A new instance has index 0, multiParty false, and dir, status and number null until the
     * setters run.
     */
    public BtHfgCallInfo()
    {
    }

    // getters
    public int getIndex()
    {
        return index;
    }

    public Dir getDir()
    {
        return dir;
    }

    public Status getStatus()
    {
        return status;
    }

    public BtHfgNumber getNumber()
    {
        return number;
    }

    public boolean getMultiParty()
    {
        return multiParty;
    }

    // setters
    public void setIndex(int value)
    {
        this.index = value;
    }

    public void setDir(int value)
    {
        // Dir.get knows only 0 and 1, so setDir(2) stores null and replaces any earlier direction.
        this.dir = Dir.get(value);
    }

    public void setDir(Dir value)
    {
        this.dir = value;
    }

    public void setStatus(int value)
    {
        // Status.get knows codes 0 through 6; setStatus(7) stores null.
        this.status = Status.get(value);
    }

    public void setStatus(Status value)
    {
        this.status = value;
    }

    public void setNumber(BtHfgNumber value)
    {
        this.number = value;
    }

    public void setMultiParty(boolean value)
    {
        this.multiParty = value;
    }

    public String toString()
    {
        // Null fields print as "null"; for example:
        // {index=1,dir=BT_HFG_CALL_DIR_INCOMING(1),status=BT_HFG_CALL_STATUS_INCOMING(4),number=[null],
        // multiParty=false}.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("index=").append(getIndex());
        sb.append(",dir=").append(getDir());
        sb.append(",status=").append(getStatus());
        sb.append(",number=[").append(getNumber()).append("]");
        sb.append(", multiParty=").append(getMultiParty());
        sb.append("}");
        return sb.toString();
    }

    public static class Status
    {
        // call status is active (both incoming and outgoing)
        public static final Status BT_HFG_CALL_STATUS_ACTIVE =
            new Status(0, "BT_HFG_CALL_STATUS_ACTIVE");

        // call status is hold (both incoming and outgoing)
        public static final Status BT_HFG_CALL_STATUS_HOLD =
            new Status(1, "BT_HFG_CALL_STATUS_HOLD");

        // call status is dialing/call initiation (only outgoing)
        public static final Status BT_HFG_CALL_STATUS_DIALING =
            new Status(2, "BT_HFG_CALL_STATUS_DIALING");

        // call status is alerting/remote party alerted. (only outgoing)
        public static final Status BT_HFG_CALL_STATUS_ALERTING =
            new Status(3, "BT_HFG_CALL_STATUS_ALERTING");

        // call status is incoming (only incoming)
        public static final Status BT_HFG_CALL_STATUS_INCOMING =
            new Status(4, "BT_HFG_CALL_STATUS_INCOMING");

        // call status is waiting (only incoming)
        public static final Status BT_HFG_CALL_STATUS_WAITING =
            new Status(5, "BT_HFG_CALL_STATUS_WAITING");

        /**
         * Code 6 is mapped by get to this constant, so it can be stored as a status like the
         * others.
         */
        public static final Status BT_HFG_CALL_STATUS_MAX =
            new Status(6, "BT_HFG_CALL_STATUS_MAX");


        private int status;
        private String desc;

        /* prohibited */
        private Status(int status, String desc)
        {
            // The constructor is private, so the seven constants are the only Status objects, and
            // identity comparison with them is valid.
            this.status = status;
            this.desc = desc;
        }

        public static Status get(int status)
        {
            // Returns the shared constant for codes 0 through 6 and null for any other code.
            switch (status)
            {
                case 0: return BT_HFG_CALL_STATUS_ACTIVE;
                case 1: return BT_HFG_CALL_STATUS_HOLD;
                case 2: return BT_HFG_CALL_STATUS_DIALING;
                case 3: return BT_HFG_CALL_STATUS_ALERTING;
                case 4: return BT_HFG_CALL_STATUS_INCOMING;
                case 5: return BT_HFG_CALL_STATUS_WAITING;
                case 6: return BT_HFG_CALL_STATUS_MAX;
                default: return null; // unknown or not supported
            }
        }

        public int getValue()
        {
            return this.status;
        }

        public String toString()
        {
            StringBuffer sb = new StringBuffer(desc);
            sb.append("(").append(status).append(")");
            return sb.toString();
        }
    }


    public static class Dir
    {
        public static final Dir BT_HFG_CALL_DIR_OUTGOING =
            new Dir(0, "BT_HFG_CALL_DIR_OUTGOING");
        public static final Dir BT_HFG_CALL_DIR_INCOMING =
            new Dir(1, "BT_HFG_CALL_DIR_INCOMING");

        private int dir;
        private String desc;

        /* prohibited */
        private Dir(int dir, String desc)
        {
            this.dir = dir;
            this.desc = desc;
        }

        public static Dir get(int dir)
        {
            // Returns the shared constant for 0 (outgoing) or 1 (incoming) and null for any other
            // code.
            switch (dir)
            {
                case 0: return BT_HFG_CALL_DIR_OUTGOING;
                case 1: return BT_HFG_CALL_DIR_INCOMING;

                default: return null; // unknown or not supported
            }
        }

        public int getValue()
        {
            return this.dir;
        }

        public String toString()
        {
            // For example, the incoming constant renders as "BT_HFG_CALL_DIR_INCOMING(1)".
            StringBuffer sb = new StringBuffer(desc);
            sb.append("(").append(dir).append(")");
            return sb.toString();
        }
    }
}
