/*
 * Drives the slider from the property found by name at construction. initialize takes the range,
 * from the LCD property itself or from the overridable defaults, then builds the one-item list and
 * the soft keys. Each step clamps the level, writes it to the property and sends a change notice
 * without committing, then rebuilds the list item. Cancel, Back and dispose revert only when the
 * property still reports a change.
 */
package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.app.Feature;
import cip.comp.IconListItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.setg.LcdProperty;

/**
 * A level slider with Cancel and Save over one integer setting, named by its property: the
 * brightness of the display or of a key expansion module, and the base of the contrast and video
 * exposure sliders. Each step sets the level at once, so the device shows it, without storing
 * it; Save commits it and Cancel (or leaving) goes back to the stored level.
 */
public class BrightnessAlertModel extends SliderAlertModel {

    static final String pageId = "BrightnessAlert";

    private final String label;
    private final String propertyName;
    protected final Property property;

    private final Feature[] cancelSaveSet = createCancelSaveSet();

    public BrightnessAlertModel(String label, String propertyName) {
        this(pageId, label, propertyName);
    }

    protected BrightnessAlertModel(String pageName, String label, String propertyName) {
        super(pageName, SLComponentTypeAccessibility.TYPE_SELECTION);
        this.label = (label == null) ? "" : label;
        this.propertyName = propertyName;
        this.property = Property.getProperty(propertyName);
    }

    private static Feature[] createCancelSaveSet() {
        // Slot 0 is left null; Cancel and Save take slots 1 and 2.
        Feature[] features = new Feature[3];
        features[1] = Features.createApplicationFeature(Features.CANCEL, 0);
        features[2] = Features.createApplicationFeature(Features.SAVE, 0);
        features[2].setMode(0);
        return features;
    }

    public String getPropertyName() {
        return propertyName;
    }

    protected void initialize() {
        if (property instanceof LcdProperty) {
            // An LCD property's own range wins over getMinValue and getMaxValue, which serve all
            // other properties.
            SLIDER_MIN_VALUE = ((LcdProperty) property).getMinValue();
            SLIDER_MAX_VALUE = ((LcdProperty) property).getMaxValue();
        } else {
            SLIDER_MIN_VALUE = getMinValue();
            SLIDER_MAX_VALUE = getMaxValue();
        }
        setTitle(label);
        // theList must be set before updateList, which adds the item to it.
        theList = getList();
        updateList();
        setDynamicFeatures(getFeatures());
    }

    /**
     * Range of a plain integer setting; the subclasses give their own.
     */
    protected int getMinValue() {
        return BrightnessProperty.MIN_VALUE;
    }

    protected int getMaxValue() {
        return BrightnessProperty.MAX_VALUE;
    }

    private void updateList() {
        IconListItemModel item = new IconListItemModel(36, "", 0, label,
            String.valueOf(getCurrentSliderValue()), null, "brightness", false, "", String.valueOf(1));
        removeAllElements();
        theList.addLast(item);
        if (isInitialized()) {
            // The view is told about the new item only once the model is initialized; before that
            // the list is just filled.
            notifyUpdateToView(9);
        }
    }

    public int getCurrentSliderValue() {
        if (property instanceof LcdProperty) {
            return ((LcdProperty) property).getValue();
        }
        return ((IntegerProperty) property).getValue();
    }

    /**
     * Sets the level without storing it; the change is shown at once.
     */
    protected void setLevel(int level) {
        // Clamped to the slider range: with 0 to 15, a level of 17 is set as 15 and -2 as 0.
        level = Math.max(SLIDER_MIN_VALUE, Math.min(SLIDER_MAX_VALUE, level));
        if (property instanceof BrightnessProperty) {
            ((BrightnessProperty) property).setValue(level);
        } else if (property instanceof ContrastProperty) {
            ((ContrastProperty) property).setValue(level);
        } else {
            ((IntegerProperty) property).setValue(level);
        }
        // The change notice without a commit lets the device show the level while the stored value
        // stays as it was.
        property.notifyChanged();
        updateList();
        setDynamicFeatures(getFeatures());
    }

    public void increment() {
        // At the top of the range nothing happens, so repeated presses stay at the maximum.
        if (getCurrentSliderValue() < SLIDER_MAX_VALUE) {
            setLevel(getCurrentSliderValue() + 1);
        }
    }

    public void decrement() {
        if (getCurrentSliderValue() > SLIDER_MIN_VALUE) {
            setLevel(getCurrentSliderValue() - 1);
        }
    }

    public String getAnnouncementString() {
        return label + " " + getCurrentSliderValue();
    }

    public Feature[] getFeatures() {
        return cancelSaveSet;
    }

    protected void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.SAVE)) {
            property.commit();
            removeMe();
        } else if (feature.getData().equals(Features.CANCEL) || feature.getData().equals(Features.BACK)) {
            // Cancel and Back both go back to the stored level before the page closes.
            revertLevel();
            removeMe();
        } else if (feature.getData().equals(Features.UP)) {
            incrementVal();
        } else if (feature.getData().equals(Features.DOWN)) {
            decrementVal();
        } else {
            // Any other key is left to the slider model.
            super.featureInvoked(feature, index);
        }
    }

    /**
     * Goes back to the stored level and shows it again.
     */
    private void revertLevel() {
        // Reverting only a changed property avoids a needless change notice when no step was
        // taken.
        if (property.isPropertyChanged()) {
            property.revert();
            property.notifyChanged();
        }
    }

    /**
     * A level not saved when the page goes away is dropped.
     */
    protected void dispose() {
        revertLevel();
        removeAllElements();
        super.dispose();
    }
}
