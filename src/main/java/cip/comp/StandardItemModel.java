package cip.comp;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.l10n.PhraseTags;

import org.json.simple.JSONObject;

public class StandardItemModel extends ListItemModel
{
    
    /**
     * These values reach the client as the integer "rightStyle", so existing numbers must not
     * change.
     */
    public static final int RIGHT_STYLE_NONE =           0;
    public static final int RIGHT_STYLE_CHECKBOX =       1;
    public static final int RIGHT_STYLE_CHECKMARK =      2;
    public static final int RIGHT_STYLE_RADIOBUTTON =    3;
    public static final int RIGHT_STYLE_TOGGLE_TEXT =    4;
    public static final int RIGHT_STYLE_ICON =           5;
    public static final int RIGHT_STYLE_NEXTPAGE =       6;
    public static final int RIGHT_STYLE_VALUE =          7;
    public static final int RIGHT_STYLE_VALUE_NEXTPAGE = 8;
    public static final int RIGHT_STYLE_SPINNER =        9;
    public static final int RIGHT_STYLE_LOCKED_CHECKBOX =        10;

    /* Item Style, Default == RIGHT_STYLE_NONE */
    private int rightStyle = RIGHT_STYLE_NONE;
    private String description = "";
    private String icon = "";
    private String icon2 = "";
    /** 
     *If this item has section name than the value of SectionName should be a non-empty String
     *if this item doesn't have section name, sectionName must be '' or null
     */
    private String sectionName = "";

    private boolean isSkipVF = false;
    
    /**
     * Set the short description of the list item.
     * 
     * @param desc  - A brief description of the list item field.
     */

    public void setDesc(String desc) {
        description = desc;
        // Bit 8 marks the description. makeChangedJsonObject tests the same literal, so both must
        // change together.
        changeMask |= 8;
    }

    /**
     * Return the short description.
     * 
     */
    public String getDesc() {
        return description;
    }

    /**
     * Set the style of the right part of the item (RIGHT_STYLE_xxx). It is sent with the whole item.
     */
    public void setRightStyle(int rightStyle) {
        this.rightStyle = rightStyle;
    }

    /**
     * Returns the label value of the item.
     */
    
    protected String getValue(){
        return labelValue;
    };

    /**
     * Does not touch the change mask, so a new icon reaches the client only through
     * makeJsonObject.
     */
    public void setIcon(String iconValue)
    {
        this.icon = iconValue;
    }

    /**
     * A cue is spoken only when the accessibility service is on, the state really changes and
     * isSkipVF is false. The state is stored in every case.
     */
    public void setItemState(int state){
        // Speak a cue through the accessibility service when the item state changes,
        // unless "isSkipVF" is set.
        if (VF_Service.isEnabled() && this.itemState != state && isSkipVF == false)
        {     
            String str = PhraseTags.getPhraseText(5375);
            
            VF_Params mParam = new VF_Params();
            String strBuff[] = new String[1];
            strBuff[0] = str;

            VF_Service.vf_doTTS(strBuff, 0, 0, 0, mParam);
        }

        this.itemState = state;
    }

    public JSONObject makeJsonObject() {
        JSONObject curObj = super.makeJsonObject();
        curObj.put("rightStyle", rightStyle);
        curObj.put("desc", description);
        curObj.put("iconValue", icon);
        curObj.put("iconValue2", icon2);
        curObj.put("sectionName", sectionName);
        curObj.put("itemState", itemState);
        return curObj;        
    }   

    /**
     * Only the description is added here; the other fields of this class appear only in the full
     * object.
     */
    protected JSONObject makeChangedJsonObject() {
        JSONObject curObj = super.makeChangedJsonObject();
        if ((changeMask & 8) != 0) {
            curObj.put("desc", getDesc());
        }
        return curObj;
    }

    public static class Builder extends 
        ListItemModel.Builder<StandardItemModel, StandardItemModel.Builder>
    {
        @Override
        protected StandardItemModel create()
        {
            StandardItemModel instance = new StandardItemModel();
            // The type is fixed here; the type() override below ignores its argument.
            instance.setType(1);

            return instance;
        }

        /**
         * Builder setters write fields directly and set no change-mask bits.
         */
        public StandardItemModel.Builder rightStyle(int rightStyle)
        {
            ((StandardItemModel)item).rightStyle = rightStyle;
            return this;
        }

        public StandardItemModel.Builder description(String description)
        {
            ((StandardItemModel)item).description = description;
            return this;
        }

        public StandardItemModel.Builder icon(String icon)
        {
            ((StandardItemModel)item).icon = icon;
            return this;
        }

        public StandardItemModel.Builder icon2(String icon2)
        {
            ((StandardItemModel)item).icon2 = icon2;
            return this;
        }

        /**  
        * If this item has section name than the value of SectionName should be a non-empty String
        * if this item doesn't have section name, sectionName must be '' or null
        * 
        * @param sectionName
        *            Sets the section divider name that references this item.
        */
        public StandardItemModel.Builder sectionName(String sectionName)
        {
            ((StandardItemModel)item).sectionName = sectionName;
            return this;
        }

        @Override
        public StandardItemModel build()
        {
            // Returns the same instance the builder keeps editing, so later builder calls still
            // change the built item.
            return item;
        }

        @Override
        public StandardItemModel.Builder type(int type)
        {
            // Ignores the argument, keeping the type set in create.
            return this;
        }

        @Override
        protected StandardItemModel.Builder self()
        {
            return this;
        }
    }
}
