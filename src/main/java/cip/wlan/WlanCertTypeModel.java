package cip.wlan;

import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * This class models a Form used to change the wifi client certificate type.
 */
public class WlanCertTypeModel extends  WlanOptionListModel
{

    /**
     * Binds the list to the client certificate type property. The item data values set in
     * initMenuItems are compared against this property's value.
     */
    public WlanCertTypeModel()
    {
        super("WifiSelectCert",
               Property.getProperty("device.settings.wlan.clientcerttype"));
    }

     /**
     * Returns the indicator whether this list model is for the specified item model.
     *
     * @param     p_itemModel the list item model to check
     */
    protected boolean isSelected(ListItemModel p_itemModel)
    {
        boolean result = false;

        IntegerProperty certtPty = null;

        // check if value has set provisionally
        if(itemProperty.getProvisionalIF().hasProvisionalValue())
        {
            // A pending provisional value takes precedence over the stored value, so the checkmark
            // follows an unsaved choice. The provisional value must be an Integer.
            certtPty = new IntegerProperty( ( ( Integer ) itemProperty.getProvisionalIF().getProvisionalValue() ).intValue() );
        }
        else
        {
            certtPty = ( IntegerProperty ) itemProperty;
        }

        // Items are matched by their data, not by id or position.
        if(certtPty.isEqual(p_itemModel.getData()))
        {
            result = true;
        }

        return result;
    }

    protected void initMenuItems()
    {
        // Create list item models for each certificate type
        List listItems = new DoublyLinkedList();

        // Positions follow insertion order: 0, 1, 2.
        int nIndex = 0;
        // Manufacturing installed
        IconListItemModel item = new IconListItemModel(32,
                                                       "Manufacturing installed",
                                                       nIndex ++,
                                                       PhraseTags.getPhraseText(3735),
                                                       "",
                                                       null,
                                                       "",
                                                       false);
        // The data values 0, 1 and 2 must stay distinct. processSelect writes them as the
        // provisional value, and isSelected compares against them.
        item.setData(new Integer(0));
        listItems.add(item);

        // User installed
        item = new IconListItemModel(32,
                                     "User installed",
                                     nIndex ++,
                                     PhraseTags.getPhraseText(3736),
                                     "",
                                     null,
                                     "",
                                     false);
        item.setData(new Integer(1));
        listItems.add(item);

        item = new IconListItemModel(32,
                                    "LSC",
                                    nIndex ++,
                                    PhraseTags.getPhraseText(829),
                                    "",
                                    null,
                                    "",
                                    false);
        item.setData(new Integer(2));
        listItems.add(item);

        // Initialize the menu items
        setList(listItems);

        // Set the initial property value
        setSelection();

        // setList and setSelection must run before this, so the view is refreshed with the
        // checkmarks already set.
        notifyUpdateToView(9);
        setDynamicFeatures(getFeatures());
    }

    protected void setPageTitle()
    {
        setTitle(PhraseTags.getPhraseText(5201));
    }

}
