/*
 * A closed set of tone directions, each a named constant with the numeric id the media layer
 * takes. The private constructor means only these seven instances exist, so they can be compared
 * with ==. getId gives the number to pass on, and toString gives the constant's name.
 */
package cip.mmgr;

/**
 * Where a tone is played: to the local audio path (PCM), to the network
 * (in-band, or as RFC 2833 events), or both. The id is the direction the
 * media layer takes.
 */
public final class ToneDirection
{
    /**
     * Ids run from 0 to 6 in declaration order. The order of the fields does not matter; only the
     * ids are passed on.
     */
    public static final ToneDirection PCM = new ToneDirection("PCM", 0);
    public static final ToneDirection NETWORK = new ToneDirection("NETWORK", 1);
    public static final ToneDirection NETWORK_PCM = new ToneDirection("NETWORK_PCM", 2);
    public static final ToneDirection RFC2833 = new ToneDirection("RFC2833", 3);
    public static final ToneDirection PCM_RFC2833 = new ToneDirection("PCM_RFC2833", 4);
    public static final ToneDirection PCM_RFC2833_OR_INBAND = new ToneDirection("PCM_RFC2833_OR_INBAND", 5);
    public static final ToneDirection PCM_RFC2833_AUTO_SELECT = new ToneDirection("PCM_RFC2833_AUTO_SELECT", 6);

    private final String name;
    private final int id;

    private ToneDirection(String name, int id)
    {
        this.name = name;
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public String toString()
    {
        return name;
    }
}
