/*
 * Carries line, session and line-more key events through the message system. Each Proxy method
 * turns its call into a ParamMessage of FAMILY with its own id from 1 to 3, carrying a boxed int
 * and the KeyAction, and hands it to its sink. Dispatcher, installed as a sink, checks the family,
 * picks the method by id and calls the real listener with the unpacked values. FAMILY.createProxy
 * gives a sender a Proxy for a given sink.
 */
package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the line keys and session keys.
 */
public interface ILineKeyListener extends Interface {

    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0702;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * A line key was pressed or released.
     */
    public void processLineKey(int lineIndex, KeyAction keyAction);

    /**
     * A session key was pressed or released.
     */
    public void processSessionKey(int sessionKey, KeyAction keyAction);

    /**
     * The "more" part of a line key was pressed.
     */
    public void processLineMoreKey(int lineNumber, KeyAction keyAction);

    public static final class Proxy extends InterfaceProxy implements ILineKeyListener {

        /**
         * One id per method; Dispatcher's switch must use the same three values.
         */
        private static final short ID_PROCESSLINEKEY = 1;
        private static final short ID_PROCESSSESSIONKEY = 2;
        private static final short ID_PROCESSLINEMOREKEY = 3;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void processLineKey(final int lineIndex, final KeyAction keyAction) {
            // All three methods put the boxed int in param1 and the KeyAction in param2, the
            // layout every Dispatcher case relies on.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROCESSLINEKEY, new Integer(lineIndex), keyAction));
        }

        public void processSessionKey(final int sessionKey, final KeyAction keyAction) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROCESSSESSIONKEY, new Integer(sessionKey), keyAction));
        }

        public void processLineMoreKey(final int lineNumber, final KeyAction keyAction) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROCESSLINEMOREKEY, new Integer(lineNumber), keyAction));
        }

    }

    public static final class Dispatcher implements MessageSink {
        private final ILineKeyListener listener;

        public Dispatcher(ILineKeyListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(listener, message);
        }

        private static void sinkMessage(ILineKeyListener listener, Message message) {
            // Messages of another family are ignored without error.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage msg = (ParamMessage) message;
            switch (msg.getID()) {
                // Each id maps back to the method of the same name; an id outside 1 to 3 reaches
                // default and is dropped.
                case Proxy.ID_PROCESSLINEKEY:
                    listener.processLineKey(((Integer) msg.getParam1()).intValue(), (KeyAction) msg.getParam2());
                    break;
                case Proxy.ID_PROCESSSESSIONKEY:
                    listener.processSessionKey(((Integer) msg.getParam1()).intValue(), (KeyAction) msg.getParam2());
                    break;
                case Proxy.ID_PROCESSLINEMOREKEY:
                    listener.processLineMoreKey(((Integer) msg.getParam1()).intValue(), (KeyAction) msg.getParam2());
                    break;
                default:
                    break;
            }
        }
    }
}
