/*
 * Wraps one call filter as a list item over a CallsFilterMenuItemData, with a separate note that
 * is written into the item's JSON. Items sort by filter index. setNote marks the note in
 * changeMask, so makeChangedJsonObject includes the note only after it has changed.
 */
package cip.prefs;

import cip.comp.ListItemModel;

import java.util.Observable;
import java.util.Observer;

import org.json.simple.JSONObject;

public class CallsFilterMenuItemModel extends ListItemModel implements Comparable, Observer {

	/**
	 * Note field
	 */
	protected String note;
 	protected static final int FIELD_NOTE			= 8;
		
	/**
	 * The item id is the filter index as a string and the value is the filter label; a null note
	 * in the data becomes "".
	 */
	public CallsFilterMenuItemModel(int typeId, String name, Object data){
		super(typeId, new String("" + ((CallsFilterMenuItemData)data).getFilterIndex()), 0, name, ((CallsFilterMenuItemData)data).getFilterLabel(), null, false, true, data, 2);
		note = "";
		if( ((CallsFilterMenuItemData)data).getNote() != null)
			note = ((CallsFilterMenuItemData)data).getNote();
	}

	public String getValue() {
		return ((CallsFilterMenuItemData)getData()).getFilterLabel();
	}

	public String getDisplayValue() {
		return "";
	}

	/**
	 * Writes the new label into the data and into the item's own label so both stay in step.
	 */
	public void setValue(String value) {
		CallsFilterMenuItemData data = (CallsFilterMenuItemData)getData();
		data.setFilterLabel(value);
		setData(data);
		setLabel(value);
	}
	
	/**
	 * Sorts ascending by filter index: with 2 here and 5 in obj, indexObj > tempIndex gives -1, so
	 * this item comes first.
	 */
	public int compareTo(Object obj) {
		if(this == obj) return 0 ;		
		long indexObj = ((CallsFilterMenuItemData) ((CallsFilterMenuItemModel)obj).getData()).getFilterIndex();
		long tempIndex = ((CallsFilterMenuItemData) getData()).getFilterIndex();
		return indexObj > tempIndex?-1:(indexObj == tempIndex?0:1);
	}
	
	public void update(Observable arg0, Object arg1){
		
	}	

	public String getNote(){
		return note;
	}
	/**
	 * FIELD_NOTE is bit 8 of changeMask, which makeChangedJsonObject checks before it emits
	 * "note".
	 */
	public void setNote(String note)              {
		this.note                  = note;
		changeMask                |= FIELD_NOTE;
	}
	
	public JSONObject makeJsonObject()
	{
		JSONObject listItemJso = super.makeJsonObject();
		listItemJso.put("note", note);

		return listItemJso;
	}
	protected JSONObject makeChangedJsonObject()
	{
		JSONObject messagesJso = super.makeChangedJsonObject();
		if ((changeMask & FIELD_NOTE) != 0) messagesJso.put("note", note);
		return messagesJso;
	}
}
