package cip.ui;

import cip.util.IntEnum;

/**
 * Two-value int enum: NON_TOUCH has ordinal 0 and TOUCH ordinal 1. toString gives "nontouch" or
 * "touch".
 */
public class UILayoutMode extends IntEnum {
    private String layoutMode;
    
    public static final UILayoutMode NON_TOUCH = new UILayoutMode("nontouch", 0);
    public static final UILayoutMode TOUCH = new UILayoutMode("touch", 1);
    
    private UILayoutMode(String layoutMode, int ordinal) {
        super(ordinal);
        this.layoutMode = layoutMode;
    }
    
    public String toString() {
        return layoutMode;
    }
    
    public enum NavKeyLayoutType {
        TOUCH_NAV_NONE, // For touch UI, no navigation keys
        NON_TOUCH_NAV_FULL, // For non-touch UI with left-right navigation keys
        NON_TOUCH_NAV_UP_DOWN, // For non-touch UI with up-down navigation keys only
    };
    
    // String length thresholds used to decide when a string is abbreviated
    public interface AbbreviationThreshold {
        public static final int STRING_THRESHOLD_NERVER = 100; // Long string will NOT be abbreviated
        /**
         * Intermediate levels lie between NEVER (100) and ALWAYS (0). A higher value lets longer
         * strings through unabbreviated.
         */
        public static final int STRING_THRESHOLD_HIGH = 60;
        public static final int STRING_THRESHOLD_MEDIUM = 40;
        public static final int STRING_THRESHOLD_LOW = 20;
        public static final int STRING_THRESHOLD_ALWAYS = 0; // Short string will ALWAYS be abbreviated
    }
}
