/*
 * Describes one Bluetooth event as a set of plain public fields, filled in by overloaded
 * constructors that differ by which event details they receive. The nested Type class keeps one
 * shared constant per numeric event code, and Type.get maps a raw code back to its constant so
 * callers can compare by identity. Each constructor sets the fields it is given and zeroes most of
 * the others. When the DEBUG level is enabled, most constructors first write a trace line. Fields
 * a constructor does not assign keep Java defaults: 0 for ints and null for the address, name and
 * status string.
 */
package cip.accessories.bluetooth;

import cip.logger.Level;

/**
 *  Bluetooth event information.
 */
public class BtEventInfo
{
    // Type Codes for underlying event type codes.
    // These are to be maintained identical to those
    // used in the wrapper level.
    public static final class Type
    {
        /**
         * Numeric event code that Type.get matches on and getValue returns.
         */
        private int type;
        /**
         * Label that toString puts before the numeric code.
         */
        private String desc;

        // General events
        public static final Type BT_EVENT_RESERVED = new Type(0,
                "BT_EVENT_RESERVED");
        public static final Type BT_EVENT_BT_START = new Type(1,
                "BT_EVENT_BT_START");
        public static final Type BT_EVENT_BT_STOP = new Type(2,
                "BT_EVENT_BT_STOP");

        // Discovery events
        public static final Type BT_EVENT_INQUIRY_RESULT = new Type(3,
                "BT_EVENT_INQUIRY_RESULT");
        public static final Type BT_EVENT_INQUIRY_COMPLETE = new Type(4,
                "BT_EVENT_INQUIRY_COMPLETE");
        public static final Type BT_EVENT_DEVICE_FOUND = new Type(5,
                "BT_EVENT_DEVICE_FOUND");
        public static final Type BT_EVENT_DEV_DISCOVERY_COMPLETE = new Type(6,
                "BT_EVENT_DEV_DISCOVERY_COMPLETE");
        public static final Type BT_EVENT_SVC_DISCOVERY_COMPLETE = new Type(7,
                "BT_EVENT_SVC_DISCOVERY_COMPLETE");

        // Pairing events
        public static final Type BT_EVENT_PIN_CODE_REQ = new Type(8,
                "BT_EVENT_PIN_CODE_REQ");

        public static final Type BT_EVENT_PAIR_IND = new Type(9,
                "BT_EVENT_PAIR_IND"); // Indicate pair with another device.
        public static final Type BT_EVENT_UNPAIR_IND = new Type(10,
                "BT_EVENT_UNPAIR_IND"); // Indicate unpair with another device.

        // Service Connections events
        public static final Type BT_EVENT_SVC_LINK_CONNECT_IND = new Type(11,
                "BT_EVENT_SVC_LINK_CONNECT_IND");
        public static final Type BT_EVENT_SVC_LINK_CONNECT_REQ = new Type(12,
                "BT_EVENT_SVC_LINK_CONNECT_REQ");
        public static final Type BT_EVENT_SVC_LINK_DISCONNECT_IND = new Type(13,
                "BT_EVENT_SVC_LINK_DISCONNECT_IND");
        public static final Type BT_EVENT_SVC_LINK_AUTO_RECONNECT_FAIL = new Type(14,
                "BT_EVENT_SVC_LINK_AUTO_RECONNECT_FAIL");

        // Volume events
        public static final Type BT_EVENT_SPEAKER_VOLUME = new Type(15,
                "BT_EVENT_SPEAKER_VOLUME");
        public static final Type BT_EVENT_MIC_VOLUME = new Type(16,
                "BT_EVENT_MIC_VOLUME");

        // Buttons events
        public static final Type BT_EVENT_BUTTON_PRESS = new Type(17,
                "BT_EVENT_BUTTON_PRESS");

        // Audio connection events
        public static final Type BT_EVENT_AUDIO_CONNECTED = new Type(18,
                "BT_EVENT_AUDIO_CONNECTED");
        public static final Type BT_EVENT_AUDIO_DISCONNECTED = new Type(19,
                "BT_EVENT_AUDIO_DISCONNECTED");

        // HFP AG events
        public static final Type BT_EVENT_HFG = new Type(20,
                "BT_EVENT_HFG");

        // HFP HF events
        public static final Type BT_EVENT_HFU = new Type(21,
                "BT_EVENT_HFU");

        // Phone Book Access Profile events
        public static final Type BT_EVENT_PBAP = new Type(22,
                "BT_EVENT_PBAP");

        // Confirmation Request for numeric comparison
        public static final Type BT_EVENT_CONFIRM_REQ = new Type(23,
                "BT_EVENT_CONFIRM_REQ");

        // HID events
        public static final Type BT_HID_CONNECT_IND = new Type(24,
                "BT_EVENT_HID_CONNECT");

        public static final Type BT_HID_DISCONNECT_IND = new Type(25,
                "BT_EVENT_HID_DISCONNECT");

        public static final Type BT_EVENT_HID = new Type(26,
                "BT_EVENT_HID");

        // BLE events
        public static final Type BT_EVENT_BLE_START = new Type(27,
                "BT_EVENT_BLE_START");
        public static final Type BT_EVENT_BLE_STOP = new Type(28,
                "BT_EVENT_BLE_STOP");

        // Mic Mute event
        public static final Type BT_EVENT_MUTE = new Type(29,
                "BT_EVENT_MUTE");

        public static final Type BT_EVENT_CAP = new Type(30,
                "BT_EVENT_CAP");

        public static final Type BT_EVENT_CISCOHS = new Type(31,
                "BT_EVENT_CISCOHS");

        /**
         * Code 32 is mapped by get to this constant, so it is a real value; codes 33 through 254
         * have no constant.
         */
        public static final Type BT_EVENT_MAX = new Type(32,
                "BT_EVENT_MAX");

        // Unique codes start at 0xFF.
        public static final Type BT_EVENT_BTMAN_COMM_ERR = new Type(255,
                "BT_EVENT_BTMAN_COMM_ERR");

        /* prohibited */
        private Type(int type, String desc)
        {
            // The constructor is private, so the static constants are the only instances, and ==
            // between a Type returned by get and a constant is a valid comparison.
            this.type = type;
            this.desc = desc;
        }

        /**
         *  Get an object from the specified int.
         */
        public static Type get(int type)
        {
            // Returns the same shared instance for a known code, so repeated calls with 9 always
            // give BT_EVENT_PAIR_IND.
            switch (type)
            {
                case 0:   return BT_EVENT_RESERVED;                 
                case 1:   return BT_EVENT_BT_START;
                case 2:   return BT_EVENT_BT_STOP;
                case 3:   return BT_EVENT_INQUIRY_RESULT;
                case 4:   return BT_EVENT_INQUIRY_COMPLETE;
                case 5:   return BT_EVENT_DEVICE_FOUND;
                case 6:   return BT_EVENT_DEV_DISCOVERY_COMPLETE;
                case 7:   return BT_EVENT_SVC_DISCOVERY_COMPLETE;
                case 8:   return BT_EVENT_PIN_CODE_REQ;
                case 9:   return BT_EVENT_PAIR_IND;
                case 10:  return BT_EVENT_UNPAIR_IND;
                case 11:  return BT_EVENT_SVC_LINK_CONNECT_IND;
                case 12:  return BT_EVENT_SVC_LINK_CONNECT_REQ;
                case 13:  return BT_EVENT_SVC_LINK_DISCONNECT_IND;
                case 14:  return BT_EVENT_SVC_LINK_AUTO_RECONNECT_FAIL;
                case 15:  return BT_EVENT_SPEAKER_VOLUME;
                case 16:  return BT_EVENT_MIC_VOLUME;
                case 17:  return BT_EVENT_BUTTON_PRESS;
                case 18:  return BT_EVENT_AUDIO_CONNECTED;
                case 19:  return BT_EVENT_AUDIO_DISCONNECTED;
                case 20:  return BT_EVENT_HFG;
                case 21:  return BT_EVENT_HFU;
                case 22:  return BT_EVENT_PBAP;
                case 23:  return BT_EVENT_CONFIRM_REQ;
                case 24:  return BT_HID_CONNECT_IND;
                case 25:  return BT_HID_DISCONNECT_IND;
                case 26:  return BT_EVENT_HID;
                case 27:  return BT_EVENT_BLE_START;
                case 28:  return BT_EVENT_BLE_STOP;
                case 29:  return BT_EVENT_MUTE;
                case 30:  return BT_EVENT_CAP;
                case 31:  return BT_EVENT_CISCOHS;
                case 32:  return BT_EVENT_MAX;
                case 255: return BT_EVENT_BTMAN_COMM_ERR;

                // Codes with no case, such as -1, 40 or 300, give null, so a caller that
                // dereferences the result must check for null first.
                default:  return null; // unknown or not supported
            }
        }

        public int getValue()
        {
            return this.type;
        }

        public String toString()
        {
            // Renders the label followed by the code in parentheses; for example,
            // BT_EVENT_PAIR_IND gives "BT_EVENT_PAIR_IND(9)".
            StringBuffer sb = new StringBuffer(desc);
            sb.append("(").append(type).append(")");
            return sb.toString();
        }
    }

    // Device index.
    public int devId;
    // Event type.
    public int eventType;
    // Event status.
    public int status;

    // Class of Device.
    public int cod;
    // Status string.
    public String status_str;

    // Class of Service
    public int svcClass;
    // Service Link Id
    public int slId;

    // Diagnostic disconnect reason code
    public int reason;

    // Channel id
    public int channelId;

    // Device Bluetooth address.
    public byte [] bdAddr;
    // Passkey for numeric commparison.
    public int passkey = 0;

    // Friendly name of device.
    public String name;

    /**
     * Empty event: every int field is 0, and bdAddr, name and status_str stay null.
     */
    public BtEventInfo()
    {
        devId = 0;
        eventType = 0;
        status = 0;
        cod = 0;
        svcClass = 0;
        slId = 0;
        reason = 0;
    }

    /**
     * Event carrying only a type and a status; the type is stored as a raw int and is not checked
     * against Type, so an unknown code is kept as given.
     */
    public BtEventInfo(int _eventType, int _status)
    {
        // Just debug.
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            // The trace string is only built when the DEBUG check passes, so no concatenation
            // happens at other levels.
            String sTraceLine = "BT UI: event type: " + _eventType + "; " +
                "status: " + _status;
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?", sTraceLine);
        }

        eventType = _eventType;
        status = _status;
        devId = 0;
        cod = 0;
        svcClass = 0;
        slId = 0;
        reason = 0;

    }

    /**
     * Event about a remote device, such as a discovery or pairing event, carrying its address,
     * name and class of device.
     */
    public BtEventInfo(int _eventType, // event type
                       int _status,    // event status
                       int _devId,     // device ID
                       byte[] _bdAddr, // BT address
                       String _name,   // remote friendly name
                       int _cod)       // class of device
    {
        // Just debug.
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            String sTraceLine = "BT UI: event type: " + _eventType + "; " +
                "status: " + _status;
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?", sTraceLine);

            sTraceLine = "BT UI: devId: " + _devId + "; Device Name: " +
                _name;

            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?", sTraceLine);
        }

        eventType = _eventType;
        status = _status;
        devId = _devId;
        cod = _cod;
        // Stores the caller's array reference itself, so later changes to that array are visible
        // through bdAddr.
        bdAddr = _bdAddr;
        name = _name;

        svcClass = 0;
        slId = 0;
        reason = 0;

        // This is the only constructor that sets status_str; every other one leaves it null.
        status_str = "  ";
    }

    /**
     * The third argument means a device ID or a service link ID depending on the event type; the
     * code resolves that with two Type.get lookups below.
     */
    public BtEventInfo(int _eventType, // event type
                       int _status,    // event status
                       int _devId)
    {
        // Just debug.
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            String sTraceLine = "BT UI: event type: " + _eventType + "; " +
                "status: " + _status + "; " +
                "devID: " + _devId;
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?", sTraceLine);
        }

        eventType = _eventType;
        status = _status;
        // For audio events the given id is a service link ID, not a device ID
        devId = ( (Type.get(eventType) == Type.BT_EVENT_AUDIO_CONNECTED) ||
                  (Type.get(eventType) == Type.BT_EVENT_AUDIO_DISCONNECTED) )
            ? 0 : _devId;
        cod = 0;
        svcClass = 0;
        // Uses the same test as devId. For example, eventType 18 with id 3 gives slId 3 and devId
        // 0. EventType 11 with id 3 gives slId 0 and devId 3. An unknown code, for which get
        // returns null, is treated like 11.
        slId = ( (Type.get(eventType) == Type.BT_EVENT_AUDIO_CONNECTED) ||
                 (Type.get(eventType) == Type.BT_EVENT_AUDIO_DISCONNECTED) )
            ? _devId : 0;
        reason = 0;
    }

    /**
     * The only constructor that sets channelId; it writes no trace line.
     */
    public BtEventInfo(int _eventType, // event type
                       int _status,    // event status
                       int _devId,
                       int _channelId)
    {
        eventType = _eventType;
        status = _status;
        devId = _devId;
        channelId = _channelId;
        cod = 0;
        svcClass = 0;
        slId = 0;
        reason = 0;
    }

    /**
     * Service connection event; the trace line shows svcClass but not devId or slId.
     */
    public BtEventInfo(int _eventType, // event type
                       int _status,    // event status
                       int _devId,
                       int _svcClass,
                       int _slId)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            String sTraceLine = "BT UI: event type: " + _eventType + "; " +
                "status: " + _status + "; " +
                "svcClass: " + _svcClass;
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?", sTraceLine);
        }

        eventType = _eventType;
        status = _status;
        devId = _devId;
        cod = 0;
        svcClass = _svcClass;
        slId = _slId;
        reason = 0;
    }

    public BtEventInfo(int _eventType, // event type
                       int _status,    // event status
                       int _devId,
                       int _svcClass,
                       int _slId,
                       int _reason)
    {
        // Just debug.
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            // Only the type and the status are traced; devId, svcClass, slId and reason are not.
            String sTraceLine = "BT UI: event type: " + _eventType + "; " +
                "status: " + _status;
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?", sTraceLine);
        }

        eventType = _eventType;
        status = _status;
        devId = _devId;
        cod = 0;
        svcClass = _svcClass;
        slId = _slId;
        // The only constructor that sets a nonzero reason; every other constructor leaves it 0.
        reason = _reason;   // disconnect reason
    }

    // Constructor for passkey (numeric comparison) events
    public BtEventInfo(int _eventType, // event type
                       int _status,    // event status
                       int _devId,     // device ID
                       byte[] _bdAddr, // BT address
                       String _name,   // remote friendly name
                       int _cod,       // class of device
                       int _passkey)
    {
        // Just debug.
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            // The passkey is written into the trace line in full when DEBUG is enabled.
            String sTraceLine = "event = " + _eventType + "; " +
                "passkey = " + _passkey;

            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?", sTraceLine);
        }

        // svcClass, slId, reason and channelId are not assigned here and remain 0; status_str
        // remains null.
        eventType = _eventType;
        status = _status;
        devId = _devId;
        cod = _cod;
        passkey = _passkey;
        bdAddr = _bdAddr;
        name = _name;
    }
}
