/*
 * Holds the device appearance setting (wallpaper name, wallpaper type, theme style and a logo
 * flag) plus a list of custom wallpapers that other code fills with one xml-supplied item and CUCM
 * items. Every wallpaper and theme setter goes through setWallpaper, which checks that a custom
 * wallpaper file exists, falls back to the system default when it does not, and marks the property
 * changed only when name or theme differ. commit and notifyWallpaper push the state as JSON to
 * QtProvider, and readAttributes/writeAttributes persist the four fields in a fixed order. The xml
 * item's description, name and index are also kept in a separate string property.
 */
package cip.props;

import cip.io.FileSystem;
import cip.logger.Level;
import cip.prefs.AppearanceUtils;
import cip.prefs.WallpaperItemData;
import cip.qt.QtProvider;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.simple.JSONObject;

public class AppearanceProperty extends Property {

	private static final int PROPERTY_VERSION = 3;

	private String wallpaper = systemDefaultWallpaper;
	/**
	 * Type codes used below: 0 is a system wallpaper (isSystemWallpaper), 1 a CUCM item
	 * (isCucmWallpaper, clearCucmListItems), 2 the xml item (hasXmlItem).
	 */
	private int wallpaperType = 0;
	/**
	 * 0 means light (isLightTheme); reverseTheme toggles between 0 and 1.
	 */
	private int themeStyle = 1;
	private boolean showLogo = true;
	
	/**
	 * addXmlItem() fetches this on first use; the three-argument addXmlItem and removeXmlItem
	 * dereference it directly, so it must be set before they run.
	 */
	StringProperty xmlImageInfoProp;

	private boolean receiveListFile;
	/**Custom wallpapers list: the xml wallpaper item (if any) first, followed by CUCM wallpapers*/
	private final ArrayList<WallpaperItemData> customWallpaperList;

	public static final String DEFAULT_WALLPAPER_1 = "cyandark";
	public static final String DEFAULT_WALLPAPER_2 = "purpledark";
	public static final String DEFAULT_WALLPAPER_3 = "bluedark";
	public static final String DEFAULT_WALLPAPER_4 = "violetdark";
	public static final String DEFAULT_WALLPAPER_5 = "bluelight";
	public static final String DEFAULT_WALLPAPER_6 = "violetlight";

	public static final String CUSTOM_PREFIX = "custom";
	public static final String WALLPAPER_PREFIX = "wallpaper-";
	public static final String THUMBNAIL_PREFIX = "thumbnail-";
	public static final String IMAGE_SUFFIX = ".png";
	
	public static final String systemDefaultWallpaper = AppearanceProperty.DEFAULT_WALLPAPER_4;
	public static final String systemDefaultWallpaperLight = AppearanceProperty.DEFAULT_WALLPAPER_6;

	public static final String PROPERTY_NAME = "device.settings.appearance";

	public AppearanceProperty(){
		// Creates the backing string property with an empty value only when it is not registered
		// yet, so a later construction keeps any stored xml info.
		if(!Property.propertyExists("device.settings.appearance.xmlimageinfo")){
			PropertyHelper.createStringProperty("device.settings.appearance.xmlimageinfo", "", true);
		}
		
		receiveListFile = false;
		customWallpaperList = new ArrayList<>();
	}
	
	/**
	 * add xml wallpaper item to the customWallpaperList. If there was a xml item, replace it.
	 */
	public void addXmlItem() {
		if(xmlImageInfoProp == null) {
 			xmlImageInfoProp = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.appearance.xmlimageinfo");
		}
		// Expects exactly three dash-separated parts, e.g. "desc-name-4" becomes
		// addXmlItem("desc", "name", 4); a description or name that itself contains a dash yields
		// more parts and is only logged. A non-numeric third part makes parseInt throw
		// NumberFormatException, which is not caught here.
		String[] xmlImageInfo = xmlImageInfoProp.getValue().split("-");
		if(xmlImageInfo.length != 3) {
			TraceDefaults.traceInterface.notice(getClass().getName(), "addCustomItemByXmlImage", "xmlImageInfo invalid!");
		}else {
			addXmlItem(xmlImageInfo[0], xmlImageInfo[1], Integer.parseInt(xmlImageInfo[2]));
		}
	}
	
	public WallpaperItemData addXmlItem(String xmlImageDescription, String name, int index) {
		WallpaperItemData xmlItem = AppearanceUtils.getWallpaperItemDataWithPath(xmlImageDescription, name, index,
				2);
		// Slot 0 is reserved for the xml item: replace it when present, otherwise insert at the
		// front so CUCM items shift back one place.
		if (hasXmlItem()) {
			customWallpaperList.set(0, xmlItem);
		} else {
			customWallpaperList.add(0, xmlItem);
		}
		// Stores the parts in the same dash-joined form that addXmlItem() splits, then commits and
		// notifies listeners.
		xmlImageInfoProp.setValue(String.join("-", xmlImageDescription, name,String.valueOf(index)));
		xmlImageInfoProp.commitPropertyAndNotify();

		return xmlItem;
	}
	
	public void removeXmlItem() {
		if(hasXmlItem()) {
			customWallpaperList.remove(0);
		}
		// The stored info is cleared even when the list held no xml item.
		xmlImageInfoProp.setValue("");
		xmlImageInfoProp.commitPropertyAndNotify();
	}
	
	public boolean hasXmlItem() {
		// Only index 0 is checked, because addXmlItem keeps the type 2 item first.
		return (customWallpaperList.size() > 0) && (customWallpaperList.get(0).getWallpaperType() == 2);
	}

	public void addCucmItem(WallpaperItemData data) {
		// Appended after any xml item, keeping that item at index 0.
		customWallpaperList.add(data);
		if(TraceDefaults.checkLevel(Level.DEBUG)){
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "cucm wallpaper"+"\n"+
					"display name: "+data.getDisplayName()+"\n"+
					"wallpaper name: "+data.getWallpaperName()+"\n"+
					"theme style: "+data.getThemeStyle());
		}
		
	}

	public void clearCucmListItems(){
		// Leaves the xml item and entries of any other type in place.
		customWallpaperList.removeIf(data -> data.getWallpaperType() == 1);
	}

	public boolean removeCucmListItem(String value){
		for (Iterator<WallpaperItemData> iterator = customWallpaperList.iterator(); iterator.hasNext();) {
			WallpaperItemData data = iterator.next();
			// Matches on path rather than type and removes only the first match; returns false
			// when nothing matches.
			if (data.getWallpaperPath().equals(value)) {
				iterator.remove();
				return true;
			}
		}
		return false;
	}

	public int getCustomWallpaperCount() {
		return customWallpaperList.size();
	}

	public ArrayList<WallpaperItemData> getCustomWallpaperList() {
		// Returns the live list, so changes made by callers alter this property's state.
		return customWallpaperList;
	}

	public WallpaperItemData getCustomWallpaper(int index){
		return customWallpaperList.get(index);
	}

	public boolean hasCustomWallpaper(){
		return !customWallpaperList.isEmpty();
	}

	public void reverseTheme() {
		// Theme 1 becomes 0; any other value becomes 1.
		if(wallpaperType == 1 || wallpaperType == 2) {
			// custom wallpapers only
			setTheme((themeStyle == 1)? 0 : 1);
		}
	}

	public void setTheme(int theme) {
		setWallpaper(wallpaper, wallpaperType, theme);
	}

	public void setWallpaper(String wallpaper, int type) {
		setWallpaper(wallpaper, type, themeStyle);
	}

	public void setWallpaper(String wallpaper, int wallpaperType, int theme){
		// An unavailable custom file discards the requested name, type and theme and selects
		// systemDefaultWallpaper with type 0 and theme 1.
		if(!isWallpaperAvailable(wallpaper)){
			setSystemDefaultWallpaper();
			return;
		}
		// Only name and theme are compared, so a call that differs only in type leaves the stored
		// type unchanged. Changes are marked and notified but not committed; commit() must follow
		// to persist them and push them to QtProvider.
		if(hasChanged(wallpaper, theme)){
			this.wallpaper = wallpaper;
			this.wallpaperType = wallpaperType;
			this.themeStyle = theme;
			setPropertyChanged(true);
			notifyChanged();
		}
	}

	public void setAdminDefaultWallpaper(){
		String adminDefaultWallpaperName = ((StringProperty)SystemManager.getPropertyManager().
				getProperty("device.settings.config.vendorconfig.defaultwallpaperfile")).getValue();
		// Takes the text between the first dash and the first dot, e.g. "wallpaper-123.png" gives
		// "123", which is then matched against the entry named "custom123".
		String adminDefaultTimeStamp = adminDefaultWallpaperName.substring(
				adminDefaultWallpaperName.indexOf("-")+1, adminDefaultWallpaperName.indexOf("."));
		for(WallpaperItemData data: customWallpaperList){
			if(data.getWallpaperName().equals(CUSTOM_PREFIX+adminDefaultTimeStamp)){
				setWallpaper(data.getWallpaperName(), data.getWallpaperType(), data.getThemeStyle());
				// Commits once for each matching entry.
				commit();
			}
		}
	}

	public void setSystemDefaultWallpaper(){
		setWallpaper(systemDefaultWallpaper, 0, 1);
	}

	public boolean isSystemWallpaper(){
		return wallpaperType == 0;
	}

	public boolean isCucmWallpaper(){
		return wallpaperType == 1;
	}

	@Override
	public boolean commit() {
		// Qt receives the JSON before the base commit runs, whatever super.commit() then returns.
		QtProvider.setDeviceDeviceInfo(makeDeviceInfoJson());
		return super.commit();
	}

	public JSONObject makeJsonObject() {
		JSONObject deviceInfo = new JSONObject();
		// Side effect: if the current custom file has vanished, the property switches to the
		// system default before it is serialized.
		if(!isWallpaperAvailable(wallpaper)){
			setSystemDefaultWallpaper();
		}
		deviceInfo.put("themeStyle", themeStyle);
		deviceInfo.put("wallPaper", wallpaper);
		// A missing logo file forces showLogo to false in the JSON without changing the stored
		// flag.
		if(isLogoAvailable()){
			deviceInfo.put("showLogo", showLogo);
		} else {
			deviceInfo.put("showLogo", false);
		}
		return deviceInfo;
	}

	public String makeDeviceInfoJson() {
		JSONObject deviceInfo = makeJsonObject();
		JSONObject deviceInfoObj = new JSONObject();
		// Produces a shape such as
		// {"deviceInfo":{"themeStyle":1,"wallPaper":"violetdark","showLogo":true}}; key order
		// follows JSONObject and is not fixed.
		deviceInfoObj.put("deviceInfo", deviceInfo);
		String jsonMap = deviceInfoObj.toJSONString();
		return jsonMap;
	}

	public String getWallpaper() {
		return wallpaper;
	}
	public int getThemeStyle() {
		return themeStyle;
	}
	public int getWallpaperType(){
		return wallpaperType;
	}
	public Set<String> getXmlImageFullPaths() {
		Set<String> imageSet = new HashSet<String>();
		if (!hasXmlItem()) {
			return imageSet;
		}
		// The xml item's name carries the custom prefix, which is removed to get the base name for
		// the three paths: wallpaper image, thumbnail and the KEM copy.
		String xmlImageName = AppearanceUtils.removeCustomPrefix(getCustomWallpaper(0).getWallpaperName());
		imageSet.add(FileSystem.getActualPath(AppearanceUtils.getLocalPath(WALLPAPER_PREFIX, xmlImageName) + ""));
		imageSet.add(FileSystem.getActualPath(AppearanceUtils.getLocalPath(THUMBNAIL_PREFIX, xmlImageName) + ""));
		imageSet.add(FileSystem.getActualPath(AppearanceUtils.getKEMCustomWallpaperPath(xmlImageName) + ""));
		return imageSet;
	}

	public boolean showLogo(){
		return showLogo;
	}
	public void setShowLogo(boolean showLogo) {
		// Marks the property changed only on an actual change, whereas reverseShowLogo always
		// marks it.
		if(this.showLogo != showLogo) {
			this.showLogo = showLogo;
			setPropertyChanged();
		}
	}

	public void reverseShowLogo(){
		this.showLogo = !showLogo;
		setPropertyChanged();
	}

	public boolean isReceiveListFile() {
		return receiveListFile;
	}

	public void setReceiveListFile(boolean receiveListFile) {
		this.receiveListFile = receiveListFile;
	}

	@Override
	public void readAttributes(DataInput in) {
		try {
			// Read order must match writeAttributes: UTF name, type int, theme int, logo boolean.
			String wallpaperName = in.readUTF();
			int wallpaperType = in.readInt();
			int themeStyle = in.readInt();
			this.showLogo = in.readBoolean();

			// Going through setWallpaper applies the availability check, so a stored custom
			// wallpaper whose file is gone loads as the system default.
			setWallpaper(wallpaperName, wallpaperType, themeStyle);
		} catch (IOException e) {
			// On a read error the exception is only logged and the current values stay; showLogo
			// changes only if its own read succeeded.
			if (TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(getClass().getName(), "?", "Encountered IO Exception " + e.toString());
			}
		}

	}
	
	/*
	 * Maps the legacy wallpaper index to one of the system wallpapers.
	 */
	@Override
	public boolean readOldAttributes(DataInput in) {
		try {
			int customWallpaperIndex = in.readInt();
			
			// legacy wallpaper
			String legacyWallpaperName = DEFAULT_WALLPAPER_4;
			int legacyTheme = 1;
			// Indexes 0 to 5 map to DEFAULT_WALLPAPER_1 to _6; 4 and 5 use theme 0 and the rest
			// theme 1, while any other index keeps DEFAULT_WALLPAPER_4 with theme 1. E.g. 4 gives
			// "bluelight" with theme 0.
			switch (customWallpaperIndex) {
				case 0: legacyWallpaperName = DEFAULT_WALLPAPER_1; break;
				case 1: legacyWallpaperName = DEFAULT_WALLPAPER_2; break;
				case 2: legacyWallpaperName = DEFAULT_WALLPAPER_3; break;
				case 3: legacyWallpaperName = DEFAULT_WALLPAPER_4; legacyTheme = 1; break;
				case 4: legacyWallpaperName = DEFAULT_WALLPAPER_5; legacyTheme = 0; break;
				case 5: legacyWallpaperName = DEFAULT_WALLPAPER_6; legacyTheme = 0; break;
				default: break;
			}
			setWallpaper(legacyWallpaperName, 0, legacyTheme);
			// True once the index is read; false only after an IOException.
			return true;
		} catch (IOException e) {
			if (TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to read old attributes " + e.toString());
			}
		}
		return false;
	}

	@Override
	public void writeAttributes(DataOutput out) throws IOException {
		out.writeUTF(wallpaper);
		out.writeInt(wallpaperType);
		out.writeInt(themeStyle);
		out.writeBoolean(showLogo);
	}

	private boolean hasChanged(String wallpaperName, int theme) {
		if (wallpaperName.equals(wallpaper) && theme == themeStyle) {
			return false;
		}

		return true;
	}

	public static boolean isWallpaperAvailable(String wallpaperName){
		// Names without the custom prefix, such as the DEFAULT_WALLPAPER names, count as available
		// with no file check.
		if (!wallpaperName.startsWith(CUSTOM_PREFIX)) {
			return true;
		} else {
			// replace removes every occurrence of the prefix, e.g. "custom123" gives "123", whose
			// local wallpaper file must exist.
			String wallpaperTimeStamp = wallpaperName.replace(CUSTOM_PREFIX, "");
			String localPath = AppearanceUtils.getLocalPath(WALLPAPER_PREFIX, wallpaperTimeStamp);
			if (new File(FileSystem.getActualPath(localPath)).exists()) {
				return true;
			} else {
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug("AppearanceProperty", "isWallpaperAvailable", 
						localPath + " not exist!");
				return false;
			}
		}
	}

	public static boolean isLogoAvailable() {
		String localPath = AppearanceUtils.getLocalPath("logo");
		if (new File(FileSystem.getActualPath(localPath)).exists()) {
			return true;
		} else {
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug("AppearanceProperty", "isLogoAvailable", 
					localPath + " not exist!");
			return false;
		}
	}

	@Override
	public int getClassVersion() {
		return PROPERTY_VERSION;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("");
		// Output keeps a trailing comma, e.g. "wallpaper=violetdark,theme=1,showLogo=true,".
		sb.append("wallpaper=").append(wallpaper).append(",");
		sb.append("theme=").append(themeStyle).append(",");
		sb.append("showLogo=").append(showLogo).append(",");
		return sb.toString();
	}
	
	public void notifyWallpaper() {
		// Sends the same JSON as commit() without persisting anything.
		QtProvider.setDeviceDeviceInfo(makeDeviceInfoJson());
	}

	public boolean isLightTheme() {
		return themeStyle == 0;
	}
}
