/*
 * Sends softkey presses and softkey bar show or hide requests to listeners as messages. Proxy
 * packs each call into a ParamMessage with its own ID, boxing the primitive arguments. Dispatcher
 * checks the family, picks the method by ID and unboxes the parameters in the order the proxy
 * packed them. Both classes depend on the same FAMILY and ID constants.
 */
package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the hardware softkeys.
 */
public interface ISoftKeyListener extends Interface {

    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0703;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * Softkey number (1-4) was pressed or released.
     */
    public void processSoftKey(int number, KeyAction type);

    /**
     * Shows or hides the softkey bar.
     */
    public void showSoftkeyBar(boolean show);

    public static final class Proxy extends InterfaceProxy implements ISoftKeyListener {

        /**
         * Each method has its own message ID, which the dispatcher uses to pick the call; the two
         * IDs must stay distinct.
         */
        private static final short ID_PROCESSSOFTKEY = 1;
        private static final short ID_SHOWSOFTKEYBAR = 2;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void processSoftKey(final int number, final KeyAction type) {
            // The number is boxed as param1 and the action goes in param2, the order the
            // dispatcher reads them back in.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROCESSSOFTKEY, new Integer(number), type));
        }

        public void showSoftkeyBar(final boolean show) {
            // The flag travels boxed as param1; the dispatcher unboxes it with booleanValue.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SHOWSOFTKEYBAR, Boolean.valueOf(show)));
        }

    }

    public static final class Dispatcher implements MessageSink {
        private final ISoftKeyListener listener;

        public Dispatcher(ISoftKeyListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(listener, message);
        }

        private static void sinkMessage(ISoftKeyListener listener, Message message) {
            // A message from another family returns here, before the cast to ParamMessage.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage msg = (ParamMessage) message;
            switch (msg.getID()) {
                case Proxy.ID_PROCESSSOFTKEY:
                    // Unboxes param1 to the int softkey number and casts param2 to KeyAction, so a
                    // message built with other parameter types would throw ClassCastException.
                    listener.processSoftKey(((Integer) msg.getParam1()).intValue(), (KeyAction) msg.getParam2());
                    break;
                case Proxy.ID_SHOWSOFTKEYBAR:
                    listener.showSoftkeyBar(((Boolean) msg.getParam1()).booleanValue());
                    break;
                default:
                    break;
            }
        }
    }
}
