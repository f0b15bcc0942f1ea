/*
 * Declares the application service and carries its calls as messages. Proxy turns subscribe and
 * unsubscribe into ParamMessages of this family, with the listener as the first parameter, and
 * hands them to a MessageSink. Dispatcher receives them on the serving side and calls the real
 * service. Proxy and Dispatcher must agree on the message ids.
 */
package cip.app;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * The application service: subscribe to the registration, raising and
 * state changes of the applications.
 */
public interface IApplication extends Interface {

    final MessageFamily FAMILY = new MessageFamily() {

        @Override
        public short getID() {
            return PackageConstants.MESSAGE_FAMILY_APPLICATION;
        }

        @Override
        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    void subscribe(IApplicationListener listener);

    void unsubscribe(IApplicationListener listener);

    final class Proxy extends InterfaceProxy implements IApplication {

        private static final short ID_SUBSCRIBE = 0;
        private static final short ID_UNSUBSCRIBE = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        @Override
        public void subscribe(IApplicationListener listener) {
            // The listener travels as an object reference; the message id alone decides which call
            // the dispatcher makes.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SUBSCRIBE, listener));
        }

        @Override
        public void unsubscribe(IApplicationListener listener) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_UNSUBSCRIBE, listener));
        }
    }

    final class Dispatcher implements MessageSink {

        private final IApplication listener;

        public Dispatcher(IApplication listener) {
            this.listener = listener;
        }

        @Override
        public void sinkMessage(Message message) {
            sinkMessage(this.listener, message);
        }

        private static void sinkMessage(IApplication listener, Message message) {
            // A message of another family is ignored before the cast, so a stray message cannot
            // throw a ClassCastException here.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage paramMessage = (ParamMessage) message;
            IApplicationListener l = (IApplicationListener) paramMessage.getParam1();
            // An id that is neither subscribe nor unsubscribe is ignored.
            if (paramMessage.getID() == Proxy.ID_SUBSCRIBE) {
                listener.subscribe(l);
            } else if (paramMessage.getID() == Proxy.ID_UNSUBSCRIBE) {
                listener.unsubscribe(l);
            }
        }
    }
}
