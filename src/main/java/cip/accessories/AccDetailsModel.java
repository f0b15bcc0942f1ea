/*
 * Shows a read-only page for one accessory. Its title is the accessory's name, and its text is
 * rebuilt from the accessory's details rows each time getText runs. Back or Exit removes the page.
 * close also removes it when the object passed in is the very one the page was built with.
 */
package cip.accessories;

import cip.app.Feature;
import cip.comp.LogListModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

import java.util.List;

/**
 * Details page of one accessory: one row per label and value the accessory's data gives
 * (AccDevDataIF.getDetailsData). It closes when the accessory goes away.
 */
public class AccDetailsModel extends LogListModel implements AccessoryIf {

    private final AccDevDataIF data;

    public AccDetailsModel(String name, AccDevDataIF data) {
        super(name, null);
        this.data = data;
    }

    protected void initialize() {
        setTitle(data.getName());
        setMenuItems(createMenuItems());
        setSelectedIndex(0);
        setDynamicFeatures(getFeatures());
    }

    /**
     * @return one "label|value" line for each detail of the accessory
     */
    public String getText() {
        StringBuffer text = new StringBuffer();
        List details = data.getDetailsData();
        for (int i = 0; i < details.size(); i++) {
            // Every element must be an AccDevData.Info; anything else throws ClassCastException
            // here. For example, label "Name:" and value "Desk" give "Name:|Desk" plus a newline,
            // and an empty list gives "".
            AccDevData.Info info = (AccDevData.Info) details.get(i);
            text.append(info.getLabel()).append('|').append(info.getValue()).append('\n');
        }
        return text.toString();
    }

    protected Feature[] getFeatures() {
        Feature[] set = new Feature[1];
        set[0] = Features.createApplicationFeature(Features.BACK);
        return set;
    }

    protected void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.BACK) || feature.getData().equals(Features.EXIT)) {
            removeMe();
        }
    }

    public void performDefaultAction() {
        // details rows have no action
    }

    /**
     * Closes the page when its accessory goes away.
     */
    public void close(AccDevDataIF closed) {
        // Compared by identity, which works because the lists share one data object per accessory.
        if (closed == data) {
            removeMe();
        }
    }
}
