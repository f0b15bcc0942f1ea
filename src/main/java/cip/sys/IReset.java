/*
 * Carries reset, reboot and registration requests as messages in family 1541. Proxy turns each
 * call into a ParamMessage with its own id, placing any argument in param1 and a second argument
 * in param2. Dispatcher checks the family, casts to ParamMessage and switches on the id to call
 * the same method on the wrapped IReset. Both sides must agree on every id and parameter position.
 * ResetDialogActions lists the possible outcomes of the reset and reset-memory dialogs.
 */
package cip.sys;

import cip.util.IntEnum;

/** IReset interface definition */

public interface IReset extends Interface
{
	/**
	 * Dispatcher compares this id before anything else, so only messages built by this Proxy are
	 * handled.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 1541;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/** Hard reset request. */
	public void hardResetRequest();

	/** Soft reset request. */
	public void softResetRequest();

	/** Dual-Stack Phone Dhcp request. */
	public void dhcpRequest(ResetService.DhcpOptions options);

	/** Reset action is completed. */
	public void resetComplete();

	/** Stop registration request. */
	public void stopRegistration();

	/** Pause registration request. */
	public void pauseRegistration();

	/** Start registration request. */
	public void startRegistration();

	/** Reset is ready to start. */
	public void resetReady();

	/** Subscribe to reset notification request. */
	public void subscribe(IResetListener listener);

	/** Unsubscribe from reset notification request. */
	public void unsubscribe(IResetListener listener);

	/** No reset necessary. */
	public void noReset();

	/** Request a factory reset. */
	public void factoryResetRequest();

	/** Request a reset due to phone load file update. */
	public void loadUpdateResetRequest();

	/** Request a reboot due to a memory leak. */
	public void memoryLeakRebootRequest();

	/* Request a dual stack phone reset; 0 selects IPv4, any other value IPv6 */
	public void dualStackPhoneResetRequest(int option);

	/** Request a reset due to power down reset request. */
	public void powerDownResetRequest();

	/** Request a reboot. */
	public void rebootRequest();

	/** Done processing the reset dialog input with selected option,
	 * including Reset Now, Defer to later and Timer expired. */
	public void resetDialogDone(ResetDialogActions action);

	/** Done processing ResetMemory dialog input with selected option,
	 * including Reset Now, Defer to later and Timer expired. */
	void resetMemoryDone(ResetDialogActions action);

	/** Cancel Current Reset Dialog. */
	public void cancelResetDialog();

	/** Cancel Current Reset Memory Dialog. */
	void cancelResetMemory();

	/** FactoryReset request is completed **/
	public void factoryResetComplete(IResetListener listener);

	/** Subscribe to reset request notification.
	 *
	 * @param  listener    IResetListener implementer
	 * @param  bIgnoreFlag indicates whether or not to ignore pending
	 *                     notifications when a client is first subscribed.
	 */
	void subscribe(IResetListener listener, boolean bIgnoreFlag);

	/** Proxy for this interface. */
	public static final class Proxy extends InterfaceProxy implements IReset
	{
		/** Message Ids. */
		private static final short ID_HARD_RESET_REQUESTED = 1;
		/**
		 * These ids are only message keys. 9 and 25 are not used. Every id appears as a case label
		 * in Dispatcher, so two equal values would fail to compile as duplicate labels.
		 */
		private static final short ID_SOFT_RESET_REQUESTED = 2;
		private static final short ID_DHCP_REQUESTED = 3;
		private static final short ID_RESET_COMPLETE = 4;
		private static final short ID_STOP_REGISTRATION = 5;
		private static final short ID_START_REGISTRATION = 6;
		private static final short ID_PAUSE_REGISTRATION = 7;
		private static final short ID_RESET_READY = 8;
		private static final short ID_SUBSCRIBE = 10;
		private static final short ID_UNSUBSCRIBE = 11;
		private static final short ID_NO_RESET = 12;
		private static final short ID_FACTORY_RESET_REQUESTED = 13;
		private static final short ID_LOAD_UPDATE_RESET_REQUESTED = 14;
		private static final short ID_DUAL_STACK_RESET_REQUESTED_IPV4 = 15;
		private static final short ID_DUAL_STACK_RESET_REQUESTED_IPV6 = 16;
		private static final short ID_POWERDOWN_RESET_REQUESTED = 17;
		private static final short ID_REBOOT_REQUESTED = 18;
		private static final short ID_RESET_DIALOG_DONE = 19;
		private static final short ID_CANCEL_RESET_DIALOG = 20;
		private static final short ID_FACTORY_RESET_COMPLETE = 21;
		private static final short ID_SUBSCRIBE_EXT = 22;
		private static final short ID_RESET_MEMORY_DONE = 23;
		private static final short ID_CANCEL_RESET_MEMORY = 24;
		/**
		 * This is the id behind memoryLeakRebootRequest.
		 */
		private static final short ID_MEMORY_LEAK_RESET_REQUEST = 26;

		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void loadUpdateResetRequest()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_LOAD_UPDATE_RESET_REQUESTED));
		}

		public void memoryLeakRebootRequest()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_MEMORY_LEAK_RESET_REQUEST));
		}

		public void rebootRequest()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_REBOOT_REQUESTED));
		}

		/**
		 * The dialog outcome travels as param1 and is cast back to ResetDialogActions in
		 * Dispatcher.
		 */
		public void resetDialogDone(ResetDialogActions action)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_RESET_DIALOG_DONE, action));
		}

		/**
		 * Uses its own id so that Dispatcher can tell this apart from resetDialogDone, even though
		 * the payload type is the same.
		 */
		public void resetMemoryDone(ResetDialogActions action)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_RESET_MEMORY_DONE, action));
		}

		public void cancelResetDialog()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_CANCEL_RESET_DIALOG));
		}

		public void cancelResetMemory()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_CANCEL_RESET_MEMORY));
		}

		public void factoryResetRequest()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_FACTORY_RESET_REQUESTED));
		}

		public void hardResetRequest()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_HARD_RESET_REQUESTED));
		}

		public void softResetRequest()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_SOFT_RESET_REQUESTED));
		}

		public void powerDownResetRequest()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_POWERDOWN_RESET_REQUESTED));
		}

		public void stopRegistration()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_STOP_REGISTRATION));
		}

		public void pauseRegistration()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_PAUSE_REGISTRATION));
		}

		public void startRegistration()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this,
				ID_START_REGISTRATION));
		}

		public void dualStackPhoneResetRequest(int ipVersion)
		{
			// The int argument is not sent; it is folded into one of two ids. 0 becomes the IPv4
			// id and any other value the IPv6 id. Dispatcher then passes 0 or 1 back, so a caller
			// sending 6 reaches the receiver as 1.
			if (ipVersion == 0)
				getSink().sinkMessage(new ParamMessage(FAMILY, this,
					ID_DUAL_STACK_RESET_REQUESTED_IPV4 ));
			else
				getSink().sinkMessage(new ParamMessage(FAMILY, this,
					ID_DUAL_STACK_RESET_REQUESTED_IPV6 ));
		}

		public void dhcpRequest(ResetService.DhcpOptions options)
		{
			// The options object is placed in param1 and cast back to ResetService.DhcpOptions in
			// Dispatcher.
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_DHCP_REQUESTED, options));
		}

		public void resetComplete()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESET_COMPLETE));
		}

		public void noReset()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NO_RESET));
		}

		public void resetReady()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESET_READY));
		}

		/**
		 * The listener travels as param1, which Dispatcher casts back to IResetListener.
		 */
		public void factoryResetComplete(IResetListener listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_FACTORY_RESET_COMPLETE, listener));
		}

    	public void subscribe(IResetListener listener, boolean bIgnoreFlag)
		{
            // The flag is boxed as param2, and ID_SUBSCRIBE_EXT keeps this overload apart from the
            // one-argument subscribe.
            Message m = new ParamMessage(FAMILY, this, ID_SUBSCRIBE_EXT, listener, new Boolean(bIgnoreFlag));
			getSink().sinkMessage(m);
        }

		public void subscribe(IResetListener listener)
		{
			// Plain subscribe sends only the listener, and Dispatcher calls the one-argument
			// overload for it.
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SUBSCRIBE, listener));
		}

        public void unsubscribe(IResetListener listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_UNSUBSCRIBE, listener));
        }
	}

	/** Dispatcher for this interface. */
	public static final class Dispatcher implements MessageSink
	{
		private final IReset listener;

		public Dispatcher(IReset listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message msg)
		{
			sinkMessage(listener, msg);
		}

		public static void sinkMessage(IReset listener, Message msg)
		{
			// A message from any other family is ignored without effect.
			if (msg.getFamily().getID() == FAMILY.getID())
			{
				// The cast happens before the switch, so any message in this family must be a
				// ParamMessage or a ClassCastException is thrown.
				ParamMessage pmsg = (ParamMessage)msg;

				// There is no default case, so an id that Proxy never sends is silently ignored.
				switch (pmsg.getID())
				{
					case Proxy.ID_MEMORY_LEAK_RESET_REQUEST:
						listener.memoryLeakRebootRequest();
						break;
					case Proxy.ID_UNSUBSCRIBE:
						listener.unsubscribe((IResetListener)pmsg.getParam1());
						break;

					case Proxy.ID_SUBSCRIBE:
						listener.subscribe((IResetListener)pmsg.getParam1());
						break;

					case Proxy.ID_SUBSCRIBE_EXT:
						// param2 must be a non-null Boolean; Proxy always supplies one for this
						// id.
						listener.subscribe((IResetListener)pmsg.getParam1(), ((Boolean)pmsg.getParam2()).booleanValue());
						break;

					case Proxy.ID_RESET_READY:
						listener.resetReady();
						break;

					case Proxy.ID_RESET_DIALOG_DONE:
						listener.resetDialogDone((ResetDialogActions)pmsg.getParam1());
						break;

					case Proxy.ID_RESET_MEMORY_DONE:
						listener.resetMemoryDone((ResetDialogActions)pmsg.getParam1());
						break;

					case Proxy.ID_CANCEL_RESET_DIALOG:
						listener.cancelResetDialog();
						break;

					case Proxy.ID_CANCEL_RESET_MEMORY:
						listener.cancelResetMemory();
						break;

					case Proxy.ID_RESET_COMPLETE:
						listener.resetComplete();
						break;

					case Proxy.ID_NO_RESET:
						listener.noReset();
						break;

					case Proxy.ID_HARD_RESET_REQUESTED:
						listener.hardResetRequest();
						break;

					case Proxy.ID_FACTORY_RESET_REQUESTED:
						listener.factoryResetRequest();
						break;

					case Proxy.ID_SOFT_RESET_REQUESTED:
						listener.softResetRequest();
						break;

					case Proxy.ID_POWERDOWN_RESET_REQUESTED:
						listener.powerDownResetRequest();
						break;

					case Proxy.ID_REBOOT_REQUESTED:
						listener.rebootRequest();
						break;

					case Proxy.ID_DUAL_STACK_RESET_REQUESTED_IPV4:
						// Restores the IPv4 choice as 0.
						listener.dualStackPhoneResetRequest(0);
						break;

					case Proxy.ID_DUAL_STACK_RESET_REQUESTED_IPV6:
						// Restores the IPv6 choice as 1, whatever nonzero value the caller
						// originally gave.
						listener.dualStackPhoneResetRequest(1);
						break;

					case Proxy.ID_FACTORY_RESET_COMPLETE:
						listener.factoryResetComplete((IResetListener)pmsg.getParam1());
						break;

					case Proxy.ID_LOAD_UPDATE_RESET_REQUESTED:
						listener.loadUpdateResetRequest();
						break;

					case Proxy.ID_STOP_REGISTRATION:
						listener.stopRegistration();
						break;

					case Proxy.ID_START_REGISTRATION:
						listener.startRegistration();
						break;

					case Proxy.ID_PAUSE_REGISTRATION:
						listener.pauseRegistration();
						break;

					case Proxy.ID_DHCP_REQUESTED:
						listener.dhcpRequest((ResetService.DhcpOptions)pmsg.getParam1());
						break;
				}
			}
		}
	}

	/**
	 * The constructor is private, so the three constants declared here are the only possible
	 * instances, with ids 0, 1 and 2.
	 */
	final class ResetDialogActions extends IntEnum
	{
		/**
		 * Id 0 means the dialog timed out without input; the other two constants are the user's
		 * choices to reset now or to defer.
		 */
		public static final ResetDialogActions RESETDIALOGACTION_TIMER_EXPIRED	= new ResetDialogActions(0);
		public static final ResetDialogActions RESETDIALOGACTION_NOW 			= new ResetDialogActions(1);
		public static final ResetDialogActions RESETDIALOGACTION_DEFER			= new ResetDialogActions(2);

		private ResetDialogActions(int i)
		{
			super(i);
		}

		public String toString()
		{
			// Compares ids rather than references, so any instance carrying one of these three ids
			// gets that name.
			if(super.getId() == RESETDIALOGACTION_TIMER_EXPIRED.getId())
				return "TIMER_EXPIRED";
			else if(super.getId() == RESETDIALOGACTION_NOW.getId())
				return "NOW";
			else if(super.getId() == RESETDIALOGACTION_DEFER.getId())
				return "DEFER";
			else
				return "Unknown State";
		}
	}
}
