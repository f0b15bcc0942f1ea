/*
 * Renders an incoming call page by turning the page's IncomingCallModel into JSON strings handed
 * to QtProvider. setData builds a one-entry session list from the model's session and strings, and
 * it pushes the banner when one exists. update uses the flag value to choose a duration-only
 * refresh, a full rebuild, or the parent's handling. Softkeys go out through this class's own JSON
 * builder, which adds the model's softkey set attributes.
 */
package cip.callui;

import cip.app.Feature;
import cip.comp.Banner;
import cip.comp.SLFullDisplay;
import cip.guiapp.GUICallStateMapper;
import cip.l10n.PhraseTags;
import cip.qt.QtProvider;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class IncomingCallFullDisplay extends SLFullDisplay
{

	public IncomingCallFullDisplay(String id)
	{	
		super(id);						
	}
		
	@Override
	protected void setData()
	{
		// The list always holds a single session entry at index 0 with type 13;
		// updateWhisperingDuration uses that same index 0.
		IncomingCallModel model = (IncomingCallModel) view.getModel();
		JSONArray sessionListModelArray = new JSONArray();
		JSONObject sessionModel0 = new JSONObject(); 
		sessionModel0.put("index", 0);
		sessionModel0.put("type", 13);
		sessionModel0.put("callName", model.preserveString0);
		sessionModel0.put("dn", model.preserveString1);
		sessionModel0.put("hg", model.preserveSubString1);
		// An empty line label gives an empty desc; otherwise the label is formatted through
		// PhraseTags.Fors.
		sessionModel0.put("desc", (model.lineLabel.equals("") ? "" : PhraseTags.Fors.toString(model.lineLabel)));
		sessionModel0.put("callForward", model.preserveString2);
		// Only intercom calls get the avatar and secure keys; for other calls these keys are
		// absent rather than false.
		if ( model.getSession().isIntercomCall() )
		{
			sessionModel0.put("avatar", "image://local/AVATAR_INTERCOM");
			sessionModel0.put("secure", model.getSession().isSecured());						
		}		
		sessionModel0.put("ignored",  model.getSession().isIgnored());
		sessionModel0.put("precedence", model.getSession().getCallPrecedenceLevel());
		sessionModel0.put("duration", model.getSession().getDuration(true));		
		sessionModel0.put("status",  model.getSession().getDisplayStatus());
		sessionModel0.put("callState", GUICallStateMapper.mapState(model.getSession().getCallState()));
		sessionModel0.put("CALText",model.getSession().getCallFeature().getCalDisplayText());
		sessionListModelArray.add(sessionModel0);
		QtProvider.setPageSessionModel(getPageId(), sessionListModelArray.toJSONString());
		//Setting banner information
        Banner bannerModel = ((IncomingCallModel) view.getModel()).getPageBanner();

		// No banner JSON is sent when the model has no banner.
		if (bannerModel != null)
		{
			QtProvider.setPageInformation(getPageId(), bannerModel.makeJsonObject().toJSONString());
		}
	}

	protected void updateWhisperingDuration()
	{
		SessionItemModel model = ((IncomingCallModel) view.getModel()).getSession();
		QtProvider.setPageSessionModel(getPageId(), model.getDurationJsonString(0));
	} 		

	@Override
	public void update(int flags)
	{	
		// Flag 26 refreshes only the duration and flag 27 rebuilds the whole session model; both
		// return without calling the parent, and every other flag goes to SLFullDisplay.update.
		if (flags == 26)
		{
			//for incoming call page, updating time, it is actually updating the duration 
			updateWhisperingDuration();
			return;
		}	
		else if (flags == 27)
		{
			setData();
			return;
		}
		else
		{
			super.update(flags);
		}
		
	}

	protected String makeIncomingSoftkeysJson(Feature[] feature)
	{
		int i;
		JSONObject jsonSoftKeySet = new JSONObject();
		JSONArray skFeatureArray = new JSONArray();

		// Null slots are skipped, but skIndex keeps the array position, so a feature array of [A,
		// null, C] yields entries with skIndex 0 and 2.
		for (i=0; i<feature.length; i++)
		{
			if (feature[i] != null)
			{
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("skIndex", i);
				jsonObj.put("skLabel", feature[i].getLabel());
				jsonObj.put("skFeature", feature[i].getSkFeatureId());
				jsonObj.put("skEnabled", feature[i].getEnabled());
				skFeatureArray.add(jsonObj);
			}				
		}

		    
		jsonSoftKeySet.put("skList", skFeatureArray);
		jsonSoftKeySet.put("skListAttr", ((IncomingCallModel) view.getModel()).getSoftkeySetAttr());
		return jsonSoftKeySet.toJSONString();
	}

	//override the default softkey function
	@Override
	protected void setSoftkey(Feature[] feature)
	{
		QtProvider.setPageSoftkeys(getPageId(), makeIncomingSoftkeysJson(feature));
	}
}
