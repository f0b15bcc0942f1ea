/*
 * An alert that the mailbox is over its sending limit, with the used and limit sizes in KB
 * appended when a MailboxSize is given. display attaches a view and appends the alert to the
 * application's screens, and OK or back removes it.
 */
package cip.vvm.ui;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.MailboxSize;

/**
 * Tells the user the mailbox is over its quota, so no message can be sent.
 */
public class MailboxFullModel extends SLAlertModel {
    private final MailboxSize size;

    public MailboxFullModel(MailboxSize size) {
        // Example: used 5200 and limit 5000 append " (5200/5000 KB)" to the text, and a null size
        // appends nothing.
        super(PhraseTags.getPhraseText(PhraseTags.MSG_SENT_FAIL_TITLE),
                PhraseTags.getPhraseText(PhraseTags.MSG_SENT_FAIL_MAILBOX_LIMIT)
                + (size == null ? "" : " (" + size.getUsedKb() + "/" + size.getSendLimitKb() + " KB)"));
        this.size = size;
    }

    /** Shows the alert over the application's screens. */
    public void display() {
        new SLComponentView(this, new SLFullDisplay(""));
        ServiceRegistry.get().getApplication().appendToTail(this);
    }

    public MailboxSize getMailboxSize() {
        return size;
    }

    protected Feature[] getFeatures() {
        Feature ok = Features.createApplicationFeature(Features.OK);
        // OK sits in the third softkey slot, and the first two are left empty.
        return new Feature[] { null, null, ok };
    }

    protected void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.OK) || feature.getData().equals(Features.BACK)) {
            removeMe();
        }
    }
}
