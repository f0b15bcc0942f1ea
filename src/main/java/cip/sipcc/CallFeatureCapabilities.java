/*
 * Both answers are the negation of FeatureController.isCME, so they are true until a call server
 * whose SIS name contains CME is reported, and false afterwards.
 */
package cip.sipcc;

/**
 * Which dialing features the call server supports.
 */
public final class CallFeatureCapabilities
{
    private CallFeatureCapabilities()
    {
    }

    /**
     * @return true when forward-all can be set on any line, not only the
     *   primary one (not on a CME)
     */
    public static boolean isCFwdAnyLineSupported()
    {
        return !FeatureController.isCME();
    }

    /**
     * @return true when calls can be dialed by URI (not on a CME)
     */
    public static boolean isUriDialSupported()
    {
        return !FeatureController.isCME();
    }
}
