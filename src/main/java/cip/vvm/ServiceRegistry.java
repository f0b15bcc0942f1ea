/*
 * Gathers the application's services in one lazily created singleton, and each service reads and
 * writes its settings as string properties named PREFIX plus a short name, through setting, store
 * and intSetting. Phone keeps the sign-in across runs, UserPrefs keeps the user's choices, and
 * Application passes screens to a host that the launcher sets. Application.exitApp ties the others
 * together: it stops the thread pool and the timeout, signs out through the server proxy when
 * signOutOnExit is set, and closes the host. When time runs out, TimeoutService's timer calls the
 * same exitApp.
 */
package cip.vvm;

import cip.comp.SLComponentModel;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MsgDeleteType;
import cip.vvm.applayer.SortOrder;
import cip.vvm.applayer.UserCredentials;
import cip.vvm.data.phone.RecordStoreData;
import cip.vvm.log.Log;
import cip.vvm.threading.ThreadPool;
import cip.vvm.ui.KeyPressHandler;
import cip.vvm.ui.KeyPressMapInitialiser;
import cip.vvm.ui.MessageActionExecutor;
import cip.vvm.ui.serverproxy.VoicemailServer;
import cip.vvm.ui.serverproxy.VoicemailServerProxy;
import cip.vvm.util.ControlledTimer;

import java.io.IOException;
import java.util.TimerTask;

/**
 * The services of the visual voicemail application: what the phone keeps of the sign-in, the
 * hosting application, the user's preferences, the key map, the server proxy, the TUI redirector,
 * failover and the inactivity timeout. The settings live under device.settings.vvm.
 */
public final class ServiceRegistry {
    /**
     * Every setting name is appended to this, so "speed" is read and stored as
     * device.settings.vvm.speed.
     */
    static final String PREFIX = "device.settings.vvm.";

    private static ServiceRegistry instance = null;

    private final Phone phone = new Phone();
    private final Application application = new Application();
    private final UserPrefs userPrefs = new UserPrefs();
    private final KeyPressHandlerService keyPressHandlerService = new KeyPressHandlerService();
    private final TuiRedirector tuiRedirector = new TuiRedirector();
    private final FailoverService failoverService = new FailoverService();
    private final TimeoutService timeoutService = new TimeoutService();
    /**
     * Created with the Application; exitApp calls exitAllThreads on it before signing out.
     */
    private final ThreadPool midletThreadPool = new ThreadPool(application, "VVM");
    private final VoicemailServerProxy voicemailServerProxy;
    /**
     * Only checkLoginLine sets this, so it stays false until a sign-in has been checked.
     */
    private boolean phoneOwnerLoggedIn = false;
    /**
     * exitApp reads this; it stays true unless setSignOutOnExit clears it.
     */
    private boolean signOutOnExit = true;

    /**
     * The server setting is read only here, and the proxy field is final and never replaced. If
     * the property can't be read, setting falls back to localhost.
     */
    private ServiceRegistry() {
        voicemailServerProxy = new VoicemailServerProxy(
                new VoicemailServer(setting("server", "localhost")));
    }

    /**
     * Synchronized, so two threads asking at the same moment for the first time get the same
     * registry.
     */
    public static synchronized ServiceRegistry get() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    /**
     * Returns the property's text, or dflt when the property doesn't exist, has no text, or
     * reading it throws. For example, setting("timeout", "1800") gives "1800" on a phone without
     * that property.
     */
    static String setting(String name, String dflt) {
        String full = PREFIX + name;
        try {
            if (SystemManager.getPropertyManager().propertyExists(full)) {
                Property p = SystemManager.getPropertyManager().getProperty(full);
                if (p != null && p.toString() != null) {
                    return p.toString();
                }
            }
        } catch (Exception e) {
            // absent
        }
        return dflt;
    }

    /**
     * Commits the value when the property exists and creates it otherwise. Unlike setting, any
     * failure of the property manager reaches the caller.
     */
    static void store(String name, String value) {
        String full = PREFIX + name;
        if (SystemManager.getPropertyManager().propertyExists(full)) {
            PropertyHelper.commitStringProperty(full, value);
        } else {
            PropertyHelper.createStringProperty(full, value, true, true);
        }
    }

    /**
     * Falls back to dflt both when the setting is missing (through its string form) and when the
     * stored text isn't a number. So " 45 " gives 45 after trim, and "abc" gives dflt.
     */
    static int intSetting(String name, int dflt) {
        try {
            return Integer.parseInt(setting(name, String.valueOf(dflt)).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public Phone getPhone() {
        return phone;
    }

    public Application getApplication() {
        return application;
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public KeyPressHandlerService getKeyPressHandlerService() {
        return keyPressHandlerService;
    }

    public TuiRedirector getTuiRedirector() {
        return tuiRedirector;
    }

    public FailoverService getFailoverService() {
        return failoverService;
    }

    public TimeoutService getTimeoutService() {
        return timeoutService;
    }

    public ThreadPool getMidletThreadPool() {
        return midletThreadPool;
    }

    public VoicemailServerProxy getVoicemailServerProxy() {
        return voicemailServerProxy;
    }

    /**
     * Notes whether the user who signed in owns the phone: the owner's extension
     * (device.settings.vvm.ownerextension), or anybody on a phone that names none.
     */
    public void checkLoginLine(String extension) {
        // An empty owner setting means no owner is named, so any extension counts as the owner.
        // With ownerextension 1001, only extension 1001 counts, and a null extension gives false.
        String owner = setting("ownerextension", "");
        phoneOwnerLoggedIn = owner.length() == 0 || owner.equals(extension);
    }

    public boolean isPhoneOwnerLoggedIn() {
        return phoneOwnerLoggedIn;
    }

    /** Whether leaving the application signs the user out. */
    public void setSignOutOnExit(boolean signOut) {
        signOutOnExit = signOut;
    }

    public boolean isSignOutOnExit() {
        return signOutOnExit;
    }

    /*------------------------------ the phone ------------------------------*/

    /** What the phone keeps of the sign-in, and the line voicemail is on. */
    public static final class Phone {
        /**
         * Built by init and by saveLoginInfoToPhone; null when no extension is stored.
         */
        private RecordStoreData cached = null;

        /** Reads what the phone kept of the last sign-in. */
        public synchronized void init() {
            // An empty stored extension means nothing was kept, so cached becomes null whatever
            // the other settings hold.
            String ext = setting("extension", "");
            String pin = setting("password", "");
            int keep = intSetting("keeplogin", 0);
            cached = ext.length() == 0 ? null
                    : new RecordStoreData(new UserCredentials(ext, pin), keep,
                            setting("server", ""), setting("partnerserver", ""));
        }

        public synchronized RecordStoreData getCachedRecordStoreData() {
            return cached;
        }

        /** The line (instance) whose voicemail the application shows. */
        public int getDTMFLine() {
            return intSetting("line", 0);
        }

        /**
         * Keeps the sign-in: keepLoginMode 2 keeps everything, 1 the user only, 0 nothing. The
         * PIN is kept only when the server allows it and everything is kept.
         */
        public synchronized void saveLoginInfoToPhone(UserCredentials credentials, boolean passwordCache,
                int keepLoginMode, String currentServer, String partnerServer, boolean isUnity) {
            // With keepLoginMode 1 and passwordCache true, the extension is kept and the password
            // is stored empty. With mode 0, both are stored empty.
            store("extension", keepLoginMode > 0 ? credentials.getExtension() : "");
            store("password", keepLoginMode == 2 && passwordCache ? credentials.getPassword() : "");
            store("keeplogin", String.valueOf(keepLoginMode));
            store("server", currentServer == null ? "" : currentServer);
            store("partnerserver", partnerServer == null ? "" : partnerServer);
            store("unity", String.valueOf(isUnity));
            // cached holds the full credentials, password included, whatever keepLoginMode says,
            // until the next init rebuilds it from the stored settings.
            cached = new RecordStoreData(credentials, keepLoginMode, currentServer, partnerServer);
        }

        /** Changes how much of the sign-in is kept (see saveLoginInfoToPhone). */
        public synchronized void saveKeepMeLoggedIn(int keepLoginMode) {
            // Clears what the lower mode no longer keeps, then init rereads the settings so cached
            // matches them. Mode 1 clears the password; mode 0 also clears the extension, which
            // makes cached null.
            store("keeplogin", String.valueOf(keepLoginMode));
            if (keepLoginMode < 2) {
                store("password", "");
            }
            if (keepLoginMode == 0) {
                store("extension", "");
            }
            init();
        }
    }

    /*------------------------------ the application ------------------------------*/

    /**
     * The application that shows the screens. The launcher sets its host; without one the screens
     * are only kept.
     */
    public static final class Application {
        /** Where the screens go. */
        public interface Host {
            void setTopComponent(SLComponentModel model);

            void addComponent(SLComponentModel model);

            void close();

            boolean isInFocus();
        }

        private Host host = null;
        private SLComponentModel root = null;
        /**
         * Volatile, so isAppExiting can read it without the lock. setHost resets it, so a new host
         * can run after an exit.
         */
        private volatile boolean exiting = false;

        /**
         * A root set before any host existed is shown as soon as a host arrives.
         */
        public synchronized void setHost(Host host) {
            this.host = host;
            exiting = false;
            if (host != null && root != null) {
                host.setTopComponent(root);
            }
        }

        /** The screen shown at the bottom of the application. */
        public synchronized void setAsRoot(SLComponentModel model) {
            // The root is kept even without a host, so setHost can show it later. appendToTail
            // keeps nothing, so screens appended while there is no host are not kept.
            root = model;
            if (host != null) {
                host.setTopComponent(model);
            }
        }

        /** A screen shown over the others. */
        public synchronized void appendToTail(SLComponentModel model) {
            if (host != null) {
                host.addComponent(model);
            }
        }

        /** Leaves the application; the user is signed out unless kept signed in. */
        public void exitApp() {
            // The flag is set and the host taken under the lock, so a second call, such as one
            // from the timeout's timer, returns at once. The rest runs outside the lock, so the
            // lock isn't held while threads, the timer and the sign-out are dealt with.
            Host h;
            synchronized (this) {
                if (exiting) {
                    return;
                }
                exiting = true;
                h = host;
                root = null;
            }
            // The order of steps is: threads stopped, then the timer stopped, then sign-out if
            // set, and the host closed last.
            ServiceRegistry r = ServiceRegistry.get();
            r.getMidletThreadPool().exitAllThreads();
            r.getTimeoutService().stopTimeout();
            if (r.isSignOutOnExit()) {
                r.getVoicemailServerProxy().logout();
            }
            if (h != null) {
                h.close();
            }
        }

        public boolean isAppExiting() {
            return exiting;
        }

        /**
         * Gives false during an exit, even if the host reports focus.
         */
        public synchronized boolean isAppInFocus() {
            return host != null && !exiting && host.isInFocus();
        }
    }

    /*------------------------------ preferences ------------------------------*/

    /** The user's choices: playing speed, sort order, delete method, staying signed in. */
    public static final class UserPrefs {
        /**
         * Speeds run from 50 to 200 in steps of 25. From 100, four increases give 125, 150, 175
         * and 200, and a fifth increase stays at 200.
         */
        public static final int MIN_SPEED = 50;
        public static final int MAX_SPEED = 200;
        public static final int SPEED_STEP = 25;

        /**
         * Held in memory only, unlike the other preferences, which are stored as settings.
         */
        private UserCredentials loggedIn = null;

        /** The playing speed in percent (100 normal). */
        public int getSpeedValue() {
            // A stored value out of range is clamped: 300 reads as 200 and 10 reads as 50.
            // Unreadable text reads as 100.
            int s = intSetting("speed", 100);
            return Math.max(MIN_SPEED, Math.min(MAX_SPEED, s));
        }

        public int increaseSpeed() {
            // Stores the new value and returns it; at the limit, it stores the same value again.
            int s = Math.min(MAX_SPEED, getSpeedValue() + SPEED_STEP);
            store("speed", String.valueOf(s));
            return s;
        }

        public int decreaseSpeed() {
            int s = Math.max(MIN_SPEED, getSpeedValue() - SPEED_STEP);
            store("speed", String.valueOf(s));
            return s;
        }

        public boolean isKeepMeLoggedIn() {
            // Only the exact text true counts; any other text, or no setting, gives false.
            return setting("keepmeloggedin", "false").equals("true");
        }

        public void setKeepMeLoggedIn(boolean keep) {
            store("keepmeloggedin", String.valueOf(keep));
        }

        public void setLoggedInUserCredentials(UserCredentials credentials) {
            loggedIn = credentials;
        }

        public UserCredentials getLoggedInUserCredentials() {
            return loggedIn;
        }

        public SortOrder getSortOrder() {
            // Only newfirst gives new-first; any other text, including a missing setting, gives
            // chronological.
            return setting("sortorder", "chronological").equals("newfirst") ? SortOrder.SORT_NEW_FIRST
                    : SortOrder.SORT_CHRONOLOGICAL;
        }

        public MsgDeleteType getDeleteType() {
            // Only permanent deletes for good; any other text moves the message to deleted items.
            return setting("deletetype", "deleteditems").equals("permanent")
                    ? MsgDeleteType.DELETE_PERMANENTLY : MsgDeleteType.DELETE_TO_DELETED_ITEMS;
        }

        /** Whether the user is asked for the delete method each time. */
        public boolean isPromptForDeleteMethod() {
            return setting("promptdelete", "false").equals("true");
        }
    }

    /*------------------------------ key map ------------------------------*/

    /** The key map of the phone's voice menu keys and the key presses. */
    public static final class KeyPressHandlerService {
        /**
         * One handler for the registry's whole life; it is passed to each KeyPressMapInitialiser
         * that loads the map.
         */
        private final KeyPressHandler handler = new KeyPressHandler();
        private boolean initialised = false;

        /**
         * Loads the key map (from device.settings.vvm.keymapurl, else the application's own);
         * with mustReinitialize it is loaded again.
         */
        public synchronized void initialiseKeyMappings(boolean mustReinitialize) {
            // Loads the map once unless asked to load it again. When loading throws IOException,
            // the flag stays false, so the next call tries again.
            if (initialised && !mustReinitialize) {
                return;
            }
            try {
                new KeyPressMapInitialiser(handler, setting("keymapurl", ""),
                        setting("keymapversion", ""), mustReinitialize).initialise();
                initialised = true;
            } catch (IOException e) {
                Log.warn("KeyPressHandlerService", "key map not loaded: " + e.getMessage());
            }
        }

        public void handleKeyPress(int keyCode, int context, Message message, MessageActionExecutor executor) {
            // Passes straight to the handler, without checking that initialiseKeyMappings
            // succeeded.
            handler.handleKeyPress(keyCode, context, message, executor);
        }

    }

    /*------------------------------ TUI, failover, timeout ------------------------------*/

    /** Sends the user to the phone's voice menu (TUI) instead of the list after sign-in. */
    public static final class TuiRedirector {
        private UserCredentials postRedirect = null;

        public boolean redirectOnLogin() {
            // Only the text true turns redirection on.
            return setting("tuiredirect", "false").equals("true");
        }

        public void setUserCredentialsForPostRedirectLogin(UserCredentials credentials) {
            postRedirect = credentials;
        }

    }

    /** The server that takes over when the current one fails. */
    public static final class FailoverService {
        public String getPartnerServer() {
            // Read afresh each time, so the partner server stored by saveLoginInfoToPhone is
            // returned from then on.
            return setting("partnerserver", "");
        }
    }

    /** Leaves the application after a time without use (device.settings.vvm.timeout, s). */
    public static final class TimeoutService {
        /**
         * Non-null only while a timeout is pending; restartTimeout uses this to tell whether one
         * was started.
         */
        private ControlledTimer timer = null;

        public synchronized void startTimeout() {
            // Stopping first means at most one timer is pending. A timeout setting of 0 or less
            // leaves none, so restartTimeout then does nothing. The default of 1800 s gives a
            // delay of 1,800,000 ms on a new timer.
            stopTimeout();
            int seconds = intSetting("timeout", 1800);
            if (seconds <= 0) {
                return;
            }
            timer = ControlledTimer.getNewTimer();
            timer.schedule(new TimerTask() {
                public void run() {
                    Log.info("TimeoutService", "no use for a while, leaving");
                    // Runs on the timer's thread. exitApp then calls stopTimeout, which takes this
                    // service's lock and cancels the timer that is running this task.
                    ServiceRegistry.get().getApplication().exitApp();
                }
            }, seconds * 1000);
        }

        /** Starts the time again (the user did something). */
        public synchronized void restartTimeout() {
            // Does nothing until startTimeout has set a timer, so activity before the first start,
            // or after stopTimeout, doesn't start one.
            if (timer != null) {
                startTimeout();
            }
        }

        public synchronized void stopTimeout() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
}
