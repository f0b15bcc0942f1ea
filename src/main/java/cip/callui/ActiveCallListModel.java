package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.JoinAndDirectXferProperty;
import cip.comp.SLComponentModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The model for the active call screen.
 * This list model holds only the active call session(s)
 * which is/are allowed to do call conference or
 * consultation transfer call with the target session.
 */
public class ActiveCallListModel extends SLMenuModel implements CallUiChildIF
{
    //-- Class Constants --------------------------------------------
    public static final String pageId = "ActiveCallsList";

    //-- Class Variables -------------------------------------------
    private SessionItemModel targetSession = null;
    private int targetFeature = -1;
    /**
     * Read once when the class loads and shared by every instance and by the static isAllowedLine;
     * getValue() is asked again on each check.
     */
    private static JoinAndDirectXferProperty joinAndDXferPro = 
                       (JoinAndDirectXferProperty)SystemManager.getPropertyManager().getProperty(
                                                    "device.settings.config.joinanddirecttransfer");

    /**
     * targetSession must not be null, because initialize and handleConsultFeature read it. A
     * targetFeature equal to the CONFERENCE id means conference; any other value is treated as
     * transfer.
     */
    public ActiveCallListModel(SessionItemModel targetSession, int targetFeature)
    {
        super(pageId);

        setLabel(PhraseTags.getPhraseText(1534));

        this.targetSession = targetSession;
        this.targetFeature = targetFeature;
    }

    /*
     * (non-Javadoc)
     * @see cip.comp.SLComponentModel#initialize()
     */
    protected void initialize()
    {
        // If there is no line list, no items are added, but the view is still notified and index 0
        // is still selected.
        LineListModel lineList = ((CallUiModel)CallUi.getCallUIModel()).getLineListModel();
        List sessionList = new ArrayList();

        if (lineList != null)
        {
            List sessions = lineList.getAllSessions();

            // filter out the sessions which is in the holdrever, local hold, remote hold
            for (int i=0; i < sessions.size(); i++)
            {
                SessionItemModel session = (SessionItemModel)sessions.get(i);

                // A session is listed only if it is on hold (local, remote or hold-reverted), is
                // not the target call (compared by call number), and passes the line rule. The
                // candidate's line goes first, so the line-2 check in isAllowedLine applies to the
                // candidate, not the target.
                if (isAllowedState(session.getCallState()) &&
                	targetSession.getCallNumber() != session.getCallNumber() &&
                	isAllowedLine(session.getLineInstance(), targetSession.getLineInstance()) )
                {
                    sessionList.add(session);
                }
            }
        }

        // the sessionList will be sorted in natural order. 
        Collections.sort(sessionList);

        // Items are appended after sorting, so the view shows the sorted order. Sorting the raw
        // list needs SessionItemModel elements that are mutually Comparable.
        for (int i=0; i < sessionList.size(); i++)
        {
            getList().addLast(sessionList.get(i));
        }

        notifyUpdateToView(9);
        notifyUpdateToView(1);
        setSelectedIndex(0);

        // Features are built only after the list is filled and index 0 is selected.
        setDynamicFeatures(getFeatures());
    }

    /*
     * (non-Javadoc)
     * @see cip.comp.lucent.list.SLMenuModel#getFeatures()
     */
    protected Feature[] getFeatures()
    {
        Feature[] features = null;
        
        // Only CONFERENCE gets the conference set; every other target gets the transfer set.
        // getFeatureSet must return a non-null array.
        if (targetFeature == CallControlFeature.CONFERENCE.getFeatureId())
            features = FeatureKeyHandler.getInstance().getFeatureSet("RINGOUTCONF");
        else
            features = FeatureKeyHandler.getInstance().getFeatureSet("RINGOUTXFER");
        
        // Entries of the returned array are changed in place. Null slots are skipped and left
        // null.
        for (int i = 0; i < features.length; i++)
        {
            if (features[i] != null)
            {
                if (features[i].equals(CallControlFeature.TRANSFER))
                {
                    features[i].setMode(Feature.SOFTKEY_MODE_CALLACTION);
                }
                else if (features[i].equals(CallControlFeature.CONFERENCE) ||
                        ((features[i] instanceof CallControlFeature) && (((CallControlFeature)features[i]).getFeatureId() == 104)))
                {
                    features[i].setMode(Feature.SOFTKEY_MODE_CALLACTION);
                }
                else if (features[i].getData().equals(Features.CANCEL) ||
                        ((features[i] instanceof CallControlFeature) && (((CallControlFeature)features[i]).getFeatureId() == 9)))
                {
                    features[i] = Features.createApplicationFeature(Features.CANCEL);
                }

                // Every non-null entry gets its label refreshed, including a replaced one.
                CallUiModel.updateSoftkeyLabel(features[i]);
            }
        }

        return features;
    }

    // check for allowed call states within same line.
    private boolean isAllowedState(int callState)
    {
        // Only the three hold states pass; every other state, including CONNECTED, is rejected.
        boolean allow = false;
        if ((callState == CallControlState.LOCALHOLD.getId())
                || (callState == CallControlState.REMOTEHOLD.getId())
                || (callState == CallControlState.HOLDREVERTED.getId()))
        {
            allow = true;
        }
        return allow;
    }
    
    public static boolean isAllowedLine(int lineInstance1, int lineInstance2)
    {
        LineListModel lineList = ((CallUiModel) CallUi.getCallUIModel()).getLineListModel();
        // Line instance 2 with line type 3 is rejected before the property is consulted.
        if ((lineInstance1 == 2)
                && (lineList.getLine(lineInstance1).getLineType() == 3))
        {
            return false;
        }

        int val = joinAndDXferPro.getValue();

        // 2 disallows every line, 1 allows only the same line
        if ((val != 2) &&
        		((val != 1) || (lineInstance1 == lineInstance2)))
        {
            return true;
        }

        return false;
    }

    /**
     * Looks for the session indicated by callNumber
     * @param callNumber
     * @return index of the session or -1 if not found
     */
    private int lookForSession(int callNumber)
    {
        // Linear scan that returns the first entry with this call number.
        int selIndex = -1;

        for (int i=0; i < getSize(); i++)
        {
            SessionItemModel session = (SessionItemModel) getListItem(i);

            if (callNumber == session.getCallNumber())
            {
                selIndex = i;
                break;
            }
        }

        return selIndex;
    }

    /**
     * Update the list model. 
     * Decided close the list window whether this is the last 
     * or only one call to be removed in the list.
     *  
     * @param index
     */
    private void removedSession(int index)
    {
        // A negative index (session not listed) is ignored.
        if (index >= 0)
        {
            // The last entry is never removed; the whole list is closed instead, so the list is
            // never shown empty.
            if (getSize() == 1)
            {
                // close the window
                closeFeature(true);
            }
            else
            {
                removeListItem((SessionItemModel) getListItem(index), true);
                notifyUpdateToView(9);
            }
        }
    }

    /**
     * Class specific work on the "Connect" feature
     * @return true if the feature was invoked on the selected session
     */
    private boolean handleConsultFeature()
    {
        // Returns false when nothing is selected or the selected call has left the hold states
        // since the list was built. Callers then keep the list open.
        boolean result = false;
        if (getSelectedIndex() >= 0)
        {
            // Now invoke the call control feature on the selected session
            SessionItemModel selSession = (SessionItemModel) getSelectedEntry();
            if (isAllowedState(selSession.getCallState()))
            {
                if (targetFeature == CallControlFeature.CONFERENCE.getFeatureId())
                    selSession.getCallCommandProxy().featureInvoked(CallControlFeature.COMPLETE_CONF,0);
                else
                {
                    // The target is marked as consulted before the completing transfer command is
                    // invoked.
                    targetSession.setXferConsulted(true);
                    selSession.getCallCommandProxy().featureInvoked(CallControlFeature.COMPLETE_TRSF,0);
                }

                result = true;
            }
        }
        return result;        
    }

    /*
     * (non-Javadoc)
     * @see cip.callui.CallUiChildIF#performDefaultAction()
     */
    public void performDefaultAction()
    {
        if (handleConsultFeature())
        {
            // close the feature
            closeFeature(false);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see cip.comp.lucent.list.SLMenuModel#featureInvoked(cip.app.Feature, int)
     */
    protected void featureInvoked(Feature feature, int mode)
    {
        // Data is checked before type, so CANCEL or BACK close the list whatever the feature's
        // class. closeFeature gets true when the action is abandoned and false after a completed
        // consult.
        if (feature.getData().equals(Features.CANCEL) || feature.getData().equals(Features.BACK))
        {
            // close the feature
            closeFeature(true);
        }
        else if (feature instanceof CallControlFeature)
        {
            if (feature.equals(CallControlFeature.CONFERENCE) || feature.equals(CallControlFeature.TRANSFER))
            {
                if (handleConsultFeature())
                {
                    // close the feature
                    closeFeature(false);
                }
            }
            else if (feature.equals(CallControlFeature.END))
            {
                // close the feature
                closeFeature(true);
            }
            else if (feature.equals(CallControlFeature.CALLBACK))
            {
                if (getSelectedIndex() >= 0)
                {
                    // Now invoke the call control feature on the selected session
                    SessionItemModel selSession = (SessionItemModel) getSelectedEntry();
                    // CALLBACK acts on the selected call but leaves the list open.
                    selSession.getCallCommandProxy().featureInvoked(CallControlFeature.CALLBACK, 0);
                }
            }
            else
            {
                deferFeature(feature, mode);
            }        
        }
        else
        {
            info("featureInvoked()", "featureInvoked():thefeature=" + feature.toString());
            deferFeature(feature, mode);
        }        
    }

    /*
     * (non-Javadoc)
     * @see cip.callagent.CallFeatureIF#callFeatureChanged(int, cip.callagent.CallFeature)
     */
    public void callFeatureChanged(int sessionNumber, CallFeature callFeature)
    {
        // Listed session: leaving for INACTIVE, REMOTEINUSE or REMOTECONNECTED removes it (or
        // closes the list if it is the last one), and CONNECTED closes the list. Other states
        // change nothing.
        int matchIndex = lookForSession(sessionNumber);
        int newState = callFeature.getState();
        
        if (matchIndex >= 0)
        {
            // The session was found in the list. Check for new
            // state of the call that takes it off of the list
            if (newState == CallControlState.INACTIVE.getId() ||
                    newState == CallControlState.REMOTEINUSE.getId() ||
                    newState == CallControlState.REMOTECONNECTED.getId())
            {
                // delete the session from the list
                removedSession(matchIndex);
            }
			else if(newState == CallControlState.CONNECTED.getId())
			{
				closeFeature(true);
			}
        }
        else
        {
            // The session that changed is not in the list.

            // exclude the target session, if it is return to idle
            // state, just close the featureView 
            if (newState == CallControlState.INACTIVE.getId())
            {
                // INACTIVE on an unlisted session other than the target is ignored.
                if (sessionNumber == targetSession.getCallNumber())
                {
                    closeFeature(true);
                }
            }
            else if (newState == CallControlState.CONNECTED.getId())
                // if a session changes to CONNECTED state
                // then close the list
            {
            	closeFeature(true);
            }
            else if (newState == CallControlState.OFFHOOK.getId())
            {
                SessionItemModel sesModel = ((CallUiModel)CallUi.getCallUIModel()).getLineListModel().getIntercomSesstion();
                // An unlisted session going off hook closes the list unless it is the intercom
                // session, or when no intercom session exists.
                if (sesModel == null || sessionNumber != sesModel.getCallNumber())
                    closeFeature(true);
            }
            else
            {
                // An unknown session number gives null, and the list stays open.
                SessionItemModel sesModel = ((CallUiModel)CallUi.getCallUIModel()).getLineListModel().getSession(new Integer(sessionNumber));
            
                // close the list window for a known session with facCmc enabled
                // or in one of the outgoing call states
                if ((sesModel != null) && (sesModel.isFacCmcEnabled() || 
                      newState == CallControlState.DIALING.getId() ||
                       newState == CallControlState.RINGOUT.getId() ||
                       newState == CallControlState.PROCEEDING.getId()))
                {
                    closeFeature(true);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see cip.comp.lucent.list.SLMenuModel#selectFeatureSet(int, cip.app.Feature[])
     */
    public void selectFeatureSet(int groupId, Feature[] featureSet)
    {
        debug("selectFeatureSet()", "featureSet---" + (featureSet != null ? "setLength:" + featureSet.length : "null"));
    }

    /*
     * (non-Javadoc)
     * @see cip.callui.CallUiChildIF#closeFeature(boolean)
     */
    public void closeFeature(boolean notify)
    {
        // Inside a DialModel, the close is delegated with its second flag set; otherwise this
        // model removes itself.
        SLComponentModel parent = getParent();

        if (parent instanceof DialModel)
        {
            ((DialModel) parent).closeFeature(notify, true);
        }
        else
        {
            removeMe();
        }
    }

    /*
     * (non-Javadoc)
     * @see cip.callui.CallUiChildIF#sessionListFiltered(int)
     */
    public void sessionListFiltered(int noOfLines)
    {
    }

    /*
     * (non-Javadoc)
     * @see cip.callui.CallUiChildIF#sessionKeyEvent(int, int)
     */
    public boolean sessionKeyEvent(int keyId, int selectedIndex)
    {
        // Key 536870912 closes the list; either way false is returned.
        if (keyId == 536870912)
        {
            closeFeature(true);
            return false;
        }
        else
        {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see cip.callui.CallUiChildIF#callControlKeyEvent(int)
     */
    public boolean callControlKeyEvent(int num)
    {
        // 0 completes a conference and 1 completes a transfer, each only when it matches
        // targetFeature. For example, 1 while targeting conference invokes nothing.
        if ((num == 0 && targetFeature == CallControlFeature.CONFERENCE.getFeatureId()) ||
                (num == 1 && targetFeature == CallControlFeature.TRANSFER.getFeatureId()))
        {
            if (handleConsultFeature())
            {
                // close the feature
                closeFeature(false);
            }
        }

        // True for 0 or 1 even when nothing was invoked; false for every other key.
        return ((num == 0) || (num == 1)) ? true : false;
    }

    /*
     * (non-Javadoc)
     * @see cip.callui.CallUiChildIF#oneSecondTick()
     */
    public void oneSecondTick()
    {
        // Refreshes the view once per second.
        notifyUpdateToView(14);
    }

    /*
     * (non-Javadoc)
     * @see cip.callui.CallUiChildIF#alertShowing(boolean)
     */
    public void alertShowing(boolean showing)
    {
        // Just set the highlight flag for the model to false because the item will be focused when the
        // alert popup will disappear.
        if (showing)
            highlited = false;
        else
            highlited = true;
    }

    //-- Private Methods -------------------------------------------
    private void info(String methodName, String message)
    {
        if(TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(getClass().getName(), methodName, message); 
        }
    }
    
    private void debug(String methodName, String message)
    {
        if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(getClass().getName(), methodName, message); 
        }
    }
}
