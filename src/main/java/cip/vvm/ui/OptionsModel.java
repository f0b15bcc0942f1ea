/*
 * Builds the Options menu of the message list with two rows, the current play speed and Sign out,
 * and handles selection. Only Sign out has an action: it closes this menu and then signs out
 * through MessageListModel. The menu reads the speed and play state when it is built, so it shows
 * them as they were at that moment.
 */
package cip.vvm.ui;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.vvm.applayer.Message;

/**
 * Options of the message list: the playing speed in force, and signing out.
 */
public class OptionsModel extends SLMenuModel {
    static final String SPEED = "speed";
    static final String SIGN_OUT = "signout";
    /** Phrases of the Options and Sign out softkeys. */
    static final int OPTIONS_PHRASE = 4572;
    static final int SIGN_OUT_PHRASE = 4513;

    private final Message message;
    /**
     * Set once at construction, so the menu does not follow later changes of the play state.
     */
    private final boolean playing;

    public OptionsModel(Message message, boolean playing) {
        super("VVMOptions");
        this.message = message;
        this.playing = playing;
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(OPTIONS_PHRASE));
        List items = new DoublyLinkedList();
        items.add(createListItem(0, SPEED, 0, MessageListModel.getInstance().getPlaySpeed(), "", null, false, false));
        // Sign out passes !playing where the speed row passes false, so this row is set up
        // differently while a message plays.
        items.add(createListItem(1, SIGN_OUT, 0, PhraseTags.getPhraseText(SIGN_OUT_PHRASE), "", null, !playing, false));
        setMenuItems(items);
        setDynamicFeatures(getFeatures());
    }

    public void performDefaultAction() {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        if (item == null) {
            return;
        }
        MessageListModel list = MessageListModel.getInstance();
        if (SIGN_OUT.equals(item.getId())) {
            // removeMe comes before signOut, so this menu is already closed when the list model
            // signs out.
            removeMe();
            list.signOut();
        }
    }

    protected void featureInvoked(Feature feature, int type) {
        // SELECT goes to performDefaultAction and every other feature is left to SLMenuModel.
        if (feature.getData().equals(Features.SELECT)) {
            performDefaultAction();
        } else {
            super.featureInvoked(feature, type);
        }
    }
}
