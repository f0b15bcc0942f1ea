/*
 * Base model for one row of a list. It holds the row's type, index, label, label value, optional
 * bound Property, enabled and editable state, and arbitrary data. Setters for enabled, editable,
 * value and labelValue set bits in changeMask. makeJsonObject() builds a full snapshot, while
 * makeChangedJsonObject() builds a delta holding only the flagged keys plus the index. The mask
 * stays set until clearChangeMask() is called, so callers send the changes and then clear the
 * mask. getDisplayValue(), getLabelVF() and getLabelValueVF() feed getSummaryTextVF(), which
 * builds the phrases spoken for the row. The nested Builder writes fields directly and sets no
 * change bits.
 */
package cip.comp;

import cip.accessibility.VF_Params;
import cip.accessories.BluetoothEnabledProperty;
import cip.accessories.BluetoothHFUProperty;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.Provisional;

import java.util.ArrayList;
import java.util.Collection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ListItemModel
{
    /**
     * Each bit is a distinct power of two so that several changes can be recorded at once in
     * changeMask. Subclasses add their own bits above these.
     */
    protected final static int FIELD_ENABLED = 0x01;
    protected final static int FIELD_EDITABLE = 0x02;
    protected final static int FIELD_VALUE = 0x04;
    protected final static int FIELD_DESCRIPTION = 0x08;

    /**
     * Cleared only by clearChangeMask(), and reading the change JSON does not reset it.
     */
    protected int changeMask = 0;
    protected String id;
    protected int index;
    protected int type;
    protected String label;
    protected String labelValue;
    protected Property property;
    protected boolean enabled;
    protected boolean editable, nextPage;
    protected Object data;
    /**
     * Starts at 0 and is compared with 2 in getSummaryTextVF.
     */
    protected int itemState = 0;
    protected int type_accessibility;
    /**
     * When non-null, these voice-feedback strings override the label and the value that would
     * otherwise be spoken.
     */
    protected String labelVF = null;
    protected String labelValueVF = null;

    /**
     * A bare item has type TYPE_NORMAL and index -1, is enabled, is not editable, and has a null
     * label, labelValue, property and data.
     */
    public ListItemModel()
    {
        this.type = ListItemType.TYPE_NORMAL;
        this.index = -1;
        this.enabled = true;
        this.editable = false;
        this.nextPage = false;
        this.type_accessibility = 0;
    }

    public ListItemModel(int type, String id, String label, String labelValue)
    {
        this(type, id, -1, label, labelValue, null, true, false, null,
             0);
    }

    public ListItemModel(String id, int index, String label, String labelValue, Property property,
                         boolean enabled, boolean editable)
    {
        this(ListItemType.TYPE_NORMAL, id, index, label, labelValue, property,
                enabled, editable, null, 0);
    }

    public ListItemModel(int type, String id, int index, String label, String labelValue,
                         Property property, boolean enabled, boolean editable)
    {
        this(type, id, index, label, labelValue, property, enabled, editable, null,
             0);
    }

    public ListItemModel(int type, String id, int index, String label, String labelValue, Property property,
                         boolean enabled, boolean editable, Object userData)
    {
        this(type, id, index, label, labelValue, property, enabled, editable, userData,
             0);
    }

    public ListItemModel(int type, String id, int index, String label, String labelValue, Property property,
                         boolean enabled, boolean editable, Object userData, int type_accessibility)
    {
        this(type, id, index, label, labelValue, property, enabled, editable, userData,
             type_accessibility, false);
    }

    public ListItemModel(int type, String id, int index, String label, String labelValue,
                         Property property, boolean nextPage)
    {
        this(type, id, index, label, labelValue, property, true, false, null,
             0, nextPage);
    }

    /**
     * Every other constructor ends here. No change bits are set during construction, so a fresh
     * item produces an empty change object until a setter runs.
     */
    public ListItemModel(int type, String id, int index, String label, String labelValue, Property property,
                         boolean enabled, boolean editable, Object userData, int type_accessibility,
                         boolean nextPage)
    {
        this.type = type;
        this.id = id;
        this.index = index;
        this.label = label;
        this.labelValue = labelValue;
        this.property = property;
        this.enabled = enabled;
        this.editable = editable;
        this.data = userData;
        this.type_accessibility = type_accessibility;
        this.nextPage = nextPage;
    }

    public Object getData()
    {
        return this.data;
    }

    public int getType()
    {
        return this.type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getTypeAccessibility()
    {
        return this.type_accessibility;
    }

    /**
     * Returns the value just assigned rather than this.
     */
    public int setTypeAccessibility(int type_accessibility)
    {
        return this.type_accessibility = type_accessibility;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public int getIndex()
    {
        return this.index;
    }
    /**
     * Returns this so that calls can be chained, for example item.setIndex(2).getObjectInJson().
     */
    public ListItemModel setIndex(int index)
    {
        this.index = index;
        return this;
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabelValue()
    {
        return this.labelValue;
    }

    /**
     * Marks FIELD_VALUE because getValue() falls back to labelValue when no property is bound.
     * setLabel, setProperty and setNextPage mark nothing, so their changes appear only in the full
     * snapshot.
     */
    public void setLabelValue(String labelValue)
    {
        this.labelValue = labelValue;
        this.changeMask |= FIELD_VALUE;
    }

    public Property getProperty()
    {
        return property;
    }

    public void setProperty(Property property)
    {
        this.property = property;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        this.changeMask |= FIELD_ENABLED;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
        this.changeMask |= FIELD_EDITABLE;
    }

    public boolean isNextPage()
    {
        return nextPage;
    }

    public void setNextPage(boolean nextPage)
    {
        this.nextPage = nextPage;
    }

    public void setData(Object data)
    {
        this.data = data;
        this.changeMask |= FIELD_VALUE;
    }

    /**
     * Subclasses may override this to send their own value.
     */
    protected String getValue()
    {
        // This is the value that is sent as "value" in the JSON objects of this item.
        if (property != null)
        {
            return getPropertyValue();
        }
        else
        {
            return labelValue;
        }
    }

    /**
     * A pending provisional value wins over the committed value, and without a property the result
     * is "".
     */
    public String getPropertyValue()
    {
        if (property != null)
        {
            if (property.getProvisionalIF().hasProvisionalValue())
            {
                return property.getProvisionalIF().getProvisionalValue().toString();
            }
            else
            {
                return property.toString();
            }
        }
        return "";
    }

    public int getItemState()
    {
        return itemState;
    }

    /**
     * Wraps the delta in a one-element array. For example, after only setEnabled(false) on index 3
     * the result is [{"index":3,"enabled":false}], and with no changes it is [{}]. It does not
     * clear the mask.
     */
    public String getChangesInJson()
    {
        JSONArray itemArray = new JSONArray();
        itemArray.add(makeChangedJsonObject());
        return itemArray.toJSONString();
    }

    public String getObjectInJson()
    {
        return makeJsonObject().toJSONString();
    }

    public void clearChangeMask()
    {
        this.changeMask = 0;
    }

    /**
     * Every key is always present, whatever changeMask holds.
     */
    public JSONObject makeJsonObject()
    {
        JSONObject obj = new JSONObject();
        obj.put("index", index);
        obj.put("type", this.type);
        obj.put("labelName", label);
        obj.put("enabled", this.enabled);
        obj.put("editable", this.editable);
        obj.put("value", this.getValue());
        obj.put("nextPage", this.nextPage);

        return obj;
    }

    protected JSONObject makeChangedJsonObject()
    {
        JSONObject obj = new JSONObject();

        // The index is included whenever any bit is set so that the receiver can tell which row
        // changed.
        if (this.changeMask != 0)
        {
            obj.put("index", index);
        }
        else // no change
        {
            return obj;
        }

        if ((this.changeMask & FIELD_ENABLED) != 0)
        {
            obj.put("enabled", this.enabled);
        }
        if ((this.changeMask & FIELD_EDITABLE) != 0)
        {
            obj.put("editable", this.editable);
        }
        if ((this.changeMask & FIELD_VALUE) != 0)
        {
            // Uses getValue(), so a subclass override decides what is sent as "value".
            obj.put("value", this.getValue());
        }

        return obj;
    }

    /**
     * To be overridden by subclasses that need a different value to be displayed than what
     * would be represented by the model. For a Boolean property the model contains true/false,
     * and the value displayed to the user is on/off.
     * @return the value that should be displayed for this item
     */
    public String getDisplayValue()
    {
        if (this.property != null)
        {
            // Only BooleanProperty checks for a provisional value. The two Bluetooth branches read
            // getEnabled() directly. All three pick phrase 474 for true and 472 for false.
            if (this.property instanceof BooleanProperty)
            {
                BooleanProperty boolProperty = (BooleanProperty) this.property;
                boolean value = boolProperty.getValue();
                Provisional provisionalIF = boolProperty.getProvisionalIF();
                if (provisionalIF.hasProvisionalValue())
                {
                    value = (Boolean)provisionalIF.getProvisionalValue();
                }
                return value ? PhraseTags.getPhraseText(474).trim() : PhraseTags.getPhraseText(472).trim();
            }
            else if (this.property instanceof BluetoothEnabledProperty)
            {
                BluetoothEnabledProperty boolProperty = (BluetoothEnabledProperty) this.property;
                return boolProperty.getEnabled() ? PhraseTags.getPhraseText(474).trim() :
                        PhraseTags.getPhraseText(472).trim();
            }
            else if (this.property instanceof BluetoothHFUProperty)
            {
                BluetoothHFUProperty boolProperty = (BluetoothHFUProperty) this.property;
                return boolProperty.getEnabled() ? PhraseTags.getPhraseText(474).trim() :
                        PhraseTags.getPhraseText(472).trim();
            }
            else
           {
                // Any other property type shows its provisional or committed string through
                // getPropertyValue().
                return getPropertyValue();
            }
        }
        else
        {
            return labelValue;
        }
    }

    /**
     * To be overridden by subclasses that need a different label to be displayed to the user.
     * @return the display name to be displayed for this item
     */
    public String getDisplayName()
    {
        return getLabel();
    }

    /**
     * Type 3 speaks only a state phrase. With accessibility 2 that is phrase 5375. With
     * accessibility 1 on a BooleanProperty it is phrase 474 or 472 for the provisional or
     * committed value. In all other cases the list stays empty. Every other name speaks the label
     * and then, for types other than 2 and 7, the value. For example, label "Volume", no property,
     * labelValue "5" and accessibility 0 give ["Volume", "5"]. A disabled item of accessibility
     * type 1 or 2 also gets phrase 773.
     */
    public Collection getSummaryTextVF(int name)
    {
        Collection summaryTextVF = new ArrayList();

        int accessibility = getTypeAccessibility();
        switch(name)
        {
            case 3:
                if (accessibility == 2)
                {
                    summaryTextVF.add(PhraseTags.getPhraseText(5375));
                }
                else if (accessibility == 1 && (property instanceof BooleanProperty))
                {
                    boolean enabled = ((BooleanProperty) property).getValue();
                    if (property.getProvisionalIF().hasProvisionalValue())
                    {
                        enabled = (Boolean) property.getProvisionalIF().getProvisionalValue();
                    }

                    summaryTextVF.add(enabled ? PhraseTags.getPhraseText(474).trim() :
                            PhraseTags.getPhraseText(472).trim());
                }
                break;

            default:
                Collection labelVF = getLabelVF();
                // getLabelVF returns null when there is neither an override nor a non-empty label.
                if (labelVF == null)
                {
                    labelVF = new ArrayList();
                }

                summaryTextVF.addAll(labelVF);


                switch (accessibility)
                {
                    case 2:
                        // With accessibility 2 the value is not spoken. Phrase 5375 is added only
                        // when itemState is 2.
                        if (itemState == 2)
                        {
                            summaryTextVF.add(PhraseTags.getPhraseText(5375));
                        }
                        break;
                    default:
                        if (accessibility != 7)
                        {
                            String labelValueVF = getLabelValueVF();
                            if ((labelValueVF != null) && (labelValueVF.length() > 0))
                            {
                                summaryTextVF.add(labelValueVF);
                            }
                        }
                        break;
                }
        }

        if (!isEnabled() && (accessibility == 2 || accessibility == 1))
        {
            summaryTextVF.add(PhraseTags.getPhraseText(773));
        }

        return summaryTextVF;
    }

    /**
     * Returns a new one-element list each time: labelVF if set, otherwise a non-empty label. It
     * returns null, not an empty list, when neither exists.
     */
    public Collection getLabelVF()
    {
        Collection labelVF = new ArrayList();

        if (this.labelVF != null)
        {
            labelVF.add(this.labelVF);
            return labelVF;
        }
        else if ((label != null) && (label.length() > 0))
        {
            labelVF.add(label);
            return labelVF;
        }
        else
        {
            return null;
        }
    }

    public void setLabelVF(String labelVF)
    {
       this.labelVF = labelVF;
    }

    /**
     * Order of precedence: the explicit override, then for accessibility 2 phrase 5375 when
     * enabled or null when disabled, then getDisplayValue(). Subclass display values, such as the
     * input field's text, arrive through that last step.
     */
    public String getLabelValueVF()
    {
        String labelValueVF;

        if(this.labelValueVF != null)
        {
            labelValueVF = this.labelValueVF;
        }
        else
        {
            if(type_accessibility == 2)
            {
                if(isEnabled()) //active
                {
                    labelValueVF = PhraseTags.getPhraseText(5375);
                }
                else
                {
                    labelValueVF = null;
                }
            }
            else
            {
                labelValueVF = getDisplayValue();
            }
        }

        return labelValueVF;
    }

    public void setLabelValueVF(String labelValueVF)
    {
        this.labelValueVF = labelValueVF;
    }

    /**
     * The default parameters, which subclasses may replace.
     */
    public VF_Params getVFStringParams()
    {
        return new VF_Params();
    }

    public boolean getNextPage()
    {
        return nextPage;
    }
    

    /**
     * Builder to instantiate ListItemModel objects.
     * 
     * @param <T> - subtype of the ListItemModel to be built
     * @param <B> - builder subtype of the current Builder, used to correctly chain property setting
     */
    public static abstract class Builder<T extends ListItemModel, B extends Builder<T, B>>
    {
        /**
         * The item being built
         */
        protected T item;
        
        /**
         * create() runs inside this constructor, before any field of a builder subclass is
         * initialised, so it must not depend on such fields.
         */
        public Builder()
        {
            this.item = create();
        }
        
        /**
         * Derived classes must implement to create the item object of the correct subtype
         * 
         * @return the new item of the correct subtype
         */
        protected abstract T create();
        
        /**
         * Each setter writes the item's field directly, bypassing the model setters, so no change
         * bits are set and the first delta after build() is empty.
         */
        public B type(final int type)
        {
            this.item.type = type;
            return self();
        }

        public B id(final String id)
        {
            this.item.id = id;
            return self();
        }

        public B index(final int index)
        {
            this.item.index = index;
            return self();
        }

        public B label(final String label)
        {
            this.item.label = label;
            return self();
        }

        public B labelValue(final String labelValue)
        {
            this.item.labelValue = labelValue;
            return self();
        }

        public B property(final Property property)
        {
            this.item.property = property;
            return self();
        }

        public B enabled(final boolean enabled)
        {
            this.item.enabled = enabled;
            return self();
        }

        public B editable(final boolean editable)
        {
            this.item.editable = editable;
            return self();
        }

        public B data(final Object data)
        {
            this.item.data = data;
            return self();
        }

        public B typeAccessibility(final int type_accessibility)
        {
            this.item.type_accessibility = type_accessibility;
            return self();
        }

        public B nextPage(final boolean nextPage)
        {
            this.item.nextPage = nextPage;
            return self();

        }
        
        /**
         * Returning this builder cast to B allows chained setters of builder subclasses
         * without casting.
         */
        @SuppressWarnings({"unchecked"})
        protected B self()
        {
            // The cast holds when B is the concrete builder class itself, as the type bound
            // intends.
            return (B) this;
        }
        
        /**
         * @return the built item
         */
        public ListItemModel build()
        {
            // Returns the same instance on every call, so setters used after build() still change
            // the item already returned.
            return item;
        }

    }

}
