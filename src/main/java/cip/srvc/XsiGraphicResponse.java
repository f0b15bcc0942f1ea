/*
 * Shows an inline XSI image: once graphic features and base processing are set, the bitmap is
 * hex-encoded and published at the object's position and size.
 */
package cip.srvc;

import cip.http.HttpClientResponse;
import cip.xml.HexByteArrayValue;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlImageObject;

import java.util.Vector;

final class XsiGraphicResponse
    extends XsiResponseAdapter
{
    XsiGraphicResponse(XsiRequestor a_xsiRequestor, HttpClientResponse a_httpClientResponse, XmlDisplayableObject a_xdo)
    {
        super(a_xsiRequestor, a_httpClientResponse, a_xdo);
    }

    public int getResponseType()
    {
        return 6;
    }

    void processResponse()
    {
        setDefaultFeatures(getGraphicFeatures());
        super.processResponse();

        Vector<XsiGraphicItem> images = new Vector<>(1);
        XmlImageObject xio = (XmlImageObject) xsiDispObject;

        // Without a graphic item no image list is set and event 26 is not raised; features and
        // base processing have already run.
        if( xio.getGraphicItem() != null )
        {
            String rawData = HexByteArrayValue.encode(xio.getGraphicItem().bitStream);
            images.add(new XsiGraphicItem(null,
                                           xio.getLocationX(),
                                           xio.getLocationY(),
                                           xio.getWidth(),
                                           xio.getHeight(),
                                           xio.getDepth(),
                                           rawData,
                                           -1));
            setImages(images);
            update(26);
        }

    }
}
