/*
 * Context menu over CallHistoryModel that offers Edit dial (only when enabled at construction),
 * Delete and Delete all. Choosing an item closes the menu and sends the matching application
 * feature to the parent's featureInvoked.
 */
package cip.callhist;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLContextMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.List;

public class CallHistoryOptionMenuModel extends SLContextMenuModel {
	
	public static final String EDIT_DIAL = "EDIT_DIAL";
	public static final String DELETE = "DELETE";
	public static final String DELETE_ALL = "DELETE_ALL";
	private CallHistoryModel parent = null;
	
	private boolean isCurrentCallEnabled=true;
	
    public CallHistoryOptionMenuModel(boolean isCurrentCallEnabled) {
        super();
		this.isCurrentCallEnabled=isCurrentCallEnabled;
    }

    protected void initialize() {
        super.initialize();
        // The parent must be a CallHistoryModel or this cast throws; it is kept here so it can
        // still be reached after removeMe.
        parent = (CallHistoryModel)getParent();
        setOptionList();
    }
    
	protected void activated (final int userData) {
		super.activated(userData);
		setDynamicFeatures(getFeatures());
    }

	/**
	 * Rebuilds the list from scratch; Delete and Delete all keep indices 1 and 2 even when Edit
	 * dial at index 0 is left out.
	 */
	private void setOptionList(){
		List optionList = getList().get();
		optionList.clear();
		
		if(isCurrentCallEnabled)
			{
				optionList.add(new ListItemModel(1,EDIT_DIAL,0,PhraseTags.getPhraseText(3996),"",null,false));
		}
		optionList.add(new ListItemModel(1,DELETE,1,PhraseTags.getPhraseText(577),"",null,false));
		optionList.add(new ListItemModel(1,DELETE_ALL,2,PhraseTags.getPhraseText(8319),"",null,false));
	}

	protected Feature[] getFeatures() {
		Feature[] featArray = new Feature[2];
        featArray[0] = Features.createApplicationFeature(Features.CLOSE);
        featArray[1] = Features.createApplicationFeature(Features.SELECT);
        return featArray;
    }
    /**
     * The menu is removed before the parent acts on the chosen id; an unknown id just closes it.
     */
    private void invokeOptionItem() {
    	ListItemModel item = (ListItemModel)getSelectedEntry();
    	removeMe();
    	if(item.getId().equals(DELETE)) 
    		parent.featureInvoked(Features.createApplicationFeature(Features.DELETE),0);
    	else if (item.getId().equals(DELETE_ALL))
    		parent.featureInvoked(Features.createApplicationFeature(Features.CLEAR_LIST),0);
    	else if (item.getId().equals(EDIT_DIAL))
    		parent.featureInvoked(Features.createApplicationFeature(Features.EDIT_DIAL),0);
    }
    protected void featureInvoked (Feature feature, int userData) {
        // The option key closes the menu; every other feature goes to the base context menu.
        if (feature.getData().equals(Features.OPTION)) { 
			removeMe();
        }else{
			super.featureInvoked(feature, userData);
		}	
	}
    
	public void performDefaultAction() {
		invokeOptionItem();
	}
}
