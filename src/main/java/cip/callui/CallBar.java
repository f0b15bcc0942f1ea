/*
 * Decides whether a call bar should float over the current touch screen and what it shows, then
 * hands that state to the view as JSON. In the single-call mode updateActiveCallBarInfo decides
 * from the connected session and the top two displays. In the all-calls mode updateCallBarInfo
 * tallies every session into counts and flag bits, and refreshActiveCallBar turns those tallies
 * into visibility and a title. Both notify the view with update code 1028, which
 * makeActiveCallBarJson serves; oneSecondTick sends 1029 for makeCallBarDurationJson, and
 * openActiveCallWindow handles a tap on the bar. All state is instance fields reset by
 * clearCallBarInfo, so refreshActiveCallBar reuses whatever the last updateCallBarInfo counted.
 */
package cip.callui;

import cip.accessibility.VF_Service;
import cip.callagent.CallControlState;
import cip.callagent.CallType;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.FullDisplayList;
import cip.comp.SLComponentModel;
import cip.comp.SLContextMenuFullDisplay;
import cip.comp.SLContextMenuModel;
import cip.comp.SLFullDisplay;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.speeddial.SpeedDialMenuFullDisplay;
import cip.speeddial.SpeedDialMenuModel;
import cip.sys.SystemManager;
import cip.video.VideoFullScreenDisplay;
import cip.video.VideoFullScreenModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONObject;

/*
 * Maintains the state of the active call bar shown on touch devices,
 * either for the connected call or for all calls in the AllCallsList mode.
 */

public class CallBar
{
	private CallUiModel callUiModel = null;
	
	private boolean hasActiveCallBar = false; // This is used as a flag to know if the activeCallBar info has changed. If the info has changed then update UI.
	/**
	 * Value of hasActiveCallBar at the last notify from refreshActiveCallBar, so that going from
	 * shown to hidden still sends one update.
	 */
	private boolean prevHasActiveCallBar = false;
	/**
	 * Set only in the single-call mode, when the call screen on top shows a held or parked call
	 * while another call is connected.
	 */
	private boolean activeCallBarGreen = false;
	
	
	// these variables maintain the sessionitem and count information of all calls
	private boolean displayActiveCallOnly = false;
	/**
	 * Session whose status and timer the bar shows; null when no call qualifies or when several
	 * calls are summarised.
	 */
	private SessionItemModel callSession = null;
	private String title = null;
	private int totalCount = 0;
	private int incomingCallCount = 0;
	private int parkedCallCount = 0;
	private int heldCallCount = 0;
	/**
	 * Bitwise OR of the FLAG_ constants, one bit per category seen; for example one held and one
	 * ringing call give 0x0004 | 0x0001 = 5.
	 */
	private int callStateFlags = 0;
	private static final int FLAG_INCOMING_CALL = 0x0001; // 1
	private static final int FLAG_PARKED_CALL   = 0x0002; // 2
	private static final int FLAG_HELD_CALL     = 0x0004; // 4
	private static final int FLAG_ACTIVE_CALL   = 0x0008; // 8
	private static final int FLAG_SHARED_CALL   = 0x0010; // 16
	private static final int FLAG_PROGRESS_CALL = 0x0020; // 32
	private static final int FLAG_PRESERVATION_CALL = 0x0040; // 64
	/**
	 * Every counted session sets at least one bit, and all bits fit in a positive int, so
	 * callStateFlags > 0 whenever totalCount is at least 1.
	 */
	private static final int FLAG_OTHER_CALL    = 0x8000; // 32768
	
	/**
	 * True only while openActiveCallWindow is opening a call.
	 */
	private boolean isTapped = false; 
	
	public CallBar(CallUiModel m)
	{
		callUiModel = m;
	}
	
	public boolean isTapped(){return isTapped;}
	
	public void setTapped(boolean t){isTapped = t;}
	
	/**
	 * Single-call mode only: recomputes the bar from scratch and always notifies the view, even if
	 * nothing changed.
	 */
	public void updateActiveCallBarInfo()
	{
		if (DeviceInputCapabilities.supportsTouch() == false)
			return;
		
		if (callUiModel.useAllCallsList())
			return;
			
		// Clearing first means the bar hides when none of the conditions below match.
		clearCallBarInfo();
		
		FullDisplayList list = SystemManager.getApplicationManager().getAppPageManager().getDisplayList();
		SLFullDisplay top = list.getTop();
		// A null connected session keeps the bar hidden in both branches.
		callSession = callUiModel.lineListModel.getConnectedSession();

		// session view is on top
		if (isCallSessionView(top)) 
		{
			// Because this method returns early in all-calls mode, isCallSessionView only admits
			// video or single-call displays here, so one of the two casts below always applies.
			SessionItemModel session = null;

			 // if video is running, the session view is video model
			if (top instanceof VideoFullScreenDisplay)
			    session = ((VideoFullScreenModel)(top.getView().getModel())).getSessionItem();
			else
				session = ((SingleCallModel)(top.getView().getModel())).getSessionItem();

			// Show the active call bar when user's session is held or parked.
			if ((session.isLocalHoldOrParkedCall() || session.getCallState() == CallControlState.REMOTEHOLD.getId()) && callSession != null)
			{
		        // On a call's own screen, the bar points back to the other, connected call only
		        // when this call is held, parked or remotely held.
		        hasActiveCallBar = true;
		        activeCallBarGreen = true;
		        title = PhraseTags.getPhraseText(5417);
		    }
		}
		else
		{
			// Checking if the screen on top is Speed dial menu.
			SLFullDisplay belowTop = list.get(list.size() - 2);
		 	// Shown unless speed dial is on top, or a non-fullscreen overlay sits over a call
		 	// screen; a popup over a single-call screen therefore hides it.
		 	if (isSpeedDialView(top)==false && (top.getView().getModel().isFullscreen() || (isCallSessionView(belowTop)==false)) && callSession != null)
		 	{
			    hasActiveCallBar = true;
		 		title = PhraseTags.getPhraseText(5417);
		 	}
		}
		
		callUiModel.notifyUpdateToView(1028);
	}
	
	// currently this supports AllCallsList only
	public void updateCallBarInfo()
	{
		if (DeviceInputCapabilities.supportsTouch() == false)
			return;
		
		if (callUiModel.useAllCallsList() == false)
			return;
		
		clearCallBarInfo();
			
		// based on the current callsession, we identify which one is parked, held on , connected state.
		Map map = callUiModel.getSessions();
		synchronized (map)
		{
			// Holding the map's monitor keeps the iteration from interleaving with other code that
			// locks the same map.
			loadAllCallsInfo(map);
		}
		
		// Visibility depends on the displays as well as the counts, so it is decided after the
		// tally.
		refreshActiveCallBar();
	}
	
	private void loadAllCallsInfo(Map map)
	{
		// Fills the count fields and flags that clearCallBarInfo has just reset.
		Iterator iter = map.values().iterator();
	    while (iter.hasNext()) 
    	{
	        SessionItemModel session = (SessionItemModel)iter.next();
	        if (session != null)
	        {
	        	int callstate = session.getCallState();
	        
	    		// Off-hook dialing sessions are neither counted nor chosen as callSession.
	    		if (session.isOffhookDialing()) 
	    			continue; 

	    		callSession = session; // get the last one from the map (FIFO)
	    		++totalCount;
	        	
		    	// The first matching test wins, so each session adds exactly one bit and at most
		    	// one counter; active, shared, progress and other calls have no counter of their
		    	// own.
		    	if (session.isAlerting()) 
		    	{
		    		callStateFlags |= FLAG_INCOMING_CALL;
		    		++incomingCallCount;
		    	}
		    	else if (callstate == CallControlState.PARKED.getId()) 
		    	{
		    		callStateFlags |= FLAG_PARKED_CALL;
		    		++parkedCallCount;
		    	}
		    	else if (callstate == CallControlState.LOCALHOLD.getId())
		    	{
		    		callStateFlags |= FLAG_HELD_CALL;
		    		++heldCallCount;
		    	}
		    	else if (callstate == CallControlState.CONNECTED.getId()) 
		    	{
		    		callStateFlags |= FLAG_ACTIVE_CALL;
		    	}
		    	else if (session.isSharedCall()) 
		    	{
		    		callStateFlags |= FLAG_SHARED_CALL;
		    	}
		    	else if (callstate == CallControlState.PROCEEDING.getId() || callstate == CallControlState.RINGOUT.getId() || session.isOffhookDialing())
		    	{
		    		callStateFlags |= FLAG_PROGRESS_CALL;
		    	}
		    	else
		    	{
		    		callStateFlags |= FLAG_OTHER_CALL;
		    	}
	        }
    	}	
	    
	    // if totalCount is 1, use the display status of that call as title
	    if (totalCount == 1 && callStateFlags > 0)
	    	title = callSession.getDisplayStatus();
	}
	
	/**
	 * prevHasActiveCallBar and isTapped are deliberately left untouched here.
	 */
	private void clearCallBarInfo()
	{
		hasActiveCallBar = false;
		activeCallBarGreen = false;
		displayActiveCallOnly = false;
		
		// reset the variables.
	    callSession = null;
	    totalCount = 0;
	    incomingCallCount = 0;
		parkedCallCount = 0;
		heldCallCount = 0;
	    title = "";
		callStateFlags = 0;
	}
	
	/**
	 * An incoming-call screen counts as a call screen only in all-calls mode.
	 */
	private boolean isCallSessionView(SLFullDisplay view)
	{
		return (((view instanceof VideoFullScreenDisplay) 
					|| view instanceof SingleCallFullDisplay 
					|| (callUiModel.useAllCallsList() && view instanceof IncomingCallFullDisplay)) ? true : false);
	}

	private boolean isSpeedDialView(SLFullDisplay view )
	{
		// Speed dial is recognised either by display class or by its model's page name.
		return (((view instanceof SpeedDialMenuFullDisplay ) 
				|| view.getView().getModel().getName() == SpeedDialMenuModel.getFTEPageId()) ? true : false);
	}
	
	private boolean isAllCallsListPopupMenuView(SLFullDisplay view)
	{
		boolean b = false;
		// A context menu counts only when its parent model is named "AllCallsList".
		if (view instanceof SLContextMenuFullDisplay)
			b = ((SLContextMenuModel)view.getView().getModel()).getParent().getName().equals("AllCallsList");
		return b;
	}
	
	private boolean isAllCallsListView( SLFullDisplay view )
	{
		return (callUiModel.useAllCallsList() && (view instanceof CallListFullDisplay || isAllCallsListPopupMenuView(view)));
	}
	
	public void refreshActiveCallBar()
	{
		if (DeviceInputCapabilities.supportsTouch() == false)
			return;
		
		if (callUiModel.useAllCallsList() == false)
			return;
		
		// Only visibility, title, callSession and displayActiveCallOnly are recomputed; counts
		// come from the last updateCallBarInfo.
		hasActiveCallBar = false;
		FullDisplayList list = SystemManager.getApplicationManager().getAppPageManager().getDisplayList();
		SLFullDisplay top = list.getTop();
		// Needs at least two displays, as in updateActiveCallBarInfo.
		SLFullDisplay belowTop = list.get(list.size() - 2);
		
		// A single call hides the bar on its own screen, under speed dial, or under an overlay
		// covering its screen.
		if (totalCount == 1)
		{
		 	if (callStateFlags > 0) 
		 	{
			 	// Checking if the screen on top is Speed dial menu.
			 	if (isCallSessionView(top) || isSpeedDialView(top) || (!top.getView().getModel().isFullscreen() && isCallSessionView(belowTop)))
					;
			 	else
			 	{
				    hasActiveCallBar = true;
				    if (callUiModel.callUiHelper.isCallPreservation()) // call preservation: change the title and the flags
				    {
			        	title = PhraseTags.getPhraseText(8143);
			        	// Call preservation replaces all bits with FLAG_PRESERVATION_CALL alone,
			        	// so the JSON flags read 64.
			        	callStateFlags = FLAG_PRESERVATION_CALL;
				    }
		       	}
		 	
			    // the following is for the intercom app terminology, it supersede the full-screen check, we should always display regardless of its full-screen or NOT; and always hasActiveCallBar
			 	SLComponentModel sl = top.getView().getModel();
			 	// An intercom call on top forces the bar on, overriding the hiding above.
			 	if (sl instanceof SingleCallModel && ((SingleCallModel)sl).isIntercom())
			 	   hasActiveCallBar = true;
		 	}
		}
		else if (totalCount > 1)
		{
			// The summary bar has no single session, so no duration is shown unless the list case
			// below picks the connected call.
			callSession = null; // no one...
			
			if (isAllCallsListView(top)) 
			{
			    // On the all-calls list the bar only shows the connected call, and only when one
			    // was counted.
			    if ((callStateFlags & FLAG_ACTIVE_CALL) != 0) 
			    {
			        callSession = callUiModel.lineListModel.getConnectedSession();
			        title = PhraseTags.getPhraseText(5417);
			    	displayActiveCallOnly = true;
			    	hasActiveCallBar = true;
			    }
			}
			else if (isSpeedDialView(top))
				;
			else if (!top.getView().getModel().isFullscreen() && isCallSessionView(belowTop))
			{
				// Over a call screen, only a context menu gets the summary bar; other overlays
				// leave it hidden.
				if (top instanceof SLContextMenuFullDisplay)
				{
					title = getMultiCallsTitle();
				    displayActiveCallOnly = false;
					hasActiveCallBar = true;
				}
			}
			else
			{
				title = getMultiCallsTitle();
				displayActiveCallOnly = false;
				hasActiveCallBar = true;
			}
		}
		
		// Hidden-to-hidden refreshes stay silent: shown then hidden notifies once and sets prev
		// false, and the next hidden refresh sends nothing.
		if (hasActiveCallBar || prevHasActiveCallBar) 
		{
			prevHasActiveCallBar = hasActiveCallBar;
			
	        // update UI
	        callUiModel.notifyUpdateToView(1028);
	    }		
	}
	
	private String getMultiCallsTitle()
	{
		String title = null;
		
		// The shared-calls title needs every call to be shared (flags exactly 0x0010); any mix
		// uses the all-calls title.
		if (callStateFlags == FLAG_SHARED_CALL)
			title = PhraseTags.SHARED_CALLS.toString(totalCount);
		else
			title = PhraseTags.ALL_CALLS_LIST.toString(totalCount);
		
		return title;
	}
	
	public void oneSecondTick() 
	{
	    // Update 1029 is sent only while the bar is shown and its session is in a timed state.
	    if (hasActiveCallBar) 
	    {
	        // notify UI every second if timer is shown
	        if (hasDuration()) 
	            callUiModel.notifyUpdateToView(1029);
	    }
	}
	
	private String getCallDuration() 
	{
		// Returns "" for a null or untimed session, which makeCallBarDurationJson passes on as is.
		return callSession != null && hasDuration() ? callSession.getDuration(true) : "";
	}
	
	private boolean hasDuration() 
	{
		    // Only held, connected and parked calls carry a running timer.
		    return (callSession != null &&
		    	    (callSession.getCallState() == CallControlState.LOCALHOLD.getId() ||
		    	     callSession.getCallState() == CallControlState.CONNECTED.getId() ||
		    	     callSession.getCallState() == CallControlState.PARKED.getId()));
	}
	

    public String makeActiveCallBarJson()
    {
    	JSONObject jsonInner = new JSONObject();
        
        // When hidden, the inner object carries only this flag.
        jsonInner.put("hasActiveCallBar", hasActiveCallBar);
    	if (hasActiveCallBar) 
   	    {
            jsonInner.put("activeCallBarGreen", activeCallBarGreen);
            jsonInner.put("activeCallTitle", title);
            
            // A single call always gets its timer, which is "" when untimed.
            if (totalCount == 1)
                jsonInner.put("activeCallDuration", getCallDuration());
            
            if (callUiModel.useAllCallsList()) 
            {
            	jsonInner.put("callStateFlags", callStateFlags);
            
            	// The list-screen bar poses as one call: totalCount 1 plus the connected call's
            	// timer.
            	if (displayActiveCallOnly) 
            	{
            		jsonInner.put("totalCount", 1);
            		
            		// show active call timer if there are multiple calls in the list
            		if (totalCount > 1) 
            			jsonInner.put("activeCallDuration", getCallDuration());
            	}
                else 
                {
                	jsonInner.put("totalCount", totalCount);
                	
                	// Per-category counts go out only for several calls and only for bits set; for
                	// example two held plus one connected give flags 0x000C, totalCount 3,
                	// heldCount 2.
                	if (totalCount > 1) 
                	{
                		if ((callStateFlags & FLAG_INCOMING_CALL) != 0) 
                			jsonInner.put("incomingCount", incomingCallCount);
                           
                		if ((callStateFlags & FLAG_HELD_CALL) != 0) 
                			jsonInner.put("heldCount", heldCallCount);
                           
                		if ((callStateFlags & FLAG_PARKED_CALL) != 0) 
                			jsonInner.put("parkedCount", parkedCallCount);
                	}
                }
        }
   	    }
    	
        JSONObject jsonData = new JSONObject();
        jsonData.put("deviceInfo", jsonInner);
        String s = jsonData.toJSONString();
        
        debug("makeActiveCallBarJson", s);
        
        return s;
    }

    /**
     * Payload for the 1029 tick: just the current timer, wrapped in deviceInfo like the full bar.
     */
    public String makeCallBarDurationJson()
    {
    	JSONObject jsonInner = new JSONObject();
        jsonInner.put("activeCallDuration", getCallDuration());
        JSONObject jsonData = new JSONObject();
        jsonData.put("deviceInfo", jsonInner);
        return jsonData.toJSONString();
    }
    
    
    public void openActiveCallWindow()
    {
    	if (DeviceInputCapabilities.supportsTouch() == false)
    		return;
    	
    	// With voice feedback on, the summary text is given to check_key_voice_feedback first; if
    	// it returns true the tap ends here and no call opens.
    	if (VF_Service.isEnabled())
    	{
    		if (VF_Service.check_key_voice_feedback(String.join(" ", getSummaryTextVF().toString())) )
    		   return;
    	}
    	
    	
		setTapped(true);
    	
    	SessionItemModel session = null; 
    	SLFullDisplay view = null;
    	
        if (callUiModel.useAllCallsList())
        {
	        if (totalCount == 1)
		    {
			   if (callUiModel.getApplicationProxy().isAppInFocus() == false) 
			       callUiModel.getApplicationProxy().requestAppFocus(); 
				 	   
			   // With totalCount 1, loadAllCallsInfo has set callSession to that call.
			   session = callSession;
		       int state = session.getCallState();
		   
		       // Ringing, hold-reverted, park-reverted and inbound whisper calls drop the
		       // IncomingCall child before opening.
		       if (state == CallControlState.RINGIN.getId() 
		    		   	 ||  state == CallControlState.HOLDREVERTED.getId()
		    		   	 ||  state == CallControlState.PARKREVERTED.getId() 
		    		   	 ||  (session.getCallFeature().getCallType().getId().equals(CallType.INBOUND.getId()) && state == CallControlState.WHISPER.getId())) 
		       {
		    	    // remove the incoming call child before opening the call
		    	    IncomingCallModel incomingCallModel = (IncomingCallModel)callUiModel.getChild("IncomingCall");
		    	    if (incomingCallModel != null) 
		    	    	callUiModel.removeChild(incomingCallModel);
		       }

		       callUiModel.openCall(session, true);
		       // Refreshes the bar now that the call screen is about to change.
		       refreshActiveCallBar();
		    }
	        else if (totalCount > 1)
	        {
	    	    view = SystemManager.getApplicationManager().getAppPageManager().getDisplayList().getTop();
	    	    
	    	    // On the list screen, with a connected call, all entries are ignored (through the
	    	    // popup's parent when a menu is on top) and the connected call opens; otherwise
	    	    // the all-calls list opens.
	    	    if (isAllCallsListView(view))
	    	    {
	    	    	session = callUiModel.lineListModel.getConnectedSession();
	    	    	if (session != null)
	    	    	{
	    	    		if (view instanceof SLContextMenuFullDisplay)
	    	    			((AllCallsListModel)((SLContextMenuModel)view.getView().getModel()).getParent()).ignoreAll();
	    	    		else
	    	    			((AllCallsListModel)(view.getView()).getModel()).ignoreAll();
	    	                   
	    	    		if (callUiModel.getApplicationProxy().isAppInFocus() == false) 
	    	    	       callUiModel.getApplicationProxy().requestAppFocus();
	    	    		
	    	    		callUiModel.openCall(session, true);
	    	    	}
	    	    	else
	    	    		openAllCallsList();
	    	    }
	    	    else
	    	    	openAllCallsList();
	        }  
        }
        else
        {
        	// Single-call mode always opens the connected session.
        	session = callUiModel.lineListModel.getConnectedSession();
	    	if (callUiModel.getApplicationProxy().isAppInFocus() == false) 
	    		callUiModel.getApplicationProxy().requestAppFocus();

	        callUiModel.openCall(session, true);
        }
    	setTapped(false);
    }

    // alerting (not ignored) call first, then the first connected call, else the first call
    private SessionItemModel findHighestPrioritySession()
    {
    	SessionItemModel firstSession = null;
	    SessionItemModel connectedSession = null;
	    Map map = callUiModel.getSessions();
	    
	    // A null or empty map yields null; otherwise the map's iteration order decides which
	    // session is "first".
	    if (map == null || map.isEmpty())
	    	return null;
	    
	    synchronized (map)
	    {
		    Iterator iter = map.values().iterator();
		    while (iter.hasNext())
		    {
				SessionItemModel session = (SessionItemModel)iter.next();
				if (firstSession == null)
			        firstSession = session;
			    
			    if (session.isAlerting() && !session.isIgnored())
			    	return session;
			    
				if (connectedSession == null && session.isConnected())
			    	connectedSession = session;
		    }
		    return connectedSession != null ? connectedSession : firstSession;
	    }
    }
    
    private void openAllCallsList()
    {
    	FullDisplayList list = SystemManager.getApplicationManager().getAppPageManager().getDisplayList();
    	SLFullDisplay top = list.getTop();
    	SLFullDisplay belowTop = list.get(list.size() - 2);
    	SessionItemModel connectedSession = null;
    	
    	// On a call screen, or under an overlay covering one, the list opens on that screen's
    	// selected session.
    	if (isCallSessionView(top) || (!top.getView().getModel().isFullscreen() && isCallSessionView(belowTop)))
        	connectedSession = callUiModel.getSelectedSession(); 
    	
    	// Otherwise the list opens on the highest-priority session.
    	if (connectedSession == null)
    		connectedSession = findHighestPrioritySession();
    	
    	if (connectedSession != null)
    	{
	        callUiModel.callUiChildManager.openAllCallsList(0, connectedSession, true);
    	}
    	else
    		error("openAllCallsList", "No call session found");
    }
    
    /**
     * Builds the spoken summary as a one-element list, or an empty list when no calls are counted.
     */
    public Collection getSummaryTextVF() 
    {
    	ArrayList texts = new ArrayList();

    	String content = "";
    	
    	if (totalCount == 0)
    		return texts;
    	
        if (totalCount == 1) 
        {
            content += "1 ";
            if (incomingCallCount == 1) {
                content += PhraseTags.getPhraseText(4804);
            } else if (heldCallCount == 1) {
                content += PhraseTags.getPhraseText(5416);
            } else if (parkedCallCount == 1) {
                content += PhraseTags.getPhraseText(5408);
            } else {
                content += PhraseTags.getPhraseText(5417);
            }
        } 
        else 
        {
            // Example: three calls, one ringing and one held, give "1 <4804> 1 <5416> 1 <5417>",
            // since the remainder beyond the counted categories is spoken as " 1 " plus phrase
            // 5417.
            if (incomingCallCount >= 1) {
                content += incomingCallCount + " " + PhraseTags.getPhraseText(4804);
            }
            if (heldCallCount >= 1) {
                content += " " + heldCallCount + " " + PhraseTags.getPhraseText(5416);
            }
            if (parkedCallCount >= 1) {
                content += " " + parkedCallCount + " " + PhraseTags.getPhraseText(5408);
            }
            if (totalCount > (incomingCallCount + heldCallCount + parkedCallCount)) {
                content += " 1 " + PhraseTags.getPhraseText(5417);
            }
        }
        
        content = PhraseTags.getPhraseText(8505)+ content;
       
        texts.add(content);
        
        return texts;
    }

	private void debug(String method, String message)
	{
		// The message goes out only when debug tracing is enabled.
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), method, message);
	}


	
	private void error(String method, String message)
	{
		if (TraceDefaults.checkLevel(Level.ERROR))
			TraceDefaults.traceInterface.error(getClass().getName(), method, message);
	}

	
}
