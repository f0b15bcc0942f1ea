/*
 * Edits the name and number stored for one local speed dial slot. On initialize it loads any saved
 * label and address for the slot's property and builds two input items seeded with them.
 * inputTextChanged compares the live text against those saved values to keep the modified flag,
 * which enables Save. Saving requires a non-empty number: it writes or creates the slot's
 * LocalSpeedDialPFKProperty, commits the slot index as applied, then either removes this model or
 * asks the application to close. An empty number opens a SaveAlertModel child instead.
 */
package cip.speeddial;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.LocalSpeedDialPFKProperty;
import cip.callagent.SpeedDialFeature;
import cip.callui.CallUiHelper;
import cip.comp.CornerKeyModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class SpeedDialItemEditModel extends SLEditMenuModel
{
    /**
     * The id of this model.
     */
    static final String pageId = "EditSpeedDial";

    /*
     * The property id.
     */
    final String pName;

    /**
     * Goes in the first feature slot on non-touch layouts; initialize gives it a label there, and
     * featureInvoked does nothing when it is pressed.
     */
    private ApplicationFeature kateFeature = Features.createApplicationFeature(Features.URI_DIAL);
    private int instance = 0;
    private InputItemModel nameItem = null;
    private InputItemModel numberItem = null;
    /**
     * Baseline values that inputTextChanged compares against. They stay empty when the slot has no
     * property, and updateLocalSpeedDial moves them to the saved text.
     */
    private String originalName = "";
    private String originalNumber = "";
    /**
     * Picks the title source in initialize and what follows a save: true removes only this model,
     * false asks the application to close.
     */
    private boolean quickSpeedDialInvoked = false;

    /**
     * Constructor
     * 
     * @param instance
     *            the PFK instance to be (cross)edited.
     */
    public SpeedDialItemEditModel(int instance)
    {
        super(pageId);
        this.instance = instance;
        // Key used for every lookup, update and add of this slot's property, so all of them
        // address the same slot.
        pName = LocalSpeedDialPFKProperty.createPropertyName(instance);
    }

    public SpeedDialItemEditModel(int instance, boolean isQuickSpeedDialInvoked)
    {
        // Delegating first sets pageId, instance and pName before the flag is stored.
        this(instance); // call the pre-existing constructor
        this.quickSpeedDialInvoked = isQuickSpeedDialInvoked;
    }

    /**
     * Fill the list with saved or empty values.
     */
    protected void initialize()
    {
        // Create list items here

        if (SystemManager.getPropertyManager().propertyExists(pName))
        {

            // The originals are replaced only when a property already exists for this slot;
            // otherwise both fields start empty.
            originalName = ((LocalSpeedDialPFKProperty) SystemManager.getPropertyManager()
                    .getProperty(pName)).getSpeedDialFeature().getLabel();
            originalNumber = ((LocalSpeedDialPFKProperty) SystemManager.getPropertyManager()
                    .getProperty(pName)).getSpeedDialFeature().getDestinationAddress();
        }

        setTitle(quickSpeedDialInvoked ? PhraseTags.getPhraseText(8361)
                : CallUiHelper.composeSDTitle(instance));

        // Must run after the originals are loaded, because both input items are seeded from them.
        initInputItem();
        if (!DeviceUI.isTouchUILayout())
        {
            kateFeature.setLabel(PhraseTags.getPhraseText(8152), false);
            // Selecting the name item matters because activated and resumeMe enter input mode on
            // whatever entry is selected.
            setSelectedIndex(0);
        }
        // not modified yet
        setModified(false);
    }

    private void initInputItem()
    {
        // The name item gets index 0 and the number item index 1; inputTextChanged relies on this
        // order when it reads getListItem(0) and getListItem(1).
        List menuItems = new DoublyLinkedList();
        int i = 0;
        // create the name item
        nameItem = createInputItem("", //
                i++, // index
                PhraseTags.getPhraseText(1021), // value
                originalName, // data
                "", // hint
                true, // enabled
                true, // valid
                "a" // input mode
                );
        nameItem.setData(originalName);// set data
        // The caret and the selection end sit at the end of the text, so typing appends. For
        // example, "Home" puts both at 4.
        nameItem.setCursorPosition(originalName.length());
        nameItem.setSelectionEnd(originalName.length());
        // Limits the name to 63 characters.
        nameItem.setAllowedMaxChars(63);

        menuItems.add(nameItem);
        // create the number item
        numberItem = createInputItem("", //
                i++, // index
                PhraseTags.getPhraseText(841), // value
                originalNumber, // data
                "", // hint
                true, // enabled
                true, // valid
                "t" // input mode
                );
        numberItem.setData(originalNumber);// set data
        numberItem.setCursorPosition(originalNumber.length());
        numberItem.setSelectionEnd(originalNumber.length());
        // Limits the number to 128 characters.
        numberItem.setAllowedMaxChars(128);
        menuItems.add(numberItem);
        setMenuItems(menuItems); // set the menu items of this menu.
    }

    /**
     * Create the help corner key.
     */
    public void createCornerKeys()
    {
        cornerKey = new CornerKeyModel("back", "save", "");
    }

    /*
     * (non-Javadoc)
     * @see cip.comp.SLComponentModel#activated(int)
     */
    protected void activated(int stackSize)
    {
        super.activated(stackSize);

        // Input mode is entered again both on activation and on resume, so key input reaches the
        // selected field after first display and after a child such as the save alert closes.
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(
                (InputItemModel) getSelectedEntry(), this, getApplicationProxy());
    }

    protected void resumeMe()
    {
        super.resumeMe();

        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(
                (InputItemModel) getSelectedEntry(), this, getApplicationProxy());
    }

    /*
     * process the apply (save) feature, to save the input values
     */
    protected void processApply()
    {
        // validate the input phone number.
        if (isValidItem(numberItem))
        {
            // The property is written before the modified flag is cleared and before the model is
            // removed or the application closed.
            updateLocalSpeedDial();
            setModified(false);

            if (quickSpeedDialInvoked)
            {
                removeMe(); // itself will be removed upon save
            }
            else
            {
                // close the application when not invoked from quick speed dial.
                getApplicationProxy().requestCloseApp(
                        IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
            }
        }
        else
        {
            // alert can't save because of no number
            displaySaveAlert();
        }
    }

    private void updateLocalSpeedDial()
    {
        String newLabel = nameItem.getDataString();
        String newNumber = numberItem.getDataString();

        originalName = newLabel;
        originalNumber = newNumber;

        // The slot number goes in both as-is and minus one. For example, instance 3 passes 3 and
        // 2.
        SpeedDialFeature speedDialFea = new SpeedDialFeature(//
                newLabel, //
                instance, //
                (instance - 1), //
                newNumber, //
                0);

        // An existing property gets its feature replaced; otherwise a new property is added under
        // pName.
        if (SystemManager.getPropertyManager().propertyExists(pName))
        {
            ((LocalSpeedDialPFKProperty) SystemManager.getPropertyManager().getProperty(pName))
                    .setFeature(speedDialFea);
        }
        else
        {
            LocalSpeedDialPFKProperty sdProperty = new LocalSpeedDialPFKProperty(instance,
                    (instance - 1), speedDialFea);
            SystemManager.getPropertyManager().addProperty(sdProperty, pName, true);
        }
        // Records which slot was just written.
        PropertyHelper.commitIntegerProperty("device.settings.config.localspeeddialapplied",
                instance);
    }

    /*
     * @see cip.comp.SLMenuModel#featureInvoked
     * (cip.comp.Feature, int)
     */
    protected void featureInvoked(Feature pfk, int index)
    {
        if (pfk.getData().equals(Features.SAVE))
        {
            processApply();
        }
        else if (pfk.getData().equals(Features.URI_DIAL))
        {
            // nothing to do
        }
        else if (pfk.getData().equals(Features.CANCEL))
        {
            // Cancel removes this model without writing anything.
            removeMe();
        }
        else
        {
            super.featureInvoked(pfk, index);
        }
    }

    /*
     * Select the whole text of an input item and run the default action.
     */
    protected void onItemSelected(ListItemModel modelX)
    {
        if (modelX instanceof InputItemModel)
        {
            ((InputItemModel) modelX).setSelectionEnd(((InputItemModel) modelX).getDataString()
                    .length());
            // Before the default action runs, the selection is extended to the end of the item's
            // text.
            performDefaultAction();
        }
    }

    /*
     * @see cip.comp.SLComponentModel#createChildModel
     * (cip.comp.ListItemModel)
     */
    protected SLComponentModel createChildModel(ListItemModel modelX)
    {
        // List items open no children; the only child is the alert added in displaySaveAlert.
        return null;
    }

    protected Feature[] getFeatures()
    {
        // A new Save feature is built on each call, and it is enabled only while the model is
        // marked modified.
        applyFeature = Features.createApplicationFeature(Features.SAVE);
        applyFeature.setEnabled(isModified());
        featureSet[0] = kateFeature;
        featureSet[1] = applyFeature;
        // A touch layout fills two slots (Save, Back); other layouts fill four, with Backspace and
        // Cancel after Save.
        if (DeviceUI.isTouchUILayout())
        {
            featureSet[0] = applyFeature;
            featureSet[1] = backFeature;
            return featureSet;
        }
        else
        {
            featureSet[0] = kateFeature;
            featureSet[1] = applyFeature;
            featureSet[2] = bkspFeature;
            featureSet[3] = cancelFeature;
            return featureSet;
        }
    }

    /**
     * Check if the given item is valid.
     */
    protected boolean isValidItem(ListItemModel val)
    {
        // Items that are not input items, and empty text, both count as invalid.
        if (val instanceof InputItemModel)
            return ((InputItemModel) val).getDataString().length() > 0;
        return false;
    }

    /**
     * To be able to determine if modified, override the method.
     */
    public void inputTextChanged(String newText)
    {
        boolean dataValid = newText.length() > 0;

        // Backspace is enabled only when the new text is non-empty.
        bkspFeature.setEnabled(dataValid);
        boolean isNameChanged = false;
        boolean isNumberChanged = false;
        // The new text replaces the selected field's value, and the other field's stored data is
        // compared as is. For example, typing the name back to its original while the number is
        // unchanged clears the modified flag.
        if (((InputItemModel) getSelectedEntry()).equals(nameItem))
        { //name
            isNameChanged = !newText.equals(originalName);
            isNumberChanged = !((InputItemModel) getListItem(1)).getData().toString().equals(
                    originalNumber);
        }
        else
        {
            isNameChanged = !((InputItemModel) getListItem(0)).getData().toString().equals(
                    originalName);
            isNumberChanged = !newText.equals(originalNumber);
        }
        setModified(isNameChanged || isNumberChanged);
    }

    private void displaySaveAlert()
    {
        String text = PhraseTags.getPhraseText(5386);
        SaveAlertModel saveAlert = new SaveAlertModel("", text);
        new SLComponentView(saveAlert, new SLFullDisplay(""));

        // The alert is added as a child before it is opened by its name.
        addChild(saveAlert);
        openChild(saveAlert.getName());
    }

    /**
     * The model of an alert.
     * 
     * 
     */
    private class SaveAlertModel extends SLAlertModel
    {
        private SaveAlertModel(String data, String message)
        {
            super(data, message);
        }

        protected Feature[] getFeatures()
        {
            // Only OK is offered; pressing it removes just the alert, and other features are
            // ignored.
            return MenuFeatureSets.okFeatureSet;
        }

        protected void featureInvoked(Feature pfk, int id)
        {
            if (pfk.getData().equals(Features.OK))
            {
                removeMe();
            }
        }

    }

}
