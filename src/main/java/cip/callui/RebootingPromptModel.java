/*
 * A component model that only sets a localized prompt ending in "..." and marks itself as not full
 * screen. Its framework hooks are empty, and getFeatures returns null rather than an empty array.
 */
package cip.callui;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.l10n.PhraseTags;

/**
 * Non-fullscreen prompt shown while the phone restarts. It has no features or children; the
 * restart ends it.
 */
public class RebootingPromptModel extends SLComponentModel
{
    public RebootingPromptModel()
    {
        super("RebootingPrompt");
        // The phrase text is followed by "..." to show the work is ongoing.
        setPrompt(PhraseTags.getPhraseText(PhraseTags.REBOOTING) + "...");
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
