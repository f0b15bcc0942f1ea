/*
 * Full-screen page for XSI responses that pushes its state to a Qt front end through QtProvider,
 * keyed by the page's name as its page id. Initialization runs once and can skip the full setup
 * through setSkipInit. setData posts an update and a MessageResponse page signal, and update turns
 * event 26 into a JSON description of the model's images, which is sent with setPageImages.
 */
package cip.srvc;

import cip.comp.SLFullDisplay;
import cip.qt.QtProvider;
import cip.util.JsonEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class XsiFullDisplay extends SLFullDisplay
{
    /**
     * When false, initialize marks the page initialized without running fullInitialize.
     */
    public boolean needInit = true;
    private static final String SINGAL_MESSAGE_RESPONSE = "MessageResponse";

    public XsiFullDisplay(String a_name)
    {
        super(a_name);
    }


    public void initialize()
    {
        // Guarded by isInitialized, so repeated calls do nothing; the flag is set even when full
        // initialization was skipped.
        if (!isInitialized())
        {
            if(needInit)
                fullInitialize();
            isInitialized = true;
        }
    }


    protected void setData()
    {
        // Event 9 goes through update first, and then the message response signal is posted for
        // the same page id.
        update(9);
        updateMessageResponse();

    }

    /**
     * Posts the message response signal for this page.
     */
    private void updateMessageResponse()
    {
        QtProvider.postPageSignal(
             getPageId(),
             SINGAL_MESSAGE_RESPONSE);

    }

    protected void setCloseDirectly(String msg)
    {
    }


    protected String getPageId()
    {
        // The component name doubles as the page id for every QtProvider call made by this page.
        return name;
    }


    /**
     * Processes an update event. Announces the window information on event 2
     * and sends the image data on event 26.
     */
    public void update(int a_eventType)
    {
        // Window information is announced only once the page is initialized, and before the base
        // update handles the event.
        if(isInitialized() && (a_eventType == 2))
            view.getModel().announceWindowInformation();

        super.update(a_eventType);
        switch (a_eventType)
        {
            case 26:
                setImageData();
                break;

            default:
                break;
        }
    }


    /**
     * Sets the menu cursor.
     *
     * @param a_index The line to set the cursor to.
     */
    protected void setSelectedIndex(int a_index)
    {
        QtProvider.setPageSelectedIndex(getPageId(), a_index);
    }


    /**
     * Return the selected index, selecting the first item if none is selected.
     */
    public int getSelectedIndex()
    {
        // With no selection (-1) and a non-empty model, the first item is selected as a side
        // effect; for example, a three-item model at -1 returns 0. An empty model returns -1.
        if(view.getModel().getSelectedIndex() == -1 && view.getModel().getSize() > 0)
        {
            view.getModel().setSelectedIndex(0);
        }
        return view.getModel().getSelectedIndex();
    }


    /**
     * This sets the image information to the
     * QT screen.
     */
    private void setImageData()
    {
        String jsonImages = null;
        Vector<XsiGraphicItem> graphicItems = ((XsiModel) view.getModel()).getImages();
        // One image is sent as a single JSON object and several as a JSON array of objects; with a
        // null or empty list nothing is posted.
        if (graphicItems != null && graphicItems.size() == 1)
        {
            jsonImages = JsonEncoder.makeJsonObject((String[]) buildAttributes(graphicItems.get(0)).toArray(new String[] {}));
        }
        else if (graphicItems != null && graphicItems.size() > 1)
        {
            String[] jsonArray = new String[graphicItems.size()];
            for (int i = 0; i < graphicItems.size(); i++)
            {
                jsonArray[i] = JsonEncoder.makeJsonObject((String[]) buildAttributes(graphicItems.get(i)).toArray(new String[] {}));
            }
            jsonImages = JsonEncoder.makeJsonArray(jsonArray);
        }

        if (jsonImages != null)
        {
            QtProvider.setPageImages(getPageId(), jsonImages);
        }
    }


    /**
     * Constructs a list of json attributes for the image data.
     */
    private List buildAttributes(XsiGraphicItem a_item)
    {
        List jsonAttributes = new ArrayList();
        // Position, size and depth attributes are always present; the remaining ones are added
        // only when set.
        jsonAttributes.add(JsonEncoder.makeJsonAttribute("locationX", a_item.getLocationX()));
        jsonAttributes.add(JsonEncoder.makeJsonAttribute("locationY", a_item.getLocationY()));
        jsonAttributes.add(JsonEncoder.makeJsonAttribute("width", a_item.getWidth()));
        jsonAttributes.add(JsonEncoder.makeJsonAttribute("height", a_item.getHeight()));
        jsonAttributes.add(JsonEncoder.makeJsonAttribute("depth", a_item.getDepth()));
        if (a_item.getIconIndex() >= 0)
        {
            jsonAttributes.add(JsonEncoder.makeJsonAttribute("iconIndex", a_item.getIconIndex()));
        }
        if (a_item.getIconId() != null && a_item.getIconId().length() > 0)
        {
            jsonAttributes.add(JsonEncoder.makeJsonAttribute("iconId", a_item.getIconId()));
        }
        // A non-empty url takes precedence, so rawData is included only when url is null or empty.
        if (a_item.getUrl() != null && a_item.getUrl().length() > 0)
        {
            jsonAttributes.add(JsonEncoder.makeJsonAttribute("url", a_item.getUrl()));
        }
        else if (a_item.getRawData() != null && a_item.getRawData().length() > 0)
        {
            jsonAttributes.add(JsonEncoder.makeJsonAttribute("rawData", a_item.getRawData()));
        }
        return jsonAttributes;
    }


    public void setSkipInit()
    {
        needInit = false;
    }

}
