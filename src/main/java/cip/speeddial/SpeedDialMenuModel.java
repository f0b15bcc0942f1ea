/*
 * Builds and drives the speed dial menu page, listing server speed dials, dynamic features whose
 * button stimulus id is 21, and local speed dials, sorted by position. buildMenu refills the
 * shared items list and idxMap from device properties, and both are later read by position or list
 * index when dialing, editing or updating a row. A resource pair, gainResources on activate and
 * releaseResources on dispose or busy call, subscribes a call agent listener and property
 * listeners that rebuild the menu, refresh the softkeys or close the page. Adding or editing local
 * entries opens child models, and their removal triggers a rebuild.
 */
package cip.speeddial;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.app.TouchFeature;
import cip.callagent.CallAgent;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.DynamicFeature;
import cip.callagent.DynamicFeatureProperty;
import cip.callagent.ICallAgent;
import cip.callagent.ICallAgentListener;
import cip.callagent.LineFeature;
import cip.callagent.LocalSpeedDialPFKProperty;
import cip.callagent.SpeedDialFeature;
import cip.callagent.SpeedDialProperty;
import cip.callui.CallUi;
import cip.callui.CallUiHelper;
import cip.callui.LineItemModel;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.SLTaskModel;
import cip.dir.DialReservationIF;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.userio.KeyAction;
import cip.userio.TouchEvent;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * <p>
 *
 * This class represents the speed dial menu.
 * </p>
 *
 */
public class SpeedDialMenuModel extends SLMenuModel implements DialReservationIF,
    IFeatureListener {
	/**
	 * ID of this page.
	 */
	public static final String pageId = "QuickSpeedDial";
	/**
	 * Sentinel returned by the instance lookups when no local speed dial slot can be added or
	 * edited.
	 */
	private static final int INVALID_INS = -1;
	private static final int TOAST_EDIT_RESTRICTION = 0;
	private static final int TOAST_ADD_RESTRICTION = 1;
	/**
	 * Looked up once in the constructor and stays null if the lookup throws, though dial rereads
	 * the same property itself.
	 */
	protected CallFeaturesProperty callFeaturesEnabled;
	private IntegerProperty activeFilterProperty;
	private SLTaskModel.ApplicationProxy appProxy = null;
	private ICallAgent callAgentCmdSink = null;
	private IPropertyListener propertyListener = null;
	private ICallAgentListener.Proxy callAgentProxy = null;

	/**
	 * One entry per listed feature, in the same order as the rows built from it, so a list index
	 * is also an index into this list.
	 */
	private ArrayList<MyData> items = new ArrayList<MyData>();

	private static final String editLocalSDFTEPageId = "QuickSD-GuideAlertModel-FTE";

	/**
	 * <This constructor creates the property listener, looks up the
	 * callfeaturesenabled and activefilter properties and obtains the call
	 * agent service>
	 * 
	 */
	public SpeedDialMenuModel() {
		super(pageId);
		setTransparent(true);
		// One listener serves several properties and branches on the property name, so it must be
		// registered for each of them in gainResources.
		propertyListener = new IPropertyListener() {
			public void propertyChanged(Property property) {
				String propertyName = property.getName();
				if (propertyName
				    .equals("device.callagent.callfeaturesenabled")) {
					setDynamicFeatures(getFeatures());
				} else if (propertyName.equals("device.sessionui.activefilter")) {
					// The page is removed only while it is open and its application holds focus,
					// and only when the newly active line is unavailable.
					if ((getApplicationProxy().isAppInFocus()) && opened) {
						if (!CallUiHelper
						    .isLineAvailable(getCurActiveFilter())) {
							removeMe();
						}
					}
				} else if (propertyName
				    .equals("device.sessionui.availablelines")) {
					// A change in available lines can change which instances pass the filters in
					// collectListData, so the whole list is rebuilt.
					buildMenu();
					notifyUpdateToView(9);
				}
			}

			public void propertyAdded(Property property) {
			}

			public void propertyRemoved(Property property) {
			}
		};

		try {
			callFeaturesEnabled = (CallFeaturesProperty) SystemManager
			    .getPropertyManager()
			    .getProperty("device.callagent.callfeaturesenabled");
			activeFilterProperty = (IntegerProperty) Property
			    .getProperty("device.sessionui.activefilter");
		} catch (PropertyException exp) {
			TraceDefaults.error(getClass().getName(), "SpeedDialMenuModel",
			    exp.toString());
		}
		callAgentCmdSink = (ICallAgent) SystemManager.getService(
		    ICallAgent.class).getInterface(ICallAgent.class);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cip.comp.SLMenuModel#initialize()
	 */
	protected void initialize() {
		// The title uses the current line label, so it reflects the active filter at initialize
		// time only.
		setTitle(PhraseTags.SPEED_DIAL_WITH_LINE
		    .toString(getCurLineLabel()));
		setLabel(PhraseTags.getPhraseText(8278));

		buildMenu();
		// Must run after buildMenu, because getFeatures picks its softkey from whether items is
		// empty.
		setDynamicFeatures(getFeatures());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cip.comp.SLComponentModel#activated(int)
	 */
	protected void activated(int aFlags) {
		super.activated(aFlags);
		// The guide alert opens only when the guide flag is still set and at least one local speed
		// dial property exists; a lookup failure silently skips it.
		if (PropertyHelper
		    .getBooleanPropertyValue("device.speeddial.fte.enable")) {
			try {
				if (SystemManager
				    .getPropertyManager()
				    .getProperties(
				        "device.callagent.localspeeddialpfk.*")
				    .hasMoreElements()) {
					openFTE();
				}
			} catch (PropertyException e) {
			}
		}
	}

	/**
	 * <This private method will return the current active filter>
	 * 
	 */
	private int getCurActiveFilter() {
		int activeFilter = CallUi.getCallUIModel().getActiveFilter();
		if (activeFilter == 0) {
			activeFilter = 1;
		}

		return activeFilter;
	}

	/**
	 * <This private method will return the label of current line>
	 * 
	 */
	private String getCurLineLabel() {
		LineItemModel curLineItem = CallUi.getCallUIModel().getLine(
		    getCurActiveFilter());
		if (curLineItem == null) {
			TraceDefaults.traceInterface.warn(this.getClass().getName(), "?",
			    "current line item is null");
			return "";
		}
		LineFeature lineFeature = (LineFeature) curLineItem.getFeature();

		String lineLabel = lineFeature.getLabel();
		// Falls back to the directory number when the label is null or empty, and returns an empty
		// string when no line item exists.
		if (lineLabel == null || lineLabel.length() == 0) {
			lineLabel = lineFeature.getDn();
		}

		return lineLabel;
	}

	/**
	 * <This method will collect the speeddial features, speeddial dynamic
	 * features and local speeddials into items, sorted by position>
	 * 
	 */
	private boolean collectListData() {
		boolean supportKEM = DeviceOtherCapabilities.supportKEM();
		int availableLines = DeviceLines.getAvailableLines();
		try {
			Enumeration<?> en = SystemManager.getPropertyManager()
			    .getProperties("device.callagent.speeddials.*");
			while (en.hasMoreElements()) {
				SpeedDialProperty prop = (SpeedDialProperty) en.nextElement();
				// Reduces to skipping speed dials whose instance exceeds the available lines, and
				// only when KEM is supported; without KEM every speed dial is kept.
				if (supportKEM
				    && (!supportKEM || prop.getInstance() > availableLines)) {
					continue;
				}
				items.add(new MyData(prop.getSpeedDialFeature()));
			}
		} catch (PropertyException e) {
		}
		try {
			Enumeration<?> en = SystemManager.getPropertyManager()
			    .getProperties("device.callagent.dynamicfeatures.*");
			while (en.hasMoreElements()) {
				DynamicFeatureProperty prop = (DynamicFeatureProperty) en
				    .nextElement();
				if (prop.getDynamicFeature().getButtonStimulusId() != 21) {
					continue;
				}
				// Same instance rule as for speed dials: filtered by available lines only when KEM
				// is supported.
				if (!supportKEM
				    || (supportKEM && prop.getDynamicFeature().getInstance() <= availableLines)) {
					items.add(new MyData(prop.getDynamicFeature()));
				}
			}
		} catch (PropertyException e) {
		}

		try {
			Enumeration<?> en = SystemManager.getPropertyManager()
						    .getProperties("device.callagent.localspeeddialpfk.*");
			IFeatureListener.Proxy fp = CallAgent.getInstance().getFeatureProxy();
			while (en.hasMoreElements()) {
				LocalSpeedDialPFKProperty prop = (LocalSpeedDialPFKProperty) en.nextElement();
				// Local entries are filtered by available lines whether or not KEM is supported.
				if (prop.getInstance() > availableLines) {
					continue;
				}

				// Hooks each local speed dial feature to the call agent's feature proxy before it
				// is listed.
				prop.getSpeedDialFeature().setListener(fp);
				items.add(new MyData(prop.getSpeedDialFeature(), true));
			}
		} catch (PropertyException pe) {
		}

		// Collections.sort is stable, so entries with equal positions keep collection order: speed
		// dials, then dynamic features, then local entries.
		Collections.sort(items, new SpeedDialPropertyComparator());

		return (items.size() > 0) ? true : false;
	}

	/**
	 * This method will build speeddial menu tree according to the information
	 * in arraylist: items.
	 */
	private void buildMenu() {
		// Clearing first is required because collectListData appends to items; without it each
		// rebuild would duplicate every entry.
		items.clear();
		idxMap.clear();
		removeAllElements();
		collectListData();

		List list = new DoublyLinkedList();
		int cnt = 0;
		SpeedDialItemModel item = null;
		for (int i = 0; i < items.size(); i++) {
			Feature feature = items.get(i).feature;
			// The row index equals the items index, which getLocalSDInstance and dial rely on.
			cnt = i;
			int position = items.get(i).position;

			int inputType = 0;
			int buttonStimulusId = 0;
			int dynamicFeatureState = 0;
			String destinationAddress = "";

			if (feature instanceof SpeedDialFeature) {
				inputType = 2;
				buttonStimulusId = 2;
				destinationAddress = ((SpeedDialFeature) feature)
				    .getDestinationAddress();
			} else if (feature instanceof DynamicFeature) {
				inputType = 3;
				buttonStimulusId = 21;
				dynamicFeatureState = ((DynamicFeature) feature).getState();
			}

			item = new SpeedDialItemModel(cnt, inputType, feature.getLabel(),
			    destinationAddress, buttonStimulusId, feature);
			item.setDynamicFeatureState(dynamicFeatureState);
			list.add(item);
			// Maps position to row index; if two entries share a position, the later row wins.
			idxMap.put(position, cnt);
		}

		// Replaces the whole list, leaving items, idxMap and the rows consistent until the next
		// rebuild.
		setList(list, false);
	}

	protected void dispose() {
		releaseResources();
		items.clear();
		idxMap.clear();
		super.dispose();
	}

	protected void activate() {
		gainResources();
		super.activate();
	}

	protected void invokeTouchFeature(TouchFeature tf, int aFlags) {
		boolean handledByMe = false;
		TouchEvent event = tf.getTouchEvent();
		// Only a DOWN press on widget type 0 of target 1 is taken here; it selects the row and
		// tries to edit it, and every other event goes to the superclass.
		if (event.getTarget() == 1) {
			switch (event.getWidgetType()) {
			case 0:
				if (event.getKeyAction() == KeyAction.DOWN) {
					int index = event.getIndex();
					setSelectedIndex(index);
					editLocalSpeedDial(index);
					handledByMe = true;
				}
				break;
			default:
				break;
			}
		}

		if (!handledByMe) {
			super.invokeTouchFeature(tf, aFlags);
		}
	}

	public void performDefaultAction() {
		dial();
	}

	protected boolean canInvokeBySelect(ListItemModel item) {
		return true;
	}

	protected Feature[] getFeatures() {
		Feature[] feats = new Feature[1];
		feats[0] = Features
		    .createApplicationFeature((items.isEmpty()) ? Features.SPEEDDIAL_ADD
		        : Features.ADD);
		return feats;
	}

	public void featureInvoked(Feature feature, int flags) {
		if( ((feature.getData() == Features.SPEEDDIAL_ADD) 
		  || (feature.getData() == Features.ADD))) {
			addLocalSpeedDial();
		} else {
			// Features other than the two add softkeys are passed on through deferFeature.
			deferFeature(feature, flags);
		}
	}

	protected SLComponentModel createChildModel(ListItemModel item) {
		return null;
	}

	public void childRemoved(String name) {
		super.childRemoved(name);
		// Only the named children change speed dial data, so only their removal rebuilds the list,
		// redraws and refreshes the softkeys.
		if (name.equals("SpeedDialMenu") || name.equals("EditSpeedDial")) {
			buildMenu();
			notifyUpdateToView(9);
			setDynamicFeatures(getFeatures());
		}
	}

	private void editLocalSpeedDial(int index) {
		int instance = getLocalSDInstance(index);

		// Non-local rows and indexes past the end yield INVALID_INS and show the edit restriction
		// toast instead of opening an editor.
		if (instance == INVALID_INS) {
			showToast(TOAST_EDIT_RESTRICTION);
		} else {
			openSpeedDialChild(new SpeedDialItemMenuModel(instance, true));
		}
	}

	private void addLocalSpeedDial() {
		int instance = getNewLocalSDInstance();

		if (instance == INVALID_INS) {
			showToast(TOAST_ADD_RESTRICTION);
		} else {
			openSpeedDialChild(new SpeedDialItemEditModel(instance, true));
		}
	}

	private void openSpeedDialChild(SLMenuModel smodel) {
		SpeedDialMenuFullDisplay fullView = new SpeedDialMenuFullDisplay("");
		// The view binds itself to the model; the model is then added as a child before being
		// opened by name, which needs it registered.
		new SLComponentView(smodel, fullView);
		addChild(smodel);
		openChild(smodel.getName());
	}

	/**
	 * Return the last continuous instance number in the instance number array.
	 * 
	 * @param AvailableList sorted instance numbers
	 */
	public static int getLastContinuousInstance(java.util.List<Integer> AvailableList) {
		// Walks the sorted list while each value is one more than the previous and returns the
		// last value of that first run. For [1, 2, 3, 5] it returns 3; for an empty list it
		// returns INVALID_INS.
		int ret = INVALID_INS;
		for (int i = 0; i < AvailableList.size(); i++) {
			if (i == 0) {
				ret = AvailableList.get(i);
			} else if (AvailableList.get(i) == (ret + 1)) {
				ret = AvailableList.get(i);
			} else {
				return ret;
			}
		}

		return ret;
	}

	private int getNewLocalSDInstance() {

		int available_lines = DeviceLines.getAvailableLines();
		Map lines = CallUi.getCallUIModel().getLinesMap();
		int lines_size = 0;

		lines_size = lines.size();

		// Adding is refused when there are no lines or when the lines map already holds as many
		// entries as there are available lines.
		if (lines_size <= 0) {
			return INVALID_INS;
		} else if (lines_size == available_lines) {
			return INVALID_INS;
		} else {
			ArrayList<Integer> instanceList = new ArrayList<Integer>(lines.keySet());
			Collections.sort(instanceList);
			int maxInstance = Collections.max(instanceList);
			// For keys {1, 2} and 5 available lines, max 2 is below 5, so 3 is returned. For keys
			// {1, 2, 4} and 4 available lines, max 4 is not below 4, so the first gap after the
			// run 1..2 gives 3.
			if (maxInstance < available_lines) {
				return (maxInstance + 1);
			} else {
				return (getLastContinuousInstance(instanceList) + 1);
			}
		}
	}

	private int getLocalSDInstance(int index) {
		int instance = INVALID_INS;

		if (index >= items.size()) {
			return instance;
		}

		MyData item = items.get(index);
		// Only entries marked local and holding a SpeedDialFeature have an editable instance.
		if (item != null && item.feature instanceof SpeedDialFeature
		    && item.local) {
			instance = ((SpeedDialFeature) item.feature).getInstance();
		}

		return instance;
	}

	private void showToast(int toastType) {
		INotifier notifier = (INotifier) SystemManager.getService(
		    INotifier.class).getInterface(INotifier.class);

		String text = "";
		// Unknown toast types return without showing anything.
		if (toastType == TOAST_EDIT_RESTRICTION) {
			text = PhraseTags
			    .getPhraseText(8670);
		} else if (toastType == TOAST_ADD_RESTRICTION) {
			text = PhraseTags.getPhraseText(8671);
		} else {
			return;
		}
		notifier.startToastNotification(new SLNotification(
		    1, 3000, text, "", 2,
		    3));
	}

	public void dial() {
		// Reads the property fresh each time, so dialing stops when call features are disabled
		// even if the cached field is stale or null.
		if (!((CallFeaturesProperty) SystemManager.getPropertyManager()
		    .getProperty("device.callagent.callfeaturesenabled")).getValue()) {
			return;
		}

		int selectedIndex = getSelectedIndex();
		// Rows with an out-of-range selection or an empty destination are not dialed; the app
		// closes only after a feature was actually invoked.
		if (existsValidSpeedDialNumber(selectedIndex)) {
			Feature feature = items.get(selectedIndex).feature;
			CallUi.getCallUIModel().getLineListModel()
			    .featureInvoked(feature, 0);
			getApplicationProxy().requestCloseApp(
			    IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		}
	}

	private boolean existsValidSpeedDialNumber(int index) {
		if (index >= 0 && index < items.size() && items.get(index) != null
		    && items.get(index).dnValid) {
			return true;
		}
		return false;
	}

	private void gainResources() {
		appProxy = getApplicationProxy();

		// The proxy is kept so releaseResources can unsubscribe it from both the call agent and
		// the application proxy.
		callAgentProxy = (ICallAgentListener.Proxy) appProxy.subscribe(
		    ICallAgentListener.FAMILY, new ICallAgentListener.Dispatcher(
		        new SpdDialAgentListener()));
		callAgentCmdSink.subscribe(callAgentProxy);

		callFeaturesEnabled.addListener(propertyListener);
		activeFilterProperty.addListener(propertyListener);
		// The available-lines listener is added only with KEM support, and releaseResources checks
		// the same condition so the pair stays balanced.
		if (DeviceOtherCapabilities.supportKEM()) {
			SystemManager.getPropertyManager().addListener(propertyListener,
			    "device.sessionui.availablelines");
		}
	}

	private void releaseResources() {

		callAgentCmdSink.unsubscribe(callAgentProxy);
		appProxy.unsubscribe(callAgentProxy);

		callFeaturesEnabled.removeListener(propertyListener);

		activeFilterProperty.removeListener(propertyListener);
		if (DeviceOtherCapabilities.supportKEM()) {
			SystemManager.getPropertyManager().removeListener(
			    propertyListener, "device.sessionui.availablelines");
		}
	}

	public InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
		return getApplicationProxy().subscribe(family, sink);
	}

	public void unsubscribe(InterfaceProxy proxy) {
		getApplicationProxy().unsubscribe(proxy);
	}

	public void callBusy() {
		// Resources are released here before removal, in addition to the release done by dispose.
		releaseResources();
		removeMe();
	}

	public void callComplete() {
		getApplicationProxy().requestCloseApp(
		    IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	}

	public void callError() {
		// On a dial error the app gives up focus and this page removes itself, while callComplete
		// closes the whole app instead.
		getApplicationProxy().requestLoseAppFocus(
		    IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE);
		removeMe();
	}

	public void emptyStrDialed() {
	}

	protected class SpdDialAgentListener implements ICallAgentListener {
		public void setDynamicFeature(Feature feature) {
			Feature f;
			for (int i = 0; i < items.size(); i++) {
				f = items.get(i).feature;
				// Matches by position rather than identity, updates only the first matching
				// dynamic row's state and redraws that row through idxMap.
				if ((f instanceof DynamicFeature)
				    && (((DynamicFeature) f).getPosition() == ((DynamicFeature) feature)
				        .getPosition())) {
					int idx = idxMap.get(((DynamicFeature) f)
					    .getPosition());
					((SpeedDialItemModel) getListItem(idx))
					    .setDynamicFeatureState(((DynamicFeature) feature)
					        .getState());
					updateListItem(idx);
					break;
				}
			}
		}
	}

	private class SpeedDialPropertyComparator implements
	    java.util.Comparator {
		/**
		 * Orders entries by ascending position, returning 0 for equal positions so the stable sort
		 * keeps their collection order.
		 */
		public int compare(Object arg0, Object arg1) {
			MyData softkey1 = (MyData) arg0;
			MyData softkey2 = (MyData) arg1;
			if (softkey1.position > softkey2.position) {
				return 1;
			} else if (softkey1.position == softkey2.position) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Exposes the guide alert's page id so other code can refer to the same child.
	 */
	public static String getFTEPageId() {
		return editLocalSDFTEPageId;
	}

	/**
	 * This method opens a guide alert for local speed dial; confirming it
	 * turns the guide off.
	 */
	protected void openFTE() {
		String title = PhraseTags.getPhraseText(8672);
		String message = PhraseTags.getPhraseText(8673);
		SLAlertModel fteModel = new SLAlertModel(editLocalSDFTEPageId) {
			protected Feature[] getFeatures() {
				Feature[] feats = new Feature[1];
				feats[0] = Features.createApplicationFeature(Features.GOT_IT);
				// Gives the single GOT_IT softkey mode 0.
				feats[0].setMode(0);
				return feats;
			}

			protected void featureInvoked(Feature feature, int flags) {
				if (feature.getData().equals(Features.GOT_IT)) {
					// Committing the flag false means activated will not open the guide again; the
					// alert then removes itself.
					PropertyHelper.commitBooleanProperty(
					    "device.speeddial.fte.enable", false);
					removeMe();
				}
			}
		};
		fteModel.setTitle(title);
		fteModel.setFullscreen(false);
		// Sets the guide message as the prompt with the value 25 passed alongside it.
		fteModel.setPrompt(message, 25);
		SLFullDisplay fullView = new SLFullDisplay("");
		new SLComponentView(fteModel, fullView);
		addChild(fteModel);
		openChild(fteModel.getName());
	}

	/**
	 * Filled by buildMenu and read by SpdDialAgentListener to find the row of a dynamic feature by
	 * its position.
	 */
	HashMap<Integer, Integer> idxMap = new HashMap<Integer, Integer>();

	private static final class MyData {
		/**
		 * Defaults to true so that entries other than speed dial features stay dialable.
		 */
		boolean dnValid = true;
		boolean local = false;
		int position;
		Feature feature;

		MyData(Feature f, boolean local) {
			this(f);
			// Delegates to the one-argument constructor first, so position and dnValid are set
			// before the local flag.
			this.local = local;
		}

		MyData(Feature f) {
			if (f instanceof SpeedDialFeature) {
				dnValid = !((SpeedDialFeature) f)
				    .getDestinationAddress().isEmpty();
				// Features that are neither speed dial nor dynamic keep position 0 and sort ahead
				// of positive positions.
				position = ((SpeedDialFeature) f).getPosition();
			} else if (f instanceof DynamicFeature) {
				position = ((DynamicFeature) f).getPosition();
			}
			feature = f;
		}
	}
}
