/*
 * Supplies status values that are worked out on request instead of being read from stored
 * properties, through one shared instance. Each entry in its table pairs a name pattern with a
 * handler; a handler gets the requested name, a JSON object to fill and its own pattern, and puts
 * its results into that object. The call-state handler takes the line and call numbers out of the
 * requested name and collects states from the call agent. Each other handler puts a single value
 * under the requested name.
 */
package cip.props;

import cip.callagent.CallAgent;
import cip.callagent.CallInfoIF;
import cip.callagent.LineInfoIF;
import cip.l10n.PhraseTags;
import cip.sec.ISecurity;
import cip.sys.SystemManager;
import cip.thousandeyes.ThousandEyesDBusHelper;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

public class XStatusVirtualPropertyManager {
    /**
     * Pairs a pattern string with the handler that fills in values for names it covers; as an
     * inner class, each instance is tied to an enclosing manager.
     */
    public class XStatusVirtualProperty {
        public final String propertyPattern;
        public final VirtualPropertyHandler get;

        public XStatusVirtualProperty(String propertyPattern, VirtualPropertyHandler get) {
            this.propertyPattern = propertyPattern;
            this.get = get;
        }
    }

    @FunctionalInterface
    public interface VirtualPropertyHandler {
        /**
         * Returns nothing, so the handler's results exist only as entries it puts into properties,
         * possibly several per call.
         */
        void handle(String propertyName, JSONObject properties, String propertyPattern);
    }

    // the list of virtual properties which don't belong to PropertyManager
    private XStatusVirtualProperty[] virtualProperties = {
            new XStatusVirtualProperty("line.+\\.call.+\\.callstate", this::getLineCallState),
            new XStatusVirtualProperty("device.xapi.adminaccountstatus", this::getXapiAdminAccountStatus),
            new XStatusVirtualProperty("device.settings.thousandeyes.status", this::getThousandEyesStatus),
            new XStatusVirtualProperty("device.settings.time", this::getCurrentTime)
    };

    private static XStatusVirtualPropertyManager instance;

    private XStatusVirtualPropertyManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static XStatusVirtualPropertyManager getInstance() {
        if (instance == null) {
            instance = new XStatusVirtualPropertyManager();
        }
        return instance;
    }

    public XStatusVirtualProperty[] getVirtualProperties() {
        return virtualProperties;
    }

    private void getLineCallState(String propertyName, JSONObject properties, String propertyPattern) {
        int lineNumber = 0;
        int callID = 0;
        List<String> groups = new ArrayList<>();
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(propertyName);
        // Each run of digits in the name is taken in turn: the first is the line, the second the call.
        // A number too large for an int throws, which leaves lineNumber and callID at 0.
        while (matcher.find()) {
            groups.add(matcher.group());
        }
        try {
            if (groups.size() > 0)
                lineNumber = Integer.parseInt(groups.get(0));
            if (groups.size() > 1)
                callID = Integer.parseInt(groups.get(1));
        } catch (NumberFormatException ex) {
            TraceDefaults.traceInterface.warn(getClass().getName(), "?".toString(),
                        "Search multiple calls");
        }

        try {
            CallAgent callAgent = CallAgent.getInstance();
            // A line number of 0 means no line was named, so every line from the call agent is
            // scanned; a line number that finds no line adds nothing, and any exception is logged
            // with earlier entries kept.
            if (lineNumber > 0) {
                LineInfoIF lineInfo = callAgent.getLine(lineNumber);
                if (lineInfo != null) {
                    processLineForCalls(lineInfo, callID, properties);
                }
            } else {
                for (LineInfoIF lineInfo : callAgent.getAllLines()) {
                    if (lineInfo != null) {
                        processLineForCalls(lineInfo, callID, properties);
                    }
                }
            }
        } catch (Exception e) {
            TraceDefaults.traceInterface.warn(getClass().getName(), "?".toString(),
                        "Error getting line call information: " + e.getMessage());
        }
    }

    /**
     * Builds each key as "line" + handle[2] + ".call" + handle[4] + ".callstate" with the call
     * state's name as value, taken from the call's handle and not from the requested name; a
     * positive callID keeps only the first call with that ID.
     */
    private void processLineForCalls(LineInfoIF lineInfo, int callID, JSONObject properties) {
        try {
            for (CallInfoIF callInfo : lineInfo.getAllCalls()) {
                int[] handleInfo = callInfo.getCallHandleInfo();
                if (callID > 0) {
                    if (callID == handleInfo[4]) { // array index 4 is call ID
                        properties.put("line" + handleInfo[2] + ".call" + handleInfo[4] + ".callstate",
                                callInfo.getCallState().getName());
                        break;
                    }
                } else {
                    properties.put("line" + handleInfo[2] + ".call" + handleInfo[4] + ".callstate",
                            callInfo.getCallState().getName());
                }
            }
        } catch (Exception e) {
            // An exception ends the scan of this line only; entries already put stay, and the
            // caller goes on to the next line.
            TraceDefaults.traceInterface.warn(getClass().getName(), "?".toString(),
                        "Error processing calls for line: " + e.getMessage());
        }
    }

    private void getXapiAdminAccountStatus(String propertyName, JSONObject properties, String propertyPattern) {
        ISecurity security = (ISecurity) SystemManager.getService(ISecurity.class)
                .getInterface(ISecurity.class);
        // Stores one of two localized phrases, chosen by whether the xapi admin account is
        // enabled.
        properties.put(propertyName, security.isXapiAdminAccountEnabled() ? PhraseTags
                .getPhraseText(772) : PhraseTags.getPhraseText(773));
    }

    private void getThousandEyesStatus(String propertyName, JSONObject properties, String propertyPattern) {
        properties.put(propertyName, ThousandEyesDBusHelper.queryStatus());
    }

    private void getCurrentTime(String propertyName, JSONObject properties, String propertyPattern) {
        // The value is the current time formatted by TimeFormat, so it differs on each request.
        properties.put(propertyName, TimeFormat.formatTimeString(System.currentTimeMillis()));
    }
}
