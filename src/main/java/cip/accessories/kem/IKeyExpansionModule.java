/*
 * Defines the message interface for a key expansion module and the two adapters that carry its
 * calls across a message sink. Proxy turns each interface call into a ParamMessage of FAMILY,
 * tagged with a short message ID and carrying the arguments as boxed Integer or String parameters;
 * Dispatcher receives such messages and unpacks them into the same call on a local listener. The
 * two sides share only the ID constants and the parameter order, so a change to any argument list
 * must be made both in the Proxy method and in the matching Dispatcher case. FAMILY.createProxy is
 * the factory that wraps a given sink in a Proxy.
 */
package cip.accessories.kem;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface IKeyExpansionModule extends Interface
{
    /**
     * Dispatcher compares families by this numeric ID rather than by object, so any other family
     * whose messages reach the same sink must use a different ID or its messages would be decoded
     * here.
     */
    public static final MessageFamily FAMILY = new MessageFamily()
    {
        public short getID() {
            return (short) 0x1500;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new Proxy(sink);
        }
    };

    public static final class Dispatcher implements MessageSink
    {
        public void sinkMessage(Message message)
        {
            sinkMessage(listener, message);
        }

        public Dispatcher(IKeyExpansionModule listener) { this.listener = listener; }

        /**
         * Messages of other families are dropped silently, and unknown IDs of this family fall
         * through to the default case. Every message of this family is cast to ParamMessage before
         * the switch, so a message of another class carrying this family ID throws
         * ClassCastException even for IDs with no parameters.
         */
        private static void sinkMessage(IKeyExpansionModule listener, Message message)
        {
            if (message.getFamily().getID() != FAMILY.getID())
                return;

            ParamMessage paramMessage = (ParamMessage) message;
            // The ID constants are private to Proxy but readable here because both classes are
            // nested in the same top-level interface.
            switch (message.getID())
            {
                case Proxy.ID_IN_SERVICE:
                    listener.inService();
                    break;
                case Proxy.ID_OUT_OF_SERVICE:
                    listener.outOfService();
                    break;
                case Proxy.ID_SET_TEXT:
                    // Each intValue() relies on the proxy having boxed an Integer in that slot; a
                    // null slot throws NullPointerException and a wrong type throws
                    // ClassCastException. String slots are cast without unboxing, so null strings
                    // pass through to the listener.
                    listener.setText(((Integer) paramMessage.getParam1()).intValue(),
                            (String) paramMessage.getParam2(),
                            (String) paramMessage.getParam3());
                    break;

                case Proxy.ID_SET_ALIGNEDTYPE:
                    listener.setAlignedType(((Integer) paramMessage.getParam1()).intValue(),
                            ((Integer) paramMessage.getParam2()).intValue());
                    break;

                case Proxy.ID_SET_COLUMN:
                    listener.setColumnType(((Integer) paramMessage.getParam1()).intValue(),
                            ((Integer) paramMessage.getParam2()).intValue()
                            );
                    break;
                case Proxy.ID_SET_CALLSTATE:
                    listener.setCallState(((Integer) paramMessage.getParam1()).intValue(),
                            ((Integer) paramMessage.getParam2()).intValue(),
                            (String) paramMessage.getParam3());
                    break;
                    
                case Proxy.ID_SET_STATE:
                    // Parameters 1 to 5 map in order to idx, lineType, numOfCalls, status and
                    // color, the same order Proxy.setState packs them.
                    listener.setState(((Integer) paramMessage.getParam1()).intValue(),
                            ((Integer) paramMessage.getParam2()).intValue(),
                            ((Integer) paramMessage.getParam3()).intValue(),
                            ((Integer) paramMessage.getParam4()).intValue(),
                            ((Integer) paramMessage.getParam5()).intValue()
                            );
                    break;
                case Proxy.ID_SET_BRIGHTNESS:
                    listener.setBrightness(((Integer) paramMessage.getParam1()).intValue(),
                            ((Integer) paramMessage.getParam2()).intValue());
                    break;
                case Proxy.ID_DISPLAY_ON:
                    listener.displayOn();
                    break;
                case Proxy.ID_DISPLAY_OFF:
                    listener.displayOff();
                    break;
                case Proxy.ID_CHECK_DISPLAY:
                    listener.checkDisplay();
                    break;
                    
                case Proxy.ID_PRESS_PAGEKEY:
                    listener.pressPageKey(((Integer) paramMessage.getParam1()).intValue(),
                            ((Integer) paramMessage.getParam2()).intValue());
                    break;
                case Proxy.ID_PRESS_FEATUREKEY:
                    listener.pressFeatureKey(((Integer) paramMessage.getParam1()).intValue());
                    break;
                case Proxy.ID_UPDATE_CFG_COUNT:
                    listener.updateCfgCount(((Integer) paramMessage.getParam1()).intValue());
                    break;
                case Proxy.ID_SET_FONTSIZE:
                    listener.setFontSize(((Integer) paramMessage.getParam1()).intValue());
                    break;
                default:
                    break;
            }
        }

        /**
         * Receives every decoded call; fixed at construction.
         */
        private final IKeyExpansionModule listener;
    }

    /**
     * Does no work locally: each method builds exactly one message and hands it to the sink, so
     * whether the call is handled at once or later depends on the sink.
     */
    public static final class Proxy extends InterfaceProxy implements IKeyExpansionModule
    {
        /**
         * Written in hex, so ID_PRESS_FEATUREKEY is 16 and the later IDs run 17 to 21; no two
         * values repeat, which the Dispatcher switch depends on.
         */
        private static final short ID_IN_SERVICE = 0x1;
        private static final short ID_OUT_OF_SERVICE = 0x2;
        private static final short ID_SET_TEXT = 0x3;
        private static final short ID_SET_STATE = 0x4;
        private static final short ID_SET_BRIGHTNESS = 0x5;
        private static final short ID_DISPLAY_ON = 0x6;
        private static final short ID_DISPLAY_OFF = 0x7;
        private static final short ID_CHECK_DISPLAY = 0x8;
        private static final short ID_PRESS_PAGEKEY = 0x9;
        
        private static final short ID_PRESS_FEATUREKEY = 0x10;
        private static final short ID_SET_ALIGNEDTYPE = 0x11;
        private static final short ID_UPDATE_CFG_COUNT = 0x12;
        private static final short ID_SET_COLUMN = 0x13;
        private static final short ID_SET_CALLSTATE = 0x14;
        private static final short ID_SET_FONTSIZE = 0x15;

        public Proxy(MessageSink sink)
        {
            super(sink);
        }


        public void inService()
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_IN_SERVICE));
        }

        public void outOfService()
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_OUT_OF_SERVICE));
        }

        public void setText(int index, String left, String right)
        {
            // int arguments are boxed with new Integer to fit ParamMessage's object slots;
            // Dispatcher unboxes them with intValue() in the same positions.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SET_TEXT, new Integer(index),
                    left, right));
        }

        public void setState(int idx, int lineType, int numOfCalls,
                int status, int color)
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SET_STATE, new Integer(idx),
                    new Integer(lineType), new Integer(numOfCalls),
                    new Integer(status), new Integer(color)
                    ));
        }

        public void setBrightness(int idx, int brightness)
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SET_BRIGHTNESS, new Integer(idx),
                    new Integer(brightness)));
        }


        public void setAlignedType(int idx, int alignedtype)
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SET_ALIGNEDTYPE, new Integer(idx),
                    new Integer(alignedtype)));
        }
        
        public void displayOn()
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_DISPLAY_ON));
        }

        public void displayOff()
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_DISPLAY_OFF));
        }

        public void pressPageKey(int keyCode, int keyEvent)
        {
            // keyCode travels in slot 1 and keyEvent in slot 2.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PRESS_PAGEKEY, new Integer(keyCode),
                new Integer(keyEvent)));
        }
        public void pressFeatureKey(int keyCode)
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PRESS_FEATUREKEY, new Integer(keyCode)));
        }
        public void checkDisplay()
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_CHECK_DISPLAY));
        }
        
        public void updateCfgCount(int direction)
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_UPDATE_CFG_COUNT, new Integer(direction)));
        }
        
        public void setColumnType(int type, int idx)
        {
            // type goes in slot 1 and idx in slot 2, and Dispatcher hands them back to
            // setColumnType in that order.
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SET_COLUMN, new Integer(type), 
                    new Integer(idx)));
        }
        public void setCallState(int type, int state, String str)
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SET_CALLSTATE, new Integer(type), new Integer(state), str));
        }
        public void setFontSize(int fontidx)
        {
            getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SET_FONTSIZE, new Integer(fontidx)));
        }
    }

    /**
     * Implementations receive these calls either directly or through a Dispatcher decoding
     * messages sent by a Proxy.
     */
    public abstract void inService();

    public abstract void outOfService();

    public abstract void setText(int index, String left, String right);

    public abstract void setState(int idx, int lineType, int numOfCalls,
            int status, int color);

    public abstract void setBrightness(int idx, int brightness);
    
    public abstract void setAlignedType(int idx, int alignedtype);
    
    public abstract void displayOn();

    public abstract void displayOff();

    public abstract void checkDisplay();

    public abstract void pressPageKey(int keyCode, int keyEvent);
    
    public abstract void pressFeatureKey(int keyCode);
    
    public abstract void updateCfgCount(int direction);
    
    public abstract void setColumnType(int type, int idx);
    
    public abstract void setCallState(int type, int state, String str);
    
    public abstract void setFontSize(int fontidx);
}
