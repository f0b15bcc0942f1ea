/*
 * Sends line requests as messages: subscribing or unsubscribing a line-listener proxy, and
 * reporting that a feature was invoked with an int. A Proxy packs each call into a ParamMessage of
 * FAMILY 0x0105 with IDs 1 to 3. A Dispatcher checks the family ID, unpacks the parameters by
 * position and calls the real ILine. Both sides must agree on IDs and parameter order.
 */
package cip.callagent;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface ILine extends Interface, IFeatureListener
{
	/**
	 * Three distinct int codes, 1 to 3; nothing in this interface's methods takes or returns them.
	 */
	public static final int NORMAL_LINE = 1;
	public static final int INTERCOM_LINE = 2;
	public static final int EMBRACE_LINE = 3;

	/**
	 * The argument is itself an ILineListener message sender, so the line receives an object it
	 * can call across the message boundary.
	 */
	public void subscribe(ILineListener.Proxy clientProxy);
	public void unsubscribe(ILineListener.Proxy clientProxy);
	public void featureInvoked(Feature  f, int id);

	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0105;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};
	
	final static class Dispatcher implements MessageSink
	{
		private final ILine listener;
		public Dispatcher(ILine listener)
		{
			this.listener = listener;
		}
		
		public void sinkMessage(Message s) { sinkMessage(listener, s); }
		
		/**
		 * Unknown IDs and other families are ignored; mismatched parameter types throw
		 * ClassCastException.
		 */
		private static void sinkMessage(ILine d, Message message)
		{
			if(message.getFamily().getID() == FAMILY.getID())
			{
				ParamMessage pm = (ParamMessage) message;
				switch(message.getID())
				{
				case Proxy.ID_SUBSCRIBE: d.subscribe((ILineListener.Proxy) pm.getParam1()); break;
				case Proxy.ID_UNSUBSCRIBE: d.unsubscribe((ILineListener.Proxy) pm.getParam1()); break;
				// The int was boxed by Proxy.featureInvoked and is unboxed here; a null second
				// parameter would throw NullPointerException.
				case Proxy.ID_FEATURE_INVOKED: d.featureInvoked((Feature) pm.getParam1(), ((Integer) pm.getParam2()).intValue()); break;
				}
			}
		}
	}
	
	final static class Proxy extends InterfaceProxy implements ILine
	{
		final static private short ID_SUBSCRIBE = 1;
		final static private short ID_UNSUBSCRIBE = 2;
		final static private short ID_FEATURE_INVOKED = 3;

		public Proxy(MessageSink sink)
		{
			super(sink);
		}
		
		public void subscribe(ILineListener.Proxy clientProxy)
		{ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_SUBSCRIBE, clientProxy)); }

		public void unsubscribe(ILineListener.Proxy clientProxy){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_UNSUBSCRIBE, clientProxy)); }

		/**
		 * The Proxy names its int leg where the interface says id; either way it travels boxed as
		 * the second parameter, after the Feature.
		 */
		public void featureInvoked(Feature f, int leg)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_FEATURE_INVOKED, f, new Integer(leg)));
		}
	}
}
