/*
 * Edits either the user name or the password of one WLAN profile, chosen by the id given to the
 * constructor. "userid" builds an input item bound to the user-name property, and "password"
 * builds a WlanPasswordModel bound to the password property. Each is limited to 64 characters. Set
 * is enabled only while the menu is modified; it applies the edit and closes, while Cancel reverts
 * and closes. A listener on the profile's lock property is added in initialize and removed in
 * dispose.
 */
package cip.wlan;

import cip.app.Feature;
import cip.comp.SLEditMenuModel;
import cip.comp.StringPasswordModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.SystemManager;

/**
 * Edit menu for the user id or the password of a WLAN profile.
 */

public class MobileWlanUidPasswordModel extends SLEditMenuModel {

	static final String pageId = "WlanUidPassword";

	private int profileIndex = 0; //this pageId is for a profile specific.
	private IntegerProperty profileLock = null;
	private int lockState = 0;  // 0=Unlock all item, 1=Lock all item. 2=Lock all item & Prompt

	private Feature[] featureSet = new Feature[4];
    private StringPasswordModel sharedSecret ;
        
    /**
     * Character limits applied to the user-name input item and to the password model.
     */
    private final int USERNAME_LEN_MAX = 64;
	private final int PASSWD_LEN_MAX = 64;
	
	/**
	 * Any id other than "userid" or "password" leaves the list empty and the title unset.
	 */
	private String itemID = "";
    	
    public MobileWlanUidPasswordModel(int profile, String id)
    {
        super(pageId);

        profileIndex = profile;
        itemID = id;

        //processing initialize Softkeys
		initializeSoftkeys();
	} 

    protected void initialize() {

        	//Setup profile lock property
        	 profileLock = (IntegerProperty)SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
        	 profileLock.addListener(localListener);

    	     theList = getList();

	     // The id decides which property the single item edits, and which title is shown.
	     if(itemID.equals("userid")) {		
		     setTitle(PhraseTags.getPhraseText(4853));

	         inputField = createInputItem("userid", 0, "", "", MobileWlanConstants.WLAN_USER_NAME[profileIndex], true, true, "a");
	         inputField.setAllowedMaxChars(USERNAME_LEN_MAX);
            
	         theList.addLast(inputField);	
	     } else if(itemID.equals("password")) {
             	 setTitle(PhraseTags.getPhraseText(3724));

		 sharedSecret = new WlanPasswordModel("passwd", 0,
	                 SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PASSWD[profileIndex]),
	                 true);
		 sharedSecret.setAllowedMaxChars(PASSWD_LEN_MAX);
    	         theList.addLast(sharedSecret);
	     }

	     notifyUpdateToView(9);
             // Features are set after the item is added, so Set starts from the current modified
             // state.
             setDynamicFeatures(getFeatures());	
             

    }

    private void initializeSoftkeys() {

		featureSet[2] = Features.createApplicationFeature(Features.CANCEL, 0);
		featureSet[2].setEnabled(true);

		featureSet[1] = Features.createApplicationFeature(Features.SET, 0);
		featureSet[1].setEnabled(true);

		featureSet[0] = bkspFeature;
		// The Backspace slot starts disabled.
		featureSet[0].setEnabled(false);
    } 
    
	protected Feature[] getFeatures() {

        boolean changed = isModified();
        // Set is greyed out until an edit marks the menu modified.
        featureSet[1].setEnabled(changed);
        return featureSet;
    }


	protected void featureInvoked( Feature pressed, int button )
	{
		if (pressed.getData().equals(Features.SET))
		{
		          // Applies the pending edit to the bound property before the menu closes.
		          processApply();
		          removeMe() ;
			return;

		}
		else if (pressed.getData().equals(Features.CANCEL))
		{
			// Reverts the pending edit, so the property keeps its previous value.
			processRevert();

        	        removeMe() ;
			return;
		}

		super.featureInvoked(pressed, button);
	}

	protected void dispose()
	{
	       // profileLock is assigned only in initialize, so the null check covers a dispose that
	       // comes before initialization.
	       if( profileLock != null )
		  profileLock.removeListener(localListener);

	       super.dispose();

	}

        ///////////////////*******localListener section*******/////////////////////
    private IPropertyListener localListener = new IPropertyListener()
    {

		public void propertyChanged(Property p)
		{
		    String propName = p.getName();
		    // Matches this profile's lock property name, ignoring case.
		    if( MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex].equalsIgnoreCase(propName) )
		    {
		    }
		} 

	    public void propertyAdded(Property p)
	    {
	    } 

        public void propertyRemoved(Property p)
        {
        } 

	};
}
