/*
 * Shows the call UI's sessions as a menu page titled from a phrase, with Back as its only softkey.
 * Select closes the page and opens the selected session through the call UI model.
 */
package cip.callui;

import cip.app.Feature;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

/**
 * A page listing the calls shown in the call list; selecting one opens it.
 */
public class CallsPageModel extends SLMenuModel
{
    public static final String pageId = "Calls";

    public CallsPageModel()
    {
        super(pageId);
    }

    protected void initialize()
    {
        setTitle(PhraseTags.getPhraseText(1356));
        // The rows are the session entries copied from the call UI model when the page
        // initializes.
        cip.util.List sessions = CallUi.getCallUIModel().getSessionsList();
        for (int i = 0; i < sessions.size(); i++)
        {
            getList().addLast(sessions.get(i));
        }
    }

    protected Feature[] getFeatures()
    {
        return new Feature[] { Features.createApplicationFeature(Features.BACK) };
    }

    protected void featureInvoked(Feature feature, int id)
    {
        if (feature.getData().equals(Features.BACK) || feature.getData().equals(Features.EXIT))
        {
            // Back and Exit both just remove the page; any other feature goes to the base menu.
            removeMe();
        }
        else
        {
            super.featureInvoked(feature, id);
        }
    }

    public void performDefaultAction()
    {
        Object selected = getSelectedEntry();
        if (selected instanceof SessionItemModel)
        {
            // The page removes itself before the session is opened; a selected row that is not a
            // session does nothing.
            removeMe();
            CallUi.getCallUIModel().openCall((SessionItemModel) selected, true);
        }
    }
}
