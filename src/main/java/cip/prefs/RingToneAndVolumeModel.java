/*
 * Builds a two-entry menu offering ring tone selection and ring tone volume, and creates the
 * submenu model for whichever entry is chosen. initialize appends the two items at positions 0 and
 * 1 and applies the select feature set. createChildModel maps the chosen item's id to a model:
 * RingMenuModel when more than one line exists, otherwise RingListModel, and RingtoneVolumeModel
 * for the volume entry. Each model it creates is given a full-display view before it is returned.
 */
package cip.prefs;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;

/**
 * Menu offering the ring tone selection and the ring tone volume.
 */
public class RingToneAndVolumeModel 
            extends SLMenuModel 
{
    /**
     * Passed to the superclass constructor to identify this menu page.
     */
    protected final static String pageId = "RingToneAndVolumeMenu"; 
    
    public RingToneAndVolumeModel()
    {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(8004)); 
    }

    protected Feature[] getFeatures() 
    { 
        return MenuFeatureSets.selectFeatureSet;
    }

    protected void initialize() 
    {
        // Incremented after each item, so the ring tone entry gets position 0 and the volume entry
        // position 1, in insertion order.
        int position = 0;
        theList = getList();
                                
        // Ring Tone
        theList.addLast( new ListItemModel( 1, 
                                            "RingToneLinelist",
                                            position++, 
                                            PhraseTags.getPhraseText(3884),
                                            "",
                                            null, 
                                            true, 
                                            false, 
                                            null, 
                                            0,
                                            true ));

        // Ring Tone Volume
        theList.addLast( new ListItemModel( 1,
                                            "RingToneVolume",
                                            position++, 
                                            PhraseTags.getPhraseText(8352),
                                            "",
                                            null, 
                                            true, 
                                            false, 
                                            null, 
                                            0,
                                            true));     

        // Applies the select feature set once both items are in the list.
        setDynamicFeatures( getFeatures() );
    }
        
    /**
     * The id strings compared here must match those given to the ListItemModel entries in
     * initialize; any other id leaves model null, so no view is attached and null is returned.
     */
    protected SLComponentModel createChildModel(ListItemModel currentItem)
    {
        SLComponentModel model = null; 

        if(currentItem.getId().equals("RingToneLinelist")) 
        {
            // With a single line there is no line to choose, so the ring list is opened directly.
            if (RingMenuModel.hasMoreThanOneLine()) 
            {
                model = new RingMenuModel();
            } 
            else 
            {
                model = new RingListModel();
            }
        }
        else if(currentItem.getId().equals("RingToneVolume")) 
        {
              model = new RingtoneVolumeModel();
        } 

        if (model != null) 
        {
            // Each created child gets a view pairing it with an SLMenuFullDisplay that has an
            // empty title.
            model.setView(new SLComponentView(model, new SLMenuFullDisplay("")));
        }   
        return model;
     }
}
