/*
 * Builds the preferences root list from fixed setting rows, each shown only when the device
 * supports it, followed by one row per call filter. updateList rebuilds the whole list and the
 * soft-key set. It runs after initialize, after every filter action and when a child page closes,
 * so the active-filter note and the filter rows track the stored properties. Setting rows open
 * child pages made by createChildModel, while filter rows act directly on AllCallsFilterProperty
 * and AllCallsFilterManager.
 */
package cip.prefs;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.LongProperty;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.ArrayList;

/**
 * The root page of the user preferences application (Cisco/UserPrefs): ring tone, brightness (or
 * contrast on mono displays), wallpaper and video settings, followed by the call filters.
 * <p>
 * Selecting a filter makes it the active one (device.prefs.linefilter.selectedindex). On a filter
 * row View or Edit opens its lines, Duplicate copies it, and Delete removes a filter the user
 * made.
 */
public class PrefsMenuModel extends SLMenuModel {

    static final String pageId = "UserPrefs";


    public PrefsMenuModel() {
        super(pageId);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(640));
        updateList();
    }

    private void updateList() {
        // The highlighted row is remembered so the rebuild keeps the cursor in place.
        int selected = getSelectedIndex();
        List items = new DoublyLinkedList();
        // Counts across all rows, setting and filter alike; for example, with no wallpaper or
        // video rows the filters start at 2, after ring tone and brightness.
        int index = 0;
        items.add(new ListItemModel(1, "RingToneLinelist", index++, PhraseTags.getPhraseText(8004), "", null, true));
        if (DeviceOtherCapabilities.supportsColor()) {
            items.add(new ListItemModel(1, "Brightness", index++, PhraseTags.getPhraseText(664), "", null, true));
        } else {
            // Mono displays get the contrast row, with a literal label rather than a phrase.
            items.add(new ListItemModel(1, "Contrast", index++, "Contrast", "", null, true));
        }
        // Wallpaper needs both device support and a true backgroundimageaccess setting.
        if (DeviceInputCapabilities.supportsBackgroundImage() && isBackgroundImageAccess()) {
            items.add(new ListItemModel(1, "WallPaper", index++, PhraseTags.getPhraseText(8006), "", null, true));
        }
        if (DeviceOtherCapabilities.supportsNativeVideo()) {
            items.add(new ListItemModel(1, "Video", index++, PhraseTags.getPhraseText(8005), "", null, true));
        }
        index = addFilterItems(items, index);

        removeAllElements();
        setMenuItems(items.toArray());
        // index now counts every row added, so an old selection past the new end, such as after a
        // delete, is left unset.
        if (selected >= 0 && selected < index) {
            setSelectedIndex(selected);
        }
        setDynamicFeatures(getFeatures());
        if (isInitialized()) {
            notifyUpdateToView(9);
        }
    }

    private static boolean isBackgroundImageAccess() {
        String name = "device.settings.config.backgroundimageaccess";
        // A missing setting counts as false.
        return Property.propertyExists(name) && ((BooleanProperty) Property.getProperty(name)).getValue();
    }

    /**
     * Adds the filter rows: all calls (-1), the daily schedule (0) when it selects lines, and the
     * filters the user made. The active one carries the note "selected".
     */
    private int addFilterItems(List items, int index) {
        // Without both filter properties no filter rows are added, and the count is returned
        // unchanged.
        if (!Property.propertyExists("device.prefs.linefilter.availableindexes")
            || !Property.propertyExists("device.prefs.linefilter.selectedindex")) {
            return index;
        }
        long active = ((LongProperty) Property.getProperty("device.prefs.linefilter.selectedindex")).getValue();
        ArrayList<Long> filters = new ArrayList<Long>();
        filters.add(Long.valueOf(-1L));
        AllCallsFilterProperty schedule = getFilter(0L);
        if (schedule != null && schedule.hasLines()) {
            filters.add(Long.valueOf(0L));
        }
        filters.addAll(((AllCallsAvailableFilterProperty) Property.getProperty(
            "device.prefs.linefilter.availableindexes")).getAvailableFilterList());
        for (int i = 0; i < filters.size(); i++) {
            long filterIndex = filters.get(i).longValue();
            AllCallsFilterProperty filter = getFilter(filterIndex);
            // An index without a filter property is skipped and takes no row number.
            if (filter == null) {
                continue;
            }
            CallsFilterMenuItemData data = new CallsFilterMenuItemData(filterIndex, filter.getFilterName(),
                (filterIndex == active) ? "selected" : null);
            CallsFilterMenuItemModel item = new CallsFilterMenuItemModel(3, filter.getFilterName(), data);
            // Row indexes continue from the setting rows so they match list positions.
            item.setIndex(index++);
            items.add(item);
        }
        return index;
    }

    private static AllCallsFilterProperty getFilter(long filterIndex) {
        String name = AllCallsFilterProperty.getPropertyName(filterIndex);
        // Returns null rather than failing when no property holds that index.
        return Property.propertyExists(name) ? (AllCallsFilterProperty) Property.getProperty(name) : null;
    }

    private CallsFilterMenuItemData getSelectedFilter() {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        // Setting rows carry no CallsFilterMenuItemData, so this returns null for them.
        if (item != null && item.getData() instanceof CallsFilterMenuItemData) {
            return (CallsFilterMenuItemData) item.getData();
        }
        return null;
    }

    protected Feature[] getFeatures() {
        CallsFilterMenuItemData filter = getSelectedFilter();
        if (filter == null) {
            return MenuFeatureSets.selectFeatureSet;
        }
        // Built-in filters (-1 and 0) can be viewed and copied but not edited or deleted.
        return (filter.getFilterIndex() > 0L) ? PreferencesFeatureSets.backEditDupDeleteSet
                                              : PreferencesFeatureSets.backViewDupSet;
    }

    /**
     * A filter row makes that filter the active one; any other row opens its page.
     */
    public void performDefaultAction() {
        CallsFilterMenuItemData filter = getSelectedFilter();
        if (filter == null) {
            super.performDefaultAction();
            return;
        }
        LongProperty active = (LongProperty) Property.getProperty("device.prefs.linefilter.selectedindex");
        active.setValue(filter.getFilterIndex());
        // The new index is committed and notified right away; the rebuild then moves the selected
        // note to this row.
        active.commitPropertyAndNotify();
        updateList();
    }

    protected void featureInvoked(Feature feature, int index) {
        CallsFilterMenuItemData filter = getSelectedFilter();
        if (filter != null && (feature.getData().equals(Features.VIEW) || feature.getData().equals(Features.EDIT))) {
            openFilter(filter.getFilterIndex());
        } else if (filter != null && feature.getData().equals(Features.DUPLICATE)) {
            // The list is rebuilt so that any filter the manager added shows.
            AllCallsFilterManager.getInstance().duplicateFilter(filter.getFilterIndex());
            updateList();
        } else if (filter != null && feature.getData().equals(Features.DELETE)) {
            // deleteFilter reports success, and only then is the stored active index compared; if
            // it named the deleted filter, the manager picks a default so the selection moves off
            // the removed filter.
            if (AllCallsFilterManager.getInstance().deleteFilter(filter.getFilterIndex())) {
                LongProperty active = (LongProperty) Property.getProperty("device.prefs.linefilter.selectedindex");
                if (active.getValue() == filter.getFilterIndex()) {
                    AllCallsFilterManager.getInstance().selectDefaultFilter();
                }
            }
            updateList();
        } else {
            super.featureInvoked(feature, index);
        }
        // Refreshed after every feature, since the action may have moved the highlight between a
        // setting row and a filter row.
        setDynamicFeatures(getFeatures());
    }

    private void openFilter(long filterIndex) {
        CallsFilterEditModel model = new CallsFilterEditModel(filterIndex);
        // The view is created before the model is added and opened by name.
        new SLComponentView(model, new SLMenuFullDisplay(""));
        addChild(model);
        openChild(model.getName());
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        SLComponentModel child;
        String id = item.getId();
        if (id.equals("RingToneLinelist")) {
            // With a single line the ring list opens directly, skipping the per-line menu.
            child = RingMenuModel.hasMoreThanOneLine() ? (SLComponentModel) new RingMenuModel() : new RingListModel();
        } else if (id.equals("Brightness")) {
            child = new BrightnessMenuModel();
        } else if (id.equals("Contrast")) {
            child = new ContrastAlertModel(item.getLabel());
            // Contrast uses the slider display bound to the contrast property and returns early,
            // so it does not get the menu display below.
            new SLComponentView(child, new BrightnessAlertFullDisplay("device.preferences.contrastproperty"));
            return child;
        } else if (id.equals("WallPaper")) {
            child = new WallpaperMenuModel();
        } else if (id.equals("Video")) {
            child = new VideoSettingModel();
        } else {
            // Any other id yields no child page.
            return null;
        }
        new SLComponentView(child, new SLMenuFullDisplay(""));
        return child;
    }

    /**
     * The filter rows follow changes made on the pages below.
     */
    public void childRemoved(String name) {
        updateList();
        super.childRemoved(name);
    }
}
