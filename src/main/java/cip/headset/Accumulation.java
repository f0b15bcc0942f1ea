/*
 * Keeps a running sum of the values given and counts them in the inherited count.
 */
package cip.headset;

/**
 * The sum of the values.
 */
public class Accumulation extends StatisticData
{
    private int sum = 0;

    public int getValue()
    {
        return sum;
    }

    public void setValue( int value )
    {
        // An int sum, so very large totals wrap around.
        sum += value;
        count++;
    }
}
