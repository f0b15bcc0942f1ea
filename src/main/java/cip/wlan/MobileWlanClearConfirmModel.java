/*
 * Shows an alert with Cancel and Clear soft keys for the WLAN profile whose index comes from the
 * owning setup menu. Cancel only closes the alert. Clear looks up that profile's clear property,
 * commits 0 and then 1, and closes the alert.
 */
package cip.wlan;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;

/**
 * Confirmation alert that clears the settings of a WLAN profile.
 */
class MobileWlanClearConfirmModel extends SLAlertModel {
	final MobileWlanSetupMenuModel setupMenu;
	MobileWlanClearConfirmModel(MobileWlanSetupMenuModel menu, String title, String text)
	{
		super(title, text);
		setupMenu = menu;
	}
	
	protected Feature[] getFeatures() {
		Feature[] features = new Feature[2];
		features[0] = Features.createApplicationFeature(Features.CANCEL);
		features[1] = Features.createApplicationFeature(Features.CLEAR);
		return features;
	}
	
	protected void featureInvoked(final Feature pressed, int softKey)
	{
	    if (pressed.getData().equals(Features.CANCEL))
	    {
	    	removeMe();
	    }
	    else if (pressed.getData().equals(Features.CLEAR))
	    {
	    	// The profile index from the setup menu selects the matching entry in the
	    	// clear-property name array, so it must be a valid index into that array.
	    	IntegerProperty clearProperty = 
	    	 (IntegerProperty)SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_CLEAR[setupMenu.getProfileIndex()]);
	    	 
	    	// Committing 0 before 1 means the stored value passes through 0 on every Clear press,
	    	// instead of staying unchanged when it already holds 1.
	    	clearProperty.setValue(0);
	     	clearProperty.commit();
             
	     	clearProperty.setValue(1);
	     	clearProperty.commit();
	     
	     	
	        removeMe();
	    }
   
	}
}
