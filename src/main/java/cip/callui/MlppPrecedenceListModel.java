/*
 * Shows a precedence selection menu built from the feature set of an MLPP precedence list feature,
 * turning each usable feature into a numbered, flagged icon entry that carries the feature itself
 * as its data. Choosing an entry defers that feature and closes the menu. While the menu is active
 * the pacifier service is disabled, and dispose re-enables it, so activation and disposal are
 * expected to pair up.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.PacifierIF;
import cip.callagent.CallControlFeature;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.sipcc.MlppPrecedenceListFeature;
import cip.sys.SystemManager;

public class MlppPrecedenceListModel extends SLMenuModel
{
    private MlppPrecedenceListFeature precedenceList = null;

    public MlppPrecedenceListModel(MlppPrecedenceListFeature precedenceList)
    {
        super("PrecedenceList");
        this.precedenceList = precedenceList;
    }
    
    protected void initialize()
    {
        // The list must be fetched here before updateList runs, because updateList appends
        // straight to theList.
        theList = getList();
        setTitle(PhraseTags.getPhraseText(1243));
        updateList();
        setDynamicFeatures(getFeatures());
    }

    protected void activated(int seq)
    {
        super.activated(seq);
                
        ((PacifierIF)SystemManager.getService(PacifierIF.class)).disablePacifier();        
    }
    
    protected void dispose()
    {
        ((PacifierIF)SystemManager.getService(PacifierIF.class)).enablePacifier();
        super.dispose();
    }
    
    public void performDefaultAction()
    {
        // With no selection, or data that is not a Feature, nothing is deferred, but the menu is
        // still closed below.
        ListItemModel item = (ListItemModel)getSelectedEntry();
        
        if(item != null && item.getData() instanceof Feature)
        {
            Feature feature = (Feature)item.getData();
            deferFeature(feature, 0);                
        }
        
        removeMe();
    }
    
    protected Feature[] getFeatures()
    {
        return MenuFeatureSets.selectFeatureSet;
    }
    
    private String getIcon(int precedence)
    {
        String icon;
         
        // Each number maps directly to an icon name; for example, precedence 3 gives "flag-3".
        icon = "flag-" + precedence;
        
        return icon;
    }

    private void updateList()
    {
        Feature[] featureSet = precedenceList.getFeatureSet();
        IconListItemModel model;
        // index counts only the entries actually added, so skipped features leave no gaps: for [A,
        // null, feature id 9, B], A becomes "1"/"flag-1" at index 0 and B becomes "2"/"flag-2" at
        // index 1.
        int index = 0;

        // A null feature set leaves the list empty.
        if(featureSet != null)
        {
            for(int i = 0; i < featureSet.length; i++)
            {
                if(featureSet[i] == null)
                {
                    continue;
                }
                
                if(featureSet[i] instanceof CallControlFeature && ((CallControlFeature)featureSet[i]).getFeatureId() == 9)
                {
                    continue;
                }
                else
                {
                    model = new IconListItemModel(15, String.valueOf(index+1), index, featureSet[i].getLabel(), "", null, getIcon(index + 1), featureSet[i]);
                    theList.addLast(model);
                    index++;
                }
            }
        }
    }
    
    @Override
    protected boolean canInvokeBySelect(ListItemModel item)
    {
        // Only entries of type 15, the type updateList creates, can be invoked by selection.
        return item.getType() == 15;
    }    
}
