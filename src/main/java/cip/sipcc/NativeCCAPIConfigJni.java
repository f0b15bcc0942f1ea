package cip.sipcc;

/**
 * Static JNI bindings for the call-control configuration. The library is the
 * call-control library SipCcAdapter loads.
 */
public class NativeCCAPIConfigJni
{
    /**
     * @return true when MLPP (precedence and preemption) is enabled for the line
     */
    public static native boolean CCAPIConfigGetMlppEnabled(int line);

    /**
     * @return the MLPP network domain of the line, empty when none is configured
     */
    public static native String CCAPIConfigGetMlppNetworkDomain(int line);
}
