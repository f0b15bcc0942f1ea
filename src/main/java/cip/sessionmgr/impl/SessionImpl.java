/*
 * Base of every session. The constructor takes the next id from a class-wide counter, and
 * listeners are kept in a Vector without duplicates. fireEvent sends each event to those listeners
 * and then to the session manager. close runs only once, calling the subclass's onClose before
 * taking the session out of the manager.
 */
package cip.sessionmgr.impl;

import cip.sessionmgr.api.ISessionListener;
import com.cisco.sessionapi.Session;
import com.cisco.sessionapi.SessionEvent;

import java.util.Vector;

/**
 * The base of the session manager's sessions: the session id and the
 * listeners of this session.
 */
public abstract class SessionImpl implements Session
{
    /**
     * Shared by all sessions. It is read and bumped only under the class lock, so two sessions
     * never get the same id; ids start at 1.
     */
    private static int nextSid = 1;

    private final Integer sid;
    private final Vector listeners = new Vector();
    private boolean closed = false;

    protected SessionImpl()
    {
        synchronized (SessionImpl.class) {
            sid = new Integer(nextSid++);
        }
    }

    public Integer getSid()
    {
        return sid;
    }

    public void addListener(ISessionListener listener)
    {
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeListener(ISessionListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Tells this session's listeners and the session manager's listeners.
     */
    protected void fireEvent(SessionEvent event)
    {
        // A snapshot, so a listener may add or remove listeners during the callback without
        // disturbing the loop.
        Object[] l = listeners.toArray();
        for (int i = 0; i < l.length; i++) {
            ((ISessionListener) l[i]).sessionUpdate(event);
        }
        // The manager is told last, and only when it exists; getInstance is null until the manager
        // module is made.
        SessionManagerImpl m = SessionManagerImpl.getInstance();
        if (m != null) {
            m.sessionEvent(event);
        }
    }

    public boolean isClosed()
    {
        return closed;
    }

    /**
     * Stops the session and takes it out of the session manager.
     */
    public void close()
    {
        if (!closed) {
            // closed is set before onClose, so a close reached again from onClose or from a
            // listener it fires does nothing.
            closed = true;
            onClose();
            SessionManagerImpl m = SessionManagerImpl.getInstance();
            if (m != null) {
                m.sessionClosed(this);
            }
        }
    }

    /**
     * Releases what the session holds in the media layer.
     */
    protected abstract void onClose();

    /**
     * An event the native side reported for this session.
     */
    protected void nativeEvent(int event)
    {
    }
}
