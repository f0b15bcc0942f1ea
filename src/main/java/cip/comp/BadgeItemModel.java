package cip.comp;

import org.json.simple.JSONObject;

/**
 * Model representing a list item with an icon.
 */
public class BadgeItemModel extends ListItemModel
{
    /* Fields that have changed since last update. */
    /** The component type field. */
    public static final int FIELD_BADGE_TYPE       = (1 << 3);
    /** The badge count field. */
    public static final int FIELD_BADGE_COUNT      = (1 << 4);
    /** The mwi count field. */
    public static final int FIELD_MWI_COUNT        = (1 << 5);
    /** The missed count field. */
    public static final int FIELD_MISSED_COUNT     = (1 << 6);

    /** The component icons. */
    public static final int BADGE_TYPE_VOICE_MAIL = 0;
    public static final int BADGE_TYPE_MISSED_CALL = 1;
    public static final int BADGE_TYPE_SECURE_INTERCOM = 2;

    public static final String ICON_VOICE_MAIL = "voicemail";
    public static final String ICON_MISSED_CALL = "missedcall";

    /**
     * A missed call count and a voicemail count feed one badge. The message waiting flag picks
     * which icon is shown.
     */
    protected int missedCallCount = 0;
    protected int messagesWaitingCount = 0;
    protected boolean messagesWaiting = false;

    /**
     * Constructs a list item.
     *
     * @param componentName     the component name.
     * @param indexOf           the component index.
     * @param label             the component label.
     */
    public BadgeItemModel(final String componentName, final int indexOf, final String label)
    {
        super(24, componentName, indexOf, label, "", null, true, false);
    }

    /**
     * Gets missed call count.
     *
     * @return missed call count.
     */
    public int getMissedCallCount()
    {
        return missedCallCount;
    }

    /**
     * Sets missed call count.
     *
     * @param missedCallCount missed call count.
     */
    public void setMissedCallCount(final int missedCallCount)
    {
        if (this.missedCallCount != missedCallCount)
        {
            this.missedCallCount = missedCallCount;
            // Both bits are raised, but this class reads only FIELD_BADGE_COUNT; the count sent is
            // the combined total, not this field alone.
            changeMask |= FIELD_BADGE_COUNT | FIELD_MISSED_COUNT;
        }
    }

    /**
     * Gets voice mail count.
     *
     * @return voice mail count.
     */
    public int getMessagesWaitingCount()
    {
        return messagesWaitingCount;
    }

    /**
     * Sets voice mail count.
     *
     * @param messagesWaitingCount voice mail count.
     */
    public void setMessagesWaitingCount(final int messagesWaitingCount)
    {
        if (this.messagesWaitingCount != messagesWaitingCount)
        {
            this.messagesWaitingCount = messagesWaitingCount;
            changeMask |= FIELD_BADGE_COUNT | FIELD_MWI_COUNT;

            TraceDefaults.debug(getClass().getName(), "setMessagesWaitingCount",
                                "messagesWaitingCount=" + messagesWaitingCount);
        }
    }

    /**
     * Gets message waiting flag.
     *
     * @return message waiting flag.
     */
    public boolean getMessageWaiting()
    {
        return messagesWaiting;
    }

    /**
     * Sets message waiting flag.
     *
     * @param messagesWaiting message waiting flag.
     */
    public void setMessageWaiting(final boolean messagesWaiting)
    {
        // Unlike the counts, this marks the icon changed even when the flag keeps its value, so
        // the icon is resent on every call.
        this.messagesWaiting = messagesWaiting;
        changeMask |= FIELD_BADGE_TYPE;
    }

    /**
     * Calculates badge type from messages waiting flag.
     *
     * @return badge type.
     */
    protected int getBadgeType()
    {
        final int badgeType;

        // Voicemail wins whenever the flag is set, whatever the two counts are.
        if (getMessageWaiting())
        {
            badgeType = BADGE_TYPE_VOICE_MAIL;
        }
        else
        {
            badgeType = BADGE_TYPE_MISSED_CALL;
        }

        return badgeType;
    }

    /**
     * Calculates badge count from messages waiting count and missed call count.
     *
     * @return badge count.
     */
    protected int getBadgeCount()
    {
        final int badgeCount;

        // A count of -1 means the voicemail count is unknown. Example: 3 missed calls and 2
        // messages give a badge of 5; 3 missed calls and -1 give 3.
        if (messagesWaitingCount == -1)
        {
            // We don't know the number of voice-msg. So display only missed call count.
            badgeCount = missedCallCount;
        }
        else
        {
            // Calculate and update the badge with the total number
            int appCount = missedCallCount + messagesWaitingCount;

            badgeCount = appCount;
        }

        return badgeCount;
    }

    /**
     * Calculates badge icon from messages waiting flag.
     *
     * @return badge icon.
     */
    protected String getBadgeIcon()
    {
        final String badgeIcon;

        switch(getBadgeType())
        {
            case BADGE_TYPE_VOICE_MAIL:
                badgeIcon = ICON_VOICE_MAIL;
                break;

            // getBadgeType only returns the two types above. Any other type falls through to the
            // missed call icon.
            case BADGE_TYPE_MISSED_CALL:
            default:
                badgeIcon = ICON_MISSED_CALL;
                break;
        }

        return badgeIcon;
    }

    /**
     * Converts this ListItemWithIcon model to a JSON object.
     *
     * @return  the JSONObject.
     */
    @Override
    public JSONObject makeJsonObject()
    {
        final JSONObject json   = super.makeJsonObject();
        final String badgeIcon  = getBadgeIcon();
        final int badgeCount    = getBadgeCount();

        json.put("iconValue", badgeIcon);
        json.put("count", badgeCount);

        return json;
    }

    /**
     * Converts the fields which have changed values within this ListItemWithIcon model
     * to a JSON object.
     *
     * @return  the JSONObject.
     */
    @Override
    protected JSONObject makeChangedJsonObject()
    {
        final JSONObject json = super.makeChangedJsonObject();

        // Only FIELD_BADGE_TYPE leads to an icon resend; the count bits do not.
        if ((changeMask & FIELD_BADGE_TYPE) != 0)
        {
            final String badgeIcon = getBadgeIcon();
            json.put("iconValue", badgeIcon);
        }

        if ((changeMask & FIELD_BADGE_COUNT) != 0)
        {
            final int badgeCount = getBadgeCount();
            json.put("count", badgeCount);
        }

        return json;
    }
}
