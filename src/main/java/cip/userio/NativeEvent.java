/*
 * Holds one input event with getters for each part: a type, an int or object value, an action, two
 * int parameters and an optional page ID. The fields are package-private and start at zero or
 * null, so any field a constructor or setter skips keeps that default.
 */
package cip.userio;

public class NativeEvent {

	int type=0;
	int value=0;
	Object jValue=null;
	int action=0;
	int param1=0;
	int param2=0;
	String pageId=null;

	public NativeEvent() {}
	
	public NativeEvent(final int type, final int value, final int action) {
		this.type=type;
		this.value=value;
		this.action=action;
	}
	
	public NativeEvent(final int type, final int value, final int action, final int param1) {
		this.type=type;
		this.value=value;
		this.action=action;
		this.param1=param1;
	}

	public NativeEvent(final int type, final int value, final int action, final int param1, final int param2) {
		this.type=type;
		this.value=value;
		this.action=action;
		this.param1=param1;
		this.param2=param2;
	}
	
	/**
	 * Stores the object value and leaves value at 0. The int-valued constructors leave jValue
	 * null.
	 */
	public NativeEvent(final int type, final Object jValue, final int action, final int param1, final int param2) {
		this.type=type;
		this.jValue=jValue;
		this.action=action;
		this.param1=param1;
		this.param2=param2;
	}
	
	/**
	 * Leaves value and pageId as they were.
	 */
	public void setR2DValue(final int type, final Object jValue, final int action, final int param1, final int param2) {
		this.type=type;
		this.jValue=jValue;
		this.action=action;
		this.param1=param1;
		this.param2=param2;
	}
	
	/**
	 * Clears param1, param2 and jValue, so a reused event carries no leftovers from an earlier
	 * setR2DValue call. pageId is left unchanged.
	 */
	public void setKeyValue(final int type, final int value, final int action) {
		this.type=type;
		this.value=value;
		this.action=action;
		this.param1=0;
		this.param2=0;
		this.jValue=null;
	}
	
	public NativeEvent(final int type, final int value, final int action, final String pageId) {
		this.type=type;
		this.value=value;
		this.action=action;
		this.pageId=pageId;
	}
	
	public int getType() {
		return type;
	}
	public int getValue() {
		return value;
	}
	
	public Object getJValue()
	{
		return jValue;
	}
	public int getAction() {
		return action;
	}
	
	public int getParam1() {
		return param1;
	}

	public int getParam2() {
		return param2;
	}

	
	public String getPageId() {
		return pageId;
	}
}
