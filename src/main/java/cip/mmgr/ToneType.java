/*
 * A closed set of tone constants, each pairing a display name with the tone number the media layer
 * takes. The private constructor means only these thirteen exist, so == compares them. getId gives
 * the number and toString the name. The name drops the field's _TONE suffix, so BUSY_TONE prints
 * as BUSY.
 */
package cip.mmgr;

/**
 * The tones the media layer plays; the id is the tone number it takes.
 */
public final class ToneType
{
    /**
     * Ids start at 1, not 0, and run without gaps up to 13.
     */
    public static final ToneType INSIDE_DIALTONE_TONE = new ToneType("INSIDE_DIALTONE", 1);
    public static final ToneType OUTSIDE_DIALTONE_TONE = new ToneType("OUTSIDE_DIALTONE", 2);
    public static final ToneType ALERTING_TONE = new ToneType("ALERTING", 3);
    public static final ToneType BUSY_TONE = new ToneType("BUSY", 4);
    public static final ToneType REORDER_TONE = new ToneType("REORDER", 5);
    public static final ToneType STUTTER_TONE = new ToneType("STUTTER", 6);
    public static final ToneType ZIP_ZIP_TONE = new ToneType("ZIP_ZIP", 7);
    public static final ToneType MONITORING_TONE = new ToneType("MONITORING", 8);
    public static final ToneType RECORDING_TONE = new ToneType("RECORDING", 9);
    public static final ToneType SECURE_WARNING_TONE = new ToneType("SECURE_WARNING", 10);
    public static final ToneType NONSECURE_WARNING_TONE = new ToneType("NONSECURE_WARNING", 11);
    public static final ToneType MUTE_ON_TONE = new ToneType("MUTE_ON", 12);
    public static final ToneType MUTE_OFF_TONE = new ToneType("MUTE_OFF", 13);

    private final String name;
    private final int id;

    private ToneType(String name, int id)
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
