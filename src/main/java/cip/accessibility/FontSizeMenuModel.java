/*
 * Shows each entry of the font size list as a selectable item and writes the chosen size back to
 * the device font size property. initialize registers a queued listener proxy on that property,
 * builds the items and selects the row for the current value, and dispose removes that proxy
 * again. Apply, Select and a touch on a list item each turn a row index into a size, store and
 * commit it, pass it to QtProvider, and rebuild the items so the checked row follows the new
 * value. The handlers use fields set in initialize, so it must run first.
 */
package cip.accessibility;

import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.app.TouchFeature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.FontSizeProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.qt.QtProvider;

/**
 * Implements the font size selection list.
 */
public class FontSizeMenuModel extends SLMenuModel implements
        IPropertyListener {
    static final String pageId = "FontSize";

    public FontSizeMenuModel() {
        super(pageId);
    }

    @Override
    public Feature[] getFeatures() {
        return MenuFeatureSets.applyFeatureSet;
    }

    @Override
    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(3897));

        propertyProxy = (Proxy) getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this),
                IPropertyListener.FAMILY);

        fontSizeProperty = (FontSizeProperty) Property
                .getProperty("device.accessibility.fontsize");
        fontSizeProperty.addListener(propertyProxy);

        theList = getList();
        removeAllElements();

        createMenuItems();

        // The row is found as value minus the minimum size: with a minimum of 1 and a stored value
        // of 3, row 2 is selected. This matches the list only when the list holds consecutive
        // sizes starting at the minimum.
        setSelectedIndex(fontSizeProperty.getValue()
                - FontSizeProperty.getFontSizeMin());

        setDynamicFeatures(getFeatures());
    }

    @Override
    protected void dispose() {
        // The listener is removed through the same proxy instance that was added, before the queue
        // manager drops that proxy.
        fontSizeProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    @Override
    protected void featureInvoked(Feature key, int value) {
        if (key.getData().equals(Features.APPLY)) {
            // trigger when the Apply Menu item is selected
            int selIndex = getSelectedIndex();
            // The selected index maps straight into the size list because createMenuItems adds one
            // item per list entry, in list order.
            updateFontSize(FontSizeProperty.getFontSizeList()[selIndex]);
            updateList();
        } else {
            super.featureInvoked(key, value);
        }
    }

    @Override
    protected void invokeNavigationFeature(Feature feature, int value) {
        NavigationFeature nfeature = (NavigationFeature) feature;
        if (nfeature.getKey() == NavigationKey.SELECT) {
            // trigger when the SELECT button is pressed on list item
            int selIndex = getSelectedIndex();
            updateFontSize(FontSizeProperty.getFontSizeList()[selIndex]);
            updateList();

        } else {
            super.invokeNavigationFeature(feature, value);
        }
    }

    @Override
    protected void invokeTouchFeature(TouchFeature feature, int value) {
        int target = feature.getTouchEvent().getTarget();
        int pos = feature.getTouchEvent().getIndex();
        // target 1: a list item was touched
        if (target == 1) {
            // trigger when list item is touched
            if (doVFOnSelectItem(pos))
                return;

            // The selection moves only for a different, in-range row, but the size lookup below
            // still indexes the list with pos directly.
            if (pos != getSelectedIndex())
                if (pos < getSize())
                    setSelectedIndex(pos);

            updateFontSize(FontSizeProperty.getFontSizeList()[pos]);
            updateList();
        } else {
            super.invokeTouchFeature(feature, value);
        }

    }

    private void updateFontSize(int fontSize) {
        // The value is set and then committed before the new font level is applied.
        fontSizeProperty.setValue(fontSize);
        fontSizeProperty.commit();
        QtProvider.setFontLevel(fontSize);
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // Menu Item generation
    //
    // ////////////////////////////////////////////////////////////////////////
    private void updateList() {
        // The list is cleared first so it holds exactly one item per size; without this, every
        // rebuild would append a duplicate set.
        removeAllElements();
        createMenuItems();

        // 9: refresh the whole list in the view
        if (isInitialized())
            notifyUpdateToView(9);
    }

    protected void createMenuItems() {
        for (int i = 0; i < FontSizeProperty.getFontSizeList().length; ++i) {
            theList.addLast(createFontMenuItem(i));
        }
    }

    private Object createFontMenuItem(int i) {
        int fontSize = FontSizeProperty.getFontSizeList()[i];
        boolean hasSubMenu = false;
        Object item = null;

        // Mobile items carry the check state as a "true" or "false" label value. Other devices get
        // radio-button items with a checkmark icon, and these also move the selection to the
        // checked row, so a rebuild resyncs it.
        if (DeviceOtherCapabilities.isMobileDevice()) {
            item = new StandardItemModel.Builder()
                    .rightStyle(3)
                    .id(String.valueOf(i))
                    .index(i)
                    .label(fontSizeProperty.getFontSizeLabel(fontSize))
                    .labelValue(isCheckedValue(fontSize) ? "true" : "false")
                    .build();
        } else {
            IconListItemModel fontItem = new IconListItemModel(
                    32, String.valueOf(i), i,
                    fontSizeProperty.getFontSizeLabel(fontSize), "", null, "",
                    hasSubMenu, "",
                    fontSizeProperty.getFontSizeDescription(fontSize));
            fontItem.setTypeAccessibility(ListItemTypeAccessibility.TYPE_RADIOBUTTON);
            if (isCheckedValue(fontSize)) {
                // item state 2: checked
                fontItem.setItemState(2);
                fontItem.setIcon("checkmark");
                setSelectedIndex(i);
            }
            item = fontItem;

        }

        return item;
    }

    private boolean isCheckedValue(int fontSize) {
        return (fontSize == fontSizeProperty.getValue());
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // Event Handling
    //
    // ////////////////////////////////////////////////////////////////////////
    private FontSizeProperty fontSizeProperty;

    /**
     * Created in initialize around this object; it must be the instance used again in dispose.
     */
    private Proxy propertyProxy;

    /**
     * The three listener callbacks are empty, so property events arriving through the proxy leave
     * the list unchanged.
     */
    public void propertyAdded(Property property) {
    }

    public void propertyChanged(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

}
