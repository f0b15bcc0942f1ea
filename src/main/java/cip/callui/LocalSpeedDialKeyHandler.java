/*
 * Implements the short and long press callbacks of AbstractLongShortPressingKeyHandler for one
 * line key number. A short press on a key whose line carries a SpeedDialFeature invokes that
 * feature through the line list model, unless device.callagent.callfeaturesenabled is false. A key
 * with no line or no speed dial opens the editor URI, which a long press always opens.
 */
package cip.callui;

import cip.callagent.CallFeaturesProperty;
import cip.callagent.SpeedDialFeature;
import cip.go4.Uris;
import cip.push.UriRegistry;
import cip.sys.SystemManager;

/**
 * Handles the speed dials the user stores on a free line key. A short press dials the stored
 * number, or opens the editor when nothing is stored; a long press always opens the editor.
 */
public class LocalSpeedDialKeyHandler extends AbstractLongShortPressingKeyHandler
{
    public LocalSpeedDialKeyHandler(CallUiModel callUiModel)
    {
        super(callUiModel);
    }

    protected void processShortPressingKey(int lineNumber)
    {
        LineItemModel line = callUiModel.getLine(lineNumber);
        if (line == null || !(line.getFeature() instanceof SpeedDialFeature))
        {
            editSpeedDial(lineNumber);
            return;
        }

        CallFeaturesProperty callFeatures = (CallFeaturesProperty) SystemManager.getPropertyManager()
                .getProperty("device.callagent.callfeaturesenabled");
        // Nothing is dialed while call features are disabled.
        if (callFeatures.getValue() == false)
        {
            return;
        }
        callUiModel.getLineListModel().featureInvoked(line.getFeature(), 2);
    }

    protected void processLongPressingKey(int lineNumber)
    {
        editSpeedDial(lineNumber);
    }

    /**
     * The speed dial application opens its editor (or its Edit/Delete menu) for the key.
     */
    private void editSpeedDial(int lineNumber)
    {
        // The line number is appended to the edit URI; for key 5 the URI is SPEED_DIAL_EDIT_URI
        // followed by "5".
        UriRegistry.executeUri(Uris.SPEED_DIAL_EDIT_URI + lineNumber);
    }
}
