/*
 * Holds an immutable pair of subscribing line DN and watched number, with nulls stored as "" so
 * neither getter returns null.
 */
package cip.snf;

/**
 * What a list item needs to subscribe to the busy lamp field state of a
 * number: the line the subscription is made from and the number watched.
 */
public final class BLFSubscriptionData
{
    private final String dn;
    private final String number;

    /**
     * @param dn the directory number of the subscribing line
     * @param number the number whose state is watched
     */
    public BLFSubscriptionData(String dn, String number)
    {
        this.dn = dn == null ? "" : dn;
        this.number = number == null ? "" : number;
    }

    public String getDn()
    {
        return dn;
    }

    public String getNumber()
    {
        return number;
    }

    public String toString()
    {
        // Example: dn "1001" and number "2002" give "1001->2002".
        return dn + "->" + number;
    }
}
