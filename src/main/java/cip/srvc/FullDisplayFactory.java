/*
 * Chooses the GUI page for an XSI response from its numeric response type alone and wraps the page
 * name in an XsiFullDisplay.
 */
package cip.srvc;

import cip.comp.SLFullDisplay;
import cip.comp.SLTaskModel;
import cip.guiapp.GUIPageConstants;

/**
 * Picks the GUI page for a response by its type: menus, text, input or graphics.
 */
public final class FullDisplayFactory {
    private FullDisplayFactory() { }

    public static SLFullDisplay createFullDisplay(XsiResponse response, XsiModel model,
            SLTaskModel.ApplicationProxy proxy) {
        // A null response is treated as type 1 and so gets the text page.
        return new XsiFullDisplay(getPageName(response == null ? 1 : response.getResponseType()));
    }

    /**
     * 2 directory, 4 icon menu, 5 menu and 11 icon file menu are menus; 3 graphic menu,
     * 6 image, 9 image file and 10 graphic file menu show graphics; 7 is input; 8 text and the
     * base type 1 (still loading) show text.
     */
    static String getPageName(int responseType) {
        switch (responseType) {
            case 2:
            case 4:
            case 5:
            case 11:
                return GUIPageConstants.PAGE_XSI_MENU;
            case 3:
            case 6:
            case 9:
            case 10:
                return GUIPageConstants.PAGE_XSI_GRAPHICS;
            case 7:
                return GUIPageConstants.PAGE_XSI_INPUT;
            // Any type not listed, including 1, 8 and unknown values such as 0 or 12, falls to the
            // text page.
            default:
                return GUIPageConstants.PAGE_XSI_TEXT;
        }
    }
}
