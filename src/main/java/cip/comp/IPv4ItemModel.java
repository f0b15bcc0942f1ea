package cip.comp;

import cip.accessibility.VF_Params;
import cip.io.NetUtil;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.setg.SettingsMediatorFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import org.json.simple.JSONObject;

/**
 * An IPv4 address edited as four segments held in editStr. Only the segment at editingIndex
 * receives typed text.
 */
public class IPv4ItemModel extends InputItemModel implements SegmentalInputIF {
    // IP address field data masks
    static final private int FIELD_EDITINGINDEX = 0x0200;
    /**
     * One change bit per segment and one for editingIndex. Each setter ORs its bit into
     * changeMask, so makeChangedJsonObject sends only what moved.
     */
    static final private int FIELD_EDITINGSTRING1 = 0x0400;
    static final private int FIELD_EDITINGSTRING2 = 0x0800;
    static final private int FIELD_EDITINGSTRING3 = 0x1000;
    static final private int FIELD_EDITINGSTRING4 = 0x2000;
    
    private String[] editStr; // Edited IP address string   
    private int editingIndex = 0; // The field item being edited
    
    /**
     * Constructor
     */
	public IPv4ItemModel(String fieldId, int fieldIndex, String label, Property prop) {
		super(fieldId, fieldIndex, KateProperty.KATE_IPV4ADDR, prop);
		type = 4;
		setLabel(label);
		setEditable(false);
		// Three characters is the width of one segment, such as 255.
		setAllowedMaxChars(3);
		setShowKate(false);
		if (prop != null) {
		    prop.setValidator(SettingsMediatorFactory.getMediator());
		}
    }
	
	/*
	 * Converts IP address value into a 4-dimension array. 
	 */
	public void initEditStr() {
		if (editStr == null) {
			editStr = new String[4];
		}
		String ipAddress = getPropertyValue();
		long ip = NetUtil.dottedIpToInt(ipAddress);
		// A result of -1 or 0 leaves all four segments empty.
		if (ip == -1L || ip == 0L) {
			for(int i=0; i<4; i++) {
				editStr[i] = "";
			}
		} else {
			StringTokenizer st = new StringTokenizer(ipAddress, ".");
			for(int i=0; i<4; i++) {
				// Expects exactly four dot-separated tokens in the property value.
				editStr[i] = (String)st.nextToken();
			}
		}
		
		// The cursor goes to the end of the first segment, and every segment bit is set so the
		// view gets all four.
		setEditingIndex(0);
		setCursorPosition(editStr[0].length());
		setSelectionEnd(editStr[0].length());
		
		changeMask |= FIELD_EDITINGSTRING1;
		changeMask |= FIELD_EDITINGSTRING2;
		changeMask |= FIELD_EDITINGSTRING3;
		changeMask |= FIELD_EDITINGSTRING4;
		changeMask |= 4;		
	}
	
    /** 
     * Restores the edit fields from a dotted address string
     * @param s
     *            String value
     */
	public void restoreEditStr(String s) {
		if (editStr == null) {
			editStr = new String[4];
		}
				
		// "..." is what four empty segments join to in getValue, so it restores as empty.
		if (s == null || s.length() <= 0 || s.equals("...")) {
			for (int i = 0; i < 4; i++) {
				editStr[i] = "";
			}
		} else {
			int start = 0;
			int end = 0;
			StringBuffer b = new StringBuffer(s);
			for (int i = 0; i < 4; i++) {
				// For example, "10..2.3" splits into "10", "", "2" and "3". The last segment runs
				// to the end of the string.
				end = (i < 3) ? b.indexOf(".", start) : b.length();
				editStr[i] = b.substring(start, end);
				start = end + 1;
			}
		}

		setEditingIndex(0);
		setCursorPosition(editStr[0].length());
		setSelectionEnd(editStr[0].length());
		
		changeMask |= FIELD_EDITINGSTRING1;
		changeMask |= FIELD_EDITINGSTRING2;
		changeMask |= FIELD_EDITINGSTRING3;
		changeMask |= FIELD_EDITINGSTRING4;
		changeMask |= 4;		
	}

	@Override
	public String getDataString() {
		return getEditingString();
	}
	
	@Override
	public void setData(Object obj) {
		// When editable, dotless text goes into the current segment. Anything else is taken as a
		// full dotted address and re-split.
		if (isEditable() && (obj == null || obj.toString().indexOf(".") < 0)) {
			// parse KATE entry
		    setEditingString((obj == null ? "" : obj.toString()));
		} else {
			// parse dotted IP address
		    super.setData(obj);
		    initEditStr();
		}
	}

	@Override
	protected String getValue() {
		// When not editable, the property value is returned as is, and editStr is not read.
		if (!isEditable()) {
			return getPropertyValue();
		}
		
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < (editStr.length - 1); i++) {
			b.append(editStr[i]).append(".");
		}
		b.append(editStr[3]);

		// Four empty segments join to "...", which is reported as an empty address.
		if (b.toString().equals("...")) {
			return "";
		} else {
			return b.toString();
		}
	}

	@Override
	protected void reset() {
		initEditStr();
	}	
	
	public boolean resetOnInputStart(){
		return true;
	}
	
	/**
	 * Returns this IP address field object in Json format.
	 * @return JSONObject
	 */
	public JSONObject makeJsonObject() {    	
		JSONObject json = super.makeJsonObject();
		json.put("ipv4EditingIndex", editingIndex);
		json.put("ipv4EditString1", editStr[0]);
		json.put("ipv4EditString2", editStr[1]);
		json.put("ipv4EditString3", editStr[2]);
		json.put("ipv4EditString4", editStr[3]);
		return json;
	}
	
	/**
	 * Returns changed fields of this IP address field object in Json format.
	 * @return JSONObject
	 */    
	protected JSONObject makeChangedJsonObject() {
		JSONObject json = super.makeChangedJsonObject();
		if ((changeMask & FIELD_EDITINGINDEX) != 0) {
			json.put("ipv4EditingIndex", editingIndex);
		}
		if ((changeMask & FIELD_EDITINGSTRING1) != 0) {
			json.put("ipv4EditString1", editStr[0]);
		}	
		if ((changeMask & FIELD_EDITINGSTRING2) != 0) {
			json.put("ipv4EditString2", editStr[1]);
		}	
		if ((changeMask & FIELD_EDITINGSTRING3) != 0) {
			json.put("ipv4EditString3", editStr[2]);
		}
		if ((changeMask & FIELD_EDITINGSTRING4) != 0) {
			json.put("ipv4EditString4", editStr[3]);
		}
		return json;
	}	
	
    // Gets current IP address string from editStr 
    public String getIPAddress() {
    	return getValue();
    }
    
    /*
     * Returns current editing string
     * @return String
     */
	public String getEditingString() {
		// editingIndex is kept in 0..3 by changeEditingField.
		return editStr[editingIndex];
	}
	
	/*
	 * Sets edited IP address field 
	 */
	public void setEditingString(String str) {
		// Only the bit for the segment being edited is marked.
		editStr[editingIndex] = str;
	    if (editingIndex == 0) {
	    	changeMask |= FIELD_EDITINGSTRING1;
	    }
	    else if (editingIndex == 1) {
	    	changeMask |= FIELD_EDITINGSTRING2;    
	    }
	    else if (editingIndex == 2) {
	    	changeMask |= FIELD_EDITINGSTRING3;    
	    }
	    else if (editingIndex == 3) {
	    	changeMask |= FIELD_EDITINGSTRING4;    
	    }
	}
	
	/*
	 * Gets the current edit ItemModel index
	 * @return int
	 */
	public int getEditingIndex() {
		return editingIndex;
	}
    
	/*
	 * Sets current editing field
	 */
	public void setEditingIndex(int index) {
	    editingIndex = index;
	    changeMask |= FIELD_EDITINGINDEX;
	}
	
	/*
	 * Changes the current editing ItemModel, if index is within a valid range.
	 */
	public void changeEditingField(int index)
	{
	    int newIndex = index;
	    // An out-of-range index, or the current one, is ignored and leaves the cursor where it is.
	    if (newIndex >= 0 && newIndex < 4 && editingIndex != newIndex)
	    {
	        setEditingIndex(newIndex);
	        
	        // Set to the end of current editing sub-field
	        setCursorPosition(getEditingString().length());
	        setSelectionEnd(getCursorPosition());
	    }
	}
	
	/**
	 * Gets the string to be displayed for this model.
	 * @return String
	 */
	public String getDisplayValue() {
		return getIPAddress();
	}	
	
	/**
	 * Returns the number of address segments.
	 * @return int
	 */
	public int getCount() {
		return editStr.length;
	}

	@Override
	/**
	 * Returns the text to be read for the summary mode
	 * 
	 * @param summaryModeValue
	 * 			One of the following summary values
	 *      ITEM_SUMMARY_INFO_*
	 * @return Collection of string to be read.
	 */
	public Collection getSummaryTextVF(int summaryModeValue) {
		ArrayList summary = new ArrayList();
		String text;

		if (getLabel() != null) {
			summary.add(getLabel());
		}
		text = PhraseTags.getPhraseText(5378);
		summary.add(text);
		
		text = getDisplayValue();
		if (text != null && text.length() > 0) {
			char[] displayValueChars = text.toCharArray();
			for (int i = 0; i < displayValueChars.length; i++) {
				// Each character is announced separately. getVFStringParams makes the periods read
				// as "dot".
				summary.add(Character.toString(displayValueChars[i]));
			}
		}
		
		if (!isEnabled()) {
			summary.add(PhraseTags.getPhraseText(773));
		}

		return summary;		
	}
	
	@Override
	/**
	 * Returns the parameters for {@link VF_Params} for this particular 
	 * class.
	 * @return The parameters to be used for TTS.
	 */
	public VF_Params getVFStringParams() {
		VF_Params params = new VF_Params();
		// Read periods as "dot" so IP addresses are spoken properly
		params.setPeriodAsDot(true);
		return params;
	}	
}
