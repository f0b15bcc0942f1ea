/*
 * Property that stores one DynamicFeature. Its persistent value is the feature's state as an
 * Integer. writeAttributes writes the feature's identifying ints and its label in a fixed binary
 * order, and readAttributes rebuilds a feature from that same order, so the two methods must
 * change together.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A programmable line key feature configured by call control,
 * "device.callagent.dynamicfeatures.N".
 */
public final class DynamicFeatureProperty extends Property
{
    public static final String PROPERTY_PREFIX = "device.callagent.dynamicfeatures.";

    private DynamicFeature feature;

    public DynamicFeatureProperty(DynamicFeature feature)
    {
        super(new Integer(feature.getState()));
        this.feature = feature;
    }

    /**
     * For example, instance 3 gives "device.callagent.dynamicfeatures.3".
     */
    public static String createPropertyName(int instance)
    {
        return PROPERTY_PREFIX + instance;
    }

    public DynamicFeature getDynamicFeature()
    {
        return feature;
    }

    /**
     * The feature is replaced and the persistent value is set before the property is marked
     * changed, so commit, which runs last, sees both.
     */
    void setDynamicFeature(DynamicFeature feature)
    {
        this.feature = feature;
        setPersistentValue(new Integer(feature.getState()));
        setPropertyChanged();
        commit();
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // A new DynamicFeature is built, so its state and lamp fields are the constructor
        // defaults, not any earlier values. The persistent value is not touched here.
        feature = new DynamicFeature(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readUTF());
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(feature.getInstance());
        out.writeInt(feature.getPosition());
        out.writeInt(feature.getFeatureId());
        out.writeInt(feature.getButtonStimulusId());
        out.writeUTF(feature.getLabel());
    }
}
