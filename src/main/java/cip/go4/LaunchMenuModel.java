/*
 * The base of the launch menus. Subclasses supply the launch context and rebuild the rows in
 * createMenuItems, and updateInfo pushes those rows to the view once initialized. Each row's
 * application is found from the row's data, or else by its position in appList. openSelectedApp
 * and featureInvoked use it to launch or close that application. The applications an external
 * services URL lists replace extAppList and trigger a rebuild.
 */
package cip.go4;

import cip.app.AppDataRepository;
import cip.app.ApplicationDataIF;
import cip.app.XsiAppData;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.props.BooleanProperty;
import cip.srvc.ServicesUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of applications (the applications, settings, directories and
 * messages menus): its rows are the provisioned applications, and selecting
 * one launches it in the menu's launch context. A menu with an external
 * services URL opens that URL as an XML service application.
 */
public abstract class LaunchMenuModel extends SLMenuModel {

    /** The applications listed. */
    protected ApplicationDataIF[] appList = null;

    /** The external services URL of the menu; null when there is none. */
    protected ServicesUrl url = null;

    /** The lock shown for the external services URL: set for https, cleared otherwise. */
    protected BooleanProperty lockProperty = (BooleanProperty) cip.sys.SystemManager.getPropertyManager()
        .getProperty("device.settings.https.httpslock");

    /** The applications the external services URL added. */
    protected List extAppList = new ArrayList();

    public LaunchMenuModel(String pageId) {
        super(pageId);
    }

    /**
     * @return the context the applications are launched in (see AppContextType)
     */
    protected abstract int getLaunchContext();

    /**
     * @return the name of the application the external services URL opens
     */
    protected String getExternalAppDisplayName() {
        return "";
    }

    /**
     * @return the application of the row at the given index; null when the
     *         row holds none
     */
    protected ApplicationDataIF getAppAtIndex(int index) {
        // A row that carries an ApplicationDataIF as data wins. Only otherwise is appList read at
        // the same index, within its bounds. For example, index 3 with a three-entry appList and
        // no row data gives null.
        Object item = getListItem(index);
        if (item instanceof ListItemModel) {
            Object data = ((ListItemModel) item).getData();
            if (data instanceof ApplicationDataIF) {
                return (ApplicationDataIF) data;
            }
        }
        if (appList != null && index >= 0 && index < appList.length) {
            return appList[index];
        }
        return null;
    }

    /**
     * @return the application of the selected row
     */
    protected ApplicationDataIF getSelectedApp() {
        return getAppAtIndex(getSelectedIndex());
    }

    /**
     * Launches the application of the selected row.
     */
    protected void openSelectedApp() {
        ApplicationDataIF app = getSelectedApp();
        // The blank placeholder entry is never launched.
        if (app != null && app != ApplicationDataIF.BLANK_DATA) {
            app.launchApp(getLaunchContext());
        }
    }

    /**
     * Opens the external services URL as an XML service application.
     * @param url the URL
     */
    protected void invokeExternalUrl(ServicesUrl url) {
        // A null or empty URL does nothing.
        if (url == null || url.isEmptyUrl()) {
            return;
        }
        // The application id is the menu's name, a slash and the launch context, so the same URL
        // opened from two menus gets two ids.
        XsiAppData app = new XsiAppData(getExternalAppDisplayName(), null,
                                        AppDataRepository.APP_PLACE_HOLDER_ICON,
                                        getName() + "/" + getLaunchContext(), url);
        app.launchApp(getLaunchContext());
    }

    /**
     * The external services URL listed more applications.
     * @param list the applications (ApplicationDataIF)
     */
    protected void appendExternalMenuItems(List list) {
        // The list is replaced, not added to; a null list leaves it empty. The rows are then
        // rebuilt.
        extAppList.clear();
        if (list != null) {
            extAppList.addAll(list);
        }
        updateInfo();
    }

    /**
     * @return the row of an application
     */
    protected ListItemModel getExtAppListItem(ApplicationDataIF app, int index) {
        // The application itself is stored as the row's data, which is where getAppAtIndex finds
        // it again.
        return new ListItemModel(7, app.getApplicationId(), index, app.getDisplayName(),
                                 app.getIconName(), null, true, false, app);
    }

    /**
     * Switch to opens the selected application; Close app asks the application manager to close
     * it and, when it takes the request, tells appCloseRequested. Any other feature goes to the menu.
     */
    protected void featureInvoked(cip.app.Feature feature, int focusedItemIndex) {
        ApplicationDataIF app = getSelectedApp();
        // Both actions need a selected application. Without one, even Switch to and Close app go
        // to the superclass.
        if (app != null && feature.getData().equals(Features.SWITCH_TO)) {
            openSelectedApp();
        } else if (app != null && feature.getData().equals(Features.CLOSE_APP)) {
            // appCloseRequested is only told when the application manager accepts the close
            // request.
            if (((cip.app.SLApplicationManager) cip.sys.SystemManager.getApplicationManager()).appCloseRequest(app, false)) {
                appCloseRequested(app.getModuleName());
            }
        } else {
            super.featureInvoked(feature, focusedItemIndex);
        }
    }

    /**
     * The user asked to close the named application from this menu.
     * @param name the application's short name
     */
    protected void appCloseRequested(String name) {
    }

    /**
     * Builds the rows again.
     */
    protected void createMenuItems() {
    }

    /**
     * Builds the rows again and shows them.
     */
    public void updateInfo() {
        createMenuItems();
        // Before initialization the rows are built but the view is not notified, and the features
        // are not reset.
        if (isInitialized()) {
            notifyUpdateToView(9);
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * A row was selected.
     * @param data the row's data
     * @param index the row's index
     */
    protected void updateData(Object data, int index) {
    }

    protected void onItemSelected(ListItemModel item) {
        // The superclass handles the selection first, so getSelectedIndex already returns the new
        // row when updateData runs.
        super.onItemSelected(item);
        updateData(item.getData(), getSelectedIndex());
    }
}
