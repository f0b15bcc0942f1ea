/*
 * Defines the focus callbacks an application environment receives and routes them through
 * messages. Proxy wraps each call in a ParamMessage of this family whose first parameter is always
 * the environment; lostFocus adds its reason, boxed as an Integer, as the second. Dispatcher
 * checks the family, switches on the id and calls the matching method of the real listener. The id
 * constants in Proxy are the contract between the two sides.
 */
package cip.app;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Tells an application how the input focus moves to and from its environment.
 */
public interface IInputFocusListener extends Interface {

    final MessageFamily FAMILY = new MessageFamily() {

        @Override
        public short getID() {
            return PackageConstants.MESSAGE_FAMILY_INPUT_FOCUS_LISTENER;
        }

        @Override
        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /** The environment is getting focus, but has not yet got it. */
    void gettingFocus(ApplicationEnvironment env);

    /** The environment got focus. */
    void gotFocus(ApplicationEnvironment env);

    /** The environment lost focus for the given reason. */
    void lostFocus(ApplicationEnvironment env, int reason);

    /** The environment did not get focus. */
    void noGotFocus(ApplicationEnvironment env);

    /** The environment was minimized. */
    void minimized(ApplicationEnvironment env);

    final class Proxy extends InterfaceProxy implements IInputFocusListener {

        /**
         * Ids 0 to 4, each matched by one case in Dispatcher; a new callback needs both a new id
         * and a new case.
         */
        private static final short ID_GETTING_FOCUS = 0;
        private static final short ID_GOT_FOCUS = 1;
        private static final short ID_LOST_FOCUS = 2;
        private static final short ID_NO_GOT_FOCUS = 3;
        private static final short ID_MINIMIZED = 4;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        @Override
        public void gettingFocus(ApplicationEnvironment env) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_GETTING_FOCUS, env));
        }

        @Override
        public void gotFocus(ApplicationEnvironment env) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_GOT_FOCUS, env));
        }

        @Override
        public void lostFocus(ApplicationEnvironment env, int reason) {
            // ParamMessage parameters are objects, so the int reason is boxed here and unboxed by
            // the Dispatcher.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_LOST_FOCUS, env, new Integer(reason)));
        }

        @Override
        public void noGotFocus(ApplicationEnvironment env) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NO_GOT_FOCUS, env));
        }

        @Override
        public void minimized(ApplicationEnvironment env) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_MINIMIZED, env));
        }
    }

    final class Dispatcher implements MessageSink {

        private final IInputFocusListener listener;

        public Dispatcher(IInputFocusListener listener) {
            this.listener = listener;
        }

        @Override
        public void sinkMessage(Message message) {
            sinkMessage(this.listener, message);
        }

        private static void sinkMessage(IInputFocusListener listener, Message message) {
            // A message of another family is ignored before the cast to ParamMessage.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage paramMessage = (ParamMessage) message;
            // Every focus message carries the environment first, so it is read once before the
            // switch.
            ApplicationEnvironment env = (ApplicationEnvironment) paramMessage.getParam1();
            switch (paramMessage.getID()) {
                case Proxy.ID_GETTING_FOCUS:
                    listener.gettingFocus(env);
                    break;
                case Proxy.ID_GOT_FOCUS:
                    listener.gotFocus(env);
                    break;
                case Proxy.ID_LOST_FOCUS:
                    // Only this case reads the second parameter, the Integer the proxy boxed.
                    listener.lostFocus(env, ((Integer) paramMessage.getParam2()).intValue());
                    break;
                case Proxy.ID_NO_GOT_FOCUS:
                    listener.noGotFocus(env);
                    break;
                case Proxy.ID_MINIMIZED:
                    listener.minimized(env);
                    break;
                // Unknown ids are ignored rather than reported.
                default:
                    break;
            }
        }
    }
}
