/*
 * Contract between a menu-type XSI response and the model that shows it: the model forwards
 * activation, selection, child removal and features, and setMenuReference links the handler to its
 * MenuResponse.
 */
package cip.srvc;

import cip.app.Feature;
import cip.comp.ListItemModel;

/**
 * A response that shows a menu of items: the model hands it item activation, selection and the
 * softkeys of the items.
 */
interface MenuIF {
    void activate(int index);

    ListItemModel getActivatedItem();

    void childRemoved(String lastChild);

    void initialize();

    void dispose();

    /**
     * Returns true when the menu handled the feature.
     */
    boolean menuFeatureInvoked(Feature selection, int passedIn);

    void onItemSelected(Object theObject);

    void setMenuReference(MenuResponse theObj);
}
