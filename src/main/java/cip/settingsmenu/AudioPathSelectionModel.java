/*
 * Builds a menu page listing the speaker and headset audio paths that the vendor configuration
 * enables, with a check mark on the path the media control reports as current. initialize
 * registers a queued property listener on the default audio path property and then builds the
 * list. Selecting an item switches the path through MediaControlUI and rebuilds the list, and
 * every later change of the property rebuilds it again. dispose removes the listener and then its
 * proxy before handing over to the parent.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Chooses the default audio path (device.settings.mediamanager.defaultaudiopath): the speaker (1)
 * or the headset (2), each listed when the configuration enables it. The choice goes to the media
 * control at once and the check mark follows the stored path.
 */
public class AudioPathSelectionModel extends SLMenuModel implements IPropertyListener {

    static final String pageId = "AudioPathSelection";

    private static final String PATH_PROPERTY = "device.settings.mediamanager.defaultaudiopath";

    private static final int PATH_SPEAKER = 1;
    private static final int PATH_HEADSET = 2;

    /**
     * Queue proxy that delivers property callbacks to this model; created in initialize and
     * released in dispose.
     */
    private IPropertyListener.Proxy propertyProxy;

    public AudioPathSelectionModel() {
        super(pageId);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(8414));
        // Property callbacks are wrapped in a proxy from the application's queue manager, so they
        // arrive through the application's queue rather than as direct calls from the property
        // manager.
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
            new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        SystemManager.getPropertyManager().addListener(propertyProxy, PATH_PROPERTY);
        updateList();
        setDynamicFeatures(getFeatures());
    }

    private void updateList() {
        // The check mark compares against the path MediaControlUI reports, not against the stored
        // property value.
        int current = MediaControlUI.getInstance().getCurDefaultAudioPath();
        List items = new DoublyLinkedList();
        // Indices stay dense: with only the headset enabled it gets index 0, and with neither
        // enabled the list is empty.
        int index = 0;
        if (PropertyHelper.getBooleanPropertyValue("device.settings.config.vendorconfig.speakerenable")) {
            items.add(createItem("speaker", index++, PhraseTags.getPhraseText(5415), PATH_SPEAKER, current));
        }
        if (PropertyHelper.getBooleanPropertyValue("device.settings.config.vendorconfig.headsetenable")) {
            items.add(createItem("headset", index++, PhraseTags.getPhraseText(1265), PATH_HEADSET, current));
        }
        removeAllElements();
        setMenuItems(items.toArray());
        // The view is only told about the new items once the model is initialized; during the
        // first build inside initialize it is not notified.
        if (isInitialized()) {
            notifyUpdateToView(9);
        }
    }

    private static IconListItemModel createItem(String id, int index, String label, int path, int current) {
        IconListItemModel item = new IconListItemModel(32, id, index, label, "", null,
            (path == current) ? "checkmark" : "");
        // The path number is carried on the item so performDefaultAction can read it back from the
        // selection.
        item.setData(new Integer(path));
        return item;
    }

    protected Feature[] getFeatures() {
        return MenuFeatureSets.selectFeatureSet;
    }

    /**
     * Makes the selected path the default one, with the headset currently chosen for headsets.
     */
    public void performDefaultAction() {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        // Nothing happens when no entry is selected or when the entry's data is not an Integer
        // path.
        if (item == null || !(item.getData() instanceof Integer)) {
            return;
        }
        MediaControlUI media = MediaControlUI.getInstance();
        int path = ((Integer) item.getData()).intValue();
        // For the headset path the current default headset goes along as the second argument; the
        // speaker path passes -1 there.
        media.switchAudioPath(path, (path == PATH_HEADSET) ? media.getCurDefaultHeadset() : -1);
        updateList();
    }

    public void propertyChanged(Property property) {
        updateList();
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    protected void dispose() {
        SystemManager.getPropertyManager().removeListener(propertyProxy, PATH_PROPERTY);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }
}
