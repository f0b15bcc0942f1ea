/*
 * Defines the call history service as messages. Proxy implements every method by packing its ID
 * and argument into a ParamMessage and handing it to a MessageSink, and Dispatcher receives such
 * messages and calls the matching method on the real service. FAMILY ties the two together: its ID
 * marks the messages, and createProxy builds a Proxy over a sink. Proxy calls return once the sink
 * takes the message, and since every method is void, nothing comes back to the caller. The Proxy
 * IDs and the Dispatcher cases must change together.
 */
package cip.callhist;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * The call history service (CallHistoryMgr): the missed call count per line and the listeners told
 * of it. Callers get a Proxy from the service, so every call runs on the service's own queue
 * through the Dispatcher.
 */
public interface ICallHistory extends Interface {
    /**
     * The family ID is what Dispatcher compares against, so every message the Proxy builds carries
     * this FAMILY.
     */
    MessageFamily FAMILY = new MessageFamily() {
        public short    getID() {
            return PackageConstants.MESSAGE_FAMILY_CALL_HISTORY;
        }
        public InterfaceProxy   createProxy(MessageSink sink) {
            return new ICallHistory.Proxy(sink);
        }
    };

    void    addCallHistoryListener(ICallHistoryListener listener);
    void    removeCallHistoryListener(ICallHistoryListener listener);
    void    clear();
    /** Tells the listeners the count of every line that has missed calls. */
    void    missedCallNotify();
    void    removeCall(Integer revisionBase);
    /** Sets the line's count to 0 and tells the listeners. */
    void    clearMissedCallCount(int lineIndex);
    /** Sets the line's count to 0 without telling anyone. */
    void    clearMissedCall(int lineIndex);
    void    moveMissedCallBackward(int lineIndex);
    void    moveMissedCallForward(int lineIndex);
    /** Reads the per-line counts back from their properties. */
    void    retrieveMissedCallCount();

    final class Dispatcher
            implements MessageSink {
        private final ICallHistory service;

        /**
         * A Dispatcher holds one service and passes every message to the static sinkMessage for
         * it.
         */
        public Dispatcher(ICallHistory s) {
            service = s;
        }

        public void sinkMessage(Message msg) {
            sinkMessage(service, msg);
        }

        /**
         * Being static, this can dispatch to any ICallHistory given as s, not only to a
         * Dispatcher's own service.
         */
        public static void sinkMessage(ICallHistory s,
                                       Message msg) {
            // Messages of other families are ignored.
            if (msg.getFamily().getID() == FAMILY.getID()) {
                // The cast relies on every message of this family being a ParamMessage, which
                // holds for all messages Proxy builds.
                ParamMessage pm = (ParamMessage)msg;

                switch (pm.getID()) {
                    case ICallHistory.Proxy.ID_ADD_LISTENER:
                        s.addCallHistoryListener((ICallHistoryListener)pm.getParam1());
                        break;
                    case ICallHistory.Proxy.ID_REMOVE_LISTENER:
                        s.removeCallHistoryListener((ICallHistoryListener)pm.getParam1());
                        break;
                    case ICallHistory.Proxy.ID_CLEAR:
                        s.clear();
                        break;
                    case ICallHistory.Proxy.ID_MISSED_CALL_NOTIFY:
                        s.missedCallNotify();
                        break;
                    case ICallHistory.Proxy.ID_REMOVE_CALL:
                        // The parameter is passed on as the Integer Proxy sent, so a null given to
                        // removeCall reaches the service as null.
                        s.removeCall((Integer)pm.getParam1());
                        break;
                    case ICallHistory.Proxy.ID_CLEAR_MISSED_CALL_COUNT:
                        // Proxy boxed lineIndex with Integer.valueOf, so the unboxing here gives
                        // back the same int.
                        s.clearMissedCallCount(((Integer)pm.getParam1()).intValue());
                        break;
                    case ICallHistory.Proxy.ID_CLEAR_MISSED_CALL:
                        s.clearMissedCall(((Integer)pm.getParam1()).intValue());
                        break;
                    case ICallHistory.Proxy.ID_MOVE_MISSED_CALL_BACKWARD:
                        s.moveMissedCallBackward(((Integer)pm.getParam1()).intValue());
                        break;
                    case ICallHistory.Proxy.ID_MOVE_MISSED_CALL_FORWARD:
                        s.moveMissedCallForward(((Integer)pm.getParam1()).intValue());
                        break;
                    case ICallHistory.Proxy.ID_RETRIEVE_MISSED_CALL_COUNT:
                        s.retrieveMissedCallCount();
                        break;
                    // Unknown IDs are dropped.
                    default:
                        break;
                }
            }
        }
    }

    final class Proxy extends InterfaceProxy
            implements ICallHistory {
        /**
         * These IDs must stay unique within the family and match the Dispatcher switch cases.
         */
        private static final short ID_ADD_LISTENER = 1;
        private static final short ID_REMOVE_LISTENER = 2;
        private static final short ID_CLEAR = 3;
        private static final short ID_MISSED_CALL_NOTIFY = 4;
        private static final short ID_REMOVE_CALL = 5;
        private static final short ID_CLEAR_MISSED_CALL_COUNT = 6;
        private static final short ID_CLEAR_MISSED_CALL = 7;
        private static final short ID_MOVE_MISSED_CALL_BACKWARD = 8;
        private static final short ID_MOVE_MISSED_CALL_FORWARD = 9;
        private static final short ID_RETRIEVE_MISSED_CALL_COUNT = 10;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        /**
         * This form builds the message with only family, sender and ID, for the methods that take
         * no argument.
         */
        private void send(short id) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, id));
        }

        private void send(short id, Object param) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, id, param));
        }

        public void addCallHistoryListener(ICallHistoryListener listener) {
            send(ID_ADD_LISTENER, listener);
        }

        public void removeCallHistoryListener(ICallHistoryListener listener) {
            send(ID_REMOVE_LISTENER, listener);
        }

        public void clear() {
            send(ID_CLEAR);
        }

        public void missedCallNotify() {
            send(ID_MISSED_CALL_NOTIFY);
        }

        public void removeCall(Integer revisionBase) {
            send(ID_REMOVE_CALL, revisionBase);
        }

        public void clearMissedCallCount(int lineIndex) {
            // Example: clearMissedCallCount(2) sends a message with ID 6 and Integer 2, and
            // Dispatcher calls clearMissedCallCount(2) on the service.
            send(ID_CLEAR_MISSED_CALL_COUNT, Integer.valueOf(lineIndex));
        }

        public void clearMissedCall(int lineIndex) {
            send(ID_CLEAR_MISSED_CALL, Integer.valueOf(lineIndex));
        }

        public void moveMissedCallBackward(int lineIndex) {
            send(ID_MOVE_MISSED_CALL_BACKWARD, Integer.valueOf(lineIndex));
        }

        public void moveMissedCallForward(int lineIndex) {
            send(ID_MOVE_MISSED_CALL_FORWARD, Integer.valueOf(lineIndex));
        }

        public void retrieveMissedCallCount() {
            send(ID_RETRIEVE_MISSED_CALL_COUNT);
        }
    }
}
