/*
 * Shows an XSI graphic file menu: a PNG fetched from the object's URL is drawn at the object's
 * location, with menu items that carry tap areas on touch devices. The work happens in two passes
 * of processResponse, chosen by needImageFile. The first pass sets the title and prompt and
 * requests the image. httpRsp then stores the downloaded PNG and, if that succeeded and the
 * response was approved, clears the flag and calls processResponse again to build the menu,
 * features and image. Menu calls are forwarded to the MenuResponse built in the second pass, and
 * the image file is deleted on Exit, Update and dispose.
 */
package cip.srvc;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ListItemModel;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlTouchAreaElement;
import cip.xsi.XmlTouchMenuItemElement;

import java.util.Vector;

final class XsiGraphicFileMenuResponse
    extends XsiResponseAdapter
    implements MenuIF
{
    private final String imageUrl;
    private final FileGraphicItem graphicFileItem = new FileGraphicItem();
    private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
    /**
     * True until httpRsp has stored the image; it decides which pass processResponse runs.
     */
    private boolean needImageFile = true;


    XsiGraphicFileMenuResponse(XsiRequestor a_xsiRequestor, HttpClientResponse a_httpClientResponse, XmlDisplayableObject a_xdo)
    {
        super(a_xsiRequestor, a_httpClientResponse, a_xdo);
        XmlGraphicFileMenuObject xgfmo = (XmlGraphicFileMenuObject) a_xdo;
        imageUrl = xgfmo.getUrl();
    }

    public int getResponseType()
    {
        return 10;
    }

    public void httpRsp(HttpClientResponse a_httpResponse)
    {
        boolean success = graphicFileItem.processPngFile(a_httpResponse);

        // Only a stored image with an approved response advances to the second pass, and
        // stopNotification(5) is called before that pass runs.
        if (success && approveRsp)
        {
            needImageFile = false;
            stopNotification(5);
            processResponse();
        }
        // png file not processed or response not approved
        else
        {
            // A non-200 result marks the graphic object's URL as invalid before the base class
            // handles the response.
            if (a_httpResponse.getResultType() != 200)
            {
                isGraphObjWithInvalidURL = true;
            }
            super.httpRsp(a_httpResponse);
        }
    }

    void processResponse()
    {
        if (needImageFile)
        {
            setTitle(xsiDispObject.getTitle());
            setPrompt(xsiDispObject.getPrompt());
            makeHttpRequest(imageUrl);
        }
        else
        {
            startRefreshTimer();
            XmlGraphicFileMenuObject xgfmo = (XmlGraphicFileMenuObject) xsiDispObject;
            XmlTouchMenuItemElement menuItems[] = xgfmo.getMenuItems();
            List tapListItems = new DoublyLinkedList();
            int x1 = 0;
            int x2 = 0;
            int y1 = 0;
            int y2 = 0;
            // The touch coordinates carry over between iterations: an item without a touch area
            // reuses the coordinates of the last item that had one, or zeros if no earlier item
            // had one.
            for (int i = 0; i < xgfmo.getMenuItemCount(); i++)
            {
                XsiMenuListItemModel mi;
                if( DeviceInputCapabilities.supportsTouch())
                {
                    XmlTouchAreaElement xtae = menuItems[i].getTouchArea();
                    if (xtae != null)
                    {
                        x1 = xtae.getX1();
                        x2 = xtae.getX2();
                        y1 = xtae.getY1();
                        y2 = xtae.getY2();
                    }
                    XsiTouchAreaData tapData = new XsiTouchAreaData(x1, y1, x2, y2);
                    mi = new XsiMenuListItemModel(-1,
                                                   menuItems[i].getName(),
                                                   menuItems[i].getUrl(),
                                                   menuItems[i].getName(),
                                                   "",
                                                   tapData);
                }
                else
                {
                    mi = new XsiMenuListItemModel(-1,
                                                   menuItems[i].getName(),
                                                   menuItems[i].getUrl(),
                                                   menuItems[i].getName(),
                                                   "");
                }
                tapListItems.add(mi);
            }
            // The menu is rebuilt on every second-pass call, replacing any earlier one.
            menuResponse = new MenuResponse(tapListItems, this);
            menuResponse.initialize();
            update(9);

            setDefaultFeatures(getGraphicFeatures());
            super.processResponse();

            Vector<XsiGraphicItem> images = new Vector<>();
            // Only the downloaded file and the object's position come from the response; size and
            // depth are fixed at 0 and the icon index at -1.
            images.add(new XsiGraphicItem(graphicFileItem.getValidImageFile(),
                                           xgfmo.getLocationX(),
                                           xgfmo.getLocationY(),
                                           0,
                                           0,
                                           0,
                                           null,
                                           -1));
            setImages(images);
            // update(26) follows setImages, so the event sees the new image list.
            update(26);
        }
    }

    void featureInvoked(Feature a_feature, int a_editedNumber)
    {
        Object feature = a_feature.getData();

        // Cancel removes this response only when it is not a replacement child; Exit and Update
        // delete the stored image, and every feature then also reaches the base handler.
        if (feature.equals(Features.CANCEL))
        {
            if (!isReplacementChild)
            {
                sendRemoveMeEvent();
            }
        }
        else if (feature.equals(Features.EXIT))
        {
            graphicFileItem.deleteImageFile();
        }
        else if (feature.equals(Features.UPDATE))
        {
            graphicFileItem.deleteImageFile();
        }
        super.featureInvoked(a_feature, a_editedNumber);
    }

    public void initialize()
    {
        menuResponse.initialize();
    }

    public void dispose()
    {
        // The image file is deleted before the menu and the base class are disposed.
        graphicFileItem.deleteImageFile();
        menuResponse.dispose();
        super.dispose();
    }

    public void activate(int a_index)
    {
        menuResponse.activate(a_index);
    }

    public ListItemModel getActivatedItem()
    {
        return menuResponse.getActivatedItem();
    }

    public void childRemoved(String childName)
    {
        menuResponse.childRemoved(childName);
    }

    public boolean menuFeatureInvoked(Feature a_feature, int a_editedNumber)
    {
        return menuResponse.menuFeatureInvoked(a_feature, a_editedNumber);
    }

    public void onItemSelected(Object a_selected)
    {
        menuResponse.onItemSelected(a_selected);
    }

    public void setMenuReference(MenuResponse a_menuResponse)
    {
        menuResponse = a_menuResponse;
    }
}
