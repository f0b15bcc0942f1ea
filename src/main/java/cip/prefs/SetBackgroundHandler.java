/*
 * Applies a pushed background request by downloading the wallpaper image, then an optional
 * thumbnail and an optional KEM image one after another, moving each into local storage. When
 * every download succeeds, the wallpaper is registered in the appearance property and the request
 * is answered "Success". An empty image path instead deletes the stored background files,
 * unregisters the XML wallpaper and answers "Success". downloadState records which download is in
 * flight, with -1 marking no request or a finished one; it is checked after each move, since a
 * failed move ends the request. Oversized images and non-200 responses end with error responses.
 */
package cip.prefs;

import cip.http.HttpClientResponse;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.props.AppearanceProperty;
import cip.props.Property;
import cip.push.PendingElement;
import cip.setg.XmlSetBackground;
import cip.setg.XmlSetBackgroundElement;
import cip.srvc.Url;
import cip.srvc.XsiRequestor;
import cip.xml.XmlDocument;

import java.io.File;
import java.io.IOException;

public class SetBackgroundHandler extends PersonalizationHandler {
    
    /**
     * Downloads run in the order wallpaper, thumbnail, KEM; httpRsp uses these values to tell
     * which file has just arrived.
     */
    private static int STATE_WALLPAPER  = 0;
    private static int STATE_THUMBNAIL  = 1;
    private static int STATE_KEM        = 2;
    
    private AppearanceProperty appearanceProperty = null;
    
    private String remoteImagePath = "";
    private String remoteThumbnailPath = "";
    private String remoteKemPath = "";
    private String displayName = "";
    private String imageName = "";
    private int theme = 0;
    
    /**
     * -1 until the first request is made and again after the request ends with success or an
     * error.
     */
    private int downloadState = -1;
    
    /**
     Constructor
     @param xml the document to be handled.
     @param pending the appointed pending element to be responded.
     @param requestor the XsiRequestor object
     */
    public SetBackgroundHandler(XmlDocument xml,  
                                    PendingElement pending, 
                                    XsiRequestor requestor)
    {
        super(xml, pending, requestor);
        appearanceProperty = (AppearanceProperty)Property.getProperty ("device.settings.appearance");
        // Every field is filled from the background element before the download starts; imageName
        // is taken from the remote image path and names all three local files.
        XmlSetBackgroundElement background = ((XmlSetBackground)theXml).getBackground();
        displayName         = background.getName();
        theme               = background.getTheme();
        remoteImagePath     = background.getImage();
        remoteThumbnailPath = background.getThumbnail();
        remoteKemPath       = background.getKem();
        imageName           = AppearanceUtils.getNameFromRemotePath(remoteImagePath);

        // An empty image path means removal; the thumbnail and KEM paths are then not used.
        if (remoteImagePath.isEmpty()) {
            removeDownload(); 
        } else {
            startDownload();
        }
    }
    
    protected void startDownload() {
        // Uses the shared requestor and subscribes this handler so that httpRsp receives the
        // responses.
        theRequestor = XsiRequestor.getInstance("Cisco/UserPrefs");
        theRequestor.subscribe(this);
        
        if (!remoteImagePath.isEmpty()) {   
            downloadState = STATE_WALLPAPER;
            theRequestor.makeHttpRequest(new Url(remoteImagePath));
        }
    }

    /**
     * Files are deleted while the appearance property still lists their paths; unsetAppearanceProp
     * then removes the XML item.
     */
    protected void removeDownload() {
        removeFile();
        unsetAppearanceProp();
        thePending.addUriResponse("" ,
                                  "Success",
                                  0 ) ;
        dispose();
    }
    
    /** 
     Http Response.
     @param rsp the HttpClientResponse coming from XsiRequester.
     */
    public void httpRsp(HttpClientResponse rsp) {
        // Only result 200 counts as a download; any other result goes to handleReqestError.
        if (rsp.getResultType() == 200) {
            String fullPath = null;
            // Every downloaded file is size-checked before it is moved; an oversized file ends the
            // whole request.
            if (!AppearanceUtils.validateImageSize(rsp.getResponseFileName())) { 
                handleResourceError();
                return;
            }
            
            if (downloadState == STATE_WALLPAPER) {             
                fullPath = AppearanceUtils.getLocalPath("wallpaper-", imageName);
                moveFile(rsp.getResponseFileName(), fullPath);
                // moveFile sets downloadState to -1 after sending its own error response, so
                // nothing more is requested.
                if (downloadState == -1) {
                    return;
                }
                // An empty thumbnail path finishes the request here, so the KEM path is not
                // requested in that case.
                if (!remoteThumbnailPath.isEmpty()) {
                    downloadState = STATE_THUMBNAIL;
                    theRequestor.makeHttpRequest(new Url(remoteThumbnailPath));
                } else {
                    handleReqestSuccess();
                }
            }else if (downloadState == STATE_THUMBNAIL) {   
                fullPath = AppearanceUtils.getLocalPath("thumbnail-", imageName);
                moveFile(rsp.getResponseFileName(), fullPath);
                if (downloadState == -1) {
                    return;
                }
                if (!remoteKemPath.isEmpty()) {
                    downloadState = STATE_KEM;
                    theRequestor.makeHttpRequest(new Url(remoteKemPath));
                } else {
                    handleReqestSuccess();
                }
            }else if (downloadState == STATE_KEM) { 
                // The KEM image is stored under its own wallpaper path rather than with a prefix.
                fullPath = AppearanceUtils.getKEMCustomWallpaperPath(imageName);
                moveFile(rsp.getResponseFileName(), fullPath);
                if (downloadState == -1) {
                    return;
                }
                handleReqestSuccess();
            }
        } else {
            handleReqestError(rsp);
        }
    }
    
    /**
     * Registers the wallpaper, answers "Success", then releases the handler.
     */
    private void handleReqestSuccess() {
        setAppearanceProp();
        thePending.addUriResponse("" ,
                                  "Success",
                                  0 ) ;
        dispose();
        downloadState = -1;
    }
    
    private void handleReqestError(HttpClientResponse rsp) {
        // The error text joins the URL and the HTTP result, e.g. "<url> 404", and is sent with
        // code 400.
        sendErrorResponse("InvalidURL", rsp.getUrl() + " " + rsp.getResultType(), 400);
        dispose();
        downloadState = -1;
    }
    
    private void handleResourceError() {
        sendInvalidResourceError(thePending,
                                 "Image Too Large");  
        dispose();
        downloadState = -1;
    }
    
    private void unsetAppearanceProp() {
        appearanceProperty.removeXmlItem();
        // Only a wallpaper of type 2, the type setAppearanceProp assigns, is replaced by the
        // system default; any other wallpaper is kept.
        if (appearanceProperty.getWallpaperType() == 2) {
            appearanceProperty.setSystemDefaultWallpaper();
        }
        appearanceProperty.commit();
    }
    
    private void setAppearanceProp(){   
        // The new XML item's wallpaper name is selected as a type 2 wallpaper with the requested
        // theme.
        WallpaperItemData newItem = appearanceProperty.addXmlItem(displayName, imageName, theme);  
        appearanceProperty.setWallpaper( newItem.getWallpaperName(), 2, theme );
        appearanceProperty.commitPropertyAndNotify(); 
    }
    
    /**
     * A null source or destination is skipped without a response. mkdir creates only the last
     * directory level; if that fails, the file is not moved and no error is reported.
     */
    private void moveFile(String source, String destination) {
        if (source != null && destination != null) {
            try {
                File targetDir = new File(FileSystem.getActualPath(destination)).getParentFile();
                if (targetDir.exists() || targetDir.mkdir()) {
                    FileUtil.fileMove(source, destination);
                }  
            } catch (IOException ioe) {
                // A failed move is traced and ends the request with an error response.
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(ioe);
                }
                sendInvalidResourceError(thePending,
                                         "Image Could Not Be Stored");
                dispose();
                downloadState = -1;
            } 
        } 
    }
    
    /** 
     * Removes the previously stored background image files.
     */
    private void removeFile() {     
        // Every image path the appearance property holds for its XML items is deleted.
        Iterable<String> oldpaths = appearanceProperty.getXmlImageFullPaths();
            
        for (String path: oldpaths) {
            FileUtil.deleteFile(path);
        }
    }

}
