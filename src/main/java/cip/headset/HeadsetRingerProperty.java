package cip.headset;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

/** 
 * Device.Preferences.HeadsetRinger property.
 */
public class HeadsetRingerProperty extends IntegerProperty
{
	/** Headset rings when phone rings */
	public static final int FOLLOW_PHONE_SETTINGS  = 0;
	
	/** Headset always rings */
	public static final int ALWAYS_ENABLED = 1;
	
	/** Headset does not ring */
	public static final int ALWAYS_DISABLED = 2;
	
	/** Name of this property */
	public static final String PROPERTY_NAME = "device.preferences.headsetringer";
	
	public HeadsetRingerProperty()
	{
		// New instances follow the phone's ring setting.
		super(FOLLOW_PHONE_SETTINGS);
	}
	
	/**
	 * Override to restrict the setValue calls accepted by this property.
	 * @param value 			The new value to set
	 * @returns boolean		true if new value is valid and was set.
	 */
	@Override
	public boolean setValue(int value)
	{
		//Check to ensure that the value is one of the supported types.
		if (value >= FOLLOW_PHONE_SETTINGS && value <= ALWAYS_DISABLED)
		{
			return super.setValue(value);
		}
		// Values outside 0 to 2 are rejected, and the stored value is unchanged.
		return false;
	}

	public boolean followPhoneRings() 
	{
		return(this.getValue() == FOLLOW_PHONE_SETTINGS);	
	}
	
	public boolean alwaysEnabled() 
	{		
		return(this.getValue() == ALWAYS_ENABLED);
	}
	
	public boolean alwaysDisabled() 
	{		
		return(this.getValue() == ALWAYS_DISABLED);
	}
	
	/**
	 * Control how the selection is written in the settings menu.
     */
	@Override
	public String toString()
	{
		int value = this.getValue();
		
		switch (value)
		{
		case ALWAYS_ENABLED:
			return PhraseTags.getPhraseText(5523);
		case ALWAYS_DISABLED:
			return PhraseTags.getPhraseText(5524);
		// FOLLOW_PHONE_SETTINGS and any unexpected value both show the same phrase.
		default:
			return PhraseTags.getPhraseText(5511);
		}
	}
}
