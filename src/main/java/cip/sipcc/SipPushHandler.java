/*
 * Parses an XML request text received through SIP call control and delivers it to the phone's XML
 * services. sendPush first offers the parsed document to XmlRegistry.executeXml and, when that
 * declines it, to the registered push listener, passing the same PendingElement. It returns false
 * when nothing received the document.
 */
package cip.sipcc;

import cip.push.IPushListener;
import cip.push.PendingElement;
import cip.push.XmlRegistry;
import cip.xml.XmlDocument;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;
import cip.xsi.XsiConstants;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Hands an XSI request the call server sent over SIP to the phone's XML
 * services, as a push from the server would be. The call server is trusted,
 * so no authentication is asked.
 */
class SipPushHandler
{
    /**
     * @param source where the request came from (1: the call server)
     * @param type the request type
     * @param appId the XSI application id
     * @param transId the transaction id
     * @param priority the display priority
     * @param instanceId the application instance
     * @param rootId the routing id
     * @param confId the conference id
     * @param featData the feature data
     * @param xmlData the XML document
     * @return true when a listener took the document
     */
    boolean sendPush(int source, int type, int appId, int transId, int priority, int instanceId,
                     int rootId, int confId, String featData, String xmlData)
    {
        // A null or whitespace-only document is rejected before parsing and logged with its appId.
        if (xmlData == null || xmlData.trim().length() == 0) {
            TraceDefaults.info("SipPushHandler", "sendPush", "empty XSI request appId=" + appId);
            return false;
        }
        XmlDocument doc;
        try {
            XmlParser parser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
            // The text is turned into UTF-8 bytes and parsed as UTF-8, so the declared encoding
            // matches the bytes; a parse failure is logged as a warning and gives false.
            doc = parser.parse(new ByteArrayInputStream(xmlData.getBytes(StandardCharsets.UTF_8)), true, "UTF-8");
        } catch (XmlParserException e) {
            TraceDefaults.warn("SipPushHandler", "sendPush", "parse error: " + e.getMessage());
            return false;
        }
        PendingElement pending = new PendingElement();
        if (XmlRegistry.executeXml(doc, pending)) {
            return true;
        }
        // Reached only when executeXml returned false.
        IPushListener listener = XmlRegistry.getPushListener();
        if (listener == null) {
            TraceDefaults.info("SipPushHandler", "sendPush", "no listener for " + doc.getClass().getName());
            return false;
        }
        listener.xmlPushed(doc, pending);
        return true;
    }
}
