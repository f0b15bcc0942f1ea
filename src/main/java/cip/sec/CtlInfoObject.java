/*
 * Collects the CTL and ITL state in one mutable holder. The setters store each list's installed
 * flag and hash, the add methods append records in call order, and the getters hand back copies as
 * arrays. Null names and hashes are stored as empty strings, so readers can call string methods on
 * them without checks.
 */
package cip.sec;

import java.util.ArrayList;

/**
 * The trust lists (CTL and ITL) as the security library holds them. The native side creates an
 * empty object and fills it through setCtlInfo/setItlInfo and addCtlEntry/addItlEntry, the way
 * MICInfoObject is filled through setMICInfo.
 */
public class CtlInfoObject
{
    /**
     * One record of a trust list.
     */
    public static final class Entry
    {
        public final int role;
        public final String subjectName;
        public final boolean hasCert;

        public Entry(int role, String subjectName, boolean hasCert)
        {
            this.role = role;
            // An empty name instead of null lets CtlInfoProperty parse the subject without a null
            // check.
            this.subjectName = (subjectName == null) ? "" : subjectName;
            this.hasCert = hasCert;
        }
    }

    private boolean ctlInstalled;
    private String ctlHash = "";
    private boolean itlInstalled;
    private String itlHash = "";
    /**
     * Kept in call order, which is the order getCtlEntries and getItlEntries return.
     */
    private final ArrayList<Entry> ctlEntries = new ArrayList<Entry>();
    private final ArrayList<Entry> itlEntries = new ArrayList<Entry>();

    public void setCtlInfo(boolean installed, String hash)
    {
        ctlInstalled = installed;
        ctlHash = (hash == null) ? "" : hash;
    }

    public void setItlInfo(boolean installed, String hash)
    {
        itlInstalled = installed;
        itlHash = (hash == null) ? "" : hash;
    }

    public void addCtlEntry(int role, String subjectName, boolean hasCert)
    {
        ctlEntries.add(new Entry(role, subjectName, hasCert));
    }

    public void addItlEntry(int role, String subjectName, boolean hasCert)
    {
        itlEntries.add(new Entry(role, subjectName, hasCert));
    }

    public boolean isCtlInstalled()
    {
        return ctlInstalled;
    }

    public boolean isItlInstalled()
    {
        return itlInstalled;
    }

    public String getCtlHash()
    {
        return ctlHash;
    }

    public String getItlHash()
    {
        return itlHash;
    }

    /**
     * @return a copy of the CTL records, in file order
     */
    public Entry[] getCtlEntries()
    {
        // Each call builds a new array, so changing the result leaves the list untouched.
        return ctlEntries.toArray(new Entry[ctlEntries.size()]);
    }

    /**
     * @return a copy of the ITL records, in file order
     */
    public Entry[] getItlEntries()
    {
        return itlEntries.toArray(new Entry[itlEntries.size()]);
    }
}
