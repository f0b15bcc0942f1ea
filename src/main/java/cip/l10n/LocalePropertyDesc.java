/*
 * Pairs a locale item's property name with the class that handles it; locale properties return
 * arrays of these to say which items a locale carries.
 */
package cip.l10n;

/**
 * Describes one item of a locale: the property name it is kept under and the LocaleItemProperty
 * class that reads it.
 */
public final class LocalePropertyDesc {

    /** property name of the item */
    public final String name;

    /** the LocaleItemProperty subclass of the item */
    public final Class itemClass;

    public LocalePropertyDesc(String name, Class itemClass) {
        this.name = name;
        this.itemClass = itemClass;
    }
}
