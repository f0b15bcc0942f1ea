/*
 * Parses address text without any name lookups. textToNumericFormatV6 is the core IPv6 parser, and
 * the IPv6 check and comparison are built on it. The IPv4 checks delegate to
 * NetUtil.dottedIpToInt. The checks on the phone's own addresses read two properties through
 * readProperty and reject missing, unspecified, loopback or reserved values.
 */
package cip.io;

import cip.props.Property;
import cip.sys.SystemManager;

/**
 *
 * textual IP address checks and conversions (no name lookups).
 *
 */
public final class IpAddress {

   /**
    * Property names read by hasValidIpv4Addr and hasValidIpv6Addr. A missing property reads as
    * null and counts as no address.
    */
   private static final String HOST_IP = "device.settings.network.hostipaddress";
   private static final String IPV6_HOST_IP = "device.settings.network.ipv6hostipaddress";

   private IpAddress() {
   }

   /**
    * convert an IPv6 literal to its 16 bytes. Brackets, a zone ("%eth0") and an embedded dotted
    * IPv4 tail are accepted.
    * @param src address text
    * @return the 16 bytes, or null when the text is not an IPv6 literal
    */
   public static byte[] textToNumericFormatV6(String src) {
      if (src == null) {
         return null;
      }
      String s = src.trim();
      // Brackets are removed only as a pair around the whole text. A port after the bracket, as in
      // "[::1]:5060", stays, and the parse then fails.
      if (s.startsWith("[") && s.endsWith("]")) {
         s = s.substring(1, s.length() - 1);
      }
      // The zone is cut off and ignored, so "fe80::1%eth0" gives the same bytes as "fe80::1".
      int zone = s.indexOf('%');
      if (zone >= 0) {
         s = s.substring(0, zone);
      }
      // At least one colon is needed, and "::" is the shortest form at two characters.
      if (s.length() < 2 || s.indexOf(':') < 0) {
         return null;
      }
      byte[] dst = new byte[16];
      // gap is the byte offset where "::" stood, or -1 when there is none; pos is the next byte to
      // fill.
      int gap = -1;
      int pos = 0;
      int i = 0;
      // A leading "::" puts the gap at offset 0, while a single leading colon is malformed.
      if (s.startsWith("::")) {
         gap = 0;
         i = 2;
      } else if (s.startsWith(":")) {
         return null;
      }
      while (i < s.length()) {
         int end = s.indexOf(':', i);
         String part = (end < 0) ? s.substring(i) : s.substring(i, end);
         if (part.indexOf('.') >= 0) {
            // dotted IPv4 tail, only as the last part
            if (end >= 0 || pos > 12) {
               return null;
            }
            long v4 = NetUtil.dottedIpToInt(part);
            if (v4 < 0) {
               return null;
            }
            dst[pos++] = (byte) (v4 >> 24);
            dst[pos++] = (byte) (v4 >> 16);
            dst[pos++] = (byte) (v4 >> 8);
            dst[pos++] = (byte) v4;
            i = s.length();
            break;
         }
         // Each group is one to four hex digits and needs two free bytes, so pos can be at most
         // 14.
         if (part.length() == 0 || part.length() > 4 || pos > 14) {
            return null;
         }
         int v;
         try {
            v = Integer.parseInt(part, 16);
         } catch (NumberFormatException e) {
            return null;
         }
         // Rejects a leading minus sign, which parseInt would accept.
         if (v < 0) {
            return null;
         }
         dst[pos++] = (byte) (v >> 8);
         dst[pos++] = (byte) v;
         if (end < 0) {
            i = s.length();
         } else if (end + 1 < s.length() && s.charAt(end + 1) == ':') {
            if (gap >= 0) {
               return null;
            }
            gap = pos;
            i = end + 2;
         } else if (end + 1 == s.length()) {
            return null;
         } else {
            i = end + 1;
         }
      }
      // Groups after the gap move to the end and the hole is zeroed. For example, "fe80::1" fills
      // bytes 0-3 with gap 2; bytes 2-3 then move to 14-15 and bytes 2-13 become zero.
      if (gap >= 0) {
         // A gap with all 16 bytes already filled would stand for zero groups, which is rejected.
         if (pos == 16) {
            return null;
         }
         int tail = pos - gap;
         System.arraycopy(dst, gap, dst, 16 - tail, tail);
         for (int k = gap; k < 16 - tail; k++) {
            dst[k] = 0;
         }
      } else if (pos != 16) {
         // Without a gap, exactly eight groups, or six groups plus an IPv4 tail, must fill all 16
         // bytes.
         return null;
      }
      return dst;
   }

   public static boolean isIpv6Address(String address) {
      return textToNumericFormatV6(address) != null;
   }

   public static boolean isIpv4Address(String address) {
      // -1 is the only failure value, since a valid quad maps to 0 through 4294967295.
      return NetUtil.dottedIpToInt(address) != -1;
   }

   /**
    * a host name is dot-separated labels of letters, digits and hyphens (no label starts or ends
    * with a hyphen) and is not an IPv4 or IPv6 literal.
    */
   public static boolean isHostName(String name) {
      if (name == null || name.length() == 0 || name.length() > 255
          || isIpv4Address(name) || isIpv6Address(name)) {
         return false;
      }
      // One trailing dot is allowed, so "phone.example." passes.
      String s = name.endsWith(".") ? name.substring(0, name.length() - 1) : name;
      // The -1 limit keeps empty labels, so "a..b" or a leading dot fails on the empty label.
      String[] labels = s.split("\\.", -1);
      for (int i = 0; i < labels.length; i++) {
         String l = labels[i];
         if (l.length() == 0 || l.length() > 63 || l.startsWith("-") || l.endsWith("-")) {
            return false;
         }
         for (int k = 0; k < l.length(); k++) {
            char c = l.charAt(k);
            // Each character must be an ASCII letter or digit, a hyphen or an underscore.
            if (!(Character.isLetterOrDigit(c) && c < 128) && c != '-' && c != '_') {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * @return true when both texts are IPv6 literals of the same address
    */
   public static boolean compareIPv6Address(String a, String b) {
      byte[] x = textToNumericFormatV6(a);
      byte[] y = textToNumericFormatV6(b);
      // Compares parsed bytes, so "::1" and "0:0:0:0:0:0:0:1" are equal. Unparsable text on either
      // side makes the result false.
      return x != null && y != null && java.util.Arrays.equals(x, y);
   }

   /**
    * remove the brackets around an IPv6 literal ("[::1]" or "[::1]:5060" gives "::1"); any other
    * text is returned as it is.
    */
   public static String stripIpv6(String address) {
      if (address != null && address.startsWith("[")) {
         int end = address.indexOf(']');
         // Text starting with "[" but containing no "]" is returned unchanged.
         if (end > 0) {
            return address.substring(1, end);
         }
      }
      return address;
   }

   /**
    * @return true when the phone has a usable IPv4 address of its own
    */
   public static boolean hasValidIpv4Addr() {
      String ip = readProperty(HOST_IP);
      long v = NetUtil.dottedIpToInt(ip);
      return v > 0 && !NetUtil.isReservedAddress(ip);
   }

   /**
    * @return true when the phone has a usable IPv6 address of its own
    */
   public static boolean hasValidIpv6Addr() {
      byte[] ip = textToNumericFormatV6(readProperty(IPV6_HOST_IP));
      // Unspecified and loopback addresses are rejected; link-local and multicast are not checked
      // here.
      return ip != null && !NetUtil.isIPv6AnyLocalAddress(ip) && !NetUtil.isIPv6LoopbackAddress(ip);
   }

   public static boolean isIpv4AddressValid() {
      return hasValidIpv4Addr();
   }

   public static boolean isIpv6AddressValid() {
      return hasValidIpv6Addr();
   }

   private static String readProperty(String name) {
      if (!SystemManager.getPropertyManager().propertyExists(name)) {
         // An absent property gives null, which both converters treat as no address.
         return null;
      }
      Property p = SystemManager.getPropertyManager().getProperty(name);
      return p.toString();
   }
}
