package cip.callhist;

/**
 * Implemented by the pages a call history page opens, so that leaving the call history closes
 * them too.
 */
public interface CallHistoryExitIf
{
    /**
     * The call history is being left: close this page.
     */
    public void performExitAction();
}
