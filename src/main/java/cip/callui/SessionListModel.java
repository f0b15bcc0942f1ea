/*
 * Keeps the filtered sessions of the active line in a synchronized LinkedHashMap from Integer call
 * number to SessionItemModel; its iteration order is the row order. filterSessionList rebuilds the
 * map through CallSessionFilter from all sessions of the line list model. It then pushes the
 * line's session count, line state, list contents and selection back into the call UI model. The
 * other methods translate between call numbers, row indexes and session keys, and every iteration
 * or array snapshot of the map holds the map's own lock.
 */
package cip.callui;

import cip.callagent.CallNumberHandle;
import cip.logger.Level;
import cip.userio.KeyAction;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The session list of session line mode: the sessions of the active filter line, filtered by
 * CallSessionFilter into an ordered map keyed by call number, shown as the call UI's list, with
 * the selection, the session keys and the session LEDs that go with it.
 */
public class SessionListModel
{
    private final CallUiModel callUiModel;

    /** call number (Integer) to SessionItemModel, in display order */
    private final Map sessions = Collections.synchronizedMap(new LinkedHashMap());

    private final CallSessionFilter sessionFilter = new CallSessionFilter();

    public SessionListModel(CallUiModel callUiModel)
    {
        this.callUiModel = callUiModel;
    }

    public void initialize()
    {
        filterSessionList();
    }

    public void dispose()
    {
        sessions.clear();
    }

    public Map getSessions()
    {
        return sessions;
    }

    public boolean containsCallSession(int callNumber)
    {
        return sessions.containsKey(new Integer(callNumber));
    }

    /**
     * Filters the sessions of all lines into the list of the active filter line, keeps or moves
     * the selection as CallSessionFilter decides, and shows the result.
     */
    public void filterSessionList()
    {
        // The active line, previous selection and requested call number are read before the map is
        // rebuilt.
        int line = callUiModel.getActiveFilter();
        int prevIndex = callUiModel.getSelectedIndex();
        int userCallNumber = callUiModel.getTargetCallNumberToSelect();

        synchronized (sessions)
        {
            // The filter rewrites sessions and fills its public results sessionCountOfLine,
            // filterPriority and itemToSelect, which are read below. The lock keeps other lock
            // holders from seeing a partly rebuilt map.
            sessionFilter.filterSessionList(line, prevIndex, userCallNumber, true,
                    callUiModel.getLineListModel().getAllSessions(), sessions);
        }

        LineItemModel lineItem = callUiModel.getLine(line);
        if (lineItem != null)
        {
            // An unknown line keeps its count unchanged, but its line state is still notified.
            lineItem.setSessionCount(sessionFilter.sessionCountOfLine);
        }
        callUiModel.notifyLineState(line, sessionFilter.filterPriority);

        if (callUiModel.getList() != null)
        {
            callUiModel.getList().set(callUiModel.getSessionsList());
        }
        callUiModel.setSelectedIndex(sessionFilter.itemToSelect, false);
        callUiModel.notifyUpdateToView(512512);
        debug("filterSessionList", "line " + line + " sessions " + sessions.size()
                + " select " + sessionFilter.itemToSelect);
    }

    /**
     * Index of the session in the list, or -1.
     */
    private int indexOf(int callNumber)
    {
        // A linear walk over the keys; for keys 7, 3, 9 and call number 9 the result is 2.
        synchronized (sessions)
        {
            int i = 0;
            for (Iterator it = sessions.keySet().iterator(); it.hasNext(); i++)
            {
                if (((Integer) it.next()).intValue() == callNumber)
                {
                    return i;
                }
            }
        }
        return -1;
    }

    private SessionItemModel getSessionAt(int index)
    {
        synchronized (sessions)
        {
            if (index < 0 || index >= sessions.size())
            {
                return null;
            }
            // The bounds check and the array snapshot share one lock, so the index cannot go out
            // of range between them.
            return (SessionItemModel) sessions.values().toArray()[index];
        }
    }

    /**
     * The first selectable session at or after index, else the last one before it; -1 when no
     * session can be selected.
     */
    public int findNextSelectableIndex(int index)
    {
        synchronized (sessions)
        {
            Object[] items = sessions.values().toArray();
            if (index < 0)
            {
                // A negative start index is treated as 0.
                index = 0;
            }
            for (int i = index; i < items.length; i++)
            {
                if (((SessionItemModel) items[i]).isSelectable())
                {
                    return i;
                }
            }
            // The backward search starts just below the start, capped at the last row. For rows A
            // (selectable), B and C (not) and index 1, rows 1 and 2 fail, then row 0 gives 0.
            for (int i = Math.min(index, items.length) - 1; i >= 0; i--)
            {
                if (((SessionItemModel) items[i]).isSelectable())
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Session key n (1-based) selects the n-th session; pressing the key of the selected session
     * runs its default action.
     */
    public void processSessionKey(int sessionId, KeyAction action)
    {
        // Only key-down presses act; every other action is ignored.
        if (!KeyAction.DOWN.equals(action))
        {
            return;
        }
        // Session key 1 is row 0; a key past the end of the list or on an unselectable row does
        // nothing.
        int index = sessionId - 1;
        SessionItemModel session = getSessionAt(index);
        if (session == null || !session.isSelectable())
        {
            return;
        }
        if (callUiModel.getSelectedIndex() == index)
        {
            invokeDefaultSessionFeature(index);
        }
        else
        {
            callUiModel.setSelectedIndex(index);
        }
    }

    public void invokeDefaultSessionFeature(int index)
    {
        SessionItemModel session = getSessionAt(index);
        if (session != null)
        {
            callUiModel.getSessionHandler().performDefaultAction(session);
        }
    }

    public void selectSession(SessionItemModel session)
    {
        if (session == null)
        {
            return;
        }
        int index = indexOf(session.getCallNumber());
        if (index >= 0)
        {
            callUiModel.setSelectedIndex(index);
        }
        else
        {
            // A session missing from the list triggers a refilter, and CallSessionFilter then
            // decides the selection.
            filterSessionList();
        }
    }

    public boolean isSessionVisible(SessionItemModel session, boolean includePreserve)
    {
        if (session == null)
        {
            return false;
        }
        if (containsCallSession(session.getCallNumber()))
        {
            // Listed sessions count as visible unless hidden; an unlisted session counts only when
            // includePreserve is set and it is a preserved call.
            return !session.isHidden();
        }
        return includePreserve && session.isPreservedCall();
    }

    /**
     * A session of the list changed without needing a new filter: its row and, when it is the
     * selected one, the softkeys are refreshed.
     */
    public void updateSession(CallNumberHandle handle, boolean touched)
    {
        // The touched argument is not used; sessions not in the list are ignored.
        int index = indexOf(handle.callNumber.intValue());
        if (index < 0)
        {
            return;
        }
        // The view takes 512512 plus the 1-based row.
        callUiModel.notifyUpdateToView(512512 + index + 1);
        if (index == callUiModel.getSelectedIndex())
        {
            callUiModel.refreshSoftkeys();
        }
        // The LED is keyed by the session's row index, the same index the session keys use.
        callUiModel.getLineListModel().updateSessionLED(getSessionAt(index), index);
    }

    /**
     * The number of sessions whose call timer is shown, so the view needs a tick each second.
     */
    public int getSessionTimersCount()
    {
        int count = 0;
        synchronized (sessions)
        {
            for (Iterator it = sessions.values().iterator(); it.hasNext();)
            {
                if (((SessionItemModel) it.next()).isCallTimerDisplayed())
                {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Lights each session key's LED from its session's state, on the call UI event thread.
     */
    public Runnable createAllSessionLedRunnable()
    {
        return new Runnable()
        {
            public void run()
            {
                Object[] items;
                // Values are copied under the lock and the LEDs are updated outside it, so the map
                // lock is not held during the line list model calls.
                synchronized (sessions)
                {
                    items = sessions.values().toArray();
                }
                for (int i = 0; i < items.length; i++)
                {
                    callUiModel.getLineListModel().updateSessionLED((SessionItemModel) items[i], i);
                }
            }
        };
    }

    private void debug(String method, String message)
    {
        // Traces only when the DEBUG level is enabled.
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(getClass().getName(), method, message);
        }
    }
}
