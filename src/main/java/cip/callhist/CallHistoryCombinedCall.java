package cip.callhist;

import java.util.List;
import java.util.Vector;

/**
 * A distinct combined call model consists a call and a vector of all combined calls
 */

public class CallHistoryCombinedCall {
    // Grouping of successive matching calls is disabled
    private static final boolean GROUP_CYCLIC_CALLS = false;

    public CallHistoryItemModel call; // the first call record of the combined group
    public Vector combinedCallsList = new Vector(); // list of successive call records combined into 'call'
    /**
     * This list is reused and cleared on each call, so a list returned earlier changes with the
     * next call.
     */
    public Vector finalList = new Vector();

    public CallHistoryCombinedCall() {
    }

    /**
     * originalList must not be empty, because get(0) on an empty Vector throws
     * ArrayIndexOutOfBoundsException. Grouping is off, so 4 records give 4 groups, each with a
     * combined count of 1.
     */
    public List createCombinedCallHistoryList(Vector originalList) {
        int previousIndex = 0;

        finalList.clear();
        CallHistoryCombinedCall obj = new CallHistoryCombinedCall();
        obj.call = ((CallHistoryItemModel) originalList.get(previousIndex));
        obj.combinedCallsList.add(obj.call);
        obj.call.setCombinedCallCount(obj.combinedCallsList.size());
        finalList.add(obj);

        for (int i = previousIndex + 1; i < originalList.size(); i++) {
            int currentIndex = i;
            // The current record is compared with the first record of the group, not with the
            // record just before it.
            CallHistoryItemModel previous = (CallHistoryItemModel) originalList.get(previousIndex);
            CallHistoryItemModel current = (CallHistoryItemModel) originalList.get(currentIndex);

            // check the first call of the group against the current call
            boolean isValid = GROUP_CYCLIC_CALLS && previous.matchGroupingCriteria(current);

            if (isValid) {
                obj.combinedCallsList.add(current);
                obj.call.setCombinedCallCount(obj.combinedCallsList.size());
            } else {
                // A record that does not match starts a new group and becomes that group's first
                // record.
                previousIndex = currentIndex;
                obj = new CallHistoryCombinedCall();
                obj.call = ((CallHistoryItemModel) originalList.get(currentIndex));
                obj.combinedCallsList.add(obj.call);
                obj.call.setCombinedCallCount(obj.combinedCallsList.size());
                finalList.add(obj);
            }
        }
        return finalList;
    }
}
