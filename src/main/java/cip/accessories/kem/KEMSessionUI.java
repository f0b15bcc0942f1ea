/*
 * Bridges the phone's call, property and session events to the key expansion module hardware
 * through JniNativeKEMApi, and publishes the IKeyExpansionModule service that the rest of the
 * phone calls. onPreload builds the kemProxy proxy and registers the service. onLoad starts the
 * native layer, and onInitialize subscribes the listeners. onUnload undoes these steps. The inner
 * listeners turn property changes, call-agent feature events, missed-call updates and session
 * status into calls on kemProxy or on KEMFeatureKeyList, KEMStatusManager and
 * KEMLineDisplayUtility. Static state such as isInService, isOneColumn, fullyRegistered and
 * kemProxy is shared between the module and its listeners, and the instance-to-KEM mapping in
 * getLinkId and getPosition depends on isOneColumn and the phone's own line count.
 */
package cip.accessories.kem;

import cip.app.Feature;
import cip.callagent.DynamicFeature;
import cip.callagent.ForwardProperty;
import cip.callagent.ICallAgent;
import cip.callagent.ICallAgentListener;
import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callagent.MessageProperty;
import cip.callagent.SpeedDialFeature;
import cip.callagent.UriFeature;
import cip.callhist.ICallHistory;
import cip.callhist.ICallHistoryListener;
import cip.callui.CallUi;
import cip.cfg.DeviceLines;
import cip.prefs.AllCallsFilterManager;
import cip.prefs.AllCallsFilterProperty;
import cip.prefs.BrightnessProperty;
import cip.props.BooleanProperty;
import cip.props.FontSizeProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sipcc.NativeCCAPIDeviceJni;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;
import cip.userio.InputManager;

import com.cisco.sessionapi.SessionManagerEvent;
import com.cisco.sessionapi.SessionManagerListener;

/**
 * Description:
 * This class handles the interactions with the native KEM interface through JniNativeKEMApi.
 * It implements the IKeyExpansionModule interface and is what the rest of the phone uses
 * to interact with the KEM.
 */
public final class KEMSessionUI extends Module implements IKeyExpansionModule {
    public static final String CLASS_NAME = "KEMSessionUI";

    /**
     * Maximum KEM count, taken from KEMCapabilities
     */
    public static final int MAX_KEM = KEMCapabilities.getMaxCount();
    public static final int FOUR_LINES_ON_PHONE = 4;
    public static final int EIGHT_LINES_ON_PHONE = 8;

    /**
     * Created once in onPreload and shared by the static inner listeners. Calls made through it
     * reach this module via the IKeyExpansionModule.Dispatcher wrapped around it, and getInterface
     * hands it out as the service interface.
     */
    private static IKeyExpansionModule.Proxy kemProxy;
    private ICallHistoryListener.Proxy callHistLsnrProxy;
    private IPropertyListener kemPropertiesListener;
    private SessionManagerListener kemSessionManagerListener;
    private ICallAgentListener.Proxy callAgentProxy;
    /**
     * Set by inService and cleared by outOfService and onUnload. The cfg.count property handler
     * forwards a new count only while this is true.
     */
    private static boolean isInService = false;
    /**
     * KEM count passed to the native layer by the last inService; reset to 0 by outOfService and
     * onUnload.
     */
    private int inServiceKEM = 0;
    /**
     * Last display state sent by displayOn or displayOff. setText compares it with the LCD
     * preference so the display is switched only on a change. It starts false, so the first
     * setText with the LCD enabled turns the display on.
     */
    private boolean preDisplayStatus = false;

    /**
     * Last value seen of device.settings.fullyregistered. The property handler acts only when a
     * new value differs from it.
     */
    private static volatile boolean fullyRegistered = false;
    /**
     * Read by getKEMAvailableLines, so it decides how many instances each KEM covers. It is
     * updated by inService and by the kemonecolumn property handler.
     */
    public static boolean isOneColumn = false;

    private static int fontAdjustment = 0;

    /**
     * True while call preservation is active. During that time outOfService only clears line keys
     * instead of taking the KEM out of service.
     */
    private boolean callPreservation = false;

    /**
     * Does its setup only when the base preload succeeds: it registers the trace category, builds
     * kemProxy around this module and publishes the module as the IKeyExpansionModule service.
     * onUnload reverses the service and trace registrations.
     */
    @Override
    protected boolean onPreload() {
        boolean onPreload = super.onPreload();
        if(onPreload) {
            TraceDefaults.traceManager.registerCategory(TraceDefaults.category,
                                                        TraceDefaults.listener);
            // The proxy exists before registerService runs, so getInterface already has it to
            // return to the first caller.
            kemProxy = (IKeyExpansionModule.Proxy) getQueueManager().createProxy(
                    new IKeyExpansionModule.Dispatcher(this), IKeyExpansionModule.FAMILY);
            SystemManager.registerService(IKeyExpansionModule.class, this);
        }
        return onPreload;
    }

    /**
     * When the base load fails, nothing native is started and false is returned. Otherwise the
     * native layer is initialized for MAX_KEM units, given the user's language code when that
     * property exists, and onInitialize sets up the listeners.
     */
    @Override
    protected boolean onLoad() {
        boolean onLoad = super.onLoad();
        if(onLoad) {

            JniNativeKEMApi.init(MAX_KEM);

            // The language code is sent only when the property exists; otherwise no language code
            // is passed to the native layer here.
            if (Property.propertyExists("device.settings.config.localization.userlocale.languagecode")) {
                JniNativeKEMApi.setLangCode(Property.getProperty("device.settings.config.localization.userlocale.languagecode")
                        .toString());
            }
            onInitialize();
        } else {
            return onLoad;
        }

        return true;
    }

    /**
     * Initialization
     */
    private void onInitialize() {
        // Subscribes every listener the module needs and only then reports the module in service
        // to KEMStatusManager.
        String methodName = "onInitialize";
        /**
         * Add property listeners.
         */
        kemPropertiesListener = (IPropertyListener.Proxy) getQueueManager().createProxy(new IPropertyListener.Dispatcher
                (new KEMPropertiesListener()), IPropertyListener.FAMILY);
        // One proxied KEMPropertiesListener serves all of these names. The wildcard names below
        // (messages.*, forward.*, linefilter*) deliver every matching property to the same
        // propertyChanged, which tells them apart by name.
        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.sessionui.infocusline");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.prefs.lcdenabled");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener, 
                "device.settings.config.addon.kem.cfg.count");

        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.settings.fullyregistered");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.settings.config.vendorconfig.kemonecolumn");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.settings.config.addon.kem.devicetype.0");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener, "device.callagent.messages.*");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener, "device.callagent.forward.*");
    
        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.prefs.linefilter.selectedindex");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.prefs.linefilter*");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener, 
                "device.settings.appearance");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.settings.appearance.xmlimageinfo");
    
        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.preferences.brightnessproperty");

        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.callagent.callpreservationisactive");
        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.settings.config.vendorconfig.maxlinesonphone");  // update Available line at reregistering

        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.settings.config.addon.kem.upgrading");

        SystemManager.getPropertyManager().addListener(kemPropertiesListener,
                "device.accessibility.fontsize");

        // The session manager listener is registered directly, not through a queue-manager proxy;
        // it hands its work on through kemProxy instead.
        kemSessionManagerListener = new KEMSessionManagerListener();
        SessionManagerImpl.getInstance().addListener("EVENT_STATUS_CHANGE",
                kemSessionManagerListener);

        // Missed-call updates are wired up only when the call history service is present.
        // Otherwise a warning is traced and KEM keys receive no missed-call counts.
        Service svc = SystemManager.getService(ICallHistory.class);
        if (svc != null) {
            ICallHistory callHist = (ICallHistory) svc.getInterface(ICallHistory.class);
            KEMMissedCallEventListener msLsnr = new KEMMissedCallEventListener();
            callHistLsnrProxy = (ICallHistoryListener.Proxy) getQueueManager().createProxy(new
                    ICallHistoryListener.Dispatcher(msLsnr), ICallHistoryListener.FAMILY);
            callHist.addCallHistoryListener(callHistLsnrProxy);
        } else {
            TraceDefaults.warn(CLASS_NAME, methodName, 
                    "ICallHistory is null, skip setting KEMMissedCallEventListener");
        }

        // The call agent feeds line, speed-dial and dynamic features into KEMFeatureKeyList.
        // Without that service no subscription is made, and unlike the call history case no
        // warning is traced.
        Service callAgentSvc = SystemManager.getService(ICallAgent.class);
        if (callAgentSvc != null) {
            ICallAgent callAgent = (ICallAgent) callAgentSvc.getInterface(ICallAgent.class);
            KEMCallAgentListener clle = new KEMCallAgentListener();
            callAgentProxy = (ICallAgentListener.Proxy) getQueueManager().createProxy(new
                   ICallAgentListener.Dispatcher(clle), ICallAgentListener.FAMILY);
            callAgent.subscribe(callAgentProxy);
        }

        ((InputManager) SystemManager.getService(InputManager.class).getInterface(
                InputManager.class)).addListener(this);
        TraceDefaults.debug(CLASS_NAME, "onInitialize", "call KEMStatusManager.inservice");
        KEMStatusManager.inService(this);
    }

    /**
     * Tears down in roughly the reverse order of loading. Local flags and per-line display flags
     * are reset and KEMStatusManager is told first. Then the native layer is shut down and the
     * listeners are removed. Last, the service and trace category registered in onPreload are
     * dropped before the base class unloads.
     */
    @Override
    protected void onUnload() {
        String methodName = "onUnload";
        isInService = false;
        inServiceKEM = 0;
        KEMLineDisplayUtility.resetLineFlags();
        KEMLineDisplayUtility.resetNumFlags();
        KEMStatusManager.outOfService();

        JniNativeKEMApi.shutDown();

        SystemManager.getPropertyManager().removeListener(kemPropertiesListener,
                "device.sessionui.infocusline");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener,
                "device.settings.config.addon.kem.cfg.count");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener,
                "device.settings.fullyregistered");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener,
                "device.settings.config.vendorconfig.kemonecolumn");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener,
                "device.settings.config.addon.kem.devicetype.0");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener,
                "device.prefs.lcdenabled");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener, "device.callagent.messages.*");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener, "device.callagent.forward.*");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener, 
                "device.prefs.linefilter.selectedindex");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener, 
                "device.prefs.linefilter*");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener, 
                "device.settings.appearance");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener, 
                "device.settings.appearance.xmlimageinfo");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener, 
                "device.preferences.brightnessproperty");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener,
                "device.settings.config.vendorconfig.maxlinesonphone");        
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener,
                "device.settings.config.addon.kem.upgrading");
        SystemManager.getPropertyManager().removeListener(kemPropertiesListener,
                "device.accessibility.fontsize");
        SessionManagerImpl.getInstance().removeListener(kemSessionManagerListener);

        // The service lookups from onInitialize are repeated here, so a service that is no longer
        // present is skipped with a warning instead of being dereferenced.
        Service svc = SystemManager.getService(ICallHistory.class);

        if (svc != null) {
            ICallHistory callHist = (ICallHistory) svc.getInterface(ICallHistory.class);
            callHist.removeCallHistoryListener(callHistLsnrProxy);
        } else {
            TraceDefaults.warn(CLASS_NAME, methodName,
                    "ICallHistory service is null, skip removing KEMMissedCallEventListener");
        }

        Service callAgentSvc = SystemManager.getService(ICallAgent.class);

        if (callAgentSvc != null) {
            ICallAgent callAgent = (ICallAgent) callAgentSvc.getInterface(ICallAgent.class);
            callAgent.unsubscribe(callAgentProxy);
        } else {
            TraceDefaults.warn(CLASS_NAME, methodName,
                    "ICallAgent service is null, skip removing KEMCallAgentListenr");
        }

        SystemManager.unregisterService(IKeyExpansionModule.class);
        TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
        super.onUnload();
    }

    /**
     * Reregister lines, set number of available line to available line + KEM Lines
     * @param lines
     */
    public static void bulkRegister(int lines) {
        // The total is pushed to three places: the native call-control device, DeviceLines and the
        // sessionui property. For example, 10 phone lines plus 36 KEM lines gives 46 available
        // lines.
        int availableLine = lines + DeviceLines.getLineCount();
        TraceDefaults.debug(CLASS_NAME, "bulkRegister", "lines:" + lines);
        NativeCCAPIDeviceJni.CCAPIDevicesetAvailableLines(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID(),
                availableLine);
        DeviceLines.setAvailableLines(availableLine);
        // The property is written only when it already exists; no new property is created here.
        if(SystemManager.getPropertyManager().propertyExists("device.sessionui.availablelines")) {
            PropertyHelper.setIntegerPropertyValue(
                    "device.sessionui.availablelines",availableLine);
        }

    }

    /**
     * Maps the KEM hardware type to the native device type code.
     * @return
     */
    private int getKemDeviceType() {
        // The checks run in order and the first match wins, so a unit for which several checks are
        // true gets the earliest code. 0 is returned when none match.
        if (KEMCapabilities.isLagniappe()) {
            return 1;
        }

        if (KEMCapabilities.isWhiteHarbor()) {
            return 2;
        }
        if(KEMCapabilities.isEKEM()) {
            return 3;
        }
        return 0;
    }

    /**
     * Record number of KEM configuration from property, and send KEM_IN_SERVICE
     * event to sipcc layer to register all KEM.
     */
    @Override
    public void inService() {
        String methodName = "inService";
        int cfgcount = 0;
        int availableLines = 0;
        // A missing cfg.count property leaves the count at 0, and that 0 is still sent to the
        // native layer and stored in inServiceKEM.
        if(Property.propertyExists("device.settings.config.addon.kem.cfg.count")) {
            cfgcount = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.addon.kem.cfg.count")).getValue();
        }

        // isOneColumn must be refreshed before the loop below because getKEMAvailableLines reads
        // it. A missing property keeps the previous value.
        if(Property.propertyExists("device.settings.config.vendorconfig.kemonecolumn")) {
            isOneColumn = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.kemonecolumn")).getValue();
        }

        TraceDefaults.debug(CLASS_NAME, methodName, "KEM count: " + cfgcount);
        JniNativeKEMApi.inService(getKemDeviceType(), 0, "",cfgcount);
        isInService = true;
        inServiceKEM = cfgcount;

        // Each KEM slot in status 3 adds one KEM's worth of lines and is moved to status 5. For
        // example, with 18 lines per KEM and two such slots, 36 lines are registered. Slots in any
        // other status are not counted.
        for(int i = 0; i < DeviceLines.getMaxKEMSupported(); i++) {
            if(KEMProperty.getInstance(i).getStatus() == 3) {
                availableLines += getKEMAvailableLines();
                KEMStatusManager.setDeviceStatus(i, 5);
            }
        }
        TraceDefaults.debug(CLASS_NAME, methodName, availableLines + " lines to register");
        // When no slot was in status 3, bulkRegister is skipped and the available line count stays
        // as it was.
        if (availableLines != 0) {
            bulkRegister(availableLines);
        }
        
    }

    /**
     * Set KEM status to NOT_READY, and send KEM_OUT_SERVICE event to sipcc layer
     */
    @Override
    public void outOfService() {
        String methodName = "outOfService";
        // While call preservation is active, the KEM stays in service: line keys are cleared and
        // the method returns before the native call, the status changes and the flag resets.
        // processCallPreservation calls this again through kemProxy once preservation ends on an
        // unregistered phone.
        if(isCallPreservation()) {
            clearLineKeyForPreservation();
            return;
        }
        TraceDefaults.debug(CLASS_NAME, methodName, "KEM is out of service");
        JniNativeKEMApi.outOfService();
        // Only slots in status 1 move to status 3. Those are the slots that the next inService
        // counts and moves on to status 5.
        for(int i = 0; i < DeviceLines.getMaxKEMSupported(); i++ ) {
            TraceDefaults.debug(CLASS_NAME, methodName, "KEM " + i + " status:" + KEMProperty.getInstance(i).getStatus());
            if(KEMProperty.getInstance(i).getStatus() == 1) {
                KEMStatusManager.setDeviceStatus(i, 3);
            }
        }
        isInService = false;
        inServiceKEM = 0;
        
    }

    /**
     * Accepts 0 through the maximum line count inclusive. The call-agent listener uses it to drop
     * feature events for instances outside that range.
     */
    private static boolean isValidInstance(int instance) {
        if(0 <= instance && instance <= DeviceLines.getMaxLineCount()) {
            return true;
        }
        return false;
    }
    /**
     * Set up text for the key specified by the instance number.
     * @param instance  Feature key instance number.
     * @param text1     String to set up for text1.
     * @param text2     String to set up for text2.
     */
    @Override
    public void setText(int instance, String text1, String text2) {
        String methodName = "setText";
        // linkId and index are derived arithmetically and may be negative or point at an offline
        // KEM, so validateInstance runs before anything is written.
        int linkId = getLinkId(instance);
        int index = getIndex(instance);

        if(!validateInstance(instance, linkId, index, methodName) ) {
            return ;
        }

        // An empty text2 puts text1 alone into text slot 1. Otherwise text1 and text2 go into
        // slots 2 and 3. A null text2 takes the two-text path.
        if("".equals(text2) ) {
            KEMLineDisplayUtility.setLineText(linkId, index, text1, 1);
        } else {
            KEMLineDisplayUtility.setLineText(linkId, index, text1, 2);
            KEMLineDisplayUtility.setLineText(linkId, index, text2, 3);
        }

        // The LCD preference is read on every call, and the display is switched only when it
        // differs from preDisplayStatus. checkDisplay, by contrast, switches on every call.
        boolean lcdEnabled = ((BooleanProperty) Property.getProperty("device.prefs.lcdenabled")).getValue();

        if (preDisplayStatus != lcdEnabled) {
            TraceDefaults.info(CLASS_NAME, methodName, "Display changed, set display to " + lcdEnabled);
            if (lcdEnabled) {
                displayOn();
            } else {
                displayOff();
            }

        }
    }

    /**
     * Validated instance and guard
     * @param instance
     * @param linkId
     * @param index
     * @param methodName
     * @return if valid instance return true otherwise return false;
     */
    private boolean validateInstance(int instance, int linkId, int index, String methodName) {
        // A negative linkId or index means the instance does not fall on a KEM key, and it is
        // traced as a warning. An in-range but offline KEM is traced only at debug level. Both
        // return false, so the caller writes nothing.
        if(linkId >= 0 && index >= 0) {
            if(!isOnline(linkId)) {
                TraceDefaults.debug(CLASS_NAME, methodName,"KEM " + linkId
                        + " is not online, instance:" + instance);
                return false;
            }
        } else {
            TraceDefaults.warn(CLASS_NAME, methodName,"incorrect instance:"
                    + instance + ", link id:" + linkId +", index:" + index);
            return false;
        }
        return true;
    }
    /**
     * Send feature key information to KEM, retrived by instance.
     * If the feature key exist then get feature state and filter state from it
     * otherwise use states passed below.
     *
     * @param instance    The feature instance.
     * @param state    The state of the feature.
     * @param filterState    The filter index associated with this feature.
     * @param position    The feature position.
     * @param registered  The state of the registered line.
     */
    @Override
    public void setState(int instance, int state, int filterState, int position, int registered) {
        String methodName = "setState";
        int linkId = getLinkId(instance);
        int index = getIndex(instance);
        
        if(!validateInstance(instance, linkId, index, methodName)) {
            return;
        }
        
        // A known feature key's own state and filter state replace the values passed in. The
        // arguments therefore matter only for instances without a key in KEMFeatureKeyList.
        KEMFeatureKey feature = KEMFeatureKeyList.getKEMFeatureKey(instance);
        if(feature != null) {
            state = feature.getFeatureState();
            filterState = feature.getFilterState();
        }
        
        //update state when the line feature is active
        if(AllCallsFilterManager.getInstance().isFilterEnabled()) {
            // The mapping applies only while the all-calls filter is enabled; otherwise the state
            // reaches the display unchanged.
            state = getLineFilterState(instance, state);
        }
        KEMLineDisplayUtility.setLineState(linkId, index, instance, state, filterState, position, registered);
        
    }

    /**
     * Sends feature key information to KEM, retrieved by instance
     *
     * @param instance feature instance
     * @param state feature state
     * @param callInfo call info string
     */
    @Override
    public void setCallState(int instance, int state, String callInfo) {
        String methodName = "setCallState";
        int linkId = getLinkId(instance);
        int index = getIndex(instance);

        if(!validateInstance(instance, linkId, index, methodName)) {
            return;
        }

        // Unlike setState, the call state is passed through as given; neither the feature key list
        // nor the line filter is consulted.
        KEMLineDisplayUtility.setCallState(linkId, index, instance, state, callInfo);
    }

    /**
     * Use current Filter and line state map informaton to see if the current line state should:
     * -be replaced with a new state based on the filter state
     * -be set as-is
     * @param instance The feature instance.
     * @param currentLineState  The current line state.
     * @return The modified line state.
     */
    private int getLineFilterState(int instance, int currentLineState) {
        // With no LineProperty for the instance, the state is returned unchanged. Otherwise
        // KEMLineStates.mapInFilterState decides, based on whether the line's DN is selected in
        // the enabled filter.
        int newLineState = currentLineState;

        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

        if (propertyManager.propertyExists(LineProperty.createPropertyName(instance))) {
            LineProperty lineProperty = (LineProperty)propertyManager.getProperty(LineProperty.createPropertyName(instance));
            // get DN for the current line
            String dn = lineProperty.getDn();
            // call static method to set state based on filter enabled and if dn is in the line map
            boolean active = (AllCallsFilterManager.getInstance().isFilterEnabled()) && (AllCallsFilterManager.getInstance().isDNSelected(dn));
            newLineState = KEMLineStates.mapInFilterState(currentLineState, active);
        }
        return newLineState;
    }

    /**
     * Sets the brightness level of a KEM.
     *
     * @param linkId KEM linkId
     * @param brightness Level of brightness to display
     */
    @Override
    public void setBrightness(int linkId, int brightness) {
        // The brightness property handler calls this through kemProxy only for slots in status 1,
        // 4 or 5. No linkId range check is made here.
        JniNativeKEMApi.adjustBrightness(linkId,brightness);
        TraceDefaults.info(CLASS_NAME, "setBrightness", "linkId:" + linkId + ", level:" + brightness);
    }

    /**
     * Method to set line alignment given the alignment type
     * @param linkId
     * @param alignedType
     */
    @Override
    public void setAlignedType(int linkId,int alignedType) {
        JniNativeKEMApi.setAlignedType(linkId,alignedType);
        TraceDefaults.info(CLASS_NAME, "setAlignedType", "linkId:" + linkId + ", alignedType:" + alignedType);
    }
    
    @Override
    public void setFontSize(int fontsize) {
        // Applies to the KEM layer as a whole, since no linkId is passed. Both property handlers
        // that call it skip the call when the UI is Arabic.
        JniNativeKEMApi.setFontSize(fontsize);
        TraceDefaults.info(CLASS_NAME, "setFontSize", "size:" + fontsize);       
    }


    @Override
    public void displayOn() {
        // Recording the state lets setText detect later changes of the LCD preference.
        JniNativeKEMApi.displayOn(true);
        preDisplayStatus = true;
        
    }


    @Override
    public void displayOff() {
        JniNativeKEMApi.displayOn(false);
        preDisplayStatus = false;

    }


    @Override
    public void checkDisplay() {

        // Pushes the current LCD preference on every call, even when preDisplayStatus already
        // matches. It is called through kemProxy when device.prefs.lcdenabled changes.
        boolean lcdEnabled = ((BooleanProperty) Property.getProperty("device.prefs.lcdenabled")).getValue();
        if (lcdEnabled) {
            displayOn();
        } else {
            displayOff();
        }

    }

    /**
     * Presses the page key for the given page on a KEM unit
     * @param linkId
     * @param pageKeyCode
     */
    @Override
    public void pressPageKey(int linkId, int pageKeyCode) {
        String methodName = "pressPageKey";
        // linkId must be between 0 and getMaxKEMSupported() - 1, the same range that isOnline
        // accepts.
        if(linkId < 0 || linkId > DeviceLines.getMaxKEMSupported() - 1) {
            TraceDefaults.warn(CLASS_NAME, methodName, "Invalided linkId " + linkId);
            return;
        }

        if(pageKeyCode < 0 || pageKeyCode > KEMCapabilities.getMaxPages()) {
            TraceDefaults.warn(CLASS_NAME, methodName, "Invalided page "+ pageKeyCode);
            return;
        }
        // Page codes map to consecutive keys starting at the first page key: code 1 gives
        // getFirstPageKey() and code 2 gives the next key. Code 0 passes the check above and gives
        // the key just before the first page key. pressKey then checks that key against its
        // first-to-last key range.
        pressKey(linkId, KEMCapabilities.getFirstPageKey() + pageKeyCode -1);
    }

    /**
     * Passes a changed KEM configuration count to the native layer
     * @param count
     */
    @Override
    public void updateCfgCount(int count) {
        // Repeats the native inService call with the new count but leaves isInService and
        // inServiceKEM unchanged. The property handler calls it only while in service.
        JniNativeKEMApi.inService(getKemDeviceType(), 0, "",count);
    }

    /**
     * Presses the line key of the given feature instance on its KEM.
     * @param instance
     */
    @Override
    public void pressFeatureKey(int instance) {
        // avoid instance index errors
        if ( instance <= DeviceLines.getAvailableLines()) {
            // The key pressed is the first line key plus the instance's zero-based index on its
            // KEM. With 10 phone lines and 18 lines per KEM, instance 29 maps to KEM 1, index 0,
            // so it presses the first line key. pressKey still checks that the KEM is online and
            // the key is in range.
            int linkId = getLinkId(instance);
            int index = getIndex(instance);
            pressKey(linkId, KEMCapabilities.getFirstLineKey() + index );
        } else {
            TraceDefaults.warn(CLASS_NAME, "pressFeatureKey", "Invalid instance " + instance);
        }
    }

    /**
     * Change the number of columns for the specified KEM to the given number.
     * @param linkId
     * @param columnType
     */
    @Override
    public void setColumnType(int linkId, int columnType) {
        String methodName = "setColumnType";
        TraceDefaults.debug(CLASS_NAME, methodName, "linkId:" + linkId + ", type:" + columnType);
        // Units for which KEMCapabilities.isWhiteHarbor() is true get column type 1 on every call,
        // whatever was requested. A non-zero native return is only traced.
        if(KEMCapabilities.isWhiteHarbor()) {
            columnType = 1;
        }
        int ret = JniNativeKEMApi.setColumnType(linkId,columnType);
        if((ret != 0)) {
            TraceDefaults.warn(CLASS_NAME, methodName, "KEM " + linkId
                    + " return error code " + ret);
        }
    }

    /**
     * Sends a key press to the KEM
     * @param linkId
     * @param key
     */
    private void pressKey(int linkId, int key) {
        String methodName = "pressKey";
        // An offline KEM, or a key outside getFirstKey() to getLastKey() inclusive, is traced and
        // ignored. A non-zero native return is traced as a warning and is not reported to the
        // caller.
        if(isOnline(linkId)) {
            if(key < KEMCapabilities.getFirstKey() || key > KEMCapabilities.getLastKey()) {
                TraceDefaults.debug(CLASS_NAME, methodName, "Invalided key index, KEM " + linkId + " key:"+ key);
                return;
            }
            TraceDefaults.debug(CLASS_NAME, methodName, "KEM " + linkId + " key: " + key);
            int ret = JniNativeKEMApi.pressKey(linkId, key);
            if((ret != 0)) {
                TraceDefaults.warn(CLASS_NAME, methodName, "KEM "
                        + linkId + " key:" + key + ", error code: " + ret);
            }
        } else {
            TraceDefaults.debug(CLASS_NAME, methodName, "KEM "
                    + linkId + " is not online");
        }
    }

    /**
     * Return KEM status is online or not.
     * @param linkId
     * @return online return true otherwise return false.
     */
    private boolean isOnline(int linkId) {
        String methodName = "kemsessui.sessui.isonline";
        // An out-of-range linkId returns false instead of indexing KEMProperty, so callers can
        // pass a linkId derived from any instance.
        if(linkId < 0 || linkId > DeviceLines.getMaxKEMSupported() - 1) {
            TraceDefaults.warn(CLASS_NAME, methodName, "Invalid linkId "+ linkId + ", return false by default");
            return false;
        }
        
        return KEMProperty.getInstance(linkId).isOnline();
    }

    /**
     * font size adjustment
     * @return
     */

    public static int getFontAdjustment() {
        return fontAdjustment;
    }

    public static int getLinkId(int instance) {
        // Instances past the phone's own lines are spread across the KEMs in blocks of
        // getKEMAvailableLines(). With 10 phone lines and 18 per KEM, instance 11 gives
        // (11-10-1)/18 = 0 and instance 29 gives 18/18 = 1. Java division truncates toward zero,
        // so a phone-line instance such as 5 also gives 0. validateInstance then rejects it
        // through its negative index.
        return (instance - DeviceLines.getLineCount() - 1) / getKEMAvailableLines();
    }

    public static int getKEMAvailableLines() {
        // Switching the column mode changes the block size, which moves instances to a different
        // KEM and position. The kemonecolumn handler resets the line flags of online KEMs when
        // this happens.
        if (isOneColumn) {
            return KEMCapabilities.getMaxLinesOneColumn();
        } else {
            return KEMCapabilities.getMaxLines();
        }
    }
    public static int getPosition(int instance) {
        // Gives the one-based position within the instance's KEM. With 10 phone lines and 18 per
        // KEM, instance 29 gives 29-10-18 = 1 and instance 28 gives 28-10-0 = 18. Instance 5 gives
        // -5, so getIndex returns -6.
        return instance - DeviceLines.getLineCount() - getLinkId(instance) * getKEMAvailableLines();
    }

    private static int getIndex(int instance) {
        // Zero-based form of getPosition; it is negative for instances on the phone's own lines.
        return getPosition(instance) - 1;
    }


    /**
     * Gets the desired interface.  If that interface is not supported by this module, then
     * null is returned.
     *
     * @param ifc Interface class to get
     * @return Interface the desired interface
     */
    @Override
    public Interface getInterface(Class ifc) {
        // A request for IKeyExpansionModule gets kemProxy, so callers go through the dispatcher
        // rather than straight to this object. Any other class yields null.
        IKeyExpansionModule.Proxy keip = null;
        if(ifc.equals(IKeyExpansionModule.class)) {
            keip = kemProxy;
        }
        return (Interface) keip;
    }

    public boolean isCallPreservation() {
        return callPreservation;
    }

    public void processCallPreservation(boolean isActiveCallReserv) {
       // Only the change from true to false has side effects. The flag is cleared and, if the
       // phone is not registered, the out-of-service held back during preservation is sent through
       // kemProxy. Every other combination just stores the new value.
       TraceDefaults.debug(CLASS_NAME, "processCallPreservation", "callPreservation: " + isActiveCallReserv);
       // Send out-of-service if call preservation turns from true to false
       // while the phone is not registered.
       if (callPreservation && !isActiveCallReserv ) {
           callPreservation = false;
           if(!CallUi.getCallUIModel().isRegistered()) {
               kemProxy.outOfService();
           }
       }  else {
           callPreservation = isActiveCallReserv;
       }
           
    }

    /**
     * Clear the line keys for call preservation
     *   1. Set BLF keys that are not connected to inactive
     *   2. Remove all other feature keys
     */
    private void clearLineKeyForPreservation() {
        // Starts at the first instance after the phone's own lines, so phone line keys are left as
        // they are. Only keys with feature id 9 stay in the list. Of those, a connected key or one
        // in state 153 keeps its state, and each other one gets state 77.
        int startIndex = DeviceLines.getLineCount() + 1;
        KEMFeatureKey[] ls = KEMFeatureKeyList.getKEMFeatureKeyList();
        for (int i = startIndex; i < ls.length; i++){
            KEMFeatureKey oneKey = ls[i];
            if(oneKey != null ){
                if(oneKey.getfeatureId() == 9 ){
                    if (!oneKey.isConnectedState() && oneKey.getFeatureState() != 153) {                        
                        oneKey.setFeatureState(77);
                    }
                } else {
                    // Clear line key state
                    KEMFeatureKeyList.removeKEMFeatureKey(i);
                }
            }
        }
    }


    /**
     * This class handles the property changes the KEM listens for.
     */
    private final class KEMPropertiesListener implements IPropertyListener {
        private static final String CLASS_NAME = "KEMPropertiesListener";
        /**
         * A property has changed and this method is called
         * This function manages what happens when a line key is pressed/changed
         * This function manages what happens when Display is on/off
         * This function manages what happens when KEM is in/out of service
         * This function manages registration status
         * @param prop
         */
        @Override
        public void propertyChanged(Property prop) {
            // Dispatches on the property name in a fixed order. The exact check for
            // linefilter.selectedindex comes before the linefilter prefix check, so the
            // selected-index property never reaches the AllCallsFilterProperty cast. Most module
            // work is sent through kemProxy rather than called directly.
            String methodName = "propertyChanged";
            int instance;

            if(prop.getName().equals("device.sessionui.infocusline")) {
                // A negative focus value is treated as instance 0.
                instance = ((IntegerProperty)prop).getValue();
                if(instance < 0) {
                    instance = 0;
                }
                // On a change, the previously pressed KEM key is released only if a key is
                // selected and it lies past the phone's own lines. The new key is then pressed
                // when it is a KEM instance.
                int preInstance = KEMFeatureKeyList.getPrePressedIndex();
                if(instance != preInstance) {
                    if (KEMFeatureKeyList.hasSelected() && preInstance > DeviceLines.getLineCount()){
                        KEMFeatureKey feature = KEMFeatureKeyList.getKEMFeatureKey(preInstance);
                        if(feature != null) {
                            feature.setPressedState(0);
                        }
                    }

                    if(instance > DeviceLines.getLineCount()) {
                        KEMFeatureKey feature = KEMFeatureKeyList.getKEMFeatureKey(instance);
                        if (feature != null) {
                            feature.setPressedState(1);
                        } else {
                           // When the new KEM instance has no feature key, the method returns
                           // before setPressedIndex, so the previous index stays recorded.
                           TraceDefaults.debug(CLASS_NAME, methodName, "pressed key instance: " + instance + " is null");
                           return;
                        }
                    }
                    // Instances on the phone's own lines are recorded as the pressed index without
                    // touching any KEM key.
                    KEMFeatureKeyList.setPressedIndex(instance);

                }

            } else if(prop.getName().equals("device.prefs.lcdenabled")) {
                kemProxy.checkDisplay();
                
            } else if(prop.getName().equals("device.settings.config.addon.kem.cfg.count")){
                int count = ((IntegerProperty)prop).getValue();
                TraceDefaults.info(CLASS_NAME, methodName, "Update KEM configure count to " + count);

                // Count changes are forwarded only while in service; otherwise the next inService
                // reads the property itself.
                if (isInService) {
                    kemProxy.updateCfgCount(count);
                }
            } else if(prop.getName().equals("device.settings.fullyregistered")) {
                boolean b = ((BooleanProperty)prop).getValue();

                TraceDefaults.debug(CLASS_NAME, methodName, "property FULLY_REGISTERED changed: " + fullyRegistered);
                // Acts only on a real change of registration. Losing it sends outOfService once
                // for each slot in status 1. Gaining it sends inService once for each slot in
                // status 3 or 0, then reapplies the font size and refreshes the displays unless
                // the UI is Arabic.
                if( b != fullyRegistered) {
                    fullyRegistered = b;
                    if(!fullyRegistered) {
                        for (int i = 0; i < DeviceLines.getMaxKEMSupported(); i++) {
                            if(KEMProperty.getInstance(i).getStatus() == 1) {
                                kemProxy.outOfService();
                            }
                        }
                    } else {
                        for (int i = 0; i < DeviceLines.getMaxKEMSupported(); i++) {
                            if(KEMProperty.getInstance(i).getStatus() == 3 || KEMProperty.getInstance(i).getStatus() == 0) {
                                kemProxy.inService();
                            }
                        }
                        if (!DeviceUI.isArabic()) {
                            kemProxy.setFontSize(((FontSizeProperty)Property.getProperty("device.accessibility.fontsize")).getValue());
                            KEMStatusManager.updateDisplays();
                        }
                    }
                }
            } else if(prop.getName().equals("device.settings.config.vendorconfig.kemonecolumn")) {
                // The shared flag is updated before the per-slot reset, so later calls to
                // getKEMAvailableLines use the new block size. Only slots in status 1 have their
                // line and number flags reset and move to status 5.
                boolean isOneColumnNow = ((BooleanProperty)prop).getValue();

                KEMSessionUI.isOneColumn = isOneColumnNow;
                TraceDefaults.debug(CLASS_NAME, methodName, " property KEM_ONE_COLUMN_ENABLE changed: " + isOneColumnNow);

                for (int i = 0; i < DeviceLines.getMaxKEMSupported(); i++) {
                    if(KEMProperty.getInstance(i).getStatus() == 1) {
                        KEMLineDisplayUtility.resetLineFlags(i);
                        KEMLineDisplayUtility.resetNumFlags(i);
                        KEMStatusManager.setDeviceStatus(i, 5);
                    }
                }
            } else if(prop.getName().equals("device.settings.config.addon.kem.devicetype.0")) {
                KEMFeatureKeyList.updateKEMSpecialLineState();

            } else if(prop.getName().startsWith("device.callagent.messages")) {
                // The message count is read only for the trace; KEMFeatureKeyList.updateMessage
                // receives the whole property.
                int msgCount = ((MessageProperty) prop).getMessageFeature().getMessageCount();
                TraceDefaults.debug(CLASS_NAME, methodName, "messageproperty changed: newMsgcount =" + msgCount);
                KEMFeatureKeyList.updateMessage((MessageProperty) prop);
            } else if(prop.getName().startsWith("device.callagent.forward")) {
                ForwardProperty forwardProperty = (ForwardProperty) prop;
                int linenum = forwardProperty.getInstance();
                TraceDefaults.debug(CLASS_NAME, methodName, "forward changed: line instance= "+ linenum);
                // Forward changes for instances outside 0 to the maximum line count are dropped.
                // This is the same range isValidInstance uses.
                if(linenum > DeviceLines.getMaxLineCount() || linenum < 0) return;
                KEMFeatureKeyList.updateFowardAll(forwardProperty);
            } else if(prop.getName().equals("device.prefs.linefilter.selectedindex")) {
                // A newly selected filter moves every slot in status 1 to status 5.
                for (int i = 0; i < DeviceLines.getMaxKEMSupported(); i++) {
                    if(KEMProperty.getInstance(i).getStatus() == 1) {
                        KEMStatusManager.setDeviceStatus(i, 5);
                    }
                }                
            } else if(prop.getName().startsWith("device.prefs.linefilter")) {
                // An edit to a filter triggers the same refresh only when that filter's index
                // equals the currently selected index; edits to other filters are ignored.
                if(((AllCallsFilterProperty) prop).getFilterIndex() == ((LongProperty)   
                            SystemManager.getPropertyManager().getProperty("device.prefs.linefilter.selectedindex")).getValue()) {
                    for (int i = 0; i < DeviceLines.getMaxKEMSupported(); i++) {
                        if(KEMProperty.getInstance(i).getStatus() == 1) {
                            KEMStatusManager.setDeviceStatus(i, 5);
                        }
                    }  
                }
                
            } else if (prop.getName().equals("device.settings.appearance")) {
                // Both appearance properties lead to the same setWallpaper call with the same
                // argument.
                KEMLineDisplayUtility.setWallpaper(999);
            } else if (prop.getName().equals("device.settings.appearance.xmlimageinfo")) {
                KEMLineDisplayUtility.setWallpaper(999);
            } else if(prop.getName().equals("device.preferences.brightnessproperty")) {
                int value = ((BrightnessProperty)prop).getValue();
                // Brightness is sent through kemProxy to slots in status 1, 4 or 5; slots in any
                // other status are skipped.
                for(int i = 0; i < DeviceLines.getMaxKEMSupported(); i++) {
                    if((KEMProperty.getInstance(i).getStatus() == 1) 
                            || (KEMProperty.getInstance(i).getStatus() == 4)
                            || (KEMProperty.getInstance(i).getStatus() == 5)) {
                        kemProxy.setBrightness(i, value);
                    }
                }
            } else if(prop.getName().equals("device.callagent.callpreservationisactive")) {
                boolean active = ((BooleanProperty)prop).getValue();
                // Handled directly rather than through kemProxy; processCallPreservation applies
                // the transition rules.
                processCallPreservation(active);
            } else if(prop.getName().equals("device.settings.config.vendorconfig.maxlinesonphone")) {
                // Recomputes the available lines and then refreshes every KEM display.
                KEMStatusManager.setAvailableLines();
                KEMStatusManager.updateDisplays();
            } else if(prop.getName().equals("device.settings.config.addon.kem.upgrading")) {
                // The upgrading flag is only traced and changes no KEM state.
                boolean newValue = ((BooleanProperty)prop).getValue();
                TraceDefaults.info(CLASS_NAME, methodName,"Property ADDON_KEM_IS_UPGRADING change to " + newValue);

            } else if(prop.getName().equals("device.accessibility.fontsize")){
                // Font size changes are ignored while the UI is Arabic, as in the fully-registered
                // branch.
                if(!DeviceUI.isArabic()) {
                    kemProxy.setFontSize(((IntegerProperty)prop).getValue());
                    KEMStatusManager.updateDisplays();
                }
            }


        }

        @Override
        public void propertyAdded(Property prop) {
        }

        @Override
        public void propertyRemoved(Property prop) {
        }

    }

    /**
     * Keeps KEMFeatureKeyList in step with the call agent's features. Create and set events build
     * or rebuild a key, and dispose events remove it. Each event is dropped when its instance
     * fails isValidInstance. The class is static, so it reaches module state only through static
     * members.
     */
    private static final class KEMCallAgentListener implements ICallAgentListener {

        private static final String CLASS_NAME = "KEMCallAgentListener";

        /**
         *
         * @param position
         * @param feature
         * @param nativeLine
         * @param line
         */
        @Override
        public void createLine(int position, LineFeature feature, Feature nativeLine, ILine line) {
            // The range check admits instances from 0 up to the maximum line count, which includes
            // the phone's own lines.
            int instance = feature.getInstance();
            if (isValidInstance(instance)) {
                TraceDefaults.debug(CLASS_NAME, "createLine", "created instance:" + instance);
                KEMFeatureKeyList.createKEMFeatureKey(feature);
            }

        }

        @Override
        public void disposeLine(LineFeature feature) {
            int instance = feature.getInstance();

            if (isValidInstance(instance)) {
                TraceDefaults.debug(CLASS_NAME, "disposeLine", "removed instance:" + instance);
                KEMFeatureKeyList.removeKEMFeatureKey(instance);
            }

        }

        @Override
        public void createSpeed(int position, SpeedDialFeature feature) {
            String methodName = "createSpeed";
            if (isValidInstance(feature.getInstance())) {
                // Label and destination are masked in the trace.
                TraceDefaults.debug(CLASS_NAME, methodName,
                        "position:" + position + " label:*** dest address:***");
                KEMFeatureKeyList.createKEMFeatureKey(feature);
            }

        }

        @Override
        public void disposeSpeed(SpeedDialFeature feature) {
            int instance = feature.getInstance();

            if (isValidInstance(instance)) {
                TraceDefaults.debug(CLASS_NAME, "disposeSpeed", "removed instance:" + instance);
                KEMFeatureKeyList.removeKEMFeatureKey(instance);
            }
        }

        @Override
        public void setSpeedFeature(SpeedDialFeature feature) {
            TraceDefaults.debug(CLASS_NAME, "setSpeedFeature", "update instance:" + feature.getInstance());
            // Updates reuse the create path; the position argument is used there only for the
            // trace.
            createSpeed(feature.getInstance()-1, feature);
        }

        @Override
        public void createDynamicFeature(int position, Feature feature) {
            int instance = 0;

            // UriFeature is tested first and handled by createUriFeature. A feature that is
            // neither a UriFeature nor a DynamicFeature is ignored.
            if (feature instanceof UriFeature) {
                createUriFeature(position, (UriFeature)feature);
                return;
            }

            if(!(feature instanceof DynamicFeature)) {
                return;
            }
            DynamicFeature newFeature = (DynamicFeature)feature;

            instance = newFeature.getInstance();
            if(isValidInstance(instance)) {
                TraceDefaults.debug(CLASS_NAME, "createDynamicFeature", "position:" + position
                       +  ", label:***" + ", state:" + newFeature.getState());
                KEMFeatureKeyList.createKEMFeatureKey(newFeature);
            }

        }

        @Override
        public void disposeDynamicFeature(Feature feature) {
            int instance = 0;

            // Takes the instance from whichever of the two feature types this is; other types are
            // ignored.
            if (feature instanceof UriFeature) {
                instance = ((UriFeature)feature).getInstance();
            } else if (feature instanceof DynamicFeature) {
                instance = ((DynamicFeature)feature).getInstance();
            } else {
                return;
            }


            if (isValidInstance(instance)) {
                TraceDefaults.debug(CLASS_NAME, "disposeDynamicFeature", "removed instance:" + instance);
                KEMFeatureKeyList.removeKEMFeatureKey(instance);
            }

        }

        @Override
        public void setDynamicFeature(Feature feature) {
            // UriFeature updates go to setUriFeature; every other feature is cast to
            // DynamicFeature.
            if (feature instanceof UriFeature) {
                setUriFeature((UriFeature)feature);
                return;
            }
            DynamicFeature newFeature = (DynamicFeature)feature;
            if (isValidInstance(newFeature.getInstance())) {
                TraceDefaults.debug(CLASS_NAME, "setDynamicFeature", "position:" + newFeature.getPosition()
                                + ", label:***" + ", featureId:" + newFeature.getFeatureId());
                KEMFeatureKeyList.createKEMFeatureKey(newFeature);
            }
        }

        /**
         * Used uriproperty information to create usrfeature keys for KEM.
         * @param position
         * @param uriFeature
         */
        protected void createUriFeature(int position, UriFeature uriFeature) {
            int instance = uriFeature.getInstance();
            TraceDefaults.debug(CLASS_NAME, "createUriFeature", "instance:" + instance);

            if(isValidInstance(instance)) {
                KEMFeatureKeyList.createKEMFeatureKey(uriFeature);
            }
        }


        /**
         * update KEM line info when phone line info changed.
         */
        protected void setUriFeature(UriFeature uriFeature) {
            // Works like createUriFeature without the trace; createKEMFeatureKey serves both
            // creation and update.
            if(isValidInstance(uriFeature.getInstance())) {
                KEMFeatureKeyList.createKEMFeatureKey(uriFeature);
            }
        }
    }

    /**
     * Copies missed-call counts onto existing KEM feature keys; updates for instances without a
     * key are dropped.
     */
    private static final class KEMMissedCallEventListener implements ICallHistoryListener {

        @Override
        public void missedCallUpdate(int instance, int count) {

            KEMFeatureKey feature = KEMFeatureKeyList.getKEMFeatureKey(instance);
            if (feature != null) {
                feature.setMissedCallsCount(count);
            }
        }
    }

    /**
     * Turns call-control status changes from the session manager into inService and outOfService
     * calls through kemProxy. Other status values are only traced, and other event ids are
     * ignored.
     */
    private static final class KEMSessionManagerListener implements SessionManagerListener {
        /** Class name constant */
        private static final String CLASS_NAME = "KEMSessionManagerListener";
        
        @Override
        public void sessionManagerUpdate(SessionManagerEvent event) {
            String methodName = "sessionManagerUpdate";
            // event id 1: status change; data 1: in service, 2: out of service
            if (event.getID() == 1) {
                int status =  ((Integer)event.getData()).intValue();
                switch (status) {
                case 1:
                    TraceDefaults.debug(CLASS_NAME, methodName, "sesseion event = cc_inservice");
                    // Both cases go through kemProxy rather than calling the module directly, the
                    // same path the fully-registered handler uses.
                    kemProxy.inService();
                    break;
                case 2:
                    TraceDefaults.debug(CLASS_NAME, methodName, "sesseion event = cc_outofservice");
                    kemProxy.outOfService();
                    break;
                default:
                    TraceDefaults.debug(CLASS_NAME, methodName, "ignore session manager event: " + SessionManagerEvent.getEventName(event.getID()));
                    break;
                }

            }
        }
    }


}
