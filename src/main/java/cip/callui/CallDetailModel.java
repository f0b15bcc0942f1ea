/*
 * Call detail page for one session: initialize copies the caller or called party, hunt-pilot party
 * and line label from the session's CallFeature into fields and adds one CallDetailItemModel row.
 * Each oneSecondTick compares the remote party number with the one captured in initialize, closing
 * the page on a change and otherwise refreshing the row's duration. The page also closes when its
 * call goes inactive, on a key for another call, on any call-control key, or on EXIT or BACK. The
 * label getters read fields that stay null until initialize has run processCustomPrompt.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallType;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

import java.util.Date;

public class CallDetailModel extends SLComponentModel implements CallUiChildIF 
{
	public static final String pageId = "CallDetail";
	
	private Feature[] newFeatureSet = new Feature[1];
	private SessionItemModel sessionItem;
	private LineItemModel lineItem;
	CallDetailItemModel detailItemModel;
	private String _partyNumber = null;
	
	private String	callName;
	private String	callNumber;
	private String	callUri;
	private String	alternateNumber;
	private String	huntName;
	private String	huntNumber;
	private String	huntUri;
	private boolean	isHunt = false;
	
	public CallDetailModel(SessionItemModel session, LineListModel lineListModel)
	{
		super(pageId);
		
		sessionItem = session;
		// Line found by the session's line instance; initialize needs it for the subtitle.
		lineItem = lineListModel.getLine(session.getLineInstance());
		setShowIndex(false);
	}

	protected void initialize()
	{
		setTitle(PhraseTags.getPhraseText(876)); 
    	setSubTitle(PhraseTags.LINE_COLON.toString(lineItem.getLabel()));
    	
       	// Must run before any label getter, since they read the fields it sets.
       	processCustomPrompt();
       	
        // get connected time and call duration
		long timeConnected = sessionItem.getCallFeature().getCallDuration().getConnectedDisplayTime(); 
		// The connect display time is treated as epoch milliseconds.
		Date date = new Date(timeConnected);
    	String callDuration = sessionItem.getDuration(true);
       	CallType callType = sessionItem.getCallFeature().getCallInfo().callType;
		detailItemModel = new CallDetailItemModel(-1, callType, date, callDuration);
		
		addListItem(detailItemModel);

		// Remote party: called party for OUTBOUND, calling party otherwise; oneSecondTick applies
		// the same rule when it compares.
		if (callType.equals(CallType.OUTBOUND))
			_partyNumber = sessionItem.getCallFeature().getCalledParty().partyNumber;
		else
			_partyNumber = sessionItem.getCallFeature().getCallingParty().partyNumber;
		setDynamicFeatures(getFeatures());
	}

	protected void featureInvoked(Feature f, int key)
	{
		// EXIT or BACK removes the page; other features do nothing.
		if (f.getData().equals(Features.EXIT) || f.getData().equals(Features.BACK))
			removeMe();
	}

	protected SLComponentModel createChildModel(ListItemModel listItem) {
		return null;
	}
	
	protected Feature[] getFeatures()
	{
		// The one-slot array is refilled on each call.
		newFeatureSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
        newFeatureSet[0].setEnabled(true);
	    
		return newFeatureSet;
	}

    public String getNameLabel()
    {
        return callName; 
    }

    public String getNumberLabel()
    {
		// With a URI and a number the label is "uri(number)", for example "u" and "10" give
		// "u(10)"; needs both fields non-null.
		if (callUri.length() > 0)
		{
			if (callNumber.length() > 0)
				return callUri + "(" + callNumber + ")";
			else // Uri without associated name/number
				return callUri;
		}
	    else
	    	return callNumber;
    }
    
    public String getAlternateNumLabel()
    {
    	// An empty number comes back unchanged, so getPromptText can test its length.
    	if (alternateNumber.length() > 0 )
    		return PhraseTags.ALTERNATE_NUMBER.toString(alternateNumber);
    	else
    		return alternateNumber;
    }

    public String getHuntNameLabel()
    {
    	// For a hunt call, the name and number (or the number alone when the name is empty) go
    	// into the HuntGroup phrase; otherwise huntName, which is "", is returned.
    	if (isHunt)
    		return PhraseTags.HuntGroup.toString(huntName.length() > 0 ? huntName + " " + huntNumber : huntNumber);
    	else
    		return huntName;
    }
    
    public String getCalLabel()
    {
    	return sessionItem.getCallFeature().getCalDisplayText();
    }

    private void processCustomPrompt() 
    {	
		if(sessionItem != null)
		{
	        // Caller info
	        CallType callType = sessionItem.getCallFeature().getCallInfo().callType;
	        // Only inbound calls have an alternate number; UNKNOWN calls use placeholder phrase
	        // 879 for name, number and URI.
	        if(callType.equals(CallType.INBOUND))
	        {
	        	callName   = sessionItem.getCallFeature().getCallingParty().partyName;
		        callNumber = sessionItem.getCallFeature().getCallingParty().partyNumber;
		        callUri    = sessionItem.getCallFeature().getCallingParty().partyUri;
		        alternateNumber = sessionItem.getCallFeature().getCallingParty().alternatePartyNumber;
	        }
	        else if(callType.equals(CallType.UNKNOWN))
	        {
	        	callName = PhraseTags.getPhraseText(879);
	            callNumber = PhraseTags.getPhraseText(879);
	            callUri = PhraseTags.getPhraseText(879);
	            alternateNumber = "";
	        }

	        else
	        {	
	        	callName   = sessionItem.getCallFeature().getCalledParty().partyName;
	        	callNumber = sessionItem.getCallFeature().getCalledParty().partyNumber;
	        	callUri    = sessionItem.getCallFeature().getCalledParty().partyUri;
	        	alternateNumber = "";
	        }
	        
	        // An empty name falls back to phrase 879.
	        if(callName.length() == 0)
	        {
	        	callName = PhraseTags.getPhraseText(879);
	        }

	        // Hunt Info
	        String hName   = sessionItem.getCallFeature().getHuntPilotParty().partyName;
	        String hNumber = sessionItem.getCallFeature().getHuntPilotParty().partyNumber;
	        String hUri    = sessionItem.getCallFeature().getHuntPilotParty().partyUri;
	        // A hunt call needs a pilot name or number; a URI alone does not count.
	        isHunt = ! (hName.equals("") && hNumber.equals(""));
	        huntName   = (isHunt ? hName   : "");
	        huntNumber = (isHunt ? hNumber : "");
	        huntUri    = (isHunt ? hUri    : "");
		}
		else
		{
		     closeFeature(false);
		}
            
    }
    
	protected String getPromptText() 
	{
    	// Produces "name, number", then ", alternate" and ", hunt group" when present.
    	String promptText = getNameLabel() + ", " + getNumberLabel();
    	
    	if (getAlternateNumLabel().length() > 0) 
    		promptText +=  ", " + getAlternateNumLabel();
    	
    	if (getHuntNameLabel().length() > 0)   
    		promptText += ", " + getHuntNameLabel();

    	return promptText;
    }

	//-----------------------------------------------------------------------------------------------
    // CallUiChildIF implementation
	//-----------------------------------------------------------------------------------------------
	public void callFeatureChanged(final int callNumber, CallFeature callFeature) 
	{
	    // Closes only for this page's own call going INACTIVE.
	    if (callFeature.getState() == CallControlState.INACTIVE.getId() && callNumber == sessionItem.getCallNumber())
	    	closeFeature(false);
	}

	public void selectFeatureSet(int type, Feature[] features) 
	{
	}

	public void closeFeature(boolean animated) 
	{
		removeMe();
	}

	public void sessionListFiltered(int direction) 
	{
	}

	public boolean sessionKeyEvent(int callNumber, int key) 
	{
		// A key on this page's call returns true; any other call's key closes the page with
		// animation and returns false.
		if (callNumber == sessionItem.getCallNumber()) 
			return true;
		else 
		{
		    closeFeature(true);
		    return false;
		}
	}
	
    public boolean callControlKeyEvent(int key) 
    {
    	// Any call-control key closes the page and returns false.
    	closeFeature(true);
    	return false;
    }
    
    public void oneSecondTick()
    {
       	boolean doClose = false;
       	
		// double check if there is any changes; if there are changes; we close this window.
    	if (sessionItem.getCallFeature().getCallInfo().callType.equals(CallType.OUTBOUND))
    	{	
    		if (sessionItem.getCallFeature().getCalledParty().partyNumber.equals(_partyNumber) == false) 
    			doClose = true;
    	}
    	else
    	{
    		if (sessionItem.getCallFeature().getCallingParty().partyNumber.equals(_partyNumber) == false)
    			doClose = true;
    	}
    	
    	if (doClose)
    		closeFeature(false);
    	else
        {
    		detailItemModel.updateCallDuration(sessionItem.getDuration(true));
    		notifyUpdateToView();
        }
    }
    
    public void alertShowing(boolean value) 
    {
        // The list highlight is turned off while an alert is shown.
        if (value) 
        	highlited = false;
        else 
        	highlited = true; // highlite current list item only when alert hides
    }


}
