package cip.comp;

import cip.app.Feature;
import cip.props.Property;
import cip.snf.BLFStates;
import cip.snf.BLFSubscriptionData;

import org.json.simple.JSONObject;

/**
 * BLF list item.
 *
 */
public class BLFListItemModel extends ListItemWithSoftkeyModel
{
    /**
     * Flag and raw line state are both sent to the view; the state goes out as an icon number, not
     * as its raw id.
     */
    private boolean blfEnabled = false;
    private BLFSubscriptionData blfSubscriptionData = null;
    /* This state reflects the BLF state of a line. */
    private int state = 0;
    private Feature [] featureSet = new Feature[2];

    /** Bitmask that indicates the BLF enabled value has changed. */
    protected final static int FIELD_BLF_ENABLED = (1 << 3);
    protected final static int FIELD_BLF_STATE = (1 << 4);

    /** Icon values for BLF line. */
    public static final int BLF_ICON_STATE_UNKNOWN = 0;
    public static final int BLF_ICON_STATE_IDLE = 1;
    public static final int BLF_ICON_STATE_IN_USE = 2;
    public static final int BLF_ICON_STATE_DND = 3;

    /**
     * Constructs a blf item with no icon.
     */
    public BLFListItemModel(BLFSubscriptionData blfSubscriptionData)
    {
        super("", -1, "", "", null, true, false);
        this.blfSubscriptionData = blfSubscriptionData;
    }

    /**
     * Constructs a blf item.
     *
     * @param componentName  the component name.
     * @param indexOf        the component index.
     * @param label          the component label.
     * @param text           the component text.
     * @param property       the global property model.
     * @param enabled        input enable status.
     * @param visible        visibility status.
     * @param data         the data
     * @param blfSubscriptionData the subscription data holder for this blf
     * @param features the set of features assigned to the component/softkeys
     */
    public BLFListItemModel(String componentName, final int indexOf,
                          String label, String text, final Property property, boolean enabled, boolean visible,
                          final Object data, final BLFSubscriptionData blfSubscriptionData,
                          final Feature[] features)
    {
        super(40, componentName, indexOf, label, text, property, enabled, visible, data, features);
        this.blfSubscriptionData = blfSubscriptionData;
    }

    /**
     * Checks if the line is an available BLF+ line.
     *
     *  @return true if so otherwise false
     */
    public boolean isBlfEnabled()
    {
        return blfEnabled;
    }

    /**
     * Sets the BLF enable status.
     *
     */
    public void setBlfEnabled(final boolean enable)
    {
        // The change bit is set only when the value actually differs, so setting the same value
        // again sends no update.
        if (blfEnabled != enable)
        {
            blfEnabled = enable;
            changeMask |= FIELD_BLF_ENABLED;
        }
    }

    /**
     * Returns the blfSubscriptionData of this blf.
     *
     * @return blfSubscriptionData
     */
    public final BLFSubscriptionData getBLFSubscriptionData()
    {
        return this.blfSubscriptionData;
    }

    /**
     *
     * @return the state of this line
     */
    public int getState()
    {
        return state;
    }

    /**
     * Update the state of this line.
     *
     * @param state the new state of this line.
     */
    public void setState(final int state)
    {
        // Same rule as the enable flag: an unchanged state raises no change bit.
        if (this.state != state)
        {
            this.state = state;
            changeMask |= FIELD_BLF_STATE;
        }
    }

    /**
     * Get the blf icon state for the css.
     * @param state to convert
     *
     * @return the state
     */
    public int getBlfIconState(int state)
    {
        // Maps a BLFStates id to one of the icon constants above. It reads the argument, not the
        // field. Any id not listed yields BLF_ICON_STATE_UNKNOWN (0).
        int icon = BLF_ICON_STATE_UNKNOWN;

        if (state == BLFStates.UNKNOWN.getId())
            icon = BLF_ICON_STATE_UNKNOWN;
        else if (state == BLFStates.IDLE.getId())
            icon = BLF_ICON_STATE_IDLE;
        else if (state == BLFStates.IN_USE.getId())
            icon = BLF_ICON_STATE_IN_USE;
        else if (state == BLFStates.DND.getId())
            icon = BLF_ICON_STATE_DND;

        return icon;
    }

    /**
     * Converts this ListItem model to a JSON object.
     *
     * @return                the JSONObject.
     */
    @Override
    public JSONObject makeJsonObject()
    {
        JSONObject json = super.makeJsonObject();
        json.put("blfEnabled", this.isBlfEnabled());
        // The view gets the icon value, for example IDLE maps to 1, rather than the state id.
        json.put("blfState", this.getBlfIconState(getState()));
        return json;
    }

    /**
     * Converts the fields which have changed values within this ListItem model
     * to a JSON object.
     *
     * @return                the JSONObject.
     */
    @Override
    protected JSONObject makeChangedJsonObject()
    {
        JSONObject json = super.makeChangedJsonObject();

        // A change to the enable flag resends the whole item in place of the parent's
        // changed-field object.
        if ((changeMask & FIELD_BLF_ENABLED) != 0)
        {
            json = makeJsonObject();
        }

        // This runs after the full rebuild, so when both bits are set it simply writes the same
        // blfState value again.
        if ((changeMask & FIELD_BLF_STATE) != 0)
        {
            json.put("blfState", this.getBlfIconState(getState()));
        }

        return json;
    }
}
