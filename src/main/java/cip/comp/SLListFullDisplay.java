/*
 * Full display for list pages; it adds nothing to SLFullDisplay beyond its name.
 */
package cip.comp;

/**
 * The full display of a list page.
 */
public class SLListFullDisplay extends SLFullDisplay {

    public SLListFullDisplay(final String name) {
        super(name);
    }
}
