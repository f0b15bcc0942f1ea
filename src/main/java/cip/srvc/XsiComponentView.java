/*
 * Makes an SLComponentView whose full display can be swapped while the view is in use. initialize
 * records that the page exists. setFullDisplay then hides and disposes the old display, installs
 * the new one, and initializes it at once. Before initialize, a swap only installs the display.
 */
package cip.srvc;

import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;

/**
 * The view of an XsiModel. Its page changes with the response type, so the full display can be
 * replaced while the view is in use.
 */
public class XsiComponentView extends SLComponentView {

    /** True once the view made its page on the GUI (initialize). */
    private boolean initialized = false;

    public XsiComponentView(XsiModel model, SLFullDisplay display) {
        super(model, display);
    }

    public void initialize(String name) {
        // Set before super.initialize, so a setFullDisplay from then on initializes its new
        // display at once.
        initialized = true;
        super.initialize(name);
    }

    /**
     * Replaces the page: the old one is removed from the GUI, and the new one is created at once
     * when the view has made its page already (it is not made again later).
     */
    public void setFullDisplay(SLFullDisplay newDisplay) {
        SLFullDisplay old = getFullDisplay();
        // Setting the same display again, or null while none is set, does nothing, and the page in
        // use is not disposed.
        if (old == newDisplay) {
            return;
        }
        if (old != null) {
            // hidden first, so the page manager does not hand the focus to the page below (another
            // application's) before the new page shows
            old.setVisible(false);
            old.dispose(true);
        }
        super.setFullDisplay(newDisplay);
        if (newDisplay != null && initialized) {
            newDisplay.initialize();
        }
    }
}
