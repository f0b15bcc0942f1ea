package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.util.ListIterator;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class FirmwareInfoModel extends SLMenuModel implements IUpgradeListener, IPropertyListener
{
	static final String pageId = "FirmwareInfo";

	StringProperty activeLoadProp;
	StringProperty bootLoadIdProp;
	StringProperty wlanDriverIdProp;
	StringProperty wlanFirmwareIdProp;

	/** The upgrade service */
	IUpgradeService upgradeService;

	/** The listener proxy */
	private IPropertyListener.Proxy propertyProxy;

	/** System dependent features for this menu */
	Feature[] myFeatureSet;

	public FirmwareInfoModel()
	{
		super(pageId);
	}

	public FirmwareInfoModel(String id)
	{
		super(id);
	}

 protected void initialize()
	{
		theList = getList();
		setTitle(PhraseTags.getPhraseText(8712));

		// Listeners are registered with this proxy rather than with this object. dispose must
		// remove the same proxy.
		propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(
						new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

		upgradeService = (IUpgradeService)SystemManager.getService(IUpgradeService.class).getInterface(
						IUpgradeService.class);

		// Paired with unsubscribe in dispose. Otherwise status callbacks keep arriving after the
		// page closes.
		upgradeService.subscribe(this);

		// Must run before createMenuItems, because getValues reads activeLoadProp and
		// bootLoadIdProp directly.
		installPropertyListeners();

		createMenuItems();
		// make sure soft keys are displayed correctly
		setDynamicFeatures(getFeatures());
	}

	/**
	 * Installs the property change listeners.
	 */
	protected void installPropertyListeners()
	{
		try
		{
			// Retrieve the active load property
			Property prop = Property.getProperty("device.settings.loadid");
			activeLoadProp = (StringProperty)prop;
			activeLoadProp.addListener(propertyProxy);

			// Retrieve the boot load property
			prop = Property.getProperty("device.settings.bootload");
			bootLoadIdProp = (StringProperty)prop;
			bootLoadIdProp.addListener(propertyProxy);

		}
		catch (Exception e)
		{
			// After a failure the fields may stay null, and getValues would then throw on them.
			TraceDefaults.error(getName(), "?", "installPropertyListeners error");
		}
	}

	/**
	 * Disposes the controller
	 */
	protected void dispose()
	{
		// One try covers every step. An exception in an earlier step skips the rest, including
		// super.dispose.
		try
		{
			upgradeService.unsubscribe(this);

			// Unsubscribing from the property change proxies
			activeLoadProp.removeListener(propertyProxy);
			bootLoadIdProp.removeListener(propertyProxy);

			getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
			super.dispose();
		}
		catch (Exception e)
		{
			TraceDefaults.error(getName(), "?", "dispose error");
		}
	}

	private void createMenuItems()
	{
		// The three lists are parallel by position, five entries each. Entry i of each list
		// describes row i.
		List sectionHeaders = getNames();
		List sectionDescs = getValues();
		List properties = getProperties();
		removeAllElements();

		int index = 0;
		for (int i = 0; i < sectionHeaders.size(); i++)
		{
			theList.addLast(new StandardItemModel.Builder().index(index++).label(sectionHeaders.get(i).toString())
					.description(sectionDescs.get(i).toString()).property((Property)properties.get(i))
					.rightStyle(7).build());
		}
	}

	private List getNames()
	{
		List theNames = new ArrayList();
		theNames.add(PhraseTags.getPhraseText(1457));
		theNames.add(PhraseTags.getPhraseText(1459));
		theNames.add(PhraseTags.getPhraseText(594));
		theNames.add(PhraseTags.getPhraseText(8749));
		theNames.add(PhraseTags.getPhraseText(8750));
		return theNames;
	}

	private List getProperties()
	{
		List theProperties = new ArrayList();
		theProperties.add(activeLoadProp);
		theProperties.add(null); // Firmware Upgrade Status is a special case, it doesn't have a real property
		theProperties.add(bootLoadIdProp);
		theProperties.add(wlanDriverIdProp);
		theProperties.add(wlanFirmwareIdProp);

		return theProperties;
	}

	private List getValues()
	{
		List theValues = new Vector();

		String actValue = activeLoadProp.getValue();
		// Cuts everything from the first ".loads" on, e.g. "abc.loads.x" becomes "abc". A value
		// without it is shown unchanged.
		int idx = actValue.indexOf(".loads");
		if (idx != -1)
		{
			actValue = actValue.substring(0, idx);
		}
		theValues.add(actValue);
		// get upgrade status 
		theValues.add(getUpgradeStatus());

		String bootValue = bootLoadIdProp.getValue();
		theValues.add(bootValue);

		// Empty placeholders keep the last two positions aligned with getNames and getProperties.
		theValues.add("");
		theValues.add("");
		return theValues;
	}

	/**
	 * Returns a human readable string representing the current upgrade status. For statuses 1, 3 and 4
	 * this is the formatted last upgrade time.
	 * 
	 * @return String
	 */
	private String getUpgradeStatus()
	{
		UpgradeStatusIF status = upgradeService.getUpgradeStatus();
		// Fallback text for any status code not listed below.
		String result = PhraseTags.getPhraseText(879);

		switch (status.getStatus())
		{
			case 0:
				result = PhraseTags.getPhraseText(1365);
				break;
			case 1:
			case 3:
			case 4:
				// Statuses 1, 3 and 4 show the stored last upgrade time, taken as milliseconds for
				// java.util.Date.
				LongProperty lastUpgradeTimeProp = (LongProperty)Property
						.getProperty("device.settings.lastupgradetime");
				result = TimeFormat.formatDateTimeString(new Date(lastUpgradeTimeProp.getValue()), false);
				break;
			case 2:
				result = PhraseTags.getPhraseText(1364);
				break;
			default:
				break;
		}
		return result;
	}
	
	/**
	 * Parse the wlan info string, inserting a space before each '(' character.
	 */
	private static String parseWlanInfo(String info)
	{
		// Example: "a(b)c(d)" becomes "a (b)c (d)". Null gives an empty string.
		if (info == null) { return ""; }

		// Return if there's no '(' character in the string.
		if (info.indexOf("(") == -1) return info;

		StringBuffer parsedInfo = new StringBuffer();
		for (int i = 0; i < info.length(); i++)
		{
			char ch = info.charAt(i);
			// Insert a space character before if current character is '(' character.
			if (ch == '(')
				parsedInfo.append(' ');
			parsedInfo.append(info.charAt(i));
		}

		return parsedInfo.toString();
	}

	/** System dependent features for this menu */
	protected Feature[] getFeatures()
	{
		// A new one-element array is built on every call.
		myFeatureSet = new Feature[1];

		myFeatureSet[0] = Features.createApplicationFeature(Features.BACK);

		return myFeatureSet;
	}

	/**
	 * Called when the upgrade status changes
	 * 
	 * @param status UpgradeStatusIF
	 */
	public void statusChanged(UpgradeStatusIF status)
	{
		// Callbacks arriving before initialize has built the list are ignored.
		if (theList == null) { return; }

		// Update the value of the Firmware Upgrade Status
		String StatusString = getUpgradeStatus();
		ListIterator iter = theList.get().listIterator();
		StandardItemModel currentItem;
		while (iter.hasNext())
		{
			Object nextItem = iter.next();
			if (nextItem instanceof StandardItemModel == false) continue;
			currentItem = (StandardItemModel)nextItem;
			// The status row has no property, so it is found by its label text instead.
			if (currentItem.getLabel().equals(PhraseTags.getPhraseText(1459)))
			{
				currentItem.setDesc(StatusString);
				updateListItem(currentItem.getIndex());
				// make sure softkeys are displayed correctly (no Details softkey)
				setDynamicFeatures(getFeatures());
				break;
			}
		}
	}

	/**
	 * Handle property change.
	 * 
	 * @param prop Property
	 */
	public void propertyChanged(Property prop)
	{
		if (theList == null || prop == null) return;

		ListIterator iter = theList.get().listIterator();
		StandardItemModel currentItem;
		while (iter.hasNext())
		{
			Object nextItem = iter.next();
			if (nextItem instanceof StandardItemModel == false) continue;
			currentItem = (StandardItemModel)nextItem;
			if (currentItem.getProperty() == null) continue;

			if (currentItem.getProperty().getName().equals(prop.getName()))
			{
				List updateItems = getValues();
				int index = currentItem.getIndex();
				// Works because each row's index equals its position in getValues, as set in
				// createMenuItems.
				currentItem.setDesc(updateItems.get(index).toString());
				updateListItem(index);
				// make sure softkeys are displayed correctly (no Details softkey)
				setDynamicFeatures(getFeatures());
			}
		}
	}

	/**
	 * A property was added. Not needed.
	 * 
	 * @param prop Property
	 */
	public void propertyAdded(Property prop)
	{
		// Don't need to handle yet
	}

	/**
	 * A property was removed. Not needed
	 * 
	 * @param prop Property
	 */
	public void propertyRemoved(Property prop)
	{
		// Don't need to handle yet
	}
}
