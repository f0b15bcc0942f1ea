/*
 * Entry points that start the send wizard for a reply, a reply-all, a forward or a fresh message.
 * Each one first asks the server proxy for the mailbox size and stops after showing
 * MailboxFullModel if the send limit is exceeded. Otherwise it builds a SendWizardData and opens
 * the first wizard screen as a child. Reply and reply-all open the recipient list with the given
 * recipients, while forward and send open the search-type menu. Each path that opens a wizard
 * screen then requests a pre-emptive trap call from the server proxy, whose callback only logs.
 */
package cip.vvm.ui.send;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.MailboxSize;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.User;
import cip.vvm.log.Log;
import cip.vvm.ui.MailboxFullModel;
import cip.vvm.ui.serverproxy.CommandEvent;
import cip.vvm.ui.serverproxy.RetCode;

public class SendFactory {

    /**
     * Reply goes straight to the recipient list, because its recipients are passed in by the
     * caller.
     */
    public static void reply(SLComponentModel testMenuModel,
                             SLComponentModel previousScreen,
                             Message msg,
                             User[] recepients) {
        //
        //0. 	Check quotas before continuing
        if (isMaixboxFull(testMenuModel)) {
            // Returning here skips both the wizard and the trap call; the full-mailbox screen has
            // already been displayed.
            return;
        }
        //1.	Create wizard data with the reply recipients
        SendWizardData sendData = new SendWizardData(testMenuModel, previousScreen, 1, msg, recepients);
        //2.	To Send Recipient screen
        newSendRecipientScreen(testMenuModel, sendData);
        // The trap call is requested only after the screen has been opened.
        connectTRAPCall();
    }

    public static void replyAll(SLComponentModel testMenuModel,
                                SLComponentModel previousScreen,
                                Message msg,
                                User[] recepients) {
        //
        //0. 	Check quotas before continuing
        if (isMaixboxFull(testMenuModel)) {
            return;
        }
        //1.	Create wizard data with the reply recipients
        SendWizardData sendData = new SendWizardData(testMenuModel, previousScreen, 2, msg, recepients);
        //2.	To Send Recipient screen
        newSendRecipientScreen(testMenuModel, sendData);
        connectTRAPCall();
    }

    public static void forward(SLComponentModel testMenuModel,
                               SLComponentModel previousScreen,
                               Message msg) {
        //
        //0. 	Check quotas before continuing
        if (isMaixboxFull(testMenuModel)) {
            return;
        }

        //1.	If msg.IsPrivate, show an alert and return
        if (msg.getFlags().isPrivate()) {

            // A private message cannot be forwarded, so an alert is shown instead. OK or Back run
            // its default action, and Exit leaves the application.
            SLComponentModel model = new SLAlertModel(
                    PhraseTags.getPhraseText(4583),
                    PhraseTags.getPhraseText(4651)) {

                protected void featureInvoked(Feature feature, int index) {
                    if (feature.getData().equals(Features.OK) || feature.getData().equals(Features.BACK)) {
                        performDefaultAction();
                    } else if (feature.getData().equals(Features.EXIT)) {
                        ServiceRegistry.get().getApplication().exitApp();
                    }
                }

                protected Feature[] getFeatures() {
                    // Only the third slot holds a feature, OK with mode 0, and the first two slots
                    // stay null.
                    Feature[] singleFeature = new Feature[3];
                    singleFeature[0] = null;
                    singleFeature[1] = null;
                    singleFeature[2] = Features.createApplicationFeature(Features.OK);
                    singleFeature[2].setMode(0);
                    return singleFeature;
                }
            };

            // Fills the screen with the model
            new SLComponentView(model, new SLFullDisplay(""));
            // The alert is added and opened under testMenuModel; for a private message no wizard
            // data is built and no trap call is made.
            testMenuModel.addChild(model);
            testMenuModel.openChild(model.getName());

        } else {
            //2,	Get Recipient List
            SendWizardData sendData = new SendWizardData(testMenuModel, previousScreen, 3, msg, null);

            // User selects Forward => [pre-empt Trap Call]
            newSearchTypeScreen(previousScreen, sendData, true);
            connectTRAPCall();
        }
    }

    public static void send(SLComponentModel testMenuModel,
                            SLComponentModel previousScreen) {
        //
        //0. 	Check quotas before continuing
        if (isMaixboxFull(testMenuModel)) {
            return;
        }
        //1.	to Search Type Menu
        SendWizardData sendData = new SendWizardData(testMenuModel, previousScreen);
        newSearchTypeScreen(previousScreen, sendData, true);
        connectTRAPCall();
    }

    /**
     * Returns true, after displaying MailboxFullModel, only when the proxy reports a size and it
     * is over the send limit. A null size counts as not full, so sending goes ahead.
     */
    private static boolean isMaixboxFull(SLComponentModel testMenuModel) {
        // Check maximum mailbox size from server
        MailboxSize mbs = ServiceRegistry.get().getVoicemailServerProxy().getMailboxSize();
        if (mbs != null && mbs.isMailboxOverSendLimit()) {
            new MailboxFullModel(mbs).display();
            return true;
        }
        return false;
    }

    /**
     * Both helpers follow the same order: build the model, pair it with a display, add it as a
     * child, then open it by the name of the child just added.
     */
    private static void newSendRecipientScreen(SLComponentModel testMenuModel, SendWizardData sendData) {
        SLComponentModel sendrecipientMenuModel = new SendRecipientModel(sendData);
        new SLComponentView(sendrecipientMenuModel, new SLMenuFullDisplay(""));
        testMenuModel.addChild(sendrecipientMenuModel);
        testMenuModel.openChild(sendrecipientMenuModel.getName());
    }

    private static void newSearchTypeScreen(SLComponentModel testMenuModel, SendWizardData sendData, boolean extraChoices) {
        // extraChoices reaches SearchTypeModel, and the parent parameter here is whatever screen
        // the caller passes.
        SLComponentModel searchTypeMenuModel = new SearchTypeModel(testMenuModel, sendData, extraChoices);
        new SLComponentView(searchTypeMenuModel, new SLFullDisplay(""));
        testMenuModel.addChild(searchTypeMenuModel);
        testMenuModel.openChild(searchTypeMenuModel.getName());
    }


    private static void connectTRAPCall() {
        //      connect TRAP call
        CommandEvent event = new CommandEvent() {
            public void event(RetCode retcode) {
                if (Log.isDebugEnabled()) {
                    Log.debug("SendFactory", "preemptiveTrapCall setup finished");
                }
            }
        };
        ServiceRegistry.get().getVoicemailServerProxy().connectPreemptiveTrapCall(event);
    }

}
