/*
 * Holds the state that the screens of a voicemail send wizard share: the send type, the message
 * being replied to or forwarded, the recipient list, the recording and the message flags. The
 * constructor checks the type against whether an original message was given, pre-fills recipients
 * for replies and turns reply-all into reply. Screens then add and remove recipients and attach a
 * recording through setRecordInfo. Finally sendMessage picks the server-proxy call from the type
 * and from whether the originator is still a recipient, and reports the result by a toast or by an
 * alert opened on previousScreen.
 */
package cip.vvm.ui.send;

import cip.app.Feature;
import cip.app.INotifier;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.sys.SystemManager;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MessageFlags;
import cip.vvm.applayer.RecordInfo;
import cip.vvm.applayer.User;
import cip.vvm.log.Log;
import cip.vvm.ui.MessageListModel;
import cip.vvm.ui.serverproxy.RetCode;
import cip.vvm.ui.serverproxy.SendingCommand;

import java.util.Enumeration;
import java.util.Vector;

/**
 * SendWizardData - It is used to maintain the data required for multiple stages of the send process
 */

class SendWizardData {
    /**
     * Send types. REPLY_ALL is accepted only by the constructor, which stores it as REPLY, so
     * later code sees only SEND, REPLY or FORWARD.
     */
    static final int SEND = 0;
    static final int REPLY = 1;
    static final int REPLY_ALL = 2;
    static final int FORWARD = 3;
    
    private int type;
    /**
     * Screen that failure alerts are added to and opened on as a child.
     */
    private SLComponentModel previousScreen;
    /**
     * The alert's default action casts this to MessageListModel and brings it to the foreground.
     */
    private SLComponentModel postCompletionScreen;

    private Message selectedMessage;
    
    private String titlePrefix;
    /**
     * Users in the order they were first added, with no two equal by equals(); filled only through
     * addRecipient.
     */
    private Vector recipients;
    
    private RecordInfo recordInfo;
    /**
     * Recording length rounded to whole seconds; setRecordTime keeps it in step with recordTimeMs.
     */
    private int recordTimeSecs;
    private long recordTimeMs;
    
    private MessageFlags messageFlags;
    /**
     * Sender of the original for a reply, taken from the first element of the constructor's array;
     * sendMessage uses its position among the recipients to choose between a reply and a plain
     * send.
     */
    private User originator;
            
    /**
     * Set by the screens and never cleared, so once true they stay true for the life of this
     * object.
     */
    private boolean recipientsScreenShown = false;
    private boolean recordScreenShown = false;


    SendWizardData(SLComponentModel prevScreen, SLComponentModel postScreen, int sendType,
            Message orig, User[] recipientArray) {
        // A plain send must not carry an original, while reply, reply-all and forward must. Any
        // other type value passes these checks and is rejected by the title switch below.
        if (sendType == SEND && orig != null) {
            throw new IllegalArgumentException("Message supplied for a send");
        }

        if ((sendType == REPLY || sendType == REPLY_ALL || sendType == FORWARD)
                && orig == null) {
            throw new IllegalArgumentException("Message not supplied when required");
        }

        type = sendType;
        previousScreen = prevScreen;
        postCompletionScreen = postScreen;
        selectedMessage = orig;

        recipients = new Vector();
        // Starts with no recording, so both record times are zero.
        setRecordInfo(null);

        if (type == REPLY_ALL) {
            if (recipientArray != null) {
                // The first element becomes the originator. The logged-in user is skipped only the
                // first time its id appears; every other non-null user goes through addRecipient,
                // which drops duplicates. Example: [X, me, Y, X] gives recipients [X, Y].
                originator = recipientArray[0];

                String self = ServiceRegistry.get().getVoicemailServerProxy().getLoggedInUserObjectID();

                boolean foundSelf = false;
                for (int i=0; i < recipientArray.length; i++) {
                    if (recipientArray[i] != null) {
                        if (!foundSelf && recipientArray[i].getId().equals(self)) {
                            foundSelf = true;
                        } else {
                            addRecipient(recipientArray[i]);
                        }
                    }
                }
            }
            // a reply-all is sent as a reply
            type = REPLY;
        } else if (hasSelectedMessage() && recipientArray != null
                && type == REPLY) {
            //prepopulate user for RECIPIENTS screen
            originator = recipientArray[0];
            // For a plain reply only the first element is used, so the reply starts addressed to
            // the original sender alone.
            addRecipient(originator);
        }

        boolean urgent = false;
        boolean priv = false;
        // Urgency and privacy are inherited from the original; a plain send starts with both off.
        if (hasSelectedMessage()) {
            urgent = orig.getFlags().isUrgent();
            priv = orig.getFlags().isPrivate();
        }

        messageFlags = new MessageFlags(urgent, true, priv, false);

        // REPLY_ALL has already become REPLY, so the default branch catches only a value outside
        // the four constants.
        switch (type) {
        case SEND:
            titlePrefix = PhraseTags.getPhraseText(4554);
            break;
        case FORWARD:
            titlePrefix = PhraseTags.getPhraseText(4573);
            break;
        case REPLY:
            titlePrefix = PhraseTags.getPhraseText(4575);
            break;
        default:
            throw new IllegalArgumentException("Illegal send type");
        }
    }

    SendWizardData(SLComponentModel prevScreen, SLComponentModel postScreen) {
        this(prevScreen, postScreen, SEND, null /* msg */,
                null /* recipients */);
    }

    boolean hasRecipientsScreenBeenDisplayed() {
        return recipientsScreenShown;
    }

    boolean hasRecordScreenBeenDisplayed() {
        return recordScreenShown;
    }

    void markRecipientsScreenAsDisplayed() {
        recipientsScreenShown = true;
    }

    void markRecordScreenAsDisplayed() {
        recordScreenShown = true;
    }

    /**
     * Null is rejected. Otherwise the values go through copyData on the existing flags object
     * instead of replacing it, so a reference from getMessageFlags stays the object this class
     * uses.
     */
    void setMessageFlags(MessageFlags newMessageFlags) {
        if (newMessageFlags == null) {
            throw new IllegalArgumentException(
                    "setMessageFlags() newMessageFlags cannot be null");
        }

        messageFlags.copyData(newMessageFlags);
    }

    MessageFlags getMessageFlags() {
        return messageFlags;
    }

    private boolean hasSelectedMessage() {
        return selectedMessage != null;
    }
    
    Message getSelectedMessage() {
        return selectedMessage;
    }
    
    String getTitlePrefix() {
        return titlePrefix;
    }
    
    public SLComponentModel getPreviousScreen() {
        return previousScreen;
    }

    void addRecipient(User user) {
        if (Log.isDebugEnabled()) {
            Log.debug("SendWizardData", "addRecipient: " + user);
        }

        if (user == null) {
            throw new NullPointerException("Invalid argument in addRecipient");
        }

        // Membership is tested with Vector.indexOf, which uses equals(). A user equal to one
        // already listed is ignored, and the listed one keeps its position.
        if (!isRecipient(user)) {
            recipients.addElement(user);
        }
    }

    void removeRecipient(User user) {
        if (Log.isDebugEnabled()) {
            Log.debug("SendWizardData", "removeRecipient: " + user);
        }

        // Removing a user that is not in the list does nothing.
        if (isRecipient(user)) {
            recipients.removeElement(user);
        }
    }

    boolean isRecipient(User testUser) {
        int idx = recipients.indexOf(testUser);

        return (idx != -1);
    }

    /**
     * True only when an equal user sits at position 0; false for an empty list.
     */
    boolean isFirstRecipient(User testUser) {
        int idx = recipients.indexOf(testUser);

        return (idx == 0);
    }

    int numRecipients() {
        return recipients.size();
    }

    /**
     * The enumeration reads the live list, not a copy.
     */
    Enumeration getRecipients() {
        return recipients.elements();
    }
    
    void sendMessage() {
        
        int sendType = type;
        // Stays -1 for SEND and FORWARD, so the copy loop below skips no element.
        int originatorIndex = -1;
        
        if (type == REPLY) {
            // without the originator among the recipients the reply is sent as a new message
            originatorIndex = recipients.indexOf(originator);
            if (originatorIndex == -1) {
                sendType = SEND;
            }
        }
        
        int recipientCount = recipients.size();
        // For a reply the originator is left out of the array that is passed along with the
        // original message. Example: recipients [X (originator), Y, Z] give originatorIndex 0 and
        // the array [Y, Z]. If X was removed first, the same wizard sends a new message to [Y, Z].
        User[] recipientsArray = new User[(sendType == REPLY)? (recipientCount - 1) : recipientCount];
        int index = 0;
        
        for (int i=0; i < recipientCount; i++) {
            if (i != originatorIndex) {
                recipientsArray[index] = (User) recipients.elementAt(i);
                index++;
            }
        }

        if (Log.isDebugEnabled()) {
            Log.debug("SendWizardData", "sendMessage: sendType= " + sendType + " (SEND=0, REPLY=1, REPLY_ALL=2, FORWARD=3)");
        }


        RetCode ret = null;
        // After the constructor, sendType can only be SEND, REPLY or FORWARD, so one branch always
        // runs and sets ret.
        switch (sendType) {
            case SEND:
                ret = ServiceRegistry.get().getVoicemailServerProxy().
                    sendMessage(getRecordAudioID(), messageFlags, recipientsArray);
                break;
            case REPLY:
                ret = ServiceRegistry.get().getVoicemailServerProxy().
                    replyToMessage(selectedMessage, getRecordAudioID(), messageFlags, recipientsArray);
                break;
            case FORWARD:
                ret = ServiceRegistry.get().getVoicemailServerProxy().
                    forwardMessage(selectedMessage, getRecordAudioID(), messageFlags, recipientsArray);
                break;
        }

        showResultAndExit(ret);
    }

    private void showResultAndExit(RetCode ret) {
        // A fatal error returns without any feedback. A result that is neither a success nor an
        // application error also shows nothing.
        if (ret.isFatalError()) {
            return;
        }

        String alertContents = "";
        String alertTitle;
        // The toast title follows the flag combination; urgent and private together take
        // precedence over either flag alone.
        if (messageFlags.isUrgent() && messageFlags.isPrivate()) {
            alertTitle = PhraseTags.getPhraseText(4738);
        } else if (messageFlags.isUrgent()) {
            alertTitle = PhraseTags.getPhraseText(4736);
        } else if (messageFlags.isPrivate()) {
            alertTitle = PhraseTags.getPhraseText(4737);
        } else {
            alertTitle = PhraseTags.getPhraseText(4664);
        }

        if (ret.isSuccess()) {
            // On success the message list is brought forward and the notifier service starts a
            // toast with the flag-based title and an empty body.
            MessageListModel.getInstance().goToForeground();
            
            SLNotification notif = new SLNotification(1, 4000,
                    alertTitle, alertContents, 2);
            
            INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
            notifier.startToastNotification(notif);
        } else if (ret.isApplicationError()) {
            // Mailbox-full and code 331 each get their own title and text. Any other application
            // error shares 331's title but has a different text.
            if (ret.getApplicationErrorCode() == SendingCommand.ERROR_CODE_MAILBOX_FULL) {
                displayAlert(PhraseTags.getPhraseText(4742),
                        PhraseTags.getPhraseText(4743));
            } else if (ret.getApplicationErrorCode() == 331) {
                displayAlert(PhraseTags.getPhraseText(4739),
                        PhraseTags.getPhraseText(4741));
            } else {
                displayAlert(PhraseTags.getPhraseText(4739),
                        PhraseTags.getPhraseText(4740));
            }

        }
    }

    private void displayAlert(String title, String message) {
        SLAlertModel alertModel = new SLAlertModel(title, message) {
            // OK and BACK both bring postCompletionScreen to the foreground, EXIT ends the
            // application, and any other feature is ignored.
            public void performDefaultAction() {
                ((MessageListModel) postCompletionScreen).goToForeground();
            }
            
            protected void featureInvoked(Feature feature, int mode) {
                if (feature.getData().equals(Features.OK) || feature.getData().equals(Features.BACK)) {
                    performDefaultAction();
                } else if ( feature.getData().equals(Features.EXIT) ) {
                    // force exit of App
                    ServiceRegistry.get().getApplication().exitApp();
                } // other expected Features are ignored
            }
            
            protected Feature[] getFeatures() {
                // Only the third slot holds a feature, OK; the first two slots are left empty.
                Feature[] features = new Feature[3];

                features[0] = null;
                features[1] = null;
                features[2] = Features.createApplicationFeature(Features.OK);
                features[2].setMode(0);

                return features;
            }
        };

        SLComponentView overViewAlert = new SLComponentView(alertModel, new SLFullDisplay(""));

        // The alert is added as a child of previousScreen and opened by its model name.
        previousScreen.addChild(alertModel);
        previousScreen.openChild(alertModel.getName());
    }
    
    boolean isForward() {
        return type == FORWARD;
    }
    
    /**
     * True once setRecordInfo has been given a non-null record; false again after it is given
     * null.
     */
    boolean messageHasBeenRecorded() {
        return recordInfo != null;
    }
    
    void setRecordInfo(RecordInfo recordInfo) {
        if (Log.isDebugEnabled()) {
            Log.debug("SendWizardData", "setRecordInfo recordInfo=" + recordInfo);
        }

        // Null resets both times to zero. Otherwise the record's stop position is taken as its
        // length in milliseconds.
        if (recordInfo == null) {
            setRecordTime(0);
        } else {
            setRecordTime(recordInfo.getStopPosition());
        }

        this.recordInfo = recordInfo;
    }

    private void setRecordTime(long recordMs) {
        // Whole seconds are rounded with halves going down: 2600 ms is 2 s plus 600 ms and becomes
        // 3, while 2500 ms stays 2.
        int remainderMs = (int) (recordMs % 1000);
        int recSecs = (int) (recordMs / 1000);
        if (remainderMs > 500) {
            recSecs++; // round up
        }

        this.recordTimeSecs = recSecs;
        this.recordTimeMs = recordMs;
    }

    int getRecordTimeSecs() {
        return recordTimeSecs;
    }

    long getRecordTimeMs() {
        return recordTimeMs;
    }

    /**
     * Null while nothing is recorded; sendMessage passes that null straight to the proxy.
     */
    String getRecordAudioID() {
        if (recordInfo == null) {
            return null;
        }
        return recordInfo.getAudioID();
    }

}
