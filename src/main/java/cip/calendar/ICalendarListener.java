/*
 * Delivers calendar notifications as messages. Proxy turns each listener call into a ParamMessage
 * with ID 1 to 3 and passes it to its sink. Dispatcher acts as a sink that checks the family and
 * calls the matching method on the wrapped listener. FAMILY creates the Proxy for a given sink.
 */
package cip.calendar;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface ICalendarListener extends Interface {
    /**
     * The family ID marks messages as belonging to this interface; Dispatcher ignores messages
     * from any other family.
     */
    MessageFamily FAMILY = new MessageFamily() {
        public short    getID() {
            return PackageConstants.MESSAGE_FAMILY_CALENDAR;
        }
        public InterfaceProxy   createProxy(MessageSink sink) {
            return new ICalendarListener.Proxy(sink);
        }
    };

    void    processUserActivated();
    void    processUserRegistered();
    void    processEventRefresh();

    final class Dispatcher
            implements MessageSink {
        private final ICalendarListener listener;

        public Dispatcher(ICalendarListener fl) {
            listener = fl;
        }

        public void sinkMessage(Message msg) {
            sinkMessage(listener, msg);
        }

        public static void sinkMessage(ICalendarListener fl,
                                       Message msg) {
            if (msg.getFamily().getID() == FAMILY.getID()) {
                // The cast relies on calendar-family messages always being ParamMessage, which is
                // what Proxy sends.
                ParamMessage pm = (ParamMessage)msg;

                // Must stay in step with the Proxy ID constants; unknown IDs are silently ignored.
                switch (pm.getID()) {
                    case ICalendarListener.Proxy.ID_USER_ACTIVATED:
                        fl.processUserActivated();
                        break;
                    case ICalendarListener.Proxy.ID_USER_REGISTERED:
                        fl.processUserRegistered();
                        break;
                    case ICalendarListener.Proxy.ID_EVENT_REFRESH:
                        fl.processEventRefresh();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    final class Proxy extends InterfaceProxy
            implements ICalendarListener {
        /**
         * These IDs must be unique within the calendar family, since the Dispatcher switch tells
         * methods apart only by them.
         */
        private static final short ID_USER_ACTIVATED = 1;
        private static final short ID_USER_REGISTERED = 2;
        private static final short ID_EVENT_REFRESH = 3;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void processUserActivated() {
            getSink().sinkMessage(new ParamMessage(FAMILY,
                    this,
                    ID_USER_ACTIVATED));
        }

        public void processUserRegistered() {
            getSink().sinkMessage(new ParamMessage(FAMILY,
                    this,
                    ID_USER_REGISTERED));
        }

        public void processEventRefresh() {
            getSink().sinkMessage(new ParamMessage(FAMILY,
                    this,
                    ID_EVENT_REFRESH));
        }
    }
}
