/*
 * Keeps the media sessions by id in a Hashtable, hands out the single MsProvider and routes
 * events. Session listeners registered with a filter are attached to each existing and later
 * session the filter accepts. Session manager listeners are called by event name, and the last
 * event of each name is replayed to late joiners. The manager registers itself as a service in
 * onPreload, starts the provider in onLoad and closes every session in onUnload. Sessions report
 * back through sessionClosed and sessionEvent, reached through the static instance set in the
 * constructor.
 */
package cip.sessionmgr.impl;

import cip.props.IntegerProperty;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.sessionmgr.impl.msprovider.HFUSession;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sessionmgr.impl.msprovider.RTPSession;
import cip.sys.Module;
import cip.sys.SystemManager;
import com.cisco.sessionapi.Session;
import com.cisco.sessionapi.SessionEvent;
import com.cisco.sessionapi.SessionFilter;
import com.cisco.sessionapi.SessionManagerEvent;
import com.cisco.sessionapi.SessionManagerListener;
import com.cisco.sessionapi.StreamStatistics;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The session manager: it creates and keeps the media sessions (file
 * players, RTP streams, the hands-free link), hands out its provider
 * (MsProvider, "MSPROVIDER"), tells session listeners of session events and
 * session manager listeners of its own events (by event name), and gathers
 * the stream statistics. It is a module, registered as a service under its
 * own class.
 */
public class SessionManagerImpl extends Module
{
    /** The number of pegs the media layer keeps per stream. */
    public static final int PEG_COUNT = 200;
    /** The most RTP streams the media layer runs at once. */
    public static final int MAX_STREAMS = 8;
    /**
     * Property key read when a file player is made; if it exists, its IntegerProperty value
     * becomes the player's level.
     */
    private static final String RINGER_VOLUME = "device.settings.mediamanager.ringervolumelevel";

    /**
     * Set by the constructor, so the manager made last is the one returned. Sessions use it to
     * report closes and events, and they skip reporting while it is null.
     */
    private static SessionManagerImpl instance = null;

    private final MsProvider msProvider = new MsProvider();
    /**
     * Session id (Integer) to SessionImpl, guarded by this object's lock.
     */
    private final Hashtable sessions = new Hashtable();
    /**
     * Entries are Object[] {event name, SessionManagerListener}; one listener may appear under
     * several names.
     */
    private final Vector managerListeners = new Vector();
    /** The last event of each name, for listeners that come later. */
    private final Hashtable lastEvents = new Hashtable();
    /**
     * Entries are Object[] {ISessionListener, SessionFilter}. add applies them to every session
     * made later.
     */
    private final Vector sessionListeners = new Vector();
    /**
     * Made lazily by getHFUSession and cleared in sessionClosed, so the next call after a close
     * makes a new one.
     */
    private HFUSession hfuSession = null;
    /**
     * Sid of the last RTP session that fired an event with id 1; -1 until then.
     */
    private int lastActiveStream = -1;

    public SessionManagerImpl()
    {
        instance = this;
    }

    /**
     * @return the session manager, null until its module is created
     */
    public static SessionManagerImpl getInstance()
    {
        return instance;
    }

    protected boolean onPreload()
    {
        SystemManager.registerService(SessionManagerImpl.class, this);
        return true;
    }

    protected boolean onLoad()
    {
        msProvider.initMsProvider();
        return true;
    }

    protected void onUnload()
    {
        // Every session is closed first, each one reporting its removal to the listeners, and only
        // then is the service dropped.
        removeAllSessions();
        SystemManager.unregisterService(SessionManagerImpl.class);
        super.onUnload();
    }

    /*---------------- providers ----------------*/

    /**
     * @return the provider of the given name, null when there is none
     */
    public Object getProvider(String name)
    {
        // Only MsProvider.NAME matches. Any other name, null included, gives null, since equals is
        // called on the constant.
        return MsProvider.NAME.equals(name) ? msProvider : null;
    }

    /**
     * @return the provider the sessions are made by
     */
    public MsProvider getSessionProvider()
    {
        return msProvider;
    }

    /*---------------- sessions ----------------*/

    /**
     * Creates a file player session for the URI and tells the listeners.
     *
     * @return the session, null when the URI is empty
     */
    public Session createSession(String uri)
    {
        Session s = createSessionInternal(uri);
        if (s != null) {
            // The added event goes out only when a session was made, and after it is already in
            // the table, so listeners can look it up by its sid.
            onUpdate(new SessionManagerEvent(SessionManagerEvent.EVENT_SESSION_ADDED, s.getSid()));
        }
        return s;
    }

    /**
     * Creates a file player session for the URI, at the ringer volume, without
     * telling the session manager's listeners.
     */
    public Session createSessionInternal(String uri)
    {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        FilePlayerSession s = new FilePlayerSession(uri);
        // Without the property the player keeps AVSession's default level 8; a value outside 0..16
        // is clamped by setLevel.
        if (SystemManager.getPropertyManager().propertyExists(RINGER_VOLUME)) {
            s.setLevel(((IntegerProperty) SystemManager.getPropertyManager().getProperty(RINGER_VOLUME)).getValue());
        }
        add(s);
        return s;
    }

    /**
     * Stores the session and attaches each registered session listener whose filter accepts it.
     * This is how listeners added earlier by addSessionListener hear of sessions made later.
     */
    private synchronized void add(SessionImpl s)
    {
        sessions.put(s.getSid(), s);
        Object[] l = sessionListeners.toArray();
        for (int i = 0; i < l.length; i++) {
            Object[] entry = (Object[]) l[i];
            if (((SessionFilter) entry[1]).accepts(s)) {
                s.addListener((ISessionListener) entry[0]);
            }
        }
    }

    synchronized void sessionClosed(SessionImpl s)
    {
        // The removed event is sent only when the session was still in the table, so a second call
        // for the same session sends nothing.
        if (sessions.remove(s.getSid()) != null) {
            onUpdate(new SessionManagerEvent(SessionManagerEvent.EVENT_SESSION_REMOVED, s.getSid()));
        }
        // Clearing the field lets getHFUSession make a fresh link after this one closes.
        if (s == hfuSession) {
            hfuSession = null;
        }
    }

    /**
     * The last event of any session.
     */
    void sessionEvent(SessionEvent event)
    {
        // Only events with id 1 from an RTP session update lastActiveStream; all other events are
        // ignored here.
        if (event.getSession() instanceof RTPSession && event.getID() == 1) {
            lastActiveStream = event.getSession().getSid().intValue();
        }
    }

    /**
     * An event the native side reported for a session.
     */
    public void nativeSessionEvent(int sid, int event)
    {
        SessionImpl s;
        // The lookup holds the lock, but the session's handler runs outside it, so the handler's
        // fired events can call back into the manager.
        synchronized (this) {
            s = (SessionImpl) sessions.get(new Integer(sid));
        }
        // Unknown sids, and sids of sessions already closed and removed, are ignored.
        if (s != null) {
            s.nativeEvent(event);
        }
    }

    /**
     * The listener hears of the events of every session the filter passes,
     * those there are and those made later.
     */
    public synchronized void addSessionListener(ISessionListener listener, SessionFilter filter)
    {
        // A null filter is replaced by a new default SessionFilter.
        SessionFilter f = filter == null ? new SessionFilter() : filter;
        sessionListeners.addElement(new Object[] {listener, f});
        // Existing sessions get the listener now; add gives it to later ones.
        for (Enumeration e = sessions.elements(); e.hasMoreElements();) {
            SessionImpl s = (SessionImpl) e.nextElement();
            if (f.accepts(s)) {
                s.addListener(listener);
            }
        }
    }

    /**
     * @return the received raw RTP session in progress, null when none is
     */
    public Session getRTPSession()
    {
        // Comes from MsRTPHandler, not from the table: it is the received RTP session last started
        // and not yet ended.
        return MsRTPHandler.getRTPRxSession();
    }

    /**
     * @return the hands-free link session, made at first use
     */
    public synchronized Session getHFUSession()
    {
        if (hfuSession == null) {
            hfuSession = new HFUSession();
            add(hfuSession);
        }
        return hfuSession;
    }

    /**
     * Releases the media of the ended call: its RTP streams are closed.
     * Streams a service started (raw RTP) are kept.
     */
    public void release()
    {
        Object[] all;
        synchronized (this) {
            // Snapshot taken under the lock. close runs outside it, because each close calls back
            // into sessionClosed, which removes the session from the table.
            all = sessions.values().toArray();
        }
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof RTPSession && !((RTPSession) all[i]).isRawRTP()) {
                ((RTPSession) all[i]).close();
            }
        }
    }

    /**
     * Closes every session.
     */
    public void removeAllSessions()
    {
        Object[] all;
        synchronized (this) {
            // Same snapshot pattern as release, since every close removes its session through
            // sessionClosed.
            all = sessions.values().toArray();
        }
        for (int i = 0; i < all.length; i++) {
            ((SessionImpl) all[i]).close();
        }
    }

    /**
     * @return true when no file is playing and no stream runs
     */
    public synchronized boolean isIdle()
    {
        // A file player counts as busy while isPlaying is true; an RTP session counts as busy
        // while it is STATE_ACTIVE. Other sessions never make the manager busy.
        for (Enumeration e = sessions.elements(); e.hasMoreElements();) {
            Object s = e.nextElement();
            if (s instanceof FilePlayerSession && ((FilePlayerSession) s).isPlaying()) {
                return false;
            }
            if (s instanceof RTPSession && ((RTPSession) s).getState() == RTPSession.STATE_ACTIVE) {
                return false;
            }
        }
        return true;
    }

    /*---------------- streams ----------------*/

    private synchronized int countStreams(int direction)
    {
        // Counts active RTP sessions in the given direction, and direction 0 counts both. For
        // example, with one active RX and one active TX stream, RX gives 1 and 0 gives 2.
        int n = 0;
        for (Enumeration e = sessions.elements(); e.hasMoreElements();) {
            Object s = e.nextElement();
            if (s instanceof RTPSession && ((RTPSession) s).getState() == RTPSession.STATE_ACTIVE
                && (direction == 0 || ((RTPSession) s).getDirection() == direction)) {
                n++;
            }
        }
        return n;
    }

    /**
     * groupId is not used; every active sent stream is counted.
     */
    public int getNumberOfEgressChannels(int groupId)
    {
        return countStreams(RTPSession.DIRECTION_TX);
    }

    public int getNumberOfIngressChannels(int groupId)
    {
        return countStreams(RTPSession.DIRECTION_RX);
    }

    public int getNumberOfActiveRxStreams()
    {
        return countStreams(RTPSession.DIRECTION_RX);
    }

    /**
     * @return the id of the received stream in progress, -1 when none
     */
    public int getActiveStream()
    {
        Session s = MsRTPHandler.getRTPRxSession();
        return s == null ? -1 : s.getSid().intValue();
    }

    public int getActiveGroupId()
    {
        // The group id is 0 while a received stream runs, and -1 otherwise.
        return getActiveStream() == -1 ? -1 : 0;
    }

    public int getLastActiveStream()
    {
        return lastActiveStream;
    }

    /**
     * @return the statistics of every RTP stream the media layer runs
     */
    public StreamStatistics[] getStreamStatistics()
    {
        int[] channels = new int[MAX_STREAMS];
        // The native call fills channels with up to MAX_STREAMS channel ids and returns how many
        // it wrote.
        int n = JniNativeMsApi.getRTPSessions(MAX_STREAMS, channels);
        // A zero or negative count, a failure included, gives an empty array.
        if (n <= 0) {
            return new StreamStatistics[0];
        }
        // Capped so a count above 8 cannot index past the channels array.
        n = Math.min(n, MAX_STREAMS);
        StreamStatistics[] r = new StreamStatistics[n];
        for (int i = 0; i < n; i++) {
            // A fresh peg array for each stream, since each StreamStatistics is built on its own
            // array.
            int[] pegs = new int[PEG_COUNT];
            JniNativeMsApi.getMediaStatistics(channels[i], pegs);
            // Peg 0 tells the stream type: 0 audio, 1 video.
            r[i] = new StreamStatistics(pegs[0] == 1 ? StreamStatistics.TYPE_VIDEO : StreamStatistics.TYPE_AUDIO, pegs);
        }
        return r;
    }

    /*---------------- session manager listeners ----------------*/

    /**
     * The listener hears of the events of the given name (see
     * SessionManagerEvent.getEventName), starting with the last one there
     * was, so a listener that comes late still learns the current status.
     */
    public void addListener(String eventName, SessionManagerListener listener)
    {
        SessionManagerEvent last;
        // Registration and the read of the last event share one lock, so any event sent after this
        // point reaches the listener through onUpdate. The replay itself runs outside the lock.
        synchronized (this) {
            managerListeners.addElement(new Object[] {eventName, listener});
            last = (SessionManagerEvent) lastEvents.get(eventName);
        }
        if (last != null) {
            listener.sessionManagerUpdate(last);
        }
    }

    public synchronized void removeListener(SessionManagerListener listener)
    {
        // Walks backward so that removing an element does not skip the next one. Every entry of
        // this listener goes, under any name, matched by identity.
        for (int i = managerListeners.size() - 1; i >= 0; i--) {
            if (((Object[]) managerListeners.elementAt(i))[1] == listener) {
                managerListeners.removeElementAt(i);
            }
        }
    }

    /**
     * Tells the listeners of the event's name.
     */
    public void onUpdate(SessionManagerEvent event)
    {
        // Events are routed by name, not by id, so ids that map to the same name share both
        // listeners and the stored last event.
        String name = SessionManagerEvent.getEventName(event.getID());
        Object[] l;
        synchronized (this) {
            // Stored before delivery, so a listener that registers during delivery still gets this
            // event replayed.
            lastEvents.put(name, event);
            l = managerListeners.toArray();
        }
        for (int i = 0; i < l.length; i++) {
            Object[] entry = (Object[]) l[i];
            if (name.equals(entry[0])) {
                ((SessionManagerListener) entry[1]).sessionManagerUpdate(event);
            }
        }
    }
}
