/*
 * Keeps a bounded oldest-first list of VpnTunInfoObject records and persists it through the
 * Property framework. persistValue and clear change the list in memory, then mark the property
 * changed and commit. readAttributes and writeAttributes define the binary form: a count, then for
 * each record a long date, three UTF strings and a boolean, in exactly that order on both sides.
 * Text input is refused, and toString reports only the count.
 */
package cip.vpn;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedList;

/**
 * A bounded history of VPN tunnels (device.vpn.pastconnections and device.vpn.failedconnections),
 * oldest first. When full, adding a record drops the oldest one.
 */
public final class VpnPastConnectionsProperty extends Property
{
    private static final int PROPERTY_VERSION = 1;

    private final int maxElements;
    private final LinkedList<VpnTunInfoObject> elements = new LinkedList<VpnTunInfoObject>();

    /**
     * @param maxElements how many records are kept
     */
    public VpnPastConnectionsProperty(int maxElements)
    {
        // A bound below 1 is raised to 1, so 0 or -5 keep one record.
        this.maxElements = (maxElements < 1) ? 1 : maxElements;
    }

    public int getNumElements()
    {
        return elements.size();
    }

    /**
     * @return the record at index, 0 being the oldest
     */
    public VpnTunInfoObject getValue(int index)
    {
        // LinkedList.get throws IndexOutOfBoundsException outside 0 to getNumElements() - 1.
        return elements.get(index);
    }

    /**
     * Appends a record, drops the oldest beyond the bound, and stores the list.
     */
    public void persistValue(VpnTunInfoObject info)
    {
        elements.addLast(info);
        // With maxElements 3 and records A, B and C, adding D gives B, C, D.
        while (elements.size() > maxElements)
        {
            elements.removeFirst();
        }
        setPropertyChanged();
        commit();
    }

    public void clear()
    {
        elements.clear();
        setPropertyChanged();
        commit();
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // Cleared first, so reading replaces the records in memory rather than appending to them.
        elements.clear();
        // A negative count reads no records.
        int count = in.readInt();
        for (int i = 0; i < count; i++)
        {
            VpnTunInfoObject info = new VpnTunInfoObject();
            info.setConnectionDate(in.readLong());
            info.setConnectionDuration(in.readUTF());
            info.setTimeOfFailure(in.readUTF());
            info.setFailureReason(in.readUTF());
            info.setNeedsTimeUpdate(in.readBoolean());
            // A stored list longer than the bound keeps its newest records.
            elements.addLast(info);
            // Trimming while reading means, for example, a bound of 2 and stored A, B, C leave B,
            // C.
            if (elements.size() > maxElements)
            {
                elements.removeFirst();
            }
        }
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(elements.size());
        for (VpnTunInfoObject info : elements)
        {
            out.writeLong(info.getConnectionDate());
            // writeUTF does not accept null, so null strings are written as empty and read back as
            // empty strings.
            out.writeUTF(text(info.getConnectionDuration()));
            out.writeUTF(text(info.getTimeOfFailure()));
            out.writeUTF(text(info.getFailureReason()));
            out.writeBoolean(info.getNeedsTimeUpdate());
        }
    }

    private static String text(String s)
    {
        return (s == null) ? "" : s;
    }

    public int getClassVersion()
    {
        return PROPERTY_VERSION;
    }

    /**
     * The list cannot be set from text.
     */
    public void fromString(String s) throws PropertyFormatException
    {
        // Always thrown, whatever the text.
        throw new PropertyFormatException("read-only property");
    }

    public String toString()
    {
        // Only the record count is shown, not the records.
        return String.valueOf(elements.size());
    }
}
