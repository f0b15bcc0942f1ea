/*
 * Defines a closed set of three alignment instances; the private constructor allows no others, so
 * callers may compare with ==.
 */
package cip.ui;

/**
 * The alignment of the user interface text: LEFT, RIGHT (right-to-left languages) or DEFAULT.
 * toString gives "left", "right" or "default", the values of the skin file.
 */
public final class UIAlignment {
    public static final UIAlignment LEFT = new UIAlignment("left");
    public static final UIAlignment RIGHT = new UIAlignment("right");
    public static final UIAlignment DEFAULT = new UIAlignment("default");

    private final String name;

    private UIAlignment(String name) {
        this.name = name;
    }

    /**
     * Returns the lowercase name given at construction.
     */
    public String toString() {
        return name;
    }
}
