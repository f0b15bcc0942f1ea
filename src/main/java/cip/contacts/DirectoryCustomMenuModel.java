package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.logger.Level;
import cip.util.List;

/**
 * Context menu listing the subscribed directory services. Choosing an entry opens that service and
 * closes the menu.
 */
public class DirectoryCustomMenuModel extends LaunchMenuModel {

    public DirectoryCustomMenuModel() {
        super("ContextMenu");
        setFullscreen(false);
    }

    public DirectoryCustomMenuModel(ApplicationDataIF[] appList) {
        this();
        this.appList = appList;
    }

    protected void initialize() {
        createMenuItems();
        setDynamicFeatures(getFeatures());
    }
    protected void activated(int id) {

        super.activated(id);
        // Re-applied after each activation so the menu keeps offering CUSTOM and SELECT.
        setDynamicFeatures(getFeatures());
    }

    protected void activate() {
        openMe();
    }

    /**
     * Creates ListItem model for menu entry.
     *
     * @param data entry descriptor
     * @param id context-specific reference ID
     * @return menu entry
     */

    protected ListItemModel getExtAppListItem(final ApplicationDataIF data, final int id) {
        // The list position is the id. The descriptor is kept as data, which performDefaultAction
        // checks before opening.
        return new ListItemModel( 16, data.getApplicationId(), id, data.getDisplayName(),
                                 data.getIconName(), null, true, false, data );
    }

    /**
     * Populates the menu with the subscribed directory services.
     *
     */
    protected void createMenuItems() {
        List items = getList().get();
        // Cleared first so repeated calls do not duplicate entries. A null or empty appList leaves
        // the menu empty.
        items.clear();
        if (appList != null && appList.length > 0) {
            for (int i = 0; i < appList.length; i++) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Subscribed directory service id: " + appList[i].getApplicationId() + " name:"+appList[i].getDisplayName());
                }
                items.add( getExtAppListItem( appList[i], i ) );
            }
        }
    }

    /**
     * Provides local feature list.
     *
     * @return array of application features
     */
    protected Feature[] getFeatures() {
        Feature[] features = new Feature[2];
        features[0] = Features.createApplicationFeature( Features.CUSTOM );
        features[1] = Features.createApplicationFeature( Features.SELECT );

        return features;
    }

    /**
     * Reacts on feature invocation. Primary usage is feature dispatching.
     *
     * @param feature to check
     * @param id reference ID
     *
     */
    protected void featureInvoked(final Feature feature, final int id) {
        // CUSTOM closes the menu without opening anything.
        if( feature.getData().equals( Features.CUSTOM )) {
            removeMe();
        } else if( feature.getData().equals( Features.SELECT )) {
            performDefaultAction();
        } else {
            super.featureInvoked( feature, id );
        }
    }

    /**
     * Handles the default action of the model
     */
    public void performDefaultAction(){
        ListItemModel listItem = (ListItemModel) getSelectedEntry();
        // check for external context items
        if (listItem != null) {
            int type = listItem.getType();
            // Only entries built by getExtAppListItem (type 16 with a descriptor) are opened.
            if( type == 16 && listItem.getData() != null ) {
                openSelectedApp();
            }
        }
        // The menu closes in every case, including when nothing is selected.
        removeMe();
    }

    /**
     * Provides the launch context of this menu.
     *
     * @return the context id
     */
    protected int getLaunchContext() {
        return 3;
    }

    /**
     * Creates the next level child model, if any. Note, that no models are necessary for now.
     *
     * @param listItem child descriptor
     *
     * @return child component model; null if the context is a leaf.
     */
    protected SLComponentModel createChildModel(final ListItemModel listItem) {
        return null;
    }


}
