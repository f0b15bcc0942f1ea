/*
 * Shows a searchable list of locally stored contacts that follows the text typed into its input
 * field. Each text change stores the filter and arms one named timer. When that timer fires,
 * populateList queries ContactDataManager and rebuilds the list with no selection. A non-empty
 * call-history number makes selection open a number-type chooser, favourite mode writes a
 * favourite slot and closes, and otherwise dial, details, new, edit-dial and delete features are
 * offered. Child screens open through addChild then openChild, and childRemoved either refreshes
 * or closes. initialize must run before typing or dialling, since it creates the timer
 * subscription and dial reservation that dispose releases.
 */
package cip.localcontacts;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.callui.CallUi;
import cip.comp.ComponentFeature;
import cip.comp.EditDialModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchLocalContacts extends SLMenuModel implements
		DialReservationIF {
	//  the global id for this menu.
	private static final String pageId = "SearchLocalContacts";

	/**
	 * Initialised before any constructor body runs, so initContacts can use it from every
	 * constructor.
	 */
	private ContactDataManager  contactDataManager = ContactDataManager.getInstance("");

	/**
	 * Subscription for timer callbacks, made in initialize and released in dispose. Refilter
	 * timers are created on it, so a text change before initialize would build a timer with a null
	 * proxy.
	 */
	private ITimerListener.Proxy           timerProxy;
	/**
	 * Created on the first real text change and reused after that; dispose cancels it and clears
	 * the reference.
	 */
	private Timer refilterTimer;
	private static final String REFILTER_TIME_OUT = "timer_list_refilter";
	private static final int FILTER_LOCK_INTERVAL = 200; // 200ms delay for filter operation

	/**
	 * Latest filter text. The timer callback reads this field when it fires, so the list uses the
	 * text current at firing time, not the text that armed the timer.
	 */
	protected String filter                        = "";
	/**
	 * A non-empty value selects call-history mode. getFeatures, select and childRemoved check it
	 * before favMode, so it wins if both are set.
	 */
	private String  callHistoryNumber = null;

	private final Feature cancelFeature = 
		Features.createApplicationFeature(Features.CANCEL);
	private final Feature selectFeature =
		Features.createApplicationFeature(Features.SELECT);
	protected Feature bkspFeature =
		Features.createBackspaceFeature();

	/**
	 * Last text acted on. It is used to ignore repeated notifications of the same text, and as the
	 * filter when the list is rebuilt after a child closes.
	 */
	private String    previousInputText = "";
	/**
	 * favIndex is the slot written by setFavorite. openDetailsDisplay sets it to -1 after handing
	 * it to the details screen, and setFavorite resets it to 0.
	 */
	private boolean favMode            = false;
	private int favIndex               = 0;

	/**
	 * Assigned only in initContacts, so its emptiness in getFeatures reflects the phone book as
	 * loaded at construction, not later additions or deletions.
	 */
	private TreeMap<String, List<ContactsData>>   contactsMap = new TreeMap<String, List<ContactsData>>();
	/**
	 * Number of contacts listed by the most recent unfiltered population; populateList resets and
	 * counts it only when the filter is empty. Example: five contacts at start give 5, and a typed
	 * filter that shows two leaves it at 5. getFeatures compares it with CSV.getMaxEntries() to
	 * disable NEW.
	 */
	int contactsCounter                                       = 0;

	/**
	 * the proxy for the dial reservation component. This is used to
	 * initiate a dial when the default feature is invoked
	 */
	protected DialReservationProxy dialerReservation;
	/**
	 * Picks EXIT instead of BACK in the default-mode features; featureInvoked closes this screen
	 * for either.
	 */
	private boolean openedFromLocalContactsApp = false;

	/**
	 * Keeps the given value as the call-history number; any non-empty value switches that mode on.
	 */
	@SuppressWarnings("unused")
	 public SearchLocalContacts(String callNumberType) {
		super(pageId);
		this.callHistoryNumber = callNumberType;
		initContacts();
	}

	public SearchLocalContacts() {
		super(pageId);
		initContacts();
	}

	public SearchLocalContacts(boolean localContactsApp) {
		super(pageId);
		initContacts();
		openedFromLocalContactsApp = localContactsApp;
	}    

	/**
	 * Favourite mode; the index is kept for setFavorite and openDetailsDisplay.
	 */
	public SearchLocalContacts(boolean favouriteMode, int index) {
		super(pageId);
		this.favMode   = favouriteMode;
		this.favIndex = index;
		initContacts();
	}

	/**
	 * This method is used to populate the contacts table before populating the contacts list
	 * so as to avoid screen blocking by db open lock.
	 */
	protected void initContacts(){
		// A return of -1 or -11 shows a short toast whose phrase depends on which code came back.
		// Any other value goes straight to loading the phone book.
		int contactReturnVal = contactDataManager.initContactDataManager();
		INotifier iNotifier = null;
		if (contactReturnVal == -1 || contactReturnVal == -11) {
			// Failures while getting the notifier or showing the toast are caught and ignored, so
			// the phone book is still read afterwards.
			try {
				if (iNotifier == null) {
					iNotifier = (INotifier) SystemManager.getService(INotifier.class)
							.getInterface(INotifier.class);
				}
				String strTitle = "";
				if (contactReturnVal == -1) {
					strTitle = PhraseTags.getPhraseText(8934);
				} else if (contactReturnVal == -11) {
					strTitle = PhraseTags.getPhraseText(8931);
				}
				SLNotification myNoti = new SLNotification(1,
						2000, strTitle, "", 2);
                if (iNotifier != null) {
                    iNotifier.startToastNotification(myNoti);
                }
			} catch (Exception e) {

			}
		}
		contactsMap = contactDataManager.getPhoneBook();
	}

	/**
	 * This method sets up the dial reservation, the filter timer and the
	 * input field, and shows the full contacts list.
	 */
	@Override
	protected void initialize() {
		super.initialize();

		// The reservation receives this object as its DialReservationIF, so its subscriptions and
		// call-outcome callbacks come back through the methods at the end of this class.
		dialerReservation = new DialReservationProxy(this, getApplicationProxy());
		if (dialerReservation != null) {
			dialerReservation.initialize();
			if (dialerReservation.isPaused()) {
				dialerReservation.register();
				dialerReservation.resume();
			}
			dialerReservation.setDialString("");
		}

		// Timer callbacks are dispatched to theTimerListener. The returned proxy is needed to
		// create refilter timers and to unsubscribe in dispose.
		timerProxy = (ITimerListener.Proxy) proxy.subscribe(ITimerListener.FAMILY,
				new ITimerListener.Dispatcher(theTimerListener));

		setTitle(PhraseTags.getPhraseText(8900));
		// The input field must exist before focusInputField, which enables it and enters input
		// mode on it.
		inputField = createInputItem("EnterName", 0, "", "", null, true, true, "a");
		focusInputField(true);
		notifyUpdateToView(5);
		// Backspace starts disabled because the field starts empty; inputTextChanged re-enables it
		// once text is present.
		bkspFeature.setEnabled(false);
		// The initial empty-filter population also sets contactsCounter to the full contact count
		// that getFeatures relies on.
		populateList("", true);
	}

	/**
	 * this method is used to clean up the variables used in this
	 * application.
	 */
	@Override
	protected void dispose() {
		if (dialerReservation != null) {
			dialerReservation.dispose();
			dialerReservation = null;
		}

		// Cancel the pending refilter before removing the subscription that delivers its callback.
		if (refilterTimer != null) {
			refilterTimer.cancel();
			refilterTimer = null;
		}

		if (timerProxy != null) {
			proxy.unsubscribe(timerProxy);
			timerProxy = null;
		}
		super.dispose();
	}


	/**
	 * Stores the new filter text and (re)starts the timer that refilters the list.
	 */

	public void inputTextChanged(String newText) {
        // The backspace state and soft keys are refreshed on every call, even when the text is
        // unchanged and the method returns early.
        boolean isEnable = newText.length() > 0;

        bkspFeature.setEnabled(isEnable);
        setDynamicFeatures(getFeatures());

		if (previousInputText.equals(newText)) {
			return;
		}
		filter = newText;
		previousInputText = newText;
		// Only one timer is kept: later changes reset its interval instead of creating another.
		if (refilterTimer != null) {
			refilterTimer.setInterval(FILTER_LOCK_INTERVAL);
		} else {
			refilterTimer = new Timer(timerProxy, FILTER_LOCK_INTERVAL, 1, REFILTER_TIME_OUT);
		}
	}

	private void focusInputField(boolean focusInputField) {	    
		setFocusElement("INPUT_FIELD");
		inputField.setEnabled(focusInputField);
		if (focusInputField) {
			SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this, getApplicationProxy());
		}
	}
	private ITimerListener theTimerListener = new ITimerListener() {

		public void timerFired(Timer currentTimer) {
			// Locks on the listener object itself, so two firings of this listener don't rebuild
			// the list at the same time.
			synchronized(this) {
				// Only the refilter timer's name is handled; other timers on this subscription are
				// ignored.
				if (currentTimer.timerName.equals(REFILTER_TIME_OUT)) {
					populateList(filter);
				}
			}
		}

		public void timerCanceled(Timer canceledTimer) {

		}
	};

	/**
	 * Fills the list with the contacts matching the given filter.
	 * @param prefixAbbr the filter text
	 */

	private void populateList(String prefixAbbr) {
		populateList(prefixAbbr, false);
	}
	/**
	 * Clears the list, then adds one ContactItemModel per contact in each list of the map returned
	 * by find, numbering items from 1 in map order. Example: lists of two and one contacts give
	 * items 1, 2 and 3 and a subtitle count of 3. The selection is then cleared, so getFeatures
	 * returns its no-selection set. With inputSelected true, the input field also re-enters input
	 * mode.
	 */
	private void populateList(String prefixAbbr /*used to search*/, boolean inputSelected) {
		int cnt = 0;
		// A null filter leaves the current list untouched.
		if (prefixAbbr == null) {
			return;
		}
		removeAllElements();
		Iterator<?> iterator = ContactDataManager.find(prefixAbbr, true, false, false).entrySet().iterator();
		// Only an empty filter recounts the full contact total.
		if(prefixAbbr != null && prefixAbbr.length()==0){
			contactsCounter                                  = 0;
		}
		while (iterator.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry pair = (Map.Entry)iterator.next();
			@SuppressWarnings("unchecked")
			List<ContactsData> contactList = (List<ContactsData>) pair.getValue();
			if(contactList.size() > 0){
				for(int i=0;i<contactList.size();i++){
					ContactsData dataObj = contactList.get(i);
					String pName = dataObj.getFullName();
					String itemTitle = dataObj.getPrimaryName();
					int contactNumType = dataObj.getContactNumberType();
					cnt++;
					if(prefixAbbr != null && prefixAbbr.length()==0){
						contactsCounter                                  = contactsCounter + 1;
					}
					ContactItemModel item = new ContactItemModel(String.valueOf(cnt),cnt, pName , itemTitle, contactNumType,dataObj);
					getList().addLast(item);
				}
			}
		}
		setSubTitle(PhraseTags.SEARCH_RESULTS.toString(cnt),true);
		setFocusElement("INPUT_FIELD");
		setSelectedIndex(-1);
		notifyUpdateToView(9);
		if (inputSelected) {
			SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(getInputField(), this, getApplicationProxy());
		}
	}

	protected void activated(int source) {
		super.activated(source);
		// Returning with focus on the input field resumes text entry; otherwise source is used as
		// the index to select.
		if (getFocusElement().equals("INPUT_FIELD")) {
			SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(getInputField(), this, getApplicationProxy());
		} else {
			setSelectedIndex(source);
		}
	}

	/**
	 * This method defines the features for contacts application.
	 */
	@Override
	protected Feature[] getFeatures() {

		Feature[] features = null;
		// Features depend on mode and selection. Call-history and favourite modes offer two keys:
		// cancel plus select or details while an entry is selected, and backspace plus cancel
		// otherwise. In default mode with a selection, the keys are EXIT or BACK with NEW when the
		// phone book was empty at load, else seven actions. With nothing selected, the keys are
		// backspace, NEW and EXIT or BACK, with DELETE_ALL added when contactsCounter is above
		// zero. Example: three contacts and no selection give backspace, NEW, DELETE_ALL, BACK.
		if(callHistoryNumber != null && callHistoryNumber.length() > 0){
			features = new Feature[2];

			if (getSelectedIndex() >= 0) {
				features[0] = cancelFeature;
				features[1] = selectFeature;
			} else {
				features[0] = bkspFeature;
				features[1] = cancelFeature;
			}
		}else if(favMode){
			features = new Feature[2];            
			if (getSelectedIndex() >= 0) {
				features[0] = cancelFeature;
				features[1] = Features.createApplicationFeature(Features.DETAILS);
			} else {
				features[0] = bkspFeature;
				features[1] = cancelFeature;
			}
		}else{
			if(getSelectedIndex() >= 0){
				if (contactsMap.isEmpty())
				{
					features = new Feature[2];
					if(openedFromLocalContactsApp){
						features[0] = Features.createApplicationFeature(Features.EXIT);
					} else {
						features[0] = Features.createApplicationFeature(Features.BACK);
					}
					features[1] = Features.createApplicationFeature(Features.NEW);
				}
				else
				{
					features = new Feature[7];
					if(openedFromLocalContactsApp){
						features[0] = Features.createApplicationFeature(Features.EXIT);
					} else {
						features[0] = Features.createApplicationFeature(Features.BACK);
					}
					features[1] = Features.createApplicationFeature(Features.DIAL);
					features[2] = Features.createApplicationFeature(Features.DETAILS);
					features[3] = Features.createApplicationFeature(Features.NEW);
					// NEW stays listed but disabled once the unfiltered count reaches
					// CSV.getMaxEntries(); a filtered search does not change this count.
					if(contactsCounter>=CSV.getMaxEntries()){
						(features[3]).setEnabled(false);
					}
					features[4] = Features.createApplicationFeature(Features.EDIT_DIAL);
					features[5] = Features.createApplicationFeature(Features.DELETE);
					features[6] = Features.createApplicationFeature(Features.DELETE_ALL);
				}
			}else{
				if(contactsCounter == 0){
					features = new Feature[3];
					features[0] = bkspFeature;
					features[1] = Features.createApplicationFeature(Features.NEW);
					if(openedFromLocalContactsApp){
						features[2] = Features.createApplicationFeature(Features.EXIT);
					} else {
						features[2] = Features.createApplicationFeature(Features.BACK);
					}
				} else {
					features = new Feature[4];
					features[0] = bkspFeature;
					features[1] = Features.createApplicationFeature(Features.NEW);
					if(contactsCounter >= CSV.getMaxEntries()){
						(features[1]).setEnabled(false);
					}
					features[2] = Features.createApplicationFeature(Features.DELETE_ALL);
					if(openedFromLocalContactsApp){
						features[3] = Features.createApplicationFeature(Features.EXIT);
					} else {
						features[3] = Features.createApplicationFeature(Features.BACK);
					}
				}
			}
		}
		return features;
	}

	/**
	 * This method calls the corresponding methods based on the feature
	 * invoked.  For features related to call execution, this method will
	 * perform them directly.  For features related to opening menu items,
	 * the corresponding module will be opened.
	 *
	 * @param feature the feature that has been invoked
	 * @param selectedItem the index of the currently selected item, or -1
	 *                     if no item is selected.
	 */
	@Override
	protected void featureInvoked(Feature feature, int selectedItem) {        
		// Each branch compares the feature's data. Anything not matched is passed to deferFeature
		// with the selected index.
		if (feature.getData().equals(Features.DELETE_ALL)) {
			confirmDeleteAll();
		} else if (feature.getData().equals(Features.DELETE)) {
			confirmDelete();
		} else if (feature.getData().equals(Features.EDIT_DIAL)) {
			// getFeatures offers EDIT_DIAL and DIAL only while an entry is selected, so the
			// selected entry is expected to be a ContactItemModel here.
			ContactItemModel contactItemModel = (ContactItemModel)getSelectedEntry();
			editDialCall(contactItemModel.getDn());
		} else if (feature.getData().equals(Features.NEW)) {
			addNew();
		} else if (feature.getData().equals(Features.DIAL)) {
			ContactItemModel contactItemModel = (ContactItemModel)getSelectedEntry();
			openCall(contactItemModel.getDn());
		} else if (feature.getData().equals(Features.BACK) || feature.getData().equals(Features.EXIT)) {
			removeMe();
		} else if (feature.getData().equals(Features.CANCEL)) {
			removeMe();
		} else if (feature.getData().equals(Features.BKSP)) {
			// BKSP comes from bkspFeature, which getFeatures includes only while nothing is
			// selected.
			backspace();
		} else if (feature.getData().equals(Features.SELECT)) {
			select();
		} else if (feature.getData().equals(Features.DETAILS)) {
			openDetailsDisplay();
		}else {
			deferFeature(feature, selectedItem);            
		}
	}

	/**
	 * The call key dials the selected contact's number. Favourite mode ignores it, and nothing
	 * happens with no selection.
	 */
	public void greenDial() {
		if(favMode){
			return;
		}
		ContactItemModel contactItemModel = (ContactItemModel)getSelectedEntry();
		if (contactItemModel != null) {
			openCall(contactItemModel.getDn());
		}
	}
	/**
	 * This method will confirm the deletion of all records.
	 * It will create an alert model and ask for user confrimation.
	 * If Cancel is selected, then the alert box just closes.
	 * If Delete all is selected, then the records are deleted and the alert
	 * model is closed.
	 */
	private void confirmDeleteAll() {
		String question = PhraseTags.getPhraseText(8904);
		String title = PhraseTags.getPhraseText(1173);
		// removeMe inside this alert closes the alert itself, not this menu; in default mode,
		// childRemoved here rebuilds the list.
		SLAlertModel alertModel = new SLAlertModel(question, title) {
			protected Feature[] getFeatures() {
				Feature[] answers = new Feature[2];
				answers[0] = Features.createApplicationFeature(Features.CANCEL);
				answers[0].setMode(0);
				answers[1] = Features.createApplicationFeature(Features.DELETE_ALL);
				return answers;
			}

			protected void featureInvoked(Feature feature, int index) {
				if (feature.getData().equals(Features.CANCEL)) {
					removeMe();
				} else if (feature.getData().equals(Features.DELETE_ALL)) {
					ContactDataManager.deleteAll();
					removeMe();
				}
			}

		};

		// The view is attached to the model before the model is added as a child and opened by its
		// name.
		SLComponentView componentView = new SLComponentView(alertModel, new SLFullDisplay(""));
		componentView.setModel(alertModel);
		addChild(alertModel);
		openChild(alertModel.getName());
	}


	private void confirmDelete() {
		String question = PhraseTags.getPhraseText(4389);
		String title = PhraseTags.getPhraseText(1173);
		SLAlertModel alertModel = new SLAlertModel(question, title) {
			protected Feature[] getFeatures() {
				Feature[] answers = new Feature[2];
				answers[0] = Features.createApplicationFeature(Features.CANCEL);
				answers[0].setMode(0);
				answers[1] = Features.createApplicationFeature(Features.DELETE);
				return answers;
			}

			protected void featureInvoked(Feature feature, int index) {
				if (feature.getData().equals(Features.CANCEL)) {
					removeMe();
				} else if (feature.getData().equals(Features.DELETE)) {
					// The result is only traced; the alert closes whether or not anything was
					// deleted.
					boolean deleteResult = deleteContact();
					TraceDefaults.debug(SearchLocalContacts.this.getClass().getName(), "", "deleteResult:" + deleteResult);
					removeMe();
				}
			}

		};

		SLComponentView componentView = new SLComponentView(alertModel, new SLFullDisplay(""));
		componentView.setModel(alertModel);
		addChild(alertModel);
		openChild(alertModel.getName());
	}

	/**
	 * Remove a item from the contacts list.
	 * @return true for remove is succeed or false for remove failed.
	 */
	private boolean deleteContact() {
		// Returns true when a selected entry with contact data was passed to deleteRecord; the
		// outcome of deleteRecord itself is not reported.
		ContactItemModel selectedEntry = (ContactItemModel)getSelectedEntry();
		if(selectedEntry != null && selectedEntry.getContactDataObj() != null){
			ContactDataManager.deleteRecord(selectedEntry.getContactDataObj());
			return true;
		}
		return false;
	}

	/**
	 * open edit and dial number module
	 * @param number the number to edit and dial
	 */

	private void editDialCall(String number) {
		// This local shadows the selectFeature field and only supplies the title for the edit-dial
		// screen.
		ComponentFeature selectFeature = new ComponentFeature(
				PhraseTags.getPhraseText(3996),
				true, 1, null);
		selectFeature.setTitle(PhraseTags.getPhraseText(3996));
		EditDialModel newModel = new EditDialModel(selectFeature, number);
		SLFullDisplay fullDisplay = new SLFullDisplay("");
		new SLComponentView(newModel, fullDisplay);
		addChild(newModel);
		openChild(newModel.getName());
	}

	/**
	 * open add new module
	 */

	private void addNew() {
		final ContactInputModel contactInputModel = new ContactInputModel(PhraseTags.getPhraseText(8927));    

		contactInputModel.setView(new SLComponentView(contactInputModel, new SLFullDisplay("")));
		addChild(contactInputModel);
		openChild(contactInputModel.getName());
	}

	/**
	 * open dial call model
	 * @param number
	 */
	private void openCall(String number) {
		// Dials the number at once on the line the call UI reports for dialling. It needs
		// dialerReservation, which exists only between initialize and dispose.
		int lineToDialWith = CallUi.getCallUIModel().getLineIndexToDialWith();
		dialerReservation.dialEnblocOnLine(lineToDialWith, number);
	}
	/**
	 * Opens the details screen for the currently selected contact.
	 * In favorite mode the favorite index is handed over to the details screen.
	 */
	protected void openDetailsDisplay() {

		ContactItemModel selectedItem = (ContactItemModel) getSelectedEntry();
		if (selectedItem == null) {
			TraceDefaults.notice(this.getClass().getName(), "openDetailsDisplay", "No selected item");
			return;
		}
		ContactDetailModel nextScreenModel = null;

		// The cancel flag is reset before the child opens, because in favourite mode childRemoved
		// also closes this screen unless cancelled() reports true. favIndex is handed to the
		// details screen and then set to -1.
		if(favMode){
			CancelProperty.cancel(false);
			nextScreenModel = new ContactDetailModel(selectedItem, favMode, favIndex);
			favIndex = -1; 
		}else{
			nextScreenModel = new ContactDetailModel(selectedItem);
		}
		new SLComponentView(nextScreenModel, new SLFullDisplay(""));
		addChild(nextScreenModel);
		openChild(nextScreenModel.getName());
	}

	/**
	 * Called when the default feature is invoked.
	 * Refilters the list when nothing is selected, otherwise selects the entry
	 * or opens its details.
	 */
	public void performDefaultAction() {
		// With no selection, the default key refilters with the current text. With a selection, it
		// selects in call-history mode and opens details otherwise, favourite mode included.
		if(callHistoryNumber != null && callHistoryNumber.length() > 0){
            if (getSelectedIndex() == -1) {
                populateList(filter);
            }else{
                select();
            }
		}else{
			if(getSelectedIndex() == -1){
                populateList(filter);
			}else{
				openDetailsDisplay();
			}
		}
	}

	protected void select() {
		// Without a selection there is nothing to act on.
		if (getSelectedIndex() < 0) {
			return;
		}
		// for selection of 'change number type' in contacts DM        
		if(callHistoryNumber != null && callHistoryNumber.length() > 0){
			ContactItemModel selectedItem = (ContactItemModel)getSelectedEntry();
			if(selectedItem.getContactDataObj() != null){
				// Reset the cancel flag as for details: unless the chooser leaves it cancelled,
				// childRemoved closes this screen when the chooser closes.
				CancelProperty.cancel(false);

				ContactNumberTypeModel nextScreenModel = new ContactNumberTypeModel(callHistoryNumber,selectedItem.getContactDataObj());
				new SLComponentView(nextScreenModel, new SLMenuFullDisplay(""));

				addChild(nextScreenModel);
				openChild(nextScreenModel.getName());

			}
		}
		// To select number as Preffered number
		else if(favMode)
		{
			setFavorite();
		}
	}

	/**
	 * Set favorite number from Favorites App
	 */
	private void setFavorite(){
		if(favMode)
		{
			ContactItemModel selectedContact = (ContactItemModel)getSelectedEntry();
			ContactsData oldData = selectedContact.getContactDataObj() ;
			ContactsData newData = oldData;
			//Work number
			if(PhraseTags.getPhraseText(8219).equals(selectedContact.getNumberType())){
				newData.setWorkFavorite(favIndex);
			}             
			//Home number
			else if(PhraseTags.getPhraseText(8218).equals(selectedContact.getNumberType())){
				newData.setHomeFavorite(favIndex);
			}
			//Mobile number
			else if(PhraseTags.getPhraseText(8220).equals(selectedContact.getNumberType())){
				newData.setMobileFavorite(favIndex);
			}                    
			ContactDataManager.modify(oldData, newData);
			// Favourite mode ends after one assignment, and the screen closes.
			favMode  = false;
			favIndex = 0;
			removeMe();
		}
	}    

	public void childRemoved(String name) {

		// In call-history and favourite modes, a closed child closes this screen as well unless
		// the cancel flag is set. In default mode, the list is rebuilt from previousInputText with
		// input mode re-entered, so changes made in the child can show.
		if(callHistoryNumber != null && callHistoryNumber.length() > 0){
			if(CancelProperty.cancelled()) {
				super.childRemoved(name);
			}else{
				removeMe();
			}
		}else if(favMode){
			if(CancelProperty.cancelled()) {
				super.childRemoved(name);
			}else{
				removeMe();
			}
		}else{
			super.childRemoved(name);
			populateList(previousInputText, true);
		}
	}

	protected SLComponentModel createChildModel(ListItemModel arg0) {
		return null;
	}

	/**
	 * implements DialReservationIF.subscribe()
	 */
	public InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
		return getApplicationProxy().subscribe(family, sink);
	}

	/**
	 * implements DialReservationIF.unsubscribe()
	 */
	public void unsubscribe(InterfaceProxy oldSubscription) {
		getApplicationProxy().unsubscribe(oldSubscription);
	}

	/**
	 * implements DialReservationIF.callBusy()
	 */
	public void callBusy() {   
		removeMe();
	}

	/**
	 * implements DialReservationIF.callComplete()
	 */
	public void callComplete() {
		// A completed call asks the application to close with cause FEATURE_INACTIVE, while
		// callBusy and callError close only this screen.
		getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	}

	/**
	 * implements DialReservationIF.callError()
	 */
	public void callError() {
		removeMe();
	}


	public void emptyStrDialed() {
		// nothing to do for an empty dial string
	}

}
