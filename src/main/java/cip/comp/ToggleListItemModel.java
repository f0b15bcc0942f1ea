package cip.comp;

import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;

/**
 * An implementation of the IconListItemModel for
 * toggle list item.  This class extends the
 * behavior of IconListItemModel.  In text mode the
 * label shows a phrase text that depends on the
 * boolean value of the associated property.
 */
public class ToggleListItemModel extends IconListItemModel {

    /**
     * Constructs a ToggleListItemModel.
     */
    public ToggleListItemModel(int tag, 
                               String name, int index,
                               String iconUrl, String label,
                               Property property,
                               boolean enabled, 
                               boolean editable) {
        // The two public constructors always use item type 1. Only this protected one lets a
        // subclass pick another type, such as 3 for text mode.
        super(tag, name, index, iconUrl, label, 
              property, null, 1);
        this.enabled = enabled;
        this.editable = editable;
    }

    /**
     * Constructs a ToggleListItemModel.
     */
    public ToggleListItemModel(int tag, 
                               String name, int index,
                               String iconUrl, String label,
                               Property property, String prop,
                               boolean enabled, boolean editable) {
        super(tag, name, index, iconUrl, label, 
              property, prop, 1);
        this.enabled = enabled;
        this.editable = editable;
    }

    /**
     * Constructs a ToggleListItemModel.
     */
    protected ToggleListItemModel(int tag,
                                  String name, int index,
                                  String iconUrl, String label,
                                  Property property, String prop,
                                  boolean enabled, boolean editable,
                                  int type) {
        super(tag, name, index, iconUrl, label,
              property, prop, type);
        this.enabled = enabled;
        this.editable = editable;
    }

    /**
     * Sets the label value.
     * In text mode (type 3) the label is set to the text
     * literal for the given value; otherwise the current
     * label value is passed to the superclass.
     *
     * @param b the new value.
     */
    public void setLabelValue(boolean b) {
        // In text mode the label becomes the trimmed phrase for b, and bit value 4 is set in
        // changeMask.
        if(type == 3) {
            labelValue = getTextValue(b);
	    changeMask |= 4;
	} else {
            // For any other type b is ignored, and the current labelValueVF is passed up
            // unchanged.
            super.setLabelValue(labelValueVF);
        }
    }

    /**
     * Returns a text literal for the specified boolean
     * value.
     *
     * @param b the boolean value to be obtained as text.
     * @return the trimmed phrase text for true or for false.
     */
    protected String getTextValue(boolean b) {
        // Both phrases are trimmed, so leading or trailing blanks in the phrase text never reach
        // the label.
        if(b) {
            String s = PhraseTags.getPhraseText(5523);
            return s.trim();
        } else {
            String s = PhraseTags.getPhraseText(5524);
            return s.trim();
        }
    }

    /**
     * Returns a text literal for the provisional value, or
     * the persistent value if there is none, of the
     * BooleanProperty associated with this ToggleListItemModel.
     * For types other than text the superclass value is returned.
     *
     * @return the text literal for the property value, or an
     *	empty string if there is no BooleanProperty.
     */
    @Override
    public String getPropertyValue() {
        if(type == 3) {
            // The instanceof test already rejects null. In text mode any property that is not a
            // BooleanProperty yields "".
            if((property != null) &&
               (property instanceof BooleanProperty)) {
                BooleanProperty p = (BooleanProperty)property; 
                // A pending provisional value wins over the persistent one, so the text shows an
                // edit that is not yet committed.
                Object v = (p.getProvisionalIF().hasProvisionalValue()) ?
                        p.getProvisionalIF().getProvisionalValue() :
                        p.getPersistentValue();
                // A null value throws NullPointerException when unboxed to boolean. A value that
                // is not a Boolean throws ClassCastException.
                return getTextValue((Boolean) v);
            } else {
                return "";
            }
        } else {
            return super.getPropertyValue();
        }
    }

}
