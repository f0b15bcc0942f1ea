/*
 * Event interface from the call agent to its clients, carried as messages. Proxy implements every
 * method by boxing primitives, copying Feature arguments and sending a ParamMessage with FAMILY
 * and the method's ID to its sink. Dispatcher, used as the receiving sink, checks the family,
 * switches on the ID, unboxes and casts the params in the same order, and calls the client.
 * Because the client's methods default to doing nothing, an event the client does not override is
 * consumed silently. The ID constants, the send arities and the switch cases form one contract, so
 * each method's entry in all three must change together.
 */
package cip.callagent;

import cip.app.Feature;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Events from the call agent to its clients: the lines, speed dials and
 * dynamic features it has, and the prompts it wants shown. Every method has
 * an empty default, so a client implements only the events it needs.
 */
public interface ICallAgentListener extends Interface
{
	/**
	 * Proxy overrides every one of these defaults, so each call on it becomes a message.
	 */
	public default void available() {}
	public default void unavailable() {}
	/**
	 * lineCommandSink is the ILine through which the client commands the new line. It is passed
	 * through as the same object, while both features are copied.
	 */
	public default void createLine(int position, LineFeature feature, Feature extraFeature, ILine lineCommandSink) {}
	public default void disposeLine(LineFeature feature) {}
	public default void setLineFeature(LineFeature feature) {}
	public default void createSpeed(int position, SpeedDialFeature feature) {}
	public default void disposeSpeed(SpeedDialFeature feature) {}
	public default void setSpeedFeature(SpeedDialFeature feature) {}
	public default void createDynamicFeature(int position, Feature feature) {}
	public default void disposeDynamicFeature(Feature feature) {}
	public default void setDynamicFeature(Feature feature) {}
	/**
	 * The array is sent as the same object, and its Feature elements are not copied, unlike the
	 * single-feature events.
	 */
	public default void selectFeatureSet(Feature[] featureSet) {}
	public default void statusDisplay(String statusItem) {}
	/**
	 * The four overloads differ only in arity. Each gets its own message ID (14 to 17), so the
	 * Dispatcher calls the overload with the matching number of arguments.
	 */
	public default void notifyDisplay(String itemDisplay, int notification) {}
	public default void notifyDisplay(String itemDisplay, int timeout, int notification) {}
	public default void notifyDisplay(String itemDisplay, int timeout, int notification, int pri) {}
	public default void notifyDisplay(String itemDisplay, int timeout, int notification, int pri, int element) {}
	public default void notifyClear(int promptMask) {}
	public default void activate(boolean highLight) {}
	public default void mobileConnected(int lineInstance, int networkId) {}
	public default void mobileDisconnected(int lineInstance, int networkId) {}
	public default void mobileBatteryStatus(int lineInstance, int networkId, int batteryLevel) {}
	public default void mobileSignalStatus(int lineInstance, int networkId, int signalLevel) {}
	public default void mobileServiceStatus(int lineInstance, int networkId, boolean hasService) {}
	/**
	 * The only event with six parameters, which is why Proxy has a six-argument send.
	 */
	public default void updateLineDn(int lineInstance, int net, String oldLineDN, String newLineDN,
			String alertingName, int lineWithCallInformation) {}

	/**
	 * Message IDs here overlap numerically with those of ICall and ICallAgent, so this family ID
	 * is what separates the three.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		// Must differ from the other call agent families (0x0101 to 0x010A).
		private static final short ID = 0x0101;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	/**
	 * Holds the client; sinkMessage(Message) forwards each message to the static method together
	 * with it.
	 */
	public final static class Dispatcher implements MessageSink
	{
		private final ICallAgentListener listener;
		public Dispatcher(ICallAgentListener listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * Unboxes an Integer param. A null param throws NullPointerException, and a non-Integer
		 * param throws ClassCastException.
		 */
		private static int i(Object o) { return ((Integer) o).intValue(); }

		/**
		 * Messages of another family and unknown IDs are dropped.
		 */
		private static void sinkMessage(ICallAgentListener d, Message message)
		{
			// Checked before the cast, so only this family's messages are treated as ParamMessage.
			if(message.getFamily().getID() == FAMILY.getID())
			{
				ParamMessage pm = (ParamMessage) message;
				switch(message.getID())
				{
				case Proxy.ID_AVAILABLE: d.available(); break;
				case Proxy.ID_UNAVAILABLE: d.unavailable(); break;
				// The parameter order mirrors Proxy.createLine: position, line feature, extra
				// feature, command sink.
				case Proxy.ID_CREATE_LINE: d.createLine(i(pm.getParam1()), (LineFeature) pm.getParam2(), (Feature) pm.getParam3(), (ILine) pm.getParam4()); break;
				case Proxy.ID_DISPOSE_LINE: d.disposeLine((LineFeature) pm.getParam1()); break;
				case Proxy.ID_SET_LINE: d.setLineFeature((LineFeature) pm.getParam1()); break;
				case Proxy.ID_CREATE_SPEED: d.createSpeed(i(pm.getParam1()), (SpeedDialFeature) pm.getParam2()); break;
				case Proxy.ID_DISPOSE_SPEED: d.disposeSpeed((SpeedDialFeature) pm.getParam1()); break;
				case Proxy.ID_SET_SPEED: d.setSpeedFeature((SpeedDialFeature) pm.getParam1()); break;
				case Proxy.ID_CREATE_DYNAMIC: d.createDynamicFeature(i(pm.getParam1()), (Feature) pm.getParam2()); break;
				case Proxy.ID_DISPOSE_DYNAMIC: d.disposeDynamicFeature((Feature) pm.getParam1()); break;
				case Proxy.ID_SET_DYNAMIC: d.setDynamicFeature((Feature) pm.getParam1()); break;
				// Cast straight back to Feature[], matching the array Proxy.selectFeatureSet
				// sends.
				case Proxy.ID_SELECT_FEATURE_SET: d.selectFeatureSet((Feature[]) pm.getParam1()); break;
				case Proxy.ID_STATUS_DISPLAY: d.statusDisplay((String) pm.getParam1()); break;
				// The ID selects the overload by argument count; for example, ID 15 calls
				// notifyDisplay(text, timeout, notification).
				case Proxy.ID_NOTIFY_DISPLAY2: d.notifyDisplay((String) pm.getParam1(), i(pm.getParam2())); break;
				case Proxy.ID_NOTIFY_DISPLAY3: d.notifyDisplay((String) pm.getParam1(), i(pm.getParam2()), i(pm.getParam3())); break;
				case Proxy.ID_NOTIFY_DISPLAY4: d.notifyDisplay((String) pm.getParam1(), i(pm.getParam2()), i(pm.getParam3()), i(pm.getParam4())); break;
				case Proxy.ID_NOTIFY_DISPLAY5: d.notifyDisplay((String) pm.getParam1(), i(pm.getParam2()), i(pm.getParam3()), i(pm.getParam4()), i(pm.getParam5())); break;
				case Proxy.ID_NOTIFY_CLEAR: d.notifyClear(i(pm.getParam1())); break;
				// Booleans travel boxed and are unwrapped with booleanValue, as in the mobile
				// service case.
				case Proxy.ID_ACTIVATE: d.activate(((Boolean) pm.getParam1()).booleanValue()); break;
				case Proxy.ID_MOBILE_CONNECTED: d.mobileConnected(i(pm.getParam1()), i(pm.getParam2())); break;
				case Proxy.ID_MOBILE_DISCONNECTED: d.mobileDisconnected(i(pm.getParam1()), i(pm.getParam2())); break;
				case Proxy.ID_MOBILE_BATTERY: d.mobileBatteryStatus(i(pm.getParam1()), i(pm.getParam2()), i(pm.getParam3())); break;
				case Proxy.ID_MOBILE_SIGNAL: d.mobileSignalStatus(i(pm.getParam1()), i(pm.getParam2()), i(pm.getParam3())); break;
				case Proxy.ID_MOBILE_SERVICE: d.mobileServiceStatus(i(pm.getParam1()), i(pm.getParam2()), ((Boolean) pm.getParam3()).booleanValue()); break;
				// Param order: line instance, net, old DN, new DN, alerting name, line with call
				// information.
				case Proxy.ID_UPDATE_LINE_DN: d.updateLineDn(i(pm.getParam1()), i(pm.getParam2()), (String) pm.getParam3(), (String) pm.getParam4(), (String) pm.getParam5(), i(pm.getParam6())); break;
				}
			}
		}
	}

	/**
	 * Sending side of the event interface; it overrides every default, so no event is lost on this
	 * side.
	 */
	public static final class Proxy extends InterfaceProxy implements ICallAgentListener
	{
		/**
		 * IDs run from 1 to 25 in declaration order, and the Dispatcher reads these private
		 * constants directly.
		 */
		final static private short ID_AVAILABLE = 1;
		final static private short ID_UNAVAILABLE = 2;
		final static private short ID_CREATE_LINE = 3;
		final static private short ID_DISPOSE_LINE = 4;
		final static private short ID_SET_LINE = 5;
		final static private short ID_CREATE_SPEED = 6;
		final static private short ID_DISPOSE_SPEED = 7;
		final static private short ID_SET_SPEED = 8;
		final static private short ID_CREATE_DYNAMIC = 9;
		final static private short ID_DISPOSE_DYNAMIC = 10;
		final static private short ID_SET_DYNAMIC = 11;
		final static private short ID_SELECT_FEATURE_SET = 12;
		final static private short ID_STATUS_DISPLAY = 13;
		final static private short ID_NOTIFY_DISPLAY2 = 14;
		final static private short ID_NOTIFY_DISPLAY3 = 15;
		final static private short ID_NOTIFY_DISPLAY4 = 16;
		final static private short ID_NOTIFY_DISPLAY5 = 17;
		final static private short ID_NOTIFY_CLEAR = 18;
		final static private short ID_ACTIVATE = 19;
		final static private short ID_MOBILE_CONNECTED = 20;
		final static private short ID_MOBILE_DISCONNECTED = 21;
		final static private short ID_MOBILE_BATTERY = 22;
		final static private short ID_MOBILE_SIGNAL = 23;
		final static private short ID_MOBILE_SERVICE = 24;
		final static private short ID_UPDATE_LINE_DN = 25;

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * One helper per arity, from zero to six params. Each builds a ParamMessage from FAMILY,
		 * this proxy, the ID and the params, and passes it to the sink.
		 */
		private void send(short id) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id)); }
		private void send(short id, Object p1) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, p1)); }
		private void send(short id, Object p1, Object p2) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, p1, p2)); }
		private void send(short id, Object p1, Object p2, Object p3) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, p1, p2, p3)); }
		private void send(short id, Object p1, Object p2, Object p3, Object p4) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, p1, p2, p3, p4)); }
		private void send(short id, Object p1, Object p2, Object p3, Object p4, Object p5) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, p1, p2, p3, p4, p5)); }
		private void send(short id, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, p1, p2, p3, p4, p5, p6)); }

		/**
		 * Features are sent as copies, so the receiver never shares the agent's instance.
		 */
		private static Feature copy(Feature f) { return f == null ? null : f.copy(); }

		public void available() { send(ID_AVAILABLE); }
		public void unavailable() { send(ID_UNAVAILABLE); }
		/**
		 * The position is boxed. A null extraFeature stays null through copy, and the ILine is not
		 * copied.
		 */
		public void createLine(int position, LineFeature feature, Feature extraFeature, ILine lineCommandSink) { send(ID_CREATE_LINE, Integer.valueOf(position), copy(feature), copy(extraFeature), lineCommandSink); }
		public void disposeLine(LineFeature feature) { send(ID_DISPOSE_LINE, copy(feature)); }
		public void setLineFeature(LineFeature feature) { send(ID_SET_LINE, copy(feature)); }
		public void createSpeed(int position, SpeedDialFeature feature) { send(ID_CREATE_SPEED, Integer.valueOf(position), copy(feature)); }
		public void disposeSpeed(SpeedDialFeature feature) { send(ID_DISPOSE_SPEED, copy(feature)); }
		public void setSpeedFeature(SpeedDialFeature feature) { send(ID_SET_SPEED, copy(feature)); }
		public void createDynamicFeature(int position, Feature feature) { send(ID_CREATE_DYNAMIC, Integer.valueOf(position), copy(feature)); }
		public void disposeDynamicFeature(Feature feature) { send(ID_DISPOSE_DYNAMIC, copy(feature)); }
		public void setDynamicFeature(Feature feature) { send(ID_SET_DYNAMIC, copy(feature)); }
		public void selectFeatureSet(Feature[] featureSet) { send(ID_SELECT_FEATURE_SET, featureSet); }
		public void statusDisplay(String statusItem) { send(ID_STATUS_DISPLAY, statusItem); }
		/**
		 * The int arguments are boxed in the same order the Dispatcher unboxes them with i.
		 */
		public void notifyDisplay(String itemDisplay, int notification) { send(ID_NOTIFY_DISPLAY2, itemDisplay, Integer.valueOf(notification)); }
		public void notifyDisplay(String itemDisplay, int timeout, int notification) { send(ID_NOTIFY_DISPLAY3, itemDisplay, Integer.valueOf(timeout), Integer.valueOf(notification)); }
		public void notifyDisplay(String itemDisplay, int timeout, int notification, int pri) { send(ID_NOTIFY_DISPLAY4, itemDisplay, Integer.valueOf(timeout), Integer.valueOf(notification), Integer.valueOf(pri)); }
		public void notifyDisplay(String itemDisplay, int timeout, int notification, int pri, int element) { send(ID_NOTIFY_DISPLAY5, itemDisplay, Integer.valueOf(timeout), Integer.valueOf(notification), Integer.valueOf(pri), Integer.valueOf(element)); }
		public void notifyClear(int promptMask) { send(ID_NOTIFY_CLEAR, Integer.valueOf(promptMask)); }
		/**
		 * The flag is boxed with Boolean.valueOf, and the Dispatcher unwraps it with booleanValue.
		 */
		public void activate(boolean highLight) { send(ID_ACTIVATE, Boolean.valueOf(highLight)); }
		public void mobileConnected(int lineInstance, int networkId) { send(ID_MOBILE_CONNECTED, Integer.valueOf(lineInstance), Integer.valueOf(networkId)); }
		public void mobileDisconnected(int lineInstance, int networkId) { send(ID_MOBILE_DISCONNECTED, Integer.valueOf(lineInstance), Integer.valueOf(networkId)); }
		public void mobileBatteryStatus(int lineInstance, int networkId, int batteryLevel) { send(ID_MOBILE_BATTERY, Integer.valueOf(lineInstance), Integer.valueOf(networkId), Integer.valueOf(batteryLevel)); }
		public void mobileSignalStatus(int lineInstance, int networkId, int signalLevel) { send(ID_MOBILE_SIGNAL, Integer.valueOf(lineInstance), Integer.valueOf(networkId), Integer.valueOf(signalLevel)); }
		public void mobileServiceStatus(int lineInstance, int networkId, boolean hasService) { send(ID_MOBILE_SERVICE, Integer.valueOf(lineInstance), Integer.valueOf(networkId), Boolean.valueOf(hasService)); }
		/**
		 * The three strings go as they are; the three ints are boxed, giving six params in the
		 * order the Dispatcher reads them.
		 */
		public void updateLineDn(int lineInstance, int net, String oldLineDN, String newLineDN,
				String alertingName, int lineWithCallInformation) { send(ID_UPDATE_LINE_DN, Integer.valueOf(lineInstance), Integer.valueOf(net), oldLineDN, newLineDN, alertingName, Integer.valueOf(lineWithCallInformation)); }
	}
}
