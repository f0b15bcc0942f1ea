package cip.headset;

import cip.headsetmgr.NativeHeadSetManager;
import cip.http.HttpClientResponse;
import cip.io.FileUtil;
import cip.srvc.Url;

import java.io.IOException;

/**
 * Headset Library, remote config broker.
 * 
 * This class is registered as an HTTP requestor to get and retrieve data 
 * from web servers.
 */
public class HeadsetRemoteConfigManager implements ClientContextListener
{
	/**
	 * This is sent as the type with POST bodies and with every response passed to the native side.
	 */
	private static final int HEADSET = 1;
	
	public static HeadsetRemoteConfigManager create()
	{
		return new HeadsetRemoteConfigManager();
	}
	
	private HeadsetRemoteConfigManager()
	{
	}
	
	/**
	 * submits a HTTP request to server
	 * @param context		HTTP request context.
	 */
	public void submitRequest(HttpRequestContext context)
	{
		// A new requestor is made for each request, and each one subscribes this listener.
		HttpRequestor remoteConfigRequestor = HttpRequestor.createHttpRequestor("Headset-Mgmt App");
		remoteConfigRequestor.setRequestContext(context);
		
		String method = context.getRequestMethod();
		if ("GET".equals(method))
		{
			HeadsetUtils.notice(this.getClass().getName(), "submitRequest", "GET: " + context.getUrl());
			getFrom(context.getUrl(), remoteConfigRequestor);
		}
		else if ("POST".equals(method))
		{
			HeadsetUtils.notice(this.getClass().getName(), "submitRequest", "POST: " + context.getUrl());
			// POST uses the URL that carries basic auth. GET uses the plain URL.
			post(context.getUrlWithBasicAuth(), context.getBody(), remoteConfigRequestor);
		}
		else
		{
			// For an unknown method nothing is sent, so the native side gets no response.
			HeadsetUtils.error(this.getClass().getName(), "submitRequest", "unrecognized method: " + (method == null ? "null" : method));
		}
	}
	
	/**
	 * Gets data from server using HTTP GET.  Response data (if successful)
	 * or error code is set on the HTTP request context.
	 * @param urlStr			Webservice URL.
	 * @param remoteConfigRequestor	HTTP requestor.
	 */
	public void getFrom(String urlStr, HttpRequestor remoteConfigRequestor)
	{
		if ((urlStr != null) && urlStr.length() != 0)
		{
			remoteConfigRequestor.initialize(Headset.moduleQueue);
			remoteConfigRequestor.subscribe(this);
			remoteConfigRequestor.makeHttpRequest(new Url(urlStr));
		}
		else
		{
			HeadsetUtils.warn(this.getClass().getName(), "getFrom", "NULL/Empty URL - request rejected" );
		}
	}
	
	/** 
	 * Posts data to the server.
	 * @param urlStr		Webservice URL.
	 * @param bodyData		Data to post to server.
	 * @param remoteConfigRequestor	HTTP requestor.
	 */
	public void post(String urlStr, String bodyData, HttpRequestor remoteConfigRequestor)
	{
		if ((urlStr != null) && urlStr.length() != 0)
		{
			remoteConfigRequestor.initialize(Headset.moduleQueue);
			remoteConfigRequestor.subscribe(this);
			remoteConfigRequestor.makeHttpRequest(new Url(urlStr), HeadsetRemoteConfigManager.HEADSET, bodyData);
		}
		else
		{
			HeadsetUtils.warn(this.getClass().getName(), "post", "NULL/Empty URL - request rejected" );
		}
	}
	
	/** 
	 * Move a file in the response directory to a new file with a unique name.  The file with the
	 * unique name has all of the file contents.
	 * @param fileName		Response file to copy.
	 * @param prefix		Prefix of the new file name.
	 */
	private String copyRespToFile(String fileName, String prefix)
	{
		// The new name is returned even if the copy fails. The source is deleted only after a
		// successful copy.
		String ramFile = cip.io.FileUtil.createRamFileName(prefix);
		try {
			cip.io.FileUtil.fileCopy(fileName, ramFile);
			cip.io.FileUtil.deleteFile(fileName);
		} catch (IOException e) {
			HeadsetUtils.printStackTrace(this.getClass().getName(), "copyRespToFile", e);
		}
		return ramFile;
	}
	
	/**
	 * See ClientContextListener.
	 */
	@Override
	public void httpRsp(HttpClientResponse httpClientResp, HttpRequestContext httpContext) 
	{
		// Only a 200 result reads the response file. Other codes are passed on with empty content.
		// Both paths report to the native process.
		if (httpClientResp.getResultType() == 200) 
		{
			String content = FileUtil.getContents(HeadsetUtils.getActualPath(httpClientResp.getResponseFileName()), true); 
			httpContext.setResponse(200, content);
		}
		else
		{
			HeadsetUtils.warn(this.getClass().getName(), "httpRsp", "response type: " + httpClientResp.getResultType());
			httpContext.setResponse(httpClientResp.getResultType(), "");
		}

		// Send response to Native process.
		NativeHeadSetManager.onHttpResponse(HeadsetRemoteConfigManager.HEADSET, httpContext.toString());
		
	}

	/**
	 * See ClientContextListener.
	 */
	@Override
	public void httpFailed(int errorType, HttpRequestContext httpContext) 
	{
		HeadsetUtils.warn(this.getClass().getName(), "httpFailed", "error code: " + errorType);
		// The error code takes the place of the HTTP status, so the native side sees it as the
		// response code.
		httpContext.setResponse(errorType, "");
		// Send response to Native process.
		NativeHeadSetManager.onHttpResponse(HeadsetRemoteConfigManager.HEADSET, httpContext.toString());
	}

	/**
	 * See ClientContextListener.
	 */
	@Override
	public void httpAuth(HttpClientResponse httpClientResp, HttpRequestContext httpContext) 
	{
		// No response is sent to the native side for an auth challenge.
		HeadsetUtils.warn(this.getClass().getName(), "httpAuth", "ignoring challenge - abort request");
	}

	@Override
	public void httpRefresh(HttpRequestContext httpContext) {}
}
