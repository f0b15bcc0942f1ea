/*
 * Builds and runs the edit menu for one WLAN profile, chosen by index. initialize reads the
 * profile's lock state and per-profile properties, saves their current values into static snapshot
 * fields, attaches one shared listener and builds the list rows. Any change to a watched property
 * rebuilds the rows and refreshes the view and soft keys. When a submenu closes, childRemoved
 * compares live values with the snapshot to decide whether the menu is modified, which switches
 * getFeatures between BACK and CANCEL/SAVE. dispose detaches the listener from every property that
 * initialize attached it to.
 */
package cip.wlan;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.Provisional;
import cip.props.StringProperty;
import cip.setg.WlanBandConfigProperty;
import cip.setg.WlanSecConfigProperty;
import cip.sys.SystemManager;

/**
 * This class encapsulates all properties for WLAN configuration profile and
 * provides user interface access to change them after construction.
 */
public class MobileWlanConfigurationModel extends SLEditMenuModel {
    /** Unique id associated with this menu. */
    static final String pageId = "WlanConfiguration";

    /**
     * When no provisional value exists, getSecurityProperty casts this field to
     * WlanSecConfigProperty, so the property registered under the security-mode key must be of
     * that type.
     */
    private IntegerProperty secModeProp;

    private WlanBandConfigProperty bandModeProp;

    private StringProperty wepKeyProp;

    private StringProperty pskProp;

    private StringProperty userIdProp;

    private StringProperty passwordProp;

    private StringProperty ssidProp;

    private IntegerProperty userCertTypeProp;

    private BooleanProperty onCallPowerSaveProp;

    /**
     * Indexes every MobileWlanConstants key array, so it must be within the bounds of each of
     * them.
     */
    private int profileIndex;

    /**
     * Persistent value of the profile lock, read in initialize. A value of 1 disables rows and
     * removes SAVE and the toggle. A value of 2 disables rows and removes the toggle only while
     * unmodified. Any other value leaves everything enabled.
     */
    private int lockState = 0;

    private boolean itemEnabled = true;

    /**
     * False only when lockState is 1; a lock of 2 keeps credentials enabled.
     */
    private boolean credentialEnabled = true;

    private IntegerProperty profileLock = null;

    /**
     * The snapshot fields are static, so they are shared by every instance and overwritten by each
     * call to initialize; childRemoved compares against whatever the last initialize stored.
     */
    private static int oldSecMode = 0;

    private static int oldBandMode = 0;

    private static String oldWepKey = "";

    private static String oldPsk = "";

    private static String oldUserId = "";

    private static String oldPassword = "";

    private static String oldSsid = "";

    private static int oldUserCertType = 0;

    private static boolean oldOnCallPowerSave = false;

    /**
     *
     * @param profileIndex
     *            The index of this profile.
     */
    public MobileWlanConfigurationModel(int profileIndex) {
        // pageId is passed up as this menu's identifier.
        super(pageId);
        this.profileIndex = profileIndex;
    }

    @Override
    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(8703));
        // Registers a new BooleanProperty under this key only if none exists yet, so existing
        // values are not replaced.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.wlan.signin")) {
            BooleanProperty signinProp = new BooleanProperty();
            SystemManager.getPropertyManager().addProperty(signinProp,
                                                           "device.settings.wlan.signin", true);
        }
        profileLock = (IntegerProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
        // The lock listener is attached before the lock value is read, and dispose removes it
        // again.
        profileLock.addListener(localListener);
        lockState = ((Integer) profileLock.getPersistentValue()).intValue();
        // Example: lockState 2 gives itemEnabled false and credentialEnabled true, with
        // setLockState(false); lockState 1 sets both flags false and calls setLockState(true).
        if (lockState == 1 || lockState == 2) {
            itemEnabled = false;
        } else {
            itemEnabled = true;
        }
        if (lockState == 1) {
            credentialEnabled = false;
            setLockState(true);
        } else {
            credentialEnabled = true;
            setLockState(false);
        }
        // Each lookup is cast to the concrete property type expected for that key; a different
        // registered type fails here with a ClassCastException.
        userCertTypeProp = (IntegerProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_CLIENT_CERT_TYPE[profileIndex]);
        secModeProp = (IntegerProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_SECURITY_MODE[profileIndex]);
        bandModeProp = (WlanBandConfigProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_80211_MODE[profileIndex]);
        wepKeyProp = (StringProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_WEP_KEY1[profileIndex]);
        pskProp = (StringProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_PASS_PHRASE[profileIndex]);
        userIdProp = (StringProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_USER_NAME[profileIndex]);
        passwordProp = (StringProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_PASSWD[profileIndex]);
        ssidProp = (StringProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_SSID[profileIndex]);
        onCallPowerSaveProp = (BooleanProperty) SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.CALL_POWER_SAVE[profileIndex]);
        // If the profile-init flag exists, it is set to true persistently each time this menu
        // initializes.
        if (SystemManager.getPropertyManager().propertyExists("device.settings.wlan.profileinit")) {
            BooleanProperty bProp = ((BooleanProperty) SystemManager.getPropertyManager()
                    .getProperty("device.settings.wlan.profileinit"));
            bProp.setPersistentValue(new Boolean(true));
        }
        // The snapshot is taken before the value listeners are attached, so childRemoved measures
        // change since this menu opened.
        oldUserCertType = userCertTypeProp.getValue();
        oldSsid = ssidProp.getValue();
        oldSecMode = secModeProp.getValue();
        oldBandMode = bandModeProp.getValue();
        oldWepKey = wepKeyProp.getValue();
        oldPsk = pskProp.getValue();
        oldUserId = userIdProp.getValue();
        oldPassword = passwordProp.getValue();
        oldOnCallPowerSave = onCallPowerSaveProp.getValue();
        // The power-save and DHCP properties are looked up again here and in dispose rather than
        // kept in fields. The DHCP property gets only the listener and is never shown as a row.
        SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.CALL_POWER_SAVE[profileIndex])
                .addListener(localListener);
        SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_DHCP_ENABLE[profileIndex])
                .addListener(localListener);
        secModeProp.addListener(localListener);
        bandModeProp.addListener(localListener);
        wepKeyProp.addListener(localListener);
        pskProp.addListener(localListener);
        userIdProp.addListener(localListener);
        passwordProp.addListener(localListener);
        ssidProp.addListener(localListener);
        userCertTypeProp.addListener(localListener);
        onCallPowerSaveProp.addListener(localListener);
        // theList must be set before createMenuItems, which appends to it. The features are
        // computed last, once the rows exist.
        theList = getList();
        createMenuItems();
        setDynamicFeatures(getFeatures());
    }

    /**
     * Clears the list and rebuilds every row from current values; itemIndex keeps indices
     * contiguous. With PSK security the rows are SSID 0, security 1, PSK 2, band 3 and power save
     * 4. Without PSK the PSK row is skipped and band and power save become 2 and 3.
     */
    protected void createMenuItems() {
        int itemIndex = 0;
        removeAllElements();
        theList.addLast(new StandardItemModel.Builder().id("WlanSSID").index(itemIndex++)
                .label(PhraseTags.getPhraseText(3718)).rightStyle(0)
                .enabled(itemEnabled).build());
        theList.addLast(new StandardItemModel.Builder().id("WlanSecMode").index(itemIndex++)
                .label(PhraseTags.getPhraseText(3722))
                .description(getSecurityProperty().getConfiguredValue())
                .enabled(itemEnabled).build());
        // Uses getSecurityProperty, so a pending, unsaved security choice already decides whether
        // the PSK row appears.
        if (!getSecurityProperty().isSecNONE() && getSecurityProperty().isSecPSK()) {
            StringProperty pskKeyProp = (StringProperty) SystemManager.getPropertyManager()
                    .getProperty(MobileWlanConstants.WLAN_PASS_PHRASE[profileIndex]);
            theList.addLast(new StandardItemModel.Builder().id("WlanPskKey")
                    .index(itemIndex++)
                    .label(PhraseTags.getPhraseText(3724))
                    .description(calculateStar(pskKeyProp.getValue()))
                    .enabled(itemEnabled).build());
        }
        theList.addLast(new StandardItemModel.Builder().id("Wlan80211Mode").index(itemIndex++)
                .label(PhraseTags.getPhraseText(3719))
                .description(bandModeProp.getConfiguredValue())
                .enabled(itemEnabled).build());
        // The description shows phrase 772 when power save is on and 773 when it is off.
        theList.addLast(new StandardItemModel.Builder().id("WlanOnCallPowerSave")
                .index(itemIndex++)
                .label(PhraseTags.getPhraseText(8722))
                .description((onCallPowerSaveProp.getValue()) ? PhraseTags.getPhraseText(772) : PhraseTags.getPhraseText(773))
                .enabled(itemEnabled).build());
    }

    /**
     * Masks a secret for display: any non-empty input gives exactly eight asterisks whatever its
     * length, so the real length is not shown; null or empty gives an empty string.
     */
    private String calculateStar(String input) {
        String result = "";
        if (input != null && input.length() > 0) {
            result = "********";
        }
        return result;
    }

    /**
     * A pending provisional security value is wrapped in a new WlanSecConfigProperty that is not
     * registered anywhere and is used only for reading. Otherwise the registered property itself
     * is returned.
     */
    private WlanSecConfigProperty getSecurityProperty() {
        Object property = null;
        if (secModeProp.getProvisionalIF().hasProvisionalValue()) {
            property = new WlanSecConfigProperty(((Integer) secModeProp
                    .getProvisionalIF().getProvisionalValue()).intValue());
        } else {
            property = secModeProp;
        }
        return (WlanSecConfigProperty) property;
    }

    /**
     * Always returns three slots. When modified: CANCEL in slot 0, SAVE in slot 1, and an
     * enable/disable toggle in slot 2 for a type-3 row; lock 1 clears slots 1 and 2. When
     * unmodified: BACK in slot 0 and the toggle in slot 1, unless lockState is 1 or 2.
     */
    @Override
    protected Feature[] getFeatures() {
        Feature[] features = null;
        if (isModified()) {
            features = new Feature[3];
            features[0] = Features.createApplicationFeature(Features.CANCEL,
                                                            0);
            features[0].setEnabled(true);
            features[2] = null;
            features[1] = Features.createApplicationFeature(Features.SAVE,
                                                            0);
            features[1].setEnabled(true);
            ListItemModel selItem = (ListItemModel) getSelectedEntry();
            if (lockState == 1) {
                features[1] = null;
                features[2] = null;
            } else {
                // For a type-3 row the row's boolean property decides the toggle. A provisional
                // value takes precedence over the persistent one, and true offers DISABLE while
                // false offers ENABLE.
                if ((selItem != null)
                        && (3 == selItem.getType())) {
                    Feature enableFeature = null;
                    boolean isSelected = false;
                    Provisional provisional = selItem.getProperty()
                            .getProvisionalIF();
                    if (provisional.hasProvisionalValue()) {
                        isSelected = ((Boolean) provisional.getProvisionalValue())
                                .booleanValue();
                    } else {
                        isSelected = ((Boolean) selItem.getProperty().getPersistentValue())
                                .booleanValue();
                    }
                    if (isSelected) {
                        enableFeature = Features
                                .createApplicationFeature(Features.DISABLE);
                    } else {
                        enableFeature = Features
                                .createApplicationFeature(Features.ENABLE);
                    }
                    features[2] = enableFeature;
                }
            }
        } else {
            features = new Feature[3];
            features[0] = null;
            features[1] = null;
            features[0] = Features.createApplicationFeature(Features.BACK,
                                                            0);
            features[0].setEnabled(true);
            // Unlike the modified branch, a lock of 2 also suppresses the toggle here.
            if (lockState == 1 || lockState == 2) {
                features[1] = null;
            } else {
                ListItemModel selItem = (ListItemModel) getSelectedEntry();
                if ((selItem != null)
                        && (3 == selItem.getType())) {
                    Feature enableFeature = null;
                    boolean isSelected = false;
                    Provisional provisional = selItem.getProperty()
                            .getProvisionalIF();
                    if (provisional.hasProvisionalValue()) {
                        isSelected = ((Boolean) provisional.getProvisionalValue())
                                .booleanValue();
                    } else {
                        isSelected = ((Boolean) selItem.getProperty().getPersistentValue())
                                .booleanValue();
                    }
                    if (isSelected) {
                        enableFeature = Features
                                .createApplicationFeature(Features.DISABLE);
                    } else {
                        enableFeature = Features
                                .createApplicationFeature(Features.ENABLE);
                    }
                    features[1] = enableFeature;
                }
            }
        }
        return features;
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel itemModel) {
        SLComponentModel child = null;
        if (itemModel.getId().equals("WlanSSID")) {
            SLMenuModel menuModel = new MobileWlanSSIDModel(profileIndex);
            new SLComponentView(menuModel, new SLMenuFullDisplay(""));
            child = (menuModel);
        } else if (itemModel.getId().equals("WlanSecMode")) {
            SLMenuModel menuModel = new MobileWlanSecSetModel((WlanSecConfigProperty) SystemManager.getPropertyManager()
                    .getProperty(MobileWlanConstants.WLAN_SECURITY_MODE[profileIndex]),
                                                              getSelectedIndex());
            new SLComponentView(menuModel, new SLMenuFullDisplay(""));
            child = (menuModel);
        } else if (itemModel.getId().equals("Wlan80211Mode")) {
            SLMenuModel menuModel = new MobileWlanBandModel((WlanBandConfigProperty) SystemManager.getPropertyManager()
                    .getProperty(MobileWlanConstants.WLAN_80211_MODE[profileIndex]),
                                                            getSelectedIndex());
            new SLComponentView(menuModel, new SLMenuFullDisplay(""));
            child = (menuModel);
        } else if (itemModel.getId().equals("WlanPskKey")) {
            SLMenuModel menuModel = new MobileWlanPskKeyModel(profileIndex);
            new SLComponentView(menuModel, new SLMenuFullDisplay(""));
            child = (menuModel);
        } else {
            // The power-save row has no submenu, so selecting it lands here, logs a notice and
            // returns null.
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", "no matched item Id is " + itemModel.getId());
        }
        return child;
    }

    @Override
    public void childRemoved(String pageId) {
        if ((oldSecMode != secModeProp.getValue())
                || (oldBandMode != bandModeProp.getValue())
                || !oldWepKey.equals(wepKeyProp.getValue())
                || !oldPsk.equals(pskProp.getValue())
                || !oldUserId.equals(userIdProp.getValue())
                || (oldUserCertType != userCertTypeProp.getValue())
                || !oldPassword.equals(passwordProp.getValue())
                || !oldSsid.equalsIgnoreCase(ssidProp.getValue())) {
            setModified(true);
            updateMenuList();
            updateWholeMenu();
        }
        super.childRemoved(pageId);
    }

    private void updateMenuList() {
        createMenuItems();
    }

    @Override
    protected void updateWholeMenu() {
        // Pushes an update to the view, then recomputes the soft keys so they match the current
        // modified flag and lockState.
        notifyUpdateToView(9);
        setDynamicFeatures(getFeatures());
    }

    @Override
    protected void dispose() {
        SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.WLAN_DHCP_ENABLE[profileIndex])
                .removeListener(localListener);
        SystemManager.getPropertyManager()
                .getProperty(MobileWlanConstants.CALL_POWER_SAVE[profileIndex])
                .removeListener(localListener);
        secModeProp.removeListener(localListener);
        bandModeProp.removeListener(localListener);
        wepKeyProp.removeListener(localListener);
        pskProp.removeListener(localListener);
        userIdProp.removeListener(localListener);
        passwordProp.removeListener(localListener);
        ssidProp.removeListener(localListener);
        onCallPowerSaveProp.removeListener(localListener);
        userCertTypeProp.removeListener(localListener);
        profileLock.removeListener(localListener);
        super.dispose();
    }

    /** listener to defined property change. */
    private IPropertyListener localListener = new IPropertyListener() {
        public void propertyChanged(Property property) {
            updateMenuList();
            updateWholeMenu();
        }

        public void propertyRemoved(Property property) {
        }

        public void propertyAdded(Property property) {
        }
    };
}
