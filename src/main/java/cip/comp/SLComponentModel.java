package cip.comp;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.actionbutton.ActionButton;
import cip.app.AppSoftkeyFeature;
import cip.app.Feature;
import cip.app.GestureFeature;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.app.KateInputFeature;
import cip.app.KeypadFeature;
import cip.app.KeypadKey;
import cip.app.ModeInfoIF;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.app.Status;
import cip.app.TextInputFeature;
import cip.app.TouchFeature;
import cip.app.VoiceFeedbackConnector;
import cip.callhist.CallHistoryItemModel;
import cip.callui.CallDetailItemModel;
import cip.callui.CallUi;
import cip.callui.LineListMenuModel;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.ListValue;
import cip.util.TimeFormat;
import cip.video.CameraControl;
import cip.video.VideoPreviewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.freedesktop.dbus.UInt64;

/**
 * Base class for Model Objects (SLControl) in SAL applications
 *
 */
public abstract class SLComponentModel implements SLControllerIF, InputWatcher{
	/**
	 * Field ids passed to notifyUpdateToView to repaint one part of the page. There is no field
	 * 10.
	 */
	public static final int FIELD_LABEL = 1;
	public static final int FIELD_TITLE = 2;
	public static final int FIELD_SUB_TITLE = 3;
	public static final int FIELD_PROMPT = 4;
	public static final int FIELD_INPUT_TEXT = 5;
	public static final int FIELD_STATE = 6;
	public static final int FIELD_SELECTED_INDEX = 7;
	public static final int FIELD_LIST = 8;
	public static final int FIELD_REPLACE_LIST = 9;
	public static final int FIELD_SOFTKEY = 11;
	public static final int FIELD_CORNER_KEY = 12;
	public static final int FIELD_PAGE_INFO = 13;
	public static final int FIELD_DURATION = 14;
	public static final int FIELD_LISTITEM_SOFTKEY = 15;
	public static final int FIELD_ERROR_HINT = 16;
	public static final int FIELD_DYNAMIC_LABEL = 17;
	public static final int FIELD_IGNORED_SESSIONS = 18;
	public static final int FIELD_ALERTING_INDEX = 19;
	public static final int FIELD_DATA_TYPE = 20;
	public static final int FIELD_PAGE_CUSTOMIZED_INFO = 21;
	public static final int FIELD_PAGE_TABS = 22;
	public static final int FIELD_REMOVE_ITEMS = 23;
	public static final int FIELD_PAGE_TABS_SELECTED_INDEX = 24;
	/**
	 * total number of PUPLIC FIELDs in the model.
	 */
	public static final int MAX_FIELD = 25;
	
	private static final int ALL_FEATURES_DISABLED = 0;
	/**
	 * ~0 has every bit set, giving -1.
	 */
	private static final int ALL_FEATURES_ENABLED = ~ 0;
	
	// option button feature
	protected Feature[] dynamicFeatureSet = new Feature[0];
	/**
	 * Copies of the set last accepted by setDynamicFeatures, used by isSameSkSet for comparison.
	 */
	protected Feature[] copyDynamicFeatureSet = new Feature[0];				

	protected Status theStatus;

	/** Name of the component */
	private String name = null;
	
	private IFeatureListener featureListener;	

	/** FLag indicating if component is in the current window hierachy */
	protected boolean highlited = false;
	
	protected boolean opened = false;

	/** Name of the highlited component */
	protected String highlitedName = null;

	/** Flag set when the control has been initialized */
	private boolean isInitialized = false;
	
	/** Flag set when the input watcher is in edit mode  **/
	public boolean isInputEditingBeforePause = false;
	
	
	protected boolean allowListItemGrabFocus = true;

	/** Handle of the last voice feedback announcement **/
	protected UInt64 vfHandle = new UInt64(0L);
	
	/** 
	 * 
	 * Here begin the fields that can be sent as a group to the 
	 * controller process.	<BR>
	 * These fields can be added and grouped going forward without changing	
	 * the interface to the controller.		
	 * 
	 */
	private String title = null;
	private String subTitle = null;
	private String prompt = null;
	
	private String reservedField = null;
	private String errorHint = null;
	private String dynamicLabel = null;
	/**
	 * Starts at -1 until setState is called; isThrobberRunning is false for it.
	 */
	private int state = -1;
	private int alertType = -1;
	private boolean isLocked = false;
	

	protected ListValue theList = null;
	
	protected ListValue itemsToRemove = null;

	private int selectedIndex = 0;
	
	private int selectedTabIndex = 0;

	protected InputItemModel inputField = null;
	
	/**
	 *  Object providing interface to the application for features to control	 
	 */
	protected SLTaskModel.ApplicationProxy proxy;
	
	/**
	 * 	Pointer to view, managed by framework to insure safe UI access from model thread 
	 */	
	private SLComponentView view = null;
	
	/**
	 * flag to indicate if this model is currently receiving feature callbacks 
	 */	
	private boolean isReceivingFeatureEvents = true;

	/**
	 * Set when model indicates it is receiving keypad input.	Normally set when an input model is in edit mode 
	 */		
	protected boolean isModelReceivingKeypad = false;

	/**
	 * Set when model indicates it is able to receive keypad input 
	 */		
	protected boolean isReceivingKeypad = true;		

	/**
	 * Flag set when model wants to receive keypad input to navigate through a list (model is not in edit mode)
	 */		
	protected boolean isReceivingNavigation = true;		

	// parent and child information
	/**
	 * Refernce to the parent of this control
	 */
	private SLComponentModel _parent = null;

	/**
	 * Collection if child references associated with this control
	 */
	private LinkedHashMap _children = null;	
	
	/**
	 * Always one of INPUT_FIELD, FILTER_TAB or LIST. getSelectedEntry and notifyInputUpdate
	 * compare against these.
	 */
	protected String focusElement = LIST;
	
	private IPropertyListener propertyListener = null;

	/**
	 * Implementation of the IFeatureListener which handles the dispatching of events to the controller
	 */		
	private final MyFeatureListener myFeatureListener = new MyFeatureListener();
	
	public static final String INPUT_FIELD = "INPUT_FIELD" ;
	public static final String FILTER_TAB = "FILTER_TAB";
	public static final String LIST = "LIST";
	
	private final class MyFeatureListener implements IFeatureListener, MessageSink
	{
		final IFeatureListener.Dispatcher dispatcher = new IFeatureListener.Dispatcher(this); 
		private final IFeatureListener.Proxy proxy = new IFeatureListener.Proxy(this);
		
		/**
		 * Dispatch compares the exact runtime class with getClass() ==, so a subclass of
		 * KeypadFeature, NavigationFeature and the others is not caught by those branches and
		 * falls through to the name checks. An event counts as handled only when a branch clears
		 * sendToChildren. The keypad, navigation and app softkey branches leave it set while their
		 * receive flag is off, so those events are passed on through the IFeatureListener.Proxy
		 * instead.
		 */
		@Override
		public void featureInvoked(Feature feature, int reason) {
			boolean sendToChildren = true; // True to pass event to children
			
			Object nameObj = feature.getData();
			
			boolean bIsRejected = false;
			 if(VF_Service.isEnabled() && nameObj !=null){
				 /*
				  * LINE, CLOSE and built-in app softkeys are checked for voice feedback first;
				  * a rejected feature is not handled below
				  */
				  if( nameObj.equals(Features.LINE) ||
					nameObj.equals(Features.CLOSE) ||
					(feature.getClass() == AppSoftkeyFeature.class)
				  ){
					 bIsRejected = VF_Service.check_key_voice_feedback(feature);
				 }
			}
			 
			if (feature.getClass() == KeypadFeature.class) {
				if(isReceivingKeypad) {
					sendToChildren = false;
					invokeKeyPadFeature(feature, reason);	
				}
			}
			else if (feature.getClass() == NavigationFeature.class) {
				if(isReceivingNavigation) {
					sendToChildren = false;
					// isUserInteraction is true only while the navigation key is processed.
					// getFlagsVF reads it, so selection announcements caused by a navigation key
					// carry no non-interaction flag bit.
					isUserInteraction = true;
					invokeNavigationFeature(feature, reason);	
					isUserInteraction = false;
				}
			}
			else if (feature.getClass() == AppSoftkeyFeature.class) {
				if(isReceivingFeatureEvents) {
					sendToChildren = false;
					if(!bIsRejected)
						invokeBuiltinAppFeature(feature, reason);
				}
			}
			else if (feature.getClass() == TouchFeature.class) {
				sendToChildren = false;
				TouchFeature touchEvent =(TouchFeature) feature;
				if(VF_Service.isEnabled()) {
					// The skip-toggle flag suppresses the selection announcement in
					// updateSelectedIndex while this one touch is handled. It is cleared again
					// below, so it never outlives the event.
					boolean isSkipToggle = touchEvent.getTouchEvent().getWidgetType() == 2;
					VoiceFeedbackConnector.getInstance().setSkipToggleCheckVF(isSkipToggle);					
				}
				
				// Touch and text events act only when they target the page the full display
				// currently shows. Events for another page are dropped but still count as handled.
				// The view must already be set when these events arrive.
				if (null != view.getFullDisplay() && 
						view.getFullDisplay().getPageId().equals(touchEvent.getPageId()))
					invokeTouchFeature((TouchFeature)feature, reason);	
				if(VoiceFeedbackConnector.getInstance().isSkipToggleCheckVF()){
					VoiceFeedbackConnector.getInstance().setSkipToggleCheckVF(false);
				}
			}
			else if (feature.getClass() == GestureFeature.class) {
				sendToChildren = false;
				invokeGestureFeature(feature, reason);	
			}
			else if (feature.getClass() == TextInputFeature.class) {
				sendToChildren = false;
				TextInputFeature textEvent =(TextInputFeature) feature;
				
				if (null != view.getFullDisplay() &&
						view.getFullDisplay().getPageId().equals(textEvent.getPageId()))
					invokeTextInputFeature((TextInputFeature)feature, reason);
			}
			else if (nameObj.equals(Features.LINE)) {
				sendToChildren = false;
				if (!bIsRejected)
					 openLineListMenu();
		   }
			else if (nameObj.equals(Features.CLOSE)) {
				sendToChildren = false;
				
				if (!bIsRejected)
					removeMe();					
			}
			else if (!nameObj.equals(Features.UNDEFINED)){
				if(isReceivingFeatureEvents) {
					sendToChildren = false;								
					featureListener.featureInvoked(feature, reason);
				}
			}
			
			// A handled event reports user interaction on this model. An unhandled one is passed
			// on and reports nothing here.
			if (sendToChildren)
				proxy.featureInvoked(feature,reason);								
			else {
				processUserinteraction(false);									
			}
		}

		@Override
		public void sinkMessage(Message msg) {			
			// Messages sunk here go to the parent's inputEvent, so a parent is required.
			getParent().inputEvent(msg);			
		}		   				
	}
	
	public IPropertyListener getPropertyListener() {
		return propertyListener;
	}
	
	public SLComponentModel(String name) {
		this(name, SLComponentTypeAccessibility.TYPE_DEFAULT);
	}
	
	public SLComponentModel(String name, Feature type_name_announcement) {
		this(name, type_name_announcement, SLComponentTypeAccessibility.TYPE_DEFAULT);
	}
    public SLComponentModel(String name, int typeAccessibility) {
		this(name, new ComponentFeature("", false, 0, null), typeAccessibility);
    }
	/**
	 * Constructor
	 * @param name name of this control
	 */	
	public SLComponentModel(String name, Feature type_name_announcement, int typeAccessibility) {
		type_accessibility = typeAccessibility;
		// With voice feedback on and supported, a feature reaches featureInvoked only if it is a
		// KateInputFeature, is marked to skip voice feedback, has the one-shot XML softkey skip
		// flag set, or the key check returns false. A true result from check_key_voice_feedback
		// holds the feature back.
		featureListener = new IFeatureListener(){

			@Override
			public void featureInvoked(Feature feature, int reason) {
				if (VF_Service.isEnabled() && SLComponentModel.this.isVFAnnouncementSupported())
				{
					if (feature instanceof KateInputFeature)
						SLComponentModel.this.featureInvoked(feature, reason);
					else if (VF_Service.isVoiceFeedbackSkipped(feature) || 
						VoiceFeedbackConnector.getInstance().isSkipXmlSoftkeyCheckVF() ||
						!VF_Service.check_key_voice_feedback(feature))
					{
						SLComponentModel.this.featureInvoked(feature, reason);
						//skip once is enough
						if (VoiceFeedbackConnector.getInstance().isSkipXmlSoftkeyCheckVF())
							VoiceFeedbackConnector.getInstance().setSkipXmlSoftkeyCheckVF(false);
					}
				}
				else
					SLComponentModel.this.featureInvoked(feature, reason);
				
			}
			
		};
		
		// A property change is matched to list items by property name, and only the first match is
		// used. That row's data is reloaded from the property and the row repainted. The softkeys
		// are recomputed only when it is the selected row. The listener is attached in setList and
		// addListItem and detached in dispose.
		propertyListener = new IPropertyListener() {
			public void propertyChanged(Property source) {
				if (source == null || SLComponentModel.this.theList == null) {
					return;
				}
				ListItemModel affectedItem = null;
				ListIterator iterator = SLComponentModel.this.theList.get().listIterator();
				while (iterator.hasNext()) {
					Object item = iterator.next();
					if(!(item instanceof ListItemModel)) {
						continue;
					}
					ListItemModel tmpItem = (ListItemModel)item;
					if (tmpItem.getProperty() != null && tmpItem.getProperty().getName().equals(source.getName())) {
						affectedItem = tmpItem;
						break;
					}
				}
				if (affectedItem != null) {
					TraceDefaults.debug(getClass().getName(), "propertyChanged", source.getName() + ", to update the view");
					affectedItem.setData(affectedItem.getPropertyValue());
					SLComponentModel.this.updateListItem(affectedItem.getIndex());
					if (affectedItem == (ListItemModel)SLComponentModel.this.getSelectedEntry())
					{
					SLComponentModel.this.setDynamicFeatures(SLComponentModel.this.getFeatures());
					}
				}
			}

			@Override
			public void propertyAdded(Property src) {
			}

			@Override
			public void propertyRemoved(Property src) {
			}
		};
		
		// The property is looked up once at construction. invokeVideoPreview reads its current
		// value each time.
		cameraShutterStateProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.prefs.camerashutterstate");
		
		this.name = name;
	}
	

	
	/**
	 * public accessor for name attribute
	 * @return The identifier of this component, relative to parent	
	 */	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Method to access the dynamic features
	 */
	public final Feature[] getDynamicFeatures() {
		return dynamicFeatureSet;
	}
	
	/**
	 * Method to access the status.	 For framework use only
	 */
	public final Status getStatus() {
		return theStatus;
	}
	
	public SLComponentView getView(){
		return view;
	}
	
	public int getSoftkeySetAttr() {
		return softkeySetAttr;
	}

	protected void setSoftkeySetAttr(int softkeySetAttr) {
		this.softkeySetAttr = softkeySetAttr;
	}
		
	public void setView(SLComponentView view) {
		this.view = view;
	}
	
	/**
	 * Clear data change mask in the list
	 */
	public void clearDataChangeMask() {
		List itemList = getList().get();
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i) instanceof ListItemModel)
				((ListItemModel)itemList.get(i)).clearChangeMask();
		}
	}
	
	/**
	 * Sets whether navigation events will be received by this model
	 */
	final public void receiveNavigationEvents(boolean rcvNav) {
		isReceivingNavigation = rcvNav;
	}
	
	/**
	 * Sets whether keypad events will be received by this model
	 */
	final public void receiveKeypadEvents(boolean rcvKeyPad) {
		isReceivingKeypad = rcvKeyPad;		
	}

	/**
	 * Sets whether feature events will be received by this model
	 * A feature event is a fired by any action sent to the AppOrView
	 */
	final public void receiveFeatureEvents(boolean rcvFeatures) {
		isReceivingFeatureEvents = rcvFeatures;
	}
	private INotifier getNotifierService()
	{
		 return (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
	}

	/**
	 * ************************************************************************************************
	 * Interface used by input processors to inject input
	 * @param msg
	 */
	public final void inputEvent(Message msg) {
		// Feature messages are dispatched locally. All others go up the parent chain, so a model
		// without a parent must not receive them.
		if(msg.getFamily().getID() == IFeatureListener.FAMILY.getID()){
			myFeatureListener.dispatcher.sinkMessage(msg);
		} else {
			getParent().inputEvent(msg);
		}
	}
	
	/**
	 * Reason 2 is key down, 4 is key up and 8 is repeat, the same mapping processKeyByView uses.
	 * Other reasons are ignored.
	 */
	protected void invokeKeyPadFeature(Feature feature, int reason) {
		switch(reason) {
			case 2 : {
				KeypadKey key = ((KeypadFeature)feature).getKey();
				processKeyDown(key);		
				break;
			}
			case 4  : {
				KeypadKey key = ((KeypadFeature)feature).getKey();
				processKeyUp(key);		
				break;			
			}
			case 8 : {
				KeypadKey key = ((KeypadFeature)feature).getKey();
				processKeyRepeat(key);		
				break;
			}
		}
	}
	protected void invokeNavigationFeature(Feature feature, int reason) {		
		NavigationKey key = ((NavigationFeature)feature).getKey();
		/* Voice feedback check for select key presses in CallUiModel */
		if (key == NavigationKey.SELECT && reason == 4 && this.getClass().getName().equals("cip.callui.CallUiModel") && VF_Service.isLocaleSupported())
		{
			TraceDefaults.notice(getClass().getName(), "invokeNavigationFeature", "key is NavigationKey.SELECT for CallUiModel reason - " + reason);
			VF_Service.check_selectkey_threepress();
		}
				
		// BACK never reaches the input proxy or the view. invokeNavBack acts only on reason 4,
		// which the touch "back" button passes explicitly.
		if (key == NavigationKey.BACK)
		{
			invokeNavBack(reason);
			return;
		}
		
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
		// While this model owns active input, the input proxy gets the key first. A consumed key
		// never reaches the view.
		if (isModelReceivingKeypad && inputProxy != null && inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
			if (inputProxy.processNavigationKey(key))
				return;
		}
		// On mobile devices only key down events are passed to the view
		if (DeviceOtherCapabilities.isMobileDevice())
			if(reason != 2) return;
		view.processNavigationKey(key);
	}
	
	
	private void invokeNavBack(int reason)
	{
		if (reason== 4)
		{	
			announceBack();
			featureInvoked(Features.createApplicationFeature(Features.BACK), 0);
		}
	}
	protected void invokeBuiltinAppFeature(Feature feature, int reason) {
		AppSoftkeyFeature buitinSoftkeyFeature = (AppSoftkeyFeature)feature;
		buitinSoftkeyFeature.invokeApp();
	}
	
	protected void invokeTouchFeature(TouchFeature feature, int reason) {
		int target = feature.getTouchEvent().getTarget();
		int index = feature.getTouchEvent().getIndex();
		int widgetType = feature.getTouchEvent().getWidgetType();
		
		TraceDefaults.debug(getClass().getName(), "invokeTouchFeature", " target: " + target + " widgetType:" + widgetType + " index:" + index);
		switch (target)
		{
		case 1:
			// A touch taken by voice feedback leaves the selection unchanged and runs no action.
			if (doVFOnSelectItem(index))
				return;
			
			// Moving to another row while this model is editing ends input first, but only when
			// allowListItemGrabFocus is set. Touching the row that is already selected still runs
			// the default action.
			if (index != getSelectedIndex()) {
				SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
				if (view.getModel().isModelReceivingKeypad && allowListItemGrabFocus && inputProxy.isEditing() && inputProxy.getInputWatcher() == this) 
				inputProxy.stopInput(true);
				
				setSelectedIndex(index);
			}
			performDefaultAction();
			onToggleVF();
			
			break;
		case 2:
			String buttonName = feature.getTouchEvent().getName();
			if (doVFOnButton(buttonName))
				return;
				
			if ("back".equals(buttonName)) {
				invokeNavBack(4);
			} else if ("headset".equals(buttonName)) {
				invokeAudioPathList();
			} else if ("preview".equals(buttonName)) {
				invokeVideoPreview();
			} else if ("lineList".equals(buttonName)) {
				openLineListMenu();
			} else if ("more".equals(buttonName)) {
				openMoreSoftkeyMenu();
			} else if ("dnd".equals(buttonName)) {
				invokeDNDMenu();
			} else if ("srst".equals(buttonName)) {
				invokeSRSTMenu();
			} else if ("action_button_failure".equals(buttonName)) {
				invokeActionButtonFailure();
			}
			break;
		case 5:
			int eventType = feature.getTouchEvent().getEventType();
			String prompt = feature.getTouchEvent().getPrompt();
			displayPopupAlert("", prompt, eventType);
			break;
		case 6:
			updateFocusElement(widgetType, index);
			break;
		default:
			break;
		}
	}
	
	protected void invokeGestureFeature(Feature feature, int reason) {
		GestureFeature gesture = (GestureFeature)feature;
		gesture.invokeGesture();
	}
	
	protected void invokeTextInputFeature(TextInputFeature feature, int reason) {
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
		if (isModelReceivingKeypad && inputProxy != null && inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
			switch (feature.getTextInputEvent().getTarget())
			{
			case 1:
				inputProxy.backspace();
				break;
			case 3:
				inputProxy.changeText(feature.getTextInputEvent().getChangedText(), feature.getTextInputEvent().getCursorPosition());
				break;
			case 4:
				inputProxy.updateCursor(feature.getTextInputEvent().getCursorPosition());
				break;
			default:
				break;
			}
		}
		return;
	}
	
	protected void invokeAudioPathList()
	{
		boolean speakerAvailable = PropertyHelper.getBooleanPropertyValue("device.settings.config.vendorconfig.speakerenable");
		boolean headsetAvailable = PropertyHelper.getBooleanPropertyValue("device.settings.config.vendorconfig.headsetenable");
		// The audio path menu opens only if speaker or headset is enabled. Otherwise a toast is
		// shown.
		if(!speakerAvailable && !headsetAvailable) {
			SLNotification notification = new SLNotification(1, 2000, PhraseTags.getPhraseText(4390), "", 2);
			getNotifierService().startToastNotification(notification);
			return;
		}
		
		SLAudioPathListModel audioPathList = new SLAudioPathListModel();
		new SLContextMenuView(audioPathList,new SLContextMenuFullDisplay());	
		
		addChild(audioPathList);
		openChild(audioPathList.getName()); 
	}
	
	protected void invokeVideoPreview()
	{
		BooleanProperty devcameraavail = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.prefs.cameraavail");
		// Camera availability is checked before the shutter state. Each failure shows its own
		// toast and opens nothing.
		if(!devcameraavail.getValue())
		{
			String tips;
			if(CameraControl.isCameraUpgrading()){
				tips = PhraseTags.getPhraseText(5073);//upgrading
			}else{
				tips = PhraseTags.getPhraseText(5074);//not available
			}
			SLNotification slNotification = new SLNotification(1, 2000, tips, "", 2);
			getNotifierService().startToastNotification(slNotification);
			return;
		}
		
		if(!cameraShutterStateProp.getValue()){
			SLNotification slNotification = new SLNotification(1, 2000, PhraseTags.getPhraseText(5062), "", 2);
			getNotifierService().startToastNotification(slNotification);
			return;
		}
		
		VideoPreviewModel videoPreview = new VideoPreviewModel();
		new SLContextMenuView(videoPreview,new SLContextMenuFullDisplay());	
		
		addChild(videoPreview);
		openChild(videoPreview.getName()); 
	}
	
	private void openMoreSoftkeyMenu()
	{
		MoreMenuModel moreMenuModel = new MoreMenuModel();
		new SLContextMenuView(moreMenuModel,new SLContextMenuFullDisplay());		
		addChild(moreMenuModel);
		openChild(moreMenuModel.getName());
	}
	
	private void invokeDNDMenu()
	{
		SLContextMenuModel slContextMenuModel = new SLContextMenuModel();
		BooleanProperty dndrejectProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatures.dndreject");
		boolean value  = dndrejectProp.getValue();
		String label = PhraseTags.getPhraseText(value ? 8247 : 8248);
		ListItemModel dndItem = new ListItemModel(0, "", 
				0, PhraseTags.getPhraseText(8246), label, null, false, false, null, 0, false);
		slContextMenuModel.getList().addLast(dndItem);
		new SLContextMenuView(slContextMenuModel,new SLContextMenuFullDisplay());
		addChild(slContextMenuModel);
		openChild(slContextMenuModel.getName());
	}
	
	private void invokeSRSTMenu()
	{
		String srstFullMsg = "";
		SLContextMenuModel slContextMenuModel = new SLContextMenuModel();
		if (SystemManager.getPropertyManager().propertyExists("device.callagent.idleprompt")){
			srstFullMsg = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.callagent.idleprompt")).getValue();
		}
		ListItemModel srstItem = new ListItemModel(0, "", 
				0, PhraseTags.getPhraseText(8263), srstFullMsg, null, false, false, null, 0, false);
		slContextMenuModel.getList().addLast(srstItem);
		new SLContextMenuView(slContextMenuModel,new SLContextMenuFullDisplay());
		addChild(slContextMenuModel);
		openChild(slContextMenuModel.getName());
	}
	
	private void invokeActionButtonFailure()
	{
		SLContextMenuModel slContextMenuModel = new SLContextMenuModel();
		String cause;
		if (ActionButton.getInstance().isActionButtonSyntaxError())
			cause = PhraseTags.getPhraseText(8523);
		else
			cause = PhraseTags.getPhraseText(838);

		ListItemModel slItem = new ListItemModel(0, "", 
				0, PhraseTags.getPhraseText(8417), cause, null, false, false, null, 0, false);
		slContextMenuModel.getList().addLast(slItem);
		new SLContextMenuView(slContextMenuModel,new SLContextMenuFullDisplay());
		addChild(slContextMenuModel);
		openChild(slContextMenuModel.getName());
	}
	
	public void closeContextMenu() {
		BooleanProperty bProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.contextmenu.active");
		bProp.setValue(false);
	}
	
	
	/**
	 * pass the keydown event to view
	 * @param key
	 */
	public void processKeyDown(KeypadKey key) {
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
		// In keypad mode the key goes to the input proxy (if this model is its watcher) and then
		// also to processKeyDownEvent. The view sees keys only outside keypad mode and only when
		// useNumeric returns true.
		if (isModelReceivingKeypad && inputProxy != null && inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
			inputProxy.processKeyDownEvent(key);
		} else if (!isModelReceivingKeypad && useNumeric()) {
			processKeyByView(key, 2);
		}

		if (isModelReceivingKeypad) {
			processKeyDownEvent(key);
		}
	}
	
	/**
	 * pass the keyup event to view
	 * @param key
	 */
	public void processKeyUp(KeypadKey key) {
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
		if (isModelReceivingKeypad && inputProxy != null && inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
			inputProxy.processKeyUpEvent(key);
		} else if (!isModelReceivingKeypad && useNumeric()) {
			processKeyByView(key, 4);
		}

		if (isModelReceivingKeypad) {
			processKeyUpEvent(key);
		}		
	}
	
	
	/**
	 * pass the keyrepeat event to view
	 * @param key
	 */
	public void processKeyRepeat(KeypadKey key) {
		// Repeats never reach the input proxy or a processKey...Event hook.
		if (!isModelReceivingKeypad && useNumeric()) {
			processKeyByView(key, 8);
		}
	}
	
	
	/**
	 * This services passes key events to the asigned view.	Used only by input items or components that are in a receiving state
	 * @param key
	 * @param reason
	 */
	final public void processKeyByView(KeypadKey key, int reason) {
		switch (reason) {
			case 2:
				view.processKeyDown(key);
				break;
			case 4:
				view.processKeyUp(key);
				break;
			case 8:
				view.processKeyRepeat(key);
				break;
		}
	}
		
	
	protected boolean useNumeric() {
		return true;
	}
	
	/**
	 * Interface to set the dynamic features for this component
	 * <BR><BR>
	 * use dirty mechanism with below behavior:
	 * 	<UL>
	 * 	<LI>updateAllFeatures when SOFTKEY set is different, regardless of content.</LI>
	 * 	<LI>Don't updateAllFeatures if SOFTKEY set is the same</LI>
	 *  </UL>
	 * 
	 * @param new dynamic set of features for this control
	 */	
	protected void setDynamicFeatures(Feature[] feats) {
		setDynamicFeatures(feats, false);
	}
	
	/**
	 * Interface to set the dynamic features for this component
	 * use dirty mechanism with below behavior:
	 * <UL>
	 * 	<LI>updateAllFeatures when SOFTKEY set is different, regardless of content.</LI>
	 * 	<LI>Don't updateAllFeatures if SOFTKEY set is the same when forceRefresh==false</LI>
	 * 	<LI>Updatefeatures anyhow if forceRefresh==true</LI>
	 * </UL>
	 * 
	 * @param new dynamic set of features for this control
	 * @param forceRefresh option to set the feature without check softkey set change
	 */
	protected void setDynamicFeatures(Feature[] feats, boolean forceRefresh) {
		// The new set is compared with the copies copyFeatures made at the last accepted update,
		// not with the array last passed in. Softkeys are pushed to the controller whenever this
		// model is highlighted and the app has focus, even when the set was judged unchanged.
		boolean isSameSoftKeySet = isSameSkSet(feats);
		
		TraceDefaults.debug(getClass().getName(), "setDynamicFeatures", "forceRefresh:" + forceRefresh + ",isSameSkSet:" + isSameSoftKeySet);
		
		if(forceRefresh || !isSameSoftKeySet ) {
			dynamicFeatureSet = feats;
			copyFeatures(dynamicFeatureSet);
			
			notifyUpdateToView(FIELD_SOFTKEY);
		}
		
		if (highlited && getApplicationProxy().isAppInFocus()) {
			proxy.controlDynamicFeatures(dynamicFeatureSet, this);
		}		
	}
	
	/**
	 * used by subclass to clear the old features to avoid used mistakenly
	 */
	protected void clearCopyDynamicFeatures(){
		// After clearing, any non-empty set counts as changed on the next setDynamicFeatures. An
		// empty set still compares equal (both have length 0) and triggers no view update.
		copyDynamicFeatureSet = new Feature[0];
	}

	
	/**
	 * Helper method to copy the array of features	
	 * @param new set of features
	 */		
	private void copyFeatures(Feature[] feats) {				
		// A null set is recorded as an empty copy. Because isSameSkSet returns false for null,
		// passing null always counts as a changed set.
		if (feats == null) {
			copyDynamicFeatureSet = new Feature[]{};			
			return;
		}
		
		copyDynamicFeatureSet = new Feature[feats.length];				
		for (int i=0; i< feats.length; i++) {	
			try {
				copyDynamicFeatureSet[i] = (feats[i] == null)?null:(Feature)feats[i].copy();
			} catch (cip.util.UnsupportedOperationException e) {
				TraceDefaults.warn(getClass().getName(),"copyFeatures", "feature not support copy: "+ feats[i].getClass().getName());	
				throw e;
			}
		}
	}
	
	/**
	 * Helper method to compare SK set
	 */
	private boolean isSameSkSet(Feature[] feats) {
		// The comparison is element by element and in order with Feature.skEquals, so the same
		// softkeys in a different order count as different. Example: a stored copy of length 3
		// against a new set of length 2 returns false at once.
		if (feats == null || copyDynamicFeatureSet.length != feats.length) {
			return false;
		}
				
		for (int i=0; i< copyDynamicFeatureSet.length; i++) {	
			if(!Feature.skEquals(copyDynamicFeatureSet[i], feats[i])) {
				return false;
			}
		}
		
		return true;
	}
	
	BooleanProperty cameraShutterStateProp = null;
	/**
	 * Interface method for controller to show or hide the softkey bar.			
	 * 
	 * @param visible Flag indicating whether or not the Softkey Bar should be shown.
	 */
	protected final void showSoftkeyBar(boolean visible) {
		// Only a highlighted model may show or hide the softkey bar.
		if (highlited)
			proxy.showSoftkeyBar(visible);
	}
	
	
	/**
	 * Interface to set status object to display on UI associated with this model.  
	 * Typically this is used by children to deliver information to the parent.
	 * 
	 * @param new status to be displayed
	 */		
	public void setStatus(Status status) {
		theStatus = status;
		
		// The status is always stored but pushed only while highlighted. activate and highlite
		// push it later.
		if (highlited) {
			proxy.controlStatus(theStatus);
		}
	}
		
	
	/**
	 * Interface method to allow application to create a status within this view	
	 * 
	 * @return a status object
	 */			
	protected final Status createStatus(String txt) {		
		return proxy.createStatus(txt);
	}
	

	// User Interaction Notification
	protected void userInteraction() {};
	protected void userInteraction(boolean fromChild) {};
	
	/**
	 * Process user interaction notification from children or within
	 * @param fromChild indicated whether the notification came from a child control
	 */						
	protected void processUserinteraction(boolean fromChild) {
		if (!fromChild)  
			userInteraction();
		else
			userInteraction(true);
	}

	/**
	 * Finds the named child
	 * @param name of child to find
	 * @return the named child or null if not found.
	 */	
	public final SLComponentModel getChild(String name) 
	{
		Object[] childObjects = getChildrenObjects();
		
		for (int i = 0; i < childObjects.length; i++) {			
			SLComponentModel smobj = (SLComponentModel)childObjects[i];
			if (smobj.getName().equals(name))
				return smobj;
		}
		return null;
	}

	/**
	 * Finds the last child in the hierarchy.
	 * @return the last child in the hierarchy.
	 */	
	public final SLComponentModel getLastChildInHierarchy() {
		// Follows the most recently inserted child at each level down to a model with no children.
		if (hasChildren()) {
			Object[] childObjects = getChildrenObjects();
			
			SLComponentModel smobj = (SLComponentModel)childObjects[childObjects.length-1];
			return smobj.getLastChildInHierarchy();
		}
		else 
			return this;
	}
	
	/**
	 * Has Children indicator
	 * @return boolean indicating if there are children
	 */	
	public final boolean hasChildren() {
		if(_children==null)	return false;
		return _children.size() > 0;
	}
	
	/**
	 * Accessor method for the application proxy 
	 * @return The application proxy 
	 */				 
	public final SLTaskModel.ApplicationProxy getApplicationProxy() {
		return proxy;
	}
	
	/**
	 * Routing Method to pass the application proxy to the control 
	 * @param app the application proxy 			 
	 */				
	public final void setApplicationProxy(SLTaskModel.ApplicationProxy app) {			
		proxy = app;	
	}

	/**
	 * Helper method to send feature event to parent 
	 * @param feature to be sent to parent
	 */
	protected final void deferFeature(Feature feature, int feature_data) {
		// Without a parent the feature is dropped.
		if (hasParent()) 
			getParent().featureInvoked(feature, feature_data);
	}
		
	protected final void deferUserInteraction() {
		if (hasParent()) {
			getParent().processUserinteraction(false);
		}
	}

	protected final void closeMe() {		
		getView().processClose();
	}
	
	/**
	 * Helper method for controller open child 
	 */		 
	public final void openChild(String name) {		
		TraceDefaults.debug(getClass().getName(), "openChild", "open child " + name + " enter"); 
		// Clearing highlited stops setStatus and setDynamicFeatures from pushing to the controller
		// while the child is in front. Input mode owned by this model ends before the child takes
		// over. The child must already be added under this name, or activate is called on null.
		highlited = false;
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
		if(inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
			inputProxy.escapeInputMode();
		}
		SLComponentModel model = getChild(name);
		model.activate();
		
		TraceDefaults.debug(getClass().getName(), "openChild", "open child " + name + " exit");		
	}

	/**
	 * Helper method for close child
	 */
	protected final void closeChild(String name) {		
		TraceDefaults.debug(getClass().getName(), "closeChild", "close child " + name + " enter");
		SLComponentModel model = getChild(name);	
		model.getView().processClose();
				
		TraceDefaults.debug(getClass().getName(), "closeChild", "close child " + name + " exit");			
	}

	/**
	 * Helper method for open me
	 */
	protected void openMe() {
		TraceDefaults.debug(getClass().getName(), "openMe", "openMe enter");
		
		// The context-menu active property is cleared whenever a view that is not a context menu
		// opens. The parent is told only after this view has opened.
		if(!(getView() instanceof SLContextMenuView))
			closeContextMenu();		
		getView().processOpen();
		
		if (hasParent()) {
			getParent().getView().processChildOpened(isFullscreen);
			getParent().childOpened(this.getName());			
		}

		TraceDefaults.debug(getClass().getName(), "openMe", "openMe exit");		
	}
	
	/**
	 * Helper method for backspace in the view  
	 */		 
	public final void backspace() {
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
		if(inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
			inputProxy.backspace();
		}
	}

	/**
	 * Helper method for add char in the view	
	 * @param char
	 */			
	protected final void addCharacter(String ch) {
		getView().processAddChar(ch);
	}

	/**
	 * Helper method for forward in the view
	 */
	protected final void forward() {
		getView().processForward();
	}
	
	/**
	 * Helper method for backward in the view
	 */
	protected final void backward() {
		getView().processBackward();
	}
	
	/**
	 * Helper method for delete char in the view
	 */
	protected final void deleteCharacter() {
		getView().processDeleteChar();
	}
	
	/**
	 * Helper method for update in the view
	 */
	public final void notifyUpdateToView() {
		getView().update(this);
	}
	
	/**
	 * Helper method for update in the view (specific field)
	 */
	public final void notifyUpdateToView(int field) {
		getView().update(this,field);
	}

	/**
	 * Hook to notify parent components that the view should be updated for it's children; does nothing by default
	 */	
	protected final void notifyChildUpdate() {
	}
	
	/**
	 * Removes this component from its parent window
	 */	
	protected void removeMe() {
		if(hasParent()) {
			getParent().removeChild(this);
		}
	}	
	
	/**
	 * Helper method to set the model to receive keypad events
	 */
	final public void startKeyEvents() {
		isModelReceivingKeypad = true;		
	}
	
	/**
	 * Helper method to set the model to not receive keypad events
	 */
	final public void stopKeyEvents() {
		isModelReceivingKeypad = false;		
	}

	
	/**
	 * *****************************************************************
	 * Model View Update Routines 
	 */	 

	/**
	 * Helper method to notify the view to highlite an item
	 * @param id Identifier of item to select	 
	 */
	protected final void notifyHighliteThisToView(String id) {
		getView().processSelectThis(id);
	}
	
	/**
	 * Helper method to notify the controlled page to scroll only the header and softkey controls to the top of the scroll page
	 * the focus area can be changed using button.scrollType for programmed scrolling
	 */	
	protected final void notifyScrollToHomeToView() {
		getView().scrollControlToHome();
	}	

	/**
	 * Helper to hide whole screen
	 */
	protected final void hideApp() {
		getView().hideApp();
	}

	/**
	 * Helper to show whole screen
	 */
	protected final void showApp() {
		getView().showApp();
	}	
	
	
	/**
	 * *****************************************************************
	 * Child Information Routines
	 */	
	
	/**
	 * Has Parent indicator (is child)
	 */	
	public boolean hasParent() {
		return (getParent() != null);
	}
	
	/**
	 * Adds the given child to this component
	 * @param child control to add
	 */	
	public final void addChild(SLComponentModel model) {
		processAddChild(model);
	}
	
	/**
	 * Adds the given children to this component
	 * @param children controls to add
	 */	
	protected final void addChildren(SLComponentModel[] models) {
		processAddChildren(models);
	}
	
	/**
	 * Add a child control <BR>
	 * <BR>
	 * Sets the parent and copies the application proxy from the parent to the child
	 * 
	 */
	private void processAddChild(SLComponentModel model) {							
		String name = model.getName();
		
		if (_children == null)
			_children = new LinkedHashMap();
			
		// Children are keyed by name. A second child with the same name replaces the first in the
		// map without disposing it and keeps the original insertion position, which decides what
		// getLastChildInHierarchy returns. Proxy and parent are set before initializeControl, so
		// both are available during initialize().
		_children.put(name, model);

		model.setApplicationProxy(proxy);
		
		model.setParent(this);

		model.initializeControl();
		
		updateMe();
	}
	
	/**
	 * Method to add a set of children to this component
	 * <UL>
	 * <LI>Parent is updated
	 * <LI>The application proxy is copied from the parent
	 * </UL>
	 * 
	 * @param children controls to add
	 */
	private void processAddChildren(SLComponentModel[] models) {
		for (int i = 0; i < models.length; i++) {
			// Each child is initialized right after it is linked. notifyChildUpdate is called on
			// the first one only and does nothing by default.
			addChild(models[i].getName(), models[i]);	
			models[i].initializeControl();
		}

		if (models.length > 0)
			models[0].notifyChildUpdate();
	}
	
	/**
	 * Helper method to remove a child specified by the given identifier
	 * @param Name of the child to remove
	 */			
	private void processRemoveChild(String name, boolean updateMe) {
		if (isChild(name)) {
			getChild(name);
			
			if (_children != null) {
				SLComponentModel removedModel = (SLComponentModel)_children.remove(name);				

				if (removedModel != null)
					removedModel.setParent(null);
			}
			// With updateMe, childRemoved runs, and by default it calls activate on this model.
			// That pushes status and softkeys again and reopens its view.
			if (updateMe) childRemovedNotifyAccessibility(name);
		}
	}
	
	/**
	 * Helper method to remove all of the children
	 */			
	protected final void removeAllChildren() {
		if (_children != null) {
			// iterate over a copy, removing a child modifies _children
			Iterator childNameIt = new ArrayList(_children.keySet()).iterator();		
			while (childNameIt.hasNext()) {
				String childname = (String)childNameIt.next();
				SLComponentModel model = (SLComponentModel) _children.get(childname);
				removeChild(model);
			}
		}
	}
	
	/**
	 * Helper method to remove the specified child. Removes both this and all sub children 
	 * The controller is informed if the child is removed
	 * 
	 * @param model child to remove
	 */
	public final void removeChild(SLComponentModel model) {	
		if (model != null) {
			// removeChild always notifies, so the parent is reactivated. removeChildOnly below
			// does not notify.
			preChildRemoved(model, true);
			model.disposeHierarchyControl();
			processRemoveChild(model.getName(), true);			
		}
	}
	
	public final void removeChild(SLComponentModel model, boolean updateMe) {	
		if (model != null) {
			preChildRemoved(model, updateMe);
			model.disposeHierarchyControl();
			processRemoveChild(model.getName(), updateMe);			
		}
	}
	
	
	/**
	 * Helper method to remove the specified child. Removes only this child.  No sub children are removed.
	 * The controller is informed if the child is removed
	 * 
	 * @param model child to remove
	 */
	public final void removeChildOnly(SLComponentModel model) {	
		if (model != null) {
			preChildRemoved(model, false);
			
			model.disposeMeControl();
			// remove child without notify update
			processRemoveChild(model.getName(),false);		
		}
	}	

	/**
	 * Unlike addChild(SLComponentModel), this neither initializes the child nor calls updateMe.
	 */
	public void addChild(String name, SLComponentModel model) {
		if (_children == null)
			_children = new LinkedHashMap();
			
		_children.put(name, model);
		TraceDefaults.debug(getClass().getName(), "addChild","Adding child " + name + " to parent " + this.name);
		model.setParent(this);
		model.setApplicationProxy(proxy);
	}	
	
	/**
	 * Determines if the given control identifier string refers to a child control
	 * @param name of the child
	 */	
	public boolean isChild(String name) {
		if(_children!=null && (_children.get(name) != null))
			return true;
		else
			return false;
	}
	
	public boolean isChild(SLComponentModel model) {
		if (_children!=null && _children.containsValue(model))
			return true;
		else
			return false;
	}
	
	public Object[] getChildrenObjects() {
		if(_children != null && _children.size() > 0)
			return _children.values().toArray();	
		else
			return new SLComponentModel[0];
	}
	
	// Parent 
	public void setParent(SLComponentModel parent) {
		_parent = parent;
	}
	
	public SLComponentModel getParent() {
		return _parent;
	}
	
	
	/**
	 * *****************************************************************
	 * List Information Routines
	 */
	
	/**
	 * Delete rows of the list between the given start and end positions
	 * @param startPosition
	 * @param endPosition
	 */
	public final void deleteRows(int startPosition,int endPosition){

		// Removes up to endPosition - startPosition + 1 non-null rows from startPosition on and
		// renumbers the rows after them. If start is after end, nothing happens. position is not
		// advanced for removed rows, so it holds the index each remaining row will have. Example:
		// rows 0..5 with deleteRows(1, 2) removes rows 1 and 2, then row 3 gets index 1, row 4
		// index 2 and row 5 index 3. Every element must be a ListItemModel or null, or the cast
		// fails.
		if(startPosition > endPosition) return;
		
		// calculate the number of rows to delete
		int rowsToDelete = endPosition - startPosition + 1;

		int position = 0;
		ListIterator e = theList.look().listIterator();
		while (e.hasNext()) {
			ListItemModel row = (ListItemModel)e.next();
			if (row != null && position >= startPosition) {
				if (rowsToDelete > 0) {
					theList.look().remove(row);
					rowsToDelete--;
					continue;
				}
				row.setIndex(position);
			}
			position++;
		}
	}
	
	/**
	 * Delete the given row of the list
	 * @param row
	 */
	protected final void deleteRow(ListItemModel row){
		
		if(row == null) return;
		
		// get the number of rows before deleting
		int rowsBeforeDelete = this.getSize();
		// The row's stored index is taken as its position, so indexes must be current before the
		// call. Renumbering is skipped when the removed row was the last one.
		int rowToDelete = row.getIndex();

		theList.get().remove(row);
		
		// recalculate row index for rows after row to be deleted
		if(rowToDelete < rowsBeforeDelete-1) {
			int position = 0;
			ListIterator e = theList.look().listIterator();
			while (e.hasNext()) {
				ListItemModel r = (ListItemModel)e.next();
				if (position >= rowToDelete && r != null) {
					r.setIndex(position);
				}
				position++;
			}
		}		
	}
	
	/**
	 * Remove the given list item and update its view 
	 * @param item
	 * @param updateView
	 */
	protected final void removeListItem(ListItemModel item, boolean updateView) {
		removeListItem(item, updateView, -1);
	}
	
	/**
	 * Remove the given list item and update its view
	 * @param item
	 * @param updateView
	 * @param selectIndex  Specify the selectIndex if you want to override the default behavior. -1 for not override. 
	 */
	protected final void removeListItem(ListItemModel item, boolean updateView, int selectIndex) {
		if (item == null)
			return;
		
		int index = item.getIndex();

		deleteRow(item);
		
		if (updateView) {
			view.deleteListItem(index);
			
			int listSizeAfterDeleting = this.getSize();
			int curIndex = this.selectedIndex;
			// Selection rules after a removal. An explicit selectIndex is clamped to the last row.
			// Otherwise the selection moves only if it is now past the end. Example: 5 rows with
			// row 4 selected; after deleting one, 4 >= 3 so row 3 is selected. With row 1
			// selected, the index stays and only the softkeys are recomputed.
			if((listSizeAfterDeleting > 0)) {
				if(selectIndex >= 0) {
					if(selectIndex < listSizeAfterDeleting) {
						setSelectedIndex(selectIndex);
					}else {
						setSelectedIndex(getSize()-1);
					}
				}else {
					if( curIndex >= listSizeAfterDeleting - 1) {
						setSelectedIndex(listSizeAfterDeleting -1);		
					} else {
						setDynamicFeatures(getFeatures());
					}
				}
			} else {
				setDynamicFeatures(getFeatures());
			}
		}		
	}
	
	/**
	 * Remove all items from the list
	 */
	protected final void removeAllElements() {
		if (theList == null || theList.get() == null) {
			theList = new ListValue();
		}
		
		theList.get().clear();
	}
	
	/**
	 * Get list item from list by item Id	 
	 * @param id of list item
	 */	
	public final Object getListItem(String id) {
		
		ListIterator e = getList().look().listIterator();
		
		while(e.hasNext()) {			
			Object obj = e.next();
			
			if (obj instanceof ListItemModel)  {
				ListItemModel theItem = (ListItemModel)obj;			    
			    
				if (theItem.getId().equals(id))
			    	return obj;			 
			}
		}
		return null;
	}
	
	/*
	 * Get list item from list by item label
	 */
	public final Object getListItemByLabel(String label) {
		
		ListIterator e = getList().look().listIterator();
		
		while(e.hasNext()) {			
			Object obj = e.next();
			
			if (obj instanceof ListItemModel)  {
				ListItemModel theItem = (ListItemModel)obj;
			    
				if (theItem.getLabel().equals(label))
			    	return obj;			 
			}
		}
		return null;
	}
	
	/**
	 * @return list item with given data
	 */
	public final Object getListItemByData(Object data) {
		
		ListIterator e = getList().look().listIterator();
		
		while(e.hasNext()) {			
			Object obj = e.next();
			
			if (obj instanceof ListItemModel)  {
				ListItemModel theItem = (ListItemModel)obj;
			    
				if (theItem.getData() == data)
			    	return obj;			 
			}
		}
		return null;
	}
	
	
	/**
	 * Method to return the first enabled list item from the list.
	 * @param return enabled list item 
	 */
	public final Object getListItemEnabled() {				
				
		ListIterator e = getList().look().listIterator();
		
		while(e.hasNext()) {			
			Object obj = e.next();
			
			if (obj instanceof ListItemModel)  {										
										
				if (((ListItemModel)obj).isEnabled())
					return obj;			 
			}
		}
		return null;
	}
	
	/**
	 * Routine to return the specified item in the list
	 * @param position - index into list of items
	 * @return the model associated with the item 
	 */
	public Object getListItem(int position) {
		// An out-of-range position returns null instead of throwing.
		if ( position < 0 || position >= getList().get().size() ) {
			return null;
		}
		
		try {
			return getList().get().get(position);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}
	
	/**
	 * Routine for view to retrieve the themed list
	 * @return the list of items in this menu
	 */
	public final ListValue getList() {
		// The list is created on first use, so getSize and the lookups never see a null list.
		if (theList == null) 
			theList = new ListValue();
		
		return theList;
	}
	
	/**
	 * Routine for view to retrieve the removing items list
	 * @return the list of removing items in this menu
	 */
	public final ListValue getRemovingItems() {
		if (itemsToRemove == null) 
			itemsToRemove = new ListValue();
		
		return itemsToRemove;
	}
	
	/**
	 * Clear the removing items list
	 **/
	public final void clearRemovingItems() {
		if(itemsToRemove != null) {
			// The count is taken once and one item is removed from the end per step, which empties
			// the list.
			int count = itemsToRemove.get().size();
			for(int i=0; i<count;i++){
				itemsToRemove.removeLast();
			}
		}
	}
	
	/**
	 * Routine for view to retrieve the size of the list
	 * @return the number of items in the list.
	 */
	public final int getSize() {
		return (getList().get().size());
	}
	
	/**
	 * Get position of list item by item identifier
	 * @param id list item to search for
	 */
	protected final int getListItemNumber(String id) {
		int position = 0;

		ListIterator e = getList().look().listIterator();
		
		while(e.hasNext()) {			
			Object obj = e.next();
			
			if (obj instanceof ListItemModel)  {
				ListItemModel theItem = (ListItemModel)obj;			    
			    
				if (theItem.getId().equals(id))
			    	return position;			 
			}
			position++;
		}
		return -1;
	}

	/**
	 * Method to set the list of items and notify the view if indicated to
	 * @param aList of items in list
	 * @param notifyUpdate update notifier (if indicated the view will be called to repaint
	 */
	protected final void setList(List aList, boolean notifyUpdate) {
		if (theList == null)
			theList = new ListValue();
		
		theList.set(aList);
		
		ListIterator it = aList.listIterator();
		while (it.hasNext()) {
			Object listItem = it.next();
			if (listItem instanceof ListItemModel) {
				ListItemModel item = (ListItemModel)listItem;
				if (item.getProperty() != null) {
					item.getProperty().addListener(propertyListener);
				}
			}
		}
		
		if (notifyUpdate)
			notifyUpdateToView(FIELD_LIST);
	}
	
	/**
	 * Method to set the list of items
	 * <UL>
	 * <LI>Notifies the view to repaint itself if the model has been initialized previous to this call
	 * <LI>Selects the first row in the list after the update
	 * </UL>
	 * 
	 * @param aList of items in list
	 */	
	protected final void setList(List aList) {
		// Before initialization the list is stored without touching the view. Afterwards the view
		// repaints and row 0 is selected, which runs onItemSelected and recomputes the softkeys.
		if (isInitialized) {
			setList(aList,true);			
			if (aList.size() > 0)				
				setSelectedIndex(0);
		}
		else
			setList(aList,false);			
	}		
	
	/**
	 * Insert new row at given position
	 * @param newRow the new row
	 * @param position the position to insert stringrow object
	 */
	public final void insertRow(ListItemModel newRow, int position){
		// Appending at the end leaves the new row's index as the caller set it. A middle insert
		// renumbers only the rows after position, so there too the inserted row keeps the index
		// the caller gave it. Rows must be ListItemModel or null.
		if(position == getSize()){
			getList().get().add(newRow);
		}else{
			theList.get().add(position,newRow);
			int curPos = 0;
			ListIterator it = theList.look().listIterator();
			while (it.hasNext()) {
				ListItemModel row = (ListItemModel)it.next();
				if (curPos > position && row != null)
					row.setIndex(curPos);
				curPos++;
			}
		}		
	}
	
	/**
	 * Method to add a list item to the menu
	 * <UL>
	 * <LI>Notifies the view to repaint
	 * <LI>Item is set to the last position in the list <BR>
	 *      Use addListItem (item, index) to add the item to a specific location in the list.
	 * </UL>
	 * 
	 * @param item new list item
	 * 
	 */				
	protected final void addListItem(ListItemModel item) {
		getList().get().add(item);
		
		if (item.getProperty() != null) {
			item.getProperty().addListener(propertyListener);
		}
		
		view.addListItem(item);
		// The index comes from the size after the append. Example: a list of 3 rows gives the new
		// item index 3. It is assigned after the view has been told about the item.
		item.setIndex(getSize() - 1);
	}
	
	
	/**
	 * Method to add a list item to the menu at the specified index.
	 * @param item - new list item
     * @param index - List position to put new item	 
	 * 
	 */				
	protected final void addListItem(ListItemModel item, int index) {
		insertRow(item, index);
		
		if (item.getProperty() != null) {
			item.getProperty().addListener(propertyListener);
		}
		
		view.addListItem(item, index);
	}

	/**
	 * Method to set a list item
	 * @param position  position in list
	 * @param item
	 */					
	protected final void setListItem(int position, ListItemModel item) {
		ListItemModel origItem = (ListItemModel)getListItem(position);
		if (origItem != null) {
			copyItem(item, origItem);
			view.updateEntry(position);
		}
	}
	
	/**
	 * Method to update a list item in the view
	 * @param position  position in list
	 */	
	protected void updateListItem(int position) {
		view.updateItem(position);
	}
	/**
	 * Method to update a list item without jsen behavior
	 * @param position  position in list
	 */	
	protected void updateListItemNoJason(int position) {
		view.updateEntry(position);
	}
 
	
	/**
	 * Method to update list items within the given indexes to view.
	 * Assuming valid indexes. This does not updateFeatures 
	 * @param fromIndex
	 * @param toIndex
	 */
	protected void updateListItems(int fromIndex, int toIndex) {
		view.updateListItems(fromIndex, toIndex);
	}	
	
	/**
	 * Method to update the whole list to view.
	 * This does not update features
	 */
	protected void updateListItems() {
		view.updateListItems();
	}	
		
	private void copyItem(ListItemModel fromItem, ListItemModel toItem) {
		toItem.setId(fromItem.getId());
		toItem.setIndex(fromItem.getIndex());	    	
		toItem.setLabel(fromItem.getLabel());
		toItem.setLabelValue(fromItem.getLabelValue());
		toItem.setEditable(fromItem.isEditable());
		toItem.setEnabled(fromItem.isEnabled());
		
		toItem.setProperty(fromItem.getProperty());
	}
	/**
	 * 
	 * *****************************************************************
	 * CONTROL ROUTINES
	 * 
	 */
	
	protected void getModelData() {
		// this is reserved for subclass
		return;
	}	
	
	/**
	 * @return the featureListener
	 */
	public final IFeatureListener getFeatureListener() {
		return featureListener;
	}
	
	protected final void processInitialize() {
		if (!isInitialized) {
			// Clears the about-to-close mark that disposeHierarchyControl sets on the display.
			getView().getFullDisplay().setAboutToClose(false);
			initialize();
			
			notifyChildUpdate();
			
			isInitialized = true;
		}
	}
	
	public final String getLabel() {
		return pageLabel != null ? pageLabel.getLabel() : null;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getSubTitle() {
		return subTitle;	
	}
	
	public final String getErrorHint() {
		return errorHint;
	}

	
	public final String getPrompt() {
		return prompt;
	}
	
	public final int getAlertType() {
		return alertType;
	}
	
	
	public final String getReservedField() {
		return reservedField;
	}
	
	public final int getState() {
		return state;
	}
	
	protected boolean getListEnabled() {
		return true;
	}
	
	public PageLabel getPageLabel() {
		return pageLabel; 
	}
	
	protected PageTabs getPageTabs()
	{
		return pageTabs;
	}
	
	protected PageInfo getPageInfo()
	{
		return pageInfo;
	}
	
	protected int getPageDataType() {
		return dataType;
	}
	
	public final void setLabel(String labelText) {
		setLabel(labelText, false);
	}
	
	public final void setTitle(String titleText) {
		setTitle(titleText, false);
	}
	
	public final void setSubTitle(String subTitleText) {
		setSubTitle(subTitleText, false);
	}
	
	public final void setPrompt(String promptText) {
		setPrompt(promptText, false);
	}
		
	public final void setPrompt(String promptText, int alertTypeValue) {
		setPrompt(promptText, alertTypeValue, false);
	}
	
	public final void setErrorHint(String errorHintText) {
		boolean bModified = false;
		
		// This is a reference comparison, so an equal string in another instance counts as a
		// change and is announced again. The view is notified in every case, changed or not.
		if (errorHintText != errorHint) {
			errorHint = errorHintText;
			bModified = true;	
		}
		
		if (VF_Service.isEnabled()) {
			if(errorHintText != null && !errorHintText.isEmpty() && bModified) {
				Collection vf_strings = new ArrayList();
				if (errorHintText != null)
					vf_strings.add(errorHintText);
				
				if (vf_strings != null && vf_strings.size() > 0)
					VF_Service.vf_doTTS((String[])vf_strings.toArray(new String[vf_strings.size()]), 0,
														0, 0, getVFStringParams());
			}
		}
		
		notifyUpdateToView(FIELD_ERROR_HINT);
	}

	public String getDynamicLabel() {
		return dynamicLabel;
	}

	public void setDynamicLabel(String dynamicLabelText) {
		setDynamicLabel(dynamicLabelText, false);
	}
	
	public void setDynamicLabel(String dynamicLabelText, boolean update) {
		dynamicLabel = dynamicLabelText;
		if (update)
			notifyUpdateToView(FIELD_DYNAMIC_LABEL);
	}
	
	public final void setReservedField(String reservedFieldText) {
		setReservedField(reservedFieldText, false);
	}
	
	public final void setState(int stateValue) {
		setState(stateValue, false);
	}
	
	public final void setLabel(String labelText, boolean update) {
		if (pageLabel == null)
			pageLabel = new PageLabel("default", labelText, false, 0, this);
		else pageLabel.setLabel(labelText);
		// The label object is created on the first call even before initialization. The view is
		// updated only after initialization and when update is true.
		if(!isInitialized || !update) return;
		notifyUpdateToView(FIELD_LABEL);
	}
	
	public final void setTitle(String titleText, boolean update) {
				
		title = titleText;
		if(!isInitialized || !update) return;
		notifyUpdateToView(FIELD_TITLE);
	}
	
	public final void setSubTitle(String subTitleText, boolean update) {
		subTitle = subTitleText;
		if(!isInitialized || !update) return;
		notifyUpdateToView(FIELD_SUB_TITLE);
	}
	
	
	
	public final void setPrompt(String promptText, boolean update) {
		prompt = promptText;

		if (!isInitialized || !update) return; 

		notifyUpdateToView(FIELD_PROMPT);
	}
	
	public final void setPrompt(String promptText, int newAlertType, boolean update) {		
		prompt = promptText;
		alertType = newAlertType;

		if (!isInitialized || !update) return; 

		notifyUpdateToView(FIELD_PROMPT);		
	}		

	public final void setReservedField(String reservedFieldText, boolean update) {		
	}	
	
	protected final void setState(int stateValue, boolean update) {
		state = stateValue;		

		if (!isInitialized || !update) return; 

		notifyUpdateToView(FIELD_STATE);
	}
	
	public void clearErrorHint() {
		if(errorHint != null && errorHint != "") {
			setErrorHint("");
		}
	}
	
	protected void startThrobber() {
		setState(3, true);
	}
	
	protected void stopThrobber() {
		// Returns to state 1 or 0, depending on the last setLockState.
		setState(isLocked ? 1 : 0, true);
	}
	
	public boolean isThrobberRunning() {
		// Only the low four bits are compared. Example: a state of 0x13 counts as running and 0x10
		// does not. The initial -1 gives 15 and is not running.
		return (state & 0xf) == 3;
	}
	
	public void setLockState(boolean isLocked, boolean update) {
		this.isLocked = isLocked;
		setState(isLocked ? 1 : 0, update);
	}
	
	public void setLockState(boolean isLocked) {
		setLockState(isLocked, false);
	}
	
	public final void setCornerKey(CornerKeyModel cornerkey)
	{
		cornerKey = cornerkey;
		notifyUpdateToView(FIELD_CORNER_KEY);
	}
	
	public final void setPageInfo(PageInfo pageInfo)
	{
		this.pageInfo = pageInfo;
		notifyUpdateToView(FIELD_PAGE_INFO);
	}
	
	/**
	 * default window behavior when being deactivated.
	 */
	protected void deactivated() {
		TraceDefaults.debug(getClass().getName(), "SLComponent.deactivated()", getName());
		highlited = false;
		opened = false;		
	}
	
	/**
	 * default window behavior when being activated.
	 * @param displaySelectionView New view should display Selection View (for modal windows)
	 */
	 
	protected void activated(int displaySelectionView) {		
		TraceDefaults.debug(getClass().getName(), "activated", "activated entry:" + displaySelectionView + " enter");
				
		highlited = true;
		
		// Unlike activate, this pushes status and softkeys without showing the softkey bar or
		// opening the view.
		proxy.controlStatus(theStatus);
		proxy.controlDynamicFeatures(dynamicFeatureSet, this);
		opened = true;
		
		TraceDefaults.debug(getClass().getName(), "activated", "activated entry:" + displaySelectionView+ " exit");		
	}
	
	/**
	 * default window behavior when an object is to be highlited
	 * @param name of component to be highlited	
	 */
	protected void highlite(String name) {						
		highlited = true;	
		proxy.controlStatus(theStatus);
		proxy.controlDynamicFeatures(dynamicFeatureSet, this);				
		highlitedName = name;
	}

	/**
	 * default window behavior when an object is to be unhighlited
	 * @param name of component to be unhighlited
	 */
	protected void unhighlite(String name) {
		highlited = false;
		highlitedName = "";
	}
/**
	 * default window behavior when being activated.
	 * @param displaySelectionView New view should display Selection View (for modal windows)
	 */
	protected void activate(int displaySelectionView) 
	{		
		activate();
	}
	
	protected void activate() {				
		TraceDefaults.debug(getClass().getName(),"activate", "activate enter");					
		
		proxy.showSoftkeyBar(true);	
		proxy.controlStatus(theStatus);
		proxy.controlDynamicFeatures(dynamicFeatureSet, this);
		

		openMe();
		activated(0);
		TraceDefaults.debug(getClass().getName(), "activate", "activate exit");		
	}
	
	public void childUpdate() {}
	
	public void updateMe(){
	}		
	
	protected void childRemovedNotifyAccessibility(String name) {
		childRemoved(name);
		
		// Closing a child named ContextMenu announces this window again.
		if(name == "ContextMenu")
		{
			announceWindowInformation();
		}
	}
	
	/**
	 * Default closing behavior upon receiving a call from a child
	 * @param name 	Name of the child reporting it has been closed.	
	 */
	public void childRemoved(String name) {
		TraceDefaults.debug(getClass().getName(), "childRemoved", "childRemoved child:" + name);		

		// By default a child's removal reactivates this model, restoring its status and softkeys.
		activate();		
	}

	/**
	 * Handle when child opened
	 */
	protected void childOpened(String name) {
		TraceDefaults.debug(getClass().getName(), "childOpened", "childOpened child:" + name);
	}
	
	/**
	 * @return the isInitialized
	 */
	protected final boolean isInitialized() {
		return isInitialized;
	}

	/**
	 * Default behavior is to perform the default action.	Child objects should override this method as appropriate. 
	 */	 
	
	public void performKeyPadAclrAction() {
		performDefaultAction();
	}
	
	/**
	 * Default behavior enters input mode or opens a child model for the selected item.	Child objects should override this method as appropriate. 
	 */
	public void performDefaultAction() {
		TraceDefaults.debug(getClass().getName(), "performDefaultAction", "enter");
		
		int index = getSelectedIndex();
		
		// An empty list or no selection does nothing. An input row enters input mode only when no
		// edit is active. Other rows open the child from createChildModel, and a null child opens
		// nothing.
		if ( (getList().get().size() == 0) || (index == -1) ) {
			return;
		}
		
		Object selectedItem = getListItem(index);
		
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
		if (selectedItem instanceof InputItemModel && !inputProxy.isEditing()) {
			inputProxy.enterInputMode((InputItemModel)selectedItem, this, getApplicationProxy());
		} else if (selectedItem instanceof ListItemModel) {
			SLComponentModel child = createChildModel((ListItemModel)selectedItem);
			if (child != null) {
				addChild(child);
				openChild(child.getName());
			}
		}
		TraceDefaults.debug(getClass().getName(), "performDefaultAction", "exit");
	}
	
	/**
	 * handle the MODEL_NAV_KEY_XXX action from the view
	 * @param keyType
	 */
	public void handleNavKeyAction(KeypadKey keyType) {
		TraceDefaults.debug(getClass().getName(), "handleNavKeyAction", "exit");
	}
	
	/**
	 * Default behavior is to ignore this action.	Child objects should override this method as appropriate. 
	 */	
	public void performOneTapDefaultAction() {
		TraceDefaults.debug(getClass().getName(), "performOneTapDefaultAction", "exit");
	}

	/**
	 * Retrieve the selectedEntry from the view
	 * @return the selected entry
	 */
	public Object getSelectedEntry() {
		// On touch devices the selected list entry is returned whatever has focus. Otherwise it is
		// returned only while LIST has focus, so with the input field or filter tab focused this
		// returns null and selection-based updates are skipped.
		if (DeviceInputCapabilities.supportsTouch()) {
			return getListItem(getSelectedIndex());
		} else if ("LIST".equals(getFocusElement())) {
			return getListItem(getSelectedIndex());
		}
		
		return null;
	}
	
	/**
	 * Retrieve the selectedIndex set previously 
	 * @return the selectedIndex
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Set the selectedIndex to be passed to view
	 *
	 * @param selectedIndex	SelectedIndex
	 */	
	public void setSelectedIndex(int selectedIndex) {
		setSelectedIndex(selectedIndex, false); // default not invoke
	}

	/**
	 * Set the selectedIndex and whether to invoke to be passed to view
	 *
	 * @param selectedIndex	SelectedIndex
	 * @param invoke: true if the selected item should be invoked
	 */
	public void setSelectedIndex(int selectedIndex, boolean invoke) {
		updateSelectedIndex(selectedIndex, invoke, true);
	}
	
	/**
	 * controller update SelectedIndex, this function called by setSelectedIndex. 
	 * when the SelectedIndex not changed, this function will also be called.
	 * For example, set the same selectedIndex, the function onItemSelected() will be called !
	 *
	 * @param selectedIndex
	 * @param invoke
	 * @param notifyView
	 */
	public void updateSelectedIndex(int selectedIndex, boolean invoke, boolean notifyView) {
		boolean isChanged = false;
		
		// Everything below runs even when the index did not change, so setting the same index
		// again still calls onItemSelected and refreshes the softkeys.
		if (selectedIndex != this.selectedIndex) {
			this.selectedIndex = selectedIndex;
			isChanged = true;
		}
		
		TraceDefaults.debug(getClass().getName(), "updateSelectedIndex", "index:" + selectedIndex + " invoke:" + invoke + " notifyView:" + notifyView + " changed:" + isChanged);
		
		ListItemModel item = (ListItemModel)getSelectedEntry();
		if (item != null) {
			// An InputItemModel always runs the default action when selected, which enters input
			// mode unless an edit is already active. Input items also force a softkey refresh even
			// if the set looks unchanged.
			if (isInvokeItem(invoke, item))
				performDefaultAction();
			else if (item instanceof InputItemModel) {
				performDefaultAction();
			}
			
			onItemSelected(item);
			if (item instanceof InputItemModel) {
				setDynamicFeatures(getFeatures(), true);
			} else {
				setDynamicFeatures(getFeatures());
			}
			// The selection is announced only after initialization, on a real change, when the
			// item was not invoked, and not while a touch has set the skip-toggle flag.
			if (isInitialized && isChanged) {
				if (!isInvokeItem(invoke, item))
				{
					if(VF_Service.isEnabled() && !VoiceFeedbackConnector.getInstance().isSkipToggleCheckVF())
						onSetSelectedIndexVF(item);
				}
			}
		}
		
		if (notifyView && isInitialized)
			notifyUpdateToView(FIELD_SELECTED_INDEX);
	}
	
	public Collection getSelectedItemVF(int index) {
		String vf_string = "";
		ListItemModel entry = (ListItemModel)getListItem(index);
		if (entry != null) {
			Collection vf_strings = new ArrayList();
			Collection item_vf_strings = entry.getSummaryTextVF(2);
			if(item_vf_strings != null && !item_vf_strings.isEmpty()) {
				vf_strings.addAll(item_vf_strings);
				return vf_strings;
			}
		}
		TraceDefaults.warn(getClass().getName(), "getSelectedItemVF", "index: " + index + ", VF is empty");
		
		return null;
	}
	
	protected void updateFocusElement(int widgetType, int index) {
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
		// For list rows (widget 0) allowListItemGrabFocus decides whether focus moves. Other
		// widget types always take focus. Active input is stopped unless the input field is
		// touched again while it already holds focus.
		boolean grabFocus = widgetType == 0 ? allowListItemGrabFocus : true;
		/* stop input unless the input field itself gets the focus again */
		if (!(focusElement.equals(INPUT_FIELD) && widgetType == 8) && 
				view.getModel().isModelReceivingKeypad && grabFocus && inputProxy.isEditing() && inputProxy.getInputWatcher() == this)
			inputProxy.stopInput(true);
		
		switch(widgetType) {
		case 0:
			focusElement = LIST;
			clearErrorHint();
			updateSelectedIndex(index, false, false);
			break;
		case 7:
			focusElement = FILTER_TAB;
			onTabSelected(index);
			setDynamicFeatures(getFeatures());			
			break;
		case 8:
			focusElement = INPUT_FIELD;
			// -1 means no list row is selected while the input field has focus.
			// performDefaultAction returns early on -1.
			selectedIndex = -1;
			if (inputField != null && focusElement.equals(INPUT_FIELD))
				inputProxy.enterInputMode(inputField, this, getApplicationProxy());
			setDynamicFeatures(getFeatures());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Retrieve the selectedTabIndex set previously 
	 * @return the selectedTabIndex
	 */
	public int getSelectedTabIndex() {
		return selectedTabIndex;
	}
	
	/**
	 * Set the selectedTabIndex to be passed to view
	 *
	 * @param selectedTabIndex	SelectedTabIndex
	 */	
	public void setSelectedTabIndex(int selectedTabIndex) {		
		// Selecting a tab clears the list selection to -1.
		this.selectedIndex = -1;
		this.selectedTabIndex = selectedTabIndex;
	}
	
	/**
	 * Retrieve the firstVisibleIndex set previously 
	 *
	 * @return the firstVisibleIndex
	 */	
	public int getFirstVisibleIndex(){
		return view.getFirstVisibleIndex();
	}
	
	/**
	 * Override this method if you want to process something when the view is being opened  
	 */	
	protected void processFullyOpened(){
	}
	
	/**
	 * Override this method if you want to process keyup event by model itself
	 *
	 * @param keyType	KeyType to be processed
	 */
	protected void processKeyUpEvent(KeypadKey keyType){
	}
	
	/**
	 * Override this method if you want to process keydown event by model itself
	 *
	 * @param keyType	KeyType to be processed
	 */
	protected void processKeyDownEvent(KeypadKey keyType){
	}
	
	/**
	 * Override this method if you want to process any added char by model itself
	 *
	 * @param ch	Character to be processed
	 */
	protected void processAddCharEvent(String ch){
	}

	/**
	 * Reserved for subclasses; does nothing by default.
	 */	
	public void incrementVal() {
	}
	
	/**
	 * Reserved for subclasses; does nothing by default.
	 */	
	public void decrementVal() {
	}
	
	/**
	 * Initializes the view and this model once
	 */
	@Override
	public final void initializeControl() {
		TraceDefaults.debug(getClass().getName(), "initializeControl", "isInitialized:" + isInitialized);
		// The view is initialized before the model. processInitialize also sets isInitialized, so
		// repeated calls do nothing.
		if (!isInitialized) {
			getView().initialize(name);
			processInitialize();
			isInitialized = true;
		}
	}
	
	/**
	 * Disposes this control; children are detached without being disposed
	 */
	@Override
	public final void disposeMeControl() {
		if (isInitialized) {
			SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
			if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
				inputProxy.escapeInputMode();
			}
			// Children are only unlinked here (their parent set to null), not disposed, and no
			// removal notification is sent.
			isInitialized = false;
			Object[] childObjects = getChildrenObjects();
			for (int i = 0; i < childObjects.length; i++) {
				processRemoveChild(((SLComponentModel)childObjects[i]).getName(), false);
			}
			dispose();
			getView().dispose();
		}
	}
	
	/**
	 * Disposes this control and notifies the parent
	 */
	@Override
	public final void disposeControl() {
		if (isInitialized) {
			// disposeMeControl has already cleared isInitialized. By default the parent's
			// childRemoved then reactivates the parent.
			disposeMeControl();
			if (hasParent()) {
				getParent().childRemoved(getName());
			}
			isInitialized = false;
		}
	}
	
	/**
	 * Disposes this control together with all of its children
	 */
	@Override
	public final void disposeHierarchyControl() {
		if (isInitialized) {
			SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
			if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
				inputProxy.escapeInputMode();
			}
			// isInitialized is cleared before the children are removed, so a nested call during
			// teardown does nothing. Children are removed with updateMe false, so this model is
			// not reactivated once per child.
			isInitialized = false;
			if (getView() != null && getView().getFullDisplay() != null) {
				getView().getFullDisplay().setAboutToClose(true);
			}
			Object[] childObjects = getChildrenObjects();
			for (int i = 0; i < childObjects.length; i++) {
				removeChild((SLComponentModel)childObjects[i], false);
			}
			dispose();
			getView().dispose();
		}
	}
	
	public String getFocusElement() {
		return focusElement;
	}
	
	public void setFocusElement(String focusElement) {
		TraceDefaults.debug(getClass().getName(), "setFocusElement", "notify update focus, field=" + focusElement);
		this.focusElement = focusElement;
	}
	
	/**
	 * whether to invoke the list item when selected
	 */
	protected boolean canInvokeBySelect(ListItemModel item) {
		return (item.getType() == 1 || 
				item.getType() == 7 ||
				item.getType() == 9 || 
				item.getType() == 15 || 
				item.getType() == 18);
	}
	
	/**
	 * whether to invoke the clickItem when touched
	 */
	protected boolean isInvokeItem(boolean toBeTouched, ListItemModel item) {
		boolean invoke = false;
		
		if (toBeTouched && item != null) {
			if (canInvokeBySelect(item)) {
				invoke = true;
			}
		}
		return invoke;
	}
	
	/**
	 * Override this class if you want to do something after an item get selected
	 */
	protected void onItemSelected(ListItemModel item) {
	}
	
	/**
	 * Override this class, so that a filter tab can be selected.
	 */
	protected void onTabSelected(int index) {
		onTabSelected(index, true);
	}
	
	protected void onTabSelected(int index, boolean needUpdateView) {
		setSelectedTabIndex(index);
		if (needUpdateView) {
			notifyUpdateToView(FIELD_PAGE_TABS_SELECTED_INDEX);
			setDynamicFeatures(getFeatures());
		}
	}
	
	/**
	 * This is called for string based mode info
	 */
	public void getModeInfo(ModeInfoIF info) {
		
		String title = getTitleText();
		String promptText = getPromptText();
		TraceDefaults.debug(getClass().getName(), "getModeInfo", "tittle=" + title + " prompt=" + promptText);
		
		ModeInfoIF.ModeInfoItemData[] itemsData = getModeInfoData();
		if (itemsData != null && itemsData.length > 0) {
			info.modeInfoRequest(title, promptText, 0, itemsData.length, itemsData.length, itemsData);
		} else {
			info.modeInfoRequest(title, promptText, 0, 0, 0, null);
		}
	}
	
	public List getListItems() {
		List list = null;
		if (theList != null) 
			list = theList.get();
		return list;
	}
	
	protected String getTitleText() {
		return getTitle();
	}
	
	protected String getPromptText() {
		if (inputField != null) {
			return inputField.getDisplayValue();
		} else {
			return getPrompt();
		}
	}
	
	protected ModeInfoIF.ModeInfoItemData[] getModeInfoData() {
		List list = getListItems();
		if (list == null)
			return null;
		
		ModeInfoIF.ModeInfoItemData[] data = null;
		int length = list.size();
		if (list != null && length > 0) {
			data = new ModeInfoIF.ModeInfoItemData[length];
			
			for (int i = 0; i < length; i++) {
				data[i] = new ModeInfoIF.ModeInfoItemData();
				Object item = list.get(i);
				// Entries that are neither ListItemModel nor ModeInfoItemData keep a
				// default-constructed ModeInfoItemData.
				if (item instanceof ListItemModel) {
					ListItemModel listItem = (ListItemModel)item;
					data[i].helpIndex = "0";			
					data[i].name = listItem.getDisplayName();
					data[i].value = listItem.getDisplayValue();
					data[i].type = listItem.getType();
					
					if (item instanceof CallHistoryItemModel) {
						CallHistoryItemModel callItem = (CallHistoryItemModel)item;
						// Name and combined call count are joined with no separator.
						data[i].name = callItem.getName() + callItem.getCombinedCallCount();
						String dateStr = TimeFormat.formatRelativeDateString(callItem.getCallTime().getTime(), true, true);
						data[i].value = callItem.getDn() + ", " + dateStr;
					} else if (item instanceof CallDetailItemModel) {
						CallDetailItemModel callItem = (CallDetailItemModel)item;
						data[i].name = callItem.getDescription();
						data[i].value = callItem.getCallDuration() + ", " + callItem.getFormatedDateString();
					}
				} else if (item instanceof ModeInfoIF.ModeInfoItemData) {
					data[i] = (ModeInfoIF.ModeInfoItemData)item;
				} else if (item != null) {
					TraceDefaults.debug(getClass().getName(), "getModeInfoData", "obj==null");
				}
			}
		}
		return data;
	}	
	
	/*
	 * For voicefeedback cases if need to announce the string on the title/prompt/summary lines
	 */
	public void announceWindowInformation()
	{
		if (VF_Service.isEnabled())
		{
			// Nothing is announced for ActionButtonCall while isSlientEmergencyCallEnabled holds.
			// Parts are spoken in this order: prefix, title, subtitle, prompt, summary.
			// getPrefixVF must return a modifiable collection because the other parts are added to
			// it.
			if (getName().equals("ActionButtonCall")
					&& ActionButton.getInstance().isSlientEmergencyCallEnabled(ActionButton.getInstance().currentPressConfig))
			{
				return;
			}
			Collection vf_strings = getPrefixVF();
			Collection item_vf_strings = getTitleVF();
			if (item_vf_strings != null && !item_vf_strings.isEmpty())
				vf_strings.addAll(item_vf_strings);
			
			item_vf_strings = getSubTitleVF();
			if (item_vf_strings != null && !item_vf_strings.isEmpty())
				vf_strings.addAll(item_vf_strings);
				
			item_vf_strings = getPromptVF();
			if (item_vf_strings != null && !item_vf_strings.isEmpty())
				vf_strings.addAll(item_vf_strings);

			item_vf_strings = getInitializeSummaryVF();
			if (item_vf_strings != null && !item_vf_strings.isEmpty())
				vf_strings.addAll(item_vf_strings);
			
			if(vf_strings.size() > 0)
				VF_Service.vf_doTTS((String[])vf_strings.toArray(new String[vf_strings.size()]), getParamsVF(1), 
								getTypeVF(1), getFlagsVF(1), getVFStringParams());//for component activation
		}
	}
	
	public void announceTitle()
	{
		if (VF_Service.isEnabled())
		{
			Collection vf_strings = getTitleVF();
			if (vf_strings != null && vf_strings.size() > 0)
				VF_Service.vf_doTTS((String[])vf_strings.toArray(new String[vf_strings.size()]), 0, 
										0, 0, getVFStringParams());
		}
	}
	/*
	 * For voicefeedback cases to handle all changed event when the selection changed
	 */
	public void onSetSelectedIndexVF(ListItemModel entry) 
	{
		Collection vf_strings = new ArrayList();
		VF_Params vfStringParams = new VF_Params();
		if (entry != null) {
			Collection item_vf_strings = entry.getSummaryTextVF(2);
			if (item_vf_strings != null && !item_vf_strings.isEmpty())
				vf_strings.addAll(item_vf_strings);
			
			vfStringParams = entry.getVFStringParams();
		}
		
		if (vf_strings != null && vf_strings.size() > 0 )
			VF_Service.vf_doTTS((String[])vf_strings.toArray(new String[vf_strings.size()]), getParamsVF(2), 
							getTypeVF(2), getFlagsVF(2), vfStringParams);//for item on the selection change
	}
	
	public void displayPopupAlert(String title, String prompt, int alertType)
	{
		// The "StringLengthOver" marker is replaced by its localized phrase.
		if (prompt.equals("StringLengthOver"))
			prompt = PhraseTags.getPhraseText(8232);
		
		SLAlertModel alertModel = new SLAlertModel(title, prompt, alertType) {
			
			@Override
			protected Feature[] getFeatures() {
				return MenuFeatureSets.okFeatureSet;
			}
			
			@Override
			protected void featureInvoked(Feature feature, int feature_data) {				
				if(feature.getData().equals(Features.OK)) {				
					removeMe();
				}
			}
			
			@Override
			public void performDefaultAction() {
				removeMe();
			}
		};
		
		SLFullDisplay fullDisplay = new SLFullDisplay("");
		new SLComponentView(alertModel, fullDisplay);	
		addChild(alertModel);
		openChild(alertModel.getName());
	}
	
	protected String getButtonNameVF(String buttonName)
	{
		String buttonName_vf = buttonName;
		if("back".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(1467);
		else if("headset".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(8414);
		else if("preview".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(694);
		else if("lineList".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(8508);
		else if("more".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(8520);
		else if("dnd".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(4065)
							+ " " + PhraseTags.getPhraseText(8500);
		else if("srst".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(8263);
		else if("action_button_failure".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(8507);
		else if("delete".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(577);
		else if("refresh".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(4224);
		else if("signout".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(4513);
		else if("sign_in_again".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(8329);
		else if("call".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(1356);
		else if("flag".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(8517);
		else if("accessibility".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(5369)
							+ " " + PhraseTags.getPhraseText(8500);
		else if("vpn_state".equals(buttonName))
			buttonName_vf = PhraseTags.getPhraseText(1133)
							+ " " + PhraseTags.getPhraseText(8500);
		
		return buttonName_vf;
	}
	protected boolean doVFOnSelectItem(int index)
	{
		//TTS
		if (VF_Service.isEnabled())
		{
			Collection vf_strings = new ArrayList();
			Collection item_vf_strings = getSelectedItemVF(index);
			if (item_vf_strings != null && !item_vf_strings.isEmpty())
				vf_strings.addAll(item_vf_strings);
			// Returns true when voice feedback takes the touch. The caller then skips the action.
			if (VF_Service.check_key_voice_feedback(String.join(" ", vf_strings)))
				return true;
		}
		
		return false;
	}
	
	protected boolean doVFOnWidgetEnter(int index, String title)
	{
		//TTS
		if (VF_Service.isEnabled())
		{
			Collection vf_strings = new ArrayList();
			vf_strings.add(title);

			Collection item_vf_strings = getSelectedItemVF(index);
			if (item_vf_strings != null && !item_vf_strings.isEmpty())
				vf_strings.addAll(item_vf_strings);
			
			if (VF_Service.check_key_voice_feedback(String.join(" ", vf_strings)))
				return true;
		}
		
		return false;
	}
	protected boolean doVFOnButton(String buttonName)
	{
		//TTS
		if (VF_Service.isEnabled() && 
			VF_Service.check_key_voice_feedback(getButtonNameVF(buttonName), false))
		{
			return true;
		}
		
		return false;
	}
	
	/*
	 * For voicefeedback cases to announce the value of toggle, checkbox and dropdown items
	 */
	protected void onToggleVF() 
	{
		if (!VF_Service.isEnabled())
			return;
		ListItemModel entry = (ListItemModel)getSelectedEntry();
		if (entry != null && (entry.getType() == 18 || entry.getType() == 3 ||
				entry.getType() == 29)) {
			String[] vf_strings = {entry.getDisplayValue()};
			
			// The previous toggle announcement is stopped and its handle replaced by the new one.
			VF_Service.vf_stopTTS(vfHandle, 0, 0);
			vfHandle = VF_Service.vf_doTTS(vf_strings, getParamsVF(0), 
							getTypeVF(0), getFlagsVF(0), getVFStringParams());
		}
	}

	/**
	 * Announces the default action label on navigation select
	 */
	public void onNavSelectVF()
	{
		if (VF_Service.isEnabled())
		{
			Collection vf_strings = view.getModel().getDefaultActionLabelVF();
			VF_Params vfStringParams = view.getModel().getVFStringParams();
			if (vf_strings != null && !vf_strings.isEmpty())
				VF_Service.vf_doTTS((String[])vf_strings.toArray(new String[vf_strings.size()]), getParamsVF(3), 
					getTypeVF(3) ,getFlagsVF(3), vfStringParams);
		}
	}
	
	protected int getParamsVF(int reason)
	{
		return 0;
	}
	
	protected int getTypeVF(int reason)
	{
		return 0;
	}
	
	protected int getFlagsVF(int reason)
	{
		int flags = 0;
		
		if(reason == 2)
		{
			// Bit 1 is set only for selection announcements (reason 2) that did not come from a
			// navigation key. Example: a touch selection gives flags 1, a navigation move gives 0.
			flags |= (isUserInteraction?0:1);
		}
		
		return flags;
	}
	
	protected Collection getTitleVF()
	{
		Collection vf_strings = new ArrayList();
		if(getTypeAccessibility() == SLComponentTypeAccessibility.TYPE_SELECTION)
		{
			vf_strings.add(PhraseTags.getPhraseText(683));
		}
				
		String title = getTitle();
		if(title != null)
			vf_strings.add(title);
		
		return vf_strings;
	}

	protected Collection getPrefixVF()
	{
		return new ArrayList();
	}

	protected Collection getSubTitleVF()
	{
		Collection vf_strings = new ArrayList();
		String subTitle = getSubTitle();
		if(subTitle != null)
			vf_strings.add(subTitle);
		
		return vf_strings;
	}
	
	protected Collection getPromptVF()
	{
		Collection vf_strings = new ArrayList();
		String prompt = getPrompt();
		if(prompt != null)
			vf_strings.add(prompt);
		
		return vf_strings;
	}
	
	protected Collection getInitializeSummaryVF()
	{
		return null;
	}
	
	protected Collection getDefaultActionLabelVF()
	{
		return null;
	}
	
	
	private int type_accessibility = SLComponentTypeAccessibility.TYPE_DEFAULT;
		public int getTypeAccessibility() {
		return type_accessibility;
	}

	public void setTypeAccessibility(int type) {
		this.type_accessibility = type;
	}
	
	public void announceBack()
	{
		
	}
	
	
	private boolean isUserInteraction = false;
	protected boolean isUserInteraction()
	{
		return isUserInteraction;
	}
	
	public void handleDbusSignal(int reason)
	{
		
	}
	
	protected boolean isVFAnnouncementSupported()
	{
		return true;
	}

	protected void preChildRemoved(SLComponentModel removedChild, boolean updateFirstVisibleIndex){
	}
	protected void localFilterChanged(int filterType)
	{
		
	}
	
	protected void pauseMe() {
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
		if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
			// The editing state is recorded so that resumeMe enters input mode again.
			isInputEditingBeforePause = inputProxy.isEditing();
			inputProxy.escapeInputMode();
		}
	}
	
	protected void resumeMe() {
		if (isInputEditingBeforePause) {
			InputItemModel inputField = getInputField();
			
			// With focus on LIST, a selected input row takes precedence over the page's
			// inputField. The flag stays set when the field is disabled, so a later resume tries
			// again.
			if (getFocusElement().equals(LIST)) {
				int selectedIndex = getSelectedIndex();
				if (selectedIndex < getList().get().size()) {
					ListItemModel selectedItem = (ListItemModel)getListItem(selectedIndex);

					if (selectedItem instanceof InputItemModel)
						inputField = (InputItemModel)selectedItem;
				}
			}
				
			if (inputField != null) {
				SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this, getApplicationProxy());
				if(inputField.enabled == true)
					isInputEditingBeforePause = false;
			}
		}
	}
	
	public PageCustomizedInfoIF getCustomizedInfo() {
		return customizedInfo;
		}
	
	public void setCustomizedInfo(PageCustomizedInfoIF customizedInfo) {
		this.customizedInfo = customizedInfo;
		}
	
	public VF_Params getVFStringParams()
	{
		return new VF_Params();
	}
	
	//default create new key for parser
	public void createCornerKeys()
	{
		cornerKey = new CornerKeyModel(name);
	}
	
	/******************************
	 * Default Corner Key parser
	 ******************************/
	
	//default return jason string
	public String getCornerkey()
	{
		if(cornerKey == null)
			createCornerKeys();
		return cornerKey.makeCornerKeyJson();
	}
	
	public void openLineListMenu()
	{
		// The line list is refused while the off-hook display is showing.
		if (CallUi.getCallUIModel().isOffHookDisplaying()) {
			SLNotification notification = new SLNotification(1, 2000, PhraseTags.getPhraseText(8364), "", 2, 3);
			getNotifierService().startToastNotification(notification);
			return;
		}
		
		LineListMenuModel theLineListMenu = new LineListMenuModel(pageLabel, 1);		
		new SLContextMenuView(theLineListMenu,new SLContextMenuFullDisplay());		
		addChild(theLineListMenu);
		openChild(theLineListMenu.getName());
	}
	
	protected CornerKeyModel cornerKey = null; // Key data
	private int softkeySetAttr = SOFTKEYSET_ATTR_DEFAULT;
	protected int dataType = -1;
	private boolean showIndex = true;
	protected PageCustomizedInfoIF customizedInfo = null;
	protected PageLabel pageLabel = null;
	protected PageInfo pageInfo = null;
	protected PageTabs pageTabs = null;
	public static final int SOFTKEYSET_ATTR_DEFAULT = 0;
	public static final int SOFTKEYSET_ATTR_CONNECTED_CALL = 1;
	public static final int SOFTKEYSET_ATTR_XFER_CONF = 2;
	public static final int SOFTKEYSET_ATTR_RINGIN = 3;
	
	public boolean isShowIndex() {
		return showIndex;
	}

	public void setShowIndex(boolean showIndex) {
		this.showIndex = showIndex;
	}
	
	private boolean isFullscreen = true;
	
	public boolean isFullscreen() {
		return isFullscreen;
	}
	
	public void setFullscreen(boolean isfull) {
		isFullscreen = isfull;
	}
	
	private boolean isTransparent = false;
	
	public boolean isTransparent() {
		return isTransparent;
	}
	
	public void setTransparent(boolean isTransparent) {
		this.isTransparent = isTransparent;
	}
	
	protected abstract void initialize();
	protected void dispose() {
		// Property listeners are removed before the list is cleared, because after
		// removeAllElements the items can no longer be reached.
		deactivated();
		// remove property listener
		if (theList != null) {
			ListIterator e = theList.get().listIterator();
			while (e.hasNext()) {
				Object obj = e.next();
				if (obj instanceof ListItemModel)  {
					ListItemModel listItem = (ListItemModel)obj;
					if (listItem.getProperty() != null) {
						listItem.getProperty().removeListener(propertyListener);
					}
				}
			}
		}
		
		removeAllElements();
		clearCopyDynamicFeatures();
		setCustomizedInfo(null);
		
		if (pageTabs != null) {
			pageTabs.tabs.clear();
		}
	}
	protected abstract void featureInvoked(Feature feature, int feature_data);
	protected abstract SLComponentModel createChildModel(ListItemModel item);
	protected abstract Feature[] getFeatures();
	
	public InputItemModel getInputField() {
		return inputField;
	}
	
	@Override
	public void inputTextChanged(String text) {
		// reserved
	}
	
	@Override
	public void inputStateChanged(boolean isEditing) {
		// This switches isModelReceivingKeypad, which decides whether keys go to the input proxy
		// or the view.
		if (isEditing) {
			startKeyEvents();
		} else {
			stopKeyEvents();
		}
		onInputStateChanged(isEditing);
	}

	public void onInputStateChanged(boolean isEditing) {
		// reserved
	}
	
	@Override
	public void notifyInputUpdate() {
		TraceDefaults.debug(getClass().getName(), "notifyInputUpdate", "notify Input update, field=" + getFocusElement());		
		// Only when focus is on LIST is the selected row repainted. With the input field focused,
		// nothing is updated here.
		if (!getFocusElement().equals(INPUT_FIELD)) {
			if (getFocusElement().equals(LIST)) {
				updateListItem(getSelectedIndex());
			}
		}
	}
}
