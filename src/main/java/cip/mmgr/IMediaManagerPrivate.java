/*
 * Carries four notifications from the media layer to the media manager as queued messages. A
 * caller holding a Proxy calls a method. The Proxy packs the arguments into an Object[] inside a
 * ParamMessage tagged with FAMILY and a per-method ID, and hands it to its sink. On the receiving
 * side a Dispatcher unpacks the array and calls the same method on its listener. The Proxy's ID
 * constants must stay in step with the Dispatcher's switch, and the argument order written by the
 * Proxy must match the indexes the Dispatcher reads.
 */
package cip.mmgr;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.sys.SystemManager;

/**
 * What the media manager hears from the media layer below it: a ringer
 * that finished, an unreachable far end, and the media features coming and
 * going.
 * <p>
 * The Proxy queues the commands (the void methods, and ringerDoneCallback,
 * icmpUnreachableCallback, mediaFeaturesAvailable,
 * mediaFeaturesUnavailable) to the service's queue; a query, which returns
 * a value, is answered by the registered service directly.
 */
public interface IMediaManagerPrivate extends Interface
{
	public int ringerDoneCallback(int ringerId, int status);
	public int icmpUnreachableCallback();
	public int mediaFeaturesAvailable();
	public int mediaFeaturesUnavailable();

	/**
	 * Family 0x0305 tags every message of this interface. It must differ from the other media
	 * manager families (0x0302, 0x0303, 0x0306), or a Dispatcher would accept a message it cannot
	 * decode.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0305;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final IMediaManagerPrivate listener;
		public Dispatcher(IMediaManagerPrivate listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * Each message carries its arguments as one Object[] in param1.
		 */
		private static void sinkMessage(IMediaManagerPrivate d, Message message)
		{
			// A message of any other family returns here untouched, before the ParamMessage and
			// Object[] casts below could fail on it.
			if(message.getFamily().getID() != FAMILY.getID())
			{
				return;
			}
			// Unwraps the array written by Proxy.send, read back in the order it was built:
			// ringerDoneCallback(7, 0) arrives as {7, 0}, and a[0] becomes ringerId 7.
			Object[] a = (Object[]) ((ParamMessage) message).getParam1();
			// An ID with no case is dropped without error. The int each listener method returns is
			// discarded, because no caller waits for it.
			switch(message.getID())
			{
			case Proxy.ID_1: d.ringerDoneCallback(((Integer) a[0]).intValue(), ((Integer) a[1]).intValue()); break;
			case Proxy.ID_2: d.icmpUnreachableCallback(); break;
			case Proxy.ID_3: d.mediaFeaturesAvailable(); break;
			case Proxy.ID_4: d.mediaFeaturesUnavailable(); break;
			}
		}
	}

	public static final class Proxy extends InterfaceProxy implements IMediaManagerPrivate
	{
		/**
		 * These IDs are unique only within FAMILY, and the Dispatcher matches on these same
		 * constants.
		 */
		final static private short ID_1 = 1;
		final static private short ID_2 = 2;
		final static private short ID_3 = 3;
		final static private short ID_4 = 4;

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * Wraps the arguments with FAMILY, this proxy as the source and the method ID, then passes
		 * them to the sink given at construction. Since sinkMessage is void, no answer comes back.
		 */
		private void send(short id, Object[] args) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, args)); }

		/**
		 * The registered service, null while none is.
		 */
		private static IMediaManagerPrivate target()
		{
			cip.sys.Service s = SystemManager.getService(IMediaManagerPrivate.class);
			return (s instanceof IMediaManagerPrivate) ? (IMediaManagerPrivate) s : null;
		}

		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int ringerDoneCallback(int ringerId, int status)
		{
			// Both ints are boxed because the message carries only objects, and the Dispatcher
			// unboxes a[0] and a[1] in this order.
			send(ID_1, new Object[] {new Integer(ringerId), new Integer(status)});
			return 0;
		}
		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int icmpUnreachableCallback()
		{
			send(ID_2, new Object[] {});
			return 0;
		}
		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int mediaFeaturesAvailable()
		{
			send(ID_3, new Object[] {});
			return 0;
		}
		/**
		 * A command: it is queued, so its status is not known here; 0 is answered.
		 */
		public int mediaFeaturesUnavailable()
		{
			send(ID_4, new Object[] {});
			return 0;
		}
	}
}
