package cip.wlan;

import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.setg.WlanBandConfigProperty;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * This class models a Form used to change the wifi frequency band of the network being signed in
 * to: automatic, 2.4 GHz only or 5 GHz only.
 */
public class WlanBandModeModel extends  WlanOptionListModel
{

    /**
     * Binds the list to the band property. The item data values set in initMenuItems are the
     * WlanBandConfigProperty values and are compared against this property's value. The page id is
     * the one WlanAuthModel.childRemoved looks for.
     */
    public WlanBandModeModel()
    {
        super("WifiSelectFrequency",
               Property.getProperty("device.settings.wlan.80211mode"));
    }

     /**
     * Returns the indicator whether this list model is for the specified item model.
     *
     * @param     p_itemModel the list item model to check
     */
    protected boolean isSelected(ListItemModel p_itemModel)
    {
        boolean result = false;

        IntegerProperty bandPty = null;

        // check if value has set provisionally
        if(itemProperty.getProvisionalIF().hasProvisionalValue())
        {
            // A pending provisional value takes precedence over the stored value, so the checkmark
            // follows an unsaved choice. The provisional value must be an Integer.
            bandPty = new IntegerProperty( ( ( Integer ) itemProperty.getProvisionalIF().getProvisionalValue() ).intValue() );
        }
        else
        {
            bandPty = ( IntegerProperty ) itemProperty;
        }

        // Items are matched by their data, not by id or position.
        if(bandPty.isEqual(p_itemModel.getData()))
        {
            result = true;
        }

        return result;
    }

    protected void initMenuItems()
    {
        // Create list item models for each band
        List listItems = new DoublyLinkedList();

        int nIndex = 0;
        String[] ids = { "band_auto", "band_24", "band_50" };
        int[] labels = { 3652, 3648, 3649 };
        int[] values = { WlanBandConfigProperty.BAND_AUTO,
                         WlanBandConfigProperty.BAND_24_ONLY,
                         WlanBandConfigProperty.BAND_50_ONLY };
        for (int i = 0; i < ids.length; i++)
        {
            IconListItemModel item = new IconListItemModel(32,
                                                           ids[i],
                                                           nIndex ++,
                                                           PhraseTags.getPhraseText(labels[i]),
                                                           "",
                                                           null,
                                                           "",
                                                           false);
            // processSelect writes the data as the provisional value, and isSelected compares
            // against it.
            item.setData(new Integer(values[i]));
            listItems.add(item);
        }

        // Initialize the menu items
        setList(listItems);

        // Set the initial property value
        setSelection();

        notifyUpdateToView(9);
        setDynamicFeatures(getFeatures());
    }

    protected void setPageTitle()
    {
        setTitle(PhraseTags.getPhraseText(3719));
    }

}
