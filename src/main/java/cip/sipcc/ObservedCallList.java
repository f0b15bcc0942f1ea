/*
 * Keeps a registry of the calls being observed, keyed by integer call id. Alongside it sits an
 * ordered list of handles for calls that may be ringing or reverting, and a table of softkey
 * events keyed by call id. All three collections are static, so every instance of the class shares
 * the same state. Most finders scan the registry under its lock and return the first handle whose
 * call passes a state test, or null if none does. The alert finders instead walk the handle list
 * in order and look each handle up in the registry, and the end helpers send one end request per
 * matching call.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.callagent.CallType;
import cip.callagent.PrivacySetting;
import cip.embracecc.EmbraceCcAdapter;
import cip.logger.Level;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Instance methods and static methods read and write the same static collections, so a second
 * instance does not get a separate call list.
 */
public class ObservedCallList
{
    /** A hashtable of currently observed calls. */
    private static Hashtable obsCalls = new Hashtable();
    /** ringinOrRevertingCalls - list of alerting calls(RINGIN or REVERTING state) */
    private static List ringinOrRevertingCalls = new DoublyLinkedList();
                                                  
    /** Maps a call id to its sk event. */
    private static Hashtable callHandles = new Hashtable();

    /**
     * Set only by monitorCallCause and never cleared in this class, so getConsultLaunchCall relies
     * on the registry lookup to notice that the recorded call has gone.
     */
    private static int consultFeatureLaunchCall = -1; // -1 means no consult launch call

    /**
     * Looks up by boxed call id; Integer keys compare by value, so a fresh Integer finds the
     * stored entry. Returns null when the id is not registered.
     */
    public ObservedCall get(int callId)
    {
        synchronized (obsCalls)
        {
            return (ObservedCall) obsCalls.get(new Integer(callId));
        }
    }

    /**
     * Keys the lookup by the handle's integer value, so this finds a call only if put stored it
     * under an id equal to that value.
     */
    public ObservedCall get(CallHandle callH)
    {
        synchronized (obsCalls)
        {
            return (ObservedCall) obsCalls.get(new Integer(callH.getValue()));
        }
    }

    /**
     * Hashtable.put replaces any call already stored under the same id. The two locks are taken
     * one after the other, never nested. Holding the registry lock while taking the list lock
     * would invert the list-then-registry order used by the alert finders and could deadlock. Only
     * INBOUND and FORWARD calls enter the alert list, and this step does not check whether the
     * handle is already there, unlike addToRinginOrRevertingCallsList.
     */
    public void put(int callId, ObservedCall call)
    {
        synchronized (obsCalls)
        {
            obsCalls.put(new Integer(callId), call);
        }
        synchronized (ringinOrRevertingCalls)
        {
            if (call.getCallType() == CallType.INBOUND ||
                call.getCallType() == CallType.FORWARD)
                ringinOrRevertingCalls.add(call.getHandle());
        }
    }

    /**
     * Drops the handle from the alert list only; the call stays in the registry, so registry-based
     * finders such as getForwardCall still see it.
     */
    void removeFromRingInList(ObservedCall call)
    {
        synchronized (ringinOrRevertingCalls)
        {
            ringinOrRevertingCalls.remove(call.getHandle());
        }
    }

    /** Remove a call from the observed call list. */
    public void dispose(ObservedCall call)
    {
        // Follows the same lock order as put: the registry first, released, then the alert list.
        // The registry entry is removed by call id and the list entry by handle.
        synchronized (obsCalls)
        {
            obsCalls.remove(new Integer(call.getCallId()));
        }
        synchronized (ringinOrRevertingCalls)
        {
            ringinOrRevertingCalls.remove(call.getHandle());
        }
    }

    /**
     * Returns false as soon as some other call is preserved; the check call itself is skipped by
     * identity. So the result is true for an empty registry, when only check is preserved, and
     * when no call is preserved at all.
     */
    boolean isLastPreservedCall(ObservedCall check)
    {
        synchronized (obsCalls)
        {
            Iterator iter = obsCalls.values().iterator();
            while (iter.hasNext())
            {
                ObservedCall thisCall = (ObservedCall) iter.next();
                if (thisCall != check && thisCall.isPreserved ())
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears all observed calls.
     */
    public void cleanup()
    {
        // Empties the registry and the alert list but leaves callHandles and
        // consultFeatureLaunchCall untouched.
        synchronized (obsCalls)
        {
            obsCalls.clear();
        }
        synchronized (ringinOrRevertingCalls)
        {
            ringinOrRevertingCalls.clear();
        }
    }

    /**
     * Any other cause leaves the recorded id unchanged, so a later cause for the same call does
     * not clear it.
     */
    public static void monitorCallCause(int callId, int cause)
    {
        // causes 14 and 23 mark the call that launched a consult feature
        if (cause == 14 ||
            cause == 23)
        {
            consultFeatureLaunchCall = callId;
        }
    }
    
    /**
     * Example: after monitorCallCause(7, 14) this returns the handle of call 7 while that call is
     * registered. Once call 7 is disposed it returns null, even though the field still holds 7.
     */
    public static CallHandle getConsultLaunchCall()
    {
        if (consultFeatureLaunchCall == -1)
        {
            return null;
        }
        else
        {
            synchronized (obsCalls)
            {
                ObservedCall launchCall = (ObservedCall) obsCalls.get(new Integer(consultFeatureLaunchCall));
                if (launchCall == null)
                {
                    return null;
                }
                return launchCall.getHandle();
            }
        }
    }

    /**
     * Returns the handle of whichever call the Hashtable iterator yields first; Hashtable values
     * come out in bucket order, not insertion order. Hashtable does not accept null values, so in
     * practice the loop returns on the first entry whenever the registry is non-empty.
     */
    public static CallHandle getOldestCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall != null)
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * With several active calls, the one returned depends on the registry's iteration order, as in
     * every registry finder below.
     */
    public static CallHandle getActiveCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isActive())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }
    /**
     * 
     * This method lets you check if there is a answering call.
     * */
    public static boolean IsAnyAnsweringcall()
    {
        // Returns true as soon as any registered call's state equals the answering constant, and
        // false for an empty registry.
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
            iter.hasNext();)
              {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.getState().equals(StateHandler.ANSERING))
                    return true;
              }
            return false;
        }        
    }

    /**
     * All three tests must hold: remote in-use, on the given line id, and a privacy level of
     * exactly 0. A remote in-use call on another line, or with a nonzero level, is skipped.
     */
    public static CallHandle getRemInUseNonPrivateCall(int lineId)
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isRemInUse() &&
                    newCall.getLineId() == lineId &&
                    newCall.getPrivacyLevel() == 0)
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Returns the first connected call in iteration order, or null.
     */
    public static CallHandle getConnectedCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isConnected())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Returns the first call in the forming state, or null.
     */
    public static CallHandle getFormingCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isInFormingState())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Matches attribute values 1 or 13; getConfConsultCall matches 2 or 14, so no call satisfies
     * both finders at once.
     */
    public static CallHandle getTrsfConsultCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.getCallAttr() == 1 ||
                    newCall.getCallAttr() == 13)
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Writes one debug line for every non-matching call it checks. For example, if the iterator
     * yields two other calls before the paging call, two NOT found lines come before the found
     * line, and an empty registry logs nothing.
     */
    public static CallHandle getHuronPagingCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isHuronPagingCall())
                {
                    if ( TraceDefaults.checkLevel(Level.DEBUG) ) {
                        TraceDefaults.tr.debug("ObservedCallList", " ", "getHuronPagingCall found" );
                    }                        
                    return newCall.getHandle();
                }
                else
                {
                    if ( TraceDefaults.checkLevel(Level.DEBUG) ) {
                        TraceDefaults.tr.debug("ObservedCallList", " ", "getHuronPagingCall NOT found" );
                    }                        
                }
            }
            return null;
        }
    }
    
    /**
     * Uses the same first-match scan as getTrsfConsultCall, with its own pair of attribute values.
     */
    public static CallHandle getConfConsultCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.getCallAttr() == 2 ||
                    newCall.getCallAttr() == 14)
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Returns the first call that reports itself as a conference call.
     */
    public static CallHandle getConferenceCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isConferenceCall())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Applies the same isInFormingState test as getFormingCall, so both return the same handle
     * while the registry is unchanged.
     */
    public static CallHandle getInformingCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isInFormingState())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Compares the stored cause with ==; if nothing matches, including on an empty registry, it
     * returns null.
     */
    public static CallHandle getCallbyCause(int cause)
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.getCallCause() == cause)
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Returns the first dialing call, or null.
     */
    public static CallHandle getDialingCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isDialing())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Returns the first off-hook call, or null.
     */
    public static CallHandle getOffHookCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isOffHook())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Unlike put, checks indexOf first so a handle already in the list is not added twice. The
     * call type is not checked here, so this is how calls other than INBOUND or FORWARD can reach
     * the alert finders.
     */
    public static void addToRinginOrRevertingCallsList(ObservedCall call)
    {
        synchronized (ringinOrRevertingCalls)
        {
            if (ringinOrRevertingCalls.indexOf(call.getHandle()) == -1)
                ringinOrRevertingCalls.add(call.getHandle());
        }
    }

    /**
     * Returns the first held call on any line.
     */
    public static CallHandle getHeldCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isHeld())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Filters by the handle's line instance, whereas getHeldCallOnALine filters by the call's line
     * id; the two come from different getters.
     */
    public static CallHandle getHeldCallFromLine(int lineInstance)
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isHeld() &&
                    newCall.getHandle().getLineInstance() == lineInstance)
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Returns the first whispering call, or null.
     */
    public static CallHandle getWhisperingCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isWhispering())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Walks the alert list in insertion order, so the earliest-added ringing call wins. Handles
     * with no registry entry are passed over. The registry lock is taken inside the list lock for
     * each single lookup and released before the state test.
     */
    public static CallHandle getRingInCall()
    {
        CallHandle retCallHand = null;
        synchronized (ringinOrRevertingCalls)
        {
            ListIterator iter = ringinOrRevertingCalls.listIterator();
            while (iter.hasNext())
            {
                CallHandle currHand = (CallHandle) iter.next();

                ObservedCall currCall = null;
                synchronized (obsCalls)
                {
                    currCall = (ObservedCall) obsCalls.get(new Integer(currHand.getValue()));
                }

                if (currCall != null && currCall.isRingin())
                {
                    return currHand;
                }
            }
        }
        return null;
    }

    /**
     * Returns true only for a registered call that is reverting or ringing; an unregistered handle
     * gives false.
     */
    public static boolean isOKtoApplyOffhook(CallHandle callh)
    {
        ObservedCall currCall = null;
        synchronized (obsCalls)
        {
            currCall = (ObservedCall) obsCalls.get(new Integer(callh.getValue()));
        }
        if (currCall != null)
        {
            if (currCall.isReverting() || currCall.isRingin())
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Walks the list the same way as getRingInCall but also requires line id 1.
     */
    public static CallHandle getRingInCallonPrimeLine()
    {
        CallHandle retCallHand = null;
        synchronized (ringinOrRevertingCalls)
        {
            ListIterator iter = ringinOrRevertingCalls.listIterator();
            while (iter.hasNext())
            {
                CallHandle currHand = (CallHandle) iter.next();

                ObservedCall currCall = null;
                synchronized (obsCalls)
                {
                    currCall = (ObservedCall) obsCalls.get(new Integer(currHand.getValue()));
                }

                if (currCall != null && currCall.isRingin() &&
                    currCall.getLineId() == 1)
                {
                    return currHand;
                }
            }
        }
        return null;
    }

    /**
     * Returns the earliest-added handle in the alert list whose call is reverting.
     */
    public static CallHandle getRevertingCall()
    {
        CallHandle retCallHand = null;
        synchronized (ringinOrRevertingCalls)
        {
            ListIterator iter = ringinOrRevertingCalls.listIterator();
            while (iter.hasNext())
            {
                CallHandle currHand = (CallHandle) iter.next();

                ObservedCall currCall = null;
                synchronized (obsCalls)
                {
                    currCall = (ObservedCall) obsCalls.get(new Integer(currHand.getValue()));
                }

                if (currCall != null && currCall.isReverting())
                {
                    return currHand;
                }
            }
        }
        return null;
    }

    /**
     * Returns the earliest-added handle in the alert list whose call is park-reverting.
     */
    public static CallHandle getParkRevertingCall()
    {
        CallHandle retCallHand = null;
        synchronized (ringinOrRevertingCalls)
        {
            ListIterator iter = ringinOrRevertingCalls.listIterator();
            while (iter.hasNext())
            {
                CallHandle currHand = (CallHandle) iter.next();

                ObservedCall currCall = null;
                synchronized (obsCalls)
                {
                    currCall = (ObservedCall) obsCalls.get(new Integer(currHand.getValue()));
                }

                if (currCall != null && currCall.isParkReverting())
                {
                    return currHand;
                }
            }
        }
        return null;
    }

    /**
     * Scans the registry rather than the alert list, so a ringing FORWARD call is found even after
     * removeFromRingInList has dropped its handle.
     */
    public static CallHandle getForwardCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.getCallType() == CallType.FORWARD &&
                    newCall.isRingin())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    public static CallHandle getAlertingCall(boolean prime)
    {
        synchronized (ringinOrRevertingCalls)
        {
            ListIterator iter = ringinOrRevertingCalls.listIterator();
            while (iter.hasNext())
            {
                CallHandle currHand = (CallHandle) iter.next();

                ObservedCall currCall = null;
                synchronized (obsCalls)
                {
                    currCall = (ObservedCall) obsCalls.get(new Integer(currHand.getValue()));
                }

                if (currCall != null &&
                    ((currCall.isRingin()) || (currCall.isReverting()) ||
                     (currCall.isParkReverting())))
                {
                    if (!prime || (prime && (currCall.getLineId() == 1)))
                        return currHand;
                }
            }
        }
        return null;
    }

    /**
     * Builds a fresh list while holding the registry lock, so the caller can act on it after the
     * lock is released, as endAllCallsFromList does.
     */
    public static List getAllCallsNotConnected()
    {
        List allCalls = new DoublyLinkedList();
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall callV = (ObservedCall) iter.next();
                if (!callV.isConnected())
                    allCalls.add(callV.getHandle());
            }
        }
        return allCalls;
    }

    /**
     * Takes no lock and reads only the passed list, so the registry may change while requests go
     * out. Each handle gets the same EndCall action with its own call value and line instance.
     */
    public static void endAllCallsFromList(List allCalls)
    {
        for (ListIterator iter = allCalls.listIterator(); iter.hasNext();)
        {
            CallHandle currHand = (CallHandle) iter.next();
            if ( TraceDefaults.checkLevel(Level.DEBUG) ) {
                TraceDefaults.tr.debug("ObservedCallList", " ",
                                       "endAllCallsFromList():sending end call to callid=" +
                                       currHand.getValue());
            }            
            
            SipCcFeatureAction.ccSkAction(currHand.getValue(),
                                          currHand.getLineInstance(),
                                          "EndCall", 9);
        }
    }

    /**
     * Example: three active calls, one of them in CONFD with full privacy. Two end requests are
     * sent and 2 is returned. Inactive calls are neither ended nor counted. The end actions are
     * sent while the registry lock is held.
     */
    public static int endAllActiveCalls(boolean includePrivate)
    {
        int numActiveCalls = 0;
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall callV = (ObservedCall) iter.next();
                if (callV.isActive())
                {
                    // The state is compared by reference with ==.
                    if (callV.getState() == StateHandler.CONFD &&
                        callV.getPrivacySetting() ==
                        PrivacySetting.PRIVACY_FULL)
                    {
                        // the conf private leg cannot be dropped when conference is connected
                        // so don't attempt to do so
                        TraceDefaults.tr.error("ObservedCallList", " ",
                                               "endAllActiveCalls():ignore call as it is a private leg of conference call: " +
                                               callV.getHandle());
                        continue;
                    }

                    ++numActiveCalls;
                    CallHandle currHand = callV.getHandle();
                    SipCcFeatureAction.ccSkAction(currHand.getValue(),
                                                  currHand.getLineInstance(),
                                                  "EndCall", 9);
                }
            }
        }
        return numActiveCalls;
    }

    /**
     * getHuronPagingCall releases the registry lock before the end action is sent; if no paging
     * call exists, nothing is sent.
     */
    public static void endHuronPagingCall()
    {
        CallHandle callHand = getHuronPagingCall();
        if ( callHand != null )
        {
            if ( TraceDefaults.checkLevel(Level.DEBUG) ) {
                TraceDefaults.tr.info("endHuronPagingCall", " ",
                                      "End huron paging call callid=" +
                                      callHand.getValue());
            }                            
            SipCcFeatureAction.ccSkAction(callHand.getValue(),
                                          callHand.getLineInstance(),
                                          "EndCall", 9);
        }
    }
    
    /**
     * Returns a new list of every registered handle in iteration order; an empty registry gives an
     * empty list, not null.
     */
    public static List getAllCallHandles()
    {
        List hands = new DoublyLinkedList();
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                hands.add(newCall.getHandle());
            }
            return hands;
        }
    }

    public static boolean isEmpty()
    {
        synchronized (obsCalls)
        {
            return obsCalls.isEmpty();
        }
    }

    /**
     * Returns true for an empty registry, and false at the first call that is not idle.
     */
    public boolean isIdle()
    {
        synchronized (obsCalls)
        {
              for (Iterator iter = obsCalls.values().iterator();
                   iter.hasNext();)
              {
                  ObservedCall thisCall = (ObservedCall) iter.next();
                  if (!thisCall.isIdle())
                      return false;
              }
        }
        return true;
    }

    /**
     * Returns the first proceeded call; the null return runs after the lock block has ended.
     */
    public static CallHandle getProceedCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isProceeded())
                {
                    return newCall.getHandle();
                }
            }
        }
        return null;
    }

    /**
     * Returns true when some call is forming but has not yet proceeded; a forming call that has
     * proceeded does not count.
     */
    public boolean stateIsInSpeedDialIgnoreList()
    {
        synchronized (obsCalls)
        {
              for (Iterator iter = obsCalls.values().iterator();
                   iter.hasNext();)
              {
                  ObservedCall thisCall = (ObservedCall) iter.next();
                  if (thisCall.isInFormingState () &&
                      !thisCall.isProceeded ())
                      return true;
              }
        }
        return false;
    }

    /**
     * Matches on the call's line id, unlike getHeldCallFromLine, which uses the handle's line
     * instance.
     */
    public static CallHandle getHeldCallOnALine(int lineId)
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isHeld() && newCall.getLineId() == lineId)
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Returns true when any call is forming or connected, and false for an empty registry.
     */
    public boolean stateIsInMessagesIgnoreList()
    {
        synchronized (obsCalls)
        {
              for (Iterator iter = obsCalls.values().iterator();
                   iter.hasNext();)
              {
                  ObservedCall thisCall = (ObservedCall) iter.next();
                   if (thisCall.isInFormingState() ||
                      thisCall.isConnected())
                      return true;
              }
        }
        return false;
    }

    /**
     * Static counterpart of get(int), with the same boxed-key lookup.
     */
    public static ObservedCall getCall(int callId)
    {
        synchronized (obsCalls)
        {
            return (ObservedCall) obsCalls.get(new Integer(callId));
        }
    }

    /**
     * Matches only attribute value 12.
     */
    public static CallHandle getCBargingCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.getCallAttr() == 12)
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Matches only attribute value 3.
     */
    public static CallHandle getBargingCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.getCallAttr() == 3)
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * The call must be both held and resuming; a resuming call that is not held is skipped.
     */
    public static CallHandle getResumingCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isHeld() && newCall.isResuming())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Returns -1 when no call is registered under the id, which looks the same as a registered
     * call whose own attribute is -1.
     */
    public static int getCallAttr(int callId)
    {
        ObservedCall call = getCall(callId);
        if (call != null)
            return call.getCallAttr();
        else
            return -1;
    }
    
    /**
     * Replaces any event already stored for the same call id.
     */
    public static void putCallHandleSkEvent(int callId, int skEvent)
    {
        synchronized (callHandles)
        {
            callHandles.put(new Integer(callId), new Integer(skEvent));
        }
    }

    /*
     * Gets and removes the sk event stored for the call id.
     */
    public static Integer getCallHandleSkEvent(int callId)
    {
        // Read-once: the entry is removed as it is read, so a second call for the same id returns
        // null until putCallHandleSkEvent stores a new event.
        synchronized (callHandles)
        {
            return (Integer) callHandles.remove(new Integer(callId));
        }
    }

    /**
     * Counts and ends every registered call through the adapter, using the handle's call reference
     * rather than its call id, while holding the registry lock. Unlike endAllActiveCalls, it skips
     * neither inactive calls nor private conference legs.
     */
    public static int endAllCalls()
    {
        int numAllCalls = 0;
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall callV = (ObservedCall) iter.next();
                if (callV != null)
                {
                    ++numAllCalls;
                    int index = callV.getHandle().getCallReference();
                    System.out.println("endAllCalls: index = " + index);
                    EmbraceCcAdapter.getInstance().endCall(index, false);
                }
            }
        }
        return numAllCalls;
    }
    
    /**
     * Returns the first call marked as fake-held, or null.
     */
    public static CallHandle getFakeHoldCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isFakeHeld())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Returns the first remote in-use call on any line, regardless of privacy level.
     */
    public static CallHandle getRemInUse()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isRemInUse())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

    /**
     * Counts every registered call, whatever its state.
     */
    public int getCallNumber()
    {
        return obsCalls.size();
    }

    /**
     * Returns true when some active-and-held call other than the given one exists. The exclusion
     * compares references, so it skips only the very same CallHandle object.
     */
    public static boolean isTheOtherCallInActivedState(CallHandle notEqcallh)
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
            iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isActiveAndHeld() && (notEqcallh != newCall.getHandle()))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the first call that is off hook, proceeded or ringing out, whichever the iterator
     * reaches first.
     */
    public static CallHandle getDialoutCall()
    {
        synchronized (obsCalls)
        {
            for (Iterator iter = obsCalls.values().iterator();
                 iter.hasNext();)
            {
                ObservedCall newCall = (ObservedCall) iter.next();
                if (newCall.isOffHook() || newCall.isProceeded() ||
                    newCall.isRingout())
                {
                    return newCall.getHandle();
                }
            }
            return null;
        }
    }

}
