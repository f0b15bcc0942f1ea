package cip.headset;

import cip.callagent.CallAgentListProperty;
import cip.edge.EdgeUtilities;
import cip.http.HttpClientResponse;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.util.StringUtil;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * This is a class for managing Headset Services
 *
 */
public class HeadsetServicesManager implements ClientContextListener
{
    /**
     * Single shared instance, built on the first getInstance call and reused afterwards.
     */
    private static HeadsetServicesManager headsetServicesManager = null;

    private PropertyManagerServices propertyManager;
    /**
     * Empty until discoverHeadsetServices runs. Discovery responses are matched by exact equality
     * with this value, so it must hold the URL that was actually sent.
     */
    private String discoveryUrl = "";
    private boolean discoverInProgress = false;
    private HeadsetBoardingService boardingService;
    private HeadsetCcService ccService;
    /**
     * One requestor per service kind, created on first use and reused for every later request of
     * that kind. dispose releases whichever ones exist.
     */
    HttpRequestor requestorForDiscovery;
    HttpRequestor requestorForBoarding;
    HttpRequestor requestorForCc;

    private static final String SERVICE_DISCOVER = "discover";
    private static final String SERVICE_BOARDING = "onboarding";
    private static final String SERVICE_CC = "cc";

    private static final String URL_PARAM_CUCM = "{cucm}";
    private static final String URL_PARAM_DEVICE = "{devicename}";

    private static final String JSON_TAG_SERVICES = "services";
    private static final String JSON_TAG_SERVICECLASS = "serviceclass";
    private static final String JSON_TAG_STATUS = "status";
    private static final String JSON_TAG_NODES = "nodes";
    private static final String JSON_TAG_RESOURCES = "resources";
    private static final String JSON_TAG_RESOURCE = "resource";
    private static final String JSON_TAG_OPERATIONS = "operations";

    public static final int PRIMARY_URL = 0;
    public static final int SECONDARY_URL = 1;

    /**
     * Private Constructor - not directly accessible.
     */
    private HeadsetServicesManager()
    {
        propertyManager = SystemManager.getPropertyManager();
    }

    /**
    * Static method to return an instance of the HeadsetServicesManager class.
    */
    public static HeadsetServicesManager getInstance()
    {
        // Created lazily. Every later call returns the same object, so state such as discoveryUrl
        // and the parsed services is shared by all callers.
        if ( headsetServicesManager == null )
        {
            headsetServicesManager = new HeadsetServicesManager();
        }

        return headsetServicesManager;
    }

    /**
     * Dispose any objects that should be cleaned up
     */
    public void dispose()
    {
        if( requestorForDiscovery != null )
        {
            requestorForDiscovery.dispose();
        }
        if( requestorForBoarding != null )
        {
            requestorForBoarding.dispose();
        }
        if( requestorForCc != null )
        {
            requestorForCc.dispose();
        }
    }

     /**
     * Return the Http Requestor currently in use, or create
     * a new one if we do not have one
     * @return HttpRequestor
     */
    private HttpRequestor getHttpRequestor( String url )
    {
        HttpRequestor requestor;
        // The argument is a service key, not a URL. Any key other than onboarding or cc, including
        // "discover", selects the discovery requestor.
        if( url.equals( SERVICE_BOARDING ) )
        {
            if( requestorForBoarding == null )
            {
                requestorForBoarding = createHttpRequestor( url );
            }
            requestor = requestorForBoarding;
        }
        else if( url.equals( SERVICE_CC ) )
        {
            if( requestorForCc == null )
            {
                requestorForCc = createHttpRequestor( url );
            }
            requestor = requestorForCc;
        }
        else
        {
            if( requestorForDiscovery == null )
            {
                requestorForDiscovery = createHttpRequestor( url );
            }
            requestor = requestorForDiscovery;
        }

        return requestor;
    }

    /**
     * Creates a new HttpRequestor
     *
     */
    private HttpRequestor createHttpRequestor( String type )
    {
        HttpRequestor requestor = HttpRequestor.createHttpRequestor( type );
        // The requestor delivers results on the headset module queue. Subscribing this manager
        // routes them back to httpRsp, httpFailed, httpAuth and httpRefresh.
        requestor.initialize( Headset.moduleQueue );
        requestor.subscribe( this );
        return requestor;
    }

    /**
     * Sends a HTTP GET request to discover headset services
     */
    public void discoverHeadsetServices()
    {
        // The URL is rebuilt from properties on every call, so property changes apply to the next
        // discovery. It is stored before sending so the response can be recognised by
        // isDiscoveryUrl.
        discoveryUrl = this.assembleDiscoveryUrl();
        if( discoveryUrl.equals("") )
        {
            HeadsetUtils.warn( getClass().getName(), "discoverHeadsetServices", "discoveryUrl is empty, abandon discoverHeadsetServices" );
            // Without a discovery URL the boarding service is dropped, so isBoardingServiceEnabled
            // returns false. Any CC service parsed earlier is kept.
            boardingService = null;
            return;
        }
        HeadsetUtils.notice( getClass().getName(), "discoverHeadsetServices", "send http GET request to: " + discoveryUrl );
        // Set before sending. It is cleared when a 200 response has been parsed, on any other
        // response code, or in handleHttpErrRsp.
        discoverInProgress = true;
        httpReq( discoveryUrl, "GET", "", "" );
    }

    /**
     * Handles only GET (discover request) and POST (onboarding/CC request) requests.
     * @param url the URL to which we wish to request data
     * @param reqMethod the method to use
     * @param headers headers of the request
     * @param body body which used in POST request
     */
    public void httpReq( String url, String reqMethod, String headers, String body )
    {
        HeadsetUtils.debug( getClass().getName(), "httpReq", "reqMethod: " + reqMethod + ", url: " + url + ", body: " + body );
        HttpRequestor requestor = null;
        HttpRequestContext reqContext;

        // Routing is by exact URL match, checked in this order. A URL equal to both the discovery
        // and the boarding URL goes to discovery. URLs matching none are dropped after a debug
        // log.
        if( isDiscoveryUrl( url ) )
        {
            requestor = getHttpRequestor( SERVICE_DISCOVER );
        }
        else if( isBoardingUrl( url ) )
        {
            requestor = getHttpRequestor( SERVICE_BOARDING );
        }
        else if( ( isCcServiceUrl( url ) ) || ( isCcConfigUrl( url ) ) )
        {
            requestor = getHttpRequestor( SERVICE_CC );
        }
        else
        {
            HeadsetUtils.debug( getClass().getName(), "httpReq", "unkown url" );
            return;
        }

        // The context keeps the URL, so every response and failure callback can route by
        // context.getUrl().
        reqContext = new HttpRequestContext( url, reqMethod, headers, body );
        requestor.setRequestContext( reqContext );
        Url url_temp;
        // In CUCM mode the URL is used as given. Otherwise the context's form with basic auth
        // credentials is sent.
        if( EdgeUtilities.isInCUCMMode() )
        {
            url_temp = new Url( url );
        }
        else
        {
            url_temp = new Url( reqContext.getUrlWithBasicAuth() );
        }
        // GET Request
        if( reqMethod.equals( "GET" ) )
        {
            requestor.makeHttpRequest( url_temp );
        }
        // POST Request
        else if( reqMethod.equals( "POST" ) )
        {
            requestor.makeHttpRequest( url_temp, 1, body );
        }
        else
        {
            HeadsetUtils.error( getClass().getName(), "httpReq", "unrecognized method: " + reqMethod );
        }
    }

    /**
     * Handle response from a HTTP request.
     * @param response response from the request
     * @param context context associated with request
     */
    public void httpRsp( HttpClientResponse response, HttpRequestContext context )
    {
        String url = context.getUrl();

        // Any code other than 200 stops here. Only codes of 400 and above are passed on to the
        // boarding or CC managers, so a 204 or a 3xx is only logged (and ends a discovery).
        if ( response.getResultType() != 200 )
        {
            HeadsetUtils.error( getClass().getName(), "httpRsp", "response code not 200 ok, but is: " + response.getResultType() );

            if( isDiscoveryUrl( url ) )
            {
                discoverInProgress = false;
            }

            if( response.getResultType() >= 400 )
            {
                if( isBoardingUrl( url ) )
                {
                    HeadsetBoardingManager.getInstance().boardingErrorResponse( context );
                }
                else if( isCcServiceUrl( url ) )
                {
                    HeadsetCCManager.getInstance().handleServiceHttpErrRsp( context );
                }
                else if( isCcConfigUrl( url ) )
                {
                    HeadsetCCManager.getInstance().handleConfigHttpErrRsp( context );
                }
            }
            return;
        }

         // The response body arrives as a file and is read whole into a string.
         String responseFileName = FileSystem.getActualPath(response.getResponseFileName());

         String rawResponse = FileUtil.getContents( responseFileName, true );

         String encoding = response.getEncoding();

         HeadsetUtils.notice( getClass().getName(), "httpRsp", "response encoding: " + encoding + ", corresponding url: " + url + ", responseFile: " + responseFileName + ", rawResponse: " + rawResponse );

         if( isDiscoveryUrl( url ) )
         {
            // parse the rawResponse and get services
            parseServicesInJson( rawResponse );
            discoverInProgress = false;
            // boarding may be waiting for the discovery to finish
            if( HeadsetBoardingManager.getInstance().isBoardingWaitDiscoverDone() )
            {
                HeadsetBoardingManager.getInstance().boardingRequest();
            }

            // request the CC config once discovery is done
           HeadsetCCManager.getInstance().CCRequestOnConfig();
        }
        else if( isBoardingUrl( url ) )
        {
            HeadsetBoardingManager.getInstance().boardingResponse( response, rawResponse );
        }
        else if( isCcServiceUrl( url ) )
        {
            HeadsetCCManager.getInstance().CCResponse( rawResponse );
        }
        else if( isCcConfigUrl( url ) )
        {
            HeadsetCCManager.getInstance().CCResponseOnConfig( rawResponse );
        }
        else
        {
            HeadsetUtils.error( getClass().getName(), "httpRsp", "unrecognized url: " + url );
        }
    }

    /**
     * An error occured during the HTTP request -- handle it.
     * @param reason reason why http request failed
     * @param context context associated with request
     */
    public void httpFailed( int reason, HttpRequestContext context )
    {
        // httpFailed, httpAuth and httpRefresh all end in handleHttpErrRsp, so every kind of
        // failure is handled the same way per URL.
        String info = "httpFailed, reason code: " + reason;
        handleHttpErrRsp( context, info );
    }

    /**
     * Handle response indicating that authentication is needed before
     * proceeding with the request.  This is not expected and handled as an error.
     * @param response response from the request
     * @param context context associated with request
     */
    public void httpAuth( HttpClientResponse response, HttpRequestContext context )
    {
        String info = "httpAuth not expected";
        handleHttpErrRsp( context, info );
    }

    /**
     * Handle refresh response.
     * @param context context associated with request
     */
    public void httpRefresh( HttpRequestContext context )
    {
        String info = "httpRefresh not exepcted";
        handleHttpErrRsp( context, info );
    }

    /**
     * Handle HTTP failure, do some routine task
     * @param context context associated with request
     * @param info HTTP failure specific information
     */
    private void handleHttpErrRsp( HttpRequestContext context, String info )
    {
        HeadsetUtils.error( getClass().getName(), "handleHttpErrRsp", "errInfo: " + info );
        String url = context.getUrl();
        if( isDiscoveryUrl( url ) )
        {
            // A failed discovery only clears the flag. Services parsed by an earlier discovery
            // stay in place.
            discoverInProgress = false;
        }
        else if( isBoardingUrl( url ) )
        {
            HeadsetBoardingManager.getInstance().boardingErrorResponse( context );
        }
        else if( isCcServiceUrl( url ) )
        {
            HeadsetCCManager.getInstance().handleServiceHttpErrRsp( context );
        }
        else if( isCcConfigUrl( url ) )
        {
            HeadsetCCManager.getInstance().handleConfigHttpErrRsp( context );
        }
    }

    /**
     * Parse the JSON response and get the details of and create the HeadsetService accordingly
     * @param rawResponse JSON response from the request
     */
    private void parseServicesInJson( String rawResponse )
    {
        try
        {
            // Any missing key or wrong JSON type throws, and the exception is caught below.
            // Services already built from earlier entries in the array are kept. A missing "nodes"
            // fails at the debug log because nodes.toString() is called on null.
            JSONObject resObjLevel0 = (JSONObject)new JSONParser().parse( rawResponse );
            JSONArray resArrLevel1 = (JSONArray) resObjLevel0.get( JSON_TAG_SERVICES );

            //Only parse available service description in the response
            for( int i = 0; i < resArrLevel1.size(); i++ )
            {
                JSONObject resObjLevel2 = (JSONObject) resArrLevel1.get( i );

                String serviceClass;
                String status;
                ArrayList nodes;
                JSONArray resArrLevel3;
                // resources and operations are parallel lists: index j in each comes from the same
                // resource entry.
                ArrayList resources = new ArrayList();
                ArrayList operations = new ArrayList();

                serviceClass = (String) resObjLevel2.get( JSON_TAG_SERVICECLASS );
                status = (String) resObjLevel2.get( JSON_TAG_STATUS );
                nodes = (ArrayList) resObjLevel2.get( JSON_TAG_NODES );
                resArrLevel3 = (JSONArray) resObjLevel2.get( JSON_TAG_RESOURCES );

                for( int j = 0; j < resArrLevel3.size(); j++ )
                {
                    JSONObject resObjLevel4 = (JSONObject) resArrLevel3.get( j );
                    resources.add( (String) resObjLevel4.get( JSON_TAG_RESOURCE ) );
                    operations.add( (ArrayList) resObjLevel4.get(JSON_TAG_OPERATIONS ) );
                }

                HeadsetUtils.debug( getClass().getName(), "parseServicesInJson", "serviceClass: " + serviceClass + ", status: " + status + ", nodes: " + nodes.toString() + ", resources: " + resources.toString() + ", operations: " + operations.toString() );
                // Entries with any other serviceclass are ignored. A later entry of the same class
                // replaces an earlier one.
                if( serviceClass.equals( SERVICE_BOARDING ) )
                {
                    boardingService = new HeadsetBoardingService( serviceClass, status, nodes, resources, operations );
                    HeadsetUtils.notice( getClass().getName(), "parseServicesInJson", "boarding service created" );
                }
                else if( serviceClass.equals( SERVICE_CC ) )
                {
                    ccService = new HeadsetCcService( serviceClass, status, nodes, resources, operations );
                    HeadsetUtils.notice( getClass().getName(), "parseServicesInJson", "cc service created" );
                    if( isCcServiceEnabled() )
                    {
                    }
                }
            }
        }
        catch ( Exception e )
        {
            HeadsetUtils.error( getClass().getName(), "parseServicesInJson", "exception happen: " + e.getMessage() );
            TraceDefaults.traceInterface.printStackTrace(e);
        }
    }

    /**
     * @return boolean headsetDiscoverInProgress return true when headsetDiscoverTask is running
     */
    public boolean  isDiscoverInProgress()
    {
        return discoverInProgress;
    }

    /**
     * @return boolean isServiceEnabled return true when boarding service is enabled
     */
    public boolean isBoardingServiceEnabled()
    {
        // True only after discovery produced a boarding service whose status is exactly "Enable".
        return (boardingService != null) && boardingService.isServiceEnabled();
    }

    /*
     * @return boolean isCcServiceEnabled return true when the CC service is enabled
     */
    public boolean isCcServiceEnabled()
    {
        return (ccService != null) && ccService.isServiceEnabled();
    }

    /**
     * @return String accoring to the discover response get boarding service node index "0" and resource index "0",
     * otherwise return empty string.
     */
    public String getBoardingServiceUrl()
    {

        return boardingService != null ? boardingService.getServiceUrl() : "";
    }

    /**
     * @return String accoring to the discover response return CC service URL(activiation URL)
     * otherwise return empty string.
     */
    public String getCcServiceUrl( int nodeIndex )
    {
        // nodeIndex must be within the discovered nodes list, or ArrayList.get throws
        // IndexOutOfBoundsException.
        return ccService != null ? ccService.getccServiceUrl( nodeIndex ) : "";
    }

    /**
     * @return String accoring to the discover response return CC config URL
     * otherwise return empty string.
     */
    public String getCcConfigUrl( int nodeIndex )
    {
        return ccService != null ? ccService.getccConfigUrl( nodeIndex ) : "";
    }

    /**
     * @param url String
     * @return boolean Compare the url with The saved discoveryUrl stored variety, if both are same it returns true, otherwise it returns false.
     */
    private boolean isDiscoveryUrl( String url )
    {
        return url.equals( discoveryUrl );
    }

    /**
     * @param url String
     * @return boolean true if url matches the boarding URL or the refresh URL, otherwise false.
     */
    private boolean isBoardingUrl( String url )
    {
        // Both the boarding URL and the refresh URL count as boarding, so their responses share
        // one handler.
        return url.equals( HeadsetBoardingManager.getInstance().getBoardingUrl() ) || url.equals( HeadsetBoardingManager.getInstance().getRefreshUrl() );
    }

    /**
     * @param url String
     * @return boolean true if url matches the CC service URL held by HeadsetCCManager, otherwise false.
     */
    private boolean isCcServiceUrl( String url )
    {
        return url.equals( HeadsetCCManager.getInstance().getCcServiceUrl() );
    }

    /**
     * @param url String
     * @return boolean true if url matches the CC config URL held by HeadsetCCManager, otherwise false.
     */
    private boolean isCcConfigUrl( String url )
    {
        return url.equals( HeadsetCCManager.getInstance().getCcConfigUrl() );
    }

    /**
     * @return String the valid URL to get response in discovery request,
     * it puts the currently valid CUCM and the device name into the template URL's wildcards
     */
    private String assembleDiscoveryUrl()
    {
        // str_realUrl stays empty on the early returns. discoverHeadsetServices treats an empty
        // string as "do not discover".
        String str_tmpl = new String();
        String str_cucmName = new String();
        String str_deviceName = new String();
        String str_realUrl = new String();

        //Get the URL from property
        if( !propertyManager.propertyExists( "device.settings.config.headset.discoveryurl" ) )
        {
            HeadsetUtils.warn( getClass().getName(), "assembleDiscoveryUrl", "discoveryUrl property doesn't exist");
            return str_realUrl;
        }
        str_tmpl = ( ( StringProperty ) propertyManager.getProperty( "device.settings.config.headset.discoveryurl" )).getValue();
        HeadsetUtils.debug( getClass().getName(), "assembleDiscoveryUrl", "templateUrl: " + str_tmpl);
        if ( str_tmpl.equals(""))
        {
            HeadsetUtils.warn( getClass().getName(), "assembleDiscoveryUrl", "templateUrl is empty" );
            return str_realUrl;
        }

        //Get wildcards
        //Get Current cucm address and port
        CallAgentListProperty ccmListProp = ((CallAgentListProperty)propertyManager.getProperty( "device.settings.ccmlist" ));
        CallAgentListProperty.ListItem activeValidCCM = ccmListProp.getActiveValidCcm();
        // With no active valid CCM, {cucm} is replaced by an empty string and a URL is still
        // returned.
        if ( activeValidCCM != null )
        {
            str_cucmName = activeValidCCM.getIpAddressForUri();
        }

        //Get device name
        str_deviceName = (((StringProperty)propertyManager.getProperty( "device.settings.network.hostname" ))).getValue();
        HeadsetUtils.debug( getClass().getName(), "assembleDiscoveryUrl", "cucmName: " + str_cucmName + ", deviceName: " + str_deviceName );

        //Assemble the URL and get rid of all the wildcards
        str_realUrl = StringUtil.replaceMultipleText( str_tmpl, new String[] { URL_PARAM_CUCM, URL_PARAM_DEVICE },
            new String[] { str_cucmName, str_deviceName } );
        HeadsetUtils.debug( getClass().getName(), "assembleDiscoveryUrl", "the url after assembled: " + str_realUrl );

        return str_realUrl;
    }

    /**
     * Subclass to represent headset CC service discovered
     */
    private static class HeadsetCcService extends HeadsetService
    {
        /**
         * Constructor
         */
        public HeadsetCcService( String serviceClass, String status, ArrayList nodes, ArrayList resources, ArrayList operations )
        {
            super( serviceClass, status, nodes, resources, operations );
        }

        /**
         * @return String the CC config URL of the given node
         */

        public String getccConfigUrl( int nodeIndex )
        {
            return nodes.get( nodeIndex ).toString() + resource.get( 0 ).toString();
        }

        /**
         * @return String the CC service URL (activiation URL) of the given node
         */
        public String getccServiceUrl( int nodeIndex )
        {
            // Uses resource 1, so the CC entry needs at least two resources or this throws
            // IndexOutOfBoundsException.
            return nodes.get( nodeIndex ).toString() + resource.get( 1 ).toString();
        }
    }

    /**
     * Subclass to represent headset boarding service discovered
     */
    private static class HeadsetBoardingService extends HeadsetService
    {
        /**
         * Constructor
         */
        public HeadsetBoardingService( String serviceClass, String status, ArrayList nodes, ArrayList resource, ArrayList operations )
        {
            super( serviceClass, status, nodes, resource, operations );
        }

        /**
         * @return String the headset boarding service URL from the first node and first resource
         */
        public String getServiceUrl()
        {
            // Always node 0 and resource 0. Both lists must be non-empty.
            return nodes.get(0).toString() + resource.get(0).toString();
        }
    }

    /**
     * Subclass to represent headset service discovered
     */
    private static class HeadsetService
    {
        /**
         * Only an exact, case-sensitive "Enable" counts as enabled. A null status makes
         * isServiceEnabled throw NullPointerException.
         */
        private static final String SERVICE_ENABLED  = "Enable";
        private static final String SERVICE_DISABLED = "Disable";

        protected String serviceClass;
        protected String status;
        protected ArrayList nodes;
        protected ArrayList resource;
        protected ArrayList operations;

        /**
         * Constructor
         */
        public HeadsetService( String serviceClass, String status, ArrayList nodes, ArrayList resource, ArrayList operations )
        {
            this.serviceClass = serviceClass;
            this.status = status;
            // The parsed lists are stored as given, not copied.
            this.nodes = nodes;
            this.resource = resource;
            this.operations = operations;
        }

        /**
         * @return boolean if the service is enabled
         */
        public boolean isServiceEnabled()
        {
            return status.equals( SERVICE_ENABLED );
        }

        public String getServiceClass()
        {
            return serviceClass;
        }

        public ArrayList getNodes()
        {
            return nodes;
        }

        public ArrayList getResource()
        {
            return resource;
        }

        public ArrayList getOperations()
        {
            return operations;
        }
    }
}
