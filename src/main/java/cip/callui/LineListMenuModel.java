package cip.callui;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.comp.IconListItemModel;
import cip.comp.PageLabel;
import cip.comp.SLContextMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.util.List;
import cip.util.StringUtil;

import java.util.Map;
import java.util.Set;

/** LineListMenuModel can be used to display a list of lines. The list of lines is displayed in
 * 'this' menu. A radio button is used to show the selected line, and selecting an item sets the
 * local filter of the page label.
 * 
 */
public class LineListMenuModel extends SLContextMenuModel {

    private CallUiModel callUiModel = null;

    private LineListModel lineListModel = null;

    private PageLabel pageLabel = null;

    /** Construct an instance of a context menu logic.
     * 
     * @param newPageLabel page label whose local filter is set
     * @param topLabelKey top label key */
    public LineListMenuModel(PageLabel newPageLabel, int topLabelKey) {
        // Super must be called at construction
        super(topLabelKey);
        callUiModel = CallUi.getCallUIModel();
        lineListModel = callUiModel.getLineListModel();
        pageLabel = newPageLabel;
    }

    /** Initializes the features and the list of lines. */
    @Override
    protected void initialize() {
        super.initialize();

        // Set the page to be dynamic
        setDynamicFeatures(getFeatures());
        updateLineInfoList();
    }

    /** Called when the page is activated; refreshes the features.
     * 
     * @param subscriptionId the subscription id */
    @Override
    protected void activated(int subscriptionId) {
        super.activated(subscriptionId);

        // Set the page to be dynamic
        setDynamicFeatures(getFeatures());
    }

    /** This method returns the features that this page implements.
     * 
     * @return list of features */
    @Override
    protected Feature[] getFeatures() {
        if (DeviceInputCapabilities.supportsTouch()) {
            // Touch devices get no softkey features; items are chosen by touch instead.
            return new Feature[] {

            };
        } else {
            return new Feature[] {
                Features.createApplicationFeature(Features.CLOSE),    // close
                Features.createApplicationFeature(Features.SELECT)    // select
            };
        }
    }

    /** Set Line Information List To Model */
    public void updateLineInfoList() {
        // Refresh the list
        List cipList = getList().get();
        cipList.clear();

        Map linesMap = this.lineListModel.getLinesMap();

        // selectedIndex is a position in cipList, while index is the map key that is stored as the
        // local filter. Example: with the all-lines entry at position 0, the second line added
        // lands at position 2.
        int index = -1;
        LineItemModel lineItemModel = null;
        IconListItemModel allLinesItemModel = null;
        String icon1 = "";
        String icon2 = "";
        boolean hasMwi = false;
        boolean hasMissedCall = false;
        int addingAllLinesIndex = 0;
        int selectedIndex = 0;
        callUiModel.getLineIndexToDialWith();

        // Add local state list of active lines
        if (pageLabel.getAddAllLines()) {
            // Local filter 0 means "all lines", so the all-lines item carries key 0.
            boolean selected = (pageLabel.getLocalFilter() == 0);
            String state = selected ? "Checked" : "unChecked";
            allLinesItemModel = new IconListItemModel(32, "", addingAllLinesIndex, PhraseTags
                .getPhraseText(1353), // all line
                state, null, "");
            cipList.add(allLinesItemModel);

            if (selected) {
                selectedIndex = 0;
            }
        }

        int maxLine = DeviceLines.getAvailableLines();

        // The map's monitor is held while iterating, so other code that locks the same map cannot
        // change it during the loop.
        synchronized (linesMap) {

            for (Map.Entry entry : (Set<Map.Entry>) linesMap.entrySet()) {
                lineItemModel = (LineItemModel) entry.getValue();
                // Only lines within the available line count with keyType 1 and lineType 1 are
                // listed. getIndex() is 0-based: with 4 available lines, indexes 0 to 3 pass.
                if (lineItemModel != null && lineItemModel.getIndex() + 1 <= maxLine
                    && lineItemModel.getLineKeyType() == 1
                    && lineItemModel.getLineType() == 1) {

                    index = ((Integer) entry.getKey()).intValue();
                    String line = "";
                    String dn = "";
                    // When a label exists, it becomes the text and the DN becomes the description.
                    // Otherwise the DN is the text and the description is empty.
                    if (StringUtil.isNotEmpty(lineItemModel.getLabel())) {
                        line = lineItemModel.getLabel();
                        dn = lineItemModel.getDn();
                    } else {
                        line = lineItemModel.getDn();
                    }

                    boolean selected = (pageLabel.getLocalFilter() == index);

                    if (pageLabel.getBadgeIconVisible()) {
                        if (DeviceInputCapabilities.supportsTouch()) {
                            // On non-touch devices icon1 stays empty and hasMwi stays false, so no
                            // voicemail badge is shown anywhere.
                            icon1 = lineItemModel.getMwiCount() == 0 ? "" : "voicemail";
                            if (!hasMwi && lineItemModel.getMwiCount() > 0) {
                                hasMwi = true;
                            }
                        }

                        icon2 = lineItemModel.getMissedCallCount() == 0 ? "" : "missedcall";
                        if (!hasMissedCall && lineItemModel.getMissedCallCount() > 0) {
                            hasMissedCall = true;
                        }
                    }

                    final String state = selected ? "Checked" : "unChecked";
                    IconListItemModel itemModel = new IconListItemModel(32, "",
                        index, line, state, null, icon1);

                    if (DeviceInputCapabilities.supportsTouch()) {
                        itemModel.setIcon2(icon2);
                    }

                    itemModel.setDescription(dn);

                    cipList.add(itemModel);
                    if (selected) {
                        selectedIndex = cipList.size() - 1;
                    }
                }
            }
        }

        // Relies on getAddAllLines() returning the same value as at the top; otherwise
        // allLinesItemModel is null here. The all-lines badges summarize every listed line.
        if (pageLabel.getAddAllLines() && pageLabel.getBadgeIconVisible()) {
            allLinesItemModel.setIcon(hasMwi ? "voicemail" : "");
            allLinesItemModel.setIcon2(hasMissedCall ? "missedcall" : "");
        }
        updateSelectedIndex(selectedIndex, false, false);
    }

    /** Invoke touch feature.
     * 
     * @param feature to be sent.
     * @param subscriptionId of the feature */
    @Override
    protected void invokeTouchFeature(TouchFeature feature, int subscriptionId) {
        final int target = feature.getTouchEvent().getTarget();
        final int index = feature.getTouchEvent().getIndex();
        final int widgetType = feature.getTouchEvent().getWidgetType();
        switch (target) {
        case 1:
            switch (widgetType) {
            case 0:
                // When voice feedback consumes the tap, the menu stays open and no line is chosen.
                if (doVFOnSelectItem(index)) {
                    return;
                }
                invokeItem(index);
                removeMe();
                break;
            // An unknown widget type closes the menu without changing the filter.
            default:
                debug("receive unknown touch event, widgetType:" + widgetType);
                removeMe();
                break;
            }
            break;
        default:
            super.invokeTouchFeature(feature, subscriptionId);
            break;
        }
    }

    private void invokeItem(int index) {
        debug("invokeItem index:" + index);
        // set the local filter to the line of the selected item
        List cipList = getList().get();
        // index is a list position; the item's own index (line key, or 0 for all lines) becomes
        // the filter.
        if (cipList != null && cipList.size() > 0) {
            IconListItemModel itemModel = (IconListItemModel) cipList.get(index);
            if (itemModel != null) {
                int top = itemModel.getIndex();
                pageLabel.setLocalFilter(top);
            }
        }
    }

    /** Invokes the selected item and closes the menu. */
    @Override
    public void performDefaultAction() {
        invokeItem(getSelectedIndex());
        removeMe();
    }

    // ==============================================================================================
    // Property Listener methods
    // ==============================================================================================

    /** Let this controller listen to property changes. */
    @Override
    public void propertyChanged(Property property) {

        // Branch on property
        if (property.getName().equals("device.sessionui.availablelines")) {
            // With only one registered line left there is nothing to choose, so the menu closes;
            // otherwise the list is rebuilt and the view refreshed.
            if (callUiModel.getRegisteredLineCount() == 1) {
                removeMe();
            } else {
                updateLineInfoList();
                notifyUpdateToView();
            }
        } else {
            // Call super object
            super.propertyChanged(property);
        }
    }

}
