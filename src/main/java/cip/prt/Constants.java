/*
 * Path strings shared by the report code. The working and archive directories are resolved on the
 * RAM file system through FileSystem.getActualPath when the class loads. The absolute device
 * directories are where logs are copied from.
 */
package cip.prt;

import cip.io.FileSystem;

/**
 * Paths of the problem report. The report is assembled under the RAM file system; the sources are
 * the device's own log locations. Directories end with a separator, since the callers append
 * file names to them.
 */
final class Constants {
    private Constants() { }

    /**
     * Scratch directory of a report, removed whole when the report is done; it must not hold the
     * archive, which is uploaded after that.
     */
    static final String PRT_DATA_DIR = FileSystem.getActualPath(FileSystem.RAM_FILESYSTEM + "prt-data");

    /** Everything packed into the archive, and the archive itself. */
    static final String DST_DIR_PRT_TAR_FILE = FileSystem.getActualPath(FileSystem.RAM_FILESYSTEM + "prt") + "/";
    /**
     * Subdirectories of the archive root. Each one keeps the root's trailing separator and adds
     * its own, for example DST_DIR_PRT_TAR_FILE + "kem/".
     */
    static final String PRT_DATA_LOGSAVE_DIR = DST_DIR_PRT_TAR_FILE + "logsave/";
    static final String DST_DIR_BACKTRACE_IN_PRT_FILE = DST_DIR_PRT_TAR_FILE + "backtraces/";
    static final String DST_DIR_KEM_PRT = DST_DIR_PRT_TAR_FILE + "kem/";
    static final String DST_DIR_MINIUPG_PRT = DST_DIR_PRT_TAR_FILE + "miniupg/";
    static final String DST_DIR_MAIN_LOG_IN_PRT_FILE = DST_DIR_PRT_TAR_FILE + "mainlogs/";
    static final String PRT_SUBORDINATE_DIR = DST_DIR_PRT_TAR_FILE + "subordinate/";

    /** Log sources on the device. */
    static final String SRC_DIR_LASTIMAGE_LOG = "/cisco/logsave/lastimage";
    /**
     * These sources have no trailing separator, unlike the destinations above, so one must be
     * added before a file name.
     */
    static final String SRC_DIR_LASTHOUR_LOG = "/cisco/logsave/lasthour";
    static final String SRC_DIR_CRASH_LOG = "/cisco/logsave/crash";
    static final String SRC_DIR_MAIN_LOG = "/cisco/logsave/main";
    static final String SRC_DIR_THOUSANDEYES_LOG = "/usr/local/thousandeyes/log";
}
