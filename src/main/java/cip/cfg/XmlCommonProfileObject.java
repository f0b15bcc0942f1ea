/*
 * Reads the common profile section; each getter returns the parsed value, or its default when the
 * element is missing. The factory map extends the base class's map, so inherited nodes are kept.
 */
package cip.cfg;

import cip.xml.BooleanValue;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The common profile of a configuration: &lt;commonProfile&gt; with phonePassword,
 * backgroundImageAccess, defaultBackground and callLogBlfEnabled.
 */
public final class XmlCommonProfileObject extends XmlElement {

    private static final String PHONE_PASSWORD = "phonePassword";
    private static final String BACKGROUND_IMAGE_ACCESS = "backgroundImageAccess";
    private static final String DEFAULT_BACKGROUND = "defaultBackground";
    private static final String CALL_LOG_BLF_ENABLED = "callLogBlfEnabled";

    public XmlCommonProfileObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The password may hold up to 64 characters and is empty when absent. Background image
        // access defaults to true, so it stays allowed unless the profile turns it off. The BLF
        // setting accepts 0 to 255.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(PHONE_PASSWORD, false, 0, 64, ""),
            new BooleanValue.ElementFactory(BACKGROUND_IMAGE_ACCESS, false, true),
            new StringValue.ElementFactory(DEFAULT_BACKGROUND, false, 0, 256, ""),
            new IntegerValue.ElementFactory(CALL_LOG_BLF_ENABLED, false, 0, 255, 2)
        });
    }

    public String getPhonePassword() {
        return getStringElement(PHONE_PASSWORD);
    }

    public boolean getBackgroundImageAccess() {
        return getBooleanElement(BACKGROUND_IMAGE_ACCESS);
    }

    public String getDefaultBackground() {
        return getStringElement(DEFAULT_BACKGROUND);
    }

    /** @return the call log BLF setting, 2 when the profile gives none */
    public int getCallLogBlfEn() {
        return getIntegerElement(CALL_LOG_BLF_ENABLED);
    }
}
