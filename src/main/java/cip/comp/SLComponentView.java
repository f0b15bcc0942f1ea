/*
 * Sits between a page's model and its full display. The constructor and setters link both back to
 * this view, model events such as open, close, pause and resume are passed to the display and the
 * application proxy, and keys, text edits and list changes are forwarded to the display. The
 * inForeground flag is the only state this class keeps itself: it is set when the page is shown or
 * resumed, and cleared when the page closes, pauses, is deselected or a child opens over it.
 */
package cip.comp;

import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.sys.SystemManager;

/**
 * Joins a model (the state of a page) to the full display that shows it on
 * the GUI. The model calls the view when it opens, closes or changes; the
 * view passes this on to the display and gives the model the application's
 * focus while its page is open.
 */
public class SLComponentView {

    /**
     * Either field may be null, but the open, close, pause, resume and row-selection calls use the
     * model without a check, so they need a model set.
     */
    protected SLComponentModel model;
    protected SLFullDisplay display;

    /** True while the page is open in front of the application's other pages. */
    private boolean inForeground = false;

    /**
     * Each non-null side is told of this view at once, so it can call back without a further step.
     */
    public SLComponentView(SLComponentModel model, SLFullDisplay display) {
        this.model = model;
        this.display = display;
        if (model != null) {
            model.setView(this);
        }
        if (display != null) {
            display.setView(this);
        }
    }

    public SLComponentModel getModel() {
        return model;
    }

    public void setModel(SLComponentModel model) {
        this.model = model;
        if (model != null) {
            model.setView(this);
        }
    }

    public SLFullDisplay getFullDisplay() {
        return display;
    }

    public void setFullDisplay(SLFullDisplay display) {
        this.display = display;
        if (display != null) {
            display.setView(this);
        }
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * Creates the page on the GUI.
     * @param name the model's name
     */
    public void initialize(String name) {
        if (display != null) {
            display.initialize();
        }
    }

    /**
     * Removes the page from the GUI and takes the focus from the model.
     */
    public void dispose() {
        inForeground = false;
        // The focus is taken away only when the model has an application proxy; a model without
        // one only has its page disposed.
        if (model != null && model.getApplicationProxy() != null) {
            model.getApplicationProxy().removeFocus(model);
        }
        if (display != null) {
            display.dispose(true);
        }
    }

    public void update(SLComponentModel model) {
        if (display != null) {
            display.update();
        }
    }

    public void update(SLComponentModel model, int field) {
        if (display != null) {
            display.update(field);
        }
    }

    /*
     * Opening and closing
     */

    /**
     * The model opens: it gets the application's focus, its status and
     * softkeys go to the application, and its page is sent and shown when the
     * application is in focus.
     */
    public void processOpen() {
        // With no proxy, the page opens as if the application were in focus, because foreground
        // stays true.
        SLTaskModel.ApplicationProxy proxy = model.getApplicationProxy();
        boolean foreground = true;
        if (proxy != null) {
            proxy.giveFocus(model);
            proxy.controlStatus(model.getStatus());
            proxy.controlDynamicFeatures(model.getDynamicFeatures(), model);
            foreground = proxy.isAppInFocus();
        }
        // The flag is set even when the application is not in focus; in that case the window is
        // opened with foreground false.
        inForeground = true;
        if (display != null) {
            display.openWindow(foreground);
        }
    }

    /**
     * The model asks to be closed: it is removed from its parent, which
     * disposes its page; a model without a parent only closes its page.
     */
    public void processClose() {
        inForeground = false;
        // A model with a parent goes through removeMe; only a model without a parent has its
        // display closed directly here.
        if (model.hasParent()) {
            model.removeMe();
        } else if (display != null) {
            display.close(true, null);
        }
    }

    /**
     * A child of the model opened over its page.
     * @param isFullscreen true when the child covers the whole screen
     */
    public void processChildOpened(boolean isFullscreen) {
        // Only the flag changes; the display is left as it is.
        inForeground = false;
    }

    /**
     * Shows the page again in front.
     */
    public void processResume() {
        inForeground = true;
        if (display != null) {
            display.openWindow(true);
        }
    }

    /**
     * The application gets the focus back: the page is shown again and the
     * model takes up its input.
     */
    public void resumeApp() {
        inForeground = true;
        if (display != null) {
            display.resumeApp(true);
        }
        // The model resumes after the display, and the proxy is told last that the focus gain is
        // complete.
        model.resumeMe();
        if (model.getApplicationProxy() != null) {
            model.getApplicationProxy().gainFocusComplete();
        }
    }

    /**
     * The application loses the focus: the model stops its input, the page
     * is closed and the application is told it may yield the focus.
     */
    public void pauseApp() {
        // The order is the reverse of resumeApp: the model pauses before the display, and the
        // proxy hears loseFocusComplete at the end.
        model.pauseMe();
        inForeground = false;
        if (display != null) {
            display.pauseApp();
        }
        if (model.getApplicationProxy() != null) {
            model.getApplicationProxy().loseFocusComplete();
        }
    }

    /**
     * Called by the display once its page is open.
     */
    public void openWindowComplete() {
    }

    /**
     * Brings the page to the front or hides it.
     * @param selected true to show the page on top
     * @param name the model's name
     */
    public void select(boolean selected, String name) {
        // Without a display nothing changes, not even the foreground flag.
        if (display == null) {
            return;
        }
        if (selected) {
            inForeground = true;
            // An open page is brought forward through the application page manager; a closed page
            // is opened in front instead.
            if (display.isOpen()) {
                SystemManager.getApplicationManager().getAppPageManager().showPage(display);
            } else {
                display.openWindow(true);
            }
        } else {
            inForeground = false;
            display.setVisible(false);
        }
    }

    public void hideApp() {
        if (display != null) {
            // Unlike select(false), hiding leaves inForeground as it was.
            display.hide();
            display.setVisible(false);
        }
    }

    public void showApp() {
        if (display != null) {
            display.setVisible(true);
        }
    }

    /*
     * Keys
     */

    public void processNavigationKey(NavigationKey key) {
        if (display == null) {
            return;
        }
        // Keys other than these five are ignored.
        if (key == NavigationKey.UP) {
            display.previous();
        } else if (key == NavigationKey.DOWN) {
            display.next();
        } else if (key == NavigationKey.LEFT) {
            display.left();
        } else if (key == NavigationKey.RIGHT) {
            display.right();
        } else if (key == NavigationKey.SELECT) {
            display.navSelect();
        }
    }

    public void processKeyDown(KeypadKey key) {
        if (display != null) {
            display.processKeyDown(key);
        }
    }

    public void processKeyUp(KeypadKey key) {
        if (display != null) {
            display.processKeyUp(key);
        }
    }

    public void processKeyRepeat(KeypadKey key) {
        if (display != null) {
            display.processKeyRepeat(key);
        }
    }

    /**
     * Selects the row whose id is the given one.
     */
    public void processSelectThis(String id) {
        // The first row whose id equals the given id is selected. A null id, or a row that is not
        // a ListItemModel, never matches, and with no match the selection stays unchanged.
        for (int i = 0; i < model.getSize(); i++) {
            Object item = model.getListItem(i);
            if (item instanceof ListItemModel && id != null && id.equals(((ListItemModel) item).getId())) {
                model.setSelectedIndex(i, true);
                return;
            }
        }
    }

    /**
     * Moves the selection to the first row.
     */
    public void scrollControlToHome() {
        if (display != null) {
            display.top();
        }
    }

    /*
     * Text
     */

    public void processAddChar(String ch) {
        // This call and the other text calls need a display, because they use it without a null
        // check.
        display.addCharacter(ch);
    }

    public void processForward() {
        display.forward();
    }

    public void processBackward() {
        display.backward();
    }

    public void processDeleteChar() {
        display.deleteCharacter();
    }

    /*
     * List
     */

    public int getFirstVisibleIndex() {
        // The list calls from here on also forward to the display without checking it, so a
        // display must be set.
        return display.getFirstVisibleIndex();
    }

    public void addListItem(ListItemModel item) {
        display.addListItem(item);
    }

    public void addListItem(ListItemModel item, int index) {
        display.addListItem(item, index);
    }

    public void deleteListItem(int index) {
        display.deleteListItem(index);
    }

    public void updateEntry(int index) {
        display.updateEntry(index);
    }

    public void updateItem(int index) {
        display.updateItem(index);
    }

    public void updateListItems() {
        display.updateListItems();
    }

    public void updateListItems(int fromIndex, int toIndex) {
        display.updateListItems(fromIndex, toIndex);
    }
}
