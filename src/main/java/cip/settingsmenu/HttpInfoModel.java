/*
 * A read-only information page that lists fifteen labels found by phrase number. The labels have
 * no descriptions, properties or child pages. initialize fetches the list, sets the title,
 * rebuilds the items and then notifies the view.
 */
package cip.settingsmenu;

import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;

import java.util.ArrayList;
import java.util.List;

public class HttpInfoModel extends SLMenuModel
{
	static final String pageId = "InfoHttp";

	public HttpInfoModel()
	{
		super(pageId);
	}

	public HttpInfoModel(String model_id)
	{
		super(model_id);
	}

	protected void initialize()
	{
		theList = getList();
		setTitle(PhraseTags.getPhraseText(8716));

		createMenuItems();
		// note: notifyUpdateToView is different from updateWholeMenu
		notifyUpdateToView(13);
	}

	/**
	 *	Method createMenuItems.
	 */
	private void createMenuItems()
	{
		List sectionHeaders = getNames();
		int index = 0;
		// Clearing first means a second call to initialize rebuilds the rows instead of adding
		// duplicates.
		removeAllElements();

		for (int i = 0; i < sectionHeaders.size(); i++)
		{
			// Rows keep the order of getNames, with indexes starting at 0.
			theList.addLast(new StandardItemModel.Builder().index(index++).label(sectionHeaders.get(i).toString())
					.rightStyle(7).build());
		}
	}

	/**
 * 	@return List
  */
	private List getNames()
	{
		// The order of the adds sets the order of the rows on screen.
		List theNames = new ArrayList();
		theNames.add(PhraseTags.getPhraseText(533));
		theNames.add(PhraseTags.getPhraseText(225));
		theNames.add(PhraseTags.getPhraseText(228));
		theNames.add(PhraseTags.getPhraseText(8726));
		theNames.add(PhraseTags.getPhraseText(224));
		theNames.add(PhraseTags.getPhraseText(226));
		theNames.add(PhraseTags.getPhraseText(8727));
		theNames.add(PhraseTags.getPhraseText(227));
		theNames.add(PhraseTags.getPhraseText(8728));
		theNames.add(PhraseTags.getPhraseText(8730));
		theNames.add(PhraseTags.getPhraseText(8732));
		theNames.add(PhraseTags.getPhraseText(8729));
		theNames.add(PhraseTags.getPhraseText(8731));
		theNames.add(PhraseTags.getPhraseText(8733));		
		theNames.add(PhraseTags.getPhraseText(695));
		return theNames;
	}
}
