/*
 * Holds a speed dial key configured by call control, with the property value set to the
 * destination address. Only this package can call setFeature, which replaces the feature, updates
 * the value, tells the listeners and commits. Storage uses the same five-field order as the local
 * speed dial key: label, instance, position, address, speed index.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A speed dial key configured by call control, "device.callagent.speeddials.N".
 */
public final class SpeedDialProperty extends Property
{
    public static final String PROPERTY_PREFIX = "device.callagent.speeddials.";

    private SpeedDialFeature feature;

    public SpeedDialProperty(SpeedDialFeature feature)
    {
        // The value starts as the destination address, which the feature never leaves null.
        super(feature.getDestinationAddress());
        this.feature = feature;
    }

    public static String createPropertyName(int instance)
    {
        return PROPERTY_PREFIX + instance;
    }

    public int getInstance()
    {
        return feature.getInstance();
    }

    public SpeedDialFeature getSpeedDialFeature()
    {
        return feature;
    }

    void setFeature(SpeedDialFeature feature)
    {
        this.feature = feature;
        // The value is updated before listeners are told, so a listener reading it sees the new
        // address.
        setPersistentValue(feature.getDestinationAddress());
        setPropertyChanged();
        commit();
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // Arguments are evaluated left to right, so the reads follow the label, instance,
        // position, address, index order of writeAttributes.
        feature = new SpeedDialFeature(in.readUTF(), in.readInt(), in.readInt(), in.readUTF(), in.readInt());
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeUTF(feature.getLabel());
        out.writeInt(feature.getInstance());
        out.writeInt(feature.getPosition());
        out.writeUTF(feature.getDestinationAddress());
        out.writeInt(feature.getSpeedIndx());
    }
}
