package cip.dir;

import cip.app.KeypadKey;
import cip.app.PackageConstants;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallPartyId;
import cip.callagent.LineProperty;
import cip.callhist.CallHistory;
import cip.callhist.CallHistoryModel;
import cip.callui.CallUi;
import cip.callui.DialStringHandler;
import cip.cfg.DeviceInputCapabilities;
import cip.l10n.PhraseTags;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.sipcc.SipLineProperty;
import cip.snf.BLFSubscriptionData;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.util.StringUtil;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class defines the trace commands associated with the directory classes.
 */

public class TraceDefaults {

    /**
     * The trace logging level.
     */
    private static Level level = Level.NOTICE;

    /**
     * The single instance of the defaults class.
     */
    private static TraceDefaults instance;

    /**
     * Trace manager service instance
     */
    static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);

    /**
     * Trace manager interface instance
     */
    public static final ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    /**
     * Trace interface service instance
     */
    static final Service traceService = SystemManager.getService(ITrace.class);

    /**
     * Trace interface instance
     */
    public static final ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);

    // Trace command strings
    static final String TRACE_NAME = "cip.dir";
    static final String TRACE_DISPLAYNAME = "Directory";
    static final String TRACE_TOOLTIP = "";
    static final String TRACE_SUMMANRY = "show summary of all CallHistory";
    static final String TRACE_DETAIL = " show call-history details <id>";
    static final String TRACE_GP_DETAILS_HELP = "show call-history grouped details <all/line #> <id>";
    static final String TRACE_GP_SUM_HELP = "show call-history grouped summary <all/line #>";
    static final String TRACE_DIAL_WINDOW_HELP = "show call-history dialwindow";
    /**
     * These usage texts are appended after the failure text when a details or grouped command
     * cannot be parsed.
     */
    static final String DETAILS_PROMPT = "Usage:\n" + "    show call-history details <id>" + "\n";
    static final String GP_SUM_PROMPT = "Usage:\n" + "    show call-history grouped summary <all/line #>" + "\n";
    static final String GP_DETAILS_PROMPT = "Usage:\n" + "    show call-history grouped details <all/line #> <id>" + "\n";
    static final String DEFAULT_DIAL_WINDOW_PROMPT = "Usage:\n" + "    show call-history dialwindow" + "\n";

    /**
     * Trace category that defines a 'debug' subcommand.
     * This category is used to set the trace level.
     */
    public static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);

    /**
     * Trace category that defines a 'clear call-history' subcommand.
     */
    public static final Category clearhistory = new Category(TRACE_NAME, "clear", "call history", "", "", "");

    /**
     * Trace category that defines a 'show call-history summary' subcommand.
     */
    public static final Category showhistorysummary = new Category(TRACE_NAME, "show", "call-history summary", TRACE_SUMMANRY, TRACE_SUMMANRY, "");

    /**
     * Trace category that defines a 'show call-history details <id>' subcommand.
     */
    public static final Category showhistorydetails = new Category(TRACE_NAME, "show", "call-history details", TRACE_DETAIL, TRACE_DETAIL, "");

    /**
     * Trace category that defines a 'show call-history grouped summary <all/line #>' subcommand.
     */
    public static final Category showhistorygroupsummary = new Category(TRACE_NAME, "show", "call-history grouped summary", TRACE_GP_SUM_HELP, TRACE_GP_SUM_HELP, "");

    /**
     * Trace category that defines a 'show call-history grouped details <all/line #> <id>' subcommand.
     */
    public static final Category showhistorygroupdetails = new Category(TRACE_NAME, "show", "call-history grouped details", TRACE_GP_DETAILS_HELP, TRACE_GP_DETAILS_HELP, "");

    /**
     * Trace category that defines a 'show call-history dialwindow' subcommand.
     */
    public static final Category showhistorydialwindow = new Category(TRACE_NAME, "show", "call-history dialwindow", TRACE_DIAL_WINDOW_HELP, TRACE_DIAL_WINDOW_HELP, "");

    /**
     * Error string printed if a command fails.
     */
    static final String COMMAND_EXECUTED_FAIL = "\ncommand failed\n";

    /**
     * Trace command listener associated with the  'debug' category. This
     * listener handles setting the trace level.
     */
    public static TraceCmdListenerIF listener = new TraceCmdListenerIF() {

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#setLevel(cip.logger.Level)
         */

        public void setLevel(Level levels) {
            // The level is stored statically, so it applies to every checkLevel call in this
            // class, including those made by the other listeners.
            level = levels;
        }

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#userRequest(java.lang.String)
         */

        public String userRequest(String command) {
            // The debug category handles no text requests and answers every command with null.
            return null;
        }
    };

    /**
     * Trace command listener associated with the  'clear call-history' command.
     * This listener handles clearing the call history.
     */
    public static TraceCmdListenerIF listener_clearhistory = new TraceCmdListenerIF() {

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#setLevel(cip.logger.Level)
         */

        public void setLevel(Level level) {
        }

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#userRequest(java.lang.String)
         */

        public String userRequest(String command) {
            // When no model is available the static clear is used instead. Either way, an empty
            // reply means success.
            try {
                CallHistoryModel callHistoryModel = CallHistory.getCallHistoryModel();
                if (callHistoryModel != null) {
                    callHistoryModel.deleteAllCallRecordsAllLines();
                } else {
                    CallHistoryModel.clearCallHistory();
                }

            } catch (RuntimeException e) {
                if (checkLevel(Level.ERROR)) {
                    traceInterface.printStackTrace(e);
                }
                // A failure returns COMMAND_EXECUTED_FAIL. The stack trace is printed only when
                // ERROR passes the current level.
                return COMMAND_EXECUTED_FAIL;
            }
            return "";
        }
    };

    /**
     * Trace command listener associated with the  'show call-history dialwindow' command.
     * This listener handles "show call-history dialwindow" command
     */
    public static TraceCmdListenerIF listener_historyDialWindow = new TraceCmdListenerIF() {
        // The map is keyed by display text, so the window keeps one row per party. Key order is
        // not used for output; printCallHistory re-sorts rows by time.
        private Map dataMap = new TreeMap() ;
        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#setLevel(cip.logger.Level)
         */

        public void setLevel(Level level) {
        }

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#userRequest(java.lang.String)
         */

        public String userRequest(String command) {
            StringBuffer buf = new StringBuffer();

            // Print the header.
            buf.append("\n");
            buf.append("Id");
            buf.append("\t");
            buf.append("Type");
            buf.append("\t");
            buf.append(StringUtil.formatStringByLength("Number", 31));
            buf.append(StringUtil.formatStringByLength("Name", 31));
            buf.append("Time");
            buf.append("\t");
            buf.append("Date");
            buf.append("\n");
            populateList();
            printCallHistory(buf);

            return buf.toString();
        }

        private void populateList()
        {   dataMap.clear();
            // When this is set, only calls on the selected line are kept. For placed calls the
            // calling number must equal the line's DN; for missed and received calls the called
            // number must.
            boolean showForSelectedLine = ((BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.showcallhistoryforselectedline")).getValue();
            int selectedIndex = CallUi.getCallUIModel().getLineIndexToDialWith();
            String selectedLineDn = "";
            if (selectedIndex <= 0)
            selectedIndex = 1;

            selectedLineDn = ((LineProperty)Property.getProperty(LineProperty.createPropertyName(selectedIndex))).getDn();


            // Lists are read in the order missed, received, placed. Combined with the <= 0 test
            // below, a later list replaces an earlier one on a timestamp tie for the same key.
            for (int i = 0; i <= 2; i++) {

                int disposition = 0;
                CallHistoryProperty cp = null;

                switch (i) {
                    case 0:
                        // A list whose provisioned flag is false leaves cp null and is skipped.
                        if (((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                "device.callhist.missedcallsprovisioned")).getValue()) {
                            cp = CallHistoryProperty.getCallHistoryProperty("device.calls.missed");
                            disposition = 0;
                        }
                        break;
                    case 1:
                        if (((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                "device.callhist.receivedcallsprovisioned")).getValue()) {
                            cp = CallHistoryProperty.getCallHistoryProperty("device.calls.received");
                            disposition = 1;
                        }
                        break;
                    case 2:

                        if (((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                "device.callhist.placedcallsprovisioned")).getValue()) {
                            cp = CallHistoryProperty.getCallHistoryProperty("device.calls.placed");
                            disposition = 2;
                        }

                        break;
                    default:
                        return;
                }

                if (cp != null) {
                    int size = cp.getNumberCalls();
                    for (int j = 0; j < size; j++) {
                        CallHistoryProperty.CallHistoryItem callHistoryItem = cp.getCall(j);
                        Date date = new Date(callHistoryItem.getTimestamp());
                        String name;
                        String number;
                        if (disposition == 2) {

                            name = callHistoryItem.getCalledPartyName();
                            number = callHistoryItem.getCalledPartyNumber();
                            if (showForSelectedLine && !selectedLineDn.equals(callHistoryItem.getCallingPartyNumber())) {
                                continue;
                            }
                        } else {
                           name = callHistoryItem.getCallingPartyName();
                           // For missed and received calls the alternate calling number is
                           // preferred, and the calling number is used only when the alternate is
                           // empty. The grouped listeners use the opposite order.
                           number = callHistoryItem.getAlternateCallingPartyNumber();
                           if(number.equals(""))
                               number = callHistoryItem.getCallingPartyNumber();

                           if (showForSelectedLine && !selectedLineDn.equals(callHistoryItem.getCalledPartyNumber())) {
                               continue;
                           }
                        }

                        // The name is replaced by phrase 3995 only when both name and number are
                        // empty. A call that has a number but no name keeps the empty name.
                        if (name.equals("") && number.equals("")) {
                            name = PhraseTags.getPhraseText(3995);
                        }

                        // CallHistoryItemModel is an inner class and needs an enclosing
                        // TraceDefaults. A new one is made for each item instead of using
                        // getInstance. Here the relative date is formatted with both flags set to
                        // true, unlike in the grouped listeners.
                        CallHistoryItemModel item = (new TraceDefaults()).new CallHistoryItemModel(name,
                              number, TimeFormat.formatRelativeDateString(callHistoryItem.getTimestamp(), true,
                                      true), disposition, date, callHistoryItem.getLineIndex(), callHistoryItem, false, new BLFSubscriptionData(callHistoryItem.getDn(), number));

                        String keyVal = item.getDisplayUriDn();
                        // Keys without '@' are lowercased, so the same text in different case
                        // falls on one row. Keys with '@' keep their case.
                        if (keyVal.indexOf('@') < 0)
                            keyVal = keyVal.toLowerCase();

                        CallHistoryItemModel oldItem = getItem(keyVal);
                        // compareTo is newest-first, so a result <= 0 means the new item is as new
                        // as or newer than the stored one. Each key therefore ends up holding its
                        // latest call, and on a tie the item read later replaces the stored one.
                        if ((oldItem == null) || (item.compareTo(oldItem) <= 0)) {
                           dataMap.put(keyVal, item);
                        }
                    }
                }

            }
            // The limit is applied once, after all three lists are merged, so it counts rows left
            // after de-duplication by key.
            enforceMaxCallsLimit() ;
        }

        // A key that DialStringHandler accepts as a URI is looked up as given. For any other key,
        // only characters that KeypadKey.getKey maps are kept, in order, each replaced by its
        // key's text. If no character maps, the key is used unchanged.
        private CallHistoryItemModel getItem(String keyValLower) {

            // Unless the key is a valid URI, look it up by its keypad characters only
            String numberAndColons;
            if (DialStringHandler.validURI(keyValLower, false))
                numberAndColons = keyValLower;
            else
            {
                numberAndColons = "";
                for (int i = 0; i < keyValLower.length(); i++) {
                    KeypadKey key = KeypadKey.getKey((char) keyValLower.charAt(i));
                    if (key != null)
                        numberAndColons += key.toString();
                }
                if (numberAndColons.equals(""))
                    numberAndColons = keyValLower;
            }

            return (TraceDefaults.CallHistoryItemModel ) dataMap.get(numberAndColons);
        }

        private void enforceMaxCallsLimit() {
            int size = getUnfilteredSize();
            int maxLogsValue = CallHistoryProperty.MAX_NUMBER_CALLS;

            // We have max call logs value reached. Don't add any more calls.
            if (size > maxLogsValue) {
                // Values are sorted newest first, and the loop removes from the end. The oldest
                // rows go until no more than MAX_NUMBER_CALLS remain: with a limit of N and N + 3
                // rows, the three oldest are dropped.
                List sortedList = getUnfilteredSortedList();
                // Remove extra items from the end.
                for (int i = sortedList.size() - 1; i >= 0 && getUnfilteredSize() > maxLogsValue; i--) {
                    // sortedList is a separate copy, so removing from the map does not shift its
                    // indices.
                    removeItem(sortedList.get(i));
                }
            }
        }

        private void removeItem(Object obj) {
            // values().remove drops the first entry whose value equals obj. CallHistoryItemModel
            // does not override equals, so only that exact object is removed.
            if (dataMap.containsValue(obj))
               dataMap.values().remove(obj);
        }

        private List getUnfilteredSortedList() {
                    ArrayList tmpList = new ArrayList(dataMap.values());
                Collections.sort(tmpList);
                return tmpList;
        }

        private int getUnfilteredSize() {
            return dataMap.size();
        }

        private void printCallHistory(StringBuffer buf) {
            int num = 0;

            List tmpList = new ArrayList(dataMap.values());
            // Rows are printed newest first and numbered from 1 in that order.
            Collections.sort(tmpList);

            for (int i = 0; i < tmpList.size(); i++) {

                CallHistoryItemModel item = (CallHistoryItemModel) tmpList.get(i);
                num++;
                String type = getType(item);

                buf.append(num);
                buf.append("\t");
                buf.append(type);
                buf.append("\t");

                // Placed and remote placed rows show the called party. All other types, including
                // an empty type, show the calling party.
                if (type.equals("P") || type.equals("RP")) {

                    String calledPartyUri = item.getCallHistoryItem().getCalledPartyUri();
                    // An empty URI falls back to the number. A URI of up to 31 characters uses the
                    // normal column width; a longer URI is given a 254-character field instead.
                    if (calledPartyUri.equals("")) {
                        buf.append(StringUtil.formatStringByLength(
                                StringUtil.markIfStringIsBlank(item.getCallHistoryItem().getCalledPartyNumber()), 31));
                    } else if (calledPartyUri.length() <= 31) {
                        buf.append(StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(calledPartyUri), 31));
                    } else {
                        buf.append(StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(calledPartyUri), 254));
                    }

                    buf.append(StringUtil.formatStringByLength(
                            StringUtil.markIfStringIsBlank(item.getCallHistoryItem().getCalledPartyName()), 31));
                } else {
                    String callingPartyUri = item.getCallHistoryItem().getCallingPartyUri();
                    if (callingPartyUri.equals("")) {
                        buf.append(StringUtil.formatStringByLength(
                                StringUtil.markIfStringIsBlank(item.getCallHistoryItem().getCallingPartyNumber()), 31));
                    } else if (callingPartyUri.length() <= 31) {
                        buf.append(StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(callingPartyUri), 31));
                    } else {
                        buf.append(StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(callingPartyUri), 254));
                    }

                    buf.append(StringUtil.formatStringByLength(
                            StringUtil.markIfStringIsBlank(item.getCallHistoryItem().getCallingPartyName()), 31));
                }

                Date date = new Date(item.getCallHistoryItem().getTimestamp());

                buf.append(PackageConstants.FORMAT_TIME.format(date));
                buf.append("\t");
                buf.append(PackageConstants.FORMAT_DATE.format(date));
                buf.append("\n");
            }
        }

        private String getType(CallHistoryItemModel item) {
            // Disposition 2 gives P, or RP when remote; 1 gives R, or RR when remote; 0 gives M.
            // Any other disposition gives an empty type.
            String type = "";
            if (item.getDisposition() == 2) {
            	if(item.getCallHistoryItem().isRemote())
            		type = "RP" ;
            	else
            		type = "P";
            } else if (item.getDisposition() == 1) {
            	if(item.getCallHistoryItem().isRemote())
            		type = "RR" ;
            	else
            		type = "R";
            } else if (item.getDisposition() == 0) {
                type =  "M";
            }
            return type;
        }

    };

    /**
     * Trace command listener associated with the 'show call-history summary'
     * command. This command handles printing a list of call history entries.
     */
    public static TraceCmdListenerIF listener_historysummary = new TraceCmdListenerIF() {

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#setLevel(cip.logger.Level)
         */

        public void setLevel(Level level) {
        }

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#userRequest(java.lang.String)
         */

        public String userRequest(String command) {
            // On a RuntimeException the reply is the text built so far, at most the header, not
            // COMMAND_EXECUTED_FAIL.
            String response = "";
            try {

                response = response + "\n";

                // Print the header.
                response = response + "Id";
                response = response + "\t";
                response = response + "Type";
                response = response + "\t";
                response = response + StringUtil.formatStringByLength("Number", 31);
                response = response + StringUtil.formatStringByLength("Name", 31);
                response = response + "Time";
                response = response + "\t";
                response = response + StringUtil.formatStringByLength("Date", 10);
                response = response + "\t";
                response = response + "URI";
                response = response + "\n";

                // Load all properties into the tree map sorted by time.
                TreeMap tm = loadAllProperties();

                // Print these out in order
                response = response + this.printCallHistorySummary(tm);
                tm = null;
            } catch (RuntimeException e) {
                if (checkLevel(Level.ERROR)) {
                    traceInterface.printStackTrace(e);
                }
            }
            return response;
        }

        private String printCallHistorySummary(TreeMap tm) {
            String buf = "";
            int i = 0;
            // Rows are numbered from 1 in key order, newest first. These are the ids the details
            // command accepts.
            for (Iterator iter = tm.keySet().iterator(); iter.hasNext();) {
                AutoCallHistoryItem item = (AutoCallHistoryItem) iter.next();
                i++;

                buf = buf + i;
                buf = buf + "\t";
                buf = buf + item.getType();
                buf = buf + "\t";

                // Placed and remote placed rows show the called party; every other type shows the
                // calling party. The URI column at the end follows the same rule.
                if (item.getType().equals("P") || item.getType().equals("RP")) {
                    buf = buf
                            + StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(item.getCall()
                                    .getCalledPartyNumber()), 31);
                    buf = buf
                            + StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(item.getCall()
                                    .getCalledPartyName()), 31);
                } else {

                    buf = buf
                            + StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(item.getCall()
                                    .getCallingPartyNumber()), 31);
                    buf = buf
                            + StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(item.getCall()
                                    .getCallingPartyName()), 31);
                }

                Date date = new Date(item.getCall().getTimestamp());

                buf = buf + PackageConstants.FORMAT_TIME.format(date);
                buf = buf + "\t";
                buf = buf + PackageConstants.FORMAT_DATE.format(date);
                buf = buf + "\t";

                if (item.getType().equals("P") || item.getType().equals("RP")) {
                    buf = buf + StringUtil.markIfStringIsBlank(item.getCall().getCalledPartyUri());
                } else {
                    buf = buf + StringUtil.markIfStringIsBlank(item.getCall().getCallingPartyUri());
                }

                buf = buf + "\n";
            }
            return buf;
        }
    };

    /**
     * Trace command listener associated with the 'show call-history details
     * <id>' command. This command handles printing details about a particular
     * call history item.
     */
    public static TraceCmdListenerIF listener_historydetail = new TraceCmdListenerIF() {

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#setLevel(cip.logger.Level)
         */

        public void setLevel(Level level) {
        }

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#userRequest(java.lang.String)
         */

        public String userRequest(String command) {
            String responseId = "";
            try {

		        /*
                 * Get the parameter from the command.
		         */
                int id;
                try{
                    // Surrounding whitespace is trimmed, so " 3 " parses as 3. Anything that is
                    // not an int returns the failure text and usage before the history is loaded.
                    id = Integer.parseInt(command.trim());
                }
                catch (RuntimeException e) {
                	return COMMAND_EXECUTED_FAIL + DETAILS_PROMPT;
                }

                // Load all properties in a tree map with sort by time.
                TreeMap tm = loadAllProperties();

		        /*
                 * Convert the tree map to an array and get the item corresponding
		         * to the id.
		         */
                AutoCallHistoryItem item = null;
                try {
                    // Ids are 1-based positions in the time-ordered key set: id 1 is the newest
                    // call, id 3 the third newest. Zero, negative or too-large ids throw
                    // ArrayIndexOutOfBoundsException. That exception is caught here and answered
                    // with the failure text plus usage.
                    item = (AutoCallHistoryItem) tm.keySet().toArray()[id - 1];
                } catch (RuntimeException e) {
                	return COMMAND_EXECUTED_FAIL + DETAILS_PROMPT;
                }

                if (item != null) {
                    CallHistoryProperty.CallHistoryItem call = item.getCall();

                    Date date = new Date(call.getTimestamp());

                    /*
                     * Construct an output string.
                     */
                    String type = getTypeFull(item.getType());

                    responseId = responseId + "\n";
                    responseId = responseId + "Identifier : " + id;
                    responseId = responseId + "\n";
                    responseId = responseId + "Type : " + type;
                    responseId = responseId + "\n";
                    responseId = responseId + "Called Number : ";
                    responseId = responseId + StringUtil.markIfStringIsBlank(call.getCalledPartyNumber());
                    responseId = responseId + "\n";
                    responseId = responseId + "Called Name : ";
                    responseId = responseId + StringUtil.markIfStringIsBlank(call.getCalledPartyName());
                    responseId = responseId + "\n";
                    responseId = responseId + "Calling Number : ";
                    responseId = responseId + StringUtil.markIfStringIsBlank(call.getCallingPartyNumber());
                    responseId = responseId + "\n";
                    responseId = responseId + "Calling Name : ";
                    responseId = responseId + StringUtil.markIfStringIsBlank(call.getCallingPartyName());
                    responseId = responseId + "\n";
                    responseId = responseId + "Time : " + PackageConstants.FORMAT_TIME.format(date);
                    responseId = responseId + "\n";
                    responseId = responseId + "Date : " + PackageConstants.FORMAT_DATE.format(date);
                    responseId = responseId + "\n";
                    responseId = responseId + "Duration : ";
                    responseId = responseId + StringUtil.markIfStringIsBlank(Long.toString(call.getCallDuration()));
                    responseId = responseId + "\n";

                    tm = null;
                }
            } catch (RuntimeException e) {
                // Any other RuntimeException is only traced. The reply is whatever text was built
                // so far, which may be empty.
                if (checkLevel(Level.ERROR)) {
                    traceInterface.printStackTrace(e);
                }
            }
            return responseId;
        }

        private String getTypeFull(String type) {
            String typeFull = "";
            if (type.equals("R")) {
                typeFull = "received";
            } else if (type.equals("M")) {
                typeFull = "missed";
            } else if (type.equals("P")) {
                typeFull = "placed";
            }else if (type.equals("RR")) {
                typeFull = "remote received";
            }else if (type.equals("RP")) {
                typeFull = "remote placed";
            }
            return typeFull;
        }
    };

    /**
     * Trace command listener associated with the 'show call-history grouped summary <all/line #>'
     * command. This command handles printing a list of grouped call history entries
     * for the current line.
     */
    public static TraceCmdListenerIF listener_groupsummary = new TraceCmdListenerIF() {

        /**
         * The current line.
         */
        int line;

        /**
         * A copy of list of data to handle refiltering.
         */
        List dataArray = new ArrayList();

        /**
         * List of items to display in the dircetory list based on the current criteria.
         */
        List filterItems = new ArrayList();

        /**
         * Array of vectors which will contain the combined CallHistoryItemUodels.
         */
        Vector groupedCallsList = new Vector();

        /**
         * Boolean to hold missed call provisioning information.
         */
        boolean missedCallProvisioned = true;

        /**
         * Boolean to hold placed call provisioning information.
         */
        boolean placedCallProvisioned = true;

        /**
         * Boolean to hold received call provisioning information.
         */
        boolean receivedCallProvisioned = true;

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#setLevel(cip.logger.Level)
         */

        public void setLevel(Level level) {
        }

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#userRequest(java.lang.String)
         */

        public String userRequest(String command) {

            StringBuffer buf = new StringBuffer();

            /**
             * Check the command string.
             */
            if (command.equalsIgnoreCase("all")) {
                // "all" matches in any case and sets line to 0, which turns off the line filter in
                // matchedCriteria.
                line = 0;
            } else if (command.startsWith("line ")) {
                String lineStr = command.substring(4);
                try {
                    line = Integer.valueOf(lineStr.trim()).intValue();
                } catch (NumberFormatException e) {
                    return "\n" + "command failed" + "\n" + GP_SUM_PROMPT;
                }
                SipLineProperty lineProperty = SipLineProperty.getLineProperty(line);
                // The line must exist and have featureID 9. Otherwise a message is returned and
                // nothing is loaded, but line keeps the rejected value until the next request sets
                // it.
                if (lineProperty == null) {
                    buf.append(line + " is not a valid line number");
                    buf.append("\n");
                    return buf.toString();
                }
                if (lineProperty.featureID != 9) {
                    buf.append(line + " is not a valid line number");
                    buf.append("\n");
                    return buf.toString();
                }
            } else {
                return "\n" + "command failed" + "\n" + GP_SUM_PROMPT;
            }

            // Print the header.
            buf.append("\n");
            buf.append("Id");
            buf.append("\t");
            buf.append("Type");
            buf.append("\t");
            buf.append(StringUtil.formatStringByLength("Number", 31));
            buf.append(StringUtil.formatStringByLength("Name", 31));
            buf.append("Time");
            buf.append("\t");
            buf.append("\t");
            buf.append("Count");
            buf.append("\t");
            buf.append("Multileg");
            buf.append("\n");

            /**
             * Populates the list based on the current callhistory properties data
             */
            populateList();

            printCallHistoryGroupSummary(buf);

            return buf.toString();
        }

        private void printCallHistoryGroupSummary(StringBuffer buf) {
            String type = null;
            int id = 0;
            CallHistoryProperty.CallHistoryItem callHistoryItem = null;
            CallHistoryItemModel item = null;
            for (int i = 0; i < getSize(); i++) {
                item = (CallHistoryItemModel) getElementAt(i);
                type = getType(item);
                id++;
                buf.append(id);
                buf.append("\t");
                buf.append(type);
                buf.append("\t");
                buf.append(StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(item.getNumber()), 31));
                buf.append(StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(item.getName()), 31));
                callHistoryItem = item.getCallHistoryItem();
                // Only the time is shown, not the date, padded to 15 characters.
                buf.append(StringUtil.formatStringByLength(PackageConstants.FORMAT_TIME.format(item.getCallTime()), 15));
                // refilter fills groupedCallsList and filterItems in the same order, so index i
                // refers to the same group in both. Count is the number of calls merged into that
                // group.
                buf.append(((CallHistoryCombinedCall) groupedCallsList.get(i)).combinedCallsList.size());
                buf.append("\t");
                // "yes" only when the caller-id count is exactly 2.
                buf.append(isMultiLegCall(callHistoryItem) ? "yes" : "no");
                buf.append("\n");
            }
        }

        private String getType(CallHistoryItemModel item) {
            String type = "";
            if (item.getDisposition() == 2) {
            	if(item.getCallHistoryItem().isRemote())
            		type = "RP" ;
            	else
            		type = "P";
            } else if (item.getDisposition() == 1) {
            	if(item.getCallHistoryItem().isRemote())
            		type = "RR" ;
            	else
            		type = "R";
            } else if (item.getDisposition() == 0) {
                type =  "M";
            }
            return type;
        }
        
        /**
         * Loads items from the callhistory into datamodel
         */
        private void populateList() {
            String key;
            int disposition = 0;
            // Lists are cleared so that every request rebuilds from the current properties. The
            // steps run in order: load, trim to the limit, apply provisioning, then refilter,
            // which sorts, filters by line and groups.
            dataArray.clear();
            filterItems.clear();
            CallHistoryProperty missedCalls = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.missed");
            CallHistoryProperty placedCalls = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.placed");
            CallHistoryProperty receivedCalls = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.received");
            for (int i = 0; i <= 2; i++) {
                CallHistoryProperty currentCallHistory = null;
                switch (i) {
                    case 0:
                        if (missedCallProvisioned) {
                            currentCallHistory = missedCalls;
                            disposition = 0;
                        }
                        break;
                    case 1:
                        if (receivedCallProvisioned) {
                            currentCallHistory = receivedCalls;
                            disposition = 1;
                        }
                        break;
                    case 2:
                        if (placedCallProvisioned) {
                            currentCallHistory = placedCalls;
                            disposition = 2;
                        }
                        break;
                    default:
                        return;
                }

                if (currentCallHistory != null) {
                    int size = currentCallHistory.getNumberCalls();
                    for (int j = 0; j < size; j++) {
                        String name;
                        String number;
                        CallHistoryProperty.CallHistoryItem callHistoryItem = currentCallHistory.getCall(j);
                        Date date = new Date(callHistoryItem.getTimestamp());
                        if (i == 2) {
                            name = callHistoryItem.getCalledPartyName();
                            number = callHistoryItem.getCalledPartyNumber();

                        } else {
                            name = callHistoryItem.getCallingPartyName();
                            number = callHistoryItem.getCallingPartyNumber();
                            // For missed and received calls the calling number is preferred. The
                            // alternate number is used when the calling number is null or empty.
                            if (number == null || number.equals(""))
                            	number = callHistoryItem.getAlternateCallingPartyNumber();
                        }
                        // A blank name becomes "Unknown Caller" if the number is blank too,
                        // otherwise "Unknown".
                        if (name.equals("")) {
                            if (number.equals("")) {
                                name = "Unknown Caller";
                            } else {
                                name = "Unknown";
                            }
                        }

                        boolean showTouchArea = false;

                        if (DeviceInputCapabilities.supportsTouch()) {
                            // True only on touch devices, and only when there is a number.
                            showTouchArea = !number.equals("");
                        }

                        CallHistoryItemModel item = (new TraceDefaults()).new CallHistoryItemModel(name,
                                number, TimeFormat.formatRelativeDateString(callHistoryItem.getTimestamp()), disposition, date, callHistoryItem.getLineIndex(),
                                callHistoryItem, showTouchArea, new BLFSubscriptionData(callHistoryItem.getDn(), number));
                        // The model is wrapped in CallHistoryTemp so that Collections.sort on
                        // dataArray orders by time, newest first. getElementAt unwraps it again.
                        addItem((new TraceDefaults()).new CallHistoryTemp(item), 0, null, false);
                    }
                }
            }

            // Enforce the Max limit
            enforceMaxCallsLimit();

            // Enforce Callhistory provisioning rules
            enforceCallProvisioning();
            refilter();
        }

        /**
         * adds the passed in model to the datamodel list
         */
        private void addItem(Object newItem, int disposition, String callingName, boolean disabled) {
            dataArray.add(newItem);
        }

        /**
         * Enforce the maximum callhistory value.
         */
        private void enforceMaxCallsLimit() {
            int size = getUnfilteredSize();
            int maxLogsValue = CallHistoryProperty.MAX_NUMBER_CALLS;
            // We have max call logs value reached. Don't add any more calls.
            if (size > maxLogsValue) {
                // getUnfilteredSortedList sorts dataArray in place and returns that same list, so
                // removals shrink the list being walked. Walking from the end keeps the lower
                // indices valid and removes the oldest entries first.
                List sortedList = getUnfilteredSortedList();
                // Remove extra items from the end.
                for (int i = sortedList.size() - 1; i >= 0 && getUnfilteredSize() > maxLogsValue; i--) {
                    removeItem(sortedList.get(i));
                }
            }
        }

        /**
         * enforces call provisioning requirements.
         */
        private void enforceCallProvisioning() {
            // Sorted list of items to be added to the arraylist.
            List sortedList = getUnfilteredSortedList();
            for (int i = sortedList.size() - 1; i >= 0; i--) {
                CallHistoryItemModel item = (CallHistoryItemModel) getElementAt(i);
                if (item != null) {
                    int disposition = item.getDisposition();
                    if (disposition == 0 && !missedCallProvisioned) {
                        removeItem(sortedList.get(i));
                    }
                    if (disposition == 1 && !receivedCallProvisioned) {
                        removeItem(sortedList.get(i));
                    }
                    if (disposition == 2 && !placedCallProvisioned) {
                        removeItem(sortedList.get(i));
                    }
                }
            }
        }

        /**
         * removes the passed in model from the datamodel list
         */
        private void removeItem(Object obj) {
            // List.remove drops the first element equal to obj. CallHistoryTemp does not override
            // equals, so that exact wrapper is removed.
            dataArray.remove(obj);
        }

        /**
         * returns the datamodel list
         */
        private List getUnfilteredSortedList() {
            Collections.sort(dataArray);
            return dataArray;
        }

        /**
         * returns the size of the datamodel list
         */
        private int getUnfilteredSize() {
            return dataArray.size();
        }

        /**
         * Gets the element in the filetered data model at position index
         */
        private Object getElementAt(int index) {

            // An index past the end returns null instead of throwing.
            if (filterItems != null) {
                if (index < filterItems.size()) {
                    if ((filterItems.get(index) instanceof CallHistoryTemp)) {
                        return ((CallHistoryTemp) filterItems.get(index)).model;
                    } else {
                        return filterItems.get(index);
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * returns the size of the filtered model
         */
        private int getSize() {
            if (filterItems != null) {
                return filterItems.size();
            } else {
                return 0;
            }
        }

        /**
         * filters the data model based on the current category selection and line and performs
         * grouping on the filtered data
         */
        private void refilter() {

            Vector filterCollection = new Vector();
            /*
             * Create a new CallHistoryCombinedCall item to access its method
             * to create a combined list of CallHistoryItemModels
             */
            CallHistoryCombinedCall combinedCalls = (new TraceDefaults()).new CallHistoryCombinedCall();

            /*
             * Clears the previous list of CallHistoryCombinedCalls and
             * the items that holds the items to be displayed
             */
            groupedCallsList.clear();
            if (filterItems != null)
                filterItems.clear();

            // filters the data as per the current category selection amd screen
            // and copies them into a temp vector
            Collections.sort(dataArray);
            // dataArray is sorted newest first before filtering, so groups form from calls that
            // are adjacent in time.
            for (Iterator iter = dataArray.iterator(); iter.hasNext();) {
                Object obj = iter.next();
                if (obj != null && matchedCriteria(obj)) {
                    filterCollection.add(obj);
                }
            }

            // if temp vector is not empty create a grouped call history list
            // based on the filtered data
            if (!filterCollection.isEmpty()) {
                // This call is only reached with a non-empty collection, because the grouping
                // reads the first element without a check.
                groupedCallsList = (Vector) combinedCalls.createCombinedCallHistoryList(filterCollection);

                // adds the items that needs to be displayed in the list as per
                // the
                // grouping criteria
                for (int i = 0; i < groupedCallsList.size(); i++)
                    filterItems.add(((CallHistoryCombinedCall) groupedCallsList.get(i)).call);

            }

        }

        /**
         * exams the item and determines if it meets the filter criteria
         */
        private boolean matchedCriteria(Object item) {
            CallHistoryTemp hmap = (CallHistoryTemp) item;
            String uri = "";
            // current criteria is based on Calltype in the callHistoryItem
            // ie. when this method is called from the Directory classes, the
            // call history item that represents the call selected should match
            // the required call type
            if (hmap.model != null) {
                // Items with disposition 4, or with a missing number, name or history item, pass
                // whatever the line is.
                if (hmap.model.getDisposition() != 4) {
                    if (hmap.model.getNumber() != null
                            && hmap.model.getName() != null
                            && hmap.model.getCallHistoryItem() != null) {
                        if ((line) > 0) {
                            LineProperty lineProperty = (LineProperty) SystemManager.getPropertyManager()
                                    .getProperty(LineProperty.createPropertyName(line));
                            uri = lineProperty.getDn();
                        }
                        if (line >= 1) {
                            return (hmap.model.getCallHistoryItem().getDn().equals(uri));
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        /**
         * Returns true if it is a multileg call, else returns false
         */

        private boolean isMultiLegCall(CallHistoryProperty.CallHistoryItem callHistoryItem) {
            if (callHistoryItem.getCallerIdCount() == 2) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Trace command listener associated with the 'show call-history grouped details <all/line #> <id> '
     * command. This command handles printing details about a particular
     * call history item after a call filtering has been applied.
     */
    public static TraceCmdListenerIF listener_groupdetails = new TraceCmdListenerIF() {

        /**
         * The current line.
         */
        int line;

        /**
         * A copy of list of data to handle refiltering.
         */
        List dataArray = new ArrayList();

        /**
         * List of items to display in the dircetory list based on the current criteria.
         */
        List filterItems = new ArrayList();

        /**
         * Array of vectors which will contain the combined CallHistoryItemUodels.
         */
        Vector groupedCallsList = new Vector();

        /**
         * Boolean to hold missed call provisioning information.
         */
        boolean missedCallProvisioned = true;

        /**
         * Boolean to hold placed call provisioning information.
         */
        boolean placedCallProvisioned = true;

        /**
         * Boolean to hold received call provisioning information.
         */
        boolean receivedCallProvisioned = true;

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#setLevel(cip.logger.Level)
         */

        public void setLevel(Level level) {
        }

        /*
         * (non-Javadoc)
         * @see cip.logger.TraceCmdListenerIF#userRequest(java.lang.String)
         */

        public String userRequest(String command) {
            StringBuffer buf = new StringBuffer();
            int id = 0;
            // The "all " prefix needs a trailing space and an id. substring(3) keeps the space,
            // which trim removes: "all 5" gives id 5 with no line filter.
            if (command.startsWith("all ")) {
                line = 0;
                String idStr = command.substring(3);
                try {
                    id = Integer.valueOf(idStr.trim()).intValue();
                } catch (NumberFormatException e) {
                    return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT;
                }
            } else if (command.startsWith("line ")) {
                command = command.substring(4).trim();
                int index = command.indexOf(" ");
                if (index != -1) {
                    String lineStr = command.substring(0, index);
                    try {
                        line = Integer.valueOf(lineStr.trim()).intValue();
                    } catch (NumberFormatException e) {
                        return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT;
                    }
                    String idStr = command.substring(index);
                    try {
                        id = Integer.valueOf(idStr.trim()).intValue();
                    } catch (NumberFormatException e) {
                        return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT;
                    }
                } else {
                    return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT;
                }
                SipLineProperty lineProperty = SipLineProperty.getLineProperty(line);
                if (lineProperty == null) {
                    buf.append(line + " is not a valid line number");
                    buf.append("\n");
                    return buf.toString();
                }
                // As in the summary, a line that is missing or does not have featureID 9 is
                // rejected before anything is loaded.
                if (lineProperty.featureID != 9) {
                    buf.append(line + " is not a valid line number");
                    buf.append("\n");
                    return buf.toString();
                }
            } else {
                return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT;
            }
            /**
             * Populates the list based on the current callhistory properties data
             */
            populateList();
            // Print details for the call at item id.
            printCallHistoryDetails(buf, id);
            return buf.toString();
        }

        private void printCallHistoryDetails(StringBuffer buf, int id) {
            // Ids are 1-based positions in the grouped list, newest group first. Zero, or a value
            // above the number of groups, is reported as out of range.
            if (id < 1 || id > getSize()) {
                buf.append("id " + id + " is out of range");
                buf.append("\n");
                return;
            }

            String name = null;
            String number = null;
            String alternateNumber = "";
            CallHistoryItemModel item = (CallHistoryItemModel) getElementAt(id - 1);
            CallHistoryProperty.CallHistoryItem callHistoryItem = item.getCallHistoryItem();
            // The same index in groupedCallsList and filterItems refers to the same group.
            Vector combinedCallData = ((CallHistoryCombinedCall) groupedCallsList.get(id - 1)).combinedCallsList;
            Date date = null;
            String duration = null;
            String huntName = callHistoryItem.getHuntPilotName();
            String huntNumber = callHistoryItem.getHuntPilotNumber();
            if (!isMultiLegCall(callHistoryItem)) {
                // A single-leg placed call shows the called party; any other disposition shows the
                // calling party.
                if (item.getDisposition() == 2) {
                    name = callHistoryItem.getCalledPartyName();
                    number = callHistoryItem.getCalledPartyNumber();
                } else {
                    name = callHistoryItem.getCallingPartyName();
                    number = callHistoryItem.getCallingPartyNumber();
                }
                if (name.equalsIgnoreCase("")) {
                    name = "Unknown";
                }
                // The alternate number is the first non-empty alternate calling number among the
                // group's calls, or "" if none has one.
                for (int i = 0; i < combinedCallData.size(); i++) {
                    alternateNumber = ((CallHistoryItemModel) combinedCallData.get(i)).getCallHistoryItem()
                            .getAlternateCallingPartyNumber();
                    if (!alternateNumber.equalsIgnoreCase("")) {
                        break;
                    }
                }

                buf.append("\n");

                printCallDetails(buf, callHistoryItem, name, number, huntName, huntNumber, alternateNumber, combinedCallData);

            } else {

                // This branch runs only when the caller-id count is 2. callerId[1] is printed
                // first as Index 1 and callerId[0] second as Index 2; both share the hunt data and
                // the member table.
                for (int i = 0; i < 2; i++) {

                    if (i == 0) {
                        if (!callHistoryItem.callerId[1].callingPartyName.equalsIgnoreCase("")) {
                            name = callHistoryItem.callerId[1].callingPartyName;
                        } else {
                            name = "Unknown";
                        }
                        number = callHistoryItem.callerId[1].callingPartyNumber;
                        alternateNumber = callHistoryItem.callerId[1].alternateCallingPartyNumber;
                    } else {
                        if (!callHistoryItem.callerId[0].callingPartyName.equalsIgnoreCase("")) {
                            name = callHistoryItem.callerId[0].callingPartyName;
                        } else {
                            name = "Unknown";
                        }
                        number = callHistoryItem.callerId[0].callingPartyNumber;
                        alternateNumber = callHistoryItem.callerId[0].alternateCallingPartyNumber;
                    }

                    buf.append("\n");

                    buf.append("Index : " + (i + 1));
                    buf.append("\n");

                    printCallDetails(buf, callHistoryItem, name, number, huntName, huntNumber, alternateNumber, combinedCallData);
                }

            }
        }

        private void printCallDetails(StringBuffer buf, CallHistoryProperty.CallHistoryItem callHistoryItem, String name, String number, String huntName,
                String huntNumber, String alternateNumber, Vector combinedCalls) {

            // A call counts as a hunt call when either the hunt name or the hunt number is set.
            // With name "Sales" and number "5000" the line reads "For Sales 5000"; with an empty
            // name it reads "For 5000".
            boolean isHuntCall = !huntName.equals("") || !huntNumber.equals("");

            buf.append("Name : ");
            buf.append(name);
            buf.append("\n");

            buf.append("Hunt Name : ");
            if (isHuntCall) {
                buf.append("For " + (!huntName.equalsIgnoreCase("") ? huntName + " " : "") + huntNumber);
            } else {
                buf.append("-");
            }

            buf.append("\n");
            buf.append("Number : ");
            buf.append(StringUtil.markIfStringIsBlank(number));
            buf.append("\n");
            buf.append("Alternate Number : ");
            buf.append(StringUtil.markIfStringIsBlank(alternateNumber));
            buf.append("\n");
            buf.append("\n");

            // Print the header.
            buf.append("Id");
            buf.append("\t");
            buf.append("Type");
            buf.append("\t");
            buf.append("\t");
            buf.append("Duration");
            buf.append("\t");
            buf.append("Time");
            buf.append("\t");
            buf.append("\t");
            buf.append(StringUtil.formatStringByLength("Line", 31));
            buf.append("\t");
            buf.append("\n");

            CallHistoryItemModel item = null;
            int disposition = 0;
            boolean remote = false;
            Date callTime = null;
            String typeFull = null;
            String duration = null;
            String spacer = null;

            for (int i = 0; i < combinedCalls.size(); i++) {
                item = (CallHistoryItemModel) combinedCalls.get(i);
                disposition = item.getDisposition();
                remote = item.getCallHistoryItem().isRemote();
                callTime = item.getCallTime();
                typeFull = null;
                // The duration from getCallDuration is printed as a decimal string.
                duration = "" + item.getCallHistoryItem().getCallDuration();
                spacer = null;

                // Missed rows show "-" for duration. Missed and received rows put "On " before the
                // DN, and placed rows put "From ".
                switch (disposition) {
                    case 0:
                        typeFull = "missed";
                        duration = "-";
                        spacer = "On ";
                        break;
                    case 1:
                        if(remote)
                        	typeFull = "remote received";
                        else
                        	typeFull = "received";
                        spacer = "On ";
                        break;
                    case 2:
                        if(remote)
                        	typeFull = "remote placed";
                        else
                        	typeFull = "placed";
                        if (duration == null || duration.equals(""))
                            duration = "0:00";
                        spacer = "From ";
                        break;
                }

                buf.append(i + 1);
                buf.append("\t");
                buf.append(StringUtil.formatStringByLength(typeFull, 15));
                buf.append(StringUtil.formatStringByLength(StringUtil.markIfStringIsBlank(duration), 15));
                buf.append(StringUtil.formatStringByLength(PackageConstants.FORMAT_TIME.format(callTime), 15));
                // The DN column is filled only for "all". With a line filter every row shares that
                // line's DN, so "-" is printed instead.
                if (line < 1) {
                    buf.append(StringUtil.formatStringByLength(spacer + item.getCallHistoryItem().getDn(), 31));
                } else {
                    buf.append("-");
                }
                buf.append("\n");
            }
        }

        /**
         * Loads items from the callhistory into datamodel
         */
        private void populateList() {
            String key;
            int disposition = 0;
            dataArray.clear();
            filterItems.clear();
            CallHistoryProperty missedCalls = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.missed");
            CallHistoryProperty placedCalls = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.placed");
            CallHistoryProperty receivedCalls = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.received");
            for (int i = 0; i <= 2; i++) {
                CallHistoryProperty currentCallHistory = null;
                switch (i) {
                    case 0:
                        if (missedCallProvisioned) {
                            currentCallHistory = missedCalls;
                            disposition = 0;
                        }
                        break;
                    case 1:
                        if (receivedCallProvisioned) {
                            currentCallHistory = receivedCalls;
                            disposition = 1;
                        }
                        break;
                    case 2:
                        if (placedCallProvisioned) {
                            currentCallHistory = placedCalls;
                            disposition = 2;
                        }
                        break;
                    default:
                        return;
                }

                if (currentCallHistory != null) {
                    int size = currentCallHistory.getNumberCalls();
                    for (int j = 0; j < size; j++) {
                        String name;
                        String number;
                        CallHistoryProperty.CallHistoryItem callHistoryItem = currentCallHistory.getCall(j);
                        Date date = new Date(callHistoryItem.getTimestamp());
                        if (i == 2) {
                            name = callHistoryItem.getCalledPartyName();
                            number = callHistoryItem.getCalledPartyNumber();

                        } else {
                            name = callHistoryItem.getCallingPartyName();
                            number = callHistoryItem.getCallingPartyNumber();
                            if (number == null || number.equals(""))
                                number = callHistoryItem.getAlternateCallingPartyNumber();
                        }
                        if (name.equals("")) {
                            if (number.equals("")) {
                                name = "Unknown Caller";
                            } else {
                                name = "Unknown";
                            }
                        }

                        boolean showTouchArea = false;

                        if (DeviceInputCapabilities.supportsTouch()) {
                            showTouchArea = !number.equals("");
                        }

                        CallHistoryItemModel item = (new TraceDefaults()).new CallHistoryItemModel(name,
                                number, TimeFormat.formatRelativeDateString(callHistoryItem.getTimestamp()), disposition, date, callHistoryItem.getLineIndex(),
                                callHistoryItem, showTouchArea, new BLFSubscriptionData(callHistoryItem.getDn(), number));
                        addItem((new TraceDefaults()).new CallHistoryTemp(item), 0, null, false);
                    }
                }
            }

            // Enforce the Max limit
            enforceMaxCallsLimit();

            // Enforce Callhistory provisioning rules
            enforceCallProvisioning();
            refilter();
        }

        /**
         * adds the passed in model to the datamodel list
         */
        private void addItem(Object newItem, int disposition, String callingName, boolean disabled) {
            dataArray.add(newItem);
        }

        /**
         * Enforce the maximum callhistory value.
         */
        private void enforceMaxCallsLimit() {
            int size = getUnfilteredSize();
            int maxLogsValue = CallHistoryProperty.MAX_NUMBER_CALLS;
            // We have max call logs value reached. Don't add any more calls.
            if (size > maxLogsValue) {
                List sortedList = getUnfilteredSortedList();
                // Remove extra items from the end.
                for (int i = sortedList.size() - 1; i >= 0 && getUnfilteredSize() > maxLogsValue; i--) {
                    removeItem(sortedList.get(i));
                }
            }
        }

        /**
         * enforces call provisioning requirements.
         */
        private void enforceCallProvisioning() {
            // Sorted list of items to be added to the arraylist.
            List sortedList = getUnfilteredSortedList();
            for (int i = sortedList.size() - 1; i >= 0; i--) {
                CallHistoryItemModel item = (CallHistoryItemModel) getElementAt(i);
                if (item != null) {
                    int disposition = item.getDisposition();
                    if (disposition == 0 && !missedCallProvisioned) {
                        removeItem(sortedList.get(i));
                    }
                    if (disposition == 1 && !receivedCallProvisioned) {
                        removeItem(sortedList.get(i));
                    }
                    if (disposition == 2 && !placedCallProvisioned) {
                        removeItem(sortedList.get(i));
                    }
                }
            }
        }

        /**
         * removes the passed in model from the datamodel list
         */
        private void removeItem(Object obj) {
            dataArray.remove(obj);
        }

        /**
         * returns the datamodel list
         */
        private List getUnfilteredSortedList() {
            Collections.sort(dataArray);
            return dataArray;
        }

        /**
         * returns the size of the datamodel list
         */
        private int getUnfilteredSize() {
            return dataArray.size();
        }

        /**
         * Gets the element in the filetered data model at position index
         */
        private Object getElementAt(int index) {

            if (filterItems != null) {
                if (index < filterItems.size()) {
                    if ((filterItems.get(index) instanceof CallHistoryTemp)) {
                        return ((CallHistoryTemp) filterItems.get(index)).model;
                    } else {
                        return filterItems.get(index);
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * returns the size of the filtered model
         */
        private int getSize() {
            if (filterItems != null) {
                return filterItems.size();
            } else {
                return 0;
            }
        }

        /**
         * filters the data model based on the current category selection and line and performs
         * grouping on the filtered data
         */
        private void refilter() {

            Vector filterCollection = new Vector();
            /*
             * Create a new CallHistoryCombinedCall item to access its method
             * to create a combined list of CallHistoryItemModels
             */
            CallHistoryCombinedCall combinedCalls = (new TraceDefaults()).new CallHistoryCombinedCall();

            /*
             * Clears the previous list of CallHistoryCombinedCalls and
             * the items that holds the items to be displayed
             */
            groupedCallsList.clear();
            if (filterItems != null)
                filterItems.clear();

            // filters the data as per the current category selection amd screen
            // and copies them into a temp vector
            Collections.sort(dataArray);
            for (Iterator iter = dataArray.iterator(); iter.hasNext();) {
                Object obj = iter.next();
                if (obj != null && matchedCriteria(obj)) {
                    filterCollection.add(obj);
                }
            }

            // if temp vector is not empty create a grouped call history list
            // based on the filtered data
            if (!filterCollection.isEmpty()) {
                groupedCallsList = (Vector) combinedCalls.createCombinedCallHistoryList(filterCollection);

                // adds the items that needs to be displayed in the list as pe
                // the
                // grouping criteria
                for (int i = 0; i < groupedCallsList.size(); i++)
                    filterItems.add(((CallHistoryCombinedCall) groupedCallsList.get(i)).call);

            }

        }

        /**
         * exams the item and determines if it meets the filter criteria
         */
        private boolean matchedCriteria(Object item) {
            CallHistoryTemp hmap = (CallHistoryTemp) item;
            String uri = "";
            // current criteria is based on Calltype in the callHistoryItem
            // ie. when this method is called from the Directory classes, the
            // call history item that represents the call selected should match
            // the required call type
            if (hmap.model != null) {
                if (hmap.model.getDisposition() != 4) {
                    if (hmap.model.getNumber() != null
                            && hmap.model.getName() != null
                            && hmap.model.getCallHistoryItem() != null) {
                        if ((line) > 0) {
                            LineProperty lineProperty = (LineProperty) SystemManager.getPropertyManager()
                                    .getProperty(LineProperty.createPropertyName(line));
                            uri = lineProperty.getDn();
                        }
                        if (line >= 1) {
                            return (hmap.model.getCallHistoryItem().getDn().equals(uri));
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        /**
         * Returns true if it is a multileg call, else returns false
         */

        private boolean isMultiLegCall(CallHistoryProperty.CallHistoryItem callHistoryItem) {
            if (callHistoryItem.getCallerIdCount() == 2) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * The constructor is private. Inner-class items in this file still create their own instances
     * as enclosing objects rather than using getInstance.
     */
    private TraceDefaults() {
    }

    /**
     * Get the single instance of this class.
     * 
     * @return the instance of this class.
     */
    public static TraceDefaults getInstance() {
        // The instance is created on first use.
        if (instance == null) {
            instance = new TraceDefaults();
        }

        return instance;
    }

    /**
     * Gets the 3 lists that make up call history and merges them into a single
     * tree map sorted by time desc.
     * @return a tree map of auto item objects ready for printing out.
     */
    public static TreeMap loadAllProperties() {
        // Keys are AutoCallHistoryItem objects, which compare by timestamp only, newest first, so
        // keySet() iterates from newest to oldest. Two calls with the same timestamp compare equal
        // and share one key. TreeMap.put keeps the key already present, so the call loaded first
        // is the one that stays. Received calls load before missed and placed ones, so a received
        // call wins a timestamp tie. Summary and details both number entries from a map built this
        // way, so a summary id picks the same entry in details as long as the history has not
        // changed in between.
        TreeMap tm = new TreeMap();
        loadProperty(tm, "device.calls.received", "R");
        loadProperty(tm, "device.calls.missed", "M");
        loadProperty(tm, "device.calls.placed", "P");
        return tm;
    }

    /**
     * Load a particular call type into the tree map.
     * 
     * @param featureName
     *        name of the property corresponding to a particular call type.
     * @param type
     *        string corresponding to a key for the particular call type.
     */
    private static void loadProperty(TreeMap tm, String featureName, String type) {
        // A RuntimeException ends the loading of this one list only. Entries already put stay in
        // the map, and the caller still loads the remaining lists.
        try {
            CallHistoryProperty ch = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty(featureName);

            for (int i = 0, size = ch.getNumberCalls(); i < size; i++) {
                String tempType = type;
                // The type is compared by reference. This works because loadAllProperties passes
                // string literals, which Java interns. A type string built at run time would not
                // match unless interned, and then no RR or RP would be produced. A received call
                // with disposition 5 is listed as RR and a placed call with disposition 6 as RP.
                // Every other combination keeps the type passed in.
                if (ch.getCall(i).getCallDisposition() == 5 && type == "R")
                    tempType = "RR";
                else if (ch.getCall(i).getCallDisposition() == 6 && type == "P")
                    tempType = "RP";
                    // Only the key carries data; the value is always null.
                    tm.put(new AutoCallHistoryItem(ch.getCall(i), tempType), null);
            }
            ch = null;

        } catch (RuntimeException e) {
            if (checkLevel(Level.ERROR)) {
                traceInterface.printStackTrace(e);
            }
        }
    }

    public static String getCallhistoryGroupSummaryAll() {
        // This goes through the shared listener, so it sets line to 0 and replaces the listener's
        // lists, just like running the command with "all".
        return listener_groupsummary.userRequest("all");
    }

    /**
     * Determines if the module should print out.
     * 
     * @param str
     *        a component name.
     * @return always true.
     */
    static boolean decide(String str) {
        return true;
    }

    /**
     * Returns whether the given level is at or above the current trace level.
     */
    public static boolean checkLevel(Level level) {
        // True when the given level is at or above the level set through the debug listener.
        return level.isGreaterOrEqual(TraceDefaults.level);
    }

    /**
     * Wraps a call history item with its type so that it can be sorted by time
     * in a tree map.
     */
    public static class AutoCallHistoryItem implements Comparable {

        /**
         * Instance of a call history item
         */
        private CallHistoryProperty.CallHistoryItem call;

        /**
         * Type of the call - missed received, or placed
         */
        private String type;

        /**
         * The auto call history item.
         * @param call
         *        call history item to be wrapped in an automatic version.
         * @param type
         *        call type.
         */
        public AutoCallHistoryItem(CallHistoryProperty.CallHistoryItem call, String type) {
            this.call = call;
            this.type = type;
        }

        /**
         * Compare to the time stamp of the other auto call history items.
         * @param obj
         *        auto call list item that is being compared against this one.
         * @return -1, 0, +1.
         */
        public int compareTo(Object obj) {
            AutoCallHistoryItem acl = (AutoCallHistoryItem) obj;
            long time1 = call.getTimestamp();
            long time2 = acl.call.getTimestamp();

            // Descending by timestamp. Equal timestamps return 0, which a TreeMap treats as the
            // same key.
            if (time1 > time2)
                return -1;
            else if (time1 == time2)
                return 0;
            else
                return 1;
        }

        /**
         * Returns the call type.
         * @return call type.
         */
        public String getType() {
            return type;
        }

        /**
         * Returns the call history item.
         * @return the call history item.
         */
        public CallHistoryProperty.CallHistoryItem getCall() {
            return call;
        }
    }
    /**
     * Class which will hold the vector of combined CallHistoryItemModels.
     */
    public class CallHistoryCombinedCall {
        /**
         * CallHistoryItem model which will represent the call in the directory list.
         */
        public CallHistoryItemModel call;

        /**
         * combinedCallsList which holds the CallHistoryItemModels
         * combinedCallsList is used to be able to group combine the call history items and create a
         * combined call objects from them.
         */
        public Vector combinedCallsList = new Vector();

        /**
         * List to hold the list of CallHistoryCombinedCalls.
         */
        public Vector finalList = new Vector();

        /**
         * Method to create a grouped call history list based on the grouping criteria.
         */
        public List createCombinedCallHistoryList(Vector listData) {
            // Combined call currently being filled
            CallHistoryCombinedCall combinedCallItem;

            // holds the base index of comparison of the call history items in
            // the given vector.
            int baseIndex = 0;

            // holds the index of the call history items to be compared against
            // base;
            int index = 1;

            int transIndex = 0;

            // finalList is cleared and then returned itself. listData must hold at least one item,
            // because index 0 is read without a check; refilter checks isEmpty before calling.
            finalList.clear();
            /*
             * CallHistoryCombinedCalls created with each call history item is
             * added to a vector.
             */
            combinedCallItem = (new CallHistoryCombinedCall());
            /*
             * Adding the event as the call History item to the CallHistoryCombinedCall
             */
            combinedCallItem.call = ((CallHistoryTemp) listData.get(baseIndex)).model;
            combinedCallItem.combinedCallsList.add(combinedCallItem.call);
            // The count lives on the group's head model, the one shown in the list. It is updated
            // each time a member is added.
            combinedCallItem.call.setCombinedCallCount(combinedCallItem.combinedCallsList.size());
            finalList.add(combinedCallItem);

            // Each item is compared with the head of the current group at baseIndex, not with the
            // item just before it. Only adjacent runs are merged. The input is sorted newest
            // first, so a party that calls again after someone else starts a new group: A, A, B, A
            // gives [A, A], [B], [A].
            while (index < listData.size()) {
                /*
                 * If the matching criteria is satisfied for the member at
                 * and base index add the item to the combinedCalls vector.
                 * of the final list.
                 */
                if (((CallHistoryTemp) listData.get(baseIndex)).model.matchGroupingCriteria(((CallHistoryTemp) listData.get(index)).model)) {
                    combinedCallItem.combinedCallsList.add(((CallHistoryTemp) listData.get(index)).model);
                    combinedCallItem.call.setCombinedCallCount(combinedCallItem.combinedCallsList.size());
                    index++;
                } else {
                    /*
                     * If the criteria is not met, create a new CallHistoryCombinedCall
                     * and add it to the list and change the base index to the current index
                     * for comparing with the remaining objects in the listData
                     */
                    baseIndex = index;
                    // transIndex always equals baseIndex at this point. The item that failed to
                    // match becomes the head of the new group.
                    transIndex = index;
                    index++;
                    combinedCallItem = (new CallHistoryCombinedCall());
                    combinedCallItem.call = ((CallHistoryTemp) listData.get(transIndex)).model;
                    combinedCallItem.combinedCallsList.add(combinedCallItem.call);
                    combinedCallItem.call.setCombinedCallCount(combinedCallItem.combinedCallsList.size());
                    finalList.add(combinedCallItem);
                }
            }
            return finalList;
        }

    }

    /**
     * Call history item model class which will model the callhistory items
     */
    public class CallHistoryItemModel implements Comparable {

        private final String name;
        private final String number;
        private final String timeStamp;
        private final int disposition;
        private final Date calltime;
        private final int line;

       /**
         * Instance of CallHistoryItem
         */
         private final CallHistoryProperty.CallHistoryItem callHistoryItem;
         private final boolean showTouchArea;
         private final BLFSubscriptionData bblfData;
         private int combinedCallCount;
         /**
         * Uri associated with the item
         */
         private final String callUri;



        public CallHistoryItemModel(String name, String number, String time, int disposition, Date calltime, int line, CallHistoryProperty.CallHistoryItem callHistoryItem, boolean showTouchArea, BLFSubscriptionData bblfData) {

            this.name = name;
            this.number = number;
            this.timeStamp = time;
            this.disposition = disposition;
            this.calltime = calltime;
            this.line = line;
            this.callHistoryItem = callHistoryItem;
            this.showTouchArea = showTouchArea;
            this.bblfData = bblfData;
            // getUri reads disposition and callHistoryItem, so both must be assigned before this
            // line. If it ran earlier, callHistoryItem would still be null.
            this.callUri = getUri();
        }



        /**
         * returns the disposition of the call.
         * @return int disposition. 0 for missed, 1 for received, 2 for placed
         */
        public int getDisposition() {
            return this.disposition;
        }

        /**
         * returns the number/extension of the entry in the directory
         * @return String number.
         */
        public String getNumber() {
            return this.number;
        }

        /**
         * returns the name of the entry in the directory
         * @return String name.
         */
        public String getName() {
            return this.name;
        }


        public CallHistoryProperty.CallHistoryItem getCallHistoryItem() {
            return callHistoryItem;
        }

        public void setCombinedCallCount(int combinedCallCount) {
            this.combinedCallCount = combinedCallCount;
        }

        public final Date getCallTime() {
            return this.calltime;
        }

        public final String getUri()
        {
           String tempUri = "";
           if (this.disposition == 2) {
               tempUri = callHistoryItem.getCalledPartyUri();
           } else {
               tempUri = callHistoryItem.getCallingPartyUri();
           }
           // A null URI becomes "", so callers can use length() and equals() on the result.
           return (null != tempUri ? tempUri : "");
        }

        public final String getDisplayUriDn(){
            String dn = "";

            if(this.disposition == 2) {
                // A placed call shows its URI only when it was dialed by URI and the URI is
                // non-empty; otherwise it shows the dialed number. Missed and received calls use
                // the display text CallPartyId builds from name, number and URI.
                if(callHistoryItem.isDialByUri() && callUri.length() > 0) {
                    dn = callUri;
                }
                else {
                    dn = this.number;
                }
            }
            else {
                dn = new CallPartyId(this.getName(), this.number, "", callUri).getCallPartyDisplay();
            }

            return dn;
        }


        /**
         * Implementing the compareTo method to enable sorting on the time
         * value. Sorted by time in descending.
         * @param newItem
         *        object.
         */
        public int compareTo(Object newItem) {
            // The operands are reversed so that Collections.sort puts the newest call first. Equal
            // times give 0, and the stable sort keeps such items in their current order.
            return ((CallHistoryItemModel) newItem).getCallTime().compareTo(this.getCallTime());
        }

        /**
         * Matching the grouping criteria
         *
         * Calls are grouped on the basis of the matching criteria
         *
         * 1. Name & Number Should match
         * 2. If it is a missed call to any one member, these calls should have called party name & number should be same.
         * 3. Received/Placed/Remote Received/Remote Placed groups can contain another disposition type call if the called party name & number. [They need not be the same disposition]
         *
         */
        public boolean matchGroupingCriteria(CallHistoryItemModel nextMember){

            boolean isCallMatched = false;

            // Grouping applies only when neither call has a caller-id count of 2 and neither has a
            // hunt pilot number. Otherwise this returns false, so such calls always sit in a group
            // of their own.
            if(this.getCallHistoryItem().getCallerIdCount() != 2 && this.getCallHistoryItem().getHuntPilotNumber().equalsIgnoreCase("") &&
                    nextMember.getCallHistoryItem().getCallerIdCount() != 2 && nextMember.getCallHistoryItem().getHuntPilotNumber().equalsIgnoreCase(""))
            {
                /*
                 * Condition to check if the name and number of the called party in the call history item matches.
                 */
                if (!this.getNumber().equalsIgnoreCase("") && this.getNumber().equals(nextMember.getNumber()) && this.getName().equals(nextMember.getName()))
                {
                // The number must be non-empty, and number and name must match exactly. If neither
                // call is missed, the dispositions may differ, so a received and a placed call
                // with the same name and number group together. If either call is missed, both
                // must have the same disposition, so a missed call only groups with other missed
                // calls.
                if(this.getDisposition() != 0 && nextMember.getDisposition() != 0){
                    isCallMatched = true;
                }
                /*
                 * Condition to check if the disposition of one of the list items is missed call
                 * If the disposition in the call history item is missed, then the call should have matching disposition
                 * for it to be grouped together.
                 */
                else if (this.getDisposition() == nextMember.getDisposition()){
                    isCallMatched = true;
                }
            }
          }
            return isCallMatched;
        }
    }
    /**
     * Wraps a call history item model so that it sorts by time in descending order.
     */
    public class CallHistoryTemp implements Comparable {

        CallHistoryItemModel model;

        public CallHistoryTemp(CallHistoryItemModel model) {
            this.model = model;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        public int compareTo(Object item) {
            CallHistoryItemModel detailModel = ((CallHistoryTemp) item).model;
            // Same newest-first rule as CallHistoryItemModel. Sorting dataArray relies on this
            // wrapper's order.
            return detailModel.getCallTime().compareTo(this.model.getCallTime());
        }

    }


}
