/*
 * Drives a Bluetooth device-discovery screen. initialize sets up the event manager, a polling
 * timer and the first native discovery. Each timerFired then either appends newly found devices to
 * the list or, once discovery is stopped, follows a pairing attempt through to a connect. The
 * fadeTimer field is shared by these steps: it is cancelled at the start of every tick and
 * recreated only when another poll is needed. Cancel, exit or back cancel native discovery, clear
 * the discovered list and remove the screen.
 */
package cip.accessories.bluetooth;

import cip.accessories.AccDevDataIF;
import cip.accessories.AccessoryData;
import cip.accessories.BTDevData;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.Timer;

public class BtDiscoverModel extends BtDiscoverListModel {

	/**
	 * Set once the first discovery has been started; featureInvoked clears it so the next
	 * initialize discovers again.
	 */
	private boolean discovery_started = false;

	/**
	 * Set by startDiscovery when the native call returns non-zero; initialize uses it to retry
	 * discovery.
	 */
	private boolean discovery_error = false;

	/**
	 * Passed to the native discovery call, and multiplied by 1000 for the timer interval after a
	 * failed call (10 * 1000 = 10000).
	 */
	private final int BT_DISCOVERY_INQUIRY_TIME = 10;

	/**
	 * Each discovered row gets this prefix plus its list index as its id, e.g. "BTList3".
	 */
	private final String DISCOVERED_DEVICE_TYPE_ID_PREFIX = "BTList";

	private final String DISCOVERED_TIMER_NAME = "BTDiscoverListTimer";

	private final String BTPAIR_TIMER_NAME = "BTPairTimer";

	/**
	 * One-shot switch: performDefaultAction sets it, and the next getFeatures call returns the
	 * cancel-only key set and clears it.
	 */
	private boolean pairSoftKeyPressed = false;

	public BtDiscoverModel(String id) {
		super(id);
		this.discovery_started = false;
		this.discovery_error = false;

		this.setTitle(PhraseTags.getPhraseText(8779));
	}

	protected void handleConnect() {

		// The prompt is cleared only once a connect result exists, so any earlier status text
		// stays on screen while connecting is still in progress.
		if (getBtevent().IsConnectResultAvailable()) {
			removeStatusText();
		}
		super.handleConnect();
	}

	protected Feature[] getFeatures() {

		// Normal key set: PAIR in slot 1 and CANCEL in slot 0.
		if (!this.pairSoftKeyPressed) {
			Feature[] features = new Feature[3];

			features[1] = Features.createApplicationFeature(Features.PAIR);

			int connectedIndex = this.getBtevent().getConnectedIndex();

			ListItemModel selItem = (ListItemModel) this.getSelectedEntry();
			int selectedIndex = this.getList().get().indexOf(selItem);

			BtDeviceInfo itemInfo = (BtDeviceInfo) selItem.getData();

			boolean isDisconnected = false;

			// Scans the stored accessory list for an entry whose MAC matches the selected device's
			// address. Only entries of device type 8 are read as BTDevData; if several match, the
			// last one decides.
			for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++) {

				AccDevDataIF accDevDataIF = AccessoryData.getBtDeviceAt(i);

				if (btAddrToMac(itemInfo.getAddr()).equals(
						accDevDataIF.getMac())) {
					// device type 8 is a bluetooth device
					if (accDevDataIF.getDeviceType() == 8) {
						isDisconnected = ((BTDevData) accDevDataIF)
								.isConnected();
					}
				}

			}

			// PAIR is enabled only when the selected row is not the connected index and the
			// matching stored device does not report isConnected(). For example, connectedIndex 2,
			// selected row 0 and no connected match gives an enabled PAIR.
			if (connectedIndex != selectedIndex && !isDisconnected) {
				features[1].setEnabled(true);
			} else {
				features[1].setEnabled(false);
			}

			features[0] = Features.createApplicationFeature(Features.CANCEL);
			features[0].setEnabled(true);

			return features;
		} else {
			Feature[] features = new Feature[3];

			features[0] = Features.createApplicationFeature(Features.CANCEL, 0);
			features[0].setEnabled(true);

			// Resetting here makes the cancel-only set last for this single call only.
			this.pairSoftKeyPressed = false;

			return features;

		}

	}

	protected void initialize() {

		// First-time setup: a CANCEL-only key set, the shared event manager and the busy
		// indicator.
		if (!isInitialized()) {
			Feature[] features = new Feature[1];

			features[0] = Features.createApplicationFeature(Features.CANCEL);

			setDynamicFeatures(features);

			if (this.getBtevent() == null) {
				this.setBtevent(BtUiEventManager.getInstance());
			}
			// The screen polls for discovered devices until a pair request.
			this.setStopdiscovery(false);
			startThrobber();
		}

		// The timer proxy and fadeTimer must exist before discoverDevices runs, because a failed
		// startDiscovery cancels and reconfigures fadeTimer.
		this.setTheTimerDispatcher(new ITimerListener.Dispatcher(this));
		this.setTheTimerProxy((ITimerListener.Proxy) getApplicationProxy()
				.subscribe(ITimerListener.FAMILY, getTheTimerDispatcher()));
		this.setFadeTimer(new Timer(this.getTheTimerProxy(), 1000,
				this.DISCOVERED_TIMER_NAME));

		// Discovery runs once until featureInvoked resets discovery_started. A later call after a
		// failed discovery clears the error flag and starts discovery again.
		if (!discovery_started) {
			discoverDevices();
			this.discovery_started = true;
		} else if (discovery_error) {
			this.discovery_error = false;
			discoverDevices();
		}
		this.setPrompt(PhraseTags.getPhraseText(4915), true);
		notifyUpdateToView(9);
	}

	/**
	 * Puts the event manager into state 1 with its thread loop enabled, starts the thread if it is
	 * not alive, and then issues the native discovery request.
	 */
	private void discoverDevices() {
		if (this.getBtevent() == null) {
			// create for first time
			this.setBtevent(BtUiEventManager.getInstance());
		}

		this.getBtevent().setCurrentState(1);
		this.getBtevent().setThreadRun(true);
		try {
			// start() on a thread that has already run throws IllegalThreadStateException. It is
			// printed and discovery still goes ahead.
			if (!this.getBtevent().isAlive()) {
				this.getBtevent().start();
			}
		} catch (IllegalThreadStateException ex) {
			ex.printStackTrace();
		}

		startDiscovery();
		this.getBtevent().setDiscoveryState(false);

	}

	private void startDiscovery() {
		int ret_val = 0;

		ret_val = jniNativeBt.btDiscoverDevices(BT_DISCOVERY_INQUIRY_TIME,
				false);

		// A non-zero return is a failure. It is traced, any running fadeTimer is cancelled with
		// its interval set to 10000, and discovery_error is set so the next initialize retries.
		if (ret_val != 0) {
			if (cip.accessories.TraceDefaults.checkLevel(Level.ERROR)) {
				cip.accessories.TraceDefaults.traceInterface.error(getClass().getName(),
						"accessories.bluetooth.JniCallFailed",
						"BT UI: JNI call to Discover devices Failed!! ");

			}

			if (fadeTimer.getIsRunning()) {
				fadeTimer.cancel();
			}

			fadeTimer.setInterval(BT_DISCOVERY_INQUIRY_TIME * 1000);
			this.discovery_error = true;
		}
	}

	protected void featureInvoked(Feature feat, int featureIndex) {
		// Every soft key stops polling and the busy indicator before it is dispatched.
		fadeTimer.cancel();
		this.stopThrobber();

		if (feat.getData().equals(Features.CANCEL)
				|| feat.getData().equals(Features.EXIT)
				|| feat.getData().equals(Features.BACK)) {

			// Native discovery is cancelled here only while the event thread loop is running; the
			// state check below can issue a second cancel for states below 3.
			if (this.getBtevent() != null && this.getBtevent().getThreadRun()) {
				// stop discovery
				jniNativeBt.btCancelDiscovery();
				this.getBtevent().setThreadRun(false);
			}
			this.discovery_started = false;

			if (this.getBtevent().getCurrentState() < 3) {
				jniNativeBt.btCancelDiscovery();
			}
			// Clears the discovered list before the screen is removed, so a later discovery starts
			// from an empty list.
			this.getBtevent().clearDiscoverList();
			this.removeMe();
		} else if (feat.getData().equals(Features.PAIR)) {
			this.performDefaultAction();

		}

	}

	public void performDefaultAction() {

		super.performDefaultAction();

		// The connecting prompt appears only when the selected row is not already the connected
		// device.
		int selectIndex = this.getBtevent().getConnectedIndex();

		if (selectIndex != this.getSelectedIndex()) {
			this.setPrompt("Connecting new devices ...", true);
		}
		this.pairSoftKeyPressed = true;
		// Because the flag was just set, this getFeatures call returns the cancel-only set and
		// clears the flag again.
		this.setDynamicFeatures(getFeatures());
	}

	public void timerFired(Timer timer) {
		fadeTimer.cancel();

		// Once discovery is stopped, the tick tracks pairing and connecting; otherwise it polls
		// for new devices.
		if (this.isStopdiscovery()) {

			if (this.isPairingState()) {

				// The pair result is not ready yet, so a new timer under the pair-timer name is
				// created for the next check and this tick ends.
				if (!(getBtevent().IsPairResultAvailable())) {

					if (cip.accessories.TraceDefaults.checkLevel(Level.DEBUG)) {
						cip.accessories.TraceDefaults.traceInterface.debug(getClass()
								.getName(), "?",
								"BT UI: Pair Result Not available ");

					}

					// try again in sometime after
					fadeTimer = new Timer(this.getTheTimerProxy(), 1000,
							(String) this.BTPAIR_TIMER_NAME);
					return;
				} else {
					if (cip.accessories.TraceDefaults.checkLevel(Level.DEBUG)) {

						String dynaPostStr = "BT UI: PairResultAvailable is TRUE"
								+ " and btevent.getPairResult="
								+ getBtevent().getPairResult();
						cip.accessories.TraceDefaults.traceInterface.debug(getClass()
								.getName(), "?", dynaPostStr);

					}
					stopThrobber();
					removeStatusText();
				}

				// A failed pairing stops everything, clears the discovered list and closes the
				// screen.
				if (!this.getBtevent().getPairResult()) {
					fadeTimer.cancel();
					this.stopThrobber();
					getBtevent().clearDiscoverList();
					removeMe();

				} else {
					// Perform connect
					this.setPairingState(false);
					this.setConnectingState(true);

					if (cip.accessories.TraceDefaults.checkLevel(Level.DEBUG)) {
						cip.accessories.TraceDefaults.traceInterface.debug(getClass()
								.getName(), "?",
								"BT UI: Pairing Success - do connect ..  ");

					}
					synchronized (this.getLock()) {

						// 100 ms delay before connect

						long millis = 100;
						long startTime = System.currentTimeMillis();
						long endTime = startTime + millis;
						// Waits a full 100 ms on the lock despite early wakeups or interrupts by
						// recomputing what remains. For example, waking after 40 ms sets millis to
						// 60 and waits again; the loop exits once the current time reaches
						// endTime.
						while (startTime < endTime) {
							try {

								if (cip.accessories.TraceDefaults.checkLevel(Level.DEBUG)) {
									cip.accessories.TraceDefaults.traceInterface.debug(
											getClass().getName(), "?",
											"BT UI: Recommended " + millis
													+ "ms delay before connect,"
													+ " started...");

								}
								this.getLock().wait(millis);

							} catch (InterruptedException e) {
								Thread.interrupted(); // clear interrupted state
							} finally {

								if (cip.accessories.TraceDefaults.checkLevel(Level.DEBUG)) {
									cip.accessories.TraceDefaults.traceInterface.debug(
											getClass().getName(), "?",
											"BT UI: Recommended " + millis
													+ "ms delay before connect,"
													+ " ended...");

								}
								startTime = System.currentTimeMillis();
								if (startTime < endTime) {
									millis = endTime - startTime;
								}
							}
						}

					}
					this.getBtevent().doConnect(
							this.getBtevent().getSelectedIndex());

				}

			}

			if (!(this.isPairingState()) && this.isConnectingState()) {
				handleConnect();
			}

		} else {

			// New devices are those past the count already shown. For example, with device_cnt 2
			// and deviceCnt 5, rows BTList2 to BTList4 are added and device_cnt ends at 5.
			if (this.getBtevent().getDeviceCnt() > this.getDevice_cnt()) {

				// add new entry
				for (int index = getDevice_cnt(); index < this.getBtevent()
						.getDeviceCnt(); index++) {
					BtDeviceInfo device = this.getBtevent().btDeviceList[index];
					this.theList.addLast(new StandardItemModel.Builder()
							.id(this.DISCOVERED_DEVICE_TYPE_ID_PREFIX + index)
							.index(index).label(device.getName()).data(device)
							.build());

					setDevice_cnt(getDevice_cnt() + 1);

					if (cip.accessories.TraceDefaults.checkLevel(Level.DEBUG)) {

						String dynaPostStr = "mira: BtDiscoverListModel: create menuitem for "
								+ this.getBtevent().btDeviceList[index]
										.getName();
						cip.accessories.TraceDefaults.traceInterface.debug(getClass()
								.getName(), "?", dynaPostStr);

					}
				}
				// There is a case when updating the display with new item
				// the focus changes from default , in order to fix this
				// the trick below is used.
				int index = this.getSelectedIndex();
				notifyUpdateToView(9);
				this.setSelectedIndex(index);
				setDynamicFeatures(getFeatures());

			}
			// Polling continues: a new timer is created for the next device check.
			this.fadeTimer = new Timer(this.getTheTimerProxy(), 1000,
					this.DISCOVERED_TIMER_NAME);
		}

	}

	private void removeStatusText() {
		this.setPrompt("", true);
		this.setPrompt(null, true);
	}

	/**
	 * The prompt is cleared before the parent removes the screen.
	 */
	protected void removeMe() {
		removeStatusText();
		super.removeMe();
	}

	/**
	 * The prompt is cleared before the parent disposes the screen.
	 */
	protected void dispose() {
		removeStatusText();
		super.dispose();
	}
}
