/*
 * Sets up tracing for the user I/O package: a shared level filters the debug-to-error wrappers,
 * and two "show" commands report LED state on request. Every listener's setLevel writes the same
 * static level, so a change from any of them affects all filtering. The trace services are looked
 * up in static initializers when the class is first used. registerCategory adds the category and,
 * on capable devices, the commands; unregisterCategory removes them in reverse order.
 */
package cip.userio;

import cip.cfg.DeviceOtherCapabilities;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

class TraceDefaults
{
	/**
	 * Starts at NOTICE; checkLevel passes a request only when Level.isGreaterOrEqual says it is at
	 * or above this value.
	 */
	private static Level level = Level.NOTICE;
	final static Service traceManagerService = SystemManager.getService(ITraceCmd.class);
	final static ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

	final static Service traceService = SystemManager.getService(ITrace.class);
	final static ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);

	final static String TRACE_NAME             = "cip.userio";
	final static String TRACE_DISPLAYNAME      = "UserIO";
	final static String TRACE_TOOLTIP          = "";
    final static String TRACE_SHOWVACCENTLEDSTATE = "vaccent led state";
    final static String TRACE_SHOW360LEDSTATE = "360 led state";


	/**
	 * level.toString() is read once at class initialization, so the category carries NOTICE even
	 * after later setLevel calls.
	 */
	final static Category category = new Category(
		TRACE_NAME,
		"debug",
		TRACE_DISPLAYNAME,
		TRACE_TOOLTIP,
		level.toString()
		);

	private TraceDefaults() {}
	static boolean decide(String fileName)
	{
		return true;
	}

	static boolean checkLevel(Level requestedLevel)
	{
		return requestedLevel.isGreaterOrEqual(level);
	}

	/**
	 * Handles the category itself and answers no user request with text (returns null).
	 */
	static TraceCmdListenerIF listener = new TraceCmdListenerIF()
	{
		public void setLevel(Level d) { level = d;}
		public String userRequest(String s) {return null;}
	};

	final static Category show_vaccentledstate = new Category(TRACE_NAME, "show", TRACE_SHOWVACCENTLEDSTATE, "", "", "");

    static TraceCmdListenerIF listener_vaccentledstate = new TraceCmdListenerIF()
	{
		public void setLevel(Level d) { level = d;}
        public String userRequest(String s)
        {
            // The InputManager is looked up on every request rather than cached.
            InputManager inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
            StringBuffer info = new StringBuffer("");
            // If a getter throws a RuntimeException, the partial text is still returned, e.g.
            // "LEDState:X" with no color line.
            try
            {
                info.append("LEDState:" + LampStateValues.getLEDStateName(inputManager.getVaccentLightState()));
                info.append("\n");
                info.append("LEDColor:" + LampColorValues.getLEDColorName(inputManager.getVaccentLightColor(), inputManager.getVaccentLightState()));
            }
            catch(RuntimeException e)
            {
                // The exception is reported only if ERROR passes the current level.
                if(checkLevel(Level.ERROR))
                {
                    traceInterface.printStackTrace(e);
                }
            }
            return (info.toString());
        }
	};

    final static Category show_360ledstate = new Category(TRACE_NAME, "show", TRACE_SHOW360LEDSTATE, "", "", "");

    static TraceCmdListenerIF listener_360ledstate = new TraceCmdListenerIF()
    {
		public void setLevel(Level d) { level = d;}
        public String userRequest(String s)
        {
            InputManager inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
            StringBuffer info = new StringBuffer("");
            try
            {
                InputManager.LEDInfo ledInfo = inputManager.getPhoneLEDState(8, 0);
                // Both values default to "OFF" so a null LEDInfo still yields two complete lines.
                String sLedState = "OFF";
                String sLedColor = "OFF";

                if(ledInfo != null)
                {
                    sLedState = LampStateValues.getLEDStateName(ledInfo.state);
                    sLedColor = LampColorValues.getLEDColorName(ledInfo.color, ledInfo.state);
                }

                info.append("LEDState:" + sLedState);
                info.append("\n");
                info.append("LEDColor:" + sLedColor);
            }
            catch(RuntimeException e)
            {
                if(checkLevel(Level.ERROR))
                {
                    traceInterface.printStackTrace(e);
                }
            }
            return (info.toString());
        }
    };

	/**
	 * The two show commands are registered only when the device reports MWI VAccent LED support.
	 */
	public static void registerCategory()
	{
		traceManager.registerCategory(category, listener);
        if(DeviceOtherCapabilities.supportMWIVAccentLed())
        {
            traceManager.registerCmd(show_vaccentledstate, listener_vaccentledstate);
            traceManager.registerCmd(show_360ledstate, listener_360ledstate);
        }
	}

	public static void unregisterCategory()
	{
        // Uses the same capability check as registerCategory, so only commands that were
        // registered are unregistered, before the category itself.
        if(DeviceOtherCapabilities.supportMWIVAccentLed())
        {
            traceManager.unregisterCmd(show_vaccentledstate);
            traceManager.unregisterCmd(show_360ledstate);
        }
		traceManager.unregisterCategory(category);
	}

	protected static void debug(String fileName, String methodName, String message)
	{
		// Each wrapper checks the level first, so filtered messages never reach the trace
		// interface, though callers still build the message string.
		if(checkLevel(Level.DEBUG))
			traceInterface.debug(fileName, methodName, message);
	}

	protected static void info(String fileName, String methodName, String message)
	{
		if(checkLevel(Level.INFO))
			traceInterface.info(fileName, methodName, message);
	}

	protected static void notice(String fileName, String methodName, String message)
	{
		if(checkLevel(Level.NOTICE))
			traceInterface.notice(fileName, methodName, message);
	}

	protected static void warn(String fileName, String methodName, String message)
	{
		if(checkLevel(Level.WARN))
			traceInterface.warn(fileName, methodName, message);
	}

	protected static void error(String fileName, String methodName, String message)
	{
		if(checkLevel(Level.ERROR))
			traceInterface.error(fileName, methodName, message);
	}
}
