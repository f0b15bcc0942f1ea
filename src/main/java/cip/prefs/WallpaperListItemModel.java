/*
 * Wallpaper list row that adds two toggle icon names to the parent's JSON and keeps a light-theme
 * flag. The six-argument constructor makes type 32 rows with accessibility type 2, the
 * eight-argument one also sets the icons, and the five-argument one makes type 18 rows with a
 * theme label. The row's display value is its voice label value, or empty when that is unset.
 */
package cip.prefs;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.comp.IconListItemModel;
import cip.props.Property;

import org.json.simple.JSONObject;

/**
 * ListItemModel for WallpaperMenuModel
 *
 */

public final class WallpaperListItemModel extends IconListItemModel {

    private String toggleIcon1;
    private String toggleIcon2;

    private boolean lightTheme = false;

    /**
     * Delegates to the six-argument constructor, then sets the icons.
     */
    public WallpaperListItemModel(String id, int index, String label, String value, Property p, Object data, String toggleIcon1, String toggleIcon2) {
        this(id, index, label, value, p, data);
        this.toggleIcon1 = toggleIcon1;
        this.toggleIcon2 = toggleIcon2;
    }

    public void setToggleIcon(String toggleIcon1, String toggleIcon2) {

        this.toggleIcon1 = toggleIcon1;
        this.toggleIcon2 = toggleIcon2;
    }

    public WallpaperListItemModel(String id, int index, String label, String value, Property p, Object data) {
        super(32, id, index, label, value, p, "", data);
        this.type_accessibility = 2;
    }

    public WallpaperListItemModel(String id, int lineIndex, String label, String value, String themeLabel) {
        super(18, id, lineIndex, label, value, null, "", false, "", themeLabel);
    }

    public JSONObject makeJsonObject() {
        JSONObject listitem = super.makeJsonObject();
        // Rows built without icons write null for both keys.
        listitem.put("toggleIcon1", toggleIcon1);
        listitem.put("toggleIcon2", toggleIcon2);
        return listitem;
    }

    public void setThemeStyle(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    public String getLabelValueVF() {
        if (labelValueVF != null) return labelValueVF;
        return "";
    }

    /**
     * Stores the flag and speaks the current voice label value when voice feedback is enabled, so
     * callers set that value first; the menu calls setLabelValueVF just before this.
     */
    public void switchThemeStyle(boolean lightTheme) {

        this.lightTheme = lightTheme;

        String toSpeak = getLabelValueVF();
        if (VF_Service.isEnabled()) {
            VF_Service.vf_doTTS(new String[]{toSpeak}, 0, 0, 0, new VF_Params());
        }
    }

    /**
     * Shows the same text that is spoken, never null.
     */
    public String getDisplayValue() {
        return getLabelValueVF();
    }
}
