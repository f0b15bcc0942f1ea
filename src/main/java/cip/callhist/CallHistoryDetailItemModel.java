/*
 * Wraps one call history item as a list item whose JSON form carries that call's name, number,
 * date, time, disposition, description and duration. Each makeJsonObject call reads these values
 * from the wrapped item at that moment, so the JSON reflects the item's current state.
 */
package cip.callhist;

import cip.comp.ListItemModel;

import org.json.simple.JSONObject;

/**
 * Model for list item listing all detailed information about a call.
 */
public class CallHistoryDetailItemModel extends ListItemModel {
    private CallHistoryItemModel currentItemModel;

    /**
     * Detailed call info item
     * @param currentItemModel is the current call history item
     */
    public CallHistoryDetailItemModel(CallHistoryItemModel currentItemModel) {
        super("", 0, "", "", null, true, false);
        // The type is set after the super call and is sent as the JSON "type" field.
        type = 10;
        this.currentItemModel = currentItemModel;
    }

    @Override
    @SuppressWarnings({ "unchecked" })
    public JSONObject makeJsonObject() {
        JSONObject outerObj = new JSONObject();
        outerObj.put("index", index);
        outerObj.put("type", type);
        outerObj.put("callName", currentItemModel.getPrimaryLabel());
        outerObj.put("dn", currentItemModel.getSecondaryLabel());
        outerObj.put("hg", currentItemModel.getSecondaryExtraLabel());
        outerObj.put("date", currentItemModel.getCallDate(false));
        outerObj.put("time", currentItemModel.getCallTimeHM());
        outerObj.put("disposition", currentItemModel.getDisposition());
        outerObj.put("desc", currentItemModel.getDescription());
        outerObj.put("duration", currentItemModel.getCallDuration());
        // No avatar is provided, so this field is always an empty string.
        outerObj.put("avatar", "");
        return outerObj;
    }
}
