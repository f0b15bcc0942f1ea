/*
 * View for context menus; it only adds an update that sends the whole menu again.
 */
package cip.comp;

/**
 * The view of a context menu, shown over the page it belongs to.
 */
public class SLContextMenuView extends SLComponentView {

    public SLContextMenuView(SLComponentModel model, SLContextMenuFullDisplay display) {
        super(model, display);
    }

    /**
     * Sends the whole menu to its display again.
     */
    public void update() {
        // Goes through getFullDisplay, so it uses whichever display was last installed.
        getFullDisplay().update();
    }
}
