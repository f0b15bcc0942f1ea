/*
 * Reads the boolean form the XML layer uses. Both factories share one check and differ only in
 * whether the value comes from an attribute or from a child element.
 */
package cip.xml;

/**
 * A boolean value: "true" or "false" in any letter case, or "1" or "0".
 */
public final class BooleanValue {

    private BooleanValue() {
    }

    /**
     * Surrounding blanks are trimmed first, so " TRUE " gives Boolean.TRUE. Any other text, such
     * as "yes", throws whatever validate is, and ValueFactory.parse then drops the error when not
     * validating.
     */
    static Object check(String text) throws XmlParserException {
        String t = text.trim();
        if (t.equalsIgnoreCase("true") || t.equals("1")) {
            return Boolean.TRUE;
        }
        if (t.equalsIgnoreCase("false") || t.equals("0")) {
            return Boolean.FALSE;
        }
        throw new XmlParserException("\"" + text + "\" is not a boolean");
    }

    /**
     * A child element holding a boolean.
     */
    public static final class ElementFactory extends ValueFactory {

        public ElementFactory(String name, boolean required) {
            super(name, false, required, null);
        }

        public ElementFactory(String name, boolean required, boolean defaultValue) {
            super(name, false, required, Boolean.valueOf(defaultValue));
        }

        /**
         * The default String.valueOf format writes "true" or "false", which check reads back.
         */
        Object convert(String text, boolean validate) throws XmlParserException {
            return check(text);
        }
    }

    /**
     * An attribute holding a boolean.
     */
    public static final class AttributeFactory extends ValueFactory {

        public AttributeFactory(String name, boolean required) {
            super(name, true, required, null);
        }

        public AttributeFactory(String name, boolean required, boolean defaultValue) {
            super(name, true, required, Boolean.valueOf(defaultValue));
        }

        Object convert(String text, boolean validate) throws XmlParserException {
            return check(text);
        }
    }
}
