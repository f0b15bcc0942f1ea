/*
 * Static helpers for the problem report. runDebugCommand drives CommandExecuter on the calling
 * thread and writes the output itself, in writeFile's heading format. The identity getters read
 * settings through setting(), so an absent value comes back as "" rather than null. The web-access
 * methods share static state under the class lock: forceToWebAccessAfterPRTUploadFailed records
 * the setting it found and turns access on, and startPRTTimer schedules restoreWebAccess, which
 * puts the recorded value back and clears it.
 */
package cip.prt;

import cip.edge.DeviceAccessModeProperty;
import cip.logger.Level;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.thousandeyes.ThousandEyesDBusHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helpers of the problem report: commands and files, the phone's identity as the report states
 * it, where the report goes, and the web access that lets a report be fetched from the phone
 * when it could not be uploaded.
 */
public final class PrtUtil {
    /** Placeholder of the address in the link when the phone has none. */
    static final String NO_IP_ADDRESS = "<phone_ip_address>";
    /** How long web access stays forced on after a report could not be uploaded. */
    static final long WEB_ACCESS_AFTER_PRT_MS = 30 * 60 * 1000L;
    static final String WEB_ACCESS_PROPERTY = "device.settings.config.vendorconfig.webaccess";

    /**
     * Set by startPRTTimer and cleared by restoreWebAccess. It is a daemon timer, so a pending
     * restore does not keep the JVM alive.
     */
    private static Timer webAccessTimer = null;
    /** The web access setting before it was forced on; null while it is not forced. */
    private static Boolean webAccessBefore = null;

    private PrtUtil() { }

    /*------------------------------ commands and files ------------------------------*/

    /**
     * Runs a command (debug shell or /bin/sh) and returns its output.
     * @param cmd        the command
     * @param chopData   drop blank lines and trailing blanks
     * @param delay      ms to wait first
     * @param dstFile    file the output is appended to, null for none
     * @param saveOneCmd write the command as a heading before its output in dstFile
     */
    public static String runDebugCommand(String cmd, boolean chopData, int delay, String dstFile,
            boolean saveOneCmd) {
        // quiet is false in this form, so the output size and exit code are traced whenever DEBUG
        // is on.
        return runDebugCommand(cmd, chopData, delay, dstFile, saveOneCmd, false);
    }

    /**
     * As above; quiet leaves the output out of the trace.
     */
    public static String runDebugCommand(String cmd, boolean chopData, int delay, String dstFile,
            boolean saveOneCmd, boolean quiet) {
        // dstFile is not passed to CommandExecuter. The output is written once below, with or
        // without a heading, rather than also being appended by the executer.
        CommandExecuter exec = new CommandExecuter(cmd, chopData, delay, null);
        // Blocks the caller for the delay, then up to CommandExecuter.TIMEOUT_MS for the process
        // and up to the same again for the reader.
        exec.run();
        String result = exec.getResult();
        if (dstFile != null) {
            if (saveOneCmd) {
                // With saveOneCmd, an empty result still writes the heading, because the text
                // writeFile builds is never empty.
                writeFile(cmd, dstFile, result);
            } else {
                appendFile(dstFile, result);
            }
        }
        if (!quiet) {
            debug("[runDebugCommand] " + cmd + " -> " + result.length() + " chars, exit "
                    + exec.getExitCode());
        }
        return result;
    }

    /**
     * Appends the output of a command to a file, under a heading naming the command.
     */
    public static void writeFile(String showCmd, String fileName, String result) {
        if (fileName == null) {
            return;
        }
        StringBuffer b = new StringBuffer();
        b.append("\n=============================================================\n");
        b.append(showCmd).append('\n');
        b.append("-------------------------------------------------------------\n");
        b.append(result == null ? "" : result);
        // A result without a final newline gets one, so "abc" is written as "abc\n" and the next
        // block starts on its own line.
        if (result != null && !result.endsWith("\n")) {
            b.append('\n');
        }
        appendFile(fileName, b.toString());
    }

    private static void appendFile(String fileName, String text) {
        // Null or empty text returns before the file is opened, so no empty file is created.
        if (text == null || text.length() == 0) {
            return;
        }
        try {
            CommandExecuter.append(fileName, text);
        } catch (IOException e) {
            warn("[appendFile] " + fileName + ": " + e.getMessage());
        }
    }

    /**
     * Creates the file empty (an existing one is emptied), with its directory.
     */
    public static void openFileName(String fileName) {
        if (fileName == null) {
            return;
        }
        File f = new File(fileName);
        // getParentFile is null for a bare file name, and the file is then created in the working
        // directory.
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try {
            // Opening without append truncates the file to length 0; closing it straight away
            // leaves it empty.
            new FileOutputStream(f, false).close();
        } catch (IOException e) {
            warn("[openFileName] " + fileName + ": " + e.getMessage());
        }
    }

    public static boolean mkdir(String dir) {
        File d = new File(dir);
        // Also true when the directory already existed, a case in which mkdirs by itself returns
        // false.
        return d.isDirectory() || d.mkdirs();
    }

    public static boolean removeFile(String fileName) {
        return fileName != null && new File(fileName).delete();
    }

    /**
     * Deletes the directory with everything in it; links are removed, not followed.
     */
    public static void removeDir(String dir) {
        if (dir != null) {
            delete(new File(dir));
        }
    }

    private static void delete(File f) {
        // The symlink test stops the recursion from entering a linked directory and deleting its
        // target's contents. The link itself is removed by the delete below.
        if (f.isDirectory() && !java.nio.file.Files.isSymbolicLink(f.toPath())) {
            File[] files = f.listFiles();
            // listFiles returns null on an I/O error, and the loop then does nothing.
            for (int i = 0; files != null && i < files.length; i++) {
                delete(files[i]);
            }
        }
        // Children are removed first because File.delete only removes empty directories. Its false
        // result is ignored.
        f.delete();
    }

    /*------------------------------ the phone ------------------------------*/

    private static String setting(String name) {
        // Any exception during the lookup is swallowed, and the setting then reads as "".
        try {
            if (SystemManager.getPropertyManager().propertyExists(name)) {
                Property p = SystemManager.getPropertyManager().getProperty(name);
                if (p != null && p.toString() != null) {
                    return p.toString().trim();
                }
            }
        } catch (Exception e) {
            // an absent setting reads as empty
        }
        return "";
    }

    public static String getFwVersion() {
        return setting("device.settings.loadid");
    }

    public static String getPhoneModel() {
        return setting("device.settings.modelnumber");
    }

    public static String getUserId() {
        return setting("device.settings.config.userid");
    }

    public static String getDeviceName() {
        return setting("device.settings.network.hostname");
    }

    public static String getSerialNo() {
        return setting("device.settings.serialnumber");
    }

    public static String getMACAddress() {
        return setting("device.settings.network.macaddress");
    }

    /**
     * "http://&lt;address&gt;/", with NO_IP_ADDRESS in place of an address the phone lacks.
     */
    public static String getPhoneWebPage() {
        String ip = setting("device.settings.network.activeipaddress");
        if (ip.length() == 0 || ip.equals("0.0.0.0")) {
            ip = setting("device.settings.network.hostipaddress");
        }
        if (ip.length() == 0 || ip.equals("0.0.0.0")) {
            ip = NO_IP_ADDRESS;
        } else if (ip.indexOf(':') >= 0) {
            // A colon marks an IPv6 literal, which has to be wrapped in brackets to be a URL host.
            ip = "[" + ip + "]";
        }
        return "http://" + ip + "/";
    }

    /**
     * Where reports are uploaded; "" when none is configured.
     */
    public static String getCustSupportDest() {
        return setting("device.settings.config.prt.uploadurl");
    }

    /**
     * True when the phone is registered off premises (Edge, MRA or Huron): the report then goes
     * to the configured URL with its form fields rather than to the call manager.
     */
    public static boolean offPrem() {
        int mode = DeviceAccessModeProperty.getMode();
        return mode == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_EDGE
                || mode == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_MRA
                || mode == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_HURON;
    }

    /**
     * The power source named in the collected show output ("Power source" or "Power Source"
     * line), "unknown" when it names none.
     */
    public static String getPowerSourceFromFile(String fileName) {
        if (fileName == null || !new File(fileName).isFile()) {
            return "unknown";
        }
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(fileName));
            String line;
            while ((line = r.readLine()) != null) {
                String l = line.trim();
                // A case-insensitive prefix match covers both spellings, and Locale.ROOT keeps the
                // lowercasing independent of the device locale. The first matching line wins.
                if (l.toLowerCase(Locale.ROOT).startsWith("power source")) {
                    int colon = l.indexOf(':');
                    // Returns the trimmed text after the first colon, or the whole line when there
                    // is no colon; "Power source: PoE" gives "PoE".
                    return colon < 0 ? l : l.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            // unknown
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        return "unknown";
    }

    public static String getActiveStreamAll() {
        // Quiet and chopped, with no file; the stream table goes only to the caller.
        return runDebugCommand("show stream all", true, 0, null, false, true);
    }

    public static String getThousandEyesInfo() {
        return "ThousandEyes status: " + ThousandEyesDBusHelper.queryStatus() + "\n";
    }

    /**
     * The reported date, "MM/dd/yyyy"; month is 0-based.
     */
    public static String formatDateStrUS(int year, int month, int day, int hour, int minute) {
        // Month 0 is January, so a month of 1 is formatted as "02".
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(toCalendar(year, month, day, hour, minute).getTime());
    }

    /**
     * The reported time, "hh:mm a"; month is 0-based.
     */
    public static String formatTimeStrUS(int year, int month, int day, int hour, int minute) {
        // An hour of 14 with minute 30 gives "02:30 PM", because hour is read on the 24-hour
        // clock.
        return new SimpleDateFormat("hh:mm a", Locale.US).format(toCalendar(year, month, day, hour, minute).getTime());
    }

    private static Calendar toCalendar(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, which set() would otherwise leave from the
        // current time. set() puts hour into the 24-hour HOUR_OF_DAY field.
        c.clear();
        c.set(year, month, day, hour, minute);
        return c;
    }

    /*------------------------------ web access ------------------------------*/

    private static boolean isWebAccessOn() {
        String v = setting(WEB_ACCESS_PROPERTY);
        // Access counts as on only when the text is "1" or "true" in any case; anything else,
        // including an absent setting, counts as off.
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /**
     * True when web access is off, so it must be turned on for the report to be fetched.
     */
    public static boolean forceToEnableWebServer() {
        // Also true when the setting is absent or unreadable, since that reads as off.
        return !isWebAccessOn();
    }

    /**
     * Turns web access on, remembering the setting it had, so the report can be fetched from the
     * phone's web page.
     */
    public static synchronized void forceToWebAccessAfterPRTUploadFailed() {
        // Only the first call records the original value. A repeat call before restoreWebAccess
        // keeps it, so the forced-on value is never recorded as the original.
        if (webAccessBefore == null) {
            webAccessBefore = Boolean.valueOf(isWebAccessOn());
        }
        // Nothing is committed when the setting does not exist, although webAccessBefore has
        // already been recorded above.
        if (!isWebAccessOn() && SystemManager.getPropertyManager().propertyExists(WEB_ACCESS_PROPERTY)) {
            PropertyHelper.commitBooleanProperty(WEB_ACCESS_PROPERTY, true);
            notice("[forceToWebAccessAfterPRTUploadFailed] web access turned on for the report");
        }
    }

    /**
     * After WEB_ACCESS_AFTER_PRT_MS the web access setting goes back to what it was.
     */
    public static synchronized void startPRTTimer() {
        if (webAccessTimer != null) {
            // Cancelling drops the previous pending restore, so each call restarts the full
            // WEB_ACCESS_AFTER_PRT_MS window.
            webAccessTimer.cancel();
        }
        webAccessTimer = new Timer("PRTWebAccess", true);
        webAccessTimer.schedule(new TimerTask() {
            // Runs on the timer thread. restoreWebAccess takes the class lock, so it cannot
            // interleave with a force or start call.
            public void run() {
                restoreWebAccess();
            }
        }, WEB_ACCESS_AFTER_PRT_MS);
    }

    static synchronized void restoreWebAccess() {
        if (webAccessBefore != null) {
            // Access is switched off only if it was off before it was forced; if it was already
            // on, nothing is committed.
            if (!webAccessBefore.booleanValue()
                    && SystemManager.getPropertyManager().propertyExists(WEB_ACCESS_PROPERTY)) {
                PropertyHelper.commitBooleanProperty(WEB_ACCESS_PROPERTY, false);
                notice("[restoreWebAccess] web access turned off again");
            }
            // Cleared so that the next forced enable records the setting afresh.
            webAccessBefore = null;
        }
        webAccessTimer = null;
    }

    /*------------------------------ trace ------------------------------*/

    public static void debug(String msg) {
        // checkLevel returns true only after isInited has found traceInterface, so the call below
        // never runs while traceInterface is still null; the same holds in each helper here.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            // Passes "?" as the method name; the two-argument form below passes the caller's step
            // name instead.
            TraceDefaults.traceInterface.debug("PrtUtil", "?", msg);
        }
    }

    /**
     * Debug trace naming the step it comes from.
     */
    public static void debug(String method, String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("PrtUtil", method, msg);
        }
    }

    public static void notice(String msg) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice("PrtUtil", "?", msg);
        }
    }

    public static void warn(String msg) {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn("PrtUtil", "?", msg);
        }
    }

    public static void error(String msg) {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error("PrtUtil", "?", msg);
        }
    }
}
