/*
 * Collects key/value entries for a page in a JSON object and tracks whether any were set, so
 * getChangesInJson yields the JSON only after a put or setEdited(true).
 */
package cip.comp;

import org.json.simple.JSONObject;

/**
 * The information block of a page (setPageInformation). Entries put in it
 * are sent to the GUI the next time the page's information is updated.
 */
public class PageInfo {

    private final JSONObject info = new JSONObject();
    private boolean edited = false;

    public PageInfo() {
    }

    /**
     * Sets an entry of the page information.
     * @param key the entry's name
     * @param value its value
     */
    public void put(String key, Object value) {
        info.put(key, value);
        edited = true;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    /**
     * @return the information as a JSON object, or "" when there is none
     */
    public String getChangesInJson() {
        // Reading clears neither the flag nor the entries, so every call returns the same JSON
        // until setEdited(false); a set flag with no entries still gives "".
        if (!edited || info.isEmpty()) {
            return "";
        }
        return info.toJSONString();
    }
}
