/*
 * Full display for the speaker tuning page, adding nothing beyond SLMenuFullDisplay.
 */
package cip.headset;

import cip.comp.SLMenuFullDisplay;

/**
 * Display of the speaker tuning page (HeadsetAdjustTuneModel), a list of tuning steps.
 */
public class HeadsetAdjustFullDisplay extends SLMenuFullDisplay
{
    public HeadsetAdjustFullDisplay( final String name )
    {
        super( name );
    }
}
