package cip.headset;

/**
 * The largest value; 0 before any value is set.
 */
public class Maximum extends StatisticData
{
    private int max = 0;

    public int getValue()
    {
        return max;
    }

    public void setValue( int value )
    {
        if( count == 0 || value > max )
        {
            max = value;
        }
        count++;
    }
}
