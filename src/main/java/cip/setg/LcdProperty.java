package cip.setg;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataOutput;
import java.io.IOException;

/**
 * This class represents the properties corresponding to the LCD settings, a
 * Subclass of Property.
 */
public abstract class LcdProperty extends Property {
	protected int value;

	/**
	 * Sets the value without marking the property changed, unlike fromString.
	 */
	public LcdProperty(int value) {
		this.value = value;
	}

	/**
	 * This constructs a default instance of LcdProperty.
	 */
	public LcdProperty() {
	}

	/**
	 * Private, so only fromString reaches it; every successful parse marks the property changed.
	 */
	private void setValue(int value) {
		this.value = value;
		setPropertyChanged();
	}

	public abstract void increment();

	public abstract void increment(int value);

	public abstract void decrement();

	public abstract void decrement(int value);

	public abstract int getMinValue();

	public abstract int getMaxValue();

	public abstract int getDefaultValue();

	public int getValue() {
		return value;
	}

	/**
	 * This writes the element to the DataOutput stream.
	 * 
	 * @param out
	 *            the DataOutput stream to write data to.
	 * @exception IOException
	 *                throws IOException
	 */
	public void writeAttributes(DataOutput out) throws java.io.IOException {
		// DataOutput.writeInt writes the value as four bytes, high byte first.
		out.writeInt(value);
	}

	/**
	 * This returns the value as a textual string.
	 * 
	 * @return the value as a String.
	 */
	public String toString() {
		return String.valueOf(value);
	}

	/**
	 * This parses the textual information that should represent the value of an integer.
	 * 
	 * @param str
	 *            the value as a String.
	 * @exception PropertyFormatException
	 *                throws PropertyFormatException if the string is not a valid integer.
	 */
	public void fromString(String str) throws PropertyFormatException {
		// On a bad string the value and the changed flag stay as they were, and the parse message
		// is passed on in the PropertyFormatException.
		try {
			setValue(Integer.parseInt(str));
		} catch (NumberFormatException e) {
			throw new PropertyFormatException(e.getMessage());
		}
	}
}
