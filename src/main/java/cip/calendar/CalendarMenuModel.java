/*
 * Shows the calendar app's upcoming meetings as a selectable list, with soft-key features and
 * corner keys that depend on three things: whether any meeting is listed, whether the last refresh
 * succeeded, and whether the backend is cloud O365. initialize builds the list from what
 * CalendarApp already holds and sets refreshOnActivate, so the first activate starts
 * refreshCalendar. refreshCalendar runs calendarApp.requestCalendarEvent on a background thread,
 * then rebuilds the list through updateList and parseCalendarEvent. While meetings are known, a
 * Timer delivers firings through timerDispatcher, and each firing pushes a FIELD_REMINDER update
 * to the view. Join dials the selected entry's dial string, and sign-out goes through a
 * confirmation alert that then closes the app.
 */
package cip.calendar;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.TouchFeature;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Timer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * CalendarMenuModel is the menu model for calendar wired app.
 *
 */
public class CalendarMenuModel extends SLMenuModel implements DialReservationIF, IPropertyListener {

    /**
     * Page identifier handed to the SLMenuModel constructor.
     */
    protected static final String pageId = "MSCalendar";
    // ID of the reminder field.
    public static int FIELD_REMINDER = 26;

    /** The list element index.  */
    private int itemIndex;

    /** The Calendar App. */
    private CalendarApp calendarApp;

    /**
     * Wraps the anonymous listener built in initialize; parseCalendarEvent subscribes it to obtain
     * timerProxy.
     */
    private ITimerListener.Dispatcher timerDispatcher;
    /**
     * Subscribed lazily and at most once, then kept across refreshes until dispose unsubscribes
     * it.
     */
    private ITimerListener.Proxy timerProxy;
    /**
     * Exists only while CalendarApp reports at least one meeting; parseCalendarEvent cancels it
     * and sets it to null when the ordered list is empty.
     */
    private Timer theTimer;
    /**
     * Most recent refresh thread; refreshCalendar checks isAlive on it to avoid a second
     * concurrent refresh, and dispose and waitUntilRefreshingFinish join it.
     */
    private Thread refreshingThread;
    /**
     * Set at the end of initialize so the network refresh is deferred to the first activate, then
     * cleared.
     */
    private boolean refreshOnActivate = false;

    /**
     * The selected entry may be the trailing cut-off ListItemModel, so the instanceof check yields
     * false for it rather than a failed cast.
     */
    private boolean isShowJoinButton() {
        if (getSelectedEntry() instanceof CalendarListItemModel) {
            return ((CalendarListItemModel)getSelectedEntry()).getIsJoinable();
        } else {
            return false;
        }
    }

    /**
     * CalendarMenuModel constructor.
     *
     * @param app The Calendar App.
     */
    public CalendarMenuModel(CalendarApp app) {
        super(pageId);

        this.calendarApp = app;
        setTitle(PhraseTags.getPhraseText(8300));
    }

    @Override
    protected void initialize() {

        // Each firing only asks the view to redraw the reminder field; cancellation needs no
        // handling.
        ITimerListener iMessageSink = new ITimerListener() {
            public void timerFired(Timer timer) {
                notifyUpdateToView(FIELD_REMINDER);
            }

            public void timerCanceled(Timer timer) {
            }
        };
        timerDispatcher = new ITimerListener.Dispatcher(iMessageSink);

        // theList must be assigned before updateList, because parseCalendarEvent and isNoMeeting
        // both read it.
        theList = getList();
        updateList();

        refreshOnActivate = true;
    }

    protected void dispose() {
        removeAllElements();
        itemIndex = 0;

        // Blocks until any running refresh thread has returned, before the timer subscription and
        // timer are released.
        if (refreshingThread != null) {
            try {
                refreshingThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The timer is only unsubscribed and canceled if parseCalendarEvent ever created it.
        if (timerProxy != null) {
            this.getApplicationProxy().unsubscribe(timerProxy);
        }
        if (theTimer != null) {
            theTimer.cancel();
        }
        super.dispose();
    }

    protected void activate(){
        // Only the first activation after initialize refreshes; later activations just show the
        // current list.
        if (refreshOnActivate) {
            refreshCalendar();
            refreshOnActivate = false;
        }
        super.activate();
    }

    /**
     * Rebuilds the whole list from CalendarApp's stored meetings: it clears entries, resets
     * itemIndex so new entries number from 0, sets the prompt from refresh success and touch
     * support, and then republishes features and view fields.
     */
    private void updateList() {
        removeAllElements();
        itemIndex = 0;
        setSelectedIndex(0);

        if(calendarApp.isRefreshSuccessful()){
            setPrompt("", true);
        } else {
            // Touch and non-touch devices get different prompt phrases for a failed refresh.
            if (DeviceInputCapabilities.supportsTouch()) {
                setPrompt(PhraseTags.getPhraseText(8328), true);
            } else {
                setPrompt(PhraseTags.getPhraseText(8428), true);
            }
        }


        // Must run before isNoMeeting and getFeatures, which both depend on the entries it adds.
        parseCalendarEvent();

        if(isNoMeeting()){
            setLabel(PhraseTags.getPhraseText(8306));
        }else{
            setLabel("");
        }

        setDynamicFeatures(getFeatures());
        notifyUpdateToView(4);
        notifyUpdateToView(1);
        notifyUpdateToView(9);
    }

    /**
     * Checks if there is any meeting to display
     *
     * @return the boolean indicates if there is meeting to display
     */
    private boolean isNoMeeting(){
        //there is no meeting if the meetingList retrieved from Calendar application is empty or the meeting in the list are all expired.
        if(theList.look().isEmpty()){
            // parseCalendarEvent adds the cut-off entry only after at least one unexpired meeting,
            // so an empty list means no meeting is shown.
            return true;
        }else{
            return false;
        }
    }

    /**
     * Requests CalendarApp to update calendar.
     *
     */
    private void updateCalendarInfo() {

        // Runs on its own thread, so the blocking calendar request does not hold up the caller.
        refreshingThread = new Thread(updateCalendarRunnable());
        refreshingThread.start();

    }

    private Runnable updateCalendarRunnable(){
        return new Runnable() {
            @Override
            public void run() {
                // Blocks until CalendarApp finishes; afterwards the busy indicator is stopped, the
                // title restored and the list rebuilt from the new data.
                calendarApp.requestCalendarEvent();

                stopThrobber();
                setTitle(PhraseTags.getPhraseText(8300));
                notifyUpdateToView(2);
                updateList();
            }
        };
    }

    /**
     * Lets callers block until the current refresh is done; returns at once if no refresh was ever
     * started.
     */
    public void waitUntilRefreshingFinish() {
        if (refreshingThread != null) {
            try {
                refreshingThread.join();
            } catch (InterruptedException e ) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
    }

    /**
     * Adds one entry per meeting whose end is still in the future. For example, at 10:00 a meeting
     * ending 10:30 gives a positive difference and is listed, while one ending 9:59 is skipped.
     */
    private void parseCalendarEvent() {
        ArrayList<String> displayedMeeting = CalendarApp.getOrderedMeetingList();
        long currentTime = System.currentTimeMillis();
        if(!displayedMeeting.isEmpty()){
            boolean isO365 = CalendarApp.isCloudO365();
            for (final String meetingId:displayedMeeting) {
                // Only the end time is tested, so a meeting already in progress stays listed until
                // it ends.
                if(CalendarApp.getMeeting(meetingId).getEndCal().getTimeInMillis() - currentTime >  0){
                    CalendarListItemModel calendarListModel = new CalendarListItemModel(itemIndex++, meetingId, isO365);
                    theList.addLast(calendarListModel);
                }
            }

            //If any meeting is listed, append the cut-off entry at the end of the meeting list
            if(!theList.look().isEmpty()){
                // The cut-off entry is a plain ListItemModel, which isShowJoinButton,
                // createChildModel and getTitleVF all treat specially.
                theList.addLast(new ListItemModel((int)0, "", PhraseTags.getPhraseText(8307), ""));
            }

            //subscribe to Timer to get update meeting reminders
            if (timerProxy == null) {
                // The timer is tied to CalendarApp's ordered list not being empty, even when every
                // meeting in it was filtered out as expired.
                timerProxy = (ITimerListener.Proxy) this.getApplicationProxy().subscribe(ITimerListener.FAMILY, timerDispatcher);
            }
            if(theTimer == null){
                theTimer = new Timer(timerProxy, 1000, "updateReminderTimer");
            }
        }else{
            if (theTimer != null) {
                theTimer.cancel();
                theTimer = null;
            }
        }
    }

    /**
     * Touch target 1 is the list and target 2 a button; events this method leaves unhandled fall
     * through to the superclass.
     */
    protected void invokeTouchFeature(TouchFeature feature, int type) {
        boolean handled = false;
        int targetId = feature.getTouchEvent().getTarget();

        // target 1: list, target 2: button
        if (targetId == 1) {
            int tapListIndex = feature.getTouchEvent().getIndex();
            int widgetId = feature.getTouchEvent().getWidgetType();
            // Widget type 0 is ignored only on non-O365 backends; O365 lets it continue to the
            // selection logic.
            if (widgetId == 0 && !CalendarApp.isCloudO365()) {
                //Ignore touch event on empty page
                return;
            }

            // Selection moves only for an index inside the list, so a tap past the end keeps the
            // current selection.
            if (tapListIndex!= getSelectedIndex() && tapListIndex < getSize()) {
                //Set selected index
                setSelectedIndex(tapListIndex);
            }

            if(widgetId == 4){
                // If the voice-feedback check consumes the tap, nothing is dialed.
                if (doVFOnWidgetEnter(tapListIndex, PhraseTags.getPhraseText(115))) {
                    return;
                }
                handled = true;
                String dialString = ((CalendarListItemModel)getSelectedEntry()).getDialString();
                makeCall(dialString);
            }
        } else if (targetId == 2) {

            String btnIdentifier = feature.getTouchEvent().getName();

            // Only the three button names handled below are offered to voice feedback; a true
            // result stops the action.
            if (consumeVFOnButton(btnIdentifier)) {
                return;
            }

            if (btnIdentifier.equals("refresh")){
                handled = true;
                refreshCalendar();
            } else if (btnIdentifier.equals("signout")) {
                handled = true;
                openSignOutAlert();
            } else if (btnIdentifier.equals("sign_in_again")){
                calendarApp.retrySignIn();
                handled = true;
            }
        }
        if (!handled) {
            super.invokeTouchFeature(feature, type);
        }
    }

    /**
     * Ignored while a refresh thread is still alive; otherwise it shows the busy label and
     * indicator, disables features and starts the refresh thread.
     */
    public void refreshCalendar() {
        if (refreshingThread != null && refreshingThread.isAlive()) {
            return;
        }
        setDynamicLabel(PhraseTags.getPhraseText(8304), true);
        startThrobber();
        disableFeatures();
        notifyUpdateToView(2);
        updateCalendarInfo();
    }

    /**
     * Every feature except BACK is disabled so the user can still leave during a refresh; empty
     * slots are skipped.
     */
    private void disableFeatures() {
        Feature[] features = getFeatures();
        for (int i = 0; i < features.length; i++) {
            if (features[i] != null && !features[i].getData().equals(Features.BACK)) {
                features[i].setEnabled(false);
            }
        }
        setDynamicFeatures(features);
    }

    /**
     * The view object is not kept; the alert model is added as a child and opened by its name.
     */
    protected void openSignOutAlert() {
        SLAlertModel alertModel = new LogOutAlertModel(PhraseTags.getPhraseText(4513),
                PhraseTags.getPhraseText(8305));
        new SLComponentView(alertModel, new SLFullDisplay(""));
        addChild(alertModel);
        openChild(alertModel.getName());
    }

    protected void makeCall(String dialString) {
        // Dials on the line index that the call UI model reports as the one to dial with.
        calendarApp.makeCallOnLine(CallUi.getCallUIModel().getLineIndexToDialWith(), dialString);
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel item) {
        // The trailing cut-off entry is no meeting, so it opens nothing.
        if (!(item instanceof CalendarListItemModel)) {
            return null;
        }
        // Opens a detail model for the selected meeting's ID, displayed with a
        // CalendarFullDisplay.
        CalendarListItemModel meetingListEntry = (CalendarListItemModel) item;
        CalendarInfoModel meetingInfoModel = new CalendarInfoModel(calendarApp, meetingListEntry.getMeetingID());
        new SLComponentView(meetingInfoModel, new CalendarFullDisplay(""));
        return meetingInfoModel;
    }

    /**
     * Slot positions fix where each soft key appears, and null slots stay empty. Example: O365,
     * meetings listed, refresh succeeded and the entry joinable gives REFRESH, JOIN, INFO,
     * SIGN_OUT, BACK; if the entry is not joinable, slot 1 is null.
     */
    protected Feature[] getFeatures() {
        Feature[] features;

        if (isNoMeeting()) {
            features = new Feature[4];

            if (CalendarApp.isCloudO365()) {
                features[0] = Features.createApplicationFeature(Features.REFRESH, 0);
                features[2] = Features.createApplicationFeature(Features.SIGN_OUT, 0);
            } else {
                features[0] = Features.createApplicationFeature(Features.SIGN_OUT, 0);
            }

            if(!calendarApp.isRefreshSuccessful()){
                // With no meetings, SIGN_IN_AGAIN takes slot 1 only after a failed refresh; on
                // non-touch devices it gets a different label phrase.
                features[1] = Features.createApplicationFeature(Features.SIGN_IN_AGAIN, 0);
                if (!DeviceInputCapabilities.supportsTouch()) {
                    features[1].setLabel(PhraseTags.getPhraseText(8427));
                }
            }

            features[3] = Features.createApplicationFeature(Features.BACK, 0);
        }
        else if (calendarApp.isRefreshSuccessful()) {
            if (CalendarApp.isCloudO365()) {
                features = new Feature[5];
                features[0] = Features.createApplicationFeature(Features.REFRESH, 0);
                features[2] = Features.createApplicationFeature(Features.INFO, 0);
                features[3] = Features.createApplicationFeature(Features.SIGN_OUT, 0);
                features[4] = Features.createApplicationFeature(Features.BACK, 0);
            } else {
                features = new Feature[4];
                features[0] = Features.createApplicationFeature(Features.SIGN_OUT, 0);
                features[2] = Features.createApplicationFeature(Features.INFO, 0);
                features[3] = Features.createApplicationFeature(Features.BACK, 0);
            }
            if(isShowJoinButton()){
                features[1] = Features.createApplicationFeature(Features.JOIN, 0);
            }
        } else {
            if (CalendarApp.isCloudO365()) {
                features = new Feature[6];
                features[0] = Features.createApplicationFeature(Features.REFRESH, 0);
                features[3] = Features.createApplicationFeature(Features.INFO, 0);
                features[4] = Features.createApplicationFeature(Features.SIGN_OUT, 0);
                features[5] = Features.createApplicationFeature(Features.BACK, 0);
            } else {
                features = new Feature[5];
                features[0] = Features.createApplicationFeature(Features.SIGN_OUT, 0);
                features[3] = Features.createApplicationFeature(Features.INFO, 0);
                features[4] = Features.createApplicationFeature(Features.BACK, 0);
            }
            if(isShowJoinButton()) {
                features[1] = Features.createApplicationFeature(Features.JOIN, 0);
            }
            // After a failed refresh the arrays grow by one, so SIGN_IN_AGAIN sits at slot 2 and
            // INFO, SIGN_OUT and BACK shift right.
            features[2] = Features.createApplicationFeature(Features.SIGN_IN_AGAIN, 0);
            if (!DeviceInputCapabilities.supportsTouch()) {
                features[2].setLabel(PhraseTags.getPhraseText(8427));
            }
        }

        return features;
    }

    /**
     * Key names match the button identifiers handled in invokeTouchFeature; only O365 gets a
     * refresh key.
     */
    public void createCornerKeys() {
        ArrayList rightKeys = new ArrayList();
        if (CalendarApp.isCloudO365()) {
            rightKeys.add(new CornerKeyModel.RightKey("refresh", true, 0));
            rightKeys.add(new CornerKeyModel.RightKey("signout", true, 0));
        } else {
            rightKeys.add(new CornerKeyModel.RightKey("signout", true, 0));
        }
        CornerKeyModel.RightKey[] arrKeys = new CornerKeyModel.RightKey[rightKeys.size()];
        arrKeys = (CornerKeyModel.RightKey[])rightKeys.toArray(arrKeys);
        cornerKey = new CornerKeyModel("back", "", "", arrKeys);
    }

    /**
     * The DialReservationIF subscriptions are delegated to the application proxy.
     */
    public InterfaceProxy subscribe(MessageFamily family, MessageSink theSubscriber) {
        return getApplicationProxy().subscribe(family, theSubscriber);
    }

    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }

    /**
     * Called when busy tone is played
     */
    public void callBusy() {}

    /**
     * Called when a call is completed.
     */
    public void callComplete() {}

    /**
     * Called when an error tone is played
     */
    public void callError() {}

    /**
     * Called when dialing an empty string
     */
    public void emptyStrDialed() {}

    /**
     * JOIN casts the selected entry; getFeatures offers JOIN only when isShowJoinButton is true.
     * On non-O365 backends DETAILS goes to the info screen, as INFO does.
     */
    protected void featureInvoked(Feature feature, int extra) {
        if (feature.getData().equals(Features.REFRESH)) {
            refreshCalendar();
        } else if (feature.getData().equals(Features.JOIN)) {
            String dialString = ((CalendarListItemModel)getSelectedEntry()).getDialString();
            makeCall(dialString);
        }else if (feature.getData().equals(Features.SIGN_OUT)) {
            openSignOutAlert();
        } else if (feature.getData().equals(Features.SIGN_IN_AGAIN)){
            calendarApp.retrySignIn();
        } else if (feature.getData().equals(Features.INFO)) {
            performDefaultAction();
        } else if(feature.getData().equals(Features.DETAILS)) {
            if (CalendarApp.isCloudO365()) {
                super.featureInvoked(feature, extra);
            } else {   //redirect to info screen for non-cloud backends
                performDefaultAction();
            }
        }  else {
            super.featureInvoked(feature, extra);
        }
    }

    protected Collection getTitleVF() {
        ArrayList titleValues = new ArrayList();
        String titleString = getTitle();
        // Example: three meetings plus the cut-off entry give size 4 and a count of 3, appended to
        // the title. A count of 1, or -1 for an empty list, appends nothing.
        int meetingCount = theList.look().size() - 1;   //(don't count the item including blank line)
        if (meetingCount > 1) {
            titleString += meetingCount;
        }
        titleValues.add(titleString);
        return titleValues;
    }

    private boolean consumeVFOnButton(String btnIdentifier) {

        // Any other identifier returns false without consulting voice feedback.
        if (!btnIdentifier.equals("refresh") && !btnIdentifier.equals("signout") && !btnIdentifier.equals("sign_in_again")) {
            return false;
        }
        return super.doVFOnButton(btnIdentifier);
    }

    /**
     * Property changes need no handling here.
     */
    public void propertyChanged(Property prop) {}
    public void propertyAdded(Property prop) {}
    public void propertyRemoved(Property prop) {}

    /**
     * Confirmation alert: slots 0 and 2 are empty, SIGN_OUT is at slot 1 with its own soft-key id,
     * and CANCEL is at slot 3.
     */
    private class LogOutAlertModel extends SLAlertModel {

        public LogOutAlertModel(String title, String message) {
            super(title, message);
        }

        protected Feature[] getFeatures() {
            Feature[] features = new Feature[4];
            features[0] = null;
            features[1] = Features.createApplicationFeature(Features.SIGN_OUT);
            features[1].setSkFeatureId("SK_SIGN_OUT_WHITE");
            features[3] = Features.createApplicationFeature(Features.CANCEL);
            return features;
        }

        protected void featureInvoked(Feature feature, int extra) {
            if (feature.getData().equals(Features.CANCEL)) {
                removeMe();
            } else if (feature.getData().equals(Features.SIGN_OUT)) {
                // Signs out first, then removes the alert, then asks the application to close.
                calendarApp.signOut();
                removeMe();
                //Close the app after signing out
                getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
            }
        }
    }
}
