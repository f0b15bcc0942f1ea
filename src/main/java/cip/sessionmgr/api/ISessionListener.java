/*
 * Lets a session listener be reached by message. Proxy turns a sessionUpdate call into a
 * ParamMessage of this FAMILY with id 1 and sends it to its MessageSink. Dispatcher, acting as a
 * sink, unpacks matching messages and calls the real listener, so both sides must agree on
 * FAMILY's id and ID_SESSION_UPDATE.
 */
package cip.sessionmgr.api;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import com.cisco.sessionapi.SessionEvent;

/**
 * Told of the events of the sessions it listens to.
 */
public interface ISessionListener extends Interface
{
	public void sessionUpdate(SessionEvent event);

	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0311;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final ISessionListener listener;
		public Dispatcher(ISessionListener listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message message)
		{
			// Messages of any other family or id are dropped silently. The cast below assumes a
			// matching message is a ParamMessage whose first parameter is a SessionEvent.
			if(message.getFamily().getID() == FAMILY.getID() && message.getID() == Proxy.ID_SESSION_UPDATE)
			{
				listener.sessionUpdate((SessionEvent) ((ParamMessage) message).getParam1());
			}
		}
	}

	public static final class Proxy extends InterfaceProxy implements ISessionListener
	{
		final static private short ID_SESSION_UPDATE = 1;

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * Proxy.this goes in as the message's source; the event is the only parameter.
		 */
		public void sessionUpdate(SessionEvent event) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_SESSION_UPDATE, event)); }
	}
}
