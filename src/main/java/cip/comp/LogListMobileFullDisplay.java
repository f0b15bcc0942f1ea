/*
 * Serializes the view's log list as a JSON array string, one object per item built by the item's
 * own makeJsonObject. In each object, labelName is overwritten with "label: value" and value is
 * blanked.
 */
package cip.comp;

import cip.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * LogListMobileFullDisplay is derived from LogListFullDisplay to Display LogListModel.
 */

public class LogListMobileFullDisplay extends LogListFullDisplay {

	public LogListMobileFullDisplay (String role) {
		super (role);
	}

	protected String getDataListInJson() {
		List itemList = view.getModel().getList().get();
		// An empty list returns the literal "[]" without building an array.
		if(itemList.size()==0)
			return "[]";
		JSONArray dataListJson = new JSONArray();
		for (int i=0; i<itemList.size(); i++) {
			ListItemModel item = (ListItemModel)itemList.get(i);
			JSONObject obj = item.makeJsonObject();
			obj.put("labelName", item.getLabel()+": "+item.getLabelValue());
			obj.put("value", "");
			dataListJson.add(obj);
		}
		return dataListJson.toJSONString();
	}
	
}
