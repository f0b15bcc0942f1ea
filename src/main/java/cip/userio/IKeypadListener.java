/*
 * Delivers keypad key events, each made of a KeyAction, a KeypadKey and a label string, from a
 * Proxy to an IKeypadListener through a message sink. Proxy packs the three values into parameters
 * 1 to 3 of a pooled ParamMessage under FAMILY 0x0700. Dispatcher unpacks them from the same slots
 * and calls processKeyPadKey. It traces any exception at ERROR level and always releases the
 * message. An empty pool drops the key event with an INFO trace. Source registers and removes
 * listeners.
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

public interface IKeypadListener extends Interface {
    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0700;
        }
        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };
    
    /**
     * Processa un KeypadKey
     * @param keyAction KeyAction Descrive l'azione su un tasto
     * @param keys KeypadKey Tasto premuto
     * @param keyLabel String Etichetta del tasto
     */
    public void processKeyPadKey(final KeyAction keyAction,
                                 final KeypadKey keys, final String keyLabel);

    public static final class Proxy extends InterfaceProxy implements IKeypadListener {
        private static final short ID_KEYPAD_EVENT = 0x01;

        private static final int DEFAULT_MSG_POOL_SIZE = 4;
        private static final int DEFAULT_MSG_POOL_MAX = 32;
        /**
         * The pool is built with 4 and 32 from the constants above. When isEmpty reports true,
         * processKeyPadKey drops the event instead of waiting.
         */
        private final ObjectPool messagePool;

        public Proxy(MessageSink sink) {
            super(sink);
            messagePool = new ObjectPool("IKeypadListener", ParamMessage.class,
                    DEFAULT_MSG_POOL_SIZE, DEFAULT_MSG_POOL_MAX);
        }

        public void processKeyPadKey(final KeyAction keyAction,
                                     final KeypadKey keys, final String keyLabel) {
            if (messagePool.isEmpty()) {
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(getClass().getName(),
                            "?", "Can't process Keypad right now: " + messagePool.toString());
                }
                return;
            }
            
            ParamMessage msg1 = (ParamMessage) messagePool.get();
            msg1.setFamily(FAMILY);
            msg1.setId(ID_KEYPAD_EVENT);
            msg1.setSource(this);

            // The slot order here must match the casts in Dispatcher: slot 1 is KeyAction, slot 2
            // is KeypadKey and slot 3 is String. Otherwise the cast there throws
            // ClassCastException and the event ends in the error trace.
            msg1.setParam(1, keyAction);
            msg1.setParam(2, keys);
            msg1.setParam(3, keyLabel);

            getSink().sinkMessage(msg1);
        }
        
        public void dispose() {
            messagePool.dispose();
        }
    }

    public static final class Dispatcher implements MessageSink {
        private final IKeypadListener listener;
        
        public Dispatcher(IKeypadListener listener) {
        	this.listener = listener;
        }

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
        
        /**
         * Only the family is checked and the message ID is never read, so every message of family
         * 0x0700 is handled as a keypad event.
         */
        private static void sinkMessage(IKeypadListener listener, final Message msg1) {
            if (msg1.getFamily().getID() != FAMILY.getID()) return;

            ParamMessage prMsg = (ParamMessage) msg1;
            KeyAction keyAction = (KeyAction) prMsg.getParam1();
            KeypadKey keyPadKeyValue = (KeypadKey) prMsg.getParam2();
            // A null label passes through the String cast unchanged, so the listener receives null
            // when the sender passed null.
            String keyLabel = (String)prMsg.getParam3();
            listener.processKeyPadKey(keyAction, keyPadKeyValue, keyLabel);
        }
    }

    public static interface Source extends EventSource {
        public void addListener(IKeypadListener listener);
        public void removeListener(IKeypadListener listener);
    }
}
