/*
 * Routes subscription and help-text changes for media resources to the service that owns them,
 * always as queued messages. All three methods are void, so the Proxy packs their arguments into
 * an Object[] inside a ParamMessage carrying FAMILY and the method's ID. The Dispatcher on the
 * receiving side unpacks them in the same order and calls its listener. MediaResource calls these
 * methods with itself as the resource.
 */
package cip.mmgr;

import cip.app.IFeatureListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.sys.Resource;
import cip.sys.SystemManager;

/**
 * The media resources (hook switch, speaker, headset, mute, volume keys):
 * who listens to a resource's feature and its help text.
 * <p>
 * The Proxy queues the commands (the void methods) to the service's queue;
 * a query, which returns a value, is answered by the registered service
 * directly.
 */
public interface IMediaResourceManager extends Interface
{
	public void subscribe(IFeatureListener listener, Resource resource, int sessionHandle);
	public void unsubscribe(Resource resource);
	public void setHelpId(Resource resource, int helpId);

	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0306;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final IMediaResourceManager listener;
		public Dispatcher(IMediaResourceManager listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * Each message carries its arguments as one Object[] in param1.
		 */
		private static void sinkMessage(IMediaResourceManager d, Message message)
		{
			// A message from another family returns here before the casts below could fail on it.
			if(message.getFamily().getID() != FAMILY.getID())
			{
				return;
			}
			// The array holds the arguments in the order the Proxy wrote them. For subscribe that
			// is {listener, resource, boxed sessionHandle}, so a[2] is unboxed back to an int.
			Object[] a = (Object[]) ((ParamMessage) message).getParam1();
			// An ID with no case is ignored without error.
			switch(message.getID())
			{
			case Proxy.ID_1: d.subscribe((IFeatureListener) a[0], (Resource) a[1], ((Integer) a[2]).intValue()); break;
			case Proxy.ID_2: d.unsubscribe((Resource) a[0]); break;
			case Proxy.ID_3: d.setHelpId((Resource) a[0], ((Integer) a[1]).intValue()); break;
			}
		}
	}

	public static final class Proxy extends InterfaceProxy implements IMediaResourceManager
	{
		/**
		 * These IDs must match the Dispatcher's cases one for one; they are unique only within
		 * FAMILY.
		 */
		final static private short ID_1 = 1;
		final static private short ID_2 = 2;
		final static private short ID_3 = 3;

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * Wraps the arguments with FAMILY, this proxy as the source and the method ID, and hands
		 * them to the sink given at construction.
		 */
		private void send(short id, Object[] args) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, args)); }

		/**
		 * The registered service, null while none is.
		 */
		private static IMediaResourceManager target()
		{
			cip.sys.Service s = SystemManager.getService(IMediaResourceManager.class);
			return (s instanceof IMediaResourceManager) ? (IMediaResourceManager) s : null;
		}

		/**
		 * The subscription takes effect only when the Dispatcher calls subscribe on the service,
		 * not when this method returns.
		 */
		public void subscribe(IFeatureListener listener, Resource resource, int sessionHandle) { send(ID_1, new Object[] {listener, resource, new Integer(sessionHandle)}); }
		public void unsubscribe(Resource resource) { send(ID_2, new Object[] {resource}); }
		public void setHelpId(Resource resource, int helpId) { send(ID_3, new Object[] {resource, new Integer(helpId)}); }
	}
}
