/*
 * A CallHandle built from a line instance and a call handle, where call 0 stands for the line
 * alone.
 */
package cip.callagent;

/**
 * A call handle made from a line and a native call handle. LineHandle(line)
 * names the line itself (no call), as the idle softkey sets use.
 */
public class LineHandle extends CallHandle
{
    public LineHandle(int line)
    {
        super(line, 0);
    }

    public LineHandle(int line, int call)
    {
        super(line, call);
    }
}
