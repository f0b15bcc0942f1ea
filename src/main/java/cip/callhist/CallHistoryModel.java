/*
 * Builds the Recents rows on each rebuild by reading the missed, received and placed history
 * properties. It keeps the calls of the current tab's provisioned kinds on the line shown, sorts
 * them, cuts them to MAX_NUMBER_CALLS and groups them, one row per group. A property listener
 * proxy rebuilds the tabs and rows when a history, a provisioning flag or the call features
 * setting changes. Each selection is copied into static fields that other pages read and into a
 * DialReservationProxy, which does the dialing. Missed call and voicemail counts per line, pushed
 * in from outside, drive the line label's indicator.
 */
package cip.callhist;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.LineProperty;
import cip.callui.CallUi;
import cip.comp.ComponentFeature;
import cip.comp.EditDialModel;
import cip.comp.ListItemModel;
import cip.comp.PageLabel;
import cip.comp.PageTabs;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLContextMenuFullDisplay;
import cip.comp.SLContextMenuView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.snf.BLFSubscriptionData;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The Recents page: the calls of the phone's own call histories (device.calls.missed, .received,
 * .placed) newest first, by tab (all, placed, received, missed) and by line (all lines or one
 * line's DN), with the kinds of call the administrator did not provision left out and successive
 * calls grouped by CallHistoryCombinedCall. A row dials, shows its details (or its legs, for a
 * multi-leg call), or is edited, deleted or cleared from the options menu.
 */
public class CallHistoryModel extends SLMenuModel implements DialReservationIF, IPropertyListener {

    /**
     * The page id given to the base menu model.
     */
    public static final String pageId = "CallHistoryList";

    /** tabs, in the order setDefaultTab takes them */
    public static final int TAB_ALL = 0;
    public static final int TAB_PLACED = 1;
    public static final int TAB_RECEIVED = 2;
    public static final int TAB_MISSED = 3;

    /** dispositions, which are also the call history types */
    private static final int DISPOSITION_MISSED = 0;
    /**
     * The disposition numbers index HISTORY_NAMES, PROVISIONED_NAMES and CLEARED_NAMES and are the
     * values getSelectedCallHistory reports, so their order (missed, received, placed) must match
     * those arrays.
     */
    private static final int DISPOSITION_RECEIVED = 1;
    private static final int DISPOSITION_PLACED = 2;

    /**
     * Indexed by disposition: 0 missed, 1 received, 2 placed; the two arrays below follow the same
     * order.
     */
    private static final String[] HISTORY_NAMES = {
        CallHistoryProperty.MISSED_CALLS_PROPERTY_NAME,
        CallHistoryProperty.RECEIVED_CALLS_PROPERTY_NAME,
        CallHistoryProperty.PLACED_CALLS_PROPERTY_NAME
    };

    private static final String[] PROVISIONED_NAMES = {
        "device.callhist.missedcallsprovisioned",
        "device.callhist.receivedcallsprovisioned",
        "device.callhist.placedcallsprovisioned"
    };

    private static final String[] CLEARED_NAMES = {
        "device.callhist.missedcallscleared",
        "device.callhist.receivedcallscleared",
        "device.callhist.placedcallscleared"
    };

    /** the row last selected in the Recents page, shared with the pages it opens */
    private static CallHistoryProperty.CallHistoryItem selectedCall = null;
    /**
     * Static, so the last selection outlives this page and the static delete and query methods can
     * use it; it starts as missed.
     */
    private static int selectedCallHistory = DISPOSITION_MISSED;

    /**
     * Applied to the page label when the page initializes.
     */
    private int lineAtStart = 0;
    private int currentTab = TAB_ALL;
    /** the line shown: 0 for all lines */
    private int currentLineFilter = 0;

    /**
     * Indexed by line number; getIndicator reads from index 1 upward.
     */
    private final int[] missedCalls = new int[CallHistory.numberMissedCalls.length];
    private final int[] voiceMails = new int[CallHistory.numberVoiceMails.length];

    /** the groups shown, one row each */
    private Vector groupedCalls = new Vector();

    private DialReservationProxy dialerReservation = null;
    private boolean isDialingInProgress = false;
    /**
     * Non-null only between initialize and dispose; dispose checks it to know whether the
     * listeners were added.
     */
    private IPropertyListener.Proxy propertyProxy = null;
    private CallFeaturesProperty callFeaturesProp = null;

    public CallHistoryModel() {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(PhraseTags.HEADER_BAR_RECENTS));
    }

    // settings made before the page opens

    /**
     * The line the page shows when it opens (0 for all lines); an open page switches to it.
     */
    public void setLineAtStart(int line) {
        lineAtStart = line;
        // The filter changes at once, so a page opened later starts on this line; an open page
        // also moves its label to the new line.
        currentLineFilter = line;
        if (isInitialized() && pageLabel != null) {
            pageLabel.setLocalFilter(line);
        }
    }

    /**
     * The tab the page shows when it opens; an open page switches to it.
     */
    public void setDefaultTab(int tab) {
        // An out-of-range tab, e.g. -1 or 7, becomes TAB_ALL; a tab whose kind is not provisioned
        // is reset to TAB_ALL later by buildTabs.
        currentTab = (tab >= TAB_ALL && tab <= TAB_MISSED) ? tab : TAB_ALL;
        if (isInitialized()) {
            // Tabs are rebuilt before the rows because buildTabs can reset currentTab, which
            // buildList reads.
            buildTabs();
            notifyUpdateToView(FIELD_PAGE_TABS);
            buildList();
            setDynamicFeatures(getFeatures());
        }
    }

    // life cycle

    protected void initialize() {
        // Property events reach propertyChanged through a proxy created on the application's queue
        // manager; dispose removes the same proxy.
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        for (int i = 0; i < HISTORY_NAMES.length; i++) {
            CallHistoryProperty.getCallHistoryProperty(HISTORY_NAMES[i]).addListener(propertyProxy);
            // A provisioning flag may not exist, and then there is nothing to listen to;
            // isProvisioned treats a missing flag as provisioned.
            if (propertyManager.propertyExists(PROVISIONED_NAMES[i])) {
                propertyManager.getProperty(PROVISIONED_NAMES[i]).addListener(propertyProxy);
            }
        }
        // Call features are watched too, because the Call softkey depends on them.
        callFeaturesProp = (CallFeaturesProperty) propertyManager.getProperty("device.callagent.callfeaturesenabled");
        callFeaturesProp.addListener(propertyProxy);

        dialerReservation = new DialReservationProxy(this, getApplicationProxy());
        dialerReservation.initialize();

        // The label shows the starting line's text and its missed call and voicemail indicator.
        pageLabel = new PageLabel("lineList", getLineLabel(), false, getIndicator(), true, this);
        // The label's filter is the line the page starts on; localFilterChanged follows it.
        pageLabel.setLocalFilter(lineAtStart);
        // Tabs come before the list because buildTabs may move currentTab back to All, and
        // buildList reads it.
        buildTabs();
        buildList();
        setDynamicFeatures(getFeatures());
    }

    protected void dispose() {
        if (propertyProxy != null) {
            // Undoes initialize listener by listener; the existence check matches the one made
            // when the listeners were added.
            for (int i = 0; i < HISTORY_NAMES.length; i++) {
                CallHistoryProperty.getCallHistoryProperty(HISTORY_NAMES[i]).removeListener(propertyProxy);
                if (SystemManager.getPropertyManager().propertyExists(PROVISIONED_NAMES[i])) {
                    SystemManager.getPropertyManager().getProperty(PROVISIONED_NAMES[i]).removeListener(propertyProxy);
                }
            }
            callFeaturesProp.removeListener(propertyProxy);
            getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
            propertyProxy = null;
        }
        if (dialerReservation != null) {
            dialerReservation.dispose();
            dialerReservation = null;
        }
        isDialingInProgress = false;
        super.dispose();
    }

    protected void pauseMe() {
        if (dialerReservation != null) {
            dialerReservation.pause();
        }
        super.pauseMe();
    }

    protected void resumeMe() {
        if (dialerReservation != null) {
            // The reservation is registered again before it resumes, undoing the pause done in
            // pauseMe.
            dialerReservation.register();
            dialerReservation.resume();
        }
        // A dial that never reported back does not keep blocking Call once the page is back.
        isDialingInProgress = false;
        super.resumeMe();
    }

    // tabs, lines and rows

    private static boolean isProvisioned(int disposition) {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        // A missing flag counts as provisioned; only an existing flag set to false hides that kind
        // of call.
        return !propertyManager.propertyExists(PROVISIONED_NAMES[disposition])
                || ((BooleanProperty) propertyManager.getProperty(PROVISIONED_NAMES[disposition])).getValue();
    }

    /**
     * All calls, then one tab for each provisioned kind of call.
     */
    private void buildTabs() {
        // The tabs are built again from scratch, so a change in provisioning adds or drops tabs.
        pageTabs = new PageTabs();
        pageTabs.addTab(PhraseTags.getPhraseText(PhraseTags.ALL_CALLS), TAB_ALL);
        if (isProvisioned(DISPOSITION_PLACED)) {
            pageTabs.addTab(PhraseTags.getPhraseText(PhraseTags.PLACED), TAB_PLACED);
        }
        if (isProvisioned(DISPOSITION_RECEIVED)) {
            pageTabs.addTab(PhraseTags.getPhraseText(PhraseTags.RECEIVED), TAB_RECEIVED);
        }
        if (isProvisioned(DISPOSITION_MISSED)) {
            pageTabs.addTab(PhraseTags.getPhraseText(PhraseTags.MISSED), TAB_MISSED);
        }
        // If the current tab's kind is no longer provisioned, its position holds another tab. E.g.
        // with placed unprovisioned and currentTab PLACED: tabPosition gives 1, tabAt(1) gives
        // RECEIVED, which differs, so the page falls back to All.
        if (tabAt(tabPosition(currentTab)) != currentTab) {
            currentTab = TAB_ALL;
        }
        pageTabs.setSelected(tabPosition(currentTab));
    }

    /**
     * Position of the tab in the page tabs, which leave out unprovisioned kinds.
     */
    private int tabPosition(int tab) {
        // Counts the provisioned tabs before the wanted one. E.g. with placed unprovisioned,
        // MISSED gives 2: All is at 0, Received at 1, Missed at 2.
        int position = 0;
        int[] order = { TAB_ALL, TAB_PLACED, TAB_RECEIVED, TAB_MISSED };
        int[] disposition = { -1, DISPOSITION_PLACED, DISPOSITION_RECEIVED, DISPOSITION_MISSED };
        for (int i = 0; i < order.length; i++) {
            if (order[i] == tab) {
                return position;
            }
            if (disposition[i] < 0 || isProvisioned(disposition[i])) {
                position++;
            }
        }
        // A tab number outside the four gives position 0, the All tab.
        return 0;
    }

    /**
     * The tab at a position of the page tabs.
     */
    private int tabAt(int position) {
        // The inverse of tabPosition, skipping unprovisioned kinds. E.g. with placed
        // unprovisioned, position 1 gives RECEIVED; a position past the last tab gives TAB_ALL.
        int[] order = { TAB_ALL, TAB_PLACED, TAB_RECEIVED, TAB_MISSED };
        int[] disposition = { -1, DISPOSITION_PLACED, DISPOSITION_RECEIVED, DISPOSITION_MISSED };
        int p = 0;
        for (int i = 0; i < order.length; i++) {
            if (disposition[i] < 0 || isProvisioned(disposition[i])) {
                if (p == position) {
                    return order[i];
                }
                p++;
            }
        }
        return TAB_ALL;
    }

    protected void onTabSelected(int index) {
        super.onTabSelected(index, false);
        // The view reports a position among the shown tabs, which tabAt turns back into a tab
        // number.
        currentTab = tabAt(index);
        buildList();
        notifyUpdateToView(FIELD_PAGE_TABS_SELECTED_INDEX);
        setDynamicFeatures(getFeatures());
    }

    protected void localFilterChanged(int filter) {
        // A negative filter means all lines, the same as 0.
        currentLineFilter = filter < 0 ? 0 : filter;
        // The label is updated even before the page is open; the rows are only rebuilt once it is.
        if (pageLabel != null) {
            pageLabel.setLabel(getLineLabel());
            pageLabel.setIndicator(getIndicator());
            notifyUpdateToView(1);
        }
        if (isInitialized()) {
            buildList();
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * The line shown: 0 for all lines.
     */
    public int getCurrentLineFilter() {
        return currentLineFilter;
    }

    /**
     * "All lines", or the label of the line shown.
     */
    public String getLineLabel() {
        // E.g. filter 2 on a line whose DN is "2001" gives LINE_COLON filled with "2001"; an
        // unconfigured line fills it with an empty DN.
        if (currentLineFilter <= 0) {
            return PhraseTags.getPhraseText(PhraseTags.ALL_LINES);
        }
        String dn = getLineDn(currentLineFilter);
        return PhraseTags.LINE_COLON.toString(dn);
    }

    private static String getLineDn(int line) {
        // Only looks the line up, so an unconfigured line yields "" and no LineProperty is created
        // for it.
        String name = LineProperty.createPropertyName(line);
        if (!SystemManager.getPropertyManager().propertyExists(name)) {
            return "";
        }
        String dn = ((LineProperty) SystemManager.getPropertyManager().getProperty(name)).getDn();
        return dn == null ? "" : dn;
    }

    /**
     * The kinds of call the current tab shows, as dispositions.
     */
    private int[] getDispositions() {
        switch (currentTab) {
            case TAB_PLACED:
                return new int[] { DISPOSITION_PLACED };
            case TAB_RECEIVED:
                return new int[] { DISPOSITION_RECEIVED };
            case TAB_MISSED:
                return new int[] { DISPOSITION_MISSED };
            default:
                // Every tab's kinds are collected before the one sort, so the order of the three
                // here does not change the rows.
                return new int[] { DISPOSITION_MISSED, DISPOSITION_RECEIVED, DISPOSITION_PLACED };
        }
    }

    /**
     * Builds the rows: the calls of the tab's provisioned histories on the line shown, newest
     * first, at most CallHistoryProperty.MAX_NUMBER_CALLS, grouped.
     */
    private void buildList() {
        // A null lineDn means no line filter; with one, calls are matched by DN, not by line
        // index.
        String lineDn = currentLineFilter > 0 ? getLineDn(currentLineFilter) : null;
        Vector items = new Vector();
        int[] dispositions = getDispositions();
        for (int d = 0; d < dispositions.length; d++) {
            int disposition = dispositions[d];
            // Unprovisioned kinds are left out on the All tab too, not just by hiding their tabs.
            if (!isProvisioned(disposition)) {
                continue;
            }
            CallHistoryProperty history = CallHistoryProperty.getCallHistoryProperty(HISTORY_NAMES[disposition]);
            for (int j = 0; j < history.getNumberCalls(); j++) {
                CallHistoryProperty.CallHistoryItem call = history.getCall(j);
                // Null entries in a history are skipped, as are calls on another line's DN.
                if (call == null || (lineDn != null && !lineDn.equals(call.getDn()))) {
                    continue;
                }
                items.add(createItem(call, disposition));
            }
        }
        // The sort uses the items' own compareTo; the trimming below relies on it putting the
        // newest first and the oldest last.
        Collections.sort(items);

        // Enforce the maximum: the oldest rows go.
        while (items.size() > CallHistoryProperty.MAX_NUMBER_CALLS) {
            items.remove(items.size() - 1);
        }

        // groupedCalls is rebuilt with the rows, and row i is given index i, so openDetails can
        // use the selected index to find the row's group.
        groupedCalls = new Vector();
        DoublyLinkedList rows = new DoublyLinkedList();
        if (!items.isEmpty()) {
            // Grouping is skipped for an empty list, which leaves both groupedCalls and the rows
            // empty.
            groupedCalls.addAll(new CallHistoryCombinedCall().createCombinedCallHistoryList(items));
            for (int i = 0; i < groupedCalls.size(); i++) {
                CallHistoryItemModel row = ((CallHistoryCombinedCall) groupedCalls.get(i)).call;
                row.setIndex(i);
                rows.add(row);
            }
        }
        // The rows of another tab or line replace the page's list as a whole.
        setList(rows, false);
        // During initialize the rows are set without telling the view; once the page is open the
        // view is told to replace its list.
        if (isInitialized()) {
            notifyUpdateToView(FIELD_REPLACE_LIST);
        }

        // The old selection is kept and clamped to the new list. E.g. row 7 selected and only 5
        // rows left gives row 4; no rows gives -1; a -1 with rows present gives row 0.
        int index = getSelectedIndex();
        if (index >= rows.size()) {
            index = rows.size() - 1;
        }
        if (index < 0 && rows.size() > 0) {
            index = 0;
        }
        setSelectedIndex(index);
        // Refreshes the shared selection and the reservation's dial string for whichever row is
        // now selected.
        updateSelection();
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "buildList", "tab " + currentTab
                    + " line " + currentLineFilter + " rows " + rows.size());
        }
    }

    /**
     * A row for a call: the called party of a placed call, else the calling party (or its
     * alternate number).
     */
    private static CallHistoryItemModel createItem(CallHistoryProperty.CallHistoryItem call, int disposition) {
        String name;
        String number;
        String uri;
        // A placed call shows whom the phone called; missed and received calls show who called.
        if (disposition == DISPOSITION_PLACED) {
            name = call.getCalledPartyName();
            number = call.getCalledPartyNumber();
            uri = call.getCalledPartyUri();
        } else {
            name = call.getCallingPartyName();
            number = call.getCallingPartyNumber();
            // The alternate calling number is used only when the calling number is null or empty.
            if (number == null || number.length() == 0) {
                number = call.getAlternateCallingPartyNumber();
            }
            uri = call.getCallingPartyUri();
        }
        // Null numbers and URIs become empty, so a row's dial string is never built from null.
        return new CallHistoryItemModel(name, number == null ? "" : number, uri == null ? "" : uri,
                disposition, new Date(call.getTimestamp()), call.getLineIndex(), call,
                new BLFSubscriptionData(call.getDn(), number), false);
    }

    private CallHistoryItemModel getSelectedItem() {
        Object entry = getSelectedEntry();
        // An entry that is not a call row counts as no selection.
        return entry instanceof CallHistoryItemModel ? (CallHistoryItemModel) entry : null;
    }

    /**
     * Remembers the selected row for the pages it opens, and lets the dial reservation dial it.
     */
    private void updateSelection() {
        CallHistoryItemModel item = getSelectedItem();
        if (item != null) {
            selectedCall = item.getCallHistoryItem();
            selectedCallHistory = item.getDisposition();
        } else {
            selectedCall = null;
        }
        if (dialerReservation != null) {
            dialerReservation.setDialString(item == null ? "" : item.getDialString(false));
        }
    }

    protected void onItemSelected(ListItemModel item) {
        updateSelection();
        setDynamicFeatures(getFeatures());
    }

    // softkeys and actions

    private boolean isCallAvailable() {
        CallHistoryItemModel item = getSelectedItem();
        // Call needs a selected row, call features enabled and a non-empty dial string;
        // callFeaturesProp is null before initialize.
        return item != null && callFeaturesProp != null && callFeaturesProp.getValue()
                && item.getDialString(false).length() > 0;
    }

    protected Feature[] getFeatures() {
        // Slot 0 is Exit and slot 1 is Call; slots 2 and 3 stay null on an empty list.
        Feature[] features = new Feature[4];
        features[0] = Features.createApplicationFeature(Features.EXIT);
        features[1] = Features.createApplicationFeature(Features.CALL);
        features[1].setEnabled(isCallAvailable());
        if (getSize() > 0) {
            features[2] = Features.createApplicationFeature(Features.DETAILS);
            features[3] = Features.createApplicationFeature(Features.OPTION);
        }
        return features;
    }

    public void featureInvoked(Feature feature, int data) {
        Object id = feature.getData();
        if (Features.EXIT.equals(id) || Features.BACK.equals(id)) {
            // Child pages are closed before the application is asked to close.
            closeCallHistChildren();
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        } else if (Features.CALL.equals(id) || Features.DIAL.equals(id)) {
            dialSelected();
        } else if (Features.DETAILS.equals(id)) {
            openDetails();
        } else if (Features.OPTION.equals(id)) {
            openOptions();
        } else if (Features.DELETE.equals(id)) {
            // The delete works on the static selection, which updateSelection keeps on the current
            // row; the list is rebuilt afterwards so the row disappears.
            deleteSelectedCall();
            buildList();
            setDynamicFeatures(getFeatures());
        } else if (Features.CLEAR_LIST.equals(id)) {
            // deleteCallRecords rebuilds the list and softkeys itself.
            deleteCallRecords();
        } else if (Features.EDIT_DIAL.equals(id)) {
            openEditDial();
        } else {
            super.featureInvoked(feature, data);
        }
    }

    /**
     * Select dials the row.
     */
    public void performDefaultAction() {
        dialSelected();
    }

    private void dialSelected() {
        CallHistoryItemModel item = getSelectedItem();
        // Returns while a dial is pending, so a repeated Call or Select dials only once until a
        // callback arrives.
        if (item == null || isDialingInProgress || !isCallAvailable()) {
            return;
        }
        // The line to dial on comes from the call UI model, not from the call's own line.
        dialerReservation.dialEnblocOnLine(CallUi.getCallUIModel().getLineIndexToDialWith(),
                item.getDialString(false));
        isDialingInProgress = true;
    }

    /**
     * The legs of a multi-leg call, or the details of the row's group.
     */
    private void openDetails() {
        int index = getSelectedIndex();
        // The selected index must also index groupedCalls; buildList keeps the two in step.
        if (index < 0 || index >= groupedCalls.size()) {
            return;
        }
        CallHistoryCombinedCall group = (CallHistoryCombinedCall) groupedCalls.get(index);
        SLComponentModel child;
        // A multi-leg call opens its legs with a plain full display; any other group opens the
        // detail page with its own display, both seeded with the group's calls.
        if (group.call.isMultiLeg()) {
            child = new CallHistoryMultiLegModel(group.combinedCallsList);
            new SLComponentView(child, new SLFullDisplay(""));
        } else {
            child = new CallHistoryDetailModel(group.combinedCallsList);
            new SLComponentView(child, new CallHistoryDetailFullDisplay(""));
        }
        addChild(child);
        openChild(child.getName());
    }

    private void openOptions() {
        // The menu is told whether Call is available, so it can match the softkey.
        CallHistoryOptionMenuModel menu = new CallHistoryOptionMenuModel(isCallAvailable());
        new SLContextMenuView(menu, new SLContextMenuFullDisplay());
        addChild(menu);
        openChild(menu.getName());
    }

    private void openEditDial() {
        CallHistoryItemModel item = getSelectedItem();
        if (item == null) {
            return;
        }
        ComponentFeature editFeature = new ComponentFeature(PhraseTags.getPhraseText(3996), true, 1, null);
        editFeature.setTitle(PhraseTags.getPhraseText(3996));
        EditDialModel editDial = new EditDialModel(editFeature, item.getDialString(false));
        new SLComponentView(editDial, new SLFullDisplay(""));
        addChild(editDial);
        openChild(editDial.getName());
    }

    /**
     * Clears the calls of the line shown, or of all lines.
     */
    private void deleteCallRecords() {
        // Child pages, which may show calls about to be deleted, close first.
        closeCallHistChildren();
        // With one line shown, only that line's calls, matched by line and DN, are cleared from
        // the all-calls history; otherwise every history is cleared.
        if (currentLineFilter > 0) {
            CallHistoryProperty.getCallHistoryProperty(CallHistoryProperty.ALL_CALLS_PROPERTY_NAME)
                    .clearLine(currentLineFilter, getLineDn(currentLineFilter));
            markCleared();
        } else {
            clearCallHistory();
        }
        buildList();
        setDynamicFeatures(getFeatures());
    }

    /**
     * Clears the calls of all lines and shows the empty list.
     */
    public void deleteAllCallRecordsAllLines() {
        // Clears even when the page is closed; the rows and softkeys are only rebuilt on an open
        // page.
        clearCallHistory();
        if (isInitialized()) {
            buildList();
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * Clears the phone's call histories (missed, received, placed, intercom) and tells the lists
     * that cache them.
     */
    public static void clearCallHistory() {
        CallHistoryProperty.getCallHistoryProperty(CallHistoryProperty.ALL_CALLS_PROPERTY_NAME).clear();
        // The selection pointed at a call that is now gone, so it is dropped.
        selectedCall = null;
        markCleared();
    }

    /**
     * Signals the "cleared" flags, which the dial screen's recents list listens to.
     */
    private static void markCleared() {
        // Flags that do not exist are skipped.
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        for (int i = 0; i < CLEARED_NAMES.length; i++) {
            if (propertyManager.propertyExists(CLEARED_NAMES[i])) {
                BooleanProperty cleared = (BooleanProperty) propertyManager.getProperty(CLEARED_NAMES[i]);
                // A flag that is already true would stay the same under setValue(true), so its
                // listeners are told through setPropertyChanged instead.
                if (cleared.getValue()) {
                    cleared.setPropertyChanged();
                } else {
                    cleared.setValue(true);
                }
            }
        }
    }

    /**
     * The call history item of the row last selected, or null.
     */
    public static CallHistoryProperty.CallHistoryItem getSelectedCall() {
        return selectedCall;
    }

    /**
     * The kind of the row last selected: 0 missed, 1 received, 2 placed.
     */
    public static int getSelectedCallHistory() {
        return selectedCallHistory;
    }

    /**
     * Deletes the call of the row last selected from its history (and from all calls).
     */
    public static void deleteSelectedCall() {
        if (selectedCall == null) {
            return;
        }
        int type = selectedCallHistory;
        // Guards the array index; the disposition numbers 0 to 2 are the only valid ones.
        if (type < DISPOSITION_MISSED || type > DISPOSITION_PLACED) {
            return;
        }
        CallHistoryProperty.getCallHistoryProperty(HISTORY_NAMES[type]).removeCall(selectedCall);
        // Clearing the selection makes a second delete a no-op.
        selectedCall = null;
    }

    /**
     * Closes every page the Recents page opened.
     */
    public void closeCallHistChildren() {
        Object[] children = getChildrenObjects();
        // Pages that implement CallHistoryExitIf close themselves and their own pages; any other
        // child is removed directly.
        for (int i = children.length - 1; i >= 0; i--) {
            if (children[i] instanceof CallHistoryExitIf) {
                ((CallHistoryExitIf) children[i]).performExitAction();
            } else {
                removeChild((SLComponentModel) children[i]);
            }
        }
    }

    // missed calls and voice mails of the lines

    private int getIndicator() {
        int indicator = PageLabel.INDICATOR_NONE;
        int from = currentLineFilter > 0 ? currentLineFilter : 1;
        int to = currentLineFilter > 0 ? currentLineFilter : missedCalls.length - 1;
        for (int line = from; line <= to && line < missedCalls.length; line++) {
            if (missedCalls[line] > 0) {
                indicator |= PageLabel.INDICATOR_MISSEDCALL;
            }
            // Any non-zero voicemail count, including the -1 for an unknown count, sets the
            // voicemail mark; missed calls need a count above 0.
            if (voiceMails[line] != 0) {
                indicator |= PageLabel.INDICATOR_VOICEMAIL;
            }
        }
        return indicator;
    }

    private void updateIndicator() {
        if (pageLabel != null) {
            pageLabel.setIndicator(getIndicator());
            notifyUpdateToView(1);
        }
    }

    public void missedCallUpdate(int line, int count) {
        // Line numbers outside the array are ignored.
        if (line >= 0 && line < missedCalls.length) {
            missedCalls[line] = count;
            updateIndicator();
        }
    }

    /**
     * A count of -1 means voice mail is waiting without a known count.
     */
    public void voiceMailsUpdate(int line, int count) {
        if (line >= 0 && line < voiceMails.length) {
            // The stored count is replaced, not added to, and the label indicator is recomputed
            // from all counts.
            voiceMails[line] = count;
            updateIndicator();
        }
    }

    // property changes: a history changed, provisioning or call features changed

    public void propertyChanged(Property property) {
        String name = property.getName();
        // Any property whose name starts with "device.callhist." rebuilds the tabs, even before
        // the page is open.
        if (name.startsWith("device.callhist.")) {
            buildTabs();
            notifyUpdateToView(FIELD_PAGE_TABS);
        }
        if (!isInitialized()) {
            return;
        }
        // A change to call features affects only the Call softkey, so the rows are kept; any other
        // change rebuilds them.
        if (!name.equals("device.callagent.callfeaturesenabled")) {
            buildList();
        }
        setDynamicFeatures(getFeatures());
    }

    /**
     * Properties added or removed later are not tracked; only those hooked up in initialize are.
     */
    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    // DialReservationIF

    public InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
        // Subscriptions for the reservation go through this page's application proxy.
        return getApplicationProxy().subscribe(family, sink);
    }

    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }

    public void callComplete() {
        isDialingInProgress = false;
        if (dialerReservation != null) {
            // The reservation is paused before the application is asked to close after a completed
            // call.
            dialerReservation.pause();
        }
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    }

    public void callBusy() {
        isDialingInProgress = false;
    }

    public void callError() {
        isDialingInProgress = false;
    }

    public void emptyStrDialed() {
        isDialingInProgress = false;
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        // Rows open no child page of their own; Details, Options and Edit Dial add their children
        // directly.
        return null;
    }
}
