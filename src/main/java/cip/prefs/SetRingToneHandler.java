package cip.prefs;

import cip.http.HttpClientResponse;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.props.Property;
import cip.push.PendingElement;
import cip.setg.LineRingProperty;
import cip.srvc.XsiRequestor;
import cip.xml.XmlDocument;

import java.io.IOException;

/**
  Handles a request to install a downloaded ringtone as the custom ringtone.
*/

public class SetRingToneHandler extends PreviewRingToneHandler 
{
    /**
     * The scratch file name is created on the first successful download and reused for later ones;
     * dispose deletes the file.
     */
    String ringFile = "";
    private LineRingProperty theLineRingProperty     = null;
    
    /**
     Constructor
     @param xml the document to be handled.
     @param pending the appointed pending element to be responded.
     @param requestor the XsiRequestor object
     */
    public SetRingToneHandler(XmlDocument xml,  
                                PendingElement pending, 
                                XsiRequestor requestor) 
    {
        super( xml, pending, requestor);
        theLineRingProperty     = (LineRingProperty)Property.getProperty(LineRingProperty.PROPERTY_NAME) ;
    }

    /** 
     Http Response.
     @param rsp the HttpClientResponse coming from XsiRequester.
     */
    public void httpRsp(HttpClientResponse rsp) 
    {
        int resultType = rsp.getResultType(); 
        if (resultType == 200) 
        {
        
            if (processRingFile(rsp.getResponseFileName(), rsp.getUrl()))
            {
                // A null ring list ends handling without sending any response.
                if( ringListProp == null )
                {
                    if( TraceDefaults.checkLevel( Level.INFO ) ) 
                    {
                        TraceDefaults.traceInterface.info( getClass().getName(), "prefs.httpRsp", "ringListProp is null, alreay disposed" );
                    }
                    return;
                }
                int emptySlot = ringListProp.getEmptyRingSlot();
                int customIdx = ringListProp.getCustomRingIndex();
                // Installing fails only when there is neither a custom slot to reuse nor an empty
                // slot to take.
                if (customIdx == -1 && emptySlot == -1)
                {
                    sendInvalidResourceError("The ringtone could not be installed because maximum number of ringtones has been exceeded");
                    dispose();
                    return;
                }
                if (ringFile.equals(""))
                {
                    // no scratch file created yet
                   ringFile = FileUtil.createScratchFileName() + ".raw";    
                }
                
                // reuse the custom ring slot if there is one, otherwise take an empty slot
                int ringIndex = (customIdx != -1) ? customIdx : emptySlot;
                try 
                {
                    // The download is copied, not moved. The finally block deletes the downloaded
                    // file whether the copy succeeds or fails.
                    FileUtil.fileCopy(rsp.getResponseFileName(), ringFile);
                    ringListProp.setLastModifiedSource(2);
                    ringListProp.setRing(ringFile, parseFilename(rsp.getUrl()), ringIndex, 1, null);
                    ringListProp.commitPropertyAndNotify();
                    if (!isPersonalRingtoneConfigured())	               
                    {
                        // personal ring currently has 0 assignemnt
                        // so just assign it to be ringtone for primary line
                        theLineRingProperty.set(1, ringIndex);
                        theLineRingProperty.commit();
                    } 
                    else 
                    {
                        theLineRingProperty.setPropertyChanged();
                    }
                } 
                catch(IOException ioe)
                { 
                    if (TraceDefaults.checkLevel(Level.WARN)) 
                    {   
                        TraceDefaults.traceInterface.printStackTrace(ioe);
                    }
                }
                finally 
                {
                    FileUtil.deleteFile(rsp.getResponseFileName());
                }
            }
        } 
        else 
        {
            sendErrorResponse( "InvalidURL", rsp.getUrl() + "  " + rsp.getResultType(), 400); 
        }
    }

    public boolean isPersonalRingtoneConfigured()
    {
        // Configured means a custom ring exists (index not -1) and at least one line uses it.
        int idx = ringListProp.getCustomRingIndex();
        if(idx >= 0)
        {
            if (theLineRingProperty.getNumberUsingRing(idx, true) > 0)
            {
                return true;
            }
        }
        return false;
    }

    /* Derives the ringtone name from the part of the URL after "_tone_" or the last "/", without extension. */
    private String parseFilename( String url)
    {
        String myName = "";
        String myExtension = null;
        int index = url.lastIndexOf( "_tone_" );
        if ( index == -1 )
        {
            index = url.lastIndexOf( "/" );
        }
        else
        {
            index += 5;
        }
        
        myName =  url.substring( index + 1);
        
        index = myName.indexOf(".");
        if ( index == -1 )
        {
            myName = myName;
        }
        else
        {
            myName = myName.substring(0, index);
        }
        
        return myName;
    }

    public void dispose()
    {
       // Clean the temporary ring file here
        if (ringFile != null && ringFile.length() > 0) 
        {
            FileUtil.deleteFile(ringFile);
        }
        theLineRingProperty = null;
        super.dispose();
    }
}
