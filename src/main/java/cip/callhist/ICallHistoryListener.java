/*
 * Carries missed call count updates as messages. Proxy packs the line index and count into a
 * ParamMessage with ID 1 and gives it to a MessageSink. Dispatcher unpacks it and calls
 * missedCallUpdate on the listener it wraps. FAMILY's ID lets Dispatcher ignore messages of other
 * families.
 */
package cip.callhist;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Told by the call history service when the missed call count of a line changes. Proxy turns each
 * call into a ParamMessage, and Dispatcher hands it back to the listener on its own queue.
 */
public interface ICallHistoryListener extends Interface {
    MessageFamily FAMILY = new MessageFamily() {
        public short    getID() {
            return PackageConstants.MESSAGE_FAMILY_CALL_HISTORY_LISTENER;
        }
        public InterfaceProxy   createProxy(MessageSink sink) {
            return new ICallHistoryListener.Proxy(sink);
        }
    };

    /**
     * The line's missed call count is now count.
     */
    void    missedCallUpdate(int lineIndex, int count);

    final class Dispatcher
            implements MessageSink {
        private final ICallHistoryListener listener;

        public Dispatcher(ICallHistoryListener l) {
            listener = l;
        }

        public void sinkMessage(Message msg) {
            sinkMessage(listener, msg);
        }

        public static void sinkMessage(ICallHistoryListener l,
                                       Message msg) {
            // Messages of other families are ignored.
            if (msg.getFamily().getID() == FAMILY.getID()) {
                ParamMessage pm = (ParamMessage)msg;

                switch (pm.getID()) {
                    case ICallHistoryListener.Proxy.ID_MISSED_CALL_UPDATE:
                        // Param1 is the line index and param2 the count, the same order Proxy
                        // packs them in; swapping either side would swap the two values.
                        l.missedCallUpdate(((Integer)pm.getParam1()).intValue(),
                                ((Integer)pm.getParam2()).intValue());
                        break;
                    // Unknown IDs are dropped.
                    default:
                        break;
                }
            }
        }
    }

    final class Proxy extends InterfaceProxy
            implements ICallHistoryListener {
        /**
         * Must match the single case in Dispatcher; a message whose ID has no case is dropped
         * there.
         */
        private static final short ID_MISSED_CALL_UPDATE = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        /**
         * Example: missedCallUpdate(2, 5) sends ID 1 with Integer 2 and Integer 5, and Dispatcher
         * calls missedCallUpdate(2, 5) on its listener.
         */
        public void missedCallUpdate(int lineIndex, int count) {
            getSink().sinkMessage(new ParamMessage(FAMILY,
                    this,
                    ID_MISSED_CALL_UPDATE,
                    Integer.valueOf(lineIndex),
                    Integer.valueOf(count)));
        }
    }
}
