/*
 * Builds and maintains the top-level settings menu. It assembles the list of entries from the
 * layout (touch or not), the settings restriction level and device capabilities, and opens the
 * matching child model when an entry is chosen. initialize creates a queue-manager proxy,
 * registers it on a set of properties and subscribes to the upgrade service. propertyChanged then
 * sends each change to a full list rebuild, to an in-place update of the network-connection or
 * font-size label, or to the rebooting prompt. Entries are static items from
 * SettingsDataRepository whose labels, icons and indices are rewritten on every rebuild, and
 * dispose must undo every registration before the proxy is dropped.
 */
package cip.settingsmenu;

import cip.accessibility.FontSizeMenuModel;
import cip.accessibility.VF_Service;
import cip.accessibility.VoiceFeedbackSpeedMenuModel;
import cip.accessibility.VoiceFeedbackVolumeMenuModel;
import cip.accessories.BluetoothDeskModel;
import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.SLApplicationManager;
import cip.callhist.CallHistoryFullDisplay;
import cip.callhist.CallHistoryModel;
import cip.callui.CallUi;
import cip.callui.RebootingPromptModel;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.XmlServicesObject;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.io.IpAddress;
import cip.l10n.PhraseTags;
import cip.prefs.BrightnessMenuModel;
import cip.prefs.RingListModel;
import cip.prefs.RingMenuModel;
import cip.prefs.WallpaperMenuModel;
import cip.props.BooleanProperty;
import cip.props.FontSizeProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.MicrophoneProperty;
import cip.props.Property;
import cip.props.VoiceFeedbackProperty;
import cip.qt.QtProvider;
import cip.setg.AuxportModel;
import cip.setg.IpStacksStateProperty;
import cip.setg.IssueAndDiagModel;
import cip.setg.MicrophoneModel;
import cip.setg.PortConfigProperty;
import cip.setg.ResetAlertModel;
import cip.setg.SettingsRestriction;
import cip.srvc.ServicesUrl;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.ui.DeviceUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives upgrade status through statusChanged, which refreshes the issues icon, and property
 * changes through propertyChanged; both are registered in initialize and removed again in dispose.
 */
public class SettingsMenuModel extends SLMenuModel implements IUpgradeListener, IPropertyListener {


    /**
     * Used as this model's unique name via the super constructor.
     */
    protected static final String pageId = "Settings";
    private VoiceFeedbackProperty voiceFeedback = null;
    private FontSizeProperty fontSize = null;
    /**
     * Resolved when the instance is created; the same reference is subscribed in initialize and
     * unsubscribed in removeListeners.
     */
    IUpgradeService upgradeService =
        (IUpgradeService)SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
    IpStacksStateProperty ipStacksStateProperty;
    BooleanProperty fullyRegisteredProperty;
    MicrophoneProperty micNoiseProperty;
    IntegerProperty settingsAccessProperty;
    IntegerProperty systemStateProp;
    /**
     * Assigned here and again in addPropertyListener; createChildModel reads it to choose between
     * the wallpaper menu and a no-content page.
     */
    BooleanProperty bgImgProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.backgroundimageaccess");
    /**
     * Stays null unless the device supports an ehook device; every read is behind that same
     * capability check.
     */
    BooleanProperty auxProperty;
    IntegerProperty activeInterfaceProp;
    /**
     * Registered on every property instead of this, so change notifications arrive through the
     * application's queue manager; it must exist before addPropertyListener runs.
     */
    private IPropertyListener.Proxy propertyProxy;
    /**
     * Static, so one call history model is shared by all instances; it is created on first use and
     * reused on later opens.
     */
    static CallHistoryModel callHistModel = null;



    /**
    * Constructor
    */
    public SettingsMenuModel() {
        // set my unique name
        super(SettingsMenuModel.pageId);
        // The title is localized text looked up by phrase tag.
        setTitle(PhraseTags.getPhraseText(3894));
    }

    /**
     * Reapplied after data updates and after each voice-feedback toggle, so the visible feature
     * set follows the current selection.
     */
    protected Feature[] getFeatures() {
        return MenuFeatureSets.selectFeatureSet;
    }

    /**
     * Order matters: the proxy must exist before listeners are added, and theList must be assigned
     * before updateInfo, because createMenuItems appends to theList.
     */
    protected void initialize() {
        // register for Property changes through a proxy on the queue manager
        this.propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        addPropertyListener();
        upgradeService.subscribe(this);
        theList = getList();
        // update menu items list
        updateInfo();
        setDynamicFeatures(getFeatures());
    }

    /**
     * Caches each property in a field so removeListeners can detach the same objects; optional
     * properties are only fetched and registered when the matching capability or locale support is
     * present.
     */
    private void addPropertyListener() {
        ipStacksStateProperty = (IpStacksStateProperty)(SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate"));
        ipStacksStateProperty.addListener(propertyProxy);
        fullyRegisteredProperty = (BooleanProperty)(SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered"));
        fullyRegisteredProperty.addListener(propertyProxy);
        micNoiseProperty = (MicrophoneProperty)SystemManager.getPropertyManager().getProperty("device.settings.microphonenoiseproperty");
        micNoiseProperty.addListener(propertyProxy);
        // auxProperty is only assigned in this branch, so it is null on devices without ehook
        // support.
        if (DeviceInputCapabilities.supportsEhookDevice()) {
            auxProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.ehookheadsetenable");
            auxProperty.addListener(propertyProxy);
        }
        activeInterfaceProp = (IntegerProperty)(Property.getProperty("device.settings.network.activeinterface"));
        activeInterfaceProp.addListener(propertyProxy);
        settingsAccessProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.settingsrestriction");
        settingsAccessProperty.addListener(propertyProxy);
        systemStateProp = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.system.systemstate");
        systemStateProp.addListener(propertyProxy);
        bgImgProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.backgroundimageaccess");
        bgImgProp.addListener(propertyProxy);
        Property.getProperty("device.settings.network.hostipaddress").addListener(propertyProxy);
        Property.getProperty("device.settings.network.ipv6hostipaddress").addListener(propertyProxy);
        if (DeviceNetworkCapabilities.supportsWlan()) {
            Property.getProperty("device.settings.wlan.network.hostipaddress").addListener(propertyProxy);
            Property.getProperty("device.settings.wlan.network.ipv6hostipaddress").addListener(propertyProxy);
        }
        // voiceFeedback stays null when the locale is unsupported; the list builders only read it
        // behind the same isLocaleSupported check, and its entries exist only in that case.
        if (VF_Service.isLocaleSupported()) {
            voiceFeedback = (VoiceFeedbackProperty)SystemManager.getPropertyManager().getProperty("device.accessibility.vf_enabled.ui");
            voiceFeedback.addListener(propertyProxy);
        }
        fontSize = (FontSizeProperty)SystemManager.getPropertyManager().getProperty("device.accessibility.fontsize");
        fontSize.addListener(propertyProxy);
    }

    protected String getExternalAppDisplayName() {
        return PhraseTags.getPhraseText(4010);
    }

    /**
     * Blank application data gets item type 8 and every other entry type 7; all other arguments
     * are taken from appData in the same way.
     */
    protected ListItemModel getExtAppListItem(ApplicationDataIF appData, int index) {
        // create new list items for each external app
        if (appData == ApplicationDataIF.BLANK_DATA) {
            return new ListItemModel(8, appData.getApplicationId(), index, appData.getDisplayName(), appData.getIconName(), (Property)null, true, false, (Object)appData);
        }
        return new ListItemModel(7, appData.getApplicationId(), index, appData.getDisplayName(), appData.getIconName(), (Property)null, true, false, (Object)appData);
    }

    /**
     * Ignores both the data and the context and only refreshes the dynamic features.
     */
    protected void updateData(final Object data, int updateContext) {
        setDynamicFeatures(getFeatures());
    }

    /**
     * Always reports launch context 1.
     */
    protected int getLaunchContext() {
        return 1;
    }

    /**
     * SELECT runs the default action, EXIT and BACK close the menu, and any other feature is
     * deferred with the page size.
     */
    protected void featureInvoked(final Feature feature,final int pageSize){


        if(feature.getData().equals(Features.SELECT)){

            performDefaultAction();

        }else if(feature.getData().equals(Features.EXIT)){
            // On WLAN devices, a connection-fail value of 1 is re-notified to its listeners before
            // the menu closes; any other value is left alone.
            if (DeviceNetworkCapabilities.supportsWlan()) {
            IntegerProperty ifWlanConnectFail = (IntegerProperty) SystemManager
                    .getPropertyManager().getProperty(
                            "device.settings.wlan.connectionfail");
            if (ifWlanConnectFail.getValue() == 1) {
                ifWlanConnectFail.notifyChanged();
            }
            }
            removeMe();


        }else if(feature.getData().equals(Features.BACK)){


            removeMe();


        }else{

            deferFeature(feature, pageSize);

        }

    }
        /**
         * Two toggle entries are handled in place: the boolean is flipped, committed and the
         * features are refreshed. Every other entry goes to the superclass. Toggling voice
         * feedback also changes vf_enabled.ui, which reaches propertyChanged and rebuilds the list
         * so the speed, volume and password entries appear or vanish.
         */
        public void performDefaultAction() {
        ListItemModel entry = (ListItemModel)this.getSelectedEntry();
        // Nothing is selected, so there is nothing to act on.
        if (entry == null) {
            return;
        }
        if (entry.getId().equals("VoiceFeedbackVolumeEnable")) {
            voiceFeedback.setValue(!voiceFeedback.getValue());
            voiceFeedback.commit();
            setDynamicFeatures(getFeatures());
            // The voice-feedback service configuration is refreshed before its info is pushed to
            // QtProvider, so the pushed info reflects the new setting.
            VF_Service.updateConfig();
            QtProvider.setVoiceFeedbackInfo(VF_Service.getVoiceFeedbackInfo());
        } else if (entry.getId().equals("VoiceFeedbackVolumePassword")) {
            // This property has no listener here, so only the features are refreshed; the list is
            // not rebuilt.
            BooleanProperty passwordAccess = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessibility.vf_password_enabled.ui");
            passwordAccess.setValue(!passwordAccess.getValue());
            passwordAccess.commit();
            setDynamicFeatures(getFeatures());
        } else {
            super.performDefaultAction();
        }
    }

    /**
     * For the voice-feedback enable entry, announces the current value of voiceFeedback; other
     * entries use the superclass behaviour.
     */
    public void onToggleVF() {
        ListItemModel entry = (ListItemModel)this.getSelectedEntry();
        if (entry.getId().equals("VoiceFeedbackVolumeEnable")) {
            announceVFOnOff(voiceFeedback.getValue());
        } else {
            super.onToggleVF();
        }
    }



    /**
     * Empty: listeners stay registered while the menu is paused, so changes keep updating the
     * model.
     */
    protected void pauseMe() {

    }

    protected void resumeMe() {

    }

    /**
     * Mirrors addPropertyListener with the same capability and locale conditions, so exactly the
     * registered set is detached; it relies on the fields assigned there.
     */
    private void removeListeners() {
        upgradeService.unsubscribe(this);
        ipStacksStateProperty.removeListener(propertyProxy);
        fullyRegisteredProperty.removeListener(propertyProxy);
        micNoiseProperty.removeListener(propertyProxy);
        if (DeviceInputCapabilities.supportsEhookDevice())
            auxProperty.removeListener(propertyProxy);
        activeInterfaceProp.removeListener(propertyProxy);
        settingsAccessProperty.removeListener(propertyProxy);
        systemStateProp.removeListener(propertyProxy);
        bgImgProp.removeListener(propertyProxy);
        Property.getProperty("device.settings.network.hostipaddress").removeListener(propertyProxy);
        Property.getProperty("device.settings.network.ipv6hostipaddress").removeListener(propertyProxy);
        if (DeviceNetworkCapabilities.supportsWlan()) {
            Property.getProperty("device.settings.wlan.network.hostipaddress").removeListener(propertyProxy);
            Property.getProperty("device.settings.wlan.network.ipv6hostipaddress").removeListener(propertyProxy);
        }
        // Looked up by name rather than through the voiceFeedback field, which yields the same
        // property that addPropertyListener registered.
        if (VF_Service.isLocaleSupported())
            Property.getProperty("device.accessibility.vf_enabled.ui").removeListener(propertyProxy);
        Property.getProperty("device.accessibility.fontsize").removeListener(propertyProxy);
    }

    /**
    * Removes all listeners and the property proxy, then disposes the model.
    */
    protected void dispose() {
        // Listeners are detached before the proxy is removed from the queue manager, so no
        // property still holds a proxy that has been taken away.
        removeListeners();
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    /* ***************** IPropertyListener interface methods ******************** */

    public void propertyAdded(Property property) {

    }

    /**
     * Additions and removals of properties are ignored; only value changes affect the menu.
     */
    public void propertyRemoved(Property property) {



    }

    /**
    * Called when a property's value changes; refreshes the affected menu items.
    * @param prop The changed property.
    */
    public void propertyChanged(final Property prop) {


        final String propName = prop.getName();

        // Network address and interface changes only alter the network-connection label, so that
        // single item is updated instead of rebuilding the list.
        if (propName.equals("device.settings.network.ipstacksstate") ||
            propName.equals("device.settings.network.activeinterface") ||
            propName.equals("device.settings.network.hostipaddress") ||
            propName.equals("device.settings.wlan.network.hostipaddress") ||
            propName.equals("device.settings.network.ipv6hostipaddress") ||
            propName.equals("device.settings.wlan.network.ipv6hostipaddress")) {

            updateNetworkConnection();
        } else if (propName.equals("device.settings.fullyregistered") ||
                   propName.equals("device.settings.microphonenoiseproperty") ||
                   propName.equals("device.settings.ehookheadsetenable") ||
                   propName.equals("device.settings.config.vendorconfig.settingsrestriction") ||
                   propName.equals("device.settings.config.phoneservices") ||
                   propName.equals("device.settings.config.backgroundimageaccess") ||
                   propName.equals("device.accessibility.vf_enabled.ui")) {

            // These values decide which entries appear or what they show, for example the
            // restriction level or the voice-feedback sub-items, so the whole list is rebuilt.
            updateInfo();
        } else if (propName.equals("device.accessibility.fontsize")) {
            updateFontSize();
        } else if (propName.equals("device.system.systemstate")) {
            // Looks up the system state property by name and traces its value; openRebootingPrompt
            // decides whether anything is shown.
            IntegerProperty  systemStateProp = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.system.systemstate");
            TraceDefaults.notice(this.getClass().getName(), "?", "SettingsMenuModel check SystemState: " + systemStateProp.getValue());
            openRebootingPrompt();
        }
    }



    /**
     * Only touch layouts add the network-connection item, so other layouts return at once. The
     * item is looked up by id, so it is null when the current list omits it, for example under
     * basic restriction.
     */
    public synchronized void updateNetworkConnection() {

        if(!DeviceUI.isTouchUILayout()){
            return;
        }
        // Changes only the label and redraws that row by its index, leaving the rest of the list
        // untouched.
        IconListItemModel iconListItem = (IconListItemModel)getListItem(SettingsDataRepository.ITEM_NETWORK_CONNECTION.getId());

        if (iconListItem != null) {
            iconListItem.setLabelValue(getNetworkConnectStatus());
            updateListItem(iconListItem.getIndex());
        }

    }

    /**
     * Same pattern as updateNetworkConnection; the font-size item exists only in the full-access
     * touch list, so in other cases the lookup returns null and nothing happens.
     */
    public synchronized void updateFontSize() {

        if(!DeviceUI.isTouchUILayout()){
            return;
        }
        IconListItemModel iconListItem = (IconListItemModel)getListItem(SettingsDataRepository.ITEM_FONT_SIZE.getId());

        if (iconListItem != null) {
            iconListItem.setLabelValue(fontSize.getFontSizeLabel(fontSize.getValue()));
            updateListItem(iconListItem.getIndex());
        }

    }

    /**
    * Updates the model info, notify View to update.
    */
    public synchronized void updateInfo() {
        // The list is cleared and rebuilt from scratch each time; the view is told to refresh only
        // once isInitialized reports true.
        removeAllElements();
        createMenuItems();
        if (isInitialized()) {
            notifyUpdateToView(9);
        }
    }

    /**
     * Acts only when the system state is 8. The prompt model gets a full-display view, is added as
     * a child and is opened by its name.
     */
    private void openRebootingPrompt() {
        if (!(SystemManager.getSystemState() == 8)) {
            return;
        }

        RebootingPromptModel rebootingPromptModel = new RebootingPromptModel();
        new SLComponentView(rebootingPromptModel, new SLFullDisplay(""));
        addChild(rebootingPromptModel);
        openChild(rebootingPromptModel.getName());
    }

    /**
     * Returns "Yellow" when collectIssues reports at least one issue; a null or empty result gives
     * the empty string.
     */
    private String  getIssuesIcon2() {
        String icon2Value = "";
        List collectIssues = IssueAndDiagModel.collectIssues();
        if (collectIssues != null) {
            if (collectIssues.size() > 0) {
                icon2Value = "Yellow";
            }
        }

        return icon2Value;
    }

    /**
     * Starts from phrase 8130. The Ethernet interface counts as active when activeinterface is 1.
     * Without WLAN support, a port with no link returns 8130 at once. If neither a valid IPv4 nor
     * an IPv6 address exists, the result is 8130. If Ethernet is active, the result is 8131 only
     * when Wi-Fi is also active, and otherwise stays 8130. Any other case gives 8132. For example,
     * activeinterface 2 with a valid IPv6 address gives 8132.
     */
    private String getNetworkConnectStatus(){
        String connectStatus = PhraseTags.getPhraseText(8130);
        boolean isEthernetFineActive = activeInterfaceProp.getValue() == 1 ? true : false;
        boolean isWifiFineActive = false;
        PortConfigProperty portConfigProperty = (PortConfigProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");

        if (DeviceNetworkCapabilities.supportsWlan()) {
            boolean isWIFIOn = ((BooleanProperty)Property.getProperty("device.settings.wlan.onoff")).getValue();
            // the SSID is only read while WLAN is switched on
            isWifiFineActive = (isWIFIOn && (!(Property.getProperty("device.settings.wlan.currentssid").toString().equals("")))) ? true : false;
        } else {
            if (portConfigProperty != null && portConfigProperty.isNoLink()) {
                connectStatus = PhraseTags.getPhraseText(8130);
                return connectStatus;
            }
        }

        if(!IpAddress.hasValidIpv4Addr() &&
            !IpAddress.hasValidIpv6Addr()) {
            connectStatus = PhraseTags.getPhraseText(8130);
        }else if(isEthernetFineActive) {
            if (isWifiFineActive) {
                connectStatus = PhraseTags.getPhraseText(8131);
            }
        }else{
            connectStatus = PhraseTags.getPhraseText(8132);
        }

        return connectStatus;
    }

    /**
     * Reduced list used while SettingsUtils.isInMRAorEdge is true; it has no audio, wallpaper or
     * security entries.
     */
    private final List prepareOnBoardingSettingsList(){

        List list = new ArrayList();

        if(DeviceUI.isTouchUILayout()){
             list.add(SettingsDataRepository.ITEM_PHONE_INFO);

             list.add(SettingsDataRepository.ITEM_ISSUE_AND_DIAGNOSTIC);
             String icon2Value = getIssuesIcon2();
             // Writes the icon onto the shared repository item, so it holds until the next rebuild
             // or a statusChanged call.
             SettingsDataRepository.ITEM_ISSUE_AND_DIAGNOSTIC.setIcon2(icon2Value);

             list.add(SettingsDataRepository.SEGMENT_SCREEN_AND_VIDEO);
             list.add(SettingsDataRepository.ITEM_BRIGHTNESS);

             list.add(SettingsDataRepository.SEGMENT_NETWORK_AND_SERVICE);
             list.add(SettingsDataRepository.ITEM_NETWORK_CONNECTION);
             SettingsDataRepository.ITEM_NETWORK_CONNECTION.setLabelValue(getNetworkConnectStatus());

             if (VF_Service.isLocaleSupported()){
                 list.add(SettingsDataRepository.SEGMENT_ACCESSIBILITY);
                 list.add(SettingsDataRepository.ITEM_VOICE_FEEDBACK_ENABLE);
                 // The speed, volume and password entries are listed only while voice feedback is
                 // enabled.
                 if (voiceFeedback.getValue()) {
                     list.add(SettingsDataRepository.ITEM_VOICE_SPEED);
                     list.add(SettingsDataRepository.ITEM_VOICE_VOLUME);
                     list.add(SettingsDataRepository.ITEM_ACCESSIBILITY_PASSWORD_ENABLE);
                 }
             }

             list.add(SettingsDataRepository.SEGMENT_RESTART_AND_RESET);
             list.add(SettingsDataRepository.ITEM_RESTART);

             list.add(SettingsDataRepository.ITEM_FACTORYRESET);

        }else{
            list.add(SettingsDataRepository.ITEM_PHONE_INFO);

            list.add(SettingsDataRepository.ITEM_ISSUE_AND_DIAGNOSTIC);
            String icon2Value = getIssuesIcon2();
            SettingsDataRepository.ITEM_ISSUE_AND_DIAGNOSTIC.setIcon2(icon2Value);

            if(DeviceOtherCapabilities.supportsScreenPreference()){
                list.add(SettingsDataRepository.ITEM_USER_PREFERENCES);
            }

            list.add(SettingsDataRepository.ITEM_NETWORK_AND_SERVICE);

            if(VF_Service.isLocaleSupported()){
                    list.add(SettingsDataRepository.ITEM_ACCESSIBILITY);
            }

            list.add(SettingsDataRepository.ITEM_RESTART_AND_RESET);

        }

        return list;
    }

    /**
     * Restriction 2 gives the basic list, 0 gives an empty list, and any other value gives the
     * full list; each variant differs between touch and non-touch layouts.
     */
    protected List prepareSettingsList(){

        // Get settings access from configuration
        int settingsAccess = SettingsRestriction.getDeviceSettingsRestriction();

        List list = new ArrayList();

        // a restriction of 0 leaves the list empty
        if (settingsAccess == 2) {
            // display only basic settings items
            if(DeviceUI.isTouchUILayout()){
                list.add(SettingsDataRepository.SEGMENT_ACCESSORY_AUDIO);
                if (SettingsUtils.isPhoneBTSupported()){
                    list.add(SettingsDataRepository.ITEM_BLUETOOTH);
                }
                if (SettingsUtils.isPhoneRegistered()){
                    list.add(SettingsDataRepository.ITEM_RINGTONE_AND_VOLUME);
                }

                list.add(SettingsDataRepository.ITEM_MICROPHONE);

                if (DeviceInputCapabilities.supportsEhookDevice()) {
                    list.add(SettingsDataRepository.ITEM_AUX_PORT);
                    // The aux-port label is set from the current auxProperty value: phrase 5475
                    // when true, 5476 when false.
                    SettingsDataRepository.ITEM_AUX_PORT.setLabelValue(auxProperty.getValue() ? PhraseTags.getPhraseText(5475) : PhraseTags.getPhraseText(5476));
                }

                list.add(SettingsDataRepository.SEGMENT_SCREEN_AND_VIDEO);
                list.add(SettingsDataRepository.ITEM_BRIGHTNESS);
                list.add(SettingsDataRepository.ITEM_WALLPAPER_SETTINGS);

            } else {
                // Recents appear only when the phone is registered and provisioning is not
                // external.
                if (SettingsUtils.isPhoneRegistered() && !XmlServicesObject.isExternalProvisioning()) {
                    list.add(SettingsDataRepository.ITEM_RECENTS);
                }

                list.add(SettingsDataRepository.ITEM_USER_PREFERENCES);
            }

        } else if (settingsAccess != 0) {
            // display full access settings
            if(DeviceUI.isTouchUILayout()){

                list.add(SettingsDataRepository.ITEM_PHONE_INFO);
                list.add(SettingsDataRepository.ITEM_ISSUE_AND_DIAGNOSTIC);

                String icon2Value = getIssuesIcon2();
                SettingsDataRepository.ITEM_ISSUE_AND_DIAGNOSTIC.setIcon2(icon2Value);


                list.add(SettingsDataRepository.SEGMENT_ACCESSORY_AUDIO);
                if (SettingsUtils.isPhoneBTSupported()){
                    list.add(SettingsDataRepository.ITEM_BLUETOOTH);
                }
                if (SettingsUtils.isPhoneRegistered()){
                    list.add(SettingsDataRepository.ITEM_RINGTONE_AND_VOLUME);
                }


                list.add(SettingsDataRepository.ITEM_MICROPHONE);


                if (DeviceInputCapabilities.supportsEhookDevice()) {
                    list.add(SettingsDataRepository.ITEM_AUX_PORT);
                    SettingsDataRepository.ITEM_AUX_PORT.setLabelValue(auxProperty.getValue() ? PhraseTags.getPhraseText(5475) : PhraseTags.getPhraseText(5476));
                }

                list.add(SettingsDataRepository.SEGMENT_SCREEN_AND_VIDEO);
                list.add(SettingsDataRepository.ITEM_BRIGHTNESS);
                list.add(SettingsDataRepository.ITEM_WALLPAPER_SETTINGS);

                list.add(SettingsDataRepository.SEGMENT_NETWORK_AND_SERVICE);
                list.add(SettingsDataRepository.ITEM_NETWORK_CONNECTION);
                // The label is recomputed on every rebuild; between rebuilds, network changes
                // update it through updateNetworkConnection.
                SettingsDataRepository.ITEM_NETWORK_CONNECTION.setLabelValue(getNetworkConnectStatus());

                list.add(SettingsDataRepository.ITEM_SECURITY_SETUP);
                // Customized services are listed only when a launch app list or launch URL exists
                // for the settings menu.
                if(haveServicesList())
                    list.add(SettingsDataRepository.ITEM_CUSTOMIZED_SERVICES);

                // The accessibility header is added even when the locale is unsupported; in that
                // case the font-size entry follows it directly.
                list.add(SettingsDataRepository.SEGMENT_ACCESSIBILITY);
                if(VF_Service.isLocaleSupported()){
                    list.add(SettingsDataRepository.ITEM_VOICE_FEEDBACK_ENABLE);
                    if (voiceFeedback.getValue()) {
                        list.add(SettingsDataRepository.ITEM_VOICE_SPEED);
                        list.add(SettingsDataRepository.ITEM_VOICE_VOLUME);
                        list.add(SettingsDataRepository.ITEM_ACCESSIBILITY_PASSWORD_ENABLE);
                    }
                }

                list.add(SettingsDataRepository.ITEM_FONT_SIZE);
                SettingsDataRepository.ITEM_FONT_SIZE.setLabelValue(fontSize.getFontSizeLabel(fontSize.getValue()));

                list.add(SettingsDataRepository.SEGMENT_RESTART_AND_RESET);
                list.add(SettingsDataRepository.ITEM_RESTART);
                list.add(SettingsDataRepository.ITEM_RESET_SECURITY_CERT);
                list.add(SettingsDataRepository.ITEM_FACTORYRESET);
            } else {
                if (SettingsUtils.isPhoneRegistered() && !XmlServicesObject.isExternalProvisioning()) {
                    list.add(SettingsDataRepository.ITEM_RECENTS);
                }

                list.add(SettingsDataRepository.ITEM_PHONE_INFO);

                list.add(SettingsDataRepository.ITEM_ISSUE_AND_DIAGNOSTIC);
                String icon2Value = getIssuesIcon2();


                SettingsDataRepository.ITEM_ISSUE_AND_DIAGNOSTIC.setIcon2(icon2Value);


                list.add(SettingsDataRepository.ITEM_USER_PREFERENCES);
                list.add(SettingsDataRepository.ITEM_NETWORK_AND_SERVICE);
                list.add(SettingsDataRepository.ITEM_ACCESSIBILITY);
                list.add(SettingsDataRepository.ITEM_RESTART_AND_RESET);

            }

        }

        return list;
    }

    /**
    * initialize the list items which display in menu.
    */
    protected void createMenuItems() {
        // get the Info
        List displayList;
        // The onboarding list replaces the regular one when SettingsUtils.isInMRAorEdge is true.
        if (!SettingsUtils.isInMRAorEdge()) {
            // Prepare the Settings list
            displayList = prepareSettingsList();
        } else {
            displayList = this.prepareOnBoardingSettingsList();
        }

        // Indices follow list order, headers included, so getIndex on an item matches its row. In
        // the full touch list, phone info gets index 0, issues gets 1 and the accessory-audio
        // header gets 2.
        if (null != displayList && displayList.size() > 0) {
            // prepare menu
            for (int i = 0; i < displayList.size(); i++) {
                ListItemModel item = (ListItemModel)(displayList.get(i));
                item.setIndex(i);
                theList.addLast(item);
            }
        }
    }

    /**
    * Creates the child model and its view for the selected list item.
    * @return The created model.
    */
    protected SLComponentModel createChildModel(ListItemModel item) {
        // Maps an item id to a new child model with a menu view; an unknown id is traced and
        // yields null.
        SLComponentModel childModel = null;

        // The call history path uses its own display and returns early, so it skips the
        // SLMenuFullDisplay view created at the end.
        if (item.getId().equals("CallHistoryList")) {
            int tempCall;
            boolean unknownLine;

            if (callHistModel == null) {
                callHistModel = new CallHistoryModel();
            }

            // A new view is built for the shared model on every open.
            new SLComponentView(callHistModel,
                    new CallHistoryFullDisplay(""));

            // True on any device without touch support.
            unknownLine = !DeviceInputCapabilities.supportsTouch();

            if (unknownLine && (CallUi.getCallUIModel().getRegisteredLineCount() > 1)) {
                tempCall = 0;
            } else {
                tempCall = CallUi.getCallUIModel().getInFocusLine();
            }

            // Values below 0 or above the maximum line count fall back to 1 on touch devices and 0
            // otherwise. For example, an in-focus value of -1 on a touch device becomes 1; a value
            // equal to the maximum is kept.
            if (tempCall < 0 || tempCall > DeviceLines.getMaxLineCount()) {
                if (DeviceInputCapabilities.supportsTouch()) {
                    tempCall = 1;
                } else {
                    tempCall = 0;
                }
            }

            callHistModel.setLineAtStart(tempCall);
            callHistModel.setDefaultTab(0);
            return callHistModel;
        } else if (item.getId().equals("DeviceInfo")) {
            childModel = new PhoneInfoModel("DeviceInfo", null);
        } else  if (item.getId().equals("IssuesAndDiagnostics")) {
            childModel = new IssueAndDiagModel();
        } else if (item.getId().equals("Bluetooth")) {
            childModel = new BluetoothDeskModel();
        } else if (item.getId().equals("RingToneLinelist")) {
            // Devices with more than one line get the per-line ring menu; others go straight to
            // the ring list.
            childModel = RingMenuModel.hasMoreThanOneLine() ? (SLComponentModel)new RingMenuModel() : new RingListModel();
        } else if (item.getId().equals("MicrophoneSetting")) {
            childModel = new MicrophoneModel();
        } else if (item.getId().equals("AuxPort")) {
            childModel = new AuxportModel();
        } else if (item.getId().equals("Brightness")) {
            childModel = new BrightnessMenuModel();
        } else if (item.getId().equals("WallPaper")) {
            // Without background image access, a no-content page is shown instead of the wallpaper
            // menu.
            childModel = bgImgProp.getValue() ? (SLComponentModel)new WallpaperMenuModel() :
                                                new SLNoContentModel(PhraseTags.getPhraseText(8006),PhraseTags.getPhraseText(8279),"appearance");
        } else if (item.getId().equals("NetworkConnection")) {
            childModel = new NetworkSettingModel();
        } else if (item.getId().equals("CustomizedService") && haveServicesList()) {
            childModel = new CustomizedServiceModel();
        } else if (item.getId().equals("SecuritySetup")) {
            childModel = new SecurityModel();
        } else if (item.getId().equals("AccessibilityMenu")) {
            childModel = new AccessibilityModel();
        } else if (item.getId().equals("VoiceFeedbackSpeedMenu")) {
            childModel = new VoiceFeedbackSpeedMenuModel();
        } else if (item.getId().equals("VoiceFeedbackVolumeMenu")) {
            childModel = new VoiceFeedbackVolumeMenuModel();
        } else if (item.getId().equals("FontSize")) {
            childModel = new FontSizeMenuModel();
        } else if (item.getId().equals("RestartSystem")) {
            childModel = new ResetAlertModel("RestartSystem");
        } else if (item.getId().equals("ResetSecurityCertificate")) {
            childModel = new ResetAlertModel("ResetSecurityCertificate");
        } else if (item.getId().equals("FactoryReset")) {
            childModel = new ResetAlertModel("FactoryReset");
        } else if (item.getId().equals("UserPreferences")) {
            childModel = new UserPreferencesModel();
        } else if (item.getId().equals("NetworkAndService")) {
            childModel = new NetworkAndServiceModel();
        } else if (item.getId().equals("RestartAndReset")) {
            childModel = new RestartAndResetModel();
        } else {
            TraceDefaults.notice(this.getClass().getName(), "?", "no matched item Id is " + item.getId());
            return null;
        }
        new SLComponentView(childModel,new SLMenuFullDisplay(""));

        return childModel;
    }

    /**
     * Notification of a child model being removed.
     */
    public void childRemoved(String name) {
        // Rebuilds before the superclass handles the removal, so the menu reflects any setting the
        // child changed.
        updateInfo();
        super.childRemoved(name);
    }

    /**
     * Only touch layouts show the issues icon on the list item; the item is refreshed in place
     * when it is present.
     */
    public void statusChanged(UpgradeStatusIF data) {

        if(!DeviceUI.isTouchUILayout()){
            return;
        }
        IconListItemModel item =  (IconListItemModel)getListItem(SettingsDataRepository.ITEM_ISSUE_AND_DIAGNOSTIC.getId());

        if (item != null) {
            item.setIcon2(getIssuesIcon2());
            updateListItem(item.getIndex());
        }
    }

    /**
     * True when the application manager has a non-empty launch app list or a non-empty launch URL
     * for "settingsmenu"; null values count as absent.
     */
    public boolean haveServicesList(){
        ApplicationDataIF[] launchRealPrivateApplist = ((SLApplicationManager)SystemManager.getApplicationManager()).getLaunchApplist("settingsmenu");
        ServicesUrl launchUrl = ((SLApplicationManager)SystemManager.getApplicationManager()).getLaunchUrl("settingsmenu");

         if((launchRealPrivateApplist != null && launchRealPrivateApplist.length > 0)
                 || (launchUrl != null && !launchUrl.isEmptyUrl())){
              return true;
         }else{
              return false;
         }
    }
}
