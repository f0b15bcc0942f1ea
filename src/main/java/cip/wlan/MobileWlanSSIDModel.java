package cip.wlan;

import cip.alert.AlertUI;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLEditMenuModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.SystemManager;

/**
 * Edit menu for the SSID of a WLAN profile.
 */

public class MobileWlanSSIDModel extends SLEditMenuModel {

	static final String pageId = "WlanSSID";

	/**
	 * Index into the per-profile constant arrays; it must be within their bounds.
	 */
	private int profileIndex = 0; //this pageId is for a profile specific.
	private IntegerProperty profileLock = null;
	private int lockState = 0;  // 0=Unlock all item, 1=Lock all item. 2=Lock all item & Prompt

	/** This is the constructor for the SSID Model.
	 *
	 */
	public MobileWlanSSIDModel(int profile)
	{
        super(pageId);

        profileIndex = profile;

	} //end of constructor

	/** This method processes any initialization that needs to take place.
	 */
	protected void initialize() {

		setTitle(PhraseTags.getPhraseText(8701));

		    //Setup profile lock property
		    profileLock = (IntegerProperty)SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
		    //default listener
		    profileLock.addListener(localListener);

		    int nItems = 0;

	        theList = getList();

	        // The only row, index 0, bound to this profile's WLAN_SSID property.
	        inputField = createInputItem("", nItems++, "", "", MobileWlanConstants.WLAN_SSID[profileIndex], true, true, "a");

	        theList.addLast(inputField);

	        setDynamicFeatures(getFeatures());

		    notifyUpdateToView(9);

	} //end of initialize

	  /** This method is needed to return any dynamic softkeys.

	   */
	  protected Feature[] getFeatures() {

	  	// A new array on every call, so SET reflects the current call count each time the softkeys
	  	// refresh.
	  	Feature[] featureSet = new Feature[3];

	  	featureSet[2] = Features.createApplicationFeature(Features.CANCEL, 0);
		featureSet[2].setEnabled(true);

        featureSet[1] = Features.createApplicationFeature(Features.SET, 0);

	  	//display SET Key only when no active call.
		if( CallAgent.getInstance().getNumActiveCallsOnAllLines()>0 )
		    featureSet[1].setEnabled(false);
		else
			featureSet[1].setEnabled(true);

        featureSet[0] = Features.createBackspaceFeature();

  	    return featureSet;

  	} //end of getDynamicFeatures


	protected void featureInvoked( Feature pressed, int button )
	{
		ListItemModel item = (ListItemModel)getSelectedEntry();
		String orgVar = item.getProperty().getPersistentValue().toString();

		if (pressed.getData().equals(Features.SET))
		{
			// Null data counts as empty. Surrounding blanks are trimmed before the length checks
			// and before saving.
			String input_str = (item.getData()==null) ? "" : item.getData().toString().trim();

			// Empty input and input over 50 characters each raise an alert and keep the editor
			// open. For example, 50 characters are accepted and 51 are rejected.
			if(input_str.length() == 0)
			{
				displayAlert(PhraseTags.getPhraseText(3718),
						 PhraseTags.getPhraseText(8792)
				);
			}
			else if(input_str.length()>50)
			{
				displayAlert(PhraseTags.getPhraseText(3718),
						 PhraseTags.getPhraseText(8793)
				);
			}
			else
			{
			    // Set provisionally and committed at once, so SET writes the trimmed string to the
			    // property right away.
			    inputField.getProperty().getProvisionalIF().setProvisionalValue(input_str);
				// if the provisional value is set commit the change to the property.
				inputField.getProperty().getProvisionalIF().commitProvisionalValue();

				removeMe();
			}
			return;
		} //end SET
		else if (pressed.getData().equals(Features.CANCEL))
	  	{
			removeMe();
			return;
	  	}

		super.featureInvoked(pressed, button);
	}

	public void displayAlert(String title, String message)
	{
		SLAlertModel alertModel = new SLAlertModel(title, message) {
	        protected Feature[] getFeatures()
	        {
	        	// One softkey, OK, which closes the alert.
	        	Feature[] features = new Feature[1];

	        	features[0] = Features.createApplicationFeature(Features.OK);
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
		// Input mode is re-entered on each activation, so editing resumes after an alert closes.
		SLInputProxy.getInstance( getApplicationProxy().getAppName() ).enterInputMode( inputField,
				this, this.getApplicationProxy());
	}

	protected void dispose()
	{
		   // profileLock is null if initialize() never ran.
		   if(profileLock!=null)
		      profileLock.removeListener(localListener);

		   super.dispose();
	}
	 ///////////////////*******localListener section*******/////////////////////
    private IPropertyListener localListener = new IPropertyListener()
    {

		public void propertyChanged(Property p)
		{
		    String propName = p.getName();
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
	///////////////////////////////////////////////////////////////////////////////////


} //end of the class
