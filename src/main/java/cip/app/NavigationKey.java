/*
 * Fixed set of six named keys. The private constructor of this final class means no other
 * instances can be made, so keys can be compared with ==.
 */
package cip.app;

/**
 * The navigation keys: the four arrows, select and back.
 */
public final class NavigationKey {

    public static final NavigationKey UP = new NavigationKey("UP");
    public static final NavigationKey RIGHT = new NavigationKey("RIGHT");
    public static final NavigationKey DOWN = new NavigationKey("DOWN");
    public static final NavigationKey LEFT = new NavigationKey("LEFT");
    public static final NavigationKey SELECT = new NavigationKey("SELECT");
    public static final NavigationKey BACK = new NavigationKey("BACK");

    private final String name;

    private NavigationKey(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
