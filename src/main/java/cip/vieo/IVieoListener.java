/*
 * Carries vieoEvent calls as messages. The Proxy boxes event and value into param1 and param2 of a
 * ParamMessage of FAMILY and hands it to its sink; the Dispatcher, on a message of that family
 * with the event ID, unboxes both ints and calls its listener. Unlike IVieo, the arguments travel
 * as two params, not one array.
 */
package cip.vieo;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Told of the events of the video device (camera attached or removed,
 * video started or stopped).
 */
public interface IVieoListener extends Interface
{
	public void vieoEvent(int event, int value);

	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0308;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final IVieoListener listener;
		public Dispatcher(IVieoListener listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message message)
		{
			// Any other family or message ID is dropped silently.
			if(message.getFamily().getID() == FAMILY.getID() && message.getID() == Proxy.ID_VIEO_EVENT)
			{
				ParamMessage pm = (ParamMessage) message;
				// Both params must be Integers, as the Proxy puts them there; anything else throws
				// ClassCastException.
				listener.vieoEvent(((Integer) pm.getParam1()).intValue(), ((Integer) pm.getParam2()).intValue());
			}
		}
	}

	public static final class Proxy extends InterfaceProxy implements IVieoListener
	{
		final static private short ID_VIEO_EVENT = 1;

		public Proxy(MessageSink sink)
		{ super(sink); }

		public void vieoEvent(int event, int value) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_VIEO_EVENT, Integer.valueOf(event), Integer.valueOf(value))); }
	}
}
