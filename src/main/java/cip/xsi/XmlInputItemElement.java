/*
 * Declares one input field's label, query parameter, default value and flags, and reads them
 * through a private helper that returns "" when the lookup throws. isPassword and
 * getCombinedInputMode both derive their result from getInputFlags, upper-casing it first so flag
 * letters match in either case.
 */
package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An InputItem: the field label (DisplayName), the query string parameter its text is sent as,
 * its default value and its InputFlags: A ASCII, T telephone, N numeric, E equation,
 * U upper case, L lower case, with P for a password.
 */
public class XmlInputItemElement extends XmlElement {
    private static final String DISPLAY_NAME = "DisplayName";
    private static final String QUERY_STRING_PARAM = "QueryStringParam";
    private static final String DEFAULT_VALUE = "DefaultValue";
    private static final String INPUT_FLAGS = "InputFlags";

    public XmlInputItemElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // QueryStringParam is passed true, a minimum length of 1 and no default; InputFlags holds
        // at most 8 characters with default "A".
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(DISPLAY_NAME, false, 0, XmlDisplayableObject.MAX_TEXT, ""),
            new StringValue.ElementFactory(QUERY_STRING_PARAM, true, 1, 256),
            new StringValue.ElementFactory(DEFAULT_VALUE, false, 0, XmlDisplayableObject.MAX_TEXT, ""),
            new StringValue.ElementFactory(INPUT_FLAGS, false, 0, 8, "A")
        });
    }

    /**
     * Private to this class, separate from XmlDisplayableObject.string, because this class extends
     * XmlElement, not XmlDisplayableObject.
     */
    private String string(String name) {
        try {
            return getStringElement(name);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public String getDisplayName() {
        return string(DISPLAY_NAME);
    }

    public String getQueryStringParam() {
        return string(QUERY_STRING_PARAM);
    }

    public String getDefaultValue() {
        return string(DEFAULT_VALUE);
    }

    public String getInputFlags() {
        return string(INPUT_FLAGS);
    }

    public boolean isPassword() {
        // Any P anywhere in the flags counts, in either case; for example "np" upper-cases to "NP"
        // and is a password.
        return getInputFlags().toUpperCase().indexOf('P') >= 0;
    }

    /**
     * The flags as the input field takes them: the mode letter in lower case ("a", "t", "n",
     * "e", "u", "l"), after "password|" for a password. An unknown mode is "a".
     */
    public String getCombinedInputMode() {
        String flags = getInputFlags().toUpperCase();
        String mode = "a";
        // The first letter found in ATNEUL wins and later ones are ignored. For example, "PN"
        // upper-cases to "PN", P is skipped, N gives "n", and with the P the result is
        // "password|n". For "" or "P" no letter matches, so the mode stays "a".
        for (int i = 0; i < flags.length(); i++) {
            char c = flags.charAt(i);
            if ("ATNEUL".indexOf(c) >= 0) {
                mode = String.valueOf(Character.toLowerCase(c));
                break;
            }
        }
        return isPassword() ? "password|" + mode : mode;
    }
}
