package cip.srvc;

import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;

/**
 * The view of an XsiModel. Its page changes with the response type, so the full display can be
 * replaced while the view is in use.
 */
class XsiComponentView extends SLComponentView {

    XsiComponentView(XsiModel model, SLFullDisplay display) {
        super(model, display);
    }

    /**
     * Replaces the page: the old one is removed from the GUI, and the new one is created at once
     * when the view is showing.
     */
    public void setFullDisplay(SLFullDisplay newDisplay) {
        SLFullDisplay old = getFullDisplay();
        if (old == newDisplay) {
            return;
        }
        if (old != null) {
            old.dispose(true);
        }
        super.setFullDisplay(newDisplay);
        if (newDisplay != null && isInForeground()) {
            newDisplay.initialize();
        }
    }
}
