package cip.headset;

import cip.app.Feature;
import cip.base.HeadsetHelper;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Setup page of a Cisco headset (the accessory list's SETUP): speaker settings, the equalizer of a
 * Sunkist headset and the microphone test. Pages of one headset setting extend it to share the
 * controller of the headset's port.
 */
public class HeadsetConfigModel extends SLMenuModel
{
    private static final String ITEM_SPEAKER = "Headset_Speaker";
    private static final String ITEM_EQUALIZER = "Headset_Equalizer";
    private static final String ITEM_TEST = "Headset_Test";

    /** Controller of the headset being set up. */
    protected HeadsetController headsetController;

    public HeadsetConfigModel( HeadsetController controller )
    {
        this( "HeadsetConfig", controller );
    }

    protected HeadsetConfigModel( String name, HeadsetController controller )
    {
        super( name );
        headsetController = controller;
    }

    protected void initialize()
    {
        setTitle( headsetController.getHeadsetModelName( true ) );
        int order = 0;
        List listItems = new DoublyLinkedList();
        listItems.add( new ListItemModel( 1, ITEM_SPEAKER, order++, PhraseTags.getPhraseText( PhraseTags.CISCO_HEADSET_SPEAKER ),
                                          "", null, true, false ) );
        if( HeadsetHelper.isCiscoSunkistHeadset( headsetController.getModelType() ) && headsetController.isEqSupported() )
        {
            listItems.add( new ListItemModel( 1, ITEM_EQUALIZER, order++, PhraseTags.getPhraseText( PhraseTags.TUNNING ),
                                              headsetController.getReadableEqualizer( headsetController.getEq() ), null,
                                              true, false ) );
        }
        listItems.add( new ListItemModel( 1, ITEM_TEST, order++, PhraseTags.getPhraseText( PhraseTags.MICROPHONE_TEST ),
                                          "", null, true, false ) );
        setMenuItems( listItems.toArray() );
        setDynamicFeatures( getFeatures() );
    }

    protected Feature[] getFeatures()
    {
        Feature[] set = new Feature[2];
        set[0] = Features.createApplicationFeature( Features.BACK );
        set[1] = Features.createApplicationFeature( Features.SELECT );
        return set;
    }

    /**
     * BACK and EXIT close the page; SELECT opens the selected item.
     */
    protected void featureInvoked( Feature feature, int mode )
    {
        super.featureInvoked( feature, mode );
    }

    protected SLComponentModel createChildModel( ListItemModel model )
    {
        SLComponentModel subModel = null;
        if( model == null )
        {
            return null;
        }
        String id = model.getId();
        if( ITEM_SPEAKER.equals( id ) )
        {
            subModel = new HeadsetSpeakerModel( headsetController );
            subModel.setView( new SLComponentView( subModel, new SLFullDisplay( "" ) ) );
        }
        else if( ITEM_EQUALIZER.equals( id ) )
        {
            subModel = new HeadsetSunkistEqualizerModel( headsetController );
            subModel.setView( new SLComponentView( subModel, new SLFullDisplay( "" ) ) );
        }
        else if( ITEM_TEST.equals( id ) )
        {
            subModel = new HeadsetTestModel( headsetController );
            subModel.setView( new SLComponentView( subModel, new SLFullDisplay( "" ) ) );
        }
        return subModel;
    }
}
