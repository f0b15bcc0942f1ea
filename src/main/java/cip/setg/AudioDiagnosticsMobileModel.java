package cip.setg;

import cip.app.Feature;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;

/*
 * <p>
 *This class is designed for the Settings page for Audio Diagnostics to be used in the Settings Menu
 * </p>
 */

public class AudioDiagnosticsMobileModel extends SLMenuModel 
{
	/**
	 * Identifier handed to the base menu model for this page.
	 */
	static final String pageId = "DiagnosticsAudio";

    public AudioDiagnosticsMobileModel()
    {
        super(pageId);
    }
    
    protected void initialize()
    {
        setTitle(PhraseTags.getPhraseText(8785));
        // Only a back feature is offered, as this page has nothing to apply.
        setDynamicFeatures(getFeatures());
    }
    
    protected Feature[] getFeatures() {
        return MenuFeatureSets.backFeatureSet;
    }
}
