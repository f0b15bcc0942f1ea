/*
 * Passes feature-key events to the key expansion module service taken from SystemManager when the
 * object is built. Each callback acts only for an instance number greater than
 * DeviceLines.getLineCount() and only if the service was found, so lower instance numbers and a
 * missing service do nothing. featureKeyCreated does nothing.
 */
package cip.accessories.kem;

import cip.cfg.DeviceLines;
import cip.sys.SystemManager;

public class KEMFeatureKeyDisplay implements KEMFeatureKeyListener {
	public static final int LTR = 1;
    public static final int RTL = 2;
		
	private IKeyExpansionModule kemProxy;
	
	public KEMFeatureKeyDisplay() {
		if (kemProxy == null) {
			// The proxy is looked up once here; if it is null, every callback becomes a no-op.
			kemProxy = (IKeyExpansionModule) SystemManager.getService(IKeyExpansionModule.class).getInterface(IKeyExpansionModule.class);
		}
	}

	@Override
	public void featureKeyCreated(KEMFeatureKey key) {
	}
	
	@Override
	public void featureKeyRemoved(int instance) {
		if ((instance > DeviceLines.getLineCount()) && (kemProxy != null)) {
			kemProxy.setText(instance, "", "");
			// A removed key gets empty text plus a state push with selected 2 and everything else
			// 0.
			kemProxy.setState(instance,
					0,// featureState
					2, // selected
					0, // featureNotification
					0);// currentCount
		}
	}

	@Override
	public synchronized void stateUpdated(int instance, int featureState,
			int selected, int featureNotification, int currentCount) {
		if ((instance > DeviceLines.getLineCount()) && (kemProxy != null)) {
			kemProxy.setState(instance, featureState, selected, featureNotification, currentCount);
		}
	}

	@Override
	public void callStateUpdated(int instance, int featureState, String callNumber) {
		if ((instance > DeviceLines.getLineCount()) && (kemProxy != null)) {
			kemProxy.setCallState(instance, featureState, callNumber);
		}
	}
	
	@Override
	public void labelUpdated(int instance, String label, String secondaryLabel) {
		if ((instance > DeviceLines.getLineCount()) && (kemProxy != null)) {
            // clear line state display, if exists
            KEMLineDisplayUtility.clearLineFlagsbyIdx(instance);

            String displayLabel = label;
            KEMFeatureKey kemFeatureKey = KEMFeatureKeyList.getKEMFeatureKey(instance);

            // If the stored key shows a notification, its own stored label is used rather than the
            // label argument; the secondary label always comes from the argument.
            if (kemFeatureKey != null && kemFeatureKey.getFeatureNotification() > 0) {
                displayLabel = kemFeatureKey.getFeatureLabel();
            }

            kemProxy.setText(instance, displayLabel, secondaryLabel);
		}
	}
}
