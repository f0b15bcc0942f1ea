/*
 * Models the window that shows one call session: the list holds only that session's item, the page
 * label shows the line's label or directory number, and soft keys are built from the session's
 * call features. Presses reach featureInvoked, which during a transfer or conference consult first
 * lets handleConsultedXferConf take END and TRANSFER, then handles exit, end call, barge, home,
 * touch, mute and password toggles here and defers the rest. Call updates reach
 * callFeatureChanged, which refreshes this window, swaps in another session through updateSession,
 * or asks to close at the next session list refilter. The property listeners added in initialize
 * are removed in dispose.
 */
package cip.callui;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.TextInputFeature;
import cip.app.TouchFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.LineFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.Banner;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.PageLabel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * SingleCallModel is the opened window model
 * for one call session
 */
public class SingleCallModel extends SLComponentModel
implements CallUiChildIF, IPropertyListener
{

	/**
	 * Built by setBanner only on touch devices, so on other devices it stays null.
	 */
	private Banner   pageBanner = null;
	private SessionItemModel sessionItem;
	private LineItemModel  lineItem   = null;
	/**
	 * Set by closeFeature(false) and acted on by sessionListFiltered, which closes the window and
	 * clears it; updateSession also clears it so a swapped-in session cancels a pending close.
	 */
	private boolean closeOnNextRefilter = false;
	/**
	 * Created in initialize; dispose must pass this same instance to removeListener and
	 * removeProxy.
	 */
	private IPropertyListener.Proxy propertyProxy;
	/**
	 * Recomputed in initialize and updateSession; callFeatureChanged resets it together with
	 * sessionHeldByConf once the held session goes INACTIVE.
	 */
	private boolean isConfConsulted;
	/**
	 * Follows the session through setSessionItem; when true, appendHomeFeature places the home key
	 * at position 3 instead of 2.
	 */
	private boolean isIntercom = false;
	private SessionItemModel sessionHeldByConf;
	/**
	 * Field ids for notifyUpdateToView: FIELD_DURATION on each one second tick, FIELD_SESSION when
	 * the session count, the session or password visibility changes.
	 */
	public static final int FIELD_DURATION = 26;
	public static final int FIELD_SESSION = 27;

	public SingleCallModel(SessionItemModel sim) {
		super("SingleCall");
		// setSessionItem also sets isIntercom, so it must run before any soft key building; the
		// index is hidden because the list only ever holds this one session.
		setSessionItem(sim);
		setShowIndex(false);
	}


	/*
	 *  @see cip.comp.SLComponentModel#initialize()
	 */
	protected void initialize()
	{
		// Property events reach propertyChanged through a proxy from the application's queue
		// manager; each of the three watched properties only triggers refreshSoftkeys.
		propertyProxy = (IPropertyListener.Proxy)
		getApplicationProxy().getQueueManager().createProxy(
				new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		SystemManager.getPropertyManager().addListener(propertyProxy, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
		SystemManager.getPropertyManager().addListener(propertyProxy, "device.settings.config.sipprofile.sipcallfeatures.hlog");
		SystemManager.getPropertyManager().addListener(propertyProxy, "device.settings.mediamanager.mutestate");
		isConfConsulted = getSessionItem().getCallHandle().isConfConsulted();
		// The session held by the conference is fetched from the call UI model only while a
		// conference is being consulted, otherwise it is null.
		sessionHeldByConf = isConfConsulted?CallUi.getCallUIModel().catchSessionHeldByConf():null;

		pageLabel = new PageLabel("lineList", null,
				false/*noCallView*/,
				0, this);

		// In FAC/CMC mode a password input field keyed by the session index is created and input
		// mode is entered at once, with this model as the owner.
		if (sessionItem.isFacCmcEnabled()) {
			inputField = new InputItemModel("", 
					sessionItem.getIndex(), "a", "password|n", "");
			SLInputProxy.getInstance(getApplicationProxy().getAppName()).
			enterInputMode(inputField, this, getApplicationProxy());
		}

		// setContents must run before getFeatures, because appendHomeFeature on non-touch devices
		// reads lineItem, which setContents assigns.
		setContents();
		setDynamicFeatures(getFeatures());
		setBanner();
		startKeyEvents();
	}

	private void setContents()
	{
		lineItem = CallUi.getCallUIModel().
		getLine(getSessionItem().getLineInstance());
		// The stored count is what the CALLLIST filter in updateCallSoftKeys and the INACTIVE
		// check in callFeatureChanged compare against.
		getSessionItem().setCount(lineItem.getSessionCount());
		removeAllElements(); // get rid of the line item
		addListItem(getSessionItem());

		LineFeature feature = (LineFeature) lineItem.getFeature();
		String dn = feature.getLabel();
		// A null or empty line label falls back to the directory number.
		if ((dn == null) || (dn.length() == 0)) {
			dn = feature.getDn();
		}
		// Label choice: intercom call uses the intercom phrase, touch devices the line phrase, a
		// non-touch single line phone the bare number on small screens or the line phrase
		// otherwise, and multi-line phones NewFors; e.g. non-touch, single line, small screen,
		// empty label, dn "1001" shows "1001".
		String str;
		if (getSessionItem().isIntercomCall()) {
			str = PhraseTags.INTERCOM_COLON.toString(dn);
		} else if (DeviceInputCapabilities.supportsTouch()) {
			str = PhraseTags.LINE_COLON.toString(dn);
		}
		else {
			if (CallUi.getCallUIModel().isSingleLineOnPhone()) {
				if (DeviceOtherCapabilities.isSmallScreen()) {
					str = dn;
				} else {
					str = PhraseTags.LINE_COLON.toString(dn);
				}
			} else {
				str = PhraseTags.NewFors.toString(dn);
			}
		}
		pageLabel.setLabel(str);

	}

	private void setBanner()
	{
		if (!DeviceInputCapabilities.supportsTouch()) {
			return;
		}

		pageBanner = getSessionItem().makeBanner(); 

	}

	/**
	 * Handles END and TRANSFER while a transfer or conference is being consulted.
	 * @return true if the feature was handled here
	 */
	private boolean handleConsultedXferConf(Feature feature, int id)
	{
		boolean handled = false;
		// Only features whose class is exactly CallControlFeature are handled here; anything else
		// returns false and continues in featureInvoked.
		if (feature.getClass() == CallControlFeature.class)
		{
			if (feature.equals(CallControlFeature.END)) {
				// END first cancels the consult, then also ends the call itself when it is
				// connected or in FAC/CMC password entry, and closes the window at once.
				getSessionItem().getCallCommandProxy().featureInvoked(
						CallControlFeature.CANCEL_XFRCONF, 0);
				if (getSessionItem().getCallState()==CallControlState.CONNECTED.getId()) {
					// a connected call is also ended
					getSessionItem().getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
				}
				else if (getSessionItem().isFacCmcEnabled()) {
					// end the call while in FAC/CMC password entry
					getSessionItem().getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
				}
				handled = true;
				removeMe();
			}
			else if (feature.equals(CallControlFeature.TRANSFER)) {
				// TRANSFER schedules the close for the next refilter rather than closing now, and
				// still passes the feature on through deferFeature.
				closeFeature(false);
				deferFeature(feature, id);
				handled = true;
			} 
		}
		return handled;

	}

	protected void dispose()
	{        

		// Must remove exactly the listeners and proxy registered in initialize.
		SystemManager.getPropertyManager().removeListener(propertyProxy, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
		SystemManager.getPropertyManager().removeListener(propertyProxy, "device.settings.config.sipprofile.sipcallfeatures.hlog");
		SystemManager.getPropertyManager().removeListener(propertyProxy, "device.settings.mediamanager.mutestate");
		getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

	}

	/*
	 * @see cip.comp.SLComponentModel#featureInvoked(cip.app.Feature, int)
	 */
	protected void featureInvoked(Feature feature, int id)
	{
		boolean handled = false;
		if (getSessionItem().getCallHandle().isConfConsulted()|| 
				getSessionItem().getCallHandle().isTrsfConsulted()) {
			handled = handleConsultedXferConf(feature, id);
			if (handled) {
				return;
			}
		}

		// Checked in order: EXIT or BACK closes, ENDCALL ends the call, BARGE or CBARGE, HOME,
		// touch events, MUTE or UNMUTE, password show or hide; anything unmatched is deferred.
		if (feature.getData().equals(Features.EXIT)  || 
				feature.getData().equals(Features.BACK)) {
			removeMe();
		} else if (feature.getData().equals(Features.ENDCALL)) {
			getSessionItem().getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
		} else if (feature.equals(CallControlFeature.BARGE) || feature.equals(CallControlFeature.CBARGE)) {
			bargeInvoked(feature);
		} else if (feature.getData().equals(Features.HOME)) {
			CallUi.getCallUIModel().backToHomePage();
		} else if ((feature.getClass()==TouchFeature.class)) {
			invokeTouchFeature((TouchFeature) feature, id);
		} else if (feature.getData().equals(Features.MUTE)
				|| feature.getData().equals(Features.UNMUTE)) {
			muteInvoked();
		} else if (feature.getData().equals(Features.SHOW_PASSWORD) || feature.getData().equals(Features.HIDE_PASSWORD)) {
			// Toggling visibility rebuilds the soft keys when the app has focus and redraws the
			// session field.
			getSessionItem().setFacShowPwd(!getSessionItem().getFacShowPwd());
			refreshSoftkeys();
			notifyUpdateToView(FIELD_SESSION);   
		}else {
			deferFeature(feature, id);
		}
	}

	private void muteInvoked() {
		// A mute toggle is sent as a press followed by a release of the mute button.
		MediaControlUI.getInstance().buttonMute(KeyAction.DOWN);
		MediaControlUI.getInstance().buttonMute(KeyAction.UP);
	}

	private void bargeInvoked(Feature feature)
	{
		boolean isPromptForBarge = false;
		// When the prompt property does not exist, barge is sent without an alert.
		if (SystemManager.getPropertyManager().
				propertyExists("device.settings.config.promptForBarge")) {
			isPromptForBarge = ((BooleanProperty)
					SystemManager.getPropertyManager().
					getProperty("device.settings.config.promptForBarge")).getValue();
		}
		if (isPromptForBarge) {
			openBargeAlert(feature);
		}
		else {
			// After one barge or cbarge is sent the session is locked, so repeated requests are
			// only logged and never reach the call engine again from here.
			if (sessionItem.isBargeLocked()) {
				String msg = "ignore repeated barge request";
				CallUiHelper.debug(this.getClass().getName(), "bargeInvoked", msg);
			} else {
				if (feature.equals(CallControlFeature.CBARGE)) {
					getSessionItem().getCallCommandProxy().featureInvoked(CallControlFeature.CBARGE,0);
				} else {
					getSessionItem().getCallCommandProxy().featureInvoked(CallControlFeature.BARGE, 0);
				}
				sessionItem.setBargeLocked(true);
			}
		}
	}

	private void openBargeAlert(Feature feature) {
		BargeAlertModel model = null;
		String title = null;
		String message = null;
		boolean isCBarge = feature.equals(CallControlFeature.CBARGE);
		// CBARGE and BARGE use different title and message phrases; the flag is also passed on to
		// the alert model.
		if (isCBarge) {
			title = PhraseTags.getPhraseText(4935);
			message = PhraseTags.getPhraseText(4425);
		}
		else{
			title = PhraseTags.getPhraseText(167);
			message = PhraseTags.getPhraseText(4424);
		}
		model = new BargeAlertModel(getSessionItem(), title, message, isCBarge);
		// The view is created and not kept; the alert model is then added as a child and opened by
		// its name.
		SLFullDisplay md = new SLFullDisplay("");
		new SLComponentView(model, md);
		addChild(model);
		openChild(model.getName());			
	}



	/*
	 * @see cip.comp.SLComponentModel#createChildModel(cip.comp.ListItemModel)
	 */
	protected SLComponentModel createChildModel(ListItemModel item)
	{
		// Returns null: no list item in this window opens a child model.
		return null; // not needed
	}

	/*
	 * @see cip.comp.SLComponentModel#getFeatures()
	 */
	protected Feature[] getFeatures()
	{
		Feature[] features = CallUi.getCallUIModel().maskSoftKeys(
				getSessionItem().getFeatures());

		// A connected call whose masked set still offers the answer feature gets its set replaced
		// with two empty slots.
		if ((getSessionItem().getCallState() ==
			CallControlState.CONNECTED.getId()) && hasAnswerFeature(features)) {
			features = new Feature[2];
		}

		// An off-hook call offering cancel outside FAC/CMC mode is reduced to two slots with END
		// CALL in the second.
		if (getSessionItem().getCallState() ==
			CallControlState.OFFHOOK.getId() && 
			hasCancelFeature(features) && !getSessionItem().isFacCmcEnabled()) {
			features = new Feature[2];
			features[1] = Features.createApplicationFeature(Features.ENDCALL);
		}

		// Every path ends in updateCallSoftKeys, which filters the set and appends the home key.
		return updateCallSoftKeys(features);
	}

	/*
	 * @see cip.comp.SLComponentModel#invokeTextInputFeature(cip.app.TextInputFeature, int)
	 */
	protected void invokeTextInputFeature(TextInputFeature textFeature, int id)
	{
		// Target 1 events are also sent to the call engine as BACKSPACE with the same id, and the
		// superclass still handles the event afterwards.
		if (textFeature.getTextInputEvent().getTarget() == 1) {
			// pass the backspace to the call engine
			getSessionItem().getCallCommandProxy().
			featureInvoked(CallControlFeature.BACKSPACE, id);

		}
		super.invokeTextInputFeature(textFeature, id);
	}

	@Override
	protected void invokeTouchFeature(TouchFeature feature, int id) {
		int targetWidget = feature.getTouchEvent().getTarget();
		boolean handled = false;
		// Only the show_hide_pwd touch on target 2 is handled here, with the same toggle as
		// SHOW_PASSWORD; any other touch goes to the superclass.
		if(targetWidget == 2 &&
				"show_hide_pwd".equals(feature.getTouchEvent().getName())) {
			getSessionItem().setFacShowPwd(!getSessionItem().getFacShowPwd());
			refreshSoftkeys();
			notifyUpdateToView(FIELD_SESSION);   
			handled = true;
		}
		if (!handled) {
			super.invokeTouchFeature(feature, id);
		}
	}

	/**
	 * @return true if the features contain the cancel call control feature
	 */
	private boolean hasCancelFeature(Feature[] feature)
	{
		for (int i=0; i<feature.length; i++) {
			Feature f = feature[i];
			// A match needs both feature id 9 and a label equal to the CANCEL id.
			if ((f instanceof CallControlFeature) &&
					((CallControlFeature) f).getFeatureId() == 9 &&
						f.getLabel().equals(Features.CANCEL.getId())) {
				return true;
			}
		}
		return false;

	}

	/**
	 * @return true if the features contain the answer call control feature
	 */
	private boolean hasAnswerFeature(Feature[] feature)
	{
		for (int i=0; i<feature.length; i++) {
			Feature f = feature[i];
			// Null slots, such as those left by getFeatures, are skipped.
			if ((f!=null) && (f instanceof CallControlFeature)) {
				if(((CallControlFeature) f).getFeatureId() == 11) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Filters and adjusts the soft keys for the current call state
	 * and appends the home feature.
	 */
	private Feature[] updateCallSoftKeys(Feature[] features)
	{
		// Builds a new list: feature 104 is dropped on touch devices during RINGOUT, disabled on
		// others, and enabled when CONNECTED (the feature object itself is changed); CALLLIST is
		// dropped when the all-calls list is used or the line has fewer than two sessions, e.g.
		// count 1 drops it.
		List sks = new ArrayList();
		for (int i=0; i<features.length; i++) {
			if (features[i] instanceof CallControlFeature) {
				if (!features[i].equals(CallControlFeature.CBARGE)) {
					int fid = ((CallControlFeature) features[i]).getFeatureId();
					if(fid == 104) {
						int callState = sessionItem.getCallState();
						if(callState == CallControlState.RINGOUT.getId()) {
							if(DeviceInputCapabilities.supportsTouch()) {
								continue;
							} else {
								features[i].setEnabled(false);
							}
						} else if(callState == CallControlState.CONNECTED.getId()) {
							features[i].setEnabled(true);
						}
					}
				} else {
					String remoteINUse = getSessionItem().getPrimaryLabel();
					// An empty primary label puts null in place of CBARGE, so the slot is kept and
					// later keys keep their positions.
					if ("".equals(remoteINUse)) { 
						sks.add(null);
						continue; // cbarge should not be shown if no remoteINUse
					}
				}
			} 
			else if (features[i] instanceof ApplicationFeature) {
				if (features[i].getData().equals(Features.CALLLIST)) {
					if (CallUi.getCallUIModel().useAllCallsList() ||
							getSessionItem().getCount() < 2) {
						continue;
					}
				}
			}
			sks.add(features[i]);
		}
		appendHomeFeature(sks);
		return (Feature[])sks.toArray(new Feature[0]);
	}

	private void appendHomeFeature(List sks)
	{
		// Touch devices get no home key; otherwise it goes to position 2, or 3 for intercom calls
		// and lines in call preservation.
		if (DeviceInputCapabilities.supportsTouch()) {
			return;
		}
		int position = 2;
		if ((isIntercom()==true) || lineItem.inCallPreservation()) {
			position = 3;
		}
		CallUi.getCallUIModel().appendFeature(sks,
				Features.createApplicationFeature(Features.HOME), position);
	}

	/*
	 * @see cip.comp.SLComponentModel#getPromptText()
	 */
	protected String getPromptText()
	{
		return "";
	}

	/**
	 * @return Returns the sessionItem.
	 */
	public SessionItemModel getSessionItem() {
		return sessionItem;
	}

	public Banner getPageBanner() {
		return pageBanner;
	}

	/*
	 * @see cip.comp.SLComponentModel#resumeMe()
	 */
	protected void resumeMe()

	{
		super.resumeMe();

		// On resume this session becomes the selected one, and a video call escalates only when
		// this window is on top of the call UI.
		CallUi.getCallUIModel().selectSessionItem(getSessionItem());   	  	    	  
		if (getSessionItem().isVideoCall()
				&& CallUi.getCallUIModel().getCallUiChildManager().isWindowOnCallUiTop(this)) {   
			videoEscalation();
		}
	}

	private void videoEscalation() {
		CallUi.getCallUIModel().getCallUiChildManager().videoEscalation(this);
	}

	/*
	 * @see cip.comp.SLComponentModel#processKeyUpEvent(cip.app.KeypadKey)
	 */
	protected void processKeyUpEvent(KeypadKey key)
	{
		// Key events are handed to the call UI model rather than handled by this window.
		CallUi.getCallUIModel().processKeyUpEvent(key);        
	}

	/*
	 * @see cip.comp.SLComponentModel#processKeyDownEvent(cip.app.KeypadKey)
	 */
	protected void processKeyDownEvent(KeypadKey key)
	{
		CallUi.getCallUIModel().processKeyDownEvent(key);
	}

	protected void setDynamicFeatures(Feature[] features)
	{
		// The soft key set attribute is 2 during a consult, 1 when connected and 0 otherwise; it
		// is set before the superclass applies the features.
		if (getSessionItem().getCallHandle().isConfConsulted() || 
				getSessionItem().getCallHandle().isTrsfConsulted()) {
			setSoftkeySetAttr(2);
		}
		else if (getSessionItem().getCallState() ==
			CallControlState.CONNECTED.getId()) {
			setSoftkeySetAttr(1);
		}
		else {
			setSoftkeySetAttr(0);
		}

		super.setDynamicFeatures(features);
	}

	/**
     * Receive notification on changes to calls.
     * @param session call number of the changed call
     * @param feature the changed call feature
     */

	public void callFeatureChanged(int session, CallFeature feature) {
		// Changes for other sessions only update count, soft keys or the shown session; they never
		// close this window.
		if (session != getSessionItem().getCallNumber()) {
			// the change is for a call other than the one shown here
			SessionItemModel sim = 
				CallUi.getCallUIModel().getSession(session);
			// The conference consult tracking ends once the session held by the conference goes
			// INACTIVE.
			if ((sessionHeldByConf != null) && (sessionHeldByConf == sim)) {
				if (sessionHeldByConf.getCallState() == CallControlState.INACTIVE.getId()) {
					// sessionHeldByConf becoming INACTIVE state, reset the variables related to session held by conf.
					isConfConsulted = false;
					sessionHeldByConf = null;
				}
			}
			// A session that did not just connect, is not a new outgoing call and did not become
			// whisper matters only on this line; OFFHOOK changes are ignored.
			if (!sim.becomeConnected() && !sim.isNewOutgoingCall() && !sim.becomeWhisper()) {
				if (sim.getLineInstance() == 
					getSessionItem().getLineInstance()) {
					if (feature.getState() == CallControlState.OFFHOOK.getId()) {
						return;
					} else if (!CallUi.getCallUIModel().useAllCallsList()) { 
						// Example: stored count 3 and the line still has 3 sessions, so an
						// INACTIVE change returns; with 2 the count becomes 2 and the session
						// field is redrawn.
						if (feature.getState() == CallControlState.INACTIVE.getId() &&
								lineItem.getSessionCount() >= getSessionItem().getCount()) {
							// the number of sessions on the line has not decreased
							return;
						}
						getSessionItem().setCount(lineItem.getSessionCount());
						notifyUpdateToView(FIELD_SESSION);   
					}
					setDynamicFeatures(getFeatures());
				}
			}
			else {
				// a call that became connected, is a new outgoing call or
				// became whisper is shown in this window instead
				CallUiModel m = CallUi.getCallUIModel();

				// Only the window on top takes over the other session.
				if (!m.getCallUiChildManager().isWindowOnTop(this)) {
					return;
				}
				m.selectSessionItem(sim);
				updateSession(sim);
			}
			return;
		}
		int featureState = feature.getState();    	
		// Privacy, INACTIVE or an alerting session schedules closing at the next refilter;
		// otherwise the window is refreshed.
		if (feature.callHasPrivacy() ||
				featureState == CallControlState.INACTIVE.getId() || getSessionItem().isAlerting()) {
			closeFeature(false);
		} else {
			// A video call that has just connected returns with nothing redrawn; a video call that
			// is CONNECTED without having just connected escalates when this window is on top of
			// the call UI.
			if (getSessionItem().becomeConnected()) {
				if (getSessionItem().isVideoCall()) {
					return;
				}
			} else {
				if ((featureState == CallControlState.CONNECTED.getId()) && 
						getSessionItem().isVideoCall() && 
						CallUi.getCallUIModel().getCallUiChildManager().isWindowOnCallUiTop(this)) {
					videoEscalation();
				}
			}
			childCallFeatureChanged(session, feature);
			setBanner();
			notifyUpdateToView();
			// In FAC/CMC mode the soft keys are rebuilt on every update of this session.
			if (getSessionItem().isFacCmcEnabled()) {
				setDynamicFeatures(getFeatures());
			}
			unmaskCBarge();
		}
	}

	private void unmaskCBarge()
	{
		// Soft keys are rebuilt only while the call stays in REMOTEINUSE with a non-empty primary
		// label, the case where updateCallSoftKeys keeps CBARGE instead of a null slot.
		if (getSessionItem().getPrevCallState() ==
			getSessionItem().getCallState() &&
			getSessionItem().getCallState() ==
				CallControlState.REMOTEINUSE.getId()) {
			// update the soft key set only when the call stays in remoteINUse
			// and there's a primary label to show
			if (getSessionItem().getPrimaryLabel().length()>0) {
				setDynamicFeatures(getFeatures());
			}
		}
		
	}

	private void childCallFeatureChanged(int session, 
			CallFeature feature)
	{

		// Only the first BargeAlertModel child receives the change.
		Object[] o = getChildrenObjects();
		for (int i=0; i<o.length; i++) {
			SLComponentModel m = (SLComponentModel)o[i];
			if (m instanceof BargeAlertModel) {
				((BargeAlertModel)m).callFeatureChanged(session, feature);
				break;
			}

		}
	}


	/**
     * Select a feature set for display
     * @param session number
     * @param feature array of features
     */
	public void selectFeatureSet (int session, Feature[] feature)
	{
		// Updates for other sessions are ignored.
		if ((getSessionItem() != null) && (
				getSessionItem().getCallNumber() == session)) {
			setDynamicFeatures(getFeatures());
		}
	}
	public void closeFeature(boolean now) {
		// false defers closing until sessionListFiltered; true closes at once.
		if (now == false) {
			closeOnNextRefilter = true;
		} else {
			removeMe();
		}
	}

	/**
	 * Closes this window if closing was requested for the next refilter.
	 * @param session call number
	 */


	public void sessionListFiltered(int session)

	{
		// The session argument is not checked; any refilter closes a window flagged for closing.
		if (closeOnNextRefilter) {    		
			removeMe();
			closeOnNextRefilter = false;
		}
	}

	public boolean sessionKeyEvent(int session, int keyId)

	{
		// Returns false, leaving session keys to other handlers.
		return false;
	}

	/**
     * Call control key press; not handled by this window.
     * @param keyId - ID of the key pressed
     */


	public boolean callControlKeyEvent(int keyId)

	{
		return false;

	}

	/**
     * 1 second tick to force reformatting  
     * of call duration
     */
	public void oneSecondTick()    	
	{
		// Redraws only the duration field.
		notifyUpdateToView(FIELD_DURATION);    			    		
	}

	public void alertShowing(boolean showing)

	{
		if (showing) {
			// The highlight is turned off while an alert is showing and back on when it goes away.
			highlited =  false;
		} else {
			highlited = true;
		}
	}


	public void propertyChanged(Property property) {
		handlePropertyChanged(property);
	}

	public void propertyAdded(Property property) {
	}
	public void propertyRemoved(Property property)
	{
	}

	private void handlePropertyChanged(Property property) {
		// All three watched properties lead to the same soft key rebuild.
		if (property.getName()
				.equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")) {
			refreshSoftkeys();
		} else if (property.getName()
				.equals("device.settings.config.sipprofile.sipcallfeatures.hlog")) {
			refreshSoftkeys();
		} else if (property.getName()
				.equals("device.settings.mediamanager.mutestate")) {
			refreshSoftkeys();
		}
	}

	private void refreshSoftkeys() {
		// No rebuild happens while the app is out of focus.
		if (!getApplicationProxy().isAppInFocus()) {
			return;
		}
		setDynamicFeatures(getFeatures());
	}

	public void updateSession(SessionItemModel getSes) {
		// A null session is ignored; otherwise this repeats the setup steps of initialize for the
		// new session, without adding listeners or an input field again.
		if (getSes == null) return;
		closeOnNextRefilter = false;
		setSessionItem(getSes);
		isConfConsulted = getSessionItem().getCallHandle().isConfConsulted();
		sessionHeldByConf = isConfConsulted?CallUi.getCallUIModel().catchSessionHeldByConf():null;
		setContents();
		setBanner();
		notifyUpdateToView(FIELD_SESSION); 
		// Field 1 is redrawn along with the session field.
		notifyUpdateToView(1);
		setDynamicFeatures(getFeatures());
		CallUi.getCallUIModel().getCallBar().updateActiveCallBarInfo();
	}

	public boolean isConfConsulted() {
		return isConfConsulted;
	}

	public SessionItemModel getSessionHeldByConf() {
		return sessionHeldByConf;
	}

	public boolean isIntercom()
	{
		return isIntercom;
	}
	private void setIntercom(boolean isIntercom)
	{
		this.isIntercom = isIntercom;
	}

	private void setSessionItem(SessionItemModel sessionItem) {
		this.sessionItem = sessionItem;
		// The intercom flag always follows the current session.
		setIntercom(sessionItem.isIntercomCall());
	}
	
	@Override
	protected Collection getTitleVF()
	{
		// The title is the model's label as a one-element list.
		ArrayList l = new ArrayList();
		l.add(getLabel());
		return l;
	}


}
