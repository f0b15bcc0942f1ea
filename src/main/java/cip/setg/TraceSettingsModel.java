/*
 * Builds a three-row settings page showing the remote syslog status, the active log profile and a
 * summary of non-default debug trace flags. The remote syslog and log profile texts come from
 * ServiceAbilityConfig and are recomputed whenever one of four listened-to properties changes. The
 * trace summary merges the output of a "show debug" command with two config files. It is computed
 * once on a background thread during initialize, then every 5000 ms by a timer that activated
 * creates and deactivated cancels. defaultTraceLevels must run before update_trace_levels, because
 * the latter binary-searches the sorted default arrays.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.ServiceAbilityConfig;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;
import cip.prt.CommandExecuter;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

public final class TraceSettingsModel extends SLMenuModel implements IPropertyListener {
    /**
     * Page identifier passed to the superclass constructor.
     */
    static final String pageId = "TraceSettings";

    /**
     * The four raw properties are looked up in initialize and compared by identity in
     * propertyChanged.
     */
    private Property ipv4LogServer = null;

    private Property ipv6LogServer = null;

    private Property remoteLog = null;

    private Property logProfile = null;

    /**
     * Description text of the first menu row, written by update_remote_syslog.
     */
    private StringProperty remote_syslog;

    private BooleanProperty preserve_logs;

    private StringProperty log_profile;

    /**
     * Comma-joined trace summary for the third row, written only by update_trace_levels when a
     * source changed.
     */
    private StringProperty trace_levels;

    /**
     * Order matters: update_log_profile takes the first entry whose mask bit is set, so Telephony
     * outranks Default, and Preset is the fallback when no bit matches.
     */
    private final TraceSettingsModel.LogProfileDef[] logProfileDefs = {
            new TraceSettingsModel.LogProfileDef((short) 0x4, "Telephony"),
            new TraceSettingsModel.LogProfileDef((short) 0x1, "Default"),
            new TraceSettingsModel.LogProfileDef((short) 0x2, "Preset") };

    /**
     * Wraps the timer callback; it is created in initialize but subscribed only in activated.
     */
    private ITimerListener.Dispatcher theTimerDispatcher;

    /**
     * Null while the page is deactivated, which tells activated to subscribe again.
     */
    private ITimerListener.Proxy timerProxy;

    private Timer theTimer;

    /**
     * lastModified of the matching file at its last parse; 0 means the file was absent, which
     * forces a re-read once it appears.
     */
    private long logPpLastFileUpd = 0;

    private long trcLastFileUpd = 0;

    /**
     * Last result from each source, used to detect changes and reused as-is when a file's
     * timestamp is unchanged.
     */
    private String sipLastFlags = "";

    private String logPpLastFlags = "";

    private String trcLastFlags = "";

    /**
     * Debug-command flags treated as defaults and left out of the summary; defaultTraceLevels
     * sorts this array in place so binarySearch works.
     */
    private String[] sipccDefaults = { "gsm", "sip-state", "sip-messages", "sip-reg-state", "ccdefault", "vcm",
            "snapshot", "NONE" };

    /**
     * Sorted "logger|target" keys of the default debug entries; stays empty if the defaults file
     * is missing or has no matching lines.
     */
    private String[] logPpDefaults = {};

    private final String dbgshCommand = "show debug";

    /**
     * Marker in the command output that precedes the space-separated flag list.
     */
    private final String dbgshHeader = "debugs: ";

    private final String logPpDefaultFile = "/etc/log.properties";

    private final String logPpCfgFile = "/usr/local/log.properties";

    private final String trcCfgFile = "/usr/local/etc/trc.conf";

    /**
     * Only creates empty display properties; config lookups wait until initialize.
     */
    public TraceSettingsModel() {
        super(pageId);

        // Set title
        setTitle(PhraseTags.getPhraseText(8696));

        remote_syslog = new StringProperty("");
        preserve_logs = new BooleanProperty(true);
        trace_levels = new StringProperty("");
        log_profile = new StringProperty("");

    }

    /**
     * Starts from the phrase-773 text and replaces it only when remote logging is on and at least
     * one server passes both checks (getLogServerEnabled returns 0 and the validity lookup yields
     * a value other than ""). Example: IPv4 passes, IPv6 fails, remote log true gives "Enabled on
     * IPv4".
     */
    private void update_remote_syslog() {
        boolean ipv4enb = false;
        boolean ipv6enb = false;
        String disp = PhraseTags.getPhraseText(773);
        // The casts need initialize to have fetched both properties first; otherwise these are
        // null.
        String ipv4SrvAddr = ((StringProperty) ipv4LogServer).getValue();
        String ipv6SrvAddr = ((StringProperty) ipv6LogServer).getValue();

        if (ServiceAbilityConfig.getLogServerEnabled(ipv4SrvAddr) == 0 &&
                ServiceAbilityConfig.getipv4ValidLogServer(ipv4SrvAddr) != "")
            ipv4enb = true;

        if (ServiceAbilityConfig.getLogServerEnabled(ipv6SrvAddr) == 0 &&
                ServiceAbilityConfig.getipv6ValidLogServer(ipv6SrvAddr) != "")
            ipv6enb = true;

        if ((ipv4enb == true || ipv6enb == true) && ServiceAbilityConfig.getRemoteLog() == true) {
            if (ipv4enb == true) {
                if (ipv6enb == true)
                    disp = "Enabled on IPv4 and IPv6";
                else
                    disp = "Enabled on IPv4";
            } else
                disp = "Enabled on IPv6";
        }

        remote_syslog.setValue(disp);
    }

    /**
     * Example: profile 0x5 has bits 0x4 and 0x1 and yields "Telephony"; 0x8 matches no mask and
     * falls through to "Preset".
     */
    private void update_log_profile() {
        int logProfile = ServiceAbilityConfig.getLogProfile();

        for (int i = 0; i < logProfileDefs.length; i++) {
            if ((logProfile & logProfileDefs[i].mask) != 0) {
                log_profile.setValue(logProfileDefs[i].name);
                return;
            }
        }

        log_profile.setValue(logProfileDefs[logProfileDefs.length - 1].name);
    }

    /**
     * Reads the default properties file as "name|debug|target|DEBUG" lines and collects
     * "name|target" keys. For example, "net|debug|file|DEBUG" becomes "net|file". Lines with fewer
     * than four fields or other values are skipped. On an exception the stack trace is printed and
     * the defaults found so far are kept.
     */
    private void defaultTraceLevels() {
        java.io.File logPpDefault = null;
        String logPpDefStr = "";

        // Sorted here because update_trace_levels looks flags up with Arrays.binarySearch.
        Arrays.sort(sipccDefaults);

        try {
            logPpDefault = new java.io.File(logPpDefaultFile);

            if (logPpDefault.isFile()) {
                FileReader fs = new FileReader(logPpDefaultFile);
                BufferedReader br = new BufferedReader(fs);
                String line = null;

                while ((line = br.readLine()) != null) {
                    line = line.trim();

                    // ignore comments
                    if (line.startsWith("#"))
                        continue;

                    String values[] = StringUtil.split(line, '|');

                    if (values.length >= 4 && values[1].equals("debug") && values[3].equals("DEBUG")) {
                        if (logPpDefStr.length() == 0)
                            logPpDefStr = values[0] + "|" + values[2];
                        else
                            logPpDefStr += "," + values[0] + "|" + values[2];
                    }
                }

                br.close();

                // Replaces logPpDefaults only when at least one key was found.
                if (logPpDefStr.length() > 0) {
                    logPpDefaults = StringUtil.split(logPpDefStr, ',');
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Sorted for the same binarySearch lookup as sipccDefaults.
        if (logPpDefaults.length > 0)
            Arrays.sort(logPpDefaults);
    }

    /**
     * Gathers flags from three sources, returns true only when any of them differs from the last
     * result, and in that case rewrites trace_levels and notifies the view. It also returns false
     * when the command output lacks the header.
     */
    private boolean update_trace_levels() {
        String logPpFlags = "";
        String sipccFlags = "";
        String trcFlags = "";

        // query the current debug flags
        CommandExecuter exec = new CommandExecuter(dbgshCommand, true, 0, null);
        // run() executes on the calling thread, which is why initialize starts this method on a
        // separate thread.
        exec.run();

        String result = exec.getResult();

        int pos = result.indexOf(dbgshHeader);

        if (pos < 0)
            return false;

        pos += dbgshHeader.length();

        // get index to the end of first line
        int last = result.indexOf("\n", pos);

        // grab everything on first line
        result = result.substring(pos, last);

        // separate flags
        String flags[] = StringUtil.split(result, ' ');

        int cnt = 0;

        // Keeps at most two non-default flags; a third collapses the summary to "SIP". Example:
        // "gsm foo bar" gives "foo,bar", while "foo bar baz" gives "SIP".
        for (int i = 0; i < flags.length; i++) {
            if (Arrays.binarySearch(sipccDefaults, flags[i]) < 0) {
                if (sipccFlags.length() == 0) {
                    sipccFlags = flags[i];
                    cnt++;
                } else {
                    if (cnt < 2)
                        sipccFlags += "," + flags[i];
                    else {
                        sipccFlags = "SIP";
                        break;
                    }
                    cnt++;
                }
            }
        }

        // check log.properties change
        try {
            java.io.File logPpCfg = new java.io.File(logPpCfgFile);

            // An absent file resets the timestamp so a recreated file is parsed, and it
            // contributes "" to the summary.
            if (!logPpCfg.isFile()) {
                logPpLastFileUpd = 0;
            } else if ((logPpLastFileUpd == 0) || (logPpLastFileUpd != logPpCfg.lastModified())) {

                logPpLastFileUpd = logPpCfg.lastModified();

                FileReader fs = new FileReader(logPpCfgFile);
                BufferedReader br = new BufferedReader(fs);
                String line = null;
                cnt = 0;

                while ((line = br.readLine()) != null) {
                    line = line.trim();

                    // ignore comments
                    if (line.startsWith("#"))
                        continue;

                    String values[] = StringUtil.split(line, '|');

                    if (values.length < 4 || !values[1].equals("debug") || !values[3].equals("DEBUG"))
                        continue;

                    // Skips entries listed in the defaults file and tracks distinct logger names.
                    // Once two names are recorded, repeats of either are ignored, but a third name
                    // collapses the result to "UI". Example: a,a,b,a gives "a,b"; a,b,c gives
                    // "UI".
                    if (Arrays.binarySearch(logPpDefaults, values[0] + "|" + values[2]) < 0) {
                        if (logPpFlags.length() == 0) {
                            logPpFlags = values[0];
                            cnt = 1;
                        } else {
                            if (cnt == 1) {
                                if (!logPpFlags.equals(values[0])) {
                                    logPpFlags += "," + values[0];
                                    cnt = 2;
                                }
                            } else {
                                // The name is already one of the two listed, so nothing changes.
                                if (logPpFlags.startsWith(values[0] + ",") || logPpFlags.endsWith("," + values[0])) {
                                } else {
                                    logPpFlags = "UI";
                                    break;
                                }
                            }
                        }
                    }
                }

                br.close();
            } else
                logPpFlags = logPpLastFlags;
        } catch (Exception e) {

            e.printStackTrace();
        }

        // check the trc.conf file
        try {
            java.io.File trcCfg = new java.io.File(trcCfgFile);

            // Same timestamp caching as for log.properties.
            if (!trcCfg.isFile()) {
                trcLastFileUpd = 0;
            } else if ((trcLastFileUpd == 0) || (trcLastFileUpd != trcCfg.lastModified())) {

                trcLastFileUpd = trcCfg.lastModified();

                FileReader fs = new FileReader(trcCfgFile);
                BufferedReader br = new BufferedReader(fs);
                String line = null;
                cnt = 0;

                while ((line = br.readLine()) != null) {
                    line = line.trim();

                    // ignore comments
                    if (line.startsWith("#"))
                        continue;

                    if (line.startsWith("java"))
                        continue;

                    // Only the first space-separated token of each line counts. The first two
                    // lines are listed, and a third collapses the result to "OS"; duplicates are
                    // not merged here.
                    String values[] = StringUtil.split(line, ' ');

                    if (trcFlags.length() == 0)
                        trcFlags = values[0];
                    else {
                        if (cnt < 2)
                            trcFlags += "," + values[0];
                        else {
                            trcFlags = "OS";
                            break;
                        }
                    }

                    cnt++;
                }

                br.close();
            } else
                trcFlags = trcLastFlags;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check if anything to change
        if (sipLastFlags.equals(sipccFlags) && logPpLastFlags.equals(logPpFlags) && trcLastFlags.equals(trcFlags))
            return false;

        // Something to change, set last values to current
        sipLastFlags = sipccFlags;
        logPpLastFlags = logPpFlags;
        trcLastFlags = trcFlags;

        // Joins the non-empty parts in the order SIP, log.properties, trc.conf. Example: "foo", ""
        // and "OS" give "foo,OS".
        String overall = "";

        if (sipccFlags.length() > 0)
            overall = new String(sipccFlags);

        if (logPpFlags.length() > 0) {
            if (overall.length() > 0)
                overall += "," + logPpFlags;
            else
                overall = logPpFlags;
        }

        if (trcFlags.length() > 0) {
            if (overall.length() > 0)
                overall += "," + trcFlags;
            else
                overall = trcFlags;
        }

        trace_levels.setValue(overall);
        notifyUpdateToView();

        return true;
    }

    /**
     * The properties are fetched before update_remote_syslog casts them, and defaultTraceLevels
     * runs before the thread starts so its binary searches see sorted defaults.
     */
    @Override
    public void initialize() {

        ipv4LogServer = SystemManager.getPropertyManager().getProperty("device.setting.config.vendorconfig.logserver");
        ipv6LogServer = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.ipv6logserver");
        remoteLog = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.remoteLog");
        logProfile = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.logProfile");
        SystemManager.getPropertyManager().addListener(this, "device.setting.config.vendorconfig.logserver");
        SystemManager.getPropertyManager().addListener(this, "device.settings.config.vendorconfig.ipv6logserver");
        SystemManager.getPropertyManager().addListener(this, "device.settings.config.vendorconfig.remoteLog");
        SystemManager.getPropertyManager().addListener(this, "device.settings.config.vendorconfig.logProfile");

        update_remote_syslog();
        update_log_profile();
        defaultTraceLevels();
        // The first trace computation runs on the background thread, so createMenuItems below may
        // still read an empty trace_levels.
        Thread thr = new Thread() {

            public void run() {
                update_trace_levels();
            }

        };

        thr.start();

        theList = this.getList();
        this.removeAllElements();

        this.createMenuItems();
        setSelectedIndex(0);
        setDynamicFeatures(getFeatures());

        // When update_trace_levels reports a change it has already notified the view, so the view
        // is notified a second time here.
        ITimerListener cb = new ITimerListener() {

            public void timerFired(Timer theTimer) {
                if (update_trace_levels()) {
                    notifyUpdateToView();
                }
            }

            public void timerCanceled(Timer theTimer) {
            }
        };
        // Subscription is deferred to activated, which pairs with the unsubscribe in deactivated.
        theTimerDispatcher = new ITimerListener.Dispatcher(cb);

    }

    /**
     * Undoes initialize: removes the four listeners, clears the rows and cancels any running
     * timer.
     */
    @Override
    protected void dispose() {
        SystemManager.getPropertyManager().removeListener(this, "device.setting.config.vendorconfig.logserver");
        SystemManager.getPropertyManager().removeListener(this, "device.settings.config.vendorconfig.ipv6logserver");
        SystemManager.getPropertyManager().removeListener(this, "device.settings.config.vendorconfig.remoteLog");
        SystemManager.getPropertyManager().removeListener(this, "device.settings.config.vendorconfig.logProfile");
        this.removeAllElements();

        if (theTimer != null) {
            theTimer.cancel();
            theTimer = null;
        }
    }

    @Override
    protected void pauseMe() {
    }

    @Override
    protected void resumeMe() {
    }

    /**
     * Acts only when a proxy is subscribed. It cancels the timer and nulls both fields so the next
     * activated builds them again.
     */
    protected void deactivated() {
        if (timerProxy != null) {
            if (theTimer != null) {
                theTimer.cancel();
                theTimer = null;
            }
            getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
        }

        super.deactivated();
    }

    /**
     * The timer proxy is subscribed and the 5000 ms timer created when none exists, as after a
     * deactivation; otherwise activation only resets the timer's interval.
     */
    protected void activated(int select) {
        // The superclass runs first, then timer monitoring is restarted.
        super.activated(select);

        if (timerProxy == null)
            timerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, theTimerDispatcher);

        if (theTimer == null)
            theTimer = new Timer(timerProxy, 5000L, "logdefsMonitoring");
        else {
            theTimer.setInterval(5000L);
        }

    }

    /**
     * Create the first level Option menu in the feature
     * data model
     */
    protected void createMenuItems() {
        // j numbers the rows 0 to 2. Descriptions are the property values at the time of the call.
        int j = 0;

        theList.addLast(new StandardItemModel.Builder().index(j++)
                .label(PhraseTags.getPhraseText(8697)).description(remote_syslog.getValue()).nextPage(false)
                .rightStyle(0).build());
        theList.addLast(new StandardItemModel.Builder().index(j++)
                .label(PhraseTags.getPhraseText(8698)).description(log_profile.getValue()).nextPage(false)
                .rightStyle(0).build());
        theList.addLast(new StandardItemModel.Builder().index(j++)
                .label(PhraseTags.getPhraseText(8699)).description(trace_levels.getValue()).nextPage(false)
                .rightStyle(0).build());

    }

    public String getFilterName() {
        return "";
    }

    /**
     *  - Handle the invoked feature
     */
    protected void featureInvoked(Feature theFeature, int theCtxId) {
        cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "featureInvoked", " getSelectedIndex()= "
                + getSelectedIndex() + " theFeature= " + theFeature.getData());

        ListItemModel selectedItem = (ListItemModel) getSelectedEntry();

        // SELECT, ON and OFF all map to the default action, EXIT and BACK close the page, and any
        // other feature is deferred.
        if (theFeature.getData().equals(Features.SELECT) || theFeature.getData().equals(Features.ON)
                || theFeature.getData().equals(Features.OFF)) {
            if (selectedItem != null && selectedItem instanceof ListItemModel) {
                performDefaultAction();
            }

        } else if (theFeature.getData().equals(Features.EXIT) || theFeature.getData().equals(Features.BACK)) {
            removeMe();
        } else {
            deferFeature(theFeature, theCtxId);
        }
    }

    /**
     * - Default action for the selected entry
     */
    public void performDefaultAction() {
        // Refreshes the remote syslog text before the superclass handles the selection.
        ListItemModel selected = (ListItemModel) getSelectedEntry();

        if (selected == null) {
            return;
        }

        update_remote_syslog();
        super.performDefaultAction();
    }

    /**
     * Define the features(left and right bottom prompts)
     */
    public Feature[] getFeatures() {
        // Only a Back prompt is offered.
        Feature features[] = new Feature[1];
        features[0] = Features.createApplicationFeature(Features.BACK, 0);
        return features;
    }

    /**
     * IPv4, IPv6 and remote-log changes all feed the syslog text; a profile change feeds the
     * profile text.
     */
    public void propertyChanged(Property property) {
        if (property == ipv4LogServer || property == ipv6LogServer || property == remoteLog) {
            update_remote_syslog();
            notifyUpdateToView();
        } else if (property == logProfile) {
            update_log_profile();
            notifyUpdateToView();
        }
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    /**
     * Bit mask and display name, read directly by update_log_profile.
     */
    private class LogProfileDef {
        public short mask;
        public String name;

        public LogProfileDef(short newMask, String newName) {
            mask = newMask;
            name = newName;
        }
    }

}
