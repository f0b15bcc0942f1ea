/*
 * Shows a single PNG image fetched from the URL in an XSI image file object, using the same
 * two-pass flow as the graphic file menu but without a menu. The first processResponse sets the
 * title and prompt and requests the image. httpRsp stores the image and, on success with an
 * approved response, clears needImageFile and runs processResponse again to set graphic features,
 * start the refresh timer and publish the image. The stored file is deleted on Exit, Update and
 * dispose.
 */
package cip.srvc;

import cip.app.Feature;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlImageFileObject;

import java.util.Vector;

final class XsiGraphicFileResponse
    extends XsiResponseAdapter
{
    private final String imageUrl;
    private final FileGraphicItem graphicFileItem = new FileGraphicItem();
    private boolean needImageFile = true;


    XsiGraphicFileResponse(XsiRequestor a_xsiRequestor, HttpClientResponse a_httpClientResponse, XmlDisplayableObject a_xdo)
    {
        super(a_xsiRequestor, a_httpClientResponse, a_xdo);
        XmlImageFileObject xifo = (XmlImageFileObject) a_xdo;
        imageUrl = xifo.getUrl();
    }

    void initialize()
    {}

   void dispose()
    {
        graphicFileItem.deleteImageFile();
        super.dispose();
    }

    public int getResponseType()
    {
        return 9;
    }

    public void httpRsp(HttpClientResponse a_httpResponse)
    {
        boolean success = graphicFileItem.processPngFile(a_httpResponse);

        // Only a stored image with an approved response moves on; otherwise a non-200 result flags
        // the URL as invalid and the base class handles the response.
        if (success && approveRsp)
        {
            needImageFile = false;
            stopNotification(5);
            processResponse();
        }
        // png file not processed or response not approved
        else
        {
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
            // Features and base processing come before the refresh timer starts and before the
            // image is published with event 26.
            setDefaultFeatures(getGraphicFeatures());
            super.processResponse();
            startRefreshTimer();

            XmlImageFileObject xifo = (XmlImageFileObject) xsiDispObject;
            Vector<XsiGraphicItem> images = new Vector<>();
            images.add(new XsiGraphicItem(graphicFileItem.getValidImageFile(),
                                           xifo.getLocationX(),
                                           xifo.getLocationY(),
                                           0,
                                           0,
                                           0,
                                           null,
                                           -1));
            setImages(images);
            update(26);
        }
    }

    void featureInvoked(Feature a_feature, int a_editedNumber)
    {
        Object feature = a_feature.getData();

        // Cancel removes this response only when it is not a replacement child; Exit and Update
        // delete the stored file before the base handler runs.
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
}
