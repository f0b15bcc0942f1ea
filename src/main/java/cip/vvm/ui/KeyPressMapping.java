/*
 * Parses and formats one mapping line of the form context:keys:action; for example, "2:12:4" gives
 * context 2, keys "12" and action 4.
 */
package cip.vvm.ui;

public class KeyPressMapping
{
	private int context;
	private String keyPress;
	private int action;

	private static final char SEPARATOR = ':';

	private KeyPressMapping(int context, String keyPress, int action)
	{
		this.context = context;
		this.keyPress = keyPress;
		this.action = action;
	}

	public String toString()
	{
		return new StringBuilder().append(context)
			.append(SEPARATOR)
			.append(keyPress)
			.append(SEPARATOR)
			.append(action).toString();
	}

	public static KeyPressMapping valueOf(String mapping)
	{
		// Splitting on the first and last separator lets the key string itself contain ':'. Fewer
		// than two separators, or a non-numeric part, throws.
		int firstSeparator = mapping.indexOf(SEPARATOR);
		int secondSeparator = mapping.lastIndexOf(SEPARATOR);
		int context = getSubstringAsInt(mapping, 0, firstSeparator);
		String keyPress = mapping.substring(firstSeparator + 1, secondSeparator);
		int action = getSubstringAsInt(mapping, secondSeparator + 1, mapping.length());
		return new KeyPressMapping(context, keyPress, action);
	}

	public boolean isDoubleKeyPress()
	{
		return keyPress.length() > 1;
	}

	public int getFirstKeyPress()
	{
		// Returns the first key's character code, which KeyPressHandler records as the start of a
		// two-key action.
		return keyPress.charAt(0);
	}

	public int getAction()
	{
		return action;
	}

	public int getContext()
	{
		return context;
	}

	public String getKeyPress()
	{
		return keyPress;
	}
	
	private static int getSubstringAsInt(String mapping, int start, int finish)
	{
		return Integer.parseInt(mapping.substring(start, finish));
	}
}
