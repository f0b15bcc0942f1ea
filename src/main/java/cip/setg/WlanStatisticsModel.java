/*
 * Shows wireless statistics as a list that refreshes once a second, each row pairing a localized
 * label with a value read from a native info property. initialize builds the timer dispatcher, the
 * title and the soft-key set. activated subscribes that dispatcher and starts a 1000 ms timer.
 * Each tick calls updateWlanStats, which formats rows through getText and then rebuilds or updates
 * the menu items depending on whether the row count changed. pauseMe cancels the timer and
 * resumeMe restarts it, while deactivated drops both the subscription and the timer.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.LogListModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.NativeWlanInfoProperty;
import cip.sys.ITimerListener;
import cip.sys.Timer;

import java.util.StringTokenizer;

public class WlanStatisticsModel extends LogListModel {
   private static final String pageId = "WlanStatistics";
   private static final String timerName = "WlanStatsModel";
   private Feature[] myFeatureSet;
   /**
    * update() refreshes this property, getValue(index) supplies one row's value, and clear() is
    * triggered by the Clear feature.
    */
   private NativeWlanInfoProperty theWlanStatsProperty = new NativeWlanInfoProperty();
   /**
    * Created in initialize; activated subscribes with it, so initialize must run before activated.
    */
   private ITimerListener.Dispatcher theTimerDispatcher;
   private Timer theTimer;
   /**
    * Non-null only while subscribed; deactivated tests it before unsubscribing and stopping the
    * timer.
    */
   private ITimerListener.Proxy proxy;
   private String[] wlanStatsNames;
   @SuppressWarnings("unused")
   private String[] wlanAcsStatsNames;

   public WlanStatisticsModel() {
      super(pageId, null);
      setShowIndex(false);
   }

   protected void deactivated() {
      if (proxy != null) {
         getApplicationProxy().unsubscribe(proxy);
         proxy = null;
         if (theTimer != null) {
            theTimer.cancel();
            theTimer = null;
         }
      }
      super.deactivated();
   }

   protected void dispose() {
      if (theTimer != null) {
         theTimer.cancel();
         theTimer = null;
      }
      super.dispose();
   }

   protected void activated(int reason) {
      super.activated(reason);

      // The null check keeps repeated activations from subscribing twice.
      if (proxy == null) {
         proxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, theTimerDispatcher);
      }

      // An existing timer is reused by resetting its interval rather than creating a second one.
      if (theTimer == null) {
         theTimer = new Timer(proxy, 1000L, timerName);
      } else {
         theTimer.setInterval(1000L);
      }
   }

   protected void pauseMe() {
      if (theTimer != null) {
         theTimer.cancel();
      }
      super.pauseMe();
   }

   protected void resumeMe() {
      if (theTimer == null) {
         theTimer = new Timer(proxy, 1000L, timerName);
      } else {
         theTimer.setInterval(1000L);
      }
   }

   protected void initialize() {
      super.initialize();
      ITimerListener listener = new ITimerListener() {
         public void timerFired(Timer src) {
            // A tick acts only while the timer reports running; after a refresh the page removes
            // itself once the Wi-Fi menu item is no longer enabled.
            if (theTimer.getIsRunning()) {
               updateWlanStats();
               if (!SettingsMediator.enableWiFiMenuItem()) {
                  removeMe();
               }
            }
         }

         public void timerCanceled(Timer src) {
            // Nothing to do here.
         }
      };
      theTimerDispatcher = new ITimerListener.Dispatcher(listener);
      // Load static data.
      setTitle(PhraseTags.getPhraseText(3814));
      // Four soft-key slots; the first three are left empty and only the last holds Exit.
      myFeatureSet = new Feature[4];
      myFeatureSet[0] = null;
      myFeatureSet[1] = null;
      myFeatureSet[2] = null;
      myFeatureSet[3] = Features.createApplicationFeature(Features.EXIT);
      setDynamicFeatures(getFeatures());
   }

   protected void featureInvoked(Feature feature, int softKey) {
      // Clear resets the statistics property; every other feature is passed to the superclass.
      if (feature.getData().equals(Features.CLEAR)) {
         theWlanStatsProperty.clear();
      } else {
         super.featureInvoked(feature, softKey);
      }
   }

   protected Feature[] getFeatures() {
      return myFeatureSet;
   }

   protected void updateWlanStats() {
      // Get the latest wireless stats values.
      String str = getText();

      // Now, create a StringTokenizer based on whetever format the text is in.
      StringTokenizer strTokenizer = new StringTokenizer(str, "\n");

      // getText yields one newline-terminated row per name, so 19 rows against a list of 0 items
      // rebuild the menu, while 19 against 19 update it in place.
      if (this.getSize() != strTokenizer.countTokens()) {
         // rebuild the menu items
         this.setMenuItems(this.createMenuItems());
      } else {
         // just update the menu items
         this.updateMenuItems();
      }

   }

   public String getText() {
      StringBuffer strBuffer = new StringBuffer();
      int raw_i = 0;

      // Set up the strings
      // Build a WLAN statistics display string.
      if (wlanStatsNames == null) {
         // Names are looked up once and cached for later ticks.
         wlanStatsNames = getWlanStatsNames();
      }

      // A failed update is only printed; the loop still runs with whatever values getValue
      // returns.
      try {
         theWlanStatsProperty.update();
      } catch (Exception e) {
         System.out.println("Exception in NativeWlanInfoProperty.update()");
      }

      // raw_i advances with i, so row i reads property index i.
      for (int i = 0; i < wlanStatsNames.length; i++, raw_i++) {
         String attVal = theWlanStatsProperty.getValue(raw_i);
         // A missing value is shown as "00000000".
         if (attVal == null) {
            attVal = "00000000";
         }

         // Each row has the form label|value followed by a newline.
         strBuffer.append(wlanStatsNames[i]).append("|").append(attVal).append("\n");
      }

      return strBuffer.toString();
   }

   private String[] getWlanStatsNames() {
      // Phrase ids 3816 to 3834 fill the 19 rows in display order.
      String[] names = new String[19];
      names[0] = PhraseTags.getPhraseText(3816);
      names[1] = PhraseTags.getPhraseText(3817);
      names[2] = PhraseTags.getPhraseText(3818);
      names[3] = PhraseTags.getPhraseText(3819);
      names[4] = PhraseTags.getPhraseText(3820);
      names[5] = PhraseTags.getPhraseText(3821);
      names[6] = PhraseTags.getPhraseText(3822);
      names[7] = PhraseTags.getPhraseText(3823);
      names[8] = PhraseTags.getPhraseText(3824);
      names[9] = PhraseTags.getPhraseText(3825);
      names[10] = PhraseTags.getPhraseText(3826);
      names[11] = PhraseTags.getPhraseText(3827);
      names[12] = PhraseTags.getPhraseText(3828);
      names[13] = PhraseTags.getPhraseText(3829);
      names[14] = PhraseTags.getPhraseText(3830);
      names[15] = PhraseTags.getPhraseText(3831);
      names[16] = PhraseTags.getPhraseText(3832);
      names[17] = PhraseTags.getPhraseText(3833);
      names[18] = PhraseTags.getPhraseText(3834);

      return names;
   }

}
