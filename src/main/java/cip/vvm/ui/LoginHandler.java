/*
 * Runs the voicemail client's login at startup. It reads cached record-store data and either logs
 * in synchronously with the stored credentials or shows the login screen. The blocking login
 * overload turns account-locked and data-layer errors into fatal results after queuing an alert
 * that offers only exit, and on success records the credentials in user preferences. Once the
 * message list is shown, a pool thread makes the preemptive trap call, refreshes the list, saves
 * login data to the phone and starts keep-alive and the timeout, in that order. Several steps
 * check the application's exiting flag first, so a shutdown stops the flow part way.
 */
package cip.vvm.ui;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.NullSessionException;
import cip.vvm.applayer.UserCredentials;
import cip.vvm.appproperties.CallControlProperties;
import cip.vvm.data.phone.RecordStoreData;
import cip.vvm.log.Log;
import cip.vvm.threading.AbstractThread;
import cip.vvm.ui.serverproxy.CommandEvent;
import cip.vvm.ui.serverproxy.LoginCommand;
import cip.vvm.ui.serverproxy.RetCode;

public class LoginHandler {

    public static final String TAG = "LoginHandler";

    /**
     * Function to login or goto the login screen.
     * @param synchronous - true to run it synchronously, false to run in it's own thread
     */
    public static void loginOrGotoLoginScreen(boolean synchronous) {
        // These are set inside the try and read in the finally block, which decides whether the
        // post-startup actions run and what they receive.
        boolean loggingInToMessageListScreen = false;
        boolean fatalError = false;
        UserCredentials userCredentials = null;

        // Create and initialise phone classes, if not already done.
        ServiceRegistry.get().getPhone().init();

        // A missing cache counts the same as a cache whose flag is false: the user is sent to the
        // login screen.
        RecordStoreData recStoreData = ServiceRegistry.get().getPhone().getCachedRecordStoreData();
        boolean needToProceedToMLSScreen = (recStoreData != null && recStoreData.isProceedToMLSScreen());
        Log.d(TAG, "loginOrGotoLoginScreen() needToProceedToMLSScreen= "+needToProceedToMLSScreen);

        try {
            if (needToProceedToMLSScreen) {
                userCredentials = recStoreData.getUserCredentials();
                // The stored-credentials path always passes true for keep-me-logged-in, so the
                // preference is set before the server call.
                RetCode cmdEvent = login(userCredentials, true);
                // A fatal result includes the account-locked and data-layer cases that login()
                // converts after queuing its exit alert, so no login screen is pushed over that
                // alert.
                if(cmdEvent.isFatalError()) {
                    fatalError = true; // Exit midlet.
                } else if (cmdEvent.isApplicationError()) {
                   // For any other application error code, every property under the vvm settings
                   // prefix is removed before the login screen is shown again.
                   if((cmdEvent.getApplicationErrorCode() != LoginCommand.ERROR_CODE_ACCOUNT_LOCKED) &&
                      (cmdEvent.getApplicationErrorCode() != 371)) {
                       // Clear the stored VVM settings for any other login error.
                       Log.info(TAG, "loginOrGotoLoginScreen(): to remove all VVM related properties after login failed with error:" + cmdEvent.getApplicationErrorCode());
                       try {
                           SystemManager.getPropertyManager().removeProperties("device.settings.vvm.*");
                       } catch (Exception e) {
                           // A failure to remove the properties is printed and ignored, and the
                           // login screen is still shown.
                           e.printStackTrace();
                       }
                   }
                    gotoLoginScreen(); // Redisplay login screen.
                } else {    // No application or fatal errors.                         

                    // When the redirector takes over, the credentials are handed to it for the
                    // later login and loggingInToMessageListScreen stays false.
                    if(!ServiceRegistry.get().getTuiRedirector().redirectOnLogin()) {
                        loggingInToMessageListScreen = true;
                        gotoMessageListScreenFromLoginScreen(userCredentials);
                    } else {
                        ServiceRegistry.get().getTuiRedirector().setUserCredentialsForPostRedirectLogin(userCredentials);
                    }   
                }
            } else {            
                gotoLoginScreen();
            }
        } finally {
            // Returning here skips the post-startup actions in both synchronous and threaded
            // modes, because the application is shutting down.
            if (fatalError) {
                // Go no further, fatal error so Midlet will be exiting.
                return;
            }

            if (!synchronous) {
                // Run these actions in it's own thread.
                final boolean loggingInToMessageListScreenCopy = loggingInToMessageListScreen; 
                final UserCredentials userCredentialsCopy = userCredentials;
                AbstractThread thread = new AbstractThread(ServiceRegistry.get().getMidletThreadPool(), "StartupFinally", false) {
                    protected void doRunLoop() {
                        postStartupThreadActions(loggingInToMessageListScreenCopy, userCredentialsCopy);
                    }
                };
                thread.activateThread();
            } else {
                // Run these actions synchronously.
                postStartupThreadActions(loggingInToMessageListScreen, userCredentials);
            }

        }
    }

    /**
     * The new view is not kept here; only the model is made root. The exit check sits after
     * setAsRoot so key mappings are not set up during shutdown.
     */
    private static void gotoMessageListScreen() {
        MessageListModel mainMessageListModel = MessageListModel.getInstance();
        new SLComponentView(mainMessageListModel, new MessageFullDisplay(""));
        // Invoke the main view for the message list
        ServiceRegistry.get().getApplication().setAsRoot(mainMessageListModel);

        // Check we're not exiting.
        if (ServiceRegistry.get().getApplication().isAppExiting()) {
            return;
        }      
        ServiceRegistry.get().getKeyPressHandlerService().initialiseKeyMappings(false);
    }

    /**
     * Shows the message list screen after login and starts the post display actions.
     */
    public static void gotoMessageListScreenFromLoginScreen(UserCredentials userCredentials) {
        
        // The exit check runs before the screen switch. After it, userCredentials must be non-null
        // because its extension is read unconditionally.
        if (ServiceRegistry.get().getApplication().isAppExiting()) {
            return;
        }
        gotoMessageListScreen();
        // This starts a background thread and returns at once, so the caller continues while trap
        // call, save and keep-alive are still pending.
        postMLSDisplayActions(userCredentials, userCredentials.getExtension());
    }

    /**
     * A new LoginModel is built each time, so a redisplay after a failed login starts from a fresh
     * model rather than the previous one.
     */
    private static void gotoLoginScreen() {
        LoginModel loginModel = new LoginModel();
        new SLComponentView(loginModel, new SLMenuFullDisplay(""));
        ServiceRegistry.get().getApplication().setAsRoot(loginModel);
    }
    
    /**
     * If failover has happen while at the login screen, after the login go to the message list screen.
     */
    public static void gotoMessageListScreenFromLoginFailover(UserCredentials userCredentials) {
        Log.d(TAG,"gotoMessageListScreenFromLoginFailover() ");
        // When no redirect is needed this passes true for loggingInToMessageListScreen, because
        // the message list was just shown.
        if(!ServiceRegistry.get().getTuiRedirector().redirectOnLogin()) {
            gotoMessageListScreenFromLoginScreen(userCredentials);
            postStartupThreadActions(true, userCredentials);
        } else {
            ServiceRegistry.get().getTuiRedirector().setUserCredentialsForPostRedirectLogin(userCredentials);
        }
    }

    /**
     * Asynchronous variant: the result goes to commandEvent through the server proxy. Unlike the
     * blocking overload it does no error handling or credential storage itself, and when exiting
     * it returns without notifying commandEvent.
     */
    static void login(final UserCredentials userCredentials, boolean keepMeLoggedIn,
            final CommandEvent commandEvent) {
        Log.d(TAG,"login()");
        
        if (ServiceRegistry.get().getApplication().isAppExiting()) {
            Log.d(TAG,"login() Midlet exiting, return: "+ServiceRegistry.get().getApplication().isAppExiting());
            return;
        }

        ServiceRegistry.get().getUserPrefs().setKeepMeLoggedIn(keepMeLoggedIn);
        ServiceRegistry.get().getVoicemailServerProxy().login(userCredentials, commandEvent);
    }

    /**
     * Blocking variant that waits for the server's RetCode. When the app is exiting it returns a
     * fatal code without contacting the server.
     */
    static RetCode login(final UserCredentials userCredentials, boolean keepMeLoggedIn) {
        Log.d(TAG,"login()");
 
        if (ServiceRegistry.get().getApplication().isAppExiting()) {
            Log.d(TAG,"login() Midlet exiting, return: "+ServiceRegistry.get().getApplication().isAppExiting());
            return RetCode.RET_CODE_FATAL_ERROR;
        }

        ServiceRegistry.get().getUserPrefs().setKeepMeLoggedIn(keepMeLoggedIn);
        final RetCode commandEvent = ServiceRegistry.get().getVoicemailServerProxy().login(userCredentials);
        Log.d(TAG,"login() event: "+commandEvent);
        
        if(commandEvent.isFatalError()) {
            return commandEvent; // Exit midlet
        } else if (commandEvent.isApplicationError()) {
            // The alert is appended to the tail rather than set as root, so it sits above the
            // current screen. The caller then sees a fatal code and does nothing further.
            if(commandEvent.getApplicationErrorCode() == LoginCommand.ERROR_CODE_ACCOUNT_LOCKED ) {
                SLAlertModel model = new SLAlertModel(PhraseTags.getPhraseText(556), PhraseTags.getPhraseText(4636)) {
                    protected Feature[] getFeatures() {
                        Feature exitFeature = Features.createApplicationFeature(Features.EXIT);
                        exitFeature.setMode(0);
                        // Only the third feature slot is filled, so exit is the only action
                        // offered.
                        return new Feature[] {
                                null,
                                null,
                                exitFeature
                        };
                    }
                    public void performDefaultAction() {
                        ServiceRegistry.get().getApplication().exitApp();
                    }

                    protected void featureInvoked(Feature feature, int position) {
                        // Both exit and back end the application, so the user cannot dismiss the
                        // alert and continue.
                        if (feature.getData().equals(Features.EXIT)||feature.getData().equals(Features.BACK)) {
                            performDefaultAction();
                        }
                    }
                };
                model.setView(new SLComponentView(model, new SLFullDisplay("")));
                ServiceRegistry.get().getApplication().appendToTail(model);
                return RetCode.RET_CODE_FATAL_ERROR;
            } else if (commandEvent.getApplicationErrorCode() == LoginCommand.ERROR_GENERAL_DATA_LAYER) {
                // Same handling as the account-locked alert, with a different message phrase; here
                // featureInvoked calls exitApp directly rather than through performDefaultAction.
                SLAlertModel model = new SLAlertModel(PhraseTags.getPhraseText(556), PhraseTags.getPhraseText(4638)) {
                    protected Feature[] getFeatures() {
                        Feature exitFeature = Features.createApplicationFeature(Features.EXIT);
                        exitFeature.setMode(0);
                        return new Feature[] {
                                null,
                                null,
                                exitFeature
                        };
                    }
                    public void performDefaultAction() {
                        ServiceRegistry.get().getApplication().exitApp();
                    }

                    protected void featureInvoked(Feature feature, int position) {
                        if (feature.getData().equals(Features.EXIT)||feature.getData().equals(Features.BACK)) {
                            ServiceRegistry.get().getApplication().exitApp();
                        }
                    }
                };
                model.setView(new SLComponentView(model, new SLFullDisplay("")));
                ServiceRegistry.get().getApplication().appendToTail(model);
                return RetCode.RET_CODE_FATAL_ERROR;
            }
            // Other application errors are returned unchanged for the caller to handle.
            return commandEvent;
        } else {    // Login complete, successful login.
            // Credentials are stored in preferences only on success, after the login line has been
            // checked against the extension.
            ServiceRegistry.get().checkLoginLine(userCredentials.getExtension());
            ServiceRegistry.get().getUserPrefs().setLoggedInUserCredentials(userCredentials);
            return commandEvent;
        }           
    }

    private static void saveLoginDataToPhone(UserCredentials userCredentials, String extension) {
        try {
            // Keep-me-logged-in was set by login() before the server call. Sign-out on exit is its
            // inverse, so keeping the login means no sign-out.
            boolean overrideKeepLoginSetting = ServiceRegistry.get().getUserPrefs().isKeepMeLoggedIn();
            ServiceRegistry.get().setSignOutOnExit(!overrideKeepLoginSetting);
            
            // 2 keeps the login data, 0 logs out on exit.
            int keepLoginMode = overrideKeepLoginSetting ? 2 : 0;
            Log.d(TAG, "saveLoginDataToPhone() keepMeLoggedIn="+keepLoginMode);
            // The current server and the failover partner are saved along with the credentials and
            // the password-cache flag.
            ServiceRegistry.get().getPhone().saveLoginInfoToPhone(userCredentials, ServiceRegistry.get().getVoicemailServerProxy().isPasswordCacheEnabled(), 
                         keepLoginMode,
                         ServiceRegistry.get().getVoicemailServerProxy().getCurrentServer(), ServiceRegistry.get().getFailoverService().getPartnerServer(),
                         CallControlProperties.VMSERVER_IS_UNITY_CONNECTION);
        } catch (NullSessionException e) {
            // A missing session is only logged; sign-out-on-exit has already been set above, but
            // nothing is saved to the phone.
            Log.error(TAG,"saveLoginDataToPhone() Session is null");
        }
    }
    
     private static void postStartupThreadActions(boolean loggingInToMessageListScreen, UserCredentials userCredentials) {
     }

     
    public static void reinitialiseMessagesAfterMinimiseDuringLogin() { 
    }

    private static void connectTrapCallAndDoFullUpdate() {
        // The trap call is skipped during shutdown, but the list refresh below still runs whenever
        // the message list is displayed.
        if (!ServiceRegistry.get().getApplication().isAppExiting()) {
            Log.d(TAG,"connectTrapCallAndDoFullUpdate() Connect a premptive trap call");
            ServiceRegistry.get().getVoicemailServerProxy().connectPreemptiveTrapCall();
        }
        if(MessageListModel.getInstance().isDisplayed()) {
            MessageListModel.getInstance().updateView(UpdateType.UPDATE_NOW_IN_BACKGROUND);  
        }
    }
   
  
    private static void postMLSDisplayActions(final UserCredentials userCredentials, final String extension) {
        // Start a thread to do some end of login actions.
        AbstractThread thread = new AbstractThread(ServiceRegistry.get().getMidletThreadPool(), "postMLSDisplayActions", false) {
            // The order matters: the trap call and refresh run before the login data is saved, and
            // keep-alive and the inactivity timeout start last.
            protected void doRunLoop() {
                connectTrapCallAndDoFullUpdate();                
                
                saveLoginDataToPhone(userCredentials, extension);
                ServiceRegistry.get().getVoicemailServerProxy().getServer().startSessionKeepAlive();
                ServiceRegistry.get().getTimeoutService().startTimeout();
            }
        };
        thread.activateThread();
    }
 
}
