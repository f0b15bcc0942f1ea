/*
 * Edits the pre-shared key pass phrase of one WLAN profile. The constructor records the profile
 * index and fills a fixed soft-key array. initialize then builds a one-item list holding a
 * WlanPasswordModel bound to that profile's pass-phrase property, and registers a listener on the
 * profile's lock property. Set checks the entered data with WlanUtil.isPsk: valid input is applied
 * and the menu closes, while invalid input raises an alert and leaves the menu open. Cancel
 * removes the listener, reverts and closes. While a pass phrase is stored, a fixed mask is shown
 * in its place.
 */
package cip.wlan;

import cip.alert.AlertUI;
import cip.app.Feature;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLEditMenuModel;
import cip.comp.StringPasswordModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Edit menu for the pre-shared key pass phrase of a WLAN profile.
 */

public class MobileWlanPskKeyModel extends SLEditMenuModel {

	static final String pageId = "WlanPskKey";

	private int profileIndex = 0 ; //this pageId is for a profile specific.
	private IntegerProperty profileLock = null;
	private int lockState = 0;  // 0=Unlock all item, 1=Lock all item. 2=Lock all item & Prompt

	/**
	 * Slots 0, 1 and 2 hold Backspace, Set and Cancel. initializeSoftkeys fills them once, and
	 * getFeatures returns the same array with updated enabled flags.
	 */
	private Feature[] featureSet = new Feature[4];
	private StringPasswordModel sharedSecret;
	/** This is the constructor for the wlanKeys Model.
	 *
	 */
	public MobileWlanPskKeyModel(int profile)
	{
        super(pageId);

        // Every MobileWlanConstants array read here is indexed by this value.
        profileIndex = profile;

		//processing initialize Softkeys
		initializeSoftkeys();
	} //end of MobileWlanPskKeyModel()

	 /** This method processes any initialization that needs to take place.
	 */
	protected void initialize() {

		setTitle(PhraseTags.getPhraseText(3724));

		//Setup profile lock property
		profileLock = (IntegerProperty)SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
		// This listener is removed again only on the Cancel path of featureInvoked.
		profileLock.addListener(localListener);

		List theList = new DoublyLinkedList();
        sharedSecret = new WlanPasswordModel("psk_phrase",0,
		       SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PASS_PHRASE[profileIndex]), true);
		sharedSecret.setNeedResetOnInputStart(true);
		// A stored phrase echoes the mask after submit, so the real text is not echoed back. An
		// empty phrase echoes nothing.
		if(sharedSecret.getDataString().length() >0)
            sharedSecret.setEchoTextOnSubmit(DEFAULT_DISPLAY_VALUE);
        else
            sharedSecret.setEchoTextOnSubmit("");
		// This sets the placeholder text; the list-item refresh inside it is skipped while
		// isInitialized() is false.
		updateSharedSecret();
		theList.add(sharedSecret);

        setList(theList);

        // The list must be set first, because getFeatures casts the selected entry to
        // ListItemModel.
        setDynamicFeatures(getFeatures());
        notifyUpdateToView(9);

	} //end of initialize()

	/**
	 * Applies the edit, then recomputes the placeholder from the new data, so a phrase that was
	 * just stored shows as the mask.
	 */
	protected void processSave()
	{
		processApply();
		updateSharedSecret();

		removeMe();
	}

	private void initializeSoftkeys() {

		featureSet[2] = Features.createApplicationFeature(Features.CANCEL, 0);
		featureSet[2].setEnabled(true);

		featureSet[1] = Features.createApplicationFeature(Features.SET, 0);
		featureSet[1].setEnabled(true);

		featureSet[0] = Features.createBackspaceFeature();
		// Backspace starts disabled; inputTextChanged enables it once the password model holds any
		// data.
		featureSet[0].setEnabled(false);
	}


	protected Feature[] getFeatures()
	{
		boolean changed = isModified();
		// Set is enabled only while the menu is marked modified, for example after
		// inputTextChanged has seen text that differs from the persisted value.
		featureSet[1].setEnabled(changed);

		// A non-editable selection forces Backspace off; nothing here turns it back on.
		if( !((ListItemModel)getSelectedEntry()).isEditable() )
		    ((Feature)featureSet[0]).setEnabled(false);

		return featureSet;
	}


	protected void featureInvoked( Feature pressed, int button )
	{
		if (pressed.getData().equals(Features.SET))
		{
			String strFld = sharedSecret.getDataString();
			if( WlanUtil.isPsk(sharedSecret.getDataString()))
			{
		        processSave();

		    	removeMe() ;
			}
			else
			{
				displayKeyFormatAlert();
			}
			return;

		}
		else if (pressed.getData().equals(Features.CANCEL))
		{
			profileLock.removeListener(localListener);
			processRevert();

        	removeMe() ;
			return;
		}
		else if (pressed.getData().equals(Features.BKSP))
		{
			// When no typed text remains, Backspace clears the placeholder instead of deleting a
			// character, and stays enabled only while the model still has data.
			if(inputString.equals(""))  //no more passphrase string
			{
		        sharedSecret.setDefaultText("");
	            notifyUpdateToView(8);
	            ((Feature)featureSet[0]).setEnabled(sharedSecret.getDataString().length()>0);
	            setDynamicFeatures(getFeatures());
			}
			else
				processBackspace();
			return;
		}

		// Keys other than Set, Cancel and Backspace go to the superclass.
		super.featureInvoked(pressed, button);
	}

	/**
	 * Last text reported through inputTextChanged; the Backspace branch reads it.
	 */
	private String inputString = null;
	public void inputTextChanged(String text)
	{
		inputString = text;

		Feature[] features = getFeatures();
		((Feature)features[0]).setEnabled(sharedSecret.getDataString().length()>0);

        ListItemModel theItem = (ListItemModel)getSelectedEntry();
		if( theItem instanceof InputItemModel )
		{
		    String sValue = ((InputItemModel)theItem).getDataString();
		    // Example: persisted "abc", typed "abcd" gives modified true, so Set becomes enabled.
		    // Text equal to the persisted value does not set modified back to false.
		    if( !sValue.equals(theItem.getProperty().getPersistentValue().toString()))
		    {
	            setModified(true);
		    }
		}

		setDynamicFeatures(features);
	}

	private void updateSharedSecret()
	{
		TraceDefaults.traceInterface.debug("StringPasswordModel::updateSharedSecret", "?", "enter");

		if(sharedSecret.getDataString().length() > 0 )
			sharedSecret.setDefaultText(DEFAULT_DISPLAY_VALUE);

		else
			sharedSecret.setDefaultText("");

		if( isInitialized() )
		{
		     // The list item is refreshed only after initialization, because updateSharedSecret
		     // also runs from initialize.
		     updateListItem(sharedSecret.getIndex());
		}

	}

	public void displayKeyFormatAlert()
	{
		String title = PhraseTags.getPhraseText(3603);
		String message = PhraseTags.getPhraseText(4856);
		// OK sits in the last of three slots with the other two empty; pressing it closes only the
		// alert, and the edit menu stays open for correction.
		SLAlertModel alertModel = new SLAlertModel(title, message) {
	        protected Feature[] getFeatures()
	        {
	        	Feature[] features = new Feature[3];

	        	features[0] = null;
	        	features[1] = null;
	        	features[2] = Features.createApplicationFeature(Features.OK);
				return features;
	        }

	        protected void featureInvoked( Feature pressed, int button )
	        {
        		if (pressed.getData().equals(Features.OK)) {
        			removeMe();
        		}
	        }
		};  //end of AlertModel

        AlertUI.getInstance().showAlert(alertModel) ;
	}

	protected void activated( int prevState )
	{
		super.activated(prevState);

		// The placeholder is chosen again each time the menu becomes active, so it follows the
		// current data after returning from other screens.
		if(sharedSecret.getDataString().length() >0)
		{
		     sharedSecret.setDefaultText(DEFAULT_DISPLAY_VALUE);
		}
        else
            sharedSecret.setDefaultText("");

        notifyUpdateToView(8);
	}

    /**
     * Being an instance field, it is assigned before the constructor body runs, so initialize and
     * activated can read it.
     */
    private final String DEFAULT_DISPLAY_VALUE = "********";

    private IPropertyListener localListener = new IPropertyListener()
    {

		public void propertyChanged(Property p)
		{
		    String propName = p.getName();
		    // The changed property's name is compared, ignoring case, with this profile's lock
		    // property name.
		    if( MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex].equalsIgnoreCase(propName) )
		    {
		    }
		} //end of method(Property p)

	    public void propertyAdded(Property p)
	    {
	    } //end method

	    public void propertyRemoved(Property p)
	    {
	    } //end method

	};


} //end of the class
