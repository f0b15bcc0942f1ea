/*
 * Defines the model-number strings that the capability classes compare against. It also maps the
 * current device.settings.modelnumber property value to three things: a numeric device type, a
 * load id field taken from an XmlDefaultConfigObject, and a description string. Each lookup reads
 * the property again and matches exactly. An unlisted value falls back to the ESPRE_E branch in
 * getDeviceType and getLoadId, while getDeviceDescription handles it separately.
 */
package cip.cfg;

import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.xml.XmlDefaultConfigObject;

public class DeviceType {
    /**
     * These are compile-time constants, which lets other classes use them as case labels in String
     * switches. The property value must equal one of these spellings exactly for a switch to match
     * it.
     */
    public final static String ESPRE_ENTRY = "DP-9811";
    public final static String ESPRE_A = "DP-9841";
    public final static String ESPRE_B = "DP-9851";
    public final static String ESPRE_C = "DP-9861";
    public final static String ESPRE_D = "DP-9871";
    public final static String ESPRE_CNR = "DP-9861NR";
    public final static String ESPRE_DNR = "DP-9871NR";
    public final static String ESPRE_E = "CP-TESTE";
    private final static String DESC_ESPRE_ENTRY = "Cisco IP Phone DP-9811, Global";
    private final static String DESC_ESPRE_A = "Cisco IP Phone DP-9841, Global";
    private final static String DESC_ESPRE_B = "Cisco IP Phone DP-9851, Global";
    private final static String DESC_ESPRE_C = "Cisco IP Phone DP-9861, Global";
    private final static String DESC_ESPRE_D = "Cisco IP Phone DP-9871, Global";
    private final static String DESC_ESPRE_CNR = "Cisco IP Phone DP-9861NR, Global";
    private final static String DESC_ESPRE_DNR = "Cisco IP Phone DP-9871NR, Global";
    private final static String DESC_ESPRE_E = "Cisco IP Phone TEST-E, Global";

    /**
     * Function to return the device type this build is built for.
     */
    final static int getDeviceType() {
        // ESPRE_E and any unlisted value share the default branch, which returns the same code as
        // ESPRE_C, 36347. Two models can therefore map to one device type.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case ESPRE_ENTRY:
            return 36356;
        case ESPRE_A:
            return 36345;
        case ESPRE_B:
            return 36348;
        case ESPRE_C:
            return 36347;
        case ESPRE_D:
            return 36350;
        case ESPRE_CNR:
            return 36353;
        case ESPRE_DNR:
            return 36354;
        case ESPRE_E:
        default:
            return 36347;
        }
    }

    /**
     * Function to return Load ID
     * @param xdc
     * @return String
     */
    final static String getLoadId(final XmlDefaultConfigObject xdc) {
        // ESPRE_E and unlisted values use the ESPRE_D load id field. Every branch reads a field of
        // xdc, so a null argument throws NullPointerException for any model.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case ESPRE_ENTRY:
            return xdc.loadIdEspressoEntry;
        case ESPRE_A:
            return xdc.loadIdEspressoA;
        case ESPRE_B:
            return xdc.loadIdEspressoB;
        case ESPRE_C:
            return xdc.loadIdEspressoC;
        case ESPRE_CNR:
            return xdc.loadIdEspressoCNR;
        case ESPRE_D:
            return xdc.loadIdEspressoD;
        case ESPRE_DNR:
            return xdc.loadIdEspressoDNR;
        case ESPRE_E:
        default:
            return xdc.loadIdEspressoD;
        }
    }

    /**
     * Function to return Device Description
     * @return the device description, or an empty string if the device model number is unknown
     */
    final static String getDeviceDescription(final String devId) {
        // ESPRE_E has its own description here, even though the two methods above send it to a
        // fallback branch. Each known model maps to its private DESC_ constant.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case ESPRE_ENTRY:
            return DESC_ESPRE_ENTRY;
        case ESPRE_A:
            return DESC_ESPRE_A;
        case ESPRE_B:
            return DESC_ESPRE_B;
        case ESPRE_C:
            return DESC_ESPRE_C;
        case ESPRE_D:
            return DESC_ESPRE_D;
        case ESPRE_CNR:
            return DESC_ESPRE_CNR;
        case ESPRE_DNR:
            return DESC_ESPRE_DNR;
        case ESPRE_E:
            return DESC_ESPRE_E;
        default:
            return "";
        }
    }

    /**
     * @return Directory where current logs saved to file system
     */
    public final static String getLogSaveDir() {
        // The path is fixed for every model and ends with a separator, so appending a file name
        // gives a full path.
        return "/cisco/logsave/";
    }
}
