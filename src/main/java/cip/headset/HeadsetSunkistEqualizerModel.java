/*
 * Equalizer selection menu for the headset. It builds one item per code in levels and marks the
 * item whose code matches the controller's current equalizer. On SET it moves the mark to the
 * selected row and applies that code through setEqTuning; EXIT closes the screen.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * User interface and data model for the headset equalizer selection screen.
 *
 */
public class HeadsetSunkistEqualizerModel extends SLMenuModel
{
	static final String pageId = "HeadsetEqualizer";
	private Feature[] myFeatureSet = null;
	private HeadsetController headsetController;
	/**
	 * Equalizer codes in display order; row i shows levels[i], and each item carries the code as
	 * its Integer data for performDefaultAction.
	 */
	int[] levels = {1, 2, 0};

	/**
	 * Constructor
	 */
	public HeadsetSunkistEqualizerModel(HeadsetController headsetContr)
	{
		super(pageId);
		this.headsetController = headsetContr;
		setTitle(PhraseTags.getPhraseText(5338));
	}

	/**
	 * Creates the equalizer menu
	 */
	protected void initialize()
	{
		List g = new DoublyLinkedList();
		for (int i = 0; i < levels.length; i++)
		{
			// An item's enabled state serves as its check mark, so only the row matching the
			// controller's current equalizer starts enabled.
			ListItemModel itemModel = new ListItemModel(3, String.valueOf(i),
			                                            i, headsetController.getReadableEqualizer(levels[i]),
			                                            "", null, isItemEnabled(levels[i]), true, new Integer(levels[i]));
			g.add(itemModel);
		}
		setMenuItems(g.toArray());

		setPrompt(PhraseTags.getPhraseText(5338));

		setDynamicFeatures(getFeatures());
	}

	/**
	 * Get the features for this model.
	 *
	 * @return the features
	 */
	protected Feature[] getFeatures()
	{
		// Built once and reused on later calls.
		if (myFeatureSet == null)
		{
			myFeatureSet = new Feature[2];
			myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
			myFeatureSet[1] = Features.createApplicationFeature(Features.SET);
		}

		return myFeatureSet;
	}

	/**
	 * Handles exit and set
	 */
	protected void featureInvoked(Feature f, int lastActiveIndex)
	{
		if (f.getData().equals(Features.EXIT))
		{
			removeMe();
		}
		else if (f.getData().equals(Features.SET))
		{
			performDefaultAction();
		}
		else
		{
			super.featureInvoked(f, lastActiveIndex);
		}
	}

	/**
	 * processSelect
	 * Updates display to show new checkmark location
	 */
	private void processSelect()
	{
		int activeIndex = getSelectedIndex();

		// Go through each of the items
		for (int i = 0; i < getSize(); i++)
		{
			// if this is active
			// set the checkbox
			((ListItemModel) getListItem(i)).setEnabled((activeIndex == i));
		}

		notifyUpdateToView(8);
	}

	/**
	 * Method  performDefaultAction
	 */
	public void performDefaultAction()
	{
		ListItemModel itemModel = (ListItemModel) getSelectedEntry();
		if (itemModel != null)
		{
			// The cast relies on initialize storing an Integer as each item's data.
			Integer selectedEqCode = (Integer) itemModel.getData();

			int loudness = selectedEqCode.intValue();

			// Choosing the level already in use does nothing, so neither the marks nor the
			// controller change.
			if (loudness != headsetController.getEq())
			{
				processSelect();
				headsetController.setEqTuning(selectedEqCode);
			}
		}
	}

	private boolean isItemEnabled(int eqCode)
	{
		boolean enabled;
		enabled = (headsetController.getEq() == eqCode) ? true : false;
		return enabled;
	}
}
