/*
 * Gathers the int codes and static native entry points through which the cip.sec package calls the
 * SecurityDll library for CTL, certificate, CAPF, PAE, FIPS, password-hash and secure-file
 * operations. The library is loaded once, when the class is first initialized, and every native
 * method then runs against it; no Java state is kept between calls. Almost all codes and methods
 * are package-private, so only code in cip.sec can use them, while the two masks, the three
 * fail-reason codes and getUpdateCTLFailReason are public. The class is final with a private
 * constructor, so it serves only static use.
 */
package cip.sec;

/**
 * Class holding core security related functions.
 *
 */
public final class NativeSecurity
{

    /**
     * The two masks split one packed int: the low byte holds a result code and bits 8 to 15 hold a
     * fail reason; for 0x0105, value & TL_RESULT_MASK is 5 and value & TL_FAIL_REASON_MASK is
     * 0x0100, which equals TL_FAIL_REASON_CTL_TIMEOUT only after a right shift by 8.
     */
    public static final int TL_RESULT_MASK      = 0x000000FF;
    public static final int TL_FAIL_REASON_MASK = 0x0000FF00;

    /**
     * Fail-reason codes that getUpdateCTLFailReason turns into text; they form a separate set from
     * the CTLERR_ values below, although several numbers coincide.
     */
    public static final int TL_FAIL_REASON_SUCCESS       = 0;
    public static final int TL_FAIL_REASON_CTL_TIMEOUT   = 1;
    public static final int TL_FAIL_REASON_ITL_TIMEOUT   = 2;

    /**
     * CTL update results
     */
    static final int TL_SUCCESS              = 0;
    /**
     * Values in the groups below overlap across groups (SRVR_NOT_FOUND, SEC_REQ_FAILED,
     * TL_FAILED_OLD_CTL and CAPF_NO_CTL are all 1), so a returned int only has meaning together
     * with the call that produced it.
     */
    static final int TL_FAILED_OLD_CTL       = 1;
    static final int TL_FAILED_NO_TL         = 2;
    static final int SECURITY_INIT_FAILED        = 3;
    static final int SECURITY_INIT_SUCCESS       = 4;
    static final int TL_FAILED                   = 5;
    static final int TL_FAILED_OLD_ITL           = 6;
    static final int CTL_INITIAL_SUCCESS         = 7;
    static final int ITL_INITIAL_SUCCESS         = 8;
    static final int TL_INITIAL_SUCCESS          = 9;
    static final int TL_FAILED_OLD_TL            = 10;

    /**
     * Server Response
     */
    static final int SRVR_NOT_FOUND       = 1;
    static final int SRVR_NONSECURE       = 2;
    static final int SRVR_SECURE          = 3;

    /**
     * Security Request Results
     */
    static final int SEC_REQ_OK                       = 0;
    static final int SEC_REQ_FAILED                   = 1;
    static final int SEC_REQ_WAITING                  = 2;
    static final int SEC_REQ_ABORTED                  = 3;

    /**
     * Security modes
     */
    static final int SEC_MODE_UNKNOWN              = -1;
    /**
     * SEC_MODE_UNKNOWN is -1 so that it cannot clash with the real modes, which run from 0 to 2.
     */
    static final int SEC_MODE_NONE                 = 0;
    static final int SEC_MODE_AUTH                 = 1;
    static final int SEC_MODE_ENCR                 = 2;

    /**
     * LastError
     * CTL processing errors
     */
    static final int CTLERR_NOERR                     = 0;
    static final int CTLERR_ERRTXT                    = 1;
    /* File system and network software errors */
    static final int  CTLERR_FNOTFOUND                 = 2;
    static final int  CTLERR_ACCESS                    = 4;
    static final int  CTLERR_DISKFULL                  = 5;
    static final int  CTLERR_BADARGS                   = 6;
    static final int  CTLERR_TIMEOUT                   = 7;
    static final int  CTLERR_GENERAL                   = 8;
    /* Specific errors for CTL processing */
    static final int  CTLERR_CTL_NOTFOUND              = 9;
    static final int  CTLERR_CTL_FILEAUTH              = 10;
    static final int  CTLERR_VERIFY                    = 11;
    static final int  CTLERR_CERT                      = 12;
    static final int  CTLERR_CTL_PROCESSING            = 13;

    /**
     *  CAPF tools
     */
    /* authentication modes */
    static final int CFG_CAPF_AUTH_MODE_NONE         = 0;
    static final int CFG_CAPF_AUTH_MODE_STR          = 1;
    static final int CFG_CAPF_AUTH_MODE_NULL_STR     = 2;
    static final int CFG_CAPF_AUTH_MODE_LSC_MIC      = 3;
    static final int CFG_CAPF_AUTH_MODE_MIC_LSC      = 4;

    /* CAPF errors */
    static final int CAPF_NO_CTL                        = 1;
    static final int CAPF_NOT_IN_CTL                    = 2;
    static final int CAPF_NO_CAPF_CERT                  = 3;
    static final int CAPF_BAD_AUTH_MODE                 = 4;
    static final int CAPF_BAD_AUTH_STR                  = 5;
    static final int CAPF_RESOURCE_BUSY                 = 6;
    static final int CAPF_TABLE_FULL                    = 7;
    static final int CAPF_NO_MEMORY                     = 8;
    static final int CAPF_NO_CAPF                       = 9;
    static final int CAPF_UNKNOWN_ERR                   = 10;
    /**
     * CAPF_ERROR_MAX is one past the last CAPF error code, so the CAPF errors defined here lie in
     * the range 1 to 10.
     */
    static final int CAPF_ERROR_MAX                     = 11;

    /* certificate type */
    static final int CERT_TYPE_MIC                = 0;
    static final int CERT_TYPE_LSC                = 1;
    static final int CERT_TYPE_CTL                = 2;
    static final int CERT_TYPE_ITL                = 3;

    /* certificate status */
    static final int CERT_INSTALLED             = 0;
    static final int CERT_NOT_INSTALLED         = 1;
    static final int CERT_PENDING               = 2;

    /* trigger reason */
    static final int CAPF_REASON_MANUAL		   = 1;
    static final int CAPF_REASON_AUTO		   = 2;
    static final int CAPF_REASON_PKEY_MISMATCH 	 = 3;
    static final int CAPF_REASON_DECR_FAILURE	 = 4;

    static final int ADD_SRVR_SRST                = 1;
    static final int ADD_SRVR_TFTP                = 2;

    /* Secure file operations (for use w/ secureFileOp) */
    static final int SEC_FILE_PUT                 = 1;
    static final int SEC_FILE_GET                 = 2;
    static final int SEC_FILE_DEL                 = 3;

    /* IP Mode */
    static final int SEC_IP_MODE_IPV4       = 0;
    static final int SEC_IP_MODE_IPV6       = 1;
    static final int SEC_IP_MODE_DUAL       = 2;
    /**
     * The preference codes reuse 0 and 1 from the IP mode codes but have no dual value, so a
     * SEC_IP_MODE_DUAL value of 2 has no matching preference.
     */
    static final int SEC_IP_PREFERENCE_MODE_IPV4       = 0;
    static final int SEC_IP_PREFERENCE_MODE_IPV6       = 1;
    /**
     * IPCFG_PAE_ codes run from 0 to 6 and are numbered independently of the PAE_MODE_,
     * PAE_STATUS_ and PAE_STATE_ groups, so a value must not be compared across these sets.
     */
    static final int IPCFG_PAE_DSBL         = 0;
    static final int IPCFG_PAE_BEG          = 1;
    static final int IPCFG_PAE_TMO          = 2;
    static final int IPCFG_PAE_SUCC         = 3;
    static final int IPCFG_PAE_FAIL         = 4;
    static final int IPCFG_PAE_RE           = 5;
    static final int IPCFG_PAE_NOTIF        = 6;

    static final int PAE_MODE_NONE          = 0;
    static final int PAE_MODE_DISABLED      = 1;
    static final int PAE_MODE_ENABLED       = 2;
    static final int PAE_STATUS_NONE            = 0;
    static final int PAE_STATUS_DISABLED        = 1;
    static final int PAE_STATUS_UNAUTH          = 2;
    static final int PAE_STATUS_AUTH_TMO        = 3;
    static final int PAE_STATUS_AUTH_EAP        = 4;
    static final int PAE_STATE_NONE            = 0;
    static final int PAE_STATE_DISABLED        = 1;
    static final int PAE_STATE_DISCONNECTED    = 2;
    static final int PAE_STATE_CONNECTING      = 3;
    static final int PAE_STATE_ACQUIRED        = 4;
    static final int PAE_STATE_AUTHENTICATING  = 5;
    static final int PAE_STATE_HELD            = 6;
    static final int PAE_STATE_AUTHENTICATED   = 7;
    static final int PAE_EAP_AUTH_NONE    = 0;
    static final int PAE_EAP_AUTH_MD5     = 1;
    static final int PAE_EAP_AUTH_TLS     = 2;
    static final int PAE_EAP_AUTH_FAST    = 3;
    static final int TOS_LEVEL_CONFIG = 0;
    static final int TOS_LEVEL_MEDIA = 1;
    static final int TOS_LEVEL_SIGNALING = 2;
    static final int TOS_LEVEL_PROVISIONING = 3;

  static final int MIDLET_VERIFY_SUCCESS = 0;
  static final int MIDLET_VERIFY_FAILED = 1;

    /**
     * The library loads in the static initializer, so it is bound on first use of the class; a
     * load failure is caught as Throwable and only printed, which keeps the constants usable,
     * while any native call made afterwards throws UnsatisfiedLinkError.
     */
    static
    {
        try
        {
            System.loadLibrary("SecurityDll");
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }

    private NativeSecurity()
    {
    }

    //
    // C interface:
    //
    static native int getLastCTLError();

    /**
     * Each native method is static and package-private and has its body in the loaded library; int
     * results are status or value codes whose meaning depends on the particular call.
     */
    static native int initNativeSecurityApp();

    static native void disposeNativeSecurityApp();

    static native int updateCTL(boolean protectMode);

    static native int eraseCTL();

    static native int lookupCTL(int whereVule);

    static native int setSecureMode(int modeValue);

    /**
     * getCTLInfo, getMICInfo, getAuthInfo and getCapf return plain Object, so a caller must cast
     * the result, and a cast to the wrong type fails at run time with ClassCastException.
     */
    static native Object getCTLInfo();

    static native Object getMICInfo();

    /**
     * The certificate bytes are passed as an array, with their length given as a separate int
     * rather than taken from the array.
     */
    static native int addEntityToCtl( int entityType,
                                      String name,
                                      String tcpAddress,
                                      String tftpAddress,
                                      byte bytCert[],
                                      int certLength);

    static native int removeSrstEntities();

    static native int removeTftpEntities();

    static native int startCapfExt( String capfhostName,
                                    int capfPort,
                                    int authMode,
                                    String authString,
				    int lscKeySize );

    static native int cancelCapf();

    static native int getCapfStatus();

    /**
     * getCertHash and getCertInfo take the certificate type as an int; the type codes defined in
     * this class are CERT_TYPE_MIC through CERT_TYPE_ITL, 0 to 3.
     */
    static native String getCertHash( int certType );

    static native int getCertInfo( int certType );

    static native int getLscKeySize();

    static native int setAuthMode( int authMode );

    static native int setAuthSecret( String authSecret );

    static native Object getAuthInfo();

    static native int verifyMIDlet(String vendor, byte[] ceritificate);

    /**
     * encryptData and decryptData exchange String values, and deriveHashPassword paired with
     * hashCompare lets a plain password be checked against a stored hash string.
     */
    static native String encryptData(String password);

    static native String decryptData(String encrypted);

    static native String deriveHashPassword(String password);

    static native boolean hashCompare(String plainPassword, String hashedPasswd);

    /**
     * setTvsServer takes ten positional arguments, with a name, address and port for each server,
     * so swapping two String or two int arguments still compiles but passes the wrong value.
     */
    static native int setTvsServer(String sTvsServerName,
                                   String sTvsServerAddr,
                                   int iTvsServerPort,
                                   String sTvsAppServerName,
                                   String sTvsAppServerAddr,
                                   int iTvsAppServerPort,
                                   String sTvsAppServerUrl,
                                   String sStunServerName,
                                   int iStunServerPort,
                                   int iCertificateCheckMode
                                   );

    static native int setEMCCStatus(int iEmccStatus);

    static native int setSSHInfo(int iEnable, String userId, String passwd);

    static native int setFipsMode(int fipsMode);

    static native int getFipsMode();

    static native int startFIPSTest();

    static native int setTos(int tosLevel, int tos);

    static native boolean getHWRNG(byte[] buf);

    static native int secureFileOp(int opcode, String file, String data);
    static native int clearCapf();
    static native int setCapf( String capfServerName,int certType);
    static native Object getCapf(int certType);
    static native int startCapf(int regType, String certName, int expLen);

    /**
     * Maps a fail-reason code to text with a switch; any value outside 0 to 2 reaches the default
     * branch, so 7 gives "Unknown 7", and a value that still carries other bits, such as an
     * unshifted 0x0100, lands there too.
     */
    public static String getUpdateCTLFailReason(int lastCtlErr)
    {
        String comment;
        switch (lastCtlErr)
        {
            case TL_FAIL_REASON_SUCCESS: comment = "Success"; break;
            case TL_FAIL_REASON_CTL_TIMEOUT: comment = "CTL-download timeout"; break;
            case TL_FAIL_REASON_ITL_TIMEOUT: comment = "ITL-download timeout"; break;
            default: comment = "Unknown " + lastCtlErr; break;
        }
        return comment;
    }

    static native int saveXapiAdminInfo( String userId, String passwd);

    static native boolean isXapiAdminAccountEnabled();
}
