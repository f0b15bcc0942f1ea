/*
 * Keeps a connected Bluetooth headset in step with the phone's calls and mute state, and answers
 * the headset's hands-free commands. Once preloaded, the module is the IBtHfgAudioGtwy service:
 * callState, muteState and desireMute turn each change into jniNativeBt notifications, and
 * callState keeps one call index per call reference from call to call. On load it registers with
 * jniNativeBt and starts the BtUiEventManager event thread while Bluetooth is enabled. That thread
 * later hands events to processBtHfgEvent, which replies to the headset or passes mute answers on
 * to the media manager.
 */
package cip.accessories.bluetooth;

import cip.accessories.AccessoryData;
import cip.accessories.BluetoothEnabledProperty;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.util.Hashtable;

/**
 * Module "bthfgeventmanager": the phone as audio gateway (HFG) of a connected Bluetooth headset.
 * It registers IBtHfgAudioGtwy, through which the media manager reports call states and mute, and
 * passes them to the headset through the HFG calls of jniNativeBt. BtUiEventManager hands it the
 * HFG and mute events that come back from the headset.
 */
public class BtHfgEventManager extends Module implements IBtHfgAudioGtwy
{
    /**
     * Every constructor call sets this, so it holds the most recently built manager; getInstance
     * creates one only when none was ever built.
     */
    private static BtHfgEventManager instance = null;

    /** HFG call index per call reference, for the calls the headset was told of. */
    private final Hashtable callIndexes = new Hashtable();

    /**
     * Next HFG call index to hand out. It starts at 1 and only grows, so an index is not reused
     * after its call ends; it is read and changed only inside the synchronized callState.
     */
    private int nextCallIndex = 1;

    public BtHfgEventManager()
    {
        instance = this;
    }

    /**
     * The loaded module; where none is loaded, one that is not registered.
     */
    public static synchronized BtHfgEventManager getInstance()
    {
        if (instance == null)
        {
            instance = new BtHfgEventManager();
        }
        return instance;
    }

    /**
     * The service is registered only when the base preload succeeded, so a failed preload leaves
     * no IBtHfgAudioGtwy for the media manager to find.
     */
    protected boolean onPreload()
    {
        boolean ok = super.onPreload();
        if (ok)
        {
            SystemManager.registerService(IBtHfgAudioGtwy.class, this);
        }
        return ok;
    }

    /**
     * Registers the phone with the Bluetooth manager. The HFG events come through the Bluetooth
     * event thread (BtUiEventManager), which must run while Bluetooth is on: from the start when
     * it is on then, else once it is switched on.
     */
    protected boolean onLoad()
    {
        // Short-circuit order: btClientInit runs only after the base load succeeded, and any
        // nonzero result from it fails the load.
        boolean ok = super.onLoad() && jniNativeBt.btClientInit(getShortName()) == 0;
        // Without the Bluetooth enabled property, no listener is added and the event thread is
        // never started from here.
        if (ok && Property.propertyExists(BluetoothEnabledProperty.PROPERTY_NAME))
        {
            IPropertyListener.Proxy proxy = (IPropertyListener.Proxy) getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(new IPropertyListener()
                {
                    // Any change to the property, on or off, calls startEventThread, which checks
                    // for itself whether Bluetooth is now enabled.
                    public void propertyChanged(Property property)
                    {
                        startEventThread();
                    }

                    public void propertyAdded(Property property)
                    {
                    }

                    public void propertyRemoved(Property property)
                    {
                    }
                }), IPropertyListener.FAMILY);
            SystemManager.getPropertyManager().addListener(proxy, BluetoothEnabledProperty.PROPERTY_NAME);
            // Covers the case where Bluetooth is already on at load, since the listener fires only
            // on later changes.
            startEventThread();
        }
        return ok;
    }

    /**
     * Does nothing while Bluetooth is off, and nothing here reacts to it being turned off. The run
     * flag is set even when the thread is already alive; start is called only when it is not.
     */
    private static void startEventThread()
    {
        if (!((BluetoothEnabledProperty) Property.getProperty(BluetoothEnabledProperty.PROPERTY_NAME)).getEnabled())
        {
            return;
        }
        BtUiEventManager manager = BtUiEventManager.getInstance();
        manager.setThreadRun(true);
        if (!manager.isAlive())
        {
            manager.start();
        }
    }

    protected void onUnload()
    {
        // The service is unregistered before the base unload, so the media manager no longer finds
        // it while the module goes away.
        SystemManager.unregisterService(IBtHfgAudioGtwy.class);
        super.onUnload();
    }

    /**
     * Answers a request for IBtHfgAudioGtwy with this module and leaves every other class to the
     * base module.
     */
    public Interface getInterface(Class theClass)
    {
        if (theClass.equals(IBtHfgAudioGtwy.class))
        {
            return this;
        }
        return super.getInterface(theClass);
    }

    /**
     * HFG events and the mute answers of the headset.
     */
    public static boolean isSupportedEvent(BtEventInfo event)
    {
        // A null event gives false.
        if (event == null)
        {
            return false;
        }
        BtEventInfo.Type type = BtEventInfo.Type.get(event.eventType);
        return (type == BtEventInfo.Type.BT_EVENT_HFG) || (type == BtEventInfo.Type.BT_EVENT_MUTE);
    }

    public void processBtHfgEvent(BtEventInfo event)
    {
        debug("processBtHfgEvent", "" + event);
        BtEventInfo.Type type = BtEventInfo.Type.get(event.eventType);
        if (type == BtEventInfo.Type.BT_EVENT_MUTE)
        {
            // the headset answered a desireMute, or its mute key was pressed
            Service service = SystemManager.getService(IMediaManager.class);
            // When no media manager is registered, the mute answer is dropped. A status of 0 means
            // unmuted and any other value means muted.
            if (service != null)
            {
                ((IMediaManager) service.getInterface(IMediaManager.class)).hfpMuteConfirmed(event.status != 0);
            }
            return;
        }
        // An event that is not a BtHfgEventInfo carries no HFG type, so it is ignored and the
        // headset gets no reply.
        if (!(event instanceof BtHfgEventInfo))
        {
            return;
        }
        BtHfgEventInfo.Type hfgType = ((BtHfgEventInfo) event).getType();
        // Subscriber-number requests and DTMF are acknowledged with OK.
        if (hfgType == BtHfgEventInfo.Type.BT_HFG_EVENT_SUBSCRIBER_NUMBER_REQ
            || hfgType == BtHfgEventInfo.Type.BT_HFG_EVENT_DTMF)
        {
            jniNativeBt.btHfgSendOk();
        }
        else
        {
            // Call handling from the headset goes through the phone's own hook and keys; the
            // headset is told the command is not taken here.
            jniNativeBt.btHfgSendError(0);
        }
    }

    /**
     * Tells a connected headset of the call: ringing, dialing, alerting, active, held or gone.
     */
    public synchronized void callState(CallControlState currentCallState, CallControlState previousCallState,
                                       CallHandle handle)
    {
        // Nothing is sent and no index is assigned while AccessoryData.getConnectedSLID(34)
        // returns 0 or there is no call handle. A call that began during that time is first seen
        // at its next state change.
        if (AccessoryData.getConnectedSLID(34) == 0 || handle == null)
        {
            return;
        }
        // Calls are keyed by their call reference, boxed because Hashtable holds objects.
        Integer ref = new Integer(handle.getCallReference());
        Integer index = (Integer) callIndexes.get(ref);
        debug("callState", previousCallState + " -> " + currentCallState + " ref=" + ref + " index=" + index);
        // An ended call is removed from the map and hung up on the headset. An end for a call the
        // headset never heard of sends nothing.
        if (CallControlState.INACTIVE.equals(currentCallState))
        {
            if (index != null)
            {
                callIndexes.remove(ref);
                jniNativeBt.btHfgNotifyHangup(index.intValue());
            }
            return;
        }
        // The first state seen for a call assigns its index. A ringing call is announced as
        // incoming and stops there. Any other first state is announced as dialing and falls
        // through, so the first outgoing call seen in RINGOUT gets index 1, dialing(1) and then
        // alerting(1). Only an empty BtHfgNumber is passed, never the caller's number.
        if (index == null)
        {
            index = new Integer(nextCallIndex++);
            callIndexes.put(ref, index);
            if (CallControlState.RINGIN.equals(currentCallState))
            {
                jniNativeBt.btHfgNotifyIncoming(new BtHfgNumber(), new BtHfgCallIndex(index.intValue()));
                return;
            }
            jniNativeBt.btHfgNotifyDialing(new BtHfgNumber(), new BtHfgCallIndex(index.intValue()));
        }
        // Later states map one to one. For a known call, any state other than RINGOUT, CONNECTED
        // and LOCALHOLD sends nothing, and so does a repeated RINGIN.
        if (CallControlState.RINGOUT.equals(currentCallState))
        {
            jniNativeBt.btHfgNotifyAlerting(index.intValue());
        }
        else if (CallControlState.CONNECTED.equals(currentCallState))
        {
            jniNativeBt.btHfgNotifyActive(index.intValue());
        }
        else if (CallControlState.LOCALHOLD.equals(currentCallState))
        {
            jniNativeBt.btHfgNotifyHold(index.intValue());
        }
    }

    /**
     * Both mute methods send the same btMuteSync value, 1 to mute and 0 to unmute.
     */
    public void muteState(boolean mute)
    {
        jniNativeBt.btMuteSync(mute ? 1 : 0);
    }

    public void desireMute(boolean mute)
    {
        jniNativeBt.btMuteSync(mute ? 1 : 0);
    }

    /**
     * Messages are dropped until the trace services are found. The caller builds the message
     * string even when it is dropped.
     */
    private static void debug(String method, String msg)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug("BtHfgEventManager", method, msg);
        }
    }
}
