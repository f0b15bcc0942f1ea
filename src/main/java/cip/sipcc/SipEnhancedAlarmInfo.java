/*
 * Keeps three facts of the phone's last deregistration as a Property: a reason code, the last SIP
 * message text and the address of the active call server. The two setters store a value and mark
 * the property changed, and updateActiveCUCMIP pulls the address from the call agent list property
 * when that property exists. writeAttributes and readAttributes stream the three fields as one int
 * and two UTF strings, and toString joins them into the alarm text.
 */
package cip.sipcc;

import cip.callagent.CallAgentListProperty;
import cip.props.Property;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The facts of the last deregistration ("device.deregistration.alarm.info.0"):
 * the reason, the last SIP message exchanged and the call server that was
 * active. The phone reports them in its alarm after it registers again.
 */
public class SipEnhancedAlarmInfo extends Property
{
    private int lastDeregistrationReason = 0;
    private String lastSipMsgExchanged = "";
    private String activeCUCMIP = "";

    public SipEnhancedAlarmInfo()
    {
        super("");
    }

    public void setLastDeregistrationReason(int reason)
    {
        lastDeregistrationReason = reason;
        setPropertyChanged();
    }

    public void setLastSipMsgExchanged(String msg)
    {
        // A null message is stored as "", so this setter never leaves null for the getters or
        // writeAttributes.
        lastSipMsgExchanged = msg == null ? "" : msg;
        setPropertyChanged();
    }

    /**
     * Takes the address of the call server the call manager list shows as
     * active.
     */
    public void updateActiveCUCMIP()
    {
        // When no call agent list property exists, the old address stays and the property is not
        // marked changed.
        if (SystemManager.getPropertyManager().propertyExists(CallAgentListProperty.PROPERTY_NAME)) {
            CallAgentListProperty.ListItem active = ((CallAgentListProperty) SystemManager.getPropertyManager()
                .getProperty(CallAgentListProperty.PROPERTY_NAME)).getActiveValidCcm();
            activeCUCMIP = active == null ? "" : active.getIpAddress();
            setPropertyChanged();
        }
    }

    public int getLastDeregistrationReason() { return lastDeregistrationReason; }
    public String getLastSipMsgExchanged() { return lastSipMsgExchanged; }
    public String getActiveCUCMIP() { return activeCUCMIP; }

    /**
     * @return the alarm text the phone sends the server
     */
    public String toString()
    {
        // With the defaults this gives "reason=0 server= lastMsg=".
        return "reason=" + lastDeregistrationReason + " server=" + activeCUCMIP + " lastMsg=" + lastSipMsgExchanged;
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // The fields are read in the order writeAttributes writes them, an int and then two UTF
        // strings; changing one side without the other misreads the stream.
        lastDeregistrationReason = in.readInt();
        lastSipMsgExchanged = in.readUTF();
        activeCUCMIP = in.readUTF();
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(lastDeregistrationReason);
        out.writeUTF(lastSipMsgExchanged);
        out.writeUTF(activeCUCMIP);
    }
}
