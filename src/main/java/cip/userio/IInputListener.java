/*
 * Carries input key events through the message system. Proxy turns a processInput call into a
 * ParamMessage of FAMILY with id 1, carrying the boxed device and key ids and the KeyAction, and
 * hands it to its sink. Dispatcher, installed as a sink, unpacks such a message and calls the real
 * listener. FAMILY.createProxy gives a sender a Proxy for a given sink.
 */
package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the keys of an input device (e.g. the call service keys, device 15).
 */
public interface IInputListener extends Interface {

    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0704;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * A key of the device was pressed or released.
     */
    public void processInput(int deviceID, int keyID, KeyAction action);

    public static final class Proxy extends InterfaceProxy implements IInputListener {

        /**
         * Must match the case in Dispatcher's switch; a message with any other id is dropped
         * there.
         */
        private static final short ID_PROCESSINPUT = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void processInput(final int deviceID, final int keyID, final KeyAction action) {
            // The order deviceID, keyID, action must match what Dispatcher reads back as param1 to
            // param3.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROCESSINPUT, new Integer(deviceID), new Integer(keyID), action));
        }

    }

    public static final class Dispatcher implements MessageSink {
        private final IInputListener listener;

        public Dispatcher(IInputListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(listener, message);
        }

        private static void sinkMessage(IInputListener listener, Message message) {
            // Messages of another family are ignored, as are unknown ids in the switch below.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage msg = (ParamMessage) message;
            switch (msg.getID()) {
                case Proxy.ID_PROCESSINPUT:
                    listener.processInput(((Integer) msg.getParam1()).intValue(), ((Integer) msg.getParam2()).intValue(), (KeyAction) msg.getParam3());
                    break;
                default:
                    break;
            }
        }
    }
}
