/*
 * Runs one screen of a phone XML service exchange. It requests a URL through a shared per-module
 * requestor and receives the HTTP result callbacks. It then parses the downloaded response file
 * and turns each supported XML object into a subclass response, which either replaces the current
 * response, opens as a child screen, or is handed to another application. It also maps XML
 * softkeys to dynamic features, runs the refresh and retry timers, tracks an HTTPS lock property
 * and dials through the nested Dialer. Almost every screen operation delegates to the component
 * proxy, so initialize(proxy) must run before anything that touches it. dispose releases the
 * timers, subscriptions, listener and dialer.
 */
package cip.srvc;

import cip.accessibility.VF_Service;
import cip.app.AppDataRepository;
import cip.app.AppUri;
import cip.app.ApplicationDataIF;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.app.ModeInfoIF;
import cip.app.SLApplicationManager;
import cip.app.TouchFeature;
import cip.app.VoiceFeedbackConnector;
import cip.callagent.CallFeaturesProperty;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ComponentFeature;
import cip.comp.CornerKeyModel;
import cip.comp.EditDialFullDisplay;
import cip.comp.EditDialModel;
import cip.comp.ListItemModel;
import cip.comp.ListItemWithSoftkeyModel;
import cip.comp.MenuFeatureSets;
import cip.comp.PageInfo;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLTaskModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.DialerFeature;
import cip.go4.EditDialFeature;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.PendingElement;
import cip.push.UriRegistry;
import cip.push.XmlRegistry;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.StringUtil;
import cip.util.XmlUtil;
import cip.xml.XmlDocument;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuObject;
import cip.xsi.XmlImageFileObject;
import cip.xsi.XmlImageObject;
import cip.xsi.XmlInputObject;
import cip.xsi.XmlMenuObject;
import cip.xsi.XmlSoftKeyElement;
import cip.xsi.XmlTextObject;
import cip.xsi.XsiConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base response: getResponseType returns 1, which activate treats as "still needs a request". The
 * concrete screens built in processXmlResponse return other type values and are assigned to this
 * type. As the timer and HTTP listener, it receives refresh and call-complete timer events and the
 * requestor's result callbacks.
 */
class XsiResponse implements ITimerListener, IHttpClientListener, XsiResponseIF
{
    /////////////////// Constants ///////////////////
    private static final int ERROR_MESSAGE_TIMEOUT = 10000;
    /**
     * Size of the feature array built by processSoftKeys. Each softkey is stored at its computed
     * position, so positions must fall within 0..15 after conversion.
     */
    public static final int MAX_SOFTKEY_COUNT = 16;
    /**
     * Cap on the characters read from a response file, both when logging it and when showing a
     * body as plain text.
     */
    public static final int MAX_DATA_SIZE = 4000;
    //////////////// Member variables ///////////////
    protected XmlDisplayableObject xsiDispObject = null;
    /**
     * Obtained in initialize(proxy) and shared by the refresh and call-complete timers. dispose
     * unsubscribes it.
     */
    private ITimerListener.Proxy timerProxy;

    /**
     * Created in initialize(proxy). It is null before that call and after dispose, and the retry
     * path in httpFailed and startRefreshTimer dereference it.
     */
    private Timer refreshTimer;
    /**
     * timerFired tells the two timers apart by comparing timer names, so each name constant must
     * stay distinct.
     */
    private static final String REFRESH_TIME_OUT = "timer_refresh_timeout";
    
    //delay to let user to see Call Connected xml screen.
    private Timer callCompletetTimer = null;
    /**
     * Name of the one-shot timer created in Dialer.callComplete. When it fires, timerFired asks
     * the application to close.
     */
    private static final String CALL_COMPLETE_TIME_OUT = "timer_call_complete_timeout";
    /**
     * Interval passed to the call-complete timer, giving the connected screen time to be seen
     * before the application closes.
     */
    private static final int CALL_COMPLETE_TIMER_INTERVAL = 1000;

    /**
     * Set only by initialize(proxy). Nearly every helper below forwards to it, so those helpers
     * fail if they are called before initialization.
     */
    private XsiModel.ComponentProxy theComponentProxy;
    /**
     * May come from the constructor, but initialize(proxy) replaces it with the instance for the
     * application's module name.
     */
    private XsiRequestor xsiRequestor;

    ///////////////// Response Data /////////////////
    protected MyHttpClientResponse httpResponse;
    /**
     * Target of makeHttpAuthRequest. It stays null until setAuthUrl is called.
     */
    private String authUrl;
    /**
     * Raw curl-style option string. setCustomContent parses it into the method, body, header and
     * content-type fields below.
     */
    private String customContent = "";
    /**
     * Numeric method from convertHttpMethod: 0 for GET, 1 for POST, 3 for PUT. The short
     * makeHttpRequest overloads send every request with this value.
     */
    private int    httpMethod    = 0;
    /**
     * Taken from --body only when the parsed method is not GET. Otherwise it keeps its earlier
     * value.
     */
    private String requestBody   = "";
    /**
     * Extra request headers, each ending in CRLF, with Content-Type and the ignored standard
     * headers removed.
     */
    private String customHeaders = "";
    /**
     * Value of a Content-Type header found in the custom content, sent separately from
     * customHeaders.
     */
    private String customContentType = "";
    
    /**
     * Set when a request comes from the Update softkey or from a refresh. httpFailed uses it to
     * choose retrying over showing an error, and processResponse(XsiResponse) lets a refreshing
     * screen be replaced.
     */
    private boolean isRefresh = false;
    /**
     * True while a failed refresh is being retried. The first HTTP_OK response clears it and
     * resets the multiplier.
     */
    private boolean needsRefreshRetry = false;
    /**
     * Multiplier on the refresh time during retries. It goes 1, 2, 4 and then stays at 4.
     */
    private int needsRefreshRetries = 1;
    /**
     * Device property mirroring whether the most recently shown URL uses https. processResponse
     * and updateLockPropByUri set and commit it.
     */
    private BooleanProperty lockProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.https.httpslock");

    /**
     * One dialer per response. Its reservation exists only while a non-empty dial string is set.
     */
    private final Dialer theDialer = new Dialer();
    /**
     * Recorded from the isPush argument of every makeHttpRequest call, including calls that are
     * then ignored because a request is pending.
     */
    private boolean isPushedRequest = false;

    /**
     * Holds the URI that spawned this response.
     */
    final private Uri uri;
    /**
     * Set on a response that replaced an earlier one in processResponse(XsiResponse).
     */
    boolean isReplacementChild = false;
    
    // scratch file used for audio playback
    private static String audioFile = "";
    private String characterEncoding;

    /**
     * Cleared by httpFailed and set by httpRsp, so it reflects the outcome of the last request
     * callback.
     */
    protected boolean approveRsp = true;
    
    // CallFeatures settings on device. This prevents dialing.
    protected CallFeaturesProperty callFeaturesEnabled;
    
    /**
     * Alternate feature set for handling load request failures. 
     */
    private final Feature[] alternateFeatureSet = new Feature[3];
    
    /**
     * Flag to identify the cancel or exit softkey displayed on RUI for graphic based reponce. 
     */
    private boolean isAlternateSet = false;
    
    /**
     * Recorded by dialUri and by Dialer.setExternalAppId. Dialer.callComplete closes the
     * application only when it is null or empty.
     */
    private String externalAppId;
    /**
     * One-shot flag read by onProcessResponse. When false, the next onProcessResponse only
     * refreshes softkeys and sets it back to true. It is cleared when a screen is opened as a
     * child or handed to another app, and set again after parse and support failures.
     */
    private boolean needOpen = true;
    /**
     * When true, processResponse(XsiResponse) replaces the current response instead of stacking a
     * child. displayErrorTextResponse clears it after showing its error screen.
     */
    protected boolean isGraphObjWithInvalidURL = false;
    /**
     * Last feature passed to featureInvoked. isEmptyUriUpdate reads it to stay silent when an
     * Update fails because the requestor has no URI.
     */
    private Feature lastFeature = null;
    /**
     * Built once by createXsiCornerKeys from the topRightKeyName current at that moment, then
     * reused.
     */
    protected CornerKeyModel xsiCornerKey = null;
    // name of the top right corner key on touch devices
    protected String topRightKeyName = "";
    //Property notification interface
    protected IPropertyListener thePropertyListener = new IPropertyListener()
    {
        public void propertyChanged(Property property)
        {
        	setDynamicFeatures(getFeatures());
        }

        public void propertyRemoved(Property property)
        {
        }

        public void propertyAdded(Property property)
        {
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////////

    XsiResponse(Uri uri)
    {
        // Leaves the requestor, HTTP response and displayable object null. initialize(proxy) later
        // supplies a requestor.
        this( uri, null, null, null );
    }

    XsiResponse()
    {
        // Uses an empty Url as the source URI, so activate has nothing useful to request for a
        // type-1 response built this way.
        this( new Url("") );
    }

    XsiResponse(XsiRequestor xsiRequestor, HttpClientResponse httpResponse, XmlDisplayableObject xsiDispObject )
    {
        // For responses built from an already parsed document, where the source URI does not
        // matter.
        this( new Url(""), xsiRequestor, httpResponse, xsiDispObject );
    }

    XsiResponse( Uri uri, XsiRequestor xsiRequestor, HttpClientResponse httpResponse, XmlDisplayableObject xsiDispObject )
    {
        this.xsiRequestor = xsiRequestor;
        // The wrapper is created even for a null response. This keeps httpResponse non-null for
        // the object's whole life until dispose.
        this.httpResponse = new MyHttpClientResponse(httpResponse);
        this.xsiDispObject = xsiDispObject;
        this.uri = uri;
        try
        {
            // CallFeaturesProperty settings on device
            callFeaturesEnabled = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
        }
        catch( PropertyException ex )
        {}
    }

    public int getResponseType()
    {
        // 1 marks the generic response. activate sends a request for it, while any other type only
        // applies its displayable object through processResponse().
        return 1;
    }
    
    /**
     * A utility method to get the character encoding specified in the
     * XSI response.
     * 
     * @return String containing the character encoding of the XML
     * document.
     */
    String getCharacterEncoding()
    {    
    	// Falls back to "ASCII" when there is no parsed document.
    	if ( xsiDispObject != null )
    	{
            return xsiDispObject.getEncoding();
    	}
    	
    	// no displayable object: default to ASCII
    	return "ASCII";
    }

    /**
     * Returns whether current SLApp is launched with push-xml or not.
     * @return
     */
    boolean isPushedRequest() {
        // Reflects the isPush flag of the most recent makeHttpRequest call.
        return isPushedRequest;
    }

    /**
     * Returns whether isRefresh.
     * @return
     */
    final boolean isRefresh(){
        // Read on the current response by processResponse(XsiResponse) to let a refreshed screen
        // replace it.
        return isRefresh;
    }

    /**
     * Determines if the response has expired due to the Refresh header.
     */
    private boolean isExpired()
    {
        // The wrapper reports a missing HTTP response as expired, so a response built without one
        // always counts as expired.
        return httpResponse.isExpired();
    }

    /**
     * Sets the URL requested by makeHttpAuthRequest.
     *
     * @param authUrl authentication URL
     */
    public void setAuthUrl( String authUrl )
    {
        // Must be set before makeHttpAuthRequest runs, or that call requests a null URL.
        this.authUrl = authUrl;
    }

    /**
     * Case-insensitive mapping: "POST" gives 1, "Put" gives 3, while "get", any unknown verb such
     * as "DELETE", and null all give 0.
     */
    public static int convertHttpMethod(String item) {
        if (item == null) {
            return 0;
        }
        switch (item.toLowerCase()) {
        case "post":
            return 1;
        case "put":
            return 3;
        case "get":
        default:
            return 0;
        }
    }

    /*
     * Parses curl-like custom content:
     *   --method <method> --header '<header>' ... --body '<body>'
     * The body is only taken for methods other than GET.
     */
    private void parseCustomContent() {
        if (customContent == null) return;

        // (1) Headers ignored for curl type
        String[] ignoredHeaders = new String[] {
          "Host:",
          "User-Agent:",
          "Connection:",
          "Accept:",
          "Accept-Language:",
          "Accept-Charset:",
          "x-CiscoIPPhoneModelName:",
          "x-CiscoIPPhoneSDKVersion:",
          "x-CiscoIPPhoneDisplay:",
          "Accept-Encoding:",
          "Cache-Control:"
        };

        try {
            String method = null;
            String body = null;

            // Takes the first non-space token after --method. Only the first --method occurrence
            // is used.
            Pattern methodPattern = Pattern.compile("--method\\s+(\\S+)");
            // The lazy group stops at the next single quote, so a header value cannot contain one.
            // Surrounding spaces inside the quotes are trimmed.
            Pattern headerPattern = Pattern.compile("--header\\s+'\\s*(.*?)\\s*'");
            Pattern bodyPattern   = Pattern.compile("--body\\s+'\\s*(.*?)\\s*'");

        // (1) Find --method value
            Matcher methodMatcher = methodPattern.matcher(customContent);
            if (methodMatcher.find()) {
                method = methodMatcher.group(1);
                httpMethod = convertHttpMethod(method);
            }

        // (2) Find all --header values
            Matcher headerMatcher = headerPattern.matcher(customContent);
            StringBuffer tmpHeaders = new StringBuffer();
            while (headerMatcher.find()) {
                // The match is case-sensitive. A header written as "content-type:" is not pulled
                // out and falls through to the ignored-prefix check and the header list.
                if (headerMatcher.group(1).startsWith("Content-Type:")) {
                    // The Content-Type value is kept apart from the other headers because
                    // makeHttpRequest passes it as its own argument.
                    customContentType = headerMatcher.group(1).substring("Content-Type:".length()).trim();
                }
                else if (StringUtil.startWithAny(headerMatcher.group(1), ignoredHeaders)) {
                    // skip the ignored request headers
                }
                else {
                    // Each kept header is terminated with CRLF, ready to be sent as raw request
                    // header lines.
                    tmpHeaders.append(headerMatcher.group(1));
                    tmpHeaders.append("\r\n");
                }
            }
            customHeaders = tmpHeaders.toString();
        // (3) Find --body value if not a GET method
            if (httpMethod != 0) {
                Matcher bodyMatcher = bodyPattern.matcher(customContent);
                if (bodyMatcher.find()) {
                    body = bodyMatcher.group(1);
                    requestBody = body;
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed. Fields assigned before the failure keep their
            // new values.
            e.printStackTrace();
        }
    }

    public void setCustomContent(String aString)
    {
        customContent = aString;
        // Parsing happens right away, so the request fields are ready before the next
        // makeHttpRequest.
        parseCustomContent();
    }

    protected final void makeHttpAuthRequest()
    {
        // Goes through the normal request path, so it is dropped while another request is pending.
        makeHttpRequest( authUrl );
    }

    //HTTP response processing methods
    public void httpFailed( int resultType )
    {
        // approveRsp is cleared and the throbber stopped before any branch, so every failure path
        // ends the progress indication.
        approveRsp = false;
        stopNotification(5);
        // Result type 5 shows its dedicated phrase and returns without scheduling any retry.
        if( resultType == 5 )
        {
            displayErrorTextResponse( PhraseTags.getPhraseText( 3973 ) );
            if ( TraceDefaults.checkLevel( Level.NOTICE ) )
            	TraceDefaults.traceInterface.notice(getClass().getName(), "XsiResponse::httpFailed", "httpFailed: HTTP request cancelled..." );
            return;
        }
        else if (resultType == 19)
        {
        	// Result type 19 is also what makeHttpRequest reports for an invalid connection.
        	// Provisioning or service-URI requests whose label is phrase 827 fail silently, and so
        	// does an Update made while the requestor has no URI. Other requests show the error
        	// text.
        	if( (isExternalProvisionRequest() || isCMEServiceUriRequest())
        			&& getLabel() != null
                    && getLabel().equals( PhraseTags.getPhraseText( 827 ) ) )
            {
        		return; //don't notify progress Status
            }
        	else if (!isEmptyUriUpdate())
        	{
	            displayErrorTextResponse( PhraseTags.getPhraseText( 3974 ) );
        	}
        	return;
        }
        else if( !isRefresh )
        {
            displayErrorTextResponse( PhraseTags.getPhraseText( 3974 ) );
            if ( TraceDefaults.checkLevel( Level.NOTICE ) )
            	TraceDefaults.traceInterface.notice(getClass().getName(), "XsiResponse::httpFailed", "httpFailed: Host not found..."  );
            return;
        }
        else if( needsRefreshRetry == true )
        {
            if ( TraceDefaults.checkLevel( Level.NOTICE ) )
            	TraceDefaults.traceInterface.notice(getClass().getName(), "XsiResponse::httpFailed", "httpFailed: Doubling retry..." );
            // Doubles the multiplier until it reaches 4. Over repeated failures it goes 1, 2, 4,
            // 4.
            if( needsRefreshRetries < 4 )
            {
                needsRefreshRetries = 2 * needsRefreshRetries;
            }
        }
        else
        {
            // First failure of a refresh: starts retrying at the plain refresh time.
            needsRefreshRetry = true;
            needsRefreshRetries = 1;
            if ( TraceDefaults.checkLevel( Level.NOTICE ) )
            	TraceDefaults.traceInterface.notice(getClass().getName(), "XsiResponse::httpFailed", "httpFailed: Intializing retry..."  );
        }

        if( refreshTimer != null )
        {
            refreshTimer.cancel();
        }

        if ( TraceDefaults.checkLevel( Level.NOTICE ) )
        	TraceDefaults.traceInterface.notice(getClass().getName(), "XsiResponse::httpFailed", "httpFailed: needsRefreshRetry = " + needsRefreshRetry + "   needRefreshRetries = " + needsRefreshRetries );
        if( needsRefreshRetry == true )
        {
            // Worked example with a refresh time of 30000: the first failure waits 30000, the
            // second 60000, and every later one 120000, until a successful response resets the
            // multiplier.
            long refreshTime = ( httpResponse.getRefreshTime() * needsRefreshRetries );
            refreshTimer.setInterval( refreshTime, 1000 );
        }
    }

	/**
	 * True only when the last invoked feature was Update and the requestor has no URI to request.
	 */
	private boolean isEmptyUriUpdate() {
		if (lastFeature == null) return false;
		
		if ((lastFeature.getData() == Features.UPDATE) && xsiRequestor.isUriEmpty())
			return true;
		return false;
	}

    public void httpRsp( HttpClientResponse response )
    {
        // A completed HTTP exchange, successful or not, goes through processResponse, which checks
        // the result code itself.
        approveRsp = true;
        processResponse( response );
    }

    /**
     * Opens an authentication child screen built from the challenged response, then lets
     * onProcessResponse either open the component or only refresh softkeys.
     */
    public void httpAuth( HttpClientResponse httpResponse )
    {
        stopNotification(5);
        HttpAuthenticationModel authModel = new HttpAuthenticationModel( httpResponse, PhraseTags.getPhraseText( 3968 ) );
        new SLComponentView( authModel, new SLMenuFullDisplay("") );

        // openChild below stops the refresh timer and pauses the dialer before the authentication
        // screen takes over.
        addChild( authModel );
        openChild( authModel.getName() );
        
        onProcessResponse();
    }

    /**
     * Deliberately empty. makeHttpRequest calls httpPending when it drops a request because
     * another is pending.
     */
    public void httpRefresh()
    {
    }

    public void httpPending()
    {
    }

    void processMIDletResponse(final HttpClientResponse httpResponse)
    {
        // Uses the URL of the response to find the application to launch.
        processMIDletResponse(new Url(httpResponse.getUrl()), httpResponse.getResponseFileName());
    }

    void processMIDletResponse(final Uri uri) {
        processMIDletResponse(uri, null);
    }

    private void processMIDletResponse(final Uri uri, final String fileName) {
        // Looks up a built-in application for the URI. When one exists it is launched with mode 4.
        // Otherwise the error phrase 993 is shown as a text screen.
        final ApplicationDataIF appData = AppDataRepository.getInternalAppFromUrl(uri.getUri());
        if (appData != null)
        {
            appData.launchApp(4);
        }
        else
        {
            if ( TraceDefaults.checkLevel( Level.NOTICE ) )
            	TraceDefaults.traceInterface.notice(getClass().getName(), "XsiResponse::processMidletResponse", "MIDlets not supported on this phone model" );
            displayErrorTextResponse(PhraseTags.getPhraseText( 993 ));
        }
    }

    /**
     * Handles an HTTP response according to its result code and MIME type.
     */
    void processResponse(HttpClientResponse httpResponse)
    {
        // For a non-OK result with error display enabled, an error screen is shown and processing
        // stops. With error display disabled, the body is still processed below as if it were
        // usable.
        if ( httpResponse.getResultType() != HttpURLConnection.HTTP_OK )
        {
            stopNotification(5);
            
			if ( displayErrors() )
            {
                // check for a 404, Not Found.
                if( httpResponse.getResultType() == HttpURLConnection.HTTP_NOT_FOUND )
                    displayErrorTextResponse( PhraseTags.getPhraseText( 671 ) );
                else
                    displayErrorTextResponse(PhraseTags.HTTPErrord.toString(httpResponse.getResultType()));
            	return;
            }
        }
        if ( httpResponse.getResultType() == HttpURLConnection.HTTP_OK )
        {
            // A successful response ends any refresh retry sequence and resets the multiplier to
            // 1.
            if( needsRefreshRetry == true )
            {
                needsRefreshRetry = false;
                needsRefreshRetries = 1;
                TraceDefaults.notice(getClass().getName(), "processResponse", "processResponse: Turning off refresh retry..." );
            }
        }

        // Determine if HTTPS and set lock if necessary
        if(httpResponse.getUrl().startsWith("https:"))
        {
            lockProperty.setValue(true);
        }
        else
        {
            lockProperty.setValue(false);
        }
        lockProperty.commit();

        XsiResponse newXsiResponse = null;

        switch( httpResponse.getMime() )
        {
        case 12:
        {
            // MIME 12 goes straight to processXmlResponse, which parses with the response encoding
            // and shows its own errors.
            newXsiResponse = processXmlResponse( httpResponse );
            TraceDefaults.notice(getClass().getName(), "processResponse", "HttpDefs.eRpDataTypeXml and newXsiResponse is " + newXsiResponse);
      		if ( newXsiResponse != null )
            {
            	processResponse( newXsiResponse );
                // The new response may have replaced the current one, so the callback goes to
                // whatever response the proxy now holds.
                getCurrentXsiResponse().onProcessResponse();
            }
            else
            {
            	// Nothing came back to show. If no request is pending, the result was not meant to
            	// be opened, and the current response has no document, the component asks to be
            	// removed.
            	if ( !isRequestPending() && !needOpen )
            	{
            		if ( getCurrentXsiResponse().xsiDispObject == null )
            		{
            			theComponentProxy.sendRemoveMeEvent();
            		}
            	}
            }
        }
        break;

        // MIME 0 and 5 are first parsed here without an encoding, only to check whether the body
        // is a supported XML object. Text that fails to parse is shown as plain text below.
        case 0:
        case 5:
        {
            boolean isInvalidEncoding = false;
            FileInputStream fin = null;
            try
            {
                //Parse the incoming file into an xml object, validate the xml.
                XmlDocument xmlDoc = null;
                XmlParser xmlParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
                
                String fName = httpResponse.getResponseFileName();
                fin = new FileInputStream(FileSystem.getActualPath(fName));
                if ( fin != null )
                {
                    xmlDoc = xmlParser.parse( fin, true );
                    closestream( fin );
                }

                // Supported documents are parsed again, with the response encoding, by
                // processXmlResponse. Unsupported documents produce no new screen here.
                if( XsiCapabilities.isSupportedXml( xmlDoc.getClass() ) )
                {                
                	newXsiResponse = processXmlResponse( httpResponse );
                    TraceDefaults.notice(getClass().getName(), "processResponse", "HttpDefs.eRpDataTypeMime= " + httpResponse.getMime() + " and newXsiResponse is " + newXsiResponse);
                    if ( newXsiResponse != null )
                    {
      		            processResponse( newXsiResponse );
      		            getCurrentXsiResponse().onProcessResponse();
                    }
                    else
                    {
                        // A supported document that yields no screen, such as an execute or status
                        // object, clears the alternate softkeys.
                        theComponentProxy.clearAlternateFeatures();
                    }
                }
            }
            catch ( XmlParserException e )
            {
                TraceDefaults.debug(getClass().getName(), "?", e.getMessage() + " XMLError4ParseError\n");
                closestream( fin );
                stopNotification(5);
                // stopNotification ignores its argument and only stops the throbber, so the
                // parse-error message started just before stays up for its timeout.
                startNotification( PhraseTags.getPhraseText(527) , ERROR_MESSAGE_TIMEOUT, 5 );
                stopNotification(5);

                // Provisioning or service-URI requests labelled with phrase 827 stay silent, those
                // labelled with phrase 347 show phrase 0, and everything else falls back to
                // showing the raw body.
                if (((isExternalProvisionRequest() || isCMEServiceUriRequest())
                		&& getLabel() != null
                        && getLabel().equals(PhraseTags.getPhraseText( 827 )) ) )
                {
                	// don't notify the progress status
                }
                else if (getLabel() != null && getLabel().equals( PhraseTags.getPhraseText( 347 ) )
                		 && ( isExternalProvisionRequest() || isCMEServiceUriRequest()))
                {
                    displayErrorTextResponse(PhraseTags.getPhraseText(0));
                }
                else
                {
                    // show the received data as plain text
                    isInvalidEncoding = true;
                }
            }
            catch( FileNotFoundException e )
            {
                // A missing response file shows phrase 467 both as a timed notification and as an
                // error screen.
                TraceDefaults.debug(getClass().getName(), "?", e.getMessage() + " FileNotFound\n");
                stopNotification(5);
                startNotification( PhraseTags.getPhraseText( 467 ), ERROR_MESSAGE_TIMEOUT, 5 );
                displayErrorTextResponse( PhraseTags.getPhraseText( 467 ) );
            }
            if( isInvalidEncoding )
            {
                // processTextResponse already hands the new text response to
                // processResponse(XsiResponse). Here only the onProcessResponse callback is left
                // to run.
                newXsiResponse = processTextResponse( httpResponse );
                TraceDefaults.debug(getClass().getName(), "?", "--> textResponse: " + newXsiResponse);
                if( newXsiResponse != null )
                {
                    onProcessResponse();
                }
                else
                {
                    stopNotification(5);
                    displayErrorTextResponse( PhraseTags.getPhraseText( 3975 ) );
                }
            }
        }
        break;
           
        // MIME 44 and 59 are handed to the built-in application lookup instead of being displayed.
        case 44:
        case 59:
            processMIDletResponse(httpResponse);
            break;

        case 45:
            // The audio body is copied and played. The screen stays as it is and only the throbber
            // is stopped.
            processAudioResponse(httpResponse.getResponseFileName());
            stopNotification(5);
            break;
            
        default:
            stopNotification(5);
            TraceDefaults.notice(getClass().getName(), "processResponse", "HTTP_CONTENT_TYPE_NOT_SUPPORTED, type=" + httpResponse.getMime());
            // Any other MIME type shows an error screen with empty text.
            displayErrorTextResponse( "" );
            break;
        }
    }

    /**
     * Copy the input file to an audio file and playback
     * @param aAudioFile
     */
    public final void processAudioResponse(String aAudioFile)
    {
    	// The empty-string check creates the scratch name once per process, so later audio
    	// responses reuse and overwrite the same file.
    	if(audioFile.equals(""))
    		audioFile = FileUtil.createScratchFileName()+".raw";

        try 
        {
			FileUtil.fileCopy(aAudioFile, audioFile);
			String theFileUrlString = "PlayInternal:" + FileSystem.getActualPath(audioFile);
			UriRegistry.executeUri(theFileUrlString);
			
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
    }
    
    /**
     * Debug aid that logs a response file's path, size and first MAX_DATA_SIZE characters. Null or
     * empty names are ignored and failures are only traced.
     */
    public void logFileContent(String aFileName, String aText)
    {
        if ( aFileName == null || aFileName.length() == 0 )
            return;
        try
        {
            TraceDefaults.debug(getClass().getName(), "logFileContent", "\"" + aText + "\" => file-name:" + aFileName );

            String actualFile = FileSystem.getActualPath( aFileName );

            // A bare name such as "rsp.xml" has no directory separator. If it does not resolve
            // through the file system but /tmp/cache/rsp.xml exists, the cached copy is logged
            // instead.
            if( aFileName.indexOf(FileSystem.getDirectorySeparator()) == -1 )
            {
                String tmpFileName = "/tmp/cache/" + aFileName;
                if ( !new File( actualFile ).exists()
                    && new File( tmpFileName ).exists() )
                {
                    actualFile = tmpFileName;
                }
            }

            if( new File( actualFile ).exists() )
            {
                long length = new File( actualFile ).length();
                TraceDefaults.debug(getClass().getName(), "logFileContent", "\"" + aText + "\" => file-size:" + length );
                StringBuffer sb = new StringBuffer();
                FileUtil.fileCopy( actualFile, sb, "", MAX_DATA_SIZE );
                TraceDefaults.debug(getClass().getName(), "logFileContent", "\"" + aText + "\" => file-content:\"" + sb.toString() + "\"" );
            }
        }
        catch (Exception e)
        {
            if ( TraceDefaults.traceInterface != null )
            {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
    }

    /**
     * Converts http response data to a text response
     *
     * @param response
     */
    final XsiResponse processTextResponse(HttpClientResponse response)
    {
    	StringBuffer sb = new StringBuffer(0);
        XsiTextResponse newResponse = null;
        try
        {
            TraceDefaults.debug(getClass().getName(), "processTextResponse", "http-response-code:" + response.getResultType() );
            logFileContent( response.getResponseFileName(), "processTextResponse" );

                //Read the file
                {
                    String theResultType = null;
                    if ( response.getResultType() == HttpURLConnection.HTTP_NOT_FOUND )
                        theResultType = PhraseTags.HTTPErrord.toString( 404 );
                    else
                    {
                    	// The copy is already limited to MAX_DATA_SIZE. The length check below
                    	// trims anything longer to exactly that many characters, so a
                    	// 5000-character body shows its first 4000.
                    	FileUtil.fileCopy( response.getResponseFileName(), sb, response.getEncoding(), MAX_DATA_SIZE );
                                           
                    	if ( sb.length() < MAX_DATA_SIZE )
                    	{
                    		theResultType = sb.toString();
                    	}
                    	else
                    	{
                    		theResultType = sb.substring( 0, MAX_DATA_SIZE );
                    	}
                    }
                    //Verify its valid text
                    String text = XmlUtil.encode( theResultType );
                    // convert to text xml screen
                    StringBuffer sb1 = new StringBuffer();
                    // The body goes into the Text element after XmlUtil.encode, with an empty
                    // Title and Prompt, so the screen looks like any other text object.
                    sb1.append( "<CiscoIPPhoneText>\r\n" );
                    sb1.append( "<Title></Title>" );
                    sb1.append( "<Prompt></Prompt>" );
                    sb1.append( "<Text>" + text );
                    sb1.append( "</Text>\r\n" );
                    sb1.append( "</CiscoIPPhoneText>\r\n" );

                    if ( TraceDefaults.checkLevel( Level.INFO ) )
                    {
                        TraceDefaults.traceInterface.info(getClass().getName(), "?", "string=" + sb1.toString() );
                    }
                    
                    XmlParser textParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
                    /** parse the text XML string **/
                    try
                    {
                        /**
                         * Send in the string and tell the parser to validate the Xml,
                         * using the encoding of the HTTP response.
                         */
                        
                        XmlDocument textXmlResponse = textParser.parseString( sb1.toString(), true, response.getEncoding() );
                        
                        if ( textXmlResponse != null )
                        {
                            Class xmlDocClass = textXmlResponse.getClass();

                            // Only an exact XmlTextObject result is accepted. Any other result
                            // leaves newResponse null, and the caller then shows error phrase
                            // 3975.
                            if( xmlDocClass == XmlTextObject.class )
                            {
                                XmlTextObject theTextObject = (XmlTextObject) textXmlResponse;
                                newResponse = new XsiTextResponse( xsiRequestor, response, theTextObject );
                                processResponse( newResponse );
                            }                           
                        }
                    }
                    catch ( XmlParserException e )
                    {
                    	// A failure to parse the generated document is logged and null is
                    	// returned.
                    	TraceDefaults.traceInterface.error(getClass().getName(), "XsiResponse::processResponse", "Error Parsing Received Data file" );
                    }
                }
        }
        catch ( FileNotFoundException e )
        {
             if ( TraceDefaults.checkLevel( Level.DEBUG ) )
             {
                 TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage() );
             }
        }

        return newResponse;
    }

    /**
    * Process the xsi response object as valid
    *
    * @param newXsiResponse
    **/
    final void processResponse(XsiResponse newXsiResponse)
    {
        XmlDisplayableObject currRespObj = getCurrentXsiResponse().xsiDispObject;
        XmlDisplayableObject newRespObj = newXsiResponse.xsiDispObject;
        
        final String theCurrentRespAppId;
        final String theCurrentRespFocusGainedHandler;
        final String theNewRespAppId;
        final String theNewRespFocusGainedHandler;
        
        // A missing document on either side gives empty app ids and handlers, which disables the
        // same-app notifications below.
        if ( currRespObj != null )
        {
            TraceDefaults.debug(getClass().getName(), "processResponse", "current-displable-object:" );
            theCurrentRespAppId = currRespObj.getAppId();
            theCurrentRespFocusGainedHandler = currRespObj.getOnAppFocusGained();
        }
        else
        {
            theCurrentRespAppId = "";
            theCurrentRespFocusGainedHandler = "";
        }

        if ( newRespObj != null )
        {          
            TraceDefaults.debug(getClass().getName(), "processResponse", "new-displable-object:" );
            theNewRespAppId = newRespObj.getAppId();
            theNewRespFocusGainedHandler = newRespObj.getOnAppFocusGained();
        }
        else
        {
            theNewRespAppId = "";
            theNewRespFocusGainedHandler = "";
        }
        
        TraceDefaults.debug(getClass().getName(), "processResponse", "\n newXsiResponse.isExpired()=" + newXsiResponse.isExpired() +
                                                               "\n allowReplacement()=" + allowReplacement() +
                                                               "\n getCurrentXsiResponse().isExpired()=" + getCurrentXsiResponse().isExpired() +
                                                               "\n expirationIsAllowed()=" + expirationIsAllowed() +
                                                               "\n getCurrentXsiResponse().isRefresh()=" + getCurrentXsiResponse().isRefresh() +
                                                               "\n httpResponse.haveResponse()=" + httpResponse.haveResponse() +
                                                               "\n isGraphObjWithInvalidURL=" + isGraphObjWithInvalidURL +
                                                               "\n allowReplacement()=" + allowReplacement() +
                                                               "\n theNewRespAppId=" + theNewRespAppId +
                                                               "\n theNewRespFocusGainedHandler=" + theNewRespFocusGainedHandler +
                                                               "\n theCurrentRespAppId=" + theCurrentRespAppId +
                                                               "\n theCurrentRespFocusGainedHandler=" + theCurrentRespFocusGainedHandler + 
                                                               "\n getApplicationProxy().getExternalAppId()=" + getApplicationProxy().getExternalAppId() + "\n");
        if( allowReplacement() &&
                ( ( getCurrentXsiResponse().isExpired() && expirationIsAllowed() )
             || getCurrentXsiResponse().isRefresh()
             || !httpResponse.haveResponse()
             || isGraphObjWithInvalidURL
        ))
        {
            TraceDefaults.debug(getClass().getName(), "processResponse", "==! XsiResponse.replaceOldResponse");
            // The proxy may reject the new type, for example for a component that only shows
            // certain screens. The current response is then kept and only the throbber stops.
            if( !isValidResponseType( newXsiResponse.getResponseType() ) )
            {
                TraceDefaults.debug(getClass().getName(), "processResponse", "isValidResponseType flase");
                stopNotification(5);
                return;
            }

            //Notify the application that the expired from the old to the new page.
            if ( theCurrentRespAppId.equals( theNewRespAppId ) &&
                !( theCurrentRespAppId.equals( "" ) ||
                   theNewRespAppId.equals( "" ) ) )
            {
                TraceDefaults.debug(getClass().getName(), "processResponse", "expire response, oldReplacementHandler");
                theComponentProxy.oldReplacementHandler();
            }
            // With an external app id already set, a document for a different app is handed to the
            // application manager with mode 4 together with its HTTP response, and it is not
            // opened here. Without one, this response adopts the new document's app id.
            if ( getApplicationProxy().isExternalAppIdSet() )
            {
                //Compare external app
                if ( false == getApplicationProxy().getExternalAppId().equals( theNewRespAppId ) )
                {
                	newXsiResponse.xsiDispObject.setHttpResponse(newXsiResponse.httpResponse.httpResponse);
                	((SLApplicationManager)SystemManager.getApplicationManager()).
                		appLaunchRequest(theNewRespAppId,4,newXsiResponse.xsiDispObject);
                	     	   
                	needOpen = false;

                	TraceDefaults.debug(getClass().getName(), "processResponse", "expire reponse, needOpen=" + needOpen);
                	stopNotification(5);
                	return;
                }
            }
            else
            {
                getApplicationProxy().setExternalAppId( theNewRespAppId );
            }
            TraceDefaults.debug(getClass().getName(), "processResponse", "expire response, dispose current response");
            // Order matters: the old response is disposed, and so stops its timers and listeners,
            // before the new one is installed, bound to the same proxy, initialized and activated.
            getCurrentXsiResponse().dispose();
            setCurrentXsiResponse( newXsiResponse );
            newXsiResponse.initialize( theComponentProxy );
            newXsiResponse.activate();

            // Key events are started only when the new response has a document, matching the check
            // in deactivated and activated.
            if (newXsiResponse.needKeypadEvents()) 
            {
                theComponentProxy.startKeyEvents();
            }
            newXsiResponse.setIsReplacementChild(true);

            // After activation, the new screen's handler runs only when the app id is unchanged
            // and the focus-gained handler differs. Example: "A" with "h1" replaced by "A" with
            // "h2" fires it, the same "h1" does not.
            if ( theCurrentRespAppId.equals( theNewRespAppId ) &&
                 false == ( theCurrentRespAppId.equals( "" ) ||
                            theNewRespAppId.equals( "" ) ) &&
                 false == theNewRespFocusGainedHandler.equals( theCurrentRespFocusGainedHandler ) )
            {
                //Notify the application that the expired from the old to the new page.
                TraceDefaults.debug(getClass().getName(), "processResponse", "expire response, newReplacementHandler");
                theComponentProxy.newReplacementHandler();
            }
            // The replacing screen is opened only while the application has focus. Otherwise it
            // waits in place as the current response.
            if( getApplicationProxy().isAppInFocus() )
            {
                openMe();
            }
        }
        else
        {
            // Without replacement, a document for another app is launched there and this component
            // is not opened again.
            if ( false == getApplicationProxy().getExternalAppId().equals( theNewRespAppId ) )
            {
                newXsiResponse.xsiDispObject.setHttpResponse(newXsiResponse.httpResponse.httpResponse);
                ((SLApplicationManager)SystemManager.getApplicationManager()).
                	appLaunchRequest(theNewRespAppId,4,newXsiResponse.xsiDispObject);
                
                needOpen = false;
                TraceDefaults.debug(getClass().getName(), "processResponse", "not expire response, needOpen=" + needOpen);
            }
            else
            {
                TraceDefaults.debug(getClass().getName(), "processResponse", "not expire response, add it at child");
                // A same-app document becomes a child component with its own model and a view from
                // the factory. It takes this screen's label so the title fallback in processTitle
                // stays the same.
                XsiModel xsiModel = new XsiModel(newXsiResponse);
                xsiModel.setLabel(getLabel());

                SLFullDisplay fullDisplay = FullDisplayFactory.createFullDisplay(newXsiResponse, xsiModel, getApplicationProxy());

                new XsiComponentView(xsiModel, fullDisplay );
                addChild( xsiModel );
                openChild( xsiModel.getName() );
                // The screen is shown by the child, so this screen's onProcessResponse only
                // refreshes its softkeys rather than opening it over the child.
                needOpen = false;
                
                // An input screen left underneath has its list cleared once the child is open.
                if( getCurrentXsiResponse() instanceof XsiInputResponse )
                    getCurrentXsiResponse().clearList();
            }
        }
        stopNotification(5);
    }
    /***************************Media processing********************************/

    /**
     * Parses the response file and creates the matching response object.
     */
    final XsiResponse processXmlResponse( HttpClientResponse httpResponse )
    {
        XsiResponse newResponse = null;
        FileInputStream fin = null;
        try
        {
            XmlDocument xmlResponse = null;
            //Parse the incoming file into an xml object, validate the xml.
            XmlParser parser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
            final String fName = httpResponse.getResponseFileName();
            fin = new FileInputStream(FileSystem.getActualPath(fName));
            if ( fin != null )
            {
                xmlResponse = parser.parse( fin, true, httpResponse.getEncoding() );
                closestream( fin );
            }
            // The stream is already closed at this point. The document may be null, which the
            // overload reports as an error.
            newResponse = processXmlResponse( httpResponse, xmlResponse );
        }
        catch ( XmlParserException e )
        {
            if ( TraceDefaults.checkLevel( Level.DEBUG ) )
            {
                TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage() );
            }
            closestream( fin );
            stopNotification(5);
            displayErrorTextResponse( PhraseTags.getPhraseText( 3975 ) );
            needOpen = true;
            return null;
        }
        catch ( FileNotFoundException e )
        {
             if ( TraceDefaults.checkLevel( Level.DEBUG ) )
             {
                 TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage() );
             }
             return null;
        }

        return newResponse;
    }
    /**
     * Closes a response file stream, tracing instead of throwing when close fails, so the parse
     * error path can still go on to show its message.
     */
    private void closestream( InputStream is )
    {
        try
        {
            is.close();
        }
        catch ( IOException x )
        {
            if ( TraceDefaults.checkLevel( Level.ERROR ) )
                TraceDefaults.traceInterface.error(getClass().getName(), "XsiResponse::closeStream", "Xml Response File Close exception!" );
        }
    }

    /**
     * For documents that arrive already parsed, such as pushed XML: the HTTP response stored on
     * the displayable object is used as this screen's source.
     */
    final XsiResponse processXmlResponse( XmlDocument xmlResponse )
    {
        return processXmlResponse( ((XmlDisplayableObject)xmlResponse).getHttpResponse(), xmlResponse );
    }

    /**
     * Maps the parsed document to a response by exact class comparison, so a subclass of a listed
     * type does not match its branch and goes to XmlRegistry. Displayable types return a new
     * screen response. Execute and status objects, and anything else supported, are acted on here
     * and return null after stopping the throbber.
     */
    final XsiResponse processXmlResponse( HttpClientResponse httpResponse, XmlDocument xmlResponse )
    {
        XsiResponse newXsiResponse = null;
        // A null document shows error phrase 3975 and re-arms needOpen, so the next
        // onProcessResponse opens the error screen.
        if ( xmlResponse == null )
        {
        	stopNotification(5);
            displayErrorTextResponse( PhraseTags.getPhraseText( 3975 ) );
            needOpen = true;
            return null;
        }

        Class xmlDocType = xmlResponse.getClass();

        // Types outside the device's capabilities show XML error 5 instead of being dispatched.
        if(!XsiCapabilities.isSupportedXml( xmlDocType ))
        {
            stopNotification(5);
            displayErrorTextResponse( PhraseTags.XMLErrord.toString( 5 ) );
            needOpen = true;
            return null;
        }
        if( xmlDocType == XmlDirectoryObject.class )
        {
            newXsiResponse = new XsiDirectoryResponse( xsiRequestor, httpResponse, (XmlDisplayableObject) xmlResponse);
        }
        else if( xmlDocType == XmlExecuteObject.class )
        {
            // Security restrictions for execute objects:
            // 1. Unable to open external apps in execute objects
            // 2. Unable to execute macros, which may contain external URI's
            // 3. Unable to execute App:<AppId> without an external app id

            XmlExecuteItemElement[] executeItems = ((XmlExecuteObject) xmlResponse).getExecuteItems();
            // Each execute item is filtered on its own, and a rejected item does not stop the
            // others. Items not allowed as external, macros, Notify: URIs and App: URIs without an
            // external app id are skipped. An App: URI with an id runs only when it is the sole
            // item.
            for (int i = 0; i < executeItems.length; i++)
            {
                executeItems[i].getPriority();
                String uri = executeItems[i].getUrl();
                TraceDefaults.debug(getClass().getName(), "processXmlResponse", "uri: " + uri );

                if( !UriRegistry.allowExternal(uri) )
                {
                    TraceDefaults.info(getClass().getName(), "processXmlResponse", "External not allowed " + uri );
                    continue;
                }
                if( XsiMacro.isMacro(uri) )
                {
                    TraceDefaults.warn(getClass().getName(), "processXmlResponse", "Macro:(" + uri + ")not allowed in execute objects)\n" );
                    continue;
                }
                // disallow Notify: uri in execute objects
                if( uri.startsWith("Notify:") )
                {
                    TraceDefaults.warn(getClass().getName(), "processXmlResponse", "NotifyUri:(" + uri + ")not allowed in execute objects)\n" );
                    continue;
                }
                // disallow certain app uri's (App:)
                if( uri.startsWith("App:") )
                {
                    AppUri appUri = new AppUri(uri);
                    if ( appUri.parseUri() && appUri.getExternalAppId().equals("") )
                    {
                        // Only allow uri's with specified external app id
                        TraceDefaults.warn(getClass().getName(), "processXmlResponse", "AppUri:(" + uri + ") with no externalAppId is not allowed in execute objects)\n" );
                    }
                    else if( executeItems.length == 1 ) // ensure that only a single execute uri is processed
                    {
                        TraceDefaults.debug(getClass().getName(), "processXmlResponse", "execute command: " + uri );
                        UriRegistry.executeUri( uri );
                    }
                    continue;
                }
                // Other non-HTTP URIs are executed directly. needOpen is cleared so the current
                // screen is not reopened over whatever the URI shows.
                if( !uri.startsWith("http:") && !uri.startsWith("https:") )
                {
                    // Other potential URI's (non-Macro, non-External, non-Notify, non-App)
                    UriRegistry.executeUri( uri );
                    needOpen = false;
                    continue;
                }
                else
                {
                    // Makes http request if it's one of these headers
                    makeHttpRequest( uri );
                }
            }
            stopNotification(5);
            return null;
        }
        else if( xmlDocType == XmlGraphicMenuObject.class )
        {
            newXsiResponse = new XsiGraphicMenuResponse( xsiRequestor, httpResponse, (XmlDisplayableObject) xmlResponse);
        }
        else if( xmlDocType == XmlGraphicFileMenuObject.class )
        {
            newXsiResponse = new XsiGraphicFileMenuResponse( xsiRequestor, httpResponse, (XmlDisplayableObject) xmlResponse);
        }
        else if( xmlDocType == XmlIconMenuObject.class )
        {
            newXsiResponse = new XsiIconMenuResponse( xsiRequestor, httpResponse, (XmlDisplayableObject) xmlResponse);
        }
        else if( xmlDocType == XmlIconFileMenuObject.class )
        {
            newXsiResponse = new XsiIconFileMenuResponse( xsiRequestor, httpResponse, (XmlDisplayableObject) xmlResponse);
        }
        else if( xmlDocType == XmlMenuObject.class )
        {
            newXsiResponse = new XsiMenuResponse(xsiRequestor, httpResponse, (XmlDisplayableObject) xmlResponse);
        }
        else if( xmlDocType == XmlImageObject.class)
        {
            newXsiResponse = new XsiGraphicResponse(xsiRequestor,httpResponse,(XmlDisplayableObject) xmlResponse);
        }
        else if( xmlDocType == XmlImageFileObject.class)
        {
            newXsiResponse = new XsiGraphicFileResponse(xsiRequestor,httpResponse,(XmlDisplayableObject) xmlResponse);
        }

        else if( xmlDocType == XmlInputObject.class )
        {

            newXsiResponse = new XsiInputResponse( xsiRequestor, httpResponse, (XmlDisplayableObject) xmlResponse );
        }
        else if ( xmlDocType == XmlTextObject.class )
        {
            newXsiResponse = new XsiTextResponse( xsiRequestor, httpResponse, (XmlDisplayableObject) xmlResponse );
        }
        else if ( xmlDocType == XmlStatusObject.class )
        {
            // Status documents produce no screen. They are passed to XmlRegistry for whatever
            // handler is registered there.
            XmlRegistry.executeXml( xmlResponse );
            stopNotification(5);
            return null;
        }
        else if ( xmlDocType == XmlStatusFileObject.class )
        {
            XmlRegistry.executeXml( xmlResponse );
            stopNotification(5);
            return null;
        }
        else
        {
            XmlRegistry.executeXml( xmlResponse );
            stopNotification(5);
            return null;
        }
        return newXsiResponse;
    }

    /**
     * Applies the parsed document to the component: prompt, then title, then softkeys, and on
     * touch devices the corner key built from the topRightKeyName that processSoftKeys just chose.
     * With no document it does nothing.
     */
    void processResponse()
    {
        if( xsiDispObject != null )
        {
            setPrompt( xsiDispObject.getPrompt() );
            processTitle( xsiDispObject.getTitle() );
            processSoftKeys( xsiDispObject.getSoftKeys()  );
            if (DeviceInputCapabilities.supportsTouch())
            {
                // Must follow processSoftKeys, because that call sets the top right key name used
                // here and in setCornerKey.
                createXsiCornerKeys();
                setCornerKey(xsiCornerKey);
            }
        }
    }

    /**
     * Starts a response after initialize(proxy): it listens for call-feature changes and
     * subscribes to the requestor. A type-1 response then launches its application URI or requests
     * its URL. Other types apply their already parsed document.
     */
    final void activate()
    {
        callFeaturesEnabled.addListener(thePropertyListener);

        xsiRequestor.subscribe( this );

        if ( getResponseType() == 1 )
        {
            // Application Uri
            if( uri instanceof ApplicationUri )
            {
                processMIDletResponse(uri);
            }
            else if( uri instanceof Url )
            {
                makeHttpRequest( (Url)uri );
            }
        }
        else {
            processResponse();
        }
    }
    
    /**
     * Shows a document delivered without a request. The lock is updated from the document's own
     * URL and the result goes through the same replace-or-child decision, which is skipped when
     * the document yields no screen.
     */
    final void activate(final XmlDocument xmlDoc) {
        final XsiResponse newResponse = processXmlResponse(xmlDoc);
        if ( newResponse != null )
        {
            updateLockPropByUri();
            processResponse( newResponse );
            onProcessResponse();
        }
    }

    /**
     * Stops listening for call-feature changes and releases the dial reservation while another
     * screen is shown. Key events are stopped only when a document was present.
     */
    void deactivated() {
        callFeaturesEnabled.removeListener(thePropertyListener);
        theDialer.dispose();
        if (needKeypadEvents()) {
            theComponentProxy.stopKeyEvents();
        }
    }

    /**
     * On return to this screen, the lock and refresh timer are restored only when no request is
     * pending, because a pending request will set them itself.
     */
    void activated() {
        if ( !isRequestPending() ) {
            updateLockPropByUri();
            startRefreshTimer();
        }
        theDialer.initialize();
        if (needKeypadEvents()) {
            theComponentProxy.startKeyEvents();
        }
    }
    
    /**
     * Unlike processResponse, leaves the lock untouched when there is no response or its URL is
     * empty.
     */
    private void updateLockPropByUri() {
        if (httpResponse == null) return;

        final String url = httpResponse.getUrl();
        if (url.isEmpty()) return;

        //Determine if HTTPS and set lock if necessary
        if(url.startsWith("https:")) {
            lockProperty.setValue(true);
        }
        else {
            lockProperty.setValue(false);
        }
        lockProperty.commit();
    }

    /**
     * Key events are wanted exactly when a parsed document exists.
     */
    private final boolean needKeypadEvents() {
        if (this.xsiDispObject == null) {
            return false;
        }
        return true;
    }

    /**
     * Registers the dialer reservation.
     */
    void register() {
        theDialer.register();
    }
    
    /**
     * Initialize the response object.
     * @param proxy ComponentProxy
     */
    final void initialize( XsiModel.ComponentProxy proxy )
    {
        theComponentProxy = proxy;
        xsiRequestor = XsiRequestor.getInstance(getApplicationProxy().getModuleName());

        xsiRequestor.subscribe( this );

        timerProxy = (ITimerListener.Proxy) subscribe( ITimerListener.FAMILY, new ITimerListener.Dispatcher(this) );
        refreshTimer = new Timer( timerProxy, REFRESH_TIME_OUT );

        initialize();

        alternateFeatureSet[0] = Features.createApplicationFeature(Features.CANCEL);
        alternateFeatureSet[1] = Features.createApplicationFeature(Features.EXIT);
        alternateFeatureSet[2] = null;
    }

    /**
     * Default implementation, override to provide more functionality;
     *
     */
    void initialize()
    {
    }

    /**
     * Clean up the response data.
     */
    void dispose()
    {
        stopNotification(5);
        xsiRequestor.unsubscribe( this );
        if ( refreshTimer != null )
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (callCompletetTimer != null) {
            callCompletetTimer.cancel();
            callCompletetTimer = null;
        }

        unsubscribe( timerProxy );
        
        callFeaturesEnabled.removeListener(thePropertyListener);

        theDialer.dispose();
        httpResponse = null;
        xsiDispObject = null;
        callFeaturesEnabled = null;
        thePropertyListener = null;
    }

    // Handles the incoming touch event.
    protected void invokeTouchFeature(TouchFeature aFeature, int aType)
    {
        final int theTarget = aFeature.getTouchEvent().getTarget();
        final int theTouchIndex = aFeature.getTouchEvent().getIndex();
        final int theWidgetType = aFeature.getTouchEvent().getWidgetType();
        TraceDefaults.debug(getClass().getName(), "invokeTouchFeature", "target:"+theTarget+",widgetType:"+theWidgetType+" index:"+theTouchIndex);
        switch (theTarget)
        {
        case 1: 
            if (theWidgetType == 10)
            {
                invokeListItemSoftkey(theTouchIndex, aFeature.getTouchEvent().getFeatureId(), aType);
            }
            //voice feedback at List
            else if (VF_Service.isEnabled())
            {
                ArrayList<String> aVFMessage = new ArrayList<>();
                Collection<String> aListItemVFMessage = theComponentProxy.getSelectedItemVF(theTouchIndex);
                if (aListItemVFMessage != null && !aListItemVFMessage.isEmpty())
                    aVFMessage.addAll(aListItemVFMessage); 
                // Joins the item's voice texts with spaces. When the item has none, the empty
                // message still goes to the voice feedback check.
                final String theVFMessages = String.join(" ", aVFMessage);
                if (!VF_Service.check_key_voice_feedback(theVFMessages))
                {
                    setSelectedIndex(theTouchIndex);
                    performDefaultAction();
                }
            }
            else
            {
                setSelectedIndex(theTouchIndex);
                performDefaultAction();
            }
            break;
        default:
            theComponentProxy.invokeSuperTouchFeature(aFeature, aType);
        }
    }
    
    /**
     * Routes an invoked feature. Dialer features dial when call features are enabled. EditDial
     * opens an edit-dial child. Cancel, Exit/Back, Next, Update and XML softkeys are handled here,
     * and anything else is deferred to the proxy. The feature is recorded first so that a later
     * httpFailed can recognize an Update.
     */
    void featureInvoked( Feature aFeature, int aType )
    {
        TraceDefaults.debug(getClass().getName(), "?", "featureInvoked: " + aFeature.getLabel() );
        lastFeature = aFeature;
        // With call features disabled, a dialer feature falls through to the generic branch. Its
        // data is neither a listed constant nor a softkey element, so it is deferred.
        if ( aFeature.getClass() == DialerFeature.class && callFeaturesEnabled.getValue())
        {
            final DialerFeature.DialerFeatureData data = (DialerFeature.DialerFeatureData)aFeature.getData();
            // The dial string is stored first, which also creates the reservation that every
            // dialing call below needs.
            setDialString( data.dialNumber );
            // Priority: send digits, then a non-zero line instance, then a non-empty number, then
            // the URI dial.
            if ( data.sendDigitsUri )
            {
            	sendDigitsUri( data.dialNumber, data.externalAppId, data.audibleFeedback );
            	// Clearing the flag keeps a second invocation of the same feature data from
            	// sending the digits again.
            	data.sendDigitsUri = false;
            }
            else if( data.lineInstance != 0 )
            {
                dial( data.lineInstance );
            }
            else if( data.dn.equals("") == false )
            {
                dial( data.dn );
            }
            else
            {
                dialUri( data.externalAppId, data.useExternalAppUI, data.audibleFeedback );
            }
        }
        else
        if( aFeature.getClass() == EditDialFeature.class )
        {
        	ComponentFeature feature = new ComponentFeature(PhraseTags.getPhraseText( 3996 ), true, 1, null);
            feature.setTitle( PhraseTags.getPhraseText( 3996 ) );
            
            EditDialModel componentModel = new EditDialModel( feature, (String) aFeature.getData(), true ); 
            EditDialFullDisplay fullDisplay = new EditDialFullDisplay("");
            
            new SLComponentView( componentModel, fullDisplay );
            addChild( componentModel );
            openChild( componentModel.getName() );
        }
        else
        {
            Object featureData = aFeature.getData();
            if (featureData == Features.CANCEL)
            {
                // Cancel only aborts a pending request. With nothing pending it has no effect.
                if( isRequestPending() )
                {
                    stopNotification(5);
                    xsiRequestor.cancel();
                }
            }
            else if ((featureData == Features.EXIT) || (featureData  == Features.BACK))
            {
                // Exit or Back first looks for an XML softkey leading to the services screen.
                // Invoking that softkey stands in for the exit, and the early return keeps the
                // component from also being removed.
                Feature theSoftkeyFeatures[] = getFeatures();
                final String theXmlSoftkeyUri = "Init:Services";
                if (theSoftkeyFeatures != null)
                {
                    for (int i = 0; i < theSoftkeyFeatures.length; i++)
                    {
                        if (theSoftkeyFeatures[i]!=null)
                        {
                            Object theObject = theSoftkeyFeatures[i].getData();
                            if (theObject instanceof XmlSoftKeyElement)
                            {
                                String theXmlSoftkeyUrl = ((XmlSoftKeyElement)theObject).getUrl();
                                if (theXmlSoftkeyUrl != null
                                    && (theXmlSoftkeyUrl.equals(theXmlSoftkeyUri) 
                                        || theXmlSoftkeyUrl.equals("BuiltinApp:services") 
                                        || theXmlSoftkeyUrl.equals("Key:Services")))
                                {
                                    theSoftkeyFeatures[i].invoke();
                                    //VF: Set Voice feedback skip flag to true for Services Feature
                                    if (VF_Service.isEnabled()) {
                                        VoiceFeedbackConnector.getInstance().setSkipXmlSoftkeyCheckVF(true);
                                    }
                                    
                                    return;
                                }
                            }                        
                        }                   
                    }
                }
                theComponentProxy.sendRemoveMeEvent();
            }
            else if (featureData == Features.NEXT)
            {
                // Next reloads the page the same way a refresh timer would, including the Refresh
                // header's URL.
                processRefresh();
            }
            else if( featureData == Features.UPDATE )
            {
                // Update requests the same URL again, flagged as a refresh so a failure retries
                // instead of showing an error.
                isRefresh = true;
                makeHttpRequest( httpResponse.getUrl() );
            }
            else if ( featureData.getClass() == XmlSoftKeyElement.class )
            {
                String url;
                // Type 2 selects the softkey's UrlDown. processSoftKeys marks those keys with
                // invocation flags 6.
                if (aType == 2)
                {
                    url = ((XmlSoftKeyElement)featureData).getUrlDown();
                }
                else
                {
                    url = ((XmlSoftKeyElement)featureData).getUrl();
                }

                // The URL is treated as a macro of one or more URIs. HTTP URIs start requests,
                // SoftKey: URIs map to built-in features, EditDial: opens an edit-dial screen, and
                // any other URI is executed. An invalid macro is only traced.
                if ( url.equals("") == false )
                {
                   XsiMacro macro = new XsiMacro( url );
                   if ( macro.isValid() )
                   {
                      ListIterator iter = macro.getUriList().listIterator();
                      while ( iter.hasNext() )
                      {
                         String uri = (String) iter.next();
                         if( uri.startsWith("http:") || uri.startsWith("https:") )
                         {
                            // Makes http request if it's one of these headers
                            makeHttpRequest( uri );
                         }
                         else if ( uri.startsWith("SoftKey:") )
                         {
                            processSoftkeyUri( uri );
                         }
                         else if( uri.startsWith("EditDial:") ){
                        	 // Takes everything after the first colon, so "EditDial:1234" prefills
                        	 // "1234".
                        	 final String theNumberToDial = uri.substring(uri.indexOf(':')+1, uri.length());
                        	 ComponentFeature feature = new ComponentFeature(PhraseTags.getPhraseText( 3996 ), true, 1, null);
                             feature.setTitle( PhraseTags.getPhraseText( 3996 ) );
                             
                             EditDialModel componentModel = new EditDialModel( feature, theNumberToDial, true ); 
                             EditDialFullDisplay fullDisplay = new EditDialFullDisplay("");
                             
                             new SLComponentView( componentModel, fullDisplay );
                             addChild( componentModel );
                       
                        	 openChild( componentModel.getName() );
                         }
                         else
                         {
                             UriRegistry.executeUri( uri );
                         }
                      }
                   }
                   else
                   {
                       if ( TraceDefaults.checkLevel( Level.WARN ) )
                           TraceDefaults.traceInterface.warn(getClass().getName(), "XsiResponse::featureInvoked", "Macro:(" + url + ") is INVALID" + ")\n" );
                   }
                }
            }
            else
            {
                deferFeature( aFeature, aType );
            }
        }
    }

    /**
     * Pauses and resumes only the dial reservation. The refresh timer is handled by openChild and
     * activated.
     */
    void pauseMe()
    {
        theDialer.pause();
    }

    void resumeMe()
    {
        theDialer.resume();
    }

    private final void startThrobber()
    {
        theComponentProxy.startThrobber();
    }

    /**
     * Restarts the refresh timer from the response's Refresh header. The timer is cancelled first
     * so intervals never stack. It needs initialize(proxy) to have created the timer.
     */
    protected final void startRefreshTimer()
    {
        if( (httpResponse != null) && (httpResponse.haveRefreshTimer()) )
        {
            refreshTimer.cancel();
            refreshTimer.setInterval( httpResponse.getRefreshTime(), 1 );
        }
    }

    private void stopRefreshTimer()
    {
        if ( refreshTimer != null )
        {
            refreshTimer.cancel();
        }
    }

    /**
     * Refresh timeouts cancel the timer, since processRefresh may reschedule it, and reload. A
     * call-complete timeout closes the application.
     */
    public final void timerFired(Timer timer) {
        if( timer.timerName.equals( REFRESH_TIME_OUT ) ) {
            refreshTimer.cancel();
            processRefresh();
        }
        else if (timer.timerName.equals(CALL_COMPLETE_TIME_OUT)) {
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        }
    }

    public final void timerCanceled(Timer timer) {
    }

    /**
     * Reloads the page, preferring the Refresh header's URL. HTTP and HTTPS targets are requested
     * as refreshes. Anything else, such as a macro, is executed as a URI, which does not set
     * isRefresh.
     */
    private void processRefresh()
    {
        stopRefreshTimer();
        String url = httpResponse.getUrl();
        if ( httpResponse.haveRefreshUrl() )
        {
            // Use the refresh URL if the HTTP header contained one
            url = httpResponse.getRefreshPath();
        }

        // url might contain macro.
        if( url.startsWith("http:") || url.startsWith("https:") )
        {
            isRefresh = true;
            makeHttpRequest(url);
        }
        else
        {
            UriRegistry.executeUri( url );
        }
    }
    
    /**
     * Sends with the method and body parsed from the custom content.
     */
    protected final void makeHttpRequest( Url url, boolean isPush, boolean showThrobber ) { 
        makeHttpRequest( url, isPush, showThrobber, httpMethod, requestBody );
    }

    /**
     * Explicit method and body, without push and with the throbber.
     */
    protected final void makeHttpRequest( Url url, final int aMethod, final String aBody ) {
        makeHttpRequest( url, false, true, aMethod, aBody);
    }

    /**
     * Central request path. It records the push flag and stops the refresh timer, then drops the
     * request if one is pending or reports result 19 if the connection is invalid. Otherwise it
     * starts the throbber and sends. A .jad URL launches an application instead of sending. A POST
     * to the EMApp servlet path is sent form-urlencoded, without the custom headers.
     */
    protected final void makeHttpRequest( Url url, boolean isPush, boolean showThrobber,
                                          final int aMethod, final String aBody ) {
        isPushedRequest = isPush;
        // The refresh timer is stopped even when the request is then dropped, so a dropped request
        // leaves the screen without a refresh until activated or a new response restarts it.
        stopRefreshTimer();
        if( xsiRequestor.isRequestPending() ) {
            if ( TraceDefaults.checkLevel(Level.INFO) ) {
                TraceDefaults.traceInterface.info(getClass().getName(), "?", "makeHttpRequest (" + url + ") " + " -> IGNORING REQUEST. There is a pending request" );
            }
            httpPending();
            return;
        }
        if( !xsiRequestor.isHttpConnectionValid() ) {
            httpFailed( 19 );
            return;
        }
        if (showThrobber) {
            startThrobber();
        }

        if( url.toString().endsWith(".jad")) {
        	processMIDletResponse(url);
        }
        else if (aMethod == 1 && url.toString().contains("emapp/EMAppServlet")) {
        	xsiRequestor.makeHttpRequest( url, aMethod, aBody, "application/x-www-form-urlencoded" );
        }
        else {
            // The general case carries the custom content type and extra headers from
            // setCustomContent.
            xsiRequestor.makeHttpRequest( url, aMethod, aBody, customContentType, customHeaders);
        }
    }

    protected final void makeHttpRequest( Url url ) {
        makeHttpRequest( url, false, true );
    }

    protected final void makeHttpRequest( String url ) {
        makeHttpRequest( new Url(url) );
    }

    protected final void makeHttpRequest( String url, boolean isPush ) {
        makeHttpRequest( new Url(url), isPush, true );
    }

    protected final boolean isRequestPending() {
        return xsiRequestor.isRequestPending();
    }

    public boolean isExternalProvisionRequest() {
        return xsiRequestor.isExternalProvisionRequest();
    }

	public boolean isCMEServiceUriRequest() {
	    return xsiRequestor.isCMEServiceUriRequest();
	}

    /**
     * Turns XML softkeys into the component's dynamic features. An empty array leaves the current
     * features untouched. On touch devices the keys are refined first and placed in list order.
     * Otherwise each key goes to its 1-based XML position minus one, and a later key with the same
     * position overwrites an earlier one.
     */
    protected final void processSoftKeys( XmlSoftKeyElement[] softkeys )
    {
        if( softkeys.length > 0 )
        {
            // For TOUCH-enabled devices the softkeys are refined first
            XmlSoftKeyElement[] xmlSoftkeyElements = null;
            if (DeviceInputCapabilities.supportsTouch())
            {
                xmlSoftkeyElements = refineSoftkeys(softkeys);
            }
            else
            {
                xmlSoftkeyElements = softkeys;
            }
            
            int maxKeys = xmlSoftkeyElements.length;

            Feature[] dynamicFeatures = new Feature[MAX_SOFTKEY_COUNT];
            int position;
            boolean callFeat = true;
            
            topRightKeyName = "";
            boolean hasSubmitKey = false;
            boolean hasNextKey = false;
            
            for( int i = 0; i < maxKeys; ++i )
            {
                if( xmlSoftkeyElements[i] == null )
                {
                    continue;
                }
                // Enablement: a key with an empty URL is disabled, a dialable key follows the
                // call-features setting, and any other key is enabled.
                if( xmlSoftkeyElements[i].getUrl().equals("") )
                {
                    callFeat = false;
                }
                else if ( isDialableUri(xmlSoftkeyElements[i].getUrl()) )
                {
                    callFeat = callFeaturesEnabled.getValue();
                }
                else
                {
                    callFeat = true;
                }

                // the position is 1 based, while i starts from 0.
                if (DeviceInputCapabilities.supportsTouch()) 
                {
                    position = i;
                }
                else
                {
                    position = xmlSoftkeyElements[i].getPosition() - 1;
                }
                
                String theSoftkeyName = xmlSoftkeyElements[i].getName();
                if( theSoftkeyName.equals("") == true )
                    theSoftkeyName = getDefaultSoftkeyName(xmlSoftkeyElements[i].getUrl());
                // The feature type passed to ApplicationFeature is 6, or 4 when voice feedback is
                // enabled.
                int theFeatureType = 6;
                if (VF_Service.isEnabled())
                    theFeatureType = 4;
                
                dynamicFeatures[position] = new ApplicationFeature(theSoftkeyName,theFeatureType, callFeat, 0, xmlSoftkeyElements[i]);
                Features xsiIntFeat = getXSIInternalFeatures(xmlSoftkeyElements[i].getUrl());
                if(xsiIntFeat != null)
                {
                    // On touch devices the top right key is chosen by priority Submit, then Next,
                    // then Update. A Submit always wins, a Next wins only without an earlier
                    // Submit, and an Update only without either.
                    if (DeviceInputCapabilities.supportsTouch()) 
                    {
                        if (xsiIntFeat == Features.SUBMIT)
                        {
                            topRightKeyName = "submit";
                            hasSubmitKey = true;
                        }
                        else if (xsiIntFeat == Features.NEXT && !hasSubmitKey)
                        {
                            topRightKeyName = "continue";
                            hasNextKey = true;
                        }
                        else if (xsiIntFeat == Features.UPDATE && !hasSubmitKey && !hasNextKey)
                        {
                            topRightKeyName = "update";
                        }
                    }
                    // Built-in softkeys carry the feature id of their internal feature so the view
                    // can treat them like the phone's own keys.
                    dynamicFeatures[position].setSkFeatureId(xsiIntFeat.getSkFeatureId());
                }
                if (xmlSoftkeyElements[i].getUrl().equals("SoftKey:Back"))
                {
                    dynamicFeatures[position].setRtl(true);
                }
                else if (xmlSoftkeyElements[i].getUrl().equals("SoftKey:<<"))
                {
                    // For <<, added skFeatureId SK_BKSP and flag rtl=true
                    dynamicFeatures[position].setSkFeatureId("SK_BKSP");
                    dynamicFeatures[position].setRtl(true);
                }
                
                // UrlDown support for softkey
                if (!xmlSoftkeyElements[i].getUrlDown().isEmpty())
                {
                    // Keys with a UrlDown get their own id and invocation flags, and
                    // featureInvoked then uses the UrlDown for type 2 invocations.
                    dynamicFeatures[position].setSkFeatureId("SK_XSI_URLDOWN");
                    dynamicFeatures[position].setInvocationFlags(6);
                }
            }

            // Set the features
            setDynamicFeatures(dynamicFeatures);
        }
    }
    
    /**
     * Prepares softkeys for touch devices: sorts them by position, drops the keys
     * handled by the phone itself and duplicates, and moves Submit, Next or Update
     * to the front.
     * 
     * @param theSoftKeys
     * @return the refined softkeys
     */
    public static XmlSoftKeyElement[] refineSoftkeys(XmlSoftKeyElement[] theSoftKeys)
    {
        ArrayList<XmlSoftKeyElement> theFilteredSoftKeys = new ArrayList<XmlSoftKeyElement>(Arrays.asList(theSoftKeys));
       
        //Sort on position
        Collections.sort(theFilteredSoftKeys, new Comparator<XmlSoftKeyElement>() {
            @Override
            public int compare(XmlSoftKeyElement a, XmlSoftKeyElement b) {
                return a.getPosition() - b.getPosition();
            }
        });

        // 1. Remove Select, Dial, EditDial, << and Back softkeys and QueryStringParam: uris
        for (int i = 0 ; i < theFilteredSoftKeys.size(); i++)
        {
            if ( theFilteredSoftKeys.get(i).getUrl().equals( "SoftKey:Select" )
                || theFilteredSoftKeys.get(i).getUrl().equals( "SoftKey:Dial" )
                || theFilteredSoftKeys.get(i).getUrl().equals( "SoftKey:EditDial" )
                || theFilteredSoftKeys.get(i).getUrl().equals( "SoftKey:<<" )
                || theFilteredSoftKeys.get(i).getUrl().equals( "SoftKey:Back" ))
            {
                theFilteredSoftKeys.remove(i);
                i--;
            }
            else if (theFilteredSoftKeys.get(i).getUrl().startsWith("QueryStringParam:"))
            {
                theFilteredSoftKeys.remove(i);
                i--;
            }
        }

        // 2. Prune duplicated uri and detect a Submit softkey
        boolean submitKey = false;
        // Removes later keys that repeat both the URL and the name of an earlier key. submitKey
        // becomes true when the first element or any element after it has the Submit URL. The
        // loops run only when at least two keys remain, so a lone Submit key leaves the flag
        // false.
        for (int i = 0; i < theFilteredSoftKeys.size() - 1; i++)
        {
            for (int j = i + 1; j < theFilteredSoftKeys.size(); j++)
            {
                if (  (theFilteredSoftKeys.get(0).getUrl().equals("SoftKey:Submit")) ||
                     (theFilteredSoftKeys.get(j).getUrl().equals("SoftKey:Submit")) )
                {
                    submitKey = true;
                }
                if (theFilteredSoftKeys.get(i).getUrl().equals(theFilteredSoftKeys.get(j).getUrl())
                    && theFilteredSoftKeys.get(i).getName().equals(theFilteredSoftKeys.get(j).getName()))
                {
                    theFilteredSoftKeys.remove(j);
                    j--;
                }
            }
        }
        
        // 3. Set the order to Submit / Next / Update
        for (int i =0; i < theFilteredSoftKeys.size(); i++)
        {
            if (submitKey && theFilteredSoftKeys.get(i).getUrl().equals("SoftKey:Submit"))
            {
                XmlSoftKeyElement theSubmitSoftkeyElement = (XmlSoftKeyElement) theFilteredSoftKeys.get(i);
                theFilteredSoftKeys.remove(i);
                //Insert the Submit Soft key at the front.
                theFilteredSoftKeys.add(0, theSubmitSoftkeyElement);
                break;
            }
            else if (submitKey)
            {
               continue;
            }
            else if ( theFilteredSoftKeys.get(i).getUrl().equals("SoftKey:Next"))
            {
                XmlSoftKeyElement theSubmitSoftkeyElement = (XmlSoftKeyElement) theFilteredSoftKeys.get(i);
                theFilteredSoftKeys.remove(i);
                //Insert the Next Soft key at the front.
                theFilteredSoftKeys.add(0, theSubmitSoftkeyElement);
                break;
            }
            else if ( theFilteredSoftKeys.get(i).getUrl().equals("SoftKey:Update"))
            {
                XmlSoftKeyElement theSubmitSoftkeyElement = (XmlSoftKeyElement) theFilteredSoftKeys.get(i);
                theFilteredSoftKeys.remove(i);
                //Insert the Update Soft key at the front; a later Next still goes before it.
                theFilteredSoftKeys.add(0, theSubmitSoftkeyElement);
            }
        }
        
        // Return the refined array
        XmlSoftKeyElement[] theRefinedSoftKeys = new XmlSoftKeyElement[theFilteredSoftKeys.size()];
        theFilteredSoftKeys.toArray(theRefinedSoftKeys);
        return theRefinedSoftKeys;
    }

    /**
     * 
     * @param aSoftkeyUri
     * @return Features for internal softkeys, 
     *         null - for custom softkeys
     */
    public Features getXSIInternalFeatures(final String aSoftkeyUri)
    {
        Features theInternalFeature = null;
        final String theSoftkeyUri = "SoftKey:";
        if (aSoftkeyUri.startsWith(theSoftkeyUri))
        {
            String theSoftkeyName = aSoftkeyUri.substring(theSoftkeyUri.length(), aSoftkeyUri.length());
            switch (theSoftkeyName)
            {
            case "Back":
                theInternalFeature = Features.BACK;
                break;
            case "Select":
                theInternalFeature = Features.SELECT;
                break;
            case "Next":
                theInternalFeature = Features.NEXT;
                break;
            case "Update":
                theInternalFeature = Features.UPDATE;
                break;
            case "Exit":
                theInternalFeature = Features.EXIT;
                break;
            case "Cancel":
                theInternalFeature = Features.CANCEL;
                break;
            case "Submit":
                theInternalFeature = Features.SUBMIT;
                break;
            case "Search":
                theInternalFeature = Features.SEARCH;
                break;
            case "Dial":
                theInternalFeature = Features.DIAL;
                break;
            case "EditDial":
                theInternalFeature = Features.EDIT_DIAL;
                break;
            default:
                theInternalFeature = null;
                break;
            }
        }
        return theInternalFeature;
    }

    /**
     * Localized label for a built-in softkey URI that has no name of its own. Custom URIs get an
     * empty label.
     */
    private static String getDefaultSoftkeyName( final String softkeyUri )
    {
        if( softkeyUri.equals( "SoftKey:Select" ) )
        {
            return PhraseTags.getPhraseText( 590 );
        }
        else if( softkeyUri.equals( "SoftKey:Exit" ) )
        {
            return PhraseTags.getPhraseText( 589 );
        }
        else if( softkeyUri.equals( "SoftKey:Update" ) )
        {
            return PhraseTags.getPhraseText( 571 );
        }
        else if( softkeyUri.equals( "SoftKey:Search" ) )
        {
            return PhraseTags.getPhraseText( 4576 );
        }
        else if( softkeyUri.equals( "SoftKey:Submit" ) )
        {
            return PhraseTags.getPhraseText( 569 );
        }
        else if( softkeyUri.equals( "SoftKey:<<" ) )
        {
            return PhraseTags.getPhraseText( 1466 );
        }
        else if( softkeyUri.equals( "SoftKey:Cancel" ) )
        {
            return PhraseTags.getPhraseText( 586 );
        }
        else if( softkeyUri.equals( "SoftKey:Dial" ) )
        {
            return PhraseTags.getPhraseText( 581 );
        }
        else if( softkeyUri.equals( "SoftKey:EditDial" ) )
        {
            return PhraseTags.getPhraseText( 580 );
        }
        else if( softkeyUri.equals( "SoftKey:Next" ) )
        {
            return PhraseTags.getPhraseText( 572 );
        }
        else if( softkeyUri.equals( "SoftKey:Back" ) )
        {
            return PhraseTags.getPhraseText( 1467 );
        }
        return "";
    }

    /**
     * For API purposes.
     * @param featureList
     */
    protected void setDefaultFeatures( Feature featureList[] )
    {
        if( (xsiDispObject == null) || (xsiDispObject.getSoftKeys().length == 0)) // response did not contain soft key data
        {
            setDynamicFeatures( featureList );
        }
    }
    
    /**
     * Check whether the URI can be dialed or not
     *  
     * @param aUri  uri
     * @return  true, if the uri can initiate a dial
     *          false, otherwise
     */
    protected boolean isDialableUri(final String aUri)
    {
        if (aUri == null || aUri.equals(""))
        {
            return false;
        }
        XsiMacro theMacro = new XsiMacro(aUri);
        if ( theMacro.isValid() )
        {
            ListIterator theIter = theMacro.getUriList().listIterator();
            
            while(theIter.hasNext())
            {
                String theItem = (String) theIter.next();
                if(theItem.startsWith("SoftKey:"))
                {
                    if(theItem.substring( "SoftKey:".length(), theItem.length() ).equals( "Dial" ))
                    {
                        return true;
                    }  
                }
                else if(theItem.startsWith("Dial:")
                        || theItem.startsWith("DialLine:")
                        || theItem.startsWith("SendDigits:"))
                {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * No-op.
     * @param featureList List of features
     */
    protected final void setFeatures( Feature featureList[] )
    {
        //NOP
    }

    /**
     * Returns the dynamic features, enabling the dialing softkeys
     * according to the call features setting.
     * @return Feature[]
     */
    protected Feature[] getFeatures()
    {
        Feature[] dynamicFeatures = theComponentProxy.getDynamicFeatures();
        if ( dynamicFeatures != null )
        {
            Feature aFeature;
            for ( int i = 0; i < dynamicFeatures.length; i++ )
            {    
                aFeature = dynamicFeatures[i];
                if ( aFeature != null ) // disable if the softkey has internal Uris (dial, senddigits, dialline)
                {
                	if ( aFeature.getData() instanceof XmlSoftKeyElement )
                	{
                        if( isDialableUri( ((XmlSoftKeyElement)aFeature.getData()).getUrl() ) )
                        {
                            aFeature.setEnabled( callFeaturesEnabled.getValue() );
                        }
                	}
                	else if ( aFeature.getData() == Features.SELECT )
                	{
                	    if( isDialableUri( getSoftkeyUri( "Select" ) ) )
                	    {
                	        aFeature.setEnabled( callFeaturesEnabled.getValue() );
                	    }
                	    else
                	    {
                	        aFeature.setEnabled( true );
                	    }
                	}
                }
           }
        }

        return dynamicFeatures;
    }

    /**
     * Provides a default implementation for derived views.
     * @return feature list
     */
    protected Feature[] getDefaultFeatures()
    {
        if (DeviceInputCapabilities.supportsTouch())
        {
           MenuFeatureSets.selectFeatureSet[1] = null; // hide select
        }
        return MenuFeatureSets.selectFeatureSet;
    }

    /**
     * Four slots: Update first, Back last, and the middle two empty. Touch devices drop Back and
     * make Update the top right key.
     */
    protected Feature[] getGraphicFeatures()
    {
        Feature[] graphicfeatureset = new Feature[3+1];
        graphicfeatureset[0] = Features.createApplicationFeature(Features.UPDATE);
        graphicfeatureset[3] = Features.createApplicationFeature(Features.BACK);
        if (DeviceInputCapabilities.supportsTouch())
        {
           topRightKeyName = "update";
           graphicfeatureset[3] = null; // hide back
        }
        return graphicfeatureset;
    }

    /**
     * The prompt is not shown while a request is pending.
     */
    protected final void setPrompt( String prompt )
    {
        if ( !isRequestPending() )
        {
            setStatus( prompt );
        }
    }

    /**
     * An empty title falls back to the component label, then to phrase 3313.
     */
    private final void processTitle( String title )
    {
        if ( !title.equals("") )
        {
            setTitle( title );
        }
        else
        {
            String label = getLabel();
            if (label != null)
            {
                setTitle( label );
            }
            else
            {
            	setTitle( PhraseTags.getPhraseText( 3313 ) );
            }
        }
    }

    //////////////// Helpers ///////////////
    final XsiResponse getCurrentXsiResponse()
    {
        // The helpers from here on forward straight to the component proxy and need
        // initialize(proxy) to have run.
        return theComponentProxy.getCurrentXsiResponse() ;
    }

    void performDefaultAction()
    {
        theComponentProxy.performDefaultAction();
    }

    final boolean expirationIsAllowed()
    {
        return theComponentProxy.allowExpiration();
    }

    final void setCurrentXsiResponse( XsiResponse response )
    {
        theComponentProxy.setCurrentXsiResponse( response );
    }

    final String getLabel()
    {
        return theComponentProxy.getLabel();
    }

    final SLTaskModel.ApplicationProxy getApplicationProxy()
    {
        return theComponentProxy.getApplicationProxy();
    }

    final void setData(Object data)
    {
        theComponentProxy.setData( data );
    }

    final void startNotification( String message, int autoPopDelay, int eventId )
    {
        theComponentProxy.startNotification( message, autoPopDelay, eventId );
    }

    final void startNotification( String message, int autoPopDelay, int type, int eventId )
    {
        theComponentProxy.startNotification( message, autoPopDelay, type, eventId );
    }

    final void startNotificationNoTimeout( String message, int eventId )
    {
        theComponentProxy.startNotificationNoTimeout( message, eventId );
    }

    final void startNotificationNoTimeout( String message, int type, int eventId )
    {
        theComponentProxy.startNotificationNoTimeout( message, type, eventId );
    }

    /**
     * The event id is not used: every call stops the throbber and, when alternate features are
     * flagged, clears them.
     */
    final void stopNotification( int eventId )
    {
        theComponentProxy.stopThrobber();
        if (isAlternateSet)
        {
            theComponentProxy.clearAlternateFeatures();
            isAlternateSet = false;
        }
    }

    final void setDynamicFeatures( Feature featureList[] )
    {
        theComponentProxy.setDynamicFeatures( featureList );
    }

    final void setStatus( final String status )
    {
        theComponentProxy.setStatus( status );
    }

    public void setTitle( final String title )
    {
       theComponentProxy.setTitle( title );
    }

    final Object get( int index )
    {
        return theComponentProxy.getListItem( index );
    }

    final void updateListItem( int index )
    {
        theComponentProxy.updateListItem( index );
    }

    final void updateListItems( int startIndex, int endIndex )
    {
        theComponentProxy.updateListItems( startIndex, endIndex );
    }

    final void add( Object listItem )
    {
        theComponentProxy.add( listItem );
    }

    final void setList( List list, boolean allign )
    {
        theComponentProxy.setList( list, allign );
    }

    final void setSelectedIndex( int index )
    {
        theComponentProxy.setSelectedIndex( index );
    }

    final ListItemModel getSelectedEntry()
    {
        return theComponentProxy.getSelectedEntry();
    }

    final int getSelectedIndex()
    {
        return theComponentProxy.getSelectedIndex();
    }

    final List getList()
    {
        // Unwraps the proxy's list holder into the list itself.
        return theComponentProxy.getList().get();
    }

    final int getSize()
    {
        return theComponentProxy.getSize();
    }

    final void clearList()
    {
        theComponentProxy.clearList();
    }

    final void removeAllList()
    {
        theComponentProxy.removeAllList();
    }

    final Object getMenuObject( String name )
    {
        return theComponentProxy.getMenuObject( name );
    }

    final ListItemModel getMenuItem( String name )
    {
        return theComponentProxy.getMenuItem( name );
    }

    final void addChild( SLComponentModel model )
    {
        theComponentProxy.addChild( model );
    }

    final void addChildren( SLComponentModel[] model )
    {
        theComponentProxy.addChildren( model );
    }

    final void sendEvent( String name )
    {
        theComponentProxy.sendEvent( name );
    }

    final void sendEvent( String name, Object data )
    {
        theComponentProxy.sendEvent( name, data );
    }

    final void sendParentEvent( String name, Object data )
    {
        theComponentProxy.sendParentEvent( name, data );
    }

    final void sendUpdateEvent( )
    {
        theComponentProxy.sendUpdateEvent( );
    }

    final String getHighlitedName()
    {
        return theComponentProxy.getHighlitedName();
    }

    public final InterfaceProxy subscribe( MessageFamily family, MessageSink sink )
    {
        return theComponentProxy.subscribe( family, sink );
    }
    
    public final Vector getImages() {
        return theComponentProxy.getImages();
    }

    public final void unsubscribe( InterfaceProxy proxy )
    {
        theComponentProxy.unsubscribe( proxy );
    }

    final void sendRemoveMeEvent (  )
    {
        theComponentProxy.sendRemoveMeEvent();
    }

    final boolean displayErrors()
    {
        return theComponentProxy.displayErrors();
    }

    final boolean isValidResponseType( final int aType )
    {
       return theComponentProxy.isValidResponseType( aType );
    }

    final boolean allowReplacement()
    {
        return theComponentProxy.allowReplacement();
    }

    final void uriFired( String uri, PendingElement pendingElement )
    {
        theComponentProxy.uriFired( uri, pendingElement );
    }

    public void notifyResponseDispose()
    {
        theComponentProxy.notifyResponseDispose(this);
    }

    public void requestEditForSelectedListItem() {
        theComponentProxy.requestEditForSelectedListItem();
    }

    //////////////////////////// Dialer /////////////////////////////////////////
    protected final void setDialString( String aString )
    {
        theDialer.setDialString( aString );
    }

    /**
     * Override for custom processing
    */
    protected void dial()
    {
        theDialer.dial();
    }

    
    /**
     * Sets the corner key; shows the page info when a top right key is used
     * (for submit only on input screens).
     */
    public void setCornerKey(CornerKeyModel aCornerKey)
    {
        // Page info is added when a top right key is named. A "submit" key adds it only on input
        // screens. Example: "update" on a text screen adds page info, "submit" on a text screen
        // does not.
        String theFirstSoftkey = topRightKeyName;
        if (!theFirstSoftkey.isEmpty() && (!"submit".equals(topRightKeyName) || this instanceof XsiInputResponse)) {  
            setPageInfo(new PageInfo());
        }
        theComponentProxy.setCornerKey(aCornerKey);
    }

    public void setPageInfo(PageInfo aPageInfo)
    {
        theComponentProxy.setPageInfo(aPageInfo);
    }

    protected void displayErrorToast(String aMessage)
    {
        theComponentProxy.displayErrorToast(aMessage);
    }

    protected boolean doVFOnWidgetEnter(int anIndex, String anAnnounceMessage)
    {
        return theComponentProxy.doVFOnWidgetEnter(anIndex, anAnnounceMessage);
    }
    
    /**
     * The app id is stored before dialing because Dialer.callComplete reads it to decide whether
     * to close the application.
     */
    protected void dialUri( String externalAppId, int useExternalAppUI, int audibleFeedback )
    {
        if( TraceDefaults.checkLevel( Level.DEBUG ) )
        {
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", "XsiResponse::dialUri--(externalAppId:" + externalAppId + ",useExternalAppUI:" + useExternalAppUI + ",audibleFeedback:" + audibleFeedback + ")\n");
        }
        this.externalAppId = externalAppId;
        theDialer.dialUri( externalAppId, useExternalAppUI, audibleFeedback );
    }

    /**
     * Sends the digits only when a dial string has created a reservation.
     */
    protected void sendDigitsUri( final String digits, final String externalAppId, final int audibleFeedback )
    {
        if( TraceDefaults.checkLevel( Level.DEBUG ) )
        {
        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", "XsiResponse::sendDigitsUri--(externalAppId:" + externalAppId + ",audibleFeedback:" + audibleFeedback + ")\n");
        }
        theDialer.sendDigitsUri( digits, externalAppId, audibleFeedback );
    }
    /**
     * Override for custom processing
    */
    protected void dial(String dialNumber)
    {
        theDialer.dial(dialNumber);
    }
    /**
     * Override for custom processing
    */
    protected void dial(int lineIndex)
    {
        theDialer.dial(lineIndex);
    }
    
    /**
     * Dialer Class that handles Dialer Interface
     **/
    private final class Dialer implements DialReservationIF
    {
        private DialReservationProxy dialerReservation;
        private String dialString;

        /**
         * The reservation receives the new string before initialize runs, because initialize skips
         * a reservation that already exists. An empty string disposes the reservation and leaves
         * dialString null.
         */
        void setDialString( String aString )
        {
            dialString = aString;
            if( dialerReservation != null )
            {
                dialerReservation.setDialString( dialString );
            }
            if( dialString.equals( "" ) == false )
            {
                initialize();
            }
            else
            {
                dispose();
            }
        }

        void initialize()
        {
        	
            // Creates the reservation once, only for a non-empty dial string, and gives it the
            // string right after it is initialized.
            if( (dialerReservation == null) && (dialString!=null) && (dialString.equals("") == false) )
            {
                dialerReservation = new DialReservationProxy( this, getApplicationProxy() );

                dialerReservation.initialize();
                dialerReservation.setDialString( dialString );
            }
        }

        /**
         * Also nulls the dial string, so resume does nothing until a new string is set.
         */
        void dispose()
        {
            if( dialerReservation != null )
            {
                dialerReservation.dispose();
                dialerReservation = null;
            }
            dialString = null;
        }

        void pause()
        {
            if(dialerReservation!=null)
            {
                dialerReservation.pause();
            }
        }

        void resume()
        {
            if( dialString != null )
            {
                if(dialerReservation!=null)
                {
                    dialerReservation.resume();
                }
            }
        }

        public InterfaceProxy subscribe( MessageFamily family, MessageSink sink )
        {
            return XsiResponse.this.subscribe( family, sink );
        }

        public void unsubscribe( InterfaceProxy proxy )
        {
            XsiResponse.this.unsubscribe( proxy );
        }

        /**
         * Dials the stored string on the line that the call UI model picks.
         */
        void dial()
        {
            if(dialerReservation!=null)
            {
                final int theLineIndexToDialWith = CallUi.getCallUIModel().getLineIndexToDialWith();
                dialerReservation.dialEnblocOnLine( theLineIndexToDialWith, dialString );
            }
        }

        void dialUri( String externalAppId, int useExternalAppUI, int audibleFeedback )
        {
            if( TraceDefaults.checkLevel( Level.DEBUG ) )
            {
            	TraceDefaults.traceInterface.debug(getClass().getName(), "?", "XsiResponse::Dialer::dialUri--(externalAppId:" + externalAppId + ",useExternalAppUI:" + useExternalAppUI + ",audibleFeedback:" + audibleFeedback + ")\n");
            }
            if( dialerReservation != null )
            {
                dialerReservation.dialUri( dialString, externalAppId, useExternalAppUI, audibleFeedback );
            }
        }

        void sendDigitsUri( final String digits, final String externalAppId, final int audibleFeedback )
        {
            if( TraceDefaults.checkLevel( Level.DEBUG ) )
            {
            	TraceDefaults.traceInterface.debug(getClass().getName(), "?", "XsiResponse::Dialer::sendDigitsUri--(externalAppId:" + externalAppId + ",audibleFeedback:" + audibleFeedback + ")\n");
            }
            if( dialerReservation != null )
            {
                dialerReservation.sendDigitsUri( digits, externalAppId, audibleFeedback );
            }
        }

        /**
         * Passes both the stored dial string and the requested number to the reservation.
         */
        void dial(String dialNumber)
        {
            dialerReservation.dialEnbloc(dialString,dialNumber);
        }

        void dial(int lineIndex)
        {
            dialerReservation.dialEnblocOnLine(lineIndex,dialString);
        }

        /**
         * After a normal phone call, with no external app id, the reservation is released and a
         * one-shot timer closes the application after the call-complete interval. An existing
         * timer is not recreated.
         */
        public void callComplete()
        {         
        	if ( TraceDefaults.checkLevel( Level.INFO ) )
            	TraceDefaults.traceInterface.info(getClass().getName(), "?", "Call complete");
            if( externalAppId == null || externalAppId.length() == 0 ) //User exits only if this is a phone call
            {
                dispose();
                // delay to let user to see Call Conncted xml screen.
                if ( callCompletetTimer == null ) 
                    callCompletetTimer = new Timer( timerProxy, CALL_COMPLETE_TIMER_INTERVAL, 1, CALL_COMPLETE_TIME_OUT );
            }
        }

        public void callBusy()
        {
        }

        public void callRestricted()
        {
        }
        
        public void setExternalAppId( String appId )
        {
        	XsiResponse.this.externalAppId = appId;
        }

		/**
		 * Shows phrase 4009 for 3000 and asks the application to give up focus.
		 */
		@Override
		public void callError() {
			
			 getApplicationProxy().startNotification(PhraseTags.getPhraseText( 4009 ), 3000, 5);
			 getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE);
		}
		
		/**
		 * Dialing an empty string closes the application.
		 */
		@Override
		public void emptyStrDialed() {
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		}

		public void register()
        {
            if(dialerReservation!=null)
            {
                dialerReservation.register();
            }
        }
    }

    final boolean isOpened()
    {
        return theComponentProxy.isOpened();
    }

    /**
     * Stops the refresh timer and pauses the dial reservation first, so the screen underneath
     * neither reloads nor keeps dialing while the child is shown.
     */
    final void openChild( String name )
    {
        stopRefreshTimer();
        theDialer.pause();
        theComponentProxy.openChild( name );
    }

    /**
     * Let the User go back to the page they left of.
    */
    final void openMe()
    {
       theComponentProxy.openMe();
    }

    final void deferFeature( Feature feature,int aType)
    {
        theComponentProxy.deferFeature( feature, aType );
    }

    //User instigated backspace.
    //Handled in sub classes
    //Individual elements knows best what to backspace to.
    final void backspace()
    {
        theComponentProxy.backspace();
    }

    //Callback for setXsidisplayableObject and send update, so cached element can refresh.
    final void onProcessResponse()
    {
        if ( needOpen )
        {
            theComponentProxy.onProcessResponse();
        }
        else
        {
            if( xsiDispObject != null )
            {
                processSoftKeys( xsiDispObject.getSoftKeys() );
            }
            needOpen = true;
        }
    }

    final Feature[] getFeature()
    {
        return theComponentProxy.getFeature();
    }

    /**
     * Returns the unique name of the component.
     * @return String
     */
    final String getName()
    {
        return theComponentProxy.getName();
    }

    /**
     * This is a general update method the Task to be resized also at times to trigger layout
     * @param aWhat
     */
    final void update(final int aWhat)
    {
        // Passes the update code to the view, which may trigger a layout.
        theComponentProxy.notifyUpdateToView(aWhat);
    }

    final void setImages(Vector images) {
        theComponentProxy.setImages(images);
    }
    
    /**
     * @param softkeyName String
     */
    private String getSoftkeyUri(final String softkeyName)
    {
        // Builds the softkey URI for a name, so "Select" gives "SoftKey:Select".
        return "SoftKey:" + softkeyName;
    }

    /**
     * @param softkeyUri String
     */
    final void processSoftkeyUri(final String softkeyUri)
    {
        if( softkeyUri.startsWith( "SoftKey:" ) )
        {
            final String name = softkeyUri.substring( "SoftKey:".length(), softkeyUri.length() );

            if( name.equals("Submit") || name.equals("Search") )
            {
                featureInvoked( Features.createApplicationFeature(Features.SUBMIT), 0 );
            }
            else if( name.equals("<<") )
            {
                featureInvoked( Features.createApplicationFeature(Features.BKSP), 0 );
            }
            else if( name.equals("Exit") || name.equals("Back") )
            {
                featureInvoked( Features.createApplicationFeature(Features.EXIT), 0 );
            }
            else if( name.equals("Select") )
            {
                featureInvoked( Features.createApplicationFeature(Features.SELECT), 0 );
            }
            else if( name.equals("Cancel") )
            {
                featureInvoked( Features.createApplicationFeature(Features.CANCEL), 0 );
            }
            else if( name.equals("EditDial") )
            {
                featureInvoked( Features.createApplicationFeature(Features.EDIT_DIAL), 0 );
            }
            else if( name.equals("Dial") )
            {
                featureInvoked( Features.createApplicationFeature(Features.DIAL), 0 );
            }
            else
            {
                featureInvoked( Features.createApplicationFeature(Features.NEXT), 0 );
            }
        }
    }
    
    /**
    * Sets whether the current screen replaced an earlier response screen.
    */
    void setIsReplacementChild(final boolean aBoolean)
    {
       isReplacementChild = aBoolean;
    }

    /**
     * Hooks for subclasses. The base class ignores external app events and reports key events as
     * not handled.
     */
    protected void onExternalAppEventHandler(int event) {
        // Nothing to do
    }

    protected boolean processKeyDownEvent(KeypadKey keyCode) {
        // Nothing to do
        return false;
    }

    protected boolean processKeyUpEvent(KeypadKey keyCode) {
        // Nothing to do
        return false;
    }
    
    /**
    * Shows the message as a text response.
    */
    private void displayErrorTextResponse( String message )
    {
        if ( theComponentProxy.getApplicationProxy().isApplicationActive() ) {
            StringBuffer sb = new StringBuffer( "<CiscoIPPhoneText" );
            final XsiResponse currentResponse = getCurrentXsiResponse();
            if(currentResponse.xsiDispObject != null && currentResponse.xsiDispObject.getAppId().length() > 0) {
                sb.append(" appId='");
                sb.append(currentResponse.xsiDispObject.getAppId());
                sb.append("'");
            }
            sb.append("><Title></Title><Prompt>");
            sb.append("</Prompt><Text>");
            sb.append( XmlUtil.encode( message ) );
            sb.append("</Text></CiscoIPPhoneText>");
            XmlParser p = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
            /** parse the text XML string **/
            try {
                XmlDocument textXmlResponse = p.parseString( sb.toString(), true, "utf-8" );
                if( textXmlResponse != null && textXmlResponse.getClass() == XmlTextObject.class ) {
                    XmlTextObject theTextObject = (XmlTextObject) textXmlResponse;
                    processResponse( new XsiTextResponse( xsiRequestor, null, theTextObject ) );
                    // Cleared only after the error screen is shown, so it forces at most that one
                    // replacement.
                    isGraphObjWithInvalidURL = false;
                }
            }
            catch ( XmlParserException e ) {
                TraceDefaults.error(getClass().getName(), "displayErrorTextResponse", "Error Parsing Not Supported text:" + message );
            }
        }
        else {
            TraceDefaults.notice(getClass().getName(), "displayErrorTextResponse", " Invalid data: " + message );
        }
    }
    
    /**
     * Builds mode-info items from this screen. A text response (type 8) gives one item holding its
     * text. An input response (type 7) and every other type give none, and an empty result is
     * returned as null.
     */
    public List getModeInfoItemsList() {
        DoublyLinkedList list = new DoublyLinkedList();
        switch ( getResponseType() ) {
        case 7:
            XsiInputResponse inpRsp = (XsiInputResponse)this;
            break;
        case 8:
            XsiTextResponse txtRsp = (XsiTextResponse)this;
            ModeInfoIF.ModeInfoItemData itemData = new ModeInfoIF.ModeInfoItemData();
            itemData.name = txtRsp.getText();
            list.add( itemData );
            break;
        default:
            break;
        }
        return ( list.size() > 0 ? list : null );
    }

    /**
     * Create the corner key model for the top right convention
     */
    public CornerKeyModel createXsiCornerKeys()
    {
        if (xsiCornerKey == null)
        {
            xsiCornerKey = new CornerKeyModel("back", topRightKeyName, "");
        }
        return xsiCornerKey;
    }
    
    /**
     * Invoke the Featureset on specific list item screen for XmlMenu
     * @param anItemIndex refers the list item to be selected, -99 for the selected item
     * @param aFeatureId feature id
     * @param aType invocation type
     */
    protected void invokeListItemSoftkey(int anItemIndex, String aFeatureId, int aType)
    {
        Feature requestedFeature = null;
        int theIndex = anItemIndex;
        
        TraceDefaults.debug(getClass().getName(), "?", "invokeListItemSoftkey index = " + anItemIndex +",featureId = " + aFeatureId);
        //call from top right corner key or menu when view window 
        if (anItemIndex == -99)
            theIndex = getSelectedIndex();
        ListItemWithSoftkeyModel item = (ListItemWithSoftkeyModel) getList().get(theIndex);
        
        if (item != null)
            requestedFeature = (Feature) item.getfeatureSetElement(aFeatureId);

        if (requestedFeature == null)
        {
            TraceDefaults.warn(getClass().getName(), "?", "The list item of index:" + theIndex + " doesn't have a softkey that featureId is " + aFeatureId);
            return;
        }
        if ( doVFOnListItemSoftkey(theIndex, requestedFeature) )
            return;
        //Set focus on this list item
        if ( theIndex != getSelectedIndex() )
            setSelectedIndex(theIndex);        
        if (this instanceof MenuIF)
        {
            final boolean menuFeatureInvoked = ((MenuIF)this).menuFeatureInvoked(requestedFeature, aType);
            if(!menuFeatureInvoked)
                featureInvoked(requestedFeature, aType);
        }
        else
        {
            TraceDefaults.info(getClass().getName(), "?", "should be only MenuIF invoke");
        }
    }

    /**
     * Do VoiceFeedback when the ListItem's softkey invoked
     * 
     * @param anIndexToSoftkey index of list item
     * @param aRequestedFeature Feature 
     * @return true, if voice feedback handled the key
     *         false, otherwise 
     */
    protected boolean doVFOnListItemSoftkey(final int anIndexToSoftkey, final Feature aRequestedFeature)
    {
        if (VF_Service.isEnabled())
        {
            final String theFeatureLabel = aRequestedFeature.getLabel();
            final ArrayList<String> aVFMessage = new ArrayList<>();
            aVFMessage.add(theFeatureLabel);
            aVFMessage.add("button for");
            Collection<String> aListItemVFMessage = theComponentProxy.getSelectedItemVF(anIndexToSoftkey);
            if (aListItemVFMessage != null && !aListItemVFMessage.isEmpty())
                aVFMessage.addAll(aListItemVFMessage);
            final String theVFMessages = String.join(" ", aVFMessage);
            final boolean isVFHandled = VF_Service.check_key_voice_feedback(theVFMessages);
            return isVFHandled;
        }
        return false;
    }

    /**
     * Null-tolerant view of the HTTP response. Without one it reports expired, an empty URL and
     * file name, no refresh, refresh time 0, result type 1 and MIME 0. haveResponse tells
     * processResponse(XsiResponse) whether real HTTP data exists.
     */
    final class MyHttpClientResponse {
        private HttpClientResponse httpResponse = null;
        
        MyHttpClientResponse(final HttpClientResponse aHttpResponse) {
            httpResponse = aHttpResponse;
        }
        
        boolean isExpired() {
            if(httpResponse != null)
                return httpResponse.isExpired();
            return true;
        }
        
        String getUrl() {
            String ret = "";
            if(httpResponse != null)
                ret = httpResponse.getUrl();
            return ret;
        }
        
        boolean haveRefreshTimer() {
            boolean ret = false;
            if(httpResponse != null)
                ret = httpResponse.haveRefreshTimer();
            return ret;
        }
        
        long getRefreshTime() {
            long ret = 0;
            if(httpResponse != null)
               ret = httpResponse.getRefreshTime();
            return ret;
        }
        
        boolean haveRefreshUrl() {
            boolean ret = false;
            if(httpResponse != null)
               ret = httpResponse.haveRefreshUrl();
            return ret;
        }
        
        String getRefreshPath() {
            String ret = "";
            if(httpResponse != null)
                ret = httpResponse.getRefreshPath();
             return ret;
        }
        
        int getResultType() {
            int ret = 1;
            if(httpResponse != null)
                ret = httpResponse.getResultType();
             return ret;
        }
        
        int getMime() {
            int ret = 0;
            if(httpResponse != null)
                ret = httpResponse.getMime();
             return ret;
        }
        
        String getResponseFileName() {
            String ret = "";
            if(httpResponse != null)
                ret = httpResponse.getResponseFileName();
             return ret;
        }
        
        boolean haveResponse() {
            return httpResponse != null;
        }

    }
}
