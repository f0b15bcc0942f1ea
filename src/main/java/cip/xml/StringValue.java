/*
 * Holds text values for attributes and child elements. Both factories run one length check and
 * keep an optional String default.
 */
package cip.xml;

/**
 * A text value. The range is the length of the text.
 */
public final class StringValue {

    private StringValue() {
    }

    static Object check(String name, String text, int min, int max, boolean validate)
        throws XmlParserException {
        // The length is counted after any trimming the caller did. Outside validation any text is
        // accepted, even empty text.
        if (validate && (text.length() < min || text.length() > max)) {
            throw new XmlParserException("length of \"" + text + "\" not in " + min + ".." + max);
        }
        return text;
    }

    /**
     * A child element holding text.
     */
    public static final class ElementFactory extends ValueFactory {
        private final int min;
        private final int max;

        public ElementFactory(String name, boolean required, int min, int max) {
            // Without a default, a missing value makes the owner's string getter throw
            // IllegalArgumentException.
            this(name, required, min, max, null);
        }

        public ElementFactory(String name, boolean required, int min, int max, String defaultValue) {
            super(name, false, required, defaultValue);
            this.min = min;
            this.max = max;
        }

        Object convert(String text, boolean validate) throws XmlParserException {
            // Element text is trimmed, so "  abc " is stored as "abc" with length 3.
            return check(getName(), text.trim(), min, max, validate);
        }

        /**
         * @return the default text, or "" when there is none
         */
        public String getDefaultValueString() {
            // Callers get "" rather than null when there is no default.
            return (getDefault() == null) ? "" : (String) getDefault();
        }
    }

    /**
     * An attribute holding text.
     */
    public static final class AttributeFactory extends ValueFactory {
        private final int min;
        private final int max;

        public AttributeFactory(String name, boolean required, int min, int max) {
            this(name, required, min, max, null);
        }

        public AttributeFactory(String name, boolean required, int min, int max, String defaultValue) {
            super(name, true, required, defaultValue);
            this.min = min;
            this.max = max;
        }

        Object convert(String text, boolean validate) throws XmlParserException {
            // Attribute text is not trimmed, so blanks count toward the length limit.
            return check(getName(), text, min, max, validate);
        }

        public String getDefaultValueString() {
            return (getDefault() == null) ? "" : (String) getDefault();
        }
    }
}
