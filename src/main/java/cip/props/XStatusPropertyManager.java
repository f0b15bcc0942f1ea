package cip.props;

import cip.callagent.MessageProperty;
import cip.dbus.DBusService;
import cip.sys.SystemManager;

import com.cisco.WebexStatusService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

public class XStatusPropertyManager implements IPropertyListener {
    private PropertyManagerServices propertyManager = null;
    private WebexStatusService webexStatusService = null;

    private List<String> subscribedProperties = new ArrayList<>();

    private static XStatusPropertyManager instance;
    /**
     * Matches "[X]", "[X+n]" or "[X-n]". The signed offset moves the first index tried: "[X]"
     * starts at 1, "[X+2]" at 3, "[X-1]" at 0.
     */
    private static final String WILDCARD = "\\[X(?:[-+]\\d+)?\\]";

    private XStatusPropertyManager() {
        propertyManager = SystemManager.getPropertyManager();
        webexStatusService = DBusService.getWebexStatusService();
    }

    public static XStatusPropertyManager getInstance() {
        if (instance == null) {
            instance = new XStatusPropertyManager();
        }
        return instance;
    }

    /**
     * add property listener:
     * 1. add it into the subscribed list, also subscribe it to the PropertyManager
     * 2. notice the upper layer application of the current property value
     *
     * @param properties property list
     */
    public void registerListener(String[] properties) {
        // Each wildcard path expands to concrete names that exist now. A name already in the list
        // is skipped, so registering twice adds one listener. The current value is pushed right
        // after subscribing so the app needn't wait for the first change.
        for (String property : properties) {
            parseWildcards(property, new WildcardPathCallback() {
                @Override
                public void process(String propertyName) {
                    // The name is recorded even when no property manager is available, so no
                    // listener is added for it later.
                    if (!subscribedProperties.contains(propertyName)) {
                        subscribedProperties.add(propertyName);
                        if (propertyManager != null) {
                            propertyManager.addListener(XStatusPropertyManager.this, propertyName);
                            if (propertyManager.propertyExists(propertyName)) {
                                propertyChanged(propertyManager.getProperty(propertyName));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * de-register property listener
     *
     * @param properties property list
     */
    public void deRegisterListener(String[] properties) {
        // Expansion uses the properties that exist at this moment. A name that has since
        // disappeared is not produced and stays in the list.
        for (String property : properties) {
            parseWildcards(property, new WildcardPathCallback() {
                @Override
                public void process(String propertyName) {
                    if (subscribedProperties.contains(propertyName)) {
                        subscribedProperties.remove(propertyName);
                        if (propertyManager != null) {
                            propertyManager.removeListener(XStatusPropertyManager.this, propertyName);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void propertyAdded(Property property) {
    }

    /**
     * when property listener callback, it will notice the upper layer app
     * which property and of what value changed
     *
     * @param property the property to notice its value changed
     */
    @Override
    public void propertyChanged(Property property) {
        // The value is read again by name through the property manager. Only its name is taken
        // from the passed object.
        String path = property.getName();
        String value = xapiGetValue(path);
        // Missing properties and unsupported types both give null. Such changes are logged and not
        // forwarded.
        if (value == null) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?".toString(),
                        "Property changed: " + path + " value is null");
            return;
        }

        if (webexStatusService != null) {
            Map<String, String> map = new HashMap<>();
            map.put(path, value);
            webexStatusService.UpdateXstatusInfo(map);
        }
    }

    @Override
    public void propertyRemoved(Property property) {
    }

    /**
     * get the jsonString according to the array path by simple format
     *
     * @param listPath array path
     * @return JSON string of the found values, or null if none was found
     */
    public static String xapiGetValueByPath(List<String> listPath) {
        JSONObject resultJson = new JSONObject();
        for (String path : listPath) {
            parseWildcards(path, new WildcardPathCallback() {
                @Override
                public void process(String propertyName) {
                    String value = xapiGetValue(propertyName);
                    if (value != null) {
                        resultJson.put(propertyName, value);
                    }
                }
            });
        }
        // Returns null rather than "{}" when no path produced a value.
        return resultJson.isEmpty() ? null : resultJson.toJSONString();
    }

    private interface WildcardPathCallback {
        void process(String propertyPath);
    }

    /**
     * Calls the callback once per combination of wildcard indices. A path without wildcards has
     * depth 0 and is passed through once. Because the path becomes a MessageFormat pattern, its
     * literal parts must not contain quotes or braces.
     */
    private static void parseWildcards(String path, WildcardPathCallback propertyCallback) {
        List<Integer> startIndex = new ArrayList<>();
        int pathDepth = getDimensionOfPath(path, startIndex);
        String formatPath = getFormatPath(path);
        List<Integer> pathSize = getSizeOfPath(path, startIndex);
        TraceDefaults.traceInterface.notice(XStatusPropertyManager.class.getName(), "?".toString(),
                "depth = " + pathDepth + ", startIndices = " + startIndex + ", formatPath = " + formatPath + ", size = " + pathSize);
        // If any wildcard has no existing entry, no name is produced at all.
        if (pathSize.stream().anyMatch(size -> size == 0)) {
            return;
        }

        boolean finished = false;
        List<Integer> indexes = new ArrayList<>(startIndex);
        while (!finished) {
            Object[] propertyName = new Object[pathDepth];
            for (int i = 0; i < pathDepth; ++i) {
                propertyName[i] = indexes.get(i);
            }

            propertyCallback.process(MessageFormat.format(formatPath, propertyName));

            // Advances the indices like an odometer, with the last wildcard fastest. An index past
            // its range goes back to its start index and carries into the wildcard before it. Overflow of the
            // first wildcard (i < 0) means every combination was visited.
            int i = pathDepth - 1;
            for (; i >= 0; --i) {
                indexes.set(i, indexes.get(i) + 1);
                if (indexes.get(i) < startIndex.get(i) + pathSize.get(i)) {
                    break;
                }
                indexes.set(i, startIndex.get(i));
            }

            if (i < 0) {
                finished = true;
            }
        }
    }

    /**
     * get the dimension of wildcards of path
     *
     * @param objectName xPath path format
     * @param startIndex wildcard start index
     * @return dimension of the wildcards
     */
    private static int getDimensionOfPath(String objectName, List<Integer> startIndex) {
        Pattern pattern = Pattern.compile(WILDCARD);
        Matcher matcher = pattern.matcher(objectName);

        int depth = 0;
        while (matcher.find()) {
            depth++;
            String start = matcher.group();
            String offset = "";
            // The offset keeps its sign, e.g. "+2". Integer.parseInt accepts a leading plus.
            if (start.length() > "[X]".length()) {
                offset = start.substring("[X".length(), start.length() - "]".length());
            }
            int s = 1 + (offset.isEmpty() ? 0 : Integer.parseInt(offset));
            startIndex.add(s);
        }
        return depth;
    }

    /**
     * get the format of the path: [X+num] -> {i}
     *
     * @param objectName path
     * @return format path
     */
    private static String getFormatPath(String objectName) {
        Pattern pattern = Pattern.compile(WILDCARD);
        Matcher matcher = pattern.matcher(objectName);
        StringBuffer sb = new StringBuffer();
        int idx = 0;
        while (matcher.find()) {
            // Wildcards become {0}, {1}, ... in order of appearance, e.g. "line[X].call[X+1]"
            // gives "line{0}.call{1}".
            matcher.appendReplacement(sb, "{" + idx + "}");
            idx++;
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * @param objectName path
     * @param startIndex wildcard start index
     * @return wildcard size
     */
    private static List<Integer> getSizeOfPath(String objectName, List<Integer> startIndex) {
        PropertyManagerServices pm = SystemManager.getPropertyManager();

        int pathDepth = startIndex.size();
        List<Integer> pathSize = new ArrayList<>(pathDepth);
        String formatPath = getFormatPath(objectName);

        // Each wildcard is probed alone while the others stay at their start index. Counting stops
        // at the first index that doesn't exist, so a gap ends the range. With line1 to line3
        // present, "line[X]" gets size 3.
        for (int level = 0; level < pathDepth; ++level) {
            int index = 0;
            List<Integer> indexes = new ArrayList<>(startIndex);
            while (true) {
                Object[] propertyName = new Object[pathDepth];
                for (int i = 0; i < pathDepth; ++i) {
                    propertyName[i] = indexes.get(i);
                }
                if (!pm.propertyExists(MessageFormat.format(formatPath, propertyName))) {
                    pathSize.add(index);
                    break;
                } else {
                    ++index;
                    indexes.set(level, indexes.get(level) + 1);
                }
            }
        }
        return pathSize;
    }

    /**
     * get property string value
     *
     * @param name path
     * @return property string value
     */
    private static String xapiGetValue(String name) {
        Property property = SystemManager.getPropertyManager().getProperty(name);

        if (property != null) {
            if (property instanceof StringProperty) {
                return ((StringProperty) property).getValue();
            } else if (property instanceof IntegerProperty) {
                long value = ((IntegerProperty) property).getValue();
                return String.valueOf(value);
            } else if (property instanceof BooleanProperty) {
                boolean v = ((BooleanProperty) property).getValue();
                // This one boolean is reported as a word instead of true/false.
                if (property.getName().equals("device.settings.fullyregistered")) {
                    return v ? "Registered" : "Unregistered";
                } else {
                    return String.valueOf(v);
                }
            } else if (property instanceof MessageProperty) {
                return ((MessageProperty) property).toLocalizedString();
            }
        }
        return null;
    }
}
