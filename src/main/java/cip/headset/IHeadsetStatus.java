package cip.headset;

/**
 * Shows the progress of a headset firmware download: 0 when it started, -1 when it failed.
 */
public interface IHeadsetStatus
{
    public void updateStatus( int status );
}
