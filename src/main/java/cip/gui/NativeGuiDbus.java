/*
 * Declares the JNI entry points that send line, session, page, soft key, notification and device
 * data to a native GUI library, and that pass input events on to it. Every member is static; the
 * static initializer loads the library once, when the class is first initialized. If loading
 * fails, the error is only printed. The class still initializes, but each later call to a native
 * method then throws UnsatisfiedLinkError. Unless the library registers its functions itself, the
 * JVM finds each one by a symbol made from the package, class and method names. Renaming a method
 * or moving the class therefore breaks that link.
 */
package cip.gui;

public final class NativeGuiDbus {
    static {
        try {
            // System.loadLibrary turns the bare name into the platform file name (for example,
            // libNativeGuiDbus.so on Linux) and searches java.library.path for it.
            System.loadLibrary("NativeGuiDbus");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The private constructor blocks instances, so every call goes through the static natives.
     */
    private NativeGuiDbus() {
    }

    /**
     * Like DebugShowCommand, this returns a value produced by the native side; all the other
     * methods are void, so Java gets no result or status back from them.
     */
    public static native boolean isValidImage(String path, int width, int height);

    /**
     * The line and session methods take one String each, which the parameter names describe as
     * JSON text that Java builds and the native code parses.
     */
    public static native void setLines(String linesJson);

    public static native void updateLines(String linesJson);

    public static native void updateLinesDuration(String linesJson);

    public static native void removeLines(String linesJson);

    public static native void setSessions(String sessionsJson);

    /**
     * The seven String values are purely positional and have no names, so the caller and the
     * native function must agree on their order.
     */
    public static native void setAssistantBarInfo(String value1, String value2, String value3, String value4, String value5, String value6, String value7);

    public static native void updateSessions(String sessionsJson);

    public static native void handleXsiTouchEvent(String event);

    public static native void handleXsiKeyEvent(String event);

    /**
     * The event type and index are plain ints whose meaning is fixed on the native side, and the
     * data string goes along with them.
     */
    public static native void softkeyEvent(int eventType, int index, String data);

    public static native void handleHardkey(String key);

    public static native void handleXapiEvent(String event, String data);

    public static native void installTranslator();

    public static native void initNativeGui();

    public static native void setRegistered(boolean isRegister);

    public static native void setDeviceTimeDate(String info);

    public static native void setDeviceKateInfo(String info);

    public static native void setDeviceRegisterInfo(String info);

    public static native void setDeviceDeviceInfo(String info);

    public static native void setDeviceScreenSaverStatus(String info);

    /**
     * Most page methods take the pageId as their first argument, which picks the native page that
     * the call applies to.
     */
    public static native void initPage(String pageId, String pageType, String data);

    public static native void showPage(String pageId, boolean flag);

    public static native void setPageTitle(String pageId, String title);

    public static native void setPageSubtitle(String pageId, String subtitle);

    /**
     * Apart from the page and label ids, the arguments are positional, and their meaning is known
     * only to the native side.
     */
    public static native void setPageLabel(String pageId, String labelId, String text, boolean flag, int value, boolean option);

    public static native void setPagePrompt(String pageId, String prompt, int value);

    public static native void setPageDynamicLabel(String pageId, String label);

    public static native void setPageErrorHint(String pageId, String hint);

    public static native void setPageSignIcon(String pageId, String icon);

    public static native void setPageSelectedIndex(String pageId, int index);

    public static native void setPageAlertingIndex(String pageId, int index);

    public static native void setPageState(String pageId, int state);

    public static native void setPageInformation(String pageId, String data);

    public static native void setPageInputModel(String pageId, String data);

    public static native void setPageSessionModel(String pageId, String data);

    public static native void setPageCornerKeys(String pageId, String data);

    public static native void setPageDataListModel(String pageId, String data);

    public static native void updatePageDataListModel(String pageId, String data);

    public static native void addPageDataListItems(String pageId, String data);

    public static native void deletePageDataListItems(String pageId, String data);

    public static native void setPageSoftkeys(String pageId, String data);

    public static native void updatePageSoftkeys(String pageId, String data);

    public static native void setPageTabs(String pageId, String data);

    public static native void setPageTabsSelectedIndex(String pageId, int index);

    public static native void setPageCustomizedInfo(String pageId, String data);

    public static native void setPageImages(String pageId, String data);

    public static native void setPageCallbackToken(String pageId, String token);

    public static native void postPageSignal(String pageId, String signal);

    public static native void setPageMeetingModel(String pageId, String data);

    public static native void setPageVideoData(String pageId, String data);

    public static native void setPageDataType(String pageId, int dataType);

    public static native void setContextMenu(String menuId, String data);

    public static native void setContextMenuPage(String pageId);

    public static native void closeContextMenu();

    public static native void disposePage(String pageId);

    public static native void startToast(String toast);

    public static native void startNotification(String notificationId, String data);

    public static native void stopNotification(String notificationId);

    public static native void setSoftkeyNumber(String pageId, String number);

    public static native void setFontLevel(int level);

    /**
     * The capital D becomes part of the JNI symbol, so the native function must use the same
     * spelling.
     */
    public static native String DebugShowCommand(String command);

    public static native void deinitNativeGui();

    public static native void setDeviceCamera(String info);

    public static native void updatePhoneInfo(String phoneInfo);

    /**
     * The line number is passed as a plain int with no check on the Java side.
     */
    public static native void linePressed(int line);

    public static native void enableonPremUIAutomation(int enable);

    public static native void videoInitialize();

    public static native void handleScreenDrag(String event);

    public static native void handleScreenTouch(String event);
}
