/*
 * Describes one speed dial key and cannot be changed after it is built. The label goes to
 * ApplicationFeature with the boxed instance as its data. The instance, key position, speed index
 * and destination address sit in final fields that both speed dial properties read when storing
 * the key. copy rebuilds the feature from those fields and the current label.
 */
package cip.callagent;

import cip.app.ApplicationFeature;
import cip.app.Feature;

/**
 * A speed dial key: its button instance, key position, speed dial index and
 * the address it dials.
 */
public class SpeedDialFeature extends ApplicationFeature
{
    private final int instance;
    private final int position;
    private final int speedIndx;
    private final String destinationAddress;

    public SpeedDialFeature(String label, int instance, int position, String destinationAddress, int speedIndx)
    {
        super(label, true, 0, new Integer(instance));
        this.instance = instance;
        this.position = position;
        this.speedIndx = speedIndx;
        // A null address becomes empty, so getDestinationAddress never returns null; the speed
        // dial properties use it as their value.
        this.destinationAddress = destinationAddress == null ? "" : destinationAddress;
    }

    public Feature copy()
    {
        return copy(new SpeedDialFeature(getLabel(), instance, position, destinationAddress, speedIndx));
    }

    public int getInstance() { return instance; }
    public int getPosition() { return position; }
    public int getSpeedIndx() { return speedIndx; }
    public String getDestinationAddress() { return destinationAddress; }
}
