/*
 * Supplies the target device's extra locale items, of which there are none, and the lower-cased
 * model number that names its locale JAR.
 */
package cip.l10n;

import cip.props.Property;

/**
 * The locale items of the target device, and the name of the target's locale JAR
 * (&lt;locale&gt;/&lt;target&gt;.jar on the configuration server).
 */
final class TargetLocalePropsFactory {

    private static final String MODEL_NUMBER = "device.settings.modelnumber";

    private TargetLocalePropsFactory() {
    }

    /**
     * The target keeps its texts in the general dictionary, so it adds no item.
     */
    static LocalePropertyDesc[] createLocaleProperties() {
        return new LocalePropertyDesc[0];
    }

    /**
     * @return the model number in lower case (for example "dp-9861"), or "target" before the
     *         model number is known
     */
    static String getTargetName() {
        if (Property.propertyExists(MODEL_NUMBER)) {
            // Example: a model number of " Model-7 " trims to "Model-7" and returns "model-7"; a
            // value that is blank after trimming falls through to "target".
            String model = Property.getProperty(MODEL_NUMBER).toString().trim();
            if (model.length() > 0) {
                return model.toLowerCase();
            }
        }
        return "target";
    }
}
