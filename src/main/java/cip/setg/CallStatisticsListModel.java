/*
 * Builds the key-phone call statistics menu. initialize fills one audio row, and a video row when
 * hasVideo holds. createChildModel turns a chosen row into a CallStatisticsModel flagged for that
 * stream. The row id strings link the two methods, so they must match in both places.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * The call statistics choice of key phones: audio, and video when the phone has video, each
 * opening CallStatisticsModel for that stream. Touch phones show the two rows on the status page
 * itself.
 */
public class CallStatisticsListModel extends SLMenuModel {

    static final String pageId = "CallStatisticsList"; //$NON-NLS-1$

    public CallStatisticsListModel() {
        super(pageId);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(339));
        setDynamicFeatures(getFeatures());
        removeAllElements();

        List list = new DoublyLinkedList();
        // Positions run from 0 with no gap. Audio is always 0, and video takes 1 only when its row
        // is shown.
        int index = 0;
        list.add(new ListItemModel(1, "AudioCallStatistics", index++, //$NON-NLS-1$
                PhraseTags.getPhraseText(3763), "", null, true));
        if (hasVideo()) {
            list.add(new ListItemModel(1, "VideoCallStatistics", index++, //$NON-NLS-1$
                    PhraseTags.getPhraseText(5072), "", null, true));
        }
        setMenuItems(list.toArray());
    }

    /**
     * Video statistics need native video and video enabled by the configuration.
     */
    private boolean hasVideo() {
        String name = "device.settings.config.vendorconfig.videoenable";
        // The existence check comes first, so the cast and getValue run only when the vendor
        // setting is present. Without native video the setting is never looked up.
        return DeviceOtherCapabilities.supportsNativeVideo() && Property.propertyExists(name)
            && ((BooleanProperty) Property.getProperty(name)).getValue();
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        boolean audio = "AudioCallStatistics".equals(item.getId()); //$NON-NLS-1$
        boolean video = "VideoCallStatistics".equals(item.getId()); //$NON-NLS-1$
        // Any other row id gets no child page; null is the result for it.
        if (!audio && !video) {
            return null;
        }
        // Exactly one flag ends up true, chosen by the row id. For example, "VideoCallStatistics"
        // gives audio false and video true.
        CallStatisticsModel chain = new CallStatisticsModel(item.getId());
        chain.setAudio(audio);
        chain.setVideo(video);
        chain.setView(new SLComponentView(chain, new LogListFullDisplay(""))); //$NON-NLS-1$
        return chain;
    }

    /**
     * initialize installs this shared select set as the menu's dynamic features.
     */
    protected Feature[] getFeatures() {
        return MenuFeatureSets.selectFeatureSet;
    }
}
