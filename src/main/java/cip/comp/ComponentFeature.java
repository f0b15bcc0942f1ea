/*
 * A feature that carries a page title in addition to the fields of ApplicationFeature. Its copy
 * keeps the title.
 */
package cip.comp;

import cip.app.ApplicationFeature;
import cip.app.Feature;

/**
 * A feature that opens or names a component. Its title is the title of the
 * page it opens.
 */
public class ComponentFeature extends ApplicationFeature {

    /**
     * The title starts as an empty string, never null, unless setTitle is given null.
     */
    private String title = "";

    public ComponentFeature(String label, boolean enabled, int state, Object data) {
        super(label, enabled, state, data);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Feature copy() {
        // The raw enabled flag is copied rather than the computed one, and the title is set before
        // copy(f) fills in the rest.
        ComponentFeature f = new ComponentFeature(getLabel(), getRawEnabled(), getState(), getData());
        f.title = title;
        return copy(f);
    }
}
