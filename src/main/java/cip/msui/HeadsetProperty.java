/*
 * Persists a fixed table of fifty Bluetooth headset entries, each an address string, an id and a
 * volume. The whole table is allocated at construction, so entries are updated in place rather
 * than added. writeAttributes always writes a count of fifty followed by every entry.
 * readAttributes reads whatever count the stream carries and keeps only the first fifty.
 */
package cip.msui;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The Bluetooth headsets the phone knows ("device.settings.mediamanager.btheadsetsettings"):
 * for each, its address, its id and the volume it was last set to. It is
 * stored, so a headset gets its volume back when it connects again.
 */
public class HeadsetProperty extends Property
{
    /** The number of headsets remembered. */
    public static final int MAX_HEADSETS = 50;

    /**
     * One remembered headset; an empty address marks a free entry.
     */
    public static final class Headset
    {
        public String mac_addr = "";
        public int id = 0;
        public int volume = 0;
    }

    public final Headset[] headsets = new Headset[MAX_HEADSETS];

    public HeadsetProperty()
    {
        // The base value is an empty string; the headset data is held in the headsets array.
        super("");
        for (int i = 0; i < MAX_HEADSETS; i++) {
            headsets[i] = new Headset();
        }
    }

    public void readAttributes(DataInput in) throws IOException
    {
        int n = in.readInt();
        // Entries past MAX_HEADSETS are still read, so the stream ends up past the whole record,
        // and then they are dropped. A count below fifty leaves the remaining entries unchanged.
        for (int i = 0; i < n; i++) {
            String mac = in.readUTF();
            int id = in.readInt();
            int volume = in.readInt();
            if (i < MAX_HEADSETS) {
                headsets[i].mac_addr = mac;
                headsets[i].id = id;
                headsets[i].volume = volume;
            }
        }
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(MAX_HEADSETS);
        for (int i = 0; i < MAX_HEADSETS; i++) {
            // A null address is written as an empty string, because writeUTF cannot take null.
            out.writeUTF(headsets[i].mac_addr == null ? "" : headsets[i].mac_addr);
            out.writeInt(headsets[i].id);
            out.writeInt(headsets[i].volume);
        }
    }
}
