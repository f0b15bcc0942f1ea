/*
 * Routes line keys, session keys and default actions to the line key manager and to a session list
 * model that this mode owns. It also keeps line LED state in step with call changes. initialize
 * must run before callFeatureChanged, because it loads the active filter property that
 * callFeatureChanged reads. On each call change, the mode either refilters the session list or
 * refreshes a single session. It then recomputes the line's LED priority from that line's sessions
 * that are not fully private.
 */
package cip.callui;

import cip.accessories.kem.KEMFeatureKey;
import cip.accessories.kem.KEMFeatureKeyList;
import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callagent.PrivacySetting;
import cip.cfg.DeviceLines;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SessionLineMode extends AbstractLineMode
{
    private SessionListModel sessionListModel = null;
    
    /**
     * Stays null until initialize runs; the filter checks in callFeatureChanged depend on it.
     */
    IntegerProperty theActiveFilter = null;
    
    public SessionLineMode(CallUiModel callUiModel)
    {
        super(callUiModel);
        this.sessionListModel = new SessionListModel(callUiModel);
    }
    
    public void initialize()
    {
        sessionListModel.initialize();
        theActiveFilter =  (IntegerProperty)SystemManager.getPropertyManager()
        .getProperty(PropertyNames.ACTIVE_FILTER);
    }

    public void dispose()
    {
        sessionListModel.dispose(); 
    }
    
    public void processLineKey(int lineId, KeyAction action)
    {
        // Key presses are dropped unless the call UI reports isRegOrPreserve as true.
        if (false == callUiModel.isRegOrPreserve())
        {
            // CallUi is not ready to handle button push
            return;
        }
        
        LineKeyManager.getInstance().doLineKey(lineId, action);
    }
    
    public void processSessionKey(int sessionId, KeyAction action)
    {
        sessionListModel.processSessionKey(sessionId, action);
    }
    
    public void performDefaultAction()
    {
        sessionListModel.invokeDefaultSessionFeature(callUiModel.getSelectedIndex());
    }
    
    public SessionItemModel getSelectedSession()
    {
        return (SessionItemModel)this.callUiModel.getSelectedEntry();        
    }
    
    public void setSelectedIndex(int index)
    {
        // The requested index is moved to the next selectable entry; -1 means none is selectable.
        // In that case the simplified call header prompt is restored, if that model exists.
        int newIndex = sessionListModel.findNextSelectableIndex(index);
        this.callUiModel.setSelectedIndex(newIndex, false);
        
        if(newIndex == -1 && callUiModel.getSimplifiedCallModel() != null)
        {
            callUiModel.getSimplifiedCallModel().restoreHeaderPrompt();    
        }
                       
        // Every session LED refresh is queued on the call UI event thread rather than run inline.
        CallUi.getCallUIEventThread().
            enqueue(sessionListModel.createAllSessionLedRunnable());
    }

    public void selectSession(SessionItemModel session)
    {
        sessionListModel.selectSession(session);
    }
    
    public boolean isSessionVisible(SessionItemModel session, boolean includePreserve)
    {
        return sessionListModel.isSessionVisible(session, includePreserve);
    }
    
    public void updateSession(CallNumberHandle callNumberHandle,
                              boolean touched)
    {
        sessionListModel.updateSession(callNumberHandle, touched);
    }

    public final Map getSessions()
    {
        return sessionListModel.getSessions();
    }

    public final List getAllSessionList()
    {
        // Returns a new list of the map's current values, so changes to it do not reach the
        // session map.
        return new ArrayList(sessionListModel.getSessions().values());
    }
    
    public boolean containsCallSession(int callNumber)
    {
        return sessionListModel.containsCallSession(callNumber);
    }
    
    public void filterList()
    {
        sessionListModel.filterSessionList();        
    }
    
    public void setFocusElement(String element)
    {
        return;
    }

    public void updateSessionsDuration()
    {
        // The view is notified with event 1010 only while at least one session timer is counted.
        if(sessionListModel.getSessionTimersCount() > 0)
        {
            callUiModel.notifyUpdateToView(1010);
        }
    }

    private void debug(String tag, String message)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(getClass().getName(), tag, message);
        }
    }

    public SessionItemModel getSimplifiedNewCall()
    {
        // Returns null at once when simplified new call is disabled.
        if (callUiModel.isSimplifiedNewCallEnabled() == false)
        {
            return null;
        }
                
        for(int i = 0; i < callUiModel.getSize(); i++)
        {
            SessionItemModel session = (SessionItemModel)callUiModel.getListItem(i);
            // The scan runs from the top of the list and stops at the first entry that is null or
            // not of data type 4. A simplified-dialing session placed after such an entry is never
            // found.
            if(session == null || session.getDataType() != 4)
            {
                break;
            }            

            if(session.isSimplifiedDialing())
            {
                return session;
            }
        }

        return null;
    }
    
    public SessionItemModel findHighestPrioritySessionForAllCallsList(LineItemModel theSelectedLine)
    {
        // Always returns null for this mode.
        return null;
    }
    /** 
     * Returns the soft key features for the current focus element.
     * 
     */ 
    public Feature[] getFeatures()
    {
        Feature[] defaultSK = null;
        // The focus element must not be null, because equals is called on it.
        String focusElement = callUiModel.getFocusElement();
        
        defaultSK = callUiModel.getLineIdleFeatureSet();               
        // Only with focus on "LIST" and a selected session are that session's features used.
        // Otherwise the line idle set is used. Both sets are masked before being returned.
        if (focusElement.equals("LIST"))
        {
            SessionItemModel session = getSelectedSession();
            if (session != null)
            {
                return callUiModel.maskSoftKeys(session.getFeatures());
            }
        }
        
        return callUiModel.maskSoftKeys(defaultSK);
    }
    
    /**
     * Computes the highest LED priority of the non-private sessions on the
     * line, updates the secure intercom state and notifies the line state.
     * @param lineNo
     */
    private void updateFilterState(int lineNo)
    {
        int state;
        boolean isSecureIntercom = false;
        
        LineItemModel line = callUiModel.getLine(lineNo);
        boolean selectedLineIsIntercom = line.isIntercomLine();
        
        // The line's session map is read directly; its values collection is locked while it is
        // iterated.
        Map ht = callUiModel.getSessionsMap(lineNo);
        Collection c = ht.values();
        
        // iterate the table for the session to get the line status
        synchronized(c)
        {
            // Starts at 20 and only moves lower, so the smallest priority wins. For example,
            // sessions mapping to 12 and 8 give 8, and a line whose sessions are all fully private
            // keeps 20.
            state = 20;
            for (Iterator i = c.iterator(); i.hasNext();)
            {
                SessionItemModel session = (SessionItemModel) i.next();
                PrivacySetting privacy = PrivacySetting.PRIVACY_FULL;                           
                CallFeature f = session.getCallFeature();
                boolean isOutboundCall = false;
                // Without a call feature, privacy stays PRIVACY_FULL and the session is skipped
                // below. That is why f is never null when getVideoAvail is called.
                if (f != null)
                {
                    privacy = f.getCallPrivacy();
                    isOutboundCall = f.getCallType() == CallType.OUTBOUND;
                }
                
                if (privacy != PrivacySetting.PRIVACY_FULL)
                {
                    int lineState = SimpleFilterState.mapCallStateToLedPriority(session.getCallState(), 
                            selectedLineIsIntercom, 
                            isOutboundCall, 
                            f.getVideoAvail(), 
                            session.isPreservedCall());
                    if(lineState < state)
                    {
                        state = lineState;
                    }
                }
                // A secure intercom state needs an intercom line and a secured session in WHISPER
                // or CONNECTED. Any one such session sets it.
                if (selectedLineIsIntercom && 
                        session.isSecured() &&
                        (session.getCallState() == CallControlState.WHISPER.getId() || 
                        session.getCallState() == CallControlState.CONNECTED.getId()))
                {
                    isSecureIntercom = true;
                }
            }        
        }
               
        //it is an intercom line
        if(selectedLineIsIntercom)
        {        
             line.setSecureIntercom(isSecureIntercom);
      
             // Line numbers above the device's line count belong to KEM feature keys, so the
             // matching KEM key, if any, gets the same secure state.
             if(lineNo > DeviceLines.getLineCount())
             {
                KEMFeatureKey kemFeatureKey = KEMFeatureKeyList.getKEMFeatureKey(lineNo);
                if(kemFeatureKey != null)
                {
                    kemFeatureKey.setSecureIntercom(isSecureIntercom);
                }
             }
       }                    
        //update the line state light.
        debug("updateFilterState", "instance: " + lineNo+
                "  set state {" + state + "}" +
                " for feature key {" + lineNo + "}");
        // The computed priority is published as the line's state, including the default 20 when no
        // session counted.
        callUiModel.notifyLineState(lineNo, state);
        return;        
    }
    
    
    public void callFeatureChanged(CallNumberHandle key)
    {
        // On intercom lines, only the LED state is recomputed; the session list is neither
        // filtered nor updated.
        if(callUiModel.getLine(key.lineInstance).isIntercomLine()) 
        {
            updateFilterState(key.getLineInstance());                        
            return;
        }

        LineListModel lineListModel = callUiModel.getLineListModel();
        SessionItemModel session = lineListModel.getSessionFromAllTable(key);
        
        if (session != null)
        {
            //
            // first, check the prev state vs. curr state, if they are the same, then just
            //    call session.update only
            //
            int prevState = session.getPrevCallState();
            int currentState = session.getCallState();            
            debug("callFeatureChanged()", "prevCallState=" + prevState + " callState=" + currentState);
            boolean needFilter = true;
            // An unchanged state skips refiltering in two cases: OFFHOOK with no digit wait,
            // FAC/CMC or simplified dialing, and LOCALHOLD or HOLDREVERTED. Such changes only
            // refresh the session.
            if (prevState == currentState)
            {
                if(currentState == CallControlState.OFFHOOK.getId())
                {
                    if(session.isWaitingForDigits() == false &&
                      session.isFacCmcEnabled() == false &&
                      session.isSimplifiedDialing() == false)
                    {
                        needFilter = false;
                        debug("callFeatureChanged()", "OffHook state skip filterSessionList");
                    }                    
                }
                else if(currentState == CallControlState.LOCALHOLD.getId() || 
                        currentState == CallControlState.HOLDREVERTED.getId())
                {
                    needFilter = false;
                    debug("callFeatureChanged()", "Hold/HoldReverted state skip filterSessionList");
                }
            }
            // check if the session is in the filter.  if session is not in the filter, then filterSessionList
            if (((key.lineInstance == theActiveFilter.getValue()) ||
                    callUiModel.areAllCallsShownOnCurrentFilter()) &&
                    (!containsCallSession(session.getCallNumber())) &&
                    session.isHidden() == false
               )
            {
                needFilter = true;
            }
                
            if(needFilter)
            {
                filterList();            
            }
            else
            {
                updateSession(key, false);
            }
        }
        // The LED is recomputed here only for lines other than the active filter, or for lines
        // above the device line count. For the active filtered device line, this step is skipped.
        if(theActiveFilter.getValue() != key.getLineInstance() || key.getLineInstance() > DeviceLines.getLineCount())
        {
            updateFilterState(key.getLineInstance()); 
        }
    } 
}
