/*
 * Immutable record of one notification's type, code, description and return code, set once in the
 * constructor and read through getters.
 */
package cip.vpn;

/**
 * One notification of the VPN client, as the VpnDll library builds it for
 * getVpnClientNotification: the VPN_CLIENT_NOTIFY_* type, the VPN_CLIENT_CODE_* code, the
 * client's description text and the call's return code (-2 when the client is busy or not
 * running).
 */
public class NotificationObject
{
    private final int notifyType;
    private final int notifyCode;
    private final String description;
    private final int returnCode;

    public NotificationObject(int notifyType, int notifyCode, String description, int returnCode)
    {
        this.notifyType = notifyType;
        this.notifyCode = notifyCode;
        // A null description is stored as the empty string, so getDescription never returns null.
        this.description = (description == null) ? "" : description;
        this.returnCode = returnCode;
    }

    public int getNotifyType()
    {
        return notifyType;
    }

    public int getNotifyCode()
    {
        return notifyCode;
    }

    public String getDescription()
    {
        return description;
    }

    public int getReturnCode()
    {
        return returnCode;
    }
}
