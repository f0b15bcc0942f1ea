/*
 * The module lifecycle drives the service. onPreload registers it, onLoad starts a daemon reader
 * thread that polls NativeInputManager.getEvent and passes each NativeEvent to
 * processNativeEvents, and onUnload undoes both. Each event is turned into a KeyAction, reported
 * as user activity, routed by type to the listeners of that key kind, and then passed to the input
 * listeners registered for that type. Listener lists sit in maps guarded by the maps themselves,
 * and a copy is taken before any callback runs. Lamp calls record the requested state in
 * lampStates before calling native code, so the getters return what was last asked for.
 */
package cip.userio;

import cip.accessories.kem.IKeyExpansionModule;
import cip.app.IUserActivity;
import cip.app.IUserActivityListener;
import cip.logger.Level;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The input service. Input events of the keys (from the GUI's D-Bus
 * signals through GuiAppClient, or from the input device through
 * NativeInputManager) come in as NativeEvents and go out to the listeners of
 * their kind: keypad, navigation, Go4, function, line and session, soft,
 * screen control keys and, by event type, the input listeners. Every event
 * also counts as user activity. Touches, text input and gestures of the GUI
 * go to the one touch, text input and gesture listener (the application
 * manager). The service also lights the lamps and LEDs and remembers their
 * state.
 */
public final class InputManager extends Module implements IUserActivity, IUserActivityListener.Source {

    /** Lamp usage of the accent LED. */
    private static final int USAGE_VACCENT = EventTypes.VACCENT;

    /** Function key values: home, power, action button. */
    private static final int FKEY_HOME = 1;
    /**
     * functionKeyEvent compares the event value against these constants.
     */
    private static final int FKEY_POWER = 2;
    private static final int FKEY_ACTION_BUTTON = 3;

    /** Listeners of the keys, by listener class. */
    private final Map listenersByClass = new HashMap();
    /** Input listeners, by event type (Integer). */
    private final Map inputListenersByType = new HashMap();

    /**
     * Each of these three holds a single listener: an add overwrites it, and a remove clears it
     * only when the same object is passed.
     */
    private ITouchListener touchListener;
    private ITextInputListener textInputListener;
    private IGestureListener gestureListener;

    /** The state of the lamps lit, by "usage:index". */
    private final Map lampStates = new HashMap();

    /**
     * reading is volatile so that stopReader's write is seen by the reader loop running on another
     * thread.
     */
    private Thread readerThread;
    private volatile boolean reading = false;

    /**
     * The state and color of a lamp.
     */
    public static final class LEDInfo {
        public final int state;
        public final int color;

        LEDInfo(int state, int color) {
            this.state = state;
            this.color = color;
        }
    }

    /*
     * Module
     */

    protected boolean onPreload() {
        // Registration happens only if Module's preload succeeded, and the service goes under two
        // keys that both point to this object.
        boolean rc = super.onPreload();
        if (rc) {
            SystemManager.registerService(InputManager.class, this);
            SystemManager.registerService(IUserActivity.class, this);
        }
        return rc;
    }

    protected boolean onLoad() {
        boolean rc = super.onLoad();
        if (rc) {
            // The trace category is registered before startReader, which logs through
            // TraceDefaults.
            TraceDefaults.registerCategory();
            startReader();
        }
        return rc;
    }

    protected void onUnload() {
        // The reader is stopped first, before the trace category and the service registrations it
        // could use are removed, reversing the load order.
        stopReader();
        TraceDefaults.unregisterCategory();
        SystemManager.unregisterService(IUserActivity.class);
        SystemManager.unregisterService(InputManager.class);
        super.onUnload();
    }

    public Interface getInterface(Class theClass) {
        // This object answers for its own class, IUserActivity and the listener source; any other
        // class goes to Module.
        if (theClass.equals(InputManager.class) || theClass.equals(IUserActivity.class)
            || theClass.equals(IUserActivityListener.Source.class)) {
            return this;
        }
        return super.getInterface(theClass);
    }

    /**
     * Starts the thread that reads the events of the input device. Without
     * the native input library the device is not read; the GUI's events still
     * come in through GuiAppClient.
     */
    private void startReader() {
        try {
            NativeInputManager.initInput(0);
            NativeInputManager.initOutput();
        } catch (Throwable t) {
            TraceDefaults.notice(getClass().getName(), "startReader", "no input device: " + t);
            return;
        }
        // reading must be true before start, or the loop would end at once.
        reading = true;
        readerThread = new Thread("InputManager.reader") {
            public void run() {
                while (reading) {
                    Object event;
                    try {
                        event = NativeInputManager.getEvent();
                    } catch (Throwable t) {
                        TraceDefaults.error(InputManager.class.getName(), "reader", t.toString());
                        // Any failure in getEvent ends the loop for good, and nothing restarts the
                        // thread.
                        break;
                    }
                    // reading is checked again so that an event returned after stopReader is not
                    // dispatched; null and non-NativeEvent results are skipped.
                    if (event instanceof NativeEvent && reading) {
                        processNativeEvents((NativeEvent) event);
                    }
                }
            }
        };
        // As a daemon, the reader does not keep the JVM running.
        readerThread.setDaemon(true);
        readerThread.start();
    }

    private void stopReader() {
        if (reading) {
            // The flag is cleared before shutDown, so the loop exits after its current getEvent;
            // the thread is not joined.
            reading = false;
            try {
                NativeInputManager.shutDown();
            } catch (Throwable t) {
                TraceDefaults.error(getClass().getName(), "stopReader", t.toString());
            }
            readerThread = null;
        }
    }

    /*
     * Listeners
     */

    private void add(Interface listener, Class theClass) {
        // A null listener is ignored, and contains prevents a listener from being added twice to
        // the same class.
        if (listener == null) {
            return;
        }
        synchronized (listenersByClass) {
            List list = (List) listenersByClass.get(theClass);
            if (list == null) {
                list = new ArrayList();
                listenersByClass.put(theClass, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    private void remove(Interface listener, Class theClass) {
        synchronized (listenersByClass) {
            List list = (List) listenersByClass.get(theClass);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    private Object[] getListeners(Class theClass) {
        synchronized (listenersByClass) {
            List list = (List) listenersByClass.get(theClass);
            // Returns a copy, so callbacks run outside the lock and can add or remove listeners
            // without changing the array being walked.
            return (list == null) ? new Object[0] : list.toArray();
        }
    }

    /**
     * Adds a listener of the given class (IKeypadListener, INavigationListener,
     * IGo4ButtonListener, IFuncKeyListener, ILineKeyListener, ISoftKeyListener,
     * IScreenCtrlListener or IUserActivityListener).
     */
    public void addListener(Interface listener, Class theClass) {
        // The class must be exactly the one the dispatch methods look up, for example
        // IFuncKeyListener.class for functionKeyEvent; listeners stored under any other key are
        // never called.
        add(listener, theClass);
    }

    public void removeListener(Interface listener, Class theClass) {
        remove(listener, theClass);
    }

    public void addListener(IKeypadListener listener) {
        add(listener, IKeypadListener.class);
    }

    public void removeListener(IKeypadListener listener) {
        remove(listener, IKeypadListener.class);
    }

    public void addListener(INavigationListener listener) {
        add(listener, INavigationListener.class);
    }

    public void removeListener(INavigationListener listener) {
        remove(listener, INavigationListener.class);
    }

    public void addListener(ISoftKeyListener listener) {
        add(listener, ISoftKeyListener.class);
    }

    public void removeListener(ISoftKeyListener listener) {
        remove(listener, ISoftKeyListener.class);
    }

    public void addListener(ILineKeyListener listener) {
        add(listener, ILineKeyListener.class);
    }

    public void removeListener(ILineKeyListener listener) {
        remove(listener, ILineKeyListener.class);
    }

    public void addListener(IKeyExpansionModule listener) {
        add(listener, IKeyExpansionModule.class);
    }

    public void removeListener(IKeyExpansionModule listener) {
        remove(listener, IKeyExpansionModule.class);
    }

    /** The touch listener; there is one, the last added. */
    public void addListener(ITouchListener listener) {
        // The previous listener is replaced without being told, and passing null clears the field.
        touchListener = listener;
    }

    public void removeListener(ITouchListener listener) {
        // Compares by identity, so removing an already replaced listener leaves the newer one in
        // place.
        if (touchListener == listener) {
            touchListener = null;
        }
    }

    /** The text input listener; there is one, the last added. */
    public void addListener(ITextInputListener listener) {
        textInputListener = listener;
    }

    public void removeListener(ITextInputListener listener) {
        if (textInputListener == listener) {
            textInputListener = null;
        }
    }

    /** The gesture listener; there is one, the last added. */
    public void addListener(IGestureListener listener) {
        gestureListener = listener;
    }

    public void removeListener(IGestureListener listener) {
        if (gestureListener == listener) {
            gestureListener = null;
        }
    }

    /**
     * Adds a listener of the events of the given type (see EventTypes).
     */
    public void addListener(IInputListener listener, int eventType) {
        synchronized (inputListenersByType) {
            // Integers are compared by value in the HashMap, so a new Integer for the same type
            // finds the existing list.
            Integer key = new Integer(eventType);
            List list = (List) inputListenersByType.get(key);
            if (list == null) {
                list = new ArrayList();
                inputListenersByType.put(key, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removeListener(IInputListener listener, int eventType) {
        synchronized (inputListenersByType) {
            List list = (List) inputListenersByType.get(new Integer(eventType));
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public ITouchListener getTouchListener() {
        return touchListener;
    }

    public ITextInputListener getTextInputListener() {
        return textInputListener;
    }

    public IGestureListener getGestureListener() {
        return gestureListener;
    }

    /*
     * Events
     */

    /**
     * Hands an input event to the listeners of its kind.
     * @param event the event (type, value, action 2 down / 1 up, page)
     */
    public void processNativeEvents(NativeEvent event) {
        final int type = event.getType();
        final int value = event.getValue();
        final KeyAction action = KeyActionFactory.getKeyAction(event.getAction());
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.debug(getClass().getName(), "processNativeEvents",
                "type:" + type + ", value:" + value + ", action:" + action);
        }
        // An unknown action value drops the whole event: no activity is reported and no listener
        // is called.
        if (action == null) {
            return;
        }
        // Activity is reported for every valid action, even for types that match no case below.
        userActivity(type, value, action);

        switch (type) {
            case EventTypes.DTMF:
                keypadEvent(value, action, event.getPageId());
                break;
            case EventTypes.NAVIGATION:
                navigationEvent(value, action);
                break;
            case EventTypes.GANGOFFOUR:
                go4Event(value, action);
                break;
            case EventTypes.FUNCTIONKEY:
                functionKeyEvent(value, action);
                break;
            case EventTypes.LINE:
                lineKeyEvent(value, action, false);
                break;
            case EventTypes.SESSION:
                lineKeyEvent(value, action, true);
                break;
            case EventTypes.SOFT:
                softKeyEvent(value, action);
                break;
            case EventTypes.SCREENCTRL:
                screenCtrlEvent(action);
                break;
            default:
                break;
        }
        // Input listeners run after the key-kind listeners and for every type. For example, type
        // SOFT, value 2 and action 2 give DOWN; this reports activity, calls processSoftKey(2,
        // DOWN) on each softkey listener and then calls the IInputListeners registered for SOFT.
        inputEvent(type, value, action);
    }

    private void keypadEvent(int value, KeyAction action, String pageId) {
        KeypadKey key = KeypadKey.getKey(value);
        // Values outside 1-13 have no keypad key, so the event is dropped here.
        if (key == null) {
            return;
        }
        Object[] l = getListeners(IKeypadListener.class);
        for (int i = 0; i < l.length; i++) {
            ((IKeypadListener) l[i]).processKeyPadKey(action, key, pageId);
        }
    }

    private void navigationEvent(int value, KeyAction action) {
        Object[] l = getListeners(INavigationListener.class);
        for (int i = 0; i < l.length; i++) {
            INavigationListener n = (INavigationListener) l[i];
            // Only values 1-5 and 9 are handled; any other value, including 6-8, reaches no
            // navigation method.
            switch (value) {
                case 1:
                    n.navUp(action);
                    break;
                case 2:
                    n.navDown(action);
                    break;
                case 3:
                    n.navLeft(action);
                    break;
                case 4:
                    n.navRight(action);
                    break;
                case 5:
                    n.navBack(action);
                    break;
                case 9:
                    n.navSelect(action);
                    break;
                default:
                    break;
            }
        }
    }

    private void go4Event(int value, KeyAction action) {
        Object[] l = getListeners(IGo4ButtonListener.class);
        for (int i = 0; i < l.length; i++) {
            IGo4ButtonListener g = (IGo4ButtonListener) l[i];
            switch (value) {
                case GangOfFourValues.SETTINGS:
                    g.settings(action);
                    break;
                case GangOfFourValues.MESSAGES:
                    g.messages(action);
                    break;
                case GangOfFourValues.DIRECTORIES:
                    g.directories(action);
                    break;
                case GangOfFourValues.CALENDAR:
                    g.calendar(action);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Home and power act when pressed; the action button tells both press and release.
     */
    private void functionKeyEvent(int value, KeyAction action) {
        Object[] l = getListeners(IFuncKeyListener.class);
        for (int i = 0; i < l.length; i++) {
            IFuncKeyListener f = (IFuncKeyListener) l[i];
            // Home and power fire only on DOWN. The action button fires on DOWN and UP, and REPEAT
            // and RELEASE are ignored for all three keys.
            if (value == FKEY_HOME && action == KeyAction.DOWN) {
                f.home();
            } else if (value == FKEY_POWER && action == KeyAction.DOWN) {
                f.power();
            } else if (value == FKEY_ACTION_BUTTON) {
                if (action == KeyAction.DOWN) {
                    f.action_button();
                } else if (action == KeyAction.UP) {
                    f.action_button_up();
                }
            }
        }
    }

    private void lineKeyEvent(int value, KeyAction action, boolean session) {
        Object[] l = getListeners(ILineKeyListener.class);
        for (int i = 0; i < l.length; i++) {
            // SESSION events go to the same line key listeners, but through processSessionKey.
            if (session) {
                ((ILineKeyListener) l[i]).processSessionKey(value, action);
            } else {
                ((ILineKeyListener) l[i]).processLineKey(value, action);
            }
        }
    }

    private void softKeyEvent(int value, KeyAction action) {
        Object[] l = getListeners(ISoftKeyListener.class);
        for (int i = 0; i < l.length; i++) {
            ((ISoftKeyListener) l[i]).processSoftKey(value, action);
        }
    }

    private void screenCtrlEvent(KeyAction action) {
        Object[] l = getListeners(IScreenCtrlListener.class);
        for (int i = 0; i < l.length; i++) {
            ((IScreenCtrlListener) l[i]).display(action);
        }
    }

    private void inputEvent(int type, int value, KeyAction action) {
        Object[] l;
        synchronized (inputListenersByType) {
            // Takes the same copy under its own lock as getListeners does, so processInput runs
            // outside the lock.
            List list = (List) inputListenersByType.get(new Integer(type));
            l = (list == null) ? new Object[0] : list.toArray();
        }
        for (int i = 0; i < l.length; i++) {
            ((IInputListener) l[i]).processInput(type, value, action);
        }
    }

    /**
     * Tells the user activity listeners of an activity.
     */
    public void userActivity(int activityType, int value, KeyAction action) {
        Object[] l = getListeners(IUserActivityListener.class);
        for (int i = 0; i < l.length; i++) {
            ((IUserActivityListener) l[i]).userActive(new Integer(activityType), new Integer(value), action);
        }
    }

    /*
     * Lamps
     */

    /**
     * Lights a lamp.
     * @param usage what the lamp shows (e.g. 8 message waiting, 23 accent LED, a line)
     * @param index the lamp's index (e.g. the line number)
     * @param state the lamp state (LampStateValues)
     * @param color the color (LampColorValues)
     * @return true if the lamp was lit
     */
    public boolean lightLamp(int usage, int index, int state, int color) {
        // The state is recorded before the native call, so it stays recorded even when the call
        // fails or returns false.
        remember(usage, index, state, color);
        try {
            return NativeInputManager.lightLamp(usage, index, state, color);
        } catch (Throwable t) {
            TraceDefaults.debug(getClass().getName(), "lightLamp", t.toString());
            // Native failures are logged at debug level only and returned as false.
            return false;
        }
    }

    /**
     * Lights a lamp at the given brightness level.
     */
    public boolean lightLamp(int usage, int index, int state, int color, int level) {
        // The brightness level is not stored; only the state and color are recorded.
        remember(usage, index, state, color);
        try {
            return NativeInputManager.lightLamp(usage, index, state, color, level);
        } catch (Throwable t) {
            TraceDefaults.debug(getClass().getName(), "lightLamp", t.toString());
            return false;
        }
    }

    private void remember(int usage, int index, int state, int color) {
        synchronized (lampStates) {
            // The key joins usage and index, so usage 8 and index 2 give "8:2", and a later call
            // for the same lamp overwrites that entry.
            lampStates.put(usage + ":" + index, new LEDInfo(state, color));
        }
    }

    /**
     * Turns an LED of the capacitive touch keys on or off.
     * @param on true to turn it on
     * @param which the LED
     */
    public void setCapLEDState(boolean on, int which) {
        // Going through lightLamp means the LED state is also recorded under CAPTOUCH with index
        // which, and the color is always FIXED.
        lightLamp(EventTypes.CAPTOUCH, which, on ? LampStateValues.ON : LampStateValues.OFF, LampColorValues.FIXED);
    }

    /**
     * @return the state and color last set for the lamp, null if it was never lit
     */
    public LEDInfo getPhoneLEDState(int usage, int index) {
        synchronized (lampStates) {
            return (LEDInfo) lampStates.get(usage + ":" + index);
        }
    }

    /**
     * @return the state of the accent LED (LampStateValues.OFF until lit)
     */
    public int getVaccentLightState() {
        // The accent LED is looked up at index 0 only.
        LEDInfo info = getPhoneLEDState(USAGE_VACCENT, 0);
        return (info == null) ? LampStateValues.OFF : info.state;
    }

    /**
     * @return the color of the accent LED (LampColorValues.FIXED until lit)
     */
    public int getVaccentLightColor() {
        LEDInfo info = getPhoneLEDState(USAGE_VACCENT, 0);
        return (info == null) ? LampColorValues.FIXED : info.color;
    }

    /**
     * @return the state of the calendar LED of the given usage (LampStateValues.OFF until lit)
     */
    public int getPhoneCalendarLedState(int usage) {
        // Only index 0 of the given usage is read.
        LEDInfo info = getPhoneLEDState(usage, 0);
        return (info == null) ? LampStateValues.OFF : info.state;
    }

    /**
     * @return true when the camera's shutter is open
     */
    public boolean isShutterOpen() {
        try {
            return NativeInputManager.isShutterOpen();
        } catch (Throwable t) {
            // Returns false when the native call fails.
            return false;
        }
    }

    /**
     * @return true when the handset rests on its hook
     */
    public boolean isHookSwitchOnHook() {
        try {
            return NativeInputManager.isHookSwitchOnHook();
        } catch (Throwable t) {
            // Returns true, meaning on the hook, when the native call fails.
            return true;
        }
    }
}
