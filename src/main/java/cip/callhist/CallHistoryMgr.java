/*
 * Keeps a per-line count of missed calls in the static numberMissedCalls array, driven by changes
 * to the device.calls.missed property's total and last call, and pushes each change to registered
 * ICallHistoryListener objects and, while the UI model reports registration, to each line's
 * MissedCallCountProperty. onPreload publishes a queued proxy of this module as the ICallHistory
 * interface, and onLoad subscribes to the missed-call and provisioning properties and records the
 * starting total that propertyChanged compares against. retrieveMissedCallCount restores counts
 * from the stored per-line properties, following DNs when lines have been reassigned.
 */
package cip.callhist;

import cip.callagent.CallHistoryProperty;
import cip.callagent.LineProperty;
import cip.callagent.MissedCallCountProperty;
import cip.callui.CallUi;
import cip.cfg.DeviceLines;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.util.StringUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Tracks the missed call count per line and notifies the registered
 * call history listeners and the missed call count properties of changes.
 */

public class CallHistoryMgr extends Module implements ICallHistory, IPropertyListener, Service
{
    private ICallHistory callHistoryIF;
    /**
     * Upper bound of every per-line loop here, each of which starts at index 1, so index 0 is
     * never visited by them.
     */
    private static final int EffectiveLineCount;
    /**
     * Public and static, so the counts are shared by all instances and can be written from outside
     * this class.
     */
    public static int[] numberMissedCalls;
    private List missedCallEventListener;
    /**
     * Total missed-call count seen at the previously processed event; static, and set only by
     * onLoad and propertyChanged.
     */
    private static int previousMissedCallCount = 0;
    /**
     * Last missed call processed, used to drop a repeated change event that carries the same last
     * call.
     */
    private CallHistoryProperty.CallHistoryItem theLastCallHistory = null;
    private BooleanProperty missedCallProvisioned = null;

    static
    {
        EffectiveLineCount = DeviceLines.getEffectiveLineFeatureCount();
        //Indexed by line index, sized to the maximum line count plus two
        numberMissedCalls = new int[DeviceLines.getMaxLineCount() + 2];
    }

    public CallHistoryMgr()
    {
        super();
        
        missedCallEventListener = new ArrayList();
           
    }
    
    public boolean onPreload()
    {
        if (super.onPreload())
        {
            TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
            // getInterface hands out this proxy, so calls made through ICallHistory go through the
            // queue manager's proxy and ICallHistory.Dispatcher rather than straight to this
            // object.
            callHistoryIF = (ICallHistory)getQueueManager().createProxy(new ICallHistory.Dispatcher(this), ICallHistory.FAMILY);
            SystemManager.registerService(ICallHistory.class, this);
            return true;
        }
        return false;
    }

    public boolean onLoad()
    {   
        //add listener for device.callhist.missedcallsprovisioned
        if (super.onLoad())
        {
            SystemManager.getPropertyManager().addListener(this, "device.callhist.missedcallsprovisioned");
            missedCallProvisioned = (BooleanProperty)SystemManager.getPropertyManager()
                                        .getProperty("device.callhist.missedcallsprovisioned");
            
            CallHistoryProperty chmProperty = (CallHistoryProperty)SystemManager.getPropertyManager().getProperty("device.calls.missed");
            //add the listener for "device.calls.missed"
            chmProperty.addListener(this);
            // Baseline for the first propertyChanged comparison; without it the first event would
            // be compared against 0 and treated as an increase.
            previousMissedCallCount = chmProperty.getNumberCalls();
            return true;
        }
        return false;
    }

    public Interface getInterface(Class iclass)
    {
        if (iclass.equals(ICallHistory.class))
            return callHistoryIF;
        return super.getInterface(iclass);
    }

    //Updates the per-line missed call counts when the missed calls
    //or the missed call provisioning property changes.
    public void propertyChanged(Property property)
    {        
        if (property.getName().equals("device.calls.missed"))
        {
            CallHistoryProperty chmProperty = (CallHistoryProperty) property;
            int nCurrentTotalMissedCallCount = chmProperty.getNumberCalls();

            if(nCurrentTotalMissedCallCount == 0)
            {
                // If missed call count is 0 then clear the arrays.
                clearNumberMissedCallsArray();
            }
            else if (previousMissedCallCount <= nCurrentTotalMissedCallCount)
            {
                CallHistoryProperty.CallHistoryItem missedCallItemFromTheLastCallInfoProperty = chmProperty.getLastCall();

                // ignore a repeated event for the same last missed call
                if (null != theLastCallHistory && theLastCallHistory.equals(missedCallItemFromTheLastCallInfoProperty))
                {
                	TraceDefaults.traceInterface.warn(getClass().getName(), "propertyChanged()", 
                            "meet redundant PropertyChanged event");
                    return;
                }
                
                // Remembered before any count changes so a repeat of this same event is skipped
                // next time.
                theLastCallHistory = missedCallItemFromTheLastCallInfoProperty;
                int numMissedCall = missedCallItemFromTheLastCallInfoProperty.getLineIndex();
                if (!(missedCallProvisioned.getValue()))
                {
                    //reset the count if missed call UI is not provisioned
                    numberMissedCalls[numMissedCall] = 0;  
                }
                else if (previousMissedCallCount == nCurrentTotalMissedCallCount)
                {  // same total: increment only while the line count is below the total
                    if(nCurrentTotalMissedCallCount > numberMissedCalls[numMissedCall])
                    {
                    	numberMissedCalls[numMissedCall] = numberMissedCalls[numMissedCall] + 1;
                    }
                }
                else
                {
                    numberMissedCalls[numMissedCall] = numberMissedCalls[numMissedCall] + 1;
                }
                
                TraceDefaults.traceInterface.notice(getClass().getName(), "propertyChanged()", 
                        "update numberMissedCalls for DN:*** to " + numberMissedCalls[numMissedCall] 
                                + ", prevCount:" + previousMissedCallCount + ", numberCalls:" + nCurrentTotalMissedCallCount);
                updateMissedCall(numMissedCall, numberMissedCalls[numMissedCall]);
            }
            //the total count went down
            else
            {
                //update the remaining missed call count of the line currently used for dialing
                int currentLineforCotext = CallUi.getCallUIModel().getLineIndexToDialWith();
                // A decrease never lowers a count here; it only clamps the dialing line's count to
                // at least 0 and republishes it. Example: the total falls from 5 to 3 with the
                // dialing line at 2, which stays 2.
                if (numberMissedCalls[currentLineforCotext] <= 0)
                {
                    numberMissedCalls[currentLineforCotext] = 0;
                }
                TraceDefaults.traceInterface.notice(getClass().getName(), "propertyChanged()", 
                        "update numberMissedCalls for line index:" + currentLineforCotext + " to " + 
                        numberMissedCalls[currentLineforCotext] + ", prevCount:" + previousMissedCallCount + ", numberCalls:" + nCurrentTotalMissedCallCount);
                updateMissedCall(currentLineforCotext, numberMissedCalls[currentLineforCotext]);           	
            }
            // Not reached after the redundant-event return, so the baseline only advances for
            // events that were processed.
            previousMissedCallCount = nCurrentTotalMissedCallCount;
        }
        else if (property.getName().equals("device.callhist.missedcallsprovisioned"))
        {
            // Turning provisioning off zeroes and republishes every line; turning it on changes
            // nothing until the next missed call.
            if(!(missedCallProvisioned.getValue()))
                clearNumberMissedCallsArray();
        }
    }

    public void propertyAdded(Property arg0)
    {
    	
    }

    public void propertyRemoved(Property arg0)
    {
        
    }
    
    public void clear()
    {
        
    }

    public void missedCallNotify()
    {
        for(int idx = 1; idx <= EffectiveLineCount; idx++)
        {
            if(numberMissedCalls[idx] > 0)
            {
                updateMissedCall(idx, numberMissedCalls[idx]);
            }
        }
    }

    public void removeCall(Integer revisionBase)
    {

    }
    
    public void clearMissedCallCount(int lineIndex)
    {
    	// Unlike clearMissedCall, this also notifies listeners and the property of the zero.
    	numberMissedCalls[lineIndex] = 0;
        updateMissedCall(lineIndex, 0);
    }
    
    public void addCallHistoryListener(ICallHistoryListener listener)
    {
        // Duplicates are not checked, so a listener added twice is notified twice, and removal
        // takes out only one occurrence.
        missedCallEventListener.add(listener);   
        
    }

    public void removeCallHistoryListener(ICallHistoryListener listener)
    {
        if (missedCallEventListener.contains(listener))
            missedCallEventListener.remove(listener);
    }
    
    private void updateMissedCall(int lineIndex, int missedCount)
    {            
        updateMissedCall(lineIndex, missedCount, true);
    }

    /**
     * updateProperty is false only when retrieveMissedCallCount has just read the counts from
     * those properties, so they are not written back.
     */
    private void updateMissedCall(int lineIndex, int missedCount, boolean updateProperty)
    {
        // The property write sits inside the listener loop, so it runs once per registered
        // listener and not at all when none are registered; each write also needs the UI model to
        // report registration.
        if (null != missedCallEventListener)
        {                
            for (int idx = 0; idx < missedCallEventListener.size(); idx++)
            {
                ((ICallHistoryListener)missedCallEventListener.get(idx)).missedCallUpdate(lineIndex, missedCount);
                //update missed call property here
                if (updateProperty)
                {
                    if (CallUi.getCallUIModel().isRegistered())
                    {
                        MissedCallCountProperty missedCallProp = MissedCallCountProperty.getInstance(lineIndex);                      
                        missedCallProp.setMissedCallCount(missedCount);
                    }
                }
            }
        }
    }
    
    public void clearMissedCall(int lineIndex)
    {
        // Only the array changes; no listener or property update follows.
        numberMissedCalls[lineIndex] = 0;
    }
    
    public void moveMissedCallBackward(int lineIndex)
    {
    	// Copies the count at lineIndex into the next slot without clearing the source;
    	// lineIndex+1 must stay inside the array, whose length is the maximum line count plus two.
    	numberMissedCalls[lineIndex+1] = numberMissedCalls[lineIndex];
    }
    
    public void moveMissedCallForward(int lineIndex)
    {
        // Copies the next slot's count down to lineIndex, leaving the next slot unchanged.
        numberMissedCalls[lineIndex] = numberMissedCalls[lineIndex+1];
    }
    
    private void clearNumberMissedCallsArray()
    {
        for(int i=1;i<=EffectiveLineCount;i++)
        {
            numberMissedCalls[i] = 0;
            //clear the count for listeners and the property
            updateMissedCall(i, numberMissedCalls[i]);
        }
        
        // clear properties for lines that do not exist
        clearMissedCountPropertyForNonExistedLines();
    }

    /**
     * Set the number of calls per line from the values in the Property.
     */
    public void retrieveMissedCallCount()
    {
        // Three maps over lines of type 1: line index to current DN, line index to the DN stored
        // in that line's missed-call property (only where one is stored), and stored DN to stored
        // count.
        HashMap idxDnMapFromPositionMgrProp = new HashMap();
        HashMap idxDnMapFromMissedCallProp = new HashMap();
        HashMap dnMcMapFromMissedCallProp = new HashMap();
        Enumeration lineEnum = null;

        // A PropertyException ends the scan silently, leaving the maps holding whatever lines were
        // read before it.
        try
        {
            lineEnum = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
            while ((lineEnum != null) && lineEnum.hasMoreElements())
            {
                LineProperty thisLine = (LineProperty) lineEnum.nextElement();
                int thisLineNum = thisLine.getInstance();
                if (thisLine.getLineType() == 1)
                {
                    idxDnMapFromPositionMgrProp.put(new Integer(thisLineNum), thisLine.getFullyQualifiedDn());
                    MissedCallCountProperty missedCallCountProp = MissedCallCountProperty.getInstance(thisLineNum);
                    if(StringUtil.isNotEmpty(missedCallCountProp.getLineDN()))
                    {
                        idxDnMapFromMissedCallProp.put(new Integer(thisLineNum), missedCallCountProp.getLineDN());
                        dnMcMapFromMissedCallProp.put(missedCallCountProp.getLineDN(), missedCallCountProp.getMissedCallCount());
                    }
                }
            }
        }
        catch (PropertyException e)
        {
        }

        //Line to DN mapping unchanged: take the stored counts as they are
        if (idxDnMapFromPositionMgrProp.equals(idxDnMapFromMissedCallProp))
        {
            Set lineNumSet = idxDnMapFromPositionMgrProp.keySet();
            Iterator it = lineNumSet.iterator();
            while (it.hasNext())
            {
                int idx = ((Integer)it.next()).intValue();
                String dn = (String) idxDnMapFromPositionMgrProp.get(new Integer(idx));
                if(StringUtil.isNotEmpty(dn))
                {
                    if(dnMcMapFromMissedCallProp.containsKey(dn))
                    {
                        int mCount = ((Integer)dnMcMapFromMissedCallProp.get(dn)).intValue();
                        numberMissedCalls[idx] = mCount;    
                        updateMissedCall(idx, mCount, false);
                    }
                }                
            }
        }
        //Line to DN mapping changed: look up the counts by DN and reset the properties
        else
        {
            HashMap newDnMcMapFromMissedCallProp = new HashMap();
            for (int i = 1; i <= EffectiveLineCount; i++)
            {
                MissedCallCountProperty missedCallCountProp = MissedCallCountProperty.getInstance(i);
                if(StringUtil.isNotEmpty(missedCallCountProp.getLineDN()))
                {    
                    newDnMcMapFromMissedCallProp.put(missedCallCountProp.getLineDN(), missedCallCountProp.getMissedCallCount());
                }
            }

            Iterator it = idxDnMapFromPositionMgrProp.keySet().iterator();
            while (it.hasNext())
            {
                int mCount = 0;
                Integer tempInt = (Integer)it.next();
                String dn = (String) idxDnMapFromPositionMgrProp.get(tempInt);
                int idx = (tempInt).intValue();
                MissedCallCountProperty missedCallCountProp = MissedCallCountProperty.getInstance(idx);
                if (StringUtil.isNotEmpty(dn) && newDnMcMapFromMissedCallProp.containsKey(dn))
                {
                    mCount = ((Integer)newDnMcMapFromMissedCallProp.get(dn)).intValue();
                    numberMissedCalls[idx] = mCount;
                    updateMissedCall(idx, mCount, false);
                }

                // Runs for every current line, found or not, tagging the property with the line's
                // current DN.
                missedCallCountProp.resetMissedCallCountForDN(mCount, dn);
            }
        }

        // clear properties for lines that do not exist
        clearMissedCountPropertyForNonExistedLines();
    }

    // clear properties for lines that do not exist
    private void clearMissedCountPropertyForNonExistedLines()
    {
        // Collects the indices of type-1 lines; if reading the line properties fails, nothing is
        // removed.
        HashMap idxDnMapFromPositionMgrProp = new HashMap();
        Enumeration lineEnum = null;
        try
        {
            lineEnum = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
            while ((lineEnum != null) && lineEnum.hasMoreElements())
            {
                LineProperty thisLine = (LineProperty) lineEnum.nextElement();
                if (thisLine.getLineType() == 1)
                {
                    idxDnMapFromPositionMgrProp.put(new Integer(thisLine.getInstance()), thisLine.getFullyQualifiedDn());
                }
            }
        }
        catch (PropertyException e)
        {
            return;
        }

        // Removes the missed-call property of each index from 1 to EffectiveLineCount that has no
        // type-1 line; a failed removal is ignored and the loop goes on.
        for (int i = 1; i <= EffectiveLineCount; i++)
        {
            Integer lineKey = new Integer(i);
            if (!idxDnMapFromPositionMgrProp.containsKey(lineKey))
            {
                try
                {
                    SystemManager.getPropertyManager().removeProperty(MissedCallCountProperty.createPropertyName(i));
                }
                catch (PropertyException e)
                {
                }
            }
        }
    }
}
