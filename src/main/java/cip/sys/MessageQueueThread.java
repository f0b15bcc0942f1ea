package cip.sys;

import cip.logger.Level;
import cip.util.BlockingQueue;
import cip.util.PoolableObject;
import cip.util.ThrowableHandler;

import java.util.Vector;

/**
 * This class causes a thread to be started which runs and monitors a queue
 * of messages sent via a MessageQueue
 */
public final class MessageQueueThread extends SystemThread 
  {

  /**
   * The blocking queue used by this system thread to receive messages
   * from the producers
   */
  private final BlockingQueue queue;

  /**
   * The initial size of the list of associated queues
   */
  private static final int INITIAL_NUM_QUEUES = 20;

  /**
   * The list of associated queues 
   */
  private final Vector messageQueues = new Vector(INITIAL_NUM_QUEUES);

  /**
   * Whether to shut down the queue thread when all sources that post
   * messages to it are removed 
   */
  private final boolean autoShutdown;

  private int threshold = 0;
  private IMessageQueueCallback callback = null;  
  private String messageQueueName = "";
    
  public void setMessageQueueName(String name)
    {
    messageQueueName = name;
    }
  
  /**
   * Creates a new MessageQueueThread object.
   *
   * @param  theModule                      the module for which this thread 
   *                                               is servicing.
   * @param  qName                          name to distinguish this queue.
   * @param  initialSize                    initial size for the message queue.
   * @param  priority                       priority of this thread
   * @param  canGrow                        determine if queue size can grow
   * @param  autoShutdown                   whether to automatically shutdown
   *                                         when there are no message-posting
   *                                         sources
   */
  public MessageQueueThread(
    Module            theModule, 
    String            qName, 
    int               initialSize, 
    int               priority,
    boolean           canGrow,
    boolean           autoShutdown)
    {
    // SystemThread appends its own id to this name, so two queues with the same qName still get
    // distinct thread names.
    super(theModule, qName+" MQThread");
    // With canGrow the third size argument is four times initialSize, e.g. 10 becomes 40; without
    // it both sizes are equal. This thread is passed as the queue's owner.
    queue = new BlockingQueue(qName+"BQ",
      initialSize, 
      canGrow ? 4*initialSize : initialSize, this);

    // Read only by disassociate; the thread never shuts itself down while any MessageQueue stays
    // associated.
    this.autoShutdown = autoShutdown;

    setPriority(priority);
    }


  /**
   * Creates a new MessageQueueThread object.  Defaults autoShutdown to true
   *
   * @param  theModule                      the module for which this thread 
   *                                               is servicing.
   * @param  qName                          name to distinguish this queue.
   * @param  initialSize                    initial size for the message queue.
   * @param  priority                       priority of this thread
   * @param  canGrow                        determine if queue size can grow
   */
  public MessageQueueThread(
    Module            theModule, 
    String            qName, 
    int               initialSize, 
    int               priority,
    boolean           canGrow)
    {
    // autoShutdown defaults to true, so removing the last associated queue stops this thread.
    this(theModule, qName, initialSize, priority, canGrow, true);
    }


  /**
   * Associate with a queue.
   * 
   * @param  queue   the queue to be associated with
   */
  public void associate(MessageQueue queue)
    {
    // Same lock as disassociate, so adds and removes on the list do not interleave.
    synchronized(messageQueues)
      {
      messageQueues.addElement(queue);
      }
    }
    
  
  /**
   * Allow adjustment of queue threshold
   * defaults go to 0 (queue can grow), and can be user tailored
   *
   * @param threshold - queue size to be considered full at
   */
  protected void setSizeThreshold(int threshold)
    {
    this.threshold = threshold;
    }
  
  /**
   * set a special callback on queue status
   * @param cbk - the iface to post to
   */
  protected void setCallback(IMessageQueueCallback cbk)
    {
    callback = cbk;
    }
  
  /**
   * Disassociate the queue from this thread.  If autoShutdown = true, and no other
   * MessageQueue is associated, the thread will shut itself down
   *
   * @param  queue    the queue to be disassociated
   */
  public void disassociate(MessageQueue queue)
    {
    synchronized(messageQueues)
      {
      // removeElement drops only the first equal entry, so a queue associated twice stays
      // associated once.
      messageQueues.removeElement(queue);
      }

    // let the thread shut itself down if 
    // 	there are no more queues attached
    if (autoShutdown && messageQueues.isEmpty())
      {
      // shutDown joins this thread unless called from it, so a caller on another thread blocks
      // here until onRun has returned.
      shutDown();
      }
    }


  /**
   * put a message on the queue to be processed by the MessageQueueThread
   *
   * @param  queue       The queue onto which this message is being placed
   * @param  message     The message being placed on the queue
   */
  public void put(MessageQueue queue, Message message)
    {
    // Once provokeShutDown has interrupted the queue, messages are skipped without error.
    if ( !this.queue.interrupted() )
      {
      // A new Element per message keeps the source queue with it, because one consumer thread
      // serves every associated queue and needs each message's sink.
      Element element = new Element();
      element.queue = queue;
      element.message = message; 
      
      try
	{
	this.queue.put(element);
	  
	// Warns whenever the size after the put ends in 1, e.g. at 1, 11 and 21, whether or not the
	// threshold is exceeded; a threshold of 0 turns warnings off.
	if (threshold > 0 && (this.queue.size() % 10 == 1) )
	  {
	  TraceDefaults.traceInterface.warn( getClass().getName(), "?",
	    "messageQueue size:" + this.queue.size() + " for " 
	    + messageQueueName );
	  }
	
	// Called on every put while the size is above threshold, not only on crossing it; with
	// threshold 50, puts reaching 51 and 52 both call it.
	if (threshold > 0 && this.queue.size() > threshold && callback != null)
	  {
	  callback.sizeOverThreshold();
	  }
	}
      catch (InterruptedException e)
	{
	//  earlier test doesn't prevent race condition 
	//  the message is dropped
	}
      }
    }


  /*----------------------------------------------------------------*\
  |                           SystemThread Implementation           
  \*----------------------------------------------------------------*/

  /**
   * shuts down the MessageQueueThread by interrupting its blocking queue
   *
   * @see SystemThread
   */
  protected void provokeShutDown()
    {
    // The interrupt wakes take() in onRun. shutDown has already cleared the running state, so the
    // loop exits instead of waiting again.
    queue.interrupt();
    }


  /**
   *  Runs in its own thread, which is started by the framework when the 
   *  thread is started.  It serves a MessageQueue for messages posted by
   *  others producers of messages.
   *
   *  @see SystemThread
   */
  protected void onRun()
    {
    Element element;

    while (isRunning())
      {
      Throwable e = null;
      element = null;
      try
	{
	element = (Element)queue.take();
	
	// if warning given, need to post a non warning again as well.
	if (threshold > 0 && queue.size() < (threshold / 4) 
	  && callback != null)
	  {
	  // Called on every take while the size is below threshold/4, whether or not an overflow was
	  // reported. Threshold 40 gives a limit of 10; thresholds 1 to 3 give 0, so it never fires.
	  callback.sizeRecovered();
	  }
	
	}
      catch (InterruptedException interruptedException)
	{
	//  the queue was interrupted; re-check whether still running
	continue;
	}
      catch (Throwable throwable)
	{
	if (TraceDefaults.checkLevel(Level.DEBUG))
	  {
	  TraceDefaults.traceInterface.debug( getClass().getName(), "?",
	    "internal error while waiting for messages " + throwable );
	  TraceDefaults.traceInterface.printStackTrace(throwable);
	  }

	ThrowableHandler.check(throwable, toString());
	// Any failure other than an interrupt ends onRun, and with it this thread; queued messages are
	// not delivered.
	return;
	}

      // A sink failure is logged and the loop continues, so one bad message does not stop delivery
      // of the rest.
      e = sendElement(element);
      if (e != null)
	{
	if (TraceDefaults.checkLevel(Level.ERROR))
	  {
	  TraceDefaults.traceInterface.error( getClass().getName(), "?",
	    "error sending message " + element.message + " " + e );
	  TraceDefaults.traceInterface.printStackTrace(e);
	  }
	}
      }
    }

    
  /**
   * Send all of the messages in the array down to their sinks. 
   * This method will log exceptions generated by the sinks.
   *
   * @param  elements   the array of elements to send down
   */
  private void sendAllElements(Object[] elements)
    {
    Element element;

    // Each element is sent independently; a failing sink does not stop the remaining elements.
    for (int i = 0; i < elements.length; ++i)
      {
      element = (Element)elements[i]; 
      Throwable e = sendElement(element);
      if (e != null)
	{
	if (TraceDefaults.checkLevel(Level.ERROR))
	  {
	  TraceDefaults.traceInterface.error( getClass().getName(), "?",
	    "error sending message " + element.message + " " + e );
	  TraceDefaults.traceInterface.printStackTrace(e);
	  }
	}
      }
    }


  /**
   * Send the given message down to the sink that the message was posted to.
   * This method will return any exceptions generated by the sink.
   *
   * @param  element  the element to send down
   * @return the exception that the sink returned from a message, NULL 
   *        if no exception occurred.
   */
  private Throwable sendElement(Element element)
    {
    Throwable e = null;
    try
      {
      MessageSink sink; 
      sink = element.queue.getSink();
      // With no sink attached the message is dropped silently and null is returned.
      if (sink != null)
        {
        sink.sinkMessage(element.message);
        }
      }
    catch (Throwable t)
      {
      if (TraceDefaults.checkLevel(Level.ERROR))
        {
        TraceDefaults.traceInterface.printStackTrace(t);
        }

      /***
       *  This is the 'tail-stop' for exceptions that may have fallen through an interface.
       *  This is the Sink's Thread, we're done with this message at this point.
       *  Fatal exceptions are handed to the ThrowableHandler.
       ***/
      ThrowableHandler.check(t, toString());
      // Reached only if ThrowableHandler.check returns; the caller then logs the throwable.
      e = t;
      }
    return e;
    }
  
  
  /*----------------------------------------------------------------*\
  |                              Inner Classes                       
  \*----------------------------------------------------------------*/
  
  /**
   * Internal data structure holding a (queue,message) pair representing
   * an entry in the blocking queue.
   *
   * @see  Message
   * @see  MessageSink
   */
  public static final class Element extends PoolableObject
    {

    /**
     * The queue onto which this element was placed
     */
    private MessageQueue queue;


    /**
     * The message that was placed on this queue
     */
    private Message message;
      
      
    /**
     * Returns contents of this object in string form.
     *
     * @return contents of this object in string form.
     */
    public String identify()
      {
      StringBuffer buff = new StringBuffer();

      buff.append("MessageQueueThread Element: ");

      // Guards a null queue, so identify works on an Element whose fields were never set.
      if (queue != null )
	{
	buff.append(" Queue Priority=");
	buff.append(queue.getThread().getPriority());
	buff.append(" Name=");
	buff.append(queue.getThread().getName());
	}
      else
	{
	buff.append(" Queue is null");
	}

      buff.append("\r\n  Message=");
      buff.append(message == null ? "null" : message.identify());
      
      return buff.toString();
      }        
    }

  }
