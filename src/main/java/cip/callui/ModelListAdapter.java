/*
 * Holds one recents SearchList for the dial screen. setFilterString passes typed text to that list
 * and refilters it, and the registered Observer receives the list's notifications. In the shown
 * code currentModelList is only ever assigned the recents list; initCallListState resets it and
 * clears the selection when a dial starts. In intercom mode getList returns a shared empty list,
 * and typed text is stored but not refiltered. The observer also gets an "update_onhook_timer"
 * notice when the selection moves during on-hook dialing.
 */
package cip.callui;

import cip.app.Feature;
import cip.comp.AbstractModelList;
import cip.srch.SearchList;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.Observer;

/**
 * Gives the dial screen the list it shows under the input field: the recents search list
 * (DialCallHistoryList), filtered by what is typed. On an intercom line nothing is listed.
 */
public class ModelListAdapter
{
    private final DialModel dialModel;
    private final SearchList recentsList;
    private SearchList currentModelList;
    private Observer observer = null;

    private boolean onhookDialMode = false;
    private boolean showCallsSupported = false;
    private boolean offHookSwitchToUriDial = false;
    private boolean intercom = false;
    private int selectedIndex = -1;

    /** what an intercom line lists: nothing */
    private final List emptyList = new DoublyLinkedList();

    public ModelListAdapter(DialModel dialModel)
    {
        this.dialModel = dialModel;
        this.recentsList = new DialCallHistoryList(0);
        this.currentModelList = recentsList;
    }

    public AbstractModelList getCurrentModelList()
    {
        return currentModelList;
    }

    public boolean isRecentsModelList()
    {
        return currentModelList == recentsList;
    }

    /**
     * Whether a list of the current calls is shown instead of the recents; the dial screen shows
     * the active calls itself, so the adapter never switches to one.
     */
    public boolean isCallsModelList()
    {
        return currentModelList != recentsList;
    }

    public void setObserver(Observer observer)
    {
        // Only one observer is kept: the previous one is removed before the new one is added, so
        // repeated calls do not stack observers on the list.
        if (this.observer != null)
        {
            recentsList.deleteObserver(this.observer);
        }
        this.observer = observer;
        recentsList.addObserver(observer);
    }

    public void setOnhookDialMode(boolean onhookDialMode)
    {
        this.onhookDialMode = onhookDialMode;
        // On-hook dialing makes the recents list match typed text from the middle of entries as
        // well.
        recentsList.setSearchingFromMiddle(onhookDialMode);
    }

    public void setShowCallsSupported(boolean showCallsSupported)
    {
        this.showCallsSupported = showCallsSupported;
    }

    /**
     * A new dialing starts on the recents list with nothing selected.
     */
    public void initCallListState()
    {
        currentModelList = recentsList;
        selectedIndex = -1;
    }

    public void setOffHookSwitchToUriDial(boolean offHookSwitchToUriDial)
    {
        this.offHookSwitchToUriDial = offHookSwitchToUriDial;
    }

    public boolean isOffHookSwitchToUriDial()
    {
        return offHookSwitchToUriDial;
    }

    public void setIntercom(boolean intercom)
    {
        this.intercom = intercom;
    }

    /**
     * Moving in the list is activity: the dial screen's on-hook timeout is shortened again.
     */
    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
        // Clearing the selection to -1, off-hook dialing or a missing observer sends no notice;
        // the observer receives null as its Observable.
        if (index >= 0 && onhookDialMode && observer != null)
        {
            observer.update(null, "update_onhook_timer");
        }
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * The typed text filters the recents; the observers get the new list.
     */
    public void setFilterString(String filterString)
    {
        recentsList.setFilter(filterString);
        // On an intercom line the filter is still stored in the list but no refilter runs.
        if (!intercom)
        {
            recentsList.refilter(true);
        }
    }

    public List getList()
    {
        return intercom ? emptyList : currentModelList.getList();
    }

    public Feature[] getFeatures()
    {
        return currentModelList.getFeatures();
    }

    public void dispose()
    {
        // Detaches the observer so the recents list stops notifying the dial screen.
        if (observer != null)
        {
            recentsList.deleteObserver(observer);
            observer = null;
        }
    }
}
