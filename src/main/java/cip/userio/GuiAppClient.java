package cip.userio;

import cip.actionbutton.ActionButton;
import cip.app.SLApplicationManager;
import cip.app.VoiceFeedbackConnector;
import cip.comp.DummyComponentModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.guiapp.IGUIData;
import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Static entry points that turn GUI page actions into native, touch, text or gesture events for
 * the input manager. Each touch method passes its own leading TouchEvent code: 1 list item or
 * popup option, 2 button, 3 slider, 4 widget event, 5 alert, 6 focus, 7 corner key.
 */
public final class GuiAppClient
{
    static InputManager inputManager = null;
    static IGUIData guiDataInterface = null;

    private GuiAppClient() {}

    /**
     * Looked up once and cached. The InputManager service must be registered before the first
     * call, as the lookup result is not checked.
     */
    private static InputManager getInputManager()
    {
        if (inputManager == null)
        {
            Service inputManagerService = SystemManager.getService(InputManager.class);
            inputManager = (InputManager)inputManagerService.getInterface(InputManager.class);
        }

        return inputManager;
    }

    /**
     * Simulates the actions on softkey according to the action such as UP, DOWN, or a full click.
     *
     * @param pageId The id of the page/widgets where the key events are posted
     * @param softkeyNumber The number of the soft key that is invoked
     * @param keyAction The action of the key event, such as UP, DOWN, or a full click
     * @param callbackToken The token to be used to identify the response from server
     */
    public static void invokeSoftKey(String pageId, int softkeyNumber, int keyAction, String callbackToken)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "invokeSoftKey", "-pageId:" + pageId +
                ", index:" + softkeyNumber + ", keyType:" + GuiAppKeyMap.keyActionToString(keyAction)
                + ",callbackToken:" + callbackToken);
        // Checked before any key handling: while the display is off for a silent emergency, the
        // press is dropped, at most waking the screen and LED. A keyAction outside 0, 1 and 2
        // sends nothing, and a full click sends event 0 before event 1.
        ActionButton actionButton = ActionButton.getInstance();
        if (actionButton.isDisplayOffWithSilentEmergency())
        {
            TraceDefaults.notice(GuiAppClient.class.getName(), "invokeSoftKey", "ignore it because silent emergency");
            if (actionButton.allowSilentEmergencyCallRetrieval())
            {
                actionButton.wakeUpScreenAndLed();
            }
            return;
        }
        // 1 is a full click (both events), 0 and 2 send a single event
        if (keyAction == 1)
        {
            ((SLApplicationManager)SystemManager.getApplicationManager()).getFrame().getSoftKeyBar().invokeSoftKey(softkeyNumber,
                    0, callbackToken);
            ((SLApplicationManager)SystemManager.getApplicationManager()).getFrame().getSoftKeyBar().invokeSoftKey(softkeyNumber,
                    1, callbackToken);
        }
        else if (keyAction == 0)
        {
            ((SLApplicationManager)SystemManager.getApplicationManager()).getFrame().getSoftKeyBar().invokeSoftKey(softkeyNumber,
                    0, callbackToken);
        }
        else if (keyAction == 2)
        {
            ((SLApplicationManager)SystemManager.getApplicationManager()).getFrame().getSoftKeyBar().invokeSoftKey(softkeyNumber,
                    1, callbackToken);
        }

    }

    /**
     * Simulates the actions on line key according to the action such as UP or DOWN.
     *
     * @param pageId The id of the page/widgets where the key events are posted
     * @param lineNumber The number of the line key that is invoked
     * @param keyAction The action of the key event, such as UP or DOWN
     */
    public static void invokeLineKey(String pageId, int lineNumber, int keyAction)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "invokeLineKey", "-pageId:" + pageId +
                ", index:" + lineNumber + ", keyType:" + GuiAppKeyMap.keyActionToString(keyAction));

        // The page id only reaches the trace. Any keyAction other than 0 is sent as key up (1).
        NativeEvent event = new NativeEvent(EventTypes.LINE, lineNumber, GuiAppKeyMap.getKeyAction(keyAction));
        getInputManager().processNativeEvents(event);
    }

    /**
     * Invoke an item (directory/speed dial) in the list according to the index, widget type, and type of pressing action(tap or long tap)
     *
     * @param pageId The id of the page/widgets where the key events are posted
     * @param itemIndex index of the selected item in the list
     * @param pressKeyOrTapScreen key is pressed or screen is tapped
     * @param itemName the name of the item selected
     * @param widgetType the widget type of the item, can be PopupMenuOptions, Or ListItem
     */
    public static void invokeListItem(String pageId, int itemIndex, int pressKeyOrTapScreen, String itemName, int widgetType)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "invokeListItem", "-pageId:" + pageId + ", index:" + itemIndex +
                ", keyType:" + GuiAppKeyMap.keyActionToString(pressKeyOrTapScreen) + ",widgetType:" + widgetType);

        // Only 0 and 1 are accepted, and other values are dropped. Without a touch listener the
        // call is dropped as well.
        if (pressKeyOrTapScreen != 1 && pressKeyOrTapScreen != 0)
        {
            return;
        }
        if (getInputManager().getTouchListener() != null)
        {
            TouchEvent event = null;
            // Widget type 10 carries the item name and no key action. Every other type carries the
            // action derived from pressKeyOrTapScreen and no name.
            if (widgetType == 10)
            {
                event = new TouchEvent(1, itemIndex, widgetType, itemName);
            }
            else
            {
                KeyAction keyAction = KeyActionFactory.getKeyAction(GuiAppKeyMap.getKeyAction(pressKeyOrTapScreen));
                event = new TouchEvent(1, itemIndex, keyAction, widgetType);
            }
            getInputManager().getTouchListener().processTouchEvent(pageId, event);
        }
    }

    /**
     * Invoke an option (return/yes/no) on a popup menu.
     *
     * @param pageId The id of the page/widgets where the key events are posted
     * @param optionIndex index of the selected option on the popupmenu
     * @param pressKeyOrTapScreen key is pressed or screen is tapped
     * @param widgetType EdgeGUI_WIDGET_POPUPMENUOPTION
     */
    public static void invokePopupOption(String pageId, int optionIndex, int pressKeyOrTapScreen, int widgetType)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "invokePopupOption", "-pageId:" + pageId + ", index:" + optionIndex +
                ", keyType:" + GuiAppKeyMap.keyActionToString(pressKeyOrTapScreen) + ",widgetType:" + widgetType);

        // No range check here: any value other than 0 becomes key up.
        KeyAction keyAction = KeyActionFactory.getKeyAction(GuiAppKeyMap.getKeyAction(pressKeyOrTapScreen));
        if (getInputManager().getTouchListener() != null)
        {
            TouchEvent event = new TouchEvent(1, optionIndex, keyAction, widgetType);
            getInputManager().getTouchListener().processTouchEvent(pageId, event);
        }
    }

    /**
     * User tapped an option (return/yes/no) on the alert.
     *
     * @param pageId The id of the page/widgets where the key events are posted
     * @param optionIndex index of the selected option on the alert, yes/no or touch screen to continue
     * @param textY of optionIndex
     */
    public static void invokePopupAlert(String pageId, int optionIndex, String textY)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "invokePopupAlert", "-pageId:" + pageId + ", alertType:" + optionIndex + ", prompt:" + textY);

        if (getInputManager().getTouchListener() != null)
        {
            // Alert events are always sent as key up, whatever optionIndex is.
            TouchEvent event = new TouchEvent(5, KeyAction.UP, optionIndex, textY);
            getInputManager().getTouchListener().processTouchEvent(pageId, event);
        }
    }

    /**
     * Invoke a button with the name of the button on widget as the param.
     *
     * @param pageId The id of the page/widgets where the key events are posted
     * @param buttonName the name of the button to be invoked
     */
    public static void invokeButton(String pageId, String buttonName)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "invokeButton", "-pageId:" + pageId + ", name:" + buttonName);

        if (getInputManager().getTouchListener() != null)
        {
            TouchEvent event = new TouchEvent(2, KeyAction.UP, buttonName);
            getInputManager().getTouchListener().processTouchEvent(pageId, event);
        }
    }

    /**
     * Tell the server which widget (with widgetId) generates a type of event (eventType) such as onLoad, onUnLoad, onShown, onHide, etc.
     *
     * @param pageId The id of the page/widgets where the key events are posted
     * @param widgetType widget type, e.g., container, calllog, softKey, popupmenuoption, etc.
     * @param eventType Type of event from Gtk/Qt/GuiCtrl, e.g. onLoad, onUnLoad, onShown, onHide, appevent, sessionevent, gpioevent, etc.
     */
    public static void notifyWidgetEvent(String pageId, int widgetType, int eventType)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "notifyWidgetEvent", "-pageId:" + pageId + ", widgetType:" + widgetType + ", eventType:" + eventType);
        if (getInputManager().getTouchListener() != null)
        {
            TouchEvent event = new TouchEvent(4, KeyAction.UP);
            event.setWidgetEvent(widgetType, eventType);
            getInputManager().getTouchListener().processTouchEvent(pageId, event);
        }
    }

    /**
     * Notifies the touch listener of a corner key state change.
     */
    public static void notifyCornerKeyState(String pageId, String key, int status)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "notifyCornerKeyState", "-pageId:" + pageId + ", cornerkey:" + key + ", status:" + status);
        if (getInputManager().getTouchListener() != null)
        {
            TouchEvent event = new TouchEvent(7, KeyAction.UP, key, status);
            getInputManager().getTouchListener().processTouchEvent(pageId, event);
        }
    }

    public static void notifyItemFocused(String pageId, int widgetType, int optionIndex)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "notifyItemFocused", "-pageId:" + pageId + ", widgetType:" + widgetType + ", index:" + optionIndex);
        if (getInputManager().getTouchListener() != null)
        {
            TouchEvent event = new TouchEvent(6, optionIndex, widgetType, KeyAction.UP);
            getInputManager().getTouchListener().processTouchEvent(pageId, event);
        }
    }

    public static void sendKeyBackSpace(String pageId)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "sendKeyBackSpace", "-pageId:" + pageId);
        if (getInputManager().getTextInputListener() != null)
        {
            // Text input codes: 1 backspace, 2 return, 3 changed text with cursor, 4 cursor
            // position.
            TextInputEvent event = new TextInputEvent((short) 1);
            getInputManager().getTextInputListener().processTextInputEvent(pageId, event);
        }
    }

    public static void sendKeyReturn(String pageId)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "sendKeyBackSpace", "-pageId:" + pageId);
        if (getInputManager().getTextInputListener() != null)
        {
            TextInputEvent event = new TextInputEvent((short) 2);
            getInputManager().getTextInputListener().processTextInputEvent(pageId, event);
        }
    }

    /**
     * Same path as postKeyEvent, since both go through mapNativeEvents.
     */
    public static void sendTelephoneNumber(String pageId, int key, int keyType)
    {
        mapNativeEvents(pageId, key, keyType);
    }

    public static void sendChangedText(String pageId, String text, int cursorIndex)
    {
        if (getInputManager().getTextInputListener() != null)
        {
            TextInputEvent event = new TextInputEvent((short) 3, text, cursorIndex);
            getInputManager().getTextInputListener().processTextInputEvent(pageId, event);
        }
    }

    public static void postKeyEvent(String pageId, int key, int keyType)
    {
        mapNativeEvents(pageId, key, keyType);
    }

    public static void updateCursorPosition(String pageId, int character)
    {
        if (getInputManager().getTextInputListener() != null)
        {
            TextInputEvent event = new TextInputEvent((short) 4, character);
            getInputManager().getTextInputListener().processTextInputEvent(pageId, event);
        }
    }

    public static void notifyScreenTouched()
    {
        // Only reports user activity. No page or listener is involved and nothing is checked
        // first.
        getInputManager().userActivity(0, 0, KeyAction.DOWN);
    }

    public static void invokeSliderValueChanged(String pageId, int valueChangedType, int sliderValue)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(),"invokeSliderValueChanged","-pageId:"+pageId+",sliderControl:"+valueChangedType+", value:"+sliderValue);
        if(getInputManager().getTouchListener()!=null)
        {
            TouchEvent event = new TouchEvent(3,KeyAction.UP,valueChangedType, sliderValue);
            getInputManager().getTouchListener().processTouchEvent(pageId, event);
        }
    }

    /**
     * The GUI sends this when a slider is let go: the brightness and ringer volume sliders store
     * their value in the property their menu models read. Other pages' sliders save nothing.
     */
    public static void saveSliderValue(String pageId, int sliderValue)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(),"saveSliderValue","-pageId:"+pageId+", value:"+sliderValue);
        String name = "Brightness".equals(pageId) ? "device.preferences.brightnessproperty"
            : "RingToneVolume".equals(pageId) ? "device.settings.mediamanager.ringervolumelevel" : null;
        if (name != null && Property.propertyExists(name))
        {
            Property property = Property.getProperty(name);
            try
            {
                property.fromString(String.valueOf(sliderValue));
                property.commit();
            }
            catch (PropertyFormatException e)
            {
                TraceDefaults.notice(GuiAppClient.class.getName(), "saveSliderValue", e.getMessage());
            }
        }
    }

    /**
     * Deliver gesture events to the developer.
     * @param source The source of the gesture
     * @param area the area that user tapped
     * @param type the type of gesture that is invoked
     */
    public static void invokeGesture(String source, int area, int type)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(),"invokeGesture","-source:" + source + ",area:" + area + ", type:" + type);
        // No null check here, unlike the touch paths, so a gesture listener must be registered
        // before any gesture arrives.
        getInputManager().getGestureListener().processGestureEvent(source, area, type);
    }

   /**
    * Delivers voice feedback to caller
    */
    public static void invokeVoiceFeedback(int voiceFeedbackEvent, String callstate, int procedureType)
    {
        TraceDefaults.debug(GuiAppClient.class.getName(), "invokeVoiceFeedback","type:"+ voiceFeedbackEvent + ", text:" +callstate + ", index:" + procedureType);

        ActionButton actionButton = ActionButton.getInstance();
        // Same silent-emergency gate as invokeSoftKey: feedback is dropped while the display is
        // off for an emergency.
        if (ActionButton.getInstance().isDisplayOffWithSilentEmergency())
        {
            TraceDefaults.notice(GuiAppClient.class.getName(), "invokeVoiceFeedback", "ignore it because silent emergency");
            if (actionButton.allowSilentEmergencyCallRetrieval())
            {
                actionButton.wakeUpScreenAndLed();
            }
            return;
        }
        VoiceFeedbackConnector.getInstance().invokeVoiceFeedback(voiceFeedbackEvent, callstate, procedureType);
    }

    /**
     * Open a qt page.
     * @param pageId opened page id
     */
    public static void openPage(String pageId)
    {
        try
        {
            TraceDefaults.debug(GuiAppClient.class.getName(),"openPage","-pageId:"+pageId);
            // The new page becomes a child of the model behind the top view of the display list,
            // and is then opened by name. Any exception is printed and swallowed, so callers get
            // no failure signal.
            SLComponentModel parentModel = SystemManager.getApplicationManager().getAppPageManager().getDisplayList().getTop().getView().getModel();
            SLComponentModel componentModel = new DummyComponentModel(pageId);
            SLComponentView componentView = new SLComponentView(componentModel, new SLFullDisplay(""));
            componentView.setModel(componentModel);

            parentModel.addChild(componentModel);
            parentModel.openChild(componentModel.getName());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void closePage(String pageId)
    {
        try
        {
            TraceDefaults.debug(GuiAppClient.class.getName(),"closePage","-pageId:"+pageId);
            SLComponentModel componentModel = SystemManager.getApplicationManager().getAppPageManager().getDisplayList().getTop().getView().getModel();

            // Only the top page is removed, and only when its name equals pageId and it has a
            // parent; otherwise nothing happens. Exceptions are printed and swallowed.
            if (componentModel.getName().equals(pageId))
            {
                if (componentModel.hasParent())
                {
                    componentModel.getParent().removeChild(componentModel);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the phone information from the GUI data service.
     */
    public static void getPhoneInfo()
    {
        // Returns nothing: the request goes to the GUI data service, and an absent service is only
        // logged.
        if(getGuiDataInterface() != null)
        {
            getGuiDataInterface().getPhoneInfo();
        }
        else
        {
            TraceDefaults.error(GuiAppClient.class.getName(), "getPhoneInfo", "getGuiDataInterface is null");
        }
    }

    private static void mapNativeEvents(String pageId, int key, int keyType)
    {
        // Example: key 49 with keyType 0 gives type DTMF (1), value 1 and action 2 (key down).
        int keyAction = GuiAppKeyMap.getKeyAction(keyType);

        int eventType = GuiAppKeyMap.getEventType(key);
        int eventValue = GuiAppKeyMap.getEventValue(key);

        TraceDefaults.debug(GuiAppClient.class.getName(), "mapNativeEvents", "action:" + keyAction + ", type:" + eventType + ", pageId:" + pageId);

        // 0 means unmapped, so a key must appear in both tables of GuiAppKeyMap to be sent.
        if (eventType > 0 && eventValue > 0)
        {
            NativeEvent event = new NativeEvent(eventType, eventValue, keyAction, pageId);
            getInputManager().processNativeEvents(event);
        }
        else
        {
            TraceDefaults.debug(GuiAppClient.class.getName(), "mapNativeEvents", "Unmapped event!! Please check GuiAppKeyMap for more detail");
        }
    }


    private static IGUIData getGuiDataInterface()
    {
        // A null lookup result is not cached, so the service is looked up again on each call until
        // it is registered.
        if (guiDataInterface == null)
        {
            Service guiDataService = SystemManager.getService(IGUIData.class);
            if (guiDataService != null)
            {
                guiDataInterface = (IGUIData)guiDataService.getInterface(IGUIData.class);
            }
            else
            {
                TraceDefaults.error(GuiAppClient.class.getName(), "getGuiDataInterface", "guiDataService is null");
            }
        }
        return guiDataInterface;
    }
}
