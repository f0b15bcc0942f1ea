/*
 * Delivers module state changes as messages. All five callbacks share the single id
 * ID_STATE_CHANGED, so Proxy adds the module as the first parameter and a state code as the
 * second: 1 for preloading, 2 for loading, 3 for loaded, 4 for unloading and 5 for unloaded.
 * Dispatcher filters on family 1538, reads the code back, and calls the matching listener method.
 * Proxy and Dispatcher therefore have to agree on these codes.
 */
package cip.sys;

/** Listener for module state changes. */

public interface IModuleListener extends Interface
{
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			// Differs from IModule's 1537, so each dispatcher skips the other's messages.
			return 1538;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**  Module in preloading */
	public void modulePreloading(Module module);

	/**  Module in loading */
	public void moduleLoading(Module module);

	/** Module is loaded */
	public void moduleLoaded(Module module);

	/**  Module is unloading */
	public void moduleUnloading(Module module);

	/**  Module is unloaded */
	public void moduleUnloaded(Module module);

	/** This is the interface a source multicasts events through. */
	public interface Source extends EventSource
	{
		void addListener(IModuleListener listener);
		void removeListener(IModuleListener listener);
	}

	/** Proxy for this interface. */
	public static final class Proxy extends InterfaceProxy implements IModuleListener
	{
		/** Message ids */
		private static final short ID_STATE_CHANGED = 0;

		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void modulePreloading(Module module)
		{
			// State code 1 is read back in Dispatcher as modulePreloading.
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_STATE_CHANGED,
				module, new Integer(1)));
		}

		public void moduleLoading(Module module)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_STATE_CHANGED,
				module, new Integer(2)));
		}

		public void moduleLoaded(Module module)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_STATE_CHANGED,
				module, new Integer(3)));
		}

		public void moduleUnloading(Module module)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_STATE_CHANGED,
				module, new Integer(4)));
		}

		public void moduleUnloaded(Module module)
		{
			// State code 5 is read back in Dispatcher as moduleUnloaded.
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_STATE_CHANGED,
				module, new Integer(5)));
		}
	}

	/** Dispatcher for this interface. */
	public static final class Dispatcher implements MessageSink
	{
		private final IModuleListener listener;

		public Dispatcher(IModuleListener listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message msg)
		{
			sinkMessage(listener, msg);
		}

		public static void sinkMessage(IModuleListener listener, Message msg)
		{
			if (msg.getFamily().getID() == FAMILY.getID())
			{
				switch (msg.getID())
				{
					case Proxy.ID_STATE_CHANGED:
						{
							// The casts expect a ParamMessage holding a Module and an Integer; any
							// other contents throw ClassCastException.
							ParamMessage pmsg = (ParamMessage)msg;
							Module m = (Module)pmsg.getParam1();
							// An Integer param2 that is null throws NullPointerException when it
							// is unboxed here.
							int s = ((Integer)pmsg.getParam2()).intValue();

							// The second parameter carries the new module state
							switch (s)
							{
								// Each case mirrors one Proxy method's code; a code outside 1 to 5
								// falls through the switch and is ignored.
								case 1:
									listener.modulePreloading(m);
									break;

								case 2:
									listener.moduleLoading(m);
									break;

								case 3:
									listener.moduleLoaded(m);
									break;

								case 4:
									listener.moduleUnloading(m);
									break;

								case 5:
									listener.moduleUnloaded(m);
									break;
							}
						}
						break;
				}
			}
		}
	}
}
