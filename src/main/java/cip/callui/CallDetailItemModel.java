/*
 * A call-detail list row holding one call's direction, connect time and duration, serialised to
 * JSON; only the duration changes, through updateCallDuration.
 */
package cip.callui;

import cip.callagent.CallType;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.util.TimeFormat;

import java.util.Date;

import org.json.simple.JSONObject;

public class CallDetailItemModel extends ListItemModel
{		
	private final CallType		   callType;
	private final Date			   callTime;
	private       String           callDuration;
	
	public CallDetailItemModel(int index, CallType callType, Date callTime, String callDuration)
	{
		super("", index, "", "", null, true, false);
		// Fixed item type, written to JSON under "type".
		type = 12; 
		this.callType        		= callType;
		this.callTime				= callTime;
		this.callDuration			= callDuration;	
	}
	
	// to json
	public JSONObject makeJsonObject()
	{
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("type",  type);
		jsonObject.put("disposition",  getDisposition());
		jsonObject.put("desc",  getDescription());
		jsonObject.put("time", getFormatedDateString());    
		jsonObject.put("duration",  getCallDuration());
		
		return jsonObject;
	}
	
	// 1 = inbound, 2 = outbound
	public int getDisposition()
	{
		// Any type other than INBOUND, including UNKNOWN, reports 2.
		return callType.equals(CallType.INBOUND) ? 1 : 2;
	}
	
	public String getDescription() {
		return callType.equals(CallType.INBOUND) ? PhraseTags.getPhraseText(1343) : PhraseTags.getPhraseText(1341);
	}
	
	public String getFormatedDateString( )
	{
		// The connect time is passed to TimeFormat as epoch milliseconds.
		return TimeFormat.formatRelativeDateString(callTime.getTime(), true, true);
	}
	
	public void updateCallDuration(String callDuration)
	{
		this.callDuration = callDuration;
	}
	
	public String getCallDuration()
	{
		return callDuration;
	}
	
}
