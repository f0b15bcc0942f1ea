/*
 * Static rules the call UI uses to check and normalise what the user dials. Typed input goes
 * through refineForSipDial to strip separators, and validDN decides whether the result is a
 * number. Otherwise the text is treated as a URI, and appendDomain may add the phone's domain from
 * the property manager. validURI and isAbbrDialStringValid are standalone checks.
 */
package cip.callui;

import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * Rules for the strings the phone dials: directory numbers (digits, '*', '#', a leading '+'),
 * URIs (user@host), the visual separators a number may carry, and the domain added to a bare user
 * name.
 */
public final class DialStringHandler
{
    /**
     * Property whose string value is the domain that appendDomain adds; when the property is
     * missing, the domain is empty.
     */
    private static final String DOMAIN_PROPERTY = "device.settings.network.domainname";

    /** the most digits an abbreviated dial index has */
    private static final int MAX_ABBR_DIAL_DIGITS = 3;

    private DialStringHandler()
    {
    }

    /**
     * A directory number: at least one of 0-9, '*', '#' (and ',' pauses), with an optional
     * leading '+'.
     */
    public static boolean validDN(String dn)
    {
        if (dn == null || dn.length() == 0)
        {
            return false;
        }
        // A leading '+' is skipped, so "+" alone has nothing after it and is rejected.
        int start = dn.charAt(0) == '+' ? 1 : 0;
        if (start == dn.length())
        {
            return false;
        }
        // Commas are allowed but do not count as digits: ",," is rejected while "+1,2" is
        // accepted.
        boolean hasDigit = false;
        for (int i = start; i < dn.length(); i++)
        {
            char c = dn.charAt(i);
            if ((c >= '0' && c <= '9') || c == '*' || c == '#')
            {
                hasDigit = true;
            }
            else if (c != ',')
            {
                return false;
            }
        }
        return hasDigit;
    }

    /**
     * A URI: a user part, '@' and a host of letters, digits, '.', '-', ':' (port) or brackets
     * (IPv6). With partial set, a URI being typed ("user@" or "user@ho") also counts.
     */
    public static boolean validURI(String uri, boolean partial)
    {
        if (uri == null)
        {
            return false;
        }
        // Surrounding whitespace and a "sip:" prefix in any case are dropped before parsing, so "
        // SIP:bob@host" checks "bob@host".
        String s = uri.trim();
        if (s.toLowerCase().startsWith("sip:"))
        {
            s = s.substring(4);
        }
        int at = s.indexOf('@');
        // Rejects input with no '@', with '@' as the first character, or with a second '@'.
        if (at <= 0 || s.indexOf('@', at + 1) >= 0)
        {
            return false;
        }
        for (int i = 0; i < at; i++)
        {
            if (Character.isWhitespace(s.charAt(i)))
            {
                return false;
            }
        }
        String host = s.substring(at + 1);
        if (host.length() == 0)
        {
            return partial;
        }
        for (int i = 0; i < host.length(); i++)
        {
            char c = host.charAt(i);
            // The host character check applies in partial mode too, so "bob@ho st" fails either
            // way.
            if (!(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == ':' || c == '['
                    || c == ']' || c == '_'))
            {
                return false;
            }
        }
        // A complete host may not start or end with '.', so "bob@host." is rejected unless
        // partial.
        return partial || (host.charAt(0) != '.' && host.charAt(host.length() - 1) != '.');
    }

    /**
     * Removes the visual separators (spaces, '-', '.', '(', ')', '/') from a number; a URI is
     * returned trimmed only.
     */
    public static String refineForSipDial(String number)
    {
        if (number == null)
        {
            return "";
        }
        String s = number.trim();
        if (s.indexOf('@') >= 0)
        {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // "(555) 123-4567" becomes "5551234567"; tabs are removed as well.
            if (c != ' ' && c != '-' && c != '.' && c != '(' && c != ')' && c != '/' && c != '\t')
            {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Prepares a number for a mobile (Bluetooth hands-free) line: the number is dialed with its
     * separators removed; the application dial rules themselves are applied by the call control.
     */
    public static String applyADR(String number)
    {
        return refineForSipDial(number);
    }

    /**
     * Gives a bare user name (neither a number nor a URI) the phone's domain, so "alice" dials
     * "alice@example.com"; anything else, or no known domain, is returned unchanged.
     */
    public static String appendDomain(String input)
    {
        if (input == null)
        {
            return "";
        }
        String s = input.trim();
        // Empty input, a URI, or anything that is a valid number once separators are removed is
        // returned only trimmed, so "555-1234" keeps its dash.
        if (s.length() == 0 || s.indexOf('@') >= 0 || validDN(refineForSipDial(s)))
        {
            return s;
        }
        String domain = getDomain();
        return domain.length() == 0 ? s : s + "@" + domain;
    }

    private static String getDomain()
    {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        // The property's existence is checked before it is read; a missing property manager or
        // property gives an empty domain.
        if (propertyManager != null && propertyManager.propertyExists(DOMAIN_PROPERTY))
        {
            String domain = ((StringProperty) propertyManager.getProperty(DOMAIN_PROPERTY)).getValue();
            return domain == null ? "" : domain.trim();
        }
        return "";
    }

    /**
     * The string to dial for what was typed: a number without its separators, or a URI (with the
     * domain added to a bare user name when dialing on hook).
     */
    public static String getDialStringFromInputField(String input, boolean onHook)
    {
        if (input == null)
        {
            return "";
        }
        String refined = refineForSipDial(input);
        // A number is returned without separators, so "555 1234" dials "5551234".
        if (validDN(refined))
        {
            return refined;
        }
        // Otherwise the typed text is used, not its refined form: on hook "alice" may get the
        // domain, off hook it is only trimmed.
        return onHook ? appendDomain(input) : input.trim();
    }

    /**
     * An abbreviated dial index: one to three digits.
     */
    public static boolean isAbbrDialStringValid(String s)
    {
        if (s == null)
        {
            return false;
        }
        String t = s.trim();
        // Input is trimmed first, so " 7 " is valid and "1234" is too long.
        if (t.length() == 0 || t.length() > MAX_ABBR_DIAL_DIGITS)
        {
            return false;
        }
        for (int i = 0; i < t.length(); i++)
        {
            if (!Character.isDigit(t.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }
}
