/*
 * Provides a fixed set of keypad key constants, one per character, plus lookups from a character,
 * a numeric code string or a DTMF digit. Each lookup returns the shared constant, or null when
 * nothing matches. A key also holds a mutable page id, which copy, equals and hashCode all ignore,
 * so keys compare by character alone.
 */
package cip.app;

/**
 * Keypad key constants.
 *
 */
public final class KeypadKey {
	public final char value;
	
	private KeypadKey(char i) {value = i;}
	
	public static final KeypadKey ONE = new KeypadKey('1');
	public static final KeypadKey TWO = new KeypadKey('2');
	public static final KeypadKey THREE = new KeypadKey('3');
	public static final KeypadKey FOUR = new KeypadKey('4');
	public static final KeypadKey FIVE = new KeypadKey('5');
	public static final KeypadKey SIX = new KeypadKey('6');
	public static final KeypadKey SEVEN = new KeypadKey('7');
	public static final KeypadKey EIGHT = new KeypadKey('8');
	public static final KeypadKey NINE = new KeypadKey('9');
	public static final KeypadKey ZERO = new KeypadKey('0');
	public static final KeypadKey STAR = new KeypadKey('*');
	public static final KeypadKey POUND = new KeypadKey('#');
	public static final KeypadKey A = new KeypadKey('A');
	public static final KeypadKey B = new KeypadKey('B');
	public static final KeypadKey C = new KeypadKey('C');
	public static final KeypadKey D = new KeypadKey('D');
	public static final KeypadKey PLUS = new KeypadKey('+');
	
	private String pageId;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
	
	/**
	 * Matches the character exactly, so lower-case 'a' or any unlisted character gives null.
	 */
	public static KeypadKey getKey(char ch){
		switch(ch){
		case '1' : return ONE;
		case '2' : return TWO;
		case '3' : return THREE;
		case '4' : return FOUR;
		case '5' : return FIVE;
		case '6' : return SIX;
		case '7' : return SEVEN;
		case '8' : return EIGHT;
		case '9' : return NINE;
		case '0' : return ZERO;
		case '*' : return STAR;
		case '#' : return POUND;
		case 'A' : return A;
		case 'B' : return B;
		case 'C' : return C;
		case 'D' : return D;
		case '+' : return PLUS;
		default : return null;
		}
		
	}
	
    /**
     * Strings are compared exactly, so "01", " 1" or "17" all give null.
     */
    public static KeypadKey getKey(String str) {
        // Maps numeric key codes: 0-9 digits, 10 star, 11 pound, 12-15 A-D, 16 plus.
        if (str.equals("0")) return ZERO;
        if (str.equals("1")) return ONE;
        if (str.equals("2")) return TWO;
        if (str.equals("3")) return THREE;
        if (str.equals("4")) return FOUR;
        if (str.equals("5")) return FIVE;
        if (str.equals("6")) return SIX;
        if (str.equals("7")) return SEVEN;
        if (str.equals("8")) return EIGHT;
        if (str.equals("9")) return NINE;
        if (str.equals("10")) return STAR;
        if (str.equals("11")) return POUND;

        if (str.equals("12")) return A;
        if (str.equals("13")) return B;
        if (str.equals("14")) return C;
        if (str.equals("15")) return D;
        if (str.equals("16")) return PLUS;

        return null;
    }
	
	/**
     * Maps DTMF digit into KeypadKey.
     * 
     * @param dtmfdigit 1-12
     * @return The KeypadKey
     */
    public static KeypadKey getDTMFKey(int dtmfdigit) {
        // Digits 1 to 9 go through the string lookup, so 5 gives FIVE. 10 gives STAR, 11 gives
        // ZERO and 12 gives POUND, while 0, negatives and values above 12 give null.
        if (dtmfdigit > 0 && dtmfdigit < 10) {
            return getKey(String.valueOf(dtmfdigit));
        } else {
            if (dtmfdigit == 10) {
                return STAR;
            } else if (dtmfdigit == 11) {
                return ZERO;
            } else if (dtmfdigit == 12) {
                return POUND;
            }
        }
        return null;
    }
    
    public String getPageId() {
        return pageId;
    }
    
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
    
	/**
	 * The new key has the same character and no page id.
	 */
	public KeypadKey copy() {
	    return new KeypadKey(value);
	}

    @Override
    public boolean equals(Object aObject) {
        if (this == aObject) {
            return true;
        }

        if (aObject instanceof KeypadKey) {

            final KeypadKey rhs = (KeypadKey) aObject;

            // Only the character counts, so a copy with a different page id still equals the
            // original.
            return rhs.value == value;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the one-character string, which agrees with equals comparing only the character.
        return this.toString().hashCode();
    }
}
