/*
 * Adds nothing to the menu display; it only forwards the page id to SLMenuFullDisplay.
 */
package cip.setg;

import cip.comp.SLMenuFullDisplay;

/**
 * The view of the trust list pages (CTL, ITL, signed configuration): a read-only menu page.
 */
public class TrustListFullDisplay extends SLMenuFullDisplay {

    public TrustListFullDisplay(String pageId) {
        super(pageId);
    }
}
