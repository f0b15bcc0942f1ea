package cip.http;

import cip.logger.Level;
import cip.sys.Module;
import cip.sys.SystemThread;
import cip.util.BlockingQueue;

import java.io.IOException;
import java.util.Hashtable;

/**
 * This class supports MicroServlet task management within the context
 * of CIP.  It registers active servlets and manages an execution
 * queue of MicroServlet tasks.
 *
 */
public class MicroServletTaskMan extends SystemThread {


   /*------------------- PRIVATE DEFINITIONS  --------------------- */

   /**
    * maximum number of MicroServlet task managed by a MicroServlet
    * task manager.
    */
   protected static int MAX_TASK = 6;

   /**
    * max task number allowed
    */
   private int maxTaskNumber;

   /**
    * hashtable of active MicroServlets
    */
   private Hashtable activeServlets;

   /**
    * MicroServlet registry
    */
   private MicroServletRegistry registry;

   /**
    * MicroServlet task blocking queue
    */
   private BlockingQueue queue;


   /*-----------------------  PUBLIC METHODS --------------------------*/

   /**
    * construct a MicroServlet task manager.
    * @param module  the system module for which this task belongs
    * @param maxTaskNumber the max task number allowed
    */
   public MicroServletTaskMan(Module module, int maxTaskNumber) {
      // The thread must not start until every field below is set, because onRun() reads the queue
      // and the servlet table. For that reason start() is the last statement.
      super(module, "MicroServletTask");
      this.maxTaskNumber = maxTaskNumber;
      registry           = MicroServletRegistry.getSingleton();
      // Both numeric queue arguments come from the class-wide MAX_TASK (6), not from the
      // maxTaskNumber argument.
      queue              = new BlockingQueue("MicroServletTaskMan", MAX_TASK, MAX_TASK,
                                this);
      activeServlets     = new Hashtable();
      start();
   }


   /**
    * search the servlet hashtable for an existing active servlet.
    * if no active servlet exists, try to load a new servlet.
    * @param servletName servlet name
    * @param context servlet context given to a newly loaded servlet
    * @return servlet (cached or newly loaded)
    */
   public HttpMicroServlet searchActive(String servletName, MicroServletContext context) {
      HttpMicroServlet s       = null;
      String           className = null;

      // search the active servlets for an existing servlet
      synchronized(activeServlets) {
         // The lookup runs under the table lock. A name that is already cached always returns the
         // same servlet instance.
         s = (HttpMicroServlet)activeServlets.get(servletName);
         if (s != null) {
            return s;
         }
      }

      // if servlet not found make one.
      className = registry.search(servletName);
      if (className == null) {
         if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(
                     this.getClass().getName(),
                     "?",
                     "Servlet for " + servletName + " was not registered");
         }
         s = null;
      } else {
         try {
            // The class is created through its no-argument constructor. A load, instantiation or
            // access failure is logged at INFO and yields null, and nothing is cached.
            s = (HttpMicroServlet) Class.forName(className).newInstance();
            s.setName(servletName);
            s.setContext(context);
            // The servlet is cached under the requested name. Later calls return it until
            // deallocateTask removes it.
            activeServlets.put(servletName, s);
         } catch (ClassNotFoundException e) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
               TraceDefaults.traceInterface.info(
                        this.getClass().getName(),
                        "?",
                        "unable to load servlet for " + className +
                        " with exception: " + e.getMessage());
            }
            s = null;
         } catch (InstantiationException e) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
               TraceDefaults.traceInterface.info(
                        this.getClass().getName(),
                        "?",
                        "unable to load servlet for " + className +
                        " with exception: " + e.getMessage());
            }
            s = null;
         } catch (IllegalAccessException e) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
               TraceDefaults.traceInterface.info(
                        this.getClass().getName(),
                        "?",
                        "unable to load servlet for " + className +
                        " with exception: " + e.getMessage());
            }
            s = null;
         }
      }
      return s;
   }

   /**
    * deallocate a MicroServlet task
    * @param task servlet to deallocate
    */
   public void deallocateTask(HttpMicroServlet task) {
      synchronized(activeServlets) {
         // The key is task.getName(). searchActive set that name to the table key, so the removal
         // matches the earlier put.
         activeServlets.remove(task.getName());
         task = null;
      }
   }

   /**
    * override the super class run() method to provide
    * functionality specific to this class.
    */
   public void onRun() {
      HttpMicroServlet         servlet = null;
      HttpMicroServletRequest  req     = null;
      HttpMicroServletResponse res     = null;
      // The loop ends only when isRunning() turns false. provokeShutDown() interrupts the queue so
      // that a blocked take() wakes up and this check runs again.
      while (isRunning()) {
         try {
            // take() blocks until a request is queued by enqueue() or asyncDone().
            req  = (HttpMicroServletRequest)  queue.take();
            res  =  req.getResponse();
            servlet = (HttpMicroServlet) req.getServlet();
            if (TraceDefaults.checkLevel(Level.INFO)) {
               TraceDefaults.traceInterface.info(
                        this.getClass().getName(),
                        "?",
                        "processing request for a servlet. " );
            }
         } catch (InterruptedException e) {
            // An interrupt is the shutdown signal. The loop goes back to re-check isRunning()
            // without processing anything.
            continue;
         } catch ( Exception e ) {
            if ( TraceDefaults.checkLevel( Level.DEBUG ) ) {
               TraceDefaults.traceInterface.debug( this.getClass().getName(),
                                                   "?",
                                                   e.toString() );
               TraceDefaults.traceInterface.printStackTrace( e );
            }
            continue;
         }
         catch ( Throwable e ) {
            if ( TraceDefaults.checkLevel( Level.DEBUG ) ) {
               TraceDefaults.traceInterface.debug( this.getClass().getName(),
                                                   "?",
                                                   e.toString() );
               TraceDefaults.traceInterface.printStackTrace( e );
            }
            continue;
         }

         // A request with no servlet is dropped, and no response or error is flushed.
         if (servlet == null){
            continue;
         }

         try {
            // request type 4 is an asynchronous request
            if (req.getRequestType()!=4) {
               if (TraceDefaults.checkLevel(Level.INFO)) {
                  TraceDefaults.traceInterface.info(
                     this.getClass().getName(),
                     "?",
                     "processing servlet:" + servlet.getName());
               }
               servlet.service(req, res);
            }
            else {
               if (TraceDefaults.checkLevel(Level.INFO)) {
                  TraceDefaults.traceInterface.info(
                     this.getClass().getName(),
                     "?",
                     "async processing servlet:" + servlet.getName());
               }
            }
            // The buffered response is sent only after service() returns normally.
            res.flushBuffer();
         } catch (IOException e) {
               if (TraceDefaults.checkLevel(Level.DEBUG)) {
                  TraceDefaults.traceInterface.printStackTrace(e);
               }
               // Failed I/O still sends an error response, so the client is not left waiting.
               res.flushError();
            
         } catch (Exception e) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
               TraceDefaults.traceInterface.debug(
                  this.getClass().getName(),
                  "?",
                  e.toString());
            }
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
               TraceDefaults.traceInterface.printStackTrace(e);
            }
            // The Throwable branch below only logs and does not call flushError().
            res.flushError();
         } catch ( Throwable e ) {
            if ( TraceDefaults.checkLevel( Level.DEBUG ) ) {
               TraceDefaults.traceInterface.debug( this.getClass().getName(),
                                                   "?",
                                                   e.toString() );
               TraceDefaults.traceInterface.printStackTrace( e );
            }
         }

      }
      if (TraceDefaults.checkLevel(Level.DEBUG)) {
         TraceDefaults.traceInterface.debug(
            this.getClass().getName(),
            "?",
            "exiting MicroServletTask");
      }
   }

   /**
    * enqueue a MicroServlet task
    * @param req HttpMicroServletRequest server request object passed to servlet
    */
   public void enqueue(HttpMicroServletRequest req) {
      try {
         // If the put is interrupted, the request is logged at DEBUG and never queued.
         queue.put(req);
      } catch (InterruptedException e) {
         if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.printStackTrace(e);
         }
      }
   }

   /**
    * asynchronous operation is done
    * @param req HttpMicroServletRequest server request object passed to servlet
    */
   public void asyncDone(HttpMicroServletRequest req) {
      try {
         // Only type 4 requests are re-queued. Any other type is logged at NOTICE and ignored, and
         // an interrupted put drops the request without a trace.
         if (req.getRequestType()==4) {
            queue.put(req);
         }
         else {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
               TraceDefaults.traceInterface.notice(
                  this.getClass().getName(),
                  "?",
                  "Trying to process non async servlet request");
            }
         }
      } catch (InterruptedException e) {
      }
   }

   /**
    * interrupt the task queue so that the task can shut down.
    */
   protected void provokeShutDown() {
      // Interrupting the queue wakes the take() in onRun(), so the thread can see that isRunning()
      // is false and exit.
      queue.interrupt();
   }

}
