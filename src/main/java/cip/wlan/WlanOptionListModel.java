package cip.wlan;

import cip.app.Feature;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLEditMenuModel;
import cip.go4.Features;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.ui.DeviceUI;
import cip.util.List;

/**
 * This class models a Form used to change the property values of the Wifi setting menu.
 */
public abstract class WlanOptionListModel extends SLEditMenuModel implements IPropertyListener
{
    /** reference to property object */
    Property itemProperty = null;

    /** Proxy that delivers property events to this model */
    private IPropertyListener.Proxy propertyProxy;
	/**
	 * -1 means there was no provisional value when the page was created. Otherwise it holds that
	 * Integer so processCancel can restore it.
	 */
	private int originalValue = -1;


    /**
     * Initializes a newly created WlanOptionListModel
     *
     * @param  p_id the id of the page
     * @param  property the associated property
     *
     */
    public WlanOptionListModel(String p_id, Property property)
    {
        super(p_id);

        itemProperty = property;
        if (itemProperty.getProvisionalIF().hasProvisionalValue())
		{
            // The provisional value is assumed to be an Integer. Another type throws
            // ClassCastException.
            originalValue = ((Integer)itemProperty.getProvisionalIF().getProvisionalValue()).intValue();
		}
    }

    /**
     * Initializes the options menus.
     */
    protected void initialize()
    {
        // add this model to queue
        propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(
            new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        itemProperty.addListener(propertyProxy);

        // The title is set before initMenuItems builds and selects the items.
        setPageTitle();

        initMenuItems();
    }

    /**
     * This method gets called when the model is disposed.
     * The method should be overridden by subclasses which have additional models and classes
     * to dispose.
     */
    protected void dispose()
    {
        itemProperty.removeListener(propertyProxy);

        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

        super.dispose();
    }

    /**
     * This is a method which initializes the feature used by its view.
     *
     */
    protected Feature[] getFeatures()
    {
        if(DeviceUI.isTouchUILayout() == true)
        {
            Feature[] featuresForTouch = {
                Features.createApplicationFeature(Features.BACK, 0)};
            featuresForTouch[0].setEnabled(true);
            return featuresForTouch;
        }
        Feature setFeature = Features.createApplicationFeature(Features.SET, 0);

        // Four feature slots: slot 1 is Set, slot 3 is Back.
        Feature[] features = {
            null, // don't care
            setFeature,
            null, // don't care
            backFeature};

        return features;
    }


    /**
     * This method is called when a feature has been invoked.
     *
     * @param onFeature The Feature object encapsulating the feature which was invoked.
     * @param modifiers Any modifiers associated with the invocation.
     */
    protected void featureInvoked(Feature onFeature, int modifiers)
    {
        // On touch, Back applies the highlighted entry and then closes. Without touch, Back closes
        // without applying, and Set applies first.
        if(DeviceUI.isTouchUILayout() == true)
        {
            if (onFeature.getData().equals(Features.BACK))
            {
                processSelect();
                processSave();
            }
            else
            {
                super.featureInvoked(onFeature, modifiers);
            }
        }
        else
        {
            if (onFeature.getData().equals(Features.BACK))
            {
                processSave();
            }
            else if (onFeature.getData().equals(Features.SET))
            {
                processSelect();
                processSave();
            }
            else
            {
                super.featureInvoked(onFeature, modifiers);
            }
        }
    }

    /**
     * Processes the save functionality.
     */
    protected void processSave()
    {
        // Saving only refreshes the checkmarks and closes. The chosen value stays a provisional
        // value on the property.
        setSelection();

        setModified(false);
        removeMe();
    }

    /**
     * Processes the cancel functionality.
     */
    protected void processCancel()
    {
        // revert the provisional value
        if(itemProperty != null)
        {
            // Reverting discards every pending value, so the value pending at construction is put
            // back afterwards. Example: 3 was pending on opening, the user picks 7, and cancel
            // leaves 3 pending.
            itemProperty.getProvisionalIF().revertProvisionalValue();
			if (originalValue != -1) itemProperty.getProvisionalIF().setProvisionalValue(new Integer(originalValue));
            setSelection();
        }

        setModified(false);

        removeMe();
    }
    /**
     * Processes the back functionality.
     */
    protected void processBack(Feature onFeature)
    {
        processCancel();
    }

    /**
     * Set property value after select event.
     */
    protected void processSelect()
    {
        ListItemModel selectedItem = (ListItemModel)getSelectedEntry();
        if (itemProperty != null)
        {
            Object currentValue;
            // check provisional value first
            if (itemProperty.getProvisionalIF().hasProvisionalValue())
            {
                currentValue = itemProperty.getProvisionalIF().getProvisionalValue();
            }
            else
            {
                currentValue = itemProperty.getPersistentValue();
            }
            TraceDefaults.debug("currentValue is", " ", currentValue.toString());

            // Picking the value already in effect does not mark the page modified or notify the
            // view.
            if (!selectedItem.getData().equals(currentValue))
            {
                // add the provisional value
                itemProperty.getProvisionalIF().setProvisionalValue(selectedItem.getData());
                setModified(true);

                // set selection
                setSelection();

                notifyUpdateToView(8);
            }
        }
    }

    /**
     * Actions taken when pressing action (select) key.
     */
    public void performDefaultAction()
    {
        int selectedIndex = getSelectedIndex();
        // Nothing happens on an empty list or when no entry is selected.
        if ((getList().get().size()==0) || (selectedIndex==-1))
        {
            return;
        }

        Object object = ((SLEditMenuModel)this).getListItem(selectedIndex);
        if (object != null)
        {
            if (!(object instanceof ListItemModel))
            {
                return;
            }
            processSelect();
            processSave();
        }
        return;
    }

    /**
     * Set selection for the menu items.
     */
    public void setSelection()
    {
        List lItems = (List)getList().get();

        int nSelectedIndex = getSelectedIndex();
        // Every item that isSelected accepts gets the checkmark. If several match, the last one
        // becomes the selected index. If none match, the selected index is left unchanged.
        for (int i = 0; i < lItems.size(); i++)
        {
            IconListItemModel item = (IconListItemModel)lItems.get(i);
            if (isSelected(item))
            {
                nSelectedIndex = i;
                item.setIcon("checkmark");
                item.setItemState(2);
                item.setTypeAccessibility(2);
            }
            else
            {
                item.setIcon("");
                item.setItemState(0);
                item.setTypeAccessibility(0);
            }

            updateListItem(item.getIndex());
        }

        // The index is set only when it changed.
        if (nSelectedIndex != getSelectedIndex())
        {
            setSelectedIndex(nSelectedIndex);
        }
    }


    /**
     * abstract method, initialize menu items.
     */
    protected abstract void initMenuItems();


    /**
     * abstract method ,set the page title
     *
     */
    protected abstract void setPageTitle();

    /**
     * Returns the indicator whether this list model is for the specified item model.
     * This is an abstract method
     *
     * @param     p_itemModel the list item model to check
     */
    protected abstract boolean isSelected(ListItemModel p_itemModel);


    /**
     * Returns the label of the first enabled entry.
     *
     * @return String label of the entry, or "" if there is none.
     */
    public String getSelectedItemLabel()
    {
        // Returns the first enabled entry, which need not be the checked one.
        ListItemModel selectedItem = null;
        List lItems = (List)getList().get();

        for (int i = 0; i < lItems.size(); i++)
        {
            if ( ((ListItemModel)(lItems.get(i))).isEnabled() )
            {
                selectedItem = (ListItemModel)(lItems.get(i));
                break;
            }
        }

        if (selectedItem == null)
        {
            return "";
        }
        else
        {
            return selectedItem.getLabel();
        }
    }


    /**
     * @see IPropertyListener#propertyChanged(Property)
     */
    public void propertyChanged(Property property)
    {
        // Changes from elsewhere refresh the checkmarks.
        setSelection();
    }

    public void propertyAdded(Property property)
    {
    }

    public void propertyRemoved(Property property)
    {
    }

}
