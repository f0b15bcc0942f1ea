package cip.comp;

import cip.props.Property;
import cip.util.StringEnum;

import org.json.simple.JSONObject;

/**
 * KATE input item model for CHS, i.e. virtual KATE and virtual keyboard
 *
 */
public class CHSInputItemModel extends InputItemModel
{
    protected final static int FIELD_KATE_KEY_SET           = (1 << 9);
    protected final static int FIELD_KATE_CHAR_SELECTABLE   = (1 << 10);
    protected final static int FIELD_KATE_CHAR_PAGE_ID      = (1 << 11);

    public         static final int MAX_CHAR_NUMBER_PER_PAGE    = 7;
    public         static final int CHAR_PAGE_DOWN              = 0;
    public         static final int CHAR_PAGE_UP                = 1;

    private String kateKeySet = "";
    private int kateCharPageId = 0;
    private boolean kateCharSelectable = false;

    /**
     * Construct an edit item model.
     *
     * @param component                 the componentName
     * @param inputIndex                the index of the component in the container
     * @param globalProperty            the global property
     * @param property                  the property
     */
    public CHSInputItemModel(final String     component,
                          final int      inputIndex,
                          final StringEnum globalProperty,
                          final Property property)
    {
        super(component, inputIndex, globalProperty, property, true);
    }

    /**
     * Get a chunk of the character set.
     *
     * @return      the character set string.
     */
    @Override
    public String getKateCharSet()
    {
        // A set of up to seven characters is returned whole. A longer one is returned from the
        // first character of the current page onward. Example: page 2 of a 16-character set starts
        // at index 14.
        if (kateCharSet.length() <= MAX_CHAR_NUMBER_PER_PAGE)
        {
            return kateCharSet;
        }
        else
        {
            return kateCharSet.substring(kateCharPageId * MAX_CHAR_NUMBER_PER_PAGE);
        }
    }

    /**
     * Sets the character set string.
     *
     * @param  characterSet    the character set string.
     */
    @Override
    public void setKateCharSet(final String characterSet)
    {
        // The page is reset before the set is replaced. An old page id could point past the end of
        // a shorter set, and substring would then throw.
        kateCharPageId  = 0;
        kateCharSet     = characterSet;

        // Sets the same bit 0x10 as both page moves below.
        changeMask |= 0x10;
    }

    /**
     * Sets the keyset string.
     *
     * @param  keyset    the keyset string.
     */
    @Override
    public void setKateKeySet(final String keyset)
    {
        kateKeySet      = keyset;

        changeMask |= FIELD_KATE_KEY_SET;
    }

    /**
     * Changes the char set page down.
     */
    @Override
    public void kateCharPageDown()
    {
        // Moves only if the next page starts inside the set. For a 15-character set, pages 0 to 2
        // exist: from page 1, 14 < 15 moves on; from page 2, 21 < 15 stops.
        if ((kateCharPageId + 1) * MAX_CHAR_NUMBER_PER_PAGE < kateCharSet.length())
        {
            kateCharPageId++;

            changeMask |= 0x10;
            changeMask |= FIELD_KATE_CHAR_PAGE_ID;
        }
    }

    /**
     * Changes the char set page up.
     */
    @Override
    public void kateCharPageUp()
    {
        // Moves only when the set spans more than one page and the current page is not the first.
        if (kateCharSet.length() > MAX_CHAR_NUMBER_PER_PAGE &&
            kateCharPageId > 0)
        {
            kateCharPageId--;

            changeMask |= 0x10;
            changeMask |= FIELD_KATE_CHAR_PAGE_ID;
        }
    }

    /**
     *
     * @return kateCharPage number
     */
    @Override
    public int getKateCharPageId()
    {
        return kateCharPageId;
    }

    /**
     * Sets the char selectable.
     *
     * @param selectable    the char selectable.
     */
    @Override
    public void setKateCharSelectable(final boolean selectable)
    {
        kateCharSelectable = selectable;

        changeMask |= FIELD_KATE_CHAR_SELECTABLE;
    }

    /**
     * gets the char selectable.
     *
     * @return selectable
     */
    @Override
    public boolean getKateCharSelectable()
    {
        return kateCharSelectable;
    }

    /**
     * Converts this InputItem model to a JSON object.
     *
     * @return                the JSONObject.
     */
    @Override
    public JSONObject makeJsonObject()
    {
        final JSONObject json = super.makeJsonObject();

        json.put("kateKeySet",          kateKeySet);
        json.put("kateCharSelectable",  kateCharSelectable);
        json.put("kateCharPageID",      kateCharPageId);

        return json;
    }

    /**
     * Converts the fields which have changed values within this InputItem model
     * to a JSON object.
     *
     * @return                the JSONObject.
     */
    @Override
    protected JSONObject makeChangedJsonObject()
    {
        final JSONObject json = super.makeChangedJsonObject();

        if ((changeMask & FIELD_KATE_KEY_SET) != 0)
        {
            json.put("kateKeySet", kateKeySet);
        }

        if ((changeMask & FIELD_KATE_CHAR_SELECTABLE) != 0)
        {
            json.put("kateCharSelectable", kateCharSelectable);
        }

        if ((changeMask & FIELD_KATE_CHAR_PAGE_ID) != 0)
        {
            json.put("kateCharPageID", kateCharPageId);
        }

        return json;
    }
}
