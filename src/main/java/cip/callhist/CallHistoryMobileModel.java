/*
 * Builds the fixed list of a page titled with phrase 4510: three entries, indexed 0 to 2, each
 * with an icon, a localized label and right style 6. initialize fills the list and installs the
 * exit-only feature set; invoking exit asks the application proxy to close the app, and no entry
 * yields a child model.
 */
package cip.callhist;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

@SuppressWarnings({"unchecked"})
public final class CallHistoryMobileModel extends SLComponentModel
{
    private String currPage = "";
    
    public CallHistoryMobileModel()
    {
        super("Recents");
        setTitle(PhraseTags.getPhraseText(4510));
        currPage = "Recents";
    }
    
    protected Feature[] getFeatures()
    {
        return MenuFeatureSets.exitFeatureSet;
    }
    
    protected void setMainList()
    {
        int numItem = 0;
        // The list is cleared first, so calling setMainList again rebuilds the three rows rather
        // than appending three more.
        getList().get().clear();
        
        theList.addLast( new StandardItemModel.Builder().index(numItem++).icon("iconMessages").label(PhraseTags.getPhraseText(1470)).rightStyle(6).build());
        theList.addLast( new StandardItemModel.Builder().index(numItem++).icon("call-missed").label(PhraseTags.getPhraseText(344)).rightStyle(6).build());
        theList.addLast( new StandardItemModel.Builder().index(numItem++).icon("recents").label(PhraseTags.getPhraseText(4510)).rightStyle(6).build());

        notifyUpdateToView(9);
    }
    
    protected void initialize()
    {
        setMainList();
        setDynamicFeatures(getFeatures());   
    }

    protected void featureInvoked(Feature feature, int index)
    {
        // Features other than exit are ignored.
        if (feature.getData().equals(Features.EXIT))
        {
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        }
    }
    
    protected SLComponentModel createChildModel(ListItemModel item)
    {
        return null;
        
    }
}
