/*
 * Line key handler that acts only on a key press (KeyAction.DOWN) of a line whose feature is a
 * UriFeature, passing that feature to the call UI model's processUriKey; releases, other feature
 * types and lines with no feature are ignored.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.UriFeature;
import cip.userio.KeyAction;

/**
 * Handles line keys that carry a service URI (keyType 3, lineType 1): the key launches the
 * service application on the key's press.
 */
public class UriKeyHandler extends AbstractLineKeyHandler
{
    public UriKeyHandler(CallUiModel callUiModel)
    {
        super(callUiModel);
    }

    @Override
    public void processLineKeyEvent(int lineInstance, KeyAction keyAction)
    {
        Feature feature = getFeature(lineInstance);
        if (KeyAction.DOWN.equals(keyAction) && feature instanceof UriFeature)
        {
            callUiModel.processUriKey(feature);
        }
    }
}
