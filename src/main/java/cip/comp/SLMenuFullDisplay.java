/*
 * Full display for menu pages; it adds nothing to SLFullDisplay beyond its name.
 */
package cip.comp;

/**
 * The full display of a menu page.
 */
public class SLMenuFullDisplay extends SLFullDisplay {

    public SLMenuFullDisplay(final String name) {
        super(name);
    }
}
