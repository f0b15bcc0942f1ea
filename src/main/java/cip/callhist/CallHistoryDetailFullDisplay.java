package cip.callhist;

import cip.comp.SLFullDisplay;

/**
 * Display full screen details for a call history item.
 */
public class CallHistoryDetailFullDisplay extends SLFullDisplay {

    /**
     * Construct call history item full display.
     */
    public CallHistoryDetailFullDisplay(final String name) {
        super(name);
    }

    @Override
    protected void setData() {
        // The whole list is replaced on every data update, not patched in place.
        replaceList();
    }
}
