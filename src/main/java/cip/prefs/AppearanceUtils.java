/*
 * Static helpers that build wallpaper item data, derive local file names and paths under
 * Preferences.WALLPAPER_DIRECTORY, map image paths to size-specific KEM folders, and check custom
 * wallpaper file size and count against device limits. Custom wallpaper names carry a "custom"
 * prefix in front of the id, which removeCustomPrefix takes off again.
 */
package cip.prefs;

import cip.accessories.kem.KEMLayoutAttribute;
import cip.accessories.kem.KEMLineDisplayUtility;
import cip.cfg.DeviceOtherCapabilities;
import cip.io.FileSystem;

import java.io.File;

/**
 * Helper methods for wallpaper items and wallpaper paths.
 */
public class AppearanceUtils {

    public static WallpaperItemData getWallpaperItemData(String displayName, String id, int type, int themStyle) {
        // The wallpaper name is "custom" plus the id: id "3" gives "custom3".
        return new WallpaperItemData(displayName, "custom" + id, type, themStyle);
    }

    public static WallpaperItemData getWallpaperItemDataWithPath(String displayName, String id, int type, int themStyle) {
        WallpaperItemData item = getWallpaperItemData(displayName, id, type, themStyle);
        // For id "3" the paths are WALLPAPER_DIRECTORY + "thumbnail-3.png" and WALLPAPER_DIRECTORY
        // + "wallpaper-3.png".
        item.setThumbnailPath(getLocalPath("thumbnail-", id));
        item.setWallpaperPath(getLocalPath("wallpaper-", id));
        return item;
    }

    public static String removeCustomPrefix(String imgId) {
        String id = "";
        // Ids without the prefix yield an empty string. replace removes every occurrence, so
        // "customcustom1" becomes "1".
        if (imgId.startsWith("custom")) {
            id = imgId.replace("custom", "");
        }
        return id;
    }

    public static String getNameFromRemotePath(String remotePath) {
        String name = "";
        // Takes the text between the last '-' and the last '.': ".../wallpaper-5.png" gives "5".
        // It expects the last '-' to come before the last '.', and returns empty if either is
        // missing.
        int startIndex = remotePath.lastIndexOf('-');
        int lastIndex = remotePath.lastIndexOf('.');
        if (startIndex != -1 && lastIndex != -1) {
            name = remotePath.substring(startIndex + 1, lastIndex);
        }
        return name;
    }

    public static String getFilename(String name) {
        return name + ".png";
    }

    public static String getFilename(String prefix, String name) {
        return prefix + getFilename(name);
    }

    public static String getLocalPath(String name) {
        return Preferences.WALLPAPER_DIRECTORY + getFilename(name);
    }

    public static String getLocalPath(String prefix, String name) {
        return Preferences.WALLPAPER_DIRECTORY + getFilename(prefix, name);
    }

    public static String getKEMFolder(KEMLayoutAttribute attr) {
        // A screen of 480 by 272 gives the folder name "480x272x24".
        return attr.getScreenWidth() + "x" + attr.getScreenHeight() + "x24";
    }

    /**
     * Returns null when KEM is not supported or no KEM layout is reported.
     */
    public static String getKEMCustomWallpaperPath(String name) {
        if (!DeviceOtherCapabilities.supportKEM()) {
            return null;
        }
        KEMLayoutAttribute attr = KEMLineDisplayUtility.getKemLayoutAttrType();
        if (attr == null) {
            return null;
        }
        return Preferences.WALLPAPER_DIRECTORY + getKEMFolder(attr) + FileSystem.getDirectorySeparator()
                + getFilename("wallpaper-", name);
    }

    public static String getKEMRemoteImagePath(String path) {
        if (!DeviceOtherCapabilities.supportKEM()) {
            return null;
        }
        KEMLayoutAttribute attr = KEMLineDisplayUtility.getKemLayoutAttrType();
        if ((attr == null) || (path == null)) {
            return null;
        }
        String size = getKEMFolder(attr);
        // Replaces the last directory with the size folder: "a/b/c/img.png" with size "480x272x24"
        // becomes "a/b/480x272x24/img.png". The path needs at least two '/' characters.
        String filename = path.substring(path.lastIndexOf("/") + 1);
        path = path.substring(0, path.lastIndexOf("/"));
        // Drop the parent directory as well
        path = path.substring(0, path.lastIndexOf("/"));
        path = path + "/" + size + "/" + filename;
        return path;
    }

    public static boolean validateImageSize(String filePath) {
        // True when the file length is at most the configured maximum, that is when the size is
        // within the limit.
        boolean overSize = new File(FileSystem.getActualPath(filePath)).length() <= DeviceOtherCapabilities
                .getCustomWallpaperMaxSize();
        return overSize;
    }

    public static boolean validateImageCount(int count) {
        // Strict comparison: with a maximum of 5, a count of 4 gives true and a count of 5 gives
        // false.
        return count < DeviceOtherCapabilities.getCustomWallpaperMaxCount();
    }

}
