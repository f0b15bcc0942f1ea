/*
 * Carries line events from a line to each of its clients as messages, so that every client handles
 * them on its own queue. A line calls a Proxy, which puts up to three arguments in the slots of a
 * ParamMessage and hands it to the client's sink; the client's Dispatcher checks the family and
 * calls the same method on the client's listener. The message ids and the slot order are the only
 * contract between the two sides. CallOrderArray wraps the call numbers so that they travel as a
 * single message argument.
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
 * Events of one line to its clients: calls created, begun, ended and disposed
 * on it, and changes of the line itself.
 */
public interface ILineListener extends Interface
{
	public void callCreated(CallNumberHandle handle, ICall call);
	public void callDisposed(CallNumberHandle handle);
	public void callBegin(CallNumberHandle handle);
	public void callEnd(CallNumberHandle callNumber, int connectionId, boolean showCause);
	public void callOrder(CallOrderArray order, boolean visibleOnly);
	public void activate(boolean on, int callNumber, long dialString);
	public void deactivate();
	public void alternate(int callNumber, long dialString);
	public void featureChanged(Feature feature);
	public void crossLineFeature(boolean crossLine, int position);
	public void setLineWeight(int weight, long generation);
	public void notifyInFocusAppName(String appName);

	/**
	 * The call numbers of a line in display order.
	 */
	public static final class CallOrderArray
	{
		/**
		 * The array the constructor received, kept as it is: sender and receiver share it once it
		 * is sent.
		 */
		public final int[] callNumbers;

		/**
		 * The constructor stores the array reference it is given, so a null or empty array passes
		 * through unchanged.
		 */
		public CallOrderArray(int[] callNumbers)
		{
			this.callNumbers = callNumbers;
		}
	}

	/**
	 * This id tells the Dispatcher which messages are line events; createProxy gives a queue
	 * manager a Proxy that posts them to a sink.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		// Must differ from the other call agent families (0x0101 to 0x010A).
		private static final short ID = 0x0106;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final ILineListener listener;
		public Dispatcher(ILineListener listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		private static int i(Object o) { return ((Integer) o).intValue(); }
		private static long l(Object o) { return ((Long) o).longValue(); }
		private static boolean b(Object o) { return ((Boolean) o).booleanValue(); }

		/**
		 * Unlike ICallControl, arguments travel in param1 to param3 rather than in an array, so
		 * each case reads the slots its Proxy method filled, in the same order.
		 */
		private static void sinkMessage(ILineListener d, Message message)
		{
			// Messages of another family and unknown ids fall through with no call and no error.
			if(message.getFamily().getID() == FAMILY.getID())
			{
				ParamMessage pm = (ParamMessage) message;
				switch(message.getID())
				{
				case Proxy.ID_CALL_CREATED: d.callCreated((CallNumberHandle) pm.getParam1(), (ICall) pm.getParam2()); break;
				case Proxy.ID_CALL_DISPOSED: d.callDisposed((CallNumberHandle) pm.getParam1()); break;
				case Proxy.ID_CALL_BEGIN: d.callBegin((CallNumberHandle) pm.getParam1()); break;
				// The second and third slots were boxed by Proxy.callEnd as Integer and Boolean; a
				// slot of another type throws ClassCastException here.
				case Proxy.ID_CALL_END: d.callEnd((CallNumberHandle) pm.getParam1(), i(pm.getParam2()), b(pm.getParam3())); break;
				case Proxy.ID_CALL_ORDER: d.callOrder((CallOrderArray) pm.getParam1(), b(pm.getParam2())); break;
				// The third slot is a Long, so it goes through l(); reading it with i() would
				// throw ClassCastException.
				case Proxy.ID_ACTIVATE: d.activate(b(pm.getParam1()), i(pm.getParam2()), l(pm.getParam3())); break;
				case Proxy.ID_DEACTIVATE: d.deactivate(); break;
				case Proxy.ID_ALTERNATE: d.alternate(i(pm.getParam1()), l(pm.getParam2())); break;
				case Proxy.ID_FEATURE_CHANGED: d.featureChanged((Feature) pm.getParam1()); break;
				case Proxy.ID_CROSS_LINE: d.crossLineFeature(b(pm.getParam1()), i(pm.getParam2())); break;
				case Proxy.ID_LINE_WEIGHT: d.setLineWeight(i(pm.getParam1()), l(pm.getParam2())); break;
				case Proxy.ID_IN_FOCUS_APP: d.notifyInFocusAppName((String) pm.getParam1()); break;
				}
			}
		}
	}

	/**
	 * The sending end used by Line: each method posts one message to the sink given at
	 * construction, with Proxy.this as sender.
	 */
	public static final class Proxy extends InterfaceProxy implements ILineListener
	{
		final static private short ID_CALL_CREATED = 1;
		final static private short ID_CALL_DISPOSED = 2;
		final static private short ID_CALL_BEGIN = 3;
		final static private short ID_CALL_END = 4;
		final static private short ID_CALL_ORDER = 5;
		final static private short ID_ACTIVATE = 6;
		final static private short ID_DEACTIVATE = 7;
		final static private short ID_ALTERNATE = 8;
		final static private short ID_FEATURE_CHANGED = 9;
		final static private short ID_CROSS_LINE = 10;
		final static private short ID_LINE_WEIGHT = 11;
		final static private short ID_IN_FOCUS_APP = 12;

		public Proxy(MessageSink sink)
		{ super(sink); }

		public void callCreated(CallNumberHandle handle, ICall call) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_CREATED, handle, call)); }
		public void callDisposed(CallNumberHandle handle) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_DISPOSED, handle)); }
		public void callBegin(CallNumberHandle handle) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_BEGIN, handle)); }
		public void callEnd(CallNumberHandle callNumber, int connectionId, boolean showCause) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_END, callNumber, Integer.valueOf(connectionId), Boolean.valueOf(showCause))); }
		public void callOrder(CallOrderArray order, boolean visibleOnly) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_ORDER, order, Boolean.valueOf(visibleOnly))); }
		public void activate(boolean on, int callNumber, long dialString) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_ACTIVATE, Boolean.valueOf(on), Integer.valueOf(callNumber), Long.valueOf(dialString))); }
		/**
		 * This message carries no parameters, so the Dispatcher reads no slot for it.
		 */
		public void deactivate() { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_DEACTIVATE)); }
		public void alternate(int callNumber, long dialString) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_ALTERNATE, Integer.valueOf(callNumber), Long.valueOf(dialString))); }
		/**
		 * The feature is sent as a copy, so the receiver never shares the line's instance.
		 */
		public void featureChanged(Feature feature) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_FEATURE_CHANGED, feature.copy())); }
		public void crossLineFeature(boolean crossLine, int position) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CROSS_LINE, Boolean.valueOf(crossLine), Integer.valueOf(position))); }
		public void setLineWeight(int weight, long generation) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_LINE_WEIGHT, Integer.valueOf(weight), Long.valueOf(generation))); }
		public void notifyInFocusAppName(String appName) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_IN_FOCUS_APP, appName)); }
	}
}
