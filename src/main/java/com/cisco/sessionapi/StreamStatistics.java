/*
 * Holds one stream's type and its counter array; formatFloat turns a value kept scaled by 1000
 * back into decimal text.
 */
package com.cisco.sessionapi;

/**
 * The statistics (pegs) of one media stream: its type and the counters the
 * media layer keeps for it. Ratios and scores are kept scaled by 1000.
 */
public class StreamStatistics
{
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;

    private final int type;
    private final int[] pegs;

    public StreamStatistics(int type, int[] pegs)
    {
        this.type = type;
        // A null array becomes an empty one, so getPegs never returns null. Any other array is
        // kept as given and shared with the caller.
        this.pegs = pegs == null ? new int[0] : pegs;
    }

    /**
     * @return TYPE_AUDIO or TYPE_VIDEO
     */
    public int getType()
    {
        return type;
    }

    public int[] getPegs()
    {
        return pegs;
    }

    /**
     * Formats a value kept scaled by 1000 with the given number of decimals,
     * e.g. formatFloat(4350, 2) gives "4.35".
     */
    public static String formatFloat(int scaled, int decimals)
    {
        // valueOf(scaled, 3) divides by 1000 exactly, and HALF_UP rounds halves away from zero.
        // For example, 4355 with 2 decimals gives 4.36, -1500 with 0 gives -2, and 7 with 0 gives
        // 0.
        java.math.BigDecimal v = java.math.BigDecimal.valueOf(scaled, 3)
            .setScale(decimals, java.math.RoundingMode.HALF_UP);
        // toPlainString never uses exponent notation, so even a negative decimals count prints
        // whole digits; for example, 43500 with -1 gives 40.
        return v.toPlainString();
    }
}
