/*
 * Immutable holder that a line row carries as its data; the row's line number is read back from it
 * when the row is toggled.
 */
package cip.prefs;

/**
 * The data of one line row in the call filter editor: the line's number (DN), the text shown
 * beside it and the filter being edited.
 */
public class CallFilterLineItemData {

    private final String lineNumber;
    private final String displayValue;
    /**
     * Copied from the edit page's filter index, so rows of a built-in filter carry 0 or -1.
     */
    private final long filterIndex;

    public CallFilterLineItemData(String lineNumber, String displayValue, long filterIndex) {
        // Nulls become empty strings, so getLineNumber and getDisplayValue never return null;
        // CallsFilterEditModel passes an empty display value.
        this.lineNumber = (lineNumber == null) ? "" : lineNumber;
        this.displayValue = (displayValue == null) ? "" : displayValue;
        this.filterIndex = filterIndex;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    /**
     * @return the filter the row belongs to; only filters the user made (index above 0) can be
     *         edited
     */
    public long getFilterIndex() {
        return filterIndex;
    }
}
