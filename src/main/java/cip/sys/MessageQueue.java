package cip.sys;

/**
 * Provide asynchronous processing of dispatched messages.
 * Each MessageQueue subscribes to a MessageSink.
 * Dispatched messages are queued and sent to the
 * MessageSink with the MessageQueue's thread context.
 */
public final class MessageQueue implements MessageSink
{
	public MessageQueue(Module moduleOwner, String name, MessageSink sink, int queueSize, int maxQueueSize, boolean isDaemon)
	{
		this.sink = sink;
		this.thread = new MessageQueueThread(moduleOwner, name, queueSize, maxQueueSize, isDaemon);

		this.thread.setMessageQueueName(name);

		// Hook the queue to the thread
		thread.associate(this);

		// Start the thread only after associating it with this instance
		this.thread.start();
	}

	/**
	 * The supplied thread is associated but not started here; put takes the queue as an argument,
	 * so one thread can serve several queues.
	 */
	public MessageQueue(MessageSink sink, MessageQueueThread messageQueueThread)
	{
		this.sink = sink;
		this.thread = messageQueueThread;

		// Hook the queue to the thread
		thread.associate(this);
	}

	public MessageSink getSink() { return this.sink; }
	public MessageQueueThread getThread() { return this.thread; }

	/**
	 * Enqueue the message for processing off this thread.
	 */
	public void sinkMessage(Message message)
	{
		// After dispose the sink is null, so further messages are dropped here instead of
		// enqueued.
		if(this.sink != null)
		{
			// This call only enqueues; delivery to the sink happens on the queue thread.
			thread.put(this, message);
		}
	}

	public void dispose()
	{
		// Disassociate it from the thread
		thread.disassociate(this);

		sink = null;
	}
	
	protected void setQueueSizeThreshold(int queueSizeThreshold)
	{
		thread.setSizeThreshold(queueSizeThreshold);
	}
	
	protected void setQueueCallback(IMessageQueueCallback queueCallback)
	{
		thread.setCallback(queueCallback);
	}
	
	/**
	 * Where messages are sent
	 */
	private MessageSink sink;
	
	/**
	 * Where messages are queued
	 */
	private final MessageQueueThread thread;

	private static final int DEFAULT_LENGTH = 10;
}
