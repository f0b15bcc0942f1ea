/*
 * Keeps the sum and the inherited count of the values given and derives their mean on demand.
 */
package cip.headset;

/**
 * The mean of the values, rounded down; 0 before any value is set.
 */
public class Average extends StatisticData
{
    /**
     * A long sum, so many large int values add up without wrapping before the division.
     */
    private long sum = 0;

    public int getValue()
    {
        // Integer division, for example values 3 and 4 give 7 / 2 = 3.
        return ( count == 0 ) ? 0 : (int) ( sum / count );
    }

    public void setValue( int value )
    {
        sum += value;
        count++;
    }
}
