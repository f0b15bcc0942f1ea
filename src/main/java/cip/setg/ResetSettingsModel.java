/*
 * Presents the reset settings menu and carries out the chosen reset after confirmation. initialize
 * builds the reset entries, which are all enabled or all greyed together according to isErasable.
 * It also registers for call-count, call-preservation and upgrade-status changes, which later
 * recompute that flag, and dispose removes those registrations. Selecting an enabled entry stores
 * its id in resetType and opens a confirmation alert as a child; confirming calls processReset,
 * which dispatches on resetType. Each reset action checks again for an active call or upgrade, and
 * if either is found it shows an unavailable alert instead of acting.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.edge.EdgeUtilities;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.IReset;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

public class ResetSettingsModel extends SLMenuModel implements
		IPropertyListener, IUpgradeListener {

	static final String	  pageId		   = "Reset";
	/**
	 * Id of the entry last selected; it is set before the confirmation opens and read by
	 * processReset when that alert is confirmed.
	 */
	private String		  resetType;
	/**
	 * Single gate for all entries: set from isErasable, read by performDefaultAction and
	 * canInvokeBySelect, and cleared in dispose.
	 */
	private boolean		  invokeEnable;
	private IntegerProperty activeCallCount;
	private BooleanProperty callPreservationIsActive;

	IUpgradeService		  upgradeService   = (IUpgradeService) SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
	boolean				  preserveStaticIP = false;

	public ResetSettingsModel() {
		super(pageId);
	}

	protected void initialize() {
		super.setTitle(PhraseTags.getPhraseText(1325));

		activeCallCount = (IntegerProperty) Property.getProperty("device.callagent.callcount");
		activeCallCount.addListener(this);

		callPreservationIsActive = (BooleanProperty) Property.getProperty("device.callagent.callpreservationisactive");
		callPreservationIsActive.addListener(this);

		upgradeService.subscribe(this);

		// These ids are the values resetType takes and that confirmReset and processReset match
		// on. Positions count up with i, so with service mode supported the security entry gets
		// position 4, otherwise 3.
		List items = new DoublyLinkedList();

		invokeEnable = SettingsMediatorFactory.getMediator().isErasable();

		int i = 0;
		items.add(createListItem(0, "resetDevice", i++,
				PhraseTags.getPhraseText(3960), "", null,
				invokeEnable, false));
		items.add(createListItem(0, "resetAll", i++, PhraseTags
				.getPhraseText(3593), "", null,
				invokeEnable, false));
		items.add(createListItem(0, "resetNetwork", i++, PhraseTags
				.getPhraseText(3594), "", null,
				invokeEnable, false));
		if (DeviceNetworkCapabilities.supportResetServiceMode()) {
			items.add(createListItem(0, "resetServiceMode", i++, PhraseTags
					.getPhraseText(4990), "",
					null, invokeEnable, false));
		}
		items.add(createListItem(0, "resetSecurity", i++, PhraseTags
				.getPhraseText(3595), "", null,
				invokeEnable, false));

		setList(items);
		setDynamicFeatures(getFeatures());
		notifyUpdateToView(9);
	}

	public void performDefaultAction() {
		if (invokeEnable) {
			// Takes the id of the highlighted entry; nothing happens while invokeEnable is false.
			resetType = ((ListItemModel) getSelectedEntry()).getId();
			confirmReset();
		}
	}

	private void confirmReset() {
		String title = "";
		String prompt = "";
		preserveStaticIP = false;

		// An id not matched here leaves the confirmation with an empty title and prompt.
		if (resetType.equals("resetDevice")) {
			title = PhraseTags.getPhraseText(3960);
			prompt = PhraseTags.getPhraseText(3961);
		} else if (resetType.equals("resetAll")) {
			title = PhraseTags.getPhraseText(4408);
			prompt = PhraseTags
					.getPhraseText(3611);
		} else if (resetType.equals("resetNetwork")) {
					title = PhraseTags.getPhraseText(4409);
					prompt = PhraseTags.getPhraseText(3612);
		} else if (resetType.equals("resetSecurity")) {
			title = PhraseTags.getPhraseText(4410);
			prompt = PhraseTags.getPhraseText(3613);
		} else if (resetType.equals("resetServiceMode")) {
			title = PhraseTags.getPhraseText(5055);
			prompt = PhraseTags.getPhraseText(5056);
		}

		// The confirmation offers Cancel in slot 1 and Reset in slot 2, leaving slot 0 empty.
		SLAlertModel alert = new SLAlertModel(title, prompt) {

			protected Feature[] getFeatures() {
				Feature[] features = new Feature[3];
				features[0] = null;
				features[1] = Features.createApplicationFeature(Features.CANCEL);
				features[1].setMode(0);
				features[2] = Features.createApplicationFeature(Features.RESET, 0, 2);
				return features;
			}

			protected void featureInvoked(Feature feature, int position) {

				if (feature.getData().equals(Features.CANCEL)) {
					removeMe();
				}
				else if (feature.getData().equals(Features.RESET)) {
					removeMe();
					// The qualified call runs this menu's processReset, which uses the resetType
					// stored when the alert was opened.
					ResetSettingsModel.this.processReset();
				}
			}
		};

		// A full-display view is attached before the alert is added and opened as a child of this
		// menu.
		new SLComponentView(alert, new SLFullDisplay("")).setModel(alert);

		addChild(alert);
		openChild(alert.getName());
	}

	private void processReset() {
		// Each action re-checks call and upgrade state because either may have changed while the
		// confirmation was open.
		if (resetType.equals("resetDevice"))
			resetDevice();
		else if (resetType.equals("resetAll"))
			resetAllSettings();
		else if (resetType.equals("resetNetwork"))
			resetNetwork();
		else if (resetType.equals("resetSecurity"))
			resetSecurity();
		else if (resetType.equals("resetServiceMode"))
			resetServiceMode();
	}

	private void resetDevice() {

		if (SettingsMediatorFactory.getMediator().anActiveCallIsUnderway())
			displayResetUnavailableMessageCall();
		else if (SettingsMediatorFactory.getMediator().anUpgradeIsUnderway())
			displayResetUnavailableMessageUpgrade();
		else {
			// Records a reset-type property before the hard reset request; the IReset service is
			// looked up at the moment of reset.
			PropertyHelper.createIntegerProperty("device.status.vm.resettype", 3960, true, false);

			IReset resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
			resetService.hardResetRequest();
		}
	}

	private void resetServiceMode() {
		if (SettingsMediatorFactory.getMediator().anActiveCallIsUnderway())
			displayResetUnavailableMessageCall();
		else if (SettingsMediatorFactory.getMediator().anUpgradeIsUnderway())
			displayResetUnavailableMessageUpgrade();
		else
			EdgeUtilities.resetServiceMode();
	}

	private void resetSecurity() {
		TraceDefaults.debug(this.getClass().getName(), "",
				"==! resetSecurity()");

		if (SettingsMediatorFactory.getMediator().anActiveCallIsUnderway())
			displayResetUnavailableMessageCall();
		else if (SettingsMediatorFactory.getMediator().anUpgradeIsUnderway())
			displayResetUnavailableMessageUpgrade();
		else {
			// Same erase-then-close sequence as the alert model's security reset.
			SettingsMediatorFactory.getMediator().eraseCTL();
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		}
	}

	private void resetNetwork() {
		TraceDefaults.debug(this.getClass().getName(), "",
				"==! resetNetwork()");

		if (SettingsMediatorFactory.getMediator().anActiveCallIsUnderway())
			displayResetUnavailableMessageCall();
		else if (SettingsMediatorFactory.getMediator().anUpgradeIsUnderway())
			displayResetUnavailableMessageUpgrade();
		else {
			SettingsMediatorFactory.getMediator().resetNeworkSettings();
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		}
	}

	private void resetAllSettings() {
		if (SettingsMediatorFactory.getMediator().anActiveCallIsUnderway())
			displayResetUnavailableMessageCall();
		else if (SettingsMediatorFactory.getMediator().anUpgradeIsUnderway())
			displayResetUnavailableMessageUpgrade();
		else
			SettingsMediatorFactory.getMediator().factory();
	}

	private void displayResetUnavailableMessageCall() {
		String alertVal = PhraseTags.getPhraseText(4091);
		// Shown with alert type 1 and a single OK key in slot 2; any key press goes to
		// performDefaultAction.
		SLAlertModel alert = new SLAlertModel(PhraseTags.getPhraseText(4090), alertVal, 1) {

			protected Feature[] getFeatures() {
				Feature[] features = new Feature[3];
				features[0] = null;
				features[1] = null;
				features[2] = Features.createApplicationFeature(Features.OK);
				features[2].setMode(0);
				return features;
			}

			protected void featureInvoked(Feature feature, int position) {
				performDefaultAction();
			}

		};

		SLComponentView view = new SLComponentView(alert,
				new SLFullDisplay(""));

		alert.setView(view);
		addChild(alert);
		openChild(alert.getName());
	}

	private void displayResetUnavailableMessageUpgrade() {
		String alertVal = PhraseTags.getPhraseText(4092);
		// Same as the call notice, differing only in the prompt text.
		SLAlertModel alert = new SLAlertModel(PhraseTags.getPhraseText(4090), alertVal, 1) {

			protected Feature[] getFeatures() {
				Feature[] features = new Feature[3];
				features[0] = null;
				features[1] = null;
				features[2] = Features.createApplicationFeature(Features.OK);
				features[2].setMode(0);
				return features;
			}

			protected void featureInvoked(Feature feature, int position) {
				performDefaultAction();
			}

		};

		SLComponentView view = new SLComponentView(alert,
				new SLFullDisplay(""));

		alert.setView(view);
		addChild(alert);
		openChild(alert.getName());
	}

	protected Feature[] getFeatures() {
		// The menu's only key is Exit, always enabled.
		Feature[] features = new Feature[1];
		features[0] = Features.createApplicationFeature(Features.EXIT, 0);
		features[0].setEnabled(true);
		return features;
	}

	protected boolean canInvokeBySelect(ListItemModel item) {
		// Gives the same answer for every item, since erasability is checked for the device rather
		// than for each entry.
		return invokeEnable;
	}

	protected void dispose() {
		// Clearing the flag first turns any later default action into a no-op.
		invokeEnable = false;
		activeCallCount.removeListener(this);
		callPreservationIsActive.removeListener(this);
		upgradeService.unsubscribe(this);
	}

	public void propertyChanged(Property property) {

		String propName = property.getName();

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

	// Enables or greys out every reset entry depending on whether erasing is allowed
	private void updateInvokeAble() {

		// Unlike the alert model, which closes, the menu stays open and every entry follows the
		// new flag, so entries become selectable again once the call or upgrade ends.
		invokeEnable = SettingsMediatorFactory.getMediator().isErasable();

		ListIterator iter = getList().look().listIterator();
		while (iter.hasNext())
			((ListItemModel) iter.next()).setEnabled(invokeEnable);

		notifyUpdateToView(8);
	}
}
