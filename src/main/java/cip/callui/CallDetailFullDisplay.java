/*
 * Fills the call detail page. The base class supplies the page list, then the party labels of the
 * detail model are sent to the Qt page as one JSON object keyed callName, callNumber,
 * alternateNumber, huntName and calText.
 */
package cip.callui;

import cip.comp.SLFullDisplay;
import cip.qt.QtProvider;

import org.json.simple.JSONObject;

/**
 * Page view of the call detail: the detail row (type, time, duration) as the page list, and the
 * party labels of CallDetailModel as page information.
 */
public class CallDetailFullDisplay extends SLFullDisplay
{
    public CallDetailFullDisplay(String id)
    {
        super(id);
    }

    @Override
    protected void setData()
    {
        // The base data is set first, then the page information is added for the same page id.
        super.setData();
        CallDetailModel model = (CallDetailModel) view.getModel();
        JSONObject info = new JSONObject();
        info.put("callName", nonNull(model.getNameLabel()));
        info.put("callNumber", nonNull(model.getNumberLabel()));
        info.put("alternateNumber", nonNull(model.getAlternateNumLabel()));
        info.put("huntName", nonNull(model.getHuntNameLabel()));
        info.put("calText", nonNull(model.getCalLabel()));
        QtProvider.setPageInformation(getPageId(), info.toJSONString());
    }

    /**
     * Turns a missing label into an empty string so that every key is always present in the JSON.
     */
    private static String nonNull(String s)
    {
        return s == null ? "" : s;
    }
}
