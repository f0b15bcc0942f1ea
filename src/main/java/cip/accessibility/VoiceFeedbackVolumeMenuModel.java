package cip.accessibility;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.comp.SliderListItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.prefs.SliderAlertModel;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.VoiceFeedbackVolumeProperty;
import cip.util.ListValue;

/**
 * Slider menu for the voice feedback volume property. It listens to the property so the slider row
 * follows changes made anywhere, including its own commits.
 */
public class VoiceFeedbackVolumeMenuModel extends SliderAlertModel implements IPropertyListener {

    /** Voice Feedback Volume Property */
    private VoiceFeedbackVolumeProperty voiceFeedbackVolumeProperty;

    /** initial sliderValue */
    private int initialValue;

    /** Control associated with slider */
    protected String sliderControl = "";

    SliderListItemModel slider = null;

    /** Property proxy for registration */
    private IPropertyListener.Proxy propertyProxy;

    /** Constructor */
    public VoiceFeedbackVolumeMenuModel() {
        super("VoiceFeedbackVolumeMenu", SLComponentTypeAccessibility.TYPE_DEFAULT);
        setTitle(PhraseTags.getPhraseText(5366));
    }

    /**
     * Initializes this menu
     */
    protected void initialize() {
        /* allowed value range for prefs */
        SLIDER_MAX_VALUE = 5;
        // Together with the maximum above, this gives the range 1 to 5. increment and decrement
        // never step outside it.
        SLIDER_MIN_VALUE = 1;

        // Property callbacks arrive through a queue-manager proxy. dispose removes both the
        // listener and this proxy.
        propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // The property must be fetched before createMenuItems, which reads its value and text.
        voiceFeedbackVolumeProperty = (VoiceFeedbackVolumeProperty)Property.getProperty(VoiceFeedbackVolumeProperty.getPropertyName());

        voiceFeedbackVolumeProperty.addListener(propertyProxy);

        // Starting point for increment and decrement. Those two methods reload it from the
        // property before stepping, so touch updates and outside changes are followed.
        initialValue = voiceFeedbackVolumeProperty.getValue();

        // "4" must match the slider control that invokeTouchFeature tests for.
        sliderControl = String.valueOf(4);

        setDynamicFeatures(getFeatures());
        createMenuItems();
        super.updateWholeMenu();
    }

    /** creates menu item from Property */
    private void createMenuItems() {
        int iSliderValue = voiceFeedbackVolumeProperty.getValue();
        String property_string = voiceFeedbackVolumeProperty.toString();
        int count = 0;
        ListValue list = getList();

        // count++ gives this row index 0. The label value is the number and the slider text is the
        // property's string form.
        slider = new SliderListItemModel(36, "", count++, "", String.valueOf(iSliderValue), null, "voice-volume", sliderControl, property_string);
        list.addLast(slider);
    }

    /**
     * Updates the slider property value
     */
    private void updateSliderValue(int i) {
        voiceFeedbackVolumeProperty.setValue(i);
        // Commit stores the value. propertyChanged then refreshes the slider row.
        voiceFeedbackVolumeProperty.commit();
    }

    /**
     * Invokes the touch feature
     * @param feature
     * @param index
     */
    protected void invokeTouchFeature(TouchFeature feature, int index) {
        // target 3 is the slider, control 4 the volume slider
        if (feature.getTouchEvent().getTarget() == 3) {
            // A touch on target 3 with any other control is dropped, not passed to the superclass.
            if (feature.getTouchEvent().getSliderControl() == 4) {
                updateSliderValue(feature.getTouchEvent().getValue());
                announceSliderString();
            }
        }
        else {
            super.invokeTouchFeature(feature, index);
        }
    }

    /**
     * Invokes a feature
     * @param feature Feature to invoke
     * @param index feature may have associated data (often an icon/command id)
     */

    protected void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.DOWN)) {
            decrementVal();
        }
        else if (feature.getData().equals(Features.UP)) {
            incrementVal();
        }
        else {
            super.featureInvoked(feature, index);
        }
    }

    /*
     * Increments the slider value
     */
    public void increment() {
        // Example: at 5 nothing happens; at 4 the value becomes 5 and is committed.
        initialValue = voiceFeedbackVolumeProperty.getValue();
        if (initialValue < SLIDER_MAX_VALUE) {
            updateSliderValue(++initialValue);
        }
    }

    /*
     * Decrements the slider value
     */

    public void decrement() {
        initialValue = voiceFeedbackVolumeProperty.getValue();
        if (initialValue > SLIDER_MIN_VALUE) {
            updateSliderValue(--initialValue);
        }
    }

    /*
     * @See SliderAlertModel.getAnnouncementString
     */
    public String getAnnouncementString() {
        return (voiceFeedbackVolumeProperty.toString());
    }

    /**
     * Disposes the menu
     */
    protected void dispose() {
        removeAllElements();

        // The listener is removed before its proxy is released.
        voiceFeedbackVolumeProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    /**
     * @See IPropertyListener.propertyChanged
     */

    public void propertyChanged(Property property) {
        int value = 0;
        String name = property.getName();

        // Only this property updates the row. The cast assumes it is an IntegerProperty.
        if (name.equals(VoiceFeedbackVolumeProperty.getPropertyName())) {
            IntegerProperty intProperty = (IntegerProperty)property;
            value = intProperty.getValue();
            slider.setLabelValue(String.valueOf(value));
            slider.setSliderText(voiceFeedbackVolumeProperty.toString());
            updateListItem(slider.getIndex());
        }
    }
    /**
     * @See IPropertyListener.propertyAdded
     */
    public void propertyAdded(Property property) {

    }
    /**
     * @See IPropertyListener.propertyRemoved
     */
    public void propertyRemoved(Property property) {

    }

    /**
     * @See SliderAlertModel.getCurrentSliderValue
     */
    public int getCurrentSliderValue() {
        return (voiceFeedbackVolumeProperty.getValue());
    }
}
