package cip.comp;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.l10n.PhraseTags;
import cip.props.Property;

import org.json.simple.JSONObject;

/**
 * The model for a list item with an icon.
 */
public class IconListItemModel extends ListItemModel {

	/** Changed mask: type */
	private static final int FIELD_TYPE = 0x0008;
	/** Changed mask: label */
	private static final int FIELD_LABEL = 0x0010;
	/** Changed mask: icon */
	private static final int FIELD_ICON = 0x0020;
	/** Changed mask: itemState */
	private static final int FIELD_ITEM_STATE = 0x0040;	
	/** Changed mask: icon2 */
	private static final int FIELD_ICON2 = 0x0080;

	/**
	 * Bit 7 is FIELD_ICON2 (0x0080), the highest mask bit position this class uses.
	 */
	protected static final int FIELD_MAX_OFFSET = 7; 
	private String icon = "";
	private String icon2 = "";
	private String description = "";
	private boolean isSkipVF = false;
	
	/**
	 * Constructor
	 * @param type
	 *            Item type.
	 * @param label
	 *            Item label.
	 * @param dataString
	 *            Item data.
	 * @param propName
	 *            Property name.
	 * @param iconValue
	 *            Item icon.
	 * @param enabled
	 *            enable state of item
	 */
	public IconListItemModel(int type, String label, String dataString, String propName, String iconValue, boolean enabled) {
        // No item index (-1) and no property. icon2 and the description start empty.
        this(type, label, -1, dataString, propName, null, iconValue, enabled, "", "");
	}
	
        /**
	 * Constructor
	 * @param type
	 *            Item type.
	 * @param label
	 *            Item label.
	 * @param itemIndex
	 *            Item index.
	 * @param dataString
	 *            Item data.
     * @param propName
	 *            Property name.
	 * @param iconValue
	 *            Item icon.
	 */
	public IconListItemModel(int type, String label, int itemIndex, String dataString, String propName, String iconValue) {
        this(type, label, itemIndex, dataString, propName, null, iconValue);
    }
	
	/**
	 * Constructor
	 * 
	 * @param type
	 *            Item type.
	 * @param label
	 *            Item label.
	 * @param itemIndex
	 *            Item index.
	 * @param dataString
	 *            Item data.
	 * @param propName
	 *            Property name.
	 * @param prop
	 *            Property.
	 * @param iconValue
	 *            Item icon.
	 */
	public IconListItemModel(int type, String label, int itemIndex, String dataString, String propName, Property prop, String iconValue) {
        this(type, label, itemIndex, dataString, propName, prop, iconValue, false);
	}
	
	/**
	 * Constructor
	 * 
	 * @param type
	 *            Item type.
	 * @param label
	 *            Item label.
	 * @param itemIndex
	 *            Item index.
	 * @param dataString
	 *            Item data.
	 * @param propName
	 *            Property name.
	 * @param prop
	 *            Property.
	 * @param iconValue
	 *            Item icon.
	 * @param enabled
	 *            enable state of item
	 */
	public IconListItemModel(int type, String label, int itemIndex, String dataString, String propName, Property prop, String iconValue,
			boolean enabled) {
        this(type, label, itemIndex, dataString, propName, prop, iconValue, (Object) null, enabled);
	}
	
	/**
	 * Constructor
	 * 
	 * @param type
	 *            Item type.
	 * @param label
	 *            Item label.
	 * @param itemIndex
	 *            Item index.
	 * @param dataString
	 *            Item data.
	 * @param propName
	 *            Property name.
	 * @param prop
	 *            Property.
	 * @param iconValue
	 *            Item icon.
     * @param data
	 *            Associated data.
	 */
	public IconListItemModel(int type, String label, int itemIndex, String dataString, String propName, Property prop, String iconValue, Object data) {
        this(type, label, itemIndex, dataString, propName, prop, iconValue, data, false);
	}	
	
	/**
	 * Constructor
	 * 
	 * @param type
	 *            Item type.
	 * @param label
	 *            Item label.
	 * @param itemIndex
	 *            Item index.
	 * @param dataString
	 *            Item data.
	 * @param propName
	 *            Property name.
	 * @param prop
	 *            Property.
	 * @param iconValue
	 *            Item icon.
     * @param data
	 *            Associated data.
	 * @param enable
	 *            enable state of item
	 */
	public IconListItemModel(int type, String label, int itemIndex, String dataString, String propName, Property prop, String iconValue, Object data,
			boolean enable) {
        // The delegated constructor has no data parameter, so data is assigned after it returns.
        this(type, label, itemIndex, dataString, propName, prop, iconValue, enable, "", "");
        this.data = data;
	}
	
	/**
	 * Constructor
	 * 
	 * @param type
	 *            Item type.
	 * @param label
	 *            Item label.
	 * @param itemIndex
	 *            Item index.
	 * @param dataString
	 *            Item data.
	 * @param propName
	 *            Property name.
	 * @param prop
	 *            Property.
	 * @param iconValue
	 *            Item icon.
	 * @param width
	 *            Item width.
	 */
	public IconListItemModel(int type, String label, int itemIndex, String dataString, String propName, Property prop, String iconValue, int width) {
		// This path passes no enabled flag. icon2 and the description keep their empty defaults.
		super(type, label, itemIndex, dataString, propName, prop, true, false, null, width);
		icon = iconValue;
	}
	
    /**
     * Constructor
     * 
     * @param type
     *            Item type.
     * @param label
     *            Item label.
     * @param itemIndex
     *            Item index.
     * @param dataString
     *            Item data.
     * @param propName
     *            Property name.
     * @param prop
     *            Property.
     * @param iconValue
     *            Item icon.
     * @param enabled
     *            enabled
     * @param iconValue2
     *            Item icon2.
     * @param desc
     *            Item description.
     */
	public IconListItemModel(int type, String label, int itemIndex, String dataString, String propName, Property prop, String iconValue, boolean enabled, String iconValue2,
			String desc) {
		// The main constructor; the others end here or at the width constructor.
		super(type, label, itemIndex, dataString, propName, prop, true, false, null, 0, enabled);
		icon = iconValue;
		icon2 = iconValue2;
		description = desc;
	}
	
    /**
     * Constructor
     * 
     * @param index
     *            Item index.
     * @param dataString
     *            Item data.
     * @param iconValue
     *            Item icon.
     */
	public IconListItemModel(int index, String dataString, String iconValue) {
		// Type 15 with an empty label and no property.
		super(15, "", index, dataString, "", null, true, false, null, 0);
		icon = iconValue;
		// Type, label and icon are marked changed so that the first changed JSON carries them.
		changeMask |= 0x0004 | FIELD_TYPE | FIELD_LABEL | FIELD_ICON;
	}	

	/**
	 * Sets associated icon.
	 * @param iconValue
	 */
	public void setIcon(String iconValue) {
		icon = iconValue;
		changeMask |= FIELD_ICON;
	}

	/**
	 * Return associated icon.
	 * @return icon
	 */
	public String getIcon() {
		return icon;
	}
	
	/**
	 * Set associated icon2.
	 * @param iconValue2
	 */
	public void setIcon2(String iconValue2) {
		icon2 = iconValue2;
		changeMask |= FIELD_ICON2;
	}
	
	/**
	 * Return associated icon2.
	 * @return icon2
	 */
	public String getIcon2() {
		return icon2;
	}
	
	/**
	 * Sets the description of this item.
	 * @param desc
	 *            new value for description.
	 */
	public void setDescription(String desc) {
		// The description sets no change bit, so only makeJsonObject reports it.
		description = desc;
	}
	
	/**
	 * Return description of this item.
	 * @return description
	 */
	public String getDescription() {
		return description;
	}	
	
	/**
	 * Sets the item state of this item.
	 * @param state
	 *            new value for itemState
	 */
	public void setItemState(int state) {
		// TTS plays only on a real state change, with VF enabled and isSkipVF false. The state is
		// stored in every case.
		if (VF_Service.isEnabled() && (itemState != state) && !isSkipVF) {
			// If the state changes, then play TTS.  This only applies when VF is 
			// enabled, otherwise it should just update without saying anything else.
			VF_Service.vf_doTTS(new String[] {PhraseTags.getPhraseText(5375)},
					0, 0, 0, new VF_Params());
		}
		itemState = state;
		changeMask |= FIELD_ITEM_STATE;
	}
	
	@Override
	public JSONObject makeJsonObject() {    	
		JSONObject json = super.makeJsonObject();
		json.put("iconValue", icon);
		json.put("itemState", itemState);
		json.put("iconValue2", icon2);
		json.put("desc", description);
		return json;
	}

	@Override
	public JSONObject makeChangedJsonObject() {
		JSONObject json = super.makeChangedJsonObject();
		// Type and label are emitted here because this class defines their bits.
		if ((changeMask & FIELD_TYPE) != 0) {
			json.put("type", type);
		}	
		if ((changeMask & FIELD_LABEL) != 0) {
			json.put("labelName", label);
		}
		if ((changeMask & FIELD_ICON) != 0) {
			json.put("iconValue", icon);
		}
		if ((changeMask & FIELD_ICON2) != 0) {
			json.put("iconValue2", icon2);
		}
		if ((changeMask & FIELD_ITEM_STATE) != 0) {
			json.put("itemState", itemState);
		}		
		return json;
	}

	/**
	 * If set to true, will not play TTS even if state changes
	 * @param skipVF - true if VF should be skipped
	 */
	public void setSkipVF(boolean skipVF)
	{
		// This affects only later calls to setItemState.
		this.isSkipVF = skipVF;
	}	
}
