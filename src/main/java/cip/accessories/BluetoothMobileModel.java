package cip.accessories;

import cip.accessories.bluetooth.BtDiscoverModel;
import cip.accessories.bluetooth.jniNativeBt;
import cip.app.Feature;
import cip.app.INotifier;
import cip.app.ModeInfoIF;
import cip.callagent.CallFeature;
import cip.callui.CallUiChildIF;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sys.IReset;
import cip.sys.SystemManager;
import cip.util.List;

/**
 * Model controlling the bluetooth list.
 * Allows to switch bluetooth on/off, to add devices and to
 * connect, disconnect, delete and rename paired devices.
 *
 */

public class BluetoothMobileModel extends BluetoothModel implements CallUiChildIF {

    // the page name is "Bluetooth" and it appears in the log string
    private final static String pageId = "Bluetooth";

    /**
     * property to control the BT-PB service
     */
    BluetoothPBAPProperty pbapProp = null;

	private BluetoothHFUProperty hfuProp= null;
    
    private IntegerProperty activeCallCount = null;
    private BooleanProperty callPreservationIsActive = null;

    // use this key char to identify any paired BT device
    private static final String BT_PAIRED_DEVICE_ID_SUFFIX = "accdevice";

    /**
     * BluetoothModel constructor, passing in 'pageId'.
     *
     * @param pageName value to be used in log string identifier.
     */
    public BluetoothMobileModel(String pageName) {
        super(pageName);
    }

    /**
     * Bluetooth mobile constructor default name.
     */
    public BluetoothMobileModel() {
        super(pageId);
    }
    /**
     * Sets the title and builds the list.
     */
    public void initialize() {
        super.initialize();

        setTitle(PhraseTags.getPhraseText(1285));
        refreshDisplayList();
    }

    /**
     * Init properties: adds the HFU property and the call state properties.
     */
    protected void initProperties() {
        super.initProperties();

		hfuProp = (BluetoothHFUProperty) SystemManager.getPropertyManager().
			getProperty("device.settings.accessories.bthfu");
        
        jniNativeBt.btDiscoverableCtrl(2);

        // Both call properties notify propertyProxy, which drives the feature enabling in
        // propertyChanged.
        activeCallCount = (IntegerProperty) Property.getProperty("device.callagent.callcount");
        activeCallCount.addListener((IPropertyListener) propertyProxy);

        callPreservationIsActive = (BooleanProperty) Property.getProperty("device.callagent.callpreservationisactive");
        callPreservationIsActive.addListener((IPropertyListener) propertyProxy);

    }

    // outer list of pre-built options representing actions
    // user can take while in the bt on/off view
    private static Feature[] btOnSet = null;
    private static Feature[] btOffSet = null;

    /**
     * Init Feature Set.
     */
    protected void initFeatureSet() {
        // build these two inner arrays one time only
        if (btOnSet == null) {
            btOnSet = createBTEnableSet(); // init btOnSet
        }
        if (btOffSet == null) {
            btOffSet = createBTDisableSet(); // init btOffSet
        }

        // Index 1 is the ON/OFF feature. It is disabled while switching or while a call is active
        // or preserved, and ON also requires admin enable. Index 0 (BACK) is left as it is.
        boolean onoffingprop = btOnOffingProp.getValue();
        btOffSet[1].setEnabled( (!onoffingprop) && (activeCallCount.getValue() == 0) &&
                               (!callPreservationIsActive.getValue()));
        btOnSet[1].setEnabled((!onoffingprop)&& btEnableProp.getAdminEnabled() 
                              && (activeCallCount.getValue() == 0) &&
                              (!callPreservationIsActive.getValue()));
    }

    /**
     * Update the list item that shows the given BT device.
     * @param the data that is to be updated
     */
    public void updateData(AccDevDataIF data) {
        ListItemModel itemModel = (ListItemModel)getListItemByData(data);
        // Data with no matching row is ignored.
        if (itemModel==null) return;
        itemModel.setData(data);
        if (data.getDeviceType() == 8) {
            // For type 8 devices, the row is enabled exactly when the device is connected.
            itemModel.setEnabled(((BTDevData)data).isConnected());
            if (itemModel instanceof StandardItemModel) {
                updateItemState((StandardItemModel)itemModel, (BTDevData)data);
            }
        }
        // Rows are editable only while BT is enabled.
        itemModel.setEditable(btEnableProp.getEnabled());
        updateListItem(itemModel.getIndex());

        // The features are recomputed because they depend on the selected row's data, and the
        // throbber started by connect or disconnect is stopped.
        setDynamicFeatures(getFeatures());
        stopThrobber();
    }

    // refreshes the substrate of enumerated options (the device paired list)
    /**
     * Rebuild the list with the BT switch, the add device entry and the paired BT devices.
     */
    public synchronized void refreshDisplayList() {
        int index = 0;
        // The selection is read before removeAllElements clears the list. With no selection (-1),
        // row 0 is used.
        int curselected = getSelectedIndex();
        if (curselected == -1) {
            curselected = 0;
        }

        removeAllElements();

        // Row 0 is the switch. Its id "bluetooth" is how getFeatures and performDefaultAction
        // recognise it.
        StandardItemModel addbtitem = new StandardItemModel.Builder()
            .id("bluetooth")
            .index(index++)
            .label(PhraseTags.getPhraseText(4786))
            .labelValue(PhraseTags.getPhraseText
                        (btEnableProp.getEnabled() ? 
                         474 : 472))
            .rightStyle(4)
            .build();

        theList.addLast(addbtitem);

        boolean temp_enabled = btEnableProp.getEnabled();
        boolean onofingprop = btOnOffingProp.getValue();
        temp_enabled = temp_enabled && (!onofingprop);
        // Row 1 opens the add-device page. It is enabled and editable only while BT is on and no
        // switch is in progress. Its id is matched in createChildModel, canInvokeBySelect and
        // performDefaultAction.
        addbtitem = new StandardItemModel.Builder()
            .id("btadddevice")
            .index(index++)
            .label(PhraseTags.getPhraseText(4511))
            .nextPage(true)
            .enabled(temp_enabled)
            .editable(temp_enabled)
            .rightStyle(6)
            .build();

        theList.addLast(addbtitem);

        AccDevDataIF buildData = null;
        // Devices are listed only when admin enabled. Otherwise the add-device row is disabled and
        // a toast is shown.
        if (btEnableProp.getAdminEnabled())
        {
            String displayName = null;       
            // Null entries are skipped, and only device type 8 is cast to BTDevData and listed.
            for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++)
            {
                buildData = AccessoryData.getBtDeviceAt(i);
                if (buildData == null) {
                    debug("refreshDisplayList", "find data is null, i =" + i);
                    continue;
                } else if ((buildData.getDeviceType() == 8) &&
                    (btEnableProp.getAdminEnabled()))
                {
                    displayName = ((BTDevData)buildData).getDisplayName();
                    // Ids here use the loop position, while addMenuItemAt builds ids from the
                    // device id.
                    StandardItemModel btDevice= new StandardItemModel.Builder()
                        .id(BT_PAIRED_DEVICE_ID_SUFFIX + i)
                        .index(index++)
                        .label(displayName)
                        .description(new Integer(buildData.getDeviceType()).toString())
                        .icon("headset")
                        .data(buildData)
                        .enabled(false)
                        .editable(btEnableProp.getEnabled() && !btOnOffingProp.getValue())
                        .sectionName(PhraseTags.getPhraseText(4921))
                        .rightStyle(2)
                        .build();
    
                    // A smartphone is enabled whenever it is connected. Other devices must also
                    // carry the check mark.
                    if(((BTDevData)buildData).isSmartPhone())
                    {
                        btDevice.setEnabled(((BTDevData)buildData).isConnected());
                    }
                    else 
                    {
                        btDevice.setEnabled(((BTDevData)buildData).isConnected() && buildData.getCheckMark());
                    }
                    updateItemState(btDevice, (BTDevData)buildData);

                    if(((BTDevData)buildData).isSmartPhone())
                    {
                    }

                    theList.addLast(btDevice);

                }
            }           
        }
        else
        {
            debug("refreshDisplayList", "AdminEnable is false");
            // At this point addbtitem still refers to the add-device row.
            addbtitem.setEnabled(false);
            addbtitem.setEditable(false);
            performAdminDisabledAction();
        }

        notifyUpdateToView(9);

        debug("refresh", "index= " + index + " curselected =" + curselected);
        // The list always has two fixed rows ahead of the devices, so the last valid index is the
        // device count plus one. With 3 paired devices that is 3 + 2 - 1 = 4, and a saved
        // selection of 5 moves back to 4. It only steps back by one.
        if (curselected > (AccessoryData.getBtDeviceListSize() + 2 - 1))
        {
            curselected--;

            setSelectedIndex(curselected);
        }
        setDynamicFeatures(getFeatures());
    }

    // public method called externally to add a particular device
    /**
     * Call from subclasses to add an item to list.
     * Derived from superclass model and add into list widget.
     * only update the list row item
     * @param the data to be added 
     */
    public final synchronized void addMenuItemAt(AccDevDataIF data) {
        // The new row is placed at btDeviceStartIndex. Its label value is later set to the device
        // type as text.
        StandardItemModel btDevice = new StandardItemModel.Builder()
            .id(BT_PAIRED_DEVICE_ID_SUFFIX + data.getDeviceId())
            .index(btDeviceStartIndex)
            .label(data.getName())
            .icon("headset")
            .data(data)
            .enabled(false)
            .editable(btEnableProp.getEnabled() && !btOnOffingProp.getValue())
            .build();

        // Add-device entries are shown without an icon.
        if (data.getDeviceType() == AddBTDevData.AddBTDevType)
        {
            btDevice.setIcon("");
        }

        if (data.getDeviceType() == 8)
        {
            // Smartphones and computers are enabled when connected; other devices also need the
            // check mark.
            if(((BTDevData)data).isSmartPhone() || ((BTDevData)data).isComputer())
            {
                btDevice.setEnabled(((BTDevData)data).isConnected());
            }
            else
            {
                btDevice.setEnabled(((BTDevData)data).isConnected() && data.getCheckMark());
            }

            updateItemState(btDevice, (BTDevData)data);
            if(((BTDevData)data).isSmartPhone() || ((BTDevData)data).isComputer())
            {
            }
        }

        btDevice.setData(data);
        btDevice.setLabelValue(new Integer(data.getDeviceType()).toString());
        addListItem(btDevice, btDeviceStartIndex);
    }

    // item state: 2 connected, 1 connecting, 0 not connected
    public void updateItemState(StandardItemModel item, BTDevData data)
    {
        if (data.isConnected())
        {
            item.setItemState(2);
        }
        else if(data.isDeviceConnecting())
        {
            item.setItemState(1);
        }
        else
        {
            item.setItemState(0);
        }
    }

    // responds to BT onOffing, BT enable and call state property changes
    /**
     * Implementation of the IPropertyListener interface.
     * @param the property that is changed.
     */
    public void propertyChanged(Property property) {
        debug("propertyChanged", property.getName());
        if (property.getName().equals("device.settings.accessories.bt.onoffinprogress")) {
            // The flag is cleared here, and BACK is enabled again before the list is rebuilt; ON
            // and OFF only with no call active or preserved, ON also needs admin enable.
            if(btOnOffingProp.getValue()){
                btOnOffingProp.setValue(false);
                btOnSet[0].setEnabled(true);
                btOnSet[1].setEnabled(btEnableProp.getAdminEnabled() &&
                                    (activeCallCount.getValue() == 0) && 
                                    (!callPreservationIsActive.getValue()));
                btOffSet[0].setEnabled(true);
                btOffSet[1].setEnabled((activeCallCount.getValue() == 0) && 
                                     (!callPreservationIsActive.getValue()));
            }
            refreshDisplayList();
        }
        else if ("device.settings.accessories.bluetooth".equals(property.getName())) {
            // Only the ON set is updated here; the OFF set keeps its state.
            btOnSet[0].setEnabled(!btOnOffingProp.getValue() && btEnableProp.getAdminEnabled());
            btOnSet[1].setEnabled(!btOnOffingProp.getValue() && btEnableProp.getAdminEnabled());

            setDynamicFeatures(getFeatures());
        }
        else if (property.getName().equals("device.callagent.callcount") ||
                 property.getName().equals("device.callagent.callpreservationisactive")) {
            // While switching, both entries of both sets are disabled, BACK included.
            if(btOnOffingProp.getValue()) {
                btOffSet[0].setEnabled(false);
                btOnSet[0].setEnabled(false);
                btOffSet[1].setEnabled(false);
                btOnSet[1].setEnabled(false);
            }
            else{
                btOffSet[0].setEnabled((activeCallCount.getValue() == 0) && 
                                     (!callPreservationIsActive.getValue()));
                btOnSet[0].setEnabled(btEnableProp.getAdminEnabled() &&
                                    (activeCallCount.getValue() == 0) && 
                                    (!callPreservationIsActive.getValue()));
                btOffSet[1].setEnabled((activeCallCount.getValue() == 0) && 
                                     (!callPreservationIsActive.getValue()));
                btOnSet[1].setEnabled(btEnableProp.getAdminEnabled() &&
                                    (activeCallCount.getValue() == 0) && 
                                    (!callPreservationIsActive.getValue()));
            }
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * Implementation of the IPropertyListener interface.
     * @param Property The Property that has been added.
     */
    public void propertyAdded(Property property) {
    }

    /**
     * Implementation of the IPropertyListener interface.
     * @param Property The Property that has been removed.
     */
    public void propertyRemoved(Property property) {
    }

    /**
     * Create a child model given a bluetooth device element. Returns the search model
     * if Add New Device is selected and bluetooth is on, else null.
     * @param the selected item
     */
    protected SLComponentModel createChildModel(ListItemModel selectedItem) {
        String itemId = null;

        if (selectedItem != null) {
            itemId = selectedItem.getId();
            // A discovery model is returned only for the add-device row while BT is on and not
            // switching; every other case yields null.
            if (itemId.equals("btadddevice")) {
                boolean onoffingprop = btOnOffingProp.getValue();
                if (btEnableProp.getEnabled() && (!onoffingprop)) {
                    BtDiscoverModel inqModel = new BtDiscoverModel("BluetoothAddDevices");
                    new SLComponentView(inqModel, new SLFullDisplay(""));
                    return inqModel;
                }
            }
        }
        return null;
    }

    // main method to get features
    /**
     * Return the Feature set that cooresponds to the attributes of the selected item.
     *
     * @return   The features value
     */
    protected Feature [] getFeatures() {
        Feature [] emptyset = new Feature[1];
        emptyset[0] = Features.createApplicationFeature(Features.BACK, 0);
        ListItemModel selected = (ListItemModel) getSelectedEntry();
        // On the switch row, the set offered is the opposite of the current state: OFF while
        // enabled, ON while disabled.
        if(selected!=null && selected.getId().equals("bluetooth")) {
            if (btEnableProp.getEnabled())
            {
                return btOffSet;
            }
            else
            {
                return btOnSet;
            }
        }
        else {
            // then the user must have chosen a paired device to manage
            if (selected!= null && ((ListItemModel)getSelectedEntry()).getData() != null) {
                // Add-device data gets BACK only. Other rows with data supply their own features,
                // and rows without data get the single BACK of emptyset.
                if (((ListItemModel)getSelectedEntry()).getData() instanceof AddBTDevData)
                {
                    Feature[] emptyset2 = new Feature[2];
                    emptyset2[0] = Features.createApplicationFeature(Features.BACK, 0);
                    return emptyset2;
                }
                else
                {
                    return ((AccDevDataIF)((ListItemModel)getSelectedEntry()).getData()).getFeatures();
                }
            }
        }
        return emptyset;
    }

    /**
     * Disposal of bluetooth model on removal from SLContainer.
     */
    protected void dispose() {
        // Both call property listeners added in initProperties are removed before super.dispose.
        SystemManager.getPropertyManager().removeListener((IPropertyListener)propertyProxy, "device.callagent.callcount");       SystemManager.getPropertyManager().removeListener((IPropertyListener)propertyProxy, "device.callagent.callpreservationisactive");
	   debug("dispose", "()");
		// The native call runs on its own thread, so dispose does not wait for it.
		Thread closeDBT = new Thread() {
            public void run() {
		                jniNativeBt.btDiscoverableCtrl(2);
            }
        };
        closeDBT.start();

        super.dispose();
    }

    /**
     * Acts on the selected item: switches bluetooth on/off, opens the
     * add device page, or connects/disconnects the selected device.
     */
    public void performDefaultAction() {
        ListItemModel selectedItem = null;
        int selIdx = getSelectedIndex();
        selectedItem = (ListItemModel)getListItem(selIdx);
        if (selIdx != -1 && selectedItem != null) {
            if (selectedItem.getId().equals("bluetooth"))
            {
                if (btEnableProp.getAdminEnabled() &&
                    SessionManagerImpl.getInstance().isIdle() &&
                    (!btOnOffingProp.getValue()))
                {
                    // Index 1 of each set is the ON/OFF feature, and it is disabled during a call,
                    // during call preservation or while switching. Requiring both sets to be
                    // enabled blocks the toggle in any of those states.
                    boolean temp_enabled = (btOnSet[1].getEnabled() && btOffSet[1].getEnabled());
                    if(!temp_enabled)
                    {
                        return;
                    }
                    temp_enabled = !btEnableProp.getEnabled();
                    btEnableProp.setUserEnabled(temp_enabled);
                    btEnableProp.commit();

                    // Only when switching off is the HFU connected flag also cleared.
                    if(!temp_enabled)// means next to set the property to bt off
                    {
                        BooleanProperty realBTProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.hfuconnected");
                        realBTProperty.setValue(false);
                    }
                    // Marks a switch as in progress. This disables the switch and add-device rows
                    // until the onoffinprogress property change clears the flag.
                    btOnOffingProp.setValue(true);
                    // A soft reset follows the toggle only when HFU is enabled.
                    if (hfuProp.getEnabled()){
                        invokeSoftReset();
                    }
                }
            }
            else if (selectedItem.getId().equals("btadddevice")) {
                super.performDefaultAction();
            }
            else
            {
                // Rows other than the two fixed ones are expected to hold BTDevData.
                BTDevData bdd = (BTDevData)selectedItem.getData();
                if (bdd == null) {
                    TraceDefaults.traceInterface.error("BluetoothModel", "performDefaultAction",
                                                       "the data of item is null");
                    return;
                }

                // A connected device is disconnected only when no operation is pending.
                if (bdd.isConnected())
                {
                    if(bdd.isOpStatusIdle())
                    {
                        bdd.disconnect();
                        TraceDefaults.traceInterface.notice("BluetoothModel", "performDefaultAction",
                                                            "AMR in performDefaultAction inside : : : :");
                        startThrobber();
                    }
                }
                else
                {
                    // Headsets go through connectBTHeadset, which may ask first when BT audio is
                    // active.
                    if (bdd.isHeadset())
                    {
                        connectBTHeadset((StandardItemModel)selectedItem, bdd);
                        updateListItem(selIdx);
                    }
                    else
                    {
                        // Other devices connect only when no operation is pending; their row state
                        // is then refreshed.
                        if (bdd.isOpStatusIdle())
                        {
                            bdd.connect();
                            startThrobber();

                            if (selectedItem instanceof StandardItemModel)
                            {
                                updateItemState((StandardItemModel)selectedItem, bdd);
                                updateListItem(selIdx);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the invoked feature for the selected item.
     */
    protected void featureInvoked(Feature feature, int index) {
        ListItemModel selectedItem = (ListItemModel)getListItem(getSelectedIndex());

        if (feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.BACK)) {
            removeMe();
        }
        else if (feature.getData().equals(Features.ON) || feature.getData().equals(Features.OFF)
                 || feature.getData().equals(Features.SELECT)) {
            performDefaultAction();
        }
        else if (feature.getData().equals(Features.SELECT) ||
                 feature.getData().equals(Features.DISCONNECT) ||
                 feature.getData().equals(Features.CONNECT))
        {
            performDefaultAction();
            refreshDisplayList();
        }
        else
        {
            // Every remaining feature acts on the data of the selected row.
            AccDevDataIF addif = (AccDevDataIF)selectedItem.getData();
            if (feature.getData().equals(Features.DELETE)) {
                this.deleteAccessoryAlert(addif);
            }
            else if (feature.getData().equals(Features.REMOVE)) {
                if(addif.isOpStatusIdle()){
                    addif.remove();
                }
            }
            else if (feature.getData().equals(Features.RENAME)) {
                renameBluetoothDevice(addif);
            }
        }
    }

    protected void resumeMe(){
        super.resumeMe();
        // On resume, the discoverable control call is repeated and the list is reread.
        jniNativeBt.btDiscoverableCtrl(2);
        refreshList(); // show the actual paired devices
    }

    /**
     * Pops up the rename component
     */
    private void renameBluetoothDevice(AccDevDataIF data) {
        if(data instanceof BTDevData){
            RenameBluetoothDeviceModel rename = 
                new RenameBluetoothDeviceModel((BTDevData)data);
            new SLComponentView(rename, new SLFullDisplay(""));
            addChild(rename);
            openChild(rename.getName());
        }
    }

    /**
     * Pops up the delete component
     */
    public void deleteAccessoryAlert(AccDevDataIF data) {
        String question = 
            PhraseTags.DELETE_ACC.toString(((BTDevData)data).getDisplayName());
        String title = PhraseTags.getPhraseText(1298);
        AccessoryDeleteAlertModel delete = new 
            AccessoryDeleteAlertModel(data, question, title);
        new SLComponentView(delete, new SLFullDisplay(""));
        addChild(delete);
        openChild(delete.getName());
    }

    /**
     * Shows an alert asking whether to connect the headset while
     * BT audio is active; connects it on YES.
     * @param data the headset device
     */

    private void alertHeadsetDisconnect(AccDevDataIF data) {
        SLAlertModel headsetDisconnectModel = 
            new SLAlertModel(PhraseTags.getPhraseText(1275), PhraseTags.getPhraseText(1274)) {
                // do connect if yes
                public void performDefaultAction() {
                    // The connect needs an idle device, but the alert closes either way.
                    if (data.isOpStatusIdle()) {
                        data.connect();
                        startThrobber();
                    }
                    removeMe();
                }

                // do nothing if no
                protected void featureInvoked(Feature feature, int index) {
                    // Only YES connects; any other feature closes the alert.
                    if (feature.getData().equals(Features.YES)) {
                        performDefaultAction();
                    }
                    else {
                        removeMe();
                    }
                }

                // yes or no please.
                protected Feature[] getFeatures() {
                    // Slot 0 is left empty, YES goes in slot 1 with mode 0 and NO in slot 2.
                    Feature[] features = new Feature[3];
                    features[0] = null;
                    features[1] = Features.createApplicationFeature(Features.YES);
                    features[1].setMode(0);
                    features[2] = Features.createApplicationFeature(Features.NO);
                    return features;
                }
            };

        new SLComponentView(headsetDisconnectModel, new SLFullDisplay(""));
        addChild(headsetDisconnectModel);
        openChild(headsetDisconnectModel.getName());
    }

    private void connectBTHeadset(StandardItemModel headsetModel, AccDevDataIF data) {

        // Nothing happens while another operation on the device is pending.
        if(!data.isOpStatusIdle()) return;
        boolean btAudioActive = MediaControlUI.getInstance().isBTAudioActive();

        // With BT audio active, the user confirms before the connect happens.
        if (btAudioActive) {
            // ask them if they are sure
            alertHeadsetDisconnect(data);
        }
        else
        {
            data.connect();
            startThrobber();

            if (data instanceof BTDevData)
            {
                updateItemState(headsetModel, (BTDevData)data);
            }
        }
    }

    /**
     * Creates the feature set for BT enabled status
     *
     * @return   a Feature array
     */
    private Feature [] createBTEnableSet() {
        Feature[] btOnSet = new Feature[2];    
        btOnSet[0] = Features.createApplicationFeature(Features.BACK, 0);
        btOnSet[1] = Features.createApplicationFeature(Features.ON, 0);
        return btOnSet;
    }

    /**
     * Creates the feature set for BT NOT enabled status
     *
     * @return   a Feature array
     */
    private Feature [] createBTDisableSet() {
        Feature[] btOffSet = new Feature[2];    
        btOffSet[0] = Features.createApplicationFeature(Features.BACK, 0);
        btOffSet[1] = Features.createApplicationFeature(Features.OFF, 0);
        return btOffSet;
    }

    /**
     * Only the editable BT Add Devices item can be invoked by select.
     * @param ListItemModel item that defines whether this item can permit an invoke
     */
    protected boolean canInvokeBySelect(ListItemModel selectedItem) {
        // Only the add-device row is invoked by select, and only when it is editable, which
        // refreshDisplayList allows only while BT is on and not switching.
        if (selectedItem != null) {
            if (selectedItem.isEditable()) {
                if (selectedItem.getId().equals("btadddevice")) {
                    return true;
                }
            }
        }
        return false;
    }

	private void invokeSoftReset(){
		IReset resetIntf = (IReset)SystemManager.getService(IReset.class).getInterface(IReset.class);
		resetIntf.softResetRequest();
    }

    /**
     * Create strings required for mode info display.
     * In Bluetooth model, the list may have different content from the settings tree panel list content.
     * @return array Returned array
     */
    protected ModeInfoIF.ModeInfoItemData[] getModeInfoData() {
        List contents = getList().get();
        if (contents != null && contents.size() > 0) {
            String temp = PhraseTags.getPhraseText(4511);
            int numValues = contents.size();
            ModeInfoIF.ModeInfoItemData[] info = new ModeInfoIF.ModeInfoItemData[numValues];

            ListItemModel entry;
            for (int i = 0; i < numValues; i++) {
                entry = (ListItemModel)contents.get(i);

                info[i] = new ModeInfoIF.ModeInfoItemData();

                ListItemModel item = entry;
                info[i].name = item.getDisplayName();
                info[i].type = item.getType();
                // Values are left out when this page's label matches the add-device text, compared
                // ignoring case.
                if(!temp.equalsIgnoreCase(getLabel())){
                    info[i].value = item.getDisplayValue();
                }
            }
            return info;
        }

        return null;
    }

    /**
     * Closes this page.
     * @param true if cancelling, false otherwise
     */
    public void closeFeature(boolean cancel) { 
        removeMe(); 
    }

    public void callFeatureChanged(int state, CallFeature feature) {}

    public void selectFeatureSet(int state, Feature[] features) {}

    public class AccessoryDeleteAlertModel extends SLAlertModel {
        private AccDevDataIF accData;
    
        public AccessoryDeleteAlertModel(AccDevDataIF acc, String question, String title) {
            super(title, question);
                accData = acc;
            }    
    
        protected void featureInvoked(Feature feature, int index) {
                if (feature.getData().equals(Features.CANCEL)) {
                    removeMe();
                }
            
            else if (feature.getData().equals(Features.DELETE)) {
                // The device is deleted, and its display name mapping removed, only when idle. The
                // list is rebuilt and the alert closed either way.
                if(accData.isOpStatusIdle()){
                    accData.delete();
                    BTDisplayNameManager.getInstance().removeMapping(accData.getDeviceId());
                }
                BluetoothMobileModel.this.refreshDisplayList();
                removeMe();
            }
        }    
                              /**
                               * Gets the features attribute of the AccessoryDeleteAlertModel object
                               *
                               * @return   The features value
                               */        protected Feature[] getFeatures() {
            Feature[] deleteOkFeatureSet = new Feature[2];
                deleteOkFeatureSet[0] = Features.createApplicationFeature(Features.CANCEL);
                deleteOkFeatureSet[1] = Features.createApplicationFeature(Features.DELETE);
        
                return deleteOkFeatureSet;
            }
        
    }
    public void sessionListFiltered (){
        return;
    }

    public boolean sessionKeyEvent(int key, int status){
        return false; }

    public boolean callControlKeyEvent(int key) { 
        return false; }

    public void oneSecondTick(){
        return;
    }    
    public void alertShowing(boolean isVisible){
        return;
    }
    public void sessionListFiltered(int oldCount){
        return;
    }
    protected void pauseMe() {
        // The discoverable control call runs before the superclass pauses.
        jniNativeBt.btDiscoverableCtrl(2);
        super.pauseMe();
    }

    private void performAdminDisabledAction()
    {
        
        showMessageToast(PhraseTags.getPhraseText(4916));
    }
    
    private void showMessageToast(String str)
    {
        if(str != null)
        {
            // The toast stays for 2000 ms; a null message shows nothing.
            INotifier notify = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
            // show a toast for 2 sec
            notify.startToastNotification(new SLNotification(1, 2000, str, "", 2));
        }
    }
    
    protected void initDevIndex()
    {
        // Device rows start after the two fixed rows, and addMenuItemAt inserts at this index.
        btDeviceStartIndex = 2;
    }          
}
