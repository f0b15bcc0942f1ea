/*
 * Converts the input device's key numbers into keys that pair the number with the matching
 * cip.app.KeypadKey. getKey is the only way to make one, and it returns null for numbers that are
 * not dial pad keys.
 */
package cip.userio;

/**
 * A key of the dial pad as the input device reports it. The GUI numbers the
 * keys 1-9 for the digits, 10 for '0', 11 for '*', 12 for '+' and 13 for '#'.
 */
public final class KeypadKey {

    /** The application's key for this key. */
    public final cip.app.KeypadKey applicationKeypadKey;

    /** The input device's number of the key. */
    private final int value;

    private KeypadKey(int value, cip.app.KeypadKey applicationKeypadKey) {
        this.value = value;
        this.applicationKeypadKey = applicationKeypadKey;
    }

    /**
     * @param value the input device's number of the key
     * @return the key, or null for a number that is no dial pad key
     */
    public static KeypadKey getKey(int value) {
        cip.app.KeypadKey key;
        if (value >= 1 && value <= 9) {
            // Builds the digit character from the number, so value 5 becomes '5' before the
            // lookup.
            key = cip.app.KeypadKey.getKey((char) ('0' + value));
        } else if (value == 10) {
            key = cip.app.KeypadKey.ZERO;
        } else if (value == 11) {
            key = cip.app.KeypadKey.STAR;
        } else if (value == 12) {
            key = cip.app.KeypadKey.PLUS;
        } else if (value == 13) {
            key = cip.app.KeypadKey.POUND;
        } else {
            // Numbers 0, 14 and above, and negative numbers are not dial pad keys.
            return null;
        }
        // Each call returns a new instance, and this class defines no equals, so callers compare
        // keys with getValue.
        return new KeypadKey(value, key);
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        // Uses the application key's text form.
        return applicationKeypadKey.toString();
    }
}
