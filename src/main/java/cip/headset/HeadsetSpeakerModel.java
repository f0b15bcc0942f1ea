/*
 * Shows the headset speaker settings menu with up to two rows, tuning and sidetone, each added
 * only when the HeadsetController reports support for it. Choosing a row opens a child page built
 * in createChildModel, each with its own view. When the page comes back into view, activate
 * rewrites the sidetone row's value from the controller, so a level chosen on the sidetone page
 * shows here. Back and Exit close the page.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Headset speaker settings menu.
 *
 */
public class HeadsetSpeakerModel extends HeadsetConfigModel
{
    /**
     * Row ids. createChildModel and updateSidetoneItem find rows by these strings, so they must
     * match the ids given in initialize.
     */
    private static final String SPEAKER_TUNNING = "Speaker_Tunning";
    private static final String SPEAKER_SIDETONE = "Speaker_Sidetone";

    public HeadsetSpeakerModel(HeadsetController controller)
    {
        super( "HeadsetSpeaker", controller );
    }

    @Override
    protected void initialize()
    {
        HeadsetUtils.debug( getClass().getName(), "initialize", "HeadsetSpeakerModel init" );

        setTitle( PhraseTags.getPhraseText( 5332 ) );

        // order advances only when a row is added, so when only sidetone is supported its row gets
        // order 0.
        int order = 0;
        List listItems = new DoublyLinkedList();

        if (headsetController.isEqSupported() )
        {
            ListItemModel eq_item = new ListItemModel( 1,                    // data type
                                                    SPEAKER_TUNNING,                                // id
                                                    order++,                                        // order number
                                                    PhraseTags.getPhraseText( 5338 ),          // labelText
                                                    "",                                             // value
                                                    null,                                           // icons
                                                    true,                                           // enabled
                                                    false );                                         // active
            listItems.add( eq_item );
        }

        if (headsetController.isSideToneSupported())
        {
            // The value column shows the current sidetone in readable form; updateSidetoneItem
            // refreshes it each time the page activates.
            ListItemModel sidetone_item = new ListItemModel( 1,                    // data type
                                                    SPEAKER_SIDETONE,                                // id
                                                    order++,                                        // order number
                                                    PhraseTags.getPhraseText( 5340 ),          // labelText
                                                    headsetController.getReadableSidetone(true),                                // value
                                                    null,                                           // icons
                                                    true,                                           // enabled
                                                    false );                                         // active
            listItems.add( sidetone_item );
        }

        //Add all items:
        setMenuItems( listItems.toArray() );

        // features
        setDynamicFeatures( getFeatures() );
    }

    protected void featureInvoked( Feature feature, int mode )
    {
        Object data = feature.getData();

        if (data.equals( Features.BACK ) || data.equals( Features.EXIT ) )
        {
            removeMe();
        }
        else
            super.featureInvoked( feature, mode );
    }

    /**
     * Returns null for a null model or for an id other than the two row ids. Each known id gets a
     * new model paired with its own full-display view, and the model is given that view before it
     * is returned.
     */
    protected SLComponentModel createChildModel(ListItemModel model)
    {
        SLComponentModel subModel = null;

        if (model != null)
        {
            String id = model.getId();

            SLComponentView subView = null;
            if (id.equals(SPEAKER_TUNNING ))
            {
                subModel = new HeadsetAdjustTuneModel(PhraseTags.getPhraseText(5343), headsetController);
                subView  = new SLComponentView( subModel, new HeadsetAdjustFullDisplay(""));
                subModel.setView(subView);
            }
            else if( id.equals(SPEAKER_SIDETONE ))
            {
                subModel = new HeadsetSidetoneModel(headsetController);
                subView = new SLComponentView( subModel, new SLFullDisplay(""));
                subModel.setView(subView);
            }
        }

        return subModel;
    }

    protected void activate() {
        // The refresh runs before super.activate, so the row text is already current when the
        // parent activates the page.
        updateSidetoneItem();
        super.activate();
    }

    private void updateSidetoneItem() {
        // The null check covers the case where no row has this id, as when sidetone is not
        // supported and the row was never added.
        ListItemModel lim = (ListItemModel)getListItem(SPEAKER_SIDETONE);
        if (lim != null) {
            lim.setLabelValue(headsetController.getReadableSidetone(true));
        }
    }
}
