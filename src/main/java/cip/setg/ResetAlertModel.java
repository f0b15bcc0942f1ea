/*
 * Shows a confirmation alert for one named reset or restart, and runs the matching
 * settings-mediator action when the user confirms. The constructor picks the title, the prompt and
 * the later key layout from the reason string. If a call or an upgrade is already underway, it
 * shows an unavailable notice instead. initialize registers for call-count, call-preservation and
 * upgrade-status changes, and dispose removes those registrations, so dispose relies on initialize
 * having run first. While the alert is open, any such change that finds a call or upgrade underway
 * closes it.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.ui.DeviceUI;

public class ResetAlertModel extends SLAlertModel implements IPropertyListener,
		IUpgradeListener {

	/**
	 * Marker reason that replaces the caller's reason when resetting is blocked; getFeatures
	 * checks for it to offer only OK.
	 */
	private final String		   alertUnavailable	= new String("Reset unavailable alert");
	private String				   alertReason;
	private IntegerProperty		   activeCallCount;
	private BooleanProperty		   callPreservationIsActive;

	IUpgradeService				   upgradeService = (IUpgradeService) SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);

	public ResetAlertModel(String reason) {
		initializeAlert(reason);
	}

	protected void initialize() {

		activeCallCount = (IntegerProperty) Property.getProperty("device.callagent.callcount");
		activeCallCount.addListener(this);

		callPreservationIsActive = (BooleanProperty) Property.getProperty("device.callagent.callpreservationisactive");
		callPreservationIsActive.addListener(this);

		upgradeService.subscribe(this);
		super.initialize();
	}

	protected Feature[] getFeatures() {

		// Key layout: the unavailable notice gets the shared OK set, mobile devices get Cancel
		// then Reset, and other devices use four slots with the action in slot 1 and Cancel in
		// slot 3.
		Feature[] features;
		if (alertReason.equals(alertUnavailable))
			features = MenuFeatureSets.okFeatureSet;
		else if (DeviceOtherCapabilities.isMobileDevice()) {
			features = new Feature[2];
			features[0] = Features.createApplicationFeature(Features.CANCEL);
			features[1] = Features.createApplicationFeature(Features.RESET);
		} else {
			features = new Feature[4];
			features[0] = null;

			// Only three reasons fill slot 1; for any other reason, such as "resetAll", slot 1
			// stays null and these devices show only Cancel.
			if (alertReason.equals("ResetSecurityCertificate")) {
				features[1] = Features.createApplicationFeature(Features.RESET);
				if (DeviceUI.isTouchUILayout())
					features[1].setSkFeatureId("SK_RESET_WHITE");
			} else if (alertReason.equals("FactoryReset"))
				features[1] = Features.createApplicationFeature(Features.RESET);
			else if (alertReason.equals("RestartSystem"))
				features[1] = Features.createApplicationFeature(Features.RESTART);

			features[2] = null;
			features[3] = Features.createApplicationFeature(Features.CANCEL);
		}

		return features;
	}

	protected void featureInvoked(Feature feature, int position) {

		// OK and Cancel only close the alert. Reset and Restart close it and then run the action
		// chosen by alertReason, so the key pressed does not decide which action runs.
		if (feature.getData().equals(Features.CANCEL)
				|| feature.getData().equals(Features.OK))	{
			removeMe();
		} else if (feature.getData().equals(Features.RESET)
				|| feature.getData().equals(Features.RESTART))	{
			removeMe();
			processReset();
		}
	}

	private void processReset() {

		// Both security reason strings lead to resetSecurity; an unmatched reason, including the
		// unavailable marker, runs nothing.
		if (alertReason.equals("FactoryReset"))
			factoryReset();
		else if (alertReason.equals("RestartSystem"))
			restart();
		else if (alertReason.equals("ResetSecurityCertificate")
				|| alertReason.equals("resetSecurity"))
			resetSecurity();
		else if (alertReason.equals("resetDevice"))
			resetDevice();
		else if (alertReason.equals("resetAll"))
			resetAllSettings();
		else if (alertReason.equals("resetNetwork"))
			resetNetwork();
	}

	private void factoryReset() {
		SettingsMediatorFactory.getMediator().factory();
	}

	private void restart() {
		SettingsMediatorFactory.getMediator().reboot();
	}

	/**
	 * After eraseCTL, the whole application is asked to close, not just this alert.
	 */
	private void resetSecurity() {
		SettingsMediatorFactory.getMediator().eraseCTL();
		getApplicationProxy().requestCloseApp(
				IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	}

	private void resetDevice() {
	}

	private void resetAllSettings() {
	}

	private void resetNetwork() {
	}

	protected void dispose() {
		activeCallCount.removeListener(this);
		callPreservationIsActive.removeListener(this);
		upgradeService.unsubscribe(this);
	}

	public void propertyChanged(Property property) {

		String propName = property.getName();

		// Only the two call properties trigger a re-check; other property names are ignored.
		if (propName.equals("device.callagent.callcount")
				|| propName.equals("device.callagent.callpreservationisactive"))
			updateInvokeAble();
	}

	public void propertyRemoved(Property property) {
	}

	public void propertyAdded(Property property) {
	}

	public void statusChanged(UpgradeStatusIF usif) {
		updateInvokeAble();
	}

	private void updateInvokeAble() {

		// Not appropriate during an update or if a call is underway
		if (SettingsMediatorFactory.getMediator().anActiveCallIsUnderway()
				|| SettingsMediatorFactory.getMediator().anUpgradeIsUnderway()) {
			// Close window
			removeMe();
		}
	}

	private void initializeAlert(String reason) {

		alertReason = reason;
		String title = "";
		String prompt = "";
		int alertType = -1;

		// The call and upgrade checks come before the reason checks. For example, "FactoryReset"
		// during a call gets the unavailable title and prompt with alert type 1, and alertReason
		// becomes the marker; recognised reasons keep alert type -1.
		if (SettingsMediatorFactory.getMediator().anActiveCallIsUnderway()) {
			alertReason = alertUnavailable;
			title = PhraseTags.getPhraseText(4090);
			prompt = PhraseTags.getPhraseText(8241);
			alertType = 1;
		} else if (SettingsMediatorFactory.getMediator().anUpgradeIsUnderway()) {
			alertReason = alertUnavailable;
			title = PhraseTags.getPhraseText(4090);
			prompt = PhraseTags.getPhraseText(8242);
			alertType = 1;
		} else if (reason.equals("RestartSystem")) {
			title = PhraseTags.getPhraseText(4941);
			prompt = PhraseTags.getPhraseText(8077);
		} else if (reason.equals("ResetSecurityCertificate")) {
			title = PhraseTags.getPhraseText(8010);
			prompt = PhraseTags.getPhraseText(3613);
		} else if (reason.equals("FactoryReset")) {
			title = PhraseTags.getPhraseText(8011);
			prompt = PhraseTags.getPhraseText(8078);
		} else if (reason.equals("resetDevice")) {
			title = PhraseTags.getPhraseText(3960);
			prompt = PhraseTags.getPhraseText(3961);
		} else if (reason.equals("resetAll")) {
			title = PhraseTags.getPhraseText(4408);
			prompt = PhraseTags.getPhraseText(3611);
		} else if (reason.equals("resetNetwork")) {
			title = PhraseTags.getPhraseText(4409);
			prompt = PhraseTags.getPhraseText(3612);
		} else if (reason.equals("resetSecurity")) {
			title = PhraseTags.getPhraseText(4410);
			prompt = PhraseTags.getPhraseText(3613);
		}

		// An unrecognised reason leaves the title and prompt empty.
		setTitle(title);
		setPrompt(prompt, alertType);
	}

}
