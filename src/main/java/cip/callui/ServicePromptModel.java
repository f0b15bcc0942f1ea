/*
 * Shows a non-fullscreen prompt made of phrase 454 followed by an ellipsis. It ignores invoked
 * features, does no initialization work, and supplies no soft-key features or child models.
 */
package cip.callui;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.l10n.PhraseTags;

public class ServicePromptModel extends SLComponentModel
{
    public ServicePromptModel()
    {
        super("UcmResetting");
        setPrompt(PhraseTags.getPhraseText(454) + "...");
        setFullscreen(false);
    }

    @Override
    protected void featureInvoked(Feature feature, int instance) { }

    @Override
    protected void initialize() { }

    @Override
    protected Feature[] getFeatures()
    {
        return null;
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel item)
    {
        return null;
    }
}
