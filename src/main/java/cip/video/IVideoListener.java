/*
 * Declares the capture-session service and the messaging that carries its calls. Proxy turns each
 * method into a ParamMessage of FAMILY with an ID from 1 to 6; for the two listener calls, the
 * listener travels as the parameter. The sink delivers the message, and Dispatcher maps the ID
 * back to the same method on the real implementation. Proxy and Dispatcher share the ID constants,
 * so a new method needs an ID handled in both.
 */
package cip.video;

import cip.sessionmgr.api.ISessionListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * The camera capture session behind the self view: a page creates and starts it, pauses and
 * closes it when it goes away, and follows it as a session listener. Calls go through Proxy to
 * the queue of the module that provides the service (VideoCaptureManager).
 */
public interface IVideoListener extends Interface
{
    /**
     * Links proxies to dispatch: its ID marks these messages, and createProxy() wraps the given
     * sink in a Proxy.
     */
    public static final MessageFamily FAMILY = new MessageFamily()
    {
        public short getID()
        {
            return (short) 0x1B00;
        }

        public InterfaceProxy createProxy(MessageSink sink)
        {
            return new Proxy(sink);
        }
    };

    public void createCaptureSession();

    public void startCaptureSession();

    public void pauseCaptureSession();

    public void closeCaptureSession();

    public void addListener(ISessionListener listener);

    public void removeListener(ISessionListener listener);

    /**
     * Turns each call into a ParamMessage of FAMILY for the sink.
     */
    public static final class Proxy extends InterfaceProxy implements IVideoListener
    {
        static final short ID_CREATE = 1;
        static final short ID_START = 2;
        static final short ID_PAUSE = 3;
        static final short ID_CLOSE = 4;
        static final short ID_ADD_LISTENER = 5;
        static final short ID_REMOVE_LISTENER = 6;

        public Proxy(MessageSink sink)
        {
            super(sink);
        }

        /**
         * Every call is fire-and-forget: the message is handed to the sink and the method returns
         * without waiting for it to be handled.
         */
        private void send(short id, Object param)
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, id, param));
        }

        public void createCaptureSession()
        {
            send(ID_CREATE, null);
        }

        public void startCaptureSession()
        {
            send(ID_START, null);
        }

        public void pauseCaptureSession()
        {
            send(ID_PAUSE, null);
        }

        public void closeCaptureSession()
        {
            send(ID_CLOSE, null);
        }

        public void addListener(ISessionListener listener)
        {
            send(ID_ADD_LISTENER, listener);
        }

        public void removeListener(ISessionListener listener)
        {
            send(ID_REMOVE_LISTENER, listener);
        }
    }

    /**
     * Turns the messages of FAMILY back into calls on the listener; other messages are ignored.
     */
    public static final class Dispatcher implements MessageSink
    {
        private final IVideoListener listener;

        public Dispatcher(IVideoListener listener)
        {
            this.listener = listener;
        }

        /**
         * Messages are matched by family ID rather than by object identity, so another
         * MessageFamily instance with the same ID is accepted as well.
         */
        public void sinkMessage(Message message)
        {
            if (message.getFamily().getID() != FAMILY.getID())
            {
                return;
            }
            // The cast relies on every message of this family being a ParamMessage, as
            // Proxy.send() builds them; any other message class would throw ClassCastException.
            ParamMessage paramMessage = (ParamMessage) message;
            switch (message.getID())
            {
                case Proxy.ID_CREATE:
                    listener.createCaptureSession();
                    break;
                case Proxy.ID_START:
                    listener.startCaptureSession();
                    break;
                case Proxy.ID_PAUSE:
                    listener.pauseCaptureSession();
                    break;
                case Proxy.ID_CLOSE:
                    listener.closeCaptureSession();
                    break;
                case Proxy.ID_ADD_LISTENER:
                    listener.addListener((ISessionListener) paramMessage.getParam1());
                    break;
                case Proxy.ID_REMOVE_LISTENER:
                    listener.removeListener((ISessionListener) paramMessage.getParam1());
                    break;
                // An unknown ID is ignored, the same as a message from another family.
                default:
                    break;
            }
        }
    }
}
