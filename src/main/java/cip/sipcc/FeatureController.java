/*
 * Holds the SIS name last reported through setSISVersion and derives every feature answer from a
 * case-insensitive search of that name for CME; before any report, the empty name makes all
 * answers false.
 */
package cip.sipcc;

/**
 * The call-control features that depend on the kind of call server the
 * phone is registered to, as its SIS name and version tell. A CME (express)
 * server offers abbreviated dialing and swap; the other servers do not.
 */
public final class FeatureController
{
    private static volatile String sisName = "";
    private static volatile int[] sisVersion = {0, 0, 0};

    private FeatureController()
    {
    }

    /**
     * The call server reported its SIS name and version.
     */
    public static void setSISVersion(String name, int major, int minor, int build)
    {
        sisName = name == null ? "" : name;
        // A fresh array replaces the old one, so a reader never sees a mix of two versions.
        sisVersion = new int[] {major, minor, build};
    }

    /**
     * @return true when the call server is a CME
     */
    public static boolean isCME()
    {
        return sisName.toUpperCase().indexOf("CME") >= 0;
    }

    public static boolean isAbbrDialEnabled()
    {
        return isCME();
    }

    public static boolean isSwapEnabled()
    {
        return isCME();
    }
}
