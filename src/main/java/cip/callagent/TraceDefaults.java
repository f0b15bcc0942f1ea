/*
 * Answers the call agent's diagnostic console commands: "show line", "show call", "show timer",
 * "dial dn", the "show ui ..." window, header and toast queries, "show phone-information", and the
 * line filter listings. Each Category names a command word and its help text, and an anonymous
 * TraceCmdListenerIF turns the argument text into a plain-text report. The reports are built from
 * call agent snapshots, the call UI model, the property manager, the application manager and
 * system services. Several listeners write the one shared static level, which checkLevel reads
 * before any error or warning is traced. Failures usually come back as "command failed" or usage
 * text rather than as exceptions.
 */
package cip.callagent;

import cip.app.Application;
import cip.app.INotifier;
import cip.callui.CallSessionState;
import cip.callui.CallUi;
import cip.callui.DialStringHandler;
import cip.callui.LineItemModel;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ComponentApplication;
import cip.comp.SLComponentModel;
import cip.comp.SLTaskModel;
import cip.edge.EdgeUtilities;
import cip.edge.NativeEdge;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.prefs.AllCallsAvailableFilterProperty;
import cip.prefs.AllCallsFilterProperty;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.push.UriRegistry;
import cip.qt.JniNativeQtApi;
import cip.sessionmgr.impl.FeaturePolicyHandler;
import cip.setg.IPAddressingModeProperty;
import cip.srvc.XsiModel;
import cip.sys.IUpgradeService;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.userio.LampColorValues;
import cip.util.StringUtil;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so every command handler shares the same level field and service
 * references.
 */
public class TraceDefaults {
  /**
   * One trace threshold for the whole class, starting at NOTICE. Any listener whose setLevel
   * stores its argument overwrites it for all the others, so the most recent call wins everywhere.
   */
  private static Level level = Level.NOTICE;

  /**
   * The service and its interface are looked up once, while the class is being initialized, and
   * reused by every later call.
   */
  static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
  static final ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);
  /**
   * traceInterface is the sink for the stack traces, warnings and errors written below. Each of
   * those writes is guarded by checkLevel first.
   */
  static final Service traceService = SystemManager.getService(ITrace.class);
  static final ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);
  
  
  /**
   * Owner name shared by the debug, line, call, timer, dial and ui categories. The two line filter
   * categories use TRACE_NAME_FILTER instead.
   */
  static final String TRACE_NAME = "cip.callagent";
  static final String TRACE_DISPLAYNAME = "CallAgent";
  static final String TRACE_TOOLTIP = "";

  //debug callagent
  static final Category category = new Category(TRACE_NAME,
                                                       "debug",
                                                       TRACE_DISPLAYNAME,
                                                       TRACE_TOOLTIP);
  
  //show line command
  static final String SHOWLINE = "line";
  /**
   * Registers "show line" with blank help fields. The argument text after the command word reaches
   * getLines through listener_showline.
   */
  static final Category category_showline = new Category(TRACE_NAME,
                                                         "show",
                                                         SHOWLINE,
                                                         "",
                                                         "",
                                                         "");
  /**
   * Returned by getLines when the argument is empty, or when it is neither "all" nor a whole
   * number.
   */
  static final String SHOWLINE_PROMPT = 
      "Usage:\n    show line <all/#>";

  //show line filter
  static final String TRACE_NAME_FILTER = "auto.ShowLineFilters";
  /**
   * The multi-word command strings for the two filter listings. Each help string below is passed
   * twice, filling two of the Category help fields.
   */
  static final String SHOWLINEFILTERSALL = "line filters all";
  static final String TRACE_HELP_FILTERS_ALL = "show line filters all";
  static final String SHOWLINEFILTERINDEX = "line filter";
  static final String TRACE_HELP_FILTER_INDEX = "show line filter <index>";

  /**
   * "show line filter <index>" is handled by listener_showlinefilter.
   */
  static final Category category_showlinefilter = new Category(TRACE_NAME_FILTER,
          "show",
          SHOWLINEFILTERINDEX,
          TRACE_HELP_FILTER_INDEX,
          TRACE_HELP_FILTER_INDEX,
          "");

  

  /**
   * "show line filters all" is handled by listener_showlinefiltersall.
   */
  static final Category category_showlinefiltersall = new Category(TRACE_NAME_FILTER,
          "show",
          SHOWLINEFILTERSALL,
          TRACE_HELP_FILTERS_ALL,
          TRACE_HELP_FILTERS_ALL,
          "");

  /**
   * A window name that listener_showwindowdetail does not reject, even when no active application
   * supplied a focus model.
   */
  static final String NOTIFICATIONALERT = "NotificationAlert";
  
  //show call command
  static final String SHOWCALL = "call";
  /**
   * Registers "show call", whose argument text goes to getCalls through listener_showcall.
   */
  static final Category category_showcall = new Category(TRACE_NAME,
                                                         "show",
                                                         SHOWCALL,
                                                         "",
                                                         "",
                                                         "");
  /**
   * Returned when the second word of a summary request is "a" or empty, because "a" is a prefix of
   * both "active" and "all". For example, "summary  active" with two spaces splits into "summary",
   * "" and "active", and the empty second word selects this prompt.
   */
  static final String SHOWCALL_SUMMARY_LETTER_A_PROMPT = 
      "summary active "+" - summary for actived call "+"\n"+
      "summary all "+" - summary for all call "+"\n";
  /**
   * Full summary usage. It is shown on its own for a bad summary subcommand, and together with the
   * detail usage for an empty or unknown first word.
   */
  static final String SHOWCALL_SUMMARY_PROMPT = 
      "summary line # - summary for specified line call"+"\n"+
      "summary active "+" - summary for actived call "+"\n"+
      "summary all "+" - summary for all call "+"\n";
  /**
   * Detail counterpart of the letter-A prompt, chosen in the same way when the second word is "a"
   * or empty.
   */
  static final String SHOWCALL_DETAIL_LETTER_A_PROMPT = 
      "detail active "+" - detail for actived call "+"\n"+
      "detail all "+" - detail for all call "+"\n";
  static final String SHOWCALL_DETAIL_PROMPT = 
      "detail line # - detail for specified line call"+"\n"+
      "detail active "+" - detail for actived call "+"\n"+
      "detail all "+" - detail for all call "+"\n";
  /**
   * Returned when "line" is given without exactly one more word, or when that word is not an
   * integer.
   */
  static final String SHOWCALL_SUMMARY_LINE_PROMPT = 
      "Usage:\n    show call summary line #";
  static final String SHOWCALL_DETAIL_LINE_PROMPT = 
      "Usage:\n    show call detail line #";

  //show timer command
  static final String SHOWTIMER = "timer";
  /**
   * Registers "show timer". Its listener ignores any argument and prints the timer manager's list.
   */
  static final Category category_showtimer = new Category(TRACE_NAME,
                                                          "show",
                                                          SHOWTIMER,
                                                          "",
                                                          "",
                                                          "");
 
  //dial dn command
  static final Category category_dial = new Category(TRACE_NAME,
                                                     "dial",
                                                     "dn",
                                                     "dial dn " + 
                                                     (DeviceNetworkCapabilities.supportURIDialing() ? "<number/SIP URI>" : "<number> [line number]"),
                                                     "",
                                                     "");

  static TraceCmdListenerIF listener_showtimer =
      new TraceCmdListenerIF() {
          // Stores the requested threshold in the shared level field.
          public void setLevel(Level l) {
              level = l;
          }

          public String userRequest(String cmd) {
              // The argument text is ignored.
              return getTimers();
          }
      };
    //----------------------------------------------------------------------
    static TraceCmdListenerIF defaultListener =
        new TraceCmdListenerIF() {
            // Discards the level, so this listener never changes the shared threshold.
            public void setLevel(Level l) {
                
            }

            // Returns null for every request, so no report text is produced.
            public String userRequest(String cmd) {
                return null;
                
            }
        };

    //----------------------------------------------------------------------
    static TraceCmdListenerIF listener =
        new TraceCmdListenerIF() {
            // Updates the shared threshold, like most of the listeners.
            public void setLevel(Level l) {
                level = l;
            }

            public String userRequest(String cmd) {
                // Produces no report text for any request.
                return null;
                
            }
        };

    //----------------------------------------------------------------------
    // Interface TraceCmdListenerIF
    // Enable user to print Line
    
    static TraceCmdListenerIF listener_showline =
        new TraceCmdListenerIF()
        {
            // Stores the requested level in the shared level field.
            public void setLevel(Level l) {
                level = l;
            }

            // Passes the whole argument, such as "all" or "3", to getLines.
            public String userRequest(String cmd) {
                return getLines(cmd);
            }
        };

    //----------------------------------------------------------------------
     static TraceCmdListenerIF listener_dial =
        new TraceCmdListenerIF() {
            // Writes the shared threshold.
            public void setLevel(Level l) {
                level = l;
            }

            public String userRequest(String cmd) {
                // The argument is trimmed before it is checked. A blank or all-space request is
                // rejected at once.
                String request = cmd.trim();
                if ((request==null) || (request.equals("")))
                    return "\ncommand failed\n";
                try {
                    // On devices without URI dialing, any text containing "@" is rejected before
                    // parsing, so SIP URIs cannot reach the dial path.
                    if (!DeviceNetworkCapabilities.supportURIDialing() &&
                        request.indexOf("@") > -1)
                      return "\ncommand failed\n";
                    // The number defaults to the argument as given. It is replaced only when the
                    // trimmed request contains a space.
                    String number = cmd;
                    String line = null;
                    // Splits "number line" at the first space. For "5551234   2 x", number becomes
                    // "5551234"; line drops its leading spaces to "2 x" and is then cut at its
                    // next space to "2".
                    if (request.indexOf(" ") > -1) {
                        number = request.substring(0,request.indexOf(" "));
                        line = request.substring(request.indexOf(" "));
                        while (line.startsWith(" "))
                            line = line.substring(1);
                        if (line.indexOf(" ") > -1)
                            line = line.substring(0,line.indexOf(" "));
                    }
                    // The number must pass either URI validation (called with false) or directory
                    // number validation, otherwise the dial is refused.
                    if (!((DialStringHandler.validURI(number, false)) ||
                          (DialStringHandler.validDN(number))))
                        return "\ncommand failed\n";
                    if (line != null) {     // Valid line is provided.
                        // A non-numeric line word throws NumberFormatException. The catch below
                        // turns it into "command failed" without dialing.
                        int index = Integer.parseInt(line);
                        // Dials on a chosen line through the URI registry. For the example above
                        // the URI is "DialLine:2:5551234".
                        UriRegistry.executeUri("DialLine:" + index + ":" + number);
                    } else {    
                    	// Without a line word, the plain form is used, for example "Dial:5551234".
                    	UriRegistry.executeUri("Dial:" + number);
                    }
                } catch (Exception e) {
                    // Any exception from parsing, validation or URI execution is reported only as
                    // the failure text.
                    return "\ncommand failed\n";
                }
                // An empty reply means the dial URI was handed to the registry.
                return "";
            }
        };
        
    //----------------------------------------------------------------------
    static TraceCmdListenerIF listener_showcall =
        new TraceCmdListenerIF()
        {
            // Writes the shared threshold.
            public void setLevel(Level l) {
                level = l;
            }

            public String userRequest(String cmd) {
                return getCalls(cmd);
            }
        };

    //----------------------------------------------------------------------
    static final String SHOWUIWINDOWALL = "ui window all";
    /**
     * Multi-word command strings for the ui window queries. Each one is registered as the single
     * command word of its Category.
     */
    static final String SHOWUIWINDOWFOCUS = "ui window in-focus";
    static final String SHOWUIWINDOWDETAIL = "ui window detail";
    static final String SHOWUIWINDOWEXPANDED = "ui window expanded";
    static final String SHOWUITOAST="ui window toast";
    static final String SHOWUIHEADER="ui header";
    
    /**
     * "show ui window all" lists every component name through getUiWindow.
     */
    static final Category category_showuiwindow = new Category(TRACE_NAME,
            "show",
            SHOWUIWINDOWALL,
            "",
            "",
            "");
    /**
     * "show ui window in-focus" resolves the focused model's name and forwards it to the detail
     * handler.
     */
    static final Category category_showuiwindowfocus = new Category(TRACE_NAME,
            "show",
            SHOWUIWINDOWFOCUS,
            "",
            "",
            "");
    /**
     * "show ui window detail <name>" is answered by listener_showwindowdetail.
     */
    static final Category category_showuiwindowdetail = new Category(TRACE_NAME,
            "show",
            SHOWUIWINDOWDETAIL,
            "",
            "",
            "");
    /**
     * "show ui window expanded" is answered by the native Qt layer.
     */
    static final Category category_showuiwindowexpanded = new Category(TRACE_NAME,
            "show",
            SHOWUIWINDOWEXPANDED,
            "",
            "",
            "");
    /**
     * "show ui window toast" reports the notifier's current toast.
     */
    static final Category category_showuitoast =  new Category(TRACE_NAME,
            "show",
            SHOWUITOAST,
            "",
            "",
            "");
    /**
     * "show ui header" lists the header contents through getUiHeader.
     */
    static final Category category_showuiheader = new Category(TRACE_NAME,
            "show",
            SHOWUIHEADER,
            "",
            "",
            "");
 
      static TraceCmdListenerIF listener_showuiwindow =
        new TraceCmdListenerIF() {
            // Ignores the level.
            public void setLevel(Level l) {
            }

            // The argument is ignored. The full window listing is produced on every request.
            public String userRequest(String cmd) {
                return getUiWindow();
            }
        };
   //---------------------------------------------------------------------
      static TraceCmdListenerIF listener_showwindowfocus = 
          new TraceCmdListenerIF(){
            // Writes the shared threshold.
            public void setLevel(Level l) {
                level = l;
            }

            public String userRequest(String cmd) {
            	String response="";
            	try 
            	{
            		// Assumes the focused application is a ComponentApplication. A null result or
            		// a wrong type raises a RuntimeException, which is caught below and leaves the
            		// reply empty.
            		SLTaskModel containerInFocus = ((ComponentApplication)SystemManager.getApplicationManager().
            				getApplicationInFocus()).getTaskContainer();
            		String focusModelName = containerInFocus.theFocusModel.getName();
            		// XSI models are identified by their view's full display name rather than the
            		// model name, the same rule the detail handler uses when it matches names.
            		if(containerInFocus.theFocusModel instanceof XsiModel)
            		{
        				XsiModel xsiModel = (XsiModel)containerInFocus.theFocusModel;
        				focusModelName = (xsiModel.getView().getFullDisplay().getName());
        				
        			}
            		// The detail handler is called directly with the resolved name, so this
            		// command returns whatever that handler returns for it.
            		response = listener_showwindowdetail.userRequest(focusModelName);
            	}
            	catch (RuntimeException e) {
    				// Only the stack trace is recorded. The caller still receives the empty
    				// response.
    				if (checkLevel(Level.ERROR))
    					traceInterface.printStackTrace(e);
    			}
            	// Empty unless the detail handler returned text.
            	return response;
          }
      };
      
      
  //----------------------------------------------------------------------
      static TraceCmdListenerIF listener_showwindowdetail =
          new TraceCmdListenerIF() {
              // Writes the shared threshold.
              public void setLevel(Level l) {
                  level = l;
              }

              public String userRequest(String cpnName) {
            	  String response="";
            	  // The empty check happens before the try block. An empty name returns the detail
            	  // usage text.
            	  if(cpnName.equals(""))
            		  return "\ncommand failed\nUsage:\nshow ui window detail <name>\n";
            	  try {
            	   // Walks the applications in manager order and casts each one to
            	   // ComponentApplication. A cast failure is caught below and reported as "command
            	   // failed".
            	   Application[] applications = SystemManager.getApplicationManager().getApplications();
            	   SLComponentModel slComponentModel = null;
            	   for(int i=0;i<applications.length;i++)
            	   {
            		   // Only active applications are compared. Their current focus model is
            		   // remembered in slComponentModel even when its name does not match.
            		   if(((ComponentApplication)applications[i]).isActive())
            		   {
            			   slComponentModel = ((ComponentApplication)applications[i]).getTaskContainer().theFocusModel;
            			   String modelName = slComponentModel.getName();
            			   // As in the in-focus handler, an XSI model is matched by its view's
            			   // full display name.
            			   if(slComponentModel instanceof XsiModel)
            			   {
            				   XsiModel xsiModel = (XsiModel)slComponentModel;
            				   modelName = xsiModel.getView().getFullDisplay().getName();
            			   }
            			   // The comparison ignores case, and the loop stops at the first active
            			   // application whose name matches.
            			   if(modelName.equalsIgnoreCase(cpnName))
            				   break;
            		   }
            		   else
            			   if(checkLevel(Level.WARN))
            				   traceInterface.warn(getClass().getName(), "userRequest", applications[i].getShortName());
            	   }
            	  
            	   // Still null only when no active application supplied a focus model. In that
            	   // case every name except the notification alert name fails.
            	   if(slComponentModel == null)
            	   {
            		   if(!cpnName.equalsIgnoreCase(NOTIFICATIONALERT))
            			   return "\ncommand failed\n";
            	   }
            	  }catch(Exception e)
            	  {
            		  // Any exception from the walk is traced when ERROR passes checkLevel, and
            		  // then turned into the failure text.
            		  if (checkLevel(Level.ERROR))
      					traceInterface.printStackTrace(e);
            		  return "\ncommand failed\n";
            	  }
                  // The success reply is the empty string set at the top.
                  return response;
              }
              
          };
     //----------------------------------------------------------------------
      static TraceCmdListenerIF listener_showwindowexpanded = 
          new TraceCmdListenerIF(){
            // Writes the shared threshold.
            public void setLevel(Level l) {
                level = l;
            }

            public String userRequest(String cmd) {
          	  String response = "";
          	  // The native Qt layer builds the whole reply from the raw argument, with 2 passed as
          	  // its first argument.
          	  response = JniNativeQtApi.showCommand(2,cmd);
          	  return response;
          	  
          }
      };
    //----------------------------------------------------------------------
      static final String ACCESSORY_CLASS_VIDEO = "Video";
      /**
       * Labels for the upgrade line of getPhoneInfo. The in-progress and failed texts are used
       * there as the progress value.
       */
      static final String LAST_UPGRADE = "Last Upgrade";
      static final String UPGRADE_IN_PROGRESS = "Upgrade In Progress";
      static final String UPGRADE_FAILED = "Upgrade Failed";
      
      static final String SHOWPHONEINFO = "phone-information";
      /**
       * Registers "show phone-information", answered by getPhoneInfo whatever the argument.
       */
      static final Category category_showphinfo = new Category(TRACE_NAME,
              "show",
              SHOWPHONEINFO,
              "",
              "",
              "");
      
      //----------------------------------------------------------------------
      static TraceCmdListenerIF listener_showphoneinfo = 
        new TraceCmdListenerIF() {
            // Ignores the level.
            public void setLevel(Level l) {
            }

            public String userRequest(String cmd) {
            	// The argument text is ignored.
            	return getPhoneInfo();
            }
        };      
      
     //----------------------------------------------------------------------
      static TraceCmdListenerIF listener_showuiheader = 
        new TraceCmdListenerIF() {
            // Ignores the level.
            public void setLevel(Level l) {
            }

            public String userRequest(String cmd) {
            	// The argument text is ignored.
            	return getUiHeader();
            }
        };  
      
      //----------------------------------------------------------------------
      static TraceCmdListenerIF listener_showuitoast = 
         new TraceCmdListenerIF() {
             // Ignores the level.
             public void setLevel(Level l) {
             }

             public String userRequest(String cmd) {
             	StringBuffer toastDetails = new StringBuffer("");
             	String testResultString = "";
         		// Resolves the notifier service on each request rather than caching it in a static
         		// field.
         		INotifier notifier =(INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
         		// With a toast showing, three labelled lines are built. The icon is always
         		// reported as N/A, and only the first content string is shown.
         		if (notifier.isToastOn()) {
         			
         			testResultString= testResultString+ "Type : "
         					+ notifier.getToastType() + "\n";
         			testResultString= testResultString+ "Icon : " + "N/A" + "\n";
         			testResultString= testResultString+ "Text : ";
         			String[] strings = notifier.getToastContent();
         			// A null or empty content array leaves the text line with just its label.
         			if ((strings != null) && (strings.length > 0)) {
         				testResultString= testResultString+  strings[0];
         			}
         		}else {
         			// With no toast showing, the reply is this single sentence.
         			testResultString= testResultString+"No Active Toast Displayed";
         					}
         		// Trimming strips edge whitespace, so a toast without content ends with "Text :"
         		// rather than a trailing space.
         		testResultString = testResultString.trim();
         		toastDetails.append(testResultString);
     			// The reply has no leading newline, unlike most other reports here.
     			return toastDetails.toString();
             }
         };  
     //----------------------------------------------------------------------
     public static TraceCmdListenerIF listener_showlinefilter =
             new TraceCmdListenerIF(){
         // Ignores the level.
         public void setLevel(Level l) {
         }

         public String userRequest(String name) {

         	// The reply begins with a newline, like most reports here.
         	StringBuffer response = new StringBuffer("\n");
         	try {
         		PropertyManagerServices pms = SystemManager.getPropertyManager();
         		// The argument is parsed as a long, narrowed to int, then widened again. "3" gives
         		// 3, while "4294967297" wraps to 1. Non-numeric text throws NumberFormatException,
         		// which returns the usage text.
         		long index = ((Long.valueOf(name.trim())).intValue());
         		// Index -1 is the built-in "All Calls" entry, which has no filter property, so
         		// only its name is printed.
         		if (index == -1) {
         			response.append("All Calls");
         		} else {
         			// The set of available filter indexes decides which non-zero indexes are
         			// valid.
         			AllCallsAvailableFilterProperty indexProp = 
         				(AllCallsAvailableFilterProperty)pms.getProperty("device.prefs.linefilter.availableindexes");
         			// The filter property for this index is fetched before validation, and its
         			// name and line list are read at once.
         			AllCallsFilterProperty profilterprop = 
         				(AllCallsFilterProperty)pms.getProperty(AllCallsFilterProperty.getPropertyName(index));
         			String filterName = profilterprop.getFilterName();
         			List lines = profilterprop.getLineNumberList();
         			// Index 0, listed as "Daily schedule" by the all-filters command, is valid
         			// only when it has lines. Any other index must be in the available set. For
         			// example, index 5 missing from that set fails.
         			if ((index != 0 && !indexProp.hasTheFilter(index)) || (index == 0 && !profilterprop.hasLines()))
         				return "\ncommand failed\nshow line filter <index>";
         				
         			// Output is the filter name, a colon, then one tab-indented line per entry.
         			// For a filter "Sales" with lines "1" and "3" this gives
         			// "\nSales:\n\t1\n\t3\n".
         			response.append(filterName);
         			response.append(":");

         			response.append("\n");
         			
         			for (int i = 0; i < lines.size(); i++) {
         				// Entries of the line list are cast to String.
         				String line = (String)lines.get(i);
         				response.append("\t");
         				response.append(line);
         				response.append("\n");
         			}
         		}
         	}
         	catch (NumberFormatException e) {
         		// Reached for non-numeric or out-of-long-range text.
         		return "\ncommand failed\nshow line filter <index>";
         	}

         	return response.toString();
         }
     };
     

     //----------------------------------------------------------------------
     public static TraceCmdListenerIF listener_showlinefiltersall =
             new TraceCmdListenerIF(){
         // Ignores the level.
         public void setLevel(Level l) {
         }

         public String userRequest(String name) {

         	// The header row is built before the try block, so it appears even when the property
         	// reads below fail.
         	StringBuffer response = new StringBuffer("\n");
         	response.append("All Line Filters:");
         	response.append("\n");
         	
         	response.append("Index");
         	response.append("\t");
         	response.append("\t");
         	response.append("Name");
         	response.append("	");
         	response.append("\n");
         	
         	try {
         		PropertyManagerServices pms = SystemManager.getPropertyManager();
         		// The selected index is compared against each row so that "(selected)" is placed
         		// after the matching index.
         		long selectedIndex =((LongProperty)pms.getProperty("device.prefs.linefilter.selectedindex")).getValue();
         		
         		// The -1 "All Calls" row is always listed first. A tab replaces the marker when it
         		// is not selected, which keeps the columns aligned.
         		response.append(-1);
         		if (-1 == selectedIndex) {
         			response.append("(selected)");
         		} else {
         			response.append("	");
         		}
         		response.append("	");
         		response.append("All Calls");
         		response.append("\n");

         		AllCallsAvailableFilterProperty indexProp = 
         			(AllCallsAvailableFilterProperty)pms.getProperty("device.prefs.linefilter.availableindexes");
         		
         		// Index 0 is read separately because it is not taken from the available list, and
         		// it is listed as "Daily schedule" only when it has lines.
         		AllCallsFilterProperty scheduleFilter = 
         			(AllCallsFilterProperty)pms.getProperty(AllCallsFilterProperty.getPropertyName(0));
         		if(scheduleFilter.getLineNumberList().size()>0){
	         		response.append(0);
	 	    		if (0 == selectedIndex) {
	 	    			response.append("(selected)");
	 	    		} else {
	 	    			response.append("	");
	 	    		}
	 	    		response.append("	");
	     	   		response.append("Daily schedule");
	     	   		response.append("\n");
         		}

				// The remaining rows follow the order of the available filter list, with one row
				// per index and that index's filter name.
				List<Long> indexes = indexProp.getAvailableFilterList();
         		for(int j=0; j<indexes.size(); j++)
         		{
         			long index = indexes.get(j).longValue();
         			AllCallsFilterProperty profilterprop = 
         				(AllCallsFilterProperty)pms.getProperty(AllCallsFilterProperty.getPropertyName(index));
         			String filterName = profilterprop.getFilterName();
         			response.append(index);
         			// Each row is marked "(selected)" when its index equals the stored selected
         			// index.
         			if(index == selectedIndex)
         				response.append("(selected)");
         			else
         				response.append("	");
         			response.append("	");
         			response.append(filterName);
         			response.append("\n");
         		}
         		
         			
         	}
         	catch (RuntimeException e) {
     			// After a runtime failure, the rows appended so far are still returned, preceded
     			// by the stack trace when ERROR passes checkLevel.
     			if (checkLevel(Level.ERROR))
     				traceInterface.printStackTrace(e);
     		}
         	return response.toString();
         }
     };

    //----------------------------------------------------------------------
    public static String getTimers() {
        // The timer manager produces the whole report.
        return SystemManager.getTimerManager().printTimers();
    }

    //----------------------------------------------------------------------
    private TraceDefaults()
    {
    }


  //----------------------------------------------------------------------
  // return true if request should be handled by this module
  static boolean decide(String request) {
      // Accepts every request, whatever its text.
      return true;
  }

  //----------------------------------------------------------------------
  // return true if we should print for this trace level
  static boolean checkLevel(Level requestedLevel) {
      // True when the requested level is greater than or equal to the shared threshold. With level
      // at its initial NOTICE, this decides whether ERROR and WARN output is written.
      return requestedLevel.isGreaterOrEqual(level);
  }

    //----------------------------------------------------------------------
    
    public static String getLines(String platform)
    {
         // An empty argument returns the usage prompt before any line data is read.
         if (platform.isEmpty())
            return SHOWLINE_PROMPT;

        // Lines are read once as an array, and every row below uses that same snapshot.
        LineInfoIF[] lines = CallAgent.getInstance().getAllLines();

        StringBuffer stringBuffer = new StringBuffer("\n");
        // The active line index comes from the session UI property. It is compared as a string
        // against each line's instance, which is the first entry of getLineInfo.
        IntegerProperty activeLineIndexProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.sessionui.activefilter");
        int activeIndex = activeLineIndexProperty.getValue();
        // "all", in any case, prints the table. Every other argument is treated as a line instance
        // number.
        if("all".equals(platform.toLowerCase())) { 

            stringBuffer.append("Inst DirectoryNumber           State       MWI CFwdAll  Calls Active PLAR LEDColor");
            stringBuffer.append("\n");

            // Lines whose feature ID is 140 are taken from the call UI model's line map. They are
            // formatted into a separate buffer with only instance, label and active columns.
            Map lineMap = CallUi.getCallUIModel().getLinesMap();
            int seatLineIndex = 0;
            StringBuffer seatLineBuffer = new StringBuffer("");

            for (Iterator iter = lineMap.values().iterator(); iter.hasNext();) {
                LineItemModel model = (LineItemModel) iter.next();
                if (model != null) {
                    if (model.getFeatureID() == 140) {

                        String string = "";

                        //line #:
                        seatLineIndex = model.getIndex() + 1;
                        seatLineBuffer.append(StringUtil.formatStringByLengthSpaces("" + seatLineIndex, 5));

                        //DirectoryNumber
                        string = model.getLabel();
                        // The label is preferred. The directory number is used when the label is
                        // null or empty.
                        if(string == null || string.equals("")) {
                            string = model.getDn();
                        }
                        seatLineBuffer.append(StringUtil.formatStringByLengthSpaces(string, 56));
                        //active:
                        seatLineBuffer.append(StringUtil.formatStringByLengthSpaces(activeIndex == seatLineIndex ? "yes" : "no", 5));
                        //END OF LINE
                        seatLineBuffer.append("\n");
                    }
                }
            }

            //def lines

            int i = 0;
            for (i = 0; i < lines.length; i++) {
                if (seatLineIndex != 0 && (seatLineIndex < Integer.valueOf(lines[i].getLineInfo()[0]).intValue())) {
                    stringBuffer.append(seatLineBuffer);
                    seatLineIndex = 0;
                }
                //line #:
                stringBuffer.append(StringUtil.formatStringByLengthSpaces(lines[i].getLineInfo()[0], 5));
                //DirectoryNumber:
                stringBuffer.append(StringUtil.formatStringByLengthSpaces(lines[i].getLineFeature().getDn(), 26));
                //State:
                CallControlState callState = CallControlState.getState(lines[i].getLineFeature().getState());
                // The idle state is shown as ONHOOK in the table. The single-line view prints the
                // state's own name instead.
                if (callState.equals(CallControlState.INACTIVE)) {
                    stringBuffer.append(StringUtil.formatStringByLengthSpaces("ONHOOK", 12));
                } else {
                    stringBuffer.append(StringUtil.formatStringByLengthSpaces(callState.toString(), 12));                    
                } 
                // MWI:
                MessageProperty messageProperty = MessageProperty.getInstance(Integer.parseInt(lines[i].getLineInfo()[0]));
                // The waiting message count is shown only while the message feature is active,
                // otherwise "no".
                if (messageProperty.getMessageFeature().getState() == MessageFeature.STATE_ACTIVE.getId()){
                    stringBuffer.append(StringUtil.formatStringByLengthSpaces("" + messageProperty.getMessageFeature().getMessageCount(), 4));
                }else{
                    stringBuffer.append(StringUtil.formatStringByLengthSpaces("no", 4));
                }
                //CFwdAll:
                String forwardAllNumber = ForwardProperty.getInstance(Integer.parseInt(lines[i].getLineInfo()[0])).getForwardAllNumber();

                // An empty forward-all number is shown as "no".
                if (forwardAllNumber.equals(""))
                    stringBuffer.append(StringUtil.formatStringByLengthSpaces("no", 9));
                else {
                    // Numbers longer than 8 characters are formatted to width 8 and followed by
                    // one space, so this column still ends with a separator.
                    if (forwardAllNumber.length() > 8) {
                        stringBuffer.append(StringUtil.formatStringByLengthSpaces(forwardAllNumber, 8));                        
                        stringBuffer.append(" ");
                    }   
                    else {                      
                        stringBuffer.append(StringUtil.formatStringByLengthSpaces(forwardAllNumber, 9));
                    }
                }
                //Calls:
                CallInfoIF calls[] = lines[i].getAllCalls();
                // Only calls whose handle info entry 2 equals this line's instance are counted.
                // getCalls prints the same entry as the call's line.
                int allCalls = 0;

                for (int k = 0; k < calls.length; k++) {
                    if (calls[k].getCallHandleInfo()[2] == Integer.parseInt(lines[i].getLineInfo()[0])) {
                        allCalls = allCalls + 1;
                    } 
                }
                stringBuffer.append(StringUtil.formatStringByLengthSpaces("" + allCalls, 6));
                //Active:
                stringBuffer.append(StringUtil.formatStringByLengthSpaces((Integer.toString(activeIndex).equals(lines[i].getLineInfo()[0])) ? "yes" : "no", 7));
                //PLAR:
                stringBuffer.append(StringUtil.formatStringByLengthSpaces(LineProperty.isPlar(Integer.parseInt(lines[i].getLineInfo()[0])) ? "yes" : "no", 5));
                //LEDColor:
                CallSessionState call = CallSessionState.getCallSessionState(callState.getId());
                stringBuffer.append(StringUtil.formatStringByLengthSpaces(LampColorValues.getLEDColorName(call.getLEDColor(), call.getLEDState()),9));

                //END OF LINE.
                stringBuffer.append("\n");
            }
            // trailer seat line
            if (seatLineIndex != 0 && (seatLineIndex > Integer.valueOf(lines[i-1].getLineInfo()[0]).intValue())) {
                stringBuffer.append(seatLineBuffer);
                seatLineIndex = 0;
            }
            return stringBuffer.toString();
        } else {
            int line_Instance=0;
            try {
                 // A single line is selected by its instance number. Non-numeric text returns the
                 // usage prompt.
                 line_Instance = Integer.parseInt(platform);
            }
            catch(NumberFormatException e)
            {
                return SHOWLINE_PROMPT;
            }
            for (int i=0; i < lines.length; i++)
            {
                
                //check if instance matches
                if(lines[i].getLineInfo()[0].equals(String.valueOf(line_Instance))) {
                    stringBuffer.append("Instance        : "+line_Instance);
                    stringBuffer.append("\n");
                    // The external, fully qualified number is added only in Huron mode.
                    if (EdgeUtilities.isInHuronMode()) {
	                    stringBuffer.append("ExternalNumber  : "+ lines[i].getLineFeature().getFullyQualifiedDn());
	                    stringBuffer.append("\n");                  	
                    }               	
                    stringBuffer.append("DirectoryNumber : " + lines[i].getLineFeature().getDn());
                    stringBuffer.append("\n");
                    stringBuffer.append("LineTextLabel   : " + lines[i].getLineFeature().getLabel());
                    stringBuffer.append("\n");
                    //state
                    CallControlState callState = CallControlState.getState(lines[i].getLineFeature().getState());
                    // Unlike the table, the idle state is printed by its own name here.
                    stringBuffer.append("State           : " + callState.toString());
                    stringBuffer.append("\n");
                    //is active
                    stringBuffer.append("Active          : " + (Integer.toString(activeIndex).equals(lines[i].getLineInfo()[0]) ? "yes" : "no"));
                    stringBuffer.append("\n");
                    //mwi
                    MessageProperty messageProperty = MessageProperty.getInstance(Integer.parseInt(lines[i].getLineInfo()[0]));
                    if (messageProperty.getMessageFeature().getState() == MessageFeature.STATE_ACTIVE.getId()) {
                        stringBuffer.append("MWI             : " + messageProperty.getMessageFeature().getMessageCount());
                    } else {
                        stringBuffer.append("MWI             : no");
                    }
                    stringBuffer.append("\n");
                    //Call forward all
                    String forwardAllNumber = ForwardProperty.getInstance(Integer.parseInt(lines[i].getLineInfo()[0])).getForwardAllNumber();
                    stringBuffer.append("CFwdAll         : " +(forwardAllNumber.equals("")?"no":forwardAllNumber));
                    stringBuffer.append("\n");
                    //calls
                    CallInfoIF calls[] = lines[i].getAllCalls();
                    //#sessions for this particular line
                    int allCalls = 0;
                    // Counts calls whose handle info entry 2 equals the requested instance, the
                    // same rule the table uses.
                    for(int k = 0; k < calls.length; k++ ) {
                        if(calls[k].getCallHandleInfo()[2] == line_Instance) {
                                allCalls++;
                            }
                    }
                    stringBuffer.append("Calls           : " + allCalls);
                    stringBuffer.append("\n");
                    //LEDColor:
                    CallSessionState call = CallSessionState.getCallSessionState(callState.getId());
                    stringBuffer.append("LEDColor        : " + LampColorValues.getLEDColorName(call.getLEDColor(), call.getLEDState()));
                    stringBuffer.append("\n");
                }
            }           
        }
        // Shared by the single-line path. The "all" path returns earlier.
        return stringBuffer.toString();
    }

    /**
     * Decides which calls pass the "active" filter of getCalls.
     */
    private static boolean isActiveCall(CallControlState callState)
    {
        // The seven states listed count as not active: idle, local hold, ringing in, hold
        // reverted, and the three remote states. Every other state counts as active.
        if (callState==CallControlState.INACTIVE ||
           callState==CallControlState.LOCALHOLD ||
           callState==CallControlState.RINGIN ||
           callState==CallControlState.HOLDREVERTED ||
           callState==CallControlState.REMOTEINUSE ||
           callState==CallControlState.REMOTECONNECTED ||
           callState==CallControlState.REMOTEHOLD)
            return false;
        return true;
        
    }
	/**
	 * Parses "summary|detail <line #|active|all>" and prints calls from one snapshot, either as a
	 * column table or as labelled blocks.
	 */
	public static String getCalls(String platform) {
		
		// An empty argument returns both the summary and detail usage.
		if (platform.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			sb.append("\n");
			sb.append(SHOWCALL_SUMMARY_PROMPT);
			sb.append(SHOWCALL_DETAIL_PROMPT);
			return sb.toString();
		}

		// Splitting on single spaces means repeated spaces produce empty words. Trailing empty
		// words are dropped by String.split.
		String[] argumentArray = platform.split(" ");

		String item = argumentArray[0];

		StringBuffer stringBuffer = new StringBuffer("\n");
		// snapshot of the array of calls at a given point in time
		CallInfoIF[] calls = CallAgent.getInstance().getAllCallsOnAllLinesSortByRef();

		// Any prefix of "summary" selects it, so "s" or "sum" work. An empty first word also
		// matches because every string starts with "". Summary is tested before detail.
		if ("summary".startsWith(item.toLowerCase())) {
			// "summary" with no second word returns the summary usage.
			if (argumentArray.length < 2) {
				StringBuffer sb = new StringBuffer();
				sb.append("\n");
				sb.append(SHOWCALL_SUMMARY_PROMPT);
				return sb.toString();
			}
			
			stringBuffer.append("\n");
			stringBuffer
			.append("Id  Line Duration CallState       VideoState  Type Ref       Callerid");
			;
			stringBuffer.append("\n");

			int line_Instance = 0;
			boolean checkaActiveCall = false;
			// The second word is lowercased before it is matched.
			item = argumentArray[1].toLowerCase();
			// Any prefix of "line" selects a single line and needs exactly one more word, for
			// example "summary l 2".
			if ("line".startsWith(item)) {
				if (argumentArray.length == 3) {
					try {
						line_Instance = Integer.parseInt(argumentArray[2]);

					} catch (NumberFormatException e) {
						return SHOWCALL_SUMMARY_LINE_PROMPT;
					}
				} else {
					return SHOWCALL_SUMMARY_LINE_PROMPT;
				}
			}else if ("a".startsWith(item)) {
			{
				// "summary active""summary all", so as to make "summary a" valid.
				return "\n" + SHOWCALL_SUMMARY_LETTER_A_PROMPT;
			}
			}else if ("active".startsWith(item)) {
				// The order of tests matters. "a" alone is handled above, so "ac" selects active
				// and "al" selects all.
				checkaActiveCall = true;

			} else if ("all".startsWith(item)) {

			} else {

				// Any other second word returns the summary usage.
				return "\n" + SHOWCALL_SUMMARY_PROMPT;
			}

			// Calls are shown in snapshot order. Skipping one leaves a gap in the Id numbers,
			// because the Id is always j+1.
			for (int j = 0; j < calls.length; j++) {
				if (checkaActiveCall && !isActiveCall(calls[j].getCallState())) {
					continue;
				} else {
					if ((line_Instance <= 0)
							|| (line_Instance == calls[j].getCallHandleInfo()[2])) {
						// Id
						stringBuffer.append(StringUtil.formatStringByLengthSpaces("" + (j+1), 4));
						//Line
						stringBuffer.append(StringUtil.formatStringByLengthSpaces("" + calls[j].getCallHandleInfo()[2],5));
						//Time
						stringBuffer.append(StringUtil.formatStringByLengthSpaces(TimeFormat.formatDurationString2(calls[j].getCallFeature().getCallDuration().getDuration()/1000L*1000L, false),9));
						//CallState
						stringBuffer.append(StringUtil.formatStringByLengthSpaces(calls[j].getCallState().toString(),16));
						//VideoState
						stringBuffer.append(StringUtil.formatStringByLengthSpaces(getVideoStatus(calls[j]),12));
						//Type
						if (calls[j].getCallFeature().getCallType().equals(CallType.INBOUND))
							stringBuffer.append(StringUtil.formatStringByLengthSpaces("i",5));
						// Each call type appends its own one-letter code: i inbound, o outbound, f
						// forward, u unknown.
						if (calls[j].getCallFeature().getCallType().equals(CallType.OUTBOUND))
							stringBuffer.append(StringUtil.formatStringByLengthSpaces("o",5));
						if (calls[j].getCallFeature().getCallType().equals(CallType.FORWARD))
							stringBuffer.append(StringUtil.formatStringByLengthSpaces("f",5));
						if (calls[j].getCallFeature().getCallType().equals(CallType.UNKNOWN))
							stringBuffer.append(StringUtil.formatStringByLengthSpaces("u",5));
						
						//Ref
						stringBuffer.append(StringUtil.formatStringByLengthSpaces(""	+ (calls[j].getCallHandle().getValue() & 0xFFFF),10));
						//Callerid
						if (calls[j].getCallFeature().getCallType().equals(
								CallType.INBOUND)
								|| calls[j].getCallFeature().getCallType()
								.equals(CallType.FORWARD)) {
							// Inbound and forwarded calls show the calling party. Outbound calls
							// show the called party.
							String partyName = calls[j].getCallFeature()
									.getCallingParty().partyName;
							String partyNumber = calls[j].getCallFeature()
									.getCallingParty().partyNumber;

							// A name is printed followed by ", number" when both are present.
							// Without a name, the number alone is printed.
							if (partyName.length() != 0) {
								stringBuffer.append(partyName);
								if (partyNumber.length() != 0) {
									stringBuffer.append(", " + partyNumber);
								}
							} else {
								stringBuffer.append(partyNumber);
							}
						}
						if (calls[j].getCallFeature().getCallType().equals(
								CallType.OUTBOUND)) {
							// Outbound calls use the called party with the same name and number
							// rule.
							String partyName = calls[j].getCallFeature()
									.getCalledParty().partyName;
							String partyNumber = calls[j].getCallFeature()
									.getCalledParty().partyNumber;
							if (partyName.length() != 0) {
								stringBuffer.append(partyName);
								if (partyNumber.length() != 0) {
									stringBuffer.append(", " + partyNumber);
								}
							} else {
								stringBuffer.append(partyNumber);
							}
						}

						// Each listed call ends its own row.
						stringBuffer.append("\n");

					}
				}
			}

		} else if ("detail".startsWith(item.toLowerCase())) {
			// "detail" with no second word returns the detail usage.
			if (argumentArray.length < 2) {
				StringBuffer sb = new StringBuffer();
				sb.append("\n");
				sb.append(SHOWCALL_DETAIL_PROMPT);
				return sb.toString();
			}
			int line_Instance = 0;
			boolean checkaActiveCall = false;
			// The second word is parsed with the same prefix rules as the summary path.
			item = argumentArray[1].toLowerCase();
			if ("line".startsWith(item)) {
				if (argumentArray.length == 3) {
					try {
						line_Instance = Integer.parseInt(argumentArray[2]);

					} catch (NumberFormatException e) {
						return SHOWCALL_DETAIL_LINE_PROMPT;
					}
				} else {
					// "line" needs exactly one more word, an integer.
					return SHOWCALL_DETAIL_LINE_PROMPT;
				}
			}else if ("a".startsWith(item)) {
			{
				// "detail active""detail all", so as to make "detail a" valid.
				return "\n" + SHOWCALL_DETAIL_LETTER_A_PROMPT;
			}
			}else if ("active".startsWith(item)) {
				// "ac" and longer prefixes of "active" turn on the active filter.
				checkaActiveCall = true;

			} else if ("all".startsWith(item)) {

			} else {

				// Any other second word returns the detail usage.
				return "\n" + SHOWCALL_DETAIL_PROMPT;
			}

			// The same filters as the summary apply: the active check first, then the line check.
			for (int j = 0; j < calls.length; j++) {
				if (checkaActiveCall && !isActiveCall(calls[j].getCallState())) {
					continue;
				} else {
					if ((line_Instance <= 0)
							|| (line_Instance == calls[j].getCallHandleInfo()[2])) {
						// Each call prints as a block of labelled lines, preceded by a blank line.
						stringBuffer.append("\n");
						//Id
						stringBuffer.append("Id : "+ (j+1));
						stringBuffer.append("\n");
						//Session ID
						stringBuffer.append("Session ID : " + calls[j].getCallHandle().getValue());
						stringBuffer.append("\n");
						//Ref
						stringBuffer.append("Ref : "+ (calls[j].getCallHandle().getValue()&0xFFFF));
						stringBuffer.append("\n");
					    //Line
					    stringBuffer.append("Line : "+ calls[j].getCallHandleInfo()[2]);
						stringBuffer.append("\n");
						//Duration
						stringBuffer.append("Duration : " + TimeFormat.formatDurationString2(calls[j].getCallFeature().getCallDuration().getDuration()/1000L*1000L, false));
						stringBuffer.append("\n");
						//Call State
						stringBuffer.append("Call State : " + 
								(calls[j].getCallHandle().isPreservedCall()?"PRESERVE":calls[j].getCallState().toString()));
						stringBuffer.append("\n");
						//Video State
						stringBuffer.append("Video State : "+ getVideoStatus(calls[j]));
						stringBuffer.append("\n");
						//Secure
						stringBuffer.append("Secure : "+
								(calls[j].getCallFeature().getCallEndToEndSecurity().equals(CallSecurity.ENCRYPTED_CALL_SECURITY) ? "yes" : "no"));
						stringBuffer.append("\n");
						//Precedence
						stringBuffer.append("Precedence : "+calls[j].getCallFeature().
								getCallPrecedence());
						stringBuffer.append("\n");	
						//Called Party Name 
						stringBuffer.append("Called Party Name    : " +calls[j].getCallFeature()
										.getCalledParty().partyName);
						stringBuffer.append("\n");
						//Called Party Number
						stringBuffer.append("Called Party Number  : " +calls[j].getCallFeature()
								.getCalledParty().partyNumber);
				        stringBuffer.append("\n");
				        //Calling Party Name
				        stringBuffer.append("Calling Party Name   : " +calls[j].getCallFeature()
								.getCallingParty().partyName);
						stringBuffer.append("\n");
						//Calling Party Number
						stringBuffer.append("Calling Party Number : " + calls[j].getCallFeature()
								.getCallingParty().partyNumber);
						stringBuffer.append("\n");
						//Local UUID 
						stringBuffer.append("Local UUID : " + calls[j].getCallFeature().getLocalUUID());
						stringBuffer.append("\n");
						//Remote UUID
						stringBuffer.append("Remote UUID : " + calls[j].getCallFeature().getRemoteUUID());
						stringBuffer.append("\n");
						
					}
				}
			}

		} else {
			// An unknown first word returns both usages.
			StringBuffer sb = new StringBuffer();
			sb.append("\n");
			sb.append(SHOWCALL_SUMMARY_PROMPT);
			sb.append(SHOWCALL_DETAIL_PROMPT);
			return sb.toString();
		}

		// Even when no call passes the filters, the summary header or the leading newline is still
		// returned.
		return stringBuffer.toString();
	}
	
	
	/**
	 * Maps the call's video availability code to a label. A null call, a null call feature or an
	 * unmapped code gives UNKNOWN.
	 */
	private static String getVideoStatus(CallInfoIF call) {
		String status = "UNKNOWN";
		if (call != null && call.getCallFeature() != null) {
			switch (call.getCallFeature().getVideoAvail()) {
			case 0:
				status = "NONE";
				break;
			case 1:
				status = "SENDONLY";
				break;
			case 2:
				status = "RECVONLY";
				break;
			// Code 3 is split by the mute flag into MUTED or CONNECTED.
			case 3:
				if (call.getCallFeature().isVideoMute()) {
					status = "MUTED";
				} else {
					status = "CONNECTED";
				}				
                break;
			default:
				break;
			}
		}
		
		return status;
	}
	
    /**
     * Delegates to the static getFeature of the call UI package's TraceDefaults.
     */
    public static String getFeature(String function) {return cip.callui.TraceDefaults.getFeature(function);
    }
    
    /**
     * Collects the names of every descendant of each application's task container into one array.
     * Every application is cast to ComponentApplication.
     */
    private static String[] getAllWindowNames(Application[] applications){
    	List children  = new ArrayList();
    	for(int i=0;i<applications.length;i++){
    		SLTaskModel containerInFocus = ((ComponentApplication)applications[i]).getTaskContainer();
    		// All applications append to the same list, so names from later applications follow
    		// earlier ones.
    		getChildrenNames(containerInFocus, children);
    	}
    	return (String[])children.toArray(new String[0]);
    }
    /**
     * Adds names depth-first with children before their parent, and never the starting component's
     * own name. A container holding A, which holds A1, and then B yields A1, A, B.
     */
    private static void getChildrenNames(SLComponentModel component,List childrenList){
    	if(component!=null)
    	{
    		// Null entries among the children are skipped, and a null component adds nothing.
    		Object[] children = component.getChildrenObjects();
    		for(int i=0;i<children.length;i++){
    			SLComponentModel child = (SLComponentModel)children[i];
    			if(child!=null){
    				getChildrenNames(child,childrenList);
    				childrenList.add(child.getName());
    			}
    		}
    	}
    }
           
    /**
     * Returns the focused application's focus model name, or "" after an error trace when any link
     * in the chain is null. Unlike the in-focus handler, XSI models are not renamed here.
     */
    public static String getFocusModelName(){
    	Application sLTApplication = SystemManager.getApplicationManager().getApplicationInFocus();
		if (sLTApplication == null) {
			error("getFocusModelName", "appInFocus is null");
			return "";
		}
		SLTaskModel container = ((ComponentApplication)sLTApplication).getTaskContainer();
		if (container == null) {
			error("getFocusModelName", "containerInFocus is null");
			return "";
		}
		SLComponentModel theFocusModel = container.theFocusModel;
		if (theFocusModel == null) {
			error("getFocusModelName", "theFocusModel is null");
			return "";
		}
		return theFocusModel.getName();
    }
    /**
     * Builds an Id, InFocus, Level, Name table of every component name from getAllWindowNames.
     */
    public static String getUiWindow() {      
    	StringBuffer response=new StringBuffer("");
    	try {
    		Application[] applications = SystemManager.getApplicationManager().
    		getApplications();
    		// The focus name is resolved first, so a missing focus marks every row false instead
    		// of failing.
    		String focusModelName = getFocusModelName();
    		response.append("\n");
    		response.append("Id");
    		response.append("\t");
    		response.append("InFocus");
    		response.append("\t");
    		response.append(StringUtil.formatStringByLength("Level",15));
    		response.append("Name");
    		response.append("\n");
    		// Ids are positions in the depth-first name list, starting at 0.
    		String[] names = getAllWindowNames(applications);
    		for(int i=0;i<names.length;i++){
    			String name = names[i];
    			response.append(i);
    			response.append("\t");
    			// Focus is decided by exact, case-sensitive name equality, so two components with
    			// the same name are both marked true.
    			boolean inFocus = name.equals(focusModelName);
    			response.append(inFocus);
    			response.append("\t");
    			// CallUi is reported as SESSION and AlertModel as ALERT. Every other name is
    			// reported as APPLICATION.
    			if(name.equals("CallUi"))
    				response.append(StringUtil.formatStringByLength("SESSION",15));
    			else if(name.equals("AlertModel"))
    				response.append(StringUtil.formatStringByLength("ALERT",15));
				else
    				response.append(StringUtil.formatStringByLength("APPLICATION",15));
    			response.append(name);
    			response.append("\n");
    		}

    	} catch (RuntimeException e) {
    		// After a runtime failure, whatever rows were built are returned.
    		if (checkLevel(Level.ERROR))
    			traceInterface.printStackTrace(e);
    	}
    	return response.toString();
    }
     
	/**
	 * Gathers identity, network, upgrade and server data from properties and services into one
	 * indented report.
	 */
	public static String getPhoneInfo() {
		CallAgentListProperty property = (CallAgentListProperty) Property
				.getProperty("device.settings.ccmlist");
		//phoneModelNumber
		String phoneModelNumber = SystemManager.getPropertyManager().getProperty("device.settings.modelnumber").toString();
		//v4//v6 ip
		String v4 = SystemManager.getPropertyManager().getProperty("device.settings.network.activeipaddress").toString();
		// Both addresses are read every time. Only those allowed by the addressing mode are
		// printed below.
		String v6 = SystemManager.getPropertyManager().getProperty("device.settings.network.activeipv6address").toString();
		//mac address
		String macAddress = SystemManager.getPropertyManager().getProperty("device.settings.network.macaddress").toString();
		//load id
		String loadid = SystemManager.getPropertyManager().getProperty("device.settings.loadid").toString();
		//progress
		IUpgradeService service = (IUpgradeService) SystemManager.getService(
				IUpgradeService.class).getInterface(IUpgradeService.class);
		// The status value picks the upgrade text: 0 gives the in-progress label, 1, 3 or 4 give
		// the last upgrade time, 2 gives the failed label, and any other value stays "Unknown".
		UpgradeStatusIF upgradeStatus = service.getUpgradeStatus();
        String lastUpgrade = "Last Upgrade: ";
        String progress = "Unknown";
        
		if (upgradeStatus.getStatus() == 0) {
			progress = UPGRADE_IN_PROGRESS;

		} else if ((upgradeStatus.getStatus() == 1)
				|| (upgradeStatus.getStatus() == 3)
				|| (upgradeStatus.getStatus() == 4)) {
			// get upgrade time
			LongProperty timeStamp = (LongProperty) Property.getProperty("device.settings.lastupgradetime");
			// The stored time is used as epoch milliseconds for a Date, which is then formatted as
			// a date-time string.
			progress = TimeFormat.formatDateTimeString(new Date(timeStamp.getValue()), false);

		} else if (upgradeStatus.getStatus() == 2) {
			progress = UPGRADE_FAILED;
		}
		
		//server
		//active server
		String acverServerType ="";
		//standby server
		String standbyServerType ="";
		CallAgentListProperty.ListItem activeItem = null;
		CallAgentListProperty.ListItem standbyItem = null;

		// Scans the whole list. If several entries share a status, the last one wins.
		for (int i = 0; i < property.getListSize(); i++) {
			CallAgentListProperty.ListItem item = property.getCcmItem(i);
			if (item != null) {
				int primaryFlag = item.getStatusOrdinal();
					// 2: active server, 1: stand-by server
					if (primaryFlag == 2) {
						activeItem = item;
						// The type string comes from the list entry, but CME deployments report
						// CUCME for both active and standby entries.
						acverServerType=item.getTypeString();
						//get type
						if (FeaturePolicyHandler.isCME())
					  		acverServerType ="CUCME";
						
				   } else if (primaryFlag == 1){
						standbyItem = item;
						standbyServerType=item.getTypeString();
						//get type
						if (FeaturePolicyHandler.isCME())
					  		standbyServerType ="CUCME";
						
				   }
			}
		}

		StringBuffer sb = new StringBuffer("");
		sb.append("\n");
		sb.append("Phone Information:");
		sb.append("\n\t");
		sb.append("Model Number: "+phoneModelNumber.trim());
		sb.append("\n\t");
		//v4
		IPAddressingModeProperty ipProperty = (IPAddressingModeProperty) Property
		.getProperty("device.settings.config.ipaddressingmode");
	    
		// The IPv4 line appears only when IPv4 mode is valid, and the IPv6 line only when IPv6
		// mode is valid, so either or both may be missing.
		if (ipProperty.ipV4ModeValid()) {
			sb.append("IPv4 Address: "+v4);
			sb.append("\n\t");
		}
		//v6 
		if (ipProperty.ipV6ModeValid()) {
			sb.append("IPv6 Address: "+v6);
			sb.append("\n\t");
		}
		//MAC
		sb.append("MAC Address: "+macAddress);
		sb.append("\n\t");
		sb.append("Active Load: "+loadid);
		sb.append("\n\t");
		sb.append(lastUpgrade+progress);
		sb.append("\n\t");
		// Active and standby items may still be null when no entry had that status. The server
		// name is taken as getServerName returns it.
		sb.append("Active Server: "+CallAgentListProperty.getServerName(activeItem));
		sb.append("\n\t");
		sb.append("Active Serve Type: "+acverServerType);
		sb.append("\n\t");
		sb.append("Stand-by Server: "+CallAgentListProperty.getServerName(standbyItem));
		sb.append("\n\t");
		sb.append("Stand-by Server Type: "+standbyServerType);
		//edge / remote access mode info
		if (EdgeUtilities.isInEdgeMode()) {
			sb.append("\n\t");
			sb.append("Collabration Edge: "+NativeEdge.getDomain());
		} else if (EdgeUtilities.isInHuronMode()) {
			sb.append("\n\t");
			sb.append("Squared UC: "+NativeEdge.getDomain());
		} else if (EdgeUtilities.isInMraMode()) {
			sb.append("\n\t");
			sb.append("Remote Mobile Access: "+NativeEdge.getDomain());
		}


		// The report has no trailing newline. Its last line is the server type or the mode line.
		return sb.toString();
	}    

	/**
	 * Lists the header contents as one comma-separated line: optional icons first, then the date
	 * and time, a separator image, the primary text, and then the optional texts.
	 */
	public static String getUiHeader() {      
    	  StringBuffer sb=new StringBuffer("");
    	  sb.append("\n");
    	  sb.append("Contents");
    	  sb.append("\n");
    	  // Each icon whose flag is set is appended with its own trailing comma, so later fields
    	  // follow without an extra separator.
    	  if (CallUi.getCallUIModel().getHeader().getBtMobile()) {
    		  sb.append("header_mobile_active.png");
    		  sb.append(",");
    	  }
    	  //DND
    	  if (CallUi.getCallUIModel().getHeader().getDND()) {
    		  sb.append("header_dnd.png");
    		  sb.append(",");

    	  }
    	  //headset
    	  if (CallUi.getCallUIModel().getHeader().getHeadsetMode()) {
    		  sb.append("header_headset.png");
    		  sb.append(",");
    	  }
    	  // Bluetooth mode 1 shows the active icon and 2 the connected icon. Any other value adds
    	  // no icon.
    	  int bluetoothMode = CallUi.getCallUIModel().getHeader().getBluetoothMode();
           if (bluetoothMode == 1) {
        	   sb.append("header_bluetooth_active.png");
        	   sb.append(",");
           } else if (bluetoothMode == 2) {
        	   sb.append("header_bluetooth_connected.png");
        	   sb.append(",");
           }
           // Date-time, separator and primary text are always present, whatever the flags.
           sb.append(CallUi.getCallUIModel().getHeader().getDatetimeInfo());
           sb.append(",");
           sb.append("header_separator.png");
           sb.append(",");

           sb.append(CallUi.getCallUIModel().getHeader().getPrimaryInfo());
           String secondaryInfo=CallUi.getCallUIModel().getHeader().getsecondaryInfo();
           // Secondary text is appended only when it is not empty.
           if (secondaryInfo.length()!=0) {
        	   sb.append(",");
        	   sb.append(secondaryInfo);
           }
           String headerInfo = CallUi.getCallUIModel().getHeader().getheaderLabel();
           // The header label is used only when there is no secondary text, so at most one of the
           // two appears.
           if (secondaryInfo.length() == 0 && headerInfo.length() != 0) {
        	   sb.append(",");
        	   sb.append(headerInfo);
           }
           String idleExtension = CallUi.getCallUIModel().getHeader().getIdlePrompt();
           // The idle prompt is appended last whenever it is not empty.
           if (idleExtension.length() != 0) {
        	   sb.append(",");
        	   sb.append(idleExtension);
           }
          	  
    		sb.append("\n");
    		return sb.toString();
    }

    
    //----------------------------------------------------------------------
    private static void error(String method, String message) {
        // Errors are traced under this class's full name, and only when ERROR passes the shared
        // threshold.
        if (checkLevel(Level.ERROR))
            traceInterface.error("cip.callagent.TraceDefaults", method,message);
    }
}
