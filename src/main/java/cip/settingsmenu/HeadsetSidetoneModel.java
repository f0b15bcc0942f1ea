/*
 * Shows four fixed level labels as a single-choice list, where one row at a time carries the label
 * value "true". curIndex holds the position of the marked row. A SELECT key moves the mark to the
 * highlighted row and redraws the menu. Any other navigation key goes to the superclass, and BACK
 * closes the page.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;

public class HeadsetSidetoneModel extends SLMenuModel implements IPropertyListener
{
	protected static final String pageId = "HeadsetSidetone";

	/**
	 * Filled once, when the class is initialized, so each row label comes from a phrase lookup
	 * made at that time.
	 */
	private static final String[] levels =
	{ PhraseTags.getPhraseText(4363), PhraseTags.getPhraseText(4364), PhraseTags.getPhraseText(4365),
			PhraseTags.getPhraseText(4367) };

	/**
	 * Starts at 0, so the first level is marked the first time the page is shown.
	 */
	private int curIndex = 0;

	public HeadsetSidetoneModel()
	{
		super(pageId);
		setTitle(PhraseTags.getPhraseText(8762));
	}

	protected Feature[] getFeatures()
	{
		return MenuFeatureSets.backFeatureSet;
	}

	protected void initialize()
	{
		theList = getList();

		int index = 0;

		// index++ passes the old value and then increments it, so index - 1 is the row being
		// built. For the second level it is 1, which is compared with curIndex.
		for (String level : levels)
			theList.addLast(new StandardItemModel.Builder().index(index++).label(level).labelValue(
					(index - 1 == curIndex) ? "true" : "false").rightStyle(3).build());

		setDynamicFeatures(this.getFeatures());
	}

	protected void dispose()
	{
		super.dispose();
	}

	/** Override featureInvoked to declare default behaviour */
	protected void featureInvoked(Feature feature, int state)
	{

		if (feature.getData().equals(Features.BACK))
			removeMe();
		else
			super.featureInvoked(feature, state);
	}

	/**
	 * Method invokeNavigationFeature.
	 * 
	 * @param feature Feature
	 * @param state int
	 */
	protected void invokeNavigationFeature(Feature feature, int state)
	{
		if (((NavigationFeature)feature).getKey() == NavigationKey.SELECT)
		{
			int selIndex = this.getSelectedIndex();
			// Choosing the row that is already marked changes nothing, but the menu is still
			// redrawn below.
			if (selIndex != curIndex)
			{
				// The old mark is cleared before the new one is set, so only one row reads "true".
				// A null item is skipped rather than dereferenced.
				ListItemModel listItem = (ListItemModel)getListItem(curIndex);

				if (listItem != null)
					listItem.setLabelValue("false");

				listItem = (ListItemModel)getListItem(selIndex);

				if (listItem != null)
					listItem.setLabelValue("true");

				// Recorded only after both rows have been updated, so the next SELECT clears the
				// right row.
				curIndex = selIndex;
			}

			updateWholeMenu();
		}
		else
			// Process Nav feature at super class.
			super.invokeNavigationFeature(feature, state);
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
	 */
	public void propertyAdded(Property aProperty)
	{
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
	 */
	public void propertyChanged(Property property)
	{
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
	 */
	public void propertyRemoved(Property aProperty)
	{
	}
}
