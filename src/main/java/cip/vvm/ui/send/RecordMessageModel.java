/*
 * A send-wizard screen that records audio through the voicemail server proxy, keeps the result in
 * SendWizardData, and can play it back with its own MessagePlayController. The recording flag, the
 * player state and whether a recording exists together choose the softkeys. These are recomputed
 * after each record or stop and after each player callback. Next opens SendOptionsModel as a
 * child. Back or Cancel stop the player and any recording and close the screen, and dispose stops
 * the player too.
 */
package cip.vvm.ui.send;

import cip.app.Feature;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MessageFlags;
import cip.vvm.applayer.MessageType;
import cip.vvm.applayer.RecordInfo;
import cip.vvm.log.Log;
import cip.vvm.play.MessagePlayController;
import cip.vvm.play.MessagePlayControllerListener;

/**
 * Records the message being sent over the TRAP call: Record starts, Stop ends the recording,
 * Play plays it back, Record again replaces it, Next goes on to the send options.
 */
public class RecordMessageModel extends SLMenuModel implements MessagePlayControllerListener {
    static final String TAG = "RecordMessageModel";

    /**
     * Kept only for getPreviousScreen; this class never opens it itself.
     */
    private final SLComponentModel previousScreen;
    private final SendWizardData wizardData;
    private final MessagePlayController player = new MessagePlayController(this);
    /**
     * True between a successful startRecording and stopRecording; it comes first when the softkeys
     * are chosen.
     */
    private boolean recording = false;

    public RecordMessageModel(SLComponentModel previousScreen, SendWizardData wizardData) {
        super("VVMRecord");
        this.previousScreen = previousScreen;
        this.wizardData = wizardData;
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(1234) + " " + wizardData.getTitlePrefix());
        // Marked as soon as the screen opens, before any recording exists.
        wizardData.markRecordScreenAsDisplayed();
        updateRows();
        setDynamicFeatures(getFeatures());
    }

    private void updateRows() {
        List items = new DoublyLinkedList();
        int secs = wizardData.getRecordTimeSecs();
        // Minutes and zero-padded seconds: 75 seconds shows as 1:15 and 65 seconds as 1:05.
        items.add(createListItem(0, "time", 0, (secs / 60) + ":" + (secs % 60 < 10 ? "0" : "") + (secs % 60),
                "", null, false, false));
        setMenuItems(items);
    }

    private Feature f(Features feature) {
        return Features.createApplicationFeature(feature);
    }

    protected Feature[] getFeatures() {
        // Order matters: while recording only Stop is offered; next comes playback; last, whether
        // a recording exists, shown by a non-null audio ID.
        if (recording) {
            return new Feature[] { f(Features.STOP) };
        }
        if (player.isPlaying()) {
            return new Feature[] { f(Features.PAUSE), f(Features.STOP) };
        }
        if (wizardData.getRecordAudioID() == null) {
            return new Feature[] { f(Features.BACK), f(Features.RECORD) };
        }
        return new Feature[] { f(Features.BACK), f(Features.PLAY), f(Features.RERECORD), f(Features.NEXT) };
    }

    protected void featureInvoked(Feature feature, int type) {
        Object d = feature.getData();
        // Record and Re-record both go through startRecording, which clears the earlier recording
        // info once recording starts.
        if (d.equals(Features.RECORD) || d.equals(Features.RERECORD)) {
            startRecording();
        } else if (d.equals(Features.STOP)) {
            // Stop serves both the recorder and the player, and the recording flag decides which
            // one it stops.
            if (recording) {
                stopRecording();
            } else {
                player.stop();
            }
        } else if (d.equals(Features.PLAY)) {
            player.playMessage(recordingAsMessage());
        } else if (d.equals(Features.PAUSE)) {
            player.pause();
        } else if (d.equals(Features.NEXT)) {
            // Playback stops before the options screen opens as a child of this one, which stays
            // in place to come back to.
            player.stop();
            SendOptionsModel options = new SendOptionsModel(this, wizardData);
            new SLComponentView(options, new SLFullDisplay(""));
            addChild(options);
            openChild(options.getName());
        } else if (d.equals(Features.BACK) || d.equals(Features.CANCEL)) {
            player.stop();
            // A recording still running is stopped, so its info is stored in wizardData before the
            // screen closes.
            if (recording) {
                stopRecording();
            }
            removeMe();
        } else {
            super.featureInvoked(feature, type);
        }
    }

    private void startRecording() {
        // The player stops first, so an earlier take is not playing while recording starts.
        player.stop();
        // If the proxy refuses, recording stays false and the earlier info is kept; the rows and
        // softkeys are refreshed either way.
        if (ServiceRegistry.get().getVoicemailServerProxy().startRecording()) {
            recording = true;
            wizardData.setRecordInfo(null);
        } else {
            Log.warn(TAG, "recording could not start");
        }
        updateRows();
        setDynamicFeatures(getFeatures());
    }

    private void stopRecording() {
        RecordInfo info = ServiceRegistry.get().getVoicemailServerProxy().stopRecording();
        // recording is cleared whatever stopRecording returns, and the returned info is stored as
        // it is, null included.
        recording = false;
        wizardData.setRecordInfo(info);
        updateRows();
        setDynamicFeatures(getFeatures());
    }

    /** The recording as a message the player can play. */
    private Message recordingAsMessage() {
        // A message built only to carry the recorded audio ID and its length, with all flags
        // false, so the shared player can play it.
        return new Message(wizardData.getRecordAudioID(), MessageType.MESSAGE, null, "", "",
                0L, wizardData.getRecordTimeMs(), new MessageFlags(false, false, false, false));
    }

    public boolean isMessagePlayingOrPaused() {
        return player.isPlaying() || player.isPaused();
    }

    public void increaseSpeed() {
        ServiceRegistry.get().getUserPrefs().increaseSpeed();
        // The preference changes first, and changeSpeed then lets the player pick up the new
        // speed.
        player.changeSpeed();
    }

    public void decreaseSpeed() {
        ServiceRegistry.get().getUserPrefs().decreaseSpeed();
        player.changeSpeed();
    }

    public SLComponentModel getPreviousScreen() {
        return previousScreen;
    }

    /**
     * Player callbacks only refresh the softkeys, because getFeatures reads the player state.
     */
    public void playStarted(Message message, boolean updateCommands) {
        setDynamicFeatures(getFeatures());
    }

    public void playStopped(Message message, int termCause) {
        setDynamicFeatures(getFeatures());
    }

    public void playFinally() {
    }

    /**
     * Playback stops before the base class disposes of the screen, so it does not outlive it.
     */
    protected void dispose() {
        player.stop();
        super.dispose();
    }
}
