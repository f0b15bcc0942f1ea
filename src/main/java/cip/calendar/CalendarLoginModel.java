/*
 * Device-code sign-in page that shows the user code. Activation asks the calendar service for a
 * user code and starts the throbber, and updateUserCode stops the throbber and shows the code.
 * Pausing and disposing stop the request, and resuming requests a code again. The subtitle names
 * the Outlook or Webex cloud according to CalendarApp.isCloudO365. Only exit or back close the
 * page.
 */
package cip.calendar;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

public class CalendarLoginModel extends SLComponentModel
{

    protected static final String pageId = "MSCalendarLogin";

    
    /**
     * The constructor.
     */
    public CalendarLoginModel() {
        super(pageId);
       
        setTitle(PhraseTags.getPhraseText(8429));
        setSubTitle(PhraseTags.getPhraseText(CalendarApp.isCloudO365()? 8301 /* outlook cloud */ :8681 /* webex cloud */));
        setPrompt(PhraseTags.getPhraseText(8303));
               
    }

	@Override
	protected void initialize() {
        setDynamicFeatures(getFeatures());        
    }
    
	@Override
    protected void featureInvoked(Feature inFeature, int inMemberIdx) {
        if (inFeature.getData().equals(Features.EXIT) || inFeature.getData().equals(Features.BACK)) {
            removeMe();
        } 
    }

    @Override
	protected void activated(int inMemberIdx) {
		super.activated(inMemberIdx);
		// The throbber keeps running until updateUserCode delivers a code.
		CalendarServiceFactory.getInstance().obtainUserCode();
		startThrobber();
	}

	protected void resumeMe() {
		super.resumeMe();
		// A new code is requested, but the throbber is not restarted here.
		CalendarServiceFactory.getInstance().obtainUserCode();
	}

	protected void clearUserCode() {
		setLabel("", true);
	}

	protected void updateUserCode(String code) {
		stopThrobber();
		setLabel(code, true);
	}
	
	@Override
	protected SLComponentModel createChildModel(ListItemModel inListItemModel) {
		return null;
	}

	@Override
	protected Feature[] getFeatures() {
		return MenuFeatureSets.backFeatureSet;
	}
    
    protected void pauseMe() {
    	super.pauseMe();
    	// Pairs with resumeMe, so no code request stays active while the page is paused.
    	CalendarServiceFactory.getInstance().stopObtainUserCode();    
    }

	@Override
	protected void dispose() {
    	// The request is stopped before the page elements are removed.
    	CalendarServiceFactory.getInstance().stopObtainUserCode();
		removeAllElements();
		super.dispose();
	}
}
