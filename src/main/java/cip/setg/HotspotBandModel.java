/*
 * Lists the three hotspot bands for a single choice on the property passed in. Each row carries
 * its band number as data, and isSelected checks that number against the pending value, or the
 * stored value when nothing is pending. The casts assume an IntegerProperty holding Integer
 * provisional values.
 */
package cip.setg;

import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.wlan.WlanOptionListModel;

/**
 * This class models a Form used to pick the frequency band of the Wi-Fi hotspot. The choice stays a
 * provisional value on the property until the hotspot page applies it.
 */
public class HotspotBandModel extends WlanOptionListModel
{
    public HotspotBandModel(String name, Property property)
    {
        super(name, property);
        // Held locally because isSelected reads the provisional and stored band itself.
        this.property = property;
    }

    /**
     * The property the list edits; the base class keeps its own reference out of reach of this
     * package.
     */
    private final Property property;

    /**
     * Items are matched by their data against the provisional value, else the stored value.
     */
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
        // Bands compare as Integer values, so a stored 1 selects the row tagged 1. Rows without
        // data never count as selected.
        return p_itemModel.getData() != null && p_itemModel.getData().equals(new Integer(value));
    }

    protected void initMenuItems()
    {
        List listItems = new DoublyLinkedList();
        // Automatic, 2.4 GHz only, then 5 GHz only is the on-screen order; i is only the row
        // position.
        int[] values = { WlanBandConfigProperty.BAND_AUTO,
                          WlanBandConfigProperty.BAND_24_ONLY,
                          WlanBandConfigProperty.BAND_50_ONLY };
        for (int i = 0; i < values.length; i++)
        {
            // Each id ends with the band number, e.g. hotspot_band_2 for 5 GHz only, and the label
            // is the WLAN band display text for it.
            IconListItemModel item = new IconListItemModel(32,
                                                           "hotspot_band_" + values[i],
                                                           i,
                                                           WlanBandConfigProperty.getDisplayValue(values[i]),
                                                           "",
                                                           null,
                                                           "",
                                                           false);
            // The band number, not i, is stored as data, because that is what isSelected compares.
            item.setData(new Integer(values[i]));
            listItems.add(item);
        }

        setList(listItems);
        // Runs after setList so the selection reflects the new rows.
        setSelection();
        notifyUpdateToView(9);
        setDynamicFeatures(getFeatures());
    }

    protected void setPageTitle()
    {
        setTitle(PhraseTags.getPhraseText(4854));
    }
}
