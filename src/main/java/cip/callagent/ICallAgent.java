/*
 * Agent-wide commands sent over the message system in the same pattern as ICall. Proxy turns
 * subscribe, unsubscribe and featureInvoked into ParamMessages under FAMILY with IDs 1 to 3.
 * Dispatcher, installed as the sink, unpacks them and calls the real agent. The Proxy constants
 * and the Dispatcher cases must stay in step.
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
 * Commands to the call agent: subscriptions of agent listeners and features
 * invoked on the agent as a whole (for example on-hook, or a line or speed
 * dial key, with the line instance as id).
 */
public interface ICallAgent extends Interface
{
	public void subscribe(ICallAgentListener.Proxy clientProxy);
	public void unsubscribe(ICallAgentListener.Proxy clientProxy);
	/**
	 * The id travels boxed as an Integer in param2.
	 */
	public void featureInvoked(Feature f, int id);

	/**
	 * 0x0102 sets these messages apart from ICall and ICallAgentListener, whose IDs 1 to 3 are the
	 * same numbers.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		// Must differ from the other call agent families (0x0101 to 0x010A).
		private static final short ID = 0x0102;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final ICallAgent listener;
		public Dispatcher(ICallAgent listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		private static void sinkMessage(ICallAgent d, Message message)
		{
			// Other families are ignored; unknown IDs fall out of the switch with no call.
			if(message.getFamily().getID() == FAMILY.getID())
			{
				ParamMessage pm = (ParamMessage) message;
				switch(message.getID())
				{
				case Proxy.ID_SUBSCRIBE: d.subscribe((ICallAgentListener.Proxy) pm.getParam1()); break;
				case Proxy.ID_UNSUBSCRIBE: d.unsubscribe((ICallAgentListener.Proxy) pm.getParam1()); break;
				case Proxy.ID_FEATURE_INVOKED: d.featureInvoked((Feature) pm.getParam1(), ((Integer) pm.getParam2()).intValue()); break;
				}
			}
		}
	}

	public final static class Proxy extends InterfaceProxy implements ICallAgent
	{
		/**
		 * Private, but readable by the Dispatcher because both classes are nested in this
		 * interface.
		 */
		final static private short ID_SUBSCRIBE = 1;
		final static private short ID_UNSUBSCRIBE = 2;
		final static private short ID_FEATURE_INVOKED = 3;

		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void subscribe(ICallAgentListener.Proxy clientProxy) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_SUBSCRIBE, clientProxy)); }
		public void unsubscribe(ICallAgentListener.Proxy clientProxy) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_UNSUBSCRIBE, clientProxy)); }
		/**
		 * The Feature is sent as the caller's object, not a copy, unlike in
		 * ICallAgentListener.Proxy.
		 */
		public void featureInvoked(Feature f, int id) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_FEATURE_INVOKED, f, Integer.valueOf(id))); }
	}
}
