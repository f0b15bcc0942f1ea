/*
 * Immutable description of one call party. The constructor turns each null string into an empty
 * one, so every later method can call length, equals and hashCode on the four fields without null
 * checks. getCallPartyDisplay returns the first non-empty field in a fixed order, and isEmpty
 * tests all four fields. equals compares all four fields, while hashCode mixes only the number and
 * the name.
 */
package cip.callagent;

/**
 * One party of a call: name, number, alternate number and URI as the
 * call-control layer reports them. The fields are never null.
 */
public final class CallPartyId
{
    /**
     * Shared all-empty party. isEmpty is true for it, and equals treats it as equal to any party
     * built from four nulls or four empty strings.
     */
    public static final CallPartyId NULL_CALL_PARTY = new CallPartyId("", "", "", "");

    public final String partyName;
    public final String partyNumber;
    public final String alternatePartyNumber;
    public final String partyUri;

    /**
     * Name-and-number form; the alternate number and the URI become empty strings.
     */
    public CallPartyId(String partyName, String partyNumber)
    {
        this(partyName, partyNumber, "", "");
    }

    public CallPartyId(String partyName, String partyNumber, String alternatePartyNumber, String partyUri)
    {
        this.partyName = partyName == null ? "" : partyName;
        this.partyNumber = partyNumber == null ? "" : partyNumber;
        this.alternatePartyNumber = alternatePartyNumber == null ? "" : alternatePartyNumber;
        this.partyUri = partyUri == null ? "" : partyUri;
    }

    public String getCallPartyNumber()
    {
        return partyNumber;
    }

    /**
     * The text to show or dial for this party: the number, else the URI,
     * else the alternate number, else the name.
     */
    public String getCallPartyDisplay()
    {
        // Example: with number "", URI "", alternate "5001" and name "Desk", the first two tests
        // fail and "5001" is returned. The result is empty only when all four fields are empty.
        if(partyNumber.length() > 0)
        {
            return partyNumber;
        }
        if(partyUri.length() > 0)
        {
            return partyUri;
        }
        if(alternatePartyNumber.length() > 0)
        {
            return alternatePartyNumber;
        }
        return partyName;
    }

    public boolean isEmpty()
    {
        return partyName.length() == 0 && partyNumber.length() == 0
            && alternatePartyNumber.length() == 0 && partyUri.length() == 0;
    }

    public boolean equals(Object o)
    {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if(!(o instanceof CallPartyId))
        {
            return false;
        }
        CallPartyId p = (CallPartyId) o;
        return partyName.equals(p.partyName) && partyNumber.equals(p.partyNumber)
            && alternatePartyNumber.equals(p.alternatePartyNumber) && partyUri.equals(p.partyUri);
    }

    public int hashCode()
    {
        // The hash uses a subset of the fields that equals compares, so equal parties always get
        // equal hashes. Parties that differ only in alternate number or URI share a hash.
        return partyNumber.hashCode() * 31 + partyName.hashCode();
    }

    public String toString()
    {
        return "[" + partyName + "|" + partyNumber + "|" + alternatePartyNumber + "|" + partyUri + "]";
    }
}
