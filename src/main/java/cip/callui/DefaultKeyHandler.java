/*
 * Acts on any accepted line key by invoking the feature of that line, with key up and key down
 * mapped to the feature's up and down invocation.
 */
package cip.callui;

import cip.app.Feature;
import cip.userio.KeyAction;

/**
 * Handles the line keys no other handler takes: the feature on the key is invoked with the key's
 * action (down or up).
 */
public class DefaultKeyHandler extends AbstractLineKeyHandler
{
    public DefaultKeyHandler(CallUiModel callUiModel)
    {
        super(callUiModel);
    }

    @Override
    public void processLineKeyEvent(int lineInstance, KeyAction keyAction)
    {
        LineItemModel line = callUiModel.getLine(lineInstance);
        // A key with no line or no feature does nothing.
        if (line == null || line.getFeature() == null)
        {
            return;
        }
        requestFocus(keyAction);
        // Focus is requested first, which happens only on key DOWN; any action other than UP
        // invokes with INVOKE_DOWN.
        line.invoke(KeyAction.UP.equals(keyAction) ? Feature.INVOKE_UP : Feature.INVOKE_DOWN);
    }
}
