/*
 * Shows a fixed warning whose title, prompt and text come from the phrase table, with Proceed and
 * Cancel features separated by an empty slot. Proceed makes the authenticated request, Cancel
 * sends the remove event, and any other feature goes to the base handler. processResponse
 * registers itself as the TextAreaIF data source without calling the base processing.
 */
package cip.srvc;

import cip.app.Feature;
import cip.dir.TextAreaIF;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.l10n.PhraseTags;
import cip.xsi.XmlDisplayableObject;

class XsiWarnResponse extends XsiResponseAdapter
implements TextAreaIF
{

	XsiWarnResponse(XsiRequestor xsirequestor, HttpClientResponse httpclientresponse, XmlDisplayableObject xmldisplayableobject)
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
		text = PhraseTags.getPhraseText(1171);
		Feature features[] = {
				Features.createApplicationFeature(Features.PROCEED), null, Features.createApplicationFeature(Features.CANCEL)
		};
		setTitle(PhraseTags.getPhraseText(1172));
		setPrompt(PhraseTags.getPhraseText(1173));
		setDefaultFeatures(features);
		setData(this);
	}

	public String getText()
	{
		return text;
	}

	void featureInvoked(Feature feature, int index)
	{
		Object data = feature.getData();
		// Features are matched by the identity of their data object, not by equality.
		if(data == Features.PROCEED)
			makeHttpAuthRequest();
		else
		if(data == Features.CANCEL)
			sendRemoveMeEvent();
		else
			super.featureInvoked(feature, index);
	}

	private String text;
}
