package cip.comp;

import cip.props.Property;
import cip.util.StringEnum;

import org.json.simple.JSONObject;

/**
 * An abstract class for a editable SegmentalInputItemModel item. For a segmental editable field, its
 * display name and real value is not the same because that there are some characters inserted
 * for readibility.
 * 
 */
public abstract class SegmentalInputItemModel extends InputItemModel implements
        SegmentalInputIF {

    /**
     * Change-mask bits 512 and 1024 for the two fields this class adds; they must stay distinct
     * from the other bits set in changeMask.
     */
    protected static final int FIELD_EDITINGINDEX   = 1 << 9;
    protected static final int FIELD_SEGMENTS       = 1 << 10;

    /** index of the segment which user is editing now */
    protected int editingIndex =0;
    
    /** the separator between segments when display */
    protected String  SEGMENT_SEPERATOR;
    /** the string of each segment */
    protected String[] editStr;

    /**
     * This class works with a Data that can split into some segments. E.g. An IPv4 address
     * can split to 4 numbers. A time can split into three numbers with inputs from StringItem
     * and Choicegroup.
     * <p>
     * @param id the name of the property. 
     * @param value the value of the field
     * @param mode the mode of the field
     * @param label
     *       String object that defines the Label for the TextField.  Passed up to the
     *       super class TextField and utilized in the display.  A value of null  will
     *       prevent the TextField from being displayed. 
     */
    public SegmentalInputItemModel(String id, int value, StringEnum mode, String label, Property property) {
        // This constructor does not call initEditStr, so editStr stays null until a subclass fills
        // it. getEditingString, getCount and the JSON methods need it set.
        super(id, value, mode, property);
        type = 22;
        setLabel(label);
    }

    /**
     * This class works with a Data that can split into some segments. E.g. An IPv4 address
     * can split to 4 numbers. A time can split into three numbers with inputs from StringItem
     * and Choicegroup.
     * <p>
     * @param id the name of the property. 
     * @param value the value of the field
     * @param mode the mode of the field
     * @param label
     *       String object that defines the Label for the TextField.  Passed up to the
     *       super class TextField and utilized in the display.  A value of null  will
     *       prevent the TextField from being displayed. 
     */
    public SegmentalInputItemModel(String id, int value, StringEnum mode, String label, Object data) {
        super(id, value, mode, null );
        this.data = data;
        type = 22;
        setLabel(label);
        // Called from the constructor, so a subclass's initEditStr runs before that subclass's own
        // field initializers and constructor body.
        initEditStr();
    }
    
    /**
     * initial the editStr Array
     * override this method to initial with different format.
     */
    public abstract void initEditStr();

    /**
     * restore the editStr array from a given value String
     * override this method to use with method initEditStr
     */
    public abstract void restoreEditStr(String value);

    /**
     * check if the input Data is a valid one.
     * override this method to implement your bussiness value.
     *   
     */
    public abstract boolean isInputValid();  

    public void setData(Object data)
    {
        // While editing, new data replaces only the current segment. Otherwise the whole value is
        // stored and the segments are rebuilt from it.
        if (isEditable())
        {  
            setEditingString(data == null ? "" : data.toString());
        }
        else
        {
            super.setData( data );
            initEditStr();
        }
    }

    public String getDataString()
    {
        // Only the segment being edited, not the whole value.
        return getEditingString();
    }
    
    public JSONObject makeJsonObject()
    {
        JSONObject curObj = super.makeJsonObject();        
        curObj.put("editingIndex", editingIndex);
        curObj.put("segments",editStr);
        return curObj;
    }    

    protected JSONObject makeChangedJsonObject()
    {
        JSONObject curObj = super.makeChangedJsonObject();
        // Only fields flagged since the last clear are added, so an unchanged index or segment
        // list is not resent.
        if ((changeMask & FIELD_EDITINGINDEX) != 0)
        {
            curObj.put("editingIndex", editingIndex);
        }      
        if ((changeMask & FIELD_SEGMENTS) != 0)
        {
            curObj.put("segments",editStr);
        }      
        return curObj;
    }    

    /**
     * Return segment string which user is editing now.
     * @return the editingString
     */
    public String getEditingString() {
        // Throws ArrayIndexOutOfBoundsException if editingIndex lies outside editStr.
        return editStr[editingIndex];        
    }

    /**
     * set the segments string that user is editing now.
     * @param editingString the string
     */
    public void setEditingString(String editingString) {
        editStr[editingIndex] = editingString;
        changeMask |= FIELD_SEGMENTS;
    }

    /**
     * Return index which segment user is editing.
     * @return the current index
     */
    public int getEditingIndex() {
        return editingIndex;
    }

    /**
     * set the current index of segment that user is editing.
     * @param editingIndex 
     */
    public void setEditingIndex(int editingIndex) {
        // No range check here; changeEditingField is the checked path.
        this.editingIndex = editingIndex;
        changeMask |= FIELD_EDITINGINDEX;
    }
    
    /**
     * notify the model to change the editing field index
     * @param index  The index of the field that is current being edited
     */
    public void changeEditingField(int index) {
        // Out-of-range or unchanged indexes are ignored. A switch puts the cursor at the end of
        // the new segment with an empty selection, e.g. segment "168" gives cursor and selection
        // end 3.
        if(index>=0&&index<editStr.length){
            if(editingIndex!=index){
                setEditingIndex(index);
                setCursorPosition(getEditingString().length());
                setSelectionEnd(getCursorPosition());
            }                
        }
    }

    /**
     * Return the count of String segments.
     * @return the count of String segments.
     */
    public int getCount() {
        return editStr.length;
    }

    /**
     * Return the display value of the field.
     */
    public String getValue() {
        return getDisplayValue();
    }
    
}
