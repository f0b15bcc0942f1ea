/*
 * Mirrors a call-list model into the Qt page named by getPageId, sending JSON through QtProvider
 * either for the whole list or as partial patches. update(int) maps numeric codes to handlers: 14
 * refreshes call durations, 15 refreshes softkeys, 18 flags alerting calls that were ignored, 9
 * resends the full list, and 19 pushes the alerting index; any other code goes to the superclass.
 * The partial handlers each walk the model's list and build a JSONArray holding one object per
 * affected session. Each object is tagged with that session's position in the list so the receiver
 * can patch only those rows.
 */
package cip.callui;

import cip.comp.ListItemModel;
import cip.comp.SLFullDisplay;
import cip.qt.QtProvider;
import cip.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CallListFullDisplay extends SLFullDisplay
{
	public CallListFullDisplay(String pageId)
	{
		super(pageId);
	}

	/**
	 * Nothing is sent for an empty list, so the page keeps whatever data it last received; a
	 * non-empty list is sent whole as a set rather than an update.
	 */
	@Override
	protected void setData()
	{
		// sync with QSE only when there's data
		if (view.getModel().getList().get().size() == 0)
			return;
		String json = getDataListInJson();
		QtProvider.setPageDataListModel(getPageId(), json);
	}

	protected void updateData()
	{
		// sync with QSE only when there's data
		if (view.getModel().getList().get().size() == 0)
			return;
		String json = getDataListInJson();
		QtProvider.updatePageDataListModel(getPageId(), json);
	}

	/**
	 * Positions count every list entry, including non-session items. For example, if only the
	 * sessions at positions 0 and 2 show a timer, the array holds two objects built with 0 and 2.
	 */
	private void updateDuration()
	{
		List list = view.getModel().getList().get();

		if (list.size() == 0)
		{
			return;
		}

		JSONArray array = new JSONArray();

		for (int i = 0; i < list.size(); ++i)
		{
			ListItemModel iterator = (ListItemModel) list.get(i);

			if (iterator instanceof SessionItemModel)
			{
				SessionItemModel item = (SessionItemModel) iterator;

				if( item.isCallTimerDisplayed() )
				{
					array.add(item.makeDurationJsonObject(i));
				}
			}
		}

		String json = array.toJSONString();

		QtProvider.updatePageDataListModel(getPageId(), json);
	}

	/**
	 * Every session gets an entry here, unlike the duration and ignored-status updates, which
	 * filter.
	 */
	private void updateListItemSoftkeys()
	{
		List list = view.getModel().getList().get();

		if (list.size() == 0)
		{
			return;
		}

		JSONArray array = new JSONArray();

		for (int i = 0; i < list.size(); ++i)
		{
			ListItemModel iterator = (ListItemModel) list.get(i);

			if (iterator instanceof SessionItemModel)
			{
				SessionItemModel item = (SessionItemModel) iterator;
				JSONObject listItem = new JSONObject();

				listItem.put("index", i);
				array.add(item.appendSoftKeyJson(listItem));
			}
		}

		String json = array.toJSONString();

		QtProvider.updatePageDataListModel(getPageId(), json);
	}

	private void updateAlertingCallsIgnoredStatus()
	{

		List list = view.getModel().getList().get();

		if (list.size() == 0)
		{
			return;
		}

		JSONArray array = new JSONArray();

		for (int i = 0; i < list.size(); ++i)
		{
			ListItemModel iterator = (ListItemModel) list.get(i);

			if (iterator instanceof SessionItemModel)
			{
				SessionItemModel item = (SessionItemModel) iterator;

				// Only calls that are both alerting and ignored are sent, so a row is never
				// un-flagged through this path.
				if (item.isAlerting() && item.isIgnored())
				{
					JSONObject listItem = new JSONObject();

					listItem.put("index", i);
					listItem.put("ignored", true);
					array.add(item.appendSoftKeyJson(listItem));
				}
			}
		}

		String json = array.toJSONString();

		QtProvider.updatePageDataListModel(getPageId(), json);
	}

	public void updateAlertingIndex()
	{
		// The view's model must be an AllCallsListModel; any other model type fails this cast at
		// run time.
		QtProvider.setPageAlertingIndex(getPageId(), ((AllCallsListModel) view.getModel()).getAlertingIndex());
	}

	@Override
	public void update()
	{
		// when notified of list model updated, sync with QSE
		updateData();
	}

	@Override
	public void update(int updateInfo)
	{
		if (updateInfo == 14)
		{
			updateDuration();
		}
		else if( updateInfo == 15 )
		{
			updateListItemSoftkeys();
		}
		else if( updateInfo == 18 )
		{
			updateAlertingCallsIgnoredStatus();
		}
		else if( updateInfo == 9 )
		{
			setData();
		}
		else if( updateInfo == 19 )
		{
			updateAlertingIndex();
		}
		else
			super.update(updateInfo);
	}

}
