/*
 * Collects a phone problem report into a gzip tar archive on a worker thread and, when a
 * destination is set, uploads it, driving a shared state property that the same object listens to.
 * A caller builds an instance with the user's date, time and description, then calls a grab
 * method, which refuses while the static doing flag is set and otherwise starts run on this
 * thread. run calls collectPRTData, which writes description, log and command output files into
 * one working directory, links or copies saved logs, waits up to a minute for a subordinate
 * report, packs everything with tar and deletes the intermediate files. run then uploads over HTTP
 * or skips upload, and states written to the property reach propertyChanged, which can turn states
 * 2, 3, 5, 6 and 7 into an alert through reportCompleted.
 */
package cip.prt;

import cip.accessories.kem.JniNativeKEMApi;
import cip.alert.AlertUI;
import cip.app.Feature;
import cip.base.HeadsetHelper;
import cip.callui.CallUi;
import cip.callui.IncomingCallListModel;
import cip.callui.IncomingCallModel;
import cip.cfg.ConfigFileHandler;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.SipConfig;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.edge.DeviceAccessModeProperty;
import cip.edge.EdgeUtilities;
import cip.go4.Features;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.NativePortInfoProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.sys.SystemManager;
import cip.util.Condition;
import cip.util.TimeFormat;
import cip.vpn.VpnServiceability;
import cip.webdiag.NetConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ProblemReportingTool extends Thread
implements IPropertyListener {
    /**
     * Shared by all instances: set by a grab method and cleared on each return path of run, so
     * while one report is in progress every grab call, on any instance, returns false.
     */
    protected static boolean doing = false;

    /**
     * Report time from the user; mMonth is kept zero-based, and all five are passed to the date
     * and time formatters in collectDescriptionInfo.
     */
    protected int mYear, mMonth, mDay, mHour, mMinute;

    protected String problemDescription;
    /**
     * Extra request text. When non-null it is written to a temporary JSON file and sent as the
     * prtResponse upload part, and if it contains NOUPLOAD in any letter case, run skips the
     * upload.
     */
    private String adminReq;

    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    static final int DEBUGSH_DIALOG_ID = 2;
    static final int PROGRESS_DIALOG_ID = 3;
    static final int HTTP_PROG_DIALOG_ID = 4;

    /**
     * Upload URL used when access mode is 3, the one mode in which canUploadPRT allows upload
     * without a configured destination.
     */
    static final String HURON_DUMMY_UPLOAD_URL = "dummyUrl";

    /**
     * isOutOfBox treats the phone as out of box only while this file is absent and no config file
     * is in flash.
     */
    public static final String FACTORY_RESET_FILE  = "/usr/local/reset.txt";
    public static final String OOB_FILE = "/usr/local/oob.txt";

    private File fPrtDir;
    private File prtArchiveFile;

    /**
     * Archive name, fixed once in initProblemReportingTool; the fp-prefixed fields below hold
     * absolute paths built in makePrtFilenames, which must run before any collect step uses them.
     */
    protected String fileNameCompressed;
    protected String fileNameDescription;
    protected String fileNameLogcat;
    protected String fileNameResetStatuscat;
    protected String fileNameDebugsh;
    protected String fileNameThousandEyes;
    protected String fileNameWebexServiceStatus;
    protected String fileNameSubordinatePrt;
    protected String fpFileNameCompressed;
    protected String fpFileNameDescription;
    protected String fpFileNameLogcat;
    protected String fpFileNameResetStatuscat;
    protected String fpFileNameDebugsh;
    protected String fpFileNameConfig;
    protected String fpFileNameThousandEyes;
    protected String fpFileNameWebexServiceStatus;
    private String fpFileNameSubordinatePrt;
    /**
     * Filled by collectDescriptionInfo and later sent as the username, devicename and serialno
     * upload parameters, so collection must come before uploadPRT.
     */
    String prtUserID;
    String prtDeviceName;
    String prtSerialNo;
    protected String prtName = "";
    /**
     * One writer shared by openLogFileToSave, saveCurrentLog and closeLogFileToSave, so only one
     * file can be open through it at a time.
     */
    private BufferedWriter writer = null;
    String phoneOnlyFileName = "";

    /**
     * Milliseconds spent collecting and uploading, logged at the end of each; run resets
     * uploadingTimeUsed to 0, so it stays 0 when uploadPRT returns before its timing code.
     */
    protected long collectingTimeUsed;
    long uploadingTimeUsed;

    /**
     * Optional caller-supplied holder; uploadPRT copies the HTTP code and result text into it
     * after an HTTP upload attempt.
     */
    PRTHttpResults httpResults;

    /**
     * The state property this instance listens to; reportCompleted detaches the listener and
     * clears this field, so later state changes no longer reach propertyChanged.
     */
    PRTStateProperty prtStateProperty;

    /**
     * Static link to a subordinate device's report source; when set during collection, a
     * subordinate archive is requested and awaited. remotePrtReady is the condition signalled when
     * that archive arrives or the link is dropped mid-collection.
     */
    private static RemotePrtIF remoteProxy = null;
    private static Condition remotePrtReady = new Condition(true);

    /**
     * Only this constructor stores adminReq; the other two set it to null, so only reports built
     * here can send a prtResponse part or skip upload by NOUPLOAD.
     */
    public ProblemReportingTool(int year, int month, int day, int hour, int minute, String description, String adminReq) {
        initProblemReportingTool(year, month, day, hour, minute, description);
        httpResults = null;
        this.adminReq = adminReq;
    }

    public ProblemReportingTool(int year, int month, int day, int hour, int minute, String description) {
        initProblemReportingTool(year, month, day, hour, minute, description);
        httpResults = null;
        this.adminReq = null;
    }

    /**
     * Takes a results holder that uploadPRT fills after an HTTP upload attempt.
     */
    public ProblemReportingTool(int year, int month, int day, int hour, int minute, String description, PRTHttpResults httpResults) {
        initProblemReportingTool(year, month, day, hour, minute, description);
        this.httpResults = httpResults;
        this.adminReq = null;
    }

    /**
     * Month arrives 1-based and is stored 0-based: month 3 becomes mMonth 2. A month of 0 or less
     * leaves mMonth unchanged, 0 on a new object.
     */
    protected void initProblemReportingTool(int year, int month, int day, int hour, int minute, String description) {
        mYear = year;
        if (month > 0) {
            mMonth = month - 1;
        }
        mDay = day;
        mHour = hour;
        mMinute = minute;
        problemDescription = description;

        // The archive name is fixed here, at construction, and published as
        // device.prt.last.file.name, so getCollectedFile and getWebPageLink work before
        // collection. Its shape is prt-, an eight-digit date, a dash, a six-digit time, a dash,
        // the MAC address and .tar.gz.
        String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        fileNameCompressed = "prt-" + timestamp + "-" + getMacAddress() + ".tar.gz";
        PropertyHelper.commitStringProperty("device.prt.last.file.name",fileNameCompressed);

        // The state property is created with state 0 when absent, so the cast lookup below has an
        // object to fetch; this instance then listens to every later state change until
        // reportCompleted.
        if (!Property.propertyExists("device.settings.config.prt.state")) {
            PRTStateProperty.setState(0);
        }
        prtStateProperty = (PRTStateProperty) Property.getProperty("device.settings.config.prt.state");
        prtStateProperty.addListener(this);
    }

    /**
     * Returns the archive file name only, without its directory.
     */
    public String getCollectedFile() {
        return fileNameCompressed;
    }

    public static boolean checkPRTDoing() {
        return doing;
    }

    /**
     * Checking doing and starting the thread happen under this instance's lock. A Thread can be
     * started only once, so each new request needs a new instance; calling start again on a
     * finished instance throws IllegalThreadStateException.
     */
    public synchronized boolean grabPRTRequest() {
        if (doing) {
            PrtUtil.notice("[grabPRTRequest] Another PRT request in progress, ignoring additional request until its complete.");
            return false;
        }

        PrtUtil.notice("[grabPRTRequest] Start processing PRT request.");
        doing = true;
        this.start();

        return true;
    }

    /**
     * Same steps as grabPRTRequest, with its own log tag.
     */
    public synchronized boolean grabPRTRequestFromWebPage() {
        if (doing) {
            // reject the PRT request from webpage
            PrtUtil.notice("[grabPRTRequestFromWebPage] Another PRT request in progress, ignoring additional request until its complete.");
            return false;
        }

        PrtUtil.notice("[grabPRTRequestFromWebPage] Start processing PRT request.");
        doing = true;
        this.start();

        return true;
    }

    /**
     * The link is the phone web page base followed by FS/ and the archive name; reportCompleted
     * checks it for the <phone_ip_address> marker to choose its message.
     */
    public String getWebPageLink() {
        String baseUrl = PrtUtil.getPhoneWebPage();

        return baseUrl + "FS/" + getCollectedFile();
    }

    /**
     * Creates the working directories, then names each intermediate file from a fresh timestamp,
     * which can differ from the stamp in the archive name taken at construction.
     */
    protected void makePrtFilenames() {
        PrtUtil.mkdir(Constants.DST_DIR_PRT_TAR_FILE);
        PrtUtil.mkdir(Constants.PRT_DATA_LOGSAVE_DIR);
        PrtUtil.mkdir(Constants.DST_DIR_BACKTRACE_IN_PRT_FILE);
        PrtUtil.mkdir(Constants.DST_DIR_KEM_PRT);
        PrtUtil.mkdir(Constants.DST_DIR_MINIUPG_PRT);

        String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        fileNameDescription = "description-" +timestamp+ ".log";
        fileNameLogcat = "logcat-" + timestamp + ".log";
        fileNameResetStatuscat = "resetstatus-"+ timestamp + ".log";
        fileNameDebugsh = "show-output-" + timestamp + ".log";
        fileNameThousandEyes = "te-agent-" + timestamp + ".log";
        fileNameWebexServiceStatus = "webex-service-status-" + timestamp + ".json";

        fPrtDir = new File(Constants.DST_DIR_PRT_TAR_FILE);
        prtArchiveFile = new File(fPrtDir, fileNameCompressed);
        PrtUtil.debug("[makePrtFilenames] PRT files dir: "+ fPrtDir.getAbsolutePath());
        PrtUtil.debug("[makePrtFilenames] PRT tar file: " + prtArchiveFile.getAbsolutePath());

        fpFileNameCompressed = prtArchiveFile.getAbsolutePath();

        fpFileNameDescription = new File(fPrtDir, fileNameDescription).getAbsolutePath();
        fpFileNameLogcat = new File(fPrtDir, fileNameLogcat).getAbsolutePath();
        fpFileNameResetStatuscat = new File(fPrtDir, fileNameResetStatuscat).getAbsolutePath();
        fpFileNameDebugsh = new File(fPrtDir, fileNameDebugsh).getAbsolutePath();
        fpFileNameThousandEyes = new File(fPrtDir, fileNameThousandEyes).getAbsolutePath();
        fpFileNameWebexServiceStatus = new File(fPrtDir, fileNameWebexServiceStatus).getAbsolutePath();
        PrtUtil.debug("[makePrtFilenames] PRT log file: " + fpFileNameLogcat+ "\n");
        PrtUtil.debug("[makePrtFilenames] PRT reset status file: " + fpFileNameResetStatuscat+ "\n");
        PrtUtil.debug("[makePrtFilenames] PRT description file: " + fpFileNameDescription+"\n");
        PrtUtil.debug("[makePrtFilenames] PRT debugsh output file: " + fpFileNameDebugsh + "\n");
        PrtUtil.debug("[makePrtFilenames] PRT thousandeyes file: " + fpFileNameThousandEyes + "\n");
        PrtUtil.debug("[makePrtFilenames] PRT webex service status file: " + fpFileNameWebexServiceStatus + "\n");

        // the file contains the config of phone.
        String configFileName = getMacAddress() + ".cnf.xml";
        // Built by plain concatenation, as copyConfigFile builds its copy path, so both rely on
        // DST_DIR_PRT_TAR_FILE ending with a separator; removeTempFiles deletes the copy only when
        // both produce the same name.
        fpFileNameConfig = Constants.DST_DIR_PRT_TAR_FILE + configFileName;

        // Subordinate names are set only when a proxy exists at this moment; otherwise
        // fpFileNameSubordinatePrt keeps its earlier value, null on a new object.
        if (remoteProxy != null) {
            // create directory to store subordinate's PRT
            PrtUtil.mkdir(Constants.PRT_SUBORDINATE_DIR);

            // receive subordinates logs and store as fileNameSubordinatePrt
            fileNameSubordinatePrt = "subordinate-prt-" + timestamp + ".tar.gz";
            fpFileNameSubordinatePrt = new File(Constants.PRT_SUBORDINATE_DIR, fileNameSubordinatePrt).getAbsolutePath();
            PrtUtil.debug("[makePrtFilenames] subordinate PRT: " + fpFileNameSubordinatePrt + "\n");
        }
    }

    /**
     * Opens in append mode with a 2048-char buffer. On IOException only the trace is printed and
     * writer is not replaced, so saveCurrentLog then writes through whatever writer was held, or
     * writes nothing when it is null.
     */
    protected void openLogFileToSave(String fileName) {
        if (fileName == null) {
            return;
        }
        PrtUtil.debug("openLogFileToSave " + fileName);
        try {
            writer = new BufferedWriter(new FileWriter(fileName, true), 2048);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name is only null-checked; text goes to whichever file openLogFileToSave opened.
     * Each call writes the text followed by the platform line separator, and nothing reaches disk
     * until the buffer fills or closeLogFileToSave runs.
     */
    protected void saveCurrentLog(String fileName, String logging) {
        if (fileName == null) {
            return;
        }
        if (logging == null) {
            return;
        }
        try {
            PrtUtil.debug("[saveCurrentLog] writing line: " + logging);
            if (writer != null) {
                writer.write(logging, 0, logging.length());
                writer.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing flushes the buffered text; writer is set to null only after a successful close, and
     * a failed close is ignored.
     */
    protected void closeLogFileToSave(String fileName) {
        if (fileName == null) {
            return;
        }
        if (writer != null) {
            try {
                writer.close();
                writer = null;
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * Runs after makePrtPackage, so the intermediate files are already inside the archive; the
     * archive itself is not removed here.
     */
    protected void removeTempFiles() {
        PrtUtil.debug("[removeTempFiles] enter");
        PrtUtil.removeFile(fpFileNameDescription);
        PrtUtil.removeFile(fpFileNameDebugsh);
        PrtUtil.removeFile(fpFileNameLogcat);
        PrtUtil.removeFile(fpFileNameResetStatuscat);
        PrtUtil.removeFile(fpFileNameConfig);
        PrtUtil.removeFile(fpFileNameThousandEyes);
        PrtUtil.removeFile(fpFileNameWebexServiceStatus);
        PrtUtil.runDebugCommand("rm -rf " + Constants.PRT_DATA_DIR, false, 0, null, false);
        // The subordinate, accessory and miniupg directories are removed whether or not this run
        // used them.
        PrtUtil.removeDir(Constants.PRT_SUBORDINATE_DIR);
        PrtUtil.removeDir(Constants.DST_DIR_KEM_PRT);
        PrtUtil.removeDir(Constants.DST_DIR_MINIUPG_PRT);
    }

    /**
     * Chooses the native upload from PrtUtil.offPrem: true selects sendFileWithParams, false
     * selects uploadFileWithCucm.
     */
    public PRTHttpResults httpUpload(String targetURL, String fileName, String userId, String deviceName, String serialNo) {
        boolean useCustomOrCucm = PrtUtil.offPrem();
        return doEdgeHttpUpload(targetURL, fileName, userId, deviceName, serialNo, useCustomOrCucm);
    }

    public PRTHttpResults doEdgeHttpUpload(String targetURL, String fileName, String userId, String deviceName, String serialNo, boolean useCustomOrCucm) {
        PrtUtil.debug("in doEdgeHttpUpload");

        // Argument layout for the native call: the URL first, then name/value pairs, with prt_file
        // always last. For example: [url, devicename, D, serialno, S, username, U, prt_file,
        // path]. When adminReq is set, prtResponse and a temp file path come before prt_file.
        ArrayList<String> list = new ArrayList<String>();

        list.add(targetURL);
        list.add("devicename"); list.add(deviceName);
        list.add("serialno"); list.add(serialNo);
        list.add("username"); list.add(userId);

        if (adminReq != null) {
            list.add("prtResponse");
            BufferedWriter bw = null;
            // A millisecond timestamp keeps each temp JSON name distinct; the path is added to the
            // list only after the text is written.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
            String filePath = "/tmp/HuronAdminReq.json-" + sdf.format(new Date());
            try {
                File file = new File(filePath);
                bw = new BufferedWriter(new FileWriter(file));
                bw.write(adminReq);
                list.add(filePath);
                bw.close();
            } catch (IOException e) {
                PrtUtil.debug("doEdgeHttpUpload Got IO exception ");
                e.printStackTrace();
                return new PRTHttpResults();
            }
        }

        list.add("prt_file"); list.add(fileName);

        String[] paramString = (String[])list.toArray(new String[0]);

        PRTHttpResults httpResults = null;
        String resultString = null;
        int httpResponseCode = 0;

            if (useCustomOrCucm) {
                httpResults = NativePRT.sendFileWithParams(paramString);
            }
            else {
                httpResults = NativePRT.uploadFileWithCucm(paramString);
            }
            // Any code other than 200 is logged as a warning; the results object is returned
            // either way, and callers judge success by comparing its code with 200.
            httpResponseCode = httpResults.getHttpRc();
            resultString = httpResults.getHttpResult();

            PrtUtil.debug("after calling prtJniSendFileWithParams, rc= " + httpResponseCode);
            PrtUtil.debug("   result string: " + resultString);

            if (httpResponseCode != 200){
                PrtUtil.warn("error, doEdgeHttpUpload, getHttpResult() returned: " + httpResponseCode);
                PrtUtil.warn("       doEdgeHttpUpload, getHttpResult() returned: " + ">>>" + "<<<");
            }
            else {
                PrtUtil.debug("doEdgeHttpUpload: HTTP OK received");
            }

        return httpResults;
    }

    /**
     * State flow: 0, then collectPRTData moves it through 1 to 3. With upload allowed, a missing
     * or empty archive or an unready network gives state 5, a NOUPLOAD request reports the report
     * as collected directly, and otherwise uploadPRT runs. With upload disabled, state 3 is
     * written again, which propertyChanged turns into the collected alert.
     */
    public void run () {
        PrtUtil.notice("[createReport] enter");
        String tarfile = null;

        if (!DeviceNetworkCapabilities.supportPRT()) {
            PrtUtil.debug("[createReport] does not support PRT on this phone model");
            doing = false;
            return;
        }

        setPrtState(0);
        tarfile = collectPRTData();

        uploadingTimeUsed = 0;
        if (canUploadPRT() == true) {
            if (tarfile == null || tarfile.length() <= 0 || !new File(tarfile).exists()  || !IpStacksStateProperty.isNetWorkReady()) {
                setPrtState(5);
            }
            else {
                // PRT is uploaded in the background
                if (adminReq != null && adminReq.toUpperCase().indexOf("NOUPLOAD") >= 0) {
                    PrtUtil.notice("[createReport] 'noupload' requested by debugsh");
                    reportCompleted(3, getCollectedFile(), getWebPageLink());
                } else {
                    uploadPRT(tarfile);
                }
            }

            doing = false;
        } 
        else {
            doing = false;
            PRTStateProperty.setState(3);
        }

        PrtUtil.debug("[createReport] exit");
    }

    /**
     * Examples: access mode 3 with no destination returns true, any other mode with a null or
     * empty destination returns false, and a non-empty destination returns true in every mode.
     */
    public static boolean canUploadPRT() {
        boolean upload_not_enabled = false;
        String ru = PrtUtil.getCustSupportDest();
        // Upload is off when no destination is configured, null or empty alike, except in access
        // mode 3, which uploads to its own URL.
        if (DeviceAccessModeProperty.getMode() != 3 && (ru == null || ru.length() <= 0)) {
            upload_not_enabled = true;
        }
        return !upload_not_enabled;
    }

    /**
     * The working directory is removed first, so leftovers from an earlier run cannot enter the
     * new archive through the tar wildcard in makePrtPackage. State 1 at the start and state 3
     * after packaging bracket the collection.
     */
    protected String collectPRTData() {
        PrtUtil.debug("[collectPRTData] enter");
        long start = System.currentTimeMillis();
        String prtTarFile = null;
        collectingTimeUsed = 0;
        setPrtState(1);

        // remove the previous residual temp files.
        PrtUtil.removeDir(Constants.DST_DIR_PRT_TAR_FILE);

        makePrtFilenames();

        // The subordinate is asked to start before local collection, so both collect at the same
        // time; remotePrtReady later hands its archive to this instance.
        if (remoteProxy != null) {
            PrtUtil.debug("[collectPRTData] notify subordinate to collect prt data");
            remoteProxy.setLocalProxy(this);
            remoteProxy.requestPrt();
        }

        PrtUtil.debug("[collectPRTData] step 1. collecting the output of description");

        collectDescriptionInfo();

        PrtUtil.debug("[collectPRTData] step 2. collecting the output of Logcat");

        collectLogcatInfo();

        PrtUtil.debug("[collectPRTData] step 3. collecting the output of Resetstatus");

        collectResetstatusInfo();

        PrtUtil.debug("[collectPRTData] step 4. collecting the output of some \"show xxx\" debugsh");

        collectShowoutputInfo();

        PrtUtil.debug("[collectPRTData] step 5  make soft link.");

        linkHistoricInfo();

        PrtUtil.debug("[collectPRTData] step 6  collect archived main logs");

        collectArchivedMainLogs();

        PrtUtil.debug("[collectPRTData] step 7 get KEM PRT file");

        collectKEMPRT();

        PrtUtil.debug("[collectPRTData] step 8 copy config file");

        copyConfigFile();

        PrtUtil.debug("[collectPRTData] step 9 get miniupg file");

        copyMiniupgFiles();

        // Waits only when the subordinate archive has not yet arrived. After 60000 ms (60 s)
        // collection goes on without it and logs an error.
        if (remoteProxy != null) {
            PrtUtil.debug("[collectPRTData] step 8 collect remote prt");
            if (!new File(fpFileNameSubordinatePrt).exists()) {
                PrtUtil.debug("[collectPRTData] wait until remote prt ready");
                if (!remotePrtReady.waitTrue(60000)) {
                    PrtUtil.error("[collectPRTData] timeout error! Failed to collect remote prt in 60 seconds");
                }
            }
        }
        // The local link is cleared whether or not the subordinate archive arrived.
        if (remoteProxy != null) {
            remoteProxy.setLocalProxy(null);
        }

        PrtUtil.debug("[collectPRTData] step 9. collect thousandeyes log");

        collectThousandEyesLogs();

        PrtUtil.debug("[collectPRTData] step 10. collect webex service status log");

        collectWebexServiceStatusLogs();

        PrtUtil.debug("[collectPRTData] step 11. package collected files");

        // Packaging must follow every collect step and precede removeTempFiles, which deletes the
        // files the archive is built from.
        makePrtPackage();

        removeTempFiles();

        // Plain concatenation: this names the same file as fpFileNameCompressed only when
        // DST_DIR_PRT_TAR_FILE ends with a separator.
        prtName = Constants.DST_DIR_PRT_TAR_FILE + fileNameCompressed;

        setPrtState(3);

        prtTarFile = prtName;
        long end = System.currentTimeMillis();
        collectingTimeUsed = end - start;
        PrtUtil.notice("collecting time used:"+collectingTimeUsed+" ms");

        return(prtTarFile);
    }

    /**
     * Links saved log directories into the logsave directory instead of copying them; the tar h
     * option in makePrtPackage then stores the linked files' contents.
     */
    protected void linkHistoricInfo() {
        File prtTarFileDir = new File(Constants.DST_DIR_PRT_TAR_FILE);
        if (!prtTarFileDir.exists()) {
            return;
        }
        // The commands run after cd into the working directory, so a relative PRT_DATA_LOGSAVE_DIR
        // resolves there.
        String cmdStr = "cd " + Constants.DST_DIR_PRT_TAR_FILE + ";"
                                       + "ln -s " + Constants.SRC_DIR_LASTIMAGE_LOG + " " + Constants.PRT_DATA_LOGSAVE_DIR + ";"
                                       + "ln -s " + Constants.SRC_DIR_LASTHOUR_LOG + " " + Constants.PRT_DATA_LOGSAVE_DIR + ";"
                                       + "ln -s " + Constants.SRC_DIR_CRASH_LOG + " " + Constants.PRT_DATA_LOGSAVE_DIR + ";"
                                       + "ln -s " + "/usr/local/miniprt" + " " + Constants.PRT_DATA_LOGSAVE_DIR;

        PrtUtil.runDebugCommand(cmdStr, false, 0, null, false, true);
        File backtraceSrcDir;
        backtraceSrcDir = new File("/usr/local/backtraces");
        if(backtraceSrcDir.exists() && backtraceSrcDir.listFiles().length > 0) {
            cmdStr = "ln -s " + "/usr/local/backtraces" + "/* " + Constants.DST_DIR_BACKTRACE_IN_PRT_FILE;
            PrtUtil.runDebugCommand(cmdStr, false, 0, null, false, true);
        }

        backtraceSrcDir = new File("/tmp/backtraces");
        if(backtraceSrcDir.exists() && backtraceSrcDir.listFiles().length > 0) {
            cmdStr = "ln -s " + "/tmp/backtraces" + "/* " + Constants.DST_DIR_BACKTRACE_IN_PRT_FILE;
            PrtUtil.runDebugCommand(cmdStr, false, 0, null, false, true);
        }
    }

    /**
     * The shell expands * before tar creates the archive, so the archive is not in its own file
     * list. In hczf, h stores link targets instead of links, c creates, z compresses with gzip and
     * f names the output file.
     */
    protected void makePrtPackage() {
        final String cmdStr = "cd " + Constants.DST_DIR_PRT_TAR_FILE + "&&" +
                "tar hczf " + fileNameCompressed + " " + "*" ;
        PrtUtil.runDebugCommand(cmdStr, false, 0, null, false, true);

        // Mode 0644 lets every user read the archive while only the owner can write it.
        String cmdStr2 = "/bin/chmod 0644 " + fpFileNameCompressed;
        PrtUtil.runDebugCommand(cmdStr2, false, 0, null, false);

        PrtUtil.debug("[collectPRTData] create link");
        // create a link to webserver's www location
        if (new File(fpFileNameCompressed).exists()) {
            final String cmdStrLink = "rm -frv " + "/tmp/www/" + fileNameCompressed + ";" + "/bin/ls " + fpFileNameCompressed + "&&" +
                    "ln -s " +  fpFileNameCompressed + " " + "/tmp/www/";
            PrtUtil.runDebugCommand(cmdStrLink, false, 0, null, false);
        }
    }

    /**
     * The infra script gets the command output file path as its argument, so its output starts
     * that file before the show sections are added.
     */
    private void collectInfraInfo() {
        PrtUtil.debug("[collectPRTData]execute infra command by shell " + "/usr/bin/genprt_infra");
        PrtUtil.runDebugCommand("/usr/bin/genprt_infra"+" "+fpFileNameDebugsh, false, 0, null, false, true);
    }

    /**
     * Appends the saved reset record to the reset status file with cat, after PrtUtil.openFileName
     * has been called on that path.
     */
    protected void collectResetstatusInfo () {
        PrtUtil.openFileName(fpFileNameResetStatuscat);
        String resetStatuscatFile ="/cisco/logsave/resetstatus/reset.rec";
        if ((resetStatuscatFile != null) && (resetStatuscatFile.length() > 0) ) {
            final String cmdStr = "cat " + resetStatuscatFile + " >> " + fpFileNameResetStatuscat;
            PrtUtil.debug("[collectPRTData] collecting reset status files from " + "/cisco/logsave/resetstatus/reset.rec");
            PrtUtil.runDebugCommand(cmdStr, false, 0, null, false);
        }
    }

    /**
     * Collect the PRT info and the reported problem description and write
     * them into a text file which will eventually get stored as
     * "description-[timestamp].log" inside the .tar.gz file.
     */
    protected void collectDescriptionInfo() {
        PrtUtil.openFileName(fpFileNameDescription);
        StringBuffer prtDescription = new StringBuffer();
        prtDescription.append("=============================================================\n");
        prtDescription.append("PRT Info\n");
        prtDescription.append("----------------------\n");
        prtDescription.append("Format version: 3.1\n");
        prtDescription.append("Sent to: " + PrtUtil.getCustSupportDest()+ "\n");
        prtDescription.append("User reported date: " + PrtUtil.formatDateStrUS(mYear, mMonth, mDay, mHour, mMinute) + "\n");
        prtDescription.append("User reported time: " + PrtUtil.formatTimeStrUS(mYear, mMonth, mDay, mHour, mMinute) + "\n");
        prtDescription.append("Firmware version: " + PrtUtil.getFwVersion() + "\n");
        prtDescription.append("Model number: " + PrtUtil.getPhoneModel()+ "\n");
        prtDescription.append("Problem application: " + "unknown" + "\n");
        prtDescription.append("Power source: " + PrtUtil.getPowerSourceFromFile(fpFileNameDebugsh) + "\n");

        // Kept in fields as well as written into the text, for the upload parameters.
        prtUserID = PrtUtil.getUserId();
        prtDeviceName = PrtUtil.getDeviceName();
        prtSerialNo = PrtUtil.getSerialNo();
        prtDescription.append("User ID: " + prtUserID + "\n");
        prtDescription.append("Device ID: " + prtDeviceName + "\n");
        prtDescription.append("Serial Number: " +prtSerialNo + "\n");
        prtDescription.append("Phone web page: " + PrtUtil.getPhoneWebPage() + "\n");
        prtDescription.append("\n\n");
        prtDescription.append("=============================================================\n");
        prtDescription.append("Description\n");
        prtDescription.append("----------------------\n");
        prtDescription.append(problemDescription+"\n");
        prtDescription.append("\n\n");

        PrtUtil.debug("[collectPRTData] step 1. collecting PRT description data");
        PrtUtil.debug("[collectPRTData] filename >>>" + fpFileNameDescription + "<<<");

        // The whole text goes through the shared writer in one write and is flushed by the close
        // right after, before collectShowoutputInfo adds show inventory and show version output to
        // this same file.
        openLogFileToSave(fpFileNameDescription);
        saveCurrentLog(fpFileNameDescription, prtDescription.toString());
        closeLogFileToSave(fpFileNameDescription);
    }

    /**
     * Builds the command output file: infra script output first, then each show section in a fixed
     * order. show inventory and show version go to the description file instead.
     */
    protected void collectShowoutputInfo() {
        PrtUtil.openFileName(fpFileNameDebugsh);
        // send output of the infra command to fpFileNameDebugsh
        collectInfraInfo();

        ArrayList<PRTDebugCommand> cmdArray = new ArrayList<PRTDebugCommand>();
        cmdArray.add(new PRTDebugCommand("show inventory", 0));

        // Each command runs with its own delay and chopData true, and its output is saved into the
        // description file.
        for (int i = 0; i < cmdArray.size(); i++) {
            PRTDebugCommand dbgCmd = cmdArray.get(i);

            // save all collected output of show commands to fpFileNameDescription
            PrtUtil.runDebugCommand(dbgCmd.getCmd(), true, dbgCmd.getDelay(), fpFileNameDescription, true);
        }

        String showCmd = "show version";
        String result = cip.setg.TraceDefaults.getVersion();
        PrtUtil.writeFile(showCmd, fpFileNameDescription, result);

        // config
        PrtUtil.debug("[collectPRTData] collect config");
        showCmd = "show config network";
        result = NetConfig.getConfigNetworkInformation();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        // keep security settings for all devices
        showCmd = "show config security";
        result = cip.setg.TraceDefaults.getSecurityDump();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        // keep the power-save settings
        showCmd = "show config power-save";
        result = cip.setg.TraceDefaults.getPowerSaveDump();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        // sip
        PrtUtil.debug("[collectPRTData] collect sip");
        ArrayList<PRTDebugCommand> sipDebugCommands = new ArrayList <PRTDebugCommand>();
        sipDebugCommands.add(new PRTDebugCommand("show tech-sip", 0));
        sipDebugCommands.add(new PRTDebugCommand("show cpr-msgq", 0));
        sipDebugCommands.add(new PRTDebugCommand("show cpr-memory statistics", 0));
        executeEachCmd(sipDebugCommands, true, fpFileNameDebugsh, true);

        //register
        PrtUtil.debug("[collectPRTData] scollect regist");
        showCmd = "show jvm lastoutofservice";
        result = cip.props.TraceDefaults.getLastOutofService("");
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        // system. keep all of the information for all devices
        PrtUtil.debug("[collectPRTData] collect system");
        showCmd = "show phone-information";
        result = cip.callagent.TraceDefaults.getPhoneInfo();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show capabilities";
        result = DeviceOtherCapabilities.getCapabilities();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        ArrayList<PRTDebugCommand> cmdArray2 = new ArrayList<PRTDebugCommand>();
        cmdArray2.add(new PRTDebugCommand("show debug", 0));
        executeEachCmd(cmdArray2, true, fpFileNameDebugsh, true);

        // network
        PrtUtil.debug("[collectPRTData]collect network");
        ArrayList <PRTDebugCommand> showCastCmdList = new ArrayList <PRTDebugCommand> ();
        showCastCmdList.add(new PRTDebugCommand("show cast", 0));

        executeEachCmd(showCastCmdList, true, fpFileNameDebugsh, true);

        showCmd = "show statistics network";
        result = NativePortInfoProperty.getNetworkStatistics(5);
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show statistics access";
        result = NativePortInfoProperty.getNetworkStatistics(4);
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        // WiFi
        showCmd = "show wifi info";
        result = cip.wlan.TraceDefaults.getWiFiInfo();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        PrtUtil.debug("[collectPRTData] step 3.6  collect energy");

        // Energy Management
        showCmd = "show energy config";
        result = cip.setg.TraceDefaults.getEnergyConfig();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        // show energy status
        ArrayList <PRTDebugCommand> energySaverList = new ArrayList <PRTDebugCommand> ();
        energySaverList.add(new PRTDebugCommand("show energy status", 0));
        executeEachCmd(energySaverList, true, fpFileNameDebugsh, true);

        // media
        PrtUtil.debug("[collectPRTData]collect media");
        ArrayList<PRTDebugCommand> cmdArray3 = new ArrayList<PRTDebugCommand>();
        cmdArray3.add(new PRTDebugCommand("show stream summary", 0));
        cmdArray3.add(new PRTDebugCommand("show audio-path", 0));
        // Two more media commands are added only on models that report native video support.
        if (DeviceOtherCapabilities.supportsNativeVideo()) {
            cmdArray3.add(new PRTDebugCommand("show shutter", 0));
            cmdArray3.add(new PRTDebugCommand("show bandwidth", 0));
        }
        executeEachCmd(cmdArray3, true, fpFileNameDebugsh, true);


        showCmd = "show stream active all";
        result = PrtUtil.getActiveStreamAll();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        // ce data
        PrtUtil.debug("[collectPRTData] collect ce");
        showCmd = "show jvm ce";
        result = EdgeUtilities.getCEInfo();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        // vpn
        if (DeviceNetworkCapabilities.supportVpn()) {
            showCmd = "show vpn status";
            result = VpnServiceability.getVpnStatus();
            PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

            showCmd = "show vpn config";
            result = VpnServiceability.getVpnConfiguration();
            PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

            showCmd = "show vpn statistics";
            result = VpnServiceability.getVpnStatistics();
            PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);
        }

        // cisco headset
        PrtUtil.debug("[collectPRTData]collect cisco headset");
        // The headset command list comes from HeadsetHelper and runs the same way as the other
        // debug command lists.
        executeEachCmd(HeadsetHelper.getCiscoHeadsetPrtCmds(), true, fpFileNameDebugsh, true);

        // UI
        PrtUtil.debug("[collectPRTData]collect ui");

        showCmd = "show contacts";
        result = cip.app.TraceDefaults.getContacts();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show messages";
        result = cip.app.TraceDefaults.getMessages();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show ringtones";
        result = cip.app.TraceDefaults.getRingtones();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show running-applications";
        result = cip.app.TraceDefaults.getRunningApps();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show line all";
        result = cip.callagent.TraceDefaults.getLines("all");
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show call summary all";
        result = cip.callagent.TraceDefaults.getCalls("summary all");
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show ui header";
        result = cip.callagent.TraceDefaults.getUiHeader();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show ui window all";
        result = cip.callagent.TraceDefaults.getUiWindow();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show ui softkey all";
        result = cip.app.TraceDefaults.getSoftkeys();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show timer";
        result = cip.callagent.TraceDefaults.getTimers();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show applications";
        result = cip.app.TraceDefaults.getApplications();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "show feature all";
        result = cip.callagent.TraceDefaults.getFeature("all");
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

        showCmd = "ThousandEyes info";
        result = PrtUtil.getThousandEyesInfo();
        PrtUtil.writeFile(showCmd, fpFileNameDebugsh, result);

    }

    /**
     * The shell script does the collection and gets the log output path as its argument.
     */
    protected void collectLogcatInfo() {
        PrtUtil.openFileName(fpFileNameLogcat);

        final String cmdStr = "/usr/bin/prtutil.sh logcat " + fpFileNameLogcat;

        PrtUtil.debug("[collectPRTData] collecting log files from /var/log/messages*");
        PrtUtil.runDebugCommand(cmdStr, false, 0, null, false);
    }

    /**
     * Returns the copied path, or null when no config file is in flash. The password, user id and
     * secret tags are stripped only from the copy; no Java call here touches the source file.
     */
    private String copyConfigFile () {
        String srcConfigFile;
        String dstConfigFile;
        String copyConfigCmd;
        String cdf = null;
        if (SipConfig.configFileAvailableInFlash()) {
            srcConfigFile = SipConfig.getConfigFilePathInFlash();
            dstConfigFile = Constants.DST_DIR_PRT_TAR_FILE + PrtUtil.getMACAddress() + ".cnf.xml";
            copyConfigCmd = "cp " + srcConfigFile + " " + dstConfigFile;

            PrtUtil.debug("copyConfigFile srcConfigFile="+srcConfigFile+" dstConfigFile="+dstConfigFile+" copyConfigCmd="+copyConfigCmd);
            PrtUtil.runDebugCommand(copyConfigCmd, false, 0, null, false, true);
            ConfigFileHandler configfileHandler = new ConfigFileHandler();
            configfileHandler.RemoveXmlTagFromFile(dstConfigFile, "sshPassword");
            configfileHandler.RemoveXmlTagFromFile(dstConfigFile, "phonePassword");
            configfileHandler.RemoveXmlTagFromFile(dstConfigFile, "sshUserId");
            configfileHandler.RemoveXmlTagFromFile(dstConfigFile, "adminPassword");
            // remove the tag from the xml file as it is sensitive data
            configfileHandler.RemoveXmlTagFromFile(dstConfigFile, "smartPowerSecret");
            cdf = dstConfigFile;
        }
        return cdf;
    }

    /**
     * Copies top-level regular files, except shell scripts, from /usr/local/miniupg. The find
     * output holds one path per line; it is split on any line break and each entry is trimmed,
     * with blank lines skipped. When find prints nothing, the destination directory is removed
     * instead.
     */
    private void copyMiniupgFiles() {
        String miniupgDir = "/usr/local/miniupg";
        File dir = new File(miniupgDir);
        if (dir.exists() && dir.isDirectory()) {
            try {
                String cmd;
                cmd = "find " + miniupgDir + " -maxdepth 1 -type f ! -name \"*.sh\"";
                String output = PrtUtil.runDebugCommand(cmd, false, 0, null, false, true);
                if (output == null || output.trim().isEmpty()) {
                    PrtUtil.debug("[collectPRTData] no non-.sh files found in: " + miniupgDir);
                    PrtUtil.removeDir(Constants.DST_DIR_MINIUPG_PRT);
                    return;
                }

                String[] files = output.trim().split("\\R");
                for (String srcPath : files) {
                    srcPath = srcPath.trim();
                    if (srcPath.isEmpty()) continue;

                    File srcFile = new File(srcPath);
                    String fileName = srcFile.getName();
                    // Built by concatenation, so DST_DIR_MINIUPG_PRT must end with a separator;
                    // each file keeps its own name, and cp -f overwrites an existing copy.
                    String dstPath = Constants.DST_DIR_MINIUPG_PRT + fileName;

                    String cmdCopy = "cp -f " + srcPath + " " + dstPath;
                    PrtUtil.debug("[collectPRTData] copying: " + cmdCopy);
                    PrtUtil.runDebugCommand(cmdCopy, false, 0, null, false, true);
                }

                PrtUtil.debug("[collectPRTData] copied non-.sh files from " + miniupgDir + " to " + Constants.DST_DIR_MINIUPG_PRT);
            } catch (Exception e) {
                PrtUtil.error("[collectPRTData] IOException during file copy: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            PrtUtil.debug("[collectPRTData] miniupg directory does not exist: " + miniupgDir);
        }
    }

    /**
     * Copies every entry of the main log directory into the destination, newest first by
     * modification time. An absent source or an empty listing only logs a warning.
     */
    private void collectArchivedMainLogs() {
        PrtUtil.debug("collectArchivedMainLogs, enter");
        String prtTarFullPath = Constants.DST_DIR_MAIN_LOG_IN_PRT_FILE;
        String srcdir = Constants.SRC_DIR_MAIN_LOG;
        String dstdir = prtTarFullPath;
        PrtUtil.mkdir(dstdir);
        File srcDirObj = new File(srcdir);
        if (!srcDirObj.exists()) {
            PrtUtil.warn("collectArchivedMainLogs, srcDir not exist: "+srcdir );
            return;
        }
        File [] files = srcDirObj.listFiles();
        if (files != null) {
            // Sorting comes before the empty check. A null listing, which File.listFiles returns
            // on an I/O error or for a non-directory, is left unsorted and caught below.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        }
        if (files == null || files.length == 0) {
            PrtUtil.warn("collectArchivedMainLogs, files is null or length is 0");
            return;
        }
        PrtUtil.debug("collectArchivedMainLogs, files count: "+ files.length);
        for (int i = 0; i < files.length; i++) {
            String cmdStr = "cp " + files[i].getAbsolutePath() + " " + dstdir;
            PrtUtil.debug("collectArchivedMainLogs, cmdStr: "+ cmdStr);
            PrtUtil.runDebugCommand(cmdStr, false, 0, null, false);
        }
        PrtUtil.debug("collectArchivedMainLogs", "exit");
    }

    /**
     * Generates the accessory report only when supported. The directory is then deleted if it
     * exists and is empty; a missing directory gives a null listing and is left alone.
     */
    private void collectKEMPRT() {
        if (DeviceOtherCapabilities.supportKEM() == true) {
            JniNativeKEMApi.generatePRT(Constants.DST_DIR_KEM_PRT);
        }
        try {
            File directory = new File(Constants.DST_DIR_KEM_PRT);
            String[] files = directory.list();
            if (files != null && files.length == 0) {
               directory.delete();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins all regular files in the log directory, except .lock files, into one output file.
     * Files go oldest first by modification time, so the result reads in time order.
     */
    private void collectThousandEyesLogs() {
        try {
            File thousandEyesPath = new File(Constants.SRC_DIR_THOUSANDEYES_LOG);
            if (!thousandEyesPath.exists()) {
                PrtUtil.debug("collectThousandEyesLog", "no logs");
                return;
            }

            File [] files = thousandEyesPath.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    File file = new File(dir, name);
                    return file.isFile() && !file.getName().endsWith(".lock");
                }
            });

            if (files == null || files.length == 0) {
                PrtUtil.debug("collectThousandEyesLog", "no thousandeyes logs");
                return;
            }

            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            PrtUtil.openFileName(fpFileNameThousandEyes);
            for (int i = 0; i < files.length; i++) {
                final String cmdStr = "cat " + files[i].getAbsolutePath() + " >> " + fpFileNameThousandEyes;
                PrtUtil.runDebugCommand(cmdStr, false, 0, null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps up to two status JSON files in brackets to form one array: [ first ] when only the
     * first exists and [ first , second ] when both exist. The comma is written only when the
     * second file exists.
     */
    private void collectWebexServiceStatusLogs() {
        try {
            File servicestatusJson = new File("/usr/local/webex_service_status.json");
            File tmpStatusJson = new File("/tmp/tmp_webex_service_status.json");
            final String cmdStr = "cat " + "/usr/local/webex_service_status.json" + " >> " + fpFileNameWebexServiceStatus;
            final String tideCmdStr = "cat " + "/tmp/tmp_webex_service_status.json" + " >> " + fpFileNameWebexServiceStatus;
            PrtUtil.openFileName(fpFileNameWebexServiceStatus);
            // The single > truncates the file, so the array starts fresh; every later write
            // appends with >>.
            PrtUtil.runDebugCommand("echo [ > " + fpFileNameWebexServiceStatus, false, 0, null, false);
            if (servicestatusJson.exists()) {
                PrtUtil.debug("[collectPRTData] collecting webex status files from " + "/usr/local/webex_service_status.json");
                PrtUtil.runDebugCommand(cmdStr, false, 0, null, false);
            }
            if (tmpStatusJson.exists()) {
                PrtUtil.runDebugCommand("echo , >> " + fpFileNameWebexServiceStatus, false, 0, null, false);
                PrtUtil.debug("[collectPRTData] collecting webex status files from " + "/tmp/tmp_webex_service_status.json");
                PrtUtil.runDebugCommand(tideCmdStr, false, 0, null, false);
            }
            PrtUtil.runDebugCommand("echo ] >> " + fpFileNameWebexServiceStatus, false, 0, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // implement the debugsh part
    private void executeEachCmd(List cmdArray, boolean chopData, String dstFile, boolean saveOneCmd) {
        for (int i = 0; i < cmdArray.size(); i++) {
            PRTDebugCommand dbgCmd = (PRTDebugCommand)cmdArray.get(i);
            PrtUtil.runDebugCommand(dbgCmd.getCmd(), chopData, dbgCmd.getDelay(), dstFile, saveOneCmd);
        }
    }

    /**
     * When the phone runs IPv6 only or has no valid IPv4 stack, the upload is skipped and the
     * report is shown as collected.
     */
    private String uploadPRT(String tarfile) {
        IPAddressingModeProperty addressingModeProperty = (IPAddressingModeProperty) Property
        .getProperty("device.settings.config.ipaddressingmode");
        IpStacksStateProperty ipstackstate = (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
        if (addressingModeProperty.onlyOperateIpV6Mode() || !ipstackstate.isIPv4Valid()) {
            PrtUtil.warn("bypass PRT upload since ipv4 stack is not valid");
            reportCompleted(3, getCollectedFile(), getWebPageLink());
            return tarfile;
        }

        boolean useHttp = false;
        String postURL = null;
        long start = System.currentTimeMillis();
        if (DeviceAccessModeProperty.getMode() == 3) {
            postURL = HURON_DUMMY_UPLOAD_URL;
            useHttp = true;
        } else {
            postURL = PrtUtil.getCustSupportDest();
            if (postURL == null || postURL.length() == 0) {
                setPrtState(5);
                PrtUtil.warn("[uploadPRT] upload URL is not configured");
                return tarfile;
            } else if (postURL.startsWith("http://")) {
                useHttp = true;
            }
        }

        PrtUtil.debug("[uploadPRT] uploading " + tarfile + " to " + postURL);

        // State 4 is written only once a destination has been chosen, just before the transfer.
        setPrtState(4);

        if (useHttp) {
            PrtUtil.debug("[uploadPRT] Using HTTP");
            PrtUtil.debug("[uploadPRT]: file: " + tarfile + ", postURL: " + postURL + ", prtDeviceName:" + prtDeviceName + ", prtSerialNo:" + prtSerialNo);
            PRTHttpResults results = httpUpload(postURL, tarfile, prtUserID, prtDeviceName, prtSerialNo);
            // Copies the outcome into the holder given to the constructor, when there is one.
            if (httpResults != null){
                httpResults.setHttpRc(results.getHttpRc());
                httpResults.setHttpResult(results.getHttpResult());
            }
            // Only code 200 counts as success. It gives state 6, stores the upload time in
            // device.prt.last.uploaded.time as a date and a time separated by a space, and deletes
            // the files in /usr/local/miniprt, which were linked into the archive already sent.
            if (results.getHttpRc() == 200) {
                PrtUtil.debug("[uploadPRT] Successfully uploaded " + tarfile + " to " + postURL);
                setPrtState(6);
                StringBuffer buf = new StringBuffer();
                buf.append(TimeFormat.formatDateString(new Date(),false, true,new int[] {2, 5, 1},'/'));
                buf.append(" ").append(TimeFormat.formatTimeString(new Date(),false,true,TimeFormat.isMilitaryTime()," "));
                PropertyHelper.commitStringProperty("device.prt.last.uploaded.time",buf.toString());
                PrtUtil.debug("[uploadPRT] last uploaded time is:" + buf.toString());

                PrtUtil.debug("[uploadPRT] Deleting mini PRTs");
                PrtUtil.runDebugCommand("rm -f /usr/local/miniprt/*", false, 0, null, false);
            } else {
                PrtUtil.warn("[uploadPRT] Error: server returned: " + results +
                        "\n\nURL: " + postURL + "\n\nfile: " + tarfile);
                setPrtState(5);
            }

            PrtUtil.debug("[uploadPRT] http result: " + httpResults);
        } else {
            setPrtState(5);
            PrtUtil.warn("[uploadPRT] https is not supported");
        }
        long end = System.currentTimeMillis();
        uploadingTimeUsed = end - start;
        PrtUtil.notice("[uploadPRT] uploading time used:"+uploadingTimeUsed+" ms");

        return(tarfile);
    }

    /**
     * Dropping the link while a report is collecting signals the condition, so collectPRTData
     * stops waiting instead of running out its 60 s timeout.
     */
    public static void setRemoteProxy(RemotePrtIF proxy) {
        if (doing && remoteProxy != null && proxy == null) {
            remotePrtReady.set();
        }
        remoteProxy = proxy;
    }

    /**
     * Called with the received subordinate archive, which is moved to the path chosen in
     * makePrtFilenames. The condition is signalled even when the move fails, so the waiting
     * collector continues either way.
     */
    public void remotePrtReady(String fileName) {
        // move the received subordinate PRT to fpFileNameSubordinatePrt
        try {
            PrtUtil.notice("received remote prt: "+fileName);
            FileUtil.fileMove(fileName, fpFileNameSubordinatePrt);
        } catch (FileNotFoundException e) {
            PrtUtil.error("Failed to rename subordinate prt");
            e.printStackTrace();
        }
        remotePrtReady.set();
    }

    protected String getMacAddress() {
        return PrtUtil.getMACAddress();
    }

    protected boolean setPrtState(int state) {
        return (PRTStateProperty.setState(state));
    }

    /**
     * Closes any incoming call or incoming call list model among the call UI's children, passing
     * false to closeFeature; other child models are left alone.
     */
    private void closeIncomingCall() {
        Object[] childrenObjs = CallUi.getCallUIModel().getChildrenObjects();
        for (int i = 0; i < childrenObjs.length; i++) {
            SLComponentModel model = (SLComponentModel)childrenObjs[i];
            if (model instanceof IncomingCallModel) {
                ((IncomingCallModel) model).closeFeature(false);
            }
            else if (model instanceof IncomingCallListModel) {
                ((IncomingCallListModel) model).closeFeature(false);
            }
        }
    }

    /**
     * Maps a state to an alert title, text and type, then shows the alert. States 2 and 7 never
     * read collectedFile or prtLink, so callers pass null for them, and state 8 returns before any
     * alert. Example: state 5 with a link holding <phone_ip_address> shows the collected text with
     * type 4; otherwise it shows the upload-failed title and text with type 3.
     */
    public void reportCompleted(int result, final String collectedFile, final String prtLink) {
        int titleId = 5042;
        String title = PhraseTags.getPhraseText(titleId);
        String txt;
        int alertType = 0;

        // The listener is removed first, so state 0 written in case 7 and state 9 written when the
        // alert activates do not come back into this instance's propertyChanged.
        if (prtStateProperty != null) {
            prtStateProperty.removeListener(this);
            prtStateProperty = null;
        }

        debug("reportCompleted: result:"+result);
        switch (result) {
            case 2:
                txt = "Failed in collecting logs.";
                break;
            case 3:
                if (prtLink.contains("<phone_ip_address>")) {
                    txt = PhraseTags.PRT_COLLECTED_NOIP.toString(prtLink);
                } else {
                    txt = PhraseTags.PRT_COLLECTED.toString(prtLink);
                }
                alertType = 4;
                break;
            case 5:
                if (prtLink.contains("<phone_ip_address>")) {
                    txt = PhraseTags.PRT_COLLECTED_NOIP.toString(prtLink);
                    alertType = 4;
                } else {
                    titleId = 556;
                    title = PhraseTags.getPhraseText(titleId);
                    txt = PhraseTags.DATA_UPLOADED_FAIL.toString(prtLink);
                    alertType = 3;
                }
                break;
            case 6:
				txt = PhraseTags.DATA_UPLOADED_SUCCESSFULLY.toString(collectedFile);
				alertType = 4;
                break;
            case 7:
                titleId = 556;
                title = PhraseTags.getPhraseText(titleId);
                txt = PhraseTags.getPhraseText(5052);
                // Reset property
                PRTStateProperty.setState(0);
                break;
            case 8:
                // Don't need to display dialog
                return;
            default:
                txt = "Failed in problem reporting!";
                break;
        }

        // Non-touch devices always get alert type 0, whatever the state chose.
        if (!DeviceInputCapabilities.supportsTouch()) {
            alertType = 0;
        }

        // The alert offers only OK, closes itself on OK and sets state 9 once it is activated.
        SLAlertModel alert = new SLAlertModel (title, txt, alertType) {
            protected Feature[] getFeatures() {
                return MenuFeatureSets.okFeatureSet;
            }

            protected void featureInvoked(Feature feature,
                    int uiContext) {
                if (feature.getData().equals(cip.go4.Features.OK)) {
                    removeMe();
                }
            }

            protected void activated(int uicontext) {
                super.activated(uicontext);
                PRTStateProperty.setState(9);
            }
        };

        // Show the Alert message
        debug("reportCompleted - showing alert");
        AlertUI.getInstance().showAlert(alert);
    }

    // Know whether Phone is in OOB.
    public static boolean isOutOfBox() {
        // Any exception while checking yields false.
        boolean isOutOfBox = false;
        try {
            isOutOfBox = !new File(FileSystem.getActualPath(FACTORY_RESET_FILE)).exists()
                    && !SipConfig.configFileAvailableInFlash();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (isOutOfBox);
    }

    /**
     * Reads the current state through the static getter, not from the given object. States 1 and 4
     * are only logged. State 3 shows an alert only when upload is disabled, because otherwise run
     * goes on to upload and a later state reports the outcome. States 2, 5, 6 and 7 always report.
     * Exceptions are printed and not rethrown.
     */
    public void propertyChanged(final Property property) {
        if (property == null) {
            return;
        }
        String field = property.getName();

        try {
            if ("device.settings.config.prt.state".equals(field)) {
                PRTStateProperty prtProperty = (PRTStateProperty)property;
                int result = PRTStateProperty.getState();
                debug("ProblemReportingTool propertyChanged prt state= " + result);

                if (result == 7) {
                    debug("ProblemReportingTool debugsh is running");
                    reportCompleted(result, null, null);
                } else if (result == 1) {
                    debug("ProblemReportingTool PRT collecting");
                } else if (result == 2) {
                    debug("ProblemReportingTool PRT collecting failed");
                    reportCompleted(result, null, null);
                } else if (result == 3) {
                    final String collectedFile = getCollectedFile();
                    final String prtLink = getWebPageLink();
                    debug("ProblemReportingTool PRT collected at " + collectedFile);
                    debug("ProblemReportingTool PRT collected at webpage-link " + prtLink);

                    if (canUploadPRT() == false) {
                        reportCompleted(result, collectedFile, prtLink);

                        // Out of box, web access is opened and the timer started, the path the
                        // debug text names as download of the report from the phone.
                        if(isOutOfBox()){
                            // re-use existing mechanism for re-enable web server.
                            // start the timer task and enable the website
                            debug("ProblemReportingTool start webserver for PRT download");

                            PrtUtil.forceToWebAccessAfterPRTUploadFailed();
                            PrtUtil.startPRTTimer();
                        }
                    }
                } else if (result == 4) {
                    debug("ProblemReportingTool PRT uploading");
                } else if (result == 5) {
                    debug("ProblemReportingTool PRT uploading failed");

                    // Web access is forced on only when PrtUtil.forceToEnableWebServer returns
                    // true; the alert is shown either way.
                    if (PrtUtil.forceToEnableWebServer()) {
                        // start the timer task and enable the website
                        PrtUtil.forceToWebAccessAfterPRTUploadFailed();
                        PrtUtil.startPRTTimer();
                    }

                    // The web link lets reportCompleted choose between the no-IP collected message
                    // and the upload-failed message.
                    reportCompleted(result, getCollectedFile(), getWebPageLink());
                } else if (result == 6) {
                    debug("ProblemReportingTool PRT uploaded");
                    reportCompleted(result, getCollectedFile(), getWebPageLink());
                } else {
                    debug("ProblemReportingTool PRT unknown state:" + prtProperty.toString() );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void propertyAdded(Property property) {}

    public void propertyRemoved(Property property) {}

    /**
     * Builds the trace call only when DEBUG tracing is enabled, tagging it with this object's
     * runtime class name.
     */
    protected void debug(String s) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", s);
        }
    }
}
