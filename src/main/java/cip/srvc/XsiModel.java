package cip.srvc;

import cip.app.AppDataRepository;
import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.INotifier;
import cip.app.KateInputFeature;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.app.TouchFeature;
import cip.callagent.CallAgent;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceLocaleCapabilities;
import cip.comp.BLFListIF;
import cip.comp.BLFListItemModel;
import cip.comp.BLFSubscribeProxy;
import cip.comp.CornerKeyModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.PageInfo;
import cip.comp.SLComponentModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.SLTaskModel;
import cip.go4.DialerFeature;
import cip.go4.EditDialFeature;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.push.PendingElement;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.List;
import cip.util.ListValue;
import cip.util.StringEnum;
import cip.xml.XmlDocument;
import cip.xsi.XmlSoftKeyElement;

import java.util.Collection;
import java.util.Vector;

/**
 * Model class for the functionality of a custom application represented by
 * XSI services.
 */

public class XsiModel extends SLComponentModel implements BLFListIF {

    // Single field that defines the image data associated with the model
    //
    public static final int FIELD_IMAGE_DATA = 26;

    protected XsiResponse currentXsiResponse;

    private XmlDocument xml = null;
    /**
     * Holds the feature set saved for clearAlternateFeatures. It is also what
     * ComponentProxy.getFeature returns.
     */
    private Feature[] featureSet = new Feature[0];

    private XsiCoordinator coordinator;
    private boolean isPushedRequest = false;

    /**
     * Looked up once at construction. initialize() and initializeNewResponse() read its current
     * value.
     */
    private BooleanProperty lockProperty =
        (BooleanProperty) SystemManager.getPropertyManager()
        .getProperty("device.settings.https.httpslock");

    private Feature[] defaultFeatureSet = new Feature[0];

    private String childExternalAppId = "";

    private Vector images;
    private Object data;

    private static long modelIndex = 0;
    private static long pageIndex = 0;
    private String customContent = "";

    protected BLFSubscribeProxy blfSubscribeProxy;
    protected Timer updateListTimer = Timer.NULL_TIMER;

    protected ITimerListener.Proxy timerProxy;

    protected static final String UPDATE_BLF_LIST_TIMER = "timer_update_blf_list";
    // Note: this value represents the default interval
    // of BLF list updates
    protected static final int UPDATE_LIST_TIMER_INTEVAL = 400;

    //Note: this value represents the default maximum
    // count of BLF updates
    protected static final int UPDATE_LIST_TIMER_REPEAT_COUNT = 2;

    private StringEnum inputKateProperties[] =
        new StringEnum[] {
            KateProperty.KATE_ALPHA,
            KateProperty.KATE_PINYIN,
        };

    /**
     * Starts in alpha mode. It is changed by URI_DIAL features and reapplied when an input item is
     * entered in performDefaultAction.
     */
    private StringEnum currentInputMode = inputKateProperties[0];

    private KateInputFeature uriDialFeature =
        new KateInputFeature(Features.URI_DIAL, inputKateProperties);

    /**
     * -1 means the CHS input-mode slot has not been added, which turns off that softkey handling
     * in updateDynamicFeatureSet.
     */
    private int uriDialFeatureIndex = -1;

    //==============================================================================

    private ITimerListener theTimerListener = new ITimerListener() {
    	public void timerFired(Timer timer) {
    	    // Here "this" is the anonymous listener, not the model. The lock only keeps timer
    	    // firings from overlapping each other.
    	    synchronized (this) {
    	        if (timer.timerName.equals(UPDATE_BLF_LIST_TIMER)) {
    	            updateItems();
    	        }
    	    }
    	}

    	public void timerCanceled(Timer timer) {
    	}
        };

    //==============================================================================

    /**
     * Constructs an `XsiModel` instance.
     * @param obj Uri, XsiResponse or XmlDocument the response is built from
     */
    public XsiModel(Object obj) {
        super(generateModelName());

        // Any other argument, including null, yields an empty response.
        if (obj instanceof Uri) {
            TraceDefaults.debug("XsiModel", "Constructor", "to construct XsiResponse with Uri");
            currentXsiResponse = new XsiResponse((Uri) obj);
        }
        else if (obj instanceof XsiResponse) {
            TraceDefaults.debug("XsiModel", "Constructor", "to construct XsiResponse with XsiResponse");
            currentXsiResponse = (XsiResponse) obj;
        }
        else if (obj instanceof XmlDocument) {
            TraceDefaults.debug("XsiModel", "Constructor", "to construct XsiResponse with XmlDeocument");
            // The document is only held here. It is applied by activateResponse() during
            // initialize().
            xml = (XmlDocument) obj;
            currentXsiResponse = new XsiResponse();
        }
        else {
            currentXsiResponse = new XsiResponse();
        }
    }

    public static String generateModelName() {
        // The counter is static and post-incremented, so models are named "Xsi0", "Xsi1" and so on
        // for the life of the process.
        String name = "Xsi" + modelIndex++;
        return name;
    }

    public static String generatePageId(String cSearchActionUrl) {
        // The index is shared by every model. An action URL "u" yields "u0", then "u1" on the next
        // call from any model.
        String id = cSearchActionUrl + pageIndex++;
        return id;

    }

    public void setImages(Vector img) {
        this.images = img;
    }

    public Vector getImages() {
        return images;
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        //Xsi model do not create any child
        return null;
    }

    protected Feature[] getFeatures() {
        return getDynamicFeatures();
    }

    /**
     * Gets data that was associated with this model instance.
     *
     * @return associated data object
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
        if (currentXsiResponse != null) {
            currentXsiResponse.setCustomContent(customContent);
        }
    }

    public boolean displayErrors() {
        return true;
    }

    public boolean isValidResponseType(int type) {
        return true;
    }

    public boolean allowExpiration() {
        return true;
    }

    public void childRemoved(String name) {
        // The coordinator is set in initialize(), so this must not run before it. Every child
        // removal is counted down here, matching the count-up in ComponentProxy.addChild.
        coordinator.removeChild();

        //let HttpAuthModel calls back to open the model
        if (name.equals("HttpAuth")) {
            String feature = proxy.getLastAction();
            if (feature.equals(Features.BACK.toString())) {
                if (currentXsiResponse != null
                    && currentXsiResponse.xsiDispObject == null) {
                    removeMe();
                    return;
                }
            }
        }

            currentXsiResponse.activate();
            //current respnose may change its state from terminate to activate.
            currentXsiResponse.register();
            currentXsiResponse.resumeMe();
            openMe();
    }

    protected void featureInvoked(Feature feature, int action) {

        // This is an exact class match, so TouchFeature subclasses skip this branch and fall
        // through to the data-based checks.
        if (feature.getClass() == TouchFeature.class) {
            invokeTouchFeature((TouchFeature) feature, action);
        }
        /*Need to redirect back and forward since not all phones have left arrow and right arrow*/
        else if (!DeviceInputCapabilities.hasNavLeftRightButtons() && feature.getData() == Features.BACKWARD) {
            getView().processNavigationKey(NavigationKey.LEFT);
        }
        else if (!DeviceInputCapabilities.hasNavLeftRightButtons() && feature.getData() == Features.FORWARD) {
            getView().processNavigationKey(NavigationKey.RIGHT);
        }
        else if (feature.getData().equals(Features.URI_DIAL)) {
            currentInputMode = ((KateInputFeature)feature).getKateProperty();
            SLInputProxy.getInstance(getApplicationProxy().getAppName()).switchInputMode(currentInputMode);
        }
        else if (currentXsiResponse instanceof MenuIF) {
            // A menu response gets the first chance at the feature. The generic handler runs only
            // when the menu reports it did not consume it.
            if (!((MenuIF) currentXsiResponse).menuFeatureInvoked(feature, action)) {
                currentXsiResponse.featureInvoked(feature, action);
            }
        }
        else {
            currentXsiResponse.featureInvoked(feature, action);
        }
    }

    /**
     * Update callback that responds to events coming from the cortexd when
     * a child model generates an event.
     */
    public void childUpdate(Object data) {
        //get the last child model and check for an external app id
        if (data instanceof XsiModel) {
            XsiModel m = (XsiModel) data;

            debug("?"
                , "XsiModel::childUpdate--"
                + "(Name:" + getName()
                + ",thread:" + Thread.currentThread().getName()
                + ",ourChildModel:" + m
                + ",ourChildExternalAppId:" + m.getExternalAppId()
                + ")\n"
                );

            //save a copy of our child's external app id
            setChildExternalAppId(m.getExternalAppId());

            //check to see if our response has been terminated
            if (currentXsiResponse != null) {
                // The coordinator must already be set, i.e. initialize() has run.
                coordinator.childUpdateHandler(this);
            }
        }
    }

    /**
     * disposeBLF sets the timer field to null rather than NULL_TIMER. startUpdateListTimer treats
     * both values as "no timer yet".
     */
    private void disposeBLF() {
      if (blfSubscribeProxy != null) {
          blfSubscribeProxy.removeSubscriptions(false);
          blfSubscribeProxy.dispose();
          blfSubscribeProxy = null;
      }

      if (updateListTimer != null) {
          updateListTimer.cancel();
          updateListTimer = null;
      }

      if (timerProxy != null) {
          proxy.unsubscribe(timerProxy);
          timerProxy = null;
      }
    }

    /**
     * Both steps check for null, so repeated calls create at most one proxy and one timer
     * subscription.
     */
    private void initializeBLF() {
        if (blfSubscribeProxy == null) {
            // Create the new sub model proxy
            blfSubscribeProxy = new BLFSubscribeProxy(this, getApplicationProxy());
            blfSubscribeProxy.initialize();
        }

        if (timerProxy == null) {
            // Subscribe to the event interface
            timerProxy = (ITimerListener.Proxy)
                proxy.subscribe(ITimerListener.FAMILY,
                                new ITimerListener.Dispatcher(theTimerListener));
        }
    }

    /**
     * Passing null from initialize() forces evaluation whenever a response exists. BLF proxy and
     * timer subscription exist only while the current response is a directory response.
     */
    private void reevaluateXsiResponse(XsiResponse lastResponse) {
        if (lastResponse == currentXsiResponse) {
            return;
        }

        // Any earlier BLF state is torn down first, so a non-directory response never keeps
        // subscriptions from a previous directory response.
        disposeBLF();
        if (currentXsiResponse instanceof XsiDirectoryResponse) {
            initializeBLF();
        }
    }

    protected void initialize() {
        TraceDefaults.debug(getClass().getName(), "initialize", "enter");
        if(currentXsiResponse != null) {
            // The response receives a ComponentProxy, an inner facade whose methods forward to
            // this model.
            currentXsiResponse.initialize(new ComponentProxy());
        }

        // initialize the blf support
        reevaluateXsiResponse(null);

        // The coordinator is looked up by module name. It must be set before activateResponse(),
        // because later callbacks dereference it without checks.
        coordinator = XsiCoordinator.getInstance(getApplicationProxy().getModuleName());
        setTitle(getLabel());

        setPrompt(getDefaultPrompt());

        //set the lock settings property to the external lock setting
        setLockState(lockProperty.getValue());
        //activate the xml for a xml constructor, activate the xsi response
        activateResponse();

        if (currentXsiResponse instanceof XsiDirectoryResponse) {
            addSubscriptions();
        }

        // On touch devices defaultFeatureSet stays empty, so initialize() installs no back feature
        // there.
        if (!DeviceInputCapabilities.supportsTouch()) {
            defaultFeatureSet = MenuFeatureSets.backFeatureSet;
        }

        //set back feature, then change it based on the xml
        featureSet = defaultFeatureSet;
        // The defaults are installed only if nothing set features yet. Features the response set
        // during activateResponse() are kept.
        if (getFeatures() == null || getFeatures().length == 0) {
            //set dynamic Features
            setDynamicFeatures(featureSet);
        }
        TraceDefaults.debug(getClass().getName(), "initialize", "exit");
    }

    // We use this methods to keep initialize() where it is now
    protected void initializeNewResponse() {
        setDynamicFeatures(defaultFeatureSet, true);
        setLockState(lockProperty.getValue(), true);
    }

    public void dispose() {
        super.dispose();

        // The superclass is disposed first, then BLF and the response. After this,
        // currentXsiResponse is null, and callers guard against that.
        disposeBLF();
        if(currentXsiResponse != null){
            currentXsiResponse.dispose();
            currentXsiResponse = null;
        }
        xml = null;
        coordinator = null;
    }

    private void setAlternateFeatures(Feature[] altFeatureSet) {
        if (allowAlternateFeatures()) {
            //store the previous feature set
            featureSet = getDynamicFeatures();

            //set the alternate features (error features)
            setXsiDynamicFeatures(altFeatureSet);
        }
    }

    private void clearAlternateFeatures() {
        if (allowAlternateFeatures()) {
            setXsiDynamicFeatures(featureSet);
        }
    }

    protected boolean allowAlternateFeatures() {
        return true;
    }
    protected boolean allowNewFeatures() {
        return true;
    }
    protected boolean allowNotifications() {
        return true;
    }
    protected boolean allowNewStatus() {
        return true;
    }

    /**
     * Activate the response with the xml if it is a xml constructed
     */
    protected void activateResponse() {
        // Only a model built from an XmlDocument has xml set. Every other response is activated
        // without a document.
        if(currentXsiResponse != null && xml != null) {
            TraceDefaults.debug(getClass().getName(), "activateResponse", "activate xml");
            currentXsiResponse.activate(xml);
        }
        else if(currentXsiResponse != null) {
            TraceDefaults.debug(getClass().getName(), "activateResponse", "activate");
            currentXsiResponse.activate();
        }
    }

    /**
     * Opens the model.
     */
    protected void activate() {
        openMe();
    }

    /**
     * Activates the menu item at the given index (if a menu response).
     */
    protected void activate(int index) {
        if (currentXsiResponse instanceof MenuIF) {
           ((MenuIF)currentXsiResponse).activate(index);
        }
    }

    protected void activated(int index) {
        super.activated(index);

        setSelectedIndex(getSelectedIndex());

        if(currentXsiResponse != null){
            // needToActivate() changes state, so the coordinator hears about activation only once
            // per display object. The response is told on every activation.
            if (needToActivate()) {
                coordinator.activatedHandler(this);
            }
            currentXsiResponse.activated();
        }
    }

    protected void deactivated() {
        super.deactivated();

        if (currentXsiResponse != null) {
            coordinator.deactivatedHandler(this);
            currentXsiResponse.deactivated();
        }
        // The list is emptied on every deactivation.
        removeAllElements();
    }

    /**
     * Called when the select action occurs, can the item be invoked?
     * @return True if the selected item can be handled as an invoked, otherwise false.
     */
    protected boolean canInvokeBySelect(ListItemModel item) {
        // Only these item types are invoked by select. Any other type, including unknown ones, is
        // not.
        return (item.getType() == 2
                || item.getType() == 1
                || item.getType() == 6
                || item.getType() == 9
                || item.getType() == 14
                || item.getType() == 15
                || item.getType() == 16
                || item.getType() == 21
                || item.getType() == 40
		);
    }

    /**
     * Differs the item selection to the response (if a menu response).
     * @param item
     */
    protected void onItemSelected(ListItemModel item) {
        if (currentXsiResponse  instanceof MenuIF){
            (( MenuIF) currentXsiResponse).onItemSelected(item);
            // Subscriptions are re-added after every selection on a directory response.
            if (currentXsiResponse instanceof XsiDirectoryResponse) {
                addSubscriptions();
            }
        }
    }

    protected void onProcessResponse() {
        // A response may arrive before the model was opened, so it is opened here first.
        if (!opened) {
            openMe();
        }

        if (!getApplicationProxy().isApplicationActive() || isPushedRequest) {
            notice("onProcessResponse", "to request focus");
            getApplicationProxy().requestAppFocus();
            // The flag is cleared, so only the first response after a pushed URI forces focus.
            isPushedRequest = false;
        }

        if (currentXsiResponse instanceof XsiDirectoryResponse) {
            addSubscriptions();
        }
    }

    /**
    * Method is used to get the item the user hit the select key on.
    * @return The list item model that is the active item, or null if the response is not a menu.
    */
    final protected ListItemModel getActiveItem() {
        if(currentXsiResponse instanceof MenuIF) {
            return ((MenuIF)currentXsiResponse).getActivatedItem();
        }
        else {
            return null;
        }
    }

    /**
     * Gets the list item with the given key.
     * @param str item key
     * @return ListItemModel
     */
    final protected ListItemModel getMenuItem(String str) {
        return (ListItemModel)getListItem(str);
    }

    public void uriFired(String uriString, PendingElement response) {

        // Prefixes are matched case-sensitively. A URI with none of these prefixes is ignored and
        // adds no response entry.
        if(uriString.startsWith("http:") || uriString.startsWith("https:")) {
            // Marks the next processed response as pushed, so onProcessResponse requests focus
            // even when the application is already active.
            isPushedRequest = true;
            currentXsiResponse.makeHttpRequest(uriString, true);
        }
        else if(uriString.startsWith("Application:")) {
            ApplicationDataIF target = AppDataRepository.getInternalAppFromUrl(uriString);
            if (target != null) {
                // It is possible that we do not find the application
                target.launchApp(4);
            }
        }
        else if (uriString.startsWith("Dial:")) {
            DialUri dialUri = new DialUri(uriString);
            // On a parse failure no dial is attempted, and "Invalid URI" with code 1 is reported
            // only when a response collector was given.
            if (!dialUri.parseUri()) {
                warn("XsiModel::uriFired", "DialURI parse Failed:"+uriString+")\n");
                if (response != null) {
                    response.addUriResponse(uriString, "Invalid URI", 1);
                }
                return;
            }

                //Create Dialer event to be received by Embedded Dialer
                DialerFeature dfObj = new DialerFeature(dialUri.getDialSequence());
                dfObj.setExternalAppInfo(dialUri.getExternalAppId(), dialUri.getUseExternalAppUI(), dialUri.getAudibleFeedback());
                featureInvoked(dfObj, 0);
        }
        else if (uriString.startsWith("SendDigits:")) {
            SendDigitsUri sendDigitsUri = new SendDigitsUri(uriString);
            if (!sendDigitsUri.parseUri()) {
                warn("XsiModel::uriFired"
                                    , "SendDigitUri parse Failed--"+uriString+")\n");
                if (response != null) {
                    response.addUriResponse(uriString, "Invalid URI", 1);
                }
                return;
            }

            /* Send Digit URI refers speciffically to sending digits over
             * the current call audio channel.  Thus the current application
             * should check whether their is an external app id on the current
             * channel. If not then the SendDigits will be discarded. */

            String currentAppId =
                SystemManager.getApplicationManager().getCurrentActiveExternalAppId();
            String appId = sendDigitsUri.getExternalAppId();

            // An empty app id skips the check. A non-empty id must match the currently active
            // external app, or the digits are dropped and result code 6 is reported.
            if (!appId.equals("") && !appId.equals(currentAppId)) {
                warn("XsiModel::uriFired"
                                    , "SendDigitUri No active call for passed Application--"+uriString+")\n");
                if (response != null) {
                    response.addUriResponse(uriString, "No Active Call for Application", 6);
                }
            }
            else {
                // queue the digit string.
                DialerFeature df = new DialerFeature(sendDigitsUri.getSendDigitsSequence());
                df.setExternalSendDigitsInfo(sendDigitsUri.getExternalAppId(), sendDigitsUri.getAudibleFeedback());
                featureInvoked(df, 0);
            }
        }
        else if(uriString.startsWith("DialLine:")) {
            /* the number follows the last ':' character,
	      the line lies between the first and the last ':' character.
	      */

            int startIndex = uriString.lastIndexOf(':');
            String phone = uriString.substring(startIndex + 1);

            startIndex = uriString.indexOf(':');
            // The line number sits between the first and the last ':'. For "DialLine:2:5551234"
            // the last ':' is at 10, so searching from 9 finds 10 as the end, giving line "2" and
            // phone "5551234". The URI needs at least two ':' and a numeric line, or substring or
            // parseInt throws.
            int endIndex  = uriString.indexOf(':', uriString.lastIndexOf(':') - 1);
            String line = uriString.substring(startIndex + 1, endIndex);

            // convert the Hardware line to be the instance number
            int instance = Integer.parseInt(line);
            CallAgent callAgent = CallAgent.getInstance();

            // The busy and CallFeatures-disabled cases both report code 0 and place no call.
            if (!callAgent.isDialingAllowed(instance)) {
                // There is no line available to place the call
                if (response != null) {
                    response.addUriResponse(uriString, "BusyError", 0);
                }
                return;
            }

            // Can only place a call if the CallFeatures option is enabled
            CallFeaturesProperty prop = (CallFeaturesProperty)
                SystemManager.getPropertyManager().getProperty(
                    "device.callagent.callfeaturesenabled");
            if(!prop.getValue()){
                notice("XsiModel::uriFired", "CallFeatures disabled (" + uriString
                                             + "). Either speaker or headset could be disabled.");
                if (response != null) {
                    response.addUriResponse(uriString, "CallFeatures disabled", 0);
                }
                return;
            }

            // Since we have a line, we can already set the desired line for the call.
            DialerFeature dialFeature = new DialerFeature(
                DialerFeature.instanceToDn(instance), phone, instance);

            featureInvoked(dialFeature, 4);

        }

        else if(uriString.startsWith("EditDial:")) {
            // Everything after the prefix is taken as the text, which may be empty.
            String editText = uriString.substring("EditDial:".length());

            //Create an Edit Dial feature
            EditDialFeature editDialFeature = new EditDialFeature(editText);
            featureInvoked(editDialFeature, 0);
        }
        else if(uriString.startsWith("SoftKey:")){
            currentXsiResponse.processSoftkeyUri(uriString);
        }

    }

    protected String getDefaultPrompt() {
        return "";
    }

    /**
     * Method is used to inform the model that the contents of the the input have changed.
     * This notification will cause the active features to change based on the new contents.
     */

    public void inputTextChanged(String inputText) {
        // Touch devices skip the feature refresh on text changes.
        if(!DeviceInputCapabilities.supportsTouch()) {
            updateDynamicFeatureSet(getDynamicFeatures());
        }
    }

    protected void setXsiDynamicFeatures(Feature[] features) {
        // Grows the set for the CHS input-mode softkey only while an input item is selected.
        if (DeviceLocaleCapabilities.supportsCHSInput() && (getSelectedEntry() != null && getSelectedEntry() instanceof InputItemModel)) {
            features = enlargeFsetForChsInput(features);
        }
        updateDynamicFeatureSet(features);
    }

    public void notifyInputUpdate() {
        super.notifyInputUpdate();
        if (currentXsiResponse instanceof XsiInputResponse) {
            updateDynamicFeatureSet(getDynamicFeatures());
        }
    }

    /**
     * Enabled flags are changed in place on the passed Feature objects. setDynamicFeatures is
     * called even when no input item is selected.
     */
    private void updateDynamicFeatureSet(Feature[] features) {
        Object selItem = getSelectedEntry();
        if (features != null && features.length != 0 &&
            selItem != null && selItem instanceof InputItemModel) {
            InputItemModel iItem = (InputItemModel) selItem;
            // Backspace ("<<") needs both non-empty text and a cursor past the start. With "abc"
            // and the cursor at 0 it stays disabled.
            boolean reEnable = iItem.getDataString().length() > 0;
            int cursorPosition = iItem.getCursorPosition();

            for(int i=0; i < features.length; i++) {
                if (features[i] == null) {
                    continue;
                }

                // See if the label is "<<"
                if (features[i].getLabel().equals("<<")) {
                    features[i].setEnabled(reEnable && cursorPosition > 0);
                }
                else {
                    // See if this is a client defined "Back" feature that maps to "<<"

                    // Features assigned by XSI mapping have XmlSoftKeyElement objects in the data
                    // This XmlSoftKeyElement instance has other stuff in it. E.g. Content
                    Object obj = features[i].getData();
                    if (obj != null && obj instanceof XmlSoftKeyElement) {
                        String url = ((XmlSoftKeyElement)obj).getUrl();
                        if ("SoftKey:<<".equals(url)) {
                            features[i].setEnabled(reEnable && cursorPosition > 0);
                        }
                    }
                }

                // Without hardware left/right keys, the BACKWARD and FORWARD softkeys follow the
                // cursor. With "abc" and the cursor at 3, forward is disabled and backward is
                // enabled.
                if (!DeviceInputCapabilities.hasNavLeftRightButtons()) {
                    if (features[i].getData() == Features.BACKWARD) {
                        features[i].setEnabled(cursorPosition > 0);
                    }
                    if (features[i].getData() == Features.FORWARD) {
                        features[i].setEnabled(cursorPosition < iItem.getDataString().length());
                    }
                }
            }
            //if we are editing alpha mode and supports CHS
            //we need to map the extra softkey to Input Mode Softkey label
            if ((DeviceLocaleCapabilities.supportsCHSInput()
                && (uriDialFeatureIndex != -1))) {

                //if it's not in alpha mode and pinyin mode, or a password, clear the softkey
                if ((iItem.getInputMode() == KateProperty.KATE_ALPHA
                     || iItem.getInputMode() == KateProperty.KATE_PINYIN)
                 && !iItem.isPassword()) {
                    // The input-mode softkey appears only in alpha or pinyin mode and never for
                    // password items. Otherwise its slot is set to null.
                    features[uriDialFeatureIndex] = uriDialFeature;
                }
                else {
                    features[uriDialFeatureIndex] = null;
                }
            }
        }
        setDynamicFeatures(features);
    }
    // ---------------------------------------------------------------------

    private Feature[] enlargeFsetForChsInput(Feature[] features) {
        int length = 0;
        for (int i = 0; i < features.length; i++) {
            if(features[i] != null)
                length = i;
        }
        // The CHS input-mode softkey goes one slot past the last non-null feature. For [A, B, C,
        // null] the last non-null index is 2, so the index becomes 3 and the new array has 4
        // slots. An all-null array still yields index 1, so the input must have at least one slot.
        uriDialFeatureIndex = length + 1;
        debug("enlargeFsetForChsInput",
              "uriDialFeatureIndex: " + uriDialFeatureIndex);
        Feature[] newFeatures = new Feature[uriDialFeatureIndex + 1];
        // Only the slots before uriDialFeatureIndex are copied, which drops trailing nulls. The
        // extra last slot stays null until updateDynamicFeatureSet fills or clears it.
        System.arraycopy(features, 0, newFeatures, 0, uriDialFeatureIndex);
        return newFeatures;
    }

    /**
     * Request to change the list into an input edit mode
     * if the item is an Input List Item.
     */

    public void requestEditForSelectedListItem() {
        // Does nothing on an empty list or when nothing is selected.
        int selected = getSelectedIndex();

        // if selected item is an Input List Item then let Input Item begin Editing
        if(getList().get().size() == 0 || selected == -1){
            return;
        }

        //Get currently selected item
        Object item = getListItem(selected);

        if (item != null && item instanceof InputItemModel) {
            SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());

            inputProxy.enterInputMode((InputItemModel)item,this, getApplicationProxy());
        }
    }

    /**
     * Response object to notify model that it is being disposed.
     */

    public void notifyResponseDispose(XsiResponse response) {
        // Input is stopped only if this model is the current input watcher, so editing owned by
        // another model is left alone.
        SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        if (response instanceof XsiInputResponse) {
            if (inputProxy.isEditing()) {
                if (inputProxy.getInputWatcher()== this) {
                    inputProxy.stopInput(true);
                }
            }
        }
    }

    public void pauseMe() {
        super.pauseMe();
        if (currentXsiResponse != null) {
            currentXsiResponse.pauseMe();
            if (currentXsiResponse instanceof XsiDirectoryResponse) {
                // A directory response always has a BLF proxy, created by reevaluateXsiResponse,
                // so it is not null-checked here.
                blfSubscribeProxy.removeSubscriptions(false);
            }
        }
    }

    public void resumeMe() {
        super.resumeMe();
        if (currentXsiResponse != null) {
            // With children open, resuming the response is left to childRemoved. That method
            // reactivates, registers and resumes the response once the child goes away.
            if (hasChildren()) {
                // Wait until model is terminated before notifying response
            }
            else {
                currentXsiResponse.resumeMe();
                if (currentXsiResponse instanceof XsiDirectoryResponse) {
                    addSubscriptions();
                }
            }
        }
    }

    protected boolean retainFocus() {
        return false;
    }

    protected boolean allowReplacement() {
        return true;
    }

    public void userInteraction() {
        if (coordinator != null)
            coordinator.userInteraction();
    }

    /**
     * Event handler for displaying external app event_codes
     * @param event_code code representing status of external app
     */
    public void onExternalAppEventHandler(int event_code) {
        if(currentXsiResponse!= null) {
            currentXsiResponse.onExternalAppEventHandler(event_code);
        }
    }

    /**
     * Only XsiResponseAdapter responses with a display object can match. A null id never matches.
     */
    public boolean compareExternalAppId( String id ) {

        if(currentXsiResponse instanceof XsiResponseAdapter){
            XsiResponseAdapter xsiResponseAdapter = (XsiResponseAdapter)currentXsiResponse;
            if(xsiResponseAdapter.xsiDispObject != null &&
                    xsiResponseAdapter.xsiDispObject.getAppId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public final String getExternalAppId() {
      if(currentXsiResponse instanceof XsiResponseAdapter){
          XsiResponseAdapter xsiResponseAdapter = (XsiResponseAdapter)currentXsiResponse;
          if(xsiResponseAdapter.xsiDispObject != null)
              return xsiResponseAdapter.xsiDispObject.getAppId();
      }
      // An empty string means there is no adapter response or no display object.
      return "";
  }

    public void setChildExternalAppId(String appId) {
        childExternalAppId = appId;
    }

        public final String getChildExternalAppId() {
       return childExternalAppId;
   }

    /*
    * Determine if the active app state needs to be move to EXT_APP_STATE_START.
    * Response may be created while were in working state. If app focus gained has
    * not yet been notified, then we need to switch the app status to "display".
    */
    public final boolean needToActivate() {
        // This check also sets the focus flag, so it returns true at most once per display object.
        // Every caller that gets true must go on to call coordinator.activatedHandler, or that
        // activation is lost.
        if (currentXsiResponse != null && currentXsiResponse.xsiDispObject != null &&
            !currentXsiResponse.xsiDispObject.getAppFocusGained()) {
            currentXsiResponse.xsiDispObject.setAppFocusGained(true);
            return true;
        }
        return false;
    }

    /**
    * Event handler for processing KeypadKey event on key down d
    * @param keypadKey passed keypadKey on Key down
    */
    protected void processKeyDownEvent(KeypadKey keypadKey) {
        // The response sees keys only while it has a display object. A key is also swallowed while
        // this model is the active input watcher. The 2 here and the 4 in processKeyUpEvent mark
        // key down and key up to the view.
        boolean keyDownHandled = false;
        if (currentXsiResponse != null && currentXsiResponse.xsiDispObject != null) {
              keyDownHandled = currentXsiResponse.processKeyDownEvent( keypadKey );
        }

        SLInputProxy iProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        if(keyDownHandled || (iProxy.isEditing() && iProxy.getInputWatcher() == this)) {
            //key already handled by the response or the input
            return;
        }
        else {
            super.processKeyByView(keypadKey, 2);
        }
    }

    /**
    * Event handler for processing KeypadKey event on key up
    * @param keypadKey passed keypadKey on Key up
    */
    protected void processKeyUpEvent(KeypadKey keypadKey) {
        boolean keyUpHandled = false;
        if (currentXsiResponse != null && currentXsiResponse.xsiDispObject != null) {
              keyUpHandled = currentXsiResponse.processKeyUpEvent( keypadKey );
        }

        SLInputProxy iProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        if(keyUpHandled || (iProxy.isEditing() && iProxy.getInputWatcher() == this)) {
            //key already handled by the response or the input
            return;
        }
        else {
            super.processKeyByView(keypadKey, 4);
        }
    }

    /**
    * Processes an XSI/URI touch feature
    */
    protected void invokeTouchFeature(TouchFeature touchFeature, int action) {
        switch(touchFeature.getTouchEvent().getTarget()) {
        case 5:
            String message = touchFeature.getTouchEvent().getPrompt();
            // Only a prompt that is exactly "StringLengthOver" is replaced by a phrase text. Any
            // other prompt is shown as given.
            if(message.equals("StringLengthOver")) {
                message = PhraseTags.getPhraseText(8232);
            }
            displayErrorToast(message);
            break;

        default:
            // let the XSI response object handle the feature
            currentXsiResponse.invokeTouchFeature(touchFeature, action);
        }
    }

    /**
     * Clear call history. The parameter tells the application which Call listed on
     * the descriptive name
     *
     * @param descriptiveName
     */
    protected void clearCallHistory(String descriptiveName) {
        try{
            // Names must match exactly. Intercom history is cleared here even where
            // isCallHistoryItem would reject it.
            if (descriptiveName.equals("Application:Cisco/MissedCalls")) {
                ((CallHistoryProperty)SystemManager.getPropertyManager().getProperty(
                    "device.calls.missed")).clear();
            }
            else if (descriptiveName.equals("Application:Cisco/PlacedCalls")) {
                ((CallHistoryProperty)SystemManager.getPropertyManager().getProperty(
                    "device.calls.placed")).clear();
            }
            else if (descriptiveName.equals("Application:Cisco/ReceivedCalls")) {
                ((CallHistoryProperty)SystemManager.getPropertyManager().getProperty(
                    "device.calls.received")).clear();
            }
            else if (descriptiveName.equals("Application:Cisco/IntercomCalls")) {
                ((CallHistoryProperty)SystemManager.getPropertyManager().getProperty(
                    "device.calls.intercom")).clear();
            }
            else {
                warn("XsiModel::clearCallHistory", "Cannot Clear CallHistory for Name:" + descriptiveName + ")\n");
            }
        }catch(PropertyException e){
            // A PropertyException is logged only at debug level and is otherwise swallowed.
            if(TraceDefaults.checkLevel(Level.DEBUG))
                exception(e);
        }
    }

    protected boolean isCallHistoryItem(String url) {
        if (url.startsWith("Application:")) {
            // Intercom counts as call history only on devices whose lines support intercom.
            if (url.equals("Application:Cisco/MissedCalls")
                 || url.equals("Application:Cisco/ReceivedCalls")
                 || url.equals("Application:Cisco/PlacedCalls")
                 || (url.equals("Application:Cisco/IntercomCalls") && DeviceLines.supportsIntercom())) {
                return true;
            }
        }
        return false;
    }

    //for Call Hsitory
    protected void setClearSoftKey() {
    }

    protected void resetClearSoftKey() {
    }

    protected void preSetList(List items) {
    }

    /**
    * Accept XmlDocument to set the response.
    *
    * @param xml passed xml doc
    */
    public void xmlPushed(final XmlDocument xml){
        if(currentXsiResponse != null) {
            currentXsiResponse.activate(xml);
        }
    }

    /**
     * if the model has a response that will use the menu features of the SLTaskModel, then 
     * this method is used to indicate to the model that the select event has occured for an item
     * in the list.  Otherwise an "Update" feature, if present, is invoked.
     */

    public void performDefaultAction() {
        // if the response object is not a menu response,
        // look for an update feature and return
        if(!(currentXsiResponse instanceof MenuIF )){
            // to detect performing updating, if whatever in softkey
            // or in corner key
            Feature[] fset = getDynamicFeatures();
            // The first Update feature wins, whether it is a "SoftKey:Update" softkey or the
            // built-in UPDATE feature. A freshly created UPDATE feature is sent to the response,
            // not the one found.
            int updateIndex = -1;
            String url = "";
            for(int i=0; i < fset.length; i++) {
                Feature feature = fset[i];
                if (feature == null) {
                    continue;
                }

                if (feature.getData() instanceof XmlSoftKeyElement) {
                    url = ( (XmlSoftKeyElement) feature.getData()).getUrl();

                    if(url.startsWith("SoftKey:")) {
                        String idName = url.substring("SoftKey:".length(), url.length());

                        // The match is exact and case-sensitive.
                        if (idName.equals("Update")) {
                            updateIndex = i;
                            break;
                        }
                    }
                }
                else if (feature.getData() == Features.UPDATE) {
                    updateIndex = i;
                    break;
                }
            }
            if (updateIndex != -1) {
                currentXsiResponse.featureInvoked(Features.createApplicationFeature(
                    Features.UPDATE), 0);
            }
            return;
        }

        int selected = getSelectedIndex();

        // if ther list is empty,just return
        if(getList().get().size() == 0 || selected == -1){
            return;
        }

        Object item = getListItem(selected);
        if (item != null && item instanceof InputItemModel) {
            InputItemModel iItem = (InputItemModel) item;
            SLInputProxy inputProxy =
                SLInputProxy.getInstance(getApplicationProxy().getAppName());

            // The input editor is entered before the menu activation below. Non-input items skip
            // that step but are still activated.
            inputProxy.enterInputMode(iItem, this, getApplicationProxy());
            // Re-applies the last mode the user picked, so CHS input keeps alpha or pinyin across
            // edits.
            if (DeviceLocaleCapabilities.supportsCHSInput()    &&
                    (iItem.getInputMode() == KateProperty.KATE_ALPHA
                    || iItem.getInputMode() == KateProperty.KATE_PINYIN)    &&
                    !iItem.isPassword())
                inputProxy.switchInputMode(currentInputMode);
        }
       ((MenuIF)currentXsiResponse).activate(selected);
    }

    public List getListItems(){
        // The model's own non-empty list takes precedence. Otherwise the response's mode info list
        // is returned, and null when there is no response.
        if (theList != null && theList.get() != null && theList.get().size() > 0) {
            return theList.get();
        }
        else if (currentXsiResponse != null) {
            return currentXsiResponse.getModeInfoItemsList();
        }

        return null;
    }

    private void updateItems() {
        if (getView() != null) {
            updateListItems(0, getSize());
        }
    }

    public void updateList() {
        // Early return if not present
        if (currentXsiResponse == null || !(currentXsiResponse instanceof XsiDirectoryResponse)) {
            return;
        }

        // Skip if waiting for an update response
        if (updateListTimer != null && updateListTimer.getIsRunning()) {
            return;
        }

        // Update all items
        updateItems();
    }

    public void enableBlf(boolean enable) {
        // Early return if not present
        if (currentXsiResponse == null || !(currentXsiResponse instanceof XsiDirectoryResponse)) {
            return;
        }

        // Enable all BLF flags
        for (int i=0; i<getSize(); i++) {
            ((BLFListItemModel)getListItem(i)).setBlfEnabled(enable);
        }

        if (enable) {
            addSubscriptions();
        }
        else {
            blfSubscribeProxy.removeSubscriptions(true);
        }
    }

    // ---------------------------------------------------------------------
    // Add subscription for BLF items

    private void addSubscriptions() {
        if (blfSubscribeProxy == null || !blfSubscribeProxy.isBlfEnabled()) {
            return;
        }

        if (getSize() == 0) {
            return; 	// empty list
        }

        // The refresh timer is armed before subscribing, so the list is redrawn once subscription
        // results start arriving.
        startUpdateListTimer();

        // A RuntimeException stops the loop. Items already subscribed stay subscribed, the rest
        // are skipped, and the error is only logged.
        try {
            BLFListItemModel li;
            for (int i=0; i<getSize(); i++) {
                li = (BLFListItemModel)getListItem(i);
                blfSubscribeProxy.subscribeItem(li);
            }
        }
        catch (RuntimeException e) {
            error("?", "addSubscriptions"
                  + "    transaction Id unavailable");
       }
    }

    private void startUpdateListTimer() {
        // The first call creates a timer that repeats twice. Later calls refresh the items at once
        // and re-arm the existing timer for a single firing. timerProxy must already exist, so
        // initializeBLF has to have run.
        if (updateListTimer == null || updateListTimer == Timer.NULL_TIMER) {
            // Start update timer
            updateListTimer = new Timer(
                timerProxy,
                UPDATE_LIST_TIMER_INTEVAL,
                UPDATE_LIST_TIMER_REPEAT_COUNT,
                UPDATE_BLF_LIST_TIMER);
        }
        else {
            // Update items
            updateItems();

            // Start update timer
            // Note: repeat count should be 1 here
            updateListTimer.setInterval(UPDATE_LIST_TIMER_INTEVAL, 1);
        }
    }

    protected void displayErrorToast(String message){
            // display the error and we are done
            SLNotification note = new SLNotification(1,
                1000, message, "",
                2, 3);

            ((INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class)).startToastNotification(note);
    }

    /**
     * Starts total processing time announcement, if this function returns true. This is here as a
     * function so that SLTaskModel has the option to opt out of any announcement for total processing time.
     *
     * Overridden to always return true.
     */
    protected boolean isVFAnnouncementSupported() {
        return true;
    }


    // ----------------------------------------------------------------------------
    // Trace helpers
    // ----------------------------------------------------------------------------

    private void exception(Throwable exc) {
    	TraceDefaults.exception(exc);
    }

    protected Collection getInitializeSummaryVF(){
        int selectedIndex = getSelectedIndex();
        ListItemModel selected;
        // Returns null when the selection is out of range or empty.
        if(selectedIndex >= 0 && selectedIndex < getSize()
                 && (selected=(ListItemModel) getSelectedEntry()) != null)
            return selected.getSummaryTextVF(1);

        return null;
    }

    private void debug(String where, String what)
    {
        TraceDefaults.debug(getClass().getName(), where, what);
    }

    private void notice(String where, String what)
    {
        TraceDefaults.notice(getClass().getName(), where, what);
    }

    private void warn(String where, String what) {
        TraceDefaults.warn(getClass().getName(), where, what);
    }

    private void error(String where, String what) {
        TraceDefaults.error(getClass().getName(), where, what);    
    }
    // ----------------------------------------------------------------------------
    // Inner class : ComponentProxy
    // ----------------------------------------------------------------------------

    final class ComponentProxy {
        SLTaskModel.ApplicationProxy getApplicationProxy() {
            return XsiModel.this.getApplicationProxy();
        }
        void performDefaultAction() {
            XsiModel.this.performDefaultAction();
        }

        protected void invokeSuperTouchFeature(TouchFeature touchFeature, int action) {
            XsiModel.super.invokeTouchFeature(touchFeature, action);
        }
        void setData(Object data) {
            XsiModel.this.setData(data);
        }

        public Vector getImages(){
            return XsiModel.this.images;
        }

        InterfaceProxy subscribe(MessageFamily family, MessageSink dispatcher) {
            return XsiModel.this.getApplicationProxy().subscribe(family, dispatcher);
        }

        void unsubscribe(InterfaceProxy subscription) {
            XsiModel.this.getApplicationProxy().unsubscribe(subscription);
        }
        /**
        * Shows the message on the prompt line.
        * @param message The message to be displayed on the status line.
        */
        void startNotificationNoTimeout(String message, int parm) {
                // All notification variants only set the prompt. Timeout, priority and level are
                // ignored.
                setPrompt(message);
        }

        /**
        * Shows the message on the prompt line.
        * @param message The message to be displayed on the status line.
        */

        void startNotification( String message, int timeout, int messagePriority ) {
            setPrompt(message);
        }

        void startNotification( String message, int timeout, int messagePriority
                                      ,int level)
        {
            setPrompt(message);
        }
	/*
	 * @param message - Display message.
	 * @param level   - highlight level
	 */
        void startNotificationNoTimeout( String message, int messagePriority,int level ){
            setPrompt(message);
        }

        /**
        * Stop displaying the message on the banner prompt line.
        */
        void stopNotification(int priority) {
            // The prompt is cleared whatever the priority.
            setPrompt("");
        }


        /**
        * Method is used to set the list of dynamic feature, if new features are allowed.
        *
        * @param features new feature set.
        **/
        void setDynamicFeatures(Feature[] features) {
            // Subclasses can block feature changes through allowNewFeatures().
            if (allowNewFeatures()) {
                setXsiDynamicFeatures(features);
            }
        }

        /**
        * Method is used to set the list of dynamic feature, if new features are allowed.
        *
        * @param features new feature set.
        **/
        void setDynamicFeatures(Feature[] features, boolean replace) {
            if (allowNewFeatures()) {
                XsiModel.this.setDynamicFeatures(features, replace);
            }
        }

        // get dynamic features
        Feature[] getDynamicFeatures()  {
            return XsiModel.this.getDynamicFeatures();
        }
        /**
        * Update the set of active function keys
        *
        * @param features  Feature list
        * @see #setDynamicFeatures
        * @see #clearAlternateFeatures
        */
        void setAlternateFeatures(Feature[] features)  {
            XsiModel.this.setAlternateFeatures(features);
        }

        /**
        * Sets a new index for the current element in the list.
        *
        * @param index the index of the element to be selected.
        */
        void setSelectedIndex(int index) {
           XsiModel.this.setSelectedIndex(index);
        }

        int getSelectedIndex()
        {
           return XsiModel.this.getSelectedIndex();
        }

        void clearAlternateFeatures()  {
            XsiModel.this.clearAlternateFeatures();
        }

        void setPrompt(String str) {
            // Gated by allowNewStatus(), unlike setStatus, which always sets the prompt.
            if (allowNewStatus()) {
                XsiModel.this.setPrompt(str, true);
            }
        }

        /**
        * Method is used to set the locked state of the model.
        *
        * @param locked lock state
        */
        void setLockState(boolean locked) {
            XsiModel.this.setLockState(locked);
        }

        /**
        * To set a title
        */
        void setTitle(String str) {
            XsiModel.this.setTitle(str, true);
        }

        void sendUpdateEvent() {
            XsiModel.this.notifyUpdateToView();
        }

        void addChildren(SLComponentModel[] child) {
            XsiModel.this.addChildren(child);
        }

        void addChild(SLComponentModel child) {
            XsiModel.this.addChild(child);
            // Each child added here is counted in the coordinator. childRemoved counts it down
            // again.
            XsiModel.this.coordinator.addChild();
        }

        void sendRemoveMeEvent() {
            XsiModel.this.removeMe();
        }

        void sendEvent(String name) {
        }
        void sendEvent(String name, Object param1) {
        }

        void sendParentEvent(String name, Object param1) {
        }
        void sendParentEvent(String name) {
        }

        /**
        * To get the model's label
        * @return String
        */
        String getLabel() {
            return XsiModel.this.getLabel();
        }
        /**
        * Get current ListItemModel
        * @return ListItemModel
        */
        ListItemModel getSelectedEntry() {
            return (ListItemModel)XsiModel.this.getSelectedEntry();
        }
       /**
        * Get ListItemModel at the specified location
        *
        * @return ListItemModel
        */
        ListItemModel getListItem(int index) {
            return (ListItemModel)XsiModel.this.getListItem(index);
        }

        void updateListItem(int index) {
            XsiModel.this.updateListItem(index);
        }

        void updateListItems(int start, int end) {
            XsiModel.this.updateListItems(start, end);
        }
        /**
         * get currently highlited action name
         *
         * @return	always an empty string
         */
        String getHighlitedName() {
           return "";
        }
        /**
        * Set the list in the model from the response.
        *
        * @param list
        */
        void setList(List list, boolean unused) {
            XsiModel.this.setList(list, unused);
        }

        ListValue getList() {
            return XsiModel.this.getList();
        }

        int getSize() {
            return XsiModel.this.getSize();
        }

        /**
        * To clear the list and update the view
        */
        void clearList() {
            // Unlike removeAllList, this also notifies the view.
            XsiModel.this.removeAllElements();
            notifyUpdateToView(9);
        }
        void removeAllList() {
            XsiModel.this.removeAllElements();
        }
        Object getMenuObject(String key){
            return XsiModel.this.getListItem(key);
        }
        /**
        * Gets the list item with the given key.
        * @param str item key
        * @return ListItemModel
        */
        ListItemModel getMenuItem(String str) {
          return XsiModel.this.getMenuItem(str);
        }

        XsiResponse getCurrentXsiResponse() {
            return XsiModel.this.currentXsiResponse;
        }

        boolean retainFocus() {
             return XsiModel.this.retainFocus();
        }

        boolean allowReplacement() {
             return XsiModel.this.allowReplacement();
        }

        void uriFired(String str, PendingElement response) {
            XsiModel.this.uriFired(str, response);
        }

        /** Method is used to close and dispose the current XsiResponse display directly
        **/
        protected void closeOldDisplayDirectly() {
            // The view's full display must be an XsiFullDisplay for this cast.
            XsiFullDisplay oldF = (XsiFullDisplay)getView().getFullDisplay();
            oldF.setCloseDirectly("true");
            oldF.dispose(true);
            oldF = null;
        }

        void setCurrentXsiResponse(XsiResponse newResponse) {
            //replacing the response should force a change in full display
            if (currentXsiResponse != null) {
                // The full display is replaced only when the response type changes. A same-type
                // replacement keeps the current display and feature set. When a response exists,
                // newResponse must not be null.
                if (currentXsiResponse.getResponseType()
                    != newResponse.getResponseType())
                //if this is a type change, replace the full display
                {
                    // get the new full display
                    SLFullDisplay newF =
                        FullDisplayFactory.createFullDisplay(
                        newResponse, XsiModel.this ,
                        getApplicationProxy());

                    // set the new full dispay as the current on in the view.
                    ((XsiComponentView) XsiModel.this.getView()).
                            setFullDisplay(newF);

                    initializeNewResponse();
                }
            }

            XsiResponse oldResponse = currentXsiResponse;
            // The swap must happen before reevaluateXsiResponse. That method compares the old
            // response against the new current one to decide whether to rebuild BLF state. The old
            // response is not disposed here.
            currentXsiResponse = newResponse;

            // Set states that this response depends on
            reevaluateXsiResponse(oldResponse);
        }

        boolean isOpened() {
            return opened;
        }

        boolean displayErrors(){
            return XsiModel.this.displayErrors();
        }

        boolean isValidResponseType(int type){
            return XsiModel.this.isValidResponseType(type);
        }
        boolean allowExpiration(){
            return XsiModel.this.allowExpiration();
        }
        void openChild(String name){
            XsiModel.this.openChild(name);
        }

        void openMe() {
            XsiModel.this.openMe();
        }

        void deferFeature(Feature feature, int action){
            XsiModel.this.deferFeature(feature, action);
        }

        void backspace() {
            XsiModel.this.backspace();
        }

        void onProcessResponse(){
            XsiModel.this.onProcessResponse();
        }

        void announceWindowInformation() {
            XsiModel.this.announceWindowInformation();
        }

        boolean doVFOnWidgetEnter(int times, String type){
            return XsiModel.this.doVFOnWidgetEnter(times, type);
        }

        Feature[] getFeature(){
            // Returns the saved feature set, not the currently shown dynamic features.
            return XsiModel.this.featureSet;
        }

        String getName(){
            return XsiModel.this.getName();
        }

        public void deactivatedHandler() {
            if (currentXsiResponse != null) {
                coordinator.deactivatedHandler(XsiModel.this);
            }
        }

        public void activatedHandler() {
            // needToActivate() consumes the focus flag, so the coordinator is notified at most
            // once per display object.
            if (currentXsiResponse != null && needToActivate()) {
                coordinator.activatedHandler(XsiModel.this);
            }
        }

        public void oldReplacementHandler() {
            if (currentXsiResponse != null) {
                coordinator.oldReplacementHandler(XsiModel.this);
            }
        }

        public void newReplacementHandler() {
            if (currentXsiResponse != null) {
                coordinator.newReplacementHandler(XsiModel.this);
            }
        }

        public void startKeyEvents() {
            XsiModel.this.startKeyEvents();
        }

        public void stopKeyEvents() {
            XsiModel.this.stopKeyEvents();
        }

        void setStatus(String status){
            XsiModel.this.setPrompt(status, true);
        }

        void startThrobber(){
            XsiModel.this.startThrobber();
        }

        void stopThrobber(){
            XsiModel.this.stopThrobber();
        }

        public void notifyUpdateToView(int event){
            XsiModel.this.notifyUpdateToView(event);
        }
        void add(Object obj){
            XsiModel.this.getList().addLast(obj);
        }
        void setImages(Vector images){
            XsiModel.this.setImages(images);
        }
        void notifyResponseDispose(XsiResponse response) {
            XsiModel.this.notifyResponseDispose(response);
        }

        void requestEditForSelectedListItem(){
            XsiModel.this.requestEditForSelectedListItem();
        }
        void setCornerKey(CornerKeyModel cornerModel) {
            XsiModel.this.setCornerKey(cornerModel);
        }
        void setPageInfo(PageInfo pageInfo) {
            XsiModel.this.setPageInfo(pageInfo);
        }

        void displayErrorToast(String  message) {
            XsiModel.this.displayErrorToast(message);
        }

       /**
        * Returns the Voice Guide summary for the selected item where applicable
        * @param index
        */
       Collection getSelectedItemVF(int index){
           return XsiModel.this.getSelectedItemVF(index);
       }
    }
    // End of inner class : ComponentProxy

}
