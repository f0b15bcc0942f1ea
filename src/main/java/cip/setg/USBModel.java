/*
 * Settings edit menu with two IPv4 input rows. Its validator marks the menu modified for
 * recognized properties and shows an error for any other. The softkeys switch to Backspace, Save
 * and Cancel while the selected row is editable. Cancel closes the page, and every other feature
 * goes to the superclass.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.IPv4ItemModel;
import cip.comp.InputItemModel;
import cip.comp.InputValidator;
import cip.comp.ListItemModel;
import cip.comp.SLEditMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.Property;

/**
 * Settings USB menu
 */
public class USBModel extends SLEditMenuModel {
    static final String pageId = "USB";

    private Property ipProperty;

    private Property subnetProperty;

    public USBModel() {
        super(pageId);

    }

    /**
     * Initializes the model needed for this SLMenuDataModel. 
     */
    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(8758));

        theList = this.getList();

        this.createMenuItems();
        setDynamicFeatures(getFeatures());

        SettingsMediator.dontIgnoreUIUpdateFromInfra();

    }

    /**
     * Create the first level Option menu in the feature
     * data model
     */
    protected void createMenuItems() {
        // Row indexes 0 and 1 use phrases 204 and 205 with the "ipv4" input type; the inherited
        // inputField is reassigned for each row.
        inputField = createInputItem("", 0, PhraseTags.getPhraseText(204), "", "", true, true, "ipv4");
        theList.addLast(inputField);

        inputField = createInputItem("", 1, PhraseTags.getPhraseText(205), "", "", true, true, "ipv4");
        theList.addLast(inputField);

    }

    /**
     * Back fills slot 0 by default. An editable selected row replaces it with Backspace, Save and
     * Cancel; otherwise slots 1 and 2 stay null. Backspace is enabled only while the row holds
     * text.
     */
    protected Feature[] getFeatures() {
        Feature features[] = new Feature[3];
        features[0] = Features.createApplicationFeature(Features.BACK);
        ListItemModel selectedItem = (ListItemModel) getSelectedEntry();

        if (selectedItem instanceof InputItemModel) {
            InputItemModel input = (InputItemModel) selectedItem;

            if (input.isEditable()) {
                features[0] = bkspFeature;
                features[1] = Features.createApplicationFeature(Features.SAVE, 0);
                features[2] = Features.createApplicationFeature(Features.CANCEL, 0);
            }

            // Don't enable Backspace button unless we have data to modify
            boolean enabled = input.getDataString().length() > 0;
            bkspFeature.setEnabled(enabled);
        }

        return features;
    }

    /**
     * For IPv4 rows, the address from the component replaces the typed text. Unchanged input is
     * rejected without a message. A match on either known property sets the modified flag, redraws
     * the menu and returns true; any other property shows an error.
     */
    private InputValidator validator = new InputValidator() {
        public boolean validate(String text) {
            ListItemModel li = (ListItemModel) getSelectedEntry();
            Property prop = li.getProperty();
            String errMsg;

            boolean valid = false;

            if (li instanceof IPv4ItemModel) {
                // Get text from the IPv4 component
                text = ((IPv4ItemModel) li).getIPAddress();
            }

            // If the string is not changed, don't bother pursueing any
            // validation
            if (li.getPropertyValue().equals(text)) {
                // Returns false without calling displayValidateError, so no error message is
                // shown.
                return false;
            }

            if (prop.equals(ipProperty)) {
                errMsg = PhraseTags.getPhraseText(419);
                valid = true;
            }

            else if (prop.equals(subnetProperty)) {
                errMsg = PhraseTags.getPhraseText(418);
                valid = true;

            } else {
                errMsg = "Invalid validation.";
                valid = false;
            }

            if (valid) {

                setModified(true);
                updateWholeMenu();
            }

            else {

                displayValidateError(errMsg);
            }
            return valid;
        }
    };

    protected InputValidator getInputValidator() {
        return validator;
    }

    /**
     *  - Handle the invoked feature
     */
    protected void featureInvoked(Feature theFeature, int theCtxId) {
        // Cancel closes the page directly instead of passing through the superclass handler.
        if (theFeature.getData().equals(Features.CANCEL)) {
            removeMe();
        } else {
            super.featureInvoked(theFeature, theCtxId);
        }
    }

}
