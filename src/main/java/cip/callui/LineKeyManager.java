/*
 * Routes line-key presses to the call UI. Physical key events reach it through a message-queue
 * proxy registered with the input manager. Remote "Key:..." URIs reach it through URI registry
 * entries. Most of these end up in the call UI model's line mode as line-key or session-key
 * presses, while doLineKey chooses a concrete key handler from the line's key type and line type.
 * createInstance must come first and initialize must follow once. initialize registers the three
 * line resources, the listener proxies, the line-mode property listener and the URI entries, and
 * dispose undoes them. The line-mode property decides whether line keys act as session keys, and a
 * change to it grows or trims the URI entry arrays.
 */
package cip.callui;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallControlFeature;
import cip.callagent.LineFeature;
import cip.callagent.SpeedDialFeature;
import cip.cfg.DeviceLines;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;
import cip.userio.ILineKeyListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import java.util.Collection;

public final class LineKeyManager implements ILineKeyListener, IFeatureListener, IPropertyListener, IUriListener,
    ILineResourceManagerDelegate {

    /**
     * Each of the three resources has this manager as its delegate, so resource subscriptions
     * reach subscribe and unsubscribe here. initialize registers them with the system manager and
     * dispose unregisters them.
     */
    private LineResource            lineResource;
    private LineResource            speedDialResource;
    private LineResource            dynamicFeatureResource;

    /**
     * Set by subscribe for the resource named "resource.line" and cleared by unsubscribe.
     * featureInvoked forwards LineFeature invocations to it, and drops them while it is null.
     */
    private IFeatureListener        lineResourceListener;
    /**
     * featureInvoked forwards SpeedDialFeature invocations to this listener, and drops them while
     * it is null.
     */
    private IFeatureListener        speedResourceListener;

    private InputManager            inputManager;

    /**
     * A queue-manager proxy that dispatches back to this object, so key events from the input
     * manager are delivered through the message queue instead of by direct call.
     */
    private ILineKeyListener        lineKeyListener;

    /**
     * Sized by the maximum line count, but initialize fills only the first
     * getEffectiveLineFeatureCount slots. This relies on the effective count never exceeding the
     * maximum.
     */
    private UriRegistryEntry[]      lineUris        = new UriRegistryEntry[DeviceLines.getMaxLineCount()];
    private UriRegistryEntry[]      featureUris     = new UriRegistryEntry[DeviceLines.getMaxLineCount()];
    private UriRegistryEntry[]      sessionUris     = new UriRegistryEntry[0];
    private UriRegistryEntry        releaseUri;
    private boolean                 initialized     = false;
    /**
     * Singleton. It stays null until createInstance is called.
     */
    private static LineKeyManager   instance        = null;

    // key handlers
    private CallUiModel             callUiModel     = null;
    /**
     * Package-visible handlers, one per key behaviour. mapLineKeyHandler chooses among them, and
     * each one shares the same call UI model.
     */
    AbstractLineKeyHandler          lineKeyHandler;
    AbstractLineKeyHandler          enhancedLineKeyHandler;
    AbstractLineKeyHandler          dynamicKeyHandler;
    AbstractLineKeyHandler          defaultKeyHandler;
    AbstractLineKeyHandler          speedDialKeyHandler;
    AbstractLineKeyHandler          uriKeyHandler;
    AbstractLineKeyHandler          localSpeedDialKeyHandler;

    // properties
    private BooleanProperty         lineModeProperty;
    /**
     * Proxy through which line-mode property changes reach propertyChanged on the message queue.
     */
    private IPropertyListener.Proxy propertyListener;

    /**
     * Only builds objects here. Registration, listeners and URI entries wait for initialize, so a
     * new instance does not receive input yet.
     */
    private LineKeyManager(MessageQueueManager queueManager, CallUiModel callUiModel) {
        this.callUiModel = callUiModel;
        this.lineResource = new LineResource("resource.line", false, this, new int[0]);
        this.speedDialResource = new LineResource("resource.speed", false, this, new int[0]);
        this.dynamicFeatureResource = new LineResource("resource.dynamicfeature", false, this, new int[0]);

        this.lineKeyHandler = new LineKeyHandler(callUiModel);
        this.enhancedLineKeyHandler = new EnhancedLineKeyHandler(callUiModel);
        this.dynamicKeyHandler = new DynamicKeyHandler(callUiModel);
        this.defaultKeyHandler = new DefaultKeyHandler(callUiModel);
        this.speedDialKeyHandler = new SpeedDialKeyHandler(callUiModel);
        this.uriKeyHandler = new UriKeyHandler(callUiModel);
        this.localSpeedDialKeyHandler = new LocalSpeedDialKeyHandler(callUiModel);

    }

    /**
     * Returns null until createInstance has run.
     */
    public static LineKeyManager getInstance() {
        return instance;
    }

    /**
     * Only the first call's arguments take effect. Any later call returns the existing instance
     * and ignores what is passed in.
     */
    public static LineKeyManager createInstance(MessageQueueManager queueManager, CallUiModel callUiModel) {
        if (instance == null) {
            instance = new LineKeyManager(queueManager, callUiModel);
        }

        return instance;
    }

    /**
     * The initialized flag makes repeated calls do nothing until dispose has run.
     */
    public void initialize() {
        if (!initialized) {
            initialized = true;

            // Each resource is registered before it is marked available.
            SystemManager.registerResource(lineResource);
            lineResource.setAvailable(true);

            SystemManager.registerResource(speedDialResource);
            speedDialResource.setAvailable(true);

            SystemManager.registerResource(dynamicFeatureResource);
            dynamicFeatureResource.setAvailable(true);

            // Both proxies come from the application's queue manager, so callbacks run on that
            // queue.
            final MessageQueueManager queueManager = callUiModel.getApplicationProxy().getQueueManager();
            propertyListener = (IPropertyListener.Proxy) queueManager.createProxy(new IPropertyListener.Dispatcher(this),
                IPropertyListener.FAMILY);

            lineKeyListener = (ILineKeyListener) queueManager.createProxy(new ILineKeyListener.Dispatcher(this),
                ILineKeyListener.FAMILY);

            // we're going to pass _line keys_
            inputManager = (InputManager) SystemManager.getService(InputManager.class).getInterface(
                InputManager.class);
            // The proxy is registered here, not this object, so key events are queued before
            // processLineKey runs.
            inputManager.addListener(lineKeyListener, ILineKeyListener.class);

            // init data model
            lineModeProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.config.vendorconfig.linemode");

            // listen to line mode changes
            lineModeProperty.addListener(propertyListener);

            // line keys

            for (int i = 0; i < DeviceLines.getEffectiveLineFeatureCount(); i++) {
                // URI numbers start at 1. For example, slot 0 becomes "Key:Line1", and uriFired
                // later parses that suffix back to 1.
                lineUris[i] = new UriRegistryEntry(this, "Key:Line" + (i + 1));

            }

            for (int i = 0; i < DeviceLines.getEffectiveLineFeatureCount(); i++) {
                // Feature URIs follow the same numbering, and uriFired handles them exactly like
                // line keys.
                featureUris[i] = new UriRegistryEntry(this, "Key:Feature" + (i + 1));
            }

            // session keys or enhanced line mode
            if (DeviceLines.supportSessionLineMode() && !lineModeProperty.getValue()) {
                for (int i = 0; i < 0; i++) {
                    sessionUris[i] = new UriRegistryEntry(this, "Key:Session" + (i + 1));
                }
            } else {
                ((EnhancedLineKeyHandler) enhancedLineKeyHandler).initialize();
            }
            // A single release URI. uriFired maps it to ending the active session.
            releaseUri = new UriRegistryEntry(this, "Key:Release");
        }
    }

    /**
     * Reverses initialize while initialized is set, and resets the flag so initialize can run
     * again.
     */
    public void dispose() {
        if (initialized) {
            initialized = false;

            ((EnhancedLineKeyHandler) enhancedLineKeyHandler).dispose();
            ((AbstractLongShortPressingKeyHandler) localSpeedDialKeyHandler).dispose();
            ((AbstractLongShortPressingKeyHandler) speedDialKeyHandler).dispose();

            // Each resource is marked unavailable before it is unregistered, which is the mirror
            // of the order used in initialize.
            lineResource.setAvailable(false);
            SystemManager.unregisterResource(lineResource);

            speedDialResource.setAvailable(false);
            SystemManager.unregisterResource(speedDialResource);

            dynamicFeatureResource.setAvailable(false);
            SystemManager.unregisterResource(dynamicFeatureResource);

            // The key listener is detached here. The line-mode property listener is not removed in
            // this method.
            inputManager.removeListener(lineKeyListener);

            // disposeUris also nulls every slot. A later initialize or updateUriRegistries then
            // sees empty slots and can recreate the entries.
            disposeUris(lineUris);
            disposeUris(featureUris);
            disposeUris(sessionUris);
            disposeUri(releaseUri);
        }
    }

    /**
     * Null-tolerant because the URI arrays may hold empty slots beyond the effective line count.
     */
    private void disposeUri(UriRegistryEntry uriRegistry) {
        if (uriRegistry != null) {
            uriRegistry.dispose();
        }
    }

    /**
     * Disposes and clears every slot in place, so the array keeps its length.
     */
    private void disposeUris(UriRegistryEntry[] uris) {
        for (int i = 0; i < uris.length; i++) {
            disposeUri(uris[i]);
            uris[i] = null;
        }
    }

    // subscriptions from linemodes

    @Override
    public void subscribe(IFeatureListener ccmProxy, LineResource resource, int[] instances) {
        // Requires the exact same runtime class as the line resource and the name "resource.line".
        // Subscriptions for the speed-dial or dynamic-feature resources are not stored, and the
        // instances argument is ignored.
        if (resource.getClass() == lineResource.getClass()) {
            if (resource.getName().equals("resource.line")) {
                lineResourceListener = ccmProxy;
            }
        }

    }

    // subscriptions from linemodes

    @Override
    public void unsubscribe(LineResource resource) {
        // Unlike subscribe, this does not check the name. An unsubscribe from any LineResource of
        // the same class clears the line listener.
        if (resource.getClass() == lineResource.getClass()) {
            lineResourceListener = null;
        }
    }

    /**
     * Intentionally empty. This delegate does not react to features being set on a resource.
     */
    @Override
    public void setFeature(Feature feature, LineResource resource) {
    }

    // IPropertyListener

    /**
     * Line mode property changed.
     * 
     * @param property the property that changed
     */
    @Override
    public void propertyChanged(Property property) {

        // Branch on property
        if (property.getName().equals("device.settings.config.vendorconfig.linemode")) {
            // Arrives through the property proxy, so it runs on the message queue.
            CallUiHelper.debug(getClass().getName(), "propertyChanged", "lineMode: " + lineModeProperty.getValue());

            // The effective count is read again because a change of line mode may change it.
            int availableLines = DeviceLines.getEffectiveLineFeatureCount();
            updateUriRegistries(availableLines, lineUris, "Key:Line");
            updateUriRegistries(availableLines, featureUris, "Key:Feature");
            updateUriRegistries(lineModeProperty.getValue() ? 0 : 0, sessionUris, "Key:Session");

            // Only a switch to true re-initializes the enhanced handler. A switch to false only
            // reshapes the URI arrays.
            if (lineModeProperty.getValue()) {
                ((EnhancedLineKeyHandler) enhancedLineKeyHandler).initialize();
            }
        }
    }

    /**
     * Trims or refills one URI array to match availableLines. For example, with length 8 and 6
     * available, slots 7 and 6 ("Key:Line8", "Key:Line7") are disposed. If availableLines exceeds
     * the length, nothing changes.
     */
    private void updateUriRegistries(int availableLines, UriRegistryEntry[] registryItems, String uriPrefix) {
        final int numberOfItems = registryItems.length;

        if (availableLines < numberOfItems) {
            for (int i = numberOfItems - 1; i >= availableLines; i--) {
                if (registryItems[i] != null) {
                    registryItems[i].dispose();
                    registryItems[i] = null;
                }
            }
        } else if (availableLines == numberOfItems) {
            // Refills only trailing empty slots, stopping at the first non-null slot from the end.
            // For example, with length 8 and slots 6 and 7 null, "Key:Line8" and then "Key:Line7"
            // are recreated.
            for (int i = numberOfItems - 1; i >= 0 && registryItems[i] == null; i--) {
                registryItems[i] = new UriRegistryEntry(this, uriPrefix + (i + 1));
            }
        }

    }

    /**
     * Property was added
     * 
     * @param property that was added
     */
    @Override
    public void propertyAdded(Property property) {
    }

    /**
     * Property was removed
     * 
     * @param property that was removed
     */
    @Override
    public void propertyRemoved(Property property) {
    }

    // IUriListener
    @Override
    public void uriFired(String uri, PendingElement uriCollector) {
        CallUiHelper.debug(getClass().getName(), "uriFired", "uri= ");

        if (uri.startsWith("Key:Line")) {
            // Parses the digits after the prefix, so "Key:Line3" gives 3. A non-numeric suffix
            // throws NumberFormatException before any response is added.
            final int lineIndex = Integer.parseInt(uri.substring(("Key:Line").length(), uri.length()));

            uriFireLineKey(lineIndex);
            // The "Success" response is added only after the simulated press has been dispatched.
            uriCollector.addUriResponse(uri, "Success", 0);
        } else if (uri.startsWith("Key:Feature")) {

            final int lineIndex = Integer.parseInt(uri
                .substring(("Key:Feature").length(), uri.length()));
            uriFireLineKey(lineIndex);
            uriCollector.addUriResponse(uri, "Success", 0);
        } else if (uri.startsWith("Key:Session")) {

            // branch to session mode
            final int sessionIndex = Integer.parseInt(uri.substring(("Key:Session").length(), uri
                .length()));
            // A URI press is simulated as DOWN followed by UP, so handlers see a complete key
            // press.
            processSessionKey(sessionIndex, KeyAction.DOWN);
            processSessionKey(sessionIndex, KeyAction.UP);
            uriCollector.addUriResponse(uri, "Success", 0);
        } else if (uri.startsWith("Key:Release")) {
            // When no session is active, nothing is ended, but the URI is still answered with
            // "Success".
            SessionItemModel itemModel = CallUi.getCallUIModel().getLineListModel().getActiveSession();
            if(itemModel != null){
                BooleanProperty dialtoneprvproperty = (BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.dialToneFromReleaseKey");
                BooleanProperty callpreservationActive = (BooleanProperty) 
                        (SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive"));
                // The dial-tone flag is set only when the vendor option is on, call preservation
                // is inactive and the flag is not already set. The session is then ended with END
                // on instance 0.
                if (dialtoneprvproperty.getValue() && !callpreservationActive.getValue() && !itemModel.isProvidDialTonefromReleaseKey()) {
                    itemModel.setProvidDialTonefromReleaseKey(true);
                }
                itemModel.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);                
            }
            uriCollector.addUriResponse(uri, "Success", 0);
        }
    }

    private void uriFireLineKey(int lineIndex) {
        // Treated as a session key only in line mode with an index from 1 to getLineCount. For
        // example, with 4 lines, "Key:Line5" falls through to a line-key press.
        if (lineModeProperty.getValue() && lineIndex > 0 && lineIndex <= DeviceLines.getLineCount()) {
            final int sessionIndex = lineIndex - 0;
            processSessionKey(sessionIndex, KeyAction.DOWN);
            processSessionKey(sessionIndex, KeyAction.UP);
        } else {
            processLineKeyInternal(lineIndex, KeyAction.DOWN);
            processLineKeyInternal(lineIndex, KeyAction.UP);
        }

    }

    // IUriListener
    @Override
    public void uriFired(String uri, int instance, PendingElement uriCollector) {
        // The instance number is ignored, so every instance of a URI behaves the same.
        uriFired(uri, uriCollector);
    }

    // IFeatureListener
    @Override
    public void featureInvoked(Feature feature, int instance) {
        // Filter on feature type - a line key was activated.
        IFeatureListener listener = null;
        // An exact class comparison, so subclasses of LineFeature or SpeedDialFeature are not
        // forwarded.
        if (feature.getClass() == LineFeature.class) {
            listener = lineResourceListener;
        } else if (feature.getClass() == SpeedDialFeature.class) {
            listener = speedResourceListener;
        }

        if (listener != null) {
            // The feature itself decides, through wantsInvocation, whether this instance is
            // forwarded.
            if (feature.wantsInvocation(instance)) {
                listener.featureInvoked(feature, instance);
            }
        }
    }

    // Enhanced Line Mode
    public void crossLineFeature(LineFeature lineFeature, int instance) {
        // The line is looked up by the feature's own instance, not by the instance argument.
        LineItemModel lineModel = this.callUiModel.getLine(lineFeature.getInstance());
        int sessionCountOfLine = lineModel.getSessionCount();
        int ledState = lineModel.getLedState();
        // Because && binds tighter than ||, the condition below reads as LED state 20, or LED
        // state 7 with no sessions, and in both cases enhanced line mode must also be on.
        // Otherwise the feature is dropped.
        CallUiHelper.debug("LineKeyManager", "crossLineFeature" , "ledState=" + ledState + ", sessionCountOfLine =" + sessionCountOfLine);
        // pass to the enhanced line key handler depending on led state and session count
        if ((ledState == 20 || ledState == 7 && sessionCountOfLine == 0)
            && this.callUiModel.isEnhancedLineMode()) {
            EnhancedLineKeyHandler enhancedLineKeyHandler = (EnhancedLineKeyHandler) this.enhancedLineKeyHandler;
            enhancedLineKeyHandler.featureInvoked(lineFeature, instance);
        }            
    }

    /**
     * Key type 1 chooses the enhanced or plain line handler according to enhanced line mode. Key
     * type 3 maps line types 0 and 1 to the dynamic and URI handlers. Key type 2 maps line types
     * 0, 1 and 2 to the speed-dial, local speed-dial and dynamic handlers. Any other combination
     * gets the default handler.
     */
    public AbstractLineKeyHandler mapLineKeyHandler(int keyType, int lineType) {

        switch (keyType) {
        case 1:
            if (this.callUiModel.isEnhancedLineMode()) {
                return this.enhancedLineKeyHandler;
            } else {
                return this.lineKeyHandler;
            }

        case 3:
            switch (lineType) {
            case 0:
                return this.dynamicKeyHandler;
            case 1:
                return this.uriKeyHandler;
            default:
                return this.defaultKeyHandler;
            }
        case 2:
            switch (lineType) {
            case 0:
                return this.speedDialKeyHandler;
            case 1:
                return this.localSpeedDialKeyHandler;
            case 2:
                return this.dynamicKeyHandler;
            default:
                return this.defaultKeyHandler;
            }
        default:
            return this.defaultKeyHandler;
        }
    }

    public void doLineKey(int lineIndex, KeyAction keyAction) {
        AbstractLineKeyHandler keyHandler = null;
        LineItemModel lineModel = callUiModel.getLine(lineIndex);
        if (lineModel == null) {
            // A key with no line model maps to (2, 1), which is the local speed-dial handler.
            keyHandler = this.mapLineKeyHandler(2, 1);
        } else {
            // Defaults to true, so lines whose feature is not a LineFeature count as registered.
            boolean registered = true;
            if (lineModel.getFeature() instanceof LineFeature) {
                registered = ((LineFeature) lineModel.getFeature()).isRegistered();
            }
            // A preserved call needs call preservation to be active, key type 1 and a top session
            // that is itself preserved.
            boolean callPreserved = callUiModel.callUiHelper.isCallPreservation()
                && 1 == lineModel.getLineKeyType()
                && lineModel.getTopSession() != null
                && lineModel.getTopSession().isPreservedCall();

            // This reads as callPreserved || (features available && registered). In every other
            // case keyHandler stays null and the key is ignored.
            if (callPreserved || !CallUi.callFeaturesUnavailable() && registered) {
                keyHandler = this.mapLineKeyHandler(lineModel.getLineKeyType(), lineModel.getLineType());
            }
        }

        if (keyHandler != null && keyHandler.isValidKeyAction(keyAction)) {
            // Voice feedback is checked only on DOWN. An UP always goes straight to the handler.
            if ((VF_Service.isEnabled()) && KeyAction.DOWN.equals(keyAction)) {
                if (lineModel != null) {
                    // check line status is valid
                    if (CallUi.getCallUIModel().isSingleLineModeNT()
                        && CallUi.getCallUIModel().getKemRegisteredLineCount() == 0 && lineModel.getSessionCount() == 0) {
                        // The key press is swallowed entirely in single-line mode NT when no KEM
                        // lines are registered and the line has no sessions.
                        return;
                    }
                    // play the voice feedback for the line
                    Collection summaryList = lineModel.getSummaryTextVF(2);
                    // The summary texts are joined with spaces, and the line detail is appended
                    // directly with no separator.
                    String textToSpeech = String.join(" ", summaryList) + lineModel.getLineDetailVF();
                    // When the voice-feedback check returns true, it consumes the press and the
                    // handler never runs.
                    if (VF_Service.check_key_voice_feedback(textToSpeech)) {
                        return;
                    }
                } else if (VF_Service.isEnabled()) {
                    VF_Params params = new VF_Params();
                    final String[] msgLst = { "" };
                    // For a key with no line model, an empty message is spoken before the press is
                    // handled.
                    VF_Service.vf_doTTS(msgLst, 0, 0, 4, params);
                }
            }
            keyHandler.processLineKeyEvent(lineIndex, keyAction);
        }
    }

    // ILineKeyLister Interface
    @Override
    public void processLineKey(int lineIndex, KeyAction keyAction) {

        // Physical key events arrive here through the queued listener proxy. Both branches route
        // through processLineKeyInternal with the same index.
        if (this.lineModeProperty.getValue() && lineIndex > 0) { // Session-line-Mode
            processLineKeyInternal(lineIndex + 0, keyAction);
        } else { // old Line-Mode
            processLineKeyInternal(lineIndex, keyAction);
        }
    }

    private void processLineKeyInternal(int lineIndex, KeyAction keyAction) {
        // In right-to-left layouts, indices of 0 or below are routed as session keys. Every other
        // index goes to the line mode as a line key.
        if (DeviceUI.isRTL() && lineIndex <= 0) {
            callUiModel.getLineMode().processSessionKey(lineIndex, keyAction);
        } else {
            callUiModel.getLineMode().processLineKey(lineIndex, keyAction);
        }
    }

    @Override
    public void processSessionKey(int sessionKey, KeyAction keyAction) {

        // Right-to-left layouts swap the sides, so session keys are handled as line keys there.
        if (DeviceUI.isRTL()) {
            callUiModel.getLineMode().processLineKey(sessionKey, keyAction);
        } else {
            callUiModel.getLineMode().processSessionKey(sessionKey, keyAction);
        }
    }

    /**
     * The key action is ignored, so any action on the more key opens the menu.
     */
    @Override
    public void processLineMoreKey(int lineNumber, KeyAction keyAction) {
        // open line context menu
        callUiModel.openLineContextMenu(lineNumber);
    }

}
