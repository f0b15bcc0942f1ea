/*
 * Carries HTTP client results to a listener as queued messages instead of direct calls. A Proxy
 * wraps each method as a ParamMessage tagged with FAMILY and a per-method id, with any argument as
 * param 1. Dispatcher checks the family, switches on that id and calls the matching method. The id
 * constants in Proxy and the cases in Dispatcher must stay in step, or a result is dropped or
 * reaches the wrong method.
 */
package cip.http;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Results of an HTTP client request, delivered by HttpClientConnection. Proxy turns each call into
 * a ParamMessage on the listener's queue, and Dispatcher maps it back to the listener method.
 */
public interface IHttpClientListener extends Interface {

    /**
     * Binds messages to this interface through the id in PackageConstants and builds a Proxy for a
     * given sink.
     */
    MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return PackageConstants.MESSAGE_FAMILY_HTTP_CLIENT_LISTENER;
        }
        public InterfaceProxy createProxy(MessageSink sink) {
            return new IHttpClientListener.Proxy(sink);
        }
    };

    /** The response arrived (status 3 or 4). */
    void httpRsp(HttpClientResponse response);

    /** The request failed with the given status. */
    void httpFailed(int status);

    /** The server asks for credentials; answer with HttpClientConnection.replyAuth. */
    void httpAuth(HttpClientResponse response);

    /** The page asked to be refreshed. */
    void httpRefresh();

    final class Dispatcher implements MessageSink {
        private final IHttpClientListener listener;

        public Dispatcher(IHttpClientListener l) {
            listener = l;
        }

        public void sinkMessage(Message msg) {
            sinkMessage(listener, msg);
        }

        public static void sinkMessage(IHttpClientListener l, Message msg) {
            // Messages of any other family are ignored, so one sink can hand every message it
            // receives to this method.
            if (msg.getFamily().getID() == FAMILY.getID()) {
                // Every message of this family is built by Proxy as a ParamMessage, and this cast
                // relies on that.
                ParamMessage pm = (ParamMessage) msg;
                switch (pm.getID()) {
                    case Proxy.ID_HTTP_RSP:
                        l.httpRsp((HttpClientResponse) pm.getParam1());
                        break;
                    case Proxy.ID_HTTP_FAILED:
                        // Proxy boxed the status as an Integer, so it is unboxed here.
                        l.httpFailed(((Integer) pm.getParam1()).intValue());
                        break;
                    case Proxy.ID_HTTP_AUTH:
                        l.httpAuth((HttpClientResponse) pm.getParam1());
                        break;
                    case Proxy.ID_HTTP_REFRESH:
                        l.httpRefresh();
                        break;
                    // Unknown ids within this family are dropped without error.
                    default:
                        break;
                }
            }
        }
    }

    final class Proxy extends InterfaceProxy implements IHttpClientListener {
        /**
         * These private ids can be used by Dispatcher because both classes are nested in the same
         * interface.
         */
        private static final short ID_HTTP_RSP = 1;
        private static final short ID_HTTP_FAILED = 2;
        private static final short ID_HTTP_AUTH = 3;
        private static final short ID_HTTP_REFRESH = 4;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void httpRsp(HttpClientResponse response) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_HTTP_RSP, response));
        }

        public void httpFailed(int status) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_HTTP_FAILED,
                    Integer.valueOf(status)));
        }

        public void httpAuth(HttpClientResponse response) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_HTTP_AUTH, response));
        }

        public void httpRefresh() {
            // httpRefresh has no argument, so the message carries no parameter.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_HTTP_REFRESH));
        }
    }
}
