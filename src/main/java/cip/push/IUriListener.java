/*
 * Delivers URI executions to a listener as messages. Proxy packs each uriFired overload into a
 * ParamMessage with its own id. Dispatcher unpacks the message and calls the listener while
 * holding the pending element's monitor. The id decides where the pending element sits: the second
 * parameter for the plain call, the third for the call that carries a value.
 */
package cip.push;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Told when a URI whose prefix it registered (UriRegistryEntry) is executed. The listener answers
 * through the PendingElement, which may be null when nobody waits for an answer.
 */
public interface IUriListener extends Interface {

    MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return PackageConstants.MESSAGE_FAMILY_URI_LISTENER;
        }
        public InterfaceProxy createProxy(MessageSink sink) {
            return new IUriListener.Proxy(sink);
        }
    };

    void uriFired(String uri, PendingElement pending);

    void uriFired(String uri, int value, PendingElement pending);

    final class Dispatcher implements MessageSink {
        private final IUriListener listener;

        public Dispatcher(IUriListener l) {
            listener = l;
        }

        public void sinkMessage(Message msg) {
            sinkMessage(listener, msg);
        }

        public static void sinkMessage(IUriListener l, Message msg) {
            if (msg.getFamily().getID() == FAMILY.getID()) {
                ParamMessage pm = (ParamMessage) msg;
                // Id 1 carries (uri, pending) and id 2 carries (uri, Integer value, pending), so
                // the pending element is param2 or param3. With no pending element the message
                // itself becomes the lock, because synchronizing on null would throw. The monitor
                // is the same one that PendingElement's synchronized methods use.
                Object pending = pm.getID() == Proxy.ID_URI_FIRED ? pm.getParam2() : pm.getParam3();
                // the answers one call adds go in together: the receiver waiting on the pending
                // element reads them once the call has returned
                synchronized (pending != null ? pending : msg) {
                    switch (pm.getID()) {
                        case Proxy.ID_URI_FIRED:
                            l.uriFired((String) pm.getParam1(), (PendingElement) pm.getParam2());
                            break;
                        case Proxy.ID_URI_FIRED_VALUE:
                            // The int travels boxed, since Proxy wraps it with Integer.valueOf,
                            // and it is unboxed here before the call.
                            l.uriFired((String) pm.getParam1(), ((Integer) pm.getParam2()).intValue(),
                                    (PendingElement) pm.getParam3());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    final class Proxy extends InterfaceProxy implements IUriListener {
        private static final short ID_URI_FIRED = 1;
        private static final short ID_URI_FIRED_VALUE = 2;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void uriFired(String uri, PendingElement pending) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_URI_FIRED, uri, pending));
        }

        /**
         * A separate id lets the dispatcher tell this overload from the plain one, because both
         * begin with the URI.
         */
        public void uriFired(String uri, int value, PendingElement pending) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_URI_FIRED_VALUE, uri,
                    Integer.valueOf(value), pending));
        }
    }
}
