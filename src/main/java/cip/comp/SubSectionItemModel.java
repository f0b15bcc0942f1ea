/*
 * A list row built through ListItemModel with an empty value; it adds one extra field to its JSON
 * form that names the requested kind of entries.
 */
package cip.comp;

import org.json.simple.JSONObject;

/**
 * A row that heads or closes a section of a list instead of holding an
 * entry: a warning text (type 0) or a spinner while results are pending
 * (type 15). It names the kind of entries the section requested.
 */
public class SubSectionItemModel extends ListItemModel
{
    /**
     * Both are fixed at construction and only read in makeJsonObject.
     */
    private final int requestedType;
    private final String requestedTypeName;

    /**
     * @param type the row type (0 warning, 15 spinner)
     * @param id the row's id
     * @param label the text shown
     * @param requestedType the kind of entries requested
     * @param requestedTypeName the name the kind is sent under
     */
    public SubSectionItemModel(final int type, final String id, final String label,
                               final int requestedType, final String requestedTypeName)
    {
        super(type, id, label, "");
        this.requestedType = requestedType;
        this.requestedTypeName = requestedTypeName;
    }

    public JSONObject makeJsonObject()
    {
        final JSONObject json = super.makeJsonObject();
        // The key is the given name and the value the number: with name "kind" and type 3, the
        // JSON gains "kind":3. A name equal to an existing key replaces that entry.
        json.put(requestedTypeName, requestedType);
        return json;
    }
}
