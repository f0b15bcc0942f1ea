/*
 * Holds a list of user filter indexes that persists as a count followed by that many longs, and
 * round-trips through a comma-separated text form. Every path that adds an index applies the same
 * checks: positive, not listed yet, and under the limit. The mutators mark the property changed
 * and leave committing to the caller.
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
 * The indexes of the call filters the user made (device.prefs.linefilter.availableindexes), in
 * the order they were made. Indexes run from 1 to MAX_FILTERS; 0, -1 and -2 are the built-in
 * filters and never listed here.
 */
public final class AllCallsAvailableFilterProperty extends Property {

    private static final int PROPERTY_VERSION = 1;

    /** How many filters the user may make. */
    public static final int MAX_FILTERS = 10;

    private final ArrayList<Long> indexes = new ArrayList<Long>();

    public AllCallsAvailableFilterProperty() {
    }

    /**
     * @return a copy of the indexes
     */
    public List<Long> getAvailableFilterList() {
        return new ArrayList<Long>(indexes);
    }

    public boolean hasTheFilter(long index) {
        // Boxing with Long.valueOf makes contains compare by value against the stored Long
        // objects.
        return indexes.contains(Long.valueOf(index));
    }

    public boolean isUptoLimit() {
        return indexes.size() >= MAX_FILTERS;
    }

    /**
     * @return the lowest free index, or -1 when the limit is reached
     */
    public long getNextFilterIndex() {
        if (isUptoLimit()) {
            return -1L;
        }
        // Gives the lowest gap, not the next number after the last: with 1, 2 and 4 listed it
        // returns 3.
        for (long i = 1; i <= MAX_FILTERS; i++) {
            if (!hasTheFilter(i)) {
                return i;
            }
        }
        return -1L;
    }

    /**
     * Lists a new filter and marks the property changed; the caller commits.
     */
    public void addFilterIndex(long index) {
        if (index > 0 && !hasTheFilter(index) && !isUptoLimit()) {
            indexes.add(Long.valueOf(index));
            setPropertyChanged();
        }
    }

    /**
     * @return true when the index was listed and is now removed; the caller commits
     */
    public boolean removeFilterIndex(long index) {
        // Removes the entry equal to the index, not the entry at that position.
        boolean removed = indexes.remove(Long.valueOf(index));
        if (removed) {
            setPropertyChanged();
        }
        return removed;
    }

    public void readAttributes(DataInput in) throws IOException {
        indexes.clear();
        int count = in.readInt();
        // Entries that break the rules are skipped without marking the property changed: stored 3,
        // 3, 0, 5 reads back as 3 and 5.
        for (int i = 0; i < count; i++) {
            long index = in.readLong();
            if (index > 0 && indexes.size() < MAX_FILTERS && !hasTheFilter(index)) {
                indexes.add(Long.valueOf(index));
            }
        }
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeInt(indexes.size());
        for (int i = 0; i < indexes.size(); i++) {
            out.writeLong(indexes.get(i).longValue());
        }
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * Accepts the toString form: indexes separated by commas.
     */
    public void fromString(String s) throws PropertyFormatException {
        if (s == null) {
            throw new PropertyFormatException("argument is null");
        }
        ArrayList<Long> parsed = new ArrayList<Long>();
        // All fields are parsed before the list is touched, so one bad field, as in 2,x, leaves
        // the current indexes unchanged.
        try {
            String[] f = s.split(",");
            for (int i = 0; i < f.length; i++) {
                if (f[i].trim().length() > 0) {
                    parsed.add(Long.valueOf(f[i].trim()));
                }
            }
        } catch (NumberFormatException e) {
            throw new PropertyFormatException(e.getMessage());
        }
        indexes.clear();
        // Rebuilding through addFilterIndex applies the add rules: "2, 2,0,7" becomes 2 and 7.
        for (int i = 0; i < parsed.size(); i++) {
            addFilterIndex(parsed.get(i).longValue());
        }
        // Marked changed even when the text yields no index, since the list was cleared.
        setPropertyChanged();
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < indexes.size(); i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(indexes.get(i));
        }
        return b.toString();
    }
}
