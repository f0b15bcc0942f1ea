package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NativeWlanSurveyInfoProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.settingsmenu.TraceDefaults;
import cip.sys.SystemManager;
import cip.wlan.MobileWlanConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Model for the WLAN Diagnostics menu
 */
public class WlanDiagnosticsMobileModel extends SLMenuModel {


    /** The page id for this page. */
    static final String pageId = "DiagnosticsWLAN";

    /** Property used for site survey. */
    private IntegerProperty siteSurveyProp;

    // used to hold result data
    private static final int PROFILES_COUNT_SUPPORTED = 4;

    /**
     * Keys are the profile SSIDs read in the constructor. Survey results whose SSID is not a key
     * are dropped. Profiles sharing an SSID share one entry.
     */
    private HashMap resultMap = new HashMap(PROFILES_COUNT_SUPPORTED);
    private boolean hasResults = false;

    /** Listener for the site survey property. */
    private IPropertyListener siteSurveyPropListener =
        new IPropertyListener() {
        /**
         * Called when the site survey property changes. Updates the list
         * once results are available.
         *
         * @param property the property that has changed
         */
        public void propertyChanged(Property property) {
            int status = ((IntegerProperty) property).getValue();
            // A negative status (-1 is written in initialize) means the survey is still pending. A
            // non-negative status is the number of results available.
            if (status >= 0) {
                hideLoadingStatus();
                hasResults = true;
                updateList(status);
            }
        }

        /**
         * Called when the site survey property is added. Not interested
         * in this event.
         *
         * @param property the property that was added
         */
        public void propertyAdded(Property property) {
        }

        /**
         * Called when the site survey property is removed. Not interested
         * in this event.
         *
         * @param property the property that was removed
         */
        public void propertyRemoved(Property property) {
        }
    };

    /**
     * Creates an instance of WlanDiagnosticsMobileModel.
     */
    public WlanDiagnosticsMobileModel() {
        super(pageId);

        // init the hashmap with profile SSIDs

        for (int i = 0; i < PROFILES_COUNT_SUPPORTED ; i ++) {
            // Assumes all PROFILES_COUNT_SUPPORTED WLAN_SSID properties exist and hold strings.
            String profileName =
                ((StringProperty) SystemManager.getPropertyManager().getProperty(
                MobileWlanConstants.WLAN_SSID[i])).getValue();

            // Entries are kept in SortableSurveyInfo.compareTo order: ascending RSSI, then BSSID.
            TreeSet set = new TreeSet();

            this.resultMap.put(profileName, set);
        }
    }

    /**
     * Shows the status of an attempt to get wireless diagnostics.
     */
    private void showLoadingStatus() {
        startThrobber();
    }

    /**
     * Hides the status of an attempt to get wireless diagnostics.
     */
    private void hideLoadingStatus() {
        stopThrobber();
    }

    /**
     * Initializes this model by requesting the site survey results and
     * filling the list of profiles.
     */
    protected void initialize() {
        // create the property in case it hasn't been created yet
        if (!Property.propertyExists("device.statistics.wlan.sitesurvey")) {
            // Created at -1 so the listener ignores it until a non-negative result count is
            // written.
            PropertyHelper.createIntegerProperty("device.statistics.wlan.sitesurvey", -1, true, false);
        }
        siteSurveyProp = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.statistics.wlan.sitesurvey");
        // The listener is added before the status is reset. The committed -1 is then ignored
        // because it is negative.
        siteSurveyProp.addListener(siteSurveyPropListener);

        // Resets the survey status to pending; the value only takes effect at the commit two lines
        // below.
        siteSurveyProp.getProvisionalIF().setProvisionalValue(new Integer(-1));
        showLoadingStatus();
        siteSurveyProp.getProvisionalIF().commitProvisionalValue();

        theList = getList();

        // Builds the list immediately only when the survey status already holds a result count;
        // otherwise the listener builds it once results are available.
        int status = siteSurveyProp.getValue();
        if (status >= 0) {
            hideLoadingStatus();
            hasResults = true;
            updateList(status);
        }
        updateModel();

        // page title
        setTitle(PhraseTags.getPhraseText(8786) /* "Profiles"*/);

        setDynamicFeatures(getFeatures());

    }

    /**
     * Returns the features for this model, which is just Back.
     */
    protected Feature[] getFeatures() {
        return MenuFeatureSets.backFeatureSet;
    }

    /**
     * Disposes of this model by removing listeners. This is called when the
     * page is exiting.
     */
    protected void dispose() {
        siteSurveyProp.removeListener(siteSurveyPropListener);
        hideLoadingStatus();
        super.dispose();
    }

    /**
     * Returns the index of the WLAN profile corresponding to the input ssid.
     * @param ssid
     * @return profile index of the WLAN profile corresponding to the input ssid if it is found in Wlan profiles.
     * else -1
     */
    private int getProfileIndex(String ssid) {
        // Returns the first profile whose SSID matches. Profiles whose property is absent are
        // skipped. Returns -1 when none match.
        int profileIndex = -1;
        // find interface with matching SSID
        for (int i = 0; i < PROFILES_COUNT_SUPPORTED; i++) {
            if (SystemManager.getPropertyManager().propertyExists(MobileWlanConstants.WLAN_SSID[i])) {
                String profileSSID = ((StringProperty)
                        SystemManager.getPropertyManager().getProperty(
                                MobileWlanConstants.WLAN_SSID[i])).getValue();
                if (ssid.equals(profileSSID)) {
                    profileIndex = i;
                    break;
                }

            }

        }
        return profileIndex;
    }

    /**
     * Returns the Wlan mode of the profile.
     * @param profileIndex index of the profile whose WLAN mode to be retrieved
     * @return Wlan mode of the profile
     */
    private int getProfileWlanMode(int profileIndex) {
        // -1 for an unknown profile; it matches neither band branch, so isBandMatched returns
        // false.
        int wlanMode = -1;
        if (profileIndex == -1) {
            return wlanMode;
        }
        if (SystemManager.getPropertyManager().propertyExists(MobileWlanConstants.WLAN_80211_MODE[profileIndex])) {
            wlanMode = ((IntegerProperty)
                    SystemManager.getPropertyManager().getProperty(
                            MobileWlanConstants.WLAN_80211_MODE[profileIndex])).getValue();
        }
        return wlanMode;
    }


    /**
     *  Determines whether the band of the result matches that of the profile
     * @param ssid profile SSID
     * @param channel result channel
     * @return true if the band matches
     */
    private boolean isBandMatched(String ssid, String channel) {
        boolean bandMatched = false;

        int profileIndex = getProfileIndex(ssid);
        int wlanMode = getProfileWlanMode(profileIndex);

        // A non-numeric channel throws NumberFormatException. Channels 1-14 count as 2.4 GHz and
        // every other number counts as the other band. Mode 0 accepts both, 1 only 2.4 GHz, 2 only
        // the other band. Example: channel 36 with mode 1 gives false.
        int channelNum = Integer.parseInt(channel);
        // mode 0 matches both bands
        if ((channelNum >= 1) && (channelNum <= 14)) {
            /* 2.4GHZ band channels */
            if (wlanMode == 0
                    || wlanMode == 1) {
                bandMatched = true;
            }
        } else {
            if (wlanMode == 0
                    || wlanMode == 2) {
                bandMatched = true;
            }
        }
        return bandMatched;
    }

    /**
     * Called to indicate that a new set of site survey results has come in.
     */
    protected synchronized void updateList(int numResults) {
        TraceDefaults.traceInterface.debug("WlanDiagosticsModel", "updateList", "Entering... numResults: " + numResults);

        // clear tree sets on updating a new list
        Iterator it = this.resultMap.values().iterator();
        while (it.hasNext()) {
            TreeSet set = (TreeSet) it.next();
            set.clear();
        }

        // Reads survey results 0..numResults-1; zero results leaves every set empty.
        for (int i = 0; i < numResults; i++) {
            SortableSurveyInfo resInfo = new SortableSurveyInfo(i);
            resInfo.update();

             // add result to set
             String resultSsid = resInfo.getSSIDStr();
             // Null when the result's SSID is not one of the SSIDs captured in the constructor;
             // such results are skipped without a trace.
             TreeSet resultSet = (TreeSet) this.resultMap.get(resultSsid);

             if (resultSet != null) {
                 String resultChannel = resInfo.getChannelStr();
                 if (isBandMatched(resultSsid, resultChannel)) {
                     // TreeSet uses compareTo, so a result with the same RSSI and BSSID as an
                     // existing entry is not added.
                     resultSet.add(resInfo);
                 } else {
                     TraceDefaults.traceInterface.warn(
                             "WlanDiagosticsModel", "updateList", 
                             "The wlan band doesn't match, ignore bssid: " + resInfo.getBSSIDStr());
                 }
             }
        }

        updateModel();
    }

    /**
     * Updates the model with data from the site survey results.
     */
    protected synchronized void updateModel() {

        // remove all previous listed elements
        removeAllElements();

        // set the data on the menu list
        if (hasResults) {

            // Each row's index equals its profile number i. createChildModel relies on
            // lim.getIndex() to find the profile again.
            int index = 0;

            for (int i = 0; i < PROFILES_COUNT_SUPPORTED; i++) {

                // get all relevant properties
                String ssid = null;
                String profileName = null;
                boolean enabled = false;

                PropertyManagerServices ps = SystemManager.getPropertyManager();
                StringProperty ssidProp = (StringProperty)
                    ps.getProperty(MobileWlanConstants.WLAN_SSID[i]);
                StringProperty profileNameProp = (StringProperty)
                    ps.getProperty(MobileWlanConstants.WLAN_PROFILE_NAME[i]);
                BooleanProperty enabledProp = (BooleanProperty)
                    ps.getProperty(MobileWlanConstants.WLAN_PROFILE_ENABLED[i]);

                ssid = ssidProp.getValue();
                profileName = profileNameProp.getValue();
                enabled = enabledProp.getValue();

                // profile name
                if (profileName == null || (profileName.trim().length() <= 0)) {
                    profileName = PhraseTags.PROFILE.toString(i);
                }

                String desc = ssid;

                // if ssid is empty, show the profile disabled with no description

                if (ssid == null || (ssid.trim().length() <= 0)) {
                    desc = "";
                    enabled = false;
                }

                ListItemModel lim = new StandardItemModel.Builder()
                    .id(String.valueOf(index)).index(index++)
                    .label(profileName)
                    .description(desc)
                    .nextPage(true).rightStyle(6)
                    .enabled(enabled).build();

                theList.addLast(lim);
            }
        }

    }

    /**
     * Provides a child model for the resulting site survey.
     */
    protected SLComponentModel createChildModel(ListItemModel lim) {
        // Stays null for disabled rows; callers get null instead of a child page.
        SLComponentModel comp = null;

        // If the item is disabled, do not create the model
        if (!lim.isEnabled()) {
            return comp;
        }

        // lim.getIndex() is the profile number assigned in updateModel.
        String profileSSID = ((StringProperty)
            SystemManager.getPropertyManager().getProperty(
                MobileWlanConstants.WLAN_SSID[lim.getIndex()])).getValue();

        // The map keys are fixed at construction, so an SSID changed since then finds no set here.
        final TreeSet resultSet = (TreeSet) this.resultMap.get(profileSSID);
        final WlanDiagnosticsProfileMobileModel comp2 = new WlanDiagnosticsProfileMobileModel(profileSSID, resultSet);
        new SLComponentView(comp2, new SLMenuFullDisplay(""));
        comp = comp2;

        return comp;

    }

    /**
     * TreeSet requires elements to be comparable.
     */
    private class SortableSurveyInfo extends NativeWlanSurveyInfoProperty implements Comparable {

        /**
         * index selects which site survey result this entry reads.
         */
        public SortableSurveyInfo(int index) {
            super(index);
        }

        /**
         * Orders by ascending RSSI, breaking ties by BSSID. Example: -70 vs -55 gives -15, so -70
         * sorts first. Any other object type throws ClassCastException.
         */
        public int compareTo(Object obj) {
            SortableSurveyInfo toCompare = (SortableSurveyInfo)obj;

            // get diff of RSSI
            int diff = this.getRSSIInt() - toCompare.getRSSIInt();
            if (diff == 0) {
                diff = this.getBSSIDStr().compareTo(toCompare.getBSSIDStr());
            }

            return diff;
        }

        public boolean equals(Object obj) {
            // Defined through compareTo so that equality agrees with the TreeSet ordering.
            return (this.compareTo(obj) == 0);
        }

    }

}
