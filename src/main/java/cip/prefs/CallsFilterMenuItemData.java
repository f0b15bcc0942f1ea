/*
 * Row data that PrefsMenuModel reads back through getFilterIndex to select, open, copy or delete
 * the filter.
 */
package cip.prefs;

/**
 * The data of one filter row in the call filter list: the filter's index, its name and an
 * optional note shown under it.
 */
public class CallsFilterMenuItemData {

    private final long filterIndex;
    /**
     * Not final, unlike the index, so the label can be replaced after the row is made.
     */
    private String filterLabel;
    private final String note;

    public CallsFilterMenuItemData(long filterIndex, String filterLabel, String note) {
        this.filterIndex = filterIndex;
        // A null label becomes an empty string, here and in setFilterLabel, while the note keeps
        // null to mean no note.
        this.filterLabel = (filterLabel == null) ? "" : filterLabel;
        this.note = note;
    }

    public long getFilterIndex() {
        return filterIndex;
    }

    public String getFilterLabel() {
        return filterLabel;
    }

    public void setFilterLabel(String filterLabel) {
        this.filterLabel = (filterLabel == null) ? "" : filterLabel;
    }

    /**
     * @return the note, or null when the row has none
     */
    public String getNote() {
        return note;
    }
}
