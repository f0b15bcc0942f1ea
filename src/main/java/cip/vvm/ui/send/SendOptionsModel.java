/*
 * Options menu of the send wizard, listing on/off rows for urgent, private, request-heard receipt
 * and, for a forward only, forward-original. A row's state lives in its label value, "yes" for on
 * and "" for off. Yes, No or the default action flip the selected row and refresh the softkeys.
 * Back and Send copy every row's state into the wizard's message flags; Send then asks the wizard
 * to send the message.
 */
package cip.vvm.ui.send;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.logger.TraceDefaults;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.MessageFlags;
import cip.vvm.log.Log;
import cip.vvm.ui.MessageListModel;
import cip.vvm.ui.VVMFeatureSets;

public final class SendOptionsModel extends SLMenuModel {
    static final String pageId = "SendOptionsScreen";
    /**
     * Flags obtained from the wizard at construction; saveAllOptions writes the toggles into this
     * object and hands it back to the wizard.
     */
    private MessageFlags newMessageFlags;
    private SendWizardData wizardData;
    ListItemModel urgency, privacy, requestHeard, forwardOriginal;
    /**
     * Decides whether the forward-original row is built and saved; it is fixed at construction
     * from the wizard data.
     */
    private boolean isForward = true;

    public SendOptionsModel(SLComponentModel screen, SendWizardData sendData) {
        super(pageId);
        setTitle(PhraseTags.OPTIONS_S.toString(sendData.getTitlePrefix()));

        wizardData = sendData;
        this.newMessageFlags  = wizardData.getMessageFlags();
        isForward = wizardData.isForward();
    }

    protected void initialize() {
        createMenuItems();
        setSelectedIndex(0);
    }

    protected ListItemModel createToggleItem(String id, int index, String label, boolean flag)
    {
        // Type 3 marks a toggle row, which performDefaultAction flips. A true flag gives label
        // value "yes", a false one "".
        return new ListItemModel(3, id, index, label, ((flag) ? "yes" : ""), null, true, false);
    }

    protected void createMenuItems() {

        getList();
        removeAllElements();
        int index = 0;

        // Each row starts from the wizard's current flags, so reopening the screen shows the last
        // saved choices.
        urgency = createToggleItem("markurgent",
                                   index++,
                                   PhraseTags.getPhraseText(4548),
                                    wizardData.getMessageFlags().isUrgent());
        getList().addLast(urgency);

        privacy = createToggleItem("markprivate",
                                    index++,
                                    PhraseTags.getPhraseText(4547),
                                    wizardData.getMessageFlags().isPrivate());
        getList().addLast(privacy);

        // requestHeard is built even when it is not listed, so saveAllOptions still reads it.
        // Without receipt support, its unchanged initial state is written back and the existing
        // flag is kept.
        requestHeard = createToggleItem("requestheard",
                                         index++,
                                        PhraseTags.getPhraseText(4744),
                                         wizardData.getMessageFlags().isRequestHeardReceipt());

        // Heard receipts are only offered when the server session supports them
        if (ServiceRegistry.get().getVoicemailServerProxy().getServer().getSession().isReceiptsSupported())
            getList().addLast(requestHeard);

        // When this is not a forward, forwardOriginal stays null and saveAllOptions skips it.
        if (isForward) {
            forwardOriginal = createToggleItem("forwardoriginal",
                                                index++,
                                                PhraseTags.getPhraseText(4745),
                                                 wizardData.getMessageFlags().isForwardOriginal());
            getList().addLast(forwardOriginal);
        }
    }

    /**
     * Return features to be enabled on this component.
     */
    protected Feature[] getFeatures() {
        // Softkeys follow the selected row: an on row gets noSendSet, while an off row or no
        // selection gets yesSendSet.
        if (isSelected((ListItemModel)getSelectedEntry())) {
            return VVMFeatureSets.noSendSet;
        }
        else return VVMFeatureSets.yesSendSet;
    }

    private boolean isSelected(ListItemModel model) {
        // A null row or a null label value counts as off, as does "".
        return model != null && model.getLabelValue() != null && model.getLabelValue() != "";
    }

    private void setSelected(ListItemModel model) {
        // Flips between "" and "yes", then redraws the row at the index stored in the item.
        if (model.getLabelValue() == "")
            model.setLabelValue("yes");
        else model.setLabelValue("");
        updateListItem(model.getIndex());
    }

    protected void featureInvoked(Feature theFeature, int index) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "featureInvoked : " + theFeature.getData());
        }

        ListItemModel theModel =   (ListItemModel)getSelectedEntry() ;

        // Back saves the toggles before leaving, so the choices are kept in the wizard when the
        // user returns to the previous screen.
        if (theFeature.getData().equals(Features.BACK)) {
            saveAllOptions();
            removeMe();
        }
        else if (theFeature.getData().equals(Features.EXIT)) {
            MessageListModel.getInstance().exit();
        }
        else if (theFeature.getData().equals(Features.YES)   ||
                 theFeature.getData().equals(Features.NO))  {

                            editToggle(theModel);
        }
        else if (theFeature.getData().equals(Features.SEND)) {
            // Flags are saved before sendMessage so the send uses the current toggles.
            saveAllOptions();
            wizardData.sendMessage();
        }
        else {
            super.featureInvoked(theFeature, index);
        }

    }

    private void saveAllOptions() {
        newMessageFlags.setUrgent(isSelected(urgency));
        newMessageFlags.setPrivate(isSelected(privacy));
        newMessageFlags.setRequestHeardReceipt(isSelected(requestHeard));
        if (isForward) {
            Log.debug("saveAllOptions", "Saving forward original as: "+isSelected(forwardOriginal));
            newMessageFlags.setForwardOriginal(isSelected(forwardOriginal));
        }
        wizardData.setMessageFlags(newMessageFlags);
    }

    public void performDefaultAction() {

        // Toggle items are switched directly; anything else gets the default handling.
        ListItemModel selected = (ListItemModel)getSelectedEntry();

        // Every row built here is type 3, so the default branch is reached only for rows of
        // another type.
        switch(selected.getType()) {
            case 3:
                editToggle(selected);
                break;
            default:
                super.performDefaultAction();
        }
    }

    /**
     * A toggle item menu entry has been selected for editing.
     * Flip its value and refresh the features.
     */
    protected void editToggle(ListItemModel selected) {
        // A null selection is ignored, so Yes or No with nothing selected does nothing.
        if (selected == null) return;
        setSelected(selected);
        // Recomputing the features after each flip swaps between the yes and no softkey sets.
        setDynamicFeatures(getFeatures());	// inform listeners
    }

    /**
     * Create a new component to be child of this list.
     *
     * @param selectedItem the item selected from the list
     */
    protected SLComponentModel createChildModel(ListItemModel selectedItem) {
        // No row opens a child screen; each selection is handled in place.
        return null;
    }
}
