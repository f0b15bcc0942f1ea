/*
 * Holds one constant flag about the voicemail server; the private constructor blocks instances.
 */
package cip.vvm.appproperties;

/**
 * What the voicemail server is, as the phone's call control sees it.
 */
public final class CallControlProperties {
    private CallControlProperties() { }

    /** The server is a Unity Connection server. */
    public static final boolean VMSERVER_IS_UNITY_CONNECTION = true;
}
