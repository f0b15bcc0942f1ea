/*
 * Holds the application status item that the call UI shows: a pushed XML status object, its text,
 * a counting timer and one image. initialize() registers queue proxies so that a clear URI reaches
 * uriFired and the two XML status types reach xmlPushed. A raw-data status object becomes an image
 * at once. A file status object starts an HTTP fetch, and its reply in httpRsp or httpAuth
 * replaces the image list with the loaded PNG or a default icon. The view reads getVisible,
 * getXmlTitle, getTimer and getImages, while getTimer and oneSecTick share _timerOrigin and
 * _oneSecTick, so the timer restarts whenever new content arrives.
 */
package cip.callui;

import cip.http.HttpClientConnection;
import cip.http.HttpClientResponse;
import cip.http.HttpTask;
import cip.http.IHttpClientListener;
import cip.http.IRevocableHttpRequestor;
import cip.logger.Level;
import cip.push.IUriListener;
import cip.push.IXmlListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.push.XmlRegistryEntry;
import cip.qt.QtProvider;
import cip.srvc.FileGraphicItem;
import cip.srvc.XsiGraphicItem;
import cip.xml.HexByteArrayValue;
import cip.xml.XmlDocument;
import cip.xml.XmlGraphicItem;
import cip.xml.XmlParserException;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;

import java.util.Vector;

public class AppStatusModel implements IHttpClientListener, IRevocableHttpRequestor, IUriListener, IXmlListener {
    /**
     * Static, so the proxies are shared by every instance; dispose() sets both to null.
     */
    private static IUriListener.Proxy uriListenerProxy;
    private static IXmlListener.Proxy xmlListenerProxy;
    private IHttpClientListener.Proxy httpEventProxy = null;
    private IRevocableHttpRequestor.Proxy httpRevokeProxy = null;
    private HttpClientConnection httpConnection = null;
    private CallUiModel _callUiModel;
    /**
     * Wall-clock milliseconds from which the shown timer counts, or -1 when no count is running.
     * getTimer sets it from the XML timer, and new content or a clear resets it to -1.
     */
    private long _timerOrigin = -1L;
    /**
     * While true, getVisible returns false and getTimer and getXmlTitle return "". clearAppStatus
     * and dispose set it, and xmlPushed resets it.
     */
    private boolean _view_clear = false;
    private boolean _initialized = false;
    /**
     * False until the first tick after new content. While false, getTimer rebuilds the origin from
     * the XML timer; after a tick it counts on from the stored origin.
     */
    private boolean _oneSecTick = false;
    /**
     * Graphic items read by the view; every path here that refills it leaves exactly one item.
     */
    private Vector images = new Vector();
    private XmlDocument _xmlDocument;
    private int _activeSessionCount = 0;
    /**
     * Bounds passed to isValidImage; a fetched PNG that QtProvider rejects against them is
     * replaced by the default icon.
     */
    private static final int IMAGE_MAX_WIDTH = 414;
    private static final int IMAGE_MAX_HEIGHT = 70;
    /**
     * Owns the downloaded image file, which is deleted before each response is processed, when the
     * image is rejected, and in dispose().
     */
    private final FileGraphicItem graphicFileItem = new FileGraphicItem();
    public static final int HALF_SECOND = 500;
    public static final int ONE_SECOND = 1000;
    public static final int ONE_MINUTE = 60000;
    public static final int ONE_HOUR = 3600000;
    public static final int ONE_DAY = 86400000;

    /**
     * After this, initialize() must run again before the model is used, because update()
     * dereferences _callUiModel, which is now null.
     */
    public void dispose() {
        this.graphicFileItem.deleteImageFile();
        uriListenerProxy = null;
        xmlListenerProxy = null;
        this.httpEventProxy = null;
        this.httpRevokeProxy = null;
        this.httpConnection = null;
        this._xmlDocument = null;
        this._view_clear = true;
        this.images.clear();
        this._callUiModel = null;
        this._initialized = false;
        this._oneSecTick = false;
    }

    /**
     * Must run before any push or tick arrives. The proxies come from CallUiModel's queue manager,
     * so URI and XML deliveries reach this object through dispatchers. The registry entries are
     * constructed here and not kept.
     */
    public void initialize() {
        this._callUiModel = CallUi.getCallUIModel();
        uriListenerProxy = (IUriListener.Proxy) this._callUiModel.getApplicationProxy().getQueueManager().createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
        new UriRegistryEntry(uriListenerProxy, "Init:AppStatus");
        xmlListenerProxy = (IXmlListener.Proxy) this._callUiModel.getApplicationProxy().getQueueManager().createProxy(new IXmlListener.Dispatcher(this), IXmlListener.FAMILY);
        new XmlRegistryEntry(xmlListenerProxy, XmlStatusObject.class);
        new XmlRegistryEntry(xmlListenerProxy, XmlStatusFileObject.class);
    }

    /**
     * Setting the flag first switches getTimer to count from the stored origin. Once an origin
     * exists, each tick asks CallUiModel to redraw the elapsed time.
     */
    public void oneSecTick() {
        this._oneSecTick = true;
        if (this._timerOrigin != -1) {
            this._callUiModel.updateAppStsInfo();
        }
    }

    /**
     * Moves the origin by the same offset as the clock, so the elapsed time stays continuous. For
     * example, a +5000 ms shift raises both the origin and the current time by 5000, which leaves
     * the difference unchanged.
     */
    public void timeShifted(long offSet) {
        if (offSet != 0 && this._timerOrigin != -1) {
            this._timerOrigin += offSet;
        }
    }

    public void setImages(Vector newImages) {
        this.images = newImages;
    }

    public Vector getImages() {
        return this.images;
    }

    public void listRefiltered(int count) {
        this._activeSessionCount = count;
        if (this._xmlDocument != null) {
        }
    }

    /**
     * Any URI delivered here clears the status and is acknowledged with "Success".
     */
    public void uriFired(String uri, PendingElement pendingElement) {
        clearAppStatus();
        pendingElement.addUriResponse(uri, "Success", 0);
    }

    /**
     * Does nothing when no document is held, so a repeated clear does not refresh the view again.
     */
    public void clearAppStatus() {
        if (this._xmlDocument != null) {
            this._xmlDocument = null;
            this._view_clear = true;
            this._timerOrigin = -1;
            this._oneSecTick = false;
            this.images.clear();
            update();
        }
    }

    /**
     * The appId is ignored, and the call behaves like the two-argument form.
     */
    public void uriFired(String servicePoint, int appId, PendingElement pendingElement) {
        uriFired(servicePoint, pendingElement);
    }

    /**
     * Dispatch uses exact classes (getClass() ==), so a subclass of either status type matches
     * neither branch and is only acknowledged. The acknowledgement is sent before any HTTP fetch
     * completes.
     */
    public void xmlPushed(XmlDocument xmlDoc, PendingElement pendingElement) {
        debug("AppStatusModel.xmlPushed(), enter");
        this._oneSecTick = false;
        this._timerOrigin = -1;
        this._view_clear = false;
        if (xmlDoc.getClass() == XmlStatusObject.class) {
            this._xmlDocument = xmlDoc;
            XmlGraphicItem xmlImage = null;
            try {
                // Builds a bitmap from the document's width, height, depth and raw data. A parse
                // failure leaves xmlImage null.
                xmlImage = new XmlGraphicItem(((XmlStatusObject) this._xmlDocument).getWidth(), ((XmlStatusObject) this._xmlDocument).getHeight(), ((XmlStatusObject) this._xmlDocument).getDepth(), ((XmlStatusObject) this._xmlDocument).getData());
            } catch (XmlParserException e) {
                // invalid raw image data; the default image is shown below
            }
            this.images.clear();
            if (xmlImage == null) {
                // Default icon placed at 0,0 with zero size and no inline data.
                XsiGraphicItem graphicItem = new XsiGraphicItem("qrc:/Icon-Library/Others/xsi-default-image-bold.svg", 0, 0, 0, 0, 0, null, -1);
                this.images.add(graphicItem);
                notice("AppStatusImageInvalidRawImage", "the image data in the CiscoIPPhoneStatus object is invalid");
            } else {
                // The bitmap is hex-encoded so that XsiGraphicItem carries it as a string,
                // together with the document's position and dimensions.
                String s = HexByteArrayValue.encode(xmlImage.bitStream);
                debug("AppStatusModel.xmlPushed(), generated image from rawdata");
                this.images.add(new XsiGraphicItem(null, ((XmlStatusObject) this._xmlDocument).getLocationX(), ((XmlStatusObject) this._xmlDocument).getLocationY(), ((XmlStatusObject) this._xmlDocument).getWidth(), ((XmlStatusObject) this._xmlDocument).getHeight(), ((XmlStatusObject) this._xmlDocument).getDepth(), s, -1));
            }
            setImages(this.images);
            update();
        } else if (xmlDoc.getClass() == XmlStatusFileObject.class) {
            String imageUrl = ((XmlStatusFileObject) xmlDoc).getUrl();
            this._xmlDocument = xmlDoc;
            debug("AppStatusModel.xmlPushed(), processing XmlStatusFileObject, image URL = " + imageUrl);
            // The proxies and the connection are created lazily on the first file push and reused
            // afterwards. connectionRevoked() drops the connection, so the next push obtains a new
            // one.
            if (this.httpEventProxy == null) {
                this.httpEventProxy = (IHttpClientListener.Proxy) this._callUiModel.getApplicationProxy().getQueueManager().createProxy(new IHttpClientListener.Dispatcher(this), IHttpClientListener.FAMILY);
            }
            if (this.httpRevokeProxy == null) {
                this.httpRevokeProxy = (IRevocableHttpRequestor.Proxy) this._callUiModel.getApplicationProxy().getQueueManager().createProxy(new IRevocableHttpRequestor.Dispatcher(this), IRevocableHttpRequestor.FAMILY);
            }
            if (this.httpConnection == null) {
                this.httpConnection = HttpTask.getClientConnection(this.httpRevokeProxy);
            }
            // Without a connection no request is sent, and the image list keeps its previous
            // content until another push arrives.
            if (this.httpConnection != null) {
                this.httpConnection.registerRequest(this.httpEventProxy, 0, imageUrl);
            }
        }
        pendingElement.addUriResponse(xmlDoc.toString(), "SUCCESS", 0);
    }

    public void httpFailed(int cookie) {
    }

    /**
     * The position comes from the document's optional X and Y, and stays -1 for any coordinate
     * that is absent. A PNG that fails validation is deleted and replaced by the default icon. A
     * response that is not a PNG logs a notice and uses the icon.
     */
    public void httpRsp(HttpClientResponse rsp) {
        this._oneSecTick = false;
        this._timerOrigin = -1;
        debug("AppStatus.httpRsp");
        int tempLocX = -1;
        int tempLocY = -1;
        if (this._xmlDocument != null) {
            if (this._xmlDocument instanceof XmlStatusFileObject) {
                if (((XmlStatusFileObject) this._xmlDocument).hasLocationX()) {
                    tempLocX = ((XmlStatusFileObject) this._xmlDocument).getLocationX();
                }
                if (((XmlStatusFileObject) this._xmlDocument).hasLocationY()) {
                    tempLocY = ((XmlStatusFileObject) this._xmlDocument).getLocationY();
                }
            } else if (this._xmlDocument instanceof XmlStatusObject) {
                if (((XmlStatusObject) this._xmlDocument).hasLocationX()) {
                    tempLocX = ((XmlStatusObject) this._xmlDocument).getLocationX();
                }
                if (((XmlStatusObject) this._xmlDocument).hasLocationY()) {
                    tempLocY = ((XmlStatusObject) this._xmlDocument).getLocationY();
                }
            }
        }
        String temp;
        // The previous download is removed before the new response is written, so at most one
        // image file is held.
        this.graphicFileItem.deleteImageFile();
        if (this.graphicFileItem.processPngFile(rsp)) {
            temp = this.graphicFileItem.getValidImageFile();
            if (!isValidImage(temp, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT)) {
                temp = "qrc:/Icon-Library/Others/xsi-default-image-bold.svg";
                this.graphicFileItem.deleteImageFile();
            }
        } else {
            if (this._xmlDocument instanceof XmlStatusFileObject) {
                notice("AppStatusImageInvalidPNG", "image refered to by " + ((XmlStatusFileObject) this._xmlDocument).getUrl() + " is not a valid .png file");
            }
            temp = "qrc:/Icon-Library/Others/xsi-default-image-bold.svg";
        }
        // The item refers to the file or icon by path, with zero size and depth and no inline
        // data.
        XsiGraphicItem graphicItem = new XsiGraphicItem(temp, tempLocX, tempLocY, 0, 0, 0, null, -1);
        this.images.clear();
        this.images.add(graphicItem);
        setImages(this.images);
        update();
    }

    /**
     * No credentials are tried; the default icon is shown at 0,0 and a notice is logged for file
     * documents.
     */
    public void httpAuth(HttpClientResponse response) {
        this._oneSecTick = false;
        this._timerOrigin = -1;
        if (this._xmlDocument instanceof XmlStatusFileObject) {
            notice("AppStatusImageAuth", "image refered to by " + ((XmlStatusFileObject) this._xmlDocument).getUrl() + " requires authentication");
        }
        XsiGraphicItem graphicItem = new XsiGraphicItem("qrc:/Icon-Library/Others/xsi-default-image-bold.svg", 0, 0, 0, 0, 0, null, -1);
        this.images.clear();
        this.images.add(graphicItem);
        setImages(this.images);
        update();
    }

    public void httpRefresh() {
    }

    public void connectionRevoked() {
        if (this.httpConnection != null) {
            this.httpConnection.closeConnection();
            this.httpConnection = null;
        }
    }

    /**
     * Returns false until the first update(), and again after a clear or dispose().
     */
    public boolean getVisible() {
        if (this._view_clear) {
            return false;
        }
        return this._initialized;
    }

    /**
     * Returns null when no document is held or it is neither status type, and "" while cleared.
     */
    public String getXmlTitle() {
        if (this._view_clear) {
            return "";
        }
        String title = null;
        if (this._xmlDocument != null) {
            if (this._xmlDocument instanceof XmlStatusFileObject) {
                title = ((XmlStatusFileObject) this._xmlDocument).getText();
            } else if (this._xmlDocument instanceof XmlStatusObject) {
                title = ((XmlStatusObject) this._xmlDocument).getText();
            }
        }
        return title;
    }

    /**
     * Returns the timer in seconds from the document, or -1 when absent. A timer of 0 also yields
     * -1, so it shows no count.
     */
    public int getXmlTimer() {
        int timer = -1;
        if (this._xmlDocument != null) {
            if (this._xmlDocument instanceof XmlStatusFileObject) {
                if (((XmlStatusFileObject) this._xmlDocument).hasTimer()) {
                    timer = ((XmlStatusFileObject) this._xmlDocument).getTimer();
                }
            } else if (this._xmlDocument instanceof XmlStatusObject) {
                if (((XmlStatusObject) this._xmlDocument).hasTimer()) {
                    timer = ((XmlStatusObject) this._xmlDocument).getTimer();
                }
            }
        }
        if (timer == 0) {
            return -1;
        }
        return timer;
    }

    /**
     * The first call after new content back-dates the origin by the XML timer. For example, timer
     * 90 at time T gives origin T-90000 and "01:30". Once a tick has arrived, later calls count on
     * from that origin.
     */
    public String getTimer() {
        if (this._view_clear) {
            return "";
        }
        if (this._oneSecTick) {
            if (this._timerOrigin != -1) {
                return getDuration(this._timerOrigin, System.currentTimeMillis(), true);
            }
            return "";
        }
        int timer = getXmlTimer();
        if (timer == -1) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        this._timerOrigin = currentTime - ((long) (timer * 1000));
        return getDuration(this._timerOrigin, currentTime, true);
    }

    /**
     * Truncates the difference to whole seconds (for example, 1999 ms becomes 1000). The flag is
     * passed through as hideSec.
     */
    public static String getDuration(long startTime, long currentTime, boolean countInSecUnit) {
        if (countInSecUnit) {
            return formatDurationString(((currentTime - startTime) / 1000) * 1000, true);
        }
        return formatDurationString(((currentTime - startTime) / 1000) * 1000, false);
    }

    /**
     * Under one hour the format is "MM:SS". From 1 to 99 hours it is "HH:MM", plus ":SS" unless
     * hideSec is set; for example, 3725000 ms gives h=1, m=2, s=5, so "01:02" or "01:02:05". Above
     * 99 hours it is h followed by "+". hideSec only affects the hours form.
     */
    public static String formatDurationString(long duration, boolean hideSec) {
        boolean toHideSec = hideSec;
        long l = duration;
        StringBuffer stringBuffer = new StringBuffer();
        long h = l / 3600000;
        long l2 = l - (3600000 * h);
        long m = l2 / 60000;
        long s = (l2 - (60000 * m)) / 1000;
        if (h > 0 && h <= 99) {
            if (h < 10) {
                stringBuffer.append("0" + h);
            } else {
                stringBuffer.append(h);
            }
            if (m < 10) {
                stringBuffer.append(":0" + m);
            } else {
                stringBuffer.append(":" + m);
            }
            if (!toHideSec) {
                if (s < 10) {
                    stringBuffer.append(":0" + s);
                } else {
                    stringBuffer.append(":" + s);
                }
            }
        } else if (h > 99) {
            stringBuffer.append(h + "+");
        } else {
            if (m <= 0 || m >= 10) {
                if (m >= 10) {
                    stringBuffer.append(m);
                } else {
                    stringBuffer.append("00");
                }
            } else {
                stringBuffer.append("0" + m);
            }
            if (s < 10) {
                stringBuffer.append(":0" + s);
            } else {
                stringBuffer.append(":" + s);
            }
        }
        return stringBuffer.toString();
    }

    private void debug(String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", msg);
        }
    }

    private void notice(String key, String msg) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(getClass().getName(), key, msg);
        }
    }

    /**
     * Marks the model initialized so getVisible can return true, then asks CallUiModel to refresh.
     */
    public void update() {
        this._initialized = true;
        this._callUiModel.updateAppStsInfo();
    }

    private boolean isValidImage(String fileName, int maxWidth, int maxHeight) {
        return QtProvider.isValidImage(fileName, maxWidth, maxHeight);
    }

    public boolean isInitialized() {
        return this._initialized;
    }
}
