/*
 * Holds one row of the directory list, either wrapping a DirectoryItem or an entry with arbitrary
 * data, and turns it into JSON according to its type. Types 1 and 16 extend the superclass JSON,
 * type 28 builds its own object, and every other type yields an empty object.
 */
package cip.contacts;

import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;

import org.json.simple.JSONObject;

public class DirectoryListItemModel extends ListItemModel {
    public static final int DEFAULT_DIRECTORY = 6;
    public static final int CUSTOM_DIRECTORY = 7;

    private DirectoryItem contactItem = null;
    private DirectoryListItemModel(Integer type, String value, String label) {
         super(type.intValue(), "", -1,  value, label, null, true);
    }

    /**
     * List item for a directory contact.
     *
     * @param item contact entry
     * @param type list item type
     */
    public DirectoryListItemModel(DirectoryItem item, int type) {
        // The contact's name becomes the item value and its number the label; contactItem stays
        // null for rows built with the other constructor.
        this((Integer)type, item.getName(), item.getNumber());
        contactItem = item;
    }

    public DirectoryListItemModel(int type, String value, int id, String name, String icon, Object data ) {
        super(type, value, id, name, icon, null, true, false, data);
    }

    public DirectoryItem getContactItem() {
        return contactItem;
    }
    public String getLabelValueVF() {
        return "";
    }

    public JSONObject makeJsonObject() {
        JSONObject item = null;
        // Types 1 and 28 get DEFAULT_DIRECTORY as disposition and type 16 gets CUSTOM_DIRECTORY.
        if (type == 1) {
            item = super.makeJsonObject();
            item.put("isFavorite", false);
            item.put("disposition", DEFAULT_DIRECTORY);
        }
        else if (type == 28) {
            item = new JSONObject();
            item.put("index", index);
            item.put("type", type);
            item.put("callName", label);
            item.put("dn", getValue());
            item.put("disposition", DEFAULT_DIRECTORY);
            // The description phrase is added only on devices without touch input whose screen is
            // not tiny.
            if (!DeviceInputCapabilities.supportsTouch() && !DeviceOtherCapabilities.isTinyScreen()) {
                item.put("desc", PhraseTags.getPhraseText(5234));
            }
        }
        else if (type == 16) {
            item = super.makeJsonObject();
            item.put("disposition", CUSTOM_DIRECTORY);
        } else {
            // Returns at once, so unknown types carry no sdaType key.
            return new JSONObject();
        }
        item.put("sdaType", 1);
        return item;
    }

}
