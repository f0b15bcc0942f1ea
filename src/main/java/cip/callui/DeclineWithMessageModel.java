package cip.callui;

import cip.app.Feature;
import cip.app.INotifier;
import cip.callagent.CallControlFeature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.edge.NativeEdge;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.metrics.NativeMetrics;
import cip.notif.SLNotification;
import cip.sys.SystemManager;

/**
 * This class displays a menu of canned messages to the user and provides the appropriate
 * functionality based on the selected message.
 *
 */

public class DeclineWithMessageModel extends SLMenuModel {

    /**
     * ID for this page.
     */
    static final String pageId = "DeclineWithMessage";

    /**
     * To display the notifications regarding DeclineWithMessage(Success/No subscription/Failure)
     */
    private INotifier iNotifier;
    /**
     * This is a reference to the data structure that represents the incoming call session.
     */
    private SessionItemModel session = null;

    /**
     * Timer interval (ms) to be used while creating notifications to be displayed to the user when
     * the Decline with message feature is activated.
     */
    public static final int notifyTimer = 5000;

    /**
     * Constructor.
     *
     * @param session
     *            the incoming call session
     */
    public DeclineWithMessageModel(SessionItemModel session) {
        // The session may be null. The decline feature below is then skipped, and the message
        // thread then sends empty line details.
        super(pageId);

        this.session = session;

        setTitle(PhraseTags.getPhraseText(5254));

        // The notifier is looked up once and is used later from the message thread.
        iNotifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(
                INotifier.class);
    }

    /**
     * Called to ensure that the user entry is selected.
     */
    @Override
    public void initialize() {
        createMenuItems();

        setSelectedIndex(0);
    }

    /**
     * This is where the menu items for the list are defined.
     */
    protected void createMenuItems() {
        getList();
        // The list is cleared first, so calling initialize again does not add the messages twice.
        removeAllElements();

        int menuIdx = 0;

        // All four items use the same key, so handlers tell them apart by index and label. menuIdx
        // runs from 0 to 3.
        ListItemModel message1 = createListItem(6, "message1", menuIdx++,
                PhraseTags.getPhraseText(5253), "", null, true, false);
        theList.addLast(message1);

        ListItemModel message2 = createListItem(6, "message1", menuIdx++,
                PhraseTags.getPhraseText(5255), "", null, true, false);
        theList.addLast(message2);

        ListItemModel message3 = createListItem(6, "message1", menuIdx++,
                PhraseTags.getPhraseText(5256), "", null, true, false);
        theList.addLast(message3);

        ListItemModel message4 = createListItem(6, "message1", menuIdx++,
                PhraseTags.getPhraseText(5258), "", null, true, false);
        theList.addLast(message4);
    }

    /**
     * Any list item can be invoked by selecting it.
     *
     * @return true
     */
    @Override
    protected boolean canInvokeBySelect(ListItemModel lItem) {
        return true;
    }

    /**
     * Softkeys for this page.
     *
     * @return list of features: send and cancel
     */
    @Override
    protected Feature[] getFeatures() {
        Feature[] withSelfFeat = new Feature[2];

        withSelfFeat[0] = Features.createApplicationFeature(Features.CANCEL, 0);
        // Cancel sits at index 0 and Send at index 1.
        withSelfFeat[1] = Features.createApplicationFeature(Features.SEND, 0, 1);

        return withSelfFeat;
    }

    /**
     * Send the decline feature for the session and send the selected message to the Edge.
     */
    @Override
    public void performDefaultAction() {
        int i = getSelectedIndex();
        String message;

        // An empty list or no selection sends nothing: neither the decline nor the message.
        if ((getList().get().size() == 0)) {
            return;
        }

        if (i == -1) {
            return;
        }
        else {
            CallControlFeature declineWithMessageFeature = CallControlFeature.createDynamicFeature();
            // The decline request goes to the call before the message is sent. It is skipped when
            // the session or its command proxy is missing.
            declineWithMessageFeature.setData(new Integer(31));

            if (session != null && session.getCallCommandProxy() != null) {
                session.getCallCommandProxy().featureInvoked(declineWithMessageFeature, 0);
            }

            // The label on the screen is the text that gets sent.
            message = ((ListItemModel) getListItem(i)).getLabel();

            sendDeclineMsgToEdge(message);
        }
    }

    /**
     * Handles the Cancel and Send softkeys; other features go to the super class.
     *
     * @param feature
     *            pressed by caller
     * @param featureData
     *            to be used based on the feature type
     */
    @Override
    protected void featureInvoked(Feature feature, int featureData) {
        if (feature.getData().equals(Features.CANCEL)) {
            removeMe();
        }
        else if (feature.getData().equals(Features.SEND)) {
            performDefaultAction();
        }
        else {
            super.featureInvoked(feature, featureData);
        }
        return;
    }

    /**
     * This method is executed within a new thread and sends the DeclineWithMessage message to the
     * Edge.
     *
     * @param message
     *            set by user to send in the RTAS
     */
    protected void sendDeclineMsgToEdge(final String message) {
        // The native call runs on its own thread, so the page's thread does not wait for it. The
        // toast is raised from that thread when the call finishes.
        final Runnable edgeRunnable = new Runnable() {

            @Override
            public void run() {
                int retVal;

                String callType = "Incoming";
                String lineName = (session != null) ? session.getPrimaryLabel() : "";
                String lineId = (session != null) ? session.getUri() : "";
                String rtasMessage = message;

                // Send the message to the Edge in the new thread.
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                            " edgeRunnable calls NativeEdge.declineWithMsg-     " + rtasMessage);
                }

                retVal = NativeEdge.declineWithMsg(callType, lineName, lineId, rtasMessage);

                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                            "NativeEdge.declineWithMsg() returns - " + retVal);
                }

                SLNotification notif; // Notification to be displayed based
                // on the return value.

                // Return values 1 to 3 indicate a failure, anything else is success.
                switch (retVal) {
                    // Return values 1, 2 and 3 each show the same failure title with a different
                    // reason text. No metric is sent for them.
                    case 1:
                        notif = new SLNotification(1, notifyTimer,
                                PhraseTags.getPhraseText(5262),
                                PhraseTags.getPhraseText(5259),
                                2);
                        break;
                    case 2:
                        notif = new SLNotification(1, notifyTimer,
                                PhraseTags.getPhraseText(5262),
                                PhraseTags.getPhraseText(5261),
                                2);
                        break;
                    case 3:
                        notif = new SLNotification(1, notifyTimer,
                                PhraseTags.getPhraseText(5262),
                                PhraseTags.getPhraseText(5260),
                                2);
                        break;
                    // Every other return value, including 0 and negative values, counts as
                    // success. It shows the sent message and records the metric.
                    default:
                        // Creating an alert with success message
                        notif = new SLNotification(1, notifyTimer,
                                PhraseTags.getPhraseText(5252), message,
                                2);

                        NativeMetrics.sendDeclineWithMsgMetric(message);

                        if (TraceDefaults.checkLevel(Level.INFO)) {
                            TraceDefaults.traceInterface
                                    .info(getClass().getName(), "?",
                                            "DeclineWithMessageModel.java called NativeMetrics.sendDeclineWithMsgMetric-"
                                                    + message);
                        }

                        break;
                }
                // Exactly one toast is shown for every attempt. Each toast stays for notifyTimer
                // ms, which is 5 seconds.
                iNotifier.startToastNotification(notif);

                return;
            }
        };

        // Each send starts a new thread. Two sends in a row run independently and raise two
        // toasts.
        Thread thread = new Thread(edgeRunnable);

        thread.start();
    }
}
