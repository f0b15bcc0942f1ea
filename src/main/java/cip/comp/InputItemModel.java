/*
 * Models an editable text-field row in a list. It extends ListItemModel with the field's text in
 * data, a cursor position, a selection end, a length limit, input mode and flags, a placeholder
 * and a description. reset() loads the text from the bound Property, preferring its provisional
 * value, puts the cursor at the end and derives the password state from the flags. commitValue()
 * writes the text back as the property's persistent value. Setters OR FIELD_* bits into the
 * inherited changeMask, and makeChangedJsonObject() adds only the input keys whose bits are set to
 * the base item keys. Voice feedback spells the text one character at a time unless it is a
 * password and password feedback is off.
 */
package cip.comp;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.ui.DeviceUI;
import cip.util.StringEnum;

import java.util.ArrayList;
import java.util.Collection;

import org.json.simple.JSONObject;

public class InputItemModel extends ListItemModel
{
    /**
     * Change bits are OR'd into the inherited changeMask and sit above the parent's FIELD_VALUE
     * (0x04). Only INPUTMODE, INPUTGLAGS, CURSORPOS and SIZE produce keys in
     * makeChangedJsonObject. The other bits still make the mask non-zero, so the base class emits
     * at least the index for them.
     */
    protected final static int FIELD_SHOWKATE = 0x08;
    protected final static int FIELD_KATECHARS = 0x10;
    protected final static int FIELD_CURSORPOS = 0x20;
    protected final static int FIELD_KATEINDEX = 0x40;
    protected final static int FIELD_INPUTMODE = 0x80;
    protected final static int FIELD_SELECTIONEND = 0x100;
    protected final static int FIELD_INPUTMODE_AT = 0x200;
    protected final static int FIELD_INPUTGLAGS = 0x400;
    protected final static int FIELD_SIZE = 0x800;

    /**
     * UNLIMITED_LENGTH is the default limit, and it is sent as "size" in both JSON forms until
     * setAllowedMaxChars changes it.
     */
    public static final int UNLIMITED_LENGTH = Integer.MAX_VALUE;
    public static final int NAME_LENGTH = 63;
    public static final int NUMBER_LENGTH = 128;

    protected StringEnum inputMode = KateProperty.KATE_NUMERIC;
    protected boolean showKate = false;
    protected int cursorPosition = 0;
    protected String kateCharSet = "";
    protected int kateSelectedIndex = 0;
    protected int allowedMaxChars = UNLIMITED_LENGTH;
    protected boolean needResetOnInputStart = false;
    protected boolean firstTimeEnter = true;
    private boolean allowLeftRightNavigation = true;
    protected boolean autoSelectAllOnInputStart = false;
    private int selectionEnd = 0;
    protected String queryStringParam = "";
    /**
     * The "inputMode" JSON key takes its value from this string, not from the StringEnum inputMode
     * field.
     */
    protected String inputModeAT = "";
    protected String inputFlags = "";
    protected String placeHolder = "";
    protected String description = "";
    /**
     * Set from the flags by setIsPasswordByFlag in reset and in the flag-based constructor, or
     * directly with setIsPassword. It controls whether getSummaryTextVF speaks the text.
     */
    private boolean isPassword = false;

    /**
     * Chains with enabled set to true.
     */
    public InputItemModel(String id, int index, StringEnum inputMode, Property property)
    {
        this(id, index, inputMode, property, true);
    }

    public InputItemModel(String id, int index, StringEnum inputMode, Property property, boolean enabled)
    {
        // The parent stores null as data. reset() then replaces it with the property's text or "".
        super(ListItemType.TYPE_TEXTFILED, id, index, "", "", property, enabled, false);
        this.inputMode = inputMode;
        reset();
    }

    public InputItemModel(String id, int index, StringEnum inputMode, Property property, boolean enabled, boolean needResetOnInputStart)
    {
        // This flag is assigned after the chained constructor has already run reset(). reset()
        // does not read it, so the order has no effect on the loaded text.
        this(id, index, inputMode, property, enabled);
        this.needResetOnInputStart = needResetOnInputStart;
    }

    /**
     * Has no property and does not call reset(), so data stays null and the cursor stays at 0.
     * getDataString() turns the null into "". inputFlags must be non-null, because startsWith on
     * null throws NullPointerException.
     */
    public InputItemModel(String id, int index, String inputMode, String inputFlags, String placeHolder)
    {
        super(ListItemType.TYPE_TEXTFILED, id, index, "", "", null, true, false);
        this.inputModeAT = inputMode;
        this.inputFlags = inputFlags;
        this.placeHolder = placeHolder;
        setIsPasswordByFlag(inputFlags);
    }

    public InputItemModel(String id, int index, String inputMode, Property property, String inputFlags)
    {
        super(ListItemType.TYPE_TEXTFILED, id, index, "", "", property, true, false);
        // inputFlags is assigned before reset() runs, so reset's password check sees the caller's
        // flags. The StringEnum inputMode keeps its KATE_NUMERIC default.
        this.inputModeAT = inputMode;
        this.inputFlags = inputFlags;
        reset();
    }

    public void enableLeftRightNavigation(boolean allowLeftRightNavigation)
    {
        this.allowLeftRightNavigation = allowLeftRightNavigation;
    }

    public boolean allowLeftRightNavigation()
    {
        return allowLeftRightNavigation;
    }

    /**
     * Reloads the edit buffer from the property. A pending provisional value wins over the stored
     * value, and without a property the text becomes "". It marks both value and cursor as changed
     * so the next change JSON carries them.
     */
    protected void reset()
    {
        if (property != null)
        {
            if (property.getProvisionalIF().hasProvisionalValue())
            {
                data = property.getProvisionalIF().getProvisionalValue().toString();
            }
            else
            {
                data = property.toString();
            }
        }
        else
        {
            data = "";
        }
        changeMask |= FIELD_VALUE;

        // Places the cursor after the last character. For the text "1234" the position is 4.
        cursorPosition = data.toString().length();
        changeMask |= FIELD_CURSORPOS;

        // During construction this flag is still false, so selection is applied only when reset()
        // is called again after setAutoSelectAllOnInputStart(true).
        if (autoSelectAllOnInputStart)
        {
            setSelectionEnd(data.toString().length());
        }
        setIsPasswordByFlag(inputFlags);
    }

    public boolean resetOnInputStart()
    {
        return needResetOnInputStart;
    }

    public void setNeedResetOnInputStart(boolean reset)
    {
        this.needResetOnInputStart = reset;
    }

    @Deprecated
    public void setDefaultText(String defaultVal)
    {
        setData(defaultVal);
    }

    /**
     * Calls the parent setData directly, so the override below does not first move the cursor to
     * the end. cursorIndex is stored as given and is not clamped to the text length.
     */
    public void setData(String text, int cursorIndex)
    {
        super.setData(text);
        setCursorPosition(cursorIndex);
    }
    
    /**
     * text must be a String. Any other type throws ClassCastException, and null throws
     * NullPointerException on length(). After the call the cursor sits after the last character.
     */
    @Override
    public void setData(Object text)
    {
        super.setData(text);
        setCursorPosition(((String) text).length());
    }
    
    /**
     * data can be null when the flag-based constructor skipped reset(). This maps that case to ""
     * so the callers below never see null.
     */
    public String getDataString()
    {
        if (data == null)
        {
            return "";
        }
        else
        {
            return data.toString();
        }
    }

    public int getKateSelectedIndex()
    {
        return this.kateSelectedIndex;
    }

    public void setKateSelectedIndex(int index)
    {
        kateSelectedIndex = index;
        changeMask |= FIELD_KATEINDEX;
    }

    public boolean isShowKate()
    {
        return showKate;
    }

    public void setShowKate(boolean showKate)
    {
        this.showKate = showKate;
        changeMask |= FIELD_SHOWKATE;
    }

    public int getCursorPosition()
    {
        return cursorPosition;
    }

    public void setCursorPosition(int position)
    {
        cursorPosition = position;
        changeMask |= FIELD_CURSORPOS;
    }

    public String getKateCharSet()
    {
        return kateCharSet;
    }

    public void setKateCharSet(String charSet)
    {
        kateCharSet = charSet;
        changeMask |= FIELD_KATECHARS;
    }

    public StringEnum getInputMode()
    {
        return inputMode;
    }

    public void setInputMode(StringEnum inputMode)
    {
        this.inputMode = inputMode;
        changeMask |= FIELD_INPUTMODE;
    }

    public String getInputFlags()
    {
        return inputFlags;
    }

    public void setInputFlags(String flags)
    {
        inputFlags = flags;
        changeMask |= FIELD_INPUTGLAGS;
    }

    public void setKateKeySet(String keySet)
    {

    }

    public void kateCharPageDown()
    {

    }

    public void kateCharPageUp()
    {

    }

    public int getKateCharPageId()
    {
        return 0;
    }

    public void setKateCharSelectable(boolean status)
    {

    }

    public boolean getKateCharSelectable()
    {
        return false;
    }

    public int getAllowedMaxChars()
    {
        return allowedMaxChars;
    }

    public void setAllowedMaxChars(int count)
    {
        allowedMaxChars = count;
        changeMask |= FIELD_SIZE;
    }

    public boolean isAutoSelectAllOnInputStart()
    {
        return autoSelectAllOnInputStart;
    }

    public void setAutoSelectAllOnInputStart(boolean autoSelectAllOnInputStart)
    {
        this.autoSelectAllOnInputStart = autoSelectAllOnInputStart;

    }
    public void setPlaceHolder(String holder)
    {
        this.placeHolder = holder;
    }

    public String getPlaceHolder()
    {
        return placeHolder;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Overrides the parent, so the "value" key in both JSON forms carries the edit buffer rather
     * than the property's value.
     */
    protected String getValue()
    {
        return getDataString();
    }

    /**
     * Extends the full snapshot with the input keys. placeHolder and desc appear only here,
     * because their setters set no change bit.
     */
    @Override
    public JSONObject makeJsonObject()
    {
        JSONObject obj = super.makeJsonObject();
        obj.put("inputMode", inputModeAT);
        obj.put("inputFlags", inputFlags);
        obj.put("placeHolder", placeHolder);
        obj.put("desc", description);
        obj.put("cursorPosition", cursorPosition);
        obj.put("size", allowedMaxChars);

        return obj;
    }

    /**
     * The parent returns an empty object when changeMask is 0. Otherwise the parent has already
     * added "index", and these checks add only the keys whose bits are set.
     */
    @Override
    protected JSONObject makeChangedJsonObject()
    {
        JSONObject obj = super.makeChangedJsonObject();
        if ((changeMask & FIELD_INPUTMODE) != 0)
        {
        	obj.put("inputMode", inputModeAT);
        }
        if ((changeMask & FIELD_INPUTGLAGS) != 0)
        {
        	obj.put("inputFlags", inputFlags);
        }
        if ((changeMask & FIELD_CURSORPOS) != 0)
        {
        	obj.put("cursorPosition", cursorPosition);
        }
        if ((changeMask & FIELD_SIZE) != 0)
        {
        	obj.put("size", allowedMaxChars);
        }

        return obj;
    }

    /**
     * Without a property this does nothing, and the text stays only in the model.
     */
    protected void commitValue()
    {
        if (property != null)
        {
            property.setPersistentValue(this.data);
        }
    }

    @Override
    public String getDisplayValue()
    {
        return getDataString();
    }

    public int getSelectionEnd()
    {
        return selectionEnd;
    }
    
    public void setSelectionEnd(int end)
    {
        selectionEnd = end;
        changeMask |= FIELD_SELECTIONEND;
    }
    
    public String getQueryStringParam()
    {
        return queryStringParam;
    }
    
    public void setQueryStringParam(String param)
    {
        queryStringParam = param;
    }

    public boolean isFirstTimeEnter()
    {
        return firstTimeEnter;
    }
    
    public void setFirstTimeInput(boolean firstTimeInput)
    {
        this.firstTimeEnter = firstTimeInput;
    }

    /**
     * A property is looked up only for a non-empty name that Property.propertyExists accepts.
     * Otherwise the item has none and commitValue() cannot persist.
     */
    public static InputItemModel createInputItem(String id, int index, String label, String value, 
            StringEnum inputMode, String propertyName, boolean enabled, boolean editable, Object data)
    {
        Property property = null;
        if ((propertyName != null) && (propertyName.length() != 0))
        {
            if (Property.propertyExists(propertyName))
            {
                property = Property.getProperty(propertyName);
            }
        }
        InputItemModel item = new InputItemModel(id, index, inputMode, property);
        item.setLabel(label);
        item.setLabelValue(value);
        item.setEnabled(enabled);
        item.setEditable(editable);
        // Replaces the text that the constructor's reset() loaded from the property. This
        // dispatches to the String override, so data must be a String, and the cursor ends up
        // after its last character.
        item.setData(data);

        return item;
    }

    /**
     * The name argument is not used here. Nothing is spoken for an item without a label except the
     * disabled phrase.
     */
    @Override
    public Collection getSummaryTextVF(int name)
    {
        Collection summaryTextVF = new ArrayList();

        if ((getLabel() != null) && (getLabel().length() > 0))
        {
            // On touch layouts phrase 8509 is spoken before the label. After the label comes
            // phrase 5378 and then the text.
            if(DeviceUI.isTouchUILayout())
            {
                summaryTextVF.add(PhraseTags.getPhraseText(8509));
            }

            summaryTextVF.add(getLabel());
            summaryTextVF.add(PhraseTags.getPhraseText(5378));

            String inputValue = this.getDataString();;
            if (inputValue != null)
            {
                // password contents are only spoken when voice feedback for passwords is enabled
                if (VF_Service.enableVoiceFeedbackPassword() || !isPassword())
                {
                    if (inputValue.length() > 0)
                    {
                        // Each character is added as a separate entry. For example, "ab1" adds
                        // "a", "b" and "1".
                        char[] list = inputValue.toCharArray();
                        for (int i=0; i<list.length; i++)
                        {
                            summaryTextVF.add(Character.toString(list[i]));
                        }
                    }
                }
            }
        }

        // Unlike the parent method, the disabled phrase 773 is added whatever the accessibility
        // type is.
        if (!isEnabled())
        {
            summaryTextVF.add(PhraseTags.getPhraseText(773));
        }

        return summaryTextVF;
    }

    public boolean isPassword()
    {
        return isPassword;
    }

    public void setIsPassword(boolean isPassword)
    {
        this.isPassword = isPassword;
    }

    /**
     * The check is a prefix match. For example, "password" and "passwordNumeric" both set the
     * flag, while "" clears it.
     */
    public void setIsPasswordByFlag(String inputFlags)
    {
        if (inputFlags.startsWith("password"))
        {
            isPassword = true;
        }
        else
        {
            isPassword = false;
        }
    }

    @Override
    public VF_Params getVFStringParams()
    {
        // Unlike the default VF_Params from ListItemModel, this turns on the period-as-dot option
        // for the spoken text.
        VF_Params params = new VF_Params();
        params.setPeriodAsDot(true);
        return params;
    }
}
