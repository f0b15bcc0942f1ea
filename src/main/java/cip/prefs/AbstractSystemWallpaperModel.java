package cip.prefs;

import cip.app.Feature;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.props.AppearanceProperty;
import cip.props.Property;

/**
 * Abstract model dealing with system wallpaper.
 *
 */
public abstract class AbstractSystemWallpaperModel extends SLMenuModel {
    /** AppearanceProperty reference. */
    protected AppearanceProperty appearanceProperty;

    /** Selected item index. */
    protected int selectedWallpapertIndex = 0;


    /**
     * Constructor.
     *
     * @param title  menu title
     */
    public AbstractSystemWallpaperModel(final String title) {
        super(title);
    }


    /**
     * Constructor.
     *
     * @param title    menu title
     * @param feature  access feature ID
     */
    public AbstractSystemWallpaperModel(final String title, final Feature feature) {
        super(title, feature);
    }


    /**
     * Constructor.
     *
     * @param title    menu title
     * @param feature  access feature ID
     */
    public AbstractSystemWallpaperModel(final String title, final int feature) {
        super(title, feature);
    }


    /**
     * Initialize model.
     */
    protected void initialize() {
        // Must run before addBuiltIn, because addItem reads the current wallpaper from
        // appearanceProperty and throws a NullPointerException while it is still null.
        this.appearanceProperty = (AppearanceProperty) Property.getProperty("device.settings.appearance");
    }


    /**
     * Add the built in wall papers to the model.
     */
    protected void addBuiltIn() {
        // The order here fixes each item's index. Dark variants pass imageVisible 1, light ones 0;
        // all use source 0.
        addItem(PhraseTags.getPhraseText(8095), "cyandark",   1, 0);
        addItem(PhraseTags.getPhraseText(8094), "purpledark", 1, 0);
        addItem(PhraseTags.getPhraseText(8093), "bluedark",   1, 0);
        addItem(PhraseTags.getPhraseText(8092), "violetdark", 1, 0);
        addItem(PhraseTags.getPhraseText(8096), "bluelight",  0, 0);
        addItem(PhraseTags.getPhraseText(8097), "violetlight",  0, 0);
    }

    /**
     * Adds a new item and if it's the current wall paper sets it as selected.
     *
     *
     * @param text        the text to set in the header
     * @param wallPaperName     the wall paper full name
     * @param imageVisible        wetter the image is visisble or not
     * @param wallPaperSource	wall paper source flag
     */
    private void addItem(final String text, final String wallPaperName, final int imageVisible, final int wallPaperSource) {
        WallpaperItemData itemData = new WallpaperItemData(text, wallPaperName, imageVisible, wallPaperSource);
        // The current list size is the index this item takes once appended, e.g. 0 for the first
        // built-in item.
        WallpaperListItemModel menuItem = new WallpaperListItemModel("", getList().get().size(), text, wallPaperName, null, itemData);

        // If no item matches the current wallpaper, selectedWallpapertIndex keeps its earlier
        // value, 0 by default.
        if (wallPaperName.equals(this.appearanceProperty.getWallpaper())) {
            menuItem.setItemState(2);
            menuItem.setIcon("checkmark");
            // Read before addLast, so it equals the new item's index.
            this.selectedWallpapertIndex = getList().get().size();
        }

        getList().addLast(menuItem);
    }

}
