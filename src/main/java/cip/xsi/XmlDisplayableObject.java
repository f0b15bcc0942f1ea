/*
 * Declares what every displayed object shares. That is a Title element, Prompt text, SoftKeyItem
 * and KeyItem children, and the appId, application event and keypadTarget attributes, all returned
 * as factories from getXmlNodeMap, which each subclass extends with its own. Getters read values
 * through the helpers string, integer, has and children. These turn a failed lookup into "", the
 * caller's default or false, so no IllegalArgumentException escapes to callers. Two values are not
 * part of the XML and are set from outside: the HTTP response the object came in, whose charset
 * getEncoding reports, and whether the application has the focus.
 */
package cip.xsi;

import cip.http.HttpClientResponse;
import cip.xml.ComplexElementFactory;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.List;

/**
 * Base of the objects a service shows: title, prompt, softkeys, keys, the application id and
 * the application event handlers (macros run when the application gains or loses the focus, is
 * minimized or closed).
 */
public class XmlDisplayableObject extends XmlDocument {
    /**
     * Package-visible so the element classes of this package bound their text and URL values by
     * the same numbers; changing one changes every factory that passes it.
     */
    static final int MAX_TEXT = 4000;
    static final int MAX_URL = 2048;
    /**
     * Upper counts passed to the SoftKeyItem and KeyItem factories; XmlSoftKeyElement's Position
     * range also tops out at 32.
     */
    static final int MAX_SOFTKEYS = 32;
    static final int MAX_KEYS = 32;

    private static final String TITLE = "Title";
    private static final String PROMPT = "Prompt";
    private static final String SOFTKEY = "SoftKeyItem";
    private static final String KEY = "KeyItem";
    private static final String APP_ID = "appId";
    private static final String ON_FOCUS_LOST = "onAppFocusLost";
    private static final String ON_FOCUS_GAINED = "onAppFocusGained";
    private static final String ON_MINIMIZED = "onAppMinimized";
    private static final String ON_CLOSED = "onAppClosed";
    private static final String KEYPAD_TARGET = "keypadTarget";

    /**
     * Stays null until setHttpResponse is called, and getEncoding returns "" while it is null.
     */
    private HttpClientResponse httpResponse = null;
    /**
     * Not read from the XML: a flag held only on this object, false until setAppFocusGained(true).
     */
    private boolean appFocusGained = false;

    public XmlDisplayableObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Subclasses pass this array to combine together with their own factories, so every
        // displayable object gets these parts. Attributes here are read with getStringAttribute
        // and elements with getStringElement, matching the factory kind.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(TITLE, XmlTitleElement.class, 0, 1),
            new StringValue.ElementFactory(PROMPT, false, 0, MAX_TEXT, ""),
            new ComplexElementFactory(SOFTKEY, XmlSoftKeyElement.class, 0, MAX_SOFTKEYS),
            new ComplexElementFactory(KEY, XmlKeyElement.class, 0, MAX_KEYS),
            new StringValue.AttributeFactory(APP_ID, false, 0, 256, ""),
            new StringValue.AttributeFactory(ON_FOCUS_LOST, false, 0, MAX_URL, ""),
            new StringValue.AttributeFactory(ON_FOCUS_GAINED, false, 0, MAX_URL, ""),
            new StringValue.AttributeFactory(ON_MINIMIZED, false, 0, MAX_URL, ""),
            new StringValue.AttributeFactory(ON_CLOSED, false, 0, MAX_URL, ""),
            new StringValue.AttributeFactory(KEYPAD_TARGET, false, 0, 64, "application")
        });
    }

    /** The value of a string element or attribute, "" when absent. */
    String string(String name, boolean attribute) {
        // Catching IllegalArgumentException makes every failed lookup read as "", so getters built
        // on this never throw it; the flag alone decides whether the name is looked up as an
        // attribute or an element.
        try {
            return attribute ? getStringAttribute(name) : getStringElement(name);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The value of an integer element, dflt when absent. */
    int integer(String name, int dflt) {
        // The fallback is chosen by each caller, for example -1 for LocationX and LocationY, and 0
        // for sizes and timers.
        try {
            return getIntegerElement(name);
        } catch (IllegalArgumentException e) {
            return dflt;
        }
    }

    /**
     * Reads the tag as an integer element and throws the value away, so it is true only when that
     * read succeeds; the status objects use it for Timer, LocationX and LocationY, whose factories
     * pass no default.
     */
    boolean has(String name) {
        try {
            getIntegerElement(name);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The children of a tag as an array of the given component type. */
    Object[] children(String name, Object[] into) {
        // toArray with a zero-length array of the wanted type returns a new array of that runtime
        // type, which is what lets callers cast the Object[] result to, say, XmlSoftKeyElement[];
        // every child under the name must be an instance of that type, or toArray throws
        // ArrayStoreException.
        List list = getElements(name);
        return list.toArray(into);
    }

    public XmlTitleElement getTitleElement() {
        // The TITLE factory is given XmlTitleElement.class, which the cast relies on; getTitle
        // treats a null result as no title.
        return (XmlTitleElement) getElement(TITLE);
    }

    public String getTitle() {
        XmlTitleElement t = getTitleElement();
        return t == null ? "" : t.getTitle();
    }

    public String getPrompt() {
        return string(PROMPT, false);
    }

    public XmlSoftKeyElement[] getSoftKeys() {
        return (XmlSoftKeyElement[]) children(SOFTKEY, new XmlSoftKeyElement[0]);
    }

    public XmlKeyElement[] getKeys() {
        return (XmlKeyElement[]) children(KEY, new XmlKeyElement[0]);
    }

    public String getAppId() {
        return string(APP_ID, true);
    }

    public String getOnAppFocusLost() {
        return string(ON_FOCUS_LOST, true);
    }

    public String getOnAppFocusGained() {
        return string(ON_FOCUS_GAINED, true);
    }

    public String getOnAppMinimized() {
        return string(ON_MINIMIZED, true);
    }

    public String getOnAppClosed() {
        return string(ON_CLOSED, true);
    }

    /**
     * Where key presses go: "application" (the default) lets keys without a KeyItem through.
     */
    public String getKeypadTarget() {
        return string(KEYPAD_TARGET, true);
    }

    public boolean getAppFocusGained() {
        return appFocusGained;
    }

    public void setAppFocusGained(boolean gained) {
        appFocusGained = gained;
    }

    public HttpClientResponse getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(HttpClientResponse response) {
        httpResponse = response;
    }

    /**
     * The charset of the response the object came in, "" when unknown.
     */
    public String getEncoding() {
        return httpResponse == null ? "" : httpResponse.getEncoding();
    }
}
