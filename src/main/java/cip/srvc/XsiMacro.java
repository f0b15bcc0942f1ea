/*
 * Splits a macro string into the ordered list of URIs it runs. It decides once, in the
 * constructor, whether the whole macro is valid, and getUriList hands back the list only for a
 * valid macro.
 */
package cip.srvc;

import java.util.LinkedList;
import java.util.List;

/**
 * A URI that may stand for several: "Macro:&lt;uri&gt;|&lt;uri&gt;|..." runs its URIs in order; any
 * other URI is a macro of one. Each URI must have a scheme ("Dial:", "http:", ...).
 */
public class XsiMacro {
    public static final String PREFIX = "Macro:";
    static final String SEPARATOR = "|";

    private final List uriList = new LinkedList();
    private boolean valid = false;

    public XsiMacro(String macro) {
        if (macro == null) {
            return;
        }
        String body = macro.trim();
        if (body.length() == 0) {
            return;
        }
        if (isMacro(body)) {
            body = body.substring(PREFIX.length());
            int from = 0;
            // Example: "Macro:Dial:1| http:x |" gives Dial:1 and http:x. The trailing separator
            // leaves from at the end of the body, and that empty item is skipped before the loop
            // breaks.
            while (from <= body.length()) {
                int sep = body.indexOf(SEPARATOR, from);
                String item = (sep < 0 ? body.substring(from) : body.substring(from, sep)).trim();
                if (item.length() != 0) {
                    uriList.add(item);
                }
                if (sep < 0) {
                    break;
                }
                from = sep + SEPARATOR.length();
            }
        } else {
            uriList.add(body);
        }
        valid = !uriList.isEmpty();
        for (int i = 0; i < uriList.size() && valid; i++) {
            String u = (String) uriList.get(i);
            // A URI needs a colon after at least one character and may not itself be a macro, so
            // "abc", ":x" or a nested macro makes the whole macro invalid.
            if (u.indexOf(':') <= 0 || isMacro(u)) {
                valid = false;
            }
        }
    }

    public static boolean isMacro(String uri) {
        return uri != null && uri.startsWith(PREFIX);
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * The URIs in the order they run; empty when the macro is not valid.
     */
    public List getUriList() {
        return valid ? uriList : new LinkedList();
    }
}
