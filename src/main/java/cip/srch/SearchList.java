/*
 * Keeps each line's entries in a map from line number to ListData, fills them through addItem and
 * derives the shown list from the active line with refilter. addItem and clearUnFilteredList(int)
 * set that active line, setFilter only stores the text, and refilter sorts, matches, puts the
 * subclass's group rows first and then sends "replace_list". The shown list, the per-line map and
 * the observer list are guarded by the object's own monitor, while observers are called outside
 * it. initialize must run before the timer or the BLF proxy can be used; dispose undoes it and
 * empties the data, and initialize may then run again.
 */
package cip.srch;

import cip.app.Feature;
import cip.comp.AbstractModelList;
import cip.comp.BLFListIF;
import cip.comp.BLFSubscribeProxy;
import cip.comp.ListItemModel;
import cip.comp.SLTaskModel;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;

/**
 * An incremental search over a list of entries (call history, contacts). The entries are kept
 * unfiltered per line, each line with the DN they were read for; refilter() builds the shown list
 * from the entries of the line last filled that match the filter text, and tells the observers
 * ("replace_list"). While shown, a timer asks the observers every minute to refresh the rows (26),
 * so relative times stay right. The rows' busy lamp field states come through the list's
 * BLFSubscribeProxy; a change asks the observers to refresh the rows ("update_list_items").
 */
public abstract class SearchList extends AbstractModelList implements ITimerListener, BLFListIF
{
    /** Event sent to the observers every UPDATE_LIST_INTERVAL while the update timer runs. */
    public static final Integer EVENT_UPDATE_ROWS = new Integer(26);

    /**
     * One minute in milliseconds, the delay of the row refresh timer.
     */
    private static final long UPDATE_LIST_INTERVAL = 60000L;

    protected final int appId;
    protected final boolean inTransientGroup;
    protected final boolean hibernating;

    protected SLTaskModel.ApplicationProxy appProxy = null;

    /** true: the filter may match inside the text, not only at its start */
    protected boolean isSearchingFromMiddle = false;

    /** true: entries are matched with matchedCriteria, otherwise by their name */
    private boolean complexSearch = false;

    private boolean initialized = false;

    private BLFSubscribeProxy blfSubscribeProxy = null;

    private String filter = "";

    /** the shown (filtered) entries */
    private final List list = new DoublyLinkedList();

    /** line (Integer) to its unfiltered entries */
    private final Map listData = new HashMap();

    /** the line refilter() shows */
    private int activeLine = 0;

    private final java.util.List observers = new ArrayList();

    private ITimerListener.Proxy timerProxy = null;
    private Timer updateListTimer = null;

    /**
     * The unfiltered entries of one line: search key to entry, in insertion order, and the DN of
     * the line they were read for.
     */
    private static final class ListData
    {
        String dn = null;
        /**
         * A put under an existing key replaces the entry; getUnfilteredSortedList sorts again, and
         * since the sort is stable, insertion order matters only for equal entries.
         */
        final Map items = new LinkedHashMap();
    }

    public SearchList(int appId, boolean inTransientGroup, boolean hibernating)
    {
        this.appId = appId;
        this.inTransientGroup = inTransientGroup;
        this.hibernating = hibernating;
    }

    // life cycle

    public void initialize(SLTaskModel.ApplicationProxy appProxy)
    {
        this.appProxy = appProxy;
        // The proxy kept here is the one that startUpdateListTimer builds timers on and that
        // dispose unsubscribes.
        timerProxy = (ITimerListener.Proxy) appProxy.subscribe(ITimerListener.FAMILY,
                new ITimerListener.Dispatcher(this));
        // The BLF proxy is built once; a second initialize before dispose keeps the existing one
        // and its subscriptions.
        if (blfSubscribeProxy == null) {
            blfSubscribeProxy = new BLFSubscribeProxy(this, appProxy);
            blfSubscribeProxy.initialize();
        }
        initialized = true;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public void dispose()
    {
        // The timer is stopped first because it was built on timerProxy, which is unsubscribed
        // next.
        stopUpdateListTimer();
        if (timerProxy != null && appProxy != null)
        {
            appProxy.unsubscribe(timerProxy);
        }
        timerProxy = null;
        if (blfSubscribeProxy != null)
        {
            // Subscriptions are removed before the proxy is disposed; a later initialize builds a
            // new proxy because the field is reset to null.
            blfSubscribeProxy.removeSubscriptions(false);
            blfSubscribeProxy.dispose();
            blfSubscribeProxy = null;
        }
        synchronized (this)
        {
            list.clear();
            listData.clear();
        }
        initialized = false;
    }

    public SLTaskModel.ApplicationProxy appProxy()
    {
        return appProxy;
    }

    /**
     * The busy lamp field proxy of the entries; null before initialize.
     */
    public BLFSubscribeProxy getBLFSubscribeProxy()
    {
        return blfSubscribeProxy;
    }

    /**
     * Some rows' BLF states changed: the observers refresh the rows.
     */
    public void updateList()
    {
        notifyObservers("update_list_items");
    }

    /**
     * BLF was turned on (the observers subscribe the rows again) or off (the subscriptions go).
     */
    public void enableBlf(boolean enable)
    {
        if (enable)
        {
            // Enabling only asks the observers to add their subscriptions again; disabling before
            // initialize does nothing because there is no proxy yet.
            notifyObservers("addSubscriptions");
        }
        else if (blfSubscribeProxy != null)
        {
            blfSubscribeProxy.removeSubscriptions(true);
        }
    }

    public void setComplexSearch(boolean complexSearch)
    {
        this.complexSearch = complexSearch;
    }

    public void setSearchingFromMiddle(boolean searchingFromMiddle)
    {
        this.isSearchingFromMiddle = searchingFromMiddle;
    }

    public boolean isSearchingFromMiddle()
    {
        return isSearchingFromMiddle;
    }

    // what a subclass supplies

    /**
     * Reads the entries for the given model.
     */
    public abstract void prepareList(Object model, boolean force);

    /**
     * Whether the entry matches the search text (used with complex search).
     */
    protected abstract boolean matchedCriteria(String searchText, SearchListItemModel item);

    /**
     * Group or label rows put before the matched entries; an empty vector adds none.
     */
    protected abstract Vector createGroupedItems(Vector filteredItems);

    public abstract void sessionListFiltered(int lineIndex);

    public abstract void featureInvoked(Feature feature, int listIndex);

    public abstract Feature[] getFeatures();

    // observers

    public synchronized void addObserver(Observer observer)
    {
        // null and an observer already present are ignored, so each observer gets every event
        // once.
        if (observer != null && !observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(Observer observer)
    {
        observers.remove(observer);
    }

    /**
     * Sends the event to every observer, e.g. "replace_list", "update_list", "close_feature".
     */
    public void notifyObservers(Object event)
    {
        Object[] current;
        synchronized (this)
        {
            // The copy lets observers add or remove themselves during update and keeps the monitor
            // free while they run; each update receives null as its Observable.
            current = observers.toArray();
        }
        for (int i = 0; i < current.length; i++)
        {
            ((Observer) current[i]).update(null, event);
        }
    }

    // shown list and filter

    /**
     * The shown (filtered) entries.
     */
    public List getList()
    {
        return list;
    }

    public String getFilter()
    {
        return filter;
    }

    public void setFilter(String filter)
    {
        // Storing the text does not rebuild the list; the caller runs refilter afterwards.
        this.filter = filter == null ? "" : filter;
    }

    /**
     * Empties the filter; returns true when there was one. updateUI shows the full list again.
     */
    public boolean clearFilter(boolean updateUI)
    {
        // Example: with filter "ab" the list is rebuilt and true is returned; with "" nothing is
        // rebuilt and false is returned.
        boolean hadFilter = filter.length() > 0;
        filter = "";
        if (hadFilter)
        {
            refilter(updateUI);
        }
        return hadFilter;
    }

    public void refilter()
    {
        refilter(true);
    }

    /**
     * Rebuilds the shown list from the entries of the active line that match the filter, in their
     * natural order; notifyUpdate tells the observers to replace their list.
     */
    public void refilter(boolean notifyUpdate)
    {
        synchronized (this)
        {
            list.clear();
            // A null comparator means natural order, so the entries must be mutually Comparable or
            // the sort throws ClassCastException.
            java.util.List sorted = getUnfilteredSortedList(activeLine, null);
            Vector matched = new Vector();
            for (int i = 0; i < sorted.size(); i++)
            {
                Object item = sorted.get(i);
                // Entries that are not SearchListItemModel pass without a filter check.
                if (!(item instanceof SearchListItemModel) || matches((SearchListItemModel) item))
                {
                    matched.add(item);
                }
            }
            // The subclass sees only the matched entries, and the rows it returns, if any, are
            // placed ahead of them.
            Vector grouped = createGroupedItems(matched);
            if (grouped != null)
            {
                list.addAll(grouped);
            }
            list.addAll(matched);
        }
        // Observers are told only after the lock is released.
        if (notifyUpdate)
        {
            notifyObservers("replace_list");
        }
    }

    private boolean matches(SearchListItemModel item)
    {
        // An empty filter matches every entry, even with complexSearch on.
        if (filter.length() == 0)
        {
            return true;
        }
        if (complexSearch)
        {
            return matchedCriteria(filter, item);
        }
        // Example: the name "Main Office" with filter "of" fails the prefix test but passes when
        // searching from the middle; both sides are lower-cased, so "OF" behaves like "of".
        String name = item.getName().toLowerCase();
        String text = filter.toLowerCase();
        return isSearchingFromMiddle ? name.indexOf(text) >= 0 : name.startsWith(text);
    }

    // unfiltered entries per line

    private ListData getListData(int line, boolean create)
    {
        Integer key = new Integer(line);
        ListData data = (ListData) listData.get(key);
        // With create false a missing line stays missing, so reads never add empty entries to
        // listData.
        if (data == null && create)
        {
            data = new ListData();
            listData.put(key, data);
        }
        return data;
    }

    /**
     * Adds (or replaces) the entry stored under key for line; numberStr, when given, is the DN of
     * the line the entries are read for. update refilters and tells the observers.
     */
    public void addItem(ListItemModel item, int line, String key, boolean update, String numberStr)
    {
        synchronized (this)
        {
            ListData data = getListData(line, true);
            // A null numberStr keeps the DN already stored for the line.
            if (numberStr != null)
            {
                data.dn = numberStr;
            }
            data.items.put(key, item);
            // Every add makes its line the active one, so the next refilter shows that line even
            // if another one was shown.
            activeLine = line;
        }
        if (update)
        {
            refilter(true);
        }
    }

    public synchronized ListItemModel getItem(String key, int line)
    {
        ListData data = getListData(line, false);
        return data == null ? null : (ListItemModel) data.items.get(key);
    }

    public void removeItem(ListItemModel item)
    {
        removeItem(item, true);
    }

    /**
     * Removes the entry from every line; update refilters and tells the observers.
     */
    public void removeItem(ListItemModel item, boolean update)
    {
        synchronized (this)
        {
            // Collection.remove on values() drops at most one key per line that holds an equal
            // entry.
            for (Iterator lines = listData.values().iterator(); lines.hasNext();)
            {
                ((ListData) lines.next()).items.values().remove(item);
            }
            // The entry leaves the shown list at once, so it is gone even when update is false.
            list.remove(item);
        }
        if (update)
        {
            refilter(true);
        }
    }

    public synchronized void clearUnFilteredList()
    {
        // Neither clear notifies observers; the shown list stays empty until the next refilter.
        listData.clear();
        list.clear();
    }

    public synchronized void clearUnFilteredList(int line)
    {
        listData.remove(new Integer(line));
        // The cleared line becomes active, so a refilter now shows an empty list until entries for
        // that line are added.
        activeLine = line;
        list.clear();
    }

    /**
     * The DN the entries of line were read for, or null.
     */
    public synchronized String getListDataDn(int line)
    {
        ListData data = getListData(line, false);
        return data == null ? null : data.dn;
    }

    public synchronized int getUnfilteredSize(int line)
    {
        ListData data = getListData(line, false);
        return data == null ? 0 : data.items.size();
    }

    /**
     * A copy of the entries of line, sorted by the comparator or, when it is null, in their
     * natural order.
     */
    public synchronized java.util.List getUnfilteredSortedList(int line, Comparator comparator)
    {
        ListData data = getListData(line, false);
        // A fresh list is built on each call, so sorting or changing it leaves the stored entries
        // alone.
        java.util.List sorted = new ArrayList();
        if (data != null)
        {
            sorted.addAll(data.items.values());
        }
        if (comparator != null)
        {
            Collections.sort(sorted, comparator);
        }
        else
        {
            Collections.sort(sorted);
        }
        return sorted;
    }

    // row refresh timer

    public void startUpdateListTimer()
    {
        // Before initialize or after dispose there is no proxy, and no timer is started.
        if (timerProxy == null)
        {
            return;
        }
        // A running timer is kept, so repeated calls do not stack timers; one that no longer runs
        // is replaced.
        if (updateListTimer == null || !updateListTimer.getIsRunning())
        {
            updateListTimer = new Timer(timerProxy, UPDATE_LIST_INTERVAL, "SearchListUpdate");
        }
    }

    public void stopUpdateListTimer()
    {
        if (updateListTimer != null)
        {
            updateListTimer.cancel();
            // Clearing the field makes timerFired ignore any event still delivered for the
            // cancelled timer.
            updateListTimer = null;
        }
    }

    public void timerFired(Timer theTimer)
    {
        // The identity test ignores every timer except the current update timer.
        if (theTimer == updateListTimer)
        {
            notifyObservers(EVENT_UPDATE_ROWS);
        }
    }

    /**
     * Nothing needs undoing when a timer is cancelled.
     */
    public void timerCanceled(Timer theTimer)
    {
    }
}
