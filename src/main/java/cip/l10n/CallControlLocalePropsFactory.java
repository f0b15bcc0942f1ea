/*
 * Supplies an empty list of locale item descriptions, so callers get a zero-length array rather
 * than null.
 */
package cip.l10n;

/**
 * The locale items of the call control. The SIP call control keeps its phrases in the general
 * dictionary, so it adds none.
 */
final class CallControlLocalePropsFactory {

    private CallControlLocalePropsFactory() {
    }

    static LocalePropertyDesc[] createLocaleProperties() {
        return new LocalePropertyDesc[0];
    }
}
