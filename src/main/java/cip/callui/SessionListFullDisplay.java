/*
 * Full-screen session list display that catches update event 14 and sends only call durations to
 * the page as a JSON array, passing every other update to the base display. Key down and key up
 * events are forwarded to the call UI's full display.
 */
package cip.callui;

import cip.app.KeypadKey;
import cip.comp.ListItemModel;
import cip.comp.SLListFullDisplay;
import cip.qt.QtProvider;
import cip.util.List;

import org.json.simple.JSONArray;

public class SessionListFullDisplay extends SLListFullDisplay
{
    public SessionListFullDisplay(String pageId)
    {
        super(pageId);
    }
    
    @Override
    public void update(int updateEvent)
    {
        // Intercept the duration update before it hits the page info
        if (14 == updateEvent)
        {
            updateDurations();
        }
        else
        {
            super.update(updateEvent);
        }
    }
    
    private void updateDurations()
    {
        List theList = view.getModel().getList().get();

        // With an empty list, nothing is sent to the page.
        if(theList.size() == 0)
        {
            return;
        }
                
        JSONArray array = new JSONArray();
        
        for (int i = 0; i < theList.size(); i++)
        {
            ListItemModel item = (ListItemModel)theList.get(i);
            
            // Entries that are not sessions, or whose call timer is hidden, are skipped. Each kept
            // entry is built with its position in the full list; for example, timers at positions
            // 0 and 2 produce two objects built with 0 and 2.
            if(item instanceof SessionItemModel && ((SessionItemModel)item).isCallTimerDisplayed())
            {
                array.add(((SessionItemModel)item).makeDurationJsonObject(i));
            }
        }
        
        String json = array.toJSONString();
        QtProvider.updatePageDataListModel(getPageId(), json);
    }
    
    /**
     * processing key down event
     */
    @Override
    public void processKeyDown(KeypadKey key)
    {
        // The cast requires the call UI view's full display to be a CallUiFullDisplay.
        CallUiFullDisplay fd = (CallUiFullDisplay)
            CallUi.getCallUIModel().getView().getFullDisplay();
        
        fd.processKeyDown(key);
    }

    /**
     * processing key up event
     */
    @Override
    public void processKeyUp(KeypadKey key)
    {                        
        CallUiFullDisplay fd = (CallUiFullDisplay)
        CallUi.getCallUIModel().getView().getFullDisplay();
        
        fd.processKeyUp(key);
    }
}
