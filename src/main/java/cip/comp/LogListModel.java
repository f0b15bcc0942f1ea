/*
 * Builds a read-only list from the text getText returns. createMenuItems splits that text into
 * rows and turns each row into a ListItemModel. updateMenuItems calls getText again and copies
 * changed labels and values into the items already in the list, so the view hears of at most one
 * update per call.
 */
package cip.comp;

import cip.app.Feature;
import cip.util.ListIterator;

import java.util.StringTokenizer;

/**
 * A read-only list of labels and values, such as statistics or status messages. The rows come
 * from getText(), one "label|value" line per row; a line with no "|" is a label alone.
 */
public abstract class LogListModel extends SLMenuModel {

    public LogListModel(String name, Feature feature) {
        super(name, feature);
    }

    /**
     * @return the rows of the list, one "label|value" line each
     */
    public abstract String getText();

    /**
     * @return one read-only item for each line of getText()
     */
    protected Object[] createMenuItems() {
        // StringTokenizer treats a run of newlines as one delimiter, so blank lines make no rows
        // and an empty text gives an empty array.
        StringTokenizer lines = new StringTokenizer(getText(), "\n");
        Object[] items = new Object[lines.countTokens()];
        for (int i = 0; i < items.length; i++) {
            String line = lines.nextToken();
            // Only the first bar splits the line: "Calls|3|x" gives label "Calls" and value "3|x",
            // and "Idle" gives label "Idle" and value "".
            int bar = line.indexOf('|');
            String label = bar < 0 ? line : line.substring(0, bar);
            String value = bar < 0 ? "" : line.substring(bar + 1);
            // The row index, as a string, becomes the item's id, so ids run 0, 1, 2 in text order.
            items[i] = new ListItemModel(ListItemType.TYPE_NORMAL, String.valueOf(i), i, label, value, null, true, false);
        }
        return items;
    }

    /**
     * Puts the labels and values of getText() into the items in place, and tells the view when
     * any changed. The number of lines must match the number of items.
     */
    protected void updateMenuItems() {
        // These fresh items are built only to read their texts; they are never put in the list.
        Object[] fresh = createMenuItems();
        ListIterator items = getList().look().listIterator();
        boolean updated = false;
        // Both bounds are checked, so surplus lines or surplus items are left alone instead of
        // causing an error.
        for (int i = 0; i < fresh.length && i < getSize(); i++) {
            ListItemModel item = (ListItemModel) items.next();
            ListItemModel line = (ListItemModel) fresh[i];
            if (!line.getLabel().equals(item.getLabel())) {
                item.setLabel(line.getLabel());
                updated = true;
            }
            if (!line.getLabelValue().equals(item.getLabelValue())) {
                item.setLabelValue(line.getLabelValue());
                updated = true;
            }
        }
        // One notification after the loop covers all changed rows, and nothing is sent when every
        // row is unchanged.
        if (updated) {
            notifyUpdateToView(8);
        }
    }
}
