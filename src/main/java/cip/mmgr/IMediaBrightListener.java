/*
 * A callback that is given the camera's new bright value.
 */
package cip.mmgr;

import cip.sys.Interface;

/**
 * Told when the camera's bright setting changes.
 */
public interface IMediaBrightListener extends Interface
{
    public void brightChanged(int value);
}
