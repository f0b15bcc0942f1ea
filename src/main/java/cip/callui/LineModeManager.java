/*
 * Chooses between EnhancedLineMode and SessionLineMode from a boolean property, installs the
 * chosen mode in the call UI model and initializes it. Both initialize and inService go through
 * selectLineMode, which rebuilds the mode only when the setting disagrees with the current mode,
 * disposing the old one first. When nothing changed, inService refilters the current mode's list
 * instead. dispose releases the mode and leaves the manager with none.
 */
package cip.callui;

import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * Picks the call UI's line mode from the setting device.settings.config.vendorconfig.linemode:
 * enhanced line mode (calls on their line keys) when it is true, the session list otherwise. The
 * setting is read again when the phone comes into service, since the configuration may change it.
 */
public class LineModeManager
{
    private static final String LINE_MODE_PROPERTY = "device.settings.config.vendorconfig.linemode";

    private final CallUiModel callUiModel;
    private AbstractLineMode lineMode = null;

    public LineModeManager(CallUiModel callUiModel)
    {
        this.callUiModel = callUiModel;
    }

    public void initialize()
    {
        selectLineMode();
    }

    public void dispose()
    {
        if (lineMode != null)
        {
            lineMode.dispose();
            lineMode = null;
        }
    }

    /**
     * The phone is in service: the line mode follows the setting as configured now.
     */
    public void inService()
    {
        // A newly created mode is not refiltered here; an unchanged mode refilters its list.
        if (selectLineMode() == false && lineMode != null)
        {
            lineMode.filterList();
        }
    }

    public boolean isEnhancedLineMode()
    {
        return lineMode instanceof EnhancedLineMode;
    }

    /**
     * Creates the line mode the setting asks for when it differs from the current one, and hands
     * it to the call UI model. Returns true when the mode was (re)created.
     */
    private boolean selectLineMode()
    {
        boolean enhanced = readLineModeSetting();
        // With the setting true and an EnhancedLineMode in place, this returns false and changes
        // nothing. With the setting false, that mode is disposed and a SessionLineMode replaces
        // it.
        if (lineMode != null && enhanced == isEnhancedLineMode())
        {
            return false;
        }
        if (lineMode != null)
        {
            lineMode.dispose();
        }
        lineMode = enhanced ? (AbstractLineMode) new EnhancedLineMode(callUiModel)
                : (AbstractLineMode) new SessionLineMode(callUiModel);
        callUiModel.setLineModel(lineMode);
        lineMode.initialize();
        CallUiHelper.debug(getClass().getName(), "selectLineMode", "enhanced=" + enhanced);
        return true;
    }

    private boolean readLineModeSetting()
    {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        // A missing property manager or property means session line mode.
        if (propertyManager != null && propertyManager.propertyExists(LINE_MODE_PROPERTY))
        {
            return ((BooleanProperty) propertyManager.getProperty(LINE_MODE_PROPERTY)).getValue();
        }
        return false;
    }
}
