/*
 * Keeps one shared instance that reads an on/off property and a token property and passes both to
 * the agent through the helper's applyConfig. notifyInitConfig and direct applyConfig calls read
 * the properties afresh every time.
 */
package cip.thousandeyes;

import cip.props.PropertyHelper;
import cip.sys.SystemManager;

/**
 * Hands the ThousandEyes agent its configuration: whether it runs
 * (device.settings.config.thousandeyes.function 1) and its connection token. The agent asks for it
 * with the notifyInitConfig signal once it has started.
 */
public final class ThousandEyesControl {
    static final String FUNCTION_PROPERTY = "device.settings.config.thousandeyes.function";
    static final String TOKEN_PROPERTY = "device.settings.config.thousandeyes.connectionstring";

    private static ThousandEyesControl instance = null;

    private ThousandEyesControl() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ThousandEyesControl getInstance() {
        if (instance == null) {
            instance = new ThousandEyesControl();
        }
        return instance;
    }

    /**
     * The agent started and waits for its configuration.
     */
    public void notifyInitConfig() {
        applyConfig();
    }

    /**
     * Sends the current configuration to the agent. Returns the agent's answer.
     */
    public boolean applyConfig() {
        boolean enabled = isEnabled();
        String token = getToken();
        // Logs only whether a token is present, never its text.
        TraceDefaults.info("ThousandEyesControl", "applyConfig", "enabled=" + enabled
                + " token " + (token.length() == 0 ? "empty" : "set"));
        Boolean ok = ThousandEyesDBusHelper.applyConfig(Boolean.valueOf(enabled), token);
        // A null answer counts as failure.
        return ok != null && ok.booleanValue();
    }

    static boolean isEnabled() {
        if (!SystemManager.getPropertyManager().propertyExists(FUNCTION_PROPERTY)) {
            return false;
        }
        // Only the value 1 enables, so 0 or 2 give false; a missing property gives false without
        // being read.
        return PropertyHelper.getIntegerPropertyValue(FUNCTION_PROPERTY) == 1;
    }

    static String getToken() {
        if (!SystemManager.getPropertyManager().propertyExists(TOKEN_PROPERTY)) {
            return "";
        }
        String token = PropertyHelper.getStringPropertyValue(TOKEN_PROPERTY);
        // A missing or null token becomes an empty string, which applyConfig logs as empty.
        return token == null ? "" : token;
    }
}
