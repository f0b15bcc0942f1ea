/*
 * Holds an immutable banner kind and text and serialises them to JSON nested under the GUI banner
 * tag.
 */
package cip.comp;

import cip.guiapp.GUITagConstants;

import org.json.simple.JSONObject;

/**
 * A banner shown over a page: its kind (e.g. "warning", which plays an
 * alert sound) and its text. It is sent as the page's information.
 */
public class Banner {

    private final String type;
    private final String text;

    public Banner(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /**
     * @return {"banner": {"type": ..., "text": ...}}
     */
    public JSONObject makeJsonObject() {
        // The result has two levels: the inner object holds type and text, and the outer one wraps
        // it under GUITagConstants.TAG_BANNER.
        JSONObject banner = new JSONObject();
        banner.put("type", type);
        banner.put("text", text);
        JSONObject obj = new JSONObject();
        obj.put(GUITagConstants.TAG_BANNER, banner);
        return obj;
    }
}
