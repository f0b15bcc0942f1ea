/*
 * Callback through which a changed pan value arrives as a single int.
 */
package cip.mmgr;

import cip.sys.Interface;

/**
 * Told when the camera's pan setting changes.
 */
public interface IMediaPanListener extends Interface
{
    public void panChanged(int value);
}
