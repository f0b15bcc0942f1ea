package cip.comp;

import cip.props.Property;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A list item model with drop down feature.
 *
 */
public class DropDownListItemModel extends ListItemModel
{

    /** The value node of the property. */
    protected JSONArray valueList;

    /**
     * Constructs a drop down list item.
     *
     * @param indexOf       the component index.
     * @param label         the component label.
     * @param text          the default text.
     * @param valueList     the value list.
     * @param property      the global property.
     * @param enabled       the enabled state.
     * @param visible       the visible state.
     */
    public DropDownListItemModel(final int indexOf,
                             final String label,
                             final String text,
                             final JSONArray valueList,
                             final Property property,
                             final boolean enabled,
                             final boolean visible)
    {
        // The value list is stored by reference, so later changes the caller makes to it show up
        // at the next send.
        super(35, "", indexOf, label, text, property, enabled, visible, null, 0);

        this.valueList = valueList;
    }

    /**
     * Converts this ListItem model to a JSON object.
     *
     * @return                the JSONObject.
     */
    @Override
    public JSONObject makeJsonObject()
    {
        final JSONObject json = super.makeJsonObject();

        json.put("valueList", valueList);

        return json;
    }

    /**
     * Converts the fields which have changed values within this ListItem model
     * to a JSON object.
     *
     * @return                the JSONObject.
     */
    @Override
    protected JSONObject makeChangedJsonObject()
    {
        final JSONObject json = super.makeChangedJsonObject();

        // The whole list goes into every changed update, whatever changeMask holds.
        json.put("valueList", valueList);

        return json;
    }

}
