/*
 * Keeps call line filters as properties in the shared property manager. Index 0 is a default
 * filter built from a comma-separated string property. Indexes -1 and -2 are fixed filters, and
 * positive indexes are user filters listed in the "availableindexes" property. The "selectedindex"
 * property names the active filter, and -1 there turns filtering off. `preloadProperties`
 * registers the base properties and `loadProperties` rebuilds and validates them, and
 * `getInstance` builds the one instance whose listener rebuilds filter 0 whenever the default
 * string changes. `showAlertNotification` reads the selection to decide whether an alert on a
 * given line should be shown.
 */
package cip.prefs;

import cip.callagent.LineProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Manages filter models, properties
 *
 */
public class AllCallsFilterManager {

    /** Start of all new filter names, followed by a number. */
    private static String NEW_FILTER_PREFIX = "New filter ";


    /** Suffix appended to the name of a duplicated filter. */
    private static String COPY_FILTER_SUFFIX = " copy";

    /** Singleton of ACFManager. */
    private static AllCallsFilterManager instance;

    /** Property change listener. */
    private IPropertyListener thePropertyListener;

    /** PropertyManagerServices reference. */
    private PropertyManagerServices  propertyManager = SystemManager.getPropertyManager();

    /**
     * Retrieve singleton instance of ACFManager.
     *
     * @return ACFManager singleton.
     */
    public static AllCallsFilterManager getInstance() {
        // Lazily creates the only instance; its constructor registers the listener, so the
        // listener is added once.
        if (instance == null) {
            instance = new AllCallsFilterManager();
        }

        return instance;
    }


    /**
     * Constructor.
     */
    private AllCallsFilterManager() {
        // Only `propertyChanged` does work, so adding or removing the default string property
        // triggers nothing here.
        thePropertyListener = new IPropertyListener() {
            public void propertyChanged(final Property property) {
                processPropertyChanged(property);
            }
            public void propertyRemoved(final Property property) {

            }
            public void propertyAdded(final Property property) {
                // No-op.
            }
        };
        propertyManager.addListener(thePropertyListener,  "device.prefs.defaultstr.linefilter");
    }


    /**
     * Process a property change notification.
     *
     * @param property Property specifying notification.
     */
    private void processPropertyChanged(final Property property) {
        // Filter 0 is rebuilt before the selection check, so `hasLines` sees the new default
        // lines.
        if (property.getName().equals("device.prefs.defaultstr.linefilter")) {
            loadDefaultLineFilter();
            AllCallsFilterProperty thePropertyFilter = (AllCallsFilterProperty)
                propertyManager.getProperty(AllCallsFilterProperty.getPropertyName(0L));

            LongProperty selectIndexProp = (LongProperty) propertyManager.getProperty("device.prefs.linefilter.selectedindex");
            // If filter 0 is selected but the new string left it without lines,
            // `selectDefaultFilter` moves the selection to -1. For example, with selected 0 and a
            // policy changed to "", filter 0's lines are unchecked, so the selection becomes -1.
            if ((selectIndexProp.getValue() == 0L) && ! (thePropertyFilter.hasLines())) {

                selectDefaultFilter();
            }
        }

    }

    /**
     * Load the default filter lines from the default line filter string property.
     */
    private void loadDefaultLineFilter() {
        StringProperty policyLineDNs = (StringProperty) propertyManager.getProperty("device.prefs.defaultstr.linefilter");
        String policyValue = policyLineDNs.getValue();
        // A null, empty or blank string goes to the else branch, which leaves filter 0 registered
        // but with no lines checked.
        if (policyValue != null && !policyValue.trim().equals("")) {
            List defaultList = new ArrayList();
            // `StringTokenizer` skips empty tokens, and each token is trimmed, so " 1001, ,1002"
            // gives ["1001", "", "1002"] and "1001,,1002" gives ["1001", "1002"].
            StringTokenizer definition = new StringTokenizer(policyValue, ",");
            while (definition.hasMoreElements()) {
                defaultList.add(definition.nextElement().toString().trim());
            }

            // The first load registers a new filter 0 without a notification call. Later loads
            // update the existing one and call `commitPropertyAndNotify` so listeners of filter 0
            // see the change.
            if (!propertyManager.propertyExists(AllCallsFilterProperty.getPropertyName(0L))) {
                AllCallsFilterProperty propertyFilter = new AllCallsFilterProperty(
                        0L,
                        PhraseTags.getPhraseText(4770));
                propertyFilter.modifyLines(defaultList);
                propertyManager.addProperty(propertyFilter, AllCallsFilterProperty.getPropertyName(0L), false);
            } else {
                AllCallsFilterProperty intPropertyFilter = (AllCallsFilterProperty) propertyManager.getProperty(
                        AllCallsFilterProperty.getPropertyName(0L));
                intPropertyFilter.modifyLines(defaultList);
                intPropertyFilter.commitPropertyAndNotify();
            }
        } else {
            // Blank policy: it creates an empty filter 0, or clears the lines of the existing one
            // and notifies.
            if (!propertyManager.propertyExists(AllCallsFilterProperty.getPropertyName(0L))) {
                    AllCallsFilterProperty propertyFilter = new AllCallsFilterProperty(
                            0L,
                            PhraseTags.getPhraseText(4770));
                    propertyManager.addProperty(propertyFilter, AllCallsFilterProperty.getPropertyName(0L), false);
            } else {
                AllCallsFilterProperty intPropertyFilter = (AllCallsFilterProperty) propertyManager.getProperty(
                        AllCallsFilterProperty.getPropertyName(0L));
                intPropertyFilter.uncheckAllLines();
                intPropertyFilter.commitPropertyAndNotify();
            }
        }

    }

    /**
     * Preload needed properties first thing.
     */
    public void preloadProperties() {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

        // Each property is added only if absent, so repeated calls keep stored values. A new
        // selection starts at -1, meaning filtering is off.
        if (!propertyManager.propertyExists("device.prefs.linefilter.selectedindex")) {
            propertyManager.addProperty(
                    new LongProperty(-1L),
                    "device.prefs.linefilter.selectedindex", true);
        }

        // When the default-string property is absent, an empty filter 0 is registered under its
        // own filter name instead.
        if (!propertyManager.propertyExists("device.prefs.defaultstr.linefilter")) {
            propertyManager.addProperty(
                    new AllCallsFilterProperty(0L, PhraseTags.getPhraseText(4770)),
                    AllCallsFilterProperty.getPropertyName(0L), false);
        }

        if (!propertyManager.propertyExists("device.prefs.linefilter.availableindexes")) {
            propertyManager.addProperty(
                    new AllCallsAvailableFilterProperty(),
                    "device.prefs.linefilter.availableindexes", true);
        }
    }

    /**
     * Initializes and loads all Properties that are needed by ACF.
     */
    public void loadProperties() {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

        // Filter 0 is refreshed from the default string first, so the selection checks below see
        // current lines.
        if (propertyManager.propertyExists("device.prefs.defaultstr.linefilter")) {
            loadDefaultLineFilter();
        }
        LongProperty selectIndexProp = ((LongProperty) propertyManager.getProperty("device.prefs.linefilter.selectedindex"));
        AllCallsAvailableFilterProperty availIndexProp = (AllCallsAvailableFilterProperty) propertyManager.getProperty("device.prefs.linefilter.availableindexes");
        // A selection that points to a user filter no longer in the available list falls back to
        // -1. For example, selected 5 with index 5 deleted becomes -1.
        if ((selectIndexProp.getValue() != 0L) && !availIndexProp.hasTheFilter(selectIndexProp.getValue())) {
            selectIndexProp.setValue(-1L);
            selectIndexProp.commit();
        }

        AllCallsFilterProperty intPropertyFilter = (AllCallsFilterProperty) this.propertyManager.getProperty(
                AllCallsFilterProperty.getPropertyName(0L));
        // This uses the manager's field rather than the local lookup; both come from
        // `SystemManager.getPropertyManager()` calls.
        if ((selectIndexProp.getValue() == 0L) && !(intPropertyFilter.hasLines())) {
            // Default filter is selected but has no lines.
            selectDefaultFilter();
        }

        /*
         * Create the filters with index -1 and -2 only if they do not exist yet.
         */
        if (!propertyManager.propertyExists(AllCallsFilterProperty.getPropertyName(-1L))) {
            // Filters -1 and -2 are created once; `isDNSelected` returns false for a selected
            // index whose filter property does not exist yet.
            propertyManager.addProperty(
                    new AllCallsFilterProperty(-1L, PhraseTags.getPhraseText(3426)),
                    AllCallsFilterProperty.getPropertyName(-1L), true);
        }
        if (!propertyManager.propertyExists(AllCallsFilterProperty.getPropertyName(-2L))) {
            propertyManager.addProperty(
                    new AllCallsFilterProperty(-2L, PhraseTags.getPhraseText(4771)),
                    AllCallsFilterProperty.getPropertyName(-2L), true);
        }

    }



    /**
     * Deletes all the properties used by the ACF model.
     */
    public void removeProperties() {
        // The three named properties are removed explicitly before the broader
        // "device.prefs.linefilter*" removal.
        propertyManager.removeProperty("device.prefs.defaultstr.linefilter");
        propertyManager.removeProperty("device.prefs.linefilter.availableindexes");
        propertyManager.removeProperty("device.prefs.linefilter.selectedindex");

        propertyManager.removeProperties("device.prefs.linefilter*");
    }

    /**
     * Select the default filter to use depending on its config.
     */
    public void selectDefaultFilter() {
        LongProperty selectIndexProp = (LongProperty) propertyManager.getProperty("device.prefs.linefilter.selectedindex");
        AllCallsFilterProperty priorDefault = (AllCallsFilterProperty) propertyManager.getProperty(
                AllCallsFilterProperty.getPropertyName(0L));
        // Filter 0 is chosen only when it has lines; otherwise the selection goes to -1 (filter
        // off). Both paths notify listeners of the selection property.
        if (priorDefault.hasLines()) {
            if (TraceDefaults.checkLevel(Level.DEBUG))  {
                TraceDefaults.traceInterface.debug(getClass().getName(), "linefilter", "INDEX_DEFAULT");
            }
            selectIndexProp.setValue(0L);
            selectIndexProp.commitPropertyAndNotify();
        } else {
            if (TraceDefaults.checkLevel(Level.DEBUG))  {
                TraceDefaults.traceInterface.debug(getClass().getName(), "linefilter", "INDEX_ALLLINES");
            }
            selectIndexProp.setValue(-1L);
            selectIndexProp.commitPropertyAndNotify();
        }
    }

    /**
     * Check if alert notification should be shown.
     * 
     * @param interfaceID        interface that received the alert
     * @return true if allowed
     */
    public boolean showAlertNotification(final int interfaceID){

        LineProperty lineProperty = (LineProperty) SystemManager.getPropertyManager().getProperty(
                LineProperty.createPropertyName(interfaceID));
        String lineNumber = lineProperty.getDn();
        if(  TraceDefaults.checkLevel(Level.DEBUG) ) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                    "CallUi", "showAlertNotification isFilterEnabled?=" + isFilterEnabled() + ", isDNSelected?="
                            + isDNSelected(lineNumber));
        }

        // The alert is shown if filtering is off or the line's DN is in the selected filter. For
        // example, with selection -1 it is always shown; with selection 3 it is shown only if
        // filter 3 holds the DN.
        return !isFilterEnabled() || isDNSelected(lineNumber);

    }

    /**
     * Check if the given DN is selected.
     *
     * @param lineNumber Line number.
     * @return True if the DN is selected in the current filter config; false
     * otherwise.
     */
    public boolean isDNSelected(final String lineNumber) {

        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        // Each missing piece answers false: no selection property, or no filter property for the
        // selected index.
        if (!propertyManager.propertyExists("device.prefs.linefilter.selectedindex"))
            return false;
        LongProperty selectIndexProp = (LongProperty) propertyManager.getProperty("device.prefs.linefilter.selectedindex");
        if (!propertyManager.propertyExists(AllCallsFilterProperty.getPropertyName(selectIndexProp.getValue())))
            return false;
        AllCallsFilterProperty theFilterProp = (AllCallsFilterProperty) propertyManager.getProperty(
                AllCallsFilterProperty.getPropertyName(selectIndexProp.getValue()));
        return theFilterProp.isDNSelectedPersistent(lineNumber);
    }

    /**
     * Check if a filter is currently enabled.
     *
     * @return True if the filter is on; false otherwise.
     */
    public boolean isFilterEnabled() {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        if (!propertyManager.propertyExists("device.prefs.linefilter.selectedindex"))
            return false;
        LongProperty selectIndexProp = (LongProperty) propertyManager.getProperty("device.prefs.linefilter.selectedindex");
        // Any selection other than -1 counts as enabled, including 0, -2 and user filters.
        return selectIndexProp.getValue() != -1L;
    }


    /**
     * Delete the filter for the given filter index.
     * @param filterIndex Filter index.
     * @return True if deleted; false otherwise.
     */
    public boolean deleteFilter(final long filterIndex) {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        AllCallsAvailableFilterProperty propertyFilter = (AllCallsAvailableFilterProperty) propertyManager.getProperty(
                "device.prefs.linefilter.availableindexes");
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "linefilter", "deleteFilter: filterIndex=" + filterIndex);
        }
        // The filter property is removed only when the index was in the available list, and the
        // list is committed after removal. An unknown index changes nothing and returns false.
        if (propertyFilter.removeFilterIndex(filterIndex)) {
            propertyManager.removeProperty((AllCallsFilterProperty.getPropertyName(filterIndex)));
            propertyFilter.commit();
            return true;
        }

        return false;
    }

    /**
     * Create a new properties and a filter.
     *
     * @return New filter property.
     */
    public AllCallsFilterProperty createNewFilter() {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        AllCallsAvailableFilterProperty propertyFilter = (AllCallsAvailableFilterProperty) propertyManager.getProperty(
                "device.prefs.linefilter.availableindexes");
        long newFilterIndex = propertyFilter.getNextFilterIndex();
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "createNewFilter", "newFilterIndex=" + newFilterIndex);
        }
        // An index of 0 or less from `getNextFilterIndex` means none is free, and the method then
        // returns null without creating anything.
        if (newFilterIndex > 0) {
            AllCallsFilterProperty newProperty = new AllCallsFilterProperty(newFilterIndex, getNewFilterName());
            // The new filter is filled with default lines and registered under its index before
            // the index is added to the available list and committed.
            newProperty.loadDefaultLines();
            propertyManager.addProperty(newProperty, AllCallsFilterProperty.getPropertyName(newFilterIndex), true);
            propertyFilter.addFilterIndex(newFilterIndex);
            propertyFilter.commit();
            return newProperty;
        }

        return null;
    }

    /**
     * Duplicate the filter corresponding to the given filter index.
     *
     * @param filterIndexFrom Filter index from.
     * @return New filter property.
     */
    public AllCallsFilterProperty duplicateFilter(final long filterIndexFrom) {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        AllCallsAvailableFilterProperty propertyAvailFilter = (AllCallsAvailableFilterProperty) propertyManager.getProperty(
                "device.prefs.linefilter.availableindexes");
        AllCallsFilterProperty currPropertyFilter = (AllCallsFilterProperty) propertyManager.getProperty(
                AllCallsFilterProperty.getPropertyName(filterIndexFrom));

        long newFilterIndex = propertyAvailFilter.getNextFilterIndex();
        if (newFilterIndex > 0) {
            // The copy's name is the source name plus " copy", cut to 32 characters. For example,
            // a 30-character name gives 35 characters, trimmed to the first 32, so the suffix is
            // partly lost.
            String newFilterName = currPropertyFilter.getFilterName() + COPY_FILTER_SUFFIX;
            if (newFilterName.length() > 32) {
                newFilterName = newFilterName.substring(0, 32);
            }
            AllCallsFilterProperty newProperty = new AllCallsFilterProperty(newFilterIndex, newFilterName);
            // The source filter's line numbers are copied into the new filter before it is
            // registered.
            newProperty.modifyLines(currPropertyFilter.getLineNumberList());

            propertyManager.addProperty(newProperty, AllCallsFilterProperty.getPropertyName(newFilterIndex), true);
            propertyAvailFilter.addFilterIndex(newFilterIndex);
            propertyAvailFilter.commit();
            return newProperty;
        }

        return null;
    }

    /**
     * Check if the filter is uptop a limit.
     *
     * @return True if it is uptop a limit; false otherwise.
     */
    public boolean isFilterUptoLimit() {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        AllCallsAvailableFilterProperty propertyAvailFilter = (AllCallsAvailableFilterProperty) propertyManager.getProperty(
                "device.prefs.linefilter.availableindexes");
        return propertyAvailFilter.isUptoLimit();
    }

    /**
     * Get the new filter name.
     *
     * @return The next new filter name.
     */
    private String getNewFilterName() {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        AllCallsAvailableFilterProperty availFiltersProperty = (AllCallsAvailableFilterProperty)
            propertyManager.getProperty("device.prefs.linefilter.availableindexes");
        List availFilterIndexes = availFiltersProperty.getAvailableFilterList();
        int newFilterNum = 0;

        List filterNums = new ArrayList();
        final Comparator comparator = new Comparator() {
            public int compare(final Object value1, final Object value2) {
                Integer val1 = (Integer) value1;
                Integer val2 = (Integer) value2;

                return val1.compareTo(val2);
            }
        };

        for (int i = 0; i < availFilterIndexes.size(); i++) {
            AllCallsFilterProperty filterProp = (AllCallsFilterProperty) propertyManager.getProperty(
                    AllCallsFilterProperty.getPropertyName(((Long) availFilterIndexes.get(i)).longValue()));
            String filterName = filterProp.getFilterName();
            // Only names of the form "New filter N" count. A non-numeric tail parses as -1 and is
            // skipped, as are 0 and negative numbers, while "New filter 07" counts as 7.
            if (filterName.startsWith(NEW_FILTER_PREFIX)) {
                int parsedFilterNum;
                try {
                    parsedFilterNum = Integer.parseInt(filterName.substring(NEW_FILTER_PREFIX.length()));
                } catch (Exception e) {
                    parsedFilterNum = -1;
                }
                if (parsedFilterNum > 0) {
                    filterNums.add(new Integer(parsedFilterNum));
                }
            }
        }

        // Ascending numeric order, which the gap search below relies on.
        Collections.sort(filterNums, comparator);

        // Take the first gap in the sorted numbers, or the number after the last one.
        if (filterNums.size() > 0) {
            // `newFilterNum` holds the last number seen. The first jump larger than 1 takes the
            // previous number plus one; with no gap, the last number plus one is used. For
            // example, [1,2,4] gives 3, [1,2] gives 3, [3] gives 1, [1,1] gives 2, and an empty
            // list gives 1.
            for (int i = 0; i < filterNums.size(); i++) {
                int tempFilterNum = ((Integer) filterNums.get(i)).intValue();
                if (tempFilterNum - newFilterNum > 1) {
                    newFilterNum++;
                    break;
                } else if (i == filterNums.size() - 1) {
                    newFilterNum = tempFilterNum + 1;
                } else {
                    newFilterNum = tempFilterNum;
                }
            }
        } else {
            newFilterNum = 1;
        }

        return NEW_FILTER_PREFIX + newFilterNum;
    }

}
