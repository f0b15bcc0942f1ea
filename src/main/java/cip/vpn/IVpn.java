/*
 * Defines the VPN client service as request and reply over messages. Each Proxy method builds a
 * fresh VpnParamMessage carrying FAMILY, its method ID and boxed arguments, sinks it, and then
 * reads the typed result from that message's own result slot. The Dispatcher, built around the
 * real implementation, matches the ID, unpacks params in the same order, calls the method and
 * stores its boxed return with setResult. A call that does not complete or is canceled turns into
 * null, -2 or "-2", depending on the return type. The IDs in Proxy and the cases in Dispatcher
 * must stay paired one to one.
 */
package cip.vpn;

import cip.sys.Interface;
import cip.sys.InterfaceMethodResult;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MethodCanceledException;
import cip.sys.ParamMessage;

/**
 * The VPN client service (VpnJni registers it). Each call goes through the VPN module's queue to
 * the VpnDll library; the results are the NativeVpn codes (0 success, negative errors, -2 client
 * busy or not running).
 */
public interface IVpn extends Interface
{
    /**
     * The message family of the IVpn interface.
     */
    public static final MessageFamily FAMILY = new MessageFamily()
    {
        public short getID()
        {
            // The Dispatcher compares a message's family ID with this value and ignores any
            // mismatch.
            return 6656;
        }
        public InterfaceProxy createProxy(MessageSink sink)
        {
            return new Proxy(sink);
        }
    };
    /**
     * Through a Proxy, every int method returns -2 when the call does not complete, so -2 also
     * covers a canceled call.
     */
    int saveVpnClientConfiguration();
    String getVpnClientUserId();
    String getVpnClientPassword();
    int getVpnClientMode();
    int getVpnClientState();
    /**
     * Through a Proxy these two return null, not an object with return code -2, when the call does
     * not complete.
     */
    NotificationObject getVpnClientNotification();
    StatisticsObject getVpnClientStatistics();
    int controlVpnClientTunnel(int command);
    int setVpnClientUserId(String userId);
    int setVpnClientPassword(String password);
    int setVpnClientMode(int mode);
    int setVpnClientDTLSMode(int mode);
    int setVpnClientUrl(String url);
    int setVpnClientMTU(int mtu);
    int setVpnClientTimer(int timer, int value);
    int setVpnClientHostIDCheckEnabled(int flag);
    int setVpnClientCertHash(String certHash, int certType);
    int vpnClientAutoDetect(String url);
    int vpnClientResetStatistics();
    int setVpnClientPhoneCertFilePath(String path);
    int setVpnClientPhoneKeyFilePath(String path);

    /**
     * Intended to be used internally by implementors and the framework only. Each message carries
     * its own result slot and serves exactly one call.
     */
    final class VpnParamMessage extends ParamMessage
    {
        /**
         * The three constructors cover zero, one and two arguments; the Dispatcher reads them back
         * with getParam1 and getParam2 in that order.
         */
        public VpnParamMessage(MessageFamily family, Object propertyBag, short messageID)
        {
            super(family, propertyBag, messageID);
        }

        public VpnParamMessage(MessageFamily family, Object propertyBag, short messageID, Object param1)
        {
            super(family, propertyBag, messageID, param1);
        }

        public VpnParamMessage(MessageFamily family, Object propertyBag, short messageID, Object param1, Object param2)
        {
            super(family, propertyBag, messageID, param1, param2);
        }

        /**
         * Filled by the dispatching side and read by the caller; each Proxy method creates a new
         * message, so concurrent calls never share a slot.
         */
        public final InterfaceMethodResult result = new InterfaceMethodResult();

        public void setResult(Object res)
        {
            result.setResult(res);
        }

        /**
         * @return the result, or null when the call did not complete or was canceled
         */
        public Object getObjectResult()
        {
            try
            {
                // A false return from waitComplete and a MethodCanceledException both map to null,
                // so callers see one failure value.
                if (!result.waitComplete()) return null;
                return result.getResult();
            }
            catch (MethodCanceledException exc)
            {
                return null;
            }
        }

        /**
         * @return the result, or -2 (client not reachable) when the call did not complete
         */
        public int getIntResult()
        {
            Object res = getObjectResult();
            // A null result, whether from failure or stored by the service, gives -2; a
            // non-Integer result throws ClassCastException.
            return (res == null) ? -2 : ((Integer) res).intValue();
        }

        /**
         * @return the result, or "-2" (client not reachable) when the call did not complete
         */
        public String getStringResult()
        {
            Object res = getObjectResult();
            // A service that returns null for the user id or password therefore also reads as "-2"
            // to the caller.
            return (res == null) ? String.valueOf(-2) : (String) res;
        }
    }

    /**
     * Intended to be used internally by implementors and the framework only
     */
    final class Dispatcher implements MessageSink
    {
        private final IVpn listener;

        public Dispatcher(IVpn listener)
        {
            this.listener = listener;
        }

        public void sinkMessage(Message msg)
        {
            sinkMessage(listener, msg);
        }

        public static void sinkMessage(IVpn listener, Message msg)
        {
            // Messages of any other family are ignored.
            if (msg.getFamily().getID() != FAMILY.getID())
            {
                return;
            }
            // Every message of this family must be a VpnParamMessage, which the Proxy always
            // builds; a plain ParamMessage of this family throws ClassCastException here.
            VpnParamMessage pmsg = (VpnParamMessage) msg;
            // Each case unpacks params in the order its Proxy method packed them and boxes an int
            // return, so the caller can unbox it with getIntResult. An ID with no case leaves the
            // result unset.
            switch (pmsg.getID())
            {
                case Proxy.ID_SAVE_VPN_CLIENT_CONFIGURATION:
                    pmsg.setResult(new Integer(listener.saveVpnClientConfiguration()));
                    break;

                case Proxy.ID_GET_VPN_CLIENT_USER_ID:
                    pmsg.setResult(listener.getVpnClientUserId());
                    break;

                case Proxy.ID_GET_VPN_CLIENT_PASSWORD:
                    pmsg.setResult(listener.getVpnClientPassword());
                    break;

                case Proxy.ID_GET_VPN_CLIENT_MODE:
                    pmsg.setResult(new Integer(listener.getVpnClientMode()));
                    break;

                case Proxy.ID_GET_VPN_CLIENT_STATE:
                    pmsg.setResult(new Integer(listener.getVpnClientState()));
                    break;

                case Proxy.ID_GET_VPN_CLIENT_NOTIFICATION:
                    pmsg.setResult(listener.getVpnClientNotification());
                    break;

                case Proxy.ID_GET_VPN_CLIENT_STATISTICS:
                    pmsg.setResult(listener.getVpnClientStatistics());
                    break;

                case Proxy.ID_CONTROL_VPN_CLIENT_TUNNEL:
                    // param1 holds the command that controlVpnClientTunnel boxed.
                    pmsg.setResult(new Integer(listener.controlVpnClientTunnel(((Integer) pmsg.getParam1()).intValue())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_USER_ID:
                    // String params are passed through unchanged, null included.
                    pmsg.setResult(new Integer(listener.setVpnClientUserId((String) pmsg.getParam1())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_PASSWORD:
                    pmsg.setResult(new Integer(listener.setVpnClientPassword((String) pmsg.getParam1())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_MODE:
                    pmsg.setResult(new Integer(listener.setVpnClientMode(((Integer) pmsg.getParam1()).intValue())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_DTLSMODE:
                    pmsg.setResult(new Integer(listener.setVpnClientDTLSMode(((Integer) pmsg.getParam1()).intValue())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_URL:
                    pmsg.setResult(new Integer(listener.setVpnClientUrl((String) pmsg.getParam1())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_MTU:
                    pmsg.setResult(new Integer(listener.setVpnClientMTU(((Integer) pmsg.getParam1()).intValue())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_TIMER:
                    // Timer ID in param1 and its value in param2, matching setVpnClientTimer's
                    // packing.
                    pmsg.setResult(new Integer(listener.setVpnClientTimer(((Integer) pmsg.getParam1()).intValue(), ((Integer) pmsg.getParam2()).intValue())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_HOST_IDCHECK_ENABLED:
                    pmsg.setResult(new Integer(listener.setVpnClientHostIDCheckEnabled(((Integer) pmsg.getParam1()).intValue())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_CERT_HASH:
                    // Hash string in param1 and certificate type boxed in param2; swapping them on
                    // either side throws ClassCastException.
                    pmsg.setResult(new Integer(listener.setVpnClientCertHash((String) pmsg.getParam1(), ((Integer) pmsg.getParam2()).intValue())));
                    break;

                case Proxy.ID_VPN_CLIENT_AUTO_DETECT:
                    pmsg.setResult(new Integer(listener.vpnClientAutoDetect((String) pmsg.getParam1())));
                    break;

                case Proxy.ID_VPN_CLIENT_RESET_STATISTICS:
                    pmsg.setResult(new Integer(listener.vpnClientResetStatistics()));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_PHONE_CERT_FILE_PATH:
                    pmsg.setResult(new Integer(listener.setVpnClientPhoneCertFilePath((String) pmsg.getParam1())));
                    break;

                case Proxy.ID_SET_VPN_CLIENT_PHONE_KEY_FILE_PATH:
                    pmsg.setResult(new Integer(listener.setVpnClientPhoneKeyFilePath((String) pmsg.getParam1())));
                    break;

            }
        }
    }

    /**
     * Intended to be used internally by implementors and the framework only
     */
    final class Proxy extends InterfaceProxy implements IVpn
    {
        public Proxy(MessageSink sink)
        {
            // The sink decides where messages go; every method below sends through getSink().
            super(sink);
        }

        /**
         * These IDs are the contract with Dispatcher's switch: renumbering or reusing one sends
         * calls to the wrong method with the wrong parameter types.
         */
        private final static short ID_SAVE_VPN_CLIENT_CONFIGURATION = 1;
        private final static short ID_GET_VPN_CLIENT_USER_ID = 2;
        private final static short ID_GET_VPN_CLIENT_PASSWORD = 3;
        private final static short ID_GET_VPN_CLIENT_MODE = 4;
        private final static short ID_GET_VPN_CLIENT_STATE = 5;
        private final static short ID_GET_VPN_CLIENT_NOTIFICATION = 6;
        private final static short ID_GET_VPN_CLIENT_STATISTICS = 7;
        private final static short ID_CONTROL_VPN_CLIENT_TUNNEL = 8;
        private final static short ID_SET_VPN_CLIENT_USER_ID = 9;
        private final static short ID_SET_VPN_CLIENT_PASSWORD = 10;
        private final static short ID_SET_VPN_CLIENT_MODE = 11;
        private final static short ID_SET_VPN_CLIENT_DTLSMODE = 12;
        private final static short ID_SET_VPN_CLIENT_URL = 13;
        private final static short ID_SET_VPN_CLIENT_MTU = 14;
        private final static short ID_SET_VPN_CLIENT_TIMER = 15;
        private final static short ID_SET_VPN_CLIENT_HOST_IDCHECK_ENABLED = 16;
        private final static short ID_SET_VPN_CLIENT_CERT_HASH = 17;
        private final static short ID_VPN_CLIENT_AUTO_DETECT = 18;
        private final static short ID_VPN_CLIENT_RESET_STATISTICS = 19;
        private final static short ID_SET_VPN_CLIENT_PHONE_CERT_FILE_PATH = 20;
        private final static short ID_SET_VPN_CLIENT_PHONE_KEY_FILE_PATH = 21;

        /**
         * Every method follows the same three steps: build a message for this one call, sink it,
         * then read the result; the read must come after sinkMessage, because only the dispatching
         * side fills the slot.
         */
        public int saveVpnClientConfiguration()
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SAVE_VPN_CLIENT_CONFIGURATION);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public String getVpnClientUserId()
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_GET_VPN_CLIENT_USER_ID);
            getSink().sinkMessage(msg);
            // getStringResult turns a failed call into the text "-2", not null.
            return msg.getStringResult();
        }

        public String getVpnClientPassword()
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_GET_VPN_CLIENT_PASSWORD);
            getSink().sinkMessage(msg);
            return msg.getStringResult();
        }

        public int getVpnClientMode()
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_GET_VPN_CLIENT_MODE);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int getVpnClientState()
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_GET_VPN_CLIENT_STATE);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public NotificationObject getVpnClientNotification()
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_GET_VPN_CLIENT_NOTIFICATION);
            getSink().sinkMessage(msg);
            // getObjectResult already yields null on failure, so a failed call returns null here.
            return (NotificationObject) msg.getObjectResult();
        }

        public StatisticsObject getVpnClientStatistics()
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_GET_VPN_CLIENT_STATISTICS);
            getSink().sinkMessage(msg);
            return (StatisticsObject) msg.getObjectResult();
        }

        public int controlVpnClientTunnel(int command)
        {
            // The int is boxed so the Dispatcher can cast param1 back to Integer.
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_CONTROL_VPN_CLIENT_TUNNEL, new Integer(command));
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientUserId(String userId)
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_USER_ID, userId);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientPassword(String password)
        {
            // The password travels in clear as param1 of the message object.
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_PASSWORD, password);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientMode(int mode)
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_MODE, new Integer(mode));
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientDTLSMode(int mode)
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_DTLSMODE, new Integer(mode));
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientUrl(String url)
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_URL, url);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientMTU(int mtu)
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_MTU, new Integer(mtu));
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientTimer(int timer, int value)
        {
            // For example, setVpnClientTimer(3, 30) sends Integer 3 as param1 and Integer 30 as
            // param2, and the Dispatcher calls setVpnClientTimer(3, 30) on the service.
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_TIMER, new Integer(timer), new Integer(value));
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientHostIDCheckEnabled(int flag)
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_HOST_IDCHECK_ENABLED, new Integer(flag));
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientCertHash(String certHash, int certType)
        {
            // The order is certHash first, then certType, and must stay as the Dispatcher reads
            // it.
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_CERT_HASH, certHash, new Integer(certType));
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int vpnClientAutoDetect(String url)
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_VPN_CLIENT_AUTO_DETECT, url);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int vpnClientResetStatistics()
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_VPN_CLIENT_RESET_STATISTICS);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientPhoneCertFilePath(String path)
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_PHONE_CERT_FILE_PATH, path);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }

        public int setVpnClientPhoneKeyFilePath(String path)
        {
            VpnParamMessage msg = new VpnParamMessage(FAMILY, this, ID_SET_VPN_CLIENT_PHONE_KEY_FILE_PATH, path);
            getSink().sinkMessage(msg);
            return msg.getIntResult();
        }
    }
}
