/*
 * Maps icon indexes to icon names per factory. One static slot holds the factory in use, and a
 * static table gives each index a single shared IconState. Menu building fills a factory and
 * registers it. getState then answers only for indexes that factory has, and getIcon turns such a
 * state back into the icon name.
 */
package cip.srvc;

import cip.app.State;

import java.util.Hashtable;

/**
 * The icon table of an icon menu: icon index to the icon the GUI shows (a file, a URL, an image
 * id or "iconBroken"). The menu being built registers its factory; menu items find their icon
 * through the registered factory and the index's State.
 */
public class XsiMenuIconFactory {
    /**
     * Read once into a local in each static method, so the check and the lookup use the same
     * factory even if another thread registers a new one meanwhile.
     */
    private static XsiMenuIconFactory current = null;
    /** Integer index -> IconState, shared so an index always has the same state id. */
    private static final Hashtable states = new Hashtable();

    /** Integer index -> icon */
    private final Hashtable icons = new Hashtable();

    /** The state of one icon index. */
    static final class IconState extends State {
        private final int index;

        IconState(int index) {
            super("XsiIcon" + index);
            this.index = index;
        }

        int getIndex() {
            return index;
        }
    }

    public XsiMenuIconFactory() {
    }

    /**
     * Makes the factory the one menu items look their icons up in.
     */
    public static void register(XsiMenuIconFactory factory) {
        current = factory;
    }

    /**
     * The registered factory; an empty one when none is.
     */
    public static XsiMenuIconFactory getFactory() {
        XsiMenuIconFactory f = current;
        // The empty factory returned here is not registered, so icons added to it never reach
        // getState.
        return f == null ? new XsiMenuIconFactory() : f;
    }

    /**
     * The state of an icon index that the registered factory has an icon for, or null.
     */
    public static State getState(int index) {
        XsiMenuIconFactory f = current;
        if (index < 0 || f == null || !f.icons.containsKey(Integer.valueOf(index))) {
            return null;
        }
        synchronized (states) {
            // Example: getState(3) called twice returns the same state object, named XsiIcon3,
            // even after another factory is registered.
            IconState s = (IconState) states.get(Integer.valueOf(index));
            if (s == null) {
                s = new IconState(index);
                states.put(Integer.valueOf(index), s);
            }
            return s;
        }
    }

    /**
     * An icon given by its location (not fetched over http).
     */
    public void addIcon(int index, String url) {
        if (url != null) {
            icons.put(Integer.valueOf(index), url);
        }
    }

    /**
     * An icon by the name the GUI knows it under: a downloaded file, an image id or "iconBroken".
     */
    public void addIcon2Table(int index, String name) {
        // Stores just like addIcon: a null name is ignored and an existing index is replaced.
        if (name != null) {
            icons.put(Integer.valueOf(index), name);
        }
    }

    /**
     * The icon of the state's index, or null.
     */
    public String getIcon(State state) {
        if (!(state instanceof IconState)) {
            return null;
        }
        return (String) icons.get(Integer.valueOf(((IconState) state).getIndex()));
    }

    public void dispose() {
        icons.clear();
        // Unregisters only itself; a newer registered factory stays in place.
        if (current == this) {
            current = null;
        }
    }
}
