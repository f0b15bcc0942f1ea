/*
 * Callback that receives a command id and its int data for a group.
 */
package cip.mmgr;

/**
 * Receives video commands (for example a fast update request) for a channel.
 */
public interface VideoCommandIF
{
    public void videoCommand(int groupId, int commandId, int[] commandData);
}
