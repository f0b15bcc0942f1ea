/*
 * Mobile-mode directory menu that, after the parent's initialization, appends a fixed launch list:
 * a favorites entry, a local-contacts search entry, then one entry per configured directory in
 * appList. Focus goes to the list rather than the search field, and only an EXIT feature is
 * offered. Selection is routed through performDefaultAction by entry id or attached application
 * data. A non-empty parameter URL sets the lock state from its scheme before it is invoked.
 */
package cip.contacts;

import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.srvc.Url;

import java.util.List;

/**
 * <p> This class is the directory menu for mobile mode.
 * It is also responsible for showing external applications.
 */
public final class DirectoryMobileMenuModel extends DirectoryMenuModel {

    private cip.app.Feature[] myFeatureSet; 
    private cip.app.Feature  exitFeature;
    private IPropertyListener.Proxy propertyListenerProxy;

    public DirectoryMobileMenuModel(List internalAppList, Url parameterUrl) {
        super(internalAppList, parameterUrl);
        setShowIndex(true);
    }


    /**
     * Returns the EXIT feature set.
     */
    protected Feature[] getFeatures() {
        // Built once and reused on later calls; slot 1 stays null, so EXIT is the only feature
        // shown.
        if (null == myFeatureSet) {
            myFeatureSet = new Feature[2];
            exitFeature = cip.go4.Features.createApplicationFeature(cip.go4.Features.EXIT);
            myFeatureSet[0] = exitFeature;
            myFeatureSet[1] = null;
        }

        return myFeatureSet;
    }


    protected void initialize() {
        super.initialize();

        // The index counter carries on from the two fixed entries into the directory entries. For
        // example, with two directories the four entries get indices 0, 1, 2 and 3.
        int i = 0;
        theList.addLast(new cip.comp.StandardItemModel.Builder()
            .id("FavoriteServiceList").index(i++)
            .label(PhraseTags.getPhraseText(8216))
            .rightStyle(6).icon("favorite").build());

            theList.addLast(new cip.comp.StandardItemModel.Builder()
                    .id("SearchLocalContacts").index(i++)
                    .label(PhraseTags.getPhraseText(8900))
                    .rightStyle(6).icon("localContact").build());

        // appList has to be non-null here, because the loop reads its length directly. A directory
        // whose display name equals phrase 1100 gets the personalDir icon; every other directory
        // gets corporateDir.
        for (int j = 0; j < appList.length; j++) {
            theList.addLast(((cip.comp.StandardItemModel.Builder) new cip.comp.StandardItemModel.Builder()
                .id(appList[j].getApplicationId()).index(i++)
                .label(appList[j].getDisplayName())
                .rightStyle(6)
                .icon(appList[j].getDisplayName().equals(PhraseTags.getPhraseText(1100))?"personalDir":"corporateDir")
                .data(appList[j])).build());
        }

        if (url != null && !url.isEmptyUrl()) {
            // Only a URL starting with "https:" sets the lock to true. The value is committed
            // before setLockState reads it back, so the displayed lock matches the stored
            // property.
            if (url.getUrl().startsWith("https:"))
                lockProperty.setValue(true);
            else
                lockProperty.setValue(false);

            lockProperty.commit();

            setLockState(lockProperty.getValue());
            invokeExternalUrl(url);
        }

        // This overrides the parent's focusInputField behaviour, because this menu opens on the
        // list rather than on a search bar.
        focusList();

        this.setDynamicFeatures(this.getFeatures());
    }

    protected boolean supportsSearch() {
        return false;
    }

    protected boolean displaysUds() {
        return false;
    }

    protected void focusList() {
        this.setFocusElement("LIST");
    }

    protected ListItemModel getExtAppListItem(ApplicationDataIF externalAppData, int externalAppListNum) {
        // Each item carries the application data as its data. performDefaultAction relies on that
        // non-null data to launch the app.
        return new ListItemModel( 15,
                                  externalAppData.getApplicationId(),
                                  externalAppListNum,
                                  externalAppData.getDisplayName(),
                                  externalAppData.getIconName(),
                                  null,
                                  true,
                                  false,
                                  externalAppData);
    }

    protected void featureInvoked(cip.app.Feature feature, int index) {
        // OPEN takes the place of the parent's DETAILS/SELECT handling. Both EXIT and BACK leave
        // the menu; any other feature is deferred.
        if ( feature.getData().equals(cip.go4.Features.OPEN) ) {
            performDefaultAction();
        } else  if ( feature.getData().equals(cip.go4.Features.EXIT) ) {
            removeMe();
        } else  if ( feature.getData().equals(cip.go4.Features.BACK) ) {
            removeMe();
        } else {
            deferFeature(feature, index);
        }
    }

    public void performDefaultAction() {
        ListItemModel itemModel = (ListItemModel)this.getSelectedEntry();
        // Fixed entries are recognised by the ids given in initialize, so those ids must stay in
        // step with the builder calls there.
        if ( itemModel.getId().equals("FavoriteServiceList")) {
            // Nothing is opened for the favorites entry.
        } else if ( itemModel.getId().equals("SearchLocalContacts") ) {
            openLocalContacts();
        } else {
            // An entry without application data does nothing when selected.
            if( itemModel.getData()!=null ){
                openSelectedApp();
            }
        }

    }

    /** Opens the LocalContacts UI page in directory mobile mode.
     * 1. Create a local contact model
     * 2. Create display for local contact model
     * 3. Register the local contact model inside cip framework
     * 4. Make the local contact the active model
     */
    private void openLocalContacts() {
        cip.localcontacts.SearchLocalContacts param =
                        new cip.localcontacts.SearchLocalContacts();
        // The view has to be created for the model before addChild and openChild register and show
        // it.
        new cip.comp.SLComponentView(param, new cip.localcontacts.SearchLocalContactsFullDisplay(""));
         addChild(param);
         openChild(param.getName());
    }

    protected void dispose() {
        getApplicationProxy().getQueueManager().removeProxy(propertyListenerProxy);
        propertyListenerProxy = null;
        super.dispose();
    }
	
    /**
     * No child model is created for a list item.
     */
    protected SLComponentModel createChildModel( cip.comp.ListItemModel item ){
        //default application action
        return null;
    }
}
