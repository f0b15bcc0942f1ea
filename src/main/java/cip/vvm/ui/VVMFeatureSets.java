/*
 * Holds the softkey arrays of the visual voicemail screens as public static fields.
 * createLogedInFeatureSets builds them once when the class loads and again each time it is called.
 * Screens read the fields when they set their softkeys, so a rebuild reaches only screens that
 * read them afterwards. Arrays already handed out keep their old Feature objects.
 */
package cip.vvm.ui;

import cip.app.Feature;
import cip.go4.Features;

/**
 * The softkey sets of the visual voicemail screens.
 */
public final class VVMFeatureSets {
    /**
     * Private, so the class is never instantiated; everything in it is static.
     */
    private VVMFeatureSets() { }

    /** Message list, list empty or on a row with nothing selected. */
    public static Feature[] exitComposeOptionsSets;
    /** On a receipt. */
    public static Feature[] receiptMsgSets;
    /** On the message playing. */
    public static Feature[] msgPlayingSets;
    /** On a message paused or not playing. */
    public static Feature[] msgPauseOrStopSets;
    /** On the row that shows the previous or next messages. */
    public static Feature[] showPreviousNextSets;
    /** Send options: sending allowed, or not. */
    public static Feature[] yesSendSet;
    public static Feature[] noSendSet;
    /** Recipients. */
    public static Feature[] exitAddSets;
    public static Feature[] exitNextAddmoreRemoveSets;
    public static Feature[] exitRecordAddmoreRemoveSets;
    /** Search type and recipient search. */
    public static Feature[] cancelSelectSets;
    public static Feature[] cancelSearchHelpBkspSet;

    static {
        // Runs at class load, so the fields are filled before any screen reads them.
        createLogedInFeatureSets();
    }

    /**
     * Wraps Features.createApplicationFeature to keep the array literals short.
     */
    private static Feature f(Features feature) {
        return Features.createApplicationFeature(feature);
    }

    /**
     * Builds the sets (again), e.g. after sign-in in another language.
     */
    public static void createLogedInFeatureSets() {
        // Every call makes new Feature objects and new arrays and replaces the old field values.
        exitComposeOptionsSets = new Feature[] { f(Features.EXIT), f(Features.COMPOSE), f(Features.OPTIONS), f(Features.SIGN_OUT) };
        receiptMsgSets = new Feature[] { f(Features.EXIT), f(Features.VIEW), f(Features.DELETE), f(Features.OPTIONS) };
        // The playing set has eight entries and uses both Features.FORWARD and Features.Forward.
        msgPlayingSets = new Feature[] { f(Features.PAUSE), f(Features.RECEDE), f(Features.FORWARD), f(Features.STOP), f(Features.DELETE), f(Features.REPLY), f(Features.Forward), f(Features.MARK) };
        msgPauseOrStopSets = new Feature[] { f(Features.PLAY), f(Features.DELETE), f(Features.REPLY), f(Features.Forward), f(Features.MARK), f(Features.OPTIONS) };
        showPreviousNextSets = new Feature[] { f(Features.EXIT), f(Features.SHOW), f(Features.COMPOSE), f(Features.OPTIONS) };
        yesSendSet = new Feature[] { f(Features.BACK), f(Features.SEND) };
        noSendSet = new Feature[] { f(Features.BACK) };
        exitAddSets = new Feature[] { f(Features.EXIT), f(Features.ADD) };
        exitNextAddmoreRemoveSets = new Feature[] { f(Features.EXIT), f(Features.NEXT), f(Features.ADD_MORE), f(Features.REMOVE) };
        exitRecordAddmoreRemoveSets = new Feature[] { f(Features.EXIT), f(Features.RECORD), f(Features.ADD_MORE), f(Features.REMOVE) };
        cancelSelectSets = new Feature[] { f(Features.CANCEL), f(Features.SELECT) };
        // The last entry comes from createBackspaceFeature instead of createApplicationFeature.
        cancelSearchHelpBkspSet = new Feature[] { f(Features.CANCEL), f(Features.SEARCH), f(Features.HELP), Features.createBackspaceFeature() };
    }
}
