/*
 * A password input item: it defaults to alphabetic input mode, always reports itself as a
 * password, and exposes a masked displayText rather than the entered data. For screen readers it
 * gives only a fixed mask and the field id, never the typed characters.
 */
package cip.comp;

import cip.l10n.KateProperty;
import cip.props.Property;
import cip.util.StringEnum;

import org.json.simple.JSONObject;

public class StringPasswordModel extends InputItemModel
{

    /**
     * Stays null when the two shorter constructors are used.
     */
    private String echoTextOnSubmit;
    private String displayText = "";
    /**
     * Updated in clearChangeMask from the length of displayText at the moment the pending changes
     * are cleared.
     */
    private int prevInputLength = 0;

    public StringPasswordModel(String id, int value, Property property)
    {
        super(id, value, KateProperty.KATE_ALPHA, property);
        echoTextOnSubmit = null;
    }

    public StringPasswordModel(String id, int value, Property property, boolean showBoundaries)
    {
        super(id, value, KateProperty.KATE_ALPHA, property, showBoundaries);
        echoTextOnSubmit = null;
    }

    public StringPasswordModel(String id, int value, String inputMode, Property property, String echoTextOnSubmit)
    {
        super(id, value, inputMode, property, echoTextOnSubmit);
    }

    public void setEchoTextOnSubmit(String echoTextOnSubmit)
    {
        this.echoTextOnSubmit = echoTextOnSubmit;
    }

    /**
     * Builds one asterisk per character; for example length 3 gives "***" and length 0 gives an
     * empty string.
     */
    private String getMaskByLength(int length)
    {
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < length; i++)
        {
            temp.append("*");
        }
        return temp.toString();
    }

    /**
     * Returns the masked text instead of the raw data, so the entered value does not appear here.
     */
    protected String getValue()
    {
        return this.displayText;
    }

    private boolean hasShowKate(StringEnum iMode)
    {
        boolean returnValue = true;
        // Returns false for these six numeric or formatted input modes and true for every other
        // mode, such as the KATE_ALPHA mode the first two constructors set.
        if (iMode == KateProperty.KATE_TELEPHONE || iMode == KateProperty.KATE_NUMERIC || iMode == KateProperty.KATE_IPV4ADDR
                || iMode == KateProperty.KATE_DATE || iMode == KateProperty.KATE_TIME || iMode == KateProperty.KATE_DECIMAL)
        {
            returnValue = false;
        }

        return returnValue;
    }

    private void maskInputs()
    {
        // Create the mask string
        int len = data.toString().length();
        if ((changeMask & 4) != 0)
        {
            displayText = (len == 0) ? "" : getMaskByLength(len);
            if (hasShowKate(this.getInputMode()) && len >= prevInputLength && editable)
            {
                char[] textArray = displayText.toCharArray();
                if (cursorPosition > 0)
                {
                    textArray[cursorPosition - 1] = data.toString().charAt(cursorPosition - 1);
                }
                displayText = String.valueOf(textArray);
            }
        }
        if ((changeMask & 2) != 0)
        {
            if (!editable)
            {
                if (echoTextOnSubmit != null && len > 0)
                {
                    displayText = echoTextOnSubmit;
                    changeMask |= 4;
                }
                else if (echoTextOnSubmit == null)
                {
                    displayText = (len == 0) ? "" : getMaskByLength(len);
                    changeMask |= 4;
                }
            }
        }
        if ((changeMask & 8) != 0)
        {
            if (!showKate)
            {
                displayText = getMaskByLength(len);
                changeMask |= 4;
            }
        }
    }

    protected JSONObject makeChangedJsonObject()
    {
        return super.makeChangedJsonObject();
    }

    public JSONObject makeJsonObject()
    {
        return super.makeJsonObject();
    }

    public void clearChangeMask()
    {
        // The length is recorded before the superclass clears the mask, so it reflects the text
        // shown just before the clear.
        prevInputLength = displayText.length();
        super.clearChangeMask();
    }

    @Override
    //The function sends the text that shall be read complete labels/texts
    //displayed in the view from screen readers. VoiceOver on iOS.
    public String getDisplayValue()
    {
        // Gives the same fixed run of asterisks for any non-empty text, so the spoken value does
        // not depend on the password's length; an empty or null displayText gives an empty string.
        if(null != displayText && displayText.length() > 0)
            return "********************";
        else
            return "";
    }
    
    @Override
    //The function sends the name of the input field displayed on the UI
    public String getDisplayName()
    {
        // Uses the field id as the name read out for the field.
        return getId();
    }
    
    @Override
    //Overrriding base class method to populate the boolean value
    public boolean isPassword()
    {
        return true;
    }

}
