/*
 * Builds the device-status menu and rebuilds it when the WLAN menu setting or the video-enable
 * property changes. initialize sets the title, subscribes a timer listener and a property listener
 * through the application proxy, and records the current video and WLAN flags. It then fills the
 * menu with either the mobile items or the desk-layout items. The timer polls the WLAN setting and
 * the property listener reacts to the video property; both clear the list and rerun the same
 * layout-specific builder. createChildModel maps a selected item's id to a child model with its
 * view, and dispose releases both subscriptions.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.LogListMobileFullDisplay;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.vpn.Vpn;

public class StatusModel extends SLMenuModel implements IPropertyListener {

	/* page ID used for extracting strings */
	static final String pageId = "DeviceStatus"; //$NON-NLS-1$
	/**
	 * Holds the WLAN item after a desk-layout build. It is reassigned on each rebuild while
	 * hadWlan is true; otherwise it keeps its earlier value.
	 */
	private ListItemModel wlanstatisticsItem = null;
	private Timer theTimer;
	private static final String timerName = "StatusModel"; //$NON-NLS-1$
	private ITimerListener.Proxy timerProxy;
	private IPropertyListener.Proxy propertyProxy;
	private BooleanProperty videoCapabilityProperty;
	/**
	 * Holds the last seen values. createMenuItems reads them to decide which items to include, so
	 * they must be set before any builder runs.
	 */
	private boolean hadVideo;
	private boolean hadWlan;
	/**
	 * Each tick rebuilds the menu only when the timer is still running and the WLAN setting
	 * differs from hadWlan. The && keeps hasWlanChanged, which updates hadWlan, from being called
	 * once the timer has stopped.
	 */
	private ITimerListener theTimerListener = new ITimerListener() {
		public void timerFired(Timer timer) {
			if (theTimer.getIsRunning() && hasWlanChanged()) {
				removeAllElements();
				if (DeviceOtherCapabilities.isMobileDevice()) {
					createMobileMenuItems();
				} else {
					createMenuItems();
				}
			}
		}

		public void timerCanceled(Timer timer) {
		}
	};

	public StatusModel() {
		super(StatusModel.pageId);
	}

	/**
	 * @param pageId
	 *            the page ID
	 */
	public StatusModel(String pageId) {
		super(pageId);
	}

	@Override
	protected void initialize() {
		this.setTitle(PhraseTags.getPhraseText(8084));
		/*
		 * Subscribe to the timer service so I can periodically check for Wlan
		 * settings changes
		 */
		this.timerProxy = ((ITimerListener.Proxy) this.getApplicationProxy()
				.subscribe(ITimerListener.FAMILY,
						new ITimerListener.Dispatcher(this.theTimerListener)));
		// The timer starts with an interval of 2000; resumeMe and activated later set it to 1000.
		this.theTimer = new Timer(this.timerProxy, 2000, StatusModel.timerName);
		// subscribe to property changes
		this.propertyProxy = (IPropertyListener.Proxy) this
				.getApplicationProxy()
				.getQueueManager()
				.createProxy(new IPropertyListener.Dispatcher(this),
						IPropertyListener.FAMILY);

		// The cast requires this named property to be a BooleanProperty. The listener is
		// registered through the queue-manager proxy created above, so propertyChanged arrives
		// through that proxy.
		this.videoCapabilityProperty = (BooleanProperty) Property
				.getProperty("device.settings.config.vendorconfig.videoenable");
		this.videoCapabilityProperty.addListener(this.propertyProxy);

		this.setDynamicFeatures(this.getFeatures());
		// Video items appear only when the device supports native video and the property is true.
		this.hadVideo = (DeviceOtherCapabilities.supportsNativeVideo() && this.videoCapabilityProperty
				.getValue());
		this.hadWlan = SettingsMediator.enableWiFiMenuItem();
		// The list is cleared before the layout-specific builder adds items, which is the same
		// clear-then-build order the timer and property handlers use.
		this.removeAllElements();
		if (DeviceOtherCapabilities.isMobileDevice()){
			createMobileMenuItems();
		} else
		{
			createMenuItems();
		}
	}

	@Override
	protected void pauseMe() {
		// Stops polling while paused; resumeMe and activated set the interval again.
		this.theTimer.cancel();
	}

	@Override
	protected void resumeMe() {
		this.setDynamicFeatures(this.getFeatures());
		this.theTimer.setInterval(1000);
	}

	@Override
	protected void deactivated() {
		if (this.timerProxy != null) {
			// Only the timer subscription is dropped here; the property listener stays registered
			// until dispose.
			this.getApplicationProxy().unsubscribe(this.timerProxy);
		}
		super.deactivated();
	}

	@Override
	protected void activated(int lastPageId) {
		super.activated(lastPageId);
		this.setDynamicFeatures(this.getFeatures());
		this.theTimer.setInterval(1000);
	}

	/**
	 * Desk-layout builder. Items are numbered in the order they are added, so an item's index
	 * depends on which optional items are present. For example, with VPN configured, WLAN enabled,
	 * a touch layout and video, the order is NetworkStatistics 0, VpnStatisticsMenu 1,
	 * WlanStatistics 2, the type-30 entry 3, AudioCallStatistics 4 and VideoCallStatistics 5.
	 */
	protected void createMenuItems() {
		List theList = new DoublyLinkedList();
		int index = 0;
		theList.add(new ListItemModel(1,
				"NetworkStatistics", index++,
				PhraseTags.getPhraseText(382), "", null, true));
		if (Vpn.isVpnConfigured()) {
			theList.add(new ListItemModel(1,
					"VpnStatisticsMenu", index++,
					PhraseTags.getPhraseText(4277), "", null, true));			
		}
		if (hadWlan) {
			this.wlanstatisticsItem = new ListItemModel(
					1, "WlanStatistics",
					index++, PhraseTags.getPhraseText(3814),
					"", null, true);
			theList.add(this.wlanstatisticsItem);
		}
		// Touch layouts list audio and video call statistics directly, after a type-30 entry with
		// an empty id. Other layouts show a single CallStatisticsList item whose child is a menu.
		if (DeviceUI.isTouchUILayout()) {
			theList.add(new ListItemModel(30, "", index++,
					PhraseTags.getPhraseText(339), "", null, true));
			theList.add(new ListItemModel(1,
					"AudioCallStatistics", index++, PhraseTags
							.getPhraseText(3763), "", null, true));
			if (hadVideo) {
				theList.add(new ListItemModel(
						1,
						"VideoCallStatistics", index++, PhraseTags
								.getPhraseText(5072), "", null, true));
			}
		} else {
			theList
					.add(new ListItemModel(
							1,
							"CallStatisticsList", index++, PhraseTags
									.getPhraseText(339), "", null, true));
		}
		// The local list is handed over as an array, whereas the mobile builder appends to the
		// inherited theList.
		this.setMenuItems(theList.toArray());
	}
	
	/**
	 * Mobile builder: adds the same four entries on every call, with indices 0 to 3, and does not
	 * consult hadWlan or hadVideo.
	 */
	protected void createMobileMenuItems() {
		int index = 0;
		theList.addLast(new StandardItemModel.Builder().id("StatusMessages").index(index++)
				.label(PhraseTags.getPhraseText(375)).nextPage(true).rightStyle(6).build());
		
		theList.addLast(new StandardItemModel.Builder().id("WlanStatistics").index(index++)
				.label(PhraseTags.getPhraseText(3814)).nextPage(true).rightStyle(6).build());
		
		theList.addLast(new StandardItemModel.Builder().id("AudioCallStatistics").index(index++)
				.label(PhraseTags.getPhraseText(339)).nextPage(true).rightStyle(6).build());
		
		theList.addLast(new StandardItemModel.Builder().id("TraceSettings").index(index++)
				.label(PhraseTags.getPhraseText(8696)).nextPage(true).rightStyle(6).build());
	}

	/**
	 * Dispatches on the item id. Each branch creates the child model and attaches an
	 * SLComponentView whose display depends on the child type and, for WLAN and audio statistics,
	 * on whether the device is mobile. Any unmatched id, including the empty id of the type-30
	 * entry, returns null.
	 */
	protected SLComponentModel createChildModel(ListItemModel item) {
		System.out.println("====>> StatusModel.createChild for: " //$NON-NLS-1$
				+ item.getId());
		if ("WlanStatistics".equals(item.getId())) { //$NON-NLS-1$
			WlanStatisticsModel chain = new WlanStatisticsModel();
			chain.setView(new SLComponentView(chain, DeviceOtherCapabilities.isMobileDevice() ? 
					new LogListMobileFullDisplay("") : new LogListFullDisplay(""))); //$NON-NLS-1$
			return chain;
		} else if ("NetworkStatistics".equals(item.getId())) { //$NON-NLS-1$
			NetworkStatisticsModel chain = new NetworkStatisticsModel();
			chain.setView(new SLComponentView(chain, new LogListFullDisplay(""))); //$NON-NLS-1$
			return chain;
		} else if ("AudioCallStatistics".equals(item.getId())) { //$NON-NLS-1$
			CallStatisticsModel chain = new CallStatisticsModel(
					"AudioCallStatistics"); //$NON-NLS-1$
			// The audio and video call-statistics items share CallStatisticsModel and differ only
			// in their id and these two flags.
			chain.setAudio(true);
			chain.setVideo(false);
			chain.setView(new SLComponentView(chain, DeviceOtherCapabilities.isMobileDevice() ? 
					new LogListMobileFullDisplay("") : new LogListFullDisplay(""))); //$NON-NLS-1$
			return chain;
		} else if ("VideoCallStatistics".equals(item.getId())) { //$NON-NLS-1$
			CallStatisticsModel chain = new CallStatisticsModel(
					"VideoCallStatistics"); //$NON-NLS-1$
			chain.setAudio(false);
			chain.setVideo(true);
			chain.setView(new SLComponentView(chain, new LogListFullDisplay(""))); //$NON-NLS-1$
			return chain;
		} else if ("CallStatisticsList".equals(item.getId())) { //$NON-NLS-1$
			CallStatisticsListModel chain = new CallStatisticsListModel();
			chain.setView(new SLComponentView(chain, new SLMenuFullDisplay(""))); //$NON-NLS-1$
			return chain;
		} else if ("VpnStatisticsMenu".equals(item.getId())) {
			VpnStatisticsModel chain = new VpnStatisticsModel();
			chain.setView(new SLComponentView(chain, new SLMenuFullDisplay("")));
			return chain;			
		}
		else if ("StatusMessages".equals(item.getId())) { //$NON-NLS-1$
			StatusMessagesModel chain = new StatusMessagesModel();
			chain.setView(new SLComponentView(chain, new LogListFullDisplay(""))); //$NON-NLS-1$
			return chain;
		} else if ("TraceSettings".equals(item.getId())) { //$NON-NLS-1$
			TraceSettingsModel chain = new TraceSettingsModel();
			chain.setView(new SLComponentView(chain, new SLMenuFullDisplay(""))); //$NON-NLS-1$
			return chain;
		} else
			return null;
	}

	/**
	 * Mobile devices get a two-slot array holding only the BACK feature, with the second slot
	 * null; other devices use the shared select feature set.
	 */
	protected Feature[] getFeatures() {
		if (DeviceOtherCapabilities.isMobileDevice()){
			Feature[] backFeature = new Feature[2];
			backFeature[0] = Features.createApplicationFeature(Features.BACK);
			backFeature[1] = null;
			return backFeature;
		} else
		{
			return MenuFeatureSets.selectFeatureSet;
		}

	}

	/**
	 * Undoes initialize. It removes the property listener before removing its proxy from the queue
	 * manager, cancels and clears the timer, and drops the timer subscription before the
	 * superclass cleanup.
	 */
	protected void dispose() {
		// unsubscribe from property changes
		this.videoCapabilityProperty.removeListener(this.propertyProxy);
		this.getApplicationProxy().getQueueManager().removeProxy(
				this.propertyProxy);

		if (this.theTimer != null) {
			this.theTimer.cancel();
			this.theTimer = null;
		}
		this.getApplicationProxy().unsubscribe(this.timerProxy);
		super.dispose();
	}

	/**
	 * Compares the current WLAN setting with hadWlan and stores the new value, so each change is
	 * reported once. For example, if hadWlan is true and the setting reads false, the call returns
	 * true; the next call, still reading false, returns false.
	 */
	private boolean hasWlanChanged() {
		boolean hasWlan = SettingsMediator.enableWiFiMenuItem();
		boolean changed = hasWlan != this.hadWlan;
		this.hadWlan = hasWlan;
		return changed;
	}

	public void propertyAdded(Property p) {
	}

	public void propertyRemoved(Property p) {
	}

	/**
	 * Only the video-enable property triggers a rebuild. hadVideo is recomputed first because
	 * createMenuItems reads it.
	 */
	public void propertyChanged(Property p) {
		if (p.getName()
				.equals(
						"device.settings.config.vendorconfig.videoenable")) //$NON-NLS-1$
		{
			this.hadVideo = (DeviceOtherCapabilities.supportsNativeVideo() && ((BooleanProperty) p)
					.getValue());
			this.removeAllElements();
			if (DeviceOtherCapabilities.isMobileDevice()) {
				this.createMobileMenuItems();
			} else {
				this.createMenuItems();
			}
		}
	}
}
