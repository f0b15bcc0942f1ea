/*
 * Runs a Bluetooth UI event thread that pulls events from jniNativeBt and keeps a list of
 * discovered devices. It also drives pairing, connecting and cancelling for the device the UI has
 * selected. onRun hands each event first to processGobalEvent and then, while threadrun is true,
 * to processEvent. If the event is not consumed, it forwards the event to EmbraceCcAdapter or
 * BtHfgEventManager. The UI starts pairing or connecting with doPairing, doConnect or doCancel,
 * then polls the result flags and their values. The currentState values shared by these methods
 * decide which events are acted on or ignored: 1 discovery, 3 pairing, 5 connecting, 7
 * disconnecting, 8 disconnected.
 */
package cip.accessories.bluetooth;

import cip.accessories.AccessoryData;
import cip.accessories.BTDevData;
import cip.accessories.BtPBAPListProperty;
import cip.embracecc.EmbraceCcAdapter;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemThread;

public class BtUiEventManager extends SystemThread
{

	/**
	 * Single shared instance, created on the first getInstance call; the constructor is
	 * package-private.
	 */
	private static BtUiEventManager instance = null;

	/**
	 * Has MAXDISCOVERABLENUM slots and is allocated in onRun, so it is null until the event thread
	 * runs. Slots are filled from the front and are only emptied all together by
	 * clearDiscoverList.
	 */
	protected BtDeviceInfo[] btDeviceList;

	private boolean discoverycomplete; // a flag indicating discovery complete
	/**
	 * Read by doCancel and by the connect that follows a successful pair indication. The
	 * disconnect-then-connect path stores the new service link id at this index.
	 */
	private int selectedEntry = -1; // holds the entry in btDeviceList that
									// UI has selected
	private int device_cnt = 0; // device counter for device array
	/**
	 * When false, onRun runs only processGobalEvent, and that method's return value alone decides
	 * whether the event is forwarded.
	 */
	private boolean threadrun = true;
	/**
	 * Every path that posts a result writes this value before setting the matching Available flag,
	 * so a poller that sees the flag true also sees the value.
	 */
	private boolean pairResult; // pairing result from core
	private boolean pairResultAvailable = false; // set once a pairing result
													// is available
	private boolean connectResult; // connect result from core
	private boolean connectResultAvailable = false; // set once a connect
													// result is available
	private boolean disconnectResult; // disconnect result from core
	private boolean disconnectResultAvailable = false; // set once a disconnect
														// result is available
	private int bNeedConfirmReq = 0; // whether we need to send reply
										// to a confirm request or not.
										// 0 - not necessary
										// others: device id for the confirm
										// req.

	private int passKey = 0; // pass key for display
	/**
	 * Kept from the last doPairing call and sent unchanged with every PIN code request answered
	 * while currentState is 3 or more.
	 */
	private byte[] pin; // pin used to reply to pin code requests
	private int pin_length; // length of the pin
	/**
	 * Set by doPairing and by the fresh-connect branch of doConnect. It is reused by the PIN
	 * reply, the re-pair after an unpair indication, and the link created after a disconnect
	 * indication.
	 */
	private int pair_dev_id; // device ID that we are trying to pair with

	/**
	 * Set from outside through setCurrentCmd; inside this class only resetPairConnSts changes it,
	 * from CMD_PAIR_CONN to CMD_IDLE.
	 */
	private int currentCmd = CMD_IDLE; // default is Idle

	// current UI state
	private int currentState = 0;

	
	/**
	 * Recomputed at the start of each doConnect; zero means no link of the looked-up type is
	 * connected, so a fresh connect is made.
	 */
	int connected_sl_id = 0; // Variable to hold the SL-ID of the currently
								// connected and running device
	private int PairErrReason = -1;
	private int ConnectErrReason = -1; // store the error reason
	private boolean needPIN = true;
	/**
	 * Reset by doPairing and clearDiscoverList and incremented once per PIN code request answered
	 * in processGobalEvent.
	 */
	private int PINRequestCount = 0;
	/**
	 * Monitor for the timed pause after a pair indication only; no code here calls notify on it,
	 * so each wait ends by timeout, interrupt or spurious wakeup.
	 */
	private final Object lock = new Object();
	
	public static int PAIRERR_AUTHFAIL = 1; // failed because authentication
											// failure
	public static int CONNECTERR_HFUERR = 1; // failed connect because hfu connected. 
	
	/**
	 * Once all slots are taken, further found devices are not stored.
	 */
	private static final int MAXDISCOVERABLENUM = 50; // maximum number devices that can be discovered.
	
	public static int SUNKISTCOD = 0x240418;

	/**
	 * -1 keeps the idle value apart from the command codes 0 to 3 below.
	 */
	public static int CMD_IDLE = -1;

	// commands
	public static int CMD_PAIR_CONN = 0;
	public static int CMD_CONNECT = 1;
	public static int CMD_DISCONNECT = 2;
	public static int CMD_UNPAIR = 3;

	/**
	 * threadrun starts true, so events reach processEvent until setThreadRun(false) is called.
	 */
	BtUiEventManager()
	{
		super(null, "BtUiEventManager");
		threadrun = true;
	}

	@Override
	protected boolean onInitialize()
	{
		return true;
	}

	/**
	 * Lazily creates the instance on first use; every later call returns that same object.
	 */
	public static BtUiEventManager getInstance()
	{
		if (instance == null)
		{
			instance = new BtUiEventManager();
		}

		return instance;
	}

	/**
	 * Returns the device id of a pending confirm request, or 0 when there is none, and logs the
	 * value at debug level.
	 */
	public int IsNeedConfirmReq()
	{
		if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
		{
			String buf = "IsNeedConfirmReq =  " + bNeedConfirmReq;
			cip.callui.TraceDefaults.traceInterface
					.debug(this.getClass().getName(), "?", buf);
		}

		return bNeedConfirmReq;
	}

	public boolean IsPairResultAvailable()
	{
		return pairResultAvailable;
	}

	public void setPairResultAvailable(boolean result)
	{
		pairResultAvailable = result;
	}

	public boolean getPairResult()
	{
		return pairResult;
	}

	public void setPairResult(boolean result)
	{
		pairResult = result;
	}

	public boolean IsConnectResultAvailable()
	{
		return connectResultAvailable;
	}

	public void setConnectResultAvailable(boolean result)
	{
		connectResultAvailable = result;
	}

	public boolean getConnectResult()
	{
		return connectResult;
	}

	public void setConnectResult(boolean result)
	{
		connectResult = result;
	}

	/**
	 * Pass 0 to clear; processGobalEvent sets the event's device id, shows the popup, then clears
	 * it again.
	 */
	public void setNeedConfirmReq(int device)
	{
		bNeedConfirmReq = device;
		if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
		{
			String buf = "setNeedConfirmReq =  " + bNeedConfirmReq;
			cip.callui.TraceDefaults.traceInterface
					.debug(this.getClass().getName(), "?", buf);
		}
	}

	public int getCurrentCmd()
	{
		return currentCmd;
	}

	/**
	 * Synchronized on this instance, the same monitor as setSelectedIndex; getCurrentCmd reads
	 * without it.
	 */
	public synchronized void setCurrentCmd(int command)
	{

		currentCmd = command;

		if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
		{
			String buf = "currentCmd =  " + currentCmd;
			cip.callui.TraceDefaults.traceInterface
					.debug(this.getClass().getName(), "?", buf);
		}
	}

	public boolean IsDisconnectResultAvailable()
	{
		return disconnectResultAvailable;
	}

	public boolean getDisconnectResult()
	{
		return disconnectResult;
	}

	public void setDiscoveryState(boolean value)
	{
		discoverycomplete = value;
	}

	public void setThreadRun(boolean value)
	{
		threadrun = value;
	}

	public boolean getThreadRun()
	{
		return threadrun;
	}

	public int getPassKey()
	{
		return passKey;
	}

	public boolean getDiscoveryState()
	{
		return discoverycomplete;
	}

	/**
	 * These accessors index the list directly, so index must lie in 0 to getDeviceCnt()-1; an
	 * unfilled slot holds null.
	 */
	public String getDeviceName(int index)
	{
		return btDeviceList[index].getName();
	}

	public BtDeviceInfo getDeviceInfo(int index)
	{
		return btDeviceList[index];
	}

	public String getDeviceStatus(int index)
	{

		return btDeviceList[index].getStatus();

	}

	public void setDeviceStatus(int index, String connectstatus)
	{

		btDeviceList[index].setStatus(connectstatus);

	}

	public int getSelectedIndex()
	{
		return selectedEntry;
	}

	public synchronized void setSelectedIndex(int selectIndex)
	{
		selectedEntry = selectIndex;
	}

	/**
	 * Filled slots always occupy indexes 0 to device_cnt-1, because adds take the first free slot
	 * and removals clear the whole list.
	 */
	public int getDeviceCnt()
	{
		return device_cnt;
	}

	// function to set current state..

	public void setCurrentState(int myState)
	{
		currentState = myState;
	}

	public int getCurrentState()
	{
		return currentState;
	}

	/**
	 * Stops discovery if it is still running, then pairs selectedEntry with the pin "0000". A
	 * failed cancel posts a failed pair result and skips pairing.
	 */
	public void doCancel()
	{
		/**
		 * Issue a cancel call to btMan
		 */
		pairResultAvailable = false;

		// states below 3 are before pairing
		if (currentState < 3)
		{
			// The state moves to 3 before the cancel call. A discovery-complete event arriving
			// afterwards then sees a state of 3 or more and does not restart discovery.
			currentState = 3;
			// Will move to connected state after receiving PAIR IND from BTMAN
			if (jniNativeBt.btCancelDiscovery() != 0)
			{
				if ( cip.callui.TraceDefaults.checkLevel(Level.ERROR ) )
				{
					cip.callui.TraceDefaults.traceInterface.error(this
							.getClass().getName(), "?",
							"BT UI:  BT MAN call to BtCancel Failed!! ");
				}
				pairResult = false;
				pairResultAvailable = true;
				resetPairConnSts();
				return;

			}
			else
			{
				if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					cip.callui.TraceDefaults.traceInterface.debug(this
							.getClass().getName(), "?",
							"BT UI: Cancelling Discovery  ");
			}
		}
		else
		{
			currentState = 3;
		}

		// Start pairing the selected device with the default pin
		doPairing("0000", selectedEntry);

	}

	/**
	 * Stores the pin and targets the device id at selectIndex, then asks jniNativeBt to pair. The
	 * result is posted here at once or later by the PAIR_IND branch of processEvent.
	 */
	public void doPairing(String pairPin, int selectIndex)
	{
		int btPairingStatus = 0;

		/**
		 * Starts pairing with the device at the given list index, using the
		 * given pin for pin code requests.
		 */
		currentState = 3;
		pairResultAvailable = false;
		// Both the bytes and the length are kept for the PIN reply; for a pin such as "0000" that
		// is 4 bytes and length 4.
		pin = pairPin.getBytes();
		pin_length = pairPin.length();
		PINRequestCount = 0;

		// selectIndex must point at a filled slot; an empty slot holds null.
		pair_dev_id = (btDeviceList[selectIndex]).getDeviceId();

		btPairingStatus = jniNativeBt.btPair(pair_dev_id);

		if ( cip.callui.TraceDefaults.checkLevel(Level.NOTICE ) )
		{
			cip.callui.TraceDefaults.traceInterface
					.notice(this.getClass().getName(), "?",
									"doPairing, status=" + btPairingStatus);
		}

		// Status 0 posts nothing and waits for the pair indication. Status 17 posts success at
		// once. Status 1 is logged but posts nothing. Any other status posts failure and clears a
		// CMD_PAIR_CONN command.
		if (btPairingStatus != 0)
		{
			if (btPairingStatus == 17)
			{
				pairResult = true;
				pairResultAvailable = true;
			}
			else
			{
				if ( cip.callui.TraceDefaults.checkLevel(Level.ERROR ) )
				{
					cip.callui.TraceDefaults.traceInterface
							.error(getClass().getName(), "?",
									"call to BtPair Failed!!");
				}
				if (btPairingStatus != 1)
				{
					pairResult = false;
					pairResultAvailable = true;
					resetPairConnSts();
				}

			}

		}

	}

	/**
	 * Narrows AccessoryData's connected service link id for the given type code to int.
	 */
	public int getConnectedSlid(int type)
	{
		return (int) AccessoryData.getConnectedSLID(type);
	}

	/**
	 * Returns the first filled slot with a non-zero service link id, or -1 when none has one or
	 * the list is not yet allocated.
	 */
	public int getConnectedIndex()
	{
		int index = -1;

		for (int i = 0; i < device_cnt; i++)
		{
			if (btDeviceList != null)
			{
				if (btDeviceList[i].getServiceLinkId() != 0)
				{
					index = i;
					break;
				}
			}
		}
		return index;

	}

	/**
	 * When no link of the looked-up type exists, it creates a service link and an HID connection
	 * to the selected device. Otherwise it first disconnects the existing link and lets the
	 * disconnect indication create the new one.
	 */
	public void doConnect(int selectIndex)
	{
		// The cod of the selected device picks the lookup type. Devices that pass isComputer or
		// isHFUProfile check type 39 first and fall back to 38 when it yields 0.
		if (isHeadset((btDeviceList[selectIndex]).getCod()))
		{
			connected_sl_id = getConnectedSlid(34);
		}
		else if (isComputer((btDeviceList[selectIndex]).getCod())
				|| isHFUProfile((btDeviceList[selectIndex]).getCod()))
		{
			connected_sl_id = getConnectedSlid(39);
			if (connected_sl_id == 0)
			{
				connected_sl_id = getConnectedSlid(38);

			}

		}
		else
		{
			connected_sl_id = getConnectedSlid(255);
		}

		if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
		{
			String message = "index:" + selectIndex + " connected_sl_id:"
					+ connected_sl_id;
			cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(),
					"doConnect", message);
		}

		// State 5 is set before either branch, and the connect result flag is cleared, so pollers
		// wait for a fresh result.
		currentState = 5; // connecting
		connectResultAvailable = false;

		if (connected_sl_id == 0)
		{

			if (selectIndex >= 0 && selectIndex < btDeviceList.length)
			{
				int btCreateStatus = 0;

				pair_dev_id = (btDeviceList[selectIndex]).getDeviceId();

				// build the colon separated hex address string
				String s = new String();
				// Builds a lowercase, colon-separated hex string. Negative bytes are shifted into
				// 0 to 255 and values below 0x10 get a leading zero, so bytes {0, 10, -1} give
				// "00:0a:ff".
				for (int i = 0; i < btDeviceList[selectIndex].getAddr().length; i++)
				{
					int a = (btDeviceList[selectIndex].getAddr()[i] < 0 ? (256 + btDeviceList[selectIndex]
							.getAddr()[i])
							: btDeviceList[selectIndex].getAddr()[i]);
					String tmp = (a > 0x0F ? Integer.toHexString(a) : "0"
							+ Integer.toHexString(a));
					s += tmp;
					if (i < (btDeviceList[selectIndex].getAddr().length - 1))
						s += ":";
				}

				if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
				{
					String message = "do connect at addr =" + s + " channel = "
							+ btDeviceList[selectIndex].getChannel() + " cod = "
							+ btDeviceList[selectIndex].getCod();
				}

				// Check the return result of call btCreateServiceLink.
				if ( !(isHFUProfile(btDeviceList[selectIndex].getCod()) || isComputer(btDeviceList[selectIndex]
						.getCod())) )
				{
					// The link is created with 4382 unless the cod passes isHFUProfile or
					// isComputer, which use 4383; the disconnect indication makes the same choice.
					btCreateStatus = jniNativeBt.btCreateServiceLink(
							pair_dev_id,
							4382);
				}
				else
				{
					btCreateStatus = jniNativeBt
							.btCreateServiceLink(pair_dev_id,
									4383);
				}
				// A negative return posts connect failure; any other return is taken as the
				// service link id and stored on the selected entry.
				if (btCreateStatus < 0)
				{
					if ( cip.callui.TraceDefaults.checkLevel(Level.ERROR ) )
					{
						cip.callui.TraceDefaults.traceInterface.error(getClass()
								.getName(), "?",
								"call to BtConnect Failed!!");
					}
					connectResult = false;
					connectResultAvailable = true;
					resetPairConnSts();
				}
				else
				{
					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					{
						cip.callui.TraceDefaults.traceInterface.debug(this
								.getClass().getName(), "?",
								"Service link id returned is "
										+ btCreateStatus);
					}
					(btDeviceList[selectIndex])
							.setServiceLinkId(btCreateStatus);

					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					{
						String message = "btDeviceList[" + selectIndex
								+ "].setServiceLinkId:" + btCreateStatus;
						cip.callui.TraceDefaults.traceInterface.debug(
								this.getClass().getName(), "doConnect",
								message);
					}
				}

				// The HID connect by address is issued whether service link creation succeeded or
				// not.
				jniNativeBt.btConnectHidByAddress(s);
			}
		}
		else
		{
			// if already connected, need to disconnect first.
			// connect will be called automatically when disconnected.
			int connect_index = -1;
			connect_index = getConnectedIndex();
			// State 7 marks this disconnect as part of a connect. The SVC_LINK_DISCONNECT_IND
			// branch relies on it to create a link for pair_dev_id afterwards.
			currentState = 7; // disconnecting

			if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
				cip.callui.TraceDefaults.traceInterface.debug(
						this.getClass().getName(), "?",
						"BT UI: STATE : DISCONNECTING");

			// Failure is posted only when the disconnect call returns non-zero and a connected
			// entry exists in the list; otherwise the result comes from the indications.
			if (jniNativeBt.btDisconnectServiceLink(connected_sl_id) != 0
					&& connect_index != -1)
			{
				currentState = 8; // disconnected
				if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					cip.callui.TraceDefaults.traceInterface.debug(
							this.getClass().getName(), "?", "DISCONNECTED ");
				connectResult = false;
				connectResultAvailable = true;
				resetPairConnSts();
			}

		}

	}

	/**
	 * Never returns: it loops over jniNativeBt.btGetEvent and dispatches each event.
	 */
	@Override
	public void onRun()
	{
		boolean outflag = false;

		// The device list is created here, so the list accessors and doPairing or doConnect need
		// this thread to have started first.
		btDeviceList = new BtDeviceInfo[MAXDISCOVERABLENUM];

		if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
			cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
					.getName(), "?",
					"BT UI: *****: In onRun of Bt event thread ");

		setPriority(Thread.NORM_PRIORITY);

		while (true)
		{
			try
			{

				BtEventInfo event = (BtEventInfo) jniNativeBt.btGetEvent();

				// A null event is only logged and the loop asks for the next one.
				if (event == null)
				{

					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
						cip.callui.TraceDefaults.traceInterface.debug(this
								.getClass().getName(), "?",
								"event is NULL- Ignored");

				}
				else
				{
					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					{
						String buf = "BT UI:  event thread get BT Event *************** devId: "
								+ event.devId
								+ " slId: "
								+ event.slId
								+ " channelId: "
								+ event.channelId
								+ " event: "
								+ BtEventInfo.Type.get(event.eventType);
						cip.callui.TraceDefaults.traceInterface
								.debug(this.getClass().getName(), "?", buf);
					}
					// Pick up the global event!!
					outflag = processGobalEvent(event);

					if (threadrun)
					{
						outflag = processEvent(event);
					}

					if (outflag)
					{
						// Event has been processed.
						if ( cip.callui.TraceDefaults.checkLevel(Level.NOTICE ) )
							cip.callui.TraceDefaults.traceInterface.notice(this
									.getClass().getName(), "?",
									"Processed by BtUiEventManager event "
											+ event);
					}
					else
					{

						// Unconsumed events go first to EmbraceCcAdapter, then to
						// BtHfgEventManager, and are logged as unsupported if neither accepts
						// them.
						if (EmbraceCcAdapter.getInstance().isSupportedEvent(
								event))
						{
							EmbraceCcAdapter.getInstance().processBtHfuEvent(
									event);
						}
						else if (BtHfgEventManager
								.isSupportedEvent(event))
						{
							BtHfgEventManager.getInstance().processBtHfgEvent(
									event);
						}
						else
						{
							if ( cip.callui.TraceDefaults.checkLevel(Level.ERROR ) )
								cip.callui.TraceDefaults.traceInterface.error(this
										.getClass().getName(), "?",
										"Unsupported Event");
						}
					}

				}

			}
			catch (Exception e)
			{
				cip.callui.TraceDefaults.traceInterface.error(
						this.getClass().getName(), "?", "bt event thread error ");
			}
		}
	}

	/**
	 * These checks keep bits 8 to 12 of cod and compare them with a fixed value. For cod 0x240418,
	 * the masked value is 0x000400, so isHeadset is true and isHFUProfile and isComputer are
	 * false.
	 */
	public boolean isHFUProfile(int cod)
	{
		if ((cod & 0x001F00) == 0x000200)
			return true;
		else
			return false;
	}

	public boolean isComputer(int cod)
	{

		if ((cod & 0x001F00) == 0x000100)
			return true;
		else
			return false;
	}

	public boolean isHeadset(int cod)
	{
		if ((cod & 0x001F00) == 0x000400)
			return true;
		else
			return false;
	}

	@Override
	public void provokeShutDown()
	{

	}

	/**
	 * Linear search over the filled slots for a device id; returns -1 when it is absent.
	 */
	public int getDeviceIndex(int devId)
	{

		for (int i = 0; i < device_cnt; i++)
		{
			if (btDeviceList[i] != null
					&& (btDeviceList[i].getDeviceId() == devId))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Wipes the list and resets discovery and PIN state. Setting the state to 1 makes later
	 * discovery-complete events restart discovery and PIN requests be ignored until pairing
	 * starts.
	 */
	public void clearDiscoverList()
	{
		if (btDeviceList != null)
		{
			for (int i = 0; i < MAXDISCOVERABLENUM; i++)
			{
				if (btDeviceList[i] != null)
				{
					btDeviceList[i].setDeviceId(0);
					btDeviceList[i].setName("");
					btDeviceList[i].setCod(0);
					// Each entry's id, name and cod are blanked before its slot is nulled.
					btDeviceList[i] = null;

				}
			}
		}
		device_cnt = 0;
		discoverycomplete = false;
		currentState = 1;
		PINRequestCount = 0;
		setNeedPIN(true);
		
		if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
			cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
					.getName(), "?", "clearDiscoverList exit discover");
	}

	/**
	 * Returns true when the event is consumed here; false lets onRun forward it to the other
	 * handlers.
	 */
	private boolean processEvent(BtEventInfo event)
	{
		BtEventInfo.Type eventType;

		eventType = BtEventInfo.Type.get(event.eventType);

		if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
		{
			String buf = "BT UI: EventType - " + eventType + " status = "
					+ event.status + " devid= " + event.devId;
			cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
					.getName(), "processEvent", buf);
		}

		if (BtEventInfo.Type.BT_EVENT_DEVICE_FOUND == eventType)
		{
			int i;
			// Because filled slots precede the first free one, the duplicate check reaches every
			// stored device before a new one can be added.
			for (i = 0; i < MAXDISCOVERABLENUM; i++)
			{
				// already in the list
				if (btDeviceList[i] != null
						&& btDeviceList[i].getDeviceId() == event.devId)
				{
					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					{
						cip.callui.TraceDefaults.traceInterface.debug(this
								.getClass().getName(), "?",
								"Device already in list ");
					}
					return true;
				}

				// do not add those without names
				if (event.name.length() <= 0)
				{
					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					{
						cip.callui.TraceDefaults.traceInterface.debug(this
								.getClass().getName(), "?",
								"No Name Available for Found Device - Ignored");
					}
					return true;
				}

				// add the device to the first free slot
				if (event.devId > 0 && btDeviceList[i] == null)
				{
					btDeviceList[i] = new BtDeviceInfo();
					btDeviceList[i].setDeviceId(event.devId);
					btDeviceList[i].setName(event.name);
					btDeviceList[i].setAddr(event.bdAddr);
					btDeviceList[i].setCod(event.cod);
					btDeviceList[i].setStatus(PhraseTags
							.getPhraseText(8059));

					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					{
						String buf = "BT UI: Device added to the list:  "

						+ event.devId;
						cip.callui.TraceDefaults.traceInterface
								.debug(this.getClass().getName(), "?",
										buf);
					}
					device_cnt++;
					break;
				}
			}
			// i reaches MAXDISCOVERABLENUM only when the loop ran out without adding or returning.
			if (i == MAXDISCOVERABLENUM)
			{
				if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
				{

					cip.callui.TraceDefaults.traceInterface.debug(this
							.getClass().getName(), "?",
							"DeviceList is full  ");
				}
			}
			return true;
		}
		else if (BtEventInfo.Type.BT_EVENT_DEV_DISCOVERY_COMPLETE == eventType)
		{
			if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
				cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
						.getName(), "?", "BT UI: Discovery Complete Event Received");
			// Discovery is restarted only while the state is below 3, so it is not restarted once
			// pairing has begun.
			if (currentState < 3)
			{
				// If we have not started pairing, then resume discovery
				jniNativeBt.btDiscoverDevices(2, false);
			}
			return true;
		}
		else if (BtEventInfo.Type.BT_EVENT_PIN_CODE_REQ == eventType)
		{
			// pin requests are answered in processGobalEvent
			return false;
		}
		else if (BtEventInfo.Type.BT_HID_CONNECT_IND == eventType)
		{
			if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
				cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
						.getName(), "?", "HID CONNECTION IND");
			return true;
		}

		else if (BtEventInfo.Type.BT_EVENT_PAIR_IND == eventType)
		{
			// Pair indications are handled only once pairing has begun (state 3 or more);
			// otherwise they are logged and consumed.
			if (currentState >= 3)
			{
				int index;
				// Only this one status posts failure; every other status is treated as success.
				if (event.status == 0x00010005)
				{ // 65541
					pairResult = false;
					pairResultAvailable = true;
					resetPairConnSts();
				}
				else
				{
					pairResult = true;
					pairResultAvailable = true;

					index = getDeviceIndex(event.devId);
					// Headsets get one connect retry, which the SVC_LINK_CONNECT_IND branch uses
					// and then turns off.
					if (index != -1 && isHeadset(btDeviceList[index].getCod()))
					{
						btDeviceList[index].enableRetryConnect();
					}
					// wait 100 ms before connecting
					synchronized (lock)
					{
						// Waits 100 ms in total. If woken early at 40 ms, WAIT_TIME becomes 60 and
						// the loop waits again until the deadline passes.
						long WAIT_TIME = 100; // ms
						long start = System.currentTimeMillis();
						long deadline = start + WAIT_TIME;
						long now = start;

						while (now < deadline)
						{
							try
							{
								lock.wait(WAIT_TIME);
							}
							catch (InterruptedException e)
							{
								// Clearing the interrupt flag lets the loop keep waiting to the
								// deadline instead of returning at once.
								Thread.interrupted();
							}
							finally
							{
								now = System.currentTimeMillis();
								if (now < deadline)
									WAIT_TIME = deadline - now;
							}
						}
					}
					// Connects the UI-selected index, not the index of the device named in the
					// event.
					doConnect(getSelectedIndex());
				}
			}
			else
			{

				if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					cip.callui.TraceDefaults.traceInterface.debug(this
							.getClass().getName(), "?",
							"Not in Pairing State - ignore Pair IND");

			}
			return true;
		}
		else if (BtEventInfo.Type.BT_EVENT_UNPAIR_IND == eventType)
		{
			if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
			{
				cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
						.getName(), "processEvent BT_EVENT_UNPAIR_IND",
						"currentCmd: " + currentCmd);
			}

			// Ignored before pairing starts (state below 3).
			if (currentState < 3)
			{
				if ( cip.callui.TraceDefaults.checkLevel(Level.ERROR ) )
					cip.callui.TraceDefaults.traceInterface
							.error(this.getClass().getName(), "?",
									"Not in Pairing State - ignore unpair request");
				return true;
			}

			// A zero status re-pairs pair_dev_id; only a failing re-pair call posts a result here,
			// otherwise the pair indication will.
			if (event.status == 0x00000000)
			{
				if ((jniNativeBt.btPair(pair_dev_id)) != 0)
				{
					if ( cip.callui.TraceDefaults.checkLevel(Level.ERROR ) )

						cip.callui.TraceDefaults.traceInterface
								.error(getClass().getName(),
										"accessories.bluetooth.BtCalltoBtPairFailed",
										"BT UI:  BT MAN call to BtPair Failed!! ");

					pairResult = false;
					pairResultAvailable = true;
				}

			}
			else
			{
				if ( cip.callui.TraceDefaults.checkLevel(Level.ERROR ) )
					cip.callui.TraceDefaults.traceInterface
							.error(getClass().getName(),
									"accessories.bluetooth.BtCalltoBtunPairFailed",
									"BT UI:  BT MAN call to BtunPair Failed!! ");

				pairResult = false;
				pairResultAvailable = true;
			}

			return true;
		}
		else if (BtEventInfo.Type.BT_EVENT_SVC_LINK_CONNECT_IND == eventType)
		{
			int index;

			if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
			{
				cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
						.getName(),
						"processEvent BT_EVENT_SVC_LINK_CONNECT_IND",
						"currentCmd: " + currentCmd);
			}

			index = getDeviceIndex(event.devId);

			// On success the event's service link id is stored on the matching entry, if that
			// device is in the list.
			if (event.status == 0)
			{
				if (index == -1){
					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					cip.callui.TraceDefaults.traceInterface.debug(this
							.getClass().getName(), "?",
							"BT UI: Got Connect for Device not in List "

							+ event.devId);
					}
				else
				{
					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
						cip.callui.TraceDefaults.traceInterface.debug(this
								.getClass().getName(), "?",
								"BT UI:  Setting Connect_Sli_ID  ");
					(btDeviceList[index]).setServiceLinkId(event.slId);

					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					{
						String message = "btDeviceList[" + index
								+ "].setServiceLinkId:" + event.slId;
						cip.callui.TraceDefaults.traceInterface.debug(
								this.getClass().getName(),
								"processEvent BT_EVENT_SVC_LINK_CONNECT_IND",
								message);
					}
				}

				connectResult = true;
			}
			else
			{
				connectResult = false;
				// retry the connect once if enabled for this device
				if ( (index != -1) && btDeviceList[index].isRetryConnectEnabled() )
				{
					if ( cip.callui.TraceDefaults.checkLevel(Level.INFO ) )
						cip.callui.TraceDefaults.traceInterface.info(this
								.getClass().getName(), "?",
								"***Retry connect as first try failed...***");
					btDeviceList[index].disableRetryConnect();
					doConnect(getDeviceIndex(event.devId));
					// Returns before posting a result; the retried connect posts it.
					return false;
				}
			}

			if (index != -1)
				(btDeviceList[index]).disableRetryConnect();

			connectResultAvailable = true;
			resetPairConnSts();

			// Returns false so link connect events also reach the other handlers.
			return false;

		}

		else if (BtEventInfo.Type.BT_EVENT_SVC_LINK_DISCONNECT_IND == eventType)
		{

			if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
			{
				cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
						.getName(),
						"processEvent BT_EVENT_SVC_LINK_DISCONNECT_IND",
						"currentCmd: " + currentCmd);
			}

			int index;
			if (event.status == 0)
			{
				index = getDeviceIndex(event.devId);
				if (index == -1){
					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					cip.callui.TraceDefaults.traceInterface.debug(this
							.getClass().getName(), "?",
							"BT UI: Got Disconnect for Device not in List "

							+ event.devId);
					}

				disconnectResult = true;

				// disconnected as part of a connect: connect the paired device now
				if (currentState == 7)
				{
					// State 7 means doConnect started this disconnect; the state returns to 5 and
					// a link to pair_dev_id is created.
					currentState = 5;

					int result;
					// pair_dev_id must be in the list here, since its index is used directly to
					// read the cod.
					if (!(isHFUProfile((btDeviceList[getDeviceIndex(pair_dev_id)])
							.getCod()) || isComputer((btDeviceList[getDeviceIndex(pair_dev_id)])
							.getCod())))
						result = jniNativeBt.btCreateServiceLink(
								pair_dev_id,
								4382);
					else
						result = jniNativeBt
								.btCreateServiceLink(pair_dev_id,
										4383);

					// A negative result posts connect failure; otherwise the new id is stored on
					// the selectedEntry slot.
					if (result < 0)
					{
						if ( cip.callui.TraceDefaults.checkLevel(Level.ERROR ) )
							cip.callui.TraceDefaults.traceInterface.error(
									getClass().getName(),
									"accessories.bluetooth.BtCalltoBtConnectFailed",
									"BT UI:  BT MAN call to BtConnect Failed!! ");

						connectResult = false;
						connectResultAvailable = true;
					}
					else
					{
						(btDeviceList[selectedEntry]).setServiceLinkId(result);

						if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
						{
							String message = "btDeviceList[" + selectedEntry
									+ "].setServiceLinkId:" + result;
							cip.callui.TraceDefaults.traceInterface.debug(
									this.getClass().getName(), "processEvent",
									message);
						}
					}
				}

				if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
						.getName(), "?",
						"BT UI: Setting Status to blank ");

				// Clears the disconnected device's link id so getConnectedIndex stops reporting
				// it; this runs after any new link was made.
				if (index != -1)
				{
					(btDeviceList[index]).setServiceLinkId(0);

					if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					{
						String msg = "btDeviceList[" + index
								+ "].setServiceLinkId:0";
						cip.callui.TraceDefaults.traceInterface.debug(
								this.getClass().getName(),
								"processEvent BT_EVENT_SVC_LINK_DISCONNECT_IND",
								msg);
					}
				}

			}
			else
			{
				disconnectResult = false;
			}

			// Posted for both outcomes; the event still returns false and is forwarded.
			disconnectResultAvailable = true;
			return false;

		}

		else if (BtEventInfo.Type.BT_EVENT_CONFIRM_REQ == eventType)
		{
			// Only logged here. The request is answered in processGobalEvent, and this branch
			// falls through to return false.
			if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
			{
				String buf = "Comfirm Request received!! devId =" + event.devId;
				cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", buf);

			}
		}
		else if (BtEventInfo.Type.BT_EVENT_BTMAN_COMM_ERR == eventType)
		{
			if ( cip.callui.TraceDefaults.checkLevel(Level.ERROR ) )
				cip.callui.TraceDefaults.traceInterface.error(this.getClass()
						.getName(), "?", "BT MAN communication error Event");
			// Sleeps 3 s on the event thread, so no other event is handled during that time.
			try
			{
				Thread.sleep(3000);
			}
			catch (Exception e)
			{
				cip.callui.TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
						"Thread Sleep Exception");
			}
			return true;
		}

		return false;
	}

	public int GetPairErrReason()
	{
		return PairErrReason;
	}

	public int GetConnectErrReason()
	{
		return ConnectErrReason;
	}

	public int GetPINRequestCount()
	{
		return PINRequestCount;
	}

	public void SetPINRequestCount(int counter)
	{
		PINRequestCount = counter;
	}

	public boolean getNeedPIN()
	{
		return needPIN;
	}
	
	public void setNeedPIN(boolean aflag)
	{
		needPIN = aflag;
	}
	
	/**
	 * Handles events that are acted on whatever threadrun is. It returns true only for an answered
	 * PIN request or a confirm request with a non-zero device id.
	 */
	private boolean processGobalEvent(BtEventInfo event)
	{
		BtEventInfo.Type eventType;

		eventType = BtEventInfo.Type.get(event.eventType);

		if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
		{
			String buf = "BT UI: EventType - " + eventType + " status = "
					+ event.status + " devid= " + event.devId;
			cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
					.getName(), "processGobalEvent", buf);
		}

		if (BtEventInfo.Type.BT_EVENT_BT_START == eventType)
		{
			if ( cip.callui.TraceDefaults.checkLevel(Level.NOTICE ) )
				cip.callui.TraceDefaults.traceInterface.notice(getClass()
						.getName(), "START", " BT START");
			// On start, it sets and commits the headset profile property and resets BTDevData.
			// After a 200 ms pause it clears the on/off-in-progress and event-wait properties.
			BooleanProperty property = (BooleanProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.config.vendorconfig.profile.headset");
			if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
				cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
						.getName(), "processGobalEvent", "Headset profile");
			property.setValue(true);
			property.setPropertyChanged();
			property.commit();
			BTDevData.resetbtSubsysOpStatus();
			BTDevData.setbtOpDevId(0);

			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					cip.callui.TraceDefaults.traceInterface.debug(this
							.getClass().getName(), "processGobalEvent",
							"Thread exception during sleep to wait accessories update");
			}

			((BooleanProperty) SystemManager.getPropertyManager()
					.getProperty(
							"device.settings.accessories.bt.onoffinprogress"))
					.setValue(false);
			((BooleanProperty) SystemManager.getPropertyManager()
					.getProperty(
							"device.settings.accessories.bt.onoffinprogress"))
					.setPropertyChanged();
			((BooleanProperty) SystemManager.getPropertyManager()
					.getProperty("device.accessories.bt.eventwait")).setValue(false);
			((BooleanProperty) SystemManager.getPropertyManager()
					.getProperty("device.accessories.bt.eventwait"))
					.setPropertyChanged();
		}

		else if (BtEventInfo.Type.BT_EVENT_BT_STOP == eventType)
		{
			if ( cip.callui.TraceDefaults.checkLevel(Level.NOTICE ) )
				cip.callui.TraceDefaults.traceInterface.notice(getClass()
						.getName(), "STOP", " BT STOP");
			((BooleanProperty) SystemManager.getPropertyManager()
					.getProperty(
							"device.settings.accessories.bt.onoffinprogress"))
					.setValue(false);
			((BooleanProperty) SystemManager.getPropertyManager()
					.getProperty(
							"device.settings.accessories.bt.onoffinprogress"))
					.setPropertyChanged();
		}

		// Process BT_EVENT_CONFIRM_REQ
		else if (BtEventInfo.Type.BT_EVENT_CONFIRM_REQ == eventType)
		{
			if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
			{
				String buf = "Comfirm Request received!! devId ="
						+ event.devId;
				cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", buf);
			}
			// needPIN turns false and the property is set to the device id before the popup, so
			// readers see the pending request.
			needPIN = false; // simple pairing already in effect, pin request
								// never appeared
			((IntegerProperty) SystemManager.getPropertyManager()
						.getProperty(
									"device.accessories.bt.confirmreqinprogress"))
						.setValue(event.devId);
			passKey = event.passkey;
			setNeedConfirmReq(event.devId);

			if (IsNeedConfirmReq() != 0)
			{
				if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
				{
					String buf = "BT UI: EventType - " + eventType
							+ " status = " + event.status + " devid= "
							+ event.devId;
					cip.callui.TraceDefaults.traceInterface.debug(this.getClass()
							.getName(), "BT_EVENT_CONFIRM_REQ !!", buf);
				}
				Service mediaService = SystemManager
						.getService(IMediaManager.class);
				if (mediaService != null)
				{
					IMediaManager media = (IMediaManager) mediaService
							.getInterface(IMediaManager.class);

					try
					{
						// The popup shows the stored passkey and the event's device name; any
						// exception from it is swallowed.
						media
								.popupAlert(
										2,
										new Integer(IsNeedConfirmReq()),
										PhraseTags
												.getPhraseText(4511),
										PhraseTags.MAKE_SURE_CODE
												.toString(getPassKey(), event
														.name));
					}
					catch (Exception e)
					{
						// ignored
					}
				}
				// The local flag is cleared after the popup, while the confirm property keeps the
				// device id.
				setNeedConfirmReq(0);
				return true;
			}
		}

		// Process BT_EVENT_PIN_CODE_REQ
		else if (BtEventInfo.Type.BT_EVENT_PIN_CODE_REQ == eventType)
		{
			// PIN requests are answered only once pairing has begun; earlier ones are logged and
			// still consumed.
			if (currentState >= 3)
			{
				// reply with the pin given for the current pairing
				PINRequestCount++;
				jniNativeBt.btPinCodeReqReply(pair_dev_id, pin, pin_length);
			}
			else
			{

				if ( cip.callui.TraceDefaults.checkLevel(Level.DEBUG ) )
					cip.callui.TraceDefaults.traceInterface.debug(this
							.getClass().getName(), "?",
							"Not in Pairing State - ignore pin request");

			}

			return true;
		}

		// Process BT_EVENT_PBAP
		else if (BtEventInfo.Type.BT_EVENT_PBAP == eventType)
		{
			// Only a device id of -1 sets PBAPSyncing and updates the header state; other PBAP
			// events pass through.
			if (event.devId == -1)
			{
				BtPBAPListProperty.PBAPSyncing = 1;
				EmbraceCcAdapter.getInstance().setHeaderMobileState(2,false);
			}
		}

		// Reached for BT_START, BT_STOP, PBAP and a confirm request with device id 0, so
		// processEvent and forwarding still see them.
		return false;
	}

	/**
	 * Clears only a CMD_PAIR_CONN command to CMD_IDLE; any other command is left unchanged.
	 */
	public void resetPairConnSts()
	{
		if (getCurrentCmd() == CMD_PAIR_CONN)
		{
			setCurrentCmd(CMD_IDLE);
		}

	}

}
