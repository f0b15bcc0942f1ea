package cip.appmenu;

import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;

import java.util.List;

/**
 * Application Menu itself
 */
public final class AppMenuModel extends LaunchMenuModel {


    private static final String pageId = "AppsMenu";
    /**
     * Static, so it is shared by every instance and outlives a rebuilt model; -1 means nothing to
     * restore.
     */
    static int lastSelectedEntry = -1;

    private int exitHelpId;
    private int detailsHelpId;
    private Feature[] myFeatureSet;
    private Feature exitFeature;
    private Feature openFeature;
    private Feature detailsFeature;
    private BooleanProperty lockProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.https.httpslock");

    /**
     * constructs the model and sets the title.
     */
    public AppMenuModel() {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(3582), true);
    }


    /**
     * builds the model from an app list and a url
     *
     * @param appList
     * @param appInstallUrl
     */
    public AppMenuModel(List appList, Url appInstallUrl) {

        this();  //boot up default constructor

        if (appList != null) {
            // A null list leaves appList as it was; otherwise the list is copied into an array,
            // and an element that is not an ApplicationDataIF throws ArrayStoreException.
            this.appList = (ApplicationDataIF[]) appList.toArray(new ApplicationDataIF[0]);
        }
        // Throws ClassCastException unless the Url is a ServicesUrl; null passes through.
        this.url = (ServicesUrl) appInstallUrl;
    }


    /**
     * builds the feature set on first use
     */
    protected Feature[] getFeatures() {
        // Built once on first use; later calls return the same array. The details feature is
        // created here but not placed in the set.
        if (myFeatureSet == null) {
            myFeatureSet = new Feature[2];
            exitFeature = Features.createApplicationFeature(Features.EXIT, exitHelpId);
            detailsFeature = Features.createApplicationFeature(Features.DETAILS, detailsHelpId);
            myFeatureSet[0] = exitFeature;
        }
        return myFeatureSet;
    }

    /**
     * called initialize our model
     */
    protected void initialize() {
        DoublyLinkedList list = new DoublyLinkedList();
        int activeAppCount = 0;

        for (int i = 0; i < appList.length; i++) {
            // Identity check against the blank sentinel. Blank entries get type 8 and are not
            // counted, so activeAppCount counts only real apps. Every entry keeps its index i into
            // appList.
            if (appList[i] == ApplicationDataIF.BLANK_DATA)  //no data
            {
                list.add(new ListItemModel(8, appList[i].getApplicationId(), i, appList[i].getDisplayName(), appList[i].getIconName(), null, true, false, appList[i]));
            } else {
                list.add(new ListItemModel(7, appList[i].getApplicationId(), i, appList[i].getDisplayName(), appList[i].getIconName(), null, true, false, appList[i]));
                activeAppCount++;
            }
        }

        setList(list);

        if (lastSelectedEntry > 0 && lastSelectedEntry < activeAppCount) setSelectedIndex(lastSelectedEntry);


        // A null or empty URL skips both the lock update and the external call.
        if (url != null && !url.isEmptyUrl()) {
            // The lock is on only for a lowercase "https:" prefix; "HTTPS:" or "http:" turns it
            // off.
            if (url.getUrl().startsWith("https:")) lockProperty.setValue(true);
            else lockProperty.setValue(false);
            // Commit before reading the value back, so the lock state shown matches the stored
            // property before the URL is invoked.
            lockProperty.commit();
            setLockState(lockProperty.getValue());
            invokeExternalUrl(url);
        }

        setDynamicFeatures(getFeatures());

        setSelectedIndex(0);
    }

    protected void openSelectedApp() {

        super.openSelectedApp();


    }

    protected String getExternalAppDisplayName() {
        return PhraseTags.getPhraseText(4010);
    }


    /**
     * when updating data, shows the details feature if the
     * app at the given index supports details.
     */
    protected void updateData(Object data, int type) {
        if (type >= 0 && type < getSize() && proxy != null) {
            if (getAppAtIndex(type).supportsDetails()) {
                myFeatureSet[1] = detailsFeature;
            } else {
                myFeatureSet[1] = null;
            }

            setDynamicFeatures(getFeatures());
        }
    }//updatedata

    /**
     * returns -1
     */
    protected int getLaunchContext() {
        return -1;
    }

    /**
     * exit and back remove the menu; any other feature is deferred.
     */
    protected void featureInvoked(Feature f, int context) {
        // getData() must not be null. Only exit and back close the menu; every other feature is
        // passed on.
        if (f.getData().equals(Features.EXIT) || f.getData().equals(Features.BACK)) {
            removeMe();
        } else {
            deferFeature(f, context);
        }
    }


    /**
     * calls openSelectedApp if the selected entry is a launchable app
     */
    public void performDefaultAction() {
        // Only type 7 entries, the non-blank apps, are opened; blank entries ignore the default
        // action. The selected entry must be a ListItemModel.
        if (((ListItemModel) getSelectedEntry()).getType() == 7) {
            openSelectedApp();
        }
    }


    protected void pauseMe() {
    }


    protected void dispose() {

        super.dispose();
    }

    /**
     * stub cause we have no children
     */
    protected SLComponentModel createChildModel(ListItemModel info) {
        return null;
    }

    /**
     * stub, because we have no children
     */
    protected void createMenuItems() {
    }

    /**
     * stub, because we have no children
     */
    public void updateInfo() {
    }


}
