package cip.srvc;

import cip.app.Feature;
import cip.comp.ListItemWithSoftkeyModel;
import cip.util.IntegerValue;

import org.json.simple.JSONObject;

/**
 * List item model for XSI menus.  Besides the list item data it carries an
 * icon index, the page url, an icon state, an optional icon value and, for
 * touch menu items, the touch area of the item.
 */
public class XsiMenuListItemModel extends ListItemWithSoftkeyModel {
    /** index into the icon data array */
    private int iconIndex = -1;
    private String url = null;
    private IntegerValue state = new IntegerValue();
    /** iconValue*/
    private String icon = null;    	
    /**
     * Bit in changeMask set by setIcon. makeChangedJsonObject sends iconValue only while this bit
     * is set.
     */
    private static final int FIELD_ICON = 0x08;
    private Feature[] featureSet = new Feature[16];
    private XsiTouchAreaData touchArea;
    
    /**
     * XsiMenuListItemModel constructor
     * 
     * @param iconIndex the index into the icon data array where the icon for this listitem is located
     * @param label the label
     * @param url the page url
     * @param detail the second line of text
     * @param hint the hint text
     */
    public XsiMenuListItemModel (int iconIndex, String label, String url, 
		String detail, String hint) {
        super (getItemType(url),label,0,detail,hint,null,
	    	true,false,url);
        this.iconIndex = iconIndex;
        this.url = url;
        setData (url);
    }
    
    /**
     * XsiMenuListItemModel constructor for touch menu items
     * 
     * @param iconIndex the index into the icon data array where the icon for this listitem is located
     * @param label the label
     * @param url the page url
     * @param detail the second line of text
     * @param hint the hint text
     * @param touchArea the touch area of the item
     */
    public XsiMenuListItemModel (int iconIndex, String label, String url, 
		String detail, String hint, XsiTouchAreaData touchArea) {
        // Touch items use type 44. makeJsonObject checks for this type before adding the touch
        // area.
        super (44,label,0,detail,hint,null,true,false,url);
        this.iconIndex = iconIndex;
        this.url = url;
        setData (url);
        this.touchArea = touchArea;
    }

	    
    /**
     * XsiMenuListItemModel constructor
     *
     * @param iconIndex the index into the icon data array where the icon for this listitem is located
     * @param label the label
     * @param url the page url
     * @param detail the second line of text
     * @param hint the hint text
     * @param features the list item's feature set
     */
    public XsiMenuListItemModel (int iconIndex, String label, 
	    String url, String detail, String hint, Feature[] features) {
        super (getItemType(url),label,0,detail,hint,null,
	   	true,false,url,features);
        this.iconIndex = iconIndex;
        this.url = url;
        setData (url);
    }
    
    
    /**
     * XsiMenuListItemModel constructor
     *
     * @param url the page url
     * @param label the label
     * @param detail the second line of text
     */
    public XsiMenuListItemModel (String url, String label, String detail) {
        // This constructor passes no hint, and neither sets data nor an icon index, so iconIndex
        // stays -1.
        super (getItemType(url),label,0,detail,null,null,
	   	true,false,url);
        this.url = url;
    }

    /**
     * XsiMenuListItemModel constructor with an icon value
     * 
     * @param iconIndex the index into the icon data array where the icon for this listitem is located
     * @param listItemIndex the listItem index into the listModel of items
     * @param label the label
     * @param url the page url
     * @param detail the second line of text
     * @param icon icon
     * @param features the list item's feature set
     */    
    public XsiMenuListItemModel (int iconIndex, int listItemIndex, String label, String url, String detail,String icon, Feature[] features){
    	
        // This constructor sends an empty hint and does not set data to the url, unlike the ones
        // that take no icon.
        super (getIconItemType(url),label,listItemIndex,detail,"",null,
        	   	true,false,url,features);
        this.iconIndex = iconIndex;
        this.url = url;
        this.icon = icon;
         
    }
  
    
    /**
     * Returns the item type of menu list items
     */
    public static int getItemType(String url){
    	
    	// Returns 40 whatever the url.
    	return 40;
    	
    }
    
    /**
     * Returns the item type of menu list items with an icon
     */
    public static int getIconItemType(String url){
    	
    	// Returns 40 whatever the url, the same as getItemType.
    	return 40;
    	
    }

    /**
     * Replace all the fields set in the hash table.
     *
     * @return the hash table whose entries represent
     *	each field that must be updated on the client.
     */
    public JSONObject makeJsonObject ()
    {	
		JSONObject json = super.makeJsonObject();
		// A null or empty icon adds no iconValue key.
		if (this.icon != null && this.icon.length() > 0){
			json.put("iconValue", this.icon); 
		}
		// The touch fields are added only for type 44 items that have a touch area.
		if(this.type == 44 && touchArea != null)
		{
		    json.put("touchX", touchArea.getItemX());
                    json.put("touchY", touchArea.getItemY());
		    json.put("touchWidth", touchArea.getItemWidth());
		    json.put("touchHeight", touchArea.getItemHeight()); 
		}
	return json;
    }

    /**
     * Replace the fields in the hash table that have chnaged.
     *
     * @return the hash table whose entries represent
     *	each field that must be updated on the client.
     */
	    
    protected JSONObject makeChangedJsonObject ()
    {	
    	JSONObject json = super.makeChangedJsonObject();
		if ((changeMask & FIELD_ICON) != 0)
		{
			// Even with the bit set, a null or empty icon adds no iconValue key.
			if (this.icon != null && this.icon.length() > 0)
			{
				json.put("iconValue", this.icon);
			}
		}
    	return json;
    }

    /** getIconIndex
     *
     * @return the iconIndex for the current list item model
     *
     */
    public int getIconIndex () {
	    return this.iconIndex;
    }    

    /** setIconIndex
     *
     * @param iconIndex the iconIndex for the current list item model
     */
    public void setIconIndex (int iconIndex) {
    	this.iconIndex = iconIndex;
    }

    /** get Url
     * @return the page url
     */
    public String getUrl() {
        return url;
    }
    /** set Url
     *
     * @param url the new URL for the current list item model
     */
    public void setUrl (String url) {
        this.url = url;
        // Keeps the item data equal to the url, as the constructors that call setData do.
        this.setData(url);
    }
    
    /**
     * XsiIconFileMenuResponse compares this with an icon state id to avoid applying the same icon
     * again.
     */
    public final void setState(int state) {
        this.state.set(state);
    }
    
    public final int getState() {
        return this.state.get();
    }   

    public String getIcon() {
	return this.icon;
    }
	
    public void setIcon(String icon) {
	this.icon = icon;
	// The change bit is set on every call, even when the value is unchanged or null.
	changeMask |= FIELD_ICON;
    }
}
