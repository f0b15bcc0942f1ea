/*
 * Sends registered XML objects to a listener as messages. Proxy packs an xmlPushed call into a
 * ParamMessage, and Dispatcher checks the family and message ids and calls the listener with the
 * document and pending element.
 */
package cip.push;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.xml.XmlDocument;

/**
 * Told when an XML object of a class it registered (XmlRegistryEntry) is executed, pushed to the
 * phone or received from a service.
 */
public interface IXmlListener extends Interface {

    MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return PackageConstants.MESSAGE_FAMILY_XML_LISTENER;
        }
        public InterfaceProxy createProxy(MessageSink sink) {
            return new IXmlListener.Proxy(sink);
        }
    };

    void xmlPushed(XmlDocument xml, PendingElement pending);

    final class Dispatcher implements MessageSink {
        private final IXmlListener listener;

        public Dispatcher(IXmlListener l) {
            listener = l;
        }

        public void sinkMessage(Message msg) {
            sinkMessage(listener, msg);
        }

        public static void sinkMessage(IXmlListener l, Message msg) {
            // A message of another family or id is ignored. The casts rely on Proxy.xmlPushed
            // putting the document first and the pending element second.
            if (msg.getFamily().getID() == FAMILY.getID() && msg.getID() == Proxy.ID_XML_PUSHED) {
                ParamMessage pm = (ParamMessage) msg;
                l.xmlPushed((XmlDocument) pm.getParam1(), (PendingElement) pm.getParam2());
            }
        }
    }

    final class Proxy extends InterfaceProxy implements IXmlListener {
        /**
         * Shared by Proxy and Dispatcher so that both agree on the message id.
         */
        private static final short ID_XML_PUSHED = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void xmlPushed(XmlDocument xml, PendingElement pending) {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_XML_PUSHED, xml, pending));
        }
    }
}
