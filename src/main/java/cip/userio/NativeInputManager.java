/*
 * Declares static native calls for lamps, the hook switch, the shutter and input events, and loads
 * the library NativeIO when the class initializes.
 */
package cip.userio;

/*
 * JNI bridge to the native input/output library "NativeIO".
 */
final class NativeInputManager {

	static native boolean isShutterOpen();
	
	static native boolean lightLamp(int led, int color, int mode, int state);
	static native boolean lightLamp(int led, int color, int mode, int state, int level);
    static public native boolean isHookSwitchOnHook();

	static native void initInput(int which);
	static native void initOutput();
	static native Object getEvent();
	static native void shutDown();
	
	static {
		// A load failure is only printed, so class initialization still completes and each native
		// call then throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("NativeIO");
		} catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
    
}
