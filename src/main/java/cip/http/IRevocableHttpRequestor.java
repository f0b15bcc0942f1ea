/*
 * Delivers a single revocation notice through the holder's message queue. Proxy posts a
 * ParamMessage with FAMILY and ID_CONNECTION_REVOKED, and Dispatcher calls connectionRevoked only
 * when both the family and the id match.
 */
package cip.http;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Told by HttpTask that its client connection was taken back (the HTTP module unloads); the
 * holder drops the connection and asks for a new one on its next request.
 */
public interface IRevocableHttpRequestor extends Interface {

    MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return PackageConstants.MESSAGE_FAMILY_REVOCABLE_HTTP_REQUESTOR;
        }
        public InterfaceProxy createProxy(MessageSink sink) {
            return new IRevocableHttpRequestor.Proxy(sink);
        }
    };

    void connectionRevoked();

    final class Dispatcher implements MessageSink {
        private final IRevocableHttpRequestor listener;

        public Dispatcher(IRevocableHttpRequestor l) {
            listener = l;
        }

        public void sinkMessage(Message msg) {
            sinkMessage(listener, msg);
        }

        public static void sinkMessage(IRevocableHttpRequestor l, Message msg) {
            // Any other message is ignored without error, so a shared sink can pass all of its
            // messages here.
            if (msg.getFamily().getID() == FAMILY.getID()
                    && msg.getID() == Proxy.ID_CONNECTION_REVOKED) {
                l.connectionRevoked();
            }
        }
    }

    final class Proxy extends InterfaceProxy implements IRevocableHttpRequestor {
        private static final short ID_CONNECTION_REVOKED = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void connectionRevoked() {
            // The message carries no parameter because the notice itself is its only content.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_CONNECTION_REVOKED));
        }
    }
}
