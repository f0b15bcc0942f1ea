package cip.settingsmenu;

import cip.app.Feature;
import cip.app.INotifier;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLEditMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.regex.Pattern;

/**
 * System Settings -> Date&Time -> Date page model.
 */
public class DateSettingModel extends SLEditMenuModel
{
	static final String pageId = "DateSettings";
	/** DateTimeSetting model reference */
	DateTimeSettingModel dateTimeSettingModel;

	/** Date input item reference */
	protected InputItemModel dateItem = null;

	/**
	 * @param dateTimeSettingModel the parent date/time settings model
	 */
	public DateSettingModel(DateTimeSettingModel dateTimeSettingModel)
	{
		// The page id is fixed, so every instance of this page registers under the same id.
		super(pageId);
		setTitle(PhraseTags.getPhraseText(8774));
		this.dateTimeSettingModel = dateTimeSettingModel;
	}

	/** Date value */
	private String dateValue = null;
	/** Date format */
	private String dateFormat = "yyyy/dd/mm";

	/** Create the menu items, apply properties to items. */
 @SuppressWarnings("rawtypes")
protected void initialize()
	{
		// read the date/time properties again
		dateTimeSettingModel.readDateTimeProps();
		// Kept as the value to restore on CANCEL. Must be non-null, because initialize calls
		// length() on it below.
		dateValue = dateTimeSettingModel.dateTimeproperties.getProperty("Date");
		dateFormat = dateTimeSettingModel.dateTimeproperties.getProperty("DateFormat");

		int index = 0;
		// The list will contain items in the order specified.
		List list = new DoublyLinkedList();

		dateItem = createInputItem("", index++, PhraseTags.getPhraseText(8774), dateValue, "",
				true, true, "a");

		dateItem.setData(dateValue);
		// Places the cursor after the last character so the user edits from the end.
		dateItem.setCursorPosition(dateValue.length());
		dateItem.setDescription(dateFormat);
		list.add(dateItem);

		setMenuItems(list);

		setDynamicFeatures(getFeatures());
	}

	/** Methods for configuring the component in generic terms */
	protected SLComponentModel createChildModel(ListItemModel listItem)
	{
		return null;
	}

	/** System dependent features for this menu */
 @Override
protected Feature[] getFeatures()
	{
		featureSet[0] = Features.createBackspaceFeature();
		featureSet[1] = Features.createApplicationFeature(Features.URI_DIAL);
		// SAVE Feature
		featureSet[2] = Features.createApplicationFeature(Features.SAVE);
		// CANCEL Feature
		featureSet[3] = Features.createApplicationFeature(Features.CANCEL);

		return featureSet;
	}

	/**
  * @param feature
  * @param action
  */
 @Override
protected void featureInvoked(Feature feature, int action)
	{
		// CANCEL writes back the date read in initialize, redraws, and then closes the page.
		if (feature.getData().equals(Features.CANCEL))
		{
			// Revert the change
			revertChange();
			removeMe();
		}
		else if (feature.getData().equals(Features.SAVE))
		{
			processApply();
		}
		else
		{
			super.featureInvoked(feature, action);
		}
	}

	private void revertChange()
	{
		// Set the property back to the initial value that was read during initialize();
		dateTimeSettingModel.dateTimeproperties.setProperty("Date", dateValue);
		dateTimeSettingModel.persistDateTimeProps();
		// re-initialize ourself so the display returns to initial value
		initialize();
		activated(0);
	}

	protected void processApply()
	{
		// Validation runs only when an input item is selected. Otherwise the change is applied
		// unchecked.
		if ((getSelectedEntry() instanceof InputItemModel))
		{
			if (!isValidDate())
			{
				displayErrorToast();
				return;

			}
		}

		applyChange();
		notifyInputUpdate();
		removeMe();
	}

	private void applyChange()
	{
		// This local shadows the field, so the field keeps the original value for a later revert.
		String dateValue = dateItem.getDataString();
		//Update data and processing it
		dateTimeSettingModel.dateTimeproperties.setProperty("Date", dateValue);
		dateTimeSettingModel.persistDateTimeProps();
		dateTimeSettingModel.setDateTime();
		dateTimeSettingModel.refreshList();
	}
	
	/**
	 * Validates the date.
	 * 
	 * @return boolean
	 */
	private boolean isValidDate()
	{
		String dateValue = dateItem.getDataString();
		String dateFormat = dateTimeSettingModel.dateTimeproperties.getProperty("DateFormat");
		try
		{
			String regex;

			// Only these four format strings are accepted. Any other DateFormat makes validation
			// fail.
			if (dateFormat.equals("yyyy/mm/dd"))
			{
				// YYYY/MM/DD format
				regex = "^(\\d{4})/(0?[1-9]|1[0-2])/(0?[1-9]|[12]\\d|3[01])$";
			}
			else if (dateFormat.equals("yyyy/dd/mm"))
			{
				// YYYY/DD/MM format
				regex = "^(\\d{4})/(0?[1-9]|[12]\\d|3[01])/(0?[1-9]|1[0-2])$";
			}
			else if (dateFormat.equals("mm/dd/yyyy"))
			{
				// MM/DD/YYYY format
				regex = "^(0?[1-9]|1[0-2])/(0?[1-9]|[12]\\d|3[01])/(\\d{4})$";
			}
			else if (dateFormat.equals("dd/mm/yyyy"))
			{
				// DD/MM/YYYY format
				regex = "^(0?[1-9]|[12]\\d|3[01])/(0?[1-9]|1[0-2])/(\\d{4})$";
			}
			else
			{
				return false;
			}

			// The pattern checks only the shape and the ranges: month 1-12, day 1-31, leading zero
			// optional. Day-per-month limits come next.
			boolean formatValid = Pattern.matches(regex, dateValue);
			if (formatValid)
			{
				formatValid = validateDate(dateValue, dateFormat);
			}

			return formatValid;
		}
		catch (Exception ex)
		{
			// A null format or value throws here and counts as invalid.
			return false;
		}
	}

	/**
	 * Validates the date value.
	 * 
	 * @param date the date value to validate
	 * @param format the date format
	 * @return boolean
	 */
	private static boolean validateDate(String date, String format)
	{
		String[] parts = date.split("/");
		// The regex already guarantees three parts. This check lets the method stand on its own.
		if (parts.length != 3)
		{
			return false;
		}

		int year, month, day;
		if (format.equals("yyyy/mm/dd"))
		{
			year = Integer.parseInt(parts[0]);
			month = Integer.parseInt(parts[1]);
			day = Integer.parseInt(parts[2]);
		}
		else if (format.equals("yyyy/dd/mm"))
		{
			year = Integer.parseInt(parts[0]);
			day = Integer.parseInt(parts[1]);
			month = Integer.parseInt(parts[2]);
		}
		else if (format.equals("mm/dd/yyyy"))
		{
			month = Integer.parseInt(parts[0]);
			day = Integer.parseInt(parts[1]);
			year = Integer.parseInt(parts[2]);
		}
		else if (format.equals("dd/mm/yyyy"))
		{
			day = Integer.parseInt(parts[0]);
			month = Integer.parseInt(parts[1]);
			year = Integer.parseInt(parts[2]);
		}
		else
		{
			return false;
		}

		if (month == 2)
		{
			// Gregorian rule: a century year is a leap year only if divisible by 400. So 1900
			// allows 28 days and 2000 allows 29.
			boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
			return day <= (isLeapYear ? 29 : 28);
		}
		else if (month == 4 || month == 6 || month == 9 || month == 11)
		{
			return day <= 30;
		}
		else if (month >= 1 && month <= 12)
		{
			return day <= 31;
		}
		// Rejects any month outside 1-12.
		return false;
	}

	private void displayErrorToast()
	{
		SLNotification toast = new SLNotification(1, 1000,
				PhraseTags.getPhraseText(5025), "", 2, 3);

		INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
		notifier.startToastNotification(toast);
	}

	public boolean validate(String cmd)
	{
		// Returns false after showing the error toast when the selected input fails validation.
		boolean isValidDate = true;

		if ((getSelectedEntry() instanceof InputItemModel))
		{
			if (!isValidDate())
			{
				displayErrorToast();
				isValidDate = false;
			}
		}

		if (isValidDate)
		{
			applyChange();
			notifyInputUpdate();
		}

		return isValidDate;
	}
}
