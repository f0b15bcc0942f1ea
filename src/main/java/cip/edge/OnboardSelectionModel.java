/*
 * The first onboarding menu of an out-of-box phone, with two rows. Each row's id selects a branch
 * in createChildModel. The activation row opens a manual login model as a child, with its view
 * attached. The on-premises row sets the phone up for the call manager and closes the edge
 * application, so no child opens.
 */
package cip.edge;

import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * How an out-of-box phone reaches its call manager: on premises (TFTP), or by an activation
 * code, which opens the "OobActivation" sign-in as a child.
 */
public class OnboardSelectionModel extends SLMenuModel {
    public static final String NAME = "OnboardSelection";
    static final String ACTIVATION = "OobActivation";
    static final String ON_PREMISES = "OnPremises";

    public OnboardSelectionModel() {
        super(NAME);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(PhraseTags.GREETING_WELCOME));
        List items = new DoublyLinkedList();
        // The ids given here must match the constants that createChildModel compares against; a
        // row with any other id opens nothing.
        items.add(createListItem(1, ACTIVATION, 0, PhraseTags.getPhraseText(PhraseTags.ACTIVATION_CODE),
                "", null, true, false));
        items.add(createListItem(1, ON_PREMISES, 0, PhraseTags.getPhraseText(PhraseTags.SK_ENTER_MANUALLY),
                "", null, true, false));
        setMenuItems(items);
        setDynamicFeatures(getFeatures());
    }

    /**
     * The activation code opens the sign-in; on premises the phone goes on with TFTP and the
     * selection closes.
     */
    protected SLComponentModel createChildModel(ListItemModel item) {
        if (ACTIVATION.equals(item.getId())) {
            HEdgeManualLoginModel login = new HEdgeManualLoginModel(ACTIVATION);
            // The view is not kept here; the login model returned below is what the menu opens as
            // its child.
            new SLComponentView(login, new HEdgeFullDisplay(ACTIVATION));
            return login;
        }
        if (ON_PREMISES.equals(item.getId())) {
            EdgeUtilities.notice("OnboardSelectionModel: on premises chosen");
            // The TFTP bypass is cleared and the access mode set before closeEdgeApp, so the phone
            // leaves the edge application already in call-manager mode.
            EdgeUtilities.setTftpBypassed(false);
            DeviceAccessModeProperty.setMode(DeviceAccessModeProperty.DEVICE_ACCESS_MODE_CUCM);
            Edge.getInstance().closeEdgeApp();
        }
        // The on-premises branch also reaches this line, so the menu opens no child for it.
        return null;
    }
}
