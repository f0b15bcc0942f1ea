/*
 * Carries page touch events to a listener as messages. Proxy packs the page source and the
 * TouchEvent into a ParamMessage under ID_PROCESSTOUCHEVENT. Dispatcher checks that the family ID
 * matches, casts param1 and param2 back and calls processTouchEvent on the wrapped listener.
 * Messages with any other ID are ignored.
 */
package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the touches the GUI reports on its pages.
 */
public interface ITouchListener extends Interface {

    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0707;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * A page was touched.
     */
    public void processTouchEvent(String source, TouchEvent touchEvent);

    public static final class Proxy extends InterfaceProxy implements ITouchListener {

        /**
         * The dispatcher's case uses this same constant, so the two must stay in step.
         */
        private static final short ID_PROCESSTOUCHEVENT = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void processTouchEvent(final String source, final TouchEvent touchEvent) {
            // Source first and event second, the order the dispatcher casts them in.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROCESSTOUCHEVENT, source, touchEvent));
        }

    }

    public static final class Dispatcher implements MessageSink {
        private final ITouchListener listener;

        public Dispatcher(ITouchListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(listener, message);
        }

        private static void sinkMessage(ITouchListener listener, Message message) {
            // Messages of other families are skipped before the ParamMessage cast.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage msg = (ParamMessage) message;
            switch (msg.getID()) {
                case Proxy.ID_PROCESSTOUCHEVENT:
                    // A null in either parameter reaches the listener unchanged.
                    listener.processTouchEvent((String) msg.getParam1(), (TouchEvent) msg.getParam2());
                    break;
                default:
                    break;
            }
        }
    }
}
