/*
 * Carries subscribe and unsubscribe calls as messages. The Proxy packs each call's argument into
 * an Object[] inside a ParamMessage of FAMILY with a per-method ID and hands it to its sink. The
 * Dispatcher, built around the real implementation, drops messages of other families, unpacks the
 * array and calls the matching method. FAMILY's createProxy lets the framework obtain a Proxy for
 * any sink.
 */
package cip.vieo;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.sys.SystemManager;

/**
 * The video I/O service: it reports the video device's events to one
 * subscribed listener.
 * <p>
 * The Proxy queues the commands (the void methods) to the service's queue;
 * a query, which returns a value, is answered by the registered service
 * directly.
 */
public interface IVieo extends Interface
{
	public void subscribe(IVieoListener.Proxy vieoProxy);
	public void unsubscribe(IVieoListener.Proxy vieoProxy);

	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0307;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final IVieo listener;
		public Dispatcher(IVieo listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * Each message carries its arguments as one Object[] in param1.
		 */
		private static void sinkMessage(IVieo d, Message message)
		{
			// Messages of any other family are ignored before any cast is tried.
			if(message.getFamily().getID() != FAMILY.getID())
			{
				return;
			}
			// Assumes the message was built by this Proxy; a non-ParamMessage or a param1 that is
			// not an Object[] throws ClassCastException.
			Object[] a = (Object[]) ((ParamMessage) message).getParam1();
			// The IDs must match Proxy's ID_1 and ID_2; any other ID falls through the switch
			// without a call.
			switch(message.getID())
			{
			case Proxy.ID_1: d.subscribe((IVieoListener.Proxy) a[0]); break;
			case Proxy.ID_2: d.unsubscribe((IVieoListener.Proxy) a[0]); break;
			}
		}
	}

	public static final class Proxy extends InterfaceProxy implements IVieo
	{
		final static private short ID_1 = 1;
		final static private short ID_2 = 2;

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * Every command uses this one path, so the argument order in each array must match what
		 * the Dispatcher reads from a[0].
		 */
		private void send(short id, Object[] args) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, args)); }

		/**
		 * The registered service, null while none is.
		 */
		private static IVieo target()
		{
			cip.sys.Service s = SystemManager.getService(IVieo.class);
			// instanceof also yields null for a registered service object that does not implement
			// IVieo.
			return (s instanceof IVieo) ? (IVieo) s : null;
		}

		public void subscribe(IVieoListener.Proxy vieoProxy) { send(ID_1, new Object[] {vieoProxy}); }
		public void unsubscribe(IVieoListener.Proxy vieoProxy) { send(ID_2, new Object[] {vieoProxy}); }
	}
}
