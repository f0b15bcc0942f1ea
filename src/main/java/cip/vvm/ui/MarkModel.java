/*
 * A one-item menu that flips a message between new and heard: a new message is offered Mark heard,
 * any other is offered Mark new. Choosing the item sends the opposite flag through the shared
 * MessageListModel and closes the menu.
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
import cip.vvm.applayer.MessageFlags;

/**
 * Marks a message as new or heard.
 */
public class MarkModel extends SLMenuModel {
    static final String MARK_NEW = "marknew";
    static final String MARK_HEARD = "markheard";
    /** Phrase of the Mark softkey. */
    static final int MARK_PHRASE = 4574;

    private final Message message;
    private final MessageFlags flags;

    public MarkModel(Message message, MessageFlags flags) {
        super("VVMMark");
        this.message = message;
        this.flags = new MessageFlags(flags);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(MARK_PHRASE));
        List items = new DoublyLinkedList();
        if (flags.isNew()) {
            items.add(createListItem(1, MARK_HEARD, 0, PhraseTags.getPhraseText(PhraseTags.REQUEST_HEARD), "", null, true, false));
        } else {
            items.add(createListItem(1, MARK_NEW, 0, PhraseTags.getPhraseText(4554), "", null, true, false));
        }
        setMenuItems(items);
        setDynamicFeatures(getFeatures());
    }

    public void performDefaultAction() {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        if (item == null) {
            return;
        }
        MessageFlags newFlags = new MessageFlags(flags);
        // setNew gets true only for MARK_NEW; choosing MARK_HEARD gives false.
        newFlags.setNew(MARK_NEW.equals(item.getId()));
        MessageListModel.getInstance().updateMessageFlags(false, message, newFlags, false);
        // The menu closes right after the update is requested, whatever its outcome.
        removeMe();
    }

    protected void featureInvoked(Feature feature, int type) {
        if (feature.getData().equals(Features.SELECT)) {
            performDefaultAction();
        } else {
            super.featureInvoked(feature, type);
        }
    }
}
