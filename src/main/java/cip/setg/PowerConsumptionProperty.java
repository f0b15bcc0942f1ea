package cip.setg;

import cip.props.IntegerProperty;

/**
 * This implements a power usage property.
 */
public class PowerConsumptionProperty extends IntegerProperty {

    /**
     * PROPERTY_NAME - public model slot string for this property
     */
    public static final String    PROPERTY_NAME          = "device.settings.powerconsumption";

    /**
     * All fields stay -1 until the six-argument setValue is called.
     */
    private boolean               inline                 = false;
    private int                   maxPower               = -1;
    private int                   allocated              = -1;
    private int                   basePower              = -1;
    private int                   currentPower           = -1;
    private int                   accesoriesPower        = -1;

    public PowerConsumptionProperty() {
        this(-1);
    }

    /**
     * <p>
     * Constructor
     * </p>
     * 
     */
    public PowerConsumptionProperty(int value) {
        super(value);
    }

    public boolean setValue(int value) {
        // Keeps currentPower equal to the base value, so toString matches values set through
        // either overload.
        currentPower = value;
        return super.setValue(value);
    }

    /**
     * The other fields are stored first, then currentPower goes through setValue(int), so the base
     * value and the field update together. The result is the superclass's return.
     */
    public boolean setValue(boolean inline, int maxPower, int allocated, int basePower, int currentPower, int accesoriesPower) {
        this.inline = inline;
        this.maxPower = maxPower;
        this.allocated = allocated;
        this.basePower = basePower;
        this.accesoriesPower = accesoriesPower;
        return setValue(currentPower);
    }

    /**
     * <p>
     * String representation of this instance
     * </p>
     * 
     * @return String - containing key points of this instance
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Current Power=" + currentPower);
        sb.append(" Inline=" + inline);
        sb.append(" MAX Power=" + maxPower);
        sb.append(" Base Power=" + basePower);
        sb.append(" Accessories Power=" + accesoriesPower);
        sb.append(" Allocated via negotiation=" + allocated);

        return sb.toString();
    }

    /**
     * False until the six-argument setValue sets it.
     */
    public boolean isInlinePowered() {
        return inline;
    }

    /**
     * <p>
     * Return the class version
     * </p>
     * 
     * @return int - the version of this instance
     */
    public final int getClassVersion() {
        return 1;
    }

}
