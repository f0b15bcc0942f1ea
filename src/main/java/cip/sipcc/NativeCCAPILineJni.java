/*
 * Declares static native calls that map an int line ID to a long line-info handle for the
 * line-info getters, create a call on a line, and release or retain that handle.
 */
package cip.sipcc;

public class NativeCCAPILineJni
{
    public static native long CCAPILinegetLineInfo(int lineID);
    public static native int CCAPILineCreateCall(int lineID);
    public static native void CCAPILinereleaseLineInfo(long objref);
    public static native void CCAPILineretainLineInfo(long objref);
}
