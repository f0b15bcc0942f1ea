/*
 * Reads and writes the wired-headset settings through PropertyHelper. Per-port keys are a port
 * prefix ("device.accessories.aux." or "device.accessories.usb.") plus a field suffix. The
 * model-type tests compare a setting case-insensitively against the known model names. The
 * connection tests combine those tests with the port's connected flag; the USB side also accepts a
 * dongle that has reported its model name. The upgrade and state notifications record each port's
 * upgrading flag, firmware version and pairing status, and resetHeadsetProperties clears them when
 * a headset goes away. Nothing is cached: every query reads the settings again.
 */
package cip.base;

import cip.logger.HeadsetUpgradeFailAlarm;
import cip.logger.Level;
import cip.prt.PRTDebugCommand;
import cip.props.PropertyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries and updates of the state of the wired headsets, kept in the device.accessories.aux.*
 * and device.accessories.usb.* settings. Port 1 is the aux port, port 2 the USB port.
 * <p>
 * The model type settings (device.accessories.&lt;port&gt;.headsetmodeltype) name the kind of
 * Cisco headset: "Standard Base" or "Multibase" (a dock), "DDP", "Sunkist" or "980"; anything
 * else (or nothing) is not a Cisco headset.
 */
public final class HeadsetHelper
{
  /**
   * Port numbers for the methods that take a port. prefix sends every value other than PORT_AUX to
   * the USB settings.
   */
  public static final int PORT_AUX = 1;
  public static final int PORT_USB = 2;

  /** Model types of the Cisco headsets */
  public static final String MODEL_STANDARD_BASE = "Standard Base";
  public static final String MODEL_MULTIBASE = "Multibase";
  public static final String MODEL_DDP = "DDP";
  public static final String MODEL_SUNKIST = "Sunkist";
  public static final String MODEL_980 = "980";

  /** Pairing status of a headset with its dongle or base */
  public static final int PAIRING_NONE = 0;
  public static final int PAIRING_PAIRED = 1;

  /** Result of a headset firmware upgrade as the headset reports it */
  public static final int UPGRADE_SUCCESS = 0;

  /**
   * Per-port keys are prefix(port) plus one of the suffixes below, e.g. "device.accessories.usb."
   * + "headsetupgrading". The model name and firmware version keys are instead whole keys, chosen
   * per port.
   */
  private static final String AUX = "device.accessories.aux.";
  private static final String USB = "device.accessories.usb.";
  private static final String CONNECTED = "headsetconnected";
  private static final String MODEL_TYPE = "headsetmodeltype";
  private static final String UPGRADING = "headsetupgrading";
  private static final String PAIRING_STATUS = "headsetpairingstatus";
  private static final String LATEST_MODEL_TYPE = "device.accessories.latest.headsetmodeltype";
  private static final String USB_HEADSET_MODEL_NAME = "device.settings.mediamanager.usbheadsetmodelname";
  private static final String AUX_HEADSET_MODEL_NAME = "device.settings.mediamanager.auxheadsetmodelname";
  private static final String USB_FIRMWARE_VERSION = "device.settings.mediamanager.usbheadsetfirmwareversion";
  private static final String AUX_FIRMWARE_VERSION = "device.settings.mediamanager.auxheadsetfirmwareversion";
  private static final String DONGLE_MODEL_NAME = "device.settings.mediamanager.skdonglemodelname";
  private static final String HEADSET_DEFAULT_AUDIO = "device.settings.isheadsetdefaultaudio";

  private HeadsetHelper()
  {
  }

  private static String prefix(int port)
  {
    // Any port other than 1, such as 0 or 3, falls to the USB prefix, so an unknown port reads and
    // writes the USB settings.
    return port == PORT_AUX ? AUX : USB;
  }

  /*----------------------------------------------------------------*\
  |                          Model types
  \*----------------------------------------------------------------*/

  public static boolean isCiscoStandardDockHeadset(String modelType)
  {
    // Calling equalsIgnoreCase on the constant makes a null model type plain false, and "standard
    // base" matches as well as "Standard Base".
    return MODEL_STANDARD_BASE.equalsIgnoreCase(modelType);
  }

  public static boolean isCiscoMultiDockHeadset(String modelType)
  {
    return MODEL_MULTIBASE.equalsIgnoreCase(modelType);
  }

  /**
   * @return true for a headset on a Cisco base (standard or multi)
   */
  public static boolean isCiscoDockHeadset(String modelType)
  {
    return isCiscoStandardDockHeadset(modelType) || isCiscoMultiDockHeadset(modelType);
  }

  public static boolean isCiscoDdpHeadset(String modelType)
  {
    return MODEL_DDP.equalsIgnoreCase(modelType);
  }

  public static boolean isCiscoSunkistHeadset(String modelType)
  {
    return MODEL_SUNKIST.equalsIgnoreCase(modelType);
  }

  private static boolean isCisco980Headset(String modelType)
  {
    return MODEL_980.equalsIgnoreCase(modelType);
  }

  /**
   * True for any of the five known model types; an empty or null type gives false.
   */
  private static boolean isCiscoModel(String modelType)
  {
    return isCiscoDockHeadset(modelType) || isCiscoDdpHeadset(modelType)
        || isCiscoSunkistHeadset(modelType) || isCisco980Headset(modelType);
  }

  public static String getAuxHeadsetModelType()
  {
    return PropertyHelper.getStringPropertyValue(AUX + MODEL_TYPE);
  }

  public static String getUsbHeadsetModelType()
  {
    return PropertyHelper.getStringPropertyValue(USB + MODEL_TYPE);
  }

  /**
   * @return the model number in the headset's model name on the port (e.g. "531" for "Cisco
   *         Headset 531"), or "" if it has none
   */
  public static String getHeadsetModelNumber(int port)
  {
    // Reads the aux model name for PORT_AUX and the USB model name for any other port.
    String name = PropertyHelper.getStringPropertyValue(port == PORT_AUX ? AUX_HEADSET_MODEL_NAME
        : USB_HEADSET_MODEL_NAME);
    int i = 0;
    // Scans for the first run of at least three digits. In "Model 42 531" the run "42" is too
    // short and is skipped, so "531" is returned; a name with no such run gives "".
    while (i < name.length())
    {
      if (Character.isDigit(name.charAt(i)))
      {
        int j = i;
        while (j < name.length() && Character.isDigit(name.charAt(j)))
        {
          j++;
        }
        if (j - i >= 3)
        {
          return name.substring(i, j);
        }
        // Resuming after the run keeps the tail of a short run, such as the "2" of "42", from
        // being tested again as a new start.
        i = j;
      }
      else
      {
        i++;
      }
    }
    return "";
  }

  /*----------------------------------------------------------------*\
  |                          Connection
  \*----------------------------------------------------------------*/

  public static boolean isAuxHeadsetConnected()
  {
    return PropertyHelper.getBooleanPropertyValue(AUX + CONNECTED);
  }

  public static boolean isUsbHeadsetConnected()
  {
    return PropertyHelper.getBooleanPropertyValue(USB + CONNECTED);
  }

  /**
   * @return true if the headset on the aux port is a Cisco (base) headset
   */
  public static boolean isCiscoAuxHeadset()
  {
    return isCiscoDockHeadset(getAuxHeadsetModelType());
  }

  public static boolean isCiscoAuxHeadsetConnected()
  {
    // The aux port counts only the base models, while the USB test below accepts every known
    // model.
    return isAuxHeadsetConnected() && isCiscoAuxHeadset();
  }

  public static boolean isCiscoUsbHeadsetConnected()
  {
    // A USB headset with an unrecognised model type still counts when a dongle has reported its
    // model name.
    return isUsbHeadsetConnected() && (isCiscoModel(getUsbHeadsetModelType()) || isCiscoDongleConnected());
  }

  /**
   * @return true if a Cisco headset is connected on either port
   */
  public static boolean isCiscoHeadsetConnected()
  {
    return isCiscoAuxHeadsetConnected() || isCiscoUsbHeadsetConnected();
  }

  public static boolean isCiscoDDPHeadsetConnected()
  {
    return isUsbHeadsetConnected() && isCiscoDdpHeadset(getUsbHeadsetModelType());
  }

  public static boolean isCiscoSunkistConnected()
  {
    return isUsbHeadsetConnected() && isCiscoSunkistHeadset(getUsbHeadsetModelType());
  }

  public static boolean isCisco980USBHeadsetConnected()
  {
    return isUsbHeadsetConnected() && isCisco980Headset(getUsbHeadsetModelType());
  }

  /**
   * @return true if a Cisco USB dongle is connected (it has reported its model name)
   */
  public static boolean isCiscoDongleConnected()
  {
    // Needs both the USB connected flag and a non-empty dongle model name; the name alone is not
    // enough.
    return PropertyHelper.getBooleanPropertyValue(USB + CONNECTED)
        && PropertyHelper.getStringPropertyValue(DONGLE_MODEL_NAME).length() > 0;
  }

  /**
   * @return true if a headset is paired with the connected dongle
   */
  public static boolean isCiscoDongleHeadsetPaired()
  {
    // Only PAIRING_PAIRED (1) counts. PAIRING_NONE, or any other state stored by
    // notifyHeadsetState, reads as unpaired.
    return isCiscoDongleConnected()
        && PropertyHelper.getIntegerPropertyValue(USB + PAIRING_STATUS) == PAIRING_PAIRED;
  }

  /**
   * @return true if the headset is the default audio path
   */
  public static boolean isHeadsetMode()
  {
    return PropertyHelper.getBooleanPropertyValue(HEADSET_DEFAULT_AUDIO);
  }

  /*----------------------------------------------------------------*\
  |                          Upgrade
  \*----------------------------------------------------------------*/

  /**
   * @return true while the headset on the port installs new firmware
   */
  public static boolean isInOTPUpgrading(int port)
  {
    return PropertyHelper.getBooleanPropertyValue(prefix(port) + UPGRADING);
  }

  /**
   * @return true while a Cisco headset on either port upgrades (the audio path shows an icon)
   */
  public static boolean showCiscoHeadsetUpgradingIcon()
  {
    // A port's upgrading flag counts only while a known headset is connected there, so a flag left
    // set on an empty port shows no icon.
    return (isCiscoAuxHeadsetConnected() && isInOTPUpgrading(PORT_AUX))
        || (isCiscoUsbHeadsetConnected() && isInOTPUpgrading(PORT_USB));
  }

  /**
   * The headset on the port is ready and starts to install its firmware.
   */
  public static void notifyUpgrade(int port)
  {
    PropertyHelper.createBooleanProperty(prefix(port) + UPGRADING, true, true, false);
  }

  /**
   * The headset on the port has finished its upgrade: status 0 is success, and the new firmware
   * version is recorded; any other status raises the upgrade fail alarm.
   */
  public static void parseHeadsetUpgradeResult(int status, int port, String version)
  {
    // The upgrading flag is cleared first, whatever the status, so the icon goes away after a
    // failure as well as after a success.
    PropertyHelper.createBooleanProperty(prefix(port) + UPGRADING, false, true, false);
    if (status == UPGRADE_SUCCESS)
    {
      // On success, a null or empty version leaves the recorded firmware version as it was.
      if (version != null && version.length() > 0)
      {
        PropertyHelper.createStringProperty(port == PORT_AUX ? AUX_FIRMWARE_VERSION
            : USB_FIRMWARE_VERSION, version, true, false);
      }
    }
    else
    {
      // The version string is passed to the alarm as its file name.
      sendUpgradeFailAlarm(version, HeadsetUpgradeFailAlarm.UPGRADE_FAIL_INSTALL, port);
    }
  }

  /**
   * The headset on the port reports the state of one of its modules (the headset paired with
   * its dongle or base): the state is kept as the port's pairing status.
   */
  public static void notifyHeadsetState(int port, int moduleType, int state)
  {
    // checkLevel is true only once the trace services are found, so traceInterface is set whenever
    // it is used here.
    if (TraceDefaults.checkLevel(Level.INFO))
    {
      TraceDefaults.traceInterface.info(HeadsetHelper.class.getName(), "notifyHeadsetState",
          "port=" + port + " module=" + moduleType + " state=" + state);
    }
    // The state is stored as it arrives; moduleType goes only to the trace.
    PropertyHelper.createIntegerProperty(prefix(port) + PAIRING_STATUS, state, true, false);
  }

  /**
   * Clears the state kept for the headset of the port (it was disconnected).
   */
  public static void resetHeadsetProperties(int port)
  {
    String p = prefix(port);
    // Clears the model type, upgrading flag, pairing status, model name and firmware version of
    // this port only; the other port's settings stay as they are.
    PropertyHelper.createStringProperty(p + MODEL_TYPE, "", true, false);
    PropertyHelper.createBooleanProperty(p + UPGRADING, false, true, false);
    PropertyHelper.createIntegerProperty(p + PAIRING_STATUS, PAIRING_NONE, true, false);
    PropertyHelper.createStringProperty(port == PORT_AUX ? AUX_HEADSET_MODEL_NAME : USB_HEADSET_MODEL_NAME,
        "", true, false);
    PropertyHelper.createStringProperty(port == PORT_AUX ? AUX_FIRMWARE_VERSION : USB_FIRMWARE_VERSION,
        "", true, false);
    // The latest model type falls back to the headset still connected on the other port, if any.
    String other = port == PORT_AUX ? getUsbHeadsetModelType() : getAuxHeadsetModelType();
    // If the other port was reset too, its model type is "", and so the latest model type becomes
    // "".
    PropertyHelper.createStringProperty(LATEST_MODEL_TYPE, other, true, false);
  }

  /**
   * Raises the alarm that the firmware upgrade of the headset on the port failed.
   */
  public static void sendUpgradeFailAlarm(String fileName, int reason, int port)
  {
    // The alarm is only written to the error trace, and only when ERROR passes the level check;
    // before the trace services exist it is dropped.
    if (TraceDefaults.checkLevel(Level.ERROR))
    {
      TraceDefaults.traceInterface.error(HeadsetHelper.class.getName(), "sendUpgradeFailAlarm",
          new HeadsetUpgradeFailAlarm(fileName, reason, port).toString());
    }
  }

  /**
   * @return the debug commands whose output the problem report collects for the Cisco headsets
   *         connected (none when there is none)
   */
  public static List getCiscoHeadsetPrtCmds()
  {
    // A new list is built on each call and is empty when neither port has a known headset. When
    // both do, the USB command comes first.
    List cmds = new ArrayList();
    if (isCiscoUsbHeadsetConnected())
    {
      cmds.add(new PRTDebugCommand("show headset usb", 0));
    }
    if (isCiscoAuxHeadsetConnected())
    {
      cmds.add(new PRTDebugCommand("show headset aux", 0));
    }
    return cmds;
  }
}
