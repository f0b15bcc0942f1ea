/*
 * Presents a form that collects a user ID and a password for a call's authorization request.
 * initialize() builds an optional precedence row and the two input fields, and activation disables
 * the pacifier and enters input mode on the selected field. Submit checks that both fields are
 * non-blank, stores them on the AuthorizationFeature and sends authorizationResponse through the
 * session's call command proxy. Cancel, Back, or about eleven idle ticks either just closes the
 * form or ends the call, depending on dropCallOnCancel. isProcessed prevents dispose() from ending
 * the call again after the user has acted.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.PacifierIF;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.comp.CornerKeyModel;
import cip.comp.IconListItemModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLEditMenuModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class CallAuthorizationModel extends SLEditMenuModel implements CallUiChildIF {
    private static final int INPUT_TIMEOUT = 10;
    /**
     * Counts one-second ticks since the last key press or text change.
     */
    private int interTime = 0;
    private final AuthorizationFeature authFeature;
    private final SessionItemModel callSession;
    /**
     * Set by submit or cancel, so that dispose() does not end the call a second time.
     */
    private boolean isProcessed = false;
    private int precedenceLevel = 0;
    private InputItemModel userIDItem = null;
    private InputItemModel passwordItem = null;
    private String userID = "";
    private String password = "";

    /**
     * The precedence level is read once here. The inherited softkey slots are set to: 0 empty, 1
     * submit (enabled only if already modified), 2 backspace, 3 cancel.
     */
    public CallAuthorizationModel(AuthorizationFeature feature, SessionItemModel session) {
        super("CallAuth");
        this.authFeature = feature;
        this.callSession = session;
        this.precedenceLevel = this.callSession.getCallPrecedenceLevel();
        this.featureSet[0] = (Feature) null;
        this.featureSet[1] = submitFeature;
        this.submitFeature.setEnabled(isModified());
        this.featureSet[2] = bkspFeature;
        this.featureSet[3] = Features.createApplicationFeature(Features.CANCEL);
    }

    /**
     * Indices are 0 for the precedence row (only when the level is above 0), 1 for user ID and 2
     * for password. User ID is selected because activated() casts the selected entry to
     * InputItemModel. Auth type 1 uses a fixed phrase as the title; any other type uses the
     * feature's label.
     */
    protected void initialize() {
        int itemCount;
        createCornerKeys();
        itemCount = 0;
        List callAuthlist = new DoublyLinkedList();
        if (this.precedenceLevel > 0) {
            IconListItemModel precedenceItem = new IconListItemModel(34, "", itemCount, precedenceLevelToName(this.precedenceLevel), String.valueOf(this.precedenceLevel), null, "", false, "", "flag");
            callAuthlist.add(precedenceItem);
        }
        this.userIDItem = new InputItemModel("", ++itemCount, "a", "n", "");
        this.userIDItem.setLabel(PhraseTags.getPhraseText(1245));
        callAuthlist.add(this.userIDItem);
        setSelectedIndex(this.userIDItem.getIndex());
        itemCount++;
        this.passwordItem = createInputItem("", itemCount, "", "", "", true, true, "password|n");
        this.passwordItem.setLabel(PhraseTags.getPhraseText(504));
        callAuthlist.add(this.passwordItem);
        if (this.authFeature.getAuthType() == 1) {
            setTitle(PhraseTags.getPhraseText(1244));
        } else {
            setTitle(this.authFeature.getLabel());
        }
        setList(callAuthlist);
        setDynamicFeatures(getFeatures());
    }

    /**
     * Levels 1 to 5 map to phrase texts; any other level gives "".
     */
    private String precedenceLevelToName(int precedenceLevel) {
        switch (precedenceLevel) {
            case 1:
                return PhraseTags.getPhraseText(99);
            case 2:
                return PhraseTags.getPhraseText(98);
            case 3:
                return PhraseTags.getPhraseText(97);
            case 4:
                return PhraseTags.getPhraseText(96);
            case 5:
                return PhraseTags.getPhraseText(95);
            default:
                return "";
        }
    }

    public void createCornerKeys() {
        this.cornerKey = new CornerKeyModel("back", "submit", "");
    }

    /**
     * The selected entry must be an InputItemModel, otherwise the cast throws a
     * ClassCastException.
     */
    protected void activated(int reason) {
        super.activated(reason);
        ((PacifierIF) SystemManager.getService(PacifierIF.class)).disablePacifier();
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode((InputItemModel) getSelectedEntry(), this, getApplicationProxy());
    }

    /**
     * Ends the call only when the feature drops calls on cancel, the user has neither submitted
     * nor cancelled, and the call is PARKED.
     */
    protected void dispose() {
        if (!(this.authFeature == null || !this.authFeature.dropCallOnCancel() || this.isProcessed || this.callSession.getCallState() != CallControlState.PARKED.getId())) {
            endCall();
        }
        super.dispose();
    }

    protected void onItemSelected(ListItemModel item) {
        if (item instanceof InputItemModel) {
            performDefaultAction();
        }
    }

    protected void featureInvoked(Feature f, int index) {
        if (Features.SUBMIT.equals(f.getData())) {
            processSubmit();
        } else if (Features.CANCEL.equals(f.getData()) || Features.BACK.equals(f.getData())) {
            processCancel();
        } else {
            super.featureInvoked(f, index);
        }
    }

    /**
     * Both trimmed fields must be non-empty. The toast names the first missing one, checking user
     * ID first, and shows for 3000 ms.
     */
    private boolean validateInput() {
        if (this.userID.trim().length() <= 0 || this.password.trim().length() <= 0) {
            String toastInfo = "";
            if (this.userID.trim().length() == 0) {
                toastInfo = PhraseTags.getPhraseText(8037);
            } else if (this.password.trim().length() == 0) {
                toastInfo = PhraseTags.getPhraseText(8038);
            }
            displayErrorToast(toastInfo, 3000);
            return false;
        }
        return true;
    }

    /**
     * Credentials are sent only when both the proxy and the feature exist. The form is marked
     * processed, re-enables the pacifier and closes either way.
     */
    private void processSubmit() {
        if (validateInput()) {
            if (!(this.callSession.getCallCommandProxy() == null || this.authFeature == null)) {
                this.authFeature.setUserCredential(this.userID);
                this.authFeature.setSecretCredential(this.password);
                this.callSession.getCallCommandProxy().authorizationResponse(this.authFeature);
            }
            this.isProcessed = true;
            ((PacifierIF) SystemManager.getService(PacifierIF.class)).enablePacifier();
            removeMe();
        }
    }

    /**
     * Without drop-on-cancel, it re-enables the pacifier and closes. Otherwise it ends the call
     * and removes itself only when its parent is the CallUiModel, and the pacifier is not
     * re-enabled on that path.
     */
    private void processCancel() {
        if (this.authFeature == null || !this.authFeature.dropCallOnCancel()) {
            ((PacifierIF) SystemManager.getService(PacifierIF.class)).enablePacifier();
            removeMe();
        } else {
            endCall();
            if (getParent() instanceof CallUiModel) {
                removeMe();
            }
        }
        this.isProcessed = true;
    }

    private void endCall() {
        if (this.callSession.getCallCommandProxy() != null) {
            this.callSession.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
        }
    }

    protected Feature[] getFeatures() {
        return this.featureSet;
    }

    public void selectFeatureSet(int set, Feature[] newFeatures) {
    }

    public void processKeyDown(KeypadKey key) {
        this.interTime = 0;
        super.processKeyDown(key);
    }

    /**
     * Any difference from the stored values resets the idle counter. Submit becomes enabled once
     * either field is non-empty, and nothing here disables it again.
     */
    public void inputTextChanged(String str) {
        if (!(this.userID.equals(this.userIDItem.getDataString()) && this.password.equals(this.passwordItem.getDataString()))) {
            this.interTime = 0;
        }
        this.userID = this.userIDItem.getDataString();
        this.password = this.passwordItem.getDataString();
        if (this.userID.length() > 0 || this.password.length() > 0) {
            this.submitFeature.setEnabled(true);
        }
        super.inputTextChanged(str);
    }

    /**
     * Ticks 1 to 10 raise the counter to 10, and the eleventh idle tick cancels the form.
     */
    public void oneSecondTick() {
        if (this.interTime < 10) {
            this.interTime++;
            return;
        }
        this.interTime = 0;
        processCancel();
    }

    public void callFeatureChanged(int callNumber, CallFeature callFeature) {
    }

    public void closeFeature(boolean parentOnly) {
        removeMe();
    }

    public void sessionListFiltered(int count) {
    }

    public boolean sessionKeyEvent(int callNumber, int key) {
        return false;
    }

    public boolean callControlKeyEvent(int key) {
        return false;
    }

    /**
     * The selection highlight is turned off while an alert is showing.
     */
    public void alertShowing(boolean showing) {
        this.highlited = !showing;
    }
}
