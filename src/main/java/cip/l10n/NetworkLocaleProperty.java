/*
 * Names the network locale property, its built-in default and its one locale item, the tones
 * table. getLocaleItem puts that item into the global property table, and getRemoteFilename builds
 * the JAR path from the current locale name and the target name.
 */
package cip.l10n;

/**
 * The network locale: the call progress tones of the country the phone works in. The built-in
 * locale is "United_States".
 */
public class NetworkLocaleProperty extends JarLocaleProperty {

    public final static String PROPERTY_NAME =
        "device.settings.config.localization.networklocale";

    private final static LocaleValue DEFAULT_VALUE =
        new LocaleValue("United_States", "Built-In");

    private LocalePropertyDesc[] localeItems = null;

    public NetworkLocaleProperty() {
        // Passes the base class the property names under which it keeps the locale name and
        // version.
        super("device.settings.config.localization.networklocale.name",
              "device.settings.config.localization.networklocale.version");
    }

    final LocaleValue getDefaultValue() {
        return DEFAULT_VALUE;
    }

    LocalePropertyDesc[] getLocaleItems() {
        // The descriptor array is built on the first call and the same array is returned
        // afterwards.
        if (localeItems == null) {
            localeItems = new LocalePropertyDesc[] {
                new LocalePropertyDesc(TonesProperty.PROPERTY_NAME, TonesProperty.class)
            };
        }
        return localeItems;
    }

    /**
     * The item is registered under its name the first time only.
     */
    synchronized protected LocaleItemProperty getLocaleItem(LocalePropertyDesc type) {
        LocaleItemProperty item = super.getLocaleItem(type);
        if (!LocaleItemProperty.propertyExists(type.name)) {
            LocaleItemProperty.addProperty(type.name, item, true);
        }
        return item;
    }

    /**
     * e.g. "United_States/dp-9861.jar"
     */
    String getRemoteFilename() {
        // Example: with locale United_States and no model number known yet, the path is
        // "United_States/target.jar".
        return getValue().name + "/" + TargetLocalePropsFactory.getTargetName() + ".jar";
    }
}
