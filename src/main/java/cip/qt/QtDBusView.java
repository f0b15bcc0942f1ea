/*
 * Forwards view calls to a GuiAppService proxy that is fetched once from DBusService in the
 * constructor, so most methods are one-line remote calls with the same arguments. softkeyEvent is
 * the exception: it reorders its arguments. init, deinit, disable and enable do nothing, so this
 * view cannot be muted and every call goes out on the bus. setDeviceTimeDate, updateLines,
 * updateSessions and setPageSessionModel catch DBusExecutionException and log it through
 * TraceDefaults. In every other method that unchecked exception reaches the caller. The proxy
 * field is the only state, and all methods share it.
 */
package cip.qt;

import cip.dbus.DBusService;
import cip.dbus.TraceDefaults;

import com.cisco.GuiAppService;

import org.freedesktop.dbus.exceptions.DBusExecutionException;

/**
 * Package-private and built through a protected constructor, so only code in cip.qt or a subclass
 * can create one.
 */
class QtDBusView implements QtViewInterface {
	/**
	 * Every forwarding method dereferences this proxy. If DBusService hands back null, each of
	 * those calls fails with NullPointerException rather than being skipped.
	 */
	private GuiAppService guiAppService = null;

	/**
	 * The lookup happens only here. Later calls reuse this proxy, so a proxy that DBusService
	 * replaces after construction is never seen by this instance.
	 */
	protected QtDBusView() {
		guiAppService = DBusService.getGuiAppService();
	}

	/**
	 * There is no setup to do, because the proxy is already in place from the constructor; calling
	 * init changes nothing.
	 */
	@Override
	public void init() {
	}

	@Override
	public void deinit() {
	}

	/**
	 * Has no effect, so calls made after disable still reach the bus, unlike the flag-based muting
	 * in the JNI view.
	 */
	@Override
	public void disable() {
	}

	@Override
	public void enable() {
	}

	@Override
	public void setDeviceKateInfo(String deviceKateInfo) {
		guiAppService.setDeviceKateInfo(deviceKateInfo);
	}

	@Override
	public void setDeviceRegisterInfo(String deviceRegisterInfo) {
		guiAppService.setDeviceRegisterInfo(deviceRegisterInfo);
	}

	@Override
	public void setDeviceTimeDate(String deviceTimeDateString) {
		// A failed remote call is logged with the class name, the method name and the exception
		// message, and the caller sees a normal return instead of the exception.
		try {
			guiAppService.setDeviceTimeDate(deviceTimeDateString);
		} catch(DBusExecutionException exception) {
			TraceDefaults.error(QtDBusView.class.getSimpleName(), "setDeviceTimeDate", exception.getMessage());
		}
	}

	@Override
	public void setDeviceDeviceInfo(String deviceInfo) {
		guiAppService.setDeviceDeviceInfo(deviceInfo);
	}

	@Override
	public void setDeviceScreenSaverStatus(String screenSaverInfo) {
		guiAppService.setDeviceScreenSaverStatus(screenSaverInfo);
	}

	@Override
	public void setDeviceCamera(String deviceCamera) {
		guiAppService.setDeviceCamera(deviceCamera);
	}

	@Override
	public void setLines(String linesInfo) {
		guiAppService.setLines(linesInfo);
	}

	@Override
	public void updateLines(String linesInfo) {
		try {
			// Uses the same catch-and-log pattern as setDeviceTimeDate, so a bus failure while
			// updating lines does not propagate.
			guiAppService.updateLines(linesInfo);
		} catch(DBusExecutionException exception) {
			TraceDefaults.error(QtDBusView.class.getSimpleName(), "updateLines", exception.getMessage());
		}
	}

	@Override
	public void removeLines(String linesToRemove) {
		// There is no catch here, so a DBusExecutionException from removeLines propagates to the
		// caller, unlike updateLines just above.
		guiAppService.removeLines(linesToRemove);
	}

	@Override
	public void updateLinesDuration(String linesInfo) {
		guiAppService.updateLinesDuration(linesInfo);
	}

	@Override
	public void setSessions(String sessions) {
		guiAppService.setSessions(sessions);
	}

	@Override
	public void updateSessions(String sessions) {
		try {
			// Session updates are logged on failure rather than thrown. setSessions, by contrast,
			// lets the same exception escape.
			guiAppService.updateSessions(sessions);
		} catch(DBusExecutionException exception) {
			TraceDefaults.error(QtDBusView.class.getSimpleName(), "updateSessions", exception.getMessage());
		}
	}

	@Override
	public void setContextMenu(String menuTitle, String menuItems) {
		guiAppService.setContextMenu(menuTitle, menuItems);
	}

	@Override
	public void setContextMenuPage(String menuPageTitle) {
		guiAppService.setContextMenuPage(menuPageTitle);
	}

	@Override
	public void closeContextMenu() {
		guiAppService.closeContextMenu();
	}

	@Override
	public void startToast(String toast) {
		guiAppService.startToast(toast);
	}

	@Override
	public void startNotification(String id, String content) {
		guiAppService.startNotification(id, content);
	}

	@Override
	public void stopNotification(String id) {
		guiAppService.stopNotification(id);
	}

	@Override
	public void initPage(String id, String type, String content) {
		guiAppService.initPage(id, type, content);
	}

	@Override
	public void showPage(String id, boolean isPopup) {
		guiAppService.showPage(id, isPopup);
	}

	@Override
	public void disposePage(String id) {
		guiAppService.disposePage(id);

	}

	@Override
	public void postPageSignal(String id, String message) {
		guiAppService.postPageSignal(id, message);
	}

	@Override
	public void setPageCallbackToken(String id, String token) {
		guiAppService.setPageCallbackToken(id, token);
	}

	@Override
	public void setPageTitle(String id, String title) {
		guiAppService.setPageTitle(id, title);
	}

	@Override
	public void setPageSubtitle(String id, String subtitle) {
		guiAppService.setPageSubtitle(id, subtitle);
	}

	@Override
	public void setPageLabel(String id, String type, String labelId, boolean labelVisible, int labelType, boolean isBold) {
		guiAppService.setPageLabel(id, type, labelId, labelVisible, labelType, isBold);
	}

	@Override
	public void setPagePrompt(String id, String prompt, int promptType) {
		guiAppService.setPagePrompt(id, prompt, promptType);
	}

	@Override
	public void setPageDynamicLabel(String id, String labelId) {
		guiAppService.setPageDynamicLabel(id, labelId);
	}

	@Override
	public void setPageErrorHint(String id, String hint) {
		guiAppService.setPageErrorHint(id, hint);
	}

	@Override
	public void setPageSignIcon(String id, String iconId) {
		guiAppService.setPageSignIcon(id, iconId);
	}

	@Override
	public void setPageSelectedIndex(String id, int selectedIndex) {
		guiAppService.setPageSelectedIndex(id, selectedIndex);
	}

	@Override
	public void setPageAlertingIndex(String id, int alertingIndex) {
		guiAppService.setPageAlertingIndex(id, alertingIndex);
	}

	@Override
	public void setPageState(String id, int state) {
		guiAppService.setPageState(id, state);
	}

	@Override
	public void setPageInformation(String id, String information) {
		guiAppService.setPageInformation(id, information);
	}

	@Override
	public void setPageInputModel(String id, String inputModel) {
		guiAppService.setPageInputModel(id, inputModel);
	}

	@Override
	public void setPageSessionModel(String id, String sessionModel) {
		try {
			// This is the only page-level method that guards its remote call; every other setPage
			// method lets bus failures reach the caller.
			guiAppService.setPageSessionModel(id, sessionModel);
		} catch (DBusExecutionException exception) {
			TraceDefaults.error(QtDBusView.class.getSimpleName(), "setPageSessionModel", exception.getMessage());
		}
	}

	@Override
	public void setPageCornerKeys(String id, String cornerKeys) {
		guiAppService.setPageCornerKeys(id, cornerKeys);
	}

	@Override
	public void setPageMeetingModel(String id, String meetingModel) {
		guiAppService.setPageMeetingModel(id, meetingModel);
	}

	@Override
	public void setPageVideoData(String id, String videoData) {
		guiAppService.setPageVideoData(id, videoData);
	}

	@Override
	public void setPageDataListModel(String id, String dataListModel) {
		guiAppService.setPageDataListModel(id, dataListModel);
	}

	@Override
	public void updatePageDataListModel(String id, String dataListModel) {
		guiAppService.updatePageDataListModel(id, dataListModel);
	}

	@Override
	public void addPageDataListItems(String id, String dataListItems) {
		guiAppService.addPageDataListItems(id, dataListItems);
	}

	@Override
	public void deletePageDataListItems(String id, String indexSet) {
		guiAppService.deletePageDataListItems(id, indexSet);
	}

	@Override
	public void setPageSoftkeys(String id, String executedPageId) {
		guiAppService.setPageSoftkeys(id, executedPageId);
	}

	@Override
	public void updatePageSoftkeys(String id, String executedPageId) {
		guiAppService.updatePageSoftkeys(id, executedPageId);
	}

	@Override
	public void setPageImages(String id, String imagesInfo) {
		guiAppService.setPageImages(id, imagesInfo);
	}

	@Override
	public void setPageDataType(String id, int dataType) {
		guiAppService.setPageDataType(id, dataType);
	}

	@Override
	public void softkeyEvent(int softkeyId, int direction, String executedPageId) {
		// GuiAppService.softkeyEvent receives direction first and softkeyId second, the reverse of
		// this method's parameters. For softkeyId 3 and direction 1, the remote call is
		// softkeyEvent(1, 3, executedPageId).
		guiAppService.softkeyEvent(direction, softkeyId, executedPageId);
	}

	@Override
	public void setRegistered(boolean isRegistered) {
		guiAppService.setRegistered(isRegistered);
	}

	@Override
	public void videoInitialize() {
		guiAppService.videoInitialize();
	}

	@Override
	public void installTranslator() {
		guiAppService.installTranslator();
	}

	@Override
	public void setPageTabs(String id, String tabs) {
		guiAppService.setPageTabs(id, tabs);
	}

	@Override
	public void setPageTabsSelectedIndex(String id, int index) {
		guiAppService.setPageTabsSelectedIndex(id, index);
	}

	@Override
	public void setPageCustomizedInfo(String id, String customizedInfo) {
		guiAppService.setPageCustomizedInfo(id, customizedInfo);
	}

	@Override
	public void setSoftkeyNumber(String subPageType, String info) {
		guiAppService.setSoftkeyNumber(subPageType, info);
	}

	@Override
	public void setAssistantBarInfo(String id, String cancalImageId, String cancalText, String okImageId, String okText, String topic, String url) {
		guiAppService.setAssistantBarInfo(id, cancalImageId, cancalText, okImageId, okText, topic, url);
	}

	@Override
	public void enableonPremUIAutomation(int port) {
		guiAppService.enableonPremUIAutomation(port);
	}

	@Override
	public void handleHardkey(String hardkey) {
		guiAppService.handleHardkey(hardkey);
	}

	@Override
	public void handleScreenTouch(String position) {
		guiAppService.handleScreenTouch(position);
	}

	@Override
	public void handleScreenDrag(String direction) {
		guiAppService.handleScreenDrag(direction);
	}

	@Override
	public void handleXsiTouchEvent(String touchEventString) {
		guiAppService.handleXsiTouchEvent(touchEventString);
	}

	@Override
	public void handleXsiKeyEvent(String xsiKeyEventString) {
		guiAppService.handleXsiKeyEvent(xsiKeyEventString);
	}

	@Override
	public void handleXapiEvent(String macAddress, String xapiEventString) {
		guiAppService.handleXapiEvent(macAddress, xapiEventString);
	}

	@Override
	public String DebugShowCommand(String command) {
        // Returns the string the remote service answers. Both the result and any bus exception
        // come straight from that call.
        return guiAppService.DebugShowCommand(command);
	}

	@Override
	public void linePressed(int line) {
		guiAppService.linePressed(line);
	}

	@Override
	public void setFontLevel(int fontLevel) {
		guiAppService.setFontLevel(fontLevel);
		
	}

	@Override
	public boolean isValidImage(String imageName, int imageHeight, int imageWidth) {
		// The answer comes only from the service, with no local fallback value, so a bus failure
		// surfaces as an exception rather than as false.
		return guiAppService.isValidImage(imageName, imageHeight, imageWidth);
	}


    @Override
    public void updatePhoneInfo(String info) {
        guiAppService.updatePhoneInfo(info);
    }

}
