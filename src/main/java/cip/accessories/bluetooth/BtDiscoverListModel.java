/*
 * Shows the Bluetooth devices found by discovery as list rows, then pairs and connects to the one
 * the user picks. A single one-shot 1000 ms Timer, re-armed on every poll, drives everything
 * through timerFired. While stopdiscovery is false, timerFired adds rows for new devices. After
 * tryPairAndConnect sets stopdiscovery, timerFired instead polls the shared BtUiEventManager for
 * the pair result and then the connect result. The pairingState and connectingState flags pick the
 * phase, and childRemoved resumes the sequence when the pairing screen closes. The timer proxy and
 * the property listener exist only after initialize, and dispose releases both.
 */
package cip.accessories.bluetooth;

import cip.accessories.AccDevDataIF;
import cip.accessories.AccessoryData;
import cip.accessories.BTDevData;
import cip.accessories.BluetoothEnabledProperty;
import cip.accessories.BluetoothHFUProperty;
import cip.accessories.BluetoothModel;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;

/**
 * Timer and property callbacks reach this model through the dispatcher proxies created in
 * initialize, not by calling it directly.
 */
public class BtDiscoverListModel extends SLComponentModel implements ITimerListener,IPropertyListener {
	private BtUiEventManager btevent = null;
	/**
	 * This is the only polling timer, and each poll stores a fresh Timer here. Methods that cancel
	 * it assume initialize has already set it.
	 */
	protected Timer fadeTimer = null;
	private ITimerListener.Dispatcher theTimerDispatcher;
	private ITimerListener.Proxy theTimerProxy;
	/**
	 * While this is false, timerFired lists discovered devices; while it is true, it follows
	 * pairing and connecting. initialize sets it to false and tryPairAndConnect sets it to true.
	 */
	private boolean stopdiscovery = true;
	/**
	 * The phases run pairing, then connecting, and both flags end false once a result is handled
	 * or the attempt fails.
	 */
	private boolean pairingState = false;
	private boolean connectingState = false;
	boolean skip_d = false;
	/**
	 * Set once a connect result is reached and cleared by tryPairAndConnect. While it is set,
	 * childRemoved will not start another connect.
	 */
	boolean toast_msg = false;
	/**
	 * Cleared by tryPairAndConnect. While it is true, handleConnect skips the failure toast and
	 * reset done by openAlert.
	 */
	boolean  alert_msg =false ;
	Feature[] myFeatureSet = new Feature[2];
	/**
	 * Counts the devices already added as rows. timerFired appends only the btevent entries from
	 * this index up to btevent's device count.
	 */
	private int device_cnt = 0;
	private String statusString;
	/**
	 * Monitor used only for the timed wait before connecting in timerFired.
	 */
	private final Object lock = new Object();
	private INotifier notifier;
	/**
	 * When this is true, the next childRemoved only clears it and returns.
	 */
	private boolean saveAlertInvoked = false;
	InterfaceProxy propertyListener;

	BluetoothHFUProperty hfuProp =null;
	BluetoothEnabledProperty btProp=null;
	
	private BtDiscoverModelProxy proxy=null;
		
	/**
	 * The proxy comes from BtDiscoverModelProxy.getInstance bound to this model.
	 */
	public BtDiscoverListModel(String name) {
		super(name);
		proxy=BtDiscoverModelProxy.getInstance(this);
	}
	
	public BtDiscoverModelProxy getProxy(){
		return proxy;
	}
	@Override
	protected SLComponentModel createChildModel(ListItemModel model) {
		return null;
	}

	/**
	 * The cause text is appended to the selected device's name inside the CONNECT_FAILED phrase.
	 * Only CONNECTERR_HFUERR selects the hfu text; any other code keeps the unknown-reason text.
	 * The toast is started through the INotifier service.
	 */
	public void openConnectFailedToast(int cause) {
		String cause_msg = "Connect Err Reason unknown";
		if (cause == BtUiEventManager.CONNECTERR_HFUERR) {
			cause_msg = "connect err Reason hfu";
		}

		Service svc = SystemManager.getService(INotifier.class);
		notifier = (INotifier) svc.getInterface(INotifier.class);

		notifier = (INotifier) svc.getInterface(INotifier.class);
		SLNotification notif = new SLNotification(1, 2000,
				PhraseTags.CONNECT_FAILED.toString(btevent.getDeviceName(btevent.getSelectedIndex()) + cause_msg), ""
						, 2);
		notifier.startToastNotification(notif);
		toast_msg = true;
	}

	/**
	 * Shows no notification of its own. It fetches the notifier and sets toast_msg, and when
	 * btevent holds exactly one device it clears the discover list and closes this screen.
	 */
	public void openConnectedToast() {
		Service svc = SystemManager.getService(INotifier.class);
		notifier = (INotifier) svc.getInterface(INotifier.class);

		notifier = (INotifier) svc.getInterface(INotifier.class);
		toast_msg = true;
		if (btevent.getDeviceCnt() == 1) {
			btevent.clearDiscoverList();
			removeMe();
		}
	}

	/**
	 * Indexes of 10 and above return an empty string without asking btevent; any lower index,
	 * negative ones included, is passed through.
	 */
	public String getStatus(int index) {
		if (index < 10) {
			return btevent.getDeviceStatus(index);
		} else {
			return "";
		}
	}

	/**
	 * Blanks the status of every device btevent currently counts.
	 */
	public void clearStatusList() {
		for (int index = 0; index < btevent.getDeviceCnt(); index++) {
			btevent.setDeviceStatus(index, "");
		}
	}

	/**
	 * Ends a failed attempt. It toasts CONNECT_FAIL_MSG, resets both phase flags and the PIN
	 * request count, and sets the row status to a single space. Because it cancels the timer
	 * without re-arming it, polling stops until the user acts again.
	 */
	private void openAlert() {

		String message = PhraseTags.CONNECT_FAIL_MSG.toString(btevent
				.getDeviceName(btevent.getSelectedIndex()));
		String btnmsg = PhraseTags.getPhraseText(1308);

		Service svc = SystemManager.getService(INotifier.class);
		notifier = (INotifier) svc.getInterface(INotifier.class);

		SLNotification notif = new SLNotification(1, 2000,
				message, "", 2);
		notifier.startToastNotification(notif);

		pairingState = false;
		connectingState = false;
		btevent.SetPINRequestCount(0);
		btevent.setDeviceStatus(btevent.getSelectedIndex(), " ");
		fadeTimer.cancel();
		int listIndex = btevent.getSelectedIndex();
		ListItemModel item = (ListItemModel) this.getListItem(listIndex);
		item.setEnabled(false);
		item.setEditable(false);
		// Redraws the row so that the disabled state and the blank status appear.
		this.updateListItem(listIndex);

	}

	/**
	 * Called while connectingState is true. If btevent has no connect result yet, it re-arms the
	 * timer so timerFired calls it again a second later. Otherwise it ends the connecting phase,
	 * disables the row, updates connection properties and the status on success, or shows the
	 * failure toast, and moves the selection along.
	 */
	protected void handleConnect() {
		if (btevent.IsConnectResultAvailable() == true) {
			fadeTimer.cancel();
			stopThrobber();
			connectingState = false;
			int listIndex = btevent.getSelectedIndex();
			ListItemModel item = (ListItemModel) this.getListItem(listIndex);
			item.setEnabled(false);
			item.setEditable(false);
			 this.updateListItem(listIndex);

			if (btevent.getConnectResult() == true) 
				{
				// Each connected property is set only when the matching AccessoryData check does
				// not return true.
				if (AccessoryData.bIsNoBtSmartPhoneConnected() != true) {
					((BooleanProperty) SystemManager.getPropertyManager().getProperty(
							"device.accessories.bt.hfuconnected")).setValue(true);
				}
				if (AccessoryData.bIsNoBtHeadsetConnected() != true) {
					((BooleanProperty) SystemManager.getPropertyManager().getProperty(
							"device.accessories.bt.headsetconnected")).setValue(true);
				}
		         
			statusString = PhraseTags.getPhraseText(1138);
			btevent.setDeviceStatus(btevent.getSelectedIndex(), statusString);
			openConnectedToast();

			} 
			    else {
				// A failure clears every row status before openAlert writes the selected one.
				if(alert_msg == false)
				{
				clearStatusList();
		      	openAlert();
				}
			}

			// update the UI - check there may be only one device pair to be
			// connected - else go for another device connect
			if (btevent.getDeviceCnt() > 1
					&& btevent.getSelectedIndex() < (btevent.getDeviceCnt() - 1)) {
				notifyHighliteThisToView(((ListItemModel) this.getListItem(
						btevent.getSelectedIndex() + 1)).getId());
				btevent.setSelectedIndex(btevent.getSelectedIndex() + 1);
			}

			// The connected device or the selection may have changed, so the PAIR feature's
			// enabled state is recomputed.
			setDynamicFeatures(getFeatures());

		} else {
			fadeTimer = new Timer(theTimerProxy, 1000L, "BTConnectTimer");
		}
	}

	@Override
	public void timerFired(Timer timer) {

		// Cancelled first; each branch that keeps polling stores a new Timer in fadeTimer.
		fadeTimer.cancel();
		if (stopdiscovery == true) {
			if (pairingState == true) {
				if (btevent.IsPairResultAvailable() != true) {
					if(TraceDefaults.checkLevel(Level.DEBUG)){
					TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
							"BT UI: Pair Result Not available ");
					}
					// No pair result yet, so it polls again in 1000 ms and returns without
					// reaching the connect handling.
					fadeTimer = new Timer(theTimerProxy, 1000L, "BTPairTimer");
					return;
				}

				else {
					if(TraceDefaults.checkLevel(Level.DEBUG)){
					String strg = "BT UI: PairResultAvailable is TRUE and btevent.getPairResult="
							+ btevent.getPairResult();
					TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",strg);
					}
					stopThrobber();
					// On a failed pair that needs a PIN, a PIN request count of 0 ends the attempt
					// through openAlert; any other count opens the pairing screen. A failure with
					// no PIN needed clears the list and closes this screen.
					if (btevent.getPairResult() == false) {
						if (btevent.getNeedPIN() == true) {
							if (btevent.GetPINRequestCount() == 0) {
								clearStatusList();
								openAlert();
							} else {
								openBtPair();
							}
						}
						else {
								fadeTimer.cancel();
								stopThrobber();
								btevent.clearDiscoverList();
								removeMe();

							
						}
					} else {
						// A successful pair switches to connecting. Because connectingState is now
						// true, handleConnect below runs in this same call, right after doConnect.
						pairingState = false;
						connectingState = true;
						if(TraceDefaults.checkLevel(Level.DEBUG)){
						TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
								"BT UI: Pairing Success - do connect ..  ");
						}
						// wait about 100 ms before connecting
						synchronized (this.lock) {
							final long recommndedDelay = 100;
							long delay = recommndedDelay;
							long currentTime = System.currentTimeMillis();
							long finishTime = currentTime + delay;

							// wait can return early, so each pass recomputes the time left. For
							// example, if it returns after 40 ms, delay becomes 60 and it waits
							// again until finishTime has passed.
							while (currentTime < finishTime) {						
								try {
									if(TraceDefaults.checkLevel(Level.DEBUG)){
									TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
											"BT UI: Recommended " + delay + "ms delay before connect, started...");
									}
									//Start the wait process.
									this.lock.wait(delay);
								} catch (final InterruptedException e) {
									Thread.interrupted();
								} finally {									
									if(TraceDefaults.checkLevel(Level.DEBUG)){
									TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
											"BT UI: Recommended " + delay + "ms delay before connect, ended...");
									}
									//Set current time again.
									currentTime = System.currentTimeMillis();
									//If less than finish time set delay to finish time - current time.
									if (currentTime < finishTime) {
										delay = finishTime - currentTime;								
									}
								}
							}
						}
						btevent.doConnect(btevent.getSelectedIndex());
					}
				}

			}
			// handle Connect
			if (pairingState == false && connectingState == true) {
				handleConnect();
			}

		}

		else {
			// Do Discover
			if (btevent.getDeviceCnt() > device_cnt) {
				int i = 0;
				for (i = device_cnt; i < btevent.getDeviceCnt(); i++) {
					BtDeviceInfo device = (BtDeviceInfo) btevent.btDeviceList[i];
					IconListItemModel btListItemModel = new IconListItemModel(
							14, "BTList" + i, i, device.getName(), Integer
									.valueOf(8).toString(), null, "");
					// The BtDeviceInfo stored as row data is read back by getFeatures to match the
					// device's address.
					btListItemModel.setData(device);
					btListItemModel.setEnabled(false);
					btListItemModel.setEditable(false);
					btListItemModel.setLabelValue("");
					this.getList().addLast(btListItemModel);
					device_cnt++;
					if (TraceDefaults.checkLevel(Level.DEBUG)) {
						String strg = "chan: BtDiscoverListModel: create menuitem for "
								+ btevent.btDeviceList[i].getName() + " cod = "
								+ device.getCod();
						TraceDefaults.traceInterface.debug(this.getClass().getName(),
								"?", strg);
					}

				}

				// The selection is saved before notifying the view and restored afterwards, so new
				// rows do not move it.
				int idx = getSelectedIndex();

				notifyUpdateToView(9);
				setSelectedIndex(idx);

				setDynamicFeatures(getFeatures());

			}
			// Poll again for newly discovered devices
			fadeTimer = new Timer(theTimerProxy, 1000L, "BTDiscoverListTimer");
		}
	}

	protected void onEventOccured(String eventName, Object arg0, Object arg1) {
	}

	@Override
	public void timerCanceled(Timer timer) {

	}

	/**
	 * Turns bytes into lowercase two-digit hex pairs joined by colons. Negative bytes are shifted
	 * by 256 first, so {0x0A, (byte)0xF3} gives "0a:f3", and null or empty input gives "".
	 */
	public String btAddrToMac(byte[] addr) {
		if (addr == null || addr.length == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		int buf = 0;
		for (int i = 0; i < addr.length; i++) {
			buf = addr[i] < 0 ? 256 + addr[i] : addr[i];
			String newBuf = buf > 15 ? Integer.toHexString(buf) : "0" + Integer.toHexString(buf);
			sb.append(newBuf);
			if (i < addr.length - 1)
				sb.append(":");
		}
		return sb.toString();
	}
	@Override
	protected Feature[] getFeatures() {
		Feature[] sfs = BluetoothModel.getInstance().getNotPairedSet();
		int index = btevent.getConnectedIndex();
		ListItemModel litem = (ListItemModel) this.getSelectedEntry();
		int listIndex = this.getList().get().indexOf(litem);
		BtDeviceInfo devInfo = (BtDeviceInfo) litem.getData();
		boolean isConnected = false;
		// Each matching type-8 entry overwrites isConnected, so the last match in the list
		// decides.
		for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++) {
			AccDevDataIF acc = AccessoryData.getBtDeviceAt(i);
			if (btAddrToMac(devInfo.getAddr()).equals(acc.getMac()))
			{
				if (acc.getDeviceType() == 8) { 
					isConnected = ((BTDevData) acc)
							.isConnected();
			}
			}
		}	
		

		if (index == listIndex || (isConnected == true)) {
		    	

			sfs[1].setEnabled(false);
		} else {
			sfs[1].setEnabled(true); // turn it on
		}

		return sfs;
		 
	}

	@Override
	protected void initialize() {
		if (isInitialized() == false) {
			Feature[] features = new Feature[2];
			features[1] = Features.createApplicationFeature(Features.PAIR);
			features[0] = Features.createApplicationFeature(Features.EXIT);
			setDynamicFeatures(features);

			if (btevent == null) {
				btevent = BtUiEventManager.getInstance();
			}
			// The screen polls for discovered devices until a pair request.
			stopdiscovery = false;
			startThrobber();
		}
		// Setup Dispatcher
		theTimerDispatcher = new ITimerListener.Dispatcher(this);
		theTimerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(
				ITimerListener.FAMILY, theTimerDispatcher);
		fadeTimer = new Timer(theTimerProxy, 1000L, "BTDiscoverListTimer");
		/** 
		 * add propertyListener to detect bt/hfu property value changed from on to off,
		 * so app can do btCancelDiscovery
		 * */
		if(TraceDefaults.checkLevel(Level.INFO)){
			TraceDefaults.traceInterface.info(this.getClass().getName(), "initialize", "add propertylistener to detect hfu&bt property change");
		}
		// Property callbacks go through a queue-manager proxy; dispose removes this proxy and both
		// registrations.
		propertyListener = getApplicationProxy().getQueueManager().createProxy(
						new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		btProp = (BluetoothEnabledProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.bluetooth");
		hfuProp = (BluetoothHFUProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.bthfu");
		SystemManager.getPropertyManager().addListener((cip.props.IPropertyListener)propertyListener,"device.settings.accessories.bthfu");
		SystemManager.getPropertyManager().addListener((cip.props.IPropertyListener)propertyListener,"device.settings.accessories.bluetooth");
		
		notifyUpdateToView(9);

	}

	@Override
	public void childRemoved(String name) {
		// get control of events
		this.activate();

		if (saveAlertInvoked == true) {
			saveAlertInvoked = false;

			return;
		}

		if (name.equals("AlertModel")) {
			return;
		}
		if (btevent.getPairResult() == true && toast_msg != true) {
			pairingState = false;
			connectingState = true;
			btevent.doConnect(btevent.getSelectedIndex());
			handleConnect();

		} else {
			pairingState = false;
			connectingState = false;
			btevent.setDeviceStatus(btevent.getSelectedIndex(), " ");
			fadeTimer.cancel();
		}

	}

	/**
	 * Does nothing without a selection. Otherwise it disables the row and opens a full-display
	 * BtPairModel child; childRemoved takes over when that child closes.
	 */
	private void openBtPair() {
		ListItemModel litem = (ListItemModel) this.getSelectedEntry();
		if (litem == null) {
			return;
		}
		litem.setEnabled(false);
		litem.setEditable(false);
		this.updateListItem(litem.getIndex());

		BtPairModel model = new BtPairModel("BTPair");
		SLComponentView view = new SLComponentView(model, new SLFullDisplay(""));
		this.addChild(model);
		this.openChild(model.getName());
	}

	@Override
	protected void featureInvoked(Feature feature, int keySource) {
		fadeTimer.cancel();
		stopThrobber();
		if (feature.getData().equals(Features.EXIT)) {
			if (btevent.getCurrentState() < 3) {
				jniNativeBt.btCancelDiscovery();
			}
			btevent.clearDiscoverList();
			if (this.getApplicationProxy().getAppName().equals("Bluetooth")) {
				this.getApplicationProxy().requestCloseApp(
						IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
			} else {
				removeMe();
			}
		} else if (feature.getData().equals(Features.BACK)) {
			btevent.clearDiscoverList();
			removeMe();
		} else if (feature.getData().equals(Features.PAIR)) {

			performDefaultAction();
		}
	}

	@Override
	protected boolean useNumeric() {
		return true;
	}

	@Override
	public void performDefaultAction() {
		/* do not connect if the device is already connected */
		int index = btevent.getConnectedIndex();
		int tindex = getSelectedIndex();

		if (index == tindex) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				String strg = "Selected Device is Alaready Connected - ignore connect request";
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", strg);
			}
			return;
		} else if (pairingState == false && connectingState == false) {
			ListItemModel litem = (ListItemModel) this.getSelectedEntry();
			litem.setEnabled(true); // turn on display of status changes
			litem.setEditable(true); // turn on display of status changes
			this.updateListItem(tindex); // force status update
			// The new timer's first fire sees stopdiscovery and pairingState set and begins
			// polling for the pair result.
			tryPairAndConnect(tindex);
			stopThrobber();
			fadeTimer = new Timer(theTimerProxy, 1000L, "BTConnectingTimer");
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				String strg = "chan: stopdiscovery=" + stopdiscovery + "pairingState=" + pairingState
						+ "connectingState=" + connectingState + "currentState="+btevent.getCurrentState();
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", strg);
			}
		} else {
			fadeTimer.setInterval(1000L);
		}
	}

	/**
	 * Switches to the pairing phase, which ends discovery listing. All four pair and connect
	 * result flags in btevent are reset before doCancel, so results left from an earlier attempt
	 * cannot be read as new ones.
	 */
	protected void tryPairAndConnect(int pairConnIdx) {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			String strg = "pair & connect, pairConnIdx:" + pairConnIdx;
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", strg);
		}
		stopdiscovery = true; // Cancel further Discovery
		pairingState = true;
		connectingState = false;
		toast_msg = false;
		alert_msg = false;
		statusString = PhraseTags.getPhraseText(720);
		btevent.setCurrentCmd(BtUiEventManager.CMD_PAIR_CONN);
		btevent.setSelectedIndex(pairConnIdx);
		btevent.setDeviceStatus(pairConnIdx, statusString);
		btevent.setPairResultAvailable(false);
		btevent.setPairResult(false);
		btevent.setConnectResult(false);
		btevent.setConnectResultAvailable(false);
		btevent.doCancel();
	}

	@Override
	protected void dispose() {
		if (fadeTimer.getIsRunning()) {
			fadeTimer.cancel();
		}
		if (theTimerProxy != null) {
			getApplicationProxy().unsubscribe(theTimerProxy);
	       theTimerProxy = null;
	    }
		
    if (btevent.getCurrentState() < 3) 
	   {
			jniNativeBt.btCancelDiscovery();	
	   }
	btevent.clearDiscoverList();   
	SystemManager.getPropertyManager().removeListener(
    		(cip.props.IPropertyListener) propertyListener, "device.settings.accessories.bthfu");
	SystemManager.getPropertyManager().removeListener(
    		(cip.props.IPropertyListener) propertyListener, "device.settings.accessories.bluetooth");
	getApplicationProxy().getQueueManager().removeProxy(propertyListener);
	super.dispose();
	}

	@Override
	public void propertyChanged(Property property) {
		String propName = property.getName(); 		
		boolean cancelDiscovery = false;
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", " propertyChanged:" + propName);
		}
		if(propName.equals("device.settings.accessories.bthfu")){
			if(!hfuProp.getEnabled()){
				cancelDiscovery = true;
			}	
		}
		else if(propName.equals("device.settings.accessories.bluetooth")){
			if(!btProp.getEnabled()){
				cancelDiscovery = true;
			}		
		}
		else{
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", " ignore irrelevant property:" + propName);
			}
		}
		if(cancelDiscovery){
			if (btevent.getCurrentState() < 3) {
				if(TraceDefaults.checkLevel(Level.INFO)){
					TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "****do btCancelDiscovery****");
				}
				stopThrobber();
				jniNativeBt.btCancelDiscovery();
			}			
			}
		
		
	}


		
	@Override
	public void propertyAdded(Property property) {
		//nothing to do
		
	}

	@Override
	public void propertyRemoved(Property property) {
		//nothing to do
		
	}

	/**
	 * A yes/no alert bound to one MAC address. Both answers pass bit 0 of btPbapDevGet into
	 * btDevicePbapCntl. For example, a mode of 5 sends 9 on NO and 11 on YES.
	 */
	public class BtConfirmSaveModel extends SLAlertModel{
		protected Timer confirmTimer = null;
		private String macaddr;
		
		
	public BtConfirmSaveModel(String addr, String icon, String summary) {
			super(  icon, summary);
			macaddr=addr;
		}

		@Override
		protected void initialize() {
			super.initialize();
		}

		@Override
		protected void featureInvoked(Feature feature, int keySource) {
			
			// The two checks are independent, so an answer that is neither YES nor NO does
			// nothing.
			if (feature.getData().equals(Features.YES)) {
				performDefaultAction();
			}
			if (feature.getData().equals(Features.NO)) {
				int master_mode = jniNativeBt.btPbapDevGet(macaddr);			
				jniNativeBt.btDevicePbapCntl(macaddr, 8|(master_mode&1));
				removeMe();
			}
			
		}

		@Override
		protected Feature[] getFeatures() {
			// Slot 0 stays empty, slot 1 holds NO with mode 0, and slot 2 holds YES.
			Feature[] myFeatureSet = new Feature[3];
			myFeatureSet[0] = null;
			myFeatureSet[1] = Features.createApplicationFeature(Features.NO);
			myFeatureSet[1].setMode(0);
			myFeatureSet[2] = Features.createApplicationFeature(Features.YES);
			return myFeatureSet;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void performDefaultAction() {
			int master_mode = jniNativeBt.btPbapDevGet(macaddr);	
			int ret = jniNativeBt.btDevicePbapCntl(macaddr, 2|8 |
					(master_mode&1));
					
			 // The sync-complete property is flagged as changed only if it exists; then the alert
			 // closes itself.
			 if (SystemManager.getPropertyManager().propertyExists("device.settings.accessories.pbapsynccomplete")) {
				SystemManager.getPropertyManager().getProperty("device.settings.accessories.pbapsynccomplete").setPropertyChanged();
			} 
		
			removeMe();
		}

	}
	


/**
 * A message alert that closes only on OK; the only feature it offers is OK, in slot 2.
 */
public class MsgModel extends SLAlertModel{
	public MsgModel(String title, String summary) {
		super(title, summary);
	}

	@Override
	protected void featureInvoked(Feature feature, int keySource) {
		if (feature.getData().equals(Features.OK)) {
			removeMe();
		}
		
	}

	@Override
	protected Feature[] getFeatures() {

		Feature[] myFeatureSet = new Feature[3];
		myFeatureSet[0] =null;
		myFeatureSet[2] = Features.createApplicationFeature(Features.OK);
		myFeatureSet[2].setMode(0);
		myFeatureSet[1] =null;
		
		return myFeatureSet;
	}
	
}

public BtUiEventManager getBtevent() {
	return btevent;
}

public void setBtevent(BtUiEventManager btevent) {
	this.btevent = btevent;
}

public Timer getFadeTimer() {
	return fadeTimer;
}

/**
 * dispose calls getIsRunning on this timer without a null check, so it must not be set to null
 * before dispose.
 */
public void setFadeTimer(Timer fadeTimer) {
	this.fadeTimer = fadeTimer;
}

public ITimerListener.Dispatcher getTheTimerDispatcher() {
	return theTimerDispatcher;
}

public void setTheTimerDispatcher(ITimerListener.Dispatcher theTimerDispatcher) {
	this.theTimerDispatcher = theTimerDispatcher;
}

public ITimerListener.Proxy getTheTimerProxy() {
	return theTimerProxy;
}

/**
 * timerFired and handleConnect arm their timers with this proxy, and dispose unsubscribes whatever
 * it holds.
 */
public void setTheTimerProxy(ITimerListener.Proxy theTimerProxy) {
	this.theTimerProxy = theTimerProxy;
}

public boolean isStopdiscovery() {
	return stopdiscovery;
}

/**
 * Changing this flag switches the branch the next timerFired takes.
 */
public void setStopdiscovery(boolean stopdiscovery) {
	this.stopdiscovery = stopdiscovery;
}

public boolean isPairingState() {
	return pairingState;
}

public void setPairingState(boolean pairingState) {
	this.pairingState = pairingState;
}

public INotifier getNotifier() {
	return notifier;
}

public void setNotifier(INotifier notifier) {
	this.notifier = notifier;
}



public int getDevice_cnt() {
	return device_cnt;
}

public void setDevice_cnt(int device_cnt) {
	this.device_cnt = device_cnt;
}



public boolean isConnectingState() {
	return connectingState;
}

public void setConnectingState(boolean connectingState) {
	this.connectingState = connectingState;
}

/**
 * A notify on this lock only wakes the pre-connect wait early; the loop then waits out the
 * remaining time.
 */
public Object getLock() {
	return lock;
}
	
}
