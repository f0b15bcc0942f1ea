/*
 * Carries softkey-change notices for a feature as messages. Proxy wraps the feature in a
 * ParamMessage of this family and passes it to its sink. Dispatcher, as a sink, forwards param1 to
 * its listener's softkeyChanged.
 */
package cip.app;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface ISoftkeyChangedListener extends Interface {

    final MessageFamily FAMILY = new MessageFamily() {

        @Override
        public short getID() {
            return 3088;
        }

        @Override
        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * Invoked when a Feature changes.
     * 
     * @param feature the Feature used by the dynamic softkey
     */
    void softkeyChanged(Feature feature);

    final class Proxy extends InterfaceProxy implements ISoftkeyChangedListener {

        /**
         * Dispatcher never reads the message ID, so this value has no effect on routing.
         */
        private static final short ID_SOFTKEY_CHANGED = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        @Override
        public void softkeyChanged(Feature feature) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SOFTKEY_CHANGED, feature));
        }

    }

    final class Dispatcher implements MessageSink {

        private final ISoftkeyChangedListener listener;

        public Dispatcher(ISoftkeyChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void sinkMessage(Message message) {
            sinkMessage(this.listener, message);
        }

        /**
         * Only the family is checked, so any message of this family, whatever its ID, reaches
         * softkeyChanged with param1 cast to Feature.
         */
        private static void sinkMessage(ISoftkeyChangedListener listener, Message message) {
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage paramMessage = (ParamMessage) message;
            listener.softkeyChanged((Feature) paramMessage.getParam1());
        }

    }

}
