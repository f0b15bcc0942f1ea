package cip.wlan;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * Setup menu of a single WLAN profile.
 */

public class MobileWlanSetupMenuModel extends SLMenuModel {

	static final String pageId = "WlanSetupMenu";

	private String title = null;
    private boolean itemEnabled = true ;  //false while the profile items are locked

	private int profileIndex = 0; //this pageId is for a profile specific.
	private IntegerProperty profileLock = null;
	private int lockState = 0;  // 0=Unlock all item, 1=Lock all item. 2=Lock all item & Prompt
	
	StringProperty profileName = null;

	/** This is the constructor for the Wlan menu Model.
	 *
	 */
	public MobileWlanSetupMenuModel (int profile)
	{
        super(pageId);
        profileIndex = profile;
	} //end of constructor

	/**
	 * Used by MobileWlanClearConfirmModel to pick this profile's clear property.
	 */
	int getProfileIndex()
	{
		return profileIndex;
	}

	 /** This method processes any initialization that needs to take place.
	 */
	protected void initialize() {

		//dynamic title label
		profileName = (StringProperty) SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_NAME[profileIndex]);
		profileName.addListener(localListener);
	    // A blank or whitespace-only name falls back to the 1-based profile label; e.g. index 0
	    // gives PROFILE with 1.
	    title = ( profileName.getValue().trim().length()==0 ) ?
	                PhraseTags.PROFILE.toString(profileIndex+1) : profileName.getValue();
		setTitle( title );

		//Setup profile lock property
		profileLock = (IntegerProperty)SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
		profileLock.addListener(localListener);
		//Setup lock state
		lockState = ((Integer)profileLock.getPersistentValue()).intValue();
		//WLANE Item_Lock
		itemEnabled = (lockState==1||lockState==2) ? false: true;
		setLockState( lockState==1 );

	    theList = getList();

        createMenuItems();

        setDynamicFeatures(getFeatures());

	} //end of initialize


  /** This method is needed to return any dynamic softkeys.

   */
  protected Feature[] getFeatures() {

  	Feature[] featureSet = new Feature[2];
  	featureSet[0] = Features.createApplicationFeature(Features.BACK, 0);

  	// Don't show the Clear key on the Wlan Profile Name menu item
  	if( !((ListItemModel)getSelectedEntry()).getId().equals("WlanProfileName") && itemEnabled )
  		featureSet[1] = Features.createApplicationFeature(Features.CLEAR, 0);

  	return featureSet;
  } //end of getDynamicFeatures

  protected void createMenuItems ()
  {
	  int nItems = 0;

	  removeAllElements();

	  // The row ids are matched in createChildModel(), so a rename must change both places.
	  StandardItemModel item2 = new StandardItemModel.Builder().id("WlanProfileName").index(nItems++)
			  .label(PhraseTags.getPhraseText(8701))
			  .rightStyle(6)
			  .build();
	  theList.addLast(item2);

	  StandardItemModel item3 = new StandardItemModel.Builder().id("WlanNetworkConfig").index(nItems++)
	          .label(PhraseTags.getPhraseText(8702))
	          .rightStyle(6)
	          .build();
	  theList.addLast(item3);

	  StandardItemModel item4 = new StandardItemModel.Builder().id("WlanConfiguration").index(nItems++)
	          .label(PhraseTags.getPhraseText(8703))
	          .rightStyle(6)
	          .build();
	  theList.addLast(item4);
  }

	protected SLComponentModel createChildModel( ListItemModel theItem )
	{
		SLComponentModel compModel = null;

		// Each child gets the same profile index, so it edits this profile.
		if (theItem.getId().equals("WlanProfileName"))
		{
			compModel = new MobileWlanProfileModel( profileIndex );
		}
		else if (theItem.getId().equals("WlanNetworkConfig"))
		{
  			compModel = new MobileNetworkConfigurationModel( profileIndex );
		}
		else if (theItem.getId().equals("WlanConfiguration"))
		{
			compModel = new MobileWlanConfigurationModel( profileIndex );
		}
		else
		{
			// An unknown id returns null and creates no view.
			TraceDefaults.traceInterface.notice(getClass().getName(),"?","no matched item Id is " + theItem.getId());
			return compModel;
		}

	    // The view is built for the child model but not kept here.
	    new SLComponentView(compModel, new SLMenuFullDisplay(""));

	    return compModel;

	} //end creation

	protected void dispose() {
		// Requires initialize() to have run; both properties are assigned there.
		profileName.removeListener(localListener);
		profileLock.removeListener(localListener);
		super.dispose();
	}

    ///////////////////*******localListener section*******/////////////////////
    private IPropertyListener localListener = new IPropertyListener()
    {
		public void propertyChanged(Property p)
		{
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
