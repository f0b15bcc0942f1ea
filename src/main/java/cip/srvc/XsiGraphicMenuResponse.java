/*
 * Shows an XSI graphic menu whose image is inline bitmap data rather than a downloaded file.
 * processResponse parses width, height, depth and data into an XmlGraphicItem, builds the
 * MenuResponse from the object's menu items, title and prompt the first time only, and publishes
 * the bitmap as hex-encoded raw data. Menu calls are forwarded to that MenuResponse.
 */
package cip.srvc;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.http.HttpClientResponse;
import cip.xml.HexByteArrayValue;
import cip.xml.XmlGraphicItem;
import cip.xml.XmlParserException;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlMenuItemElement;

import java.util.Vector;

final class XsiGraphicMenuResponse
    extends XsiResponseAdapter
    implements MenuIF
{
    private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;


    XsiGraphicMenuResponse(XsiRequestor a_xsiRequestor, HttpClientResponse a_httpClientResponse, XmlDisplayableObject a_xdo)
    {
        super(a_xsiRequestor, a_httpClientResponse, a_xdo);
    }

    public int getResponseType()
    {
        return 3;
    }

    void processResponse()
    {
        XmlGraphicMenuObject xgmo = (XmlGraphicMenuObject) xsiDispObject;
        try
        {
            // Parsing comes first, so an XmlParserException skips everything below: no menu,
            // features or image are set, and only a message is printed.
            XmlGraphicItem xgi = new XmlGraphicItem( xgmo.getWidth(), xgmo.getHeight(), xgmo.getDepth(), xgmo.getData());
            // The menu is created only while the null sentinel is in place, so repeated processing
            // keeps the existing one.
            if (menuResponse.equals(MenuResponse.NULL_MENU_RESPONSE))
            {
                XmlMenuItemElement xmlMenuItemElements[] = xgmo.getMenuItems();
                menuResponse = new MenuResponse(xmlMenuItemElements, xgmo.getTitle(), xgmo.getPrompt(), this);
                menuResponse.initialize();
            }
            setDefaultFeatures(getGraphicFeatures());
            super.processResponse();

            Vector<XsiGraphicItem> images = new Vector<>(1);
            // The bitmap bits are hex-encoded and sent as raw data with no file, at the object's
            // position and size.
            String rawData = HexByteArrayValue.encode(xgi.bitStream);
            images.add(new XsiGraphicItem(null,
                                           xgmo.getLocationX(),
                                           xgmo.getLocationY(),
                                           xgmo.getWidth(),
                                           xgmo.getHeight(),
                                           xgmo.getDepth(),
                                           rawData,
                                           -1));
            setImages(images);
            update(26);
        }
        catch (XmlParserException e)
        {
            System.out.println("Error creating XmlGraphicItem");
        }
    }

    public void initialize()
    {
        // The menu is initialized before the base class, and dispose keeps the same order.
        menuResponse.initialize();
        super.initialize();
    }

    public void dispose()
    {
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

    public void childRemoved(String a_childName)
    {
        menuResponse.childRemoved(a_childName);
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
