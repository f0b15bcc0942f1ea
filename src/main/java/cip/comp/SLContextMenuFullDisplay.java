/*
 * Shows the context menu as a page in the Qt UI. open adds this page to the application's shared
 * display list and pushes its content. update serializes the model's items with makeJsonObject,
 * passes the array to QtProvider.setContextMenu, and on non-touch devices also sends the selected
 * index. disposePage and fullDispose remove the page from the display list and close the menu,
 * while fullHide only closes it.
 */
package cip.comp;

import cip.app.KeypadKey;
import cip.cfg.DeviceInputCapabilities;
import cip.qt.QtProvider;
import cip.sys.SystemManager;
import cip.util.List;

import org.json.simple.JSONArray;

public class SLContextMenuFullDisplay extends SLFullDisplay
{
    public SLContextMenuFullDisplay()
    {
        super("ContextMenu");
    }

    /**
     * Key presses are ignored at this level.
     */
    @Override
    public void processKeyDown(KeypadKey input)
    {
    }

    @Override
    protected void open(boolean needsRefresh)
    {

        debug("open", "isInitialized:" + isInitialized);
        // Before initialization, open neither registers the page nor pushes any content.
        if (!isInitialized)
        {
            return;
        }

        // add a new page (which is an instance of this class) to the page list
        FullDisplayList pageList = SystemManager.getApplicationManager().getAppPageManager().getDisplayList();
        // The display list is shared, so adds and removes here all lock on the list itself.
        synchronized (pageList)
        {
            pageList.add(this);
        }

        // Refresh the list view when the menu opens.
        this.update();
    }

    public void disposePage()
    {

        FullDisplayList pageList = SystemManager.getApplicationManager().getAppPageManager().getDisplayList();
        synchronized (pageList)
        {
            pageList.remove(this);
        }
        QtProvider.closeContextMenu();

    }

    @Override
    protected void fullDispose()
    {
        // Lock the page list, since it may be accessed from other threads.
        FullDisplayList pageList = SystemManager.getApplicationManager().getAppPageManager().getDisplayList();
        synchronized (pageList)
        {
            pageList.remove(this);
        }

        QtProvider.closeContextMenu();

    }

    @Override
    protected void fullHide()
    {
        QtProvider.closeContextMenu();
    }

    @Override
    public String getDataListInJson()
    {
        // An empty model yields "[]". Otherwise items are serialized in list order, so array
        // positions match model indexes.
        List list = view.getModel().getList().get();
        if (list.size() == 0)
        {
            return "[]";
        }
        JSONArray jsonArray = new JSONArray();
        for (int i=0;i<list.size();i++)
        {
            jsonArray.add(((ListItemModel)list.get(i)).makeJsonObject());
        }

        return jsonArray.toJSONString();
    }

    @Override
    public void update()
    {
        // Sets page information.
        QtProvider.setContextMenu("", getDataListInJson());
        view.getModel().announceWindowInformation();

        // Touch devices receive no selected index; only key-driven devices need the highlight
        // position.
        if (!DeviceInputCapabilities.supportsTouch())
        {
            QtProvider.setPageSelectedIndex(getPageId(), view.getModel().getSelectedIndex());
        }
    }


    private void debug(String methodName, String logText)
    {
        TraceDefaults.debug(getClass().getName(), methodName, logText);
    }

}
