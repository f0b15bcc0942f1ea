package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.LogListModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.util.ListIterator;

import java.util.StringTokenizer;

/**
 * Neighbor Details Model's implementation.
 */
public class NeighborDetailsModel extends LogListModel {
    private static final String pageId = "NeighborDetails";
    private String displayStr = "";
    private ITimerListener.Dispatcher theTimerDispatcher;
    private Timer theTimer;
    private ITimerListener.Proxy timerProxy;

    /**
     * disp is one neighbor's detail text; an empty string is replaced by the labels with empty
     * values.
     */
    public NeighborDetailsModel(String disp) {
        super(pageId, null);
        displayStr = disp;
        updateDisplayStr();
    }

    /**
     * Performs initialization for this model.
     */
    protected void initialize() {
        updateNLDetailsInfo();
        setTitle(PhraseTags.getPhraseText(861),true);
        setDynamicFeatures(getFeatures());
    }

    /**
     *  Defines the features allowed from the Neighbor Details screen
     * @return An array of features.
     */
    protected Feature[] getFeatures() {
        Feature[] myFeatureSet = new Feature[1];
        myFeatureSet[0] = Features.createApplicationFeature(Features.BACK);
        setDynamicFeatures(myFeatureSet);
        return myFeatureSet;
    }

    /**
     * Fills in empty detail labels when no details were given.
     */
    protected void updateDisplayStr() {
        synchronized (this) {
            // Only an empty string is filled: six labels, each followed by a blank line.
            if ("".equals(displayStr)) {
                displayStr += PhraseTags.NEIGHINFO_APNAME.toString("") + "\n" + "\n";
                displayStr += PhraseTags.NEIGHINFO_BSSID.toString("") + "\n" + "\n";
                displayStr += PhraseTags.NEIGHINFO_SSID.toString("") + "\n" + "\n";
                displayStr += PhraseTags.NEIGHINFO_CHANNEL.toString("") + "\n" + "\n";
                displayStr += PhraseTags.NEIGHINFO_RSSI.toString("") + "\n" + "\n";
                displayStr += PhraseTags.NEIGHINFO_CU.toString("") + "\n" + "\n";
            }
        }
    }

    /**
     * Updates the list items from the detail text.
     */
    protected void updateNLDetailsInfo() {
        //Updating Neighbor List Details
        String toTokenize = getText();
        // StringTokenizer merges consecutive delimiters, so the blank lines yield no tokens: six
        // labels give six tokens. An AP name split across two lines adds a seventh.
        StringTokenizer tokenizer = new StringTokenizer(toTokenize, "\n");
        int size = getSize();

        // A differing line count rebuilds all items; otherwise each item takes its line in order,
        // and only changed labels are set.
        if (size != tokenizer.countTokens()) {
            setMenuItems(createMenuItems());
        } else {
            ListIterator iter = getList().look().listIterator();
            ListItemModel item = null;
            String str;
            String labelValue;

            for (int i = 0; i < size; i++) {
                item = (ListItemModel) iter.next();
                labelValue = item.getLabelValue();
                str = tokenizer.nextToken();


                if (!labelValue.equals(str)) {
                    item.setLabelValue(str);
                }

            }
            notifyUpdateToView();
        }
    }

 /**
     * This occurs when this model is being displayed.
     */
    protected void activated(int mode) {
        super.activated(mode);

        // Subscribes when not subscribed. The timer is created for each new subscription and
        // other activations reset its interval to 3000 ms.
        if (timerProxy == null) {
                timerProxy = (ITimerListener.Proxy) getApplicationProxy()
                        .subscribe (ITimerListener.FAMILY, theTimerDispatcher);
                if (theTimer != null) {
                    theTimer.cancel();
                    theTimer = null;
                }


            }
            if (theTimer == null) {
                 theTimer = new Timer(timerProxy, 3 * 1000L, "NeighborDetailsModel");
              }
            else theTimer.setInterval(3 * 1000L);
        }

    protected void deactivated() {
        if(timerProxy != null) {
            getApplicationProxy().unsubscribe (timerProxy);
            timerProxy = null;
            if (theTimer != null) {
                theTimer.cancel();
            }
        }
        super.deactivated();
    }

    public void pauseMe()
    {
        // Needs the timer from activated or resumeMe; a null timer throws NullPointerException.
        theTimer.cancel();
    }

       public void resumeMe()
    {
        if (theTimer == null) {
                    theTimer = new Timer(timerProxy,  3 * 1000L, "NeighborDetailsModel");
            }
            else {

                    theTimer.setInterval(3 * 1000L);
            }
    }

    /**
     * Dropping the timer makes a later resumeMe build a fresh one.
     */
    protected void dispose() {
        if (theTimer != null) {
            theTimer.cancel();
            theTimer = null;
        }
        super.dispose();
    }


    /**
     * Returns a String representing this TextObjectModel's text
     * information.
     *
     * @return The string which represents this TextObjectModel's text
     * appearance.
     */
    public String getText() {
        return displayStr;
    }

}
