/*
 * Keeps the last gateway error code and message as statics read by every screen, and works out the
 * service domain. The session domain from Edge comes first, then the one kept over a restart, then
 * the MRA domain. Keeping and forgetting the domain goes through properties. Activation-code
 * sign-in checks the code, clears the old error, shows connecting, starts the native sign-in, and
 * on failure sets a message worded for the current mode before switching to state 7.
 */
package cip.edge;

import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.props.PropertyHelper;

/**
 * The remote-access session as the screens see it: the service domain, the last gateway error
 * and its message, the credentials kept over a restart, and sign-in with an activation code.
 */
public final class HEdgeProvider {
    /** The gateway refused the service domain or activation code. */
    static final int ERROR_INVALID_DOMAIN_OR_CODE = 156;

    static final String PERSISTENT_DOMAIN_PROPERTY = "device.settings.config.edge.servicedomain";
    static final String MRA_DOMAIN_PROPERTY = "device.settings.config.mraservicedomain";

    private static HEdgeProvider instance = null;
    /**
     * The code and message are shared statics, always written together by the setters below.
     */
    private static int errorCode = 0;
    private static String errorMsg = "";

    private HEdgeProvider() {
    }

    public static synchronized HEdgeProvider getInstance() {
        if (instance == null) {
            instance = new HEdgeProvider();
        }
        return instance;
    }

    /*------------------------------ domain ------------------------------*/

    /**
     * The domain of the session; else the one kept over a restart; else the MRA service domain;
     * "" when there is none.
     */
    public static String getServiceDomain() {
        // For example, with an empty session domain and a kept value, the kept value is returned
        // and the MRA domain is not read.
        String d = Edge.getInstance().getDomain();
        if (d.length() == 0 && Property.propertyExists(PERSISTENT_DOMAIN_PROPERTY)) {
            d = nonNull(PropertyHelper.getStringPropertyValue(PERSISTENT_DOMAIN_PROPERTY));
        }
        if (d.length() == 0 && Property.propertyExists(MRA_DOMAIN_PROPERTY)) {
            d = nonNull(PropertyHelper.getStringPropertyValue(MRA_DOMAIN_PROPERTY));
        }
        return d;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Keeps the service domain over a restart.
     */
    public static void persistentEdgeInfo() {
        // Stores whatever getServiceDomain resolves, which may come from the MRA domain or be "".
        String d = getServiceDomain();
        if (Property.propertyExists(PERSISTENT_DOMAIN_PROPERTY)) {
            // An existing property is committed over; otherwise it is created.
            PropertyHelper.commitStringProperty(PERSISTENT_DOMAIN_PROPERTY, d);
        } else {
            PropertyHelper.createStringProperty(PERSISTENT_DOMAIN_PROPERTY, d, true, true);
        }
        EdgeUtilities.notice("HEdgeProvider::persistentEdgeInfo() domain kept: " + d);
    }

    /**
     * Forgets the kept domain; with all, the domain of the session too.
     */
    public static void removePersistentEdgeInfo(boolean all) {
        if (Property.propertyExists(PERSISTENT_DOMAIN_PROPERTY)) {
            // The kept domain is cleared to "" rather than removed; getServiceDomain then skips it
            // as empty.
            PropertyHelper.commitStringProperty(PERSISTENT_DOMAIN_PROPERTY, "");
        }
        if (all) {
            // Edge.setDomain also clears the domain on the native side.
            Edge.getInstance().setDomain("");
        }
    }

    /**
     * Tells the gateway client to keep (1) or drop (0) the credentials over a restart.
     */
    public static void setCECredentialsPersistent(int persistent) {
        NativeEdge.setCredentialsPersistent(persistent);
    }

    /*------------------------------ errors ------------------------------*/

    public static int getHedgeErrorCode() {
        return errorCode;
    }

    public static String getHedgeErrorMsg() {
        return errorMsg;
    }

    public static void clearHedgeErrorMsg() {
        errorCode = 0;
        errorMsg = "";
    }

    /**
     * Error of the Expressway gateway; 0 clears it.
     */
    public static void setCEErrorMsg(int code) {
        errorCode = code;
        // Only 156 gets its own wording; every other non-zero code gets the internal-error phrase
        // with the code filled in.
        if (code == 0) {
            errorMsg = "";
        } else if (code == ERROR_INVALID_DOMAIN_OR_CODE) {
            errorMsg = format(PhraseTags.EDGE_ERROR_MSG_INVALID_SERVICE_DOMAIN_OR_ACTIVATION_CODE, String.valueOf(code));
        } else {
            errorMsg = format(PhraseTags.HURON_ERROR_MSG_INTERNAL, String.valueOf(code));
        }
    }

    /**
     * Error of the cloud (Huron) service; 0 clears it. 108, 109, 110 and 114 refuse the phone's
     * credentials or licence, 167 cannot reach the service.
     */
    public static void setHuronErrorMsg(int code) {
        errorCode = code;
        switch (code) {
            case 0:
                errorMsg = "";
                break;
            case 108:
            case 109:
            case 110:
            case 114:
                // The code is appended directly to the phrase with no separator, for example the
                // network phrase followed by "167".
                errorMsg = PhraseTags.getPhraseText(PhraseTags.HURON_ERROR_MSG_TLS_AUTH) + code;
                break;
            case 167:
                errorMsg = PhraseTags.getPhraseText(PhraseTags.HURON_ERROR_MSG_NETWORK) + code;
                break;
            case ERROR_INVALID_DOMAIN_OR_CODE:
                errorMsg = format(PhraseTags.EDGE_ERROR_MSG_INVALID_SERVICE_DOMAIN_OR_ACTIVATION_CODE, String.valueOf(code));
                break;
            default:
                errorMsg = format(PhraseTags.HURON_ERROR_MSG_INTERNAL, String.valueOf(code));
                break;
        }
    }

    /** The phrase with its %1$s / %1$d placeholder filled. */
    private static String format(int phrase, String arg) {
        // For example, a phrase "Error %1$s" with "156" gives "Error 156". A phrase without a
        // placeholder gets " 156" appended, and a missing phrase gives only "156".
        String text = PhraseTags.getPhraseText(phrase);
        if (text == null) {
            return arg;
        }
        if (text.indexOf("%1$") < 0) {
            return text + " " + arg;
        }
        return text.replace("%1$s", arg).replace("%1$d", arg);
    }

    /*------------------------------ activation code ------------------------------*/

    /**
     * Signs in with an activation code (e.g. from the web page or the debug shell). Returns what
     * happened as text: "OK" when the sign-in started, else the error.
     */
    public String signInFromDebugshForEdgeWithActivationCode(String code) {
        // Null or blank input is rejected before any state or error changes.
        if (code == null || code.trim().length() == 0) {
            return "ERROR: no activation code";
        }
        String c = code.trim();
        // Character.isLetterOrDigit also accepts non-ASCII letters and digits; every other
        // character apart from '-' is refused.
        for (int i = 0; i < c.length(); i++) {
            char ch = c.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != '-') {
                return "ERROR: invalid activation code";
            }
        }
        EdgeUtilities.notice("HEdgeProvider: sign in with an activation code");
        // The old error is cleared before the new attempt, so a stale hint is not shown while
        // connecting.
        clearHedgeErrorMsg();
        EdgeStateProperty.setState(1);
        int rc = NativeEdge.signInWithActivationCode(c);
        if (rc != 0) {
            // The wording follows the current mode: the Huron table in Huron mode, the Expressway
            // messages otherwise.
            if (EdgeUtilities.isInHuronMode()) {
                setHuronErrorMsg(rc);
            } else {
                setCEErrorMsg(rc);
            }
            // The message and code are set before state 7, so a screen updating on that state
            // reads the new message; for example, rc 156 returns "ERROR 156: " followed by the
            // invalid-domain text.
            EdgeStateProperty.setErrorValue(rc);
            EdgeStateProperty.setState(7);
            return "ERROR " + rc + ": " + errorMsg;
        }
        return "OK";
    }
}
