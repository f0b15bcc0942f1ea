/*
 * Turns application events and keypad presses on an XSI display object into URI executions. For an
 * app event, it records focus state, takes that event's macro and runs its URIs in order. App URIs
 * need a parseable nonzero priority. HTTP URIs are requested, except in the close handler. Notify
 * URIs receive default notification data when their data is empty. Everything else goes to
 * UriRegistry.executeUri. A key press first runs the matching key element's down or up URI;
 * without a match, a down press is sent as SendDigits unless the target is "application".
 * keyDownReceived drops an up that has no down before it.
 */
package cip.srvc;

import cip.app.AppUri;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.http.HttpClientResponse;
import cip.logger.Level;
import cip.push.UriRegistry;
import cip.xsi.NotifyUri;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlKeyElement;

import java.util.ListIterator;

class XsiResponseAdapter extends XsiResponse
{
	/**
	 * These codes match the literal cases 0 to 3 in onExternalAppEventHandler and
	 * getDefaultNotifyData.
	 */
	public static final int EVENT_FOCUSLOST = 0;
	public static final int EVENT_FOCUSGAINED = 1;
	public static final int EVENT_MINIMIZED = 2;
	public static final int EVENT_CLOSED = 3;
	/**
	 * Set by each down and cleared by the up it admits, so each down admits at most one up.
	 */
	private boolean keyDownReceived = false;
	
	XsiResponseAdapter(XsiRequestor xsirequestor, HttpClientResponse httpclientresponse, XmlDisplayableObject xmldisplayableobject)
	{
		super(xsirequestor, httpclientresponse, xmldisplayableobject);
	}

	void initialize()
	{
		// Initialization here only starts the base class refresh timer.
		startRefreshTimer();
	}

	void dispose()
	{
		super.dispose();
	}

	void featureInvoked(Feature feature, int index)
	{
		super.featureInvoked(feature, index);
	}

	protected final void onExternalAppEventHandler(int eventType) 
	{
		if(xsiDispObject == null)
			return;
		String macro = "";
		switch(eventType) 
		{
		case 0:
			// Only focus gained sets the flag to true; lost, minimized and closed all clear it.
			xsiDispObject.setAppFocusGained(false);
			macro = xsiDispObject.getOnAppFocusLost();
			break;
		case 1:
			xsiDispObject.setAppFocusGained(true);
			macro = xsiDispObject.getOnAppFocusGained();
			break;
		case 2:
			xsiDispObject.setAppFocusGained(false);
			macro = xsiDispObject.getOnAppMinimized();
			break;
		case 3:
			xsiDispObject.setAppFocusGained(false);
			macro = xsiDispObject.getOnAppClosed();
			break;
		default:
			// An unknown code returns before any macro is read or executed.
			if(TraceDefaults.checkLevel(Level.WARN))
				TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuilder()).append("Cannot Handle UnknownEvent:").append(eventType).toString());
			return;
		}

		String applicationId = xsiDispObject.getAppId();
		// An empty macro means the event has no handler; this is logged only at DEBUG level.
		if(macro.equals("")) 
		{
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", (new StringBuilder()).append("XsiResponseAdapter::onExternalAppEventHandlerEvent handler (appId:").append(applicationId).append(",eventType:").append(eventType).append(")contains Empty Macro").append(")\n").toString());
			return;
		}
		XsiMacro xsimacro = new XsiMacro(macro);
		// An invalid macro skips its whole URI list.
		if(!xsimacro.isValid()) 
		{
			if(TraceDefaults.checkLevel(Level.WARN))
				TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuilder()).append("Event handler (appId:").append(applicationId).append(",eventType:").append(eventType).append(")contains Invalid Macro--").append(macro).append("),WILL NOT EXECUTE)\n").toString());
			return;
		}
		if(TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(getClass().getName(), "?", (new StringBuilder()).append("Executing(appId:").append(applicationId).append(",eventType:").append(eventType).append(",macro:").append(macro).append(",Name:").append(getName()).append(",Label:").append(getLabel()).append(",thread:").append(Thread.currentThread().getName()).append("))\n").toString());
		// Behaves like a while loop over the URI list; each continue below skips executeUri for
		// that URI.
		ListIterator listiterator = xsimacro.getUriList().listIterator();
		do 
		{
			if(!listiterator.hasNext())
				break;
			String uri = (String)listiterator.next();
			if(uri.startsWith("App:")) 
			{
				// App URIs that pass the check fall through unchanged to executeUri.
				if(!isAppUriValid(uri))
					continue;
			} 
			else if(uri.startsWith("http:") || uri.startsWith("https:")) 
			{
				// HTTP URLs are not allowed in the close handler
				if(eventType == 3) 
				{
					if(TraceDefaults.checkLevel(Level.WARN))
						TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuilder()).append("Close handler for (appId:").append(applicationId).append(") CANNOT contain HTTP URLs--(").append("uri:").append(uri).append("),WILL NOT EXECUTE)\n").toString());
					continue;
				}
				// HTTP URIs are requested here and are not passed to executeUri below.
				makeHttpRequest(uri);
				continue;
			} 
			else 
				if(uri.startsWith("Notify:")) 
				{
					NotifyUri notifyuri = new NotifyUri(uri);
					// A Notify URI that fails to parse is skipped and the loop goes on with the
					// next URI.
					if(!notifyuri.parseUri()) 
					{
						if(TraceDefaults.checkLevel(Level.WARN))
							TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuilder()).append("(appId:").append(applicationId).append(",eventType:").append(eventType).append(",uri:").append(uri).append(")NotifyUri Parse Error--").append(uri).append(",WILL NOT EXECUTE)\n").toString());
						continue;
					}
					// Fills in only empty data; for example, a focus-lost event for appId "A" gets
					// the escaped notifyApplicationEvent text, and the URI is then rebuilt with
					// getUri.
					if(notifyuri.getData().equals(""))
						notifyuri.setData(getDefaultNotifyData(eventType));
					uri = notifyuri.getUri();
				}
			// Reached by App URIs that passed the check, rebuilt Notify URIs and URIs of any other
			// scheme.
			UriRegistry.executeUri(uri);
		} while(true);
	}

	private final boolean isAppUriValid(String uri)
	{
		AppUri appuri = new AppUri(uri);
		if(!appuri.parseUri())
		{
			if(TraceDefaults.checkLevel(Level.WARN))
				TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuilder()).append("AppUri Parse Error-(uri:").append(uri).append(")\n").toString());
			return false;
		}
		int priority = appuri.getPriority();
		// Priority 0 is the only rejected value once the URI parses.
		if(priority == 0)
		{
			if(TraceDefaults.checkLevel(Level.WARN))
				TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuilder()).append("uri:").append(uri).append(",priority:").append(priority).append(")specified in EventHandler").append(",WILL NOT EXECUTE, skipping!!").append(")\n").toString());
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Builds entity-escaped XML. For appId "A" and event 0 it gives &lt;notifyApplicationEvent
	 * appId=&quot;A&quot; type=&quot;focusLost&quot;/&gt;.
	 */
	private final String getDefaultNotifyData(int eventType)
	{
		StringBuffer stringbuffer = new StringBuffer("&lt;notifyApplicationEvent appId=&quot;");
		stringbuffer.append(xsiDispObject.getAppId());
		// Every case breaks, so order does not matter; any code outside 0 to 3, say 7, gives type
		// "Unknown".
		switch(eventType)
		{
		default:
			stringbuffer.append("&quot; type=&quot;Unknown&quot;/&gt;");
			break;

		case 0:
			stringbuffer.append("&quot; type=&quot;focusLost&quot;/&gt;");
			break;

		case 2:
			stringbuffer.append("&quot; type=&quot;minimized&quot;/&gt;");
			break;

		case 3:
			stringbuffer.append("&quot; type=&quot;closed&quot;/&gt;");
			break;

		case 1:
			stringbuffer.append("&quot; type=&quot;focusGained&quot;/&gt;");
			break;
		}
		return stringbuffer.toString();
	}

	protected final boolean processKeyDownEvent(KeypadKey keypadkey)
	{
		// Set before processing, so the next up is admitted whatever the down returned.
		keyDownReceived  = true;
		return processKeypadEvent(keypadkey, true);
	}

	protected final boolean processKeyUpEvent(KeypadKey keypadkey)
	{
		if(!keyDownReceived)
		{
			if(TraceDefaults.checkLevel(Level.NOTICE))
				TraceDefaults.traceInterface.notice(getClass().getName(), "?", "received UP before DOWN, ignore");
			return false;
		}
		// Cleared so that a second up in a row is dropped.
		keyDownReceived = false;
		return processKeypadEvent(keypadkey, false);
	}

	private final boolean processKeypadEvent(KeypadKey keypadkey, boolean isDown)
	{
		if(xsiDispObject == null)
		{
			if(TraceDefaults.checkLevel(Level.WARN))
				TraceDefaults.traceInterface.warn(getClass().getName(), "?", "xsiDispObject is NULL)\n");
			return false;
		}
		if(keypadkey == null)
			return false;
		String keypadTarget = xsiDispObject.getKeypadTarget();
		String keyValue = keypadkey.toString();
		XmlKeyElement keys[] = xsiDispObject.getKeys();
		// The first element with an equal key value wins and returns true even when its URI is
		// empty, so the key counts as consumed.
		int i = keys.length;
		for(int j = 0; j < i; j++)
			if(keys[j].getKeyValue().equals(keyValue))
			{
				String keyUri = isDown?keys[j].getUrlDown():keys[j].getUrl();
				if(!keyUri.equals(""))
				{
					if(TraceDefaults.checkLevel(Level.INFO))
						TraceDefaults.traceInterface.info(getClass().getName(), "?", (new StringBuilder()).append("XsiResponseAdapter::processKeypadEvent--(Executing URI--").append(keyUri).append(")\n").toString());
					// Run as a macro, so the key's URI text goes through executeMacro rather than
					// executeUri.
					UriRegistry.executeMacro(keyUri);
				}
				return true;
			}

		// With target "application" and no matching key element, the key is passed on untrapped.
		if(keypadTarget.equals("application"))
		{
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", (new StringBuilder()).append("XsiResponseAdapter::processKeypadEvent--(keypadTarget == application and no keyItem specified--Key(").append(keyValue).append(") WILL NOT BE TRAPPED BY XSIOBJECT").append(")\n").toString());
			return false;
		}
		String applicationId = xsiDispObject.getAppId();
		// With target "applicationCall", the appId is appended to the digits below, so an empty
		// appId leaves the key untrapped.
		if(keypadTarget.equals("applicationCall") && applicationId.equals(""))
		{
			if(TraceDefaults.checkLevel(Level.WARN))
				TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuilder()).append("AppId is Empty, but keypadTarget == applicationCall--Key(").append(keyValue).append(") WILL NOT BE TRAPPED BY XSIOBJECT").append(")\n").toString());
			return false;
		}
		
		// Only a down sends digits, but an up also returns true, so both halves are consumed; if
		// the key's string is 5, applicationCall with appId "A" sends "SendDigits:5:1:A", and
		// other targets send "SendDigits:5:1".
		if(isDown)
		{
			String sendDigitsUri = (new StringBuilder()).append("SendDigits:").append(keyValue).append(":1").toString();
			if(keypadTarget.equals("applicationCall"))
				sendDigitsUri = (new StringBuilder()).append(sendDigitsUri).append(":").append(applicationId).toString();
			if(TraceDefaults.checkLevel(Level.INFO))
				TraceDefaults.traceInterface.info(getClass().getName(), "?", (new StringBuilder()).append("XsiResponseAdapter::processKeypadEvent--((NoKeyItem and keypadTarget!= application)").append(", Executing URI--").append(sendDigitsUri).append(")\n").toString());
			UriRegistry.executeUri(sendDigitsUri);
		}
		return true;
	}
}
