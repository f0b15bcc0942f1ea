/*
 * Recipient list of the send wizard, built from SendWizardData with one row per User. Softkeys
 * depend on whether the list is empty, whether this is a forward and whether the record screen has
 * been shown. Next, Record or selecting a row opens RecordMessageModel when at least one recipient
 * exists, locking inputs for 2000 ms. Add opens the search-type screen, and Remove drops the
 * selected row from both the list and the wizard. Status tickers prompt for Next or report that
 * there are no recipients.
 */
package cip.vvm.ui.send;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.logger.TraceDefaults;
import cip.vvm.applayer.User;
import cip.vvm.log.Log;
import cip.vvm.ui.MessageListModel;
import cip.vvm.ui.UpdateType;
import cip.vvm.ui.VVMFeatureSets;
import cip.vvm.util.ControlledTimer;

import java.util.Enumeration;
import java.util.TimerTask;

public class SendRecipientModel extends SLComponentModel {
    static final String pageId = "SendRecipientScreen";
    /**
     * Numbers new rows and is never reset, so a rebuilt list continues from the last value: ids
     * id0 and id1, then id2 and id3.
     */
    private int index = 0;
    private SendWizardData wizardData;
    /**
     * Set once the press-Next prompt has been shown, so updateView shows it at most once.
     */
    private boolean tickerVisible=false;
    /**
     * Raised by setIgnoreInputsToTrue and cleared by its timer or by the next updateView.
     */
    private boolean ignoreInputs=false;

    public SendRecipientModel(SendWizardData sendData) {
        super(pageId);
        wizardData = sendData;
        setTitle(PhraseTags.RECIPIENTS.toString(wizardData.getTitlePrefix()));
    }

    @Override
    protected void initialize() {
        createMenuItems();
    }

    protected boolean useNumeric() {
        return false;
    }

    public void childRemoved(String id) {
        super.childRemoved(id);
        // Softkeys are recomputed when a child screen closes, since the recipient count and wizard
        // state can differ by then.
        setDynamicFeatures(getFeatures());
    }

    protected void createMenuItems() {
        RecipientItemModel theMenuItem;
        User theRecipient;

        getList();
        removeAllElements();

        // Rows follow the wizard's order, and each wraps its User so delete can hand it back to
        // the wizard.
        Enumeration recipientList = wizardData.getRecipients();
        while (recipientList.hasMoreElements()) {
            theRecipient = (User) recipientList.nextElement();

            theMenuItem = new RecipientItemModel(
                    theRecipient.getDisplayName(),
                    theRecipient.getAlias(),
                    index++,
                    theRecipient);

            getList().addLast(theMenuItem);

        }
        if (wizardData.isForward()) {
            // Let the user know if they are forwarding to press Next (unless already dealt with of course)...
            if (!wizardData.hasRecipientsScreenBeenDisplayed()) {
                setStatusTicker(PhraseTags.getPhraseText(4700));
            }
        }
        // The cursor lands on the last recipient; with an empty list this is index -1.
        setSelectedIndex(getSize() - 1);

        // An empty list is checked after the forward prompt, so the no-recipients prompt is the
        // one set last.
        if (wizardData.numRecipients() == 0) {
            setStatusTicker(PhraseTags.getPhraseText(4655));
        }
        // Marking the screen as displayed after the check above means that check saw the state
        // from before this display.
        wizardData.markRecipientsScreenAsDisplayed();
    }

    public void updateView(UpdateType modelUpdateType) {
        // Any updateView clears the input lock early, before the 2000 ms timer fires.
        if(isIgnoringInputs())
            setIgnoreInputs(false);

        if (Log.isDebugEnabled()) {
            Log.debug("SendRecipientScreen", "updateView");
        }
        // User can get to Send Recipient Screen before a recording is created.
        // Wait for SendWizardData.hasRecordScreenBeenDisplayed() to be true before
        // enabling the "Press Next to send" text.
        if(wizardData.hasRecordScreenBeenDisplayed()) {
            showPressNextTicker();
        }
    }

    /**
     * Return features to be enabled on this component.
     */
    protected Feature[] getFeatures() {
        // A new send with two recipients before recording gets exitRecordAddmoreRemoveSets; the
        // same list for a forward gets the Next set.
        if (getSize() == 0) {
            return VVMFeatureSets.exitAddSets;
        }

        if (wizardData.isForward() || wizardData.hasRecordScreenBeenDisplayed()) {
            return VVMFeatureSets.exitNextAddmoreRemoveSets;
        }

        return VVMFeatureSets.exitRecordAddmoreRemoveSets;
    }

    protected void featureInvoked(Feature theFeature, int index) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "featureInvoked : " + theFeature.getData());
        }

        if (theFeature.getData().equals(Features.BACK) ||
                theFeature.getData().equals(Features.CANCEL)) {
            removeMe();
        } else if (theFeature.getData().equals(Features.EXIT)) {
            MessageListModel.getInstance().exit();
        } else if (theFeature.getData().equals(Features.NEXT) ||
                theFeature.getData().equals(Features.RECORD)) {
            record();
        } else if (theFeature.getData().equals(Features.REMOVE)) {
            delete();
        } else if (theFeature.getData().equals(Features.ADD) ||
                theFeature.getData().equals(Features.ADD_MORE)) {
            add();
        } else {
            // Features not handled here are deferred rather than ignored.
            deferFeature(theFeature, index);
        }
    }

    // Don't allow inline search on the Recipients screen.
    // The default action is replaced with record, as the user should never select a recipient to search.
    public void performDefaultAction() {
        // Selecting a row starts recording instead of opening a search for that recipient.
        record();
    }

    private void delete() {
        if (Log.isDebugEnabled()) {
            Log.debug("SendRecipientScreen", "Delete");
        }

        RecipientItemModel recipient = (RecipientItemModel) getSelectedEntry();

        // With no selected row an IllegalStateException is thrown instead of doing nothing.
        if (recipient != null) {
            removeRecipient(recipient.getRecipient());
        }
        else
            throw new IllegalStateException("SendRecipientScreen: delete(): Selected item was not a SearchRow");
    }

    private void record()
    {
        // With no recipients, Next, Record or selecting a row does nothing.
        if (wizardData.numRecipients() > 0) {
            // Inputs are locked for 2000 ms while the record screen opens.
            setIgnoreInputsToTrue(2000);
            SLComponentModel model = new RecordMessageModel(this, wizardData);
            new SLComponentView(model, new RecordMessageFullDisplay(""));

            addChild(model);
            openChild(model.getName());
        }
    }

    private void add()
    {
        SLComponentModel sendrecipientMenuModel = new SearchTypeModel(this, wizardData, false);
        new SLComponentView(sendrecipientMenuModel, new SLFullDisplay(""));
        addChild(sendrecipientMenuModel);
        openChild(sendrecipientMenuModel.getName());
    }


    private void removeRecipient(User aRecipient) {
        // The row is removed only when a row is selected, but the wizard entry goes whenever the
        // User is a recipient.
        if (wizardData.isRecipient(aRecipient)) {
            if (getSelectedIndex() != -1) {
                RecipientItemModel selectedItem = (RecipientItemModel) getSelectedEntry();
                if (selectedItem != null) {
                    removeListItem(selectedItem, true);
                    // When the last row goes, the softkeys drop to exitAddSets and the
                    // no-recipients prompt is shown.
                    if (getSize() == 0){
                        setDynamicFeatures(getFeatures());
                        setStatusTicker(PhraseTags.getPhraseText(4655));
                    }
                }
            }
            wizardData.removeRecipient(aRecipient);
        }
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel selectedItem) {
        return null;
    }


    private void setStatusTicker(String thePrompt){
        setPrompt(thePrompt, true);
    }

    private void showPressNextTicker(){

        if(tickerVisible == false)
        {
            setStatusTicker(PhraseTags.getPhraseText(4700));
            tickerVisible = true;}

    }

    public boolean isIgnoringInputs() {
        return ignoreInputs;
    }

    public void setIgnoreInputs(boolean ignoreInputs) {
        this.ignoreInputs = ignoreInputs;
    }

    /**
     * Set the ignoreInputs to true for the time period specific and once that elapses then set the ignoreInputs to false.
     * @param msTimeout time out in milliseconds, capped at 5000
     */
    public void setIgnoreInputsToTrue(int msTimeout) {
        Log.debug("", "setIgnoreInputs() ignoreInputs: " + ignoreInputs + ", msTimeoute: " + msTimeout);

        // Timeouts are capped at 5000 ms, so 8000 becomes 5000; there is no lower bound.
        if(msTimeout >5000) msTimeout =5000;

        // Each call gets its own timer; the task clears the flag and cancels that timer in
        // finally, so the timer is cancelled even if clearing fails.
        final ControlledTimer timer = ControlledTimer.getNewTimer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                    try {
                        setIgnoreInputs(false);
                    } finally {
                        timer.cancel();
                    }
            }
        }, msTimeout);
        setIgnoreInputs(true);
    }


/**
 * ListItemModel using the User attributes of the Recipient.
 */
    public class RecipientItemModel extends ListItemModel {
        User userRecipient;

        public RecipientItemModel(String text, String alias, int index, User user) {
            // The row id is "id" plus the index, for example id0; the text is the display name and
            // the alias is the label value.
            super(6, "id" + index, index, text, alias, null, false, false);
            userRecipient = user;
        }

        protected User getRecipient() {
            return userRecipient;
        }
    }
}
