/*
 * Supplies the characters each keypad key yields in each input mode, from tables built once in the
 * constructor. The constructor fills a Hashtable keyed by mode id. The alpha, pinyin and search
 * modes share ALPHA. Hex mode gets the plain key characters with keys 2 and 3 extended. The empty
 * id holds the plain list used by every other mode. getListFromKey finds the key's position in
 * KEYS and reads that slot of the mode's list, and getAlphaListInJson serializes ALPHA for a
 * client.
 */
package cip.l10n;

import cip.app.KeypadKey;
import cip.util.StringEnum;

import java.util.Hashtable;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * The characters each keypad key gives in each input mode (KATE). In alpha mode a key cycles
 * through its letters and then its digit, after the standard telephone keypad (2 abc, 3 def, 4
 * ghi, 5 jkl, 6 mno, 7 pqrs, 8 tuv, 9 wxyz); in hex mode keys 2 and 3 add A-C and D-F. Every other
 * mode gives the key's own character.
 */
public class KateProperty extends LocaleItemProperty {

    public static final String PROPERTY_NAME = "device.localization.kate";

    /**
     * An input mode; its id is the mode letter of the input flags (for example "a" in
     * "password|a").
     */
    public static final class Mode extends StringEnum {
        private Mode(String id) {
            super(id);
        }
    }

    public static final Mode KATE_ALPHA = new Mode("a");
    public static final Mode KATE_TELEPHONE = new Mode("t");
    public static final Mode KATE_NUMERIC = new Mode("n");
    public static final Mode KATE_DECIMAL = new Mode("d");
    public static final Mode KATE_HEX = new Mode("h");
    public static final Mode KATE_IPV4ADDR = new Mode("i");
    public static final Mode KATE_DATE = new Mode("D");
    public static final Mode KATE_DATE_EXT = new Mode("E");
    public static final Mode KATE_TIME = new Mode("T");
    public static final Mode KATE_TIME_EXT = new Mode("U");
    public static final Mode KATE_PINYIN = new Mode("p");
    public static final Mode KATE_SEARCH = new Mode("s");

    /**
     * Fixes the slot order of every list: slot i of each array belongs to the key at position i
     * here, so every list must hold exactly KEYS.length() entries.
     */
    private static final String KEYS = "1234567890*#";
    /**
     * Key 0 gives a space before its digit; keys 1, * and # give only themselves.
     */
    private static final String[] ALPHA = {
        "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9", " 0", "*", "#"
    };

    /** mode id -> String[] in KEYS order */
    private final Hashtable lists = new Hashtable();

    public KateProperty() {
        required = false;
        String[] own = new String[KEYS.length()];
        String[] hex = new String[KEYS.length()];
        for (int i = 0; i < KEYS.length(); i++) {
            own[i] = String.valueOf(KEYS.charAt(i));
            hex[i] = own[i];
        }
        // Slots 1 and 2 are keys 2 and 3, because KEYS starts with 1; the digit comes first, so
        // key 2 in hex mode gives "2ABC".
        hex[1] = "2ABC";
        hex[2] = "3DEF";
        lists.put(KATE_ALPHA.getId(), ALPHA);
        lists.put(KATE_PINYIN.getId(), ALPHA);
        lists.put(KATE_SEARCH.getId(), ALPHA);
        lists.put(KATE_HEX.getId(), hex);
        // The empty id is the fallback list that getListFromKey uses for any mode without its own
        // entry, such as numeric or telephone.
        lists.put("", own);
    }

    /**
     * @param mode the input mode id
     * @param key the key pressed
     * @return the characters of the key in that mode, "" for a key without characters
     */
    public String getListFromKey(String mode, KeypadKey key) {
        if (key == null) {
            return "";
        }
        // Example: key 5 sits at index 4, so in alpha mode the result is "jkl5"; a key whose value
        // is not in KEYS gives "".
        int i = KEYS.indexOf(key.value);
        if (i < 0) {
            return "";
        }
        // The mode must not be null, because Hashtable.get rejects null keys; an unknown mode
        // falls through to the plain list, so mode "n" with key 2 gives "2".
        String[] list = (String[]) lists.get(mode);
        if (list == null) {
            list = (String[]) lists.get("");
        }
        return list[i];
    }

    /**
     * @return {"kateAlphaList":[{"key":"2","list":"abc2"},...]}
     */
    public String getAlphaListInJson() {
        JSONArray array = new JSONArray();
        // Walks KEYS and ALPHA together, so the array keeps keypad order even though the field
        // order inside each JSONObject is not fixed.
        for (int i = 0; i < KEYS.length(); i++) {
            JSONObject o = new JSONObject();
            o.put("key", String.valueOf(KEYS.charAt(i)));
            o.put("list", ALPHA[i]);
            array.add(o);
        }
        JSONObject result = new JSONObject();
        result.put("kateAlphaList", array);
        return result.toJSONString();
    }

    /**
     * The lists are built in; there is no file to read.
     */
    boolean createDefault() {
        return false;
    }

    boolean processFile(String inputfile) {
        return false;
    }

    protected String getFileName() {
        return "kate.xml";
    }

    protected String getFilePath() {
        return "/resources/xml/";
    }
}
