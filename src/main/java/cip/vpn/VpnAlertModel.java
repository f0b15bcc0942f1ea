/*
 * Drives a VPN alert window whose Retry and Cancel softkeys depend on an integer state, on whether
 * the parent is a VpnLoginModel and on the automatic network detection property. The softkeys sit
 * in a four-slot array, Retry in slot 1 and Cancel in slot 3, and setVpnState recomputes them
 * after announcing window information. Under a login parent in state 0, Cancel pushes UI state 8
 * at once. Otherwise Cancel disables its key and starts a two-second timer whose firing pushes UI
 * state 8, then defers the feature under a login parent or calls Vpn.cancel(). initialize must run
 * before prepareCancel so the timer proxy exists, and dispose tears down the timer, the
 * subscription and Vpn's alertModel reference.
 */
package cip.vpn;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.props.BooleanProperty;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;

class VpnAlertModel extends SLAlertModel {
    private static final String CLASS_NAME =
        "cip.vpn.VpnAlertModel";

    private final Feature cancelSoftkey =
        Features.createApplicationFeature(Features.CANCEL);

    private final Feature retrySoftkey =
        Features.createApplicationFeature(Features.RETRY);

    /**
     * Only the values 0 and 3 are tested in this class; any other value hides Retry and makes
     * Retry a no-op.
     */
    private int state;

    private ITimerListener.Proxy timerProxy;
    private Timer cancelCompleteTimer = null;
    private static final String CANCEL_COMPLETE_TIMER =
        "timer_cancel_complete_timer";
    private static final int CANCEL_COMPLETE_TIMER_INTERVAL = 2000; //ms

    public VpnAlertModel(String title, String body, int state, int flags) {
        super(title, body, flags);
        this.state = state;
    }

    protected void initialize() {
        super.initialize();
        timerProxy = (ITimerListener.Proxy) proxy.subscribe(
            ITimerListener.FAMILY, new ITimerListener.Dispatcher(theTimerListener));
    }

    protected Feature[] getFeatures() {
        // Slots 0 and 2 are never filled.
        Feature[] features = new Feature[4];

        features[1] = isRetryAvailable() ? retrySoftkey : null;
        features[3] = isCancelAvailable() ? cancelSoftkey : null;

        return features;
    }

    private boolean isRetryAvailable() {
        // For example, state 0 always gives true, and state 3 gives true only when the parent
        // isn't a VpnLoginModel.
        return (state == 0) ||
            (state == 3 &&
             !(getParent() instanceof VpnLoginModel));
    }

    private boolean isCancelAvailable() {
        boolean result = true;

        // With auto-detect on, Cancel is offered only under a login parent; with it off, Cancel is
        // always offered.
        final BooleanProperty autoProp = (BooleanProperty)SystemManager
            .getPropertyManager().getProperty("device.settings.config.vpngroup.autonetdetect");

        if (autoProp.getValue()) { // automatic network detection is enabled
            result = getParent() instanceof VpnLoginModel;
        }

        return result;
    }

    protected void setVpnState(int newState) {
        // The state is stored before getFeatures runs, because both availability checks read it.
        state = newState;
        announceWindowInformation();
        setDynamicFeatures(getFeatures());
    }

    protected void featureInvoked(Feature feature, int option) {
        Vpn instance = Vpn.getInstance();
        if (feature.getData().equals(Features.CANCEL)) {
            if (getParent() instanceof VpnLoginModel) {
                if (state == 0) {
                    Vpn.updateVpnUIState(8);
                } else {
                    prepareCancel();
                    // hook on connecting line to cancel the attempt for phone
                    // vpn autoconnection
                    TraceDefaults.debug(CLASS_NAME, "featureInvoked",
                                         "cancel the attempt of phone-vpn connecting");
                    deferFeature(feature, option);
                }
            } else {
                prepareCancel();
                instance.cancel();
            }
        } else if (feature.getData().equals(Features.RETRY)) {
            TraceDefaults.debug(CLASS_NAME, "featureInvoked",
                                "retry vpn-connnecting, state:" + state + ", Vpn-State:" +
                                VpnStateProperty.getStateStr(VpnStateProperty.getVpnState()));
            Vpn.certFailure = false;
            // certificate failure is ignored -> go on connecting
            if (state == 0) {
                if (!VpnStateProperty.isVpnConnected()
                    && !VpnStateProperty.isVpnConnecting()) {
                    VpnStateHandler.handleVPN_CONNECTING_STATE();
                } else {
                    Vpn.updateVpnUIState(4);
                }
            } else if (state == 3) {
                VpnLoginModel.connectingScreenShowing = false;

                // The alert removes itself before pushing UI state 3.
                removeMe();
                Vpn.updateVpnUIState(3);
            }
        }
    }

    private void prepareCancel() {
        cancelSoftkey.setEnabled(false);
        setDynamicFeatures(getFeatures());
        // The null check stops a repeated Cancel from starting a second timer while the first is
        // pending.
        if (cancelCompleteTimer == null) {
            cancelCompleteTimer = new Timer(timerProxy,
                CANCEL_COMPLETE_TIMER_INTERVAL,
                1,
                CANCEL_COMPLETE_TIMER);
        }
    }

    public void performDefaultAction() {
        // The default action behaves exactly like pressing Retry with option 0.
        featureInvoked(retrySoftkey, 0);
    }

    protected void dispose() {
        super.dispose();
        // overviewOpen is cleared only for alerts whose parent is not a VpnLoginModel.
        if (Vpn.overviewOpen && !(getParent() instanceof VpnLoginModel)) {
            Vpn.overviewOpen = false;
        }
        // Clears Vpn's back-reference so the disposed alert is not reached through the singleton.
        Vpn.getInstance().alertModel = null;
        if (cancelCompleteTimer != null) {
            cancelCompleteTimer.cancel();
            cancelCompleteTimer = null;
        }
        if (timerProxy != null) {
            proxy.unsubscribe(timerProxy);
            timerProxy = null;
        }
    }

    private ITimerListener theTimerListener = new ITimerListener() {
        public void timerFired(Timer t) {
            // The name check ignores any other timer delivered through the same listener.
            if (t.timerName.equals(CANCEL_COMPLETE_TIMER)) {
                Vpn.updateVpnUIState(8);
            }
        }

        public void timerCanceled(Timer t) { }
    };
}
// VpnAlertModel
