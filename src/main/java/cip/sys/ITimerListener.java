package cip.sys;

import cip.logger.Level;
import cip.util.ObjectPool;

/**
 * An interface to a timer used to asynchronously respond to timer
 * fired or canceled events.
 */
public interface ITimerListener extends Interface
{
	/**
	 * A static message family for this interface
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 1540;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * Called when an associated timer has fired.
	 */
	public void timerFired(Timer theTimer);

	/**
	 * Called when an associated timer has been canceled.
	 */
	public void timerCanceled(Timer theTimer);

	/**
	 * The message proxy object for this interface
	 */
	public static final class Proxy extends InterfaceProxy implements ITimerListener
	{
		public Proxy(MessageSink sink) {this(sink, DEFAULT_MSG_POOL_SIZE);}
		public Proxy(MessageSink sink, int poolSize)
		{
			super(sink);
		
			// The last argument is four times poolSize; with the default of 4 it is 16.
			messagePool = new ObjectPool("ITimerListener", TimerMessage.class, poolSize, poolSize * 2 * 2);
		}
		
		public void dispose()
		{
			messagePool.dispose();
			super.dispose();
		}

		
		/*
		 * The Proxy performs its own message pooling, so that no new message
		 * is allocated for each timer callback.
		 */

		/**
		 * Sent when the timer has fired
		 */
		public void timerFired(Timer theTimer)
		{
			// The message is reused from the pool rather than allocated; it goes back only when
			// release is called after delivery.
			final TimerMessage tm = (TimerMessage)messagePool.get(-1);
			tm.source = this;
			tm.id = ID_TIMER_FIRED_EVENT;
			tm.theTimer = theTimer;
			getSink().sinkMessage(tm);
		}

		/**
		 * Sent when the timer has been cancelled
		 */
		public void timerCanceled(Timer theTimer)
		{
			final TimerMessage tm = (TimerMessage)messagePool.get(-1);
			tm.source = this;
			tm.id = ID_TIMER_CANCELED_EVENT;
			tm.theTimer = theTimer;
			getSink().sinkMessage(tm);
		}

		private ObjectPool messagePool;

		private static final short	ID_TIMER_FIRED_EVENT			= 1;
		private static final short	ID_TIMER_CANCELED_EVENT			= 2;

		private static final int	DEFAULT_MSG_POOL_SIZE			= 4;
	}

	/**
	 * The message object for this interface.
	 */
	public static final class TimerMessage extends Message
	{
		/**
		 * Return the associated message family
		 */
		public MessageFamily getFamily() {return FAMILY;}

		/**
		 * Return the id of this message
		 */
		public short getID() {return this.id;}
		
		public String identify() { return "TimerMessage: " + this.theTimer + " refCount=" + super.getRefCount(); }

		private Timer theTimer;
		private short id;
	}

	/**
	 * Message sink class used to dispatch messages to an object implementing this interface
	 */
	public static final class Dispatcher implements MessageSink
	{
		public Dispatcher(ITimerListener listener) {this.listener=listener;}
		private final ITimerListener listener;
		
		public void sinkMessage(Message message)
		{
			// Listener exceptions are swallowed here and traced only at DEBUG level, so they never
			// reach the caller of sinkMessage.
			try
			{
				sinkMessage(listener, message);
			}
			catch(Throwable t)
			{
				if(TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.printStackTrace(t);
				}
			}
			finally
			{
				// Release even after an exception, so the pooled message can be handed out again.
				message.release();
			}
		}
			
		private static void sinkMessage(ITimerListener listener, Message message)
		{
			if(message.getFamily().getID() == FAMILY.getID())
			{
				final TimerMessage msg = (TimerMessage)message;

				if(message.getID() == Proxy.ID_TIMER_FIRED_EVENT)
				{
					listener.timerFired(msg.theTimer);
				}
				
				else if(message.getID() == Proxy.ID_TIMER_CANCELED_EVENT)
				{
					listener.timerCanceled(msg.theTimer);
				}
			
				// Clear the timer so a handled message waiting in the pool does not keep it
				// reachable.
				msg.theTimer = null;
			}
		}
	}
}
