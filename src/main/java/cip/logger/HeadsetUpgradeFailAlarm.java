/*
 * Holds the details of a failed headset firmware upgrade and formats them as alarm text. The
 * reason codes double as indexes into REASON_NAMES, and mapTftpErrToAlarmDownloadFailReasons turns
 * a transfer result code into one of those codes.
 */
package cip.logger;

/**
 * The alarm raised when the firmware upgrade of a Cisco headset fails: the file, the reason and
 * the port of the headset. toString gives the alarm text.
 */
public final class HeadsetUpgradeFailAlarm
{
  /** Reasons a download fails */
  public static final int DOWNLOAD_FAIL_OTHER = 0;
  public static final int DOWNLOAD_FAIL_FILE_NOT_FOUND = 1;
  public static final int DOWNLOAD_FAIL_ACCESS_VIOLATION = 2;
  public static final int DOWNLOAD_FAIL_DISK_FULL = 3;
  public static final int DOWNLOAD_FAIL_INVALID_FILE = 4;
  /** The headset reported that installing the firmware failed */
  public static final int UPGRADE_FAIL_INSTALL = 5;

  /**
   * Entry i names reason code i, so a new reason constant needs its name added at the same
   * position.
   */
  private static final String[] REASON_NAMES = {
    "DownloadFailed", "FileNotFound", "AccessViolation", "DiskFull", "InvalidFile", "InstallFailed"
  };

  /** Ports: 1 aux, 2 usb */
  public static final int PORT_AUX = 1;
  public static final int PORT_USB = 2;

  private final String fileName;
  private final int reason;
  private final int port;

  public HeadsetUpgradeFailAlarm(String fileName, int reason, int port)
  {
    this.fileName = fileName;
    this.reason = reason;
    this.port = port;
  }

  /**
   * Maps the result code of a TFTP transfer to a download fail reason: 1 file not found,
   * 2 access violation, 3 disk full, 8 (file missing or unreadable) invalid file, anything else
   * other.
   */
  public static int mapTftpErrToAlarmDownloadFailReasons(int tftpError)
  {
    switch (tftpError)
    {
      case 1: return DOWNLOAD_FAIL_FILE_NOT_FOUND;
      case 2: return DOWNLOAD_FAIL_ACCESS_VIOLATION;
      case 3: return DOWNLOAD_FAIL_DISK_FULL;
      case 8: return DOWNLOAD_FAIL_INVALID_FILE;
      default: return DOWNLOAD_FAIL_OTHER;
    }
  }

  public String getFileName()
  {
    return fileName;
  }

  public int getPort()
  {
    return port;
  }

  public String toString()
  {
    // Example: file "fw.bin", reason 1 and port 2 give "HeadsetUpgradeFail file=fw.bin
    // reason=FileNotFound port=usb"; an out-of-range reason such as 9, or an unknown port such as
    // 7, is written as a plain number.
    String r = reason >= 0 && reason < REASON_NAMES.length ? REASON_NAMES[reason] : String.valueOf(reason);
    return "HeadsetUpgradeFail file=" + fileName + " reason=" + r + " port="
        + (port == PORT_AUX ? "aux" : port == PORT_USB ? "usb" : String.valueOf(port));
  }
}
