/*
 * Read access to one line: its instance, DN and label as text, its current LineFeature, and the
 * info of each call on it.
 */
package cip.callagent;

/**
 * Read access to one line of the call agent, for the debug shell and status
 * reports.
 */
public interface LineInfoIF
{
    /**
     * @return {line instance, directory number, label}, as text
     */
    public String[] getLineInfo();
    public LineFeature getLineFeature();
    public CallInfoIF[] getAllCalls();
}
