/*
 * Declares a dbus-java interface for a GUI application, reached at the bus name and object path in
 * its two constants. Its methods push device, line and session state and page content. Page calls
 * address a page by a pageId string, the same first argument that initPage, showPage and
 * disposePage take. The nested signals carry user events such as keys, touches, sliders, focus and
 * list choices, mostly tagged with a pageId. Most arguments are single strings whose structure
 * this interface does not define.
 */
package com.cisco;

import org.freedesktop.dbus.DBusInterface;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

public interface GuiAppService extends DBusInterface {
    public static final String DBUS_SERVICENAME_QTGUIAPP = "com.cisco.GuiAppService";
    public static final String DBUS_SERVICEOBJ_QTGUIAPP = "/com/cisco/GuiAppService";

    /**
     * Each device-wide setter passes a single string whose structure is left to the
     * implementation.
     */
    void setDeviceKateInfo(String args);
    void setDeviceRegisterInfo(String args);
    void setDeviceTimeDate(String args);
    void setDeviceDeviceInfo(String args);
    void setDeviceScreenSaverStatus(String args);
    void setDeviceCamera(String args);

    /**
     * Lines and sessions each pair a set call with an update call; lines also have remove and
     * duration calls. All of them take one string.
     */
    void setLines(String args);
    void updateLines(String args);
    void removeLines(String args);
    void updateLinesDuration(String args);

    void setSessions(String args);
    void updateSessions(String args);

    /**
     * setContextMenu adds a type argument ahead of its content string; closeContextMenu takes no
     * arguments.
     */
    void setContextMenu(String type, String args);
    void setContextMenuPage(String args);
    void closeContextMenu();

    void startToast(String args);
    /**
     * stopNotification takes a type string rather than the id passed to startNotification.
     */
    void startNotification(String id, String args);
    void stopNotification(String type);


    /**
     * Takes a page type and theme along with the pageId, which the following page methods use as
     * their first argument.
     */
    void initPage(String pageId, String pageType, String theme);
    void showPage(String pageId, boolean show);
    void disposePage(String pageId);
    void postPageSignal(String pageId, String signal);
    void setPageCallbackToken(String pageId, String callbackToken);
    void setPageTitle(String pageId, String title);
    void setPageSubtitle(String pageId, String subtitle);
    /**
     * After pageId come text, text identifier, update flag, alignment and show flag. Callers must
     * keep this order, because the D-Bus signature is built from it.
     */
    void setPageLabel(String pageId, String text, String textIdentifier, boolean updateAvailable, int textAlignment, boolean show);
    void setPagePrompt(String pageId, String prompt, int form);
    void setPageDynamicLabel(String pageId, String text);
    void setPageErrorHint(String pageId, String text);
    void setPageSignIcon(String pageId, String iconIdentifier);
    void setPageSelectedIndex(String pageId, int selectedIndex);
    void setPageAlertingIndex(String pageId, int alertingIndex);
    void setPageState(String pageId, int state);
    void setPageInformation(String pageId, String text);
    void setPageInputModel(String pageId, String model);
    void setPageSessionModel(String pageId, String model);
    void setPageCornerKeys(String pageId, String cornerKeys);
    void setPageMeetingModel(String pageId, String model);
    void setPageVideoData(String pageId, String videoUrl);
    void setPageDataListModel(String pageId, String model);
    void updatePageDataListModel(String pageId, String model);
    void addPageDataListItems(String pageId, String model);
    /**
     * The item index here is passed as a string, not as an int like setPageSelectedIndex.
     */
    void deletePageDataListItems(String pageId, String itemIndex);
    void setPageSoftkeys(String pageId, String model);
    void updatePageSoftkeys(String pageId, String model);
    void setPageImages(String pageId, String model);
    void setPageDataType(String pageId, int type);

    /**
     * Not keyed by pageId. Its callbackToken parameter shares its name with the per-page token set
     * by setPageCallbackToken and carried by invokeSoftKey.
     */
    void softkeyEvent(int type, int index, String callbackToken);
    void setRegistered(boolean registered);
    void videoInitialize();

    void installTranslator();
    void setPageTabs(String pageId, String model);
    void setPageTabsSelectedIndex(String pageId, int selectedIndex);
    void setPageCustomizedInfo(String pageId, String info);
    void setSoftkeyNumber(String pageId, String model);

    //AssistBar Setting
    void setAssistantBarInfo(String iconPath, String iconName, String iconChatText, String partnerText, String tipText, String speakerText, String extensionText);

    /**
     * The flag is an int here, not a boolean as in setRegistered.
     */
    void enableonPremUIAutomation(int flag);
    /**
     * Each handle method takes a single string, except handleXapiEvent, which takes a jid and a
     * status.
     */
    void handleHardkey(String args);
    void handleScreenTouch(String args);
    void handleScreenDrag(String args);
    void handleXsiTouchEvent(String args);
    void handleXsiKeyEvent(String args);
    void handleXapiEvent(String jid, String status);

    /**
     * DebugShowCommand and isValidImage are the only methods here that return a value; all the
     * rest are declared void.
     */
    String DebugShowCommand(String commandName);
    void linePressed(int index);
    void setFontLevel(int level);
    boolean isValidImage(String filePath, int maxWidth, int maxHeight);
    void updatePhoneInfo(String args);

    //TimeZone
    public class updateTimeInfo extends DBusSignal {
        public final String timeZone;
        public final String timeFormat;

        /**
         * In dbus-java each nested DBusSignal subclass is a signal of this interface, named after
         * the class. The arguments handed to super after the path form its body in that order.
         */
        public updateTimeInfo(String path, String timeZone, String timeFormat) throws DBusException {
            super(path, timeZone, timeFormat);
            this.timeZone = timeZone;
            this.timeFormat = timeFormat;
        }
    }

    /**
     * Carries only the time format, a subset of updateTimeInfo's payload.
     */
    public class setTimeFormat extends DBusSignal {
        public final String timeFormat;

        public setTimeFormat(String path, String timeFormat) throws DBusException {
            super(path, timeFormat);
            this.timeFormat = timeFormat;
        }
    }

    /**
     * getTimeInfo and getPhoneInfo carry no payload beyond the path, so the signal itself is the
     * whole message.
     */
    public class getTimeInfo extends DBusSignal {
        public getTimeInfo(String path) throws DBusException {
            super(path);
        }
    }
    public class getPhoneInfo extends DBusSignal {
        public getPhoneInfo(String path) throws DBusException {
            super(path);
        }
    }

    /**
     * closePage and openPage each carry just the pageId.
     */
    public class closePage extends DBusSignal {
        public final String pageId;

        public closePage(String path, String pageId) throws DBusException {
            super(path, pageId);
            this.pageId = pageId;
        }
    }

    public class openPage extends DBusSignal {
        public final String pageId;

        public openPage(String path, String pageId) throws DBusException {
            super(path, pageId);
            this.pageId = pageId;
        }
    }

    /**
     * The fields mirror the constructor arguments type, text and index, which also go to super in
     * that order.
     */
    public class invokeVoiceFeedback extends DBusSignal {
        public final int type;
        public final String text;
        public final int index;

        public invokeVoiceFeedback(String path, int type, String text, int index) throws DBusException {
            super(path, type, text, index);
            this.type = type;
            this.text = text;
            this.index = index;
        }
    }

    /**
     * area and gesture are plain ints whose values this interface does not enumerate.
     */
    public class invokeGesture extends DBusSignal {
        public final String pageId;
        public final int area;
        public final int gesture;

        public invokeGesture(String path, String pageId, int area, int gesture) throws DBusException {
            super(path, pageId, area, gesture);
            this.pageId = pageId;
            this.area = area;
            this.gesture = gesture;
        }
    }

    /**
     * saveSliderValue carries only a value, while invokeSliderValueChanged below also names the
     * slider control.
     */
    public class saveSliderValue extends DBusSignal {
        public final String pageId;
        public final int value;

        public saveSliderValue(String path, String pageId, int value) throws DBusException {
            super(path, pageId, value);
            this.pageId = pageId;
            this.value = value;
        }
    }

    public class invokeSliderValueChanged extends DBusSignal {
        public final String pageId;
        public final int sliderControl;
        public final int value;

        public invokeSliderValueChanged(String path, String pageId, int sliderControl, int value) throws DBusException {
            super(path, pageId, sliderControl, value);
            this.pageId = pageId;
            this.sliderControl = sliderControl;
            this.value = value;
        }
    }
    /**
     * Carries no payload besides the object path.
     */
    public class notifyScreenTouched extends DBusSignal {
        public notifyScreenTouched(String path) throws DBusException {
            super(path);
        }
    }

    public class updateCursorPosition extends DBusSignal {
        public final String pageId;
        public final int cursor;

        public updateCursorPosition(String path, String pageId, int cursor) throws DBusException {
            super(path, pageId, cursor);
            this.pageId = pageId;
            this.cursor = cursor;
        }
    }

    /**
     * Carries the edited text together with the cursor position, whereas updateCursorPosition
     * carries the cursor alone.
     */
    public class sendChangedText extends DBusSignal {
        public final String pageId;
        public final String text;
        public final int cursor;

        public sendChangedText(String path, String pageId, String text, int cursor) throws DBusException {
            super(path, pageId, text, cursor);
            this.pageId = pageId;
            this.text = text;
            this.cursor = cursor;
        }
    }

    public class sendTelephoneNumber extends DBusSignal {
        public final String pageId;
        public final int eventKey;
        public final int keyType;

        /**
         * The keyCode argument is stored in the field eventKey, so receivers read it under that
         * name.
         */
        public sendTelephoneNumber(String path, String pageId, int keyCode, int keyType) throws DBusException {
            super(path, pageId, keyCode, keyType);
            this.pageId = pageId;
            this.eventKey = keyCode;
            this.keyType = keyType;
        }
    }

    /**
     * sendKeyReturn and sendKeyBackSpace carry only the pageId; the key is implied by the signal
     * type.
     */
    public class sendKeyReturn extends DBusSignal {
        public final String pageId;
        public sendKeyReturn(String path, String pageId) throws DBusException {
            super(path, pageId);
            this.pageId = pageId;
        }
    }

    public class sendKeyBackSpace extends DBusSignal {
        public final String pageId;
        public sendKeyBackSpace(String path, String pageId) throws DBusException {
            super(path, pageId);
            this.pageId = pageId;
        }
    }

    public class notifyItemFocused extends DBusSignal {
        public final String pageId;
        public final int widgetType;
        public final int index;
        public notifyItemFocused(String path, String pageId, int widgetType, int index) throws DBusException {
            super(path, pageId, widgetType, index);
            this.pageId = pageId;
            this.widgetType = widgetType;
            this.index = index;
        }
    }

    /**
     * status is an int reported for the named corner key.
     */
    public class notifyCornerKeyState extends DBusSignal {
        public final String pageId;
        public final String cornerKeyName;
        public final int status;
        public notifyCornerKeyState(String path, String pageId, String cornerKeyName, int status) throws DBusException {
            super(path, pageId, cornerKeyName, status);
            this.pageId = pageId;
            this.cornerKeyName = cornerKeyName;
            this.status = status;
        }
    }

    /**
     * Carries the same fields as notifyItemFocused, plus a widgetEvent placed between widgetType
     * and index.
     */
    public class notifyWidgetEvent extends DBusSignal {
        public final String pageId;
        public final int widgetType;
        public final int widgetEvent;
        public final int index;
        public notifyWidgetEvent(String path, String pageId, int widgetType, int widgetEvent, int index) throws DBusException {
            super(path, pageId, widgetType, widgetEvent, index);
            this.pageId = pageId;
            this.widgetType = widgetType;
            this.widgetEvent = widgetEvent;
            this.index = index;
        }
    }

    public class invokeButton extends DBusSignal {
        public final String pageId;
        public final String name;
        public invokeButton(String path, String pageId, String name) throws DBusException {
            super(path, pageId, name);
            this.pageId = pageId;
            this.name = name;
        }
    }
    public class invokePopupAlert extends DBusSignal {
        public final String pageId;
        public final int alertType;
        public final String prompt;
        public invokePopupAlert(String path, String pageId, int alertType, String prompt) throws DBusException {
            super(path, pageId, alertType, prompt);
            this.pageId = pageId;
            this.alertType = alertType;
            this.prompt = prompt;
        }
    }

    /**
     * invokePopupOption, invokeListItem, invokeLineKey and invokeSoftKey all send pageId, index
     * and keyType first. After that, the popup adds widgetType, the list item adds featureId then
     * widgetType, the line key adds nothing, and the soft key adds a callbackToken.
     */
    public class invokePopupOption extends DBusSignal {
        public final String pageId;
        public final int index;
        public final int keyType;
        public final int widgetType;
        public invokePopupOption(String path, String pageId, int index, int keyType, int widgetType) throws DBusException {
            super(path, pageId, index, keyType, widgetType);
            this.pageId = pageId;
            this.index = index;
            this.keyType = keyType;
            this.widgetType = widgetType;
        }
    }

    public class invokeListItem extends DBusSignal {
        public final String pageId;
        public final int index;
        public final int keyType;
        public final String featureId;
        public final int widgetType;
        public invokeListItem(String path, String pageId, int index, int keyType, String featureId, int widgetType) throws DBusException {
            super(path, pageId, index, keyType, featureId, widgetType);
            this.pageId = pageId;
            this.index = index;
            this.keyType = keyType;
            this.featureId = featureId;
            this.widgetType = widgetType;
        }
    }
    public class invokeLineKey extends DBusSignal {
        public final String pageId;
        public final int index;
        public final int keyType;

        public invokeLineKey(String path, String pageId, int index, int keyType) throws DBusException {
            super(path, pageId, index, keyType);
            this.pageId = pageId;
            this.index = index;
            this.keyType = keyType;
        }
    }
    public class invokeSoftKey extends DBusSignal {
        public final String pageId;
        public final int index;
        public final int keyType;
        public final String callbackToken;

        public invokeSoftKey(String path, String pageId, int index, int keyType, String callbackToken) throws DBusException {
            super(path, pageId, index, keyType, callbackToken);
            this.pageId = pageId;
            this.index = index;
            this.keyType = keyType;
            this.callbackToken = callbackToken;
        }
    }
    public class postKeyEvent extends DBusSignal {
        public final String pageId;
        public final int keyCode;
        public final int keyType;

        /**
         * Body order comes from the super call: pageId, then keyCode, then keyType. The fields are
         * assigned in a different order, which has no effect on the signal.
         */
        public postKeyEvent(String path, String pageId, int keyCode, int keyType) throws DBusException {
            super(path, pageId, keyCode, keyType);
            this.pageId = pageId;
            this.keyType = keyType;
            this.keyCode = keyCode;
        }
    }
}
