/*
 * Carries an unload request as a message. Proxy turns unload into a ParamMessage of family 1537
 * with id 0 and hands it to its sink. Dispatcher calls unload on the wrapped module only when both
 * the family and the id match.
 */
package cip.sys;

/** This is the interface which is offered by modules. */

public interface IModule extends Interface
{
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			// This family id is what Dispatcher compares against; it differs from
			// IModuleListener's 1538.
			return 1537;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	public void unload();

	/** Proxy for this interface. */
	public static final class Proxy extends InterfaceProxy implements IModule
	{
		/** Message ID's */
		private static final short ID_UNLOAD = 0;

		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void unload()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_UNLOAD));
		}
	}

	/** Dispatcher for this interface. */
	public static final class Dispatcher implements MessageSink
	{
		private final IModule module;

		public Dispatcher(IModule module)
		{
			this.module = module;
		}

		public void sinkMessage(Message msg)
		{
			sinkMessage(module, msg);
		}

		public static void sinkMessage(IModule module, Message msg)
		{
			// Messages of any other family are dropped without effect, as are unknown ids within
			// this family.
			if (msg.getFamily().getID() == FAMILY.getID())
			{
				switch (msg.getID())
				{
					case Proxy.ID_UNLOAD:
						module.unload();
						break;
				}
			}
		}
	}
}
