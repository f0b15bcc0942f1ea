/*
 * Lists wallpapers in sections, namely an optional logo switch, custom wallpapers and the parent's
 * built-ins, and applies the chosen wallpaper through the appearance property. initialize
 * registers a queued listener for background-image access and XML image info, and dispose removes
 * it; losing access closes the menu, and new XML info rebuilds the list. Each rebuild clears the
 * rows, re-adds them and records the current wallpaper's index for reselection. Touching the
 * toggle widget flips the logo or the theme in place and commits, while other touches apply the
 * selected wallpaper.
 */
package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.app.Feature;
import cip.app.TouchFeature;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.AppearanceProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;
import cip.util.ListIterator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Menu for wallpaper selection.
 *
 */

public final class WallpaperMenuModel extends AbstractSystemWallpaperModel implements IPropertyListener {

    private InterfaceProxy propertyProxy;

    public WallpaperMenuModel() {
        super("WallPaper", SLComponentTypeAccessibility.TYPE_SELECTION);

        String title = PhraseTags.getPhraseText(8006);
        setTitle(title);
    }

    /**
     * The first activation opens the menu instead of activating it.
     */
    protected void activate(int flags) {
        if(!opened) {
            openMe();
        }
        else {
            super.activate(flags);
        }
    }

    protected void dispose() {

        // Rows are cleared and both listeners and the proxy removed before the parent's dispose.
        removeAllElements();

        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyProxy, "device.settings.config.backgroundimageaccess");
        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyProxy, "device.settings.appearance.xmlimageinfo");
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

        super.dispose();
    }

    protected void initialize() {
        super.initialize();

        // The listener registered with the property manager is this proxy, not the menu itself, so
        // callbacks go through the application's queue manager and dispose must remove that same
        // proxy.
        propertyProxy = getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        SystemManager.getPropertyManager().addListener(
                (IPropertyListener) propertyProxy, "device.settings.config.backgroundimageaccess");
        SystemManager.getPropertyManager().addListener(
                (IPropertyListener) propertyProxy, "device.settings.appearance.xmlimageinfo");

        String title = PhraseTags.getPhraseText(8006);
        setTitle(title);

        // The list is built first, so selectedWallpapertIndex holds the current wallpaper's row
        // before the selection is set.
        updateList();
        setDynamicFeatures(getFeatures());
        setSelectedIndex(selectedWallpapertIndex);
    }
    private void updateList() {

        // Clearing first lets rows take their indices from the list size in the order logo,
        // custom, built-in.
        removeAllElements();

        addLogoSwitch();

        addCustom();

        addBuiltIn();

        // The view is notified only when the menu is already initialized.
        if (isInitialized()) {
            notifyUpdateToView(9);
        }   
    }

    protected void invokeTouchFeature(TouchFeature feature, int repeatCount) {

        // Only touches whose target is 1 are handled here; the rest go to the parent.
        if (feature.getTouchEvent().getTarget() == 1) {
            int index = feature.getTouchEvent().getIndex();
            int widget = feature.getTouchEvent().getWidgetType();

            // Stops here when doVFOnSelectItem reports the touch as handled.
            if (doVFOnSelectItem(index))
                return;

            // Moves the selection only to a different index that lies inside the list.
            if (index != getSelectedIndex() && index < getSize()) {
                setSelectedIndex(index);
            }

            // Widget 2 toggles in place without changing the wallpaper; other widgets apply the
            // selected wallpaper.
            if (widget == 2) {
                WallpaperListItemModel item = (WallpaperListItemModel) getSelectedEntry();
                if (item.getId().equals("logo")) {
                    appearanceProperty.reverseShowLogo();
                    String value = appearanceProperty.showLogo() ? "true" : "false";
                    // The spoken value uses a different phrase for each state of the logo flag.
                    String valueVF = appearanceProperty.showLogo() ? PhraseTags.getPhraseText(474) : PhraseTags.getPhraseText(472);

                    item.setLabelValue(value);
                    item.setLabelValueVF(valueVF);
                    updateListItem(index);
                }
                else {
                    // Any row other than the logo row flips the theme, and theme style 0 counts as
                    // light.
                    appearanceProperty.reverseTheme();
                    boolean isLightTheme = appearanceProperty.getThemeStyle() == 0;
                    item.setLabelValueVF(isLightTheme ? PhraseTags.getPhraseText(474) :
                                                        PhraseTags.getPhraseText(472));
                    item.switchThemeStyle(isLightTheme);

                }
                // One commit covers both the logo branch and the theme branch.
                appearanceProperty.commit();

                onToggleVF();
            } else {
                performDefaultAction();
            }
        } else {
            super.invokeTouchFeature(feature, repeatCount);
        }
    }

    /**
     * Ignores rows whose data is not a WallpaperItemData. The list is rebuilt before the commit so
     * that the checkmark and the stored index move to the new wallpaper.
     */
    public void performDefaultAction(){

        ListItemModel listItemModel = (ListItemModel) getSelectedEntry();
        if (listItemModel != null && listItemModel.getData() instanceof WallpaperItemData) {
            WallpaperItemData itemData = (WallpaperItemData)listItemModel.getData();

            appearanceProperty.setWallpaper(itemData.getWallpaperName(), itemData.getWallpaperType(), itemData.getThemeStyle());
            updateList();
            appearanceProperty.commit();
        }
    }

    /**
     * Same flip as the touch path, but it rebuilds the whole list instead of updating one row.
     */
    public void reverseShowLogo() {
        appearanceProperty.reverseShowLogo();
        updateList();
        appearanceProperty.commit();
    }

    public void reverseTheme() {
        appearanceProperty.reverseTheme();
        updateList();
        appearanceProperty.commit();
    }

    /**
     * Types 1 and 2 are skipped when their wallpaper is unavailable and get light/dark toggle
     * icons otherwise. The index is the current list size, which counts separators. For example,
     * with the logo separator and row at 0 and 1 and the custom separator at 2, a first custom
     * wallpaper that is current is stored at index 3.
     */
    private void addItem(WallpaperItemData itemData) {

        WallpaperListItemModel wallpaperItemModel = null;

        if((itemData.getWallpaperType() == 1) || (itemData.getWallpaperType() == 2)) {
            if(AppearanceProperty.isWallpaperAvailable(itemData.getWallpaperName()) == false) {
                return;
            }
            wallpaperItemModel = new WallpaperListItemModel("", getList().get().size(), itemData.getDisplayName(), itemData.getWallpaperName(), null, itemData, "light", "dark");
        }
        else {
            wallpaperItemModel = new WallpaperListItemModel("", getList().get().size(), itemData.getDisplayName(), itemData.getWallpaperName(), null, itemData);
        }

        // Only the row matching the current wallpaper name gets state 2, the checkmark and the
        // theme flag, and its index is recorded for reselection.
        if(itemData.getWallpaperName().equals(appearanceProperty.getWallpaper())) {
            wallpaperItemModel.setItemState(2);
            wallpaperItemModel.setIcon("checkmark");
            wallpaperItemModel.setThemeStyle(appearanceProperty.getThemeStyle() == 0);
            selectedWallpapertIndex = getList().get().size();
        }

        getList().addLast(wallpaperItemModel);
    }

    /**
     * The separator and the switch row share the same phrase, and the switch value is stored as
     * the text true or false.
     */
    private void addLogoSwitch() {
        if(AppearanceProperty.isLogoAvailable()) {
            ListItemModel separator = new ListItemModel(30, "",
                PhraseTags.getPhraseText(8280), "");
            getList().addLast(separator);

            String value = appearanceProperty.showLogo() ? "true" : "false";

            WallpaperListItemModel wallpaperItemModel = new WallpaperListItemModel("logo", getList().get().size(),
                PhraseTags.getPhraseText(8280), value, PhraseTags.getPhraseText(8281));
            getList().addLast(wallpaperItemModel);
        }
    }

    private void addCustom() {

        if (appearanceProperty.hasCustomWallpaper()) {

            ListItemModel separator = new ListItemModel(30, "",
                    PhraseTags.getPhraseText(8282), "");
            getList().addLast(separator);

            int wallpaperCount = appearanceProperty.getCustomWallpaperCount();
            for (int i = 0; i < wallpaperCount; i++) {
                WallpaperItemData wallpaper = appearanceProperty.getCustomWallpaper(i);
                addItem(wallpaper);
            }
        }
    }

    /**
     * The built-in header is added only when a custom section exists, so with no custom wallpapers
     * the built-ins appear without a separator.
     */
    protected void addBuiltIn() {

        if (appearanceProperty.hasCustomWallpaper()) {

            ListItemModel separator = new ListItemModel(30, "",
                    PhraseTags.getPhraseText(8283), "");
            getList().addLast(separator);
        }

        super.addBuiltIn();
    }

    /**
     * Only the back set is offered, whatever row is selected.
     */
    public Feature[] getFeatures() {
        return PreferencesFeatureSets.backSet;
    }

    // IPropertyListener callbacks.
    public void propertyChanged(Property p) {
        // Access turning false closes the menu, and new XML image info rebuilds the list and
        // reselects the current wallpaper.
        String name = p.getName();
        if(name.equals("device.settings.config.backgroundimageaccess")) {
            boolean value = ((BooleanProperty) p).getValue();
            if(!value) {
                removeMe();
            }
        }
        else if(name.equals("device.settings.appearance.xmlimageinfo")) {
            updateList();
            setSelectedIndex(selectedWallpapertIndex);
        }
    }

    /**
     * Additions and removals of properties are ignored.
     */
    public void propertyAdded(Property p) {
    }
    public void propertyRemoved(Property p) {
    }
    /**
     * Speaks the logo row's label followed by phrase 8501, then the label of each type 32 row in
     * state 2 followed by phrase 5375. Separators and other rows add nothing, and both branches of
     * the logo ternary yield the same phrase.
     */
    protected Collection getInitializeSummaryVF() {
        ArrayList toSpeak = new ArrayList();

        ListIterator iter = theList.get().listIterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (!(obj instanceof ListItemModel)) {
                continue;
            }

            ListItemModel item = (ListItemModel) obj;

            if (item.getType() == 18) {
                String labelValueVF = appearanceProperty.showLogo() ? PhraseTags.getPhraseText(8501) : PhraseTags.getPhraseText(8501);
                toSpeak.addAll(item.getLabelVF());
                toSpeak.add(labelValueVF);

            } else if (item.getType() == 32) {
                if (item.getItemState() == 2) {
                    toSpeak.addAll(item.getLabelVF());
                    toSpeak.add(PhraseTags.getPhraseText(5375));
                }
            }

        }

        return toSpeak;
    }
}
