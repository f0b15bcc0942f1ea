package cip.comp;

import cip.app.ApplicationFeature;
import cip.props.Property;

import org.json.simple.JSONObject;

/**
 * A toggle list item that also carries a softkey feature, sent as its id and label.
 */
public class ButtonToggleListItemModel extends ToggleListItemModel
{

    private ApplicationFeature skFeature;

    /**
     * Construct a toggle item model.
     *
     * @param component_type component type
     * @param componentName component name value
     * @param indexOf  index of label or value in string enum
     * @param label    label text
     * @param text     list item text
     * @param skFeature skFeature
     * @param property property for the list item
     * @param iconName value
     * @param enabled  enablement state
     * @param visible  visibility state
     */
    public ButtonToggleListItemModel(final int component_type, final String componentName, int indexOf, final String label,
            final String text, final ApplicationFeature skFeature, final Property property, final String iconName,
            final boolean enabled, final boolean visible)
    {
        super(component_type, componentName, indexOf, label, text, property, iconName, enabled, visible, 3);

        this.skFeature = skFeature;
    }

    @Override
    public JSONObject makeJsonObject()
    {
        final JSONObject json   = super.makeJsonObject();

        // A null feature still writes both keys as empty strings, so the view always finds them.
        if (skFeature != null)
        {
            json.put("skFeature"    , skFeature.getSkFeatureId());
            json.put("skLabel"      , skFeature.getLabel());
        }
        else
        {
            json.put("skFeature"    , "");
            json.put("skLabel"      , "");
        }

        return json;
    }

    @Override
    public JSONObject makeChangedJsonObject()
    {
        final JSONObject json = super.makeChangedJsonObject();

        // These keys go into every changed update regardless of changeMask. skFeature is set only
        // in the constructor.
        if (skFeature != null)
        {
            json.put("skFeature"    , skFeature.getSkFeatureId());
            json.put("skLabel"      , skFeature.getLabel());
        }
        else
        {
            json.put("skFeature"    , "");
            json.put("skLabel"      , "");
        }

        return json;
    }
}
