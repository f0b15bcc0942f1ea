/*
 * Renders one call into the page by turning its session, banner and softkeys into JSON strings and
 * handing them to QtProvider under this page's id. update routes model notifications: a duration
 * change re-sends only the duration string, a session change re-sends the session and banner, and
 * any other flag goes to SLFullDisplay. setData and updateDuration both read the session from the
 * model behind view, so that model must be a SingleCallModel.
 */
package cip.callui;

import cip.app.Feature;
import cip.comp.Banner;
import cip.comp.SLFullDisplay;
import cip.qt.QtProvider;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Page view of one open call: the session as a one-entry session model, its banner, and its
 * softkeys with the softkey set attribute SingleCallModel chooses.
 */
public class SingleCallFullDisplay extends SLFullDisplay
{
    public SingleCallFullDisplay(String id)
    {
        super(id);
    }

    @Override
    protected void setData()
    {
        // The cast assumes the view's model is a SingleCallModel; any other model throws
        // ClassCastException here.
        SingleCallModel model = (SingleCallModel) view.getModel();
        SessionItemModel session = model.getSessionItem();
        // With no session nothing is sent, not even the banner, so the page keeps whatever it
        // showed before.
        if (session == null)
        {
            return;
        }
        JSONArray sessions = new JSONArray();
        JSONObject sessionObj = session.makeJsonObject();
        // The page always holds exactly one entry, at index 0.
        sessionObj.put("index", 0);
        sessions.add(sessionObj);
        QtProvider.setPageSessionModel(getPageId(), sessions.toJSONString());

        // A null banner sends nothing, which leaves the previous page information in place rather
        // than clearing it.
        Banner banner = model.getPageBanner();
        if (banner != null)
        {
            QtProvider.setPageInformation(getPageId(), banner.makeJsonObject().toJSONString());
        }
    }

    protected void updateDuration()
    {
        SessionItemModel session = ((SingleCallModel) view.getModel()).getSessionItem();
        if (session != null)
        {
            // The 0 matches the entry index that setData gives the single session.
            QtProvider.setPageSessionModel(getPageId(), session.getDurationJsonString(0));
        }
    }

    @Override
    public void update(int flags)
    {
        // 26 refreshes only the duration and 27 the whole session; other flags go to the base.
        if (flags == SingleCallModel.FIELD_DURATION)
        {
            updateDuration();
        }
        else if (flags == SingleCallModel.FIELD_SESSION)
        {
            setData();
        }
        else
        {
            super.update(flags);
        }
    }

    @Override
    protected void setSoftkey(Feature[] features)
    {
        JSONArray skArray = new JSONArray();
        // Null slots are skipped but still advance i, so skIndex keeps the slot position: features
        // [A, null, B] send skIndex 0 and 2. A null array sends an empty skList.
        for (int i = 0; features != null && i < features.length; i++)
        {
            if (features[i] != null)
            {
                JSONObject sk = new JSONObject();
                sk.put("skIndex", i);
                sk.put("skLabel", features[i].getLabel());
                sk.put("skFeature", features[i].getSkFeatureId());
                sk.put("skEnabled", features[i].getEnabled());
                skArray.add(sk);
            }
        }
        JSONObject skSet = new JSONObject();
        skSet.put("skList", skArray);
        skSet.put("skListAttr", view.getModel().getSoftkeySetAttr());
        QtProvider.setPageSoftkeys(getPageId(), skSet.toJSONString());
    }
}
