package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

public class NetworkInfoMobileModel extends SLMenuModel {

    static final String pageId="InfoNetwork";

    // not use the constructor to perform resource or property registration 
    public NetworkInfoMobileModel() {
        super(pageId);
    }
    
    /**
     * 
     * @param pageName the page id of this model
     */
    public NetworkInfoMobileModel(String pageName) {
        super(pageName);
    }

    /**
     * set the title and construct all sub items
     * 
     */
    @Override
    protected void initialize() {
        theList = getList();
        setTitle(PhraseTags.getPhraseText(492)); 
         
        createMenuItems();
        
        // update features
        setDynamicFeatures(getFeatures()); 

    }
       
    protected Feature[] getFeatures() {
        // Two slots: slot 0 is left null and Back goes in slot 1.
        Feature[] features = new Feature[2];

        // back feature
        features[1] = Features.createApplicationFeature(Features.BACK);
        
        return features;
    }
    
    private void createMenuItems () {
    	int index = 0;
		removeAllElements(); // wipe the sub items created before

		// The single row's id must match the one createChildModel() checks.
		theList.addLast(new StandardItemModel.Builder().id(
				"InfoNetworkIpv4").index(index++)
				.label(PhraseTags.getPhraseText(8022))
				.nextPage(true).rightStyle(6).build());
    }
    
    @Override
    protected SLComponentModel createChildModel(ListItemModel item) {
        SLComponentModel childModel = null;
        
        // Only the IPv4 row opens a child; any other id is traced and null is returned.
        if (item.getId().equals("InfoNetworkIpv4")) {
            childModel = new IPv4InfoModel();
        }
        else {
            TraceDefaults.traceInterface.notice(
                    getClass().getName(), "?", "no matched item Id is " + item.getId());
            return childModel;
        }

        //create the related view for the child model
        new SLComponentView(childModel, new SLMenuFullDisplay("")); 
   
        return childModel;
    }
}
