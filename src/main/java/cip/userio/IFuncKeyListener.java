/*
 * Carries four function-key events (home, power, action button pressed, action button up) across a
 * message sink. A caller invokes a method on Proxy. Proxy takes a ParamMessage from its pool,
 * stamps it with FAMILY, the event ID and itself as source, and hands it to the sink. On the
 * receiving side, a Dispatcher wrapping the real listener matches the family and ID, calls the
 * method of the same name and then releases the message. When the pool has nothing to give, the
 * event is dropped with an INFO trace. Source lets listeners be added and removed.
 */
package cip.userio;

import cip.logger.Level;
import cip.sys.EventSource;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.util.ObjectPool;

/**
 * FunctionKey interaction
 */
public interface IFuncKeyListener extends Interface {
    /**
     * Dispatcher compares incoming messages against family ID 0x070D and skips any other family.
     * createProxy lets the messaging layer build a Proxy for a given sink.
     */
    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x070D;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    public void home();
    public void power();
    public void action_button();
    public void action_button_up();

    public static final class Proxy extends InterfaceProxy implements IFuncKeyListener {
        private static final short ID_FUNCTION_KEY_HOME = 0x01;
        private static final short ID_FUNCTION_KEY_POWER = 0x02;
        private static final short ID_FUNCTION_KEY_ACTION_BUTTON = 0x03;
        private static final short ID_FUNCTION_KEY_ACTION_BUTTON_UP = 0x04;

        /**
         * These are passed to ObjectPool as its two size arguments, 4 and 32, together with the
         * pooled class ParamMessage.
         */
        private static final int DEFAULT_MSG_POOL_SIZE = 4;
        private static final int DEFAULT_MSG_POOL_MAX = 32;

        private final ObjectPool messagePool;

        public Proxy(MessageSink sink) {
            super(sink);
            messagePool = new ObjectPool("IFuncKeyListener", ParamMessage.class,
                    DEFAULT_MSG_POOL_SIZE, DEFAULT_MSG_POOL_MAX);
        }

        public void home() {
            sinkMessage(ID_FUNCTION_KEY_HOME);
        }

        public void power() {
            sinkMessage(ID_FUNCTION_KEY_POWER);
        }

        public void action_button() {
            sinkMessage(ID_FUNCTION_KEY_ACTION_BUTTON);
        }

        public void action_button_up() {
            sinkMessage(ID_FUNCTION_KEY_ACTION_BUTTON_UP);
        }

        /**
         * All four public methods share this path. No parameters are set, because the ID alone
         * describes the event.
         */
        private void sinkMessage(short id) {
            if (messagePool.isEmpty()) {
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(getClass().getName(),
                            "?", "Can't process " + messagePool.toString());
                }
                return;
            }
            ParamMessage msg1 = (ParamMessage) messagePool.get();
            msg1.setFamily(FAMILY);
            msg1.setId(id);
            msg1.setSource(this);
            getSink().sinkMessage(msg1);
        }

        @Override
        public void dispose() {
            messagePool.dispose();
        }
    }

    public static final class Dispatcher implements MessageSink {
        private final IFuncKeyListener listener;

        public Dispatcher(IFuncKeyListener listener) {
            this.listener = listener;
        }

        /**
         * The message is released after the listener call, so it stays valid for the whole
         * callback.
         */
        public void sinkMessage(Message msg1) {
            sinkMessage(listener, msg1);
            msg1.release();
        }

        private static void sinkMessage(IFuncKeyListener listener, final Message msg1) {
            if (msg1.getFamily().getID() != FAMILY.getID()) return;

            // An ID of this family other than 0x01 to 0x04 falls to the default branch and does
            // nothing.
            switch (msg1.getID()) {
                case Proxy.ID_FUNCTION_KEY_HOME:
                    listener.home();
                    break;
                case Proxy.ID_FUNCTION_KEY_POWER:
                    listener.power();
                    break;
                case Proxy.ID_FUNCTION_KEY_ACTION_BUTTON:
                    listener.action_button();
                    break;
                case Proxy.ID_FUNCTION_KEY_ACTION_BUTTON_UP:
                    listener.action_button_up();
                    break;
                default:
                    // Ignore
                    break;
            }
        }
    }

    public static interface Source extends EventSource {
        public void addListener(IFuncKeyListener listener);
        public void removeListener(IFuncKeyListener listener);
    }
}
