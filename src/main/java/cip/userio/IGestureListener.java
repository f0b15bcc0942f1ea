/*
 * Carries gesture events through the message system. Proxy turns a processGestureEvent call into a
 * ParamMessage of FAMILY with id 1, carrying the source and the boxed step values, and hands it to
 * its sink. Dispatcher, installed as a sink, unpacks such a message and calls the real listener.
 * FAMILY.createProxy is how a sender obtains a Proxy for a given sink.
 */
package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the gestures (swipes) the GUI reports.
 */
public interface IGestureListener extends Interface {

    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0709;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * A gesture was made on the given area.
     */
    public void processGestureEvent(String source, int xStep, int yStep);

    public static final class Proxy extends InterfaceProxy implements IGestureListener {

        /**
         * Must match the case in Dispatcher's switch; a message with another id is ignored there.
         */
        private static final short ID_PROCESSGESTUREEVENT = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void processGestureEvent(final String source, final int xStep, final int yStep) {
            // The parameter order source, xStep, yStep must match what Dispatcher reads back as
            // param1 to param3.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROCESSGESTUREEVENT, source, new Integer(xStep), new Integer(yStep)));
        }

    }

    public static final class Dispatcher implements MessageSink {
        private final IGestureListener listener;

        public Dispatcher(IGestureListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(listener, message);
        }

        private static void sinkMessage(IGestureListener listener, Message message) {
            // Messages of another family are ignored, as are unknown ids in the switch below.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage msg = (ParamMessage) message;
            switch (msg.getID()) {
                case Proxy.ID_PROCESSGESTUREEVENT:
                    listener.processGestureEvent((String) msg.getParam1(), ((Integer) msg.getParam2()).intValue(), ((Integer) msg.getParam3()).intValue());
                    break;
                default:
                    break;
            }
        }
    }
}
