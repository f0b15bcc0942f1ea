/*
 * Holds one wallpaper entry: a display name, a lookup name, a theme style and a source type fixed
 * at construction, plus local, thumbnail and remote paths that start out null and are filled
 * through setters.
 */
package cip.prefs;

/**
 * Describes each item of WallpaperMenuModel
 *
 */

public class WallpaperItemData {

    /**
     * Theme style 0 is the value the wallpaper menu tests for as light.
     */
    public final static int THEME_LIGHT = 0;
    public final static int THEME_DARK = 1;
    public final static int DEFAULT_THEME = 0;

    /**
     * Source types 1 and 2 are the ones the wallpaper menu checks for availability before listing
     * them, and it gives them light/dark toggle icons.
     */
    public final static int SYSTEM_WALLPAPER = 0;
    public final static int CUCM_WALLPAPER = 1;
    public final static int XML_WALLPAPER = 2;

    private String displayName;
    private String wallpaperName;
    private int themeStyle;
    private int wallpaperType;
    private String wallpaperPath;
    private String thumbnailPath;
    private String remoteWallpaperPath;

    /**
     * The three paths are not set here; remoteWallpaperPath also stays null until its setter runs.
     */
    public WallpaperItemData(String displayName, String wallpaperName, int themeStyle, int wallpaperType) {

        this.displayName = displayName;
        this.wallpaperName = wallpaperName;
        this.themeStyle = themeStyle;
        this.wallpaperType = wallpaperType;
        wallpaperPath = null;
        thumbnailPath = null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getWallpaperName() {
        return wallpaperName;
    }

    public int getThemeStyle() {
        return themeStyle;
    }

    public int getWallpaperType() {
        return wallpaperType;
    }

    public void setWallpaperPath(String wallpaperPath) {
        this.wallpaperPath = wallpaperPath;
    }

    public String getWallpaperPath() {
        return wallpaperPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getRemoteWallpaperPath() {
        return remoteWallpaperPath;
    }

    public void setRemoteWallpaperPath(String remoteWallpaperPath) {
        this.remoteWallpaperPath = remoteWallpaperPath;
    }
}
