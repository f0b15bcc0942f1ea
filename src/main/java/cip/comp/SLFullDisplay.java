/*
 * Mirrors one page model, reached through the view, into a Qt page; each QtProvider call is keyed
 * by the model's name as the page id. initialize creates the page once, and open pushes the page's
 * static parts on the first open and then its list. While the page is open, update(field) pushes
 * single fields, chosen by numeric code. dispose tears the page down and hands focus to the next
 * page. On devices without touch, typed digits build a one-based entry number, and a one-second
 * Timer selects that entry when typing stops.
 */
package cip.comp;

import cip.app.Feature;
import cip.app.IApplicationGuiListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.cfg.DeviceInputCapabilities;
import cip.qt.QtProvider;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.Condition;
import cip.util.List;

import java.util.Objects;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SLFullDisplay
{
    protected SLComponentView view;
    /**
     * Entry number built from typed digits, one-based: 0 means no digits are pending. It is reset
     * to 0 after every selection attempt.
     */
    protected int digit = 0;
    /**
     * Zero-based index last chosen by key navigation or digit entry; it is reloaded from the model
     * before each move.
     */
    protected int selectedEntry = -1;
    protected Timer theTimer=null;
    /**
     * Subscribed lazily on the first digit key and unsubscribed in dispose; the Timer delivers its
     * callbacks through it to theTimerListener.
     */
    protected ITimerListener.Proxy timerProxy;
    public final static int DEFAULT_COLUMNS = 1;
    protected boolean isOpen;
    protected boolean isVisible;
    protected String name = null;
    /**
     * -1 until the first setState call, so getState shows whether a state has been pushed yet.
     */
    private int state = -1;
    private String title = null;
    private String subTitle = null;
    private String prompt = null;
    private int alertType = -1;
    private String inputText = null;
    protected boolean listChanged = false;
    protected boolean isInitialized = false;
    protected int displayMode;
    protected boolean aboutToClose = false;
    /**
     * Turns the pending digit number into a selection when the timer fires, or when
     * updateTimerForKeypadEvent calls it directly.
     */
    private ITimerListener theTimerListener = new ITimerListener()
    {
        public void timerFired(Timer theTimer)
        {
            // Locks this anonymous listener instance, not the enclosing display.
            synchronized(this)
            {
                // digit is one-based. For example, digit 3 with 5 items selects index 2, while
                // digit 0 or digit 6 selects nothing.
                if (digit-1 < view.getModel().getSize() && digit > 0)
                {
                    ListItemModel listItem = (ListItemModel)(view.getModel()).getListItem(digit-1);
                    // Items of type 8 or 36 are never selected by number; the typed digits are
                    // discarded anyway.
                    if (listItem!=null && listItem.getType()!=8 && listItem.getType()!=36)
                    {
                        selectedEntry = digit - 1;
                        view.getModel().setSelectedIndex(digit - 1, true);
                    }
                }
                digit = 0;
            }
        }
        // A cancelled timer drops any partly typed number, so later keys start a new one.
        public void timerCanceled(Timer theTimer) { digit = 0; }
    };

    public SLFullDisplay(final String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public SLComponentView getView()
    {
        return view;
    }

    public void setView(SLComponentView view)
    {
        this.view = view;
    }

    protected String getPageId()
    {
        // Every QtProvider call in this class is keyed by this id, so the view and its model must
        // be set before any page call.
        return view.getModel().getName();
    }

    public boolean isOpen()
    {
        return (isOpen);
    }

    protected final int getState() {return state;}

    public void setAboutToClose(final boolean aboutToClose)
    {
        this.aboutToClose = aboutToClose;
    }

    public final boolean isAboutToClose()
    {
        return aboutToClose;
    }

    private void setTitle(final String title)
    {
        if (title != null)
            QtProvider.setPageTitle(getPageId(), title);
        // The field is cached even when null, but only a non-null title is pushed to the page.
        this.title = title;
    }

    private void setSubTitle(final String subTitle)
    {
        if (subTitle != null)
            QtProvider.setPageSubtitle(getPageId(), subTitle);
        this.subTitle = subTitle;
    }

    protected void setPrompt(final String prompt, final int alertType)
    {
        if (prompt!=null)
            QtProvider.setPagePrompt(getPageId(), prompt, alertType);
        this.prompt = prompt;
        this.alertType = alertType;
    }

    protected void setErrorHint(final String error)
    {
        QtProvider.setPageErrorHint(getPageId(), error);
    }

    private void setInput()
    {
        final InputItemModel input = view.getModel().getInputField();
        if (input != null)
            QtProvider.setPageInputModel(getPageId(), input.getObjectInJson());
    }

    private void setState(final int newState)
    {
        QtProvider.setPageState(getPageId(), newState);
        state = newState;
    }

    /**
     * Intentionally does nothing; key-based selection is not supported here.
     */
    protected final void setSelectedEntry(String key)
    {
    }

    protected void setSelectedIndex(final int newIndex)
    {
        // On non-touch devices the selected index is always pushed. On touch devices it is pushed
        // only for the WallPaper and RingList pages.
        if (!DeviceInputCapabilities.supportsTouch() || isSelectedIndexPage(getPageId()))
            QtProvider.setPageSelectedIndex(getPageId(), newIndex);
    }

    /**
     * Moves the focus from the list to the page's input field and enters input mode on it.
     */
    protected void focusInputField()
    {
        // The focus element is set before input mode is entered, and update(5) then pushes the
        // page's input model to Qt.
        SLComponentModel model = view.getModel();
        model.setFocusElement(SLComponentModel.INPUT_FIELD);
        if (model.getInputField() != null)
            SLInputProxy.getInstance(model.getApplicationProxy().getAppName()).enterInputMode(model.getInputField(), model, model.getApplicationProxy());
        // Code 5 in update maps to setInput.
        update(5);
    }

    private boolean isSelectedIndexPage(final String pageId)
    {
        // Exact, case-sensitive match on the two page ids that keep a visible selection on touch
        // devices.
        return pageId.equals("WallPaper") || pageId.equals("RingList");
    }

    protected void setPageLabel(final PageLabel label)
    {
        // A label without text is not sent, so the page keeps its previous label.
        if (label!=null && label.getLabel()!=null)
        {
            QtProvider.setPageLabel(getPageId(), label.getName(), label.getLabel(),
                label.getExtended(), label.getIndicator(), label.hasOptions());
        }
    }

    protected void setPageTabs(final PageTabs tabs)
    {
        if (tabs != null)
        {
            String tabsInJson = tabs.getTabsInJson();
            QtProvider.setPageTabs(getPageId(), tabsInJson);
        }
    }

    protected void setPageTabsSelectedIndex(final int index)
    {
        // The same touch rule as setSelectedIndex applies to the tab selection.
        if (!DeviceInputCapabilities.supportsTouch() || isSelectedIndexPage(getPageId()))
            QtProvider.setPageTabsSelectedIndex(getPageId(), index);
    }

    protected void setPageCustomizedInfo(final PageCustomizedInfoIF customizedInfo)
    {
        if (customizedInfo == null)
            return;
        String jsonObject = customizedInfo.makeChangedJsonObject().toJSONString();
        // Only the changed fields are serialized; an empty object "{}" means nothing changed, so
        // no call is made.
        if (!Objects.equals(jsonObject, "{}"))
            QtProvider.setPageCustomizedInfo(getPageId(), jsonObject);
    }

    protected void setPageInfo(final PageInfo pageInfo)
    {
        if (pageInfo == null)
            return;
        // The info is marked edited before its changes are read.
        pageInfo.setEdited(true);
        String jsonObject = pageInfo.getChangesInJson();
        // An empty change string skips the Qt call.
        if (!jsonObject.isEmpty())
            QtProvider.setPageInformation(getPageId(), jsonObject);
    }

    protected void setPageDataType(final int newType)
    {
        QtProvider.setPageDataType(getPageId(), newType);
    }

    protected void setSoftkey(Feature[] newSoftkeys)
    {
        QtProvider.setPageSoftkeys(getPageId(), makeSoftkeysJson(newSoftkeys));
    }

    /**
     * Builds a JSON array of softkey objects. Null slots are skipped, but skIndex keeps the array
     * position, so [A, null, B] yields entries with skIndex 0 and 2.
     */
    private String makeSoftkeysJson(Feature[] newSoftkeys)
    {
        JSONArray jsonArray = new JSONArray();
        if (newSoftkeys != null)
        {
            for (int i = 0; i < newSoftkeys.length; ++i)
            {
                if (newSoftkeys[i] != null)
                {
                    JSONObject skObj = new JSONObject();
                    skObj.put("skIndex", i);
                    skObj.put("skLabel", newSoftkeys[i].getLabel());
                    skObj.put("skFeature", newSoftkeys[i].getSkFeatureId());
                    skObj.put("skEnabled", newSoftkeys[i].getEnabled());
                    jsonArray.add(skObj);
                }
            }
        }
        return jsonArray.toJSONString();
    }

    /**
     * Same per-key objects as makeSoftkeysJson, wrapped in an object under skList, with the
     * model's softkey set attributes under skListAttr.
     */
    protected String makeCallControlSoftkeysJson(Feature[] newSoftkeys)
    {
        JSONObject dataObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (newSoftkeys != null)
        {
            for (int i = 0; i < newSoftkeys.length; ++i)
            {
                if (newSoftkeys[i] != null)
                {
                    JSONObject skObj = new JSONObject();
                    skObj.put("skIndex", i);
                    skObj.put("skLabel", newSoftkeys[i].getLabel());
                    skObj.put("skFeature", newSoftkeys[i].getSkFeatureId());
                    skObj.put("skEnabled", newSoftkeys[i].getEnabled());
                    jsonArray.add(skObj);
                }
            }
        }
        dataObj.put("skList", jsonArray);
        dataObj.put("skListAttr", getView().getModel().getSoftkeySetAttr());
        return dataObj.toJSONString();
    }

    protected String getDataListInJson()
    {
        // Serializes the whole list and stamps each item with its position as "index". An empty
        // list short-circuits to "[]".
        List items = view.getModel().getList().get();
        if (items.size() == 0)
            return "[]";
        else
        {
            JSONArray itemsJson = new JSONArray();
            for (int i = 0; i < items.size(); i++)
            {
                JSONObject itemJson = ((ListItemModel)items.get(i)).makeJsonObject();
                itemJson.put("index",i);
                itemsJson.add(itemJson);
            }
            return itemsJson.toJSONString();
        }
    }

    protected String getItemsToRemoveInJson()
    {
        // Returns the pending removal indexes as [{"index":i},...] and clears the model's pending
        // set. A second call therefore returns "[]" until new removals are queued.
        List indexes = view.getModel().getRemovingItems().get();
        if (indexes.size() == 0)
            return "[]";
        else
        {
            JSONArray itemsJson = new JSONArray();
            for (int i = 0; i < indexes.size(); i++)
            {
                JSONObject itemJson = new JSONObject();
                itemJson.put("index", indexes.get(i));
                itemsJson.add(itemJson);
            }
            // Cleared only after serialization and only when the list was non-empty.
            view.getModel().clearRemovingItems();
            return itemsJson.toJSONString();
        }
    }

    public int getFirstVisibleIndex()
    {
        // Always 0 here; visible-window tracking is left to the Qt side.
        return 0;
    }

    protected void replaceList()
    {
        setPageDataListModel();
    }

    protected void setPageDataListModel()
    {
        String list = getDataListInJson();
        TraceDefaults.debug(getClass().getName(), "setPageDataListModel", "list size: " + view.getModel().getSize());
        QtProvider.setPageDataListModel(getPageId(), list);
        // Resending the selection after a full list replace keeps the page's highlight in step
        // with the model.
        setSelectedIndex(getSelectedIndex());
    }

    public int getSelectedIndex() {
        return view.getModel().getSelectedIndex();
    }

    public void hide()
    {
        fullHide();
    }

    protected void open(final boolean foreground)
    {
        // Pushes the whole page. Static parts go only on the first open; the list and selection
        // are pushed on every open.
        TraceDefaults.debug(getClass().getName(), "open", ("inForeground:" + foreground + ", isInitialized:" + isInitialized));
        if (!isInitialized)
            return;
        listChanged = true;
        // Title, state, subtitle, prompt, label, tabs, custom info and corner keys are sent only
        // when the page is not already open. Reopening an open page refreshes just its list and
        // selection.
        if (!isOpen)
        {
            setTitle(view.getModel().getTitle());
            setState(view.getModel().getState());
            setSubTitle(view.getModel().getSubTitle());
            setPrompt(view.getModel().getPrompt(), view.getModel().getAlertType());
            setPageLabel(view.getModel().getPageLabel());
            setPageTabs(view.getModel().getPageTabs());
            setPageCustomizedInfo(view.getModel().getCustomizedInfo());
            setCornerKey();
        }
        TraceDefaults.debug(getClass().getName(), "open", ("inForeground:" + foreground + ", to set data"));
        // isOpen is still false on a first open here, so setData does a full replaceList rather
        // than an incremental update.
        setData();
        setSelectedIndex(view.getModel().getSelectedIndex());
        isOpen = true;
        fullOpen();
        // In the background the page is opened but not asked to show; the page manager decides
        // about showing.
        if (foreground)
            fullShow(getPageId());
        // Every GUI listener is told that the focused item may have changed after any open.
        Interface[] listeners = SystemManager.getApplicationManager().getAppGuiLstnrs();
        for (int i = 0; i < listeners.length; i++)
            ((IApplicationGuiListener)listeners[i]).inFocusItemChanged();
    }

    protected void fullShow(final String pageId)
    {
        SystemManager.getApplicationManager().getAppPageManager().showPage(this);
    }

    public void setVisible(boolean newState)
    {
        // Showing always resends the window information and the show call, even if the page is
        // already visible. Hiding is sent only when the page was visible.
        if (newState)
            view.getModel().announceWindowInformation();
        if (newState || isVisible != newState)
        {
            QtProvider.showPage(getPageId(), newState);
            isVisible = newState;
        }
    }

    public boolean isVisible()
    {
        return isVisible;
    }

    protected void updateEntry(final int index)
    {
    }

    /**
     * Marks the page closed and invisible without disposing it. The result is closeWindow's result
     * only when closeWindow is true; otherwise it is false. Nothing happens before initialize.
     */
    final boolean close(final boolean closeWindow, Condition condition)
    {
        if (!isInitialized)
            return false;
        isVisible = false;
        if (isOpen)
        {
            isOpen = false;
        }
        fullClose();
        if (closeWindow)
            return closeWindow();
        return false;
    }

    public void update()
    {
        setData();
    }

    /**
     * Pushes one model field to the page, chosen by code. For example, 2 is the title, 8 is an
     * incremental list update, 9 is a full list replace and 23 sends pending removals. Codes
     * without a case, such as 10, 14, 15, 17 to 19 or above 24, are only logged as errors.
     */
    public void update(final int field)
    {
        switch (field)
        {
            case 1:
                setPageLabel(view.getModel().getPageLabel());
                break;
            case 2:
                setTitle(view.getModel().getTitle());
                break;
            case 3:
                setSubTitle(view.getModel().getSubTitle());
                break;
            case 4:
                setPrompt(view.getModel().getPrompt(), view.getModel().getAlertType());
                break;
            case 5:
                setInput();
                break;
            case 6:
                setState(view.getModel().getState());
                break;
            case 7:
                setSelectedIndex(view.getModel().getSelectedIndex());
                break;
            case 8:
                updateListItems();
                break;
            case 9:
                replaceList();
                break;
            case 11:
                setSoftkey(view.getModel().getDynamicFeatures());
                break;
            case 12:
                setCornerKey();
                break;
            case 13:
                setPageInfo(view.getModel().getPageInfo());
                break;
            case 16:
                setErrorHint(view.getModel().getErrorHint());
                break;
            case 20:
                setPageDataType(view.getModel().getPageDataType());
                break;
            case 21:
                setPageCustomizedInfo(view.getModel().getCustomizedInfo());
                break;
            case 22:
                setPageTabs(view.getModel().getPageTabs());
                break;
            case 23:
                deleteListItems();
                break;
            case 24:
                setPageTabsSelectedIndex(view.getModel().getSelectedTabIndex());
                break;
            default:
            {
                TraceDefaults.error(getClass().getName(), "update",
                    "Abnormal logic, the unexpected field type is: " + field);
                break;
            }
        }
    }

    public void updateItem(final int index)
    {
        // index must be a valid list position. The item's change mask is cleared only after its
        // changes have been sent.
        ListItemModel item = (ListItemModel) view.getModel().getList().get().get(index);
        String changesJson = item.getChangesInJson();
        QtProvider.updatePageDataListModel(getPageId(), changesJson);
        item.clearChangeMask();
    }

    /**
     * Sends every item, as in a full replace, but through the update call, and then clears the
     * model's data change mask.
     */
    protected void updateListItems()
    {
        String list = getDataListInJson();
        TraceDefaults.debug(getClass().getName(), "updateListItems()", "list size: " + view.getModel().getSize());
        QtProvider.updatePageDataListModel(getPageId(), list);
        view.getModel().clearDataChangeMask();
    }

    protected void updateListItems(final int startIndex, final int endIndex)
    {
        List items = view.getModel().getList().get();
        // endIndex is exclusive and must not pass the list size. With 5 items, (2,5) sends items 2
        // to 4, while (0,6) or (5,5) sends nothing and leaves the masks untouched.
        if (startIndex >= items.size() || endIndex > items.size())
            return;
        JSONArray itemsJson = new JSONArray();
        for (int i=startIndex; i<endIndex; ++i)
        {
            JSONObject itemJson = ((ListItemModel)items.get(i)).makeChangedJsonObject();
            // Only changed objects that carry an "index" key are sent; the others are left out of
            // the batch.
            if (itemJson.containsKey("index"))
                itemsJson.add(itemJson);
        }
        String list = itemsJson.toJSONString();
        TraceDefaults.debug(getClass().getName(), "updateListItems(begin,end)", "list size: " + view.getModel().getSize());
        QtProvider.updatePageDataListModel(getPageId(), list);
        view.getModel().clearDataChangeMask();
    }

    protected void deleteListItems()
    {
        // Reading the indexes also clears the model's pending removals, so each batch is sent
        // once.
        String indexes = getItemsToRemoveInJson();
        TraceDefaults.debug(getClass().getName(), "deleteListItems()", "list: " + indexes);
        QtProvider.deletePageDataListItems(getPageId(), indexes);
    }

    protected void setCornerKey()
    {
        // Corner keys are pushed only on touch devices.
        if (DeviceInputCapabilities.supportsTouch())
        {
            String cornerkey = view.getModel().getCornerkey();
            QtProvider.setPageCornerKeys(getPageId(), cornerkey);
        }
    }

    public final void openWindow(final boolean foreground) {
        open(foreground);
        // openWindowComplete is called even when open returned early because the page was not
        // initialized.
        onOpenWindow(foreground);
    }

    protected final void onOpenWindow(final boolean foreground) {
        view.openWindowComplete();
    }

    public boolean closeWindow() {
        // The base class always reports that the window closed; close and dispose return this
        // value.
        return true;
    }

    protected final boolean closeApp()
    {
        return false;
    }

    protected void resumeApp(final boolean foreground) {
        // A resumed app reopens its window first and then runs the onResumeApp hook.
        openWindow(foreground);
        onResumeApp();
    }

    protected void onResumeApp() {
    }

    final boolean pauseApp() {
        return closeWindow();
    }

    /**
     * Counts items whose type is not 8. This count bounds the digit entry, while timerFired
     * indexes the full list.
     */
    private int getNoneBlankSize()
    {
        int size = 0;
        for(int i = 0; i < view.getModel().getSize(); i++)
        {
            if (((ListItemModel)(view.getModel().getListItem(i))).getType() != 8)
                size++;
        }
        return size;
    }

    protected void updateTimerForKeypadEvent(final KeypadKey evt)
    {
        // Non-digit keys are ignored here.
        if (Character.isDigit(evt.value))
        {
            if (timerProxy==null)
                timerProxy = (ITimerListener.Proxy) view.getModel().getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(theTimerListener));
            // Appends the new digit: typing 1 then 2 gives digit 12.
            digit = (digit*10) + Integer.parseInt(evt.toString());
            // Select at once when no further digit could address an entry
            if ((digit*10) > getNoneBlankSize())
            {
                theTimerListener.timerFired(theTimer);
                if (theTimer!=null)
                    theTimer.cancel();
            }
            else
            {
                if (theTimer==null)
                    theTimer = new Timer(timerProxy, 1000L, 1, "ListWidget.processKeyDown");
                else
                    theTimer.setInterval(1000L, 1);
            }
        }
    }

    public void processKeyDown(final KeypadKey evt) {
        // Number selection works only on devices without touch and on lists that show item
        // indexes; other key downs are ignored.
        if (!DeviceInputCapabilities.supportsTouch() && view.getModel().isShowIndex())
        {
            updateTimerForKeypadEvent(evt);
            return;
        }
    }

    public void processKeyUp(final KeypadKey theKeypadKey) {
        return;
    }

    public void processKeyRepeat(final KeypadKey theKeypadKey) {
        return;
    }

    protected void next()
    {
        // Does nothing on touch devices. It first drops any pending digit timer, then moves the
        // selection down by one. The last item does not wrap around.
        if( DeviceInputCapabilities.supportsTouch())
            return;
        if (theTimer!=null && theTimer.getIsRunning())
            theTimer.cancel();
        if (showList())
        {
            selectedEntry = view.getModel().getSelectedIndex();
            if (selectedEntry >= (view.getModel()).getSize() - 1)
                return;
            final SLInputProxy sLInputProxy = SLInputProxy.getInstance(
                (view.getModel()).getApplicationProxy().getAppName());
            // Input that this model is editing is stopped before the selection leaves the current
            // row.
            if (view.getModel().isModelReceivingKeypad && sLInputProxy.isEditing() &&
                sLInputProxy.getInputWatcher() == view.getModel())
                sLInputProxy.stopInput(true);
            selectedEntry++;
            view.getModel().setSelectedIndex(selectedEntry, false);
        }
    }

    protected void previous()
    {
        // Unlike next, this runs on touch devices too. At index 0 or below it stops after the
        // pending digit timer is cancelled.
        if (theTimer != null && theTimer.getIsRunning())
            theTimer.cancel();
        if (showList())
        {
            selectedEntry = view.getModel().getSelectedIndex();
            final SLInputProxy sLInputProxy = SLInputProxy.getInstance(
                (view.getModel()).getApplicationProxy().getAppName());
            if (selectedEntry <= 0)
                return;
            if (view.getModel().isModelReceivingKeypad && sLInputProxy.isEditing() &&
                sLInputProxy.getInputWatcher() == view.getModel())
                sLInputProxy.stopInput(true);
            selectedEntry--;
            view.getModel().setSelectedIndex(selectedEntry, false);
        }
    }

    protected void navSelect()
    {
        if (theTimer != null && theTimer.getIsRunning())
            theTimer.cancel();
        final ListItemModel entry = (ListItemModel)view.getModel().getSelectedEntry();
        // The default action runs only for an enabled selected entry, but onNavSelectVF is called
        // in every case.
        if (entry!=null && entry.isEnabled())
            view.getModel().performDefaultAction();
        view.getModel().onNavSelectVF();
    }

    protected void left()
    {
        if (theTimer!=null && theTimer.getIsRunning())
            theTimer.cancel();

        final SLInputProxy sLInputProxy = SLInputProxy.getInstance((view.getModel()).getApplicationProxy().getAppName());
        // Left and right keys reach the input only while this model is the editing watcher;
        // otherwise they are dropped.
        if (view.getModel().isModelReceivingKeypad && sLInputProxy.getInputWatcher()==view.getModel() && sLInputProxy.isEditing())
            sLInputProxy.processNavigationKey(NavigationKey.LEFT);

    }

    protected void right()
    {
        if (theTimer!=null && theTimer.getIsRunning())
            theTimer.cancel();

        final SLInputProxy sLInputProxy = SLInputProxy.getInstance((view.getModel()).getApplicationProxy().getAppName());
        if(view.getModel().isModelReceivingKeypad && sLInputProxy.getInputWatcher()==view.getModel() && sLInputProxy.isEditing())
            sLInputProxy.processNavigationKey(NavigationKey.RIGHT);
    }

    protected void previousLeft()
    {
    }

    protected void previousRight()
    {
    }

    protected void nextLeft()
    {
    }

    protected void nextRight()
    {
    }

    protected void top()
    {
        if (theTimer != null && theTimer.getIsRunning())
            theTimer.cancel();
        // Moves to index 0 and skips setSelectedIndex when it is already there.
        if (showList()) {
            selectedEntry = view.getModel().getSelectedIndex();
            if (selectedEntry != 0)
            {
                selectedEntry = 0;
                view.getModel().setSelectedIndex(selectedEntry, false);
            }
        }
    }

    protected void bottom()
    {
        if (theTimer != null && theTimer.getIsRunning())
            theTimer.cancel();
        if (showList())
        {
            selectedEntry = view.getModel().getSelectedIndex();
            // On an empty list the target is -1, so setSelectedIndex(-1) is sent unless the index
            // is already -1.
            if (selectedEntry != view.getModel().getSize() - 1)
            {
                selectedEntry = view.getModel().getSize() - 1;
                view.getModel().setSelectedIndex(selectedEntry, false);
            }
        }
    }

    final void reset()
    {
    }

    protected boolean showTitle()
    {
        return false;
    }

    protected boolean showList()
    {
        return getListEnabled();
    }

    protected boolean getListEnabled()
    {
        return view.getModel().getListEnabled();
    }

    protected void setData()
    {
        // Closed pages get a full replace and open pages get an incremental update. The order in
        // open relies on this.
        if (!isOpen)
            replaceList();
        else
            updateListItems();
    }

    /**
     * Resets the cached text and cancels and unsubscribes the digit timer. It then lets the page
     * manager show the next page and destroys the Qt page. Returns closeWindow's result only if
     * the page was open and closeWindow is true.
     */
    public boolean dispose(final boolean closeWindow)
    {
        isInitialized = false;
        title = null;
        subTitle = null;
        prompt = null;
        inputText = null;
        if (theTimer != null)
        {
            theTimer.cancel();
            theTimer = null;
        }
        if (timerProxy!=null && view!=null && view.getModel()!=null)
        {
            (view.getModel()).getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
        }
        // The next page is requested before this page is disposed.
        SystemManager.getApplicationManager().getAppPageManager().showNextPage(this);
        // fullDispose reads isVisible, so isVisible must be cleared only after this call.
        fullDispose();
        isVisible = false;
        final boolean wasOpen = isOpen;
        isOpen = false;
        if (wasOpen && closeWindow) {
            return closeWindow();
        }
        return false;
    }

    protected final boolean isInitialized()
    {
        return isInitialized;
    }

    public void initialize()
    {
        // Idempotent: fullInitialize runs only once until dispose clears isInitialized.
        if (!isInitialized())
        {
            fullInitialize();
            isInitialized = true;
        }
    }

    public void forward()
    {
        return;
    }

    public void backward()
    {
        return;
    }
    public void addCharacter(final String s) { return; }

    public void deleteCharacter() { return; }

    public void backspace() { return; }

    protected void fullOpen() { return; }

    protected void fullClose() { return; }

    protected void fullHide() { return; }

    protected void fullInitialize() {
        // Creates the Qt page with empty title and subtitle; open fills them in later.
        QtProvider.initPage(getPageId(), "", "");
    }

    protected void fullDispose() {
        // A visible page is hidden before it is disposed.
        if (isVisible)
            QtProvider.showPage(getPageId(), false);
        QtProvider.disposePage(getPageId());
    }

    protected void addListItem(final ListItemModel theItem)
    {
        // -1 is passed as the index to the two-argument form, which does nothing here.
        addListItem(theItem, -1);
    }

    protected void addListItem(final ListItemModel theItem, final int index)
    {
        return;
    }

    protected final void deleteListItem(final int theIndex) { return; }

    protected final void deleteListItem(final String theKey) { return; }

    protected void startThrobber()
    {
        // Throbber and lock share the page state. Stopping the throbber and unlocking both push 0,
        // so either one replaces the other's state.
        setState(3);
    }

    protected void stopThrobber()
    {
        setState(0);
    }

    public void setLockState(final boolean state)
    {
        if (state)
            setState(1);
        else
            setState(0);
    }
}
