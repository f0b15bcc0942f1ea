/*
 * Runs the hotspot page as an application, with featureInvoked as the entry point. When the app is
 * not active, it builds a fresh HotSpotModel through createTopModel and puts it on the overview,
 * then raises the app. The overview container and its view are built once and reused; later
 * openings replace only the top model. Loading, unloading and invocation only write debug traces.
 */
package cip.setg;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;

/**
 * This class hosts the Wi-Fi hotspot application ("Cisco/HotSpot"), which BuiltInAppFactory creates. It
 * is a thin SLApplication whose overview holds one top model, the HotSpotModel page.
 */
public class HotSpot extends SLApplication {

   /**
    * Replaced by a new model each time the feature is invoked while the app is not active.
    */
   SLComponentModel topItem;
   /** configuration information for app-level feature */
   private SLApplicationFeature feature = new SLApplicationFeature(
         "Wi-Fi Hotspot", 2,
         true, 0, null, 0);

   protected boolean onPreload() {
      return super.onPreload();
   }

   protected final boolean myAppLoad() {
      TraceDefaults.debug(this.getClass().getName(), "myAppLoad", " is being called.");
      // Loading needs no work of its own, so it always reports success.
      return true;
   }

   protected final void myAppUnload() {
      TraceDefaults.debug(this.getClass().getName(), "myAppUnload:", " is being called.");
   }

   protected void onGotFocus(ApplicationEnvironment environment) {
      super.onGotFocus(environment);
   }

   /**
    * @return the application id under which BuiltInAppFactory knows this application
    */
   protected String getApplicationId() {
      return "Cisco/HotSpot";
   }

   protected String getResourceName() {
      return null;
   }

   protected SLApplicationFeature getApplicationFeature() {
      return feature;
   }

   /**
    * Opens the top page, built anew when the app is not already active; an active app is just
    * raised with its current screen kept.
    */
   protected void featureInvoked(Feature inFeature, int softKey) {
      TraceDefaults.debug(this.getClass().getName(), "featureInvoked:", " is being called.");
      if (!isActive()) {
         createTopModel();
         overviewModel.setTopComponent(topItem);
      }
      // raise runs whether or not a new model was built, so invoking the feature always brings the
      // app forward.
      this.raise();
   }

   /**
    * Creates the top model and, on the first call, its overview container.
    */
   private void createTopModel() {
      topItem = new HotSpotModel();
      // The page gets a menu display view here; the view reference itself is not kept.
      new SLComponentView(topItem, new SLMenuFullDisplay(""));
      // theTaskContainer is null only before the first call. That call wraps topItem in a new
      // OverviewModel, gives it a full-display view, stores it also as overviewModel and
      // initializes it.
      if (theTaskContainer == null) {
         theTaskContainer = new OverviewModel(this, topItem);

         SLFullDisplay fd = new SLFullDisplay("");
         this.overviewView = new OverviewView((OverviewModel) theTaskContainer, fd);
         // overviewModel and theTaskContainer end up as the same object, which featureInvoked
         // relies on when it sets the top component.
         this.overviewModel = (OverviewModel) theTaskContainer;
         theTaskContainer.initialize();
      } else {
         ((OverviewModel) theTaskContainer).setTopComponent(topItem);
      }
   }

   protected final void setHelpIds() {
      // Nothing to do here.
   }

   /**
    * @return 0; this app supplies no bundle
    */
   public final int getBundleId() {
      return 0;
   }

   /**
    * @return null; no dynamic feature bundle is provided
    */
   protected final Object getDynamicFeatureBundle() {
      return null;
   }
}
