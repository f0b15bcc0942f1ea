package cip.settingsmenu;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * This class hosts the Accesibility SL application. It accomplishes this by acting as an extension
 * of SLApplication.<br>
 * This will be done by defining which features will be offered to the user: specifically, the primary
 * feature description and which function to call in response to an invocation event on that feature.
 */
public class AccessibilityApp extends SLApplication implements IPropertyListener {

   /**
    * Replaced by a new model each time the feature is invoked while the app is not active.
    */
   AccessibilityModel topItem;
   /** configuration information for app-level feature */
   private SLApplicationFeature feature = new SLApplicationFeature(
         PhraseTags.getPhraseText(5368), 2,
         true, 0, null, 0);

   protected boolean onPreload() {
      return super.onPreload();
   }

   protected final boolean myAppLoad() {
      TraceDefaults.debug(this.getClass().getName(), "myAppLoad", " is being called.");
      return true;
   }

   protected final void myAppUnload() {
      TraceDefaults.debug(this.getClass().getName(), "myAppUnload:", " is being called.");
   }

   /**
    * Called by the framework when it is about to change focus to this application.
    *
    * @param environment the application environment
    */
   protected void onGotFocus(ApplicationEnvironment environment) {
      super.onGotFocus(environment);
   }

   /**
    * Creates and returns the application id for this SLApplication
    *
    * @return - a String containing the creators id + this SLApplicationName
    */
   protected String getApplicationId() {
      TraceDefaults.debug(this.getClass().getName(), "getApplicationId", " is being called.");
      return "Cisco/Accessibility";
   }

   protected String getResourceName() {
      return null;
   }

   /**
    * Returns the feature for this application.
    *
    * @return Feature - SLApplicationFeature object of the feature set
    */
   protected SLApplicationFeature getApplicationFeature() {
      TraceDefaults.debug(this.getClass().getName(), "getApplicationFeature:", " is being called.");
      return feature;
   }

   /**
    * Method called when the user invokes the featured associated with this
    * application
    * @param inFeature
    * @param softKey
    */
  protected void featureInvoked(Feature inFeature, int softKey) {

      TraceDefaults.debug(this.getClass().getName(), "featureInvoked:", " is being called.");
      // A fresh top model is built only when the app is not already active; an active app is just
      // raised with its current screen kept.
      if (!isActive()) //see if not the top app already,go on
      {
         createTopModel(); // launch to main menu
         // Relies on createTopModel having set overviewModel, which its first call always does.
         overviewModel.setTopComponent(topItem);
         this.raise();
      } else //no,please raise and stop here
      {
         this.raise();
      }
   }

   /**
    * Creates the top model and its overview container
    */
   private void createTopModel() {

      TraceDefaults.debug(this.getClass().getName(), "createTopModel:", " is being called.");
      topItem = new AccessibilityModel();
      {
         new SLComponentView(topItem, new SLMenuFullDisplay(""));
         // The first call builds and initializes the overview container and view; later calls
         // reuse them and only swap the top component.
         if (theTaskContainer == null) {
            theTaskContainer = new OverviewModel(this, topItem);

            SLFullDisplay fd = new SLFullDisplay("");
            this.overviewView = new OverviewView((OverviewModel) theTaskContainer,
                  fd);
            this.overviewModel = (OverviewModel) theTaskContainer;
            theTaskContainer.initialize();
         } else {
            ((OverviewModel) theTaskContainer).setTopComponent(topItem);
         }
      }
   }

   protected final void setHelpIds() {
      // Nothing to do here.
   }

   /**
    * Returns the bundle id.
    * @return 0
    */
   public final int getBundleId() {
      // Always 0; this app supplies no bundle.
      return 0;
   }

   /**
    * Implementation that returns null.
    * @return null
    */
   protected final Object getDynamicFeatureBundle() {
      // Always null; no dynamic feature bundle is provided.
      return null;
   }

   /**
    * Property events are accepted but ignored.
    */
   public void propertyRemoved(Property prop) {
   }

   public void propertyAdded(Property prop) {
   }

   public void propertyChanged(Property prop) {
   }

}
