/*
 * An IntegerProperty with a usage id, used as an on/off setting: toggle flips only 0 and 1, and
 * toString shows phrase text for those two values, otherwise IntegerProperty's own text.
 */
package cip.headset;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

public class SettingProperty
        extends IntegerProperty
{
	/**
	 * Stays -1 when built with the no-argument constructor.
	 */
	protected int usage_id = -1;

	public SettingProperty()
	{
		super();
	}

	public SettingProperty(String propName, int usage_id)
	{
		super();
		super.setName(propName);
		this.usage_id = usage_id;
	}

	public int getUsageId()
	{
		return this.usage_id;
	}

	public void toggle()
	{
		if (!(this.getValue() == 0 || this.getValue() == 1))
			return;
		this.setValue((this.getValue() == 0) ? 1 : 0);
	}

	public String toString()
	{
		if (this.getValue() == 0)
			return PhraseTags.getPhraseText(4517);
		else if (this.getValue() == 1)
			return PhraseTags.getPhraseText(4516);
		else
			return super.toString();
	}
}
