/*
 * Presents a single-choice list of display sleep times of 10, 30, 60 and 120 seconds, backed by
 * the integer property device.prefs.displaysleeptimer. initialize reads the property and builds
 * one item per time, with the current one checked and selected. Choosing an item writes and
 * commits the new value, moves the enabled mark, refreshes a ScreenPreferenceModel parent's mobile
 * list, and closes the page.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;

public class SleepMenuModel extends SLMenuModel {
	protected static final String pageId = "SleepTime";
	 private IntegerProperty sleepTimeProp;

	 /**
	  * Position of the stored time in the list, or -1 when the stored value matches no entry; for
	  * example, 45 gives -1.
	  */
	 private int enabledIndex;
	 
	 private static final int TEN_SECONDS = 10;
	 private static final int THIRTY_SECONDS = 30;
	 private static final int ONE_MINUTE = 60;
	 private static final int TWO_MINUTES = 120;
	 	 	 
	public SleepMenuModel() {
		super(pageId);
		setTitle(PhraseTags.getPhraseText(1231));
	}	

	protected void initialize() {
		sleepTimeProp = (IntegerProperty) SystemManager.getPropertyManager().getProperty(
				"device.prefs.displaysleeptimer");
		enabledIndex = getSleepTimeIndex(sleepTimeProp.getValue());		
		createMenuItems();
		setSelectedIndex(enabledIndex);
		updateWholeMenu();
		setDynamicFeatures(getFeatures());
	}
	
	private void createMenuItems() {
		removeAllElements();
		int[] sleepTimes = getSleepTimeList();
		for (int i = 0; i < sleepTimes.length; i++) {
			Object item = createSleepMenuItem(i);
			theList.addLast(item);
		}
	}
	
	/**
	 * Each item keeps its time in seconds as data, which setEnabled writes back to the property;
	 * its id and index are its list position.
	 */
	private Object createSleepMenuItem(int i){
		StandardItemModel model;
		int[] sleepTime = getSleepTimeList();
		model = new StandardItemModel.Builder()
      			.rightStyle(3)
      			.id(String.valueOf(i))
      			.index(i)
      			.label(getSleepTimeString(sleepTime[i]))
			    .labelValue(isCheckedValue(sleepTime[i])? "true":"false")
                .build();
 
		model.setData(Integer.valueOf(sleepTime[i]));
		return model;
	}

	private void setEnabled(int enabledIndex) {
		// Choosing the already enabled index does nothing. The previous item is disabled only when
		// the old index is valid, so a -1 start skips that step.
		if (enabledIndex != this.enabledIndex) {
			Object item = getListItem(enabledIndex);
			if (item != null && item instanceof ListItemModel) {
				if (this.enabledIndex >= 0) {
					((StandardItemModel) getListItem(this.enabledIndex)).setEnabled(false);
				}
				StandardItemModel subItem = (StandardItemModel) item;
				subItem.setEnabled(true);

				// Stores the item's seconds, so index 2 stores 60, and commits it before the new
				// index is recorded.
				sleepTimeProp.setValue(((Integer)subItem.getData()).intValue());
				sleepTimeProp.commit();
				this.enabledIndex = enabledIndex;
				updateWholeMenu();
			}
			// refresh the parent's mobile list
			if (getParent() instanceof ScreenPreferenceModel){
			    ((ScreenPreferenceModel)getParent()).refreshMobileList();
			}
		}
	}

   protected cip.app.Feature[] getFeatures() {
		// Only Cancel is offered as a feature.
		Feature[] featureArray = { Features.createApplicationFeature(Features.CANCEL) };
		return featureArray;
	}

	protected void featureInvoked(Feature feature, int index) {
		if (feature.getData().equals(Features.SET)) {
			setEnabled(getSelectedIndex());
			removeMe();
		} else if (feature.getData().equals(Features.CANCEL)) {
			removeMe();
		}
	}
	
	public void performDefaultAction() {
		// ignore the action when the list is empty or nothing is selected
		int index = getSelectedIndex();
		if (getList().get().size() == 0 || index == -1) {
			return;
		}
		setEnabled(index);
		removeMe();
	}

	private boolean isCheckedValue(int value){
		return value == sleepTimeProp.getValue();
	}

	/**
	 * Returns a new array on each call; its order fixes the item indices and the results of
	 * getSleepTimeIndex.
	 */
	public static final int[] getSleepTimeList() {
		return new int[] { TEN_SECONDS, THIRTY_SECONDS, ONE_MINUTE, TWO_MINUTES };
	}

	public static int getSleepTimeIndex(int time) {
		int[] sleepTimeList = getSleepTimeList();
		for (int i = 0; i < sleepTimeList.length; i++) {
			if(sleepTimeList[i] == time )
				return i;
		}
		return -1;
	}
	
	/**
	 * Times of a minute or more are shown in minutes: 120 gives "2" in the plural phrase and 60
	 * gives "1" in the singular; any value not in the list returns an empty string.
	 */
	public static String getSleepTimeString(int sleepTime) {
		String sleeptimeString = "";
		switch (sleepTime) {
			case TEN_SECONDS: sleeptimeString = PhraseTags.SECONDS_FORMATTED_PHRASE.toString(String.valueOf(TEN_SECONDS)); break;
			case THIRTY_SECONDS: sleeptimeString = PhraseTags.SECONDS_FORMATTED_PHRASE.toString(String.valueOf(THIRTY_SECONDS)); break;
			case ONE_MINUTE: sleeptimeString = PhraseTags.MINUTE_FORMATTED_PHRASE.toString(String.valueOf(sleepTime / ONE_MINUTE)); break;
			case TWO_MINUTES: sleeptimeString = PhraseTags.MINUTES_FORMATTED_PHRASE.toString(String.valueOf(sleepTime / ONE_MINUTE)); break;
		}
		return sleeptimeString;
	}
}
