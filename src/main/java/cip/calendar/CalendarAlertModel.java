/*
 * Builds the softkeys for a calendar error alert and reacts to them. getFeatures offers re-sign-in
 * when the owning CalendarApp reports it is authenticated, and retry when it is not, next to an
 * exit key. featureInvoked always removes the alert first. It then closes the application for
 * EXIT, does nothing more for RETRY, or calls app.retrySignIn for RE_SIGN_IN.
 */
package cip.calendar;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.SLAlertModel;
import cip.go4.Features;

public class CalendarAlertModel extends SLAlertModel {
	
	private CalendarApp app;

	protected CalendarAlertModel(String title, String prompt, CalendarApp app) {
		super(title, prompt);
		this.app = app;
	}

	protected Feature[] getFeatures() {
		boolean isTouch = DeviceInputCapabilities.supportsTouch();
		// On touch devices the array has two slots with EXIT at index 0, otherwise four slots with
		// EXIT at index 3; slot 1 always holds retry or re-sign-in, and any other slots stay null.
		Feature[] featureSet = new Feature[isTouch?2:4];
		
		
		if (app.isAuthenticated()) {
			featureSet[1] = Features.createApplicationFeature(Features.RE_SIGN_IN);			
		}
		else {
			featureSet[1] = Features.createApplicationFeature(Features.RETRY);
		}
		// Both variants carry the same softkey id.
		featureSet[1].setSkFeatureId("SK_CALENDAR_RETRY");
		
		if (isTouch)
			featureSet[0] = Features.createApplicationFeature(Features.EXIT);
		else
			featureSet[3] = Features.createApplicationFeature(Features.EXIT);
		
		return featureSet;
	}
	
	protected void featureInvoked(Feature inFeature, int inMemberIdx) {
		if( inFeature.getData().equals(Features.EXIT) ) {
			removeMe();
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
		}
		else if( inFeature.getData().equals(Features.RETRY)) {	
			removeMe();
		}
		else if( inFeature.getData().equals(Features.RE_SIGN_IN)) {

			removeMe();
			app.retrySignIn();

		}
		
	}

}
