/*
 * Builds a two-row menu that opens the microphone or incoming audio page. initialize lays out the
 * rows with the standard select keys, and createChildModel maps each row id to a new model with
 * its own full-display view.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * The smart audio menu of phones with smart audio on both directions: the microphone (outgoing)
 * and the incoming audio settings.
 */
public class SmartAudioMenu extends SLMenuModel {

    static final String pageId = "SmartAudioMenu";

    public SmartAudioMenu() {
        super(pageId);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(8298));
        // Clears existing rows so a repeated initialize leaves two rows, not four.
        removeAllElements();
        List items = new DoublyLinkedList();
        int index = 0;
        items.add(new ListItemModel(1, "MicrophoneAudio", index++, PhraseTags.getPhraseText(8437), "", null, true));
        items.add(new ListItemModel(1, "IncomingAudio", index++, PhraseTags.getPhraseText(8438), "", null, true));
        setMenuItems(items.toArray());
        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures() {
        return MenuFeatureSets.selectFeatureSet;
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        SLComponentModel model;
        // Ids not matched here, none of which initialize creates, return null so no child page
        // opens.
        if (item.getId().equals("MicrophoneAudio")) {
            model = new MicrophoneAudioModel();
        } else if (item.getId().equals("IncomingAudio")) {
            model = new IncomingAudioModel();
        } else {
            return null;
        }
        model.setView(new SLComponentView(model, new SLMenuFullDisplay("")));
        return model;
    }
}
