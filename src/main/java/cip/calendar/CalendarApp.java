/*
 * Runs the phone's calendar application: it loads and watches the calendar device properties,
 * shows a login, menu, reminder or error-alert screen as the top model, and drives a lamp from how
 * soon the next meeting starts. Service results arrive through handleCalendarEvent, which filters
 * the reported meetings into the static meetingMap and orderedMeetingList and then hands them to
 * the CalendarScheduler for reminder and lamp timers. Changes to the authentication, access,
 * expiry, cloud type, configuration and registration properties start the refresh and expiry
 * schedules or sign the user out. myAppLoad must run before the other methods, since it creates
 * the scheduler, properties and proxies they use; myAppUnload cancels the timers and listeners.
 */
package cip.calendar;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IApplication;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.callagent.CallControlState;
import cip.callagent.CallInfo;
import cip.callagent.ICti;
import cip.callagent.ICtiListener;
import cip.callui.CallUi;
import cip.callui.CallUiHelper;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sipcc.SipLineProperty;
import cip.speeddial.SpeedDialApp;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import cip.util.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own property, CTI and calendar listener; the calendar and CTI callbacks are
 * delivered through proxies built from getQueueManager in myAppLoad.
 */
public class CalendarApp extends SLApplication implements IPropertyListener, ICtiListener, ICalendarListener{
    /**
     * Model currently shown on top, replaced only through raiseTopModel; its concrete type (login,
     * menu, single or multi reminder) decides how focus, refresh, popup and outdated-meeting
     * handling behave.
     */
    protected SLComponentModel topItem;
    private InputManager inputManager;
    private CalendarAuthProperty authProperty;
    private IntegerProperty accessProperty;
    private IntegerProperty expiryProperty;
    private BooleanProperty reminderPopupProperty;
    private CalendarScheduler scheduler;
    
    /**
     * Shared by all instances: maps a meeting ID to its filtered details. updateMeetingMap swaps
     * in a whole new map instead of editing this one, and signOut clears it.
     */
    private static ConcurrentHashMap<String, CalendarMeetingInfo> meetingMap = new ConcurrentHashMap<String, CalendarMeetingInfo>();
    /**
     * Meeting IDs in the order the service reported them, rebuilt alongside meetingMap by
     * updateMeetingMap; scheduleReminder and scheduleLed walk it.
     */
    private static ArrayList<String> orderedMeetingList = new ArrayList<String>();

    /**
     * Guards scheduleDailyRefresh so the two daily tasks are added only once until signOut resets
     * it.
     */
    private boolean isDailyRefreshScheduled = false;

    /**
     * Outcome of the last calendar event, set by updateSoftkeyBadge and read through
     * isRefreshSuccessful().
     */
    private boolean isRefreshSuccessful = false;

    /**
     * Latest code from updateUserCode, kept static so getCurrentUserCode works without an
     * instance.
     */
    private static String currentUserCode = "";

    protected CallUiHelper callUiHelper = null;

    /**
     * Set when the feature key opens the app; onGotFocus then closes the other applications once
     * and clears it.
     */
    private boolean closeOtherAppOnGotFocus = false;

    /**
     * Name of the alert child last opened under topItem; the empty string means no alert has been
     * recorded.
     */
    private String currentAlertModelName = "";

    private ICtiListener.Proxy ctiEventProxy;
    private ICti ctiService;
    private ICalendarListener.Proxy calendarProxy;
    /**
     * raiseLock serialises swaps of topItem and the overview container; eventLock serialises
     * handleCalendarEvent so two results cannot rebuild the meeting lists at the same time.
     */
    private final Object raiseLock = new  Object();
    private final Object eventLock = new  Object();
    private final MyLocalAppManager myLocalAppManager = new MyLocalAppManager();
    private IApplicationListener.Proxy appListener;
    
    /**
     * Backend codes accepted by isAllowedMeeting; a meeting with any other backend value is
     * dropped.
     */
    int[] allowedMeetingType = {1, 2, 4, 5};
    
    public static final long ONE_SECOND = 1000;
    /**
     * Milliseconds per day, used by scheduleExpiry; because it is a long, expiryDays * ONE_DAY is
     * computed as a long.
     */
    public static final long ONE_DAY = 86400000;

    public static final int CALENDAR_DISABLE = 0;
	public static final int CALENDAR_ENABLE = 1;

	public static final int CALENDAR_SERVICE_O365 = 0;
	public static final int CALENDAR_SERVICE_WEBEX = 1;

    /**
     * Lamp states chosen by updateCalendarLed and applied by setCalendarLedState; the brightness
     * constants below are passed only for the idle and active states.
     */
    protected static final int CALENDAR_LED_STATE_OFF = 0;
    protected static final int CALENDAR_LED_STATE_IDLE = 1;
    protected static final int CALENDAR_LED_STATE_ACTIVE = 2;
    private static final int CALENDAR_LED_BRIGHTNESS_FULL = 100;
    private static final int CALENDAR_LED_BRIGHTNESS_IDLE = 25;
    
    
    
    @Override
	protected boolean myAppLoad() {
        TraceDefaults.registerCategory();

        // Registers the local application listener through a queue proxy so applicationRaised can
        // close a reminder screen when another app comes up.
        IApplication application = (IApplication) SystemManager.getService( IApplication.class)
        .getInterface(IApplication.class);
        appListener = (IApplicationListener.Proxy) getQueueManager()
        .createProxy( new IApplicationListener.Dispatcher(myLocalAppManager),IApplicationListener.FAMILY);
        application.subscribe(appListener);

        inputManager = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);

        callUiHelper = new CallUiHelper();

        // The properties are created first so the getProperty casts below find values even on a
        // first start.
        createProperties();
        authProperty = (CalendarAuthProperty)SystemManager.getPropertyManager().getProperty("device.calendar.authentication");
        accessProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.calendar.access");
        expiryProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.calendar.expiry");
        // The reminder-popup flag is not among those createProperties adds; here it is added as
        // false when absent, and popupReminder later sets it true.
        if(Property.propertyExists("device.calendar.reminderpopup")){
            reminderPopupProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.calendar.reminderpopup");
        }else{
            reminderPopupProperty = new BooleanProperty(false);
            Property.addProperty("device.calendar.reminderpopup", reminderPopupProperty, false);
        }

        // The LED state asks the scheduler for meetings within 15 minutes.
        scheduler = new CalendarScheduler(this);
        updateCalendarLed();
        // Listeners are added only after the scheduler and properties exist, because
        // propertyChanged uses both.
        subsribePropertyService();

        // Registers this app with the service factory; myAppUnload passes null to undo it.
        CalendarServiceFactory.initInstance(this);

        calendarProxy = (ICalendarListener.Proxy) getQueueManager()
            .createProxy( new ICalendarListener.Dispatcher(this), ICalendarListener.FAMILY);
        ctiEventProxy = (ICtiListener.Proxy) getQueueManager()
            .createProxy( new ICtiListener.Dispatcher(this), ICtiListener.FAMILY);
        // The CTI service is used only by makeCallOnLine, which registers ctiEventProxy before
        // each call.
        ctiService = (ICti) SystemManager.getService( ICti.class)
            .getInterface(ICti.class);

        return true;
    }

    /**
     * Adds each of the four calendar properties only when absent, as a fresh CalendarAuthProperty
     * or an IntegerProperty of 0, so a new device starts with access disabled, no expiry and cloud
     * type O365. A PropertyException is traced and the remaining properties are still attempted.
     */
    private void createProperties(){
        if (!Property.propertyExists("device.calendar.authentication")) {
            try {
                Property.addProperty("device.calendar.authentication", new CalendarAuthProperty(), true);
            } catch (PropertyException e) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
        if (!Property.propertyExists("device.calendar.access")) {
            try {
                Property.addProperty("device.calendar.access", new IntegerProperty(0), true);
            } catch (PropertyException e) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
		}
		if (!Property.propertyExists("device.calendar.expiry")) {
			try {
				Property.addProperty("device.calendar.expiry", new IntegerProperty(0), true);
			} catch (PropertyException e) {
				TraceDefaults.traceInterface.printStackTrace(e);
			}
		}
		if (!Property.propertyExists("device.calendar.cloudservicetype")) {
			try {
				Property.addProperty("device.calendar.cloudservicetype", new IntegerProperty(0), true);
			} catch (PropertyException e) {
				TraceDefaults.traceInterface.printStackTrace(e);
			}
		}
    }

    /**
     * Listens to the four calendar properties plus the two device-settings flags that
     * propertyChanged handles; unsubsribePropertyService removes the same six.
     */
    private void subsribePropertyService(){
        SystemManager.getPropertyManager().addListener(this, "device.calendar.authentication");
		SystemManager.getPropertyManager().addListener(this, "device.calendar.access");
		SystemManager.getPropertyManager().addListener(this, "device.calendar.expiry");
		SystemManager.getPropertyManager().addListener(this, "device.calendar.cloudservicetype");
		SystemManager.getPropertyManager().addListener(this, "device.settings.configprocessed");
		SystemManager.getPropertyManager().addListener(this, "device.settings.fullyregistered");
    }

    private void unsubsribePropertyService(){
        SystemManager.getPropertyManager().removeListener(this, "device.calendar.authentication");
		SystemManager.getPropertyManager().removeListener(this, "device.calendar.access");
		SystemManager.getPropertyManager().removeListener(this, "device.calendar.expiry");
		SystemManager.getPropertyManager().removeListener(this, "device.calendar.cloudservicetype");
		SystemManager.getPropertyManager().removeListener(this, "device.settings.configprocessed");
        SystemManager.getPropertyManager().removeListener(this, "device.settings.fullyregistered");
    }

    @Override
    protected String getInitUri() {
        return "Init:Calendar";
    }

    protected String getApplicationId() {
        return "calendar";
    }

    @Override
    protected void myAppUnload() {
        TraceDefaults.unregisterCategory();

        scheduler.cancelAllTimer();

        authProperty = null;
        getQueueManager().removeProxy(calendarProxy);
        unsubsribePropertyService();

        CalendarServiceFactory.initInstance(null);
    }

    @Override
    protected String getResourceName() {
        return null;
    }

    @Override
    protected SLApplicationFeature getApplicationFeature() {
        return new SLApplicationFeature("calendar", 2, true, 0, null, 0);
    }

    @Override
    protected void featureInvoked(Feature feature, int value) {
        if (!isCalendarServiceEnabled() || !callUiHelper.isFullRegistered())
            return;

        if(isInFocus()) {
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
            return;
        }

        if(!isActive()) {
            if(authProperty.isAuthenticated()){
                showCalendarMenuModel();
            }else{
                showCalendarLoginModel();
            }
            
            // Other applications are closed only once this app actually gains focus, in
            // onGotFocus.
            closeOtherAppOnGotFocus = true;
        }
        else {
            raise();
        }
    }

    /**
     * Registers for CTI events before placing the call; the callStatus handler that receives them
     * has an empty body.
     */
    protected void makeCallOnLine(int lineNumber, String number) {
        ctiService.register(ctiEventProxy);
        ctiService.callEnblocOnLine(lineNumber, number);
    }

    public void showCalendarLoginModel(){
        raiseTopModel(new CalendarLoginModel());
    }

    public void showCalendarMenuModel(){
        raiseTopModel(new CalendarMenuModel(this));
    }

    public void switchTopModel(SLComponentModel model){
        raiseTopModel(model);
    }

    /**
     * Makes the given model the top screen by passing it to a new SLComponentView with a
     * CalendarFullDisplay. The first call builds the OverviewModel container and its view; later
     * calls only swap the container's top component. raise() runs after raiseLock is released.
     */
    private void raiseTopModel(SLComponentModel topItem){
        synchronized (raiseLock) {
            this.topItem = topItem;
            
            new SLComponentView(this.topItem, new CalendarFullDisplay(""));
            if (theTaskContainer == null) {
                theTaskContainer = new OverviewModel(this, this.topItem);
                overviewView = new OverviewView((OverviewModel) theTaskContainer, new SLFullDisplay(""));
                overviewModel = (OverviewModel)theTaskContainer;
                theTaskContainer.initialize();
            }
            else {
                ((OverviewModel)theTaskContainer).setTopComponent(this.topItem);
            }
        }

        raise();
    }

    @Override
    protected void setHelpIds() {
        // Not used by this application.
    }

    @Override
    protected Object getDynamicFeatureBundle() {
        return null;
    }
    @Override
    public int getBundleId() {
        return 0;
    }

    /**
     * Returns the live static map, not a copy; after updateMeetingMap replaces the field, a
     * reference obtained earlier still points to the old map.
     */
    public static ConcurrentHashMap<String, CalendarMeetingInfo> getMeetingMap(){
        return meetingMap;
    }

    protected boolean isAllowedMeeting(int meetingBackend){
        for(int type : allowedMeetingType){
            if(meetingBackend == type)
                return true;
        }
        return false;
    }

    /**
     * Compares formatted strings rather than dates, which orders correctly because getTimeFormat
     * writes fixed-width fields from year down to minute or second. Now is formatted in the start
     * time zone and the end of day in the end time zone. A meeting is kept when it has not ended
     * yet and starts before today ends: with now at ...T10:00, a meeting ending at ...T09:45 is
     * dropped, and so is one starting tomorrow.
     */
    protected boolean isTimeValidMeeting(CalendarData.MeetingInfo meetingInfo){
        String startTime = meetingInfo.getStartTime();
        String endTime = meetingInfo.getEndTime();

        String currentTime = TimeFormat.formatNow(getTimeFormat(meetingInfo.getStartTimeZone()));
        String endOfTheDay = TimeFormat.formatEndofDay(getTimeFormat(meetingInfo.getEndTimeZone()));

        return (endTime.compareTo(currentTime) > 0) && (startTime.compareTo(endOfTheDay) < 0);
    }

    /**
     * Live list that updateMeetingMap clears and refills in place.
     */
    public static ArrayList<String> getOrderedMeetingList(){
        return orderedMeetingList;
    }

    /**
     * For an unknown ID it logs an error and returns the getInvalidMeeting() fallback instead of
     * the map's null.
     */
    public static CalendarMeetingInfo getMeeting(String meetingID){

        if(meetingMap.containsKey(meetingID))
            return meetingMap.get(meetingID);

        TraceDefaults.error(CalendarApp.class.getSimpleName(), "getMeeting", "Invalid meeting id: " + meetingID);
        return CalendarMeetingInfo.getInvalidMeeting();

    }

    public static boolean hasMeeting(){
        if (meetingMap.isEmpty())
            return false;
        else 
            return true;
    }

    /**
     * Reads the property on each call; a missing property counts as disabled, and only the value
     * CALENDAR_ENABLE (1) enables the service.
     */
    public static boolean isCalendarServiceEnabled(){
        if(!Property.propertyExists("device.calendar.access"))
            return false;
        IntegerProperty accessProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.calendar.access");
        return accessProperty.getValue() == CALENDAR_ENABLE ? true : false;
    }

    public static boolean isCloudO365(){
        return getCloudType() == CALENDAR_SERVICE_O365;
    }

    /**
     * Falls back to 0, which is CALENDAR_SERVICE_O365, when the property does not exist, so
     * isCloudO365 is true on a device without it.
     */
    public static int getCloudType(){
        int value = 0;
		try {
			value = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.calendar.cloudservicetype")).getValue();
		} catch (NoSuchPropertyException e) {
        }
		return value;
	}

    /**
     * Builds a new formatter on each call: O365 uses the minute-precision pattern with a literal
     * T, other services a space and seconds. TimeZone.getTimeZone yields GMT for an ID it does not
     * recognise.
     */
    public static SimpleDateFormat getTimeFormat(String timezoneID) {
		SimpleDateFormat timeFormat = isCloudO365() ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm") : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timeFormat.setTimeZone(TimeZone.getTimeZone(timezoneID));
		return timeFormat;
    }
    
    /**
     * Stores the code statically and passes it on only when the login screen is the active top
     * model.
     */
    protected void updateUserCode(String userCode){
        currentUserCode = userCode;
        if(isCalendarLoginActive()){
            ((CalendarLoginModel)topItem).updateUserCode(userCode);
        }
    }

    public static String getCurrentUserCode(){
        return currentUserCode;
    }

    /**
     * Shows an error as a CalendarAlertModel child of topItem, only while the app is active and
     * only for codes 100 and 440. If the recorded alert already has the same title and prompt,
     * nothing is opened; otherwise the previous alert is removed first, so a single recorded alert
     * sits under topItem.
     */
    protected void openErrorAlert(int errorCode) {
        if(!isActive())
            return;

        ErrorAlertInfo errorAlert = new ErrorAlertInfo(errorCode);
        if(!errorAlert.isValidErrorCode()){
            TraceDefaults.warn(getClass().getName(), "openErrorAlert", "Invalid error code: " + errorCode);
            return;
        }

        if(!isNeededToGenerateNewAlertModel(errorAlert.getAlertTitle(), errorAlert.getAlertPrompt())){
            TraceDefaults.debug(getClass().getName(), "openErrorAlert", "the alert already exists, no need to open another");
            return;
        }

        removeOldAlertWindow();

        CalendarAlertModel alertModel = new CalendarAlertModel(errorAlert.getAlertTitle(), errorAlert.getAlertPrompt(), this);
        new SLComponentView(alertModel, new CalendarFullDisplay(""));
        
        topItem.addChild(alertModel);
        topItem.openChild(alertModel.getName());

        currentAlertModelName = alertModel.getName();
    }

    /**
     * Maps an error code to phrase texts; for codes other than 100 and 440 the title and prompt
     * stay null, which is why openErrorAlert checks isValidErrorCode before using them.
     */
    private class ErrorAlertInfo {
        private int errorCode;
        private String alertTitle;
        private String alertPrompt;

        public ErrorAlertInfo(int errorCode){
            this.errorCode = errorCode;
            initialized();
        }

        private void initialized(){
            if(errorCode == 100){
                // Code 100 picks its title by cloud type; its prompt is the same for both.
                alertTitle = PhraseTags.getPhraseText(isCloudO365() ? 8327 : 8680);
                alertPrompt = PhraseTags.getPhraseText(8069);
            }else if(errorCode == 440){
                alertTitle = PhraseTags.getPhraseText(8333);
                alertPrompt = PhraseTags.getPhraseText(8365);
            }
        }

        public boolean isValidErrorCode(){
            return errorCode == 100 || errorCode == 440;
        }

        public String getAlertTitle(){
            return alertTitle;
        }

        public String getAlertPrompt(){
            return alertPrompt;
        }

    }

    /**
     * Returns false only when an alert is recorded and both its title and prompt match the new
     * ones.
     */
    private boolean isNeededToGenerateNewAlertModel(String alertTitle, String alertPrompt){
        CalendarAlertModel currentModel = getCurrentAlertModel();
        if(currentModel != null){
            if((currentModel.getTitle().equals(alertTitle)) && (currentModel.getPrompt().equals(alertPrompt)))
                return false;
        }
        return true;
    }

    private void removeOldAlertWindow(){
        CalendarAlertModel currentModel = getCurrentAlertModel();
        if(currentModel !=null){
            topItem.removeChild(currentModel);
        }
    }

    /**
     * Returns null when no alert name has been recorded; otherwise it returns whatever
     * topItem.getChild gives for the recorded name.
     */
    private CalendarAlertModel getCurrentAlertModel(){
        if(currentAlertModelName.equals(""))
            return null;
        return (CalendarAlertModel)topItem.getChild(currentAlertModelName);
    }

    /**
     * All three checks run, and any one failing makes the meeting unsupported: a backend that is
     * not allowed, a cancellation, or a time outside today's window. The result is logged with the
     * meeting ID.
     */
    private boolean isMeetingSupported(CalendarData.MeetingInfo meetingInfo){
        boolean isValid = true;
        if(!isAllowedMeeting(meetingInfo.getBackend()))
            isValid = false;
        if(meetingInfo.getIsCancelled())
            isValid = false;
        if(!isTimeValidMeeting(meetingInfo))
            isValid = false;
        TraceDefaults.notice(getClass().getName(), "isMeetingSupported", "id:" + meetingInfo.getMeetingID() + " ret:" + isValid);

        return isValid;
    }

    /**
     * Rebuilds the meeting lists from the service. Each supported meeting is copied into a new
     * CalendarMeetingInfo, put in a fresh map and appended to orderedMeetingList in service order.
     * IDs in the old map but missing from the new one go to handleOutdatedMeetings before the new
     * map replaces the old, and the refresh time is stored in authProperty.
     */
    private void updateMeetingMap(){
        orderedMeetingList.clear();
        ConcurrentHashMap<String, CalendarMeetingInfo> newMeetingList = new ConcurrentHashMap<String, CalendarMeetingInfo>();
        CalendarData.MeetingInfo meetingInfo;
        CalendarMeetingInfo cacheMeetingInfo;

        for(int i = 0 ; i < CalendarServiceFactory.getInstance().getMeetingCounts() ; i++){
            meetingInfo = CalendarServiceFactory.getInstance().getMeetingInfo(i);

            if(isMeetingSupported(meetingInfo)){
                cacheMeetingInfo = new CalendarMeetingInfo(meetingInfo.getStartTime(), meetingInfo.getStartTimeZone(), meetingInfo.getEndTime(), meetingInfo.getEndTimeZone());
                cacheMeetingInfo.setBackend(meetingInfo.getBackend());
                cacheMeetingInfo.setSubject(meetingInfo.getSubject());
                cacheMeetingInfo.setOrganizer(meetingInfo.getOrganizer());
                cacheMeetingInfo.setSipUrl(meetingInfo.getSipUrl());
                cacheMeetingInfo.setAudioNumber(meetingInfo.getAudioNumber());
                cacheMeetingInfo.setDetail(meetingInfo.getMeetingDetails());

                String meetingID = meetingInfo.getMeetingID();
                
                // getMeeting still reads the old map here, because meetingMap is replaced only at
                // the end. The reminder check comes first, so getMeeting runs only for meetings
                // the scheduler already tracks. A reminder whose stored start differs from the new
                // start is cancelled so it does not fire at the old time.
                if(scheduler.isMeetingReminderEnabled(meetingID) && !cacheMeetingInfo.getStartTime().equals(getMeeting(meetingID).getStartTime())){
                    scheduler.cancelMeetingReminder(meetingID);//start time of this meeting has changed
                }

                newMeetingList.put(meetingID, cacheMeetingInfo);
                orderedMeetingList.add(meetingID);
            }
        }

        //update scheduler
        ArrayList<String> outdatedMeetingList = new ArrayList<String>();
        // Meetings that disappeared from the service or are no longer supported are found by
        // checking the old keys against the new map.
        for(String existMeeting : meetingMap.keySet()){
            if(!newMeetingList.containsKey(existMeeting)){
                outdatedMeetingList.add(existMeeting);
            }
        }
        handleOutdatedMeetings(outdatedMeetingList);

        meetingMap = newMeetingList;
        authProperty.setLastRefreshTime(System.currentTimeMillis());
    }
    
    /**
     * Cancels reminders for the removed meetings, then cleans up any reminder screen on top that
     * still shows one of them.
     */
    private void handleOutdatedMeetings(ArrayList<String> meetingIDList){
        for(String meetingID : meetingIDList){
            if(scheduler.isMeetingReminderEnabled(meetingID)){
                scheduler.cancelMeetingReminder(meetingID);
            }
        }

        // A single reminder showing a removed meeting closes the whole app.
        if(topItem instanceof CalendarReminderModel){
            if(meetingIDList.contains(((CalendarReminderModel)topItem).getMeetingID())){
                requestToClose(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
            }
        }else if(topItem instanceof CalendarMultiReminderModel){
            // A single reminder opened from the multi screen is removed first if it shows a
            // removed meeting; then the removed IDs are taken out of the multi list. For example,
            // with A, B and C listed and B and C removed, one ID is left, so the screen switches
            // to the single reminder page; removing all three closes the app.
            CalendarMultiReminderModel multiModel = (CalendarMultiReminderModel)topItem;
            if(multiModel.hasChildren()){
                CalendarReminderModel reminderModel = (CalendarReminderModel)multiModel.getLastChildInHierarchy();
                if(meetingIDList.contains(reminderModel.getMeetingID())){
                    TraceDefaults.notice(getClass().getName(), "handleOutdatedMeetings", "Close single reminder opened by multiple reminder");
                    multiModel.removeChild(reminderModel);
                }
            }

            if(multiModel.getMeetingIDList().removeAll(meetingIDList)){
                if(multiModel.getMeetingIDList().size() < 1){
                    requestToClose(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
                }else if(multiModel.getMeetingIDList().size() == 1){
                    multiModel.switchToReminderPage();
                }else{
                    multiModel.refreshUI();
                }
            }
        }
    }

    /**
     * Adds the two daily refresh tasks, with arguments 9,0,0 and 12,0,0, once per sign-in.
     */
    protected void scheduleDailyRefresh(){
        if(isDailyRefreshScheduled)
            return;

        isDailyRefreshScheduled = true;
        scheduler.scheduleDailyTask(9,0,0);
        scheduler.scheduleDailyTask(12,0,0);
    }

    /**
     * Groups meetings by their start date-time string so meetings starting at the same moment
     * share one scheduleMeetingReminder call. For example, A and B at 10:00 and C at 11:00 give
     * two calls, [A, B] and [C]. HashMap iteration schedules the groups in no set order, while
     * each group keeps the orderedMeetingList order.
     */
    public void scheduleReminder(){
        HashMap<String, ArrayList<String>> mappedReminderList = new HashMap<String, ArrayList<String>>();
        
        for(String meetingID : orderedMeetingList){
            String start = getMeeting(meetingID).getStartDateTime();
            if(!mappedReminderList.containsKey(start))
                mappedReminderList.put(start, new ArrayList<String>());

            mappedReminderList.get(start).add(meetingID);
        }

        for (Map.Entry<String, ArrayList<String>> entry : mappedReminderList.entrySet()) {
            scheduler.scheduleMeetingReminder(entry.getValue());
        }
    }

    /**
     * Clears the previous lamp tasks before adding one per current meeting, so meetings dropped by
     * the last refresh keep no lamp task.
     */
    public void scheduleLed(){
        scheduler.resetLedTasks();
        for(String meetingID : orderedMeetingList)
            scheduler.scheduleLedTask(meetingID);
    }

    /**
     * Sets the automatic sign-out timer from the last login time plus the configured expiry days.
     * A negative login time, as stored by updateAuthProperty(false), is ignored. Zero days cancels
     * the timer, and values outside 1 to 30 are logged and leave any existing timer as it is.
     */
    protected void scheduleExpiry(){
        long lastLoginTime = authProperty.getLastLoginTime();

        if(lastLoginTime < 0){
            TraceDefaults.notice(getClass().getName(), "scheduleExpiry", "Invalid login time: " + lastLoginTime);
            return;
        }
        int expiryDays = expiryProperty.getValue();

        if(expiryDays == 0){
            TraceDefaults.notice(getClass().getName(), "scheduleExpiry", "Expire time is not set, will never automatically logout");
            scheduler.cancelExpiryTimer();
            return;
        }
        if(expiryDays > 30 || expiryDays < 0){
            TraceDefaults.notice(getClass().getName(), "scheduleExpiry", "Invalid expire days: " + expiryDays);
            return;
        }

        // Example: 7 days adds 7 * 86,400,000 = 604,800,000 ms to the login time. If that moment
        // has already passed, the user is signed out and an active app is closed instead of a
        // timer being set.
        long expiryTime = lastLoginTime + (expiryDays * ONE_DAY);
        long timeDuringExpiry = expiryTime - System.currentTimeMillis();
        if(timeDuringExpiry > 0){
            TraceDefaults.notice(getClass().getName(), "scheduleExpiry", "This login will expire at " + TimeFormat.getDateString(expiryTime) + " " + TimeFormat.getTimeString(expiryTime));
            scheduler.setExpiryTimer(timeDuringExpiry);
        }else{
            TraceDefaults.notice(getClass().getName(), "scheduleExpiry", "Expiry time has expired! Will log you out.\nlast login time: "
                + TimeFormat.getDateString(lastLoginTime) + " " + TimeFormat.getTimeString(lastLoginTime)
                + "\nexpire days: " + expiryDays
                + "\nalready expired at " + TimeFormat.getDateString(expiryTime) + " " + TimeFormat.getTimeString(expiryTime));
            signOut(); 
            if(isActive()){ requestToClose(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE); }
        }
    }

    /**
     * Wraps the single ID in a list so both overloads reach the scheduler's list form.
     */
    public void snoozeMeeting(String meetingID){
        ArrayList<String> meetingIDList = new ArrayList<String>();
        meetingIDList.add(meetingID);
        snoozeMeeting(meetingIDList);
    }

    public void snoozeMeeting(ArrayList<String> meetingIDList){
        scheduler.snoozeMeeting(meetingIDList);
    }

    /**
     * Shows a reminder, but only once the phone is fully registered and only for meetings still in
     * meetingMap; the iterator removes stale IDs from the caller's own list.
     */
    protected void popupReminder(ArrayList<String> meetingIDList){
        if(!callUiHelper.isFullRegistered()){
            TraceDefaults.notice(getClass().getName(), "popupReminder", "Phone is not fully registered, ignore this pop request.");
            return;
        }

        Iterator<String> iterator = meetingIDList.iterator();
        while(iterator.hasNext()){
            if(!meetingMap.containsKey(iterator.next())){
                iterator.remove();
            }
        }

        if(meetingIDList.isEmpty())
            return;

        ArrayList<String> newMeetingIDList = new ArrayList<String>();
        // When the app is already active, a reminder on screen is merged: a single reminder's ID
        // is kept alongside the new ones, while a multi reminder is updated in place and no new
        // screen is raised.
        if(isActive()){
            if(topItem instanceof CalendarReminderModel){
                newMeetingIDList.add(((CalendarReminderModel)topItem).getMeetingID());
            }else if(topItem instanceof CalendarMultiReminderModel){
                newMeetingIDList.addAll(((CalendarMultiReminderModel)topItem).getMeetingIDList());
                newMeetingIDList.addAll(meetingIDList);
                ((CalendarMultiReminderModel)topItem).updateMeetingList(newMeetingIDList);
                return;
            }
        }
        newMeetingIDList.addAll(meetingIDList);

        TraceDefaults.notice(getClass().getName(), "popupReminder", "MeetingIDList size:" + newMeetingIDList.size());
        SLComponentModel reminderModel = null;
        // Two or more IDs need the multi screen; the single reminder it replaces is told not to
        // snooze on dispose, since its meeting is now part of the multi list.
        if(newMeetingIDList.size()> 1){
            if(topItem instanceof CalendarReminderModel)
                ((CalendarReminderModel)topItem).setSnoozeOnDispose(false);
            reminderModel = new CalendarMultiReminderModel(this, newMeetingIDList);
        }else{
            reminderModel = new CalendarReminderModel(this, newMeetingIDList.get(0));
        }
        
        // Sets and commits the reminder-popup flag before the screen is raised.
        reminderPopupProperty.setValue(true);
        reminderPopupProperty.commit();

        raiseTopModel(reminderModel);
    }

    /**
     * Only the O365 cloud type requests events through this method.
     */
    protected void requestCalendarEvent(){
        if(isCloudO365())
            CalendarServiceFactory.getInstance().requestCalendarEvent();
    }

    /**
     * Handles a finished service request under eventLock. Error code 0 rebuilds the meeting lists
     * and then, in that order, the reminder and lamp tasks, which both read orderedMeetingList;
     * any other code marks the badge as failed and tries to open an alert. The lamp is
     * recalculated in both cases.
     */
    protected void handleCalendarEvent(){
        synchronized (eventLock) {
            int errorCode = CalendarServiceFactory.getInstance().getErrorCode();

            if(errorCode == 0){
                updateSoftkeyBadge(true);
                updateMeetingMap();
                scheduleReminder();
                scheduleLed();
            }else{
                updateSoftkeyBadge(false);
                openErrorAlert(errorCode);
            }

            updateCalendarLed();
        }
    }

    /**
     * Stores the result and sends the call UI one of two update codes, one for success and one for
     * failure.
     */
    private void updateSoftkeyBadge(boolean isRefreshSuccessful){
        this.isRefreshSuccessful = isRefreshSuccessful;
        if(isRefreshSuccessful)
            CallUi.getCallUIModel().notifyUpdateToView(1030);
        else
            CallUi.getCallUIModel().notifyUpdateToView(1031);
    }

    public boolean isRefreshSuccessful(){
        return isRefreshSuccessful;
    }

    /**
     * Stops all timers and the daily refresh, empties meetingMap, marks authentication false with
     * login time -1, resets the badge to the success state and logs out of the service. It does
     * not close the app; signOutClose and scheduleExpiry do that when the app is active.
     */
    public void signOut(){
        scheduler.cancelAllTimer();
        isDailyRefreshScheduled = false;
        meetingMap.clear();

        updateAuthProperty(false);
        updateSoftkeyBadge(true);

        CalendarServiceFactory.getInstance().doLogOut();
    }

    /**
     * The lamp is off unless the phone is fully registered and access is enabled; in that case it
     * is active when the scheduler reports a meeting within 15 minutes, and idle otherwise.
     */
    protected void updateCalendarLed(){
        boolean isFullRegister = callUiHelper.isFullRegistered();
        if(isFullRegister && accessProperty.getValue() == CALENDAR_ENABLE){
            if(scheduler.hasMeetingIn15min()){
                setCalendarLedState(CALENDAR_LED_STATE_ACTIVE);
            }else{
                setCalendarLedState(CALENDAR_LED_STATE_IDLE);
            }
        }else{
            setCalendarLedState(CALENDAR_LED_STATE_OFF);
        }
    }

    /**
     * Off uses the four-argument lightLamp call; idle and active use the five-argument form and
     * differ only in brightness, 25 versus 100. Any other state leaves the lamp unchanged.
     */
    protected void setCalendarLedState(int state){
        switch(state){

        case CALENDAR_LED_STATE_OFF:{
            inputManager.lightLamp(24, 0, 1, 1);
            break;
        }

        case CALENDAR_LED_STATE_IDLE:{
            TraceDefaults.notice(getClass().getName(), "setCalendarLedState", "Calendar Led state idle");
            inputManager.lightLamp(24, 0, 2, 1, CALENDAR_LED_BRIGHTNESS_IDLE);
            break;
        }

        case CALENDAR_LED_STATE_ACTIVE:{
            TraceDefaults.notice(getClass().getName(), "setCalendarLedState", "Calendar Led fully active");
            inputManager.lightLamp(24, 0, 2, 1, CALENDAR_LED_BRIGHTNESS_FULL);
            break;
        }
        }
    }

    @Override
    protected void onGotFocus(ApplicationEnvironment appEenv) {
        super.onGotFocus(appEenv);
        if(closeOtherAppOnGotFocus){
            ((SLApplicationManager)SystemManager.getApplicationManager()).closeOtherApplications(getApplicationId());
            closeOtherAppOnGotFocus = false;
        }
    }

    @Override
    public void propertyChanged(Property property) {
        String name = property.getName();
        TraceDefaults.notice(getClass().getName(), "property changed: ",name);

        if(name.equals("device.calendar.authentication")){
            // On becoming authenticated, the timers are initialised before the daily refresh and
            // expiry are scheduled; losing authentication triggers nothing in this branch.
            if(authProperty.isAuthenticated()){
                scheduler.initTimer();
                scheduleDailyRefresh();
                scheduleExpiry();
            }
        }else if(name.equals("device.calendar.access")){
            // Turning access off while signed in signs out and closes the app; the lamp follows
            // the new access value in either case.
            if(accessProperty.getValue() == CALENDAR_DISABLE && authProperty.isAuthenticated()){
                signOutClose();
            }
            updateCalendarLed();
        }else if(name.equals("device.settings.configprocessed")){
            boolean isConfigProcessed = ((BooleanProperty)property).getValue();
            TraceDefaults.notice(getClass().getName(), "propertyChanged", "value of configProcessed: " + isConfigProcessed);
            // When configuration finishes with the calendar enabled, the cloud type is passed to
            // the factory and the call UI is notified. A signed-in user is then signed out if the
            // primary number of SipLineProperty instance 1 changed; otherwise an immediate refresh
            // is requested and the daily and expiry schedules are set.
            if(isConfigProcessed && isCalendarServiceEnabled()){
                CalendarServiceFactory.setCloudType(getCloudType());
                CallUi.getCallUIModel().notifyUpdateToView(1034);

                if(!authProperty.isAuthenticated()){
                    TraceDefaults.notice(getClass().getName(), "propertyChanged", "The user has not completed the authentication yet.");
                }else if (SipLineProperty.getInstance(1).isPrimaryNumChanged()){
                    TraceDefaults.notice(getClass().getName(), "propertyChanged", "phone primary DN is changed, signOut calendar");
                    signOutClose();
                }else{
                    requestCalendarEvent();
                    scheduleDailyRefresh();
                    scheduleExpiry();
                }
            }
        }else if(name.equals("device.calendar.expiry")){
            if(isCalendarServiceEnabled() && authProperty.isAuthenticated()){
                scheduleExpiry();
            }
        }else if(name.equals("device.calendar.cloudservicetype")){
            // Any change of cloud type signs out while the service is enabled, whether or not a
            // user is signed in.
            if(isCalendarServiceEnabled()){
                signOutClose();
            }
        }else if(name.equals("device.settings.fullyregistered")){
            updateCalendarLed();
        }
    }

    @Override
    public void propertyAdded(Property property) {
    }

    @Override
    public void propertyRemoved(Property property) {
    }

    @Override
    public void callStatus(CtiResultCodes result, CallInfo call, CallControlState callState,String line) {
    }

    /**
     * The login time is set to now when authenticated and to -1 otherwise, and scheduleExpiry
     * rejects that -1 as invalid; the change is then committed.
     */
    public void updateAuthProperty(boolean authenticated){
        if(authenticated){
            authProperty.setAuthenticated(true, System.currentTimeMillis());
        }else{
            authProperty.setAuthenticated(false, -1L);
        }
        authProperty.commit();
    }

    /**
     * Callers get the proxy, so their calls go through the Dispatcher created in myAppLoad rather
     * than straight to this object.
     */
    public ICalendarListener getCalendarProxy(){
        return calendarProxy;
    }

    public boolean isCalendarMenuActive(){
        return isActive() && (topItem instanceof CalendarMenuModel);
    }

    public boolean isCalendarLoginActive(){
        return isActive() && (topItem instanceof CalendarLoginModel);
    }

    /**
     * Casts topItem to CalendarMenuModel, so callers must first check isCalendarMenuActive, as
     * processEventRefresh does; it starts the refresh and then calls waitUntilRefreshingFinish.
     */
    protected void refreshCalendarMenu(){
        CalendarMenuModel calendarMenuModel = (CalendarMenuModel)topItem;
        calendarMenuModel.refreshCalendar();
        calendarMenuModel.waitUntilRefreshingFinish();
    }

    protected CalendarScheduler getScheduler(){
        return scheduler;
    }

    /**
     * Signs out, then closes the app only if it is active.
     */
    private void signOutClose(){
        signOut();
        if(isActive()){
            requestToClose(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        }
    }

    /**
     * Signs out and shows the login screen unless that screen is already the active top model.
     */
    protected void retrySignIn(){
        signOut();
        if(!isCalendarLoginActive())
            showCalendarLoginModel();
    }

    protected boolean isAuthenticated(){
        return authProperty.isAuthenticated();
    }

    @Override
    public void processUserActivated() {
    }

    @Override
    public void processUserRegistered() {
        TraceDefaults.info(getClass().getName(), "processUserRegistered", "enterMenu.");
        if(isCalendarLoginActive())
            showCalendarMenuModel();
    }

    @Override
    public void processEventRefresh() {
        TraceDefaults.info(getClass().getName(), "processEventRefresh", "refreshMenu.");
        if(isCalendarMenuActive())
            refreshCalendarMenu();
    }

    /**
     * Receives application events through appListener; only applicationRaised does anything.
     */
    private final class MyLocalAppManager implements IApplicationListener {
        public void applicationRegistered(ApplicationEnvironment appEnv) { }
        public void applicationUnregistered(ApplicationEnvironment appEnv) { }
        public void applicationActiveStateChanged(ApplicationEnvironment appEnv, boolean becomingActive,
                ActiveStateChangeCause cause) { }
        /**
         * When another application is raised over an open reminder screen, the active calendar
         * closes. Raises of a CalendarApp, and of SpeedDialApp on touch devices, are ignored.
         */
        public void applicationRaised(ApplicationEnvironment raisedAppEnv) {
            if(raisedAppEnv.getApplication() instanceof CalendarApp)
            	return;
            if(topItem instanceof CalendarReminderModel || topItem instanceof CalendarMultiReminderModel){
                if (DeviceInputCapabilities.supportsTouch() && (raisedAppEnv.getApplication() instanceof SpeedDialApp)){
                    return;
                }
                if(isActive()){
                    TraceDefaults.notice(getClass().getName(), "applicationRaised", "requestToClose");
                    requestToClose(ActiveStateChangeCause.EXIT_INACTIVE);
                }
            }
        }

        public void applicationStateChanged(ApplicationEnvironment appEnv, int activeState) {}
        public void applicationStaysInactive(ApplicationEnvironment appEnv) {}
    }
}
