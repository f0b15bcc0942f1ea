/*
 * Lists the custom wallpapers from the appearance property that pass the availability check, marks
 * the wallpaper in use with a checkmark, and lets the user apply or preview a wallpaper or flip
 * the theme of the current one. initialize looks up the property and registers one queued listener
 * proxy on it and on the xmlimageinfo property. It then builds the list, computes the features and
 * selects the current item. dispose removes the same proxy from both sources and from the queue
 * manager. Each relevant property change rebuilds the list, restores the selection and closes the
 * menu once no item is left.
 */
package cip.prefs;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.AppearanceProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;

import java.util.Collection;

/**
 * Menu model for displaying and selecting wallpaper items.
 */
public final class AppearanceCustomWallpaperModel extends SLMenuModel implements IPropertyListener
{
    private AppearanceProperty appearanceProperty;
    private InterfaceProxy propertyProxy;
    /**
     * List position of the item whose name matches the current wallpaper, written by addItem.
     * Rebuilding the list does not reset it, so if no item matches it keeps its last value,
     * starting at 0.
     */
    private int selectedWallpapertIndex = 0 ;

    public AppearanceCustomWallpaperModel()
    {
        super("CustomWallPaper");
    }

    protected void initialize()
    {
        appearanceProperty = (AppearanceProperty) Property.getProperty("device.settings.appearance");
        // Listener calls arrive through this queued proxy, not directly on this object. The same
        // proxy instance must be passed to every removeListener and removeProxy call in dispose.
        propertyProxy = getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        appearanceProperty.addListener((IPropertyListener) propertyProxy);
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyProxy, "device.settings.appearance.xmlimageinfo");
        setTitle(PhraseTags.getPhraseText(8282));
        // Must run before setSelectedIndex, because building the items is what sets
        // selectedWallpapertIndex to the current wallpaper's position.
        addCustom();
        setDynamicFeatures(getFeatures());
        setSelectedIndex(selectedWallpapertIndex);
        setShowIndex(false);
    }

    protected void dispose()
    {
        removeAllElements();

        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyProxy, "device.settings.appearance.xmlimageinfo");
        appearanceProperty.removeListener((IPropertyListener) propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

        super.dispose();
    }

    private void addCustom()
    {
        // List positions can differ from the custom wallpaper indexes: if wallpaper 0 is
        // unavailable, wallpaper 1 becomes list item 0.
        if (appearanceProperty.hasCustomWallpaper()) {
            for (int i = 0; i < appearanceProperty.getCustomWallpaperCount(); i++) {
                if (AppearanceProperty
                        .isWallpaperAvailable(appearanceProperty.getCustomWallpaper(i).getWallpaperName())) {
                    addItem(appearanceProperty.getCustomWallpaper(i));
                }
            }
        }
    }

    private void addItem(WallpaperItemData item)
    {
        // Only wallpaper types 1 and 2 get an entry; items of any other type are skipped without
        // notice.
        if (item.getWallpaperType() == 1
                || item.getWallpaperType() == 2) {
            // The list size before adding is the new item's index: the first item added gets 0,
            // the next gets 1.
            WallpaperListItemModel listItemModel = new WallpaperListItemModel("", getList().get().size(),
                    item.getDisplayName(), item.getWallpaperName(),
                    null, item);
            if (item.getWallpaperName().equals(appearanceProperty.getWallpaper())) {
                listItemModel.setItemState(2);
                listItemModel.setIcon("checkmark");
                // Read before addLast, so it equals the position the item is about to take.
                selectedWallpapertIndex = getList().get().size();
                listItemModel.setToggleIcon(PhraseTags.getPhraseText(8355),
                        PhraseTags.getPhraseText(8356));
            }
            getList().addLast(listItemModel);
        }
    }

    public Feature[] getFeatures()
    {
        // Four feature slots matched by position; slots that are not filled stay null.
        Feature[] features = new Feature[4];

        // Mobile devices get Back and Preview in slots 0 and 1. Other devices get Apply in slot 1
        // when the selected item is not the current wallpaper, otherwise the theme toggle in slot
        // 2, and Back in slot 3 in every case.
        if (DeviceOtherCapabilities.isMobileDevice()) {
            features[0] = Features.createApplicationFeature(Features.BACK);
            features[1] = Features.createApplicationFeature(Features.PREVIEW);
        }
        else
        {
            ListItemModel item = (ListItemModel) getSelectedEntry();

            if ( item != null )
            {
                String itemName = ((WallpaperItemData) item.getData()).getWallpaperName();
                if (!itemName.equals(appearanceProperty.getWallpaper())) {
                    features[1] = Features.createApplicationFeature(Features.APPLY);
                }
                else {
                    features[2] = Features.createApplicationFeature(getThemeFeature());
                }
            }

            features[3] = Features.createApplicationFeature(Features.BACK);
        }

        return features;
    }

    protected SLComponentModel createChildModel(ListItemModel item)
    {
        AppearanceWallpaperPreviewModel previewModel = new AppearanceWallpaperPreviewModel();
        previewModel.setView(new SLComponentView(previewModel, new SLFullDisplay("")));
        return previewModel;
    }

    private Features getThemeFeature()
    {
        // Returns LIGHT when the theme style equals 1, otherwise DARK. Both labels lead to the
        // same reverseTheme call in featureInvoked.
        if (appearanceProperty.getThemeStyle() == 1 ) {
            return Features.LIGHT;
        }
        else {
            return Features.DARK;
        }
    }

    protected void featureInvoked(Feature feature, int index)
    {
        if ( feature.getData().equals(Features.APPLY))
        {
           performDefaultAction();
        }
        else if ( feature.getData().equals(Features.PREVIEW))
        {
            openPreviewModel();
        }
        else if (feature.getData().equals(Features.LIGHT) || feature.getData().equals(Features.DARK)) {
            // The theme flip is committed at once. updateWholeMenu then refreshes the menu so the
            // toggle label follows the new style.
            appearanceProperty.reverseTheme();
            appearanceProperty.commit();
            updateWholeMenu();
        }
        else if ( feature.getData().equals(Features.BACK))
        {
            removeMe();
        }
    }
    
    private void openPreviewModel()
    {
        // Sets the selected wallpaper on the property and notifies without committing. The preview
        // model from createChildModel later commits it on Save or reverts it in dispose.
        ListItemModel listItem = (ListItemModel) getSelectedEntry();
        if ( listItem != null )
        {
            WallpaperItemData item = (WallpaperItemData) listItem.getData();
            appearanceProperty.setWallpaper(item.getWallpaperName(),
                    item.getWallpaperType(),
                    item.getThemeStyle());
            appearanceProperty.notifyWallpaper();
        }
        // Runs even when nothing is selected, in which case the property is left unchanged.
        super.performDefaultAction();       
    }
    
    /**
     * Commits the selection, then rebuilds the list so the checkmark and selectedWallpapertIndex
     * move to the applied item.
     */
    public void performDefaultAction()
    {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        
        if ( item != null )
        {
            WallpaperItemData wallpaper = (WallpaperItemData) item.getData();
            appearanceProperty.setWallpaper(wallpaper.getWallpaperName(),
                    wallpaper.getWallpaperType(),
                    wallpaper.getThemeStyle());
            appearanceProperty.commit();
            updateList();
            updateWholeMenu();
        }
    }

    protected Collection getDefaultActionLabelVF()
    {
        return null;
    }

    private void updateList()
    {
        removeAllElements();
        addCustom();
        notifyUpdateToView(9);
    }

    /**
     * Both watched properties lead to the same rebuild. If no item is available afterwards, the
     * menu removes itself.
     */
    public void propertyChanged(Property property)
    {
        if (property.getName().equals("device.settings.appearance.xmlimageinfo") || property.getName().equals("device.settings.appearance")) {
            updateList();
            setSelectedIndex(selectedWallpapertIndex);
            if (getList().get().isEmpty()) {
                removeMe();
            }
        }
    }

    public void propertyRemoved(Property property)
    {
    }

    public void propertyAdded(Property property)
    {
    }
}
