/*
 * Keeps the row data objects of all accessory lists in two static lists. refresh rebuilds them
 * whenever the accessory list property or a KEM property changes. Under the class lock, refresh
 * matches property devices to existing rows, updates or creates them, adds the analog headset and
 * KEM rows, and removes whatever it did not see, queuing every call to AccessoryUIHandler. flush
 * then runs the queued calls after the lock is released, so a list that calls back into the
 * getters does not run inside a half-done refresh. Every public getter calls init first, so the
 * rows exist even before the application preloads.
 */
package cip.accessories;

import cip.accessories.kem.KEMProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry behind the accessory lists. It keeps one row data object per accessory, built from
 * the accessory list property (device.settings.accessories.accessorylist) and the KEM properties
 * (device.accessories.kem.*), and tells the open lists through AccessoryUIHandler when a row
 * comes, goes or changes. Models read the rows with getAccDeviceAt / getBtDeviceAt.
 */
public class AccessoryData
{
    /** Every row in list order: analog headset, USB, KEMs, then Bluetooth devices. */
    private static final List accList = new ArrayList();

    /** The Bluetooth rows of accList, in the same order. */
    private static final List btList = new ArrayList();

    /** MAC (Bluetooth) or number (USB) of the default headset, as MediaControl reports it. */
    private static String defaultHeadset = "";

    /**
     * Set once and never cleared, so the listeners are registered only once.
     */
    private static boolean initialized = false;

    /** true while refresh runs; a change it causes itself (a KEM property it adds) is not refreshed again. */
    private static boolean refreshing = false;

    /** false while init builds the first rows: the lists then read them, so they are not told. */
    private static boolean notifyUi = true;

    /** Calls to the lists that the current refresh queued. */
    private static final List uiActions = new ArrayList();

    /**
     * Rebuilds the rows whenever the accessory list or a KEM property changes. It is called on the
     * thread that commits the property.
     */
    private static final IPropertyListener listener = new IPropertyListener() {
        public void propertyChanged(Property property) {
            refresh();
        }

        public void propertyAdded(Property property) {
            refresh();
        }

        public void propertyRemoved(Property property) {
            refresh();
        }
    };

    private AccessoryData() {
    }

    /**
     * Builds the rows from the current properties and starts following them. Later calls do
     * nothing.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        SystemManager.getPropertyManager().addListener(listener, AccessoryListProperty.PROPERTY_NAME);
        SystemManager.getPropertyManager().addListener(listener, "device.accessories.kem.*");
        // Turned off only around the first refresh, and restored in finally so an exception cannot
        // leave the lists untold for good.
        notifyUi = false;
        try {
            refresh();
        } finally {
            notifyUi = true;
        }
    }

    /**
     * Compares the rows with the properties: new accessories get a row, known ones take their
     * newest record, and rows whose accessory is gone are removed.
     */
    static void refresh() {
        synchronized (AccessoryData.class) {
            // A nested call on the same thread returns here, because the class lock is reentrant.
            // Another thread waits at the lock and then runs a full refresh of its own.
            if (refreshing) {
                return;
            }
            refreshing = true;
            try {
                refreshRows();
            } finally {
                refreshing = false;
            }
        }
        // Called after the lock block so that, for a top-level call, the lists are told only once
        // the rows are consistent.
        flush();
    }

    /**
     * Makes the calls to the lists that were queued. They are made after the lock is given back,
     * since the lists call back into this class.
     */
    private static void flush() {
        Runnable[] actions;
        synchronized (AccessoryData.class) {
            // Copied and cleared under the lock, then run outside it; actions queued afterwards go
            // to a later flush.
            actions = (Runnable[]) uiActions.toArray(new Runnable[uiActions.size()]);
            uiActions.clear();
        }
        for (int i = 0; i < actions.length; i++) {
            actions[i].run();
        }
    }

    /**
     * Queues a call to the lists, made when refresh ends; nothing is queued while init builds the
     * first rows.
     */
    private static void later(Runnable action) {
        // later is reached only while the class lock is held (from refreshRows and
        // setDefaultHeadset), which guards the plain uiActions list.
        if (notifyUi) {
            uiActions.add(action);
        }
    }

    private static void refreshRows() {
        // Every row that still has an accessory is collected here; rows left out are removed at
        // the end.
        List seen = new ArrayList();
        if (Property.propertyExists(AccessoryListProperty.PROPERTY_NAME)) {
            AccessoryListProperty prop = (AccessoryListProperty)
                Property.getProperty(AccessoryListProperty.PROPERTY_NAME);
            List devices = prop.getDevices(AccessoryListProperty.DEVICE_ALL);
            for (int i = 0; i < devices.size(); i++) {
                AccessoryDevice device = (AccessoryDevice) devices.get(i);
                // A known device is updated, with a refresh queued only when update reports a
                // change. An unknown device becomes a new row when create supports its kind.
                AccDevData data = find(device);
                if (data == null) {
                    data = create(device);
                    if (data != null) {
                        addRow(data);
                    }
                } else if (data.update(device)) {
                    refreshRow(data);
                }
                // create gives null for kinds without a row, which are then neither added nor
                // kept.
                if (data != null) {
                    seen.add(data);
                }
            }
        }

        // The analog port is always listed where the phone has one.
        if (DeviceInputCapabilities.supportsAnalogHeadset()) {
            // Looked up by device type 1. If absent it is created once with ID 0 and timestamp 0,
            // and it is always kept while the phone supports an analog headset.
            AccDevData analog = findType(1);
            if (analog == null) {
                analog = AhdstDevData.getInstance(new AnalogHeadsetDevice(0, 0L));
                addRow(analog);
            }
            seen.add(analog);
        }

        for (int i = 0; i < DeviceLines.getMaxKEMSupported(); i++) {
            // A zero status means the KEM slot is empty, so its row is not kept and the sweep
            // below removes it. An existing row with a nonzero status is refreshed on every pass,
            // whether it changed or not.
            int status = KEMProperty.getInstance(i).getStatus();
            AccDevData kem = findKEM(i);
            if (status != 0) {
                if (kem == null) {
                    kem = new KEMDevData(i);
                    addRow(kem);
                } else {
                    refreshRow(kem);
                }
                seen.add(kem);
            }
        }

        // Iterates over a copy because removeRow takes rows out of accList.
        Object[] rows = accList.toArray();
        for (int i = 0; i < rows.length; i++) {
            if (!seen.contains(rows[i])) {
                removeRow((AccDevData) rows[i]);
            }
        }
    }

    private static AccDevData create(AccessoryDevice device) {
        // Bluetooth and USB records each get a new row; analog headset rows come from
        // AhdstDevData.getInstance.
        if (device instanceof BTDevice) {
            return new BTDevData((BTDevice) device);
        } else if (device instanceof AnalogHeadsetDevice) {
            return AhdstDevData.getInstance((AnalogHeadsetDevice) device);
        } else if (device instanceof USBDevice) {
            return new UsbDevData((USBDevice) device);
        }
        // line in and line out have no row
        return null;
    }

    private static AccDevData find(AccessoryDevice device) {
        for (int i = 0; i < accList.size(); i++) {
            AccDevData data = (AccDevData) accList.get(i);
            // An ID alone is not enough: a row matches only when its class fits the record's class
            // too, so a USB device and a Bluetooth device with equal IDs get separate rows.
            if (data.getDeviceId() != device.getDeviceID()) {
                continue;
            }
            if ((device instanceof BTDevice && data instanceof BTDevData)
                || (device instanceof USBDevice && data instanceof UsbDevData)
                || (device instanceof AnalogHeadsetDevice && data instanceof AhdstDevData)) {
                return data;
            }
        }
        return null;
    }

    private static AccDevData findType(int type) {
        for (int i = 0; i < accList.size(); i++) {
            AccDevData data = (AccDevData) accList.get(i);
            if (data.getDeviceType() == type) {
                return data;
            }
        }
        return null;
    }

    private static AccDevData findKEM(int index) {
        for (int i = 0; i < accList.size(); i++) {
            Object data = accList.get(i);
            // KEM rows are keyed by their slot index, compared with getDeviceId.
            if (data instanceof KEMDevData && ((KEMDevData) data).getDeviceId() == index) {
                return (AccDevData) data;
            }
        }
        return null;
    }

    private static void addRow(final AccDevData data) {
        debug("addRow", data.getName() + " type=" + data.getDeviceType());
        // Keeps the rule that every row in accList reports isDeviceRemoved as false.
        data.setDeviceRemoved(false);
        accList.add(data);
        if (data instanceof BTDevData) {
            btList.add(data);
        }
        // Bluetooth rows join both the accessory list and the Bluetooth list; the analog headset
        // row is added without a toast.
        later(new Runnable() {
            public void run() {
                AccessoryUIHandler.addAccMenuItem(data);
                if (data instanceof BTDevData) {
                    AccessoryUIHandler.addBtMenuItem(data);
                } else if (!(data instanceof AhdstDevData)) {
                    // Bluetooth rows raise their own toasts when they connect.
                    AccessoryUIHandler.genToast(1, data);
                }
            }
        });
    }

    private static void refreshRow(final AccDevData data) {
        // The index is taken now, while the row is in accList; a negative index skips the focus
        // update.
        final int index = accList.indexOf(data);
        later(new Runnable() {
            public void run() {
                AccessoryUIHandler.refreshAccListItem(data);
                if (index >= 0) {
                    AccessoryUIHandler.updateDataInFocus(data, index);
                }
                if (data instanceof BTDevData) {
                    AccessoryUIHandler.updateBtData(data);
                    AccessoryUIHandler.refreshBtListItem(data);
                }
            }
        });
    }

    private static void removeRow(final AccDevData data) {
        debug("removeRow", data.getName() + " type=" + data.getDeviceType());
        // Marked removed before the lists hear of it, so anything reading the flag already sees
        // the row as gone. Non-Bluetooth removals raise a toast with the row's name.
        data.setDeviceRemoved(true);
        accList.remove(data);
        btList.remove(data);
        later(new Runnable() {
            public void run() {
                AccessoryUIHandler.removeAccMenuItem(data);
                if (data instanceof BTDevData) {
                    AccessoryUIHandler.removeBtMenuItem(data);
                } else {
                    AccessoryUIHandler.genToast(data.getName(), false);
                }
            }
        });
    }

    public static synchronized int getAccDeviceListSize() {
        init();
        return accList.size();
    }

    /**
     * @return the row at index, or null when out of range
     */
    public static synchronized AccDevDataIF getAccDeviceAt(int index) {
        init();
        // Out-of-range indexes, negative ones included, give null rather than throwing.
        return (index >= 0 && index < accList.size()) ? (AccDevDataIF) accList.get(index) : null;
    }

    public static synchronized int getBtDeviceListSize() {
        init();
        return btList.size();
    }

    /**
     * @return the Bluetooth row at index, or null when out of range
     */
    public static synchronized AccDevDataIF getBtDeviceAt(int index) {
        init();
        return (index >= 0 && index < btList.size()) ? (AccDevDataIF) btList.get(index) : null;
    }

    public static synchronized int getKEMCount() {
        init();
        // Counts the rows whose isCiscoKEM is true, not the KEM slots.
        int count = 0;
        for (int i = 0; i < accList.size(); i++) {
            if (((AccDevDataIF) accList.get(i)).isCiscoKEM()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Service link of the first connected Bluetooth device of a class.
     *
     * @param type 34 headset, 38 smartphone, 39 computer, 255 any class
     * @return the link ID, or 0 when no such device is connected
     */
    public static synchronized long getConnectedSLID(int type) {
        init();
        for (int i = 0; i < btList.size(); i++) {
            BTDevData data = (BTDevData) btList.get(i);
            long slid = data.getConnectedSLID();
            // Rows without a link are skipped, and the first linked row of the requested class
            // wins. For example, type 38 skips a connected headset and returns the link of the
            // first connected smartphone. A type matching none of the three classes and not 255
            // always gives 0.
            if (slid == 0) {
                continue;
            }
            if ((type == 255) || (type == BTDevice.CLASS_HEADSET && data.isHeadset())
                || (type == BTDevice.CLASS_SMARTPHONE && data.isSmartPhone())
                || (type == BTDevice.CLASS_COMPUTER && data.isComputer())) {
                return slid;
            }
        }
        return 0L;
    }

    /**
     * Unlike getConnectedSLID, this tests isConnected, and it returns the first connected
     * smartphone in Bluetooth list order.
     */
    private static synchronized BTDevData getConnectedPhone() {
        init();
        for (int i = 0; i < btList.size(); i++) {
            BTDevData data = (BTDevData) btList.get(i);
            if (data.isConnected() && data.isSmartPhone()) {
                return data;
            }
        }
        return null;
    }

    /**
     * @return the display name of the connected smartphone, or "" when none is connected
     */
    public static String getConnectedPhoneName() {
        BTDevData phone = getConnectedPhone();
        // A null from getConnectedPhone becomes "", so callers never get null.
        return (phone == null) ? "" : phone.getDisplayName();
    }

    /**
     * @return the MAC of the connected smartphone, or "" when none is connected
     */
    public static String getConnectedPhoneMAC() {
        BTDevData phone = getConnectedPhone();
        return (phone == null) ? "" : phone.getMac();
    }

    public static synchronized boolean bIsNoBtSmartPhoneConnected() {
        return getConnectedPhone() == null;
    }

    /**
     * Also true when there are no Bluetooth rows at all.
     */
    public static synchronized boolean bIsNoBtHeadsetConnected() {
        init();
        for (int i = 0; i < btList.size(); i++) {
            BTDevData data = (BTDevData) btList.get(i);
            if (data.isConnected() && data.isHeadset()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the default headset and refreshes the headset rows, whose check mark follows it
     * (AccDevData.getCheckMark).
     *
     * @param headset MAC of a Bluetooth headset, number of a USB headset, or "" for the others
     */
    public static void setDefaultHeadset(String headset) {
        // init runs before the lock is taken so the rows exist; a null headset is stored as "".
        init();
        synchronized (AccessoryData.class) {
            defaultHeadset = (headset == null) ? "" : headset;
            for (int i = 0; i < accList.size(); i++) {
                AccDevData data = (AccDevData) accList.get(i);
                if (data.isHeadset()) {
                    // Only headset rows are refreshed, since only their check mark depends on the
                    // default; flush below delivers the queued refreshes once the lock is
                    // released.
                    refreshRow(data);
                }
            }
        }
        flush();
    }

    /**
     * @return what setDefaultHeadset last recorded
     */
    public static synchronized String getDefaultHeadset() {
        return defaultHeadset;
    }

    private static void debug(String method, String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("AccessoryData", method, msg);
        }
    }
}
