/*
 * A static facade that routes UI updates and input events from the Java side to one shared
 * QtViewInterface implementation, a QtJniDBusView. connectQt is meant to run first on the main
 * thread. It registers the trace category, builds and initializes the view, then asks DeviceUI to
 * start the Qt GUI application. Almost every other method gets the view through getQtView and
 * passes its arguments through unchanged, a few after logging them. If getQtView runs before
 * connectQt, it creates the view itself with a warning, and connectQt later reuses that view.
 * disconnectQt deinitializes the view and unregisters the trace category.
 */
package cip.qt;

import cip.ui.DeviceUI;

public class QtProvider
{
   /**
    * The one view instance shared by all the static methods. It is null until connectQt or the
    * first getQtView call creates it. Being package-private, it can also be read or replaced by
    * other classes in cip.qt.
    */
   static QtViewInterface  qtView    = null;
   private static final boolean useJniDBus  = true;


   /**
    * Returns the shared view, creating and initializing a QtJniDBusView on first use if connectQt
    * has not done so yet. The warning flags that the view is then built on whichever thread first
    * draws or updates, not by connectQt on the main thread. init runs before the reference is
    * returned, so this path never hands out an uninitialized view.
    */
   private static QtViewInterface getQtView()
   {
     if (qtView == null)
     {
       TraceDefaults.warn("QtProvider", "getQtView", "main thread should connectQt to setup QtJniDBusView before any drawing or updating interfaces");
       qtView = new QtJniDBusView();
       qtView.init();
     }
     return qtView;
   }

   /**
    * Sets up the Qt side in a fixed order: the trace category, then the view, then
    * DeviceUI.initializeQt, so the view already exists when the GUI application starts. If
    * getQtView has already created the view, it is reused and init is not called a second time.
    */
   public static void connectQt()
   {
      // Registered before the first notice below; disconnectQt unregisters it as its final step,
      // so the two calls form a pair.
      TraceDefaults.registerCategory();
      TraceDefaults.notice("QtProvider", "connectQt", "try to connect QtDBusView");
      if (qtView == null)
      {
        TraceDefaults.notice("QtProvider", "connectQt", "new a QtJniDBusView");
        qtView = new QtJniDBusView();
        qtView.init();
      }
      
      
      TraceDefaults.notice("QtProvider", "connectQt", "DeviceUI initiallizes Qt guiapp");
      DeviceUI.initializeQt();
   } // connect Qt dBus UI interfaces

   /**
    * Requires the view to exist already, because deinit is called on the field directly rather
    * than through getQtView; with qtView still null this throws NullPointerException. The
    * reference is kept after deinit, so later forwarding calls reach the same instance.
    */
   public static void disconnectQt()
   {
      TraceDefaults.notice("QtProvider", "disconnectQt", "try to disconnect QtDBusView");
      qtView.deinit();
      TraceDefaults.unregisterCategory();
   } // disconnect Qt dBus UI interfaces

   /**
    * Like each forwarding method below, this goes through getQtView, so it still reaches a view,
    * with a warning logged, when connectQt was never called.
    */
   public static void enableQt()
   {
      getQtView().enable();
   }

   public static void disableQt()
   {
      getQtView().disable();
   }

   public static void setDeviceKateInfo(String kateInfo)
   {
      getQtView().setDeviceKateInfo(kateInfo);
   }

   public static void setDeviceRegisterInfo(String registerInfo)
   {
      getQtView().setDeviceRegisterInfo(registerInfo);
   }

   public static void setDeviceTimeDate(String timeDate)
   {
      getQtView().setDeviceTimeDate(timeDate);
   }

   public static void setDeviceDeviceInfo(String deviceInfo)
   {
      getQtView().setDeviceDeviceInfo(deviceInfo);
   }

   public static void setVoiceFeedbackInfo(String voiceFeedbackInfo)
   {
      // Logged at debug level so the voice feedback text shows in the trace before it reaches the
      // view.
      TraceDefaults.debug("QtProvider", "setVoiceFeedbackInfo", voiceFeedbackInfo);
      getQtView().setDeviceDeviceInfo(voiceFeedbackInfo);
   }

   public static void setDeviceScreenSaverStatus(String screenSaverStatus)
   {
      getQtView().setDeviceScreenSaverStatus(screenSaverStatus);
   }

   public static void setDeviceCamera(String camera)
   {
      getQtView().setDeviceCamera(camera);
   }

   public static void setLines(String lines)
   {
      getQtView().setLines(lines);
   }

   public static void updateLines(String lines)
   {
      getQtView().updateLines(lines);
   }

   public static void removeLines(String lines)
   {
      getQtView().removeLines(lines);
   }

   public static void updateLinesDuration(String duration)
   {
      getQtView().updateLinesDuration(duration);
   }

   public static void setSessions(String sessions)
   {
      // Session lists and session updates are logged in full at debug level, so large session
      // strings appear verbatim in the trace.
      TraceDefaults.debug("QtProvider", "setSessions", "sessions: " + sessions);
      getQtView().setSessions(sessions);
   }

   public static void updateSessions(String sessions)
   {
      TraceDefaults.debug("QtProvider", "updateSessions", "sessions: " + sessions);
      getQtView().updateSessions(sessions);
   }

   public static void setContextMenu(String menuId, String menuData)
   {
      getQtView().setContextMenu(menuId, menuData);
   }

   public static void setContextMenuPage(String menuPage)
   {
      getQtView().setContextMenuPage(menuPage);
   }

   public static void closeContextMenu()
   {
      getQtView().closeContextMenu();
   }

   public static void startToast(String message)
   {
      getQtView().startToast(message);
   }

   public static void startNotification(String notificationId, String notification)
   {
      getQtView().startNotification(notificationId, notification);
   }

   public static void stopNotification(String notificationId)
   {
      getQtView().stopNotification(notificationId);
   }

   public static void initPage(String pageId, String pageType, String config)
   {
      getQtView().initPage(pageId, pageType, config);
   }

   public static void showPage(String pageId, boolean visible)
   {
      getQtView().showPage(pageId, visible);
   }

   public static void disposePage(String pageId)
   {
      getQtView().disposePage(pageId);
   }

   public static void postPageSignal(String pageId, String signal)
   {
      getQtView().postPageSignal(pageId, signal);
   }

   public static void setPageCallbackToken(String pageId, String token)
   {
      getQtView().setPageCallbackToken(pageId, token);
   }

   public static void setPageTitle(String pageId, String title)
   {
      getQtView().setPageTitle(pageId, title);
   }

   public static void setPageSubtitle(String pageId, String subtitle)
   {
      getQtView().setPageSubtitle(pageId, subtitle);
   }

   public static void setPageLabel(String pageId, String labelId, String text, boolean bold, int level, boolean visible)
   {
      getQtView().setPageLabel(pageId, labelId, text, bold, level, visible);
   }

   public static void setPagePrompt(String pageId, String prompt, int promptType)
   {
      getQtView().setPagePrompt(pageId, prompt, promptType);
   }

   public static void setPageDynamicLabel(String pageId, String dynamicLabel)
   {
      // Among the page setters, only this one and setPageSessionModel log their arguments before
      // forwarding.
      TraceDefaults.debug("QtProvider", "setPageDynamicLabel", "pageID: " + pageId + ", dynamicLabel: " + dynamicLabel);
      getQtView().setPageDynamicLabel(pageId, dynamicLabel);
   }

   public static void setPageErrorHint(String pageId, String errorHint)
   {
      getQtView().setPageErrorHint(pageId, errorHint);
   }

   public static void setPageSignIcon(String pageId, String signIcon)
   {
      getQtView().setPageSignIcon(pageId, signIcon);
   }

   public static void setPageSelectedIndex(String pageId, int selectedIndex)
   {
      getQtView().setPageSelectedIndex(pageId, selectedIndex);
   }

   public static void setPageAlertingIndex(String pageId, int alertingIndex)
   {
      getQtView().setPageAlertingIndex(pageId, alertingIndex);
   }

   public static void setPageState(String pageId, int state)
   {
      getQtView().setPageState(pageId, state);
   }

   public static void setPageInformation(String pageId, String information)
   {
      getQtView().setPageInformation(pageId, information);
   }

   public static void setPageInputModel(String pageId, String inputModel)
   {
      getQtView().setPageInputModel(pageId, inputModel);
   }

   public static void setPageSessionModel(String pageId, String sessionModel)
   {
      TraceDefaults.debug("QtProvider", "setPageSessionModel", "pageID: " + pageId + ", session mode: " + sessionModel); 
      getQtView().setPageSessionModel(pageId, sessionModel);
   }

   public static void setPageCornerKeys(String pageId, String cornerKeys)
   {
      getQtView().setPageCornerKeys(pageId, cornerKeys);
   }

   public static void setPageMeetingModel(String pageId, String meetingModel)
   {
      getQtView().setPageMeetingModel(pageId, meetingModel);
   }

   public static void setPageVideoData(String pageId, String videoData)
   {
      getQtView().setPageVideoData(pageId, videoData);
   }

   public static void setPageDataListModel(String pageId, String dataListModel)
   {
      getQtView().setPageDataListModel(pageId, dataListModel);
   }

   /**
    * Skips the view call when the model is exactly the two-character string "[]", so an empty list
    * never reaches the view as an update. setPageDataListModel has no such check and will forward
    * "[]". Only an exact match is filtered: "[ ]" with a space is still forwarded. dataListModel
    * must not be null, since equals is called on it.
    */
   public static void updatePageDataListModel(String pageId, String dataListModel)
   {
      if (!dataListModel.equals("[]"))
         getQtView().updatePageDataListModel(pageId, dataListModel);
   }

   public static void addPageDataListItems(String pageId, String items)
   {
      getQtView().addPageDataListItems(pageId, items);
   }

   public static void deletePageDataListItems(String pageId, String items)
   {
      getQtView().deletePageDataListItems(pageId, items);
   }

      /**
    * This method is called to set the page softkeys layout.
    * 
    * @param pageId The page ID.
    * @param softkeys The page softkeys layout.
    */
   public static void setPageSoftkeys(String pageId, String softkeys)
   {
      getQtView().setPageSoftkeys(pageId, softkeys);
   }

   /**
    * This method is called to update the page softkeys layout.
    * 
    * @param pageId The page ID.
    * @param softkeys The page softkeys layout.
    */
   public static void updatePageSoftkeys(String pageId, String softkeys)
   {
      getQtView().updatePageSoftkeys(pageId, softkeys);
   }

   /**
    * This method is called to set the page images.
    * 
    * @param pageId The page ID.
    * @param images The page images info.
    */
   public static void setPageImages(String pageId, String images)
   {
      getQtView().setPageImages(pageId, images);
   }

   /**
    * This method is called to set the page data type.
    * 
    * @param pageId The page ID.
    * @param dataType The page data type.
    */
   public static void setPageDataType(String pageId, int dataType)
   {
      getQtView().setPageDataType(pageId, dataType);
   }

   /**
    * This method is called to send a softkey event of a page.
    * 
    * @param softkeyIndex The index of softkey.
    * @param eventType The softkey event type.
    * @param pageId The page ID.
    */
   public static void softkeyEvent(int softkeyIndex, int eventType, String pageId)
   {
      // The page ID comes last here, unlike in the page setters, and is passed to the view in the
      // same order.
      getQtView().softkeyEvent(softkeyIndex, eventType, pageId);
   }

   /**
    * This method is called to set the Qt GUI registered state.
    * 
    * @param registered The Qt GUI registered state
    */
   public static void setRegistered(boolean registered)
   {
      getQtView().setRegistered(registered);
   }

   /**
    * This method is called to initiallize video library
    */
   public static void videoInitialize()
   {
      getQtView().videoInitialize();
   }

   /**
    * This method is called to install translators for Qt GUI
    */
   public static void installTranslator()
   {
      getQtView().installTranslator();
   }

   public static void setPageTabs(String pageId, String tabs)
   {
      getQtView().setPageTabs(pageId, tabs);
   }

   public static void setPageTabsSelectedIndex(String pageId, int selectedIndex)
   {
      getQtView().setPageTabsSelectedIndex(pageId, selectedIndex);
   }

   public static void setPageCustomizedInfo(String pageId, String customizedInfo)
   {
      getQtView().setPageCustomizedInfo(pageId, customizedInfo);
   }

   public static void setSoftkeyNumber(String pageId, String softkeyNumber)
   {
      getQtView().setSoftkeyNumber(pageId, softkeyNumber);
   }

   public static void setAssistantBarInfo(String barId, String text1, String text2, String text3, String text4, String text5, String text6)
   {
      getQtView().setAssistantBarInfo(barId, text1, text2, text3, text4, text5, text6);
   }

   public static void enableonPremUIAutomation(int mode)
   {
      getQtView().enableonPremUIAutomation(mode);
   }

   /**
    * The input-event handlers pass the event strings through untouched; any parsing of them is
    * left to the view.
    */
   public static void handleHardkey(String event) {
      getQtView().handleHardkey(event);
   }

   public static void handleScreenTouch(String event) {
      getQtView().handleScreenTouch(event);
   }

   public static void handleScreenDrag(String event) {
      getQtView().handleScreenDrag(event);
   }

   public static void handleXsiTouchEvent(String event) {
      getQtView().handleXsiTouchEvent(event);
   }

   public static void handleXsiKeyEvent(String event) {
      getQtView().handleXsiKeyEvent(event);
   }

   public static void handleXapiEvent(String eventName, String eventData) {
      getQtView().handleXapiEvent(eventName, eventData);
   }

   public static String DebugShowCommand(String command)
   {
      // Returns whatever string the view produces for the command, with no formatting or null
      // handling added here.
      return getQtView().DebugShowCommand(command);
   }

   public static void linePressed(int lineIndex)
   {
      getQtView().linePressed(lineIndex);
   }

   public static void setFontLevel(int fontLevel)
   {
      getQtView().setFontLevel(fontLevel);
   }

   public static boolean isValidImage(String image, int width, int height)
   {
      // The result comes straight from the view; the image, width and height are not checked here
      // first.
      return getQtView().isValidImage(image, width, height);
   }
   
   public static void updatePhoneInfo(String phoneInfo)
   {
      // Like the other pass-through methods, this relies on getQtView, so the lazy creation path
      // applies here too.
      getQtView().updatePhoneInfo(phoneInfo);
   }
}
