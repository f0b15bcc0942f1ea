/*
 * Shows short status-bar toasts for edge connection events through the system notifier, with at
 * most one toast kept up at a time. A single lazily created instance builds its notification
 * objects up front and looks up the INotifier service once, in the constructor. startToast hides
 * whatever toast it last started, picks a new one by type code, and hands it to the notifier.
 * stopToast hides that last toast. If the service lookup fails, the notifier stays null and both
 * calls only log.
 */
package cip.edge;

import cip.app.INotifier;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * provide an easy-to-use interface to show some notification.
 */
public class EdgeNotification {

	/** the period of time to show the toast. 3 seconds */
	public static int EDGE_TOAST_DURATION = 3000;

	/**
	 * The shared instance returned by getInstance, created on the first call and reused
	 * afterwards.
	 */
	private static EdgeNotification notificationObj = null;

	private SLNotification edgeFaiedToast = new SLNotification(
	        1,
	        EDGE_TOAST_DURATION,
	        PhraseTags.getPhraseText(724),
	        PhraseTags.getPhraseText(5014),
	        2
	        );

	private SLNotification edgeConnectingToast = new SLNotification(
	        1,
	        EDGE_TOAST_DURATION,
	        PhraseTags.getPhraseText(720),
	        PhraseTags.getPhraseText(5015),
	        2
	        );

	private SLNotification edgeConnectedToast = new SLNotification(
	        1,
	        EDGE_TOAST_DURATION,
	        PhraseTags.getPhraseText(1138),
	        PhraseTags.getPhraseText(5016),
	        2
	        );

	/**
	 * Unlike the other toasts, this one's duration is
	 * EdgeUtilities.TIME_TO_SLEEP_BEFORE_PROBE_EDGE cast to int rather than EDGE_TOAST_DURATION.
	 */
	private SLNotification edgeBypassTftpToast = new SLNotification(
	        1,
	        (int)EdgeUtilities.TIME_TO_SLEEP_BEFORE_PROBE_EDGE,
	        PhraseTags.getPhraseText(5053),
	        PhraseTags.getPhraseText(5054),
	        2
	        );

	private SLNotification huronConnectedToast = new SLNotification(
	        1,
	        EDGE_TOAST_DURATION,
	        PhraseTags.getPhraseText(1138),
	        PhraseTags.getPhraseText(5057),
	        2
	        );

	private INotifier notifier = null;
	/**
	 * The toast most recently passed to startToast; stopToast hides this one.
	 */
	private SLNotification edgeToast = null;

	/**
	 * Setup up the notifier
	 */
	private EdgeNotification() {
		Service notifierService = SystemManager.getService( INotifier.class );		
		// notifier is still null in a new object here, so the outcome depends only on whether
		// SystemManager returned the service.
		if (notifier == null && notifierService != null) {
			notifier = (INotifier) notifierService.getInterface( INotifier.class );
		} else {
			EdgeUtilities.warn("EdgeNotification::EdgeNotification() meet one error, can't init INotifier");
		}

	}

	public static EdgeNotification getInstance() {
		if (notificationObj == null)
			notificationObj = new EdgeNotification();

		return notificationObj;
	}

	public void startToast(int toastType) {
		EdgeUtilities.debug("EdgeNotification::startToast() toastType:" + toastType);
		if (edgeToast != null) // ensure only one toast is in status bar
			stopToast();

		// Types 0 and 1 leave nothing to show after the earlier hide, type 2 picks the connected
		// toast, and type 3 picks the TFTP-bypass toast.
		switch (toastType) {
		case 0:
			edgeToast = null;
			break;
		case 1:
			edgeToast = null;
			break;
		case 2:
			edgeToast = edgeConnectedToast;
			// In Huron mode the connected toast is swapped for a Huron-specific variant with a
			// different secondary phrase.
			if(EdgeUtilities.isInHuronMode()) {
				edgeToast = huronConnectedToast;
			}
			break;
		case 3:
			edgeToast = edgeBypassTftpToast;
			break;
		default:
			EdgeUtilities.warn("EdgeNotification::startToast() wrong toast type");
		}

		// Nothing is shown when no toast was chosen or the notifier could not be obtained.
		if (edgeToast != null && notifier != null) {
			EdgeUtilities.debug("EdgeNotification::startToast() edgeToast=" + edgeToast.getPrimaryMsg());
			notifier.startToastNotification(edgeToast);
		}

	}

	// stop current toast in status bar
	public void stopToast() {
		EdgeUtilities.debug("EdgeNotification::stopToast()");		
		if (edgeToast != null && notifier != null) {
			EdgeUtilities.debug("EdgeNotification::stopToast() edgeToast=" + edgeToast.getPrimaryMsg());
			notifier.hideToastNotification(edgeToast);
		}
	}

}
