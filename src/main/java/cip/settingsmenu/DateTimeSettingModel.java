/*
 * Shows and edits the device's date and time settings as a seven-item menu page. On each rebuild
 * it loads stored Date, Time, DateFormat and TimeZone values from a properties file and derives
 * display strings from the system clock and device properties. Selecting a toggle item flips and
 * commits a boolean device property, and may write the current values back to the file. Selecting
 * the time, date, time zone or date format item opens a child setting page. initialize must run
 * first, because it fetches the property fields that every other method reads; dispose detaches
 * the listeners again, and setDateTime turns the stored strings back into a clock time.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.cfg.TimeDateProperty;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class DateTimeSettingModel extends SLMenuModel {

	/**
	 * Page id passed to the superclass constructor.
	 */
	static final String pageId = "DateTimeSettings";
	private static final String className = DateTimeSettingModel.class
			.getSimpleName();
	/**
	 * Static, so every instance shares it; the listener rebuilds the menu only while this is false
	 * and then sets it back to true.
	 */
	private static boolean isDateTimePage = true;
	public static boolean isTimeUpdated = false;
	/**
	 * File that readDateTimeProps loads and that persistDateTimeProps rewrites in full each time
	 * it runs.
	 */
	public String DATE_TIME_CONF_FILE_PATH = "/usr/local/DateTimeConf.properties";
	/**
	 * Both streams are fields shared by the read, create and persist methods, each of which closes
	 * them in its finally block.
	 */
	public FileInputStream fileInputStream = null;
	public FileOutputStream fileOutputStream = null;
	/**
	 * In-memory copy of the file, using the keys Date, Time, DateFormat and TimeZone.
	 */
	public Properties dateTimeproperties = new Properties();
	/**
	 * Fetched in initPropertyListeners, so these stay null until initialize has run.
	 */
	BooleanProperty automaticDatetimeProp, automaticTimeZoneProp,
	timeFormatProp, dateTimeMenuUpdate;
	StringProperty timeZoneProperty, dateFormatProperty;
	/**
	 * Display strings computed by getListItemValues and shown as item descriptions.
	 */
	String dateString, timeString, dateFormat;
	/**
	 * Holds a comma-separated pair of zone id and display name; the order of the two parts depends
	 * on which branch built it.
	 */
	String timeZone = "";

	/**
	 * The listener used for device specific properties
	 */

	private IPropertyListener.Proxy propertyListenerProxy;
	private MyDateStateListener myListener = new MyDateStateListener();
	/**
	 * Static, so all instances share one TimeDateProperty for zone lookups, templates and setting
	 * the clock.
	 */
	static TimeDateProperty timeDateProperty = new TimeDateProperty();

	/**
	 * Constructor
	 */
	public DateTimeSettingModel() {
		super(pageId);
		setTitle(PhraseTags.getPhraseText(8770));
	}

	/**
	 * Initialize
	 */
	@Override
	public void initialize() {
		// Listeners are set up first because createMenuItems reads the property fields those calls
		// assign.
		initPropertyListeners();
		createMenuItems();
	}

	private void initPropertyListeners() {
		// Each cast throws ClassCastException if the property registered under that key has a
		// different type.
		timeZoneProperty = (StringProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.config.timezone");
		dateFormatProperty = (StringProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.prefs.serverdateformat");
		dateTimeMenuUpdate = (BooleanProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.datietime.update");
		automaticDatetimeProp = (BooleanProperty) SystemManager
				.getPropertyManager().getProperty("device.prefs.automaticdatetime");
		automaticTimeZoneProp = (BooleanProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.prefs.automatictimezone");
		timeFormatProp = (BooleanProperty) SystemManager.getPropertyManager()
				.getProperty("device.prefs.timeformat");

		// myListener is wrapped in a proxy from the application's queue manager, and that proxy is
		// the object registered on all six properties.
		propertyListenerProxy = (IPropertyListener.Proxy) getApplicationProxy()
				.getQueueManager().createProxy(
						new IPropertyListener.Dispatcher(myListener),
						IPropertyListener.FAMILY);

		automaticDatetimeProp.addListener(propertyListenerProxy);
		automaticTimeZoneProp.addListener(propertyListenerProxy);
		timeFormatProp.addListener(propertyListenerProxy);
		dateFormatProperty.addListener(propertyListenerProxy);
		timeZoneProperty.addListener(propertyListenerProxy);
		dateTimeMenuUpdate.addListener(propertyListenerProxy);
	}

	private void disposePropertyListeners() {
		// Removes the same proxy from the same six properties registered earlier, and only then
		// drops the proxy from the queue manager.
		SystemManager.getPropertyManager()
		.getProperty("device.prefs.automaticdatetime")
		.removeListener(
				propertyListenerProxy);
		SystemManager.getPropertyManager()
		.getProperty("device.prefs.automatictimezone")
		.removeListener(
				propertyListenerProxy);
		SystemManager.getPropertyManager()
		.getProperty("device.prefs.timeformat")
		.removeListener(
				propertyListenerProxy);
		SystemManager.getPropertyManager()
		.getProperty("device.prefs.serverdateformat")
		.removeListener(
				propertyListenerProxy);
		timeZoneProperty.removeListener(propertyListenerProxy);
		dateTimeMenuUpdate.removeListener(propertyListenerProxy);
		getApplicationProxy().getQueueManager().removeProxy(
				propertyListenerProxy);
	}

	/**
	 * 
	 * @see cip.comp.SLMenuModel#dispose()
	 */
	@Override
	protected void dispose() {
		// Listeners are detached before the superclass tears the page down.
		disposePropertyListeners();
		super.dispose();
	}

	protected void createMenuItems() {
		// Clears the old items, because refreshList calls this method again on every change and
		// the items would otherwise pile up.
		removeAllElements();
		int i = 0;

		// Reading must come before getListItemValues, which reads the DateFormat and TimeZone keys
		// from the loaded properties.
		readDateTimeProps();
		getListItemValues();

		/* Automatic date and time option */
		theList = getList();
		// Indexes run 0 to 6 through i++, and the ids set here are the keys that
		// performDefaultAction, createChildModel and getFeatures switch on.
		theList.addLast(new StandardItemModel.Builder()
		.index(i++)
		.label(PhraseTags.getPhraseText(8771))
		.labelValue(
				automaticDatetimeProp.getValue() ? PhraseTags
						.getPhraseText(474) : PhraseTags
								.getPhraseText(472))
								.id("automaticDateTimeStg")
								.rightStyle(4)
								.nextPage(false).build());

		/* Automatic timezone option */
		theList
				.addLast(new StandardItemModel.Builder()
				.index(i++)
				.label(PhraseTags
						.getPhraseText(8772))
						.labelValue(
								automaticTimeZoneProp.getValue() ? PhraseTags
										.getPhraseText(474)
										: PhraseTags
										.getPhraseText(472))
										.id("automaticTimezone").rightStyle(
												4)
												.nextPage(false).build());

		// time
		theList.addLast(new StandardItemModel.Builder()
		.index(i++)
		.label(PhraseTags.getPhraseText(865))
		.description(timeString)
		.id("time")
		.rightStyle(6)
		.enabled(!automaticDatetimeProp.getValue()).nextPage(true)
		.build());

		// date
		theList.addLast(new StandardItemModel.Builder()
		.index(i++)
		.label(PhraseTags.getPhraseText(864))
		.description(dateString)
		.id("date")
		.rightStyle(6)
		.enabled(!automaticDatetimeProp.getValue()).nextPage(true)
		.build());

		// timeZone
		theList.addLast(new StandardItemModel.Builder()
		.index(i++)
		.label(PhraseTags.getPhraseText(866))
		.description(timeZone)
		.id("timeZone")
		.rightStyle(6)
		.enabled(!automaticTimeZoneProp.getValue()).nextPage(true)
		.build());
		// time format
		theList.addLast(new StandardItemModel.Builder()
		.index(i++)
		.label(
				PhraseTags
				.getPhraseText(8775))
				.description(
						timeFormatProp.getValue() ? PhraseTags
								.getPhraseText(474)
								: PhraseTags
										.getPhraseText(472))
										.id("24hrFormat")
										.rightStyle(4)
										.enabled(!automaticDatetimeProp.getValue())
										.nextPage(false)
										.build());

		// Date format
		theList.addLast(new StandardItemModel.Builder()
		.index(i++)
		.label(PhraseTags.getPhraseText(1043))
		.description(dateFormat)
		.id("dateFormat")
		.rightStyle(6)
		.enabled(!automaticDatetimeProp.getValue()).nextPage(true)
		.build());

		// The offered features depend on the selected entry, so they are recomputed with every
		// rebuild.
		setDynamicFeatures(getFeatures());

	}

	@Override
	protected void featureInvoked(Feature feature, int menuHint) {
		// SELECT, ON and OFF all run the default action on the selection; EXIT and BACK close the
		// page; any other feature is deferred.
		ListItemModel entry = (ListItemModel) getSelectedEntry();
		if (feature.getData().equals(Features.SELECT)
				|| feature.getData().equals(Features.ON)
				|| feature.getData().equals(Features.OFF)) {
			if (entry != null && entry instanceof ListItemModel) {
				performDefaultAction();
			}
		} else if (feature.getData().equals(Features.EXIT)
				|| feature.getData().equals(Features.BACK)) {
			removeMe();
		} else {
			deferFeature(feature, menuHint);
		}
	}

	@Override
	protected SLComponentModel createChildModel(ListItemModel item) {

		// Returns null when the id has no child page or when its automatic flag is on; for
		// example, "time" opens nothing while automatic date and time is enabled.
		SLComponentModel menu = null;
		if (!automaticDatetimeProp.getValue()) {
			if (item.getId().equals("time"))
				menu = new TimeSettingModel(this);
			else if (item.getId().equals("date"))
				menu = new DateSettingModel(this);

			else if (item.getId().equals("dateFormat"))
				menu = new DateFormatSettingModel(this);
		}
		// The time zone check is independent of the automatic date and time flag.
		if (!automaticTimeZoneProp.getValue()
				&& item.getId().equals("timeZone"))
			menu = new TimeZoneSettingModel(this);
		if (menu != null
				&& menu instanceof SLComponentModel) {
			// A non-null child gets a full-display view before it is returned.
			menu.setView(new SLComponentView(menu, new SLMenuFullDisplay("")));
		}
		return menu;
	}

	@Override
	public void performDefaultAction() {
		ListItemModel entry = (ListItemModel) getSelectedEntry();
		// An entry whose id matches no case skips straight to the superclass default action.
		switch (entry.getId()) {
		case "automaticDateTimeStg":
			// Flips the value, updates the item label and commits the change.
			automaticDatetimeProp.setValue(!automaticDatetimeProp.getValue());
			entry.setLabelValue(automaticDatetimeProp.getValue() ? PhraseTags
					.getPhraseText(474) : PhraseTags
							.getPhraseText(472));
			automaticDatetimeProp.commit();
			// Only when automatic mode has just been turned off and the clock is in 12-hour mode
			// does this snapshot the last displayed values to the file. For example, "10:45 PM"
			// splits into hour "10", minute "45" and suffix "PM", and the suffix is rewritten in
			// the exact case of the matching phrase.
			if (!automaticDatetimeProp.getValue()
					&& !timeFormatProp.getValue()) {
				String temp = timeString;
				int index = timeString.indexOf(":");
				int index1 = timeString.indexOf(" ");
				if (index >= 0) {
					String hr = timeString.substring(0, index);
					if (index1 > index) {
						String min = timeString.substring(index + 1, index1);
						String amOrPm = timeString.substring(index1 + 1);
						if (amOrPm.equalsIgnoreCase(PhraseTags
								.getPhraseText(999))) {
							temp = String.format("%s:%s %s", hr, min,
									PhraseTags.getPhraseText(999));
						} else if (amOrPm.equalsIgnoreCase(PhraseTags
								.getPhraseText(998))) {
							temp = String.format("%s:%s %s", hr, min,
									PhraseTags.getPhraseText(998));
						}
						dateTimeproperties.setProperty("Time", temp);
					} else {
						dateTimeproperties.setProperty("Time", timeString);
					}
				} else {
					dateTimeproperties.setProperty("Time", timeString);
				}

				// A trailing A marks 12-hour mode (getListItemValues clears timeFormatProp when it
				// is present), so the last character is dropped; for example, "M/D/YA" becomes
				// "M/D/Y".
				String dateFromat = dateFormatProperty.getValue();
				if (dateFromat.indexOf("A") != -1) {
					dateFromat = dateFromat
							.substring(0, dateFromat.length() - 1);
				}

				// The device template is mapped to a label such as "mm/dd/yyyy", and the displayed
				// date is reordered according to that label before it is stored.
				String convertDateFormt = getAutomaticDateFormat(dateFromat);
				dateTimeproperties.setProperty("DateFormat", convertDateFormt);
				dateTimeproperties.setProperty("Date",
						getAutomaticDateInFormatSelected(dateString,
								convertDateFormt));
				// A zone id starting with GMT is a raw offset, so the id of timeDateProperty's
				// current zone is used in its place.
				if (automaticTimeZoneProp.getValue()) {
					TimeZone timeZone = Calendar.getInstance().getTimeZone();

					String TZ = "";
					if (timeZone.getID().startsWith("GMT")) {
						TZ = timeDateProperty.getCurrentTimeZone().getID()
								+ "," + TimeFormat.getTimeZoneDisplayName();
					} else {

						TZ = timeZone.getID() + ","
								+ TimeFormat.getTimeZoneDisplayName();
					}

					dateTimeproperties.setProperty("TimeZone", TZ);
				}

				// Writes every key, not only the ones changed above.
				persistDateTimeProps();
			}

			refreshList();
			updateWholeMenu();
			break;

		case "automaticTimezone":
			automaticTimeZoneProp.setValue(!automaticTimeZoneProp.getValue());
			entry.setLabelValue(automaticTimeZoneProp.getValue() ? PhraseTags
					.getPhraseText(474) : PhraseTags
							.getPhraseText(472));
			automaticTimeZoneProp.commit();
			// When turned on, the current zone is applied through TimeFormat; when turned off, the
			// current zone is stored so manual mode starts from it.
			if (automaticTimeZoneProp.getValue()) {
				TimeFormat
				.setTimeDateInfo(timeDateProperty.getCurrentTimeZone());
			} else {
				TimeZone timeZone = Calendar.getInstance().getTimeZone();

				if (timeZone.getID().startsWith("GMT")) {
					// The field is qualified because a local variable named timeZone shadows it in
					// this block.
					this.timeZone = timeDateProperty.getCurrentTimeZone().getID() + ","
							+ TimeFormat.getTimeZoneDisplayName();
				} else {
					this.timeZone = TimeFormat.getTimeZoneDisplayName() + ","
							+ timeZone.getID();

				}
				dateTimeproperties.setProperty("TimeZone", this.timeZone);
				persistDateTimeProps();
			}
			refreshList();
			updateWholeMenu();
			break;
		case "24hrFormat":

			// The new value is committed and also pushed to TimeFormat, so formatted times change
			// along with the label.
			timeFormatProp.setValue(!timeFormatProp.getValue());
			entry.setLabelValue(timeFormatProp.getValue() ? PhraseTags
					.getPhraseText(474) : PhraseTags
							.getPhraseText(472));
			timeFormatProp.commit();
			TimeFormat.setMilitaryTime(timeFormatProp.getValue());
			refreshList();
			updateWholeMenu();
			break;
		}
		// The superclass action runs for every entry, including the ones handled above.
		super.performDefaultAction();
	}

	/**
	 * Rebuilds the menu only when automatic date and time changes while isDateTimePage is false;
	 * exceptions are printed and not passed to the caller.
	 */
	private final class MyDateStateListener implements IPropertyListener {
		public void propertyChanged(Property property) {
			if (property == null) {
				return;
			}
			try {
				if (!isDateTimePage
						&& "device.prefs.automaticdatetime".equals(property.getName())) {
					refreshList();
					updateWholeMenu();
					isDateTimePage = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Added and removed events are ignored.
		 */
		public void propertyAdded(Property property) {
			// No Implementation
		}

		public void propertyRemoved(Property property) {
			// No Implementation
		}
	}

	@Override
	protected Feature[] getFeatures() {

		// Slot 0 is always BACK. Slot 1 offers the opposite of the current toggle state, for
		// example ON while the value is off, and stays null for other entries, and for 24hrFormat
		// while automatic date and time is on.
		Feature[] beanFeatures = new Feature[2];
		beanFeatures[0] = Features.createApplicationFeature(Features.BACK, 0);
		ListItemModel entry = (ListItemModel) getSelectedEntry();
		if (entry != null) {
			if (entry.getId().equals("automaticDateTimeStg")) {
				if (!automaticDatetimeProp.getValue()) {
					beanFeatures[1] = Features.createApplicationFeature(
							Features.ON, 0);
				} else {
					beanFeatures[1] = Features.createApplicationFeature(
							Features.OFF, 0);
				}
			} else if (entry.getId().equals("automaticTimezone")) {
				if (automaticTimeZoneProp != null
						&& !automaticTimeZoneProp.getValue()) {
					beanFeatures[1] = Features.createApplicationFeature(
							Features.ON, 0);
				} else {
					beanFeatures[1] = Features.createApplicationFeature(
							Features.OFF, 0);
				}
			} else if (entry.getId().equals("24hrFormat")) {
				if (!automaticDatetimeProp.getValue()) {
					if (timeFormatProp != null
							&& !timeFormatProp.getValue()) {
						beanFeatures[1] = Features.createApplicationFeature(
								Features.ON, 0);
					} else {
						beanFeatures[1] = Features.createApplicationFeature(
								Features.OFF, 0);
					}
				}
			}
		}

		return beanFeatures;
	}

	/*
	 * read property file for Date and time
	 */
	public void readDateTimeProps() {
		try {
			File fTemp = new File(DATE_TIME_CONF_FILE_PATH);
			if (fTemp.exists()) {
				fileInputStream = new FileInputStream(fTemp);
				dateTimeproperties.load(fileInputStream);
			} else {
				createPropertiesFile(fTemp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null)
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (fileOutputStream != null)
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Splits on the first separator found among '/', '-' and '.' and needs at least three tokens.
	 * With tokens t0, t1 and t2, "dd/mm/yyyy" gives t1/t0/t2 ("03/15/2024" becomes "15/03/2024"),
	 * "mm/dd/yyyy" keeps t0/t1/t2, "yyyy/dd/mm" gives t2/t1/t0, and "yyyy/mm/dd" and any other
	 * label give t1/t2/t0.
	 */
	public String getAutomaticDateInFormatSelected(String Date,
			String dateFormat) {

		String[] split = new String[3];
		StringTokenizer stdate = null;
		if (Date.indexOf("/") >= 0) {
			stdate = new StringTokenizer(Date, "//");
		} else if (Date.indexOf("-") >= 0) {
			stdate = new StringTokenizer(Date, "-");
		} else if (Date.indexOf(".") >= 0) {
			stdate = new StringTokenizer(Date, ".");
		}

		for (int i = 0; i < 3; i++) {
			split[i] = stdate.nextToken();
		}
		String dd = split[0];
		String mm = split[1];
		String year = split[2];

		if (dateFormat.toLowerCase().equals("dd/mm/yyyy")) {
			Date = mm + "/" + dd + "/" + year;
		} else if (dateFormat.toLowerCase().equals("mm/dd/yyyy")) {
			Date = dd + "/" + mm + "/" + year;
		} else if (dateFormat.toLowerCase().equals("yyyy/mm/dd")) {
			Date = mm + "/" + year + "/" + dd;
		} else if (dateFormat.toLowerCase().equals("yyyy/dd/mm")) {
			Date = year + "/" + mm + "/" + dd;
		} else {
			Date = mm + "/" + year + "/" + dd;
		}

		return Date;
	}

	/*
	 * create properties file
	 */
	public void createPropertiesFile(File fTemp) {
		try {
			fTemp.createNewFile();
			fileInputStream = new FileInputStream(fTemp);
			dateTimeproperties.setProperty("Date",
					PhraseTags.getPhraseText(7219));
			dateTimeproperties.setProperty("Time",
					PhraseTags.getPhraseText(7220));
			dateTimeproperties.setProperty("DateFormat", "mm/dd/yyyy");
			dateTimeproperties
			.setProperty("TimeZone", "GMT-8:00, PST8PDT");
			persistDateTimeProps();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null)
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Resolves a zone, then fills dateString, timeString, dateFormat and timeZone for the menu. In
	 * manual mode it also writes the current date and time to the file, so the stored values
	 * follow the clock while the page is rebuilt.
	 */
	public void getListItemValues() {

		String timezone = timeZone;
		TimeZone timeZo = Calendar.getInstance().getTimeZone();
		// For a manual zone, the stored pair (or a pair built from the system zone) is cut at the
		// first comma, and the result is mapped through the known-zone table when it appears there
		// as a key.
		if (!automaticTimeZoneProp.getValue()) {
			timeZone = dateTimeproperties.getProperty("TimeZone");
			if (null == timeZone) {
				if (timeZo.getID().startsWith("GMT")) {
					timeZone = timeDateProperty.getCurrentTimeZone().getID()
							+ "," + TimeFormat.getTimeZoneDisplayName();
				} else {
					timeZone = TimeFormat.getTimeZoneDisplayName() + ","
							+ timeZo.getID();
				}
			}
			timezone = new StringTokenizer(timeZone, ",").nextToken().trim();
			if (timeDateProperty.getKnownTimeZones().containsKey(timezone)) {
				timezone = (String) timeDateProperty.getKnownTimeZones().get(
						timezone);
			}
		} else {
			if (timeZo.getID().startsWith("GMT")) {
				timeZone = timeDateProperty.getCurrentTimeZone().getID() + ","
						+ TimeFormat.getTimeZoneDisplayName();
			} else {
				timeZone = TimeFormat.getTimeZoneDisplayName() + ","
						+ timeZo.getID();
			}
			// In automatic mode, the zone lookup uses TimeFormat's display name rather than the
			// pair stored in the field.
			timezone = TimeFormat.getTimeZoneDisplayName();
		}

		// TimeZone.getTimeZone falls back to GMT for an id it does not recognise.
		TimeZone tz = TimeZone.getTimeZone(timezone);

		Date currentTime = new Date(System.currentTimeMillis());
		if (!automaticDatetimeProp.getValue()) {
			dateString = TimeFormat.formatDateString(currentTime, false, tz);
			dateFormat = dateTimeproperties.getProperty("DateFormat");
			timeString = (TimeFormat.formatTimeString(currentTime, false, false,
					timeFormatProp.getValue(), " ", tz)).toUpperCase();
			String localTemp;
			localTemp = dateFormatProperty.getValue();

			if (localTemp.indexOf("A") != -1)
				localTemp = localTemp.substring(0, localTemp.length() - 1);

			// The device template, without its A suffix, is applied before the date is formatted a
			// second time, so this second result follows that template.
			timeDateProperty.setDateTemplateWithoutTZ(localTemp);
			dateString = TimeFormat.formatDateString(currentTime, false, tz);
			// Every template is normalised to month/day/year for storage; for example, Y-M-D gives
			// "2024-03-15", which becomes "03/15/2024", and D.M.Y gives "15.03.2024", which also
			// becomes "03/15/2024".
			if (localTemp.trim().equals("Y-M-D")
					|| localTemp.trim().equals("Y/M/D")
					|| localTemp.trim().equals("Y.M.D")) {
				// These local dateFormat variables are scoped to their blocks; the field
				// dateFormat used at the end of this branch is the stored label.
				String dateFormat = dateString;
				String[] split = new String[3];
				StringTokenizer stdate = null;
				if (dateFormat.indexOf("-") >= 0) {
					stdate = new StringTokenizer(dateFormat, "-");
				} else if (dateFormat.indexOf("/") >= 0) {
					stdate = new StringTokenizer(dateFormat, "//");
				} else if (dateFormat.indexOf(".") >= 0) {
					stdate = new StringTokenizer(dateFormat, ".");
				}
				for (int i = 0; i < 3; i++) {
					split[i] = stdate.nextToken();
				}
				String mm = split[1];
				String dd = split[2];
				String yyyy = split[0];
				dateString = mm + "/" + dd + "/" + yyyy;
			} else if (localTemp.trim().equals("D-M-Y")
					|| localTemp.trim().equals("D/M/Y")
					|| localTemp.trim().equals("D.M.Y")) {
				String dateFormat = dateString;
				String[] split = new String[3];
				StringTokenizer stdate = null;
				if (dateFormat.indexOf("-") >= 0) {
					stdate = new StringTokenizer(dateFormat, "-");
				} else if (dateFormat.indexOf("/") >= 0) {
					stdate = new StringTokenizer(dateFormat, "//");
				} else if (dateFormat.indexOf(".") >= 0) {
					stdate = new StringTokenizer(dateFormat, ".");
				}
				for (int i = 0; i < 3; i++) {
					split[i] = stdate.nextToken();
				}
				String mm = split[1];
				String dd = split[0];
				String yyyy = split[2];
				dateString = mm + "/" + dd + "/" + yyyy;
			} else if (localTemp.trim().equals("M-D-Y")
					|| localTemp.trim().equals("M/D/Y")
					|| localTemp.trim().equals("M.D.Y")) {
				String dateFormat = dateString;
				String[] split = new String[3];
				StringTokenizer stdate = null;
				if (dateFormat.indexOf("-") >= 0) {
					stdate = new StringTokenizer(dateFormat, "-");
				} else if (dateFormat.indexOf("/") >= 0) {
					stdate = new StringTokenizer(dateFormat, "//");
				} else if (dateFormat.indexOf(".") >= 0) {
					stdate = new StringTokenizer(dateFormat, ".");
				}
				for (int i = 0; i < 3; i++) {
					split[i] = stdate.nextToken();
				}
				String mm = split[0];
				String dd = split[1];
				String yyyy = split[2];
				dateString = mm + "/" + dd + "/" + yyyy;
			}
			// The normalised month/day/year date is the form that setDateTime later reads back.
			dateTimeproperties.setProperty("Date", dateString);

			// Time is normalised the same way as in performDefaultAction for 12-hour mode and is
			// stored unchanged in 24-hour mode.
			if (!timeFormatProp.getValue()) {
				String temp = timeString;
				int index = timeString.indexOf(":");
				int index1 = timeString.indexOf(" ");
				if (index >= 0) {
					String hr = timeString.substring(0, index);
					if (index1 > index) {
						String min = timeString.substring(index + 1, index1);
						String amOrPm = timeString.substring(index1 + 1);
						if (amOrPm.equalsIgnoreCase(PhraseTags
								.getPhraseText(999))) {
							temp = String.format("%s:%s %s", hr, min,
									PhraseTags.getPhraseText(999));
						} else if (amOrPm.equalsIgnoreCase(PhraseTags
								.getPhraseText(998))) {
							temp = String.format("%s:%s %s", hr, min,
									PhraseTags.getPhraseText(998));
						}
						dateTimeproperties.setProperty("Time", temp);
					} else {
						dateTimeproperties.setProperty("Time", timeString);
					}
				} else {
					dateTimeproperties.setProperty("Time", timeString);
				}
			} else {
				dateTimeproperties.setProperty("Time", timeString);
			}

			persistDateTimeProps();

			// Reorders the stored date for display using the stored label; for example,
			// "03/15/2024" with "dd/mm/yyyy" becomes "15/03/2024".
			dateString = getDateInFormatSelected(dateString, dateFormat);

		} else {

			// In automatic mode the trailing A decides the clock mode: present means 12-hour and
			// is stripped, absent means 24-hour. The value is set here without a commit.
			dateFormat = dateFormatProperty.getValue();
			int index = dateFormat.indexOf("A");

			if (index != -1) {
				timeFormatProp.setValue(false);

				dateFormat = dateFormat.substring(0, dateFormat.length() - 1);
			} else {
				timeFormatProp.setValue(true);
			}

			timeDateProperty.setDateTemplateWithoutTZ(dateFormat);

			// dateFormat now holds a label such as "dd/mm/yyyy" rather than the device template.
			dateFormat = getAutomaticDateFormat(dateFormat);

			dateString = TimeFormat.formatDateString(currentTime, false, tz);

			timeString = (TimeFormat.formatTimeString(currentTime, false, false,
					timeFormatProp.getValue(), " ", tz)).toUpperCase();
		}
	}

	/**
	 * Overwrites the whole file with every key currently held in memory; errors are printed and
	 * the stream is closed.
	 */
	public void persistDateTimeProps() {
		try {
			fileOutputStream = new FileOutputStream(DATE_TIME_CONF_FILE_PATH);
			dateTimeproperties.store(fileOutputStream, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null)
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	protected void updateWholeMenu() {
		// Sends update 9 to the view only once the list exists, then runs the superclass update.
		if (theList != null) {
			notifyUpdateToView(9);
		}
		super.updateWholeMenu();
	}

	/**
	 * Maps each of the nine device templates to one of three labels; any other string, for example
	 * "Y-D-M", gets "yyyy/dd/mm", and a null string throws NullPointerException from the switch.
	 */
	public String getAutomaticDateFormat(String dateFormat) {
		String date_Format = null;
		switch (dateFormat) {
		case "M-D-Y":
		case "M/D/Y":
		case "M.D.Y":
			date_Format = "mm/dd/yyyy";
			break;
		case "D-M-Y":
		case "D/M/Y":
		case "D.M.Y":
			date_Format = "dd/mm/yyyy";
			break;
		case "Y-M-D":
		case "Y/M/D":
		case "Y.M.D":
			date_Format = "yyyy/mm/dd";
			break;
		default:
			date_Format = "yyyy/dd/mm";
		}
		return date_Format;
	}

	/**
	 * Splits only on '/' and needs three tokens; the format comparison ignores case, so
	 * "MM/dd/yyyy" from setDateTime matches. With tokens t0, t1 and t2, "dd/mm/yyyy" gives
	 * t1/t0/t2, "mm/dd/yyyy" keeps t0/t1/t2, "yyyy/dd/mm" gives t2/t1/t0, and any other label
	 * gives t2/t0/t1.
	 */
	public String getDateInFormatSelected(String Date, String dateFormat) {

		String[] split = new String[3];
		StringTokenizer stdate = new StringTokenizer(Date, "//");
		for (int i = 0; i < 3; i++) {
			split[i] = stdate.nextToken();
		}
		String dd = split[0];
		String mm = split[1];
		String year = split[2];

		if (dateFormat.toLowerCase().equals("dd/mm/yyyy"))
			Date = mm + "/" + dd + "/" + year;
		else if (dateFormat.toLowerCase().equals("mm/dd/yyyy"))
			Date = dd + "/" + mm + "/" + year;
		else if (dateFormat.toLowerCase().equals("yyyy/dd/mm"))
			Date = year + "/" + mm + "/" + dd;
		else
			Date = year + "/" + dd + "/" + mm;

		return Date;
	}

	/**
	 * Rebuilds the items and sends update 8; callers in this class then also call updateWholeMenu.
	 */
	public void refreshList() {
		createMenuItems();
		notifyUpdateToView(8);
	}

	/**
	 * Uses the system zone unless automatic time zone is off, in which case it uses the first
	 * comma token of the stored pair, mapped through the known-zone table.
	 */
	public void setDateTime() {

		String datevalue1 = dateTimeproperties.getProperty("Date");
		String timevalue1 = dateTimeproperties.getProperty("Time");
		String dateFormat = dateTimeproperties.getProperty("DateFormat");
		String timezone = Calendar.getInstance().getTimeZone().getID();

		if (!automaticTimeZoneProp.getValue()) {
			String timezonetemp = dateTimeproperties.getProperty("TimeZone");
			timezone = new StringTokenizer(timezonetemp, ",").nextToken();
			if (timeDateProperty.getKnownTimeZones().containsKey(timezone)) {
				timezone = (String) timeDateProperty.getKnownTimeZones().get(
						timezone);
			}
		}

		String timeformat = "HH:mm";
		Date dt1 = new Date();
		String temp;
		// An 'a' or 'p' after the first character of the time selects the 12-hour pattern; for
		// example, "10:45 PM" has 'p' at index 6, so "hh:mm a" is used.
		if (timevalue1.toLowerCase().indexOf('a') > 0
				|| timevalue1.toLowerCase().indexOf('p') > 0) {
			timeformat = "hh:mm a";
		}
		// Upper-case M is needed because SimpleDateFormat reads lower-case mm as minutes;
		// "mm/dd/yyyy" becomes "MM/dd/yyyy".
		dateFormat = dateFormat.toLowerCase().replace('m', 'M')
				.replace('m', 'M');
		String tempActualDate = getDateInFormatSelected(datevalue1, dateFormat);
		// For example, "03/15/2024" with "MM/dd/yyyy" stays unchanged, and the text "03/15/2024
		// 10:45 PM" is parsed with "MM/dd/yyyy hh:mm a" in the chosen zone.
		temp = String.format("%s %s", tempActualDate, timevalue1);

		SimpleDateFormat parser = new SimpleDateFormat(dateFormat + " "
				+ timeformat);
		timeDateProperty.setTimeZone(timezone);
		parser.setTimeZone(TimeZone.getTimeZone(timezone));

		// On a ParseException, dt1 keeps the current time from new Date(), so setTime receives the
		// present moment.
		try {
			dt1 = parser.parse(temp);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		timeDateProperty.setTime(dt1.getTime());
	}

}
