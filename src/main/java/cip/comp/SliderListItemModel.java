/*
 * An icon list item that also carries a slider caption, which is sent to the client in the full
 * JSON form and in the delta form whenever it changes.
 */
package cip.comp;

import cip.props.Property;

import org.json.simple.JSONObject;

public class SliderListItemModel extends IconListItemModel 
{
    /**
     * Change-mask bit for sliderText; makeChangedJsonObject adds the text only while this bit is
     * set.
     */
    private static final int FIELD_SLIDER_TEXT    = (1<<8);  
    private String sliderText = "";

    public SliderListItemModel(int id, String label, int image, String desc, String value, Property property, String iconValue1, String iconValue2, String sliderText_) 
    {
        super(id, label, image, desc, value, property, iconValue1, false, "", iconValue2);
        // Assigned without setting the change bit, so the starting text travels only in the full
        // makeJsonObject output.
        sliderText = sliderText_;
    }

    public String getSliderText()
    {
        return sliderText;
    }

    public void setSliderText(String text)
    {
        sliderText = text;
        changeMask |= FIELD_SLIDER_TEXT;
    }
    
    public JSONObject makeJsonObject()
    {
        JSONObject curObj = super.makeJsonObject();
        curObj.put("sliderText", sliderText);
        return curObj;
    };

    /**
     * Adds sliderText to the superclass delta only when setSliderText has flagged it since the
     * mask was last cleared.
     */
    public JSONObject makeChangedJsonObject()
    {
        JSONObject curObj = super.makeChangedJsonObject();
        if ((changeMask & FIELD_SLIDER_TEXT) != 0)
        {
            curObj.put("sliderText", sliderText);
        }
        return curObj;
    }
}
