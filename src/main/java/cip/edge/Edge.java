/*
 * Runs the remote-access session as a single shared object. initializeEdgeProperties creates any
 * missing gateway-report and credential properties with idle defaults, then attaches one
 * EdgePropertyListener to every watched property that exists at that moment. Sign-ins start
 * through NativeEdge and are reported through EdgeStateProperty. Screen requests are forwarded to
 * the EdgeInterface set by setEdgeInterface; each forward does nothing, or returns false, while no
 * interface is set. disposeEdgeProperties detaches the listener and drops the interface, and a
 * later initializeEdgeProperties attaches them again.
 */
package cip.edge;

import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;

/**
 * The remote-access (Expressway Edge, cloud onboarding, MRA) client: it holds the login
 * application, starts sign-ins through the native gateway client, and creates and watches the
 * properties the gateway reports through.
 */
public final class Edge {
    /** device.settings.edge.notify value meaning "nothing to report". */
    public static final int EDGE_NOTIFIER_NO_NOTIFIER = 0;

    static final String EDGE_NOTIFY_PROPERTY = "device.settings.edge.notify";
    static final String HEDGE_NOTIFY_PROPERTY = "device.settings.hedge.notify";
    static final String LOGGING_IN_PROPERTY = "device.onboardstatus.loggingin";

    /** The properties EdgePropertyListener acts on. */
    private static final String[] WATCHED = {
        "device.settings.fullyregistered",
        "device.settings.config.deploymode",
        EdgeStateProperty.NAME,
        "device.settings.config.edge.pwdpersistent",
        "device.settings.istftpavailable",
        EDGE_NOTIFY_PROPERTY,
        HEDGE_NOTIFY_PROPERTY,
        "device.settings.config.activationdomainurl",
        "device.settings.config.mraservicedomain",
        "device.settings.config.mratrusthash"
    };

    /**
     * Created lazily under the class lock in getInstance, so every caller shares one domain, one
     * listener and one interface.
     */
    private static Edge instance = null;

    /**
     * Stays null until setEdgeInterface is called, and is null again after disposeEdgeProperties;
     * every forwarding method checks for null first.
     */
    private EdgeInterface edgeInterface = null;
    /**
     * One listener serves all watched properties; a non-null value means it is attached, which
     * keeps initializeEdgeProperties from registering it twice.
     */
    private EdgePropertyListener listener = null;
    /**
     * Never null, because setDomain maps null to "", and HEdgeProvider.getServiceDomain calls
     * length() on it without a check.
     */
    private String domain = "";

    private Edge() {
    }

    public static synchronized Edge getInstance() {
        if (instance == null) {
            instance = new Edge();
        }
        return instance;
    }

    public void setEdgeInterface(EdgeInterface edgeInterface) {
        this.edgeInterface = edgeInterface;
    }

    /**
     * Creates the properties the gateway reports through and the credentials of the sign-in page,
     * and starts listening to them.
     */
    public synchronized void initializeEdgeProperties() {
        // Each property is added only when absent, so a value that already exists is kept rather
        // than reset to its default.
        if (!Property.propertyExists(EdgeStateProperty.NAME)) {
            Property.addProperty(EdgeStateProperty.NAME, new EdgeStateProperty(0), false);
        }
        if (!Property.propertyExists(EDGE_NOTIFY_PROPERTY)) {
            Property.addProperty(EDGE_NOTIFY_PROPERTY, new IntegerProperty(EDGE_NOTIFIER_NO_NOTIFIER), false);
        }
        if (!Property.propertyExists(HEDGE_NOTIFY_PROPERTY)) {
            Property.addProperty(HEDGE_NOTIFY_PROPERTY, new HEdgeNotifyProperty(""), false);
        }
        if (!Property.propertyExists(LOGGING_IN_PROPERTY)) {
            Property.addProperty(LOGGING_IN_PROPERTY, new BooleanProperty(false), false);
        }
        // The credentials get empty defaults here but are not in WATCHED, so changing them does
        // not reach the listener.
        for (String credential : new String[] {"device.settings.config.edge.userid", "device.settings.config.edge.password"}) {
            if (!Property.propertyExists(credential)) {
                Property.addProperty(credential, new StringProperty(""), false);
            }
        }
        // Only properties that exist now get the listener; a watched property created after this
        // call is not listened to unless the listener is detached and attached again.
        if (listener == null) {
            listener = new EdgePropertyListener();
            for (int i = 0; i < WATCHED.length; i++) {
                if (Property.propertyExists(WATCHED[i])) {
                    Property.getProperty(WATCHED[i]).addListener(listener);
                }
            }
        }
    }

    /**
     * Removes the listener only from properties that still exist; the properties themselves and
     * their values stay, and clearing the field lets initializeEdgeProperties attach again.
     */
    public synchronized void disposeEdgeProperties() {
        if (listener != null) {
            for (int i = 0; i < WATCHED.length; i++) {
                if (Property.propertyExists(WATCHED[i])) {
                    Property.getProperty(WATCHED[i]).removeListener(listener);
                }
            }
            listener = null;
        }
        edgeInterface = null;
    }

    /**
     * The service domain the next sign-in goes to.
     */
    public void setDomain(String domain) {
        // The same null-safe value is stored here and passed to the native client, so both sides
        // always hold the same domain.
        this.domain = domain == null ? "" : domain;
        NativeEdge.setDomain(this.domain);
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Starts a sign-in with user name and password. Connecting is shown at once; the gateway
     * reports the outcome as the edge state (3 connected, 4 or 7 failed).
     */
    public void connectEdge(String user, String password) {
        // Logs the domain and user name but not the password.
        EdgeUtilities.notice("Edge::connectEdge() domain=" + domain + " user=" + user);
        // Connecting (1) is shown before the native call, so the screens change at once even if
        // the start fails straight away.
        EdgeStateProperty.setState(1);
        int rc = NativeEdge.connect(domain, user, password);
        // A non-zero code means the sign-in never started. The message is set before the state, so
        // a listener reacting to state 7 reads the new text. For example, rc 156 gives the
        // invalid-domain message, and the log form of the state becomes "ERROR(156)".
        if (rc != 0) {
            EdgeUtilities.warn("Edge::connectEdge() failed to start: " + rc);
            HEdgeProvider.setCEErrorMsg(rc);
            EdgeStateProperty.setErrorValue(rc);
            EdgeStateProperty.setState(7);
        }
    }

    /*------------------- forwarded to the login application -------------------*/

    public void openEdgeApp() {
        if (edgeInterface != null) {
            edgeInterface.openEdgeApp();
        }
    }

    public void openOnboardSelection() {
        if (edgeInterface != null) {
            edgeInterface.openOnboardSelection();
        }
    }

    public void updateEdgeState(int state) {
        if (edgeInterface != null) {
            edgeInterface.updateEdgeState(state);
        }
    }

    public void startEdgeToast(int toastType) {
        if (edgeInterface != null) {
            edgeInterface.startEdgeToast(toastType);
        }
    }

    public void notify(int reason) {
        if (edgeInterface != null) {
            edgeInterface.notify(reason);
        }
    }

    public void closeEdgeApp() {
        if (edgeInterface != null) {
            edgeInterface.closeApp();
        }
    }

    public void sendMigrationUrl() {
        if (edgeInterface != null) {
            edgeInterface.sendMigrationUrl();
        }
    }

    public boolean isLoginWindowRunning() {
        // False when no login application is registered, without calling the interface.
        return edgeInterface != null && edgeInterface.isLoginWindowRunning();
    }

    public boolean isLoginWindowShowing() {
        return edgeInterface != null && edgeInterface.isLoginWindowShowing();
    }
}
