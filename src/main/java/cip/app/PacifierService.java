/*
 * Keeps at most one page in the busy state and moves that state with the focus. The registration
 * made at preload is removed at unload, so the service can be found only while the module is
 * loaded.
 */
package cip.app;

import cip.qt.QtProvider;
import cip.sys.Module;
import cip.sys.SystemManager;

/**
 * Module that offers PacifierIF. The busy indicator is the page state 3 that a page's throbber
 * uses (SLFullDisplay.startThrobber): enabling puts it on the page in focus, disabling returns that
 * page to state 0. Callers take the service itself from SystemManager.getService(PacifierIF.class).
 */
public class PacifierService extends Module implements PacifierIF {
    private static final int STATE_BUSY = 3;
    private static final int STATE_IDLE = 0;

    /**
     * The page that shows the indicator, or null while it is hidden
     */
    private String busyPageId = null;

    protected boolean onPreload() {
        SystemManager.registerService(PacifierIF.class, this);
        return super.onPreload();
    }

    protected void onUnload() {
        SystemManager.unregisterService(PacifierIF.class);
        super.onUnload();
    }

    /**
     * Shows the indicator on the page in focus, moving it there from any other page. Without a
     * page in focus nothing is shown.
     */
    public synchronized void enablePacifier() {
        String pageId = SystemManager.getApplicationManager().getFocusPageId();
        // Without a focus page, or when the focus page is already busy, the method returns before
        // disablePacifier, so any busy page stays busy.
        if (pageId == null || pageId.equals(busyPageId)) {
            return;
        }
        // Clears the old page first, re-entering the same lock. For example, busy on A with B in
        // focus sets A to state 0, then B to state 3.
        disablePacifier();
        QtProvider.setPageState(pageId, STATE_BUSY);
        busyPageId = pageId;
    }

    public synchronized void disablePacifier() {
        if (busyPageId != null) {
            QtProvider.setPageState(busyPageId, STATE_IDLE);
            busyPageId = null;
        }
    }
}
