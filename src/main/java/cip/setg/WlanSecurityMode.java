package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * <p>
 * This class defines the possible security for Wi-Fi and support methods.
 * Security modes can be NONE, WEP, PSK, EAP variants.
 *
 */
public final class WlanSecurityMode {
   /**
    * There is no security configured for the access point to which user is
    * connected.
    */
   public static final int WLAN_SECURITY_MODE_NONE = 0;

   /**
    * WEP is being used for security purposes.
    */
   public static final int WLAN_SECURITY_MODE_WEP = 1;

   /**
    * PSK is being used for security purposes.
    */
   public static final int WLAN_SECURITY_MODE_PSK = 2;

   /**
    * EAP-FAST is being used for security purposes.
    */
   public static final int WLAN_SECURITY_MODE_EAP_FAST = 3;

   /**
    * PEAP with MSCHAPv2 is being used for security purposes.
    */
   public static final int WLAN_SECURITY_MODE_PEAP_MSCHAPV2 = 4;

   /**
    * PEAP with GTC is being used for security purposes.
    */
   public static final int WLAN_SECURITY_MODE_PEAP_GTC = 5;

   /**
    * EAP-TLS is being used for security purposes.
    */
   public static final int WLAN_SECURITY_MODE_EAP_TLS = 6;

   /**
    * Use any EAP variant.
    */
   public static final int WLAN_SECURITY_MODE_EAP_AUTO = 7;

   /**
    * PEAP is being used for security purposes.
    */
   public static final int WLAN_SECURITY_MODE_PEAP = 8;

   /**
    * Used for static methods only.
    */
   private WlanSecurityMode() {}

   /**
    * Tests if given input is a valid security mode
    *
    * @param security required to test
    * @return true if valid, false otherwise
    */
   public static boolean isValidSecurityMode(int security) {
      // Accepted values are exactly 0 through 8; anything else, including negatives, is rejected.
      switch (security) {
         case WLAN_SECURITY_MODE_NONE:
         case WLAN_SECURITY_MODE_WEP:
         case WLAN_SECURITY_MODE_PSK:
         case WLAN_SECURITY_MODE_EAP_FAST:
         case WLAN_SECURITY_MODE_PEAP_MSCHAPV2:
         case WLAN_SECURITY_MODE_PEAP_GTC:
         case WLAN_SECURITY_MODE_EAP_TLS:
         case WLAN_SECURITY_MODE_EAP_AUTO:
         case WLAN_SECURITY_MODE_PEAP:
            return true;
         default:
            return false;
      }
   }

   /**
    * Tests if given security mode is set to NONE.
    *
    * @param security value to test
    * @return true if security mode is NONE, false if otherwise
    */
   public static boolean isSecNONE(int security) {
      return (security == WLAN_SECURITY_MODE_NONE);
   }

   /**
    * Tests if given security mode is set to WEP.
    *
    * @param security value to test
    * @return true if security mode is WEP, false if otherwise
    */
   public static boolean isSecWEP(int security) {
      return (security == WLAN_SECURITY_MODE_WEP);
   }

   /**
    * Tests if given security mode is set to PSK.
    *
    * @param security value to test
    * @return true if security mode is PSK, false if otherwise.
    */
   public static boolean isSecPSK(int security) {
      return security == WLAN_SECURITY_MODE_PSK;
   }

   /**
    * Tests if given security mode is set to EAPFast security.
    *
    * @param security value to test
    * @return true if security mode is EAP-Fast, false if otherwise.
    */
   public static boolean isSecEAPFast(int security) {
      return security == WLAN_SECURITY_MODE_EAP_FAST;
   }

   /**
    * Tests if the given input is represents a PEAP security type.
    *
    * @param security value to test
    * @return true if security mode is any PEAP variant, false otherwise
    */
   public static boolean isSecPEAP(int security) {
      // Plain PEAP (8), PEAP-GTC (5) and PEAP-MSCHAPv2 (4) all count as PEAP here.
      return security == WLAN_SECURITY_MODE_PEAP
          || isSecPEAPGTC(security)
          || isSecPEAPMSV2(security);
   }

   /**
    * Tests if given input is of PEAP-GTC type.
    *
    * @param security value to test
    * @return true if security mode is PEAP-GTC, false otherwise
    */
   public static boolean isSecPEAPGTC(int security) {
      return security == WLAN_SECURITY_MODE_PEAP_GTC;
   }

   /**
    * Tests if given input is of PEAP-MSCHAPV2 type.
    *
    * @param security value to test
    * @return true if security mode is PEAP-MSCHAPV2, false otherwise
    */
   public static boolean isSecPEAPMSV2(int security) {
      return security == WLAN_SECURITY_MODE_PEAP_MSCHAPV2;
   }

   /**
    * Tests if given input is of EAP-TLS type.
    *
    * @param security value to test
    * @return true if security mode is EAP-TLS
    */
   public static boolean isSecEAPTLS(int security) {
      return security == WLAN_SECURITY_MODE_EAP_TLS;
   }

   /**
    * Tests if given input is of EAP AUTO type.
    *
    * @param security value to test
    * @return true if security mode is EAP Auto type, false otherwise
    */
   public static boolean isSecEAPAuto(int security) {
      return security == WLAN_SECURITY_MODE_EAP_AUTO;
   }

   /**
    * Tests if given input is using the UserID and Password to connect.
    *
    * @param security value to test
    * @return true if wireless profile uses userid and password to connect,
    * false otherwise.
    */
   public static boolean isSecUsingUIDAndPwd(int security) {
      // Covers 3, 4, 5, 7 and 8; EAP-TLS (6) is the only EAP mode left out, since it does not log
      // in with a user ID and password.
      return isSecEAPFast(security)
          || isSecPEAPGTC(security)
          || isSecPEAPMSV2(security)
          || isSecEAPAuto(security)
          || isSecPEAP(security);
   }

   /**
    * Tests if given security mode is a type of EAP security
    *
    * @param security input to test
    * @return true if security mode is an EAP type, false otherwise
    */
   public static boolean isSecEAP(int security) {
      // Together with the line above this covers every EAP value, 3 through 8.
      return isSecUsingUIDAndPwd(security) || isSecEAPTLS(security);
   }

   /**
    * Compares two security mode values and determine if they represent the same
    * type of security mode.
    *
    * @param security1 value to test
    * @param security2 value to test
    * @return true if the two security values represent the same security.
    */
   public static boolean compareSecuirtyMode(int security1, int security2) {
      // Invalid values never match, even each other: 9 and 9 returns false.
      if (!isValidSecurityMode(security1) || !isValidSecurityMode(security2)) {
         return false;
      }

      if (isSecNONE(security1) && isSecNONE(security2)) {
         return true;
      }

      if (isSecWEP(security1) && isSecWEP(security2)) {
         return true;
      }

      if (isSecPSK(security1) && isSecPSK(security2)) {
         return true;
      }

      // EAP variants match across types, so 3 and 6 returns true, while WEP (1) and PSK (2) only
      // match themselves.
      if (isSecEAP(security1) && isSecEAP(security2)) {
         return true; // any two EAP variants are treated as the same mode
      }

      return false;
   }

   /**
    * Returns the string representation of given security mode.
    *
    * @param security value to represent
    * @param localized true if should be represented as localized string,
    * otherwise just return the string.
    * @return String representation of security mode.
    */
   public static String getSecurityModeString(int security, boolean localized) {
      // Every branch below assigns sMode, so this empty default is never returned.
      String sMode = "";

      if (isSecWEP(security)) {
         sMode = ((localized) ? PhraseTags.getPhraseText(3658) : "WEP");
      } else if (isSecEAPFast(security)) {
         sMode = ((localized) ? PhraseTags.getPhraseText(3660) : "EAP-FAST");
      } else if (isSecNONE(security)) {
         sMode = ((localized) ? PhraseTags.getPhraseText(3657) : "NONE");
      } else if (isSecPSK(security)) {
         sMode = ((localized) ? PhraseTags.getPhraseText(3659) : "PSK");
      } else if (isSecPEAPMSV2(security)) {
         sMode = ((localized) ? PhraseTags.getPhraseText(3661) : "PEAP-MSCHAPV2");
      } else if (isSecPEAPGTC(security)) {
         sMode = ((localized) ? PhraseTags.getPhraseText(3662) : "PEAP-GTC");
      } else if (isSecEAPTLS(security)) {
         sMode = ((localized) ? PhraseTags.getPhraseText(3663) : "EAP-TLS");
      } else if (isSecEAPAuto(security)) {
         sMode = ((localized) ? PhraseTags.getPhraseText(3706) : "EAP-Auto");
      } else if (isSecPEAP(security)) {
         sMode = ((localized) ? PhraseTags.getPhraseText(3664) : "EAP-PEAP");
      } else {
         // Unknown values are never localized and carry the raw number, e.g. 9 gives "Unknown:9".
         sMode = "Unknown:" + security;
      }

      return sMode;
   }

   /**
    * Tests if the device model supports EAP-PEAP.
    *
    * @return true if the model number is one of the supported models
    */
   public static boolean isEapPeapSupported() {
      String modelNumber = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber")).getValue();
      // A missing model number is logged and treated as unsupported.
      if (modelNumber == null) {
         TraceDefaults.traceInterface.error("WlanSecurityMode", "isEapPeapSupported", "ModelNumber is NULL");
         return false;
      }
      // The match is exact and case-sensitive against three fixed model strings; any other model
      // returns false.
      if ((modelNumber.equals("DP-9861")) || (modelNumber.equals("DP-9871")) || (modelNumber.equals("CP-8875"))){
         return true;
      }

      return false;
   }
}
