/*
 * Carries CTI requests as messages across a MessageSink: registering listeners, placing calls in
 * several forms, and external-application calls and digit sending. A Proxy packs each call's
 * arguments into a ParamMessage tagged with FAMILY and a per-overload ID. A Dispatcher unpacks
 * that message and invokes the matching method on a real ICti. Every overload needs its own ID,
 * because the Dispatcher chooses the target only by ID and then casts the parameters by position.
 * All methods return void, so these messages carry requests only.
 */
package cip.callagent;

import cip.push.PendingElement;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface ICti extends Interface
{
	/**
	 * Takes a listener proxy, which itself sends ICtiListener messages to the listener's sink, so
	 * the implementation receives an object it can call across the message boundary.
	 */
	public void register(ICtiListener.Proxy listenerProxy);
	public void unregister(ICtiListener.Proxy listenerProxy);
	public void call(String dest);
	public void call(String dest, CtiDispatchFeature c);
	public void call(String src, String dest);
	public void call(int lineNumber, String dest);
	public void call(String src, String dest, CtiDispatchFeature c);
	/**
	 * Four-argument form; it is told apart from the five-argument form below by its parameter
	 * types, and it travels under its own message ID.
	 */
	public void externalAppCall(String appName, String tel, int rnti, int timeout);
	public void externalAppCall(String appName, 
								int transactionId,
								String line, 
								int lineId, 
								int timeout);
	/**
	 * Same parameters as the five-argument externalAppCall; only the message ID differs on the
	 * wire.
	 */
	public void externalAppQuickCall(String appName, 
									 int transactionId,
		 							 String line, 
		 							 int lineId, 
		 							 int timeout);
	public void externalAppSendDigits(String appName,
									  String line,
									  int lineId,
									  String digits,
									  PendingElement element);
	public void callEnbloc(String dest);
	public void callEnbloc(String dest, CtiDispatchFeature c);
	public void callEnbloc(String src, String dest);
	public void callEnbloc(int lineNumber, String dest);
	public void callEnbloc(String src, String dest, CtiDispatchFeature c);
	public void callEnblocOnLine(int lineNumber, String dest);
	public void callEnblocOnLine(int lineNumber, String dest, CallControlFeature cf);
	
	/**
	 * Wraps one CallControlFeature for the dispatch overloads of call and callEnbloc. The private
	 * constructor means instances can only be built inside this class body, where exactly four
	 * constants are created.
	 */
	final class CtiDispatchFeature
	{
		public static final CtiDispatchFeature CALL_DISPATCH_END = new CtiDispatchFeature(CallControlFeature.END);
		public static final CtiDispatchFeature CALL_DISPATCH_HOLD = new CtiDispatchFeature(CallControlFeature.HOLD);
		public static final CtiDispatchFeature CALL_DISPATCH_TRANSFER = new CtiDispatchFeature(CallControlFeature.TRANSFER);
		public static final CtiDispatchFeature CALL_DISPATCH_CONFRENCE = new CtiDispatchFeature(CallControlFeature.CONFERENCE);
		/**
		 * Package-visible, so code in cip.callagent can read the wrapped feature directly.
		 */
		final CallControlFeature dispatchFeature;
		
		private CtiDispatchFeature(CallControlFeature d)
		{ dispatchFeature = d; }
	}

	/**
	 * Family ID 0x0108; the Dispatcher accepts messages by this value, so it must not match
	 * another family's ID.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0108;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};
	
	/**
	 * Receiving end: holds one ICti and turns each message of this family into a call on it.
	 */
	public final static class Dispatcher implements MessageSink
	{
		private final ICti listener;
		public Dispatcher(ICti listener)
		{
			this.listener =listener;
		}
		
		public void sinkMessage(Message s) { sinkMessage(listener, s); }
		
		/**
		 * Messages of another family ID, and unknown IDs of this family, are ignored. A
		 * non-ParamMessage, or a parameter of an unexpected type, fails with ClassCastException.
		 */
		private static void sinkMessage(ICti d, Message message)
		{
			if(message.getFamily().getID() == FAMILY.getID())
			{
				ParamMessage pm = (ParamMessage) message;
				switch(message.getID())
				{
				case Proxy.ID_SUBSCRIBE: d.register((ICtiListener.Proxy) pm.getParam1()); break;
				case Proxy.ID_UNSUBSCRIBE: d.unregister((ICtiListener.Proxy) pm.getParam1()); break;
				case Proxy.ID_CALL_DEST: d.call((String) pm.getParam1()); break;
				case Proxy.ID_CALL_DEST_DISPATCH: d.call((String) pm.getParam1(), (CtiDispatchFeature) pm.getParam2()); break;
				case Proxy.ID_CALL_SRC_DEST: d.call((String) pm.getParam1(), (String) pm.getParam2()); break;
				case Proxy.ID_CALL_SRC_DEST_DISPATCH: d.call((String) pm.getParam1(), (String) pm.getParam2(), (CtiDispatchFeature) pm.getParam3()); break;
				// The line number was boxed by Proxy.call(int, String) and is unboxed here.
				case Proxy.ID_CALL_LINE_DEST:d.call(((Integer) pm.getParam1()).intValue(), (String) pm.getParam2()); break; 
				// ID 8 carries the four-argument externalAppCall: appName, number, then two
				// Integers that are unboxed in order.
				case Proxy.ID_EXTERNALAPP_CALL:d.externalAppCall((String)pm.getParam1(), (String)pm.getParam2(), ((Integer)pm.getParam3()).intValue(), ((Integer)pm.getParam4()).intValue());break;
				// Five parameters in the order Proxy.externalAppSendDigits packed them. The
				// PendingElement is passed through as the same object.
				case Proxy.ID_EXTERNALAPP_SENDDIGITS:d.externalAppSendDigits((String)pm.getParam1(), (String)pm.getParam2(), ((Integer)pm.getParam3()).intValue(), (String)pm.getParam4(), (PendingElement)pm.getParam5());break;
				case Proxy.ID_CALL_ENBLOC_DEST: d.callEnbloc((String) pm.getParam1()); break;
				case Proxy.ID_CALL_ENBLOC_DEST_DISPATCH: d.callEnbloc((String) pm.getParam1(), (CtiDispatchFeature) pm.getParam2()); break;
				case Proxy.ID_CALL_ENBLOC_SRC_DEST: d.callEnbloc((String) pm.getParam1(), (String) pm.getParam2()); break;
				case Proxy.ID_CALL_ENBLOC_SRC_DEST_DISPATCH: d.callEnbloc((String) pm.getParam1(), (String) pm.getParam2(), (CtiDispatchFeature) pm.getParam3()); break;
				case Proxy.ID_CALL_ENBLOC_LINE_DEST: d.callEnbloc(((Integer) pm.getParam1()).intValue(), (String) pm.getParam2()); break;
				case Proxy.ID_CALL_ENBLOC_ON_LINE: d.callEnblocOnLine(((Integer) pm.getParam1()).intValue(), (String) pm.getParam2()); break;
				case Proxy.ID_ADVANCED_CALL_ENBLOC_ON_LINE: d.callEnblocOnLine(((Integer) pm.getParam1()).intValue(), (String) pm.getParam2(), (CallControlFeature)pm.getParam3()); break;
				// ID 17 selects the five-argument externalAppCall overload. The parameter
				// positions match the Proxy: name, transaction id, line, line id, timeout.
				case Proxy.ID_EXTERNALAPP_CALL_ON_LINE: d.externalAppCall((String)pm.getParam1(), 
																			((Integer)pm.getParam2()).intValue(),
																			(String)pm.getParam3(), 
																			((Integer)pm.getParam4()).intValue(), 
																			((Integer)pm.getParam5()).intValue());break;  
				// ID 18 goes to externalAppQuickCall with the same layout as ID 17. The Integer
				// casts are unboxed implicitly, so a null in positions 2, 4 or 5 throws
				// NullPointerException.
				case Proxy.ID_URI_DIAL_ON_LINE: d.externalAppQuickCall((String)pm.getParam1(),
																		(Integer)pm.getParam2(),
																		(String)pm.getParam3(),
																		(Integer)pm.getParam4(),
																		(Integer)pm.getParam5()
																		);break;
				}
			}
		}
	}
	
	/**
	 * Sending end: each method wraps its arguments, boxing ints, into one ParamMessage for the
	 * sink given at construction.
	 */
	public final static class Proxy extends InterfaceProxy implements ICti
	{
		/**
		 * IDs 1 to 18, each used by exactly one Proxy method and one Dispatcher case; a new
		 * overload needs a new, unused value.
		 */
		final static private short ID_SUBSCRIBE = 1;
		final static private short ID_UNSUBSCRIBE = 2;
		final static private short ID_CALL_DEST = 3;
		final static private short ID_CALL_DEST_DISPATCH = 4;
		final static private short ID_CALL_SRC_DEST = 5;
		final static private short ID_CALL_SRC_DEST_DISPATCH = 6;
		final static private short ID_CALL_LINE_DEST = 7;
		final static private short ID_EXTERNALAPP_CALL = 8;
		final static private short ID_EXTERNALAPP_SENDDIGITS = 9;
		final static private short ID_CALL_ENBLOC_DEST = 10;
		final static private short ID_CALL_ENBLOC_DEST_DISPATCH = 11;
		final static private short ID_CALL_ENBLOC_SRC_DEST = 12;
		final static private short ID_CALL_ENBLOC_SRC_DEST_DISPATCH = 13;
		final static private short ID_CALL_ENBLOC_LINE_DEST = 14;
		final static private short ID_CALL_ENBLOC_ON_LINE = 15;
		final static private short ID_ADVANCED_CALL_ENBLOC_ON_LINE = 16;
		final static private short ID_EXTERNALAPP_CALL_ON_LINE = 17;
		final static private short ID_URI_DIAL_ON_LINE = 18;

		
		public Proxy(MessageSink sink) { super(sink); }
		public void register(ICtiListener.Proxy listenerProxy) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_SUBSCRIBE, listenerProxy)); }
		public void unregister(ICtiListener.Proxy listenerProxy) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_UNSUBSCRIBE, listenerProxy)); }
		/**
		 * Sends the third int argument as parameter 3 and timeout as parameter 4, matching the
		 * Dispatcher case for ID 8.
		 */
		public void externalAppCall(String appName, String tel, int rnti, int timeout){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_EXTERNALAPP_CALL, appName, tel, new Integer(rnti), new Integer(timeout))); }
		public void externalAppCall(String appName, int transactionId, String tel, int rnti, int timeout){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_EXTERNALAPP_CALL_ON_LINE, appName, new Integer(transactionId), tel, new Integer(rnti), new Integer(timeout))); }
		/**
		 * Same layout as the five-argument externalAppCall above. Only ID 18 differs, and it makes
		 * the Dispatcher call externalAppQuickCall instead.
		 */
		public void externalAppQuickCall(String appName, int transactionId, String tel, int rnti, int timeout){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_URI_DIAL_ON_LINE, appName, new Integer(transactionId), tel, new Integer(rnti), new Integer(timeout))); }
		public void externalAppSendDigits(String appName, String line, int lineId, String digits, PendingElement element){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_EXTERNALAPP_SENDDIGITS, appName, line, new Integer(lineId), digits, element)); }
		public void call(String dest) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_DEST, dest)); }
		public void call(String dest, CtiDispatchFeature c) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_DEST_DISPATCH, dest, c)); }
		public void call(String src, String dest) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_SRC_DEST, src, dest)); }
		/**
		 * Same layout as callEnbloc(int, String) and callEnblocOnLine(int, String). The three are
		 * told apart only by IDs 7, 14 and 15.
		 */
		public void call(int lineNumber, String dest){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_LINE_DEST, new Integer(lineNumber), dest));}
		public void call(String src, String dest, CtiDispatchFeature c) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_SRC_DEST_DISPATCH, src, dest, c)); }
		public void callEnbloc(String dest) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_ENBLOC_DEST, dest)); }
		public void callEnbloc(String dest, CtiDispatchFeature c) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_ENBLOC_DEST_DISPATCH, dest, c)); }
		public void callEnbloc(String src, String dest) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_ENBLOC_SRC_DEST, src, dest)); }
		public void callEnbloc(int lineNumber, String dest){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_ENBLOC_LINE_DEST, new Integer(lineNumber), dest));}
		public void callEnbloc(String src, String dest, CtiDispatchFeature c) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_ENBLOC_SRC_DEST_DISPATCH, src, dest, c)); }
		public void callEnblocOnLine(int lineNumber, String dest){ getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_CALL_ENBLOC_ON_LINE, new Integer(lineNumber), dest));}
		/**
		 * ID 16 adds the CallControlFeature as a third parameter, which selects the three-argument
		 * callEnblocOnLine on the receiving side.
		 */
		public void callEnblocOnLine(int lineNumber, String dest, CallControlFeature f) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, ID_ADVANCED_CALL_ENBLOC_ON_LINE, new Integer(lineNumber), dest, f)); }
	}
}
