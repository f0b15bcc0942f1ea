/*
 * Guards the settings menu with a password screen showing a note, a password input field and,
 * after a wrong entry, an error hint. On apply, the typed text is compared with the
 * device.settings.password property. A match replaces the settings application's top model with
 * SettingsMenuModel, and a mismatch sets showIncorrectHint and rebuilds the list. The next
 * keystroke clears the hint. On non-touch layouts, feature slot 0 holds a URI_DIAL feature, which
 * switches the input flags between two password modes.
 */
package cip.settingsmenu;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.ListItemModel;
import cip.comp.SLEditMenuModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;

import java.util.ArrayList;
import java.util.Collection;

/**
 * class file for the AdminLogIn (LCD lock) menu model.
 */
public class AdminLogIn extends SLEditMenuModel {
    final static String pageId = "AdminLogIn";
    /**
     * List position of the input field, set by createMenuItems and used by focusInputField and
     * addMenuItems to select the field.
     */
    private int inputIndex = 0;
    /**
     * Set after a failed verification and cleared on the next text change; addMenuItems reads it
     * to decide whether the error is shown.
     */
    private boolean showIncorrectHint = false;
    private ListItemModel noteItem;
    private ListItemModel incorrectPWItem;
    /**
     * Toggled between "password|a" and "password|t" by switchInputMode, then reapplied to the
     * field by updateInfo.
     */
    private String inputFlags = "password|a";

    /**
     * featureInvoked maps URI_DIAL to switchInputMode; initFeatureSet places this feature in slot
     * 0 only on non-touch layouts.
     */
    private ApplicationFeature kateFeature = Features.createApplicationFeature(Features.URI_DIAL);

    /**
     * constructor functor for the class.
     */
    public AdminLogIn() {
        super(pageId);
    }

    /**
     * initialize the class.
     */
    @Override
    protected void initialize() {
        // Items must be created before they are added, and the feature set is built before the
        // input field takes focus.
        setTitle(PhraseTags.getPhraseText(3894));
        theList = this.getList();
        createMenuItems();
        addMenuItems();
        initFeatureSet();
        focusInputField();
        notifyUpdateToView(5);
    }


    /****************************************************************************
     * Gives focus to the text field.
     */
    protected void focusInputField() {
        // The selection moves only if it is not already on the input field.
        if (getSelectedIndex() != inputIndex) {
            setSelectedIndex(inputIndex);
        }
        this.inputField.setEnabled(true);
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(this.inputField, this, getApplicationProxy());
    }

    @Override
    public void createCornerKeys()  {
        cornerKey = new CornerKeyModel("back", "apply", "");
    }

    protected void createMenuItems() {
        int i = 0;
        // Indexes run note 0, input 1, error row 2. The error row is created only on touch devices
        // and stays null otherwise, which is safe because addMenuItems adds it only on touch.
        noteItem = new ListItemModel(20, "", i++, PhraseTags.getPhraseText(8285), "", null, true, false);
        inputIndex = i;
        inputField = createInputItem("", i++, "", "", "", true, true, inputFlags);
        if (DeviceInputCapabilities.supportsTouch()) {
            incorrectPWItem = new ListItemModel(20, "", i++, PhraseTags.getPhraseText(8286), "error", null, true, false);
        }
    }

    protected void addMenuItems() {
        theList.addLast(noteItem);
        theList.addLast(inputField);
        // Touch devices show a separate error row, while other devices reuse the note item with
        // the error text; both cases set the error hint.
        if (showIncorrectHint) {
            if (DeviceInputCapabilities.supportsTouch()) {
                theList.addLast(incorrectPWItem);
            } else {
                noteItem.setLabel(PhraseTags.getPhraseText(8286));
                noteItem.setLabelValue("error");
            }

            setErrorHint(PhraseTags.getPhraseText(8286));
        } else {
            clearErrorHint();
        }
        // Every rebuild returns the selection to the input field.
        this.setSelectedIndex(inputIndex);
    }

    /****************************************************************************
     * Updates the messagemodel.
     */
    protected void updateInfo() {

        // fill list item
        this.removeAllElements();
        // Items are re-added from the existing objects, and the input flags are reapplied, so a
        // mode switch takes effect.
        addMenuItems();
        this.inputField.setInputFlags(inputFlags);
        this.notifyUpdateToView(12);
        this.updateWholeMenu();
    }

    @Override
    protected void activated(int i) {
        super.activated(i);
        focusInputField();
    }

    @Override
    public void inputTextChanged(String s) {
        super.inputTextChanged(s);

        // Only the first change after a failure restores the note label and rebuilds the list.
        if (showIncorrectHint) {
            showIncorrectHint = false;
            noteItem.setLabel(PhraseTags.getPhraseText(8285));
            noteItem.setLabelValue("");

            updateInfo();
            clearErrorHint();
        }
    }

    @Override
    protected void featureInvoked(cip.app.Feature theFeature, int states) {

        if (theFeature.getData().equals(Features.APPLY)) {
            // If the user has hit apply, verify the entered password
            verifyPassword(this.inputField.getDataString());
        }  else if (theFeature.getData().equals(Features.BACK)) {
            removeMe();
        } else if (theFeature.getData().equals(Features.URI_DIAL)) {
            switchInputMode();
        } else {
            super.featureInvoked(theFeature, states);
        }
    }

    private void verifyPassword(String data)
    {
        // verify
        StringProperty tempPasswordProperty = (StringProperty)SystemManager.getPropertyManager().
            getProperty("device.settings.password");
        String tempPassword = tempPasswordProperty.getValue();
        // Plain equality between the typed text and the stored property value.
        if (data.equals(tempPassword)) {
            TraceDefaults.notice(this.getClass().getName(),
                                 "verifyPassword", "successfully unlocked LCD");
            // switch to settings menu
            SettingsMenu fp;
            // Assumes the application registered as "settingsmenu" is a SettingsMenu; the cast
            // fails otherwise.
            fp =(SettingsMenu)SystemManager.getApplicationManager().getApplicationByName("settingsmenu");
            fp.switchTopModel(new SettingsMenuModel());
        } else {
            TraceDefaults.notice(this.getClass().getName(),
                                 "verifyPassword", "rejected unlock LCD attempt");
            showIncorrectHint = true;
            updateInfo();
        }

    }

    private void initFeatureSet() {
        createApplyFeatureSet();

        if(!DeviceUI.isTouchUILayout()) {
            // Replaces feature slot 0 with the mode-switch feature only when the layout is not
            // touch.
            featureSet[0] = kateFeature;
        }
    }

    @Override
    public Feature[] getFeatures() {
        return featureSet;
    }

    private void switchInputMode() {
        // inputFlags only ever holds these two literals, which Java interns, so the reference
        // comparison matches.
        if (inputFlags == "password|a") {
            inputFlags = "password|t";
        } else {
            inputFlags = "password|a";
        }
        updateInfo();
    }

    @Override
    protected Collection getInitializeSummaryVF()
    {
        // The voice feedback summary on entry is just the note text.
        ArrayList list = new ArrayList();
        list.add(PhraseTags.getPhraseText(8285));
        return list;
    }

}
