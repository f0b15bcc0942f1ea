/*
 * Holds media capability types; the private constructor means it is never instantiated.
 */
package cip.mmgr;

/**
 * The media capabilities of the phone.
 */
public final class MediaCapabilities
{
    private MediaCapabilities()
    {
    }

    /**
     * The codecs the phone offers, in order of preference.
     */
    public static final class CapabilityList
    {
        public final int[] codecs;

        public CapabilityList(int[] codecs)
        {
            // A null array becomes an empty one, so codecs is never null. A non-null array is kept
            // as is, not copied.
            this.codecs = codecs == null ? new int[0] : codecs;
        }
    }
}
