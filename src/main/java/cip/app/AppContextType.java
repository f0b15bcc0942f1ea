/*
 * Defines the application context ids and maps each to the service type string and to the init URL
 * used for that context.
 */
package cip.app;

public final class AppContextType {

    // Application Context IDs
    public static final int BLANK_CONTEXT       = 0;
    public static final int SETTINGSMENU_CONTEXT  = 1; // applications context
    public static final int MESSAGES_CONTEXT    = 2; // messages context
    public static final int DIRECTORIES_CONTEXT = 3; // directories context
    public static final int SERVICES_CONTEXT    = 4; // services context

    /**
     * @param contextId
     * @return
     */
    protected static String getXmlServiceContextType(final int contextId) {
        // Settings menu and services both map to "0", directories to "1" and messages to "2";
        // blank and unknown ids give "".
        String xmlServiceType = ""; // blank context by default
        switch (contextId) {
            case BLANK_CONTEXT :
                // no-op
                break;
            case SETTINGSMENU_CONTEXT :
                xmlServiceType = "0"; // applications context
                break;
            case MESSAGES_CONTEXT :
                xmlServiceType = "2"; // messages context
                break;
            case DIRECTORIES_CONTEXT :
                xmlServiceType = "1"; // directories context
                break;
            case SERVICES_CONTEXT :
                xmlServiceType = "0"; // services context
                break;
            default :
                break;

        }

        return xmlServiceType;
    }

    /**
     * Blank and unknown context ids give an empty URL.
     */
    public static String getContextInitUrl(int contextId) {
        switch (contextId) {
            case MESSAGES_CONTEXT:
                return "Init:Messages";
            case DIRECTORIES_CONTEXT:
                return "Init:Directories";
            case SERVICES_CONTEXT:
                return "Init:Services";
            case SETTINGSMENU_CONTEXT:
                return "Init:Applications";
            case BLANK_CONTEXT:
            default:
                return "";
        }
    }
}
