/*
 * Shows a page with a title, a prompt message and a label, and offers only the shared Back feature
 * set. Exit or Back ends the page, and it never opens a child page.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.go4.Features;

public class SLNoContentModel extends SLComponentModel {
 
	static final String pageId = "NoContent";

 	public SLNoContentModel(String title, 
 	                        String message, 
 	                        String labelPhrase) {
		super(pageId);
		setTitle(title);
		setPrompt(message);
		setLabel(labelPhrase);
	}

	//---------------------------------------------------------------------
	// protected methods
	//---------------------------------------------------------------------
	
	protected void initialize() {
		setDynamicFeatures(getFeatures());
	}
	
	/**
	 * Any feature other than Exit or Back is ignored, so the page stays open. Either of those two
	 * calls removeMe.
	 */
	protected void featureInvoked(Feature f, int i){
		if(f.getData().equals(Features.EXIT) || f.getData().equals(Features.BACK))
			removeMe();
	}
	
	protected Feature[] getFeatures()
	{
		return MenuFeatureSets.backFeatureSet;
	}
	
    protected SLComponentModel createChildModel(ListItemModel selectedEntry) {
        return null;
    }
}
