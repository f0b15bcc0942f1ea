package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.LineFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.PageLabel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CallListModel extends SLMenuModel implements CallUiChildIF
{
	public static final String pageId = "SessionList";
	/**
	 * Source of this list's sessions; callFeatureChanged dereferences it unconditionally, while
	 * initialize only logs an error when it is null.
	 */
	private LineItemModel lineItem = null;

	public CallListModel(LineItemModel li)
	{
		super(pageId);

		lineItem = li;
	}

	@Override
	protected void initialize()
	{
		setTitle(PhraseTags.getPhraseText(4033));

		List list = new ArrayList();

		if (lineItem != null)
		{
			String lineNameLabel = "";
			LineFeature lineFeature = (LineFeature) lineItem.getFeature();

			if (lineFeature != null)
			{
				lineNameLabel = lineFeature.getLabel();

				// An empty or missing label falls back to the line's DN, so the title still names
				// the line.
				if (lineNameLabel == null || lineNameLabel.length() == 0)
					lineNameLabel = lineFeature.getDn();
			}

			pageLabel = new PageLabel("lineList", "", false, 0, this);

			Map sessionsMap = lineItem.getFilteredSessionsMap();

			//If Touch Platform, line format should be "Line:(lineNumber)" otherwise line format should be "Line:(lineNumber) (# of calls)"
			if (DeviceInputCapabilities.supportsTouch())
				pageLabel.setLabel(PhraseTags.LINE_COLON.toString(lineNameLabel));
			else
				pageLabel.setLabel(PhraseTags.LINE_COLON_NUM.toString(lineNameLabel, String.valueOf(sessionsMap.size())));

			Collection sessionsCollection = null;

			// Iterating the map's values while holding its lock keeps other code that locks the
			// same map from changing it mid-walk.
			synchronized (sessionsMap)
			{
				sessionsCollection = sessionsMap.values();

				Iterator iterator = sessionsCollection.iterator();

				while (iterator.hasNext())
				{
					SessionItemModel sessionItem = (SessionItemModel) iterator.next();

					int curState = sessionItem.getCallState();
					// skip special condition: hard key dial out
					if (((sessionItem.getPrevCallState() != CallControlState.OFFHOOK.getId())
					    && ((curState == CallControlState.OFFHOOK.getId()) && !sessionItem.isWaitingForDigits()))
					    || (curState == CallControlState.DIALING.getId()))
						continue;

					list.add(sessionItem);
				}
			}

			// Sorting relies on SessionItemModel being Comparable. Sessions added later by
			// callFeatureChanged are appended unsorted.
			Collections.sort(list);
		}
		else
			error("initialize", "lineItem is not set");

		for (int i = 0; i < list.size(); i++)
			getList().addLast(list.get(i));
	}

	/**
	 * Linear match on call number; returns -1 when the call is not listed.
	 */
	private int lookForSession(int callInstId)
	{
		int found = -1;

		for (int i = 0; i < getSize(); i++)
		{
			if (callInstId == ((SessionItemModel) getListItem(i)).getCallNumber())
			{
				found = i;
				break;
			}
		}
		return found;
	}

	private void removeSession(int index)
	{
		// A negative index, meaning not found, is ignored. An emptied list closes itself.
		// Otherwise the view reloads, and a single remaining entry is turned into its call window,
		// but only when this list is the top window.
		if (index >= 0)
		{
			removeListItem((SessionItemModel) getListItem(index), true);
			if (getSize() == 0)
			{
				closeFeature(false);
			}
			else
			{
				notifyUpdateToView(9);
				if (getSize() == 1)
				{
					if (!CallUi.getCallUIModel().callUiChildManager.isWindowOnTop(this))
						return;
					transform();
				}
			}
		}
	}

	@Override
	protected Feature[] getFeatures()
	{
		if (DeviceInputCapabilities.supportsTouch())
		{
			return super.getFeatures();
		}
		else
		{
			SessionItemModel selectedCall = (SessionItemModel) getSelectedEntry();

			if (selectedCall == null)
				return super.getFeatures();


			// On non-touch devices the softkeys follow the selected call after CallUi masks them.
			// An OFFHOOK call left with no keys gets an ENDCALL key so the user can still hang up.
			Feature[] superFea = CallUi.getCallUIModel().maskSoftKeys(selectedCall.getFeatures());

			if (selectedCall.getCallState() == CallControlState.OFFHOOK.getId() && superFea.length < 1)
				return new Feature[] { Features.createApplicationFeature(Features.ENDCALL) };
			return superFea;
		}
	}

	@Override
	protected void featureInvoked(Feature feature, int feaAvailableIndex)
	{
		// BACK and EXIT are handled alike.
		if (feature.getData().equals(Features.BACK) || feature.getData().equals(Features.EXIT))
		{
			// BACK should return the current selected call to where it was.
			SessionItemModel selectedSession = CallUi.getCallUIModel().getSelectedSession();
			// here if the session's window exists, this will tell the window manager to re-display the session's
			// window, if the session's window doesn't exist, then the session will not be auto-opened again.
			if (selectedSession != null && CallUi.getCallUIModel().getCallUiChildManager().isCallSessionWindowExists(selectedSession))
				CallUi.getCallUIModel().openCall(selectedSession, false);
			closeFeature(true);
		}
		else if (feature.getClass() == CallControlFeature.class)
		{
			SessionItemModel selectedSession = (SessionItemModel) getSelectedEntry();

			if (selectedSession != null)
			{
				// these 2 features are deferred instead of being invoked on the session directly
				if (feature.equals(CallControlFeature.TRANSFER) || feature.equals(CallControlFeature.CONFERENCE))
				{
					deferFeature(feature, feaAvailableIndex);
				}
				else
				{
					CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(feature, feaAvailableIndex, selectedSession);
				}
			}
		}
		else
			super.featureInvoked(feature, feaAvailableIndex);
	}

	@Override
	public void performDefaultAction()
	{
		// An empty list or no selection (-1) does nothing.
		int selectedIndex = getSelectedIndex();

		if (getList().get().size() == 0 || selectedIndex == -1)
		{
			return;
		}

		SessionItemModel session = (SessionItemModel) (getListItem(selectedIndex));
		CallUi.getCallUIModel().openCall(session, true);

		// if opening an alerting window, keep the call list open
		if (!session.isAlerting())
			closeFeature(true);
	}

	// if the list only has one item, we want to transform to the call window view.
	public boolean transform()
	{
		// Returns true in every case. An alerting (RINGIN) single call is not opened, but the list
		// still closes.
		if (getSize() == 1)
		{
			SessionItemModel session = (SessionItemModel) getListItem(0);

			// an alerting call is not opened here
			if (session.getCallState() != CallControlState.RINGIN.getId())
			{
				// The flag brackets openCall so that resumeMe, if it runs while the call window
				// opens, does not call transform again.
				isTransforming = true;
				CallUi.getCallUIModel().openCall(session, false);
				isTransforming = false;
			}
			closeFeature(false);
			return true;
		}
		else
		{
			// size is zero or more than one, so force us to close
			closeFeature(false);
			return true;
		}
	}

	private boolean isTransforming = false;

	@Override
	protected void resumeMe()
	{
		if (isTransforming)
			return;

		// Fewer than two entries means the list is no longer needed on resume.
		if (getSize() < 2)
		{
			// size is zero or one, so transform or close
			transform();
		}
		else
			super.resumeMe();
	}

	@Override
	protected void activated(int feaAvailableIndex)
	{
		super.activated(feaAvailableIndex);
		// Key events are started after activation; both handlers only forward the key to CallUi.
		startKeyEvents();
	}

	@Override
	protected void processKeyUpEvent(KeypadKey hardkey)
	{
		CallUi.getCallUIModel().processKeyUpEvent(hardkey);
	}

	@Override
	protected void processKeyDownEvent(KeypadKey hardkey)
	{
		CallUi.getCallUIModel().processKeyDownEvent(hardkey);
	}

	@Override
	public void callFeatureChanged(int instId, CallFeature feature)
	{
		SessionItemModel item = CallUi.getCallUIModel().getSession(instId);
		int newState = feature.getState();

		// Line instances are 1-based while the line item index is 0-based, so index 0 matches
		// instance 1.
		if (item.getLineInstance() != lineItem.getIndex() + 1)
		{
			// session should be on my line, so skip it if it isn't.
			return;
		}

		int listIndex = lookForSession(instId);

		if (listIndex >= 0)
		{
			// A listed call that becomes private or INACTIVE is removed; any other change just
			// refreshes the view.
			if (feature.callHasPrivacy() || newState == CallControlState.INACTIVE.getId())
			{
				removeSession(listIndex);
			}
			else
			{
				notifyUpdateToView();
			}
		}
		else
		{
			// An unlisted call joins only if it is public and not INACTIVE, OFFHOOK or DIALING.
			// This matches initialize's filter except for the hard-key dial-out case.
			if (!feature.callHasPrivacy() && newState != CallControlState.INACTIVE.getId()
			        && newState != CallControlState.OFFHOOK.getId() && newState != CallControlState.DIALING.getId())
			{
				getList().addLast(item);
				notifyUpdateToView(9);
			}
		}
	}

	@Override
	public void selectFeatureSet(int featureSetIndex, Feature feature[])
	{
	}

	@Override
	public void closeFeature(boolean flag)
	{
		// The flag is ignored; every close removes this page.
		removeMe();
	}

	@Override
	public void sessionListFiltered(int lineInstance)
	{
	}

	@Override
	public boolean sessionKeyEvent(int callInstId, int globalKeyEv)
	{
		return false;
	}

	@Override
	public boolean callControlKeyEvent(int globalKeyEv)
	{
		return false;
	}

	@Override
	public void oneSecondTick()
	{
		// Code 14 makes CallListFullDisplay resend durations of calls whose timer is shown.
		notifyUpdateToView(14);
	}

	@Override
	public void alertShowing(boolean flag)
	{
		// Highlighting is off while an alert is showing and back on when it goes.
		if (flag)
			highlited = false;
		else
			highlited = true;
	}

	// //////////////////////////////
	// TRACE DEBUG FUNCTIONS
	// //////////////////////////////

	private void error(String method, String msg)
	{
		if (TraceDefaults.checkLevel(Level.ERROR))
			TraceDefaults.traceInterface.error(this.getClass().getName(), method, msg);
	}

	private void debug(String method, String msg)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(this.getClass().getName(), method, msg);
	}
}
