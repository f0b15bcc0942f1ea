/*
 * Screen offering two ways to search for a recipient, by name or by number, as a two-row list.
 * Back and Cancel close it and Exit leaves the message list. Choosing a row builds an
 * AddRecipientModel with its full display, handing on the shared SendWizardData and a flag that is
 * true only for the number row.
 */
package cip.vvm.ui.send;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.logger.TraceDefaults;
import cip.vvm.ui.MessageListModel;
import cip.vvm.ui.VVMFeatureSets;

public final class SearchTypeModel extends SLComponentModel
{
    static final String pageId = "SearchTypeScreen";
    /**
     * Shared wizard state, passed unchanged to every recipient screen this model creates.
     */
    private SendWizardData wizardData;
    protected SLComponentModel previousScreen;

    public SearchTypeModel(SLComponentModel screen, SendWizardData sendData, boolean extraChoices) {
        super(pageId);
        setTitle(PhraseTags.SEARCH_TYPE.toString(sendData.getTitlePrefix()));

        wizardData = sendData;
        previousScreen = screen;
    }

    protected Feature[] getFeatures() {
        return VVMFeatureSets.cancelSelectSets;
    }

    @Override
    protected void initialize() {
        getList();
        // The list is cleared before refilling, so initialising again never duplicates the two
        // rows.
        removeAllElements();

        int index = 0;

        ListItemModel nameItem, numberItem;
        // The ids "searchname" and "searchnumber" are what createChildModel tests to choose the
        // search mode. index++ gives the rows positions 0 and 1.
        nameItem = new ListItemModel(9, "searchname", index++, PhraseTags.getPhraseText(4710),
                "", null, true, false);
        getList().addLast(nameItem);

        numberItem = new ListItemModel(9, "searchnumber", index++, PhraseTags.getPhraseText(4709),
                "", null, true, false);
        getList().addLast(numberItem);
        // The cursor starts on the name search row.
        setSelectedIndex(0);

    }

    /**
     * User has pressed some feature button.
     *
     * @param feature the feature that has been activated
     * @param index   offset index item selected in menu display
     */
    protected void featureInvoked(Feature feature, int index) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            // The trace line is built only when INFO tracing is on, which avoids the string
            // concatenation otherwise.
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "featureInvoked : " + feature.getData());
        }

        if (feature.getData().equals(Features.BACK) ||
            feature.getData().equals(Features.CANCEL)) {
            removeMe();
        }
        else if (feature.getData().equals(Features.EXIT)) {
            MessageListModel.getInstance().exit();
        }
        else if (feature.getData().equals(Features.SELECT)) {
            performDefaultAction();
        }

    }

    /**
     * Create a new component to be child of this list, together with its view.
     *
     * @param selectedItem the item selected from the list
     */
    protected SLComponentModel createChildModel(ListItemModel selectedItem) {
        // Only the number row sets the flag; the name row, or any other id, gives false.
        boolean bSearchByArbitraryNumber = ((selectedItem.getId() == "searchnumber") ? true : false );

       SLComponentModel returnSelectScreen;

        // The new screen gets the same wizard data and this model, so recipients it adds go into
        // the same SendWizardData.
        returnSelectScreen = new AddRecipientModel(wizardData, bSearchByArbitraryNumber, this);
        // The view is constructed to pair the model with its display; the reference itself is not
        // kept.
        new SLComponentView(returnSelectScreen, new AddRecipientFullDisplay(""));

        return returnSelectScreen;
    }
}
