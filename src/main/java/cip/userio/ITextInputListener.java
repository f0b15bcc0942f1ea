/*
 * Carries text input events from the GUI's input fields to a listener as messages. Proxy packs the
 * source string and the event into a ParamMessage under ID_PROCESSTEXTINPUTEVENT. Dispatcher
 * checks the family ID, casts the two parameters back in the same order and calls the wrapped
 * listener. A message from another family, or one with an unknown ID, is ignored.
 */
package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the text typed into the GUI's input fields.
 */
public interface ITextInputListener extends Interface {

    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0708;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * The text of a page's input field changed.
     */
    public void processTextInputEvent(String source, TextInputEvent event);

    public static final class Proxy extends InterfaceProxy implements ITextInputListener {

        /**
         * This is the only message ID, and the dispatcher's single case matches it.
         */
        private static final short ID_PROCESSTEXTINPUTEVENT = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void processTextInputEvent(final String source, final TextInputEvent event) {
            // The source is param1 and the event is param2; the dispatcher depends on this order.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROCESSTEXTINPUTEVENT, source, event));
        }

    }

    public static final class Dispatcher implements MessageSink {
        private final ITextInputListener listener;

        public Dispatcher(ITextInputListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(listener, message);
        }

        private static void sinkMessage(ITextInputListener listener, Message message) {
            // Family IDs are compared as numbers, so any MessageFamily object with this ID is
            // accepted.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage msg = (ParamMessage) message;
            switch (msg.getID()) {
                case Proxy.ID_PROCESSTEXTINPUTEVENT:
                    // A null source or event passes through the casts unchanged.
                    listener.processTextInputEvent((String) msg.getParam1(), (TextInputEvent) msg.getParam2());
                    break;
                default:
                    break;
            }
        }
    }
}
