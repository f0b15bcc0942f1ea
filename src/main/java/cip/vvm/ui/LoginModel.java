/*
 * Builds the sign-in form: an extension field filled from the last signed-in user and an empty PIN
 * field, each limited to 40 characters. Submit or apply starts an asynchronous login through
 * LoginHandler while a throbber shows. The CommandEvent callback then acts on the result. On
 * success it stores the credentials and opens the message list, on a fatal error it exits the app,
 * and otherwise it clears the PIN and shows an alert. Exit and back leave the application.
 */
package cip.vvm.ui;

import cip.app.Feature;
import cip.comp.InputItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.UserCredentials;
import cip.vvm.ui.serverproxy.CommandEvent;
import cip.vvm.ui.serverproxy.RetCode;

/**
 * The sign-in screen of visual voicemail: extension and PIN. Sign-in opens the message list; a
 * refusal is shown and the PIN is cleared.
 */
public class LoginModel extends SLEditMenuModel {
    /**
     * The maximum number of characters for both fields.
     */
    static final int MAX_LENGTH = 40;
    /** Phrases: user id, password, sign-in failed, exit. */
    static final int USER_ID_PHRASE = 1245;
    static final int PIN_PHRASE = 504;

    private InputItemModel extensionItem = null;
    private InputItemModel pinItem = null;
    /**
     * Keeps a second sign-in from starting while one is pending; volatile since the login callback
     * also writes it.
     */
    private volatile boolean signingIn = false;

    public LoginModel() {
        super("VVMLogin");
        setFocusElement("LIST");
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(PhraseTags.USR_SIGN_IN_TITLE));
        List items = new DoublyLinkedList();
        extensionItem = (InputItemModel) createInputItem("vvmextension", 0,
                PhraseTags.getPhraseText(USER_ID_PHRASE), "", "", true, true, "n");
        extensionItem.setAllowedMaxChars(MAX_LENGTH);
        UserCredentials last = ServiceRegistry.get().getUserPrefs().getLoggedInUserCredentials();
        // Only the extension is restored, so the PIN field always starts empty.
        extensionItem.setData(last == null ? "" : last.getExtension());
        items.add(extensionItem);
        pinItem = (InputItemModel) createInputItem("vvmpin", 1,
                PhraseTags.getPhraseText(PIN_PHRASE), "", "", true, true, "password|n");
        pinItem.setAllowedMaxChars(MAX_LENGTH);
        pinItem.setData("");
        items.add(pinItem);
        updateListEditable(items);
        setMenuItems(items);
        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures() {
        return new Feature[] { Features.createApplicationFeature(Features.EXIT), submitFeature, bkspFeature };
    }

    protected void featureInvoked(Feature feature, int type) {
        if (feature.getData().equals(Features.SUBMIT) || feature.getData().equals(Features.APPLY)) {
            signIn();
        } else if (feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.BACK)) {
            ServiceRegistry.get().getApplication().exitApp();
        } else {
            super.featureInvoked(feature, type);
        }
    }

    private void signIn() {
        // Only the extension is trimmed; the PIN is used as typed.
        final String ext = extensionItem.getDataString().trim();
        String pin = pinItem.getDataString();
        // An empty field or a login in progress makes submit do nothing, and no message is shown.
        if (signingIn || ext.length() == 0 || pin.length() == 0) {
            return;
        }
        // Set before the login call so a quick second submit is dropped; the callback clears it on
        // every outcome.
        signingIn = true;
        startThrobber();
        final UserCredentials credentials = new UserCredentials(ext, pin);
        // The keep-me-logged-in preference goes along with the credentials.
        LoginHandler.login(credentials, ServiceRegistry.get().getUserPrefs().isKeepMeLoggedIn(), new CommandEvent() {
            public void event(RetCode retCode) {
                signingIn = false;
                stopThrobber();
                if (retCode.isSuccess()) {
                    // Credentials are stored only after success, so a failed attempt keeps the
                    // previous user for the next prefill.
                    ServiceRegistry.get().checkLoginLine(ext);
                    ServiceRegistry.get().getUserPrefs().setLoggedInUserCredentials(credentials);
                    LoginHandler.gotoMessageListScreenFromLoginScreen(credentials);
                } else if (retCode.isFatalError()) {
                    ServiceRegistry.get().getApplication().exitApp();
                } else {
                    // The next submit needs a new PIN, while the extension stays.
                    pinItem.setData("");
                    showFailure();
                }
            }
        });
    }

    private void showFailure() {
        // The alert becomes a child of this screen with OK in the third softkey slot, so OK or
        // back closes only the alert.
        SLAlertModel alert = new SLAlertModel(PhraseTags.getPhraseText(PhraseTags.USR_SIGN_IN_TITLE),
                PhraseTags.getPhraseText(PhraseTags.USR_SIGN_IN_FAILURE)) {
            protected Feature[] getFeatures() {
                return new Feature[] { null, null, Features.createApplicationFeature(Features.OK) };
            }

            protected void featureInvoked(Feature feature, int index) {
                if (feature.getData().equals(Features.OK) || feature.getData().equals(Features.BACK)) {
                    removeMe();
                }
            }
        };
        new SLComponentView(alert, new SLFullDisplay(""));
        addChild(alert);
        openChild(alert.getName());
    }
}
