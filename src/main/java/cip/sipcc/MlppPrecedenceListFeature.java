/*
 * Packages the precedence level features as a call-control feature list, which
 * SipCcAdapter.featureAction selects on the call when the precedence softkey is pressed.
 */
package cip.sipcc;

import cip.app.Feature;
import cip.callagent.CallControlFeatureList;

/**
 * The list of MLPP precedence levels offered when placing a precedence call;
 * the UI shows it as its own menu rather than as softkeys.
 */
public class MlppPrecedenceListFeature extends CallControlFeatureList
{
    /**
     * @param statusLine the prompt shown above the list
     * @param featureSetName the name of the menu list set the levels come from
     * @param levels the precedence level features
     */
    public MlppPrecedenceListFeature(String statusLine, String featureSetName, Feature[] levels)
    {
        // Every instance uses the list name MLPP_PRECEDENCE.
        super("MLPP_PRECEDENCE", statusLine, featureSetName, levels, true);
    }
}
