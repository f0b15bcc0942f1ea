/*
 * Shows live audio or video call statistics as rows of label and value, refreshed once a second. A
 * timer built in initialize calls updateCallStats while it is running. updateCallStats builds the
 * text through getText, then calls setMenuItems(createMenuItems()) when the row count changed and
 * updateMenuItems otherwise. getText merges the peg arrays of every stream of the selected media
 * type from the session manager and formats chosen pegs into rows. setAudio or setVideo must be
 * called before initialize, because the title and the rows depend on them, and a video view closes
 * itself when the video-enable property turns false.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.LogListModel;
import cip.comp.MenuFeatureSets;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.ccprovider.CallStats;
import cip.sys.ITimerListener;
import cip.sys.Timer;

import com.cisco.sessionapi.StreamStatistics;

import java.util.StringTokenizer;

/**
 * The Class CallStatisticsModel.
 */
public class CallStatisticsModel extends LogListModel implements IPropertyListener {

    /** The Constant timerName. */
    private static final String timerName = "CallStatisticsModel";

    /** The my feature set. */
    protected Feature[] myFeatureSet;

    /** The the timer. */
    private Timer theTimer;

    /** The proxy. */
    private ITimerListener.Proxy proxy;

    /** The property proxy. */
    private IPropertyListener.Proxy propertyProxy;

    /** The video capability property. */
    private BooleanProperty videoCapabilityProperty;

    /** The mos lqk. */
    private String mosLqk;

    /** The mos lqk version. */
    private String mosLqkVersion;

    /** The cmlt conceal ratio. */
    private String cmltConcealRatio;

    /** The intr conceal ratio. */
    private String intrConcealRatio;

    /** The max conceal ratio. */
    private String maxConcealRatio;

    /** The concealed seconds. */
    private String concealedSeconds;

    /** The sev concealed seconds. */
    private String sevConcealedSeconds;

    /** The rx count. */
    private String rxCount;

    /** The tx count. */
    private String txCount;

    /** The rcvr discarded. */
    private String rcvrDiscarded;

    /** The rx lost. */
    private String rxLost;

    /** The latency. */
    private String latency;

    /** The sender resolution. */
    private String senderResolution;

    /** The rcvr resolution. */
    private String rcvrResolution;

    /** The sender frames. */
    private String senderFrames;

    /** The rcvr frames. */
    private String rcvrFrames;

    /** The rcvr req i frames. */
    private String rcvrReqIFrames;

    /** The sender frame rate. */
    private String senderFrameRate;

    /** The rcvr frame rate. */
    private String rcvrFrameRate;

    /** The sender bandwidth. */
    private String senderBandwidth;

    /** The recv bandwidth. */
    private String recvBandwidth;

    /** The sender idr frames. */
    private String senderIDRFrames;

    /** The rcvr idr frames. */
    private String rcvrIDRFrames;

    /**
     * Label for the audio row built from peg 171, which is passed to StreamStatistics.formatFloat
     * with 2; like the other label fields, it is filled from the phrase table on the first getText
     * call.
     */
    private String mosLqR;

    /**
     * Label for the audio row built from peg 172, filled lazily in getText like mosLqR.
     */
    private String mosCqR;

    /** The audio. */
    private boolean audio;

    /** The video. */
    private boolean video;

    /**
     * Instantiates a new call statistics model.
     *
     * @param name
     *            the name
     */
    public CallStatisticsModel(String name) {
        super(name, null);
        // Rows are label and value pairs, so the list's index numbers are hidden.
        this.setShowIndex(false);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The timer listener is wrapped in a dispatcher and subscribed through the application
        // proxy; the returned proxy is what the Timer calls back on and what deactivated and
        // dispose unsubscribe.
        proxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(theTimerListener));
        // resumeMe and activated set this same interval again, and the listener refreshes only
        // while getIsRunning reports true.
        theTimer = new Timer(proxy, 1000L, timerName);// one sec.
        // Add listener for property changes
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // Watched so that an open video statistics view can remove itself when video is disabled;
        // see propertyChanged.
        videoCapabilityProperty = (BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.videoenable");
        videoCapabilityProperty.addListener(propertyProxy);

        // The title reads isVideo here and nowhere else, so setVideo has to be called before
        // initialize for a video view to get the video title; on mobile devices one title is used
        // for both media types.
        if (DeviceOtherCapabilities.isMobileDevice()) {
            this.setTitle(PhraseTags.getPhraseText(339));
        } else if (isVideo()) {
            this.setTitle(PhraseTags.getPhraseText(8103));
        } else {
            this.setTitle(PhraseTags.getPhraseText(8102));
        }
    }

    @Override
    protected void pauseMe() {
        // Cancelling stops the once-a-second refresh while the view is paused; resumeMe sets the
        // interval again.
        theTimer.cancel();
        super.pauseMe();
    }

    @Override
    protected void resumeMe() {

        // The feature set is published again on resume, and the timer interval is set again after
        // pauseMe cancelled it.
        this.setDynamicFeatures(this.getFeatures());
        theTimer.setInterval(1000L);
        super.resumeMe();
    }

    @Override
    protected void deactivated() {

        // The null check covers a deactivation before initialize created the proxy; the timer
        // itself is only cancelled in dispose.
        if (proxy != null) {
            getApplicationProxy().unsubscribe(proxy);
        }
        super.deactivated();
    }

    @Override
    protected void activated(int activationFlags) {
        // if component is popping up, put up feature set
        this.setDynamicFeatures(getFeatures());
        theTimer.setInterval(1000L);
        super.activated(activationFlags);
    }

    @Override
    protected void dispose() {
        // The property listener is removed before its queue proxy is released, the reverse of the
        // setup order in initialize.
        videoCapabilityProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        if (theTimer != null)
            theTimer.cancel();
        theTimer = null;
        this.getApplicationProxy().unsubscribe(proxy);
        super.dispose();
    }

    /**
     * Gets the features.
     *
     * @return the features
     */
    @Override
    protected Feature[] getFeatures() {
        // Only a Back action is offered; activated and resumeMe pass this set to
        // setDynamicFeatures.
        return MenuFeatureSets.backFeatureSet;
    }

    /**
     * Update call stats.
     */
    private void updateCallStats() {
        // The whole text is rebuilt on every tick; counting the newline-separated tokens gives the
        // number of rows it now holds.
        String defStr = this.getText();

        StringTokenizer st = new StringTokenizer(defStr, "\n");
        int pos = this.getSize();
        // When the row count changed, the items are recreated; otherwise the existing ones are
        // updated. For example, 0 rows before any stream statistics exist and 18 audio rows
        // afterwards forces a rebuild, while a later tick with 18 rows again only updates.
        if (pos != st.countTokens()) {
            setMenuItems(createMenuItems());
        } else {
            updateMenuItems();
        }
    }

    /**
     * Gets the text.
     *
     * @return the text
     */
    @Override
    public String getText() {

        StringBuffer statsdetails = new StringBuffer();

        // Labels are looked up from the phrase table once and cached in these fields, and later
        // calls reuse them.
        if (rxCount == null) rxCount = PhraseTags.getPhraseText(253);
        if (txCount == null) txCount = PhraseTags.getPhraseText(242);
        if (rcvrDiscarded == null) rcvrDiscarded = PhraseTags.getPhraseText(749);
        if (rxLost == null) rxLost = PhraseTags.getPhraseText(248);

        if (mosLqk == null) mosLqk = PhraseTags.getPhraseText(844);
        if (mosLqkVersion == null) mosLqkVersion = PhraseTags.getPhraseText(858);
        if (cmltConcealRatio == null) cmltConcealRatio = PhraseTags.getPhraseText(848);
        if (intrConcealRatio == null) intrConcealRatio = PhraseTags.getPhraseText(849);
        if (maxConcealRatio == null) maxConcealRatio = PhraseTags.getPhraseText(850);
        if (concealedSeconds == null) concealedSeconds = PhraseTags.getPhraseText(851);
        if (sevConcealedSeconds == null) sevConcealedSeconds = PhraseTags.getPhraseText(852);
        // Video params;
        if (senderResolution == null) senderResolution = PhraseTags.getPhraseText(4125);
        if (rcvrResolution == null) rcvrResolution = PhraseTags.getPhraseText(4134);
        if (senderFrames == null) senderFrames = PhraseTags.getPhraseText(4120);
        if (rcvrFrames == null) rcvrFrames = PhraseTags.getPhraseText(4126);
        if (rcvrReqIFrames == null) rcvrReqIFrames = PhraseTags.getPhraseText(4129);
        if (senderFrameRate == null) senderFrameRate = PhraseTags.getPhraseText(4123);
        if (rcvrFrameRate == null) rcvrFrameRate = PhraseTags.getPhraseText(4130);
        if (latency == null) latency = PhraseTags.getPhraseText(890);
        if (senderBandwidth == null) senderBandwidth = PhraseTags.getPhraseText(4124);
        if (recvBandwidth == null) recvBandwidth = PhraseTags.getPhraseText(4133);

        if (senderIDRFrames == null) senderIDRFrames = PhraseTags.getPhraseText(4360);
        if (rcvrIDRFrames == null) rcvrIDRFrames = PhraseTags.getPhraseText(4361);

        if (mosLqR == null) mosLqR = PhraseTags.getPhraseText(8331);
        if (mosCqR == null) mosCqR = PhraseTags.getPhraseText(8332);

        // Stays null until the first stream of the selected media type is found; that stream's
        // array then collects the pegs of every further matching stream.
        int[] pegGroup = null;

        // Null stream statistics yield an empty string, which updateCallStats counts as zero rows.
        StreamStatistics[] stream_stats = SessionManagerImpl.getInstance().getStreamStatistics();
        if (stream_stats != null) {

            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "getStreamStatistics:  " + " " + stream_stats.length);
            }

            // stream type 0 is audio, 1 is video
            for (int i = 0; i < stream_stats.length; i++) {
                // When both flags are set, audio and video streams are merged into one array.
                if ((this.isAudio() && stream_stats[i].getType() == 0) || (this.isVideo() && stream_stats[i].getType() == 1)) {
                    if (pegGroup == null) {
                        pegGroup = stream_stats[i].getPegs();
                    } else {
                        int[] streamPegGroup = stream_stats[i].getPegs();
                        for (int j = 0; j < streamPegGroup.length; j++) {
                            // codec pegs are taken from the first stream that has one, the rest are summed
                            if (j == 12 || j == 11) {
                                if (pegGroup[j] == 0) {
                                    pegGroup[j] = streamPegGroup[j];
                                }
                            } else {
                                // Example: two audio streams whose peg 12 is 0 and 5 give 5, while
                                // their peg 1 values of 100 and 50 add up to 150.
                                pegGroup[j] += streamPegGroup[j];
                            }
                        }
                    }
                }
            }
            // With no matching stream, a zeroed array of 173 entries lets every row below print
            // zero and reach index 172 without a bounds error.
            if (pegGroup == null) {
                pegGroup = new int[173];
            }

            // Audio takes precedence: with both flags set, only the audio rows are produced, and
            // with neither flag set nothing is appended.
            if (this.isAudio()) {
                // Each row is a label, a '|' separator, the value and a newline; updateCallStats
                // counts rows by those newlines, 18 in this audio branch.
                statsdetails.append(PhraseTags.getPhraseText(743)).append("|").append(CallStats.getCodec(pegGroup[12])).append("\n");
                statsdetails.append(PhraseTags.getPhraseText(744)).append("|").append(CallStats.getCodec(pegGroup[11])).append("\n");
                // Pegs 10 and 9 are rendered through the milliseconds addendum phrase rather than
                // as bare numbers.
                statsdetails.append(PhraseTags.getPhraseText(897)).append("|").append(PhraseTags.MILLISECONDS_ADDENDUM.toString(pegGroup[10])).append("\n");
                statsdetails.append(PhraseTags.getPhraseText(898)).append("|").append(PhraseTags.MILLISECONDS_ADDENDUM.toString(pegGroup[9])).append("\n");
                statsdetails.append(rxCount).append("|").append(String.valueOf(pegGroup[1])).append("\n");
                statsdetails.append(txCount).append("|").append(String.valueOf(pegGroup[2])).append("\n");
                statsdetails.append(PhraseTags.getPhraseText(747)).append("|").append(String.valueOf(pegGroup[3])).append("\n");
                statsdetails.append(PhraseTags.getPhraseText(748)).append("|").append(String.valueOf(pegGroup[4])).append("\n");
                statsdetails.append(rcvrDiscarded).append("|").append(String.valueOf(pegGroup[5])).append("\n");
                statsdetails.append(rxLost).append("|").append(String.valueOf(pegGroup[6])).append("\n");
                // These three pegs go through StreamStatistics.formatFloat with 1 as the second
                // argument, the two pegs at the end of this branch with 2.
                statsdetails.append(cmltConcealRatio).append("|").append(StreamStatistics.formatFloat(pegGroup[38], 1)).append("\n");
                statsdetails.append(intrConcealRatio).append("|").append(StreamStatistics.formatFloat(pegGroup[39], 1)).append("\n");
                statsdetails.append(maxConcealRatio).append("|").append(StreamStatistics.formatFloat(pegGroup[40], 1)).append("\n");
                statsdetails.append(concealedSeconds).append("|").append(pegGroup[32]).append("\n");
                statsdetails.append(sevConcealedSeconds).append("|").append(pegGroup[33]).append("\n");
                statsdetails.append(latency).append("|").append(pegGroup[44]).append("\n");
                statsdetails.append(mosLqR).append("|").append(StreamStatistics.formatFloat(pegGroup[171], 2)).append("\n");
                statsdetails.append(mosCqR).append("|").append(StreamStatistics.formatFloat(pegGroup[172], 2)).append("\n");

                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Displaying CallStatstics::  " + statsdetails.toString());
                }
            } else if (this.isVideo()) {
                // Video reuses pegs 1 to 6, 11, 12 and 44 from the audio layout, adds resolution,
                // frame, frame rate and bandwidth pegs, and gives 20 rows in all.
                statsdetails.append(PhraseTags.getPhraseText(743)).append("|").append(CallStats.getCodec(pegGroup[12])).append("\n");
                statsdetails.append(PhraseTags.getPhraseText(744)).append("|").append(CallStats.getCodec(pegGroup[11])).append("\n");
                statsdetails.append(rxCount).append("|").append(String.valueOf(pegGroup[1])).append("\n");
                statsdetails.append(txCount).append("|").append(String.valueOf(pegGroup[2])).append("\n");
                statsdetails.append(PhraseTags.getPhraseText(747)).append("|").append(String.valueOf(pegGroup[3])).append("\n");
                statsdetails.append(PhraseTags.getPhraseText(748)).append("|").append(String.valueOf(pegGroup[4])).append("\n");
                statsdetails.append(rcvrDiscarded).append("|").append(String.valueOf(pegGroup[5])).append("\n");
                statsdetails.append(rxLost).append("|").append(String.valueOf(pegGroup[6])).append("\n");
                // Two pegs are joined with " * " into one value, so 640 and 480 show as "640 *
                // 480".
                statsdetails.append(senderResolution).append("|").append(String.valueOf(pegGroup[92])).append(" * ").append(String.valueOf(pegGroup[93])).append("\n");
                statsdetails.append(rcvrResolution).append("|").append(String.valueOf(pegGroup[94])).append(" * ").append(String.valueOf(pegGroup[95])).append("\n");

                statsdetails.append(senderFrames).append("|").append(String.valueOf(pegGroup[63])).append("\n");
                statsdetails.append(senderIDRFrames).append("|").append(String.valueOf(pegGroup[66])).append("\n");
                statsdetails.append(rcvrFrames).append("|").append(String.valueOf(pegGroup[68])).append("\n");
                statsdetails.append(rcvrIDRFrames).append("|").append(String.valueOf(pegGroup[71])).append("\n");
                statsdetails.append(rcvrReqIFrames).append("|").append(String.valueOf(pegGroup[82])).append("\n");
                statsdetails.append(senderFrameRate).append("|").append(String.valueOf(pegGroup[74])).append("\n");
                statsdetails.append(rcvrFrameRate).append("|").append(String.valueOf(pegGroup[76])).append("\n");

                statsdetails.append(latency).append("|").append(pegGroup[44]).append("\n");

                statsdetails.append(senderBandwidth).append("|").append(pegGroup[89]).append("\n");
                statsdetails.append(recvBandwidth).append("|").append(pegGroup[91]).append("\n");

                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Displaying CallStatstics::  " + statsdetails.toString());
                }
            }
        }
        // Returns an empty string when no statistics are available or neither media flag is set.
        return statsdetails.toString();
    }

    /** The timer listener. */
    private ITimerListener theTimerListener = new ITimerListener() {
        public void timerFired(Timer the_timer) {
            // The running state of the field timer is checked, so a tick that arrives after
            // cancellation does not refresh.
            if (theTimer.getIsRunning()) {
                updateCallStats();
            }
        }

        public void timerCanceled(Timer the_timer) {

        }
    };

    /**
     * Checks if is audio.
     *
     * @return true, if is audio
     */
    public boolean isAudio() {
        return audio;
    }

    /**
     * Sets the audio.
     *
     * @param audio
     *            the new audio
     */
    public void setAudio(boolean audio) {
        // Only the flag is stored; it takes effect on the next getText call, and the title chosen
        // in initialize does not follow later changes.
        this.audio = audio;
    }

    /**
     * Checks if is video.
     *
     * @return true, if is video
     */
    public boolean isVideo() {
        return video;
    }

    /**
     * Sets the video.
     *
     * @param video
     *            the new video
     */
    public void setVideo(boolean video) {
        // Besides selecting the video rows, this flag makes propertyChanged close the view when
        // video is disabled.
        this.video = video;
    }

    /*
     * (non-Javadoc)
     *
     * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
     */
    @Override
    public void propertyChanged(Property property) {
        // Only the video-enable property is handled; an audio view stays open when video is turned
        // off, while a video view closes through removeMe once the value becomes false.
        if (property.getName().equals("device.settings.config.vendorconfig.videoenable")) {
            if (this.isVideo()) {
                BooleanProperty bProp = (BooleanProperty) property;
                if (!bProp.getValue()) {
                    this.removeMe();
                }
            }
        }
    }

    @Override
    public void propertyAdded(Property property) {

    }

    @Override
    public void propertyRemoved(Property property) {

    }
}
