/*
 * Delivers a transfer result either by a direct call or as a queued message. Proxy packs the three
 * arguments into a ParamMessage of FAMILY with ID_TFTP_REQUEST and hands it to its sink;
 * Dispatcher unpacks that message and calls the real listener. The result code travels boxed as an
 * Integer and is unboxed on delivery.
 */
package cip.tftp;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Told when a file transfer of ITftp is over: the file asked for, where it was put, and the
 * result (ITftp.TFTP_OK, ITftp.TFTP_CACHED, or an error).
 */
public interface ITftpListener extends Interface {

    /**
     * This id tells the message system that a message belongs to this listener, and createProxy
     * wraps a sink in a Proxy.
     */
    MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return PackageConstants.MESSAGE_FAMILY_TFTP_LISTENER;
        }
        public InterfaceProxy createProxy(MessageSink sink) {
            return new ITftpListener.Proxy(sink);
        }
    };

    void tftpRequest(String srcFilename, String destFilename, int retCode);

    final class Dispatcher implements MessageSink {
        private final ITftpListener listener;

        public Dispatcher(ITftpListener l) {
            listener = l;
        }

        public void sinkMessage(Message msg) {
            sinkMessage(listener, msg);
        }

        public static void sinkMessage(ITftpListener l, Message msg) {
            // A message is handled only if both its family id and its message id match; any other
            // message is dropped without a word. The casts rely on the parameter order that Proxy
            // uses.
            if (msg.getFamily().getID() == FAMILY.getID() && msg.getID() == Proxy.ID_TFTP_REQUEST) {
                ParamMessage pm = (ParamMessage) msg;
                l.tftpRequest((String) pm.getParam1(), (String) pm.getParam2(),
                        ((Integer) pm.getParam3()).intValue());
            }
        }
    }

    final class Proxy extends InterfaceProxy implements ITftpListener {
        private static final short ID_TFTP_REQUEST = 1;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void tftpRequest(String srcFilename, String destFilename, int retCode) {
            // The arguments are placed in order as param1 to param3, which is the order Dispatcher
            // reads them back.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_TFTP_REQUEST, srcFilename,
                    destFilename, Integer.valueOf(retCode)));
        }
    }
}
