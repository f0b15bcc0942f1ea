/*
 * Lazily looks up the trace command service and the trace service through SystemManager and, on
 * the first full success, registers this package's trace category and three core-dump commands.
 * checkLevel gates output: it is false until both interfaces are resolved, then compares against a
 * threshold that the trace manager sets through listener. Callers either check checkLevel before
 * using traceInterface directly, or use debug and notice, which do both.
 */
package cip.sys;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;

import java.io.File;

class TraceDefaults {
  private TraceDefaults() {
  };
  
  /**
   * May be null at class initialization; isInited retries the lookup on each call until it
   * succeeds.
   */
  static Service traceManagerService = SystemManager.getService(ITraceCmd.class);
  
  static ITraceCmd traceManager;
  
  static Service traceService = SystemManager.getService(ITrace.class);
  
  static ITrace traceInterface;
  
  static boolean isInited() {
    if (traceManagerService == null) {
      traceManagerService = SystemManager.getService(ITraceCmd.class);
    }

    if (traceService == null) {
      traceService = SystemManager.getService(ITrace.class);
    }

    if (traceManagerService == null
        || traceService == null) {
      return false;
    } else {

      if (traceManager == null) {
        traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);
      }

      if (traceInterface == null) {
        traceInterface = (ITrace) traceService.getInterface(ITrace.class);

      }

      if (traceManager == null
          || traceInterface == null) {
        return false;
      }

      else {
        // init makes the registrations happen once, even though isInited runs on every checkLevel.
        if (!init) {
          traceManager.registerCategory(category, listener);
          
          traceManager.registerCmd(category_create_java_core_dump, listener_createJavaCoreDump);
          traceManager.registerCmd(show_java_core_dump, listener_show_java_core_dump);
          traceManager.registerCmd(category_delete_java_core_heapdump, listener_delete_java_core_heapdump);
          
          init = true;
        }
        return true;
      }
    }
  }

  public static final String NEWLINE = "\n";
  /**
   * Threshold for checkLevel; it starts at NOTICE and changes only through listener.setLevel.
   */
  private static Level level = Level.NOTICE;
  private static boolean init = false;

  final static String TRACE_NAME = "cip.sys";

  final static String TRACE_DISPLAYNAME = "System";

  final static String TRACE_TOOLTIP = "";

  /**
   * Uses level's value at class initialization, which is NOTICE, because level is declared and
   * initialized above this field.
   */
  final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
      TRACE_TOOLTIP, level.toString());

  final static Category category_create_java_core_dump = new Category(TRACE_NAME, "create",
      "java-core-dump",
      "", "", "");
  
  final static Category show_java_core_dump = new Category(TRACE_NAME, "show",
      "java-core-dump",
      "", "", "");
  
  final static Category category_delete_java_core_heapdump = new Category(TRACE_NAME, "delete",
      "java-core-dump",
      "", "", "");
  

  /**
   * Receives the level the trace manager selects for the category; user requests get a null reply.
   */
  static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
      TraceDefaults.level = level;
    }

    public String userRequest(String request) {
      return null;
    }
  };

  static TraceCmdListenerIF listener_createJavaCoreDump = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
      //do nothing
    }

    public String userRequest(String request) {
       // Refuses to start a new dump while one is still being generated.
       if (!SysUtil.generatingJavaCoreDumps()){
         SysUtil.generateJavaCoreHeapDumps();
         return NEWLINE;
       }else
         return "There is pending java core-dump generating" + NEWLINE;
    }
  };
  
  static TraceCmdListenerIF listener_show_java_core_dump = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
      //do nothing
    }

    public String userRequest(String request) {
      try{
         // Any non-blank argument gets just a newline; only a bare request lists the dump file
         // names, one per line.
         if (!(request==null || request.trim().length()==0))
           return NEWLINE;
         
         File[] files = SysUtil.getJavaCoreDumpFiles();
         if (files==null || files.length<=0)
           return NEWLINE;
         
         StringBuffer buf = new StringBuffer();
         for(int i=0;i<files.length;i++){
           buf.append(files[i].getName());
           buf.append(NEWLINE);
         }
         return buf.toString();
      }catch(Exception e){
        return e.getMessage();
      }
    }
  };
  
  static TraceCmdListenerIF listener_delete_java_core_heapdump = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
      //do nothing
    }

    public String userRequest(String request) {
      try{
        SysUtil.removeJavaCoreHeapDumps(); 
        return NEWLINE;
      }catch(Exception e){
        return e.getMessage();
      }
    }
  };

  public static void debug(String message_, String messageText_, String messageCode_){
    if (checkLevel(Level.DEBUG)){
      // Concatenating with "" turns null arguments into the text "null".
      TraceDefaults.traceInterface.debug("" + message_, "" + messageText_, "" + messageCode_);
    }
  }
  
  public static void notice(String message_, String messageText_, String messageCode_){
    if (checkLevel(Level.NOTICE)){
      TraceDefaults.traceInterface.notice("" + message_, "" + messageText_, "" + messageCode_);
    }
  }
  
  static boolean checkLevel(Level level_) {
    if (isInited()) {
      // True when isGreaterOrEqual reports level_ at or above the current threshold.
      if (level_.isGreaterOrEqual(level)) {
        return true;
      } else {
        return false;
      }
            
    }
    return false;
  }

  static boolean decide(String uniqueId_){
    // Accepts any id.
    return true;
  }

  static {
    // Looks the trace services up at once, so traceInterface is set before the first unguarded
    // traceInterface call of this package.
    isInited();
  }

  
}
