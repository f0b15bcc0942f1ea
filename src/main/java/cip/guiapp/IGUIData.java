/*
 * Carries one request, getPhoneInfo, as a message. Proxy wraps the call in a
 * GUIDataInterfaceMessage with ID 1 and hands it to its MessageSink. Dispatcher turns such a
 * message back into a getPhoneInfo call on the listener it was built with. FAMILY supplies the
 * family ID from PackageConstants and creates a Proxy for a given sink.
 */
package cip.guiapp;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface IGUIData extends Interface {

    public static final MessageFamily FAMILY = new MessageFamily() {

	public short getID() {
	    return PackageConstants.MESSAGE_FAMILY_GUI_DATA;
	}
	public InterfaceProxy createProxy(MessageSink sink) {
	    return new IGUIData.Proxy(sink);
	}
    };

    public static final class Dispatcher implements MessageSink {

	private final IGUIData listener;;

	public Dispatcher(IGUIData listener) {
	    this.listener = listener;
	}

	public void sinkMessage(Message message) {
	    sinkMessage(listener, message);
	}

	public static void sinkMessage(IGUIData listener, Message message) {

	    // The cast below relies on this family check, and messages of any other family pass
	    // through untouched.
	    if (message.getFamily().getID() == FAMILY.getID()) {
		GUIDataInterfaceMessage m = (GUIDataInterfaceMessage) message;
		switch (message.getID()) {
		case GUIDataInterfaceMessage.ID_GET_PHONE_INFO:
		    listener.getPhoneInfo();
		    break;
		// Any ID other than 1 is ignored without error.
		default:
		}
	    }
	}
    }

    public static final class Proxy extends InterfaceProxy implements
				    IGUIData {

	public Proxy(MessageSink sink) {
	    super(sink);
	}

        public void getPhoneInfo() {
             getSink().sinkMessage(new GUIDataInterfaceMessage(this, GUIDataInterfaceMessage.ID_GET_PHONE_INFO));
         }
    }
    public abstract void getPhoneInfo();

    public static final class GUIDataInterfaceMessage extends ParamMessage {

	private static final short ID_GET_PHONE_INFO = 1;

	public GUIDataInterfaceMessage(Object src, short id) {
	    super(FAMILY, src, id);
	}
    }
}
