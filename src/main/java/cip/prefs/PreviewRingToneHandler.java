/*
 * Answers a pushed ring tone document by downloading the ring file it names and playing it. The
 * constructor reads the URL and starts the request. httpRsp receives the download, checks it with
 * processRingFile, moves it to a scratch file and hands it to play, and the handler is disposed on
 * every path. Playback state lives in static fields shared by every handler and guarded by the
 * synchronized play and stopPreview, so a preview's file stays until the next preview or
 * stopPreview removes it.
 */
package cip.prefs;

import cip.http.HttpClientResponse;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.push.PendingElement;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.setg.RingListProperty;
import cip.setg.XmlSetRingTone;
import cip.setg.XmlSetRingTonePreview;
import cip.srvc.Url;
import cip.srvc.XsiRequestor;
import cip.xml.XmlDocument;

import java.io.File;

/**
 * Handles a pushed ring tone preview: fetches the ring file the document names and plays it once
 * at the ringer volume, without installing it. SetRingToneHandler reuses the fetch and the file
 * check to install the ring instead.
 * <p>
 * One preview plays at a time: a new one stops the one before.
 */
public class PreviewRingToneHandler extends PersonalizationHandler
{
    /** Largest ring file accepted: 2 MB of raw audio. */
    protected static final long MAX_RING_FILE_SIZE = 2L * 1024 * 1024;

    /** The ring list, null once the handler is disposed. */
    protected RingListProperty ringListProp = null;

    /**
     * Session of the preview now playing, shared across handlers; null when none is playing.
     */
    private static FilePlayerSession previewSession = null;
    /**
     * Scratch file behind previewSession, deleted by stopPreview.
     */
    private static String previewFile = null;

    public PreviewRingToneHandler(XmlDocument xml, PendingElement pending, XsiRequestor requestor)
    {
        super(xml, pending, requestor);
        // Needed later to build the ring URI of the downloaded file.
        ringListProp = (RingListProperty) Property.getProperty(RingListProperty.PROPERTY_NAME);

        String url = getRingUrl(xml);
        // A document of another type, or a blank URL, ends here with a 400 and no request.
        if (url.length() == 0)
        {
            sendErrorResponse("InvalidURL", "no ring tone URL", 400);
            dispose();
            return;
        }
        // A handler made without a requestor falls back to the shared one for this application.
        if (theRequestor == null)
        {
            theRequestor = XsiRequestor.getInstance("Cisco/UserPrefs");
        }
        // Subscribing before the request makes sure the response is delivered to httpRsp.
        theRequestor.subscribe(this);
        theRequestor.makeHttpRequest(new Url(url));
    }

    private static String getRingUrl(XmlDocument xml)
    {
        String url = "";
        if (xml instanceof XmlSetRingTone)
        {
            url = ((XmlSetRingTone) xml).getURL();
        }
        else if (xml instanceof XmlSetRingTonePreview)
        {
            url = ((XmlSetRingTonePreview) xml).getURL();
        }
        return (url == null) ? "" : url.trim();
    }

    /**
     * Checks a fetched ring file: it must exist, hold data and be no larger than
     * MAX_RING_FILE_SIZE. A bad file is answered as an invalid resource, deleted, and the handler
     * disposed.
     *
     * @return true when the file can be used
     */
    protected boolean processRingFile(String fileName, String url)
    {
        File file = (fileName == null) ? null : new File(fileName);
        String problem = null;
        // Both checks use the file's byte length: exactly 2,097,152 bytes passes, and one byte
        // more is too large.
        if (file == null || !file.exists() || file.length() == 0)
        {
            problem = "The ring tone file is empty";
        }
        else if (file.length() > MAX_RING_FILE_SIZE)
        {
            problem = "The ring tone file is too large";
        }
        if (problem == null)
        {
            return true;
        }
        if (TraceDefaults.checkLevel(Level.WARN))
        {
            TraceDefaults.traceInterface.warn(getClass().getName(), "processRingFile", problem + ": " + url);
        }
        if (fileName != null)
        {
            FileUtil.deleteFile(fileName);
        }
        // Only a handler with a pending push sends the invalid-resource answer.
        if (thePending != null)
        {
            sendInvalidResourceError(problem);
        }
        dispose();
        return false;
    }

    public void httpRsp(HttpClientResponse rsp)
    {
        // Any status other than 200 is answered as an invalid URL, with the URL and status in the
        // text.
        if (rsp.getResultType() != 200)
        {
            sendErrorResponse("InvalidURL", rsp.getUrl() + "  " + rsp.getResultType(), 400);
            dispose();
            return;
        }
        if (!processRingFile(rsp.getResponseFileName(), rsp.getUrl()))
        {
            // processRingFile has already answered and disposed on failure, so nothing more is
            // done.
            return;
        }
        // The download is moved to a new scratch file ending in .raw, which play then owns.
        String file = FileUtil.createScratchFileName() + ".raw";
        try
        {
            FileUtil.fileMove(rsp.getResponseFileName(), file);
            play(file, ringListProp.getRingUri(file, RingListProperty.PERSONAL_RINGTONE));
            // Success is reported only after playback has started without an exception.
            thePending.addUriResponse("", "Success", 0);
        }
        catch (Exception e)
        {
            // On any failure the scratch file is removed and a 500 is sent.
            FileUtil.deleteFile(file);
            sendErrorResponse("InvalidURL", "cannot play " + rsp.getUrl(), 500);
        }
        dispose();
    }

    /**
     * Stops the preview playing and plays the file once at the ringer volume; the file is
     * deleted when the next preview starts.
     */
    private static synchronized void play(String file, String ringUri)
    {
        // Stopping first closes the old session and deletes its file, so only one preview plays.
        stopPreview();
        previewFile = file;
        previewSession = (FilePlayerSession) SessionManagerImpl.getInstance()
            .createSessionInternal(ringUri);
        String volumeName = "device.settings.mediamanager.ringervolumelevel";
        // Without the ringer volume setting, the session's own level is used.
        if (Property.propertyExists(volumeName))
        {
            previewSession.setLevel(((IntegerProperty) Property.getProperty(volumeName)).getValue());
        }
        previewSession.start();
    }

    /**
     * Stops and closes the preview playing, if any, and deletes its file.
     */
    public static synchronized void stopPreview()
    {
        if (previewSession != null)
        {
            previewSession.close();
            SessionManagerImpl.getInstance().getSessionProvider().removeSession(previewSession);
            previewSession = null;
        }
        if (previewFile != null)
        {
            FileUtil.deleteFile(previewFile);
            previewFile = null;
        }
    }

    public void dispose()
    {
        ringListProp = null;
        super.dispose();
    }
}
