/*
 * Holds the property-manager keys for the phone's WLAN settings, each as a four-element String
 * array indexed by profile number 0 to 3. Screens such as the profile list and the profile-name
 * editor look up a property with
 * SystemManager.getPropertyManager().getProperty(ARRAY[profileIndex]), then read it, listen to it
 * or commit it. An index outside 0..3 throws ArrayIndexOutOfBoundsException before any lookup
 * happens. Most arrays name a separate key per profile, but several repeat one key in all four
 * slots, so those settings are shared by every profile. No state or logic lives here, only key
 * data.
 */
package cip.wlan;

/**
 * Every array must keep exactly four entries in profile order, because callers loop i from 0 to a
 * profile count of 4 and index several arrays with the same i. For example, the list screen reads
 * WLAN_PROFILE_ENABLED[2], WLAN_PROFILE_LOCKED[2] and WLAN_PROFILE_NAME[2] together for the third
 * profile, so adding a profile means extending all arrays in step.
 */
public class MobileWlanConstants
{
    //WLAN profile names for all the 4 WLAN profiles
    public static final String[] WLAN_PROFILE_NAME   = {
                                                    "device.settings.wlan.profile0.name",
                                                    "device.settings.wlan.profile1.name",
                                                    "device.settings.wlan.profile2.name",
                                                    "device.settings.wlan.profile3.name"
                                                };

    //Booleans stating if each profile is enabled or not
    public static final String[] WLAN_PROFILE_ENABLED   = {
                                                    "device.settings.wlan.profile0.enabled",
                                                    "device.settings.wlan.profile1.enabled",
                                                    "device.settings.wlan.profile2.enabled",
                                                    "device.settings.wlan.profile3.enabled"
                                                };

    //Integers stating if each profile is locked or not
    public static final String[] WLAN_PROFILE_LOCKED   = {
                                                    "device.settings.wlan.profile0.status",
                                                    "device.settings.wlan.profile1.status",
                                                    "device.settings.wlan.profile2.status",
                                                    "device.settings.wlan.profile3.status"
                                                };

    //Integers pulsed 0 then 1 to ask the WLAN daemon to clear each profile
    public static final String[] WLAN_PROFILE_CLEAR   = {
                                                    "device.settings.wlan.profile0.clear",
                                                    "device.settings.wlan.profile1.clear",
                                                    "device.settings.wlan.profile2.clear",
                                                    "device.settings.wlan.profile3.clear"
                                                };

    //Integer property to identify the client certificate used in WLAN profiles
    public static final String[] WLAN_CLIENT_CERT_TYPE = {
                                                    "device.settings.wlan.profile0.clientcerttype",
                                                    "device.settings.wlan.profile1.clientcerttype",
                                                    "device.settings.wlan.profile2.clientcerttype",
                                                    "device.settings.wlan.profile3.clientcerttype"
                                                };

    //Integer property to identify the security mode used in Wlan profiles
    public static final String[] WLAN_SECURITY_MODE    = {
                                                    "device.settings.wlan.profile0.securitymode",
                                                    "device.settings.wlan.profile1.securitymode",
                                                    "device.settings.wlan.profile2.securitymode",
                                                    "device.settings.wlan.profile3.securitymode"
                                                };

    //Integer property to identify the 802.11 mode
    public static final String[] WLAN_80211_MODE       = {
                                                    "device.settings.wlan.profile0.80211mode",
                                                    "device.settings.wlan.profile1.80211mode",
                                                    "device.settings.wlan.profile2.80211mode",
                                                    "device.settings.wlan.profile3.80211mode"
                                                };

    //The four keys used for WEP encryption
    public static final String[] WLAN_WEP_KEY1 = {
                                                "device.settings.wlan.profile0.wepkey1",
                                                "device.settings.wlan.profile1.wepkey1",
                                                "device.settings.wlan.profile2.wepkey1",
                                                "device.settings.wlan.profile3.wepkey1"
                                            };


    /**
     * Unlike WLAN_WEP_KEY1, all four entries are the same key with no profile segment, so index 0
     * and index 3 resolve to one property and a value written through one profile is seen through
     * all of them.
     */
    public static final String[] WLAN_WEP_KEY2 = {
                                                "device.settings.wlan.wepkey2", "device.settings.wlan.wepkey2",
                                                "device.settings.wlan.wepkey2", "device.settings.wlan.wepkey2"
                                            };


    /**
     * Same pattern as WLAN_WEP_KEY2: one shared key repeated four times, so indexing by profile
     * still returns a valid key but never a profile-specific one.
     */
    public static final String[] WLAN_WEP_KEY3 = {
        "device.settings.wlan.wepkey3", "device.settings.wlan.wepkey3", "device.settings.wlan.wepkey3",
        "device.settings.wlan.wepkey3"
    };


    /**
     * Also one shared key in all four slots; the array shape only lets callers index it the same
     * way as the per-profile arrays.
     */
    public static final String[] WLAN_WEP_KEY4 = {
        "device.settings.wlan.wepkey4", "device.settings.wlan.wepkey4", "device.settings.wlan.wepkey4",
        "device.settings.wlan.wepkey4"
    };


    //Integer property to identify the key style used
    public static final String[] WLAN_KEY_STYLE = {
                                                "device.settings.wlan.keystyle", "device.settings.wlan.keystyle",
                                                "device.settings.wlan.keystyle", "device.settings.wlan.keystyle",
                                            };


    //Integer properties defining the lengths for the four different keys used for WEP encryption
    public static final String[] WLAN_WEP_KEY1_LEN = {
                                                    "device.settings.wlan.wepkey1length", "device.settings.wlan.wepkey1length",
                                                    "device.settings.wlan.wepkey1length", "device.settings.wlan.wepkey1length"
                                                };


    /**
     * Like the key-1 length above, every slot names the same shared length property, so lengths
     * are not separated per profile even though callers index the array by profile.
     */
    public static final String[] WLAN_WEP_KEY2_LEN = {
            "device.settings.wlan.wepkey2length", "device.settings.wlan.wepkey2length",
            "device.settings.wlan.wepkey2length", "device.settings.wlan.wepkey2length"
        };


    /**
     * Shared key repeated four times, matching WLAN_WEP_KEY3, whose slots are also shared.
     */
    public static final String[] WLAN_WEP_KEY3_LEN = {
        "device.settings.wlan.wepkey3length", "device.settings.wlan.wepkey3length",
        "device.settings.wlan.wepkey3length", "device.settings.wlan.wepkey3length"
    };


    /**
     * Shared key repeated four times, matching WLAN_WEP_KEY4.
     */
    public static final String[] WLAN_WEP_KEY4_LEN = {
        "device.settings.wlan.wepkey4length", "device.settings.wlan.wepkey4length",
        "device.settings.wlan.wepkey4length", "device.settings.wlan.wepkey4length"
    };


    //Boolean to identify whether user has signed in or not
    public static final String[] WLAN_USER_SIGNIN ={
                                         "device.settings.wlan.signin", "device.settings.wlan.signin",
                                         "device.settings.wlan.signin", "device.settings.wlan.signin"
                                    };

    //Integer to identify the index of the key currently used in WEP encryption
    public static final String[] WLAN_KEY_INDEX = { "device.settings.wlan.keyindex", "device.settings.wlan.keyindex",
                                             "device.settings.wlan.keyindex", "device.settings.wlan.keyindex"
                                            };

    //WLAN Name,pass phrases and user name
    public static final String[] WLAN_PASS_PHRASE    = {
                                                    "device.settings.wlan.profile0.passphrase",
                                                    "device.settings.wlan.profile1.passphrase",
                                                    "device.settings.wlan.profile2.passphrase",
                                                    "device.settings.wlan.profile3.passphrase"
                                                 };
    /**
     * Per-profile key: slot i embeds profile i, so the user name can differ for each profile,
     * unlike the shared WEP, sign-in and key-index keys above.
     */
    public static final String[] WLAN_USER_NAME      = {
                                                    "device.settings.wlan.profile0.username",
                                                    "device.settings.wlan.profile1.username",
                                                    "device.settings.wlan.profile2.username",
                                                    "device.settings.wlan.profile3.username"
                                                 };
    /**
     * Per-profile password key, indexed the same way as WLAN_USER_NAME so slot i of both refers to
     * the same profile.
     */
    public static final String[] WLAN_PASSWD         = {
                                                    "device.settings.wlan.profile0.passwd",
                                                    "device.settings.wlan.profile1.passwd",
                                                    "device.settings.wlan.profile2.passwd",
                                                    "device.settings.wlan.profile3.passwd"
                                                 };
    /**
     * Per-profile network name key; slot i must stay aligned with WLAN_PROFILE_NAME[i] so a
     * profile's label and network come from the same index.
     */
    public static final String[] WLAN_SSID           = {
                                                    "device.settings.wlan.profile0.ssid",
                                                    "device.settings.wlan.profile1.ssid",
                                                    "device.settings.wlan.profile2.ssid",
                                                    "device.settings.wlan.profile3.ssid"
                                                 };

    //Boolean property that signals that the values are updated
    public static final String[] WLAN_PROFILE_UPDATE = {
        "device.settings.wlan.profile0.update",
        "device.settings.wlan.profile1.update",
        "device.settings.wlan.profile2.update",
        "device.settings.wlan.profile3.update"
    };

    /**
     * Per-profile key under the device.settings.wlan.profileN prefix, the same layout as the name
     * and enabled keys, even though the constant lacks the WLAN_ prefix.
     */
    public static final String[] CALL_POWER_SAVE = {
        "device.settings.wlan.profile0.powersaveoncall",
        "device.settings.wlan.profile1.powersaveoncall",
        "device.settings.wlan.profile2.powersaveoncall",
        "device.settings.wlan.profile3.powersaveoncall"
    };

    /**
     * From here on the network keys put the profile segment before wlan
     * (device.settings.profileN.wlan.network...), a different prefix order from the keys above.
     * New keys in this group must follow this layout to name properties of the same form.
     */
    public static final String[] WLAN_DHCP_ENABLE = {
        "device.settings.profile0.wlan.network.dhcpenabled", "device.settings.profile1.wlan.network.dhcpenabled",
        "device.settings.profile2.wlan.network.dhcpenabled", "device.settings.profile3.wlan.network.dhcpenabled"
    };

    /**
     * Per-profile domain name key in the profileN.wlan.network layout.
     */
    public static final String[] WLAN_DOMAIN_NAME = {
        "device.settings.profile0.wlan.network.domainname", "device.settings.profile1.wlan.network.domainname",
        "device.settings.profile2.wlan.network.domainname", "device.settings.profile3.wlan.network.domainname"
    };

    /**
     * Per-profile host address key; the key text mixes case (hostipAddress) and is passed to
     * lookups exactly as written.
     */
    public static final String[] WLAN_HOST_IP = {
        "device.settings.profile0.wlan.network.hostipAddress", "device.settings.profile1.wlan.network.hostipAddress",
        "device.settings.profile2.wlan.network.hostipAddress", "device.settings.profile3.wlan.network.hostipAddress"
    };

    /**
     * Per-profile subnet mask key, aligned by index with WLAN_HOST_IP so slot i of both belongs to
     * one profile.
     */
    public static final String[] WLAN_SUBNET_MASK = {
        "device.settings.profile0.wlan.network.subnetMask", "device.settings.profile1.wlan.network.subnetMask",
        "device.settings.profile2.wlan.network.subnetMask", "device.settings.profile3.wlan.network.subnetMask"
    };

    /**
     * First of two per-profile TFTP address keys; WLAN_TFTP2_ADDRESS holds the second at the same
     * index.
     */
    public static final String[] WLAN_TFTP1_ADDRESS = {
        "device.settings.profile0.wlan.network.tftpAddress1", "device.settings.profile1.wlan.network.tftpAddress1",
        "device.settings.profile2.wlan.network.tftpAddress1", "device.settings.profile3.wlan.network.tftpAddress1"
    };

    /**
     * Second TFTP address key per profile, paired by index with WLAN_TFTP1_ADDRESS.
     */
    public static final String[] WLAN_TFTP2_ADDRESS = {
        "device.settings.profile0.wlan.network.tftpAddress2", "device.settings.profile1.wlan.network.tftpAddress2",
        "device.settings.profile2.wlan.network.tftpAddress2", "device.settings.profile3.wlan.network.tftpAddress2"
    };

    /**
     * Per-profile key named alternatetftp, kept alongside the two TFTP address keys with the same
     * index layout.
     */
    public static final String[] WLAN_ALT_TFTP = {
        "device.settings.profile0.wlan.network.alternatetftp",
        "device.settings.profile1.wlan.network.alternatetftp",
        "device.settings.profile2.wlan.network.alternatetftp",
        "device.settings.profile3.wlan.network.alternatetftp"
    };

    /**
     * Per-profile default gateway key; this class defines only this first gateway key.
     */
    public static final String[] WLAN_DEFAULT_GATEWAY_1 = {
        "device.settings.profile0.wlan.network.defaultGateway1",
        "device.settings.profile1.wlan.network.defaultGateway1",
        "device.settings.profile2.wlan.network.defaultGateway1",
        "device.settings.profile3.wlan.network.defaultGateway1"
    };

    /**
     * First of three per-profile DNS server keys; the three arrays are parallel, so slot i across
     * WLAN_DNS_SERVER_1..3 gives one profile's servers.
     */
    public static final String[] WLAN_DNS_SERVER_1 = {
        "device.settings.profile0.wlan.network.dnsServer1", "device.settings.profile1.wlan.network.dnsServer1",
        "device.settings.profile2.wlan.network.dnsServer1", "device.settings.profile3.wlan.network.dnsServer1"
    };

    /**
     * Second DNS server key per profile, parallel to WLAN_DNS_SERVER_1.
     */
    public static final String[] WLAN_DNS_SERVER_2 = {
        "device.settings.profile0.wlan.network.dnsServer2", "device.settings.profile1.wlan.network.dnsServer2",
        "device.settings.profile2.wlan.network.dnsServer2", "device.settings.profile3.wlan.network.dnsServer2"
    };

    /**
     * Third DNS server key per profile, parallel to the first two.
     */
    public static final String[] WLAN_DNS_SERVER_3 = {
        "device.settings.profile0.wlan.network.dnsServer3", "device.settings.profile1.wlan.network.dnsServer3",
        "device.settings.profile2.wlan.network.dnsServer3", "device.settings.profile3.wlan.network.dnsServer3"
    };

    /**
     * Per-profile key named dhcpaddressreleased in the network group, indexed the same way as
     * WLAN_DHCP_ENABLE.
     */
    public static final String[] WLAN_DHCP_RELEASED = {
        "device.settings.profile0.wlan.network.dhcpaddressreleased",
        "device.settings.profile1.wlan.network.dhcpaddressreleased",
        "device.settings.profile2.wlan.network.dhcpaddressreleased",
        "device.settings.profile3.wlan.network.dhcpaddressreleased"
    };

    /**
     * Per-profile bootp key in the network group.
     */
    public static final String[] WLAN_BOOTP = {
        "device.settings.profile0.wlan.network.bootp", "device.settings.profile1.wlan.network.bootp",
        "device.settings.profile2.wlan.network.bootp", "device.settings.profile3.wlan.network.bootp"
    };

    /**
     * All four slots name one device-wide key under device.settings.network, outside the wlan
     * tree, so the operational VLAN is the same whichever profile index is used.
     */
    public static final String[] WLAN_OP_VLAN = {
        "device.settings.network.opvlan", "device.settings.network.opvlan",
        "device.settings.network.opvlan", "device.settings.network.opvlan"
    };


    /**
     * Like WLAN_OP_VLAN, one device-wide key repeated four times, so the admin VLAN cannot differ
     * between profiles through this array.
     */
    public static final String[] WLAN_ADMIN_VLAN = { "device.settings.network.adminvlan",
                                            "device.settings.network.adminvlan",
                                            "device.settings.network.adminvlan",
                                            "device.settings.network.adminvlan"
                                              };
}
