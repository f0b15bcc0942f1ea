/*
 * Ties one navigation key to an ApplicationFeature labelled with the key's name.
 */
package cip.app;

/**
 * The feature of a navigation key.
 */
public class NavigationFeature extends ApplicationFeature {

    private final NavigationKey key;

    public NavigationFeature(NavigationKey key) {
        super(key.toString(), true, 0, null);
        this.key = key;
    }

    public NavigationKey getKey() {
        return key;
    }

    public Feature copy() {
        // Rebuilding from the same key keeps the key in the copy; copy(Feature) then adds the
        // listener.
        return copy(new NavigationFeature(key));
    }
}
