/*
 * Builds the list of video bandwidth choices and marks the one that matches the bandwidth setting.
 * initMenuItems makes one icon item per value that VideoBandwidthProperty offers, with the numeric
 * value stored as the item's data, and hands the list to the base class. isSelected then compares
 * each item's data with the setting. It reads the property's provisional value first, so an edit
 * made on the page but not yet applied already shows as the selection.
 */
package cip.prefs;

import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.video.VideoBandwidthProperty;
import cip.wlan.WlanOptionListModel;

/**
 * Picks the video bandwidth (device.preferences.video.bandwidth) from the values
 * VideoBandwidthProperty offers. The choice stays a provisional value until the video settings
 * page applies it.
 */
public class VideoBandwidthModel extends WlanOptionListModel
{
    static final String pageId = "VideoBandwidth";

    private static final String PROPERTY_NAME = "device.preferences.video.bandwidth";

    /**
     * The property the list edits; the base class keeps its own reference out of reach of this
     * package.
     */
    private final Property property;

    public VideoBandwidthModel()
    {
        super(pageId, Property.getProperty(PROPERTY_NAME));
        // Looked up by name a second time so this class can read the provisional and stored values
        // itself.
        property = Property.getProperty(PROPERTY_NAME);
    }

    protected boolean isSelected(ListItemModel p_itemModel)
    {
        int value;
        if (property.getProvisionalIF().hasProvisionalValue())
        {
            value = ((Integer) property.getProvisionalIF().getProvisionalValue()).intValue();
        }
        else
        {
            value = ((IntegerProperty) property).getValue();
        }
        // Matches by Integer.equals on the item's data. An item without data never matches, and a
        // setting whose value is not in the list selects nothing.
        return p_itemModel.getData() != null && p_itemModel.getData().equals(new Integer(value));
    }

    protected void initMenuItems()
    {
        List listItems = new DoublyLinkedList();
        int[] values = VideoBandwidthProperty.getBandwidthValues();
        for (int i = 0; i < values.length; i++)
        {
            // The text passed to the item is "bandwidth_" followed by the value, so each distinct
            // value gives a distinct text.
            IconListItemModel item = new IconListItemModel(32, "bandwidth_" + values[i], i,
                VideoBandwidthProperty.getDisplayValue(values[i]), "", null, "", false);
            item.setData(new Integer(values[i]));
            listItems.add(item);
        }
        // The list is installed before setSelection runs, so the selection is worked out over
        // these items and not over an earlier list.
        setList(listItems);
        setSelection();
        notifyUpdateToView(9);
        setDynamicFeatures(getFeatures());
    }

    protected void setPageTitle()
    {
        setTitle(PhraseTags.getPhraseText(5063));
    }
}
