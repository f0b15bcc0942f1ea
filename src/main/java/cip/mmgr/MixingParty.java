/*
 * Fixed set of mixing parties. The private constructor allows only NONE, LOCAL and REMOTE, so
 * instances compare by identity. getId gives 0, 1 or 2, and toString gives the name.
 */
package cip.mmgr;

/**
 * Which party of a mixed call a stream belongs to.
 */
public final class MixingParty
{
    public static final MixingParty NONE = new MixingParty("NONE", 0);
    public static final MixingParty LOCAL = new MixingParty("LOCAL", 1);
    public static final MixingParty REMOTE = new MixingParty("REMOTE", 2);

    private final String name;
    private final int id;

    private MixingParty(String name, int id)
    {
        this.name = name;
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public String toString()
    {
        return name;
    }
}
