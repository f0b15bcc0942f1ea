/*
 * Turns a line key press into call UI actions, choosing a path by line kind. Intercom lines act
 * only when the call features property is on, and they invoke the line directly. Lines of type 3
 * run the common line key action and then, when no mobile is connected and settings are not
 * restricted, invoke the HFU feature on the model. All other lines run only the common action.
 * doLineKeyAction compares the pressed line with the active filter to decide whether to close
 * child features, clear the selection, set PLAR key flags and pass the press to the model.
 */
package cip.callui;

import cip.callagent.CallFeaturesProperty;
import cip.callagent.LineProperty;
import cip.cfg.DeviceOtherCapabilities;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

public class LineKeyHandler extends AbstractLineKeyHandler
{
    public LineKeyHandler(CallUiModel callUiModel)
    {
        super(callUiModel);
    }
	
    @Override
    public void processLineKeyEvent(int lineInstance, KeyAction keyAction)
    {
        // Check if the 'Call Features' property is enabled
        boolean callFeaturesEnabled = ((CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled")).getValue();

		LineItemModel lineItemModel = callUiModel.getLine(lineInstance);

		// Intercom keys are ignored entirely, without taking focus, when call features are
		// disabled.
		if(lineItemModel.isIntercomLine())
		{
            if(!callFeaturesEnabled)
                return;

			requestFocus(keyAction);
			// UP key actions invoke 4 and all other actions invoke 2; afterwards a state priority
			// of 20 makes this line the active filter.
			lineItemModel.invoke(keyAction == KeyAction.UP ? 4 : 2);
			if (lineItemModel.getStatePriority() == 20)
				callUiModel.setActiveFilter(lineInstance);
		}
		else
		{

			// HFU line
			if (lineItemModel.getLineType() == 3)
			{
				requestFocus(keyAction);	
                doLineKeyAction(lineInstance);

				// The HFU feature is invoked only when no mobile is connected; the common line
				// action above has already run in either case.
				if (!lineItemModel.isMobileConnected())
				{
	                // Check the settings restriction before invoking the HFU feature
	                int settingsRestriction = 1;
	                if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.settingsrestriction"))
	                {
	                	settingsRestriction = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.settingsrestriction")).getValue();
	                }
	                	
					if (settingsRestriction == 0)
						{	
							if(TraceDefaults.checkLevel(Level.WARN))
								TraceDefaults.traceInterface.warn(getClass().getName(), "?", "settings access is disabled. ignore hfu feature invoke.");																					
							return;
						}
					callUiModel.invokeHFUFeature(lineItemModel);
				}				

			}
			else
			{
				requestFocus(keyAction);	
				doLineKeyAction(lineInstance);
			}
		}
    }

	private void doLineKeyAction(int lineInstance)
	{
		LineListModel sessionListModel = callUiModel.getLineListModel();
		SessionItemModel sessionModel = sessionListModel.getConnectedVideoSession();
		boolean closeFilterForAll = false;
		int prevActiveFilter = callUiModel.getActiveFilter();

        // Hide the video of the connected session when its line is pressed again
        if (prevActiveFilter == lineInstance)
        {
            if (sessionModel != null)
            {
                if (sessionModel.getLineInstance() == lineInstance)
                {
                    sessionModel.setVideoHidden(true);
                }
            }
        }

		// With line select style no close is sent, so closeFilterForAll stays false.
		if (!DeviceOtherCapabilities.isLineSelectStyle())
		{
	        if (sessionModel != null && prevActiveFilter != lineInstance &&
                (sessionModel.getLineInstance() == lineInstance ||
                (callUiModel.isAllCallsOnPrimary() && lineInstance == 1)))
	        {
	            closeFilterForAll = callUiChildManager.sendCloseFeatureToChildren(true, 2);
	        }
	        else
	        {
                int featureId = 0;
                if (callUiModel.useAllCallsList())
                    featureId = 12;

                closeFilterForAll = callUiChildManager.sendCloseFeatureToChildren(true, featureId);
	        }
		}

        debug("doLineKeyAction()", "Previous active filter: " + prevActiveFilter + " new filter: " + callUiModel.getActiveFilter() + " lineInstance: " + lineInstance);

		if (prevActiveFilter == lineInstance)
		{
			// The selection is cleared only if the close call returned false and the app has
			// focus.
			if (closeFilterForAll == false && callUiModel.getApplicationProxy().isAppInFocus())
			{
                callUiModel.clearSelection();
			}

            // Set the key and filter to "not changed" so we don't add an event job.
            if (LineProperty.isPlar(lineInstance))
            {
                LineItemModel lineItemModel = callUiModel.getLineListModel().getLine(lineInstance);
                if (lineItemModel != null)
                {
                    // The flags are set only when neither the key pressed flag nor the
                    // filter-not-changed flag is already set, and the active filter property is
                    // then marked changed.
                    if (lineItemModel.isKeyPressed() == false && lineItemModel.isFilterNotChanged() == false)
                    {
                        lineItemModel.setKeyPressed(true);
                        lineItemModel.setFilterNotChanged(true);
                        lineItemModel.setFeatureCanceled(closeFilterForAll);
                        ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.sessionui.activefilter")).setPropertyChanged();
                    }
                }
            }

			// The press reaches the model when the close call returned false, or always when the
			// all calls list is used.
			if (closeFilterForAll == false || callUiModel.useAllCallsList())
			{
                callUiModel.handleLineKeyEvent(lineInstance);
			}

		}
		else
		{
            // Moving to another line marks a PLAR line as key pressed without touching its filter
            // flag.
            if (LineProperty.isPlar(lineInstance))
            {
                LineItemModel lineItemModel = callUiModel.getLineListModel().getLine(lineInstance);
                if (lineItemModel != null)
                {
                    lineItemModel.setKeyPressed(true);
                }
            }

			// The model handles the press if call features are enabled, if enhanced line mode is
			// off, or if the line has sessions; an empty line in enhanced mode with call features
			// off is ignored.
			if (((CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled")).getValue() || 
					callUiModel.isEnhancedLineMode() == false || callUiModel.getLineListModel().getLine(lineInstance).getSessionCount() != 0)
			{
                callUiModel.handleLineKeyEvent(lineInstance);
			}
		}
	}

    protected void debug(String method, String msg)
    {
        // Logs with the class name as the source, but only when DEBUG tracing is enabled.
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), method, msg);
    }
}
