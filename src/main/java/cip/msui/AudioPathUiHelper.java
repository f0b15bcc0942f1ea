/*
 * Builds JSON strings for a GUI describing audio paths: the current path with its volume, and the
 * list of paths a user can pick. getAudioPathJson first converts the device audio path and headset
 * type to a GUI path code, then wraps that code with the headset-upgrade flag and the volume.
 * getAvailableAudioPathListJson reads the current default path and headset from MediaControlUI,
 * plus two accessory properties, and emits one checkable item per available output. Every method
 * is static and holds no state between calls.
 */
package cip.msui;

import cip.base.HeadsetHelper;
import cip.headset.HeadsetController;
import cip.logger.Level;
import cip.props.PropertyHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class AudioPathUiHelper
{
    // Audio path values used by the GUI app
    private static final int GUI_AP_NONE        = 0;
    private static final int GUI_AP_HANDSET     = 1;
    private static final int GUI_AP_HEADSET     = 2;
    private static final int GUI_AP_SPEAKER     = 3;
    private static final int GUI_AP_BLUETOOTH   = 4;
    private static final int GUI_AP_RINGOUT     = 5;
    private static final int GUI_AP_BEEP        = 6;
    private static final int GUI_AP_USB         = 7;
    private static final int GUI_AP_AUXANA      = 8;
    private static final int GUI_AP_MAX         = 9;

    /**
     * L_ values are item labels and I_ values are icon ids in the selectable list.
     */
    private final static String L_AUDIO_PATH_SPEAKER          = "Speaker";
    private final static String L_AUDIO_PATH_ANALOG_HEADSET   = "Analog headset";
    private final static String I_AUDIO_PATH_SPEAKER          = "speakers";
    private final static String I_AUDIO_PATH_ANALOG_HEADSET   = "analog_headset";
    private final static String I_AUDIO_PATH_USB_HEADSET      = "headset";

    public static String getAudioPathJson(int audioPath, int headsetType, int audioPathVolume)
    {
        int guiAudioPath = getGuiappAudioPath(audioPath, headsetType);
        return buildAudioPathInfoJson(guiAudioPath, audioPathVolume);
    }

    public static String getAvailableAudioPathListJson()
    {
        int currentAudioPath = MediaControlUI.getInstance().getCurDefaultAudioPath();
        int currentHeadset = MediaControlUI.getInstance().getCurDefaultHeadset();
        debug("currentAudioPath: " + currentAudioPath + " currentHeadset: " + currentHeadset);
        List list = new LinkedList();
        // Speaker is always the first item, checked when the current default path is 1.
        list.add(createAudioPathListItem(L_AUDIO_PATH_SPEAKER,
                                         I_AUDIO_PATH_SPEAKER,
                                         currentAudioPath == 1));

        boolean isAuxHeadsetConnected = PropertyHelper.getBooleanPropertyValue(
                                            "device.accessories.aux.headsetconnected");

        // The second item is either a connected aux headset, labelled with its model name, or
        // otherwise a generic analog headset that is checked when the path is 2 and the headset is
        // 1.
        if (isAuxHeadsetConnected)
        {
            list.add(createAudioPathListItem(HeadsetController.getAuxHeadsetController().getHeadsetModelName(true),
                                             I_AUDIO_PATH_USB_HEADSET,
                                             (currentAudioPath == 2) && (currentHeadset == 2)));
        }
        else
        {
            list.add(createAudioPathListItem(L_AUDIO_PATH_ANALOG_HEADSET,
                                             I_AUDIO_PATH_ANALOG_HEADSET,
                                             (currentAudioPath == 2) && (currentHeadset == 1)));
        }
        boolean isUsbHeadsetConnected = PropertyHelper.getBooleanPropertyValue(
                                             "device.accessories.usb.headsetconnected");
        // A connected USB headset adds one more item, labelled with its model name.
        if (isUsbHeadsetConnected)
        {
            list.add(createAudioPathListItem(HeadsetController.getUsbHeadsetController().getHeadsetModelName(true),
                                             I_AUDIO_PATH_USB_HEADSET,
                                             (currentAudioPath == 2) && (currentHeadset == 2)));
        }
        debug("isAuxHeadsetConnected: " + isAuxHeadsetConnected + " isUsbHeadsetConnected: "
              + isUsbHeadsetConnected);
        String result = JSONValue.toJSONString(list);
        debug(result);
        return result;
    }

    private static String buildAudioPathInfoJson(int audioPath, int volume)
    {
        JSONObject json = new JSONObject();
        // LinkedHashMap keeps the inner keys in insertion order, so audioPath comes before
        // headsetUpgradeState in the output.
        Map deviceAudioPathInfo = new LinkedHashMap();
        deviceAudioPathInfo.put("audioPath", audioPath);
        boolean showCiscoHeadsetUpgradingIcon = HeadsetHelper.showCiscoHeadsetUpgradingIcon();
        deviceAudioPathInfo.put("headsetUpgradeState", showCiscoHeadsetUpgradingIcon);

        Map deviceInfo = new LinkedHashMap();
        deviceInfo.put("audiopathVolume", volume);
        json.put("deviceAudioPathInfo", deviceAudioPathInfo);
        json.put("deviceInfo", deviceInfo);
        return JSONValue.toJSONString(json);
    }

    private static Map createAudioPathListItem(String item,
            String imageId,
            boolean selected)
    {

        // For a selected speaker, an item serialises as
        // {"type":15,"labelName":"Speaker","value":"Checked","iconValue":"speakers"}; unselected
        // items get "unChecked".
        Map audioPathListItem = new LinkedHashMap();
        audioPathListItem.put("type",
                              15);
        audioPathListItem.put("labelName", item);
        audioPathListItem.put("value",
                              selected ? "Checked" : "unChecked");
        audioPathListItem.put("iconValue", imageId);
        return audioPathListItem;
    }

    private static int getGuiappAudioPath(int audioPath, int headsetType)
    {
        // Maps the device path to a GUI code: 1, 4 and 7 become speaker (3), 3 and 6 become
        // handset (1), and any other value becomes none (0).
        switch (audioPath)
        {
            case 1:
            case 4:
            case 7:
            {
                return GUI_AP_SPEAKER;
            }
            case 2:
            case 5:
            {
                // For paths 2 and 5 the headset type decides: type 2 gives USB (7), type 3 gives
                // Bluetooth (4), and any other type, such as 1, gives the plain headset code (2).
                switch (headsetType)
                {
                    case 2:
                    {
                        return GUI_AP_USB;
                    }
                    case 3:
                    {
                        return GUI_AP_BLUETOOTH;
                    }
                    default:
                    {
                        return GUI_AP_HEADSET;
                    }
                }
            }
            case 3:
            case 6:
            {
                return GUI_AP_HANDSET;
            }
            default:
            {
                return GUI_AP_NONE;
            }
        }
    }

    private static void debug(String s)
    {
        // Output appears only at DEBUG level, tagged with this class name and "?" as the method
        // name. Callers still build the message string before this check runs.
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug("AudioPathUiHelper", "?", s);
        }
    }
}
