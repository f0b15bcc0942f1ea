/*
 * Adds only a final setting name, fixed at construction and read back unchanged; all display
 * behaviour comes from the slider view.
 */
package cip.prefs;

/**
 * The view of a level slider page; it keeps the name of the setting the slider changes.
 */
public class BrightnessAlertFullDisplay extends SliderFullDisplay {

    private final String propertyName;

    public BrightnessAlertFullDisplay(String propertyName) {
        super();
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
