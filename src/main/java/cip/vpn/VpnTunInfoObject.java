/*
 * Holds the record of one tunnel connection: the connection date as a long, the duration, the
 * failure time and reason as text, and a flag for a pending time update. The setters store values
 * unchecked, the strings start empty, the date starts at 0 and the flag starts false.
 */
package cip.vpn;

public class VpnTunInfoObject
{
    private long connectionDate;
    private String connectionDuration = "";
    private String timeOfFailure = "";
    private String failureReason = "";
    /**
     * Plain flag; nothing in this class reads or changes it except its getter and setter.
     */
    private boolean needsTimeUpdate;


    public void setConnectionDuration(String connectionDuration)
    {
        this.connectionDuration = connectionDuration;
    }


    public void setConnectionDate(long connectionDate)
    {
        this.connectionDate = connectionDate;
    }


    public void setFailureReason(String failureReason)
    {
        this.failureReason = failureReason;
    }


    public void setTimeOfFailure(String timeOfFailure)
    {
        this.timeOfFailure = timeOfFailure;
    }


    public void setNeedsTimeUpdate(boolean needsTimeUpdate)
    {
        this.needsTimeUpdate = needsTimeUpdate;
    }


    public String getConnectionDuration()
    {
        return connectionDuration;
    }


    public long getConnectionDate()
    {
        return connectionDate;
    }


    public String getFailureReason()
    {
        return failureReason;
    }


    public String getTimeOfFailure()
    {
        return timeOfFailure;
    }


    public boolean getNeedsTimeUpdate()
    {
        return needsTimeUpdate;
    }

}//class VpnTunInfoObject
