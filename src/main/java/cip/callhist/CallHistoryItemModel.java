/*
 * Wraps one call history record as a list row, holding name, number, URI, disposition, time and
 * line next to the underlying CallHistoryItem. loadCallLabels turns these into primary and
 * secondary row text, which makeJsonObject publishes and searchCallHistory searches, so labels
 * must be loaded before a text search means anything. Rows are merged by a caller through
 * matchGroupingCriteria and setCombinedCallCount, and the merged count then shows as a suffix such
 * as "(3)". compareTo orders rows newest first.
 */
package cip.callhist;

import cip.callagent.CallHistoryProperty;
import cip.callagent.CallHistoryProperty.CallHistoryItem;
import cip.callagent.CallPartyId;
import cip.callui.CallUi;
import cip.l10n.PhraseTags;
import cip.snf.BLFSubscriptionData;
import cip.srch.SearchListItemModel;
import cip.util.StringUtil;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.simple.JSONObject;

public class CallHistoryItemModel extends SearchListItemModel
{
    private final String callName;
    private final String callNumber;
    private final String callUri;
    private final int disposition;
    private final Date callTime;
    private final int lineInstance;

    private final CallHistoryProperty.CallHistoryItem callHistoryItem;
    /**
     * Number of calls merged into this row, set from outside through setCombinedCallCount; it
     * stays 0 until then, and 0 or 1 adds neither a suffix nor the extra voice label.
     */
    private int combinedCallCount;
    private boolean isTelem;
    private int triggerCombineRowText = 0;

    /**
     * Row text filled by loadCallLabels and empty until then, so searchCallHistory on a fresh
     * model only matches empty input.
     */
    private String primaryRowText = "";
    private String secondRowText = "";
    private String secondRowTextExtra = "";
    private int sdaType = -1; // -1 means no SDA type set

    /**
     * callName also goes to the base model, and the type parameter lands in the inherited type
     * field, which makeJsonObject publishes and which decides whether sdaType is included.
     */
    public CallHistoryItemModel(int type,String callName, String callNumber, String callUri, int disposition, Date callTime, int lineInstance, CallHistoryItem callHist, BLFSubscriptionData tileData, boolean isTelem)
    {
        super(callName, tileData);
        this.type = type;
        this.callName = callName;
        this.callNumber = callNumber;
        this.callUri = callUri;
        this.disposition = disposition;
        this.callTime = callTime;
        this.lineInstance = lineInstance;
        this.callHistoryItem = callHist;
        this.isTelem = isTelem;
    }

    public CallHistoryItemModel(String callName, String callNumber, String callUri, int disposition, Date callTime, int lineInstance, CallHistoryItem callHist, BLFSubscriptionData tileData, boolean isTelem)
    {
        this(10, callName, callNumber, callUri, disposition, callTime, lineInstance, callHist, tileData, isTelem);
        
    }

    // For SDA items.
    public CallHistoryItemModel(String callName, String callNumber, String callUri, int disposition, Date callTime, int lineInstance, CallHistoryItem callHist, BLFSubscriptionData tileData, boolean isTelem, int sdaType)
    {
        // makeJsonObject writes sdaType only for type 28, so SDA rows must come through this
        // constructor to carry it.
        this(28, callName, callNumber, callUri, disposition, callTime, lineInstance, callHist, tileData, isTelem);
        this.sdaType = sdaType;
    }
    
    public int getItemType()
    {
        return type;
    }
    
    public int getLineType()
    {
        return 1;
    }
    
    public String getCallDuration()
    {
        String duration = callHistoryItem.getFormattedCallDuration();
        return (duration == null) ? "" : duration;
    }
    
    @Override
    public String getName()
    {
        // A null or empty name falls back to phrase 879, so grouping, labels and display
        // formatting all see that phrase instead of an empty name.
        return (callName == null || callName.length() == 0) ? PhraseTags.getPhraseText(879): callName;
    }

    public String getDn()
    {
        return callNumber;
    }

    public String getUri()
    {
        return callUri;
    }

    public String getDisplayString()
    {
        // The branch tests the history item's own disposition, not the disposition field. For
        // disposition 2 the URI is returned when the call was dialed by URI and the URI is
        // non-empty, otherwise the number; any other disposition formats name, number and URI
        // through CallPartyId.
        if (callHistoryItem.getCallDisposition() == 2)
        {
            if ((callHistoryItem.isDialByUri()) && (callUri.length() > 0))
            {
                return callUri;
            }
            else
            {
                return callNumber;
            }
        }
        else
        {
            return new CallPartyId(getName(), callNumber, "", callUri).getCallPartyDisplay();
        }
    }

    // subclasses may override this to supply the original dial string
    protected String getOriginalDialString()
    {
        return getDisplayString();
    }
    
    // the flag does not change the returned dial string
    public String getDialString(boolean sysSpeeddialInProtectedMode)
    {
        if (sysSpeeddialInProtectedMode)
        {
            return getOriginalDialString();
        }
        else
        {
            return getOriginalDialString();
        }
    }

    public int getDisposition()
    {
        return disposition;
    }
    
    public boolean getIsTelem()
    {
        return isTelem;
    }

    public String getDescription()
    {
    	// Disposition 0 ignores the remote flag, while 1 and every other value pick one of two
    	// phrases by it; getLabelVF compares against these exact phrases.
    	boolean isRemoteEqp = callHistoryItem.isRemote();
        if (disposition == 0)
        {
            return PhraseTags.getPhraseText(1342);
        }
        
        if (disposition == 1)
        {
            return isRemoteEqp ? PhraseTags.getPhraseText(1345) : PhraseTags.getPhraseText(1343);
        }

        return isRemoteEqp ? PhraseTags.getPhraseText(1344): PhraseTags.getPhraseText(1341);
    }
    
    // empty unless the all-calls or alerting-calls filter is active
    public String getSubDescription()
    {
        if (!CallUi.getCallUIModel().isActiveFilterAllCalls() && !CallUi.getCallUIModel().isActiveFilterAlertingCalls())
            return ""; 
        
        // disposition 2 shows "From" rather than "on"
        if(disposition == 2)
            return PhraseTags.FROM_LINE.toString(callHistoryItem.getDn());
        else
        return PhraseTags.ON_LINE.toString(callHistoryItem.getDn());
    }

    public String getSdaDescription()
    {
        // sdaType 0 and 1 have their own phrases; any other value, including the default -1 of
        // non-SDA rows, gets the third.
        switch (sdaType) {
            case 0:
                return PhraseTags.getPhraseText(4510);
            case 1:
                return PhraseTags.getPhraseText(5234);
            default:
                return PhraseTags.getPhraseText(8216);
        }
    }

    public Date getCallTime()
    {
        return callTime;
    }

    public int getLineInstance()
    {
        return lineInstance;
    }

    public CallHistoryItem getCallHistoryItem()
    {
        return callHistoryItem;
    }

    public String getCombinedCallCount()
    {
        // Multi-leg items never show a count. Otherwise 0 or 1 gives an empty string, 5 gives
        // "(5)", and anything from 100 upward is capped at "(99)".
        String combinedCalls = "";
        if (callHistoryItem.getCallerIdCount() != 2)
        {
            if ((combinedCallCount > 1) && combinedCallCount < 100)
            {
                combinedCalls = "(" + combinedCallCount + ")";
            }
            else if (combinedCallCount >= 100)
            {
                combinedCalls = "(99)";
            }
        }

        return combinedCalls;
    }

    public void setCombinedCallCount(int callCount)
    {
        combinedCallCount = callCount;
    }

    @SuppressWarnings("unchecked")
    @Override
    public JSONObject makeJsonObject()
    {
        JSONObject jo = new JSONObject();
        jo.put("index", index);
        jo.put("type", type);

        // Labels are rebuilt on each serialization, and the callName, dn and hg keys carry the
        // computed row text, not the raw fields.
        loadCallLabels();
        jo.put("callName", primaryRowText);
        jo.put("dn", secondRowText);
        if (type == 28)
        {
            jo.put("sdaType", sdaType);
        }
        jo.put("disposition", disposition);
        jo.put("hg", secondRowTextExtra);
        jo.put("time", getCallTimeHM());
        // Passing true leaves the date empty for calls made today.
        jo.put("date", getCallDate(true));
        jo.put("desc", getDescription());
        jo.put("avatar", "");

        return jo;
    }

    public boolean isMultiLeg()
    {
        return callHistoryItem.getCallerIdCount() == 2;
    }

    @Override
    public int compareTo(Object obj)
    {
        // Compares the other item's time to this one's, reversing the natural order, so a 10:00
        // call sorts ahead of a 9:00 call; a non-CallHistoryItemModel argument throws
        // ClassCastException.
        return (int)((CallHistoryItemModel) obj).getCallTime().compareTo(getCallTime());
    }
    
    //grouping rule:
    //neither item is multi-leg or a hunt call, and name, dn and uri match,
    //missed calls group only with missed calls,
    //other calls need equal display strings
    public boolean matchGroupingCriteria(CallHistoryItemModel other)                           
    {                                                                                                               
        if ( (callHistoryItem.getCallerIdCount() != 2  && callHistoryItem.getHuntPilotNumber().equalsIgnoreCase("") )   &&
		   ( (other.getCallHistoryItem().getCallerIdCount() != 2) && (other.getCallHistoryItem().getHuntPilotNumber().equalsIgnoreCase("") ) ))
        {           
            // At least one of number or URI must be non-empty, so two rows with blank number and
            // URI stay apart even with equal names; names go through getName, so two empty names
            // both become phrase 879 and compare equal.
            if( ((!callNumber.equalsIgnoreCase("")) || (!callUri.equalsIgnoreCase("")))  &&                                                            
                (callNumber.equals(other.getDn()))   && getName().equals(other.getName()) &&  callUri.equals(other.getUri()) )                         
            {  
                // Example: missed (0) against received (1) reaches the else branch and fails since
                // 0 != 1, while two missed calls match without comparing display strings.
                if ((disposition != 0)  && (other.getDisposition() != 0))
                {
                    if (getDisplayString().equals(other.getDisplayString()))
                        return true;
                }
                else if (disposition == other.getDisposition())
                    return true;
            }
        }

        return false;
    }
    

    public String getModelInfoItemName()
    {
        return getName() + getCombinedCallCount();
    }

    public String getModelInfoItemValue()
    {
        String dateTimeStr = TimeFormat.formatRelativeDateString(getCallTime().getTime(), true, true);
        return getDn() + ", " + dateTimeStr;
    }

    public boolean isHunt()
    {
        // A call counts as hunt when either the pilot number or the pilot name is set, whereas
        // grouping checks only the number.
        return !callHistoryItem.getHuntPilotNumber().equals("") || !callHistoryItem.getHuntPilotName().equals("");
    }

    public String getHuntLabel()
    {
    	String huntLabel = "";
    	if (isHunt())
    	{
            String huntPilotName = callHistoryItem.getHuntPilotName();
            String huntPilotNumber = callHistoryItem.getHuntPilotNumber();
            // With a pilot name the text is name, space, number, e.g. "Sales 5000"; without one it
            // is just the number.
            huntLabel = PhraseTags.HuntGroup.toString((huntPilotName.length() > 0)  ? (huntPilotName + " " + huntPilotNumber): huntPilotNumber);
    	}

    	return huntLabel;
    }

    public boolean matchCallHistory(String input)
    {
        // Case-insensitive prefix match on the display string: "ali" matches "Alice" but not
        // "Malice".
        input = input.toLowerCase();
        String target = getDisplayString();
        target = target.toLowerCase();
        return target.startsWith(input);
    }

    public boolean searchCallHistory(String input)
    {
        // Case-insensitive substring match over the three row text fields; empty input always
        // matches because indexOf of an empty string is 0.
        input = input.toLowerCase();
        
        if ( (primaryRowText.toLowerCase()).indexOf(input) != -1
          || (secondRowText.toLowerCase()).indexOf(input) != -1
          || (secondRowTextExtra.toLowerCase()).indexOf(input) != -1 )
        {
            return true;
        }
        return false;
    }
    
    @Override
    public Collection getLabelVF()
    {
        Collection callRowLabels = new ArrayList();

        //Adding label for disposition
        String desc = getDescription();
        if (desc.equals(PhraseTags.getPhraseText(1345)) || desc.equals(PhraseTags.getPhraseText(1343)))
        {
            callRowLabels.add(PhraseTags.getPhraseText(3921));
        }
        else if (desc.equals(PhraseTags.getPhraseText(1344)) || desc.equals(PhraseTags.getPhraseText(1341)))
        {
            callRowLabels.add(PhraseTags.getPhraseText(5379));
        }
        else
        {
            callRowLabels.add(PhraseTags.getPhraseText(5381));
        }

        //Adding the label for primary row (callName or DN)
        String primaryRowLabel = getName();
        if (null != primaryRowLabel && primaryRowLabel.length() > 0)
        {
            //Check if unavailable. Voice feedback for unavailable should read the number.
            if (primaryRowLabel.equals(PhraseTags.getPhraseText(879)))
            {
                // Each character of the number becomes its own label so voice feedback reads the
                // digits one by one, e.g. "123" yields "1", "2", "3".
                char[] numberDigits = getDn().toCharArray();

                for (int i = 0; i < numberDigits.length; i++)
                {
                    callRowLabels.add(Character.toString(numberDigits[i]));
                }
            }
            else
            {
                callRowLabels.add(primaryRowLabel);
            }
        }

        // check if the call was combined and add the label accordingly
        if (combinedCallCount > 1)
        {
            callRowLabels.add(PhraseTags.getPhraseText(5380));
        }

        if (callRowLabels.isEmpty())
        {
            TraceDefaults.traceInterface.warn(getClass().getName(), "getLabelVF - ", "could not fetch label");
        }

        return callRowLabels;
    }

    
    public void setTriggerCombineRowText(int triggerCombineRowText)
    {
        this.triggerCombineRowText = triggerCombineRowText;
    }
    
    /**
     * Puts a readable name first with the display string below, e.g. "Alice" with 3 merged calls
     * gives "Alice (3)" over "1000". A hunt label replaces the second row when name and display
     * string are equal, otherwise it goes to the extra row. An empty name, or one equal to phrase
     * 3995 or 879, puts the display string first and the hunt label, or nothing, second.
     */
    public void loadCallLabels()
    {
        String name = getName();
        String dn = getDisplayString();
        String hunt = getHuntLabel();
        String combinedCount = getCombinedCallCount();
        combinedCount = (combinedCount!= "") ? " " + combinedCount : "";
        
        boolean isNamePrivate = (name.equalsIgnoreCase(PhraseTags.getPhraseText(3995)) ||
                                 name.equalsIgnoreCase(PhraseTags.getPhraseText(879)) ? true : false);
    
        if (!StringUtil.isEmpty(name) && !isNamePrivate )
        {
            primaryRowText = name + combinedCount;
            if (StringUtil.isEmpty(hunt))
            {
                secondRowText = dn;
            }
            else
            {
                if (name.equals(dn))
                {
                    secondRowText = hunt;
                }
                else
                {
                    secondRowText = dn;
                    secondRowTextExtra = hunt;
                }
            }
        }
        else
        {
            primaryRowText = dn + combinedCount;
            secondRowText = (StringUtil.isEmpty(hunt)) ? "" : hunt;
        }                      
    }

    protected String getPrimaryLabel()
    {
        return primaryRowText;
    }

    protected String getSecondaryLabel()
    {
        return secondRowText;
    }
    protected String getSecondaryExtraLabel()
    {
        return secondRowTextExtra;
    }

    public String getNumLabel()
    {
        // URI comes first with the number in parentheses when both exist: "a@b" and "100" give
        // "a@b(100)"; an empty URI gives just the number.
        return (callUri.length() > 0) ? ((callNumber.length() > 0) ? callUri + "(" + callNumber + ")" : callUri) : callNumber;          
    }
    
    public String getCallTimeHM()
    {
        return TimeFormat.formatTimeString(new Date(callTime.getTime()), false, true, " ");
    }

    public String getCallDate(boolean ignoreToday)
    {

        // Today's calls get either an empty string or phrase 4722 depending on ignoreToday; older
        // calls get a formatted date.
        if (TimeFormat.isToday(callTime))
        {
            return ignoreToday ? "" : PhraseTags.getPhraseText(4722);
        }
        else
        {
            return TimeFormat.formatDateString(callTime, false, true);
        }
    }
    
    public String getCallDateTime()
    {
        String dateText = TimeFormat.formatDateString(new Date(callTime.getTime()), true, true);
        String timeText = TimeFormat.formatTimeString(new Date(callTime.getTime()), false, true, " ");
        return dateText + " " + timeText;
    }
}
