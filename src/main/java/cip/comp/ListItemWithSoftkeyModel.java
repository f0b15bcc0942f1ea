/*
 * Extends a list item with an optional array of softkey features and appends them to the item's
 * JSON as an skList. Each entry in skList carries the array index, label and softkey feature id,
 * plus an enabled flag when the feature is disabled. The array is stored by reference, so changes
 * made to its Feature objects elsewhere appear in the next serialization.
 */
package cip.comp;

import cip.app.Feature;
import cip.props.Property;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ListItemWithSoftkeyModel extends ListItemModel {

	/**
	 * Slot array of softkeys. Null entries are empty slots and are skipped, but each feature's
	 * array position still sets its skIndex.
	 */
	protected Feature[] featureSet = null;
	
	public ListItemWithSoftkeyModel(String name, int id, String label, String labelValue, Property property,
	        boolean enableable, boolean focusable) {
		// Row and the trailing superclass argument are zero, data is null, and no softkeys are
		// set.
		super(0, name, id, label, labelValue, property, enableable, focusable, null, 0);
	}

	public ListItemWithSoftkeyModel(int row, String name, int id, String label, String labelValue, Property property,
	        boolean enablable, boolean focusable, Object data) {
		super(row, name, id, label, labelValue, property, enablable, focusable, data, 0);
	}
	
	public ListItemWithSoftkeyModel(int row, String name, int id, String label, String labelValue, Property property,
	        boolean enablable, boolean focusable, Object data, Feature[] featureSet) {
		super(row, name, id, label, labelValue, property, enablable, focusable, data, 0);
		this.featureSet = featureSet;
	}
	
	public ListItemWithSoftkeyModel(int row, String name, int id, String label, String labelValue, Property property,
	        boolean itemBlock) {
		// Forces enableable to true and focusable to false, and passes itemBlock to the superclass
		// constructor that takes it.
		super(row, name, id, label, labelValue, property, true, false, null, 0, itemBlock);
	}

	public JSONObject makeJsonObject() {
		JSONObject jsonObj = super.makeJsonObject();
		jsonObj = appendSoftKeyJson (jsonObj);
		return jsonObj;
	}
	
	/**
	 * Example: {null, SELECT, null, BACK} yields two entries with skIndex 1 and 3. When no
	 * non-null feature exists, skList holds the string "[]" rather than an empty JSON array.
	 */
	public JSONObject appendSoftKeyJson(JSONObject jsonObj) {
		JSONArray arry = new JSONArray();
		
		if(featureSet!=null){
			for (int i=0; i<featureSet.length; i++) {
				if (null != featureSet[i]) {
					JSONObject obj = new JSONObject();
					obj.put("skIndex", i);
					obj.put("skLabel", featureSet [i].getLabel());
					obj.put("skFeature", featureSet [i].getSkFeatureId());
					// skEnabled is written only as false, so a missing key means enabled.
					if(!featureSet[i].getEnabled())
						obj.put("skEnabled", false);
					arry.add(obj);
				}
			}
		}	
		
		if(arry.size()>0){
			jsonObj.put("skList", arry);
		}
		else{
			jsonObj.put("skList", "[]");
		}
		return jsonObj;
	}
	
	/**
	 * Linear search that returns the first non-null feature with an equal softkey id. It returns
	 * null when the set is null or nothing matches.
	 */
	public Feature getfeatureSetElement(String skFeatureId)
	{
		if (featureSet == null)
			return null;
		for (Feature f : featureSet) { 
			if(f!=null && f.getSkFeatureId().equals(skFeatureId))
				return f;
		}
		return null;
	}

	public Feature[] getFeatureSet() {
		return featureSet;
	}

	public void setFeatureSet(Feature[] featureSet) {
		this.featureSet = featureSet;
	}

}
