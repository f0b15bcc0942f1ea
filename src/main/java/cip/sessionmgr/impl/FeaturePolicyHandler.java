/*
 * Static helper that answers whether the call server is CME by asking FeatureController; it holds
 * no state.
 */
package cip.sessionmgr.impl;

import cip.sipcc.FeatureController;

/**
 * The media policies that depend on the call server.
 */
public final class FeaturePolicyHandler
{
    private FeaturePolicyHandler()
    {
    }

    /**
     * @return true when the phone is registered to a CME call server
     */
    public static boolean isCME()
    {
        return FeatureController.isCME();
    }
}
