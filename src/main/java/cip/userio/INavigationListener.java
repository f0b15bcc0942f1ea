/*
 * Carries navigation key events through the message system. Each of the six Proxy methods wraps
 * its KeyAction in a ParamMessage of FAMILY with its own id from 1 to 6 and hands it to its sink.
 * Dispatcher, installed as a sink, checks the family, chooses the listener method by id and passes
 * the KeyAction back unchanged. FAMILY.createProxy gives a sender a Proxy for a given sink, so
 * callers use the same interface whether they talk to a Proxy or to the listener directly.
 */
package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the navigation keys (arrows, select and back).
 */
public interface INavigationListener extends Interface {

    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0701;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * Every navigation method takes only the KeyAction, so each message carries a single
     * parameter.
     */
    public void navUp(KeyAction keyAction);

    public void navDown(KeyAction keyAction);

    public void navLeft(KeyAction keyAction);

    public void navRight(KeyAction keyAction);

    public void navSelect(KeyAction keyAction);

    public void navBack(KeyAction keyAction);

    public static final class Proxy extends InterfaceProxy implements INavigationListener {

        /**
         * One id per method, in declaration order; Dispatcher's switch must use the same six
         * values.
         */
        private static final short ID_NAVUP = 1;
        private static final short ID_NAVDOWN = 2;
        private static final short ID_NAVLEFT = 3;
        private static final short ID_NAVRIGHT = 4;
        private static final short ID_NAVSELECT = 5;
        private static final short ID_NAVBACK = 6;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void navUp(final KeyAction keyAction) {
            // The KeyAction is the only parameter and is read back as param1.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NAVUP, keyAction));
        }

        public void navDown(final KeyAction keyAction) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NAVDOWN, keyAction));
        }

        public void navLeft(final KeyAction keyAction) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NAVLEFT, keyAction));
        }

        public void navRight(final KeyAction keyAction) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NAVRIGHT, keyAction));
        }

        public void navSelect(final KeyAction keyAction) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NAVSELECT, keyAction));
        }

        public void navBack(final KeyAction keyAction) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NAVBACK, keyAction));
        }

    }

    public static final class Dispatcher implements MessageSink {
        private final INavigationListener listener;

        public Dispatcher(INavigationListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(listener, message);
        }

        private static void sinkMessage(INavigationListener listener, Message message) {
            // Messages of another family are ignored without error.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage msg = (ParamMessage) message;
            switch (msg.getID()) {
                // Each id maps back to the method of the same name; an id outside 1 to 6 reaches
                // default and is dropped.
                case Proxy.ID_NAVUP:
                    listener.navUp((KeyAction) msg.getParam1());
                    break;
                case Proxy.ID_NAVDOWN:
                    listener.navDown((KeyAction) msg.getParam1());
                    break;
                case Proxy.ID_NAVLEFT:
                    listener.navLeft((KeyAction) msg.getParam1());
                    break;
                case Proxy.ID_NAVRIGHT:
                    listener.navRight((KeyAction) msg.getParam1());
                    break;
                case Proxy.ID_NAVSELECT:
                    listener.navSelect((KeyAction) msg.getParam1());
                    break;
                case Proxy.ID_NAVBACK:
                    listener.navBack((KeyAction) msg.getParam1());
                    break;
                default:
                    break;
            }
        }
    }

}
