/*
 * Delivers CTI call-status reports to a listener as messages. Proxy.callStatus packs the result
 * code, call info, state and extra text into a ParamMessage of FAMILY 0x0109. A Dispatcher unpacks
 * those four parameters in the same order and calls the real ICtiListener.
 */
package cip.callagent;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.util.StringEnum;

public interface ICtiListener extends Interface
{
	public void callStatus(CtiResultCodes ctiResultCode, CallInfo callinfo, CallControlState state, String additionalInfo);
	
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		private static final short ID = 0x0109;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};
	
	/**
	 * A closed set of four result codes: the private constructor allows no others outside this
	 * class. toString prefixes the id; for example, BUSY prints as "CTI_RESULT - BUSY".
	 */
	final static class CtiResultCodes extends StringEnum
	{
		static public final CtiResultCodes OK = new CtiResultCodes("OK");
		static public final CtiResultCodes BUSY = new CtiResultCodes("BUSY");
		static public final CtiResultCodes ERROR = new CtiResultCodes("ERROR");
		static public final CtiResultCodes ERROR_WHISPER = new CtiResultCodes("ERROR_WHISPER");

		private CtiResultCodes(String id)
		{ super(id); }
		
		public String toString()
		{ return "CTI_RESULT - "+getId(); }
	}
	
	final static class Dispatcher implements MessageSink
	{
		private final ICtiListener listener;
		
		public Dispatcher(ICtiListener listener) {
			this.listener=listener;
		}
		
		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		/**
		 * ID 1 is the only message of this family. Any other ID, or any other family ID, is
		 * dropped without effect; wrong parameter types throw ClassCastException.
		 */
		private static void sinkMessage(ICtiListener l, Message message)
		{
			if(message.getFamily().getID() == FAMILY.getID())
			{
				ParamMessage pm = (ParamMessage) message;
				switch(message.getID())
				{
				case Proxy.ID_CALL_STATUS: 
					l.callStatus((CtiResultCodes) pm.getParam1(), (CallInfo) pm.getParam2(), (CallControlState) pm.getParam3(), (String) pm.getParam4()); break;
				}
			}
		}
	}
	
	final static class Proxy extends InterfaceProxy implements ICtiListener
	{
		final static private short ID_CALL_STATUS = 1;

		private String srcAddress;
		private CallInfo currentCallInfo;
		
		public Proxy(MessageSink sink) { super(sink); }
		
		/**
		 * Passes this, the same object other proxies pass as Proxy.this, as the message sender.
		 */
		public void callStatus(CtiResultCodes ctiResultCode, CallInfo callinfo, CallControlState state, String additionalInfo)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_CALL_STATUS, ctiResultCode, callinfo, state, additionalInfo));
		}
		
	}

}
