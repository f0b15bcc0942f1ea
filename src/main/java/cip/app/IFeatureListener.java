/*
 * Carries feature-invocation notices as messages. Proxy packs the feature and the invocation
 * number into a ParamMessage of this family and passes it to its sink. Dispatcher unpacks it and
 * calls its listener's featureInvoked.
 */
package cip.app;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Represents a FeatureListener being notified about invocation of a certain Feature.
 */
public interface IFeatureListener extends Interface {

    final MessageFamily FAMILY = new MessageFamily() {

        @Override
        public short getID() {
            return 3072;
        }

        @Override
        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    /**
     * Invoked on Feature Invocation.
     * 
     * @param feature the Feature invoked
     * @param invocation the Invocation
     */
    void featureInvoked(Feature feature, int invocation);

    final class Proxy extends InterfaceProxy implements IFeatureListener {

        private static final short ID_FEATURE_INVOKED = 0;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        @Override
        public void featureInvoked(Feature feature, int invocation) {
            // The feature goes in as param1 and the invocation, boxed into an Integer, as param2;
            // Dispatcher unboxes it in that order.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_FEATURE_INVOKED, feature, new Integer(invocation)));
        }

    }

    final class Dispatcher implements MessageSink {

        private final IFeatureListener listener;

        public Dispatcher(IFeatureListener listener) {
            this.listener = listener;
        }

        @Override
        public void sinkMessage(Message message) {
            sinkMessage(this.listener, message);
        }

        /**
         * Messages of other families are ignored. The ID is not checked, so every message of this
         * family is treated as a feature invocation.
         */
        private static void sinkMessage(IFeatureListener listener, Message message) {
            if (message.getFamily().getID() != FAMILY.getID()) {
                return;
            }
            ParamMessage paramMessage = (ParamMessage) message;
            listener.featureInvoked((Feature) paramMessage.getParam1(), ((Integer) paramMessage.getParam2()).intValue());
        }

    }

}
