/*
 * Adds a play level to a session: setLevel clamps the value, stores it and hands it to the
 * subclass's onLevel, which applies it in the media layer.
 */
package cip.sessionmgr.impl;

/**
 * A session that plays audio (or video) at a level.
 */
public abstract class AVSession extends SessionImpl
{
    public static final int MIN_LEVEL = 0;
    public static final int MAX_LEVEL = 16;

    /**
     * Starts at 8, midway in 0..16.
     */
    private int level = 8;

    /**
     * Sets the play level, kept within MIN_LEVEL..MAX_LEVEL.
     *
     * @return the level set
     */
    public int setLevel(int level)
    {
        // For example 20 becomes 16 and -3 becomes 0. onLevel runs even when the level is
        // unchanged.
        this.level = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
        onLevel(this.level);
        return this.level;
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * Applies a new level in the media layer.
     */
    protected abstract void onLevel(int level);
}
