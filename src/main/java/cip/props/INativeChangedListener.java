/*
 * Defines a listener for one native-change event carried as messages of family 0x0502. Proxy turns
 * a notifyNativeChanged call into a message sent to a sink, and Dispatcher turns a received
 * message of that family back into a call on a real listener. Source lets listeners register and
 * unregister.
 */
package cip.props;

import cip.sys.EventSource;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface INativeChangedListener extends Interface {

    MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0502;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    public interface Source extends EventSource {
        void addListener(INativeChangedListener l);

        void removeListener(INativeChangedListener l);
    }

    final class Dispatcher implements MessageSink {
        private final INativeChangedListener listener;

        public Dispatcher(INativeChangedListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message rmsg) {
            sinkMessage(listener, rmsg);
        }

        public static void sinkMessage(INativeChangedListener listener, Message rmsg) {
            // Only the family is checked, not the message id, so any message of this family
            // triggers the callback and others are ignored.
            if (rmsg.getFamily().getID() == FAMILY.getID()) {
                listener.notifyNativeChanged();
            }
        }
    }

    void notifyNativeChanged();

    final class Proxy extends InterfaceProxy implements INativeChangedListener {

        /**
         * The only message id this proxy sends.
         */
        private static final short ID_NOTIFY_NATIVE_CHANGED = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void notifyNativeChanged() {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NOTIFY_NATIVE_CHANGED));
        }

    }
}
