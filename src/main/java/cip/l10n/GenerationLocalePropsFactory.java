/*
 * Lists one locale item that pairs the general dictionary's property name with its class, so the
 * item can be created by reflection when first needed.
 */
package cip.l10n;

/**
 * The locale items of this phone generation: the general phrase dictionary.
 */
final class GenerationLocalePropsFactory {

    private GenerationLocalePropsFactory() {
    }

    static LocalePropertyDesc[] createLocaleProperties() {
        return new LocalePropertyDesc[] {
            new LocalePropertyDesc(GenDictionaryProperty.PROPERTY_NAME, GenDictionaryProperty.class)
        };
    }
}
