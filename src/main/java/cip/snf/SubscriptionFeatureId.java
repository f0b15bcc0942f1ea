/*
 * Holds subscription kind ids as int constants; the private constructor keeps it from being
 * instantiated.
 */
package cip.snf;

/**
 * The kinds of subscription whose notifications reach the phone.
 */
public final class SubscriptionFeatureId
{
    /** Busy lamp field: the state of a monitored line. */
    public static final int BLFFeatureId = 1;

    private SubscriptionFeatureId()
    {
    }
}
