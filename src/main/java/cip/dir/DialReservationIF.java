package cip.dir;

import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;

/**
 * Implemented by a page that dials through a DialReservationProxy: it lends the proxy its
 * application's message queue and hears how the dial ended.
 */
public interface DialReservationIF
{
    /**
     * Subscribes sink for messages of family on the dialer's application queue.
     */
    public InterfaceProxy subscribe(MessageFamily family, MessageSink sink);

    /**
     * Removes a proxy subscribe returned.
     */
    public void unsubscribe(InterfaceProxy proxy);

    /**
     * The call was placed.
     */
    public void callComplete();

    /**
     * The called party is busy.
     */
    public void callBusy();

    /**
     * The call could not be placed.
     */
    public void callError();

    /**
     * The user went off hook with nothing to dial.
     */
    public void emptyStrDialed();
}
