/*
 * Process-wide singleton that posts a JSON event about the USB headset to the onboarding URL that
 * HeadsetServicesManager reports. If discovery is still running, the event is parked in
 * pendingEvent, and the no-argument boardingRequest sends it once discovery is done. The response
 * handler keeps any refresh URL. Shared fields are guarded by the instance lock.
 */
package cip.headset;

import cip.http.HttpClientResponse;
import cip.props.Property;
import cip.props.PropertyHelper;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Onboarding of Cisco headsets: tells the onboarding service found by the headset service
 * discovery (HeadsetServicesManager) about the headset, on an event such as "headsetconnect". A
 * request made while discovery still runs waits for it. The service may answer with a refresh URL,
 * which later counts as a boarding URL too.
 */
public class HeadsetBoardingManager
{
    /**
     * Created on first getInstance and never cleared.
     */
    private static HeadsetBoardingManager instance = null;

    private static final String DEFAULT_EVENT = "headsetconnect";

    private String boardingUrl = "";
    private String refreshUrl = "";
    /**
     * True only between a request deferred for discovery and the next request that gets past the
     * discovery check.
     */
    private boolean waitDiscoverDone = false;
    /**
     * Holds the event of the last deferred request. A second deferral overwrites the first, so
     * only one event waits.
     */
    private String pendingEvent = DEFAULT_EVENT;

    private HeadsetBoardingManager()
    {
    }

    public static synchronized HeadsetBoardingManager getInstance()
    {
        if( instance == null )
        {
            instance = new HeadsetBoardingManager();
        }
        return instance;
    }

    /**
     * Sends the event that waited for the discovery to finish.
     */
    public void boardingRequest()
    {
        // Sends DEFAULT_EVENT when nothing was deferred, since pendingEvent returns to it after
        // every request that passes the discovery check.
        boardingRequest( pendingEvent );
    }

    /**
     * Tells the onboarding service about the USB headset.
     *
     * @param event what happened, e.g. "headsetconnect"
     */
    @SuppressWarnings( "unchecked" )
    public synchronized void boardingRequest( String event )
    {
        HeadsetServicesManager services = HeadsetServicesManager.getInstance();
        if( services.isDiscoverInProgress() )
        {
            HeadsetUtils.debug( getClass().getName(), "boardingRequest", "waiting for discovery, event " + event );
            waitDiscoverDone = true;
            pendingEvent = event;
            return;
        }
        // The wait is cleared before the service check, so an event dropped for lack of a service
        // still ends the wait.
        waitDiscoverDone = false;
        pendingEvent = DEFAULT_EVENT;
        if( !services.isBoardingServiceEnabled() )
        {
            HeadsetUtils.debug( getClass().getName(), "boardingRequest", "no boarding service, event " + event + " dropped" );
            return;
        }
        boardingUrl = services.getBoardingServiceUrl();
        // Headset data always comes from the USB controller, whatever port raised the event.
        HeadsetController usb = HeadsetController.getUsbHeadsetController();
        JSONObject headset = new JSONObject();
        headset.put( "model", usb.getHeadsetModelName( false ) );
        headset.put( "firmware", usb.getFirmwareVersion() );
        // getString gives "" for a missing property, so every field is present in the body even
        // without a serial number or host name.
        headset.put( "serialnumber", getString( "device.settings.mediamanager.usbheadsetserialnumber" ) );
        JSONObject body = new JSONObject();
        body.put( "event", event );
        body.put( "devicename", getString( "device.settings.network.hostname" ) );
        body.put( "headset", headset );
        HeadsetUtils.notice( getClass().getName(), "boardingRequest", "event " + event + " to " + boardingUrl );
        // The body has the event, the device name and a nested headset object with model, firmware
        // and serial number; the response arrives through HeadsetServicesManager.
        services.httpReq( boardingUrl, "POST", "", body.toJSONString() );
    }

    private static String getString( String name )
    {
        return Property.propertyExists( name ) ? PropertyHelper.getStringPropertyValue( name ) : "";
    }

    /**
     * @return true while a boarding request waits for the discovery
     */
    public synchronized boolean isBoardingWaitDiscoverDone()
    {
        return waitDiscoverDone;
    }

    /**
     * The onboarding service answered; a "refreshurl" in the answer is kept.
     */
    public synchronized void boardingResponse( HttpClientResponse response, String rawResponse )
    {
        HeadsetUtils.notice( getClass().getName(), "boardingResponse", "response: " + rawResponse );
        // An empty or blank response leaves the previous refresh URL in place.
        if( rawResponse == null || rawResponse.trim().length() == 0 )
        {
            return;
        }
        try
        {
            Object parsed = new JSONParser().parse( rawResponse );
            // Only a string refreshurl in a JSON object replaces the kept URL; any other shape
            // leaves it unchanged.
            if( parsed instanceof JSONObject && ( (JSONObject) parsed ).get( "refreshurl" ) instanceof String )
            {
                refreshUrl = (String) ( (JSONObject) parsed ).get( "refreshurl" );
            }
        }
        catch( Exception e )
        {
            // A parse error is only logged; refreshUrl keeps its earlier value.
            HeadsetUtils.error( getClass().getName(), "boardingResponse", "bad response: " + e.getMessage() );
        }
    }

    /**
     * The onboarding service refused or could not be reached.
     */
    public void boardingErrorResponse( HttpRequestContext context )
    {
        // Only logs and keeps no retry state, so it needs no lock; a null context logs an empty
        // URL.
        HeadsetUtils.warn( getClass().getName(), "boardingErrorResponse", "boarding failed: "
                + ( context == null ? "" : context.getUrl() ) );
    }

    /**
     * @return the URL of the last boarding request, "" before the first
     */
    public synchronized String getBoardingUrl()
    {
        return boardingUrl;
    }

    /**
     * @return the refresh URL the onboarding service gave, "" where none
     */
    public synchronized String getRefreshUrl()
    {
        return refreshUrl;
    }
}
