/*
 * Fixed set of mixing modes. The private constructor allows only NONE and MIX, so instances
 * compare by identity; getId gives 0 or 1, and toString gives the name.
 */
package cip.mmgr;

/**
 * How a stream is mixed with the other streams of a call.
 */
public final class MixingMode
{
    public static final MixingMode NONE = new MixingMode("NONE", 0);
    public static final MixingMode MIX = new MixingMode("MIX", 1);

    private final String name;
    private final int id;

    private MixingMode(String name, int id)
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
