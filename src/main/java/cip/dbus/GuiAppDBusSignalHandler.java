/*
 * Subscribes a single handler object to the GuiAppService signals on the bus and turns each
 * received signal into a call on the matching static GuiAppClient method. addSignalHandlers must
 * run first, which DBusService.getGuiAppService does once per successful proxy lookup. From then
 * on the D-Bus library calls handle for each subscribed signal. handle picks the branch with an
 * instanceof chain and unpacks the signal's public fields in the order the client method expects.
 * It catches any exception, so a failing client call is only printed.
 */
package cip.dbus;

import cip.userio.GuiAppClient;

import com.cisco.GuiAppService.closePage;
import com.cisco.GuiAppService.getPhoneInfo;
import com.cisco.GuiAppService.getTimeInfo;
import com.cisco.GuiAppService.invokeButton;
import com.cisco.GuiAppService.invokeGesture;
import com.cisco.GuiAppService.invokeLineKey;
import com.cisco.GuiAppService.invokeListItem;
import com.cisco.GuiAppService.invokePopupAlert;
import com.cisco.GuiAppService.invokePopupOption;
import com.cisco.GuiAppService.invokeSliderValueChanged;
import com.cisco.GuiAppService.invokeSoftKey;
import com.cisco.GuiAppService.invokeVoiceFeedback;
import com.cisco.GuiAppService.notifyCornerKeyState;
import com.cisco.GuiAppService.notifyItemFocused;
import com.cisco.GuiAppService.notifyScreenTouched;
import com.cisco.GuiAppService.notifyWidgetEvent;
import com.cisco.GuiAppService.openPage;
import com.cisco.GuiAppService.postKeyEvent;
import com.cisco.GuiAppService.saveSliderValue;
import com.cisco.GuiAppService.sendChangedText;
import com.cisco.GuiAppService.sendKeyBackSpace;
import com.cisco.GuiAppService.sendKeyReturn;
import com.cisco.GuiAppService.sendTelephoneNumber;
import com.cisco.GuiAppService.setTimeFormat;
import com.cisco.GuiAppService.updateCursorPosition;
import com.cisco.GuiAppService.updateTimeInfo;

import org.freedesktop.dbus.DBusConnection;
import org.freedesktop.dbus.DBusSigHandler;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

public class GuiAppDBusSignalHandler implements DBusSigHandler {
    /**
     * May be null, in which case addSignalHandlers registers nothing and throws nothing.
     */
    DBusConnection dBusConnection = null;
    public GuiAppDBusSignalHandler(DBusConnection dBusConnection)
    {
        this.dBusConnection = dBusConnection;
    }

    /**
     * Every signal type is registered with this same object, so handle must tell them apart by
     * type. An exception from any addSigHandler stops the sequence, and the types registered
     * before it stay registered.
     */
    public void addSignalHandlers() throws DBusException {
        if (dBusConnection != null)
        {
            dBusConnection.addSigHandler(postKeyEvent.class, this);
            dBusConnection.addSigHandler(invokeSoftKey.class, this);
            dBusConnection.addSigHandler(invokeLineKey.class, this);
            dBusConnection.addSigHandler(invokeListItem.class, this);
            dBusConnection.addSigHandler(invokePopupOption.class, this);
            dBusConnection.addSigHandler(invokePopupAlert.class, this);
            dBusConnection.addSigHandler(invokeButton.class, this);
            dBusConnection.addSigHandler(notifyWidgetEvent.class, this);
            dBusConnection.addSigHandler(notifyCornerKeyState.class, this);
            dBusConnection.addSigHandler(notifyItemFocused.class, this);
            dBusConnection.addSigHandler(sendKeyBackSpace.class, this);
            dBusConnection.addSigHandler(sendKeyReturn.class, this);
            dBusConnection.addSigHandler(sendTelephoneNumber.class, this);
            dBusConnection.addSigHandler(sendChangedText.class, this);
            dBusConnection.addSigHandler(updateCursorPosition.class, this);
            dBusConnection.addSigHandler(notifyScreenTouched.class, this);
            dBusConnection.addSigHandler(invokeSliderValueChanged.class, this);
            dBusConnection.addSigHandler(saveSliderValue.class, this);
            dBusConnection.addSigHandler(invokeGesture.class, this);
            dBusConnection.addSigHandler(getTimeInfo.class, this);
            dBusConnection.addSigHandler(setTimeFormat.class, this);
            dBusConnection.addSigHandler(updateTimeInfo.class, this);
            dBusConnection.addSigHandler(invokeVoiceFeedback.class, this);
            dBusConnection.addSigHandler(openPage.class, this);
            dBusConnection.addSigHandler(closePage.class, this);
            dBusConnection.addSigHandler(getPhoneInfo.class, this);
        }
    }

    /**
     * A signal that matches none of the branches is ignored without logging.
     */
    public void handle(DBusSignal signal) {
        try
        {
            if (signal instanceof postKeyEvent)
            {
                postKeyEvent key_event = (postKeyEvent) signal;
                // Fields are passed through unchanged. pageId comes first here, as in every branch
                // that carries one.
                GuiAppClient.postKeyEvent(key_event.pageId, key_event.keyCode, key_event.keyType);
            }
            else if (signal instanceof invokeSoftKey)
            {
                invokeSoftKey soft_key_invoked = (invokeSoftKey) signal;
                // Soft keys add a callbackToken after pageId, index and keyType, while line keys
                // below pass only the first three.
                GuiAppClient.invokeSoftKey(soft_key_invoked.pageId, soft_key_invoked.index, soft_key_invoked.keyType, soft_key_invoked.callbackToken);
            }
            else if (signal instanceof invokeLineKey)
            {
                invokeLineKey line_key_invoked = (invokeLineKey) signal;
                GuiAppClient.invokeLineKey(line_key_invoked.pageId, line_key_invoked.index, line_key_invoked.keyType);
            }
            else if (signal instanceof invokeListItem)
            {
                invokeListItem list_item_invoked = (invokeListItem) signal;
                // List items carry the most data: featureId and widgetType follow pageId, index
                // and keyType.
                GuiAppClient.invokeListItem(list_item_invoked.pageId, list_item_invoked.index,
                        list_item_invoked.keyType, list_item_invoked.featureId, list_item_invoked.widgetType);
            }
            else if (signal instanceof invokePopupOption)
            {
                invokePopupOption onding_option_invoked = (invokePopupOption) signal;
                // Popup options pass widgetType, while popup alerts below pass alertType and
                // prompt and no index.
                GuiAppClient.invokePopupOption(onding_option_invoked.pageId, onding_option_invoked.index, onding_option_invoked.keyType, onding_option_invoked.widgetType);
            }
            else if (signal instanceof invokePopupAlert)
            {
                invokePopupAlert onding_alert_invoked = (invokePopupAlert) signal;
                GuiAppClient.invokePopupAlert(onding_alert_invoked.pageId, onding_alert_invoked.alertType, onding_alert_invoked.prompt);
            }
            else if (signal instanceof invokeButton)
            {
                invokeButton button_invoked = (invokeButton) signal;
                GuiAppClient.invokeButton(button_invoked.pageId, button_invoked.name);
            }
            else if (signal instanceof notifyWidgetEvent)
            {
                notifyWidgetEvent widget_event = (notifyWidgetEvent) signal;
                GuiAppClient.notifyWidgetEvent(widget_event.pageId, widget_event.widgetType, widget_event.widgetEvent);
            }
            else if (signal instanceof notifyCornerKeyState)
            {
                notifyCornerKeyState notify_corer_key_state = (notifyCornerKeyState) signal;
                GuiAppClient.notifyCornerKeyState(notify_corer_key_state.pageId, notify_corer_key_state.cornerKeyName, notify_corer_key_state.status);
            }
            else if (signal instanceof notifyItemFocused)
            {
                notifyItemFocused item = (notifyItemFocused) signal;
                GuiAppClient.notifyItemFocused(item.pageId, item.widgetType, item.index);
            }
            else if (signal instanceof sendKeyBackSpace)
            {
                sendKeyBackSpace backspace = (sendKeyBackSpace) signal;
                // Backspace and Return carry only pageId, unlike sendChangedText below, which also
                // passes text and cursor.
                GuiAppClient.sendKeyBackSpace(backspace.pageId);
            }
            else if (signal instanceof sendKeyReturn)
            {
                sendKeyReturn keyreturn = (sendKeyReturn) signal;
                GuiAppClient.sendKeyReturn(keyreturn.pageId);
            }
            else if (signal instanceof sendTelephoneNumber)
            {
                sendTelephoneNumber number = (sendTelephoneNumber) signal; 
                // eventKey and keyType are forwarded as received, with no checks here.
                GuiAppClient.sendTelephoneNumber(number.pageId, number.eventKey, number.keyType);
            }
            else if (signal instanceof sendChangedText)
            {
                sendChangedText sending = (sendChangedText) signal;
                // Text and cursor go together in one call here, while updateCursorPosition below
                // passes the cursor alone.
                GuiAppClient.sendChangedText(sending.pageId, sending.text, sending.cursor);
            }
            else if (signal instanceof updateCursorPosition)
            {
                updateCursorPosition updating = (updateCursorPosition) signal;
                GuiAppClient.updateCursorPosition(updating.pageId, updating.cursor);
            }
            else if (signal instanceof notifyScreenTouched)
            {
                // This signal's fields are not read, so it is not cast, and the client call takes
                // no arguments. getPhoneInfo below works the same way.
                GuiAppClient.notifyScreenTouched();
            }
            else if (signal instanceof invokeSliderValueChanged)
            {
                invokeSliderValueChanged valuechanged = (invokeSliderValueChanged) signal;
                // Passes sliderControl and value. saveSliderValue below passes only pageId and
                // value, with no sliderControl.
                GuiAppClient.invokeSliderValueChanged(valuechanged.pageId, valuechanged.sliderControl, valuechanged.value);
            }
            else if (signal instanceof saveSliderValue)
            {
                saveSliderValue savevalue = (saveSliderValue) signal;
                GuiAppClient.saveSliderValue(savevalue.pageId, savevalue.value);
            }
            else if (signal instanceof invokeGesture)
            {
                invokeGesture invoke = (invokeGesture) signal;
                GuiAppClient.invokeGesture(invoke.pageId, invoke.area, invoke.gesture);
            }
            else if (signal instanceof invokeVoiceFeedback)
            {
                invokeVoiceFeedback invoke = (invokeVoiceFeedback) signal;
                // The only branch with no pageId: type, text and index go straight to the client.
                GuiAppClient.invokeVoiceFeedback(invoke.type, invoke.text, invoke.index);
            }
            else if (signal instanceof openPage)
            {
                openPage open = (openPage) signal;
                // Opening and closing a page pass only pageId.
                GuiAppClient.openPage(open.pageId);
            }
            else if (signal instanceof closePage)
            {
                closePage close = (closePage) signal;
                GuiAppClient.closePage(close.pageId);
            }
            else if (signal instanceof getPhoneInfo)
            {
                GuiAppClient.getPhoneInfo();
            }
        }
        catch (Exception e)
        {
            // Any exception from a cast or a client call lands here, is printed, and handle then
            // returns normally.
            e.printStackTrace();
        }
    }
}
