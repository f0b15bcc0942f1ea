/*
 * Keeps per-tone tables in parallel arrays, with each row indexed by one of the TONES_ constants 0
 * to 9. Each getter reads one row, and array rows are handed out as clones so a caller cannot
 * change the stored tables. Neither createDefault nor processFile writes to the arrays, so every
 * value keeps Java's initial zero. printString and join turn one row set into text for traces.
 */
package cip.l10n;

/**
 * The call progress tones of the network locale. Each tone has a descriptor, eight cadence
 * values (on and off times), a repeat count, and the generator memory and coefficient values.
 * The tables are read from a network locale; until one is loaded every tone is silent (all
 * values 0).
 */
public class TonesProperty extends LocaleItemProperty {

    public static final String PROPERTY_NAME = "device.localization.tones";

    /**
     * These tone numbers double as row indexes into every table below, so they must stay within 0
     * to TONE_COUNT - 1.
     */
    public static final int TONES_IDIAL = 0;
    public static final int TONES_ODIAL = 1;
    public static final int TONES_BUSY = 2;
    public static final int TONES_REORDER = 3;
    public static final int TONES_RINGING = 4;
    public static final int TONES_AMWI = 5;
    public static final int TONES_SECURE_WARNING = 6;
    public static final int TONES_NONSECURE_WARNING = 7;
    public static final int TONES_RECORDING = 8;
    public static final int TONES_MONITORING = 9;

    /**
     * Sets the row count of every table; a tone number at or above it throws
     * ArrayIndexOutOfBoundsException in every getter.
     */
    private static final int TONE_COUNT = 10;
    private static final int CADENCE_LENGTH = 8;
    private static final int GENERATOR_LENGTH = 4;

    /**
     * All-zero arrays sized like one tone's cadence row and generator rows.
     */
    public static final short[] DEFAULT_RECORDING_TONE_CADENCE_TIMES = new short[CADENCE_LENGTH];
    public static final short[] DEFAULT_RECORDING_TONE_YN2 = new short[GENERATOR_LENGTH];
    public static final short[] DEFAULT_RECORDING_TONE_COEF = new short[GENERATOR_LENGTH];

    private final short[] descriptors = new short[TONE_COUNT];
    private final short[][] cadences = new short[TONE_COUNT][CADENCE_LENGTH];
    private final int[] repeats = new int[TONE_COUNT];
    /**
     * Holds CADENCE_LENGTH / 2 = 4 entries per tone, one for each on/off pair of the eight cadence
     * values.
     */
    private final short[][] cadenceRepeats = new short[TONE_COUNT][CADENCE_LENGTH / 2];
    private final short[][] memories = new short[TONE_COUNT][GENERATOR_LENGTH];
    private final short[][] coefficients = new short[TONE_COUNT][GENERATOR_LENGTH];

    public TonesProperty() {
        required = false;
    }

    public short getDescriptor(int tone) {
        // A tone outside 0 to 9 throws ArrayIndexOutOfBoundsException, here and in every getter
        // below.
        return descriptors[tone];
    }

    public short[] getCadencePairs(int tone) {
        // Returns a copy, so changes made by the caller never reach the stored cadence.
        return (short[]) cadences[tone].clone();
    }

    public int getRepeatCount(int tone) {
        return repeats[tone];
    }

    /**
     * @return how often each on/off pair of the cadence repeats
     */
    public short[] getCadenceRepeatCounts(int tone) {
        return (short[]) cadenceRepeats[tone].clone();
    }

    public short[] getMemory(int tone) {
        return (short[]) memories[tone].clone();
    }

    public short[] getCoefficients(int tone) {
        return (short[]) coefficients[tone].clone();
    }

    /**
     * @return the tone's values as text lines, for traces
     */
    public String printString(int tone) {
        // Example: for a tone still at its zeros, the cadence line reads "Cadence =
        // 0,0,0,0,0,0,0,0"; the cadence repeat counts are not part of this text.
        StringBuffer b = new StringBuffer();
        b.append("Descriptor = ").append(descriptors[tone]).append('\n');
        b.append("Cadence = ").append(join(cadences[tone])).append('\n');
        b.append("RepeatCount = ").append(repeats[tone]).append('\n');
        b.append("Memory = ").append(join(memories[tone])).append('\n');
        b.append("Coefficients = ").append(join(coefficients[tone])).append('\n');
        return b.toString();
    }

    /**
     * Puts a comma before every value except the first, with no spaces, so {1,2,3} gives "1,2,3".
     */
    private static String join(short[] a) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < a.length; i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(a[i]);
        }
        return b.toString();
    }

    /**
     * The built-in tables need no file.
     */
    boolean createDefault() {
        return false;
    }

    /**
     * No tone file format is known here, so a locale JAR leaves the tables as they are.
     */
    boolean processFile(String inputfile) {
        return false;
    }

    protected String getFileName() {
        return "tones.xml";
    }

    protected String getFilePath() {
        return "/resources/xml/";
    }
}
