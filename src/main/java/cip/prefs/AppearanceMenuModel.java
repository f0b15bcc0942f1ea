/*
 * Top-level wallpaper menu listing logo, custom and system wallpaper entries and opening the
 * matching submodel for each. Which entries appear depends on the device type, logo availability,
 * call UI single-line mode and whether custom wallpapers exist. updateList always rebuilds the
 * whole list from scratch. It runs on activation while the menu is open, on resume when logo
 * availability changed, and on xmlimageinfo changes. Appearance property changes first check
 * whether the logo entry must be added or removed, and only otherwise update the logo entry's
 * on/off text in place.
 */
package cip.prefs;

import cip.app.Feature;
import cip.callui.CallUi;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.props.AppearanceProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

/**
 * Menu model for displaying wallpapers in folder structure.
 */
public final class AppearanceMenuModel extends SLMenuModel implements IPropertyListener
{
    private AppearanceProperty appearanceProperty;
    private IPropertyListener.Proxy propertyProxy;

    public AppearanceMenuModel()
    {
        super("WallPaper");
        // The title is set in the constructor, so it exists before initialize runs.
        setTitle(PhraseTags.getPhraseText(8006));
    }

    protected Feature[] getFeatures()
    {
        return MenuFeatureSets.selectFeatureSet;
    }

    protected void initialize()
    {
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        appearanceProperty = (AppearanceProperty) Property.getProperty("device.settings.appearance");
        appearanceProperty.addListener(propertyProxy);
        SystemManager.getPropertyManager().addListener(propertyProxy, "device.settings.appearance.xmlimageinfo");
        // The inherited theList is cached here because the item-building methods called by
        // updateList add their items to it.
        theList = getList();
        updateList();
        setDynamicFeatures(getFeatures());
    }

    private void updateList()
    {
        removeAllElements();
        if (DeviceOtherCapabilities.isMobileDevice()) {
            createMobileMenuItems();
        }
        else {
            createMenuItems();
        }
        // The view is only notified once the model reports itself initialized.
        if (isInitialized()) {
            notifyUpdateToView(9);
        }
    }

    private void createMobileMenuItems()
    {
        // Positions count up as items are added: with no custom wallpaper the system entry gets
        // index 0, otherwise 1.
        int i = 0;
        if (appearanceProperty.hasCustomWallpaper()) {
            StandardItemModel customItem = new StandardItemModel.Builder().id("CustomWallPaper").index(i++).label(PhraseTags.getPhraseText(8282))
                    .nextPage(true).rightStyle(6).build();
            theList.addLast(customItem);
        }
        StandardItemModel systemItem = new StandardItemModel.Builder().id("SystemWallPaper").index(i++).label(PhraseTags.getPhraseText(8283))
                .nextPage(true).rightStyle(6).build();
        theList.addLast(systemItem);
    }

    private void createMenuItems()
    {
        int i = 0;

        // We only display Logo switch at single line mode
        if (AppearanceProperty.isLogoAvailable() && CallUi.getCallUIModel().isSingleLineModeNT()) {
            // Phrase 1303 or 1304 is chosen by showLogo. handleShowLogoValueChange makes the same
            // choice, so its comparison finds the text unchanged when the state is unchanged.
            String data = PhraseTags
                    .getPhraseText(appearanceProperty.showLogo() ? 1303 : 1304);
            ListItemModel listItem = new ListItemModel(1,
                    "MyLogoWallPaper", i++, PhraseTags.getPhraseText(8280), data, null, true, false,
                    null, 0, true);
            theList.addLast(listItem);
        }

        if (appearanceProperty.hasCustomWallpaper()) {
            ListItemModel listItem = new ListItemModel(1,
                    "CustomWallPaper", i++, PhraseTags.getPhraseText(8282), "", null, true, false,
                    null, 0, true);
            theList.addLast(listItem);
        }

        // The system entry is added in every case and always comes last.
        ListItemModel listItem = new ListItemModel(1, "SystemWallPaper", i++,
                PhraseTags.getPhraseText(8283), "", null, true, false, null, 0, true);
        theList.addLast(listItem);
    }

    protected void dispose()
    {
        SystemManager.getPropertyManager().removeListener(propertyProxy, "device.settings.appearance.xmlimageinfo");
        appearanceProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

        super.dispose();
    }

    /**
     * Ids other than the three known ones yield null.
     */
    protected SLComponentModel createChildModel(ListItemModel item)
    {
        SLComponentModel menu = null;
        if (item.getId().equals("MyLogoWallPaper")) {
            menu = new AppearanceLogoModel();
            menu.setView(new SLComponentView(menu, new AppearanceLogoFullDisplay("")));
        } else if (item.getId().equals("CustomWallPaper")) {
            menu = new AppearanceCustomWallpaperModel();
            menu.setView(new SLComponentView(menu, new SLMenuFullDisplay("")));
        } else if (item.getId().equals("SystemWallPaper")) {
            menu = new AppearanceSystemWallpaperModel();
            menu.setView(new SLComponentView(menu, new SLMenuFullDisplay("")));
        }
        return menu;
    }

    protected void resumeMe()
    {
        super.resumeMe();
        // Logo availability also depends on single-line mode, for which this model gets no
        // property event, so it is checked again each time the menu resumes.
        handleLogoAvailableChange();
    }

    protected void activated(int activateFlag)
    {
        // opened is inherited; while the menu is open, activation rebuilds the list before the
        // superclass handles it.
        if (opened) {
            updateList();
        }
        super.activated(activateFlag);
    }

    protected boolean handleLogoAvailableChange()
    {
        // Returns true when it rebuilt the list. For example, if a logo is available in
        // single-line mode but no logo entry exists, the list is rebuilt and true is returned.
        boolean available = AppearanceProperty.isLogoAvailable() && CallUi.getCallUIModel().isSingleLineModeNT();
        boolean exists = getListItem("MyLogoWallPaper") != null;
        if (available != exists) {
            // Rebuild the whole list so the items keep their order
            updateList();
            return true;
        }
        return false;
    }

    private void handleShowLogoValueChange(boolean showLogo)
    {
        // Changes the entry in place and redraws that one item, but only when the displayed text
        // actually differs.
        if (AppearanceProperty.isLogoAvailable() && CallUi.getCallUIModel().isSingleLineModeNT()) {
            ListItemModel item = (ListItemModel) getListItem("MyLogoWallPaper");
            if (item != null) {
                String value = PhraseTags.getPhraseText(showLogo ? 1303 : 1304);
                if (!value.equals(item.getLabelValue())) {
                    item.setLabelValue(value);
                    updateListItem(item.getIndex());
                }
            }
        }
    }

    public void propertyChanged(Property property)
    {
        // When handleLogoAvailableChange has already rebuilt the list, the new entry already
        // carries the current value, so the in-place update is skipped.
        if (property.getName().equals("device.settings.appearance")) {
            if ( !handleLogoAvailableChange() ) {
                handleShowLogoValueChange(((AppearanceProperty)property).showLogo());
            }
        } else if (property.getName().equals("device.settings.appearance.xmlimageinfo")) {
            updateList();
        }
    }

    public void propertyRemoved(Property property)
    {
    }

    public void propertyAdded(Property property)
    {
    }
}
