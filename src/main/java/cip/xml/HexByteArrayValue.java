/*
 * Converts between byte arrays and hex text for XML values. The element factory decodes and
 * length-checks on parse and encodes through format on write, so written data reads back as the
 * same bytes.
 */
package cip.xml;

/**
 * A byte array written as hexadecimal text, two digits a byte.
 */
public final class HexByteArrayValue {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexByteArrayValue() {
    }

    /**
     * @return the bytes as upper-case hexadecimal text, two digits a byte; "" for null
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask undoes the sign extension of the shift: for byte 0xFF (-1), >> 4 gives -1
            // and & 0x0F gives 15, so both digits are 'F'.
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * @return the bytes of hexadecimal text; blanks are skipped
     */
    public static byte[] decode(String text) throws XmlParserException {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Blanks between digits are allowed, so "0a 1B" decodes to {0x0A, 0x1B}.
            if (!Character.isWhitespace(c)) {
                digits.append(c);
            }
        }
        if (digits.length() % 2 != 0) {
            throw new XmlParserException("odd number of hex digits");
        }
        byte[] data = new byte[digits.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Character.digit accepts either letter case and returns -1 for a non-digit, which the
            // next check turns into an error.
            int hi = Character.digit(digits.charAt(2 * i), 16);
            int lo = Character.digit(digits.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new XmlParserException("not a hex digit in \"" + text + "\"");
            }
            data[i] = (byte) ((hi << 4) | lo);
        }
        return data;
    }

    /**
     * A child element holding hexadecimal data; the range is the number of bytes.
     */
    public static final class ElementFactory extends ValueFactory {
        private final int min;
        private final int max;

        public ElementFactory(String name, boolean required, int min, int max) {
            super(name, false, required, null);
            this.min = min;
            this.max = max;
        }

        Object convert(String text, boolean validate) throws XmlParserException {
            byte[] data = decode(text);
            // The byte count is checked only when validating, but decode errors are raised either
            // way.
            if (validate && (data.length < min || data.length > max)) {
                throw new XmlParserException(data.length + " bytes not in " + min + ".." + max);
            }
            return data;
        }

        String format(Object value) {
            return encode((byte[]) value);
        }
    }
}
