package cip.callagent;

/**
 * What the call history lists ask of the logger that fills them.
 */
public interface CallHistoryLoggerIF
{
    /**
     * Forgets the call with the given id (its entry was deleted).
     */
    public void removeCall(Integer callId);

    /**
     * Forgets every call.
     */
    public void clear();
}
