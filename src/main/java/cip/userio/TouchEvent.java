/*
 * Describes one touch-panel action: a target kind, a KeyAction and, depending on the constructor
 * used, an index, widget type, name, slider control, value, event type, prompt or feature ID. Each
 * constructor chains down to the two-argument one and then sets only its own extra fields, so the
 * rest stay 0 or null. setWidgetEvent is the only method that changes fields after construction.
 */
package cip.userio;

/**
 * TouchEvent: wrapper for touch panel actions
 */
public class TouchEvent {

	public static final int TOUCH_TARGET_LIST						= 0x01;
	public static final int TOUCH_TARGET_BUTTON					= 0x02;
	public static final int TOUCH_TARGET_SLIDER					= 0x03;
	public static final int TOUCH_TARGET_WIDGET					= 0x04;
	public static final int TOUCH_TARGET_ALERT					= 0x05;
	public static final int TOUCH_TARGET_FOCUS					= 0x06;
	public static final int TOUCH_TARGET_CORNERKEY				= 0x07;

	/**
	 * Constructors that never set widgetType leave it at 0, which equals TOUCH_WIDGET_LISTITEM
	 * rather than this -1 value.
	 */
	public static final int TOUCH_WIDGET_DEFAULT_NULL			= -1;
	public static final int TOUCH_WIDGET_LISTITEM					= 0x00;
	public static final int TOUCH_WIDGET_CONTEXTMENU				= 0x01;
	public static final int TOUCH_WIDGET_TOGGLE					= 0x02;
	public static final int TOUCH_WIDGET_INPUT					= 0x03;
	public static final int TOUCH_WIDGET_ENTER					= 0x04;
	public static final int TOUCH_WIDGET_RADIO					= 0x05;
	public static final int TOUCH_WIDGET_ASSISTANT				= 0x06;
	public static final int TOUCH_WIDGET_FILTERTAB				= 0x07;
	public static final int TOUCH_WIDGET_INPUTBAR				= 0x08;
	public static final int TOUCH_WIDGET_PAGE						= 0x09;
	public static final int TOUCH_WIDGET_LISTITEM_SOFTKEY			= 0x0A;
	public static final int TOUCH_WIDGET_LINE						= 0x0B;
	
	
	public static final int WIDGET_EVENT_MOVE						= 0x00;
	public static final int WIDGET_EVENT_CLOSE					= 0x01;
	public static final int WIDGET_EVENT_FOCUS					= 0x02;
	
	public static final int SLIDER_CAMERA_BRIGHTNESS				= 0x00;
	public static final int SLIDER_LCD_BRIGHTNESS					= 0x01;
	public static final int SLIDER_RINGTONE_VOLUME 				= 0x02;
	public static final int SLIDER_VOICE_FEEDBACK_SPEED			= 0x03;
	public static final int SLIDER_VOICE_FEEDBACK_VOLUME 			= 0x04;
	
	
	
	private int target;
	private int index;
	private KeyAction action;
	private int widgetType;
	private int eventType;
	private String name;
	private int sliderControl;
	private int value;
	private String prompt;
	private String featureId;
	    
	public TouchEvent(final int target, final KeyAction action) {
		this.target = target;
		this.action = action;
	}
	
	/**
	 * This constructor and the next differ only in where KeyAction sits, second or fourth. Both
	 * store the same three fields.
	 */
	public TouchEvent(final int target, final int index, final KeyAction action, final int widgetType) {
		this(target, action);
		this.index = index;
		this.widgetType = widgetType;
	}
	
	public TouchEvent(final int target, final int index, final int widgetType, final KeyAction action) {
		this(target, action);
		this.index = index;
		this.widgetType = widgetType;
	}
	
	/**
	 * Always records KeyAction.UP, since the caller gives no action. The string goes to featureId,
	 * not to name.
	 */
	public TouchEvent(final int target, final int index, final int widgetType, final String id) {
		this(target, KeyAction.UP);
		this.index = index;
		this.featureId = id; // for corner key controller
		this.widgetType = widgetType;
	}

	public TouchEvent(final int target, final KeyAction action, final String name) {
		this(target, action);
		this.name = name;
	}

	/**
	 * Chains through the name constructor, so both name and value are set.
	 */
	public TouchEvent(final int target, final KeyAction action, final String name, final int value) {
		this(target, action, name);
		this.value = value;
	}

	/**
	 * Java picks this constructor over the prompt one when the fourth argument is an int. For
	 * example, TouchEvent(TOUCH_TARGET_SLIDER, action, SLIDER_LCD_BRIGHTNESS, 50) sets
	 * sliderControl to 1 and value to 50.
	 */
	public TouchEvent(final int target, final KeyAction action, final int control, final int value) {
		this(target, action);
		this.sliderControl = control;
		this.value = value;
	}
	
	/**
	 * Has the same first three parameter types as the slider constructor. A String fourth argument
	 * selects this one, which stores the int as eventType instead.
	 */
	public TouchEvent(final int target, final KeyAction action, final int eventType, final String prompt) {
		this(target, action);
		this.eventType = eventType;
		this.prompt = prompt;
	}
	
	/**
	 * Replaces whatever widgetType and eventType the constructor left.
	 */
	public void setWidgetEvent(final int type, final int eventType) {
		this.widgetType = type;
		this.eventType = eventType;
	}
	    
	public int getTarget()
	{
		return target;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public KeyAction getKeyAction()
	{
		return action;
	}
	
	public int getWidgetType()
	{
		return widgetType;
	}
	
	public String getName()
	{
		return name;
	}

	public int getSliderControl()
	{
		return sliderControl;
	}
	
	public int getEventType()
	{
		return eventType;
	}
	    
	public int getValue()
	{
		return value;
	}
	    
	public String getPrompt()
	{
	    	return prompt;
	}
	
	public String getFeatureId()
	{
	    	return featureId;
	}
}
