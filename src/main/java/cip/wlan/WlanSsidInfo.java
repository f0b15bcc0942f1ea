package cip.wlan;

import cip.setg.WlanSecConfigProperty;
import cip.setg.WlanSecurityMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * One Wi-Fi network as the WLAN daemon reports it in its scan result file (named by
 * device.settings.wlan.scanresults) or as the associated network (device.settings.wlan.currentassociated).
 * <p>
 * The file is UTF-8 text with one network per line and eight tab-separated fields:
 * <pre>
 * bssid  band  securityMode  detailedSecurityMode  signalLevel  source  state  ssid
 * </pre>
 * band is a WlanBandConfigProperty value (1 2.4 GHz, 2 5 GHz); the security modes are
 * WlanSecurityMode values (the detailed one names the EAP method when the daemon knows it);
 * signalLevel is 11-14 (2.4 GHz) or 21-24 (5 GHz) bars; source is SOURCE_SCAN, SOURCE_LOCAL_PROFILE
 * or SOURCE_REMOTE_PROFILE; state is 1 for the connected network, else 0. The SSID comes last, so
 * it may hold any character but tab and newline. Empty lines and lines starting with '#' are
 * skipped, and so is a malformed line.
 */
public class WlanSsidInfo {

    /** Seen by the scan only. */
    public static final int SOURCE_SCAN = 0;
    /** Matches a WLAN profile kept on the phone. */
    public static final int SOURCE_LOCAL_PROFILE = 1;
    /** Matches the WLAN profile pushed by the call control server. */
    public static final int SOURCE_REMOTE_PROFILE = 2;

    private static final int FIELD_COUNT = 8;

    private String bssid;
    private int band;
    private int securityMode;
    private int detailedSecurityMode;
    private int signalLevel;
    private int source;
    private boolean connected;
    private String ssid;
    private boolean duplicatedWithDifferentBand;

    public WlanSsidInfo(String bssid, int band, int securityMode, int detailedSecurityMode,
                        int signalLevel, int source, boolean connected, String ssid) {
        this.bssid = (bssid == null) ? "" : bssid;
        this.band = band;
        this.securityMode = securityMode;
        this.detailedSecurityMode = detailedSecurityMode;
        this.signalLevel = signalLevel;
        this.source = source;
        this.connected = connected;
        this.ssid = (ssid == null) ? "" : ssid;
    }

    /**
     * Reads a scan result file.
     *
     * @return the networks in file order, an empty list for an empty file, or null when the file
     *         cannot be read
     */
    public static ArrayList parse(String fileName) {
        ArrayList list = new ArrayList();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                WlanSsidInfo info = parseLine(line);
                if (info != null) {
                    list.add(info);
                }
            }
        } catch (IOException e) {
            TraceDefaults.warn("WlanSsidInfo", "parse", fileName + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        markDuplicatedBands(list);
        return list;
    }

    /**
     * Reads one network record.
     *
     * @return the network, or null for an empty, comment or malformed line
     */
    public static WlanSsidInfo parseLine(String line) {
        if (line == null || line.trim().length() == 0 || line.startsWith("#")) {
            return null;
        }
        String[] f = line.split("\t", FIELD_COUNT);
        if (f.length != FIELD_COUNT || f[7].length() == 0) {
            TraceDefaults.warn("WlanSsidInfo", "parseLine", "malformed record: " + line);
            return null;
        }
        try {
            return new WlanSsidInfo(f[0].trim(),
                                    Integer.parseInt(f[1].trim()),
                                    Integer.parseInt(f[2].trim()),
                                    Integer.parseInt(f[3].trim()),
                                    Integer.parseInt(f[4].trim()),
                                    Integer.parseInt(f[5].trim()),
                                    Integer.parseInt(f[6].trim()) == 1,
                                    f[7]);
        } catch (NumberFormatException e) {
            TraceDefaults.warn("WlanSsidInfo", "parseLine", "malformed record: " + line);
            return null;
        }
    }

    /**
     * Flags every network whose SSID was also seen on another band.
     */
    private static void markDuplicatedBands(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            WlanSsidInfo a = (WlanSsidInfo) list.get(i);
            for (int j = i + 1; j < list.size(); j++) {
                WlanSsidInfo b = (WlanSsidInfo) list.get(j);
                if (a.ssid.equals(b.ssid) && a.band != b.band) {
                    a.duplicatedWithDifferentBand = true;
                    b.duplicatedWithDifferentBand = true;
                }
            }
        }
    }

    public String getSSID() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getBand() {
        return band;
    }

    public int getSecurityMode() {
        return securityMode;
    }

    public int getDetailedSecurityMode() {
        return detailedSecurityMode;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public int getSource() {
        return source;
    }

    /**
     * @return the security mode as the pages show it
     */
    public String getNote() {
        return WlanSecConfigProperty.getConfiguredValue(detailedSecurityMode);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * @return true for any protected network
     */
    public boolean isSecurity() {
        return !WlanSecurityMode.isSecNONE(securityMode);
    }

    public boolean isEAPSecurityMode() {
        return WlanSecurityMode.isSecEAP(securityMode);
    }

    public boolean isFromWlanProfile() {
        return source == SOURCE_LOCAL_PROFILE || source == SOURCE_REMOTE_PROFILE;
    }

    public boolean hasDuplicatedSsidWithDifferentBand() {
        return duplicatedWithDifferentBand;
    }

    /**
     * @return the remote profile this network matches, or null when it matches none
     */
    public RemoteWlanProfile getRemoteWlanProfile() {
        if (source != SOURCE_REMOTE_PROFILE) {
            return null;
        }
        RemoteWlanProfile profile = WlanProvider.getRemoteWlanProfile();
        if (profile == null || profile.getSsid() == null || !profile.getSsid().equals(ssid)) {
            return null;
        }
        return profile;
    }

    public boolean isFromDisallowedRemoteWlanProfile() {
        RemoteWlanProfile profile = getRemoteWlanProfile();
        return profile != null && profile.getStatus() == RemoteWlanProfile.STATUS_DISALLOWED;
    }

    public boolean isFromRestrictedRemoteWlanProfile() {
        RemoteWlanProfile profile = getRemoteWlanProfile();
        return profile != null && profile.getStatus() == RemoteWlanProfile.STATUS_RESTRICTED;
    }

    public String toString() {
        return "ssid:" + ssid + ", bssid:" + bssid + ", band:" + band + ", security:" + securityMode
            + "/" + detailedSecurityMode + ", level:" + signalLevel + ", source:" + source
            + ", connected:" + connected;
    }
}
