/*
 * Builds the getDeviceCapsResponse XML by passing one StringBuffer through a chain of tag methods.
 * xmlToString creates the buffer, lets getPhysicalTag append the model number and display
 * geometry, and then lets getServicesTag append the browser accept headers. Model, language and
 * charset are read from the Property store, and display values from Layout, at each call, so the
 * text reflects settings at build time.
 */
package cip.xml;

import cip.layout.Layout;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.StringProperty;

/**
 * This class builds the getDeviceCapsResponse XML.
 */
public final class XmlDeviceCapsResponseObject extends XmlObject {

    private final void getAcceptCharSetTag(StringBuffer buffer) {
        // Both properties are cast straight to their expected types, so a property of a different
        // type throws ClassCastException.
        boolean supportsMixedCharSet = 
            ((BooleanProperty)Property.getProperty("device.callagent.unicodesupported")).getValue();
        String defaultCharSet = ((StringProperty)
                Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();

        buffer.append("<acceptCharset>");
        // With unicode support on and a default charset of iso-8859-1, this writes
        // "utf-8,iso-8859-1;q=0.8". With it off, it writes just "iso-8859-1".
        if (supportsMixedCharSet) {
            buffer.append("utf-8," + defaultCharSet + ";q=0.8");
        } else {
            buffer.append(defaultCharSet);
        }
        buffer.append("</acceptCharset>");
    }

    private final void getModelTag(StringBuffer buffer) {
        buffer.append("<modelNumber>");
        buffer.append(((StringProperty) Property.getProperty("device.settings.modelnumber")).getValue());
        buffer.append("</modelNumber>");
    }


    private final void getDisplayTag(StringBuffer buffer) {
        buffer.append("<display width=\"");
        buffer.append(Layout.getScreenWidth());
        buffer.append("\" height=\"");
        buffer.append(Layout.getScreenHeight());
        buffer.append("\" bitDepth=\"");
        buffer.append(Layout.getBitDepth());
        buffer.append("\" isColor=\"");
        buffer.append((Layout.isColor() ? "true": "false"));
        buffer.append("\"/>");
    }

    public final void getPhysicalTag(StringBuffer buffer) {
        buffer.append("<physical>");
        getModelTag(buffer);
        getDisplayTag(buffer);
        buffer.append("</physical>");
    }


    private final void getAcceptTag(StringBuffer buffer) {
        buffer.append("<accept>x-CiscoIPPhone/*, text/*,image/png,*/*</accept>");
    }

    private final void getAcceptLangTag(StringBuffer buffer) {
        buffer.append("<acceptLanguage>");
        buffer.append(((StringProperty) Property.getProperty("device.settings.config.localization.userlocale.languagecode")).getValue());
        buffer.append("</acceptLanguage>");
    }

    private final void getBrowserTag(StringBuffer buffer) {
        buffer.append("<browser>");
        getAcceptTag(buffer);
        getAcceptLangTag(buffer);
        getAcceptCharSetTag(buffer);
        buffer.append("</browser>");
    }

    public final void getServicesTag(StringBuffer buffer) {
        buffer.append("<services sdkVersion=\"");
        // The sdkVersion attribute is a fixed literal, not read from any property.
        buffer.append("8.5.1");
        buffer.append("\">");

        getBrowserTag(buffer);

        buffer.append("</services>");
    }


    /**
     * This method constucts a string with the contents of the object.
     */
    @Override
    public final String xmlToString() {
        // The physical section is always written before the services section inside the root
        // element.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<getDeviceCapsResponse>");
        getPhysicalTag(buffer);
        getServicesTag(buffer);
        buffer.append("</getDeviceCapsResponse>");

        return buffer.toString();
    }
}
