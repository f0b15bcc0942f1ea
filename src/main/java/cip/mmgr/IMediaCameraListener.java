/*
 * A callback that is given the camera's new on or off value.
 */
package cip.mmgr;

import cip.sys.Interface;

/**
 * Told when the camera is switched on or off.
 */
public interface IMediaCameraListener extends Interface
{
    public void cameraChanged(int value);
}
