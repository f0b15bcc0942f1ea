/*
 * Runs an application that shows alert component models full screen through an OverviewModel and
 * its OverviewView. The constructor publishes the instance in a static field for getInstance().
 * myAppLoad creates the model and view that showAlert reads through overviewModel, so alerts can
 * only be shown after loading. showAlert ignores a repeat of the alert already in focus; otherwise
 * it attaches a view, makes the model the top component and raises the application. Convenience
 * methods build an alert closed by OK or by its default action, or a power-save alert that
 * closePowerSavePlusAlert can dismiss.
 */
package cip.alert;

import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.prt.TraceDefaults;
import cip.setg.PowerSavePlusAlertModel;

public class AlertUI extends SLApplication {
    /**
     * Assigned in the constructor, so it stays null until an AlertUI is constructed and then holds
     * the most recently constructed one.
     */
    private static AlertUI instance;

    /**
     * Returned by getApplicationFeature; its id string matches getApplicationId().
     */
    private SLApplicationFeature feature = new SLApplicationFeature("alertui", 2, true, 0, null, 0);

    public AlertUI() {
        instance = this;
    }

    public static AlertUI getInstance() {
        return instance;
    }

    /*
     * (non-Javadoc)
     * @see cip.go4.SLApplication#getQueuePriority()
     */
    @Override
    protected int getQueuePriority() {
        return 3;
    }

    /*
     * (non-Javadoc)
     * @see cip.go4.SLApplication#myAppLoad()
     */
    @Override
    protected boolean myAppLoad() {
        // create Models
        theTaskContainer = new OverviewModel(this, null);
        // create Views and assign the Models to them
        overviewView = new OverviewView((OverviewModel)theTaskContainer, new SLFullDisplay(""));
        // set Models in the application
        overviewModel = (OverviewModel)theTaskContainer;
        // initialize all Models
        theTaskContainer.initialize();

        // Registered here and unregistered in myAppUnload, so load and unload stay paired.
        TraceDefaults.registerCategory();

        return true;
    }

    /*
     * (non-Javadoc)
     * @see cip.go4.SLApplication#myAppUnload()
     */
    @Override
    protected void myAppUnload() {
        TraceDefaults.unregisterCategory();
    }

    @Override
    protected String getResourceName() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see cip.go4.SLApplication#getApplicationFeature()
     */
    @Override
    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }

    /**
     * Nothing to do for this application.
     * 
     * @param appToBeInvocable
     *            The feature that was invoked
     * @param flagsForThisApplication
     *            A flag obtained from the Feature class
     */
    @Override
    protected void featureInvoked(final Feature appToBeInvocable,
                                  final int flagsForThisApplication) {
    }

    /*
     * (non-Javadoc)
     * @see cip.go4.SLApplication#setHelpIds()
     */
    @Override
    protected void setHelpIds() {
    }

    /*
     * (non-Javadoc)
     * @see cip.go4.SLApplication#getDynamicFeatureBundle()
     */
    @Override
    protected Object getDynamicFeatureBundle() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see cip.go4.SLApplication#getBundleId()
     */
    @Override
    public int getBundleId() {
        return 0;
    }

    protected String getApplicationId() {
        return "alertui";
    }

    /**
     * @param model
     */
    public void showAlert(final SLComponentModel model) {
        // Null title or prompt are compared as empty strings. An alert is only skipped when the
        // application is in focus and both texts equal those of the current top component.
        SLComponentModel topComponent = overviewModel.topComponent;
        String title = (model.getTitle() != null) ? model.getTitle() : "";
        String prompt = (model.getPrompt() != null) ? model.getPrompt() : "";
        if (topComponent != null
            && isInFocus()
            && title.equals(topComponent.getTitle())
            && prompt.equals(topComponent.getPrompt())) {
            //looks like it's the same that is in focus
            return;
        }

        //attach a view and show it!
        new SLComponentView(model, new SLFullDisplay(""));
        // The view created above is not kept in a variable; making the model the top component is
        // what puts it on display.
        overviewModel.setTopComponent(model);

        // raise() is called only when the application is not already focused.
        if (!isInFocus()) {
            raise();
        }
    }

    /**
     * @param title
     * @param prompt
     * @param backlightAction
     */
    public void showAlert(final String title,
                          final String prompt,
                          final int backlightAction) {
        showAlert(new SLAlertModel(title, prompt, backlightAction) {
            // Four feature slots, of which only index 3 is filled, with OK, inside initialize
            // before the superclass initialization runs.
            Feature[] features = new Feature[4];

            @Override
            protected void initialize() {
                features[3] = Features.createApplicationFeature(Features.OK);
                super.initialize();
            }

            @Override
            protected Feature[] getFeatures() {
                return features;
            }

            @Override
            protected void featureInvoked(final Feature appToBeInvocable,
                                          final int flagsForThisApplication) {
                // Only the OK feature closes the alert; any other invoked feature is ignored.
                if (appToBeInvocable.getData().equals(Features.OK)) {
                    //close
                    removeMe();
                }
            }

            @Override
            public void performDefaultAction() {
                // The default action closes the alert, the same as pressing OK.
                removeMe();
            }
        });
    }

    public void displayPowerSavePlusAlert(final int timeout) {
        // Goes through showAlert, so a power-save alert with the same title and prompt as the
        // focused one is not shown twice.
        showAlert(new PowerSavePlusAlertModel(timeout));
    }

    public void closePowerSavePlusAlert() {
        SLComponentModel topComponent = overviewModel.topComponent;
        // Has an effect only when the current top component is a power-save alert; its own default
        // action then closes it.
        if (topComponent instanceof PowerSavePlusAlertModel) {
            topComponent.performDefaultAction();
        }
    }
}
