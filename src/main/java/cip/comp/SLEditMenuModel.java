/*
 * Base menu model for settings screens whose list items are edited in place, either as on/off
 * toggles or as text inputs. Edits are held as provisional values on each item's Property, and a
 * shared settings mediator, keyed by the menu name, records whether this menu has uncommitted
 * changes and which properties may be edited. Apply commits every pending provisional value once
 * the mediator's canCommit returns an empty message; Revert discards them, and dispose reverts
 * anything still modified. The softkeys (apply, revert, on/off, backspace, cursor left/right) are
 * rebuilt from the selected item and the mediator's modified flag whenever that state changes.
 * initialize registers a queued listener on the call count and call-preservation properties, and a
 * relevant change in either one rebuilds the whole menu.
 */
package cip.comp;

import cip.app.Feature;
import cip.app.INotifier;
import cip.app.NavigationKey;
import cip.cfg.DeviceInputCapabilities;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.Provisional;
import cip.setg.SettingsMediatorFactory;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.ListValue;

/**
 * This is base class for the menu items that user needs to modify, For example, switch items over on/off
 * or select editable value from a number versus a string list.
 * */
public class SLEditMenuModel extends SLMenuModel implements
		IPropertyListener {
	/**
	 * Result of the last validator run; doProcessApply reads it right after stopEdit to decide
	 * whether to abort, then resets it to true.
	 */
	protected boolean validationSucess = true;
	protected boolean needMediator     = true;

	/* used to control leaving apply menu */
	protected boolean canRemoveMe = true;

	/**
	 * Text and item of an edit in progress, saved by pauseMe so resumeMe can put the text back;
	 * both are cleared once the restore happens.
	 */
	protected String editingStr = null;
	protected InputItemModel editingItem = null;
	/**
	 * Snapshot of each list item's enabled flag in list order, written by updateItemsState and
	 * replayed by resetItemsState.
	 */
	protected ListValue enableList = null;

	/**
	 * Per-instance features, so enabling one here does not touch another menu; backwardFeature and
	 * forwardFeature are static and so shared by every instance.
	 */
	protected Feature exitFeature   = Features.createApplicationFeature(Features.EXIT);
	protected Feature backFeature   = Features.createApplicationFeature(Features.BACK);
	protected Feature cancelFeature = Features.createApplicationFeature(Features.CANCEL);
	protected Feature applyFeature  = Features.createApplicationFeature(Features.APPLY);
	protected Feature submitFeature = Features.createApplicationFeature(Features.SUBMIT);
	protected Feature revertFeature = Features.createApplicationFeature(Features.REVERT);
	protected Feature bkspFeature   = Features.createBackspaceFeature();
	protected static Feature backwardFeature = Features.createApplicationFeature(Features.BACKWARD);
	protected static Feature forwardFeature  = Features.createApplicationFeature(Features.FORWARD);

	/**
	 * Four slots reused by createFeatureSet on every call, so callers receive the same array
	 * object each time and its contents change on the next call.
	 */
	protected Feature[] featureSet;
	/**
	 * Created once in initialize; property notifications arrive through the application's queue
	 * manager rather than directly, and dispose removes it.
	 */
	protected IPropertyListener.Proxy propertyProxy = null;
	/**
	 * Last seen call count, compared with each new value to skip rebuilds while a call stays
	 * active.
	 */
	private int callCount = 0;
	private IntegerProperty activeCallCount;
	private BooleanProperty callPreservationIsActive;
	
	/**
	 * Installed on the input proxy by onInputStateChanged. Text that differs from the current
	 * property value is stored as a provisional value, the item's data is reset to the property
	 * value, and the menu is marked modified; if the property rejects the text, its validation
	 * error is shown and false is returned.
	 */
	private InputValidator validator = new InputValidator() {
		public boolean validate(String text) {
			InputItemModel inputItem = (InputItemModel) getSelectedEntry();
			Property property = inputItem.getProperty();

			//then save the value to provisional value. 
			validationSucess = true;
			// Text equal to the current value leaves validationSucess true and marks nothing
			// modified.
			if (property != null && !inputItem.getPropertyValue().equals(text)) {
				validationSucess = property.getProvisionalIF().setProvisionalValue(text);
				inputItem.setData(inputItem.getPropertyValue());
				if (validationSucess) {
					setModified(true);
				}
			}
			
			//if failed, show the validation error.
			if (!validationSucess) {
				displayValidateError(property.getValidateError());
			}

			return validationSucess;
		}
	};
	
	/**
	 * Property Listener's interface
	 */
	public void propertyChanged(Property property) {
		if (null == property) {
			return;
		}
		String pName = property.getName();
		try {
			// Only the two call-agent properties are handled; any other name is ignored.
			if (("device.callagent.callcount".equals(pName)
					||"device.callagent.callpreservationisactive".equals(pName)
					)) {
				// Starts true so a call-preservation change always rebuilds the menu.
				boolean needsUpdate = true;
				if (pName.equals("device.callagent.callcount")) {
					// Example: count 0 to 1 rebuilds, 1 to 2 does not (both above zero), 2 to 0
					// rebuilds, and 1 to 1 does not.
					int rhs = ((IntegerProperty) property).getValue();
					// if count are the same or both > 0
					// call may be established, release we are updating...
					if (callCount == rhs	|| (callCount > 0 && rhs > 0))
						needsUpdate = false;
					// set our call count...
					callCount = rhs;
				}
				
				if (needsUpdate) {
					updateWholeMenu();
				}
			}
		}
		catch(Exception e) {
			// A failed cast or rebuild is printed and swallowed so later notifications are still
			// handled.
			e.printStackTrace();
		}
	}

	//not useful
	public void propertyRemoved(Property property) {
	}
	public void propertyAdded(Property property) {
	}

	/**
	 * Slot 0 stays empty, slot 1 holds the given apply or submit feature, slot 2 the item's on/off
	 * or backspace feature (null with no selection or an unsupported item), slot 3 back.
	 */
	public Feature[] createFeatureSet(Feature menu) {
		ListItemModel item = (ListItemModel) getSelectedEntry();

		featureSet[0] = null;
		featureSet[1] = menu;
		featureSet[2] = getFeatureByItem(item);
		featureSet[3] = backFeature;

		boolean changed = isModified();

		if (item != null) {
			TraceDefaults.debug(getClass().getName(),"?","item index = " + item.getIndex() + " isModified  = " + changed);
		} else {
			TraceDefaults.debug(getClass().getName(),"?","item = null, isModified  = " + changed);
		}

		// Mutates the shared feature instance, so applyFeature or submitFeature stays enabled only
		// while the mediator reports this menu modified.
		menu.setEnabled(changed);

		return featureSet;
	}

	public Feature[] createSubmitFeatureSet() {
		return createFeatureSet(submitFeature);
	}

	public Feature[] createApplyFeatureSet() {
		return createFeatureSet(applyFeature);
	}

	/**
	 * Constructor
	 */
	public SLEditMenuModel(String title) {
		super(title);

		setFocusElement("LIST");
		// Apply and Revert start disabled because nothing has been edited yet.
		applyFeature.setEnabled(false);
		revertFeature.setEnabled(false);

		featureSet = new Feature[4];
	}

	protected void initialize() {
		// The proxy is created only once and then reused.
		if (propertyProxy == null) {
			propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
					new IPropertyListener.Dispatcher(this),
					IPropertyListener.FAMILY);
		}

		// If either property is missing or of another type, the exception is printed and the menu
		// runs without call-state updates; callCount is seeded so the first notification compares
		// against the real count.
		try {
			activeCallCount = (IntegerProperty) Property.getProperty("device.callagent.callcount");
			activeCallCount.addListener(propertyProxy);
			callPreservationIsActive = (BooleanProperty) Property.getProperty("device.callagent.callpreservationisactive");
			callPreservationIsActive.addListener(propertyProxy);
			callCount = activeCallCount.getValue();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps apply/revert, the mediator's per-menu flag and the visible softkeys in step; the
	 * mediator must be updated before setDynamicFeatures because getFeatures reads isModified from
	 * it.
	 */
	protected void setModified(boolean modified)
	{
		applyFeature.setEnabled(modified);
		revertFeature.setEnabled(modified);

		SettingsMediatorFactory.getMediator().modified(modified, getName());

		setDynamicFeatures(getFeatures());
	}

	/**
	 * Modified state lives in the mediator under getName, not in this object.
	 */
	protected boolean isModified() {
		return SettingsMediatorFactory.getMediator().isModified(getName());
	}

	protected InputValidator getInputValidator() {
		return validator;
	}

	/**
	 * display toast notification.
	 */
	protected void displayErrorToast(String msg) {
		// Uses a fixed 1000 timeout; the overload below lets the caller choose it.
		SLNotification notif = new SLNotification(1, 1000, 
				msg, "", 2, 3);
		INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
		notifier.startToastNotification(notif);
	}

	/**
	 * display toast notification.
	 */
	protected void displayErrorToast(String msg, int msgtimeout) {
		SLNotification notif = new SLNotification(1, msgtimeout, 
				msg, "", 2, 3);
		INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
		notifier.startToastNotification(notif);
	}

	public void displayValidateError(String message) {
		// The alert has only OK, which closes just the alert, leaving the menu and its provisional
		// edits in place.
		SLAlertModel alertModel = new SLAlertModel("", message, 2) {
			protected Feature[] getFeatures()
			{
				return MenuFeatureSets.okFeatureSet;
			}
			protected void featureInvoked(Feature f, int selection) {
				if (f.getData().equals(Features.OK)) {
					removeMe();
				}
			}
		};
		SLFullDisplay disp = new SLFullDisplay("");
		new SLComponentView(alertModel, disp);
		addChild(alertModel);
		openChild(alertModel.getName());
	}

	public void displayUnsavedAlert() {
		String title   = PhraseTags.getPhraseText(3598);
		String message = PhraseTags.getPhraseText(3599);

		// Cancel closes only the alert; Apply and the default action close the alert first and
		// then run processApply on this menu, which may in turn close the menu.
		SLAlertModel alertModel = new SLAlertModel(title, message) {
			protected Feature[] getFeatures()
			{
				Feature[] fl = new Feature[2];
				fl[0] = Features.createApplicationFeature(Features.CANCEL);
				fl[1] = Features.createApplicationFeature(Features.APPLY);
				fl[1].setMode(0);
				return fl;
			}
			protected void featureInvoked(Feature f, int selection) {
				if (f.getData().equals(Features.CANCEL)) {
					removeMe();
				}
				else if (f.getData().equals(Features.APPLY)) {
					performDefaultAction();
				}
			}
			public void performDefaultAction() {
				removeMe();
				SLEditMenuModel.this.processApply();
			}
		};

		SLFullDisplay disp = new SLFullDisplay("");

		new SLComponentView(alertModel, disp);

		addChild(alertModel);

		openChild(alertModel.getName());
	}

	public void displayDisabledAlert() {
		String title   = PhraseTags.getPhraseText(4356);
		String message = PhraseTags.getPhraseText(4357);

		// OK and the default action revert every provisional edit on this menu before closing the
		// alert.
		SLAlertModel alertModel = new SLAlertModel(title, message) {
			protected Feature[] getFeatures()
			{
				return MenuFeatureSets.okFeatureSet;
			}
			public void performDefaultAction() {
				SLEditMenuModel.this.processRevert();
				removeMe();
			}
			protected void featureInvoked(Feature f, int selection) {
				if (f.getData().equals(Features.OK)) {
					performDefaultAction();
				}
			}
		};

		SLFullDisplay disp = new SLFullDisplay("");

		new SLComponentView(alertModel, disp);

		addChild(alertModel);

		openChild(alertModel.getName());
	}

	/**
	 * featureInvoked.
	 */
	protected void featureInvoked(Feature f, int selection) {
		// Dispatches on the feature's data; backward and forward move the cursor by sending
		// left/right keys to the view, and on/off toggles only item types 18 and 3.
		ListItemModel item = (ListItemModel) getSelectedEntry();

		if (f.getData().equals(Features.BACKWARD)) {
			getView().processNavigationKey(NavigationKey.LEFT);
		}
		else if (f.getData().equals(Features.FORWARD)) {
			getView().processNavigationKey(NavigationKey.RIGHT);
		}
		else if(f.getData().equals(Features.ON) || f.getData().equals(Features.OFF)){
			if (item != null && (item.getType()==18
					|| 3==item.getType())) {
				editToggle(item);

				// onToggleVF follows only a softkey toggle, not the select-key toggle in
				// performDefaultAction.
				onToggleVF();
			}
		}
		else if (f.getData().equals(Features.APPLY)){
			processApply();
		}
		else if (f.getData().equals(Features.REVERT)){
			processRevert();
		}
		else if (f.getData().equals(Features.BKSP)){
			processBackspace();
		}
		else {
			super.featureInvoked(f, selection);
		}
	}


    /**
     * performDefaultAction.
     */
    public void performDefaultAction() {
    	// The select key toggles item types 18 and 3 directly; every other item gets the
    	// superclass default action.
    	ListItemModel item = (ListItemModel) getSelectedEntry();
     	if (item != null && (item.getType()==18 
			|| 3==item.getType())) {
     		editToggle(item);
		}
    	else {
    		super.performDefaultAction();
    	}
    }

	 /*
	 * pauseMe for SLEditMenu
	 */
	protected void pauseMe() {
		SLInputProxy inputProxy = 
			SLInputProxy.getInstance(getApplicationProxy().getAppName());

		// Only when this menu owns the active text edit are the selected input item and its
		// current text saved.
		if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this )
		{
			if (getFocusElement().equals("LIST")) {
				int index = getSelectedIndex();
				// Guards against a selected index past the end of the list.
				if (index < getList().get().size()) {
					ListItemModel item = (ListItemModel) getListItem(index);
					if (item instanceof InputItemModel) {
						editingItem = (InputItemModel) item;
					}
				}
			}

			if (editingItem != null) {
				editingStr = editingItem.getDataString();
				// For IPv4 items the address from getIPAddress is saved instead of the raw data
				// string.
				if (editingItem instanceof IPv4ItemModel) {
					editingStr = ((IPv4ItemModel)editingItem).getIPAddress();
				}
			}
		}

		super.pauseMe();
	}

	/**
	 * resumeMe for SLEditMenuModel
	 */
	protected void resumeMe() {
		// The superclass resumes first. The saved text is then restored only if this menu still
		// owns the edit; validate turns it into a provisional value and inputTextChanged marks the
		// menu modified.
		super.resumeMe();

		if (editingStr != null && getFocusElement().equals("LIST")) {
			SLInputProxy inputProxy = 
				SLInputProxy.getInstance(getApplicationProxy().getAppName());
			if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this )
			{
				if (editingItem instanceof IPv4ItemModel) {
					((IPv4ItemModel)editingItem).restoreEditStr(editingStr);
				}
				else {
					editingItem.setData(editingStr);
				}
				getInputValidator().validate(editingStr);
				inputTextChanged(editingStr);

				editingStr   = null;
				editingItem = null;
			}
		}
	}

	/**
	 * Devices without left/right navigation keys get a six-slot set with on-screen cursor keys
	 * while the selected item is editable; all other cases use the four-slot apply set.
	 */
	protected Feature[] getFeatures() {
		Feature[] featureList = null;
		ListItemModel item = (ListItemModel) getSelectedEntry();
		
		boolean editable = (null != item && item.isEditable());
		if (! DeviceInputCapabilities.hasNavLeftRightButtons() && editable) {
			featureList = new Feature[6];
			featureList[0] = Features.createApplicationFeature(Features.EXIT);
			featureList[1] = applyFeature;
			featureList[2] = getFeatureByItem(item);
			featureList[3] = revertFeature;
			featureList[4] = backwardFeature;
			featureList[5] = forwardFeature;

			boolean changed = isModified();
			applyFeature.setEnabled(changed);
			revertFeature.setEnabled(changed);

	    	// Assumes an editable selection here is an InputItemModel. Example: cursor 0 in "abc"
	    	// disables backward and enables forward; cursor 3 enables backward and disables
	    	// forward.
	    	int cursorPos = ((InputItemModel)item).getCursorPosition();
			backwardFeature.setEnabled(cursorPos > 0);
		    forwardFeature.setEnabled(cursorPos < ((InputItemModel)item).getDataString().length());
		}
		else {
			featureList = createApplyFeatureSet();
		}

		return featureList;
	}

	/**
	 * Boolean items (type 3) get a softkey offering the opposite of their current value, reading
	 * the provisional value first so an unapplied toggle shows: true gives OFF, false gives ON,
	 * enabled only if the mediator allows editing.
	 */
	protected Feature getFeatureByItem(ListItemModel item) {
		Feature f = null;

		if (null == item) {
			return f;
		}

		if (3 == item.getType()) {
			Provisional pr = item.getProperty().getProvisionalIF();
			boolean status = false;
			if (pr.hasProvisionalValue()) {
				status = ((Boolean)pr.getProvisionalValue()).booleanValue();
			}
			else {
				status = ((BooleanProperty)item.getProperty()).getValue();
			}
			
			if (status) {
				f = Features.createApplicationFeature(Features.OFF);
			} else {
				f = Features.createApplicationFeature(Features.ON);
			}
			f.setEnabled(isEditEnabled(item));
		}
		else if (item instanceof InputItemModel) {
			InputItemModel inputItem = (InputItemModel)item;
			f = bkspFeature;
			// The shared backspace feature is enabled only for an enabled, editable input item
			// with non-empty text.
			boolean status = inputItem.isEnabled()&&inputItem.isEditable() && inputItem.getDataString().length() > 0;
			bkspFeature.setEnabled(status);
		}

		return f;
	}

	protected void processBackspace() {
			backspace();
	}

	/**
	 * canRemoveMe is cleared when validation or the mediator refuses the apply. A failed validation
	 * keeps the menu open so the user can correct the value.
	 */
	protected void processApply() {
		doProcessApply();
		if (canRemoveMe) {
			removeMe();
		}
	}
	
	/**
	 * Order matters: finish any active edit and abort if validation failed, then ask the mediator,
	 * then commit every pending provisional value, clear the mediator's flag and rebuild the menu.
	 */
	protected void doProcessApply() {
		SLInputProxy inputProxy = 
			SLInputProxy.getInstance(getApplicationProxy().getAppName());

		if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this )
		{
			// stopInput(true) is what this method relies on to run the validator before it checks
			// validationSucess.
			stopEdit();
			if (!validationSucess) {
				// Reset so the next apply attempt starts clean.
				validationSucess = true;
				canRemoveMe = false;				
				TraceDefaults.debug(getClass().getName(),"doProcessApply",
						"apply failed. current cell is not validate");
				return;
			}
			canRemoveMe = true;
		}
		
		/* this should go through the mediator always */		
		String msg = SettingsMediatorFactory.getMediator().canCommit(this.getName());
		// A non-empty message aborts the commit: phrase 8208 is shown as a toast and any other
		// text as an alert.
		if (msg.length()>0) {
			TraceDefaults.debug(getClass().getName(),"doProcessApply","notification msg: "+msg);
			if (msg.equals(PhraseTags.getPhraseText(8208))) {
				displayErrorToast(msg);
			}
			else {
				displayValidateError(msg);
			}
			canRemoveMe = false;
			return;
		}

		// Only items that have a property with a pending provisional value are committed; other
		// entries are left alone.
		if (theList != null) {
			ListIterator iterator = theList.get().listIterator(); 
			
			while (iterator.hasNext())
			{
				Object obj = iterator.next();
		
				if ( obj instanceof ListItemModel)
				{
					ListItemModel item = (ListItemModel)obj;

					if (item.getProperty() != null) {
						if (item.getProperty().getProvisionalIF().hasProvisionalValue()) {
							item.getProperty().getProvisionalIF().commitProvisionalValue();
						}
					}
				}
			}
		}

		SettingsMediatorFactory.getMediator().modified(false, getName());
		canRemoveMe = true;

		updateWholeMenu();
	}

	/**
	 * Escapes an active edit without keeping its text, reverts each pending provisional value,
	 * resets each property-backed item's data to the property value even when nothing was pending,
	 * then clears the modified state and refreshes the softkeys.
	 */
	public void processRevert() {
		SLInputProxy inputProxy = 
			SLInputProxy.getInstance(getApplicationProxy().getAppName());

		if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this )
		{
			cancelEdit();
		}

		if (theList != null) {
			ListIterator iterator = theList.get().listIterator(); 
			
			while (iterator.hasNext())
			{
				Object obj = iterator.next();
		
				if ( obj instanceof ListItemModel)
				{
					ListItemModel item = (ListItemModel)obj;

					if (item.getProperty() != null) {
						if (item.getProperty().getProvisionalIF().hasProvisionalValue()) {
							item.getProperty().getProvisionalIF().revertProvisionalValue();
						}
						item.setData(item.getPropertyValue());
					}
				}
			}
		}

		setModified(false);
	}

	/**
	 * Flips the boolean property's provisional value, not the property itself, so nothing takes
	 * effect until apply; items the mediator marks not editable are ignored.
	 */
	protected void editToggle(ListItemModel item)
	{
		if (!isEditEnabled(item)) {
			return;
		}

		((BooleanProperty)item.getProperty()).toggleProvisionalValue();
		setModified(true);
		
		item.setData(item.getProperty().getProvisionalIF().getProvisionalValue());
		
		TraceDefaults.debug(getClass().getName(), "editToggle", "set data when toggle: " + item.getData());

		SettingsMediatorFactory.getMediator().validated(item.getProperty());
		
		// The row is redrawn, but the softkeys are rebuilt only when the toggled item is the
		// selected one.
		updateListItem(item.getIndex());

		if (item.getIndex() == getSelectedIndex()) {
			setDynamicFeatures(getFeatures());
		}
	}

	protected void updateListEditable(List items)
	{
		// A null list is ignored, and entries that are not ListItemModel are skipped.
		if (items == null) {
			return;
		}
		try {
			ListIterator iterator = items.listIterator();

			while (iterator.hasNext())
			{
				Object obj = iterator.next();

				if ( obj instanceof ListItemModel)
				{
					ListItemModel item = (ListItemModel)obj;

					item.setEnabled(isEditEnabled(item));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Items without a property are always editable; the rest are decided by the mediator from the
	 * property name.
	 */
	protected boolean isEditEnabled(ListItemModel item) {
		if (item.getProperty() != null) {
			String name = item.getProperty().getName();
			return SettingsMediatorFactory.getMediator().isEditable(name);
		}
		return true;
	}

	/**
	 * When true, installs this menu's validator and refreshes backspace and softkeys for the
	 * selected entry, which must then be an InputItemModel; when false, removes the validator.
	 */
	public void onInputStateChanged(boolean commit) {
		SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());

		if (commit) {
			inputProxy.setValidator(getInputValidator());

			InputItemModel item = (InputItemModel)this.getSelectedEntry();
			boolean status = item.isEditable() && item.getDataString().length() > 0;
			bkspFeature.setEnabled(status);
			setDynamicFeatures(getFeatures());
		}
		else {
			inputProxy.removeValidator();
		}
	}

	/**
	 * Any text change marks the menu modified, even one that returns to the original text;
	 * backspace is enabled only for non-empty text.
	 */
	public void inputTextChanged(String text) {
		boolean status = text.length() > 0;
		bkspFeature.setEnabled(status);
		this.setModified(true);
	}
	
	//Override it to update navigate key features after an input update.
	public void notifyInputUpdate()
	{
		super.notifyInputUpdate();
		
		// Rebuilding the features keeps the backward/forward enablement in step with the new
		// cursor position.
		setDynamicFeatures(getFeatures());
	}

	protected void stopEdit() {
		SLInputProxy inputProxy = 
			SLInputProxy.getInstance(getApplicationProxy().getAppName());
		inputProxy.stopInput(true);	
	}

	protected void cancelEdit() {
		SLInputProxy inputProxy = 
			SLInputProxy.getInstance(getApplicationProxy().getAppName());
		inputProxy.escapeInputMode();
	}


	/**
	 * Saves each item's enabled flag into enableList in list order, then sets every item to the
	 * given value; a second call overwrites the snapshot taken by the first.
	 */
	protected void updateItemsState(boolean enable) {
		try {
			if (theList == null || theList.get()==null) {
				return;
			}
			ListIterator iterator = theList.get().listIterator();

			if (enableList == null || enableList.get()==null) {
				enableList = new ListValue();
			}
			// Cleared before refilling so the snapshot's size matches the current list.
			enableList.get().clear();
			
			while (iterator.hasNext()) {
				Object obj = iterator.next();

				if (obj instanceof ListItemModel) {
					ListItemModel item = (ListItemModel)obj;

					enableList.addLast(item.enabled);
					item.setEnabled(enable);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	protected void resetItemsState() {
		try {
			// Restore is skipped entirely when the snapshot and the list differ in size, as when
			// the list has changed since updateItemsState.
			if (enableList.get().size() != theList.get().size()) {
				return;
			}
			ListIterator items = theList.get().listIterator();
			ListIterator states = enableList.get().listIterator();

			while (items.hasNext()) {
				Object obj = items.next();
				boolean state = ((Boolean)states.next()).booleanValue();

				if (obj instanceof ListItemModel) {
					ListItemModel item = (ListItemModel)obj;

					item.setEnabled(state);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	protected void dispose() {
		// The listeners and proxy are removed first so no call-state notification arrives during
		// teardown; after that, unapplied edits are reverted before the superclass disposes.
		if (activeCallCount != null) activeCallCount.removeListener(propertyProxy);
		if (callPreservationIsActive != null)  callPreservationIsActive.removeListener(propertyProxy);
		getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
		propertyProxy = null;

		if (isModified()) {
			processRevert();
		}

		super.dispose();
	}
}
