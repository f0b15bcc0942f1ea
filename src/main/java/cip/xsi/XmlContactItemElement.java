/*
 * Reads one user entry of a directory search answer, exposing ten optional text elements through
 * trimmed getters. Every getter goes through string(), so a missing value comes back as "".
 * getName and getNumber pick the first non-empty value from fixed fallback orders.
 */
package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A "user" of a directory (UDS) search answer: names, numbers, mail, directory URI and
 * department.
 */
public class XmlContactItemElement extends XmlElement {
    private static final String USER_NAME = "userName";
    private static final String DISPLAY_NAME = "displayName";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String HOME_NUMBER = "homeNumber";
    private static final String MOBILE_NUMBER = "mobileNumber";
    private static final String EMAIL = "email";
    private static final String DIRECTORY_URI = "directoryUri";
    private static final String DEPARTMENT = "department";

    public XmlContactItemElement(XmlPathName name) {
        super(name);
    }

    /**
     * All ten elements are optional, and each has "" as its default.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(USER_NAME, false, 0, 256, ""),
            new StringValue.ElementFactory(DISPLAY_NAME, false, 0, 256, ""),
            new StringValue.ElementFactory(FIRST_NAME, false, 0, 256, ""),
            new StringValue.ElementFactory(LAST_NAME, false, 0, 256, ""),
            new StringValue.ElementFactory(PHONE_NUMBER, false, 0, 256, ""),
            new StringValue.ElementFactory(HOME_NUMBER, false, 0, 256, ""),
            new StringValue.ElementFactory(MOBILE_NUMBER, false, 0, 256, ""),
            new StringValue.ElementFactory(EMAIL, false, 0, 256, ""),
            new StringValue.ElementFactory(DIRECTORY_URI, false, 0, 256, ""),
            new StringValue.ElementFactory(DEPARTMENT, false, 0, 256, "")
        });
    }

    /**
     * Trims each value and turns an IllegalArgumentException from the lookup into "", so
     * whitespace-only values count as empty in the fallbacks.
     */
    private String string(String name) {
        try {
            return getStringElement(name).trim();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The display name; else first and last name; else the user name.
     */
    public String getName() {
        String name = string(DISPLAY_NAME);
        if (name.length() == 0) {
            // For example, an empty display name with first name "Ann" and no last name gives
            // "Ann", because the joining space is trimmed away. When both parts are empty, " "
            // trims to "" and the user name is tried next.
            name = (string(FIRST_NAME) + " " + string(LAST_NAME)).trim();
        }
        if (name.length() == 0) {
            name = string(USER_NAME);
        }
        return name;
    }

    /**
     * The number to dial: the work number, else mobile, else home, else the directory URI.
     */
    public String getNumber() {
        // The first non-empty value wins, so a work number hides the mobile number, and the
        // directory URI is used only when all three numbers are empty.
        String[] order = { PHONE_NUMBER, MOBILE_NUMBER, HOME_NUMBER, DIRECTORY_URI };
        for (int i = 0; i < order.length; i++) {
            String n = string(order[i]);
            if (n.length() != 0) {
                return n;
            }
        }
        return "";
    }

    /**
     * The single-value getters apply the same trimming and the same "" fallback as the choices
     * above.
     */
    public String getPhoneNumber() {
        return string(PHONE_NUMBER);
    }

    public String getHomeNumber() {
        return string(HOME_NUMBER);
    }

    public String getMobileNumber() {
        return string(MOBILE_NUMBER);
    }

    public String getMail() {
        return string(EMAIL);
    }

    public String getDirectoryUri() {
        return string(DIRECTORY_URI);
    }

    public String getDepartment() {
        return string(DEPARTMENT);
    }
}
