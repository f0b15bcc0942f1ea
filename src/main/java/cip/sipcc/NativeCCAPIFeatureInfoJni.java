/*
 * Declares static native getters that read one feature-button entry through a long handle, the
 * type of the elements that CCAPIDeviceInfogetFeatures returns. Values come back as ints and
 * Strings supplied by the native side.
 */
package cip.sipcc;

public class NativeCCAPIFeatureInfoJni 
{
	public static native int CCAPIfeatureInfogetButton(long objref);
	public static native int CCAPIfeatureInfogetFeatureID(long objref);
	public static native int CCAPIfeatureInfogetBLFState(long objref);
	public static native String CCAPIfeatureInfogetDisplayName(long objref);
	public static native String CCAPIfeatureInfogetSpeedDialNumber(long objref);
	public static native int CCAPIfeatureInfogetSpeedDialIndex(long objref);
	public static native String CCAPIfeatureInfogetContact(long objref);
	public static native String CCAPIfeatureInfogetRetrievalPrefix(long objref);
	/**
	 * The option mask is a single int. Its bit meanings are set on the native side.
	 */
	public static native int CCAPIfeatureInfogetFeatureOptionMask(long objref);
}
