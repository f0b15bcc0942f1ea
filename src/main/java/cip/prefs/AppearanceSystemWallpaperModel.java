/*
 * Lists the built-in wallpapers, using the inherited appearanceProperty, addBuiltIn and
 * selectedWallpapertIndex from AbstractSystemWallpaperModel. Mobile devices get the preview
 * feature set and others the apply set. Preview sets the selected wallpaper on the property
 * without committing, notifies, and then hands over to the inherited default action. Apply commits
 * directly. A queued listener proxy on the appearance property rebuilds the list after each change
 * of that property.
 */
package cip.prefs;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;

import java.util.Collection;

/**
 * Menu model for displaying built-in wallpapers.
 */
public final class AppearanceSystemWallpaperModel extends AbstractSystemWallpaperModel implements IPropertyListener
{
    private IPropertyListener.Proxy propertyProxy;

    public AppearanceSystemWallpaperModel()
    {
        super("SystemWallPaper");
    }

    public Feature[] getFeatures()
    {
        if (DeviceOtherCapabilities.isMobileDevice()) {
            return MenuFeatureSets.previewFeatureSet;
        }
        else {
            return MenuFeatureSets.applyFeatureSet;
        }
    }

    protected void initialize()
    {
        // Called first; afterwards the list is cleared and rebuilt, so any items that were already
        // in it are dropped.
        super.initialize();
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        appearanceProperty.addListener(propertyProxy);
        setTitle(PhraseTags.getPhraseText(8283));
        removeAllElements();
        addBuiltIn();
        setDynamicFeatures(getFeatures());
        setSelectedIndex(selectedWallpapertIndex);
        setShowIndex(false);
    }

    protected void featureInvoked(Feature feature, int index)
    {
        if (feature.getData().equals(Features.APPLY)) {
            performDefaultAction();
        } else if (feature.getData().equals(Features.PREVIEW)) {
            // Nothing happens when no entry is selected; otherwise the wallpaper is set and
            // announced but not committed.
            ListItemModel listItem = (ListItemModel) getSelectedEntry();
            if (listItem != null) {
                WallpaperItemData item = (WallpaperItemData) listItem.getData();
                appearanceProperty.setWallpaper(item.getWallpaperName(), item.getWallpaperType(), item.getThemeStyle());
                appearanceProperty.notifyWallpaper();
                super.performDefaultAction();
            }
        } else {
            // Any other feature, including Back, is handled by the superclass.
            super.featureInvoked(feature, index);
        }
    }

    protected SLComponentModel createChildModel(ListItemModel item)
    {
        SLComponentModel menu = null;
        menu = new AppearanceWallpaperPreviewModel();
        menu.setView(new SLComponentView(menu, new SLMenuFullDisplay("")));
        return menu;
    }

    private void updateList()
    {
        removeAllElements();
        addBuiltIn();
        notifyUpdateToView(9);
    }

    /**
     * Does not rebuild the list itself; the list is refreshed in propertyChanged when the
     * appearance property reports a change.
     */
    public void performDefaultAction()
    {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        if (item != null) {
            WallpaperItemData wallpaper = (WallpaperItemData) item.getData();
            appearanceProperty.setWallpaper(wallpaper.getWallpaperName(), wallpaper.getWallpaperType(),
                    wallpaper.getThemeStyle());
            appearanceProperty.commit();
        }
    }

    protected Collection getDefaultActionLabelVF()
    {
        return null;
    }

    protected void dispose()
    {
        // The proxy is removed from the property and the queue manager before the superclass
        // disposes.
        appearanceProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    public final void propertyChanged(Property property)
    {
        if (property.getName().equals("device.settings.appearance")) {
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
