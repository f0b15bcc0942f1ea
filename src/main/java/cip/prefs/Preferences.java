/*
 * Runs the user preferences application: it keeps the appearance (wallpaper) files in step with a
 * remote image list fetched over TFTP, and it serves pushed XML personalization requests.
 * onPreload creates any missing preference properties and subscribes to factory reset. myAppLoad
 * then registers property listeners and XML handlers, and obtains the TFTP service, appearanceProp
 * and defWallpaperProp. When configprocessed turns true, propertyChanged downloads List.xml into a
 * temporary file. tftpListener then runs parseImageListFile, which rebuilds appearanceProp's items
 * and requests missing files through makeRequest, whose completions come back to the same
 * listener. Pushed requests are served one at a time through previousPendingElm, which httpLsnr
 * also answers.
 */
package cip.prefs;

import cip.accessories.kem.KEMLayoutAttribute;
import cip.accessories.kem.KEMLineDisplayUtility;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ComponentFeature;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.headset.HeadsetRingerProperty;
import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.AppearanceProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.push.IXmlListener;
import cip.push.PendingElement;
import cip.push.XmlRegistryEntry;
import cip.setg.LineRingProperty;
import cip.setg.PersonalizationProperty;
import cip.setg.RingListProperty;
import cip.setg.SettingsMediatorFactory;
import cip.setg.StatusProperty;
import cip.setg.XmlSetBackground;
import cip.setg.XmlSetRingTone;
import cip.setg.XmlSetRingTonePreview;
import cip.srvc.XsiRequestor;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;
import cip.userio.InputManager;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlImageItem;
import cip.xml.XmlImageListObject;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents the Preferences Application.
 */

public class Preferences extends SLApplication implements IPropertyListener
{
	/* Menu root */
	PrefsMenuModel				prefsItem;
	public static final int		NONE							= 0;
	public static final int		PREFERENCES_UI					= 1;
	public static final int		PERSONALIZATION_REQ				= 2;

	// Personalization application id
	public static final int		PERSONALIZATION_APP_ID			= 100;

	/**
	 * Selectors for getWallPaperDirectory; each picks which device TFTP folder the wallpaper path
	 * is built from.
	 */
	public static final int		PHONE_DIRECTORY					= 0;
	public static final int		LKEM_DIRECTORY					= 1;
	public static final int		WKEM_DIRECTORY					= 2;

	/**
	 * The ring list property.
	 */
	private RingListProperty	theRingListProperty;

	/**
	 * The Security validated property.
	 */
	private Property			secValidProp;

	/**
	 * The network interface.
	 */
	private XsiRequestor		myRequestor						= null;

	/**
	 * Queue proxy wrapping theXmlListener; created in myAppLoad, registered for the three pushed
	 * XML classes and removed in myAppUnload.
	 */
	private IXmlListener.Proxy	xmlProxy						= null;

	/**
	 * Proxy around resetListener, created in onPreload; the same proxy must be handed back to
	 * factoryResetComplete and removed on unload.
	 */
	private IResetListener.Proxy resetProxy;
    private IReset resetService;

	/**
	 * Static, so the flag is shared by every instance and readable without an instance through
	 * getIsPreviewing.
	 */
	private static boolean		isPreviewing					= false;

	/**
	 * The push request currently being served; xmlPushed accepts a new one only when this is null
	 * or its response is complete, and httpLsnr writes its replies into it.
	 */
	private PendingElement		previousPendingElm				= null;
	
	/**
	 * Wildcard pattern given to removeProperties, so a factory reset drops every property under
	 * device.preferences at once.
	 */
	private final static String	PREFERENCES_PROPERTIES			= "device.preferences.*";

	/**
	 * The events
	 */
	public static final String	PREVIEW_CANCEL					= "Prefs:Preview/Cancel";
	public static final String	PREVIEW_UPDATE					= "Prefs:Preview/Update";

	/**
	 * Path relative to the file system root, e.g. "appearance/" when the separator is "/";
	 * FileSystem.getActualPath resolves it before use.
	 */
	public static final String	WALLPAPER_DIRECTORY				= "appearance" + FileSystem.getDirectorySeparator();
	public static final String	LOGO							= "logo";
	public static final String	SUFFIX_PNG						= ".png";

	// tftp interface
	private ITftp				tftpInterface;
	/**
	 * Dispatches property events to this class's propertyChanged through the application's queue;
	 * registered for four property names in myAppLoad.
	 */
	IPropertyListener.Proxy		propertyListener;

	private AppearanceProperty	appearanceProp					= null;
	StringProperty				defWallpaperProp				= null;

	/**
	 * Remote path of the image list, computed when the instance is built; with a phone folder
	 * named X it is "Desktops/X/List.xml". tftpListener compares source names against it to tell
	 * the list download from image downloads.
	 */
	private String				srcWallPaperListFile			= getWallPaperDirectory(PHONE_DIRECTORY) + "List.xml";
	/**
	 * Fresh list downloads land here first; parseImageListFile either renames it to
	 * localWallPaperListFile or deletes it.
	 */
	private String				destWallPaperListFile			= "tempList.xml";
	/**
	 * Last accepted list, kept so the next download's version can be compared against it.
	 */
	private String				localWallPaperListFile			= "List.xml";

	/**
	 * One counter shared by every TFTP request, allowing a single retry; it is reset after a
	 * code-2 failure, after giving up, and before each new list fetch.
	 */
	int							retryCount						= 0;

    private IResetListener resetListener = new IResetListener() {
        public void statusChanged(ResetService.ResetStatusData status)
        {
            // Only a factory-reset request is acted on; any other status change is ignored.
            if (status.isFactoryResetRequested()) {
				try {
					// remove all preference properties
					SystemManager.getPropertyManager().removeProperties(PREFERENCES_PROPERTIES);
					// Not reached if the first removal throws PropertyException, because both
					// calls share the try block.
					AllCallsFilterManager.getInstance().removeProperties();
				}
				catch (PropertyException px) {
	                if (TraceDefaults.checkLevel(Level.DEBUG)) {
	                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", px.toString());
	                }
				}
				finally {
	                if (TraceDefaults.checkLevel(Level.NOTICE)) {
	                    TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Preferences: performed factory-reset");
	                }
					// Runs in finally, so completion is reported to resetService whether or not
					// the property removal failed.
					resetService.factoryResetComplete(resetProxy);
				}
            }
        }
    };
    
	private ITftpListener		tftpListener					= new ITftpListener() {
		public void tftpRequest(String srcFileName, String localFileName, int retCode)
		{
			// check it's a success
			if ((retCode == 0) || (retCode == 18))
			{
				// Return codes 0 and 18 are both treated as success; the source name then decides
				// whether the list or an image arrived.
				if (srcFileName.equals(srcWallPaperListFile))
				{
					// List.xml file
					appearanceProp.setReceiveListFile(true);
					// The receive flag is set before parsing; parseImageListFile reads the
					// temporary list that was just downloaded.
					parseImageListFile();
				}
				else
				{
					// An oversized image is dropped from appearanceProp by its local path and
					// deleted from disk, and the method returns before any commit.
					if (!AppearanceUtils.validateImageSize(localFileName))
					{
						//delete and skip...
						TraceDefaults.notice(getClass().getName(), "tftpRequest", "Image too large: " + localFileName);

						// XmlImageItem doesn't have remotePath info. So remove it base on localPath.
						appearanceProp.removeCucmListItem(localFileName);

						FileUtil.deleteFile(localFileName);
						return;
					}

					// A logo download commits appearanceProp straight away; other images only mark
					// the admin default when isAdminWallpaperReceived matches.
					if (localFileName.equals(AppearanceUtils.getLocalPath(LOGO)))
					{
						appearanceProp.commit();
					}
					else if (isAdminWallpaperReceived(srcFileName))
					{
						// admin wallpaper.
						appearanceProp.setAdminDefaultWallpaper();
					}
				}
			}
			else
			{
				// TFTP request failed. retry once, else show error message in status bar.
				TraceDefaults.error(getClass().getName(),"Preferences","TFTP request failed, error code="+retCode);
				
				// remove the unprocessed file
				FileUtil.deleteFile(localFileName);
				
				// error code 2: no retry
				if (retCode == 2)
				{
					((StatusProperty) SystemManager.getPropertyManager().getProperty(
							"device.settings.status.messages"))
							.persistValue(PhraseTags.getPhraseText(467) + " : " + srcFileName);

					// Code 2 is never retried: the status message is persisted once and the shared
					// counter is cleared.
					retryCount = 0;

					// When the list itself is gone remotely, all remote wallpaper state is
					// dropped. Deleting the local List.xml means the next successful download has
					// no previous list, so parseImageListFile treats it as changed.
					if (srcFileName.equals(srcWallPaperListFile))
					{
						// List.xml no exist on CUCM, delete cucm image items
						TraceDefaults.notice(getClass().getName(),"Preferences","List.xml no longer exists on CUCM, delete the cucm wallpaper");
						if (appearanceProp.isCucmWallpaper())
						{
							// current wallpaper is from cucm, switch to system default
							appearanceProp.setSystemDefaultWallpaper();
						}
						// Runs after the switch away from a remote wallpaper, so the current
						// selection never points at a removed item.
						appearanceProp.clearCucmListItems();

						// delete cucm image files
						clearCucmImageFiles();
						clearLocalListFile();
						appearanceProp.commit();
					}
				}
				else
				{
					// Example: the first failure with code 3 finds retryCount 0, so the file is
					// requested again and the count becomes 1; a second failure shows a message
					// and resets it to 0. Because the counter is shared, a failure on another file
					// in between uses up the same retry.
					if (retryCount < 1)
					{
						TraceDefaults.error(getClass().getName(),"Preferences","TFTP request failed and try again.");

						// try again
						makeRequest(srcFileName, localFileName);
						++retryCount;
					}
					else
					{
						TraceDefaults.error(getClass().getName(),"Preferences","TFTP request failed more than allowed maximized times.");

						// show error messages
						switch (retCode)
						{
							// Each return code maps to its own phrase; any other code gets the
							// generic phrase.
							case 4:
								((StatusProperty) SystemManager.getPropertyManager().getProperty(
										"device.settings.status.messages"))
										.persistValue(PhraseTags.getPhraseText(468) + " : " + srcFileName);
								break;
							case 7:
								((StatusProperty) SystemManager.getPropertyManager().getProperty(
										"device.settings.status.messages"))
										.persistValue(PhraseTags.getPhraseText(403) + " : " + srcFileName);
								break;
							default:
								((StatusProperty) SystemManager.getPropertyManager().getProperty(
										"device.settings.status.messages"))
										.persistValue(PhraseTags.getPhraseText(469) + " : " + srcFileName);
								break;
						}
						retryCount = 0;
					}
				}
			}
		}
	};

	/**
	 * Answers the pending push element from HTTP results: a failure or a non-200 result is
	 * reported as InvalidURL with 400, and an authentication challenge with 401.
	 */
	private IHttpClientListener httpLsnr						= new IHttpClientListener() {
		public void httpFailed(int errorCode)
		{
			PersonalizationHandler.sendErrorResponse(previousPendingElm, "InvalidURL", "Reason is " + errorCode, 400);
		}
		
		public void httpRsp(HttpClientResponse response) {
			
			// Only a 200 result is validated; when the image passes, a Success response is added
			// and the application is raised.
			if (response.getResultType() == 200) 
			{
				if(PersonalizationHandler.validateImage(previousPendingElm,
						response.getResponseFileName()))
				{
					// Specified uri is valid. Send success status.
					previousPendingElm.addUriResponse("", "Success", 0);
					xsiWallpaperPreview(response);
					raise();
				}
			}
			else 
			{
				PersonalizationHandler.sendErrorResponse(previousPendingElm, "InvalidURL",
					response.getUrl()+ " - Http Error code : "
						+ response.getResultType(),400);
			}
		}

		public void httpAuth(HttpClientResponse response) {
			PersonalizationHandler.sendErrorResponse(previousPendingElm, "InvalidURL",
					response.getUrl()+ " - Http Error code : "
					+ response.getResultType(),401);
		}
		
		public void httpRefresh() {
			// Do nothing
		}
		
	};

	/**
	 * Handles pushed XML requests: set background, ring tone preview and
	 * set ring tone.
	 */
	private IXmlListener		theXmlListener	= new IXmlListener()
												{
													// Each push first claims previousPendingElm, then
													// checks personalization, then dispatches on the
													// document's exact class to a handler that takes
													// over the request.
													public void xmlPushed(XmlDocument xml, PendingElement pe)
													{
														try 
														{
															// Only one request is processed at a time.
															if (previousPendingElm == null) 
															{
																previousPendingElm = pe;
															} 
															else if (previousPendingElm.isResponseComplete())
															{
																previousPendingElm = pe;
															}
															else 
															{
																// Processing another request. So reject
																PersonalizationHandler.sendErrorResponse(pe, "Busy",
																		"Processing another request, service unavailable",
																		503);
																// The busy reply goes only to the new element;
																// previousPendingElm keeps the request in progress.
																return;
															}

															// Both settings are read before dispatch, so a
															// missing property or a wrong type throws into the
															// catch below and ends up as the response text.
															boolean backgroundImageAccess = ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
																	"device.settings.config.backgroundimageaccess")).getValue();

															PersonalizationProperty personalizationProp = (PersonalizationProperty)SystemManager.getPropertyManager().getProperty(
																	"device.settings.config.personalization");

															// Class identity is compared with ==, so a subclass
															// of a handled type falls through to "Unknown XML".
															Class<? extends XmlDocument>xmlClass=xml.getClass();

															// Personalization must be enabled (1)
															if (personalizationProp.getValue() != 1)
															{
                                                                // Personalization is checked first, so when its
                                                                // value is not 1 every request type is rejected with
                                                                // 400.
                                                                PersonalizationHandler.sendErrorResponse(pe, "Unsupported Operation",
                                                                        "Personalization is disabled", 400);
                                                            }
															// set background image?
															else if (xmlClass==XmlSetBackground.class)
															{
																// Device capability is checked before the
																// background-image-access setting; both failures
																// give the same 400 reply.
																if (!DeviceInputCapabilities.supportsBackgroundImage())
																{
																	PersonalizationHandler.sendErrorResponse(pe,
																			"Unsupported Operation",
																			"Device doesn't support this operation",
																			400);
																}
																else
																{
																    // Check if background image access is enabled.
                                                                    if (!backgroundImageAccess) {
                                                                        TraceDefaults.error(getClass().getName(), "xmlPushed", "The phone could not access the wallpaper list and the wallpaper could not be changed");
                                                                        PersonalizationHandler.sendErrorResponse(pe,
                                                                            "Unsupported Operation",
                                                                            "Device doesn't support this operation",
                                                                            400);
                                                                    } else {
    																	// The handler is built with the request and the
    																	// shared requestor and does its work from there; no
    																	// reference to it is kept.
    																	new SetBackgroundHandler(xml, pe,
    																			myRequestor);
																    }                                                                 
																}
															}
															else if (xmlClass==XmlSetRingTonePreview.class)
															{
																new PreviewRingToneHandler(xml, pe, myRequestor);
															}
															else if (xmlClass==XmlSetRingTone.class)
															{
																new SetRingToneHandler(xml, pe, myRequestor);
															}
															else
															{
																// An unrecognized document still gets a response, so
																// the element completes and the next push can be
																// accepted.
																pe.addUriResponse("", "Unknown XML",0);
															}
														}
														catch (Exception e) 
														{
															// Any exception is written into pe's response
															// instead of propagating, so the listener keeps
															// serving later pushes.
															if (TraceDefaults.checkLevel(Level.ERROR))
															{
																TraceDefaults.traceInterface.printStackTrace(e);
															}
	
															// Keep going
															pe.addUriResponse("", e.toString(),0);
														}
													}
												};

	// The icon and title for the PreferenceApp feature
	private SLApplicationFeature	feature;
	{
		// Built in an instance initializer, so the feature exists before getApplicationFeature can
		// be called.
		feature = new SLApplicationFeature(PhraseTags.getPhraseText(3894), 2, true, 0, null, 0);
	}

	/**
	 * Always false when user background access is on. Otherwise the configured default name gets a
	 * "wallpaper" prefix if it lacks one: a default of "-blue.png" matches any source name
	 * containing "wallpaper-blue.png".
	 */
	private boolean isAdminWallpaperReceived(String fileName) {
		
		BooleanProperty backgroundImageAccessProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.backgroundimageaccess");
		boolean backgroundImageAccess = backgroundImageAccessProp.getValue();

		if (backgroundImageAccess)
			return false; // It's user wallpaper;

		String def = defWallpaperProp.getValue();
		if (!def.contains("wallpaper"))
			def = "wallpaper" + def;

		return fileName.contains(def);
	}

	/**
	 * Parses the new list and, if a previous List.xml exists, the old one too; the version
	 * comparison decides whether the new list replaces it and old files are purged. The items of
	 * whichever list is kept are then re-added to appearanceProp.
	 */
	private void parseImageListFile() {
		XmlDocument preListXml = null;
		FileInputStream inputStream = null;
		boolean listItemsChanged = false;
		
		//parse previous list
		String preListDesktopPath = FileSystem.getActualPath(localWallPaperListFile);
		
		//parse new imageList
		String curListDesktopPath = FileSystem.getActualPath(destWallPaperListFile);
		
		//Parse downloaded List file
		XmlParserIF parser;
		try {
			parser = XmlParserFactory.createParser(new XmlDocumentFactory("CiscoIPPhoneImageList",
					XmlImageListObject.class));
			
			// parse the new list
			inputStream = new FileInputStream(curListDesktopPath);
			// The stream is closed right after each parse so the same local variable can be reused
			// for the old list.
			XmlDocument curListXml = parser.parse(inputStream, true);
			parser.clearCaches();
			closestream(inputStream);

			// No previous list means the download counts as changed, so the new list is adopted
			// and saved.
			if (!(new File(preListDesktopPath)).exists()) {
				TraceDefaults.debug(getClass().getName(), "parseImageListFile", "previous List.xml doesn't exist.");
				listItemsChanged = true;
			} else {
				// parse the old list
				inputStream = new FileInputStream(preListDesktopPath);
				preListXml = parser.parse(inputStream, true);
				parser.clearCaches();
				closestream(inputStream);
				
				// Member list of XmlImageItem Change?
				if(preListXml instanceof XmlImageListObject && curListXml instanceof XmlImageListObject) listItemsChanged = isListVersionChanged((XmlImageListObject)preListXml, (XmlImageListObject)curListXml);
			}
			
			// When changed, the new list becomes the one processed. If the appearance directory
			// cannot be created, the method returns and leaves the temporary file in place.
			if(listItemsChanged) {
				preListXml = curListXml;
				
				// Create Wallpaper directory
				// if dir doesn't exit create dir
				File file = new File(FileSystem.getActualPath(WALLPAPER_DIRECTORY));
				if (!file.exists()) {
					if (!file.mkdir()) {
						TraceDefaults.error(getClass().getName(), "propertyChanged",
							"Failed to create appearance diretory!");
						return;
					}
				}
			}
			
			// must be an image list object.
			// 1. Wallpapers have changed
			//		Delete the old wallpapers from the appearance directory.
			// 2. Wallpapers are the same
			//		Keep the old wallpapers in appearance directory.
				
			//processing image items
			if (preListXml instanceof XmlImageListObject) {
				
				// Old files are cleared before the KEM subdirectory is created; the rename then
				// makes the new list the baseline for the next comparison.
				if(listItemsChanged) {
					// delete old wallpapers and then create the KEM wallpaper directory
					clearCucmImageFiles();
					createKEMWallpaperDir();
					
					//save the new list file
					File file = new File(preListDesktopPath);
					new File(curListDesktopPath).renameTo(file);
				}else {
					//remove the new list file
					File file = new File(curListDesktopPath);
					// Unchanged version: the old list's items are processed and the duplicate
					// download is discarded.
					if (file.exists())
						file.delete();
				}
				
				//delete the cucm list items.
				appearanceProp.clearCucmListItems();
				// Items are cleared and committed before the loop, so appearanceProp's remote
				// items are rebuilt from the list on every parse.
				appearanceProp.commit();

				Iterator<XmlImageItem> imagItems = ((XmlImageListObject) preListXml).getImageItemIter();
				while (imagItems.hasNext()) {
					processXmlImage((XmlImageItem) imagItems.next(), listItemsChanged);
				}
			}
		} catch (FileNotFoundException e) {
			// The temporary list file was not found; nothing is changed.
			TraceDefaults.info(getClass().getName(), "?", "Could not find " + destWallPaperListFile + "imageList");
		} catch (XmlParserException e) {
			closestream(inputStream);
			TraceDefaults.debug(getClass().getName(), "?", e.getMessage());
		}
	}
	
	/**
	 * Close failures are only logged, so callers go on with the parse.
	 */
	private void closestream(InputStream inputStream) 
	{
		try 
		{
			inputStream.close();
		} catch (IOException e) {
			TraceDefaults.error(getClass().getName(), "prefs.DesktopListfileCloseException", "DeskTop List File Close exception!");
		}
	}
	
	/**
	 * An empty current version always counts as changed; otherwise versions are compared as
	 * strings, e.g. "2" against "3" gives true and "3" against "3" gives false.
	 */
	private Boolean isListVersionChanged(XmlImageListObject precur, XmlImageListObject currnt) 
	{
		String preVersion = precur.getVersion();
		String curVersion = currnt.getVersion();
		
		TraceDefaults.notice(getClass().getName(), "isListVersionChanged", "preVersion: " + preVersion + ", curVersion: " + curVersion); 
		
		if("".equals(curVersion)) return true;
		else return !preVersion.equals(curVersion);
	}
	
	private void processXmlImage(XmlImageItem item, Boolean isAdded) {
		
		// validate number of custom items
		if (!AppearanceUtils.validateImageCount(appearanceProp.getCustomWallpaperCount())) {
			// When the custom-wallpaper count is at its limit the item is skipped; the check is
			// repeated for each item.
			TraceDefaults.notice(getClass().getName(), "processXmlImage", "Reached max limit of customized wallpapper!");
			return;
		}
		
		TraceDefaults.debug(getClass().getName(), "processXmlImage", "Name: " + item.getName());
		TraceDefaults.debug(getClass().getName(), "processXmlImage", "Image: " + item.getImage());
		TraceDefaults.debug(getClass().getName(), "processXmlImage", "Thumbnail: " + item.getThumbnail());
		TraceDefaults.debug(getClass().getName(), "processXmlImage", "Theme: " + item.getTheme());
		
		// Strip the scheme prefix from the remote paths
		String image = item.getImage();
		// Drops everything up to the first colon: "tftp:Desktops/X/a.png" becomes
		// "Desktops/X/a.png". Without a colon indexOf gives -1, the substring starts at 0, and the
		// path is unchanged.
		image = image.substring(image.indexOf(":") + 1);

		String thumbnail = item.getThumbnail();
		thumbnail = thumbnail.substring(thumbnail.indexOf(":") + 1);

		int theme = item.getTheme();	
		
		String imageName = AppearanceUtils.getNameFromRemotePath(image);
		
		boolean isDefaultWallpaper = true;
		
		//set wallpaper name, if name field missing in xml file, image name will be used as wallpaper name
		String name = null;
		// The display name falls back to the file name taken from the image path when the list
		// gives none.
		if (!item.getName().isEmpty())
			name = item.getName();
		else
			name = imageName;
		
		// Special logo item?
		if (item.getName().equalsIgnoreCase(LOGO)) {
			
			// The logo is fetched only when missing locally and is never added as a wallpaper
			// item.
			String logoPath = AppearanceUtils.getLocalPath(LOGO);
			if (!new File(FileSystem.getActualPath(logoPath)).exists()) {
				makeRequest(image, logoPath);
			}
			return;
		}
		
		// The item is added before any download, so it is listed even if its files fail to arrive.
		WallpaperItemData item1 = AppearanceUtils.getWallpaperItemData(name, imageName, theme, 1);
		
		//Get the thumbnail download path
		String thumbnailPath = AppearanceUtils.getLocalPath("thumbnail-", imageName);
		
		//Get the image download path
		String imagePath = AppearanceUtils.getLocalPath("wallpaper-", imageName);
			
		item1.setThumbnailPath(thumbnailPath);
		item1.setWallpaperPath(imagePath);
		item1.setRemoteWallpaperPath(image);			
		
		// Its thumbnail, image and remote paths are set first, so later lookups by local path,
		// such as removeCucmListItem, can find it.
		appearanceProp.addCucmItem(item1);
		
		//Get the KEM images path
		String KEMRemoteImagePath = AppearanceUtils.getKEMRemoteImagePath(image);
		// Either KEM path may be null, and KEM downloads are skipped in that case.
		String KEMImageDownloadPath = AppearanceUtils.getKEMCustomWallpaperPath(imageName);
				
		// Setting wallpaper or check whether to download wallpapers
		BooleanProperty backgroundImageAccessProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.backgroundimageaccess");
		boolean backgroundImageAccess = backgroundImageAccessProp.getValue();

		String def = defWallpaperProp.getValue();
		
		// An image is the admin default only when user access is off, a default name is configured
		// and the image path contains it. With default "blue.png", "Desktops/X/blue.png"
		// qualifies.
		if (backgroundImageAccess || def.length() < 1) 
		{
			// Not a default wallpaper
			isDefaultWallpaper = false;
		} 
		else 
		{
			if (!image.contains(def)) 
			{
				isDefaultWallpaper = false;
			}
		}
		
		// The default image is fetched every time, even if a local copy exists, and its thumbnail
		// is not requested on this path.
		if (isDefaultWallpaper) 
		{
			// Default wallpaper set by the admin: always download it
			makeRequest(image, imagePath);

			if (KEMRemoteImagePath != null && KEMImageDownloadPath != null)
			{
				makeRequest(KEMRemoteImagePath, KEMImageDownloadPath);
			}
		}
			 else 
			 {
				// Download only the files that don't exist yet.
				if (!(new File(FileSystem.getActualPath(thumbnailPath))).exists()) 
				{
					TraceDefaults.debug(getClass().getName(), "processXmlImage","Need to download " + thumbnail);
					makeRequest(thumbnail, thumbnailPath);
				}

				if (!(new File(FileSystem.getActualPath(imagePath))).exists()) 
				{
					TraceDefaults.debug(getClass().getName(), "processXmlImage","Need to download " + image);
					makeRequest(image, imagePath);
				}

				if (KEMRemoteImagePath != null && KEMImageDownloadPath != null) 
				{
					if (!(new File(FileSystem.getActualPath(KEMImageDownloadPath))).exists()) 
					{
						TraceDefaults.debug(getClass().getName(), "processXmlImage","Need to download " + KEMRemoteImagePath);
						makeRequest(KEMRemoteImagePath, KEMImageDownloadPath);
					}
				}
			}
	}

	/**
	 * Registers trace commands, creates any preference property that is missing, keeping values
	 * that already exist, and subscribes to factory reset; nothing is done if the superclass
	 * preload fails.
	 */
	protected boolean onPreload()
	{
		boolean ok = super.onPreload();
		if (ok)
		{
			TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
			TraceDefaults.traceManager.registerCmd(TraceDefaults.show_brightness, TraceDefaults.listener_brightness);
			// Contrast tracing is registered only on non-color devices; myAppUnload applies the
			// same test when unregistering.
			if (!DeviceOtherCapabilities.supportsColor())
			{
				TraceDefaults.traceManager.registerCmd(TraceDefaults.show_contrast, TraceDefaults.listener_contrast);
			}
			
			if (DeviceOtherCapabilities.supportsNativeVideo())
			{
				TraceDefaults.traceManager.registerCmd(TraceDefaults.showBandwidth, TraceDefaults.showBandwidthListener);
			}

			/* Create the RingList property */
			if (Property.propertyExists(RingListProperty.PROPERTY_NAME))
			{
				// An existing ring list is reused; otherwise it is created with a single default
				// entry.
				theRingListProperty = (RingListProperty) Property.getProperty(RingListProperty.PROPERTY_NAME);
			}
			else
			{
				/* Create it with 'Sunrise' as it's default value */
				theRingListProperty = new RingListProperty(new String[] { "Sunrise" });
				Property.addProperty(RingListProperty.PROPERTY_NAME, theRingListProperty, true);
			}

			// LineRingProperty			
			if (!Property.propertyExists(LineRingProperty.PROPERTY_NAME)) 
			{
				LineRingProperty property = new LineRingProperty();
				try 
				{
					Property.addProperty(LineRingProperty.PROPERTY_NAME, property, true);
				} catch (PropertyException e) {
					if (TraceDefaults.checkLevel(Level.INFO))
					{
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to add property: " + property);
					}
				}
			}
			
			if (!Property.propertyExists("device.settings.config.navigationled")) 
			{
				BooleanProperty property = new BooleanProperty(true);
				try 
				{
					Property.addProperty("device.settings.config.navigationled", property, true);
				} catch (PropertyException e) {
					if (TraceDefaults.checkLevel(Level.INFO))
					{
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to add property: " + property);
					}
				}
			}
	        
			if (!Property.propertyExists("device.prefs.cameraavail")) 
			{
				BooleanProperty property = new BooleanProperty(false);
				try 
				{
					Property.addProperty("device.prefs.cameraavail", property, true);
				} catch (PropertyException e) {
					if (TraceDefaults.checkLevel(Level.INFO))
					{
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to add property: " + property);
					}
				}
			}

			// cameraproperty
			if(!Property.propertyExists("device.prefs.camerashutterstate"))
			{
			    boolean value = false;
			    
			    // The shutter's initial state is read from InputManager only on native-video
			    // devices; other devices start with false.
			    if(DeviceOtherCapabilities.supportsNativeVideo()){
		            InputManager service = (InputManager) SystemManager.getService(InputManager.class).getInterface(
		                    InputManager.class);
		            value = service.isShutterOpen();
			    }

				BooleanProperty property = new BooleanProperty(value);
				try 
				{
					Property.addProperty("device.prefs.camerashutterstate", property, false);
				} catch (PropertyException e) {
					if (TraceDefaults.checkLevel(Level.INFO))
					{
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to add property: " + property);
					}
				}
			}

			// headsetringer property
			if (!Property.propertyExists("device.preferences.headsetringer")) 
			{
				HeadsetRingerProperty property = new HeadsetRingerProperty();
				try 
				{
					Property.addProperty("device.preferences.headsetringer", property, true);
				} catch (PropertyException e) {
					if (TraceDefaults.checkLevel(Level.INFO))
					{
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to add property: " + property);
					}
				}
			}
			
			// Load the default user preference values.
			SettingsMediatorFactory.getMediator().initialize();
			
			// 'Call Filters' startup property
			AllCallsFilterManager.getInstance().preloadProperties();
			
            // The reset service and proxy are stored in fields because the reset callback and
            // myAppUnload both need them.
            resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
            resetProxy = (IResetListener.Proxy) getQueueManager().createProxy(new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(getClass().getName(), "onPreload" , "[Preferences] to subscribe factory-reset listener");
            }
            resetService.subscribe(resetProxy, true);
		}

		return ok;
	}

	/**
	 * Hooks property listeners, XML push handlers, the XSI requestor and the TFTP service, and
	 * caches appearanceProp and defWallpaperProp that the TFTP and property callbacks rely on.
	 */
	protected boolean myAppLoad()
	{
		new PreferencesFeatureSets();

		try
		{
			secValidProp = SystemManager.getPropertyManager().getProperty("device.settings.network.secvalid");

			PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

			propertyListener = (IPropertyListener.Proxy) getQueueManager().createProxy(
					new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

			propertyManager.addListener(propertyListener, "device.settings.network.secvalid");
			propertyManager.addListener(propertyListener, "device.settings.configprocessed");
			propertyManager.addListener(propertyListener, "device.settings.fullyregistered");
			propertyManager.addListener(propertyListener, "device.settings.config.addon.kem.devicetype.0");
			
			// Applies the current secvalid value immediately, so rings load even if the property
			// was already true before the listener was added.
			propertyChanged(secValidProp);
		}

		catch (PropertyException px)
		{
			if (TraceDefaults.checkLevel(Level.WARN))
			{
				TraceDefaults.traceInterface.warn(getClass().getName(), "Preferences.myLoad", px.toString());
			}
		}

		/** Create the proxy for pushed XML messages. */
		xmlProxy = (IXmlListener.Proxy) getQueueManager().createProxy(new IXmlListener.Dispatcher(theXmlListener),
				IXmlListener.FAMILY);

		// Register for messages that we process
		new XmlRegistryEntry(xmlProxy, XmlSetBackground.class);
		// Each registration routes pushes of that document class to xmlProxy and so to
		// theXmlListener.
		new XmlRegistryEntry(xmlProxy, XmlSetRingTonePreview.class);
		new XmlRegistryEntry(xmlProxy, XmlSetRingTone.class);

		// The requestor is keyed by the same id that getApplicationId returns and that myAppUnload
		// disposes.
		myRequestor = XsiRequestor.getInstance("Cisco/UserPrefs");
		myRequestor.initialize(getQueueManager());

		tftpInterface = (ITftp) SystemManager.getService(ITftp.class).getInterface(ITftp.class);

		// These two are read by tftpListener, parseImageListFile and propertyChanged, which
		// therefore rely on this load having run.
		appearanceProp = (AppearanceProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.appearance");
		defWallpaperProp =  (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.defaultwallpaperfile");
		return true;
	}

	/**
	 * Any exception while clearing is logged so the caller goes on.
	 */
	private void clearCucmImageFiles() 
	{
		try 
		{
			File apprDir = new File(FileSystem.getActualPath(WALLPAPER_DIRECTORY));
			clearDir(apprDir);
		} 
		catch (Exception e) 
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
			{
				TraceDefaults.traceInterface.printStackTrace(e);
			}
		}
	}

	/**
	 * Deletes every entry whose absolute path is not in appearanceProp's XML image set. A
	 * directory not in the set is emptied recursively and then deleted; File.delete returns false
	 * rather than throwing if something remains inside.
	 */
	private void clearDir(File dirFile) 
	{
		if (!dirFile.exists())
		{
			return;
		}

		File[] children = dirFile.listFiles();
		Set<String> fullPathSet = appearanceProp.getXmlImageFullPaths();

		// listFiles gives null when the path is not a readable directory, and then nothing is
		// deleted.
		if(children != null)
		{
			for (File childFile : children) 
			{
				if (!fullPathSet.contains(childFile.getAbsolutePath())) 
				{
					if (childFile.isFile()) 
					{
						childFile.delete();
					} 
					else if (childFile.isDirectory()) 
					{
						clearDir(childFile);
						childFile.delete();
					}
				}
			}
		}	
	}

	private void createKEMWallpaperDir()
	{
		KEMLayoutAttribute layoutAttr = KEMLineDisplayUtility.getKemLayoutAttrType();
		if (layoutAttr == null)
			return;

		// With a 320 by 240 KEM layout this gives "appearance/320x240x24/".
		String kemImageFolderPath = WALLPAPER_DIRECTORY + layoutAttr.getScreenWidth() + "x" + layoutAttr.getScreenHeight() + "x24" + FileSystem.getDirectorySeparator();

		File dir = new File(FileSystem.getActualPath(kemImageFolderPath));
		if (!dir.exists())
		{
			// mkdir does not create parents, so the appearance directory must already exist, as
			// parseImageListFile ensures before calling this.
			dir.mkdir();
		}
	}
	private void clearLocalListFile() 
	{
		File file = new File(FileSystem.getActualPath(localWallPaperListFile));
		if (file.exists())
		{
			file.delete();
		}
	}

	/**
	 * Builds a new menu root on every call. The overview model and view are created only the first
	 * time; later calls just swap in the new root.
	 */
	private void createTopModel()
	{
		prefsItem = new PrefsMenuModel();

		SLFullDisplay prefsFullDisplay = new SLMenuFullDisplay("");
		new SLComponentView(prefsItem, prefsFullDisplay);

		if (theTaskContainer == null)
		{
			theTaskContainer = new OverviewModel(this, prefsItem);

			SLFullDisplay fullDisplay = new SLFullDisplay("");
			overviewView = new OverviewView((OverviewModel) theTaskContainer, fullDisplay);
			overviewModel = (OverviewModel) theTaskContainer;

			theTaskContainer.initialize();
		}
		else
		{
			((OverviewModel) theTaskContainer).setTopComponent(prefsItem);
		}
	}

	private void xsiWallpaperPreview(HttpClientResponse response) 
	{
		// Preview wallpaper: not implemented
	}

	protected void preferences()
	{
		// Acts as a toggle: invoking the feature while the app is in focus closes it.
		if (isInFocus())
		{
			// Force it to close
			requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
		}
		else
		{
			if (!isActive())
			{
				createTopModel();
				// Sets the new root explicitly, since createTopModel only does so when the
				// overview already existed.
				overviewModel.setTopComponent(prefsItem);
				raise();
			}
			else
			{
				raise();
			}
		}
	}

	protected String getApplicationId()
	{
		return "Cisco/UserPrefs";
	}

	protected String getResourceName()
	{
		return null;
	}

	protected Object getDynamicFeatureBundle()
	{
		return null;
	}

	public int getBundleId()
	{
		return 0;
	}

	/**
	 * Brightness and contrast alerts check their own property's hasChanged. Otherwise the menu
	 * tree is checked first, then an open call-filter edit, whose property name comes from the
	 * filter index.
	 */
	public boolean isDataUnsaved()
	{
		if (theTaskContainer.theFocusModel instanceof BrightnessAlertModel)
		{
			Property prop = SystemManager.getPropertyManager().getProperty(
					"device.preferences.brightnessproperty");

			if (((BrightnessProperty) prop).hasChanged())
				return true;
		}
		else if (theTaskContainer.theFocusModel instanceof ContrastAlertModel)
		{
			Property prop = SystemManager.getPropertyManager().getProperty(
					"device.preferences.contrastproperty");

			if (((ContrastProperty) prop).hasChanged())
				return true;
		}
		else
		{
			if (isModelModified(prefsItem))
			{
				return true;
			}
			else if (theTaskContainer.theFocusModel instanceof CallsFilterEditModel)
			{
				final long index = ((CallsFilterEditModel) theTaskContainer.theFocusModel).getFilterIndex();
				String name = AllCallsFilterProperty.getPropertyName(index);
				Property prop = SystemManager.getPropertyManager().getProperty(name);
				if (((AllCallsFilterProperty) prop).hasChanged())
					return true;
			}
		}
		return false;
	}

	/**
	 * Walks the menu tree depth first. Edit entries are checked by name through the settings
	 * mediator, and any SLMenuModel child is searched recursively; a child of both kinds is
	 * checked both ways.
	 */
	private boolean isModelModified(SLComponentModel slModel)
	{
		if (slModel == null)
			return false;

		Object[] children = slModel.getChildrenObjects();

		for (int i = 0; i < children.length; i++)
		{
			Object obj = children[i];
			if (obj instanceof SLEditMenuModel)
			{
				SLEditMenuModel editModel = (SLEditMenuModel) obj;
				if (SettingsMediatorFactory.getMediator().isModified(editModel.getName()))
				{
					return true;
				}
			}
			// see if there is submenu to check for property changes
			if (obj instanceof SLMenuModel)
			{
				if (isModelModified((SLMenuModel) obj))
				{
					return true;
				}
			}
		}

		return false;
	}

	public static void setIsPreviewing(boolean enabled)
	{
		isPreviewing = enabled;
	}

	public static boolean getIsPreviewing()
	{
		return isPreviewing;
	}

	private void sendPreviewEvent(String event, Object payload)
	{
		ComponentFeature feature = null;

		if (event == PREVIEW_CANCEL)
		{
			feature = new ComponentFeature("", true, 0, Features.CANCEL);
		}
		else
		{
			feature = new ComponentFeature("", true, 0, payload);
		}
	}
	
	/**
	 * Undoes myAppLoad and onPreload: listeners and proxies are removed, rings are closed and the
	 * requestor is disposed under the same id it was created with.
	 */
	protected void myAppUnload()
	{
		secValidProp.removeListener(this);
		secValidProp = null;
		
		PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
		
		propertyManager.removeListener(propertyListener, "device.settings.network.secvalid");
		propertyManager.removeListener(propertyListener, "device.settings.configprocessed");
		propertyManager.removeListener(propertyListener, "device.settings.fullyregistered");
		propertyManager.removeListener(propertyListener, "device.settings.config.addon.kem.devicetype.0");

		// Ring list is closed before the field is cleared; a later load obtains it again through
		// onPreload.
		theRingListProperty.closeRings();
		theRingListProperty = null;

		myRequestor.unsubscribe(httpLsnr);
		myRequestor.dispose("Cisco/UserPrefs");
		myRequestor = null;

		TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
		TraceDefaults.traceManager.unregisterCmd(TraceDefaults.show_brightness);
		
		if (!DeviceOtherCapabilities.supportsColor())
		{
			TraceDefaults.traceManager.unregisterCmd(TraceDefaults.show_contrast);
		}
		
		if (DeviceOtherCapabilities.supportsNativeVideo())
		{
			TraceDefaults.traceManager.unregisterCmd(TraceDefaults.showBandwidth);
		}
		
		previousPendingElm = null;

        // Removing the proxy stops factory-reset callbacks from reaching this instance after
        // unload.
        getQueueManager().removeProxy(resetProxy);
        resetProxy = null;
        resetService = null;

		getQueueManager().removeProxy(xmlProxy);
		xmlProxy = null;
		
		getQueueManager().removeProxy(propertyListener);
		propertyListener = null;
	}

	// Get the TFTP directory for the given source
	protected String getWallPaperDirectory(int dirSource)
	{
		String dirName = "";

		switch (dirSource)
		{
			case PHONE_DIRECTORY:
				dirName = DeviceOtherCapabilities.getPhoneTftpFolder();
				break;

			case LKEM_DIRECTORY:
				dirName = DeviceOtherCapabilities.getLKEMTftpFolder();
				break;

			case WKEM_DIRECTORY:
				dirName = DeviceOtherCapabilities.getWKEMTftpFolder();
				break;

			default:
				break;
		}

		// Wraps the chosen folder: phone folder X gives "Desktops/X/"; an unknown selector leaves
		// the folder empty, giving "Desktops//".
		dirName = "Desktops" + FileSystem.getDirectorySeparator() + dirName + FileSystem.getDirectorySeparator();

		return dirName;
	}

	protected void setHelpIds()
	{
	}

	/**
	 * Every feature id leads to the same open/close toggle.
	 */
	protected void featureInvoked(Feature f, int id)
	{
		preferences();
	}

	protected SLApplicationFeature getApplicationFeature()
	{
		return feature;
	}

	public void propertyAdded(Property p)
	{
	}

	public void propertyRemoved(Property p)
	{
	}

	public void propertyChanged(Property p)
	{
		if (p.getName().equals("device.settings.network.secvalid")) 
		{
			// Rings assigned to lines are loaded only once secvalid is true; a false value does
			// nothing.
			if (((BooleanProperty) p).getValue()) 
			{
				/*
				 * SecurityValid is true. Now I can load the ring files that
				 * have been assigned to lines
				 */
				if (theRingListProperty != null) 
				{
					if (TraceDefaults.checkLevel(Level.NOTICE))
					{
						TraceDefaults.traceInterface.notice(getClass().getName(), "Preferences.propertyChanged",
								"Loading the rings that were assigned to lines..");
					}
					theRingListProperty.loadRings();
				} 
				else 
				{
					if (TraceDefaults.checkLevel(Level.NOTICE))
					{
						TraceDefaults.traceInterface.notice(getClass().getName(), "Preferences.propertyChanged",
								"theRingListProperty does not exist..so not loading the rings");
					}
				}
			}
		} 
		else if (p.getName().equals("device.settings.configprocessed"))
		{
			if (((BooleanProperty) p).getValue())
			{
				// The XML item is added before the list fetch, whether or not a fetch follows.
				appearanceProp.addXmlItem();

				BooleanProperty backgroundImageAccessProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
						"device.settings.config.backgroundimageaccess");
				// The default wallpaper property is read again here, so a value changed by the
				// processed configuration is used.
				defWallpaperProp =  (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.defaultwallpaperfile");
				String def = defWallpaperProp.getValue();
				// user wallpaper access enabled or an admin default wallpaper configured
				if (backgroundImageAccessProp.getValue() || (def !=null && def.length()>0)) 
				{
					// The stale temporary list is removed and the receive flag cleared;
					// tftpListener sets the flag again when a new list arrives.
					File listFile = new File(FileSystem.getActualPath(destWallPaperListFile));
					if (listFile.exists())
					{
						listFile.delete();
					}
					appearanceProp.setReceiveListFile(false);
					
					// Special case for CUCM wallpaper or admin setting, so will parse List.xml.
					retryCount = 0;
					// The counter is reset first so this fetch gets its own retry.
					makeRequest(srcWallPaperListFile, destWallPaperListFile);
				}
			}
		} 
		else if (p.getName().equals("device.settings.fullyregistered"))
		{
			if (((BooleanProperty) p).getValue())
			{
				// Call-filter properties are loaded only when registration turns true.
				AllCallsFilterManager.getInstance().loadProperties();
			}
		} 
		else if (p.getName().equals("device.settings.config.addon.kem.devicetype.0")) 
		{
			// A KEM type change makes sure the size-specific directory exists, then fetches KEM
			// copies of custom wallpapers that are missing locally.
			createKEMWallpaperDir();
			if (KEMLineDisplayUtility.getKemLayoutAttrType() != null) 
			{
				for (WallpaperItemData wallpaperItem : appearanceProp.getCustomWallpaperList()) 
				{
					String displayName = wallpaperItem.getWallpaperName();
					if(displayName.startsWith("custom")){
						// Strips the prefix from the display name: "customBlue" becomes "Blue".
						// replace removes every occurrence, not just the leading one.
						displayName = displayName.replace("custom", "");
					}
					String KEMImageDownloadPath = AppearanceUtils.getKEMCustomWallpaperPath(displayName);
					if (KEMImageDownloadPath != null && !(new File(FileSystem.getActualPath(KEMImageDownloadPath))).exists())
					{
						String KEMRemoteImagePath = AppearanceUtils.getKEMRemoteImagePath(wallpaperItem.getRemoteWallpaperPath());
						makeRequest(KEMRemoteImagePath, KEMImageDownloadPath);

					}
				}
			}
		}
	}

	/**
	 * Every download sends its result to tftpListener, which is why that listener tells the list
	 * apart from images by the source name.
	 */
	private void makeRequest(String fromFileName, String toFileName) 
	{
		// Process the request
		if (TraceDefaults.checkLevel(Level.NOTICE))
		{
			TraceDefaults.traceInterface.notice(getClass().getName(), "Preferences", "Preferences.makeRequest: srcFilename=" + fromFileName);
		}

		tftpInterface.tftpRequest(fromFileName, toFileName, tftpListener);
	}
}
