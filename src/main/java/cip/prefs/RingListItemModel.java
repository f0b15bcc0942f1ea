/*
 * List item for a ringtone choice whose data object is a RingItemData; it adds an icon and an item
 * state to the JSON sent for the item. Identity rests on ringtone type plus label: equals and
 * hashCode use both, while compareTo sorts by label alone, ignoring case. makeJsonObject always
 * adds the two extra fields, and makeChangedJsonObject adds each one only when its bit is set in
 * changeMask.
 */
package cip.prefs;

import cip.comp.IconListItemModel;

import org.json.simple.JSONObject;

public final class RingListItemModel extends IconListItemModel implements Comparable {

    //this item have an icon field
    private static final int FIELD_ICON              = 1 << 3;
    /**
     * Bit 16 of changeMask marks a changed item state, and bit 8 (FIELD_ICON) marks a changed
     * icon.
     */
    private static final int FIELD_ITEM_STATE        = 1 << 4;

    public RingListItemModel(String attributeName, int itemIndex, String itemId,
            String itemValue,
            boolean enabled,
            Object theRingItemData)
    {
        super(32, attributeName, itemIndex, itemId,
            itemValue, null,
            "", theRingItemData);

        this.enabled = enabled;
		type_accessibility = 2;
    }

    /**
     * Reads the display value from the RingItemData data; any other data type makes the cast
     * throw.
     */
    public String getValue() {
        return ( (RingItemData) this.getData()).getDisplayValue();
    }

     /**
     * Method from Comparable to enable sorting
     */
    public int compareTo(Object o) {
  		if (this == o) {
			return 0;
		}
        // Labels that differ only in case compare as 0 even when equals is false, so sort order is
        // not tied to equality.
        return this.getLabel().compareToIgnoreCase(((RingListItemModel)o).getLabel());
    }

	public boolean equals(Object obj) {
		if ( this == obj ) return true;
		if ( !( obj instanceof RingListItemModel ) ) return false;

        RingItemData thisData = (RingItemData) this.getData();
        RingItemData objData = (RingItemData) ((RingListItemModel)obj).getData();
        //ring type and label identify an item
		if ((thisData.getRingtoneType() == objData.getRingtoneType()) &&
             this.getLabel().equals (((RingListItemModel)obj).getLabel())) {
            return true;
        }

		return false;
	}

    /**
     * Mixes the same two fields that equals uses; for ringtone type 2 and label hash h the result
     * is 37*(37+2)+h = 1443+h.
     */
    public int hashCode() {
		int result = 1;
        RingItemData thisData = (RingItemData) this.getData();
		result = 37*result + thisData.getRingtoneType();
		result = 37*result + this.getLabel().hashCode();
		return result;
	}

     public JSONObject makeJsonObject() {
        JSONObject ring = super.makeJsonObject();
        
        //extended base class members
        ring.put("iconValue", this.getIcon()); 
		ring.put("itemState", this.getItemState());
		       
        return ring;
    }

    public JSONObject makeChangedJsonObject() {
        JSONObject ring = super.makeChangedJsonObject();
        
        if ((this.changeMask & FIELD_ICON) != 0) {
          ring.put("iconValue", this.getIcon());
        }
        	
		if ((this.changeMask & FIELD_ITEM_STATE) != 0) {
            ring.put("itemState", this.getItemState());
		}
		                    
        return ring;
    }    
}
