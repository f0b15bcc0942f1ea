/*
 * Builds and maintains the context-menu list of audio outputs: the speaker and the analog, USB and
 * Bluetooth headsets. initialize subscribes one queued listener proxy to eight device properties,
 * and dispose unsubscribes the same keys. activate rebuilds the list before the base class opens
 * the menu. A touch on an entry calls MediaControlUI.switchAudioPath with that entry's path and
 * headset numbers, then rebuilds the list and refreshes the view. propertyChanged skips changes
 * that cannot alter the visible list, or that arrive before a headset's model name is known, and
 * otherwise rebuilds and refreshes.
 */
package cip.comp;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.headset.HeadsetController;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.util.ListIterator;

import java.util.ArrayList;
import java.util.Collection;

import org.json.simple.JSONObject;

/**
 * Model for the audio path list.
 *
 */
public class SLAudioPathListModel extends SLContextMenuModel implements IPropertyListener
{

    /**
     * Label for the speaker entry, looked up once when the class loads.
     */
    private static final String LABLE_SPEAKER = PhraseTags
            .getPhraseText(5415);

    /**
     * Fallback label for the analog headset entry when no aux headset is connected, because no
     * model name is available then.
     */
    private static final String LABLE_ANALOG_HEADSET = PhraseTags
            .getPhraseText(1265);

    /**
     * Proxy created in initialize and registered on every key below, so property callbacks reach
     * this model through the application's queue manager.
     */
    private IPropertyListener.Proxy propertyListener;

    @Override
    protected void initialize()
    {
        super.initialize();
        // super.initialize runs first. It creates the base proxy and sets the menu-active property
        // before this class adds its own subscriptions.
        propertyListener = (IPropertyListener.Proxy) getApplicationProxy()
                .getQueueManager().createProxy(
                        new IPropertyListener.Dispatcher(this),
                        IPropertyListener.FAMILY);

        // Each key subscribed here is removed in dispose through the same proxy. These are the
        // keys that propertyChanged inspects, plus the default audio path key, which takes the
        // default branch there.
        SystemManager.getPropertyManager().addListener(propertyListener,
                "device.settings.mediamanager.defaultaudiopath");
        SystemManager.getPropertyManager().addListener(propertyListener,
                "device.settings.mediamanager.currentdefaultheadset");
        SystemManager.getPropertyManager().addListener(propertyListener,
                "device.settings.mediamanager.usbheadsetmodelname");
        SystemManager.getPropertyManager().addListener(propertyListener,
                "device.settings.mediamanager.auxheadsetmodelname");
        SystemManager.getPropertyManager().addListener(propertyListener,
                "device.accessories.aux.headsetconnected");
        SystemManager.getPropertyManager().addListener(propertyListener,
                "device.accessories.usb.headsetconnected");
        SystemManager.getPropertyManager().addListener(propertyListener,
                "device.accessories.bt.headsetconnected");
        SystemManager.getPropertyManager().addListener(propertyListener,
                "device.accessories.usb.headsetpairingstatus");

    }

    @Override
    protected void dispose()
    {
        // The key list mirrors initialize exactly. A key subscribed there but missing here would
        // keep calling back through the proxy.
        getApplicationProxy().getQueueManager().removeProxy(propertyListener);

        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.settings.mediamanager.defaultaudiopath");
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.settings.mediamanager.currentdefaultheadset");
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.settings.mediamanager.usbheadsetmodelname");
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.settings.mediamanager.auxheadsetmodelname");
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.accessories.aux.headsetconnected");
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.accessories.usb.headsetconnected");
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.accessories.bt.headsetconnected");
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.accessories.usb.headsetpairingstatus");

        // The base dispose runs last. It removes its own listener and sets the menu-active
        // property to false.
        super.dispose();
    }

    @Override
    protected void activate()
    {
        // The list is rebuilt before super.activate opens the menu, so the first view already
        // shows the current entries and checkmark.
        updateAudioPathList();

        super.activate();
    }

    @Override
    protected void featureInvoked(Feature input, int goStateId)
    {
        // Only touch features are handled; keys are ignored.
        if (input.getClass() == TouchFeature.class)
        {
            // This class's override handles taps on list items and passes every other touch to the
            // base class.
            invokeTouchFeature((TouchFeature) input, goStateId);
        }
    }

    /**
     * Updates audio path list.
     */
    protected void updateAudioPathList()
    {
        // Each entry is checked when its path and headset pair matches these values. For example,
        // path 2 with headset 3 checks only the Bluetooth entry, and path 1 checks only the
        // speaker.
        int currentAudioPath = MediaControlUI.getInstance()
                .getCurDefaultAudioPath();
        int currentHeadset = MediaControlUI.getInstance()
                .getCurDefaultHeadset();
        debug("currentAudioPath: " + currentAudioPath + " currentHeadset: "
                + currentHeadset);

        // The list is cleared first so that repeated rebuilds never duplicate entries.
        removeAllElements();

        // The vendor configuration flags gate the speaker entry and, separately, all headset
        // entries.
        boolean isSpeakerEnabled = PropertyHelper.getBooleanPropertyValue(
                "device.settings.config.vendorconfig.speakerenable");
        boolean isAccessoryEnabled = PropertyHelper.getBooleanPropertyValue(
                "device.settings.config.vendorconfig.headsetenable");

        if (isSpeakerEnabled)
        {
            // The speaker entry carries headset -1, and its check depends only on path 1.
            getList().addLast(new AudioPathItem(
                    1, -1,
                    "speakers", LABLE_SPEAKER,
                    currentAudioPath == 1));
        }
        else
        {
            debug("speaker not enabled");
        }

        if (isAccessoryEnabled)
        {

            // The analog headset is only listed if the device supports it.
            if (DeviceInputCapabilities.supportsAnalogHeadset())
            {
                // The analog entry is always listed when supported; only its label depends on
                // whether a headset is plugged in.
                boolean isAuxHeadsetConnected = PropertyHelper
                        .getBooleanPropertyValue(
                                "device.accessories.aux.headsetconnected");
                if (isAuxHeadsetConnected)
                {
                    // With an aux headset connected, the label is the model name reported by the
                    // aux headset controller.
                    getList().addLast(new AudioPathItem(
                            2,
                            1,
                            "analog_headset",
                            HeadsetController.getAuxHeadsetController()
                                    .getHeadsetModelName(true),
                            currentAudioPath == 2
                                    && currentHeadset == 1));
                }
                else
                {
                    // With no aux headset connected, the entry stays in the list under the
                    // fallback label but keeps the same path and headset numbers.
                    getList().addLast(new AudioPathItem(
                            2,
                            1,
                            "analog_headset",
                            LABLE_ANALOG_HEADSET,
                            currentAudioPath == 2
                                    && currentHeadset == 1));
                }

                debug("isAuxHeadsetConnected: " + isAuxHeadsetConnected);
            }

            // Unlike the analog entry, the USB entry appears only while a USB headset is
            // connected.
            boolean isUsbHeadsetConnected = PropertyHelper
                    .getBooleanPropertyValue(
                            "device.accessories.usb.headsetconnected");
            if (isUsbHeadsetConnected)
            {
                getList().addLast(new AudioPathItem(
                        2,
                        2,
                        "headset",
                        HeadsetController.getUsbHeadsetController()
                                .getHeadsetModelName(true),
                        currentAudioPath == 2
                                && currentHeadset == 2));
            }

            boolean isBtHeadsetConnected = PropertyHelper
                    .getBooleanPropertyValue(
                            "device.accessories.bt.headsetconnected");
            if (isBtHeadsetConnected)
            {
                // The Bluetooth entry appears only while connected, and its label is the name
                // reported by MediaControlUI.
                getList().addLast(new AudioPathItem(
                        2,
                        3, "bluetooth",
                        MediaControlUI.getInstance().getConnectedBTHeadsetName(),
                        currentAudioPath == 2
                                && currentHeadset == 3));
            }

            debug("isUsbHeadsetConnected: " + isUsbHeadsetConnected
                    + " isBtHeadsetConnected: " + isBtHeadsetConnected);
        }
        else
        {
            debug("headset not enabled");
        }

    }

    /**
     * A touch on a list item (target 1) switches the audio path to that item. Any other target
     * goes to the base class, which handles the exit button and focus updates. When
     * doVFOnSelectItem returns true for the touched index, the method returns without switching.
     * Otherwise the item at that index supplies the path and headset numbers. After the switch,
     * the list is rebuilt from MediaControlUI's current values and the view is redrawn. Later
     * property changes rebuild it again.
     */
    @Override
    protected void invokeTouchFeature(TouchFeature input, int goStateId)
    {
        // Touches outside the menu items are handled by the base class.
        if (input.getTouchEvent().getTarget() != 1)
        {
            super.invokeTouchFeature(input, goStateId);
        }
        else
        {
            int index = input.getTouchEvent().getIndex();

            if (doVFOnSelectItem(index))
            {
                return;
            }

            // Every item that updateAudioPathList adds is an AudioPathItem, so the cast matches
            // the list contents.
            AudioPathItem audioPathItem = (AudioPathItem) getListItem(index);

            MediaControlUI.getInstance().switchAudioPath(
                    audioPathItem.getAudioPath(),
                    audioPathItem.getDefaultHeadset());

            updateAudioPathList();

            ((SLContextMenuView) getView()).update();
        }
    }

    /**
     * The List item.
     */
    class AudioPathItem extends ListItemModel
    {

        /**
         * 1 for the speaker entry, 2 for every headset entry, as built in updateAudioPathList.
         */
        private int audioPath;

        /**
         * -1 for the speaker, 1 for analog, 2 for USB and 3 for Bluetooth, as passed by
         * updateAudioPathList.
         */
        private int defaultHeadset;

        /**
         * Icon key sent to the UI as iconValue in the JSON.
         */
        private String icon;

        private String label;

        /**
         * Fixed when the item is built. Moving the checkmark requires rebuilding the list.
         */
        private boolean isCurrentAudioPath;

        /**
         * Constructor.
         *
         * @param audioPath
         *        The audio path.
         * @param defaultHeadset
         *        The default headset.
         * @param icon
         *        The icon id.
         * @param label
         *        The label.
         * @param isCurrentAudioPath
         *        Whether this supplies the current audio path.
         */
        AudioPathItem(int audioPath, int defaultHeadset, String icon, String label,
                boolean isCurrentAudioPath)
        {
            this.audioPath = audioPath;
            this.defaultHeadset = defaultHeadset;
            this.icon = icon;
            this.label = label;
            this.isCurrentAudioPath = isCurrentAudioPath;
            setLabel(label);
            setType(32);
            setTypeAccessibility(2);
        }

        public boolean getIsCurrentAudioPath()
        {
            return isCurrentAudioPath;
        }

        public int getAudioPath()
        {
            return audioPath;
        }

        public int getDefaultHeadset()
        {
            return defaultHeadset;
        }

        /**
         * Builds the per-item object that SLContextMenuFullDisplay.getDataListInJson collects into
         * the array sent to the UI. The value field is "Checked" only for the entry matching the
         * current path.
         */
        @Override
        public JSONObject makeJsonObject()
        {
            JSONObject obj = new JSONObject();
            obj.put("type", 15);
            obj.put("labelName", label);
            obj.put("value",
                    isCurrentAudioPath ? "Checked" : "unChecked");
            obj.put("iconValue",icon);
            return obj;
        }

        /**
         * Returns the label, followed by one extra phrase when this entry is the current path. The
         * step argument is not used.
         */
        @Override
        public Collection getSummaryTextVF(int step)
        {

            Collection strList = new ArrayList();

            strList.add(label);
            if (isCurrentAudioPath)
            {
                strList.add(PhraseTags.getPhraseText(5375));
            }
            return strList;
        }
    }

    @Override
    public void propertyAdded(Property property)
    {
        // Not needed
    }

    @Override
    public void propertyRemoved(Property property)
    {
        // Not needed
    }

    @Override
    public void propertyChanged(Property property)
    {
        // The base class closes the menu when the context-menu active property turns false. That
        // property also reaches this override, because the base proxy dispatches to this same
        // object.
        super.propertyChanged(property);

        debug("propertyChanged " + property.getName());

        switch (property.getName())
        {

            // A pairing status change always leads to a rebuild, with no extra check.
            case "device.accessories.usb.headsetpairingstatus":
            {
                break;
            }

            case "device.settings.mediamanager.currentdefaultheadset":
            {
                // The default headset change matters only while the headset path (2) is active.
                // Otherwise no entry's checkmark can change.
                if (MediaControlUI.getInstance()
                        .getCurDefaultAudioPath() != 2)
                {
                    return;
                }
                // Falls through: a connected USB headset is required as well.
            }

            case "device.settings.mediamanager.usbheadsetmodelname":
            {
                // A model-name change is visible only on a connected USB headset entry, so the
                // method returns early when none is connected.
                boolean isUsbHeadsetConnected = PropertyHelper
                        .getBooleanPropertyValue(
                                "device.accessories.usb.headsetconnected");
                if (!isUsbHeadsetConnected)
                {
                    return;
                }
                break;
            }

            case "device.settings.mediamanager.auxheadsetmodelname":
            {
                // Same rule for the aux model name: the label shows it only while an aux headset
                // is connected.
                boolean isAuxHeadsetConnected = PropertyHelper
                        .getBooleanPropertyValue(
                                "device.accessories.aux.headsetconnected");
                if (!isAuxHeadsetConnected)
                {
                    return;
                }
                break;
            }

            case "device.accessories.usb.headsetconnected":
            {
                // The new value comes from the changed property itself. A connection with an empty
                // model name skips the rebuild, and the later model-name change triggers it
                // instead.
                boolean isUsbHeadsetConnected = ((BooleanProperty) property)
                        .getValue();
                if (isUsbHeadsetConnected && PropertyHelper
                        .getStringPropertyValue(
                                "device.settings.mediamanager.usbheadsetmodelname")
                        .isEmpty())
                {
                    notice(
                            "Haven't retrieved headset model name, dont update ui");
                    return;
                }
                break;
            }

            case "device.accessories.aux.headsetconnected":
            {
                boolean isAuxHeadsetConnected = ((BooleanProperty) property)
                        .getValue();
                if (isAuxHeadsetConnected && PropertyHelper
                        .getStringPropertyValue(
                                "device.settings.mediamanager.auxheadsetmodelname")
                        .isEmpty())
                {
                    notice(
                            "Haven't retrieved headset model name, dont update ui");
                    return;
                }
                break;
            }

            // Covers the default audio path, Bluetooth connection and menu-active changes, all of
            // which rebuild.
            default:
            {
                // nothing to do
                break;
            }
        }

        // Every branch that did not return rebuilds the list and redraws the view.
        updateAudioPathList();
        ((SLContextMenuView) getView()).update();
    }

    /**
     * Unlike the base class, which reads the selected index, this returns the summary of the entry
     * whose checkmark is set. For example, with entries [speaker, analog checked], it returns the
     * analog label plus the current-path phrase. If nothing is checked, the last entry is used,
     * and an empty list yields null.
     */
    @Override
    protected Collection getInitializeSummaryVF()
    {
        AudioPathItem audioPathItem = null;
        ListIterator iterator = getList().get().listIterator();

        // Stops at the current audio path, otherwise ends on the last item.
        while (iterator.hasNext())
        {
            audioPathItem = ((AudioPathItem) iterator.next());
            if (audioPathItem != null && audioPathItem.getIsCurrentAudioPath())
            {
                break;
            }
        }

        return audioPathItem != null
                ? audioPathItem.getSummaryTextVF(1)
                : null;
    }

}
