/*
 * Holds one static table that pairs each recognized top-level element name with the document class
 * built for it. The table gathers classes from this package, cip.setg and cip.xml, and each entry
 * is constructed once when the class is initialized. The "users" entry maps that element to
 * XmlContactObject, whose own factories describe the "user" children inside it. Element names are
 * matched exactly as written, mixing a "CiscoIPPhone" prefix style with lower camel case names
 * such as "setRingTone".
 */
package cip.xsi;

import cip.setg.XmlSetBackground;
import cip.setg.XmlSetRingTone;
import cip.setg.XmlSetRingTonePreview;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlGetDeviceCapsObject;
import cip.xml.XmlStartMediaObject;
import cip.xml.XmlStopMediaObject;

public class XsiConstants
{
	/* The XML objects we recognize, keyed by the name of the object (top element). */
	public final static XmlDocumentFactory[] SUPPORTED_OBJECTS = new XmlDocumentFactory[] {
		new XmlDocumentFactory("CiscoIPPhoneMenu", XmlMenuObject.class),
		new XmlDocumentFactory("CiscoIPPhoneIconMenu", XmlIconMenuObject.class),
		new XmlDocumentFactory("CiscoIPPhoneIconFileMenu", XmlIconFileMenuObject.class),
		new XmlDocumentFactory("CiscoIPPhoneGraphicMenu", XmlGraphicMenuObject.class),
		new XmlDocumentFactory("CiscoIPPhoneGraphicFileMenu", XmlGraphicFileMenuObject.class),
		new XmlDocumentFactory("CiscoIPPhoneImage", XmlImageObject.class),
		new XmlDocumentFactory("CiscoIPPhoneImageFile", XmlImageFileObject.class),
		new XmlDocumentFactory("CiscoIPPhoneText", XmlTextObject.class),
		new XmlDocumentFactory("CiscoIPPhoneStatus", XmlStatusObject.class),
		new XmlDocumentFactory("CiscoIPPhoneStatusFile", XmlStatusFileObject.class),
		new XmlDocumentFactory("CiscoIPPhoneInput", XmlInputObject.class),
		new XmlDocumentFactory("CiscoIPPhoneDirectory", XmlDirectoryObject.class),
		new XmlDocumentFactory("CiscoIPPhoneExecute", XmlExecuteObject.class),
		new XmlDocumentFactory("setBackground", XmlSetBackground.class),
		new XmlDocumentFactory("setRingTonePreview", XmlSetRingTonePreview.class),
		new XmlDocumentFactory("setRingTone", XmlSetRingTone.class),
		new XmlDocumentFactory("getDeviceCaps", XmlGetDeviceCapsObject.class),
		new XmlDocumentFactory("startMedia", XmlStartMediaObject.class),
		new XmlDocumentFactory("stopMedia", XmlStopMediaObject.class),
		new XmlDocumentFactory("featuredata", FeatureData.XmlFeatureDataObject.class),
		new XmlDocumentFactory("users", XmlContactObject.class)
	};

	/**
	 * The only constructor is private, so this class serves purely as a holder of static data and
	 * cannot be instantiated from outside.
	 */
	private XsiConstants() {}
}
