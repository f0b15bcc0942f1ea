/*
 * Shows one logo wallpaper entry, only when a logo is available, with a softkey that toggles
 * whether the logo is shown. The softkey label is worked out from the current showLogo value, and
 * after each committed toggle updateWholeMenu refreshes it.
 */
package cip.prefs;

import cip.app.Feature;
import cip.comp.IconListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.AppearanceProperty;
import cip.props.Property;
import cip.ui.DeviceUI;

/**
 * Menu model for displaying the logo wallpaper switch.
 */
public final class AppearanceLogoModel extends SLMenuModel
{
    private AppearanceProperty appearanceProperty;

    public AppearanceLogoModel()
    {
        super("MyLogoWallPaper");
    }

    protected void initialize()
    {
        appearanceProperty = (AppearanceProperty) Property.getProperty("device.settings.appearance");
        setTitle(PhraseTags.getPhraseText(8280));
        addLogoSwitch();
        // No initial selection on non-touch layouts
        if ( !DeviceUI.isTouchUILayout() ) {
            setSelectedIndex(-1); 
        }
        setDynamicFeatures(getFeatures());
    }

    protected void dispose()
    {
        removeAllElements();
        super.dispose();
    }

    private void addLogoSwitch()
    {
        // When no logo is available the list stays empty, and only the features remain usable.
        if (AppearanceProperty.isLogoAvailable() ) {
            IconListItemModel listItem = new IconListItemModel(
                    18,
                    "MyLogoWallPaper",
                    0,
                    PhraseTags.getPhraseText(8281),
                    "",
                    "");
            getList().addLast(listItem);
        }
    }

    public Feature[] getFeatures()
    {
        Feature[] features = new Feature[4];

        // Offers OFF while the logo is shown and ON otherwise; slots 0 and 1 stay null.
        features[2] = Features.createApplicationFeature(
                        (appearanceProperty.showLogo() ? Features.OFF : Features.ON));

        features[3] = Features.createApplicationFeature(Features.BACK);

        return features;
    }

    protected void featureInvoked(Feature feature, int index)
    {
        if ( feature.getData().equals(Features.ON) || feature.getData().equals(Features.OFF))
        {
            // ON and OFF both reverse the stored value rather than set it, so the result relies on
            // the label matching the state it was built from.
            appearanceProperty.reverseShowLogo();
            appearanceProperty.commit();
            updateWholeMenu();
        }
        else if ( feature.getData().equals(Features.BACK))
        {
            removeMe();
        }
    }
}
