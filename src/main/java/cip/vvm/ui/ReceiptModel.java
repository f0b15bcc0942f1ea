/*
 * Shows a receipt as a read-only menu of whom it concerns, its reason and, when known, its
 * delivery time, and offers Back and Delete. Delete hands the receipt to MessageListModel.doDelete
 * together with an Action that removes this screen. The screen therefore closes only when the list
 * model runs that action, not as soon as Delete is pressed.
 */
package cip.vvm.ui;

import cip.app.Feature;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.vvm.applayer.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The details of a receipt: for whom, what happened, when. It can be deleted from here.
 */
public class ReceiptModel extends SLMenuModel {
    private final MessageListModel listModel;
    private final Message receipt;
    /**
     * Null means the generic receipt phrase is used as the title.
     */
    private final String title;

    public ReceiptModel(MessageListModel listModel, Message receipt, String title) {
        super("VVMReceipt");
        this.listModel = listModel;
        this.receipt = receipt;
        this.title = title;
    }

    protected void initialize() {
        setTitle(title == null ? PhraseTags.getPhraseText(PhraseTags.RECEIPT) : title);
        List items = new DoublyLinkedList();
        // A sender known as a user is shown by display name; otherwise the caller number is shown.
        String who = receipt.getSender() != null ? receipt.getSender().getDisplayName() : receipt.getCallerNumber();
        items.add(createListItem(0, "who", 0, PhraseTags.getPhraseText(PhraseTags.RECEIPT), who, null, false, false));
        items.add(createListItem(0, "what", 0, PhraseTags.getPhraseText(PhraseTags.REASON), receipt.getSubject(), null, false, false));
        // A timestamp of 0 or less counts as unknown and the row is left out, so the menu has two
        // or three rows. The value is read as milliseconds since the epoch and shown as
        // year-month-day hours:minutes in the default time zone.
        if (receipt.getTimestamp() > 0) {
            items.add(createListItem(0, "when", 0, PhraseTags.getPhraseText(PhraseTags.DELIVERY_TIME),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(receipt.getTimestamp())), null, false, false));
        }
        setMenuItems(items);
        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures() {
        return new Feature[] { Features.createApplicationFeature(Features.BACK),
                Features.createApplicationFeature(Features.DELETE) };
    }

    protected void featureInvoked(Feature feature, int type) {
        if (feature.getData().equals(Features.DELETE)) {
            // The Action is the only path by which Delete closes this screen.
            listModel.doDelete(receipt, new Action() {
                public void runAction() {
                    removeMe();
                }
            });
        } else {
            super.featureInvoked(feature, type);
        }
    }
}
