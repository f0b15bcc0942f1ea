/*
 * Callback that reports the result of a port request as a group id, the allocated port and a
 * status.
 */
package cip.mmgr;

/**
 * Told when a requested media port is allocated.
 */
public interface PortReqAckIF
{
    public void portReqAck(int groupId, int port, int status);
}
