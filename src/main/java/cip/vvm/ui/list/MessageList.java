/*
 * Singleton that drives the message list screen. initView creates a ListData that reports back to
 * this object through listDataEvent. The update, traverse, delete, mark and sort calls forward to
 * ListData only after setup, and most of them also wait until a first count has arrived. Each
 * arriving page rebuilds the rows of MessageListModel and keeps the previously selected message
 * selected by matching IDs. resetForNewLogin drops the ListData and its cache, so the next
 * initView starts empty.
 */
package cip.vvm.ui.list;

import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MessageCount;
import cip.vvm.applayer.MessageFlags;
import cip.vvm.applayer.Messages;
import cip.vvm.applayer.MsgFilterType;
import cip.vvm.applayer.SortOrder;
import cip.vvm.log.Log;
import cip.vvm.ui.MessageListItem;
import cip.vvm.ui.MessageListModel;

/**
 * Fills the message list screen from the server: it asks ListData for pages, turns each page into
 * rows of MessageListModel, keeps the selected message selected across updates, and moves the
 * selection.
 */
public final class MessageList implements ListDataUpdateListener {
    static final String TAG = "MessageList";
    /** Rows of a page. */
    static final int PAGE_SIZE = 30;

    private static MessageList instance = null;

    /**
     * Null until initView and again after resetForNewLogin; it calls back listDataEvent with each
     * page.
     */
    private ListData listData = null;
    private boolean initialized = false;

    private MessageList() {
    }

    public static synchronized MessageList getInstance() {
        if (instance == null) {
            instance = new MessageList();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void initView() {
        // An existing ListData is reused, so calling initView twice keeps cached data; only
        // resetForNewLogin discards it.
        if (listData == null) {
            listData = new ListData(this);
        }
        initialized = true;
    }

    /** Fetches the first page. */
    public void initMessages() {
        if (!initialized) {
            initView();
        }
        // The throbber is shown before the request, and listDataEvent removes it whether the page
        // arrives or fails.
        MessageListModel.getInstance().displayWaitThrobber();
        listData.updateInitial(PAGE_SIZE);
    }

    /** Makes sure the list has its data once the screen runs. */
    public void startThreads() {
        // A null count means no page has arrived yet, so the first fetch starts; once a count
        // exists this does nothing.
        if (initialized && listData.getMessageCount() == null) {
            initMessages();
        }
    }

    /**
     * Fetches the current page again (the mailbox may have changed). False when the list is not
     * set up.
     */
    public boolean updateList() {
        if (!initialized) {
            return false;
        }
        // Without a count the first page is requested; otherwise ListData refreshes its current
        // page with force false.
        if (listData.getMessageCount() == null) {
            listData.updateInitial(PAGE_SIZE);
        } else {
            listData.update(false);
        }
        return true;
    }

    /** Fetches the current page now, even while the server lock is taken. */
    public void updateView(boolean force) {
        // Unlike updateList, this sets up the list itself when needed and passes force on to
        // ListData.update.
        if (!initialized) {
            initView();
        }
        if (listData.getMessageCount() == null) {
            listData.updateInitial(PAGE_SIZE);
        } else {
            listData.update(force);
        }
    }

    public void traverseUp() {
        // isMovable(-1) stops the move at the top, so pressing up past the first page does
        // nothing.
        if (initialized && listData.getMessageCount() != null && listData.isMovable(-1)) {
            listData.updateTraverseUp();
        }
    }

    public void traverseDown() {
        if (initialized && listData.getMessageCount() != null && listData.isMovable(1)) {
            listData.updateTraverseDown();
        }
    }

    public void updateDelete(Message message) {
        if (initialized && listData.getMessageCount() != null) {
            listData.updateDelete(message);
        }
    }

    /**
     * A mark changed a message's flags; with refresh the page is fetched again in its new order.
     */
    public void updateMark(Message message, MessageFlags flags, boolean refresh) {
        if (initialized && listData.getMessageCount() != null) {
            listData.updateMark(message, flags, refresh);
        }
    }

    /** The user's sort order changed. */
    public void updateSort() {
        if (initialized && listData.getMessageCount() != null) {
            listData.updateSort(MsgFilterType.getFilter(
                    ServiceRegistry.get().getUserPrefs().getSortOrder() == SortOrder.SORT_CHRONOLOGICAL));
        }
    }

    public MessageCount getMessageCount() {
        // Never null: before setup, or before the first page, it returns an empty count of 0 and
        // 0.
        MessageCount c = initialized ? listData.getMessageCount() : null;
        return c == null ? new MessageCount(0, 0) : c;
    }

    /** Redraws the rows without fetching. */
    public void refreshRows() {
        MessageListModel model = MessageListModel.getInstance();
        // Math.max keeps the index at 0 when getSelectedIndex is negative, so -1 redraws from row
        // 0.
        model.updateWholeMenu(Math.max(0, model.getSelectedIndex()));
    }

    /** A message started playing: the title counts it as heard. */
    public void playStarted() {
        MessageListModel.getInstance().setTitleUser();
    }

    /**
     * Moves the selection by direction rows (-1 up, 1 down), staying inside the list.
     */
    public void moveRow(int direction) {
        MessageListModel model = MessageListModel.getInstance();
        int size = model.getSize();
        if (size == 0) {
            return;
        }
        // Clamped to the ends. In a list of 5 rows, moving down from index 4 gives 5, which
        // becomes 4, and moving up from 0 stays at 0.
        int index = model.getSelectedIndex() + direction;
        if (index < 0) {
            index = 0;
        } else if (index >= size) {
            index = size - 1;
        }
        model.setSelectedIndex(index, false);
    }

    /** Forgets everything of the user signed in before. */
    public synchronized void resetForNewLogin() {
        // clearCache runs before the reference is dropped, so the cached page and count go as
        // well.
        if (listData != null) {
            listData.clearCache();
        }
        listData = null;
        initialized = false;
    }

    /**
     * A page arrived: its rows replace the list, and the message selected before stays selected.
     */
    public void listDataEvent(MessageRequestResults results) {
        MessageListModel model = MessageListModel.getInstance();
        model.removeWaitThrobber();
        // A null or failed result leaves the current rows as they are; only a failure that carries
        // results logs its error code.
        if (results == null || !results.isSuccess()) {
            if (results != null) {
                Log.warn(TAG, "list update failed: " + results.getApplicationErrorCode());
            }
            return;
        }
        // Read before setMenuItems replaces the rows, so the old selection can still be looked for
        // in the new page.
        Message selected = model.getSelectedMessage();
        Messages messages = results.getMessages();
        List rows = new DoublyLinkedList();
        // Stays 0 when the old selection is not on the new page, so the first row gets selected.
        // If the message appears more than once, the last match wins.
        int selectedIndex = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i);
            // Each item gets its position within this page.
            rows.add(new MessageListItem(m, i));
            if (selected != null && selected.IDsEqual(m)) {
                selectedIndex = i;
            }
        }
        model.setMenuItems(rows);
        // An empty page shows the empty-list state instead of selecting a row.
        if (messages.size() == 0) {
            model.listEmpty();
        } else {
            model.hideNoMessages();
            model.updateWholeMenu(selectedIndex);
        }
        model.setTitleUser();
    }
}
