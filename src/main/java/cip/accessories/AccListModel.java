package cip.accessories;

import cip.accessories.kem.KEMBrightnessProperty;
import cip.accessories.kem.KEMProperty;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.base.HeadsetHelper;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.headset.HeadsetConfigModel;
import cip.headset.HeadsetController;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.prefs.BrightnessAlertFullDisplay;
import cip.prefs.BrightnessAlertModel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;

/**
 * MenuModel for AccListView .
 *
 * Creates, and displays list of accessories.
 *
 */
public class AccListModel extends SLMenuModel implements IPropertyListener {

    private static final String pageId = "AccessoryMenu";

    /**
     * Fallback softkey set holding only EXIT. It is used when no row with data is selected.
     */
    Feature[] set = new Feature[1];
    /** used to keep track of the current state of the Analog headset */
    private static AccDevDataIF auxData = null;
    /** used to cache the USB headset model name */
    String headsetModelName = "";

    /** used to save the instance of the AccListModel for further use */
    private static AccListModel instance = null;

    /**
     * Property Listener for the accessory properties
     */
    InterfaceProxy propertyListener;

    /**
     * Returns the model set in initialize. It is null before initialize and after dispose.
     */
    protected static AccListModel getInstance() {
        return(instance);
    }

    /**
     * Constructor.
     */
    public AccListModel() {
        super(pageId);
    }

    /**
     * Replaces the data of the row at index. Softkeys change only if that row is selected and the
     * app has focus, but the throbber stops for the selected row either way.
     */
    public void updateDataInFocus(AccDevDataIF data, int index) {
        ListItemModel model = (ListItemModel)getListItem(index);
        if (model != null) {
            model.setData(data);
            if (getSelectedIndex() == index) {
                if  (proxy.isAppInFocus()) {
                    setDynamicFeatures(data.getFeatures());
                }
                stopThrobber();
            }
        }
    }

    /**
     * @See IPropertyListener.propertyChanged
     */
    public void propertyChanged(Property property) {
        // The prefix matches every property of the "device.accessories.kem.*" subscription.
        // Softkeys refresh only while a KEM row is selected.
        if (property.getName().startsWith("device.accessories.kem")) {
            ListItemModel itemModel = (ListItemModel)getSelectedEntry();
            if (itemModel.getData() instanceof KEMDevData) {
                setDynamicFeatures(getFeatures());
            }
        } else if (property.getName().equals("device.accessories.aux.headsetconnected") && HeadsetHelper.isCiscoAuxHeadset()) {
            // On connect, the cached aux data is reused or created, then it takes the analog row.
            // On disconnect, the analog data is restored and the cache cleared, so the next
            // connect builds fresh data.
            if (((BooleanProperty) property).getValue()) {
                if (auxData == null) {
                    auxData = new AuxDevData(AuxDevice.getInstance());
                }
                replaceAnalogMenuItem(auxData);
            } else {
                if (auxData!=null) {
                    recoverAnalogMenuItem(auxData);
                    auxData = null;
                }
            }
        } else if (property.getName().equals("device.accessories.usb.headsetpairingstatus") || property.getName().equals("device.settings.mediamanager.usbheadsetmodelname")) {

            // refresh the dongle entry's label when the headset pairing or model name changes
            if (HeadsetHelper.isCiscoDongleConnected()) {
                updateDongleHeadsetItem();
            }

        }
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    /**
     * Adds a new non Analog accessory  Item.
     *
     */
    public final void addMenuItemAt( AccDevDataIF data) {

        // The index 0 and id "accdevice" given here are replaced by updateListIndex once the row
        // sits in the list.
        ListItemModel item = new ListItemModel(0,
                                               "accdevice",
                                               0,
                                               data.getName(),             //this is the label to be shown - name of the accessory
                                               "",
                                               null,                       //icon associated with the accessory
                                               data.getCheckMark(),        //checkmark, is the accessory paired
                                               data.isActive(),
                                               // used in list for editing label at runtime
                                               data);                      //state associated with this menu item

        // The device type is kept as the label value in text form, e.g. type 1 becomes "1".
        item.setLabelValue(new Integer(data.getDeviceType()).toString()); //set the deviceType

        getList().addFirst(item);

        // The new row goes on top and takes the selection.
        setSelectedIndex(0); // since we add to the first, make sure to set it.

        // refresh the index of all the list items
        updateListIndex();
    }

    /**
     * Remove  a menu item. Also update the index of all the other items in the screen
     *
     * @param data accessory to remove
     */
    public final void removeMenuItemAt( AccDevDataIF data) {
        ListItemModel itemModel = (ListItemModel)getListItemByData(data);
        if (itemModel != null) {
            removeListItem(itemModel, true);
            // Later rows move up one place, so their indexes and ids are renumbered.
            updateListIndex();
        }
    }

    /**
     * Replaces the Analog Accessory DevData with the same deviceID with the new updated
     * DevData. index remains the same
     *
     */
    private final void replaceAnalogMenuItem(AccDevDataIF data) {
        // Only the first row whose device type is 1 is replaced. It keeps its position and gets
        // the new data, label and selection, and open pages of the old data are closed. With no
        // such row, nothing changes.
        for (int i = 0; i < getList().get().size(); i++) {
            ListItemModel item = (ListItemModel)getListItem(i);
            if (item != null) {
                if (((AccDevDataIF)(item.getData())).getDeviceType() == 1) {
                    AccDevDataIF devData = (AccDevDataIF)item.getData();
                    item.setData(data);
                    item.setLabel(data.getName());
                    setSelectedIndex(item.getIndex());
                    notifyUpdateToView(9);
                    closeAccessory(devData);
                    break;
                }
            }
        }
    }

    /**
     * Restores the analog accessory DevData in place of the given DevData
     *
     */
    private final void recoverAnalogMenuItem(AccDevDataIF data) {
        // Puts the first type 1 device from AccessoryData back into the row that holds data. If no
        // row holds data, nothing changes.
        for (int i = 0; i < AccessoryData.getAccDeviceListSize(); i++) {
            AccDevDataIF info = AccessoryData.getAccDeviceAt(i);
            if (info.getDeviceType() == 1) {
                ListItemModel itemModel = (ListItemModel)getListItemByData(data);
                if (itemModel != null) {
                    itemModel.setData(info);
                    itemModel.setLabel(info.getName());
                    setSelectedIndex(itemModel.getIndex());
                    notifyUpdateToView(9);
                    closeAccessory(data);
                    break;
                }
            }
        }
    }

    /**
     * This method updates the label on the menu if there is a change when
     * the user pairs or unpairs the headset.
     *
     * When the headset is paired, it caches the headset model name.
     **/
    private final void updateDongleHeadsetItem() {
        // Swaps row labels between the dongle model name and the headset model name. When paired,
        // rows labelled with the dongle name take the headset name, which is cached. When
        // unpaired, rows with the cached name go back to the dongle name. The cache is cleared at
        // the first match, and an empty cache changes nothing.
        String donglemodelname = PropertyHelper.getStringPropertyValue("device.settings.mediamanager.skdonglemodelname");
        if (HeadsetHelper.isCiscoDongleHeadsetPaired()) {
            headsetModelName = PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbheadsetmodelname");
            for (int i = 0; i < getList().get().size(); i++) {
                ListItemModel item = (ListItemModel)getListItem(i);
                if ((item != null)&&(donglemodelname.equals(item.getLabel()))) {
                    item.setLabel(headsetModelName);
                    notifyUpdateToView(9);
                }
            }
        } else {
            if (HeadsetHelper.isCiscoDongleConnected()) {
                for (int i = 0; i < getList().get().size(); i++) {
                    ListItemModel item = (ListItemModel)getListItem(i);
                    if ((item != null)&&(!(headsetModelName.equals("")))&&(headsetModelName.equals(item.getLabel()))) {
                        item.setLabel(donglemodelname);
                        notifyUpdateToView(9);
                        headsetModelName = "";
                    }
                }
            }
        }
    }

    /**
     * Renumbers each row to its list position. Example: after an insert at the top, the former row
     * 0 becomes index 1 with id "accdevice1". It must run after every insert or removal.
     */
    private void updateListIndex() {
        // refresh the index of all the list items
        for (int i = 0; i < getList().get().size(); i++) {
            ListItemModel item = (ListItemModel)getListItem(i);
            if (item != null) {
                item.setIndex(i);
                item.setId("accdevice" + i);
            }

        }
        notifyUpdateToView(9);
    }
    /**
     * Redraws the row holding this data. Does nothing when no row holds it.
     */
    public synchronized void refreshListItem(AccDevDataIF data) {
        ListItemModel item = (ListItemModel)getListItemByData(data);
        if (item != null) {
            item.setLabel(data.getName());
            updateListItem(item.getIndex());
        }
    }

    /**
     * Asks the open child pages to close the given accessory
     */
    public void closeAccessory( AccDevDataIF info) {
        // Only child pages that implement AccessoryIf are told to close.
        Object[] children = getChildrenObjects();
        SLComponentModel model;
        for (int i = 0; i < children.length; i++) {
            model = (SLComponentModel)children[i];
            debug("closeAccessory", "%%%%%%%%%%%%%% model=" + model);
            if (model instanceof AccessoryIf) {
                ((AccessoryIf)model).close(info);
            }
        }
    }

    /**
     * Application started. Initialise devices from ListValue.
     */
    protected void initialize() {
        // Set first so getInstance works for code running during setup.
        instance = this;
        set[0] = Features.createApplicationFeature(Features.EXIT, 0);
        set[0].setEnabled(true);

        // The list is rebuilt from AccessoryData. Null entries are skipped, but index and id use
        // the source position, e.g. skipping entry 1 gives ids accdevice0 and accdevice2.
        removeAllElements();
        for (int i = 0; i < AccessoryData.getAccDeviceListSize(); i++) {
            AccDevDataIF accListData = AccessoryData.getAccDeviceAt(i);
            if (accListData != null) {
                //create the list and add it
                ListItemModel item = new ListItemModel(1,
                                                       "accdevice" + i,
                                                       i,
                                                       accListData.getName(),
                    // this is the label to be shown - name of the accessory
                                                       "",
                                                       null, //icon associated with the accessory
                                                       accListData.getCheckMark(), // checkmark, is the accessory paired

                                                       accListData.isActive(),
                                                       //used in list for editing label at runtime
                                                       accListData); //state associated with this menu item

                item.setLabelValue(new Integer(accListData.getDeviceType()).toString());

                getList().addLast(item);
            }
        }

        //if Analog Headset is plugged in,
        if(DeviceInputCapabilities.supportsAnalogHeadset()) {
           if (HeadsetHelper.isCiscoAuxHeadsetConnected()) {
               //replace the analog  menu item with Aux headset info
               if (auxData == null) {
                   auxData = new AuxDevData(AuxDevice.getInstance());
               }
               replaceAnalogMenuItem(auxData);
          }
        }

        setSelectedIndex(0);
        //add self to accessory listener
        propertyListener = getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener, "device.accessories.kem.*");
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener, "device.accessories.aux.headsetconnected");
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener, "device.settings.mediamanager.usbheadsetmodelname");
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener, "device.accessories.usb.headsetpairingstatus");
    }

    /** Returns Features for this component. */
    protected Feature[] getFeatures() {
        ListItemModel itemModel = (ListItemModel)getSelectedEntry();
        Feature[] features = null;
        // The selected row's own softkeys are returned as is, even if null. Only a missing row or
        // missing data falls back to EXIT alone.
        if ( (itemModel != null) && (itemModel.getData() != null)) {
            features = ((AccDevDataIF)itemModel.getData()).getFeatures();
            return features;
        }
        return set;
    }

    /**
     * @param methodName
     * @param message
     */
    private void debug(String methodName, String message) {
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), methodName, message);
        }
    }

    /** Exited App
     */
    protected void dispose() {
        // Cleared first, so getInstance returns null for any code reached during teardown.
        instance = null;
        SystemManager.getPropertyManager().removeListener((IPropertyListener)propertyListener, "device.accessories.kem.*");
        SystemManager.getPropertyManager().removeListener((IPropertyListener)propertyListener, "device.accessories.aux.headsetconnected");
        SystemManager.getPropertyManager().removeListener((IPropertyListener)propertyListener, "device.settings.mediamanager.usbheadsetmodelname");
        SystemManager.getPropertyManager().removeListener((IPropertyListener)propertyListener, "device.accessories.usb.headsetpairingstatus");
        super.dispose();
    }

    /** Default Action ( Configure for KEMs, Details for others ) **/
    public void performDefaultAction() {
        ListItemModel listItem = (ListItemModel)getSelectedEntry();
        AccDevDataIF data = (AccDevDataIF)listItem.getData();

        if (data.isCiscoKEM()) {
            try {
            // Instance numbers start at 1 and KEMProperty indexes at 0, e.g. instance 2 reads
            // KEMProperty 1. Online opens configuration, offline opens details.
            if (KEMProperty.getInstance(data.getInstanceNum() - 1).isOnline()) {
                openKEMConfigure(data);
            } else {
                openDetails(data);
            }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        else if (data instanceof AhdstDevData)
            openAnalogHdstConfig();
        else if (data.isCiscoCamera()) {
            // cameras have no default action
        } else {
            // open Details page
            openDetails(data);
        }
    }
    /**
     * A Feature for the softkeys has been invoked.
     */
    protected void featureInvoked(Feature feature, int index) {
        // Exit and back close the app before any selection is read.
        if ( (feature.getData().equals(Features.EXIT)) || (feature.getData().equals(Features.BACK))) {
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
            return;
        }
        // Every other feature acts on the selected row's data.
        ListItemModel itemModel = (ListItemModel)getListItem(getSelectedIndex());
        AccDevDataIF modelData = (AccDevDataIF)itemModel.getData();

        if (feature.getData().equals(Features.SELECT)) {
            performDefaultAction();
        } else if (feature.getData().equals(Features.DELETE)) { // delete Accessory
            deleteAccessoryAlert(modelData);
        } else if (feature.getData().equals(Features.REMOVE)) {
            // Remove runs only while the accessory is idle; otherwise the key does nothing.
            if (modelData.isOpStatusIdle()) {
                modelData.remove();
            }
        } else if (feature.getData().equals(Features.DETAILS)) {
            // open Details page
            openDetails(modelData);
        } else if (feature.getData().equals(Features.CONFIGURE)) {
            // The KEM and analog checks are separate, so each can open its page.
            if (modelData.isCiscoKEM()) {
                openKEMConfigure(modelData);
            }
            if (modelData instanceof AhdstDevData)
                openAnalogHdstConfig();
        } else if (feature.getData().equals(Features.SETUP)) {
            // Aux data uses the aux controller; everything else uses the USB controller.
            openCiscoHeadsetSetup( modelData instanceof AuxDevData ? HeadsetController.getAuxHeadsetController() : HeadsetController.getUsbHeadsetController());
        }
    }


    /**
     * create Analog Headset configuration page.
     *
     */
    private void openAnalogHdstConfig() {
        // Each child page follows this order: build the model, attach its view, add it as a child,
        // then open it by name.
        AnalogHdstConfigModel analogConfModel = new AnalogHdstConfigModel();
        new SLComponentView(analogConfModel, new SLMenuFullDisplay(""));
        addChild(analogConfModel);
        openChild(analogConfModel.getName());
    }

    /**
     * create CiscoHeadset Setup page.
     *
     */
    private void openCiscoHeadsetSetup(HeadsetController controller) {
        debug("AccListModel", "openCiscoHeadsetSetup");
        HeadsetConfigModel cisHdstConfModel = new HeadsetConfigModel(controller);
        //create view
        new SLComponentView(cisHdstConfModel, new SLFullDisplay(cisHdstConfModel.getName()));
        addChild(cisHdstConfModel);
        openChild(cisHdstConfModel.getName());
    }

    /**
     * create KEM Configuration Page
     *
     */
    private void openKEMConfigure(AccDevDataIF data) {
        SLMenuModel brightnessAlertModel;
        // The 0-based instance goes into the row id and property name, e.g. instance number 1
        // gives "brightness0".
        int instance = data.getInstanceNum() - 1;
        ListItemModel model = null;
        model = new ListItemModel(1,
                                  "brightness" + instance,
                                  instance,
                                  PhraseTags.getPhraseText(664) + " - " + data.getName(),
                                  "",
                                  (KEMBrightnessProperty)SystemManager.getPropertyManager().getProperty(KEMBrightnessProperty.createPropertyName(instance)),
                                  false,
                                  false);
        debug("AccListModel", "opemKemConfigure,item label = *** item propertyname=" + model.getProperty().getName());
        // The alert is tied to the brightness property by name, not by the property object.
        brightnessAlertModel = new BrightnessAlertModel(model.getLabel(), model.getProperty().getName());
        new SLComponentView(brightnessAlertModel, new BrightnessAlertFullDisplay(model.getProperty().getName()));
        addChild(brightnessAlertModel);
        debug("AccListModel", "opemKemConfigure,model name = " + brightnessAlertModel.getName());
        openChild(brightnessAlertModel.getName());
    }
    /**
     * Confirmation alert for deleting an accessory. Delete runs only while the accessory is idle,
     * and the alert closes either way.
     */
    public class AccessoryDeleteAlertModel
        extends SLAlertModel {
        private AccDevDataIF accData = null;

        public AccessoryDeleteAlertModel( AccDevDataIF data, String body, String header) {
            super(header, body);
            accData = data;
        }

        protected void featureInvoked(Feature feature, int index) {
            if (feature.getData().equals(Features.CANCEL))
                removeMe();
            else if (feature.getData().equals(Features.DELETE)) {
                if (accData.isOpStatusIdle()) {
                    accData.delete();
                }
                removeMe();
            }
        }

        public void performDefaultAction() {

            // The default action closes the alert without deleting.
            removeMe();
        }

        protected Feature[] getFeatures() {
            // Slot 0 stays empty. Cancel sits in slot 1 with softkey type 0 and delete in slot 2.
            Feature[] set = new Feature[3];
            set[0] = null;
            set[1] = Features.createApplicationFeature(Features.CANCEL);
            set[1].setSKType(0);
            set[2] = Features.createApplicationFeature(Features.DELETE);
            return set;
        }
    }

    public void deleteAccessoryAlert(AccDevDataIF data) {
        // The body phrase includes the accessory name.
        String title = PhraseTags.DELETE_ACC.toString(data.getName());
        String header = PhraseTags.getPhraseText(1298);

        AccessoryDeleteAlertModel deleteAlert = new AccessoryDeleteAlertModel(data, title, header);

        new SLComponentView(deleteAlert, new SLFullDisplay(""));
        addChild(deleteAlert);
        openChild(deleteAlert.getName());
    }
    /** Details page API */
    private void openDetails(AccDevDataIF info) {
        AccDetailsModel detailsModel = new AccDetailsModel("AccMenuDetailsModel", info);
        new SLComponentView(detailsModel, new LogListFullDisplay(""));
        addChild(detailsModel);
        openChild(detailsModel.getName());
    }

}
