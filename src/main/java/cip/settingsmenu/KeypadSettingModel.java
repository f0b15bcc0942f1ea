/*
 * Shows a one-row menu that toggles the keypad auto-lock boolean preference, and creates that
 * preference with the value false if it does not exist yet. A listener registered directly on the
 * property rebuilds the whole menu whenever that preference changes. The softkeys depend on which
 * row is selected and on the current value. Because initialize attaches the listener and sets the
 * field that the other methods read, it has to run before getFeatures, performDefaultAction or
 * dispose.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

public class KeypadSettingModel extends SLMenuModel
{
    /** Unique page identifier for internal tracking of navigation */
    protected static final String pageId = "Keypad";

    /**
     * This field is set only in initialize, and getFeatures and performDefaultAction dereference
     * it without a null check.
     */
    BooleanProperty keypadAutoLockProperty;

    /**
     * The listener is attached directly, with no queue proxy. It reacts only to the auto-lock
     * preference by name, and it prints any exception from the refresh instead of passing it back
     * to whoever fired the change.
     */
    private IPropertyListener localListener = new IPropertyListener()
    {
        public void propertyChanged(Property p)
        {
            if (p == null) return;
            try
            {
                if ("device.prefs.keypadautolock".equals(p.getName()))
                {
                    updateWholeMenu();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        public void propertyAdded(Property p)
        {
        }

        public void propertyRemoved(Property p)
        {
        }
    };

    /**
     * Construct the settings menu.
     */
    public KeypadSettingModel()
    {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(8694));
    }

    /**
     * Sets up the auto lock property and the menu items.
     */
    protected void initialize()
    {
        // On first use the preference is created with the value false and registered. Otherwise
        // the existing entry is reused, and it must be a BooleanProperty or the cast throws.
        if (!SystemManager.getPropertyManager().propertyExists("device.prefs.keypadautolock"))
        {
            keypadAutoLockProperty = new BooleanProperty(false);
            SystemManager.getPropertyManager().addProperty(keypadAutoLockProperty,
                    "device.prefs.keypadautolock", true);
        }
        else
        {
            keypadAutoLockProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                    "device.prefs.keypadautolock");
        }
        keypadAutoLockProperty.addListener(localListener);

        ListItemModel item;
        int itemIndex = 0;

        theList = getList();

        // install auto lock item
        item = new StandardItemModel.Builder().index(itemIndex++).label(PhraseTags.getPhraseText(8938))
                .labelValue((keypadAutoLockProperty.getValue()) ? PhraseTags.getPhraseText(474) : PhraseTags
                        .getPhraseText(472)).id("autoLock").rightStyle(4)
                .build();
        theList.addLast(item);
        // The features depend on the selected entry, so they are computed only after the list has
        // been filled.
        setDynamicFeatures(getFeatures());
    }

    @Override
    protected void dispose()
    {
        // The property is looked up again by name rather than through the field. Detaching the
        // listener stops later changes from refreshing a disposed menu.
        Property p = SystemManager.getPropertyManager().getProperty("device.prefs.keypadautolock");
        p.removeListener(localListener);
        super.dispose();
    }

    protected void updateWholeMenu()
    {
        // theList is set only in initialize, so a refresh before then skips the view notification
        // but still reaches the superclass.
        if (theList != null)
        {
            notifyUpdateToView(9);
        }
        super.updateWholeMenu();
    }

    protected Feature[] getFeatures()
    {
        Feature[] sFeature;
        ListItemModel currentItem = (ListItemModel) this.getSelectedEntry();

        // No selection, or any row other than auto-lock, gives only the back set. For the
        // auto-lock row the offered action is the opposite of the current value: when the value is
        // true, the off set is shown.
        if (currentItem == null || !currentItem.getId().equals("autoLock"))
        {
            return MenuFeatureSets.backFeatureSet;
        }
        else
        {
            sFeature = (keypadAutoLockProperty.getValue()) ? MenuFeatureSets.offFeatureSet : MenuFeatureSets.onFeatureSet;
        }
        return sFeature;
    }

    protected void featureInvoked(Feature f, int index)
    {
        ListItemModel currentItem = (ListItemModel) this.getSelectedEntry();

        // SELECT, ON and OFF all lead to the same toggle in performDefaultAction. The feature
        // itself does not choose the new value.
        if (f.getData().equals(Features.SELECT) || f.getData().equals(Features.ON)
                || f.getData().equals(Features.OFF))
        {
            if (currentItem != null && currentItem instanceof ListItemModel)
            {
                performDefaultAction();
            }
        }
        else if (f.getData().equals(Features.BACK))
        {
            removeMe();
        }
        else
        {
            // Any feature not handled here is passed on through deferFeature.
            deferFeature(f, index);
        }
    }

    /**
     * Perform the default action that the user associated with this menu
     * entry.
     */
    public void performDefaultAction()
    {
        ListItemModel currentItem = (ListItemModel) this.getSelectedEntry();

        if (currentItem.getId() == "autoLock")
        {
            // The value is flipped and committed first, so the label text below is chosen from the
            // new value.
            keypadAutoLockProperty.setValue(!keypadAutoLockProperty.getValue());
            keypadAutoLockProperty.commit();

            currentItem.setLabelValue((keypadAutoLockProperty.getValue()) ? PhraseTags.getPhraseText(1303)
                    : PhraseTags.getPhraseText(1304));
        }
        updateWholeMenu();
        super.performDefaultAction();
    }
}
