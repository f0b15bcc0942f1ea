/*
 * Wraps one Bluetooth device record for the accessories screens. It keeps a connected flag, a
 * per-device pending operation and a static pending operation shared by all instances. connect,
 * disconnect and delete send requests through the accessory list property and mark an operation as
 * pending (1 for connect, 2 for disconnect). update later receives the refreshed device record,
 * clears the pending state when the matching result arrives, raises toasts and keeps the Bluetooth
 * headset and hands-free connected properties in step. getFeatures picks one of six static softkey
 * arrays from the platform type, the Bluetooth enabled setting, the connected flag and the
 * smartphone flag.
 */
package cip.accessories;

import cip.accessories.bluetooth.jniNativeBt;
import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.msui.MediaControlUI;
import cip.props.BooleanProperty;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.util.List;
import java.util.Vector;

public class BTDevData extends AccDevData
{
    /**
     * Replaced by update whenever the status changes or an operation is pending, so the getters
     * read through to the newest record.
     */
    BTDevice btDevice;
    boolean isConnected;
    private static Feature[] btDeviceConnectedSet;
    private static Feature[] btDeviceNotConnectedSet;
    private static Feature[] btMobileDisconFList;
    private static Feature[] btMobileConFList;
    private static Feature[] btMobileSmConFList;
    private static Feature[] btMobileOffConList;
    private static final int BT_IDLE = 0;
    private static final int BTCONNECT_IN_PROGRESS = 1;
    private static final int BTDISCONNECT_IN_PROGRESS = 2;
    /**
     * Shared by all instances and holds the same values as the BT_ constants: 0 idle, 1 connect in
     * progress, 2 disconnect in progress. It holds whatever the last instance set or cleared.
     */
    private static volatile int btSubsysOpStatus;
    /**
     * Uses the same 0/1/2 values for this device only. update clears it only when the result
     * matching the pending operation arrives.
     */
    private volatile int devOpStatus;
    /**
     * Device id of the device whose operation was last marked pending, or 0 once that operation
     * has been resolved.
     */
    private static int btOpDevId;
    private boolean isConnecting;
    private boolean isDisconnecting;
    private boolean isHeadset;
    private boolean isSmartPhone;
    private boolean isComputer;
    
    static {
        // The mobile lists put BACK first, while the desk-phone sets put BACK last.
        BTDevData.btDeviceConnectedSet = new Feature[4];
        BTDevData.btDeviceNotConnectedSet = new Feature[4];
        BTDevData.btMobileDisconFList = new Feature[4];
        BTDevData.btMobileConFList = new Feature[4];
        BTDevData.btMobileSmConFList = new Feature[4];
        BTDevData.btMobileOffConList = new Feature[4];
        BTDevData.btOpDevId = 0;
        BTDevData.btDeviceConnectedSet[1] = Features.createApplicationFeature(Features.DISCONNECT,0);
        BTDevData.btDeviceConnectedSet[2] = Features.createApplicationFeature(Features.FORGET,0);
        BTDevData.btDeviceConnectedSet[3] = Features.createApplicationFeature(Features.BACK,0);
        BTDevData.btDeviceNotConnectedSet[1] = Features.createApplicationFeature(Features.CONNECT,0);
        BTDevData.btDeviceNotConnectedSet[2] = Features.createApplicationFeature(Features.FORGET,0);
        BTDevData.btDeviceNotConnectedSet[3] = Features.createApplicationFeature(Features.BACK,0);
        BTDevData.btMobileDisconFList[0] = Features.createApplicationFeature(Features.BACK,0);
        BTDevData.btMobileDisconFList[1] = Features.createApplicationFeature(Features.CONNECT,0);
        BTDevData.btMobileDisconFList[2] = Features.createApplicationFeature(Features.DELETE,0);
        BTDevData.btMobileDisconFList[3] = Features.createApplicationFeature(Features.RENAME,0);
        BTDevData.btMobileConFList[0] = Features.createApplicationFeature(Features.BACK,0);
        BTDevData.btMobileConFList[1] = Features.createApplicationFeature(Features.DISCONNECT,1016);
        BTDevData.btMobileConFList[2] = Features.createApplicationFeature(Features.DELETE,0);
        BTDevData.btMobileConFList[3] = Features.createApplicationFeature(Features.RENAME,0);
        BTDevData.btMobileSmConFList[0] = Features.createApplicationFeature(Features.BACK,0);
        BTDevData.btMobileSmConFList[1] = Features.createApplicationFeature(Features.DISCONNECT,1016);
        BTDevData.btMobileSmConFList[2] = Features.createApplicationFeature(Features.DELETE,0);
        BTDevData.btMobileSmConFList[3] = Features.createApplicationFeature(Features.RENAME,0);
        BTDevData.btMobileOffConList[0] = Features.createApplicationFeature(Features.BACK,0);
        BTDevData.btMobileOffConList[1] = Features.createApplicationFeature(Features.DELETE,0);
        BTDevData.btMobileOffConList[2] = Features.createApplicationFeature(Features.RENAME,0);
    }
    
    /**
     * Class 34 sets the headset flag, 38 the smartphone flag and 39 the computer flag. For a
     * non-computer with a nonzero service link id, the native lookup can override them: 4383
     * forces smartphone, 4382 forces headset, and any other result keeps the class-based flags.
     */
    private void setDevType(final BTDevice btDevice) {
        this.isHeadset = (btDevice.getDeviceClass() == 34);
        this.isSmartPhone = (btDevice.getDeviceClass() == 38);
        this.isComputer = (btDevice.getDeviceClass() == 39);
        final int slid = (int)btDevice.getSLID();
        if (slid != 0 && !this.isComputer) {
            // the service link info overrides the device class
            final int btGetServiceLinkInfo = jniNativeBt.btGetServiceLinkInfo(slid);
            if (btGetServiceLinkInfo == 4383) {
                this.isHeadset = false;
                this.isSmartPhone = true;
            }
            else if (btGetServiceLinkInfo == 4382) {
                this.isHeadset = true;
                this.isSmartPhone = false;
            }
        }
    }
    
    /**
     * Status 8 is the status update logs as attached. On that status the constructor acts like an
     * attach event but leaves the pending operation untouched: it toasts unless the headset is on,
     * shows a popup for a smartphone whose btPbapDevGet result is -1 or has bit 0x8 clear, and
     * sets the connected properties.
     */
    public BTDevData(final BTDevice btDevice) {
        this.isConnected = false;
        this.devOpStatus = 0;
        this.isConnecting = false;
        this.isDisconnecting = false;
        this.isHeadset = false;
        this.isSmartPhone = false;
        this.isComputer = false;
        this.btDevice = btDevice;
        this.setDevType(this.btDevice);
        if (this.btDevice.getDeviceStatus() == 8) {
            this.isConnected = true;
            if (!MediaControlUI.getInstance().isHeadsetOn()) {
                AccessoryUIHandler.genToast(this.getName(), true);
            }
            final Service service = SystemManager.getService(IMediaManager.class);
            final int btPbapDevGet = jniNativeBt.btPbapDevGet(btDevice.getDeviceAddr());
            TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "BTDvdatass ret = " + btPbapDevGet);
            // service is checked before getInterface, and any exception from the popup is
            // swallowed so construction still completes.
            if ((btPbapDevGet == -1 || (btPbapDevGet & 0x8) == 0x0) && this.isSmartPhone && service != null) {
                final IMediaManager mediaManager = (IMediaManager)service.getInterface(IMediaManager.class);
                try {
                    final String message = PhraseTags.getPhraseText(4911) + "<br>" + "<br>" + "<font color=\"grey\">" + PhraseTags.getPhraseText(4912) + "</font>" + "<br>";
                    mediaManager.popupAlert(3, btDevice.getDeviceAddr(), PhraseTags.getPhraseText(4910), message);
                }
                catch (Exception ex) {}
            }
            // If the property is already true, setPropertyChanged is used instead, so the property
            // still signals a change for this new connection.
            if (this.isSmartPhone) {
                final BooleanProperty hfuProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.hfuconnected");
                if (!hfuProperty.getValue()) {
                    hfuProperty.setValue(true);
                }
                else {
                    hfuProperty.setPropertyChanged();
                }
            }
            if (this.isHeadset) {
                final BooleanProperty headsetProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.headsetconnected");
                headsetProperty.setValue(true);
            }
        }
    }
    
    @Override
    public Feature[] getFeatures() {
        // On a mobile device, Bluetooth off gives the off list whatever the connection state. With
        // Bluetooth on, a connected device gets the smartphone or the generic connected list, and
        // a device that is not connected gets the disconnected list. For example, enabled,
        // connected and not a smartphone gives btMobileConFList.
        if (DeviceOtherCapabilities.isMobileDevice()) {
            final BluetoothEnabledProperty bluetoothProperty = (BluetoothEnabledProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.bluetooth");
            if (bluetoothProperty.getEnabled()) {
                return this.isConnected ? (this.isSmartPhone ? BTDevData.btMobileSmConFList : BTDevData.btMobileConFList) : BTDevData.btMobileDisconFList;
            }
            return BTDevData.btMobileOffConList;
        }
        else {
            return this.isConnected ? BTDevData.btDeviceConnectedSet : BTDevData.btDeviceNotConnectedSet;
        }
    }
    
    @Override
    public String getRightStatusText() {
        return this.isConnected ? PhraseTags.getPhraseText(8057) : PhraseTags.getPhraseText(8058);
    }
    
    @Override
    public long getConnectedSLID() {
        // Returns the service link id only while the record's status is 8, and 0 otherwise.
        return (this.btDevice.getDeviceStatus() == 8) ? this.btDevice.getSLID() : 0L;
    }
    
    @Override
    public String getDeviceClass() {
        return AccDevData.classToString(this.btDevice.getDeviceClass());
    }
    
    @Override
    public String getMac() {
        return this.btDevice.getDeviceAddr();
    }
    
    @Override
    public boolean isHeadset() {
        return this.isHeadset;
    }
    
    public boolean isSmartPhone() {
        return this.isSmartPhone;
    }
    
    public boolean isComputer() {
        return this.isComputer;
    }
    
    @Override
    public boolean update(final AccessoryDevice accessoryDevice) {
        if (accessoryDevice instanceof BTDevice) {
            final BTDevice btDevice = (BTDevice)accessoryDevice;
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug("BTDevData", " ", "update() device  devStatus/btsubsysStatus " + btDevice.getName() + " " + this.devOpStatus + "/" + BTDevData.btSubsysOpStatus + " btDev.status = " + btDevice.getDeviceStatus() + " btDevice.status = " + this.btDevice.getDeviceStatus());
            }
            final BooleanProperty hfuProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.hfuconnected");
            // With the same status and nothing pending, the record is not replaced, but a
            // connected smartphone or headset sets its property to true again.
            if (this.btDevice.getDeviceStatus() == btDevice.getDeviceStatus() && this.devOpStatus == 0) {
                if (btDevice.getDeviceStatus() == 8) {
                    if (this.isSmartPhone) {
                        hfuProperty.setValue(true);
                    }
                    if (this.isHeadset) {
                        final BooleanProperty headsetProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.headsetconnected");
                        headsetProperty.setValue(true);
                    }
                }
                return false;
            }
            // Stored before the status checks, so a status outside 8 to 11 still replaces the
            // record while update returns false.
            this.btDevice = btDevice;
            if (btDevice.getDeviceStatus() == 8) {
                // The type flags are recomputed from the new record, since its class and service
                // link id may differ from those the constructor saw.
                this.setDevType(this.btDevice);
                if (!MediaControlUI.getInstance().isHeadsetOn()) {
                    AccessoryUIHandler.genToast(8, this);
                }
                this.isConnected = true;
                // An attach clears only a pending connect; a pending disconnect stays pending.
                if (this.devOpStatus == 1) {
                    BTDevData.btSubsysOpStatus = 0;
                    this.devOpStatus = 0;
                    setbtOpDevId(0);
                }
                if (this.isSmartPhone) {
                    if (!hfuProperty.getValue()) {
                        hfuProperty.setValue(true);
                    }
                    else {
                        hfuProperty.setPropertyChanged();
                    }
                    final Service service = SystemManager.getService(IMediaManager.class);
                    final int btPbapDevGet = jniNativeBt.btPbapDevGet(btDevice.getDeviceAddr());
                    TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "BTDvdata ret = " + btPbapDevGet);
                    // Unlike in the constructor, this check sits inside the smartphone branch. It
                    // uses the same -1 or bit 0x8 condition, and exceptions are swallowed the same
                    // way.
                    if ((btPbapDevGet == -1 || (btPbapDevGet & 0x8) == 0x0) && service != null) {
                        final IMediaManager mediaManager = (IMediaManager)service.getInterface(IMediaManager.class);
                        try {
                            final String message = PhraseTags.getPhraseText(4911) + "<br>" + "<br>" + "<font color=\"grey\">" + PhraseTags.getPhraseText(4912) + "</font>" + "<br>";
                            final String deviceAddr = btDevice.getDeviceAddr();
                            mediaManager.popupAlert(3, deviceAddr, PhraseTags.getPhraseText(4910), message);
                        }
                        catch (Exception ex) {}
                    }
                }
                if (this.isHeadset) {
                    final BooleanProperty headsetProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.headsetconnected");
                    headsetProperty.setValue(true);
                }
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug("BTDevData", " ", "DM_BT_DEVICE_ATTACHED");
                }
                return true;
            }
            if (btDevice.getDeviceStatus() == 9) {
                // No detach toast is shown while a connect is pending for this device.
                if (this.devOpStatus != 1) {
                    AccessoryUIHandler.genToast(9, this);
                }
                this.isConnected = false;
                if (this.devOpStatus == 2) {
                    BTDevData.btSubsysOpStatus = 0;
                    this.devOpStatus = 0;
                    setbtOpDevId(0);
                }
                // The hands-free and headset flags drop only when AccessoryData reports that no
                // such Bluetooth device is connected, so one device detaching does not clear a
                // flag another device still holds.
                if (this.isSmartPhone && AccessoryData.bIsNoBtSmartPhoneConnected() && hfuProperty.getValue()) {
                    hfuProperty.setValue(false);
                }
                if (this.isHeadset && AccessoryData.bIsNoBtHeadsetConnected()) {
                    final BooleanProperty headsetProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.headsetconnected");
                    headsetProperty.setValue(false);
                }
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug("BTDevData", " ", "DM_BT_DEVICE_DETTACHED");
                }
                return true;
            }
            // Status 10 (logged as attach failed) ends only a pending connect, and 11 (logged as
            // detach failed) ends only a pending disconnect. Both toast in every case.
            if (btDevice.getDeviceStatus() == 10) {
                AccessoryUIHandler.genToast(10, this);
                if (this.devOpStatus == 1) {
                    BTDevData.btSubsysOpStatus = 0;
                    this.devOpStatus = 0;
                    setbtOpDevId(0);
                }
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug("BTDevData", " ", "DM_BT_DEVICE_ATTACHED_FAILED");
                }
                return true;
            }
            if (btDevice.getDeviceStatus() == 11) {
                AccessoryUIHandler.genToast(11, this);
                if (this.devOpStatus == 2) {
                    BTDevData.btSubsysOpStatus = 0;
                    this.devOpStatus = 0;
                    setbtOpDevId(0);
                }
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug("BTDevData", " ", "DM_BT_DEVICE_DETTACHED_FAILED");
                }
                return true;
            }
        }
        return false;
    }
    
    public boolean isConnected() {
        return this.isConnected;
    }
    
    public boolean isDeviceConnecting() {
        return this.devOpStatus == 1;
    }
    
    /**
     * Builds label/value rows in a fixed order: name, a fixed second row, the class only when
     * classToString returns non-null, two rows with the same fixed value, a connected phrase
     * chosen by isConnected, then the MAC.
     */
    @Override
    public List getDetailsData() {
        final Vector<Info> list = new Vector<Info>();
        final String nameLabel = PhraseTags.getPhraseText(1021) + ":";
        final String name = this.btDevice.getName();
        list.add(new Info(nameLabel, name));
        final String secondLabel = PhraseTags.getPhraseText(1255) + ":";
        final String secondValue = PhraseTags.getPhraseText(1259);
        list.add(new Info(secondLabel, secondValue));
        final String deviceClass = this.getDeviceClass();
        if (deviceClass != null) {
            final String classLabel = PhraseTags.getPhraseText(1256) + ":";
            list.add(new Info(classLabel, deviceClass));
        }
        final String fourthLabel = PhraseTags.getPhraseText(1260) + ":";
        final String fourthValue = PhraseTags.getPhraseText(583);
        list.add(new Info(fourthLabel, fourthValue));
        final String fifthLabel = PhraseTags.getPhraseText(1266) + ":";
        final String fifthValue = PhraseTags.getPhraseText(583);
        list.add(new Info(fifthLabel, fifthValue));
        final String connectedLabel = PhraseTags.getPhraseText(1138) + ":";
        String connectedValue;
        if (this.isConnected) {
            connectedValue = PhraseTags.getPhraseText(583);
        }
        else {
            connectedValue = PhraseTags.getPhraseText(584);
        }
        list.add(new Info(connectedLabel, connectedValue));
        final String macLabel = PhraseTags.getPhraseText(1296) + ":";
        final String mac = this.getMac();
        list.add(new Info(macLabel, mac));
        return list;
    }
    
    @Override
    public String getName() {
        return this.btDevice.getName();
    }
    
    public String getDisplayName() {
        return this.btDevice.getDisplayName();
    }
    
    public void setDisplayName(final String displayName) {
        this.btDevice.setDisplayName(displayName);
    }
    
    /**
     * Marks the connect as pending after the request is committed. update clears it when status 8
     * or 10 arrives for this record.
     */
    @Override
    public void connect() {
        final AccessoryListProperty accessoryList = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
        accessoryList.connectDevice(this.btDevice.getDeviceID());
        accessoryList.commit();
        BTDevData.btSubsysOpStatus = 1;
        this.devOpStatus = 1;
        setbtOpDevId(this.btDevice.getDeviceID());
    }
    
    /**
     * Marks the disconnect as pending after the commit. update clears it when status 9 or 11
     * arrives.
     */
    @Override
    public void disconnect() {
        final AccessoryListProperty accessoryList = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
        accessoryList.disconnectDevice(this.btDevice.getDeviceID());
        accessoryList.commit();
        BTDevData.btSubsysOpStatus = 2;
        this.devOpStatus = 2;
        setbtOpDevId(this.btDevice.getDeviceID());
    }
    
    /**
     * A disconnect is marked pending only if the device was connected, and this happens before the
     * commit. Deleting a device that is not connected leaves the shared status unchanged.
     */
    @Override
    public void delete() {
        final AccessoryListProperty accessoryList = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
        accessoryList.deleteDevice(this.btDevice.getDeviceID());
        if (this.isConnected) {
            BTDevData.btSubsysOpStatus = 2;
            this.devOpStatus = 2;
            setbtOpDevId(this.btDevice.getDeviceID());
        }
        accessoryList.commit();
    }
    
    @Override
    public boolean isOpStatusIdle() {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("isOpStatusIdle === ", " ", "isOpStatusIdle === " + BTDevData.btSubsysOpStatus);
        }
        return BTDevData.btSubsysOpStatus == 0;
    }
    
    @Override
    public int getDeviceId() {
        return this.btDevice.getDeviceID();
    }
    
    @Override
    public int getDeviceType() {
        return 8;
    }
    
    public long getServiceLinkId() {
        return this.btDevice.getSLID();
    }
    
    public int getVendorId() {
        return this.btDevice.getVID();
    }
    
    public int getProductId() {
        return this.btDevice.getPID();
    }
    
    public static int getbtOpDevId() {
        return BTDevData.btOpDevId;
    }
    
    public static void setbtOpDevId(final int btOpDevId) {
        BTDevData.btOpDevId = btOpDevId;
    }
    
    /**
     * Clears only the shared status; the per-device status and btOpDevId keep their values.
     */
    public static void resetbtSubsysOpStatus() {
        BTDevData.btSubsysOpStatus = 0;
    }
}
