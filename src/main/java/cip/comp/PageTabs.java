/*
 * Collects tabs in insertion order along with a selected index and an optional filter, and renders
 * them as one JSON string.
 */
package cip.comp;

import cip.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Model for Page Tabs.
 *
 */
public class PageTabs {
	protected String name = "pageTabs";
	protected String filter;
	/**
	 * Not range-checked against the tab count; written to the JSON unchanged.
	 */
	protected int selected = 0;
	protected List<Tab> tabs = new ArrayList<Tab>();
	
	public int getCount() {
		return tabs.size();
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void addTab(String labelName, int value) {
		Tab tab = new Tab(labelName, value);
		tabs.add(tab);
	}

	public String getTabsInJson() {
		JSONObject jsonObject = new JSONObject();
		// Filter is omitted when StringUtil reports it empty. Selected and tabs are always
		// written, with tabs as an empty array when none were added. Example: two tabs give
		// {"selected":0,"tabs":[{...},{...}]}.
		if (StringUtil.isNotEmpty(filter)) {
			jsonObject.put("filter", filter);
		}
		jsonObject.put("selected", selected);
		JSONArray array = new JSONArray();
		for (int index=0; index<tabs.size(); index++) {
			JSONObject tabObj = new JSONObject();
			tabObj.put("labelName", tabs.get(index).labelName);
			tabObj.put("value", tabs.get(index).value);
			array.add(tabObj);
		}
		jsonObject.put("tabs", array);
		return jsonObject.toJSONString();
	}
	
	/**
	 * Inner (non-static) class whose package-private constructor is reached through addTab.
	 */
	public class Tab {
		protected String labelName;
		protected int value;
		
		Tab(String labelName, int value) {
			this.labelName = labelName;
			this.value = value;
		}
	}
}
