/*
 * Declares the operations that the QtProvider facade forwards to. They cover the view's lifecycle,
 * device status, call lines and sessions, context menus, toasts and notifications, per-page
 * content keyed by a page ID string, softkeys and input events. QtProvider calls init right after
 * constructing an implementation and calls deinit from disconnectQt. Most payloads arrive as
 * strings whose format is left to the implementation. Labels, prompts, indexes and states also
 * take typed arguments.
 */
package cip.qt;

public interface QtViewInterface
{
   /**
    * QtProvider calls this once on each instance it creates, immediately after construction and
    * before returning the instance from getQtView or continuing in connectQt.
    */
   public abstract void init();

   /**
    * Called from QtProvider.disconnectQt. The provider keeps its reference afterwards, so an
    * implementation may still receive forwarded calls after this.
    */
   public abstract void deinit();

   public abstract void enable();

   public abstract void disable();

   public abstract void setDeviceKateInfo(String kateInfo);

   public abstract void setDeviceRegisterInfo(String registerInfo);

   public abstract void setDeviceTimeDate(String timeDate);

   public abstract void setDeviceDeviceInfo(String deviceInfo);

   public abstract void setDeviceScreenSaverStatus(String screenSaverStatus);

   public abstract void setDeviceCamera(String camera);

   public abstract void setLines(String lines);

   public abstract void updateLines(String lines);

   public abstract void removeLines(String lines);

   public abstract void updateLinesDuration(String duration);

   public abstract void setSessions(String sessions);

   public abstract void updateSessions(String sessions);

   public abstract void setContextMenu(String menuId, String menuData);

   public abstract void setContextMenuPage(String menuPage);

   public abstract void closeContextMenu();

   public abstract void startToast(String message);

   public abstract void startNotification(String notificationId, String notification);

   public abstract void stopNotification(String notificationId);

   /**
    * Every page method below takes the page ID string as its first argument, except softkeyEvent,
    * which takes it last.
    */
   public abstract void initPage(String pageId, String pageType, String config);

   public abstract void showPage(String pageId, boolean visible);

   public abstract void disposePage(String pageId);

   public abstract void postPageSignal(String pageId, String signal);

   public abstract void setPageCallbackToken(String pageId, String token);

   public abstract void setPageTitle(String pageId, String title);

   public abstract void setPageSubtitle(String pageId, String subtitle);

   public abstract void setPageLabel(String pageId, String labelId, String text, boolean bold, int level, boolean visible);

   public abstract void setPagePrompt(String pageId, String prompt, int promptType);

   public abstract void setPageDynamicLabel(String pageId, String dynamicLabel);

   public abstract void setPageErrorHint(String pageId, String errorHint);

   public abstract void setPageSignIcon(String pageId, String signIcon);

   public abstract void setPageSelectedIndex(String pageId, int selectedIndex);

   public abstract void setPageAlertingIndex(String pageId, int alertingIndex);

   public abstract void setPageState(String pageId, int state);

   public abstract void setPageInformation(String pageId, String information);

   public abstract void setPageInputModel(String pageId, String inputModel);

   public abstract void setPageSessionModel(String pageId, String sessionModel);

   public abstract void setPageCornerKeys(String pageId, String cornerKeys);

   public abstract void setPageMeetingModel(String pageId, String meetingModel);

   public abstract void setPageVideoData(String pageId, String videoData);

   public abstract void setPageDataListModel(String pageId, String dataListModel);

   /**
    * QtProvider never forwards an exact "[]" to this method, whereas setPageDataListModel can
    * receive one.
    */
   public abstract void updatePageDataListModel(String pageId, String dataListModel);

   public abstract void addPageDataListItems(String pageId, String items);

   public abstract void deletePageDataListItems(String pageId, String items);

   public abstract void setPageSoftkeys(String pageId, String softkeys);

   public abstract void updatePageSoftkeys(String pageId, String softkeys);

   public abstract void setPageImages(String pageId, String images);
   
   public abstract void setPageDataType(String pageId, int dataType);

   public abstract void softkeyEvent(int softkeyIndex, int eventType, String pageId);

   public abstract void setRegistered(boolean registered);

   public abstract void videoInitialize();

   public abstract void installTranslator();

   public abstract void setPageTabs(String pageId, String tabs);

   public abstract void setPageTabsSelectedIndex(String pageId, int selectedIndex);

   public abstract void setPageCustomizedInfo(String pageId, String customizedInfo);

   public abstract void setSoftkeyNumber(String pageId, String softkeyNumber);

   /**
    * Takes a bar ID and six text arguments, which QtProvider forwards in the same order.
    */
   public abstract void setAssistantBarInfo(String barId, String text1, String text2, String text3, String text4, String text5, String text6);

   public abstract void enableonPremUIAutomation(int mode);

   /**
    * These event strings come from QtProvider unparsed, so interpreting their format is up to the
    * implementation.
    */
   public abstract void handleHardkey(String event);

   public abstract void handleScreenTouch(String event);

   public abstract void handleScreenDrag(String event);

   public abstract void handleXsiTouchEvent(String event);

   public abstract void handleXsiKeyEvent(String event);

   public abstract void handleXapiEvent(String eventName, String eventData);

   /**
    * The returned string is passed back unchanged to the caller of QtProvider.DebugShowCommand.
    */
   public abstract String DebugShowCommand(String command);

   public abstract void linePressed(int lineIndex);

   public abstract void setFontLevel(int fontLevel);

   /**
    * The boolean result is returned unchanged by QtProvider.isValidImage, which does no checking
    * of its own.
    */
   public abstract boolean isValidImage(String image, int width, int height);
   
   /**
    * Receives the phone info string exactly as passed to QtProvider.updatePhoneInfo.
    */
   public abstract void updatePhoneInfo(String phoneInfo);
}
