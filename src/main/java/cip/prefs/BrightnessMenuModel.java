package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.accessories.kem.KEMProperty;
import cip.app.Feature;
import cip.app.TouchFeature;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.ui.DeviceUI;

/**
 * 
 *	Menu model for the brightness preference slider.
 */

public final class BrightnessMenuModel extends SliderAlertModel implements IPropertyListener {

	static final	String	pageId		= "Brightness";

	protected	BrightnessProperty		brightnessValueProp;

	private		IPropertyListener.Proxy		propertyProxy;
	protected	int				brightnessValue;
	private		int				 shortBrightnessMaxValue = 3;
	private		int				 shortBrightnessMinValue = 0;
	private		int				 shortBrightnessValueStep = 1;
	/**
	 * One representative raw value per short level, indexed 0..3. Each entry must fall inside the
	 * range that mapShortBrightnessIndex maps to its own index (2 in 2-5, 9 in 6-9, 12 in 10-13,
	 * 15 in 14-15), so stepping the index and reading the entry lands in the next level.
	 */
	private		int[]			 shortBrightnessValueScope = new int[]{2, 9, 12, 15};
	protected	String			sliderControl = "";
	
	/**
	 * 
	 * Constructor
	 */
	public BrightnessMenuModel() {
		super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
	}

	/**
	 * initialize - Initialize this brightness menu 
	 *
	 * @param		None
	 *
	 * @return		None
	 */
	protected void initialize() {
		// The slider bounds come from the property before anything reads them in increment and
		// decrement.
		SLIDER_MAX_VALUE = BrightnessProperty.MAX_VALUE;
		SLIDER_MIN_VALUE = BrightnessProperty.MIN_VALUE;
		// Property changes arrive through a queue proxy, not directly; dispose removes the
		// listener first, then the proxy.
		propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		brightnessValueProp = (BrightnessProperty) Property.getProperty("device.preferences.brightnessproperty");
        brightnessValueProp.addListener(propertyProxy);

		// Set the title
		setTitle(PhraseTags.getPhraseText(664));
		theList = getList();

		updateList();

		// Flush features
		setDynamicFeatures(getFeatures());
	}

	/**
	 * updateList - Update list
	 *
	 * @param		None
	 *
	 * @return		None
	 */
	private void updateList() {
		int i = 0;
		brightnessValue = brightnessValueProp.getValue();
		// The label shows the mapped value. On a device without color support, raw 10 shows as 2.
		String value = String.valueOf(mapShortBrightnessValue(brightnessValue));
		sliderControl = String.valueOf(1);
		IconListItemModel item = new IconListItemModel (36, "", i++, PhraseTags.getPhraseText(664), value, null, "brightness", false, "", sliderControl);

		removeAllElements();
		theList.addLast(item);
		// updateList runs inside initialize, so the view is only notified once initialization has
		// finished.
		if (isInitialized()) {
			notifyUpdateToView(9);
		}
	}

	/**
	 * updateSliderValue - Set and commit the brightness value 
	 *
	 * @param		value 
	 *
	 * @return		None
	 *
	 */
	private void updateSliderValue(int value) {
		brightnessValueProp.setValue(value);
		brightnessValueProp.commit();
	}

    /**
     * invokeTouchFeature - Invoke the given touch feature
     *
     * @param		Feature 
     * @param		Index 
     *
     * @return		None
     */
    protected void invokeTouchFeature(TouchFeature touchFeature, int featureListIndex) {
        // Only target 3 with slider control 1 (the value put on the item in updateList) sets
        // brightness. A touch on target 3 with any other slider control is dropped, and every
        // other target goes to the superclass.
        if (touchFeature.getTouchEvent().getTarget() == 3) {
			if (touchFeature.getTouchEvent().getSliderControl() == 1) {
				int value = touchFeature.getTouchEvent().getValue();
				updateSliderValue(value);
				// Add for TTS 
                if (VF_Service.isEnabled()) {
                    // This speaks the raw touched value, not the mapped one that
                    // getAnnouncementString returns.
                    VF_Service.vf_doTTS(new String[] { PhraseTags.getPhraseText(664), PhraseTags.getPhraseText(8519), Integer.toString(value) }, 0, 0, 0, new VF_Params());
                }
            }
        } else {
            super.invokeTouchFeature(touchFeature, featureListIndex);
        }
    }

	/**
	 * dispose - Dispose
	 *
	 * @param		None
	 *
	 * @return		None
	 */
	protected void dispose() {
		removeAllElements();
        brightnessValueProp.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
	}

	/**
	 * activate - Activate the brightness menu 
	 *
	 * @param		None
	 *
	 * @return		None
	 */
	protected void activate(int index) {

		if (!opened) {
			openMe();
		} else {
			super.performDefaultAction();
		}
	}
	
	/**
	 * featureInvoked - Invoke the feature 
	 *
	 * @param		Feature 
	 * @param		Index 
	 *
	 * @return		None
	 */
	protected void featureInvoked(Feature feature, int index) {
		// Re-read the committed value so stepping starts from the current brightness, not a stale
		// cache.
		brightnessValue = brightnessValueProp.getValue();
		if (feature.getData().equals(Features.DOWN)) {
			decrementVal();
		} else if (feature.getData().equals(Features.UP)) {
			incrementVal();
		} else {
			super.featureInvoked(feature, index);
		}
		
		// Flush features
		setDynamicFeatures(getFeatures());
	}
	
	/**
	 * increment 
	 *
	 * @param		None
	 *
	 * @return		None
	 */
	public void increment() {

		if(DeviceOtherCapabilities.supportsColor()){	
			if(brightnessValue >= SLIDER_MAX_VALUE) 
				return;
		}
		else{//support short handset
			// Index 3 is the top level. Without this check, getBrightnessValue would index past
			// the end of the scope array.
			if(mapShortBrightnessIndex(brightnessValue) >= shortBrightnessValueScope.length - 1)
				return;
		}
		brightnessValue = getBrightnessValue(true);
		brightnessValueProp.setValue(brightnessValue);
		brightnessValueProp.commit();
	}
	
	/**
	 * decrement 
	 *
	 * @param		None
	 *
	 * @return		None
	 */
	public void decrement() {

		if(DeviceOtherCapabilities.supportsColor()){
			if(brightnessValue <= SLIDER_MIN_VALUE) 
				return;
		}
		else{//support short handset
			// Raw values outside 2-15 also map to index 0, so decrement leaves them unchanged.
			// Increment moves them to 9.
			if(mapShortBrightnessIndex(brightnessValue) == 0) 
				return;
		}
		brightnessValue = getBrightnessValue(false);
		brightnessValueProp.setValue(brightnessValue);
		brightnessValueProp.commit();
	}    

    /**
     * getBrightnessValue- get the next brightness value for slider
     *
     * @param       boolean increment
     *
     * @return      int the brightness value one step up or down
     *
     */
	public int getBrightnessValue(boolean increment){
        int result = 0,incDecOne = 1;
		int brightnessIndex = 0;

        if(increment) {
			incDecOne = 1;
		}
		else {
			incDecOne = -1;
		}

		if(DeviceOtherCapabilities.supportsColor()){
			result = brightnessValue + incDecOne;
		}
		else{//support short handset
			brightnessIndex = mapShortBrightnessIndex(brightnessValue);
			// The caller must have bounds-checked, or this throws ArrayIndexOutOfBoundsException.
			// For example, raw 7 gives index 1, so up gives 12 and down gives 2.
			result = shortBrightnessValueScope[brightnessIndex + incDecOne];
		}

		return result;
	}

	/**
	 * mapShortBrightnessValue - Map the actual brightness value (0-15 scope)
	 * to one of the 4 short brightness levels 0/1/2/3.
	 *
	 * @param		theInputValue actual brightness value
	 *
	 * @return		mapped brightness value
	 */
	private int mapShortBrightnessValue(int theInputValue) {
		int theOutputValue = 0;

		if(DeviceOtherCapabilities.supportsColor()){
			theOutputValue =  theInputValue; 	
		}else{

			// These ranges repeat those in mapShortBrightnessIndex and must stay in step with
			// them. With min 0 and step 1, the levels equal the indexes 0..3.
			if (theInputValue >= 2 && theInputValue <= 5) { 
				theOutputValue = shortBrightnessMinValue;
			} else if (theInputValue >= 6 && theInputValue <= 9) { 
				theOutputValue = shortBrightnessMinValue + shortBrightnessValueStep;	
			} else if (theInputValue >= 10 && theInputValue <= 13) { 
				theOutputValue = shortBrightnessMinValue + shortBrightnessValueStep * 2;			
			} else if (theInputValue >= 14 && theInputValue <= 15) { 
				theOutputValue = shortBrightnessMaxValue;				
			} else {
				// A value outside 2-15 is logged and shown as 0.
				if (TraceDefaults.checkLevel(Level.NOTICE)) {
					TraceDefaults.traceInterface.notice(getClass().getName(), "?",  "invalid brightness value "+theInputValue+" for mapping short brightness value");	
				}
			}

		}	
		return theOutputValue;
	}

	/**
	 * mapShortBrightnessIndex - Map the actual brightness value (0-15 scope)
	 * to the index of one of the 4 short brightness levels.
	 *
	 * @param		theInputValue actual brightness value
	 *
	 * @return		index into the short brightness levels
	 *
	 */
	private int mapShortBrightnessIndex(int theInputValue) {
		int theOutputValue = 0;

		if (theInputValue >= 2 && theInputValue <= 5) { 
			theOutputValue = 0;
		} else if (theInputValue >= 6 && theInputValue <= 9) { 
			theOutputValue = 1;	
		} else if (theInputValue >= 10 && theInputValue <= 13) { 
			theOutputValue = 2;			
		} else if (theInputValue >= 14 && theInputValue <= 15) { 
			theOutputValue = 3;				
		} else {
			if (TraceDefaults.checkLevel(Level.NOTICE)) {
				TraceDefaults.traceInterface.notice(getClass().getName(), "?",  "invalid brightness value "+theInputValue+" for mapping short brightness index");	
			}
		}

		return theOutputValue;
	}

    /**
     * getAnnouncementString - Called to get the announcement string 
     *
     * @param		None
     *
     * @return		the mapped brightness value as a string
     */
    public String getAnnouncementString() {
        // This uses the cached value, which is refreshed by propertyChanged, featureInvoked and
        // getCurrentSliderValue.
        return String.valueOf(mapShortBrightnessValue(brightnessValue));
    }

	/**
	 * propertyChanged - Notified that a property has changed 
	 *
	 * @param		aProperty 
	 *
	 * @return		None
	 */
	public final void propertyChanged(Property aProperty) {
		// While touch screen UI, do nothing
		if (!DeviceUI.isTouchUILayout()) {

			// Property events are ignored entirely in the touch UI layout.
			String theProperty = aProperty.getName();
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?",  "PropertyChanged enter theProperty= " + theProperty);
			}

			if (theProperty.equals("device.preferences.brightnessproperty")) {
				brightnessValue = ((IntegerProperty)aProperty).getValue();
				String value = String.valueOf(mapShortBrightnessValue(brightnessValue));
				((IconListItemModel)getListItem(0)).setLabelValue(value);
				updateListItem(getSelectedIndex());

				// Flush features
				setDynamicFeatures(getFeatures());
			}
		}
	}

	/**
	 * propertyAdded - Notified when a property has been added.
	 *
	 * @param		aProperty 
	 *
	 * @return		None
	 */
	public void propertyAdded(Property aProperty) {
	}

	/**
	 * propertyRemoved - Notified when a property has been removed.
	 *
	 * @param		aProperty 
	 *
	 * @return		None
	 */
	public void propertyRemoved(Property aProperty) {
	}

	/**
	 * getCurrentSliderValue 
	 *
	 * @param		None
	 *
	 * @return		Value of the current brightness
	 */
	public int getCurrentSliderValue() {
		// This also refreshes the cached value that increment and decrement test.
		brightnessValue = brightnessValueProp.getValue();
		return brightnessValue;
	}

	/**
	 * hasKEMOnline
	 * Determines if a KEM is online
	 * @param               none
	 *
	 * @return              true, if at least one KEM is online
	 */
    public static boolean hasKEMOnline()
    {
        KEMProperty theKEMProperty = null;
        int           kemIndex       = 0;
        int           maxKEMSupported = DeviceLines.getMaxKEMSupported();
        String           kemPropName  = "";

        // Stops at the first online KEM. Returns false when no KEM is supported.
        for( kemIndex = 0; kemIndex < maxKEMSupported; kemIndex++)
        {
            kemPropName = KEMProperty.createPropertyName(kemIndex);

            theKEMProperty = (KEMProperty)KEMProperty.getProperty(kemPropName);
            if( theKEMProperty.isOnline() == true)
            {
                return true;
            }
        }//for
        return false;
    }

}
