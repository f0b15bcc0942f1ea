package cip.vvm.ui.list;

/**
 * Told the results of a message list request.
 */
public interface ListDataUpdateListener {
    /**
     * @param results the results, or null when the update failed
     */
    void listDataEvent(MessageRequestResults results);
}
