/*
 * Builds a contact detail screen from one DirectoryItem, filling the menu list with its name,
 * phone numbers, mail, directory URI and department. initialize picks a touch layout with paired
 * text and icon rows or a plain labeled list for non-touch devices, then selects the first row and
 * installs the softkeys from getFeatures. Key presses go through featureInvoked: exit or back
 * closes the screen, dial and list taps run the default action on the selected row, and other
 * features are deferred. When callAttr is 10, the dial softkey label and the voice feedback prefix
 * use a different phrase. isCallAvailable decides whether the dial softkey is enabled.
 */
package cip.comp;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.app.TouchFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.contacts.DirectoryItem;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sipcc.FeatureKeyHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DirDetailModelBase extends SLMenuModel {

	private DirectoryItem directoryItem = null;
	private int callAttr = 0;

	/**
	 * DirDetailModelBase
	 * @param name
	 * @param item
	 */
	public DirDetailModelBase(String name, final DirectoryItem item)
	{
		super(name);
		directoryItem = item;
	}

	/**
	 * DirDetailModelBase
	 * @param name
	 * @param item
	 * @param call_attribute
	 */
	public DirDetailModelBase(String name, final DirectoryItem item, final int call_attribute)
	{
		super(name);
		directoryItem = item;
		callAttr = call_attribute;
	}

    @Override
	public void createCornerKeys()
    {
        cornerKey     = new CornerKeyModel("", "close", "");
    }

    /**
     * theList must be fetched first because both item builders append to it; the first row is
     * selected only after the rows exist.
     */
    @Override
	protected void initialize()
    {
        theList = getList();
        if (DeviceInputCapabilities.supportsTouch())
        {
        	creatMenuItems();
        }
        else
        {
        	setTitle((directoryItem != null) ? directoryItem.getName() : "");
        	creatItems();
        }

        setSelectedIndex(0);
        setDynamicFeatures(getFeatures());
    }

    /**
     * Each non-empty phone number adds a text row and an icon row, so index advances by two.
     * Example: with work and mobile numbers present, the name is 0, work is 1 and 2, and mobile is
     * 3 and 4. The getters are expected to return non-null strings, since isEmpty is called on
     * each.
     */
    private void creatMenuItems()
    {
        if (directoryItem == null)
        {
        	debug("Empty contact item.");
        	return;
        }

        int index = 0;
        ListItemModel model;

        // Directory name
        model = new ListItemModel(34, "", index++, PhraseTags.getPhraseText(1021), directoryItem.getName(), null, true);
        theList.addLast(model);

        // Directory phones

        String number = directoryItem.getPhoneNumber();
        if (!number.isEmpty())
        {
	        model = new ListItemModel(20, "", index++, PhraseTags.getPhraseText(8219), PhraseTags.WORK_S.toString(number), null, true);
	        theList.addLast(model);

			IconListItemModel iconModel = new IconListItemModel(15, "", index++, PhraseTags.getPhraseText(8219), number, null, "Work-phone", true);
			theList.addLast(iconModel);
        }

        number = directoryItem.getMobileNumber();
        if (!number.isEmpty())
        {
	        model = new ListItemModel(20, "", index++, PhraseTags.getPhraseText(8220), PhraseTags.MOBILE_S.toString(number), null, true);
	        theList.addLast(model);

			IconListItemModel iconModel = new IconListItemModel(15, "", index++, PhraseTags.getPhraseText(8220), number, null, "Mobile-phone", true);
			theList.addLast(iconModel);
        }

        number = directoryItem.getHomeNumber();
        if (!number.isEmpty())
        {
	        model = new ListItemModel(20, "", index++, PhraseTags.getPhraseText(8218), PhraseTags.HOME_S.toString(number), null, true);
	        theList.addLast(model);

			IconListItemModel iconModel = new IconListItemModel(15, "", index++, PhraseTags.getPhraseText(8218), number, null, "Home-phone", true);
			theList.addLast(iconModel);
        }

        number = directoryItem.getMail();
        if (!number.isEmpty())
        {
	        model = new ListItemModel(0, "", index++, "", number, null, true);
	        theList.addLast(model);
        }

        number = directoryItem.getDirectoryUri();
        if (!number.isEmpty())
        {
	        model = new ListItemModel(0, "", index++, "", number, null, true);
	        theList.addLast(model);


			IconListItemModel iconModel = new IconListItemModel(15, "", index++, PhraseTags.getPhraseText(8220), number, null, "Mobile-phone", true);
			theList.addLast(iconModel);
        }

        String department = directoryItem.getDepartment();
        if (!department.isEmpty())
        {
	        model = new ListItemModel(0, "", index++, "", department, null, true);
	        theList.addLast(model);
        }
    }

    /**
     * The index is taken from the current list size, so skipped empty values leave no gap in the
     * numbering.
     */
    private void addItem(final String label, final String value)
    {
    	if (!value.isEmpty())
		{
	    	ListItemModel model = new ListItemModel(0, "", theList.get().size(), label, value, null, false);
	    	theList.addLast(model);
		}
    }

    /**
     * Non-touch order is mail, work, mobile, home, URI, department, which differs from the touch
     * layout where mail follows the phone numbers.
     */
    private void creatItems()
    {
        if (directoryItem == null)
        {
        	debug("Empty contact item.");
        	return;
        }

    	addItem(PhraseTags.getPhraseText(8334), directoryItem.getMail());
        addItem(PhraseTags.getPhraseText(8219), directoryItem.getPhoneNumber());
        addItem(PhraseTags.getPhraseText(8220), directoryItem.getMobileNumber());
        addItem(PhraseTags.getPhraseText(8218), directoryItem.getHomeNumber());
        addItem(PhraseTags.getPhraseText(8220), directoryItem.getDirectoryUri());
        addItem(PhraseTags.getPhraseText(8335), directoryItem.getDepartment());
    }

    /**
     * Drops the contact reference before the base class runs its own teardown.
     */
    @Override
	protected void dispose()
    {
        directoryItem = null;
        super.dispose();
    }

    /**
     * Returns the string to dial for the selected contact detail.
     * @return the dial string
     */
    protected String getDialString()
    {
    	// Uses the selected row's label value; only when nothing is selected does it fall back to
    	// the contact's number.
    	ListItemModel item = (ListItemModel)getSelectedEntry();
    	return (item == null) ? directoryItem.getNumber() : item.getLabelValue();
    }

    /**
     * A feature whose data is null skips the first two branches and is dispatched on its class.
     * The class test is exact, so subclasses of TouchFeature are deferred instead of handled as
     * taps.
     */
    @Override
	protected void featureInvoked(final Feature sk, int keyId)
    {
    	if ((sk.getData() != null) && (sk.getData().equals(Features.EXIT) || sk.getData().equals(Features.BACK)))
    	{
            removeMe();
    	}
    	else if ((sk.getData() != null) && sk.getData().equals(Features.DIAL))
    	{
    		performDefaultAction();
    	}
        else if (sk.getClass() == TouchFeature.class)
        {
            invokeTouchFeature((TouchFeature)sk, keyId);
        }
       	else
        {
        	deferFeature(sk, keyId);
        }
    }

    @Override
    protected void invokeTouchFeature(final TouchFeature feature, int keyId)
    {
        // Target 1 is a list item
        if (feature.getTouchEvent().getTarget() == 1)
        {
        	// Current selected item is not highlighted at this moment.
			int index       = feature.getTouchEvent().getIndex();
			// When voice feedback handles the tap, the selection is left unchanged and no action
			// runs.
			if (doVFOnSelectItem(index))
				return;

			// An out-of-range index keeps the current selection, but the default action below
			// still runs on it.
			if (index != getSelectedIndex() && index < getSize())
			{
				setSelectedIndex(index);
			}

        	performDefaultAction();
        }
        else
        	super.invokeTouchFeature(feature, keyId);
    }

	@Override
	protected boolean doVFOnSelectItem(int index)
	{
		// The prefix phrase is added only when the tapped row yields text; otherwise an empty
		// string is passed to the feedback check.
		if (VF_Service.isEnabled())
		{
			List<String> strList = new ArrayList<String>();
			Collection<String> items = getSelectedItemVF(index);
			if (items != null && !items.isEmpty())
			{
				strList.add(PhraseTags.getPhraseText(callAttr == 10 ? 8148 : 1356));
				strList.addAll(items);
			}
			if (VF_Service.check_key_voice_feedback(String.join(" ", strList)))
				return true;
		}
		return false;
	}

	/**
	 * This screen opens no child screens from its rows.
	 */
	@Override
	protected SLComponentModel createChildModel(ListItemModel item)
    {
    	return null;
    }

    /**
     * Touch devices get one dial softkey, while non-touch devices get four slots with dial in slot
     * 1, back in slot 3 and slots 0 and 2 empty. Dial is enabled or disabled from isCallAvailable
     * in both layouts.
     */
    @Override
	protected Feature[] getFeatures()
    {
		Feature[] features = null;
		if (DeviceInputCapabilities.supportsTouch())
		{
            features = new Feature[1];
            features[0] = Features.createApplicationFeature(Features.DIAL);
            if (callAttr == 10)
            	features[0].setLabel(PhraseTags.getPhraseText(8148));

			features[0].setEnabled(isCallAvailable());
		}
		else
		{
            features = new Feature[4];
            features[0] = null;
            features[1] = Features.createApplicationFeature(Features.DIAL);
            if (callAttr == 10)
            	features[1].setLabel(PhraseTags.getPhraseText(8148));

			features[1].setEnabled(isCallAvailable());
            features[2] = null;
            features[3] = Features.createApplicationFeature(Features.BACK);
        }
        return features;
    }

    /**
     * Is a call possible based on the contact point supplied.
     *
     * @return true if there is no contact, or if the contact has a number, or if it has an e-mail
     *         address while the CCM mode is 0.
     */
    protected boolean isCallAvailable()
    {
		// Example: with CCM mode 0, mail "a@b" and an empty number, the condition is false and
		// dialing stays enabled. With mail "ab", the same contact needs a non-empty number.
		if (directoryItem != null
				&& (FeatureKeyHandler.getInstance().getCcmMode() != 0 || directoryItem.getMail().indexOf('@') < 0))
		{
			return (directoryItem.getNumber().length() > 0);
		}
		return true;
	}

    /**
     * The trace call is made only when the DEBUG level is enabled.
     */
    private void debug(final String msg)
    {
    	if (TraceDefaults.checkLevel(Level.DEBUG))
    	{
    		TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", msg);
    	}
    }
}
