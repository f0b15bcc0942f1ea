/*
 * Turns the call sessions in the view's model into JSON arrays and pushes them to the Qt page
 * through QtProvider. It can send the full list, one changed item, or a changed range. Item JSON
 * comes from each SessionItemModel. After a single-item or range push the change mask is cleared,
 * so later pushes start from a fresh mask. Selection is forwarded to the page by index. Softkeys
 * are passed to the superclass only when there are some or the device supports touch.
 */
package cip.callui;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.qt.QtProvider;
import cip.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class AllCallsListFullDisplay extends CallListFullDisplay
{

    public AllCallsListFullDisplay(String pageId)
    {
        super(pageId);
    }
    
    protected String getDataListInJson()
    {
        List callList = view.getModel().getList().get();
        JSONArray dataList = new JSONArray();
        if(callList.size() == 0)
        {
            return "[]";
        }
        JSONObject jsonObject = null;
        for(int i = 0; i<callList.size(); i++)
        {
            jsonObject = ((SessionItemModel)callList.get(i)).makeCallListJsonObject();
            // Each entry of the full list gets its list position under "index"; the single-item
            // and range updates add no index here.
            jsonObject.put("index", i);
            dataList.add(jsonObject);
        }
        return dataList.toJSONString();
    }

    public void updateItem(int index)
    {

        List callList = view.getModel().getList().get();

        SessionItemModel sessionItem = (SessionItemModel)callList.get(index);
        JSONObject jsonItem = sessionItem.makeChangedCallListJsonObject();
        JSONArray dataList = new JSONArray();
        dataList.add(jsonItem);
        QtProvider.updatePageDataListModel(this.getPageId(), dataList.toString());
        // Clearing the mask after the push leaves only changes made afterwards flagged for the
        // next update.
        sessionItem.clearChangeMask();
    }

    @Override 
    protected void updateListItems(int startIndex, int endIndex)
    {
        List callList = view.getModel().getList().get();
        // Out-of-range bounds skip the update rather than clamping; endIndex is exclusive, so
        // start 2 and end 5 on a list of six sends items 2, 3 and 4.
        if(startIndex >= callList.size() || endIndex > callList.size())
        {
            return;
        }
        JSONArray dataList = new JSONArray();
        JSONObject item = null;
        String aJsonString = null;
       
        for(int i = startIndex; i < endIndex; i++) 
        {   
            item = ((SessionItemModel)callList.get(i)).makeChangedCallListJsonObject();
            dataList.add(item);
               
        }
        aJsonString = dataList.toJSONString();
        QtProvider.updatePageDataListModel(this.getPageId(), aJsonString);  

        view.getModel().clearDataChangeMask();
    }
    
    protected void setSelectedIndex(int index)
    {          
        QtProvider.setPageSelectedIndex(this.getPageId(), index);   
    }


    protected void setSoftkey(Feature[] features)
    {
        // With no features on a non-touch device the softkey row is left as it was.
        if (features.length > 0 || DeviceInputCapabilities.supportsTouch())
        {
            super.setSoftkey(features);
        }
    }
}
