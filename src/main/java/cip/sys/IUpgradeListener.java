/*
 * Sends an upgrade-status callback across a message sink. The Proxy packs each statusChanged call
 * into a ParamMessage tagged with this family and message id 1. The Dispatcher checks the family,
 * casts the first parameter back to UpgradeStatusIF and calls the listener it wraps.
 */
package cip.sys;

public interface IUpgradeListener extends Interface
{
	public final static MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 1545;
		}
		
		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new IUpgradeListener.Proxy(sink);
		}
	};
	
	public void statusChanged(UpgradeStatusIF status);
	
	public static final class Proxy extends InterfaceProxy implements IUpgradeListener
	{
		public Proxy(MessageSink sink) { super(sink); }

		private static final short ID_STATUS_CHANGED = 1;

		public void statusChanged(UpgradeStatusIF status)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_STATUS_CHANGED, status));
		}
	}
	
	public static final class Dispatcher implements MessageSink
	{
		public Dispatcher(IUpgradeListener listener) { this.listener = listener; }
		private final IUpgradeListener listener;
		
		public void sinkMessage(Message message) { sinkMessage(listener, message); }
		
		public static void sinkMessage(IUpgradeListener listener, Message message)
		{
			// A message of any other family passes through with no call to the listener.
			if(message.getFamily().getID() == FAMILY.getID())
			{
				ParamMessage pm = (ParamMessage)message;
				
				switch(pm.getID())
				{
					case Proxy.ID_STATUS_CHANGED:
					{
						// This cast assumes the sender put an UpgradeStatusIF as the first
						// parameter, as Proxy.statusChanged does.
						listener.statusChanged((UpgradeStatusIF)pm.getParam1());
						break;
					}
				}
			}
		}
	}
}
