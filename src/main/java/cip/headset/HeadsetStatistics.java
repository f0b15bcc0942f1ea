/*
 * Holds one statistic object per slot counted by HeadsetStatisticsMgr, each chosen by the method
 * the manager gives for that index. Values go in through setData and come out through getData.
 */
package cip.headset;

/**
 * <p>Title: HeadsetStatistics</p>
 */

public class HeadsetStatistics
{
    public static final int ACCUMULATION = 1;
    public static final int MAXIMUM = 2;
    public static final int MINIMUM = 3;
    public static final int AVERAGE = 4;
    public static final int NORMAL = 5;

    private StatisticData[] dataArray;

    public HeadsetStatistics()
    {
        int amount = HeadsetStatisticsMgr.getAmount();
        dataArray = new StatisticData[amount];

        for( int i = 0; i < amount; i++ )
        {
            switch( HeadsetStatisticsMgr.getStatisticalMethod( i ) )
            {
                case ACCUMULATION:
                    dataArray[i] = new Accumulation();
                    break;

                case MAXIMUM:
                    dataArray[i] = new Maximum();
                    break;

                case MINIMUM:
                    dataArray[i] = new Minimum();
                    break;

                case AVERAGE:
                    dataArray[i] = new Average();
                    break;
                // NORMAL and any unrecognized method land here and leave the slot null.
                default:
                    break;
            }
        }
    }

    /**
     * Returns 0 when the manager rejects the index or when the slot is null, such as a NORMAL
     * slot.
     */
    public int getData( int index )
    {
        TraceDefaults.debug( "HeadsetStatistics", "getData", "index:" + index );

        StatisticData data = null;

        if( HeadsetStatisticsMgr.isValidIndex( index ) )
        {
            data = dataArray[index];
        }

        if( data != null )
        {
            return data.getValue();
        }

        return 0;
    }

    public void setData( int index, int value )
    {
        // No checks are made here, so the index must be in range and its slot must hold an object,
        // or an exception is thrown.
        dataArray[index].setValue( value );
    }
}
