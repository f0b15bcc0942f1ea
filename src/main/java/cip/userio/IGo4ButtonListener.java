/*
 * Carries four Go4 button events (messages, settings, directories, calendar), each with the
 * KeyAction that occurred, from a Proxy to a listener through a message sink. Proxy takes a
 * ParamMessage from a fixed-size pool and sets FAMILY 0x0705, the event ID, itself as source and
 * the action as parameter 1, then passes the message on. Dispatcher checks the family, reads
 * parameter 1 back and calls the matching listener method. A listener exception is traced at ERROR
 * level, and the message is released either way. Source registers and removes listeners.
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
 * Go4 button interaction interface
 */
public interface IGo4ButtonListener extends Interface {
    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0705;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    public void settings(KeyAction action);

    public void messages(KeyAction action);

    public void directories(KeyAction action);

    public void calendar(KeyAction action);

    public static final class Proxy extends InterfaceProxy implements IGo4ButtonListener {
        /**
         * The IDs are 0x01, 0x02, 0x04 and 0x05. A message carrying 0x03 or any other value
         * reaches the default branch and is ignored.
         */
        private static final short ID_MESSAGES_EVENT = 0x01;
        private static final short ID_SETTINGS_EVENT = 0x02;
        private static final short ID_DIRECTORIES_EVENT = 0x04;
        private static final short ID_CALENDAR_EVENT = 0x05;

        private static final int DEFAULT_MSG_POOL_SIZE = 16;

        private final ObjectPool messagePool;

        public Proxy(MessageSink sink) {
            this(sink, DEFAULT_MSG_POOL_SIZE);
        }

        /**
         * The same msgPoolSize is given for both pool size arguments, so the default constructor
         * builds the pool with 16 and 16.
         */
        public Proxy(MessageSink sink, int msgPoolSize) {
            super(sink);
            messagePool = new ObjectPool("IGo4ButtonListener", ParamMessage.class, msgPoolSize, msgPoolSize);
        }

        public void messages(KeyAction action) {
            sinkMessage(ID_MESSAGES_EVENT, action);
        }

        public void settings(KeyAction action) {
            sinkMessage(ID_SETTINGS_EVENT, action);
        }

        public void directories(KeyAction action) {
            sinkMessage(ID_DIRECTORIES_EVENT, action);
        }

        public void calendar(KeyAction action) {
            sinkMessage(ID_CALENDAR_EVENT, action);
        }

        /**
         * An empty pool drops the event after an INFO trace. The action must go in slot 1, because
         * Dispatcher reads it with getParam1.
         */
        private void sinkMessage(short id, KeyAction action) {
            if (messagePool.isEmpty()) {
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(getClass().getName(),
                            "?", "Can't process Go4 right now: " + messagePool.toString());
                }
                return;
            }
            ParamMessage msg1 = (ParamMessage) messagePool.get();
            msg1.setFamily(FAMILY);
            msg1.setId(id);
            msg1.setSource(this);
            msg1.setParam(1, action);
            getSink().sinkMessage(msg1);
        }

        @Override
        public void dispose() {
            messagePool.dispose();
        }
    }

    public static final class Dispatcher implements MessageSink {
        private final IGo4ButtonListener listener;

        public Dispatcher(IGo4ButtonListener listener) {
            this.listener = listener;
        }

        /**
         * The finally block releases the message whether the listener returns or throws.
         * Exceptions are reported only by their toString.
         */
        public void sinkMessage(Message msg1) {
            try {
                sinkMessage(listener, msg1);
            } catch (Exception e) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());
                }
            } finally {
                msg1.release();
            }
        }

        private static void sinkMessage(IGo4ButtonListener listener, final Message msg1) {
            if (msg1.getFamily().getID() != FAMILY.getID()) return;

            // The cast and getParam1 run before the ID switch, so every message of this family
            // must be a ParamMessage, which Proxy always supplies.
            ParamMessage prMsg = (ParamMessage) msg1;
            KeyAction keyName = (KeyAction) prMsg.getParam1();
            switch (msg1.getID()) {
                case Proxy.ID_MESSAGES_EVENT:
                    listener.messages(keyName);
                    break;
                case Proxy.ID_SETTINGS_EVENT:
                    listener.settings(keyName);
                    break;
                case Proxy.ID_DIRECTORIES_EVENT:
                    listener.directories(keyName);
                    break;
                case Proxy.ID_CALENDAR_EVENT:
                    listener.calendar(keyName);
                    break;
                default:
                    // Ignore
            }
        }
    }

    public static interface Source extends EventSource {
        public void addListener(IGo4ButtonListener listener);

        public void removeListener(IGo4ButtonListener listener);
    }
}
