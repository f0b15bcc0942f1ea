/*
 * Shows a text response as one list item holding the display object's text, with the back feature
 * set as default. processResponse reads the text before the base processing, wraps it in a single
 * ListItemModel, sets the list and registers itself as the TextAreaIF data source. dispose clears
 * the list before the base dispose.
 */
package cip.srvc;

import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.dir.TextAreaIF;
import cip.http.HttpClientResponse;
import cip.util.ListValue;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlTextObject;

final class XsiTextResponse extends XsiResponseAdapter
implements TextAreaIF
{

	XsiTextResponse(XsiRequestor xsirequestor, HttpClientResponse httpclientresponse, XmlDisplayableObject xmldisplayableobject)
	{
		super(xsirequestor, httpclientresponse, xmldisplayableobject);
		text = "";
	}

	public int getResponseType()
	{
		return 8;
	}

	void processResponse()
	{
		// The cast throws ClassCastException unless the display object is an XmlTextObject.
		text = ((XmlTextObject)xsiDispObject).getText();
		setDefaultFeatures(MenuFeatureSets.backFeatureSet);
		super.processResponse();
		ListValue listvalue = new ListValue();
		ListItemModel listitemmodel = new ListItemModel(0, "", 0, text, "", null, true, false);
		XsiTextResponse response = this;
		
	    listvalue.addLast(listitemmodel);
		response.setList(listvalue.get(), false);
		
		setData(this);
	}

	public String getText()
	{
		return text;
	}

	public void dispose()
	{
		removeAllList();
		super.dispose();
	}

	private String text;
}
