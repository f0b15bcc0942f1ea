/*
 * Groups sessions that share a global call id so the call list can show them as one row. The base
 * session is fixed at construction, while the displayed session and the combined flag can be
 * changed later as sessions join the group.
 */
package cip.callui;

/**
 * Sessions with the same global call id (the legs of one call seen on a shared line) shown as one
 * row: the base session, and the session displayed for the group, which CallSessionFilter picks.
 */
public class CombinedCallSession
{
    private final SessionItemModel baseSession;
    private SessionItemModel displayableSession;
    /**
     * Starts false; setCombined is the only way to change it.
     */
    private boolean combined = false;

    public CombinedCallSession(SessionItemModel baseSession, SessionItemModel displayableSession)
    {
        this.baseSession = baseSession;
        this.displayableSession = displayableSession;
    }

    public SessionItemModel getDisplayableSession()
    {
        return displayableSession;
    }

    public void setDisplayableSession(SessionItemModel session)
    {
        this.displayableSession = session;
    }

    /**
     * True once a second session joined the group.
     */
    public boolean isCombined()
    {
        return combined;
    }

    public void setCombined(boolean combined)
    {
        this.combined = combined;
    }
}
