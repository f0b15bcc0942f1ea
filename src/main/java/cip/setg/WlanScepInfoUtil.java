/*
 * Maps a SCEP status code, one of the constants below, to the id of the phrase tag that describes
 * it, and gives 0 when no phrase applies.
 */
package cip.setg;

import cip.logger.Level;

public final class WlanScepInfoUtil {

    /** SCEP status codes. */
    static final int WLAN_SCEP_INIT                     = 0;
    static final int WLAN_SCEP_GETCA_SUCCESS            = 1;
    static final int WLAN_SCEP_GETCA_FAILURE            = 2;
    static final int WLAN_SCEP_FINGERPRINT_MISMATCH     = 3;
    static final int WLAN_SCEP_ENROLL_SUCCESS           = 4;
    static final int WLAN_SCEP_ENROLL_FAILURE           = 5;
    static final int WLAN_SCEP_ROOTCA_RENEW_SUCCESS     = 6;
    static final int WLAN_SCEP_ROOTCA_RENEW_FAILURE     = 7;
    static final int WLAN_SCEP_USERCERT_RENEW_SUCCESS   = 8;
    static final int WLAN_SCEP_USERCERT_RENEW_FAILURE   = 9;

    /**
     *  This utility class does not need to be created.
     */
    private WlanScepInfoUtil() {
    }

    /** Returns the phrase tag id that represents scep status.
     * return phrase id of rsp status, or 0 if there is none
     */
    public static int getScepStatusPhraseTag(int scepStatus) {
        // The INFO level is checked first, so the trace string is only built when that level is
        // enabled.
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info("WlanScepInfoUtil", "?",
              "Enter getScepPhraseTagStatus() with status: " + scepStatus);
        }

        // 0 means there is no phrase. It stays the result for WLAN_SCEP_INIT and for any code
        // outside 0..9, so for example status 10 or -1 returns 0.
        int result = 0;
        switch (scepStatus) {
            case WLAN_SCEP_INIT:
                break;
            // Codes 1 through 9 map in order onto consecutive phrase ids, so status n gives 4966 +
            // n. For example, WLAN_SCEP_ENROLL_SUCCESS (4) gives 4970.
            case WLAN_SCEP_GETCA_SUCCESS:
                result = 4967;
                break;
            case WLAN_SCEP_GETCA_FAILURE:
                result = 4968;
                break;
            case WLAN_SCEP_FINGERPRINT_MISMATCH:
                result = 4969;
                break;
            case WLAN_SCEP_ENROLL_SUCCESS:
                result = 4970;
                break;
            case WLAN_SCEP_ENROLL_FAILURE:
                result = 4971;
                break;
            case WLAN_SCEP_ROOTCA_RENEW_SUCCESS:
                result = 4972;
                break;
            case WLAN_SCEP_ROOTCA_RENEW_FAILURE:
                result = 4973;
                break;
            case WLAN_SCEP_USERCERT_RENEW_SUCCESS:
                result = 4974;
                break;
            case WLAN_SCEP_USERCERT_RENEW_FAILURE:
                result = 4975;
                break;
            default:
                // nothing to do
                break;
        }
        return result;
    }
}
