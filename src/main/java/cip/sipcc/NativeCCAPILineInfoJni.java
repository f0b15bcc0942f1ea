/*
 * Declares static native getters for one line's name, number, forwarding, MWI, capability and type
 * fields. Most take a long line-info handle, the type NativeCCAPILineJni.CCAPILinegetLineInfo
 * returns, but a few take the int line ID directly. The class holds no Java state.
 */
package cip.sipcc;

public class NativeCCAPILineInfoJni
{
    /**
     * Takes an int line ID, not a long handle.
     */
    public static native int CCAPIlineInfogetID(int lineID);
    public static native String CCAPIlineInfogetName(long objref);
    public static native String CCAPIlineInfogetLabel(long objref);
    public static native String CCAPIlineInfogetNumber(long objref);
    public static native String CCAPIlineInfogetExternalNumber(long objref);
    public static native int CCAPIlineInfogetButton(long objref);
    /**
     * Registration state is a boolean. The MWI status and type below are int codes.
     */
    public static native boolean CCAPIlineInfogetRegState(long objref);
    public static native boolean CCAPIlineInfoisCFWDActive(long objref);
    public static native String CCAPIlineInfogetCFWDName(long objref);
    public static native int CCAPIlineInfogetMWIStatus(long objref);
    public static native int CCAPIlineInfogetMWIType(long objref);
    public static native int CCAPIlineInfogetMWINewMsgCount(long objref);
    /**
     * This count and the two priority counts take an int line ID, while the new-message count
     * above takes a long objref. Pass whichever kind each signature asks for, since a long handle
     * narrowed to int would compile after a cast.
     */
    public static native int CCAPIlineInfogetMWIOldMsgCount(int lineID);
    public static native int CCAPIlineInfogetMWIPrioNewMsgCount(int lineID);
    public static native int CCAPIlineInfogetMWIPrioOldMsgCount(int lineID);
    public static native String CCAPIlineInfogetContact(long objref);
    public static native int CCAPIlineInfogetLineType(long objref);
    public static native String CCAPIlineInfogetIntercomCode(long objref);
    /**
     * Returns the full capability set as an int[], which may be empty. The next method tests a
     * single code.
     */
    public static native int[] CCAPILineInfogetCapabilitySet(long objref);
    public static native boolean CCAPILineInfohasCapability(long objref, int Capability);
    public static native int CCAPIlineInfogetMWILampPolicy(long objref);
    public static native boolean CCAPIlineInfoisShowHuntGroupStatus(long objref);
}
