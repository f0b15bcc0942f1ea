package cip.srvc;

import cip.setg.XmlSetBackground;
import cip.setg.XmlSetRingTone;
import cip.setg.XmlSetRingTonePreview;
import cip.xml.XmlGetDeviceCapsObject;
import cip.xml.XmlStartMediaObject;
import cip.xml.XmlStopMediaObject;
import cip.xsi.XmlContactObject;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuObject;
import cip.xsi.XmlImageFileObject;
import cip.xsi.XmlImageObject;
import cip.xsi.XmlInputObject;
import cip.xsi.XmlMenuObject;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;
import cip.xsi.XmlTextObject;

/**
 * Class that contains the capabilities of the device with respect to
 * XSI. The collection of XML objects that the device understands is
 * listed here (see Telephony.xsd).
 *
 */
public final class XsiCapabilities
{
	/**
	 * Since we use a restricted form of the SDK defined in the Telephony.xsd
	 * we list that version here
	 */
	public static final String XSI_SUPPORTED_SDK_VERSION = "8.5.1";
	/**
	 * Accept header value sent with XSI requests.
	 */
	public static final String XSI_ACCEPT_HEADER = "x-CiscoIPPhone/*, text/*,image/png,*/*";
	
	private XsiCapabilities(){}

	/**
	 * Get the XML objects supported by XSI
	 * see included Telephony.xsd
	 */
	public static Class[] getSupportedXmlClasses()
	{
		// A new array is built on every call, so callers may change it.
		return(new Class[] {
 				XmlMenuObject.class,
 				XmlIconMenuObject.class,
				XmlIconFileMenuObject.class,
				XmlGraphicMenuObject.class,
				XmlGraphicFileMenuObject.class,
				XmlImageObject.class,
				XmlImageFileObject.class,
				XmlTextObject.class, 
				XmlInputObject.class, 
				XmlDirectoryObject.class,
				XmlExecuteObject.class,
				XmlGetDeviceCapsObject.class,
				XmlContactObject.class});
	}

	/**
	 *  Check if the passed in class is supported
	 */
	public static boolean isSupportedXml(Class checkObject)
	{
		// Accepts a wider set than getSupportedXmlClasses, adding the setting, media and status
		// objects.
		if(checkObject == XmlTextObject.class || checkObject == XmlMenuObject.class
			 || checkObject == XmlIconMenuObject.class
			 || checkObject == XmlDirectoryObject.class || checkObject == XmlInputObject.class
			 || checkObject == XmlExecuteObject.class || checkObject == XmlGetDeviceCapsObject.class
			 || checkObject == XmlIconFileMenuObject.class || checkObject == XmlGraphicMenuObject.class 
			 || checkObject == XmlGraphicFileMenuObject.class || checkObject == XmlImageObject.class
			 || checkObject == XmlImageFileObject.class 
			 || checkObject == XmlSetBackground.class 
			 || checkObject == XmlSetRingTonePreview.class
			 || checkObject == XmlSetRingTone.class
			 || checkObject == XmlStartMediaObject.class
			 || checkObject == XmlStatusObject.class
			 || checkObject == XmlStatusFileObject.class
			 || checkObject == XmlStopMediaObject.class
			 || checkObject == XmlContactObject.class)
		{
				return(true);
		}
		else
		{
			return(false);
		}
	}

	/**
	*	The device supports icons
	*/
	public static boolean supportsIcons()
	{
		// Always true, so in MenuResponse the icon path depends only on the icon index.
		return(true);
	}

	/**
	*	The device does not support midlets used in the Execute object
	*/
	public static boolean supportsMidlets()
	{
		// Always false.
		return false;
	}

}
