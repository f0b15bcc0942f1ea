/*
 * Callback through which a changed zoom value arrives as a single int.
 */
package cip.mmgr;

import cip.sys.Interface;

/**
 * Told when the camera's zoom setting changes.
 */
public interface IMediaZoomListener extends Interface
{
    public void zoomChanged(int value);
}
