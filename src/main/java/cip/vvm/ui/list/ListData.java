package cip.vvm.ui.list;

import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MessageCount;
import cip.vvm.applayer.MessageFlags;
import cip.vvm.applayer.Messages;
import cip.vvm.applayer.MsgFilterType;
import cip.vvm.applayer.MsgSortType;
import cip.vvm.applayer.SortOrder;
import cip.vvm.log.Log;
import cip.vvm.ui.serverproxy.GetMessagesAndCountCommand;
import cip.vvm.ui.serverproxy.GetMessagesCommand;
import cip.vvm.ui.serverproxy.ServerLock;

/**
 * Cache object for VVM. It will cache all necessary data.
 * 
 */
public class ListData implements ListDataUpdateListener {

	/** 
	 * The MAX_MESSAGES constant defines the number of messages the request
	 * start is moved by when traversing the list.
	 * */
	private final static int MAX_MESSAGES = 30; 
	
	/**
	 * Sorted cache of message headers and cached row objects for the array
	 */
	private MessagesServer messagesCurrent;
	/**
	 * Holds the last forwarded result, so an identical following result is not passed on again.
	 * clearCache sets it back to null.
	 */
	private Messages lastRequestMessages;
	private MessageCount lastRequestCount;

	private ListDataUpdateListener updateListener;

	/**
	 * Set only by a changed successful result or by updateSort. Traversal, update, updateSort and
	 * isMovable dereference it, so a result must have been stored first.
	 */
	private MessageRequest lastSmallRequest;

	/**
	 * Constructs the ListData object
	 * 
	 * @param updateListener
	 *            the listener to update the listData
	 */
	public ListData(ListDataUpdateListener updateListener) {
		this.updateListener = updateListener;
		// The server reports its results back through listDataEvent on this object.
		messagesCurrent = new MessagesServer(this);
	}

	/**
	 * Updates the listData
	 */
	public void updateTraverseDown() {
		if (Log.isDebugEnabled())
			Log.debug("ListData", "updateTraverseDown()");
		MessageRequest newRequest = getNewSmallRequest(MAX_MESSAGES);
		messagesCurrent.update(newRequest, ServerUpdateType.TRAVERSE_DOWN);
	}

	/**
	 * Updates the listData
	 */
	public void updateTraverseUp() {
		if (Log.isDebugEnabled())
			Log.debug("ListData", "updateTraverseUp()");
		MessageRequest newRequest = getNewSmallRequest(-MAX_MESSAGES);
		messagesCurrent.update(newRequest, ServerUpdateType.TRAVERSE_UP);
	}

	/**
	 * Called to initialize the data.
	 */
	public void updateInitial(int totalMessages) {
		if (Log.isDebugEnabled())
			Log.debug("ListData", "updateInitial()");

		// Clear first so the initial result cannot be suppressed as unchanged.
		clearCache();
		messagesCurrent.setMinMessages(totalMessages);
		messagesCurrent.update(createInitRequest(totalMessages), ServerUpdateType.INITIAL);
	}

	/**
	 * Builds the first request of a list: it starts at 0 and asks for totalMessages entries. The
	 * filter depends only on whether the user's sort preference is chronological, and the sort is
	 * always ascending.
	 */
	private static MessageRequest createInitRequest(int totalMessages) {
		int start = 0;
		int total = totalMessages;

		MsgFilterType filter = MsgFilterType.getFilter(ServiceRegistry.get().getUserPrefs().getSortOrder() ==
				SortOrder.SORT_CHRONOLOGICAL);
		MsgSortType sort = MsgSortType.SORTTYPE_ASCEND;
		MessageRequest request = new MessageRequest(start, total, filter, sort);
		return request;
	}

	/**
	 * Moves only the start of the last request and keeps its total, filter and sort. The start is
	 * clamped at 0 but has no upper bound. For example, start 20 moved by -30 gives 0, and start
	 * 30 moved by 30 gives 60.
	 */
	private MessageRequest getNewSmallRequest(int movementOfTheStart) {
		int retStart = lastSmallRequest.getStart() + movementOfTheStart;

		if (retStart < 0)
			retStart = 0;

		MessageRequest retRequest = new MessageRequest(retStart, lastSmallRequest.getTotal(), lastSmallRequest
				.getMsgFilterType(), lastSmallRequest.getMsgSortType());
		return retRequest;
	}

	/**
	 * Interface method which is called with the results of a message request.
	 * <p>
	 * Failed requests are forwarded to the update listener, cancelled requests
	 * and unchanged message lists are ignored. Changed message lists are
	 * remembered and forwarded to the update listener.
	 * 
	 * @param results
	 *            the results of the request, or null if the update failed
	 */
	@Override
	public void listDataEvent(MessageRequestResults results) {
		// A null result returns without notifying the update listener, and no cached state
		// changes.
		if (results == null) {
			if (Log.isDebugEnabled())
				Log.debug("ListData", "updateListData() update failed");
			return;
		}
		// Cancelled requests from either command type are dropped silently and the cached state is
		// left as it was.
		if (results.isApplicationError()
				&& (results.getApplicationErrorCode() == GetMessagesCommand.ERROR_CODE_UPDATE_CANCELLED || results
						.getApplicationErrorCode() == GetMessagesAndCountCommand.ERROR_CODE_UPDATE_CANCELLED)) {
			if (Log.isDebugEnabled())
				Log.debug("ListData", "updateListData() update cancelled");
			return;
		}
		// Other failures are forwarded, but the cache and lastSmallRequest keep the previous
		// successful values.
		if (!results.isSuccess()) {
			if (Log.isDebugEnabled())
				Log.debug("ListData", "updateListData() failed as " + results.getApplicationErrorCode());
			updateListener.listDataEvent(results);
			return;
		}

		/*
		 * copy for object locking, so that if a request is created in the
		 * middle and a message actually arrives in the middle its data is synchronized
		 */
		Messages messages = results.getMessages();
		MessageCount messageCount = results.getMessageCount().createCopy();
		MessageRequest cachedRequest = results.getSmallRequest();

		// check if messages have changed:
		if (!messageCount.equals(lastRequestCount) || !messages.equals(lastRequestMessages)) {
			if (Log.isDebugEnabled()) {
				Log.debug("ListData", "<updateListData()>: messagelist CHANGED. will update:");
				Log.debug("ListData", "cachedRequest = " + lastSmallRequest);
				Log.debug("ListData", "cachedRequestCount = "
						+ (lastRequestCount==null ? "null" : lastRequestCount.toString()));
				Log.debug("ListData", "messages = " + messages.toString());
				Log.debug("ListData", "messageCount = " + messageCount.toString());
				Log.debug("ListData", "</updateListData()>");
			}

			// remember last messages and counts:
			lastRequestMessages = new Messages(messages);
			// Already a copy, made above.
			lastRequestCount = messageCount; // no need to copy this one

			//remember last smallRequest
			lastSmallRequest = cachedRequest;

			// finally notify to update the list
			updateListener.listDataEvent(results);

		} else { // messages and their count have not changed, ignoring this notification:
			if (Log.isDebugEnabled()) {
				Log.debug("ListData", "<updateListData()>: messages==cachedRequestMessages, ret ignore");
				Log.debug("ListData", "cachedRequest = "
						+ (lastRequestMessages == null ? "null" : lastRequestMessages.toString()));
				Log.debug("ListData", "cachedRequestCount = "
						+ (lastRequestCount == null ? "null" : lastRequestCount.toString()));
				Log.debug("ListData", "messages = " + messages.toString());
				Log.debug("ListData", "messageCount = " + messageCount.toString());
				Log.debug("ListData", "</updateListData()>");
			}
		}
	}

	/**
	 * Marks a message as read or unread
	 * 
	 * @param message 
	 * 			the message
	 *  
	 * @param refresh 
	 * 				If <code>true</code> a refresh will be done with the current message request (which might not contain the message we marked). 
	 * 					Use when marking a message that is not under focus. 
	 * 				If <code>false</code> the flags are updated in the cache and a refresh will be done with the current message request. 
	 * 				Use when marking the message under focus.
	 */
	public void updateMark(Message message, MessageFlags newFlags, boolean refresh) {
		if (Log.isDebugEnabled())
			Log.debug("ListData", "updateMark()");
		if(refresh){
			messagesCurrent.updateWithoutLock(lastSmallRequest, ServerUpdateType.MARK_SORTED); 
		}
		else {
			// The flags are changed in the cache before the refresh so that the focused row shows
			// the new state immediately.
			messagesCurrent.updateMessageFlagsInCache(message, newFlags);
			messagesCurrent.updateWithoutLock(lastSmallRequest, ServerUpdateType.MARK);
		}
	}

	/**
	 * Deletes the message.
	 * 
	 * @param message
	 *            the message which is deleted
	 */
	public void updateDelete(Message message) {
		if (Log.isDebugEnabled())
			Log.debug("ListData", "updateDelete()");

		// The message is removed locally before the server refresh, so the row disappears without
		// waiting for the result.
		messagesCurrent.removeMessageFromCache(message);
		messagesCurrent.updateWithoutLock(lastSmallRequest, ServerUpdateType.DELETE);
		
	}

	/**
	 * Updates the whole list with a new filter
	 * 
	 * @param filterType
	 *            the filter which is used
	 */
	public void updateSort(MsgFilterType filterType) {
		if (Log.isDebugEnabled()) {
			Log.debug("ListData", "updateSort()");
		}
		// prevent the message list update if the new filter is the same as the old one.
		if (filterType == lastSmallRequest.getMsgFilterType()) {
			return;
		}
		// The new filter restarts the list at index 0 and keeps the page size and sort. The cache
		// is cleared so the result is always forwarded.
		clearCache();
		lastSmallRequest = new MessageRequest(0, lastSmallRequest.getTotal(), filterType, lastSmallRequest
				.getMsgSortType());

		messagesCurrent.update(lastSmallRequest, ServerUpdateType.SORT);
	}

	/**
	 * Updates the listData
	 * <p>
	 * Unless forced, only accepted if the ServerLock isn't locked
	 */
	public void update(boolean force) {
		// An unforced update is skipped while the server lock is held. A forced update ignores the
		// lock.
		if (!force) {
			if (Log.isDebugEnabled())
				Log.debug("ListData", "updateMessageList: ignore update");

			if (ServerLock.getServerLock().isLocked()) {
				return;
			}
		}

		if (Log.isDebugEnabled())
			Log.debug("ListData", "updateMessageList() force=" + force);

		messagesCurrent.update(lastSmallRequest, ServerUpdateType.UPDATE);
	}

	public MessageCount getMessageCount() {
		return messagesCurrent.getMessageCount();
	}

	/**
	 * Can be called after receiving a MessageListEvent, to detect whether it's
	 * possible to move the list into specified direction.
	 * 
	 * @param direction
	 *            the direction which is asked, -1 for up, 1 for down
	 * @return true if it's possible to move into the specified direction.
	 *         Otherwise false.
	 * @see #ListData(ListDataUpdateListener)
	 */
	boolean isMovable(int direction) {
		// Only the sign of direction matters.
		if (direction == 0) {
			throw new IllegalArgumentException("must not be zero");
		}
		if (getMessageCount() == null) {
			throw new IllegalStateException("Message count is not initialised");
		}
		if (direction > 0) {
			// Down is possible while the requested window ends before the total count. For
			// example, start 30 and total 30 against 75 messages gives 60 < 75, which is true.
			return lastSmallRequest.getStart() + lastSmallRequest.getTotal() < getMessageCount().getTotal();
		}
		return lastSmallRequest.getStart() > 0;
	}

	/**
	 * This method only should be used to determine the minimum message count
	 * which is in the list.
	 * 
	 * @return the start index of the last request
	 */
	int getStartRequestIndex() {
		// This only logs, and the next line still dereferences the request.
		if (lastSmallRequest == null)
			Log.error("ListData", "getStartRequestIndex(), cachedRequest should not be null");
		return lastSmallRequest.getStart();
	}

	/**
	 * After this the next incoming result is always treated as changed.
	 */
	void clearCache() {
		lastRequestMessages = null;
		lastRequestCount = null;
		if (messagesCurrent != null) {
			messagesCurrent.clearCache();
		}
	}
}
