/*
 * Shows a two-choice menu (spam or telemarketer) for one call and files that call into the
 * matching persisted call-history list. Spam entries also get their number blocked through the
 * native session API. Three constructors set up three modes: a new flag from the call UI, a new
 * flag from recents, or an edit of an already flagged entry. Apply (or the default action) runs
 * processSelect, which reads both lists, then removes, moves or adds records and commits them. The
 * instance registers as a listener for the mark-spam setting on initialize and unregisters on
 * dispose, and it closes itself when a call starts ringing.
 */
package cip.callhist;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallHistoryProperty.CallHistoryItem;
import cip.callui.CallUi;
import cip.callui.CallUiChildIF;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.prefs.FlagCallsUpdateMenuModel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sessionmgr.JniNativeMsApi;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * Menu for flagging a call as spam or telemarketer, either for a new call
 * entry or when editing an already flagged entry.
 */
public class FlagCallMenu extends SLMenuModel implements CallUiChildIF, IPropertyListener 
{
	/**
	 * Page identifier passed to the menu base class by every constructor.
	 */
	static final String pageId = "FlagCall";
	/**
	 * Static, so every instance shares it: the last constructor that takes it overwrites it for
	 * all instances, and the new-flag paths in processSelect and markSpamOrTelem read it.
	 */
	private static CallHistoryItem selectedCall = null;
	/**
	 * Static entry being edited, set only by the edit constructor and read by the edit branch of
	 * processSelect and by editMarkSpamOrTelem.
	 */
	private static CallHistoryItem pselectedCall = null;
	/**
	 * Handles to the two persisted lists, fetched by the constructors; the no-argument constructor
	 * leaves them null.
	 */
	private CallHistoryProperty spamCalls;
	private CallHistoryProperty telemCalls;
	/**
	 * Holds the calling-number argument of the edit constructor; nothing else in this class reads
	 * it.
	 */
	private String flagtype = null;
	/**
	 * True only for the edit constructor; it selects the edit branch in processSelect and the exit
	 * path in featureInvoked and propertyChanged.
	 */
	private boolean isEdit = false;
	/**
	 * Caller text from the non-edit constructors, used in processSelect as the number when the
	 * call has no usable number.
	 */
	String confTitle = null;
	/**
	 * Text shown as the title; initialize also uses it as the number to look up in both lists.
	 */
	private String displayNumber = null;
	/**
	 * Set only by the four-argument constructor; on exit it makes the phone idle instead of
	 * clearing the flag display.
	 */
	private boolean isRecents = false;
	/**
	 * Last constructed menu, returned by getInstance until clearInstance resets it.
	 */
	private static FlagCallMenu instance = null; 
	/**
	 * Limit on spam and telemarketer records counted together, not on each list alone.
	 */
	public static final int MAX_NUMBER_SPAM_CALLS = 150;

	public FlagCallMenu() 
	{	
		super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
		instance = this;
	}
	
	
	/**
	 * Constructor for a new flag from the call UI; the boolean argument is not read.
	 */
	public FlagCallMenu(CallHistoryItem selectedCall, String xferCaller, boolean val){	
		super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
		instance = this;
		this.selectedCall = selectedCall;
		spamCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
		telemCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
		String title=xferCaller;
		this.confTitle = xferCaller;
		this.displayNumber = xferCaller;
		setTitle(title);
		
	}
	
	/**
	 * Constructor for a new flag from recents; both boolean arguments are ignored, and the only
	 * difference from the three-argument form is that isRecents is set.
	 */
	public FlagCallMenu (CallHistoryItem selectedCall, String xferCaller, boolean val, boolean isSession) 
	{
		super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
		instance = this;
		this.selectedCall = selectedCall;
		spamCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
		telemCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
		isRecents = true;
		String title=xferCaller;
		this.confTitle = xferCaller;
		this.displayNumber = xferCaller;
		setTitle(title);
	}
	
	 /*edit mark spam */
	public FlagCallMenu(CallHistoryItem selectedCall, String CallingName, String CallingNumber) {
		super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
		instance = this;
		// Edit mode stores the entry in pselectedCall, not selectedCall, and leaves confTitle
		// null.
		this.flagtype = CallingNumber;
		isEdit = true;
		pselectedCall = selectedCall;
		spamCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
		telemCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
		String title=CallingName;
		this.displayNumber = CallingName;
		setTitle(title);
		
	}
	
	/**
	 * Forwards to the trace interface only when the DEBUG level is on, so the message strings
	 * passed in are still built on every call.
	 */
	protected static void debug(String cl, String mn, String msg){
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
	         TraceDefaults.traceInterface.debug(cl, mn, msg);
	    }
	}
	
	@Override
	protected void initialize() {
		// The list is rebuilt on each initialize: item data 0 is Spam and 1 is Telemarketer, which
		// are the values that isSelectedItem and markSpamOrTelem rely on.
		theList = getList();
		removeAllElements();
		
		ListItemModel item0 = new ListItemModel(3, "Spam", 0, PhraseTags.getPhraseText(5479), PhraseTags.getPhraseText(5480), null, false, true, new Integer(0), 2); 
		theList.addLast(item0);
		
		ListItemModel item1 = new ListItemModel(3, "Telemarketer", 0, PhraseTags.getPhraseText(5481), PhraseTags.getPhraseText(5482), null, false, true, new Integer(1), 2); 
		theList.addLast(item1);
		
		 
		// The spam list is checked only when no telemarketer record matches, so isSpam stays false
		// for a number found in both lists.
		boolean isTelem = checkTeleRecords(displayNumber);
		
		boolean isSpam = false;
		if(!isTelem)
		{
			isSpam = FlagCallUtility.checkSpamRecords(displayNumber);
			debug(this.getClass().getName(),"Spam detection:","isSpam:"+isSpam);
		}
	    // Preselects Telemarketer for a number already in the telemarketer list; in every other
	    // case, spam or not, Spam at index 0 is preselected.
	    if(isTelem)
	    {
	    	debug(this.getClass().getName(),"Spam detection:","Enable tele");
       	    setSelectedIndex(1);
	    }
		else
		{
			if(isSpam)
			{
				debug(this.getClass().getName(),"Spam detection:","Enable fraud");
	        	setSelectedIndex(0);
			}
			else
				setSelectedIndex(0);
		}
		refreshList();
		// Registered here and removed in dispose, so propertyChanged can close the menu while it
		// is shown.
		SystemManager.getPropertyManager().addListener(this, "device.settings.config.vendorconfig.markspamcall");
		// Apply starts disabled when the number is already flagged, so the user must exit rather
		// than apply again.
		setDynamicFeatures(getUpdatedFeatures(isSpam,isTelem));
 	}
	
	@Override
	protected void dispose() {
		// Undoes the registration made in initialize before the base class tears down the menu.
		SystemManager.getPropertyManager().removeListener(this, "device.settings.config.vendorconfig.markspamcall");
		super.dispose();
		
	}
	
	/**
	 * May return null after clearInstance or before any menu has been built; callers must check.
	 */
	public static FlagCallMenu getInstance()
	{
		if(instance==null)
		   debug("FlagCallMenu:","Spam detection:","FlagCallMenu instance is null");
		return instance;
	}
	
	protected Feature[] getFeatures() 
	{
		// Index 1 must be Apply, because disableSoftkey disables features[1].
		Feature[] features = new Feature[2];
		features[0] = Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.APPLY, 0);
		
		return features;
	}
	
	
	/**
	 * Same soft keys as getFeatures, but Apply is disabled when either flag already exists, e.g.
	 * isSpam=false and isTele=true gives Exit enabled and Apply disabled.
	 */
	protected Feature[] getUpdatedFeatures(boolean isSpam,boolean isTele) 
	{
		Feature[] features = new Feature[2];
		features[0] = Features.createApplicationFeature(Features.EXIT, 0);
		features[1] = Features.createApplicationFeature(Features.APPLY, 0);
		if(isSpam || isTele)
		   features[1].setEnabled(false);
		return features;
	}
	
	/**
	 * Rebuilds the soft keys with Apply greyed out, so the same menu cannot apply a second time.
	 */
	protected void disableSoftkey()
	{
		debug("FlagCallMenu:","Spam detection:","disableSoftkey");
		Feature[] softkeys = getFeatures();
        softkeys[1].setEnabled(false);	
        setDynamicFeatures(softkeys);
	}
	
	protected void featureInvoked(Feature f, int action) 
	{
		   // Exit, Back and Cancel all leave the menu; the path taken depends on the mode set by
		   // the constructor.
		   if (f.getData().equals(Features.EXIT) || f.getData().equals(Features.BACK)|| 
   		       f.getData().equals(Features.CANCEL)) 
   		  {
		   		if(isEdit)
		   		{
		   			// In edit mode the update menu reloads its data, so it shows the change made
		   			// here once this menu is removed.
		   			FlagCallsUpdateMenuModel.getInstance().getInfo();
		   			debug(this.getClass().getName(),"Spam detection:","data updated!!");
		   			removeMe();
		   		}
		   		else if(isRecents)
		   		{
		   			// Coming from recents, the phone returns to idle.
		   			CallUi.getCallUIModel().setPhoneIdle(true);
		   			removeMe(); 
		   		}
		   		else
		   		{
		   			// Coming from the call UI, the phone is marked not idle and the flag display
		   			// is cleared before removal.
		   			CallUi.getCallUIModel().setPhoneIdle(false);
		   			CallUi.getCallUIModel().getCallUiChildManager().clearFlagCallDisplay();
		   			removeMe(); 
		   		}
		   		
		   }  
		   else if (f.getData().equals(Features.APPLY)) 
		   { 
			   	// Apply does nothing to the records when no entry is selected, but Apply is
			   	// disabled either way.
			   	ListItemModel selected = (ListItemModel) getSelectedEntry();	
		   		if (selected != null) 
		   		{ 
		   			debug(this.getClass().getName(),"Apply invoked..","-");
		   			processSelect();
		   		}
		   		disableSoftkey();
		   } 
		   else 
		   { 
			   super.featureInvoked(f, action); 
		   }
	}
	
	/**
	 * Enables the first item whose data is 0 or 1 and disables all others; with the list built in
	 * initialize, item 0 (Spam) is enabled and item 1 is disabled.
	 */
	public void setSelection() {
		int cnt = getSize();
		int len = 0;
		for (int i = 0; i < cnt; i++) {
			ListItemModel item = (ListItemModel) getListItem(i);
			if (isSelectedItem(item)) {
				item.setEnabled(true);
				len = i;
				break;
			} else {
				item.setEnabled(false);
			}
		}

		// Disables every item after the one enabled above, or every item after index 0 when none
		// matched.
		for (int i = len + 1; i < cnt; i++) {
			ListItemModel item = (ListItemModel) getListItem(i);
			item.setEnabled(false);
		}
	}
	
	/**
	 * Adds selectedCall to the spam (type 0) or telemarketer (type 1) list and commits it; a spam
	 * entry also blocks the remote number found by findDNtobeMarked.
	 */
	private void markSpamOrTelem(int callHistoryType){
		CallHistoryItem item = new CallHistoryItem();
		item.callerId[0].calledPartyName = selectedCall.callerId[0].calledPartyName;
		item.callerId[0].calledPartyNumber = selectedCall.callerId[0].calledPartyNumber;
		item.callerId[0].calledPartyUri = selectedCall.callerId[0].calledPartyUri;
		item.callerId[0].callingPartyName = selectedCall.callerId[0].callingPartyName;
		item.callerId[0].callingPartyNumber = selectedCall.callerId[0].callingPartyNumber;
		item.callerId[0].callingPartyUri = selectedCall.callerId[0].callingPartyUri;
		item.callerId[0].alternateCallingPartyNumber = selectedCall.callerId[0].alternateCallingPartyNumber;
		item.lineIndex = selectedCall.lineIndex;
		item.callReference = selectedCall.callReference;
		item.callState = selectedCall.callState;
		item.DN = selectedCall.DN;
		item.lineLabel = selectedCall.lineLabel;
		item.timestamp = selectedCall.timestamp;
		item.callType = selectedCall.callType;
		
		
		
		// When the limit is reached, drop the oldest spam or telemarketer record first
		if(checkMaxRecordsSize() >= MAX_NUMBER_SPAM_CALLS  && selectedCall!=null){
			// At or above the limit, one record is evicted: the first entry of whichever list has
			// the older first entry by timestamp.
			CallHistoryProperty telem = null;
			CallHistoryProperty spam = null;
			CallHistoryItem oldestSpamCallHistoryItem = null;
			CallHistoryItem oldestTelemCallHistoryItem = null;

			telem = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
			spam = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
			
			oldestSpamCallHistoryItem = spam.getFirstCall();
			oldestTelemCallHistoryItem = telem.getFirstCall();
			
			// When one list is empty, its first entry is null and the other list gives up its
			// first entry.
			if (oldestSpamCallHistoryItem == null) {
				telem.removeCallFromHistory(oldestTelemCallHistoryItem);
				telem.commit();
				debug("FlagCallMenu", "markSpamOrTelem", "no spam, oldest telem removed");
			} else if (oldestTelemCallHistoryItem == null) {
				spam.removeCallFromHistory(oldestSpamCallHistoryItem);
				spam.commit();
				JniNativeMsApi.removeBlockedNumber(oldestSpamCallHistoryItem.getCallingPartyNumber());
				debug("FlagCallMenu", "markSpamOrTelem", "no telem, oldest spam removed");
			} else {
				// Ties go to the spam list. Example: spam first at 200 and telem first at 100
				// removes the telem entry; 100 against 100 removes the spam entry and unblocks its
				// number.
				if( oldestSpamCallHistoryItem.getTimestamp() > oldestTelemCallHistoryItem.getTimestamp()){
					telem.removeCallFromHistory(oldestTelemCallHistoryItem);
					telem.commit();
					debug("FlagCallMenu", "markSpamOrTelem", "oldest telem removed");
				} else {
					spam.removeCallFromHistory(oldestSpamCallHistoryItem);
					spam.commit();
					JniNativeMsApi.removeBlockedNumber(oldestSpamCallHistoryItem.getCallingPartyNumber());
					debug("FlagCallMenu", "markSpamOrTelem", "oldest spam removed");
				}
			}
				
		}

		// Counted again after any eviction. Only one record is removed per call, so a total of 151
		// drops to 150 and nothing is added, while 150 drops to 149 and the add goes ahead.
		if(checkMaxRecordsSize()< MAX_NUMBER_SPAM_CALLS)
		{
				String spamDN = null;
				// The blocked number is the remote party's, not necessarily the calling number.
				spamDN = findDNtobeMarked(selectedCall);
				if (callHistoryType == 0 /*spam call*/) {
					item.callHistory = spamCalls;
					JniNativeMsApi.setBlockedNumber(spamDN);
				
				} else if (callHistoryType == 1 /*telemarketer*/) {
					item.callHistory = telemCalls;
				}
				if (selectedCall != null) {
					// The call itself goes into the list; the copied item only decides which list
					// that is.
					item.callHistory.addCall(selectedCall);
				
				}
				// Each list is committed after adding, so the change is persisted.
				if(callHistoryType == 0){ //Commit spam call
					debug(this.getClass().getName(),"spam","add commit");
					spamCalls.commit();
				}else if(callHistoryType == 1){
					debug(this.getClass().getName(),"telem","add commit");
					telemCalls.commit();
				}
		}
		
		
	}
	
	/**
	 * Same as markSpamOrTelem for the edited entry pselectedCall, but with no eviction: at or
	 * above the limit nothing is added.
	 */
	private void editMarkSpamOrTelem(int callHistoryType){
		CallHistoryItem item = new CallHistoryItem();
		item.callerId[0].calledPartyName = pselectedCall.callerId[0].calledPartyName;
		item.callerId[0].calledPartyNumber = pselectedCall.callerId[0].calledPartyNumber;
		item.callerId[0].calledPartyUri = pselectedCall.callerId[0].calledPartyUri;
		item.callerId[0].callingPartyName = pselectedCall.callerId[0].callingPartyName;
		item.callerId[0].callingPartyNumber = pselectedCall.callerId[0].callingPartyNumber;
		item.callerId[0].callingPartyUri = pselectedCall.callerId[0].callingPartyUri;
		item.callerId[0].alternateCallingPartyNumber = pselectedCall.callerId[0].alternateCallingPartyNumber;
		item.lineIndex = pselectedCall.lineIndex;
		item.callReference = pselectedCall.callReference;
		item.callState = pselectedCall.callState;
		item.DN = pselectedCall.DN;
		item.lineLabel = pselectedCall.lineLabel;
		item.timestamp = pselectedCall.timestamp;
		item.callType = pselectedCall.callType;
		
		
	// processSelect has already removed the old record by this point, so a total of 150 before the
	// edit drops to 149 here and the new record is added.
	if(checkMaxRecordsSize()< MAX_NUMBER_SPAM_CALLS){
		
				String spamDN = null;
				spamDN = findDNtobeMarked(pselectedCall);
				if (callHistoryType == 0 /*spam call*/) {
					item.callHistory = spamCalls;
					JniNativeMsApi.setBlockedNumber(spamDN);
				
				} else if (callHistoryType == 1 /*telemarketer*/) {
					item.callHistory = telemCalls;
				}
				if (pselectedCall != null) {
					item.callHistory.addCall(pselectedCall);
				}
				if(callHistoryType == 0){ //Commit spam call
					debug(this.getClass().getName(),"spam","edit commit");
					spamCalls.commit();
				}else if(callHistoryType == 1){
					debug(this.getClass().getName(),"telem","edit commit");
					telemCalls.commit();
				}
		}
		
		
	}
	
	/**
	 * Returns the record counts of the spam and telemarketer lists added together, e.g. 120 spam
	 * plus 30 telemarketer gives 150; the vectors only collect the arrays before counting.
	 */
	public int checkMaxRecordsSize(){
		Vector spamList = new Vector(CallHistoryProperty.MAX_TOTAL_CALLS);
		int spamSize=0;
		CallHistoryProperty spamCallHistory = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
		
		CallHistoryItem[] items = spamCallHistory.getCalls();
		for (int i = 0; i < items.length; i++) {	
			spamList.addElement(items[i]);
		}
		spamSize = spamList.size();
		debug(this.getClass().getName(),"Spam detection","spamSize:"+spamSize);
		
		Vector tlemList = new Vector(CallHistoryProperty.MAX_TOTAL_CALLS);
		int tlemSize=0;
		CallHistoryProperty tlemCallHistory = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
		
		CallHistoryItem[] tlemItems = tlemCallHistory.getCalls();
		for (int i = 0; i < tlemItems.length; i++) {	
			tlemList.addElement(tlemItems[i]);
		}
		tlemSize = tlemList.size();
		debug(this.getClass().getName(),"Spam detection","teleSize:"+tlemSize);
		int size=0;
		size = spamSize + tlemSize;
			debug(this.getClass().getName(),"Spam detection","totalSpamSize:"+size);
		return size;
	}
	
	/**
	 * Compares the chosen item with the existing flag for the number. When they match it only
	 * refreshes. When a flag exists but differs, it removes that record and creates the other
	 * type. When no flag exists (new-flag modes only), it creates the chosen type.
	 */
	private void processSelect(){
		
		ListItemModel selected = (ListItemModel) getSelectedEntry();	
		// Edit mode works on pselectedCall and uses the FlagCallUtility checks, not this class's
		// checkTeleRecords.
		if(isEdit){
				boolean isTeleRec = false;
				boolean isSpamRec = false;
				String spamDN = null;
				spamDN = findDNtobeMarked(pselectedCall);
				isTeleRec = FlagCallUtility.checkTeleRecords(spamDN);
				if(!isTeleRec)
					isSpamRec = FlagCallUtility.checkSpamRecords(spamDN);
										
					debug(this.getClass().getName(),"processSelect edit:","isTeleRec:"+isTeleRec + "; isSpamRec:"+isSpamRec);
				
					// A match is tested on the item label against the phrase texts, while the
					// new-entry branch below tests item ids.
					if((isTeleRec && selected.getLabel().equals(PhraseTags.getPhraseText(5481)) ) || (isSpamRec && selected.getLabel().equals(PhraseTags.getPhraseText(5479))) ){
						refreshList();
						debug(this.getClass().getName(),"processSelect edit","No change!");
					}else{
				 		refreshList();
				 		// Strictly greater: at exactly 150 the move still goes ahead, because the
				 		// removal below frees a slot before editMarkSpamOrTelem checks the limit.
				 		if(checkMaxRecordsSize()>MAX_NUMBER_SPAM_CALLS)
				 		{
				 			return;
				 		}
						// Spam to telemarketer: removes the spam record, unblocks the number and
						// commits before the new record is written.
						if(isSpamRec){
							debug(this.getClass().getName(),"processSelect edit:","Changing spam to tele");
							spamDN = findDNtobeMarked(pselectedCall);
							CallHistoryItem edit_spamCallHistoryItem = null;
							edit_spamCallHistoryItem = findSpamCallHistoryItem(spamDN);
							
							CallHistoryProperty spam = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
							spam.removeCallFromHistory(edit_spamCallHistoryItem);
							spam.commit();
							JniNativeMsApi.removeBlockedNumber(spamDN);
							boolean checkifTeleExists = false;
							boolean checkSpam = false;
							           checkSpam = FlagCallUtility.checkSpamRecords(spamDN);
						           checkifTeleExists = FlagCallUtility.checkTeleRecords(spamDN);
							debug(this.getClass().getName(),"Edit flow isSpamRec processing..","checkifTeleExists:"+checkifTeleExists+"; checkSpam:"+checkSpam);
							// The telemarketer record is created only if the number is now in
							// neither list, so a duplicate spam record that is still present
							// blocks the move.
							if(checkifTeleExists==false && checkSpam==false){	
								debug(this.getClass().getName(),"Edit flow, Spam rec deleted..","creating tele record");
								editMarkSpamOrTelem(1);
							}
						}
						else if(isTeleRec){
							// Telemarketer to spam: no unblocking is needed because telemarketer
							// entries never block the number.
							debug(this.getClass().getName(),"Edit flow processSelect edit:","Changing tele to spam");
							spamDN = findDNtobeMarked(pselectedCall);
							CallHistoryItem edit_telCallHistoryItem = null;
							edit_telCallHistoryItem = findTelemCallHistoryItem(spamDN);
							
							CallHistoryProperty tel = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
							tel.removeCallFromHistory(edit_telCallHistoryItem);
							tel.commit();
							debug(this.getClass().getName(),"Edit flow, Tele rec deleted..","creating tele record");
							boolean checkifSpamExists = false;
							boolean checkTele = false;
										checkifSpamExists = FlagCallUtility.checkSpamRecords(spamDN);
								checkTele = FlagCallUtility.checkTeleRecords(spamDN);
								
							debug(this.getClass().getName(),"Edit flow, telerec processing..","checkifSpamExists:"+checkifSpamExists+"; checkTele:"+checkTele);
							// Same guard as the spam branch: the spam record is written only when
							// the number is in neither list.
							if(checkifSpamExists==false && checkTele==false){	
								debug(this.getClass().getName(),"Edit flow, Tele rec deleted..","creating spam record");
								editMarkSpamOrTelem(0);
							}
							
						}
						
					}
		}
		else{
				// New-flag mode works on the shared static selectedCall.
				boolean isTeleRec = false;
						boolean isSpamRec = false;
						String phoneNumber = findDNtobeMarked(selectedCall);
							
							String callingPName = selectedCall.callerId[0].callingPartyName;
							String callingPNumber =selectedCall.callerId[0].callingPartyNumber;
							// Unknown caller without number: use the title as number
							if((phoneNumber.equals(""))&&(callingPName.equals(PhraseTags.getPhraseText(152)))&&(callingPNumber.equals("")))
							{
								
								phoneNumber = confTitle;
								selectedCall.callerId[0].callingPartyNumber=confTitle;
						   }	
						
										// Telemarketer is checked first; the spam list is
										// consulted only when no telemarketer record matches, as
										// in initialize.
										isTeleRec = FlagCallUtility.checkTeleRecords(phoneNumber);
							
					
					if(isTeleRec == false){
					isSpamRec = FlagCallUtility.checkSpamRecords(phoneNumber);
					}
					
					
					
					debug(this.getClass().getName(),"processSelect not edit:","isTeleRec:"+isTeleRec + "; isSpamRec:"+isSpamRec);
					// Number not flagged yet: the chosen item's id ("Spam" or "Telemarketer")
					// picks the list.
					if(isTeleRec == false && isSpamRec == false){	
							
								debug(this.getClass().getName(),"New entry being created..","neither spam or tele record, refreshList");
							refreshList();
							debug(this.getClass().getName(),"New entry being created..","neither spam or tele record, refreshList");
							if(selected.getId().equals("Spam")){											
									debug(this.getClass().getName(),"New entry being created..","creating spam record");
									markSpamOrTelem(0);								
							}else if(selected.getId().equals("Telemarketer")){
								debug(this.getClass().getName(),"New entry being created..","creating tele record");
								markSpamOrTelem(1);
										
							}
					
					}else{
						
								// Already flagged: the chosen label is compared with the current
								// flag to decide between no change and a move.
								if((isTeleRec && selected.getLabel().equals(PhraseTags.getPhraseText(5481)) ) || (isSpamRec && selected.getLabel().equals(PhraseTags.getPhraseText(5479))) ){
									refreshList();
									debug(this.getClass().getName(),"processSelect not edit","No change!");
								}else{
									refreshList();
									debug(this.getClass().getName(),"Value has been changed","!");
									
									// Moving telemarketer to spam happens only when selectedCall
									// is not null; the spam branch below has no such check.
									if(isTeleRec){
										
										debug(this.getClass().getName(),"telerec processing..","!");
											if(selectedCall!= null){	
											CallHistoryItem t_temp = null;
											debug(this.getClass().getName(),"telerec processing..","!");
											phoneNumber= findDNtobeMarked(selectedCall);
											t_temp = findTelemCallHistoryItem(phoneNumber);
											CallHistoryProperty tel = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
											tel.removeCallFromHistory(t_temp);
											tel.commit();
											
											boolean checkifSpamExists = false;
											boolean checkTele = false;
														checkifSpamExists = FlagCallUtility.checkSpamRecords(phoneNumber);
														checkTele = FlagCallUtility.checkTeleRecords(phoneNumber);
											debug(this.getClass().getName(),"telerec processing..","checkifSpamExists:"+checkifSpamExists+"; checkTele:"+checkTele);
											// markSpamOrTelem may evict a record first if the
											// combined limit is reached.
											if(checkifSpamExists==false && checkTele==false){	
												debug(this.getClass().getName(),"tele rec deleted..","creating spam rec");
												markSpamOrTelem(0);
											}
										
											}
									}
									else if(isSpamRec){
										debug(this.getClass().getName(),"isSpamRec processing..","!");
										phoneNumber = findDNtobeMarked(selectedCall);
										CallHistoryItem s_temp = null;
										s_temp = findSpamCallHistoryItem(phoneNumber);
										CallHistoryProperty spam = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
										spam.removeCallFromHistory(s_temp);
										spam.commit();
										// Unblocking mirrors the block set when the spam record
										// was created.
										JniNativeMsApi.removeBlockedNumber(phoneNumber);
										boolean checkifTeleExists = false;
										boolean checkSpam = false;
													checkSpam = FlagCallUtility.checkSpamRecords(phoneNumber);
										   checkifTeleExists = FlagCallUtility.checkTeleRecords(phoneNumber);
										   debug(this.getClass().getName(),"isSpamRec processing..","checkifTeleExists:"+checkifTeleExists+"; checkSpam:"+checkSpam);
										   // The telemarketer record is added only when the number
										   // is in neither list after the removal.
										   if(checkifTeleExists==false && checkSpam==false){	
												debug(this.getClass().getName(),"Spam rec deleted..","creating tele record");
												markSpamOrTelem(1);
											}
									
									}
									
									
								}
								
					}
		}
	}
	
	/**
	 * Leaves only the selected entry enabled, then asks the view to redraw; it throws if nothing
	 * is selected.
	 */
	public void refreshList()
	{
		debug(this.getClass().getName(),"refreshList:","Enter");
		int len = getSize();
		for (int i = 0; i < len; i++)
			((ListItemModel)getListItem(i)).setEnabled(false);

		((ListItemModel)getSelectedEntry()).setEnabled(true);
		notifyUpdateToView(8);
			
	}
	
	/**
	 * True for the two item data values used in initialize, 0 (Spam) and 1 (Telemarketer); any
	 * other value returns false.
	 */
	protected boolean isSelectedItem(ListItemModel item) {
		int n = ((Integer) item.getData()).intValue();
		if(n==0 /*spam call*/){
			return true;
		}
		else if(n==1 /*telemarketer*/){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Selecting an entry directly acts like Apply, except that the soft key is disabled only when
	 * something is selected.
	 */
	@Override
	public void performDefaultAction()
	{
		ListItemModel selected = (ListItemModel) getSelectedEntry();
		if (selected != null)
		{
			processSelect();
			disableSoftkey();
		}
	}	
	
	/**
	 * Returns the first spam entry whose remote number from findDNtobeMarked equals DN, or null
	 * when the spam list is empty.
	 */
	public CallHistoryItem findSpamCallHistoryItem(String DN){
		Vector tempList = new Vector(CallHistoryProperty.MAX_TOTAL_CALLS);
		CallHistoryItem t_temp =null;
		CallHistoryItem[] calls = CallHistoryProperty.getCallHistoryProperty("device.calls.spam").getCalls();
		for (int i = 0; i < calls.length; i++) {	
			tempList.addElement(calls[i]);
		}
		int temSize = tempList.size();
		// DN must not be null, since the loop calls DN.equals.
		if(temSize >=1){
				for(int i=0 ; i<temSize; i++){
					t_temp = (CallHistoryItem) tempList.get(i);
					if(DN.equals(findDNtobeMarked(t_temp))){
						debug(this.getClass().getName(),"findSpamCallHistoryItem:","found callhistory spam item breaking!");
						return t_temp;
					}
			
				}
				return t_temp;
		}
		else
				return t_temp;
		
	}
	
	/**
	 * Telemarketer counterpart of findSpamCallHistoryItem, matching on the same remote number
	 * rule.
	 */
	public CallHistoryItem findTelemCallHistoryItem(String DN){
		Vector tempList = new Vector(CallHistoryProperty.MAX_TOTAL_CALLS);
		CallHistoryItem t_temp =null;
		CallHistoryItem[] calls = CallHistoryProperty.getCallHistoryProperty("device.calls.telem").getCalls();
		for (int i = 0; i < calls.length; i++) {	
			tempList.addElement(calls[i]);
		}
		int temSize = tempList.size();
		if(temSize >=1){
				for(int i=0 ; i<temSize; i++){
					t_temp = (CallHistoryItem) tempList.get(i);
					if(DN.equals(findDNtobeMarked(t_temp))){
						debug(this.getClass().getName(),"findTelemCallHistoryItem:","found callhistory telemarketer item breaking!");
						return t_temp;
					}
			
				}
				return t_temp;
		}
		else
				return t_temp;
		
	}
	
	/**
	 * Picks the remote number by comparing with the own line DN: with DN "100", calling "100" and
	 * called "555" it returns "555"; when both numbers equal the DN it returns null.
	 */
	public String findDNtobeMarked(CallHistoryItem hist){
		
		String callingNumber = hist.callerId[0].callingPartyNumber;
                String calledNUmber = hist.callerId[0].calledPartyNumber;
		String dn = hist.DN;
		String toBeMark = null;
		
		// The remote party is whichever number is not the own line DN
		if(dn.equals(callingNumber) == false)
	           toBeMark = callingNumber;
		else if (dn.equals(calledNUmber) == false)
	           toBeMark = calledNUmber;
		 
		return toBeMark;
	}
	/**
	 * Any feature change that reports the ringing-in state asks the menu to close.
	 */
	public void callFeatureChanged(int sessionId, CallFeature feature) {
		debug(this.getClass().getName(),"Spam detection:","callFeatureChanged, state:"+feature.getState());
		 if(feature.getState() == CallControlState.RINGIN.getId()){
			debug(this.getClass().getName(),"callFeatureChanged","callfeature is ringing, close Flagmenu");
			this.closeFeature(true);
		 }
		
	}

	/**
	 * Removes the menu only if the call agent reports a ringing call at this moment; userPerformed
	 * is not read.
	 */
	public void closeFeature(boolean userPerformed) {
		debug(this.getClass().getName(),"Spam detection:","closeFeature, remove me");
		
		boolean val = CallAgent.getInstance().isRinging();
		debug(this.getClass().getName(),"Spam detection:","isRinging:"+val);
		if(val)
		    removeMe();
		
	}

	/**
	 * Returns false for the key events, and the other callbacks below do nothing.
	 */
	public boolean sessionKeyEvent(int keyCode, int id) {
		return false;
	}

	public boolean callControlKeyEvent(int keyCode) {
		return false;
	}

	public void oneSecondTick() {
		
	}

	public void sessionListFiltered(int filteredNumber) {
		
	}

	public void alertShowing(boolean isShowing) {
		
	}

	public void selectFeatureSet(int i, Feature[] a) {
		
	}
	
	
	/**
	 * Same test as FlagCallUtility.checkTeleRecords used elsewhere: true when a telemarketer
	 * entry's remote number, chosen like findDNtobeMarked, equals phone; false for an empty list
	 * or no match.
	 */
	public boolean checkTeleRecords(String phone){
		boolean tele = false;
		
		Vector tempList = new Vector(CallHistoryProperty.MAX_TOTAL_CALLS);
		int temSize = 0;
		CallHistoryItem[] calls = CallHistoryProperty.getCallHistoryProperty("device.calls.telem").getCalls();
		for (int i = 0; i < calls.length; i++) {	
			tempList.addElement(calls[i]);
		}
		temSize = tempList.size();
		
		if(temSize ==0)
			return tele;
		else{
				String callingNumber = null;
				String calledNumber = null;
				String dn = null;
				String spamadd = null;
				CallHistoryItem temp = null;
				for(int i=0 ; i<temSize; i++){
					temp = (CallHistoryItem) tempList.get(i);
					callingNumber = temp.getCallingPartyNumber();
					calledNumber = temp.getCalledPartyNumber();
					dn = temp.getDn();
					spamadd = null;
					
				
					// An entry whose calling and called numbers both equal its DN leaves spamadd
					// null and never matches.
					if(dn.equals(callingNumber) == false)
					       spamadd = callingNumber;
					else if (dn.equals(calledNumber) == false)
					       spamadd = calledNumber;
					if(phone.equals(spamadd))
						return true;
				}
				return tele;
		}
		
		
		
	}
	/**
	 * Closes this menu and, when the update menu exists, clears it as well.
	 */
	public void clearFlagCallMenu()
	{		
		this.removeMe();
		FlagCallsUpdateMenuModel updateInstance = FlagCallsUpdateMenuModel.getInstance();
		if (updateInstance != null) {
			updateInstance.clearFlagUpdateMenu();
		}
	}
	
	/**
	 * Resets only the static reference; the menu itself stays open.
	 */
	public void clearInstance() {
		instance = null;
				
	}
	/**
	 * Reacts only when the mark-spam setting changes to false, closing the menu along the same
	 * mode-specific paths as Exit.
	 */
	public void propertyChanged(Property prop) {
		 BooleanProperty p = null;
		 String name = prop.getName();
		 if ("device.settings.config.vendorconfig.markspamcall".equals(name)) {
			 p = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.markspamcall");
			 // Unlike Exit, the edit path here does not reload the update menu's data before
			 // removal.
			 if(p.getValue() == false){
				   if(isEdit)
			   		{
			   			removeMe();
			   		}
			   		else if(isRecents)
			   		{
			   			CallUi.getCallUIModel().setPhoneIdle(true);
			   			removeMe(); 
			   		}
			   		else
			   		{
			   			CallUi.getCallUIModel().setPhoneIdle(false);
			   			CallUi.getCallUIModel().getCallUiChildManager().clearFlagCallDisplay();
			   			removeMe(); 
			   		}
			 }
		 }
		
	}
	
	public void propertyAdded(Property prop) 
	{
	}

	public void propertyRemoved(Property prop)
	{
	}
}
