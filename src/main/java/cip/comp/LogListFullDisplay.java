/*
 * Full display for log pages; it adds nothing to SLFullDisplay beyond its name.
 */
package cip.comp;

/**
 * The full display of a log (a read-only list of labels and values).
 */
public class LogListFullDisplay extends SLFullDisplay {

    public LogListFullDisplay(final String name) {
        super(name);
    }
}
