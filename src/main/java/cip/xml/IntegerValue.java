/*
 * Parses int values for attributes and child elements. Both factories call one check with their
 * own bounds and keep an optional Integer default, which getDefaultValue unwraps for callers.
 */
package cip.xml;

/**
 * A decimal int value (a leading "0x" reads hexadecimal). The range is the value itself.
 */
public final class IntegerValue {

    private IntegerValue() {
    }

    static Object check(String text, int min, int max, boolean validate) throws XmlParserException {
        String t = text.trim();
        long v;
        // Parsing into a long lets values just outside the int range be caught below rather than
        // failing as not a number. A sign before "0x", as in "-0x10", is not accepted.
        try {
            if (t.startsWith("0x") || t.startsWith("0X")) {
                v = Long.parseLong(t.substring(2), 16);
            } else {
                v = Long.parseLong(t);
            }
        } catch (NumberFormatException e) {
            throw new XmlParserException("\"" + text + "\" is not a number");
        }
        // The int bounds apply even without validate, so "4294967296" always throws. min and max
        // apply only when validating: 0x1F reads as 31 and passes a 0..100 range.
        if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE || (validate && (v < min || v > max))) {
            throw new XmlParserException(t + " not in " + min + ".." + max);
        }
        return new Integer((int) v);
    }

    /**
     * A child element holding a number.
     */
    public static final class ElementFactory extends ValueFactory {
        private final int min;
        private final int max;

        public ElementFactory(String name, boolean required, int min, int max) {
            super(name, false, required, null);
            this.min = min;
            this.max = max;
        }

        public ElementFactory(String name, boolean required, int min, int max, int defaultValue) {
            super(name, false, required, new Integer(defaultValue));
            this.min = min;
            this.max = max;
        }

        Object convert(String text, boolean validate) throws XmlParserException {
            return check(text, min, max, validate);
        }

        /**
         * @return the default value, or 0 when there is none
         */
        public int getDefaultValue() {
            // A default of 0 and no default read the same here.
            return (getDefault() == null) ? 0 : ((Integer) getDefault()).intValue();
        }
    }

    /**
     * An attribute holding a number.
     */
    public static final class AttributeFactory extends ValueFactory {
        private final int min;
        private final int max;

        public AttributeFactory(String name, boolean required, int min, int max) {
            super(name, true, required, null);
            this.min = min;
            this.max = max;
        }

        public AttributeFactory(String name, boolean required, int min, int max, int defaultValue) {
            super(name, true, required, new Integer(defaultValue));
            this.min = min;
            this.max = max;
        }

        Object convert(String text, boolean validate) throws XmlParserException {
            return check(text, min, max, validate);
        }

        /**
         * Falls back to 0 in the same way as the element form.
         */
        public int getDefaultValue() {
            return (getDefault() == null) ? 0 : ((Integer) getDefault()).intValue();
        }
    }
}
