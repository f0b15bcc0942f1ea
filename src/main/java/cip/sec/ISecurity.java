/*
 * Defines a security service contract and the message plumbing that lets callers invoke it through
 * a MessageSink. A caller holds a Proxy, made by FAMILY.createProxy. Each Proxy method packs its
 * arguments into a message tagged with family 6400 and a per-method ID, hands it to the sink and,
 * if the method returns a value, reads the answer back from that same message. On the receiving
 * side a Dispatcher unpacks the message by ID, calls the real ISecurity implementation and stores
 * its return value in the message's InterfaceMethodResult. The four void methods travel as plain
 * ParamMessage with no result slot, and every other method uses SecurityParamMessage.
 */
package cip.sec;

import cip.props.ByteArrayProperty;
import cip.sys.Interface;
import cip.sys.InterfaceMethodResult;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MethodCanceledException;
import cip.sys.ParamMessage;

/**
* This interface is used to aid applications in performing
* secure operations.
*
*/

public interface ISecurity extends Interface 
{
	/**
	* The Message Family for all messages conveying the 
	* ISecurity interface.
	*/
	
	public static final MessageFamily FAMILY= new MessageFamily()
	{
		// Dispatcher.sinkMessage compares an incoming message's family ID with this value, so any
		// message from another family is ignored.
		public short getID()
		{
			return 6400;
		}
		// Builds a new Proxy around the given sink on every call, so each proxy sends its messages
		// to that sink.
		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};
	
	/**
	 * These fields have no modifiers, but interface fields are implicitly public static final. The
	 * values are not in numeric order, so compare them by constant name and never by range.
	 */
	final int TL_SUCCESS = 0;       /* TL operation was successful */
	final int TL_FAILED  = 5;               /* TL operation failed */
	final int TL_FAILED_OLD_CTL = 1;        /*  Current CTL file is older than the existing one */
	final int TL_FAILED_OLD_ITL = 6;        /* Current ITL file is older than the existing one */
	final int TL_FAILED_OLD_TL = 10;        /* Current TL file(s) are older than the existing ones */
	final int TL_FAILED_NO_TL = 2;  /* Current CTL file is not authorized as it is not in the ctl list */
	final int CTL_INITIAL_SUCCESS = 7;      /* Failed trust list operation with CTL not found. */
	final int ITL_INITIAL_SUCCESS = 8;      /* In addition to the above CTL not found, ITL not found. */
	final int TL_INITIAL_SUCCESS = 9;               /* Initial TL setup successful */

	/*
	* Return codes for security requests.
	*/
	public static final int SEC_REQ_SUCCESS = 0;
	/**
	 * A proxy whose call is cancelled or never completes returns -1 instead, which differs from
	 * both of these codes.
	 */
	public static final int SEC_REQ_FAILED = 1;
		
	/*
	* Return codes for server lookups.
	*/
	public static final int	SRVR_NOT_FOUND		= 1;
	/**
	 * These values overlap the server-type and add-server constants below; for example, 1 is also
	 * SRVR_TYPE_TFTP and ADD_SRVR_SRST. Only the method that returned a value tells you which
	 * group it belongs to.
	 */
	public static final int	SRVR_NONSECURE		= 2;
	public static final int	SRVR_SECURE			= 3;
	
	/*
	* CTL Status codes
	*/
	public static final int CTLERR_NOERR		=0;
	public static final int CTLERR_ERRTXT		=1;	// text of ctl error is in parameter
	public static final int CTLERR_FNOTFOUND	=2;	// CTL file not found
	public static final int CTLERR_ACCESS		=4;	// Access failure on the CTL file
	public static final int CTLERR_DISKFULL		=5;	// Disk full
	public static final int CTLERR_BADARGS		=6;	// bad arguments to ctl api
	public static final int CTLERR_TIMEOUT		=7; // slave ccm timeout
	public static final int CTLERR_GENERAL		=8; // General file error - retry later
	public static final int CTLERR_CTL_NOTFOUND =9; // CTL file not found in request from slave
	public static final int CTLERR_CTL_FILEAUTH =10;// CTL file not authorized
	public static final int CTLERR_CTL_CERT     =12; // CTL file certificate not found
	/**
	 * Declared after CTLERR_CTL_CERT but one lower in value; test these codes for equality only.
	 */
	public static final int CTLERR_CTL_VERIFY   =11; // CTL file not authorized
	public static final int CTLERR_CTL_PROCESSING=13; // Another CTL request processed

	/*
	* Defines to be used for the different Server types.
	*/
	public static final int	SRVR_TYPE_TFTP		= 1;
	/**
	 * The type values skip 5 and 6, and SRVR_TYPE_CLUSTER is 7.
	 */
	public static final int	SRVR_TYPE_CCM		= 2;
	public static final int	SRVR_TYPE_SRST		= 3;
	public static final int	SRVR_TYPE_CAPF		= 4;
	public static final int	SRVR_TYPE_CLUSTER	= 7;

	/*
	* Flags for adding servers.
	*/
	public static final int	ADD_SRVR_SRST	= 1;
	public static final int	ADD_SRVR_TFTP	= 2;

	/*
	* Operations that can be performed on NV Ram files via the
	* secureFileOp() method call.
	*/
	public static final int SEC_FILE_PUT = 1;
	public static final int SEC_FILE_GET = 2;
	public static final int SEC_FILE_DEL = 3;

	/*
	* PAE modes.
	*/
	public static final int PAE_MODE_DISABLED = 1;
	public static final int PAE_MODE_ENABLED  = 2;

	/* Return codes for the MIDlet Verify response */
	public static final int MIDLET_VERIFY_SUCCESS  = 0;
	/**
	 * Through the Proxy, verifyMIDlet can also return -1 when the call does not complete, which is
	 * neither of these codes.
	 */
	public static final int MIDLET_VERIFY_FAILED   = 1;

	/**
	 * One of the four void operations, along with updateCTL, subscribe and unsubscribe. Through
	 * the Proxy it is sent as a plain ParamMessage and nothing is read back.
	 */
	void statusMessage(int status);
	int setAuthSecret(String authSecret);
	int setAuthMode(int authMode);
	DeviceAuthStateObject getAuthInfo();
	CtlInfoObject getCtlInfo();
	String getCertHash(int certID);
	/**
	 * Through the Proxy, a null return from this, decryptData or deriveHashPassword may mean the
	 * call was cancelled or never completed, not that the implementation returned null.
	 */
	String encryptData(String data);
	String decryptData(String data);
	String deriveHashPassword(String password);
	/**
	 * Through the Proxy, false is also returned when the call is cancelled or never completes.
	 */
	boolean hashCompare(String storedHash, String password);
	int secureFileOp(int fileOp, String path, String name);
	
	int lookupCTL(int ctlTFTPIFaceID);
	int getLastCTLError();
	void updateCTL();
	int eraseCTL();
	int setSecureMode(int secureMode);
	/**
	 * fileData crosses the message wrapped in a ByteArrayProperty and bSigned as a Boolean. The
	 * Dispatcher unwraps both in the order fileName, Id, ipAddr, data, signed.
	 */
	int addSrstToCtl(String fileName, String Id, String ipAddr, byte [] fileData, boolean bSigned);
	int addTftpToCtl(String fileName, String Id, String ipAddr, byte [] fileData, boolean bSigned);
	int removeSrstEntities();
	int removeTftpEntities();
	/**
	 * The certificate bytes are wrapped in a ByteArrayProperty by the Proxy and unwrapped by the
	 * Dispatcher.
	 */
	int verifyMIDlet(String prop, byte certFileBuffer[]);
	int setSecurityEMCCStatus(int emccStatus);
	int getCertInfo(int certInfo);
	int getLscKeySize();
	int setFipsMode(int mode);
	/**
	 * The ISecurityListener.Proxy instance itself is placed in the message's first parameter and
	 * handed to the implementation.
	 */
	void subscribe(ISecurityListener.Proxy toSubscribe);
	void unsubscribe(ISecurityListener.Proxy toUnsubscribe);
	int setSSHInfo(int systemAction, String account, String priKey); 
	int getFipsMode();
	MICInfoObject getMICInfo();
	int saveXapiAdminInfo(String uname, String password);
	boolean isXapiAdminAccountEnabled();

	/**
	* Intended to be used internally by implementors and the framework only
	*/
	
	final class SecurityParamMessage extends ParamMessage
	{
		public SecurityParamMessage (MessageFamily family, Object propertyBag, short messageID, Object param1)
		{
			// Carries an optional property bag, a message ID and up to five parameters. The
			// constructor overloads accept 0, 1, 2, 3 or 5 parameters, matching the arities the
			// Proxy sends.
			super(family, propertyBag, messageID, param1);
		}
	
		public SecurityParamMessage (MessageFamily family, Object propertyBag, short messageID, Object param1, Object param2)
		{
			super(family, propertyBag, messageID, param1, param2);
		}
	
		public SecurityParamMessage (MessageFamily family, Object propertyBag, short messageID, Object param1, Object param2, Object param3)
		{
			super(family, propertyBag, messageID, param1, param2, param3);
		}

		public SecurityParamMessage (MessageFamily family, Object propertyBag, short messageID, Object param1,
									 Object param2, Object param3, Object param4, Object param5)
		{
			super(family, propertyBag, messageID, param1, param2, param3, param4, param5);
		}

		public SecurityParamMessage (MessageFamily family, Object propertyBag, short messageID)
		{
			super(family, propertyBag, messageID);
		}
	
		/**
		 * There is one result slot per message. The Dispatcher fills it through the set*Result
		 * mutators and the Proxy reads it through the matching get*Result accessor.
		 */
		public final InterfaceMethodResult result=new InterfaceMethodResult();

		/* mutators called from the Dispatcher */    
		public void setIntResult(int res) { result.setResult(new Integer(res)); }
		/**
		 * Boxes the value so the accessor can unbox it. getBooleanResult expects a Boolean here.
		 */
		public void setBooleanResult(boolean res) { result.setResult(new Boolean(res)); }
		/**
		 * Stores the value unchanged. The Proxy casts it to the type its method declares, for
		 * example String for getCertHash.
		 */
		public void setObjectResult(Object res) { result.setResult(res); }
		
		/* accessors called from the Proxy */
		public Object getObjectResult()
		{
			try
			{
				// Both an incomplete call and a cancellation yield null, so a caller cannot tell
				// them apart from an implementation that returned null.
				if (!result.waitComplete()) return null;
				return result.getResult();
			}
			catch (MethodCanceledException exc)
			{
				return null;
			}
		}
		
		public int getIntResult()
		{
			try
			{
				// A call that does not complete returns -1. For example, getLscKeySize would then
				// report -1.
				if (!result.waitComplete()) return -1;
				// Requires that the Dispatcher stored an Integer through setIntResult. Any other
				// type would make this cast throw, so int-returning IDs must stay paired with
				// setIntResult.
				return ((Integer)result.getResult()).intValue();
			}
			catch (MethodCanceledException exc)
			{
				return -1;
			}
		}
		
		public boolean getBooleanResult()
		{
			try
			{
				// On cancellation or an incomplete call the answer defaults to false, which is
				// also the value for a negative answer.
				if (!result.waitComplete()) return false;
				// Requires a Boolean stored by setBooleanResult. Only hashCompare and
				// isXapiAdminAccountEnabled use it.
				return ((Boolean)result.getResult()).booleanValue();
			}
			catch (MethodCanceledException exc)
			{
				return false;
			}
		}
	}
	
	/**
	* Intended to be used internally by implementors and the framework only
	*/
	
	final static class Dispatcher implements MessageSink
	{
		/**
		 * Wraps one ISecurity implementation so it can be registered wherever a MessageSink is
		 * expected.
		 */
		public Dispatcher(ISecurity listener)
		{
			this.listener=listener;
		}
		private final ISecurity listener;
		/**
		 * Forwards to the static overload with the stored listener.
		 */
		public void sinkMessage(Message msg)
		{
			sinkMessage(listener, msg);
		}
		/**
		 * Lets any ISecurity handle a message without creating a Dispatcher instance.
		 */
		public static void sinkMessage(ISecurity listener, Message msg)
		{
			// Messages from other families are dropped without any action.
			if (msg.getFamily().getID()==FAMILY.getID())
			{
				// Every message in this family must be a ParamMessage, or this cast throws.
				ParamMessage pmsg=(ParamMessage)msg;
				
				// An ID with no matching case is ignored, and no result is set on the message.
				switch (pmsg.getID())
				{
					// A one-way call with no result. The status arrives boxed as an Integer, as
					// the Proxy sends it.
					case Proxy.ID_STATUS_MESSAGE:
						listener.statusMessage(((Integer)pmsg.getParam1()).intValue());
						break;

						// Every case that returns a value casts to SecurityParamMessage, so
						// senders must use that class for these IDs. The Proxy does.
						case Proxy.ID_SET_AUTH_SECRET:
						((SecurityParamMessage)pmsg).setIntResult(listener.setAuthSecret((String)((SecurityParamMessage)pmsg).getParam1()));
						break;

					case Proxy.ID_SET_AUTH_MODE:
						((SecurityParamMessage)pmsg).setIntResult(listener.setAuthMode(((Integer)((SecurityParamMessage)pmsg).getParam1()).intValue()));
						break;

					case Proxy.ID_GET_AUTH_INFO:
						((SecurityParamMessage)pmsg).setObjectResult(listener.getAuthInfo());
						break;

					// The certificate hash String is stored as an object result, and the Proxy
					// casts it back to String.
					case Proxy.ID_GET_CERT_HASH:
						((SecurityParamMessage)pmsg).setObjectResult(listener.getCertHash(((Integer)pmsg.getParam1()).intValue()));
						break;

					// Parameter order is the operation code, then path, then name, matching
					// secureFileOp's arguments.
					case Proxy.ID_SEC_FILE_OP:
						((SecurityParamMessage)pmsg).setIntResult
						(listener.secureFileOp(((Integer)pmsg.getParam1()).intValue(), 
							(String)pmsg.getParam2(),
							(String)pmsg.getParam3()));
						break;

					case Proxy.ID_LOOKUP_CTL:
						((SecurityParamMessage)pmsg).setIntResult(listener.lookupCTL(((Integer)pmsg.getParam1()).intValue()));
						break;

					case Proxy.ID_GET_LAST_CTL_ERROR:
						((SecurityParamMessage)pmsg).setIntResult(listener.getLastCTLError());
						break;

					// No result is written, because the Proxy sends this ID as a plain
					// ParamMessage that has no result slot.
					case Proxy.ID_UPDATE_CTL:
						listener.updateCTL();
						break;

					case Proxy.ID_ERASE_CTL:
						((SecurityParamMessage)pmsg).setIntResult(listener.eraseCTL());
						break;

					case Proxy.ID_SET_SECURE_MODE:
						((SecurityParamMessage)pmsg).setIntResult(listener.setSecureMode(((Integer)pmsg.getParam1()).intValue()));
						break;

					// The fourth parameter is unwrapped from its ByteArrayProperty to recover the
					// byte array, and the fifth is unboxed from Boolean.
					case Proxy.ID_ADD_SRST_TO_CTL:
						((SecurityParamMessage)pmsg).setIntResult(listener.addSrstToCtl((String)((SecurityParamMessage)pmsg).getParam1(),
																						(String)((SecurityParamMessage)pmsg).getParam2(),
																						(String)((SecurityParamMessage)pmsg).getParam3(), 
																						((ByteArrayProperty)((SecurityParamMessage)pmsg).getParam4()).getValue(),
																						((Boolean)((SecurityParamMessage)pmsg).getParam5()).booleanValue()));
						break;

					case Proxy.ID_ADD_TFTP_TO_CTL:
						((SecurityParamMessage)pmsg).setIntResult(listener.addTftpToCtl((String)((SecurityParamMessage)pmsg).getParam1(),
																						(String) ((SecurityParamMessage)pmsg).getParam2(),
																						(String) ((SecurityParamMessage)pmsg).getParam3(),
																						((ByteArrayProperty) ((SecurityParamMessage)pmsg).getParam4()).getValue(),
																						((Boolean) ((SecurityParamMessage)pmsg).getParam5()).booleanValue()));
						break;

					case Proxy.ID_REMOVE_SRST_ENTITIES:
						((SecurityParamMessage)pmsg).setIntResult(listener.removeSrstEntities());
						break;

					case Proxy.ID_REMOVE_TFTP_ENTITIES:
						((SecurityParamMessage)pmsg).setIntResult(listener.removeTftpEntities());
						break;

					case Proxy.ID_GET_CTL_INFO:
						((SecurityParamMessage)pmsg).setObjectResult(listener.getCtlInfo());
						break;

					// The second parameter is unwrapped from its ByteArrayProperty to recover the
					// certificate bytes.
					case Proxy.ID_VERIFY_MIDLET:
						((SecurityParamMessage) pmsg).setIntResult(listener.verifyMIDlet((String) ((SecurityParamMessage)pmsg).getParam1(),
																						 ((ByteArrayProperty) ((SecurityParamMessage)pmsg).getParam2()).getValue()));
						break;

					case Proxy.ID_SET_SECURITY_EMCC_STATUS:
						((SecurityParamMessage) pmsg).setIntResult(listener.setSecurityEMCCStatus(((Integer)pmsg.getParam1()).intValue()));
						break;

					case Proxy.ID_GET_CERT_INFO:
						((SecurityParamMessage) pmsg).setIntResult(listener.getCertInfo(((Integer)pmsg.getParam1()).intValue()));
						break;

					case Proxy.ID_SET_FIPS_MODE:
						((SecurityParamMessage)pmsg).setIntResult(listener.setFipsMode(((Integer) ((SecurityParamMessage)pmsg).getParam1()).intValue()));
						break;

					// Subscribe and unsubscribe return nothing and arrive as plain ParamMessage,
					// so they are not cast to SecurityParamMessage.
					case Proxy.ID_SUBSCRIBE_SECURITY_LISTENER:						
						listener.subscribe((ISecurityListener.Proxy) pmsg.getParam1());
						break;

					case Proxy.ID_UNSUBSCRIBE_SECURITY_LISTENER:						
						listener.unsubscribe((ISecurityListener.Proxy) pmsg.getParam1());
						break;
						
					// The first parameter is the action code as an Integer; the account and key
					// follow as Strings.
					case Proxy.ID_SET_SSH_INFO:
						((SecurityParamMessage)pmsg).setIntResult(listener.setSSHInfo(((Integer) ((SecurityParamMessage)pmsg).getParam1()).intValue(), 
																	(String) ((SecurityParamMessage)pmsg).getParam2(), 
																	(String) ((SecurityParamMessage)pmsg).getParam3()));
						break;

					case Proxy.ID_GET_LSC_KEY:
						((SecurityParamMessage)pmsg).setIntResult(listener.getLscKeySize());
						break;
								
					case Proxy.ID_GET_FIPS_MODE:
						((SecurityParamMessage)pmsg).setIntResult(listener.getFipsMode());
						break;
								
					case Proxy.ID_GET_MIC_INFO:
						((SecurityParamMessage)pmsg).setObjectResult(listener.getMICInfo());
						break;

					case Proxy.ID_SAVE_XAPI_ADMIN_INFO:
						((SecurityParamMessage)pmsg).setIntResult(listener.saveXapiAdminInfo((String) ((SecurityParamMessage)pmsg).getParam1(),  
																	(String) ((SecurityParamMessage)pmsg).getParam2()));
						break;
						
					case Proxy.ID_ENCRYPT_DATA:
						((SecurityParamMessage)pmsg).setObjectResult(listener.encryptData((String)((SecurityParamMessage)pmsg).getParam1()));
						break;

					case Proxy.ID_DECRYPT_DATA:
						((SecurityParamMessage)pmsg).setObjectResult(listener.decryptData((String)((SecurityParamMessage)pmsg).getParam1()));
						break;

					case Proxy.ID_DERIVE_HASH_PASSWORD:
						((SecurityParamMessage)pmsg).setObjectResult(listener.deriveHashPassword((String)((SecurityParamMessage)pmsg).getParam1()));
						break;
								
					// One of the two IDs answered with setBooleanResult; the stored hash is first
					// and the password second.
					case Proxy.ID_HASH_COMPARE_DATA:
						((SecurityParamMessage)pmsg).setBooleanResult(listener.hashCompare((String)((SecurityParamMessage)pmsg).getParam1(),
																							(String)((SecurityParamMessage)pmsg).getParam2()));
						break;
								
					case Proxy.ID_IS_XAPI_ADMIN_ACCOUNT_ENABLED:
						((SecurityParamMessage)pmsg).setBooleanResult(listener.isXapiAdminAccountEnabled());
						break;
				}
			}
		}
	}
	
	/**
	* Intended to be used internally by implementors and the framework only
	*/
	
	final static class Proxy extends InterfaceProxy implements ISecurity
	{
		/**
		 * All calls go to the given sink, which is read back through getSink for each call.
		 */
		public Proxy(MessageSink sink)
		{
			super(sink);
		}
		
		// message ids
		private final static short ID_STATUS_MESSAGE				  = 1;
		private final static short ID_SET_AUTH_SECRET				  = 2;
		private final static short ID_SET_AUTH_MODE					  = 3;
		private final static short ID_GET_AUTH_INFO				      = 4;
		private final static short ID_GET_CERT_HASH					  = 5;

		private final static short ID_SEC_FILE_OP						= 6;
		private final static short ID_LOOKUP_CTL						= 7;
		private final static short ID_GET_LAST_CTL_ERROR				= 8;
		private final static short ID_UPDATE_CTL						= 9;

		/**
		 * IDs jump from 9 to 16 here, and later from 25 to 32 and from 41 to 48. Each ID only
		 * needs to be unique within the family and identical on both sides. Dispatcher uses these
		 * same private constants as its case labels, and a duplicate would fail to compile.
		 */
		private final static short ID_ERASE_CTL							= 16;
		private final static short ID_SET_SECURE_MODE					= 17;
		private final static short ID_ADD_SRST_TO_CTL					= 18;
		private final static short ID_ADD_TFTP_TO_CTL					= 19;
		private final static short ID_REMOVE_SRST_ENTITIES				= 20;
		private final static short ID_REMOVE_TFTP_ENTITIES				= 21;
		private final static short ID_GET_CTL_INFO						= 22;
		private final static short ID_VERIFY_MIDLET						= 23;
		private final static short ID_SET_SECURITY_EMCC_STATUS			= 24;
		private final static short ID_GET_CERT_INFO						= 25;

		private final static short ID_SET_FIPS_MODE						= 32;
		private final static short ID_SUBSCRIBE_SECURITY_LISTENER		= 33;
		private final static short ID_UNSUBSCRIBE_SECURITY_LISTENER		= 34;
		private final static short ID_SET_SSH_INFO											= 35;

		private final static short ID_GET_FIPS_MODE										= 36;	
		private final static short ID_GET_MIC_INFO										= 37;
		private final static short ID_GET_LSC_KEY		= 38;
		
		private final static short ID_ENCRYPT_DATA								= 39;
		private final static short ID_DECRYPT_DATA								= 40;
		private final static short ID_DERIVE_HASH_PASSWORD						= 41;
		
		private final static short ID_HASH_COMPARE_DATA							= 48;	

		private final static short ID_SAVE_XAPI_ADMIN_INFO							= 49;	
		private final static short ID_IS_XAPI_ADMIN_ACCOUNT_ENABLED					= 50;	
			
		// ISecurity
		
		
		public void updateCTL()
		{
			// Sent as a plain ParamMessage with no result slot, so the method returns as soon as
			// sinkMessage returns.
			ParamMessage msg=new ParamMessage(FAMILY, this, ID_UPDATE_CTL);
			getSink().sinkMessage(msg);
		}
		
		public int eraseCTL()
		{
			// This shows the pattern every value-returning method follows. It builds a
			// SecurityParamMessage, passes it to the sink, then reads the result from the same
			// message, which yields -1 if the call was cancelled or did not complete.
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_ERASE_CTL);
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}
		
		public int setSecureMode(int secureMode)
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_SET_SECURE_MODE, new Integer(secureMode));
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public int setSecurityEMCCStatus(int emccStatus)
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_SET_SECURITY_EMCC_STATUS, new Integer(emccStatus));
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public int addSrstToCtl(String fileName, String Id, String ipAddr, byte [] fileData, boolean bSigned)
		{
			// The byte array is wrapped in a ByteArrayProperty so it travels as a message
			// parameter. The Dispatcher reads it back with getValue.
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_ADD_SRST_TO_CTL,
																fileName, Id, ipAddr, new ByteArrayProperty(fileData), new Boolean(bSigned));
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public int addTftpToCtl(String fileName, String Id, String ipAddr, byte [] fileData, boolean bSigned)
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_ADD_TFTP_TO_CTL,
																fileName, Id, ipAddr, new ByteArrayProperty(fileData), new Boolean(bSigned));
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public int removeSrstEntities()
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_REMOVE_SRST_ENTITIES);
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public int removeTftpEntities()
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_REMOVE_TFTP_ENTITIES);
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public int lookupCTL(int ctlTFTPIFaceID)
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_LOOKUP_CTL, new Integer(ctlTFTPIFaceID));
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public int getLastCTLError()
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_GET_LAST_CTL_ERROR);
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		
		public void statusMessage(int status)
		{
			// Sent as one-way; no result is read back.
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_STATUS_MESSAGE, new Integer(status)));
		}

		
		public int setAuthSecret(String authSecret)
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_SET_AUTH_SECRET, authSecret);
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}
		
		public int setAuthMode(int authMode)
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_SET_AUTH_MODE, new Integer(authMode));
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public DeviceAuthStateObject getAuthInfo()
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_GET_AUTH_INFO);
			getSink().sinkMessage(msg);
			// The cast is applied to whatever the Dispatcher stored; null comes through if the
			// call did not complete.
			return (DeviceAuthStateObject)msg.getObjectResult();
		}

		public CtlInfoObject getCtlInfo()
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_GET_CTL_INFO);
			getSink().sinkMessage(msg);
			return (CtlInfoObject)msg.getObjectResult();
		}

		public String getCertHash(int certID)
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_GET_CERT_HASH, new Integer(certID));
			getSink().sinkMessage(msg);
			return (String)msg.getObjectResult();
		}

		public String encryptData(String data)
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_ENCRYPT_DATA, data);
			getSink().sinkMessage(msg);
			return (String)msg.getObjectResult();
		}

		public String decryptData(String data)
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_DECRYPT_DATA, data);
			getSink().sinkMessage(msg);
			return (String)msg.getObjectResult();
		}

		public String deriveHashPassword(String password)
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_DERIVE_HASH_PASSWORD, password);
			getSink().sinkMessage(msg);
			return (String)msg.getObjectResult();
		}

		public boolean hashCompare(String storedHash, String password)
		{
			// The argument order must match what the Dispatcher reads: param1 is the stored hash
			// and param2 is the password.
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_HASH_COMPARE_DATA, storedHash, password);
			getSink().sinkMessage(msg);
			return msg.getBooleanResult();
		}

		
		public int secureFileOp(int fileOp, String path, String name)
		{
			// The operation code is boxed as an Integer, the form the Dispatcher unboxes.
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_SEC_FILE_OP, new Integer(fileOp), path, name);
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}
		public int verifyMIDlet(String prop, byte certFileBuffer[])
		{
			// The certificate bytes are wrapped in a ByteArrayProperty, as in addSrstToCtl.
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_VERIFY_MIDLET, prop, new ByteArrayProperty(certFileBuffer));
			getSink().sinkMessage(msg);
			return (msg.getIntResult());
		}

		public int getCertInfo(int certInfo) 
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_GET_CERT_INFO, new Integer(certInfo));
			getSink().sinkMessage(msg);
			return (msg.getIntResult());
		}

		public int getLscKeySize() 
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_GET_LSC_KEY);
			getSink().sinkMessage(msg);
			return (msg.getIntResult());
		}
		
		public int setFipsMode(int mode)
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_SET_FIPS_MODE, new Integer(mode));
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public void subscribe(ISecurityListener.Proxy listener)
		{
			// The listener proxy is the sole parameter, and nothing is returned or awaited.
			ParamMessage msg=new ParamMessage(FAMILY, this, ID_SUBSCRIBE_SECURITY_LISTENER, listener);
			getSink().sinkMessage(msg);
		}

		public void unsubscribe(ISecurityListener.Proxy listener)
		{
			ParamMessage msg=new ParamMessage(FAMILY, this, ID_UNSUBSCRIBE_SECURITY_LISTENER, listener);
			getSink().sinkMessage(msg);
		}

		public int setSSHInfo(int systemAction, String account, String priKey)
		{
			// The action code is boxed, and the account and key are passed as Strings in that
			// order.
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_SET_SSH_INFO, new Integer(systemAction), account, priKey);
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public int getFipsMode()
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_GET_FIPS_MODE);
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public MICInfoObject getMICInfo()
		{
			SecurityParamMessage msg=new SecurityParamMessage(FAMILY, this, ID_GET_MIC_INFO);
			getSink().sinkMessage(msg);
			return (MICInfoObject)msg.getObjectResult();
		}

		public int saveXapiAdminInfo(String uname, String password)
		{
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_SAVE_XAPI_ADMIN_INFO, uname, password);
			getSink().sinkMessage(msg);
			return msg.getIntResult();
		}

		public boolean isXapiAdminAccountEnabled()
		{
			// Returns false both for a negative answer and for a call that was cancelled or not
			// completed.
			SecurityParamMessage msg = new SecurityParamMessage(FAMILY, this, ID_IS_XAPI_ADMIN_ACCOUNT_ENABLED);
			getSink().sinkMessage(msg);
			return msg.getBooleanResult();
		}
	}
}
