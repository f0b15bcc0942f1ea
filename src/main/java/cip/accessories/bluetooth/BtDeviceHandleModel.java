/*
 * Backs a small menu for one paired Bluetooth device, whose data is a BTDevData on the list item
 * passed to the two-argument constructor. Connect, disconnect and unpair can be started from a
 * selected list row (performDefaultAction) or from a soft feature (featureInvoked). Each action
 * runs only when the device status is idle. It first records the command on the shared
 * BtUiEventManager, then sets the eventwait property true, then calls the BTDevData operation. The
 * menu then closes itself. initialize fills the static manager, property and feature sets that
 * these paths and getFeatures read.
 */
package cip.accessories.bluetooth;

import cip.accessories.AccessoryUIHandler;
import cip.accessories.BTDevData;
import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.app.ModeInfoIF;
import cip.app.TouchFeature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

public class BtDeviceHandleModel extends SLComponentModel implements IPropertyListener{

    /**
     * Compared with BTDevData.getVendorId in the constructor to decide whether the product id is
     * shown as the prompt.
     */
    private static final int CISCO_VENDOR_ID = 0x5A6;

    /**
     * Static and shared by all instances; initialize sets it to the BtUiEventManager singleton.
     */
    private  static BtUiEventManager btEvent = null;
    /**
     * Holds the "device.accessories.bt.eventwait" property, which is set true just before each
     * device operation. It stays null until initialize runs.
     */
    BooleanProperty btEventWaitProp = null;

    /**
     * Static, so every instance shares these arrays and each initialize call replaces them;
     * getFeatures picks one by connection state.
     */
    static Feature[] deviceConnectedSet;
    static Feature[] deviceNotConnectedSet;

    /**
     * performDefaultAction, featureInvoked and getFeatures all cast its data to BTDevData, so they
     * rely on the two-argument constructor having set it.
     */
    ListItemModel lItem = null;

    public BtDeviceHandleModel(String label, ListItemModel lItem) {
        this(label);
        this.lItem =lItem;
        int productId = 0;

        // For example, vendor 0x5A6 with product 42 gives prompt "42", while any other vendor
        // gives "0".
        BTDevData data = (BTDevData)this.lItem.getData();
        if (data.getVendorId() == CISCO_VENDOR_ID) {
            productId = data.getProductId();
        }
        setPrompt(Integer.toString(productId));
    }

    public BtDeviceHandleModel(String label){
        super("BluetoothDevice");
        setTitle(PhraseTags.getPhraseText(4786));
        setLabel(label);
    }

    protected SLComponentModel createChildModel(ListItemModel m) {
        return null;
    }

    protected void onEventOccured(String eventName, Object eventSource, Object eventData) {

    }

    @Override
    public void childRemoved(String eventName) {
        //end of device menu mode
        removeMe();
    }


    /**
     * Until this has run once, getFeatures returns null and the action paths have no event manager
     * or wait property.
     */
    protected void initialize() {
        btEvent =BtUiEventManager.getInstance();

        btEventWaitProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.eventwait");

        // Only slots 1 and 2 are filled; slots 0 and 3 stay null.
        deviceConnectedSet = new Feature[4];
        deviceConnectedSet[1] = Features.createApplicationFeature(Features.DISCONNECT, 0);
        deviceConnectedSet[2] = Features.createApplicationFeature(Features.FORGET, 0);

        deviceNotConnectedSet = new Feature[4];
        deviceNotConnectedSet[1] = Features.createApplicationFeature(Features.CONNECT, 0);
        deviceNotConnectedSet[2] = Features.createApplicationFeature(Features.FORGET, 0);
    }

    private void debug(String methodName, String message) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), methodName, message);
        }
    }

    public void performDefaultAction(){

        int index = this.getSelectedIndex();
        ListItemModel item = (ListItemModel)this.getListItem(index);
        debug("performDefaultAction", "getSelectedIndex: "+ index + " item.getId():"+(item != null ? item.getId() : null));

        // Does nothing when no row is selected (index -1) or no item exists at that index.
        if ((index == -1) || (item == null)) {
            return;
        }
        // The action targets lItem's device; the selected row's id only picks which command runs.
        BTDevData data = (BTDevData) lItem.getData();
        if (item.getId() .equals("btDisconnect")) {
            if (data.isConnected()){
                debug("performDefaultAction", "disconnect");

                // The command is recorded and the wait flag raised before data.disconnect is
                // called.
                if (data.isOpStatusIdle()) {
                    btEvent.setCurrentCmd(BtUiEventManager.CMD_DISCONNECT);
                    btEventWaitProp.setValue(true);
                    data.disconnect();
                    jniNativeBt.btDisconnectHid();
                }
            }
            // The menu closes whether or not an action ran, for example when the device was
            // already disconnected.
            removeMe();
        } else if (item.getId() .equals("btConnect")) {
            if (!data.isConnected()) {
                debug("performDefaultAction", "connect");
                // Only headsets are connected; for other devices, choosing Connect just closes the
                // menu.
                if(data.isHeadset()){
                    if (data.isOpStatusIdle()) {
                        btEvent.setCurrentCmd(BtUiEventManager.CMD_CONNECT);
                        btEventWaitProp.setValue(true);
                        data.connect();
                        AccessoryUIHandler.updateBtData(data);
                    }

                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug("dataMac: ","",data.getMac()+"");
                    }
                    // The native connect by MAC runs even when the status is not idle, unlike
                    // data.connect above.
                    jniNativeBt.btConnectHidByAddress(data.getMac());
                }
            }
            removeMe();
        } else if (item.getId() .equals("btUnpair")) {
            debug("performDefaultAction", "unpair");

            if (data.isOpStatusIdle()) {
                btEvent.setCurrentCmd(BtUiEventManager.CMD_UNPAIR);
                btEventWaitProp.setValue(true);
                data.delete();
            }
            removeMe();
        }


    }

    protected void dispose(){
    }

    protected void pauseMe(){
    }
    protected void resumeMe(){
    }

    protected boolean validate() {
        return true;
    }

    protected void activated(int id){
        setDynamicFeatures(getFeatures());
        super.activated(id);
    }

    protected void deactivated(){
        super.deactivated();
    }

    public void updateMe(){
        setDynamicFeatures(getFeatures());
    }

    @Override
    protected void invokeTouchFeature(TouchFeature tf, int id) {
        int target = tf.getTouchEvent().getTarget();
        boolean used = false;
        debug("invokeTouchFeature","target:"+target+" reason:"+id);
        // Target 1 moves the selection to the touched row. Because used stays false, every touch
        // is also passed to the superclass.
        if (target == 1) {
            setSelectedIndex(tf.getTouchEvent().getIndex());
        }
        if (!used) {
            super.invokeTouchFeature(tf, id);
        }

    }

    /**
     * The feature's data picks the command. Unlike performDefaultAction, CONNECT here checks
     * neither isConnected nor isHeadset. The menu closes after any feature, including an unmatched
     * one.
     */
    protected void featureInvoked(Feature f, int id){
        BTDevData data = (BTDevData)lItem.getData();

        if (f.getData().equals(Features.CONNECT)) {
            debug("featureInvoked", "connect");
            if (data.isOpStatusIdle()) {
                btEvent.setCurrentCmd(BtUiEventManager.CMD_CONNECT);
                btEventWaitProp.setValue(true);
                data.connect();
                AccessoryUIHandler.updateBtData(data);
            }
            jniNativeBt.btConnectHidByAddress(data.getMac());
        } else if (f.getData().equals(Features.DISCONNECT)) {
            debug("featureInvoked", "disconnect");
            if (data.isOpStatusIdle()) {
                btEvent.setCurrentCmd(BtUiEventManager.CMD_DISCONNECT);
                btEventWaitProp.setValue(true);
                data.disconnect();
                jniNativeBt.btDisconnectHid();
            }
        } else if (f.getData().equals(Features.FORGET)) {
            if (data.isOpStatusIdle()) {
                btEvent.setCurrentCmd(BtUiEventManager.CMD_UNPAIR);
                btEventWaitProp.setValue(true);
                data.delete();
            }
        }
        removeMe();
    }


    /**
     * Returns the shared static array itself, which activated and updateMe install as dynamic
     * features.
     */
    protected Feature[] getFeatures(){
        BTDevData data = (BTDevData)lItem.getData();
        Feature[] features = null;
        if(data.isConnected()){
            features = deviceConnectedSet;
        } else {
            features = deviceNotConnectedSet;
        }
        return features;
    }

    /**
     * Supplies a single mode-info row named by phrase 4917, with an empty value.
     */
    protected ModeInfoIF.ModeInfoItemData[] getModeInfoData() {
        ModeInfoIF.ModeInfoItemData[] data = new ModeInfoIF.ModeInfoItemData[1];
        data[0] = new ModeInfoIF.ModeInfoItemData();
        data[0].name = PhraseTags.getPhraseText(4917);
        data[0].value="";
        return data;
    }
    //IPropertyListener
    public void propertyChanged(Property property) {

    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

}
