/*
 * Adds nothing to the menu display beyond a constructor that passes the page id through.
 */
package cip.prefs;

import cip.comp.SLMenuFullDisplay;

/**
 * The view of the logo wallpaper page: a menu page.
 */
public class AppearanceLogoFullDisplay extends SLMenuFullDisplay {

    public AppearanceLogoFullDisplay(String pageId) {
        super(pageId);
    }
}
