/*
 * Keeps a registry of line key configurations keyed by key instance, filled by setLine and read
 * through getLineProperty or getInstance. setLine creates the entry for a key on first use and
 * overwrites label, contact and number on each later call, turning nulls into "". The first number
 * a key gets is kept aside, so isPrimaryNumChanged can tell when the number later changes. Every
 * registry access holds the table's lock.
 */
package cip.sipcc;

import cip.xml.XmlSipConfigObject.ForwardCallInfoDisplay;

import java.util.Hashtable;

/**
 * The SIP configuration of one line key: what the key is (featureID 9 is a
 * line), its speed dial number, whether the line is shared, how many calls
 * it takes, how it rings and what a forwarded call shows. The call-control
 * adapter records it when call control configures the line; a key nothing
 * configured reads as a plain line with the defaults.
 */
public final class SipLineProperty
{
    /** The featureID of a line key. */
    public static final int LINE_FEATURE_ID = 9;

    /**
     * Maps an Integer key instance to its SipLineProperty; only setLine adds entries, and none are
     * removed.
     */
    private static final Hashtable lines = new Hashtable();

    public final int instance;
    public int featureID = LINE_FEATURE_ID;
    public String featureLabel = "";
    public String speedDialNumber = "";
    public String contact = "";
    /** The line's directory number now, and as first configured. */
    public String number = "";
    private String firstNumber = null;
    public boolean sharedLine = false;
    public int maxnumcalls = 4;
    public int busyTrigger = 2;
    public byte ringSettingIdle = 4;
    public byte ringSettingActive = 5;
    public ForwardCallInfoDisplay fwdCallInfoDisplay = new ForwardCallInfoDisplay(true, true, false, true);

    private SipLineProperty(int instance)
    {
        this.instance = instance;
    }

    /**
     * @return the configuration of the key, the defaults when it has none
     */
    public static SipLineProperty getInstance(int instance)
    {
        SipLineProperty p = getLineProperty(instance);
        // The default object is not stored, so changes made to it are lost and the next call
        // returns another fresh one.
        return p != null ? p : new SipLineProperty(instance);
    }

    /**
     * @return the configuration of the key, null when call control
     *   configured no line there
     */
    public static SipLineProperty getLineProperty(int instance)
    {
        synchronized (lines) {
            return (SipLineProperty) lines.get(new Integer(instance));
        }
    }

    /**
     * Records a line call control configured.
     */
    /**
     * @return true when the line's number differs from the one it was first
     *   configured with
     */
    public boolean isPrimaryNumChanged()
    {
        // Example: a key configured with "1001" and then with "1002" gives true; a key setLine
        // never touched has firstNumber null and gives false.
        return firstNumber != null && !firstNumber.equals(number);
    }

    static SipLineProperty setLine(int instance, String label, String contact, String number)
    {
        // The lock makes the lookup and the insert one step, so two callers for the same key share
        // one object.
        synchronized (lines) {
            SipLineProperty p = (SipLineProperty) lines.get(new Integer(instance));
            if (p == null) {
                p = new SipLineProperty(instance);
                lines.put(new Integer(instance), p);
            }
            p.featureLabel = label == null ? "" : label;
            p.contact = contact == null ? "" : contact;
            p.number = number == null ? "" : number;
            // Only the first setLine fixes firstNumber, even when that number was "" from a null.
            if (p.firstNumber == null) {
                p.firstNumber = p.number;
            }
            return p;
        }
    }
}
