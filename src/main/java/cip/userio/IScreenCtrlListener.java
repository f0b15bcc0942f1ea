/*
 * Connects screen control key events to listeners through messages. Proxy turns a display call
 * into a ParamMessage and sends it to its sink. Dispatcher takes such messages and calls display
 * on the listener it wraps. Both sides depend on the same FAMILY and ID_DISPLAY values.
 */
package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the screen control key.
 */
public interface IScreenCtrlListener extends Interface {

    /**
     * The dispatcher compares this family ID with each message's family ID, so it must differ from
     * the other listener families; createProxy builds a Proxy that writes to the given sink.
     */
    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0706;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * The screen control key was pressed or released.
     */
    public void display(KeyAction actionType);

    public static final class Proxy extends InterfaceProxy implements IScreenCtrlListener {

        /**
         * The dispatcher switches on this same constant, so adding a method needs a new ID here
         * and a matching case there.
         */
        private static final short ID_DISPLAY = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void display(final KeyAction actionType) {
            // The action is param1 because the dispatcher casts param1 back to KeyAction.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_DISPLAY, actionType));
        }

    }

    public static final class Dispatcher implements MessageSink {
        private final IScreenCtrlListener listener;

        public Dispatcher(IScreenCtrlListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(listener, message);
        }

        private static void sinkMessage(IScreenCtrlListener listener, Message message) {
            // Messages of other families are dropped before the cast, which needs a ParamMessage.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage msg = (ParamMessage) message;
            switch (msg.getID()) {
                case Proxy.ID_DISPLAY:
                    listener.display((KeyAction) msg.getParam1());
                    break;
                // Unknown IDs are ignored without an error.
                default:
                    break;
            }
        }
    }
}
