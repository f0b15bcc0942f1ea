/*
 * Serves a device's diagnostic web pages and a small admin area over a micro HTTP framework. doGet
 * answers either with an XML snapshot chosen by the "adapterX" parameter or with a full HTML page
 * chosen by "adapter": a header, a navigation menu and a content table filled from native
 * statistics properties. doPost handles admin login, certificate install, upload and removal,
 * restart and date/time changes, and prints the same frame around a content fragment built by the
 * chosen branch. Multipart POST bodies are read twice. The first pass only checks the CSRF token;
 * the second, after the stream is reset, copies form fields and uploaded files into instance
 * fields that doPost clears at the start of every call. Failed logins are counted per remote IP in
 * a static table that a background thread prunes.
 */
package cip.webdiag;

import cip.base.HeadsetHelper;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.WlanFeatureConfig;
import cip.edge.HEdgeProvider;
import cip.headset.HeadsetController;
import cip.http.HttpDefs;
import cip.http.HttpMicroServlet;
import cip.http.HttpMicroServletRequest;
import cip.http.HttpMicroServletResponse;
import cip.http.HttpSession;
import cip.http.HttpTask;
import cip.http.NativeHttpTask;
import cip.http.TraceDefaults;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.io.FileWriter;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.NativeStreamingStatProperty;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.NativeConsoleLogProperty;
import cip.props.NativeCoreDumpProperty;
import cip.props.NativeDevInfoProperty;
import cip.props.NativeEthernetInfoProperty;
import cip.props.NativeMfgCertProperty;
import cip.props.NativePortInfoProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.prt.PRTStateProperty;
import cip.prt.ProblemReportingTool;
import cip.sec.ISecurity;
import cip.sec.WlanCertificate;
import cip.sec.WlanMFGCertificate;
import cip.sec.WlanRootCertificate;
import cip.sec.WlanUserCertificate;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;
import cip.util.JarFileUtil;
import cip.util.StringUtil;
import cip.xml.XmlFrameable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.fileupload.ParameterParser;

public class ServiceabilityServlet extends HttpMicroServlet {
    /**
     * Property manager fetched once per servlet instance; getProperty goes through it and turns
     * lookup failures into null.
     */
    private PropertyManagerServices prop = SystemManager.getPropertyManager();
    private final String LOGO_FILE_NAME = "Logo.png";
    private final String STYLE_FILE_NAME = "style.css";
    private final String JS_FILE_NAME = "logic.js";
    /**
     * Directory that doGet copies the stylesheet and script from when they are missing from the
     * served web filesystem; the logo comes from a jar resource instead.
     */
    private final String WWW_SOURCE_DIR = "/etc/www/";
    /**
     * Password accepted in place of the stored admin password, but only while HttpTask reports the
     * device as out-of-box or factory reset.
     */
    private final String FACTORY_RESET_DEFAULT_PW = "Acme";

    // These are the certificate install and save locations, one for rootca one for usercert
    private final String ROOTCA_PATH = "/usr/local/wifi/rootca/ca.crt.up";
    /**
     * parseHeader writes the raw bytes of each upload to one of these two paths, and the upload
     * branch of doPost deletes the file again when verification or storage fails.
     */
    private final String USERCA_PATH = "/usr/local/wifi/usercert/userca.p12.up";

    // These data elements are how we keep track of the multi part form data
    // from both
    // the root certificate installation and user certificate installation forms
    // on the button type of upload webpage
    private String rootca = null;
    /**
     * Name of the user certificate file as the browser sent it, used in result messages. Once it
     * is set, parseFormResults takes the body of the next part as certPassword.
     */
    private String usercert = null;
    /**
     * Path that the most recent upload was written to, either ROOTCA_PATH or USERCA_PATH.
     * Verification and deletion in doPost act on this path for both certificate kinds.
     */
    private String usercertFileName = null;
    /**
     * Password for the uploaded PKCS#12 file, taken from whichever multipart part follows the user
     * certificate part, whatever that part's field name is.
     */
    private String certPassword = null;

    // These data elements are how we keep track of the user supplied login
    // credentials
    // from the login form on the auth webpage
    private String username = null;
    /**
     * Password typed into the login form, compared in doPost either with the factory default or
     * with the decrypted stored admin password.
     */
    private String userPassword = null;

    // The CSRF Token
    private String CSRFToken = null;
    /**
     * Field name used to find the token in URL-encoded bodies. It must match the hidden input name
     * written into every form this servlet generates.
     */
    private String CSRFName = "CSRFToken";

    // This will handle, track, and map, auth failure attempts and lock-out times
    private static Hashtable connAuthMap = new Hashtable();
    /**
     * A remote IP becomes blocked on its fifth failed login, as long as each failure comes within
     * LOCK_AUTH_TIME_MS of the one before it.
     */
    private static final int MAX_AUTH_FAILURE = 5;
    // 5 minutes grace window given for the user to log back in after failing
    // authentication too many times
    private static final long LOCK_AUTH_TIME_MS = 300000;
    // 30 minutes session idle time
    private final static int IDLE_SESSION_REFRESH_TIME_SEC = 1800;

    // Tracks whether a problem report is being generated
    private boolean prtDoing = false;

    static {
        // Runs once per class load, not once per servlet instance, so a single pruner thread
        // serves the shared static connAuthMap. The thread keeps looping until it is interrupted.
        Thread t = new Thread(new AuthPruner());
        t.start();
    }

    /**
     * Records one failed login for remoteIP. The first failure creates the entry, and the insert
     * is made under the map lock that AuthPruner holds while it iterates. The counter itself is
     * bumped outside that lock.
     */
    private static void incrAuthFailure(final String remoteIP) {
        ConnectionAuthInfo connAuthInfo = (ConnectionAuthInfo) connAuthMap.get(remoteIP);

        // this is the first failure by this remote IP
        if (connAuthInfo == null) {
            connAuthInfo = new ConnectionAuthInfo();

            synchronized (connAuthMap) {
                connAuthMap.put(remoteIP, connAuthInfo);
            }
        }

        // incrementAuthFailure first clears an expired window, so a failure long after the
        // previous ones starts counting again from one.
        connAuthInfo.incrementAuthFailure();
    }

    /**
     * An IP with no entry is never blocked. For a known IP the check may also clear an expired
     * block as a side effect, before it reports.
     */
    private static boolean isIPBlocked(final String remoteIP) {
        ConnectionAuthInfo connAuthInfo = (ConnectionAuthInfo) connAuthMap.get(remoteIP);
        if (connAuthInfo == null) {
            return false;
        }

        return connAuthInfo.isBlocked();
    }

    /**
     * Characters replaced by HTML entities before untrusted values are placed into table cells.
     * Keys are boxed Character objects, so lookups must also use Character.valueOf.
     */
    private static final HashMap XssEscapeMap;
    static {
        XssEscapeMap = new HashMap();
        XssEscapeMap.put(Character.valueOf('"'), "&quot;");
        XssEscapeMap.put(Character.valueOf('<'), "&lt;");
        XssEscapeMap.put(Character.valueOf('>'), "&gt;");
        XssEscapeMap.put(Character.valueOf('&'), "&amp;");
        XssEscapeMap.put(Character.valueOf('\''), "&#x27;");
        XssEscapeMap.put(Character.valueOf('/'), "&#x2F;");
        XssEscapeMap.put(Character.valueOf('='), "&#x3D;");
        XssEscapeMap.put(Character.valueOf('-'), "&#x2D;");
        XssEscapeMap.put(Character.valueOf((char) 160), "&nbsp;");
    }

    /**
     * Escapes a value for HTML output and returns "" for null. Mapped characters become their
     * entity, other characters above 0x7F become decimal references, and the rest are copied as
     * they are. Example: "a<b" gives "a&lt;b", and the character with code 233 gives "&#233;".
     * Code 160 is in the map, so it becomes "&nbsp;" and not "&#160;".
     */
    private static String XssEscapeStr(String inString) {
        if (inString == null)
            return "";

        Character cur;
        int k, len = inString.length();
        String curValue;
        StringBuffer buf = new StringBuffer("");

        for (k = 0; k < len; ++k) {
            cur = Character.valueOf(inString.charAt(k));

            if ((curValue = (String) XssEscapeMap.get(cur)) == null) {
                if (cur.charValue() > 0x7F)
                    buf.append("&#" + Integer.toString(cur.charValue(), 10) + ';');
                else
                    buf.append(cur.charValue());
            }
            else
                buf.append(curValue);
        }
        return buf.toString();
    }

    /**
     * Returns null when the manager throws PropertyException and logs the name at INFO level, so
     * callers must be ready for null as well as for an unexpected Property subtype.
     */
    private Property getProperty(String propertyName) {
        Property property = null;

        try {
            property = prop.getProperty(propertyName);
        }
        catch (PropertyException pe) {
            if (TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Failed to get property: " + propertyName);
        }

        return property;
    }

    /**
     * Builds the right-aligned login/logout paragraph for editable pages. A missing, not-logged-in
     * or expired session gets a link to adapter=login; otherwise the signed-in phrase is shown
     * with the user name and a link to adapter=logout. Both links are rooted at the request
     * context path.
     */
    private String getLoggedInStatus(HttpMicroServletRequest req) {
        StringBuffer buf = new StringBuffer();
        HttpSession session = req.getSession();

        if (session == null || !session.isLoggedIn() || session.isExpired()) {
            buf.append("<p ALIGN=right class=\"login\"><a href=\"" + req.getContextPath() + "/Serviceability?adapter="
                    + "login" + "\">" + PhraseTags.getPhraseText(1483) + "</a></p>");
        }
        else {
            String logoutStr = "<a href=\"" + req.getContextPath() + "/Serviceability?adapter=" + "logout" + "\">"
                    + PhraseTags.getPhraseText(4513) + "</a>";
            buf.append("<p ALIGN=right class=\"login\">" + PhraseTags.USR_SIGNED_IN_AS.toString(session.getUsername(), logoutStr)
                    + "</p>");
        }

        return buf.toString();
    }

    /**
     * Handles every GET. It first makes sure the logo, stylesheet and script exist in the web
     * filesystem, then branches: "adapterX" produces XML, anything else produces an HTML page. An
     * editable page falls back to the login page when the user is not logged in. A non-editable
     * request without an adapter shows device information.
     */
    public void doGet(HttpMicroServletRequest req, HttpMicroServletResponse resp) {
        InputStream is1 = null;
        // Opening and closing a FileInputStream is only an existence probe. A
        // FileNotFoundException is what triggers copying the logo out of the jar, so it is not an
        // error path.
        String filePath1 = FileSystem.WWW_FILESYSTEM + LOGO_FILE_NAME;
        try {
            is1 = new FileInputStream(FileSystem.getActualPath(filePath1));
            is1.close();
            is1 = null;
        }
        catch (FileNotFoundException exc) {
            JarFileUtil.getSingleton().copyResourceToFile(filePath1, "/resources/images/web/" + LOGO_FILE_NAME);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (is1 != null) {
                    is1.close();
                }
                is1 = null;
            }
            catch (IOException e) {

            }
        }

        InputStream is2 = null;
        String filePath2 = FileSystem.WWW_FILESYSTEM + STYLE_FILE_NAME;
        try {
            // Same probe for the stylesheet; when it is missing, it is copied from WWW_SOURCE_DIR
            // rather than from the jar.
            is2 = new FileInputStream(FileSystem.getActualPath(filePath2));
            is2.close();
            is2 = null;
        }
        catch (FileNotFoundException exc) {
            try {
                FileUtil.fileCopy(WWW_SOURCE_DIR + STYLE_FILE_NAME, filePath2);
            }
            catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (is2 != null) {
                    is2.close();
                }
                is2 = null;
            }
            catch (IOException e) {

            }
        }

        InputStream is3 = null;
        String filePath3 = FileSystem.WWW_FILESYSTEM + JS_FILE_NAME;
        try {
            // Same probe for the script, also copied from WWW_SOURCE_DIR when missing.
            is3 = new FileInputStream(FileSystem.getActualPath(filePath3));
            is3.close();
            is3 = null;
        }
        catch (FileNotFoundException exc) {
            try {
                FileUtil.fileCopy(WWW_SOURCE_DIR + JS_FILE_NAME, filePath3);
            }
            catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (is3 != null) {
                    is3.close();
                }
                is3 = null;
            }
            catch (IOException e) {

            }
        }

        // Name of the HTML page to render. It may be replaced below by "login" or by the
        // device-information default.
        String adapter = req.getParameter("adapter");

        // XML request type
        String adapterX = req.getParameter("adapterX");

        FileWriter writer = resp.getFileWriter();

        // xml document-type request are queried with
        // Serviceability?adapterX=circuit.localmedia
        // adapter == null and adapterX == null means to send the full web page
        if (adapterX != null) {

            // Used only in the XML branch; both writers come from the same response.
            FileWriter xmlWriter = resp.getFileWriter();

            // may be overwritten, if overwritten,
            // should be xml document
            resp.setContentType(HttpDefs.eRpDataTypeXml);

            // Stays null when nothing matches. For example, "device.statistics.port.access" on a
            // device without a PC port leaves it null, and the response is an empty body with the
            // XML content type.
            XmlFrameable xml = null;
            if (adapterX.equals("device.statistics.device"))
                xml = new NativeDevInfoProperty();
            else if (adapterX.equals("device.statistics.ethernet")) {
                NativeEthernetInfoProperty ethernet = new NativeEthernetInfoProperty();
                // The ethernet and port snapshots are refreshed with update() before they are
                // serialized.
                ethernet.update();
                xml = ethernet;
            }

            else if (adapterX.equals("device.statistics.configuration"))
                xml = new NetConfig();

            else if (adapterX.equals("device.statistics.port.access")) {
                if (DeviceNetworkCapabilities.hasPCPort()) {
                    NativePortInfoProperty access = new NativePortInfoProperty(4);
                    access.update();
                    xml = access;
                }
            }
            else if (adapterX.equals("device.statistics.port.network")) {
                NativePortInfoProperty network = new NativePortInfoProperty(5);
                network.update();
                xml = network;
            }

            else if (adapterX.equals("device.statistics.streaming.0"))
                xml = new NativeStreamingStatProperty(0);
            else if (adapterX.equals("device.statistics.streaming.1"))
                xml = new NativeStreamingStatProperty(1);
            else if (adapterX.equals("device.statistics.streaming.2"))
                xml = new NativeStreamingStatProperty(2);
            else if (adapterX.equals("device.statistics.streaming.3"))
                xml = new NativeStreamingStatProperty(3);
            else if (adapterX.equals("device.statistics.streaming.4"))
                xml = new NativeStreamingStatProperty(4);

            else {
                // Any other adapterX is treated as a property name, and output is written only
                // when that property is a StatusProperty. Unknown names and other property types
                // produce an empty body.
                Property property = getProperty(adapterX);

                if (property instanceof StatusProperty)
                    xmlWriter.print(((StatusProperty) property).xmlToString());
            }

            if (xml != null)
                xml.toXml(xmlWriter);
        }
        else {
            // page, not adapter, decides what is rendered from here on, because the login redirect
            // and the default below may overwrite it.
            String page = adapter;
            // Both casts assume the properties exist with these exact types; the charset ends up
            // in the Content-Type meta tag of the page.
            boolean encoding = ((BooleanProperty) SystemManager.getPropertyManager()
                    .getProperty("device.callagent.unicodesupported")).getValue();
            // Use utf-8 when unicode is supported, otherwise the user locale's character set
            String charset = encoding ? "utf-8" : ((StringProperty) StringProperty
                    .getProperty("device.settings.config.localization.userlocale.charset")).getValue();
            StringBuffer b = new StringBuffer("");
            String title = " ";
            String[] propertyNames = null;

            // Try to grab our (possibly) newly created session from the request
            HttpSession session = req.getSession(true);

            // Editable pages require a login; send the login page to users
            // who have not logged in yet
            if (req.isRequestForEditablePage()) {
                // A null session means the framework could not create one. Editable pages cannot
                // be served without one, so the request ends with status 500 and a plain text
                // body.
                if (session == null) {
                    error("Failed to create a new session");

                    FileWriter errorWriter = resp.getFileWriter();
                    if (errorWriter != null)
                        errorWriter.print("500 Internal Server Error.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(500);
                    return;
                }
                else if (!session.isLoggedIn()) {
                    debug("The user hasn't logged in yet, soft redirect to login page");
                    // The page is swapped for the login page, so a later POST of the login form
                    // goes through doPost's loginPost branch.
                    page = "login";
                }
            }
            else if (adapter == null) {
                // If this is not a request for a page that requires login, and
                // they
                // called the servlet without a specific URL content set, then
                // give them device info, by default
                page = "device.statistics.device";
            }

            // Take action based on request
            if (page.equals("device.huron.login")) {
                // Activation-code sign-in passes the "code" parameter to HEdgeProvider and prints
                // only the returned message, without the HTML frame. The early return skips the
                // status setting at the end of the method, so it sets the status here.
                notice("login huron from http-client get request");
                String code = req.getParameter("code");
                String msg = HEdgeProvider.getInstance().signInFromDebugshForEdgeWithActivationCode(code);
                writer.print(msg);
                resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                resp.setError(0);
                return;
            }
            else if (page.equals("device.statistics.device")) {
                title = PhraseTags.getPhraseText(486);
                // The labels come from getDeviceInfoWindowNames and are paired with device values
                // by position, so their order must follow the value order.
                propertyNames = getDeviceInfoWindowNames(DeviceOtherCapabilities.supportKEM());
            }
            else if (page.equals("device.statistics.configuration")) {
                title = PhraseTags.getPhraseText(356);
                propertyNames = new NetConfig().getPhrases();
            }
            else if ((page.equals("device.statistics.port.access") && DeviceNetworkCapabilities.hasPCPort())
                    || page.equals("device.statistics.port.network")) {
                title = PhraseTags.getPhraseText(510);
                // Forty labels for either port page; items 31 to 38 reuse four phrases, prefixed
                // "CDP " and then "LLDP ". Rendering stops at the shorter of this array and the
                // value array.
                propertyNames = new String[40];

                propertyNames[0] = PhraseTags.getPhraseText(262);
                propertyNames[1] = PhraseTags.getPhraseText(264);
                propertyNames[2] = PhraseTags.getPhraseText(265);
                propertyNames[3] = PhraseTags.getPhraseText(266);
                propertyNames[4] = PhraseTags.getPhraseText(267);
                propertyNames[5] = PhraseTags.getPhraseText(268);
                propertyNames[6] = PhraseTags.getPhraseText(269);
                propertyNames[7] = PhraseTags.getPhraseText(270);
                propertyNames[8] = PhraseTags.getPhraseText(271);
                propertyNames[9] = PhraseTags.getPhraseText(272);
                propertyNames[10] = PhraseTags.getPhraseText(273);
                propertyNames[11] = PhraseTags.getPhraseText(274);
                propertyNames[12] = PhraseTags.getPhraseText(275);
                propertyNames[13] = PhraseTags.getPhraseText(276);
                propertyNames[14] = PhraseTags.getPhraseText(277);
                propertyNames[15] = PhraseTags.getPhraseText(278);
                propertyNames[16] = PhraseTags.getPhraseText(280);
                propertyNames[17] = PhraseTags.getPhraseText(281);
                propertyNames[18] = PhraseTags.getPhraseText(282);
                propertyNames[19] = PhraseTags.getPhraseText(283);
                propertyNames[20] = PhraseTags.getPhraseText(301);
                propertyNames[21] = PhraseTags.getPhraseText(286);
                propertyNames[22] = PhraseTags.getPhraseText(287);
                propertyNames[23] = PhraseTags.getPhraseText(288);
                propertyNames[24] = PhraseTags.getPhraseText(958);
                propertyNames[25] = PhraseTags.getPhraseText(957);
                propertyNames[26] = PhraseTags.getPhraseText(956);
                propertyNames[27] = PhraseTags.getPhraseText(955);
                propertyNames[28] = PhraseTags.getPhraseText(954);
                propertyNames[29] = PhraseTags.getPhraseText(953);
                propertyNames[30] = PhraseTags.getPhraseText(952);
                propertyNames[31] = "CDP " + PhraseTags.getPhraseText(707);
                propertyNames[32] = "CDP " + PhraseTags.getPhraseText(708);
                propertyNames[33] = "CDP " + PhraseTags.getPhraseText(714);
                propertyNames[34] = "CDP " + PhraseTags.getPhraseText(709);

                propertyNames[35] = "LLDP " + PhraseTags.getPhraseText(707);
                propertyNames[36] = "LLDP " + PhraseTags.getPhraseText(708);
                propertyNames[37] = "LLDP " + PhraseTags.getPhraseText(714);
                propertyNames[38] = "LLDP " + PhraseTags.getPhraseText(709);
                propertyNames[39] = PhraseTags.getPhraseText(510);

            }
            else if (page.equals("device.statistics.ethernet")) {
                title = PhraseTags.getPhraseText(509);

                // Nine labels for the ethernet page, paired by position with
                // NativeEthernetInfoProperty values.
                propertyNames = new String[9];

                propertyNames[0] = PhraseTags.getPhraseText(298);
                propertyNames[1] = PhraseTags.getPhraseText(287);
                propertyNames[2] = PhraseTags.getPhraseText(288);
                propertyNames[3] = PhraseTags.getPhraseText(856);
                propertyNames[4] = PhraseTags.getPhraseText(305);
                propertyNames[5] = PhraseTags.getPhraseText(267);
                propertyNames[6] = PhraseTags.getPhraseText(266);
                propertyNames[7] = PhraseTags.getPhraseText(268);
                propertyNames[8] = PhraseTags.getPhraseText(740);
            }
            else if (page.equals("device.statistics.streaming.0") || page.equals("device.statistics.streaming.1")
                    || page.equals("device.statistics.streaming.2") || page.equals("device.statistics.streaming.3")
                    || page.equals("device.statistics.streaming.4")) {
                title = PhraseTags.getPhraseText(490);
                // One label list is shared by all five streaming pages; only the stream index
                // passed to NativeStreamingStatProperty differs.
                propertyNames = new String[] { PhraseTags.getPhraseText(234), PhraseTags.getPhraseText(235),
                        PhraseTags.getPhraseText(239), PhraseTags.getPhraseText(891), PhraseTags.getPhraseText(202),
                        PhraseTags.getPhraseText(242), PhraseTags.getPhraseText(243), PhraseTags.getPhraseText(744),
                        PhraseTags.getPhraseText(892), PhraseTags.getPhraseText(893), PhraseTags.getPhraseText(248),
                        PhraseTags.getPhraseText(747), PhraseTags.getPhraseText(743), PhraseTags.getPhraseText(894),
                        PhraseTags.getPhraseText(895), PhraseTags.getPhraseText(253), PhraseTags.getPhraseText(254),
                        PhraseTags.getPhraseText(848), PhraseTags.getPhraseText(849), PhraseTags.getPhraseText(850),
                        PhraseTags.getPhraseText(851), PhraseTags.getPhraseText(852), PhraseTags.getPhraseText(890),
                        PhraseTags.getPhraseText(748), PhraseTags.getPhraseText(898), PhraseTags.getPhraseText(886),
                        PhraseTags.getPhraseText(887), PhraseTags.getPhraseText(897), PhraseTags.getPhraseText(749),
                        PhraseTags.getPhraseText(888), PhraseTags.getPhraseText(889), PhraseTags.getPhraseText(1522),
                        PhraseTags.getPhraseText(1523), PhraseTags.getPhraseText(4120), PhraseTags.getPhraseText(4121),
                        PhraseTags.getPhraseText(4122), PhraseTags.getPhraseText(4360), PhraseTags.getPhraseText(4123),
                        PhraseTags.getPhraseText(4124), PhraseTags.getPhraseText(4125), PhraseTags.getPhraseText(4126),
                        PhraseTags.getPhraseText(4127), PhraseTags.getPhraseText(4128), PhraseTags.getPhraseText(4361),
                        PhraseTags.getPhraseText(4129), PhraseTags.getPhraseText(4130), PhraseTags.getPhraseText(4131),
                        PhraseTags.getPhraseText(4132), PhraseTags.getPhraseText(4133), PhraseTags.getPhraseText(4134),
                        PhraseTags.getPhraseText(8331), PhraseTags.getPhraseText(8332), PhraseTags.getPhraseText(4135),
                        PhraseTags.getPhraseText(4136), PhraseTags.getPhraseText(4137), PhraseTags.getPhraseText(4138),
                        PhraseTags.getPhraseText(4139), PhraseTags.getPhraseText(4140), PhraseTags.getPhraseText(4497),
                        PhraseTags.getPhraseText(4498), PhraseTags.getPhraseText(4499), PhraseTags.getPhraseText(4500),
                        PhraseTags.getPhraseText(4501), PhraseTags.getPhraseText(4502), PhraseTags.getPhraseText(4503),
                        PhraseTags.getPhraseText(4504), PhraseTags.getPhraseText(4505), PhraseTags.getPhraseText(4506),
                        PhraseTags.getPhraseText(4507) };
            }
            else if (page.equals("device.statistics.consolelog") || page.equals("device.generate.prt")) {
                title = PhraseTags.getPhraseText(790);
                // A single blank label marks a page with one preformatted value. In the non-pair
                // rendering below a blank label produces no label cell, so the log text takes the
                // whole row.
                propertyNames = new String[1];
                propertyNames[0] = " ";
            }
            else if (page.equals("device.statistics.coredumps") || page.equals("device.statistics.generate.coredumps")
                    || page.equals("device.statistics.delete.coredumps")) {
                // The list, generate and delete adapters for core dumps all get the same title and
                // the same single blank label.
                title = PhraseTags.getPhraseText(791);
                propertyNames = new String[1];
                propertyNames[0] = " ";
            }
            else if (page.equals("device.settings.status.messages")) {
                // No labels are set, so propertyValues stays null and the content comes from the
                // StatusProperty fallback that looks up the page name.
                title = PhraseTags.getPhraseText(375);
            }
            else if (page.equals("device.trace.display.alarm")) {
                title = PhraseTags.getPhraseText(386);
            }
            else if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage() && page.equals("certificate")) {
                // The certificate, date/time and restart pages exist only with EAP-TLS enabled and
                // on editable requests; otherwise these names fall through and get only the blank
                // title.
                title = PhraseTags.getPhraseText(4939);
            }
            else if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage() && page.equals("datetime")) {
                title = PhraseTags.getPhraseText(5101);
            }
            else if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage() && page.equals("restart")) {
                title = PhraseTags.getPhraseText(4942);
            }
            else if (page.equals("login")) {

                title = PhraseTags.getPhraseText(5114);
            }
            else if (page.equals("logout")) {

                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "has logged out");
                }
                // The session is cleaned up before the page is built, so getLoggedInStatus below
                // already shows the login link.
                req.cleanUpSession();
                title = PhraseTags.getPhraseText(5115);
            }

            // Print top frame and navigation links
            resp.setContentType(HttpDefs.eRpDataTypeHtml);
            // Appended through string concatenation, so the page shows whatever toString returns
            // for this property object.
            StringProperty modelnumber = (StringProperty) getProperty("device.settings.modelnumber");

            b.append("<HTML>\n<HEAD>");
            b.append("<META http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\">");
            if (req.isRequestForEditablePage()) {
                // On editable pages the browser reloads after IDLE_SESSION_REFRESH_TIME_SEC
                // seconds; for example 1800 seconds means a reload after 30 idle minutes.
                b.append("<META http-equiv=\"refresh\" content=\"" + IDLE_SESSION_REFRESH_TIME_SEC + "\">");
            }
            b.append("<TITLE>Acme Systems, Inc.</TITLE>\n");
            b.append("<link rel=\"stylesheet\" href=\"/FS/" + STYLE_FILE_NAME + "\">" + "</link>");
            b.append("<script src=\"/FS/" + JS_FILE_NAME + "\">" + "</script>");
            b.append("</HEAD>\n");
            b.append("<BODY bgcolor=\"#FFFFFF\" link=\"#FFFFFF\" vlink=\"#FFFFFF\" alink=\"#FFFFFF\" text=\"#003031\">");

            b.append("<TABLE BORDER=\"1\" WIDTH=\"100%\" HEIGHT=\"100%\" CELLSPACING=\"0\" CELLPADDING=\"0\" bordercolor=\"#003031\">"
                            + "<TR>\n<td WIDTH=\"200\" HEIGHT=\"100\" ALIGN=center><A HREF=\"http://www.acme.example\">" + "<IMG SRC=\"/FS/"
                            + LOGO_FILE_NAME + "\">" + "</A></TD>" + "<td HEIGHT=\"50\" bgcolor=\"#003031\">");

            if (req.isRequestForEditablePage()) {
                // Only editable pages show the login/logout paragraph in the banner.
                b.append(getLoggedInStatus(req));
            }

            b.append("<p ALIGN=center class=\"topmargin0\">" + "<B><font color=\"#FFFFFF\" size=\"6\">" + title
                    + "</FONT></B><p ALIGN=center><B><font color=\"#FFFFFF\" size=\"4\">"
                            + "Acme IP Phone " + modelnumber + " ( "
                            + ((StringProperty) getProperty("device.settings.network.hostname")).getValue() + " )"
                            + "</FONT></FONT></B></TD>\n</TR>\n");

            b.append("<TR>" + "<td WIDTH=\"200\" ALIGN=center VALIGN=top bgcolor=\"#003031\">");

            b.append("<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");

            // ***** Navigation sequence menu *****

            b.append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.device\">"
                    + PhraseTags.getPhraseText(486) + "</A></TD>" + "</TR>\n");
            // The menu is rebuilt on every request, and doPost repeats the same block, so a link
            // added here must also be added there.
            b.append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.configuration\">"
                    + PhraseTags.getPhraseText(356) + "</A></TD>" + "</TR>\n");
            // The certificate menu entry follows the same EAP-TLS and editable-page rule as the
            // page dispatch above.
            if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage()) {
                b.append("<TR><TD><B><font color='#FFFFFF'>" + PhraseTags.getPhraseText(1486) + "</FONT></B></TD></TR>");
                b.append("<TR>\n"
                        + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=certificate\">"
                        + PhraseTags.getPhraseText(4939) + "</A></TD>\n" + "</TR>");
            }
            b.append("<TR><TD><B><font color='#FFFFFF'>" + PhraseTags.getPhraseText(382)
                    + "</FONT></B></TD></TR>");
            b.append("<TR>\n"
                    + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.ethernet\">"
                    + PhraseTags.getPhraseText(509) + "</A></TD>\n" + "</TR>");
            // if there is no PC port, don't show the port statistics link
            if (DeviceNetworkCapabilities.hasPCPort()) {
                // The access-port link is shown only when DeviceNetworkCapabilities reports a PC
                // port, which matches the hasPCPort guard on the page itself.
                b.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.port.access\">"
                        + PhraseTags.getPhraseText(495) + "</A></TD></TR>");
            }
            b.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.port.network\">"
                    + PhraseTags.getPhraseText(492) + "</A></TD></TR>");

            // One append builds the section header, the console log, core dumps, status messages
            // and alarm links, and the streaming section header.
            b.append("<TR><TD><B><font color='#FFFFFF'>" + PhraseTags.getPhraseText(489) + "</FONT></B></TD></TR>"
                    + "<TR>\n"
                    + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.statistics.consolelog" + "\">"
                    + PhraseTags.getPhraseText(790) + "</A></TD>" + "<TR>\n"
                    + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.statistics.coredumps" + "\">"
                    + PhraseTags.getPhraseText(791) + "</A></TD>" + "<TR>\n"
                    + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.settings.status.messages" + "\">"
                    + PhraseTags.getPhraseText(375) + "</A></TD>" + "</TR>\n" + "<TR>\n"
                    + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.trace.display.alarm" + "\">"
                    + PhraseTags.getPhraseText(386) + "</A></TD>" + "</TR>\n" + "<TR><TD><B><font color='#FFFFFF'>"
                    + PhraseTags.getPhraseText(490) + "</FONT></B></TD></TR>");
            // The streaming links use adapters 0 to 4 but are labelled 1 to 5 through
            // PhraseTags.Streamd.
            b.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.0\">"
                    + PhraseTags.Streamd.toString(1) + " </A></TD></TR>");
            b.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.1\">"
                    + PhraseTags.Streamd.toString(2) + " </A></TD></TR>");
            b.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.2\">"
                    + PhraseTags.Streamd.toString(3) + " </A></TD></TR>");
            b.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.3\">"
                    + PhraseTags.Streamd.toString(4) + " </A></TD></TR>");
            b.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.4\">"
                    + PhraseTags.Streamd.toString(5) + " </A></TD></TR>");

            // Date/time and restart links appear only when EAP-TLS is enabled on an editable
            // request.
            if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage()) {
                b.append("<TR><TD><B><font color='#FFFFFF'>" + PhraseTags.getPhraseText(4940) + "</FONT></B></TD></TR>");
                b.append("<TR>\n" + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=datetime\">"
                        + PhraseTags.getPhraseText(5102) + "</A></TD>\n" + "</TR>");

                b.append("<TR>\n" + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=restart\">"
                        + PhraseTags.getPhraseText(4941) + "</A></TD>\n" + "</TR>");
            }

            // Closes the navigation column and opens the content column; each branch below then
            // adds rows to the inner content table.
            b.append("</TABLE>\n</TD>" + "\n<td VALIGN=top><DIV ALIGN=center>\n");

            b.append("<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");

            // ***** Content area for the selected page *****

            String[] propertyValues = null;
            // true: name/value pairs, false: single pre-formatted values
            boolean pairSet = true;

            // Each statistics page builds a fresh native property, calls update() to fetch current
            // data, and then reads its value array.
            if (page.equals("device.statistics.device")) {
                NativeDevInfoProperty p = new NativeDevInfoProperty();
                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.ethernet")) {
                NativeEthernetInfoProperty p = new NativeEthernetInfoProperty();

                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.configuration")) {
                NetConfig p = new NetConfig();
                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.port.access") && DeviceNetworkCapabilities.hasPCPort()) {
                NativePortInfoProperty p = new NativePortInfoProperty(4);
                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.port.network")) {
                NativePortInfoProperty p = new NativePortInfoProperty(5);
                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.streaming.0")) {
                NativeStreamingStatProperty p = new NativeStreamingStatProperty(0);
                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.streaming.1")) {
                NativeStreamingStatProperty p = new NativeStreamingStatProperty(1);
                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.streaming.2")) {
                NativeStreamingStatProperty p = new NativeStreamingStatProperty(2);
                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.streaming.3")) {
                NativeStreamingStatProperty p = new NativeStreamingStatProperty(3);
                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.streaming.4")) {
                NativeStreamingStatProperty p = new NativeStreamingStatProperty(4);
                p.update();
                propertyValues = p.getValue();
            }
            else if (page.equals("device.statistics.consolelog") || page.equals("device.generate.prt")) {
                // A new problem report is started only from the generate adapter and only when
                // ProblemReportingTool reports none running; otherwise the page just shows the
                // console log and the report status.
                if (page.equals("device.generate.prt") && !ProblemReportingTool.checkPRTDoing()) {
                    ProblemReportingTool prt = null;
                    try {
                        Calendar cal = Calendar.getInstance();
                        // The flag is set before the tool is created, so the status logic below
                        // reports on this request even if the report has already finished by then.
                        prtDoing = true;

                        int year = cal.get(Calendar.YEAR);
                        // ProblemReportingTool takes a 1-based month.
                        int month = cal.get(Calendar.MONTH) + 1;
                        int day = cal.get(Calendar.DATE);
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);

                        prt = new ProblemReportingTool(year, month, day, hour, minute, "PRT request from admin webpage");
                        prt.grabPRTRequestFromWebPage();

                        // This refresh tag lands inside the body. Three seconds later the browser
                        // moves to the plain console-log adapter, so reloading does not start
                        // another report.
                        b.append("<META http-equiv=\"refresh\" content=\"" + 3 + "; URL=" + req.getContextPath()
                                + "/Serviceability?adapter=" + "device.statistics.consolelog" + "\">");
                    }
                    catch (Exception e) {
                        if (TraceDefaults.traceInterface != null) {
                            TraceDefaults.traceInterface.printStackTrace(e);
                        }
                    }
                }
                // clear() before update() makes the property hold only freshly read log text. The
                // text is written unescaped because pairSet is false.
                NativeConsoleLogProperty p = new NativeConsoleLogProperty();
                p.clear();
                p.update();
                propertyValues = new String[1];
                propertyValues[0] = p.toString();
                pairSet = false;

                // Three cases. With no report running and none tracked, a "Report problem" button
                // is shown. With no report running but prtDoing still set, the final status is
                // shown once, a refresh is added and the flag is cleared. With a report running,
                // the status is shown and the page refreshes.
                if (!ProblemReportingTool.checkPRTDoing()) {
                    if (prtDoing) {
                        b.append("<br><TR><TD align=left>" + "PRT Status: "
                                + PRTStateProperty.toString(PRTStateProperty.getState(), false) + "</TD></TR>");

                        b.append("<META http-equiv=\"refresh\" content=\"" + 3 + "; URL=" + req.getContextPath()
                                + "/Serviceability?adapter=" + "device.statistics.consolelog" + "\">");
                        // prtDoing is an instance field, so the "show the final status once" state
                        // is shared by every request handled by this servlet instance.
                        prtDoing = false;
                    }
                    else {
                        b.append("<br><TR>");
                        b.append("<TD align=left><a href=\"Serviceability?adapter=device.generate.prt\" class=\"button\">"
                                + PhraseTags.getPhraseText(5020, "Report problem") + "</a></TD>");
                        b.append("</TR>");
                    }

                }
                else {
                    b.append("<br><TR><TD align=left>" + "PRT Status: "
                            + PRTStateProperty.toString(PRTStateProperty.getState(), false) + "</TD></TR>");
                    // While PRTStateProperty reports state 4 the page refreshes every 12 seconds;
                    // any other running state refreshes every 3 seconds.
                    if (4 == PRTStateProperty.getState()) {
                        b.append("<META http-equiv=\"refresh\" content=\"" + 12 + "; URL=" + req.getContextPath()
                                + "/Serviceability?adapter=" + "device.statistics.consolelog" + "\">");
                    }
                    else {
                        b.append("<META http-equiv=\"refresh\" content=\"" + 3 + "; URL=" + req.getContextPath()
                                + "/Serviceability?adapter=" + "device.statistics.consolelog" + "\">");
                    }
                    prtDoing = true;
                }
            }
            else if (page.equals("device.statistics.coredumps") || page.equals("device.statistics.generate.coredumps")
                    || page.equals("device.statistics.delete.coredumps")) {
                // All three core-dump adapters render the same list, read with clear() then
                // update() and shown as one preformatted value.
                NativeCoreDumpProperty p = new NativeCoreDumpProperty();
                p.clear();
                p.update();
                propertyValues = new String[1];
                propertyValues[0] = p.toString();
                pairSet = false;
            }
            else if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage() && page.equals("certificate")) {
                // These branches append their HTML directly and leave propertyValues null. The
                // StatusProperty fallback below therefore still looks up the page name, and adds
                // rows only if a StatusProperty with that name exists.
                b.append(buildCertificateTable(session));
            }
            else if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage() && page.equals("datetime")) {
                b.append(buildDateAndTimeTable(null, session));
            }
            else if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage() && page.equals("restart")) {
                b.append(buildSystemRestartPrompt(session));
            }
            else if (page.equals("login")) {
                // Renders the login form, or the signed-in message when the session is already
                // logged in.
                b.append(generateLoginPage(req));
            }
            else if (page.equals("logout")) {
                b.append("<TR>\n" + "    <TD> <font color=\"red\">" + PhraseTags.getPhraseText(5113)
                        + "</font></TD>\n" + "</TR>\n");
            }

            // The adapter name is used as a property name. Values are escaped and written one per
            // row until the first null entry, which ends the list early.
            if (propertyValues == null) {
                // Fall back to a status property named by the adapter
                Property property = getProperty(page);

                if (property instanceof StatusProperty) {
                    propertyValues = ((StatusProperty) property).getValue();

                    for (int k = 0; k < propertyValues.length; ++k) {
                        if (propertyValues[k] == null) {
                            break;
                        }
                        b.append("<TR><td width=20></TD>" + "<TD><B>" + XssEscapeStr(propertyValues[k]) + "</B></TD></TR>");
                    }
                }
            }
            else {
                // The loop stops at the shorter array. For example, 9 ethernet labels against 12
                // values give 9 rows. Pair rows escape the value. Non-pair rows write the value
                // unescaped and skip a label cell whose label is blank.
                for (int k = 0; k < propertyValues.length; ++k) {
                    if (k >= propertyNames.length) {
                        break;
                    }
                    if (pairSet) {
                        b.append("<TR><TD><B> " + propertyNames[k] + "</B>" + "</TD>" + "<td width=20></TD>" + "<TD><B>"
                                + XssEscapeStr(propertyValues[k]) + "</B></TD></TR>");
                    }
                    else {
                        b.append("<TR>");
                        if (propertyNames[k] != null && propertyNames[k].trim().length() > 0) {
                            b.append("<TD><B> " + propertyNames[k] + "</B></TD>");
                        }
                        b.append("<TD><B>" + propertyValues[k] + "</B></TD>");
                        b.append("</TR>");
                    }
                }
            }

            // Closes the content table, both columns and the outer frame table opened in the
            // header.
            b.append("</TABLE></DIV></TD></TR></TABLE></BODY></HTML>");
            writer.print(b.toString());
        }
        // Shared by the XML and HTML branches; the early returns above set their own status.
        resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
        resp.setError(0);
    }

    /**
     * Returns the device-information labels, sized so every row has a slot. The fixed part is 25
     * rows, plus one static row per supported KEM, five rows per configured KEM, 2 WLAN rows, 3
     * edge rows, and for each connected headset 5 rows plus one per supported feature. Example: 2
     * supported and 1 configured KEM, WLAN, no edge, one USB headset with 3 features gives
     * 25+2+5+2+0+8 = 42.
     */
    private static final String[] getDeviceInfoWindowNames(boolean supportKEM) {
        int maxKEMSupported = DeviceLines.getMaxKEMSupported();
        int numKEMConfigured = 0;

        // Without the count property, configured KEMs are taken as zero, so no KEM UDI rows are
        // added.
        if (Property.propertyExists("device.settings.config.addon.kem.active.count")) {
            numKEMConfigured = ((IntegerProperty) Property
                    .getProperty("device.settings.config.addon.kem.active.count"))
                    .getValue();
        }

        /**
         * * for the WLAN section
         */
        int WLANSectionLines = 0;
        // The WLAN section adds two labels: a section title before the first fixed label and a
        // status row after it.
        if (DeviceNetworkCapabilities.supportsWlan()) {
            // If we support a wireless connection, we will need two lines for
            // the
            // section title, and signal strength / status fields
            WLANSectionLines = 2;
        }

        int EDGESectionLines = 0;
        if (DeviceNetworkCapabilities.supportsEdgeHuron()) {
            // The three edge labels are placed first in the array, before every other row.
            EDGESectionLines = 3; // 3 lines for edge.
        }

        // 25 fixed rows plus the KEM, WLAN and edge rows
        int arraySize = 25 + maxKEMSupported + (numKEMConfigured * 5) + WLANSectionLines + EDGESectionLines;

        /**
         * represent how many active usb headsets, aux headset
         */
        int activeUsbHeadset = 0;
        int activeAuxHeadset = 0;

        /**
         * How many optional features can be enabled in the same time
         */
        int[] enableHSFeatureCount = new int[] { 0, 0 };

        // The headset flags are 0 or 1 so they can be used directly as multipliers in the size
        // formula.
        if (HeadsetHelper.isUsbHeadsetConnected()) {
            activeUsbHeadset = 1;
        }
        if (HeadsetHelper.isAuxHeadsetConnected()) {
            activeAuxHeadset = 1;
        }

        if ((activeUsbHeadset > 0) || (activeAuxHeadset > 0)) {
            // Index 0 is the USB controller and index 1 the aux controller, matching the two
            // entries of enableHSFeatureCount.
            HeadsetController[] controllerList = new HeadsetController[] { HeadsetController.getUsbHeadsetController(),
                    HeadsetController.getAuxHeadsetController() };
            for (int i = 0; i < controllerList.length; ++i) {
                int numHSFearureEnable = 0;
                if ((i == 0 && activeUsbHeadset > 0) || (i == 1 && activeAuxHeadset > 0)) {
                    HeadsetController controller = controllerList[i];

                    // Bluetooth on/off feature enabled check
                    boolean btFeatureEnabled = controller.isBtAdminSupported();
                    if (btFeatureEnabled) {
                        ++numHSFearureEnable;
                    }

                    // radio range feature enabled check
                    boolean radioRangeFeatureEnabled = controller.isRadioRangeSupported();
                    if (radioRangeFeatureEnabled) {
                        ++numHSFearureEnable;
                    }

                    // conference state feature enabled check
                    boolean confStateFeatureEnabled = controller.isConfStateSupported();
                    if (confStateFeatureEnabled) {
                        ++numHSFearureEnable;
                    }

                    // voice band feature enabled check
                    boolean voiceBandFeatureEnabled = controller.isVoiceBandSupported();
                    if (voiceBandFeatureEnabled) {
                        ++numHSFearureEnable;
                    }

                    // upgrade source feature enabled check
                    boolean upgSourceFeatureEnabled = controller.isUpgradeSourceSupported();
                    if (upgSourceFeatureEnabled) {
                        ++numHSFearureEnable;
                    }

                    // Each supported feature later adds one blank label, so this count must match
                    // the rows reserved below.
                    enableHSFeatureCount[i] = numHSFearureEnable;
                }
            }
            // 5 rows of basic info per active headset, plus one row per
            // supported optional feature
            arraySize += (activeUsbHeadset * (5 + enableHSFeatureCount[0])) + (activeAuxHeadset * (5 + enableHSFeatureCount[1]));
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug("ServiceabilityServlet", "getDeviceInfoWindowNames", "activeUsbHeadset: "
                        + activeUsbHeadset + ", activeAuxHeadset: " + activeAuxHeadset + ", cnt of usb headset setting: "
                        + enableHSFeatureCount[0] + ", cnt of aux headset setting: " + enableHSFeatureCount[1]);
            }
        }

        // Every slot is assigned below in a fixed order, and index ends equal to arraySize. A
        // change to the size formula needs the same change to these assignments, or the array
        // overflows or is left with null labels.
        String[] propertyNames = new String[arraySize];

        int index = 0;

        // The order of these assignments is the order of the rows on the page, so it must match
        // the order of the device-information values.
        if (EDGESectionLines > 0) {
            propertyNames[index++] = PhraseTags.getPhraseText(4990);
            propertyNames[index++] = PhraseTags.getPhraseText(5002);
            propertyNames[index++] = PhraseTags.getPhraseText(4994);
        }

        if (WLANSectionLines > 0) {
            // The WLAN title goes before label 201 and the WLAN status label after it, which
            // places label 201 between the two WLAN rows.
            propertyNames[index++] = PhraseTags.getPhraseText(4211); // WLAN
            // section
            // title
        }
        propertyNames[index++] = PhraseTags.getPhraseText(201);
        if (WLANSectionLines > 0) {
            propertyNames[index++] = PhraseTags.getPhraseText(4213);
        }
        propertyNames[index++] = PhraseTags.getPhraseText(202);
        propertyNames[index++] = PhraseTags.getPhraseText(592);
        propertyNames[index++] = PhraseTags.getPhraseText(593);
        propertyNames[index++] = PhraseTags.getPhraseText(594);
        propertyNames[index++] = PhraseTags.getPhraseText(476);

        for (int i = 0; i < maxKEMSupported; i++) {
            // One label per supported KEM slot, numbered from 1 by PhraseTags.KEM_D.
            propertyNames[index++] = PhraseTags.KEM_D.toString(i + 1); // static
        }

        propertyNames[index++] = PhraseTags.getPhraseText(595);
        propertyNames[index++] = PhraseTags.getPhraseText(596);
        propertyNames[index++] = PhraseTags.getPhraseText(625);
        propertyNames[index++] = PhraseTags.getPhraseText(626);
        // The UDI label is followed by four blank labels, giving five rows in total; in pair mode
        // a blank label still yields a row with an empty name cell.
        propertyNames[index++] = "UDI";
        propertyNames[index++] = "";
        propertyNames[index++] = "";
        propertyNames[index++] = "";
        propertyNames[index++] = "";
        for (int i = 0; i < numKEMConfigured; i++) {
            // Each configured KEM gets its own UDI label followed by four blank labels, matching
            // the five rows per KEM in the size formula.
            propertyNames[index++] = PhraseTags.KEM_D.toString(i + 1) + " " + "UDI";
            propertyNames[index++] = "";
            propertyNames[index++] = "";
            propertyNames[index++] = "";
            propertyNames[index++] = "";
        }

        /**
         * * headset dito
         */
        if (activeUsbHeadset > 0) {
            // The headset model name labels the first of the headset's five basic rows; the other
            // four, and one per supported feature, get blank labels.
            propertyNames[index++] = HeadsetController.getUsbHeadsetController().getHeadsetModelName(true);
            propertyNames[index++] = "";
            propertyNames[index++] = "";
            propertyNames[index++] = "";
            propertyNames[index++] = "";
            // fill in those second-level fields
            for (int i = 0; i < enableHSFeatureCount[0]; ++i) {
                propertyNames[index++] = "";
            }
        }
        if (activeAuxHeadset > 0) {
            // Same layout for the aux headset, using the feature count stored at index 1.
            propertyNames[index++] = HeadsetController.getAuxHeadsetController().getHeadsetModelName(true);
            propertyNames[index++] = "";
            propertyNames[index++] = "";
            propertyNames[index++] = "";
            propertyNames[index++] = "";
            // fill in those second-level fields
            for (int j = 0; j < enableHSFeatureCount[1]; ++j) {
                propertyNames[index++] = "";
            }
        }

        // The last ten labels, one of them blank, complete the 25 fixed rows together with the 15
        // assigned before the KEM loop.
        propertyNames[index++] = PhraseTags.getPhraseText(865);
        propertyNames[index++] = PhraseTags.getPhraseText(866);
        propertyNames[index++] = PhraseTags.getPhraseText(864);

        propertyNames[index++] = PhraseTags.getPhraseText(1119);

        propertyNames[index++] = PhraseTags.getPhraseText(1118);
        propertyNames[index++] = PhraseTags.getPhraseText(1120);
        propertyNames[index++] = PhraseTags.getPhraseText(1217);

        propertyNames[index++] = PhraseTags.getPhraseText(8657);

        propertyNames[index++] = "";
        propertyNames[index++] = PhraseTags.getPhraseText(8689);

        return propertyNames;
    }

    /**
     * Extracts the multipart boundary from a Content-Type value, splitting parameters on ';' or
     * ','. Example: "multipart/form-data; boundary=xyz" gives the bytes of "xyz" in ISO-8859-1. It
     * returns null when there is no boundary parameter or when parsing throws.
     */
    private byte[] getBoundary(String contentType) {
        debug("Enter getBoundary()..... ");
        ParameterParser parser = new ParameterParser();
        debug("parser: " + parser.toString());
        parser.setLowerCaseNames(true);
        try {
            Map params = parser.parse(contentType, new char[] { ';', ',' });
            String boundaryStr = (String) params.get("boundary");

            if (boundaryStr == null) {
                return null;
            }
            debug("boundaryStr =  " + boundaryStr);

            byte[] boundary;
            try {
                boundary = boundaryStr.getBytes("ISO-8859-1");
            }
            catch (UnsupportedEncodingException e) {
                boundary = boundaryStr.getBytes(); // Intentionally falls back
                                                   // to default charset
            }
            return boundary;
        }
        catch (Throwable t) {
            if (TraceDefaults.traceInterface != null) {
                TraceDefaults.traceInterface.printStackTrace(t);
            }
            return null;
        }
    }

    /**
     * Reads one multipart part whose headers were just read and stores it by field name. The
     * "Content-Disposition: " prefix is removed by length, so the header text must start with
     * exactly that string. Certificate parts are written to disk; username, password and token
     * parts are kept as UTF-8 strings. Any exception goes to the caller.
     */
    private void parseHeader(String headers, MultipartStream multipartStream) throws Throwable {
        ByteArrayOutputStream baos = null;
        String pContentDisposition = null;
        String fieldName = null;

        debug("Enter getFileName(): " + headers);
        pContentDisposition = headers.substring("Content-Disposition: ".length());
        debug("pContentDisposition: " + pContentDisposition);
        if (pContentDisposition != null) {

            String cdl = pContentDisposition.toLowerCase(Locale.ENGLISH);
            // Only form-data and attachment dispositions are handled; any other part is left for
            // the caller's readBoundary to skip.
            if (cdl.startsWith("form-data") || cdl.startsWith("attachment")) {

                ParameterParser parser = new ParameterParser();
                parser.setLowerCaseNames(true);

                // Parameter parser can handle null input
                Map params = parser.parse(pContentDisposition, ';');
                if (params.containsKey("name")) {
                    fieldName = (String) params.get("name");

                    if (fieldName.equals("rootca")) {
                        debug("found key rootca. ");

                        String temp = (String) params.get("filename");
                        if (temp != null) {

                            // The stored name is the text from the second character up to the next
                            // double quote.
                            rootca = temp.substring(1, temp.indexOf('"', 1));
                            debug("Got rootca = " + rootca);

                            baos = new ByteArrayOutputStream();
                            // The whole part is read into memory before it is written out. The
                            // upload path is kept in usercertFileName, the same field the user
                            // certificate uses, because the verification step reads the path from
                            // there.
                            multipartStream.readBodyData(baos);

                            usercertFileName = ROOTCA_PATH;
                            writeByteArraytoFile(baos, usercertFileName);
                        }
                    }
                    else if (fieldName.equals("usercert")) {
                        debug("found key usercert. ");

                        String temp = (String) params.get("filename");
                        if (temp != null) {
                            // Setting usercert here is what makes parseFormResults read the part
                            // after this one as the certificate password.
                            usercert = temp.substring(1, temp.indexOf('"', 1));

                            debug("Got usercert = " + usercert);

                            baos = new ByteArrayOutputStream();
                            multipartStream.readBodyData(baos);

                            usercertFileName = USERCA_PATH;
                            writeByteArraytoFile(baos, usercertFileName);
                        }
                    }
                    else if (fieldName.equals("username")) {
                        // Login form fields are decoded as UTF-8, matching how
                        // parseMultipartStreamValue reads every text part.
                        username = parseMultipartStreamValue(multipartStream);
                        debug("reading username from form");
                    }
                    else if (fieldName.equals("userPassword")) {
                        userPassword = parseMultipartStreamValue(multipartStream);
                        debug("reading userPassword from form");
                    }
                    else if (fieldName.equals("CSRFToken")) {
                        // The token is read again on the second pass.
                        // Authenticationtokenbeforewriting has already compared it with the
                        // session token before this pass starts.
                        CSRFToken = parseMultipartStreamValue(multipartStream);
                        debug("reading CSRF Token");
                    }

                }
            }
        }
    }

    /**
     * Returns only table rows for the content area. A logged-out session gets a multipart POST
     * form to loginPost carrying the session's CSRF token; a logged-in one gets the sign-in
     * success message. With no session, the error is logged and an empty string returned.
     */
    private String generateLoginPage(HttpMicroServletRequest req) {
        StringBuffer b = new StringBuffer("");

        // Try to grab our (possibly) newly created session from the request
        HttpSession session = req.getSession();

        if (session == null) {
            error("Failed to create a new session");
        }
        else if (!session.isLoggedIn()) {
            b.append("<TR>\n" + "    <TD><form action=\"" + req.getContextPath() + "/Serviceability?adapter=" + "loginPost"
                    + "\" method=\"POST\" enctype=\"multipart/form-data\" autocomplete=\"off\">\n"
                    + "    <input type=\"hidden\" name=\"CSRFToken\" value=\"" + session.getCsrfToken() + "\">\n" + "    <B>"
                    + PhraseTags.getPhraseText(503) + " "
                    + "<input type=\"text\" name=\"username\" required><br><br></B>\n" + "    <B>"
                    + PhraseTags.getPhraseText(504) + " "
                    + "<input type=\"password\" name=\"userPassword\" required><br><br></B>" + "    <input type=\"submit\" value=\""
                    + PhraseTags.getPhraseText(569) + "\">\n" + "</form></TD>\n" + "</TR>\n");

        }
        else {
            b.append("<TR>\n" + "    <TD> <font color=\"red\">"
                    + PhraseTags.USR_SIGN_IN_SUCCESS.toString(session.getUsername()) + "</font></TD>\n" + "</TR>\n");
        }

        return b.toString();
    }

    /**
     * Reads the body of the current part and decodes it as UTF-8; the stream then stands at the
     * next boundary.
     */
    private String parseMultipartStreamValue(MultipartStream mpStream) throws Exception {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        mpStream.readBodyData(value);

        return value.toString("UTF-8");
    }

    /**
     * Accepts only a token that is non-null, passes StringUtil.isBase64, and equals the session's
     * current token exactly.
     */
    private boolean checkCSRFToken(HttpSession session) {
        if (CSRFToken != null && StringUtil.isBase64(CSRFToken)) {
            return session.getCsrfToken().equals(CSRFToken);
        }
        return false;
    }

    private boolean validateCSRFToken(HttpSession session) {
        if (CSRFToken != null) {
            // URL-decodes first, because URL-encoded bodies carry base64 characters escaped. For
            // example "ab%2Bc%3D" becomes "ab+c=" before it is compared.
            CSRFToken = URLDecoder.decode(CSRFToken);
        }

        if (checkCSRFToken(session)) {
            return true;
        }
        // Invalid CSRF Token encountered, create a new CSRF Token for this
        // session
        else {
            error("Failed to validate the CSRF Token");
            // After a mismatch the session gets a new token, so every form already rendered with
            // the old token stops working until a page is reloaded.
            session.setNewCsrfToken();
            debug("Reseting CSRF Token after failed CSRF Token encountered.");
            return false;
        }
    }

    /**
     * Used for the URL-encoded remove forms. Only the first line of the body is read, it is split
     * on '&', and the value of the first field starting with "CSRFToken=" is taken. Example:
     * "CSRFToken=abc%3D&Submit=Remove" yields "abc%3D", which validateCSRFToken decodes to "abc=".
     * The field is cleared first, so a missing token fails the check.
     */
    private boolean validateUrlEncodedCSRFToken(HttpMicroServletRequest req, HttpSession session) {
        CSRFToken = null;
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(req.getPostDataStream()));
            String postDataStr = r.readLine();
            if (postDataStr != null) {
                String[] fields = postDataStr.split("&");
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i].startsWith(CSRFName + "=")) {
                        CSRFToken = fields[i].substring(CSRFName.length() + 1);
                        break;
                    }
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return validateCSRFToken(session);
    }

    /**
     * First pass over a multipart body. It walks the parts only until it finds the CSRF token and
     * then stops, so no uploaded file has been written when the token is checked. It returns 1
     * when parsing throws or the token does not match, in which case the session token is renewed,
     * and 0 otherwise.
     */
    private int Authenticationtokenbeforewriting(HttpMicroServletRequest serviceabilityReq, ByteArrayInputStream postDataStream,
            byte[] boundary) throws Exception {

        int status = 0;
        try {
            String pContentDisposition = null;
            String fieldName = null;
            MultipartStream multipartStream;
            multipartStream = new MultipartStream(postDataStream, boundary);
            boolean nextPart;

            nextPart = multipartStream.skipPreamble();

            while (nextPart) {
                String headers = multipartStream.readHeaders();
                // The header text is assumed to start with "Content-Disposition: "; a shorter
                // header makes substring throw, and the catch below turns that into status 1.
                pContentDisposition = headers.substring("Content-Disposition: ".length());

                if (pContentDisposition != null) {
                    String cdl = pContentDisposition.toLowerCase(Locale.ENGLISH);
                    if (cdl.startsWith("form-data") || cdl.startsWith("attachment")) {

                        ParameterParser parser = new ParameterParser();
                        parser.setLowerCaseNames(true);

                        // Parameter parser can handle null input
                        Map params = parser.parse(pContentDisposition, ';');
                        if (params.containsKey("name")) {
                            fieldName = (String) params.get("name");

                            if (fieldName.equals("CSRFToken")) {
                                CSRFToken = parseMultipartStreamValue(multipartStream);
                                debug("reading CSRF Token");
                                // Leaving the loop here means later parts, including file data,
                                // are never read in this pass.
                                break;
                            }
                        }
                    }
                }
                nextPart = multipartStream.readBoundary();
            }
        }
        catch (Throwable t) {
            error("Exception: " + t.getStackTrace());
            status = 1;
        }

        // Invalid CSRF Token encountered, create a new CSRF Token for this
        // session
        if (!checkCSRFToken(serviceabilityReq.getSession())) {
            error("Failed to validate the CSRF Token");
            serviceabilityReq.getSession().setNewCsrfToken();
            debug("Reseting CSRF Token after failed CSRF Token encountered.");
            status = 1;
        }

        return status;
    }

    /**
     * Parses a multipart POST in two passes and returns 0 on success or 1 on any failure. The
     * first pass checks the CSRF token; if it fails, nothing is stored. The stream is then rewound
     * and every part is handed to parseHeader, except that the part right after a user certificate
     * becomes the certificate password.
     */
    private int parseFormResults(HttpMicroServletRequest serviceabilityReq) {
        int status = 0;
        try {
            ByteArrayInputStream postDataStream = serviceabilityReq.getPostDataStream();
            String contentType = serviceabilityReq.getContentType();
            debug("contentType: " + contentType);
            byte[] boundary = getBoundary(contentType);
            // Builds a String from the boundary bytes only for the debug message; the bytes
            // themselves are what MultipartStream uses.
            debug("boundary: " + new String(boundary));

            // The token check must come before the storing pass, because parseHeader writes
            // uploaded files to disk as soon as it meets them.
            status = Authenticationtokenbeforewriting(serviceabilityReq, postDataStream, boundary);

            if (status == 1) {
                return status;
            }

            // The first pass consumed the stream. reset() on a ByteArrayInputStream returns to its
            // mark, which is the start of the body unless a mark was set, so the second
            // MultipartStream starts from the beginning.
            postDataStream.reset();
            MultipartStream multipartStream = new MultipartStream(postDataStream, boundary);

            boolean nextPart;
            nextPart = multipartStream.skipPreamble();

            if (!nextPart) {
                debug("nextPart is false!!!!!!!!!!!!");
            }

            while (nextPart) {
                String headerPart = multipartStream.readHeaders();
                debug("Headers: " + headerPart);

                // For the user certificate form the parts arrive as token, file, password. Once
                // the file part has set usercert, the next part's body is taken as the password,
                // whatever its field name, and parsing stops.
                if (usercert != null) {
                    // this cert filename has been already parsed
                    certPassword = parseMultipartStreamValue(multipartStream);
                    debug("reading certPassword");

                    break;
                }
                parseHeader(headerPart, multipartStream);
                nextPart = multipartStream.readBoundary();
            }
        }
        catch (Throwable t) {
            error("Exception: " + t.getStackTrace());
            status = 1;
        }

        return status;

    }

    /**
     * Writes the buffered upload to inPath and syncs it to the storage device before closing.
     * Failures are only logged, so callers cannot tell from here whether the file was written.
     */
    private void writeByteArraytoFile(ByteArrayOutputStream baos, String inPath) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(inPath);
            baos.writeTo(os);
            os.getFD().sync();
        }
        catch (Exception ex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ex);
            }
        }
        finally {
            try {
                if (os != null) {
                    os.close();
                }
            }
            catch (IOException e) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Handles every POST. The per-request fields are cleared first, the adapter is chosen
     * (editable requests from logged-out users are turned into a login attempt), and the chosen
     * branch fills formPage and serviceabilityType. The common frame is then printed around that
     * fragment. Error paths return early with a plain status text.
     */
    public void doPost(HttpMicroServletRequest req, HttpMicroServletResponse resp) {

        debug("Enter doPost: " + req.getPostDataStream());
        // These fields belong to the servlet instance and keep values from the previous POST, so
        // they must be cleared before any parsing.
        certPassword = null;
        rootca = null;
        usercert = null;
        username = null;
        userPassword = null;
        CSRFToken = null;

        int status = 0;

        // Initialize the form page
        StringBuffer formPage = new StringBuffer("");
        Object property = null;

        // The title of the webdiag section that we are currently serving
        String serviceabilityType = null;

        // The requested adapter
        String bodyadapter = req.getParameter("adapter");
        debug("rq: " + bodyadapter);

        // Unlike generateLoginPage, this call creates a session when the request has none.
        HttpSession session = req.getSession(true);
        debug("session: " + session);

        /*****************************************************************
         * Admin web page authentication *
         ****************************************************************/
        {
            // Forcibly send the session error page if we are serving an
            // editable page and
            // If the user HASN'T "logged in"...
            if (req.isRequestForEditablePage()) {
                // If we couldn't get a session
                if (session == null) {
                    error("Failed to create a new session");

                    FileWriter errorWriter = resp.getFileWriter();
                    if (errorWriter != null)
                        errorWriter.print("500 Internal Server Error.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(500);
                    return;
                }
                // If they are not logged in, process the request as a
                // login form submission
                else if (!session.isLoggedIn()) {
                    debug("The user hasn't logged in yet, soft redirect to loginPost page");
                    // Whatever adapter was posted, a logged-out user on an editable page goes
                    // through login processing.
                    bodyadapter = "loginPost";
                }
            }

            // A POST that names no adapter is answered like an unknown one.
            if (bodyadapter == null) {
                // Mapping null to "" lets the equals chain below run. An unknown adapter matches
                // no branch and leaves formPage empty and the title null.
                bodyadapter = "";
            }
            if (bodyadapter.equals("device.huron.login")) {
                // Same activation-code sign-in as in doGet; only the returned message is printed.
                notice("login huron from http-client post request");
                String code = req.getParameter("code");
                String msg = HEdgeProvider.getInstance().signInFromDebugshForEdgeWithActivationCode(code);
                if (resp.getFileWriter() != null) {
                    resp.getFileWriter().print(msg);
                }
                resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                resp.setError(0);
                return;
            }
            else if (bodyadapter.equals("loginPost")) {

                debug("IN: loginPost");
                // The login form is multipart and carries the session's CSRF token, so a missing
                // or stale token is answered with 400 before any credentials are checked.
                if (parseFormResults(req) != 0) {
                    error("Failed to parse the multipart form from an http POST");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("400 Bad Request.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(400);
                    return;

                }

                boolean passwordMatch = false;

                // A blocked IP gets only the lock-out message; its credentials are not checked and
                // no failure is counted.
                if (isIPBlocked(req.getRemoteIP())) {
                    debug("IP " + req.getRemoteIP() + " is blocked from login due to excessive failures!");

                    formPage.append("</TABLE>\n</TD>" + "\n<td VALIGN=top><DIV ALIGN=center>\n" + "</br>" + "<font color=\"red\">"
                            + PhraseTags.getPhraseText(5127)
                            + "</font>\n" + "<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");

                    serviceabilityType = PhraseTags.getPhraseText(5126);
                }
                else if (username != null && userPassword != null) {
                    // encrypted admin password (not decrypted/hashed yet)
                    String adminpassword = ((StringProperty) SystemManager.getPropertyManager().getProperty(
                            "device.settings.config.vendorconfig.adminpassword")).getValue();

                    ISecurity security = (ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);

                    // While the device is out-of-box or factory reset the stored admin password is
                    // ignored and only FACTORY_RESET_DEFAULT_PW is accepted.
                    if (HttpTask.isOutOfBoxOrFactoryReset()) {
                        if (userPassword.equals(FACTORY_RESET_DEFAULT_PW)) {
                            passwordMatch = true;
                        }
                    }
                    else {
                        // Get the decrypted from the one retrieved from flash
                        String decrypted = security.decryptData(adminpassword);

                        // Compare the stored password with the one entered
                        passwordMatch = security.hashCompare(decrypted, userPassword);
                    }

                    // Do an actual check to see if the admin suplied the right
                    // username and password
                    // and set the needed session values in the handler of this
                    // POST call
                    if (username.equals("admin") && passwordMatch) {
                        if (TraceDefaults.checkLevel(Level.INFO)) {
                            TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
                                    "successfully authenticated username");
                        }

                        // The user name is stored and the logged-in flag set on the session; the
                        // final processing then adds a one-second redirect to the
                        // device-information page.
                        session.setUsername(username); // Store the username in
                                                       // the session
                        session.setLoggedIn(true); // We didn't log in before,
                                                   // and now we're logged in

                        formPage.append("</TABLE>\n</TD>" + "\n<td VALIGN=top><DIV ALIGN=center>\n"
                                + "<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");
                        formPage.append("<TR>\n" + "    <TD> <font color=\"red\">"
                                + PhraseTags.USR_SIGN_IN_SUCCESS.toString(session.getUsername()) + "</font></TD>\n" + "</TR>\n");

                        // Set the title of the page to 'Home' now that we are
                        // logged in
                        serviceabilityType = PhraseTags.getPhraseText(5111);

                    }
                    else {
                        if (TraceDefaults.checkLevel(Level.INFO)) {
                            TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
                                    "failed to authenticated username and/or password combination");
                        }

                        // Each rejected attempt counts against the remote IP. The fifth within the
                        // lock window blocks that IP for LOCK_AUTH_TIME_MS after the most recent
                        // failure.
                        incrAuthFailure(req.getRemoteIP());

                        // Re-print the auth page (so they can try again) and
                        // include an error title and message
                        formPage.append("</TABLE>\n</TD>" + "\n<td VALIGN=top><DIV ALIGN=center>\n" + "</br>"
                                + "<font color=\"red\">" + PhraseTags.getPhraseText(5112) + "</font>\n"
                                + "<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");

                        // The failure message is followed by a fresh login form. It uses the same
                        // session token, since a successful token check does not renew it.
                        formPage.append(generateLoginPage(req));
                        serviceabilityType = PhraseTags.getPhraseText(5114);
                    }
                }
            }
            else if (bodyadapter.equals("install_usercert")) {

                // Each formPage fragment begins by closing the navigation table and opening the
                // content column, because the final frame code appends formPage straight after the
                // menu.
                formPage.append("</TABLE>\n</TD>" + "\n<td VALIGN=top><DIV ALIGN=center>\n"
                        + "<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");

                // The password input is named "password", which parseHeader does not match;
                // parseFormResults still picks it up because it directly follows the usercert
                // part.
                formPage.append("<TR>\n"
                        + "    <TD><form action=\""
                        + "Serviceability?adapter=upload_usercert"
                        + "\" method=\"post\" enctype=\"multipart/form-data\" autocomplete=\"off\" >\n"
                        + "    <input type=\"hidden\" name=\"CSRFToken\" value=\"" + session.getCsrfToken() + "\">\n" + "    <B>"
                        + PhraseTags.getPhraseText(4955) + " "
                        + "<input type=\"file\" name=\"usercert\" required><br><br></B>\n" + "    <B>"
                        + PhraseTags.getPhraseText(4965) + " "
                        + "<input type=\"password\" name=\"password\"><br><br></B>" + "    <input type=\"submit\" value=\""
                        + PhraseTags.getPhraseText(4957) + "\">\n" + "</form></TD>\n" + "</TR>\n");
                serviceabilityType = PhraseTags.getPhraseText(4939);
            }
            else if (bodyadapter.equals("install_rootcert")) {

                formPage.append("</TABLE>\n</TD>" + "\n<td VALIGN=top><DIV ALIGN=center>\n"
                        + "<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\" >");

                // The root CA form has no password field, so the root CA flow never sets
                // certPassword.
                formPage.append("<TR>\n"
                        + "    <TD><form action=\""
                        + "Serviceability?adapter=upload_rootca"
                        + "\" method=\"post\" enctype=\"multipart/form-data\">\n"
                        + "    <input type=\"hidden\" name=\"CSRFToken\" value=\"" + session.getCsrfToken() + "\">\n" + "    <B>"
                        + PhraseTags.getPhraseText(4956) + " "
                        + "<input type=\"file\" name=\"rootca\" required><br><br></B>\n" + "    <input type=\"submit\" value=\""
                        + PhraseTags.getPhraseText(4957) + "\">\n" + "</form></TD>\n" + "</TR>\n");
                serviceabilityType = PhraseTags.getPhraseText(4939);
            }
            else if (bodyadapter.equals("upload_usercert") || bodyadapter.equals("upload_rootca")) {
                String msg = "";
                status = 0;

                // Uploads require a logged-in session
                if (!session.isLoggedIn()) {
                    // Uploads require a logged-in session. A logged-out editable request never
                    // reaches here because it was redirected to loginPost above.
                    error("session not logged in");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("401 unauthorized.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(401);
                    return;

                }

                // Parse the multi-part form with the certificates / binary file
                // data
                // And validate the CSRF Token
                status = parseFormResults(req);

                // A nonzero status covers a bad CSRF token as well as a malformed body, and both
                // are answered with 400.
                if (status != 0) {
                    cip.http.TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
                            "Failed to parse the multipart form from an http POST");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("400 Bad Request.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(400);
                    return;
                }

                // Verify and store the uploaded certificate
                if (usercert != null) {
                    // Starts from the success phrase and replaces it with the first failing step.
                    // verifyPKCS12File must return 0 before storeUserP12IntoTams runs, and each
                    // failure message names the uploaded file.
                    msg = PhraseTags.getPhraseText(4958);

                    if (status != 0) {
                        msg = PhraseTags.FAILED_TO_UPLOAD.toString(usercert);
                    }
                    else {
                        // Both native calls read the file written by parseHeader at
                        // usercertFileName, using the password taken from the following form part.
                        status = NativeHttpTask.verifyPKCS12File(usercertFileName, certPassword);

                        if (status != 0) {
                            msg = PhraseTags.FAILED_TO_VERIFY.toString(usercert);
                        }
                        else {
                            status = NativeHttpTask.storeUserP12IntoTams(usercertFileName, certPassword);

                            if (status != 0) {
                                msg = PhraseTags.FAILED_TO_ENCRYPT.toString(usercert);
                            }
                        }
                    }

                    // Delete the uploaded file if it could not be verified
                    // or stored
                    if (status != 0) {
                        // A certificate that failed verification or storage is removed from disk,
                        // so a failed upload leaves no file behind.
                        try {
                            debug("Deleting " + usercertFileName);
                            new File(usercertFileName).delete();
                        }
                        catch (Exception e) {
                            debug("Exception: " + this.getStackMsg(e));
                        }
                    }
                }
                else if (rootca != null) {
                    // The root CA is verified at usercertFileName, which parseHeader set to
                    // ROOTCA_PATH for this upload.
                    if (status != 0) {
                        msg = PhraseTags.FAILED_TO_UPLOAD.toString(rootca);
                    }

                    else {
                        status = NativeHttpTask.verifyRootCert(usercertFileName);

                        if (status != 0) {
                            msg = PhraseTags.FAILED_TO_VERIFY.toString(rootca);
                        }
                        else {
                            msg = PhraseTags.getPhraseText(4959);
                        }
                    }

                    // The file is kept only when verification succeeded and the uploaded name was
                    // exactly "ca.pem". For example, a verified "root.pem" still shows the success
                    // message, but its file is deleted.
                    if (status != 0 || !rootca.equals("ca.pem")) {
                        try {
                            debug("Deleting " + usercertFileName);
                            new File(usercertFileName).delete();
                        }
                        catch (Exception e) {
                            debug("Exception: " + this.getStackMsg(e));
                        }
                    }
                }
                // On success the fragment also offers the restart link; the message text itself is
                // inserted unescaped.
                formPage.append(buildInstallationResult(msg, status));

                serviceabilityType = PhraseTags.getPhraseText(4939);

            }
            else if (bodyadapter.equals("do_restart")) {
                // Restart requires a logged-in session
                if (!session.isLoggedIn()) {
                    error("session not logged in");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("401 unauthorized.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(401);
                    return;
                }
                if (parseFormResults(req) != 0) {
                    error("Failed to parse the multipart form from an http POST");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("400 Bad Request.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(400);
                    return;
                }
                // The restart form is multipart so that parseFormResults can check its token; the
                // restart is requested only after that check passes.
                NativeHttpTask.restart();
                serviceabilityType = PhraseTags.getPhraseText(4939);

            }
            else if (bodyadapter.equals("remove_usercert")) {
                // Removal requires a logged-in session
                if (!session.isLoggedIn()) {
                    error("session not logged in");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("401 unauthorized.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(401);
                    return;
                }
                // The remove forms post URL-encoded bodies, so their token is read from the raw
                // body rather than from multipart parts.
                if (!validateUrlEncodedCSRFToken(req, session)) {
                    error("Failed to parse the postdata form from an http POST");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("400 Bad Request.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(400);
                    return;
                }
                // Every regular file in the user certificate directory is deleted, and then the
                // native store is asked to drop its copy as well.
                removeCertFiles("/usr/local/wifi/usercert/");
                NativeHttpTask.removeUserCertFromTams();

                formPage.append(buildInstallationResult(PhraseTags.getPhraseText(4958), 0));

                serviceabilityType = PhraseTags.getPhraseText(4939);

            }
            else if (bodyadapter.equals("remove_rootcert")) {
                // Removal requires a logged-in session
                if (!session.isLoggedIn()) {
                    error("session not logged in");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("401 unauthorized.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(401);
                    return;
                }
                if (!validateUrlEncodedCSRFToken(req, session)) {
                    error("Failed to parse the postdata form from an http POST");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("400 Bad Request.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(400);
                    return;
                }
                // Only the files on disk are removed for the root CA; no native store call is made
                // here.
                removeCertFiles("/usr/local/wifi/rootca/");
                formPage.append(buildInstallationResult(PhraseTags.getPhraseText(4959), 0));

                serviceabilityType = PhraseTags.getPhraseText(4939);
            }
            else if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage()
                    && (bodyadapter.equals("datetimelocal") || bodyadapter.equals("datetimespec"))) {
                // Handles both date/time forms. The first body line must start with "CSRFToken=".
                // The token is the text between the first '=' and the first '&'. The time string
                // runs from that '&' to the character before "Submit". Example:
                // "CSRFToken=abc&LocalDateAndTime=X&Submit=Set" gives token "abc" and time string
                // "LocalDateAndTime=X".
                boolean validateTime = true;

                ByteArrayInputStream postData = req.getPostDataStream();
                String postDataStr = null;
                WebTimeFormatter wtf = new WebTimeFormatter();

                try {
                    // Parse the Post Data
                    BufferedReader r = new BufferedReader(new InputStreamReader(postData));
                    postDataStr = r.readLine();
                    debug("postDataString=" + postDataStr);

                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                // Extract the CSRF Token from Post Data

                // If present validate the CSRF Token against session token
                int index = 0;
                // buildDateAndTimeTable writes the hidden token as the first field of each form,
                // which is what this prefix check relies on.
                if (postDataStr.startsWith(CSRFName + "=")) {
                    CSRFToken = null;
                    int start = postDataStr.indexOf("=");
                    index = postDataStr.indexOf("&");

                    if (index != -1) {
                        CSRFToken = postDataStr.substring(start + 1, index);
                    }
                    debug("CSRF Token");
                }
                else {
                    error("No CSRF Token present");
                }

                if (!validateCSRFToken(session)) {
                    error("Failed to parse the postdata form from an http POST");

                    if (resp.getFileWriter() != null)
                        resp.getFileWriter().print("400 Bad Request.");

                    resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
                    resp.setError(400);
                    return;
                }

                // index stays 0 when no token was found, but that case has already returned 400
                // above, because validateCSRFToken rejects a null token.
                String timeStr = postDataStr.substring(index + 1, postDataStr.indexOf("Submit") - 1);
                debug("TimeStr=" + timeStr);
                if (bodyadapter.equals("datetimelocal")) {
                    // WebTimeFormatter turns the submitted field into the format that validateTime
                    // checks. The clock is changed only when that check passes.
                    String formattedTime = wtf.parseLocalDateTimeStr(timeStr);
                    debug("FormattedLocalTime =" + formattedTime);
                    // validate the time in formattedTime string
                    validateTime = wtf.validateTime(formattedTime);

                    if (validateTime)
                        // set the hours minutes and seconds using these values
                        wtf.setTime(formattedTime);
                }

                if (bodyadapter.equals("datetimespec")) {
                    String formattedTime = wtf.parseSpecDateTimeStr(timeStr);
                    debug("FormattedSpecTime =" + formattedTime);
                    // validate the time in formattedTime string
                    validateTime = wtf.validateTime(formattedTime);
                    if (validateTime)
                        // set the hours minutes and seconds using these values
                        wtf.setTime(formattedTime);
                }

                formPage.append("</TABLE>\n</TD>" + "\n<td VALIGN=top><DIV ALIGN=center>\n"
                        + "<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">\n");
                // The table is rebuilt after the change, so the current-time row shows the clock
                // as it is now. An error phrase is added only when validation failed.
                formPage.append(buildDateAndTimeTable(validateTime ? null : PhraseTags.getPhraseText(5100),
                        session));
                serviceabilityType = "Date & Time Settings";
            }
        }

        /*****************************************************************
         * Final processing *
         ****************************************************************/

        FileWriter body = resp.getFileWriter();

        // Same frame as doGet, except that the stylesheet is not linked and the banner title is
        // serviceabilityType, which is null for unknown adapters.
        StringBuffer buf = new StringBuffer("");

        boolean encoding = ((BooleanProperty) SystemManager.getPropertyManager()
                .getProperty("device.callagent.unicodesupported")).getValue();
        // Use utf-8 when unicode is supported, otherwise the user locale's character set
        String charset = encoding ? "utf-8" : ((StringProperty) StringProperty
                .getProperty("device.settings.config.localization.userlocale.charset")).getValue();
        resp.setContentType(HttpDefs.eRpDataTypeHtml);
        StringProperty modelnumber = (StringProperty) getProperty("device.settings.modelnumber");

        buf.append("<HTML>\n<HEAD>");
        buf.append("<META http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\">");

        // Redirect to the device information page one second after a
        // successful login
        if (bodyadapter.equals("loginPost") && session.isLoggedIn()) {
            // After a successful login, the page moves to device information one second later.
            buf.append("<META http-equiv=\"refresh\" content=\"" + 1 + "; URL=" + req.getContextPath() + "/Serviceability?adapter="
                    + "device.statistics.device" + "\">");
        }
        if (req.isRequestForEditablePage()) {
            buf.append("<META http-equiv=\"refresh\" content=\"" + IDLE_SESSION_REFRESH_TIME_SEC + "\">");
        }

        buf.append("<TITLE>Acme Systems, Inc.</TITLE>\n");
        buf.append("<script src=\"/FS/" + JS_FILE_NAME + "\">" + "</script>");
        buf.append("</HEAD>\n");
        buf.append("<BODY bgcolor=\"#FFFFFF\" link=\"#FFFFFF\" vlink=\"#FFFFFF\" alink=\"#FFFFFF\" text=\"#003031\" >\n");

        buf.append("<TABLE BORDER=\"1\" WIDTH=\"100%\" HEIGHT=\"100%\" CELLSPACING=\"0\" CELLPADDING=\"0\" bordercolor=\"#003031\"><TR>\n"
                + "<td WIDTH=\"200\" HEIGHT=\"100\" ALIGN=center>"
                + "<A HREF=\"http://www.acme.example\">"
                + "<IMG SRC=\"/FS/"
                + "Logo.png"
                + "\">"
                + "</A></TD>"
                + "<td HEIGHT=\"50\" bgcolor=\"#003031\">");

        // Print out horizontal menu items and upper-right side user login
        // status if this page is editable
        if (req.isRequestForEditablePage()) {
            // Only editable pages show the login/logout paragraph, exactly as in doGet.
            buf.append(this.getLoggedInStatus(req));
        }

        buf.append("<p ALIGN=center class=\"topmargin0\">" + "<B><font color=\"#FFFFFF\" size=\"6\">" + serviceabilityType
                + "</FONT></B><p ALIGN=center><B><font color=\"#FFFFFF\" size=\"4\">" 
                + "Acme IP Phone " + modelnumber + " ( "
                + ((StringProperty) getProperty("device.settings.network.hostname")).getValue() + " )"
                + "</FONT></FONT></B></TD>\n</TR>\n" + "<TR>");

        buf.append("<td WIDTH=\"200\" ALIGN=center VALIGN=top bgcolor=\"#003031\">");

        buf.append("<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");
        buf.append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.device\">"
                + PhraseTags.getPhraseText(486) + "</A></TD></TR>\n");
        buf.append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.configuration\">"
                + PhraseTags.getPhraseText(356) + "</A></TD></TR>\n");
        // This menu repeats doGet's menu; keep the two in step when links change.
        if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage()) {
            buf.append("<TR><TD><B><font color='#FFFFFF'>" + PhraseTags.getPhraseText(1486) + "</FONT></B></TD></TR>");
            buf.append("<TR>\n"
                    + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=certificate\">"
                    + PhraseTags.getPhraseText(4939) + "</A></TD>\n" + "</TR>");
        }
        buf.append("<TR><TD><B><font color='#FFFFFF'>" + PhraseTags.getPhraseText(382) + "</FONT></B></TD></TR>");
        buf.append("<TR>\n"
                + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.ethernet\">"
                + PhraseTags.getPhraseText(509) + "</A></TD>\n" + "</TR>");
        if (DeviceNetworkCapabilities.hasPCPort()) {
            buf.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.port.access\">"
                    + PhraseTags.getPhraseText(495) + "</A></TD></TR>");
        }
        buf.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.port.network\">"
                + PhraseTags.getPhraseText(492) + "</A></TD></TR>");
        buf.append("<TR><TD><B><font color='#FFFFFF'>" + PhraseTags.getPhraseText(489) + "</FONT></B></TD></TR>"
                + "<TR>\n"
                + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.statistics.consolelog" + "\">"
                + PhraseTags.getPhraseText(790) + "</A></TD>" + "<TR>\n"
                + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.statistics.coredumps" + "\">"
                + PhraseTags.getPhraseText(791) + "</A></TD>" + "<TR>\n"
                + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.settings.status.messages" + "\">"
                + PhraseTags.getPhraseText(375) + "</A></TD>" + "</TR>\n" + "<TR>\n"
                + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.trace.display.alarm" + "\">"
                + PhraseTags.getPhraseText(386) + "</A></TD>" + "</TR>\n" + "<TR><TD><B><font color='#FFFFFF'>"
                + PhraseTags.getPhraseText(490) + "</FONT></B></TD></TR>");
        buf.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.0\">"
                + PhraseTags.Streamd.toString(1) + " </A></TD></TR>");
        buf.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.1\">"
                + PhraseTags.Streamd.toString(2) + " </A></TD></TR>");
        buf.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.2\">"
                + PhraseTags.Streamd.toString(3) + " </A></TD></TR>");
        buf.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.3\">"
                + PhraseTags.Streamd.toString(4) + " </A></TD></TR>");
        buf.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.4\">"
                + PhraseTags.Streamd.toString(5) + " </A></TD></TR>");
        if (WlanFeatureConfig.isEapTlsEnabled() && req.isRequestForEditablePage()) {
            buf.append("<TR><TD><B><font color='#FFFFFF'>" + PhraseTags.getPhraseText(4940) + "</FONT></B></TD></TR>");
            // This date/time link uses a fixed English label where doGet uses a phrase.
            buf.append("<TR>\n" + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=datetime\">" + "Date & Time"
                    + "</A></TD>\n" + "</TR>");

            buf.append("<TR>\n" + "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=restart\">"
                    + PhraseTags.getPhraseText(4941) + "</A></TD>\n" + "</TR>");
        }

        // Every fragment starts by closing the navigation table, so formPage must come right after
        // the last menu row.
        buf.append(formPage); // Insert the page generated for the
                              // requested adapter

        buf.append("</TABLE></DIV></TD></TR></TABLE></BODY></HTML>");

        // Print out the page all at once
        body.print(buf.toString());

        // Reached by every branch that did not return early, including the login failure and the
        // lock-out pages.
        resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
        resp.setError(0);
    }

    /**
     * Returns a new WlanUserCertificate when the user certificate directory holds at least one
     * file ending in ".p12" or ".pfx", compared without case. It returns null when there is none
     * or when the directory cannot be listed.
     */
    private WlanUserCertificate getUserCert() {

        // 1. Filter that filename based on whether the name ends in .p12 or .pfx
        File[] fList = new File("/usr/local/wifi/usercert/").listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                String filename = pathname.getName();

                if (filename.toLowerCase().endsWith(".p12") || filename.toLowerCase().endsWith(".pfx")) {
                    debug("Found user cert file!");
                    return true;
                }

                return false;
            }

        });

        // If we found one or more files (user certs)
        if (fList != null && fList.length >= 1) {
            debug("new a WlanUserCertificate object!");

            // The object is built without a path, so which certificate it describes is decided
            // inside WlanUserCertificate.
            return new WlanUserCertificate();
        }

        return null;
    }

    /**
     * Returns a certificate for the first ".pem" file listed in the root CA directory, compared
     * without case, but only when that file is not empty. listFiles gives no order, so with
     * several ".pem" files any one of them may be used.
     */
    private WlanRootCertificate getRootCA() {
        // 1. Filter that filename based on whether the name ends in .pem or not
        File[] fList = new File("/usr/local/wifi/rootca/").listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                if (pathname.getName().toLowerCase().endsWith(".pem")) {
                    debug("Found Root CA file!");
                    return true;
                }

                return false;
            }
        });

        // If we found one or more files (root certs)
        if (fList != null && fList.length >= 1) {
            // If they did initialize the folder with a file, but it was empty,
            // still false...
            if (fList[0].length() > 0) {
                debug("new a WlanRootCertificate object!");
                return new WlanRootCertificate(fList[0].getAbsolutePath());
            }
        }

        return null;
    }

    /**
     * Deletes only the regular files directly in path. Subdirectories are left in place, and
     * failed deletions are ignored.
     */
    private void removeCertFiles(String path) {
        File folder = new File(path);
        File[] listOfFiles = folder.listFiles();

        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile()) {
                listOfFiles[i].delete();
            }
        }
    }

    /**
     * Builds the certificate overview: the device certificate, the manufacturing CA and the
     * manufacturing root CA, each read through WlanMFGCertificate with selectors 0, 1 and 2,
     * followed by the user certificate and the root CA from disk. Each user row offers install or
     * remove depending on whether a certificate is present. Any Throwable returns "", which leaves
     * the content area empty.
     */
    private String buildCertificateTable(HttpSession session) {
        try {

            StringBuffer b = new StringBuffer("");
            // The cached manufacturing certificates are cleared first, so the objects built next
            // read fresh data.
            clearMfgCerts();

            WlanCertificate lsc = new WlanMFGCertificate(0, null);
            WlanCertificate mfgca = new WlanMFGCertificate(1, "/etc/mfgca.cer");

            WlanCertificate crca = new WlanMFGCertificate(2, "/etc/crca2099.cer");
            WlanCertificate userCert = getUserCert();
            WlanCertificate rootCA = getRootCA();

            b.append("<table border=\"0\" width=\"100%\" class=\"break\" id=\"table2\" class='contentbold' cellpadding=\"4\">\n");

            // Header
            b.append("<tr>\n"
                    + "    <td width=\"15%\"><font color=\"#000000\"><b><u>"
                    + PhraseTags.getPhraseText(4943)
                    + "</u></b></font></td>\n"
                    + "    <td width=\"26%\"><font color=\"#000000\"><b><u>"
                    + PhraseTags.getPhraseText(4944)
                    + "</u></b></font></td>\n"
                    + "    <td width=\"26%\"><font color=\"#000000\"><b><u>"
                    + PhraseTags.getPhraseText(4945)
                    + "</u></b></font></td>\n"
                    + "    <td width=\"12%\" align=center><font color=\"#000000\"><b><u>"
                    + PhraseTags.getPhraseText(4946) + "</u></b></font></td>\n"
                    + "    <td width=\"12%\" align=center><font color=\"#000000\"><b><u>"
                    + PhraseTags.getPhraseText(4947) + "</u></b></font></td>\n" + "    <td width=\"12%\"></td>\n"
                    + "</tr>\n");

            // Manufacturer-installed certificate
            if (lsc != null) {
                // Device certificate
                b.append("<tr align=left>\n"
                        + "    <td><b>"
                        + PhraseTags.getPhraseText(4948)
                        + "</b></td>\n"
                        + "    <td><b>"
                        + XssEscapeStr(lsc.getCommonName())
                        + "</b></td>\n"
                        + "    <td><b>"
                        + XssEscapeStr(lsc.getIssuerName())
                        + "</b></td>\n"
                        + "    <td align=center><b>"
                        + XssEscapeStr(lsc.getValidFrom())
                        + "</b></td>\n"
                        + "    <td align=center><b>"
                        + XssEscapeStr(lsc.getValidTo())
                        + "</b></td>\n"
                        + "    <td width=\"12%\"></td>\n" + "</tr>\n");
            }
            // The export form's action is the text returned by exportMfgCA. It is sent with GET
            // and the session token as a hidden field.
            if (mfgca != null) {
                // Manufacturing certificate authority
                b.append("<tr align=left>\n"
                        + "    <td><b>"
                        + PhraseTags.getPhraseText(4949)
                        + "</b></td>\n"
                        + "    <td><b>"
                        + XssEscapeStr(mfgca.getCommonName())
                        + "</b></td>\n"
                        + "    <td><b>"
                        + XssEscapeStr(mfgca.getIssuerName())
                        + "</b></td>\n"
                        + "    <td align=center><b>"
                        + XssEscapeStr(mfgca.getValidFrom())
                        + "</b></td>\n"
                        + "    <td align=center><b>"
                        + XssEscapeStr(mfgca.getValidTo())
                        + "</b></td>\n"
                        + "    <form ENCTYPE=\"multipart/form-data\" method=\"GET\" action=\"" + exportMfgCA() + "\">\n"
                        + "        <input type=\"hidden\" name=\"CSRFToken\" value=\"" + session.getCsrfToken() + "\">\n"
                        + "        <td align=center><input type=submit value=\"" + PhraseTags.getPhraseText(4951)
                        + "\" name=\"Submit\"></td>\n" + "    </form>\n" + "</tr>\n");
            }

            // Manufacturer root certificate authority
            if (crca != null) {
                // This row and its export form follow the same layout, with the action taken from
                // exportMfgRootCA.
                b.append("<tr align=left>\n" + "<td><b>" + PhraseTags.getPhraseText(4950) + "</b></td>\n" + "    <td><b>"
                        + crca.getCommonName() + "</b></td>\n" + "    <td><b>" + crca.getIssuerName() + "</b></td>\n"
                        + "    <td align=center><b>" + crca.getValidFrom() + "</b></td>\n" + "    <td align=center><b>"
                        + crca.getValidTo() + "</b></td>\n"
                        + "    <form ENCTYPE=\"multipart/form-data\" method=\"GET\" action=\"" + exportMfgRootCA() + "\">\n"
                        + "        <input type=\"hidden\" name=\"CSRFToken\" value=\"" + session.getCsrfToken() + "\">\n"
                        + "        <td align=center><input type=submit value=\"" + PhraseTags.getPhraseText(4951)
                        + "\" name=\"Submit\"></td>\n" + "    </form>\n" + "</tr>\n");
            }

            // User-installed certificate
            b.append("<tr align=left>\n" + "    <td><b>" + PhraseTags.getPhraseText(4953) + "</b></td>\n"
                    + "    <td><b>" + (userCert == null ? "&#60" + PhraseTags.getPhraseText(758) + "&#62" : XssEscapeStr(userCert.getCommonName()))
                    + "    </b></td>\n" + "    <td><b>"
                    + (userCert == null ? "&#60" + PhraseTags.getPhraseText(758) + "&#62" : XssEscapeStr(userCert.getIssuerName()))
                    + "    </b></td>\n" + "    <td align=center><b>" + (userCert == null ? "" : XssEscapeStr(userCert.getValidFrom()))
                    + "</b></td>\n" + "    <td align=center><b>" + (userCert == null ? "" : XssEscapeStr(userCert.getValidTo())) + "</b></td>\n"
                    + "    <form method=\"POST\" action=\"" + "Serviceability?adapter="
                    + (userCert == null ? "install_usercert\"" : "remove_usercert\"") + ">\n"
                    + "        <input type=\"hidden\" name=\"CSRFToken\" value=\"" + session.getCsrfToken() + "\">\n"
                    + "        <td align=center><input type=\"submit\" value=\""
                    + (userCert == null ? PhraseTags.getPhraseText(4952) : PhraseTags.getPhraseText(577))
                    + "\" name=\"Submit\"></td>\n" + "    </form>\n" + "</tr>\n");

            // User-installed root certificate
            b.append("<tr align=left>\n" + "    <td><b>" + PhraseTags.getPhraseText(4954) + "</b></td>\n"
                    + "    <td><b>" + (rootCA == null ? "&#60" + PhraseTags.getPhraseText(758) + "&#62" : XssEscapeStr(rootCA.getCommonName()))
                    + "    </b></td>\n" + "    <td><b>"
                    + (rootCA == null ? "&#60" + PhraseTags.getPhraseText(758) + "&#62" : XssEscapeStr(rootCA.getIssuerName()))
                    + "    </b></td>\n" + "    <td align=center><b>" + (rootCA == null ? "" : XssEscapeStr(rootCA.getValidFrom()))
                    + "</b></td>\n" + "    <td align=center><b>" + (rootCA == null ? "" : XssEscapeStr(rootCA.getValidTo())) + "</b></td>\n"
                    + "    <form method=\"POST\" action=\"" + "Serviceability?adapter="
                    + (rootCA == null ? "install_rootcert\"" : "remove_rootcert\"") + ">\n"
                    + "        <input type=\"hidden\" name=\"CSRFToken\" value=\"" + session.getCsrfToken() + "\">\n"
                    + "        <td align=center><input type=\"submit\" value=\""
                    + (rootCA == null ? PhraseTags.getPhraseText(4952) : PhraseTags.getPhraseText(577))
                    + "\" name=\"Submit\"></td>\n" + "    </form>\n" + "</tr>\n");
            b.append("</table>");

            return b.toString();
        }
        catch (Throwable t) {
            if (TraceDefaults.traceInterface != null) {
                TraceDefaults.traceInterface.printStackTrace(t);
            }

            return "";

        }
    }

    /**
     * Builds the result fragment for certificate actions. Like other formPage fragments, it starts
     * by closing the navigation table. A zero status adds a second line and a link to the restart
     * page; a nonzero status shows only the message.
     */
    private String buildInstallationResult(String result, int status) {
        StringBuffer b = new StringBuffer("");

        b.append("</table>\n"
                + "</td>\n"
                + "<td valign=top><div align=center>\n"
                + "<table border=\"0\" cellspacing=\"10\" cellpadding=\"0\">\n"
                + "    <tr>\n"
                + "        <td align=center><b>"
                + result
                + "</b></td>\n"
                + "    </tr>\n");

        if (status == 0) {
            b.append("    <tr>\n" + "        <td align=center><b>" + PhraseTags.getPhraseText(4963)
                    + "</b></td>\n" + "    </tr>\n" + "    <tr>\n"
                    + "        <td align=center><a href=\""
                    + "/CGI/Java/Serviceability?adapter=restart"
                    + "\">"
                    + "<font color=\"#000000\">" + "        <b>\"" + PhraseTags.getPhraseText(4940) + "/"
                    + PhraseTags.getPhraseText(4941) + "\"</b></font></a></td>\n" + "    </tr>\n");
        }

        b.append("</table>\n" + "</div></td></tr></table></body></html>");

        return b.toString();
    }

    /**
     * Builds the restart confirmation. The form is multipart because do_restart checks its token
     * through parseFormResults.
     */
    private String buildSystemRestartPrompt(HttpSession session) {
        StringBuffer b = new StringBuffer("");

        b.append("<tr>\n"
                + "    <td align=center><b>"
                + PhraseTags.CONFIRM_TO_RESTART.toString("\"" + PhraseTags.getPhraseText(4941) + "\"")
                + "</b></td>\n"
                + "</tr>\n"
                + "<tr>\n"
                + "    <td align=center>"
                + "        <form ENCTYPE=\"multipart/form-data\" method=\"POST\" action=\"Serviceability?adapter=do_restart\">\n"
                + "            <input type=\"hidden\" name=\"CSRFToken\" value=\""
                + session.getCsrfToken()
                + "\">\n"
                + "            <b>"
                + PhraseTags.getPhraseText(4966)
                + "</b>"
                + "            <br><br><input type=submit value=\""
                + PhraseTags.getPhraseText(4941)
                + "\" name=\"Submit\">"
                + "        </form>"
                + "    </td>\n" + "</tr>\n");

        return b.toString();
    }

    /**
     * Joins the stack trace elements of e, one per line, for debug logging.
     */
    private static String getStackMsg(Exception e) {
        StringBuffer ret = new StringBuffer();
        StackTraceElement[] elements = e.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            StackTraceElement element = elements[i];
            ret.append(element.toString() + "\n");
        }
        return ret.toString();
    }

    private void clearMfgCerts() {
        NativeMfgCertProperty.clearMfgCerts();
    }

    /**
     * Reads manufacturing certificate selector 1 into a fresh property with clear() then
     * update(1); its string form becomes the export form's action.
     */
    private String exportMfgCA() {
        NativeMfgCertProperty mfgcert = new NativeMfgCertProperty();
        mfgcert.clear();
        mfgcert.update(1);
        return mfgcert.toString();
    }

    /**
     * Same as exportMfgCA but with selector 2.
     */
    private String exportMfgRootCA() {
        NativeMfgCertProperty mfgrootca = new NativeMfgCertProperty();
        mfgrootca.clear();
        mfgrootca.update(2);
        return mfgrootca.toString();
    }

    /*
     * Parameter "status" is used to show if there is problem with the date and
     * time values that the user provided from the web GUI.
     */
    private String buildDateAndTimeTable(String status, HttpSession session) {
        // Both forms place the hidden token before any other field, because doPost's date/time
        // branch expects the body to start with it. The second form uses select lists filled by
        // WebTimeFormatter.
        StringBuffer b = new StringBuffer("");

        WebTimeFormatter wtf = new WebTimeFormatter();

        b.append("<table border=\"0\" width=\"100%\" class=\"break\" id=\"table2\" class='contentbold' cellpadding=\"4\">\n");

        // Current System Time section
        b.append("<tr>\n<td><b>" + PhraseTags.getPhraseText(5103) + "</b></td>\n<td>" + wtf.getTime()
                + "</td>\n</tr>\n");

        // Header
        b.append("<tr bgcolor=\"#CCCCCC\">\n<td colspan=3><b><font color=\"#FF0000\" size=\"2\">"
                + PhraseTags.getPhraseText(5104) + "</font></b></td>\n</tr>\n");

        // Local System Time section
        b.append("<tr>\n");
        b.append("<form method=\"POST\" action=\"Serviceability?adapter=datetimelocal\" name=\"systemTimeForm\">\n"
                + "<input type=\"hidden\" name=\"CSRFToken\" value=\"" + session.getCsrfToken() + "\">\n");

        b.append("<td><b>" + PhraseTags.getPhraseText(5105) + "</b></td>\n"
                + "<td><INPUT TYPE=\"TEXT\" NAME=\"LocalDateAndTime\" SIZE=\"40\" MAXLENGTH=\"100\" VALUE=\""
                + "" // start with blank
                + "\" readonly class=\"border1\"></td>\n" + "<td><INPUT TYPE=\"SUBMIT\" NAME=\"Submit\" VALUE=\""
                + PhraseTags.getPhraseText(5106) + "\"></td>\n");
        b.append("</form>\n");
        b.append("</tr>\n");

        // User Specified System Time section
        b.append("<tr>\n");
        b.append("<form method=\"POST\" action=\"Serviceability?adapter=datetimespec\" name=\"systemTimeForm1\">\n"
                + "<input type=\"hidden\" name=\"CSRFToken\" value=\"" + session.getCsrfToken() + "\">\n");

        b.append("<tr>\n" + "<td><b>" + PhraseTags.getPhraseText(5107) + "</b></td>" + "<td>\n"
                + "<select name=\"UserMonth\" size=\"1\">\n" + wtf.setMonthOptions() + "\n</select>\n"
                + "<select name=\"UserDay\" size=\"1\">\n" + wtf.setDayOptions() + "\n</select>\n"
                + "<select name=\"UserYear\" size=\"1\">\n" + wtf.setYearOptions() + "\n</select>\n" + "&nbsp;&nbsp;&nbsp;&nbsp;\n"
                + "<select name=\"UserHours\" size=\"1\">\n" + wtf.setHourOptions() + "\n</select>\n" + ":\n"
                + "<select name=\"UserMinutes\" size=\"1\">\n" + wtf.setMinuteOptions() + "\n</select>\n" + ":\n"
                + "<select name=\"UserSeconds\" size=\"1\">\n" + wtf.setSecondOptions() + "\n</select>\n" + "</td>\n"
                + "<td colspan=\"4\">\n" + "<INPUT TYPE=\"SUBMIT\" NAME=\"Submit\" VALUE=\"" + PhraseTags.getPhraseText(5108) + "\">\n"
                + "</td>\n" + "</tr>\n");

        // Error message
        if (status != null) {
            // The status phrase is inserted without escaping; callers pass either null or a phrase
            // text.
            b.append("<tr>\n" + "<td> <font color=\"red\">" + status + "</font></td>\n" + "</tr>\n");
        }

        b.append("</form>\n");
        b.append("</tr>\n");
        b.append("</table>\n");

        return b.toString();
    }

    /**
     * Tracks failed logins for one remote IP: the count, the time of the last failure and the
     * blocked flag. Every check first resets all three when more than LOCK_AUTH_TIME_MS has passed
     * since the last failure. Example: failures at 0, 60, 120, 180 and 240 seconds block the IP
     * until just after 540 seconds; a sixth failure at 400 seconds pushes that to 700.
     */
    private static final class ConnectionAuthInfo {
        private long lastFailTime = 0;
        private int numFailures = 0;
        private boolean isBlocked = false;

        public ConnectionAuthInfo() {
        } // End default constructor

        /**
         * True only when the window has expired, or nothing was ever counted. AuthPruner uses it
         * to decide which entries to drop.
         */
        private boolean isGracePeriodMet() {
            checkFailureGracePeriod();
            return !isBlocked && numFailures == 0;
        } // End isGracePeriodMet()

        private void checkFailureGracePeriod() {
            // The comparison is strict, so the reset happens only once the full window has passed
            // since the last failure.
            if (lastFailTime + LOCK_AUTH_TIME_MS < System.currentTimeMillis()) {
                numFailures = 0;
                isBlocked = false;
            }
        } // End checkFailureGracePeriod()

        public boolean isBlocked() {
            checkFailureGracePeriod();

            return isBlocked;
        } // End isBlocked()

        /**
         * The count grows even while the IP is already blocked, and each failure moves
         * lastFailTime forward, which extends the block.
         */
        public void incrementAuthFailure() {
            checkFailureGracePeriod();

            ++numFailures;
            lastFailTime = System.currentTimeMillis();

            if (numFailures >= MAX_AUTH_FAILURE) {
                isBlocked = true;
            }
        } // End incrementAuthFailure()
    } // End ConnectionAuthInfo

    /**
     * Every LOCK_AUTH_TIME_MS, under the map lock, collects the keys whose window has expired and
     * removes them after the iteration. Removing inside the entry iteration would break the
     * iterator. It sleeps outside the lock so login requests are not held up, and it stops for
     * good once interrupted.
     */
    private static final class AuthPruner implements Runnable {
        public void run() {
            boolean running = true;
            while (running) {
                synchronized (connAuthMap) {
                    if (!connAuthMap.isEmpty()) {
                        LinkedList expired = new LinkedList();

                        for (Iterator it = connAuthMap.entrySet().iterator(); it.hasNext();) {
                            Map.Entry entry = (Map.Entry) it.next();

                            ConnectionAuthInfo connAuthInfo = (ConnectionAuthInfo) entry.getValue();
                            if (connAuthInfo.isGracePeriodMet()) {
                                expired.add(entry.getKey());
                            }
                        }

                        for (Iterator it = expired.iterator(); it.hasNext();) {
                            connAuthMap.remove(it.next());
                        }
                    }
                } // end sync

                try {
                    Thread.sleep(LOCK_AUTH_TIME_MS);
                }
                catch (InterruptedException intE) {
                    TraceDefaults.traceInterface.warn(ServiceabilityServlet.class.getName(), "?",
                            "AuthPruner's sleep has been interrupted, connAuthMap is no longer being pruned!");

                    running = false;
                }
            } // End while running
        }
    } // End AuthPruner

    /**
     * Logs through TraceDefaults only when the DEBUG level is enabled, tagging messages with the
     * runtime class name.
     */
    public void debug(String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", msg);
        }
    }

    /**
     * Same level gating as debug, at the NOTICE level.
     */
    public void notice(String msg) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", msg);
        }
    }

    /**
     * Same level gating as debug, at the ERROR level.
     */
    public void error(String msg) {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error(this.getClass().getName(), "?", msg);
        }
    }
}
