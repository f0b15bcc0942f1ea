/*
 * Process-wide singleton that reads the contact center configuration and sends agent state
 * requests through HeadsetServicesManager. It tracks which node, primary or secondary, each kind
 * of request uses. A failure on the primary node retries once on the secondary, and any response
 * or second failure resets the node to primary. Agent state requests are only sent once a
 * configuration was parsed, so CCRequestOnConfig followed by CCResponseOnConfig must come first.
 * All shared fields are guarded by the instance lock.
 */
package cip.headset;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Contact center integration of Cisco headsets: when the headset integration service (cc) is
 * enabled, the phone reads its configuration from the service found by the discovery
 * (HeadsetServicesManager), and the headset's "ready" button sets the agent state through the
 * service. A request that fails on the primary node is tried once on the secondary one.
 */
public class HeadsetCCManager
{
    private static HeadsetCCManager instance = null;

    private String ccServiceUrl = "";
    private String ccConfigUrl = "";
    /**
     * Node for agent state requests; only handleServiceHttpErrRsp moves it to the secondary.
     */
    private int serviceNode = HeadsetServicesManager.PRIMARY_URL;
    /**
     * Node for configuration reads; only handleConfigHttpErrRsp moves it to the secondary.
     */
    private int configNode = HeadsetServicesManager.PRIMARY_URL;
    private int agentStatus = 0;
    /**
     * Null until a configuration parses as a JSON object, and null again after a non-enable
     * notify. While null, no agent state is sent.
     */
    private JSONObject ccConfig = null;
    /**
     * Kept so a failed request can be resent unchanged to the secondary node. Its length stays 0
     * until the first send.
     */
    private String lastAgentStateBody = "";

    private HeadsetCCManager()
    {
    }

    public static synchronized HeadsetCCManager getInstance()
    {
        if( instance == null )
        {
            instance = new HeadsetCCManager();
        }
        return instance;
    }

    /**
     * Reads the cc configuration, where the service is enabled.
     */
    public synchronized void CCRequestOnConfig()
    {
        HeadsetServicesManager services = HeadsetServicesManager.getInstance();
        if( !services.isCcServiceEnabled() )
        {
            HeadsetUtils.debug( getClass().getName(), "CCRequestOnConfig", "cc service not enabled" );
            return;
        }
        // Uses the current configNode, so a retry after a primary failure reads from the secondary
        // URL.
        ccConfigUrl = services.getCcConfigUrl( configNode );
        HeadsetUtils.notice( getClass().getName(), "CCRequestOnConfig", "GET " + ccConfigUrl );
        services.httpReq( ccConfigUrl, "GET", "", "" );
    }

    /**
     * The cc configuration arrived.
     */
    public synchronized void CCResponseOnConfig( String rawResponse )
    {
        // Any response puts the next read back on the primary node, even one that fails to parse.
        configNode = HeadsetServicesManager.PRIMARY_URL;
        try
        {
            Object parsed = new JSONParser().parse( rawResponse );
            // Valid JSON that is not an object, such as an array, also leaves ccConfig null.
            ccConfig = ( parsed instanceof JSONObject ) ? (JSONObject) parsed : null;
        }
        catch( Exception e )
        {
            HeadsetUtils.error( getClass().getName(), "CCResponseOnConfig", "bad response: " + e.getMessage() );
            ccConfig = null;
        }
        HeadsetUtils.notice( getClass().getName(), "CCResponseOnConfig", "config: " + ccConfig );
    }

    /**
     * The headset's ready button: asks the service to set the agent state.
     *
     * @param status the state the headset asks for
     */
    @SuppressWarnings( "unchecked" )
    public synchronized void sendSetAgentStateReq( int status )
    {
        HeadsetServicesManager services = HeadsetServicesManager.getInstance();
        // Both the enabled service and a parsed configuration are needed, so a ready press before
        // the configuration arrives is dropped.
        if( !services.isCcServiceEnabled() || ccConfig == null )
        {
            HeadsetUtils.debug( getClass().getName(), "sendSetAgentStateReq", "cc service not configured, status " + status );
            return;
        }
        JSONObject body = new JSONObject();
        body.put( "agentstate", new Integer( status ) );
        // The body is saved before sending, so the error handler can resend it.
        lastAgentStateBody = body.toJSONString();
        ccServiceUrl = services.getCcServiceUrl( serviceNode );
        HeadsetUtils.notice( getClass().getName(), "sendSetAgentStateReq", "POST " + ccServiceUrl + " " + lastAgentStateBody );
        services.httpReq( ccServiceUrl, "POST", "", lastAgentStateBody );
    }

    /**
     * The service answered the agent state request.
     */
    public synchronized void CCResponse( String rawResponse )
    {
        // A response from either node puts the next request back on the primary.
        serviceNode = HeadsetServicesManager.PRIMARY_URL;
        HeadsetUtils.notice( getClass().getName(), "CCResponse", "response: " + rawResponse );
    }

    /**
     * The agent state request failed: it is tried once more on the secondary node.
     */
    public synchronized void handleServiceHttpErrRsp( HttpRequestContext context )
    {
        HeadsetUtils.warn( getClass().getName(), "handleServiceHttpErrRsp", "failed: " + ccServiceUrl );
        // First failure: serviceNode is primary and a body exists, so the same body goes to the
        // secondary. Second failure: serviceNode is secondary, so it only resets to primary and
        // nothing is resent.
        if( serviceNode == HeadsetServicesManager.PRIMARY_URL && lastAgentStateBody.length() > 0 )
        {
            serviceNode = HeadsetServicesManager.SECONDARY_URL;
            ccServiceUrl = HeadsetServicesManager.getInstance().getCcServiceUrl( serviceNode );
            HeadsetServicesManager.getInstance().httpReq( ccServiceUrl, "POST", "", lastAgentStateBody );
        }
        else
        {
            serviceNode = HeadsetServicesManager.PRIMARY_URL;
        }
    }

    /**
     * Reading the configuration failed: it is tried once more on the secondary node.
     */
    public synchronized void handleConfigHttpErrRsp( HttpRequestContext context )
    {
        HeadsetUtils.warn( getClass().getName(), "handleConfigHttpErrRsp", "failed: " + ccConfigUrl );
        // Unlike the service retry, this goes through CCRequestOnConfig. If the service was
        // disabled meanwhile, no request is made and configNode stays secondary until the next
        // response or failure.
        if( configNode == HeadsetServicesManager.PRIMARY_URL )
        {
            configNode = HeadsetServicesManager.SECONDARY_URL;
            // The lock is reentrant, so calling the synchronized CCRequestOnConfig from here is
            // allowed.
            CCRequestOnConfig();
        }
        else
        {
            configNode = HeadsetServicesManager.PRIMARY_URL;
        }
    }

    /**
     * The agent status the call control reported.
     */
    public synchronized void setAgentStatus( int status )
    {
        HeadsetUtils.notice( getClass().getName(), "setAgentStatus", "agent status " + status );
        // Only stored and logged; nothing in these files reads it except the notify log.
        agentStatus = status;
    }

    /**
     * The call control reported the status of the headset integration service: once it is
     * enabled the configuration is read again.
     */
    public void receiveCCNotifyMsg( String status )
    {
        HeadsetUtils.notice( getClass().getName(), "receiveCCNotifyMsg", "status " + status + ", agent status " + agentStatus );
        // The status is compared without regard to case; any other value, null included, clears
        // the configuration.
        if( "Enable".equalsIgnoreCase( status ) )
        {
            CCRequestOnConfig();
        }
        else
        {
            // The method itself is unsynchronized, so the field write takes the lock here;
            // CCRequestOnConfig takes it on its own.
            synchronized( this )
            {
                ccConfig = null;
            }
        }
    }

    /**
     * @return the cc service URL of the last request, "" before the first
     */
    public synchronized String getCcServiceUrl()
    {
        return ccServiceUrl;
    }

    /**
     * @return the cc config URL of the last request, "" before the first
     */
    public synchronized String getCcConfigUrl()
    {
        return ccConfigUrl;
    }
}
