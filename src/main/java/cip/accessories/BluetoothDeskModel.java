/*
 * Builds and maintains the Bluetooth settings list and drives device discovery, pairing,
 * connecting and forgetting from it. Rows go in a fixed order: an on/off row (plus a search row on
 * touch devices), then saved devices from AccessoryData, then an optional pairing row, then
 * devices found by the scan, which timerFired appends later. initialize gets the shared
 * BtDiscoverModelProxy and its BtUiEventManager before anything else touches btProxy. User actions
 * set the manager's current command and btEventWaitProp; the updateData, addMenuItemAt and
 * removeMenuItemAt callbacks later return the command to idle and clear the flag. Clearing the
 * flag is what lets discovery resume. A single timer field serves both discovery polling and
 * pair/connect polling, so starting one kind replaces the other.
 */
package cip.accessories;

import cip.accessories.bluetooth.BtDeviceHandleModel;
import cip.accessories.bluetooth.BtDeviceInfo;
import cip.accessories.bluetooth.BtDiscoverModelProxy;
import cip.accessories.bluetooth.BtUiEventManager;
import cip.accessories.bluetooth.jniNativeBt;
import cip.app.Feature;
import cip.app.ModeInfoIF;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.util.List;

/**
 * Receives timer callbacks through the dispatcher and proxy set up in initProperties; the two
 * property callbacks react to the Bluetooth enable and event-wait properties.
 */
public class BluetoothDeskModel extends BluetoothModel implements ITimerListener {

    /**
     * The one live timer for both polling jobs; its name tells timerFired which branch to run.
     * stopTimer cancels it but keeps the object, so the name stays readable.
     */
    protected Timer fadeTimer = null;
    /**
     * Wraps this model as the timer listener; created in initProperties and handed to subscribe.
     */
    private ITimerListener.Dispatcher theTimerDispatcher;

    /**
     * Returned by subscribe; every Timer is built against it, and dispose unsubscribes it.
     */
    private ITimerListener.Proxy theTimerProxy;

    /**
     * Set by initializeProxy during initialize; every other method that uses it assumes initialize
     * has already run.
     */
    private BtDiscoverModelProxy btProxy = null;

    BooleanProperty headsetProp = null;

    /**
     * Index, in the proxy's discovered-device list, of the device being paired and connected, or
     * -1 when none. It is set from the selection or from the manager on initialize, and reset to
     * -1 by updateData on success or by handleFailed.
     */
    private int pairConnIdx = -1;

    /**
     * Count of discovered devices already turned into rows. timerFired appends rows only for proxy
     * indexes from this value up: with 3 shown and 5 reported, indexes 3 and 4 are added and the
     * count becomes 5.
     */
    private int devScanCnt = 0;

    /**
     * SPINNER shows a progress icon with no value and no arrow; VALUE shows the status text
     * without an arrow; VALUE_NEXTPAGE shows the status text and an arrow when nextPage is set.
     */
    private enum ITEMSTATE {
        VALUE_NEXTPAGE, VALUE, SPINNER
    }

    private final static String TIMER_DISCOVER   = "BTDiscoverTimer";
    private final static String TIMER_PAIRCONN   = "BTPairConnTimer";

    private final static int BT_DISCOVERY_INQUIRY_TIME = 2;
    /**
     * Compared with getTimesFired of the 1000 ms pair/connect timer, so a pairing is declared
     * failed once that timer has fired more than 20 times.
     */
    private final static int pairConnMaxTimeout = 20;

    /**
     * Set by initDevIndex, true only on touch devices; decides whether saved-device rows show a
     * next-page arrow.
     */
    private static boolean nextPage;

    public BluetoothDeskModel() {
        super("Bluetooth");

    }

    /**
     * refresh display list from feature data status
     *
     */
    @Override
    public synchronized void refreshDisplayList() {
        // The list is rebuilt from scratch. Row indexes must line up with btDeviceStartIndex,
        // which initDevIndex sets to 2 on touch devices for the on/off and search rows.
        removeAllElements();

        PhraseTags.getPhraseText(btEnableProp.getEnabled() ? 8052 : 8053);

        if (btEnableProp.getEnabled()) {
            // On touch devices the on/off and search rows take indexes 0 and 1. Otherwise the
            // search text moves into the prompt, and device rows start at index 0.
            if (DeviceInputCapabilities.supportsTouch()) {
                // on/off
                IconListItemModel btEnable =
                    new IconListItemModel(18, "bluetooth", 0,
                                          PhraseTags.getPhraseText(4786),
                                          "", btEnableProp, "");
                btEnable.setEditable(true);
                btEnable.setEnabled(true);
                theList.addLast(btEnable);
                //search
                IconListItemModel btSearch =
                    new IconListItemModel(30, "", 1,
                                          PhraseTags.getPhraseText(8061),
                                          "", null, "spinner", false);
                theList.addLast(btSearch);

                setPrompt("");
            } else {
                setPrompt(PhraseTags.getPhraseText(8061));
            }

            // Each step returns the next free index. On touch with three saved devices, these get
            // indexes 2, 3 and 4, and the pairing row, if any, gets 5. Scan rows are not added
            // here; timerFired appends them later.
            int devIdx = btDeviceStartIndex;
            devIdx = refreshBTDevList(devIdx);
            refreshBTPairingItem(devIdx);
        } else {
            // Display OFF
            setPrompt(PhraseTags.getPhraseText(8049));

            IconListItemModel btEnable =
                    new IconListItemModel(18, "bluetooth", 1,
                                          PhraseTags.getPhraseText(4786),
                                          "", btEnableProp, "");

            btEnable.setEditable(true);
            btEnable.setEnabled(true);
            theList.addLast(btEnable);
        }

        // Update view
        if (isInitialized()) {
            // Views are told of the rebuild only after initialization; before that the list is
            // only filled.
            notifyUpdateToView(4);
            notifyUpdateToView(9);
        }
    }

    /**
     * Turns a discovered device's raw address into the MAC string that saved devices report, so
     * the two kinds can be compared.
     */
    private String btAddrToMac(byte[] addr) {
        return btProxy.btAddrToMac(addr);
    }

    /**
     * Linear search of the saved devices by MAC string, skipping null entries. It keeps discovered
     * or pairing rows from duplicating a saved row, and returns false when nothing matches.
     */
    private boolean deviceExists(BtDeviceInfo btDeviceInfo) {
        boolean exists = false;
        String btDevMac = btAddrToMac(btDeviceInfo.getAddr());
        for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++) {
            AccDevDataIF data = AccessoryData.getBtDeviceAt(i);
            if (data == null) continue;
            debug("deviceExists", "accDevMac:" + data.getMac() + " btDevMac:" + btDevMac);
            if (data.getMac().equals(btDevMac)) {
                return true;
            }
        }
        return exists;
    }

    // Scan saved Bluetooth device name list
    public synchronized int refreshBTDevList(int idx) {
        debug("refreshBTDevList", "startIdx= " + idx + " getBtDeviceListSize= " + AccessoryData.getBtDeviceListSize());
        // A start index below btDeviceStartIndex adds nothing and is returned unchanged.
        if ((idx - btDeviceStartIndex) < 0) {
            return idx;
        }

        // Null entries are skipped without using up an index, so the returned value is the start
        // plus the number of non-null saved devices.
        for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++) {
            AccDevDataIF btDevData = AccessoryData.getBtDeviceAt(i);
            if (btDevData == null) {
                debug("refreshBTDevList", "btActiveList["  + i + "]= null" );
                continue;
            }
            debug("refreshBTDevList", "btActiveList["  + i + "] type=" + btDevData.getDeviceType() +
                    " id=" + btDevData.getDeviceId() + " name=" + btDevData.getName() +
                    " statusText=" + btDevData.getRightStatusText() + " state=" + btDevData.getState());
            // The row keeps the saved AccDevDataIF as its data. getListItemByData in updateData
            // finds the row through it, and featureInvoked and performDefaultAction treat it as
            // BTDevData.
            IconListItemModel item = new IconListItemModel(15, "btlist", idx++,
                                                btDevData.getName(), btDevData.getRightStatusText(), null,
                                                "", nextPage);

            item.setData(btDevData);

            theList.addLast(item);
        }

        return idx; //return next update startIdx
    }

    public synchronized void refreshBTPairingItem(int idx) {
        debug("refreshBTPairingItem", "startIdx= " + idx);
        // Runs only if idx lies at or past the end of the saved rows. With a start of 2 and three
        // saved devices, idx must be at least 5.
        if ((idx - AccessoryData.getBtDeviceListSize() - btDeviceStartIndex) < 0) {
            return;
        }

        BtUiEventManager manager = btProxy.getBtEvent();
        // A pairing row is shown only while a pair-and-connect command is still pending, for
        // example when the screen is rebuilt in the middle of pairing.
        if (manager.getCurrentCmd() != BtUiEventManager.CMD_PAIR_CONN) {
            return;
        }

        BtDeviceInfo btDeviceInfo = null;

        if (pairConnIdx > -1) {
            btDeviceInfo = btProxy.getDeviceInfo(pairConnIdx);
        }

        // A device that is already saved keeps its saved row instead. The pairing row shows a
        // spinner and no value.
        if (btDeviceInfo != null && !deviceExists(btDeviceInfo)) {
            IconListItemModel item = new IconListItemModel(15, "btlist", idx++,
                    btDeviceInfo.getName(), "", null,
                    "spinner", false);

            item.setData(btDeviceInfo);
            debug("refreshBTPairingItem", "pairing btDeviceInfo[" + pairConnIdx + "] " +
                    btDeviceInfo.getDeviceId() + " add to list");
            theList.addLast(item);
        }
    }

    public synchronized void refreshBTScanList(int idx, int listSize) {
        debug("refreshBTScanList", "startIdx= " + idx + " deviceCount= " + btProxy.getDeviceCount());
        // Uses the same check as refreshBTPairingItem: scan rows may only start after the saved
        // rows.
        if ((idx - AccessoryData.getBtDeviceListSize() - btDeviceStartIndex) < 0) {
            return;
        }

        // listSize is the first proxy index not yet shown, not a row count; a negative value adds
        // nothing.
        if (listSize < 0) return;

        BtUiEventManager manager = btProxy.getBtEvent();
        // Reads from index listSize to the manager's current count. Devices that are null or
        // already saved get no row but still count as handled.
        for (int i = listSize; i < manager.getDeviceCnt(); i++) {
            BtDeviceInfo btDeviceInfo = btProxy.getDeviceInfo(i);
            if (btDeviceInfo != null && !deviceExists(btDeviceInfo)) {
                IconListItemModel item = new IconListItemModel(15, "btlist", idx++,
                        btDeviceInfo.getName(), btDeviceInfo.getStatus(), null,
                        "", false);

                item.setData(btDeviceInfo);
                debug("refreshBTScanList", "btDeviceInfo[" + i + "] " +
                        btDeviceInfo.getDeviceId() + " add to list");
                theList.addLast(item);
            }
        }
        // Records the manager's count after this pass, so skipped devices are not looked at again
        // on the next tick.
        devScanCnt = manager.getDeviceCnt();
    }

    /**
     * Reload BT device data
     */

    @Override
    public final synchronized void updateData(AccDevDataIF data) {

        // Only saved Bluetooth device data is handled here.
        if (!(data instanceof BTDevData)) {
            return;
        }

        // May be null if no row holds this data; updateItemState then returns without doing
        // anything.
        IconListItemModel selItem = (IconListItemModel) getListItemByData(data);

        BTDevData btData = (BTDevData)data;
        debug("updateData", "name=" + btData.getName() + " isConnected:" + btData.isConnected());
        // A device that is still connecting shows a spinner. Any other state shows its status with
        // the arrow and then settles whatever command was pending.
        if (btData.isDeviceConnecting()) {
            updateItemState(selItem, null, ITEMSTATE.SPINNER);
        } else {
            updateItemState(selItem, data, ITEMSTATE.VALUE_NEXTPAGE);

            BtUiEventManager manager = btProxy.getBtEvent();
            int cmd = manager.getCurrentCmd();
            // A connect or disconnect has finished, so the manager goes back to idle. Clearing the
            // wait flag and announcing it lets propertyChanged's event-wait branch restart
            // discovery.
            if (cmd == BtUiEventManager.CMD_CONNECT || cmd == BtUiEventManager.CMD_DISCONNECT) {
                manager.setCurrentCmd(BtUiEventManager.CMD_IDLE);
                if (btEventWaitProp.getValue()) {
                    btEventWaitProp.setValue(false);
                    btEventWaitProp.setPropertyChanged();
                }
            } else if (cmd == BtUiEventManager.CMD_PAIR_CONN) {
                // The saved device whose MAC matches the device being paired means pairing
                // succeeded. The index is cleared and discovery resumes, which also replaces the
                // pair/connect timer with the discovery timer.
                if (pairConnIdx > -1) {
                    BtDeviceInfo btDeviceInfo;
                    btDeviceInfo = btProxy.getDeviceInfo(pairConnIdx);
                    if (btDeviceInfo != null) {
                        String mac = btAddrToMac(btDeviceInfo.getAddr());
                        if (btData.getMac().equals(mac)) {
                            pairConnIdx = -1;
                            startDiscovery();
                        }
                    }
                }
            }
        }

        // The selected row's data may have changed, so the available features are worked out
        // again.
        setDynamicFeatures(getFeatures());

        if (hasChildren()) {
            // An open device page is refreshed so it shows the new state.
            SLComponentModel child = getChild("BluetoothDevice");
            if (child != null) {
                child.updateMe();
            }

        }
    }

    @Override
    public final synchronized void addMenuItemAt(AccDevDataIF data) {

        // Called when a device is newly saved. The scanned row for the device being paired is
        // removed, and the saved row is inserted at the top of the device rows.
        if (!(data instanceof BTDevData)) {
            return;
        }

        BTDevData btData = (BTDevData)data;
        debug("addMenuItemAt", "name=" + btData.getName() + " isDeviceConnecting=" + btData.isDeviceConnecting() + " isConnected=" + btData.isConnected());

        BtDeviceInfo btDeviceInfo = null;

        if (pairConnIdx > -1) {
            btDeviceInfo = btProxy.getDeviceInfo(pairConnIdx);
        }

        if (btDeviceInfo != null) {
            ListItemModel info = (ListItemModel)getListItemByData(btDeviceInfo);
            if (info != null) {
                int idx = info.getIndex();
                // If the scanned row being removed is selected, selection first moves to the first
                // device row so it does not point at a deleted index.
                if (idx == getSelectedIndex()) {
                    updateSelectedIndex(btDeviceStartIndex, false, false);
                }
                debug("addMenuItemAt", "delete scanned item:" + idx);
                removeListItem(info, true);
            }

        }


        IconListItemModel item = new IconListItemModel(15, "btlist", btDeviceStartIndex, data.getName(), data.getRightStatusText(), null, "", nextPage);
        item.setData(data);

        addListItem(item, btDeviceStartIndex);

        BtUiEventManager manager = btProxy.getBtEvent();

        // While a pair-and-connect is pending, the view is not notified here.
        if (manager.getCurrentCmd() != BtUiEventManager.CMD_PAIR_CONN) {
            notifyUpdateToView(9);
        }
    }

    @Override
    public final void removeMenuItemAt(AccDevDataIF data) {
        // The parent removes the row. A pending forget command is then completed by returning to
        // idle and clearing the wait flag, which restarts discovery through propertyChanged.
        super.removeMenuItemAt(data);
        BtUiEventManager manager = btProxy.getBtEvent();
        if (manager.getCurrentCmd() == BtUiEventManager.CMD_UNPAIR) {
            manager.setCurrentCmd(BtUiEventManager.CMD_IDLE);
            if (btEventWaitProp.getValue()) {
                btEventWaitProp.setValue(false);
                btEventWaitProp.setPropertyChanged();
            }

        }
    }

    public synchronized void updateItemState(IconListItemModel item, Object data, ITEMSTATE state) {
        // A null item is ignored. SPINNER ignores data, while the other states return early if
        // data is null.
        if (item == null) return;

        if (state == ITEMSTATE.SPINNER) {
            item.setType(15);
            item.setLabelValue("");

            item.setIcon("spinner");
            item.setNextPage(false);
        } else {
            if (data == null) {
                return;
            }

            String statusStr = "";

            // Discovered devices supply getStatus and saved devices getRightStatusText; any other
            // data leaves the status empty.
            if (data instanceof BtDeviceInfo) {
                BtDeviceInfo btDeviceInfo = (BtDeviceInfo)data;
                statusStr = btDeviceInfo.getStatus();
            } else if (data instanceof BTDevData) {
                BTDevData btDevData = (BTDevData)data;
                statusStr = btDevData.getRightStatusText();
            }

            item.setType(15);
            item.setLabelValue(statusStr);
            item.setIcon("");
            if (state == ITEMSTATE.VALUE_NEXTPAGE) {
                item.setNextPage(nextPage);
            } else if (state == ITEMSTATE.VALUE) {
                item.setNextPage(false);
            }
        }

        // Redraws the row at the item's own index after it has been changed in place.
        updateListItem(item.getIndex());
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel listItem) {

        SLComponentModel child = null;

        debug("createChildModel", "btEventWaitProp=" + btEventWaitProp.getValue());

        // Only device rows open a child page. The child's view is created alongside it and not
        // kept here. Any other row gets null.
        if (listItem.getId().equals("btlist")) {
            child = new BtDeviceHandleModel(listItem.getLabel(), listItem);
            new SLComponentView(child, new SLFullDisplay(""));
        }

        return child;
    }

    /** INITIALIZED **/

    @Override
    protected void initialize() {
        // The proxy must be set up before anything reads btProxy, including the command check just
        // below.
        super.initialize();

        initializeProxy();

        BtUiEventManager manager = btProxy.getBtEvent();

        int cmd = manager.getCurrentCmd();
        // A pair-and-connect was still running when this screen was created, so polling resumes
        // and the device index is recovered from the manager.
        if (cmd == BtUiEventManager.CMD_PAIR_CONN) {

            startTimer(TIMER_PAIRCONN, 1000);
            pairConnIdx = manager.getSelectedIndex();

        }

        // A leftover connect, disconnect or forget is dropped. The flag is cleared without
        // announcing a change, and activated then starts discovery because the command is idle.
        if (cmd == BtUiEventManager.CMD_CONNECT || cmd == BtUiEventManager.CMD_DISCONNECT || cmd == BtUiEventManager.CMD_UNPAIR) {
            manager.setCurrentCmd(BtUiEventManager.CMD_IDLE);
            if (btEventWaitProp.getValue()) {
                btEventWaitProp.setValue(false);
            }
        }

        refreshDisplayList();
    }

    private void initializeProxy() {
        // Uses the existing proxy if there is one and creates it otherwise. The event manager is
        // attached only if the proxy has none yet.
        btProxy = BtDiscoverModelProxy.getInstance();
        if (btProxy == null) {
            btProxy = BtDiscoverModelProxy.createModel("BtDiscoverProxyModel");
        }

        if (btProxy.getBtEvent() == null) {

            BtUiEventManager btUiEventManager = BtUiEventManager.getInstance();
            if (btUiEventManager == null) {
                debug("initializeProxy", "Failed to get BtUiEventManager instance");
                // On this path the proxy is left without an event manager.
                return;
            }
            btProxy.setBtEvent(btUiEventManager);
        }
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        theTimerDispatcher = new ITimerListener.Dispatcher(this);

        // The proxy returned here is what startTimer passes to each new Timer.
        theTimerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, theTimerDispatcher);

    }

    @Override
    protected void initFeatureSet() {
    }

    @Override
    protected void dispose() {

        // Stopping discovery first also stops the timer, before the timer is cancelled and
        // released and the subscription is dropped.
        stopDiscovery();

        if (fadeTimer != null) {
            fadeTimer.cancel();
            fadeTimer = null;
        }

        if (theTimerProxy != null) {
            getApplicationProxy().unsubscribe(theTimerProxy);
            theTimerProxy = null;
        }

        if (btProxy != null) {
            // Clears the found devices so a later screen starts with an empty scan.
            btProxy.clearDeviceList();
        }

        super.dispose();
    }

    @Override
    public void performDefaultAction() {
        int listSelIdx = getSelectedIndex();
        ListItemModel selItem = (ListItemModel)getListItem(listSelIdx);

        // Nothing happens when there is no selection or no row at the selected index.
        if (listSelIdx == -1 || selItem == null) {
            return;
        }

        if (selItem.getId().equals("bluetooth")) {
            debug("performDefaultAction", "enter on/off mode");

            // inputState is the state being requested, the opposite of the current one.
            boolean inputState = !btEnableProp.getEnabled();

            // Select BT Off
            if (!inputState) {
                // Turning Bluetooth off stops the scan first. Turning it on raises the wait flag,
                // so activated will not start a scan until the flag is cleared.
                stopDiscovery();
            } else {
                /** Bluetooth switches on
                 * Need to wait BtUiEvent receive the event
                 *
                 */
                btEventWaitProp.setValue(true);
            }

            // propertyChanged's branch for this setting then starts or stops the manager thread
            // and rebuilds the list.
            btEnableProp.setUserEnabled(inputState);
            btEnableProp.commit();
        } else if (selItem.getId().equals("btlist")) {

            int currentIdx = getSelectedIndex();

            debug("performDefaultAction", "listSelIdx:" + currentIdx);

            // The status text of the row tells a connected device from a disconnected one.
            if (PhraseTags.getPhraseText(8057).equals(selItem.getLabelValue())) {
                // On touch devices the row opens the device options page. Otherwise selecting it
                // switches the connection directly.
                if (DeviceInputCapabilities.supportsTouch()) {
                    debug("performDefaultAction", "connected, enter dev opt menu");
                    stopDiscovery();
                    super.performDefaultAction();
                } else {
                    tryDisconnect((BTDevData)selItem.getData());
                }
                return;
            } else if (PhraseTags.getPhraseText(8058).equals(selItem.getLabelValue())) {
                if (DeviceInputCapabilities.supportsTouch()) {
                    debug("performDefaultAction", "disconnected, enter dev opt menu");
                    stopDiscovery();
                    super.performDefaultAction();
                } else {
                    tryConnect((BTDevData)selItem.getData());
                }
                return;
            } else {
                // Any other device row is a discovered device. It is ignored while another command
                // is pending, so only one pairing runs at a time.
                BtUiEventManager manager = btProxy.getBtEvent();
                if (manager.getCurrentCmd() != BtUiEventManager.CMD_IDLE) {
                    return;
                }
                BtDeviceInfo btDeviceInfo = null;

                Object itemData = selItem.getData();
                if (itemData != null && itemData instanceof BtDeviceInfo) {
                    // Get bt device info (address) from list
                    btDeviceInfo = (BtDeviceInfo) itemData;
                } else {
                    debug("performDefaultAction", "data null or not instanceof BtDeviceInfo");
                    return;
                }

                int deviceId = btDeviceInfo.getDeviceId();
                // Maps the device id to its index in the manager's list; the timer and the later
                // callbacks find the device through that index.
                pairConnIdx = manager.getDeviceIndex(deviceId);

                updateItemState((IconListItemModel) getSelectedEntry(), null, ITEMSTATE.SPINNER);

                // The stop flag is set without cancelling the inquiry. Pairing is then requested,
                // and its result is polled every second.
                setStopDiscover(true);
                btProxy.tryPairAndConnect(pairConnIdx);
                startTimer(TIMER_PAIRCONN, 1000);

            }
        }
    }

    public void clearStatusList() {
        BtUiEventManager manager = btProxy.getBtEvent();
        for (int i = 0; i < manager.getDeviceCnt(); i++) {
            manager.setDeviceStatus(i, "");
        }
    }

    @Override
    protected void resumeMe() {
        super.resumeMe();
    }

    @Override
    protected ModeInfoIF.ModeInfoItemData[] getModeInfoData() {
        // Builds one entry per row with name and type. Values are filled only when this model's
        // label differs, ignoring case, from phrase 4511. An empty or missing list gives null.
        List list = getList().get();
        if (list != null && list.size() > 0) {
            String btStr = PhraseTags.getPhraseText(4511);
            int size = list.size();
            ModeInfoIF.ModeInfoItemData[] infoData = new ModeInfoIF.ModeInfoItemData[size];
            for (int i = 0; i < size; i++) {

                ListItemModel item = (ListItemModel)list.get(i);

                infoData[i] = new ModeInfoIF.ModeInfoItemData();

                infoData[i].name = item.getDisplayName();
                infoData[i].type = item.getType();
                if (!btStr.equalsIgnoreCase(getLabel())) {
                    infoData[i].value = item.getDisplayValue();
                }
            }
            return infoData;
        }
        return null;
    }

    @Override
    protected void activated(int viewType) {
        BtUiEventManager manager = btProxy.getBtEvent();
        debug("activated", "btEventWaitProp:" + btEventWaitProp.getValue() +
                " currentCmd:" + manager.getCurrentCmd());

        //start discovery
        if (manager.getCurrentCmd() == BtUiEventManager.CMD_IDLE
                && !btEventWaitProp.getValue()) {

            startDiscovery();
        }

        // Features are set before the parent activates the view.
        setDynamicFeatures(getFeatures());

        super.activated(viewType);
    }

    @Override
    protected Feature[] getFeatures() {

        ListItemModel selItem = (ListItemModel)getSelectedEntry();
        // With no selection only the back feature is offered.
        if (selItem == null) {
            return MenuFeatureSets.backFeatureSet;
        }

        // A saved device offers its own features.
        if (((ListItemModel)getSelectedEntry()).getData() instanceof AccDevDataIF)
            return ((AccDevDataIF)((ListItemModel)getSelectedEntry()).getData()).getFeatures();

        else if (selItem.getData() instanceof BtDeviceInfo) {
            BtDeviceInfo btDeviceInfo = (BtDeviceInfo) selItem.getData();

            for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++) {
                AccDevDataIF data = AccessoryData.getBtDeviceAt(i);
                if (data == null) continue;
                String macFromBtDev = btAddrToMac(btDeviceInfo.getAddr());
                if (macFromBtDev.equals(data.getMac())) {
                    if (data.getDeviceType() == 8) {
                        return data.getFeatures();
                    }
                }
            }
        }
        return getNotPairedSet();
    }

    /**
     * Connects the device if it is not connected yet
     */
    private void tryConnect(BTDevData data) {
        // Does nothing for a device that is already connected. The command, wait flag, connect
        // call and data update happen only when the device's operation status is idle, but the
        // native HID connect by MAC is sent whenever the device is not connected.
        if (!data.isConnected()) {
            stopDiscovery();
            debug("tryConnect", "connect name=" + data.getName());
            if (data.isOpStatusIdle()) {
                btProxy.getBtEvent().setCurrentCmd(BtUiEventManager.CMD_CONNECT);
                btEventWaitProp.setValue(true);
            data.connect();
            AccessoryUIHandler.updateBtData(data);
            }
            jniNativeBt.btConnectHidByAddress(data.getMac());
        }
    }

    /**
     * Disconnects the device if it is connected
     */
    private void tryDisconnect(BTDevData data) {
        // Acts only on a connected device. Past stopping discovery, the command, the wait flag and
        // the native disconnect all need an idle operation status.
        if (data.isConnected()) {
            stopDiscovery();
            debug("tryDisconnect", "disconnect name=" + data.getName());
            if (data.isOpStatusIdle()) {
                btProxy.getBtEvent().setCurrentCmd(BtUiEventManager.CMD_DISCONNECT);
                btEventWaitProp.setValue(true);
                data.disconnect();
                jniNativeBt.btDisconnectHid();
            }
        }
    }

    /**
     * try forget occurs when feature is invoked
     */
    private void tryForget(BTDevData data) {
        // Acts only when the device is idle. The forget command it sets is completed in
        // removeMenuItemAt once the row is removed.
        debug("tryForget", "forget name=" + data.getName());
            if (data.isOpStatusIdle()) {
            stopDiscovery();
                btProxy.getBtEvent().setCurrentCmd(BtUiEventManager.CMD_UNPAIR);
                btEventWaitProp.setValue(true);
                data.delete();
            }
        }

    @Override
    protected void featureInvoked(Feature f, int listIdx) {
        int listSelIdx = getSelectedIndex();
        ListItemModel selItem = (ListItemModel)getListItem(listSelIdx);
        // With no valid selection the parent handles the feature.
        if (listSelIdx == -1 || selItem == null) {
            super.featureInvoked(f, listIdx);
            return;
        }

        // CONNECT, DISCONNECT and FORGET act only on rows whose data is BTDevData. Discovered
        // rows, which hold BtDeviceInfo, go to the default handling.
        if (selItem.getData() != null) {
            // PAIR goes through performDefaultAction, so it follows the same path as selecting the
            // row.
            if (f.getData().equals(Features.PAIR)) {
                performDefaultAction();
            } else if (f.getData().equals(Features.CONNECT) && selItem.getData() instanceof BTDevData) {
                tryConnect((BTDevData)selItem.getData());
            } else if (f.getData().equals(Features.DISCONNECT) && selItem.getData() instanceof BTDevData) {
                tryDisconnect((BTDevData)selItem.getData());
            } else if (f.getData().equals(Features.FORGET) && selItem.getData() instanceof BTDevData) {
                tryForget((BTDevData)selItem.getData());
            } else {
                super.featureInvoked(f, listIdx);
            }
        } else {
            super.featureInvoked(f, listIdx);
        }

    }

    @Override
    protected void pauseMe() {
        super.pauseMe();
    }

    private void clearBTScanList() {
        // Removes every row after the saved ones. With a start of 2, three saved devices and eight
        // rows, rows 5 to 7 are deleted; if there are no scan rows, nothing is deleted.
        int begin = btDeviceStartIndex + AccessoryData.getBtDeviceListSize();
        int end = theList.get().size() - 1;
        if (end >= begin) {
            deleteRows(begin, end);
        }
    }


    private void handleFailed() {
        // Marks the pairing device's status with the failure phrase, shows it without an arrow,
        // and clears the index. If there is no index or no device info, nothing changes.
        debug("?", "BT UI: pair failed pairConnIdx:" + pairConnIdx);
        BtDeviceInfo btDeviceInfo = null;
        if (pairConnIdx > -1) {
            btDeviceInfo = btProxy.getDeviceInfo(pairConnIdx);
        }
        if (btDeviceInfo != null) {
            btDeviceInfo.setStatus(PhraseTags.getPhraseText(8060));
            updateItemState((IconListItemModel) getListItemByData(btDeviceInfo),
                            btDeviceInfo, ITEMSTATE.VALUE);
            pairConnIdx = -1;
        }

    }

    private void startTimer(String name, long timeInterval) {
        // Names are the class's constant strings and are compared by reference. For the same name,
        // a running timer is left alone and a stopped one is restarted by setting its interval.
        // For a different name, the old timer is stopped and replaced.
        if (fadeTimer != null
                && fadeTimer.timerName == name) {
            if (fadeTimer.getIsRunning()) {
                debug("startTimer", fadeTimer.timerName + " already running");
            } else {
                fadeTimer.setInterval(timeInterval);
                debug("startTimer", fadeTimer.timerName + " not run, start");
            }
        } else {
            stopTimer();
            fadeTimer = new Timer(theTimerProxy, timeInterval, name);
            fadeTimer.disableCancelCallBack();
            debug("startTimer", fadeTimer.timerName + " new start");
        }
    }

    private void stopTimer() {
        // The timer is cancelled but not released, so its name and fire count stay readable by
        // startTimer and timerFired.
        if (fadeTimer != null) {
            if (fadeTimer.getIsRunning()) {
                fadeTimer.cancel();
                debug("stopTimer", fadeTimer.timerName + " stop");
            } else {
                debug("stopTimer", fadeTimer.timerName + " already stopped");
            }
        } else {
            debug("stopTimer", "fadeTimer not exist");
        }
    }
    /** ITimerListener **/
    @Override
    public void timerFired(Timer timer) {

        btProxy.getBtEvent();

        // Which branch runs depends on the stored timer's name, not on the timer passed in.
        if (fadeTimer.timerName == TIMER_PAIRCONN) {
            debug(fadeTimer.toString(), "****PairAvailable:" + btProxy.isPairResultAvailable() + " PairResult:"
                    + btProxy.getPairResult()
                    + " ConnectAvailable:" + btProxy.isConnectResultAvailable() + " ConnectResult:"
                    + btProxy.getConnectResult());
            // Fails when the pair result or the connect result is in and negative, or when the
            // timeout count is passed. Success is not handled here; updateData's pairing branch
            // handles it.
            if ((btProxy.isPairResultAvailable() && !btProxy.getPairResult())
                    || (btProxy.isConnectResultAvailable() && !btProxy.getConnectResult())
                    || fadeTimer.getTimesFired() > pairConnMaxTimeout) {
                handleFailed();
                stopTimer();
                // Resuming discovery swaps in the discovery timer; if discovery is not stopped at
                // this point, startDiscovery does nothing.
                startDiscovery();
            }
        } else if (fadeTimer.timerName == TIMER_DISCOVER) {
            debug(fadeTimer.toString(), "devScanCnt:" + devScanCnt +
                    " deviceCount:" + btProxy.getDeviceCount());

            // When no devices are reported and none are shown, leftover scan rows are removed, for
            // example after startDiscovery has cleared the proxy list.
            if (btProxy.getDeviceCount() == 0 && devScanCnt == 0) {
                clearBTScanList();
                notifyUpdateToView(9);
            }

            // New results are appended after the last row, starting at proxy index devScanCnt.
            if (btProxy.getDeviceCount() > devScanCnt) {
                int nextIdx = theList.get().size();
                refreshBTScanList(nextIdx, devScanCnt);
                notifyUpdateToView(9);
                setDynamicFeatures(getFeatures());
            }
        }
    }
    @Override
    public void timerCanceled(Timer timer) {
    }

    private void setStopDiscover(boolean value) {
        // The proxy's stop flag is mirrored, inverted, into the start-scan setting when that
        // setting exists, and committed.
        btProxy.setStopdiscovery(value);
        if (Property.propertyExists("device.accessories.bt.startscan")) {
            boolean b = !value;
            BooleanProperty p = (BooleanProperty)Property.getProperty("device.accessories.bt.startscan");
            p.setValue(b);
            p.commit();
        }
    }

    private void startDiscovery() {
        // Runs only while Bluetooth is enabled and discovery is stopped, so repeated calls during
        // a scan do nothing.
        if (btEnableProp.getEnabled() && btProxy.isStopdiscovery()) {
            startTimer(TIMER_DISCOVER, 2000);
            btProxy.getBtEvent().setCurrentState(1);
            setStopDiscover(false);
            int status = btProxy.startDiscovery(BT_DISCOVERY_INQUIRY_TIME, false);
            // A non-zero status from the native call is traced as an error. On success the shown
            // count and the proxy list are reset, so later ticks add only fresh results.
            if (status != 0) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(getClass().getName(),
                            "accessories.bluetooth.JniCallFailed",
                            "BT UI: JNI call to startDiscovery Failed!! " + "btDiscoverDevices ret status:" + status);
                }
            } else {
                devScanCnt = 0;
                btProxy.clearDeviceList();
            }
        } else {
            debug("startDiscovery", "ignore");
        }
    }

    private void stopDiscovery() {
        // The timer is stopped even when discovery is already stopped or Bluetooth is off.
        stopTimer();
        // The stop flag is set before the inquiry is cancelled; a failed cancel is only traced.
        if (btEnableProp.getEnabled() && !btProxy.isStopdiscovery()) {
            setStopDiscover(true);
            int status = btProxy.cancelDiscovery();

            if (status != 0) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(getClass().getName(),
                            "accessories.bluetooth.JniCallFailed",
                            "BT UI: JNI call to stopDiscovery Failed!! " + "btCancelDiscovery ret status:" + status);
                }
            }
        } else {
            debug("stopDiscovery", "ignore");
        }
    }

    /** ITimerListener END **/

    @Override
    public void propertyChanged(Property property) {

        if (property.getName().equals("device.settings.accessories.bluetooth")) {
            // Init bt settings menu

            debug("propertyChanged", property.getName() + " = " + btEnableProp.getValue());

            BtUiEventManager manager = btProxy.getBtEvent();

            // BT Off Clean up
            if (!btEnableProp.getEnabled()) {
                devScanCnt = 0;
                manager.clearDiscoverList();
                manager.resetPairConnSts();
                manager.setThreadRun(false);
            } else {
                // Turning it on lets the thread loop run and starts the thread if it is not alive.
                // A thread that has already ended cannot be started again, so the resulting
                // exception is traced instead of thrown.
                manager.setThreadRun(true);
                try {
                    if (!manager.isAlive()) {
                        manager.start();
                    }
                } catch (IllegalThreadStateException e) {
                TraceDefaults.traceInterface.printStackTrace(e);
                }
            }

            // The list is rebuilt for the new on or off state.
            refreshDisplayList();
        } else if (property.getName().equals("device.accessories.bt.eventwait")) {
            debug("propertyChanged", property.getName() + " = " + btEventWaitProp.getValue());
            // Whether to resume or not discover after updating an item
            if (!btEventWaitProp.getValue()) {
                startDiscovery();
            }
        }
    }

    @Override
    public void propertyAdded(Property property) {
    }

    @Override
    public void propertyRemoved(Property property) {
    }



    @Override
    protected void initDevIndex() {
        // Touch devices keep indexes 0 and 1 for the on/off and search rows and show arrows on
        // saved devices; other devices start device rows at 0 with no arrows.
        if (DeviceInputCapabilities.supportsTouch()) {
            btDeviceStartIndex = 2;
            nextPage = true;
        } else {
            btDeviceStartIndex = 0;
            nextPage = false;
        }
    }

}
