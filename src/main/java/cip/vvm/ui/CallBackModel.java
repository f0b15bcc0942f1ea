/*
 * A one-item menu screen that offers to call back the sender of a message through a prepared Call.
 * Choosing the item, by select or the default action, dials, and the screen closes only when dial
 * succeeds. Subclasses can pass their own screen name and add items through addItems.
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
 * Offers to call back whoever left a message that cannot be replied to.
 */
public class CallBackModel extends SLMenuModel {
    static final String CALL_BACK = "callback";

    protected final MessageListModel listModel;
    protected final Message message;
    protected final Call call;

    public CallBackModel(MessageListModel listModel, Message message, Call call) {
        this("VVMCallBack", listModel, message, call);
    }

    protected CallBackModel(String name, MessageListModel listModel, Message message, Call call) {
        super(name);
        this.listModel = listModel;
        this.message = message;
        this.call = call;
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(PhraseTags.CALL_BACK));
        List items = new DoublyLinkedList();
        addItems(items);
        setMenuItems(items);
        setDynamicFeatures(getFeatures());
    }

    protected void addItems(List items) {
        // The item carries the Call's number and is given the result of hasNumber as one of its
        // flags.
        items.add(createListItem(1, CALL_BACK, 0, PhraseTags.getPhraseText(PhraseTags.CALL_BACK),
                call.getNumber(), null, call.hasNumber(), false));
    }

    public void performDefaultAction() {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        if (item != null) {
            itemChosen(item.getId());
        }
    }

    protected void itemChosen(String id) {
        // A failed dial leaves the screen open.
        if (CALL_BACK.equals(id) && call.dial()) {
            removeMe();
        }
    }

    protected void featureInvoked(Feature feature, int type) {
        if (feature.getData().equals(Features.SELECT)) {
            performDefaultAction();
        } else {
            // Every other feature is left to SLMenuModel.
            super.featureInvoked(feature, type);
        }
    }
}
