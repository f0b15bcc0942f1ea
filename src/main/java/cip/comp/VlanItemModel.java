package cip.comp;

import cip.props.IntegerProperty;
import cip.props.Property;
import cip.setg.SettingsMediatorFactory;

/**
 * VlanItemModel is derived from the InputItemModel 
 * and model the line item in which the administrator can modify VLAN ID.
 */
public class VlanItemModel extends InputItemModel {
    /**
     * Invalid VLAN ID 0xFFF.
     */
     public static final int INVALID_VLAN = 0xFFF;
    /**
     * Creates a new instance of VlanItemModel with a label,position and value.
     * @param name  name of the model
     * @param index position in the container
     * @param label label and value for the mode
     * @param property  property value for the mode 
     */
    public VlanItemModel(String name, int index, String label, 
                         Property property, String prop) {
        // The label handed to the superclass is replaced right away by setLabel.
        super(name, index, "a", property, prop);
        setLabel(label);
        setNeedResetOnInputStart(true);
        if (property != null) {
        	// The validator is attached only when a property is given; a null property is accepted
        	// without one.
        	property.setValidator(SettingsMediatorFactory.getMediator());    
        }
    }

    /**
     * set the data to the property value and the cursor position to its end
     */
    @Override
    protected void reset() {
        setData(getPropertyValue()); // set data to its property value
        // The cursor goes after the last character. For data "100" the cursor position is 3.
        setCursorPosition(data.toString().length());
    }

    /**
     * get the VLAN id from the persistent/provisional
     * value.
     */
    @Override
    public String getPropertyValue() {
        String valueStr;
        Property property = getProperty(); // get the property type
        // Any property that is not an IntegerProperty, including null, shows as an empty string.
        if (property instanceof IntegerProperty) {
            valueStr = getValueofVlan((IntegerProperty)property);
        } else {
            valueStr = "";
        } // will return empty string
        return valueStr; 
    }

    /**
     * get the vlan Id as string
     */
    private String getValueofVlan(IntegerProperty property) {
        String retStr;
        if (property != null) { // check if the property exists
            int value;
            if (property.getProvisionalIF().hasProvisionalValue()) {
               // A pending provisional value wins over the current value. A null provisional value
               // throws NullPointerException when unboxed.
               value = (Integer) property.getProvisionalIF()
                                                  .getProvisionalValue();
            } else {
                value = property.getValue();
            } // get the current value

            // Only 0 to 4094 is shown. INVALID_VLAN (0xFFF = 4095), larger values and negatives
            // all show as empty.
            if (value >= 0 && value < INVALID_VLAN) {// ensuring  VLAN boundary 
                retStr = Integer.toString(value);
            } else {
                retStr = ""; // set vlan id value to nothing
            }
        } else {
            retStr = "";
        }

        return retStr; 
    }

}
