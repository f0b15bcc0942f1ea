/*
 * Builds XsiAppData either from a provisioned service entry, or for an XML object pushed to the
 * phone. The pushed form carries the object as its data and has no URL.
 */
package cip.app;

import cip.cfg.XmlServiceObject;
import cip.srvc.Url;
import cip.xsi.XmlDisplayableObject;

/**
 * Makes the data of XSI applications.
 */
public final class XsiAppFactory {

    /** Id of an application made for an XML object pushed to the phone. */
    static final String PUSHED_APP_ID = "XsiApp";

    private XsiAppFactory() {
    }

    /**
     * Data of a provisioned phone service.
     */
    public static ApplicationDataIF createAppData(XmlServiceObject service) {
        return new XsiAppData(service);
    }

    /**
     * Data of an application that shows the given XML object.
     */
    public static ApplicationDataIF createAppData(XmlDisplayableObject obj) {
        // Every pushed object gets the same id, and so the module name "XsiApp"; the null URL
        // makes getUrl return "".
        XsiAppData appData = new XsiAppData("", null, AppDataRepository.APP_PLACE_HOLDER_ICON,
                                            PUSHED_APP_ID, (Url)null);
        appData.setData(obj);
        return appData;
    }
}
