package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;

import java.io.File;

/**
 * Utility functions for WLAN Client certificate types.
 */

public final class WlanClientCertType {

    /** Invalid Wlan client certificate type. */
    public static final int WLAN_CLIENT_CERT_INVALID = -1;

    /** MIC based client certificate type. */
    public static final int WLAN_CLIENT_CERT_MIC = 0;

    /** User Installed client certificate type. */
    public static final int WLAN_CLIENT_CERT_USER = 1;

    /** LSC based client certificate type. */
    public static final int WLAN_CLIENT_CERT_LSC = 2;

    /** The User installed certificates file path. */
    public static final String WLAN_USER_INSTALLED_CERT_FILE_PATH = "/usr/local/wifi/usercert/user.p12";

    /** The LSC File Path. */
    public static final String WLAN_LSC_CERT_FILE_PATH = "/tmp/lsc.p12";

    /**
     * Returns the Wlan client certificate type.
     *
     * @return String
     */
    public static String getCertTypeString() {

        // When the property does not exist, the method skips straight to the final return and
        // gives an empty string.
        if (Property.propertyExists("device.settings.wlan.clientcerttype")) {
            IntegerProperty prop = (IntegerProperty) Property.getProperty("device.settings.wlan.clientcerttype");
            // A pending provisional value, when present, overwrites this stored value before the
            // switch.
            int value = prop.getValue();
            // check for provisional value
            if (prop.getProvisionalIF().getProvisionalValue() != null) {
                // The cast assumes the provisional value is an Integer; any other type throws
                // ClassCastException.
                value = ((Integer) prop.getProvisionalIF().getProvisionalValue()).intValue();
            }
            // Any value outside 0..2, including WLAN_CLIENT_CERT_INVALID, falls through to the
            // empty string.
            switch (value) {
                case WlanClientCertType.WLAN_CLIENT_CERT_MIC:
                    return PhraseTags.getPhraseText(3735);

                case WlanClientCertType.WLAN_CLIENT_CERT_USER:
                    return PhraseTags.getPhraseText(4953); /* "User Installed" */

                case WlanClientCertType.WLAN_CLIENT_CERT_LSC:
                    return PhraseTags.getPhraseText(829); /* "LSC" */

                default:
                    // nothing to do
                    break;
            }
        }

        // unknown type
        return "";
    }

    /**
     * Returns the Wlan client certificate type.
     *
     * @return int
     */
    public static int getWlanClientCertType() {

        // Starts at WLAN_CLIENT_CERT_INVALID (-1), so a missing property yields -1. isValid and
        // isUserInstalled then report false.
        int wlanClientCertType = WLAN_CLIENT_CERT_INVALID;
        // first check the flash property
        if (Property.propertyExists("device.settings.wlan.clientcerttype")) {
               IntegerProperty prop = (IntegerProperty) Property.getProperty("device.settings.wlan.clientcerttype");
            // check for provisional value
            if (prop.getProvisionalIF().getProvisionalValue() != null) {
                // A provisional value takes precedence over the stored one, the same rule
                // getCertTypeString uses.
                wlanClientCertType = ((Integer) prop.getProvisionalIF().getProvisionalValue()).intValue();
            }
            else {
                wlanClientCertType = prop.getValue();
            }
        }
        return wlanClientCertType;
    }

    /**
     * checks for the validity of the certificates.
     *
     * @return boolean
     */
    public static boolean isValid() {
        // MIC counts as present without any file check. USER and LSC are present only if their
        // PKCS#12 file exists. Every other type, including -1, gives false.
        int certType = getWlanClientCertType();
        boolean isCertPresent = false;
        switch (certType) {
            /* WLAN_CLIENT_CERT_MIC: certificate installed by default
             * return default certificate status as true. */
            case (WlanClientCertType.WLAN_CLIENT_CERT_MIC):
                isCertPresent = true;
                break;

            /* Client certificate is user installed pkcs12 file. Check if exists in the file system. */
            case (WlanClientCertType.WLAN_CLIENT_CERT_USER):
                // Only existence is tested; the file is not opened or parsed.
                isCertPresent = new File(WlanClientCertType.WLAN_USER_INSTALLED_CERT_FILE_PATH).exists();
                break;

           /* Client certificate is LSC. check the pkcs12 if exists in the file system. */
            case (WlanClientCertType.WLAN_CLIENT_CERT_LSC):
                isCertPresent = new File(WlanClientCertType.WLAN_LSC_CERT_FILE_PATH).exists();
                break;
            default:
                // nothing to do;
                break;
        }
        return isCertPresent;
    }


    /**
     * Returns if the client certificates are user being installed or not.
     *
     * @return boolean - true if user installed type is selected
     */
    public static boolean isUserInstalled() {
        int certType = WlanClientCertType.getWlanClientCertType();
        return certType == WLAN_CLIENT_CERT_USER ;
    }

    /**
     * returns if the user installed certificates are present.
     *
     * @return boolean
     */
     public static boolean existsUserInstalledCert() {
        // Checks the user certificate file regardless of which certificate type is selected.
        return new File(WlanClientCertType.WLAN_USER_INSTALLED_CERT_FILE_PATH).exists();
    }

}
