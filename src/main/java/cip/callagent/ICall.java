/*
 * Command interface for one call, carried over the message system. Proxy packs each call into a
 * ParamMessage tagged with FAMILY and a per-method ID and hands it to its sink. Dispatcher,
 * installed as a sink, unpacks such messages and calls the real ICall. The two sides agree only
 * through the ID constants and the parameter order, so a new method needs a new ID, a Proxy method
 * and a Dispatcher case together. Features and keys are sent as the same objects, not copies.
 */
package cip.callagent;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Commands to one call: features invoked on it, keypad digits, the answer to
 * an authorization request, and subscriptions of call listeners.
 */
public interface ICall extends Interface
{
	public void subscribe(ICallListener.Proxy clientProxy);
	public void unsubscribe(ICallListener.Proxy clientProxy);
	public void featureInvoked(Feature f, int id);
	public void keyPressed(KeypadKey key);
	public void keyReleased(KeypadKey key);
	/**
	 * The response travels as an AuthorizationFeature in param1.
	 */
	public void authorizationResponse(AuthorizationFeature response);

	/**
	 * Message IDs repeat across families (1 to 6 here), so the family ID is what keeps another
	 * interface's messages out of this Dispatcher.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		// Must differ from the other call agent families (0x0101 to 0x010A).
		private static final short ID = 0x0103;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	public final static class Dispatcher implements MessageSink
	{
		private final ICall listener;
		public Dispatcher(ICall listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * Static, so it holds no state beyond the ICall passed in.
		 */
		private static void sinkMessage(ICall d, Message message)
		{
			// Messages of other families are ignored; within this family, an ID not in the switch
			// is also dropped.
			if(message.getFamily().getID() == FAMILY.getID())
			{
				ParamMessage pm = (ParamMessage) message;
				switch(message.getID())
				{
				case Proxy.ID_SUBSCRIBE: d.subscribe((ICallListener.Proxy) pm.getParam1()); break;
				case Proxy.ID_UNSUBSCRIBE: d.unsubscribe((ICallListener.Proxy) pm.getParam1()); break;
				// The Proxy boxed the int id as an Integer in param2; it is unboxed here.
				case Proxy.ID_FEATURE_INVOKED: d.featureInvoked((Feature) pm.getParam1(), ((Integer) pm.getParam2()).intValue()); break;
				case Proxy.ID_KEY_PRESSED: d.keyPressed((KeypadKey) pm.getParam1()); break;
				case Proxy.ID_KEY_RELEASED: d.keyReleased((KeypadKey) pm.getParam1()); break;
				case Proxy.ID_AUTHORIZATION_RESPONSE: d.authorizationResponse((AuthorizationFeature) pm.getParam1()); break;
				}
			}
		}
	}

	public final static class Proxy extends InterfaceProxy implements ICall
	{
		/**
		 * These are private, yet the Dispatcher reads them because both classes are nested in the
		 * same interface.
		 */
		final static private short ID_SUBSCRIBE = 1;
		final static private short ID_UNSUBSCRIBE = 2;
		final static private short ID_FEATURE_INVOKED = 3;
		final static private short ID_KEY_PRESSED = 4;
		final static private short ID_KEY_RELEASED = 5;
		final static private short ID_AUTHORIZATION_RESPONSE = 6;

		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void subscribe(ICallListener.Proxy clientProxy) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_SUBSCRIBE, clientProxy)); }
		public void unsubscribe(ICallListener.Proxy clientProxy) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_UNSUBSCRIBE, clientProxy)); }
		/**
		 * The id is boxed with Integer.valueOf so it can travel as an Object param.
		 */
		public void featureInvoked(Feature f, int id) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_FEATURE_INVOKED, f, Integer.valueOf(id))); }
		public void keyPressed(KeypadKey key) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_KEY_PRESSED, key)); }
		public void keyReleased(KeypadKey key) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_KEY_RELEASED, key)); }
		public void authorizationResponse(AuthorizationFeature response) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_AUTHORIZATION_RESPONSE, response)); }
	}
}
