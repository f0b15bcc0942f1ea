/*
 * Keeps one ring slot per line in an int array sized when the property is made, and checks every
 * way in. get either copies the array or bounds the lookup. set, setRingerToAllLines and
 * fromString turn away bad lines and slots. The stored stream and the text form both list the
 * slots in line order, and getNumberUsingRing counts the lines on a slot, over all slots or only
 * the configured lines.
 */
package cip.setg;

import cip.cfg.DeviceLines;
import cip.cfg.PropertyNames;
import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Which ring each line uses (PropertyNames.RING_LINES): for line 1 to getMaxLineCount the slot
 * number, 0 to RingListProperty.MAX_NUMBER_RINGS - 1, of its ring in RingListProperty. Every line
 * starts with slot 0, the default ring. The property is persistent.
 */
public final class LineRingProperty extends Property {

    public static final String PROPERTY_NAME = PropertyNames.RING_LINES;

    private static final int PROPERTY_VERSION = 1;

    /** ring slot of line n at index n - 1 */
    private int[] rings;

    public LineRingProperty() {
        rings = new int[Math.max(1, DeviceLines.getMaxLineCount())];
    }

    /**
     * @return a copy of the slots, line 1 first
     */
    public int[] get() {
        // Callers may change the copy without touching the stored slots or marking the property
        // changed.
        int[] copy = new int[rings.length];
        System.arraycopy(rings, 0, copy, 0, rings.length);
        return copy;
    }

    /**
     * @param line 1 to the number of lines
     * @return the ring slot of the line; the default slot 0 for a line out of range
     */
    public int get(int line) {
        // Lines are numbered from 1; on a six-line phone, get(7) and get(0) both give
        // DEFAULT_RING.
        if (line < 1 || line > rings.length) {
            return RingListProperty.DEFAULT_RING;
        }
        return rings[line - 1];
    }

    /**
     * Gives a line a ring slot and marks the property changed; the caller commits. A line or slot
     * out of range is ignored.
     */
    public void set(int line, int ring) {
        // Bad input returns with nothing changed and no exception thrown.
        if (line < 1 || line > rings.length || !isValidRing(ring)) {
            return;
        }
        // Giving a line the slot it already has leaves the property unmarked.
        if (rings[line - 1] != ring) {
            rings[line - 1] = ring;
            setPropertyChanged();
        }
    }

    /**
     * Gives every line the same ring slot and marks the property changed.
     */
    public void setRingerToAllLines(int ring) {
        if (!isValidRing(ring)) {
            return;
        }
        for (int i = 0; i < rings.length; i++) {
            rings[i] = ring;
        }
        // The property is marked even when every line already had this slot.
        setPropertyChanged();
    }

    /**
     * @return how many lines use the ring slot
     */
    public int getNumberUsingRing(int ring) {
        return getNumberUsingRing(ring, false);
    }

    /**
     * @param configuredLinesOnly count only the lines the phone has now
     *        (DeviceLines.getEffectiveLineFeatureCount), else every line slot
     * @return how many lines use the ring slot
     */
    public int getNumberUsingRing(int ring, boolean configuredLinesOnly) {
        int last = rings.length;
        if (configuredLinesOnly) {
            last = Math.min(last, DeviceLines.getEffectiveLineFeatureCount());
        }
        int count = 0;
        for (int i = 0; i < last; i++) {
            if (rings[i] == ring) {
                count++;
            }
        }
        return count;
    }

    private static boolean isValidRing(int ring) {
        // A slot is valid from 0 to MAX_NUMBER_RINGS - 1.
        return ring >= 0 && ring < RingListProperty.MAX_NUMBER_RINGS;
    }

    /**
     * A stored list of another length keeps the lines both have; the others keep slot 0.
     */
    public void readAttributes(DataInput in) throws IOException {
        // Every stored int is read, even past the array's end, so the stream is fully consumed.
        // Four stored slots on a two-line phone keep the first two and skip two. An invalid slot
        // is skipped, and its line keeps its current slot.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int ring = in.readInt();
            if (i < rings.length && isValidRing(ring)) {
                rings[i] = ring;
            }
        }
    }

    public void writeAttributes(DataOutput out) throws IOException {
        // The count comes first so readAttributes knows how many slots follow.
        out.writeInt(rings.length);
        for (int i = 0; i < rings.length; i++) {
            out.writeInt(rings[i]);
        }
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * Accepts the toString form: the slots of line 1, 2, ... separated by commas.
     */
    public void fromString(String s) throws PropertyFormatException {
        if (s == null) {
            throw new PropertyFormatException("argument is null");
        }
        String[] f = s.split(",");
        try {
            for (int i = 0; i < f.length && i < rings.length; i++) {
                set(i + 1, Integer.parseInt(f[i].trim()));
            }
        } catch (NumberFormatException e) {
            // Lines handled before the bad field keep their new slots, since each field goes
            // through set as soon as it is parsed.
            throw new PropertyFormatException(e.getMessage());
        }
    }

    public String toString() {
        // Three lines with slots 0, 2, 0 give "0,2,0", the form fromString reads back.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < rings.length; i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(rings[i]);
        }
        return b.toString();
    }
}
