package cip.io;

import cip.edge.DeviceAccessModeProperty;
import cip.logger.Level;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 *
 * IPv4 and IPv6 helpers and name lookups.
 *
 */
public final class NetUtil {

   private NetUtil() {
   }

   /**
    * convert a dotted quad ("10.1.2.3") to its 32-bit value.
    * @param ip address text
    * @return the value (0 to 4294967295), or -1 when the text is not a dotted quad
    */
   public static long dottedIpToInt(String ip) {
      if (ip == null) {
         return -1;
      }
      // Surrounding whitespace is ignored. The -1 limit keeps empty parts, so "1.2.3." fails the
      // four-part check below.
      String s = ip.trim();
      String[] parts = s.split("\\.", -1);
      if (parts.length != 4) {
         return -1;
      }
      long value = 0;
      for (int i = 0; i < 4; i++) {
         String p = parts[i];
         // Each part has at most three characters, all digits, so parseInt below cannot throw or
         // see a sign. Leading zeros are read as decimal, so "010" gives 10.
         if (p.length() == 0 || p.length() > 3) {
            return -1;
         }
         for (int k = 0; k < p.length(); k++) {
            if (p.charAt(k) < '0' || p.charAt(k) > '9') {
               return -1;
            }
         }
         int octet = Integer.parseInt(p);
         if (octet > 255) {
            return -1;
         }
         value = (value << 8) | octet;
      }
      return value;
   }

   /**
    * an IPv4 address is reserved when it is in 0.0.0.0/8, in the loopback net 127.0.0.0/8, or is
    * multicast, class E or broadcast (224.0.0.0 and above).
    */
   public static boolean isReservedAddress(String ip) {
      long v = dottedIpToInt(ip);
      // Malformed text counts as not reserved.
      if (v < 0) {
         return false;
      }
      int first = (int) (v >>> 24);
      return first == 0 || first == 127 || first >= 224;
   }

   public static boolean isIpv6Address(String ip) {
      return IpAddress.isIpv6Address(ip);
   }

   /** the unspecified address "::" */
   public static boolean isIPv6AnyLocalAddress(byte[] addr) {
      // Anything that is not exactly 16 bytes is never treated as unspecified, loopback or
      // reserved.
      if (addr == null || addr.length != 16) {
         return false;
      }
      for (int i = 0; i < 16; i++) {
         if (addr[i] != 0) {
            return false;
         }
      }
      return true;
   }

   /** the loopback address "::1" */
   public static boolean isIPv6LoopbackAddress(byte[] addr) {
      if (addr == null || addr.length != 16) {
         return false;
      }
      // Bytes 0 to 14 must be zero and byte 15 must be one.
      for (int i = 0; i < 15; i++) {
         if (addr[i] != 0) {
            return false;
         }
      }
      return addr[15] == 1;
   }

   /** ff00::/8 */
   public static boolean isIPv6MulticastAddress(byte[] addr) {
      // Masking with 0xff is needed because Java bytes are signed, and 0xff is stored as -1.
      return addr != null && addr.length == 16 && (addr[0] & 0xff) == 0xff;
   }

   /**
    * an IPv6 address is reserved when it is unspecified, loopback, multicast or link-local
    * (fe80::/10).
    */
   public static boolean isIPv6ReservedAddress(byte[] addr) {
      if (addr == null || addr.length != 16) {
         return false;
      }
      // For fe80::/10, the first byte is 0xfe and the top two bits of the second byte are 10,
      // which covers fe80 through febf.
      boolean linkLocal = (addr[0] & 0xff) == 0xfe && (addr[1] & 0xc0) == 0x80;
      return isIPv6AnyLocalAddress(addr) || isIPv6LoopbackAddress(addr)
          || isIPv6MulticastAddress(addr) || linkLocal;
   }

   /**
    * look up the first IPv4 address of a host.
    * @param name host name
    * @param allowed false when the phone has no IPv4 to reach it with
    * @return the address, or "0.0.0.0" when it cannot be found or is not allowed
    */
   public static String getIPv4HostByName(String name, boolean allowed) {
      // When allowed is false or the name is empty, no lookup is made and the fallback is returned
      // at once.
      if (allowed && name != null && name.length() > 0) {
         try {
            InetAddress[] all = InetAddress.getAllByName(name);
            for (int i = 0; i < all.length; i++) {
               // The first IPv4 result in resolver order wins. A host with only IPv6 results
               // yields the fallback.
               if (all[i] instanceof Inet4Address) {
                  return all[i].getHostAddress();
               }
            }
         } catch (UnknownHostException e) {
            trace("getIPv4HostByName", name + ": " + e.getMessage());
         } catch (SecurityException e) {
            trace("getIPv4HostByName", name + ": " + e.getMessage());
         }
      }
      return "0.0.0.0";
   }

   /**
    * look up the first IPv6 address of a host.
    * @return the address, or "::" when it cannot be found or is not allowed
    */
   public static String getIPv6HostByName(String name, boolean allowed) {
      if (allowed && name != null && name.length() > 0) {
         try {
            InetAddress[] all = InetAddress.getAllByName(name);
            for (int i = 0; i < all.length; i++) {
               if (all[i] instanceof Inet6Address) {
                  String a = all[i].getHostAddress();
                  // The scope suffix from getHostAddress is dropped, so "fe80:0:0:0:0:0:0:1%eth0"
                  // becomes "fe80:0:0:0:0:0:0:1".
                  int zone = a.indexOf('%');
                  return (zone >= 0) ? a.substring(0, zone) : a;
               }
            }
         } catch (UnknownHostException e) {
            trace("getIPv6HostByName", name + ": " + e.getMessage());
         } catch (SecurityException e) {
            trace("getIPv6HostByName", name + ": " + e.getMessage());
         }
      }
      return "::";
   }

   /**
    * look up every address of a host.
    * @return the addresses as text (IPv4 first), empty when the host is unknown
    */
   public static Vector getIPAddress(String host) {
      // Two lists keep the resolver order within each family while putting all IPv4 results first.
      Vector v4 = new Vector();
      Vector v6 = new Vector();
      if (host != null && host.length() > 0) {
         try {
            // Brackets are removed before the lookup, so "[::1]:5060" resolves as "::1".
            InetAddress[] all = InetAddress.getAllByName(IpAddress.stripIpv6(host));
            for (int i = 0; i < all.length; i++) {
               String a = all[i].getHostAddress();
               // Every result that is not an Inet6Address goes to the IPv4 list.
               if (all[i] instanceof Inet6Address) {
                  int zone = a.indexOf('%');
                  v6.addElement((zone >= 0) ? a.substring(0, zone) : a);
               } else {
                  v4.addElement(a);
               }
            }
         } catch (UnknownHostException e) {
            trace("getIPAddress", host + ": " + e.getMessage());
         } catch (SecurityException e) {
            trace("getIPAddress", host + ": " + e.getMessage());
         }
      }
      // When the lookup fails both lists are empty, so an empty Vector is returned, never null.
      v4.addAll(v6);
      return v4;
   }

   /**
    * over Collaboration Edge (MRA) and Huron the request goes out with the host name as it is,
    * without a lookup here.
    */
   public static boolean doNotParseHostNames() {
      try {
         int mode = DeviceAccessModeProperty.getMode();
         return mode == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_MRA
             || mode == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_HURON;
      } catch (RuntimeException e) {
         return false;
      }
   }

   /**
    * name the calling thread.
    */
   public static void setThreadName(String name) {
      // A null name leaves the thread name unchanged.
      if (name != null) {
         Thread.currentThread().setName(name);
      }
   }

   private static void trace(String method, String msg) {
      // Messages are dropped until the trace services are registered, and whenever NOTICE is not
      // at or above the current threshold.
      if (TraceDefaults.checkLevel(Level.NOTICE)) {
         TraceDefaults.traceInterface.notice(NetUtil.class.getName(), method, msg);
      }
   }
}
