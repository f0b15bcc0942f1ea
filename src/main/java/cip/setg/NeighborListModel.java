/*
 * Shows the wireless neighbor access points read from a native port info property and refreshes
 * them every 3 seconds while the page is active. activated rebuilds the list at once, subscribes a
 * timer proxy and starts or resets a Timer. Each firing of that Timer is handled by the dispatcher
 * built in initialize and rebuilds the list again; deactivated unsubscribes and drops the timer.
 * Each rebuild fills theList and the public details list in the same order, so a row's index is
 * also its position in details. Selecting a row pauses the timer and opens a NeighborDetailsModel
 * child page with that entry's text.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.SLComponentView;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.NativePortInfoProperty;
import cip.sys.ITimerListener;
import cip.sys.Timer;

import java.util.ArrayList;

/**
 * Neighbor List Model's implementation.
 */
public class NeighborListModel extends SLMenuModel {

    private static final String pageId = "NeighborList";
    /**
     * Flat string source: field 0 is the SSID, field 1 the entry count, then five fields per entry
     * starting at 2.
     */
    private NativePortInfoProperty theWlanStatsProperty;
    private ITimerListener.Dispatcher theTimerDispatcher;
    private Timer theTimer;
    /**
     * One detail text per row, rebuilt together with theList; performDefaultAction looks entries
     * up by row index.
     */
    public ArrayList details = new ArrayList();
    private String ssid = "";

    /**
     * Null while not subscribed; activated checks it so it never subscribes twice.
     */
    private ITimerListener.Proxy timerProxy;

    public NeighborListModel() {
        super(pageId, null);
        //Reads the current SSID for the title
        theWlanStatsProperty = new NativePortInfoProperty();
        theWlanStatsProperty.update();
        ssid = theWlanStatsProperty.getValue(0);
        setTitle(PhraseTags.NEIGHINFO_SSID.toString(ssid));
    }

 /**
     * Performs initialization for this model.
     */
    protected void initialize() {

        // The dispatcher must exist before activated subscribes with it. A firing refreshes only
        // while theTimer reports running, so a paused timer leaves the list unchanged.
        theTimerDispatcher = new ITimerListener.Dispatcher(new ITimerListener() {

            public void timerFired(Timer t) {
                if (theTimer.getIsRunning()) updateNeighborListInfo();
                }

            public void timerCanceled(Timer t) {
            }
        });

        setDynamicFeatures(getFeatures());
    }

    /**
     *  Defines the features allowed from the Neighbor List screen
     * @return An array of features.
     */
    protected Feature[] getFeatures() {
        Feature[] myFeatureSet = new Feature[1];
        myFeatureSet[0] = Features.createApplicationFeature(Features.BACK);
        // A new one-item BACK feature set is built and applied on every call.
        setDynamicFeatures(myFeatureSet);
        return myFeatureSet;
    }

    /**
     * Rebuilds the neighbor list from the current WLAN values.
     */
    protected void updateNeighborListInfo() {
        // Runs on activation and on timer firings; the lock lets only one rebuild of theList and
        // details run at a time.
        synchronized (this) {
            //Retrieving neighbor AP information
            theWlanStatsProperty.update();
            ssid = theWlanStatsProperty.getValue(0);
            setTitle(PhraseTags.NEIGHINFO_SSID.toString(ssid));
            // Integer.parseInt throws NumberFormatException for a non-numeric count, and this
            // happens before the lists are cleared.
            int num_entries = Integer.parseInt(theWlanStatsProperty.getValue(1));
            int index = 2; // skip the ssid and num entries fields
            String label = "";
            String description = "";

            String apName = "";
            details.clear();
            theList.clear();

            // Each entry sits at offset index: +0 channel, +1 AP name, +2 BSSID, +3 RSSI, +4 CU.
            // The first entry starts at 2 and the second at 7.
            for (int i = 0; i < num_entries; i++) {
                apName = theWlanStatsProperty.getValue(index + 1);
                // An empty AP name falls back to the BSSID. A name over 18 characters keeps only
                // its last 15 behind three dots, 18 characters in all; a 20-character name keeps
                // characters 5 to 19.
                if (apName.equals("")) apName = theWlanStatsProperty.getValue(index + 2); // Use BSSID
                if (apName.length() > 18)
                    apName = "..." + apName.substring(apName.length() - 15, apName.length());

                // Called before the row is added, so details and theList grow in step.
                addDetails(index);
                label += PhraseTags.NEIGHINFO_APNAME.toString(apName);
                description += PhraseTags.NEIGHINFO_CHANNEL.toString(theWlanStatsProperty.getValue(index)) + "\n";
                description += PhraseTags.NEIGHINFO_RSSI_CU.toString(theWlanStatsProperty.getValue(index + 3),theWlanStatsProperty.getValue(index + 4));

                if (TraceDefaults.checkLevel(Level.ERROR)) TraceDefaults.traceInterface.error(getClass().getName(), "?", "One of the strings in Neig List= " + label+"\n"+description);

                theList.addLast(new StandardItemModel.Builder().index(i).label(label).description(description).nextPage(true).rightStyle(6).build());
                //incrementing the index into the string value
                index += 5;
                // label and description are built with +=, so they are reset before the next
                // entry.
                label = "";
                description = "";
            }
            setDynamicFeatures(getFeatures());
            notifyUpdateToView(9);
        }
    }

    public void addDetails(int index) {
        String displayStr = "";
        String apName = theWlanStatsProperty.getValue(index + 1);
        if (apName.equals("")) apName = theWlanStatsProperty.getValue(index + 2); // Use BSSID

        // A name over 28 characters is split onto a second line after character 28, so a
        // 35-character name becomes lines of 28 and 7.
        if (apName.length() > 28)
            apName = apName.substring(0, 28) + "\n" + apName.substring(28, apName.length());

        displayStr += PhraseTags.NEIGHINFO_APNAME.toString(apName) + "\n" + "\n";
        displayStr += PhraseTags.NEIGHINFO_BSSID.toString(theWlanStatsProperty.getValue(index + 2)) + "\n" + "\n";
        // The SSID line uses the network SSID from field 0, the same for every entry.
        displayStr += PhraseTags.NEIGHINFO_SSID.toString(ssid) + "\n" + "\n";
        displayStr += PhraseTags.NEIGHINFO_CHANNEL.toString(theWlanStatsProperty.getValue(index)) + "\n" + "\n";
        displayStr += PhraseTags.NEIGHINFO_RSSI.toString(theWlanStatsProperty.getValue(index + 3)) + "\n" + "\n";
        displayStr += PhraseTags.NEIGHINFO_CU.toString(theWlanStatsProperty.getValue(index + 4));

        if (TraceDefaults.checkLevel(Level.ERROR)) TraceDefaults.traceInterface.error(getClass().getName(), "?", "Details for each neighbor list entry = " + displayStr);

        details.add(displayStr);
    }

    /**
      *Opens the details of the selected neighbor list entry
      */
    public void performDefaultAction() {
        // The index given to the builder is also the row's position in details.
        int index = ((ListItemModel) getSelectedEntry()).getIndex();
        if (details.get(index) != null) {
          // The list's own timer is paused while the details page is open; resumeMe recreates or
          // restarts it.
          pauseMe();
          NeighborDetailsModel nlDetails = new NeighborDetailsModel(details.get(index).toString());
          LogListFullDisplay lFuldisp = new LogListFullDisplay("");
          new SLComponentView(nlDetails, lFuldisp).setModel(nlDetails);
          addChild(nlDetails);
          openChild(nlDetails.getName());
        }
         else{
                if (TraceDefaults.checkLevel(Level.ERROR)){TraceDefaults.traceInterface.error(getClass().getName(), "?", "NULL in the details array list - bad situation");}
        }
    }

 /**
     * This occurs when this model is being displayed.
     */
     protected void activated(int mode) {
        super.activated(mode);
        // Refreshes at once so the page does not wait for the first 3-second firing.
        updateNeighborListInfo();

        if (timerProxy == null) {
                timerProxy = (ITimerListener.Proxy) getApplicationProxy()
                        .subscribe (ITimerListener.FAMILY, theTimerDispatcher);


            }
            // A fresh Timer is created after deactivated dropped it; otherwise the existing one
            // gets its 3000 ms interval again.
            if (theTimer == null) {
                 theTimer = new Timer(timerProxy, 3 * 1000L, "NeighborListModel");
              }
            else theTimer.setInterval(3 * 1000L);

    }

    protected void deactivated() {
        if(timerProxy != null) {
              getApplicationProxy().unsubscribe (timerProxy);
              timerProxy = null;
           }
        // The timer is cancelled and nulled so the next activation builds a new one on the new
        // proxy.
        if (theTimer != null) {
            theTimer.cancel();
            theTimer = null;
        }
        super.deactivated();
    }

    public void pauseMe()
    {
        // Cancels without nulling, so resumeMe can reuse the same Timer through setInterval.
        theTimer.cancel();
    }

       public void resumeMe()
    {
        if (theTimer == null) {
                    theTimer = new Timer(timerProxy,  3 * 1000L, "NeighborListModel");
            }
            else {

                    theTimer.setInterval(3 * 1000L);
            }
    }

    /** This occurs when this model is being removed.
     *
     */
    protected void dispose() {

        // Stops the timer before the superclass disposes the model.
        if (theTimer != null) {
            theTimer.cancel();
            theTimer = null;
        }
        super.dispose();

    }

}
