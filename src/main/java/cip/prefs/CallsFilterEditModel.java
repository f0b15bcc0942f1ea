/*
 * Edits which of the phone's lines a call filter selects. initialize loads the filter property by
 * its index, and updateList then builds one checkable row per line number. Every action that
 * changes the filter ends in updateList, so the checks, the kept selection and the soft-key set
 * stay in step. Changes are made on the filter object and only saveChanges keeps them; Back, Exit
 * and dispose all call revertChanges, so nothing unapplied survives.
 */
package cip.prefs;

import cip.app.Feature;
import cip.callagent.LineProperty;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Shows the phone's lines with the ones a call filter selects checked. A filter the user made
 * (index above 0) can be edited: selecting a line checks or unchecks it, Select all / Unselect all
 * change every line, Apply stores the filter and Revert goes back to the stored lines. Built-in
 * filters are only shown. Leaving the page drops an edit not applied.
 */
public class CallsFilterEditModel extends SLMenuModel {

    static final String pageId = "CallsFilterEdit";

    /**
     * Index passed by the opener; only a value above 0 marks a user filter, which isEditable
     * tests.
     */
    private final long filterIndex;
    /**
     * Set by initialize and null before it, which dispose checks.
     */
    private AllCallsFilterProperty filter;

    public CallsFilterEditModel(long filterIndex) {
        super(pageId);
        this.filterIndex = filterIndex;
    }

    /**
     * @return the index of the filter being edited
     */
    public long getFilterIndex() {
        return filterIndex;
    }

    private boolean isEditable() {
        return filterIndex > 0L;
    }

    protected void initialize() {
        // The cast assumes the filter's property exists; PrefsMenuModel lists only filters whose
        // property exists.
        filter = (AllCallsFilterProperty) Property.getProperty(AllCallsFilterProperty.getPropertyName(filterIndex));
        setTitle(filter.getFilterName());
        updateList();
    }

    /**
     * @return the numbers (DNs) of the phone's directory number lines, in line order
     */
    private static ArrayList<String> getLineNumbers() {
        ArrayList<String> numbers = new ArrayList<String>();
        Enumeration lines = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        while (lines.hasMoreElements()) {
            Object o = lines.nextElement();
            if (o instanceof LineProperty) {
                LineProperty line = (LineProperty) o;
                // 1 and 3 are the line types that carry a directory number
                if ((line.getLineType() == 1 || line.getLineType() == 3)
                    && line.getDn() != null && line.getDn().length() > 0 && !numbers.contains(line.getDn())) {
                    // A DN shared by two lines yields one row: for example, 1001 on a type 1 line
                    // and on a type 3 line is added once. Null or empty DNs are dropped.
                    numbers.add(line.getDn());
                }
            }
        }
        return numbers;
    }

    private boolean allSelected(ArrayList<String> numbers) {
        for (int i = 0; i < numbers.size(); i++) {
            if (!filter.isDNSelected(numbers.get(i))) {
                return false;
            }
        }
        // With no lines the loop passes vacuously, so the empty case is answered false and Select
        // all is offered.
        return !numbers.isEmpty();
    }

    private void updateList() {
        ArrayList<String> numbers = getLineNumbers();
        List items = new DoublyLinkedList();
        for (int i = 0; i < numbers.size(); i++) {
            String dn = numbers.get(i);
            // The check mark is read from the filter on every rebuild, so it shows the last
            // toggle.
            items.add(new CallsFilterLineItemModel(filter.isDNSelected(dn), dn, dn,
                new CallFilterLineItemData(dn, "", filterIndex)));
        }
        // The selected row is saved before the list is cleared and put back only if it still
        // exists; for example, row 3 is dropped when only 2 lines remain.
        int selected = getSelectedIndex();
        removeAllElements();
        setMenuItems(items.toArray());
        if (selected >= 0 && selected < numbers.size()) {
            setSelectedIndex(selected);
        }
        setDynamicFeatures(getFeatures());
        if (isInitialized()) {
            notifyUpdateToView(9);
        }
    }

    protected Feature[] getFeatures() {
        if (!isEditable()) {
            return PreferencesFeatureSets.backSet;
        }
        // Unselect all is offered only when every line is checked; otherwise Select all is
        // offered.
        return allSelected(getLineNumbers()) ? PreferencesFeatureSets.allCallsUnSelectSet
                                             : PreferencesFeatureSets.allCallsSelectSet;
    }

    /**
     * Checks or unchecks the selected line of a user filter.
     */
    public void performDefaultAction() {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        // Ignores the press on built-in filters and on rows without line data.
        if (item == null || !isEditable() || !(item.getData() instanceof CallFilterLineItemData)) {
            return;
        }
        String dn = ((CallFilterLineItemData) item.getData()).getLineNumber();
        // Flips the DN in the filter only; Apply stores it, while Revert, Back or leaving the page
        // drops it.
        filter.setDNSelected(dn, !filter.isDNSelected(dn));
        updateList();
    }

    protected void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.APPLY)) {
            filter.saveChanges();
            updateList();
        } else if (feature.getData().equals(Features.REVERT)) {
            filter.revertChanges();
            updateList();
        } else if (feature.getData().equals(Features.SELECTALL) || feature.getData().equals(Features.UNSELECTALL)) {
            // One branch serves both keys: select is true for Select all and false for Unselect
            // all.
            boolean select = feature.getData().equals(Features.SELECTALL);
            ArrayList<String> numbers = getLineNumbers();
            for (int i = 0; i < numbers.size(); i++) {
                filter.setDNSelected(numbers.get(i), select);
            }
            updateList();
        } else if (feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.BACK)) {
            // Drops unapplied edits before leaving, so the stored filter stays as last applied.
            filter.revertChanges();
            removeMe();
        } else {
            super.featureInvoked(feature, index);
        }
    }

    protected void dispose() {
        // Guards a page disposed before initialize loaded the filter.
        if (filter != null) {
            filter.revertChanges();
        }
        super.dispose();
    }
}
