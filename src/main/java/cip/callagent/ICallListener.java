/*
 * Turns call-listener notifications into messages so they can cross a MessageSink instead of being
 * direct method calls. A sender holds a Proxy, whose methods pack their arguments into a
 * ParamMessage tagged with FAMILY and a per-method ID and hand it to the sink. On the receiving
 * side a Dispatcher unpacks each such message and makes the matching call on a real ICallListener.
 * Proxy and Dispatcher share only the message IDs and the parameter order, so both must change
 * together. Primitives travel boxed, and a char travels as a one-character String.
 */
package cip.callagent;

import cip.app.Feature;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface ICallListener extends Interface
{
	public void callStatus(CallNumberHandle src, String description);
	public void callStatus(CallNumberHandle src, String description, int code);
	public void selectFeatureSet(CallNumberHandle src, Feature[] availableFeatureSet);
	public void selectFeatureList(CallNumberHandle src, CallControlFeatureList availableListOfFeatures);
	public void presentAuthorizationRequest(CallNumberHandle src, AuthorizationFeature authorizationRequest );
	public void startDigitIntercept(CallNumberHandle src);
	public void stopDigitIntercept(CallNumberHandle src);
	public void addDialCharacter(CallNumberHandle src, char digit);
	public void addDialString(CallNumberHandle src, String digits);
	public void removeDialCharacter(CallNumberHandle src);
	public void featureChanged(CallNumberHandle src, Feature newFeature);
	public void activate(CallNumberHandle src, boolean uiVisible);

	/**
	 * The Dispatcher accepts messages by comparing this ID, 0x0104, so it must differ from the
	 * other families' IDs (0x0105, 0x0108, 0x0109 in this package). Otherwise this dispatcher
	 * would cast and act on another interface's messages. createProxy returns a Proxy bound to the
	 * given sink.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0104;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};
	
	/**
	 * Receiving end: wraps one ICallListener and turns each incoming message of this family back
	 * into a method call on it.
	 */
	final static class Dispatcher implements MessageSink
	{
		private final ICallListener listener;
		public Dispatcher(ICallListener listener)
		{
			this.listener = listener;
		}
		
		public void sinkMessage(Message s) { sinkMessage(listener, s); }
		
		/**
		 * A message whose family ID differs is ignored, and so is an unknown message ID within
		 * this family, which matches no case. A message of this family that is not a ParamMessage,
		 * or whose parameters have other types than the Proxy put in, fails with
		 * ClassCastException.
		 */
		private static void sinkMessage(ICallListener d, Message message)
		{
			if(message.getFamily().getID() == FAMILY.getID())
			{
				ParamMessage pm = (ParamMessage) message;
				switch(message.getID())
				{
				case Proxy.ID_CALL_STATUS: d.callStatus((CallNumberHandle) pm.getParam1(), (String) pm.getParam2()); break;
				// Three-argument callStatus: the int code was boxed to Integer by the Proxy and is
				// unboxed here, so a null third parameter would throw NullPointerException.
				case Proxy.ID_CALL_STATUS_TIMEOUT: d.callStatus((CallNumberHandle) pm.getParam1(), (String) pm.getParam2(),((Integer)pm.getParam3()).intValue()); break;
				case Proxy.ID_FEATURE_SELECT: d.selectFeatureSet((CallNumberHandle) pm.getParam1(), (Feature[]) pm.getParam2()); break;
				case Proxy.ID_FEATURE_LIST_SELECT: d.selectFeatureList((CallNumberHandle) pm.getParam1(), (CallControlFeatureList) pm.getParam2()); break;
				case Proxy.ID_AUTHORIZATION_REQUEST: d.presentAuthorizationRequest((CallNumberHandle) pm.getParam1(), (AuthorizationFeature) pm.getParam2()); break;
				case Proxy.ID_DIGIT_INTERCEPT_ON: d.startDigitIntercept((CallNumberHandle) pm.getParam1()); break;
				case Proxy.ID_DIGIT_INTERCEPT_OFF: d.stopDigitIntercept((CallNumberHandle) pm.getParam1()); break;
				case Proxy.ID_CHARACTER_REMOVE: d.removeDialCharacter((CallNumberHandle) pm.getParam1()); break;
				// The Proxy sent the digit as String.valueOf(char), so charAt(0) restores the same
				// char; for example, '5' travels as "5" and comes back as '5'.
				case Proxy.ID_CHARACTER_ADD: d.addDialCharacter((CallNumberHandle) pm.getParam1(), ((String) pm.getParam2()).charAt(0)); break;
				case Proxy.ID_STRING_ADD: d.addDialString((CallNumberHandle) pm.getParam1(), (String) pm.getParam2()); break;
				case Proxy.ID_CALL_FEATURECHANGED: d.featureChanged((CallNumberHandle) pm.getParam1(), (Feature) pm.getParam2()); break;
				// Unboxes the Boolean that Proxy.activate wrapped around uiVisible.
				case Proxy.ID_CALL_ACTIVATE: d.activate((CallNumberHandle) pm.getParam1(), ((Boolean) pm.getParam2()).booleanValue()); break;
				}
			}
		}
	}
	
	/**
	 * Sending end: each call becomes exactly one ParamMessage passed to the sink given at
	 * construction. The methods return void, so nothing comes back through them.
	 */
	public static final class Proxy extends InterfaceProxy implements ICallListener
	{
		/**
		 * Each ID selects one Dispatcher case and must stay unique within this family. The values
		 * need not follow declaration order; for example, the three-argument callStatus uses 12.
		 */
		final static private short ID_CALL_STATUS = 1;
		final static private short ID_CALL_STATUS_TIMEOUT = 12;
		final static private short ID_FEATURE_SELECT = 2;
		final static private short ID_DIGIT_INTERCEPT_ON = 3;
		final static private short ID_DIGIT_INTERCEPT_OFF = 4;
		final static private short ID_CHARACTER_REMOVE = 5;
		final static private short ID_CHARACTER_ADD = 6;
		final static private short ID_CALL_FEATURECHANGED = 7;
		final static private short ID_CALL_ACTIVATE = 8;
		final static private short ID_STRING_ADD = 9; 
		final static private short ID_FEATURE_LIST_SELECT = 10;
		final static private short ID_AUTHORIZATION_REQUEST = 11;

		public Proxy(MessageSink sink)
		{ super(sink); }
	
		/**
		 * Used to inform the user (or an UI client) that the call status changed.
		 */
		public void callStatus(CallNumberHandle src, String description){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_STATUS, src, description)); }

		/**
		 * Sends under ID_CALL_STATUS_TIMEOUT rather than ID_CALL_STATUS, which makes the
		 * Dispatcher pick the three-argument overload. The code goes as an Integer third
		 * parameter.
		 */
		public void callStatus(CallNumberHandle src, String description, int code){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_STATUS_TIMEOUT, src, description, new Integer(code))); }

		/**
		 * Used to request the user to select a feature set (from a given
		 * list).
		 * @param src the call handle the request belongs to
		 * @param availableFeatureSet the list of features to select from 
		 */
		public void selectFeatureSet(CallNumberHandle src, Feature[] availableFeatureSet){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_FEATURE_SELECT, src, availableFeatureSet));}
		
		public void selectFeatureList(CallNumberHandle src, CallControlFeatureList availableListOfFeatures){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_FEATURE_LIST_SELECT, src, availableListOfFeatures));}

		public void presentAuthorizationRequest(CallNumberHandle src, AuthorizationFeature authorizationRequest){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_AUTHORIZATION_REQUEST, src, authorizationRequest));}
		
		/**
		 * Used to signal that digits should be captured.
		 */
		public void startDigitIntercept(CallNumberHandle src){ getSink().sinkMessage( new ParamMessage(FAMILY, Proxy.this, ID_DIGIT_INTERCEPT_ON, src)); }
		public void stopDigitIntercept(CallNumberHandle src){ getSink().sinkMessage( new ParamMessage(FAMILY, Proxy.this, ID_DIGIT_INTERCEPT_OFF, src)); }
		public void removeDialCharacter(CallNumberHandle src){ getSink().sinkMessage( new ParamMessage(FAMILY, Proxy.this, ID_CHARACTER_REMOVE, src)); }
		/**
		 * Wraps the char as a String so it can travel as a parameter object; the Dispatcher reads
		 * it back with charAt(0).
		 */
		public void addDialCharacter(CallNumberHandle src, char digit){ getSink().sinkMessage( new ParamMessage(FAMILY, Proxy.this, ID_CHARACTER_ADD, src, String.valueOf(digit))); }
		/**
		 * String.valueOf on a String argument turns a null digits into the text "null", so the
		 * listener receives a non-null String here.
		 */
		public void addDialString(CallNumberHandle src, String digits){ getSink().sinkMessage( new ParamMessage(FAMILY, Proxy.this,ID_STRING_ADD, src, String.valueOf(digits)));}
		/**
		 * Send the features to the application listener 
		 */
		public void featureChanged(CallNumberHandle src, Feature newFeature){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_FEATURECHANGED, src, newFeature.copy())); }
		/**
		 * Overload beyond the ICallListener methods; it sends the same message with a null call
		 * handle.
		 */
		public void featureChanged(Feature newFeature){ featureChanged(null, newFeature); }
		
		/**
		 * Used to signal the status of the UI to the client application.
		 */
		public void activate(CallNumberHandle src, boolean uiVisible){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_ACTIVATE, src, new Boolean(uiVisible)));}
	}
}
