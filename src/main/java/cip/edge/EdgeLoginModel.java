/*
 * Provides an edit screen with two input items, user name and password, each capped at 49
 * characters. Sign in or Apply checks that both are non-empty, shows a busy title and throbber,
 * and passes the credentials to Edge.connectEdge. EdgeApp reports progress through
 * updateEdgeState: state 3 closes the app, states 4 and 7 show an alert with the provider's error
 * message, and state 2 refreshes the screen when no connect is running. While connecting, or in
 * states 1 to 3, editing and the softkeys are locked. initialize sets the loggingin property to
 * true and dispose sets it back to false.
 */
package cip.edge;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.Iterator;
import cip.util.List;

/**
 * Edge Login Model will process huron/edge login logic.
 */
public class EdgeLoginModel extends SLEditMenuModel
{

    /**
     * Passed to setAllowedMaxChars on the user name input; the password uses the matching limit.
     */
    private static final int MAX_USERNAME_LEN = 49;
    private static final int MAX_PASSWORD_LEN = 49;

    /**
     * Four slots filled lazily by initFeatureSet: 0 is the input-method switch, 1 is Sign in or
     * Apply, 2 is the feature for the selected item, and 3 stays null.
     */
    protected Feature[] myFeatureSet = null;

    private ListItemModel userNameItem = null;

    private ListItemModel passwordItem = null;

    protected Feature signInSoftkey;
    protected Feature applyFeature;
    protected Feature deleteSoftkey;

    protected Feature inputMethodSwitchSoftkey;

    /**
     * True from startConnectThrottle until stopConnectThrottle. It makes isLoginLocked true and
     * keeps submit from starting a second connect.
     */
    protected boolean connectingThrobber = false;

    protected EdgeLoginModel()
    {
        // Uses the name "EdgeLogin". EdgeApp routes states by model name, and only
        // "OnboardSelection" is handled differently.
        super("EdgeLogin");
        signInSoftkey = Features.createApplicationFeature(Features.SIGN_IN, 0);
        applyFeature = Features.createApplicationFeature(Features.APPLY);
        deleteSoftkey = Features.createBackspaceFeature();
        inputMethodSwitchSoftkey = Features.createApplicationFeature(Features.URI_DIAL);

        setTitle(PhraseTags.getPhraseText(1483));
    }

    /**
     * Constructor with name.
     * @param name String model name
     */
    protected EdgeLoginModel(String name)
    {
        super(name);
        signInSoftkey = Features.createApplicationFeature(Features.SIGN_IN, 0);
        applyFeature = Features.createApplicationFeature(Features.APPLY);
        deleteSoftkey = Features.createBackspaceFeature();
        inputMethodSwitchSoftkey = Features.createApplicationFeature(Features.URI_DIAL);

        setTitle(PhraseTags.getPhraseText(1483));
    }

    /**
     *  Controls whether cancel softkey should be shown.
     *  Cancel softkey should be shown when following requirements are met:
     *  1. bypass flag is true
     *  and 2. mode unknown
     *  and 3. last mode was not found to be edge by the activation code check
     *
     */
    protected boolean showCancelSoftkey()
    {
        // All three conditions must hold; for example, a bypassed TFTP with unknown mode still
        // hides Cancel if the activation-code check last found edge.
        return (EdgeUtilities.isTftpBypassed()
            && EdgeUtilities.isModeUnknown() && !EdgeUtilities.lastModeIsEdgeByCheckActivationCode);

    }

    @Override
    protected void initialize()
    {
        EdgeUtilities.debug(getClass().getName() + " initialize()");

        // Order matters: items are built and drawn before getFeatures reads the selected entry as
        // an input item.
        setShowIndex(false);

        createCornerKeys();

        initItemMenu();

        updateItemMenu();

        setDynamicFeatures(getFeatures());
        setState(0, true);

        BooleanProperty isLoggingInProperty = ((BooleanProperty)SystemManager.getPropertyManager()
            .getProperty("device.onboardstatus.loggingin"));
        // Marks onboarding as logging in for as long as the model lives; dispose clears it.
        isLoggingInProperty.setValue(true);
    }

    @Override
    public void createCornerKeys()
    {
        this.cornerKey = new CornerKeyModel("", "apply", "");
    }

    protected final boolean allFilled()
    {
        // Only InputItemModel entries are checked. A null data string counts as filled, and the
        // first empty string stops the loop. For example, user "bob" with an empty password gives
        // false.
        boolean allFilled = true;

        Iterator itemsIter = theList.get().iterator();

        while (itemsIter.hasNext()) {
            ListItemModel listItem = (ListItemModel)itemsIter.next();

            if (!(listItem instanceof InputItemModel)) {
                continue;
            }

            InputItemModel inputItem = (InputItemModel)listItem;
            String inputData = inputItem.getDataString();
            if (inputData != null && inputData.length() == 0) {
                allFilled = false;
                break;
            }
        }

        return allFilled;
    }

    protected void initFeatureSet()
    {
        if (myFeatureSet == null) {
            ListItemModel listItem = (ListItemModel)getSelectedEntry();
            myFeatureSet = new Feature[4];

            myFeatureSet[0] = inputMethodSwitchSoftkey;
            // Touch devices get Apply and others get Sign in. It starts disabled until getFeatures
            // finds both fields filled.
            myFeatureSet[1] =
                DeviceInputCapabilities.supportsTouch() ? applyFeature : signInSoftkey;
            myFeatureSet[1].setEnabled(false);

            myFeatureSet[2] = getFeatureByItem(listItem);
            myFeatureSet[3] = null;
        }
    }

    @Override
    protected Feature[] getFeatures()
    {
        if (myFeatureSet == null) {
            initFeatureSet();
        }

        // The selected entry is cast to InputItemModel, so this relies on the selection being one
        // of the two inputs.
        InputItemModel listItem = (InputItemModel)getSelectedEntry();
        if (isLoginLocked()) {
            myFeatureSet[1].setEnabled(false);
            deleteSoftkey.setEnabled(false);
            inputMethodSwitchSoftkey.setEnabled(false);
        }
        else {
            // When unlocked, slot 1 follows allFilled and slot 2 is refreshed for the selected
            // item; deleteSoftkey then tracks that feature, so a later lock disables the current
            // one.
            myFeatureSet[1].setEnabled(allFilled());
            myFeatureSet[2] = getFeatureByItem(listItem);
            if (myFeatureSet[2] != null) {
                deleteSoftkey = myFeatureSet[2];
            }
            inputMethodSwitchSoftkey.setEnabled(true);
        }

        return myFeatureSet;
    }


    protected void initItemMenu()
    {
        int i = 0;
        List itemList = new DoublyLinkedList();

        // Items take indices 0 and 1, are bound to the edge user-id and password properties, and
        // are cleared to "" so no stored value shows.
        userNameItem = createInputItem("", i++,
            PhraseTags.getPhraseText(1245), "",
                    "device.settings.config.edge.userid", true, true, "a");
        ((InputItemModel)userNameItem).setAllowedMaxChars(MAX_USERNAME_LEN);
        itemList.add(userNameItem);
        userNameItem.setData("");

        passwordItem = createInputItem("", i++,
            PhraseTags.getPhraseText(504), "",
                    "device.settings.config.edge.password", true, true,
                        "password|a");
        ((InputItemModel)passwordItem).setAllowedMaxChars(MAX_PASSWORD_LEN);
        itemList.add(passwordItem);
        passwordItem.setData("");

        this.setMenuItems(itemList);
    }

    protected void updateItemMenu()
    {

    // Items are rebuilt only when the menu is empty; the whole menu is redrawn either way.
    if (getSize() <= 0) {
        initItemMenu();
    }
    updateWholeMenu();
}

    protected final boolean isLoginLocked()
    {
        int currentState = EdgeStateProperty.getState();
        // For example, state 2 locks the screen; state 4 locks it only while connectingThrobber is
        // true.
        if (connectingThrobber  || currentState == 1
            || currentState == 2
            || currentState == 3) {
            return true;
        }
        return false;
    }

    @Override
    protected void featureInvoked(Feature feature, int id)
    {
        // Features other than Sign in and Apply go to the parent handler.
        if (!feature.getData().equals(Features.SIGN_IN)
            && !feature.getData().equals(Features.APPLY)) {
            super.featureInvoked(feature, id);
        }
        else {
            doProcessApply();
            submit();
        }
    }

    @Override
    public void inputTextChanged(String newText)
    {
        setDynamicFeatures(getFeatures());
    }

     /**
     * Called from EdgeApp to provide
     * the Login Model with the updated state.
     */
    public void updateEdgeState(int state)
    {
        // Each stop path clears the throbber first. State 3 then asks to close the app; states 4
        // and 7 rebuild the items and show the provider's error message; state 2 refreshes only
        // while no connect is running. Other states are ignored.
        if (state == 3) {
            stopConnectThrottle();
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        }
        else if (state == 4
                    || state == 7) {
            stopConnectThrottle();
            updateItemMenu();
            displayEdgeAlert(HEdgeProvider.getHedgeErrorMsg());
        }
        else if (state == 2) {
            if (!connectingThrobber) {
                updateItemMenu();
                setDynamicFeatures(getFeatures());
            }
        }
    }


    protected void submit()
    {
        EdgeUtilities.debug(getClass().getName() + "::submit()-ready to connect to Application Gateway");
        // A connect starts only when no connect is running, so a repeated Sign in does nothing;
        // invalid input shows an alert instead.
        if (validLoginInfo()) {
            if (!connectingThrobber) {
                startConnectThrottle();
                connectToAppGateway();
            }
        }
        else {
            displayEdgeAlert(PhraseTags.getPhraseText(5009));
        }
    }

    /**
     * Start to connect to Application Gateway
     */
    protected void connectToAppGateway()
    {
        EdgeUtilities.notice(getClass().getName() + "::connectToAppGateway()-Start to connect to Edge");
        // Reads both fields at call time and hands them to the Edge singleton.
        Edge.getInstance().connectEdge(((InputItemModel)userNameItem).getDataString(),
                ((InputItemModel)passwordItem).getDataString());
    }

    /**
      * Used during validation to see if all required fields are not emtpy
      */
    protected boolean isValidItem(ListItemModel item)
    {
        // Unlike allFilled, a non-input item counts as invalid here.
        if (item instanceof InputItemModel) {
            return ((InputItemModel)item).getDataString().length() > 0;
        }

        return false;
    }

    /**
      * Used during Apply validation.
      * Checks if the user has ented valid information (not empty)
      */
    protected boolean validLoginInfo()
    {
        if (isValidItem(userNameItem)
            && isValidItem(passwordItem)) {
            return true;
        }

        return false;
    }

    @Override
    protected boolean isEditEnabled(ListItemModel item)
    {
        // The same lock applies to every item.
        if (isLoginLocked()) {
            return false;
        }

        return true;
    }

    /**
      * Pop up EdgeAlertModel screen
      *
      * @param emssage, String to show in alert screen
      */
    protected void displayEdgeAlert(String emssage)
    {
        // Only the first child is checked, so while an alert is open a second one is logged and
        // suppressed.
        if (hasChildren()
            && (getChildrenObjects()[0] instanceof SLAlertModel)) {
            EdgeUtilities.warn(getClass().getName() + "::displayEdgeAlert() " + "alert has been opened");
        }
        else {
            EdgeUtilities.debug(getClass().getName() + "::displayEdgeAlert()-errorMsg=" + emssage);
            EdgeAlertModel edgeAlert = new EdgeAlertModel(
                PhraseTags.getPhraseText(8655), emssage);
            new SLComponentView(edgeAlert, new SLFullDisplay(""));
            addChild(edgeAlert);
            openChild(edgeAlert.getName());
        }
    }



    protected void startConnectThrottle()
    {
        // The flag is set before the redraw, so the lock checks see the busy state; then the
        // title, throbber, view update and disabled items follow.
        connectingThrobber = true;

        setTitle(PhraseTags.getPhraseText(4914), true);
        startThrobber();
        notifyUpdateToView(2);
        updateItemsState(false);
        updateWholeMenu();
    }

    protected void stopConnectThrottle()
    {
        // Reverses startConnectThrottle: clears the flag, restores the login title, stops the
        // throbber and re-enables the items.
        connectingThrobber = false;

        setTitle(PhraseTags.getPhraseText(1483), true);

        stopThrobber();
        updateItemsState(true);

        updateWholeMenu();
    }

    @Override
    protected void dispose()
    {
        // Clears the loggingin property after the parent has released the model.
        super.dispose();
        BooleanProperty isLoggingInProperty = ((BooleanProperty)SystemManager.getPropertyManager().getProperty(
                "device.onboardstatus.loggingin"));
        isLoggingInProperty.setValue(false);
    }
}
