/*
 * Builds the dial screen's call history list from the device's call history properties and hands
 * each entry to the DialModel set by prepareList(Object, boolean). prepareList reads three call
 * directions (indices 0 to 2, where 2 is handled as placed calls) from local history and, when
 * enabled, from phone-synced (PBAP) history. Calls can be limited to the selected line's DN and to
 * calls newer than a cached timestamp. initialize must run before any list building, because it
 * caches the show-for-selected-line property and the ICallHistory service and registers the
 * property listener. dispose undoes that registration. Property changes arrive through
 * MyPropertyListener, which clears and rebuilds the list or notifies observers.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.LineProperty;
import cip.callhist.CallHistoryItemModel;
import cip.callhist.CallHistoryUtility;
import cip.callhist.ICallHistory;
import cip.callhist.PBAPCallHistoryItemModel;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLTaskModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.snf.BLFSubscriptionData;
import cip.srch.SearchList;
import cip.srch.SearchListItemModel;
import cip.sys.SystemManager;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class DialCallHistoryList extends SearchList {

    /**
     * Receives call history and Bluetooth property changes; it is only ever reached through
     * propertyListenerProxy.
     */
    private MyPropertyListener                myPropertyListener;

    /**
     * Queue-managed proxy wrapping myPropertyListener; this same instance is added to each
     * property in initialize and removed in dispose, so both must use the identical object.
     */
    private IPropertyListener.Proxy           propertyListenerProxy;

    private ICallHistory                      iCallHistory;

    /**
     * Cached in initialize; prepareList and the two shouldSkip methods call getValue on it, so
     * initialize must run first.
     */
    private BooleanProperty                   showCallHistForSelectedLine;

    /**
     * Null until prepareList(Object, boolean) receives a DialModel; the property listener checks
     * it before rebuilding.
     */
    private DialModel                         dialModel;
    /**
     * Line index used by the last prepareList; 0 means no per-line filtering, and clearMobileCalls
     * reuses it to pick the cached list.
     */
    private int                               currentLineFilter;

    /**
     * Observer event sent when the Bluetooth hands-free unit disconnects while the on-hook window
     * is open.
     */
    public static final String                EVENT_CLOSE_FEATURE   = "close_feature";

    public DialCallHistoryList(int appId)
    {
        // Defaults both the transient-group and hibernating flags to true.
        this(appId,true, true);
    }

    public DialCallHistoryList(int appId, boolean inTransientGroup, boolean hibernating)
    {
        super(appId,inTransientGroup, hibernating);
    }

    public void onActive()
    {
        // Refilters first so the observers below see the current list; reset_selected_index comes
        // before replace_list so the new list starts without a stale selection.
        refilter(false);
        notifyObservers("reset_selected_index");
        notifyObservers("replace_list");
        notifyObservers("addSubscriptions");
    }

    public void initialize(SLTaskModel.ApplicationProxy appProxy)
    {
        super.initialize(appProxy);

        setComplexSearch(true);

        myPropertyListener = new MyPropertyListener();
        // Wrapping the listener in a proxy from the application's queue manager hands property
        // callbacks to that queue rather than calling myPropertyListener directly.
        propertyListenerProxy = (IPropertyListener.Proxy)appProxy.getQueueManager().createProxy(new IPropertyListener.Dispatcher(myPropertyListener),
                IPropertyListener.FAMILY);

        showCallHistForSelectedLine = (BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.showcallhistoryforselectedline");

        /*
         * Cache the well known ICallHistory at this point for later use in the
         * CallUI.
         */
        this.iCallHistory = (ICallHistory)SystemManager.getService(ICallHistory.class).getInterface(ICallHistory.class);

        // Any clear or provisioning change in the three local call lists makes the listener
        // rebuild the whole list.
        Property.getProperty("device.callhist.missedcallscleared").addListener(propertyListenerProxy);
        Property.getProperty("device.callhist.receivedcallscleared").addListener(propertyListenerProxy);
        Property.getProperty("device.callhist.placedcallscleared").addListener(propertyListenerProxy);
        Property.getProperty("device.callhist.missedcallsprovisioned").addListener(propertyListenerProxy);
        Property.getProperty("device.callhist.placedcallsprovisioned").addListener(propertyListenerProxy);
        Property.getProperty("device.callhist.receivedcallsprovisioned").addListener(propertyListenerProxy);

        Property.getProperty("device.pbapcalls.received").addListener(propertyListenerProxy);
        // Registered only on devices with Bluetooth hands-free support; dispose checks the same
        // capability so registration and removal stay paired.
        if (DeviceOtherCapabilities.supportsBtHFP()) {
            Property.getProperty("device.accessories.bt.hfuconnected").addListener(propertyListenerProxy);
        }
    }

    public void dispose()
    {
        Property.getProperty("device.callhist.missedcallscleared").removeListener(propertyListenerProxy);
        Property.getProperty("device.callhist.receivedcallscleared").removeListener(propertyListenerProxy);
        Property.getProperty("device.callhist.placedcallscleared").removeListener(propertyListenerProxy);
        Property.getProperty("device.callhist.missedcallsprovisioned").removeListener(propertyListenerProxy);
        Property.getProperty("device.callhist.placedcallsprovisioned").removeListener(propertyListenerProxy);
        Property.getProperty("device.callhist.receivedcallsprovisioned").removeListener(propertyListenerProxy);
        Property.getProperty("device.pbapcalls.received").removeListener(propertyListenerProxy);
        if (DeviceOtherCapabilities.supportsBtHFP()) {
            Property.getProperty("device.accessories.bt.hfuconnected").removeListener(propertyListenerProxy);
        }
        // The proxy is released only after every property has dropped it.
        appProxy.getQueueManager().removeProxy(propertyListenerProxy);

        super.dispose();
    }

    /**
     * Returns 0 (no line filter) when the vendor option is missing or false; otherwise returns the
     * selected line index, which getSelectedLine keeps at 1 or above when the dialing index is 0.
     */
    private int getLineFilter()
    {
        int lineFilter = 0;
        // The existence check comes before the cast and getValue, so a device without this
        // property simply gets no filtering.
        if (Property.propertyExists("device.settings.config.vendorconfig.showcallhistoryforselectedline")
                && ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.showcallhistoryforselectedline")).getValue()) {
            lineFilter = getSelectedLine();
        }
        return lineFilter;
    }

    protected int getSelectedLine()
    {
        int currentDialingLineIndex = CallUi.getCallUIModel().getLineIndexToDialWith();
        if (currentDialingLineIndex == 0) {
            currentDialingLineIndex = 1;
        }
        return currentDialingLineIndex;
    }

    @Override
    public void prepareList(Object model, boolean b) {
        if (model instanceof DialModel) {
            dialModel = (DialModel) model;
            prepareList();
        }
    }

    /**
     * Rebuilds the list for the selected line in a fixed order: intercom check, line filter and
     * missed-count reset, DN change check, local calls, optional mobile calls, and finally the
     * size limit.
     */
    private void prepareList() {
        String otherPartyDN = ((LineProperty)Property.getProperty(LineProperty.createPropertyName(getSelectedLine()))).getDn();
        // Any line type except 3 is treated as a local module, which selects local rather than
        // PBAP history below.
        boolean isLocalModule = ((LineProperty)Property.getProperty(LineProperty.createPropertyName(getSelectedLine()))).getLineType() != 3 ? true : false;

        // A callNumber of 0 skips the intercom check entirely.
        if (dialModel.callNumber != 0) {
            SessionItemModel intercomLineSession = CallUi.getCallUIModel().getLineListModel().getIntercomSesstion();

            // display no call history while being on intercom
            if (intercomLineSession != null && intercomLineSession.getCallNumber() == dialModel.callNumber) {
                info("Don't display call history for Intercom");
                // Leaves the list empty and returns before any history is read.
                clearUnFilteredList();
                return;
            }
        }

        currentLineFilter = getLineFilter();
        if (showCallHistForSelectedLine.getValue()) {
            // on entering and dialing for any selected line, reset missed call info
            if (currentLineFilter > 0) {
                LineItemModel currentLineModel = CallUi.getCallUIModel().getLine(currentLineFilter);
                if (currentLineModel != null && currentLineModel.getMissedCallCount() > 0 && iCallHistory != null) {
                    iCallHistory.clearMissedCallCount(currentLineFilter);
                }
            }
        }

        // remove cached items if DN has changed
        final String oldDn = getListDataDn(currentLineFilter);
        // A null cached DN means no cache exists for this filter, so nothing is cleared; the
        // comparison ignores case.
        if (oldDn != null && !oldDn.equalsIgnoreCase(otherPartyDN)) {
            info("Dn has changed and remove cached data");
            clearUnFilteredList(currentLineFilter);
        }

        // Starts at index 1, so the first list entry is never used as the threshold; the result
        // limits the populate calls below to calls strictly newer than it.
        long timestampLastReturnedCall = getNewestTimeStamp(getList(), 1);
        debug("get newestTimeStamp=" + timestampLastReturnedCall + " targetModel.size=" + dialModel.getSize() + " this.size=" + getList().size());
        // A null target vector makes populateCallHistoryFromProperty clear the unfiltered list
        // before adding local entries.
        populateCallHistoryFromProperty(null, isLocalModule, currentLineFilter, otherPartyDN, timestampLastReturnedCall);
        if (dialModel.shouldShowMobileCallsForSipLine() && hasMobileCalls()) {
            dialModel.setMobileCallsForSipLine(true);
            // A non-null empty Vector stops the second pass from clearing the entries just added,
            // and false selects the PBAP source.
            populateCallHistoryFromProperty(new Vector(), false, currentLineFilter, otherPartyDN, timestampLastReturnedCall);
        } else {
            dialModel.setMobileCallsForSipLine(false);
        }
        // check max items
        enforceMaxCallsLimit(currentLineFilter); // only applies to current
                                                 // selected line
        debug("after prepareList, targetModel.size=" + dialModel.getSize() + getList().size());
    }

    /**
     * Returns true as soon as any of the three PBAP call lists holds at least one call; a missing
     * property counts as empty.
     */
    public boolean hasMobileCalls()
    {
        for (int callDirection = 0; callDirection <= 2; callDirection++) {
            CallHistoryProperty tempCallHistoryProperty =
                CallHistoryUtility.getCallHistPropInProvision(callDirection, false);
            if (tempCallHistoryProperty != null && tempCallHistoryProperty.getNumberCalls() > 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * theTargetVector is only checked for null, and a null value clears the unfiltered list first.
     * Each accepted call becomes a CallHistoryItemModel for local history or a
     * PBAPCallHistoryItemModel otherwise, and dialModel.checkAndAddItemToList decides whether it
     * is kept.
     */
    protected void populateCallHistoryFromProperty(List theTargetVector, boolean isPopulatingLocalCallHistory,
            int filterLineIndex, String filterDnAddress, long earliestTimestampToPopulate)
    {
        int triggerCombineRowText = 0;
        // Combined row text is switched on (1) only when the device has Go4 keys and the symphony
        // vendor option is true; otherwise it stays 0.
        if (DeviceInputCapabilities.hasGo4Keys()
                && ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.symphony")).getValue()) {

            triggerCombineRowText = 1;
        }

        debug("populateCallHistoryFromProperty(): lineIndex=" + filterLineIndex);

        if (theTargetVector == null) {
            clearUnFilteredList();
        }

        for (int callHistoryType = 0; callHistoryType <= 2; callHistoryType++) {
            final CallHistoryProperty tempCallHistoryProperty =
                CallHistoryUtility.getCallHistPropInProvision(callHistoryType, isPopulatingLocalCallHistory);

            if (tempCallHistoryProperty != null) {
                debug("  Call History (type=" + tempCallHistoryProperty + ") number of calls = " + tempCallHistoryProperty.getNumberCalls());

                // populate the CallHistory items from the CallHistory
                // Property into the Vector
                for (int theCallIndex = 0; theCallIndex < tempCallHistoryProperty.getNumberCalls(); ++theCallIndex) {
                    final CallHistoryProperty.CallHistoryItem callHistoryItem = tempCallHistoryProperty.getCall(theCallIndex);

                    // The first call at or older than the threshold stops the scan of this
                    // property, so later calls in the same property are never examined. With a
                    // threshold of 500, calls stamped 900, 600, 500 and 400 add only 900 and 600.
                    if (isCallAlreadyInList(isPopulatingLocalCallHistory, callHistoryItem, earliestTimestampToPopulate)) {
                        break;
                    }

                    String theDispName = "";
                    String theName = "";
                    String theDnAddress = "";
                    String theUri = "";

                    // Direction 2 takes the called party as the contact; the other two directions
                    // take calling party entry 0.
                    if (callHistoryType == 2) {
                        if (dialModel.shouldSkipPlacedCallForOtherLine(callHistoryItem, filterDnAddress, isPopulatingLocalCallHistory)) {
                            continue;
                        }
                        // placed call - get the CalledParty info
                        theName = callHistoryItem.getCalledPartyName();
                        theDnAddress = callHistoryItem.getCalledPartyNumber();
                        theUri = callHistoryItem.getCalledPartyUri();
                    } else {
                        if (dialModel.shouldSkipIncomingCallForOtherLine(callHistoryItem, filterDnAddress, isPopulatingLocalCallHistory)) {
                            continue;
                        }
                        // all received and missed calls: get the Calling Party's
                        // info - always take entry 0
                        theName = callHistoryItem.getCallingPartyName(0);
                        final String alternateNumber = callHistoryItem.getAlternateCallingPartyNumber(0);
                        // A non-empty alternate number wins: alternate "" and calling number
                        // "1234" give "1234".
                        theDnAddress =
                            alternateNumber.length() > 0 ? alternateNumber : callHistoryItem.getCallingPartyNumber(0);
                        theUri = callHistoryItem.getCallingPartyUri(0);
                    }

                    theDispName = theName;
                    // When both name and number are empty, a localized placeholder phrase is shown
                    // instead.
                    if (theName.length() == 0 && theDnAddress.length() == 0) {
                        theDispName = PhraseTags.getPhraseText(3995);
                    }

                    // create a new CallHistory Item
                    Date timeC = new Date(callHistoryItem.getTimestamp());
                    CallHistoryItemModel pushedItem;
                    if (isPopulatingLocalCallHistory) {
                        pushedItem = new CallHistoryItemModel(theDispName, theDnAddress, theUri, callHistoryType, timeC,
                                callHistoryItem.getLineIndex(), callHistoryItem, new BLFSubscriptionData(callHistoryItem.getDn(), theDnAddress), false, 0);
                    } else {
                        pushedItem =
                            new PBAPCallHistoryItemModel(theDispName, theDnAddress, theUri, callHistoryType, timeC, callHistoryItem.getLineIndex(), callHistoryItem,
                                    new BLFSubscriptionData(callHistoryItem.getDn(), theDnAddress));
                    }

                    pushedItem.setTriggerCombineRowText(triggerCombineRowText);
                    dialModel.checkAndAddItemToList(pushedItem, filterLineIndex, filterDnAddress);
                }
            }
        }
    }

    /**
     * Counts the cached calls of all three directions together against three times the
     * per-property maximum. For example, with a maximum of 50 per property the limit is 150, and
     * 160 cached calls lose 10 entries from the tail of the sorted list.
     */
    public void enforceMaxCallsLimit(int lineIndex)
    {
        // the limit check covers all three call history types
        int totalCalls = getUnfilteredSize(lineIndex);
        int maxTotalStoredCalls = CallHistoryProperty.MAX_NUMBER_CALLS * 3;
        if (totalCalls > maxTotalStoredCalls) {
            List filteredArrayList = getUnfilteredSortedList(lineIndex, null);
            // stored calls are based on number of calls in all 3 lists (not
            // the count in the list)
            for (int ii = filteredArrayList.size() - 1; ii >= 0 && getUnfilteredSize(lineIndex) > maxTotalStoredCalls; ii--) {
                removeItem((CallHistoryItemModel)filteredArrayList.get(ii), false);
            }
        }
    }

    /**
     * Scans from startIndexToCheckAfter and returns the timestamp of the first item older than the
     * current time, or 0 when the list is null, too short or holds nothing older. With now at 1000
     * and stamps 1200, 500, 400 from the start index, it returns 500.
     */
    protected long getNewestTimeStamp(cip.util.List vectorOfCallHistData, int startIndexToCheckAfter)
    {
        long newestTimeStampToUse = 0;
        CallHistoryItemModel callHistoryItem = null;
        long maxStampValue = System.currentTimeMillis();

        for (int index = startIndexToCheckAfter; null != vectorOfCallHistData && index < vectorOfCallHistData.size(); ++index) {
            callHistoryItem = (CallHistoryItemModel)vectorOfCallHistData.get(index);
            final long stamp = callHistoryItem.getCallHistoryItem().getTimestamp();
            if (maxStampValue > stamp) {
                newestTimeStampToUse = stamp;
                break;
            }
        }
        return newestTimeStampToUse;
    }

    /**
     * usePBAPSourceCompare is not consulted; a call counts as already listed when its timestamp is
     * at or before the threshold, and a threshold of 0 lets every positive timestamp through.
     */
    public boolean isCallAlreadyInList(boolean usePBAPSourceCompare, CallHistoryProperty.CallHistoryItem callHistoryItem, long earliestTimestampToPopulate)
    {
        return callHistoryItem.getTimestamp() <= earliestTimestampToPopulate;
    }

    protected boolean matchedCriteria(String searchText, SearchListItemModel callHistoryItem)
    {
        final CallHistoryItemModel theCallItem = (CallHistoryItemModel)callHistoryItem;
        // Labels are loaded before matching so both search paths compare against populated text.
        theCallItem.loadCallLabels();

        // Searching from the middle uses searchCallHistory; otherwise matchCallHistory is used.
        if (this.isSearchingFromMiddle) {
            return theCallItem.searchCallHistory(searchText);
        }
        else {
            return theCallItem.matchCallHistory(searchText);
        }
    }

    protected Vector createGroupedItems(Vector filteredItems)
    {
        // No grouped OR labels in call history list;
        return new Vector(0);
    }

    @Override
    public void sessionListFiltered(int lineIndex)
    {
    }

    @Override
    public void featureInvoked(Feature feature, int listIndex)
    {
    }

    @Override
    public Feature[] getFeatures()
    {
        // Slots 0 and 2 stay null; Call and Cancel sit at fixed positions 1 and 3.
        Feature[] features = new Feature[4];
        features[1] = Features.createApplicationFeature(Features.CALL);
        features[3] = Features.createApplicationFeature(Features.CANCEL);

        return features;
    }

    /**
     * Removes every PBAP-sourced entry from the cache of currentLineFilter and also from the
     * visible list if present, leaving local entries in place.
     */
    private void clearMobileCalls() {
        List filteredArrayList = getUnfilteredSortedList(currentLineFilter, null);
        for (int i  = 0; i < filteredArrayList.size(); i++) {
            Object item = filteredArrayList.get(i);
            if (item instanceof PBAPCallHistoryItemModel) {
                removeItem((PBAPCallHistoryItemModel) filteredArrayList.get(i));
                if (getList().contains(item)) {
                    getList().remove(item);
                }
            }
        }
    }

    // skip received calls which are not related to selected line
    public boolean shouldSkipIncomingCallForOtherLine(CallHistoryProperty.CallHistoryItem callHistoryItem, String targetLineDn, boolean useLocalHistory) {
        // Skips an incoming call only for local history with the per-line option on, when the line
        // DN differs from the call's called party number; targetLineDn must be non-null in that
        // case.
        return useLocalHistory && showCallHistForSelectedLine.getValue() && !(targetLineDn.equals(callHistoryItem.getCalledPartyNumber()));
    }

    // skip placed calls which are not related to selected line
    public boolean shouldSkipPlacedCallForOtherLine(CallHistoryProperty.CallHistoryItem callHistoryItem, String targetLineDn, boolean useLocalHistory) {
        // Same rule as for incoming calls, but the line DN is compared with the calling party
        // number, because on a placed call the line is the caller.
        return useLocalHistory && showCallHistForSelectedLine.getValue() && !(targetLineDn.equals(callHistoryItem.getCallingPartyNumber()));
    }

    private final class MyPropertyListener implements IPropertyListener
    {

        public void propertyChanged(Property theProperty)
        {
            final String propertyName = theProperty.getName();

            if (propertyName.equals("device.callhist.placedcallscleared") || propertyName.equals("device.callhist.missedcallscleared")
                    || propertyName.equals("device.callhist.receivedcallscleared") || propertyName.equals("device.callhist.missedcallsprovisioned")
                    || propertyName.equals("device.callhist.placedcallsprovisioned") || propertyName.equals("device.callhist.receivedcallsprovisioned")) {
                // The whole list is cleared before the rebuild, because a clear or provisioning
                // change can affect any entry.
                clearUnFilteredList();
                if (dialModel != null) {
                    prepareList();
                    refilter();
                } else {
                    // With no DialModel yet there is nothing to rebuild, so observers are only
                    // told to replace the list.
                    err("===!!! notify replace_list");
                    notifyObservers("replace_list");
                }

            } else if (propertyName.equals("device.pbapcalls.received")) {

                // if we just close the window at session list view, don't
                // do anything.
                if (dialModel != null
                        && dialModel.isHfuOnhookWindowOpened()) {
                    prepareList();
                    refilter();
                }

            } else if (propertyName.equals("device.accessories.bt.hfuconnected")) {
                BooleanProperty btInUse = (BooleanProperty) theProperty;
                // Only a disconnect triggers action; a connect is ignored here.
                if (!btInUse.getValue()) {
                    clearMobileCalls(); // clear off local cache. if Call details
                                        // window is open,
                                        // need to close the window

                    if (dialModel != null && dialModel.isHfuOnhookWindowOpened()) {
                        notifyObservers(EVENT_CLOSE_FEATURE);
                    } else {
                        notifyObservers("replace_list");
                    }
                }

            }
        }

        public void propertyAdded(Property theProperty)
        {
            // do nothing.
        }

        public void propertyRemoved(Property theProperty)
        {
            // do nothing.
        }
    }

    /**
     * The three trace helpers forward a message only when the matching level is enabled, tagging
     * it with this class's name.
     */
    private void debug(final String message) {
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", message);
    }

    private void info(final String message) {
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", message);
    }

    private void err(final String message) {
        if (TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error(this.getClass().getName(), "?", message);
    }
}
