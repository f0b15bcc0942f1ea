/*
 * Declares the single callback told of each user activity and carries it through messages. Proxy
 * sends the activity type, value and key action as the three parameters of a ParamMessage of this
 * family. Dispatcher unpacks them in that order and calls userActive. The nested Source is the
 * event source listeners attach to.
 */
package cip.app;

import cip.sys.EventSource;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.userio.KeyAction;

/**
 * Told of every activity of the user (key presses, hook, touch).
 */
public interface IUserActivityListener extends Interface {

    final MessageFamily FAMILY = new MessageFamily() {

        @Override
        public short getID() {
            return PackageConstants.MESSAGE_FAMILY_USER_ACTIVITY_LISTENER;
        }

        @Override
        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * @param activityType the kind of activity
     * @param value the key code or value
     * @param action the key action
     */
    /** The activity type of a hook switch event (cip.userio.EventTypes.HOOK_SWITCH). */
    Integer ACTIVITY_TYPE_HOOK = Integer.valueOf(7);

    /**
     * Type and value are already boxed, so they go into the message unchanged, and a null passes
     * through the dispatcher without being unboxed.
     */
    void userActive(Integer activityType, Integer value, KeyAction action);

    final class Proxy extends InterfaceProxy implements IUserActivityListener {

        /**
         * The only id; the Dispatcher never checks it, so every message of this family is taken as
         * a userActive call.
         */
        private static final short ID_USER_ACTIVE = 0;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        @Override
        public void userActive(Integer activityType, Integer value, KeyAction action) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_USER_ACTIVE, activityType, value, action));
        }
    }

    final class Dispatcher implements MessageSink {

        private final IUserActivityListener listener;

        public Dispatcher(IUserActivityListener listener) {
            this.listener = listener;
        }

        @Override
        public void sinkMessage(Message message) {
            sinkMessage(this.listener, message);
        }

        private static void sinkMessage(IUserActivityListener listener, Message message) {
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage paramMessage = (ParamMessage) message;
            // Parameter order must match the proxy: type, value, action.
            listener.userActive((Integer) paramMessage.getParam1(), (Integer) paramMessage.getParam2(),
                    (KeyAction) paramMessage.getParam3());
        }
    }

    /** The source the listeners subscribe to (the InputManager). */
    public interface Source extends EventSource {
    }
}
