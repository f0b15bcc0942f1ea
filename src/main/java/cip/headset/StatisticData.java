package cip.headset;

/**
 * One statistic of a headset call: each value reported during the call goes in with setValue, and
 * getValue gives the statistic over all of them.
 */
public abstract class StatisticData
{
    /** Number of values set so far. */
    protected int count = 0;

    public abstract int getValue();

    public abstract void setValue( int value );
}
