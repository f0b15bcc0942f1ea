/*
 * Reuses BrightnessAlertModel's slider over the contrast property and narrows its bounds to
 * ContrastProperty's range of 1 to 10.
 */
package cip.prefs;

/**
 * The contrast slider of mono displays over device.preferences.contrastproperty.
 */
public class ContrastAlertModel extends BrightnessAlertModel {

    static final String pageId = "ContrastAlert";

    public ContrastAlertModel(String label) {
        super(pageId, label, "device.preferences.contrastproperty");
    }

    protected int getMinValue() {
        return ContrastProperty.MIN_VALUE;
    }

    protected int getMaxValue() {
        return ContrastProperty.MAX_VALUE;
    }
}
