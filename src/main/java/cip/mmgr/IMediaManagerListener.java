/*
 * Callbacks that the media manager sends to its subscribers about ringers and call media streams.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.sys.Interface;

/**
 * Told by the media manager when a ringer starts or stops and when a media
 * stream of a call starts or stops.
 */
public interface IMediaManagerListener extends Interface
{
    public void startRinger(int dialPlanId, int volume, int lineId);

    public void stopRinger();

    /**
     * Carries the whole stream setup; stopStream names the same handle and direction to end it.
     */
    public void startStream(CallHandle handle, int direction, int mediaType, String ipMediaAddress, String remoteMediaAddress,
            short localMediaPort, short remoteMediaPort, int codec, int packetPeriod, int packetSize, int pFd, int fd);

    public void stopStream(CallHandle handle, int direction);
}
