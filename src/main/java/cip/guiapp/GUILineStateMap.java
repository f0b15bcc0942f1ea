/*
 * Translates integer line, line-feature and intercom state codes into other integer codes by way
 * of three fixed lookup tables. Each table is a static HashMap that the static initializer fills
 * once; after that the three getters only read from it. Each getter returns 0 for a key that has
 * no entry.
 */
package cip.guiapp;

import java.util.HashMap;
import java.util.Map;

public class GUILineStateMap
{
    /**
     * These are raw maps with Integer keys and values. The int passed to get is autoboxed to an
     * Integer, so it matches keys that were stored with Integer.valueOf. Several keys share a
     * value, for example 1, 3 and 4 all map to 5, so a table cannot be inverted.
     */
    private static final Map lineStateMap = new HashMap();
    private static final Map lineFeatureStateMap = new HashMap();
    private static final Map intercomStateMap = new HashMap();

    // Unmapped keys yield 0.
    public static final int getLineState(final int key) {
        final Object value = GUILineStateMap.lineStateMap.get(key);
        if (value != null) {
            // The cast unboxes the stored Integer. No table stores 0, so a 0 result always means
            // the key was absent. For example, getLineState(9) returns 18 and getLineState(10)
            // returns 0.
            return (int)value;
        }
        return 0;
    }

    public static final int getLineFeatureState(final int key) {
        final Object value = GUILineStateMap.lineFeatureStateMap.get(key);
        if (value != null) {
            return (int)value;
        }
        return 0;
    }

    /**
     * Keys 1, 2 and 20 all give 19, so those three inputs cannot be told apart from the result.
     */
    public static final int getIntercomLineState(final int key) {
        final Object value = GUILineStateMap.intercomStateMap.get(key);
        if (value != null) {
            return (int)value;
        }
        return 0;
    }

    /**
     * The private constructor stops instances from being made, because all access goes through the
     * static getters.
     */
    private GUILineStateMap() {
        super();
    }

    static {
        // The class initializer runs this block once, before any getter can read the maps. Entries
        // are not put in key order (9 comes before 5), which does not matter for a HashMap.
        GUILineStateMap.lineStateMap.put(Integer.valueOf(1), 5);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(2), 3);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(3), 5);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(4), 5);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(9), 18);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(5), 6);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(6), 9);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(7), 9);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(8), 10);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(20), 1);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(21), 12);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(22), 22);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(23), 13);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(24), 11);
        GUILineStateMap.lineStateMap.put(Integer.valueOf(25), 23);
        // The feature table has an entry for key 0 and mixes values above 1000 with small ones.
        GUILineStateMap.lineFeatureStateMap.put(Integer.valueOf(0), 1001);
        GUILineStateMap.lineFeatureStateMap.put(Integer.valueOf(1), 17);
        GUILineStateMap.lineFeatureStateMap.put(Integer.valueOf(2), 15);
        GUILineStateMap.lineFeatureStateMap.put(Integer.valueOf(3), 1002);
        GUILineStateMap.lineFeatureStateMap.put(Integer.valueOf(4), 22);
        GUILineStateMap.lineFeatureStateMap.put(Integer.valueOf(5), 5);
        GUILineStateMap.lineFeatureStateMap.put(Integer.valueOf(6), 6);
        GUILineStateMap.intercomStateMap.put(Integer.valueOf(1), 19);
        GUILineStateMap.intercomStateMap.put(Integer.valueOf(2), 19);
        GUILineStateMap.intercomStateMap.put(Integer.valueOf(20), 19);
        GUILineStateMap.intercomStateMap.put(Integer.valueOf(0), 20);
        GUILineStateMap.intercomStateMap.put(Integer.valueOf(3), 21);
    }
}
