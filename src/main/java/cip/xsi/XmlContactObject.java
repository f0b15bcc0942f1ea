/*
 * Models a contact-list XML document. getXmlNodeMap adds seven factories to the ones inherited
 * from XmlDocument: one builds an XmlContactItemElement for each "user" child, four read integer
 * attributes and two read string attributes. Both accessors read back the "user" elements under
 * the same CONTACT_ENTRY key, so that key must match the factory registration.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlContactObject
extends XmlDocument
{
	private static final String CONTACT_ENTRY = "user";

	private static final String URI = "uri";
	private static final String VERSION = "version";
	private static final String START = "start";
	private static final String REQUESTED_COUNT = "requestedCount";
	private static final String RETURNED_COUNT = "returnedCount";
	private static final String TOTAL_COUNT = "totalCount";

	/**
	 * Passed as the fourth argument to every factory except the totalCount one, which gets
	 * Integer.MAX_VALUE instead.
	 */
	public static final int MAX_COUNT = 255;

	@Override
	protected final XmlNodeFactory[] getXmlNodeMap()
	{
		return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
			new ComplexElementFactory(CONTACT_ENTRY, XmlContactItemElement.class, 0, MAX_COUNT),
			new StringValue.AttributeFactory(URI, false, 0, MAX_COUNT, ""),
			new StringValue.AttributeFactory(VERSION, false, 0, MAX_COUNT, ""),
			new IntegerValue.AttributeFactory(START, false, 0, MAX_COUNT),
			new IntegerValue.AttributeFactory(REQUESTED_COUNT, false, 0, MAX_COUNT),
			new IntegerValue.AttributeFactory(RETURNED_COUNT, false, 0, MAX_COUNT),
			new IntegerValue.AttributeFactory(TOTAL_COUNT, false, 0, Integer.MAX_VALUE)
		});
	}

	public final int getContactCount()
	{
		return this.getElements(CONTACT_ENTRY).size();
	}

	public final XmlContactItemElement[] getContactItems()
	{
		// toArray yields Object[], so the elements are copied into a typed array. An element of
		// any other class would make arraycopy throw ArrayStoreException, and with no "user"
		// elements the result is an empty array.
		Object[] objects = this.getElements(CONTACT_ENTRY).toArray();
		XmlContactItemElement[] items = new XmlContactItemElement[objects.length];
		System.arraycopy(objects, 0, items, 0, objects.length);
		return items;
	}

	public XmlContactObject(final XmlPathName path)
	{
		super(path);
	}
}
