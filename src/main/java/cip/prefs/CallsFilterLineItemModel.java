/*
 * Wraps one call-filter line as a list item built from a CallFilterLineItemData and keeps its
 * fully qualified DN beside it. Items sort by label ignoring case, equality compares labels
 * exactly, and the hash mixes the data's display value with the label.
 */
package cip.prefs;

import cip.comp.ListItemModel;

public final class CallsFilterLineItemModel extends ListItemModel implements Comparable {

	public String fullyQualifiedDn = null;

	/**
	 * The data must be a CallFilterLineItemData or the casts throw ClassCastException; its line
	 * number becomes the item's string id and its display value the item's value.
	 */
	public CallsFilterLineItemModel(boolean checked, String lineNum, String fullyQualifiedDn, Object data){
			super(3, new String("" + ((CallFilterLineItemData)data).getLineNumber()), 0, lineNum, ((CallFilterLineItemData)data).getDisplayValue(), null, checked, false, data, 2);
		this.fullyQualifiedDn = fullyQualifiedDn;
	}

	// Return the fully qualified DN
	public String getFullyQualifiedDn(){
		return fullyQualifiedDn;
	}

	public String getValue() {
		CallFilterLineItemData data = (CallFilterLineItemData)getData();
		return data.getDisplayValue();
	}

	public String getDisplayValue() {
		return "";
	}

	public boolean isCellEditable() {
		return false;
	}

	/**
	 * Only items whose data has a filter index above zero can be checked; null data gives false.
	 */
	public boolean isCellCheckable() {
		CallFilterLineItemData data = (CallFilterLineItemData)getData();
		if (data != null && data.getFilterIndex() > 0L) return true;
		    return false;
	}

	public int compareTo(Object obj) {
		if(this == obj) return 0 ;
		
		CallFilterLineItemData objdata = (CallFilterLineItemData) getData();
		CallFilterLineItemData lidata = (CallFilterLineItemData) ((CallsFilterLineItemModel)obj).getData();		
		/* Sorted by label value*/
		return getLabel().compareToIgnoreCase(((CallsFilterLineItemModel)obj).getLabel());		
	}	
	
	public boolean equals(Object obj) {
		if(this == obj)
		   return true;
		if(!( obj instanceof CallsFilterLineItemModel))
		   return false;
		return this.getLabel().equals(((CallsFilterLineItemModel)obj).getLabel());

	}
	

	public int hashCode() {
	   int result = 1;
	   result = 37*result+ ((CallFilterLineItemData)this.getData()).getDisplayValue().hashCode();
	   result = 37*result+ this.getLabel().hashCode();
	   return result;
	}

}
