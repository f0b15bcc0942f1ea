/*
 * Shows one issue's detail page: the constructor stores title, prompt and alert level, and
 * initialize applies them and sets a back-only feature set.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;

public class IssuesDetailModel extends SLMenuModel
{
	
    static final String pageId = "IssueDetail";
    String title = "";
    String prompt = "";
    
    private int alert = 0;

    public IssuesDetailModel(String ID, String prompt, int alert)
    {
        super(pageId);
        this.title = ID;
        this.prompt = prompt;
        this.alert = alert;
        
    }
    
    protected void initialize()
    {
        setTitle(title);
        setPrompt(prompt, alert);
        updateInfo();
        
        Feature[] currentFeatures = getFeatures();

        setDynamicFeatures(currentFeatures);
    }
    
    protected Feature[] getFeatures()
    {
    	return MenuFeatureSets.backFeatureSet;
    }
    
    /**
     * Sets the prompt again without the alert level, after initialize has already set it with the
     * alert, then notifies the view with codes 2 and 4.
     */
    protected void updateInfo() {
        setTitle(title);
        setPrompt(prompt);
        notifyUpdateToView(2);
        notifyUpdateToView(4);   
    }
}
