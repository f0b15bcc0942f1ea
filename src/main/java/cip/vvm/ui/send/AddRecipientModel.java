/*
 * Drives the add-recipient screen: the user types into an input field, search() asks the voicemail
 * server proxy for matching users, and setSearchResults() fills the list. Choosing a row adds that
 * user to the shared SendWizardData and opens a SendRecipientModel on the wizard's previous
 * screen. A selected index of -1 stands for the input field and decides both the feature set in
 * getFeatures() and whether performDefaultAction() searches or adds. Errors and duplicates open an
 * AddRecipientAlertModel child built from getAlertTitle, getAlertMessage and getAlertFeatures.
 * After an add, inputs are flagged as ignored for a bounded time by a one-shot ControlledTimer.
 */
package cip.vvm.ui.send;

import cip.app.Feature;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.User;
import cip.vvm.appproperties.VMServerProperties;
import cip.vvm.log.Log;
import cip.vvm.ui.MessageListModel;
import cip.vvm.ui.VVMFeatureSets;
import cip.vvm.ui.serverproxy.RetCode;
import cip.vvm.ui.serverproxy.SearchRecipientsCommand;
import cip.vvm.util.ControlledTimer;

import java.util.TimerTask;

public class AddRecipientModel extends SLComponentModel {

	/**
	 * Passed to the superclass constructor as this model's name.
	 */
	static final String pageId = "AddRecipientScreen";

	/**
	 * Last string sent to search; a new search runs only if the trimmed input differs from it,
	 * ignoring case.
	 */
	private String previousSearchString = null;
	/**
	 * True while the input field holds text; enables the Search and Backspace entries in
	 * getFeatures.
	 */
	private boolean enableSearchOrBkspKey = false;

	private boolean onlyPhoneNumberSearchSupported = false;

	//Alert types
	private final int Info_Help = 1;

	/**
	 * Alert type codes shared by displayDialog and the three getAlert helpers; a type without a
	 * case in a helper falls into that helper's default.
	 */
	private final int Too_Many_Search_Results = 2;
	private final int Error_on_Search = 3;
	private final int Duplicate_Recipient = 4;

	private SendWizardData wizardData;

	//Ignore inputs for a short time after a recipient was added
	private boolean ignoreInputs = false;
	/**
	 * Cleared at the first one-character input so the prompt is blanked only once.
	 */
	private boolean firstEnter = true;

	/**
	 * Default constructor for the AddRecipientModel.
	 * 
	 * @param sendWizardData
	 *            the data which was initialized
	 */
	public AddRecipientModel(
		SendWizardData sendWizardData,
		boolean onlyPhoneNumberSearchSupported,
		SLComponentModel parent) {
		super(pageId);
		setTitle(PhraseTags.ADD_RECIPIENTS.toString(sendWizardData.getTitlePrefix()));
		

		this.onlyPhoneNumberSearchSupported = onlyPhoneNumberSearchSupported;
		wizardData = sendWizardData;
		// Created in telephone mode, then switched to alpha input below when names may be searched
		// as well as numbers.
		inputField = new InputItemModel("INPUT_FIELD", 0,	KateProperty.KATE_TELEPHONE, null);
		
		if (onlyPhoneNumberSearchSupported) {
			inputField.setInputMode(KateProperty.KATE_TELEPHONE);
			setPrompt(PhraseTags.getPhraseText(4606));
		} else {
			inputField.setInputMode(KateProperty.KATE_ALPHA);
			setPrompt(PhraseTags.getPhraseText(4605));
		}
	}

	protected void activated(int reason) {
		super.activated(reason);

		// With focus in the input field, activation resumes text entry; otherwise reason is used
		// as the index to select.
		if (getFocusElement().equals("INPUT_FIELD")) {
			SLInputProxy in =
				SLInputProxy.getInstance(getApplicationProxy().getAppName());
			in.enterInputMode(
				this.getInputField(),
				this,
				getApplicationProxy());
		} else {
			setSelectedIndex(reason);
		}
	}

	protected void initialize() {
		// The screen starts with an empty list, focus in the input field and index -1.
		getList();
		removeAllElements();
		setFocusElement("INPUT_FIELD");
		setSelectedIndex(-1); 
	}
	
	protected void dispose() {
		onlyPhoneNumberSearchSupported = false;
		super.dispose();
	}

	protected Feature[] getFeatures() {
		Feature[] features = null;
		// Index -1 means focus is in the input field. Entries 1 and 3 are toggled on the shared
		// static array itself, so the change is seen by every user of that set.
		if (getSelectedIndex() == -1) {
			features = VVMFeatureSets.cancelSearchHelpBkspSet;
			features[1].setEnabled(enableSearchOrBkspKey); //Search
			features[3].setEnabled(enableSearchOrBkspKey);
		} else {
			features = VVMFeatureSets.exitAddSets;
		}
		return features;
	}

	/**
	 * Method, which handles the input of all features. They came from either
	 * the menue, or hardkeys, which are assigned on features.<br> <br> 1.
	 * BACK/ CANCEL --> go back 2. EXIT --> exit application 3. SEARCH -->
	 * startSearch() 4. ADD --> addRecipient 5. HELP --> show helpscreen
	 * 
	 * @see cip.comp.SLComponentModel#featureInvoked(cip.app.Feature,int)
	 */
	protected void featureInvoked(Feature feat, int origin) {
		if (feat.getData().equals(Features.BACK)
			|| feat.getData().equals(Features.CANCEL)) {
			removeMe();
		} else if (feat.getData().equals(Features.EXIT)) {
			MessageListModel.getInstance().exit();
		} else if (
			feat.getData().equals(Features.SEARCH)
				|| feat.getData().equals(Features.ADD)) {
			performDefaultAction();
		} else if (feat.getData().equals(Features.HELP)) {
			displayDialog(Info_Help);
		} else if (feat.getData().equals(Features.BKSP)) {
			backspace();
		} else {
			// Features not handled here are passed on through deferFeature.
			deferFeature(feat, origin);
		}
	}

	public void performDefaultAction() {
		if (getSelectedIndex() == -1) {
			// Input is trimmed; empty text or text equal, ignoring case, to the previous search
			// does nothing, so "Smith " after "smith" starts no search.
			String newSearchString = inputField.getDataString();
			if (newSearchString != null) {
				newSearchString = newSearchString.trim();
			}
			if (newSearchString != null
				&& !newSearchString.equals("")
				&& !newSearchString.equalsIgnoreCase(previousSearchString)) {
				SLInputProxy in =
					SLInputProxy.getInstance(getApplicationProxy().getAppName());
				// Input mode is left before the synchronous search and re-entered if the list is
				// still empty afterwards, so the user can type again.
				in.escapeInputMode();

				search(newSearchString);
				// Stored even when the search failed, so repeating the same text needs an edit
				// first.
				previousSearchString = newSearchString;

				if (getList().look().size() == 0) {
					in.enterInputMode(
						this.getInputField(),
						this,
						getApplicationProxy());
				}
			}
		} else {
			// With a row selected, the default action adds that row's user.
			addRecipient();
		}
	}

	//called from InputProxy ,when user press a key
	public void inputTextChanged(String dataString) {
		//Remove the help text for entering search at first keyPress
		if (firstEnter && dataString.length() == 1) {
			// The prompt is cleared on the first single-character input; later edits leave it
			// blank.
			firstEnter = false;
			setPrompt("", true);
		}
		// Features are rebuilt on every change so Search and Backspace follow whether text is
		// present; the current index is then set again.
		enableSearchOrBkspKey = (dataString.length() > 0);
		setDynamicFeatures(getFeatures());
		setSelectedIndex(getSelectedIndex());
	}

	protected SLComponentModel createChildModel(ListItemModel listItem) {
		return null;
	}

	/**
	 * This method searches with a given string for recipients
	 * 
	 * @param searchString
	 *            the String which should be searched
	 */
	void search(String searchString) {

		// The throbber is stopped on both the fatal-error return and the normal end.
		startThrobber();

		RetCode responce = ServiceRegistry.get().getVoicemailServerProxy().searchRecipients(
				searchString,
				onlyPhoneNumberSearchSupported,
				VMServerProperties.MAX_SEARCH_RESULTS);
		// A fatal error ends with no dialog; application errors open an alert, with a separate one
		// for too many results.
		if (responce.isFatalError()) {
			stopThrobber();
			return;
		}

		if (responce.isApplicationError()) {
			if (responce.getApplicationErrorCode() == SearchRecipientsCommand.ERROR_CODE_TOO_MANY_SEARCH_RESULTS) {
				displayDialog(Too_Many_Search_Results);
			} else {
				displayDialog(Error_on_Search);
			}
		} else {
			SearchRecipientsCommand command = (SearchRecipientsCommand) responce.getCommand();
			User[] users = command.getSearchResults();

			// Any successful result, including zero users, replaces the list before the subtitle
			// is set.
			setSearchResults(searchString, users);

			if (users.length == 0) {
				if (Log.isDebugEnabled())
					Log.debug("AddRecipientsScreen", "showNoResults()");

				setSubTitle(PhraseTags.NO_RESULT_FOR.toString(searchString), true);
			} else {
				setSubTitle("", true);
			}
		}

		stopThrobber();
	}

	private void setSearchResults(String searchString, User[] users) {

		if (Log.isDebugEnabled())
			Log.debug(
			"SearchResultsScreen",
			"setSearchResults() number of results=" + users.length);

		ListItemModel row = null;
		int len = users.length;
		int oldSize = getSize();

		// The first min(len, oldSize) rows are relabelled in place and further users get new rows;
		// for example 5 old rows and 3 users reuse rows 0 to 2 and then remove rows 4 and 3.
		for (int i = 0; i < len; i++) {
			if (i < oldSize) {
				if (Log.isDebugEnabled())
					Log.debug(
					"SearchResultsScreen",
					"Reusing search row for "
					+ users[i].getDisplayName()
					+ " searchString "
					+ searchString);
				row = (ListItemModel) getListItem(i);
				row.setLabel(users[i].getDisplayName());
				row.setLabelValue(users[i].getAlias());
				row.setData(users[i]);
			} else {
				row =
					new ListItemModel(
							0,
							"id" + i, // name, not in use 
							i, // rank, not in use
							users[i].getDisplayName(), 
							users[i].getAlias(), 
							null,
							true, 
							false, 
							users[i]);
				getList().addLast(row);
			}
		}
		
		// Size difference between the initial size of the list and the current size,
		// logged to trace multithreading issues.
		int formVectorDifference = getSize() - oldSize;
		
		//Work out the number of rows that no longer have data and will therefore need deleting from list.
		if (len < oldSize) {
			// Removal runs from the end so the indices still to be read by getListItem stay valid.
			for (int i = oldSize-1; i >= len; i--){
			
				row = (ListItemModel) getListItem(i);
				
				if (Log.isDebugEnabled())
					Log.debug(
							"SearchResultsScreen",
					"Removing unused search row "
				    + row.getDisplayName()
					+ " i=" + i
					+ " oldNumSearchResults=" + oldSize
					+ " formVectorDifference=" + formVectorDifference);
				//Delete the search row if it no longer exists
				getList().removeElement(row);
			}
		}

		// With results, focus moves to the list and row 0 is selected; view notification 9 is sent
		// in every case.
		if ( len > 0) {
			setFocusElement("LIST");
			setSelectedIndex(0);
			notifyUpdateToView(5);
			
		}
		notifyUpdateToView(9);
	}

	/**
	 * This method adds a new recipient.
	 */
	private void addRecipient() {

		if (Log.isDebugEnabled())
			Log.debug("SearchResultsScreen", "addRecipient");

		//Set ingnore to true and start timer
		setIgnoreInputsToTrue(1000);

		// Inputs are already ignored for one second at this point, whether or not a row is
		// selected or the user turns out to be a duplicate.
		ListItemModel item = (ListItemModel) getSelectedEntry();

		if (item != null) {
			User user = (User) item.getData();

			// Not the same recipient!
			if (!wizardData.isRecipient(user)) {
				// The new recipient screen is added and opened on the wizard's previous screen,
				// and this screen's parent is then removed from it.
				wizardData.addRecipient(user);

				SLComponentModel prevScreen = wizardData.getPreviousScreen();

				SendRecipientModel sendRecipientScreen = new SendRecipientModel(wizardData);
				SLComponentView sendRecipientView =	new SLComponentView( sendRecipientScreen, new SLMenuFullDisplay(""));

				prevScreen.addChild(sendRecipientScreen);
				prevScreen.openChild(sendRecipientScreen.getName());
				prevScreen.removeChild(getParent(), false);
			} else {
				displayDialog(Duplicate_Recipient);
			}
		}
	}

	public void displayDialog(int type) {
		// Alerts are shown only while this model is open; otherwise the request is dropped.
		if (opened) {
			String title = getAlertTitle(type);
			String message = getAlertMessage(type);
			Feature[] feat = getAlertFeatures(type);
			AddRecipientAlertModel alert = new AddRecipientAlertModel(title, message, feat, type);
			SLComponentView alertView =	new SLComponentView( alert, new SLFullDisplay(""));
			addChild(alert);
			openChild(alert.getName());
		}
	}

	//Special AlertLayoutGroup for SearchRecipient screen only
	class AddRecipientAlertModel extends SLAlertModel implements ITimerListener {

		int alertType;
		Feature[] features = null;
		private Timer removeTimer = null;

		private ITimerListener.Dispatcher theTimerDispatcher = null;
		private ITimerListener.Proxy proxy = null;

		AddRecipientAlertModel(String title, String message, Feature[] f, int aType) {
			super(title, message);
			alertType = aType;
			features = f;
		}

		protected void initialize() {
			// Only the too-many-results and duplicate alerts subscribe a timer through the
			// application proxy, which closes them after 3000 ms; dispose undoes the same
			// subscription.
			if (alertType == Too_Many_Search_Results || alertType == Duplicate_Recipient) {
				theTimerDispatcher = new ITimerListener.Dispatcher(this);
				proxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, theTimerDispatcher);
				removeTimer = new Timer(proxy, 3000L, "removeTimer");
			}
			setDynamicFeatures(getFeatures());
		}

		protected void dispose() {
			if (alertType == Too_Many_Search_Results || alertType == Duplicate_Recipient) {
				theTimerDispatcher = null;
				if (removeTimer != null) {
					removeTimer.cancel();
					removeTimer = null;
				}
				if (proxy != null) {
					getApplicationProxy().unsubscribe(proxy);
					proxy = null;
				}
			}
			super.dispose();
		}

		protected void featureInvoked(Feature feature, int origin) {
			// BACK and OK run performDefaultAction, EXIT quits the application, and any other
			// feature is ignored.
			if (!feature.getData().equals(Features.BACK) && !feature.getData().equals(Features.OK)) {
				if (feature.getData().equals(Features.EXIT)) {
					ServiceRegistry.get().getApplication().exitApp();
				}
			} else {
				performDefaultAction();
			}
		}

		protected Feature[] getFeatures() {
			return features;
		}

		/**
		 * Called if the timer fires
		 */
		public void timerFired(Timer timer) {
			// When the 3000 ms delay ends, the alert removes itself.
			removeTimer.cancel();
			this.removeMe();
		}

		/**
		 * Called if the timer is cancelled
		 */
		public void timerCanceled(Timer timer) {
		}
	}

	//Alert dialog
	private String getAlertTitle(int alertType) {
		String title = "";
		switch (alertType) {
			case Info_Help :
				title = PhraseTags.getPhraseText(338);
				break;
			case Too_Many_Search_Results :
				title = PhraseTags.getPhraseText(4584);
				break;
			case Error_on_Search :
				title = PhraseTags.getPhraseText(4628);
				break;
			case Duplicate_Recipient :
				title = PhraseTags.getPhraseText(4585);
				break;
			// Unknown types get a generic title.
			default :
				title = PhraseTags.getPhraseText(550);
		}
		return title;
	}

	private String getAlertMessage(int alertType) {
		String message = "";
		switch (alertType) {
			case Info_Help :
				if (onlyPhoneNumberSearchSupported) {
					message = PhraseTags.getPhraseText(4735);
				} else {
					message = PhraseTags.getPhraseText(4734);
				}
				break;
			case Too_Many_Search_Results :
				// The too-many-results and search-error messages embed the current input text.
				message = PhraseTags.TOO_MANY_RESULTS.toString(inputField.getDataString());
				break;
			case Error_on_Search :
				message = PhraseTags.ERROR_ON_SEARCH_DETAILS.toString(inputField.getDataString());
				break;
			case Duplicate_Recipient :
				message = PhraseTags.getPhraseText(4629);
				break;
			default :
				message = "Add a mapping for this alert in getAlertMesage method";
		}
		return message;
	}

	private Feature[] getAlertFeatures(int alertType) {
		Feature[] featureList = null;
		switch (alertType) {
			case Info_Help :
			case Too_Many_Search_Results :
			case Error_on_Search :
			case Duplicate_Recipient :
				// All four types share the same three-slot array with only OK set, in slot 2; any
				// other type returns null.
				featureList = new Feature[3];

				//Back
				featureList[0] = null;

				//Cancel or Menu
				featureList[1] = null;

				//OK
				featureList[2] =
					Features.createApplicationFeature(Features.OK);
				featureList[2].setMode(0);
				break;
			default :
		}
		return featureList;
	}

	/**
	 * Returns the status of ignoreInputs field.
	 */
	public boolean isIgnoringInputs() {
		return ignoreInputs;
	}

	/**
	 * Used to make sure inputs from other sources are ignored in time
	 * boundaries.
	 */
	public void setIgnoreInputs(boolean ignoreInputs) {
		this.ignoreInputs = ignoreInputs;
	}

	/**
	 * Sets the ignoreInputs instance field to true for a ms time duration
	 * and sets it back to false using a timer after this duration is over.
	 */
	public void setIgnoreInputsToTrue(int msTimeout) {
		Log.debug("", "setIgnoreInputs() ignoreInputs: " + ignoreInputs + ", msTimeoute: " + msTimeout);
		//Limit max value
		if (msTimeout > 5000) {
			msTimeout = 5000;
		}
		// Each call schedules its own one-shot timer that clears the flag when it fires;
		// overlapping calls each clear the flag when their own timer fires.
		final ControlledTimer timer = ControlledTimer.getNewTimer();
		timer.schedule(new TimerTask() {
			public void run() {
				try {
					AddRecipientModel.this.setIgnoreInputs(false);

				} finally {
					// The timer is cancelled in finally so it is released even if clearing the
					// flag throws.
					timer.cancel();
				}
			}
		}, msTimeout);
		setIgnoreInputs(true);
	}

}
