/*
 * Turns calls on the upgrade service into messages sent to a sink, and turns those messages back
 * into calls. The fire-and-forget methods (request, subscribe, unsubscribe) send a ParamMessage
 * and return straight away. The four query methods each send a WaitInterfaceMessage and then read
 * the answer from it. On the receiving side, the Dispatcher calls the real service and stores the
 * return value in that same message with setObject. The message object is the only state the two
 * sides share, and the caller's getResult depends on the dispatcher having stored a value.
 */
package cip.sys;

import java.util.List;

public interface IUpgradeService extends Interface
{
	public final static MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 1544;
		}
		
		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new IUpgradeService.Proxy(sink);
		}
	};
	
	public void request(String component, String version, String type, String env, boolean force, String payload);
	public List getStatus();
	public UpgradeStatusIF getUpgradeStatus();
	public Boolean downloadInProgress();
	public Boolean upgradingInProgress();
	public void subscribe(IUpgradeListener service);
	public void unsubscribe(IUpgradeListener service);
	
	public static final class Proxy extends InterfaceProxy implements IUpgradeService
	{
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		/**
		 * These ids are the only key the Dispatcher uses to pick a method, so Proxy and Dispatcher
		 * must keep the same values.
		 */
		private static final short ID_SUBSCRIBE = 1;
		private static final short ID_UNSUBSCRIBE = 2;
		private static final short ID_REQUEST = 3;
		private static final short ID_STATUS = 4;
		private static final short ID_DOWNLOADING = 5;
		private static final short ID_UPGRADE_STATUS = 6;
		private static final short ID_UPGRADING = 7;
		
		public void request(String component, String version, String type, String env, boolean force, String payload)
		{
			// The force flag is boxed so it fits in the parameter list, and the Dispatcher unboxes
			// it as the fifth parameter.
			ParamMessage pm = new ParamMessage(FAMILY, this, ID_REQUEST, component, version, type, env, new Boolean(force), payload);
			getSink().sinkMessage(pm);
		}
		
		public List getStatus()
		{
			WaitInterfaceMessage msg = new WaitInterfaceMessage(FAMILY, this, ID_STATUS);
			getSink().sinkMessage(msg);
			
			// The call returns whatever getResult yields, which is null if the wait does not
			// complete.
			return (List)msg.getResult();
		}
		
		public UpgradeStatusIF getUpgradeStatus()
		{
			WaitInterfaceMessage msg = new WaitInterfaceMessage(FAMILY, this, ID_UPGRADE_STATUS);
			getSink().sinkMessage(msg);
			
			return (UpgradeStatusIF)msg.getResult();
		}
		
		public Boolean downloadInProgress()
		{
			WaitInterfaceMessage msg = new WaitInterfaceMessage(FAMILY, this, ID_DOWNLOADING);
			getSink().sinkMessage(msg);
			
			return (Boolean)msg.getResult();
		}
		
		public Boolean upgradingInProgress()
		{
			WaitInterfaceMessage msg = new WaitInterfaceMessage(FAMILY, this, ID_UPGRADING);
			getSink().sinkMessage(msg);
			
			return (Boolean)msg.getResult();
		}
		
		public void subscribe(IUpgradeListener listener)
		{
			ParamMessage pm = new ParamMessage(FAMILY, this, ID_SUBSCRIBE, listener);
			getSink().sinkMessage(pm);
		}

		public void unsubscribe(IUpgradeListener listener)
		{
			ParamMessage pm = new ParamMessage(FAMILY, this, ID_UNSUBSCRIBE, listener);
			getSink().sinkMessage(pm);
		}
	}
	
	public static final class Dispatcher implements MessageSink
	{
		public Dispatcher(IUpgradeService listener) { this.listener = listener; }
		private final IUpgradeService listener;
		
		public void sinkMessage(Message message) { sinkMessage(listener, message); }
		
		public static void sinkMessage(IUpgradeService service, Message message)
		{
			if(message.getFamily().getID() == FAMILY.getID())
			{
				// Every message of this family must be a ParamMessage, or this cast throws.
				ParamMessage pm = (ParamMessage)message;
				
				switch(pm.getID())
				{
					// The query ids also assume the message is a WaitInterfaceMessage, which only
					// the Proxy query methods build.
					case Proxy.ID_STATUS:
					{
						((WaitInterfaceMessage)pm).setObject(service.getStatus());
						break;
					}
					case Proxy.ID_DOWNLOADING:
					{
						((WaitInterfaceMessage)pm).setObject(service.downloadInProgress());
						break;
					}
					case Proxy.ID_UPGRADE_STATUS:
					{
						((WaitInterfaceMessage)pm).setObject(service.getUpgradeStatus());
						break;
					}
					case Proxy.ID_UPGRADING:
					{
						((WaitInterfaceMessage)pm).setObject(service.upgradingInProgress());
						break;
					}
					case Proxy.ID_SUBSCRIBE:
					{
						service.subscribe((IUpgradeListener)pm.getParam1());
						break;
					}

					case Proxy.ID_UNSUBSCRIBE:
					{
						service.unsubscribe((IUpgradeListener)pm.getParam1());
						break;
					}
					case Proxy.ID_REQUEST:
					{
						// Parameters are read back in the order Proxy.request packed them:
						// component, version, type, env, force, payload.
						service.request((String)pm.getParam1(), (String)pm.getParam2(), (String)pm.getParam3(), (String)pm.getParam4(), ((Boolean)pm.getParam5()).booleanValue(), (String)pm.getParam6());
						break;
					}
				}
			}
		}
	}
	
	/**
	 * A ParamMessage that also holds an InterfaceMethodResult, so a value can travel back to the
	 * sender.
	 */
	public static final class WaitInterfaceMessage extends ParamMessage
	{
		public WaitInterfaceMessage(MessageFamily family, Object source, short ID) { super(family, source, ID); }
		
		public final InterfaceMethodResult result = new InterfaceMethodResult();
		
		public void setObject(Object object)
		{
			result.setResult(object);
		}
		
		public Object getResult()
		{
			Object object = null;
			
			try
			{
				// The stored object is returned only when waitComplete reports true. In every
				// other case, including a MethodCanceledException, the caller gets null.
				if(result.waitComplete())
				{
					object = result.getResult();
				}
				else
				{
					System.out.println("result.waitComplete() returned false!");
				}
			}
			catch (MethodCanceledException e)
			{
				e.printStackTrace();
			}
			
			return object;
		}
	}
}
