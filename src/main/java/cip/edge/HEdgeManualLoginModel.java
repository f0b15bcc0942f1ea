/*
 * Runs the activation-code login page. initItemMenu builds the single code field that the other
 * methods use, so it has to run first. validLoginInfo rejects a blank code, and
 * connectToAppGateway passes the code to HEdgeProvider. A refusal shows as an error hint at once,
 * and a later failed state (4 or 7) reaching updateEdgeState shows the provider's latest message
 * the same way. The page also builds JSON descriptions of the device from properties.
 */
package cip.edge;

import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;

import org.json.simple.JSONObject;

/**
 * Sign-in by activation code, typed in: the code is handed to the gateway client, which reports
 * the outcome as the edge state. The page shows the last error as a hint under the field and the
 * device information the onboarding service asks for.
 */
public class HEdgeManualLoginModel extends EdgeLoginModel {
    public static final String NAME = "HEdgeManualLogin";
    /**
     * Caps the input field so a typed code cannot exceed 64 characters.
     */
    private static final int MAX_CODE_LEN = 64;

    /**
     * Null until initItemMenu runs; validLoginInfo and connectToAppGateway read it.
     */
    private InputItemModel codeItem = null;

    public HEdgeManualLoginModel() {
        this(NAME);
    }

    protected HEdgeManualLoginModel(String name) {
        super(name);
        setTitle(PhraseTags.getPhraseText(PhraseTags.ACTIVATION_CODE));
    }

    protected void initItemMenu() {
        List itemList = new DoublyLinkedList();
        codeItem = (InputItemModel) createInputItem("huronActivationCode", 0,
                PhraseTags.getPhraseText(PhraseTags.ACTIVATION_CODE), "", "", true, true, "a");
        codeItem.setAllowedMaxChars(MAX_CODE_LEN);
        // The field starts empty every time the menu is built.
        codeItem.setData("");
        itemList.add(codeItem);
        setMenuItems(itemList);
    }

    protected boolean validLoginInfo() {
        // A code made only of spaces fails this check, so no sign-in starts.
        return isValidItem(codeItem);
    }

    /**
     * Hands the activation code to the gateway client. A refusal shows at once as the hint.
     */
    protected void connectToAppGateway() {
        EdgeUtilities.notice(getClass().getName() + "::connectToAppGateway() sign in with activation code");
        // The code goes over as typed; the provider trims it and accepts only letters, digits and
        // hyphens.
        String result = HEdgeProvider.getInstance().signInFromDebugshForEdgeWithActivationCode(
                codeItem.getDataString());
        // Any answer other than "OK" is a refusal, whether the code failed validation or the
        // native start failed; with "OK" the outcome arrives later through updateEdgeState.
        if (!result.equals("OK")) {
            stopConnectThrottle();
            showErrorHint();
        }
    }

    public void updateEdgeState(int state) {
        super.updateEdgeState(state);
        // The provider sets its message before switching to 4 or 7, so the hint shows the error
        // that caused this change.
        if (state == 4 || state == 7) {
            showErrorHint();
        }
    }

    /** Shows the gateway's last error under the code field. */
    private void showErrorHint() {
        setErrorHint(HEdgeProvider.getHedgeErrorMsg());
        notifyUpdateToView(16);
    }

    /** The label above the code field. */
    public String getDynamicLabel() {
        return PhraseTags.getPhraseText(PhraseTags.ACTIVATION_CODE);
    }

    private static String setting(String name) {
        // A missing property gives "" so every JSON key is always present.
        if (!Property.propertyExists(name)) {
            return "";
        }
        Property p = Property.getProperty(name);
        return p == null ? "" : String.valueOf(p.toString());
    }

    /**
     * The device as an out-of-box phone shows it: model, MAC address, serial number and load.
     */
    public String makeOOBDeviceInfoJson() {
        // json-simple keeps keys in a HashMap, so their order in the text is not fixed.
        JSONObject o = new JSONObject();
        o.put("model", setting("device.settings.modelnumber"));
        o.put("mac", setting("device.settings.network.macaddress"));
        o.put("serial", setting("device.settings.serialnumber"));
        o.put("loadId", setting("device.settings.loadid"));
        return o.toJSONString();
    }

    /**
     * As makeOOBDeviceInfoJson, with the onboarding service the code goes to.
     */
    public String makeOnboardingDeviceInfoJson() {
        JSONObject o = new JSONObject();
        o.put("model", setting("device.settings.modelnumber"));
        o.put("mac", setting("device.settings.network.macaddress"));
        o.put("serial", setting("device.settings.serialnumber"));
        o.put("loadId", setting("device.settings.loadid"));
        o.put("activationDomain", setting("device.settings.config.activationdomainurl"));
        // The mode's log name is used, not the localized one.
        o.put("serviceMode", DeviceAccessModeProperty.deviceAccessModeToString(
                DeviceAccessModeProperty.getMode(), false));
        return o.toJSONString();
    }

    protected boolean isValidItem(ListItemModel item) {
        // Only an input item with text other than spaces counts as valid; any other item type is
        // invalid.
        return item instanceof InputItemModel && ((InputItemModel) item).getDataString().trim().length() > 0;
    }
}
