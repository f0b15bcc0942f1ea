/*
 * Handles the messages feature key by showing a menu of the provisioned message services, or by
 * launching the only such service directly. featureInvoked records whether the help desk or
 * current-line variant was pressed. It then calls messages(), which closes the app if it has focus
 * and raises it if it is already active. Otherwise it refreshes provisioning and either launches
 * the single service or builds an overview whose top item comes from getTopLevelMenuItem. Static
 * fields (forCurrentLine, voiceMailProvisioned, callFeaturesEnabled) are shared with the static
 * helpers needLineSelection and invokeUnityMessaging, which MsgListModel and other callers use
 * without an instance.
 */
package cip.msg;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.AppDataRepository;
import cip.app.ApplicationDataIF;
import cip.app.ApplicationEnvironment;
import cip.app.BuiltInAppFactory;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.MessageProperty;
import cip.callui.CallUi;
import cip.callui.SessionItemModel;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.PhoneServiceConfig;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.go4.LaunchMenuApp;
import cip.go4.LaunchMenuModel;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sipcc.ObservedCallList;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Messages extends LaunchMenuApp {
	private SLComponentModel topItem;
	private SLApplicationFeature feature = new SLApplicationFeature(
			PhraseTags.getPhraseText(549),
			2,
			true,
			0,
			null,
			0);

	/**
	 * Stays null until myAppLoad finds the property; while it is null or false,
	 * invokeUnityMessagingwithLineNumber refuses to start a voicemail call.
	 */
	protected static CallFeaturesProperty callFeaturesEnabled = null;
	public final static String APPLICATION_VOICE_MAIL_ID = "Cisco/Voicemail";
	public final static String APPLICATION_VISUAL_VOICE_MAIL_ID = "Cisco/VisualVoiceMail";
	private ApplicationDataIF vmAppData;
	/**
	 * Static so isVoiceMailProvisioned can answer without an instance; both updateProvisioning and
	 * retrieveVoiceMailProvisioned reset it to false before searching.
	 */
	private static boolean voiceMailProvisioned = false;

	/**
	 * Listeners are subscribed first; callFeaturesEnabled is only replaced when the property
	 * exists, otherwise it keeps its previous value.
	 */
	protected boolean myAppLoad() {
		subsribePropertyService();
		if (SystemManager.getPropertyManager().propertyExists(
			"device.callagent.callfeaturesenabled")) {	
			callFeaturesEnabled = 
				(CallFeaturesProperty)SystemManager.getPropertyManager().
				getProperty("device.callagent.callfeaturesenabled");
		}
		setAppData(BuiltInAppFactory.createAppData(getApplicationId()));
		getAppData().setContext(2);
		return true;
    }

	/**
	 * Cancelling the shared timer drops any voicemail invoke still scheduled by
	 * invokeUnityMessagingwithLineNumber.
	 */
	protected void myAppUnload()
	{
		unsubsribePropertyService();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Help desk keys are watched only on devices that support the button: function, menu name, and
	 * HELPDESK_MENU_NUMBER name/number pairs with suffixes 0 to 9.
	 */
	protected void subsribePropertyService(){
		super.subsribePropertyService();
		if (DeviceOtherCapabilities.supportHelpDeskButton()) {
			propertyManager.addListener(propertyListenerProxy,"device.settings.config.helpdesk.function");
			propertyManager.addListener(propertyListenerProxy,"device.settings.config.helpdesk.menuname");
			for (int i=0; i < HELPDESK_MENU_NUMBER; i++){
				propertyManager.addListener(propertyListenerProxy,HELPDESK_NAME+i);
				propertyManager.addListener(propertyListenerProxy,HELPDESK_NUMBER+i);
			}
		}
	}

	/**
	 * Mirrors the subscription, removing this class's listeners before the superclass removes its
	 * own.
	 */
	protected void unsubsribePropertyService(){
		if (DeviceOtherCapabilities.supportHelpDeskButton()) {
			propertyManager.removeListener(propertyListenerProxy,"device.settings.config.helpdesk.function");	
			propertyManager.removeListener(propertyListenerProxy,"device.settings.config.helpdesk.menuname");	
			for (int i=0; i < HELPDESK_MENU_NUMBER; i++){
				propertyManager.removeListener(propertyListenerProxy,HELPDESK_NAME+i);
				propertyManager.removeListener(propertyListenerProxy,HELPDESK_NUMBER+i);
			}
		}
		super.unsubsribePropertyService();
	}

    /**
     * Reads the static forCurrentLine left by the last featureInvoked; with two registered lines,
     * no off-hook call and the plain messages key this returns true for the voicemail id.
     */
    protected static boolean needLineSelection(String applicationId)
    {
        // voice mail needs a line choice when no call is off hook,
        // more than one line is registered and it is not for the current line
        return (applicationId.equals(APPLICATION_VOICE_MAIL_ID) &&
               (ObservedCallList.getOffHookCall()==null) && 
               CallUi.getCallUIModel().getRegisteredLineCount() > 1 &&
               !forCurrentLine);
    }

	/**
	 * Direct launch needs all three: not the help desk key, exactly one service, and that service
	 * not needing a line choice; checkSingleService refreshes provisioning as a side effect.
	 */
	private boolean isLaunchSingleApp()
	{
		return !isClickHelpDeskButton && checkSingleService() &&
		!needLineSelection(((ApplicationDataIF)appList.get(0)).getApplicationId());
	}

	/**
	 * Acts as a toggle: pressing the key while this app or its external child has focus closes it
	 * instead of reopening.
	 */
	private void messages() {
		if (!isInFocus() && !isExternalChildrenFocus() ) {
			if(!isActive()) {

				// A forward-all session waiting for digits takes priority, so no menu is shown in
				// that case.
				if (doForwardAll()) return;				
				updateProvisioning();

				if (isLaunchSingleApp()) {
					((ApplicationDataIF)appList.get(0)).launchApp(getContextType());
					// Direct launch skips getTopLevelMenuItem, which normally clears this flag, so
					// it is cleared here.
					provisioningUpdated = false;
				} else {
					createTopModel();
					raise();
				}
			} else {	// it is active
				raise();
			}
		} else {
			requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
		}
	}

	/**
	 * The overview is built only once; getTopLevelMenuItem fills topItem as a side effect before
	 * OverviewModel receives it, and later calls just refresh the existing container.
	 */
	private void createTopModel(){
		if (theTaskContainer == null) {
			getTopLevelMenuItem();
			theTaskContainer = new OverviewModel(this,topItem);
			SLFullDisplay oFD = new SLFullDisplay("");
			overviewView = new OverviewView((OverviewModel)theTaskContainer, oFD);
			overviewModel=(OverviewModel)theTaskContainer;
			theTaskContainer.setName("MessagesTaskContainer");
			theTaskContainer.initialize();
		}
		else{
			refreshUI();
		}
	}
	
	/**
	 * State is cleared before the superclass rebuilds appList. The match is a substring test:
	 * "Cisco/Voicemail" is found at index 12 of the literal, so it counts, while an index of -1 or
	 * 0 does not.
	 */
	protected void updateProvisioning() {
		vmAppData = null;
		voiceMailProvisioned = false;
		super.updateProvisioning();
		// look for the voice mail application
		for (int i = 0; i < appList.size(); i++) {
			ApplicationDataIF adif =(ApplicationDataIF) appList.get(i);
			if ("Application:Cisco/Voicemail".
					indexOf(adif.getApplicationId())>0) {
				vmAppData = adif;
				voiceMailProvisioned = true;
				break;
			}
		}
	}

	/**
	 * Example: provisioning type "0" with one app gives true; type "2" gives true only when the
	 * external URL is also empty; any other type, or more than one app, gives false.
	 */
	protected boolean checkSingleService() {
		updateProvisioning();
		if (!checkZeroServices() && appList != null) {

			info("?","URL : " + getContextExternalUrlPropertyName());
			String provisioningType = 
			PhoneServiceConfig.getServicesObject().getProvisioningType();

			ServicesUrl url = new ServicesUrl(getContextExternalUrlPropertyName());

			boolean bothOneApp = provisioningType.equals("2") && url.isEmptyUrl() && appList.size() == 1;
			boolean internalOneApp = provisioningType.equals("0") && appList.size() == 1;
			info("?","checkSingleService bothOneApp " + bothOneApp);
			info("?","checkSingleService internalOneApp " + internalOneApp);

			if (internalOneApp || bothOneApp) {
				return true;
			}
		}		
		return false;
	}

	/**
	 * Checks the active session only, so a forward-all on a background session does not redirect
	 * the key.
	 */
	private boolean doForwardAll()
	{
		SessionItemModel activeSI = CallUi.getCallUIModel().
			getLineListModel().getActiveSession();
		if (activeSI != null) {
			// call attribute 10: forward all
			if (activeSI.getCallFeature().getCallAttr() == 10 &&
				activeSI.isWaitingForDigits()) {
					info("messages","CFWDALL Session Active... will not launch messages menu... forwarding call to pilot number if present");
					invokeUnityMessaging();
					return true;
			}
		}
		return false;
	}

	/**
	 * Set by featureInvoked and read by needLineSelection and invokeUnityMessaging; being static,
	 * it is shared by every caller.
	 */
	private static boolean forCurrentLine = false;

	/**
	 * -1 is passed when the key was not the per-line variant; otherwise the line currently in
	 * focus is used.
	 */
	public static void invokeUnityMessaging()
	{
		int lineNumber = -1;
        if (forCurrentLine)
        	lineNumber = CallUi.getCallUIModel().getInFocusLine();
		invokeUnityMessagingwithLineNumber(lineNumber);
	}

	/**
	 * Static and shared, so a new request replaces any pending delayed invoke.
	 */
	static Timer timer;
    /**
     * The message feature is looked up under index 0 and given the line number. With voice
     * feedback enabled it refuses while a connected call is not off hook; otherwise it requests a
     * spoken prompt and invokes 1500 ms later on the timer thread. Without voice feedback it
     * invokes at once.
     */
    public static void invokeUnityMessagingwithLineNumber(int lineNumber)
    {
        if(callFeaturesEnabled != null && callFeaturesEnabled.getValue()) {
				final MessageProperty property = MessageProperty.class.cast(
					SystemManager.getPropertyManager().getProperty(
						MessageProperty.createPropertyName(0)));
                property.getMessageFeature().setLineNumber(lineNumber);
                if (VF_Service.isEnabled()) {
					Call call = CallAgent.getInstance().getConnectedCall();
					if (call != null && call.getCallState() != CallControlState.OFFHOOK) {
						TraceDefaults.traceInterface.
							warn(Messages.class.getName(),
							"invokeUnityMessagingWithLineNumber", "Voicemail not invoked. call state: " + call.getCallState());
						// Only a fully connected call gets the spoken notice; other non-off-hook
						// states abort silently apart from the warning.
						if (call.getCallState() == CallControlState.CONNECTED) {
							VF_Service.vf_doTTS(new String [] {PhraseTags.getPhraseText(550)}, 0, 0, 4, new VF_Params ());
						}
						return;
					}
					// Cancelling and recreating the timer ensures at most one delayed invoke is
					// pending.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
                    VF_Service.vf_doTTS(new String [] {PhraseTags.getPhraseText(550)}, 0, 0, 0, new VF_Params ());
                	timer.schedule(new TimerTask(){ public void run() {
                        		property.getMessageFeature().invoke(); 
                        	}
                    }, 1500);	
                } else {
                	property.getMessageFeature().invoke();
                }
 		} else {
 			if(TraceDefaults.checkLevel(Level.INFO)){
				TraceDefaults.traceInterface.info(Messages.class.getName(),"?",
											"Can not initiate voicemail call: Call Features not enabled");
			}
		}
    }

	/**
	 * Set on every featureInvoked and read by isLaunchSingleApp, getTopLevelMenuItem and refreshUI
	 * to switch between the help desk and messages menus.
	 */
	private boolean isClickHelpDeskButton = false;
	/**
	 * Consumed once in onGotFocus, which closes other applications and then resets it.
	 */
	private boolean closeOtherAppOnGotFocus = false;

	/**
	 * The help desk flag is updated before the early return, but forCurrentLine is not, so it
	 * keeps its old value when call features are unavailable.
	 */
	protected void featureInvoked(Feature feature, int index) {
		if (feature.getData() != null && feature.getData().equals(Features.HELPDESK)) {
			isClickHelpDeskButton = true;
		} else {
			isClickHelpDeskButton = false;
		}

		if (CallUi.callFeaturesUnavailable()) {	
			return;
		}

		if (Features.MESSAGES_FOR_LINE.equals(feature.getData())) {
			forCurrentLine = true;
		} else {
			forCurrentLine = false;
		}
		// Other apps are closed on focus unless the messages key was pressed from the call history
		// page.
		if(!"CallHistoryList".equals(SystemManager.getApplicationManager().getFocusPageId())){
			closeOtherAppOnGotFocus =  true;
		}

		info("?", "featureInvoked, isClickHelpDeskButton="+isClickHelpDeskButton+", forCurrentLine="+forCurrentLine);
		messages();
	}

	protected String getApplicationId() {
		return "messages";
	}

	protected SLApplicationFeature getApplicationFeature() {
		return feature;
	}

	protected String getInitUri() {
		return "Init:Messages";
	}

	protected int getContextType() {
		return 2;
	}

	/**
	 * Attaches a menu view to the new model before returning it; the MsgListModel constructor
	 * requires the url to be a ServicesUrl or null.
	 */
	protected LaunchMenuModel getContextTopLevelMenuItem (List list, ServicesUrl url) {
		LaunchMenuModel topItem = new MsgListModel(list, url);
		SLFullDisplay oFD = new SLMenuFullDisplay("");
		new SLComponentView((SLComponentModel)topItem,oFD);
		return topItem;
	}

	protected String getContextExternalUrlPropertyName() {
		return "device.settings.config.messagesurl";
	}

	/**
	 * With a null list and url, MsgListModel shows its empty prompt and only the back feature set.
	 */
	protected LaunchMenuModel getContextNoServicesMenuItem() {
		LaunchMenuModel topItem = new MsgListModel((ApplicationDataIF[])null, (Url)null);
		SLFullDisplay oFD = new SLMenuFullDisplay("");
		new SLComponentView((SLComponentModel)topItem,oFD);
		return topItem;
	}

	protected String getContextServiceType() {
		return "2";
	}

	protected String getResourceName() {
		return null;
	}
	
	protected void setHelpIds(){
	}
	
	protected Object getDynamicFeatureBundle() {
		return null;
	}
	
	public int getBundleId() {
		return 0;
	}
	/**
	 * A single voicemail service that needs a line choice gets the line list directly as its top
	 * item instead of a one-entry menu.
	 */
	private void getMessagesTopModel(){
		if (zeroService){	
			topItem = getContextNoServicesMenuItem();
		} 
		else{
			if (checkSingleService() &&
				needLineSelection(((ApplicationDataIF)appList.get(0)).getApplicationId())) {
				topItem = new VoicemailLineListModel();
				SLFullDisplay oFD = new SLMenuFullDisplay("");
				new SLComponentView((SLComponentModel)topItem,oFD);
			} else {
				topItem = super.getTopLevelMenuItem();
			}
		}
	}
	/**
	 * Without services the help desk items come from HelpDeskItemListModel; otherwise the
	 * provisioned apps and url go to FavoritesMenuModel.
	 */
	private void getHelpDeskTopModel(){
		if (zeroService) {
			topItem = new HelpDeskItemListModel(); 
			SLFullDisplay fd = new SLMenuFullDisplay("");
			new SLComponentView(topItem, fd);
		} else{
			topItem = new FavoritesMenuModel(appList, theUrl);
			SLFullDisplay fd = new SLMenuFullDisplay("");
			new SLComponentView(topItem, fd);
		}
	}
	/**
	 * Always returns null; the result is left in topItem, which createTopModel and refreshUI read
	 * afterwards.
	 */
	protected LaunchMenuModel getTopLevelMenuItem() {
		topItem = null;
		zeroService = checkZeroServices();
		if (isClickHelpDeskButton){
			getHelpDeskTopModel();	
		}else{
			getMessagesTopModel();
		}
		provisioningUpdated = false;
		return null;
	}

	/**
	 * If provisioning has changed so that a single app would now launch directly, focus returns to
	 * the home page instead of showing this menu.
	 */
	protected void onGotFocus(ApplicationEnvironment appEnv) {
		updateProvisioning();
		if (isLaunchSingleApp()) {
			info("onGotFocus ","return to home page");
			CallUi.getCallUIModel().backToHomePage();
		} else {
			super.onGotFocus(appEnv);
			if(closeOtherAppOnGotFocus){
				((SLApplicationManager)SystemManager.getApplicationManager()).closeOtherApplications(getApplicationId());
				closeOtherAppOnGotFocus = false;
			}
		}
	}

	/**
	 * A missing top item is built on demand; otherwise the menu is rebuilt only when provisioning
	 * changed. The help desk menu is left by going home, and a focused LaunchMenuModel refreshes
	 * itself.
	 */
	protected void refreshUI() {
		if (overviewModel == null) {
			notice("refreshUI","unexpected: overviewModel is null");
			return;
		}
		if (!overviewModel.hasTopMenuItemSet()){
			getTopLevelMenuItem();
			overviewModel.setTopComponent(topItem);
		}
		else if (provisioningUpdated) {
			if (isClickHelpDeskButton){
				CallUi.getCallUIModel().backToHomePage();
			} else {
				if (theTaskContainer.theFocusModel instanceof LaunchMenuModel) {
					LaunchMenuModel lmModel = (LaunchMenuModel)(theTaskContainer.theFocusModel);
					lmModel.updateInfo();
				}
			}
			provisioningUpdated = false;
		}
	}

	// help desk support
	private static String HELPDESK_NAME = "device.settings.config.helpdesk.name";
	private static String HELPDESK_NUMBER = "device.settings.config.helpdesk.number";
	private static int HELPDESK_MENU_NUMBER = 10;
	/**
	 * Boxed Boolean starting true; getTopLevelMenuItem overwrites it from checkZeroServices before
	 * it is read.
	 */
	private Boolean zeroService = true;

	/**
	 * Enabled only when the device supports the button and the function property equals 1.
	 */
	public static boolean isHelpDeskEnabled(){
		if (!DeviceOtherCapabilities.supportHelpDeskButton()){
			return false;
		}

		if (PropertyHelper.getIntegerPropertyValue("device.settings.config.helpdesk.function") == 1){
			return true;
		}
		return false;
	}

	/**
	 * Returns true for the menu name, the function, or any name/number key with suffixes 0 to 9,
	 * the same set subscribed above.
	 */
	private boolean isHelpDeskProperties(Property property){
		String name = property.getName();
		if( "device.settings.config.helpdesk.menuname".equals(name) ||
		"device.settings.config.helpdesk.function".equals(name) ){
			return true;
		}
		for (int i=0; i < HELPDESK_MENU_NUMBER; i++){
			if (name.equals(HELPDESK_NAME+i)){
				return true;
			}
			if (name.equals(HELPDESK_NUMBER+i)){
				return true;
			}
		}
		return false;
	}
	// End help desk support

	public void propertyChanged(Property property) {
		// Help desk changes are not passed to the superclass; if this app has focus the phone just
		// goes home, so the menu is rebuilt on the next open.
		if (isHelpDeskProperties(property)){
			if (isInFocus()){
				info("?", "help desk propertyChanged : go to home page");
				CallUi.getCallUIModel().backToHomePage();
			}
		}else{
			super.propertyChanged(property);
		}
	}

	public static boolean isVoiceMailProvisioned() {
		return voiceMailProvisioned;
	}
	
	/**
	 * Static variant reading the repository directly, so it works without a loaded instance; it
	 * uses the same substring test as updateProvisioning.
	 */
	public static void retrieveVoiceMailProvisioned()
	{		
		List applist = new ArrayList();
		applist = 
			AppDataRepository.
			getApplicationsList(2);	
		
		voiceMailProvisioned = false;
		
		
		//	look for the voice mail application
		for (int i = 0; i < applist.size(); i++) {
			if ("Application:Cisco/Voicemail".
					indexOf(((ApplicationDataIF)applist.get(i)).
							 getApplicationId())>0) { 
				voiceMailProvisioned = true; 
				break;
			}
		}
	}

    /**
     * Level-guarded trace helper that tags messages with the runtime class name.
     */
    private void info(String method, String msg){
    	if(TraceDefaults.checkLevel(Level.INFO)){
    		TraceDefaults.traceInterface.info(getClass().getName(), method, msg);
    	}
    }

    private void notice(String method, String msg){
    	if(TraceDefaults.checkLevel(Level.NOTICE)){
    		TraceDefaults.traceInterface.notice(getClass().getName(), method, msg);
    	}
    }
}
