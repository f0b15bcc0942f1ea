/*
 * Builds the descriptors of the locale items present on every platform, skin first and then keypad
 * lists; each call returns a new array.
 */
package cip.l10n;

/**
 * The locale items every platform has: the skin (text alignment) and the keypad character lists.
 */
final class PlatformLocalePropsFactory {

    private PlatformLocalePropsFactory() {
    }

    static LocalePropertyDesc[] createLocaleProperties() {
        return new LocalePropertyDesc[] {
            new LocalePropertyDesc(SkinProperty.PROPERTY_NAME, SkinProperty.class),
            new LocalePropertyDesc(KateProperty.PROPERTY_NAME, KateProperty.class)
        };
    }
}
