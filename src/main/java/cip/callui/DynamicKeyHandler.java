/*
 * Handles presses on programmable line keys that carry dynamic features. processLineKeyEvent
 * ignores features with an empty label and id 0. It also ignores call-feature ids from
 * isDynamicCallFeature while the device.callagent.callfeaturesenabled property is false, and hands
 * everything else to doDynamicFeatureAction. That method branches on the button stimulus id. A
 * feature may be invoked directly, forwarded to the line list model, turned into END or PARK on
 * the active session's command proxy, or used to switch the active session filter. Child windows
 * are often closed first through the inherited callUiChildManager.
 */
package cip.callui;

import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.DynamicFeature;
import cip.cfg.FeatureID;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

public class DynamicKeyHandler extends AbstractLineKeyHandler {
    
    public DynamicKeyHandler(CallUiModel callUi){
        super(callUi);
    }
    
    public void processLineKeyEvent(int instance, KeyAction action) {
        // The cast requires the feature at this instance to be a DynamicFeature, otherwise a
        // ClassCastException is thrown.
        DynamicFeature feature = (DynamicFeature)getFeature(instance);
        // The property is fetched on every key press, so a change to it applies to the next press.
        CallFeaturesProperty featureProperty = (CallFeaturesProperty)SystemManager.getPropertyManager()
                .getProperty("device.callagent.callfeaturesenabled");
        
        /** 
         * If it is a Dynamic Feature
         * 
         * case 1: It's a PLK in SRST mode, don't do anything
         * case 2: It's a audio paths related PLK in SRCC mode. If audio paths is disabled in enhanced mode, we don't support
         *         these features. E.g.: hold, resume.
         * case 3: Any other PLK, invoke it.
         */
        if (feature.getLabel().equals("") && feature.getFeatureId() == 0) {
            // Case 1: PLK in SRST mode, don't do anything
            if (TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error(getClass().getName(), "?",
                        "The key is a PLK in SRST mode, ignore it.");
        } else if (isDynamicCallFeature(feature.getButtonStimulusId())) {
            if (featureProperty.getValue()) {
                // Audio paths enabled, invoke it.
                doDynamicFeatureAction(feature);
            } else {
                // Case 2: PLK in SRCC mode with audio paths feature disabled in enhanced mode,
                //         don't do anything as it's not supported
                TraceDefaults
                        .traceInterface
                        .error(getClass().getName(),
                                "?",
                                "The key is a call feature PLK but audio paths are disabled, ignore it.");
            }
        } else {
            // Case 3: not a call feature, just invoke it.
            doDynamicFeatureAction(feature);
        }
        
    }

    /**
     * Do dynamic feature actions.
     *
     * @param feature
     *            the feature to be invoked.
     */
    private void doDynamicFeatureAction(DynamicFeature feature) {

        // The switch below is driven by the button stimulus id, not the feature id tested above.
        int featureId = feature.getButtonStimulusId();
        int instance = feature.getInstance();

        // IF there's an active session, my feature goes to it
        SessionItemModel activeSession = callUiModel.getLineListModel()
                .getActiveSession();

        switch (featureId) {

        // Ids 21 and 22 are never invoked directly. They go through the line list model with
        // action 2.
        case 21:
        case 22:
             callUiModel.getLineListModel().featureInvoked(feature,
                    2);
            break;
            
        case 27:
            // only invoked when the connected session is not an intercom call
            SessionItemModel connectedSession = callUiModel.getLineListModel()
                    .getConnectedSession();
            // With no connected session, or an intercom one, nothing happens.
            if (connectedSession != null
                    && (!connectedSession.isIntercomCall())) {
                feature.invoke();
            }
            break;
        case 123:
        case 127:
        case 128:
        case 135:
            
            // With an active session, a dialing or intercom call gets END, and a call in any state
            // except off-hook closes children in mode 2. With no session, the one-argument close
            // is used. In every path the feature is then forwarded to the line list model.
            if(activeSession != null) {
                int callState = activeSession.getCallState();
                if(callState == CallControlState.DIALING.getId() || activeSession.isIntercomCall()) {
                    activeSession.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
                }
                else if(callState != CallControlState.OFFHOOK.getId()) {
                    callUiChildManager.sendCloseFeatureToChildren(true, 2);
                }
            }
            else {
                callUiChildManager.sendCloseFeatureToChildren(true);
            }
            callUiModel.getLineListModel().featureInvoked(feature,
                    2);
            break;
            
        case 126:
            if(activeSession != null) {
                int callState = activeSession.getCallState();
                // Park applies only to a connected active session. Any other state, or no active
                // session, leaves this case without action.
                if(callState != CallControlState.CONNECTED.getId()) {
                    return;
                }
                callUiChildManager.sendCloseFeatureToChildren(true, 3);
                if(activeSession.getCallCommandProxy()!=null) {
                    activeSession.getCallCommandProxy().featureInvoked(CallControlFeature.PARK, 0);    
                }
            }      
            break;
        case 129:
            // The feature is invoked whenever closing children returns true. Otherwise it is
            // invoked only when there is no active session, or the session is inactive or
            // connected.
            if(callUiChildManager.sendCloseFeatureToChildren(true, 2) == true) {
                feature.invoke();
            }else if(activeSession == null || (activeSession.getCallState() == CallControlState.INACTIVE.getId() || 
                    activeSession.getCallState() == CallControlState.CONNECTED.getId())){
                feature.invoke();
            }
            break;
            
        case 133:
            // The break inside the if skips the final invoke. With an active session that is
            // neither inactive nor connected, nothing is invoked.
            if (activeSession != null) {
                int currentCallState = activeSession.getCallState();
                if (currentCallState == CallControlState.INACTIVE.getId()
                        || currentCallState == CallControlState.CONNECTED
                                .getId()) {
                    feature.invoke();
                }
                break;
            }
            feature.invoke();
            break;
        case 140:
            SessionItemModel videoSession = callUiModel.getLineListModel().getConnectedVideoSession();
            // Pressing the key for the filter that is already active hides the connected video.
            if (callUiModel.getActiveFilter() == instance && null != videoSession)
                videoSession.setVideoHidden(true);
            boolean isCloseChild = false;
            // The mode-2 close is used only when a video session exists and a different filter key
            // is pressed.
            if (null != videoSession && callUiModel.getActiveFilter() != instance) {
                isCloseChild = callUiChildManager.sendCloseFeatureToChildren(true, 2);
            } else {
                isCloseChild = callUiChildManager.sendCloseFeatureToChildren(true);
            }
            
            // Pressing the active filter's key again clears the selection, but only when no child
            // closed and the app has focus. Any other instance becomes the new active filter.
            if (callUiModel.getActiveFilter() == instance) {
                if (!isCloseChild) {
                    if (callUiModel.getApplicationProxy().isAppInFocus()) {
                        callUiModel.clearSelection();
                    }
                }
               
            } else {
                callUiModel.setActiveFilter(instance);
            }
            break;
        case 142:
            // This reuses isCloseChild, which was declared in case 140; the switch body is a
            // single scope.
            isCloseChild = callUiChildManager.sendCloseFeatureToChildren(true);

            if (callUiModel.getActiveFilter() == instance) {
                if (!isCloseChild) {
                    if (callUiModel.getApplicationProxy().isAppInFocus()) {
                        callUiModel.clearSelection();
                    }
                }
                // On a repeated press of the active filter key, the activefilter property is
                // marked changed without a new value being assigned.
                if (featureId == 142) {
                    IntegerProperty sessionIconProperty = (IntegerProperty) SystemManager
                            .getPropertyManager()
                            .getProperty(
                                    "device.sessionui.activefilter");
                    sessionIconProperty.setPropertyChanged();
                }
            } else {
                callUiModel.setActiveFilter(instance);
            }
            break;
        case 139:
            // There is no break here, so id 139 sets the flag and then falls into default to
            // invoke the feature.
            callUiModel.setUserInvokeHlog(true);
        default:
            feature.invoke();
            break;
        }

    }
    
    /**
     *  Identify the dynamic call features.
     *  
     * @param featureId
     *          button stimulus id <int>
     * @return
     *          true - if it is a dynamic call feature
     *          false -if it is not a dynamic call feature          
     */
    private boolean isDynamicCallFeature(int featureId) {
        // Only these ids, plus the runtime answer id, count as call features. Ids such as 27, 129,
        // 133, 140 and 142 fail this test, so they are invoked even when the call-features
        // property is false. For example, 126 with the property false is logged and ignored, while
        // 140 still runs.
        if (featureId != 22 && featureId != 2 && featureId != 21 && featureId != FeatureID.getANSWERID()
                && featureId != 1 && featureId != 127 && featureId != 128 && featureId != 123
                && featureId != 135 && featureId != 137 && featureId != 126 && featureId != 4) {
            return false;
        }
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", "isDynamicCallFeature id= " + featureId);
        return true;
    }
}
