package cip.wlan;

import cip.comp.SLMenuFullDisplay;

/**
 * The view of the Wi-Fi sign-in pages and their alerts: a menu page.
 */
public class WlanAuthFullDisplay extends SLMenuFullDisplay {

    public WlanAuthFullDisplay(String pageId) {
        super(pageId);
    }
}
