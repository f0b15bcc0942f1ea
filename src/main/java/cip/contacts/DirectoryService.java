package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.callagent.CallAgentListProperty;
import cip.callui.DialModel;
import cip.comp.SLComponentModel;
import cip.comp.SubSectionItemModel;
import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.srvc.Url;
import cip.srvc.XsiCapabilities;
import cip.srvc.XsiRequestor;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.List;
import cip.util.ListValue;
import cip.util.StringUtil;
import cip.util.XsiUtils;
import cip.xml.XmlDocument;
import cip.xsi.XmlContactItemElement;
import cip.xsi.XmlContactObject;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Service to manage the directory.  Interfaces with the
 * main model and the web services package.
 *
 */
public class DirectoryService implements ITimerListener, IHttpClientListener {
    private MessageQueueManager theMessageQueue = null;
    private ITimerListener.Proxy timerProxy = null;
    private SLComponentModel topModel = null;
    private Timer myTimer = null;
    private XsiRequestor theRequestor = null;
    protected XmlDocument xsiDocumentObj = null;
    /**
     * Prefix for the requestor ID and the name of myTimer; requestorID is this prefix followed by
     * the agent ID given to the constructor.
     */
    private String serviceName = "DirectoryService_";
    private String requestorID = null;
    private boolean isServiceRunning = false;
    private String cucmUdsUrl = "";
    /**
     * Interval in milliseconds that startRetryTimer sets on myTimer.
     */
    private long retryInterval = 5000;
    private int retryCount = 0;
    private String searchString = null;
    private boolean searchByNumber = false;

	/**
	 * Starts as NULL_TIMER so the first keystroke creates the real trigger timer; deactivated sets
	 * it to null, which also makes the next keystroke create a new timer.
	 */
	private Timer directoryTriggerTimer = Timer.NULL_TIMER;
	private static final String DIRECTORY_TRIGGER = "directory_trigger_search";
	private static final int DIRECTORY_TRIGGER_INTERVAL = 200;
	/**
	 * Wall-clock time in milliseconds until which a new keystroke only waits out the rest of the
	 * current debounce window; 0 means no window is open.
	 */
	private long filterUnlockTime = 0;
	
    /**
     * Phrase ID of the last warning shown, or -1 once a contact list has been delivered.
     */
    private int warningMsgId = -1;

    public DirectoryService(MessageQueueManager msgQueueManager, String requestAgentID) {
        this.theMessageQueue = msgQueueManager;
        this.requestorID = serviceName + requestAgentID;
    }

    /**
     * Starts the directory service.  All configuration
     * parsing taken care of in initialize method.
     */
    public synchronized void startDirectoryService() {
        notice("startDirectoryService", "isRunning: " + isServiceRunning);
        // Starts only when the directoryUDS property exists and is true. A call while running does
        // nothing, and a failed initialize leaves the service stopped so a later call tries again.
        if (!isServiceRunning && SystemManager.getPropertyManager().propertyExists("device.settings.config.directoryUDS")) {
            BooleanProperty p = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.directoryUDS");
            if (p != null && p.getValue()) {
                 isServiceRunning = initialize();
            }
        }
    }

    /**
     * Stops the directory service
     */
    public synchronized void stopDirectoryService() {
        notice("stopDirectoryService", "isRunning: " + isServiceRunning);
        if (isServiceRunning) {
            deactivated();
        }
        // Cleared even when deactivated threw part way, so keystrokes are dropped until the next
        // start.
        isServiceRunning = false;
    }

    /**
     * Initializes the directory.  Do startup stuff here.
     *
     * @return true if initialization succeeded
     */
    private boolean initialize() {
        debug("initialize", "");
        // Any exception here, including a null CallManager entry in getDirectoryURL, returns false
        // and leaves the service stopped.
        try {
            // Initialize the XSI requestor and subscribe for responses
            theRequestor = XsiRequestor.getInstance(requestorID);
            theRequestor.initialize(theMessageQueue);
            // Subscribed before any request can be made, so every response reaches httpRsp and the
            // other callbacks.
            theRequestor.subscribe(this);
            timerProxy = (ITimerListener.Proxy) theMessageQueue.createProxy(
                                new ITimerListener.Dispatcher(this),
                                ITimerListener.FAMILY);
            myTimer = new Timer(timerProxy, serviceName);
            // The base URL is built once per start; changes to the CallManager list or the secure
            // UDS URL apply only after a restart.
            cucmUdsUrl = getDirectoryURL();
            return true;
        } catch (Exception e) {
            error("initialize", "exception happen: " + e.toString());
            return false;
        }
    }

    /**
     * Deactivates the service
     */
    private void deactivated() {
        debug("deactivated", "");
        // An exception in any step skips the cleanup steps after it.
        try {
            theRequestor.dispose(requestorID);
            theRequestor = null;
            myTimer.cancel();
            theMessageQueue.removeProxy(timerProxy);
            if (directoryTriggerTimer != null) {
                directoryTriggerTimer.cancel();
            }
        	// Dropped because the timer is bound to the proxy removed above; the next keystroke
        	// after a restart builds a new one on the new proxy.
        	directoryTriggerTimer = null;
            searchString = null;
        } catch (Exception e) {
            error("deactivated", "exception happen: " + e.toString());
        }
    }

    /**
     * This method gets called when the timer expires
     * @param timer The timer that has expired
     */
    @Override
    public void timerFired(Timer timer) {
        debug("timerFired", "timer fired: " + timer.timerName);
        // Only the search trigger starts a query; expiry of myTimer is only logged.
        if (timer.timerName.equals(DIRECTORY_TRIGGER)) {
        	sendQueryRequest();
        }
    }

    /**
     * Sends a query request to get directory contacts from server
     */
    private void sendQueryRequest() {
        // Uses the text saved at the last keystroke and the search mode in effect when the timer
        // fires, so only the latest search is sent.
        String requestStr = constructURL(searchString);
        notice("sendQueryRequest", requestStr);
        theRequestor.makeHttpRequest(new Url(requestStr));
    }

    /**
     * Sends a query request to get directory contacts from server
     */
    public void sendQueryRequest(String searchString) {
        // Keystrokes before start or after stop are dropped, not queued.
        if (!isServiceRunning) {
            notice("sendQueryRequest", "service not running");
            return;
        }

        // cancel any current queries
        if (theRequestor.isRequestPending()) {
            notice("sendQueryRequest", "cancel pending request");
            theRequestor.cancel();
        }

        // Save search query.
        this.searchString = searchString;
        
		// Debounce, with DIRECTORY_TRIGGER_INTERVAL at 200 ms: a key at t=1000 with no open window
		// gets delay 200 and opens a window until 1200. A key at t=1050 gets delay 150, so the
		// restarted timer runs 150+200 = 350 ms. A key at t=1300 opens a new window until 1500.
		long delay = 0;
		long now = System.currentTimeMillis();
		if (now < this.filterUnlockTime)
		{
			// The last unlock time is still ahead of now; wait for the remainder.
			// Keystrokes can arrive quickly, e.g. from cursor keys.
			delay = filterUnlockTime - now;
			// filterUnlockTime is only ever set to now+200, so a larger remainder means the clock
			// went back; the wait is capped and the window closed.
			if (delay > DIRECTORY_TRIGGER_INTERVAL)
			{
				// Sanity check.
				delay = DIRECTORY_TRIGGER_INTERVAL;
				filterUnlockTime = 0;
			}
		}
		else
		{
			delay = DIRECTORY_TRIGGER_INTERVAL;
			// making new unlock time based on now
			filterUnlockTime = now + delay;
		}
		// cancel and restart timer on every keystroke. 
		if (directoryTriggerTimer != null && directoryTriggerTimer != Timer.NULL_TIMER) {
			if(directoryTriggerTimer != null) {
				directoryTriggerTimer.cancel();
				// The interval is the rest of the window plus one full interval, so it lies
				// between just over 200 and 400 ms.
				directoryTriggerTimer.setInterval(delay + DIRECTORY_TRIGGER_INTERVAL);
			}
		}
		else {
			// First keystroke, or first after a restart: the timer is created with the delay
			// alone, without the extra interval.
			directoryTriggerTimer = new Timer(timerProxy, delay, 1, DIRECTORY_TRIGGER);
		}
    }

    private String getSecurePort() {
            String securePort = null;
            URL url = null;
            StringProperty secureUdsUSersURL = (StringProperty)SystemManager.getPropertyManager().
                                               getProperty("device.settings.config.secureudsusersaccessurl");

            try {
            	url = new URL(secureUdsUSersURL.getValue());
            } catch (MalformedURLException e){
            	error("getSecurePort", "MalformedURL Exception when trying to get the SecureUDSUsersAccessURL");
            }

            // getPort returns -1 when the URL names no port.
            if(url != null && url.getPort() != -1){
            	securePort = Integer.toString(url.getPort());
            }

            if ( securePort != null ) {
                securePort = ":" + securePort;
            } else {
                securePort = ":8443";
            }

        return securePort;
    }

    /**
     * Get the URL of the directory to query
     * @return The web service URL
     */
    private String getDirectoryURL() {
        CallAgentListProperty ccms = (CallAgentListProperty) SystemManager.getPropertyManager().getProperty("device.settings.ccmlist");
        CallAgentListProperty.ListItem ccm;

        // Get best CallManager from list, if none then set it to TFTP
        ccm = ccms.getActiveValidCcm();
        if (ccm == null){
            ccm = ccms.getTftpCcm();
        }

        // Compose the URL: protocol://server:port/webService
        StringBuffer urlBuff = new StringBuffer("");
        urlBuff.append("https://");
        urlBuff.append(ccm.getIpAddressForUri());
        urlBuff.append(getSecurePort());
        urlBuff.append("/cucm-uds/users");
        urlBuff.append("?max=");
        urlBuff.append(255);

        return urlBuff.toString();
    }

    /**
     * construct the request url with a search string
     * @param searchString The string that should be searched for in the directory
     * @return request
     */
    private String constructURL(String searchString) {
        // A null or empty search returns the base URL unchanged.
        StringBuffer request = new StringBuffer(cucmUdsUrl);
        String search = searchString;

        // take care of search string if present
        if (StringUtil.isNotEmpty(searchString)) {
            debug("constructURL", "searchByNumber: " + searchByNumber);
            if (searchByNumber) {
                // Number searches are appended as typed, without URL encoding.
                request.append("&number=");
            } else {
                request.append("&name=");
                // URL encoding of search string
                Url.QueryStringArgument qsa = new Url.QueryStringArgument(searchString, "", true);
                search = qsa.getName();
            }

            request.append(search);
        }
        return request.toString();
    }

    /**
     * Currently irrelevant
     * @param timer The canceled timer
     */
    @Override
    public void timerCanceled(Timer timer) {
    }

    /**
     * Handles http failure responses
     * @param statusCode http error type
     */
    @Override
    public void httpFailed(int statusCode) {
        warn("httpFailed", "reason: " + statusCode);
        // Status code 5 is only logged; every other code shows the phrase 8224 warning.
        if (statusCode != 5) {
            contactWarningMessage(8224);
        }
    }

    /**
     * Handles an http response
     * @param response HttpClientResponse
     */
    @Override
    public void httpRsp(HttpClientResponse response) {
        int returnCode = response.getResultType();
        notice("httpRsp", "returnCode: " + returnCode);
        // Only 200 is parsed; any other result shows the same warning as a failure.
        if (returnCode == 200) {
            handleResponseFromServer(response);
        } else {
            warn("httpRsp", "UnExpected return code.");
            contactWarningMessage(8224);
        }
    }

    /**
     * Processes the server's response
     * @param response HttpClientResponse
     */
    private void handleResponseFromServer(HttpClientResponse response) {
        debug("handleResponseFromServer", "rsp.getMime() :" + response.getMime());

        XmlDocument xmlDocumentObj = null;
        // check if mime type supported
        int responseType = response.getMime();
        // Mime codes 0 and 5 go through the text parser, 12 through the XML parser and 23 through
        // the XML application parser. Any other code leaves the document null, and the response is
        // dropped.
        switch(responseType) {
            case 0:
            case 5:
                xmlDocumentObj = XsiUtils.processTextResponse(response);
                break;
            case 12:
                xmlDocumentObj = XsiUtils.processXmlResponse(response);
                break;
            case 23:
                xmlDocumentObj = XsiUtils.processXmlAppResponse(response);
                break;
            default:
                error("handleResponseFromServer", "Mime type not supported: " + response.getMime());
                break;
        }

        // process if not error
        if (xmlDocumentObj == null) {
            notice("handleResponseFromServer", "Empty xml not parsed.");
            return;
        }

        Class objectType = xmlDocumentObj.getClass();
        // check if the xmlobject is supported
        if (!XsiCapabilities.isSupportedXml(objectType)) {
            warn("", "XmlObject Not supported, " + objectType.toString());

        } else if (objectType == XmlContactObject.class) {
            XmlContactObject rspObject = (XmlContactObject) xmlDocumentObj;
    
            // convert searched contact list to a list of directory item for list management
            ListValue items = new ListValue();
            XmlContactItemElement[] contacts = rspObject.getContactItems();
            debug("", "XmlContactObject.length: " + contacts.length);
            int itemType;
            // The item type depends on which model will show the list.
            if (topModel instanceof DirectoryMenuModel) {
                itemType = 1;
            } else {
            	itemType = 28;
            }
            for (int i = 0; i < contacts.length; i++) {
                DirectoryItem item = new DirectoryItem(
                                                    contacts[i].getName(),
                                                    contacts[i].getNumber(),
                                                    contacts[i].getPhoneNumber(),
                                                    contacts[i].getHomeNumber(),
                                                    contacts[i].getMobileNumber(),
                                                    contacts[i].getMail(),
                                                    contacts[i].getDirectoryUri(),
                                                    contacts[i].getDepartment());
                items.addLast(new DirectoryListItemModel(item, itemType));
            }
            // Delivers the list and clears any warning ID.
            contactListUpdate(items.get());
        } else {
            notice("", "handle other object: " + objectType);
        }
    }

    /**
     * Handles errors
     * @param response HttpClientResponse; contains result type
     */
    @Override
    public void httpAuth(HttpClientResponse response) {
        error("httpAuth", "Http auth error code : " + response.getResultType());
        contactWarningMessage(8224);
    }

    /**
     * Unexpected refresh request; reports a warning to the model
     */
    @Override
    public void httpRefresh() {
        warn("httpRefresh", "this is not expected, start retry timer");
        contactWarningMessage(8224);
    }

    /**
     * DirectoryService can retry one time, based on the
     * retry interval.
     */
    private void startRetryTimer() {
        // retryCount is never reset, so only the first call over the object's life sets the
        // interval; later calls only count.
        if (retryCount == 0) {
            myTimer.setInterval(retryInterval);
            notice("startRetryTimer", "retry timer started: " + myTimer.toString());
        } else {
            notice("startRetryTimer", "retry only once");
        }
        retryCount++;
    }

    /**
     * Notifies model of warning
     * @param messageId phrase id of the warning
     */
    private void contactWarningMessage(int messageId) {
        ListValue items = new ListValue();
        String warningMessage = PhraseTags.getPhraseText(messageId);
        // The warning text doubles as the empty-list prompt.
        String emptyWarningPrompt = warningMessage;
        int requestedType = 1;
        items.addFirst(new SubSectionItemModel(0,
        									   warningMessage,
        									   emptyWarningPrompt,
        									   requestedType,
        									   "sdaType"));

        // Kept so getWarningMsgId reports it until a contact list arrives.
        this.warningMsgId = messageId;
        //notify the model, it will warn user the error.
        notifyComponentModel(items.get());
    }

    /**
     * Notifies model of new list
     * @param items
     */
    private void contactListUpdate(List items) {
        // -1 tells getWarningMsgId callers that no warning is showing.
        warningMsgId = -1;
        notifyComponentModel(items);
    }

    public synchronized void setTopModel(SLComponentModel model) {
        topModel = model;
    }

    /**
     * Sets search mode to number or name
     * @param mode True for name search, false for number
     */
    public synchronized void setSearchMode(boolean mode) {
    	// Inverted: true selects name search. The mode is read when the query is built, so a
    	// change before the trigger fires applies to the pending search.
    	searchByNumber = (!mode);
    }
    
    /**
     * Notifies model af list updates
     */
    private void notifyComponentModel(List list) {
        // A null model or list is only logged. A model that is neither DirectoryMenuModel nor
        // DialModel receives nothing.
        if ((topModel == null) || list == null) {
            error("", "component model or list is NULL!!");
        } else {
            if (topModel instanceof DirectoryMenuModel) {
                DirectoryMenuModel myModel = (DirectoryMenuModel)topModel;
                myModel.directoryUpdate(list);
            } else if (topModel instanceof DialModel) {
            	DialModel myModel = (DialModel)topModel;
            	myModel.directoryUpdate(list);
            }
        }
    }
    
    /**
     * Returns the warningMsgId of the directory
     * @return warningMsgId of the directory
     */
    public int getWarningMsgId() {
        return warningMsgId;
    }

    /**
     * Trace a debug message
     * @param operation The operation
     * @param message The message to send
     */
    private void debug(String operation, String message) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), operation, message);
        }
    }

    /**
     * Trace a notice message
     * @param operation The operation
     * @param message The message to send
     */
    private void notice(String operation, String message) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), operation, message);
        }
    }

    /**
     * Trace an error message
     * @param operation The operation
     * @param message The message to send
     */
    private void error(String operation, String message) {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error(this.getClass().getName(), operation, message);
        }
    }

    /**
     * Trace a warning message
     * @param operation The operation
     * @param message The message to send
     */
    private void warn(String operation, String message) {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn(this.getClass().getName(), operation, message);
        }
    }

}
