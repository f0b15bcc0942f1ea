package cip.contacts;

import cip.accessibility.VF_Service;
import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.SLApplicationManager;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.comp.InputItemModel;
import cip.comp.PageLabel;
import cip.comp.PageTabs;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.SubSectionItemModel;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;

import java.util.List;

/**
 * <p> This class is the top model of the Directory application.
 * It lets the user browse the directories, select the directory entries
 * and interact with the displayed information.
 */
public class DirectoryMenuModel extends LaunchMenuModel
    implements IPropertyListener {

        // Page id of the directory search list.
    private static final String pageId = "DirSearchList";

        // Search String Maximum length.
    private static final int SEARCH_STRING_MAX_LENGTH = 1024;

        // Directory Service main reference.
    private DirectoryService directoryService         = null;

    private IntegerProperty activeFilterProperty;
    private IPropertyListener.Proxy propertyListenerProxy;

        // Search String; null until the field first enters input mode, whose inputTextChanged
        // then shows the initial directory menu.
    private String searchString = null;

        // The  menu items for customized directories starts from this index.
    private int appListIndex = -1;

    Feature[] featuresOnInputBar = null;

        // Property to display available line counts for KEM
    private IntegerProperty availableLinesProp;
    private BooleanProperty enableUDSProp;



    /**
     * Constructor with parameters.
     * @param internalAppList
     * @param parameterUrl
     */
    public DirectoryMenuModel( final List internalAppList,
                               final Url parameterUrl ){

        // Call the default constructor.
        this();

        // Externally configured directories.
        if ( internalAppList != null ){
            // The list is copied into an array; when it is null, appList keeps whatever value the
            // parent holds.
            this.appList = (ApplicationDataIF[])internalAppList.toArray(
                                             new ApplicationDataIF[0] );
        }

        // Any non-empty URL is opened in initialize(), after the directory service has started.
        url = ( ServicesUrl )parameterUrl;

    }

    /**
     * Creates the input field and the list here, because initialize() and the list helpers use
     * both of them.
     */
    public DirectoryMenuModel( ){
        super( pageId );

            //  Directory launch list's suffix will not be shown
        setShowIndex( false );

            // Default back.
        setTitle( PhraseTags.getPhraseText( 347 ), true );

            // Current selected line
        pageLabel = new PageLabel( "lineList", null, false, 0, this );

        // Builds the corner keys before the input field and list are created.
        createCornerKeys();

            // create the input field with a placeholder.
        inputField = new InputItemModel("INPUT_FIELD", 0,  "a", "a", PhraseTags.getPhraseText(8041));
        inputField.setLabel("");
        // Limits the search text to SEARCH_STRING_MAX_LENGTH (1024) characters.
        inputField.setAllowedMaxChars(SEARCH_STRING_MAX_LENGTH);
        // Keeps focus on the search field instead of letting a list item take it.
        allowListItemGrabFocus = false;

        getList();      // It is to create TheList.
    }


    protected void initialize() {
        // Property callbacks go through a proxy from the application's queue manager. dispose()
        // detaches it from each property and then removes it.
        propertyListenerProxy = (IPropertyListener.Proxy) this.getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        activeFilterProperty = (IntegerProperty) Property.getProperty("device.sessionui.activefilter");
        activeFilterProperty.addListener(propertyListenerProxy);

        int index = CallUi.getCallUIModel().getInFocusLine();
        if ((index < 0) || (index > DeviceLines.getMaxLineCount()))
            index = 1;

        pageLabel.setLocalFilter(index);
        pageLabel.setLabel(CallUi.getCallUIModel().getLineLabelToDialWith());
        // The line label can only be extended when more than one line is registered.
        pageLabel.setExtended(CallUi.getCallUIModel().getRegisteredLineCount() > 1);

        // The service shares this page id. It reports back through directoryUpdate() on the top
        // model set below.
        directoryService = new DirectoryService(  getApplicationProxy().getQueueManager(), DirectoryMenuModel.pageId );
        directoryService.setTopModel( this );
        directoryService.startDirectoryService();

            // Dynamically update available line count when KEM count is changed.
            // and monitor the property, device.sessionui.availablelines, to detect the line state change.
        if (DeviceLines.getMaxKEMSupported() > 0) {
            availableLinesProp = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.sessionui.availablelines");
            availableLinesProp.addListener(propertyListenerProxy);
        }

        // enableUDSProp stays null when the property does not exist. Every use checks for null
        // before reading it.
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.directoryUDS"))
            enableUDSProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.directoryUDS");

        if (url != null && !url.isEmptyUrl())
            invokeExternalUrl(url);

        // Tabs are built after the UDS property is read, because the UDS tab depends on it.
        addPageTabs();

        focusInputField();
    }

    /**
     * Tab ids: 1 is UDS and 3 is Other. The first tab added is selected, and nothing is selected
     * when there are no tabs.
     */
    protected void addPageTabs() {
        pageTabs = new PageTabs();

            // Only add UDS as page tabs if has been enabled
        if ((enableUDSProp != null) && enableUDSProp.getValue())
            pageTabs.addTab(PhraseTags.getPhraseText(8227), 1);

            // Only add Other when further filter servers are available
        if (((appList != null) && (appList.length > 0)) || (extAppList.size() > 0))
            pageTabs.addTab(PhraseTags.getPhraseText(8228), 3);

        if (pageTabs.getCount() > 0)
            pageTabs.setSelected(0);
    }

    protected void focusInputField() {
        // Focus is only moved back to the field when a list row is selected. -1 means no row is
        // selected.
        if (getSelectedIndex() != -1) {
            setSelectedIndex(-1);
            setFocusElement("INPUT_FIELD");
        }

        inputField.setEnabled(true);
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this, getApplicationProxy());
        notifyUpdateToView(5);
        this.setDynamicFeatures(this.getFeatures());
    }

    /**
     * The array is allocated once and reused. All four slots are filled again on every call: 0
     * LINE, 1 DIAL, 2 BKSP, 3 BACK.
     */
    protected Feature[] getFeaturesOnInputBar() {
        if (featuresOnInputBar == null)
                featuresOnInputBar = new Feature[4];

            // LINE (only if Multiline device)
        featuresOnInputBar[0] = (CallUi.getCallUIModel().getRegisteredLineCount() > 1) ? Features.createApplicationFeature(Features.LINE) : null;

            // DIAL
        featuresOnInputBar[1] = Features.createApplicationFeature(Features.URI_DIAL);

            // BKSP
        featuresOnInputBar[2] = Features.createApplicationFeature(Features.BKSP);
        // Backspace is disabled while the search text is empty. inputTextChanged() rebuilds this
        // bar whenever the text becomes empty or stops being empty.
        featuresOnInputBar[2].setEnabled(!searchString.isEmpty());

            // BACK
        featuresOnInputBar[3] = Features.createApplicationFeature(Features.BACK);

        return featuresOnInputBar;
    }

    protected Feature[] getFeaturesOnTabs() {
        switch (DeviceUI.getNavKeyLayoutType()) {
            case TOUCH_NAV_NONE:
            case NON_TOUCH_NAV_FULL:
                return cip.comp.MenuFeatureSets.backFeatureSet;

            case NON_TOUCH_NAV_UP_DOWN:
                // Arrow states follow the selected tab within the range 0 to tab count − 1. For
                // example, with 2 tabs and tab 0 selected, only the right arrow is active.
                cip.comp.MenuFeatureSets.updateArrowFeatureState(cip.comp.MenuFeatureSets.arrowsLeftRightBackSet, getSelectedTabIndex(), 0, pageTabs.getCount() - 1);
                return cip.comp.MenuFeatureSets.arrowsLeftRightBackSet;

            default:
                if (cip.accessories.TraceDefaults.checkLevel(cip.logger.Level.ERROR))
                    cip.accessories.TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "Unexpected NavKeyLayout type: " + cip.ui.DeviceUI.getNavKeyLayoutType());

                // For an unknown layout, four empty slots are returned.
                return new Feature[4];
        }
    }

    /**
     * Type 16 marks app entries built by getExtAppListItem(). They get SELECT in slot 1 and no
     * DETAILS. All other rows get DETAILS in slot 2.
     */
    protected Feature[] getFeaturesOnItem() {
        Feature[] features = new Feature[4];

        // LINE (hidden)
        features[0] = null;

        // NEW (hidden)
        features[1] = null;

        // SELECT/DETAILS (hide for an app icon)
        if (((cip.comp.ListItemModel)getSelectedEntry()).getType() == 16) {
            features[1] = Features.createApplicationFeature(Features.SELECT);
            features[2] = null;   // no directory details
        } else {
            features[2] = Features.createApplicationFeature(Features.DETAILS);
        }

        // BACK
        features[3] = Features.createApplicationFeature(Features.BACK);

        return features;
    }

    /**
     * When this page is activated, the directory search bar enters input mode.
     *
     * @param activatedIndex        :   index of the activated tab page.
     */
    protected void activated(int activatedIndex) {
        super.activated(activatedIndex);
        // Input mode is entered again each time the page is activated, so typing goes straight
        // into the search field.
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this, getApplicationProxy());
    }

    /**
     * Opens the selected directory application or the selected contact's details.
     */
    public void performDefaultAction() {
        // An app entry opens only when it carries application data. Every other row is treated as
        // a contact, and openContactsDetails() casts it to DirectoryListItemModel.
        cip.comp.ListItemModel itemModel = (cip.comp.ListItemModel)this.getSelectedEntry();
        if ((itemModel.getType() == 16) && (itemModel.getData() != null))
            openSelectedApp();
        else
            openContactsDetails();
    }

    protected String getExternalAppDisplayName() {
        return PhraseTags.getPhraseText(4011);
    }

    protected cip.comp.ListItemModel getExtAppListItem(ApplicationDataIF externalAppData, int externalAppListNum) {
        return new DirectoryListItemModel(16,
                                          externalAppData.getApplicationId(),
                                          externalAppListNum,
                                          externalAppData.getDisplayName(),
                                          externalAppData.getIconName(),
                                          externalAppData);
    }

    /**
     * Verify if customized directory entries should be shown or not.
     *
     * @return  true if the customized directory should be shown; otherwise, return false.
     */
    private boolean shouldShowCustomizedDirectory() {
        return searchString.isEmpty() &&
               ((appList != null && appList.length > 0) || (extAppList.size() > 0));
    }

    /**
     * Add customized directory menu items.
     */
    private void addCustomizedDirectoryItems() {
        // i is declared outside the loops so that the second loop continues its numbering. For
        // example, 3 appList entries get 0–2, and the ext entries start at 3.
        int i=0;

            // Starts customized directory from the last entry of UDS.
        appListIndex = theList.get().size();

        // Records where the customized rows begin, so that updateCustomizedDirectoryItems() can
        // remove only those rows.
        for( i=0; appList!=null && i < appList.length ; i++ ){
            debug("Subscribed directory service id: "
                + appList[i].getApplicationId()
                + " name:" + appList[i].getDisplayName() );

            theList.addLast( getExtAppListItem( appList[i], i ));
        }


        for( int j=0; j<extAppList.size(); i++,j++ ){
            debug("Subscribed directory service id: "
                + ((ApplicationDataIF)extAppList.get( j )).getApplicationId()
                + " name:" + ((ApplicationDataIF)extAppList.get( j )).getDisplayName() );
            theList.addLast( getExtAppListItem( (ApplicationDataIF)extAppList.get( j ), i ));

        }
    }

    /**
     * Remove & Add customized directory.
     */
    private void updateCustomizedDirectoryItems(){
        // Removes every row after appListIndex. For example, with size 12 and index 9, the last 3
        // rows are removed before they are added again.
        int i = (searchString != null && !searchString.isEmpty()) ? 0 : theList.get().size() - appListIndex;
        while( i > 0 ){
            theList.removeLast();
            i--;
        }

        if( shouldShowCustomizedDirectory() )
            addCustomizedDirectoryItems();
    }

    /**
     * No throbbing indication.
     */
    protected void startThrobber(){

    }

    /**
     * No throbbing indication.
     */
    protected void stopThrobber(){

    }


    /**
     * Append External Menu items
     * This method is invoked when the list of subscribed directories is resolved.
     *
     * @param    list  List of subscribed directories.
     */
    protected void appendExternalMenuItems( List list ){

        // The title and menu are only rebuilt when at least one subscribed directory was resolved.
        boolean shouldUpdateTitle = (list.size() > 0);
        debug("appendExternalMenuItems() size: " + list.size());

            // Stop throbber.
        stopThrobber();

            // Update only when there are subscribed directories.
        if (shouldUpdateTitle)
            updateInfo();

    }


    /**
     * The directory service is stopped before another app launches. resumeMe() starts it again.
     */
    protected void openSelectedApp() {
        // before app launch stop DirectoryService
        if (directoryService != null)
            directoryService.stopDirectoryService();

        super.openSelectedApp();
    }

    protected void resumeMe() {
        // Restores this page's line as the active filter if the dialing line changed while the
        // page was in the background.
        if (pageLabel.getLocalFilter() != CallUi.getCallUIModel().getLineIndexToDialWith())
            CallUi.getCallUIModel().setActiveFilter(pageLabel.getLocalFilter(), false);

        super.resumeMe();
        directoryService.startDirectoryService();
    }
    /**
     * openContactsDetails
     */
    public void openContactsDetails(){
        debug("Open contact detail page");
        DirectoryListItemModel item = (DirectoryListItemModel)getSelectedEntry();
        DirectoryDetailModel model =
                        new DirectoryDetailModel( item.getContactItem() );
        new SLComponentView( model, new SLFullDisplay("") );
        addChild(model);
        openChild( model.getName() );

    }


    /**
     * Handles the features, including tab switching while the filter tabs are focused.
     */
    protected void featureInvoked(cip.app.Feature feature, int index) {
        // EXIT and BACK both close the page.
        if ( feature.getData().equals(cip.go4.Features.EXIT)
            || feature.getData().equals(cip.go4.Features.BACK) ) {

            removeMe();
        }
        else if ( feature.getData().equals(cip.go4.Features.DETAILS)
            || feature.getData().equals(cip.go4.Features.SELECT) ) {
            performDefaultAction();
        } else {
            // Left and right arrows only switch tabs while the tab bar has focus. They stop at the
            // first and last tab. Any other feature is deferred.
            if (this.focusElement.equals("FILTER_TAB")) {
                cip.go4.Features ft     = (cip.go4.Features)feature.getData();
                int count               = getSelectedTabIndex();
                int maxCount            = pageTabs.getCount() - 1;

                if (ft.equals(cip.go4.Features.ARROW_LEFT) && (count > 0)) {
                    onTabSelected(count - 1);
                }
                else if (ft.equals(cip.go4.Features.ARROW_RIGHT) && (count < maxCount)) {
                    onTabSelected(count + 1);
                }
            } else
                deferFeature(feature, index);
        }
    }

    public void inputTextChanged(String newInputString) {
        // Unchanged text is ignored, so no duplicate query is sent.
        if ((searchString != null) && (searchString.equals(newInputString)))
            return;

        // The input bar is only rebuilt when the text changes between empty and non-empty, because
        // the enabled state of Backspace depends on that. On the first call searchString is null,
        // and the text is only stored.
        if ((searchString != null) && (searchString.isEmpty() || newInputString.isEmpty())) {
            searchString = newInputString;
            this.setDynamicFeatures(getFeaturesOnInputBar());
        } else {
            searchString = newInputString;
        }

        // Show the initial directory menu.
        showInitialDirectoryMenu();

        // Send the query request.
        directoryService.sendQueryRequest(searchString);
    }


    /**
     * No child model is created for a list item.
     */
    protected SLComponentModel createChildModel( cip.comp.ListItemModel item ){
        //default application action
        return null;
    }

    /**
     * Returns the features for the currently focused element.
     */
    protected cip.app.Feature[] getFeatures() {
        // Touch devices show no soft features.
        if (DeviceInputCapabilities.supportsTouch())
            return new Feature[] { };

        String focusedIE = getFocusElement();
        int selectedIndex = getSelectedIndex();

        // Item features are only shown when a list row is selected. If the list has focus but
        // nothing is selected, the result is null.
        if ("LIST".equals(focusedIE)
            && (selectedIndex >= 0)) {
            return getFeaturesOnItem();
        } else
        if ( focusedIE.equals("INPUT_FIELD" )) {
            return getFeaturesOnInputBar();
        } else
        if ( focusedIE.equals("FILTER_TAB" )) {
            return getFeaturesOnTabs();
        } else
            return null;
    }

    protected int getLaunchContext() {
        return 3;
    }


    /**
     * Order matters: stop the service, detach both property listeners, then remove the proxy, and
     * only then call the parent dispose.
     */
    protected void dispose() {
            // Stop Directory Service.
        if ( directoryService != null ){
            directoryService.stopDirectoryService();
            directoryService = null;
        }

        // Relies on initialize() having set activeFilterProperty.
        activeFilterProperty.removeListener(propertyListenerProxy);
        if (availableLinesProp != null)
            availableLinesProp.removeListener(propertyListenerProxy);

        getApplicationProxy().getQueueManager().removeProxy(propertyListenerProxy);

        if (appList != null)
            appList = null;

        url = null;
        super.dispose();
    }

    /**
     * Shows the default directory menu, UDS and customized directory launch
     * applications.
     */
    private void showInitialDirectoryMenu(){
            // Clear the current list.
        theList.get().clear();

            // Spinner entry while UDS is enabled.
        if ((enableUDSProp != null) && enableUDSProp.getValue()) {
            // When UDS is enabled, a spinner row is put at the top while results are pending.
            SubSectionItemModel item = new SubSectionItemModel (15,
                                                                "spinner",
                                                                "",
                                                                1,
                                                                "sdaType" );
            theList.addFirst(item);
        }

        // Show the customized directory launch application.
        if (shouldShowCustomizedDirectory())
            addCustomizedDirectoryItems();

            // Notify the update to be re-drawn.
        notifyUpdateToView(9);
    }


    /**
     * Callback method invoked from  Directory Service.
     * Updates the directory menu with the obtained directory entries.
     *
     * If no entry is found, "No directory entries" information shall be shown.
     */
    public void directoryUpdate( cip.util.List directoryContactsList ){
        // Stays -1 unless the result is empty. In that case it becomes 8225, the phrase shown as
        // the only row.
        int errorMsgId = -1;
        debug( "directoryUpdate() length: " + directoryContactsList.size() );

        // Reset the list.
        theList.get().clear();


        // If no entry is found, show the following menu item.
        if( directoryContactsList.size()==0 ){
            errorMsgId = 8225;
            String info = PhraseTags.getPhraseText(errorMsgId);
            SubSectionItemModel item = new SubSectionItemModel ( 0,
                                                               info, info,
                                                               1, "sdaType" );
            theList.addLast( item );
        }else{
            //Add the directory entries to the top list.
            theList.set( directoryContactsList );
        }

            // Add the customized directory launch application.
        if( shouldShowCustomizedDirectory() )
            addCustomizedDirectoryItems();

            // Notify the update to be re-drawn.
        notifyUpdateToView(9);

        // Start the query results TTS.
        if (VF_Service.isEnabled()) {
            // Text-to-speech reads the empty-result phrase or, failing that, the service warning.
            // Nothing is spoken when neither id is positive.
            if (errorMsgId <= 0) {
                errorMsgId = directoryService.getWarningMsgId();
            }

            if (errorMsgId > 0) {
                String warnString = PhraseTags.getPhraseText(errorMsgId);
                VF_Service.vf_doTTS(new String[] {warnString}, 0, 0, 0, getVFStringParams());
            }
        }
    }

    public void propertyChanged(cip.props.Property property) {
        // The app is only left when it has focus, the page is open, and this page's line is no
        // longer available.
        if (property.getName().equals("device.sessionui.activefilter")) {
            // Detects the line state change.
            if (getApplicationProxy().isAppInFocus()
                && opened
                && (!cip.callui.CallUiHelper.isLineAvailable(pageLabel.getLocalFilter()))) {
                    // When the line is unavailable, leave the application.
                    removeMe();
            }
        }
    }

    public void propertyAdded(cip.props.Property property) {}
    public void propertyRemoved(cip.props.Property property) {}

    /**
     *  D E B U G .
     */
    private void debug( String info ){
        if ( cip.accessories.TraceDefaults.checkLevel
            (cip.logger.Level.DEBUG )){
            cip.accessories.TraceDefaults.traceInterface.debug
			(this.getClass().getName(), "?", info );
        }
    }

    protected void createMenuItems() {
        // Reloads the launch list each time. The first build appends the customized rows, and
        // later builds replace the rows after appListIndex.
        appList = ((SLApplicationManager)SystemManager.getApplicationManager())
					.getLaunchApplist("Cisco/Directory");
        addPageTabs();

        if (appListIndex != -1)
            updateCustomizedDirectoryItems();
        else
            addCustomizedDirectoryItems();
    }

    public void updateInfo() {
        createMenuItems();

        // The view is only notified once the model is initialized.
        if (isInitialized()) {
            notifyUpdateToView(22);
            notifyUpdateToView(9);
        }
    }

    protected void localFilterChanged(int selectedIndex) {
            // Handle the line changed.
        if (pageLabel.getLocalFilter() != CallUi.getCallUIModel().getLineIndexToDialWith()) {            
            CallUi.getCallUIModel().setActiveFilter(pageLabel.getLocalFilter(), false);
            pageLabel.setLabel(CallUi.getCallUIModel().getLineLabelToDialWith());
            notifyUpdateToView(1);
        }
    }
}
