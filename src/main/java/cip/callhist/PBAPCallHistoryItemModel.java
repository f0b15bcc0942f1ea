/*
 * Represents one call history entry read from a paired mobile phone, built exactly like any other
 * call history item except that it reports its own line type.
 */
package cip.callhist;

import cip.callagent.CallHistoryProperty.CallHistoryItem;
import cip.snf.BLFSubscriptionData;

import java.util.Date;

/**
 * A recents entry from a paired mobile phone's call history. It is dialed on the mobile
 * (hands-free) line, line type 3.
 */
public class PBAPCallHistoryItemModel extends CallHistoryItemModel
{
    public PBAPCallHistoryItemModel(String callName, String callNumber, String callUri, int disposition,
            Date callTime, int lineInstance, CallHistoryItem callHist, BLFSubscriptionData tileData)
    {
        // Every argument goes to CallHistoryItemModel unchanged, and the last superclass argument
        // is always false for these entries.
        super(callName, callNumber, callUri, disposition, callTime, lineInstance, callHist, tileData, false);
    }

    public int getLineType()
    {
        return 3;
    }
}
