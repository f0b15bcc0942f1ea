/*
 * A singleton adapter between the Bluetooth accessory layer and a mobile phone joined as
 * hands-free unit. isSupportedEvent decides which events belong here, and processBtHfuEvent tracks
 * the audio link from them in two volatile fields that getHFUAudioLinkState reads. A listener
 * object stores the mobile's number per line index for getLineDn. endCall and btOn act on the
 * first connected smartphone and on the Bluetooth enabled property.
 */
package cip.embracecc;

import cip.accessories.AccDevDataIF;
import cip.accessories.AccessoryData;
import cip.accessories.BTDevData;
import cip.accessories.BluetoothEnabledProperty;
import cip.accessories.TraceDefaults;
import cip.accessories.bluetooth.BtEventInfo;
import cip.accessories.bluetooth.jniNativeBt;
import cip.logger.Level;
import cip.props.Property;

import java.util.Hashtable;

/**
 * Joins a mobile phone connected over Bluetooth as hands-free unit (HFU) to the phone's calls.
 * BtUiEventManager hands it the Bluetooth events it does not handle itself: the HFU events of the
 * mobile phone and the audio link of its service link. It keeps whether the mobile's audio is on
 * the phone (getHFUAudioLinkState), ends mobile calls, switches Bluetooth on for the mobile line
 * and keeps the state shown for the mobile in the header.
 */
public class EmbraceCcAdapter
{
    /**
     * Updates of the mobile line the accessories hand on.
     */
    public interface HfuListener
    {
        /**
         * The mobile phone of macId, shown as displayName with number externalName, sits on line
         * index.
         */
        public void HfuUpdateLineDn(String macId, String displayName, String externalName, int index);
    }

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * needs no locking.
     */
    private static final EmbraceCcAdapter instance = new EmbraceCcAdapter();

    /** true while the audio of the mobile phone's calls runs over the phone. */
    private volatile boolean hfuAudioLink = false;

    /** Service link of the mobile phone whose audio is on the phone, 0 when none. */
    private volatile int hfuAudioSlId = 0;

    /** Header state of the mobile (2 while its phone book is read). */
    private int headerMobileState = 0;

    /** Number of the mobile phone per line index, as HfuUpdateLineDn gave it. */
    private final Hashtable lineDn = new Hashtable();

    private final HfuListener hfuListener = new HfuListener() {
        public void HfuUpdateLineDn(String macId, String displayName, String externalName, int index) {
            debug("HfuUpdateLineDn", "mac=" + macId + " name=" + displayName + " index=" + index);
            // A Hashtable rejects null values, so a null number is stored as "". A later call for
            // the same index replaces the earlier number.
            lineDn.put(new Integer(index), (externalName == null) ? "" : externalName);
        }
    };

    private EmbraceCcAdapter()
    {
    }

    public static EmbraceCcAdapter getInstance()
    {
        return instance;
    }

    public HfuListener getHfuProxy()
    {
        return hfuListener;
    }

    /**
     * @return the number HfuUpdateLineDn gave for line index, or "" when none was given
     */
    public String getLineDn(int index)
    {
        // A new Integer with the same value finds the entry, because Integer keys compare by
        // value.
        String dn = (String) lineDn.get(new Integer(index));
        return (dn == null) ? "" : dn;
    }

    /**
     * HFU events, and the audio link events of the connected mobile phone's service link.
     */
    public boolean isSupportedEvent(BtEventInfo event)
    {
        // A null event is rejected here, so processBtHfuEvent receives only events this method
        // accepted.
        if (event == null)
        {
            return false;
        }
        BtEventInfo.Type type = BtEventInfo.Type.get(event.eventType);
        if (type == BtEventInfo.Type.BT_EVENT_HFU)
        {
            return true;
        }
        if (type == BtEventInfo.Type.BT_EVENT_AUDIO_CONNECTED || type == BtEventInfo.Type.BT_EVENT_AUDIO_DISCONNECTED)
        {
            long mobileSlId = AccessoryData.getConnectedSLID(38);
            // getConnectedSLID returns 0 when no such device is connected, so audio events are
            // rejected while no mobile is linked. An audio event from any other service link is
            // also rejected.
            return mobileSlId != 0 && mobileSlId == event.slId;
        }
        return false;
    }

    public void processBtHfuEvent(BtEventInfo event)
    {
        // HFU events are only traced; only audio connect and disconnect change the state.
        BtEventInfo.Type type = BtEventInfo.Type.get(event.eventType);
        debug("processBtHfuEvent", "" + event);
        if (type == BtEventInfo.Type.BT_EVENT_AUDIO_CONNECTED)
        {
            // The service link is written before the flag. Both fields are volatile, so a thread
            // that sees hfuAudioLink true also sees the slId written with it.
            hfuAudioSlId = event.slId;
            hfuAudioLink = true;
        }
        else if (type == BtEventInfo.Type.BT_EVENT_AUDIO_DISCONNECTED)
        {
            // A disconnect only clears the state when it comes from the recorded link. For
            // example, with link 5 recorded, a disconnect on link 7 leaves the audio on.
            if (event.slId == hfuAudioSlId)
            {
                hfuAudioSlId = 0;
                hfuAudioLink = false;
            }
        }
    }

    /**
     * @return true while the mobile phone's audio runs over the phone
     */
    public boolean getHFUAudioLinkState()
    {
        return hfuAudioLink;
    }

    /**
     * Ends the mobile call with this index on the connected mobile phone.
     *
     * @param index call index on the mobile phone
     * @param local true when the phone's user ended it
     */
    public void endCall(int index, boolean local)
    {
        int deviceId = getMobileDeviceId();
        debug("endCall", "index=" + index + " local=" + local + " deviceId=" + deviceId);
        // With no connected smartphone the device id is 0 and nothing is sent to the native stack.
        if (deviceId != 0)
        {
            jniNativeBt.btHfuEndCall(deviceId, index);
        }
    }

    /**
     * Switches Bluetooth on for the user where the administrator allows it and it is off.
     */
    public void btOn()
    {
        if (!Property.propertyExists(BluetoothEnabledProperty.PROPERTY_NAME))
        {
            return;
        }
        BluetoothEnabledProperty bt = (BluetoothEnabledProperty) Property.getProperty(BluetoothEnabledProperty.PROPERTY_NAME);
        // Nothing changes when the administrator forbids Bluetooth or the user already has it on.
        // Otherwise the user setting is set and then committed, because the change only takes
        // effect through commit.
        if (bt.getAdminEnabled() && !bt.getUserEnabled())
        {
            debug("btOn", "switching Bluetooth on");
            bt.setUserEnabled(true);
            bt.commit();
        }
    }

    /**
     * A call event for a call the call list does not observe (a preserved mobile call).
     */
    public void onCallEvent(int callEvent, int callHandle, long callInfo)
    {
        // The event is only traced.
        debug("onCallEvent", "event=" + callEvent + " handle=" + callHandle);
    }

    /**
     * Keeps the state shown for the mobile in the header.
     *
     * @param state 2 while the phone book of the mobile is read
     * @param clear true to go back to no state
     */
    public synchronized void setHeaderMobileState(int state, boolean clear)
    {
        // clear wins over state: (2, true) stores 0, while (2, false) stores 2.
        headerMobileState = clear ? 0 : state;
        debug("setHeaderMobileState", "state=" + headerMobileState);
    }

    /**
     * Device ID of the connected mobile phone, 0 when none is connected.
     */
    private int getMobileDeviceId()
    {
        // The list size is read again on every pass. The first BTDevData that is both a smartphone
        // and connected wins, and its device id is returned.
        for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++)
        {
            AccDevDataIF data = AccessoryData.getBtDeviceAt(i);
            if (data instanceof BTDevData && ((BTDevData) data).isSmartPhone() && ((BTDevData) data).isConnected())
            {
                return data.getDeviceId();
            }
        }
        return 0;
    }

    private static void debug(String method, String msg)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug("EmbraceCcAdapter", method, msg);
        }
    }
}
