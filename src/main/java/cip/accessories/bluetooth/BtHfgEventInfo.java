/*
 * Extends the general Bluetooth event with a handsfree-specific event code and an optional
 * parameter object. Both constructors pass the generic type and status to the two-argument
 * BtEventInfo constructor, which traces them and zeroes the device fields. They then turn the HFG
 * code into a constant of the nested Type. The nested parameter classes carry the details of a
 * DTMF or outgoing-call request. toString joins the generic fields, the HFG type and the
 * parameters into one line.
 */
package cip.accessories.bluetooth;

public class BtHfgEventInfo extends BtEventInfo {
    /**
     * Inside this class, Type means the nested BtHfgEventInfo.Type, which hides the inherited
     * BtEventInfo.Type. The value is null when the code passed in has no constant.
     */
    private Type btHfgEventType;
    /**
     * Parameter object stored without checks; callers need to test its runtime class, such as
     * BtHfgEventParamDTMF, before casting.
     */
    private Object params;

    public BtHfgEventInfo(int btEventType, int btEventStatus, int _btHfgEventType)
    {
        // The superclass constructor leaves devId, cod, svcClass, slId and reason at 0.
        super(btEventType, btEventStatus);
        btHfgEventType = Type.get(_btHfgEventType);
        params = null;
    }

    public BtHfgEventInfo(int btEventType, int btEventStatus, int _btHfgEventType, Object _params)
    {
        super(btEventType, btEventStatus);
        // An HFG code outside -1 through 9 leaves btHfgEventType null, and getType then returns
        // null.
        btHfgEventType = Type.get(_btHfgEventType);
        params = _params;
    }

    public Type getType()
    {
        return btHfgEventType;
    }

    public Object getParams()
    {
        return params;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("{");
        sb.append("BtHfgEventInfo: ");
        sb.append("btEventType=").append(eventType);
        sb.append(", btEventStatus=").append(status);

        sb.append(", btHfgEventType=").append(btHfgEventType);
        // The params part is printed only when present; for example: {BtHfgEventInfo:
        // btEventType=20, btEventStatus=0, btHfgEventType=BT_HFG_EVENT_DTMF(6),
        // params={BtHfgEventParamDTMF: tone=5}}.
        if ( null != params ) {
            sb.append(", params=").append(params);
        }

        sb.append("}");

        return sb.toString();
    }

    /*
     * Event codes specific to HFG
     */
    public static class Type
    {

        /**
         * Code -1 is mapped by get, so NONE is a real value, distinct from the null returned for
         * unknown codes.
         */
        public static final Type BT_HFG_EVENT_NONE = new Type(-1, "BT_HFG_EVENT_NONE");
        public static final Type BT_HFG_EVENT_OUTGOING = new Type(0, "BT_HFG_EVENT_OUTGOING");
        public static final Type BT_HFG_EVENT_ANSWER = new Type(1, "BT_HFG_EVENT_ANSWER");
        public static final Type BT_HFG_EVENT_HANGUP = new Type(2, "BT_HFG_EVENT_HANGUP");
        public static final Type BT_HFG_EVENT_RELEASE_AND_ACCEPT = new Type(3,"BT_HFG_EVENT_RELEASE_AND_ACCEPT");
        public static final Type BT_HFG_EVENT_HOLD_AND_ACCEPT = new Type(4,"BT_HFG_EVENT_HOLD_AND_ACCEPT");
        public static final Type BT_HFG_EVENT_JOIN = new Type(5, "BT_HFG_EVENT_JOIN");
        public static final Type BT_HFG_EVENT_DTMF = new Type(6, "BT_HFG_EVENT_DTMF");
        public static final Type BT_HFG_EVENT_SUBSCRIBER_NUMBER_REQ = new Type(7, "BT_HFG_EVENT_SUBSCRIBER_NUMBER_REQ");
        public static final Type BT_HFG_EVENT_RELEASE_HELD = new Type(8, "BT_HFG_EVENT_RELEASE_HELD");
        public static final Type BT_HFG_EVENT_MAX = new Type(9, "BT_HFG_EVENT_MAX");

        private int type;
        private String desc;

        /* prohibited */
        private Type(int type, String desc)
        {
            // The constructor is private, so these eleven constants are the only instances of this
            // Type.
            this.type = type;
            this.desc = desc;
        }

        /**
         * Get an object from the specified int.
         */
        public static Type get(int type)
        {
            // Returns the shared constant for codes -1 through 9 and null for anything else, such
            // as 10.
            switch (type)
            {
                case -1: return BT_HFG_EVENT_NONE;
                case 0: return BT_HFG_EVENT_OUTGOING;
                case 1: return BT_HFG_EVENT_ANSWER;
                case 2: return BT_HFG_EVENT_HANGUP;
                case 3: return BT_HFG_EVENT_RELEASE_AND_ACCEPT;
                case 4: return BT_HFG_EVENT_HOLD_AND_ACCEPT;
                case 5: return BT_HFG_EVENT_JOIN;
                case 6: return BT_HFG_EVENT_DTMF;
                case 7: return BT_HFG_EVENT_SUBSCRIBER_NUMBER_REQ;
                case 8: return BT_HFG_EVENT_RELEASE_HELD;
                case 9: return BT_HFG_EVENT_MAX;

                default:
                    return null; // unknown or not supported
            }
        }

        public String toString()
        {
            // For example, the answer constant renders as "BT_HFG_EVENT_ANSWER(1)".
            StringBuffer sb = new StringBuffer(desc);
            sb.append("(").append(type).append(")");
            return sb.toString();
        }

    }



    /**
     * Parameter for a DTMF event; the tone is kept as the int it was given, with no range check.
     */
    public static class BtHfgEventParamDTMF
    {
        /**
         * DTMF Tone
         */
        private int tone;

        /**
         * The Constructor
         */
        public BtHfgEventParamDTMF( int _tone )
        {
            tone = _tone;
        }

        /**
         * Returns the DTMF Tone
         */
        public int getTone()
        {
            return tone;
        }

        public String toString()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("{");
            sb.append("BtHfgEventParamDTMF: ");
            sb.append("tone=").append(tone);
            sb.append("}");

            return sb.toString();
        }
    }


    public static class BtHfgEventParamOutgoing
    {
        /**
         * action to take for the Outgoing call
         */
        private Action action;

        /**
         * location of stored memory to use for outgoing call
         */
        private int memory;

        /**
         * Sequence containing the outgoing call's number to dial
         */
        private char[] dialNumber = null;

        /**
         * The action code goes through Action.get, so any code other than 0, 1 or 2 leaves action
         * null.
         */
        public BtHfgEventParamOutgoing(int _action, int _memory, char[] _dialNumber)
        {
            action = Action.get(_action);
            memory = _memory;
            if (null != _dialNumber) {
                // copy at most 32 characters of the number
                int dialNumberLenToCpy = 0;
                // Caps the copy at 32 characters: a 40-character array keeps only its first 32,
                // while a 10-character array is copied whole.
                if (_dialNumber.length >= 32) {
                    dialNumberLenToCpy = 32;
                }
                else {
                    dialNumberLenToCpy = _dialNumber.length;
                }
                // An empty array copies nothing and leaves dialNumber null, the same as a null
                // argument.
                if ( dialNumberLenToCpy > 0 ) {
                    dialNumber = new char[dialNumberLenToCpy];
                    for ( int i = 0; i < dialNumberLenToCpy; i++ ) {
                        dialNumber[i] = _dialNumber[i];
                    }
                }
            }
        }

        public Action getAction()
        {
            return action;
        }

        public int getMemory()
        {
            return memory;
        }

        public char[] getDialNumber()
        {
            // Returns the stored array itself, so a caller's changes to it alter this parameter.
            return dialNumber;
        }

        public String toString()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("{");
            sb.append("BtHfgEventParamOutgoing: ");
            sb.append("action=").append(action);
            // A memory value of -1 is left out of the text.
            if ( memory != -1 ) {
               sb.append(",memory=").append(memory);
            }
            if ( null != dialNumber ) {
                // Characters are appended one by one with no "=" before the brackets; for example,
                // digits 5, 5, 1 give ",dialNumber[551]".
                sb.append(",dialNumber[");
                for ( int i = 0; i < dialNumber.length; i++ ) {
                    sb.append(dialNumber[i]);
                }
                sb.append("]");
            }
            sb.append("}");

            return sb.toString();
        }

        public static class Action
        {
            public static final Action BT_HFG_EVENT_OUTGOING_REDIAL = new Action(0, "BT_HFG_EVENT_OUTGOING_REDIAL");
            public static final Action BT_HFG_EVENT_OUTGOING_MEMORY_DIAL = new Action(1,"BT_HFG_EVENT_OUTGOING_MEMORY_DIAL");
            public static final Action BT_HFG_EVENT_OUTGOING_DIAL_NUMBER = new Action(2, "BT_HFG_EVENT_OUTGOING_DIAL_NUMBER");

            private int action;
            private String desc;

            /* prohibited */
            private Action(int action, String desc)
            {
                this.action = action;
                this.desc = desc;
            }

            /**
             * Get an object from the specified int.
             */
            public static Action get(int action)
            {
                // Maps 0 to redial, 1 to memory dial and 2 to dial number; any other code gives
                // null.
                switch (action)
                {
                    case 0: return BT_HFG_EVENT_OUTGOING_REDIAL;
                    case 1: return BT_HFG_EVENT_OUTGOING_MEMORY_DIAL;
                    case 2: return BT_HFG_EVENT_OUTGOING_DIAL_NUMBER;

                    default:
                        return null; // unknown or not supported
                }
            }

            public String toString()
            {
                // For example, the redial constant renders as "BT_HFG_EVENT_OUTGOING_REDIAL(0)".
                StringBuffer sb = new StringBuffer(desc);
                sb.append("(").append(action).append(")");
                return sb.toString();
            }

        }

    }

}
