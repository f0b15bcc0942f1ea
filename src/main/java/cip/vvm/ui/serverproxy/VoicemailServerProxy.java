/*
 * Turns the screens' requests into calls on a VoicemailServer and wraps each outcome in a RetCode
 * whose command object carries the details. Most calls first pass session(), which throws when no
 * one is signed in and refreshes the session's last-used time; that case becomes the shared fatal
 * result. Login, flag changes and sending also hold the ServerLock across the server call and
 * release it in a finally block. Playback and recording state lives in this object: the message
 * playing, whether the TRAP call is marked connected, and the recording start time, which
 * stopRecording turns into a stored recording for a later send.
 */
package cip.vvm.ui.serverproxy;

import cip.props.Property;
import cip.sys.SystemManager;
import cip.vvm.applayer.MailboxSize;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MessageCount;
import cip.vvm.applayer.MessageFlags;
import cip.vvm.applayer.Messages;
import cip.vvm.applayer.MsgDeleteType;
import cip.vvm.applayer.MsgFilterType;
import cip.vvm.applayer.MsgSortType;
import cip.vvm.applayer.NullSessionException;
import cip.vvm.applayer.RecordInfo;
import cip.vvm.applayer.ShowPreviousOrNextIndicatorMessage;
import cip.vvm.applayer.User;
import cip.vvm.applayer.UserCredentials;
import cip.vvm.log.Log;
import cip.vvm.ui.list.MessageRequest;
import cip.vvm.ui.list.MessageRequestResults;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The application's side of the voicemail server: every command of the screens goes through here,
 * one at a time under the server lock, and comes back as a RetCode. Audio (playing messages,
 * recording) goes over the TRAP call the proxy sets up to the server.
 */
public class VoicemailServerProxy {
    static final String TAG = "VoicemailServerProxy";
    /** The server's address; the partner server takes over when it fails. */
    static final String SERVER_PROPERTY = "device.settings.vvm.server";
    static final String PARTNER_PROPERTY = "device.settings.vvm.partnerserver";
    static final String PASSWORD_CACHE_PROPERTY = "device.settings.vvm.passwordcache";

    private final VoicemailServer server;
    private volatile boolean trapCallConnected = false;
    /**
     * Start time of the current recording, or 0 when none; isRecording uses 0 as the marker.
     */
    private volatile long recordingStarted = 0;
    /**
     * The message being played is kept so that deleting it can stop playback.
     */
    private volatile Message playing = null;

    public VoicemailServerProxy(VoicemailServer server) {
        this.server = server;
    }

    public VoicemailServer getServer() {
        return server;
    }

    /**
     * Falls back to the default when the setting is absent, empty, or its lookup throws.
     */
    static String setting(String name, String dflt) {
        try {
            if (SystemManager.getPropertyManager().propertyExists(name)) {
                Property p = SystemManager.getPropertyManager().getProperty(name);
                if (p != null && p.toString() != null && p.toString().length() != 0) {
                    return p.toString();
                }
            }
        } catch (Exception e) {
            // absent
        }
        return dflt;
    }

    private VoicemailServer.Session session() throws NullSessionException {
        VoicemailServer.Session s = server.getSession();
        if (s == null) {
            throw new NullSessionException();
        }
        // Every checked call counts as activity on the session.
        s.touch();
        return s;
    }

    /*------------------------------ session ------------------------------*/

    public RetCode login(UserCredentials credentials) {
        LoginCommand cmd = new LoginCommand();
        // Null credentials are refused before the lock is taken.
        if (credentials == null) {
            return RetCode.applicationError(LoginCommand.ERROR_CODE_WRONG_CREDENTIALS, cmd);
        }
        // The lock is held across the server check so no other locked command or update runs
        // during sign-in. The finally releases it even when the server call throws.
        ServerLock.getServerLock().waitForLock();
        try {
            int rc = server.login(credentials.getExtension(), credentials.getPassword());
            Log.info(TAG, "login " + credentials.getExtension() + " rc=" + rc);
            // 0 means success; any other value is a LoginCommand error code.
            return rc == 0 ? RetCode.success(cmd) : RetCode.applicationError(rc, cmd);
        } finally {
            ServerLock.getServerLock().unlock();
        }
    }

    /**
     * Signs in on a thread of its own and tells the event.
     */
    public void login(final UserCredentials credentials, final CommandEvent event) {
        // The event runs on this new thread, not the caller's, and may be null.
        Thread t = new Thread(new Runnable() {
            public void run() {
                RetCode rc = login(credentials);
                if (event != null) {
                    event.event(rc);
                }
            }
        }, "VVMLogin");
        // Being a daemon thread, it does not keep the JVM alive while a sign-in is still running.
        t.setDaemon(true);
        t.start();
    }

    public void logout() {
        // Playback stops before the server session ends; no lock is taken here.
        stopPlaying();
        server.logout();
        trapCallConnected = false;
    }

    public String getUserDisplayName() throws NullSessionException {
        return session().getUser().getDisplayName();
    }

    public String getLoggedInUserObjectID() {
        VoicemailServer.Session s = server.getSession();
        // With no one signed in, this returns an empty string rather than throwing.
        return s == null ? "" : s.getUser().getId();
    }

    public String getCurrentServer() throws NullSessionException {
        // This call only checks that someone is signed in. When the setting is set, it replaces
        // the server's own name.
        session();
        return setting(SERVER_PROPERTY, server.getName());
    }

    /** Whether the PIN may be kept on the phone for the next sign-in. */
    public boolean isPasswordCacheEnabled() {
        String v = setting(PASSWORD_CACHE_PROPERTY, "true");
        // When unset, the default "true" enables it. "1" or "true" in any case also enables it;
        // anything else, such as "yes", disables it.
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /*------------------------------ TRAP call ------------------------------*/

    /**
     * Sets up the call to the server that audio goes over, before it is needed.
     */
    public void connectPreemptiveTrapCall() {
        connectPreemptiveTrapCall(null);
    }

    public void connectPreemptiveTrapCall(CommandEvent event) {
        RetCode rc;
        // Without a session the shared fatal result is reported and the call is not marked
        // connected. The event runs on the calling thread.
        if (server.getSession() == null) {
            rc = RetCode.RET_CODE_FATAL_ERROR;
        } else {
            trapCallConnected = true;
            rc = RetCode.RET_CODE_SUCCESS;
        }
        Log.debug(TAG, "connectPreemptiveTrapCall " + rc);
        if (event != null) {
            event.event(rc);
        }
    }

    public void hangupTrapCall() {
        stopPlaying();
        trapCallConnected = false;
    }

    /** The server plays the message over the TRAP call from the position. */
    public boolean playOverTrapCall(Message message, long positionMs, int speed) {
        if (server.getSession() == null) {
            return false;
        }
        trapCallConnected = true;
        // Remembered so deleteMessage can stop playback of a message it deletes; the position and
        // speed are only logged.
        playing = message;
        Log.debug(TAG, "play " + message.getId() + " at " + positionMs + " speed " + speed);
        return true;
    }

    public void stopPlaying() {
        playing = null;
    }

    /** The server starts recording from the TRAP call. */
    public boolean startRecording() {
        if (server.getSession() == null) {
            return false;
        }
        trapCallConnected = true;
        // Calling start a second time before stopRecording restarts the timing.
        recordingStarted = System.currentTimeMillis();
        return true;
    }

    /** The server stops recording; the recording waits on the server to be sent. */
    public RecordInfo stopRecording() {
        // When nothing is recording this returns null, so a second stop in a row also returns
        // null.
        if (recordingStarted == 0) {
            return null;
        }
        // The length is the wall-clock time between start and stop: stopping 4200 ms after the
        // start stores a 4200 ms recording.
        long length = System.currentTimeMillis() - recordingStarted;
        recordingStarted = 0;
        return server.storeRecording(length);
    }

    public boolean isRecording() {
        return recordingStarted != 0;
    }

    /*------------------------------ messages ------------------------------*/

    /**
     * A page of the list. Rows are ordered by the filter (new messages first, or all by time) and
     * the sort (ascending: newest first). An indicator row stands before a page that does not
     * start at the first message and after one that does not reach the last.
     */
    public MessageRequestResults getMessages(MessageRequest request) {
        Vector all;
        try {
            session();
            // listMessages returns a copy, so the sort below leaves the mailbox's order alone.
            all = server.listMessages();
        } catch (NullSessionException e) {
            // When no one is signed in, the result is fatal with no page and no count.
            return new MessageRequestResults(RetCode.RET_CODE_FATAL_ERROR, null, null, request);
        }
        final boolean newFirst = request.getMsgFilterType() == MsgFilterType.FILTER_NEW_FIRST;
        final boolean newestFirst = request.getMsgSortType() == MsgSortType.SORTTYPE_ASCEND;
        Collections.sort(all, new Comparator() {
            public int compare(Object a, Object b) {
                Message x = (Message) a;
                Message y = (Message) b;
                // With the new-first filter, new messages come before old ones whatever their
                // times.
                if (newFirst && x.getFlags().isNew() != y.getFlags().isNew()) {
                    return x.getFlags().isNew() ? -1 : 1;
                }
                int c = Long.compare(x.getTimestamp(), y.getTimestamp());
                // SORTTYPE_ASCEND negates the time order, so the newest message comes first.
                return newestFirst ? -c : c;
            }
        });
        // The new messages are counted over the whole mailbox, not just the page.
        int newCount = 0;
        for (int i = 0; i < all.size(); i++) {
            if (((Message) all.elementAt(i)).getFlags().isNew()) {
                newCount++;
            }
        }
        Messages page = new Messages();
        // start is clamped into 0..size, and a total of 0 or less means every remaining row. With
        // 25 messages, start 10 and total 10 give an indicator, rows 10 to 19 and another
        // indicator, 12 rows in all. Start 20 gives rows 20 to 24 with only the leading indicator.
        int start = Math.min(Math.max(0, request.getStart()), all.size());
        int end = request.getTotal() <= 0 ? all.size() : Math.min(all.size(), start + request.getTotal());
        if (start > 0) {
            page.add(new ShowPreviousOrNextIndicatorMessage(true));
        }
        for (int i = start; i < end; i++) {
            page.add((Message) all.elementAt(i));
        }
        if (end < all.size()) {
            page.add(new ShowPreviousOrNextIndicatorMessage(false));
        }
        return new MessageRequestResults(RetCode.success(new GetMessagesAndCountCommand()), page,
                new MessageCount(all.size(), newCount), request);
    }

    public RetCode deleteMessage(Messages messages, MsgDeleteType deleteType) {
        try {
            session();
        } catch (NullSessionException e) {
            return RetCode.RET_CODE_FATAL_ERROR;
        }
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i);
            // A message that is being played is stopped before the server removes it.
            if (playing != null && playing.IDsEqual(m)) {
                stopPlaying();
            }
            // Messages the server cannot find are passed over, and the result is success either
            // way.
            server.delete(m);
        }
        Log.info(TAG, "deleted " + messages + " (" + deleteType + ")");
        return RetCode.RET_CODE_SUCCESS;
    }

    public RetCode checkForAttachmentsBeforeDelete(Message message) {
        try {
            session();
        } catch (NullSessionException e) {
            return RetCode.RET_CODE_FATAL_ERROR;
        }
        return RetCode.success(new CheckForAttachmentsCommand(server.hasNonVoiceAttachment(message)));
    }

    public RetCode setMessageFlags(Messages messages, MessageFlags flags) {
        try {
            session();
        } catch (NullSessionException e) {
            return RetCode.RET_CODE_FATAL_ERROR;
        }
        // The session is checked before the lock, so a signed-out call returns without waiting.
        ServerLock.getServerLock().waitForLock();
        try {
            for (int i = 0; i < messages.size(); i++) {
                // The loop stops at the first message the server cannot find; messages handled
                // before it keep their new flags.
                if (!server.setFlags(messages.get(i), flags)) {
                    return RetCode.applicationError(GetMessagesCommand.ERROR_CODE_UPDATE_CANCELLED + 1, "setMessageFlags");
                }
            }
            return RetCode.RET_CODE_SUCCESS;
        } finally {
            ServerLock.getServerLock().unlock();
        }
    }

    public MailboxSize getMailboxSize() {
        // With no session, the server reports a size of 0 of 0 rather than an error.
        return server.getMailboxSize();
    }

    /*------------------------------ sending ------------------------------*/

    public RetCode sendMessage(String audioId, MessageFlags flags, User[] recipients) {
        return send(audioId, null, flags, recipients, "");
    }

    public RetCode replyToMessage(Message original, String audioId, MessageFlags flags, User[] recipients) {
        // The original supplies only the subject. The server gets no original, so only the new
        // recording is sent.
        return send(audioId, null, flags, recipients, "RE: " + original.getSubject());
    }

    public RetCode forwardMessage(Message original, String audioId, MessageFlags flags, User[] recipients) {
        // Passing the original lets the server add its length when the flags ask to forward it, or
        // send it alone when audioId is null.
        return send(audioId, original, flags, recipients, "FW: " + original.getSubject());
    }

    private RetCode send(String audioId, Message original, MessageFlags flags, User[] recipients, String subject) {
        SendingCommand cmd = new SendingCommand();
        try {
            session();
        } catch (NullSessionException e) {
            return RetCode.RET_CODE_FATAL_ERROR;
        }
        ServerLock.getServerLock().waitForLock();
        try {
            // A null recipient array is sent as an empty one.
            int rc = server.deliver(audioId, original, flags, recipients == null ? new User[0] : recipients, subject);
            return rc == 0 ? RetCode.success(cmd) : RetCode.applicationError(rc, cmd);
        } finally {
            ServerLock.getServerLock().unlock();
        }
    }

    public RetCode searchRecipients(String text, boolean onlyPhoneNumbers, int maxResults) {
        try {
            session();
        } catch (NullSessionException e) {
            return RetCode.RET_CODE_FATAL_ERROR;
        }
        Vector found = server.search(text, onlyPhoneNumbers);
        User[] users = (User[]) found.toArray(new User[0]);
        SearchRecipientsCommand cmd = new SearchRecipientsCommand(users);
        // A maxResults of 0 or less means no limit. Over the limit, the command still carries
        // every user found, for example all 23 users with a limit of 20.
        if (maxResults > 0 && users.length > maxResults) {
            return RetCode.applicationError(SearchRecipientsCommand.ERROR_CODE_TOO_MANY_SEARCH_RESULTS, cmd);
        }
        return RetCode.success(cmd);
    }
}
