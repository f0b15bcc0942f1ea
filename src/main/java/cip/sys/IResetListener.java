/*
 * Sends a reset-status callback across a message sink. The Proxy wraps each statusChanged call in
 * a ParamMessage that carries this family and a message id. The Dispatcher takes that message back
 * apart and calls statusChanged on the listener it wraps.
 */
package cip.sys;

public interface IResetListener extends Interface
{
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 1542;
		}
		
		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new IResetListener.Proxy(sink);
		}
	};
	
	public void statusChanged(ResetService.ResetStatusData status);

	public static final class Proxy extends InterfaceProxy implements IResetListener
	{
		public Proxy(MessageSink sink) { super(sink); }

		private static final short ID_STATUS_CHANGED = 1;

		public void statusChanged(ResetService.ResetStatusData status)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_STATUS_CHANGED, status));
		}
	}

	public static final class Dispatcher implements MessageSink
	{
		public Dispatcher(IResetListener listener) {this.listener=listener;}
		private final IResetListener listener;
		
		public void sinkMessage(Message message) {sinkMessage(listener, message);}
		
		public static void sinkMessage(IResetListener listener, Message message)
		{
			// Messages are matched by family id, so any message from another family is ignored
			// here.
			if(message.getFamily().getID()==FAMILY.getID())
			{
				ParamMessage pm=(ParamMessage)message;
				
				// The switch has no default branch, so a message of this family with an unknown id
				// does nothing.
				switch(pm.getID())
				{
					case Proxy.ID_STATUS_CHANGED:
					{
						listener.statusChanged((ResetService.ResetStatusData)pm.getParam1());
						break;
					}
				}
			}
		}
	}
}
