/*
 * Carries launch, close, register and unregister calls for applications named by string id across
 * a message sink. Proxy packs each call into a ParamMessage whose first parameter is always the
 * id. The second parameter is a boxed context for a launch but the Feature for a register, so its
 * type depends on the message id. Dispatcher reverses this on the receiving side and calls the
 * real listener.
 */
package cip.app;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the application manager for launching, closing and
 * registering the softkey applications by id.
 */
public interface ISLAppsListener extends Interface {

    final MessageFamily FAMILY = new MessageFamily() {

        @Override
        public short getID() {
            return PackageConstants.MESSAGE_FAMILY_SLAPPS;
        }

        @Override
        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /** Launch the application with the given id in the given context. */
    void appLaunch(String appId, int context, Object data);

    /** Close the application with the given id. */
    void appClose(String appId);

    /** An application registered the feature that invokes it. */
    void appRegister(String appId, Feature feature);

    /** An application unregistered. */
    void appUnregister(String appId);

    final class Proxy extends InterfaceProxy implements ISLAppsListener {

        /**
         * These ids are what the Dispatcher switches on, so the two classes must change together.
         */
        private static final short ID_APP_LAUNCH = 0;
        private static final short ID_APP_CLOSE = 1;
        private static final short ID_APP_REGISTER = 2;
        private static final short ID_APP_UNREGISTER = 3;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        @Override
        public void appLaunch(String appId, int context, Object data) {
            // The context is boxed because message parameters are objects; the data object passes
            // through untouched as the third parameter.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_APP_LAUNCH, appId, new Integer(context), data));
        }

        @Override
        public void appClose(String appId) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_APP_CLOSE, appId));
        }

        @Override
        public void appRegister(String appId, Feature feature) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_APP_REGISTER, appId, feature));
        }

        @Override
        public void appUnregister(String appId) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_APP_UNREGISTER, appId));
        }
    }

    final class Dispatcher implements MessageSink {

        private final ISLAppsListener listener;

        public Dispatcher(ISLAppsListener listener) {
            this.listener = listener;
        }

        @Override
        public void sinkMessage(Message message) {
            sinkMessage(this.listener, message);
        }

        private static void sinkMessage(ISLAppsListener listener, Message message) {
            // Messages of other families are ignored before the cast.
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage paramMessage = (ParamMessage) message;
            String appId = (String) paramMessage.getParam1();
            switch (paramMessage.getID()) {
                case Proxy.ID_APP_LAUNCH:
                    // Launch reads param2 as the Integer context and param3 as the data; for
                    // example, appLaunch("x", 1, null) arrives as appId "x", context 1 and data
                    // null.
                    listener.appLaunch(appId, ((Integer) paramMessage.getParam2()).intValue(), paramMessage.getParam3());
                    break;
                case Proxy.ID_APP_CLOSE:
                    listener.appClose(appId);
                    break;
                case Proxy.ID_APP_REGISTER:
                    // Here param2 is the Feature, not an Integer; mixing up the ids would throw a
                    // ClassCastException.
                    listener.appRegister(appId, (Feature) paramMessage.getParam2());
                    break;
                case Proxy.ID_APP_UNREGISTER:
                    listener.appUnregister(appId);
                    break;
                default:
                    break;
            }
        }
    }
}
