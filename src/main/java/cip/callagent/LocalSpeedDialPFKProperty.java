/*
 * Holds one speed dial stored on a phone key, with the property value kept equal to the speed
 * dial's destination address. The SpeedDialFeature is never changed, only replaced: setFeature
 * swaps it, updates the value, tells listeners and commits. Its five fields go to storage in a
 * fixed order (label, instance, position, address, speed index), and readAttributes rebuilds the
 * feature in that same order.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A speed dial the user stored on a programmable key of the phone itself,
 * "device.callagent.localspeeddialpfk.N". It is stored, so it survives a
 * restart.
 */
public final class LocalSpeedDialPFKProperty extends Property
{
    public static final String PROPERTY_PREFIX = "device.callagent.localspeeddialpfk.";

    private SpeedDialFeature feature;

    public LocalSpeedDialPFKProperty()
    {
        // The no-argument form starts with an empty speed dial (empty label and address, zero
        // numbers), ready for readAttributes to fill.
        this(0, 0, new SpeedDialFeature("", 0, 0, "", 0));
    }

    public LocalSpeedDialPFKProperty(int instance, int position, SpeedDialFeature feature)
    {
        // The value starts as the destination address, which SpeedDialFeature never leaves null.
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

    /**
     * Replaces the speed dial; the change is stored and the listeners told.
     */
    public void setFeature(SpeedDialFeature feature)
    {
        this.feature = feature;
        // The value follows the new address so it stays in step with the feature, before listeners
        // are told and the change committed.
        setPersistentValue(feature.getDestinationAddress());
        setPropertyChanged();
        commit();
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // Java evaluates the arguments left to right, so the reads follow the constructor order
        // label, instance, position, address, index, which is exactly the order writeAttributes
        // writes.
        feature = new SpeedDialFeature(in.readUTF(), in.readInt(), in.readInt(), in.readUTF(), in.readInt());
        setPersistentValue(feature.getDestinationAddress(), false);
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
