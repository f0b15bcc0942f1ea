/*
 * Lists the three equalizer steps of one headset controller, checking the one the headset uses
 * now. Each item carries its equalizer code as an Integer, which performDefaultAction reads back
 * to send the step and replay the sample. Leaving through Exit or Back, or disposal, stops the
 * sample so it does not keep playing after the page is gone.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Speaker tuning of a headset: the equalizer steps from warmer to brighter, the one in use
 * checked. Setting a step sends it to the headset and plays a sample so the user hears it.
 */
public class HeadsetAdjustTuneModel extends SLMenuModel
{
    /** Equalizer codes from warmest to brightest. */
    private static final int[] STEPS = { 1, 0, 2 };

    /**
     * Every read and write of equalization, and sample playback, goes through this controller.
     */
    private final HeadsetController headsetController;

    public HeadsetAdjustTuneModel( String title, HeadsetController controller )
    {
        super( "HeadsetAdjustTune" );
        headsetController = controller;
        setTitle( title );
    }

    protected void initialize()
    {
        List items = new DoublyLinkedList();
        // Read once here, so the check mark reflects the headset's setting when the page is built.
        int current = headsetController.getEq();
        for( int i = 0; i < STEPS.length; i++ )
        {
            // The item's data is the Integer code, so selecting list entry 0 later yields code 1
            // from STEPS[0].
            items.add( new ListItemModel( 3, String.valueOf( i ), i, headsetController.getReadableEqualizer( STEPS[i] ), "",
                                          null, STEPS[i] == current, true, new Integer( STEPS[i] ) ) );
        }
        setMenuItems( items.toArray() );
        setPrompt( PhraseTags.getPhraseText( PhraseTags.ADJUST_AUDIO ) );
        setDynamicFeatures( getFeatures() );
    }

    protected Feature[] getFeatures()
    {
        Feature[] set = new Feature[2];
        set[0] = Features.createApplicationFeature( Features.EXIT );
        set[1] = Features.createApplicationFeature( Features.SET );
        return set;
    }

    protected void featureInvoked( Feature feature, int mode )
    {
        if( feature.getData().equals( Features.SET ) )
        {
            performDefaultAction();
        }
        else if( feature.getData().equals( Features.EXIT ) || feature.getData().equals( Features.BACK ) )
        {
            headsetController.headsetStopPlay();
            removeMe();
        }
        else
        {
            super.featureInvoked( feature, mode );
        }
    }

    /**
     * Sets the selected step and plays the sample with it.
     */
    public void performDefaultAction()
    {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        // Guards against no selection or an item without an Integer code, which would fail the
        // cast below.
        if( item == null || !( item.getData() instanceof Integer ) )
        {
            return;
        }
        int code = ( (Integer) item.getData() ).intValue();
        // A step equal to the current one is not sent again, but the sample below still replays.
        if( code != headsetController.getEq() )
        {
            headsetController.setEqTuning( code );
        }
        // Only the item of the chosen code is set enabled; the other two are set disabled.
        for( int i = 0; i < STEPS.length; i++ )
        {
            ( (ListItemModel) getListItem( i ) ).setEnabled( STEPS[i] == code );
        }
        notifyUpdateToView( 9 );
        // Any playing sample is stopped first, so a new selection restarts the sample rather than
        // overlapping it.
        headsetController.headsetStopPlay();
        headsetController.headsetStartPlay( HeadsetUtils.HEADSET_EQUALIZATION_PLAY_CASE );
    }

    protected void dispose()
    {
        headsetController.headsetStopPlay();
        super.dispose();
    }
}
