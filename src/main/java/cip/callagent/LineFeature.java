/*
 * Shows a line to the UI as a Feature: its instance, key position, type, numbers, registration and
 * a bit mask of the states its calls are in. Line builds it, keeps its state and mask up to date,
 * and sends copies to clients through ILineListener. The getIs methods read the mask, so several
 * of them can be true at once when the line has several calls.
 */
package cip.callagent;

import cip.app.Feature;

/**
 * A line as the call agent shows it to the UI: instance, key position,
 * directory number and type. Its state is the id of the CallControlState
 * of the line's most important call (INACTIVE when it has none).
 */
public class LineFeature extends Feature
{
    /**
     * The softkey feature id a line key carries in the key configuration.
     */
    public static final int LINE_FEATURE_ID = 9;

    private final int instance;
    private final int position;
    private final int lineType;
    private String dn;
    private String fullyQualifiedDn;
    private boolean registered;
    /** One bit (1 << state id) for each CallControlState a call on the line is in. */
    private int callStates = 0;

    public LineFeature(int instance, int position, int lineType, String label, String dn, String fullyQualifiedDn)
    {
        // A new line feature starts in the INACTIVE state; Line sets the real state afterwards.
        super(label, true, CallControlState.INACTIVE.getId(), new Integer(instance));
        this.instance = instance;
        this.position = position;
        this.lineType = lineType;
        this.dn = dn == null ? "" : dn;
        this.fullyQualifiedDn = fullyQualifiedDn == null ? "" : fullyQualifiedDn;
    }

    protected void onInvoke(int reason)
    {
    }

    public Feature copy()
    {
        // The copy takes the registration flag and the call-state mask as well as the constructor
        // fields, so a listener's copy shows the same flags as the line's feature.
        LineFeature f = new LineFeature(instance, position, lineType, getLabel(), dn, fullyQualifiedDn);
        f.registered = registered;
        f.callStates = callStates;
        return copy(f);
    }

    public int getInstance() { return instance; }
    public int getPosition() { return position; }
    /** @return ILine.NORMAL_LINE, INTERCOM_LINE or EMBRACE_LINE */
    public int getLineType() { return lineType; }
    public String getDn() { return dn; }
    public void setDn(String dn) { this.dn = dn == null ? "" : dn; }
    /**
     * An empty fully qualified number falls back to the plain number.
     */
    public String getFullyQualifiedDn() { return fullyQualifiedDn.length() > 0 ? fullyQualifiedDn : dn; }
    void setFullyQualifiedDn(String fqdn) { this.fullyQualifiedDn = fqdn == null ? "" : fqdn; }
    public boolean isRegistered() { return registered; }
    void setCallStates(int callStates) { this.callStates = callStates; }

    /**
     * Example: a mask with bit (1 << RINGIN's id) set makes getIsRinging true, whatever other bits
     * are set.
     */
    private boolean has(CallControlState s) { return (callStates & (1 << s.getId())) != 0; }

    /** @return true while a call on the line is in that state */
    public boolean getIsRinging() { return has(CallControlState.RINGIN); }
    public boolean getIsHoldReverted() { return has(CallControlState.HOLDREVERTED); }
    public boolean getIsParkReverted() { return has(CallControlState.PARKREVERTED); }
    public boolean getIsConnected() { return has(CallControlState.CONNECTED); }
    public boolean getIsWhispering() { return has(CallControlState.WHISPER); }
    public boolean getIsDialing() { return has(CallControlState.DIALING); }
    public boolean getIsOffHook() { return has(CallControlState.OFFHOOK); }
    public boolean getIsLocalHeld() { return has(CallControlState.LOCALHOLD); }
    void setRegistered(boolean registered) { this.registered = registered; }

    public String toString()
    {
        return "LineFeature[" + instance + " " + dn + " " + CallControlState.getState(getState()) + "]";
    }
}
