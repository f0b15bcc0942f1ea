/*
 * Page view for the incoming call list, with all of its behaviour taken from CallListFullDisplay.
 */
package cip.callui;

/**
 * Page view of the incoming call list: the alerting sessions, shown like a call list.
 */
public class IncomingCallListFullDisplay extends CallListFullDisplay
{
    public IncomingCallListFullDisplay(String pageId)
    {
        super(pageId);
    }
}
