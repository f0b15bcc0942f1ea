/*
 * Holds one integer reason code and saves it as a single int through readAttributes and
 * writeAttributes. Setting a different code marks the record changed and tells its listeners at
 * once. Storing the code waits for the next commit.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The base of the deregistration alarm records (device.deregistration.alarm.info.N): why the
 * phone last lost its registration. The call control's subclass adds its own details.
 */
public abstract class EnhancedAlarmInfo extends Property {

    private int lastDeregistrationReason = 0;

    protected EnhancedAlarmInfo() {
    }

    public int getLastDeregistrationReason() {
        return lastDeregistrationReason;
    }

    /**
     * Records the reason code and marks the record changed.
     */
    public void setLastDeregistrationReason(int reason) {
        // An equal code is ignored, so listeners hear nothing and no store is pending.
        if (reason != lastDeregistrationReason) {
            lastDeregistrationReason = reason;
            setPropertyChanged();
        }
    }

    public void readAttributes(DataInput in) throws IOException {
        lastDeregistrationReason = in.readInt();
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeInt(lastDeregistrationReason);
    }

    public String toString() {
        return String.valueOf(lastDeregistrationReason);
    }
}
