package cip.comp;

import org.json.simple.JSONObject;

/**
 * A model representing a contact detail item.
 */
public class ContactsDetailsItemModel extends ListItemModel
{
    private String contact_detail;
    private String contact_type;


    /**
     * Constructs a contact details item model.
     *
     * @param index component index
     * @param contact_details - contact detail
     * @param contact_type_set - contact type
     */
    public ContactsDetailsItemModel(final int index, final String contact_details, final String contact_type_set)
    {
        super("", index, "", "", null, true, false);
        // The type is overwritten after the parent constructor has run.
        this.type = 28;
        this.contact_detail = contact_details;
        this.contact_type = contact_type_set;
    }

    /**
     * @return contents of the object as a JSON object.
     */
    @SuppressWarnings("unchecked")
	@Override
    public JSONObject makeJsonObject()
    {
        // Starts from an empty object rather than the parent's, so only these three keys are sent.
        JSONObject json     = new JSONObject();

    	json.put("type",          type);
        json.put("details_name",  contact_detail);
        json.put("details_type", contact_type);

        return json;
    }
}
