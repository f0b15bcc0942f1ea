/*
 * Full-screen display for calendar pages that handles two update fields itself. A reminder update
 * rebuilds a JSON array of per-item reminders and pushes it to the Qt page data model. Field 17
 * pushes the model's dynamic label. All other fields go to the superclass.
 */
package cip.calendar;

import cip.comp.ListItemModel;
import cip.comp.SLFullDisplay;
import cip.qt.QtProvider;
import cip.util.List;

import org.json.simple.JSONArray;

public class CalendarFullDisplay extends SLFullDisplay
{

	/**
	 * Constructs an instance of Calendar full display model.
	 * @param inPageId            pageId as specified by the feature designers specific to pages
	 */
	public CalendarFullDisplay(String inPageId) {
		super(inPageId);
	}
	
	private void updateReminder() {
		List list = view.getModel().getList().get();
		// An empty list pushes nothing, so the page keeps its previous data.
		if( list.size() == 0 ) return;
		JSONArray root = new JSONArray();
		for( int index = 0; index < list.size(); index++ ) {
			ListItemModel item = (ListItemModel) list.get(index);
			// Rows that are not calendar items are left out of the array.
			if( item instanceof CalendarListItemModel ) {
				root.add(((CalendarListItemModel)item).makeReminderJsonObject());
			}					
		}
		String jsonArray = root.toJSONString();
		QtProvider.updatePageDataListModel( getPageId(), jsonArray);
	}
	
	public void update(int field) {
		if( field == CalendarMenuModel.FIELD_REMINDER ) {
			updateReminder();
		} else if ( field == 17 ) {
			updateDynamicLabel();
		} else {
			super.update(field);
		}
	}
	private void updateDynamicLabel() {
		QtProvider.setPageDynamicLabel(getPageId(), view.getModel().getDynamicLabel());
	}
}
