/*
 * Full-screen preview of a wallpaper that callers have already set, uncommitted, on the appearance
 * property. Save commits and notifies. Back, or closing without saving, reverts and notifies, so
 * the previous wallpaper comes back. When isCucmWallpaper is true it also offers a theme toggle
 * that is only notified, not committed. The preview closes itself when the backgroundimageaccess
 * boolean property becomes false.
 */
package cip.prefs;

import cip.app.Feature;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.AppearanceProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

import java.util.Collection;

/**
 * Model class for displaying a wallpaper in full screen. Used to select wallpapers in Appearance.
 */
public final class AppearanceWallpaperPreviewModel extends SLMenuModel implements IPropertyListener 
{
    protected AppearanceProperty appearanceProperty;
    /**
     * Set only by Save; it tells dispose not to revert the previewed change.
     */
    protected boolean saved = false;
    
    public AppearanceWallpaperPreviewModel()
    {
        super("WallPaperPreview");
    }

    public Feature[] getFeatures()
    {
        if(appearanceProperty.isCucmWallpaper()) {
            Feature[] features = new Feature[4];

            if (appearanceProperty.isLightTheme())
                features[2] = Features.createApplicationFeature(Features.DARK);
            else
                features[2] = Features.createApplicationFeature(Features.LIGHT);

            // The theme toggle is mapped to the left arrow and Save to the right arrow; slot 0
            // stays null.
            features[2].setSkFeatureId("SK_ARROW_LEFT");
            
            features[3] = Features.createApplicationFeature(Features.SAVE);
            features[3].setSkFeatureId("SK_ARROW_RIGHT");

            features[1] = Features.createApplicationFeature(Features.BACK);
            return features;
        }
        else
            return MenuFeatureSets.saveFeatureSet;
    }

    protected void initialize()
    {
        super.initialize();

        setTitle(PhraseTags.getPhraseText(8796));
        this.appearanceProperty = (AppearanceProperty) Property.getProperty("device.settings.appearance");
        
        // This object is registered directly, without a queued proxy, and is removed with the same
        // key in dispose.
        SystemManager.getPropertyManager().addListener(this, "device.settings.config.backgroundimageaccess");

        setDynamicFeatures(getFeatures());
    }

    protected void dispose()
    {
        SystemManager.getPropertyManager().removeListener(this, "device.settings.config.backgroundimageaccess");

        // Restore the original wallpaper if the preview was not saved
        if (!saved) {
            appearanceProperty.revert();
            appearanceProperty.notifyWallpaper();
        }

        super.dispose();
    }

    protected void featureInvoked(Feature feature, int displayIndex)
    {
        if (feature.getData().equals(Features.SAVE)) {
            saved = true;
            appearanceProperty.commitPropertyAndNotify();
            removeMe();
        }
        else if (feature.getData().equals(Features.BACK)) {
            // saved stays false here, so dispose will run revert and notifyWallpaper once more.
            appearanceProperty.revert();
            appearanceProperty.notifyWallpaper();
            removeMe();
        }
        else if (feature.getData().equals(Features.LIGHT) || feature.getData().equals(Features.DARK)) {
            // The flipped theme is only shown; Save commits it and a revert drops it.
            appearanceProperty.reverseTheme();
            appearanceProperty.notifyWallpaper();
        }
        else {
            super.featureInvoked(feature, displayIndex);
        }
    }

    protected Collection getDefaultActionLabelVF()
    {
        return null;
    }

    public void propertyChanged(Property property)
    {
        // Only a false value closes the preview, and closing goes through dispose, which reverts
        // an unsaved wallpaper.
        if (property.getName().equals("device.settings.config.backgroundimageaccess") && !((BooleanProperty)property).getValue()) {
            removeMe();
        }
    }

    public void propertyAdded(Property property)
    {
    }

    public void propertyRemoved(Property property)
    {
    }
}
