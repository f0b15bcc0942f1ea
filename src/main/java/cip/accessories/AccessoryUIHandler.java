/*
 * Static helpers that turn accessory events into toast notifications through the INotifier service
 * and pass list changes on to the BluetoothModel and AccListModel singletons. Toasts start
 * disabled and appear only after enableToasts(); every toast path checks that flag except the
 * title-only genToast(String, int), which event codes 8 to 11 use. genToast(int, AccDevDataIF)
 * maps an event code and device to a title and message phrase. Most codes then go through the
 * two-string helper to the four-argument genToast, which posts the notification. The menu helpers
 * do nothing while the matching model has no instance.
 */
package cip.accessories;

import cip.app.INotifier;
import cip.cfg.DeviceLines;
import cip.edge.EdgeUtilities;
import cip.embracecc.EmbraceCcAdapter;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.sys.SystemManager;

public class AccessoryUIHandler {
    
    /**
     * Shared by all callers and false until enableToasts() runs.
     */
    private static boolean isToastAllowed = false;

    /**
     * Private, so the class is used only through its static methods.
     */
    private AccessoryUIHandler() {
    }

    public static void enableToasts() {
        isToastAllowed = true;
    }

    public static void disableToasts() {
        isToastAllowed = false;
    }

    public static void genKemConnectedToast() {
        // Checked here because this path calls the notifier directly instead of going through the
        // gated four-argument genToast.
        if (!isToastAllowed) {
            return;
        }

        // Schedule informational message
        INotifier notificationService;
        notificationService = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        // Shows phrase 4819 as title and 4820 as message for 3*1000 length units. It passes 4
        // where the other toasts here pass 2.
        notificationService.startToastNotification(new SLNotification(
                1,
                3*1000,
                PhraseTags.getPhraseText(4819),
                PhraseTags.getPhraseText(4820),
                4,
                0));
    }
    
    /** 
     * Generate a toast saying that the named accessory was connected or disconnected.
     * 
     * @param name      name of the accessory
     * @param connected true if connected, false if disconnected
     */
    public static void genToast(String name, boolean connected) {
        // Title phrase 1271 goes with the connected message and 1272 with the disconnected one;
        // the phrase template inserts the name.
        genToast((connected) ? PhraseTags.getPhraseText(1271) : 
            PhraseTags.getPhraseText(1272),
            (connected) ? PhraseTags.ACCESSORY_CONNECTED_S.toString(name) : 
                PhraseTags.ACCESSORY_DISCONNECTED_S.toString(name));
    }
    
    /** 
     * Generate a toast with the appropriate state for a particular accessory type
     * and event.
     * 
     * @param event  the event code
     * @param add    the device being modified.
     */
    public static void genToast(int event, AccDevDataIF add) {
        // Codes with no case, such as 15, 16 and 18, show nothing.
        switch(event) {
        case 1:
        case 3:
            // A Cisco KEM gets its own toast, and only once device.settings.fullyregistered is
            // true. The break keeps it from also getting the generic connected toast.
            if(add.isCiscoKEM()) {
                BooleanProperty fullyreg = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
                if(fullyreg.getValue()) {
                    genKemConnectedToast();
                }
                break;
            }
            genToast(add.getName(), true);
            break;
        case 2:
        case 7:
        case 17:
            genToast(PhraseTags.getPhraseText(1271),
                    PhraseTags.ACCESSORY_NOT_SUP_REL_S.toString(add.getName()));
            break;
        case 4:
            genToast(PhraseTags.getPhraseText(1272),
                    PhraseTags.ACCESSORY_SAFE_UNPLUG_S.toString(add.getName()));
            break;
        case 5:
            // A KEM in Huron mode is reported as added; every other device, KEMs outside Huron
            // mode included, is reported as disabled.
            if(add.isCiscoKEM() && EdgeUtilities.isInHuronMode()){
            	genToast(PhraseTags.getPhraseText(1271),
            			PhraseTags.ACCESSORY_ADDED_S.toString(add.getName()));
            } else {
            	genToast(PhraseTags.getPhraseText(1271),
            			PhraseTags.ACCESSORY_DISABLED_S.toString(add.getName()));
            }
            break;
        case 6:
            genToast(PhraseTags.getPhraseText(1271),
                    PhraseTags.getPhraseText(1280));
            break;
        // Codes 8 to 11 use the title-only overload with length 5000, which does not check
        // isToastAllowed.
        case 8:
            genToast(PhraseTags.ACCESSORY_CONNECTED_S.toString(add.getName()),5000);
            break;
        case 9:
            genToast(PhraseTags.ACCESSORY_DISCONNECTED_S.toString(add.getName()),5000);
            break;
        case 10:
            genToast(PhraseTags.ACCESSORY_BT_ATTACH_FAILED.toString(add.getName()),5000);
            break;
        case 11:
            genToast(PhraseTags.ACCESSORY_BT_DETTACH_FAILED.toString(add.getName()),5000);
            break;
        case 12:
            if(add.isCiscoKEM()) {
                // Example: when getKEMCount() equals getMaxKEMSupported(), say 3 and 3, an
                // inactive KEM gets phrase 4810. An active KEM, or a lower count, falls through to
                // the same added or disabled choice used for code 5.
                if (AccessoryData.getKEMCount() == DeviceLines.getMaxKEMSupported() && !add.isActive()) {
                    genToast(PhraseTags.getPhraseText(1271),
                            PhraseTags.getPhraseText(4810));
                }
                else {
                	genToast(PhraseTags.getPhraseText(1271),
                			(EdgeUtilities.isInHuronMode())?PhraseTags.ACCESSORY_ADDED_S.toString(add.getName()):
                				PhraseTags.ACCESSORY_DISABLED_S.toString(add.getName()));
                }
                break;
            }
            // Non-KEM devices under code 12 get the maximum-number message.
            genToast(PhraseTags.getPhraseText(1271),
                    PhraseTags.ACC_MAX_NUMBER_OF.toString(add.getName()));
            break;
        case 13:
            genToast(PhraseTags.getPhraseText(1271),
                    PhraseTags.ACCESSORY_ERROR_S.toString(add.getName()));
            break;
        case 14:
            genToast(PhraseTags.getPhraseText(1271),
                    PhraseTags.getPhraseText(1284));
            break;
        case 19:
            genToast(PhraseTags.getPhraseText(1271),
                    PhraseTags.getPhraseText(1283));
            break;
        case 20:
            genToast(PhraseTags.getPhraseText(1271),
                    PhraseTags.getPhraseText(4818));
            break;
        default:
            break;
        }
    }

    /**
     * Uses length 5000 and option 0, and always goes through the flag check of the four-argument
     * overload.
     */
    private static void genToast(String title, String message) {
        genToast(title, message, 5000, 0);
    }

    /**
     * Generate a toast of a specific title
     * 
     * @param title  String to be shown in the toast
     * @param length the length of time to show the toast
     */
    public static void genToast(String title, int length) {
        INotifier notifier = (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        // Posts through the five-argument SLNotification constructor with an empty message.
        notifier.startToastNotification(new SLNotification(1, length, title, "", 2));
    }

    /**
     * Generate a toast of a specified title, message, and option
     * 
     * @param title   title of toast
     * @param message message of toast
     * @param length  time to show toast
     * @param option  display option
     */
    public static void genToast(String title, String message, int length, int option) {
        // Drops the toast without notice while toasts are disabled.
        if (!isToastAllowed) {
            return;
        }
        INotifier notifier = (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        notifier.startToastNotification(new SLNotification(1, length, title, message, 2, option));
    }
    
    /** 
     * Add a menu item for this device to the Bluetooth model.
     * 
     * @param add the device
     */
    public static void addBtMenuItem(AccDevDataIF add) {
        // getInstance() is looked up on each call instead of being kept, so a model created later
        // is picked up.
        if (BluetoothModel.getInstance() != null) {
            BluetoothModel.getInstance().addMenuItemAt(add);
        }
    }
    
    public static void addAccMenuItem(AccDevDataIF add) {
        if (AccListModel.getInstance() != null) {
            AccListModel.getInstance().addMenuItemAt(add);
        }
    }
    
    /** 
     * Remove the menu item for this device from the Bluetooth model and close it there.
     * 
     * @param add the device
     */
    public static void removeBtMenuItem(AccDevDataIF add) {
        if (BluetoothModel.getInstance() != null) {
            // The item is removed from the list before the model is asked to close the accessory.
            BluetoothModel.getInstance().removeMenuItemAt(add);
            BluetoothModel.getInstance().closeAccessory(add);
        }
    }
    
    public static void removeAccMenuItem(AccDevDataIF add) {
        if (AccListModel.getInstance() != null) {
            AccListModel.getInstance().removeMenuItemAt(add);
            AccListModel.getInstance().closeAccessory(add);
        }
    }
    
    public static void refreshBtListItem(AccDevDataIF add){
        if (BluetoothModel.getInstance()!=null){
            BluetoothModel.getInstance().refreshListItem(add);
        }       
    }
    
    public static void refreshAccListItem(AccDevDataIF add){
        if (AccListModel.getInstance()!=null){
            AccListModel.getInstance().refreshListItem(add);
        }       
    }
    
    /**
     * Passes the caller's index through unchanged; nothing here checks its range.
     */
    public static void updateDataInFocus(AccDevDataIF add, int index){
        if(AccListModel.getInstance() != null){
            AccListModel.getInstance().updateDataInFocus(add, index);
        }
    }
    
    /** 
     * Update BluetoothModel with most recent data.
     * 
     * @param add the device
     */
    public static void updateBtData(AccDevDataIF add) {
        if (BluetoothModel.getInstance() != null) {
            BluetoothModel.getInstance().updateData(add);
        }
    }
    
    public static void HfuUpdateLineDn (String macId, String displayName, String externalName, int index) {
        // Forwards the four values unchanged to the HFU proxy of the EmbraceCcAdapter instance.
        EmbraceCcAdapter.getInstance().getHfuProxy().HfuUpdateLineDn (macId, displayName, externalName, index);
    }
    
    /** 
     * Check if Bluetooth debug mode is enabled.
     * 
     * @return boolean
     */
    public static boolean isBtDebugMode() {
        // Reads the static Bluetooth.bDebugMode field at call time, so a change to it shows at
        // once.
        return Bluetooth.bDebugMode;
    }
    
    /**
     * Logs under the tag "AccessoryUtils" and only when DEBUG tracing is enabled.
     */
    private static void debug(String method, String msg) {
    	if(TraceDefaults.checkLevel(Level.DEBUG))
    		TraceDefaults.traceInterface.debug("AccessoryUtils", method, msg);
    }

}
