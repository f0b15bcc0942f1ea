/*
 * Offers a single shared wrapper around whichever discovery list model was passed in most
 * recently, forwarding calls to that model and to its Bluetooth event manager. Almost every
 * forwarded call first checks that the model and its event manager are present and otherwise
 * returns a fixed default (null, 0, "", false, or true for isStopdiscovery) or does nothing.
 * discoverDevices reaches the private discovery routine of BtDiscoverModel through reflection.
 * startDiscovery and cancelDiscovery call the native layer directly without any model.
 */
package cip.accessories.bluetooth;

import cip.logger.Level;

import java.lang.reflect.Method;

public class BtDiscoverModelProxy {

	/**
	 * Replaced on every getInstance(model) call, so all holders of the singleton see the latest
	 * model.
	 */
	private BtDiscoverListModel model; // Proxy reference to real model
	private static BtDiscoverModelProxy instance;

	// Private constructor for singleton pattern
	private BtDiscoverModelProxy(BtDiscoverListModel model) {
		this.model = model;
	}

	// Singleton accessor
	public static synchronized BtDiscoverModelProxy getInstance(
			BtDiscoverListModel model) {
		// Only the first call constructs the instance; later calls keep it and just swap the
		// wrapped model.
		if (instance == null) {
			instance = new BtDiscoverModelProxy(model);
		} else {
			instance.model = model; // Replace the wrapped model
		}
		return instance;
	}

	// Returns the current instance, possibly null
	public static BtDiscoverModelProxy getInstance() {
		// Returns null until one of the other accessors has created the instance.
		return instance;
	}

	// Creates a new list model and wraps it in the proxy
	public static BtDiscoverModelProxy createModel(String id) {
		// The created model is a plain BtDiscoverListModel and becomes the wrapped model even if
		// an instance already existed.
		BtDiscoverListModel model = new BtDiscoverListModel(id);
		return getInstance(model);
	}

	public BtDiscoverListModel getModel() {
		return model;
	}

	public BtUiEventManager getBtEvent() {
		if (model != null) {
			return model.getBtevent();
		}
		return null;
	}

	public void setBtEvent(BtUiEventManager btevent) {
		if (model != null) {
			model.setBtevent(btevent);
		}
	}

	// Invokes the private discoverDevices of BtDiscoverModel
	public void discoverDevices() {
		if (model != null) {
			try {
				// Use reflection to access the private method
				Method method = BtDiscoverModel.class
						.getDeclaredMethod("discoverDevices");
				method.setAccessible(true);
				method.invoke(model);

				if (cip.accessories.TraceDefaults.checkLevel(Level.DEBUG)) {
					cip.accessories.TraceDefaults.traceInterface.debug(
							getClass().getName(), "?",
							"discoverDevices called via proxy");
				}
			} catch (Exception e) {
				if (cip.accessories.TraceDefaults.checkLevel(Level.ERROR)) {
					cip.accessories.TraceDefaults.traceInterface.error(
							getClass().getName(),
							"ProxyMethodInvocationFailed",
							"Failed to invoke discoverDevices: "
									+ e.getMessage());
				}
			}
		}
	}

	public int startDiscovery(int timeout, boolean autoPair) {
		// Returns the native status code unchanged; the discovery screen treats non-zero as
		// failure.
		return jniNativeBt.btDiscoverDevices(timeout, autoPair);
	}

	public int cancelDiscovery() {
		return jniNativeBt.btCancelDiscovery();
	}

	// Public method from BtUiEventManager
	public BtDeviceInfo getDeviceInfo(int index) {
		if (model != null && model.getBtevent() != null) {
			return model.getBtevent().getDeviceInfo(index);
		}
		return null;
	}

	public int getDeviceCount() {
		if (model != null && model.getBtevent() != null) {
			return model.getBtevent().getDeviceCnt();
		}
		return 0;
	}

	public void clearDeviceList() {
		if (model != null && model.getBtevent() != null) {
			model.getBtevent().clearDiscoverList();
		}
	}

	// Public method from BtDiscoverListModel
	public String btAddrToMac(byte[] btAddr) {
		// Returns "" whenever no event manager is attached, even though the conversion itself is
		// done by the model.
		if (model != null && model.getBtevent() != null) {
			return model.btAddrToMac(btAddr);
		}
		return "";
	}

	public boolean isPairResultAvailable() {
		if (model != null && model.getBtevent() != null) {
			return model.getBtevent().IsPairResultAvailable();
		}
		return false;
	}

	public boolean getPairResult() {
		if (model != null && model.getBtevent() != null) {
			return model.getBtevent().getPairResult();
		}
		return false;
	}

	public boolean isConnectResultAvailable() {
		if (model != null && model.getBtevent() != null) {
			return model.getBtevent().IsConnectResultAvailable();
		}
		return false;
	}

	public boolean getConnectResult() {
		if (model != null && model.getBtevent() != null) {
			return model.getBtevent().getConnectResult();
		}
		return false;
	}

	public void doConnect(int index) {
		if (model != null && model.getBtevent() != null) {
			model.getBtevent().doConnect(index);
		}
	}

	public void setDeviceStatus(int index, String status) {
		if (model != null && model.getBtevent() != null) {
			model.getBtevent().setDeviceStatus(index, status);
		}
	}

	public String getDeviceStatus(int index) {
		if (model != null && model.getBtevent() != null) {
			return model.getBtevent().getDeviceStatus(index);
		}
		return "";
	}

	public String getDeviceName(int index) {
		if (model != null && model.getBtevent() != null) {
			return model.getBtevent().getDeviceName(index);
		}
		return "";
	}

	/**
	 * Does nothing if the model or its event manager is missing.
	 */
	public void tryPairAndConnect(int index) {
		if (model != null && model.getBtevent() != null) {
			model.tryPairAndConnect(index);
		}
	}

	public boolean isStopdiscovery() {
		if (model != null && model.getBtevent() != null) {
			return model.isStopdiscovery();
		}
		// With no model or event manager, discovery is reported as stopped.
		return true;
	}

	public void setStopdiscovery(boolean stopdiscovery) {
		// Like the other setters, this is silently ignored without a model and event manager.
		if (model != null && model.getBtevent() != null) {
			model.setStopdiscovery(stopdiscovery);
		}
	}

}
