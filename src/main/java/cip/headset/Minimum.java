package cip.headset;

/**
 * The smallest value; 0 before any value is set.
 */
public class Minimum extends StatisticData
{
    private int min = 0;

    public int getValue()
    {
        return min;
    }

    public void setValue( int value )
    {
        if( count == 0 || value < min )
        {
            min = value;
        }
        count++;
    }
}
