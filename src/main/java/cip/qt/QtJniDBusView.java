/*
 * Sends view calls to static methods of NativeGuiDbus, and keeps one boolean flag that mutes the
 * view without tearing down the native side. init and deinit start and stop the native GUI, while
 * disable and enable only flip the flag and log a warning when it actually changes. While the flag
 * is set, each guarded method returns early: updates issued then are dropped, not queued, and
 * isValidImage answers false. DebugShowCommand and updatePhoneInfo skip the check and reach
 * NativeGuiDbus in either state. softkeyEvent passes direction before softkeyId to the native
 * call.
 */
package cip.qt;

import cip.gui.NativeGuiDbus;

/**
 * Holds no reference to the native layer, because every call is static. Several instances would
 * therefore drive the same native GUI, but each would keep its own disabled flag.
 */
class QtJniDBusView implements QtViewInterface {
	/**
	 * Starts false, so a new instance forwards calls without needing enable first. Only disable
	 * and enable change it.
	 */
	private boolean disabled = false;

	@Override
	public void init() {
		// Not gated by the flag, so the native GUI is started even if disable was called
		// beforehand.
		NativeGuiDbus.initNativeGui();
	}

	@Override
	public void deinit() {
		// Stops the native GUI regardless of the flag. The forwarding methods do not check for
		// this, so calls after deinit still go to NativeGuiDbus unless the view is also disabled.
		NativeGuiDbus.deinitNativeGui();
	}

	@Override
	public void disable() {
		// The guard keeps repeated disable calls quiet: only the first call after an enabled state
		// logs the warning and sets the flag.
		if (! disabled) {
			TraceDefaults.traceInterface.warn(getClass().getName(), "disable",
					"disable UI dbus");
			disabled = true;
		}
	}

	@Override
	public void enable() {
		// Mirrors disable by logging and clearing the flag only when it was set, so enabling an
		// already enabled view is a silent no-op.
		if (disabled) {
			TraceDefaults.traceInterface.warn(getClass().getName(), "enable",
					"enable UI dbus");
			disabled = false;
		}
	}

	@Override
	public void setDeviceKateInfo(String deviceKateInfo) {
		// Nearly every forwarding method opens with this check. A call made while disabled returns
		// without reaching NativeGuiDbus, and enable never replays it.
		if (disabled) {
			return;
		}

		NativeGuiDbus.setDeviceKateInfo(deviceKateInfo);
	}

	@Override
	public void setDeviceRegisterInfo(String deviceRegisterInfo) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setDeviceRegisterInfo(deviceRegisterInfo);
	}

	@Override
	public void setDeviceTimeDate(String deviceTimeDateString) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setDeviceTimeDate(deviceTimeDateString);
	}

	@Override
	public void setDeviceDeviceInfo(String deviceInfo) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setDeviceDeviceInfo(deviceInfo);
	}

	@Override
	public void setDeviceScreenSaverStatus(String screenSaverInfo) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setDeviceScreenSaverStatus(screenSaverInfo);
	}

	@Override
	public void setDeviceCamera(String deviceCamera) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setDeviceCamera(deviceCamera);
	}

	@Override
	public void setLines(String linesInfo) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setLines(linesInfo);
	}

	@Override
	public void updateLines(String linesInfo) {
		if (disabled) {
			return;
		}

		// Nothing is caught around native calls in this class, so whatever NativeGuiDbus throws
		// reaches the caller, unlike the logging catch in the bus view.
		NativeGuiDbus.updateLines(linesInfo);
	}

	@Override
	public void removeLines(String linesToRemove) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.removeLines(linesToRemove);
	}

	@Override
	public void updateLinesDuration(String linesInfo) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.updateLinesDuration(linesInfo);
	}

	@Override
	public void setSessions(String sessions) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setSessions(sessions);
	}

	@Override
	public void updateSessions(String sessions) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.updateSessions(sessions);
	}

	@Override
	public void setContextMenu(String menuTitle, String menuItems) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setContextMenu(menuTitle, menuItems);
	}

	@Override
	public void setContextMenuPage(String menuPageTitle) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setContextMenuPage(menuPageTitle);
	}

	@Override
	public void closeContextMenu() {
		if (disabled) {
			return;
		}

		NativeGuiDbus.closeContextMenu();
	}

	@Override
	public void startToast(String toast) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.startToast(toast);
	}

	@Override
	public void startNotification(String id, String content) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.startNotification(id, content);
	}

	@Override
	public void stopNotification(String id) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.stopNotification(id);
	}

	@Override
	public void initPage(String id, String type, String content) {
		if (disabled) {
			return;
		}

		// An initPage dropped while disabled is not repeated by enable. Later calls for that id
		// then go to NativeGuiDbus without this init ever having been sent.
		NativeGuiDbus.initPage(id, type, content);
	}

	@Override
	public void showPage(String id, boolean isPopup) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.showPage(id, isPopup);
	}

	@Override
	public void disposePage(String id) {
		if (disabled) {
			return;
		}

		// A dispose skipped while disabled is likewise lost, so the page id stays in whatever
		// state the last forwarded call left it.
		NativeGuiDbus.disposePage(id);
	}

	@Override
	public void postPageSignal(String id, String message) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.postPageSignal(id, message);
	}

	@Override
	public void setPageCallbackToken(String id, String token) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageCallbackToken(id, token);
	}

	@Override
	public void setPageTitle(String id, String title) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageTitle(id, title);
	}

	@Override
	public void setPageSubtitle(String id, String subtitle) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageSubtitle(id, subtitle);
	}

	@Override
	public void setPageLabel(String id, String type, String labelId, boolean labelVisible, int labelType, boolean isBold) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageLabel(id, type, labelId, labelVisible, labelType, isBold);
	}

	@Override
	public void setPagePrompt(String id, String prompt, int promptType) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPagePrompt(id, prompt, promptType);
	}

	@Override
	public void setPageDynamicLabel(String id, String labelId) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageDynamicLabel(id, labelId);
	}

	@Override
	public void setPageErrorHint(String id, String hint) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageErrorHint(id, hint);
	}

	@Override
	public void setPageSignIcon(String id, String iconId) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageSignIcon(id, iconId);
	}

	@Override
	public void setPageSelectedIndex(String id, int selectedIndex) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageSelectedIndex(id, selectedIndex);
	}

	@Override
	public void setPageAlertingIndex(String id, int alertingIndex) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageAlertingIndex(id, alertingIndex);
	}

	@Override
	public void setPageState(String id, int state) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageState(id, state);
	}

	@Override
	public void setPageInformation(String id, String information) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageInformation(id, information);
	}

	@Override
	public void setPageInputModel(String id, String inputModel) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageInputModel(id, inputModel);
	}

	@Override
	public void setPageSessionModel(String id, String sessionModel) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageSessionModel(id, sessionModel);
	}

	@Override
	public void setPageCornerKeys(String id, String cornerKeys) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageCornerKeys(id, cornerKeys);
	}

	@Override
	public void setPageMeetingModel(String id, String meetingModel) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageMeetingModel(id, meetingModel);
	}

	@Override
	public void setPageVideoData(String id, String videoData) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageVideoData(id, videoData);
	}

	@Override
	public void setPageDataListModel(String id, String dataListModel) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageDataListModel(id, dataListModel);
	}

	@Override
	public void updatePageDataListModel(String id, String dataListModel) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.updatePageDataListModel(id, dataListModel);
	}

	@Override
	public void addPageDataListItems(String id, String dataListItems) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.addPageDataListItems(id, dataListItems);
	}

	@Override
	public void deletePageDataListItems(String id, String indexSet) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.deletePageDataListItems(id, indexSet);
	}

	@Override
	public void setPageSoftkeys(String id, String softkeys) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageSoftkeys(id, softkeys);
	}

	@Override
	public void updatePageSoftkeys(String id, String softkeys) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.updatePageSoftkeys(id, softkeys);
	}

	@Override
	public void setPageImages(String id, String images) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageImages(id, images);
	}

	@Override
	public void setPageDataType(String id, int dataType) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageDataType(id, dataType);
	}

	@Override
	public void softkeyEvent(int softkeyId, int direction, String executedPageId) {
		if (disabled) {
			return;
		}

		// The native call takes direction first and softkeyId second, the reverse of this method's
		// parameters. For softkeyId 3 and direction 1 it becomes softkeyEvent(1, 3,
		// executedPageId).
		NativeGuiDbus.softkeyEvent(direction, softkeyId, executedPageId);
	}

	@Override
	public void setRegistered(boolean isRegistered) {
		if (disabled) {
			return;
		}

		// A registration change made while disabled is dropped, and enable does not resend the
		// last value, so the caller must push it again.
		NativeGuiDbus.setRegistered(isRegistered);
	}

	@Override
	public void videoInitialize() {
		if (disabled) {
			return;
		}

		NativeGuiDbus.videoInitialize();
	}

	@Override
	public void installTranslator() {
		if (disabled) {
			return;
		}

		NativeGuiDbus.installTranslator();
	}

	@Override
	public void setPageTabs(String id, String tabs) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageTabs(id, tabs);
	}

	@Override
	public void setPageTabsSelectedIndex(String id, int index) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageTabsSelectedIndex(id, index);
	}

	@Override
	public void setPageCustomizedInfo(String id, String customizedInfo) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setPageCustomizedInfo(id, customizedInfo);
	}

	@Override
	public void setSoftkeyNumber(String subPageType, String info) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setSoftkeyNumber(subPageType, info);
	}

	@Override
	public void setAssistantBarInfo(String status, String cancalImageId, String cancalText, String okImageId, String okText, String topic, String url) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.setAssistantBarInfo(status, cancalImageId, cancalText, okImageId, okText, topic, url);
	}

	@Override
	public void enableonPremUIAutomation(int port) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.enableonPremUIAutomation(port);
	}

	@Override
	public void handleHardkey(String hardkey) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.handleHardkey(hardkey);
	}

	@Override
	public void handleScreenTouch(String position) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.handleScreenTouch(position);
	}

	@Override
	public void handleScreenDrag(String direction) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.handleScreenDrag(direction);
	}

	@Override
	public void handleXsiTouchEvent(String touchEventString) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.handleXsiTouchEvent(touchEventString);
	}

	@Override
	public void handleXsiKeyEvent(String xsiKeyEventString) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.handleXsiKeyEvent(xsiKeyEventString);
	}

	@Override
	public void handleXapiEvent(String macAddress, String xapiEventString) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.handleXapiEvent(macAddress, xapiEventString);
	}

	@Override
	public String DebugShowCommand(String command) {
	    // Has no disabled check, so debug commands reach NativeGuiDbus and return its answer even
	    // while the view is muted.
	    return NativeGuiDbus.DebugShowCommand(command);
    }

	@Override
	public void linePressed(int line) {
		if (disabled) {
			return;
		}

		NativeGuiDbus.linePressed(line);
	}

	@Override
	public void setFontLevel(int fontLevel) {
		if (disabled) {
			return;
		}
		NativeGuiDbus.setFontLevel(fontLevel);
	}

	@Override
	public boolean isValidImage(String imageName, int imageHeight, int imageWidth) {
		// Answers false while disabled. Callers therefore cannot tell a muted view apart from an
		// image that NativeGuiDbus rejects.
		if (disabled) {
			return false;
		}

		return NativeGuiDbus.isValidImage(imageName, imageHeight, imageWidth);
	}

    @Override
    public void updatePhoneInfo(String info){
        // Like init, deinit and DebugShowCommand, this skips the disabled check, so phone info
        // reaches NativeGuiDbus in either state.
        NativeGuiDbus.updatePhoneInfo(info);
    }
}
