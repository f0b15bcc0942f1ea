/*
 * Models one call filter that persists as its index, its name, a count and that many line strings;
 * its comma-separated text form carries only the lines. Stored lines change only through
 * modifyLines, which every replacement path uses. modifyLines removes repeats, drops any edit copy
 * and marks the property changed. The edit copy is created on the first selection change and lasts
 * until a save, revert, replacement or read.
 */
package cip.prefs;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One call filter (device.prefs.linefilter&lt;index&gt;): its name and the line numbers (DNs)
 * whose calls it shows. Index 0 is the administrator's daily schedule filter, -1 all calls, -2
 * the second built-in filter; 1 and up are filters the user made.
 * <p>
 * The editor works on a copy of the lines: setDNSelected changes the copy, hasChanged tells an
 * unsaved edit, saveChanges makes it the filter's lines and revertChanges drops it.
 */
public final class AllCallsFilterProperty extends Property {

    private static final int PROPERTY_VERSION = 1;

    private static final String PROPERTY_PREFIX = "device.prefs.linefilter";

    private long filterIndex;
    private String filterName;
    private final ArrayList<String> lines = new ArrayList<String>();
    /**
     * Null means no edit is in progress; readers such as isDNSelected then fall back to the stored
     * lines.
     */
    private ArrayList<String> editLines;

    public AllCallsFilterProperty(long filterIndex, String filterName) {
        this.filterIndex = filterIndex;
        // A null name becomes empty because writeAttributes passes it to writeUTF, which cannot
        // write null.
        this.filterName = (filterName == null) ? "" : filterName;
    }

    /**
     * @return the name under which the filter with that index is stored
     */
    public static String getPropertyName(long filterIndex) {
        // The index is appended as is: 3 gives device.prefs.linefilter3 and -1 gives
        // device.prefs.linefilter-1.
        return PROPERTY_PREFIX + filterIndex;
    }

    public long getFilterIndex() {
        return filterIndex;
    }

    public String getFilterName() {
        return filterName;
    }

    /**
     * @return true when the stored filter selects at least one line
     */
    public boolean hasLines() {
        return !lines.isEmpty();
    }

    /**
     * @return a copy of the stored line numbers
     */
    public List getLineNumberList() {
        return new ArrayList<String>(lines);
    }

    /**
     * Replaces the stored lines, drops an edit in progress and marks the property changed.
     */
    public void modifyLines(List newLines) {
        lines.clear();
        if (newLines != null) {
            for (int i = 0; i < newLines.size(); i++) {
                Object dn = newLines.get(i);
                // Entries are stored by their toString, with nulls and repeats dropped: 100, null,
                // 100, 200 become 100 and 200.
                if (dn != null && !lines.contains(dn.toString())) {
                    lines.add(dn.toString());
                }
            }
        }
        editLines = null;
        setPropertyChanged();
    }

    /**
     * Clears the stored lines and marks the property changed.
     */
    public void uncheckAllLines() {
        modifyLines(null);
    }

    /**
     * Starts a new filter with the lines of the daily schedule filter (index 0), when there is
     * one.
     */
    public void loadDefaultLines() {
        String name = getPropertyName(0L);
        if (Property.propertyExists(name)) {
            // The daily filter's lines arrive as a copy, so the two filters never share a list.
            modifyLines(((AllCallsFilterProperty) Property.getProperty(name)).getLineNumberList());
        }
    }

    /**
     * @return true when the stored filter selects the line
     */
    public boolean isDNSelectedPersistent(String dn) {
        return dn != null && lines.contains(dn);
    }

    /**
     * @return true when the edited filter selects the line
     */
    public boolean isDNSelected(String dn) {
        return dn != null && (editLines != null ? editLines : lines).contains(dn);
    }

    /**
     * Selects or unselects a line in the edited copy; nothing is stored yet.
     */
    public void setDNSelected(String dn, boolean selected) {
        if (dn == null) {
            return;
        }
        if (editLines == null) {
            // The copy starts from the stored lines on the first change, so unselecting one line
            // keeps the others.
            editLines = new ArrayList<String>(lines);
        }
        if (selected && !editLines.contains(dn)) {
            editLines.add(dn);
        } else if (!selected) {
            editLines.remove(dn);
        }
    }

    /**
     * @return true when the edited copy selects other lines than the stored filter
     */
    public boolean hasChanged() {
        if (editLines == null) {
            return false;
        }
        // Neither list holds repeats, so equal size plus containsAll means the same set. Order is
        // ignored, so b, a against a, b counts as unchanged.
        return !(editLines.size() == lines.size() && editLines.containsAll(lines));
    }

    /**
     * Makes the edited copy the filter's lines and stores the filter.
     */
    public void saveChanges() {
        if (editLines != null) {
            // modifyLines also clears the edit copy and marks the property changed before the
            // commit.
            modifyLines(new ArrayList<String>(editLines));
        }
        // Commits even when no edit was made.
        commitPropertyAndNotify();
    }

    /**
     * Drops the edited copy.
     */
    public void revertChanges() {
        editLines = null;
    }

    public void readAttributes(DataInput in) throws IOException {
        filterIndex = in.readLong();
        filterName = in.readUTF();
        lines.clear();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Lines are read as stored, without the repeat check that modifyLines applies.
            lines.add(in.readUTF());
        }
        editLines = null;
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeLong(filterIndex);
        out.writeUTF(filterName);
        out.writeInt(lines.size());
        for (int i = 0; i < lines.size(); i++) {
            out.writeUTF(lines.get(i));
        }
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * Accepts the line numbers separated by commas; the name stays.
     */
    public void fromString(String s) throws PropertyFormatException {
        if (s == null) {
            throw new PropertyFormatException("argument is null");
        }
        ArrayList<String> parsed = new ArrayList<String>();
        // "100, 200,,100" yields 100 and 200: empty fields are skipped here and the repeat is
        // dropped by modifyLines.
        String[] f = s.split(",");
        for (int i = 0; i < f.length; i++) {
            if (f[i].trim().length() > 0) {
                parsed.add(f[i].trim());
            }
        }
        modifyLines(parsed);
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(lines.get(i));
        }
        return b.toString();
    }
}
