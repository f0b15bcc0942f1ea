/*
 * Builds the Preferences menu in one of three layouts. SettingsUtils can select a single Screen
 * row for MRA or Edge; otherwise there is a desk list of Bluetooth, Audio and optional Screen
 * rows, or a mobile list of handset rows trimmed by the settings restriction level. initialize
 * creates a queue-manager listener proxy and attaches it to the Bluetooth property when the device
 * supports Bluetooth. It then builds the list and fills the static Bluetooth feature sets before
 * asking getFeatures for the first set. While the Bluetooth row is selected, ON and OFF write and
 * commit the user setting and refresh the row, and entering that row is refused while Bluetooth is
 * off. Selecting any other row opens a child model chosen by its string ID in createChildModel.
 */
package cip.settingsmenu;

import cip.accessories.BluetoothDeskModel;
import cip.accessories.BluetoothEnabledProperty;
import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.setg.SettingsRestriction;
import cip.sys.SystemManager;

/**
 * This class provides the model for the "Preferences" menu.
 */
public class UserPreferencesModel extends SLMenuModel implements IPropertyListener {

    //====================
    // Class Static Fields
    //====================
    /** Page ID of this model */
    protected static final String pageId = "UserPreferences";

    //===================
    // Instance Data
    //===================
    BluetoothEnabledProperty btProp;
    /**
     * Static, so every instance shares them, and each run of initialize reassigns both.
     * getFeatures returns one of them only while the Bluetooth row is selected.
     */
    static Feature[] btOnSet, btOffSet;
    private IPropertyListener.Proxy propertyProxy;
    /**
     * Records whether the last desk-layout build added a Bluetooth row. propertyChanged compares
     * it with the admin-enabled flag to decide whether the list needs rebuilding.
     */
    private boolean hasBluetoothMenuItem = false;

    //============
    // Constructor
    //============
    /**
     * Basic constructor.
     */
    public UserPreferencesModel () {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(640));
    }

    //================
    // Property Access
    //================
    /**
     * Returns standard feature sets.
     * @return The feature set supported.
     */
    protected Feature[] getFeatures ()
    {
    // For example, with the Bluetooth row selected and Bluetooth on, btOnSet is returned. With any
    // other row selected, or nothing selected, the plain select set is returned.
    ListItemModel item = (ListItemModel)getSelectedEntry();
        if ((item != null) && (item.getType() == 1) &&
            item.getId().equals("Bluetooth")) {
            if(btProp.getEnabled()) {
                return btOnSet;
            } else {
                return btOffSet;
            }
        } else {
            return MenuFeatureSets.selectFeatureSet;
        }
    }

    //=================
    // List Maintenance
    //=================

    /** Create the menu items  (non-mobile).*/
    protected void createMenuItems ()
    {
    int sn = 0;
        // Reset before building, so a rebuild that drops the Bluetooth row also clears the flag.
        hasBluetoothMenuItem = false; // set when the Bluetooth item is shown

        theList = getList();

     // The MRA/Edge branch adds only the Screen row and skips the Bluetooth and Audio rows.
     if(SettingsUtils.isInMRAorEdge()) {
        theList.addLast(
            new ListItemModel(1,
                "ScreenPreferences", sn++,
                PhraseTags.getPhraseText(645),
                "", null, true, false, null, 0, false));

     } else {

        if (SettingsUtils.isPhoneBTSupported()) {
            hasBluetoothMenuItem = true;
            // Reads btProp, so it depends on initialize having fetched the property. The last
            // constructor argument is the current enabled flag here, while the Audio and Screen
            // rows pass true.
            theList.addLast(new ListItemModel(1, "Bluetooth", sn++,
            PhraseTags.getPhraseText(4786), getBluetoothDisplayStatus(),
                            null, true, false, null, 0, btProp.getEnabled()));
        }

        theList.addLast(
            new ListItemModel(1, "AudioPreferences", sn++,
                PhraseTags.getPhraseText(641),
                "", null, true, false, null, 0, true));
        if (DeviceOtherCapabilities.supportsScreenPreference()) {
            theList.addLast(
                new ListItemModel(1,
                    "ScreenPreferences", sn++,
                    PhraseTags.getPhraseText(645),
                    "", null, true, false, null, 0, true));
        }
     }

    }

    /** 
     * Set up for the mobile device. Which includes only handset settings 
     * for sounds, screen, device name and date/time
    */

    private void createMobileMenuItems ()
    {
    // A restriction level of 2 shows only the Screen row; any other value shows all five handset
    // rows.
    int icmselect = SettingsRestriction.getDeviceSettingsRestriction();
    int sn = 0;
       
        theList = getList();
       if (icmselect == 2) {
           theList.addLast(new StandardItemModel.Builder()
                            .id("ScreenPreferences")
                            .index(sn++)
                            .label(PhraseTags.getPhraseText(8693))
                            .nextPage(true)
                            .rightStyle(6)
                            .build());
       } else {
           theList.addLast(new StandardItemModel.Builder()
                            .id("PhoneSettingsSounds")
                            .index(sn++)
                            .label(PhraseTags.getPhraseText(8692))
                            .nextPage(true)
                            .rightStyle(6)
                            .build());

           theList.addLast(new StandardItemModel.Builder()
                            .id("ScreenPreferences")
                            .index(sn++)
                            .label(PhraseTags.getPhraseText(8693))
                            .nextPage(true)
                            .rightStyle(6)
                            .build());

           theList.addLast(
                   new  StandardItemModel.Builder()
                        .id("PhoneName")
                        .index(sn++)
                        .label(PhraseTags.getPhraseText(8694))
                        .nextPage(true)
                        .rightStyle(6)
                        .build());

            theList.addLast(
                 new  StandardItemModel.Builder()
                        .id("DateTimeSettings")
                        .index(sn++)
                        .label(PhraseTags.getPhraseText(4565))
                        .nextPage(true)
                        .rightStyle(6)
                        .build());

            // A second row with the ScreenPreferences ID but a different label. createChildModel
            // maps both such rows to ScreenPreferenceModel.
            theList.addLast(
                 new  StandardItemModel.Builder()
                        .id("ScreenPreferences")
                        .index(sn++)
                        .label(PhraseTags.getPhraseText(8695))
                        .nextPage(true)
                        .rightStyle(6)
                        .build());
        }
    }

    /** Initialize the Menu */
    protected void initialize ()
    {

        // The proxy must exist before the Bluetooth listener is attached below and before dispose
        // removes it.
        propertyProxy = (IPropertyListener.Proxy)
        getApplicationProxy().getQueueManager().createProxy(
        new IPropertyListener.Dispatcher(this),
        IPropertyListener.FAMILY);

        if (DeviceOtherCapabilities.supportsBt()) {
        btProp = (BluetoothEnabledProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.bluetooth");
        btProp.addListener(propertyProxy);
        }

        // If the phone is a Mobile set up the menu for
        // the mobiles. Otherwise set up the regular menu.
        if (DeviceOtherCapabilities.isMobileDevice()) {
            createMobileMenuItems();
        } else {
        createMenuItems();
        }

    // Feature sets used while the Bluetooth item is selected
    btOnSet = new Feature[4];
    // The sets are built after the list but before setDynamicFeatures, because getFeatures may
    // return them right away. btOnSet offers SELECT, OFF and BACK, while btOffSet leaves slots 0
    // and 1 empty, so SELECT is not offered while Bluetooth is off.
    btOnSet[1] = Features.createApplicationFeature(Features.SELECT, 0);
    btOnSet[2] = Features.createApplicationFeature(Features.OFF, 0);
    btOnSet[3] = Features.createApplicationFeature(Features.BACK, 0);

    btOffSet = new Feature[4];
    btOffSet[2] = Features.createApplicationFeature(Features.ON, 0);
    btOffSet[3] = Features.createApplicationFeature(Features.BACK, 0);

    setDynamicFeatures(getFeatures());
    }

    /**
     * Feature invoked method
     * @param feature The feature invoked.
     * @param status The status value for the feature.
     */
    protected void featureInvoked(Feature feature, int status)
    {
        if(feature.getData().equals(Features.OPEN)){
           performDefaultAction();
        } else if (feature.getData().equals(Features.EXIT)){
            removeMe();
        } else if (feature.getData().equals(Features.BACK)){
            removeMe();
        } else if (feature.getData().equals(Features.ON) ||
                   feature.getData().equals(Features.OFF)) {
                    // ON maps to true and OFF to false. The value is stored as the user setting
                    // and committed before the row is touched.
                    boolean bv = (feature.getData().equals(Features.ON)) ?
                        true : false;
            btProp.setUserEnabled(bv);
            btProp.commit();

            // Update the selected item's next page flag, status text and features
                    Object item = getSelectedEntry();
            // The selected row becomes enterable only if Bluetooth was just turned on, and its
            // status text is read again from btProp. Features are recomputed because the on/off
            // set depends on the new state.
            if(item != null && item instanceof ListItemModel) {
               ((ListItemModel)item).setNextPage(bv);
               ((ListItemModel)item).setLabelValue(getBluetoothDisplayStatus());
            setDynamicFeatures(getFeatures());
                    super.updateWholeMenu();
                }//if
        } else {
            super.featureInvoked(feature, status);
        }
    }//featureInvoked

    /**
     * Creates a child. For Bluetooth - use the soft menu
     * @param ilm The list item model.
     * @return The component model created.
     */
    protected SLComponentModel createChildModel(ListItemModel ilm)
    {
    // Returns null when ilm is null, for the PhoneName row and for any unknown ID. Otherwise the
    // new model is wrapped in a full-display view.
    SLComponentModel cm = null;
        if (ilm != null) {
        String id = ilm.getId();
            if (id.equals("Bluetooth")) {
                cm = new BluetoothDeskModel();
            } else if (id.equals("AudioPreferences")) {
                cm = new AudioPreferenceModel();
                } else if (id.equals("ScreenPreferences")) {
                cm = new ScreenPreferenceModel();
                } else if (id.equals("PhoneSettingsSounds")) {
                cm = new PhoneSoundsModel();
            } else if (id.equals("PhoneName")) {
                // no child model for the phone name
            } else if (id.equals("DateTimeSettings")) {
                cm = new DateTimeSettingModel();
            }

        if (cm != null) {
            cm.setView(new SLComponentView(
                    cm, new SLMenuFullDisplay("")));
        }
    }
    return cm;
    }

    /**
     * Get the display status
     */
    protected String getBluetoothDisplayStatus()
    {
    // Starts from phrase 1304 and switches to 1303 only when btProp reports enabled.
    String status = PhraseTags.getPhraseText(1304);
        if(btProp.getEnabled())
        status = PhraseTags.getPhraseText(1303);
        return status;
    }

    /**
     * Performs the default action for the selected item, unless it is
     * the Bluetooth item while Bluetooth is disabled.
     */
    public void performDefaultAction ()
    {
        //If Bluetooth is not enabled keep the cursor there and don't let user enter
        if(SettingsUtils.isPhoneBTSupported()) {
            // Checked only when the phone supports Bluetooth. Selecting the Bluetooth row while it
            // is disabled logs a debug trace and returns without opening a child.
            Object item = getListItem(getSelectedIndex());
            if (item instanceof ListItemModel) {
                ListItemModel li = (ListItemModel)item;
                if (li.getId().equals("Bluetooth")) {
                    if(!btProp.getEnabled()) {
                        TraceDefaults.debug(getClass().getName(), "performDefaultAction", "Bluetooth is not enabled. Should not enter bluetooth.");
                        return;
                    }
                }
            }
        }

        super.performDefaultAction();
    }

    public synchronized void updateInfo()
    {
    // Clears and rebuilds using the same desk/mobile choice as initialize. The view is notified
    // only once the model is initialized, so a call before that just rebuilds the list.
    removeAllElements();
        if (DeviceOtherCapabilities.isMobileDevice()) {
            createMobileMenuItems();
        } else {
        createMenuItems();
        }
        if(isInitialized()) {
            notifyUpdateToView(9);
        }
    }
    /**
     *  Remove all Listeners
     */
    private void removeListeners ()

    {
        // Mirrors the supportsBt check in initialize, so the listener is removed only if it was
        // added.
        if (DeviceOtherCapabilities.supportsBt()) {
        btProp.removeListener(propertyProxy);
        }
    }//removeListeners

    /**
     * Dispose method
     */
    protected void dispose ()
    {
    // Listeners are removed first, then the proxy is released, and only then does the superclass
    // tear down.
    removeListeners();
        getApplicationProxy().getQueueManager().removeProxy(
                                        propertyProxy);
    super.dispose();
    }//dispose

    /**
     * Add properties.
     */
    public void propertyAdded (Property prop) {}

    /**
     * Remove properties.
     */
    public void propertyRemoved (Property prop) {}

    /**
     * Update the view when properties change.
     * @param prop The property that changed.
     */
    public void propertyChanged (Property prop)
    {
    String pname = prop.getName();

        TraceDefaults.notice(getClass().getName(), "?",
            "Preferences menu => propertyChanged for " + pname );

        if (pname.equals("device.settings.accessories.bluetooth")) {
            // Rebuilds only when admin enablement and row presence disagree. For example, if admin
            // enables Bluetooth while no Bluetooth row is shown, true != false triggers
            // updateInfo. If the admin flag already matches the flag, the list is left as is.
            if (btProp.getAdminEnabled() != hasBluetoothMenuItem) {
                updateInfo();
            }
        }
    } //propertyChanged
}
