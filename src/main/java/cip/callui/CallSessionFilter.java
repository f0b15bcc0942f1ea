package cip.callui;

import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallInfo;
import cip.callagent.CallType;
import cip.callagent.LineProperty;
import cip.callagent.PrivacySetting;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.SystemManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class CallSessionFilter is a helper class that filters out calls into a list
 */

public class CallSessionFilter  
{
    // session list
    protected int                       itemToSelect       = -1;

    // selection states
    protected int                       sizeBeforeIdleSessions = 0;
    /**
     * Static, so every filter instance shares it. selectSession reads it before filterSessionList
     * overwrites it at the end, which is how a refilter of the same line is told apart from a line
     * switch.
     */
    protected static int                currentFilter     = LineProperty.LINE_INACTIVE;
    protected int                       filterPriority     = 20;
    protected int                       sessionCountOfLine = 0;
    /**
     * Positions in sessionMap found while filtering, -1 for none. selectSession chooses among
     * them.
     */
    private int                         newConnectedIndex  = -1;
    private int                         newUserIndex       = -1;
    private int                         newSelSessionIndex = -1;
    private int                         newFirstSessionIndex = -1;

    // save previous item
    private int prevSelectedCallNumber = 0;
    /**
     * While empty, GCID matching is off, and sessions match on call number only.
     */
    private String prevSelectedGCID = "";
    
    // view of a consultation call
    private int consultationCallNumber = 0;
    
    // control flag of whether to support expanded sessions.
    private boolean supportsExpandedSession = true;
    private boolean supportsEmptyRIUSession = true;
    
    // a hashmap maintains a list of CombinedCallSession. 
    protected Map combinedCallMap = new LinkedHashMap();

    /**
     * parses through a list of sessions learned from UCM and filter out the ones
     * belonging to the current line device.
     * @param sessionLine int
     * @param prevItemIndex int
     * @param userCallNumber int
     * @param selectFirstIfNone boolean
     * @param sessions List
     * @param sessionMap Map
     */
    protected void filterSessionList(int sessionLine, int prevItemIndex, int userCallNumber, boolean selectFirstIfNone, 
        List sessions, Map sessionMap)
    {
        // The previous selection is resolved against the map's old contents, before it is cleared.
        // An index past the end falls back to the last entry. With an empty map or a negative
        // index nothing is saved, and the earlier prevSelectedCallNumber and prevSelectedGCID stay
        // in force.
        int currSessionMapSize = sessionMap.size();

        // save previous
        if (prevItemIndex >= 0)
        {
            SessionItemModel prevItem = null;
            if (prevItemIndex < currSessionMapSize)
            {
                prevItem = (SessionItemModel)sessionMap.values().toArray()[prevItemIndex];
            }
            else
            {
                if (currSessionMapSize > 0)
                {
                    prevItem = (SessionItemModel)sessionMap.values().
                        toArray()[currSessionMapSize - 1];
                }
            }
                
            if (prevItem != null)
            {
                prevSelectedCallNumber = prevItem.getCallNumber();
                prevSelectedGCID = prevItem.getGCID();
            }
        }
        
        // reset
        sessionMap.clear();
        newConnectedIndex = -1;
        newUserIndex = -1;
        newSelSessionIndex = -1;
        newFirstSessionIndex = -1;

        // Add in the newcall session
        addCallSessions(sessionLine, userCallNumber, sessions, sessionMap);
        // Counts only real call sessions, taken before idle items are appended. selectSession
        // treats zero here as nothing to select, even when idle items follow.
        sizeBeforeIdleSessions = sessionMap.size();
        addIdleSessions(sessionLine, sessionMap);

        // turn off key pressed flag
        LineItemModel lineItem = CallUi.getCallUIModel().getLine(sessionLine);
        // For a PLAR line whose key was pressed, a new call is started when there are no call
        // sessions. The flag is cleared in every case, so each press acts once.
        if (LineProperty.isPlar(sessionLine) && lineItem != null  && lineItem.isKeyPressed())
        {
            if (sizeBeforeIdleSessions == 0)
            {
                CallUi.getCallUIModel().invokeCreateNewCall(lineItem);
            }
            
            // Dropping these two indices makes selectSession fall through to its later rules for
            // this pass.
            if (CallUi.getCallUIModel().getApplicationProxy().isAppInFocus() && !CallUi.getCallUIModel().isPaused()
                && CallSessionFilter.currentFilter == sessionLine
                && lineItem.isFilterNotChanged() && !lineItem.isFeatureCanceled())
            {
                newUserIndex = -1;
                newSelSessionIndex = -1;
            }
            lineItem.setKeyPressed(false);
        }
		
    	// select the session we want
		selectSession(sessionLine, prevItemIndex, selectFirstIfNone, 
            sessions, sessionMap);
        
        // save the current line
        currentFilter = sessionLine;
    }

    /**
     * Method addCallSessions.
     * @param sessionLine
     * @param userCallNumber
     * @param sessions
     * @param sessionMap
     */
    private void addCallSessions(int sessionLine, int userCallNumber, 
        List sessions, Map sessionMap)
    {
        boolean allCalls = false;
        
        // existance of the ALL_CALL_LIST..
        if (CallUi.getCallUIModel().useAllCallsList())
        {
            allCalls = true;
        }

        // NEWCALL_LINE adds no call sessions. The idle and inactive cases force allCalls and fall
        // through on purpose into LINE1 and default. LINE1 also takes every line's calls when all
        // calls are shown on the primary line. Other lines do so only when the all-calls list is
        // in use.
        switch(sessionLine)
        {
            case LineProperty.NEWCALL_LINE:
                break;
            case LineProperty.LINE_IDLESESSION:
            case LineProperty.LINE_INACTIVE:
                allCalls = true;
            case LineProperty.LINE1:
                // all calls setting
                if (CallUi.getCallUIModel().isAllCallsOnPrimary())
                {
                    allCalls = true;
                }
            default:
                generateCombinedCalls(sessionLine, sessions, allCalls);
                addSessions(sessionLine, userCallNumber, sessionMap);
        }        

    }
    
    /**
     * Method generateCombinedCalls.  
     * @param sessionLine
     * @param sessions
     * @param allCalls
     */
    private void generateCombinedCalls(int sessionLine, List sessions, boolean allCalls)
    {
        for (Iterator itr = sessions.iterator(); itr.hasNext();)
        {
            SessionItemModel currSession = (SessionItemModel)itr.next();
            // Reset before the line filter, so skipped sessions also lose a stale combined flag.
            currSession.setCombined(false);

            // get the mapping key
            String key = currSession.getGCID();
            if (CallUi.getCallUIModel().useAllCallsList())
            {
                // The line prefix keeps one GCID on two lines as two entries, e.g. "1:abc" and
                // "2:abc".
                key = currSession.getLineInstance() + ":" + currSession.getGCID();
            }

            // filter out sessions belong to difference line instances.
            if (!allCalls && currSession.getLineInstance() != sessionLine)
            {
                continue;
            }
                
            // if the session is already in the map..
            if (combinedCallMap.containsKey(key))
            {
                CombinedCallSession combinedCallSession = 
                    (CombinedCallSession)combinedCallMap.get(key);
                combinedCallSession.setCombined(true);
                SessionItemModel existingSession = 
                    combinedCallSession.getDisplayableSession();
                existingSession.setCombined(true);
                currSession.setCombined(true);

                // session with privacy does not overwrite session without privacy.
                boolean existingHasPrivacy = true;
                // A session with no CallFeature counts as private, on either side.
                if (existingSession.getCallFeature() != null)
                {
                    existingHasPrivacy = existingSession.getCallFeature().callHasPrivacy();
                }
                
                boolean newHasPrivacy = true;
                if (currSession.getCallFeature() != null)
                {
                    newHasPrivacy = currSession.getCallFeature().callHasPrivacy();
                }

                if (!newHasPrivacy && existingHasPrivacy)
                {
                    combinedCallSession.setDisplayableSession(currSession);
                }
                // compare priority of the two sessions
                else
                {
                    // Lower value wins: COMBINED_SESSION_CONNECTED (1) beats COMBINED_SESSION_MIN
                    // (7). On a tie the shown session stays unless the tie rule below applies.
                    int newSessionPriority =  CallSessionState.getCombinedPriority(currSession);
                    int existingSessionPriority = CallSessionState.getCombinedPriority(existingSession);

                    // do not put sessions in HOLDREVERTED state into the unanswered calls filter.
                    if (sessionLine == LineProperty.LINE_IDLESESSION && 
                        (newSessionPriority == CallSessionState.COMBINED_SESSION_ALERTING ||
                        existingSessionPriority == CallSessionState.COMBINED_SESSION_ALERTING))
                    {
                        if (newSessionPriority == CallSessionState.COMBINED_SESSION_ALERTING)
                        {
                            combinedCallSession.setDisplayableSession(currSession);
                        }
                    }
                    else if (newSessionPriority < existingSessionPriority)
                    {
                        combinedCallSession.setDisplayableSession(currSession);
                    }
                    else if (newSessionPriority == existingSessionPriority && 
                        !newHasPrivacy)
                    {
                        // if two calls have the same priority, and the new one is 
                        // connected, then replace. 
                        if (currSession.getDisplayName().equalsIgnoreCase(
                            PhraseTags.getPhraseText(152)))
                        {
                            // Matched case-insensitively against phrase 152.
                            combinedCallSession.setDisplayableSession(currSession);
                        }
                        else if (
                            currSession.getDisplayName().trim().
                                startsWith(PhraseTags.getPhraseText(167)) &&
                            !combinedCallSession.getDisplayableSession().getDisplayName().
                                equalsIgnoreCase(PhraseTags.getPhraseText(152)))
                        {
                            // A trimmed name starting with phrase 167 wins only while the shown
                            // name is not phrase 152. A phrase-152 session is therefore never
                            // displaced on a tie.
                            combinedCallSession.setDisplayableSession(currSession);
                        }
                    }
                }
                
                // put the combinedSession back into the map.                    
                combinedCallMap.put(key, combinedCallSession);
            }
            // add the session into the map.
            else
            {
                // The first session seen for a key is both the base and the displayable session.
                CombinedCallSession combinedCallSession = 
                    new CombinedCallSession(currSession, currSession);
                combinedCallMap.put(key, combinedCallSession);
            }
        }
    }
    
    /**
     * Method addSessions.
     * @param sessionLine
     * @param userCallNumber
     * @param sessionMap
     */
    private void addSessions(int sessionLine, int userCallNumber, Map sessionMap)
    {
        // Entries come out in first-insertion order. That order fixes the order of sessionMap and
        // so every index recorded in addSession.
        for (Iterator itr = combinedCallMap.values().iterator(); itr.hasNext();)
        {
            CombinedCallSession combinedCall = (CombinedCallSession)itr.next();
            SessionItemModel currSession = combinedCall.getDisplayableSession();
            // This runs before filterOutSession, so sessions that are then filtered out still
            // lower filterPriority.
            resetHighestPriority(sessionLine, currSession);
            
            boolean filterOutSession = filterOutSession(sessionLine, currSession);
            if (filterOutSession)
            {
                continue;
            }
                
            addSession(sessionLine, currSession, userCallNumber, sessionMap);
        }

        debug("filterSessionList()", 
            "selection states:" +
            "\n\t:> newFirstSessionIndex: " + newFirstSessionIndex +
            "\n\t:> newConnectedIndex: " + newConnectedIndex +
            "\n\t:> newUserIndex: " + newUserIndex +
            "\n\t:> newSelSessionIndex: " + newSelSessionIndex);
    }
    
    /**
     * Method filterOutSession.  Filter out the filtered session.  
     * Return 'true' if it shall be filtered out.
     * @param sessionLine
     * @param currSession
     * @return boolean
     */
    private boolean filterOutSession(int sessionLine, SessionItemModel currSession)
    {
        // With no CallFeature, these defaults let the session pass the privacy test only while it
        // is INACTIVE.
        PrivacySetting callPrivacy = PrivacySetting.PRIVACY_FULL;
        CallType callType = CallType.UNKNOWN;
        CallInfo callInfo = CallInfo.NULL_CALL_INFO;
        int origHandle = currSession.getCallNumber();
                
        CallFeature callFeatures = currSession.getCallFeature();

        if (callFeatures != null)
        {
            callPrivacy = callFeatures.getCallPrivacy();
            callType = callFeatures.getCallType();
            callInfo = callFeatures.getCallInfo();
        }
                
        // determine if call belongs in this filter
        if (currSession.isIntercomCall())
        {
            debug("filterOutSession()", 
                "Not adding session - " + origHandle + " - Intercom");
            return true;
        }
        else if (callPrivacy == PrivacySetting.PRIVACY_NONE ||
            callPrivacy == PrivacySetting.PRIVACY_FULL && 
            callType == CallType.UNKNOWN &&
            currSession.getCallState() == CallControlState.INACTIVE.getId())
        {
            // pass
        }
        else
        {                                              
            // In the test above, && binds tighter than ||. A session passes when privacy is
            // PRIVACY_NONE, or when it is PRIVACY_FULL with an unknown type and INACTIVE state.
            // Anything else is dropped as private.
            debug("filterOutSession()", 
                "Not adding session - " + origHandle + " - PRIVATE!!!");
            return true;
        }                                

        // remember the consultation call so that it gets selected
        if (currSession.isConsultationCall() && !currSession.isFacCmcEnabled())
        {
            // Recorded before the later filters run. addSession selects it only once it is
            // CONNECTED, then clears it.
            consultationCallNumber = origHandle;
        }                    

        // Any one of these marks the handle as not yet usable: no previous state, still collecting
        // digits, or call attribute -1.
        boolean isCallHandleInvalid = 
            currSession.getPrevCallState() == 0 || 
                currSession.isWaitingForDigits() ||
                    currSession.getCallHandle().getCallAtrr() == -1;

        // not matching this filter (don't log session that will be logged by other filters)
        if (callType.equals(CallType.OUTBOUND) &&
            (currSession.getCallState() == 0 || 
                currSession.getCallState() == CallControlState.OFFHOOK.getId() && 
                !currSession.isInReorderState() && 
                !currSession.isDialingTimeout() &&
                isCallHandleInvalid &&
                currSession.getLineInstance() <= DeviceLines.getLineCount()))
        {
            // Same precedence: an outbound session with state 0 is always dropped. An OFFHOOK
            // outbound one is dropped only when all the other conditions hold, including a line
            // instance within the configured line count.
            debug("filterOutSession()", "Not adding session - " + 
                origHandle + " - callState not processed");
            return true;
        }
        // Check here because we have to wait a few messages before we can be
        // sure of the callInfo
        else if (callInfo.equals(CallInfo.NULL_CALL_INFO) && 
            callType.equals(CallType.FORWARD) &&
            FeatureKeyHandler.getInstance().getCcmMode() == 1)
        {
            // Dropped only while getCcmMode() returns 1. In other modes a forward without call
            // info is kept.
            debug("filterOutSession()", "Not adding session - " + 
                origHandle + " - callInfo not received yet");
            return true;
        }
        else if (sessionLine == LineProperty.LINE_IDLESESSION && 
            !isInAlertingFilter(currSession))
        {
            debug("filterOutSession()", "Not adding session - " + 
                origHandle + " - not for alerting calls filter");
            return true;
        }
        else if (currSession.isInEmbraceLine() && (currSession.getCallState() == CallControlState.OFFHOOK.getId()
            || (CallUi.getCallUIModel().getLine(currSession.getLineInstance()) != null 
                && CallUi.getCallUIModel().getLine(currSession.getLineInstance()).isMobileConnected() == false)))
        {
        	// Dropped when OFFHOOK, or when the line model exists and reports the mobile as not
        	// connected. With no line model only the OFFHOOK test applies.
        	debug("filterOutSession()", "Not adding session - " + 
                    origHandle + " - not for embrace offhook/proceeding call or embrace line is not connected.");
            return true;
        }
        // must filter out any sessions with empty label for RIU state
        else if (!supportsEmptyRIUSession && 
            (currSession.getCallState() == CallControlState.REMOTEINUSE.getId() || 
            currSession.getCallState() == CallControlState.REMOTECONNECTED.getId()) && 
            currSession.getPrimaryLabel().length() == 0)
        {
            debug("filterOutSession()", "Not adding session - " + 
                origHandle + " - primary label is empty in RIU state");
            return true;
        }

        return false;
    }
    
    private void addSession(int sessionLine, SessionItemModel currSession, int userCallNumber, Map sessionMap)
    {
        int origHandle = currSession.getCallNumber();

        // if the adding set is allowed to support the expansion mode..
        // and if the adding session has expansion feature
        if (supportsExpandedSession && currSession.isExpandedSession())
        {
            // clone the session
            SessionItemModel expandedSession = currSession.copy();
            expandedSession.setExpanded(true);
            // The copy gets its own key. For example, call number 5 gives 5 + 2 + 536870914 =
            // 536870921. Call numbers above 1610612731 overflow to a negative key.
            int handle = expandedSession.getCallNumber()+2+536870914;
            expandedSession.setCallNumber(handle);
            // The copy is put first, so it sits before the original. Indices recorded below point
            // at the original, the last entry put. Expanded pairs are not counted in
            // sessionCountOfLine.
            sessionMap.put(new Integer(handle), expandedSession);
            
            // put the current session back into the map.
            currSession.setExpanded(true);
            sessionMap.put(new Integer(origHandle), currSession);
        }
        else 
        {                    
            currSession.setExpanded(false);
            sessionMap.put(new Integer(origHandle), currSession);
            
            if (currSession.getLineInstance() == sessionLine)
            {
                ++sessionCountOfLine;
            }
        }
        
        if (sessionLine == LineProperty.LINE_IDLESESSION)
        {
            // Clears the flag read by isInAlertingFilter, so a non-remote session is not held out
            // of the alerting filter next time.
            currSession.setRefilterNeeded(false);
        }

        // determine if this is the first index
        if (newFirstSessionIndex == -1)
        {
            // size() - 1 is this session's index only because sessionMap was just cleared and each
            // call number is a new key. A put on an existing key keeps the old position, so size()
            // - 1 would then name a different entry.
            newFirstSessionIndex = sessionMap.size() - 1;
        }

        // determine which call the user should be on
        if (currSession.getCallState() == CallControlState.CONNECTED.getId())
        {
            // Later matches overwrite earlier ones, so the last qualifying session in map order
            // wins.
            newConnectedIndex = sessionMap.size() - 1;
                        
            // If the call is a consultation call
            if (origHandle == consultationCallNumber)
            {
                newUserIndex = sessionMap.size() - 1;
                consultationCallNumber = 0;
            }
                        
            if (origHandle == userCallNumber)
            {
                newUserIndex = sessionMap.size() - 1;
            }
        }
        else if (currSession.isUserInvokedState())
        {
            newUserIndex = sessionMap.size() - 1;
        }
                    
        // determine if this session was the previously selected session
        if (origHandle == prevSelectedCallNumber || (!prevSelectedGCID.equals("") && 
            currSession.getGCID().equals(prevSelectedGCID)))
        {
            // Matches on call number, or on GCID when a non-empty one was saved.
            newSelSessionIndex = sessionMap.size() - 1;
        }
    }
    
    private void resetHighestPriority(int sessionLine, SessionItemModel currSession)
    {
        PrivacySetting callPrivacy = PrivacySetting.PRIVACY_FULL;
        int videoAvail = 0;

        CallFeature callFeatures = currSession.getCallFeature();

        if (callFeatures != null)
        {
            callPrivacy = callFeatures.getCallPrivacy();
            videoAvail = callFeatures.getVideoAvail();
        }

        // determine what priority includes this new call session and
        if (callPrivacy != PrivacySetting.PRIVACY_FULL && 
            currSession.getLineInstance() == sessionLine)
        {
            // Only sessions on this exact line that are not fully private count. A lower number is
            // a higher priority, and this method only ever lowers filterPriority. Outbound is
            // false when there is no CallFeature.
            int priority = SimpleFilterState.mapCallStateToLedPriority
                (currSession.getCallState(), 
                currSession.isIntercomCall(), 
                currSession.getCallFeature() == null ? 
                false : callFeatures.getCallType() == CallType.OUTBOUND, 
                videoAvail, currSession.isPreservedCall());

            if (priority < filterPriority)
            {
                filterPriority = priority;
            }
        }
    }
    
    /**
     * Picks itemToSelect in this order. There is none when there are no call sessions. Otherwise
     * it takes the user's session, then the previously selected one. On a refilter of the same
     * line it takes the entry above the old one. On a line switch it takes the last connected
     * session, else the first.
     */
    private void selectSession(int sessionLine, int prevItemIndex, boolean selectFirstIfNone, 
        List sessions, Map sessionMap)
    {
        // error case
        if (sizeBeforeIdleSessions == 0)
        {
            itemToSelect = -1;
        }
        // the user selects a session with off hook
        else if (newUserIndex >= 0)
        {
            itemToSelect = newUserIndex;
        }
        // a selected session owned by this pane already exists
        else if (newSelSessionIndex >= 0)
        {
            itemToSelect = newSelSessionIndex;
        }
        // switching lines
        else if (currentFilter == sessionLine)
        {
            // Find the position of the next session up the list
            if (prevSelectedCallNumber == 0)
            {
                // When selectFirstIfNone is false, itemToSelect keeps its value from the previous
                // pass.
                if (selectFirstIfNone)
                {
                    itemToSelect = newFirstSessionIndex;
                }
            }
            // find a call +1 than the old one
            else
            {                                    
                // Moves one up from the old position. The clamp below is against the whole map,
                // idle items included. E.g. old index 3 with 2 entries gives 2, clamped to 1.
                int i = prevItemIndex - 1;

                // If we're the first then the newIndex == -1, just select the first one
                if (i < 0)
                {
                    i = newFirstSessionIndex;
                }

                // cleanup
                while (i >= sessionMap.size())
                {
                    i--;
                }
                itemToSelect = i;
            }
        }
        // change lines but have something to hilite
        else if (newConnectedIndex >= 0)
        {
            itemToSelect = newConnectedIndex;
        }
        // change lines to nothing hilitable
        else
        {                
            itemToSelect = newFirstSessionIndex;
        }
        
        debug("filterSessionList", ":> so.. itemToSelect: " + itemToSelect);
    }

    /**
     * Check a SessionItem for Alerting Filter.
     * <p>
     * Certain call state changes shall not trigger a refiltering of the call sessions. Therefore, 
     * alerting filter and call states cannot not be blindly trusted. Note: the type of call is changed 
     * from Incoming to Outgoing after the transfer. Also, callstates of CONNECTED to REMOTEINUSE when 
     * the transfer call is half way to complete, and from CONNECTED to REMOTECONNECTED when the call 
     * is completely transferred. These case many happen missing intermediate state such as alerting. 
     * Given all of this, the best bet is to check, if the alerting flag is none of the negative cases, 
     * then return true. Besides, do not check newCallState != CallState.ALERTING in this method.
     * 
     * @see SessionItemModel#setRefilterNeeded(boolean)
     */
    private static boolean isInAlertingFilter(SessionItemModel item)
    {
        // Alerting sessions always belong. Others belong only when no refilter is pending and the
        // state is not one of the three remote states.
        return (item.isAlerting()) || (!item.isRefilterNeeded() &&
                (item.getCallState() != CallControlState.REMOTEINUSE.getId() &&
                        item.getCallState() != CallControlState.REMOTECONNECTED.getId() &&
                        item.getCallState() != CallControlState.REMOTEHOLD.getId()));
    }

    private void addIdleSessions(int sessionLine, Map sessionMap)
    {
        boolean isS1 = DeviceOtherCapabilities.supportIdleSession();
        if (!isS1)
        {
            debug("addIdleSessions", "Phone doesn't support idle sessions, return");
            return;
        }

        int itemInsertNum 				= DeviceLines.getLineCount();
        // Stays null for INACTIVE, NEWCALL and IDLESESSION, so voicemail and missed-call items are
        // never added there.
        LineItemModel lineItem 	= null;
        Object newElement = null;
        
        switch(sessionLine)
        {
            // if sessionLine is LINE_INACTIVE
            case LineProperty.LINE_INACTIVE:
                // fall through!
            // All calls should have at least n items
            case LineProperty.NEWCALL_LINE:
                // fall through!
            // if sessionLine is LINE_IDLESESSION
            case LineProperty.LINE_IDLESESSION:
                // Aims for one item past the current size, capped at the line count. E.g. 2 calls
                // on 4 lines give 3, so at most one idle item is added, and none once the calls
                // fill all lines.
                int numItemsForAll = sessionMap.size() + 1;
         
                if (numItemsForAll > DeviceLines.getLineCount())
                {
                    numItemsForAll = DeviceLines.getLineCount();
                }
                itemInsertNum = numItemsForAll;
                break;
                
            // All the other calls should have n items.
            default:
                lineItem = (LineItemModel)CallUi.getCallUIModel().getLine(sessionLine);
                itemInsertNum = DeviceLines.getLineCount();
        }
     
        CallFeaturesProperty callFeaturesEnabledProp = (CallFeaturesProperty)
            SystemManager.getPropertyManager().getProperty(
                "device.callagent.callfeaturesenabled");

        // insert appropriate number of idle items
        for (int i = 0; i <= 3 && sessionMap.size() < itemInsertNum; i++)
        {
            newElement = null;
            // Candidates are tried in a fixed order, at most one each. Filling stops as soon as
            // the target size is reached.
            switch (i)
            {
                // for all above filters it should have NEWCALL item
                case 0:
                    if (callFeaturesEnabledProp.getValue())
                    {
                        newElement 	= SessionItemModel.IDLE_SESSSION_NEWCALL;
                    }
                    break;
                // if sessionLine is LINE_INACTIVE, LINE_IDLESESSION,
                case 1:
                    // VoiceMail item
                    if (callFeaturesEnabledProp.getValue())
                    {
                        if (lineItem != null && lineItem.getMessageWaiting()) 
                        {
                            // This is a shared static item too, so the count set here is seen
                            // wherever it is shown.
                            newElement 	= SessionItemModel.IDLE_SESSION_VOICEMAIL;
                            ((SessionItemModel)newElement).setCount(lineItem.getMessagesWaitingCount());
                        }
                    }
                    break;
                // if sessionLine is LINE_INACTIVE, LINE_IDLESESSION, or for all lines (lineItem)
                case 2:
                    // Missed call?
                    if (lineItem != null)
                    {
                        int missedCnt = lineItem.getMissedCallCount();
                        if (missedCnt > 0)
                        {
                            // MISSEDCALLS is a static value shared among all the lineItems
                            newElement 	= SessionItemModel.IDLE_SESSION_MISSED_CALLS;
                            ((SessionItemModel)newElement).setCount(missedCnt);
                        }
                    }
                    break;
                // all lines
                case 3:
                    // All CALLS!
                    if (sessionMap.containsKey(new Integer(SessionItemModel.IDLE_SESSION_MISSED_CALLS.getCallNumber())))
                    {
                        // All Calls is left out whenever the missed-calls item is present.
                        break;
                    }
                    else
                    {
                        newElement = SessionItemModel.IDLE_SESSION_ALL_CALLS;
                        break;
                    }
            }
        
        
            if (newElement != null)
            {
                sessionMap.put(new Integer(((SessionItemModel)newElement).getCallNumber()),
                    newElement);
            }
        }
    }
    
    protected void filterEnhancedLineSessionList(int sessionLine, List sessions, 
        Map sessionMap)
    {
        // Stays off for later filterSessionList calls on this instance, as nothing here turns it
        // back on.
        supportsExpandedSession = false;
        supportsEmptyRIUSession = true;
        sessionMap.clear();
        
        // Adds no idle items, makes no selection and leaves currentFilter unchanged.
        addCallSessions(sessionLine, 0, sessions, sessionMap);
    }

    private void debug(String method, String msg)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(
                "CallSessionFilter", method, msg);
        }
    }
}
