package cip.callhist;

import cip.app.AppSoftkeyFeature;
import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.callagent.CallHistoryProperty;
import cip.callagent.MessageFeature;
import cip.callagent.MessageProperty;
import cip.callui.CallUi;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.XmlProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sessionmgr.JniNativeMsApi;
import cip.sys.SystemManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * Implements the call history model controller.
 * <p>
 * Defines a SL application for call history, to handle voice mail and missed calls.
 * <p>
 * All notifications are handled within object Listeners.
 *
 */
public class CallHistory extends SLApplication implements IPropertyListener,
                                                          ICallHistoryListener,
                                                          IUriListener {

    // Singleton model used by SL applications to display details
    private static CallHistoryModel topModel = null;

    private SLApplicationFeature feature = new SLApplicationFeature("Cisco/CallHistory", // feature
            2, // origin
            true, 0, null,
            0);

    // Listener for property changes
    private IPropertyListener.Proxy propertyListenerProxy;

    // Listener for call history updates
    private ICallHistory iCallHistory;
    private ICallHistoryListener.Proxy callHistoryListenerProxy;

    // Listener for Uri fires
    private IUriListener.Proxy uriListenerProxy;

    // Url registrations
    private UriRegistryEntry callHistoryUri;
    private UriRegistryEntry allLinesCallHistoryUri;

    protected boolean updateCallHistProvisioning = true;


    // Flag indicating the call history service is provisioned and may be opened
    private boolean openCallHist = false;

    //Property to store Display missed call only or all calls values
    private BooleanProperty missedCallOnlyProp = null;

    //Property to store Missed, Placed, or Received Call provisioning status
    private BooleanProperty missedCallsProvProp = null;
    private BooleanProperty placedCallsProvProp = null;
    private BooleanProperty receivedCallsProvProp = null;

    //Property to store the focus line and tab when the call history is invoked
    private int lineAtStart = 0;
    private int tabAtStart = 0;

    //Flag to track a missed call item in the message context services
    private boolean missedCallForMsgContxt = false;

    //Array to store the latest missed call count per lines
    public static int[] numberMissedCalls = new int[DeviceLines.getMaxLineCount() + 1];

    //Array to store the latest voice mail count per lines
    public static int[] numberVoiceMails = new int[DeviceLines.getMaxLineCount() + 1];

    /**
     * The properties created here must exist before myAppLoad runs. myAppLoad only binds its
     * fields to properties that exist, and updateCallHistoryProvisioning calls setValue on those
     * fields without a null check.
     */
    @Override
    protected final boolean onPreload() {
        boolean result = super.onPreload();

        // MissedCallsOnly Property
        PropertyHelper.createBooleanProperty("device.callhist.missedcallonly", false, false, true);
        // Missed Calls is provisioned
        PropertyHelper.createBooleanProperty("device.callhist.missedcallsprovisioned", false, false, true);
        // Placed Calls is provisioned
        PropertyHelper.createBooleanProperty("device.callhist.placedcallsprovisioned", false, false, true);
        // Received Calls is provisioned
        PropertyHelper.createBooleanProperty("device.callhist.receivedcallsprovisioned", false, false, true);
        // Missed Calls list cleared
        PropertyHelper.createBooleanProperty("device.callhist.missedcallscleared", false, false, false);
        // Placed Calls list cleared
        PropertyHelper.createBooleanProperty("device.callhist.placedcallscleared", false, false, false);
        // Received Calls list cleared
        PropertyHelper.createBooleanProperty("device.callhist.receivedcallscleared", false, false, false);

        // register call history debug trace and the clear history command
        cip.dir.TraceDefaults.traceManager.registerCategory(
                cip.dir.TraceDefaults.category,
                cip.dir.TraceDefaults.listener);
        // Each command registered here has a matching unregisterCmd in myAppUnload. Keep the two
        // lists in step.
        cip.dir.TraceDefaults.traceManager.registerCmd(
                cip.dir.TraceDefaults.clearhistory,
                cip.dir.TraceDefaults.listener_clearhistory);
        cip.dir.TraceDefaults.traceManager.registerCmd(
                cip.dir.TraceDefaults.showhistorysummary,
                cip.dir.TraceDefaults.listener_historysummary);
        cip.dir.TraceDefaults.traceManager.registerCmd(
                cip.dir.TraceDefaults.showhistorydetails,
                cip.dir.TraceDefaults.listener_historydetail);
        cip.dir.TraceDefaults.traceManager.registerCmd(
                cip.dir.TraceDefaults.showhistorygroupsummary,
                cip.dir.TraceDefaults.listener_groupsummary);
        cip.dir.TraceDefaults.traceManager.registerCmd(
                cip.dir.TraceDefaults.showhistorygroupdetails,
                cip.dir.TraceDefaults.listener_groupdetails);
        // to show all records in call history in tab history window
        cip.dir.TraceDefaults.traceManager.registerCmd(
                cip.dir.TraceDefaults.showhistorydialwindow,
                cip.dir.TraceDefaults.listener_historyDialWindow);

        return result;
    }

    /**
     * Loads the application and then invokes the SL application load.
     * <p>
     * Creates the listeners and the call history model.
     *
     * @return true - the load completed successfully
     */
    @Override
    protected boolean myAppLoad() {
        // Listener for property changes
        propertyListenerProxy =
                (IPropertyListener.Proxy) getQueueManager()
                        .createProxy(
                                new IPropertyListener.Dispatcher(this),
                                IPropertyListener.FAMILY);
        // A change to phone services recomputes provisioning. The wildcard delivers voice mail
        // state for every line.
        SystemManager.getPropertyManager().addListener(
                propertyListenerProxy, "device.settings.config.phoneservices");
        SystemManager.getPropertyManager().addListener(
                propertyListenerProxy, "device.callagent.messages.*");

        // The spam listener is only added when flag-call is supported. myAppUnload removes it
        // under the same condition.
        if (DeviceOtherCapabilities.isFlagCallSupported()) {
            // Spam records
            SystemManager.getPropertyManager().addListener(
                    propertyListenerProxy, "device.settings.config.vendorconfig.markspamcall");
            // The listener only reports later changes. If marking is already off at load, the spam
            // records are cleared here once.
            if (!((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.vendorconfig.markspamcall")).getValue()) {
                clearSpamRecords();
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass()
                            .getName(), "myAppLoad", "Mark spam QED Disabled, clear spam records");
                }
            }
        }

        // Listener for call history updates
        callHistoryListenerProxy =
                (ICallHistoryListener.Proxy) getQueueManager()
                        .createProxy(
                                new ICallHistoryListener.Dispatcher(this),
                                ICallHistoryListener.FAMILY);
        // Callbacks arrive through the queue-manager proxy, not on this object directly.
        iCallHistory = (ICallHistory) SystemManager.getService(ICallHistory.class).getInterface(ICallHistory.class);
        iCallHistory.addCallHistoryListener(callHistoryListenerProxy);

        // Listener for Uri fires
        uriListenerProxy =
                (IUriListener.Proxy) getQueueManager()
                        .createProxy(
                                new IUriListener.Dispatcher(this),
                                IUriListener.FAMILY);
        callHistoryUri = new UriRegistryEntry(
                uriListenerProxy, "Init:CallHistory");
        allLinesCallHistoryUri = new UriRegistryEntry(
                uriListenerProxy, "AllLines:CallHistory", false);

        // Set object references for the properties
        if (SystemManager.getPropertyManager().propertyExists("device.callhist.missedcallonly")) {
            // A property that does not exist leaves its field null. The properties created in
            // onPreload cover this.
            missedCallOnlyProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callhist.missedcallonly");
        }

        if (SystemManager.getPropertyManager().propertyExists("device.callhist.missedcallsprovisioned")) {
            missedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callhist.missedcallsprovisioned");
        }
        if (SystemManager.getPropertyManager().propertyExists("device.callhist.placedcallsprovisioned")) {
            placedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callhist.placedcallsprovisioned");
        }
        if (SystemManager.getPropertyManager().propertyExists("device.callhist.receivedcallsprovisioned")) {
            receivedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callhist.receivedcallsprovisioned");
        }

        // Call history provisioning
        updateCallHistoryProvisioning();

        // Load always reports success. A missing property or service shows up as an exception, not
        // as false.
        return true;
    }

    /**
     * creates model tree
     */
    private void createTopModel() {
        // Create the application model
        topModel = getCallHistoryModel();

        // set focus line at start
        topModel.setLineAtStart(lineAtStart);
        // The focus line and tab come from the last featureInvoked. Both default to 0 if it never
        // ran.
        topModel.setDefaultTab(tabAtStart);

        // Attach component view to top listener - for grouping,component name must be empty
        new SLComponentView(topModel, new CallHistoryFullDisplay(""));

        // request the counts for missed calls and voice mails to update the ui
        for (int i = 1; i <= DeviceLines.getEffectiveLineFeatureCount(); i++) {
            //lines start from 1
            // get the latest voicemails and missedcalls count if available
            if (numberMissedCalls[i] > 0) {
                // Counts are replayed here because updates that arrived while no model existed
                // were only stored in the static arrays. Index 0 is never read, so line numbers
                // run from 1.
                topModel.missedCallUpdate(i, numberMissedCalls[i]);
            }
            // The test is != 0, not > 0, because -1 stands for "voice mail active with no
            // messages" (see propertyChanged). A 0 means no valid count and is not sent.
            if (numberVoiceMails[i] != 0) {
                topModel.voiceMailsUpdate(i, numberVoiceMails[i]);
            }
        }
        // Create the task container if not yet present
        if (theTaskContainer == null) {
            // The overview is built only once. Later calls replace topModel, but the old container
            // and view are kept, so setTopModel must be called afterwards.
            theTaskContainer = new OverviewModel(this, topModel);

            // create a new OverviewView with its own display
            SLFullDisplay display = new SLFullDisplay("");

            overviewView = new OverviewView((OverviewModel) theTaskContainer, display);
            overviewModel = (OverviewModel) theTaskContainer;
            theTaskContainer.initialize();
        }
    }

    /**
     * Unloads the application.
     *
     */
    @Override
    protected void myAppUnload() {
        // Listener for property changes
        getQueueManager().removeProxy(propertyListenerProxy);
        // This mirrors the listeners added in myAppLoad. Removing one without the other leaves the
        // proxy subscribed.
        SystemManager.getPropertyManager().removeListener(
                propertyListenerProxy, "device.settings.config.phoneservices");
        SystemManager.getPropertyManager().removeListener(
                propertyListenerProxy, "device.callagent.messages.*");
        if (DeviceOtherCapabilities.isFlagCallSupported()) {
            SystemManager.getPropertyManager().removeListener(
                    propertyListenerProxy, "device.settings.config.vendorconfig.markspamcall");
        }

        // Listener for call history updates
        getQueueManager().removeProxy(callHistoryListenerProxy);
        iCallHistory.removeCallHistoryListener(callHistoryListenerProxy);

        // Listener for Uri fires
        callHistoryUri.dispose();
        allLinesCallHistoryUri.dispose();
        getQueueManager().removeProxy(uriListenerProxy);

        // unregister call history trace category and commands
        cip.dir.TraceDefaults.traceManager.unregisterCategory(
                cip.dir.TraceDefaults.category);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(
                cip.dir.TraceDefaults.clearhistory);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(
                cip.dir.TraceDefaults.showhistorysummary);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(
                cip.dir.TraceDefaults.showhistorydetails);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(
                cip.dir.TraceDefaults.showhistorygroupsummary);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(
                cip.dir.TraceDefaults.showhistorygroupdetails);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(
                cip.dir.TraceDefaults.showhistorydialwindow);

        // Reset property references
        missedCallOnlyProp = null;
        // The fields are bound again on the next myAppLoad. Until then,
        // updateCallHistoryProvisioning must not run.
        missedCallsProvProp = null;
        placedCallsProvProp = null;
        receivedCallsProvProp = null;
    }

    /**
     * Is this a missed call item.
     *
     * @param item XmlServiceObject
     * @return true if this is a missed call item
     */
    private static boolean isMissedCallHistoryItem(XmlServiceObject item) {
        // Only an exact URL matches, and a null URL gives false. The prefix check does not change
        // the result.
        boolean result = false;
        String url = item.getUrl();
        if (url != null) {
            if (url.startsWith("Application:")) {
                if (url.equals("Application:Cisco/MissedCalls")) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Is this a placed call item.
     *
     * @param item XmlServiceObject
     * @return true if this is a placed call item
     */
    private static boolean isPlacedCallHistoryItem(XmlServiceObject item) {
        boolean result = false;
        String url = item.getUrl();
        if (url != null) {
            if (url.startsWith("Application:")) {
                if (url.equals("Application:Cisco/PlacedCalls")) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Is this a received call item.
     *
     * @param item XmlServiceObject
     * @return true if this is a received call item
     */
    private static boolean isReceivedCallHistoryItem(XmlServiceObject item) {
        boolean result = false;
        String url = item.getUrl();
        if (url != null) {
            if (url.startsWith("Application:")) {
                if (url.equals("Application:Cisco/ReceivedCalls")) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Update the provisioning states of the Call History application.
     */
    private void updateCallHistoryProvisioning() {
        // All four flags start false on every call. A missing or empty services object, or
        // provisioning type "1", therefore leaves call history unprovisioned. That disables the
        // RECENTS softkey and makes featureInvoked do nothing.
        boolean serviceProvisioned = false;
        boolean missedCallsProvisioned = false;
        boolean placedCallsProvisioned = false;
        boolean receivedCallsProvisioned = false;
        XmlServicesObject servicesObject = null;
        XmlServiceObject serviceObject = null;
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices")) {
            Property p = SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
            servicesObject = (XmlServicesObject) ((XmlProperty) p).getParsedItem();
        }
        if (servicesObject != null) {
            // Only check the services if the provisioning type is not "1"
            if (!servicesObject.getProvisioningType().equals("1")) {
                // Check all phone service items for the missed, placed and received call services
                for (Iterator iter = servicesObject.getServiceIter(); iter.hasNext(); ) {
                    serviceObject = (XmlServiceObject) iter.next();
                    String type = serviceObject.getServiceType();
                    // Each flag stays set once any service item matches. The order of the items
                    // does not matter.
                    if (!missedCallsProvisioned && isMissedCallHistoryItem(serviceObject)) {
                        missedCallsProvisioned = true;
                    }
                    if (!placedCallsProvisioned && isPlacedCallHistoryItem(serviceObject)) {
                        placedCallsProvisioned = true;
                    }
                    if (!receivedCallsProvisioned && isReceivedCallHistoryItem(serviceObject)) {
                        receivedCallsProvisioned = true;
                    }
                    // Message context service type
                    if (type.equals("2")) {
                        // For message-context items, the last matching item decides the flag. A
                        // placed or received item clears what a missed item set. The flag is not
                        // reset at the start, so it keeps its old value when no type-"2" item
                        // matches.
                        if (isMissedCallHistoryItem(serviceObject)) {
                            missedCallForMsgContxt = true;
                        }
                        if ((isPlacedCallHistoryItem(serviceObject) || (isReceivedCallHistoryItem(serviceObject)))) {
                            missedCallForMsgContxt = false;
                        }
                    }
                }
                serviceProvisioned = missedCallsProvisioned || placedCallsProvisioned || receivedCallsProvisioned;
            }
        }

        // All three provisioning properties are rewritten on every call. Missed-only display goes
        // back to false each time services change.
        missedCallsProvProp.setValue(missedCallsProvisioned);
        placedCallsProvProp.setValue(placedCallsProvisioned);
        receivedCallsProvProp.setValue(receivedCallsProvisioned);
        missedCallOnlyProp.setValue(false);
        // featureInvoked checks this flag before opening anything.
        openCallHist = serviceProvisioned;

        // Reset RECENTS softkey feature state based on the softkey setting
        // and current provisioning status
        boolean showRecentQED = ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.config.softkey.recents")).getValue();
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(
                    getClass().getName(), "updateCallHistoryProvisioning()", "reset RECENTS softkey feature state: " +
                            "showRecentQED=" + showRecentQED + " callHistorySeviceProvisioned=" + serviceProvisioned);
        }
        // The softkey is enabled only when the softkey setting is on and at least one of the three
        // services is provisioned.
        AppSoftkeyFeature.RECENTS_SK_FEATURE.setEnabled(showRecentQED
                && serviceProvisioned);

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                    "updateCallHistoryProvisioning",
                    "");
        }
        // Update spam records
        populateSpamRecords();
    }

    /**
     * Returns the call history tab index for the input argument name of the tab
     *
     * @param name name of the tab
     * @return the tab index, 0 if the name is unknown
     */
    private int getDefaultTabIndex(String name) {
        int index = 0;

        if (name == null) {
            return index;
        }
        // The index goes to topModel.setDefaultTab through tabAtStart. Example:
        // "Application:Cisco/ReceivedCalls" gives 2, and any other name gives 0.
        if (name.equals("Application:Cisco/MissedCalls")) {
            index = 3;
        } else if (name.equals("Application:Cisco/ReceivedCalls")) {
            index = 2;
        } else if (name.equals("Application:Cisco/PlacedCalls")) {
            index = 1;
        }

        return index;
    }

    //----------------------------------------------------------------------
    // SLApplication overrides
    //----------------------------------------------------------------------

    /**
     * Returns the id of this application.
     *
     * @return the id of this application
     */
    protected String getApplicationId() {
        return "Cisco/CallHistory";
    }

    /**
     * Returns the feature property for this application.
     *
     * @return the Feature of which this application is an option
     */
    @Override
    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }

    /**
     * Determines name of resource properties.
     *
     * @return the resource properties name
     */
    @Override
    protected String getResourceName() {
        // No resource properties are used
        return null;
    }

    /**
     * The feature has been invoked by the user
     *
     * @param f     is the Feature being invoked
     * @param flags an int representing optional flags
     */
    @Override
    protected void featureInvoked(Feature f, int flags) {
        // RECENTS_FOR_LINE means history for the focus line without a tab. Any other feature data
        // is cast to String and used as the tab name, so data that is not a String throws
        // ClassCastException.
        boolean forLine = false;
        String tab = null;
        if (Features.RECENTS_FOR_LINE.equals(f.getData())) {
            forLine = true;
        } else {
            tab = (String) f.getData();
        }

        // This is set even when nothing is opened. It takes effect only when createTopModel runs.
        tabAtStart = getDefaultTabIndex(tab);

        // Only pop the call history if service provisioned
        if (openCallHist) {
            // When the app is already active, no new model is built and the line is kept. Open
            // detail windows are closed only if a tab was named.
            if (isActive()) {
                // close open call history windows if a tab name was passed
                if (tab != null) {
                    getCallHistoryModel().closeCallHistChildren();
                }
            } else {
                // Bring down all the other applications
                ((SLApplicationManager) SystemManager.getApplicationManager())
                        .closeOtherApplications(getApplicationId());
                // With more than one registered line and no per-line request, 0 selects all lines.
                // Otherwise the focus line is used. Example: 3 lines and a plain RECENTS press
                // give 0. A single line, or RECENTS_FOR_LINE, gives the focus line.
                lineAtStart = (CallUi.getCallUIModel().getRegisteredLineCount() > 1
                            && !forLine) ? 0 : CallUi.getCallUIModel().getInFocusLine();

                // Keep the focus line within the valid range
                if (lineAtStart < 0 || lineAtStart > DeviceLines.getMaxLineCount()) {
                    // This keeps the line within 0..getMaxLineCount(), the index range of the
                    // per-line count arrays.
                    lineAtStart = 0;
                }

                // Create application views as needed
                createTopModel();
                // This must follow createTopModel, which creates overviewModel on first use.
                setTopModel();
            }

            // bring it to the foreground
            raise();
        }
    }

    protected void setTopModel() {
        overviewModel.setTopComponent(topModel);
    }

    @Override
    protected void onGotFocus(ApplicationEnvironment environment) {
        // If the topComponent given to overviewModel was detached
        // we need to re-set it before displaying as focused
        if (!overviewModel.hasTopMenuItemSet()) {
            // If the top component was detached, it is attached again before the base class shows
            // the focused view.
            setTopModel();
        }
        super.onGotFocus(environment);
    }

    /**
     * Override in subclasses to set the independent and dependent
     * help topic IDs.
     */
    @Override
    protected void setHelpIds() {
    }

    @Override
    protected Object getDynamicFeatureBundle() {
        return null;
    }

    /**
     * Defines the bundle selection value for this application.
     * Note that the value 0 indicates the
     * default bundle set specified by the feature's configuration.
     *
     * @return the application's bundle selection value
     */
    @Override
    public int getBundleId() {
        return 0;
    }


    /**
     * Called when a property has changed.
     */
    @Override
    public void propertyChanged(Property property) {
        if (property.getName().equals("device.settings.config.phoneservices")) {
            // Update call history provisioning
            updateCallHistoryProvisioning();
        } else if (property.getName().startsWith("device.callagent.messages")) {
            // The instance is the line number. It is used directly as an index into
            // numberVoiceMails.
            MessageFeature messageFeature = ((MessageProperty) property).getMessageFeature();
            int extension = messageFeature.getInstance();
            boolean active = (messageFeature.getState() == MessageFeature.STATE_ACTIVE
                    .getId());
            int newVoiceMailCount = 0;
            // Voice mail count is only valid if voice mail state is ACTIVE
            if (active) {
                // Voice mail counts are stored as follows. Active with 5 messages stores 5. Active
                // with 0 messages stores -1. Inactive stores 0. This keeps "active but empty"
                // apart from "no valid count".
                newVoiceMailCount= (messageFeature.getMessageCount() == 0) ? -1 : messageFeature.getMessageCount();
            }
            if (extension > 0 && newVoiceMailCount != numberVoiceMails[extension]) {
                numberVoiceMails[extension] = newVoiceMailCount; // Save the current count.
                // This is false while topModel is null. The stored count is then replayed by
                // createTopModel.
                if (topModel instanceof CallHistoryModel) {
                    topModel.voiceMailsUpdate(extension, newVoiceMailCount);
                }
            }
        } else if (property.getName().equals("device.settings.config.vendorconfig.markspamcall")) {
            if (!((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.vendorconfig.markspamcall")).getValue()) {
                clearSpamRecords();
            }
        }
    }

    /**
     * Called when a property has been removed.
     */
    @Override
    public void propertyRemoved(Property property) {
        // Only the removal of phone services is acted on. It goes through the change path so that
        // provisioning is recomputed.
        if (property.getName().equals("device.settings.config.phoneservices")) {
            propertyChanged(property);
        }
    }

    /**
     * Called when a property has been added.
     */
    @Override
    public void propertyAdded(Property property) {
        // Adding a property is treated the same as a change, so a late-created property still
        // triggers its handling.
        propertyChanged(property);
    }

    /**
     * Called when a uri has fired.
     */
    @Override
    public void uriFired(String uri, PendingElement elem) {
        // A prefix match is used, so a URI with extra text after the name is also accepted.
        if (uri.startsWith("Init:CallHistory")) {
            // Close any open call history windows
            if (isActive()) {
                getCallHistoryModel().closeCallHistChildren();
            }
            // clear all the records if resubscribed is sent
            if (null != topModel) {
                // With a model, records are deleted through it so the shown lists update. Without
                // one, only the static history is cleared.
                topModel.deleteAllCallRecordsAllLines();
            } else {
                CallHistoryModel.clearCallHistory();
            }
            if (DeviceOtherCapabilities.isFlagCallSupported()) {
                clearSpamRecords();
            }
            // let CM know that Uri has been fired
            elem.addUriResponse(uri, "Success", 0);
        } else if (uri.startsWith("AllLines:CallHistory")) {
            // if opening history for ALL lines
            // close if we are open
            if (isActive()) {
                // current line history window open for a specific line, close
                requestToClose(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
            }
            // The all-lines view is rebuilt with line 0, which selects all lines.
            // openCallHist is not checked here.
            lineAtStart = 0;
            createTopModel();
            setTopModel();
            // and bring it to the foreground
            raise();
        }
    }

    @Override
    public void uriFired(String uri, int id, PendingElement pendingElement) {
        // Not used
    }

    /**
     * Update the number of missed calls, the model being updated
     * may not have been loaded yet and thus does not actually get
     * updated until it is loaded.
     *
     * @param extension is the line
     * @param count is the number of missed calls
     */
    @Override
    public void missedCallUpdate(int extension, int count) {
        // The extension is used as an index without a range check. The count is stored even when
        // no model exists, so createTopModel can replay it.
        if (numberMissedCalls[extension] != count) {
            numberMissedCalls[extension] = count; // save the number
            if (topModel instanceof CallHistoryModel) {
                topModel.missedCallUpdate(extension, count);
            }
        }
    }

    /**
     * Determine if the enhanced line mode is enabled.
     *
     * @return True if the line mode setting is enabled
     */
    private boolean isEnhancedLineMode() {
        // Get a reference to the line mode property
        return ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.config.vendorconfig.linemode")).getValue();
    }

    /**
     * Populate spam log records.
     */

    public void populateSpamRecords() {
        // This runs on every provisioning update, and each run sets every spam record's remote
        // number as blocked again.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass()
                    .getName(), "populateSpamRecords", "");
        }
        // Temporary list for call history records
        Vector items = new Vector(CallHistoryProperty.MAX_TOTAL_CALLS);

        // populate spam log in memory records
        CallHistoryProperty history = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");

        // Get and store internally all calls
        CallHistoryProperty.CallHistoryItem[] entries = history.getCalls();
        for (int i = 0; i < entries.length; i++) {
            items.addElement(entries[i]);
        }


        int count = items.size();

        // An empty spam history blocks nothing.
        if (count >= 1) {
            int n = count;
            // Block the remote number of each spam record
            for (int i = 0; i < n; i++) {
                CallHistoryProperty.CallHistoryItem item = (CallHistoryProperty.CallHistoryItem) items.get(i);
                String newNumber = null;

                String callingPartyNumber = item.getCallingPartyNumber();
                String calledPartyNumber = item.getCalledPartyNumber();

                // The remote number is whichever party is not the local dn. Example: with dn 1000,
                // calling 2000 and called 1000, the number 2000 is blocked. If the dn equals both
                // numbers, newNumber stays null and is passed on as is.
                String localNumber = item.getDn();
                if (!(localNumber.equals(callingPartyNumber))) {
                    // if the local number does not equal the calling party number
                    // the remote number must be the calling party
                    newNumber = callingPartyNumber;
                } else if (!(localNumber.equals(calledPartyNumber))) {
                    // otherwise if the local number does not equal the called party
                    // number then the remote number is the called party
                    newNumber = calledPartyNumber;
                }

                // Adding number to blocked numbers list
                JniNativeMsApi.setBlockedNumber(newNumber);
            }
        }
    }

    /**
     * Clear spam records
     */
    private void clearSpamRecords() {
        // Clear all the existing records Spam
        CallHistoryProperty.getCallHistoryProperty("device.calls.spam").clear();
        // Clear all the existing records Telem
        CallHistoryProperty.getCallHistoryProperty("device.calls.telem").clear();
    }

    /**
     * Returns the call history model.
     *
     */
    public static CallHistoryModel getCallHistoryModel() {
        // The model is created lazily on first access. createTopModel reuses this same instance.
        if (topModel == null) {
            topModel = new CallHistoryModel();
        }
        return topModel;
    }
}
