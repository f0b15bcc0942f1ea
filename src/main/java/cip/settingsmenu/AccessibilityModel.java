/*
 * Builds the accessibility settings menu: a voice feedback on/off toggle and, while voice feedback
 * is on, speed and volume entries and a password toggle, followed by a font size entry. initialize
 * fetches five properties from the property manager, registers this model as a listener on each,
 * and then fills the list. When the enabled flag, the password flag or the font size changes,
 * propertyChanged rebuilds the whole list. The offered features depend on the focused item through
 * getFeatures. ON, OFF and SELECT all go to performDefaultAction, which flips and commits the
 * boolean properties or hands the other entries to the superclass, and dispose removes the same
 * five listeners.
 */
package cip.settingsmenu;

import cip.accessibility.FontSizeMenuModel;
import cip.accessibility.VF_Service;
import cip.accessibility.VoiceFeedbackSpeedMenuModel;
import cip.accessibility.VoiceFeedbackVolumeMenuModel;
import cip.app.Feature;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.ToggleListItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.FontSizeProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.VoiceFeedbackProperty;
import cip.qt.QtProvider;
import cip.sys.SystemManager;

/**
 * AccessibilityModel.java
 * This file defines the model for accessibility feature. 
 * This feature will be shown in the list of settings 
 * This will iterate to Root Menu of VF
 */

public class AccessibilityModel extends SLMenuModel implements IPropertyListener {
    /**
     * Identifier passed to the superclass constructor for this page.
     */
    final static String pageId = "AccessibilityMenu";

    /**
     * Voice feedback enabled flag, null until initialize runs; createMenuItems, getFeatures and
     * performDefaultAction all dereference it, so none of them may run before initialize.
     */
    private VoiceFeedbackProperty voiceFeedback = null;

    private IntegerProperty voiceFeedbackSpeed = null;
    private IntegerProperty voiceFeedbackVolume = null;
    /**
     * Read by getFeatures to choose between offering OFF or ON for the password item, and flipped
     * by performDefaultAction.
     */
    private BooleanProperty voiceFeedbackPassword = null;
    /**
     * Supplies the label value of the FontSize item; that label is refreshed only when the list is
     * rebuilt.
     */
    private FontSizeProperty fontSize = null;

    /**
     * The three trace helpers check the level before calling the trace interface, passing the
     * class name and "?" as the method name.
     */
    private void debug(String message) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", message);
        }
    }

    private void info(String message) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", message);
        }
    }

    private void error(String errorMsg) {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error(this.getClass().getName(), "?", errorMsg);
        }
    }

    /****************************************************************************
     * Constructs a new AccessibilityModel with predefined identifier.
     */
    public AccessibilityModel() {
        super(pageId);
        info("constructor called");
    }

    /****************************************************************************
     * Initializes the SLMenuModel.
     */
    @Override
    protected void initialize() {
        info("initialize called");

        // Each cast assumes the property manager returns that subtype for the name; a property of
        // another type would throw ClassCastException here.
        voiceFeedback = (VoiceFeedbackProperty) SystemManager.getPropertyManager().
        getProperty("device.accessibility.vf_enabled.ui");
        voiceFeedbackSpeed = (IntegerProperty) SystemManager.getPropertyManager().
        getProperty("device.accessibility.vf_speed.ui");
        voiceFeedbackVolume = (IntegerProperty) SystemManager.getPropertyManager().
        getProperty("device.accessibility.vf_volume.ui");
        voiceFeedbackPassword = (BooleanProperty) SystemManager.getPropertyManager().
        getProperty("device.accessibility.vf_password_enabled.ui");
        fontSize = (FontSizeProperty) SystemManager.getPropertyManager().
        getProperty("device.accessibility.fontsize");

        // The five names registered here must stay in step with the five removals in dispose.
        SystemManager.getPropertyManager().addListener(this, "device.accessibility.vf_enabled.ui");
        SystemManager.getPropertyManager().addListener(this, "device.accessibility.vf_speed.ui");
        SystemManager.getPropertyManager().addListener(this, "device.accessibility.vf_volume.ui");
        SystemManager.getPropertyManager().addListener(this, "device.accessibility.vf_password_enabled.ui");
        SystemManager.getPropertyManager().addListener(this, "device.accessibility.fontsize");


        // Set title for the MenuModel
        setTitle(PhraseTags.getPhraseText(5368));
        // Get the list object used to store the data
        theList = this.getList();
        // The list is cleared before filling, so running initialize again does not duplicate
        // entries.
        removeAllElements();
        // Fill the list with the data
        createMenuItems();

        // The first item is selected before getFeatures runs on the next line, because getFeatures
        // dereferences the selected entry; with a supported locale that entry is the voice
        // feedback toggle, otherwise it is FontSize and the select set is used.
        setSelectedIndex(0);
        setDynamicFeatures(getFeatures());
    }

    /****************************************************************************
     * Creates the items to display.
     */
    protected void createMenuItems() {

        // Each item takes the next index in the order it is added. With voice feedback on, the
        // indexes are toggle 0, speed 1, volume 2, password 3 and font size 4; with it off they
        // are toggle 0 and font size 1; with an unsupported locale, font size alone is 0.
        int index = 0;
        if (VF_Service.isLocaleSupported()) {
            //VoiceFeedback Volume Switch
            ToggleListItemModel voiceFeedbackVolumeEnableItem = createToggleItem(
                    "VoiceFeedbackVolumeEnable",
                    index++,
                    PhraseTags.getPhraseText(5369),
                    "",
                    "device.accessibility.vf_enabled.ui",
                    true,
                    VF_Service.isLocaleSupported());
            // The next three items exist only while voice feedback is on, so flipping the flag
            // changes the list length, which is why propertyChanged rebuilds the list.
            this.getList().addLast(voiceFeedbackVolumeEnableItem);

            //VoiceFeedback Volume
            if (voiceFeedback.getValue()) {
                //VoiceFeedback Speed
                ListItemModel voiceFeedbackSpeedMenuItem = new ListItemModel(
                        1, "VoiceFeedbackSpeedMenu",
                        index++, PhraseTags.getPhraseText(5370),
                        "", getProperty("device.accessibility.vf_speed.ui"), true);
                this.getList().addLast(voiceFeedbackSpeedMenuItem);
                ListItemModel voiceFeedbackVolumeMenuItem = new ListItemModel(
                        1, "VoiceFeedbackVolumeMenu",
                        index++, PhraseTags.getPhraseText(5366),
                        "", getProperty("device.accessibility.vf_volume.ui"), true);
                this.getList().addLast(voiceFeedbackVolumeMenuItem);

                //Password Enable Switch
                ToggleListItemModel voiceFeedbackPasswordEnable = createToggleItem(
                        "VoiceFeedbackVolumePassword",
                        index++,
                        PhraseTags.getPhraseText(8506),
                        "",
                        "device.accessibility.vf_password_enabled.ui",
                        true,
                        VF_Service.isLocaleSupported());
                this.getList().addLast(voiceFeedbackPasswordEnable);
            }
        }

        //ease of read menu item
        IconListItemModel fontSizeMenuItem = new IconListItemModel(1, "FontSize",
                index++, PhraseTags.getPhraseText(3897),
                fontSize.getFontSizeLabel(fontSize.getValue()), null, null, true, "", "");
        // The font size entry is always added last, whatever the locale or voice feedback state.
        this.getList().addLast(fontSizeMenuItem);
    }

    /****************************************************************************
     * Creates the next model for the given ListItemModel.
     *
     * @param currentItem the ListItemModel entry that is currently selected
     *         within the menu.
     *
     * @return The created next model.
     */
    @Override
    protected SLComponentModel createChildModel(ListItemModel currentItem) {

        // Toggle items have no child page, so null is returned for them and for any other id not
        // matched below.
        SLMenuModel nextModel = null;
        if (currentItem.getId().equals("VoiceFeedbackSpeedMenu")) {
            nextModel = new VoiceFeedbackSpeedMenuModel();
            new SLComponentView(nextModel, new SLFullDisplay(""));
        } else if (currentItem.getId().equals ("VoiceFeedbackVolumeMenu")) {
            nextModel = new VoiceFeedbackVolumeMenuModel();
            new SLComponentView(nextModel, new SLFullDisplay(""));
        } else if (currentItem.getId().equals ("FontSize")) {
            nextModel = new FontSizeMenuModel();
            new SLComponentView(nextModel, new SLFullDisplay(""));
        }

        return nextModel;
    }

    /****************************************************************************
     * Returns an array of Features depending on the ListItemModel currently in
     * focus.
     *
     * @return The array of Features.
     */
    @Override
    protected Feature[] getFeatures() {
        error("getFeatures called");

        // A selected entry is required, because lm is dereferenced without a null check.
        ListItemModel lm = (ListItemModel)this.getSelectedEntry();
        // The toggle always offers the opposite of its current state: OFF while voice feedback is
        // on, ON while it is off.
        if (lm.getId().equals("VoiceFeedbackVolumeEnable")) {
            if (voiceFeedback.getValue()) {
                return createAccessibilityDisableSet();
            }
            return createAccessibilityEnableSet();
        } else if (lm.getId().equals("VoiceFeedbackVolumePassword")) {
            // Only slots 2 and 3 are filled, and slots 0 and 1 stay null, matching the helper sets
            // below. For example, a password flag of true yields OFF in slot 2.
            Feature[] fset = new Feature[4];
            fset[2] = (Features.createApplicationFeature(voiceFeedbackPassword.getValue() ? Features.OFF : Features.ON, 0));
            fset[3] = (Features.createApplicationFeature(Features.BACK, 0));
            return fset;
        } else if (!voiceFeedback.getValue() && !lm.getId().equals("FontSize")) {
            return MenuFeatureSets.backFeatureSet;
        }

        return MenuFeatureSets.selectFeatureSet;
    }

    //Create FeatureSets
    private Feature[] createAccessibilityEnableSet() {
        // The ON feature in slot 2 is disabled when the locale is not supported, and slot 3 holds
        // BACK.
        Feature[] fset = new Feature[4];
        fset[2] = (Features.createApplicationFeature(Features.ON, 0));
        fset[2].setEnabled(VF_Service.isLocaleSupported());
        fset[3] = (Features.createApplicationFeature(Features.BACK, 0));

        return fset;
    }

    //Create FeatureSets
    private Feature[] createAccessibilityDisableSet() {
        // Same layout as the enable set, with OFF in slot 2.
        Feature[] fset = new Feature[4];
        fset[2] = (Features.createApplicationFeature(Features.OFF, 0));
        fset[2].setEnabled(VF_Service.isLocaleSupported());
        fset[3] = (Features.createApplicationFeature(Features.BACK, 0));

        return fset;
    }

    @Override
    protected void featureInvoked(Feature theFeature, int states) {
        error("featureInvoked called");

        ListItemModel lm = (ListItemModel)this.getSelectedEntry();
        // SELECT, ON and OFF all go to performDefaultAction, which decides from the selected item
        // what to do; other features such as BACK fall to the superclass.
        if (theFeature.getData().equals(Features.SELECT) ||
                theFeature.getData().equals(Features.ON) ||
                theFeature.getData().equals(Features.OFF)) {
            if (lm != null && lm instanceof ListItemModel) {
                this.performDefaultAction();
            }
        } else {
            super.featureInvoked(theFeature, states);
        }
    }

    @Override
    public void onNavSelectVF () {
    }

    @Override
    public void performDefaultAction() {
        ListItemModel currentItem = (ListItemModel) this.getSelectedEntry();
        if (currentItem == null) {
            return;
        }

        // The announcement is made with the new state before the property is set and committed;
        // the service config and the info passed to QtProvider are refreshed only after the
        // commit.
        if (currentItem.getId().equals("VoiceFeedbackVolumeEnable")) {
            boolean enabled = voiceFeedback.getValue();
            enabled = !enabled;

            announceVFOnOff(enabled);
            voiceFeedback.setValue(enabled);
            voiceFeedback.commit();
            VF_Service.updateConfig(); // update properties
            QtProvider.setVoiceFeedbackInfo(VF_Service.getVoiceFeedbackInfo());

        } else if (currentItem.getId().equals("VoiceFeedbackVolumePassword")) {
            // Committing the flipped value triggers propertyChanged for this name, which rebuilds
            // the list.
            voiceFeedbackPassword.setValue(!voiceFeedbackPassword.getValue());
            voiceFeedbackPassword.commit();
        } else {
            // The speed, volume and font size items fall to the superclass default action.
            super.performDefaultAction();
        }
    }

    @Override
    public void propertyChanged(Property prop) {
        String propname = prop.getName();

        // These three names change the item count or the font size label, so the list is cleared,
        // recreated and pushed to the view. A speed change is only logged, and a volume change
        // takes neither branch.
        if (propname.equals("device.accessibility.vf_enabled.ui") ||
                propname.equals("device.accessibility.vf_password_enabled.ui") ||
                propname.equals("device.accessibility.fontsize")) {
            info(propname + ": property has changed to = " + prop.getPersistentValue());

            this.removeAllElements();
            this.createMenuItems();
            this.updateWholeMenu();
        } else if (propname.equals("device.accessibility.vf_speed.ui")) {
            info("VoiceFeedbackSpeed property has changed to = " + prop.getPersistentValue());
        }
    }

    @Override
    public void propertyRemoved(Property prop) {
    }

    @Override
    public void propertyAdded(Property prop) {
    }

    @Override
    protected void resumeMe() {
        error("resumeMe called");
    }

    @Override
    protected void pauseMe() {
        error("pauseMe called");
    }

    @Override
    protected void dispose() {
        error("dispose called");
        // Mirrors the five registrations in initialize before the list is emptied.
        SystemManager.getPropertyManager().removeListener(this, "device.accessibility.vf_password_enabled.ui");
        SystemManager.getPropertyManager().removeListener(this, "device.accessibility.vf_enabled.ui");
        SystemManager.getPropertyManager().removeListener(this, "device.accessibility.vf_speed.ui");
        SystemManager.getPropertyManager().removeListener(this, "device.accessibility.vf_volume.ui");
        SystemManager.getPropertyManager().removeListener(this, "device.accessibility.fontsize");
        this.removeAllElements();
    }


}
