/*
 * Defines the callbacks that report property changes, plus the message plumbing that lets a
 * listener run from its own queue. A Proxy turns each call into a ParamMessage of FAMILY. The
 * message carries the property and an id of 1, 2 or 3 and goes to a sink. A Dispatcher set up as
 * that sink unpacks the message and makes the matching call on the real listener. The proxy ids
 * and the dispatcher's switch must stay in step.
 */
package cip.props;

import cip.logger.Level;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Told when a property is added to the store, changes or is removed. A Proxy posts the call to
 * its owner's queue; any other object is called on the thread that made the change.
 */
public interface IPropertyListener extends Interface {

    /**
     * A static message family for this interface
     */
    MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            // Tags every message of this interface; the dispatcher compares against it to ignore
            // messages of other families.
            return 1280;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    void propertyAdded(Property property);

    void propertyChanged(Property property);

    void propertyRemoved(Property property);

    /**
     * The message proxy object for this interface
     */
    final class Proxy extends InterfaceProxy implements IPropertyListener {

        private static final short ID_PROPERTY_ADDED = 1;
        private static final short ID_PROPERTY_CHANGED = 2;
        private static final short ID_PROPERTY_REMOVED = 3;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void propertyAdded(Property property) {
            // Only hands the message to the sink; when the listener actually runs depends on that
            // sink.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROPERTY_ADDED, property));
        }

        public void propertyChanged(Property property) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROPERTY_CHANGED, property));
        }

        public void propertyRemoved(Property property) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PROPERTY_REMOVED, property));
        }
    }

    /**
     * Message sink class used to dispatch messages to an object implementing this interface
     */
    final class Dispatcher implements MessageSink {
        private final IPropertyListener listener;

        public Dispatcher(IPropertyListener listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            try {
                // Exceptions from the listener stop here and are traced only at debug level, so
                // they never reach the sink's caller.
                sinkMessage(listener, message);
            } catch (RuntimeException e) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }

        public static void sinkMessage(IPropertyListener listener, Message message) {
            if (message.getFamily().getID() == FAMILY.getID()) {
                // The Proxy builds every message of this family as a ParamMessage, which is what
                // makes this cast hold; its single parameter is the property.
                ParamMessage msg = (ParamMessage) message;
                Property property = (Property) msg.getParam1();
                switch (message.getID()) {
                case Proxy.ID_PROPERTY_ADDED:
                    listener.propertyAdded(property);
                    break;
                case Proxy.ID_PROPERTY_CHANGED:
                    listener.propertyChanged(property);
                    break;
                case Proxy.ID_PROPERTY_REMOVED:
                    listener.propertyRemoved(property);
                    break;
                // Unknown ids within this family are dropped without notice.
                default:
                    break;
                }
            }
        }
    }
}
