/*
 * Alert model showing a title and message with a single OK feature in the fourth of four slots.
 * Pressing OK, or running the default action, clears the stored edge error message, sets the edge
 * state to 0, and removes the alert.
 */
package cip.edge;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.go4.Features;

public class EdgeAlertModel extends SLAlertModel
{
    /**
     * Built on the first getFeatures call and reused afterwards; null until then.
     */
    private Feature[] alertFeatureSet = null;


    public EdgeAlertModel(String title, String message)
    {
        super(title, message,2);
    }


    /**
     * Slots 0 to 2 stay null, so OK in slot 3 is the only feature offered.
     */
    protected Feature[] getFeatures()
    {
        if (alertFeatureSet == null)
        {
            alertFeatureSet = new Feature[4];
            alertFeatureSet[0] = null;
            alertFeatureSet[1] = null;
            alertFeatureSet[2] = null;
            alertFeatureSet[3] = Features.createApplicationFeature(Features.OK);
            alertFeatureSet[3].setMode(0);
        }
        return alertFeatureSet;
    }


    /**
     * Only a feature whose data equals Features.OK dismisses the alert; any other feature is just
     * logged with its key code.
     */
    protected void featureInvoked(Feature f, int index)
    {

        if ((f.getData()).equals(Features.OK))
        {
            HEdgeProvider.clearHedgeErrorMsg();
            EdgeStateProperty.setState(0);
            
            removeMe();
        }
        else
            EdgeUtilities.debug("EdgeAlertModel::featureInvoked()-the key=" + f.getCode());
    }

    /**
     * Acts as an OK press, but reads slot 3 directly, so getFeatures must have run first, or the
     * array is still null.
     */
    public void performDefaultAction()
    {
        featureInvoked(alertFeatureSet[3],0);
    }

}
