/*
 * Runs the voicemail message list screen. It picks the soft-key features from the selected row and
 * routes menu features and numbered key actions to playback, delete, reply, forward, mark and
 * receipt child screens. It also turns play-controller callbacks into row progress, command and
 * toast updates. One instance at a time is kept through getInstance and cleared in dispose, and it
 * works alongside the MessageList singleton. startThreads starts background list updates and
 * suspend stops them, while server deletes and flag changes run under ServerLock, with cancelled
 * updates re-triggered afterwards. Speed changes are debounced by a helper thread that applies the
 * new speed once input has been quiet for a second.
 */
package cip.vvm.ui;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.callagent.MessageProperty;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.logger.TraceDefaults;
import cip.notif.SLNotification;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;
import cip.vvm.ModuleRegistry;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.Event;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MessageFlags;
import cip.vvm.applayer.MessageType;
import cip.vvm.applayer.Messages;
import cip.vvm.applayer.MsgDeleteType;
import cip.vvm.applayer.NullSessionException;
import cip.vvm.applayer.ShowPreviousOrNextIndicatorMessage;
import cip.vvm.applayer.UpdateEvent;
import cip.vvm.applayer.User;
import cip.vvm.appproperties.CallControlProperties;
import cip.vvm.log.Log;
import cip.vvm.play.MessagePlayController;
import cip.vvm.play.MessagePlayControllerListener;
import cip.vvm.threading.ThreadPool;
import cip.vvm.ui.list.MessageList;
import cip.vvm.ui.send.SendFactory;
import cip.vvm.ui.serverproxy.CheckForAttachmentsCommand;
import cip.vvm.ui.serverproxy.RetCode;
import cip.vvm.ui.serverproxy.ServerLock;

import java.text.DecimalFormat;

/**
 * Acts as the list screen model, the executor for key-mapped actions, the play controller's
 * listener and a property listener; every secondary screen (options, mark, reply, receipt, alerts)
 * is opened as a child of this model.
 */
public final class MessageListModel extends SLMenuModel implements MessageActionExecutor, MessagePlayControllerListener, IPropertyListener {
	public static final String TAG = "MessageListModel";

    /** The screen id that identifies this screen */
    static final String pageId = "MsgListScreen";

    /**
     * Field code passed to notifyUpdateToView on activation and after each speed change, when the
     * speed text from getPlaySpeed may have changed.
     */
    public static final int FIELD_PARAMETER = 12;

	/**
	 * Created once per instance in the constructor; shared with phone-control update listening and
	 * the progress thread, and shut down through exitAllThreads in dispose.
	 */
	private ThreadPool threadPool;
    /**
     * At most one progress thread is held; it is created lazily by startProgressThread and set
     * back to null when stopped, so the next play builds a new one seeded with the controller's
     * current play position.
     */
    private MessageProgressThread messageProgressThread = null;

	public static final int MAX_DISPLAYED_MESSAGES = 30;
    /**
     * Non-null only while a debounce thread is pending; read and written under the lock on this
     * instance, and the thread clears it itself before applying the speed.
     */
    private SpeedInputHandler speedInputHandler = null;
    /**
     * Set by suspend from the result of cancelling active server updates; the next updateView with
     * UPDATE_NONE turns into a background update and clears the flag.
     */
    private boolean updateCancelled = false;

	/**
	 * Created lazily by getMessagePlayController; skip, repeat, markMessageOpened, changeSpeed and
	 * updateRowProgress read this field directly, so they need that getter to have run first.
	 */
	private MessagePlayController messagePlayController;

    /**
     * Singleton slot filled by getInstance and reset to null in dispose, so the next getInstance
     * builds a fresh screen.
     */
    private static MessageListModel messageListScreen ;

    //Events for the update and refresh of the new messages
    final UpdateEvent eventMLSUpdate;
    /**
     * Both events are handed to phone control in startThreads; the update event returns
     * MessageList.updateList's result, and the refresh event only redraws rows.
     */
    final Event eventMLSrefreshRows;
    
    /**
     * Raised while a selection change or delete is in progress and exposed through
     * isIgnoringInputs; when a delete is handed to the play controller it stays raised until
     * playFinally clears it.
     */
    private boolean ignoreInputs = false;

    /**
     * Alert type codes shared by displayAlert, getAlertTitle, getAlertFeatures and
     * MsgListAlertModel; any other code gets a generic title and no features.
     */
    private final int Unable_Mark = 1;
    private final int Delete_Message = 2;
	/**
	 * Snapshot of the preference taken in initialize; exit uses it to choose between closing and
	 * signing out.
	 */
	private boolean keepMeLoggedIn = false;
    private boolean firstActivatedForInitMsg = false;
    
    /** Property listener */
	private IPropertyListener.Proxy propertyListener;

	/**
	 * Private so instances come only from getInstance; the event bodies look up MessageList when
	 * they fire, not at construction.
	 */
	private MessageListModel() {
		super(pageId);
        threadPool = new ThreadPool(ServiceRegistry.get().getApplication(), getClass().getName());
        eventMLSUpdate = new UpdateEvent() {
            public boolean event() {
                if (Log.isDebugEnabled()) {
                	Log.debug(TAG, "==>>! conduct a update event");
                }	
                return MessageList.getInstance().updateList();
            }            
        };
        
        eventMLSrefreshRows = new Event() {
            public void event() {
                if (Log.isDebugEnabled()) {
                	Log.debug(TAG, "==>>! conduct a refresh event");
                }
                MessageList.getInstance().refreshRows();             
            }
        };
    }

	/**
	 * Lazily creates the screen on the first call; after dispose the slot is null again, so a
	 * later call creates a new instance with a new thread pool.
	 */
	public static MessageListModel getInstance() {
		if (messageListScreen == null) {
			messageListScreen = new MessageListModel();
		}

		return messageListScreen;
	}

	/**
	 * Divides the stored speed value by 100 and formats it with one decimal, e.g. 150 gives "1.5x"
	 * and 100 gives "1.0x".
	 */
	public String getPlaySpeed() {
		DecimalFormat df = new DecimalFormat("0.0");
        String playSpeed = df.format(ServiceRegistry.get().getUserPrefs().getSpeedValue()/100.0f);
		playSpeed = playSpeed + "x";
		return playSpeed;
	}

	/**
	 * Method initialise
	 *  
	 */
    protected void initialize() {
        // Read once here; a later preference change does not reach exit until initialize runs
        // again, while signOut clears the preference itself.
        this.keepMeLoggedIn = ServiceRegistry.get().getUserPrefs().isKeepMeLoggedIn();
        // set this flag in order to initialize messages once when screen is activated 
        this.firstActivatedForInitMsg = true;
        
        // Feature sets are built before addScreenCommands because getFeatures returns arrays held
        // in VVMFeatureSets.
        VVMFeatureSets.createLogedInFeatureSets();
        this.addScreenCommands();
		ServiceRegistry.get().getKeyPressHandlerService().initialiseKeyMappings(false);
		
		MessageList.getInstance().initView();
        
        //subscribe the property
		propertyListener = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(
		                new IPropertyListener.Dispatcher (this), IPropertyListener.FAMILY);
		
        // Subscribes only when the phone owner is logged in, with a property name derived from the
        // DTMF line; dispose removes it under the same condition and name. Callbacks reach
        // propertyChanged through the queue-manager proxy, not directly.
        if (ServiceRegistry.get().isPhoneOwnerLoggedIn()) {
			SystemManager.getPropertyManager()
					.addListener(propertyListener, MessageProperty.createPropertyName(ServiceRegistry.get().getPhone().getDTMFLine()));
		}
	}

	/**
	 * @param updateType
	 *            the kind of update to perform
	 *  
	 */
	public void updateView(UpdateType updateType) {
		// Commands are rebuilt first so the soft keys match the current selection even when no
		// update follows.
		addScreenCommands();
		
		// Initializes the list view on demand if an update arrives before initialize has done so.
		if (!MessageList.getInstance().isInitialized()) {
			Log.warn("MessageListScreen", "MessageListCanvas was not initialized. Initializing now...");
			MessageList.getInstance().initView();
		}

		if (Log.isDebugEnabled()) {
			Log.debug("MessageListScreen", "updateView: updateType=" + updateType);
		}
		
		// Example: suspend cancelled an update, so updateCancelled is true; a later UPDATE_NONE
		// becomes UPDATE_NOW_IN_BACKGROUND, and the flag is cleared in every case.
		if ( updateType == UpdateType.UPDATE_NONE && updateCancelled ) {
			// a cancelled update is redone in the background
			updateType = UpdateType.UPDATE_NOW_IN_BACKGROUND;
		}
		updateCancelled = false;
		
		// Every type except UPDATE_ON_LAUNCH starts the threads, but triggerListUpdate acts only
		// on the background and blocking types, so UPDATE_NONE with nothing cancelled starts
		// listening without forcing a fetch.
		if (updateType != UpdateType.UPDATE_ON_LAUNCH) {
			startThreads();
			triggerListUpdate(updateType);
		}
		//on launch only the wait throbber is shown
		else {
			displayWaitThrobber();
		}
	}

    /** @see SLComponentModel#activated(int cause) */
    protected void activated(int cause) {
        // The base activation runs before the messages are loaded and updates are started.
        super.activated(cause);

        // Only the first activation after initialize loads the messages; later activations just
        // refresh in the background.
        if (firstActivatedForInitMsg) {
            firstActivatedForInitMsg = false;
            MessageList.getInstance().initMessages();
        }
        
		startThreads();
        triggerListUpdate(UpdateType.UPDATE_NOW_IN_BACKGROUND);
		// Redraws the play-speed field, which may have changed while another screen was on top.
		notifyUpdateToView(FIELD_PARAMETER);
    }

	/**
	 * @see SLComponentModel#processFullyOpened()
	 */
	protected void processFullyOpened() {
		// A fully opened screen restarts update listening and asks for a background refresh, like
		// activated but without reloading messages.
		startThreads();
		triggerListUpdate(UpdateType.UPDATE_NOW_IN_BACKGROUND);
	}

	/**
	 * @see SLComponentModel#pauseMe()
	 */
	protected void pauseMe() {
		// Playback is paused and updates stopped before the trap call is hung up and the base
		// class pauses the screen.
		suspend();
		ModuleRegistry.get().getPhoneControl().hangupTrapCall();
		super.pauseMe();
	}

	/**
	 * @see SLComponentModel#childOpened(String)
	 */
	protected void childOpened(String devChildName) {
		// Opening any child screen pauses playback and stops background updates; activated
		// restarts them when the list comes back.
		suspend();
		super.childOpened(devChildName);
	}

    /**
     * Called when the user presses the keys.
     *
     */
    protected void userInteraction() {
        // Each key press is reported to phone control as user activity.
        mwiEventOccured();
    }

	protected void dispose() {
		if (Log.isDebugEnabled()) {
			Log.debug("MessageListScreen", "start of destroyScreen ");
		}
		// MessageList state is reset before threads stop, so a new login starts from an empty
		// list.
		MessageList.getInstance().resetForNewLogin();

		if (threadPool != null) {
			threadPool.exitAllThreads();
		}
		 // set to null, if screen exits while the thread is sleeping
		messageProgressThread = null; 
		
		// reset the singleton
		messageListScreen = null;
        // reset the firstActivated flag
        firstActivatedForInitMsg = false;
        
        //remove the event subscription
		ModuleRegistry.get().getPhoneControl().stopListeningForUpdates();
		// Update listening is stopped before the listener is killed; the property subscription is
		// then removed under the same logged-in check used when it was added.
		ModuleRegistry.get().getPhoneControl().killListener();
		if (ServiceRegistry.get().isPhoneOwnerLoggedIn()) {
			SystemManager.getPropertyManager()
					.removeListener(propertyListener,MessageProperty.createPropertyName(ServiceRegistry.get().getPhone().getDTMFLine()));
		}

        // Cleared after removal; a new proxy is only created by the next initialize.
        propertyListener = null;
        
		if (Log.isDebugEnabled()) {
			Log.debug("MessageListScreen", "end of destroyScreen");
		}
		
        // The base dispose runs last, after threads, the singleton slot and subscriptions are
        // released.
        super.dispose();
    }

	public void startThreads() {
		if( Log.isDebugEnabled() ) {
			Log.debug( "MessageListScreen", "startThreads()");
		}
        // Nothing starts while the app is exiting or out of focus, so calls from background
        // callbacks in that state are no-ops.
        if (!ServiceRegistry.get().getApplication().isAppExiting() && 
                ServiceRegistry.get().getApplication().isAppInFocus()) {
            
			// Phone control gets the shared thread pool and both events, and fires them when
			// updates arrive.
			ModuleRegistry.get().getPhoneControl().startListeningForUpdates(threadPool, eventMLSUpdate, eventMLSrefreshRows);

			MessageList.getInstance().startThreads();
		}
	}

	public void suspend() {
		if( Log.isDebugEnabled() ) {
			Log.debug( "MessageListScreen", "suspend()");
		}
		
		//pause the message first
        if(getMessagePlayController().isPlaying()) {
        	getMessagePlayController().pause();
        }
        
        // Remembers whether running server updates were cancelled, so updateView can repeat them
        // in the background.
        updateCancelled = ServerLock.getServerLock().cancelActiveUpdates();
		// Stops the update listening started by startThreads.
		ModuleRegistry.get().getPhoneControl().stopListeningForUpdates();
	}

    // Invoked whenever a user interaction occurs.
    public void mwiEventOccured() {
        if (Log.isDebugEnabled()) {
            Log.debug("MessageListScreen", "mwiEventOccured");
        }

        // Forwards user activity to phone control; both key presses and feature invocations pass
        // through here.
        ModuleRegistry.get().getPhoneControl().userEventHasOccured();
    }

    public ThreadPool getThreadPool() {
		return threadPool;
	}

	/**
	 * Builds the title from the new and total counts, putting the count before the name in
	 * right-to-left layouts; e.g. 3 new of 10 gives VVM_TITLE(name) followed by NUMBER_D_D(3, 10)
	 * in left-to-right layouts. With no session a fixed phrase is used.
	 */
	public void setTitleUser() {
		String myTitle = null;
        int threadCount = 0;
		
		try {
            int inboxMessageCount = MessageList.getInstance().getMessageCount().getNew();
            threadCount = MessageList.getInstance().getMessageCount().getTotal();
			String name = ServiceRegistry.get().getVoicemailServerProxy().getUserDisplayName();
			if( DeviceUI.isRTL() )
				myTitle = PhraseTags.NUMBER_D_D.toString( inboxMessageCount, threadCount ) + PhraseTags.VVM_TITLE.toString(name);
			else 
				myTitle = PhraseTags.VVM_TITLE.toString(name) + PhraseTags.NUMBER_D_D.toString( inboxMessageCount, threadCount );
		} catch (NullSessionException e) {
			myTitle = PhraseTags.getPhraseText(1470);
		}
		// Uses the highlight state held by the base model.
		setTitle(myTitle, highlited);	
	}

	private void addScreenCommands() {
		// Recomputes the dynamic soft keys from getFeatures each time the selection or play state
		// may have changed.
		setDynamicFeatures(getFeatures());
	}

	/**
	 * Build feature set according to the message type. This feature set do not move from one screen to others(dynamic feature)
	 */
	@Override
	protected Feature[] getFeatures() {
		// The choice depends only on the selected message: no selection gives the exit/compose
		// set, receipts their own set, and voice messages a playing or paused set. Show
		// previous/next indicators get their set, and any other type returns null.
		Message message = getSelectedMessage();
		Feature[] dynamicFeatures = null;
    	
    	if (message == null) {
    		Log.d(TAG, "getFeatures()=> message is null");
    		dynamicFeatures = VVMFeatureSets.exitComposeOptionsSets;
    	}  else if (MessageType.isReceipt(message.getType())) {
    		Log.d(TAG, "getFeatures()=> message type is receipt");
    		dynamicFeatures = VVMFeatureSets.receiptMsgSets;
    	} else if (MessageType.isMessage(message.getType())) {
    		if (isSelectedMessagePlaying()) {
    			Log.d(TAG, "getFeatures()=> message is playing");
    			dynamicFeatures = VVMFeatureSets.msgPlayingSets;
    		} else {
    			Log.d(TAG, "getFeatures()=> message is not playing");
    			dynamicFeatures = VVMFeatureSets.msgPauseOrStopSets;
    		}
    	} else if (MessageType.isShowPreviousOrNextMessagesIndicator(message.getType())) {
    		Log.d(TAG, "getFeatures()=> is showing previous/next message-indicator");
    		dynamicFeatures = VVMFeatureSets.showPreviousNextSets;
    	}
    	return dynamicFeatures;
	}

	/**
	 * Get the action from the selected menu.
	 */
	protected void featureInvoked(Feature f, int index) {
		// Every feature counts as user activity before it is dispatched.
		mwiEventOccured();

		// for TaskBar commands, the selected entry might be null
		MessageListItem listItem = (MessageListItem)getSelectedEntry();  
		Message message = null;
		// message stays null when nothing is selected; the branches that don't read it are BACK,
		// EXIT, SIGN_OUT, COMPOSE and OPTIONS, and play throws IllegalArgumentException on null.
		if (listItem != null)
			message = listItem.getMessage();

        // handle the back action
        if (f.getData().equals(Features.BACK) || f.getData().equals(Features.EXIT)) {
            exit();
        }
        else if (f.getData().equals(Features.SIGN_OUT)) {
            signOut();
        }
        else if (f.getData().equals(Features.PLAY)) {
            play(message);
        }
        else if (f.getData().equals(Features.DELETE)) {
			delete(message);
		}
        else if (f.getData().equals(Features.VIEW)) {
			// VIEW does anything only for receipts; for other types it has no effect.
			if (MessageType.isReceipt(message.getType())) {
				viewReceipt(message);
			}
		}
        else if (f.getData().equals(Features.COMPOSE)) {
			compose();
		}
        else if (f.getData().equals(Features.REPLY)) {
			reply(message);
		}
        else if (f.getData().equals(Features.FORWARD)) {
			// Features.FORWARD skips ahead in playback, while Features.Forward further down
			// forwards the message to other users.
			skipForward(message);
		}
        else if (f.getData().equals(Features.MARK)) {
			mark(message);
		}
        else if (f.getData().equals(Features.OPTIONS)) {
			options();
		}
        else if (f.getData().equals(Features.PAUSE)) {
			pause(message);
		}
        else if (f.getData().equals(Features.STOP)) {
			stopMessage(message);
		}
        else if (f.getData().equals(Features.RECEDE)) {
			skipBackward(message);
		}
        else if (f.getData().equals(Features.Forward)) {
			forward(message);
		}
        else if (f.getData().equals(Features.SHOW)) {
			//if selected MI is show next and press A/E key, perform showMore
			ShowPreviousOrNextIndicatorMessage showPreviousOrNext = (ShowPreviousOrNextIndicatorMessage)message;
			// SHOW is expected only on an indicator row; the cast relies on that, and the
			// indicator says which direction to page.
			boolean showPrevious = showPreviousOrNext.isPrevious(); 
			showMore(showPrevious);
		} else {
			// Unhandled features go to the base menu model.
			super.featureInvoked(f, index);
		}
	}

	/**
	 * Select key behaviour: receipts open, voice messages toggle between play and pause, and
	 * indicator rows page the list. Nothing happens with no selection or for the receipts
	 * indicator.
	 */
	public void performDefaultAction() {
		Message message = getSelectedMessage();
		
		if (message == null) {
			return;
		}
			
		if (MessageType.isReceipt(message.getType())) {
			viewReceipt(message);
		} else if (MessageType.isMessage(message.getType())) {
			if(isSelectedMessagePlaying()) {
				if (Log.isDebugEnabled()) {
					Log.debug("MessageListCanvas", "End of current row pressed, doing pause");
				}
				pause(message);
            } else {
				if (Log.isDebugEnabled()) {
					Log.debug("MessageListCanvas", "End of current row pressed, doing play");
				}
				play(message);
			}
		} else if (MessageType.isShowPreviousOrNextMessagesIndicator(message.getType())) {
			//if selected MI is show next and press A/E key, perform showMore
			ShowPreviousOrNextIndicatorMessage showPreviousOrNext = (ShowPreviousOrNextIndicatorMessage)message;
			boolean showPrevious = showPreviousOrNext.isPrevious(); 
			showMore(showPrevious);
		} else if (MessageType.isShowGoToTUIReceiptsIndicator(message.getType())) {
			// do nothing 
		}
		}

	/**
	 * Features are never invoked by selecting a list item.
	 */
	protected boolean canInvokeBySelect(ListItemModel messageRow) {
		// Selecting a row never fires a feature; selection handling goes through
		// performDefaultAction instead.
		return false;
		}
	
	/**
	 * Moving the selection stops a playing or paused message first and resets its row. Inputs are
	 * re-enabled after the move.
	 */
	public void setSelectedIndex(int index, boolean goToChild) {
		// Inputs are ignored for the whole move, so key presses during the stop and the row reset
		// are dropped.
		setIgnoreInputs(true);

		MessageListItem messageRow = (MessageListItem)getSelectedEntry();
		if (messageRow != null && messageRow.getMessage() != null) {
			boolean isPlaying = isSelectedMessagePlaying();
			boolean isPaused = isSelectedMessagePaused();
		
			if (isPlaying || isPaused) {
				if (Log.isDebugEnabled()) {
					Log.debug("MessageList","setSelectedIndex playing= "  + isPlaying + " paused= " +  isPaused);
				}
				// A playing or paused message is stopped, its progress thread ended and its row
				// reset before the selection moves, so playback never continues on an unselected
				// row.
				getInstance().stopMessage(messageRow.getMessage());
				getInstance().stopProgressThread();
				list(messageRow.getMessage());
			}
		}
		// Inputs are released only after the base class has moved the selection.
		super.setSelectedIndex(index, goToChild);
		setIgnoreInputs(false);
	}
	
	protected SLComponentModel createChildModel(ListItemModel selItem) {
		// No child is built from a row; every child screen is opened explicitly by the action
		// methods.
		return null;
	}

	/**
	 * With keep-me-logged-in on, playback stops and the app closes without signing out; otherwise
	 * exit is a full sign-out.
	 */
	public void exit() {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "exit() keepMeLoggedIn= " + keepMeLoggedIn);
		}
		//if keep me logged in is on
		if (keepMeLoggedIn) {
            stopPlayingAndHangupOnExit();
            ServiceRegistry.get().setSignOutOnExit(false);
            // Closing the app is requested, not done here; the sign-out flag set just before tells
            // the app what to do on close.
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        }
		//if keep is not on
		else {		
			this.signOut();
		}
	}
	
	public void signOut() {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "signOut()");
		}
		
		
        // Playback stops and the trap call is hung up before any sign-out state changes.
        stopPlayingAndHangupOnExit();
		
		
		// Signing out clears the keep-me-logged-in preference, so the next start asks for login
		// again.
		if(keepMeLoggedIn) {
			ServiceRegistry.get().getPhone().saveKeepMeLoggedIn(1);
			ServiceRegistry.get().getUserPrefs().setKeepMeLoggedIn(false);
		}

		// Tells the app to sign out as it closes, then requests the close.
		ServiceRegistry.get().setSignOutOnExit(true);
		
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	}

	/**
	 * Pages the list up for a previous indicator and down otherwise.
	 */
	public void showMore(boolean previous) {
		if (previous)
			MessageList.getInstance().traverseUp();
		else
			MessageList.getInstance().traverseDown();
	}

	public void delete(Message message) {
		// The receipts indicator row is not a message and cannot be deleted.
		if(MessageType.isShowGoToTUIReceiptsIndicator(message.getType())) {
			Log.warn( TAG, "Attempted to delete non message");
			return;
		}
		// We want to take the ignoreInput flag off when the exit/stop progress thread is finished
		boolean shouldTurnOffIgnoreInputs = true;
		// Inputs stay ignored until the delete has been handed off or finished.
		setIgnoreInputs(true);

		try {
			// Deleting the message being played hands the delete to the play controller, which
			// stops playback first; if stopDelete returns false, inputs stay ignored until
			// playFinally clears them.
			if(getMessagePlayController().compareMessage(message) && getMessagePlayController().isPlaying()) {
				if (Log.isDebugEnabled()) {
					Log.debug(TAG, "****** Play->Delete : changing mode to Delete mode");
				}
				shouldTurnOffIgnoreInputs = getMessagePlayController().stopDelete();
			} else {
				if (Log.isDebugEnabled()) {
					Log.debug(TAG, "****** Delete : changing mode to Delete mode");
				}
				// Otherwise the normal delete flow runs now with no follow-up action.
				doDelete(message, null);
			}
		} finally {
			// Runs even if the delete throws, so inputs are not left blocked, except in the
			// hand-off case above.
			if (shouldTurnOffIgnoreInputs) {
				setIgnoreInputs(false);
			}
		}
	}

	/**
	 * Resets the selected row when it is the current message, then stops the controller in every
	 * case.
	 */
	public void stopAnyMessagePlaying() {
		Message playingMessage = getSelectedMessage();
		stopMessage(playingMessage);
		getMessagePlayController().stop();
	}

	public void displayAlert(int alertType, String alertInformation) {
     
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(),"displayAlert"," type=" + alertType);
		}
		
		// This stops multiple alerts being displayed.
		if ( opened) {
			// Alerts are shown only while this screen is open; each alert gets its own full
			// display view and is opened as a child, so it covers the list until removed.
			String title = getAlertTitle(alertType);
			Feature[] features = getAlertFeatures(alertType);
			
            MsgListAlertModel model = 
            	new MsgListAlertModel(title, alertInformation, features, alertType);
            SLFullDisplay display = new SLFullDisplay("");
            new SLComponentView(model, display);
            addChild(model);
			openChild(model.getName());
		}
    }

    /**
     * Maps the two alert codes to their own phrases; any other code gets a generic title.
     */
    private String getAlertTitle(int alertType) {
        String title = "";
        
        switch (alertType) {
    		case Unable_Mark:
            	title = PhraseTags.getPhraseText(4612);
    			break;
    		case Delete_Message:
            	title = PhraseTags.getPhraseText(4607);
    			break;
    		default:
            	title = PhraseTags.getPhraseText(550);
    			break;
        }
        return title;
    }
    
    /**
     * Builds a three-slot soft-key array where null slots are empty keys: Unable_Mark offers only
     * OK in the last slot, and Delete_Message offers Cancel in the middle and Delete in the last.
     * Other codes return null.
     */
    private Feature[] getAlertFeatures(int alertType) {
    	Feature[] alertFeatures = null;
    	
        switch (alertType) {
    		case Unable_Mark:
    			alertFeatures = new Feature[3];
				alertFeatures[0] = null;
				alertFeatures[1] = null;
				alertFeatures[2] = Features.createApplicationFeature(Features.OK);
				alertFeatures[2].setMode(0);
    			break;
    		case Delete_Message:
    			alertFeatures = new Feature[3];
				alertFeatures[0] = null;
				alertFeatures[1] = Features.createApplicationFeature(Features.CANCEL);
				alertFeatures[1].setMode(0);  
				alertFeatures[2] = Features.createApplicationFeature(Features.DELETE);
    		default:
    			break;
        }
        
        return alertFeatures;
    }
	    
	public void reply(Message message) {
		// Only voice messages can be replied to; receipts and indicator rows are ignored with a
		// warning.
		if (!MessageType.isMessage(message.getType())) {
			Log.warn(TAG, "Attempted to reply non message");
			return;
		}

		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "reply method");
		}

        // A null user lookup ends the reply without opening anything.
        User[] userInfo = ReplyModel.getUserInfo(message);

        if (null == userInfo) {
            return;
        }

        Call call = new Call(this, message, userInfo);
        
		// A sender who is not a subscriber and whose call has no number gets the call-back screen;
		// all other cases get the reply screen with the user lookup.
		SLComponentModel newModel;

		// either reply to a VVM message or call back
		if (!message.isSubscriber() && !call.hasNumber())
            newModel = new CallBackModel(this, message, call); 
		else {
            newModel = new ReplyModel(this, message, call, userInfo);
        }

		// Both screen kinds use the same call-back view on a menu display before being opened as a
		// child.
		new CallBackView(newModel, new SLMenuFullDisplay(""));
		addChild(newModel);
		openChild(newModel.getName());
	}

	/**
	 * Options menu for messages
	 */
	public void options() {
		Message message = getSelectedMessage();

		// The options screen is told whether the selected message is playing, so it can offer the
		// matching choices.
		OptionsModel optionsScreen = new OptionsModel(message, isMessagePlaying(message));

        SLFullDisplay display = new SLFullDisplay("");
        new SLComponentView(optionsScreen, display);
        addChild(optionsScreen);
		openChild(optionsScreen.getName());
	}

	private void compose() {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "send method");
		}
		// Playback of the selected message is paused before the send flow opens its screens.
		pauseMessage(getSelectedMessage());
		SendFactory.send(this, this);
	}

	/**
	 * View the currently select message detailed receipt
	 */
	public void viewReceipt(Message message) {
		// Opens only for receipts; playback of any message is paused first so audio does not run
		// under the receipt screen.
		if (message != null && MessageType.isReceipt(message.getType())) {
			if (getMessagePlayController().isPlaying()) {
				getMessagePlayController().pause();
			}
			
			// The list's current title is passed to the receipt screen.
			ReceiptModel receiptScreen = new ReceiptModel(this, message, getTitle());

			SLMenuFullDisplay display = new SLMenuFullDisplay("");
			new SLComponentView(receiptScreen, display);
			addChild(receiptScreen);
			openChild(receiptScreen.getName());

		} else {
			Log.warn(TAG, "Attempted to view non receipt");
		}
	}

	/**
	 * Normal stop: the row's play position goes back to zero.
	 */
	public void stopMessage(Message message) {
		doStopMessage(message, true);
	}
	
	/**
	 * Stop used when the message was removed: the controller stops but the row is not reset.
	 */
	public void stopMessageAsRemoved(Message message) {
		doStopMessage(message, false);
	}
	
	/**
	 * Messages that are not the controller's current one are only dropped from its next-to-play
	 * handling, and the controller is not stopped.
	 */
	private void doStopMessage(Message message, boolean resetPlayPosition) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "stopMessage method, resetting row and changing buttons");
		}
		
	    // check if the message is logically next message to be played
		if (!getMessagePlayController().compareMessage(message)) {
			getMessagePlayController().removeNextMessasge(message);
			return;
		} else if (getMessagePlayController().isPlaying() || getMessagePlayController().isPaused()) {
    		// While playing or paused, commands are rebuilt, and on a normal stop the position is
    		// reset and the playing feature set applied.
    		addScreenCommands();
    		if (resetPlayPosition) {
				resetPlayPosition(message);
				setDynamicFeatures(VVMFeatureSets.msgPlayingSets);
    		}
    	}
		// Reached for the current message whatever its play state.
		getMessagePlayController().stop();
	}

	/**
	 * Called by the play controller when audio begins; the message must still be the selected row,
	 * otherwise IllegalStateException is thrown.
	 */
	public void playStarted(Message message, boolean updateCommands) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "playStarted()");
		}

		MessageListItem messageRow = (MessageListItem)getSelectedEntry();
		
		if (messageRow == null || !getSelectedMessage().IDsEqual(message)) {
            if (Log.isDebugEnabled()) {
            	Log.debug(TAG, "MessageStartedPlayingAction: Message to play is no longer selected") ;
            }
            throw new IllegalStateException("MessageStartedPlayingAction: Message to play is no longer selected");
        }

		// On a fresh start, a duration learned from the message replaces the row's stored value
		// and the row is repainted.
		if (!isMessagePlaying(message)) {
			if(message.hasDuration()) {
				int duration = message.getDurationInSecs();

				if (duration != messageRow.getDuration()) {
					messageRow.setDuration(true, duration);
				}
				repaint(messageRow.getIndex());
			}
		}

		// must update new icon every time
		MessageList.getInstance().playStarted();

		// Progress tracking starts or resumes for this message; commands switch to the playing set
		// only when the caller asks.
		startProgressThread(message);
		if(updateCommands)
			setDynamicFeatures(VVMFeatureSets.msgPlayingSets);
	}

	
	/**
	 * An existing progress thread is reused and just reactivated; a new one starts from the
	 * controller's current play position.
	 */
	void startProgressThread(Message message) {
		if (Log.isDebugEnabled()) {
			Log.debug("MessageListScreen", "startProgressThread()");
		}
		
		if (messageProgressThread == null) {
			messageProgressThread = new MessageProgressThread(getThreadPool(), this, message, getMessagePlayController().getPlayPosition());
		}
		messageProgressThread.activateThread();
	}

	/**
	 * Signals the thread to exit and drops the reference at once, so a new play does not reuse a
	 * thread that is still winding down.
	 */
	public void stopProgressThread() {
		if (Log.isDebugEnabled()) {
			Log.debug("MessageListScreen", "stopProgressThread()");
		}
		
		if (messageProgressThread != null) {
			messageProgressThread.setExitSignal();
			// set to null if the thread is sleeping and we want to do a new play
			messageProgressThread = null; 
		}
	}

	public void displayToast(String text, int durationMs) {
        // Looks up the system notifier service and starts a toast with the given text and duration
        // in milliseconds.
        INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        SLNotification note =
            new SLNotification(1, durationMs, text, "", 2);
        notifier.startToastNotification(note);
	}

	/**
	 * Called by the play controller with a termination cause. The progress thread is always
	 * stopped first, then the cause decides whether the row keeps its position, is reset, gets a
	 * toast, or is marked opened; unlisted causes do nothing more.
	 */
	public void playStopped(Message message, int termCause) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "playStopped() reason=" + termCause);
		}
		
		stopProgressThread();

		switch (termCause) {
		case 210:
		case 215:
		case 220: {
			MessageListItem messageRow = (MessageListItem)getListItem(message.getId()); 

			if (messageRow != null) {
				// Show Play command again
				setDynamicFeatures(VVMFeatureSets.msgPauseOrStopSets);
				if (Log.isDebugEnabled()) {
					Log.debug(TAG, "TERM_PAUSE inLinePlayMessageRow Pos= " + messageRow.getElapsedDurationMs() + " actual Pos= "
						+ getMessagePlayController().getPlayPosition());
				}
				// Example: row 4000 ms and controller 4500 ms gives 4500; row 5000 ms and
				// controller 4500 ms stays at 5000.
				if (messageRow.getElapsedDurationMs() < getMessagePlayController().getPlayPosition()) {
					messageRow.setElapsedDurationMs(getMessagePlayController().getPlayPosition());
				}
			} else {
				// The row is gone, so commands are rebuilt from whatever is now selected.
				addScreenCommands();
			}

			markMessageOpened(false, message);
			break;
		}
		case 211:
			// Resets the row to zero, then marks the message opened on a background thread.
			list(message);
			markMessageOpened(false, message);
			break;
		case 212:
			//update the row position but don't mark the message as opened
			updateRowProgress(message, getMessagePlayController().getPlayPosition(), true);
			break;
		case 214: {
			((MessageListItem) getSelectedEntry()).setElapsedDurationMs(message.getDurationInMs());
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// do nothing
			}
			list(message);
			markMessageOpened(false, message);
			break;
		}
		case 222: 
			{
			//reset the play mode,remove prompt information 
			resetRow(message);
			markMessageOpened(false, message);
			break;
		}
		case 250: 
			// The causes from here on reset the row, most with a three-second toast, and only one
			// also marks the message opened.
			list(message);
			break;
		case 251: {
			// Refresh message list view
			list(message);
            displayToast(PhraseTags.getPhraseText(4658), 3000);
            break;
		}
		case 252: 
			list(message);
            displayToast(PhraseTags.getPhraseText(4656), 3000);
			break;
		case 253: 
			resetRow(message);
			break;
		case 254: 
			list(message);
            displayToast(PhraseTags.getPhraseText(4660), 3000);
			break;
		case 255: 
			list(message);
            displayToast(PhraseTags.getPhraseText(4659), 3000);
			markMessageOpened(false, message);
			break;
		case 256: 
			list(message);
            displayToast(PhraseTags.getPhraseText(4697), 3000);
			break;
		default:
			break;
	} // end of switch
  }

	/**
	 * @param message
	 */
	public boolean deleteMessage(Message message, MsgDeleteType deleteType) {
		// Running list updates are cancelled before waiting for the server lock, so the delete
		// does not queue behind a long refresh; the finally block unlocks and, if anything was
		// cancelled, asks for a background refresh.
		boolean didCancel = false;
		try {
			didCancel = ServerLock.getServerLock().cancelActiveUpdates();
			ServerLock.getServerLock().waitForLock();
			RetCode retval = ServiceRegistry.get().getVoicemailServerProxy()
					.deleteMessage(Messages.valueOf(message), deleteType);
			
			if (Log.isDebugEnabled()) {
				Log.debug(TAG, "Finished Delete Command, updating message list");
			}

			// The list drops the message whatever the server returned; only the return value
			// reports failure.
			MessageList.getInstance().updateDelete(message);

			return retval.isSuccess();
		} finally {
			ServerLock.getServerLock().unlock();
			if (didCancel) {
				triggerListUpdate(UpdateType.UPDATE_NOW_IN_BACKGROUND);
			}
		}
	}

	private void playNewMessage(int moveDirection) {
		// Moves the selection by the given step (1 for next, -1 for previous) and plays whatever
		// is selected afterwards; play throws if nothing is selected.
		MessageList.getInstance().moveRow(moveDirection);
		Message msg = getSelectedMessage();
		
		play(msg);
	}

	public void triggerListUpdate(UpdateType updateType) {
		// Background updates go through phone control, while the blocking type updates the list
		// view directly; other types do nothing.
		if(updateType == UpdateType.UPDATE_NOW_IN_BACKGROUND) {
			ModuleRegistry.get().getPhoneControl().updateNowInBackground();
		} else if(updateType == UpdateType.UPDATE_NOW_AND_BLOCK) {
			MessageList.getInstance().updateView(true);
		}
	}

	public void updateSort() {
		MessageList.getInstance().updateSort();
	}

	/**
	 * Called when the play controller finishes a handed-off action, releasing inputs left blocked
	 * by delete.
	 */
	public void playFinally() {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "Setting ignore inputs to be false");
		}
		setIgnoreInputs(false);
	}

	/**
	 * Where the delete of a message originates.  Looks at the system settings to determine whether the message should
	 * be deleted without prompting for the delete method, or whether an alert should be shown to get confirmation for a
	 * delete or empty system
	 * 
	 * @param action
	 *            The pending delete action
	 */
	public void doDelete(Message message, Action action) {
    	// When this server flag is set, the attachment check is skipped and the delete goes on
    	// with no attachment warning.
    	if(CallControlProperties.VMSERVER_IS_UNITY_CONNECTION) {
    		proceedWithDelete(null, message, action);
    	} else {
    		checkForAttachmentsAndDelete(message, action);
    	}
	}
	
	private void deleteMessageAndShowToast(Message message) {
		// The throbber covers the blocking server delete and is removed on both outcomes before
		// the toast.
		displayWaitThrobber();

		boolean success = deleteMessage(message, ServiceRegistry.get().getUserPrefs().getDeleteType());
		
		if(success) {
			removeWaitThrobber();
			String successPhrase = null;
			// Receipts and voice messages use separate success and failure phrases.
			if (MessageType.isReceipt(message.getType())) {				
				successPhrase = PhraseTags.getPhraseText(4746);
			} else {
				successPhrase = PhraseTags.getPhraseText(4695);
			}
			
			displayToast(successPhrase, 2000);
		} else {
			removeWaitThrobber();
			String failPhrase = null;
			if (MessageType.isReceipt(message.getType())) {
				failPhrase = PhraseTags.getPhraseText(4747);			
			} else {
				failPhrase = PhraseTags.getPhraseText(4696);				
			}
			displayToast(failPhrase, 2000);
		}
	}
	
	/**
	 * Decision table: no attachment warning and no prompt preference deletes at once; otherwise an
	 * alert asks for confirmation, and the actual delete happens when the alert's Delete feature
	 * is chosen.
	 */
	private void proceedWithDelete(String nonVoiceMailAttachmentWarning, Message message, Action action) {
		boolean promptForDeleteMethod = ServiceRegistry.get().getUserPrefs().isPromptForDeleteMethod();
		
		// delete directly when there is nothing to confirm, otherwise ask the user
		if (nonVoiceMailAttachmentWarning == null && promptForDeleteMethod == false) {
			deleteMessageAndShowToast(message);
		} else {
			String deleteWarning = "";
			// Alert text is the base warning for the type, plus the delete-method phrase when
			// prompting is on, plus a blank line and the attachment warning when there is one.
			if (MessageType.isReceipt(message.getType())) {
				deleteWarning = PhraseTags.getPhraseText(4731);
				
				if (promptForDeleteMethod) {
					deleteWarning = deleteWarning + " " + PhraseTags.getPhraseText(4609);
				}
			} else {			
				deleteWarning = PhraseTags.getPhraseText(4640);
				if (promptForDeleteMethod) {
					deleteWarning = deleteWarning + " " + PhraseTags.getPhraseText(4609);
				}
			}
			
			if(nonVoiceMailAttachmentWarning != null) {
				deleteWarning = deleteWarning + "\n\n" + nonVoiceMailAttachmentWarning;
			}

			displayAlert(Delete_Message, deleteWarning);

            // The action runs right after the alert opens, not after the user confirms, because
            // displayAlert only opens the child screen and returns.
            if (action != null) {
            	action.runAction();
            }
		}
	}
	
	private void checkForAttachmentsAndDelete(Message message, Action action) {
	    // The attachment check is a blocking server call shown behind the throbber.
	    displayWaitThrobber();
	    
		RetCode retCode = ServiceRegistry.get().getVoicemailServerProxy().checkForAttachmentsBeforeDelete(message);
        
		removeWaitThrobber();
		
		// A fatal error abandons the delete without any message; an application error goes on with
		// a generic warning, since attachment details are unknown.
		if (retCode.isFatalError()) {
        	return;
        } else if (retCode.isApplicationError()) {
        	//if we don't know the info, then can't warn the user
			String warning = PhraseTags.getPhraseText(4621);
        	
        	proceedWithDelete(warning, message, action);
        } else {
			// On success the returned command says whether a non-voice attachment exists, and only
			// that case adds the attachment warning.
			CheckForAttachmentsCommand checkForAttachmentsCommand = (CheckForAttachmentsCommand) retCode.getCommand();
			
			String nonVoiceMailAttachmentWarning = null;
			if (checkForAttachmentsCommand.hasNonVoiceAttachment()) {
				if (Log.isDebugEnabled()) {
					Log.debug(TAG, "Message to be deleted has a non voicemail attachment, displaying warning");
				}
				
				nonVoiceMailAttachmentWarning = PhraseTags.getPhraseText(4615);
			}
			
			proceedWithDelete(nonVoiceMailAttachmentWarning, message, action);
		}
	}
	
	private void markMessageOpened(boolean now, Message item) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "Marking message as opened...");
		}

        // Nothing is sent for a null message, or for the controller's current message while a
        // delete-on-stop is pending, since the message is about to go.
        if (item != null) {
            // don't update the message if we are deleting
            if (messagePlayController.compareMessage(item) && messagePlayController.isDeleteOnStop()) {
                return;
            }
        } else {
            return;
        }

		// Keeps the urgent and private flags and sets the other two flag positions to false before
		// the update.
		MessageFlags newFlags = new MessageFlags(item.getFlags().isUrgent(), false, item.getFlags().isPrivate(), false);
        updateMessageFlags(now, item, newFlags, false);
	}

	public boolean isMinimised() {
		// Minimised means the app has lost focus.
		return !getApplicationProxy().isAppInFocus();
	}

	public boolean isDisplayed() {
		// Displayed only while this model itself, not a child screen, holds the app's focus.
		return (getApplicationProxy().getTheFocusComponent() == this);
	}
	
	/**
	 * @param message this is the message that the keypress has occurred on
	 * @return the status of the message that has just been pressed: 1 playing, 2 paused, 3 not playing
	 */
	private int getMessagePlayingStatus(Message message) {
		// A message that isn't the controller's current one, or a missing controller, always gives
		// 3.
		if (messagePlayController != null && messagePlayController.compareMessage(message)) {
			if (messagePlayController.isPlaying()) {
				return 1;
			} if (messagePlayController.isPaused()) {
				return 2;
			}
		}
		return 3;
	}
	
	public void doKeyAction(Message message, int keyCode) {
		if (Log.isDebugEnabled()) {
			Log.debug("MessageListScreen", "doKeyAction: keyCode = " + keyCode);
		}

		// Key presses count as user activity; the key handler maps the key and play status to an
		// action code, which comes back through executeAction.
		mwiEventOccured();
		int messagePlayingStatus = getMessagePlayingStatus(message);
		ServiceRegistry.get().getKeyPressHandlerService().handleKeyPress(keyCode, messagePlayingStatus, message, this);
	}

	public boolean executeAction(Message currentMessage, int action) {
		// with an empty list only exit (13) is handled
		if (getSize() == 0 && action != 13) {
			return true;
		}
		// Each known code returns true once dispatched; unknown codes return false so the caller
		// can handle the key.
		switch (action) {

		case 1: // next message
			playNewMessage(1);
			return true;
		case 2: // previous message
			playNewMessage(-1);
			return true;
		case 3: // repeat
	        // Repeat on a receipt opens it, because receipts have no audio to replay.
	        if(MessageType.isReceipt(currentMessage.getType())) {
	            viewReceipt(currentMessage);
	        } else {
				repeat(currentMessage);
			}
			return true;
		case 4: // delete
			delete(currentMessage);
			return true;
		case 5: // slower
			decreaseSpeed();
			return true;
		case 6: // reply
			reply(currentMessage);
			return true;
		case 7: // faster
			increaseSpeed();
			return true;
		case 8: // mark
			mark(currentMessage);
			return true;
		case 9: // skip backward
			skipBackward(currentMessage);
			return true;
		case 10: // pause
			pause(currentMessage);
			return true;
		case 11: // play
	        if(MessageType.isReceipt(currentMessage.getType())) {
	            viewReceipt(currentMessage);
	        } else {
				play(currentMessage);
			}
			return true;
		case 12: // skip forward
			skipForward(currentMessage);
			return true;
		case 13: // exit
			exit();
			return true;
		case 14: // play previous
			changeSelectedMessage(currentMessage, -1);
			return true;
		case 15: // play next
			changeSelectedMessage(currentMessage, 1);
			return true;
		case 16: // forward message
			forward(currentMessage);
			return true;
		case 17: // stop
			stopMessage(currentMessage);
			return true;
		case 18: // view receipt
			viewReceipt(currentMessage);
			return true;
		default:
			return false;
		}
	}
	
	public void increaseSpeed() {
		changeSpeed(true);
	}

	public void decreaseSpeed() {
		changeSpeed(false);
	}

	private void changeSpeed(boolean increase) {
		// The preferences compute the next step; if the value didn't move (already at a limit),
		// nothing else happens.
		int oldSpeed = ServiceRegistry.get().getUserPrefs().getSpeedValue();

        int newSpeed;
        if (increase) {
        	newSpeed = ServiceRegistry.get().getUserPrefs().increaseSpeed();
        } else {
        	newSpeed = ServiceRegistry.get().getUserPrefs().decreaseSpeed();
        }

        if (oldSpeed == newSpeed) {
        	//ignore if the play speed is not changed
        	if (Log.isDebugEnabled()) {
				Log.debug(TAG, "changeSpeed: ignore as value has not changed:" + oldSpeed);
			}
        	return;
        }

        // A playing message is paused while the new speed waits to be applied.
        if (messagePlayController.isPlaying()) {
        	messagePlayController.pauseForSpeedChange();
        }

		notifyUpdateToView(FIELD_PARAMETER);

        // Creation, start and timestamp updates happen under the lock on this instance, which the
        // handler also takes to clear itself, so a change that arrives after clearing starts a new
        // handler.
        synchronized (this) {
        if(speedInputHandler == null) {
        	speedInputHandler = new SpeedInputHandler();
        	speedInputHandler.speedChanged();
        	speedInputHandler.start();
        }
        
        speedInputHandler.speedChanged();
        }
	}

	/**
	 * Debounce thread: it waits until one second has passed since the last recorded speed change,
	 * then applies the speed once through the play controller.
	 */
	private class SpeedInputHandler extends Thread {
        /**
         * Volatile so the loop sees timestamps written from the input thread.
         */
        private volatile long lastSpeedChangeTime;
		
        private SpeedInputHandler() {
			super("SpeedInputHandler");
		}
		
		private void speedChanged() {
			this.lastSpeedChangeTime = System.currentTimeMillis();
		}
		
		/**
		 * Example: a change at t=0 waits 1000 ms; another change at t=600 means that at t=1000
		 * only 400 ms have passed, so it waits 600 ms more and applies the speed at about t=1600.
		 */
		public void run() {
			long currentTime = System.currentTimeMillis();
		
			// wait until no speed change has happened for a second
			while (currentTime - lastSpeedChangeTime < 1000) { 
				try {	
                    synchronized (this) {
                        // The timed wait is recomputed each pass from the latest change time.
                        wait(1000 - (currentTime - lastSpeedChangeTime));
                    }
                } catch (InterruptedException e) {
					e.printStackTrace();
				}
				currentTime = System.currentTimeMillis();
				Log.debug( "SpeedInputHandler", "renew now to " + currentTime );
			}
			
			// Cleared before the speed is applied, so any change from this point on creates a
			// fresh handler.
			synchronized (MessageListModel.this) {
				speedInputHandler = null;
			}
			
			messagePlayController.changeSpeed();
		}
	}
	
	private void changeSelectedMessage(Message selectedMessage, int moveDirection) {
		// With a single item there is nothing to move to, so the message is stopped; with more
		// items the call has no effect.
		if (getSize() == 1) {
			//if the list only has one message then stop it playing as there is nothing to move to
			stopMessage(selectedMessage);
		}
	}

	public void list(Message message) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "***** list method, changing mode to List mode");
		}
		// List mode here just resets the row's progress and rebuilds commands.
		resetRow(message);
	}

	/**
	 * The last message has been deleted so show no messages
	 */
	public void listEmpty() {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "***** list method, changing mode to List Empty mode");
		}
		// Progress tracking and the row position are reset only if a progress thread exists,
		// before the empty prompt is shown.
		if(messageProgressThread != null) {
			stopProgressThread();
			resetPlayPosition(getSelectedMessage());
		}
		showNoMessages();
	}
	
	private void showNoMessages() {
        // Shows the no-messages prompt and rebuilds commands, which fall back to the no-selection
        // set.
        setPrompt(PhraseTags.getPhraseText(4713), true);
		addScreenCommands();
	}
	
	public void hideNoMessages() {
        // Clearing the prompt text hides the empty-list message.
        setPrompt("", true);
	}
	
	public void play(Message message) {
		// A null message is a caller error.
		if (message == null) {
			throw new IllegalArgumentException("playMessage, message param cannot be null");
		}

		// Play requests are ignored while a delete-on-stop is pending, so the message being
		// deleted is not restarted.
		if (getMessagePlayController().isDeleteOnStop()) {
			return;
		}
		
		getMessagePlayController().playMessage(message);
		
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "end of playMessage");
		}
	}

	public void pause(Message message) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "****** pause method, changing mode to Pause Mode");
		}
		// check is the message currently playing
		if(getMessagePlayController().compareMessage(message)) {
			if(getMessagePlayController().isPlaying()){
				getMessagePlayController().pause();
			}
		}
	}

	public void pauseForDrag(Message message) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "Pause a message for a position drag");
		}

		// Same check as pause, but the controller is told the pause is for dragging the position.
		if (getMessagePlayController().compareMessage(message)) {
			if (getMessagePlayController().isPlaying()) {
				getMessagePlayController().pauseForDrag();
			}
		}
	}

	public void repeat(Message selectedMessage) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "****** repeat method, changing mode to skip mode");
		}

		// A message that isn't current starts playing; a playing one jumps back to 0 ms; a paused
		// one jumps to 0 ms and then resumes.
		if (!messagePlayController.compareMessage(selectedMessage)) {
			play(selectedMessage);
		} else if(getMessagePlayController().isPlaying()) {
			skip(selectedMessage, 0, false);
		} else if(getMessagePlayController().isPaused()) {
			skip(selectedMessage, 0, false);
			play(selectedMessage);
		}
	}
	
	/**
	 * Skip Message
	 */
	public void skipForward(Message message) {
		// Skips by the message's own skip interval, forward here and negated for backward.
		skip(message, message.getSkipInterval(), true);
	}

	public void skipBackward(Message message) {
		skip(message, message.getSkipInterval()* -1, true);
	}

	public void skip(Message message, int skipMsPosition, boolean skipRelative) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "skip method, skipRelative : " + skipRelative);
		}
	
		// check the selected messasge is the currently played one
		if(!messagePlayController.compareMessage(message)) {
			return;
		}
			
		if(getMessagePlayController().isPlaying()) {
			if (Log.isDebugEnabled()) {
				Log.debug(TAG, "****** skip method, changing mode to Skip Mode");
			}
			MessageListItem messageRow = (MessageListItem)getListItem(message.getId());
			if (isMessagePlaying(message)) {
				long currentPosition = messageRow.getElapsedDurationMs();
				//if the resulting position is within a second window of the end of the message then do not skip normally
				if (message.getDurationInMs() - currentPosition - skipMsPosition > 1000L) {
					getMessagePlayController().skip(skipMsPosition, skipRelative);
				} else {
					//otherwise jump to 1 second before the end
					if (currentPosition + 500 < message.getDurationInMs() - 1000L) {
						getMessagePlayController().skip((int)message.getDurationInMs()- 1000, false);
					}
				}
			}
		} else if(getMessagePlayController().isPaused()) {
			// While paused, the skip applies as asked and the row is updated right away from the
			// controller's new position.
			getMessagePlayController().skip(skipMsPosition, skipRelative);
			updateRowProgress(message, getMessagePlayController().getPlayPosition(), true);
			
			if (Log.isDebugEnabled()) {
				Log.debug(TAG, "****** skip method, changing mode to Pause Mode");
			}
		}
	}

	public void mark(Message message) {
		// Only voice messages can be marked; receipts and indicator rows are ignored with a
		// warning.
		if (!MessageType.isMessage(message.getType())) {
			Log.warn(TAG, "Attempted to mark non message");
			return;
		}
		
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "mark method");
		}

        MessageFlags messageFlags = new MessageFlags(message.getFlags());
		if(getMessagePlayController().compareMessage(message)) {
 			if(getMessagePlayController().isPlaying() || 
 					getMessagePlayController().isPaused()) {
	 			messageFlags.setNew(false);			
	 		}
    	}          

		// The mark screen gets the message's current flags and is opened as a child of the list.
		MarkModel markScreen = new MarkModel(message, message.getFlags());

		SLFullDisplay display = new SLFullDisplay("");
		new SLComponentView(markScreen,display);

		addChild(markScreen);
		openChild(markScreen.getName());
	}

	public void forward(Message selectedMessage) {
		if (!MessageType.isMessage(selectedMessage.getType())) {
			Log.warn(TAG, "Attempted to forward non message");
			return;
		}
		
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "forward method");
		}
		// Playback of the message is paused before the forward flow opens its screens.
		pauseMessage(selectedMessage);
		SendFactory.forward(this, this, selectedMessage);
	}

	void pauseMessage(Message message) {
		// Pauses only when this message is the controller's current one and is playing.
		if (getMessagePlayController().compareMessage(message)) {
			if (getMessagePlayController().isPlaying()) {
				getMessagePlayController().pause();
			}
		}
	}

	private void resetRow(Message message) {
		// A missing row is skipped, but commands are always rebuilt for the current selection.
		MessageListItem messageRow = (MessageListItem)getListItem(message.getId());
		if (messageRow != null) {
			messageRow.setElapsedDurationMs(0);
			updateListItem(messageRow.getIndex());
		}
		addScreenCommands();
	}

	/**
	 * check the action of mark changing message flags
	 * @param message
	 * @param newMsgFlags
	 */
	public void updateMessageFlags(boolean now, Message message, MessageFlags newMsgFlags, boolean isDelete) {
		// avoid sending multiple commands when no change
		if (message.getFlags().equals(newMsgFlags)) {
			if (Log.isDebugEnabled()) {
				Log.debug( TAG, "updateMessageFlags : no change in Message Flags returning");
			}
			return;
		}
		
		if (Log.isDebugEnabled()) {
			Log.debug( TAG, "updateMessageFlags : updating Message Flags");
		}
		// The row's urgent and new markers update locally first so the row repaints at once; the
		// server request follows, on a new thread unless now is true.
		MessageListItem messageRow = (MessageListItem)getListItem(message.getId());
		if (messageRow != null) {
			messageRow.setUrgent(newMsgFlags.isUrgent());
			messageRow.setNew(newMsgFlags.isNew());
			updateListItem(messageRow.getIndex());
		}
			
		handleMessageFlags(now, message, newMsgFlags, isDelete);
	}

	public boolean isSelectedMessagePlaying() {
		// Both selected-message checks give false for a message that isn't the controller's
		// current one.
		return isMessagePlaying(getSelectedMessage());
	}
	
	public boolean isSelectedMessagePaused() {
		return isMessagePaused(getSelectedMessage());
	}
	
	public boolean isMessagePlaying(Message message) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "isMessagePlaying");
		}

		if (getMessagePlayController().compareMessage(message)) {
			if (getMessagePlayController().isPlaying()) {
				return true;
			}
		}
		return false;
	}

	public boolean isAnyMessagePlaying() {
		// True when any message is playing, whatever is selected.
		return getMessagePlayController().isPlaying();
	}
	
    public boolean isMessagePaused( Message message ) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "isMessagePaused");
		}

		if (getMessagePlayController().compareMessage(message)) {
			if (getMessagePlayController().isPaused()) {
				return true;
			}
		}
		return false;
	}

	public Message getSelectedMessage() {
		// Null when nothing is selected.
		MessageListItem messageRow = (MessageListItem)getSelectedEntry();
		if (messageRow != null) {
			return messageRow.getMessage();
		}
		return null;
	}

	private void resetPlayPosition(Message message) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "start of resetPlayPosition");
		}
		
		// A non-null message must have a row; its position goes to zero before updateRowProgress
		// runs with zero as a forced update.
		if (message != null) {
			MessageListItem messageRow = (MessageListItem)getListItem(message.getId());
			messageRow.setElapsedDurationMs(0);
			updateListItem(messageRow.getIndex());
		}
		updateRowProgress(message, 0, true);
	}

	void updateRowProgress(Message message, long updatePosition, boolean skipUpdate) {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "start of updateRowProgress");
		}
		
		// We want to update the progress of the action item that the message is attached to if it is playing
		MessageListItem messageRow = null;
		Message messageToUpdate = null;

		// If the selection no longer matches the message, the controller is stopped and nothing is
		// updated, so progress never lands on another row.
		messageToUpdate = getSelectedMessage();
		if (messageToUpdate == null || !messageToUpdate.IDsEqual(message)) {
            if (Log.isDebugEnabled()) {
                    Log.debug(TAG, "updateRowProgress, message to update is no longer selected, sending stop");
            }
            messagePlayController.stop();
            return;
        }
		
		if (message != null) {
			messageRow = (MessageListItem)getListItem(message.getId());
			if (!isMessagePlaying(message) && !isMessagePaused(message)) {
            	if (Log.isDebugEnabled()) {
            		Log.debug(TAG, "not updating row progress: messageRow is null");
            	}
            } else if (skipUpdate) {
                // A forced update stores 1 instead of 0, so the row still counts as started.
                // Non-forced updates only move forward: a row at 3000 ms ignores an update of 2500
                // ms.
                if (updatePosition == 0) {
                    messageRow.setElapsedDurationMs(1);
                } else {
                    messageRow.setElapsedDurationMs(updatePosition);
                }
            } else {
            	if (updatePosition > messageRow.getElapsedDurationMs()) {
            		messageRow.setElapsedDurationMs(updatePosition);
            	} else {
            		if (Log.isDebugEnabled()) {
                    	Log.debug(TAG, "not updating row progress: skip= " + skipUpdate 
                                + " inLinePlayMessageRow.getElapsedDurationMs()= " + messageRow.getElapsedDurationMs());
                    }
				}
            }
		} else {
			if (Log.isDebugEnabled()) {
				Log.debug(TAG, "not updating row progress: message is null");
			}
		}
	}

	public boolean destroyOnMoveToNewScreen() {
		if (Log.isDebugEnabled()) {
			Log.debug(TAG, "destroyOnMoveToNewScreen = false");
		}
        // The screen stays alive when the app moves to another screen.
        return false;
	}

	public MessagePlayController getMessagePlayController() {
		// Creates the controller on first use with this model as its listener.
		if (messagePlayController == null) {
			messagePlayController = new MessagePlayController(this);
		}
		return messagePlayController;
	}

	public void repaint(int messageRowIndex) {
		// Redraws one row through the base list update.
		super.updateListItem(messageRowIndex);
	}
	
	/**
	 * Removes all items from the list
	 **/
	public void deleteAllListItems() {
		// Clears every row and the selection, refreshes the view and removes any throbber, leaving
		// the list empty.
		removeAllElements();
		setSelectedIndex(-1);
		notifyUpdateToView(9);
		removeWaitThrobber();
	}
	
	public boolean isListEmpty() {
		// A missing list counts as empty, like a list of size zero.
		return (getList() == null || getSize() == 0);
	}
		
	public void removeWaitThrobber() {
		stopThrobber();
	}
	
	public void displayWaitThrobber() {
		startThrobber();
	}
	
	public void updateWholeMenu(int selectedIndex) {
		// The whole menu is refreshed only when a list exists; an index one past the end is pulled
		// back one step, e.g. size 5 and index 5 selects 4.
		if (theList != null) {
				notifyUpdateToView(9);
		}
		
		if (selectedIndex >= getSize()) {
			selectedIndex -= 1;
		}
		
		super.setSelectedIndex(selectedIndex, true);
	}
	

  public void goToForeground() {
	  // Only an open screen does anything: each child screen is disposed and removed, then the
	  // list itself is activated again.
	  if (opened) {
	        Object[] children = getChildrenObjects();

	        for (int i = 0; i < children.length; i++) {
	            SLComponentModel model = (SLComponentModel)children[i];
	            model.disposeHierarchyControl();
	            removeChild(model, false);
	        }
	        activate();
	    }
   }
  
  public boolean isIgnoringInputs() {
		return ignoreInputs;
	}

	public void setIgnoreInputs(boolean ignoreInputs) {
		this.ignoreInputs = ignoreInputs;
	}

	public void stopPlayingAndHangupOnExit() {
        Log.debug(TAG, "stopPlayingAndHangupOnExit(), isAnyMessagePlaying=" + isAnyMessagePlaying());
        
        // The playing message is marked opened synchronously before the controller stops, so the
        // flag update finishes before the caller requests the app close.
        if(isAnyMessagePlaying()) {
            Message playingMessage = getSelectedMessage();
            //mark the playing message as opened before stopping
            if(isMessagePlaying(playingMessage)) {
            	markMessageOpened(true, playingMessage);
            }
            getMessagePlayController().stop();
        }
        
        // The trap call is hung up whether or not anything was playing.
        ModuleRegistry.get().getPhoneControl().hangupTrapCall();
    }

	
	public void propertyChanged(Property property) {
		// Only the message property for this phone's DTMF line matters; a change restarts
		// listening and asks for a background refresh.
		if (property.getName().equals(
				MessageProperty.createPropertyName(ServiceRegistry.get().getPhone().getDTMFLine()))) {
			startThreads();
			triggerListUpdate(UpdateType.UPDATE_NOW_IN_BACKGROUND);
		}
	}
	
	/**
	 * Added and removed properties need no action here.
	 */
	public void propertyAdded(Property property) {
	}

	public void propertyRemoved(Property property) {
	}

	private void handleMessageFlags(Message message, MessageFlags newMsgFlags, boolean isDelete) {
        try {
            // Holds the server lock for the flag request and releases it in finally, even when the
            // result is shown as a toast or alert.
            ServerLock.getServerLock().waitForLock();
            RetCode ret = ServiceRegistry.get().getVoicemailServerProxy().setMessageFlags(Messages.valueOf(message), newMsgFlags);

            if (ret.isFatalError()) {
            	if (Log.isDebugEnabled()) {
                    Log.debug(TAG, "updateMessageFlags: code is ignore");
                }
			}
            else if (ret.isApplicationError()) {
                int errorCode = ret.getApplicationErrorCode();

                // Application error 331 shows a toast; any other application error opens the
                // unable-to-mark alert with the command text appended.
                if (errorCode == 331)   {
                    displayToast(PhraseTags.getPhraseText(4697), 3000);
                } else {
                    displayAlert(Unable_Mark, PhraseTags.getPhraseText(4614) + "\n" + ret.getCommand());
                }
            }
			else {
                if (Log.isDebugEnabled()) {
                    Log.debug(TAG, "updateMessageFlags: about to repaint row: old messageFlags: " + message.getFlags());
                }

                // On success the list applies the new flags, passing on the delete flag from the
                // caller.
                MessageList.getInstance().updateMark(message, newMsgFlags, isDelete);
            }
        } finally {
            ServerLock.getServerLock().unlock();
        }
    }

    private void handleMessageFlags(boolean now, final Message message, final MessageFlags newMsgFlags, final boolean isDelete) {
        // now runs the server update on the calling thread; otherwise a new thread is started for
        // each call.
        if (now) {
            handleMessageFlags(message, newMsgFlags, isDelete);
        } else {
            new Thread(new Runnable() {
                public void run() {
                    handleMessageFlags(message, newMsgFlags, isDelete);
                }
            }).start();
		}
	}
	
	/**
	 * Alert child used for mark failures and delete confirmation; it keeps its type for the select
	 * key and the features built for it by getAlertFeatures.
	 */
	class MsgListAlertModel extends SLAlertModel {
		int alertType;
        Feature[] features = null; 
		
		MsgListAlertModel(String title, String text, Feature[] _features, int type) {
          
		  super(title, text);
            
    		alertType = type;
    		features = _features;
		}

		public void performDefaultAction() {
			// The select key closes mark and delete alerts without deleting; other types leave the
			// key to normal handling.
			switch (alertType) {			   
			case Unable_Mark:
				removeMe();
				break;
			case Delete_Message:
				removeMe();
				break;
			default:
				// The alert is being used for informational purposes, so leave
				// the pushing of the back key to the normal keyboard handling.
				break;
			}
		}
		
		protected void featureInvoked(Feature f, int index) {
		    // Cancel, OK and Back just close the alert; Delete deletes the message selected in the
		    // list at that moment, then closes; Exit leaves the app without closing the alert
		    // first.
		    if (f.getData().equals(Features.CANCEL)) {
		        removeMe();
		    } else if (f.getData().equals(Features.OK)) {
		        removeMe();
		    } else if (f.getData().equals(Features.DELETE)) {
		        MessageListModel.this.deleteMessageAndShowToast(MessageListModel.this.getSelectedMessage());
		        removeMe();
		    } else if (f.getData().equals(Features.BACK)) {
		        removeMe();
		    } else if (f.getData().equals(Features.EXIT)) {
		        ServiceRegistry.get().getApplication().exitApp();
		    }
		}
		
		/**
		 * Returns the feature array passed in, which may hold null slots for empty keys or be null
		 * for other alert types.
		 */
		protected Feature[] getFeatures() {
			return features;
		}
	}
}
