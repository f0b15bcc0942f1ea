/*
 * Defines the callbacks for application lifecycle events and carries them as messages. The Proxy
 * turns each call into a ParamMessage of this interface's family, with a per-method ID and the
 * arguments as parameters, and hands it to its sink. The Dispatcher, itself a sink, unpacks such
 * messages and calls the wrapped listener. The IDs and parameter order in Proxy must match the
 * cases in Dispatcher, and primitive arguments travel boxed. ActiveStateChangeCause supplies a
 * fixed set of cause values passed with active-state changes.
 */
package cip.app;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface IApplicationListener extends Interface {
    /**
     * FAMILY tags every message built by Proxy and is what Dispatcher checks; its createProxy lets
     * the message system build a Proxy for any given sink.
     */
    final MessageFamily FAMILY = new MessageFamily() {
        @Override
        public short getID() {
            return 3081;
        }

        @Override
        public InterfaceProxy createProxy(MessageSink sink) {
            return new cip.app.IApplicationListener.Proxy(sink);
        }
    };

    void applicationRegistered(ApplicationEnvironment environment);

    void applicationUnregistered(ApplicationEnvironment environment);

    void applicationRaised(ApplicationEnvironment environment);

    void applicationActiveStateChanged(ApplicationEnvironment environment, boolean active, ActiveStateChangeCause cause);

    void applicationStaysInactive(ApplicationEnvironment environment);

    void applicationStateChanged(ApplicationEnvironment environment, int state);

    final class Dispatcher implements MessageSink {
        private final IApplicationListener listener;

        public Dispatcher(IApplicationListener listener) {
            this.listener = listener;
        }

        @Override
        public void sinkMessage(Message message) {
            sinkMessage(this.listener, message);
        }

        /**
         * Messages from any other family are dropped without effect. A message of this family is
         * cast to ParamMessage, and an ID with no matching case is ignored.
         */
        private static void sinkMessage(IApplicationListener iApplicationListener, Message message) {
            if (message.getFamily().getID() != FAMILY.getID()) return;
            ParamMessage paramMessage = (ParamMessage) message;
            switch (paramMessage.getID()) {
                case 0:
                    iApplicationListener.applicationRegistered((ApplicationEnvironment) paramMessage.getParam1());
                    break;
                case 1:
                    iApplicationListener.applicationUnregistered((ApplicationEnvironment) paramMessage.getParam1());
                    break;
                case 2:
                    iApplicationListener.applicationRaised((ApplicationEnvironment) paramMessage.getParam1());
                    break;
                case 3:
                    // Param2 is unboxed from the Boolean that Proxy's
                    // applicationActiveStateChanged wraps, and param3 is the cause that call
                    // passed in.
                    iApplicationListener.applicationActiveStateChanged((ApplicationEnvironment) paramMessage.getParam1(),
                            ((Boolean) paramMessage.getParam2()).booleanValue(),
                            (ActiveStateChangeCause) paramMessage.getParam3());
                    break;
                case 4:
                    // Param2 is the Integer that Proxy's applicationStateChanged boxes from the
                    // int state.
                    iApplicationListener.applicationStateChanged((ApplicationEnvironment) paramMessage.getParam1(),
                            ((Integer) paramMessage.getParam2()).intValue());
                    break;
                case 5:
                    iApplicationListener.applicationStaysInactive((ApplicationEnvironment) paramMessage.getParam1());
                    break;
            }
        }
    }

    final class Proxy extends InterfaceProxy implements IApplicationListener {
        /**
         * These IDs are the case labels in Dispatcher; changing one without the other sends the
         * call to the wrong listener method or has it ignored.
         */
        private static final short ID_APPLICATION_REGISTERED = 0;
        private static final short ID_APPLICATION_UNREGISTERED = 1;
        private static final short ID_APPLICATION_RAISED = 2;
        private static final short ID_APPLICATION_ACTIVE_CHANGED = 3;
        private static final short ID_APPLICATION_STATE_CHANGED = 4;
        private static final short ID_APPLICATION_STAYS_INACTIVE = 5;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        @Override
        public void applicationRegistered(ApplicationEnvironment environment) {
            getSink()
                .sinkMessage(new ParamMessage(FAMILY, this, ID_APPLICATION_REGISTERED, environment));
        }

        @Override
        public void applicationUnregistered(ApplicationEnvironment environment) {
            getSink()
                .sinkMessage(new ParamMessage(FAMILY, this, ID_APPLICATION_UNREGISTERED, environment));
        }

        @Override
        public void applicationRaised(ApplicationEnvironment environment) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_APPLICATION_RAISED, environment));
        }

        @Override
        public void applicationActiveStateChanged(ApplicationEnvironment environment, boolean active, ActiveStateChangeCause cause) {
            // Three parameters go out in the order environment, active flag boxed as Boolean,
            // cause, which is the order Dispatcher reads them back.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_APPLICATION_ACTIVE_CHANGED, environment, Boolean.valueOf(active), cause));
        }

        @Override
        public void applicationStaysInactive(ApplicationEnvironment environment) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_APPLICATION_STAYS_INACTIVE, environment));
        }

        @Override
        public void applicationStateChanged(ApplicationEnvironment environment, int state) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_APPLICATION_STATE_CHANGED, environment, Integer.valueOf(state)));
        }
    }

    /**
     * ActiveStateChangeCause representing the state of the event that trigger the activeChange.
     */
    class ActiveStateChangeCause {
        /**
         * The cause text is used only by toString.
         */
        private String cause;

        /**
         * Creates a new StateChangeCause object.
         * 
         * @param cause the cause
         */
        private ActiveStateChangeCause(String cause) {
            // Only code within this interface can create instances, and it creates just the six
            // constants below, so identity comparison tells causes apart.
            this.cause = cause;
        }

        @Override
        public String toString() {
            return this.cause;
        }

        public static final ActiveStateChangeCause URI_INACTIVE = new ActiveStateChangeCause("URI INACTIVE");
        public static final ActiveStateChangeCause EXIT_INACTIVE = new ActiveStateChangeCause("EXIT INACTIVE");
        public static final ActiveStateChangeCause APPLICATION_KEY_INACTIVE = new ActiveStateChangeCause("APPLICATIONKEY INACTIVE");
        public static final ActiveStateChangeCause FEATURE_INACTIVE = new ActiveStateChangeCause("FEATURE INACTIVE");
        public static final ActiveStateChangeCause ACTIVE = new ActiveStateChangeCause("ACTIVE");
        public static final ActiveStateChangeCause DIAL_FEATURE_INACTIVE = new ActiveStateChangeCause("DIAL FEATURE INACTIVE");
    }
}
