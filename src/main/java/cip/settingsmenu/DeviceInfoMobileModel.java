/*
 * Builds a fixed menu of nine entries and, when one is chosen, turns its string id into a new
 * child page model. initialize fetches the backing list, sets the title, fills the list and then
 * notifies the view, so the list must exist before items are added. The ids given in
 * createMenuItems must match the strings tested in createChildModel exactly. An id with no
 * matching branch yields null and no view.
 */
package cip.settingsmenu;

import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;

public class DeviceInfoMobileModel extends SLMenuModel
{
	static final String pageId = "DeviceInfo";

	public DeviceInfoMobileModel()
	{
		super(pageId);
	}

	/**
	 * theList is assigned here, before createMenuItems, because that method appends to it
	 * directly.
	 */
	protected void initialize()
	{
		theList = getList();
		setTitle("Device information");

		createMenuItems();
		// note: notifyUpdateToView is different from updateWholeMenu
		notifyUpdateToView(13);
	}

	private void createMenuItems()
	{
		int index = 0;
		// clear existing items before repopulating
		removeAllElements();

		// The index values run 0 to 8 in the order the entries are added. The id string, not the
		// label, is what createChildModel later matches on.
		theList.addLast(new StandardItemModel.Builder().id("InfoCallManager").index(index++)
				.label(PhraseTags.getPhraseText(8751)).nextPage(true)
				.rightStyle(6).build());

		theList.addLast(new StandardItemModel.Builder().id("InfoNetwork").index(index++)
				.label(PhraseTags.getPhraseText(492)).nextPage(true)
				.rightStyle(6).build());

		theList.addLast(new StandardItemModel.Builder().id("InfoWlan").index(index++)
				.label(PhraseTags.getPhraseText(8715)).nextPage(true)
				.rightStyle(6).build());

		theList.addLast(new StandardItemModel.Builder().id("InfoHttp").index(index++)
				.label(PhraseTags.getPhraseText(8716)).nextPage(true)
				.rightStyle(6).build());

		theList.addLast(new StandardItemModel.Builder().id("InfoLocale").index(index++)
				.label(PhraseTags.getPhraseText(8717)).nextPage(true)
				.rightStyle(6).build());

		theList.addLast(new StandardItemModel.Builder().id("InfoSecurity").index(index++)
				.label(PhraseTags.getPhraseText(1479)).nextPage(true)
				.rightStyle(6).build());

		theList.addLast(new StandardItemModel.Builder().id("InfoQos").index(index++)
				.label(PhraseTags.getPhraseText(8718)).nextPage(true)
				.rightStyle(6).build());

		theList.addLast(new StandardItemModel.Builder().id("InfoUI").index(index++)
				.label(PhraseTags.getPhraseText(8719)).nextPage(true)
				.rightStyle(6).build());

		theList.addLast(new StandardItemModel.Builder().id("InfoBattery").index(index++)
				.label(PhraseTags.getPhraseText(8720)).nextPage(true)
				.rightStyle(6).build());
	} 
	

	/**
	 * Ids are compared with equals in the same order the entries were added. Each match creates a
	 * fresh child model, so choosing an entry again builds a new page rather than reusing one.
	 */
	protected SLComponentModel createChildModel(ListItemModel listItem)
	{
		SLComponentModel theMenuModel = null;
		if (listItem.getId().equals("InfoCallManager"))
		{
			theMenuModel = new CallManagerInfoModel();
		}
		else if (listItem.getId().equals("InfoNetwork"))
		{
			theMenuModel = new NetworkInfoMobileModel();
		}
		else if (listItem.getId().equals("InfoWlan"))
		{
			theMenuModel = new WlanInfoModel();
		}
		else if (listItem.getId().equals("InfoHttp"))
		{
			theMenuModel = new HttpInfoModel();
		}
		else if (listItem.getId().equals("InfoLocale"))
		{
			theMenuModel = new LocaleInfoModel();
		}
		else if (listItem.getId().equals("InfoSecurity"))
		{
			theMenuModel = new SecurityInfoMobileModel();
		}
		else if (listItem.getId().equals("InfoQos"))
		{
			theMenuModel = new QosInfoModel();
		}
		else if (listItem.getId().equals("InfoUI"))
		{
			theMenuModel = new UIModel();
		}
		else if (listItem.getId().equals("InfoBattery"))
		{
			theMenuModel = new BatteryInfoModel();
		}
		else
		{
			// For an unknown id a notice naming the id is recorded, and the method returns null
			// without pairing any view.
			TraceDefaults.traceInterface.notice(getClass().getName(), "?", "no matched item Id is " + listItem.getId());
			return theMenuModel;
		}

		// Paired with the menu model
		new SLComponentView(theMenuModel, new SLMenuFullDisplay(""));
		// The view object is not kept by this method; only the model is returned to the caller.
		return theMenuModel;
		
	}

	/**
	 * Lets a caller choose the page id instead of the default "DeviceInfo".
	 */
	public DeviceInfoMobileModel(String id)
	{
		super(id);
	}

}
