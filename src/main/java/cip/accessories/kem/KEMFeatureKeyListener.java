/*
 * Callback contract for receiving feature key creation, removal, state, call-state and label
 * changes.
 */
package cip.accessories.kem;

public interface KEMFeatureKeyListener
{
    public void featureKeyCreated(KEMFeatureKey fk);
    public void featureKeyRemoved(int instance);
    public void stateUpdated(int kemIndex, int instance, int feature, int state, int callcount);
    public void callStateUpdated(int callState, int instance, String callingNumber);
    public void labelUpdated(int instance, String fertureLabel, String secondaryLabel);
}
