/*
 * Immutable carrier of four int values fixed at construction; nothing here checks their ranges.
 */
package cip.mmgr;

/**
 * A request to play a ringer: which ring, how often and on which line.
 */
public class MediaRingerRequest
{
    public final int ringerId;
    public final int ringMode;
    public final int repeat;
    public final int lineInstance;

    public MediaRingerRequest(int ringerId, int ringMode, int repeat, int lineInstance)
    {
        this.ringerId = ringerId;
        this.ringMode = ringMode;
        this.repeat = repeat;
        this.lineInstance = lineInstance;
    }
}
