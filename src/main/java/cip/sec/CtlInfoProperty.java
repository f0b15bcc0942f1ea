/*
 * Exposes the trust lists through a CtlInfoObject that is replaced as a whole. update fetches a
 * fresh object from the ISecurity service, and setInfo swaps it in and notifies listeners. The
 * index accessors go through entry, which copies the chosen list and checks the index bounds, so
 * an out-of-range index yields ROLE_INVALID, false or "" instead of an exception. Nothing is
 * persisted and text input is refused, so update and setInfo are the only ways to change the
 * lists.
 */
package cip.sec;

import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The installed trust lists (CTL and ITL): hashes, and for each record its role, its subject name
 * and whether it carries a certificate. It is not persistent: update() reads it again from the
 * ISecurity service, and it is stored as device.settings.security.ctlinfo.
 */
public final class CtlInfoProperty extends Property
{
    private static final int PROPERTY_VERSION = 1;

    /**
     * Record roles. 0 marks an empty record and -1 an unreadable one; the pages skip both.
     */
    public static final int ROLE_INVALID = -1;
    public static final int ROLE_NONE = 0;
    public static final int ROLE_SAST = 1;
    public static final int ROLE_CCM = 2;
    public static final int ROLE_CCM_TFTP = 3;
    public static final int ROLE_TFTP = 4;
    public static final int ROLE_CAPF = 5;
    public static final int ROLE_SRST = 6;
    public static final int ROLE_APP_SERVER = 7;
    public static final int ROLE_TVS = 8;

    /**
     * Never null: it starts empty and setInfo replaces null with an empty object, so counts read 0
     * and both lists read as not installed.
     */
    private CtlInfoObject info = new CtlInfoObject();

    public CtlInfoProperty()
    {
    }

    /**
     * Reads the trust lists again from the ISecurity service and tells the listeners.
     * Without the service the lists stay as they were.
     */
    public void update()
    {
        Service service = SystemManager.getService(ISecurity.class);
        if (service == null)
        {
            TraceDefaults.warn(getClass().getName(), "update", "no security service");
            // Returning here also skips the notification that setInfo would send.
            return;
        }
        CtlInfoObject newInfo = ((ISecurity) service.getInterface(ISecurity.class)).getCtlInfo();
        setInfo(newInfo);
    }

    /**
     * Replaces the trust lists (null means none is installed) and tells the listeners.
     */
    public void setInfo(CtlInfoObject newInfo)
    {
        info = (newInfo == null) ? new CtlInfoObject() : newInfo;
        commitPropertyAndNotify();
    }

    public boolean isCtlInstalled()
    {
        return info.isCtlInstalled();
    }

    public boolean isItlInstalled()
    {
        return info.isItlInstalled();
    }

    public String getCtlHash()
    {
        return info.getCtlHash();
    }

    public String getItlHash()
    {
        return info.getItlHash();
    }

    public int getCtlCount()
    {
        // Counts through a copied array, since CtlInfoObject exposes no size.
        return info.getCtlEntries().length;
    }

    public int getItlCount()
    {
        return info.getItlEntries().length;
    }

    public int getCtlItemRole(int index)
    {
        CtlInfoObject.Entry e = entry(true, index);
        // Example: index 5 on a list of 3 records gives ROLE_INVALID, which getLocalizedRole turns
        // into an empty string.
        return (e == null) ? ROLE_INVALID : e.role;
    }

    public int getItlItemRole(int index)
    {
        CtlInfoObject.Entry e = entry(false, index);
        return (e == null) ? ROLE_INVALID : e.role;
    }

    public boolean getCtlItemCert(int index)
    {
        CtlInfoObject.Entry e = entry(true, index);
        return (e != null) && e.hasCert;
    }

    public boolean getItlItemCert(int index)
    {
        CtlInfoObject.Entry e = entry(false, index);
        return (e != null) && e.hasCert;
    }

    public String getLocalizedCtlItemRole(int index)
    {
        return getLocalizedRole(getCtlItemRole(index));
    }

    public String getLocalizedItlItemRole(int index)
    {
        return getLocalizedRole(getItlItemRole(index));
    }

    /**
     * The first component of a record's subject name: "CN=cucm1;OU=..." gives "cucm1".
     *
     * @param ctl true for the CTL, false for the ITL
     */
    public String getFirstTLSubjectName(boolean ctl, int index)
    {
        CtlInfoObject.Entry e = entry(ctl, index);
        if (e == null)
        {
            return "";
        }
        String name = e.subjectName;
        // A semicolon ends the first component when one is present; a comma is tried only when
        // there is none, so "CN=a,OU=b" gives "a".
        int end = name.indexOf(';');
        if (end < 0)
        {
            end = name.indexOf(',');
        }
        if (end >= 0)
        {
            name = name.substring(0, end);
        }
        int eq = name.indexOf('=');
        // A component without '=' is returned whole, trimmed.
        return (eq >= 0) ? name.substring(eq + 1).trim() : name.trim();
    }

    public static String getLocalizedRole(int role)
    {
        // ROLE_NONE, ROLE_INVALID and any unknown role fall to the default and give an empty
        // string; only the call-manager, application-server and trust-verification roles are
        // looked up as phrases.
        switch (role)
        {
            case ROLE_SAST:
                return "SAST";
            case ROLE_CCM:
                return PhraseTags.getPhraseText(PhraseTags.UNIFIED_CM);
            case ROLE_CCM_TFTP:
                return PhraseTags.getPhraseText(PhraseTags.UNIFIED_CM) + "+TFTP";
            case ROLE_TFTP:
                return "TFTP";
            case ROLE_CAPF:
                return "CAPF";
            case ROLE_SRST:
                return "SRST";
            case ROLE_APP_SERVER:
                return PhraseTags.getPhraseText(PhraseTags.APPSERVER_ROLE);
            case ROLE_TVS:
                return PhraseTags.getPhraseText(PhraseTags.TRUST_VERIFICATION_ROLE);
            default:
                return "";
        }
    }

    private CtlInfoObject.Entry entry(boolean ctl, int index)
    {
        // Copies the whole list on each lookup, since CtlInfoObject returns only copies.
        CtlInfoObject.Entry[] entries = ctl ? info.getCtlEntries() : info.getItlEntries();
        if (index < 0 || index >= entries.length)
        {
            return null;
        }
        return entries[index];
    }

    /**
     * Nothing is stored: the lists are read again from the security service.
     */
    public void readAttributes(DataInput in) throws IOException
    {
    }

    /**
     * Writes nothing, matching readAttributes, so the stored form carries no data.
     */
    public void writeAttributes(DataOutput out) throws IOException
    {
    }

    public int getClassVersion()
    {
        return PROPERTY_VERSION;
    }

    /**
     * The lists cannot be set from text.
     */
    public void fromString(String s) throws PropertyFormatException
    {
        throw new PropertyFormatException("read-only property");
    }

    public String toString()
    {
        // Both lists are tested first; otherwise the ITL alone is checked before the CTL alone,
        // and the last phrase covers neither.
        if (isCtlInstalled() && isItlInstalled())
        {
            return PhraseTags.getPhraseText(PhraseTags.CTL_AND_ITL_INSTALLED);
        }
        if (isItlInstalled())
        {
            return PhraseTags.getPhraseText(PhraseTags.ITL_INSTALLED);
        }
        if (isCtlInstalled())
        {
            return PhraseTags.getPhraseText(PhraseTags.TRUST_LIST_INSTALLED);
        }
        return PhraseTags.getPhraseText(PhraseTags.NO_TRUST_LIST_INSTALLED);
    }
}
