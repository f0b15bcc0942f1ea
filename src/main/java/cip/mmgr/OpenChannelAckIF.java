/*
 * Callback that reports the result of opening a channel as a group id, a channel id and a status.
 */
package cip.mmgr;

/**
 * Told when a video channel the media manager opened is ready.
 */
public interface OpenChannelAckIF
{
    public void openChannelAck(int groupId, int channelId, int status);
}
