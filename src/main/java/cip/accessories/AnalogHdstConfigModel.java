/*
 * Shows one toggle row for the wideband headset property, or an empty page when the property does
 * not exist. Select and the default action flip the property between "true" and "false", commit it
 * and redraw the row. Back or Exit remove the page, and close removes it only for the analog
 * headset's own row data.
 */
package cip.accessories;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;

/**
 * Configuration page of the analog headset: whether the headset is used wideband
 * (device.settings.mediamanager.widebandheadset). Selecting the row switches it.
 */
public class AnalogHdstConfigModel extends SLMenuModel implements AccessoryIf {

    private static final String pageId = "AnalogHeadsetConfig";

    private static final String WIDEBAND_PROPERTY = "device.settings.mediamanager.widebandheadset";

    public AnalogHdstConfigModel() {
        super(pageId);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(1265));
        // Cleared first so that initializing again does not add the row a second time.
        removeAllElements();
        if (Property.propertyExists(WIDEBAND_PROPERTY)) {
            ListItemModel item = new ListItemModel(1, "wideband", 0, PhraseTags.getPhraseText(PhraseTags.WIDEBAND_ENABLED),
                                                   "", Property.getProperty(WIDEBAND_PROPERTY), true, false);
            getList().addLast(item);
        }
        setSelectedIndex(0);
        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures() {
        Feature[] set = new Feature[2];
        set[0] = Features.createApplicationFeature(Features.BACK);
        set[1] = Features.createApplicationFeature(Features.SELECT);
        return set;
    }

    protected void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.BACK) || feature.getData().equals(Features.EXIT)) {
            removeMe();
        } else if (feature.getData().equals(Features.SELECT)) {
            performDefaultAction();
        }
    }

    /**
     * Switches wideband on or off.
     */
    public void performDefaultAction() {
        if (!Property.propertyExists(WIDEBAND_PROPERTY)) {
            return;
        }
        Property wideband = Property.getProperty(WIDEBAND_PROPERTY);
        try {
            // Any value other than "true" becomes "true"; for example, "false" gives "true" and
            // "true" gives "false".
            wideband.fromString("true".equals(wideband.toString()) ? "false" : "true");
            wideband.commit();
        } catch (Exception e) {
            // A failed parse or commit is only traced; row 0 is redrawn either way.
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error("AnalogHdstConfigModel", "performDefaultAction", "" + e);
            }
        }
        updateListItem(0);
    }

    /**
     * The analog headset row never goes away, so only its own data closes the page.
     */
    public void close(AccDevDataIF data) {
        // Tested by class, not identity, so any AhdstDevData passed in closes the page.
        if (data instanceof AhdstDevData) {
            removeMe();
        }
    }
}
