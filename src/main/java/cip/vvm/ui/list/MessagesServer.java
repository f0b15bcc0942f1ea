/*
 * Runs page fetches through the voicemail server proxy and passes every result, success or not, to
 * one ListDataUpdateListener. update takes the server lock with tryLockForUpdate, fetches, and
 * reports a cancellation if a user command asked for the lock in the meantime; updateWithoutLock
 * skips the lock. A successful fetch replaces the cached page and count under this object's
 * monitor. removeMessageFromCache and updateMessageFlagsInCache edit that cache between fetches.
 */
package cip.vvm.ui.list;

import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MessageCount;
import cip.vvm.applayer.MessageFlags;
import cip.vvm.applayer.Messages;
import cip.vvm.log.Log;
import cip.vvm.ui.serverproxy.GetMessagesAndCountCommand;
import cip.vvm.ui.serverproxy.RetCode;
import cip.vvm.ui.serverproxy.ServerLock;

/**
 * Fetches pages of the message list from the server and keeps the last one, so marks and deletes
 * show at once before the next fetch confirms them. Each fetch goes to the listener.
 */
public class MessagesServer {
    private final ListDataUpdateListener listener;
    /**
     * The last successful page; null before the first success and after clearCache.
     */
    private Messages cache = null;
    private MessageCount count = null;
    /**
     * 0 means no default, so a request's own total is used as given.
     */
    private int minMessages = 0;

    public MessagesServer(ListDataUpdateListener listener) {
        this.listener = listener;
    }

    /** The page size asked for when a request gives none. */
    public void setMinMessages(int minMessages) {
        this.minMessages = minMessages;
    }

    public synchronized MessageCount getMessageCount() {
        return count;
    }

    public synchronized void clearCache() {
        cache = null;
        count = null;
    }

    public synchronized void removeMessageFromCache(Message message) {
        if (cache == null) {
            return;
        }
        // Builds a new list instead of removing in place. Every entry with an equal ID is dropped,
        // so duplicates go too.
        Messages kept = new Messages();
        for (int i = 0; i < cache.size(); i++) {
            if (!cache.get(i).IDsEqual(message)) {
                kept.add(cache.get(i));
            }
        }
        cache = kept;
    }

    public synchronized void updateMessageFlagsInCache(Message message, MessageFlags flags) {
        if (cache == null) {
            return;
        }
        for (int i = 0; i < cache.size(); i++) {
            if (cache.get(i).IDsEqual(message)) {
                cache.get(i).setFlags(flags);
            }
        }
        // The given message gets the flags as well, even when it is not in the cache; with no
        // cache the method returns before this.
        message.setFlags(flags);
    }

    /**
     * Fetches under the server lock. A user command that wants the lock meanwhile cancels the
     * fetch, which then reports ERROR_CODE_UPDATE_CANCELLED.
     */
    public void update(MessageRequest request, ServerUpdateType type) {
        // When the lock cannot be taken, nothing is fetched, but the listener still hears of it,
        // with the cancellation code and an empty page.
        if (!ServerLock.getServerLock().tryLockForUpdate()) {
            listener.listDataEvent(new MessageRequestResults(new RetCode(RetCode.APPLICATION_ERROR,
                    GetMessagesAndCountCommand.ERROR_CODE_UPDATE_CANCELLED, null), null, null, request));
            return;
        }
        MessageRequestResults results;
        try {
            results = fetch(request, type);
            // Checked after the fetch, so a result that arrived while a command waited is reported
            // as cancelled, although fetch has already updated the cache.
            if (ServerLock.getServerLock().isUpdateCancelled()) {
                results = new MessageRequestResults(new RetCode(RetCode.APPLICATION_ERROR,
                        GetMessagesAndCountCommand.ERROR_CODE_UPDATE_CANCELLED, null), null, null, request);
            }
        } finally {
            // unlock runs in finally, so an exception in fetch still frees the lock; the listener
            // is called only after the lock is released.
            ServerLock.getServerLock().unlock();
        }
        listener.listDataEvent(results);
    }

    /**
     * Fetches without taking the lock (the caller holds it or a command just ended).
     */
    public void updateWithoutLock(MessageRequest request, ServerUpdateType type) {
        // A null request makes fetch return null, which the listener treats as a failed update.
        listener.listDataEvent(fetch(request, type));
    }

    private MessageRequestResults fetch(MessageRequest request, ServerUpdateType type) {
        if (request == null) {
            return null;
        }
        MessageRequest r = request;
        // For example, total 0 with minMessages 30 asks for 30 rows from the same start, while a
        // request with total 10 is kept as it is.
        if (r.getTotal() <= 0 && minMessages > 0) {
            r = new MessageRequest(r.getStart(), minMessages, r.getMsgFilterType(), r.getMsgSortType());
        }
        if (Log.isDebugEnabled()) {
            Log.debug("MessagesServer", "fetch " + r + " for " + type);
        }
        MessageRequestResults results = ServiceRegistry.get().getVoicemailServerProxy().getMessages(r);
        // Only successes touch the cache, so a failed fetch leaves the last good page and count in
        // place.
        if (results != null && results.isSuccess()) {
            // Page and count change together under the monitor that the synchronized readers use.
            synchronized (this) {
                cache = new Messages(results.getMessages());
                count = results.getMessageCount();
            }
        }
        return results;
    }
}
