package cip.speeddial;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.LocalSpeedDialPFKProperty;
import cip.callui.CallUiHelper;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;

/**
 * Menu for a stored speed dial offering Edit and Delete. It expects the property to exist when it
 * initializes.
 */
public class SpeedDialItemMenuModel extends SLMenuModel
{
    /**
     * The id of this model.
     */
    static final String pageId = "SpeedDialMenu";

    /**
     * The property id.
     */
    final String pName;

    private Feature[] featureSet = new Feature[4];

    private int instance = 0;
    String label;
    String number;
    private boolean quickSpeedDialInvoked = false;

    /**
     * Constructor
     */
    public SpeedDialItemMenuModel(int instance)
    {
        super(pageId);
        this.instance = instance;
        pName = LocalSpeedDialPFKProperty.createPropertyName(instance);
        // the menu will not show the index.
        setShowIndex(false);
    }

    public SpeedDialItemMenuModel(int instance, boolean isQuickSpeedDialInvoked)
    {
        this(instance); // call the pre-existing constructor
        this.quickSpeedDialInvoked = isQuickSpeedDialInvoked;
    }

    /**
     * Fill the list with saved or empty values.
     */
    protected void initialize()
    {
        // Create list items here

        label = ((LocalSpeedDialPFKProperty) SystemManager.getPropertyManager().getProperty(pName))
                .getSpeedDialFeature().getLabel();
        // The label and number read here are the baseline isModified compares against after
        // editing.
        number = ((LocalSpeedDialPFKProperty) SystemManager.getPropertyManager().getProperty(
                pName)).getSpeedDialFeature().getDestinationAddress();

        // With quick speed dial the title is the label, or the number when the label is empty.
        setTitle(quickSpeedDialInvoked ? (label.isEmpty() ? number : label) : CallUiHelper.composeSDTitle(instance));
        theList = getList();
        // update the menu items.
        updateInfo();
        setDynamicFeatures(getFeatures());
    }

    /**
     * update menu items.
     */
    private void updateInfo()
    {
        removeAllElements();// remove all components at first
        createMenuItems(); // create the menu items, add them to the menu list.
        // notify the view once initialized
        if (isInitialized()){
            // The view is notified only after the first initialization has finished.
            notifyUpdateToView(9);
        }
    }

    /**
     * create the menu items, add them to the menu list.
     */
    private void createMenuItems()
    {
        // The item ids chosen here are the ones createChildModel matches on.
        int i = 0;
        //add "Edit"
        ListItemModel item = new ListItemModel(1, // item type
                SpeedDialItemEditModel.pageId, // id
                i++,//index
                PhraseTags.getPhraseText(5382), // value.
                "", // label
                null, // Icon
                false);
        theList.addLast(item);
        //add "Delete"
        ListItemModel item1 = new ListItemModel(1, // item type
                "DeleteSpeedDial", // id
                i++,//index
                PhraseTags.getPhraseText(1294), // value.
                "", // label
                null, // Icon
                false);
        theList.addLast(item1);
    }

    /**
     * Create the child model.
     * 
     * @see cip.comp.SLComponentModel#createChildModel
     *      (cip.comp.ListItemModel)
     */
    protected SLComponentModel createChildModel(ListItemModel val)
    {
        SLComponentModel childItem = null;

        // An unknown id returns null without creating a view.
        if (val.getId().equals(SpeedDialItemEditModel.pageId))
        {
            childItem = new SpeedDialItemEditModel(instance, quickSpeedDialInvoked);
        }
        else if (val.getId().equals("DeleteSpeedDial"))
        {
            String title = PhraseTags.getPhraseText(5384);
            String message = PhraseTags.REMOVE_SPEED_DIAL_PROMPT.toString(CallUiHelper
                    .composeSDLineInfo(instance));

            childItem = new RemoveAlertModel(pName, instance, title, message);
        }
        else
        {
            return childItem;
        }
        new SLComponentView(childItem, new SLMenuFullDisplay(""));
        return childItem;
    }

    /*
     * (non-Javadoc)
     * @see cip.comp.SLComponentModel#childRemoved(java.lang.String)
     */
    public void childRemoved(String childName)
    {
        super.childRemoved(childName);
        // After the editor closes, this menu also goes away if the stored values changed, meaning
        // a save happened.
        if (childName.equals(SpeedDialItemEditModel.pageId)) // child is a name/number edit
        {
            if (isModified())
            {
                removeMe();// remove
            }
        }
        else if (childName.startsWith("AlertModel-")) // is a alert , remove me when delete
        {
            // After an alert closes, this menu removes itself only if the property is gone,
            // meaning the delete went through.
            if (!LocalSpeedDialPFKProperty.propertyExists(pName))
            { // means no property, remove me when delete.
                removeMe();
            }
        }
    }

    /**
     * Return the feature list of the model.
     */
    protected Feature[] getFeatures()
    {
        // Slots 0 and 2 are left empty; only Select and Cancel are offered.
        featureSet[0] = null;
        featureSet[1] = Features.createApplicationFeature(Features.SELECT);
        featureSet[2] = null;
        featureSet[3] = Features.createApplicationFeature(Features.CANCEL);
        return featureSet;
    }

    private boolean isModified()
    {
        boolean rc = false;
        LocalSpeedDialPFKProperty property = (LocalSpeedDialPFKProperty) SystemManager
                .getPropertyManager().getProperty(pName);
        // Compares the values read at initialize with the ones stored now.
        rc = !label.equals(property.getSpeedDialFeature().getLabel())
                || !number.equals(property.getSpeedDialFeature().getDestinationAddress());

        return rc;
    }

    /**
     * The model of an alert.
     * 
     * 
     */
    private class RemoveAlertModel extends SLAlertModel
    {
        private String data = null;
        private int speedDialIndex;

        private RemoveAlertModel(String data, int speedDialIndex, String title, String message)
        {
            super(title, message);
            this.data = data;
            this.speedDialIndex = speedDialIndex;
        }

        protected Feature[] getFeatures()
        {
            return MenuFeatureSets.removeCancelFeatureSet;
        }

        protected void featureInvoked(Feature pfk, int id)
        {
            Object type = pfk.getData();

            if (type.equals(Features.CANCEL))
            {
                removeMe();
            }
            else if (type.equals(Features.REMOVE))
            {
                // After deleting, only the alert is removed (quick speed dial) or the whole
                // application is closed.
                processDelete();
                if (quickSpeedDialInvoked)
                {
                    removeMe();// Itself will be removed upon removal
                }
                else
                {
                    // close the application when not invoked from quick speed dial
                    getApplicationProxy().requestCloseApp(
                            IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
                }
            }
        }

        private void processDelete()
        {
            // The removal is skipped when nothing is stored, but the index is committed either
            // way.
            if (SystemManager.getPropertyManager().propertyExists(data))
            {
                LocalSpeedDialPFKProperty.removeProperty(data);
            }
            PropertyHelper.commitIntegerProperty(
                    "device.settings.config.localspeeddialapplied", speedDialIndex);
        }

    }

}
