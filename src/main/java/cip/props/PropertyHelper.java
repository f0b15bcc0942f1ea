/*
 * Wraps the system PropertyManagerServices, fetched from SystemManager on every call, with typed
 * create, commit, get and set operations for boolean, integer and string properties. Each
 * operation first asks propertyExists, which may also make a property from its stored record, and
 * then casts what getProperty returns to the requested type. A name held by a property of another
 * type therefore throws ClassCastException. The commit forms and the notify-anyway forms fall back
 * to create with stomp true when the name is unknown. Misses are traced only at DEBUG level and
 * are otherwise answered with a default.
 */
package cip.props;

import cip.logger.Level;
import cip.sys.SystemManager;

/**
 * Short forms for creating, reading and committing the boolean, integer and string properties of
 * the system property store.
 * <br><br>
 * create: with stomp false an existing property keeps its value; with stomp true the given value
 * is set and committed whether the property existed or not. The persistent flag (true when not
 * given) says whether the property is kept in flash across restarts; a persistent property that
 * is new to this run gets its stored value back first.
 * <br>
 * commit: sets the value and commits it, creating a property (persistent unless told otherwise)
 * when none exists; it answers whether the value changed.
 * <br>
 * get: the value, or false, 0 or "" when the property does not exist.
 * <br>
 * set: sets and commits the value of an existing property; nothing happens when it does not exist.
 */
public final class PropertyHelper {

    private PropertyHelper() {
    }

    /**
     * The manager is looked up again on every call, so each operation works on whatever manager
     * SystemManager holds at that moment.
     */
    private static PropertyManagerServices pm() {
        return SystemManager.getPropertyManager();
    }

    /**
     * The message string is built only when DEBUG tracing is on, so a miss costs a level check
     * otherwise.
     */
    private static void missing(String method, String name) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(PropertyHelper.class.getName(), method,
                    "no property " + name);
        }
    }

    public static BooleanProperty createBooleanProperty(String name, boolean value, boolean stomp) {
        return createBooleanProperty(name, value, stomp, true);
    }

    public static BooleanProperty createBooleanProperty(String name, boolean value, boolean stomp,
            boolean persistent) {
        PropertyManagerServices pm = pm();
        BooleanProperty p;
        // A stored persistent property counts as existing here, because propertyExists may make it
        // from the store. The given value is then ignored unless stomp is true. Example: with true
        // stored, createBooleanProperty(name, false, false) answers a property holding true; with
        // stomp true it holds false.
        if (pm.propertyExists(name)) {
            p = (BooleanProperty) pm.getProperty(name);
        } else {
            p = new BooleanProperty(value);
            // addProperty may give a persistent property its stored value back, replacing the
            // value just passed to the constructor; only the stomp step below forces the given
            // value.
            pm.addProperty(p, name, persistent);
        }
        // With stomp, commit is called even when setValue found no change, so a fresh property is
        // committed once with the value it was made with.
        if (stomp) {
            p.setValue(value);
            p.commit();
        }
        return p;
    }

    public static boolean commitBooleanProperty(String name, boolean value) {
        return commitBooleanProperty(name, value, true);
    }

    /**
     * @return true when the value changed (or the property was created)
     */
    public static boolean commitBooleanProperty(String name, boolean value, boolean persistent) {
        PropertyManagerServices pm = pm();
        // An unknown name is created and answered true without any comparison, even when
        // addProperty brought back a stored value equal to the given one.
        if (!pm.propertyExists(name)) {
            createBooleanProperty(name, value, true, persistent);
            return true;
        }
        BooleanProperty p = (BooleanProperty) pm.getProperty(name);
        // setValue reports whether the value differed; commit is called either way, and its result
        // is not what this method answers.
        boolean changed = p.setValue(value);
        p.commit();
        return changed;
    }

    public static boolean getBooleanPropertyValue(String name) {
        PropertyManagerServices pm = pm();
        // A missing name reads as false, so a caller cannot tell it from a property holding false.
        if (!pm.propertyExists(name)) {
            missing("getBooleanPropertyValue", name);
            return false;
        }
        return ((BooleanProperty) pm.getProperty(name)).getValue();
    }

    public static boolean setBooleanPropertyValue(String name, boolean value) {
        PropertyManagerServices pm = pm();
        if (!pm.propertyExists(name)) {
            missing("setBooleanPropertyValue", name);
            return false;
        }
        BooleanProperty p = (BooleanProperty) pm.getProperty(name);
        p.setValue(value);
        // Unlike commitBooleanProperty, this answers commit's result rather than whether setValue
        // changed anything, and a missing name creates nothing.
        return p.commit();
    }

    public static IntegerProperty createIntegerProperty(String name, int value, boolean stomp) {
        return createIntegerProperty(name, value, stomp, true);
    }

    public static IntegerProperty createIntegerProperty(String name, int value, boolean stomp,
            boolean persistent) {
        PropertyManagerServices pm = pm();
        IntegerProperty p;
        // This is the same flow as createBooleanProperty: a stored value wins over the given one
        // unless stomp is true.
        if (pm.propertyExists(name)) {
            p = (IntegerProperty) pm.getProperty(name);
        } else {
            p = new IntegerProperty(value);
            pm.addProperty(p, name, persistent);
        }
        if (stomp) {
            p.setValue(value);
            p.commit();
        }
        return p;
    }

    public static boolean commitIntegerProperty(String name, int value) {
        return commitIntegerProperty(name, value, true);
    }

    /**
     * @return true when the value changed (or the property was created)
     */
    public static boolean commitIntegerProperty(String name, int value, boolean persistent) {
        PropertyManagerServices pm = pm();
        if (!pm.propertyExists(name)) {
            // Creation answers true, even when the new value equals a stored one that addProperty
            // brought back.
            createIntegerProperty(name, value, true, persistent);
            return true;
        }
        IntegerProperty p = (IntegerProperty) pm.getProperty(name);
        boolean changed = p.setValue(value);
        p.commit();
        return changed;
    }

    public static int getIntegerPropertyValue(String name) {
        PropertyManagerServices pm = pm();
        if (!pm.propertyExists(name)) {
            missing("getIntegerPropertyValue", name);
            // 0 stands for a missing property as well as for a stored zero.
            return 0;
        }
        return ((IntegerProperty) pm.getProperty(name)).getValue();
    }

    public static boolean setIntegerPropertyValue(String name, int value) {
        PropertyManagerServices pm = pm();
        if (!pm.propertyExists(name)) {
            missing("setIntegerPropertyValue", name);
            return false;
        }
        IntegerProperty p = (IntegerProperty) pm.getProperty(name);
        p.setValue(value);
        // This answers commit's result; an unknown name is only traced, never created.
        return p.commit();
    }

    public static StringProperty createStringProperty(String name, String value, boolean stomp) {
        return createStringProperty(name, value, stomp, true);
    }

    public static StringProperty createStringProperty(String name, String value, boolean stomp,
            boolean persistent) {
        PropertyManagerServices pm = pm();
        StringProperty p;
        // As in the other create forms, a property of another type under this name makes the cast
        // throw ClassCastException.
        if (pm.propertyExists(name)) {
            p = (StringProperty) pm.getProperty(name);
        } else {
            p = new StringProperty(value);
            pm.addProperty(p, name, persistent);
        }
        if (stomp) {
            p.setValue(value);
            p.commit();
        }
        return p;
    }

    public static boolean commitStringProperty(String name, String value) {
        return commitStringProperty(name, value, true);
    }

    /**
     * @return true when the value changed (or the property was created)
     */
    public static boolean commitStringProperty(String name, String value, boolean persistent) {
        PropertyManagerServices pm = pm();
        if (!pm.propertyExists(name)) {
            createStringProperty(name, value, true, persistent);
            return true;
        }
        StringProperty p = (StringProperty) pm.getProperty(name);
        // A change is judged by setValue; commit runs even when the text is the same.
        boolean changed = p.setValue(value);
        p.commit();
        return changed;
    }

    public static String getStringPropertyValue(String name) {
        PropertyManagerServices pm = pm();
        if (!pm.propertyExists(name)) {
            missing("getStringPropertyValue", name);
            // A missing property reads as the empty string, which callers cannot tell from a
            // stored empty value.
            return "";
        }
        return ((StringProperty) pm.getProperty(name)).getValue();
    }

    /**
     * Sets the value and commits it with notification even when it is unchanged.
     */
    public static boolean commitStringPropertyAnyway(String name, String value) {
        PropertyManagerServices pm = pm();
        if (!pm.propertyExists(name)) {
            // Creation here is always persistent, with no parameter to ask otherwise, and answers
            // true.
            createStringProperty(name, value, true, true);
            return true;
        }
        StringProperty p = (StringProperty) pm.getProperty(name);
        p.setValue(value);
        // The result of commitPropertyAndNotify is answered as is, whereas a newly created
        // property always answers true.
        return p.commitPropertyAndNotify();
    }

    /**
     * Sets the value and commits it with notification even when it is unchanged.
     */
    public static boolean commitBooleanPropertyAndNotifyAnyway(String name, boolean value) {
        PropertyManagerServices pm = pm();
        if (!pm.propertyExists(name)) {
            // Like commitStringPropertyAnyway, an unknown name becomes a persistent property
            // committed through create with stomp true.
            createBooleanProperty(name, value, true, true);
            return true;
        }
        BooleanProperty p = (BooleanProperty) pm.getProperty(name);
        p.setValue(value);
        // Unlike commitBooleanProperty, the result here comes from commitPropertyAndNotify, not
        // from setValue.
        return p.commitPropertyAndNotify();
    }
}
