/*
 * Shows the Recents rows and, on every data update, replaces the whole list instead of patching
 * single rows.
 */
package cip.callhist;

import cip.comp.SLListFullDisplay;

/**
 * Full display of the Recents list. The rows are sent whole whenever the list is rebuilt.
 */
public class CallHistoryFullDisplay extends SLListFullDisplay {

    public CallHistoryFullDisplay(final String name) {
        super(name);
    }

    @Override
    protected void setData() {
        // The list is rebuilt on each change of tab, line or history, so it is replaced whole.
        replaceList();
    }
}
